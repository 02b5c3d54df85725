// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Utils0 {

    /** This copy of the library is the crystal editor's. */
    public static final AppName APP_NAME = AppName.CRYSTAL;

    /** Whether the device offers OpenGL ES 3; MainActivity0 sets it. GraphicalHandler0 asks for that version. */
    public static boolean OPENGL_ES_3;

    /** A message box with one OK button, which calls onOk. */
    public static void showInfoBox(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }
}
