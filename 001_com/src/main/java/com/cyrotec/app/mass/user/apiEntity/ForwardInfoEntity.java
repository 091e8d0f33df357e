/*
 * Serializable forward info: reply count, content, target URL and the imag string, the latter
 * three nullable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ForwardInfoEntity implements Serializable {

    public int reply_count;
    @Nullable
    public String content;

    @Nullable
    public String target_url;

    @Nullable
    public String imag;
}
