/*
 * Handles taps on an entry of MainPageSpecialSubjectFourHorizontalView by recording the click with
 * Sensors and NBS tracking, then passing the entry's target_url, title and fromSource value to the
 * view's openTarget.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageSpecialSubjectFourHorizontalView$1 implements View.OnClickListener {
	/**
	 * Static hook for the Robust patch library; while it is null, PatchProxy reports no patch and
	 * the normal body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	final MainPageSpecialSubjectFourHorizontalView subjectView;
	final MainPageListDataEntity itemData;
	final int fromSource;

	MainPageSpecialSubjectFourHorizontalView$1(MainPageSpecialSubjectFourHorizontalView mainPageSpecialSubjectFourHorizontalView, MainPageListDataEntity mainPageListDataEntity, int i) {
		this.subjectView = mainPageSpecialSubjectFourHorizontalView;
		this.itemData = mainPageListDataEntity;
		this.fromSource = i;
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16182, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		// Enter and Exit bracket openTarget so the monitoring agent times the navigation; the
		// early return above happens before Enter, so no Exit is owed there.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourHorizontalView$1");
		this.subjectView.openTarget(this.itemData.target_url, this.itemData.title, this.fromSource);
		NBSActionInstrumentation.onClickEventExit();
	}
}
