/*
 * Adapter over publish-market entries whose getView builds and binds nothing, returning the view
 * the list offered, which is null when none is available for reuse.
 */
package com.cyrotec.app.mass.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.market.apiEntity.PublishMarketEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class PublishMarketAdapter extends YmtBaseAdapter<PublishMarketEntity> {



    public PublishMarketAdapter(List<PublishMarketEntity> mData, Context context) {
        super(mData, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
