// Stand-in for Tencent Matrix (APM) (not served by any registry): no plugin is installed, so lookups find none and nothing is traced.
package com.tencent.matrix.util;

public class MatrixLog {
    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }
}
