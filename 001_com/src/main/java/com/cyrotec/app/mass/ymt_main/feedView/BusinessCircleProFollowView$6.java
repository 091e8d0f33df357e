/*
 * Handles the response to a moreTobeCollect request for a BusinessCircleProFollowView. When the
 * response holds a non-empty recommend_follow_list, it clears the owner's listContainer and builds
 * one item view per customer through createFollowItemView. It then appends each non-null view and
 * plays slideInAnimation on the container. The owner's requesting flag is cleared on an error
 * status or null payload, and after any handled response, including one with an empty list.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;

public class BusinessCircleProFollowView$6 implements IAPICallback<UserInfoApi.moreTobeCollectResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleProFollowView owner;
    final UserBusinessCircleEntity userEntity;

    BusinessCircleProFollowView$6(BusinessCircleProFollowView owner, UserBusinessCircleEntity userEntity) {
        this.owner = owner;
        this.userEntity = userEntity;
    }

    /**
     * Empty; all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        if (PatchProxy.proxy(new Object[]{iapiRequest, dataResponse}, this, changeQuickRedirect, false, 13875, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The instanceof check keeps this callback from acting on any other request type.
        if (iapiRequest instanceof UserInfoApi.moreTobeCollectRequest && dataResponse != null) {
            UserInfoApi.moreTobeCollectResponse response = ((UserInfoApi.moreTobeCollectResponse) dataResponse.responseData);
            if (response == null || response.isStatusError()) {
                owner.requesting = false;
                return;
            }

            // A null or empty list leaves the current rows in place, and only requesting is reset.
            if (response.recommend_follow_list != null && response.recommend_follow_list.size() > 0) {

                if (owner.listContainer != null && owner.listContainer.getChildCount() > 0) {
                    owner.listContainer.removeAllViews();
                }

                if (owner.listContainer != null && response.recommend_follow_list != null) {
                    for (int i = 0; i < response.recommend_follow_list.size(); i++) {
                        FollowCustomerInfoEntity customer = response.recommend_follow_list.get(i);
                        // isLastItem is true only at the final index. For example, a list of size
                        // 3 gives true only at i == 2, which lets createFollowItemView tell the
                        // last row from the rest.
                        boolean isLastItem = (i == (response.recommend_follow_list.size() - 1));

                        View view = owner.createFollowItemView(userEntity, customer, isLastItem);
                        if (view != null) {
                            owner.listContainer.addView(view);
                        }
                    }
                }

                owner.listContainer.startAnimation(owner.slideInAnimation);
            }

            owner.requesting = false;
        }
    }
}
