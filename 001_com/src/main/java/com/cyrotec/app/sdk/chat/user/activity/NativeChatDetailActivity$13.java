/*
 * Keeps the activity's orderIndicator row in step with the selected pager page by swapping the
 * image on each indicator child, and ignores scroll callbacks. Every child must be an ImageView,
 * and there must be a child at each selectable index; for example, page 2 needs at least three
 * children.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NativeChatDetailActivity$13 implements ViewPager.OnPageChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;

    NativeChatDetailActivity$13(NativeChatDetailActivity nativeChatDetailActivity) {

        this.activity = nativeChatDetailActivity;

    }

    @Override

    public void onPageSelected(int i) {

        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 24394, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {

            return;

        }

        // Keep the indicator update between the enter and exit instrumentation calls so that every
        // enter is matched by an exit.
        NBSActionInstrumentation.onPageSelectedEnter(i, this);

        // reset every indicator dot, then highlight the selected page
        for (int i2 = 0; i2 < this.activity.orderIndicator.getChildCount(); i2++) {

            ((ImageView) this.activity.orderIndicator.getChildAt(i2)).setImageResource(2131232595);

        }

        ((ImageView) this.activity.orderIndicator.getChildAt(i)).setImageResource(2131232594);

        NBSActionInstrumentation.onPageSelectedExit();

    }


    @Override

    public void onPageScrolled(int i, float f, int i2) {

    }


    @Override

    public void onPageScrollStateChanged(int i) {

    }

}
