/*
 * Callback for a delete-moment request made for one entity. completedResponse casts the reply and
 * hands it to onDeleteResponse, which, on a non-error status, removes from the fragment's
 * momentList every entry whose id equals the entity's id, refreshes the adapter and shows a toast;
 * failures go to the base class and leave the list untouched.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

/**
 * 删除动态的回调，成功后从列表中移除
 */
public class SquareHeadMomentsFragment$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SquareHeadMomentsFragment fragment ;
    final UserFollowCardEntity entity;

    SquareHeadMomentsFragment$3(SquareHeadMomentsFragment fragment, UserFollowCardEntity entity) {
        super();
        this.fragment = fragment;
        this.entity = entity;
    }

    public void onDeleteResponse(IAPIRequest request, UserInfoApi.delMomentResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14811, new Class[]{IAPIRequest.class, UserInfoApi.delMomentResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is removed if the status is an error, the fragment has no list view or list, or
        // the deleted entity has no id.
        if (!response.isStatusError() && fragment.recyclerView != null && this.entity.id != null && fragment.momentList != null) {
            for (int i = 0; i < fragment.momentList.size(); i++) {
                if (fragment.momentList.get(i) == null || fragment.momentList.get(i).id == null) {
                    continue;
                }
                if (this.entity.id.equals(fragment.momentList.get(i).id)) {
                    fragment.momentList.remove(i);
                    if (this.fragment.adapter != null) {
                        this.fragment.adapter.updateData(this.fragment.momentList);
                        this.fragment.adapter.notifyItemRemoved(i);
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showInCenter("删除成功");
                    // Step back because remove shifts later items left; with ids [a, b, b] and b
                    // deleted, i=1 removes one b, i goes to 0 then 1 and the other b is removed
                    // too, leaving [a], with one toast per removal.
                    i--;
                }
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String error, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), error, headers}, this, changeQuickRedirect, false, 14812, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, error, headers);
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
        // The cast assumes the request was a delete-moment call; any other response type throws
        // ClassCastException.
        this.onDeleteResponse(iapiRequest, (UserInfoApi.delMomentResponse) iapiResponse);
    }
}
