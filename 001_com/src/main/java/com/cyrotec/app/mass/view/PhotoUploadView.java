/*
 * Compound view that pairs a caption with a photo preview, inflated from one layout; its setters
 * and getters pass straight through to those two child views.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;

public class PhotoUploadView extends LinearLayout {

	private Activity mContext;

	public PhotoUploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoUploadView(Context context) {
		super(context);
		init(context);
	}

	private TextView tv_upload_photo;
	ImageView iv_photo;

	private void init(Context context) {
		// The cast means the view must be created with an Activity context; any other Context type
		// throws ClassCastException here.
		mContext = (Activity) context;

		LayoutInflater.from(mContext).inflate(R.layout.view_upload_photo, this);

		tv_upload_photo = (TextView) findViewById(R.id.tv_upload_photo);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);

	}

	/**
	 * 设置文字
	 */
	public void setText(String text) {
		tv_upload_photo.setText(text);

	}

	/**
	 * 设置图片
	 */
	public void setImageBitmap(Bitmap bm) {
		iv_photo.setImageBitmap(bm);

	}

	/**
	 * 设置图片
	 */
	public void setImageDrawable(Drawable d) {
		iv_photo.setImageDrawable(d);

	}
	
	/**
	 * 获取展示的图片
	 */
	public Drawable getDrawable(){
		
		// Returns whichever drawable was set last, through either setImageBitmap or
		// setImageDrawable, or null when none has been set.
		return iv_photo.getDrawable();
	}
	public ImageView getImageView(){
		return iv_photo;
	}

}
