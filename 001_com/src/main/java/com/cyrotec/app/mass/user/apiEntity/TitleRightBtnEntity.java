/*
 * Holds a title-bar button's text and its target_url.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class TitleRightBtnEntity {
    @Nullable
    public String target_url;
    @Nullable
    public String text;
}
