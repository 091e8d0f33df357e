/*
 * A name and phone pair whose isEmpty is true only when both are null or empty.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

public class ContactsInfo {
    public String name = "";
    public String phone = "";

    public boolean isEmpty() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(phone);
    }
}
