/*
 * One authentication item; the constructor sets reminder, sample and key, then fills authImg from
 * UserAuthPrefrences for that key.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user.UserAuthPrefrences;

public class AuthItemEntity {

    @Nullable
    public String authReminder;
    @Nullable
    public String authImg;
    public int authSample;
    @Nullable
    public String filed; //用来区分认证各模块的key

    public AuthItemEntity(String authReminder, int authSample, String filed) {
        this.authReminder = authReminder;
        this.authSample = authSample;
        this.filed = filed;
        // authImg stays null until this subscription emits a string for the key.
        UserAuthPrefrences.getInstance().getBusinessAuth(filed).subscribe(imgStr -> authImg = imgStr);
    }
}
