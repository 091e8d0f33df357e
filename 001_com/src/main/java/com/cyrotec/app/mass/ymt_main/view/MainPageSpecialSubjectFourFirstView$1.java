/*
 * Click listener for an entry of MainPageSpecialSubjectFourFirstView: each tap is reported to
 * analytics and performance monitoring, then opens the entry's link and title through the view's
 * openTarget.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageSpecialSubjectFourFirstView$1 implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MainPageSpecialSubjectFourFirstView subjectView;
	final MainPageListDataEntity itemData;
	final int fromSource;

	MainPageSpecialSubjectFourFirstView$1(MainPageSpecialSubjectFourFirstView mainPageSpecialSubjectFourFirstView, MainPageListDataEntity mainPageListDataEntity, int i) {
		this.subjectView = mainPageSpecialSubjectFourFirstView;
		this.itemData = mainPageListDataEntity;
		this.fromSource = i;
	}

	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// When a Robust hot patch handles onClick, this returns early, so the Enter/Exit bracket
		// and openTarget are skipped, but the Sensors click tracking above has already run.
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16176, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v, this);
		LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFourFirstView$1");
		// Fields are read from the stored entity at click time, so edits made after binding are
		// what opens.
		this.subjectView.openTarget(this.itemData.target_url, this.itemData.title, this.fromSource);
		NBSActionInstrumentation.onClickEventExit();
	}
}
