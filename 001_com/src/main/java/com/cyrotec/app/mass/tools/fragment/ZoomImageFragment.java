package com.cyrotec.app.mass.tools.fragment;

import com.cyrotec.app.mass.tools.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Image page of MediaPreviewActivity: shows the entry's picture, or its original once that is in
 * the image loader's disk cache, and zooms and drags it through ZoomViewFragment.
 */
public class ZoomImageFragment extends ZoomViewFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoomimage, null);
        ImageView bgImage = (ImageView) view.findViewById(R.id.iv_bg);
        if (bigPicEntity != null && bigPicEntity.img_url != null) {
            String path = bigPicEntity.img_url;
            // A remote picture with a known original size shows the original when it is cached.
            if (!path.startsWith("file://") && bigPicEntity.origin_img_size > 0) {
                File file = ImageLoader.getInstance().getDiskCache().get(bigPicEntity.origin_img_url);
                if (file != null && file.exists()) {
                    path = bigPicEntity.origin_img_url;
                }
            }
            ImageLoader.getInstance().displayImage(path, bgImage);
        }
        bindTargetView(bgImage);
        return view;
    }
}
