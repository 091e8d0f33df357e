/*
 * Chat evaluation content: nullable title, body text and URL.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class ChatEvaluateEntity {

    @Nullable
    public String title;
    @Nullable
    public String content;
    @Nullable
    public String url;
}
