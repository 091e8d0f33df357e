/*
 * Builds a centered one-button notice dialog that outside taps do not close, with an HTML title
 * and scrollable HTML content. The setters only stage state. show() applies the content visibility
 * flag and a role-based button color, closes any progress dialog from DialogHelper, and then
 * creates the DialogPlus on first use or shows the existing one again. Showing and dismissal
 * report to PopupTaskManager, and dismissal also forwards to the caller's listener.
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
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class ImportDialogBuild extends BaseDialog {

    private Context context;


    @Nullable
    private OnDismissListener dismissListener;

    @Nullable
    private View.OnClickListener confirmListener;

    private TextView titleText;
    private TextView contentText;
    private TextView confirmText;
    private View rootView;

    private DialogPlus.Builder builder;
    @Nullable
    private DialogPlus dialogPlus;
    /**
     * Content stays hidden unless showContent() or showContent(true) is called; setContent alone
     * does not reveal it. The flag takes effect only in show().
     */
    private boolean contentVisible = false;


    public ImportDialogBuild(Context context) {
        super(context);

        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }

        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.msg_dialog_new_two_button, null);

        initView();
        // Only the first show() calls create(), so builder changes such as setBackoundColor must
        // be made before that.
        builder = new DialogPlus.Builder(context)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        PopupTaskManager.getInstance().onStatChanged(false);
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                })
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialog) {
                        PopupTaskManager.getInstance().onStatChanged(true);
                    }
                })
                .setBackgroundColorResourceId(R.color.null_project_88323132)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(false) //点击外部是否cancel dialog
                .setContentHolder(new DialogPlus.ViewHolder(rootView));
    }

    private void initView() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        // Lets long content scroll inside the text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmText = (TextView) rootView.findViewById(R.id.tv_confirm);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own, so the fast double-click check
                // is keyed to this button.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/ImportDialogBuild$3");

                // The caller's listener runs first, then dismiss(), which also fires the dismiss
                // callback.
                if (confirmListener != null)
                    confirmListener.onClick(v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void dismiss() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

    /**
     * This changes the builder, so it has an effect only before the first show() creates the
     * dialog.
     */
    public ImportDialogBuild setBackoundColor(int resId) {
        builder.setBackgroundColorResourceId(resId);
        return this;
    }


    /**
     * Non-sellers get the green background and sellers the orange one. show() calls this again
     * based on the user's role, overriding any earlier call.
     */
    public ImportDialogBuild setButtonColor(boolean isSeller) {
        if (!isSeller) {
            confirmText.setBackgroundResource(R.drawable.bg_round_30_green);
        } else {
            confirmText.setBackgroundResource(R.drawable.bg_round_30_orange);
        }

        return this;
    }

    public ImportDialogBuild setConfirmText(@Nullable String text) {
        if (text == null || text.equals("")) {
            text = "确定";
        }
        confirmText.setText(text);

        return this;
    }

    /**
     * Empty text hides the content by clearing the flag. Non-empty text sets the text but leaves
     * the flag unchanged, so showContent() is still needed for it to appear.
     */
    public ImportDialogBuild setContent(@Nullable String text) {
        if (text == null || text.equals("")) {
            showContent(false);
        } else {
            contentText.setText(Html.fromHtml(text));
        }
        return this;
    }

    public ImportDialogBuild setOnConfirmListener(@Nullable View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public ImportDialogBuild setOnDismissListener(@Nullable OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * Null or empty input falls back to the default title before HTML rendering.
     */
    public ImportDialogBuild setTitle(@Nullable String text) {
        if (text == null || text.equals("")) {
            text = "提示";
        }
        titleText.setText(Html.fromHtml(text));
        return this;
    }

    @Override
    public void show() {
        // The role is read on every show, so the button color follows the current user.
        boolean isSeller = UserInfoManager.getInstance().getUserRole().equals("seller");
        setButtonColor(isSeller);
        // 显示内容
        if (contentVisible) {
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        // Any progress dialog managed by DialogHelper is closed before this dialog appears.
        DialogHelper.dismissProgressDialog();

        if (dialogPlus == null) {
            dialogPlus = builder.create().show();
        } else {
            dialogPlus.show();
        }

    }

    public ImportDialogBuild showContent() {
        return showContent(true);
    }

    public ImportDialogBuild showContent(boolean visible) {
        this.contentVisible = visible;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm(View v);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
