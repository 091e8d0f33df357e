/*
 * Responds to page selection in the enclosing fragment's ViewPager. It makes the selected page's
 * fragment the current scrollable container of that fragment's header-scrolling layout, then calls
 * scrollBottom unless the header is already stuck. Page indices are matched to the fragment list
 * by position.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.view.widget.HeaderScrollHelper;

public class NewMainPageFragmentV3$6 extends ViewPager.SimpleOnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3 fragment;

    NewMainPageFragmentV3$6(NewMainPageFragmentV3 newMainPageFragmentV3) {
        this.fragment = newMainPageFragmentV3;
    }

    @Override
    public void onPageSelected(int i) {
        // A supported patch result means a patch ran instead of this body, so the method returns
        // before the enter call and skips the matching exit call.
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 14652, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        // Pages past the end of the fragment list are skipped. Each listed fragment must implement
        // ScrollableContainer, or the cast throws.
        if (i < this.fragment.fragments.size() && this.fragment.scrollableLayout != null) {
            this.fragment.scrollableLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) this.fragment.fragments.get(i));
            if (this.fragment.scrollableLayout != null && !this.fragment.scrollableLayout.isStickied()) {
                this.fragment.scrollableLayout.scrollBottom();
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }
}
