/*
 * Inflates a small top-right popup whose default content is a back-to-main-page entry. Clicking it
 * hides the view and, 10 ms later, calls PluginWorkHelper.goMain. setView can replace the icon,
 * the label or the click action, and showOrHide toggles visibility with slide animations.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class RightTopPopupView extends RelativeLayout {

    private RelativeLayout popupLayout;
    private TextView popupText;
    /**
     * Kept so that showOrHide can load the slide animations.
     */
    private Context context;

    public RightTopPopupView(Context context) {
        super(context);
        initView(context);
    }

    public RightTopPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_right_top_popup, this);
        popupLayout = (RelativeLayout) findViewById(R.id.rl_right_top_popup);
        popupText = (TextView) findViewById(R.id.tv_right_top_popup);
        setView(R.drawable.back_to_main_icon, getResources().getString(R.string.back_to_main_page), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden first; navigation is posted with a 10 ms delay instead of
                // running inside the click handler.
                setVisibility(GONE);
                postDelayed(() -> PluginWorkHelper.goMain(),10);
            }
        });
    }

    public void setView(int resId, String text, OnClickListener clickListener) {
        // Each argument is optional: a resId of 0 or less, an empty text or a null listener keeps
        // the current icon, label or action.
        if (resId > 0) popupText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        if (!TextUtils.isEmpty(text)) popupText.setText(text);
        if (clickListener != null) popupLayout.setOnClickListener(clickListener);
    }

    public void showOrHide() {
        // Hides when visible and shows otherwise, with GONE and INVISIBLE both counted as hidden,
        // and plays the matching slide animation.
        if (getVisibility() == VISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right_top));
            setVisibility(GONE);
        } else {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right_top));
            setVisibility(VISIBLE);
        }
    }


}
