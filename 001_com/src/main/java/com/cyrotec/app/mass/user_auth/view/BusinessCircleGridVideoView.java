/*
 * Fills one grid cell for a post: a cover image, a view count, an avatar overlapping the cover's
 * lower edge, and the post text. The cover is half the screen width, with height set to 495/373 of
 * that width, and these sizes are computed once in initView. A tap on the avatar opens a user
 * card. A tap on the cell opens the post's target_url only when one is present.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class BusinessCircleGridVideoView extends LinearLayout {
    private RelativeLayout containerLayout;
    private ImageView coverImage;
    private TextView contentText;
    private TextView checkTimeText;
    private int coverWidth;
    private int coverHeight;
    private FirstNameImageView avatarImage;
    private FirstNameImageView nickAvatarImage;

    public BusinessCircleGridVideoView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleGridVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.view_business_circle_grid_video, this);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        checkTimeText = (TextView) findViewById(R.id.check_time_text);
        avatarImage = (FirstNameImageView) findViewById(R.id.avatar_img);
        containerLayout = (RelativeLayout) findViewById(R.id.container_layout);
        // For a 1080 px screen, the width is 540 and the height is 540 * 495 / 373 = 716 after
        // integer division.
        coverWidth = DisplayUtil.getScreenWidth() / 2;
        coverHeight = coverWidth * 495 / 373;
        contentText = (TextView) findViewById(R.id.content_text);
        nickAvatarImage = (FirstNameImageView) findViewById(R.id.avatar_img_nick);
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String source) {
        // The cover's own layout params are changed in place to the computed size.
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        containerLp.width = coverWidth;
        containerLp.height = coverHeight;
        coverImage.setImageResource(R.drawable.bg_img_loading_default);
        // The video preview takes priority over images. If a video exists but its preview URL is
        // empty, the placeholder stays and the images are not tried.
        if (entity.video != null && entity.video.size() > 0) {
            if (!TextUtils.isEmpty(entity.video.get(0).getPre_url())) {
                String coverUrl = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), coverWidth, coverHeight);
                ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
            }
        } else if ((entity.img != null && entity.img.size() > 0) && !TextUtils.isEmpty(entity.img.get(0))) {
            String coverUrl = PicUtil.PicUrlParse(entity.img.get(0), coverWidth, coverHeight);
            ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
        }
        //浏览次数
        checkTimeText.setText(entity.check_time + "浏览");
        //头像
        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarImage);
        } else if (!TextUtils.isEmpty(entity.nick_name)) {
            avatarImage.setFirstName(entity.nick_name);
        }
        RelativeLayout.LayoutParams pimaryLp = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
        // The top margin is the cover height minus px_30, which places the avatar near the cover's
        // bottom; if px_30 is 30 px, a 716 px cover gives 686.
        pimaryLp.setMargins(getResources().getDimensionPixelSize(R.dimen.px_22), coverHeight - getResources().getDimensionPixelSize(R.dimen.px_30), 0, 0);
        avatarImage.setLayoutParams(pimaryLp);
        RelativeLayout.LayoutParams childLp = (RelativeLayout.LayoutParams) nickAvatarImage.getLayoutParams();
        childLp.setMargins(getResources().getDimensionPixelSize(R.dimen.px_20), coverHeight - getResources().getDimensionPixelSize(R.dimen.px_32), 0, 0);
        nickAvatarImage.setLayoutParams(childLp);
        avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleGridVideoView$1");
                StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", source, null);
                if (!TextUtils.isEmpty(entity.stag_url_usercard)) {
                    PluginWorkHelper.jump(entity.stag_url_usercard, "");
                } else {
                    // Long.parseLong throws NumberFormatException when customer_id is null or not
                    // numeric.
                    PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getPageName(), entity.dynamic_id, entity.getStag());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The listener is cleared when there is no URL, so a reused cell cannot jump to the
        // previous post's link.
        if (TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleGridVideoView$2");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (!TextUtils.isEmpty(entity.content)) {
            contentText.setText(entity.content);
        } else {
            // Cleared so that text from an earlier binding does not remain.
            contentText.setText("");
        }
    }
}
