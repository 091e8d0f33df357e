/*
 * A popup row in the top-right corner with an icon, text and a click action, which slides in and
 * out. initView inflates the layout and installs a default back-to-main icon, text and
 * RightTopPopupView$1 listener. setView can replace any of these, and showOrHide toggles
 * visibility with an animation.
 */
package com.cyrotec.app.mass.bid.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;

/**
 * 右上方弹出框
 *
 */
public class RightTopPopupView extends RelativeLayout {

    private Context context;
    private TextView popupText;
    private RelativeLayout popupLayout;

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
        popupLayout   = (RelativeLayout) findViewById(R.id.rl_right_top_popup);
        popupText = (TextView) findViewById(R.id.tv_right_top_popup);
        //默认回到首页
        setView(R.drawable.back_to_main_icon,BidApp.getInstance().getString(R.string.back_to_main_page),new RightTopPopupView$1(this));
    }

    /**
     * Only the parts that are given change: an iconID of 0 or below, empty text, or a null
     * listener each keeps the current value, so setView(0, null, listener) swaps only the click
     * action. The icon goes on the left of the text, and the listener goes on popupLayout rather
     * than on this view.
     */
    public void setView(int iconID, String text, OnClickListener onClickListener) {
        if (iconID > 0) {//有图标
            popupText.setCompoundDrawablesWithIntrinsicBounds(iconID, 0, 0, 0);
        }

        if (!TextUtils.isEmpty(text)) {//设置文字说明
            popupText.setText(text);
        }

        if (onClickListener != null) {
            popupLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE as well as GONE, counts as hidden and
     * leads to showing. Visibility changes at once while the animation plays.
     */
    public void showOrHide() {
        if (getVisibility()==View.VISIBLE) {//显示了就要隐藏
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right_top);
            startAnimation(animation);
            setVisibility(GONE);
        } else {//隐藏了就要显示
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right_top);
            startAnimation(animation);
            setVisibility(VISIBLE);
        }
    }

}
