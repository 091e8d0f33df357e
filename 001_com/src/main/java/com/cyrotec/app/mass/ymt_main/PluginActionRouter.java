/*
 * Routes actions sent by other components to this module's features. handleIntent picks a branch
 * by the Intent action, and invoke picks one by a method string plus a string map. Both return a
 * fresh YmtResult. Work that touches the UI is posted to the main handler or run against the app's
 * current activity. Several actions start network requests, and their callbacks act only on a
 * response that is non-null and not a status error. invoke sets status 0 for every method, while
 * handleIntent sets it only for actions it does not know.
 */
package com.cyrotec.app.mass.ymt_main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;
import com.cyrotec.app.mass.ymt_main.dialog.RedEnvelopesDialog;
import com.cyrotec.app.mass.ymt_main.fragment.PraiseListDialogFragment;
import com.cyrotec.app.mass.ymt_main.mainpopup.ImageBusinessPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.mainpopup.NegotiationPopup;
import com.cyrotec.app.mass.ymt_main.mainpopup.statistics.MainPopupStatistics;
import com.cyrotec.app.mass.ymt_main.manager.PublishManager;
import com.cyrotec.app.mass.ymt_main.util.CallMatchmakingUtil;
import com.cyrotec.app.mass.ymt_main.util.MainPageUtil;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.mass.ymt_main.util.OneKeyLoginUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Component(name = "com.cyrotec.app.mass.ymt_main")
public class PluginActionRouter implements IComponent {

