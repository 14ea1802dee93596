// Stand-in for the engine's org.webrtc.VideoRenderer: wraps renderer callbacks in a handle
// (nativeVideoRenderer) that is passed to the engine, which looks the callbacks up by it.
package org.webrtc;

import java.util.HashMap;
import java.util.Map;

public class VideoRenderer {

    public interface Callbacks {
        void renderFrame(int frameWidth, int frameHeight);
    }

    private static final Map<Long, Callbacks> handles = new HashMap<>();
    private static long nextHandle = 1;

    public long nativeVideoRenderer;

    public VideoRenderer(Callbacks callbacks) {
        synchronized (handles) {
            nativeVideoRenderer = nextHandle++;
            handles.put(nativeVideoRenderer, callbacks);
        }
    }

    public void dispose() {
        synchronized (handles) {
            handles.remove(nativeVideoRenderer);
        }
        nativeVideoRenderer = 0;
    }

    /** The callbacks behind a handle, null once disposed. */
    public static Callbacks fromHandle(long handle) {
        synchronized (handles) {
            return handles.get(handle);
        }
    }
}
