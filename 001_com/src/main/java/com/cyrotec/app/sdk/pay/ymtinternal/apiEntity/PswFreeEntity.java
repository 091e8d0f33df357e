/*
 * One password-free payment agreement as nullable String fields: channel, title and description,
 * status text, agreement number, logo and signing time.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PswFreeEntity implements Serializable {
    @Nullable
    public String channel_id_title;
    @Nullable
    public String channel_id;
    @Nullable
    public String title;
    @Nullable
    public String desc;
    @Nullable
    public String status_text;  //签约状态描述
    @Nullable
    public String agreement_no;  //协议号
    @Nullable
    public String logo;
    @Nullable
    public String signed_time; //"2016-10-12 01:15",//签约时间
}
