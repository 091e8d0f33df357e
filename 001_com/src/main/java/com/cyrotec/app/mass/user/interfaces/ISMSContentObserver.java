package com.cyrotec.app.mass.user.interfaces;

/**
 * Told by SmsContentObserver that the SMS store changed, so the captcha can be read from the
 * newest message.
 */
public interface ISMSContentObserver {
    void extractCaptchaInSms();
}
