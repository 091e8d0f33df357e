/*
 * Styles a clickable span of text with a fixed link colour and no underline. Its tap handler only
 * reports the click to analytics and logging and starts no navigation.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListDynamicView$3 extends android.text.style.ClickableSpan {

    final  BusinessCircleListDynamicView owner;


    public static ChangeQuickRedirect changeQuickRedirect;

    BusinessCircleListDynamicView$3(final BusinessCircleListDynamicView owner) {
        super();
        this.owner = owner;


    }
    @Override
    public void updateDrawState(android.text.TextPaint ds) {

        if (PatchProxy.proxy(new Object[]{
                ds
        }, this, changeQuickRedirect, false, 10646, new Class[]{
                android.text.TextPaint.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // The superclass sets the default link colour and underline first, so the two lines after
        // it must follow it to override them.
        super.updateDrawState(ds);
        ds.setColor(0xff5E729A);
        ds.setUnderlineText(false);
    }
    @Override
    public void onClick(android.view.View view) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10647, new Class[]{
                android.view.View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Nothing runs between onClickEventEnter and onClickEventExit, so a tap on this span only
        // produces tracking records.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListDynamicView$3");
        NBSActionInstrumentation.onClickEventExit();
    }
}
