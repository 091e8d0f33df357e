package com.cyrotec.app.mass.activity;

import android.content.DialogInterface;

import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.WheelView;

/**
 * Confirm button of the price-unit picker. It maps the wheel's selected index through
 * getPriceUnitOptions for the current price_unit to a new unit code and stores it in price_unit.
 * It then shows that unit's text in tv_price_unit_to_bid and closes the dialog. The index must
 * fall inside the options list.
 */
class BidDetail4SellerActivity$22 implements DialogInterface.OnClickListener {
    final BidDetail4SellerActivity this$0;
    final WheelView val$wheelView;

    BidDetail4SellerActivity$22(BidDetail4SellerActivity activity, WheelView wheelView) {
        this.this$0 = activity;
        this.val$wheelView = wheelView;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.this$0.price_unit = ((Integer) StringUtil.getPriceUnitOptions(this.this$0.price_unit).get(this.val$wheelView.getSeletedIndex())).intValue();
        this.this$0.tv_price_unit_to_bid.setText(StringUtil.getPriceUnitText(this.this$0.price_unit));
        dialog.dismiss();
    }
}
