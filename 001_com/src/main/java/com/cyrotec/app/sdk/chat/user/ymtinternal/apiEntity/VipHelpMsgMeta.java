/*
 * Holds a help card's title, description, link, help text and a version kept as a String, all
 * nullable.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class VipHelpMsgMeta {

    @Nullable
    public String title;
    @Nullable
    public String desc;
    @Nullable
    public String target_url;
    @Nullable
    public String help_text;
    @Nullable
    public String version;

}
