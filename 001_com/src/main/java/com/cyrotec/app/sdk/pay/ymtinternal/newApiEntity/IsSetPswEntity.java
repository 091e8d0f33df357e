/*
 * Holds the password-status flags returned in IsSetPswEntityResponse. Each field is bound by
 * @SerializedName to the JSON key of the same name so Gson can fill it, and the getters and
 * setters only read and write those fields.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.newApiEntity;

import com.google.gson.annotations.SerializedName;

public class IsSetPswEntity {

    /**
     * Failed-attempt count as sent by the server; it stays 0 when the key is absent, since it is a
     * primitive int. The booleans below likewise default to false.
     */
    @SerializedName("errorTimes")
    private int errorTimes;
    @SerializedName("isBlackPin")
    private boolean isBlackPin;
    @SerializedName("isFrozen")
    private boolean isFrozen;
    @SerializedName("isLongPwdActive")
    private boolean isLongPwdActive;
    @SerializedName("isShortPwdActive")
    private boolean isShortPwdActive;

    public int getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public boolean isIsBlackPin() {
        return isBlackPin;
    }

    public void setIsBlackPin(boolean isBlackPin) {
        this.isBlackPin = isBlackPin;
    }

    public boolean isIsFrozen() {
        return isFrozen;
    }

    public void setIsFrozen(boolean isFrozen) {
        this.isFrozen = isFrozen;
    }

    public boolean isIsLongPwdActive() {
        return isLongPwdActive;
    }

    public void setIsLongPwdActive(boolean isLongPwdActive) {
        this.isLongPwdActive = isLongPwdActive;
    }

    public boolean isIsShortPwdActive() {
        return isShortPwdActive;
    }

    public void setIsShortPwdActive(boolean isShortPwdActive) {
        this.isShortPwdActive = isShortPwdActive;
    }
}
