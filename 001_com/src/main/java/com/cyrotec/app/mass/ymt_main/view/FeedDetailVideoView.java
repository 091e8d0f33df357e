package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.media.video.player.VideoPlayerFactory;

/**
 * One video page of the feed detail list: the cover image until playback starts, and the player
 * above it. FeedDetailAdapter starts the attached page and pauses the one it leaves.
 */
public class FeedDetailVideoView extends FrameLayout {
    private final ImageView coverView;
    @Nullable
    private AbstractPlayer player;
    @Nullable
    private String videoUrl;

    public FeedDetailVideoView(Context context) {
        this(context, null);
    }

    public FeedDetailVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void initByData(SupplyItemInSupplyListEntity entity, ImageUrlEntity media, int fileType) {
        videoUrl = media.v_url;
        ImageLoadManager.loadImage(getContext(), media.pre_url, coverView);
        if (player != null) {
            player.stop();
            removeView(player);
            player = null;
        }
    }

    public void startPlayer() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (player == null) {
            player = VideoPlayerFactory.createVideoPlayer(getContext());
            player.setIsCirclePlay(true);
            player.setSource(videoUrl);
            addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            player.prepare();
            player.start();
        } else {
            player.resume();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }
}
