/*
 * Handles the reply to the dynamic list request and is created with that request's loadMore flag.
 * It closes the progress dialog, then passes a non-null response of a UserDynamicInfoRequest to
 * activity.onDynamicInfoResponse along with loadMore.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;

public class UserDynamicInfoActivity$7 extends APICallback {
	
	final UserDynamicInfoActivity activity;
	/**
	 * Captured when the request is made, so each reply carries the flag of its own request even if
	 * another request starts later.
	 */
	final boolean loadMore;

	UserDynamicInfoActivity$7(UserDynamicInfoActivity activity0, boolean loadMore) {
			activity = activity0;
			this.loadMore = loadMore;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	
	@Override
	public void completedResponse(IAPIRequest request, IAPIResponse response){
		
		if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 9187, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported){
			return ;
		}
		
		activity.dismissProgressDialog();
		if (request instanceof UserInfoApi.UserDynamicInfoRequest && response != null){
			activity.onDynamicInfoResponse(response, loadMore);
		}
		
	}



	}
