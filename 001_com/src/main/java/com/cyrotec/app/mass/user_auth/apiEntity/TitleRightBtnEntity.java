/*
 * Holds the text and link of a title bar's right button.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class TitleRightBtnEntity {

    @Nullable
    public String text;
    @Nullable
    public String target_url;

}
