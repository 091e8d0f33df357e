/*
 * Content observer that, on every change notification, logs a development-only message and asks
 * the supplied callback to extract a captcha from SMS; selfChange is ignored.
 */
package com.cyrotec.app.mass.user.listener;

import android.database.ContentObserver;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user.interfaces.ISMSContentObserver;

public class SmsContentObserver extends ContentObserver {

    private static String TAG = "SmsContentObserver";
    private ISMSContentObserver observer;

    public SmsContentObserver(ISMSContentObserver observer) {
        // With a null handler, onChange runs on whichever thread delivers the notification.
        super(null);
        this.observer = observer;
    }

    @Override
    public void onChange(boolean selfChange) {
        LogUtil.logDevOnly(TAG + " onChange");
        observer.extractCaptchaInSms();
    }
}
