/*
 * Shows a round avatar in one of three modes: a loaded portrait image, a first-name placeholder,
 * or a plain text name, all drawn over a ring view whose background the caller picks. Both
 * constructors inflate one layout and cache its four children. Callers then chain the setters,
 * which return this, on the same instance. The context is held only weakly, and a portrait load is
 * skipped once it has been cleared.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserPortraitEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;

import java.lang.ref.WeakReference;

public class AvatarsView extends RelativeLayout {
    private View circleView;
    private RelativeLayout container;
    private FirstNameImageView avatarView;
    private TextView nameText;

    /**
     * Weak, so the view does not keep its context alive; each image load reads it again and does
     * nothing if it has been cleared.
     */
    public WeakReference<Context> contextRef;

    public AvatarsView(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        initData(context);
    }

    public AvatarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        initData(context);

    }

    /**
     * Inflates into this view itself, so the found children belong to this layout; every setter
     * depends on these fields being set here during construction.
     */
    public void initData(Context context) {
        View.inflate(context, R.layout.avatars_layout, this);
        container = findViewById(R.id.container);
        avatarView = findViewById(R.id.avatarView);
        nameText = findViewById(R.id.nameText);
        circleView = findViewById(R.id.circleView);
    }

    /**
     * Only the value 4 selects the plain frame drawable; any other value, including 0 or
     * negatives, gets the green one.
     */
    public AvatarsView setCircleStyle(long postion) {
        if (postion == 4) {
            circleView.setBackgroundResource(R.drawable.shape_avatar_av_frame_bg);
        } else {
            circleView.setBackgroundResource(R.drawable.shape_avatar_av_frame_bg_green);
        }
        return this;
    }

    public AvatarsView setCircleStyleDefault() {
        circleView.setBackgroundResource(R.drawable.shape_avatar_av_frame_bg_white);
        return this;
    }

    public AvatarsView setLayoutWidth(int width) {
        // The width is used for both dimensions, so 80 gives an 80 by 80 container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        container.setLayoutParams(params);
        return this;
    }

    public AvatarsView setStyleOne(UserPortraitEntity userPortrait) {
        avatarView.setVisibility(VISIBLE);
        nameText.setVisibility(GONE);
        circleView.setVisibility(VISIBLE);
        // An empty portrait falls back to the first-name placeholder, which uses the real name or,
        // if that is also empty, a fixed one-character string.
        if (TextUtils.isEmpty(userPortrait.portrait)) {
            avatarView.setFirstName(TextUtils.isEmpty(userPortrait.realName) ? "亩" : userPortrait.realName);
        } else {
            if (contextRef.get() != null) {
                // The portrait URL goes through PicUtil.PicUrlParse with 160 by 160 before
                // loading.
                ImageLoadManager.loadAvatar(contextRef.get(), PicUtil.PicUrlParse(userPortrait.portrait, 160, 160), avatarView);
            }
        }
        return this;
    }

    public AvatarsView setStyleTwo(String name) {
        // Hides the image and shows the given text instead, while the ring stays visible.
        avatarView.setVisibility(GONE);
        nameText.setVisibility(VISIBLE);
        circleView.setVisibility(VISIBLE);
        nameText.setText(name);
        return this;
    }

    public AvatarsView setStyleThree(String portrait) {
        avatarView.setVisibility(VISIBLE);
        nameText.setVisibility(GONE);
        circleView.setVisibility(VISIBLE);
        // Same fallback as setStyleOne, but without a name to draw from, so an empty portrait
        // always shows the fixed character.
        if (TextUtils.isEmpty(portrait)) {
            avatarView.setFirstName("亩");
        } else {
            if (contextRef.get() != null) {
                ImageLoadManager.loadAvatar(contextRef.get(), PicUtil.PicUrlParse(portrait, 160, 160), avatarView);
            }
        }
        return this;
    }


}
