/*
 * Shows one free-text field with a length hint, title, required mark and error text, and copies
 * every edit into value. onConfigView binds the stored state to the view and may run again on the
 * same view, so it clears old text watchers before it subscribes again.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ReflectUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import rx.Subscription;

public class EssayInputItem extends StructuredEssayItem {


    /**
     * Gson fills these from min_length and max_length; maxLength drives both the input filter and
     * the hint, while minLength only changes the hint text.
     */
    @SerializedName("min_length")
    public int minLength;
    @SerializedName("max_length")
    public int maxLength;
    /**
     * Minimum number of visible lines, applied only when greater than zero.
     */
    public int line;
    public String hint;
    private String match;
    private Subscription subscription;

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.view_essay_input_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        EditText et_input = ViewHolderUtil.get(view, R.id.et_market_essay_input);
        TextView tv_title = ViewHolderUtil.get(view, R.id.tv_market_essay_item_title);
        TextView tv_must = ViewHolderUtil.get(view, R.id.tv_market_essay_item_must);
        TextView tv_err = ViewHolderUtil.get(view, R.id.tv_market_essay_item_err);
        TextView tv_length = ViewHolderUtil.get(view, R.id.tv_market_essay_input_length);
        et_input.requestFocus();
        // Must come before the new subscription: it drops watchers from earlier configurations,
        // including their RxTextView subscriptions, so only the latest one writes value.
        ReflectUtil.writeField(et_input, "mListeners", null);
        // A maxLength of 0 lets no characters in at all.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        et_input.setHint(hint);
        if (line > 0) {
            et_input.setMinLines(line);
        }
        tv_title.setText(title);
        tv_must.setVisibility(isMust ? View.VISIBLE : View.GONE);
        // With maxLength 50, a minLength of 0 gives "50字以内", and a minLength of 10 gives
        // "请输入10字以上,50字以内".
        if (minLength == 0) {
            tv_length.setText(maxLength + "字以内");
        } else {
            tv_length.setText("请输入" + minLength + "字以上," + maxLength + "字以内");
        }
        if (hasErr) {
            int colorErr = Color.parseColor("#f43530");
            tv_title.setTextColor(colorErr);
            tv_must.setTextColor(colorErr);
        } else {
            tv_title.setTextColor(Color.parseColor("#333333"));
            tv_must.setTextColor(Color.parseColor("#999999"));
        }
        tv_err.setText(err);
        // value is shown as plain text. The subscription below immediately stores v.toString(),
        // so value keeps the text exactly as typed.
        et_input.setText(value);

        RxTextView.textChanges(et_input).subscribe(v -> {
            value = v.toString();
        });
    }
}
