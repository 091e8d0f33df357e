/*
 * Handles the reply to a delete-moment request made for one follow card. On a non-error response
 * it removes every card in the activity's followCards list whose id equals the deleted entity's
 * id, refreshes the adapter and shows a centred toast for each removal. Failures go to the base
 * APICallback handling unchanged. The callback reads the activity's recyclerView, followCards and
 * adapter fields directly, so it acts on their state when the response arrives.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class SquareSearchListActivity$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    SquareSearchListActivity$3(SquareSearchListActivity activity, UserFollowCardEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // Unchecked cast: the base callback receives the response as IAPIResponse, and this method
        // expects it to be a delMomentResponse.
        this.onDelMomentResponse(request, (UserInfoApi.delMomentResponse) response);
    }

    public void onDelMomentResponse(IAPIRequest request, UserInfoApi.delMomentResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 13321, new Class[]{IAPIRequest.class, UserInfoApi.delMomentResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        // A status error ends handling silently, with no removal and no toast.
        if (response.isStatusError()) {
            return;
        }

        // Each null check ends the whole update, so a missing recyclerView, entity id or card list
        // means nothing changes.
        if (this.activity.recyclerView != null) {
            if (this.entity.id != null) {
                if (this.activity.followCards != null) {
                    int i = 0;
                    while (true) {
                        if (i < this.activity.followCards.size()) {
                            if (this.activity.followCards.get(i) != null) {
                                if (((UserFollowCardEntity) this.activity.followCards.get(i)).id != null) {
                                    if (this.entity.id.equals(((UserFollowCardEntity) this.activity.followCards.get(i)).id)) {
                                        // After removing at i, the loop continues without
                                        // incrementing i, so the next card, now shifted into slot
                                        // i, is checked as well. With ids [a, b, b, c] and b
                                        // deleted, both b cards go and the list ends as [a, c].
                                        this.activity.followCards.remove(i);
                                        if (this.activity.adapter != null) {
                                            this.activity.adapter.updateData(this.activity.followCards);
                                            this.activity.adapter.notifyItemRemoved(i);
                                            this.activity.adapter.notifyDataSetChanged();

                                        }

                                        ToastUtil.showInCenter("删除成功");
                                        continue;
                                    }
                                }
                            }
                            ++i;
                            continue;
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void failedResponse(int errorCode, java.lang.String content, org.apache.http.Header[] header) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), content, header}, this, changeQuickRedirect, false, 13322, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }

        // Failure details are passed straight to the base handler.
        super.failedResponse(errorCode, content, header);
    }

    final SquareSearchListActivity activity;
    final UserFollowCardEntity entity;
}
