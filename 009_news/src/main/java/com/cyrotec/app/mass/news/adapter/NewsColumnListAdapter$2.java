/*
 * Image load callbacks for news column rows. When a load starts or fails, the target view's
 * background is set to the default news picture; completion and cancellation leave the view as it
 * is.
 */
package com.cyrotec.app.mass.news.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.news.R;

class NewsColumnListAdapter$2 implements ImageLoadingListener {
    final NewsColumnListAdapter adapter;

    NewsColumnListAdapter$2(NewsColumnListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        view.setBackgroundResource(R.drawable.default_news_pic);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        view.setBackgroundResource(R.drawable.default_news_pic);
    }

    /**
     * The image loader places the loaded bitmap itself, so this callback adds nothing.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
