/*
 * Displays one card in a two-column video feed: a cover image, the author's avatar and badge,
 * text, an advert frame and an optional muted, looping inline player. initView computes the card
 * size once. setUpView applies that size to the cover, the player container and the avatar
 * margins, then binds the entity and stores it for start(). The player field is shared state.
 * releaseVideo tears it down when the view stops being visible or the window loses focus, and
 * start replaces any existing player, so at most one player is in the container.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class VideoChannelDownLoadView extends LinearLayout {

    /**
     * Computed once in initView and never recomputed afterwards; both width and height are in
     * pixels.
     */
    private int width;//图片宽
    private int height;

    private ImageView coverImage;
    private FirstNameImageView avatarView, badgeAvatar;
    public RelativeLayout infoLayout;
    private TextView contentView;
    public AdvertFrameLayout advertLayout;
    private FrameLayout playerContainer, overlayLayout;
    public TreasureListEntity treasureEntity;
    public AbstractPlayer player;

    public VideoChannelDownLoadView(Context context) {
        super(context);
        initView();
    }

    public VideoChannelDownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.ymt_video_channel_download_item, this);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.frame_advert_download);
        coverImage = (ImageView) findViewById(R.id.iv_cover_image);
        avatarView = (FirstNameImageView) findViewById(R.id.iv_avatar);
        badgeAvatar = (FirstNameImageView) findViewById(R.id.iv_badge_avatar);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_info);
        contentView = (TextView) findViewById(R.id.tv_content);
        int screenWidth = DisplayUtil.getScreenWidth();
        int padding = getResources().getDimensionPixelSize(R.dimen.px_32);
        // For example, with a 1080 px screen and px_32 at 32 px, width is (1080 - 32) / 2 = 524
        // and height is 524 * 495 / 351 = 738, since integer division drops the remainder.
        width = (screenWidth - padding) / 2;
        height = width * 495 / 351;
        overlayLayout = (FrameLayout) findViewById(R.id.frame_overlay);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, whether on this view or on an ancestor, releases the
        // player. Exceptions are logged and swallowed so that a visibility change cannot crash the
        // screen.
        if (visibility != View.VISIBLE && player != null) {
            try {
                releaseVideo();
            } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/mass/user_auth/view/VideoChannelDownLoadView");
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus loss fully destroys the player rather than pausing it, so start must be called
        // again to resume playback.
        if (!hasWindowFocus) {
            if (player != null) {
                releaseVideo();
            }
        }
    }

    /**
     * The order is hide, pause, detach, destroy, then clear the field, so repeated calls do
     * nothing and start later builds a fresh player.
     */
    public void releaseVideo() {
        if (player != null) {
            player.setVisibility(View.GONE);
            player.pause();
            playerContainer.removeView(player);
            player.onDestroy();
            player = null;
        }
    }

    /**
     * Relies on width and height from initView. entity must be non-null, since its fields are read
     * without checks.
     */
    public void setUpView(final TreasureListEntity entity) {
        this.treasureEntity = entity;
        advertLayout.setData(entity, 1001);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        params.width = width;
        params.height = height;
        // The placeholder is set before the image load starts, so a reused view does not keep
        // showing an earlier cover.
        coverImage.setImageResource(R.drawable.rect_corner_bg_f5f5f5);
        coverImage.setLayoutParams(params);


        params = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        playerContainer.setLayoutParams(params);


        // The first video's preview is preferred, and the image list is used only when there is no
        // video. A video with an empty pre_url therefore leaves the placeholder even if images
        // exist.
        if (entity.video != null && entity.video.size() > 0) {
            if (!TextUtils.isEmpty(entity.video.get(0).getPre_url())) {
                String imageUrl = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), width, height);
                ImageLoadManager.loadImage(getContext(), imageUrl, coverImage);
            }
        } else {
            if (entity.img != null && entity.img.size() > 0 && !TextUtils.isEmpty(entity.img.get(0))) {
                String imageUrl = PicUtil.PicUrlParse(entity.img.get(0), width, height);
                ImageLoadManager.loadImage(getContext(), imageUrl, coverImage);
            }
        }

        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(entity.content);
        } else {
            contentView.setText("");
        }
        // avatar_url takes priority, nick_name is the fallback, and if both are empty the avatar
        // keeps whatever it showed before.
        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
        } else if (!TextUtils.isEmpty(entity.nick_name)) {
            avatarView.setFirstName(entity.nick_name);
        }
        // The avatar and badge top margins are both derived from the card height, placing them
        // relative to the bottom edge of the cover.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.px_22);
        int marginTop = height - getResources().getDimensionPixelSize(R.dimen.px_30);
        lp.setMargins(marginLeft, marginTop, 0, 0);
        avatarView.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) badgeAvatar.getLayoutParams();
        marginLeft = getResources().getDimensionPixelSize(R.dimen.px_20);
        marginTop = height - getResources().getDimensionPixelSize(R.dimen.px_32);
        lp.setMargins(marginLeft, marginTop, 0, 0);
        badgeAvatar.setLayoutParams(lp);

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoChannelDownLoadView$1");
                //add double click
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (entity != null && !TextUtils.isEmpty(entity.customer_id)) {
                    // customer_id must be numeric, because Long.parseLong throws
                    // NumberFormatException on any other text.
                    PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getPageName(), entity.dynamic_id, "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The whole card is clickable only when target_url is set. Otherwise the listener is
        // cleared, so a reused view cannot keep an earlier entity's target.
        if (!TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoChannelDownLoadView$2");
                    StatServiceUtil.trackEvent("video_channel", "function", "download_card");
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setOnClickListener(null);
        }
    }


    /**
     * Any existing player is destroyed without being paused first, unlike releaseVideo. A new one
     * is created only when the entity stored by setUpView has at least one video, so calling start
     * before setUpView does nothing.
     */
    public void start() {
        if (player != null) {
            playerContainer.removeView(player);
            player.onDestroy();
            player = null;
        }
        if (treasureEntity != null && treasureEntity.video != null && treasureEntity.video.size() != 0) {
            player = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());
            player.setVisibility(VISIBLE);
            // The player is fully configured with the first video's URL, a preview scaled to the
            // card size, looping, muting, a hidden pause icon and autoplay, before it is added to
            // the container and started.
            player.setVideoURI(Uri.parse(treasureEntity.video.get(0).getV_url()));
            player.setPreSrc(PicUtil.PicUrl4Scale(treasureEntity.video.get(0).getPre_url(), width, height));
            player.setIsCirclePlay(true);
            player.setSilencePattern(true);
            player.hidePauseIcon(true);
            player.setAutoPlay(true);
            playerContainer.addView(player);
            player.start();
        }
    }
}
