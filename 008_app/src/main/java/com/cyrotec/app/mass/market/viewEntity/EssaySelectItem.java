/*
 * Builds a row of option buttons inside a FlowRadioGroup, one RadioButton per DataEntity in data,
 * and stores the tapped option's value in value. onConfigView may run again on an already filled
 * group. It reuses existing children by position, creates the missing ones and removes any extras,
 * then checks the button whose option value equals value. DataEntity creates and labels each
 * button.
 */
package com.cyrotec.app.mass.market.viewEntity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.InputMethodUtil;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;

import java.util.List;

public class EssaySelectItem extends StructuredEssayItem {

    private boolean multiple; // 是否支持多选
    private List<DataEntity> data;

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.view_market_essay_item_select, null);
    }

    @Override
    public void onConfigView(View view) {
        FlowRadioGroup flowLayout = ViewHolderUtil.get(view, R.id.fl_market_essay_item_select);
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_market_essay_item_title);
        TextView tvMust = ViewHolderUtil.get(view, R.id.tv_market_essay_item_must);
        TextView tvErr = ViewHolderUtil.get(view, R.id.tv_market_essay_item_err);

        tvMust.setText("（必选）");
        tvTitle.setText(title);
        tvMust.setVisibility(isMust ? View.VISIBLE : View.GONE);

        // With no options it returns early, which leaves any buttons, colors and error text from
        // an earlier binding in place.
        if (data == null || data.size() == 0) return;

        int len = data.size();
        int count = flowLayout.getChildCount();
        // Drops surplus children: with 5 children and 3 options, removeViews(3, 2) removes the
        // last two.
        if (len < count) {
            flowLayout.removeViews(len, count - len);
        }
        flowLayout.clearCheck();

        for (int i = 0; i < len; i++) {
            final DataEntity d = data.get(i);
            View child;
            // count is the child count from before the loop, so only earlier children are reused;
            // with 2 children and 4 options, indices 0 and 1 are reused and 2 and 3 are created.
            if (count > i) {
                child = flowLayout.getChildAt(i);
            } else {
                child = d.onCreateView(view.getContext());
                flowLayout.addView(child);
            }
            ((RadioButton)child).setChecked(value.equals(d.value));
            d.onConfigView(child);

            // RxView.clicks sets the child's click listener, which replaces the one from an
            // earlier binding; the view's context must be an Activity for the cast to work.
            RxView.clicks(child).subscribe(nil -> {
                value = d.value;
                InputMethodUtil.hide((Activity) view.getContext());
            });
        }

        if (hasErr) {
            int colorErr = Color.parseColor("#f43530");
            tvTitle.setTextColor(colorErr);
            tvMust.setTextColor(colorErr);
        } else {
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvMust.setTextColor(Color.parseColor("#999999"));
        }
        tvErr.setText(err);
    }

    public static class DataEntity implements YmtCommonRecyclerAdapter.IViewItem {
        private String text;
        private String value;
        @Override
        public View onCreateView(Context context) {
            // A fixed-size button with no check mark; the selector background and the color state
            // list show the checked state.
            RadioButton rb = new RadioButton(context);
            int width = context.getResources().getDimensionPixelSize(R.dimen.px_212);
            rb.setHeight(context.getResources().getDimensionPixelSize(R.dimen.px_80));
            rb.setWidth(width);
            rb.setTextSize(DisplayUtil.getFontSize(R.dimen.px_32));
            rb.setTextColor(context.getResources().getColorStateList(R.color.selector_cb_text_color_green_black));
            rb.setButtonDrawable(null);
            rb.setGravity(Gravity.CENTER);
            rb.setBackgroundResource(R.drawable.selector_select_item_bg);

            return rb;
        }

        @Override
        public void onConfigView(View view) {
            TextView rb = (TextView) view;
            rb.setText(text);
        }
    }
}
