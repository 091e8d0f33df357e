/*
 * Message payload with title, description, time, button text and target URL, plus version, change
 * and change-detail strings; every field is a nullable string.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class BalanceMsgMeta {

    @Nullable
    public String title;
    @Nullable
    public String desc;
    @Nullable
    public String time;
    @Nullable
    public String btn_text;
    @Nullable
    public String target_url;
    @Nullable
    public String version;
    @Nullable
    public String change;
    @Nullable
    public String change_detail;
}
