/*
 * Builds and shows a modal dialog with a title, optional scrolling content, a text input, and
 * either a single confirm button or a cancel/confirm pair, plus an optional top-right close area.
 * Callers chain setters that either write straight into the views or only record flags. show()
 * then applies those flags through refresh() and sets the role-based button background before the
 * window appears. The typed text reaches callers through getEditText() inside the click listeners,
 * and dismiss() clears it so a reused instance opens empty. An optional length limit adds a
 * counter and an input filter, and a disabled-confirm mode keeps the confirm buttons off while the
 * input is empty.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Locale;

public class InputDialogBuild extends BaseDialog {
    private View rootView;
    private Context context;
    /**
     * Holds this instance so the anonymous click listeners, where this refers to the listener, can
     * pass the dialog to OnConfirmListener.
     */
    private InputDialogBuild dialog;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSure;

    private TextView tvCancel;
    private TextView tvSingle;
    private RelativeLayout llHorizontal;
    private LinearLayout cancelImageLayout;
    private RelativeLayout rlInput;
    private TextView tvNum;

    /**
     * The show flags below are only recorded by the chained setters and take effect in refresh(),
     * which show() calls; changing one after show() has no visible effect until the next show().
     */
    private boolean isShowContent = false;
    /**
     * With the defaults, only the single confirm button is visible and the cancel/confirm pair is
     * hidden.
     */
    private boolean isShowHorizontal = false;
    private boolean isShowSingle = true;
    private boolean isShowCancelImage = false;
    private TextView editText;
    /**
     * Zero, the default, means no limit: refresh() shows the counter and adds the length filter
     * only when this is positive and isInputLimit is set.
     */
    private int inputLimit = 0;
    private boolean isInputLimit = false;
    /**
     * When false, the confirm buttons start disabled on empty input, and a text watcher enables
     * them once any text is typed.
     */
    private boolean isConfirmEnable = true;

    public InputDialogBuild(Context context) {
        super(context, 2131756121);
        // Touches outside the window don't close it, so the buttons or a dismiss() call are what
        // end it.
        setCanceledOnTouchOutside(false);
        this.context = context;
        dialog = this;
        // The content view must be set before initView(), since every field lookup goes through
        // the layout_root view found here.
        setContentView(2131493197);
        rootView = findViewById(R.id.layout_root);
        initView();
    }

    private void initView() {
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        // Lets content taller than the view scroll inside it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvSure = rootView.findViewById(R.id.tv_sure);
        llHorizontal = rootView.findViewById(R.id.ll_tow_select);
        tvSingle = rootView.findViewById(R.id.tv_single_select);
        cancelImageLayout = rootView.findViewById(R.id.cancel_image_layout);
        editText = rootView.findViewById(R.id.edit_input);
        rlInput = rootView.findViewById(R.id.rl_input);
        tvNum = rootView.findViewById(R.id.tv_num);
        cancelImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that XClickUtil flags as a fast repeat, keyed by this listener's hash
                // code, is dropped before any callback or dismiss.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/InputDialogBuild$1");
                // The close area notifies only onTopRightCancel; OnCancelListener is not called on
                // this path.
                if (clickListener != null) {
                    clickListener.onTopRightCancel(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/InputDialogBuild$2");
                // Both cancel callbacks run, the button-specific one first, before the dialog
                // dismisses and clears the input.
                if (clickListener != null) {
                    clickListener.onLeftCancel(v);
                }
                if (mCancelListener != null) {
                    mCancelListener.onCancel(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/InputDialogBuild$3");
                // Unlike the other buttons, the pair's confirm does not dismiss. The listener
                // receives the dialog and the text and must call dismiss() itself, so input can be
                // rejected while the dialog stays open.
                if (clickListener != null) {
                    clickListener.onRightConfirm(v, getEditText());
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog, getEditText());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/InputDialogBuild$4");
                // The text is read before dismiss(), which clears it; reversing the order would
                // hand listeners an empty string.
                if (clickListener != null) {
                    clickListener.onTopConfirm(v, getEditText());
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(dialog, getEditText());
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Shows the current length against inputLimit, then adds a watcher that keeps the counter in
     * step with the text. In disabled-confirm mode the watcher does the same for the confirm
     * buttons. For inputLimit 20 with "hello" already typed, the counter reads 5/20.
     */
    private void setInputLimitNum() {
        if (!TextUtils.isEmpty(editText.getText())) {
            tvNum.setText(String.format(Locale.CHINA, "%d/%d", editText.getText().length(), inputLimit));
        } else {
            tvNum.setText(String.format(Locale.CHINA, "%d/%d", 0, inputLimit));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter keeps typed text at or under inputLimit, so this drops to zero
                // once the limit is reached; with a limit of 10 and 10 characters typed it is 0
                // and the counter turns red.
                int inputLength = inputLimit - s.length();
                if (tvNum != null) {
                    // The colour is reset on every change so the counter stops being red when the
                    // user deletes back below the limit.
                    tvNum.setTextColor(ContextCompat.getColor(context, 2131099802));
                    tvNum.setText(String.format(Locale.CHINA, "%d/%d", s.length(), inputLimit));
                }
                if (inputLength <= 0) {
                    if (tvNum != null) {
                        tvNum.setTextColor(Color.RED);
                    }
                }
                if (!isConfirmEnable) {
                    if (tvSure != null) {
                        tvSure.setEnabled(!TextUtils.isEmpty(s));
                    }
                    if (tvSingle != null) {
                        tvSingle.setEnabled(!TextUtils.isEmpty(s));
                    }
                }
            }
        });
        // LengthFilter rejects characters beyond inputLimit, so typing cannot push the counter
        // past limit/limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLimit)});
    }

    /**
     * Shows the cancel/confirm pair; refresh() hides the single button when this flag and the
     * single flag are both on.
     */
    public InputDialogBuild showHorizontalButton() {
        isShowHorizontal = true;
        return this;
    }

    public InputDialogBuild showHorizontalButton(boolean isShow) {
        isShowHorizontal = isShow;
        return this;
    }

    public InputDialogBuild showSingleButton() {
        isShowSingle = true;
        return this;
    }

    public InputDialogBuild showCancelImage() {
        isShowCancelImage = true;
        return this;
    }

    public InputDialogBuild showContent() {
        isShowContent = true;
        return this;
    }

    public InputDialogBuild showCancelImage(boolean isShowCancelImage) {
        this.isShowCancelImage = isShowCancelImage;
        return this;
    }

    public InputDialogBuild showContent(boolean isShowContent) {
        this.isShowContent = isShowContent;
        return this;
    }

    public InputDialogBuild showSingleButton(boolean isShowSingle) {
        this.isShowSingle = isShowSingle;
        return this;
    }

    /**
     * Applies the recorded flags to the views; show() runs it before the window appears.
     */
    private void refresh() {
        if (isShowContent) {
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!isShowHorizontal && !isShowSingle) {
            llHorizontal.setVisibility(View.GONE);
            tvSingle.setVisibility(View.VISIBLE);
        }

        // With both flags set, the pair wins: its row is visible and the single button is hidden.
        if (isShowHorizontal && isShowSingle) {
            llHorizontal.setVisibility(View.VISIBLE);
            tvSingle.setVisibility(View.GONE);
        } else {
            if (isShowHorizontal) {
                llHorizontal.setVisibility(View.VISIBLE);
            } else {
                llHorizontal.setVisibility(View.GONE);
            }
            if (isShowSingle) {
                tvSingle.setVisibility(View.VISIBLE);
            } else {
                tvSingle.setVisibility(View.GONE);
            }
        }

        if (isShowCancelImage) {
            cancelImageLayout.setVisibility(View.VISIBLE);
        } else {
            cancelImageLayout.setVisibility(View.GONE);
        }

        // Counter mode needs both a positive limit and showInputLimit(true).
        if (inputLimit > 0 && isInputLimit) {
            tvNum.setVisibility(View.VISIBLE);
            setInputLimitNum();

            // Adding the watcher doesn't fire it, so text that is already at the limit is coloured
            // red here instead.
            if (!TextUtils.isEmpty(editText.getText()) && editText.getText().length() >= inputLimit) {
                tvNum.setTextColor(Color.RED);
            }
        } else {
            tvNum.setVisibility(View.GONE);
            // Without the counter's watcher, a confirm configured as disabled still follows the
            // typed text.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isConfirmEnable) {
                        tvSure.setEnabled(!TextUtils.isEmpty(s));
                        tvSingle.setEnabled(!TextUtils.isEmpty(s));
                    }
                }
            });
        }

        // Sets the starting state that the watchers later update. With
        // setConfirmButtonEnable(false) and empty input, both confirm buttons start disabled;
        // preset text, or confirm left enabled, starts them enabled.
        if (TextUtils.isEmpty(editText.getText()) && !isConfirmEnable) {
            tvSingle.setEnabled(false);
            tvSure.setEnabled(false);
        } else {
            tvSingle.setEnabled(true);
            tvSure.setEnabled(true);
        }
        editText.requestFocus();
    }

    public InputDialogBuild setOnClickListener(@Nullable OnclickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public InputDialogBuild setOnCancelListener(@Nullable OnCancelListener listener) {
        this.mCancelListener = listener;
        return this;
    }

    public InputDialogBuild setOnConfirmListener(@Nullable OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public InputDialogBuild setOnDismissListener(@Nullable OnDismissListener listener) {
        this.mDismissListener = listener;
        return this;
    }

    /**
     * Null or empty falls back to a fixed default title; the text is parsed as HTML, so markup in
     * it renders.
     */
    public InputDialogBuild setTitle(@Nullable String title) {
        if (title == null || title.equals("")) {
            title = "提示";
        }
        tvTitle.setText(Html.fromHtml(title));
        return this;
    }

    /**
     * Empty text forces the content hidden, but non-empty text does not show it: showContent()
     * must also be called.
     */
    public InputDialogBuild setContent(@Nullable String msg) {
        if (msg == null || msg.equals("")) {
            showContent(false);
        } else {
            tvContent.setText(Html.fromHtml(msg));
        }
        return this;
    }

    public InputDialogBuild setEditText(String msg) {
        // Parsed as HTML, so tags and entities in msg render rather than appearing literally.
        editText.setText(Html.fromHtml(msg));
        return this;
    }

    public InputDialogBuild setEditHintText(@Nullable String text) {
        if (text == null) {
            text = "";
        }
        editText.setHint(text);
        return this;
    }

    /**
     * Replaces the input container's layout params with LinearLayout params: width becomes
     * wrap-content, height is in pixels, and a px_24 top margin is kept.
     */
    public InputDialogBuild setEditHeight(int height) {
        if (rlInput == null) return this;
        LinearLayout.LayoutParams layoutpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutpParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.px_24), 0, 0);
        rlInput.setLayoutParams(layoutpParams);

        return this;
    }

    public InputDialogBuild setCancelText(@Nullable String msg) {
        if (msg == null || msg.equals("")) {
            msg = "取消";
        }
        tvCancel.setText(msg);
        return this;
    }

    /**
     * Sets the text of both the pair's confirm button and the single button; setRightButtonText
     * and setTopButtonText each change only one of them.
     */
    public InputDialogBuild setConfirmText(@Nullable String msg) {
        if (msg == null || msg.equals("")) {
            msg = "确定";
        }
        tvSure.setText(msg);
        tvSingle.setText(msg);
        return this;
    }

    public InputDialogBuild setLeftButtonText(@Nullable String msg) {
        if (msg == null || msg.equals("")) {
            msg = "取消";
        }
        tvCancel.setText(msg);
        return this;
    }

    public InputDialogBuild setRightButtonText(@Nullable String msg) {
        if (msg == null || msg.equals("")) {
            msg = "确定";
        }
        tvSure.setText(msg);
        return this;
    }

    public InputDialogBuild setTopButtonText(@Nullable String msg) {
        if (msg == null || msg.equals("")) {
            msg = "确定";
        }
        tvSingle.setText(msg);
        return this;
    }

    public InputDialogBuild setInputLimit(int inputLimit) {
        this.inputLimit = inputLimit;
        return this;
    }

    /**
     * Picks one of two background resources for both confirm buttons. show() calls this with the
     * current user's role, so any value a caller set beforehand is replaced.
     */
    public InputDialogBuild setButtonColor(boolean isSeller) {
        if (!isSeller) {
            tvSure.setBackgroundResource(2131233726);
            tvSingle.setBackgroundResource(2131233726);
        } else {
            tvSure.setBackgroundResource(2131233725);
            tvSingle.setBackgroundResource(2131233725);
        }
        return this;
    }

    public InputDialogBuild showInputLimit(boolean isShow) {
        this.isInputLimit = isShow;
        return this;
    }

    public InputDialogBuild setConfirmButtonEnable(boolean enable) {
        this.isConfirmEnable = enable;
        return this;
    }

    @Override
    public void show() {
        setButtonColor(UserInfoManager.getInstance().getUserRole().equals("seller"));
        refresh();
        if (editText != null) {
            // Posting defers the focus request until the view's queue runs it, after super.show()
            // below has put the window up.
            editText.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (editText != null) {
                        editText.requestFocus();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Clearing the text after the base dismiss fires the text watchers. They reset the counter
        // to 0 and, in disabled-confirm mode, disable the confirm buttons for the next show().
        super.dismiss();
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * Returns the current input as plain text; after dismiss() this is empty.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    // cancel listener
    private OnCancelListener mCancelListener;

    public interface OnCancelListener {

        void onCancel(View view);

    }

    // dismiss listener
    private OnDismissListener mDismissListener;

    public interface OnDismissListener {

        void onDismiss();

    }

    // confirm listener
    private OnConfirmListener confirmListener;

    /**
     * Also receives the dialog, so a handler on the pair's confirm can close it after accepting
     * the text.
     */
    public interface OnConfirmListener {

        void onConfirm(InputDialogBuild dialog, String msg);

    }

    //button click listener
    private OnclickListener clickListener;

    /**
     * Per-button callbacks; the two confirm methods receive the input text read at click time.
     */
    public interface OnclickListener {

        void onLeftCancel(View view);

        void onRightConfirm(View view, String msg);

        void onTopConfirm(View view, String msg);

        void onTopRightCancel(View view);

    }

}
