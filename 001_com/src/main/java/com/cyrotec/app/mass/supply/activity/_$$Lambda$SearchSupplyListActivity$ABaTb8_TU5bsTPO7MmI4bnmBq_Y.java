/*
 * Stores a search activity, a supply option entity, two long values, a string and two flags when
 * constructed. Each time the pager adapter asks it for a fragment, it passes all of them unchanged
 * to a static method on the activity and returns that method's result.
 */
package com.cyrotec.app.mass.supply.activity;

import androidx.fragment.app.Fragment;

import com.cyrotec.app.mass.supply.adapter.SearchPagerAdapter;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

/* compiled from: lambda */
public final /* synthetic */ class _$$Lambda$SearchSupplyListActivity$ABaTb8_TU5bsTPO7MmI4bnmBq_Y implements SearchPagerAdapter.FragmentCreator {
    private final /* synthetic */ SearchSupplyListActivity f$0;
    private final /* synthetic */ SupplyOptionEntity f$1;
    private final /* synthetic */ long f$2;
    private final /* synthetic */ long f$3;
    private final /* synthetic */ String f$4;
    private final /* synthetic */ boolean f$5;
    private final /* synthetic */ boolean f$6;

    /**
     * Only stores its arguments and checks none of them, so a null activity, entity or string
     * reaches the factory call as it is.
     */
    public /* synthetic */ _$$Lambda$SearchSupplyListActivity$ABaTb8_TU5bsTPO7MmI4bnmBq_Y(SearchSupplyListActivity searchSupplyListActivity, SupplyOptionEntity supplyOptionEntity, long j, long j2, String str, boolean z, boolean z2) {
        this.f$0 = searchSupplyListActivity;
        this.f$1 = supplyOptionEntity;
        this.f$2 = j;
        this.f$3 = j2;
        this.f$4 = str;
        this.f$5 = z;
        this.f$6 = z2;
    }

    @Override
    public final Fragment createFragment() {
        // Arguments are passed in constructor order and never change, so repeated calls always
        // pass identical values.
        return SearchSupplyListActivity._lambda$ABaTb8_TU5bsTPO7MmI4bnmBq_Y(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6);
    }
}
