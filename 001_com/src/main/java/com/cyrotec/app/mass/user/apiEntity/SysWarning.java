/*
 * A system warning's title, content, url, and a tail text with its icon, all nullable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class SysWarning {
    @Nullable
    public String content;
    @Nullable
    public String tail;
    @Nullable
    public String tail_icon;
    @Nullable
    public String title;
    @Nullable
    public String url;

}
