/*
 * Abstract page-event fragment that serves as a scrollable container for a header-scroll helper.
 */
package com.cyrotec.app.plugin.common.fragment;

import com.cyrotec.app.plugin.common.view.widget.HeaderScrollHelper;
import com.cyrotec.app.stat.pageevent.PageEventFragment;

public abstract class HeaderViewPagerFragment extends PageEventFragment implements HeaderScrollHelper.ScrollableContainer {
}
