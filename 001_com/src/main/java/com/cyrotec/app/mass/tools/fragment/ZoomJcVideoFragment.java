/*
 * Plays a looping, auto-playing video from the inherited bigPicEntity, building the player and its
 * content view once in onCreate instead of per view creation. onCreateView returns that same view
 * each time after detaching it from any earlier parent. The player pauses in onPause, and on
 * resume or a visibility change it resumes when visible or rewinds to 0 and pauses when hidden;
 * onDestroy releases it.
 */
package com.cyrotec.app.mass.tools.fragment;

import com.cyrotec.app.mass.tools.R;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.stat.annotation.PageInfo;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-视频播放", pageSubtitle = "")
public class ZoomJcVideoFragment extends ZoomViewFragment {
    @Nullable
    String videoUrl;
    @Nullable
    String imgUrl;
    /**
     * Inflated once with no parent in onCreate and handed back from every onCreateView call.
     */
    View contentView;
    @Nullable
    AbstractPlayer player;
    FrameLayout playerContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both URLs come from bigPicEntity, read after super.onCreate has run.
        videoUrl = bigPicEntity.video_url;
        imgUrl = bigPicEntity.img_url;
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jc_video_standard, null);
        playerContainer = (FrameLayout) contentView.findViewById(R.id.fl_player_container);
        // Creating the player in onCreate means it exists before any onCreateView and lives
        // through view re-creations until onDestroy.
        player = AbstractPlayer.VideoPlayerFactor.createPlayer(getActivity());
        player.hidePauseIcon(true);
        player.setIsCirclePlay(true);
        player.setAutoPlay(true);
        player.setPreSrc(imgUrl);
        player.setVideoURI(Uri.parse(videoUrl));
        player.start();
        playerContainer.addView(player);
        // The inflated content view is passed to bindTargetView after the player has been added to
        // it.
        bindTargetView(contentView);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The same view may still sit in a parent from an earlier onCreateView; it is removed so
        // it can be attached again.
        if (contentView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            viewGroup.removeView(contentView);
        }
        View view = contentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != player) {
            player.setVisibility(View.GONE);
            player.pause();
            // Checked because onDestroy can run without the container having been set.
            if (playerContainer != null) {
                playerContainer.removeView(player);
            }
            player.onDestroy();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (null != player) {
            // Same rule as setUserVisibleHint: resume if visible, otherwise rewind to 0 and pause.
            if (getUserVisibleHint()) {
                player.resume();
            } else {
                player.seek(0);
                player.pause();
            }
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host may call this before onCreate has built the player, so a null player returns
        // early.
        if (null == player) {
            return;
        }
        if (isVisibleToUser) {
            player.resume();
        } else {
            player.seek(0);
            player.pause();
        }

    }
}
