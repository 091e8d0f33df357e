/*
 * Turns a main-page data entity into a recycler row by handing view creation, binding and type
 * lookup to MainPageViewHelper. The type returned by getViewType picks the view that createView
 * builds, and bindView then fills that view from this entity.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.mass.ymt_main.fragment.MainPageViewHelper;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

public class MainPageViewItem extends MainPageDataPageStructEntity implements YmtCommonRecyclerAdapter.IViewItem,
        YmtCommonRecyclerAdapter.IViewType {
    /**
     * fromPage keeps Java's default of 0 unless assigned. Both fields are passed unchanged to
     * bindView.
     */
    int fromPage;
    /**
     * Passed to bindView as the source tag for every row, and nothing here changes it.
     */
    String source_from = "_recommend_list";

    @Override
    public View onCreateView(Context context) {
        return MainPageViewHelper.createView(this.getViewType(), context);
    }

    @Override
    public void onConfigView(View view) {
        MainPageViewHelper.bindView(this, view, fromPage, source_from, null);
    }

    @Override
    public int getViewType() {
        return MainPageViewHelper.getModelViewType(this);
    }
}
