/*
 * Handles the outcome of a location permission request. Whether permission is granted or
 * cancelled, it opens the map location picker seeded with the fragment's current latitude and
 * longitude. The result comes back under request code 1, and on cancel it also shows a toast that
 * location may be inaccurate.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class NewMainPageFragmentV3$3 implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3 fragment;

    NewMainPageFragmentV3$3(NewMainPageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void ymt2Menu() {}

    @Override
    public void ymtCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14648, new Class[0], void.class).isSupported)
            return;
        // The picker still opens on cancel, so the user can pick a place by hand. The fragment's
        // latitude and longitude are concatenated into the query as the initial position.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/select_map_location?btn_txt=确定&title=更改位置&init_lat=" + this.fragment.latitude + "&init_lng=" + this.fragment.longitude, 1);
        // Shown after starting the picker to warn that location stays imprecise without the
        // permission.
        ToastUtil.show("关闭定位权限会导致定位不准确");
    }

    @Override
    public void ymtGanted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14647, new Class[0], void.class).isSupported)
            return;
        // Same page and request code 1 as the cancel path, so the fragment handles both results in
        // one place.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/select_map_location?btn_txt=确定&title=更改位置&init_lat=" + this.fragment.latitude + "&init_lng=" + this.fragment.longitude, 1);
    }
}
