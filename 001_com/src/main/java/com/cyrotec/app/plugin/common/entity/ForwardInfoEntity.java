/*
 * Serializable public-field holder for a target URL, a reply count and two nullable strings, with
 * no behavior.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ForwardInfoEntity implements Serializable {

    @Nullable
    public String target_url;
    public int reply_count;
    @Nullable
    public String imag;
    @Nullable
    public String content;

}
