/*
 * Shows a dialog with an HTML title and body and an optional background image, all taken from a
 * PopupResult. It has three buttons: one opens targetUrl, and the other two only close. onCreate
 * records an exposure, inflates the layout, routes the buttons to onClick and fills the views.
 * Every button dismisses the dialog and records its own click event. show() and dismiss() report
 * visibility to MainPagePopupManager.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PurchaserCallDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView laterButton;
    private TextView continueButton;
    private PopupResult popupResult;
    private RelativeLayout backgroundLayout;
    private ImageView closeView;

    public PurchaserCallDialog(@NonNull Context context, PopupResult popupResult) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.popupResult = popupResult;
    }

    /**
     * Runs on the first show(), so the exposure is recorded then rather than at construction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShowServiceUtil.trackEventWithFunction("新商家付费小灵通弹窗2", "弹窗_显示");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_purchaser_call, null);
        setContentView(view);

        backgroundLayout = view.findViewById(R.id.rl_ll_root);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        laterButton = view.findViewById(R.id.tv_later_contact);
        continueButton = view.findViewById(R.id.tv_continue_contact);
        continueButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);

        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        bindData();
    }

    @Override
    public void show() {
        super.show();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
    }

    /**
     * Without a PopupResult, the layout keeps its default texts and background. Any text field
     * left empty is likewise left as the layout has it.
     */
    private void bindData() {
        if (popupResult == null) {
            return;
        }

        if (!TextUtils.isEmpty(popupResult.title)) {
            titleView.setText(Html.fromHtml(popupResult.title));
        }

        if (!TextUtils.isEmpty(popupResult.bgImg)) {
            // The image loads asynchronously, and the callback replaces the root layout's
            // background when it arrives.
            ImageLoadManager.loadDrawable(getContext(), popupResult.bgImg, drawable -> applyBackground(drawable));
        }

        if (!TextUtils.isEmpty(popupResult.content)) {
            contentView.setText(Html.fromHtml(popupResult.content));
        }

    }

    private void applyBackground(Drawable drawable) {
        backgroundLayout.setBackground(drawable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    @Override
    public void onClick(View v) {

        // Repeat taps flagged by XClickUtil return before the instrumentation enter call, so enter
        // and exit stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/PurchaserCallDialog");

        // Each branch dismisses before recording its click event. The continue button opens
        // targetUrl only when a PopupResult is present, but it closes the dialog in every case.
        int i = v.getId();
        if (i == R.id.tv_later_contact) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("新商家付费小灵通弹窗2", "function", "暂时不要_点击");
        } else if (i == R.id.tv_continue_contact) {
            if (popupResult != null) {
                PluginWorkHelper.jump(popupResult.targetUrl);
            }
            dismiss();
            StatServiceUtil.trackEventWithValidation("新商家付费小灵通弹窗2", "function", "继续来电_点击");
        } else if (i == R.id.iv_close) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("新商家付费小灵通弹窗2", "function", "关闭_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
