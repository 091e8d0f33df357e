/*
 * Adds the errCode and errInfo fields of business responses and maps them onto the error
 * interface.
 */
package com.chinaums.opensdk.net.base;

import com.chinaums.opensdk.util.UmsStringUtils;

/**
 * 网络业务报文基本类
 */
public class NormalBaseResponse extends BaseResponse {

    public String errCode;
    public String errInfo;

    @Override
    public boolean hasError() {
        // A blank code or any code that parses to zero means success: "0" and "000" pass, while
        // "01" or "E1" count as errors.
        if (UmsStringUtils.isBlank(errCode)) {
            return false;
        }
        try {
            int ec = Integer.valueOf(errCode);
            return ec != 0;
        } catch (NumberFormatException ignored) {
            // non-numeric error codes count as errors
        }
        return true;
    }

    @Override
    public String getErrorCode() {
        if (hasError()) {
            return errCode;
        }
        // On success "00" is reported whatever errCode held, so "000" becomes "00".
        return "00";
    }

    @Override
    public String getErrorMsg() {
        if (hasError()) {
            return errInfo == null ? "No error message." : errInfo;
        }
        return "No error.";
    }
}
