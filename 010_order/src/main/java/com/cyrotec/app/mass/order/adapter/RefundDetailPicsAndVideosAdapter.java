/*
 * Shows refund evidence as thumbnails, marks videos with an icon and attaches a
 * PreviewClickListener to each image. The adapter keeps the list reference it is given. The
 * listener reads items and context directly, so these package-visible fields are shared with it.
 */
package com.cyrotec.app.mass.order.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailPicsAndVideosAdapter extends BaseAdapter {

	Context context;
	List<VideoPicPreviewEntity> items = new ArrayList<VideoPicPreviewEntity>();
	
	public RefundDetailPicsAndVideosAdapter(Context context, List<VideoPicPreviewEntity> items) {
		
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity; the data lives in items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A new row stores its two image views in a ViewHolder tag, and a recycled row reads them
		// back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_buyer_refund_image, null);
			holder = new ViewHolder();
			holder.previewImage = (ImageView) convertView.findViewById(R.id.iv_preview);
			holder.videoIcon = (ImageView)convertView.findViewById(R.id.iv_video_icon);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Log.e("getview pos:", "" + position );
		if ( items.get(position) .getFile_type() == 1 ) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		}else {
			holder.videoIcon.setVisibility(View.GONE);
		}
		
		// The placeholder is set before loading, so a recycled view does not keep showing the
		// previous item's image.
		holder.previewImage.setImageResource(R.drawable.default_supply_icon);
		// The preview URL is completed by toFullUrl and then passed through PicUtil.PicUrlParse
		// with px_160 for both dimensions.
		String picUrl = toFullUrl(items.get(position).getPre_url());
		ImageLoader.getInstance().displayImage(
				PicUtil.PicUrlParse(picUrl,
						OrderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_160),
						OrderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_160)),
				holder.previewImage);
		// A fresh listener is attached on every bind, because a recycled view now stands for a new
		// position.
		holder.previewImage.setOnClickListener(new PreviewClickListener(this, position));
		
		return convertView;
	}

	
	/**
	 * Only URLs beginning with app get the publish_supply_img_url_header string in front; every
	 * other URL is returned unchanged. url must be non-null.
	 */
	private String toFullUrl(String url){
		if (url.startsWith("app")) {
			String header = OrderApp.getInstance().getString(R.string.publish_supply_img_url_header);
			return header + url;
		}
		return url;
	}
	public class ViewHolder{
		public ImageView previewImage;
		public ImageView videoIcon;
	}
}
