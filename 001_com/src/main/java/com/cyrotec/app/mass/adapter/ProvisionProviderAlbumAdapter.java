/*
 * Shows a grid of album pictures taken from the shared SaveProviderShopAlbumEntity list. When
 * isMine is true, one extra trailing cell shows an add-picture icon that opens a picture-source
 * dialog. URLs that are empty or start with "http" load through ImageLoader at the picW x picH
 * size, and any other string is decoded as a local file. Tapping a picture opens BigPicActivity
 * for other people's albums, or, for the user's own album, a ShowBigBitmapPopPublish popup whose
 * callback removes the entry and refreshes the grid.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BigPicActivity;
import com.cyrotec.app.mass.apiEntity.SaveProviderShopAlbumEntity;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialog;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvisionProviderAlbumAdapter extends BaseAdapter {
	/**
	 * A single holder field that every getView call reassigns, so async callbacks must not read it
	 * later.
	 */
	ViewHolder holder;
	/**
	 * Taken from the SaveProviderShopAlbumEntity singleton when that is non-null, otherwise an
	 * empty list, so getCount never sees null.
	 */
	List<UrlFileNameEntity> provider_urls;
	private Context mContext;
	private ChooseTakePictureMethodDialog choiceDialog;
	private boolean isMine;// 是不是自己或者公司的
	/**
	 * Pixel sizes used both to build the sized URL through PicUtil.PicUrlParse and as the
	 * ImageLoader target size.
	 */
	private int picW = YMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.small_product_icon_width);
	private int picH = YMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.commodity_detail_viewpager_hight);
	/**
	 * Filled in the constructor from provider_urls in the same order, so a cell's position is also
	 * the index of its URL in this list.
	 */
	ArrayList<String> strings = new ArrayList<String>();

	public ProvisionProviderAlbumAdapter(Context mContext, boolean isMine) {
		if (SaveProviderShopAlbumEntity.getInstance().getProvider_urls() != null){
			this.provider_urls = SaveProviderShopAlbumEntity.getInstance().getProvider_urls();
		}else{
			this.provider_urls = new ArrayList<UrlFileNameEntity>();
		}
		this.mContext = mContext;
		this.isMine = isMine;
		choiceDialog = new ChooseTakePictureMethodDialog(mContext, R.style.AlertDialog,
				YMTApp.getApp().getMutableString(R.string.choose_pic), false, true, true);
		strings.clear();
		for (UrlFileNameEntity entity : provider_urls) {
			strings.add(entity.getUrl());
		}
	}

	@Override
	public int getCount() {
		// Example: with 3 pictures and isMine true there are 4 cells, and position 3 is the add
		// cell; with isMine false there are just 3.
		return isMine ? provider_urls.size() + 1 : provider_urls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		//如果是自己，则可以添加图片。
		final UrlFileNameEntity entity;
		// A position past the list only occurs for the add cell, which gets an empty placeholder
		// entity so there is no out-of-range access.
		if (position < provider_urls.size()) {
			entity = provider_urls.get(position);
		} else {
			entity = new UrlFileNameEntity();
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_provider_album_image, null);
			holder = new ViewHolder();
			holder.preview = (ImageView) convertView.findViewById(R.id.iv_preview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		boolean isAddPic = false;
		// True only for the extra last cell in the user's own album.
		if (provider_urls.size() == position && isMine) {
			holder.preview.setScaleType(ImageView.ScaleType.CENTER);
			holder.preview.setImageResource(R.drawable.add_pic);
			isAddPic = true;
		} else {
			// Empty URLs also take this path, and ImageLoader decides the outcome.
			if (TextUtils.isEmpty(entity.getUrl()) || entity.getUrl().startsWith("http")) {
				// Captured in a final local because the holder field may already point to another
				// row when the loading callbacks run.
				final ViewHolder vh = holder;
				ImageLoader.getInstance().loadImage(PicUtil.PicUrlParse(entity.getUrl(), picW, picH),
						new ImageSize(picW, picH),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
								vh.preview.setImageResource(R.drawable.default_img_loading);
								vh.preview.setScaleType(ImageView.ScaleType.CENTER);
							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {
								vh.preview.setImageResource(R.drawable.default_img_load_failed);
								vh.preview.setScaleType(ImageView.ScaleType.CENTER);
							}

							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {
								vh.preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
								vh.preview.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
			} else {
				// Local files are decoded down to 200x200. If decoding returns null, the
				// load-failed placeholder is shown.
				Bitmap bitmap = BitmapUtil.loadScaledBitmap(entity.getUrl(), 200, 200);
				if (bitmap != null) {
					holder.preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.preview.setImageBitmap(bitmap);
				} else {
					holder.preview.setImageResource(R.drawable.default_img_load_failed);
					holder.preview.setScaleType(ImageView.ScaleType.CENTER);
				}
			}
		}
		
		// A new listener is attached on every bind because recycled views must carry this cell's
		// URL and position.
		convertView.setOnClickListener(
				new MyClickListener(isAddPic, entity.getUrl(), position, new ShowBigBitmapPopPublish.RefreshGvListener() {

					@Override
					public void refreshGv(int _position) {
						// Removes the entity at this cell's bound position from the singleton's
						// list; the _position argument is not used.
						SaveProviderShopAlbumEntity.getInstance().getProvider_urls().remove(provider_urls.get(position));
						notifyDataSetChanged();
					}
				}, mContext, convertView));

		return convertView;
	}

	/**
	 * Tracks one cell's state: the add cell opens the chooser dialog, other people's pictures open
	 * the full viewer, and the user's own pictures open the popup with delete support.
	 */
	class MyClickListener implements View.OnClickListener {
		private View convertView;
		int pos;
		private boolean addPic;
		private String picPath;
		ShowBigBitmapPopPublish.RefreshGvListener listener;
		Context context;

		public MyClickListener(boolean addPic, String picPath, int pos, ShowBigBitmapPopPublish.RefreshGvListener listener, Context context, View convertView) {
			this.addPic = addPic;
			this.picPath = picPath;
			this.pos = pos;
			this.listener = listener;
			this.context = context;
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// 添加一新的图片
			if (addPic) {
				choiceDialog.show();
			} else {
				// 跳到图片预览页面
				if (!isMine) {
					// Passes every constructor-time URL and uses pos as the starting index, so the
					// viewer can page through the whole album.
					context.startActivity(BigPicActivity.getIntent2Me(context, strings.toArray(new String[strings.size()]), pos,
							"", ""));
				} else {
					// The popup is anchored to the tapped cell and given the refresh callback that
					// removes the picture.
					new ShowBigBitmapPopPublish(picPath, pos, listener, context).toggle(convertView);
				}

			}
		}
	}

	class ViewHolder {
		public ImageView preview;
	}

	
	/**
	 * Only swaps the list that getCount and getView read; the caller has to trigger the refresh.
	 */
	public void setProvider_urls(List<UrlFileNameEntity> provider_urls) {
		this.provider_urls = provider_urls;
	}
}
