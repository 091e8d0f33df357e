/*
 * Shows a bottom-sheet dialog that asks the user to rate a sample order in up to three steps, then
 * sends the answer to the server when the dialog goes away. show() first fetches initial data for
 * the order, fills in the cover, title and unit, and only then creates or re-shows the DialogPlus
 * built in the constructor. Option clicks set the fields positive, isBuyIntent, buyQuantity and
 * shouldSubmit, and then either move to the next step through showStep or call dismiss. The
 * builder's dismiss listener runs submitEvaluate, which posts a comment request only when
 * shouldSubmit is set, and whose every path reports the popup as closed to PopupTaskManager.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.EvaluationApi;
import com.cyrotec.app.plugin.common.entity.CommentInitEntity;
import com.cyrotec.app.plugin.common.listener.KeyboardChangeListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * All the rating state lives in instance fields. submitEvaluate reads whatever the click handlers
 * last stored, so a choice made on one step carries over to the final request.
 */
public class SampleEvaluateDialogBuild extends BaseDialog {
    /**
     * Built once in the constructor. mDialog is created from it on the first successful show(),
     * and later show() calls reuse that same DialogPlus.
     */
    private final DialogPlus.Builder mBuilder;
    @Nullable
    private DialogPlus mDialog;
    @Nullable
    private View.OnClickListener mOnConfirmListener;
    /**
     * Invoked from onDialogDismiss right after submitEvaluate returns, which is before any network
     * response to the submit has arrived.
     */
    @Nullable
    private OnDismissListener mOnDismissListener;

    private View mContentView;
    private ImageView closeView;
    private LinearLayout firstOptionLayout, secondOptionLayout, contentLayout;
    private TextView firstOptionText, secondOptionText, thirdOptionText, fourthOptionText, priceUnitText, titleText, tipText;
    private Context context;
    /**
     * Ranges from 1 to 3. showStep updates it at once, before the panels switch, and the submit
     * button reads it to decide whether to parse a quantity.
     */
    private int currentStep = 1;
    /**
     * The constructor rejects 0, so a created instance always holds a nonzero id.
     */
    private long orderId = 0;
    /**
     * Starts from the constructor argument. Steps 2 and 3 force it to true, and the first option
     * sets it to false.
     */
    private boolean positive = false;
    private View stepOneView, stepTwoView, stepThreeView;
    /**
     * Stays 0 unless the submit button parses a quantity while currentStep is 3.
     */
    private int buyQuantity = 0;
    private boolean isBuyIntent = false;
    private EditText quantityEditText;
    private KeyboardChangeListener mKeyboardListener;
    private Button submitButton;
    private RoundCornerImageView coverImageView;
    /**
     * Gate for submitEvaluate. A dialog constructed at step 2 or 3 gets it set by showStep, so
     * closing that dialog without a choice still submits.
     */
    private boolean shouldSubmit = false;
    private String source;
    /**
     * Holds the RxEvents binding made in show(). It is released before rebinding and on every exit
     * path of submitEvaluate.
     */
    private UnBinder unbinder;


    /**
     * Starts at step 1 with positive preset to true, though that value only reaches the server
     * once shouldSubmit is set.
     */
    public SampleEvaluateDialogBuild(Context context, long orderId, String source) {
        this(context, 1, orderId, true, source);
    }

    /**
     * Sets currentStep immediately but toggles the panels on the main handler after delay
     * milliseconds. For example, the second option calls showStep(2, 400): currentStep becomes 2
     * at once, and the step-two panel appears 400 ms later with positive and shouldSubmit set. A
     * step other than 2 or 3 only shows panel one and leaves the flags untouched.
     */
    private void showStep(final int step, long delay) {
        currentStep = step;
        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // Instrumentation hooks bracket the body; sufRunMethod must still be reached after
                // the switch.
                NBSRunnableInstrumentation.preRunMethod(this);
                switch (step) {
                    case 2:
                        positive = true;
                        shouldSubmit = true;
                        if (stepOneView != null)
                            stepOneView.setVisibility(View.GONE);
                        if (stepTwoView != null)
                            stepTwoView.setVisibility(View.VISIBLE);
                        if (stepThreeView != null)
                            stepThreeView.setVisibility(View.GONE);
                        break;
                    // Also marks purchase intent and focuses the quantity field, which fires the
                    // focus listener that raises the soft keyboard.
                    case 3:
                        positive = true;
                        isBuyIntent = true;
                        shouldSubmit = true;
                        if (stepOneView != null)
                            stepOneView.setVisibility(View.GONE);
                        if (stepTwoView != null)
                            stepTwoView.setVisibility(View.GONE);
                        if (stepThreeView != null)
                            stepThreeView.setVisibility(View.VISIBLE);
                        if (quantityEditText != null)
                            quantityEditText.requestFocus();
                        break;
                    default:
                        if (stepOneView != null)
                            stepOneView.setVisibility(View.VISIBLE);
                        if (stepTwoView != null)
                            stepTwoView.setVisibility(View.GONE);
                        if (stepThreeView != null)
                            stepThreeView.setVisibility(View.GONE);

                        break;
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, delay);
    }


