/*
 * Permission callback for reading contacts, tied to a function name used in statistics. On grant
 * it records a "permission_popup" event and opens the system contact picker from the current
 * activity with request code 2201. On cancel it logs and records the same event with a different
 * source, and the menu callback does nothing.
 */
package com.cyrotec.app.mass.weex.module;

import android.content.Intent;
import android.provider.ContactsContract;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class WeexUtilModule$32 implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    final String permissionFunction;

    WeexUtilModule$32(WeexUtilModule module, String permissionFunction) {
        this.module = module;
        this.permissionFunction = permissionFunction;
    }

    @Override
    public void ymtGanted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12202, new Class[0], Void.TYPE).isSupported)
            return;
        // The tracked parameters alternate key and value: function is permissionFunction, and
        // source is the fixed grant label.
        StatServiceUtil.trackEventWithParams(new String[]{"permission_popup", "function", permissionFunction, "source", "联系人去设置"});
        // The picked contact comes back to the current activity's onActivityResult under request
        // code 2201, so changing the code means changing whatever checks for it.
        BaseYMTApp.getInstance().getCurrentActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2201);
    }

    @Override
    public void ymtCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12203, new Class[0], Void.TYPE).isSupported)
            return;
        LogUtil.m("mail_canel");
        // Cancel uses the same event keys as grant and only the source label differs, so the two
        // outcomes can be told apart in the statistics.
        StatServiceUtil.trackEventWithParams(new String[]{"permission_popup", "function", permissionFunction, "source", "联系人拒绝"});
    }

    @Override
    public void ymt2Menu() {

    }
}
