/*
 * Holds a chat peer's profile and toolbar layout as nullable fields with read-only getters. The
 * class never assigns any field itself, so each value stays null unless something outside this
 * class fills it.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * 聊天对方的资料：昵称、头像、备注、所在地、身份标识，以及工具栏的排列
 */
public class UserInfoEntity {
    @Nullable
    private String peer_name;
    @Nullable
    private String portrait;
    @Nullable
    private String remark;
    @Nullable
    private String location;
    @Nullable
    private String target_shoot_icon;
    @Nullable
    private String self_shoot_icon;
    /**
     * 工具栏各项的位置，键为工具类型
     */
    @Nullable
    private HashMap<String, String> tool_bar;

    /**
     * Like every getter here, this may return null, so callers must check before using the value.
     */
    @Nullable
    public String getPeer_name() {
        return peer_name;
    }

    @Nullable
    public String getPortrait() {
        return portrait;
    }

    @Nullable
    public String getRemark() {
        return remark;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    @Nullable
    public String getTarget_shoot_icon() {
        return target_shoot_icon;
    }

    @Nullable
    public String getSelf_shoot_icon() {
        return self_shoot_icon;
    }

    @Nullable
    public HashMap<String, String> getTool_bar() {
        return tool_bar;
    }
}
