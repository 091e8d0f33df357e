/*
 * Stores the chosen price type on the activity when the radio group changes: the ground-price
 * button sets 1 and the truck-price button sets 2. Both log the same tracking event with the
 * purchase id. Any other id leaves priceType unchanged.
 */
package com.cyrotec.app.mass.bid.activity;

import android.widget.RadioGroup;

import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.util.StatServiceUtil;

class BidCreateActivity$2 implements RadioGroup.OnCheckedChangeListener {
	final BidCreateActivity activity;

	BidCreateActivity$2(BidCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
			case R.id.rb_ground_price: {
				StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", this.activity.purchaseId + "", "");
				this.activity.priceType = 1;
				break;
			}
			case R.id.rb_truck_price:
				StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", this.activity.purchaseId + "", "");
				this.activity.priceType = 2;
		}
	}
}
