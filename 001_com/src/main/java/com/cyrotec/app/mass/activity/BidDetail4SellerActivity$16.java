package com.cyrotec.app.mass.activity;

import android.widget.RadioGroup;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * Sticky price-type listener. Ground sets price_type 1 and checks rb_ground_price in the main
 * group; truck sets 2 and checks rb_truck_price. Each change is logged as a price_type event.
 */
class BidDetail4SellerActivity$16 implements RadioGroup.OnCheckedChangeListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$16(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId) {
            case R.id.rb_ground_price_stick:
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + this.this$0.purchase_id, "");
                this.this$0.price_type = 1;
                // The main group's listener echoes back by checking a sticky button that is
                // already checked, which raises no new change, so the calls stop there.
                this.this$0.rg_price_type.check(R.id.rb_ground_price);
                break;
            case R.id.rb_truck_price_stick:
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + this.this$0.purchase_id, "");
                this.this$0.price_type = 2;
                // Any other id, such as -1 after clearing, changes nothing.
                this.this$0.rg_price_type.check(R.id.rb_truck_price);
        }

    }
}
