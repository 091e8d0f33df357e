/*
 * Holds one interval's numeric id, its name and the int _default; toString returns just the name.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

public class LogisTimeIntervalEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A long that starts at 0, unlike the String id in LogisTimeEntity.
     */
    public long id;
    public String name = "";
    public int _default =0;

    @Override
    public String toString() {
        return name;
    }
}
