/*
 * Wraps a nullable list of quick-ask entries, each an AskQuickEntity.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class AskQuickMsgMeta {
    @Nullable
    public List<AskQuickEntity> question;
}
