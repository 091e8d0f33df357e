/*
 * Inflates one channel tab that holds a title, a selection cursor and an unread red dot, and lets
 * the owner toggle each of them after construction. Each setter checks its view for null first, so
 * if the layout lacks one of these ids, that setter does nothing.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;

public class VideoTagListTabView extends FrameLayout{

    TextView channelTitle;
    @Nullable
    ImageView selectedIcon;
    @Nullable
    ImageView unreadRedDot;

    public VideoTagListTabView(Context context) {
        super(context);
        initView(context);
    }

    public VideoTagListTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ymt_txvideo_channel_layout, this);
        selectedIcon = findViewById(R.id.iv_cursor);
        unreadRedDot = findViewById(R.id.iv_unread_red);
        channelTitle = findViewById(R.id.tv_tab_name);
    }

    /**
     * INVISIBLE rather than GONE keeps the cursor's space, so selecting or deselecting a tab does
     * not shift its title.
     */
    public void isSelect(boolean isSelect) {
        if (selectedIcon != null) {
            selectedIcon.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Uses INVISIBLE like isSelect, so the dot's space is reserved whether or not it is shown.
     */
    public void isShowUnreadRed(boolean isShowRed) {
        if (unreadRedDot != null) {
            unreadRedDot.setVisibility(isShowRed ? VISIBLE : INVISIBLE);
        }
    }

    public void setChannelTitle(String title) {
        if (channelTitle != null) {
            channelTitle.setText(title);
        }
    }
}
