/*
 * Describes a child task with ids, a finished flag, a button title, a subtitle link and a hidden
 * flag, on top of BaseDisplay. It overrides the icon accessors to use the inherited protected
 * field.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import androidx.annotation.Nullable;

public class TaskChildTask extends BaseDisplay {

    // 任务ID
    @Nullable
    private int task_id;
    @Nullable
    private int related_id;
    private boolean has_finished = false;
    @Nullable
    private String button_title;
    @Nullable
    private String subtitle_url;
    @Nullable
    private boolean is_hidden;


    /**
     * Returns this class's button_title. That field is separate from buttonTitle in BaseDisplay,
     * which getButtonTitle still returns.
     */
    @Nullable
    public String getChildButtonTitle() {
        return button_title;
    }

    @Override
    @Nullable
    public String getIcon() {
        return icon;
    }

    public int getRelated_id() {
        return related_id;
    }

    @Nullable
    public String getSubtitleUrl() {
        return subtitle_url;
    }

    public int getTask_id() {
        return task_id;
    }

    public boolean isHasFinished() {
        return has_finished;
    }

    /**
     * Returns false unless setIsHidden stored true.
     */
    public boolean isIsHidden() {
        return is_hidden;
    }

    public void setChildButtonTitle(@Nullable String button_title) {
        this.button_title = button_title;
    }

    public void setHasFinished(boolean has_finished) {
        this.has_finished = has_finished;
    }

    @Override
    public void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public void setIsHidden(boolean is_hidden) {
        this.is_hidden = is_hidden;
    }

    public void setRelated_id(int related_id) {
        this.related_id = related_id;
    }

    public void setSubtitleUrl(@Nullable String subtitle_url) {
        this.subtitle_url = subtitle_url;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
