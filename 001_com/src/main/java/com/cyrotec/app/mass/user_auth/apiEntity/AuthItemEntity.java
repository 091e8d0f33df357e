/*
 * Holds one auth prompt item and fills its image from a stored value for the item's field.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;

public class AuthItemEntity {
    @Nullable
    public String authReminder;
    public int authSample;
    @Nullable
    public String filed;
    @Nullable
    public String authImg;

    public AuthItemEntity(String authReminder, int authSample, String filed) {
        this.authReminder = authReminder;
        this.authSample = authSample;
        this.filed = filed;
        // authImg stays null until this observable emits for the field, and it is overwritten on
        // each emission.
        UserAuthPrefrences.getInstance().observeBusinessAuth(filed).subscribe(s -> {
            authImg = s;
        });
    }
}
