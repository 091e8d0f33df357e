/*
 * Shows the notice for an empty supply search. setUpView hides the view for a null entity.
 * Otherwise it renders extra.title as an optional HTML heading and the entity's title as HTML body
 * text.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

public class SearchEmptyView extends LinearLayout {
    TextView titleView, contentView;

    public SearchEmptyView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_supply_suggest_sup_empty, this);
        titleView = (TextView) findViewById(R.id.tv_sup_empty_title);
        contentView = (TextView) findViewById(R.id.tv_sup_empty_content);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity) {


        if (entity == null) {
            setVisibility(GONE);
            return;
        }

        // The heading appears only when extra exists and its title is non-empty. Otherwise it is
        // cleared and GONE, so no blank line remains.
        if (entity.extra != null && !TextUtils.isEmpty(entity.extra.title)) {
            titleView.setText(Html.fromHtml(entity.extra.title + ""));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }

        // The body is always set and the view made visible, which undoes a hide from an earlier
        // null entity.
        contentView.setText(Html.fromHtml(entity.title + ""));
        setVisibility(VISIBLE);
    }

    public SearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
