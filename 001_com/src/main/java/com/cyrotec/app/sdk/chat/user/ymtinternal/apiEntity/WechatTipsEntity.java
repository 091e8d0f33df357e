/*
 * A plain data holder for a warning tip shown when a message contains contact details, with an
 * image, title, type, corner label, optional target URL, body text and button label. The getters
 * for content and button replace a null value with built-in default wording.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class WechatTipsEntity {

    private String img;
    private String title;
    private String type;
    private String topRightCorner;

    @Nullable
    private String targetUrl;
    @Nullable
    private String content = "";// 为null时返回默认提示语
    @Nullable
    private String button = "";// 按钮文案（为null时默认"发微信名片"）

    @Nullable
    public String getButton() {
        // Only null falls back to the default label; an empty string, including the initial value,
        // is returned unchanged.
        return button == null ? "发微信名片" : button;
    }

    @Nullable
    public String getContent() {
        return content == null ? "识别到消息中含有联系方式，消息可能无法正常送达" : content;
    }

    public String getImg() {
        return img;
    }

    @Nullable
    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopRightCorner() {
        return topRightCorner;
    }

    public String getType() {
        return type;
    }

    public void setButton(@Nullable String button) {
        this.button = button;
    }

    public void setContent(@Nullable String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTargetUrl(@Nullable String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopRightCorner(String topRightCorner) {
        this.topRightCorner = topRightCorner;
    }

    public void setType(String type) {
        this.type = type;
    }
}
