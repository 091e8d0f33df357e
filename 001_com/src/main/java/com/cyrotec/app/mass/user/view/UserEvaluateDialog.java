/*
 * Shows a bottom-anchored, non-cancelable rating dialog in which a user picks one to five stars,
 * may tick reason options, writes a comment and submits an evaluation of another user. Callers
 * must fill the fields through the setters before the dialog is first shown, because onCreate
 * builds every view from them through initView. Picking a star sets the score, loads the matching
 * question from TradingEvaluationManager (cached per star count) and fills the option flow layout;
 * option clicks collect ids into the request that submitEvaluation sends. The close button instead
 * sends an ignore action through reportEvaluate, and a cancel sends a cancel action, both with
 * empty callbacks.
 */
package com.cyrotec.app.mass.user.view;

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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.weex.R;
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
import com.cyrotec.app.util.ImplFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class UserEvaluateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 用户弹窗动作: 取消 或 忽略
     */
    private static final int ACTION_IGNORE = 1;
    /**
     * Passed as the action of the EvaluateRequest built in reportEvaluate: ACTION_IGNORE when the
     * close button is tapped, this value from the cancel listener set in onCreate.
     */
    private static final int ACTION_CANCEL = 2;
    /**
     * Caps how many options of a question are rendered; a question with 9 options shows only its
     * first 6.
     */
    private static final int MAX_VISIBLE_OPTIONS = 6;
    private String infoText = "";
    /**
     * Formatted start time inserted into the tip text; set by setCommonInfo and replaceable
     * afterwards by setDIalStartTimeStr.
     */
    @Nullable
    private String startTimeStr;
    private long relatedId;
    @Nullable
    private String bizType;
    private long targetUserId;
    /**
     * Stars times 20, so 0 until a star is chosen and then one of 20, 40, 60, 80 or 100; onClick
     * refuses to submit while it is 0 or below.
     */
    private int score;
    /**
     * Epoch milliseconds from setCommonInfo; both request builders subtract it from the current
     * time to send elapsed seconds.
     */
    private long startTime;
    /**
     * Ids of the currently ticked options; created on the first star choice and cleared on every
     * later one, so ticks never carry over to another star count.
     */
    @Nullable
    private ArrayList<Integer> optionIds;
    /**
     * Rebuilt on every star choice; its option_id is the optionIds list itself, and it is sent
     * only with a positive question id and at least one option.
     */
    @Nullable
    private EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request optionRequest;
    /**
     * Questions keyed by star count 1 to 5; only non-null lookups are stored, so a missing
     * question is looked up again on the next choice.
     */
    private SparseArray<EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity> questionCache = new SparseArray<>();

    private CircleImageView avatarView;
    private TextView nameText;
    private TextView subtitleText;
    private TextView infoText2;
    private TextView tipText;
    private TextView detailText;
    private TextView hintText;
    EditText commentEdit;
    Button submitButton;
    ImageView closeButton;
    private TextView emptyText;
    private RadioGroup scoreGroup;
    private RadioButton starButton1;
    private RadioButton starButton2;
    private RadioButton starButton3;
    private RadioButton starButton4;
    private RadioButton starButton5;
    private FlowLayout optionLayout;

    @Nullable
    private String avatarUrl;
    @Nullable
    private String title;
    @Nullable
    private String subtitle;
    @Nullable
    private String roleName;
    @Nullable
    private String extraText;

    /**
     * When set, a successful submit marks this push message as evaluated in the local polling
     * message store.
     */
    @Nullable
    String pushMsgId;

    /**
     * Kept because submitEvaluation casts it to Activity for the progress dialog, so the dialog
     * must be created with an Activity.
     */
    private Context context;

    /**
     * Passes a style resource id to BaseDialog, and applyDialogTheme applies the same id again.
     * With cancelable false, back press and outside touches do not close the dialog.
     */
    public UserEvaluateDialog(Context context) {
        super(context, 2131756196);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(false);
    }

    /**
     * Binds every view from the fields set by the setters, so the setters must run first; onCreate
     * calls it once, and later setter calls do not refresh the views.
     */
    private void initView() {
        avatarView = (CircleImageView) findViewById(R.id.old_icon);
        // Without a URL a placeholder drawable is shown; with one, PicUtil rewrites the URL for a
        // px_64 square and the same drawable serves as placeholder and error image.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageResource(2131230909);
        } else {
            ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(avatarUrl, getContext().getResources().getDimensionPixelSize(R.dimen.px_64), getContext().getResources().getDimensionPixelSize(R.dimen.px_64)), avatarView, 2131230909, 2131230909);

        }

        nameText = (TextView) findViewById(R.id.tv_supply_company);
        nameText.setText(title);

        subtitleText = (TextView) findViewById(R.id.text_label);

        // With no subtitle the label is removed from the layout and the name is centred vertically
        // in its space.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleText.setVisibility(View.GONE);
            nameText.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(subtitle);
        }

        infoText2 = (TextView) findViewById(R.id.tv_order_num);
        infoText2.setText(infoText);

        tipText = (TextView) findViewById(R.id.tv_tips);
        // The two order biz types use a different tip string from every other biz type; both
        // insert startTimeStr and render the resource's HTML through Html.fromHtml.
        if ("dingdan_to_buyer".equals(bizType) || "dingdan_to_seller".equals(bizType)) {
            tipText.setText(Html.fromHtml(getContext().getString(2131690315, startTimeStr)));
        } else {
            tipText.setText(Html.fromHtml(getContext().getString(2131690313, startTimeStr)));
        }

        detailText = (TextView) findViewById(R.id.tv_detail);

        // The detail line needs both roleName and extraText; if either is empty the line is
        // hidden.
        if (!TextUtils.isEmpty(roleName) && !TextUtils.isEmpty(extraText)) {
            detailText.setVisibility(View.VISIBLE);
            detailText.setText(Html.fromHtml(getContext().getString(2131690312, roleName, extraText)));
        } else {
            detailText.setVisibility(View.GONE);
        }

        hintText = (TextView) findViewById(R.id.text_hint);
        hintText.setText(Html.fromHtml(getContext().getString(2131690314)));

        commentEdit = (EditText) findViewById(R.id.edit_text);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);


        emptyText = (TextView) findViewById(R.id.empty_text);
        optionLayout = (FlowLayout) findViewById(R.id.options_group);
        // Options stay hidden until a star is picked; the listener below hides emptyText and shows
        // this layout.
        optionLayout.setVisibility(View.GONE);

        scoreGroup = (RadioGroup) findViewById(R.id.radio_group);
        starButton1 = (RadioButton) findViewById(R.id.radio_button1);
        starButton2 = (RadioButton) findViewById(R.id.radio_button2);
        starButton3 = (RadioButton) findViewById(R.id.radio_button3);
        starButton4 = (RadioButton) findViewById(R.id.radio_button4);
        starButton5 = (RadioButton) findViewById(R.id.radio_button5);

        // Each selection lights the chosen star and every star before it, dims the rest, then sets
        // score to 20 per star; picking the fourth star gives score 80.
        scoreGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radio_button1) {
                    starButton1.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton2.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);
                    starButton3.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);
                    starButton4.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);
                    starButton5.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);

                    score = 20;

                } else if (checkedId == R.id.radio_button2) {
                    starButton1.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton2.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton3.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);
                    starButton4.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);
                    starButton5.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);

                    score = 40;

                } else if (checkedId == R.id.radio_button3) {
                    starButton1.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton2.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton3.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton4.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);
                    starButton5.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);

                    score = 60;

                } else if (checkedId == R.id.radio_button4) {
                    starButton1.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton2.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton3.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton4.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton5.setCompoundDrawablesWithIntrinsicBounds(0, 2131233606, 0, 0);

                    score = 80;

                } else if (checkedId == R.id.radio_button5) {
                    starButton1.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton2.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton3.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton4.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);
                    starButton5.setCompoundDrawablesWithIntrinsicBounds(0, 2131233605, 0, 0);

                    score = 100;
                }

                //加载对应的评价指标
                emptyText.setVisibility(View.GONE);
                // Options from a previous star choice are removed, and the selection list and
                // request are reset, before the new question's options are added.
                optionLayout.setVisibility(View.VISIBLE);
                optionLayout.removeAllViews();
                if (optionIds == null) {
                    optionIds = new ArrayList<>();
                }
                optionIds.clear();
                optionRequest = new EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request();

                // Converts the score back to a star count used as the question id: a score of 60
                // gives 60 / 20 = question 3 for the current bizType.
                int questionId = score / 20;
                EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity question = null;
                // Uses the cached question when present; otherwise asks TradingEvaluationManager
                // for this bizType and star count and caches only a non-null answer.
                if (questionCache.get(questionId) != null) {
                    question = questionCache.get(questionId);
                } else {
                    question = TradingEvaluationManager.getInstance().getEvaluationQuestion(bizType, questionId);
                    if (question != null) {
                        questionCache.put(questionId, question);
                    }
                }

                // With no question, or a question without options, nothing is added and no option
                // can be ticked for this star count.
                if (question != null) {
                    optionRequest.question_id = question.question_id;


                    if (question.options != null) {
                        // subList gives a view of the first six entries rather than a copy; lists
                        // of six or fewer are used as they are.
                        List<Integer> list = question.options.size() > MAX_VISIBLE_OPTIONS ? question.options.subList(0, MAX_VISIBLE_OPTIONS) : question.options;
                        for (final Integer optionId : list) {
                            final IdNameEntity option = TradingEvaluationManager.getInstance().getOptionByOptionId(optionId);
                            // Each option is inflated from a layout resource with no parent and
                            // added to the flow layout in the question's order.
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(2131494367, null);
                            radioButton.setText(option.name);
                            radioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(XClickUtil.isFastDoubleClick(hashCode(),view)){
                                        return;
                                    }
                                    Integer selectedId = option.id;
                                    // Clicks toggle membership: a RadioButton checks itself on
                                    // click but never unchecks itself, so a second click removes
                                    // the id and unchecks the button by hand.
                                    if (optionIds.contains(selectedId)) {
                                        // selectedId is an Integer, so this calls remove(Object)
                                        // and removes the id value, not the element at that index.
                                        optionIds.remove(selectedId);
                                        ((RadioButton) view).setChecked(false);
                                    } else {
                                        optionIds.add(selectedId);
                                    }
                                    // Assigns the shared list itself, so the request always holds
                                    // the current ticks.
                                    optionRequest.option_id = optionIds;
                                }
                            });
                            optionLayout.addView(radioButton);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the ignore or cancel action with the seconds elapsed since startTime; both callbacks
     * are empty, so the outcome is not acted on.
     */
    private void reportEvaluate(final int action) {
        // Integer division drops the remainder: 12,900 ms elapsed gives 12 seconds.
        int evaluateTime = (int) ((System.currentTimeMillis() - startTime) / 1000);


        API.fetchInView(new EvaluationApi.EvaluateRequest(relatedId, bizType, targetUserId, evaluateTime, action), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest callAPIBase, DataResponse dataResponse) {

            }

            @Override
            public void completedResponse(IAPIRequest callAPIBase, DataResponse dataResponse) {

            }
        }, getWindow().getDecorView());
    }

    /**
     * Builds the request from the score, the comment text and the elapsed seconds, shows a
     * progress dialog and sends it. The submit button stays disabled until receivedResponse runs,
     * which blocks a second request while one is pending.
     */
    private void submitEvaluation() {
        submitButton.setEnabled(false);
        String comment = commentEdit.getText().toString();
        int evaluationTime = (int) ((System.currentTimeMillis() - startTime) / 1000);

        // Options are attached only when a question set a positive id and at least one option is
        // ticked; otherwise the option argument is null.
        boolean hasOption = optionRequest != null && optionRequest.question_id > 0 && optionRequest.option_id != null && optionRequest.option_id.size() > 0;
        EvaluationApi.EvaluateRequest evaluateRequest = new EvaluationApi.EvaluateRequest(relatedId, bizType, targetUserId, score, comment, evaluationTime, hasOption ? optionRequest : null, null, null);

        // Requires context to be an Activity; any other Context type throws ClassCastException
        // here.
        DialogHelper.showProgressDialog((Activity) context);
        API.fetchInView(evaluateRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest callAPIBase, DataResponse dataResponse) {

                // The progress dialog is closed and the button re-enabled on every response; only
                // a successful one goes further.
                DialogHelper.dismissDialog();
                submitButton.setEnabled(true);
                if (dataResponse != null && dataResponse.success) {
                    EvaluationApi.EvaluateResponse response = (EvaluationApi.EvaluateResponse) dataResponse.responseData;

                    // Status 0 or 2011 with a push message id sets that message's topic to
                    // evaluate_done; the store update runs in an AsyncTask, off the main thread.
                    if (!TextUtils.isEmpty(pushMsgId) && (response.getStatus() == 0 || response.getStatus() == 2011)) {
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... voids) {
                                ImplFactory.create(IPollingMsgDao.class).updateTopicByMsgId(pushMsgId, "evaluate_done");
                                return null;
                            }
                        }.execute();
                    }

                    // When the status is not an error, both buttons are locked and the dialog
                    // dismisses itself 2000 ms later via the comment field's handler; otherwise
                    // the user may edit and submit again.
                    if (!response.isStatusError()) {
                        submitButton.setEnabled(false);
                        closeButton.setEnabled(false);
                        commentEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserEvaluateDialog.this.dismiss();
                            }
                        }, 2000);

                    }
                }
            }

            @Override
            public void completedResponse(IAPIRequest callAPIBase, DataResponse dataResponse) {

            }
        }, getWindow().getDecorView());

    }


    /**
     * Creates a fresh theme with the dialog style and copies it into the window context's theme;
     * onCreate calls it before setContentView so inflated views resolve attributes against this
     * style.
     */
    private void applyDialogTheme() {
        Resources.Theme theme = getContext().getResources().newTheme();
        theme.applyStyle(2131756196, true);
        getWindow().getContext().getTheme().setTo(theme);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by XClickUtil as repeats are ignored, so a double tap neither submits twice
        // nor reports ignore twice.
        if(XClickUtil.isFastDoubleClick(hashCode(),v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_submit) {
            StatServiceUtil.trackEventWithParams("ymt_comment","related_id",relatedId+"","select",bizType,"function","evaluate_submit");
            // The submit click is tracked before the score check, so it is counted even when no
            // star was chosen.
            if (score <= 0) {
                ToastUtil.showInCenter("请选择评价的星级");
                return;
            }

            submitEvaluation();
        } else if (id == R.id.close_button) {
            StatServiceUtil.trackEventWithParams("ymt_comment","related_id",relatedId+"","select",bizType,"function","evaluate_ignore");
            // dismiss, unlike cancel, does not fire the cancel listener set in onCreate, so
            // closing reports only the ignore action.
            reportEvaluate(ACTION_IGNORE);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDialogTheme();
        // Makes the window span the screen width and fit its content height, at the bottom gravity
        // set in the constructor.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(2131493811);
        initView();
        // Reports the cancel action whenever the dialog is cancelled; as it is not cancelable,
        // that takes an explicit cancel() call.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                StatServiceUtil.trackEventWithParams("ymt_comment","related_id",relatedId+"","select",bizType,"function","evaluate_cancel");
                reportEvaluate(ACTION_CANCEL);
            }
        });
    }

    /**
     * startTime feeds the elapsed-seconds calculation and is formatted with
     * TradingEvaluationManager.TIME_FORMAT into startTimeStr; infoText fills the order-number
     * view.
     */
    public void setCommonInfo(long startTime, String infoText) {
        this.startTime = startTime;
        this.startTimeStr = TradingEvaluationManager.TIME_FORMAT.format(new Date(startTime));
        this.infoText = infoText;
    }

    /**
     * Replaces only the displayed start time, not startTime; called before setCommonInfo it is
     * overwritten by that method.
     */
    public void setDIalStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    /**
     * These three values identify the evaluation in every request; bizType also selects the tip
     * text and the questions.
     */
    public void setRequestInfo(long relatedId, String bizType, long targetUserId) {
        this.relatedId = relatedId;
        this.bizType = bizType;
        this.targetUserId = targetUserId;
    }

    /**
     * roleName and extraText may be null, and the detail line appears only when both are
     * non-empty; must be called before the dialog is shown so initView sees the values.
     */
    public void setDisplayInfo(String avatarUrl, String title, String subtitle, @Nullable String roleName, @Nullable String extraText) {
        this.avatarUrl = avatarUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.roleName = roleName;
        this.extraText = extraText;
    }
}
