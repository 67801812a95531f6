// Stand-in for Cordova's plugin base (the served framework needs AndroidX AppCompat): a plugin answers the actions it knows.
package org.apache.cordova;

import org.json.JSONException;

public class CordovaPlugin {
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
