/*
 * Shows a lesson's introduction text with an optional divider below it, and hides the text view
 * when the introduction is null or empty.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.FarmLessonEntity;

public class FarmTextItem extends LinearLayout {
    public TextView text;
    public View divider;

    public FarmTextItem(Context context) {
        super(context);
        initView();
    }


    public FarmTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.item_farmtext, this);
        text = findViewById(R.id.text);
        divider = findViewById(R.id.divider);
    }

    public void setUpData(FarmLessonEntity dataItem, boolean showDivider) {

        // TextUtils.isEmpty treats null and "" alike. Visibility is set in both branches, so a
        // reused item hides text left over from an earlier entity.
        if (!TextUtils.isEmpty(dataItem.introduction)) {


            text.setText(dataItem.introduction);
            text.setVisibility(VISIBLE);
        } else {
            text.setVisibility(GONE);
        }

        // The divider follows showDivider on every call, whether or not any text is shown.
        if (showDivider) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }
}
