/*
 * Standalone full-screen popup, not built on BaseCallMatchPopupWindow, that shows the first
 * matched entry of a PopupResult: avatar or initial, location and phone, name, purchase category,
 * and call and close buttons. The constructor sets window attributes, binds the data and records a
 * show event under the fixed tag seller_phone_negotiation_popup. Call dismisses and runs the same
 * first-time intro and rights check as the base class. Here a user with rights gets a toast, and
 * no caller URL is accepted. Close records its own event before dismissing, and each dismiss
 * reports the popup hidden to MainPagePopupManager.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class CallMatchPopupWindow extends PopupWindow {
    public CallMatchPopupWindow(Context context, PopupResult popupResult) {
        // The view is inflated with no parent and handed to the PopupWindow(View) constructor, so
        // getContentView() is already set when bindPopupData runs.
        super(View.inflate(context, R.layout.popup_call_phone_match, null));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(true);
        // Outside touchability is false here, where the base class sets it true.
        setOutsideTouchable(false);
        setFocusable(true);

        // 通过反射让弹窗在整个屏幕范围内布局
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/call_phone_match_sub_window/CallMatchPopupWindow");
            e.printStackTrace();
        }

        // Fully transparent, unlike the dimmed backdrop of BaseCallMatchPopupWindow.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindPopupData(popupResult);
        // The show event is recorded after binding, whether or not there was data to bind.
        StatServiceUtil.trackEventWithValidation("seller_phone_negotiation_popup", "function","show");
    }

    /**
     * Uses only data.get(0) and ignores any further entries. A null or empty list returns before
     * any view, including the buttons, is touched.
     */
    private void bindPopupData(PopupResult popupResult) {
        List<PopupResult.CallMatchEntity> data = popupResult.data;
        if (data == null || data.isEmpty()){
            return;
        }
        PopupResult.CallMatchEntity entity = data.get(0);
        View contentView = getContentView();

        // 头像／首字
        String userAvatar = entity.userAvatar;
        CircleImageView avatarView = contentView.findViewById(R.id.iv_avatar);
        AppCompatTextView firstNameView = contentView.findViewById(R.id.first_name);
        Context context = avatarView.getContext();
        // Precedence: a non-empty userAvatar loads a circular image. Otherwise the first character
        // of displayName is shown, e.g. "Wang" gives "W". Otherwise the default green head
        // drawable is shown.
        if (!TextUtils.isEmpty(userAvatar)) {
            avatarView.setVisibility(View.VISIBLE);
            firstNameView.setVisibility(View.GONE);
            ImageLoadManager.loadCircleImage(context, userAvatar, avatarView);
        } else if (!TextUtils.isEmpty(entity.displayName)) {
            firstNameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            firstNameView.setText(String.valueOf(entity.displayName.charAt(0)));
        } else {
            avatarView.setVisibility(View.VISIBLE);
            firstNameView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.default_head_portrait_green);
        }

        // 位置电话
        String locationName = entity.locationName;
        AppCompatTextView locationPhone = contentView.findViewById(R.id.location_phone);
        if (!TextUtils.isEmpty(locationName)) {
            // append adds to whatever text the view already holds. Location "Beijing" and phone
            // "138" give "Beijing 138"; a phone alone gives " 138" with its leading space.
            locationPhone.append(locationName);
        }
        if (!TextUtils.isEmpty(entity.phoneNumber)) {
            locationPhone.append(" " + entity.phoneNumber);
        }

        // 名字
        String displayName = entity.displayName;
        AppCompatTextView nameView = contentView.findViewById(R.id.tv_name);
        // An empty name or category leaves that view's existing text unchanged.
        if (!TextUtils.isEmpty(displayName)) {
            nameView.setText(displayName);
        }

        // 品类
        String purchaseCategory = entity.purchaseCategory;
        AppCompatTextView categoryView = contentView.findViewById(R.id.tv_category);
        if (!TextUtils.isEmpty(purchaseCategory)) {
            categoryView.setText(purchaseCategory);
        }

        // The lambda captures the first entry, so a call always uses its product_id and
        // locationId.
        contentView.findViewById(R.id.btn_call).setOnClickListener(v -> onCallClick(entity, v));
        contentView.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Notifies the manager on each dismiss; unlike the base class, no dismiss stat is recorded
        // here.
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    private void requestCallMatch(int productId, int locationId) {
        dismiss();
        // Same MMKV instance and key as BaseCallMatchPopupWindow.requestCallMatch, so the intro
        // page is shown once across both kinds of popup, not once per popup.
        if (MMKV.defaultMMKV().getBoolean("call_match_first_join_app", true)) {
            PluginWorkHelper.jump("ymtpage://com.ymt360.app.mass/capacitor?url=https://cms.shop.example?code=gN16IFMh&stag=%7B%22st_channel%22%3A%22%E7%94%B5%E8%AF%9D%E6%B4%BD%E8%B0%88_%E5%8D%96%E5%AE%B6%E9%A6%96%E9%A1%B5%E5%BC%B9%E7%AA%97_%E8%A7%86%E9%A2%91%E5%AE%A3%E5%AF%BC%22%7D");
            MMKV.defaultMMKV().putBoolean("call_match_first_join_app", false);
            return;
        }

        API.fetchInPage(new MainPageApi.IvrMatchSellerRequest(productId, locationId),
                new APICallback<MainPageApi.IvrMatchSellerResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest apiRequest, MainPageApi.IvrMatchSellerResponse content) {
                        MainPageApi.IvrMatchSellerResponse.IvrMatchSellerResponseBody data = content.data;
                        // A null body or hasRights of true shows a call-back toast; only hasRights
                        // of false opens the fixed marketing page.
                        if (data == null || data.hasRights) {
                            ToastUtil.showToast("稍后回电");
                        } else {
                            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https://static.shop.example/app/phone_negotiation_marketing.kbc1?stag=%7B%22st_channel%22%3A%22卖家首页电话洽谈弹窗%22%7D");
                        }

                        // Recorded on every completed response, whatever the branch, but not on
                        // failure.
                        StatServiceUtil.trackEventWithValidation("seller_phone_negotiation_popup", "function", "click_call");
                    }

                    @Override
                    public void failedResponse(int ret, String info, Header[] headers) {
                        super.failedResponse(ret, info, headers);
                        ToastUtil.show("接听电话失败，请稍后再试");
                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());

    }


    /**
     * The enter and exit calls bracket the click for the instrumentation agent. requestCallMatch
     * runs between them, but its network result arrives after the exit.
     */
    private void onCallClick(PopupResult.CallMatchEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        requestCallMatch(entity.product_id, entity.locationId);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The close event is recorded before dismissing, and dismiss adds no further event.
        StatServiceUtil.trackEventWithValidation("seller_phone_negotiation_popup", "function", "close");

        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

}
