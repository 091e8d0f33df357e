/*
 * Bottom-anchored dialog that collects a star rating, optional tag options and a comment about a
 * trade counterparty, then posts them as an EvaluationApi.EvaluateRequest. onCreate calls initView
 * once, and initView reads the fields filled by setRequestInfo, setTradeInfo and setCommonInfo, so
 * those setters have to run first. Picking a star sets score to a multiple of 20, resets the
 * selected tags and rebuilds the tag buttons from the question for score/20, caching that question
 * per index. Submitting sends the rating, the close button reports action 1 and a cancel reports
 * action 2; all three send the whole seconds elapsed since startTimeMillis.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.api.EvaluationApi;
import com.cyrotec.app.plugin.common.entity.EvaluationTypeQuestionsEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.TradingEvaluationManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A dialog for evaluating a trade partner (for dingdan evaluation and others).
 * {@link UserEvaluateDialog#setRequestInfo(long, String, long)},
 * {@link UserEvaluateDialog#setTradeInfo(String, String, String, String, String)}
 * and {@link UserEvaluateDialog#setCommonInfo(long, String)} should be called before the dialog is shown.
 */
@NBSInstrumented
public class UserEvaluateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Limit on tag buttons per rating: a longer option list is cut to its first six entries.
     */
    private static final int MAX_OPTIONS = 6;
    /**
     * Action code sent by reportAction when the close button is tapped.
     */
    private static final int VALUE_ONE = 1;
    /**
     * Action code sent from the cancel listener installed in onCreate.
     */
    private static final int VALUE_TWO = 2;


    //basic values
    private long relatedId;
    /**
     * Also selects the hint template in initView and the question set used for tags.
     */
    @Nullable
    private String bizType;
    private long userId;

    //trade info
    private String headerText = "";
    @Nullable
    private String avatarUrl;
    @Nullable
    private String userName;
    @Nullable
    private String subtitle;
    @Nullable
    private String tradeInfo;
    @Nullable
    private String tradeType;
    /**
     * Set by setCommonInfo; it is the base for the elapsed seconds sent on submit, close and
     * cancel.
     */
    private long startTimeMillis;
    /**
     * Formatted time inserted into the hint text. setCommonInfo derives it from startTimeMillis
     * and setDIalStartTimeStr overwrites it, so whichever runs last wins.
     */
    @Nullable
    private String dialogStartTime;
    /**
     * Stays 0 until a star is picked; onClick refuses to submit while it is not positive. Picks
     * give 20, 40, 60, 80 or 100.
     */
    private int score;

    /**
     * Created on the first star pick and cleared on every later pick. optionRequest.option_id is
     * pointed at this same list object.
     */
    @Nullable
    private ArrayList<Integer> selectedOptionIds;
    /**
     * Replaced with a fresh request on each star pick, so tags chosen under an earlier rating are
     * not sent.
     */
    @Nullable
    private EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request optionRequest;
    /**
     * Questions keyed by score/20 (1 to 5), so switching back to an earlier rating skips the
     * manager lookup. Null results are not stored and are looked up again next time.
     */
    private SparseArray<EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity> questionCache = new SparseArray<>();

    private TextView emptyView;
    private TextView headerView, nameView, subtitleView, hintView, tipView, tradeInfoView;
    private CircleImageView avatarView;
    EditText commentInput;
    Button submitButton;
    ImageView closeButton;
    private FlowLayout optionsLayout;
    private RadioGroup scoreGroup;
    private RadioButton starOneButton, starTwoButton, starThreeButton, starFourButton, starFiveButton;

    /**
     * When set, a submit that returns status 0 or 2011 rewrites that polling message's topic to
     * evaluate_done.
     */
    @Nullable
    String pushMsgId;

    private Context context;

    public UserEvaluateDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        // Gravity is set on the window here, before onCreate. setCancelable(false) stops back
        // presses and outside touches from dismissing, which leaves the close button and a
        // successful submit as the dialog's own ways to close.
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(false);
    }

    /**
     * Binds the views from the current field values, wires both buttons, and installs the star
     * listener that drives the tag area.
     */
    private void initView() {
        //top view;
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        // An empty URL shows the default head directly; otherwise the URL is sized to px_64
        // square, with the default head used as both placeholder and error image.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageResource(R.drawable.ic_default_head);
        } else {
            ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(avatarUrl, context.getResources().getDimensionPixelSize(R.dimen.px_64), context.getResources().getDimensionPixelSize(R.dimen.px_64)), avatarView, R.drawable.ic_default_head, R.drawable.ic_default_head);
        }

        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(userName);

        subtitleView = (TextView) findViewById(R.id.tv_sign);
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
            // With no subtitle below it, the name is centred vertically in its space.
            nameView.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }

        headerView = (TextView) findViewById(R.id.tv_header_text);
        headerView.setText(headerText);

        hintView = (TextView) findViewById(R.id.tv_hint);
        // The two order biz types get a different hint template; both templates take
        // dialogStartTime as their argument.
        if ("dingdan_to_buyer".equals(bizType) || "dingdan_to_seller".equals(bizType)) {
            hintView.setText(Html.fromHtml(context.getString(R.string.dialog_buy_hint, dialogStartTime)));
        } else {
            hintView.setText(Html.fromHtml(context.getString(R.string.dialog_evaluate_hint, dialogStartTime)));
        }

        tradeInfoView = (TextView) findViewById(R.id.tv_trade_info);
        // The trade line needs both parts; if either is empty the line is hidden.
        if (TextUtils.isEmpty(tradeInfo) || TextUtils.isEmpty(tradeType)) {
            tradeInfoView.setVisibility(View.GONE);
        } else {
            tradeInfoView.setVisibility(View.VISIBLE);
            tradeInfoView.setText(Html.fromHtml(context.getString(R.string.dialog_trade_info, tradeInfo, tradeType)));
        }

        tipView = (TextView) findViewById(R.id.tv_comment_tip);
        tipView.setText(Html.fromHtml(context.getString(R.string.dialog_comment_tip)));

        commentInput = (EditText) findViewById(R.id.et_comment);

        //bottom view
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_empty);
        optionsLayout = (FlowLayout) findViewById(R.id.fLayout);
        // The tag area stays hidden until the first star pick, which also hides emptyView.
        optionsLayout.setVisibility(View.GONE);

        scoreGroup = (RadioGroup) findViewById(R.id.cb_group);
        starOneButton = (RadioButton) findViewById(R.id.cb_one);
        starTwoButton = (RadioButton) findViewById(R.id.cb_two);
        starThreeButton = (RadioButton) findViewById(R.id.cb_three);
        starFourButton = (RadioButton) findViewById(R.id.cb_four);
        starFiveButton = (RadioButton) findViewById(R.id.cb_five);

        scoreGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Branch n paints stars 1 to n with the highlighted drawable and the rest with the
                // low one, and sets score to 20 times n; for example, cb_three gives 60.
                if (checkedId == R.id.cb_one) {
                    starOneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starTwoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    starThreeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    starFourButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    starFiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    score = 20;
                } else if (checkedId == R.id.cb_two) {
                    starOneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starTwoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starThreeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    starFourButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    starFiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    score = 40;
                } else if (checkedId == R.id.cb_three) {
                    starOneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starTwoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starThreeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starFourButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    starFiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    score = 60;
                } else if (checkedId == R.id.cb_four) {
                    starOneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starTwoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starThreeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starFourButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starFiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.low_star_small, 0, 0);
                    score = 80;
                } else if (checkedId == R.id.cb_five) {
                    starOneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starTwoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starThreeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starFourButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    starFiveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hight_star_small, 0, 0);
                    score = 100;
                }
                //每次重选评分后，清空已选的tag
                emptyView.setVisibility(View.GONE);
                // The tag area is made visible even when no question is found, in which case it is
                // left empty.
                optionsLayout.setVisibility(View.VISIBLE);
                optionsLayout.removeAllViews();
                if (selectedOptionIds == null) {
                    selectedOptionIds = new ArrayList<>();
                }
                selectedOptionIds.clear();
                //重新根据评分生成对应的tag
                optionRequest = new EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request();
                // Maps the score to the question index: 80 / 20 = 4 for four stars.
                int scoreIndex = score / 20;
                EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity questionEntity;
                if (questionCache.get(scoreIndex) != null) {
                    questionEntity = questionCache.get(scoreIndex);
                } else {
                    questionEntity = TradingEvaluationManager.getInstance().getEvaluationQuestion(bizType, scoreIndex);
                    if (questionEntity != null) {
                        questionCache.put(scoreIndex, questionEntity);
                    }
                }
                if (questionEntity != null) {
                    optionRequest.question_id = questionEntity.question_id;
                    if (questionEntity.options != null) {
                        // subList is a view over the question's own list rather than a copy; only
                        // the first MAX_OPTIONS ids are iterated, so eight options show six
                        // buttons.
                        List<Integer> numbers = questionEntity.options.size() > MAX_OPTIONS ? questionEntity.options.subList(0, MAX_OPTIONS) : questionEntity.options;
                        for (Integer number : numbers) {
                            // Each button keeps its option in the closure, so its click toggles
                            // that option's id.
                            final IdNameEntity option = TradingEvaluationManager.getInstance().getOptionByOptionId(number);
                            final RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_flowlayout_linear, null);
                            button.setText(option.name);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Fast repeat taps are dropped before the selection is
                                    // toggled.
                                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/UserEvaluateDialog$4$1");
                                    Integer id = option.id;
                                    // remove(id) with an Integer removes by value, not by index.
                                    // The button is unchecked by hand because a checked
                                    // RadioButton does not uncheck itself when clicked.
                                    if (selectedOptionIds.contains(id)) {
                                        selectedOptionIds.remove(id);
                                        ((RadioButton) view).setChecked(false);
                                    } else {
                                        selectedOptionIds.add(id);
                                    }
                                    // Keeps option_id on the current list after each toggle.
                                    optionRequest.option_id = selectedOptionIds;
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            optionsLayout.addView(button);
                        }
                    }
                }
            }
        });
    }

    /**
     * report the reason of dismissing the dialog
     * 1-IGNORED, 2-CANCELED
     */
    private void reportAction(int action) {
        // Seconds the dialog has been open. The millisecond difference is divided before the
        // cast, so 4500 ms gives 4.
        int delta = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
        // Both callbacks are empty, so the outcome of the report does not affect the dialog.
        EvaluationApi.EvaluateRequest request = new EvaluationApi.EvaluateRequest(relatedId, bizType, userId, delta, action);
        API.fetchInView(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

            }
        }, getWindow().getDecorView());
    }

    private void submitEvaluation() {
        // The button is disabled while the request runs, re-enabled when a response arrives, and
        // disabled again on success.
        submitButton.setEnabled(false);
        int score = this.score;
        String content = commentInput.getText().toString();
        // Whole seconds since startTimeMillis, computed the same way as in reportAction.
        int delta = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
        EvaluationApi.EvaluateRequest request;
        // Options are attached only when the rating's question has a positive id and at least one
        // tag is selected; otherwise null is sent in their place.
        boolean finalHasOption = optionRequest != null && optionRequest.question_id > 0 && optionRequest.option_id != null && optionRequest.option_id.size() > 0;
        request = new EvaluationApi.EvaluateRequest(relatedId, bizType, userId, score, content, delta, finalHasOption ? optionRequest : null, null, null);
        // The context is cast to Activity here for the progress dialog, so the dialog must be
        // created with an Activity.
        DialogHelper.showProgressDialog((Activity) context);
        API.fetchInView(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
                // The progress dialog is dismissed and the button re-enabled before the response
                // is checked, so a null or failed response leaves the dialog open for another try.
                DialogHelper.dismissDialog();
                submitButton.setEnabled(true);
                if (response == null || !response.success) {
                    return;
                }
                EvaluationApi.EvaluateResponse evaluateResponse = (EvaluationApi.EvaluateResponse) response.responseData;
                // The DAO update runs in an AsyncTask so that the database write stays off the
                // main thread.
                if (!TextUtils.isEmpty(pushMsgId) && (evaluateResponse.getStatus() == 0 || evaluateResponse.getStatus() == 2011)) {
                    // 更新系统消息轮询表中该消息的topic
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            IPollingMsgDao pollingMsgDao = ImplFactory.create(IPollingMsgDao.class);
                            pollingMsgDao.updateTopicByMsgId(pushMsgId, "evaluate_done");
                            return null;
                        }
                    }.execute();
                }
                // On a non-error status both buttons are locked and the dismiss is posted through
                // commentInput to run 2000 ms later.
                if (!evaluateResponse.isStatusError()) {
                    submitButton.setEnabled(false);
                    closeButton.setEnabled(false);
                    commentInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 2000);
                }
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

            }
        }, getWindow().getDecorView());
    }

    private void applyDialogTheme() {
        // Builds a fresh theme with the BaseDialog style applied (force true overrides existing
        // attributes) and copies it onto the window context's theme.
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(R.style.BaseDialog, true);
        getWindow().getContext().getTheme().setTo(theme);
    }

    @Override
    public void onClick(View view) {
        // Fast double taps are ignored before any tracking or action.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/UserEvaluateDialog");
        int viewId = view.getId();
        if (viewId == R.id.btn_submit) {//提交
            StatServiceUtil.trackEventWithParams("ymt_comment", "related_id", relatedId + "", "select", bizType, "function", "evaluate_submit");
            // The submit event is tracked even when no star is picked; only a positive score goes
            // on to submitEvaluation.
            if (score <= 0) {
                ToastUtil.showInCenter("请选择评价的星级");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            submitEvaluation();
        } else if (viewId == R.id.iv_close) {
            StatServiceUtil.trackEventWithParams("ymt_comment", "related_id", relatedId + "", "select", bizType, "function", "evaluate_ignore");
            // Reported before dismiss, so the elapsed time is measured at the tap.
            reportAction(VALUE_ONE);
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and window width are set before setContentView inflates the layout, and
        // initView must come after it because it looks up views in that layout.
        applyDialogTheme();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_user_evaluate);
        initView();
        // dismiss() does not fire this listener, so the close button reports only action 1 and
        // this path only action 2.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatServiceUtil.trackEventWithParams("ymt_comment", "related_id", relatedId + "", "select", bizType, "function", "evaluate_cancel");
                reportAction(VALUE_TWO);
            }
        });
    }

    /**
     * must be called before the dialog is shown
     */
    public void setCommonInfo(long startTimeMillis, String headerText) {
        // Starts the elapsed-time clock and formats the same instant with the manager's
        // TIME_FORMAT for the hint.
        this.startTimeMillis = startTimeMillis;
        this.dialogStartTime = TradingEvaluationManager.TIME_FORMAT.format(new Date(startTimeMillis));
        this.headerText = headerText;
    }

    public void setDIalStartTimeStr(String dialStartTimeStr) {
        // Replaces only the hint time text; elapsed-time reporting still uses startTimeMillis.
        this.dialogStartTime = dialStartTimeStr;
    }

    public void setPushMsgId(String pushMsgId) {
        // Optional; without it the polling-message update after submit is skipped.
        this.pushMsgId = pushMsgId;
    }

    /**
     * must be called before the dialog is shown
     */
    public void setRequestInfo(long relatedId, String bizType, long userId) {
        // relatedId, bizType and userId go into every submit and action report.
        this.relatedId = relatedId;
        this.bizType = bizType;
        this.userId = userId;
    }

    /**
     * must be called before the dialog is shown
     */
    public void setTradeInfo(String avatarUrl, String userName, String subtitle, String tradeInfo, String tradeType) {
        // An empty subtitle hides the subtitle line, and tradeInfo and tradeType are shown only
        // when both are non-empty.
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.subtitle = subtitle;
        this.tradeInfo = tradeInfo;
        this.tradeType = tradeType;
    }

}
