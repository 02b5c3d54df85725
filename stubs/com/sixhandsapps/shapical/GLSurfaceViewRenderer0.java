// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The surface's renderer. It only clears the surface; GraphicalHandler shows the picture in a
 * view on top of it.
 */
public class GLSurfaceViewRenderer0 implements GLSurfaceView.Renderer {

    /**
     * How many times smaller than the source the crystal editor keeps a picture: MainActivity0
     * sets 1 with OpenGL ES 3 and 2 without.
     */
    public static float CRYSTAL_FACTOR = 1f;

    /** The renderer made last. */
    public static GLSurfaceViewRenderer0 instance;

    /** Whether a picture has been loaded. */
    public volatile boolean imageLoaded;

    public GLSurfaceViewRenderer0() {
        instance = this;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
