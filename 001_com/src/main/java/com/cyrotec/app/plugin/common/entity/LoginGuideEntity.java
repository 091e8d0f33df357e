/*
 * Serializable texts for a guide: a title, a button title and the button's start and end color
 * strings, all nullable.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LoginGuideEntity implements Serializable {

    @Nullable
    public String title;
    @Nullable
    public String buttonTitle;
    @Nullable
    public String buttonStartColor;
    @Nullable
    public String buttonEndColor;

}
