package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

/**
 * One configurable action entry with its title, subtitle, link, action id and a numeric style that
 * starts at 1.
 */
public class TCoinConfigActionEntity {
    @Nullable
    public String action;
    @Nullable
    public String action_url;
    @Nullable
    public String title;
    @Nullable
    public String sub_title;
    @Nullable
    public String action_id;
    public int style = 1; //默认为1
}
