/*
 * List click handler that returns the tapped bank's id and name with result code 1, then finishes.
 * The literal keys and code match RESULT_EXTRA_BANK_ID, RESULT_EXTRA_BANK_NAME and
 * RESULT_CODE_SELECTED, so they must change together.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChooseUniversalBankActivity$1 implements AdapterView.OnItemClickListener {
    final ChooseUniversalBankActivity activity;

    ChooseUniversalBankActivity$1(ChooseUniversalBankActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Position i indexes universalBanks directly, which matches the shown row because the
        // adapter was built on that same list.
        intent.putExtra("result_extra_bank_id", this.activity.universalBanks.get(i).getBank_id());
        intent.putExtra("result_extra_bank_name", this.activity.universalBanks.get(i).getBank_name());
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
