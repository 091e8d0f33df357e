/*
 * Holds a seq and a text for one item and orders items by ascending seq through compareTo.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainPageFunctionDynamicInfoEntity implements Comparable<MainPageFunctionDynamicInfoEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int seq;
    /**
     * Starts as an empty string rather than null.
     */
    private String text = "";

    public int getSeq() {
        return seq;
    }

    public String getText() {
        return text;
    }


    @Override
    public int compareTo(MainPageFunctionDynamicInfoEntity o) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1580, new Class[]{MainPageFunctionDynamicInfoEntity.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        // Smaller seq sorts first. Equal seq gives 0 even though equals is inherited from Object,
        // so two such items are still different objects.
        if (this.getSeq() < o.getSeq()) {
            return -1;
        } else if (this.getSeq() > o.getSeq()) {
            return 1;
        } else {
            return 0;
        }
    }
}
