/*
 * Market-buy result listener whose four callbacks, for paying, success, cancel and failure, all do
 * nothing, so results reported to it cause no action.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;

public final class YmtActionHandler$7 implements MarketBuyPopUp.MarketBuyResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;

   YmtActionHandler$7() {
    }

    @Override

    public void onPaying() {
    }

    @Override

    public void onSucc() {
    }

    @Override

    public void onCancel() {
    }

    @Override

    public void onFail(String errMsg) {
    }
}
