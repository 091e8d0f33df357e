/*
 * Holds a button's text and its link; Serializable.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LiveButtonEntity implements Serializable {
    @Nullable
    public String text;
    @Nullable
    public String target_url;
}
