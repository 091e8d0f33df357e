/*
 * Holds one phone contact and removes spaces from its number when it is built.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SystemContacts implements Serializable {
    /**
     * contactId
     */
    @Nullable
    public String contact_id;

    /**
     * name
     */
    @Nullable
    public String name;
    /**
     * mobile
     */
    @Nullable
    public String mobile = "";

    /**
     * title
     */
    @Nullable
    public String title = "";

    /**
     * Removes every space from mobile, so "12 34" becomes "1234"; mobile must not be null, since
     * replace is called on it.
     */
    public SystemContacts(String contact_id, String name, String mobile, String title) {
        this.contact_id = contact_id;
        this.name = name;
        this.mobile = mobile.replace(" ", "");
        this.title = title;
    }

    /**
     * True when mobile is null or empty; a number made only of spaces counts as empty because the
     * constructor strips the spaces.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mobile);
    }

    /**
     * Hashes by contact_id alone, or returns -1 when it is null.
     */
    @Override
    public int hashCode() {
        return contact_id != null ? contact_id.hashCode() : -1;
    }
}
