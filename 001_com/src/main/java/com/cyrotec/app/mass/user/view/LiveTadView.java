package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.weex.R;

/**
 * Live-channel tab with the same fields as ChannelTadView, inflated from channel_tab_live_view.
 */
public class LiveTadView extends FrameLayout {
    ImageView unreadRedDot;
    ImageView selectedIcon;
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
        LayoutInflater.from(context).inflate(R.layout.channel_tab_live_view, this);
        unreadRedDot = (ImageView) findViewById(R.id.iv_unread_red);
        selectedIcon = (ImageView) findViewById(R.id.iv_selected_icon);
        titleView = (TextView) findViewById(R.id.tv_tab_title);
    }

    /**
     * Unlike ChannelTadView, selection leaves the unread dot as it is. Unselected titles use
     * gray162 instead of gray161.
     */
    public void isSelect(boolean isSelect) {
        if (selectedIcon != null) {
            selectedIcon.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(isSelect ? R.color.black102 : R.color.gray162));
        }
    }

    /**
     * 显示/ 隐藏 未读 红点消息
     */
    public void isShowUnreadRed(boolean isShowUnreadRedDot) {
        // INVISIBLE rather than GONE keeps the dot's space, so the tab does not resize.
        if (unreadRedDot != null) {
            unreadRedDot.setVisibility(isShowUnreadRedDot ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置频道标题
     */
    public void setChannelTitle(String channelTitle) {
        if (titleView != null) {
            titleView.setText(channelTitle);
        }
    }
}
