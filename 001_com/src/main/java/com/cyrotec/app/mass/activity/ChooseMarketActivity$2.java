/*
 * OK-button handler that puts the activity's market field under RESULT_DATA_MARKET, sets
 * RESULT_CODE_SELECTED_MARKET and finishes the activity.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ChooseMarketActivity$2 implements View.OnClickListener {
    final ChooseMarketActivity activity;

    ChooseMarketActivity$2(ChooseMarketActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent();
        // The field is read at click time, not when the listener was created.
        intent.putExtra(ChooseMarketActivity.RESULT_DATA_MARKET, this.activity.market);
        this.activity.setResult(ChooseMarketActivity.RESULT_CODE_SELECTED_MARKET, intent);
        this.activity.finish();
    }
}
