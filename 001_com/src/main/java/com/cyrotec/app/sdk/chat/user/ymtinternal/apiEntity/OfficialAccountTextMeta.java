/*
 * Carries a single nullable target URL, with no methods or defaults.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class OfficialAccountTextMeta {
    @Nullable
    public String target_url;
}
