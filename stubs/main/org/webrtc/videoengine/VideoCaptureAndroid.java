// Stand-in for the engine's org.webrtc.videoengine.VideoCaptureAndroid (camera capture). No
// camera: it keeps the local preview surface it is given.
package org.webrtc.videoengine;

import android.view.SurfaceView;

public class VideoCaptureAndroid {
    private static SurfaceView localPreview;

    public static synchronized void setLocalPreview(SurfaceView preview) {
        localPreview = preview;
    }

    public static synchronized SurfaceView getLocalPreview() {
        return localPreview;
    }
}
