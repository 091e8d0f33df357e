/*
 * Shows a centered dialog that invites a buyer to start verification. Its title and subtitle come
 * from an optional popup payload, and it has a close icon and an action button. The constructor
 * sizes the window, and onCreate inflates the layout, wires both click handlers and fills the
 * texts. show and dismiss each post the popup-visibility event, so listeners can track whether
 * this popup is on screen. Both button handlers end by calling dismiss, so each button path posts
 * the hidden event.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 品质撮合买家入口弹出框
 */
public class QualityMatchBuyerEntryDialog extends Dialog {

    private TextView titleView, subTitleView;

    private ImageView closeButton;

    private Button actionButton;

    private Context context;

    /**
     * May be null; onCreate then keeps the layout's own title and uses the built-in subtitle
     * string.
     */
    private CommonPopupEntity.PopPayloadEntity payload;

    public QualityMatchBuyerEntryDialog(Context context, CommonPopupEntity.PopPayloadEntity payload) {
        super(context, R.style.plugin_common_alert_dialog);
        this.context = context;
        this.payload = payload;

        // Copies the current window attributes before changing them, so attributes set by the
        // dialog style are kept and only gravity, width and height are overridden.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.CENTER;
        lp.width = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_680);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Posts false under the same key that show uses for true. It also runs on a back-press
        // cancel, since Dialog.cancel ends in dismiss.
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        // Replaces the constructor's fixed width with MATCH_PARENT once the dialog is created, so
        // this is the layout in effect when the window is shown.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.plugin_common_dialog_quality_match_buyer_entry);

        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);

        actionButton = findViewById(R.id.btn_action);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps, keyed on this dialog's hash code. The early return
                // comes before the instrumentation enter call, so no unmatched exit call is made.
                if (XClickUtil.isFastDoubleClick(hashCode(), view))
                    return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/view/QualityMatchBuyerEntryDialog$1");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @EventInfo("{'eventID':'quality_match_buyer_entry','eventName':'买家入口页面展示','function':'go_verify:去买家认证','position':'','source':'','relatedID':'','selectType':'','page':'品质撮合','owner':'sample_owner'}")
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view))
                    return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/view/QualityMatchBuyerEntryDialog$2");

                // Records the go_verify function on the quality_match_buyer_entry event first,
                // then opens the buyer auth start page, and only then dismisses the dialog.
                StatServiceUtil.trackEventWithValidation("quality_match_buyer_entry", "function", "go_verify");
                PluginWorkHelper.goWeex("buyer_auth_start_page");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // An empty or missing title leaves whatever text the layout defines.
        if(payload != null && !TextUtils.isEmpty(payload.title)){
            titleView.setText(payload.title);
        }

        // The subtitle is parsed as HTML, so markup in either the payload or the fallback string
        // resource shows as styled text. A null payload or an empty subtitle selects the resource.
        if(payload != null && !TextUtils.isEmpty(payload.sub_title)){
            subTitleView.setText(Html.fromHtml(payload.sub_title));
        }else{
            subTitleView.setText(Html.fromHtml(BaseYMTApp.getInstance().getString(R.string.plugin_common_quality_match_buyer_entry_tips)));
        }
    }


    @Override
    public void show() {
        // Posted after super.show with true, mirroring dismiss, so listeners are told only once
        // the dialog has been shown.
        super.show();
        RxEvents.getInstance().post("notify_popup_visible_changed", true);
    }
}
