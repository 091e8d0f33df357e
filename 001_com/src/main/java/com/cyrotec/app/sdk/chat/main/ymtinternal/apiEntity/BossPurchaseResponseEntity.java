/*
 * Plain data holder for an announcement banner: nullable title, link and portrait list, plus an
 * int style code that defaults to 0.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 老板公告
 */

public class BossPurchaseResponseEntity {
    @Nullable
    public String title;//position_name,msg,
    @Nullable
    public String target_url;//position_page,
    @Nullable
    public ArrayList<String> user_portraits;// user_portraits,
    public int banner_type;//banner_type，0：表示样式1，1表示样式2
}
