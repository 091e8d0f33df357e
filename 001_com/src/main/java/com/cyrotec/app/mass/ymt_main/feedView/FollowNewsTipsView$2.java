package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.NewsInteractEntity;

public class FollowNewsTipsView$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowNewsTipsView view;

    FollowNewsTipsView$2(FollowNewsTipsView view) {
        this.view = view;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14079, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (request instanceof UserInfoApi.GetNewsInteractRequest && response != null) {
            UserInfoApi.GetNewsInteractReponse getNewsInteractReponse = (UserInfoApi.GetNewsInteractReponse) response;
            // Only the second element is used, so at least two entries are needed. A shorter list
            // leaves newsInteract as it was.
            if(!getNewsInteractReponse.isStatusError() && getNewsInteractReponse.data != null && getNewsInteractReponse.data.size()>1 && getNewsInteractReponse.data.get(1)!=null){
                this.view.newsInteract = new NewsInteractEntity();
                this.view.newsInteract = getNewsInteractReponse.data.get(1);
                // unreadNum is still 0 if setUpView has not run yet. In that case setUpView shows
                // the tip once the count arrives.
                if(this.view.unreadNum > 0){
                    this.view.showTips();
                }else{
                    this.view.tipsContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