    /**
     * Checks the context before orderId. A zero orderId shows a toast and then throws, so no
     * dialog is ever built for it.
     */
    public SampleEvaluateDialogBuild(Context context, int step, long orderId, boolean positive, String source) {
        super(context);
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        } else if (orderId == 0) {
            ToastUtil.showInCenter("订单id有误");
            throw new NullPointerException("orderId may not be null");
        }
        this.positive = positive;
        this.orderId = orderId;
        this.currentStep = step;
        this.context = context;
        this.source = source;
        // Inflated with no parent before initView, because initView looks up every child view from
        // this root.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_sample_evaluate, null);
        initView();
        // A zero delay still goes through the handler, so the starting panel is applied after the
        // constructor returns.
        showStep(step, 0);


        // Bottom-aligned and cancelable. Dismissal routes into onDialogDismiss and showing routes
        // into onDialogShowing.
        mBuilder = new DialogPlus.Builder(context)
                .setOnDismissListener(plus -> {
                    onDialogDismiss(plus);
                })
                .setOnShowingListener(plus -> {
                    onDialogShowing(plus);
                })
                .setBackgroundColorResourceId(R.color.transparent_background)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setOnCancelListener(new DialogPlus.OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus plusDialog) {
                        hideKeyBoard();
                    }
                })
                .setInAnimation(new DialogPlus.AnimateSetter() {
                    @Override
                    public ViewPropertyAnimator with(View vew) {
                        return vew.animate().setDuration(500)
                                .translationY(0);
                    }
                }).setOutAnimaiton(new DialogPlus.AnimateSetter() {
                    @Override
                    public ViewPropertyAnimator with(View vew) {
                        return vew.animate().setDuration(300)
                                .translationY(1000);
                    }
                }).setContentHolder(new DialogPlus.ViewHolder(mContentView));

    }

    /**
     * Submits first, then notifies the external listener, so the listener runs while the request
     * is still pending.
     */
    private void onDialogDismiss(DialogPlus dialog) {
        submitEvaluate();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * Static because it uses only the singleton; it reports the popup as visible.
     */
    private static void onDialogShowing(DialogPlus dialog) {
        PopupTaskManager.getInstance().onStatChanged(true);
    }

    /**
     * Hides the keyboard while the edit field still has a window token, since hideKeyBoard does
     * nothing once the token is gone. The visibility event is posted even when mDialog is null
     * because show() never succeeded.
     */
    @Override
    public void dismiss() {
        hideKeyBoard();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    private void initView() {
        contentLayout = (LinearLayout) mContentView.findViewById(R.id.ll_content);
        firstOptionLayout = (LinearLayout) mContentView.findViewById(R.id.ll_first_option);
        secondOptionLayout = (LinearLayout) mContentView.findViewById(R.id.ll_second_option);
        firstOptionText = (TextView) mContentView.findViewById(R.id.tv_first_option);
        secondOptionText = (TextView) mContentView.findViewById(R.id.tv_second_option);
        // First option is the negative answer. It sets positive to false, marks the answer for
        // submission and dismisses at once, so the flow ends at step 1.
        firstOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here belongs to this anonymous listener, so each button passes its
                // own key to the double-click check.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/SampleEvaluateDialogBuild$4");
                firstOptionLayout.setSelected(true);
                secondOptionLayout.setSelected(false);
                firstOptionText.setTextColor(Color.parseColor("#FF4D00"));
                secondOptionText.setTextColor(Color.parseColor("#333333"));
                positive = false;
                shouldSubmit = true;
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Second option is the positive answer and moves on to step 2 after 400 ms instead of
        // dismissing.
        secondOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/SampleEvaluateDialogBuild$5");
                secondOptionLayout.setSelected(true);
                firstOptionLayout.setSelected(false);
                secondOptionText.setTextColor(Color.parseColor("#FF4D00"));
                firstOptionText.setTextColor(Color.parseColor("#333333"));
                positive = true;
                shouldSubmit = true;
                showStep(2, 400);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        stepOneView = mContentView.findViewById(R.id.rl_step1);
        stepTwoView = mContentView.findViewById(R.id.rl_step2);
        stepThreeView = mContentView.findViewById(R.id.rl_step3);
        thirdOptionText = (TextView) mContentView.findViewById(R.id.tv_third_option);
        fourthOptionText = (TextView) mContentView.findViewById(R.id.tv_fourth_option);
        priceUnitText = (TextView) mContentView.findViewById(R.id.tv_quantity_unit);
        quantityEditText = (EditText) mContentView.findViewById(R.id.et_quantity);
        submitButton = (Button) mContentView.findViewById(R.id.bt_submit);
        titleText = (TextView) mContentView.findViewById(R.id.tv_title);
        priceUnitText = (TextView) mContentView.findViewById(R.id.tv_quantity_unit);
        tipText = (TextView) mContentView.findViewById(R.id.tv_tip);
        // Parsed as HTML so that the strong part renders in bold.
        tipText.setText(Html.fromHtml("考虑采购我们将为您集单，找到 <strong>全网最低价</strong>"));

        // Third option records no purchase intent and dismisses; positive stays true from step 2.
        thirdOptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/SampleEvaluateDialogBuild$6");
                thirdOptionText.setSelected(true);
                fourthOptionText.setSelected(false);
                thirdOptionText.setTextColor(Color.parseColor("#FF4D00"));
                fourthOptionText.setTextColor(Color.parseColor("#333333"));
                isBuyIntent = false;
                shouldSubmit = true;
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Fourth option records purchase intent and moves to the quantity step after 400 ms.
        fourthOptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/SampleEvaluateDialogBuild$7");
                thirdOptionText.setSelected(false);
                fourthOptionText.setSelected(true);
                fourthOptionText.setTextColor(Color.parseColor("#FF4D00"));
                thirdOptionText.setTextColor(Color.parseColor("#333333"));
                isBuyIntent = true;
                shouldSubmit = true;
                showStep(3, 400);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeView = (ImageView) mContentView.findViewById(R.id.iv_close);
        coverImageView = (RoundCornerImageView) mContentView.findViewById((R.id.iv_cover));
        // Closing changes no flags, so a request is sent only if an earlier choice or a starting
        // step already set shouldSubmit.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/SampleEvaluateDialogBuild$8");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Bound to whichever activity is current when the dialog is constructed.
        mKeyboardListener = new KeyboardChangeListener(BaseYMTApp.getInstance().getCurrentActivity());
        mKeyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {

            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // The padding change is posted to the main handler, which touches views on the
                // main thread.
                BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Only pad the content above the keyboard on WXPageActivity pages
                        if (BaseYMTApp.getInstance().getCurrentActivity().getClass().getName().indexOf("WXPageActivity") != -1) {
                            // Padding equal to the keyboard height lifts the content above it, and
                            // it drops back to 0 when the keyboard hides.
                            contentLayout.setPadding(0, 0, 0, isShow ? keyboardHeight : 0);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/SampleEvaluateDialogBuild$10");
                // At steps 1 and 2 the button just dismisses and leaves buyQuantity at 0. For
                // example, "05" passes the check and parses to 5, while "000" is rejected.
                if (currentStep == 3) {
                    // An empty field or one holding only zeros is rejected here. The toast path
                    // calls onClickEventExit itself because it returns early.
                    if (quantityEditText != null && (TextUtils.isEmpty(quantityEditText.getText()) || quantityEditText.getText().toString().matches("0+"))) {
                        ToastUtil.showInCenter("采购数量不能为0");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    buyQuantity = Integer.parseInt(quantityEditText.getText().toString());
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //手动弹出键盘
        quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Posting to the field delays the keyboard request until the focus change has
                    // finished.
                    quantityEditText.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            InputMethodManager inputManager = (InputMethodManager) context.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(quantityEditText, 0);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });

                }
            }
        });
    }

    /**
     * Does nothing unless the input method is active and the field is attached to a window.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (quantityEditText != null && quantityEditText.getWindowToken() != null)
                imm.hideSoftInputFromWindow(quantityEditText.getWindowToken(), 0);
        }
    }

    /**
     * Each view is set only when it exists and the value is non-empty, so the layout defaults
     * remain otherwise. commentInitEntity itself must not be null.
     */
    public void initData(CommentInitEntity commentInitEntity) {
        if (coverImageView != null && !TextUtils.isEmpty(commentInitEntity.fullCoverImage))
            ImageLoadManager.loadImage(context, commentInitEntity.fullCoverImage, coverImageView);
        if (titleText != null && !TextUtils.isEmpty(commentInitEntity.title))
            titleText.setText(commentInitEntity.title);
        if (priceUnitText != null && !TextUtils.isEmpty(commentInitEntity.priceUnit))
            priceUnitText.setText(commentInitEntity.priceUnit);
    }

    /**
     * Returns this so setters can be chained.
     */
    public SampleEvaluateDialogBuild setOnConfirmListener(@Nullable View.OnClickListener listener) {
        mOnConfirmListener = listener;
        return this;
    }

    /**
     * Returns this for chaining; the listener replaces any earlier one.
     */
    public SampleEvaluateDialogBuild setOnDismissListener(@Nullable OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }


    /**
     * Shows a progress dialog while the init request runs; the sheet itself appears only after the
     * response arrives.
     */
    @Override
    public void show() {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        // Releasing first keeps repeated show() calls to a single RxEvents binding.
        releaseBinding();
        unbinder = RxEvents.getInstance().binding(this);
        API.fetchInPage(new EvaluationApi.CommentInitRequest(orderId), new APICallback<EvaluationApi.CommentInitResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, EvaluationApi.CommentInitResponse response) {
                DialogHelper.dismissProgressDialog();
                // On a status error or a null result, only the progress dialog is closed and the
                // sheet is not shown.
                if (!response.isStatusError() && response.result != null) {
                    initData(response.result);

                    // The first successful response creates the dialog from the builder; later
                    // responses re-show the same instance.
                    if (mDialog == null) {
                        mDialog = mBuilder.create().show();
                    } else {
                        mDialog.show();
                    }
                    // Resize mode lets the activity window shrink when the quantity keyboard
                    // opens.
                    BaseYMTApp.getInstance().getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    StatServiceUtil.trackEventWithParams("UnratedSampleOrderPopup", "function", "show", "source", source);
                }
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                super.failedResponse(statusCode, responseString, headers);
                // After a failed init the sheet is never shown, and the binding stays until the
                // next show() or submit.
                DialogHelper.dismissProgressDialog();
            }
        }, YMTSupportApp.getInstance1().getCurrentPage());

    }


    /**
     * Safe to call repeatedly: the null check and reset make a second call a no-op.
     */
    private void releaseBinding() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Without a recorded answer it just releases the binding and reports the popup as closed,
     * sending nothing.
     */
    public void submitEvaluate() {
        if (!shouldSubmit) {
            releaseBinding();
            PopupTaskManager.getInstance().onStatChanged(false);
            return;
        }
        // This progress dialog appears after the sheet has already begun dismissing.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());

        // For example, a user who picks the second option, then the fourth, then enters 12 and
        // taps submit sends positive true, isBuyIntent true and buyQuantity 12.
        API.fetchInPage(new EvaluationApi.CreateCommentRequest(orderId, positive, isBuyIntent, buyQuantity), new APICallback<EvaluationApi.CreateCommentResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, EvaluationApi.CreateCommentResponse response) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showInCenter("评价成功");
                // Success is broadcast with an empty map as payload.
                RxEvents.getInstance().post("sample_evaluate_success", new HashMap<String, Object>());
                // The RxEvents binding made in show() is released here, and also after a failed
                // submit or a dismissal without a choice.
                if (unbinder != null) {
                    unbinder.unbind();
                    unbinder = null;
                }
                StatServiceUtil.trackEventWithParams("UnratedSampleOrderPopup", "function", "submit", "source", source);
                // buyQuantity is above zero only if the submit button parsed a quantity at step 3.
                // An entry of only zeros is rejected by the check.
                if (buyQuantity > 0) {
                    StatServiceUtil.trackEventWithParams("UnratedSampleOrderPopup", "function", "sutmitWithBuyNum", "source", source);
                }
                // Reports the popup as closed last, after the success event and stats have been
                // sent.
                PopupTaskManager.getInstance().onStatChanged(false);
            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                // The failure path skips the success toast and events but still releases the
                // binding and reports the popup as closed.
                super.failedResponse(statusCode, responseString, headers);
                DialogHelper.dismissProgressDialog();
                releaseBinding();
                PopupTaskManager.getInstance().onStatChanged(false);
            }
        }, YMTSupportApp.getInstance1().getCurrentPage());
    }


    /**
     * Single no-argument callback, run after each dismissal once submitEvaluate has been started.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
