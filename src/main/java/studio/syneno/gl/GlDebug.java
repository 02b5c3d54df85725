package studio.syneno.gl;

import java.util.List;

public class GlDebug {
    static int stepCount = 0;
    static int errorCount = 0;
    static int retryCount = 0;

    static List<String> names = null;
    static int[] values = null;

    private static final String TAG = GlDebug.class.getSimpleName();

    /**
     * Passes the text unchanged to GlLogger.log, with no formatting, filtering or counter updates
     * added here.
     */
    public static void log(String text) {
        GlLogger.log(text);
    }

}
