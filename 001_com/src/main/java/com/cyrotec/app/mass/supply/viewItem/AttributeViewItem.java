/*
 * Renders a titled grid of tappable labels for one list entry. A constructor inflates the layout
 * and caches the grid and title views. initData then builds a fresh adapter, sets the title and
 * the column count from the entry's display description, and feeds the entry's nodes into the
 * adapter. Each cell shows its node's display title. Tapping a cell, when an option entity was
 * passed and the node has an action target, finishes the current activity and jumps to that
 * target.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;

public class AttributeViewItem extends LinearLayout {
    private RecyclerView rv_icon_silde;
    private TextView tv_aladdin_title;
    @Nullable
    private AttributeViewAdapaer adapter;

    public AttributeViewItem(Context context) {
        super(context);
        initView(context);
    }

    public void initData(SupplyItemInSupplyListEntity item, SupplyOptionEntity optionEntity) {
        if (item == null) {
            return;
        }
        // A new adapter is created on every initData call, so rebinding replaces the earlier cells
        // and the option entity that click handlers check.
        adapter = new AttributeViewAdapaer(getContext(),optionEntity);
        rv_icon_silde.setAdapter(adapter);
        // Fallback column count, kept when there is no display description, no title or a count of
        // zero or less; e.g. a count of 3 gives three columns, while a count of 0 keeps five.
        int count = 5;

        if (item.displayDesc != null) {
            String title = item.displayDesc.title;
            if (title != null) {
                tv_aladdin_title.setText(title);
                if (item.displayDesc.count > 0) { // 如果没给服务端类型，默认五个
                    count = item.displayDesc.count;
                }
            }
        }

        // The single-argument span constructor lays the grid out vertically, filling count cells
        // per row.
        GridLayoutManager gridLayoutManager_horizontal = new GridLayoutManager(getContext(), count);
        rv_icon_silde.setLayoutManager(gridLayoutManager_horizontal);

        // When nodes is null the new adapter stays empty, so cells from an earlier bind are no
        // longer shown.
        if (adapter != null && item.nodes != null) {
            adapter.updateData(item.nodes);
        }
    }

    public void initView(Context context) {
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_attribute_item, this);
        rv_icon_silde = (RecyclerView) findViewById(R.id.rv_item);
        tv_aladdin_title = (TextView) findViewById(R.id.tv_aladdin_title);
    }


    public AttributeViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private class AttributeViewAdapaer extends CommonRecyclerAdapter {
        private SupplyOptionEntity optionEntity;

        public AttributeViewAdapaer(Context context, SupplyOptionEntity optionEntity) {
            super(context);
            this.optionEntity = optionEntity;
        }

        @Override
        protected int getLayouId() {
            return R.layout.layout_attri_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            // Items are cast to SearchCategoryEntity, so updateData must only be given lists of
            // that type.
            SearchCategoryEntity item = (SearchCategoryEntity) getItem(position);
            TextView textView = (TextView) holder.getView(2131299776);
            if (item == null) {
                return;
            }

            // A missing description or title returns before a listener is attached, leaving that
            // cell's text and click listener as they were.
            if (item != null && item.displayDesc != null && item.displayDesc.title != null) {
                textView.setText(item.displayDesc.title);
            } else {
                return;
            }

            holder.getView(R.id.rl_item).setOnClickListener(view -> {
                // Taps do nothing when initData received a null option entity, although none of
                // its fields are read here.
                if (optionEntity == null) {
                    return;
                }
                if (!TextUtils.isEmpty(item.actionTarget)) {
                    // The current screen is closed first, then the target is opened.
                    BaseYMTApp.getInstance().getCurrentActivity().finish();
                    PluginWorkHelper.jump(item.actionTarget);
                }
            });
        }
    }
}
