/*
 * Header row for a card list: onCreateView inflates the header layout, and onConfigView writes the
 * card count and the total balance from the two public fields into it, so those fields must be set
 * before the adapter configures the view.
 */
package com.cyrotec.app.mass.pay.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.text.NumberFormat;

public class TcoinCardListHeaderViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    public long total_cnt;
    public long total_balance;

    @Override
    public void onConfigView(View view) {
        TextView tv_totoal_cnt = ViewHolderUtil.get(view, R.id.tv_total_cnt);
        TextView tv_total_balance = ViewHolderUtil.get(view, R.id.tv_total_balance);

        tv_totoal_cnt.setText("共" + total_cnt + "张");
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        // The balance is kept in hundredths: dividing by 100d and fixing exactly two fraction
        // digits turns 123456 into 1,234.56 in a locale that groups thousands with commas.
        tv_total_balance.setText("可用余额：" + formatter.format(total_balance / 100d));
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_tcoin_card_header, null);
    }
}
