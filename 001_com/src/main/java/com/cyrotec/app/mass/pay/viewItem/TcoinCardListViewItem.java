/*
 * One card row in a list: onCreateView inflates the row layout, and onConfigView copies the public
 * fields into its text views. Amounts are shown as currency with two decimals. The status code
 * picks one of two colour schemes and one of two status backgrounds. Fields marked nullable are
 * passed straight to setText.
 */
package com.cyrotec.app.mass.pay.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.text.NumberFormat;

public class TcoinCardListViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    @Nullable
    public String allow_trans_cat_desc;
    /**
     * The face value and the balance are both held in hundredths of the displayed unit.
     */
    public long facevalue;
    public long balance;
    @Nullable
    public String expired_at;
    @Nullable
    public String card_no;
    @Nullable
    public String status_text;
    public int status;

    @Override
    public void onConfigView(View view) {
        TextView tv_allow_trans_cat_desc = ViewHolderUtil.get(view, R.id.tv_allow_trans_cat_desc);
        TextView tv_facevalue = ViewHolderUtil.get(view, R.id.tv_face_value);
        ImageView iv_type = ViewHolderUtil.get(view, R.id.iv_tcoin_card_type);
        TextView tv_balance = ViewHolderUtil.get(view, R.id.tv_balance);
        TextView tv_status = ViewHolderUtil.get(view, R.id.tv_status);
        TextView tv_expired_at = ViewHolderUtil.get(view, R.id.tv_expired_at);
        TextView tv_card_no = ViewHolderUtil.get(view, R.id.tv_card_no);
        View iv_status_bg_1 = ViewHolderUtil.get(view, R.id.iv_status_bg_1);
        View iv_status_bg_2 = ViewHolderUtil.get(view, R.id.iv_status_bg_2);

        tv_allow_trans_cat_desc.setText(allow_trans_cat_desc);
        // The formatter always shows two decimals, so a face value of 5000 is shown as 50.00 and a
        // balance of 7 as 0.07.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        tv_facevalue.setText("(" + formatter.format(facevalue / 100d) + "面额)");
        tv_balance.setText(formatter.format(balance / 100d));
        tv_expired_at.setText(expired_at);
        tv_card_no.setText(card_no);
        // Status 1100 gets the darker grey text and the second background. Every other status gets
        // the light grey text and the first background, and only that branch writes status_text
        // into the status view.
        if (status == 1100) {
            tv_allow_trans_cat_desc.setTextColor(0xff666666);
            tv_facevalue.setTextColor(0xff666666);
            tv_expired_at.setTextColor(0xff999999);
            tv_card_no.setTextColor(0xff999999);
            iv_status_bg_1.setVisibility(View.GONE);
            iv_status_bg_2.setVisibility(View.VISIBLE);
        } else {
            tv_allow_trans_cat_desc.setTextColor(0xffcfcfcf);
            tv_facevalue.setTextColor(0xffcfcfcf);
            tv_expired_at.setTextColor(0xffcfcfcf);
            tv_card_no.setTextColor(0xffcfcfcf);
            iv_status_bg_1.setVisibility(View.VISIBLE);
            tv_status.setText(status_text);
            iv_status_bg_2.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_tcoin_card, null);
    }
}
