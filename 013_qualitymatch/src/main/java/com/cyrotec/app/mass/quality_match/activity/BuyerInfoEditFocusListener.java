/*
 * Reports a stats event through StatServiceUtil whenever one of three buyer edit fields gains
 * focus, tagging it with the field's name under the quality_match_buyer_verify_edit event.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.util.StatServiceUtil;

class BuyerInfoEditFocusListener implements View.OnFocusChangeListener {
    final BuyerInfoEditActivity activity;

    BuyerInfoEditFocusListener( BuyerInfoEditActivity  buyerInfoEditActivity) {
        super();
        activity = buyerInfoEditActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus records nothing, so each entry into a field counts once.
        if (hasFocus) {
            // Views with other ids fall through the switch and are not tracked.
            switch (view.getId()) {
                case R.id.et_buyer_name:
                    StatServiceUtil.trackEventSingleParam("quality_match_buyer_verify_edit", "function",
                            "buyer_name");
                    break;
                case R.id.et_buyer_phone:
                    StatServiceUtil.trackEventSingleParam("quality_match_buyer_verify_edit", "function",
                            "buyer_phone");
                    break;
                case R.id.et_buyer_company_name:
                    StatServiceUtil.trackEventSingleParam("quality_match_buyer_verify_edit", "function",
                            "buyer_company_name");
                    break;
            }
        }
    }
}
