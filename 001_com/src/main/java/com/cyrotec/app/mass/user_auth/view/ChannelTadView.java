/*
 * A tab item view for chat channels that inflates its layout into itself. It toggles a selection
 * icon, the title color and an unread dot, checking each found view for null before use.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;

public class ChannelTadView extends FrameLayout {
    TextView titleView;
    ImageView selectedIcon;
    ImageView unreadRed;

    public ChannelTadView(Context context) {
        super(context);
        initViews(context);
    }

    public ChannelTadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_chat_channel, this, true);
        unreadRed = (ImageView) findViewById(R.id.iv_unread_red);
        selectedIcon = (ImageView) findViewById(R.id.iv_select);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void isSelect(boolean selected) {
        if (selectedIcon != null) selectedIcon.setVisibility(selected ? VISIBLE : INVISIBLE);
        // Selecting a tab always clears its unread dot, while deselecting leaves the dot as it
        // was.
        if (selected) isShowUnreadRed(false);
        if (titleView != null) {
            // Only the color changes here; unlike the new-style tab, text size and weight stay
            // unchanged.
            titleView.setTextColor(getResources().getColor(selected ? R.color.brand_color : R.color.common_color));
        }
    }

    public void isShowUnreadRed(boolean show) {
        if (unreadRed != null) unreadRed.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setChannelTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }
}
