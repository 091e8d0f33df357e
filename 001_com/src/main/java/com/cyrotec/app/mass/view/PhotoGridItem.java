/*
 * A square cell for a three-column photo grid, with a selection overlay that shows the pick number
 * and an icon view for marking videos. The constructor inflates the cell layout and sizes both the
 * image and the overlay to the same square; setChecked shows or hides the overlay and records the
 * state read back by isChecked.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.util.DisplayUtil;

public class PhotoGridItem extends RelativeLayout {
	private Context mContext;
	private ImageView mImageView;
	private View ll_select;
	private boolean mCheck;
	private TextView mSelect;

	private ImageView iv_is_video;

	public ImageView getIv_is_video() {
		return iv_is_video;
	}

	public void setIv_is_video(ImageView iv_is_video) {
		this.iv_is_video = iv_is_video;
	}

	public PhotoGridItem(Context context) {
		this(context, null);
	}

	public PhotoGridItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		LayoutInflater.from(mContext).inflate(R.layout.photoalbum_gridview_item, this);
		mImageView = (ImageView) findViewById(R.id.photo_img_view);
	
		mSelect = (TextView) findViewById(R.id.photo_select);
		ll_select = findViewById(R.id.ll_select);
		iv_is_video = (ImageView) findViewById(R.id.iv_is_video);
		
		float scale = getResources().getDimension(R.dimen.px_5);
		float padding = scale;
		// Width is the screen width minus two paddings, split three ways; if px_5 resolves to 5 px
		// on a 1080 px screen this gives (1080 - 10) / 3 = 356 px per side.
		int width = (int) ((DisplayUtil.getScreenWidth()-padding*2)/3f);
		mImageView.getLayoutParams().width = width;
		mImageView.getLayoutParams().height = width;
		// The overlay gets the same size as the image so it covers the cell exactly.
		ll_select.getLayoutParams().width = width;
		ll_select.getLayoutParams().height = width;
	}

	/**
	 * num is written only when checked; unchecking just hides the overlay and leaves the old
	 * number in the text view.
	 */
	public void setChecked(boolean check ,int num) {
		mCheck = check;
		System.out.println(check);
		if (mCheck) {
			mSelect.setText(num + "");

			ll_select.setVisibility(View.VISIBLE);
		} else {
			ll_select.setVisibility(View.GONE);
		}
	}

	public boolean isChecked() {
		return mCheck;
	}

	/**
	 * Sets the background, not the image content, so it shows behind any bitmap later set through
	 * SetBitmap.
	 */
	public void setImgResID(int id) {
		if (null != mImageView) {
			mImageView.setBackgroundResource(id);
		}

	}

	public void SetBitmap(Bitmap bitmap) {
		if (null != mImageView) {
			mImageView.setImageBitmap(bitmap);
		}

	}

	public ImageView getImageView() {
		return mImageView;
	}

}
