/*
 * Runs handleItemClick of MallSkuDetailActivity$5 when the onInteractionEvent advice proceeds. It
 * unpacks six state entries and converts the boxed position and id back to int and long through
 * Conversions.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MallSkuDetailActivity$5$AjcClosure1 extends AroundClosure {
    public MallSkuDetailActivity$5$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        MallSkuDetailActivity$5.handleItemClick((MallSkuDetailActivity$5) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
