/*
 * Shows one picture full screen in a focusable popup. When the string starts with "http",
 * ImageLoader loads it asynchronously; otherwise a local file is decoded and scaled to fit the
 * screen less 50 px. A delete row is shown only when a RefreshGvListener is supplied. Tapping that
 * row dismisses the popup and then reports the constructor's position to the listener, while
 * tapping the picture only dismisses. toggle shows the popup anchored at the bottom, or hides it
 * if it is already showing.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.DisplayUtil;

public class ShowBigBitmapPopPublish {
	private View contentView;
	PopupWindow popupWindow;
	private ImageView bigImageView;
	private TextView deleteTextView;
	private LinearLayout deleteLayout;
	private Context context;

	public ShowBigBitmapPopPublish(String imgPathOrUrl) {
		// With no listener the delete row keeps whatever visibility the layout gives it, and no
		// position is ever reported.
		this(imgPathOrUrl, 0, null,(Context) null);
	}
	
	public ShowBigBitmapPopPublish(String imgPathOrUrl, int position, RefreshGvListener listener) {
		this(imgPathOrUrl,position,listener,YMTApp.getContext());
	}
	
	public ShowBigBitmapPopPublish(String imgPathOrUrl, final int position, final RefreshGvListener listener, Context context) {
		// These bounds apply only to local decoding; on a 1080 x 1920 screen the bitmap is limited
		// to 1030 x 1870.
		final int maxWidth = DisplayUtil.getScreenWidth() - 50;
		final int maxHeigth = DisplayUtil.getScreenHeight() - 50;
		
		// A null context falls back to the application context, which is what the one-argument
		// constructor relies on.
		if(context != null){
			this.context = context;
		}else{
			this.context = YMTApp.getContext();
		}

		contentView = LayoutInflater.from(this.context).inflate(R.layout.view_big_bitmap_publish, null);
		bigImageView = (ImageView) contentView.findViewById(R.id.iv_big_bitmap);
		deleteTextView = (TextView)contentView.findViewById(R.id.tv_del_img);
		deleteLayout = (LinearLayout)contentView.findViewById(R.id.ll_del_pic);
		if(listener != null){
			deleteLayout.setVisibility(View.VISIBLE);
		}
		// This matches both http and https URLs; any other string is treated as a file path.
		if(imgPathOrUrl.startsWith("http")){
			ImageLoader.getInstance().displayImage(imgPathOrUrl, bigImageView);
		}else{
			Bitmap bitmap = BitmapUtil.loadScaledBitmap(imgPathOrUrl, maxWidth, maxHeigth);
			// If decoding returns null, the image view stays empty instead of failing.
			if (bitmap != null) {
				bigImageView.setImageBitmap(bitmap);
			}
		}

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.pop_ani);
		deleteTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				// Dismiss runs before the callback, so the listener already sees the popup closed
				// when it refreshes.
				popupWindow.dismiss();
				if(listener != null){
					listener.refreshGv(position);
				}
			}
		});
		bigImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				popupWindow.dismiss();

			}
		});
	}

	public void toggle(View anchor) {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
				popupWindow.update();
			}
		}
	}
	
	public interface RefreshGvListener{
		void refreshGv(int position);
	}
}
