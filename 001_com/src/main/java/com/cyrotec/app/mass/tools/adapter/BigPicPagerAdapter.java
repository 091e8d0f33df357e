/*
 * Backs a ViewPager of zoomable pictures, with one prebuilt ZoomImageView per page and picEntities
 * supplying the URLs for the same index. Pages are added and removed by position, and each page's
 * view also serves as its key object. When a page becomes primary, setPrimaryItem chooses a URL,
 * loads it with ImageLoader while toggling the activity's progress view, and resets the zoom of
 * the page that was primary before. Tapping a page ends the activity and returns that page's index
 * as the result.
 */
package com.cyrotec.app.mass.tools.adapter;

import com.cyrotec.app.mass.tools.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ZoomImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览适配器
 */
public class BigPicPagerAdapter extends PagerAdapter {

    /**
     * Both lists are indexed by page position, so picEntities needs an entry for every view here;
     * getCount uses only this list.
     */
    private ArrayList<ZoomImageView> zoomImageViews;
    private Context context;
    private List<BigPicEntity> picEntities;
    /**
     * 屏幕宽高
     */
    int screenWidth, screenHeight;
    /**
     * 前一项、当前项位置
     */
    private int previousPosition = -1, currentPosition = -1;
    private View loadingView;

    public BigPicPagerAdapter(Activity activity, ArrayList<ZoomImageView> zoomImageViews, List<BigPicEntity> picEntities) {
        this.context = activity;
        this.zoomImageViews = zoomImageViews;
        this.screenWidth = DisplayUtil.getScreenWidth();
        this.screenHeight = DisplayUtil.getVisibleContentHeight(activity);
        this.picEntities = picEntities;
        // Looked up in the activity's layout, not in the pager, so every page's image load shows
        // and hides this one progress view.
        this.loadingView = activity.findViewById(R.id.progress_loading);
    }

    /**
     * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
     */
    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Removes the list's view for this position, which is the same instance instantiateItem
        // returned. Without this removal, adding the view again later would fail, because a view
        // can have only one parent.
        container.removeView(zoomImageViews.get(position));
    }

    @Override
    public int getCount() {
        return zoomImageViews.size();
    }

    /**
     * 添加并返回对应位置的ZoomImageView, 点击时结束页面并返回该位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Views are never created here; the same instance is re-added each time its page comes
        // back into range.
        ZoomImageView zoomImageView = zoomImageViews.get(position);
        container.addView(zoomImageView);
        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, hashCode() is the listener's own, so the
                // double-tap guard is keyed per page listener rather than per adapter.
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/adapter/BigPicPagerAdapter$1");
                //返回点击的图片位置
                Intent data = new Intent();
                // The result key is spelled "pic_postion", so the receiving screen must read that
                // exact key.
                data.putExtra("pic_postion", position);
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return zoomImageView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        ImageView imgView = (ImageView) object;
        // Loads when the view has no picture yet, or on every activation when origin_img_size is
        // positive, so a page can switch to origin_img_url once that file is in the disk cache.
        if (imgView.getDrawable() == null || picEntities.get(position).origin_img_size > 0) {
            String url;
            if (picEntities.get(position).img_url.startsWith("file://")) {//本地图片
                url = picEntities.get(position).img_url;
            } else {
                if (picEntities.get(position).origin_img_size <= 0) {
                    url = picEntities.get(position).img_url;
                } else {
                    File file = ImageLoader.getInstance().getDiskCache().get(picEntities.get(position).origin_img_url);
                    if (file != null && file.exists()) {
                        url = picEntities.get(position).origin_img_url;
                    } else {
                        url = picEntities.get(position).img_url;
                    }
                }

            }
            ImageLoader.getInstance().displayImage(url, imgView, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
        // setPrimaryItem fires repeatedly for the same page, so the previous page's zoom is reset
        // only when the position changes. Example: moving from 0 to 2 gives previous 0 and current
        // 2, and view 0 is reset; a repeat call for 2 gives 2 and 2, and nothing is reset.
        previousPosition = currentPosition;
        currentPosition = position;
        if (previousPosition != -1 && previousPosition != currentPosition) {
            zoomImageViews.get(previousPosition).resetView();
        }
    }

}
