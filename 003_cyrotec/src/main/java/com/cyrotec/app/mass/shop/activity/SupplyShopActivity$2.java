/*
 * Callback for the check of whether this supply shop is collected by the user. completedResponse
 * casts the generic response, and onCollectChecked maps it onto the activity's follow state.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.shop.api.UserInfoApi;

class SupplyShopActivity$2 extends APICallback<UserInfoApi.CheckCollectSupplyShopResponse>
{
  final SupplyShopActivity activity;

  SupplyShopActivity$2(SupplyShopActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void completedResponse(IAPIRequest request, IAPIResponse response)
  {
    onCollectChecked(request, (UserInfoApi.CheckCollectSupplyShopResponse) response);
  }

  public void onCollectChecked(IAPIRequest request, UserInfoApi.CheckCollectSupplyShopResponse response)
  {
    // A response without a status error counts as followed, and any error status shows the shop as
    // not followed. The button is redrawn in both cases.
    activity.isFollowed = !response.isStatusError();
    activity.refreshFollowButton();
  }
}
