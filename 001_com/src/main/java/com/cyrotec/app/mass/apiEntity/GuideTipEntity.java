/*
 * Holds the guide tips for one page, identified by page_id and id, and can copy itself so that the
 * copy's tip list can be edited without changing the original's list.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class GuideTipEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String page_id;
    public int id;
    public List<TipEntity> tips;


    public GuideTipEntity copy() {
        // When PatchProxy reports the call as supported, its result is returned and the copy below
        // is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1565, new Class[0], GuideTipEntity.class);
        if (patchResult.isSupported) {
            return (GuideTipEntity) patchResult.result;
        }
        GuideTipEntity guideTipEntity = new GuideTipEntity();
        guideTipEntity.id = id;
        guideTipEntity.page_id = page_id;
        // The new ArrayList holds the same TipEntity objects. Adding or removing tips in the copy
        // leaves this list unchanged, but a change to a tip's fields shows in both.
        guideTipEntity.tips = new ArrayList<>(this.tips);
        return guideTipEntity;
    }

    public static class TipEntity {
        public String text;
        public String view;
        public String targe_url;
    }
}
