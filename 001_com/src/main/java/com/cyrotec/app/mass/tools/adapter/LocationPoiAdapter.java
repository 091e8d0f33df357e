/*
 * Binds location search results (PoiInfo) as rows showing a name and an address. Tapping a row
 * posts its index on RxEvents as "selectedSearchLocation"; the rows themselves show no selection
 * state.
 */
package com.cyrotec.app.mass.tools.adapter;

import com.cyrotec.app.mass.tools.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.rxbus.RxEvents;

@NBSInstrumented
public class LocationPoiAdapter extends CommonRecyclerAdapter {
    private int selectedPosition;

    public LocationPoiAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayouId() {
        return 2131494112;
    }

    @Override
    protected void getItemView(RecyclerViewHolderUtil viewHolder, int position) {
        RelativeLayout mRelativeLayout = (RelativeLayout) viewHolder.getView(R.id.rl_location);
        TextView mTextViewName = (TextView) viewHolder.getView(R.id.tv_poi_name);
        TextView mTextViewAddress = (TextView) viewHolder.getView(R.id.tv_poi_address);
        PoiInfo location = (PoiInfo) getItem(position);
        // Visibility is reset first because a recycled row may still carry GONE from the item it
        // showed before.
        mRelativeLayout.setVisibility(View.VISIBLE);
        mTextViewName.setVisibility(View.VISIBLE);
        mTextViewAddress.setVisibility(View.VISIBLE);
        // Both present fills both lines; both empty hides the whole row; an empty address hides
        // the second line; an empty name moves the address into the name line and hides the second
        // line.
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
        // Every bind sets a new listener that captures the position of the item currently shown in
        // this row.
        mRelativeLayout.setOnClickListener(v -> {
            postSelectedLocation(position, v);
        });
    }

    /**
     * Static because it needs no adapter state; it neither redraws the list nor changes
     * selectedPosition, so the posted index is the only effect.
     */
    private static void postSelectedLocation(int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        RxEvents.getInstance().post("selectedSearchLocation", position);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
