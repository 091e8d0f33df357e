/*
 * Shows a section title row: the view is inflated at full screen width with wrapped height, and
 * each bind copies list_title into its text view.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * 将文章标题这个元素添加到list里
 */
public class FarmingArticleTitleViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Starts as an empty string, so a title that was never set binds as blank text.
     */
    public String list_title = "";
    private Context context;

    @Override
    public View onCreateView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_item_article_title, null);
        // Inflating with a null parent drops the root layout's own width and height, so they are
        // set here explicitly.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
        tv_article_title.setText(list_title);
    }
}
