// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

import android.app.Activity;

/**
 * The crystal editor's GraphicalHandler: it asks for OpenGL ES 3 where the device has it and keeps
 * pictures CRYSTAL_FACTOR times smaller.
 */
public class GraphicalHandler0 extends GraphicalHandler {

    public GraphicalHandler0(Activity activity) {
        super(activity);
    }

    @Override
    protected int glesVersion() {
        return Utils0.OPENGL_ES_3 ? 3 : 2;
    }

    @Override
    protected int scaleDown() {
        return Math.max(1, Math.round(GLSurfaceViewRenderer0.CRYSTAL_FACTOR));
    }
}
