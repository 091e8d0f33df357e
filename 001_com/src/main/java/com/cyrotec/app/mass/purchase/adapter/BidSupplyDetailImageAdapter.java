/*
 * Grid adapter for the pictures and videos of a supply detail; each item is a PicturePreview, and
 * a non-empty video URL marks it as a video. getView shows a loading placeholder and a play icon,
 * then asks the shared ImageLoader for a px_100 thumbnail that BidSupplyDetailImageAdapter$2 puts
 * into the cell. Taps go to BidSupplyDetailImageAdapter$1, which reads previews, context and
 * source from this adapter and calls back into playVideo. playVideo uses a cached local file if
 * one exists and waits on a pending cache download. Otherwise it streams the remote URL.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.VideoCacheManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;

public class BidSupplyDetailImageAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with the click handler, which filters it for picture URLs. If it is null, getCount
     * reports 0.
     */
    ArrayList<PicturePreview> previews;
    Context context;
    /**
     * Both option sets are built the same way: disk and memory cache, a 50 ms fade-in, RGB_565
     * bitmaps and exact scaling. getView picks one by whether the preview is a video.
     */
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions videoOptions;
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int imageSize = BaseYMTApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.commodity_detail_viewpager_hight);
    /**
     * Holder from the most recent getView call, kept in a field and overwritten on each call.
     */
    private ViewHolder holder;
    private VideoCacheManager videoCacheManager;
    /**
     * Analytics source sent with every picture-view and video-play event.
     */
    String source;

    public BidSupplyDetailImageAdapter(Context context, ArrayList<PicturePreview> previews, String source) {
        this.videoCacheManager = VideoCacheManager.getInstance();
        this.context = context;
        this.previews = previews;
        this.source = source;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        videoOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4284, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (previews == null)
            return 0;
        return previews.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4285, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // A null list or an out-of-range position returns null instead of throwing.
        if(previews != null && position >= 0 && position < previews.size()){
            return previews.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids do not follow items across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4286, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        final PicturePreview preview = previews.get(position);
        // A new row gets its holder and click listener. A reused row takes its holder from the
        // view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_grid_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.thumbnail.setOnClickListener(new BidSupplyDetailImageAdapter$1(this, preview, position));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The play icon shows only for videos. Both branches set it, so a reused row drops the
        // previous item's state.
        if (preview.hasVideo()) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        if (preview.hasVideo()) {
            // Placeholder that stays until the loader callback replaces it.
            holder.thumbnail.setImageResource(R.drawable.thumbnail_loading);
        } else {
            holder.thumbnail.setImageResource(R.drawable.loading);
        }

        DisplayImageOptions options = preview.hasVideo() ? videoOptions : imageOptions;

        ImageView thumbnail = holder.thumbnail;

        // PicUtil.PicUrlParse rewrites the URL for a px_100 square, and the requested decode size
        // is px_100 as well. The callback, not this call, sets the result on the captured
        // thumbnail.
        ImageLoader.getInstance().loadImage(PicUtil.PicUrlParse(previews.get(position).getUrl(), context.getResources().getDimensionPixelSize(R.dimen.px_100), context.getResources().getDimensionPixelSize(R.dimen.px_100)), new ImageSize(context.getResources().getDimensionPixelSize(R.dimen.px_100), context.getResources().getDimensionPixelSize(R.dimen.px_100)), options, new BidSupplyDetailImageAdapter$2(this, thumbnail, preview));
        return convertView;
    }

    /**
     * Package-private so the click handler and the dialog's continue button can call it. A cached
     * file that exists plays locally in mode "3". A cache entry whose file is gone streams the URL
     * in mode "2" with the cover. With no entry, a pending cache shows a toast and waits;
     * otherwise the URL streams.
     */
    final void playVideo(PicturePreview preview) {
        if (PatchProxy.proxy(new Object[]{preview}, this, changeQuickRedirect, false, 4287, new Class[]{PicturePreview.class}, Void.TYPE).isSupported) {
            return;
        }
        String videoUrl = preview.getVideoUrl();
        String coverUrl = preview.getUrl();
        // Logged before any branch, so each play attempt is counted once here.
        StatServiceUtil.trackEventSourceDest("video_play_supply", source, videoUrl);
        File localVideo = videoCacheManager.getCachedVideoLocalFile(videoUrl);
        if (localVideo != null) {
            String fileUrl = localVideo.getAbsolutePath();
            if (localVideo.exists()) {
                PluginWorkHelper.goVideoPlayerActivity(context, fileUrl, "3", null, "");
            } else {
                PluginWorkHelper.goVideoPlayerActivity(context, videoUrl, "2", coverUrl, "");
            }
        } else if (videoCacheManager.isVideoFileToCache(videoUrl)) {
            ToastUtil.show(context.getString(R.string.offline_video_caching));
            videoCacheManager.waitVideoCacheFinished(context, videoUrl, coverUrl);
        } else {
            PluginWorkHelper.goVideoPlayerActivity(context, videoUrl, "2", coverUrl, "");
        }
    }

    private class ViewHolder {
        public ImageView thumbnail;
        public ImageView playIcon;
    }

    public static class PicturePreview {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both URLs default to empty, so hasVideo stays false until setVideoUrl gets a non-empty
         * value.
         */
        private String url = "";
        private String videoUrl = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean hasVideo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4293, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // TextUtils.isEmpty also treats null as empty, so setVideoUrl(null) marks the preview
            // as a picture.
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
