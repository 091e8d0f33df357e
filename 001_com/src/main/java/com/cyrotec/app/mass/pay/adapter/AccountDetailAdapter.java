/*
 * Adapter for a ListView of account entries that fills each row with a time, a type label and a
 * signed, coloured amount. The adapter keeps its own list: addDetails appends, setDetails
 * replaces, and both refresh the view. getView reuses rows through a ViewHolder kept in the view's
 * tag. The type passed to the constructor picks the rules: type 1 labels by inout_type and hides
 * the description, type 2 labels by trans_type and shows result_desc.
 */
package com.cyrotec.app.mass.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.pay.apiEntity.AccountDetailsEntity;
import com.cyrotec.app.mass.pay.util.StringUtil;
import com.cyrotec.app.mass.weex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter; callers' lists are copied in with addAll, so later changes to those
     * lists do not reach this one.
     */
    private List<AccountDetailsEntity> details = new ArrayList<AccountDetailsEntity>();
    /**
     * Formats in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Only 1 and 2 take a branch in getView; any other value sets the time alone.
     */
    private int type;

    public AccountDetailAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * A null list adds nothing, yet the view is still told to refresh.
     */
    public void addDetails(List<AccountDetailsEntity> details) {
        if (details != null)
            this.details.addAll(details);
        notifyDataSetChanged();
    }

    public void setDetails(List<AccountDetailsEntity> details) {
        // Clearing comes first, so a null list leaves the adapter empty.
        this.details.clear();
        if (details != null)
            this.details.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow order rather than entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = convertView;
        // A row is inflated and given a holder only when there is no recycled view to reuse.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.account_detail_item_2, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        AccountDetailsEntity detail = details.get(position);
        // trans_date is in seconds. It is a long, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without int overflow.
        holder.timeText.setText(dateFormat.format(new Date(detail.trans_date * 1000)));

        if (type == 1) {
            // inout_type: 1 = income, 2 = expense
            if (detail.inout_type == 1) {
                holder.typeText.setText("收入");
                // Income gets a plus sign and orange, expense a minus sign and green.
                holder.amountText.setText("+" + StringUtil.formatCentAmount(detail.amt));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.ymt_orange_1));
            } else if (detail.inout_type == 2) {
                holder.typeText.setText("支出");
                holder.amountText.setText("-" + StringUtil.formatCentAmount(detail.amt));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.ymt_green_1));
            }
            holder.descText.setText(context.getString(R.string.tianbeibao_) + StringUtil.formatCentAmount(detail.avai_amt));
            holder.descText.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.descText.setText(detail.result_desc);
            holder.descText.setVisibility(View.VISIBLE);

            // trans_type: 1 = recharge, 2 = withdrawal, 3 = transfer in, 4 = transfer out
            if (detail.trans_type == 1) {
                holder.amountText.setText("+" + StringUtil.formatCentAmount(detail.amt));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.ymt_orange_1));
                holder.typeText.setText("充值");
            } else if (detail.trans_type == 2) {
                holder.amountText.setText("-" + StringUtil.formatCentAmount(detail.amt));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.ymt_green_1));
                holder.typeText.setText("提现");
            } else if (detail.trans_type == 3) {
                holder.amountText.setText("+" + StringUtil.formatCentAmount(detail.amt));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.ymt_orange_1));
                holder.typeText.setText("转入");
            } else if (detail.trans_type == 4) {
                holder.amountText.setText("-" + StringUtil.formatCentAmount(detail.amt));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.ymt_green_1));
                holder.typeText.setText("转出");
            }
        }
        return v;
    }

    /**
     * Finds the four text views once per inflated row, so binding a reused row needs no lookups.
     */
    public class ViewHolder {
        public TextView typeText;
        public TextView timeText;
        public TextView descText;
        public TextView amountText;
        public View itemView;

        public ViewHolder(View v) {
            typeText = (TextView) v.findViewById(R.id.type);
            timeText = (TextView) v.findViewById(R.id.time);
            descText = (TextView) v.findViewById(R.id.desc);
            amountText = (TextView) v.findViewById(R.id.amount);

            itemView = v;
        }
    }
}
