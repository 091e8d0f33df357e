/*
 * Holds a nullable template name together with its content text.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class PrivateLetterTemplete {
    @Nullable
    public String name;
    @Nullable
    public String content;
}
