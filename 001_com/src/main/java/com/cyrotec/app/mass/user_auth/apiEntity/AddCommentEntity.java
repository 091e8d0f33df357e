/*
 * Holds a notice text and its icon returned after posting a comment.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class AddCommentEntity {

    @Nullable
    public String show_notice;
    @Nullable
    public String show_notice_icon;

}
