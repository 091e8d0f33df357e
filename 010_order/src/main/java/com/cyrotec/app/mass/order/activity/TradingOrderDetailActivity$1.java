/*
 * Title-bar menu adapter that builds a fresh two-item list on each onCreateMenu call. The first
 * item is feedback, whose listener opens a customer-service chat. The second is back-to-home,
 * whose listener opens the main page; both listeners keep a reference back to this adapter.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.view.MenuWindow;

import java.util.ArrayList;
import java.util.List;

class TradingOrderDetailActivity$1 implements MenuWindow.IMenuAdapter {

    final TradingOrderDetailActivity activity;

    TradingOrderDetailActivity$1(TradingOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<MenuWindow.MenuItem> onCreateMenu() {
        List<MenuWindow.MenuItem> menuItemList = new ArrayList<>();
        MenuWindow.MenuItem item = new MenuWindow.MenuItem(R.drawable.chat_remark_icon, "意见反馈", new TradingOrderDetailActivity$1$1(this));
        menuItemList.add(item);
        MenuWindow.MenuItem item2 = new MenuWindow.MenuItem(R.drawable.back_to_main_icon, "回到首页", new TradingOrderDetailActivity$1$2(this));
        menuItemList.add(item2);
        return menuItemList;
    }
}
