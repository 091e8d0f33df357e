/*
 * Full-screen bottom popup offering two publish choices, purchase or supply, plus two close
 * controls, over a translucent dark backdrop. The constructor captures the app's current activity
 * and builds the popup once, and show toggles it on a given anchor view. Choosing an option
 * records a tracking event, dismisses the popup and navigates. The supply path carries the
 * category set through setCategory_id. checkPublishQualification waits on a server check, behind a
 * progress dialog, before going to purchase.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import org.apache.http.Header;

@NBSInstrumented
public class PublishSelectPop {
    /**
     * Created once in initView and reused across shows.
     */
    private PopupWindow popupWindow;
    private Activity activity;
    //用户选择的分类, 默认为-1
    private int category_id = -1;
    //用户选择的分类tag, 默认为空字符串
    private String category_tag = "";

    public PublishSelectPop() {
        initView();
    }

    /**
     * Shows a progress dialog on the captured activity, then requests the qualification check for
     * the current page; both outcomes close that dialog first. Only a response without a status
     * error goes on to the purchase flow. A status error just closes the dialog, and a transport
     * failure shows a toast.
     */
    private void checkPublishQualification() {
        DialogHelper.showProgressDialog(activity);
        API.fetchInPage(new UserInfoApi.CheckPublishPurchaseQualificationRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    PluginWorkHelper.goPublishPurchase();
                }
            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                super.failedResponse(errorCode, errorMsg, headers);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("服务暂不可用");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }


    @EventInfo(value = {
            "{'eventID':'publish_supply_guide','eventName':'发布引导','function':'publish_pop_purchase:供应大厅弹窗|发采购','position':'','source':'','relatedID':'','selectType':'','page':'首页','owner':'张三'}",
            "{'eventID':'publish_supply_guide','eventName':'发布引导','function':'publish_pop_supply:供应大厅弹窗|发货品','position':'','source':'','relatedID':'','selectType':'','page':'首页','owner':'张三'}"
    })
    private void initView() {
        // The activity current at construction is used for inflation and for the progress dialog.
        activity = BaseYMTApp.getInstance().getCurrentActivity();
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_publish_select, null);
        LinearLayout close = popupView.findViewById(R.id.ll_close);
        close.setOnClickListener(this::onCloseClick);

        LinearLayout publishPurchase = popupView.findViewById(R.id.rl_pubish_purchase);
        publishPurchase.setOnClickListener(this::onPurchaseClick);

        LinearLayout supply = popupView.findViewById(R.id.rl_publish_supply);
        supply.setOnClickListener(this::onSupplyClick);

        TextView dismiss = popupView.findViewById(R.id.tv_dismiss);
        dismiss.setOnClickListener(this::onDismissClick);
        // The trailing true makes the window focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        // The backdrop fills the full-screen window with translucent black behind the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (popupWindow != null) popupWindow.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPurchaseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Records which option was chosen before leaving the popup.
        StatServiceUtil.trackEventWithValidation("publish_supply_guide","function","publish_pop_purchase");

        popupWindow.dismiss();
        PluginWorkHelper.goPublishPurchase();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSupplyClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("publish_supply_guide","function","publish_pop_supply");

        popupWindow.dismiss();
        // Both arguments fall back together. With category_id 5 and tag "a" they pass through.
        // With the default -1 they become -1 and "", so a tag is never sent without an id.
        PluginWorkHelper.go2PublishSupply("供应大厅|发布", category_id > -1 ? category_id : -1,category_id > -1 ? category_tag : "");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onDismissClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (popupWindow != null) popupWindow.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public int getCategory_id() {
        return category_id;
    }

    /**
     * Sets the id and tag as a pair, read by the supply click. Any id of -1 or below is treated as
     * no category.
     */
    public void setCategory_id(int category_id, String category_tag) {
        this.category_id = category_id;
        this.category_tag = category_tag;
    }

    public void show(View view) {
        if (popupWindow == null) return;
        // A call made while the popup is showing closes it instead of reopening it.
        if (popupWindow.isShowing()) popupWindow.dismiss();
        else {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // Refreshes the window that has just been shown with its current settings.
            popupWindow.update();
        }
    }

}
