package com.cyrotec.app.mass.activity;

import android.widget.RadioGroup;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * Keeps price_type and the sticky price-type group in step with this group. Ground price sets
 * price_type 1 and truck price sets 2, and each change is logged as a price_type event with
 * purchase_id.
 */
class BidDetail4SellerActivity$15 implements RadioGroup.OnCheckedChangeListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$15(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId) {
            case R.id.rb_ground_price:
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + this.this$0.purchase_id, "");
                this.this$0.price_type = 1;
                // Checking the sticky button fires the sticky group's listener. That listener
                // re-checks a button here that is already checked, which RadioGroup does not
                // report as a change, so the two listeners stop after one round.
                this.this$0.rg_price_type_stick.check(R.id.rb_ground_price_stick);
                break;
            case R.id.rb_truck_price:
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + this.this$0.purchase_id, "");
                this.this$0.price_type = 2;
                // Any other id, such as -1 when the group is cleared, changes nothing.
                this.this$0.rg_price_type_stick.check(R.id.rb_truck_price_stick);
        }

    }
}
