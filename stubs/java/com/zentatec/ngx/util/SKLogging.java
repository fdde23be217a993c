// Stand-in for the map SDK (com.zentatec.ngx, a native OpenGL renderer; stubs/, see README).
package com.zentatec.ngx.util;

import android.util.Log;

public final class SKLogging {
    private SKLogging() {
    }

    /** Level 0 is information, anything else a warning. */
    public static void writeLog(String tag, String message, int level) {
        if (level == 0) {
            Log.i(tag, message);
        } else {
            Log.w(tag, message);
        }
    }
}
