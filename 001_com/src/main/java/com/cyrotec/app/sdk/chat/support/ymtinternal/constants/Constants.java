/*
 * Holds shared constants: numeric codes for call events and features, a not-found marker,
 * recording limits, time-unit factors, an audio file suffix and a request code.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.constants;

/**
 * @feature 常量
 */
public class Constants {
    public static final int NOT_FOUND_CODE = -404;

    public static final int CALL_CODE_VIDEO = 3769;

    public static final int CALL_CODE_AUDIO = 5873;

    public static final int FEATURE_FLAG_CALL_CLICK = 7597;

    public static final String FUNCTION_TYPE = "function";

    public static final int SECONDS_PER_MINUTE = 60;

    /**
     * 180 seconds, which is 3 minutes when divided by SECONDS_PER_MINUTE.
     */
    public static final int MAX_RECORD_SECONDS = 180;

    public static final String AMR_SUFFIX = ".amr";

    /**
     * Multiplying MAX_RECORD_SECONDS by this gives 180000 milliseconds.
     */
    public static final int MILLIS_PER_SECOND = 1000;

    public static final int CALL_CODE_HANG_UP = 17;

    public static final int CALL_CODE_DIAL = 23;

    public static final int CALL_CODE_ACCEPTED = 24;

    public static final int CALL_CODE_INCOMING = 15;

    public static final int REQUEST_CODE = 102;
}
