/*
 * Holds a forwarded item's image, content, link and reply count; Serializable so it can be passed
 * whole.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ForwardInfoEntity  implements Serializable
{
    @Nullable
    public String imag;
    @Nullable
    public String content;
    @Nullable
    public String target_url;
    public int reply_count;
}
