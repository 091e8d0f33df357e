/*
 * A child RecyclerView page. Its initData marks it as initialized and, if an adapter is set, asks
 * the adapter to redraw every item; its visibility callback does nothing.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;

import com.cyrotec.app.mass.ymt_main.listener.OnUserVisibleChange;
import com.cyrotec.app.mass.ymt_main.view.ChildRecyclerView;

public class VSListView extends ChildRecyclerView implements OnUserVisibleChange {

    boolean dataInitialized = false;

    public VSListView(Context context) {
        super(context);
    }


    public void initData() {
        dataInitialized = true;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onUserVisibleChange(boolean isVisiableForLast) {

    }
}
