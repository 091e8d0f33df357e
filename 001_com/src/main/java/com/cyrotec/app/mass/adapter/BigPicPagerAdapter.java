/*
 * Pages through a prebuilt list of ZoomImageView pages, loading a page's image only when that page
 * becomes the primary page, and returns the tapped page's index to the caller. Each position has a
 * fixed page view: instantiateItem adds the list's view and returns that view as its own key, so
 * isViewFromObject compares by identity. setPrimaryItem uses one shared progress bar for all loads
 * and, when the primary page changes, resets the previous page's view.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.view.ZoomImageView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.ArrayList;

public class BigPicPagerAdapter extends PagerAdapter {

    private ArrayList<ZoomImageView> list;
    Context mContext;
    /**
     * Holds URLs indexed by page position. It must be at least as long as list, because getCount
     * uses list while setPrimaryItem indexes this array.
     */
    private String[] picUrllist;
    int picW;
    int picH;
    View progress_bar;
    /**
     * A value of -1 means there is no page yet; these fields track the previous and the current
     * primary page.
     */
    private int last_position = -1;
    private int currPosition = -1;

    public BigPicPagerAdapter(Activity mContext, ArrayList<ZoomImageView> list, String[] picUrllist) {
        this.mContext = mContext;
        this.list = list;
        this.picUrllist = picUrllist;

        picW = DisplayUtil.getScreenWidth();
        picH = DisplayUtil.getScreenHeight();
        // Looked up in the hosting activity's layout, so the activity's content view must be set
        // before this adapter is built.
        progress_bar = mContext.findViewById(R.id.progress_bar);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the ZoomImageView stays in list and is added again when the page
        // comes back.
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ZoomImageView imgView = list.get(position);
        container.addView(imgView);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                LogUtil.log("触发点击事件");
                Intent intent = new Intent();
                // Returns the tapped page index under "pic_postion", with RESULT_OK as the
                // result code.
                intent.putExtra("pic_postion", position);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            }
        });
        return imgView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly for the same page, so repeated calls return before any
        // loading or reset work.
        if (currPosition == position) {
            return;
        }
        // A page that already has a drawable is not reloaded, so each image is fetched once while
        // its view keeps it.
        if (((ImageView) object).getDrawable() == null) {
            String uri = "";
            // Local file URIs are used unchanged; any other URL is rewritten by PicUtil using the
            // screen width and height.
            if (picUrllist[position].startsWith("file://")) {
                uri = picUrllist[position];
            } else {
                uri = PicUtil.PicUrlParse(picUrllist[position], picW, picH);
            }

            ImageLoader.getInstance().displayImage(uri, (ImageView) object, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progress_bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_bar.setVisibility(View.GONE);
                    // The failure drawable goes on the background and leaves the image drawable
                    // null, so a later visit to this page tries to load again.
                    view.setBackgroundResource(R.drawable.default_img_load_failed);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_bar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress_bar.setVisibility(View.GONE);
                }
            });
        }
        last_position = currPosition;
        currPosition = position;
        // E.g. moving from page 2 to page 3 sets last_position to 2 and currPosition to 3, then
        // resets page 2's view.
        if (last_position != -1 && last_position != currPosition) {
            list.get(last_position).resetView();
        }

    }
}
