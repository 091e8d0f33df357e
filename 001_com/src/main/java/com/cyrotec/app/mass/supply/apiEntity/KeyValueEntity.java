/*
 * Serializable key/value pair whose identity is its key alone: equals and hashCode both ignore
 * value, so pairs sharing a key collapse into one entry in hash sets or map keys.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class KeyValueEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String value;

    public KeyValueEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 5494, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance never equals a KeyValueEntity, even with
        // the same key.
        if (getClass() != obj.getClass())
            return false;
        KeyValueEntity other = (KeyValueEntity) obj;
        // A null key matches only a null key; value is never compared, so ("a","1") equals
        // ("a","2").
        if (key == null ? other.key != null : !key.equals(other.key))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
