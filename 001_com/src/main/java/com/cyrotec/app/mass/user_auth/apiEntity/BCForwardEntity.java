/*
 * Carries one forward record and treats two records as equal when their display names match.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class BCForwardEntity {

    @Nullable
    public String content;
    public long customer_id;
    @Nullable
    public String display_name;
    @Nullable
    public String target_url;
    public long dynamic_id;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof BCForwardEntity)) {
            return false;
        }
        BCForwardEntity entity = (BCForwardEntity) obj;
        // A non-blank equal name returns true early. The last line covers every other case, so two
        // null names, or two blank names such as "  " and "  ", also compare equal.
        if (entity != null && !TextUtils.isEmpty(entity.display_name) && !"".equals(entity.display_name.trim()) && entity.display_name.equals(display_name)) {
            return true;
        }
        return TextUtils.equals(display_name, entity.display_name);
    }

    @Override
    public int hashCode() {
        // Only the name is hashed, matching equals. A null name gives 0.
        return display_name == null ? 0 : display_name.hashCode();
    }
}
