/*
 * Holds one order action for serialization: an int action code, an int style code and nullable
 * text, each read and written through a plain getter and setter.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class OrderAction implements Serializable {
    /**
     * Both int codes start at 0 until their setters run. No setter checks the range of the value
     * it stores.
     */
    private int action; // 操作类型
    @Nullable
    private String text; // 文案
    private int style; // 操作风格

    public int getAction() {
        return action;
    }

    public int getStyle() {
        return style;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Accepts null, which matches the nullable getter.
     */
    public void setText(String text) {
        this.text = text;
    }

}
