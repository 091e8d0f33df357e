/*
 * Receives the Boolean result of the add-to-phone-book call started by UserDynamicInfoActivity$2.
 * It releases the stored addInSubscription and records the result in the activity's followed flag.
 * It then posts message 2 on success or 3 on failure to the activity's static messageHandler.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicInfoActivity$2$1 extends SimpleEventCallback {
	
	final UserDynamicInfoActivity$2 outerListener;

	UserDynamicInfoActivity$2$1(UserDynamicInfoActivity$2 outerListener0) {
			outerListener = outerListener0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	        public void onCallback(Object o) {
		// The payload is unboxed in onAddInPhoneBook, so it must be a non-null Boolean.
		onAddInPhoneBook((Boolean) o);
	}


	public void onAddInPhoneBook(Boolean aBoolean){
		if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 9182, new Class[]{Boolean.class}, Void.TYPE).isSupported){
			return;
		}
		// Only a subscription that is still live is released. If unsubscribe throws, the error is
		// logged, the field keeps its value, and the result below is still applied.
		if (outerListener.activity.addInSubscription != null && !outerListener.activity.addInSubscription.isUnsubscribed()) {
			try {
				outerListener.activity.addInSubscription.unsubscribe();
				outerListener.activity.addInSubscription = null;
			} catch (Throwable e) {
				LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$2$1");
			}
		}
		// The message carries only what: 2 for added, 3 for not added.
		Message message = new Message();
		if (aBoolean) {
			message.what = 2;
			UserDynamicInfoActivity.messageHandler.sendMessage(message);
			outerListener.activity.followed = true;
		} else {
			message.what = 3;
			UserDynamicInfoActivity.messageHandler.sendMessage(message);
			outerListener.activity.followed = false;
		}

	}
}
