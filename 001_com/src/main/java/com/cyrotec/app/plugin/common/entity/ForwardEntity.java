/*
 * Data holder whose equals and hashCode depend only on display_name. The other fields, including
 * both ids, never affect equality or the hash.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ForwardEntity {

    @Nullable
    public String target_url;
    @Nullable
    public String display_name;
    @Nullable
    public String content;
    public long customer_id;
    public long dynamic_id;

    /**
     * Whichever branch runs, the result is TextUtils.equals(display_name, other.display_name), and
     * a null argument returns false. For example, null and "" compare unequal, while two nulls
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        ForwardEntity other = (ForwardEntity) o;
        if (other == null) {
            return false;
        }
        if (TextUtils.isEmpty(other.display_name) || "".equals(other.display_name.trim())) {
            return TextUtils.equals(display_name, other.display_name);
        } else if (TextUtils.equals(display_name, other.display_name)) {
            return true;
        } else {
            return TextUtils.equals(display_name, other.display_name);
        }
    }

    /**
     * Hashes display_name only, as equals does. A null display_name becomes "null" in
     * that string.
     */
    @Override
    public int hashCode() {
        return String.valueOf(display_name).hashCode();
    }
}
