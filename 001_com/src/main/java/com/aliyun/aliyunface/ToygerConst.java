/*
 * Shared constants, all fixed at compile time except the nested result codes. Defined here:
 * identifiers, version strings, file names, indices for uploaded files, UI message codes and
 * string result codes. No method or state is defined; the values only have meaning where other
 * code reads them.
 */
package com.aliyun.aliyunface;

public class ToygerConst {
    public static final String TOYGER_ZIM_VERSION = "1.0.0";
    public static final String TOYGER_LOG_CLIENT_ID = "YOUR_LOG_CLIENT_ID";
    public static final String TOYGER_LOG_APP_ID = "YOUR_LOG_APP_ID";
    public static final String TOYGER_PUBLIC_KEY_NAME = "bid-log-key-public.key";
    public static final String TOYGER_SDK_VERSION = "1.3.6";
    public static final String TOYGER_BIO_META_INFO = "6.2.0:11501568,4";
    public static final String TOYGER_META_INFO = "toyger_meta_info";

    public static final String TOYGER_VERIFY_VIDEO_NAME = "toyger_verify_video.mp4";

    /**
     * Upload file indices run from 0 to 4 with no gaps: the face image, then the two photinus
     * entries, then the two ID card sides.
     */
    public static final int OSS_FILE_IDX_FACE_IMAGE = 0;
    public static final int OSS_FILE_IDX_PHOTINUS_META = 1;
    public static final int OSS_FILE_IDX_PHOTINUS_VIDEO = 2;

    public static final int OSS_FILE_IDX_OCR_IDCARD_FRONT = 3;
    public static final int OSS_FILE_IDX_OCR_IDCARD_BACK = 4;

    /**
     * Each UI message code is this base plus an offset from 1 to 13, giving 901 through 913, so
     * changing the base shifts all thirteen codes together.
     */
    public static final int TOYGER_UI_MSG_BASE = 900;
    public static final int TOYGER_UI_MSG_SURFACE_CHANGE = TOYGER_UI_MSG_BASE + 1;
    public static final int TOYGER_UI_MSG_FACE_COMPLETE = TOYGER_UI_MSG_BASE + 2;
    public static final int TOYGER_UI_MSG_ERROR_CODE = TOYGER_UI_MSG_BASE + 3;
    public static final int TOYGER_UI_MSG_SHOW_TIPS = TOYGER_UI_MSG_BASE + 4;
    public static final int TOYGER_UI_MSG_GUID_FACE_AUTH = TOYGER_UI_MSG_BASE + 5;
    public static final int TOYGER_UI_MSG_GUID_CLOSE = TOYGER_UI_MSG_BASE + 6;
    public static final int TOYGER_UI_MSG_GUID_LOG = TOYGER_UI_MSG_BASE + 7;
    public static final int TOYGER_UI_MSG_GUID_LOAD_LOCAL = TOYGER_UI_MSG_BASE + 8;

    public static final int TOYGER_UI_MSG_INIT_DEVICE_SUCCESS = TOYGER_UI_MSG_BASE + 9;
    public static final int TOYGER_UI_MSG_RETRY_FACE_SCAN = TOYGER_UI_MSG_BASE + 10;
    public static final int TOYGER_UI_MSG_START_PHOTINUS = TOYGER_UI_MSG_BASE + 11;

    public static final int TOYGER_UI_MSG_CHANGE_PHOTINUS_COLOR = TOYGER_UI_MSG_BASE + 12;

    public static final int TOYGER_UI_MSG_START_LOADING = TOYGER_UI_MSG_BASE + 13;

    /**
     * These fields are public static but not final, unlike the outer constants, so any code can
     * reassign them at run time.
     */
    public static class ZcodeConstants {
        /**
         * OCR and upload token codes sit in the Z600x range; Z6001 is declared after Z6002, so
         * declaration order does not follow numeric order.
         */
        public static String ZCODE_OCR_NET_ERROR = "Z6002";
        public static String ZCODE_OCR_IDENTITY_MAX_COUNT = "Z6001";
        public static String ZCODE_OSS_TOKEN_INVALID = "Z6003";
        public static String ZCODE_FACE_IMAGE_ERROR = "Z6004";

        public static String ZCODE_SYSTEM_EXC = "Z1000";
        public static String ZCODE_INIT_TOYGER_ERROR = "Z1001";
        public static String ZCODE_ERROR_CAMERA_NO_DEVICE = "Z1002";
        public static String ZCODE_UNSUPPORTED_CPU = "Z1003";
        public static String ZCODE_OS_VERSION_LOW = "Z1004";
        public static String ZCODE_OVER_TIME = "Z1005";
        public static String ZCODE_OUT_TIME = "Z1006";
        public static String ZCODE_USER_BACK = "Z1008";
        public static String ZCODE_NETWORK_TIMEOUT = "Z1011";
        public static String ZCODE_NETWORK_ERROR = "Z1012";
        public static String ZCODE_LIVENESS_ERROR = "Z1013";
        public static String ZCODE_NO_FRANT_CAMERA = "Z1018";
        public static String ZCODE_NO_CAMERA_PERMISSION = "Z1019";
        public static String ZCODE_ERROR_CAMERA_OPEN_FAILED = "Z1020";
        public static String ZCODE_ERROR_CAMERA_STREAM_ERROR = "Z1021";

        /**
         * Z1024 is declared before Z1023, so a reader scanning for gaps should sort by value
         * rather than by position.
         */
        public static String ZCODE_ZIM_IS_BUSY = "Z1024";
        public static String ZCODE_MODEL_LOAD_ERROR = "Z1023";

        /**
         * Network codes use two ranges: the success codes and the photinus upload errors are
         * Z51xx, while init, image upload and verify errors are Z102x.
         */
        public static String ZCODE_NET_INIT_SUCCESS = "Z5110";
        public static String ZCODE_NET_INIT_ERROR = "Z1025";
        public static String ZCODE_NET_UPLOAD_IMAGE_ERROR = "Z1026";
        public static String ZCODE_NET_UPLOAD_PHOTINUS_META_ERROR = "Z5112";
        public static String ZCODE_NET_UPLOAD_PHOTINUS_VIDEO_ERROR = "Z5113";
        public static String ZCODE_NET_VERIFY_SUCCESS = "Z5120";
        public static String ZCODE_NET_VERIFY_ERROR = "Z1027";

        /**
         * Unlike every other entry, this is a text prefix ending in an underscore rather than a
         * complete Z code.
         */
        public static String ZCODE_VERIFY_FAIL_PREFIX = "VerifyError_";
    }
}
