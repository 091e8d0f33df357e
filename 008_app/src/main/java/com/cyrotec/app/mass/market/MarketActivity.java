/*
 * Market screen of the plugin. It adds a search action to the title bar and a single back-to-home
 * menu item. It also shows a bottom price-subscription hint dialog when a SHOW_COMMON_POUP bus
 * event with show_type 501 or 502 arrives. handleCommonPopup chooses the trial flags from
 * show_type and passes the payload's numeric content as the market id to doHintSubscribe.
 * doHintSubscribe builds the hint view, shows it in a dialog and wires its clicks to that dialog.
 */
package com.cyrotec.app.mass.market;

import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.mass.market.view.PriceSubscribeHintView;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.MenuWindow;
import com.cyrotec.app.rxbus.Receive;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends YmtPluginActivity{

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // When getTitleBar() returns null no search action is installed.
        if (getTitleBar() != null) {
            getTitleBar().setActionImage(R.drawable.icon_search);
            getTitleBar().getActionButton().setOnClickListener(v -> {
                PluginWorkHelper.goSearchForMarket();
            });
        }
    }

    public List<MenuWindow.MenuItem> onCreateMenu() {
        // A new list is built on every call, holding one item whose click goes to the main page.
        List<MenuWindow.MenuItem> menuItems = new ArrayList<>();

        MenuWindow.MenuItem backToMain = MenuWindow.newMenu(R.drawable.back_to_main_icon, "回到首页", v -> {
            PluginWorkHelper.goMain();
        });
        menuItems.add(backToMain);
        return menuItems;
    }

    /**
     * 弹出价格订阅提示弹窗
     *
     * @param trialShow 是否需要展示试用
     * @param isTrial 是否可以试用
     */
    public void doHintSubscribe(boolean trialShow, boolean isTrial, long marketId, String title, String subTitle) {
        PriceSubscribeHintView hintView = new PriceSubscribeHintView(getActivity(), marketId);
        hintView.setCanTrial(isTrial);
        hintView.setIsDialog(true);
        hintView.setTrialShow(trialShow);
        hintView.setTitle(title);
        hintView.setSubTitle(subTitle);
        hintView.setBackgroundResource(R.color.color_ffffff);

        // Full screen width with content height, so the bottom dialog spans the screen edge to
        // edge.
        hintView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dialog is shown before the listeners are attached. Both lambdas capture this
        // dialogPlus: tapping the hint anywhere closes it, and applying for a trial calls
        // onApplyTrial first and then closes it.
        DialogPlus dialogPlus = DialogHelper.buildDialog(getActivity(), hintView, DialogPlus.Gravity.BOTTOM).create().show();
        hintView.setOnClickListener(v -> {
            dialogPlus.dismiss();
        });

        hintView.setOnApplyTrialListener(v -> {
            hintView.onApplyTrial();
            dialogPlus.dismiss();
        });
    }

    @Receive(tag = "SHOW_COMMON_POUP")
    void handleCommonPopup(CommonPopupEntity commonPopupEntity) {
        CommonPopupEntity.PopPayloadEntity pop_payload = commonPopupEntity.pop_payload;
        // Only 501 (trial shown and allowed) and 502 (neither) open the hint; any other show_type
        // is ignored. pop_payload must be non-null and its content a non-null number.
        if (commonPopupEntity.show_type == 501) {
            //价格订阅
            doHintSubscribe(true, true, ((Number) pop_payload.content).longValue(), pop_payload.title, pop_payload.sub_title);
        } else if (commonPopupEntity.show_type == 502) {
            // Example: show_type 502 with content the Integer 1024 gives doHintSubscribe(false,
            // false, 1024L, title, sub_title); a Double 1024.0 also becomes 1024L through
            // longValue.
            doHintSubscribe(false, false, ((Number) pop_payload.content).longValue(), pop_payload.title, pop_payload.sub_title);
        }
    }
}
