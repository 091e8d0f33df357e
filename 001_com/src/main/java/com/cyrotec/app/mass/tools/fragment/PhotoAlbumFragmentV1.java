/*
 * Shows one media item from a VideoPicUploadEntity passed in the fragment arguments: a video with
 * a preview poster when the entity has a video URL, otherwise a full image in a zoomable view.
 * onCreate reads the arguments and onCreateView reuses one cached root view, running initView on
 * each call to rebuild the player or start the image load. The player then follows the lifecycle
 * and the visibility hint: it resumes when visible, and it is rewound to 0 and paused when hidden.
 * Tapping the image asks the host activity to toggle its content.
 */
package com.cyrotec.app.mass.tools.fragment;

import com.cyrotec.app.mass.tools.R;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.tools.activity.CommonPhotoAlbumActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ZoomImageView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

/**
 * @description 单个视频播放，图片播放等
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-相册", pageSubtitle = "")
public class PhotoAlbumFragmentV1 extends YmtPluginFragment {
    /**
     * Argument keys shared by both newInstance overloads and onCreate; a key changed on one side
     * only is no longer found on the other.
     */
    private static final String VIDEO_KEY = "video";
    private static final String FROM_PAGE_KEY = "from_page";
    private static final String AUTO_PLAY_KEY = "isAutoPlay";
    private static final String CIRCLE_PLAY_KEY = "isCirclePlay";


    /**
     * Read from the arguments in onCreate and dereferenced in initView, so the fragment has to be
     * built through newInstance.
     */
    private VideoPicUploadEntity entity;
    private View rootView;
    private ProgressBar progressBar;
    private ZoomImageView zoomImageView;
    private String fromPage;
    private boolean autoPlay;
    private boolean circlePlay;
    /**
     * The player is added here in initView and removed from here in onDestroy.
     */
    FrameLayout playerContainer;//播放器的容器
    @Nullable
    private AbstractPlayer player;//播放器
    private boolean pageVisible = true;

    /**
     * This and the two callbacks below run when the image loads in initView finish; each only
     * hides the loading spinner and ignores the bitmap.
     */
    private void onPreviewLoaded(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }


    private void onOriginPreviewLoaded(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }

    private void onCoverLoaded(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Starts playback once the media is prepared; an OutOfMemoryError is logged and the host
     * activity is finished instead of letting the error escape.
     */
    private void onPlayerPrepared(MediaPlayer mediaPlayer) {
        try {
            player.start();
        } catch (OutOfMemoryError e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/fragment/PhotoAlbumFragmentV1");
            getAttachActivity().finish();
        }
    }

    /**
     * Clicks on the video toggle play through onClickPlay, between the instrumentation enter and
     * exit calls.
     */
    private void onPlayerClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (player != null) {
            player.onClickPlay();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs on every onCreateView because the root view is reused, so views are looked up again and
     * any player is rebuilt each time.
     */
    private void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.zoomImageView);
        playerContainer = (FrameLayout) view.findViewById(R.id.fl_player_container);
        // A non-empty v_url selects the video branch: the spinner hides at once because the player
        // shows its own poster, and pre_url, when present, is also drawn into the zoom view.
        if (!TextUtils.isEmpty(entity.getV_url())) {
            progressBar.setVisibility(View.GONE);//不显示progress
            if (!TextUtils.isEmpty(entity.getPre_url())) {

                ImageLoadManager.loadImage(this, entity.getPre_url(), zoomImageView).onCompleted(bitmap -> {
                    onPreviewLoaded(bitmap);
                });
            }
            // A player left from an earlier onCreateView is paused, detached and destroyed first,
            // so the container holds only one player.
            if (null != player) {
                player.pause();
                playerContainer.removeView(player);
                player.onDestroy();
            }
            player = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());
            player.setVisibility(View.VISIBLE);
            // The poster URL is pre_url scaled to the screen width and height.
            player.setPreSrc(PicUtil.PicUrl4Scale(entity.getPre_url(), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()));
            player.setVideoURI(Uri.parse(entity.getV_url()));
            player.setIsCirclePlay(circlePlay);
            // Auto-play needs both the autoPlay argument and current visibility; a fragment
            // created while hidden waits for setUserVisibleHint(true) to resume.
            player.setAutoPlay(autoPlay ? getUserVisibleHint() : false);
            playerContainer.addView(player);

            player.setOnPreparedListener(mediaPlayer -> {
                onPlayerPrepared(mediaPlayer);
            });
            player.setOnClickListener(v -> {
                onPlayerClicked(v);
            });
        } else {
            // Image branch: any leftover player is paused but not destroyed, and the spinner stays
            // until the original image finishes loading, from pre_url or from p_url when pre_url
            // is empty.
            if (null != player) {
                player.pause();
            }
            if (!TextUtils.isEmpty(entity.getPre_url())) {
                ImageLoadManager.loadOrignImage(this, entity.getPre_url(), zoomImageView).onCompleted(bitmap -> {
                    onOriginPreviewLoaded(bitmap);
                });
            } else {
                ImageLoadManager.loadOrignImage(this, entity.getP_url(), zoomImageView).onCompleted(bitmap -> {
                    onCoverLoaded(bitmap);
                });
            }
        }
        zoomImageView.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // A fast repeat tap returns before the
                                                 // instrumentation enter call, so no exit call is
                                                 // needed on that path.
                                                 if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                                     return;
                                                 }
                                                 NBSActionInstrumentation.onClickEventEnter(v);
                                                 LocalLog.log(v, "com/cyrotec/app/mass/tools/fragment/PhotoAlbumFragmentV1$1");
                                                 // Only a CommonPhotoAlbumActivity host reacts to the
                                                 // tap; other hosts ignore it.
                                                 if (getAttachActivity() != null && getAttachActivity() instanceof CommonPhotoAlbumActivity) {
                                                     ((CommonPhotoAlbumActivity) getAttachActivity()).toggleContent();
                                                 }
                                                 NBSActionInstrumentation.onClickEventExit();
                                             }
                                         }
        );

    }

    /**
     * With only the entity, onCreate falls back to autoPlay and circlePlay true and fromPage null.
     */
    public static PhotoAlbumFragmentV1 newInstance(VideoPicUploadEntity videoEntity) {
        Bundle args = new Bundle();
        args.putParcelable(VIDEO_KEY, videoEntity);
        PhotoAlbumFragmentV1 videoFragment = new PhotoAlbumFragmentV1();
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * Stores every value that onCreate reads back under the matching key.
     */
    public static PhotoAlbumFragmentV1 newInstance(VideoPicUploadEntity videoEntity, String fromPage, boolean isAutoPlay, boolean isCirclePlay) {
        Bundle args = new Bundle();
        args.putParcelable(VIDEO_KEY, videoEntity);
        args.putString(FROM_PAGE_KEY, fromPage);
        args.putBoolean(AUTO_PLAY_KEY, isAutoPlay);
        args.putBoolean(CIRCLE_PLAY_KEY, isCirclePlay);
        PhotoAlbumFragmentV1 videoFragment = new PhotoAlbumFragmentV1();
        videoFragment.setArguments(args);
        return videoFragment;
    }


    /**
     * Current position from the player, or 0 for an image item or after onDestroy.
     */
    public long getCurrentPlayTime() {
        if (player != null) {
            return player.getCurrentDuration();
        }
        return 0;
    }

    /**
     * Total length from the player, or 0 when there is none.
     */
    public long getTotalDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entity = getArguments().getParcelable(VIDEO_KEY);
            fromPage = getArguments().getString(FROM_PAGE_KEY);
            // Missing booleans default to true, so auto-play and looping are on unless turned off
            // explicitly.
            autoPlay = getArguments().getBoolean(AUTO_PLAY_KEY, true);
            circlePlay = getArguments().getBoolean(CIRCLE_PLAY_KEY, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The first call inflates the view. Later calls detach the cached view from its old
        // parent, since a view with a parent cannot be added to another one.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_v1_photo_album, container, false);
        } else {
            if (null != rootView.getParent()) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        initView(rootView);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides, pauses, detaches and releases the player, then clears it so that later visibility
        // calls and getters see null.
        if (null != player) {
            player.setVisibility(View.GONE);
            player.pause();
            playerContainer.removeView(player);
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
            // On resume a visible page continues playing, and a hidden page is rewound to 0 and
            // paused.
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
