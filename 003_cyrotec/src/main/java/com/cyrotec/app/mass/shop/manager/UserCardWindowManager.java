/*
 * Listens for three event actions through EventsManager. It shows a user card, a user
 * authentication view or an authable-items list in a LeftPopWindow that slides in from the right.
 * Events reach a manager only after register2 registers a new instance, and the EventFilter
 * messages on the two onEvent methods decide which one handles an action. The card and auth views
 * share one popWindow field, so showing one closes the previous one, while the auth guide list
 * uses its own local window.
 */
package com.cyrotec.app.mass.shop.manager;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyrotec.app.mass.EventFilter;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopApp;
import com.cyrotec.app.mass.shop.view.AuthableListView;
import com.cyrotec.app.mass.shop.view.LeftPopWindow;
import com.cyrotec.app.mass.shop.view.UserAuthInfoView;
import com.cyrotec.app.mass.shop.view.UserCardView;
import com.cyrotec.app.util.StatServiceUtil;

public class UserCardWindowManager {

    /**
     * onEvent(Intent) handles the first two actions, and onEvent(String) handles the third.
     */
    public static final String ACTION_SHOW_USER_CARD = "com.cyrotec.app.mass.shop.show_user_card";
    public static final String ACTION_SHOW_USER_AUTH = "com.cyrotec.app.mass.shop.show_user_auth";
    public static final String ACTION_SHOW_AUTH_GUIDE = "com.cyrotec.app.mass.shop.show_AUTH_GUIDE";
    Context context;
    /**
     * Holds the window opened by onEvent(Intent), or null before the first such event; auth guide
     * windows are never stored here.
     */
    LeftPopWindow popWindow;

    public UserCardWindowManager(Context context) {
        this.context = context;
    }

    public static void register2(Context context) {
        EventsManager.getInstance().register(new UserCardWindowManager(context));
    }

    //展示用户卡片或用户认证信息
    @EventFilter(msg = {ACTION_SHOW_USER_CARD, ACTION_SHOW_USER_AUTH})
    public void onEvent(Intent intent) {
        // customer_id must be present and numeric, since both views parse it with Long.parseLong,
        // which throws on null or non-numeric text.
        String customerId = intent.getStringExtra("customer_id");
        // Closing any open card or auth window first keeps at most one of them on screen.
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        switch (intent.getAction()) {
            case ACTION_SHOW_USER_CARD:
                // The back listener reads the field at press time instead of capturing a local, so
                // it dismisses whichever card or auth window is current.
                final UserCardView userCardView = new UserCardView(ShopApp.getInstance(), Long.parseLong(customerId));
                popWindow = showPopWindow(userCardView);
                userCardView.setOnBackPressListener(new UserCardView.OnBackPressListener() {
                    @Override
                    public void onBackPress() {
                        popWindow.dismiss();
                    }
                });
                // Tracked with the current activity name after the window is shown.
                StatServiceUtil.trackEventV5("show_user_card", null, null, YMTApp.getApp().getCurrentActivityName(), null);
                break;
            case ACTION_SHOW_USER_AUTH:
                final UserAuthInfoView authInfoView = new UserAuthInfoView(ShopApp.getInstance(), Long.parseLong(customerId));
                popWindow = showPopWindow(authInfoView);
                authInfoView.setOnClosePressListener(new UserAuthInfoView.OnClosePressListener() {
                    @Override
                    public void onClosePressed() {
                        popWindow.dismiss();
                    }
                });
                StatServiceUtil.trackEventV5("show_user_auth", null, null, YMTApp.getApp().getCurrentActivityName(), null);
                break;
            default:
                // Not reached while the EventFilter admits only the two actions above; a null
                // action would instead throw in the switch itself.
                throw new RuntimeException("not case");
        }

    }

    //展示可认证项列表
    @EventFilter(msg = ACTION_SHOW_AUTH_GUIDE)
    void onEvent(String data) {
        final AuthableListView authInfoView = new AuthableListView(ShopApp.getInstance());
        // A local window separate from the field, so card or auth events do not close it; only its
        // own close button dismisses it.
        final LeftPopWindow popWindow = showPopWindow(authInfoView);
        authInfoView.setOnClosePressListener(new AuthableListView.OnClosePressListener() {
            @Override
            public void onClosePressed() {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 展示弹窗并播放进入动画
     */
    @NonNull
    private LeftPopWindow showPopWindow(View view) {
        // The window is shown before the slide-in animation starts on its content view, and it is
        // returned so callers can dismiss it later.
        final LeftPopWindow popWindow = new LeftPopWindow(view);
        popWindow.show();
        Animation anim = AnimationUtils.loadAnimation(ShopApp.getInstance(), R.anim.slide_in_right);
        view.startAnimation(anim);
        return popWindow;
    }
}