    /**
     * Known actions leave status at whatever YmtResult starts with. Any other action sets it to 0.
     * Only the publish branch hands the result object to another class that may fill it.
     */
    @Override
    public YmtResult handleIntent(Intent intent) {

        YmtResult ymtResult = new YmtResult();

        if ("video_server_business".equals(intent.getAction())) {
            // The same ymtResult is passed in, so whatever PublishManager writes into it is
            // returned by this method.
            PublishManager.dispatchPublishResult(intent,ymtResult);

        } else if ("moment_shared".equals(intent.getAction())){
            final String share_url = intent.getStringExtra("share_url");
            // A missing share_id extra gives -1, so the share argument below becomes the string
            // "-1".
            final long shareId = intent.getLongExtra("share_id",-1);

            // The stat is recorded on the calling thread, before the share runs.
            StatServiceUtil.trackEventWithValidation("square_project", "function", "share_friend_cricle");
            // The share runs later on the main thread, after handleIntent has already returned.
            // Nothing the share produces reaches ymtResult. The extras are copied into final
            // locals so the Runnable can read them.
            BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The current activity is read when the Runnable runs, not when the intent
                    // arrives. The numeric target, type and style values are passed unchanged.
                    new ShareManager.ShareBuilder().setActivity(BaseYMTApp.getInstance().getCurrentActivity())
                            .setShare_target(4)
                            .setShare_type(62)
                            .setArg(String.valueOf(shareId))
                            .setShare_url(share_url)
                            .setShare_style(2)
                            .build().getShareUrl();
                }
            });

        } else if ("show_dialog".equals(intent.getAction())) {
            String info = intent.getStringExtra("data");
            // A missing or empty data extra skips the dialog, and the result is returned
            // unchanged.
            if (!TextUtils.isEmpty(info)) {
                try {

                    // Any exception thrown while parsing or showing is caught below, logged, and
                    // swallowed, so the caller still receives ymtResult.
                    List<UserSimpleEntity> items = JsonHelper.parseList(info, UserSimpleEntity[].class);
                    // A null or empty list returns early, so no dialog is shown for zero entries.
                    if(items == null || items.size() == 0) {
                        return ymtResult;
                    }

                    PraiseListDialogFragment praiseListDialogFragment = new PraiseListDialogFragment(items);
                    Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
                    // The fragment manager can only be taken from a PageEventActivity. On any
                    // other current activity, including null, no dialog is shown and no error is
                    // raised.
                    if(currentActivity instanceof PageEventActivity) {
                        praiseListDialogFragment.show(((PageEventActivity)currentActivity).getSupportFragmentManager(), "dialog");
                    }
                } catch (Exception e) {
                    LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/PluginActionRouter");
                    e.printStackTrace();
                }

            }
        } else{
            ymtResult.status = 0;
        }


        return ymtResult;
    }

    /**
     * Reports a click with a fixed type and parameter. invoke sets this as the confirm listener of
     * the red envelopes dialog.
     */
    private static void statRedEnvelopesPopup() {
        String type = "BUS_POPUP";
        String param = "RED_ENVELOPES_POPUP";
        MainPopupStatistics.reportPopupClick(type, param);
    }

    /**
     * method must be non-null, because switching on a null String throws NullPointerException.
     * Status is set to 0 before the switch, so known methods and unknown ones (which match no case
     * and do nothing) return the same status. Only getFailCountToday sets data.
     */
    @Override
    public YmtResult invoke(String method, Map<String, String> map) {
        YmtResult ymtResult = new YmtResult();

        ymtResult.status = 0;

        switch (method) {
            case "setFailCountToday":
                OneKeyLoginUtils.getInstance().recordLoginFailure();
                break;
            case "setUserClose":
                OneKeyLoginUtils.getInstance().closeOneKeyLoginToday();
                break;
            case "getFailCountToday":
                // The count is returned as the "failCount" extra of an Intent placed in
                // ymtResult.data.
                Intent intent = new Intent();
                intent.putExtra("failCount", OneKeyLoginUtils.getInstance().getTodayLoginFailCount());
                ymtResult.data = intent;
                break;
            case "setTodayUpdated":
                YmtMainPrefrences.getMainInstance().markEditRedToday();
                break;
            case "showCallPop":
                // The daily check runs on the calling thread. Only the popup request is posted to
                // the main handler, and it captures source as read here.
                String source = map.get("source");

                if (CallMatchmakingUtil.getInstance().shouldShowPopToday()) {
                    BaseYMTApp.getInstance().getMainHandler().post(() -> {
                        showCallPopup(source);
                    });
                }
                break;
            case "go_main_action":
                MainPageUtil.getInstance().switchToSellerRole();
                break;
            case "open_push_biz":
                // On a successful response, three notification switches are turned on. A null or
                // error response leaves them unchanged.
                API.fetchWithCallback(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.PushBizEnableRequest(1), new APICallback<YmtResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, YmtResponse ymtResponse) {
                        if (ymtResponse == null || ymtResponse.isStatusError()) {
                            return;
                        }
                        //打开采购通道
                        AlwaysOnNotificationUtil.switchDoubleRingtone(true);
                        AlwaysOnNotificationUtil.switchAlwaysOn(true);
                        AlwaysOnNotificationUtil.switchPushBizStatus(true);
                    }
                }, "");
                break;
            case "popup_statistics":
                String popUpId = map.get("id");
                // The key is read exactly as spelled here. The popup is reported only when id is
                // non-empty, and the two type values may be null.
                String popupMasterType = map.get("popupMasterTyp");
                String popupSubType = map.get("popupSubType");
                if (!TextUtils.isEmpty(popUpId)) {
                    MainPopupStatistics.reportMainPopupClick(popUpId, popupMasterType, popupSubType);
                }
                break;
            case "jump_specific_page":
                String rightsGroupCode = map.get("rightsGroupCode");
                String requestUrl = map.get("requestUrl");
                String stag = map.get("stag");
                // rightsGroupCode goes into the request, while requestUrl and stag are passed to
                // the fetch call. The callback jumps only when the response is present, not an
                // error, and carries a non-empty cmsUrl.
                API.fetchWithCallbackAndTag(new MainPageApi.SpecificPageRequest(rightsGroupCode), requestUrl, new APICallback<MainPageApi.SpecificPageResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, MainPageApi.SpecificPageResponse response) {
                        if (response == null || response.isStatusError() || TextUtils.isEmpty(response.result.cmsUrl)) {
                            return;
                        }
                        PluginWorkHelper.jump(response.result.cmsUrl);
                    }
                }, stag);
                break;
            case "popularity_new_year":
                showNewYearPopup();
                break;
            case "fortune_lottery":
                // Defaults are an empty url and type 1. The url is assigned before the type is
                // parsed. For example, content_url "x" with type "abc" keeps imageUrl "x":
                // parseInt throws, the catch logs it, and type stays 1.
                String imageUrl = "";
                int type = 1;//抽奖弹窗
                try {
                    String imageUrlMap = map.get("content_url");
                    if (!TextUtils.isEmpty(imageUrlMap)) {
                        imageUrl = imageUrlMap;
                    }

                    String type1 = map.get("type");
                    if (!TextUtils.isEmpty(type1)) {
                        type = Integer.parseInt(type1);
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/PluginActionRouter");
                    e.printStackTrace();
                }

                // The popup is built and shown even when no url was given. In that case
                // content_url keeps PopupResult's own default.
                ImageBusinessPopup imageBusinessPopup = new ImageBusinessPopup(BaseYMTApp.getInstance().getCurrentActivity());
                PopupResult popupResult = new PopupResult();

                if (!TextUtils.isEmpty(imageUrl)) {
                    popupResult.content_url = imageUrl;
                }

                imageBusinessPopup.showImagePopup(popupResult, type, false);
                break;
            case "openRedEnvelops":
                // dialog_type and subsidy_amt must both be present integer strings. parseInt
                // throws NumberFormatException on null or non-numeric text, and this case has no
                // catch, so the exception reaches the caller of invoke.
                int dialogType = Integer.parseInt(map.get("dialog_type"));
                String pageNameYmt = map.get("page_name");
                int subsidyAmount = Integer.parseInt(map.get("subsidy_amt"));
                String subsidyCode = map.get("subsidy_code");
                RedEnvelopesDialog redEnvelopesDialog = new RedEnvelopesDialog(
                        YMTSupportApp.getInstance2().getCurrentActivity(), dialogType, pageNameYmt, subsidyAmount, subsidyCode);
                redEnvelopesDialog.setOnConfirmListener(PluginActionRouter::statRedEnvelopesPopup);
                redEnvelopesDialog.show();
                break;
        }

        return ymtResult;
    }

    /**
     * Fetches in the current page. The result is queued only when the response is non-null, not an
     * error, has a result, and has showPopup set. It is wrapped in a single PopupEntry with fixed
     * master and sub types and sort 100, then added to the seller popups. In every other case
     * nothing happens.
     */
    private static void showNewYearPopup() {
        API.fetchInPage(new MainPageApi.NewYearPopupRequest(), new APICallback<MainPageApi.NewYearPopupResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, MainPageApi.NewYearPopupResponse newYearPopupResponse) {
                if (newYearPopupResponse != null && !newYearPopupResponse.isStatusError() && newYearPopupResponse.result != null && newYearPopupResponse.result.showPopup) {
                    PopupEntry popupEntry = new PopupEntry();
                    popupEntry.popupMasterType = "BUS_POPUP";
                    popupEntry.popupSubType = "COUPLET_POPUP";
                    popupEntry.popSort = 100;
                    popupEntry.popupResult = newYearPopupResponse.result;
                    List<PopupEntry> list = new ArrayList<>();
                    list.add(popupEntry);
                    MainPagePopupManager.getInstance().addSellerPopups(list);
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Uses the raw IAPICallback, so the typed response is cast from dataResponse.responseData. A
     * failed cast or any other exception is logged and skipped. receivedResponse does nothing, so
     * only completedResponse can show the popup. The four pop fields are copied together with a
     * fixed show_type.
     */
    private void showCallPopup(String source) {
        API.fetchInPage(new UserInfoApi.getCallPopRequest(), new IAPICallback<UserInfoApi.getCallPopResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                if (dataResponse != null) {
                    try {
                        UserInfoApi.getCallPopResponse getCallPopResponse = (UserInfoApi.getCallPopResponse) dataResponse.responseData;

                        if (getCallPopResponse != null && !getCallPopResponse.isStatusError() && getCallPopResponse.result != null) {
                            PopupResult popupResult = new PopupResult();
                            popupResult.show_type = 421;
                            popupResult.inPop = getCallPopResponse.result.inPop;
                            popupResult.listPop = getCallPopResponse.result.listPop;
                            popupResult.noPop = getCallPopResponse.result.noPop;
                            popupResult.yesPop = getCallPopResponse.result.yesPop;
                            NegotiationPopup popup = new NegotiationPopup(BaseYMTApp.getInstance().getCurrentActivity(), source);
                            popup.show(popupResult);

                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/PluginActionRouter$4");
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }


}
