/*
 * Flags for the chat and call actions offered, each with an optional popup entity to show.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ActionRightsEntity implements Serializable {
    public int chat; //0 无聊天按钮 1有

    public int call; //0 无打电话 1有

    @Nullable
    public CommonPopupEntity call_popup;

    @Nullable
    public CommonPopupEntity chat_popup;
}
