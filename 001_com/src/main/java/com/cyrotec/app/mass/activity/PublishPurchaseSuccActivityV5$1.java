/*
 * Opens the detail page of a recommended supply when its row is tapped. The entry is read from the
 * activity's shared recommendList at the tapped position, and the click is logged with that
 * position and the supply id first.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.util.StatServiceUtil;

class PublishPurchaseSuccActivityV5$1 implements AdapterView.OnItemClickListener {
    final PublishPurchaseSuccActivityV5 activity;

    PublishPurchaseSuccActivityV5$1(PublishPurchaseSuccActivityV5 publishPurchaseSuccActivityV5) {
        this.activity = publishPurchaseSuccActivityV5;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null list means no reply has filled it, so the tap is ignored; the position indexes
        // the same list the adapter displays.
        if (this.activity.recommendList != null && position <= this.activity.recommendList.size()) {
            SupplyRecommendEntity entity = this.activity.recommendList.get(position);
            StatServiceUtil.trackEventV5("publish_purchase_succ", "click", "recommend_list", position + "", entity.supply_id + "");
            // The position is also passed on as a string, so the detail page gets the row index
            // the user chose.
            this.activity.startActivity(SupplyDetailActivityV5.getIntent2MeWithListPosition(this.activity, "" + entity.supply_id, position + ""));
        }
    }
}
