/*
 * Shows a centred popup with a title, subtitle, HTML content and one confirm button, using a
 * DialogPlus built around an inflated layout rather than the base dialog window. The constructor
 * inflates the views, wires the confirm and close clicks, and prepares a DialogPlus builder. The
 * builder's show and dismiss callbacks report the popup state to PopupTaskManager and log a
 * statistics event. Callers fill the views with setData() and set listeners and text. show()
 * creates the DialogPlus on first use and reuses it afterwards, and both buttons end in dismiss(),
 * which reaches the same dismiss callback.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class KouBeiDialogBuild extends BaseDialog {

    private View rootView;
    private Context context;

    private LinearLayout closeLayout;
    private TextView titleView;
    private TextView subTitleView;
    private TextView contentView;
    private LinearLayout contentLayout;
    private RelativeLayout confirmLayout;
    private TextView confirmTextView;
    private ImageView closeImage;
    private DialogPlus.Builder builder;
    @Nullable
    private DialogPlus dialogPlus;

    @Nullable
    private OnDismissListener dismissListener;
    @Nullable
    private View.OnClickListener confirmClickListener;

    public KouBeiDialogBuild(Context context) {
        super(context);
        // The check runs after the base constructor has already received the context, and throws
        // before any view is inflated.
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        // Inflated without a parent because DialogPlus hosts it through its ViewHolder.
        rootView = LayoutInflater.from(context).inflate(2131493151,null);
        initView();
        // Only the builder is kept here; the DialogPlus itself is created in show(), so dismiss()
        // before the first show() does nothing.
        builder = new DialogPlus.Builder(context)
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialogPlus1) {
                        StatServiceUtil.trackEventWithValidation("seller_main_koubei_dialog","function","dismiss_dialog");
                        // Paired with onStatChanged(true) in the showing callback below, so
                        // PopupTaskManager is told the popup has closed.
                        PopupTaskManager.getInstance().onStatChanged(false);
                        if (dismissListener != null){
                            dismissListener.onDismiss();
                        }
                    }
                })
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialogPlus1) {
                        PopupTaskManager.getInstance().onStatChanged(true);
                    }
                })
                .setBackgroundColorResourceId(2131099801)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(true)
                .setContentHolder(
                        new DialogPlus.ViewHolder(rootView));
    }

    private void initView(){
        closeLayout = rootView.findViewById(2131298208);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        contentView = rootView.findViewById(R.id.tv_content);
        contentLayout = rootView.findViewById(R.id.o_div_016);
        confirmLayout = rootView.findViewById(R.id.rl_confirm);
        confirmTextView = rootView.findViewById(2131298753);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat clicks flagged by XClickUtil are dropped, so the listener and the
                // statistics event fire once.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/KouBeiDialogBuild$3");
                // The caller's listener runs before the event is logged and the popup is
                // dismissed.
                if (confirmClickListener != null){
                    confirmClickListener.onClick(v);
                }
                StatServiceUtil.trackEventWithValidation("seller_main_koubei_dialog","function","click_confirm_btn");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeImage = rootView.findViewById(R.id.cancel_image_view);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/KouBeiDialogBuild$4");
                // Closing only dismisses: the confirm listener is not called, but the dismiss
                // callback still logs and notifies.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public KouBeiDialogBuild initData() {

        return this;
    }

    /**
     * Each of title, content and subtitle is shown only when its payload text is non-empty, and is
     * parsed as HTML. With a title of "" and a sub_title of "Note", the title view is gone and the
     * subtitle shows Note.
     */
    public KouBeiDialogBuild setData(CommonPopupEntity entity) {
        if (!TextUtils.isEmpty(entity.pop_payload.title)) {
            titleView.setText(Html.fromHtml(entity.pop_payload.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The content value is converted with toString() before the emptiness check, and for
        // content the whole contentLayout is hidden rather than just the text view.
        if (!TextUtils.isEmpty(entity.pop_payload.content.toString())) {
            contentView.setText(Html.fromHtml(entity.pop_payload.content.toString()));
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.pop_payload.sub_title)) {
            subTitleView.setText(Html.fromHtml(entity.pop_payload.sub_title));
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        return this;
    }

    public KouBeiDialogBuild setOnDismissListener(@Nullable  OnDismissListener listener){
        dismissListener = listener;
        return this;
    }

    public KouBeiDialogBuild setOnConfirmListener(@Nullable View.OnClickListener listener){
        confirmClickListener = listener;
        return this;
    }

    /**
     * Null or empty text falls back to a fixed default label.
     */
    public KouBeiDialogBuild setConfirmText(@Nullable String msg){
        if (msg == null || msg.equals("")){
            msg = "可以";
        }
        confirmTextView.setText(msg);
        return this;
    }

    @Override
    public void show() {
        // The first show creates the DialogPlus from the builder; later calls reuse that same
        // instance and its views.
        if (dialogPlus == null) {
            dialogPlus = builder.create().show();
        } else {
            dialogPlus.show();
        }
        // The show event is logged on every call, including repeat shows.
        StatServiceUtil.trackEventWithValidation("seller_main_koubei_dialog","function","show");
    }

    @Override
    public void dismiss() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

    /**
     * Called from the DialogPlus dismiss callback after the popup state has been reported.
     */
    public interface OnDismissListener {

        void onDismiss();

    }

    public interface OnConfirmListener {

        void onConfirm(View view);

    }
}
