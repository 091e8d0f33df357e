/*
 * Pairs a tab name with the Fragment shown for it. equals and hashCode compare the name and only
 * the Fragment's class, not the instance. Two entries with the same name and fragments of the same
 * type therefore count as equal even when the Fragment objects differ.
 */
package com.cyrotec.app.mass.apiEntity;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 主界面tab的封装
 * 包括名字和内容
 */

public class FragmentTabEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    String tabName;
    Fragment fragment;

    public FragmentTabEntity(String tabName, Fragment fragment) {
        this.tabName = tabName;
        this.fragment = fragment;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1563, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1563, new Class[]{Object.class}, Boolean.TYPE);
        }

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FragmentTabEntity that = (FragmentTabEntity) o;

        if (tabName != null ? !tabName.equals(that.tabName) : that.tabName != null)
            return false;
        // Two null fragments are equal; a null fragment and a non-null fragment never are.
        return fragment != null ? that.fragment != null && fragment.getClass() == that.fragment.getClass() : that.fragment == null;

    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1564, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1564, new Class[0], Integer.TYPE);
        }

        int result = tabName != null ? tabName.hashCode() : 0;
        // Hashes the Fragment's class to match equals, so equal entries hash alike whatever the
        // instance.
        result = 31 * result + (fragment != null ? fragment.getClass().hashCode() : 0);
        return result;
    }
}
