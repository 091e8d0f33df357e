/*
 * Holds a card's data as public fields. The right-bottom icon and the target URL each come in two
 * fields, one for the viewer's own side and one for the peer's side.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TagViewEntity;

import java.util.ArrayList;

public class NiuShangCardMeta {

    @Nullable
    public String type;
    @Nullable
    public String rightBottomIconMe;
    public String rightBottomIconPeer;
    @Nullable
    public String targetUrlMe;
    public String targetUrlPeer;
    /**
     * The list object is kept as assigned. Nothing here copies it or checks it, so it stays null
     * until set.
     */
    @Nullable
    public ArrayList<TagViewEntity> tags;
    @Nullable
    public String address; // 拼接省市区
    @Nullable
    public String userName;
    @Nullable
    public String email;
    @Nullable
    public String position; // 职位
    @Nullable
    public String companyName; // 公司
}
