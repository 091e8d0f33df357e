/*
 * Supplies a blank spacer row of fixed size for the common recycler adapter. It has no content to
 * bind, so onConfigView is empty.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * 空白间隔View
 */
public class BlockViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    private int width;
    private int height;//用像素值

    public BlockViewItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onConfigView(View view) {

    }

    @Override
    public View onCreateView(Context context) {
        View view = new View(context);
        // Width and height are used as raw pixels, exactly as given to the constructor.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
