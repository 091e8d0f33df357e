/*
 * Calendar callback installed each time the calendar opens. A single-day pick stores the day,
 * shows it in startTimeText with the activity's yyyy-MM-dd format and a new text colour, then
 * slides the calendar out. Range picks are ignored.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.plugin.common.view.CalendarView;

import java.util.Date;

class MallBuySkuActivity$4$2 implements CalendarView.CalendarCallback {
    final MallBuySkuActivity$4 outer;

    MallBuySkuActivity$4$2(MallBuySkuActivity$4 outer) {
        this.outer = outer;
    }

    public void OnItemClickZone(Date dateFrom, Date dateTo) {
    }

    public void OnItemClickSingle(Date day) {
        // submitOrder sends this value as the start date, and handleIntentExtras clears it on
        // every new intent.
        this.outer.activity.selectedDate = day;
        this.outer.activity.startTimeText.setText(this.outer.activity.dateFormat.format(day));
        this.outer.activity.startTimeText.setTextColor(-13421773);
        Animation operatingAnim = AnimationUtils.loadAnimation(this.outer.activity, R.anim.slide_out_to_bottom);
        // The backdrop is hidden only when the slide-out ends, through MallBuySkuActivity$4$2$1.
        operatingAnim.setAnimationListener(new MallBuySkuActivity$4$2$1(this));
        this.outer.activity.calendarView.startAnimation(operatingAnim);
    }
}
