/*
 * Callback for the follow-toggle request. On any completed response it dismisses the dialog, flips
 * isFollowed and redraws the button, without examining the response body.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class SupplyShopActivity$7 extends APICallback
{
  final SupplyShopActivity activity;

  SupplyShopActivity$7(SupplyShopActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void completedResponse(IAPIRequest request, IAPIResponse response)
  {
    activity.dismissProgressDialog();
    activity.isFollowed = !activity.isFollowed;
    activity.refreshFollowButton();
  }
}
