/*
 * BaseAdapter for a supply detail gallery that mixes still images and videos, each entry held in a
 * PicturePreview. getView binds a thumbnail through Universal Image Loader and shows a play icon
 * for video entries. It also attaches a click handler: videos go through a network check and then
 * playVideo, while images open the big-picture viewer with the image-only URL list. playVideo
 * prefers a cached local file, waits on a download already queued, or otherwise streams the remote
 * URL. Each holder's boundPreview lets the asynchronous image callbacks drop results for a row
 * that has since been rebound.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.VideoCacheManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.util.ArrayList;

public class SupplyDetailImageAdapter extends BaseAdapter {
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int itemHeight = (BaseYMTApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.commodity_detail_viewpager_hight));

    Context context;
    @Nullable
    private ViewHolder holder;
    /**
     * getCount and getItem treat a null list as empty.
     */
    ArrayList<PicturePreview> previews;
    String supplyId;
    private VideoCacheManager videoCacheManager;
    private DisplayImageOptions picOptions;
    private DisplayImageOptions videoPicOptions;

    /**
     * Both URLs default to "", so a new preview counts as an image until a non-empty video URL is
     * set.
     */
    public static class PicturePreview {
        private String imageUrl = "";
        private String videoUrl = "";

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so setVideoUrl(null) also makes the
         * entry an image.
         */
        public boolean isVideo() {
            return !TextUtils.isEmpty(videoUrl);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    final void playVideo(final PicturePreview preview) {
        final String videoUrl = preview.getVideoUrl();
        String imageUrl = preview.getImageUrl();
        StatServiceUtil.trackAction("video_play_supply", supplyId, videoUrl);
        // A non-null result can still name a file that is no longer on disk, which is why
        // existence is checked before local playback.
        File video = videoCacheManager.getCachedVideoLocalFile(videoUrl);
        if (video != null) { // 本地有缓存下来的视频文件
            final String videoPath = video.getAbsolutePath();
            if (video.exists()) {
                // Local playback passes "3" with the file path and no cover image. The streaming
                // calls below pass "2" with the remote URL and the image URL.
                PluginWorkHelper.goVideoPlayerActivity(context, videoPath,
                        "3", "", "");
            } else {
                PluginWorkHelper.goVideoPlayerActivity(context, videoUrl,
                        "2", imageUrl, "");
            }
        } else { // 本地没有缓存下来的视频文件
            if (videoCacheManager.isVideoFileToCache(videoUrl)) {// 已加入缓存列表
                // 等待下载中
                ToastUtil.show(context.getString(2131691893));
                // The video is already queued for caching, so this waits on that download instead
                // of opening a second stream of the same URL.
                videoCacheManager.waitVideoCacheFinished(context, videoUrl, imageUrl);
            } else {
                PluginWorkHelper.goVideoPlayerActivity(context, videoUrl,
                        "2", imageUrl, "");
            }
        }
    }

    public SupplyDetailImageAdapter(Context context, ArrayList<PicturePreview> previews, String supplyId) {
        super();
        this.context = context;
        this.previews = previews;
        this.supplyId = supplyId;
        videoCacheManager = VideoCacheManager.getInstance();
        // Both option sets cache in memory and on disk, fade in over 50 ms, decode as RGB_565 (2
        // bytes per pixel) and scale exactly. Only picOptions sets a failure drawable; video
        // failures are handled in the load listener.
        picOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(context.getResources().getDrawable(2131232150))
                .showImageOnFail(context.getResources().getDrawable(2131232149)).build();
        videoPicOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(context.getResources().getDrawable(2131233224)).build();
    }

    @Override
    public int getCount() {
        if(previews == null){
            return 0;
        }
        return previews.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null rather than throwing; for example, position 3 with
        // three previews gives null.
        if(previews == null || position < 0 || position >= previews.size()){
            return null;
        }
        return previews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The preview is fetched before the recycle check, so the bind below always uses the entry
        // at the current position.
        final PicturePreview preview = previews.get(position);
        // Only newly inflated rows get a holder, stored as the view tag, and a click listener;
        // recycled rows read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131493428, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image);
            holder.playIcon = (ImageView) convertView
                    .findViewById(R.id.width_20_height_20);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The guard returns before the instrumentation enter call, keeping enter and
                    // exit paired.
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/purchase/adapter/SupplyDetailImageAdapter$1");

                    if (preview.isVideo()) {
                        int netStatus = NetUtil.getNetType(context);
                        // Code 4 counts as Wi-Fi. On any other network a confirm dialog appears,
                        // where the negative button only dismisses it and the positive button
                        // plays the video.
                        if (netStatus != 4) { // 不是wifi环境
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getString(2131690395)).setMessage(context.getString(2131691052))
                                    .setNegativeButton(context.getString(2131690069), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).setPositiveButton(context.getString(2131690916), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    playVideo(preview);
                                }
                            }).create().show();
                        } else { // 是wifi环境
                            playVideo(preview);
                        }
                    } else {
                        StatServiceUtil.trackAction("image_supply", supplyId, preview.getImageUrl());

                        // Video entries are skipped, so the viewer receives only still-image URLs
                        // in gallery order.
                        ArrayList<String> urls = new ArrayList<>();
                        for (PicturePreview pPreview : previews) {
                            if (pPreview.isVideo()) {
                                continue;
                            }
                            urls.add(pPreview.getImageUrl());
                        }
                        // Subtracts the total number of video entries to map the gallery position
                        // into the image-only list. For example, with previews [video, image,
                        // image], tapping position 2 gives 2 - (3 - 2) = 1, the second image.
                        int position_clicked = position - (previews.size() - urls.size());
                        Activity activity = (Activity) context;
                        PluginWorkHelper.goBigPic(urls.toArray(new String[urls.size()]), position_clicked, "", "", true);

                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (preview.isVideo()) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // The placeholder is set synchronously, so a recycled view doesn't keep showing the
        // previous row's bitmap while the new one loads.
        if (preview.isVideo()) {
            holder.imageView.setImageResource(2131233224);
        } else {
            holder.imageView.setImageResource(2131232150);
        }
        DisplayImageOptions options = preview.isVideo() ? videoPicOptions : picOptions;
        final ImageView imageView = holder.imageView;
        // Records which preview this row now shows. The callbacks compare it by reference and drop
        // a result if the row was rebound while loading.
        final ViewHolder boundHolder = holder;
        boundHolder.boundPreview = preview;
        // Requests a square target of px_100 on each side, and the URL is passed through
        // PicUtil.PicUrlParse with the same dimensions.
        ImageSize mTargetSize = new ImageSize(context.getResources().getDimensionPixelSize(R.dimen.px_100), context.getResources().getDimensionPixelSize(R.dimen.px_100));
        ImageLoader.getInstance().loadImage(PicUtil.PicUrlParse(previews.get(position).getImageUrl(), context.getResources().getDimensionPixelSize(R.dimen.px_100), context.getResources().getDimensionPixelSize(R.dimen.px_100)),
                mTargetSize, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // This runs without the rebound check, since it only sets the scale type.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (boundHolder.boundPreview != preview) return;
                        if(preview.isVideo()){
                            imageView.setImageResource(2131233223);

                        }else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageResource(2131232149);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (boundHolder.boundPreview != preview) return;

                        if (preview.isVideo()) {
                            // Video thumbnails are rotated 90 degrees before display, while still
                            // images are shown as loaded.
                            imageView.setImageBitmap(BitmapUtil.adjustPhotoRotation(loadedImage, 90));
                        } else {
                            imageView.setImageBitmap(loadedImage);
                        }
                        // A null or zero-sized bitmap is replaced by the matching failure drawable
                        // after the bitmap has been set.
                        if (null == loadedImage || loadedImage.getHeight() == 0 || loadedImage.getWidth() == 0) {
                            if(preview.isVideo()) {
                                imageView.setImageResource(2131233223);
                            }else{
                                imageView.setImageResource(2131232149);
                            }
                                                }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        return convertView;
    }

    /**
     * boundPreview is written on every bind and read by the image callbacks to detect recycling.
     */
    private class ViewHolder {
        @Nullable
        public ImageView imageView;
        @Nullable
        public ImageView playIcon;
        public PicturePreview boundPreview;
    }
}
