/*
 * Inflates a fixed layout into this frame and shows three text values from a
 * PopularityAwardEntity. setData copies only the non-empty values, so a null or empty field leaves
 * whatever text was shown before.
 */
package com.cyrotec.app.mass.weex.view;

import com.cyrotec.app.mass.weex.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.weex.entity.PopularityAwardEntity;

public class PopularityAwardView extends FrameLayout {

    private TextView contentView, rankView, countDateView;

    public PopularityAwardView(Context context) {
        super(context);
        initViews();
    }

    public PopularityAwardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this. Inflating with this as the root attaches the layout's children
     * directly to the frame, so the id lookups below find them.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.layout_popularity_award, this);

        contentView = (TextView) findViewById(R.id.tv_content);
        rankView = (TextView) findViewById(R.id.tv_rank);
        countDateView = (TextView) findViewById(R.id.tv_count_date);
    }

    /**
     * A null entity changes nothing, and each field is checked on its own. For example, an entity
     * with only a rank updates rankView and keeps the old content and date text.
     */
    public void setData(PopularityAwardEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getContent())) {
                contentView.setText(entity.getContent());
            }
            if (!TextUtils.isEmpty(entity.getRank())) {
                rankView.setText(entity.getRank());
            }
            if (!TextUtils.isEmpty(entity.getCountDate())) {
                countDateView.setText(entity.getCountDate());
            }
        }
    }
}
