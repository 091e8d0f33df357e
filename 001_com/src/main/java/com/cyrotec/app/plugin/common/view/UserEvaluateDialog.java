/*
 * Shows a bottom-anchored dialog that collects a one-to-five star rating, optional option tags
 * tied to that rating, a free-text comment and an anonymous flag, then posts them as an evaluation
 * request. Callers must fill its fields through the setters before the first show(), because
 * onCreate picks the layout by dialogType and initView reads those fields once to set text and
 * visibility. Checking a star sets score in steps of 20 and rebuilds the option buttons from the
 * questions TradingEvaluationManager holds for that star level, caching each question by level.
 * Option clicks toggle ids in selectedOptionIds, and that same list is handed to requestOption for
 * submission. show() registers a local receiver that can check a star from outside, and dismiss()
 * unregisters it.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.EvaluationApi;
import com.cyrotec.app.plugin.common.entity.EvaluationTypeQuestionsEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.manager.TradingEvaluationManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class UserEvaluateDialog extends BaseDialog implements View.OnClickListener {
    @Nullable
    private String avatarUrl;
    @Nullable
    private String title;
    @Nullable
    private String subtitle;
    @Nullable
    private String firstHint;
    @Nullable
    private String secondHint;
    @Nullable
    private String startTimeStr;
    /**
     * Defaults to empty so initView can pass it to setText even when setCommonInfo was never
     * called.
     */
    private String commonInfo = "";
    /**
     * When non-empty, a successful submit whose status is 0 or 2011 marks this message's topic as
     * evaluate_done in the polling message store.
     */
    @Nullable
    String pushMsgId;

    /**
     * customerId, relatedId and sourceType are set together by setRequestInfo and go into every
     * request and stat event; sourceType also picks the request class, the question set and the
     * follow-up route after success.
     */
    long customerId;
    long relatedId;
    @Nullable
    String sourceType;
    /**
     * Chooses the layout (408 gets dialog_user_evaluate, anything else the old-style one), HTML
     * formatting of time and hint, the anonymous state source, and whether options use the wrapped
     * item layout (4021, 4022, 4023); 4021 also skips the star step.
     */
    private int dialogType;

    private CommentAnonymousView anonymousView;//匿名的状态

    Button submitButton;
    ImageView ignoreButton;
    private TextView commonInfoView;
    private CircleImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView startTimeView;
    private TextView hintView;
    private TextView customTextView;
    private TextView extraView;
    private TextView extraHtmlView;
    EditText commentInput;
    private RadioGroup starGroup;
    private TextView tipView;
    private FlowLayout optionLayout;
    private RadioButton oneStarButton;
    private RadioButton twoStarButton;
    private RadioButton threeStarButton;
    private RadioButton fourStarButton;
    private RadioButton fiveStarButton;
    /**
     * Epoch milliseconds from setCommonInfo; spent time is (now - startTime) / 1000 in whole
     * seconds, so 95,400 ms later gives 95.
     */
    private long startTime;
    /**
     * Stays 0 until a star is checked, then holds 20 per star (20 to 100); onClick refuses to
     * submit a 0 score unless dialogType is 4021.
     */
    private int score;
    /**
     * Created on first build, cleared on every rebuild, and shared by reference with
     * requestOption.option_id once an option is clicked.
     */
    @Nullable
    private ArrayList<Integer> selectedOptionIds;
    /**
     * Keyed by star level (score / 20, or 5 for type 4021) so reselecting a star reuses the
     * question; a null lookup is not stored, so it is retried next time.
     */
    private SparseArray<EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity> questionCache = new SparseArray<>();
    /**
     * SCORE_TWO + SCORE_ONE * 3 equals 5, the level that type 4021 always looks up.
     */
    private static final int SCORE_ONE = 1;
    private static final int SCORE_TWO = 2;
    /**
     * Caps the option buttons at the first six configured options.
     */
    private static final int MAX_OPTIONS = 6;
    private String customText = "";

    /**
     * Replaced on every buildOptionButtons call; question_id is filled only when a question is
     * found, and submitEvaluation drops it unless it has a positive question id and at least one
     * option.
     */
    @Nullable
    private EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request requestOption;
    @Nullable
    private String extraHtml;
    /**
     * Used to inflate option items and cast to Activity for the progress dialog, so submitting
     * needs an Activity context.
     */
    private Context context;

    /**
     * Uses type 408, the style whose time and hint go through HTML string resources.
     */
    public UserEvaluateDialog(Context context) {
        this(context, 408);
    }

    /**
     * The dialog sits at the bottom of the screen, and setCancelable(false) keeps the back key and
     * outside touches from closing it.
     */
    public UserEvaluateDialog(Context context, int dialogType) {
        super(context, R.style.MyDialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(false);
        this.dialogType = dialogType;
    }

    /**
     * Checking a star through starGroup fires the group's change listener, so a broadcast updates
     * icons, score and options exactly as a tap would. Scores outside 1 to 5, including the
     * default 0 when the extra is missing, leave the selection untouched.
     */
    private BroadcastReceiver scoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("set_evaluate_score".equals(intent.getAction())) {
                int tempscore = intent.getIntExtra("score", 0);
                String evaluateType = intent.getStringExtra("evaluate_type");
                switch (tempscore) {
                    case 1:
                        starGroup.check(R.id.one_star_button);
                        break;
                    case 2:
                        starGroup.check(R.id.two_star_button);
                        break;
                    case 3:
                        starGroup.check(R.id.three_star_button);
                        break;
                    case 4:
                        starGroup.check(R.id.four_star_button);
                        break;
                    case 5:
                        starGroup.check(R.id.five_star_button);
                        break;
                }
            }
        }
    };

    /**
     * Binds every view and applies visibility from the fields set before show; it must run after
     * setContentView, and later setter calls do not reach views already shown.
     */
    private void initView() {
        avatarView = findViewById(R.id.iv_avatar);
        // findViewById returns null when the current layout has no such view, so this and the
        // later lookups are guarded; the details row is hidden only when avatar, title and custom
        // text are all empty.
        if (findViewById(R.id.rl_details) != null) {
            if (TextUtils.isEmpty(avatarUrl) && TextUtils.isEmpty(title) && TextUtils.isEmpty(customText)) {
                findViewById(R.id.rl_details).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_details).setVisibility(View.VISIBLE);
            }
        }
        // The default avatar covers both a missing URL and a failed load, handled in
        // onLoadingFailed below.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            // The URL goes through PicUtil with a px_64 square size before loading.
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(avatarUrl, BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_64),
                    BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_64)), avatarView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    avatarView.setImageResource(R.drawable.default_avatar);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        subtitleView = findViewById(R.id.tv_subtitle);
        // Without a subtitle the title is centered vertically in the space left.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }
        commonInfoView = findViewById(R.id.common_info);
        commonInfoView.setText(commonInfo);

        startTimeView = findViewById(R.id.tv_start_time);
        // The start-time row stays visible if either the start time or the first hint is present.
        if (findViewById(R.id.rl_start_time) != null) {
            if (TextUtils.isEmpty(startTimeStr) && TextUtils.isEmpty(firstHint)) {
                findViewById(R.id.rl_start_time).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_start_time).setVisibility(View.VISIBLE);
            }
        }
        if (dialogType == 408) {
            startTimeView.setText(Html.fromHtml(getContext().getString(R.string.evaluate_start_time, startTimeStr)));
        } else {
            startTimeView.setText(startTimeStr);
        }
        // The time view itself is hidden when empty even if its row stays visible for the hint.
        if (TextUtils.isEmpty(startTimeStr)) {
            startTimeView.setVisibility(View.GONE);
        }
        hintView = findViewById(R.id.tv_hint);
        // The hint needs both parts; type 408 fills an HTML string resource with them, other types
        // just join them.
        if (TextUtils.isEmpty(firstHint) || TextUtils.isEmpty(secondHint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            if (dialogType == 408) {
                hintView.setText(Html.fromHtml(getContext().getString(R.string.evaluate_hint, firstHint, secondHint)));
            } else {
                hintView.setText(firstHint + secondHint);
            }
        }
        customTextView = findViewById(R.id.tv_custom_text);
        if (TextUtils.isEmpty(customText)) {
            if (customTextView != null) {
                customTextView.setText("");
            }
        } else {
            if (customTextView != null) {
                customTextView.setText(customText);
            }
        }
        extraView = findViewById(R.id.tv_extra_text);
        extraHtmlView = findViewById(R.id.tv_extra_html);
        // Extra HTML is rendered only when the layout has the view and there is text to show.
        if (extraHtmlView != null && !TextUtils.isEmpty(extraHtml)) {
            extraHtmlView.setText(Html.fromHtml(extraHtml));
        }
        commentInput = findViewById(R.id.comment_input);
        submitButton = findViewById(R.id.bt_submit_evaluation);
        submitButton.setOnClickListener(this);

        ignoreButton = findViewById(R.id.ignore);
        ignoreButton.setOnClickListener(this);

        tipView = findViewById(R.id.tv_tip);
        optionLayout = findViewById(R.id.ll_option_container);
        // Options stay hidden until a star is chosen; type 4021 shows them right away further
        // down.
        optionLayout.setVisibility(View.GONE);
        starGroup = findViewById(R.id.rg_group);
        // With no header content at all, the star group gets a px_100 top margin; the cast assumes
        // its parent is a LinearLayout.
        if (TextUtils.isEmpty(startTimeStr) && TextUtils.isEmpty(firstHint) && TextUtils.isEmpty(avatarUrl) && TextUtils.isEmpty(title) && TextUtils.isEmpty(customText)) {
            ViewGroup.LayoutParams layoutParams = starGroup.getLayoutParams();
            LinearLayout.LayoutParams newLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            newLayoutParams.setMargins(newLayoutParams.leftMargin, getContext().getResources().getDimensionPixelSize(R.dimen.px_100), newLayoutParams.rightMargin, newLayoutParams.bottomMargin);
            starGroup.setLayoutParams(newLayoutParams);
        }
        oneStarButton = findViewById(R.id.one_star_button);
        twoStarButton = findViewById(R.id.two_star_button);
        threeStarButton = findViewById(R.id.three_star_button);
        fourStarButton = findViewById(R.id.four_star_button);
        fiveStarButton = findViewById(R.id.five_star_button);
        // Each star button fills that many icons with star_f and leaves the rest as star_s, then
        // sets score to 20 times the star count, so three stars give 60 and option level 3.
        starGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.one_star_button) {
                    oneStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    twoStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    threeStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    fourStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    fiveStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    score = 20;
                } else if (checkedId == R.id.two_star_button) {
                    oneStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    twoStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    threeStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    fourStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    fiveStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    score = 40;
                } else if (checkedId == R.id.three_star_button) {
                    oneStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    twoStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    threeStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    fourStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    fiveStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    score = 60;
                } else if (checkedId == R.id.four_star_button) {
                    oneStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    twoStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    threeStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    fourStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    fiveStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_s, 0, 0);
                    score = 80;
                } else if (checkedId == R.id.five_star_button) {
                    oneStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    twoStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    threeStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    fourStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    fiveStarButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.star_f, 0, 0);
                    score = 100;
                }
                if (tipView != null){
                    tipView.setVisibility(View.GONE);
                }
                // Rebuilding clears selectedOptionIds, so changing the star count drops options
                // picked for the previous level.
                buildOptionButtons();
                optionLayout.setVisibility(View.VISIBLE);

            }
        });
        // Type 4021 hides stars and comment and builds level-5 options at once, keeping submit
        // disabled until an option is picked; type 4022 only hides the comment and leaves submit
        // enabled.
        if (dialogType == 4021) {
            starGroup.setVisibility(View.GONE);
            optionLayout.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
            buildOptionButtons();
            commentInput.setVisibility(View.GONE);
        } else if (dialogType == 4022) {
            commentInput.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }

        anonymousView = findViewById(R.id.view_anonymous);
        // Anonymous is on by default; the state source string depends on whether dialogType is
        // 408.
        anonymousView.setAnonymousStatus(true);
        anonymousView.setStateSource(dialogType == 408 ? "user_evaluate" : "user_phone_evaluate");
    }

    /**
     * Sends only the score and spent time, with empty callbacks, so neither success nor failure
     * reaches the dialog.
     */
    private void sendEvaluateRequest(int score) {
        int spentTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        API.fetchInView(new EvaluationApi.EvaluateRequest(customerId, sourceType, relatedId, spentTime, score), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }
        }, this.getWindow().getDecorView());
    }

    /**
     * Rebuilds the option buttons for the current star level; for example score 80 gives level 4,
     * checked in questionCache first and then fetched from TradingEvaluationManager.
     */
    private void buildOptionButtons() {
        optionLayout.removeAllViews();
        if (selectedOptionIds == null) {
            selectedOptionIds = new ArrayList<>();
        }
        selectedOptionIds.clear();
        requestOption = new EvaluationTypeQuestionsEntity.EvaluationQuestionOption4Request();
        final EvaluationTypeQuestionsEntity.EvaluationScoreQuestionEntity scoreQuestion;
        // Integer division maps 20..100 to 1..5; score 0 gives level 0.
        int tempScore = (score / 20);
        if (dialogType == 4021) {
            tempScore = SCORE_TWO + SCORE_ONE * 3;
        }
        if (questionCache.get(tempScore) != null) {
            scoreQuestion = questionCache.get(tempScore);
        } else {
            scoreQuestion = TradingEvaluationManager.getInstance().getEvaluationQuestion(sourceType, tempScore);
            if (scoreQuestion != null) {
                questionCache.put(tempScore, scoreQuestion);
            }
        }
        // With no question the container stays empty and requestOption has no question id, so
        // submission omits options.
        if (scoreQuestion == null ) {
            return;
        }
        requestOption.question_id = scoreQuestion.question_id;

        List<Integer> validOptions;
        // subList returns a view of the first six ids; an empty list logs a warning and builds no
        // buttons, while a null list logs and returns.
        if (scoreQuestion.options != null) {
            if (scoreQuestion.options.size() > MAX_OPTIONS) {
                validOptions = scoreQuestion.options.subList(0, MAX_OPTIONS);
            } else {
                validOptions = scoreQuestion.options;
            }
            if (scoreQuestion.options.size() == 0) {
                Trace.warnTraceDetail("config unavaliable", "comment_questions_config scoreQuestion.options empty", "com/ymt360/app/plugin/common/view/UserEvaluateDialog");
            }
        } else {
            Trace.warnTraceDetail("config unavaliable", "comment_questions_config scoreQuestion.options null", "com/ymt360/app/plugin/common/view/UserEvaluateDialog");
            return;
        }

        // Each id is resolved to a name; the first unknown id stops the loop, so ids [3, 7, 9]
        // with 7 unknown yield only the button for 3.
        for (final Integer optionId : validOptions) {
            final IdNameEntity option = TradingEvaluationManager.getInstance().getOptionByOptionId(optionId);
            if (option == null) {
                return;
            }

            int layoutId = R.layout.item_rg_evaluate_option;
            if (dialogType == 4021
                    || dialogType == 4022
                    || dialogType == 4023) {
                layoutId = R.layout.item_ck_evaluate_option;
            }
            final RadioButton radioButton;
            // Types 4021 to 4023 inflate a LinearLayout and find rb_rating inside it; other types
            // inflate the RadioButton directly.
            if (dialogType == 4021
                    || dialogType == 4022
                    || dialogType == 4023) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);
                radioButton = linearLayout.findViewById(R.id.rb_rating);
                optionLayout.addView(linearLayout);
            } else {
                radioButton = (RadioButton) LayoutInflater.from(context).inflate(layoutId, null);
                optionLayout.addView(radioButton);
            }

            radioButton.setText(option.name);
            // Clicks toggle membership; a RadioButton does not uncheck itself on click, so removal
            // unchecks it by hand.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    Integer tempSelectedOptionId = option.id;
                    if (selectedOptionIds.contains(tempSelectedOptionId)) {
                        selectedOptionIds.remove(tempSelectedOptionId);
                        ((RadioButton) v).setChecked(false);
                    } else {
                        selectedOptionIds.add(tempSelectedOptionId);
                    }
                    requestOption.option_id = selectedOptionIds;
                    // && binds tighter than ||, so submit is disabled only when dialogType is 4021
                    // and no option is selected.
                    if (selectedOptionIds != null && selectedOptionIds.size() != 0 || dialogType != 4021) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Disables submit at once so repeated taps cannot send duplicate requests while this one is in
     * flight.
     */
    private void submitEvaluation() {
        submitButton.setEnabled(false);
        String comment = commentInput.getText().toString();
        int spentTime = (int) ((System.currentTimeMillis() - startTime) / 1000);

        // Options are sent only with a positive question id and at least one selected option id,
        // otherwise null.
        boolean hasOption = requestOption != null && requestOption.question_id > 0 && requestOption.option_id != null && requestOption.option_id.size() > 0;

        YmtRequest request;
        // The staff_service source uses the service request, which carries no anonymous flag;
        // every other source sends the anonymous status.
        if ("staff_service".equals(sourceType)) {
            request = new EvaluationApi.ServiceEvaluateRequest(customerId, sourceType, relatedId, score, comment, spentTime, hasOption ? requestOption : null, null, null);
        } else {
            request = new EvaluationApi.EvaluateRequest(customerId, sourceType, relatedId, score, comment, spentTime, hasOption ? requestOption : null, null, null, anonymousView.getAnonymousStatus());
        }
        DialogHelper.showProgressDialog((Activity) context);
        API.fetchInView(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                // The progress dialog closes and submit is re-enabled before success is checked,
                // so a failed request leaves the dialog open for another try.
                DialogHelper.dismissDialog();
                submitButton.setEnabled(true);

                if (dataResponse != null && dataResponse.success) {
                    final EvaluationApi.EvaluateResponse responseData = (EvaluationApi.EvaluateResponse) dataResponse.responseData;

                    // The message store update runs on a background thread, and it depends only on
                    // the status code, not on isStatusError.
                    if (!TextUtils.isEmpty(pushMsgId)
                            && (responseData.getStatus() == 0 || responseData.getStatus() == 2011)
                            ) {
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... voids) {
                                ImplFactory.create(IPollingMsgDao.class).updateTopicByMsgId(pushMsgId, "evaluate_done");
                                return null;
                            }
                        }.execute();
                    }
                    // On a non-error status both buttons are disabled, and after 2000 ms a toast
                    // shows, a follow-up intent may be routed, and the dialog closes.
                    if (!responseData.isStatusError()) {

                        submitButton.setEnabled(false);
                        ignoreButton.setEnabled(false);

                        commentInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("评价成功");
                                if (!responseData.isStatusError()) {
                                    // Chat sends chat_evaluate_finish with related_id,
                                    // staff_service sends evaluate_customer_service_finish with
                                    // service_customer_id, and other sources route nothing.
                                    if ("chat".equals(sourceType)) {
                                        Intent intent = new Intent("chat_evaluate_finish");
                                        intent.putExtra("related_id", relatedId);
                                        YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.user", intent);
                                    } else if ("staff_service".equals(sourceType)) {
                                        Intent intent = new Intent("evaluate_customer_service_finish");
                                        intent.putExtra("service_customer_id", customerId);
                                        YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.user", intent);
                                    }
                                }
                                dismiss();
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }
        }, this.getWindow().getDecorView());
    }

    /**
     * Any Throwable from the base dismiss is logged instead of thrown, and the receiver is
     * unregistered either way.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UserEvaluateDialog");
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(scoreReceiver);
    }

    /**
     * The fast-double-click check drops repeated taps; submit records a stat event and needs a
     * chosen star unless dialogType is 4021, while ignore records its event and closes without
     * sending anything.
     */
    @Override
    @EventInfo({
            "{'eventID':'ymt_comment','eventName':'星级评价','function':'evaluate_submit:提交评价','position':'','source':'','relatedID':'评价的用户id','selectType':'选择等级','page':'评价弹窗','owner':'zhangsan'}",
            "{'eventID':'ymt_comment','eventName':'星级评价','function':'evaluate_ignore:暂不评价','position':'','source':'','relatedID':'评价的用户id','selectType':'选择等级','page':'评价弹窗','owner':'zhangsan'}"
    })
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        if (v.getId() == R.id.bt_submit_evaluation) {
            StatServiceUtil.trackEventWithParams("ymt_comment", "related_id", "" + customerId, "select", sourceType, "function", "evaluate_submit");
            if (score <= 0 && dialogType != 4021) {
                ToastUtil.showInCenter("请选择评价的星级");
                return;
            }
            submitEvaluation();
        } else if (v.getId() == R.id.ignore) {
            StatServiceUtil.trackEventWithParams("ymt_comment", "related_id", "" + customerId, "select", sourceType, "function", "evaluate_ignore");
            dismiss();
        }
    }


    /**
     * The window wraps its content, and initView must follow setContentView because it looks views
     * up in the chosen layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (dialogType == 408) {
            setContentView(R.layout.dialog_user_evaluate);
        } else {
            setContentView(R.layout.dialog_user_evaluate_old_style);
        }
        initView();
        // Cancel records two stat events with the source type and ids.
        setOnCancelListener(new OnCancelListener() {
            @EventInfo("{'eventID':'ymt_comment','eventName':'星级评价','function':'evaluate_cancel:用户取消评价','position':'','source':'','relatedID':'评价的用户id','selectType':'选择等级','page':'评价弹窗','owner':'zhangsan'}")
            @Override
            public void onCancel(DialogInterface dialog) {
                StatServiceUtil.trackEventFullCompat("evaluate_cancel", "type", sourceType, relatedId + "", customerId + "");
                StatServiceUtil.trackEventWithParams("ymt_comment", "related_id", "" + customerId, "select", sourceType, "function", "evaluate_cancel");
            }
        });
    }

    /**
     * Sets both the spent-time origin and the displayed start text, formatted with
     * TradingEvaluationManager.TIME_FORMAT; a later setDIalStartTimeStr changes only the text.
     */
    public void setCommonInfo(long startTime, String commonInfo) {
        this.startTime = startTime;
        startTimeStr = TradingEvaluationManager.TIME_FORMAT.format(new Date(startTime));
        this.commonInfo = commonInfo;
    }

    public void setDIalStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    /**
     * Null or empty values hide the matching views in initView, and avatar, title and custom text
     * together decide whether the details row shows.
     */
    public void setDisplayInfo(@Nullable String avatarUrl,
                               @Nullable String title, @Nullable String subtitle,
                               @Nullable String firstHint, @Nullable String secondHint, @Nullable String customText, @Nullable String extraHtml) {
        this.avatarUrl = avatarUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.firstHint = firstHint;
        this.secondHint = secondHint;
        this.customText = customText;
        this.extraHtml = extraHtml;
    }

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    /**
     * from becomes customerId, the id sent with the evaluation and in stat events.
     */
    public void setRequestInfo(long from, String sourceType, long relatedId) {
        this.customerId = from;
        this.sourceType = sourceType;
        this.relatedId = relatedId;
    }

    @Override
    public void show() {
        super.show();
        // Registering after super.show means onCreate has already bound starGroup before any score
        // broadcast can arrive.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(scoreReceiver, new IntentFilter(
                "set_evaluate_score"));
    }
}
