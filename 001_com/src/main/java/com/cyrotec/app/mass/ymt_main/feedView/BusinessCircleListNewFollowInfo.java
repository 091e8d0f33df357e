/*
 * A feed row showing who follows the user: a description line and a horizontal stack of
 * overlapping round avatars, and a tap opens the follow list. setUpView looks up its child views
 * on each call. It sets the text, attaches the click handler, then rebuilds the avatar row from
 * avatar_list or hides the row when the list is null. Each avatar is built from two views, a ring
 * and an image, positioned by left margins inside a RelativeLayout. Sizes come from the current
 * activity's resources.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.FollowInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 展示业务圈被关注信息的view
 */
public class BusinessCircleListNewFollowInfo extends LinearLayout {
    /**
     * Stored by both constructors; the methods here use getContext() or the current activity
     * instead.
     */
    private Context context;

    public BusinessCircleListNewFollowInfo(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BusinessCircleListNewFollowInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this view; setUpView finds rl_avatar and tv_follow_count by id on every
        // call.
        View.inflate(getContext(), R.layout.business_circle_list_new_follow_info, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListNewFollowInfo");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListNewFollowInfo");
            e.printStackTrace();
        }
    }

    public void setUpView(FollowInfoEntity entity) {
        RelativeLayout avatarContainer = findViewById(R.id.rl_avatar);
        TextView tvFollowCount = findViewById(R.id.tv_follow_count);
        // An empty desc leaves the text view with whatever it showed before.
        if (!TextUtils.isEmpty(entity.desc)) {
            tvFollowCount.setText(Html.fromHtml(entity.desc));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view))
                    return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListNewFollowInfo$1");
                // The click is recorded as a statistics event before jumping to the follow list.
                StatServiceUtil.trackEventWithValidation("click_follow_info", "", "");
                PluginWorkHelper.jump("follow_me_list");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (entity.avatar_list == null) {
            avatarContainer.setVisibility(GONE);
            return;
        }
        avatarContainer.setVisibility(VISIBLE);
        // Clearing first keeps repeated calls from stacking a new row of avatars over the old one.
        avatarContainer.removeAllViews();
        int imgWidth = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.px_56);
        int imgOffset = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.px_40);
        int bgWidth = BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.px_4);
        for (int i = 0; i < entity.avatar_list.size(); i++) {
            FirstNameImageView avatar = new FirstNameImageView(BaseYMTApp.getInstance().getCurrentActivity());
            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
                    imgWidth,
                    imgWidth);
            // The image sits bgWidth inside its ring on the left and top and shifts right by
            // imgOffset per index. With example sizes of 56, 40 and 4 px, avatar 1 starts at left
            // 44, top 4, and is 56 px square.
            imgLayoutParams.setMargins(bgWidth + (i * imgOffset), bgWidth, 0, 0);
            avatar.setLayoutParams(imgLayoutParams);
            // Placeholder and circular background are set before the async load, so a slow or
            // failed load still shows a round default.
            avatar.setImageResource(R.drawable.icon_photo_default);
            avatar.setBackgroundResource(R.drawable.bg_circle);
            ImageLoadManager.loadAvatar(BaseYMTApp.getInstance().getCurrentActivity(), entity.avatar_list.get(i), avatar);

            TextView tv = new TextView(BaseYMTApp.getInstance().getCurrentActivity());
            // The ring is the image size plus bgWidth on each side. With 56 and 4 px it is 64 px
            // square at left i*40, so when the offset is smaller than the ring, neighbours
            // overlap.
            RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(
                    bgWidth * 2 + imgWidth,
                    bgWidth * 2 + imgWidth);
            tvLayoutParams.setMargins(i * imgOffset, 0, 0, 0);
            tv.setLayoutParams(tvLayoutParams);
            tv.setBackgroundResource(R.drawable.bg_circle);


            // The ring is added before its avatar so the image draws on top of it. Later pairs
            // draw over earlier ones, so each avatar partly covers the one to its left.
            avatarContainer.addView(tv);
            avatarContainer.addView(avatar);
        }
    }
}
