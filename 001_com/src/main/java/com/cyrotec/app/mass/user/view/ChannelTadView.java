package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.weex.R;

/**
 * Channel tab item with a title, a selected marker and an unread dot, inflated from
 * channel_tab_view. Each view may be missing from the layout, so every setter checks it for null.
 */
public class ChannelTadView extends FrameLayout {
    ImageView unreadRedDot;
    ImageView selectedIcon;
    TextView titleView;

    public ChannelTadView(Context context) {
        super(context);
        initView(context);
    }

    public ChannelTadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_tab_view, this);
        unreadRedDot = (ImageView) findViewById(R.id.iv_unread_red);
        selectedIcon = (ImageView) findViewById(R.id.iv_selected_icon);
        titleView = (TextView) findViewById(R.id.tv_tab_title);
    }

    /**
     * 设置是否显示选定状态，选中时隐藏未读红点
     */
    public void isSelect(boolean isSelect) {
        if (selectedIcon != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the tab keeps its size when
            // selected.
            selectedIcon.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        }
        // Selecting a tab clears its unread dot. Deselecting never brings the dot back, so callers
        // must call isShowUnreadRed(true) again if it should show.
        if (isSelect){
            this.isShowUnreadRed(false);
        }
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(isSelect ? R.color.black102 : R.color.gray161));
        }
    }

    /**
     * 显示/ 隐藏 未读 红点消息
     */
    public void isShowUnreadRed(boolean isShowUnreadRedDot) {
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
