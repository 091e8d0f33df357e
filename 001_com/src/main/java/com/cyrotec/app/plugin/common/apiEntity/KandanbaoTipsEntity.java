/*
 * Data holder for a message entry with a type, supply id, title, up to three message lines, a
 * button and a portrait image.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

/**
 * 开单保消息入口
 */
public class KandanbaoTipsEntity {

    /**
     * type starts at 1 unless it is overwritten.
     */
    public int type = 1;
    public long supplyId;

    @Nullable
    public String title;

    @Nullable
    public String msg1;

    @Nullable
    public String msg2;

    @Nullable
    public String msg3;

    @Nullable
    public String buttonName;

    /**
     * Starts as an empty string instead of null.
     */
    @Nullable
    public String buttonContent = "";

    @Nullable
    public String portrait;

}
