/*
 * Click listener for a special-subject view. It records the click for analytics, then lets an
 * installed PatchProxy patch take over if there is one. Otherwise it passes the first list item's
 * target_url and title, plus the stored position, to the view's handleSubjectClick, wrapped by the
 * NBS enter and exit calls.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageSpecialSubjectOneView$1 implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final MainPageSpecialSubjectOneView subjectView;
   final ArrayList listData;

   final int position;

   MainPageSpecialSubjectOneView$1(MainPageSpecialSubjectOneView specialSubjectOneView, ArrayList arrayList, int i) {
      this.subjectView = specialSubjectOneView;
      this.listData = arrayList;

      this.position = i;
   }

   public void onClick(View view) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      // When changeQuickRedirect is set and the proxy reports the call as supported, the patch has
      // already handled the click, so the rest is skipped. The Sensors tracking above has still
      // fired.
      if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16194, new Class[]{View.class},
              void.class).isSupported) {
         return;
      }
      NBSActionInstrumentation.onClickEventEnter(view, this);
      LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectOneView$1");
      // Only element 0 is read, whatever the position. With an empty list, get(0) throws here.
      this.subjectView.handleSubjectClick(((MainPageListDataEntity)this.listData.get(0)).target_url, ((MainPageListDataEntity)this.listData.get(0)).title, this.position);
      NBSActionInstrumentation.onClickEventExit();
   }
}
