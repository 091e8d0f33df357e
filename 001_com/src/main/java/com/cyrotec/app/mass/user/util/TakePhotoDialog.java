/*
 * Chooser dialog offering camera, album or cancel. The constructor inflates the layout and routes
 * all three buttons to onClick. show or showAtBottom must run before dismiss has anything to
 * close. A click dismisses the dialog first, then requests storage permissions for camera or
 * album, passing a callback that calls takePhoto2 or chooseFromAlbum on grant. Each public method
 * first asks the patch proxy and returns early, or with its result, when the proxy says the call
 * is supported.
 */
package com.cyrotec.app.mass.user.util;

import com.cyrotec.app.mass.user.R;
import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 选择照片方式
 */
public class TakePhotoDialog implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class, which uses it to decide whether a
     * patched body runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to show the dialog and to start the camera or album; for a plugin wrapper it holds the
     * inner activity.
     */
    private Activity activity;
    /**
     * Null until show runs; dismiss checks for this.
     */
    private DialogPlus dialog;
    private final View contentView;


    public static TakePhotoDialog create(Activity activity) {
        // When the proxy supports this call, its result is returned instead of a new instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8182,
                new Class[]{Activity.class}, TakePhotoDialog.class);
        if (result.isSupported) {
            return (TakePhotoDialog) result.result;
        } else {
            return new TakePhotoDialog(activity);
        }
    }

    private TakePhotoDialog(Activity activity) {
        // A YmtPluginActivity is unwrapped through getActivity so the dialog and the photo manager
        // get the inner activity.
        this.activity = activity instanceof YmtPluginActivity ?
                ((YmtPluginActivity) activity).getActivity() : activity;
        // Inflation uses the activity as passed, not the unwrapped one. The null root leaves the
        // view unattached until DialogHelper shows it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.ymt_dialog_take_photo, null);
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_photo_album).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    public TakePhotoDialog show(DialogPlus.Gravity gravity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gravity}, this, changeQuickRedirect, false, 8183,
                new Class[]{DialogPlus.Gravity.class}, TakePhotoDialog.class);
        if (result.isSupported) {
            return (TakePhotoDialog) result.result;
        }
        // Each call replaces the stored dialog, so dismiss closes only the most recently shown
        // one.
        dialog = DialogHelper.showDialog(activity, contentView, gravity);
        return this;
    }

    public TakePhotoDialog showAtBottom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8184, new Class[0],
                TakePhotoDialog.class);
        if (result.isSupported) {
            return (TakePhotoDialog) result.result;
        }
        return show(DialogPlus.Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Click tracking runs before this check, so a click is recorded even when a patch takes
        // over.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8185, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/user/util/TakePhotoDialog");
        // Dismissing before the switch closes the sheet for every button, cancel included, before
        // any permission prompt appears.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_take_photo:
                // Both storage permissions are requested; the camera starts only if the callback
                // reports a grant.
                PermissionPluglnUtil.getInstance().setDeniedTips("请在“权限”设置中开启读写权限，您才可以打开相册。")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).request(new TakePhotoDialog$1(this));
                break;
            case R.id.tv_photo_album:
                PermissionPluglnUtil.getInstance().setDeniedTips("请在“权限”设置中开启读写权限，您才可以选择相册。")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).request(new TakePhotoDialog$2(this));
                break;
            case R.id.tv_cancel:
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8186, new Class[0], void.class).isSupported) {
            return;
        }
        // Does nothing when show never ran or the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 拍照
     */

    public void takePhoto2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8187, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs only from the permission callback after a grant.
        TakePhotoManager.getInstance().takePhoto(activity);
    }

    /**
     * 从相册选取照片
     */

    public void chooseFromAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8188, new Class[0], void.class).isSupported) {
            return;
        }
        // Reached through the album callback once permissions are granted.
        TakePhotoManager.getInstance().phoneAlbum(activity);
    }
}
