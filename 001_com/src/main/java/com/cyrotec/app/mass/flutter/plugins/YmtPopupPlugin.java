/*
 * Connects a Flutter method channel named "ymt_popup" to native Android dialogs. A "showPopup"
 * call carries a JSON string, which is parsed into a popup payload and passed to showPopup.
 * showPopup checks the foreground activity and then either drops the payload, retries after one
 * second on the main looper, or runs the frequency-limit check on a computation thread and builds
 * the dialog on the main thread. showPopupDialog picks a dialog builder from show_type. It gives
 * each button a listener that answers the same Flutter result with that button's title or with a
 * fixed token. The limit check reads and updates per-id counters held by
 * CommonPopUpLimitPrefrences.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.CommonPopUpLimitPrefrences;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.ui.popup.CallEvaluationPopUpBuild;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YmtPopupPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine and cleared in onDetachedFromEngine, so it is null outside an
     * attachment.
     */
    private MethodChannel channel;

    /**
     * Runs from a main-looper Handler one second after the request and calls showPopup again. The
     * foreground state is therefore checked afresh at that moment, not reused from the first call.
     */
    private void showPopupDelayed(CommonPopupEntity.PopPayloadEntity pop, MethodChannel.Result result) {
        showPopup(pop, result);
    }

    /**
     * Used as the RxJava filter predicate on the computation thread. A null payload or a failed
     * limit check returns false. The item is then dropped, no dialog appears, and the Flutter
     * caller gets no reply.
     */
    private Boolean shouldShowPopup(CommonPopupEntity.PopPayloadEntity pop) {
        if (pop != null) {
            return checkPopupLimit(pop);
        }
        return false;
    }

    /**
     * pop_result is the same object emitted by Observable.just(pop) after it passed the filter;
     * only pop is used to build the dialog.
     */
    private void showPopupAfterCheck(CommonPopupEntity.PopPayloadEntity pop, MethodChannel.Result result, CommonPopupEntity.PopPayloadEntity pop_result) {
        showPopupDialog(pop, result);
    }

    /**
     * Called for errors in the Rx chain. When getAppId() is below 2 it shows a toast; otherwise it
     * writes the stack trace to xlog at warn level. Neither branch answers the Flutter result.
     */
    private static void handlePopupError(Throwable throwable) {
        if (BaseYMTApp.getInstance().getAppId() < 2) {
            ToastUtil.show("弹框数据格式错误，无法弹出");
        } else {
            com.tencent.mars.xlog.Log.w("throwable", Log.getStackTraceString(throwable));
        }
    }

    /**
     * Synchronized on the plugin instance, so two concurrent checks cannot both read the same
     * counters before either records a display. Each limit field that is zero or negative becomes
     * Integer.MAX_VALUE, which leaves that limit open.
     */
    private synchronized boolean checkPopupLimit(CommonPopupEntity.PopPayloadEntity pop) {
        // The counters are consulted only when the payload has a non-empty id and at least one of
        // count, count_day, count_month or duration is positive. Any other payload skips to the
        // final return.
        if (!TextUtils.isEmpty(pop.id) &&
                (pop.count > 0 || pop.count_day > 0 || pop.count_month > 0 || pop.duration > 0)) {

            // 最大累计次数
            int max_count = pop.count > 0 ? pop.count : Integer.MAX_VALUE;
            // 最大每天次数
            int max_count_day = pop.count_day > 0 ? pop.count_day : Integer.MAX_VALUE;
            // 最大一周次数
            int max_count_week = pop.count_week > 0 ? pop.count_week : Integer.MAX_VALUE;
            // 最大一月次数
            int max_count_month = pop.count_month > 0 ? pop.count_month : Integer.MAX_VALUE;
            // 当前弹窗累计次数
            int current_count = CommonPopUpLimitPrefrences.getInstance().getCount(pop.id);
            // 今日累计弹窗次数
            int current_count_day = CommonPopUpLimitPrefrences.getInstance().getCountDay(pop.id);
            // 本周累计弹窗次数
            int current_count_week = CommonPopUpLimitPrefrences.getInstance().getCountWeek(pop.id);
            // 本月累计弹窗次数
            int current_count_month = CommonPopUpLimitPrefrences.getInstance().getCountMonth(pop.id);
            // 最后一个弹窗时间
            long last_count_millis = CommonPopUpLimitPrefrences.getInstance().getLastPopUpTime(pop.id);
            // 弹窗暂停时长，毫秒
            long duration = pop.duration;

            // 天数化为整数，以便于后续计算
            int duration_day = duration > 24 * 3600 * 1000 ? (int) (duration / (24 * 3600 * 1000)) : 1;

            // The popup passes only if the total, daily and monthly counts are each below their
            // maximum, and then either more than duration ms have passed since the last display or
            // TimeUtil.checkNaturalDay passes. For example, count=3 with a stored count of 2
            // passes, and a stored count of 3 fails. duration_day is derived above: a duration of
            // 259,200,000 ms (three days) is larger than 86,400,000, so it gives 3. Two hours or 0
            // gives 1.
            if (current_count < max_count && current_count_day < max_count_day &&
                    current_count_month < max_count_month
                    && (System.currentTimeMillis() - last_count_millis > duration ||
                    TimeUtil.checkNaturalDay(last_count_millis, duration_day)
            )) {
                // The display is recorded here, before the dialog is built. A popup that later
                // fails to show has still been counted.
                CommonPopUpLimitPrefrences.getInstance().doPopUp(pop.id);
                return true;
            } else {
                // A failed check records nothing and leaves all counters unchanged.
                return false;
            }
        }
        // Payloads without an id or without any positive limit field always pass, and nothing is
        // recorded for them.
        return true; // 放行
    }


    /**
     * A null engine is ignored. Each call adds a new plugin instance to the given engine.
     */
    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new YmtPopupPlugin());
        }
    }

    /**
     * Null string fields are replaced with "" before they reach the builders. Each dialog is
     * attached to the app's current activity at the moment of the call. Listeners answer the
     * Flutter result with the button's own title text, or with the fixed tokens "cancel_check" or
     * "close". A null payload does nothing.
     */
    private void showPopupDialog(CommonPopupEntity.PopPayloadEntity pop, MethodChannel.Result result) {
        if (pop != null) {
            try {
                // Unknown show_type values reach the default branch, which builds the same layout
                // as 206.
                switch (pop.show_type) {
                    case 200:
                        // Two dialog buttons; each DialogListener answers with its own title.
                        YMTDialogUtil.showDialog_200(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.first_title == null ? "" : pop.first_title,
                                new DialogListener(result, pop.first_title == null ? "" : pop.first_title),
                                pop.second_title == null ? "" : pop.second_title
                                , new DialogListener(result, pop.second_title == null ? "" : pop.second_title)
                        );

                        break;

                    case 202:
                        // The argument order here is sub_title, then second_title, then
                        // first_title. content is cast to String, so a non-String content throws,
                        // and the catch below sends popup_error. Null content or "1" gives false
                        // for the flag; any other string gives true.
                        YMTDialogUtil.showDialog_202(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.second_title == null ? "" : pop.second_title,
                                new DialogListener(result, pop.second_title == null ? "" : pop.second_title),
                                pop.first_title == null ? "" : pop.first_title,
                                new DialogListener(result, pop.first_title == null ? "" : pop.first_title),
                                pop.show_cancel,
                                new DialogListener(result, "cancel_check"),
                                pop.content != null && !((String) pop.content).equals("1"),
                                pop.third_title == null ? "" : pop.third_title,
                                new DialogListener(result, pop.third_title == null ? "" : pop.third_title));
                        break;

                    case 203:
                        // content_url defaults to "". The two listeners answer with first_title
                        // and second_title respectively.
                        YMTDialogUtil.showDialog_203(
                                BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.content_url == null ? "" : pop.content_url,
                                pop.cancelable,
                                pop.close_type,
                                new DialogListener(result, pop.first_title == null ? "" : pop.first_title),
                                new DialogListener(result, pop.second_title == null ? "" : pop.second_title)
                        );

                        break;
                    case 204:
                        // A single button whose ViewListener answers with first_title.
                        YMTDialogUtil.showDialog_204(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result, pop.first_title == null ? "" : pop.first_title)
                        );
                        break;

                    case 205:
                        // Same single-button reply as 204, with sub_title added.
                        YMTDialogUtil.showDialog_205(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result,
                                        pop.first_title == null ? "" : pop.first_title)
                        );
                        break;

                    case 206:
                        // Two view buttons. The second_title listener is passed first and the
                        // first_title listener second, and the default branch repeats this order.
                        YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.second_title == null ? "" : pop.second_title,
                                new ViewListener(result,
                                        pop.second_title == null ? "" : pop.second_title),
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result,
                                        pop.first_title == null ? "" : pop.first_title)
                        );
                        break;

                    case 207:
                        // Unlike title and sub_title, content_url is passed as-is and may be null.
                        // The cancel control answers "cancel_check".
                        YMTDialogUtil.showDialog_207(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result, pop.first_title == null ? "" : pop.first_title),
                                pop.show_cancel,
                                new ViewListener(result, "cancel_check"),
                                pop.content_url
                        );
                        break;

                    case 210:
                        // content_url and id are passed unchanged, and either may be null.
                        YMTDialogUtil.showDialog_210(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.second_title == null ? "" : pop.second_title,
                                new ViewListener(result,
                                        pop.second_title == null ? "" : pop.second_title),
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result,
                                        pop.first_title == null ? "" : pop.first_title),
                                pop.content_url,
                                pop.id
                        );
                        break;

                    case 212:
                        // content is turned into text with toString(), so any content type works
                        // here, unlike the String cast in 202.
                        YMTDialogUtil.showDialog_212(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.content == null ? "" : pop.content.toString(),
                                pop.second_title == null ? "" : pop.second_title,
                                new ViewListener(result,
                                        pop.second_title == null ? "" : pop.second_title),
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result,
                                        pop.first_title == null ? "" : pop.first_title),
                                pop.content_url,
                                pop.id
                        );
                        break;

                    case 214:
                        // Passes the most fields of any case. The cancel control answers
                        // "cancel_check", and the top image fields are forwarded unchanged.
                        YMTDialogUtil.showDialog_214(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.second_title == null ? "" : pop.second_title,
                                new ViewListener(result,
                                        pop.second_title == null ? "" : pop.second_title),
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result,
                                        pop.first_title == null ? "" : pop.first_title),
                                pop.content_url,
                                pop.show_horizontal_button,
                                pop.show_cancel,
                                new ViewListener(result, "cancel_check"),
                                pop.top_image_icon,
                                pop.top_image_text
                        );
                        break;

                    case 215:
                        // The "close" listener answers the fixed token "close", not a title.
                        YMTDialogUtil.showDialog_215(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.second_title == null ? "" : pop.second_title,
                                new ViewListener(result,
                                        pop.second_title == null ? "" : pop.second_title),
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result,
                                        pop.first_title == null ? "" : pop.first_title),
                                new ViewListener(result, "close")
                        );
                        // no break: the call evaluation popup is shown as well

                    case 222:
                        // Reached by 222 and by falling through from 215. It shows the call
                        // evaluation popup with fixed arguments and no listener, so this popup
                        // never answers the Flutter result.
                        new CallEvaluationPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity())
                                .show(1, 0L, true, null, "");//通话评分
                        break;

                    case 424:
                        // 自动弹窗
                        CommonPopupEntity entity = new CommonPopupEntity();
                        // The payload is wrapped in a new CommonPopupEntity because showPopup424
                        // takes the whole entity. No listener is attached, so the result is not
                        // answered here.
                        entity.pop_payload = pop;
                        PopupViewManager.getInstance().showPopup424(entity);
                        break;
                    default:
                        // Fallback layout for any unlisted show_type, with the same argument order
                        // as 206.
                        YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentActivity(),
                                pop.title == null ? "" : pop.title,
                                pop.sub_title == null ? "" : pop.sub_title,
                                pop.second_title == null ? "" : pop.second_title,
                                new ViewListener(result,
                                        pop.second_title == null ? "" : pop.second_title),
                                pop.first_title == null ? "" : pop.first_title,
                                new ViewListener(result,
                                        pop.first_title == null ? "" : pop.first_title)
                        );
                }

            } catch (Exception e) {
                // Failures are logged, and result gets an error reply.
                LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/YmtPopupPlugin");
                e.printStackTrace();
                Trace.warnTrace("弹框异常", "com/ymt360/app/mass/flutter/plugins/YmtPopupPlugin");
                // Only exceptions thrown while building the dialog are caught here; failures
                // inside later button clicks are handled by the listeners.
                result.error("popup_error", e.getMessage(), null);
            }
        }
    }

    /**
     * Returns 0 when the current activity's class is exactly the main activity class; a subclass
     * returns 1. Returns -1 when there is no activity, its window is not active, or it is
     * destroyed.
     */
    public int getTopActivityState() {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            if (activity.getClass() == BaseYMTApp.getInstance().getMainActivityClass()) {
                return 0; //主页
            } else {
                return 1; //其他页面
            }
        }
        return -1;
    }

    public void showPopup(CommonPopupEntity.PopPayloadEntity pop, MethodChannel.Result result) {
        // The state is read up to twice, so the activity can change between the two checks.
        if (getTopActivityState() == 0) { //主页延时一下弹出
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The lambda keeps pop and result, so the eventual dialog still answers the original
            // call.
            mHandler.postDelayed(() -> showPopupDelayed(pop, result), 1000);
        } else if (getTopActivityState() == -1) {
            // No usable activity: the request is dropped and the Flutter caller never receives a
            // reply.
            return;
        } else {
            // The limit check runs on the computation scheduler and the dialog is built on the
            // main thread. If the filter rejects the payload, the stream completes empty with no
            // reply. Errors thrown in the check go to handlePopupError.
            Observable.just(pop)
                    .subscribeOn(Schedulers.computation()
                    )
                    .filter(this::shouldShowPopup
                    )
                    .observeOn(AndroidSchedulers.mainThread()
                    )
                    .subscribe(pop_result -> showPopupAfterCheck(pop, result, pop_result
                    ), throwable -> handlePopupError(throwable));
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one used on the Dart side.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_popup");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removing the handler stops further calls from reaching this instance before the
        // reference is dropped.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Any other method name gets no reply at all, not even notImplemented.
        if ("showPopup".equals(call.method)) {
            String popup = call.argument("popup");
            // A missing or empty argument gets no reply. A parse failure shows a toast and gets an
            // error reply.
            if (!TextUtils.isEmpty(popup)) {
                try {
                    // The try also covers the synchronous part of showPopup, so a throw there is
                    // answered as popup_parse_error as well.
                    showPopup(JsonHelper.fromJson2(popup, CommonPopupEntity.PopPayloadEntity.class), result);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/YmtPopupPlugin");
                    e.printStackTrace();
                    ToastUtil.show("弹框格式解析错误");
                    result.error("popup_parse_error", e.getMessage(), null);
                }
            }
        }
    }

    /**
     * Click listener for view-based dialog buttons. Each instance holds the pending result and the
     * fixed string it replies with.
     */
    @NBSInstrumented
    private static class ViewListener implements View.OnClickListener {
        private final MethodChannel.Result result;
        private final String value;

        public ViewListener(MethodChannel.Result result, String value) {
            this.result = result;
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // The double-click check is keyed by this listener's hashCode and the view. A rejected
            // tap returns before the enter call, so enter and exit stay paired.
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/flutter/plugins/YmtPopupPlugin$ViewListener");
            try {
                // Every button of one dialog shares one result, so a second reply can throw; the
                // catch keeps that from reaching the click dispatcher.
                if (result != null && value != null) {
                    result.success(value);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/flutter/plugins/YmtPopupPlugin$ViewListener");
                e.printStackTrace();
            }
            // Reached even after a caught exception, because the catch does not rethrow.
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Listener for DialogInterface buttons. It ignores which button index was pressed and replies
     * with the value fixed at construction. It has no double-click guard or instrumentation.
     */
    private static class DialogListener implements android.content.DialogInterface.OnClickListener {
        private final MethodChannel.Result result;
        private final String value;

        public DialogListener(MethodChannel.Result result, String value) {
            this.result = result;
            this.value = value;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                if (result != null && value != null) {
                    result.success(value);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/flutter/plugins/YmtPopupPlugin$DialogListener");
            }

        }
    }


}
