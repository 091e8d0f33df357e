/*
 * Image load callbacks for the navigation pager that drive the adapter's progress bar. The bar is
 * shown when a load starts and hidden on completion, failure or cancellation; a failure also sets
 * a load-failed background on the target view.
 */
package com.cyrotec.app.mass.news.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.util.LogUtil;

class NavigationImagePagerAdapter$2 implements ImageLoadingListener {
    final NavigationImagePagerAdapter adapter;

    NavigationImagePagerAdapter$2(NavigationImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        LogUtil.s("progress_bar-----VISIBLE");
        adapter.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        // Every end state hides the bar. One bar is shared by all pages, so the most recent start
        // or end event decides whether it shows.
        adapter.progressBar.setVisibility(View.GONE);
        view.setBackgroundResource(R.drawable.default_img_load_failed);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        LogUtil.s("progress_bar-----GONE");
        adapter.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        adapter.progressBar.setVisibility(View.GONE);
    }
}
