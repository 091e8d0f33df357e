/*
 * AspectJ around closure whose run unpacks the item-click state and calls
 * NewsSearchResultActivity$2.openDetail, returning null.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NewsSearchResultActivity$2$AjcClosure1 extends AroundClosure {
    public NewsSearchResultActivity$2$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 3 and 4 hold boxed position and id; the order must match the array built in
        // onItemClick.
        NewsSearchResultActivity$2.openDetail((NewsSearchResultActivity$2) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
