/*
 * Click listener that reports the click to Sensors, then checks PatchProxy. If no patch claims the
 * call, it hands the captured entity's target_url and title, and the stored role, to
 * MainPageSpecialSubjectThreeView.handleSubjectClick. The NBS enter and exit calls surround that
 * handoff.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageSpecialSubjectThreeView$1 implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final MainPageSpecialSubjectThreeView subjectView;
   /**
    * Fixed when the listener is built, so each click sends that same entity's fields, not whatever
    * the view shows later.
    */
   final MainPageListDataEntity entity;
   final int role;

   MainPageSpecialSubjectThreeView$1(MainPageSpecialSubjectThreeView subjectThreeView, MainPageListDataEntity mainPageListDataEntity, int i) {
      this.subjectView = subjectThreeView;
      this.entity = mainPageListDataEntity;
      this.role = i;
   }

   public void onClick(View view) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      // If a patch is installed and reports this call as supported, the method returns here and
      // handleSubjectClick is not reached.
      if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16206, new Class[]{View.class},
              void.class).isSupported) {
         return;
      }
      NBSActionInstrumentation.onClickEventEnter(view, this);
      LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectThreeView$1");
      this.subjectView.handleSubjectClick(this.entity.target_url, this.entity.title, this.role);
      NBSActionInstrumentation.onClickEventExit();
   }
}
