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
 * Image page of the tools' zoom viewer: shows bigPicEntity's picture, the original when it is
 * already in the disk cache, and makes it the zoom target.
 */
public class ZoomImageFragment extends ZoomViewFragment {

    ImageView bgImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoomimage, null);
        bgImage = (ImageView) view.findViewById(R.id.iv_bg);
        String path = bigPicEntity.img_url;
        if (bigPicEntity.origin_img_size > 0 && bigPicEntity.origin_img_url != null) {
            File original = ImageLoader.getInstance().getDiskCache().get(bigPicEntity.origin_img_url);
            if (original != null && original.exists()) {
                path = bigPicEntity.origin_img_url;
            }
        }
        ImageLoader.getInstance().displayImage(path, bgImage);
        bindTargetView(bgImage);
        return view;
    }
}
