/*
 * Cordova plugin that handles only the "start" action by logging the URL passed as its second
 * argument and reporting success. Any other action returns false, which Cordova treats as
 * unhandled.
 */
package com.talrara.androidapp.libs;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class AGCordovaPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        boolean result = true;

        if (action.equals("start")) {
            // Index 1 is read, so callers must pass at least two arguments; otherwise getString
            // throws JSONException out of execute.
            String url = args.getString(1);
            Log.v("AGCordovaPlugin","execute: " + action + " url: "+ url);

            callbackContext.success();
        } else {
            result = false;
        }

        return result;
    }
}
