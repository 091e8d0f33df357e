/*
 * A serializable option record pairing a numeric id with a string value; equality and hashing use
 * only the id, so options sharing an id count as equal in sets and maps.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class PropertyOptionEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 3997271107294692484L;
    private long id;
    private String value;

    public PropertyOptionEntity(long id, String value) {
        this.id = id;
        this.value = value;
    }

    public PropertyOptionEntity() {
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5506, new Class[]{Object.class}, Boolean.TYPE); // 使用 ChangeQuickRedirect 重定向代理
        // When the patch proxy handles the call, its boolean replaces the normal comparison below.
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PropertyOptionEntity that = (PropertyOptionEntity) o;

        // The value is ignored, so (1, "a") equals (1, "b").
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, e.g. id 1 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    /**
     * Changing the id of an option already in a hash set or map breaks later lookups.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
