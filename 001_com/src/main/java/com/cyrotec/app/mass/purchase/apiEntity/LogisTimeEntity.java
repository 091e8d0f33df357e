/*
 * Holds an id, a name, the int _default and a list of interval entries; toString returns just the
 * name.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class LogisTimeEntity  {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id = "";
    public String name = "";
    public int _default =0;
    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    public List<LogisTimeIntervalEntity> time_interval = new ArrayList<>();

    @Override
    public String toString() {
        return name;
    }
}
