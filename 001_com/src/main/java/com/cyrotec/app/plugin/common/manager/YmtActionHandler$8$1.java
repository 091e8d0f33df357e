/*
 * Market-buy result listener that YmtActionHandler$8 passes to the quick-buy popup. It holds a
 * reference to that callback, but its four result callbacks are all empty.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;

public class YmtActionHandler$8$1 implements MarketBuyPopUp.MarketBuyResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtActionHandler$8 outer;

   YmtActionHandler$8$1(YmtActionHandler$8 outer) {
        this.outer = outer;
    }

    @Override

    public void onSucc() {
    }

    @Override

    public void onPaying() {
    }

    @Override

    public void onFail(String str) {
    }

    @Override

    public void onCancel() {
    }
}
