/*
 * Describes one notification setting prompt with its texts, guide animation, button link and
 * whether it has been opened, which starts false.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class NoticeSettingEntity {
    @Nullable
    public String type;
    @Nullable
    public String title;
    @Nullable
    public String desc;
    @Nullable
    public String btnText;
    @Nullable
    public String guideGif;
    public boolean hasOpened = false;
    @Nullable
    public String btnTargetUrl;
}
