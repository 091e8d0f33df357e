/*
 * Binds map search results (PoiInfo) into radio-button rows for choosing a location. Tapping a row
 * records its index, posts that index on RxEvents as "selected_poi_position" and redraws every
 * row, so only the tapped row's button ends up checked.
 */
package com.cyrotec.app.mass.tools.adapter;

import com.cyrotec.app.mass.tools.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.rxbus.RxEvents;

@NBSInstrumented
public class ChatLocationPoiAdapter extends CommonRecyclerAdapter {
    /**
     * Defaults to 0, so the first row is checked until another row is chosen.
     */
    private int selectedPosition;

    public ChatLocationPoiAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayouId() {
        return R.layout.item_chat_location;
    }

    @Override
    protected void getItemView(RecyclerViewHolderUtil viewHolder, int position) {
        RelativeLayout mRelativeLayout = (RelativeLayout) viewHolder.getView(R.id.rl_location);
        TextView mTextViewName = (TextView) viewHolder.getView(R.id.tv_poi_name);
        TextView mTextViewAddress = (TextView) viewHolder.getView(R.id.tv_poi_address);
        RadioButton button = (RadioButton) viewHolder.getView(R.id.rb_select_location);
        PoiInfo location = (PoiInfo) getItem(position);
        // Rows are recycled, so all three views are made visible again before this item's rules
        // hide any of them.
        mRelativeLayout.setVisibility(View.VISIBLE);
        mTextViewName.setVisibility(View.VISIBLE);
        mTextViewAddress.setVisibility(View.VISIBLE);
        // The first row never shows an address line, even when it has an address, because the
        // branches below only hide that view and never show it again.
        if (position == 0) {
            mTextViewAddress.setVisibility(View.GONE);
        }
        // Both present fills both lines; both empty hides the whole row; an empty address hides
        // the second line.
        if (!TextUtils.isEmpty(location.name) && !TextUtils.isEmpty(location.address)) {
            mTextViewName.setText(location.name);
            mTextViewAddress.setText(location.address);
        } else if (TextUtils.isEmpty(location.name) && TextUtils.isEmpty(location.address)) {//名称和地址都为空不显示
            mRelativeLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(location.address)) {//地址为空不显示
            mTextViewAddress.setVisibility(View.GONE);
            mTextViewName.setText(location.name);
        } else if (TextUtils.isEmpty(location.name)) {
            mTextViewAddress.setVisibility(View.GONE);
            mTextViewName.setText(location.address);
        }
        // The lambda captures the bound position; selectPosition rebinds every row through
        // notifyDataSetChanged, so the captured positions stay current.
        mRelativeLayout.setOnClickListener(v -> {
            selectPosition(position, v);
        });
        button.setChecked(position == selectedPosition);
    }

    private void selectPosition(int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The index is stored before the redraw so that each rebound row compares against the new
        // value when it sets its button.
        selectedPosition = position;
        RxEvents.getInstance().post("selected_poi_position", position);
        notifyDataSetChanged();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only stores the index without redrawing, so the caller must refresh the list before the
     * buttons reflect it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
