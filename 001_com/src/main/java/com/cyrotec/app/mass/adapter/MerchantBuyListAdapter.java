/*
 * Shows purchase records, one row per entity, with the product name, amount, address and time as
 * text. Each row caches its text views in a ViewHolder stored in the view's tag, so recycled rows
 * are refilled with bindEntity.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.MerchantBuyListEntity;

import java.util.List;

public class MerchantBuyListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MerchantBuyListEntity> list;
    private String filteredProductName;

    public MerchantBuyListAdapter(Context mContext, List<MerchantBuyListEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateList(List<MerchantBuyListEntity> l) {
        // Replaces the data without notifyDataSetChanged, so the caller must trigger the redraw.
        this.list = l;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are read from the list directly in getView, so getItem is not used for binding.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The position must lie within the list that was current when getCount was last read.
        final MerchantBuyListEntity entity = list.get(i);

        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.view_item_merchant_buy_list, null);
            viewHolder = new ViewHolder();
            viewHolder.addressView = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.buyNumView = (TextView) view.findViewById(R.id.tv_buy_num);
            viewHolder.productNameView = (TextView) view.findViewById(R.id.tv_product_name);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //绑定数据
        viewHolder.bindEntity(entity);
        //设置列表项的位置索引
        viewHolder.position = i;

        return view;
    }

    public class ViewHolder {
        private TextView productNameView;
        private TextView buyNumView;
        private TextView addressView;
        private TextView timeView;

        public String boundKey;
        public int position;

        /**
         * Every field is overwritten, so a recycled row shows nothing of its earlier entity.
         */
        public void bindEntity(MerchantBuyListEntity entity) {
            productNameView.setText(entity.getProvision_product_name());
            buyNumView.setText(entity.getBuy_num());
            addressView.setText(entity.getBuy_address());
            timeView.setText(entity.getBuy_time());
        }
    }
}
