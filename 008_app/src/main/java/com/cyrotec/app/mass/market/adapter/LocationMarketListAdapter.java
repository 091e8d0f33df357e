/*
 * Shows location market rows split into two groups, main-origin and other-origin, with a header on
 * the first row of each run. Each row also holds a nested list of breed market summaries and a
 * line naming the publisher. The header counts are not worked out from the list; the caller sets
 * them through the setters before the list is drawn. A click on the row, on its button, or on a
 * nested row is passed to the child-click listener with the outer row's position.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.BreedMarketEntity;
import com.cyrotec.app.mass.market.apiEntity.OriginMarketEntity;
import com.cyrotec.app.mass.market.apiEntity.PublisherEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class LocationMarketListAdapter extends YmtBaseAdapter<OriginMarketEntity> {

    /**
     * Count printed in the main-origin header. It is kept apart from the list and only changes
     * through the setter, so a new value appears after the rows are drawn again.
     */
    int mMainOriginNum;
    int mOtherOriginNum;

    public LocationMarketListAdapter(List<OriginMarketEntity> list, Context context) {
        super(list, context);
    }

    public int getMainOriginNum() {
        return mMainOriginNum;
    }

    public void setMainOriginNum(int mainOriginNum) {
        this.mMainOriginNum = mainOriginNum;
    }

    public int getOtherOriginNum() {
        return mOtherOriginNum;
    }

    public void setOtherOriginNum(int otherOriginNum) {
        this.mOtherOriginNum = otherOriginNum;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_location_market_list, null);
        }
        OriginMarketEntity entity = getList().get(position);
        TextView tv_location_market_list_market_location = (TextView) ViewHolderUtil.get(convertView, R.id.tv_location_market_list_market_location);
        TextView tv_location_market_list_market_origin = (TextView) ViewHolderUtil.get(convertView, R.id.tv_location_market_list_market_origin);
        TextView tv_location_market_list_market_publiser = (TextView) ViewHolderUtil.get(convertView, R.id.tv_location_market_list_market_publiser);
        ListView lv_location_market_list_desc = (ListView) ViewHolderUtil.get(convertView, R.id.lv_location_market_list_desc);
        final View v_location_market_list_empty = ViewHolderUtil.get(convertView, R.id.v_location_market_list_empty);
        // One listener serves both the go-supply button and the whole row, and reports the outer
        // position. If no child listener is set, a click does nothing.
        View.OnClickListener onCLickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnChildClickListener() != null) {
                    getOnChildClickListener().onClick(v, position);
                }
            }
        };
        View bt_location_market_list_go_supply = ViewHolderUtil.get(convertView, R.id.bt_location_market_list_go_supply);
        bt_location_market_list_go_supply.setOnClickListener(onCLickListener);
        convertView.setOnClickListener(onCLickListener);
        tv_location_market_list_market_location.setText(entity.getLocation_name());
        // A header appears when the row is the first one, or when its is_main_origin flag differs
        // from the row before it. For flags [true, true, false], headers show at positions 0 and
        // 2. The spacer shows only at 2, because position 0 has no group above it. A list that
        // switches between flags more than once repeats the headers.
        if (position == 0 || entity.is_main_origin() != getList().get(position - 1).is_main_origin()) {
            v_location_market_list_empty.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            tv_location_market_list_market_origin.setVisibility(View.VISIBLE);
            tv_location_market_list_market_origin.setText(entity.is_main_origin() ? "主产地(" + mMainOriginNum + ")" : "其他产地(" + mOtherOriginNum + ")");
        } else {
            v_location_market_list_empty.setVisibility(View.GONE);
            tv_location_market_list_market_origin.setVisibility(View.GONE);
        }

        //内部行情简表
        List<BreedMarketEntity> breedList = entity.getBreed_market_list();
        // The nested adapter is kept in the ListView's tag. A recycled row therefore keeps its
        // adapter and only swaps in the new breed list, without making a new adapter.
        MarketDescAdapter marketDescAdapter = (MarketDescAdapter) lv_location_market_list_desc.getTag();
        if (marketDescAdapter == null) {
            marketDescAdapter = new MarketDescAdapter(breedList, getContext());
            lv_location_market_list_desc.setAdapter(marketDescAdapter);
            lv_location_market_list_desc.setTag(marketDescAdapter);
        } else {
            marketDescAdapter.notifyDataSetChanged(breedList);
        }

        // A click on any nested row reports the outer position and ignores the inner position1.
        // The outer entry is then handled the same way as a click on the row itself.
        marketDescAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onClick(View v, int position1) {
                getOnChildClickListener().onClick(v, position);
            }
        });
        PublisherEntity publisher = entity.getPublisher();
        // With no publisher, the line holds fixed text and the publish time in the coloured font.
        // Otherwise it joins the string resource, the publisher name in colour and the time.
        if (publisher == null) {
            tv_location_market_list_market_publiser.setText(Html.fromHtml(" <font color='#00ac8b'> 经由供应大厅 " + entity.getPublish_time() + " 统计 </font> "));
        } else {
            tv_location_market_list_market_publiser.setText(Html.fromHtml(getContext().getString(R.string.ymt_market_publisher) + " <font color='#00ac8b'>" + publisher.getName() + "</font> " + entity.getPublish_time() + "发布"));
        }
        return convertView;
    }
}
