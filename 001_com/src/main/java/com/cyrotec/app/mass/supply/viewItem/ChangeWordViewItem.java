/*
 * Shows a titled grid of suggested search words for one list entry. initData creates a new
 * adapter, sets the title, uses the entry's column_style as the grid span count and loads the
 * entry's suggestion list. Each cell shows a suggestion name. When a cell is tapped and its
 * suggestion has a URL, the current activity is finished, the app jumps to that URL and a tracking
 * event carrying the name is logged.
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
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;

public class ChangeWordViewItem extends LinearLayout {

    private RecyclerView rv_change_word;
    private TextView tv_change_word;
    @Nullable
    private ChangeWordViewAdapaer adapter;

    public ChangeWordViewItem(Context context) {
        super(context);
        initView(context);
    }

    public void initData(SupplyItemInSupplyListEntity item) {
        if (item == null) {
            return;
        }

        // A fresh adapter on each call means rebinding never mixes in suggestions from an earlier
        // entry.
        adapter = new ChangeWordViewAdapaer(getContext());
        rv_change_word.setAdapter(adapter);

        ArrayList<SupplySuggestItem> list = item.list;

        if (item.title != null) {
            tv_change_word.setText(item.title);
        }
        // column_style is used directly as the span count; GridLayoutManager throws
        // IllegalArgumentException for a span count below 1.
        GridLayoutManager gridLayoutManager_horizontal = new GridLayoutManager(getContext(), item.column_style);
        rv_change_word.setLayoutManager(gridLayoutManager_horizontal);
        // The adapter was just assigned, so only a null list skips the update and leaves the grid
        // empty.
        if (adapter != null && list != null) {
            adapter.updateData(list);
        }
    }

    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_change_word, this);
        rv_change_word = (RecyclerView) findViewById(R.id.rv_change_word);
        tv_change_word = (TextView) findViewById(R.id.tv_change_word);
    }


    public ChangeWordViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private static class ChangeWordViewAdapaer extends CommonRecyclerAdapter {

        public ChangeWordViewAdapaer(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.layout_attri_change_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            SupplySuggestItem supplySuggestItem = (SupplySuggestItem) getItem(position);

            TextView textView = (TextView) holder.getView(R.id.text1);
            // Clearing the text and the listener for an empty entry stops a recycled holder from
            // showing or acting on the previous suggestion.
            if (supplySuggestItem == null || supplySuggestItem.name == null) {
                textView.setText("");
                holder.getView(R.id.rl_item).setOnClickListener(null);
                return;
            }
            textView.setText(supplySuggestItem.name);

            // The lambda captures this position's suggestion; binding the holder again replaces
            // the listener.
            holder.getView(R.id.rl_item).setOnClickListener(view -> {
                if (!TextUtils.isEmpty(supplySuggestItem.url)) {
                    BaseYMTApp.getInstance().getCurrentActivity().finish();
                    PluginWorkHelper.jump(supplySuggestItem.url);
                    // The tracked value is a fixed prefix followed by the suggestion name, so a
                    // search for a word like apple is logged with "apple" appended.
                    if (!TextUtils.isEmpty(supplySuggestItem.name)) {
                        StatServiceUtil.trackEventWithValidation("supply_list_item", "function", "换个词搜索：" + supplySuggestItem.name);
                    }
                }
            });
        }
    }
}
