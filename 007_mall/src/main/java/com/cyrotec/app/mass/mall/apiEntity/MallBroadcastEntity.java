/*
 * Broadcast card for the mall list: it builds a MallBroadcastView in code and, on every bind,
 * passes it the current list of text, icon and link items.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.mass.mall.view.MallBroadcastView;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.List;

public class MallBroadcastEntity extends MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem {

    public List<BroadcastItemEntity> list;

    public static class BroadcastItemEntity {
        public String text;
        public String icon;
        public String target_url;

    }

    @Override
    public View onCreateView(Context context) {
        return new MallBroadcastView(context);
    }

    /**
     * Keeps no state here; the view receives the full list again on each bind.
     */
    @Override
    public void onConfigView(View v) {
        ((MallBroadcastView) v).update(list);
    }

}
