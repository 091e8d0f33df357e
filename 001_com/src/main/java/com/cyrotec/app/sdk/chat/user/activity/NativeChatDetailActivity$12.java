/*
 * Serves fragments by index from the activity's pagerFragments list. Its instantiateItem adds each
 * fragment to the pager container through the activity's support fragment manager, and its
 * destroyItem removes it again. Each instantiation and each destroy is a separate transaction.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NativeChatDetailActivity$12 extends FragmentPagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$12(NativeChatDetailActivity nativeChatDetailActivity, FragmentManager fragmentManager) {

        super(fragmentManager);

        this.activity = nativeChatDetailActivity;

    }


    @Override

    public Fragment getItem(int i) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 24390, new Class[]{Integer.TYPE}, Fragment.class);

        if (proxy.isSupported) {

            return (Fragment) proxy.result;

        }

        // Relies on the pager asking only for indices below getCount, which is 0 while
        // pagerFragments is null.
        return (Fragment) this.activity.pagerFragments.get(i);

    }


    @Override

    public int getCount() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24391, new Class[0], Integer.TYPE);

        if (proxy.isSupported) {

            return ((Integer) proxy.result).intValue();

        }

        return this.activity.pagerFragments != null ? this.activity.pagerFragments.size() : 0;

    }


    @Override

    public Object instantiateItem(ViewGroup viewGroup, int i) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 24392, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);

        if (proxy.isSupported) {

            return proxy.result;

        }

        // Adds the fragment to the container view's id with an empty tag. It commits allowing
        // state loss, so the transaction still goes through after the activity has saved its state
        // instead of throwing.
        FragmentTransaction fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();

        Fragment item = getItem(i);

        fragmentTransaction.add(viewGroup.getId(), item, "");

        fragmentTransaction.commitAllowingStateLoss();

        return item;

    }


    @Override

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {

        if (PatchProxy.proxy(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, 24393, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {

            return;

        }

        // Removes the page's fragment in its own transaction, also committed allowing state loss.
        // obj is the fragment that instantiateItem returned.
        this.activity.getSupportFragmentManager().beginTransaction().remove((Fragment) obj).commitAllowingStateLoss();

    }

}
