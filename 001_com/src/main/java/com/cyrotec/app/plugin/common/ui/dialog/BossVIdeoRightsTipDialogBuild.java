/*
 * Builds a centered, non-cancelable confirm dialog on top of DialogPlus, with a title, optional
 * scrollable HTML content, and confirm and cancel buttons. The setters configure views and
 * listeners and return this for chaining. show creates the DialogPlus from the builder on the
 * first call and reuses it afterwards. Each button runs its optional listener and then dismisses.
 * The dialog's show and dismiss callbacks report visibility to PopupTaskManager, and the optional
 * dismiss callback runs after that report.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class BossVIdeoRightsTipDialogBuild extends BaseDialog {

    /**
     * Callback run when the dialog closes, after PopupTaskManager has been told it is no longer
     * showing.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    private Context context;
    private View contentLayout;
    private TextView titleText,
            contentText,
            confirmButton,
            cancelButton;
    /**
     * The content is hidden by default. Only showContent decides whether show makes it visible, so
     * setContent alone does not display it.
     */
    private boolean contentVisible = false;
    @Nullable
    private View.OnClickListener confirmListener, cancelListener;
    /**
     * Stays null until the first show, so calling dismiss before then does nothing.
     */
    @Nullable
    private DialogPlus dialog;
    private DialogPlus.Builder dialogBuilder;
    @Nullable
    private OnDismissListener dismissListener;

    /**
     * A null context throws at once. The builder wraps contentLayout, so the views found in
     * initView are the ones the dialog displays.
     */
    public BossVIdeoRightsTipDialogBuild(Context context) {
        super(context);
        if (context == null)
            throw new NullPointerException("Context may not be null");

        this.context = context;
        contentLayout = LayoutInflater.from(context).inflate(2131493194, null);

        initView();

        dialogBuilder = new DialogPlus.Builder(context)
                .setOnDismissListener(this::onDialogDismissed)
                .setOnShowingListener(BossVIdeoRightsTipDialogBuild::onDialogShown)
                .setBackgroundColorResourceId(2131099801)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(false)
                .setContentHolder(new DialogPlus.ViewHolder(contentLayout));
    }

    /**
     * cancelListener runs before dismiss, while the dialog is still open.
     */
    private void onCancelClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onDialogDismissed(DialogPlus dialog) {
        PopupTaskManager.getInstance().onStatChanged(false);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private static void onDialogShown(DialogPlus dialog) {
        PopupTaskManager.getInstance().onStatChanged(true);
    }

    private void initView() {
        titleText = contentLayout.findViewById(R.id.title);
        contentText = contentLayout.findViewById(R.id.content);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = contentLayout.findViewById(R.id.ok_button);
        cancelButton = contentLayout.findViewById(R.id.cancel_button);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap returns before anything runs, so a double tap fires confirm
                // once. Here hashCode is the anonymous listener's own.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/BossVIdeoRightsTipDialogBuild$1");
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public BossVIdeoRightsTipDialogBuild setBackoundColor(int backgroundColorResourceId) {
        dialogBuilder.setBackgroundColorResourceId(backgroundColorResourceId);
        return this;
    }

    /**
     * Picks one of two confirm-button backgrounds. show always applies the false choice, so a call
     * made before show is replaced.
     */
    public BossVIdeoRightsTipDialogBuild setButtonColor(boolean isConfirmButton) {
        if (!isConfirmButton) {
            confirmButton.setBackgroundResource(2131233473);
        } else {
            confirmButton.setBackgroundResource(2131233472);
        }
        return this;
    }

    public BossVIdeoRightsTipDialogBuild setCancelText(@Nullable String cancelText) {
        // Null or empty text falls back to the default label; setConfirmText and setTitle follow
        // the same rule.
        cancelText = (cancelText == null || cancelText.equals("")) ? "取消" : cancelText;
        cancelButton.setText(cancelText);
        return this;
    }

    public BossVIdeoRightsTipDialogBuild setConfirmText(@Nullable String confirmText) {
        confirmText = (confirmText == null || confirmText.equals("")) ? "确定" : confirmText;
        confirmButton.setText(confirmText);
        return this;
    }

    /**
     * 适配  \n 跟<br />
     */
    public BossVIdeoRightsTipDialogBuild setContent(@Nullable String contentText) {
        // Empty content only hides the text. Non-empty content is parsed as HTML with each newline
        // turned into a break, so "a\nb" renders as two lines. It stays hidden unless
        // showContent(true) is called.
        if (contentText == null || contentText.equals("")) {
            showContent(false);
        } else {
            this.contentText.setText(Html.fromHtml(contentText.replace("\n", "<br />")));
        }
        return this;
    }

    public BossVIdeoRightsTipDialogBuild setOnCancelListener(@Nullable View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public BossVIdeoRightsTipDialogBuild setOnConfirmListener(@Nullable View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public BossVIdeoRightsTipDialogBuild setOnDismissListener(@Nullable OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * 适配  \n 跟<br />
     */
    public BossVIdeoRightsTipDialogBuild setTitle(@Nullable String title) {
        // Null or empty falls back to the default title, then newlines become breaks as in
        // setContent.
        title = (title == null || title.equals("")) ? "提示" : title;
        titleText.setText(Html.fromHtml(title.replace("\n", "<br />")));
        return this;
    }

    @Override
    public void show() {
        // Content visibility is reapplied from contentVisible on each show, so a change made
        // through showContent between shows takes effect.
        setButtonColor(false);
        if (contentVisible) {
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        DialogHelper.dismissProgressDialog();
        if (null == dialog) {
            // Created once from the builder; later shows reuse the same DialogPlus instance.
            dialog = dialogBuilder.create().show();
        } else {
            dialog.show();
        }
    }

    public BossVIdeoRightsTipDialogBuild showContent() {
        return this.showContent(true);
    }

    /**
     * Only stores the flag; it takes effect at the next show.
     */
    public BossVIdeoRightsTipDialogBuild showContent(boolean show) {
        contentVisible = show;
        return this;
    }
}
