/*
 * Calendar callback shared by both date fields. A single-day pick goes to setStartDate or
 * setEndDate, depending on which field last opened the calendar, as recorded in the activity's
 * selectingStartDate flag.
 */
package com.cyrotec.app.mass.purchase.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.ui.time.CalendarView;

import java.util.Date;

public class PurchaseTimeZoneActivity$3 implements CalendarView.CalendarCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PurchaseTimeZoneActivity activity;

    PurchaseTimeZoneActivity$3(PurchaseTimeZoneActivity activity) {
        this.activity = activity;
    }

    /**
     * 操作日历,设置最早与最晚要货时间
     *
     * @param date
     */
    @Override
    public void OnItemClickSingle(Date date) {
        if (PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 4240, new Class[]{Date.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag starts as true, so a pick made before either field is tapped sets the start
        // date.
        if (activity.selectingStartDate) {
            activity.setStartDate(date);
        } else {
            activity.setEndDate(date);
        }
    }

    @Override
    public void OnItemClickZone(Date startDate, Date endDate) {
    }
}
