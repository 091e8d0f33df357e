/*
 * Shows an order number above a list of timeline lines inside a layout inflated at construction.
 * The entity setter stores the order so the list adapter can read the timeline from it, then
 * passes the labelled order id and timeline to the lower-level setter. That setter creates the
 * adapter on first use and afterwards only signals a data change, since the adapter always reads
 * the stored entity.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;

import java.util.ArrayList;

public class OrderTimeLineView extends LinearLayout {
    private TextView orderIdText;
    private ExpandableHeightListView timelineListView;
    private BaseAdapter adapter;

    public OrderTimeLineView(Context context) {
        super(context);
        initViews();
    }

    public OrderTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_timemline, this);
        timelineListView = (ExpandableHeightListView) findViewById(R.id.ll_timeline);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        // Sets the view's own params to full width and content height, replacing any params from
        // XML inflation until the parent sets new ones.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    /**
     * The timeline argument only gates whether the list is touched; rows come from orderDetail, so
     * calling this without first setting an entity shows zero rows.
     */
    public void setInfo(String orderId, ArrayList<String> timeline) {
        orderIdText.setText(orderId);
        if (timeline != null) {
            if(adapter==null) {
                // Created once; later calls reuse it, so it must read data from the orderDetail
                // field rather than capturing the argument.
                adapter = new BaseAdapter() {

                    @Override
                    public Object getItem(int position) {
                        return getTimelineItem(position);
                    }

                    class ViewHolder {
                        public TextView textView;
                    }

                    private ViewHolder viewHolder;

                    @Override
                    public int getCount() {
                        // Zero rows when no entity or no timeline is stored, which keeps
                        // getTimelineItem from being reached with a null list.
                        if (orderDetail != null && orderDetail.getOrder_timeline() != null) {
                            return orderDetail.getOrder_timeline().size();
                        }else{
                            return 0;
                        }
                    }

                    public String getTimelineItem(int position) {
                        return orderDetail.getOrder_timeline().get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    // Standard view-holder reuse: a fresh row caches its TextView in its tag, and
                    // a recycled row reads it back instead of searching again.
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (null == convertView) {
                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_order_timeline, null);
                            viewHolder=new ViewHolder();
                            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_timeline);
                            convertView.setTag(viewHolder);
                        }else{
                            viewHolder= (ViewHolder) convertView.getTag();
                        }
                        viewHolder.textView.setText(getTimelineItem(position));

                        return convertView;
                    }
                };
                timelineListView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

        }
    }

    OrderDetailEntity orderDetail;

    /**
     * The entity is stored even when null, so a later null call leaves the adapter counting zero
     * rows on its next refresh.
     */
    public void setInfo(OrderDetailEntity entity) {
        orderDetail = entity;
        if (null != orderDetail) {
            setInfo("订单编号：" + entity.getOrder_id(), entity.getOrder_timeline());
        }
    }
}
