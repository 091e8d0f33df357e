/*
 * One quick-ask entry: nullable question text and its integer id.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class AskQuickEntity {
    @Nullable
    public String question;
    public int id;
}
