/*
 * Builds three pages (recent keywords, browse history and favourite supplies) and passes them to
 * the view in that order. Each call to initFragments appends three more fragments to the same
 * shared list.
 */
package com.cyrotec.app.mass.supply.presenter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyrotec.app.mass.supply.fragment.MyBrowseHistoryFragment;
import com.cyrotec.app.mass.supply.fragment.MyFavSupplyListFragment;
import com.cyrotec.app.mass.supply.fragment.RecentKeyWordFragment;

import java.util.ArrayList;
import java.util.List;

public class BrowseHistoryPresenter {

    @Nullable
    IView view;
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public BrowseHistoryPresenter(IView view){

        this.view = view;

    }

    /**
     * Calls showFragments with the whole accumulated list, so the list order sets the page order.
     */
    public void initFragments() {
        fragments.add(new RecentKeyWordFragment());
        fragments.add(new MyBrowseHistoryFragment());
        fragments.add(new MyFavSupplyListFragment());
        view.showFragments(fragments);
    }

    public void detachView() {
        view = null;
    }

    public interface IView {
        void showFragments(List<Fragment> fragments);
    }
}
