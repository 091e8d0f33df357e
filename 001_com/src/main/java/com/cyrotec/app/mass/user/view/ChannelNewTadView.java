/*
 * Renders one channel tab with a title, a selection indicator and an unread red dot, inflating its
 * layout into itself on construction. Callers toggle selection, the dot and the title through
 * three methods, each of which skips a view that was not found.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.R;

public class ChannelNewTadView  extends FrameLayout {
    ImageView redDot;
    ImageView selectedIndicator;
    TextView titleView;

    public ChannelNewTadView(Context context) {
        super(context);
        initView(context);
    }

    public ChannelNewTadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_channel_tab,this);
        redDot = (ImageView) findViewById(R.id.iv_red);
        selectedIndicator = (ImageView) findViewById(R.id.iv_select_indicate);
        titleView = (TextView) findViewById(R.id.tv_tab_title);
    }

    public void isSelect(boolean select) {
        if (selectedIndicator != null) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not resize
            // when the selection changes.
            selectedIndicator.setVisibility(select ? View.VISIBLE: View.INVISIBLE);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(select ? R.color.color_ff6229 : R.color.color_7f414141));
        }
    }

    public void isShowUnreadRed(boolean visible) {
        if (redDot != null) {
            // Also INVISIBLE, so showing or hiding the dot never shifts the title.
            redDot.setVisibility(visible ?  View.VISIBLE: View.INVISIBLE);
        }
    }

    public void setChannelTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
