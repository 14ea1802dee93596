// Stand-in for the engine's org.webrtc.VideoRendererGui (GL renderer of remote video). No GL
// drawing here: it keeps the view it was given and the renderers it created, with their places.
package org.webrtc;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class VideoRendererGui {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    private static GLSurfaceView surface;
    private static final List<YuvImageRenderer> renderers = new ArrayList<>();

    public static synchronized void setView(GLSurfaceView view, Runnable eglContextReadyCallback) {
        surface = view;
        renderers.clear();
        if (eglContextReadyCallback != null) {
            eglContextReadyCallback.run();
        }
    }

    public static GLSurfaceView getView() {
        return surface;
    }

    /** x, y, width, height in percent of the view. */
    public static synchronized VideoRenderer.Callbacks create(int x, int y, int width, int height,
            ScalingType scalingType, boolean mirror) {
        if (x < 0 || x > 100 || y < 0 || y > 100 || width < 0 || width > 100 || height < 0
                || height > 100 || x + width > 100 || y + height > 100) {
            throw new RuntimeException("Incorrect window parameters.");
        }
        YuvImageRenderer r = new YuvImageRenderer(x, y, width, height, scalingType, mirror);
        renderers.add(r);
        return r;
    }

    /** A renderer placed in the view; counts the frames it is given. */
    public static class YuvImageRenderer implements VideoRenderer.Callbacks {
        public final int x, y, width, height;
        public final ScalingType scalingType;
        public final boolean mirror;
        public int frameWidth, frameHeight, framesRendered;

        YuvImageRenderer(int x, int y, int width, int height, ScalingType scalingType, boolean mirror) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scalingType = scalingType;
            this.mirror = mirror;
        }

        @Override
        public synchronized void renderFrame(int frameWidth, int frameHeight) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            framesRendered++;
        }
    }
}
