/*
 * Feeds a detail-page gallery in which each entry is either a still image or a video with a
 * preview frame. getView binds a ViewHolder, shows a play icon for video entries, and loads a
 * thumbnail sized by the px_100 dimension through ImageLoader.loadImage, writing the result into
 * the ImageView from the listener itself. A boundPreview reference in the holder lets late
 * callbacks for a recycled row be dropped. Tapping a still opens BigPicActivity with only the
 * still URLs; tapping a video goes through playVideo, which picks a cached file, a stream or a
 * wait on a running download, after a confirmation dialog unless the network state is 4.
 */
package com.cyrotec.app.mass.adapter;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.activity.BigPicActivity;
import com.cyrotec.app.mass.activity.VideoPlayerActivity;
import com.cyrotec.app.mass.manager.VideoCacheManager;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class SupplyDetailImageAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<PicturePreview> picUrllist;
    private DisplayImageOptions options;
    private DisplayImageOptions previewOptions;
    String supplyId;
    /**
     * Reassigned on every getView call; the click and load callbacks use the final locals captured
     * per call, not this field.
     */
    private ViewHolder holder;
    private int picW = DisplayUtil.getScreenWidth();
    private int picH = YMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.commodity_detail_viewpager_hight);
    private VideoCacheManager videoCacheManager = VideoCacheManager.getInstance();

    public SupplyDetailImageAdapter(Context context, ArrayList<PicturePreview> lists, String supplyId) {
        this.mContext = context;
        this.picUrllist = lists;
        this.supplyId = supplyId;
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.default_img_loading)
                .showImageOnFail(R.drawable.default_img_load_failed)
                .build();
        // Same as options but with a video loading placeholder and no failure image; video
        // failures get their image from the listener instead.
        previewOptions = new DisplayImageOptions.Builder()
               .cacheOnDisc(true)
               .cacheInMemory(true)
               .displayer(new FadeInBitmapDisplayer(50))
               .bitmapConfig(Bitmap.Config.RGB_565)
               .imageScaleType(ImageScaleType.EXACTLY)
               .showImageOnLoading(R.drawable.img_vpreview_loading)
               .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads picUrllist without a check, is not
        // asked for rows.
        return picUrllist == null ? 0 : picUrllist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return picUrllist != null && position >= 0 && position < picUrllist.size() ? picUrllist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PicturePreview preview = picUrllist.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_supply_detail_image, null);
			holder = new ViewHolder();
			holder.previewImage = (ImageView) convertView.findViewById(R.id.iv_preview);
			holder.previewIcon = (ImageView) convertView.findViewById(R.id.iv_preview_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is rebuilt on each bind so that it closes over this row's preview and
		// position.
		holder.previewImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (preview.hasVideo()) {
					// Any network state other than 4 first asks the user to confirm; the negative
					// button only dismisses the dialog.
					if (NetUtil.getNetworkState(mContext) != 4) {
						new AlertDialog.Builder(mContext)
								.setTitle(YMTApp.getApp().getMutableString(R.string.hint_to_play_video))
								.setMessage(YMTApp.getApp().getMutableString(R.string.playing_video_reminder))
								.setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										playVideo(preview);
									}
								})
								.create()
								.show();
					} else {
						playVideo(preview);
					}
				} else {
					//统计图片
					StatServiceUtil.trackEventV43WithSrcDest("image_supply", supplyId, preview.getUrl());
					// BigPicActivity receives only still-image URLs, in list order.
					ArrayList<String> url = new ArrayList<>();
					for (PicturePreview item : picUrllist) {
						if (!item.hasVideo())
						    url.add(item.getUrl());
					}
					// Subtracts the total number of video entries from the position. For example,
					// [video, img, img] tapped at position 2 gives 2 - (3 - 2) = 1, the second
					// still.
					int newPos = position - (picUrllist.size() - url.size());
					((YMTFragmentActivity) mContext).startActivityForResult(
							BigPicActivity.getIntent2Me(
									mContext,
									url.toArray(new String[url.size()]),
									newPos, "", ""), 0x1);
				}
			}
		});
		// The play icon and the placeholder are set on every bind, so a recycled row does not keep
		// the previous item's icon or bitmap while loading.
		if (preview.hasVideo()) {
			holder.previewIcon.setVisibility(View.VISIBLE);
		} else {
			holder.previewIcon.setVisibility(View.GONE);
		}
		if (preview.hasVideo()) {
		    holder.previewImage.setImageResource(R.drawable.img_vpreview_loading);
		} else {
		    holder.previewImage.setImageResource(R.drawable.default_img_loading);
		}
        DisplayImageOptions options;
        // This local shadows the field of the same name; video entries use previewOptions.
        options = (preview.hasVideo()) ? previewOptions : this.options;
		final ImageView imageView = holder.previewImage;
		final ViewHolder boundHolder = holder;
		// Records which preview this holder now shows. Each callback compares it with its own
		// captured preview and returns early when the row has since been rebound.
		boundHolder.boundPreview = preview;
		// loadImage does not attach to a view, so the listener sets the bitmap itself. The parsed
		// URL and the target ImageSize both use the px_100 dimension for width and height.
		ImageLoader.getInstance().loadImage(PicUtil.PicUrlParse(picUrllist.get(position).getUrl(), YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_100), YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_100)), new ImageSize(YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_100), YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_100)), options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (boundHolder.boundPreview != preview) {
					return;
				}
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (boundHolder.boundPreview != preview) {
					return;
				}
				if (preview.hasVideo()) {
					imageView.setImageResource(R.drawable.img_vpreview_load_fail);
				} else {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageResource(R.drawable.default_img_load_failed);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (boundHolder.boundPreview != preview) {
					return;
				}
				if (preview.hasVideo()) {
					// Video preview frames are rotated by 90 degrees before display; stills are
					// shown as loaded.
					imageView.setImageBitmap(BitmapUtil.rotateBitmap(loadedImage, 90));
				} else {
					imageView.setImageBitmap(loadedImage);
				}
				// A null or zero-sized bitmap replaces what was just set with the failure image
				// for its kind.
				if (loadedImage == null || loadedImage.getHeight() == 0 || loadedImage.getWidth() == 0) {
					if (preview.hasVideo()) {
						imageView.setImageResource(R.drawable.img_vpreview_load_fail);
					} else {
						imageView.setImageResource(R.drawable.default_img_load_failed);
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
     * Decides how to play, in this order. A cached entry whose file exists plays from its absolute
     * path with "3". A cached entry whose file is gone, or no entry and no download, streams
     * videoUrl with "2" and the preview URL. A download in progress shows a toast and hands the
     * URL to waitForCache instead of starting the player.
     */
    final void playVideo(PicturePreview preview) {
        // 统计视频播放
        String videoUrl = preview.getVideoUrl();
        String previewUrl = preview.getUrl();
        StatServiceUtil.trackEventV43WithSrcDest("video_play_supply", supplyId, videoUrl);
        File cachedFile;
        if ((cachedFile = videoCacheManager.getCachedFile(videoUrl)) != null) {
            String filePath = cachedFile.getAbsolutePath();
            if (cachedFile.exists()) {
                mContext.startActivity(VideoPlayerActivity.getIntent2Me(mContext, filePath, "3", null));
            } else {
                mContext.startActivity(VideoPlayerActivity.getIntent2Me(mContext, videoUrl, "2", previewUrl));
            }
        } else if (videoCacheManager.isDownloading(videoUrl)) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.video_caching));
            videoCacheManager.waitForCache(mContext, videoUrl, previewUrl);
        } else {
            mContext.startActivity(VideoPlayerActivity.getIntent2Me(mContext, videoUrl, "2", previewUrl));
        }
    }

    private class ViewHolder {
        public ImageView previewImage;
        public ImageView previewIcon;
        /**
         * Set in getView and read by the image-loading callbacks to detect a rebound row.
         */
        public PicturePreview boundPreview;
    }

    /**
     * Both URLs start as empty strings.
     */
    public static class PicturePreview  {
        private String url = "";
        private String videoUrl = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * True only for a non-empty videoUrl; setting null or an empty value makes the entry a
         * still image.
         */
        public boolean hasVideo() {
            return !TextUtils.isEmpty(this.videoUrl);
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
