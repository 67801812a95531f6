// Stand-in for NodeMedia's LivePlayer (a native RTMP/HTTP video player): no decoder here; it takes the view and URL and reports start and stop to its delegate.
package cn.nodemedia;

import android.view.SurfaceView;

public class LivePlayer {
    public static final int EVENT_CONNECTED = 1001, EVENT_STOPPED = 1004, EVENT_BUFFER_FULL = 1102;

    public interface LivePlayerDelegate {
        void onEventCallback(int event, String msg);
    }

    private static LivePlayerDelegate delegate;
    private static SurfaceView view;
    private static String url;

    public static void setDelegate(LivePlayerDelegate d) {
        delegate = d;
    }

    public static void setUIVIew(SurfaceView v) {
        view = v;
    }

    public static void setBufferTime(int ms) {
    }

    public static synchronized int startPlay(String u) {
        url = u;
        event(EVENT_CONNECTED, u);
        event(EVENT_BUFFER_FULL, u);
        return 0;
    }

    public static synchronized int stopPlay() {
        if (url != null) event(EVENT_STOPPED, url);
        url = null;
        return 0;
    }

    /** The URL playing now, or null. */
    public static String playing() {
        return url;
    }

    private static void event(int e, String msg) {
        LivePlayerDelegate d = delegate;
        if (d != null) d.onEventCallback(e, msg);
    }
}
