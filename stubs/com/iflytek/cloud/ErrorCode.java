// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech engine is present in this build. */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21001;
}
