/*
 * Shows one preview entry, either as a video in a child player fragment or as a zoomable image.
 * The getInstance factories place the entry and options in the arguments, and onCreate reads them
 * back. onCreateView inflates the root view once, reuses it afterwards, and calls initView, which
 * chooses video or image depending on whether the entry has a video url. Visibility hints are
 * passed on to the child player, and onDestroy removes it.
 */
package com.cyrotec.app.plugin.common.fragment;

import com.cyrotec.app.plugin.common.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.media.video.player.AbsPlayerFragment;
import com.cyrotec.app.plugin.common.view.ZoomImageView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import javax.validation.constraints.NotNull;

@NBSInstrumented
@PageInfo(business = "base", owner = "example_owner", pageName = "工具-相册浏览页", pageSubtitle = "")
public class PhotoAlbumFragment extends YmtPluginFragment {
    private String videoUrlKey = "v_url";
    private String picUrlKey = "p_url";
    /**
     * Non-null only when the entry has a video url; initView creates it, and onDestroy destroys
     * and clears it.
     */
    @Nullable
    private AbsPlayerFragment videoFragment;
    private VideoPicPreviewEntity previewEntity;

    private static final String VIDEO = "video";
    private static final String FROM_PAGE = "from_page";
    private static final String IS_AUTO_PLAY = "isAutoPlay";
    private ProgressBar progressBar;
    private ZoomImageView zoomImageView;
    @Nullable
    private View rootView;
    private String fromPage;
    private boolean autoPlay;

    /**
     * Sets no FROM_PAGE or IS_AUTO_PLAY, so onCreate gets a null fromPage and an autoPlay of true.
     */
    public static PhotoAlbumFragment getInstance(VideoPicPreviewEntity photoUrl) {
        Bundle b = new Bundle();
        b.putParcelable(VIDEO, photoUrl);
        PhotoAlbumFragment cuf = new PhotoAlbumFragment();
        cuf.setArguments(b);
        return cuf;
    }

    public static PhotoAlbumFragment getInstance(VideoPicPreviewEntity photoUrl, String fromPage, boolean isAutoPlay) {
        Bundle b = new Bundle();
        b.putParcelable(VIDEO, photoUrl);
        b.putString(FROM_PAGE, fromPage);
        b.putBoolean(IS_AUTO_PLAY, isAutoPlay);
        PhotoAlbumFragment cuf = new PhotoAlbumFragment();
        cuf.setArguments(b);
        return cuf;
    }

    /**
     * Video takes priority: a non-empty v_url shows the player even if pre_url is also set. Only a
     * non-empty pre_url loads an image, and when both are empty the progress bar is left
     * untouched.
     */
    private void initView(@Nullable View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        zoomImageView = (ZoomImageView) rootView.findViewById(R.id.zoom_image_view);
        RelativeLayout videoContainer = (RelativeLayout) rootView.findViewById(R.id.video_container);
        if (!TextUtils.isEmpty(previewEntity.getV_url())) {
            // The progress bar is hidden at once in the video case, since this class waits for no
            // load here.
            progressBar.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            videoFragment = AbsPlayerFragment.VideoFragmentFactor.createVideoFragment();
            videoFragment.setArguments(AbsPlayerFragment.getBundle(previewEntity.getV_url(), previewEntity.getPre_url()));
            // replace swaps out any player already in the container, for example when onCreateView
            // runs again on a reused rootView.
            getChildFragmentManager().beginTransaction().replace(R.id.video_container, videoFragment).commit();
            // Passes on the current visibility at creation; setUserVisibleHint forwards any later
            // changes.
            videoFragment.setUserVisibleHint(getUserVisibleHint());


        } else {
            videoContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(previewEntity.getPre_url())) {
                // The progress bar stays visible until the image load reports completion; the
                // bitmap itself is ignored by hideProgress.
                ImageLoadManager.loadOrignImage(this, previewEntity.getPre_url(), zoomImageView).onCompleted(bitmap -> hideProgress(bitmap));
            }
        }
    }

    private void hideProgress(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }
    @Override
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener onFragmentVisibilityChangedListener) {
        // Any exception from the parent registration is logged and printed instead of being thrown
        // to the caller.
        try {
            super.addOnVisibilityChangedListener(onFragmentVisibilityChangedListener);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/fragment/PhotoAlbumFragment");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Needs arguments to be set, as both getInstance factories do. autoPlay falls back to true
        // when the key is missing.
        previewEntity = getArguments().getParcelable(VIDEO);
        fromPage = getArguments().getString(FROM_PAGE);
        autoPlay = getArguments().getBoolean(IS_AUTO_PLAY, true);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);

        // rootView is kept across view recreation. A view can have only one parent, so a reused
        // root is detached from its old parent before it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yg_fragment_photo_album, container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Runs on every onCreateView, so the video or image is set up again each time the view is
        // recreated.
        initView(rootView);
        View ryv = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return ryv;
    }

    private void makeData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Returns early when there is no player, so the image case needs no teardown here.
            if (videoFragment == null) return;
            videoFragment.onDestroy();
            // commitAllowingStateLoss avoids the exception a plain commit throws once state has
            // been saved, which can already be true during onDestroy. Any failure is caught and
            // logged.
            getChildFragmentManager().beginTransaction().remove(videoFragment).commitAllowingStateLoss();
            videoFragment = null;
            rootView = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/fragment/PhotoAlbumFragment");
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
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
        if (videoFragment != null) {
            videoFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
