/*
 * Handles clicks on the follow button. Users without a bound phone are sent to SMS verification
 * and nothing else happens. When activity.followed is true, it opens the remark and group page for
 * a result with request code 10 and logs a dynamic_remark event. Otherwise it starts
 * addInPhoneBook with UserDynamicInfoActivity$2$1 as the callback. The returned subscription goes
 * into activity.addInSubscription, where that callback can release it.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserDynamicInfoActivity$2 implements View.OnClickListener {
	
	final UserDynamicInfoActivity activity;

	UserDynamicInfoActivity$2(UserDynamicInfoActivity activity0) {
			activity = activity0;
		}


	public static ChangeQuickRedirect changeQuickRedirect; 
	
	@Override
	public void onClick(View v) {

		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9181, new Class[]{View.class}, Void.TYPE).isSupported){
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserDynamicInfoActivity$2");
		if (!PhoneNumberManager.getInstance().hasBoundPhone()) {
			PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", activity, false);
			// The exit hook is called here as well, because this early return would otherwise
			// leave the enter hook above unmatched.
			NBSActionInstrumentation.onClickEventExit();
			return ;
		}
		if (activity.followed) {
			PluginWorkHelper.goRemarkAndGroupPageForResult(activity.getActivity(), activity.customerId, activity.username, false, 10);
			StatServiceUtil.trackEventWithExtras("dynamic_remark", "", "", "", "");
		} else {
			// A second click before the callback arrives replaces addInSubscription with the newer
			// call's subscription.
			activity.addInSubscription = PluginWorkHelper.addInPhoneBook(activity.customerId, activity.username, new UserDynamicInfoActivity$2$1(this), "");

		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
