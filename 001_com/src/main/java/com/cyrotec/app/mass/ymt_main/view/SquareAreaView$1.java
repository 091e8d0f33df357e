/*
 * Click handler for a SquareAreaView's search box. It sends an analytics event chosen by the
 * activity hosting the view, then jumps to the square search page with a source of "square" or
 * "seller". Any other host context sends no event and keeps the default source "square".
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SquareAreaView$1 implements View.OnClickListener
{
    /**
     * Static hook read by PatchProxy. When isSupport reports a patch for this method, the click
     * goes to accessDispatchVoid and the method returns before the rest of the body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final SquareAreaView areaView;

    SquareAreaView$1(SquareAreaView view)
    {
        areaView = view;
    }

    @Override
    public void onClick(View aview)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(aview);
        if (PatchProxy.isSupport(new Object[] { aview }, this, changeQuickRedirect, false, 16628, new Class[] { View.class }, void.class)){        PatchProxy.accessDispatchVoid(new Object[]{aview}, this, changeQuickRedirect, false, 16628, new Class[]{View.class}, void.class);
        return;}        NBSActionInstrumentation.onClickEventEnter(aview, this);
        LocalLog.log(aview, "com/cyrotec/app/mass/ymt_main/view/SquareAreaView$1");
        // This default applies to SquareActivity and to any other context; only SellerMainActivity
        // changes it.
        String s = "square";
        if (areaView.getContext() instanceof SquareActivity)
            StatServiceUtil.trackEventWithValidation("square_2.0", "function", "\u70ed\u95e8\u52a8\u6001-\u641c\u7d22\u6846");
        else
        if (areaView.getContext() instanceof SellerMainActivity)
        {
            StatServiceUtil.trackEventWithValidation("seller_main", "function", "\u5546\u5bb6\u52a8\u6001-\u641c\u7d22\u6846");
            s = "seller";
        }
        // Example: inside SellerMainActivity the route becomes square_search?source=seller.
        PluginWorkHelper.jump((new StringBuilder()).append("square_search?source=").append(s).toString());
        NBSActionInstrumentation.onClickEventExit();
    }
}
