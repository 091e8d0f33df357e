/*
 * Shows a user header row with these parts: an avatar with the name's first character as a
 * placeholder, an online badge, the display name, a purchase tag, an action time, and a quoted
 * action description. setStyle chooses between a compact avatar on a transparent background and a
 * white rectangle background. setUpView fills the views from a CustomerInfpEntity.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CustomerInfpEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.EllipsizeTextView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 用户头像，昵称，时间，动作描述
 */
public class UserInfoLayout extends LinearLayout {
    private FirstNameImageView avatarView;
    private TextView purchaseTagView;
    private TextView actionTimeView;
    private EllipsizeTextView actionDescView;
    private EllipsizeTextView displayNameView;
    private LinearLayout tagLayout;
    private View backgroundView;
    private RelativeLayout avatarContainer;
    private ImageView onlineIcon;

    public UserInfoLayout(Context context) {
        super(context);
        initView();
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.lay_user_info_item, this);
        backgroundView = findViewById(R.id.background_image2);
        avatarView = findViewById(R.id.avatar_image);
        onlineIcon = findViewById(R.id.online_icon);
        avatarContainer = findViewById(R.id.ly_avatar);
        displayNameView = findViewById(R.id.displayName);
        purchaseTagView = findViewById(R.id.purchase_tag);
        actionTimeView = findViewById(R.id.action_time_desc);
        actionDescView = findViewById(R.id.action_desc);
        tagLayout = findViewById(R.id.tag_layout);
        // The ellipsis ends with a closing quote, so a truncated description still closes the
        // opening quote that setUpView adds.
        actionDescView.setEllipsizeText("...”", 0);

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing errors from the children are logged and traced instead of thrown.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/UserInfoLayout");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/UserInfoLayout");
            e.printStackTrace();
        }
    }

    public void setStyle(boolean plateNews) {
        if (plateNews) {
            // The avatar container is set to a px_88 square. The other branch only resets the
            // background, so a size applied by an earlier true call stays.
            ViewGroup.LayoutParams layoutParams = avatarContainer.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px_88);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_88);
            avatarContainer.setLayoutParams(layoutParams);
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            backgroundView.setBackgroundResource(R.drawable.bg_white_rect);
        }
    }

    public void setUpView(CustomerInfpEntity entity) {
        // entity must not be null. An empty realName skips setting the initial, and an empty
        // avatarUrl or onlineUrl loads no image, leaving whatever the view showed before.
        if (!TextUtils.isEmpty(entity.realName)) {
            avatarView.setFirstName(entity.realName, Color.parseColor("#00CC99"), Color.parseColor("#DEEEEA"));
        }
        avatarView.setmHeaderCircle(SizeUtil.px(R.dimen.px_2), Color.parseColor("#00CC99"), Color.parseColor("#00CC99"));
        if (!TextUtils.isEmpty(entity.avatarUrl)) {
            ImageLoadManager.loadImage(getContext(), entity.avatarUrl, avatarView);
        }
        if (!TextUtils.isEmpty(entity.onlineUrl)) {
            ImageLoadManager.loadImage(getContext(), entity.onlineUrl, onlineIcon);
        }
        // Null strings become empty text, so a reused layout does not keep the previous entity's
        // values. The description is wrapped in curly quotes, so an actionDesc of hi shows as
        // “hi”.
        displayNameView.setText(entity.displayName == null ? "" : entity.displayName);
        purchaseTagView.setText(entity.purchaseTag == null ? "" : entity.purchaseTag);
        actionTimeView.setText(entity.actionTime == null ? "" : entity.actionTime);
        actionDescView.setText(entity.actionDesc == null ? "" : ("“" + entity.actionDesc + "”"));
    }
}
