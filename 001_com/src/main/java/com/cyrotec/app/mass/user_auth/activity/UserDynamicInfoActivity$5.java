/*
 * Maps message codes to the activity's follow UI, each with a centered toast. Codes 0 and 3 switch
 * to the follow state; 0 reports a successful unfollow and 3 a failed follow. Codes 1 and 2 switch
 * to the remark state; 1 reports a failed unfollow and 2 a successful follow. Other codes are
 * ignored.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class UserDynamicInfoActivity$5 extends Handler {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$5(UserDynamicInfoActivity activity0) {
			activity = activity0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	        public void handleMessage(Message msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9185, new Class[]{Message.class}, Void.TYPE).isSupported){
			return ;
		}
		super.handleMessage(msg);
		// Codes 2 and 3 are the ones UserDynamicInfoActivity$2$1 posts after the add-to-phone-book
		// call.
		switch (msg.what) {
			case 0:
				activity.showFollowState();
				ToastUtil.showInCenter("成功取消关注");
				break;
			case 1:
				activity.showRemarkState();
				ToastUtil.showInCenter("取消失败");
				break;
			case 2:
				activity.showRemarkState();
				ToastUtil.showInCenter("关注成功");
				break;
			case 3:
				activity.showFollowState();
				ToastUtil.showInCenter("关注失败");
				break;
			default:
		}
	}
}
