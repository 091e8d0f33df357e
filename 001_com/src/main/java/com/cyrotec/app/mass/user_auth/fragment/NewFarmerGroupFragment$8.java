/*
 * Callback for AgricultureNearBuyUtil. It feeds a list of video entities into the fragment's
 * addVideos and then closes the progress dialog, while a failure only closes the dialog. The
 * response-object and success variants are empty, so only the list callback and the failure
 * callback have any effect.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.NewFramerListEntity;
import com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import java.util.List;

public class NewFarmerGroupFragment$8 implements AgricultureNearBuyUtil.CallBack {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NewFarmerGroupFragment fragment;

    NewFarmerGroupFragment$8(NewFarmerGroupFragment newFarmerGroupFragment) {
        this.fragment = newFarmerGroupFragment;
    }

    @Override // com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil.CallBack
    public void requestResponse(List<NewFramerListEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 10296, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // This path does not change requestOffset, unlike the paged video callback. Videos are
        // added before the dialog closes.
        this.fragment.addVideos(list, false);
        DialogHelper.dismissProgressDialog();
    }

    @Override // com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil.CallBack
    public void requestResponse(UserInfoApi.GetNewFarmerVideoListResponse getNewFarmerVideoListResponse) {
    }

    @Override // com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil.CallBack
    public void requestFailed() {
        // A loaded Robust patch for requestFailed runs instead, and the dialog dismissal below is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
    }

    @Override // com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil.CallBack
    public void requestSucceed() {
    }
}
