/*
 * Binds one UserBusinessCircleEntity into a short-video grid item inflated from
 * view_business_circle_simple_item. The item has a cover sized from half the screen width, a
 * view-count line, and avatar views placed over the cover's lower edge. initView, run by both
 * constructors, finds the child views and fixes the cover size. setUpView then applies that size,
 * loads the picture, positions both avatar views from the cover height, and installs tap handlers
 * for the avatar and the whole item. The item tap is installed only when target_url is present and
 * removed otherwise, so a reused view can't jump to an earlier entity's target.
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

import androidx.annotation.Nullable;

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

/**
 * 短视频
 *
 */
public class BusinessCircleVideoSimpleView extends LinearLayout {

    private ImageView coverImage;
    private TextView timeView;
    private FirstNameImageView avatarView;
    private FirstNameImageView nameAvatarView;
    private RelativeLayout containerLayout;
    /**
     * Cover size in pixels, computed once in initView. setUpView writes it into the cover's layout
     * params, puts it in the image URL, and uses imageHeight to offset the avatars.
     */
    private int imageWidth;
    private int imageHeight;
    @Nullable
    private TextView extraView;


    public BusinessCircleVideoSimpleView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleVideoSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public void initView() {
        inflate(getContext(), R.layout.view_business_circle_simple_item, BusinessCircleVideoSimpleView.this);
        coverImage = (ImageView) findViewById(R.id.iv_bg);
        timeView = (TextView) findViewById(R.id.tv_time);
        avatarView = (FirstNameImageView) findViewById(R.id.avatar_view);
        nameAvatarView = (FirstNameImageView) findViewById(R.id.name_avatar_view);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
        // Half the screen width, with height truncated to a 373:495 proportion: a 720-pixel-wide
        // screen gives 360 by 360*495/373 = 477.
        int width = DisplayUtil.getScreenWidth() / 2;
        imageWidth = width;
        imageHeight = imageWidth * 495 / 373;
    }

    public void setUpView(final UserBusinessCircleEntity circleEntity, final String source) {
        // The cover's layout params object is resized in place to the computed size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        coverImage.setImageResource(R.drawable.default_business_circle_item);
        // A non-empty video list takes precedence even if its first preview URL is empty; in that
        // case no image loads and the img list is skipped.
        if (circleEntity.video != null && circleEntity.video.size() > 0) {
            if (!TextUtils.isEmpty(circleEntity.video.get(0).getPre_url())) {
                String imageUrl = PicUtil.PicUrlParse(circleEntity.video.get(0).getPre_url(), imageWidth, imageHeight);
                ImageLoadManager.loadImage(getContext(), imageUrl, coverImage);
            }
        } else if (circleEntity.img != null && circleEntity.img.size() > 0 && !TextUtils.isEmpty(circleEntity.img.get(0))) {
            String imageUrl = PicUtil.PicUrlParse(circleEntity.img.get(0), imageWidth, imageHeight);
            ImageLoadManager.loadImage(getContext(), imageUrl, coverImage);
        }
        // check_time is concatenated directly ahead of the literal suffix, so a value of 12 shows
        // as "12浏览".
        timeView.setText(circleEntity.check_time + "浏览");
        // An avatar URL takes precedence. Without it, the nickname goes to setFirstName. With
        // neither, the avatar view is left as it was.
        if (!TextUtils.isEmpty(circleEntity.avatar_url)) {
            ImageLoadManager.loadAvatar(getContext(), circleEntity.avatar_url, avatarView);
        } else if (!TextUtils.isEmpty(circleEntity.nick_name)) {
            avatarView.setFirstName(circleEntity.nick_name);
        }

        RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        // The top margin is the cover height minus px_30, so the avatar's top sits px_30 above the
        // cover's bottom edge and tracks the cover height on every screen; with imageHeight 716,
        // the top is 716 minus px_30 pixels.
        avatarParams.setMargins(getResources().getDimensionPixelSize(R.dimen.px_22), imageHeight - getResources().getDimensionPixelSize(R.dimen.px_30), 0, 0);
        avatarView.setLayoutParams(avatarParams);

        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameAvatarView.getLayoutParams();
        // The name avatar is placed the same way, using px_20 for the left margin and px_32 for
        // the offset from the cover height.
        nameParams.setMargins(getResources().getDimensionPixelSize(R.dimen.px_20), imageHeight - getResources().getDimensionPixelSize(R.dimen.px_32), 0, 0);
        nameAvatarView.setLayoutParams(nameParams);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoSimpleView$1");
                StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", source, null);
                // A non-empty stag_url_usercard is opened as a link. Otherwise the user card opens
                // by numeric customer_id, together with the current page name, dynamic_id and
                // stag.
                if (!TextUtils.isEmpty(circleEntity.stag_url_usercard)) {
                    PluginWorkHelper.jump(circleEntity.stag_url_usercard, "");
                } else {
                    PluginWorkHelper.showUserCard(Long.parseLong(circleEntity.customer_id), BaseYMTApp.getInstance().getPageName(), circleEntity.dynamic_id, circleEntity.getStag());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The listener is set or cleared on every bind. Clearing matters because the item may be
        // rebound to an entity with no target_url.
        if (!TextUtils.isEmpty(circleEntity.target_url)) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoSimpleView$2");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", circleEntity.style, source, null);
                    PluginWorkHelper.jump(circleEntity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

}
