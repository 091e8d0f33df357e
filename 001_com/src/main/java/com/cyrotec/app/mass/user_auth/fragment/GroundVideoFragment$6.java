/*
 * Handles a praise-check response by storing its result in the fragment's supplyItem.mine_praise
 * and refreshing the praise icon and progress from that flag. Failures are only passed to the base
 * callback.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

import org.apache.http.Header;

public class GroundVideoFragment$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$6(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handlePraiseCheck(iAPIRequest, (UserInfoApi.CheckPraiseResponse) iAPIResponse);
    }

    public void handlePraiseCheck(IAPIRequest iAPIRequest, UserInfoApi.CheckPraiseResponse checkPraiseResponse) {
        // Nothing changes when a patch takes over, when the response reports a status error, or
        // when supplyItem is null.
        if (!PatchProxy.proxy(new Object[]{iAPIRequest, checkPraiseResponse}, this, changeQuickRedirect, false, 10094, new Class[]{IAPIRequest.class, UserInfoApi.CheckPraiseResponse.class}, Void.TYPE).isSupported && !checkPraiseResponse.isStatusError() && this.fragment.supplyItem != null) {
            // Only data == 1 counts as praised; 0, 2 or any other value stores false.
            this.fragment.supplyItem.mine_praise = checkPraiseResponse.data == 1;
            this.fragment.setPraiseIcon(this.fragment.supplyItem.mine_praise);
            // Icon and progress are both set from the same stored flag, so they reflect the same
            // value after this call.
            this.fragment.setPraiseProgress(this.fragment.supplyItem.mine_praise);
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        // Unlike the supply-list callback, this one dismisses no dialog.
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 10095, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            super.failedResponse(i, str, headerArr);
        }
    }
}
