package com.cyrotec.app.plugin.common.viewItem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * A blank gap between list sections, 10dp high.
 */
public class SpaceItem implements YmtCommonRecyclerAdapter.IViewItem {
    @Override
    public View onCreateView(Context context) {
        View view = new View(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    public void onConfigView(View view) {
    }
}
