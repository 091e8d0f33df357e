/*
 * Shows a video page for the BigPicEntity passed in the "big_pic" argument: onCreate reads that
 * entity, and onCreateView inflates the layout and has initViews wire up its views. The preview
 * picture is shown before playback starts. ZoomVideoFragment$1, $2 and $3 handle the end of
 * playback, the tap that starts it and a one-time size copy before the first draw. Those classes
 * read videoView, previewImage, playButton and bigPic directly, so these fields stay
 * package-visible and must be set before any of them runs.
 */
package com.cyrotec.app.mass.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.BigPicEntity;

public class ZoomVideoFragment extends ZoomViewFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    VideoView videoView;
    ImageView previewImage;
    ImageView playButton;
    BigPicEntity bigPic;

    private View container;

    private MediaController mediaController;
    private MediaPlayer mediaPlayer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1801, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Requires arguments holding "big_pic"; initViews reads bigPic.img_url, so a missing
        // entity fails there.
        bigPic = (BigPicEntity) getArguments().getParcelable("big_pic");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1802,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // With a null parent, the layout_ attributes of the layout's root are not applied against
        // the container.
        View rootView = inflater.inflate(R.layout.fragment_zoomvideo, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 1803, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        videoView = (VideoView) rootView.findViewById(R.id.vv);
        previewImage = (ImageView) rootView.findViewById(R.id.iv_preview);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        container = rootView.findViewById(R.id.view_container);
        ImageLoader.getInstance().displayImage(bigPic.img_url, previewImage);
        // The whole view_container is given to setZoomTarget, so zooming moves the video and its
        // overlays together.
        setZoomTarget(container);
        videoView.setMediaController(new MediaController(getContext()));
        videoView.setOnCompletionListener(new ZoomVideoFragment$1(this));
        playButton.setOnClickListener(new ZoomVideoFragment$2(this));

        // The size copy has to wait for measurement, which has not happened yet at this point.
        previewImage.getViewTreeObserver().addOnPreDrawListener(new ZoomVideoFragment$3(this));
    }
}
