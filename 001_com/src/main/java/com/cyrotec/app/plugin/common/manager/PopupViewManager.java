/*
 * Turns server-described popups into dialogs, floating windows and drawers on whichever activity
 * is current, and turns each popup link's action code into click handlers. Popup JSON arrives
 * through onPopup, which receives the SHOW_COMMON_POUP event. It is parsed, passed through the
 * popUpCheck frequency limits, and handed to show(), which switches on show_type to pick a
 * builder; showPopupView calls show() directly on the UI thread. Link action codes (0 stat only, 1
 * finish page, 2 jump, 3 jump and finish) become View or DialogInterface listeners that record
 * statistics, route through PluginWorkHelper.jump and can report the click back to the server. One
 * weakly referenced "tracked" dialog, shared by the show paths and the advert path, keeps a second
 * popup from opening while it is visible. The singleton's constructor binds it to RxEvents and
 * loads the config_popups list from the client config.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.CommonPopUpLimitPrefrences;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.RequestCallbackApi;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.ConfigPopUp;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.plugin.common.ui.dialog.Dialog423Build;
import com.cyrotec.app.plugin.common.ui.dialog.Dialog424Build;
import com.cyrotec.app.plugin.common.ui.dialog.HotSearchDialogBuild;
import com.cyrotec.app.plugin.common.ui.dialog.KouBeiDialogBuild;
import com.cyrotec.app.plugin.common.ui.dialog.SupplyAbilityDialogBuild;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.ui.popup.AssessRenewalPopup;
import com.cyrotec.app.plugin.common.ui.popup.SmallCountPayPopUp;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BottomDrawerPopUp;
import com.cyrotec.app.plugin.common.view.CommonPopupView;
import com.cyrotec.app.plugin.common.view.ComplainDialog;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.plugin.common.view.OrderPopUpDialog;
import com.cyrotec.app.plugin.common.view.PopupMultiPublishDialog;
import com.cyrotec.app.plugin.common.view.PopupNotify;
import com.cyrotec.app.plugin.common.view.PopupViewAdvertV2;
import com.cyrotec.app.plugin.common.view.PopupViewBottomFloatCallWindow;
import com.cyrotec.app.plugin.common.view.PopupViewConfirmDialog;
import com.cyrotec.app.plugin.common.view.PopupViewFloatCallWindow;
import com.cyrotec.app.plugin.common.view.PopupViewFloatWindow;
import com.cyrotec.app.plugin.common.view.PopupViewImage;
import com.cyrotec.app.plugin.common.view.PopupViewLinkDialog;
import com.cyrotec.app.plugin.common.view.PopupViewNewUserConfirmDialog;
import com.cyrotec.app.plugin.common.view.PopupWebViewShareDialog;
import com.cyrotec.app.plugin.common.view.QualityMatchBuyerEntryDialog;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 弹窗管理
 */
@NBSInstrumented
public class PopupViewManager {

    /**
     * show_type for the complaint dialog: show() parses title as the order id and sub_title as the
     * trade type, and casts content to the seller uid String.
     */
    private static final int POPUP_COMPLAIN_DIALOG = 406;
    /**
     * 15 * 60 * 1000 = 900000 ms. requestAdvertPop skips a request when less than this has passed
     * since refreshPopTime last stamped the same popup id.
     */
    public static final int ADVERT_DURATION = 15 * 60 * 1000;
    /**
     * show_type for the order dialog. content is cast to String and passed as the click action,
     * and the links are passed through unchanged.
     */
    private static final int POPUP_ORDER_DIALOG = 407;

    // flutter安全提示
    public static final int POPUP_SPECIFIC_TYPE_FLUTTER_SAFET = 417;

    // 处理popup规则动作
    private static final int ACTION_STAT_ONLY = 0;
    /**
     * Action 1: the handler finishes an activity. The View builders finish the one captured when
     * the listener was built; the stat-only dialog variants finish whatever activity is current at
     * click time.
     */
    private static final int ACTION_FINISH_PAGE = 1;
    /**
     * Action 2: the handler opens the link's target_url through PluginWorkHelper.jump and leaves
     * the page open.
     */
    private static final int ACTION_JUMP = 2;
    /**
     * Action 3: jump then finish. The View-listener builders also post
     * notify_popup_visible_changed=false as soon as such a listener is built, before any click.
     */
    private static final int ACTION_JUMP_AND_FINISH = 3;

    /**
     * Sub-action sent by sendRequestCallback when the popup is closed through a listener built for
     * a null link (the close or cancel path).
     */
    private static final String CLOSE_ACTION = "close";
    /**
     * Sent by sendRequestCallback for every link click, whatever that link's action code is, as
     * long as callbacks are enabled for the popup.
     */
    private static final String JUMP_ACTION = "jump";

    /**
     * In type 200 the first link's text may hold two parts, as in "OK&&Remove". Only a split into
     * exactly two parts is used, and the first part becomes the positive button title.
     */
    private static final String TEXT_SEPARATOR = "&&";
    private static final String SHOW_UPDATE_POPUP_TAG = "show_update_popup";
    public static final String POPUP_UPDATE_DIALOG = "update_dialog";
    public static final String MAIN_PAGE_AD = "main_page_ad";
    public static final String SEARCH_SUPPLY_AD = "search_supply_ad";
    public static final String SELLER_PAGE_AD = "seller_page_ad";

    public static final String POPUP_CLIENT_BUILD_ADVERT = "popup_advert";
    /**
     * RxEvents tag that onPopup subscribes to. show() also posts the parsed entity on this tag
     * before it builds any view.
     */
    public static final String SHOW_COMMON_POUP = "SHOW_COMMON_POUP";
    // 小额支付弹窗
    public static final int POPUP_SMALL_COUNT = 421;

    /**
     * List parsed from client_config.config_popups. It stays null until the constructor's pipeline
     * finishes, and also when that key is absent or its array is empty.
     */
    private List<ConfigPopUp> configPopups;

    /**
     * The single shared instance, created lazily by getInstance.
     */
    public static PopupViewManager mInstance;

    /**
     * Hash of the activity on which showPopupView last ran show(). Together with the tracked
     * dialog it stops a duplicate popup on the same activity. It is 0 before the first show.
     */
    @Nullable
    private int lastActivityHash;

    /**
     * show_type for the two-button Popup_6_1 layout built by showPopup61.
     */
    public static final int POPUP_COMMON_TYPE_POPUP_6_1 = 601;

