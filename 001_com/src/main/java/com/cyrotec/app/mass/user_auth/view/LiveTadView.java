/*
 * A channel tab with a title, a selection arrow and an unread dot, inflated once at construction.
 * Callers then toggle the selection, the dot and the title text through the three public methods,
 * and each method skips any child that findViewById did not find.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;

public class LiveTadView extends FrameLayout {

    ImageView unreadDot, selectedIcon;
    TextView titleView;


    public LiveTadView(Context context) {
        super(context);
        initView(context);
    }

    public LiveTadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_live_tag, this);
        unreadDot = (ImageView) findViewById(R.id.img_red_point);
        selectedIcon = (ImageView) findViewById(R.id.img_arrow_here);
        titleView = (TextView) findViewById(R.id.channel_title_view);
    }

    public void isSelect(boolean isSelect) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the tab does not shift when the
        // selection changes. The title colour switches between c_1996f9 when selected and c_666666
        // otherwise.
        if (selectedIcon != null) {
            selectedIcon.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(isSelect ? R.color.c_1996f9 : R.color.c_666666));
        }
    }

    public void isShowUnreadRed(boolean isShow) {
        if (unreadDot != null) {
            unreadDot.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }

    public void setChannelTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
