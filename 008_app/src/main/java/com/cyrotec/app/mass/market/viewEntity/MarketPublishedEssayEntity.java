/*
 * Describes one already-published essay row in the shared recycler adapter, showing the title,
 * location, description, review state, time and an optional rejection reason. The fields are
 * private and are only read in onConfigView; nothing in this class assigns them. onCreateView also
 * sets side margins on the row.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * 已发布的文章(state+reason+location+title+desc+time)
 */
public class MarketPublishedEssayEntity implements YmtCommonRecyclerAdapter.IViewItem {

    private String state;      //审核状态
    private String title;
    private String desc;
    private String time;
    private String reason;
    private String location;


    @Override
    public View onCreateView(Context context) {
        // Inflating without a parent applies no layout params, so the row gets new
        // MarginLayoutParams here: full width, wrapped height and px_24 margins on the left and
        // right.
        View view = View.inflate(context, R.layout.view_market_essay, null);
        ViewGroup.MarginLayoutParams lp = new ViewGroup
                .MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        lp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);

        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tvGoodsName = (TextView) ViewHolderUtil.get(view, R.id.tv_market_essay_title);
        TextView tvLocation = (TextView) ViewHolderUtil.get(view, R.id.tv_market_essay_location);
        TextView tvDesc = (TextView) ViewHolderUtil.get(view, R.id.tv_market_essay_desc);
        TextView tvStatus = (TextView) ViewHolderUtil.get(view, R.id.tv_market_essay_status);
        TextView tvTime = (TextView) ViewHolderUtil.get(view, R.id.tv_market_essay_time);
        TextView tvReason = (TextView) ViewHolderUtil.get(view, R.id.tv_market_essay_reason);

        tvGoodsName.setText(title);
        // desc and state may hold HTML markup; null is turned into an empty string before it is
        // parsed.
        tvDesc.setText(Html.fromHtml(desc == null ? "" : desc));
        // Same full-width parentheses as the publishable row; a null location shows as null.
        tvLocation.setText("（"+location+"）");
        tvStatus.setText(Html.fromHtml(state == null ? "" : state));
        tvTime.setText(time);
        // The reason line shows only when it is non-empty; the else branch makes it visible again
        // for a recycled view that was hidden earlier.
        if (TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.GONE);
        } else {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }

    }
}
