/*
 * Handles the reply to a partner relation request for the item shown in GroundVideoFragment.
 * updatePartnerRelation copies the returned relation onto the fragment's supplyItem. It then
 * derives one flag and passes it to the fragment and, when the host is GroundPlayerActivity, to
 * the activity too, so both receive the same value. Failures only fall through to APICallback's
 * default handling.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.activity.GroundPlayerActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

import org.apache.http.Header;

public class GroundVideoFragment$8 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$8(GroundVideoFragment groundVideoFragment) {
        this.fragment = groundVideoFragment;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        updatePartnerRelation(request, (UserInfoApi.AddUserBetweenResponse) response);
    }

    public void updatePartnerRelation(IAPIRequest request, UserInfoApi.AddUserBetweenResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 10098, new Class[]{IAPIRequest.class, UserInfoApi.AddUserBetweenResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing changes when the reply carries no data or the fragment has no current
        // supplyItem.
        if (response.data != null && this.fragment.supplyItem != null) {
            this.fragment.supplyItem.partner_relation = response.data.relation;
            boolean isVisible;
            // The flag passed on is true unless the relation is 0, 10 or 20, and it is always true
            // when the item's customer_id equals the signed-in customer's id. For example,
            // relation 10 on someone else's item gives false, while relation 30 gives true.
            isVisible = this.fragment.supplyItem.partner_relation == 0 || this.fragment.supplyItem.partner_relation == 10 || this.fragment.supplyItem.partner_relation == 20;
            this.fragment.onVisibilityChanged(!isVisible || UserInfoManager.getInstance().getCustomerId() == this.fragment.supplyItem.customer_id);
            // The activity receives the same flag, plus the item's customer_id and the relation
            // just stored on supplyItem.
            if (this.fragment.getActivity() instanceof GroundPlayerActivity) {
                ((GroundPlayerActivity) this.fragment.getActivity()).onRelationChanged(!isVisible || UserInfoManager.getInstance().getCustomerId() == this.fragment.supplyItem.customer_id, this.fragment.supplyItem.customer_id, this.fragment.supplyItem.partner_relation);
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String rawResponse, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), rawResponse, headers}, this, changeQuickRedirect, false, 10099, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, rawResponse, headers);
    }
}
