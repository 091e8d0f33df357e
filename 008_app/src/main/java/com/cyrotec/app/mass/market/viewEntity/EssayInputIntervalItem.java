/*
 * Shows a price-range row with a minimum field, a maximum field and a unit label, and checks the
 * pair. onCreateView inflates the layout, and onConfigView fills it from the stored fields and may
 * run again on the same view. Its subscriptions copy every edit back into min_value and max_value.
 * check() parses those strings and sets err and hasErr, which the next onConfigView shows.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.utils.CastUtil;
import com.cyrotec.app.mass.util.ReflectUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.InputMethodUtil;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;

public class EssayInputIntervalItem extends StructuredEssayItem {

    /**
     * Raw text of the maximum and minimum fields; each edit rewrites them, and check() parses
     * them.
     */
    public String max_value;
    public String min_value;
    public String max_key;
    public String min_key;
    private String max_hint;
    private String min_hint;
    private String unit;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_market_essay_item_input_interal, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_title = ViewHolderUtil.get(view, R.id.tv_market_essay_item_title);
        TextView tv_must = ViewHolderUtil.get(view, R.id.tv_market_essay_item_must);
        EditText et_min = ViewHolderUtil.get(view, R.id.et_market_essay_input_min);
        EditText et_max = ViewHolderUtil.get(view, R.id.et_market_essay_input_max);
        TextView tv_unit = ViewHolderUtil.get(view, R.id.tv_market_essay_input_unit);
        TextView tv_err = ViewHolderUtil.get(view, R.id.tv_market_essay_item_err);

        // Clears both fields' text-watcher lists by reflection, so watchers added by earlier
        // configurations of this view do not pile up.
        ReflectUtil.writeField(et_max, "mListeners", null);
        ReflectUtil.writeField(et_min, "mListeners", null);
        // Added after the clear, so each configuration leaves one PriceTextWatcher per field; the
        // RxTextView subscriptions below are also text watchers and go with the next clear.
        et_max.addTextChangedListener(new PriceTextWatcher());
        et_min.addTextChangedListener(new PriceTextWatcher());

        // Written before the subscriptions exist; RxTextView emits the current text on subscribe,
        // so a null stored value comes back as an empty string.
        et_max.setText(max_value);
        et_min.setText(min_value);

        et_max.setHint(max_hint);
        et_min.setHint(min_hint);

        tv_unit.setText(unit);
        tv_must.setVisibility(isMust ? View.VISIBLE : View.GONE);
        tv_title.setText(title);
        if (hasErr) {
            int colorErr = Color.parseColor("#f43530");
            tv_title.setTextColor(colorErr);
            tv_must.setTextColor(colorErr);
        } else {
            tv_title.setTextColor(Color.parseColor("#333333"));
            tv_must.setTextColor(Color.parseColor("#999999"));
        }
        tv_err.setText(err);

        // Focus moves to the minimum field only while it is empty, but the keyboard is shown for
        // that field in every case.
        if (TextUtils.isEmpty(min_value)) {
            et_min.requestFocus();
        }

        InputMethodUtil.show(et_min);

        RxTextView.textChanges(et_max).subscribe(v -> max_value = v.toString());
        RxTextView.textChanges(et_min).subscribe(v -> min_value = v.toString());

    }

    @Override
    public boolean check() {
        // Optional rows skip every test and pass. For a required row, min "0" with max "10" fails
        // the zero test, and min "20" with max "10" fails because 20 > 10.
        if (isMust()) {
            // An empty side sets hasErr but leaves err unchanged; the two value tests below set
            // err and keep hasErr false.
            if (TextUtils.isEmpty(min_value) || TextUtils.isEmpty(max_value)) {
                hasErr = true;
                return false;
            } else if (CastUtil.parseDouble(min_value) == 0) {
                err = "最小价格不能为0";
                hasErr = false;
                return false;
            } else if (CastUtil.parseDouble(min_value) > CastUtil.parseDouble(max_value)) {
                err = "最小价格不能大于最大价格";
                hasErr = false;
                return false;
            }
        }

        err = null;
        hasErr = false;
        return true;
    }
}
