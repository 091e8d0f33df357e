/*
 * Shows a full-width popup that offers the user a phone call with a matched seller, filled from a
 * PopupResult. The constructor inflates the layout, configures the window, turns on
 * screen-coordinate layout through reflection, fills the views and records a "show" event. The
 * call button sends an IvrMatchSellerRequest through API.fetch, guarded by mRequesting. Success
 * dismisses the popup and may open a marketing page, while failure clears the flag and shows a
 * toast. The close button records a "close" event and dismisses.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.cyrotec.app.mass.ymt_main.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.apiEntity.PopupResult;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

import org.apache.http.Header;

@NBSInstrumented
public class CallMatchPopupWindow extends PopupWindow {

    /**
     * Set when a call-match request is sent, so repeated taps send no duplicate requests; only
     * failure clears it, since success dismisses the popup.
     */
    private boolean mRequesting;

    public CallMatchPopupWindow(Context context, PopupResult popupResult) {
        // The layout is inflated with no parent, so its root layout params are not applied; width
        // and height are set explicitly below.
        super(View.inflate(context, R.layout.call_match_popup_layout, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setClippingEnabled(true);
        // Together with the non-null background set below, these settings let a touch outside the
        // popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        // Let the popup be laid out in screen coordinates
        try {
            Class clazz = PopupWindow.class;
            // Reads a private PopupWindow field by name; if it is missing or inaccessible, the
            // error is logged and the popup keeps its default layout behavior.
            Field field = clazz.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/CallMatchPopupWindow");
            e.printStackTrace();
        }
        // Colour 0 gives a fully transparent background, so only the inflated layout is visible.
        ColorDrawable background = new ColorDrawable(0);
        this.setBackgroundDrawable(background);
        // This must run after super() because fillContent reads the views from getContentView().
        fillContent(popupResult);

        StatServiceUtil.trackEventWithValidation("seller_phone_negotiation_popup", "function", "show");
    }

    /**
     * The avatar has three cases: an image URL, else the first character of the name, else a
     * default drawable. For example, an empty userAvatar with userName "Lee" shows the text "L".
     * Empty phone, display name or product name leave the layout's default text.
     */
    private void fillContent(PopupResult popupResult) {
        View view = getContentView();
        final String userAvatar = popupResult.userAvatar;
        CircleImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        AppCompatTextView tvAvatar = view.findViewById(R.id.tv_avatar);
        Context context = ivAvatar.getContext();
        if (!TextUtils.isEmpty(userAvatar)) {
            ivAvatar.setVisibility(View.VISIBLE);
            tvAvatar.setVisibility(View.GONE);
            ImageLoadManager.loadCircleImage(context, userAvatar, ivAvatar);
        } else if (!TextUtils.isEmpty(popupResult.userName)) {
            tvAvatar.setVisibility(View.VISIBLE);
            ivAvatar.setVisibility(View.GONE);
            tvAvatar.setText(String.valueOf(popupResult.userName.charAt(0)));
        } else {
            ivAvatar.setVisibility(View.VISIBLE);
            tvAvatar.setVisibility(View.GONE);
            ivAvatar.setImageResource(R.drawable.ic_default_avatar);
        }
        String phone = popupResult.phone;
        AppCompatTextView tvPhone = view.findViewById(R.id.tv_phone);
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        String displayName = popupResult.displayName;
        AppCompatTextView tvDisplayName = view.findViewById(R.id.tv_display_name);
        if (!TextUtils.isEmpty(displayName)) {
            tvDisplayName.setText(displayName);
        }

        String productName = popupResult.productName;
        AppCompatTextView tvProductName = view.findViewById(R.id.tv_product_name);
        if (!TextUtils.isEmpty(productName)) {
            tvProductName.setText(productName);
        }

        // The listener captures popupResult, so a tap uses this popup's productId and locationId.
        view.findViewById(R.id.btn_call).setOnClickListener(v -> CallMatchPopupWindow.this.onCallClick(popupResult, v));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> CallMatchPopupWindow.this.onCloseClick(v));
    }

    /**
     * The request is tied to the current page taken from YMTSupportApp.
     */
    private void requestCallMatch(int productId, int locationId) {
        API.fetch(new MainPageApi.IvrMatchSellerRequest(productId, locationId), new APICallback<MainPageApi.IvrMatchSellerResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.IvrMatchSellerResponse response) {
                MainPageApi.IvrMatchSellerResponse.IvrMatchSellerResponseBody data = response.data;
                // Jumps only when a body is present and hasRights is false; a null body skips the
                // jump but still dismisses and records click_call.
                if (data != null && !data.hasRights) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https://misc.example/app/phone_negotiation_marketing.kbc1?stag=%7B%22st_channel%22%3A%22卖家首页电话洽谈弹窗%22%7D");
                }
                CallMatchPopupWindow.this.dismiss();

                StatServiceUtil.trackEventWithValidation("seller_phone_negotiation_popup", "function", "click_call");
            }

            @Override
            public void failedResponse(int errorCode, String msg, Header[] headers) {
                // Clearing the flag lets the user tap again; the popup stays open on failure.
                mRequesting = false;
                super.failedResponse(errorCode, msg, headers);
                ToastUtil.show("接听电话失败，请稍后再试");
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    @SensorsDataInstrumented
    private void onCallClick(PopupResult popupResult, View v) {
        // The enter and exit calls bracket the whole handler body, including the request start.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A tap while a request is pending does nothing.
        if (!mRequesting) {
            mRequesting = true;
            requestCallMatch(popupResult.productId, popupResult.locationId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The close event is recorded before dismiss() runs.
        StatServiceUtil.trackEventWithValidation("seller_phone_negotiation_popup", "function", "close");
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
