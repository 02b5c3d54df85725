package studio.syneno.gl;

import android.util.Log;

public class GlLogger {
    private static final String TAG = "GlDebug";

    /**
     * Writes the text to the system log at debug level.
     */
    public static void log(String text) {
        Log.d(TAG, text);
    }
}
