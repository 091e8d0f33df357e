/*
 * Renders rows of a popup list of user entries (UserPopEntity) on top of CommonRecyclerAdapter.
 * The base class takes the row layout from getLayouId and calls getItemView with a view-lookup
 * helper for each position. Each row shows an avatar, name and location, plus optional text and an
 * optional bottom strip holding the rank and cattle values.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.api.UserPopEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;

public class NegotiationPopupAdapter extends CommonRecyclerAdapter {


    public NegotiationPopupAdapter(Context context){
        super(context);
    }

    @Override
    protected int getLayouId() {
        return R.layout.mass_my_home_negotiation_popup_item;
    }

    @Override
    protected void getItemView(RecyclerViewHolderUtil holderUtil, int position) {
        // The item comes from the base adapter's storage, so the cast assumes only UserPopEntity
        // objects were added.
        final UserPopEntity entity = (UserPopEntity) getItem(position);
        if (entity == null) return;
        // The view receives the name first, and then the portrait is loaded into the same view.
        FirstNameImageView mIvProfile = (FirstNameImageView) holderUtil.getView(R.id.iv_profile);
        mIvProfile.setFirstName(entity.name);
        ImageLoadManager.loadImage(context,entity.portrait, mIvProfile);
        TextView mTvName = (TextView) holderUtil.getView(R.id.tv_name);
        mTvName.setText(entity.name);
        TextView mAddress = (TextView) holderUtil.getView(R.id.tv_address);
        mAddress.setText(entity.location);
        TextView mTvText = (TextView) holderUtil.getView(R.id.tv_text);
        String text = entity.text;
        // Null or empty text hides the line; otherwise it is shown, which also restores it on a
        // reused row.
        if (text == null || TextUtils.isEmpty(text)) {
            mTvText.setVisibility(View.GONE);
        } else {
            mTvText.setVisibility(View.VISIBLE);
            mTvText.setText(entity.text);
        }
        // The strip is hidden only when both fields are null. If either is non-null the strip
        // shows, and each field is then hidden on its own when null or empty. So rank "" with
        // cattle null gives a visible strip with both texts hidden.
        if (entity.rank == null && entity.cattle == null) {
            holderUtil.getView(R.id.ll_bottom).setVisibility(View.GONE);
        } else {
            holderUtil.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
            //等级
            TextView mTvRank = (TextView) holderUtil.getView(R.id.rank);
            TextView mTvCattle = (TextView) holderUtil.getView(R.id.cattle);
            if (entity.rank == null || TextUtils.isEmpty(entity.rank)) {
                mTvRank.setVisibility(View.GONE);
            } else {
                mTvRank.setText(entity.rank);
                mTvRank.setVisibility(View.VISIBLE);
            }
            if (entity.cattle == null || TextUtils.isEmpty(entity.cattle)) {
                mTvCattle.setVisibility(View.GONE);
            } else {
                mTvCattle.setText(entity.cattle);
                mTvCattle.setVisibility(View.VISIBLE);
            }
        }
    }

}
