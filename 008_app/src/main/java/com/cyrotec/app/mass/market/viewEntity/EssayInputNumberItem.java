/*
 * Shows one input field with a unit label beside it, along with the title, required mark and error
 * text. A text-change subscription copies each edit into value, and the watcher list is cleared
 * first so reused views do not keep writing from earlier bindings.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.ReflectUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

public class EssayInputNumberItem extends StructuredEssayItem {
    private String hint;
    private String match;
    private String unit;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_market_essay_item_input_number, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_market_essay_item_title);
        TextView tvMust = ViewHolderUtil.get(view, R.id.tv_market_essay_item_must);
        TextView tvUnit = ViewHolderUtil.get(view, R.id.tv_market_essay_input_unit);
        TextView tvErr = ViewHolderUtil.get(view, R.id.tv_market_essay_item_err);
        EditText et_input = ViewHolderUtil.get(view, R.id.et_market_essay_input_number);
        // Drops watchers left by earlier configurations, so only the subscription added below
        // writes value.
        ReflectUtil.writeField(et_input, "mListeners", null);

        et_input.setHint(hint);

        // Set before subscribing; RxTextView emits the current text at once, so a null value
        // becomes an empty string.
        et_input.setText(value);
        tvUnit.setText(unit);
        tvTitle.setText(title);
        tvMust.setVisibility(isMust ? View.VISIBLE : View.GONE);
        // The error text is shown whenever err is set, but the title and mark colors follow hasErr
        // alone.
        tvErr.setText(err);
        if (hasErr) {
            int colorErr = Color.parseColor("#f43530");
            tvTitle.setTextColor(colorErr);
            tvMust.setTextColor(colorErr);
        } else {
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvMust.setTextColor(Color.parseColor("#999999"));
        }

        RxTextView.textChanges(et_input).subscribe(v -> {
            value = v.toString();
        });
    }
}
