/*
 * Adds a task type plus a guide text and icon to BaseDisplay for a task center item.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import androidx.annotation.Nullable;

/**
 * New-version Task Center
 */
public class NewTaskCenterTask extends BaseDisplay {

    /**
     * task_type 任务类型
     */
    private int task_type = -1;

    /**
     * guide_content：引导文案
     */
    @Nullable
    private String guide_content;

    /**
     * guide_icon：引导icon
     */
    @Nullable
    private String guide_icon;

    /**
     * Accessor names use camel case while the fields keep their underscore names.
     */
    @Nullable
    public String getGuideContent() {
        return guide_content;
    }

    @Nullable
    public String getGuideIcon() {
        return guide_icon;
    }

    /**
     * Returns -1 unless task_type was assigned, since this class has no setter for it.
     */
    public int getTaskType() {
        return task_type;
    }

    public void setGuideContent(@Nullable String guide_content) {
        this.guide_content = guide_content;
    }

    public void setGuideIcon(@Nullable String guide_icon) {
        this.guide_icon = guide_icon;
    }
}
