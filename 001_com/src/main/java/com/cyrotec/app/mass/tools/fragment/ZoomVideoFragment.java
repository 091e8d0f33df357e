/*
 * Shows one video from the big_pic argument. Each onCreateView builds a new player that auto-plays
 * muted and does not loop, with a cover image and play button shown on top. A play-state listener
 * hides the cover and button once playback starts, and a completion listener shows them again.
 * Sound is turned on in onResume when visible, and in setUserVisibleHint(true), which also resumes
 * playback. A hidden page is rewound to 0 and paused.
 */
package com.cyrotec.app.mass.tools.fragment;

import com.cyrotec.app.mass.tools.R;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.media.video.player.OnVideoPlayListener;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * @description 查看视频的fragment
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-查看视频子页面", pageSubtitle = "")
public class ZoomVideoFragment extends ZoomViewFragment {
    /**
     * Read from the big_pic argument in onCreate; initView allows it to be null.
     */
    BigPicEntity picEntity;
    private AbstractPlayer player;
    private ImageView coverImage;
    private ImageView playButton;
    private View controlsView;

    /**
     * Called from every onCreateView, so each new view gets its own player added to fl_parent.
     */
    private void initView(View view) {
        Log.e("zs","initView");
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_parent);
        player = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());
        frameLayout.addView(player);
        player.setAutoPlay(true);
        player.setIsCirclePlay(false);
        player.hidePauseIcon(true);
        // Starts muted; sound is turned on only when the page is resumed while visible or becomes
        // visible.
        player.setMute(true);
        coverImage = (ImageView) view.findViewById(R.id.iv_cover);
        playButton = (ImageView) view.findViewById(R.id.iv_video_play);
        controlsView = view.findViewById(R.id.rl_controls);

        // The cover is requested even with no entity, in which case a null URL is passed.
        ImageLoader.getInstance().displayImage(null != picEntity ? picEntity.img_url : null, coverImage);
        // Playback starts only for a non-empty video_url; otherwise the player stays idle and the
        // cover and play button stay visible.
        if (null != picEntity && !TextUtils.isEmpty(picEntity.video_url)) {
            Uri uri = Uri.parse(picEntity.video_url);
            player.setVideoURI(uri);
            player.start();
        }

        player.setOnPlayStateChangedListener(new OnVideoPlayListener() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStart() {
                playButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                if (!getUserVisibleHint()) {
                    player.seek(0);
                    player.pause();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
            }
        });
        bindTargetView(controlsView);
        // The play button toggles play through onClickPlay.
        playButton.setOnClickListener(v -> {
            onPlayButtonClicked(v);
        });

        // One-shot listener: it removes itself first so it runs only before the first draw. It
        // copies the cover's measured width to the play button and fixes the cover's height at its
        // measured value, and returning true lets that draw go ahead.
        coverImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                coverImage.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = coverImage.getMeasuredWidth();
                int height = coverImage.getMeasuredHeight();
                playButton.getLayoutParams().width = width;
                coverImage.getLayoutParams().height = height;
                return true;
            }
        });
    }

    private void onPlayButtonClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        player.onClickPlay();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments exist; a fragment created without them fails here.
        picEntity = getArguments().getParcelable("big_pic");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflated with no parent, so the layout's root size parameters are not taken from a
        // container.
        View view = inflater.inflate(R.layout.fragment_video_v1, null);
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player but keeps the reference.
        if (null != player) {
            player.onDestroy();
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
        // Resume only turns sound on for a visible page; playback itself is not restarted here.
        if (player != null && getUserVisibleHint()) {
            player.setMute(false);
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
        // Becoming visible turns sound on and resumes playback; being hidden rewinds to 0 and
        // pauses, so the video plays from the start when the page is shown again.
        super.setUserVisibleHint(isVisibleToUser);
        if (null != player) {
            if (isVisibleToUser) {
                player.setMute(false);
                player.resume();
            } else {
                player.seek(0);
                player.pause();
            }
        }
    }
}
