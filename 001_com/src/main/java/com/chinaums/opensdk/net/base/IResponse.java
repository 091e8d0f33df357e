package com.chinaums.opensdk.net.base;

/**
 * A reply's outcome.
 */
public interface IResponse {
    boolean hasError();

    String getErrorCode();

    String getErrorMsg();
}
