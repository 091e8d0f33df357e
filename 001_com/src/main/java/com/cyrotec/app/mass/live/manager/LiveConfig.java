/*
 * Static helpers for the live screens: an integer lookup in the remote live configuration and a
 * user card popup for a chosen user in a given live. showUserCard starts the flow by showing a
 * progress dialog and fetching the user's card; showUserOpDialog then builds a popup with three
 * actions: follow, invite to link through LiveManager, and mute through a blacklist request. Every
 * path that ends the card fetch or a mute request dismisses the progress dialog first, so no
 * spinner stays open after an error or a bad status. The current activity and page are read from
 * the app singleton at the moment each step runs.
 */
package com.cyrotec.app.mass.live.manager;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.SimpleCard;
import com.cyrotec.app.mass.live.view.PopupUserOpView;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 直播相关的一些配置
 */
public class LiveConfig {
    /**
     * Reads key from the JSON object stored under "ymt_live_config"; defautlValue comes back when
     * that object is null, lacks the key, or reading throws. If the key exists but holds a
     * non-numeric value such as "abc", org.json's optInt returns 0 instead of defautlValue.
     */
    public static int getIntConfig(String key, int defautlValue) {
        try {
            JSONObject jsonObj = UniversalConfigManager.getInstance().getYmtConfigJsonObj("ymt_live_config");
            if (jsonObj != null && jsonObj.has(key)) {
                return jsonObj.optInt(key);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/live/manager/LiveConfig");
            e.printStackTrace();
        }
        return defautlValue;
    }

    /**
     * Returns at once; the popup appears later from the response callback, and both ids pass
     * unchanged to the popup's actions.
     */
    public static void showUserCard(final long userId, final long liveId) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        // Callbacks run on the Android main thread because both touch dialogs; a failed fetch only
        // closes the progress dialog and shows nothing else.
        RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage()).fetch(new LiveApi.SimpleCardRequest(userId)).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showUserOpDialog(userId, liveId, response), error -> DialogHelper.dismissDialog());
    }

    private static void showUserOpDialog(final long userId, final long liveId, final LiveApi.SimpleCardResponse response) {
        // Dismissing before the status check closes the spinner from showUserCard even when no
        // card is shown.
        DialogHelper.dismissDialog();
        // A null response or an error status ends the flow silently, with no toast.
        if (response == null || response.isStatusError()) return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        SimpleCard data = response.data;
        String avatarUrl = data.portrait;
        String name = data.display_name;
        String address = data.address;
        String mainProduct = data.business_scope;
        // An already followed user gets the followed label and a null listener; otherwise the
        // button reads as a follow action and the listener below adds the user.
        String actionName = data.has_collect ? "已关注" : "加关注";
        View.OnClickListener listener = data.has_collect ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double click check comes before the instrumentation enter call, so an
                // ignored click never leaves an enter without its exit; it is keyed by this
                // listener's hashCode.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/manager/LiveConfig$3");
                // Adds userId with the card's display name; the callback shows a centered success
                // toast, or a retry message on failure. The page's api tag is read at click time,
                // not when the popup was built.
                PluginWorkHelper.addInPhoneBook(userId, response.data.display_name, new SimpleEventCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean bSuccess) {
                        if (bSuccess) {
                            ToastUtil.showInCenter("已关注");
                        } else {
                            ToastUtil.showInCenter("关注失败，请重试");
                        }
                    }
                }, "", BaseYMTApp.getInstance().getCurrentPage().getApiTag());
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // Labels and listeners come in pairs: follow with a listener that may be null, invite to
        // link, then mute.
        PopupUserOpView.PopupUserOpBuild.showDialog(activity,
                avatarUrl,
                userId,
                name,
                address,
                mainProduct,
                actionName,
                listener,
                "邀请连麦",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/live/manager/LiveConfig$1");
                        // Uses the userId and liveId captured when showUserCard was called.
                        LiveManager.inviteLink(userId,liveId);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                },
                "禁言",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/live/manager/LiveConfig$2");
                        // This progress dialog is closed by whichever of the four handlers below
                        // receives the result.
                        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());

                        // When linkRole is 1 the mute goes through the manager request, which also
                        // carries LiveManager.lastLinkTime; any other value sends a plain
                        // blacklist request with userId as a string and the literal "live".
                        if (LiveManager.linkRole == 1) {
                            RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage()).fetch(new LiveApi.ManagerAddBlackListRequest(LiveManager.lastLinkTime, userId))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> onManagerBlackListResponse(response), error -> onManagerBlackListError(error));
                        } else {
                            RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage()).fetch(new LiveApi.AddBlackListRequest("" + userId, "live"))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> onBlackListResponse(response), error -> onBlackListError(error));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    // A network error only closes the dialog; unlike an error status, it shows no
                    // failure toast.
                    private void onManagerBlackListError(Throwable error) {
                        DialogHelper.dismissDialog();
                    }

                    // A null response or error status shows the retry toast; anything else shows
                    // the success toast.
                    private void onManagerBlackListResponse(LiveApi.ManagerAddBlackListResponse response) {
                        DialogHelper.dismissDialog();
                        if (response == null || response.isStatusError()) {
                            ToastUtil.showInCenter("禁言失败，请重试");
                        } else {
                            ToastUtil.showInCenter("禁言成功");
                        }
                    }

                    // Same as the manager error path: closes the dialog without any toast.
                    private void onBlackListError(Throwable error) {
                        DialogHelper.dismissDialog();
                    }

                    // Mirrors onManagerBlackListResponse for the plain blacklist response type.
                    private void onBlackListResponse(LiveApi.AddBlackListResponse response) {
                        DialogHelper.dismissDialog();
                        if (response == null || response.isStatusError()) {
                            ToastUtil.showInCenter("禁言失败，请重试");
                        } else {
                            ToastUtil.showInCenter("禁言成功");
                        }
                    }
                }, false);
    }

}
