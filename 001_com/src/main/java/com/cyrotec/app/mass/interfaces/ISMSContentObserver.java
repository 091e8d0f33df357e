/*
 * One-method hook that an SMS content observer calls on its owner.
 */
package com.cyrotec.app.mass.interfaces;

public interface ISMSContentObserver {

    /**
     * 从短信里匹配验证码
     */
    void extractCaptchaInSms();
}
