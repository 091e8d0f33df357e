/*
 * Lets Weex pages open app popups and pick and upload a portrait picture. confirm parses a JSON
 * payload and passes it to onPopup, which waits while the main activity is on top and runs
 * popUpCheck on a computation thread to apply per-id show limits kept in
 * CommonPopUpLimitPrefrences. It then calls showDialog on the main thread, which picks a dialog by
 * show_type and wires each button to send a string back through the JS callback. choicePortrait
 * keeps its callback in a field, and onActivityResult later routes photo results through
 * compression and upload so that the uploaded image URL can reach that callback.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.CommonPopUpLimitPrefrences;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.SkuInfoEntity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.ui.popup.CallEvaluationPopUpBuild;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PhotoSelectView;
import com.cyrotec.app.plugin.common.view.SkuInfoDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YMTPopupModule extends WXModule {
    /**
     * Set by the latest choicePortrait call, and a later call replaces it, so only the newest
     * caller receives the uploaded URL. It stays null until choicePortrait runs, which is why the
     * upload path checks it before invoking.
     */
    @Nullable
    private JSCallback pistureCallback;


    /**
     * 弹框调用
     */
    @JSMethod
    public void confirm(final String payloadJson, final JSCallback callback) {
        // A parse error, or any exception that onPopup throws on this same thread, ends in a toast
        // and the JS callback is never invoked.
        try {
            CommonPopupEntity.PopPayloadEntity payload = JsonHelper.fromJson2(payloadJson, CommonPopupEntity.PopPayloadEntity.class);
            onPopup(payload, callback);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/weex/module/YMTPopupModule");
            e.printStackTrace();
            ToastUtil.show("弹框格式解析错误");
        }

    }

    /**
     * 显示sku信息弹框
     */
    @JSMethod
    public void showSkuInfoView(String json, final JSCallback callback) {
        try {
            SkuInfoEntity bean = JsonHelper.fromJson2(json, SkuInfoEntity.class);
            // The dialog is attached to the current activity and hands its result straight to the
            // JS callback through a method reference.
            SkuInfoDialog dialog = new SkuInfoDialog(
                    BaseYMTApp.getInstance().getCurrentActivity(),
                    callback::invoke
            );
            dialog.initData(bean);
            dialog.show();
        } catch (Exception e) {
            // A parse or dialog failure shows a network-data toast instead of reaching the
            // callback.
            LocalLog.log(e,"com/ymt360/app/mass/weex/module/YMTPopupModule");
            ToastUtil.show("网络数据异常，请稍后重试");
        }
    }

    /**
     * 选择头像
     */
    @JSMethod
    public void choicePortrait(final JSCallback callback) {
        // Stored before the picker opens because the result comes back later through
        // onActivityResult, not as the return of this call.
        pistureCallback = callback;
        PhotoSelectView photoSelectView = new PhotoSelectView(BaseYMTApp.getInstance().getCurrentActivity());
        photoSelectView.show();
    }

    /**
     * resultCode is not read here, since onActivityResult has already dropped cancelled results. A
     * null file from TakePhotoManager ends the flow with a toast and no callback.
     */
    private void onTakePhotoResult(int requestCode, int resultCode, Intent data) {
        File temp = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, BaseYMTApp.getInstance().getCurrentActivity());
        if (temp == null) {
            ToastUtil.showInCenter("图片压缩失败");
            return;
        }
        saveUpPic(temp);
    }

    private void saveUpPic(File temp) {
        // A null or zero-length file is skipped without a toast, so the JS side hears nothing.
        if (temp != null && temp.length() > 0) {
            String picFilePath = temp.getAbsolutePath();
            PublishPictureUploadApi.PublishPictureUploadRequest req = new PublishPictureUploadApi.PublishPictureUploadRequest();
            req.picFilePath = picFilePath;
            req.bucket = "avatar";
            // The upload is issued against the current page, and the body below runs only when a
            // response completes.
            API.fetchInPage(req, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                @Override
                public void completedResponse(IAPIRequest paramAPIRequest,
                                              PublishPictureUploadApi.PublishPictureUploadResponse response) {
                    // An empty picture value returns with neither toast nor callback, while a
                    // status error shows an upload-failure toast instead.
                    if (!response.isStatusError()) {
                        String pictureUrl = response.getPicture();
                        if (TextUtils.isEmpty(pictureUrl)) {
                            return;
                        }
                        // A relative path from the server gets the fixed image host prefixed. Any
                        // value already starting with http, https included, is kept as it is.
                        if (!pictureUrl.startsWith("http")) {
                            pictureUrl = "http://img.example/" + pictureUrl;
                        }

                        UserInfoManager.getInstance().setUserName(pictureUrl);
                        if (pistureCallback != null) {
                            pistureCallback.invoke(pictureUrl);
                        }
                    } else {
                        ToastUtil.show("上传图片失败");
                    }
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }

    /**
     * A result of 0 from isCanShowDialog posts the same payload and callback to the main looper
     * again after 1000 ms, and this repeats for as long as the main activity is current. A result
     * of -1 drops the request with no message.
     */
    public void onPopup(final CommonPopupEntity.PopPayloadEntity payload, final JSCallback callback) {
        if (isCanShowDialog() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> onPopup(payload, callback), 1000);
            return;
        } else if (isCanShowDialog() == -1) {
            return;
        }

        // The limit check runs on a computation thread because it reads and updates the stored
        // counters. A null payload or a refused check is filtered out, so subscribe only sees
        // popups that may show.
        Observable.just(payload).subscribeOn(Schedulers.computation())
                .filter(new Func1<CommonPopupEntity.PopPayloadEntity, Boolean>() {
                    @Override
                    public Boolean call(CommonPopupEntity.PopPayloadEntity popPayloadEntity) {
                        if (popPayloadEntity != null) {
                            return popUpCheck(popPayloadEntity);
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommonPopupEntity.PopPayloadEntity>() {
                    @Override
                    public void call(CommonPopupEntity.PopPayloadEntity popPayloadEntity) {
                        // Uses the captured payload, which is the same object that just() emitted.
                        showDialog(payload, callback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error from the check or the dialog shows a toast when getAppId() is
                        // below 2, and otherwise is only written as a warning to the xlog log.
                        if (BaseYMTApp.getInstance().getAppId() < 2) {
                            ToastUtil.show("弹框数据格式错误，无法弹出");
                        } else {
                            com.tencent.mars.xlog.Log.w("throwable", Log.getStackTraceString(throwable));
                        }
                    }
                });
    }

    /**
     * Returns true with no bookkeeping when the payload has no id, or when none of count,
     * count_day, count_month and duration is positive. Otherwise every limit that is zero or
     * negative becomes Integer.MAX_VALUE and so never blocks. Each stored count for this id must
     * stay below its limit. synchronized stops two checks on this module from both reading the
     * counters before either one reaches doPopUp.
     */
    private synchronized boolean popUpCheck(CommonPopupEntity.PopPayloadEntity payload) {
        //若有限定条件，检查是否符合弹出限制
        if (TextUtils.isEmpty(payload.id) || payload.count <= 0 && payload.count_day <= 0
                && payload.count_month <= 0 && payload.duration <= 0) {
            return true;
        }

        // Example: count 3 with a stored count of 2 passes, since 2 < 3, while a stored count of 3
        // blocks.
        int count = payload.count > 0 ? payload.count : Integer.MAX_VALUE;
        int count_day = payload.count_day > 0 ? payload.count_day : Integer.MAX_VALUE;
        int count_week = payload.count_week > 0 ? payload.count_week : Integer.MAX_VALUE;
        int count_month = payload.count_month > 0 ? payload.count_month : Integer.MAX_VALUE;
        int countPrefs = CommonPopUpLimitPrefrences.getInstance().getCount(payload.id);
        int countDay = CommonPopUpLimitPrefrences.getInstance().getCountDay(payload.id);
        int countWeek = CommonPopUpLimitPrefrences.getInstance().getCountWeek(payload.id);
        int countMonth = CommonPopUpLimitPrefrences.getInstance().getCountMonth(payload.id);
        long last_show_time = CommonPopUpLimitPrefrences.getInstance().getLastPopUpTime(payload.id);

        long duration = payload.duration;
        // duration is in milliseconds. Any value up to one day (86400000) gives an interval of 1
        // day, and 259200000, three days, gives 259200000 / 86400000 = 3.
        int dayInterval = duration <= 86400000 ? 1 : (int) (duration / DateUtils.DAY_IN_MILLIS);
        // The time rule passes when more than duration ms have gone by since the last show, or
        // when TimeUtil.checkNaturalDay accepts the last show time with dayInterval. With duration
        // 0, any positive elapsed time passes.
        if (countPrefs < count
                && countDay < count_day
                && countMonth < count_month
                && (System.currentTimeMillis() - last_show_time > duration
                || TimeUtil.checkNaturalDay(last_show_time, dayInterval))) {
            // doPopUp is reached only when every limit passes, so this method leaves the stored
            // values untouched on a refused check.
            CommonPopUpLimitPrefrences.getInstance().doPopUp(payload.id);
            return true;
        }
        return false;

    }

    /**
     * 是否可以弹框
     *
     * @return -1 不可弹框，0 当前为首页需延迟弹框，1 可弹框
     */
    public int isCanShowDialog() {
        // A null activity, an inactive window or a destroyed activity leaves nowhere to attach a
        // dialog, so -1 stops the popup.
        Activity context = BaseYMTApp.getInstance().getCurrentActivity();
        if (context == null || !context.getWindow().isActive() || context.isDestroyed()) {
            return -1;
        }
        // 当前为首页时延迟弹框
        if (context.getClass() == BaseYMTApp.getInstance().getMainActivityClass()) {
            return 0;
        }
        return 1;
    }

    /**
     * 展示弹框
     */
    private void showDialog(final CommonPopupEntity.PopPayloadEntity payload, final JSCallback callback) {
        // A null payload shows nothing. Every nullable text field below is replaced with an empty
        // string before it is passed on.
        if (payload == null) {
            return;
        }
        try {
            // Any show_type not listed falls to showDialog_206. Although the default sits
            // mid-switch, 423, 424, 207, 210, 212, 214 and 222 still match their own cases,
            // because case order does not affect matching in Java.
            switch (payload.show_type) {
                case 202:
                    // Only this layout uses DialogInterface listeners, and the rest use View
                    // listeners. The content flag is true when content is present and is not the
                    // string "1". A non-String content makes the cast throw, and the catch below
                    // logs that.
                    YMTDialogUtil.showDialog_202(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.sub_title == null ? "" : payload.sub_title,
                            payload.second_title == null ? "" : payload.second_title,
                            new DialogListener(callback, payload.second_title == null ? "" : payload.second_title),
                            payload.first_title == null ? "" : payload.first_title,
                            new DialogListener(callback, payload.first_title == null ? "" : payload.first_title),
                            payload.show_cancel, new DialogListener(callback, "cancel_check"),
                            payload.content != null && !((String) payload.content).equals("1"),
                            payload.third_title == null ? "" : payload.third_title,
                            new DialogListener(callback, payload.third_title == null ? "" : payload.third_title)
                    );
                    break;
                case 200:
                    YMTDialogUtil.showDialog_200(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.first_title == null ? "" : payload.first_title,
                            new DialogListener(callback, payload.first_title == null ? "" : payload.first_title),
                            payload.second_title == null ? "" : payload.second_title,
                            new DialogListener(callback, payload.second_title == null ? "" : payload.second_title)
                    );
                    break;
                case 204:
                    YMTDialogUtil.showDialog_204(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.first_title == null ? "" : payload.first_title,
                            new ViewListener(callback, payload.first_title == null ? "" : payload.first_title));
                    break;
                case 205:
                    YMTDialogUtil.showDialog_205(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.sub_title == null ? "" : payload.sub_title,
                            payload.first_title == null ? "" : payload.first_title,
                            new ViewListener(callback, payload.first_title == null ? "" : payload.first_title));
                    break;
                default:
                    YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.sub_title == null ? "" : payload.sub_title,
                            payload.second_title == null ? "" : payload.second_title,
                            new ViewListener(callback, payload.second_title == null ? "" : payload.second_title),
                            payload.first_title == null ? "" : payload.first_title,
                            new ViewListener(callback, payload.first_title == null ? "" : payload.first_title));
                    break;
                case 423:
                    // The popup manager takes a whole CommonPopupEntity, so the payload is wrapped
                    // in a fresh one.
                    CommonPopupEntity commonPopupEntity = new CommonPopupEntity();
                    commonPopupEntity.pop_payload = payload;
                    PopupViewManager.getInstance().showPopup423(commonPopupEntity);
                    break;
                case 424:
                    CommonPopupEntity commonPopupEntity424 = new CommonPopupEntity();
                    commonPopupEntity424.pop_payload = payload;
                    PopupViewManager.getInstance().showPopup424(commonPopupEntity424);
                    break;
                case 207:
                    YMTDialogUtil.showDialog_207(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.sub_title == null ? "" : payload.sub_title,
                            payload.first_title == null ? "" : payload.first_title,
                            new ViewListener(callback, payload.first_title == null ? "" : payload.first_title),
                            payload.show_cancel, new ViewListener(callback, "cancel_check"),
                            payload.content_url);
                    break;
                case 210:
                    YMTDialogUtil.showDialog_210(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.second_title == null ? "" : payload.second_title,
                            new ViewListener(callback, payload.second_title == null ? "" : payload.second_title),
                            payload.first_title == null ? "" : payload.first_title,
                            new ViewListener(callback, payload.first_title == null ? "" : payload.first_title),
                            payload.content_url, payload.id
                    );
                    break;
                case 212:
                    YMTDialogUtil.showDialog_212(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.sub_title == null ? "" : payload.sub_title,
                            payload.content == null ? "" : payload.content.toString(),
                            payload.second_title == null ? "" : payload.second_title,
                            new ViewListener(callback, payload.second_title == null ? "" : payload.second_title),
                            payload.first_title == null ? "" : payload.first_title,
                            new ViewListener(callback, payload.first_title == null ? "" : payload.first_title),
                            payload.content_url, payload.id
                    );
                    break;
                case 214:
                    YMTDialogUtil.showDialog_214(BaseYMTApp.getInstance().getCurrentActivity(),
                            payload.title == null ? "" : payload.title,
                            payload.sub_title == null ? "" : payload.sub_title,
                            payload.second_title == null ? "" : payload.second_title,
                            new ViewListener(callback, payload.second_title == null ? "" : payload.second_title),
                            payload.first_title == null ? "" : payload.first_title,
                            new ViewListener(callback, payload.first_title == null ? "" : payload.first_title),
                            payload.content_url, payload.show_horizontal_button,
                            payload.show_cancel, new ViewListener(callback, "cancel_check"),
                            payload.top_image_icon, payload.top_image_text
                    );
                    break;
                case 222:
                    // This case ignores the payload texts and the JS callback and builds the
                    // evaluation popup from fixed arguments.
                    new CallEvaluationPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity())
                            .show(1, 0L, true, null, "");
                    break;
            }
        } catch (Exception e) {
            // A failure while building a dialog is logged and traced, and the callback is not
            // invoked.
            LocalLog.log(e,"com/ymt360/app/mass/weex/module/YMTPopupModule");
            e.printStackTrace();
            Trace.warnTrace("弹框异常", "com/ymt360/app/mass/weex/module/YMTPopupModule");
        }
    }

    /**
     * Sends a fixed string back to JS when a view is clicked, either a button title or
     * "cancel_check".
     */
    @NBSInstrumented
    private static class ViewListener implements View.OnClickListener {

        private JSCallback callback;
        private String value;

        public ViewListener(JSCallback callback, String value) {
            this.callback = callback;
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // Fast repeated clicks, keyed by this listener's hash code and the view, return before
            // the instrumentation enter call, which keeps enter and exit paired.
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v,"com/cyrotec/app/mass/weex/module/YMTPopupModule$ViewListener");
            // showDialog never passes a null value, since each title is defaulted to an empty
            // string, but this check also guards against a missing callback.
            if (callback != null && value != null) {
                callback.invoke(value);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Plays the same string-returning role as ViewListener, but for dialog buttons, with no
     * double-click filter and no instrumentation.
     */
    private static class DialogListener implements DialogInterface.OnClickListener {

        private JSCallback callback;
        private String value;

        public DialogListener(JSCallback callback, String value) {
            this.callback = callback;
            this.value = value;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (callback != null && value != null) {
                callback.invoke(value);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before any handling, so pistureCallback stays set and is not
        // called for that attempt.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Only request codes 1111 and 2222 enter the photo flow, and this module ignores any other
        // code.
        if (requestCode == 1111 || requestCode == 2222) {
            onTakePhotoResult(requestCode, resultCode, data);
        }
    }

}
