/*
 * Tracks the intro pager's selected page on the activity and moves the indicator highlight.
 * Selecting page 2 after page 0 gives indicators[0] the hollow dot and indicators[2] the solid
 * one, and sets lastSelected to 2.
 */
package com.cyrotec.app.mass.activity;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.mass.R;

@NBSInstrumented
class IntroduceActivity$2 implements ViewPager.OnPageChangeListener {

    final IntroduceActivity activity;

    IntroduceActivity$2(IntroduceActivity activity) {
        this.activity = activity;
        if (HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // These enter and exit trace calls bracket the handler body and must stay paired.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        activity.currentItem = position;
        // A position past the indicator count leaves the dots alone but still updates currentItem
        // and lastSelected.
        if (position < activity.indicators.length) {
            activity.indicators[activity.lastSelected].setBackgroundResource(R.drawable.green_box_yuan_dian);
            activity.indicators[position].setBackgroundResource(R.drawable.green_solid_yuan_dian);
        }
        activity.lastSelected = position;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
