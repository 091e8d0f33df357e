/*
 * Supplies a list row that is a NewCategoryView built in code, limited by its setisOnlyThree flag
 * and tagged with the market source; configuring the row changes nothing afterwards.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.view.NewCategoryView;

public class CategoryViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    @Override
    public View onCreateView(Context context) {
        NewCategoryView categoryView = new NewCategoryView(context);
        categoryView.setisOnlyThree(true);
        categoryView.setSource("source_market");
        return categoryView;
    }

    @Override
    public void onConfigView(View itemView) {
    }
}
