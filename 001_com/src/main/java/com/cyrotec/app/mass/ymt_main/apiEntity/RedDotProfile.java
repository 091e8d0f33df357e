/*
 * Holds red-dot prompt data: an existence value stored as a long, a link, a title, content and a
 * user avatar.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class RedDotProfile {
    public long exist;
    @Nullable
    public String target_url;
    @Nullable
    public String title;
    @Nullable
    public String content;
    @Nullable
    public String user_avatar;
}
