/*
 * Supplies the view pager with pages taken straight from the owning fragment's bidListFragments
 * list, so the list sets both how many pages there are and their order. Each method first asks the
 * Robust patch proxy, and if an installed patch reports that it handles the call, the patch's
 * result is returned instead.
 */
package com.cyrotec.app.mass.purchase.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.stat.pageevent.YmtFragmentPagerAdapter;

public class MyBidForSellerFragment$2 extends YmtFragmentPagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MyBidForSellerFragment fragment;

    MyBidForSellerFragment$2(MyBidForSellerFragment fragment, FragmentManager manager) {
        super(manager);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4479,
                new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        } else {
            // The pager asks only for positions below getCount(), and both read the same list.
            return this.fragment.bidListFragments.get(position);
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4480, new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            return this.fragment.bidListFragments.size();
        }
    }
}
