/*
 * Shows a full-screen trading evaluation dialog when an evaluation push arrives, and looks up
 * evaluation questions and options from the remote config. Pushes enter three ways: a broadcast to
 * pushReceiver, the two @Receive onEvent handlers on the RxEvents bus, and
 * showEvaluateDialogOnCurrentPage. All three reach showDialogOnPayload, which parses the JSON
 * payload on the main thread after a delay and builds the dialog through setupEvaluationDialog.
 * The single instance keeps the dialog it last showed, so a new push closes the open dialog first.
 * register and registerEvaluatePushReceiver must be called before the bus and broadcast paths
 * deliver anything.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.api.SortableItemConfigApi;
import com.cyrotec.app.plugin.common.entity.EvaluationTypeQuestionsEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserEvaluateDialog;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

public class TradingEvaluationManager {
    public static final String INTENT_ACTION_EVALUATE_PUSH_RECEIVE = "EVALUATE_PUSH_RECEIVE";
    public static final String PUSH_MESSAGE_TOPIC_DONE = "evaluate_done";
    /*
    * 已评价
    * */
    public static final int EVALUATE_RESPONSE_STATUS_DUPLICATED = 2011;

    /*
    * 留空不提交
    * */
    public static final int EVALUATE_RESPONSE_STATUS_NO_OPTION_OR_COMMENT = 2007;

    /**
     * Created by getInstance on its first call; every later call returns this same object, so the
     * dialog and config caches below are shared app-wide.
     */
    private static TradingEvaluationManager instance;

    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * The dialog last shown by this manager, if any; a new push dismisses it before replacing it,
     * and unregistering dismisses and clears it.
     */
    @Nullable
    private UserEvaluateDialog evaluationDialog;

    /**
     * Last parsed comment_questions_config; overwritten by every loadQuestionConfig call, set to
     * null on a parse error, and left unchanged when the config string is empty.
     */
    @Nullable
    private SortableItemConfigApi.EvaluationQuestionsResponse questionsResponse;

    /**
     * Option lookup keyed by option id, filled on the first getOptionByOptionId call and never
     * rebuilt afterwards, even if that first load found no options.
     */
    @Nullable
    private SparseArray<IdNameEntity> optionsById;

    private TradingEvaluationManager() {
    }

    public static TradingEvaluationManager getInstance() {
        if (instance == null) {
            instance = new TradingEvaluationManager();
        }
        return instance;
    }

    public void checkUpdate(long publishTime) {
    }

    /**
     * Re-reads the config on each call instead of caching it, so question lookups see the current
     * config value; failures are only traced, never thrown.
     */
    private void loadQuestionConfig() {
        if (!TextUtils.isEmpty(UniversalConfigManager.getInstance().getYmtConfig("comment_questions_config"))) {
            try {
                questionsResponse = UniversalConfigManager.getInstance().getYmtConfigObj(
                        "comment_questions_config", SortableItemConfigApi.EvaluationQuestionsResponse.class);
            } catch (JsonSyntaxException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
                questionsResponse = null;
                Trace.warnTraceDetail("config unavaliable", "comment_questions_config reflect err",
                        "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
                e.printStackTrace();
            }
        } else {
            Trace.warnTraceDetail("config unavaliable", "comment_questions_config null",
                    "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
        }
    }

    /**
     * Returns the first question whose score equals score inside any type entry whose type equals
     * type, or null. A null or empty type, or a score of zero or below, returns null without
     * reading the config. For example, with an entry for type "a" holding scores 1, 3, 3, asking
     * for ("a", 3) gives the first score-3 question.
     */
    @Nullable
    public EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity getEvaluationQuestion(String type,
                                                                                             int score) {
        if (!TextUtils.isEmpty(type) && score > 0) {
            loadQuestionConfig();
            if (questionsResponse != null) {
                if (questionsResponse.getTypeQuestions() != null) {
                    // An empty list is only traced; the loop below then finds nothing and null is
                    // returned.
                    if (questionsResponse.getTypeQuestions().size() == 0) {
                        Trace.warnTraceDetail("config unavaliable", "comment_questions_config typeQuestions empty",
                                "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
                    }
                    for (EvaluationTypeQuestionsEntity typeQuestion : questionsResponse.getTypeQuestions()) {
                        if (typeQuestion.type != null && typeQuestion.type.equals(type)) {
                            for (EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity scoreQuestion :
                                    typeQuestion.score_question) {
                                if (scoreQuestion.score == score) {
                                    return scoreQuestion;
                                }
                            }
                        }
                    }
                } else {
                    Trace.warnTraceDetail("config unavaliable", "comment_questions_config typeQuestions null",
                            "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
                }
            }
        }
        return null;
    }

    /**
     * Same search as getEvaluationQuestion, but it collects every match into a new list and also
     * accepts a score of 0. With the scores 1, 3, 3 example, ("a", 3) returns both score-3
     * questions; no match or bad input gives an empty list, never null.
     */
    public List<EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity> getEvaluationQuestionV2(String type,
                                                                                                     int score) {
        List<EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity> questions = new ArrayList<>();
        if (!TextUtils.isEmpty(type) && score >= 0) {
            loadQuestionConfig();
            if (questionsResponse != null) {
                if (questionsResponse.getTypeQuestions() != null) {
                    if (questionsResponse.getTypeQuestions().size() == 0) {
                        Trace.warnTraceDetail("config unavaliable", "comment_questions_config typeQuestions empty",
                                "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
                    }
                    for (EvaluationTypeQuestionsEntity typeQuestion : questionsResponse.getTypeQuestions()) {
                        if (typeQuestion.type != null && typeQuestion.type.equals(type)) {
                            for (EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity scoreQuestion :
                                    typeQuestion.score_question) {
                                if (scoreQuestion.score == score) {
                                    questions.add(scoreQuestion);
                                }
                            }
                        }
                    }
                } else {
                    Trace.warnTraceDetail("config unavaliable", "comment_questions_config typeQuestions null",
                            "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
                }
            }
        }
        return questions;
    }

    @Nullable
    public IdNameEntity getOptionByOptionId(int optionId) {
        // Because of this null check the config is read only the first time; if it was unavailable
        // then, the map stays empty and every later lookup returns null.
        if (optionsById == null) {
            optionsById = new SparseArray<>();
            loadQuestionConfig();
            if (questionsResponse != null && questionsResponse.getOptions() != null) {
                for (IdNameEntity option : questionsResponse.getOptions()) {
                    // Options sharing an id overwrite each other, so the last one in the config
                    // wins.
                    optionsById.put(option.id, option);
                }
            }
        }
        return optionsById == null ? null : optionsById.get(optionId);
    }

    /**
     * Bus path with no caller waiting: the dialog is shown with no dismiss callback. An empty or
     * missing payload is dropped, and a missing show_type extra defaults to 408.
     */
    @Receive(tag = INTENT_ACTION_EVALUATE_PUSH_RECEIVE)
    public void onEvent(Intent intent) {
        String payload = intent.getStringExtra("payload");
        String pushMessageId = intent.getStringExtra("push_message_id");
        int showType = intent.getIntExtra("show_type", 408);
        boolean flag = !TextUtils.isEmpty(payload);
        if (flag) {
            showDialogOnPayload(payload, pushMessageId, showType, null);
        }
    }

    /**
     * Bus path carrying an Intent plus a callback; the event itself is passed on as the dismiss
     * callback so it hears when the dialog closes.
     */
    @Receive(tag = INTENT_ACTION_EVALUATE_PUSH_RECEIVE)
    public void onEvent(IEventCallback<Intent, Boolean> event) {
        Intent intent = event.getEvent();
        String payload = intent.getStringExtra("payload");
        String pushMessageId = intent.getStringExtra("push_message_id");
        int showType = intent.getIntExtra("show_type", 408);
        boolean flag = !TextUtils.isEmpty(payload);
        if (flag) {
            showDialogOnPayload(payload, pushMessageId, showType, event);
        }
    }

    /**
     * Does nothing when no activity is current. Otherwise the dialog work is posted to the main
     * looper, delayed 3000 ms when the current activity is the main activity class and run at once
     * on any other page. Inside the task the current activity is read again, so the dialog
     * attaches to whatever page is in front when it runs.
     */
    private void showDialogOnPayload(final String payload, final String pushMessageId, final int showType,
                                     @Nullable final IEventCallback<Intent, Boolean> dialogDismissCallback) {
        final Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            boolean atOtherPage = !BaseYMTApp.getInstance().getMainActivityClass().getName().equals(currentActivity.getClass().getName());
            //重复获取一次activity，防止因为appstatus的原因而在其他页面弹出评价详情对话框，需要在三秒后在首页界面显示
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            Activity newActivity = BaseYMTApp.getInstance().getCurrentActivity();
                            // The app may have no current activity by the time the task runs, in
                            // which case the push is discarded.
                            if (null == newActivity) {
                                NBSRunnableInstrumentation.sufRunMethod(this);
                                return;
                            }
                            if (!TextUtils.isEmpty(payload)) {
                                try {
                                    // Dismissing happens before parsing, so even a malformed
                                    // payload closes a dialog that is still open.
                                    if (null != evaluationDialog && evaluationDialog.isShowing()) {
                                        evaluationDialog.dismiss();
                                    }

                                    JSONObject payloadObj = new JSONObject(payload);
                                    // These four fields are required: getString and getLong throw
                                    // JSONException when one is missing, the catch below logs it,
                                    // and no dialog is shown. The other fields fall back to empty
                                    // strings or a price unit of 0.
                                    String title = payloadObj.getString("arg_title");
                                    long customerId = payloadObj.getLong("arg_customer_id");
                                    String type = payloadObj.getString("arg_type");
                                    long relatedId = payloadObj.getLong("arg_related_id");
                                    String dialStartTime = payloadObj.has("arg_dial") ? payloadObj.getString
                                            ("arg_dial") : "";

                                    String avatar = payloadObj.has("arg_avatar") ? payloadObj.getString("arg_avatar")
                                            : "";
                                    String desc = payloadObj.has("arg_sub_title") ? payloadObj.getString
                                            ("arg_sub_title") : "";
                                    String location = payloadObj.has("arg_location") ? payloadObj.getString
                                            ("arg_location") : "";
                                    String nickname = payloadObj.has("arg_name") ? payloadObj.getString("arg_name")
                                            : "";
                                    String products = payloadObj.has("arg_product") ? payloadObj.getString("arg_product")
                                            : "";
                                    String price = payloadObj.has("arg_price") ? payloadObj.getString("arg_price")
                                            : "";
                                    int priceUnit = payloadObj.has("arg_price_unit") ? payloadObj.getInt("arg_price_unit") : 0;

                                    // The customer id passed here is 0; the real customer id is
                                    // set by setRequestInfo on the next line.
                                    evaluationDialog = setupEvaluationDialog(newActivity, 0, title, showType);
                                    evaluationDialog.setRequestInfo(customerId, type, relatedId);
                                    evaluationDialog.setDisplayInfo(avatar, nickname, products, price,
                                            StringUtil.getPriceUnit(priceUnit), location, desc);
                                    evaluationDialog.setDIalStartTimeStr(dialStartTime);
                                    evaluationDialog.setPushMsgId(pushMessageId);
                                    evaluationDialog.show();
                                    evaluationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Only a caller-supplied callback is notified, always
                                            // with true; the field is cleared only in that case
                                            // and only if it still refers to this dialog rather
                                            // than a newer one.
                                            if (dialogDismissCallback != null) {
                                                dialogDismissCallback.onCallback(true);
                                                if (evaluationDialog == dialog) {
                                                    evaluationDialog = null;
                                                }
                                            }
                                        }
                                    });
                                    StatServiceUtil.trackEventFullCompat("evaluate_show", "type", type, "" + relatedId, "" + customerId);
                                    // Marks the push message as read through the polling message
                                    // DAO; the filter skips this when no push message id was
                                    // given.
                                    RxDao.create(IPollingMsgDao.class).filter(new Func1<IPollingMsgDao, Boolean>() {
                                        @Override
                                        public Boolean call(IPollingMsgDao dao) {
                                            return !TextUtils.isEmpty(pushMessageId);
                                        }
                                    }).subscribe(new Action1<IPollingMsgDao>() {
                                        @Override
                                        public void call(IPollingMsgDao dao) {
                                            dao.setHasReadByMsgId(pushMessageId);
                                        }

                                    });
                                } catch (Throwable e) {
                                    // Any failure, including JSON errors and dialog setup errors,
                                    // is logged and swallowed so the posted task does not throw on
                                    // the main thread.
                                    LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/TradingEvaluationManager$2");
                                    e.printStackTrace();
                                    LogUtil.logDevOnly("showDialogOnPayload failed");
                                }
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, atOtherPage ? 0 : 3000);
        }
    }

    /**
     * Broadcast path: checks the action before acting. Unlike onEvent it does not check the
     * payload itself, but the posted task skips empty payloads.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && INTENT_ACTION_EVALUATE_PUSH_RECEIVE.equals(intent.getAction())) {
                String payload = intent.getStringExtra("payload");
                String pushMessageId = intent.getStringExtra("push_message_id");
                int showType = intent.getIntExtra("show_type", 408);
                showDialogOnPayload(payload, pushMessageId, showType, null);
            }
        }
    };

    public void register() {
        RxEvents.getInstance().binding(this);
    }

    public void registerEvaluatePushReceiver(Context context) {
        /**
         * 以下为处理需要评价的消息
         */
        // 自定义处理评价推送请求的Receiver
        final IntentFilter intentFilter = new IntentFilter(
                INTENT_ACTION_EVALUATE_PUSH_RECEIVE);
        // The three-argument registerReceiver with a flag exists from API 33.
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action; below 33 the app's
        // signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(pushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(pushReceiver, intentFilter, com.cyrotec.app.mass.Manifest.permission.YMT_PAY_PERMISSION, null);
        }
    }

    /**
     * unregisterReceiver runs outside the try, so calling this without a matching
     * registerEvaluatePushReceiver lets Android's IllegalArgumentException reach the caller;
     * dialog cleanup errors are logged and ignored.
     */
    public void unregisterEvaluatePushReceiver(Context context) {
        context.unregisterReceiver(pushReceiver);
        try {
            if (evaluationDialog != null && evaluationDialog.isShowing()) {
                evaluationDialog.dismiss();
                evaluationDialog = null;
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/TradingEvaluationManager");
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog without showing it: the owner activity is set only when context is an
     * Activity, and the window is centred and sized to the full screen width and height.
     */
    public UserEvaluateDialog setupEvaluationDialog(Context context, long customerId, String title,
                                                    int showType) {
        UserEvaluateDialog dialog = new UserEvaluateDialog(context, showType);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.setCommonInfo(customerId, title);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the window's current attributes first keeps its other settings; only gravity,
        // width and height are overridden.
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.width = DisplayUtil.getScreenWidth();
        lp.height = DisplayUtil.getScreenHeight();
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Shows the dialog through the callback form of onEvent instead of a broadcast, wrapping the
     * caller's callback so that a null result is reported as false. A null or empty payload shows
     * nothing, and the callback is then never called.
     */
    public void showEvaluateDialogOnCurrentPage(String payload, @Nullable String pushMessageId,
                                                @Nullable final SimpleEventCallback<Boolean> callback,int showtype) {
        Intent intent = new Intent();
        intent.setAction(TradingEvaluationManager.INTENT_ACTION_EVALUATE_PUSH_RECEIVE);
        intent.putExtra("payload", payload);
        intent.putExtra("show_type", showtype);
        intent.putExtra("push_message_id", pushMessageId);
        onEvent(new IEventCallback<Intent, Boolean>() {
            @Override
            public Intent getEvent() {
                return intent;
            }

            @Override
            public void onCallback(Boolean event) {
                if (callback != null) {
                    callback.onCallback(event == null ? false : event);
                }
            }
        });
    }

    /**
     * Uses 408, the same default show type the intent handlers fall back to.
     */
    public void showEvaluateDialogOnCurrentPage(String payload, String pushId, SimpleEventCallback<Boolean> evaluateDialogDismissCallback) {
        showEvaluateDialogOnCurrentPage(payload, pushId,evaluateDialogDismissCallback,408);
    }
}
