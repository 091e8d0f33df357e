package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

/**
 * One photo page of the feed detail list.
 */
public class FeedDetailPhotoView extends FrameLayout {
    private final ImageView photoView;

    public FeedDetailPhotoView(Context context) {
        this(context, null);
    }

    public FeedDetailPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(photoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void initByData(SupplyItemInSupplyListEntity entity, ImageUrlEntity media, int fileType) {
        String url = media.img != null ? media.img : media.pre_url;
        ImageLoadManager.loadImage(getContext(), url, photoView);
    }
}
