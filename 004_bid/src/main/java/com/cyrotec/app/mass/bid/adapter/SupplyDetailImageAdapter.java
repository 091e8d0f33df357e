/*
 * Backs a list of preview cells, one per PicturePreview, each showing a thumbnail and, for video
 * entries, a play icon. getView binds a cell: it attaches a PictureClickListener, sets a loading
 * placeholder and asks the shared ImageLoader for a square thumbnail. An ImageLoadingCallback
 * paints that thumbnail once it confirms the cell still shows the entry. The click path comes back
 * to playVideo, which plays a cached local file, waits for a caching download, or streams the URL.
 * The list is held by reference, not copied.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.VideoCacheManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 供求图片预览adapter
 */
public class SupplyDetailImageAdapter extends BaseAdapter {
    /**
     * Used by the click listeners to build dialogs and launch the player; handleClick also casts
     * it to Activity.
     */
    Context context;
    /**
     * Shared with PictureClickListener, which scans it at click time. getCount reports 0 when it
     * is null, and getView indexes it directly.
     */
    ArrayList<PicturePreview> pictures;
    /**
     * Holds the holder of the cell bound last; getView reassigns it on every call.
     */
    private ViewHolder viewHolder;
    private DisplayImageOptions imageOptions;
    /**
     * Same settings as imageOptions; getView picks between the two by hasVideo.
     */
    private DisplayImageOptions videoOptions;
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int viewPagerHeight = BidApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.commodity_detail_viewpager_hight);
    /**
     * Sent as the source in the image-click and video-play tracking events.
     */
    String source;
    private VideoCacheManager videoCacheManager = VideoCacheManager.getInstance();

    public SupplyDetailImageAdapter(Context context, ArrayList<PicturePreview> pictures, String source) {
        this.context = context;
        this.pictures = pictures;
        this.source = source;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        videoOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return pictures != null && position >= 0 && position < pictures.size() ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicturePreview preview = pictures.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supply_detail_image, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_preview);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_preview_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call so a recycled row opens its own picture
        viewHolder.imageView.setOnClickListener(new PictureClickListener(this,preview,position));

        if (preview.hasVideo()) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }


        // The placeholder also replaces a recycled cell's old bitmap until the new result arrives.
        if (preview.hasVideo()) {
            viewHolder.imageView.setImageResource(R.drawable.img_vpreview_loading);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.default_img_loading);
        }
        DisplayImageOptions options = preview.hasVideo() ? videoOptions : imageOptions;
        final ImageView imageView = viewHolder.imageView;
        String url = pictures.get(position).getImageUrl();
        // Asks for a px_100 by px_100 thumbnail, both in the URL built by PicUtil.PicUrlParse and
        // as the decode size. loadImage does not bind to the view, so the callback does the
        // painting.
        ImageLoader.getInstance().loadImage(PicUtil.PicUrlParse(url, BidApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100), BidApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100)),
                new ImageSize(BidApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100), BidApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100)), options, new ImageLoadingCallback(this,imageView,preview));

        return convertView;
    }


    private class ViewHolder {
        public ImageView imageView;
        public ImageView iconView;
    }

    /**
     * Logs the play event, then picks a source. An existing cached file plays locally with mode
     * "3". A cache entry whose file is gone streams the URL with mode "2" and the cover image. A
     * URL still being cached shows a toast and waits for the cache; any other URL streams with
     * mode "2".
     */
    final void playVideo(PicturePreview preview){
        String url = preview.getVideoUrl();
        String imgUrl = preview.getImageUrl();
        StatServiceUtil.trackEventV43WithSrcDest("video_play_supply",source,url);

        File file = videoCacheManager.getCachedVideoLocalFile(url);
        if(file != null){
            String filePath = file.getAbsolutePath();
            if(file.exists()){
                PluginWorkHelper.goVideoPlayerActivity(context, filePath, "3", null, "");

            }else{
                PluginWorkHelper.goVideoPlayerActivity(context, url, "2", imgUrl, "");
            }
        }else{
            if(videoCacheManager.isVideoFileToCache(url)){
                ToastUtil.show(BidApp.getInstance().getString(R.string.video_caching));
                videoCacheManager.waitVideoCacheFinished(context, url, imgUrl);
            }else{
                PluginWorkHelper.goVideoPlayerActivity(context, url, "2", imgUrl, "");
            }
        }
    }

    /**
     * One cell's data. Both URLs default to empty, and hasVideo decides the icon, placeholder,
     * failure drawable, rotation and click action.
     */
    public static class PicturePreview {
        private String imageUrl = "";
        private String videoUrl = "";

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public boolean hasVideo(){
            // A null set through setVideoUrl also reads as no video.
            return !TextUtils.isEmpty(videoUrl);
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

}
