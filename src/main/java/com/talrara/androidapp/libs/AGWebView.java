package com.talrara.androidapp.libs;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.xmlpull.v1.XmlPullParser;

public class AGWebView extends SystemWebView {
    private AGWebViewClient webViewClient;
    private CordovaWebView cordovaWebView;
    private CordovaInterfaceImpl cordovaInterface;
    private SystemWebViewEngine engine;
    /**
     * Raw map from a file extension without its dot (for example "json") to a MIME type.
     * findMimeType creates it on first use.
     */
    private Map mimeTypes;

    Activity activity;
    String orientation;
    private String externalRootDir;
    private String privateRootDir;
    boolean handleSpecialResources;


    public AGWebView(Context context) {
        super(context);
        initialize(context);
    }

    public AGWebView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize(context);
    }

    private void initialize(Context context) {
        externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Asks getDir for an empty name and uses the result only as the prefix that marks
        // private-storage URLs.
        privateRootDir = context.getDir("", Activity.MODE_PRIVATE).toString();
        handleSpecialResources = false;

        // The engine must exist first because the client is built around it. The client is
        // installed here, before loadConfiguredUrl initialises the Cordova view.
        engine = new SystemWebViewEngine(this);
        webViewClient = new AGWebViewClient(this, engine);
        setWebViewClient(webViewClient);

        cordovaWebView = new CordovaWebViewImpl(engine);
        // The cast throws ClassCastException unless the view is created with an Activity context,
        // including when it is inflated from a layout.
        activity = (Activity) context;
        cordovaInterface = new WebViewCordovaInterface(this, activity);
    }

    /**
     * Only "json" and "thm" are known, and matching is case-sensitive. Any other extension returns
     * null, which makes interceptRequest decline the request.
     */
    private String findMimeType(String fileExtension) {
        if (mimeTypes == null) {
            mimeTypes = new HashMap();
            mimeTypes.put("json", "text/json");
            mimeTypes.put("thm", "text/plain");
        }

        return (String) mimeTypes.get(fileExtension);
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The trailing separator stops
     * "/a/b" from matching "/a/bc/x". An IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Falls back to "text/plain" for unknown extensions.
     */
    private String getMimeTypeOrDefault(String ext)
    {
        String mimetype = findMimeType(ext);
        return mimetype == null ? "text/plain" : mimetype;
    }

    public final WebResourceResponse interceptRequest(String url, String ext) {
        String type = findMimeType(ext);
        if (type == null) return null;

        WebResourceResponse response = null;
        if (url.startsWith("file://")) {
            String resourcePath = url.substring(7);
            if (resourcePath.startsWith(externalRootDir)) {
                try {
                    String path = resourcePath.substring(externalRootDir.length());
                    String filePath = externalRootDir + path;
                    File themeFile = new File(filePath);
                    // Catches paths like "/ext/../etc/x.json", which pass the startsWith test but
                    // resolve outside the root.
                    if (!isInsideDir(new File(externalRootDir), themeFile)) {
                        return null;
                    }
                    FileInputStream fileStream = new FileInputStream(themeFile);
                    response = new WebResourceResponse(getMimeTypeOrDefault(ext),"UTF-8",fileStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (resourcePath.startsWith(privateRootDir)) {
                try {
                    // First path segment is the name of the private app directory
                    String path = resourcePath.substring(privateRootDir.length());
                    // Example: a path after the root of "themes/x.json" gives dirName "themes" and
                    // fileName "/x.json". A path with no slash has no file part and is declined.
                    int dirNameEndIdx = path.indexOf("/");
                    if (dirNameEndIdx < 0) {
                        return null;
                    }
                    String dirName = path.substring(0, dirNameEndIdx);
                    String fileName = path.substring(dirName.length());

                    String filePath = externalRootDir + path;
                    // getDir creates the named directory if it does not yet exist, so the file
                    // lookup happens inside that app-private directory.
                    File dir = getContext().getDir(dirName, Context.MODE_PRIVATE);
                    File targetFile = new File(dir, fileName);
                    if (!isInsideDir(dir, targetFile)) {
                        return null;
                    }
                    FileInputStream fileStream = new FileInputStream(targetFile);
                    response = new WebResourceResponse(getMimeTypeOrDefault(ext),"UTF-8",fileStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }


    /**
     * Destroys the embedded WebView engine.
     */
    public final void destroyEngine() {
        if (cordovaWebView != null) {
            cordovaWebView.getEngine().destroy();
        }
    }

    public final void addUrlInterpreter(URLInterpreter interpreter) {
        if (webViewClient != null) {
            webViewClient.addUrlInterpreter(interpreter);
        }
    }

    /**
     * There is no null check. Both constructors run initialize, which always assigns
     * webViewClient.
     */
    public final void setResourceListener(ResourceListener listener) {
        webViewClient.resourceListener = listener;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public final void setHandleSpecialResources(boolean set) {
        handleSpecialResources = set;
    }

    /**
     * Parses an inline config.xml instead of reading a resource. Its feature entries register
     * WhitelistPlugin and AGCordovaPlugin to load at startup. If parsing fails, the view is
     * neither initialised nor loaded.
     */
    public final void loadConfiguredUrl(String url) {
        ConfigXmlParser parser = new ConfigXmlParser();
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(new StringReader("<?xml version='1.0' encoding='utf-8'?>\n<widget id=\"com.example.AGWebView\" version=\"2.0.0\" xmlns=\"http://www.w3.org/ns/widgets\">\n    <name>AGWebView</name>\n    <description>\n        AG WebView\n    </description>\n    <author>\n        Example Studio\n    </author>\n    <access origin=\"*\" />\n    <allow-navigation href=\"*\" />\n    <content src=\"index.html\" />\n\n    <!-- Customize your app and platform with the preference element. -->\n    <preference name=\"loglevel\"                     value=\"DEBUG\" />\n    <preference name=\"useBrowserHistory\"            value=\"true\" />\n    <preference name=\"exit-on-suspend\"              value=\"false\" />          <!-- ios: if set to true, app will terminate when home button is pressed -->\n    <preference name=\"showTitle\"                    value=\"true\" />\n    <preference name=\"orientation\"                  value=\"default\" />        <!-- all: default means both landscape and portrait are enabled -->\n    <preference name=\"target-device\"                value=\"universal\" />      <!-- all: possible values handset, tablet, or universal -->\n    <preference name=\"fullscreen\"                   value=\"false\" />           <!-- all: hides the status bar at the top of the screen -->\n    <preference name=\"webviewbounce\"                value=\"true\" />           <!-- ios: control whether the screen 'bounces' when scrolled beyond the top -->\n    <preference name=\"prerendered-icon\"             value=\"true\" />           <!-- ios: if icon is prerendered, iOS will not apply it's gloss to the app's icon on the user's home screen -->\n    <preference name=\"stay-in-webview\"              value=\"true\" />          <!-- ios: external links should open in the default browser, 'true' would use the webview the app lives in -->\n    <preference name=\"OverrideUserAgent\" value=\"Mozilla/5.0 Chrome/49.0.2623.105 Mobile Safari/537.36\" /> <!--If set, the value will replace the old UserAgent of webview. It is helpful to identify the request from app/browser when requesting remote pages. Use with caution, this may causes compitiable issue with web servers. For most cases, use AppendUserAgent instead.-->\n\n    <feature name=\"Whitelist\">\n        <param name=\"android-package\" value=\"com.talrara.androidapp.libs.WhitelistPlugin\" />\n        <param name=\"onload\" value=\"true\" />\n    </feature>\n    <feature name=\"AGPlugin\">\n        <param name=\"android-package\" value=\"com.talrara.androidapp.libs.AGCordovaPlugin\" />\n        <param name=\"onload\" value=\"true\" />\n    </feature>\n</widget>"));

            parser.parse(xml);
        } catch (Exception e) {
            Log.v("AGWebView","Cannot parse web view config "+e);
            return;
        }

        // init must come before loadUrl. The plugin entries and preferences parsed above are what
        // make the "AGPlugin" feature available to the page.
        cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        cordovaWebView.loadUrl(url);
    }


    /**
     * Pairs a scheme and host with a handler. Parcelling writes only the id, scheme and host, and
     * the handler is restored from the static registry.
     */
    public static class URLInterpreter implements Parcelable {
        public String scheme;
        public String host;
        public UrlHandler handler;
        private int registryId;

        /**
         * Ids start at 123 and increase by one for each create call, so a created instance never
         * has id 0.
         */
        private static int nextId = 123;
        private static Map handlers = new HashMap();
        private static Object lock = new Object();

        // Handlers cannot be parcelled, so they are kept in a static registry keyed by id
        private static int register(UrlHandler handler) {
            // The single lock guards both nextId and the map, so concurrent create calls get
            // distinct ids.
            synchronized (lock) {
                int id = nextId;
                nextId++;

                handlers.put(id, handler);
                return id;
            }
        }

        private static UrlHandler lookup(int id) {
            synchronized (lock) {
                return (UrlHandler) handlers.get(id);
            }
        }

        /**
         * Each call registers a new entry, even for a handler that is already registered.
         */
        public static URLInterpreter create(String scheme, String host, UrlHandler h) {
            URLInterpreter inst = new AGWebView.URLInterpreter();
            inst.scheme = scheme;
            inst.host = host;
            inst.handler = h;
            inst.registryId = register(h);
            return inst;
        }

        public final String toUrl() {
            return scheme + "://" + host;
        }

        /**
         * Removes the registry entry when this instance is collected. Unparcelled copies share the
         * id, so once any one of them is finalised, later lookups of that id return null.
         */
        @Override protected void finalize() throws Throwable {
            try {
                int id = registryId;
                synchronized (lock) {
                    handlers.remove(id);
                }
            } finally {
                super.finalize();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order of id, scheme and host must match the read order in the Parcel
            // constructor.
            dest.writeInt(registryId);
            dest.writeString(scheme);
            dest.writeString(host);
        }

        public static final Creator CREATOR = new Creator() {
            @Override
            public URLInterpreter createFromParcel(Parcel source) {
                URLInterpreter ui = new URLInterpreter(source);
                return ui;
            }

            @Override
            public URLInterpreter[] newArray(int size) {
                return new URLInterpreter[size];
            }
        };

        protected URLInterpreter(Parcel in) {
            registryId = in.readInt();
            scheme = in.readString();
            host = in.readString();
            // Resolves only within the process that registered the handler. Otherwise, or after
            // the entry is removed, handler is null.
            handler = lookup(registryId);
        }

        /**
         * Leaves registryId at 0, which register never hands out, so lookup finds nothing for such
         * an instance.
         */
        public URLInterpreter() {

        }
    }
}
