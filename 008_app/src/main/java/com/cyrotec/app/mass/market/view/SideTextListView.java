/*
 * Frame layout that fills itself from view_list_with_side_text and hands out its left text, right
 * text and list children through getters. Both constructors run initViews, so the getters work as
 * soon as the view is built.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;

public class SideTextListView extends FrameLayout {
    private TextView leftTextView;
    private TextView rightTextView;
    private ListView listView;

    public SideTextListView(Context context) {
        super(context);
        initViews();
    }

    public SideTextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children, so the lookups below find them;
        // an id missing from the layout leaves its getter returning null.
        inflate(getContext(), R.layout.view_list_with_side_text, this);
        leftTextView = (TextView) findViewById(R.id.tv_list_side_text_left);
        rightTextView = (TextView) findViewById(R.id.tv_list_side_text_right);
        listView = (ListView) findViewById(R.id.lv_list_side_text_listview);
    }

    public TextView getLeftView() {
        return leftTextView;
    }

    public TextView getRightView() {
        return rightTextView;
    }

    public ListView getListView() {
        return listView;
    }
}
