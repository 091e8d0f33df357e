package com.chinaums.opensdk.util;

import android.util.Log;

public class UmsLog {
    private static final String TAG = "UmsLog";

    /**
     * Each "{}" of the message takes the next argument; a Throwable argument left over is logged
     * with its stack.
     */
    public static void e(String message, Object... args) {
        StringBuilder sb = new StringBuilder();
        int arg = 0;
        int from = 0;
        int at;
        while ((at = message.indexOf("{}", from)) >= 0 && arg < args.length) {
            sb.append(message, from, at).append(args[arg++]);
            from = at + 2;
        }
        sb.append(message.substring(from));
        Throwable error = null;
        for (; arg < args.length; arg++) {
            if (args[arg] instanceof Throwable) {
                error = (Throwable) args[arg];
            } else {
                sb.append(' ').append(args[arg]);
            }
        }
        Log.e(TAG, sb.toString(), error);
    }
}
