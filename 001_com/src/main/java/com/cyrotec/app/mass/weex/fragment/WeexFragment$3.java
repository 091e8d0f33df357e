package com.cyrotec.app.mass.weex.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;

import java.util.HashMap;
import java.util.Map;

public class WeexFragment$3 implements UnreadMessageManager.UnreadUpdate {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexFragment fragment;

    WeexFragment$3(WeexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnreadUpdate(int unread) {
        if (PatchProxy.proxy(new Object[]{unread}, this, changeQuickRedirect, false, 11857, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (fragment.wxInstance != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("allCnt", unread);
            params.put("sysCnt", UnreadMessageManager.getInstance().getSysUnread());
            params.put("interactionCnt", UnreadMessageManager.getInstance().getInteractionUnread());
            params.put("discountCnt", UnreadMessageManager.getInstance().getDiscountUnread());

            fragment.wxInstance.fireGlobalEventCallback("unread_msg_changed", params);
        }
    }
}
