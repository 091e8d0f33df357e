/*
 * Leaves edit mode when clicked. Shows the main scroll view and the sticky input bar, hides the
 * bid button bar and the second scroll view, copies the typed price into the sticky field, and
 * hides the keyboard. When edit_mode is already false, the click only reports to the tracing
 * agent.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;

class BidDetail4SellerActivity$2 implements View.OnClickListener {
    final BidDetail4SellerActivity this$0;

    BidDetail4SellerActivity$2(BidDetail4SellerActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (this.this$0.edit_mode) {
            this.this$0.findViewById(R.id.sv_bid).setVisibility(View.VISIBLE);
            this.this$0.findViewById(R.id.ll_bid_btn).setVisibility(View.GONE);
            this.this$0.findViewById(R.id.sv_bid_1).setVisibility(View.GONE);
            this.this$0.findViewById(R.id.rl_bid_input_stick).setVisibility(View.VISIBLE);
            // The sticky field is set from et_my_bid_price, so both show the same price after edit
            // mode closes.
            this.this$0.et_my_bid_price_stick.setText(this.this$0.et_my_bid_price.getText().toString());
            this.this$0.et_my_bid_price_stick.clearFocus();
            this.this$0.edit_mode = false;
            // The keyboard is closed using the window token of et_my_bid_price, the field it was
            // opened for.
            InputMethodManager imm = (InputMethodManager) this.this$0.getSystemService("input_method");
            imm.hideSoftInputFromWindow(this.this$0.et_my_bid_price.getWindowToken(), 0);
        }

    }
}
