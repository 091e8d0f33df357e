/*
 * One password-free agreement record: number, signing time, channel, status text, title,
 * description and logo. All fields are nullable Strings. The class uses Java serialization with no
 * declared serialVersionUID, so changing its fields changes the computed one.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PswFreeEntity implements Serializable {

    @Nullable
    public String agreement_no; //  协议编号
    @Nullable
    public String signed_time;
    @Nullable
    public String channel_id;
    @Nullable
    public String channel_id_title;
    @Nullable
    public String status_text;
    @Nullable
    public String title;
    @Nullable
    public String desc;
    @Nullable
    public String logo;

}
