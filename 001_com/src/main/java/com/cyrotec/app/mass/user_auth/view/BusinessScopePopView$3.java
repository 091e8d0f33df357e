/*
 * Click listener for one option row of the business scope pop view. It holds the row's index and
 * the full list of option strings. On a click it restyles every sibling row so only the row at
 * that index looks selected. It then passes the matching string to the outer view's
 * selectListener, if one is set.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class BusinessScopePopView$3 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessScopePopView outerView;
    final int position;
    final List items;

    BusinessScopePopView$3(BusinessScopePopView view, int i, List list) {
        outerView = view;
        position = i;
        items = list;
    }

    public void onClick(View view) {


        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10852, new Class[]{
                View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessScopePopView$3");
        // The clicked view must be a direct child of the option container, and child order must
        // match list order. The loop compares position against child indices, not against the
        // clicked view itself.
        ViewGroup optionContainer = (ViewGroup) view.getParent();
        for (int j = 0; j < optionContainer.getChildCount(); j++) {
            View childView = optionContainer.getChildAt(j);
            // Example: with three rows and position 1, row 1 gets the FAF3ED background and FE9A00
            // text, while rows 0 and 2 get white and FF444444.
            if (position == j) {
                childView.setBackgroundColor(outerView.getResources().getColor(R.color.FAF3ED));
                ((TextView) childView.findViewById(R.id.textview)).setTextColor(outerView.getResources().getColor(R.color.FE9A00));
            } else {
                childView.setBackgroundColor(outerView.getResources().getColor(R.color.white));
                ((TextView) childView.findViewById(R.id.textview)).setTextColor(outerView.getResources().getColor(R.color.FF444444));
            }
        }

        // With no listener set, the rows are still restyled and only the callback is skipped.
        if (null != outerView.selectListener) {
            // items must hold Strings and position must be within its size, or the cast or get
            // throws before onClickEventExit runs.
            outerView.selectListener.onBusinessScopeSelect((String) items.get(position));
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
