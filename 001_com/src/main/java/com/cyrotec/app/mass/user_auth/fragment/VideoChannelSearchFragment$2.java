/*
 * Click handler that closes the host activity. It first tracks the click, checks for a hot patch,
 * and drops rapid repeat clicks.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoChannelSearchFragment$2 implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final VideoChannelSearchFragment fragment;

	VideoChannelSearchFragment$2(VideoChannelSearchFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// Click tracking runs before the patch check, so it happens even when a patch replaces the
		// rest of this method.
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10471, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/VideoChannelSearchFragment$2");
		if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
			// A rapid repeat click is dropped, but onClickEventExit still runs so the earlier
			// enter call is matched.
			com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			return;
		}
		// Finishing the attached activity closes this fragment's screen along with it.
		fragment.getAttachActivity().finish();
		com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
	}
}
