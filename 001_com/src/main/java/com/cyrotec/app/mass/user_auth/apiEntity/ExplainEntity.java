/*
 * Holds an explanation title and the text shown in its popup.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class ExplainEntity {

    @Nullable
    public String explain_title;
    @Nullable
    public String explain_popup;

}
