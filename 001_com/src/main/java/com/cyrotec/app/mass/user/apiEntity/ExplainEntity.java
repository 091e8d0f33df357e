/*
 * An explanation title paired with the text for its popup; both nullable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class ExplainEntity {

    @Nullable
    public String explain_title;
    @Nullable
    public String explain_popup;
}
