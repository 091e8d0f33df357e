/*
 * Base class for the buyer-online popups. Its constructor builds a full-screen, focusable,
 * outside-touchable window with a translucent black backdrop, records a "show" event under the
 * subclass page name, and then calls bindContent to fill the inflated layout. Subclasses supply
 * the layout id, page name and binding, and route their call buttons to the shared callSeller().
 * getLayoutId, getPageName and bindContent all run inside this constructor, before any subclass
 * constructor body or field initializer, so they must not depend on subclass state.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.buyer_online;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.net.URLEncoder;

public abstract class BaseBuyerOnlinePopupWindow extends PopupWindow {

    public BaseBuyerOnlinePopupWindow(Context context, PopupResult popupResult) {
        super(context);
        // getLayoutId() runs here, from the base constructor, so it must return a constant and
        // must not read instance fields.
        setContentView(View.inflate(context, getLayoutId(), null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // let the popup be laid out over the whole screen
        try {
            Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreen.setAccessible(true);
            layoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/mainpopup/buyer_online/BaseBuyerOnlinePopupWindow");
            e.printStackTrace();
        }
        // Hex B3 is 179 of 255 alpha, which gives a black backdrop at about 70% opacity.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B3000000")));
        StatServiceUtil.trackEventWithValidation(
                getPageName(),
                "function",
                "show"
        );
        // bindContent is the last step of construction. Views it wires up are ready before the
        // caller can show the popup.
        bindContent(popupResult, getContentView(), getContentView().getContext());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal, including one triggered by callSeller, reports the popup hidden and
        // logs a "dismiss" event.
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        StatServiceUtil.trackEventWithValidation(
                getPageName(),
                "function",
                "dismiss"
        );
    }

    abstract String getPageName();

    @LayoutRes
    protected abstract int getLayoutId();

    abstract void bindContent(PopupResult popupResult, View contentView, Context context);

    /**
     * Dismisses first, so the popup closes before navigation. Then it jumps to a fixed page whose
     * stag query value is a URL-encoded JSON object, and records "click_call".
     */
    protected void callSeller() {
        dismiss();
        String url = "ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=http://misc.example/app/buyers_online_phone_negotiation_list.kbc1&stag=" + URLEncoder.encode("{\"st_channel_l2\":\"采购商在线卖家版弹窗\"}");
        PluginWorkHelper.jump(url);
        StatServiceUtil.trackEventWithValidation(
                getPageName(),
                "function",
                "click_call"
        );
    }

}
