/*
 * Builds a full-screen, focusable PopupWindow that previews one image, taken from a URL, a local
 * file path or a drawable resource depending on the constructor. Every constructor inflates the
 * same layout, fills the image, creates the popup and wires two taps. Tapping the image closes the
 * popup; tapping the action text closes it and reports the construction-time position to the
 * listener's refreshGv. Nothing appears on screen until show is called with an anchor view, and
 * calling show again while the popup is visible closes it instead. The one-argument form passes a
 * null context, which falls back to the application context.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class ShowBigBitmapPopPublish {

	private ImageView imageView;
	private TextView actionText;
	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	private LinearLayout actionLayout;

	/**
	 * Toggles visibility. It returns quietly if no popup was built and dismisses one that is
	 * showing. Otherwise it shows the popup at the bottom of the anchor view's window with no
	 * offset and then calls update to refresh its layout.
	 */
	public void show(View view) {
		if (popupWindow == null) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		}
	}

	public ShowBigBitmapPopPublish(String imageFilePath) {
		this(imageFilePath, 0, null, null);
	}

	public ShowBigBitmapPopPublish(String imageFilePath, final int position, final RefreshGvListener listener) {
		this(imageFilePath, position, listener, BaseYMTApp.getAppContext());
	}

	public ShowBigBitmapPopPublish(String imageFilePath, final int position, final RefreshGvListener listener, Context context) {
		// Local files are decoded for the screen size minus 50 in each dimension, so 720x1280
		// becomes 670x1230. URLs skip this step and go straight to the shared ImageLoader.
		int screenHeight = DisplayUtil.getScreenHeight() - 50;
		int screenWidth = DisplayUtil.getScreenWidth() - 50;
		if (context != null) {
			this.context = context;
		} else {
			this.context = BaseYMTApp.getAppContext();
		}
		// The view is inflated with a null parent because it is handed to the PopupWindow rather
		// than attached to an existing hierarchy.
		contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_show_big_bitmap, null);
		imageView = contentView.findViewById(R.id.file_picture_view);
		actionText = contentView.findViewById(R.id.delete_bitmap);
		actionLayout = contentView.findViewById(R.id.action_layout);
		// The action row is made visible only when a listener is supplied. The null check on the
		// row guards against the layout lacking it.
		if (listener != null && actionLayout != null) {
			actionLayout.setVisibility(View.VISIBLE);
		}
		if (imageFilePath.startsWith("http")) {
			ImageLoader.getInstance().displayImage(imageFilePath, imageView);
		} else {
			Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(imageFilePath, screenWidth, screenHeight);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		// MATCH_PARENT in both dimensions makes the popup cover the window. The true argument
		// makes it focusable, so it receives key and touch input.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A ColorDrawable created without a color is transparent. The popup therefore gets a
		// background drawable without painting over the image.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This guard is keyed on this listener's hashCode. A fast second tap is dropped
				// before the popup is dismissed or the listener is called.
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowBigBitmapPopPublish$1");
				popupWindow.dismiss();
				if (listener != null) {
					listener.refreshGv(position);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowBigBitmapPopPublish$2");
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Resource-based variant with the same wiring as the path constructor. The image comes from a
	 * drawable id via setImageResource, so no file is decoded and nothing is fetched from the
	 * network.
	 */
	public ShowBigBitmapPopPublish(int resourceId, final int position, final RefreshGvListener listener, Context context) {
		int screenHeight = DisplayUtil.getScreenHeight();
		int screenWidth = DisplayUtil.getScreenWidth();
		if (context != null) {
			this.context = context;
		} else {
			this.context = BaseYMTApp.getAppContext();
		}
		contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_show_big_bitmap, null);
		imageView = contentView.findViewById(R.id.file_picture_view);
		actionText = contentView.findViewById(R.id.delete_bitmap);
		actionLayout = contentView.findViewById(R.id.action_layout);
		if (listener != null && actionLayout != null) {
			actionLayout.setVisibility(View.VISIBLE);
		}
		imageView.setImageResource(resourceId);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowBigBitmapPopPublish$3");
				popupWindow.dismiss();
				if (listener != null) {
					listener.refreshGv(position);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowBigBitmapPopPublish$4");
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	/**
	 * Callbacks for the action text. Only refreshGv is invoked by this class, and it receives the
	 * position given at construction.
	 */
	public interface RefreshGvListener {
		void refreshGv(int position);

		void retry(VideoPicPreviewEntity entity);
	}

}
