/*
 * Static helpers that convert between seconds, milliseconds and microseconds; conversions that
 * return a long truncate toward zero instead of rounding.
 */
package com.aliyun.common.bitmap;

import java.util.concurrent.TimeUnit;

public class TimeConvert {
    /**
     * Because this factor is a float, microsToSeconds keeps only about seven significant digits;
     * 1500000 microseconds gives 1.5 seconds.
     */
    private static float secondsPerMicro = 1.0f / 1000000;

    private static float secondsPerMilli = 1.0f / 1000;

    public static float microsToSeconds(long timeUs) {
        return timeUs * secondsPerMicro;
    }

    /**
     * Divides, then truncates: 1999.9 ms gives 1 second, and -500 ms gives 0.
     */
    public static long millisToSeconds(float timeMs) {
        return (long) (timeMs / 1000.0F);
    }

    private static long unitToMicros(float time, TimeUnit sourceUnit) {
        // toMicros(1) is 1000000 for SECONDS, so 1.5 seconds becomes 1500000 microseconds.
        return (long) (sourceUnit.toMicros(1) * time);
    }

    public static long secondsToMicros(float time) {
        return unitToMicros(time, TimeUnit.SECONDS);
    }

    public static long secondsToMillis(float time) {
        return (long) (time * 1000);
    }
}
