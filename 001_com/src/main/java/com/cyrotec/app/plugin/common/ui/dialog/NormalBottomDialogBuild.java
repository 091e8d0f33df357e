/*
 * Builds and shows a bottom-anchored, non-cancelable dialog with a title, optional scrollable HTML
 * content, a confirm button and a close icon. The constructor inflates the layout, wires both
 * click handlers and prepares a DialogPlus builder. The fluent setters then change views or
 * builder settings. show() applies content visibility and button background, creates the
 * DialogPlus on its first call and reuses it afterwards. Showing and dismissing are reported to
 * PopupTaskManager through the builder's listeners, and the caller's dismiss callback runs from
 * the DialogPlus dismiss hook.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class NormalBottomDialogBuild extends BaseDialog {

    /**
     * Holds the dialog configuration until the first show(); create() runs only while dialog is
     * null, so builder changes made after that are not used.
     */
    private DialogPlus.Builder dialogBuilder;

    @Nullable
    private View.OnClickListener confirmListener;

    @Nullable
    private OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private ImageView closeButton;

    /**
     * Null until the first show(); dismiss() does nothing while it is null.
     */
    @Nullable
    private DialogPlus dialog;

    /**
     * Read only in show(). An empty or null setContent() sets it false, but non-empty text does
     * not set it true, so showContent() must also be called for content to appear.
     */
    private boolean contentVisible = false;

    public NormalBottomDialogBuild(Context context) {
        super(context);
        // The check runs after super(context), so the superclass receives the argument first.
        if (context == null)
            throw new NullPointerException("Context may not be null");
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null, false);
        initView();
        dialogBuilder = new DialogPlus.Builder(context)
                .setOnDismissListener(this::onPlusDismissed)
                .setOnShowingListener(NormalBottomDialogBuild::onPlusShowing)
                .setBackgroundColorResourceId(R.color.bg_share_dialog_enable)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(false)
                .setContentHolder(new DialogPlus.ViewHolder(rootView));
    }

    /**
     * Fires on every dismissal of the DialogPlus, including the confirm and close paths, so
     * dismissListener is called once per dismissal from here.
     */
    private void onPlusDismissed(DialogPlus plus) {
        PopupTaskManager.getInstance().onStatChanged(false);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private static void onPlusShowing(DialogPlus plus) {
        PopupTaskManager.getInstance().onStatChanged(true);
    }

    private void initView() {
        titleView = rootView.findViewById(R.id.tv_title);

        contentView = rootView.findViewById(R.id.tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirmButton = rootView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this.hashCode() is the anonymous listener's hash, so each button throttles fast
                // repeat clicks on its own.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalBottomDialogBuild$1");
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // The confirm callback runs before dismissing, so the dialog is still showing
                // while it executes.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/NormalBottomDialogBuild$2");
                // When the dialog was never shown, dismiss() is a no-op and onPlusDismissed never
                // fires, so the listener is called directly. Once shown, the dismiss hook calls it
                // instead, which avoids a double call.
                if (dismissListener != null && dialog == null) {
                    dismissListener.onDismiss();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public NormalBottomDialogBuild setBackoundColor(int resId) {
        dialogBuilder.setBackgroundColorResourceId(resId);
        return this;
    }

    /**
     * false selects the blue background and true the yellow one; show() overwrites any earlier
     * choice with the user-role check.
     */
    public NormalBottomDialogBuild setButtonColor(boolean btn_color) {
        if (btn_color == false) {
            confirmButton.setBackgroundResource(R.drawable.button_blue_small_states);
        } else {
            confirmButton.setBackgroundResource(R.drawable.rectangle_yellow_small);
        }
        return this;
    }

    public NormalBottomDialogBuild setConfirmText(@Nullable String confirmText) {
        // Null or empty text falls back to the default label.
        if (confirmText == null || confirmText.equals("")) {
            confirmText = "确定";
        }
        this.confirmButton.setText(confirmText);
        return this;
    }


    public NormalBottomDialogBuild setContent(@Nullable String content) {
        if (content != null && !content.equals("")) {
            // Newlines become <br /> because Html.fromHtml collapses raw line breaks; "a\nb"
            // renders as two lines.
            contentView.setText(Html.fromHtml(content.replace("\n", "<br />")));
        } else {
            showContent(false);
        }
        return this;
    }

    public NormalBottomDialogBuild setOnConfirmListener(@Nullable View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public NormalBottomDialogBuild setOnDismissListener(@Nullable OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public NormalBottomDialogBuild setTitle(@Nullable String title) {
        if (title == null || title.equals("")) {
            title = "提示";
        }
        this.titleView.setText(Html.fromHtml(title.replace("\n", "<br />")));
        return this;
    }


    @Override
    public void show() {
        DialogHelper.dismissProgressDialog();
        // Recomputed on every show, so a role of "seller" gives the yellow button, and any other
        // role the blue one.
        setButtonColor(UserInfoManager.getInstance().getUserRole().equals("seller"));
        if (contentVisible) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // The first call builds the DialogPlus from the builder; later calls re-show the same
        // instance.
        if (dialog == null) {
            dialog = dialogBuilder.create().show();
        } else {
            dialog.show();
        }
    }

    public NormalBottomDialogBuild showContent() {
        return showContent(true);
    }

    /**
     * Only stores the flag; visibility changes on the next show().
     */
    public NormalBottomDialogBuild showContent(boolean visible) {
        this.contentVisible = visible;
        return this;
    }
}
