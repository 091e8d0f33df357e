/*
 * Shows a category summary with a title, a description and an optional link whose tap opens the
 * link's action. Each constructor inflates the summary layout and caches its three text views. The
 * info-taking constructor also fills them at once.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.CategorySummaryInfo;

public class CategorySummaryView extends LinearLayout {
    public TextView titleView;
    public TextView descView;
    public TextView hrefView;

    public CategorySummaryView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public CategorySummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public CategorySummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    public CategorySummaryView(Context context, CategorySummaryInfo info) {
        super(context);
        initViews(null, 0);
        setData(info);
    }

    /**
     * 初始化类去的view
     *
     * @param attrs
     * @param defStyle
     */
    private void initViews(AttributeSet attrs, int defStyle) {
        View.inflate(getContext(), R.layout.item_list_category_summary, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        hrefView = (TextView) findViewById(R.id.tv_herf);
    }

    /**
     * 设置数据
     *
     * @param info
     */
    public void setData(final CategorySummaryInfo info) {
        // A null info hides the whole view with GONE and leaves earlier texts and listeners
        // untouched.
        if (info == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // 标题
            titleView.setText(TextUtils.isEmpty(info.title) ? "" : Html.fromHtml(info.title));
            // 描述
            descView.setText(TextUtils.isEmpty(info.info) ? "" : Html.fromHtml(info.info));
            // 跳转
            if (info.right_href == null || TextUtils.isEmpty(info.right_href.text)) {
                // The link is hidden when right_href is missing or its text is empty, even if an
                // action is set.
                hrefView.setVisibility(View.GONE);
            } else {
                hrefView.setVisibility(View.VISIBLE);
                hrefView.setText(Html.fromHtml(info.right_href.text));
                // 设置事件
                if (!TextUtils.isEmpty(info.right_href.action)) {
                    // The listener is attached only when the action is non-empty, and
                    // openRankIntro depends on that when it reads right_href.action.
                    hrefView.setOnClickListener(new CategorySummaryView$1(this, info));
                } else {
                    // Clearing the listener matters when setData runs again on the same view;
                    // otherwise a tap would still open the earlier info's action.
                    hrefView.setOnClickListener(null);
                }
            }
        }
    }
}
