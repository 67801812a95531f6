// Stand-in for Cordova's config.xml parser: the plugins (feature name to android-package class) and preferences.
package org.apache.cordova;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigXmlParser {
    private final Map<String, String> pluginEntries = new HashMap<>();
    private final Map<String, String> preferences = new HashMap<>();

    public void parse(XmlPullParser xml) throws XmlPullParserException, IOException {
        String feature = null;
        for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
            if (e != XmlPullParser.START_TAG) continue;
            String name = xml.getAttributeValue(null, "name");
            if (xml.getName().equals("feature")) feature = name;
            else if (xml.getName().equals("param") && "android-package".equals(name)) pluginEntries.put(feature, xml.getAttributeValue(null, "value"));
            else if (xml.getName().equals("preference")) preferences.put(name.toLowerCase(), xml.getAttributeValue(null, "value"));
        }
    }

    /**
     * Cordova's own parser returns a list of PluginEntry objects here, while this stub gives a map
     * from feature name to class name.
     */
    public Map<String, String> getPluginEntries() {
        return pluginEntries;
    }

    public Map<String, String> getPreferences() {
        return preferences;
    }
}
