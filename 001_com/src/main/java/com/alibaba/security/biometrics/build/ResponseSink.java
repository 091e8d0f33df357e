package com.alibaba.security.biometrics.build;

/**
 * Reports a check's outcome: 0 success, otherwise the error code.
 */
public interface ResponseSink {
    void sendResponse(int errorCode);
}
