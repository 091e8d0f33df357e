package com.cyrotec.app.activityBase;

import androidx.fragment.app.FragmentManager;

/**
 * The pager adapter under the activityBase package, where the older screens import it.
 */
public abstract class YmtFragmentPagerAdapter extends com.cyrotec.app.stat.pageevent.YmtFragmentPagerAdapter {
    public YmtFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
