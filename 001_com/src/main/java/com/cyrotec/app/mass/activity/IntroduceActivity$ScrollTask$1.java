/*
 * Moves the intro pager to the activity's currentItem. The value is read when the task runs, not
 * when it is created.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

class IntroduceActivity$ScrollTask$1 implements Runnable {

    final IntroduceActivity.ScrollTask scrollTask;

    IntroduceActivity$ScrollTask$1(IntroduceActivity.ScrollTask scrollTask) {
        this.scrollTask = scrollTask;
        if (HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void run() {
        scrollTask.activity.viewPager.setCurrentItem(scrollTask.activity.currentItem);
    }
}
