/*
 * Sorts YmtMessage objects by ascending action time. compare casts both arguments and hands them
 * to compareByActionTime, which lets the PatchProxy hook supply the result first.
 */
package com.cyrotec.app.push.controllers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.entity.YmtMessage;

import java.util.Comparator;

public final class ActionTimeComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;

    ActionTimeComparator() {
    }

    @Override
    public int compare(Object o, Object o1) {
        // An argument that is not a YmtMessage throws ClassCastException here.
        return this.compareByActionTime((YmtMessage) o, (YmtMessage) o1);
    }

    public int compareByActionTime(YmtMessage lhs, YmtMessage rhs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 2160, new Class[]{YmtMessage.class, YmtMessage.class}, int.class);
        // A result from the hook replaces the time comparison.
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (lhs.getAction_time() > rhs.getAction_time()) {
            return 1;
        } else {
            return lhs.getAction_time() < rhs.getAction_time() ? -1 : 0;
        }
    }
}