    private PopupViewManager() {
        RxEvents.getInstance().binding(this);
        // just() evaluates UniversalConfigManager.getInstance() on the calling thread. Because
        // observeOn(mainThread) comes before the map steps, the JSON lookups and the list parsing
        // run on the main thread. Either filter ends the chain without action when client_config
        // lacks config_popups or the array is empty, and in that case configPopups keeps its
        // previous value.
        Observable.just(UniversalConfigManager.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(universalConfigManager -> getClientConfigJson(universalConfigManager))
                .filter(jsonObject -> hasConfigPopups(jsonObject))
                .map(jsonObject -> getConfigPopupsArray(jsonObject))
                .filter(jsonArray -> hasPopupArray(jsonArray))
                .subscribe(jsonArray -> parseConfigPopups(jsonArray));
    }

    /**
     * Intent extra key for the SHOW_BUY_HINT broadcast. Its value is the simple class name of the
     * activity current when type 404 is shown.
     */
    public static final String PAGE_FROM = "page_from";
    /**
     * Action of the local broadcast that show() sends for show_type 404 through
     * LocalBroadcastManager.
     */
    public static final String SHOW_BUY_HINT = "com.cyrotec.app.mass.SHOW_BUY_HINT";

    /**
     * The one tracked popup. A weak reference lets the singleton hold it without keeping the
     * dialog or its activity alive. It is set by the advert popup and by several show_type cases,
     * and cleared by dismiss listeners or when show() fails. Readers must check get() != null and
     * isShowing() before treating it as visible.
     */
    public WeakReference<Dialog> dialogWeakReference;

    /**
     * Reads the "client_config" object from the universal config. A null result is filtered out by
     * hasConfigPopups.
     */
    private static JSONObject getClientConfigJson(UniversalConfigManager universalConfigManager) {
        return universalConfigManager.getYmtConfigJsonObj("client_config");
    }

    /**
     * Returns a boxed Boolean for the RxJava filter. It is true only for a non-null object that
     * has a config_popups key, even if that key's value is not an array.
     */
    private static Boolean hasConfigPopups(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.has("config_popups");
    }

    /**
     * optJSONArray returns null when the value is missing or is not an array, and hasPopupArray
     * then stops the chain.
     */
    private static JSONArray getConfigPopupsArray(JSONObject jsonObject) {
        return jsonObject.optJSONArray("config_popups");
    }

    /**
     * Passes only a non-null array with at least one element, so an empty [] leaves configPopups
     * untouched.
     */
    private static Boolean hasPopupArray(JSONArray jsonArray) {
        return jsonArray != null && jsonArray.length() > 0;
    }

    /**
     * Serializes the array back to a string and maps it to ConfigPopUp objects, replacing the
     * whole list at once.
     */
    private void parseConfigPopups(JSONArray jsonArray) {
        configPopups = JsonHelper.jsonToList(jsonArray.toString(), ConfigPopUp[].class);
    }

    /**
     * Target of the one-second retry in onPopup. It re-enters onPopup, which checks the current
     * page again, so while the main activity stays current the same model keeps being rescheduled
     * every second.
     */
    private void delayedOnPopup(String model) {
        onPopup(model);
    }

    /**
     * Creates the instance on first call, which also runs the constructor's RxEvents binding and
     * config load. Later calls return the stored instance.
     */
    public static PopupViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new PopupViewManager();
        }
        return mInstance;
    }

    /**
     * Filter step in onPopup. Because popUpCheck records a display when it passes, any entity that
     * passes this filter has already been counted as shown before show() runs.
     */
    private Boolean checkPopupEntity(CommonPopupEntity it) {
        return it != null && it.pop_payload != null && popUpCheck(it.pop_payload);
    }

    /*错误信息*/
    private static void showPopupError(String model, Throwable throwable) {
        // An app id below 2 gets a toast with the raw model text so the bad payload is visible.
        // Any other app id only writes the stack trace to a warning-level log.
        if (BaseYMTApp.getInstance().getAppId() < 2) {
            ToastUtil.show("弹框数据格式错误，无法弹出\n" + model);
        } else {
            com.tencent.mars.xlog.Log.w("throwable", Log.getStackTraceString(throwable));
        }
    }

    /*广告加载回调*/
    private void onAdvertLoaded(WeakReference<Activity> weakReference, String popUpId, List<AdMateriel> components) {
        // Drops the result when the activity has been collected or the ad list is empty. Only the
        // first material is shown, and the rest of the list is ignored.
        if (weakReference != null && weakReference.get() != null && !ListUtil.isEmpty(components)) {
            showAdvertPopup(weakReference.get(), components.get(0), popUpId);
        }
    }

    /**
     * Dismiss listener installed by show(). Clearing the reference lets the next popup pass the
     * "tracked dialog is showing" checks.
     */
    private void onImageDialogDismiss(DialogInterface dialog) {
        dialogWeakReference = null;
    }

    /*finish 广告*/
    private void onAdvertDialogDismiss(DialogInterface dialogInterface) {
        // Dismiss listener for the advert popup. Clearing the reference lets a later advert or
        // common popup open.
        this.dialogWeakReference = null;
    }

    public void onDissMiss(String model) {
    }

    /**
     * Reports a popup action by routing an internal action URL that carries only the popup id.
     * crmPopupStat builds the same URL with optional type parameters. The image dialog's confirm
     * uses this one.
     */
    private static void jumpPopupStatistics(String id) {
        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.ymt_main/popup_statistics?id=" + id);
    }

    /**
     * Builds Popup_1 with the payload title, the first link's text as subtitle, and that link's
     * listener. It needs links to hold at least one entry because it reads index 0 without a size
     * check.
     */
    @Deprecated
    private void showLegacyPopup1(CommonPopupEntity entity) {
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link = entity.pop_payload.links.get(0);
            // buildPopupClickListener returns null for an unknown action code, which leaves the
            // button without a listener.
            showPopup_1(activity, entity.pop_payload.title, link.text, buildPopupClickListener(activity, link, entity.pop_payload.id), entity.pop_payload.cancelable);
        }
    }

    /**
     * Builds the two-button Popup_2. The first link is the left button and the second is the
     * right, so links must hold at least two entries.
     */
    @Deprecated
    private void showLegacyPopup2(CommonPopupEntity entity) {
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link1 = entity.pop_payload.links.get(0);
            CommonPopupEntity.PopPayloadLinkEntity link2 = entity.pop_payload.links.get(1);
            showPopup_2(activity, entity.pop_payload.title, entity.pop_payload.sub_title,
                    link1.text, buildPopupClickListener(activity, link1, entity.pop_payload.id),
                    link2.text, buildPopupClickListener(activity, link2, entity.pop_payload.id),
                    entity.pop_payload.cancelable);
        }
    }


    /**
     * Same input shape as showLegacyPopup2, built into the Popup_3 layout: two links read by
     * index, left then right.
     */
    @Deprecated
    private void showLegacyPopup3(CommonPopupEntity entity) {
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link1 = entity.pop_payload.links.get(0);
            CommonPopupEntity.PopPayloadLinkEntity link2 = entity.pop_payload.links.get(1);
            showPopup_3(activity, entity.pop_payload.title, entity.pop_payload.sub_title,
                    link1.text, buildPopupClickListener(activity, link1, entity.pop_payload.id),
                    link2.text, buildPopupClickListener(activity, link2, entity.pop_payload.id),
                    entity.pop_payload.cancelable);
        }
    }


    /**
     * Requires at least two links. A null element at either index gives an empty button title,
     * because showPopup_6_1 turns null text into "", and a null listener.
     */
    private void showPopup61(CommonPopupEntity entity) {
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null && entity.pop_payload.links.size() > 1) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link1 = entity.pop_payload.links.get(0);
            CommonPopupEntity.PopPayloadLinkEntity link2 = entity.pop_payload.links.get(1);
            showPopup_6_1(activity, entity.pop_payload.title, entity.pop_payload.sub_title,
                    link1 == null ? null : link1.text,
                    link1 == null ? null : buildPopupClickListener(activity, link1, entity.pop_payload.id),
                    link2 == null ? null : link2.text,
                    link2 == null ? null : buildPopupClickListener(activity, link2, entity.pop_payload.id),
                    entity.pop_payload.cancelable);
        }
    }

    /**
     * Public entry for Popup_5_1, which also shows content_url. The first link is required. The
     * second is optional, and when it is missing its title and listener are passed as null.
     */
    public void doShowPopup5_1(CommonPopupEntity entity) {
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link1 = entity.pop_payload.links.get(0);
            CommonPopupEntity.PopPayloadLinkEntity link2 = null;
            if (entity.pop_payload.links.size() > 1) {
                link2 = entity.pop_payload.links.get(1);
            }
            CommonPopupView.Popup_5_1.show(activity, entity.pop_payload.content_url, entity.pop_payload.title, entity.pop_payload.sub_title,
                    link1.text,
                    buildPopupClickListener(activity, link1, entity.pop_payload.id),
                    link2 == null ? null : link2.text,
                    link2 == null ? null : buildPopupClickListener(activity, link2, entity.pop_payload.id),
                    entity.pop_payload.cancelable
            );
        }
    }

    /**
     * Same handling as doShowPopup5_1 for the Popup_5 layout. Both buttons use plain statistics
     * listeners without the CRM report.
     */
    private void showPopup5(CommonPopupEntity entity) {
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link1 = entity.pop_payload.links.get(0);
            CommonPopupEntity.PopPayloadLinkEntity link2 = null;
            if (entity.pop_payload.links.size() > 1) {
                link2 = entity.pop_payload.links.get(1);
            }
            CommonPopupView.Popup_5.show(activity, entity.pop_payload.content_url, entity.pop_payload.title, entity.pop_payload.sub_title,
                    link1.text,
                    buildPopupClickListener(activity, link1, entity.pop_payload.id),
                    link2 == null ? null : link2.text,
                    link2 == null ? null : buildPopupClickListener(activity, link2, entity.pop_payload.id),
                    entity.pop_payload.cancelable
            );
        }
    }

    /**
     * Used for show_type 211. The first link gets a CRM listener (buildActionListener, which
     * reports master and sub types), while the optional second link only gets plain statistics.
     */
    private void showPopup7(CommonPopupEntity entity) {
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link1 = entity.pop_payload.links.get(0);
            CommonPopupEntity.PopPayloadLinkEntity link2 = null;
            if (entity.pop_payload.links.size() > 1) {
                link2 = entity.pop_payload.links.get(1);
            }
            CommonPopupView.Popup_7.show(activity, entity.pop_payload.content_url, entity.pop_payload.title, entity.pop_payload.sub_title,
                    link1.text,
                    buildActionListener(activity, link1, entity.pop_payload.id,
                            entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType),
                    link2 == null ? null : link2.text,
                    link2 == null ? null : buildPopupClickListener(activity, link2, entity.pop_payload.id),
                    entity.pop_payload.cancelable
            );
        }
    }


    /**
     * Shows a loaded advert unless the tracked dialog is still visible, so an advert never stacks
     * on another tracked popup.
     */
    private void showAdvertPopup(Activity activity, AdMateriel adMateriel, String popUpId) {
        if (dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().isShowing()) {
            return;
        }
        if (adMateriel == null) {
            return;
        }
        // The 15-minute window starts here, before the image has loaded, so a failed image load
        // still suppresses requests for that popup id.
        refreshPopTime(popUpId);
        // Exposure is sent once per AdMateriel object. isTracked is set after the dialog is
        // created, so showing the same object again does not re-send it.
        if (!adMateriel.isTracked) {
            AdvertTrackUtil.getInstance().sendTrackWithDuration(adMateriel.getAd_id(), 1, adMateriel.attr, 0L);
        }
        PopupViewAdvertV2 advertPopup = new PopupViewAdvertV2(activity, adMateriel);
        advertPopup.setCanceledOnTouchOutside(false);//设置弹窗之外的地方不可点击，使用backpressed取消弹窗
        // Display waits until the image has loaded. The dismiss listener and the tracked reference
        // are attached right after this call.
        advertPopup.showWhenLoaded();
        advertPopup.setOnDismissListener(dialog -> onAdvertDialogDismiss(dialog));
        dialogWeakReference = new WeakReference<>(advertPopup);
        adMateriel.isTracked = true;
    }

    @Deprecated
    private void showNotifyPopup(CommonPopupEntity entity) {
        // Shows only when title and sub_title are both non-empty and links is non-null. entity
        // itself is not checked, so callers must pass a non-null entity.
        if (entity.pop_payload != null
                && !TextUtils.isEmpty(entity.pop_payload.title) && !TextUtils.isEmpty(entity.pop_payload.sub_title)
                && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            new PopupNotify(activity, entity.pop_payload.title, entity.pop_payload.sub_title,
                    entity.pop_payload.links)
                    .show();
        }
    }

    /**
     * Delegates display to a route handled elsewhere: the entity travels as the "PopupEntity"
     * extra of an Intent with action "safet_flutter_action", executed through YmtRouter.
     */
    private void showFlutterSafetyPopup(CommonPopupEntity entity) {
        if (entity.pop_payload == null) return;
        Intent intent = new Intent("safet_flutter_action");
        intent.putExtra("PopupEntity", entity);
        YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.flutter", intent);
    }


    /*多发布弹窗*/
    private void showMultiPublishPopup(CommonPopupEntity entity) {
        // Same preconditions as showNotifyPopup. The dialog receives the whole links list and
        // attaches its own button handling, so no listener is built here.
        if (entity.pop_payload != null
                && !TextUtils.isEmpty(entity.pop_payload.title) && !TextUtils.isEmpty(entity.pop_payload.sub_title)
                && entity.pop_payload.links != null) {
            new PopupMultiPublishDialog(BaseYMTApp.getInstance().getCurrentActivity(), entity.pop_payload.title, entity.pop_payload.sub_title,
                    entity.pop_payload.links)
                    .show();
        }
    }


    /**
     * Needs a payload with a non-empty title and non-null links. The click handler only records
     * the CRM statistic, and whatever else the popup does on click is up to SmallCountPayPopUp.
     */
    private void showSmallCountPayPopup(CommonPopupEntity entity) {
        if (entity.pop_payload != null
                && !TextUtils.isEmpty(entity.pop_payload.title) && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            new SmallCountPayPopUp(activity)
                    .setData(entity)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // XClickUtil is keyed by this listener's hash. A rapid second tap
                            // returns before the instrumentation hooks and the statistic run.
                            if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(view);
                            LocalLog.log(view, "com/cyrotec/app/plugin/common/manager/PopupViewManager$10");
                            crmPopupStat(entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }).show();
        }
    }


    /**
     * When either CRM type is empty the confirm listener records only plain statistics and uses an
     * empty related id. Otherwise it also reports the CRM types. With no links the dialog still
     * opens, but confirm does nothing.
     */
    public void showPopup423(CommonPopupEntity entity) {
        if (entity.pop_payload == null) return;
        View.OnClickListener listener = null;
        if (!ListUtil.isEmpty(entity.pop_payload.links)) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link = entity.pop_payload.links.get(0);
            listener = TextUtils.isEmpty(entity.pop_payload.popupMasterType) || TextUtils.isEmpty(entity.pop_payload.popupSubType) ?
                    buildPopupClickListener(activity, link, "") :
                    buildActionListener(activity, link, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
            // Written into the payload before setData so the dialog reads it. A first link with
            // empty text falls back to "确认".
            entity.pop_payload.third_title = TextUtils.isEmpty(link.text) ? "确认" : link.text;
        }

        // Effectively-final copy so the lambda can capture a listener that was assigned
        // conditionally.
        View.OnClickListener finalListener = listener;
        new Dialog423Build(BaseYMTApp.getInstance().getCurrentActivity())
                .setData(entity.pop_payload)
                .setOnConfirmListener(view -> {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    if (finalListener != null) {
                        finalListener.onClick(view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                })
                .show();
    }

    /**
     * Same listener choice as showPopup423, but the listener goes to the builder directly and may
     * be null. third_title is not set here.
     */
    public void showPopup424(CommonPopupEntity entity) {
        if (entity.pop_payload == null) return;
        View.OnClickListener listener = null;
        if (!ListUtil.isEmpty(entity.pop_payload.links)) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link = entity.pop_payload.links.get(0);
            listener = TextUtils.isEmpty(entity.pop_payload.popupMasterType) || TextUtils.isEmpty(entity.pop_payload.popupSubType) ?
                    buildPopupClickListener(activity, link, "") :
                    buildActionListener(activity, link, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
        }
        new Dialog424Build(BaseYMTApp.getInstance().getCurrentActivity())
                .setData(entity.pop_payload)
                .setOnConfirmListener(listener)
                .show();
    }

    private void showDialog205(CommonPopupEntity entity) {
        // Refuses null or empty links, so links.get(0) below is always in range. A null element
        // still gives a button with null text and no listener.
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null || entity.pop_payload.links.isEmpty())
            return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        CommonPopupEntity.PopPayloadLinkEntity linkEntity = entity.pop_payload.links.get(0);
        YMTDialogUtil.showDialog_205(activity,
                entity.pop_payload.title,
                entity.pop_payload.sub_title,
                linkEntity == null ? null : linkEntity.text,
                linkEntity == null ? null : buildActionListener(activity, linkEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType));

    }

    /**
     * Builds a dialog with one CRM button and an optional second, plain-statistics button. The
     * boolean argument tells the dialog whether a second link exists, and content_url goes last.
     */
    private void showDialog207(CommonPopupEntity entity) {
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null)
            return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        CommonPopupEntity.PopPayloadLinkEntity firstEntity = entity.pop_payload.links.get(0);
        CommonPopupEntity.PopPayloadLinkEntity secondEntity = null;
        if (entity.pop_payload.links.size() > 1) {
            secondEntity = entity.pop_payload.links.get(1);
        }
        YMTDialogUtil.showDialog_207(activity,
                entity.pop_payload.title,
                entity.pop_payload.sub_title,
                firstEntity == null ? null : firstEntity.text,
                firstEntity == null ? null : buildActionListener(activity, firstEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType),
                secondEntity != null,
                secondEntity == null ? null : buildPopupClickListener(activity, secondEntity, entity.pop_payload.id),
                entity.pop_payload.content_url);
    }

    private void showDialog209(CommonPopupEntity entity) {
        CommonPopupEntity.PopPayloadEntity payload = entity.pop_payload;
        // Requires non-empty title, sub_title and links. The confirm text stays "" when the first
        // link or its text is missing.
        if (payload == null || TextUtils.isEmpty(payload.title) || TextUtils.isEmpty(payload.sub_title) || ListUtil.isEmpty(payload.links))
            return;

        String confirmText = "";
        if (payload.links != null && payload.links.size() >= 1 && payload.links.get(0) != null
                && !TextUtils.isEmpty(payload.links.get(0).text)) {
            confirmText = payload.links.get(0).text;
        }
        YMTDialogUtil.showDialog_209(BaseYMTApp.getInstance().getCurrentActivity(), payload.title, payload.sub_title, confirmText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/plugin/common/manager/PopupViewManager$11");
                        // The confirm click only opens the first link's target_url when it is
                        // non-empty. This type records no statistics and ignores the link's action
                        // code.
                        if (payload.links != null && payload.links.size() >= 1) {
                            CommonPopupEntity.PopPayloadLinkEntity link = payload.links.get(0);
                            if (link != null && !TextUtils.isEmpty(link.target_url)) {
                                PluginWorkHelper.jump(link.target_url);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    private void showDialog210(CommonPopupEntity entity) {
        // Needs at least two links. The first link gets a CRM listener and the second a plain one.
        // The popup id is passed too, which show_type 415 also relies on.
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null || entity.pop_payload.links.size() <= 1)
            return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        CommonPopupEntity.PopPayloadLinkEntity firstEntity = entity.pop_payload.links.get(0);
        CommonPopupEntity.PopPayloadLinkEntity secondEntity = entity.pop_payload.links.get(1);
        YMTDialogUtil.showDialog_210(activity,
                entity.pop_payload.title,
                firstEntity == null ? null : firstEntity.text,
                firstEntity == null ? null : buildActionListener(activity, firstEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType),
                secondEntity == null ? null : secondEntity.text,
                secondEntity == null ? null : buildPopupClickListener(activity, secondEntity, entity.pop_payload.id),
                entity.pop_payload.content_url,
                entity.pop_payload.id);
    }

    /**
     * Same two-link rule as showDialog210. content is turned into body text with toString, so a
     * JSON object or number arrives as its string form.
     */
    private void showDialog212(CommonPopupEntity entity) {
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null || entity.pop_payload.links.size() <= 1)
            return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        CommonPopupEntity.PopPayloadLinkEntity firstEntity = entity.pop_payload.links.get(0);
        CommonPopupEntity.PopPayloadLinkEntity secondEntity = entity.pop_payload.links.get(1);
        Object content = entity.pop_payload.content;
        YMTDialogUtil.showDialog_212(activity,
                entity.pop_payload.title,
                entity.pop_payload.sub_title,
                content == null ? null : content.toString(),
                firstEntity == null ? null : firstEntity.text,
                firstEntity == null ? null : buildActionListener(activity, firstEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType),
                secondEntity == null ? null : secondEntity.text,
                secondEntity == null ? null : buildPopupClickListener(activity, secondEntity, entity.pop_payload.id),
                entity.pop_payload.content_url,
                entity.pop_payload.id);
    }

    private void showDialog213(CommonPopupEntity entity) {
        // Rejects null or empty links. Only the first link is used, and it gets a CRM listener.
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null || entity.pop_payload.links.size() == 0)
            return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        CommonPopupEntity.PopPayloadLinkEntity linkEntity = entity.pop_payload.links.get(0);
        YMTDialogUtil.showDialog_213(activity,
                entity.pop_payload.title,
                entity.pop_payload.sub_title,
                linkEntity == null ? null : linkEntity.text,
                linkEntity == null ? null : buildActionListener(activity, linkEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType));
    }

    /**
     * Only link lists of size 1 or 2 get buttons. With three or more links, firstEntity and
     * secondEntity stay null and the dialog gets no action buttons.
     */
    private void showDialog214(CommonPopupEntity entity) {
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null || entity.pop_payload.links.size() == 0)
            return;

        CommonPopupEntity.PopPayloadLinkEntity firstEntity = null;
        CommonPopupEntity.PopPayloadLinkEntity secondEntity = null;
        if (entity.pop_payload.links.size() == 1) {
            firstEntity = entity.pop_payload.links.get(0);
        } else if (entity.pop_payload.links.size() == 2) {
            firstEntity = entity.pop_payload.links.get(0);
            secondEntity = entity.pop_payload.links.get(1);
        }
        // 关闭按钮只做统计
        CommonPopupEntity.PopPayloadLinkEntity closeEntity = new CommonPopupEntity.PopPayloadLinkEntity();
        closeEntity.text = "关闭";
        closeEntity.action = ACTION_STAT_ONLY;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        String firstText = firstEntity == null ? null : firstEntity.text;
        View.OnClickListener firstListener = firstEntity == null ? null
                : buildActionListener(activity, firstEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
        String secondText = secondEntity == null ? null : secondEntity.text;
        View.OnClickListener secondListener = secondEntity == null ? null
                : buildActionListener(activity, secondEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
        View.OnClickListener closeListener = null;
        if (entity.pop_payload.show_cancel) {
            closeListener = buildActionListener(activity, closeEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
        }
        YMTDialogUtil.showDialog_214(activity,
                entity.pop_payload.title,
                entity.pop_payload.sub_title,
                firstText,
                firstListener,
                secondText,
                secondListener,
                entity.pop_payload.content_url,
                entity.pop_payload.show_horizontal_button,
                entity.pop_payload.show_cancel,
                closeListener,
                entity.pop_payload.top_image_icon,
                entity.pop_payload.top_image_text);
    }

    /**
     * Records the click, jumps, then finishes the activity captured when the listener was built.
     * That may no longer be the current one at click time.
     */
    private static void onJumpFinishClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, Activity activity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        PluginWorkHelper.jump(linkEntity.target_url);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stat-only click: records the button text against the popup id and does nothing else, so
     * closing the dialog is left to the dialog itself.
     */
    private static void onStatOnlyClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Finishes the activity current at click time, not at build time, then records the statistic.
     */
    private static void onFinishStatClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        BaseYMTApp.getInstance().getCurrentActivity().finish();
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Jump first, then the statistic. The page stays open.
     */
    private static void onJumpStatClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(linkEntity.target_url);
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * CRM variant of stat-only: crmPopupStat routes an internal statistics URL, then the plain
     * event is recorded.
     */
    private void onStatCrmClick(String id, String masterType, String subType, CommonPopupEntity.PopPayloadLinkEntity linkEntity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        crmPopupStat(id, masterType, subType);
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Finishes the current activity before the CRM and plain statistics run. Both reports are
     * issued after finish() is called.
     */
    private void onFinishStatCrmClick(String id, String masterType, String subType, CommonPopupEntity.PopPayloadLinkEntity linkEntity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        BaseYMTApp.getInstance().getCurrentActivity().finish();
        crmPopupStat(id, masterType, subType);
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The jump to target_url is issued before the CRM report, so two routes are triggered by one
     * click.
     */
    private void onJumpCrmStatClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, String masterType, String subType, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(linkEntity.target_url);
        crmPopupStat(id, masterType, subType);
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Unlike onJumpFinishClick, this also sends the CRM report before finishing the captured
     * activity.
     */
    private void onJumpFinishCrmClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, String masterType, String subType, Activity activity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        PluginWorkHelper.jump(linkEntity.target_url);
        crmPopupStat(id, masterType, subType);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /*处理popup点击事件（根据action处理）*/
    private View.OnClickListener buildActionListener(Activity activity, CommonPopupEntity.PopPayloadLinkEntity linkEntity,
                                                     @Nullable String id, @Nullable String masterType, @Nullable String subType) {
        View.OnClickListener listener = null;
        // linkEntity must be non-null: its action field is read directly. Callers check for null
        // elements before calling.
        switch (linkEntity.action) {
            case ACTION_STAT_ONLY:
                listener = view -> onStatCrmClick(id, masterType, subType, linkEntity, view);
                break;
            case ACTION_FINISH_PAGE:
                listener = view -> onFinishStatCrmClick(id, masterType, subType, linkEntity, view);
                break;
            case ACTION_JUMP:
                listener = view -> onJumpCrmStatClick(linkEntity, id, masterType, subType, view);
                break;
            case ACTION_JUMP_AND_FINISH:
                listener = view -> onJumpFinishCrmClick(linkEntity, id, masterType, subType, activity, view);
                RxEvents.getInstance().post("notify_popup_visible_changed", Boolean.FALSE);
                break;
            default:
                RxEvents.getInstance().post("notify_popup_visible_changed", Boolean.FALSE);
                break;
        }
        return listener;
    }

    @Nullable
    private View.OnClickListener buildPopupClickListener(Activity activity, CommonPopupEntity.PopPayloadLinkEntity linkEntity, @Nullable String id) {
        View.OnClickListener listener = null;
        switch (linkEntity.action) {
            case ACTION_STAT_ONLY:
                listener = view -> onStatOnlyClick(linkEntity, id, view);
                break;
            case ACTION_FINISH_PAGE:
                listener = view -> onFinishStatClick(linkEntity, id, view);
                break;
            case ACTION_JUMP:
                listener = view -> onJumpStatClick(linkEntity, id, view);
                break;
            case ACTION_JUMP_AND_FINISH:
                listener = view -> onJumpFinishClick(linkEntity, id, activity, view);
                RxEvents.getInstance().post("notify_popup_visible_changed", Boolean.FALSE);
                break;
            default:
                RxEvents.getInstance().post("notify_popup_visible_changed", Boolean.FALSE);
                break;
        }
        return listener;
    }

    /**
     * Jump-and-finish for dialog buttons. It does not dismiss the dialog and relies on finishing
     * the captured activity. Each step checks for a null link, and the server callback runs only
     * when isCallback is set.
     */
    private static void onJumpFinishDialogClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id,
                                                Activity activity, boolean isCallback,
                                                DialogInterface dialog, int which) {
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.target_url)) {
            PluginWorkHelper.jump(linkEntity.target_url);
        }
        if (activity != null) {
            activity.finish();
        }
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /**
     * Jumps before dismissing, then records. Empty text skips the statistic and empty target_url
     * skips the jump.
     */
    private static void onJumpDialogClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, boolean isCallback,
                                          DialogInterface dialog, int which) {
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.target_url)) {
            PluginWorkHelper.jump(linkEntity.target_url);
        }
        dialog.dismiss();
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /**
     * Finishes the current activity and then dismisses the dialog. The statistic and callback
     * follow.
     */
    private static void onFinishDialogClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, boolean isCallback,
                                            DialogInterface dialog, int which) {
        BaseYMTApp.getInstance().getCurrentActivity().finish();
        dialog.dismiss();
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /**
     * Stat-only dialog click: records, dismisses, and reports JUMP_ACTION when callbacks are
     * enabled.
     */
    private static void onLinkDialogClick(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, boolean isCallback, DialogInterface dialog, int which) {
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        dialog.dismiss();
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /**
     * Close path for a missing link. It records "close_media_video", dismisses, sends CLOSE_ACTION
     * when enabled, and posts pop_up_close with an empty payload for other listeners.
     */
    private static void onCloseMediaClick(String id, boolean isCallback, DialogInterface dialog, int which) {
        StatServiceUtil.trackEventWithParams("pop_up", "function", "close_media_video", "related_id", id);
        dialog.dismiss();
        if (isCallback) {
            sendRequestCallback(id, CLOSE_ACTION, "close_media_video");
        }
        RxEvents.getInstance().post("pop_up_close", "");
    }

    /**
     * 同时构建统计和点击事件
     *
     * @param linkEntity 配置
     * @param id         id
     *                   return 返回监听事件
     */
    @Nullable
    private static DialogInterface.OnClickListener buildDialogClickListener(@Nullable CommonPopupEntity.PopPayloadLinkEntity linkEntity, @Nullable String id, boolean isCallback) {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (linkEntity == null) {
            return (dialog, which) -> onCloseMediaClick(id, isCallback, dialog, which);
        }
        int action = linkEntity.action;
        DialogInterface.OnClickListener dialogClickListener = null;
        switch (action) {
            case ACTION_STAT_ONLY:
                dialogClickListener = (dialog, which) -> onLinkDialogClick(linkEntity, id, isCallback, dialog, which);
                break;
            case ACTION_FINISH_PAGE:
                dialogClickListener = (dialog, which) -> onFinishDialogClick(linkEntity, id, isCallback, dialog, which);
                break;
            case ACTION_JUMP:
                dialogClickListener = ((dialog, which) -> onJumpDialogClick(linkEntity, id, isCallback, dialog, which));
                break;
            case ACTION_JUMP_AND_FINISH:
                dialogClickListener = (((dialog, which) -> onJumpFinishDialogClick(linkEntity, id, activity, isCallback, dialog, which)));
                break;
            default:
                break;
        }
        return dialogClickListener;
    }

    /*crm close*/
    private void onCrmCloseDialogClick(String id, String masterType, String subType, boolean isCallback,
                                       DialogInterface dialog, int which) {
        crmPopupStat(id, masterType, subType);
        StatServiceUtil.trackEventWithParams("pop_up", "function", "close_media_video", "related_id", id);
        dialog.dismiss();
        if (isCallback) {
            sendRequestCallback(id, CLOSE_ACTION, "close_media_video");
        }
    }

    /*crm stat only*/
    private void onCrmDialogClick(String id, String masterType, String subtype,
                                  CommonPopupEntity.PopPayloadLinkEntity linkEntity, boolean isCallback,
                                  DialogInterface dialog, int which) {
        crmPopupStat(id, masterType, subtype);
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        dialog.dismiss();
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /*crm finish*/
    private void onFinishStatDialogClick(String id, String masterType, String subType,
                                         CommonPopupEntity.PopPayloadLinkEntity linkEntity, boolean isCallback,
                                         DialogInterface dialog, int which) {
        crmPopupStat(id, masterType, subType);
        BaseYMTApp.getInstance().getCurrentActivity().finish();
        dialog.dismiss();
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /*crm jump*/
    private void onJumpStatDialogClick(String id, String masterType, String subType,
                                       CommonPopupEntity.PopPayloadLinkEntity linkEntity, boolean isCallback,
                                       DialogInterface dialog, int which) {
        crmPopupStat(id, masterType, subType);
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.target_url)) {
            PluginWorkHelper.jump(linkEntity.target_url);
        }
        dialog.dismiss();
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /*crm finish + jump*/
    private void onStatJumpFinishDialogClick(String id, String masterType, String subType,
                                             CommonPopupEntity.PopPayloadLinkEntity linkEntity, Activity activity, boolean isCallback,
                                             DialogInterface dialog, int which) {
        crmPopupStat(id, masterType, subType);
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.text)) {
            StatServiceUtil.trackEventWithParams("pop_up", "function", linkEntity.text, "related_id", id);
        }
        if (linkEntity != null && !TextUtils.isEmpty(linkEntity.target_url)) {
            PluginWorkHelper.jump(linkEntity.target_url);
        }
        if (activity != null) {
            activity.finish();
        }
        if (linkEntity != null && isCallback) {
            sendRequestCallback(id, JUMP_ACTION, linkEntity.text);
        }
    }

    /**
     * 同时构建统计和点击事件，创建crm对应的监听
     *
     * @param linkEntity link的属性
     * @param id         弹窗id
     * @param masterType 首级id
     * @param subType    次级id
     * @return a listener
     */
    @Nullable
    private DialogInterface.OnClickListener buildManagedDialogListener(@Nullable CommonPopupEntity.PopPayloadLinkEntity linkEntity,
                                                                       @Nullable String id, boolean isCallback,
                                                                       @Nullable String masterType, @Nullable String subType) {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (linkEntity == null) {
            return (dialog, which) -> onCrmCloseDialogClick(id, masterType, subType, isCallback, dialog, which);
        }
        int action = linkEntity.action;
        DialogInterface.OnClickListener dialogClickListener = null;
        switch (action) {
            case ACTION_STAT_ONLY:
                dialogClickListener = (dialog, which) -> onCrmDialogClick(id, masterType, subType, linkEntity, isCallback, dialog, which);
                break;
            case ACTION_FINISH_PAGE:
                dialogClickListener = (dialog, which) -> onFinishStatDialogClick(id, masterType, subType, linkEntity, isCallback, dialog, which);
                break;
            case ACTION_JUMP:
                dialogClickListener = ((dialog, which) -> onJumpStatDialogClick(id, masterType, subType, linkEntity, isCallback, dialog, which));
                break;
            case ACTION_JUMP_AND_FINISH:
                dialogClickListener = (((dialog, which) -> onStatJumpFinishDialogClick(id, masterType, subType, linkEntity, activity, isCallback, dialog, which)));
                break;
        }
        return dialogClickListener;
    }

    /*是否可关闭*/
    private boolean isCloseable(CommonPopupEntity entity) {
        if (entity.pop_payload != null && entity.pop_payload.content != null) {
            try {
                JSONObject jsonObject = new JSONObject(entity.pop_payload.content.toString());
                return jsonObject.optBoolean("closeable");
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PopupViewManager");

                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Null button texts become "" so the view never receives null text. Listeners are passed
     * through and may be null.
     */
    public CommonPopupView showPopup_6_1(Activity activity, String title, String subtitle, @Nullable String leftText, @Nullable View.OnClickListener leftClickListener, @Nullable String rightText, @Nullable View.OnClickListener rightClickListener, boolean cancelable) {
        return CommonPopupView.Popup_6_1.show(activity, title, subtitle, leftText == null ? "" : leftText, leftClickListener, rightText == null ? "" : rightText, rightClickListener, cancelable);
    }

    /**
     * Public wrappers that pass their arguments straight to the matching CommonPopupView layout
     * and return the view it created.
     */
    public CommonPopupView showPopup_1(Activity activity, String title, String subtitle, View.OnClickListener listener) {
        return CommonPopupView.Popup_1.show(activity, title, subtitle, listener);
    }

    public CommonPopupView showPopup_1(Activity activity, String title, String subtitle, @Nullable View.OnClickListener listener, boolean cancelable) {
        return CommonPopupView.Popup_1.show(activity, title, subtitle, listener, cancelable);
    }

    public CommonPopupView showPopup_1_2(Activity activity, String title, String subtitle, String content, View.OnClickListener listener) {
        return CommonPopupView.Popup_1_2.show(activity, title, subtitle, content, listener);
    }

    public CommonPopupView showPopup_2(Activity activity, String title, String subtitle, String leftText, @Nullable View.OnClickListener leftClickListener, String rightText, @Nullable View.OnClickListener rightClickListener, boolean cancelable) {
        return CommonPopupView.Popup_2.show(activity, title, subtitle, leftText, leftClickListener, rightText, rightClickListener, cancelable);
    }

    public CommonPopupView showPopup_3(Activity activity, String title, String subtitle, String leftText, @Nullable View.OnClickListener leftClickListener, String rightText, @Nullable View.OnClickListener rightClickListener, boolean cancelable) {
        return CommonPopupView.Popup_3.show(activity, title, subtitle, leftText, leftClickListener, rightText, rightClickListener, cancelable);
    }

    /**
     * Only title and the first link are used. links must be non-empty, since index 0 is read
     * without a size check.
     */
    private void showDialog204(CommonPopupEntity entity) {
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null)
            return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        CommonPopupEntity.PopPayloadLinkEntity linkEntity = entity.pop_payload.links.get(0);
        YMTDialogUtil.showDialog_204(activity,
                entity.pop_payload.title,
                linkEntity == null ? null : linkEntity.text,
                linkEntity == null ? null : buildActionListener(activity, linkEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType));
    }


    private void showDialog206(CommonPopupEntity entity) {
        // Button order is swapped: the second link goes in the first button slot with a CRM
        // listener, and the first link goes in the later slot with a plain listener.
        if (entity == null || entity.pop_payload == null || entity.pop_payload.links == null || entity.pop_payload.links.size() <= 1)
            return;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        CommonPopupEntity.PopPayloadLinkEntity firstEntity = entity.pop_payload.links.get(0);
        CommonPopupEntity.PopPayloadLinkEntity secondEntity = entity.pop_payload.links.get(1);
        YMTDialogUtil.showDialog_206(activity,
                entity.pop_payload.title,
                entity.pop_payload.sub_title,
                secondEntity == null ? null : secondEntity.text,
                secondEntity == null ? null : buildActionListener(activity, secondEntity, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType),
                firstEntity == null ? null : firstEntity.text,
                firstEntity == null ? null : buildPopupClickListener(activity, firstEntity, entity.pop_payload.id)
        );
    }

    /**
     * 拨打电话小提示弹框
     */
    @Nullable
    private Dialog showFloatCallWindow(Context context, @Nullable Object mExtraConfig, PopupViewFloatCallWindow.ICommonPopupFloatWindowCountDown countDown) {
        PopupViewFloatCallWindow window = null;
        if (mExtraConfig == null) {
            CallTransferManager.YmtCallLog.branchLog(CallTransferManager.CallErrorCode.POPUP_SHOW_EXCEPTION, null);
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonHelper.toJson(mExtraConfig));
            // Both numeric fields are read as strings and converted. A missing key gives "", and
            // Integer.valueOf("") throws a NumberFormatException that the catch below logs,
            // leaving the result null. "5" becomes 5.
            int arg_duration = Integer.valueOf(jsonObject.optString("arg_duration"));
            int arg_type = Integer.valueOf(jsonObject.optString("arg_type"));
            String arg_avatar = jsonObject.optString("arg_avatar");
            String arg_user_txt = jsonObject.optString("arg_user_txt");
            String arg_phone_txt = jsonObject.optString("arg_phone_txt");
            String arg_tips = jsonObject.optString("arg_tips");
            String arg_privilege_tip = jsonObject.optString("arg_privilege_tip");
            window = new PopupViewFloatCallWindow(context, arg_type, arg_avatar, arg_user_txt, arg_phone_txt, arg_tips, arg_duration, arg_privilege_tip);
            window.show(countDown);
            CallTransferManager.YmtCallLog.flowLog("popup_show");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PopupViewManager");
            e.printStackTrace();
            CallTransferManager.YmtCallLog.branchLog(CallTransferManager.CallErrorCode.POPUP_SHOW_EXCEPTION, e);
        }

        return window;
    }

    /**
     * cancelable is handed to the constructor (show() passes the closeable flag there). Confirm
     * additionally routes jumpPopupStatistics with the popup id. The dialog appears only once its
     * image has loaded.
     */
    public PopupViewImage showImageDialog(Context context, boolean cancelable, String url, String id, int closeType, String eventName, @Nullable DialogInterface.OnClickListener confirmListener, @Nullable DialogInterface.OnClickListener cancelListener, YaTrackEntity mExtraConfig) {
        PopupViewImage dialog = new PopupViewImage(context, cancelable, url, closeType, eventName, confirmListener, cancelListener, mExtraConfig);
        dialog.setOnConfirmListener(() -> jumpPopupStatistics(id));
        dialog.setCanceledOnTouchOutside(false);//设置弹窗之外的地方不可点击，使用backpressed取消弹窗

        dialog.showWhenLoaded();
        return dialog;
    }


    /**
     * Shown before the listeners are attached, so any button handling depends on setListener being
     * called right after show().
     */
    public PopupViewLinkDialog showLinkDialog(Context context, String title, String descript, String leftBtn, @Nullable DialogInterface.OnClickListener leftListener, String rightBtn, @Nullable DialogInterface.OnClickListener rightListener) {
        PopupViewLinkDialog dialog = new PopupViewLinkDialog(context, title, descript, leftBtn, rightBtn);
        dialog.show();

        dialog.setListener(leftListener, rightListener);
        return dialog;
    }

    /**
     * Button labels and listeners are set after show(), so the dialog is already on screen when it
     * receives them.
     */
    public PopupViewConfirmDialog showConfirmDialog(Context context, String title, String descript, boolean verticalButton, String ignoreBtn, @Nullable DialogInterface.OnClickListener ignoreListener, String linkBtn, @Nullable DialogInterface.OnClickListener linkListener) {
        PopupViewConfirmDialog dialog = new PopupViewConfirmDialog(context, title, descript, verticalButton);
        dialog.show();

        dialog.setLeftButton(ignoreBtn, ignoreListener);
        dialog.setRightButton(linkBtn, linkListener);
        return dialog;
    }

    /**
     * Shows the auto-dismissing window. The countDown callback decides what happens when the timer
     * ends, and show() uses it to open the first link.
     */
    public PopupViewFloatWindow showFloatWindowAutoDismiss(Context context, String btn, String linkTxt, int duration, PopupViewFloatWindow.ICommonPopupFloatWindowCountDown countDown) {
        PopupViewFloatWindow window = new PopupViewFloatWindow(context, btn, linkTxt, duration);
        window.show(countDown);
        return window;
    }

    public Dialog showOrderDialog(Context context, String imgUrl, String title, String content, @Nullable String clickAction, @Nullable ArrayList<CommonPopupEntity.PopPayloadLinkEntity> links) {
        OrderPopUpDialog dialog = new OrderPopUpDialog(context, imgUrl, title, content, clickAction, links);
        dialog.show();
        return dialog;
    }

    public Dialog showComplainDialog(Context context, int orderId, int tradeType, String sellerUid) {
        ComplainDialog dialog = new ComplainDialog(context, orderId, tradeType, sellerUid);
        dialog.show();
        // Clearing NOT_FOCUSABLE and ALT_FOCUSABLE_IM lets the dialog's window take focus and work
        // with the input method, which the soft input mode below needs.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 弹出软键盘
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Three overloads: payload only; payload with scene type, scene id and quote id; and payload
     * with extra content. Each creates a new MarketBuyPopUp per call.
     */
    public MarketBuyPopUp showMarketQuickBuy(Context context, String payload, MarketBuyPopUp.MarketBuyResultListener resultListener) {
        MarketBuyPopUp popUp = new MarketBuyPopUp(context);
        popUp.show(payload, resultListener);
        return popUp;
    }


    public MarketBuyPopUp showMarketQuickBuy(Context context, String payload, MarketBuyPopUp.MarketBuyResultListener resultListener, int scene_type, String scene_id, long quote_id) {
        MarketBuyPopUp popUp = new MarketBuyPopUp(context);
        popUp.show(payload, resultListener, scene_type, scene_id, quote_id);
        return popUp;
    }

    public MarketBuyPopUp showMarketQuickBuy(Context context, String payload, String content, MarketBuyPopUp.MarketBuyResultListener resultListener) {
        MarketBuyPopUp popUp = new MarketBuyPopUp(context);
        popUp.show(payload, content, resultListener);
        return popUp;
    }

    /**
     * Same show-then-attach order as showConfirmDialog, but with a content-only constructor.
     */
    public PopupViewNewUserConfirmDialog showNewUserConfirmDialog(Context context, String content, String ignoreBtn, DialogInterface.OnClickListener ignoreListener, String registerBtn, DialogInterface.OnClickListener registerListener) {
        PopupViewNewUserConfirmDialog dialog = new PopupViewNewUserConfirmDialog(context, content);
        dialog.show();

        dialog.setLeftButton(ignoreBtn, ignoreListener);
        dialog.setRightButton(registerBtn, registerListener);
        return dialog;
    }

    /**
     * 根据页面的PageID判断是否可以弹框
     */
    public boolean checkPopConfig(YmtPluginActivity currentPage) {
        // Reads the @PageID value from the activity class. A page without the annotation yields ""
        // and is refused.
        String pageId = getObjectPageID(currentPage);
        return checkPopConfig(pageId);
    }

    /**
     * 根据页面的PageID判断是否可以弹框
     */
    public boolean checkPopConfig(YmtPluginFragment currentFragment) {
        String pageId = getObjectPageID(currentFragment);
        return checkPopConfig(pageId);
    }

    /**
     * The only rule is a non-empty page id. Any annotated page passes.
     */
    public boolean checkPopConfig(@Nullable String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return false;
        }
        return true;
    }

    /**
     * 获取fragment 或者activity的PageID注释
     */
    public String getObjectPageID(Object actRagObject) {
        // Looks at the runtime class of the object passed in. A missing annotation or an empty
        // value both give "".
        PageID mpageID = actRagObject.getClass().getAnnotation(PageID.class);
        return mpageID != null && !TextUtils.isEmpty(mpageID.value()) ? mpageID.value() : "";
    }

    /**
     * Does nothing for an empty popup id. Otherwise it sends the request and ignores the response,
     * so failures have no effect here.
     */
    private static void sendRequestCallback(@Nullable String popupId, String callbackAction, String sendSubAction) {
        if (TextUtils.isEmpty(popupId)) {
            return;
        }
        API.fetch(new RequestCallbackApi.RequestCallbackRequest(popupId, callbackAction, sendSubAction), new APICallback<RequestCallbackApi.RequestCallbackResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, RequestCallbackApi.RequestCallbackResponse result) {
            }
        }, "");
    }

    /**
     * Builds the statistics URL and routes it. Type parameters are appended only when non-null.
     * For example, id "p1", master "a" and sub null give
     * "...popup_statistics?id=p1&popupMasterTyp=a". A null id is concatenated as "null".
     */
    public void crmPopupStat(@Nullable String id, @Nullable String popupMasterTyp, @Nullable String popupSubType) {
        String target = "ymtaction://com.cyrotec.app.mass.ymt_main/popup_statistics?id=" + id;
        if (popupMasterTyp != null) {
            target += "&popupMasterTyp=" + popupMasterTyp;
        }
        if (popupSubType != null) {
            target += "&popupSubType=" + popupSubType;
        }
        PluginWorkHelper.jump(target);
    }

    /**
     * Public: reports CRM statistics, then applies the link's action. Action 0 or an unknown code
     * stops after the report.
     */
    public void jumpPage(CommonPopupEntity.PopPayloadLinkEntity linkEntity, String id, String masterType, String subType) {
        crmPopupStat(id, masterType, subType);
        switch (linkEntity.action) {
            case ACTION_FINISH_PAGE:
                BaseYMTApp.getInstance().getCurrentActivity().finish();
                break;
            case ACTION_JUMP:
                PluginWorkHelper.jump(linkEntity.target_url);
                break;
            case ACTION_JUMP_AND_FINISH:
                PluginWorkHelper.jump(linkEntity.target_url);
                BaseYMTApp.getInstance().getCurrentActivity().finish();
                break;
        }
    }

    /*CHECK COMMON POPUP TIMES*/
    public synchronized boolean popUpCheck(CommonPopupEntity.PopPayloadEntity popPayload) {
        if (TextUtils.isEmpty(popPayload.id) ||
                (popPayload.count <= 0 && popPayload.count_day <= 0 && popPayload.count_month <= 0 && popPayload.duration <= 0))
            return true;


        // A non-positive limit means unlimited: it becomes Integer.MAX_VALUE so the comparison
        // below always passes.
        int count = popPayload.count <= 0 ? Integer.MAX_VALUE : popPayload.count;
        int count_day = popPayload.count_day <= 0 ? Integer.MAX_VALUE : popPayload.count_day;
        int count_week = popPayload.count_week;
        int count_month = popPayload.count_month <= 0 ? Integer.MAX_VALUE : popPayload.count_month;

        int totalCount = CommonPopUpLimitPrefrences.getInstance().getCount(popPayload.id);
        int totalCountDay = CommonPopUpLimitPrefrences.getInstance().getCountDay(popPayload.id);
        int totalCountWeek = CommonPopUpLimitPrefrences.getInstance().getCountWeek(popPayload.id);
        int totalCountMonth = CommonPopUpLimitPrefrences.getInstance().getCountMonth(popPayload.id);
        long lastPopUpTime = CommonPopUpLimitPrefrences.getInstance().getLastPopUpTime(popPayload.id);

        long duration = popPayload.duration;
        // Duration converted to whole days, at least 1. 3 days (259200000 ms) gives 3, and one
        // hour gives 1.
        int day = duration <= 86400000L ? 1 : (int) (duration / 86400000L);

        // All counters must be below their limits, and either more than duration ms have passed
        // since the last display or checkNaturalDay accepts the day gap. Example: count_day 2, one
        // display today, duration 0: 1 < 2 and elapsed > 0, so it shows and records.
        if (totalCount < count && totalCountDay < count_day && totalCountMonth < count_month && (System.currentTimeMillis() - lastPopUpTime > duration || TimeUtil.checkNaturalDay(lastPopUpTime, day))) {
            CommonPopUpLimitPrefrences.getInstance().doPopUp(popPayload.id);
            return true;
        }
        return false;
    }

    /**
     * Scene variant of popUpCheck with an extra per-page daily limit from the scene config. scene
     * count_day is used as is, so 0 blocks the page. On success it bumps only the per-page day
     * counter and does not call doPopUp.
     */
    private synchronized boolean canShowScenePopup(CommonPopupEntity.PopPayloadEntity popPayload, ConfigPopUp.ConfigPopUpScene scenePopup) {
        if (TextUtils.isEmpty(popPayload.id) ||
                (popPayload.count <= 0 && popPayload.count_day <= 0 && popPayload.count_month <= 0 && popPayload.duration <= 0))
            return true;


        int count = popPayload.count <= 0 ? Integer.MAX_VALUE : popPayload.count;
        int count_day = popPayload.count_day <= 0 ? Integer.MAX_VALUE : popPayload.count_day;
        int count_week = popPayload.count_week;
        int count_month = popPayload.count_month <= 0 ? Integer.MAX_VALUE : popPayload.count_month;

        int totalCountPerPage = CommonPopUpLimitPrefrences.getInstance().getCountDay(popPayload.id, scenePopup.page_id);

        int totalCount = CommonPopUpLimitPrefrences.getInstance().getCount(popPayload.id);
        int totalCountDay = CommonPopUpLimitPrefrences.getInstance().getCountDay(popPayload.id);
        int totalCountWeek = CommonPopUpLimitPrefrences.getInstance().getCountWeek(popPayload.id);
        int totalCountMonth = CommonPopUpLimitPrefrences.getInstance().getCountMonth(popPayload.id);
        long lastPopUpTime = CommonPopUpLimitPrefrences.getInstance().getLastPopUpTime(popPayload.id);

        long duration = popPayload.duration;
        int day = duration <= 86400000L ? 1 : (int) (duration / 86400000L);

        if (totalCountPerPage < scenePopup.count_day &&
                totalCount < count && totalCountDay < count_day && totalCountMonth < count_month &&
                (System.currentTimeMillis() - lastPopUpTime > duration || TimeUtil.checkNaturalDay(lastPopUpTime, day))) {
            // Example: per-page count 1 with scene count_day 2 passes and stores 2, so the next
            // check on that page fails until the counter changes.
            CommonPopUpLimitPrefrences.getInstance().setCountDay(popPayload.id, scenePopup.page_id, totalCountPerPage + 1);
            return true;
        }
        return false;
    }

    /**
     * Stamps the current time under the popup id. requestAdvertPop measures its 15-minute window
     * from this stamp.
     */
    public void refreshPopTime(String model) {
        YmtPluginPrefrences.getInstance().save(model, System.currentTimeMillis());
    }

    public long getLastPopTime(String model) {
        // Defaults to 0, so an id with no stamp is always older than ADVERT_DURATION.
        return YmtPluginPrefrences.getInstance().getLong(model, 0L);
    }

    public void requestAdvertPop(String popUpId, Activity activity) {
        // Within 15 minutes of the last advert for this id, nothing is requested.
        if (System.currentTimeMillis() - getLastPopTime(popUpId) < ADVERT_DURATION) {
            LogUtil.logDebug("pop_advert", "15min return");
            return;
        }
        // The ad request is asynchronous, so only a weak reference to the activity is kept. If the
        // activity is collected first, onAdvertLoaded drops the result.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        int adPosId = AdvertDataManager.fetchAdPosId(popUpId);
        // A position id of 0 or below means no request is made.
        if (adPosId > 0) {
            AdvertDataManager.getOperationAds(adPosId).subscribe(components -> onAdvertLoaded(weakReference, popUpId, components));
        }
    }

    // 返回status的大小，0: 在首页可弹，-1:当前无activity，1:在其他页面可弹
    public int isCanShowDialog() {
        // A missing, inactive-window or destroyed activity gives -1. The exact main activity class
        // gives 0 (onPopup then delays), and any other page gives 1.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return -1;
        }
        if (activity.getClass() == BaseYMTApp.getInstance().getMainActivityClass()) {
            return 0;
        }
        return 1;
    }

    /*source dialog show*/
    public void showPopupView(CommonPopupEntity popupEntity) {
        if (popupEntity.pop_payload == null) return;
        int type = popupEntity.pop_payload.priority;
        BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            // Instrumentation field used by the pre-run and post-run hooks around run().
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    if (!(dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().isShowing() && BaseYMTApp.getInstance().getCurrentActivity().hashCode() == lastActivityHash)) {
                        show(popupEntity);
                        lastActivityHash = BaseYMTApp.getInstance().getCurrentActivity().hashCode();
                    }
                } catch (Exception ex) {
                    LocalLog.log(ex, "com/cyrotec/app/plugin/common/manager/PopupViewManager$1");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    private static final int POPUP_TYPE_ONE = 1;
    private static final int POPUP_TYPE_TEN = 10;
    /**
     * show_type for the auto-dismissing float window. Its content holds the countdown length as a
     * numeric string.
     */
    private static final int POPUP_FLOAT_WINDOW = 100;
    private static final int POPUP_DIALOG_200 = 200;
    private static final int POPUP_DIALOG_201 = 201;
    private static final int POPUP_DIALOG_202 = 202;
    /**
     * show_type for the image dialog. The first link becomes the confirm button, and closing is
     * handled by the close listener.
     */
    private static final int POPUP_IMAGE_DIALOG = 203;
    private static final int POPUP_DIALOG_204 = 204;
    private static final int POPUP_DIALOG_205 = 205;
    private static final int POPUP_DIALOG_206 = 206;
    private static final int POPUP_DIALOG_207 = 207;
    private static final int POPUP_BOTTOM_DRAWER = 208;
    private static final int POPUP_DIALOG_209 = 209;
    private static final int POPUP_DIALOG_210 = 210;
    private static final int POPUP_DIALOG_212 = 212;
    private static final int POPUP_DIALOG_211 = 211;
    private static final int POPUP_DIALOG_213 = 213;
    private static final int POPUP_DIALOG_214 = 214;

    private static final int POPUP_TYPE_300 = 300;
    private static final int POPUP_TYPE_301 = 301;
    private static final int POPUP_TYPE_302 = 302;
    private static final int POPUP_TYPE_401 = 401;
    /**
     * show_type that shows a score message: title is the text and sub_title must parse as an int.
     */
    private static final int POPUP_TOAST_COUNT = 403;
    /**
     * show_type that sends the SHOW_BUY_HINT local broadcast instead of building a view.
     */
    private static final int POPUP_SHOW_BUY_HINT_TYPE = 404;

    public static final int POPUP_SPECIFIC_TYPE_ORDER_EVALUATION_PUSH = 408;
    public static final int POPUP_SPECIFIC_TYPE_BUYER_VERIFY = 409;
    public static final int POPUP_SPECIFIC_TYPE_MARKET_BUY_SKU = 410;
    public static final int POPUP_SPECIFIC_TYPE_CALL_TOAST = 412;
    public static final int POPUP_SPECIFIC_TYPE_SHARE_FRIEND_CIRCLE = 413;
    public static final int POPUP_MULTI_SUPPLY_PUBLISH = 414;
    public static final int POPUP_SPECIFIC_TYPE_OPEN_SYS_NOTIFICATION = 415;
    public static final int POPUP_SPECIFIC_TYPE_BOTTOM_CALL_TOAST = 416;
    public static final int POPUP_SPECIFIC_TYPE_KOUBEI = 419;
    public static final int POPUP_SPECIFIC_TYPE_HOT_SEARCH = 420;
    public static final int POPUP_SPECIFIC_TYPE_SUPPLY_ABILITY = 422;
    public static final int POPUP_SKU_SUPPLY_INFO = 423;
    public static final int POPUP_SIGN_IN_INFO = 424;
    //评价弹框-仅有标签
    public static final int POPUP_SPECIFIC_TYPE_PHONE_EVALUATION_PUSH_TAG_ONLY = 4021;
    //评价弹框-标签+星级
    public static final int POPUP_SPECIFIC_TYPE_PHONE_EVALUATION_PUSH_TAG_STAR = 4022;
    //评价弹框-标签+星级+评论
    public static final int POPUP_SPECIFIC_TYPE_PHONE_EVALUATION_PUSH_TAG_STAR_COMMENT = 4023;

    /**
     * Dispatcher from show_type to a concrete popup. Dialogs are created here, so it must run on
     * the main thread. Any exception is logged, and the tracked reference is cleared so later
     * popups are not blocked.
     */
    public void show(CommonPopupEntity entity) {
        if (entity == null) return;
        CommonPopupEntity.PopPayloadEntity dialogInfo = entity.pop_payload;

        if (dialogInfo == null) return;
        RxEvents.getInstance().post(SHOW_COMMON_POUP, entity);
        try {
            switch (entity.show_type) {
                case POPUP_FLOAT_WINDOW: {
                    // A numeric string content gives the countdown: "30" gives 30, and null or
                    // empty gives 0. Non-numeric text is caught here and leaves 0. Non-String
                    // content throws ClassCastException, which only the outer catch handles, and
                    // the popup is dropped.
                    int expire = 0;
                    try {
                        String c = (String) dialogInfo.content;
                        expire = (dialogInfo.content != null && !TextUtils.isEmpty(c)) ? Integer.parseInt(c) : 0;
                    } catch (NumberFormatException e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PopupViewManager");

                        e.printStackTrace();
                    }
                    // The first link's target_url is opened when the countdown finishes. Without
                    // links nothing happens at the end.
                    String linkUrl = dialogInfo.links != null && dialogInfo.links.size() > 0 ? dialogInfo.links.get(0).target_url : "";//跳转链接

                    PopupViewFloatWindow.ICommonPopupFloatWindowCountDown countDownCallback = new PopupViewFloatWindow.ICommonPopupFloatWindowCountDown() {
                        @Override
                        public void onFinish() {
                            if (!TextUtils.isEmpty(linkUrl)) {
                                PluginWorkHelper.jump(linkUrl);
                            }
                        }
                    };

                    // The window is created on the current activity and becomes the tracked
                    // dialog.
                    dialogWeakReference = new WeakReference<>(showFloatWindowAutoDismiss(BaseYMTApp.getInstance().getCurrentActivity(), dialogInfo.title, dialogInfo.sub_title, expire, countDownCallback));
                    break;
                }
                case POPUP_DIALOG_200: {
                    if (dialogInfo == null || dialogInfo.links == null || dialogInfo.links.size() <= 0) {
                        break;
                    }

                    // If the first link's text does not split into exactly two parts, the positive
                    // button title stays "". For example, "确定&&移除" gives "确定".
                    String subtitle = "";
                    String finalSubtitle = subtitle;
                    String removeSubtitle = "";
                    if (dialogInfo.links.get(0).text != null && dialogInfo.links.get(0).text.split(TEXT_SEPARATOR).length == 2) {
                        String text = dialogInfo.links.get(0).text;
                        finalSubtitle = text.split(TEXT_SEPARATOR)[0];
                        removeSubtitle = text.split(TEXT_SEPARATOR)[1];
                    }
                    // Callbacks to the server are enabled only when callback == 1. The cancel
                    // button exists only when a second link exists.
                    DialogInterface.OnClickListener onPostiveClick = buildManagedDialogListener(dialogInfo.links.get(0), dialogInfo.id,
                            dialogInfo.callback == 1, dialogInfo.popupMasterType, dialogInfo.popupSubType);

                    String cancelTitle = "";
                    DialogInterface.OnClickListener onCancelClick = null;
                    if (dialogInfo.links.size() > 1) {
                        cancelTitle = dialogInfo.links.get(1).text;
                        onCancelClick = buildManagedDialogListener(dialogInfo.links.get(1), dialogInfo.id,
                                dialogInfo.callback == 1, dialogInfo.popupMasterType, dialogInfo.popupSubType);
                    }

                    // Argument order: title, cancel text, cancel listener, positive text, positive
                    // listener.
                    YMTDialogUtil.showDialog_200(BaseYMTApp.getInstance().getCurrentActivity(),
                            dialogInfo.title,
                            cancelTitle,
                            onCancelClick,
                            finalSubtitle,
                            onPostiveClick);
                    break;
                }
                case POPUP_DIALOG_201:
                case POPUP_DIALOG_202: {
                    // Content equal to the string "1" marks an important message. The comparison
                    // is false for null or non-String content.
                    boolean isImportantMessage = "1".equals(dialogInfo.content);
                    if (dialogInfo == null || dialogInfo.links == null || dialogInfo.links.size() <= 0) {
                        break;
                    }
                    // Missing second or third links give empty titles. The icon URL comes only
                    // from the third link.
                    String beforeTitle = dialogInfo.links.get(0).text;
                    String secondTitle = dialogInfo.links.size() > 1 ? dialogInfo.links.get(1).text : "";
                    String thirdTitle = dialogInfo.links.size() > 2 ? dialogInfo.links.get(2).text : "";
                    String iconUrl = dialogInfo.links.size() > 2 ? dialogInfo.links.get(2).icon_url : "";
                    DialogInterface.OnClickListener onPostiveClick = buildManagedDialogListener(dialogInfo.links.get(0), dialogInfo.id,
                            dialogInfo.callback == 1, dialogInfo.popupMasterType, dialogInfo.popupSubType);

                    // Passing null for a missing link still yields a listener, the CRM close
                    // handler, so the second and third slots always have a handler.
                    DialogInterface.OnClickListener cancelClickListener = buildManagedDialogListener(dialogInfo.links.size() > 1 ? dialogInfo.links.get(1) : null, dialogInfo.id,
                            dialogInfo.callback == 1, dialogInfo.popupMasterType, dialogInfo.popupSubType);
                    DialogInterface.OnClickListener thirdClickListener = buildManagedDialogListener(dialogInfo.links.size() > 2 ? dialogInfo.links.get(2) : null, dialogInfo.id,
                            dialogInfo.callback == 1, dialogInfo.popupMasterType, dialogInfo.popupSubType);

                    String confirmTitle;
                    DialogInterface.OnClickListener confirmClickListener;
                    String middleTitle;
                    DialogInterface.OnClickListener middleClickListener;
                    boolean showExtraButton;
                    DialogInterface.OnClickListener extraClickListener;
                    // In important mode the confirm button becomes a call action with a fixed
                    // label, the first link moves to the middle slot, and the extra button (shown
                    // only when a third title exists) uses the second link's listener.
                    if (isImportantMessage) {
                        // 重要消息：确认按钮改为拨打客服电话
                        confirmTitle = "400-000-0000";
                        confirmClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StatServiceUtil.trackPageClick("publish_purchase", "click", "dialog_call_customer_service", null, null);
                                CallUtil.call(BaseYMTApp.getContext(), ClientConfigManager.getYMT_TEL());
                            }
                        };
                        middleTitle = beforeTitle;
                        middleClickListener = onPostiveClick;
                        showExtraButton = !TextUtils.isEmpty(thirdTitle);
                        extraClickListener = cancelClickListener;
                    } else {
                        confirmTitle = beforeTitle;
                        confirmClickListener = onPostiveClick;
                        middleTitle = secondTitle;
                        middleClickListener = cancelClickListener;
                        showExtraButton = false;
                        extraClickListener = null;
                    }
                    // A divider is needed only for a normal message with a middle button and no
                    // third button. Example: two links, non-important, gives true.
                    boolean needBottomDivider = !isImportantMessage && !TextUtils.isEmpty(middleTitle) && TextUtils.isEmpty(thirdTitle);
                    // is_sys_dialog == 1 switches to the system top tip dialog, which takes only
                    // the confirm and middle buttons.
                    if (entity.is_sys_dialog == 1) {
                        YMTDialogUtil.showSystemTopTipDialog(BaseYMTApp.getInstance().getCurrentActivity(),
                                dialogInfo.title, dialogInfo.sub_title, confirmTitle, confirmClickListener, middleTitle, middleClickListener);
                    } else {
                        YMTDialogUtil.showDialog_202(BaseYMTApp.getInstance().getCurrentActivity(),
                                dialogInfo.title,
                                /*副标题*/
                                dialogInfo.sub_title,
                                /*确认按钮*/
                                confirmTitle,
                                confirmClickListener,
                                /*中间按钮*/
                                middleTitle,
                                middleClickListener,
                                showExtraButton,
                                extraClickListener,
                                needBottomDivider,
                                thirdTitle,
                                thirdClickListener);
                    }
                }
                break;
                case POPUP_IMAGE_DIALOG: { //图片弹窗
                    if (dialogInfo == null || dialogInfo.links == null || dialogInfo.links.size() <= 0) {
                        break;
                    }
                    // An empty first-link text is replaced in the payload itself with "确定", so
                    // later readers of this entity see the default.
                    if (TextUtils.isEmpty(dialogInfo.links.get(0).text)) {
                        dialogInfo.links.get(0).text = "确定";
                    }
                    DialogInterface.OnClickListener imageClickListener = buildManagedDialogListener(dialogInfo.links.get(0), dialogInfo.id,
                            dialogInfo.callback == 1, dialogInfo.popupMasterType, dialogInfo.popupSubType);
                    // The cancel action always uses the plain close handler (null link), so
                    // closing records close_media_video and may send CLOSE_ACTION.
                    DialogInterface.OnClickListener imageCancelListener = buildDialogClickListener(null, dialogInfo.id,
                            dialogInfo.callback == 1);
                    // Closeability comes from content's closeable flag. Back-key cancellation is
                    // set separately from the payload's cancelable.
                    boolean canClose = isCloseable(entity);
                    PopupViewImage dialog = showImageDialog(BaseYMTApp.getInstance().getCurrentActivity(), canClose,
                            dialogInfo.content_url, dialogInfo.id, dialogInfo.close_type, dialogInfo.event_name, imageClickListener, imageCancelListener, dialogInfo);
                    // cancelable comes from the payload, independently of the closeable flag
                    // passed to the constructor.
                    dialog.setCancelable(dialogInfo.cancelable);
                    dialogWeakReference = new WeakReference<Dialog>(dialog);

                    break;
                }
                case POPUP_DIALOG_204:
                    showDialog204(entity);
                    break;
                case POPUP_DIALOG_205:
                    showDialog205(entity);
                    break;
                case POPUP_DIALOG_206:
                    showDialog206(entity);
                    break;
                case POPUP_DIALOG_207:
                    showDialog207(entity);
                    break;
                case POPUP_BOTTOM_DRAWER: //底部抽屉
                    showBottomDrawerPopup(entity);
                    break;
                case POPUP_DIALOG_209:
                    showDialog209(entity);
                    break;
                case POPUP_DIALOG_210:
                    showDialog210(entity);
                    break;
                case POPUP_DIALOG_211:
                    showPopup7(entity);
                    break;
                case POPUP_DIALOG_212:
                    showDialog212(entity);
                    break;
                case POPUP_DIALOG_213:
                    showDialog213(entity);
                    break;
                case POPUP_DIALOG_214:
                    showDialog214(entity);
                    break;
                case POPUP_TOAST_COUNT: { // toast计数
                    // sub_title must be an integer string. Otherwise parseInt throws and the outer
                    // catch drops the popup.
                    int count = Integer.parseInt(dialogInfo.sub_title);
                    BaseYMTApp.getInstance().getCommonUIProvider().showScoreMsg(dialogInfo.title, count);
                    break;
                }
                case POPUP_SHOW_BUY_HINT_TYPE: {
                    Intent intent = new YMTIntent(SHOW_BUY_HINT);
                    // The page_from extra is the simple class name of the activity current at send
                    // time.
                    intent.putExtra(PAGE_FROM, BaseYMTApp.getInstance().getCurrentActivity().getClass().getSimpleName());
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance().getCurrentActivity()).sendBroadcast(intent);
                    break;
                }
                case POPUP_SPECIFIC_TYPE_BUYER_VERIFY: {
                    // The show event is recorded before the visibility check, so it is logged even
                    // when the dialog is skipped.
                    StatServiceUtil.trackEvent("quality_match_buyer_entry", "function", "show");
                    if (dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().isShowing()) {
                        break;
                    }
                    // 买家高质量提醒弹框
                    Dialog qualityMatchBuyerEntryDialog = new QualityMatchBuyerEntryDialog(BaseYMTApp.getInstance().getCurrentActivity(), dialogInfo);
                    qualityMatchBuyerEntryDialog.show();

                    dialogWeakReference = new WeakReference<Dialog>(qualityMatchBuyerEntryDialog);
                    break;
                }
                case POPUP_SPECIFIC_TYPE_MARKET_BUY_SKU: {
                    // Skips while another tracked dialog is visible. When content is null the
                    // popup is created but never shown; it is still stored, and since it is not
                    // showing it blocks nothing.
                    if (dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().isShowing()) {
                        break;
                    }

                    MarketBuyPopUp marketBuyPopUp = new MarketBuyPopUp(BaseYMTApp.getInstance().getCurrentActivity());

                    JSONObject jsonObject = null;
                    if (dialogInfo.content != null) {
                        // content is serialized and re-parsed so business_type and payload can be
                        // read by key whatever the content's runtime type.
                        jsonObject = new JSONObject(JsonHelper.toJson(dialogInfo.content));
                        marketBuyPopUp.show(jsonObject.optString("business_type"), jsonObject.optString("payload"));
                    }
                    dialogWeakReference = new WeakReference<>(marketBuyPopUp);
                    break;
                }

                case POPUP_COMPLAIN_DIALOG: {
                    // title and sub_title must be integer strings. A parse failure is caught by
                    // the outer catch and nothing is shown. A null seller uid also shows nothing.
                    int orderId = Integer.parseInt(dialogInfo.title);
                    int tradeType = Integer.parseInt(dialogInfo.sub_title);
                    String sellerUid = (String) dialogInfo.content;
                    if (sellerUid != null) {
                        Dialog dialogComplain = showComplainDialog(BaseYMTApp.getInstance().getCurrentActivity(),
                                orderId, tradeType, sellerUid);
                        dialogWeakReference = new WeakReference<Dialog>(dialogComplain);
                    }
                    break;
                }
                case POPUP_ORDER_DIALOG:
                    // The order dialog is not stored as the tracked dialog, so it neither blocks
                    // later popups nor gets the dismiss listener below.
                    showOrderDialog(BaseYMTApp.getInstance().getCurrentActivity(), dialogInfo.content_url, dialogInfo.title, dialogInfo.sub_title, (String) dialogInfo.content, dialogInfo.links);
                    break;

                case POPUP_SPECIFIC_TYPE_CALL_TOAST: { // 电话框

                    // The first link's URL, or "" without links, is opened only when the countdown
                    // finishes.
                    String linkUrl = dialogInfo.links != null && dialogInfo.links.size() > 0 ? dialogInfo.links.get(0).target_url : "";//跳转链接
                    PopupViewFloatCallWindow.ICommonPopupFloatWindowCountDown countDownCallback = new PopupViewFloatCallWindow.ICommonPopupFloatWindowCountDown() {
                        @Override
                        public void onFinish() {
                            com.cyrotec.app.log.codelog.Log.d("call_dialog", "action_link>>" + linkUrl,
                                    "com/cyrotec/app/plugin/common/manager/PopupViewManager$4");
                            if (!TextUtils.isEmpty(linkUrl)) {
                                com.cyrotec.app.log.codelog.Log.d("call_dialog", "jump_to>>" + linkUrl,
                                        "com/cyrotec/app/plugin/common/manager/PopupViewManager$4");
                                PluginWorkHelper.jump(linkUrl);
                            }
                        }
                    };

                    // A null return (missing or bad config) leaves the previous tracked reference
                    // in place.
                    Dialog dialog1 = showFloatCallWindow(BaseYMTApp.getInstance().getCurrentActivity(), dialogInfo.content, countDownCallback);
                    if (dialog1 != null) {
                        dialogWeakReference = new WeakReference<Dialog>(dialog1);
                    }
                    break;
                }

                case POPUP_SPECIFIC_TYPE_SHARE_FRIEND_CIRCLE: {
                    // The share dialog receives the whole entity, not only the payload.
                    Dialog showWebViewShare = new PopupWebViewShareDialog(BaseYMTApp.getInstance().getCurrentActivity(), entity);
                    showWebViewShare.show();
                    dialogWeakReference = new WeakReference<Dialog>(showWebViewShare);
                    break;
                }

                case POPUP_MULTI_SUPPLY_PUBLISH: { // 多发布弹窗
                    showMultiPublishPopup(entity);
                    break;
                }
                // show_type 415 reuses the two-link layout of type 210.
                case POPUP_SPECIFIC_TYPE_OPEN_SYS_NOTIFICATION: {
                    showDialog210(entity);
                    break;
                }
                case POPUP_SPECIFIC_TYPE_BOTTOM_CALL_TOAST: {// 底部电话弹框
                    String linkUrl = dialogInfo.links != null && dialogInfo.links.size() > 0 ? dialogInfo.links.get(0).target_url : "";//跳转链接
                    PopupViewBottomFloatCallWindow.ICommonPopupFloatWindowCountDown countDown2 = new PopupViewBottomFloatCallWindow.ICommonPopupFloatWindowCountDown() {
                        @Override
                        public void onFinish() {
                            com.cyrotec.app.log.codelog.Log.d("bottom_call_dialog", "action_link>>" + linkUrl,
                                    "com/cyrotec/app/plugin/common/manager/PopupViewManager$5");
                            if (!TextUtils.isEmpty(linkUrl)) {
                                PluginWorkHelper.jump(linkUrl);
                            }
                        }
                    };
                    // content must serialize to a JSON object. Missing keys give "". This window
                    // is not tracked.
                    JSONObject jsonObject = new JSONObject(JsonHelper.toJson(dialogInfo.content));
                    String arg_title = jsonObject.optString("arg_title");
                    String arg_tips = jsonObject.optString("arg_tips");
                    String arg_phone_txt = jsonObject.optString("arg_phone_txt");

                    PopupViewBottomFloatCallWindow bottomFloatCallWindow = new PopupViewBottomFloatCallWindow(BaseYMTApp.getInstance().getCurrentActivity(),
                            arg_title, arg_phone_txt,
                            arg_tips
                    );
                    bottomFloatCallWindow.show(countDown2);
                    break;
                }
                case POPUP_SPECIFIC_TYPE_FLUTTER_SAFET:
                    showFlutterSafetyPopup(entity);
                    break;
                case POPUP_SMALL_COUNT:
                    showSmallCountPayPopup(entity);
                    break;

                // Every evaluation variant goes to the evaluation manager, which gets show_type to
                // choose the layout. Null content shows nothing.
                case POPUP_SPECIFIC_TYPE_ORDER_EVALUATION_PUSH:
                case POPUP_SPECIFIC_TYPE_PHONE_EVALUATION_PUSH_TAG_ONLY: // 仅标签
                case POPUP_SPECIFIC_TYPE_PHONE_EVALUATION_PUSH_TAG_STAR: // 标签+星级
                case POPUP_SPECIFIC_TYPE_PHONE_EVALUATION_PUSH_TAG_STAR_COMMENT: // 标签+星级+评论
                    if (dialogInfo.content != null) {
                        TradingEvaluationManager.getInstance().showEvaluateDialogOnCurrentPage(JsonHelper.toJson(dialogInfo.content), null, null, entity.show_type);
                    }
                    break;

                case POPUP_SPECIFIC_TYPE_HOT_SEARCH: //热门搜索
                    showHotSearchPopup(entity);
                    break;
                case POPUP_SPECIFIC_TYPE_KOUBEI: //口碑弹窗
                    showKouBeiPopup(entity);
                    break;
                case POPUP_COMMON_TYPE_POPUP_6_1: {
                    showPopup61(entity);
                    break;
                }
                case POPUP_SPECIFIC_TYPE_SUPPLY_ABILITY: {
                    showSupplyAbilityPopup(entity);
                    break;
                }
                case POPUP_SKU_SUPPLY_INFO: {
                    showPopup423(entity);
                    break;
                }
                case POPUP_SIGN_IN_INFO: {
                    showPopup424(entity);
                    break;
                }
                default: {
                    break;
                }
            }

            // Whatever tracked dialog is showing after the switch gets a dismiss listener that
            // clears the reference. This replaces any dismiss listener it had before, including
            // one from an earlier call.
            if (dialogWeakReference != null && dialogWeakReference.get() != null && dialogWeakReference.get().isShowing()) {
                dialogWeakReference.get().setOnDismissListener(dialogInterface -> onImageDialogDismiss(dialogInterface));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/PopupViewManager");
            e.printStackTrace();
            dialogWeakReference = null;
        }
    }

    /**
     * Requires a title and non-null links, and reads the first link without a size check. The CRM
     * listener may be null for an unknown action, so the wrapper checks it and guards against
     * double clicks.
     */
    private void showSupplyAbilityPopup(CommonPopupEntity entity) {
        if (entity.pop_payload == null || TextUtils.isEmpty(entity.pop_payload.title) || entity.pop_payload.links == null) {
            return;
        }
        CommonPopupEntity.PopPayloadLinkEntity link = entity.pop_payload.links.get(0);
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        View.OnClickListener listener = buildActionListener(activity, link, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
        new SupplyAbilityDialogBuild(activity)
                .setData(entity)
                .setConfirmText(link.text)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/plugin/common/manager/PopupViewManager$7");
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .show();
    }

    /**
     * Same structure as showSupplyAbilityPopup: the first link's text is the confirm label, and
     * its CRM listener runs behind a double-click guard.
     */
    private void showKouBeiPopup(CommonPopupEntity entity) {
        if (entity.pop_payload == null || TextUtils.isEmpty(entity.pop_payload.title) || entity.pop_payload.links == null) {
            return;
        }
        CommonPopupEntity.PopPayloadLinkEntity link = entity.pop_payload.links.get(0);
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        View.OnClickListener listener = buildActionListener(activity, link, entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
        new KouBeiDialogBuild(activity)
                .setData(entity)
                .setConfirmText(link.text)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/plugin/common/manager/PopupViewManager$6");
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .show();
    }

    /**
     * 显示热搜弹框 类型 420
     */
    private void showHotSearchPopup(CommonPopupEntity entity) {
        if (entity.pop_payload == null || TextUtils.isEmpty(entity.pop_payload.title)
                || entity.pop_payload.links == null) {
            return;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        View.OnClickListener listener = buildActionListener(activity, entity.pop_payload.links.get(0),
                entity.pop_payload.id, entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType);
        View.OnClickListener cancelListener = null;
        CommonPopupEntity.PopPayloadLinkEntity cancelNode = null;
        if (entity.pop_payload.links.size() > 1) {
            cancelNode = entity.pop_payload.links.get(1);
            cancelListener = buildPopupClickListener(activity, entity.pop_payload.links.get(1), entity.pop_payload.id);
        }
        // Effectively-final copy so the anonymous cancel listener can capture a value assigned
        // conditionally.
        View.OnClickListener finalCancelListener = cancelListener;
        new HotSearchDialogBuild(activity)
                .setData(entity)
                .setConfirmText(entity.pop_payload.links.get(0).text)
                .setCancelText(cancelNode)
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/plugin/common/manager/PopupViewManager$9");
                        if (finalCancelListener != null) {
                            finalCancelListener.onClick(view);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/plugin/common/manager/PopupViewManager$8");
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .show();
    }

    /**
     * 底部抽屉
     */
    private void showBottomDrawerPopup(CommonPopupEntity entity) {
        // The first link is required and gets a CRM listener. The second is optional with a plain
        // listener, and null is passed when it is missing.
        if (entity != null && entity.pop_payload != null && entity.pop_payload.links != null) {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            CommonPopupEntity.PopPayloadLinkEntity link1 = entity.pop_payload.links.get(0);
            CommonPopupEntity.PopPayloadLinkEntity link2 = null;
            if (entity.pop_payload.links.size() > 1) {
                link2 = entity.pop_payload.links.get(1);
            }

            BottomDrawerPopUp bottomDrawerPopUp = new BottomDrawerPopUp(activity);
            bottomDrawerPopUp.setPopEntity(entity
                    , buildActionListener(activity, link1, entity.pop_payload.id,
                            entity.pop_payload.popupMasterType, entity.pop_payload.popupSubType)
                    , link2 == null ? null : buildPopupClickListener(activity, link2, entity.pop_payload.id)).show();
        }
    }

    /**
     * Runs only for users with a bound phone number. The popup shows only when the response has no
     * status error and data.isPop == 1, and it is built on the application context.
     */
    public void showPublicPraisePopup(final String pid, final long from) {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            API.fetch(new RequestCallbackApi.PublicPraiseRequest(pid, from), new APICallback<RequestCallbackApi.PublicPraiseResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, RequestCallbackApi.PublicPraiseResponse response) {
                    if (response != null && !response.isStatusError()
                            && response.data != null && response.data.isPop == 1) {
                        //上屏---》显示
                        AssessRenewalPopup assessRenewalPopup = new AssessRenewalPopup(BaseYMTApp.getContext(), pid);
                        assessRenewalPopup.setData(response.data).show();
                    }
                }
            }, "");
        }
    }

    /**
     * RxEvents receiver for SHOW_COMMON_POUP with a JSON model string. It is the main entry for
     * server-pushed popups.
     */
    @Receive(tag = SHOW_COMMON_POUP, thread = 1)
    public void onPopup(String model) {
        // On the main activity the same model is retried every second and is not parsed. With no
        // usable activity it is dropped.
        if (isCanShowDialog() == 0) {  //判断是否显示在首页
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                delayedOnPopup(model);
            }, 1000);
            return;
        } else if (isCanShowDialog() == -1) {
            return;
        }

        // fromJson runs on the calling thread because just() evaluates it immediately. The
        // frequency filter runs on a computation thread, show() on the main thread, and errors go
        // to showPopupError. A null parse result fails checkPopupEntity and is dropped.
        Observable.just(JsonHelper.fromJson(model, CommonPopupEntity.class))
                .subscribeOn(Schedulers.computation())
                .filter(it -> checkPopupEntity(it))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> show(it), throwable -> showPopupError(model, throwable));
    }
}
