/*
 * Shows the entity's plain content text in the inflated no-more layout. initView, which both
 * constructors call, must run before setUpView.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;

public class BusinessCircleSearchNoMoreView extends LinearLayout {
    private TextView contentView;

    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_search_no_more, this);
        contentView = (TextView) findViewById(R.id.tv_no_more_content);
    }

    /**
     * A null or empty content leaves the earlier text in place, so a reused view keeps whatever
     * the last entity with content set.
     */
    public void setUpView(final UserBusinessCircleEntity entity) {
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(entity.content);
        }
    }

    public BusinessCircleSearchNoMoreView(Context context) {
        super(context);
        initView();
    }


    public BusinessCircleSearchNoMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
