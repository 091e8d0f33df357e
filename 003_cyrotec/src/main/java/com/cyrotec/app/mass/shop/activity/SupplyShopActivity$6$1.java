/*
 * UI-thread follow-up to an add attempt. It always dismisses the progress dialog. On success it
 * shows the followed toast and refreshes the button; otherwise it only shows the failure toast.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.plugin.common.util.ToastUtil;

class SupplyShopActivity$6$1
  implements Runnable
{
  final SupplyShopActivity$6 callback;
  final Boolean result;

  SupplyShopActivity$6$1(SupplyShopActivity$6 callback, Boolean result)
  {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public void run()
  {
    callback.activity.dismissProgressDialog();
    // Unboxing the Boolean here means a null result would throw.
    if (result)
    {
      ToastUtil.show("已加关注");
      callback.activity.refreshFollowButton();
      return;
    }
    ToastUtil.show("关注失败");
  }
}
