/*
 * Stores the ID number and real name in public fields, then starts TransparentActivity from the
 * current foreground activity with both values as intent extras.
 */
package com.cyrotec.app.sdk.ocr;

import android.app.Activity;
import android.content.Intent;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.sdk.ocr.activity.TransparentActivity;

public class UdFaceAuthTask{

    public String idCardNo;
    public String realName;
    public void doUdOcrAuth(String idCardNo,String realName) {
        this. idCardNo = idCardNo;
        this. realName = realName;
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        Intent intent = new Intent(BaseYMTApp.getInstance(), TransparentActivity.class);
        intent.putExtra("idCardNo",idCardNo);
        intent.putExtra("realName",realName);
        // Needs a non-null current activity; the app instance serves only as the intent's context.
        activity.startActivity(intent);
    }
}
