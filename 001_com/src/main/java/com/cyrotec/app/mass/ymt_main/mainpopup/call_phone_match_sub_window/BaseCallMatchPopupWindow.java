/*
 * Abstract full-screen call-match popup whose subclasses supply a layout, a stat tag and the
 * content binding. The constructor inflates getLayoutId(), sets up the window, records a show
 * event under getStatTag() and then calls fillContent with the result's data. Subclass call
 * buttons go to requestCallMatch. It dismisses the window, then either opens an intro page the
 * first time, tracked by a persisted MMKV flag, or asks the server about the user's rights. Every
 * dismiss call reports the popup hidden to MainPagePopupManager and records a dismiss event.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;

/**
 * 电话洽谈弹窗基类
 */
public abstract class BaseCallMatchPopupWindow extends PopupWindow {

    /**
     * getLayoutId, getStatTag and fillContent are all called from this base constructor, before a
     * subclass constructor body runs, so their overrides must not rely on subclass instance
     * fields.
     */
    public BaseCallMatchPopupWindow(Context context, PopupResult popupResult) {
        super(context);

        View view = View.inflate(context, getLayoutId(), null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(true);
        setOutsideTouchable(true);
        setFocusable(true);

        // 通过反射让弹窗在整个屏幕范围内布局
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection. If the field is
            // missing or inaccessible, the error is only logged and the window is shown with
            // default layout bounds.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/call_phone_match_sub_window/BaseCallMatchPopupWindow");
            e.printStackTrace();
        }

        // #B3000000 is black at alpha 0xB3, which is 179 of 255 or about 70%, so the page behind
        // the content is dimmed.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B3000000")));
        StatServiceUtil.trackEventWithValidation(getStatTag(), "function", "show");

        // popupResult must be non-null, but its data list is passed unchecked, so each fillContent
        // has to handle a null or empty list itself.
        fillContent(popupResult, popupResult.data, getContentView(), getContentView().getContext());
    }

    /**
     * 填充内容
     *
     * @param popupResult 请求返回结果
     * @param data        数据
     * @param contentView {@link PopupWindow#getContentView()}
     */
    abstract void fillContent(PopupResult popupResult, List<PopupResult.CallMatchEntity> data, View contentView, Context context);

    /**
     * 获取弹窗布局id
     *
     * @return 布局id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 获取埋点tag
     *
     * @return String tag
     */
    abstract String getStatTag();


    /**
     * Dismisses first, so the manager hears the popup is gone before any navigation or request
     * starts. A null or empty url makes users without rights go to the built-in marketing page
     * instead.
     */
    protected void requestCallMatch(int productId, int locationId, String url) {
        dismiss();

        // The flag defaults to true, so the first call opens the intro page and stores false. That
        // call sends no request and records no click_call; later calls take the rights check.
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
                        // Only an explicit hasRights of false navigates; a null body or hasRights
                        // of true just records the event.
                        if (data != null && !data.hasRights) {
                            PluginWorkHelper.jump(TextUtils.isEmpty(url) ? "ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https://static.shop.example/app/phone_negotiation_marketing.kbc1?stag=%7B%22st_channel%22%3A%22卖家首页电话洽谈弹窗%22%7D" : url);
                        }

                        // click_call is recorded on every completed response, whatever the rights
                        // result, but not on failure.
                        StatServiceUtil.trackEventWithValidation(getStatTag(), "function", "click_call");
                    }

                    @Override
                    public void failedResponse(int ret, String info, Header[] headers) {
                        super.failedResponse(ret, info, headers);
                        ToastUtil.show("接听电话失败，请稍后再试");
                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    @Override
    public void dismiss() {
        // The manager update and dismiss event follow on every call, not only when the window was
        // actually showing.
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        StatServiceUtil.trackEventWithValidation(getStatTag(), "function", "dismiss");
    }
}
