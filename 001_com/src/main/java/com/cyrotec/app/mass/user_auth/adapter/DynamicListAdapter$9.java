/*
 * ClickableSpan for styled text in DynamicListAdapter rows, with the same behaviour as
 * DynamicListAdapter$4. updateDrawState parses the given colour string, uses the mostly_high_color
 * resource when the string is empty and Color.GREEN when parsing or the lookup throws, and removes
 * the underline. onClick only passes the click to the analytics, logging and instrumentation
 * helpers.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicListAdapter$9 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListAdapter adapter;
    /**
     * Colour string for Color.parseColor, such as "#RRGGBB" or "#AARRGGBB"; null or empty selects
     * the resource colour.
     */
    final String color;

    DynamicListAdapter$9(DynamicListAdapter dynamicListAdapter, String str) {
        this.adapter = dynamicListAdapter;
        this.color = str;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 9577, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        // super is called first, so the link colour and underline it applies are replaced by the
        // two setters at the end.
        super.updateDrawState(textPaint);
        int intcolor;
        try {
            // TextUtils.isEmpty covers both null and "", so neither reaches parseColor.
            if (TextUtils.isEmpty(this.color)) {
                intcolor = this.adapter.mContext.getResources().getColor(R.color.mostly_high_color);
            } else {
                intcolor = Color.parseColor(this.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$9");
            // parseColor throws IllegalArgumentException for an unreadable value such as "#12",
            // and Resources.getColor throws if the resource is missing. Either way the span is
            // drawn green rather than failing the draw.
            intcolor = Color.GREEN;
        }
        textPaint.setColor(intcolor);
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 9578, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$9");
        NBSActionInstrumentation.onClickEventExit();
    }
}
