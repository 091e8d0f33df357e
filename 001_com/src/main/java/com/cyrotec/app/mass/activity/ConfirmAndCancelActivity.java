/*
 * Shows a screen with a title, two hint lines and a confirm and a cancel button, each text
 * optionally replaced through intent extras. Callers build the intent with getIntent2Me, which
 * also stores the button listeners in static fields. onCreate merges the extras into the defaults,
 * and initView then wires the buttons, falling back to this activity's own onClick when a listener
 * is null. The static listeners and instance are shared by every instance of the class and are
 * cleared in onDestroy.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.manager.UserInfoManager;

/**
 * 通用的确认与取消界面
 */
@PageName("通用的确认与取消|通用的确认与取消页面")
public class ConfirmAndCancelActivity extends YMTActivity implements View
        .OnClickListener {
    /**
     * Set by getIntent2Me and read in initView. Being static, they apply to whichever instance
     * next runs initView, until onDestroy nulls them.
     */
    private static  View.OnClickListener confirmListener;
    private static  View.OnClickListener cancelListener;
    /**
     * Extra keys written by getIntent2Me and read back in onCreate.
     */
    private static String PURCHASE_INTENTION_ORDER_ID = "purchase_intention_order_id";
    private static String BTN_CONFIRM_KEY = "btn_confirm";
    private static String BTN_CANCEL_KEY = "btn_cancel";
    private static String TITLE = "title";
    private static String TOP_TIP = "top_tip";
    private static String BOTTOM_TIP = "bottom_tip";
    public static ConfirmAndCancelActivity instance;
    private Button btn_cancel, btn_confirm;
    private TextView tv_confirm_hint, tv_confirm_hint_2;
    private Geo geo = new Geo();
    /**
     * View visibility constant applied to the bottom hint in initView; it stays hidden when the
     * intent carries no extras.
     */
    private int tips2IsGone = View.GONE;
    private String purchase_intention_order_id = "";
    /**
     * Resource defaults, each replaced only by a non-empty extra, so passing "" keeps the default.
     * For example, the short getIntent2Me passes "" for both button texts, so the buttons show
     * these resource texts.
     */
    private String btnConfirmText = YMTApp.getApp().getMutableString(R.string.confirm);
    private String btnCancelText = YMTApp.getApp().getMutableString(R.string.seller_deliver_info_btn_cancel);
    private String titleText = YMTApp.getApp().getMutableString(R.string.activity_buyer_confirm_received_title);
    private String tipsText = YMTApp.getApp().getMutableString(R.string.activity_buyer_confirm_received_hint);
    private String tipsText2 = YMTApp.getApp().getMutableString(R.string.activity_buyer_confirm_received_hint_2);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published statically here and reset to null in onDestroy.
        instance = this;
        setContentView(R.layout.activity_confirm_cancel);
        if (getIntent() != null && getIntent().getExtras() != null) {
            String temp = getIntent().getStringExtra(PURCHASE_INTENTION_ORDER_ID);
            if (!TextUtils.isEmpty(temp)) {
                purchase_intention_order_id = temp;
            }
            temp = getIntent().getStringExtra(BTN_CONFIRM_KEY);
            if (!TextUtils.isEmpty(temp)) {
                btnConfirmText = temp;
            }
            temp = getIntent().getStringExtra(BTN_CANCEL_KEY);
            if (!TextUtils.isEmpty(temp)) {
                btnCancelText = temp;
            }
            temp = getIntent().getStringExtra(TITLE);
            if (!TextUtils.isEmpty(temp)) {
                titleText = temp;
            }
            temp = getIntent().getStringExtra(TOP_TIP);
            if (!TextUtils.isEmpty(temp)) {
                tipsText = temp;
            }
            temp = getIntent().getStringExtra(BOTTOM_TIP);
            if (!TextUtils.isEmpty(temp)) {
                tipsText2 = temp;
                // The same key may carry text or an int. When a String is stored under it,
                // getIntExtra cannot read an int and returns the default, so a non-empty bottom
                // tip ends up VISIBLE.
                tips2IsGone = getIntent().getIntExtra(BOTTOM_TIP, View.VISIBLE);
            } else {//没有底部提示文字时，该字段可作为可见性传入
                // Example: getIntent2Me stores "" under this key, so getIntExtra returns the
                // default and the hint stays GONE. An int such as View.VISIBLE stored under the
                // key would be used directly.
                tips2IsGone = getIntent().getIntExtra(BOTTOM_TIP, View.GONE);
            }
        }
        // Runs after the extras are merged, so the texts and visibility reflect them.
        initView();
        // The user's stored coordinates; geo is not read anywhere else in this class.
        geo.setLat(UserInfoManager.getInstance().getLat());
        geo.setLng(UserInfoManager.getInstance().getLng());
    }

    private void initView() {
        setTitleText(titleText);
        tv_confirm_hint = (TextView) findViewById(R.id.tv_confirm_hint);
        tv_confirm_hint_2 = (TextView) findViewById(R.id.tv_confirm_hint_2);
        tv_confirm_hint_2.setText(tipsText2);
        tv_confirm_hint.setText(tipsText);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setText(btnCancelText);
        // A custom listener replaces the default handler, so cancel no longer finishes the
        // activity unless that listener does so.
        if (cancelListener != null) {
            btn_cancel.setOnClickListener(cancelListener);
        } else {
            btn_cancel.setOnClickListener(this);
        }
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText(btnConfirmText);
        // Without a custom listener, confirm goes to onClick, which has no case for it, so a tap
        // only gets traced.
        if (confirmListener == null) {
            btn_confirm.setOnClickListener(this);
        } else {
            btn_confirm.setOnClickListener(confirmListener);
        }
        findViewById(R.id.tv_confirm_hint_2).setVisibility(tips2IsGone);
    }

    public static Intent getIntent2Me(Context context, String btnConfirmText, String btnCancelText,
                                      String title, String topTip, String bottomTip,
                                      View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        Intent intent = new Intent(context, ConfirmAndCancelActivity.class);
        intent.putExtra(ConfirmAndCancelActivity.BTN_CONFIRM_KEY, btnConfirmText);
        intent.putExtra(ConfirmAndCancelActivity.BTN_CANCEL_KEY, btnCancelText);
        intent.putExtra(ConfirmAndCancelActivity.TITLE, title);
        intent.putExtra(ConfirmAndCancelActivity.TOP_TIP, topTip);
        intent.putExtra(ConfirmAndCancelActivity.BOTTOM_TIP, bottomTip);
        // Overwrites any listeners left by an earlier call, even if that intent was never started.
        ConfirmAndCancelActivity.confirmListener = confirmListener;
        ConfirmAndCancelActivity.cancelListener = cancelListener;
        return intent;
    }

    public static Intent getIntent2Me(Context context, String title, String topTip,
                                      View.OnClickListener confirmListener) {
        // The empty strings select the resource button texts and hide the bottom hint. The null
        // cancel listener makes cancel fall back to finishing.
        return getIntent2Me(context, "", "", title, topTip, "", confirmListener, null);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these keeps a later launch that passes no listeners from picking up these ones.
        confirmListener = null;
        cancelListener = null;
        instance = null;
    }
}
