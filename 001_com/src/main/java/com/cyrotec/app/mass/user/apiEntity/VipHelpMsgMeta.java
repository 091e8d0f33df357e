/*
 * Plain holder of five nullable strings; unlike the Serializable entities nearby, it implements no
 * interface.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class VipHelpMsgMeta {
    @Nullable
    public String desc;
    @Nullable
    public String title;
    @Nullable
    public String help_text;
    @Nullable
    public String target_url;
    @Nullable
    public String version;
}
