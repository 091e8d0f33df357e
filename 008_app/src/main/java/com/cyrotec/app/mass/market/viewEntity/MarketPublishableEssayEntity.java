/*
 * Describes one row in a list of essays the user can publish, built by the shared recycler adapter
 * through onCreateView and then onConfigView. Callers fill the fields, which are read when the row
 * is bound. isEdit swaps the publish label for a close icon, and isShowProduct hides the classify
 * label. Tapping the row passes action to PluginWorkHelper.jump, and rows sort by their classify
 * text.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * 可发布的文章
 */
public class MarketPublishableEssayEntity implements YmtCommonRecyclerAdapter.IViewItem, Comparable<MarketPublishableEssayEntity> {

    public int id;
    public String title;
    public String last_time;
    public String target_url;
    public String action;
    public String classify;
    public String location;
    public boolean isEdit;          //进入可编辑模式
    /**
     * Defaults to true, so the classify label shows unless a caller turns it off.
     */
    public boolean isShowProduct = true;


    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_market_publishable_essay, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tvGoodClassify = (TextView) ViewHolderUtil.get(view, R.id.tv_market_publishable_essay_product);
        TextView tvGoodsName = (TextView) ViewHolderUtil.get(view, R.id.tv_market_publishable_essay_breed);
        TextView tvDesc = (TextView) ViewHolderUtil.get(view, R.id.tv_market_publishable_essay_hint);
        TextView tvGoPublish = (TextView) ViewHolderUtil.get(view, R.id.tv_market_publishable_essay_publish);
        TextView tvLocation = (TextView) ViewHolderUtil.get(view, R.id.tv_market_publishable_essay_location);
        ImageView ivGo = (ImageView) ViewHolderUtil.get(view, R.id.iv_market_publishable_essay_action);

        tvGoodsName.setText(title);
        // last_time is parsed as HTML; when it is null or empty the hint line is hidden rather
        // than left blank.
        if (TextUtils.isEmpty(last_time)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setText(Html.fromHtml(last_time));
            tvDesc.setVisibility(View.VISIBLE);
        }
        if (isShowProduct) {
            tvGoodClassify.setVisibility(View.VISIBLE);
            tvGoodClassify.setText(classify);
        } else {
            tvGoodClassify.setVisibility(View.GONE);
        }
        // Wrapped in full-width parentheses; a null location is printed as the text null inside
        // them.
        tvLocation.setText("（" + location + "）");

        // Both branches set the visibility and the icon, so a recycled view never keeps the other
        // mode's state.
        if (isEdit) {
            tvGoPublish.setVisibility(View.GONE);
            ivGo.setImageResource(R.drawable.icon_close);
        } else {
            tvGoPublish.setVisibility(View.VISIBLE);
            ivGo.setImageResource(R.drawable.icon_go);
        }

        view.setOnClickListener(v -> PluginWorkHelper.jump(action));
    }

    @Override
    public int compareTo(MarketPublishableEssayEntity another) {
        // Orders by classify using String.compareTo, so "A" sorts before "B"; rows with equal
        // classify compare as 0.
        return classify.compareTo(another.classify);
    }
}
