/*
 * Runs on the UI thread after a removal attempt. It dismisses the progress dialog, shows the
 * removed toast only when result is true, and refreshes the follow button in every case.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class SupplyShopActivity$5$1
  implements Runnable
{
  final SupplyShopActivity$5 callback;
  final Boolean result;

  SupplyShopActivity$5$1(SupplyShopActivity$5 callback, Boolean result)
  {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public void run()
  {
    callback.activity.dismissProgressDialog();
    if (result)
      ToastUtil.show(callback.activity.getString(R.string.yi_yi_chu));
    callback.activity.refreshFollowButton();
  }
}
