/*
 * Draws a vertical status timeline: each row shows a status text and time beside a dot, with a
 * connecting line. The line's height and offset depend on whether the row is first, last or in
 * between. The first bound dot's layout params are cached, and their top margin lines each segment
 * up with the dots. setLineheigth changes the full row line height and redraws.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentiontransactionStatusEntity;
import com.cyrotec.app.mass.util.ViewHolderUtil;

import java.util.List;

public class ProvisionPurchaserTransactionStatusListAdapter extends ListViewBaseAdapter {

    private RelativeLayout.LayoutParams paramsImage;

    /**
     * Field initializers run after the superclass constructor returns, so the context inherited
     * from ListViewBaseAdapter is already set here.
     */
    private int greenTextColor = context.getResources().getColor(R.color.cgn);
    private int darkTextColor = context.getResources().getColor(R.color.color_black_2);
    private int lineHeigth = 0;

    public ProvisionPurchaserTransactionStatusListAdapter(Activity context, List<PurchaseIntentiontransactionStatusEntity> list, int lineHeigth) {
        super(context, list);
        this.lineHeigth = lineHeigth;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context).inflate(R.layout.item_transaction_status, null);
        }
        TextView tvStatusText = (TextView) ViewHolderUtil.get(convertView, R.id.tv_status_text);
        TextView tvStatusTime = (TextView) ViewHolderUtil.get(convertView, R.id.tv_status_time);
        ImageView ivStatusDot = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_status_dot);
        View lineView = ViewHolderUtil.get(convertView, R.id.line);
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // Cached from the first dot bound, so every row is assumed to share that dot's top margin.
        if (paramsImage == null) {
            paramsImage = (RelativeLayout.LayoutParams) ivStatusDot.getLayoutParams();
        }

        PurchaseIntentiontransactionStatusEntity obj = (PurchaseIntentiontransactionStatusEntity) list.get(position);

        if (obj != null) {
            tvStatusText.setText(obj.order_status_text);
            tvStatusTime.setText(obj.order_status_time);
        }

        // With lineHeigth 100 and a dot top margin of 20, the first row's line starts at 20 and is
        // 80 tall. The last row's line is 20 tall from the top, and middle rows get 100, so the
        // segments join into one line through every dot. A lone row gets no line.
        if (position == 0) {
            // Only the first of several rows is highlighted with a green dot and green text; the
            // other rows use the gray dot and dark text.
            if (getCount() > 1) {
                ivStatusDot.setBackgroundResource(R.drawable.transaction_status_green_dot);
                tvStatusText.setTextColor(greenTextColor);
                lineParams.height = lineHeigth - paramsImage.topMargin;
                lineParams.topMargin = paramsImage.topMargin;
            } else {
                lineParams.height = 0;
            }
            lineView.setLayoutParams(lineParams);
        } else if (position == getCount() - 1) {
            ivStatusDot.setBackgroundResource(R.drawable.transaction_status_gray_dot);
            tvStatusText.setTextColor(darkTextColor);
            lineParams.height = paramsImage.topMargin;

            lineParams.topMargin = 0;
            lineParams.bottomMargin = 0;
            lineView.setLayoutParams(lineParams);
        } else {
            ivStatusDot.setBackgroundResource(R.drawable.transaction_status_gray_dot);
            tvStatusText.setTextColor(darkTextColor);
            lineParams.height = lineHeigth;
            lineParams.topMargin = 0;

            lineView.setLayoutParams(lineParams);
        }

        return convertView;
    }

    public void setLineheigth(int height) {
        this.lineHeigth = height;
        notifyDataSetChanged();
    }
}
