/*
 * Previews one upload image in a full-screen focusable PopupWindow. The popup offers a delete
 * action and, when the listener allows it, a set-as-first-image action. The path constructors
 * chain down to the five-argument one, which inflates the layout, decides which actions show and
 * loads the image from a URL or a local file. It then builds the popup and wires the taps. Delete
 * closes the popup and passes the construction-time position to refreshGv; set-first calls
 * onSetFirst for any position other than 0. A separate constructor takes a drawable resource and
 * offers only delete, and show toggles the popup against an anchor view.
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

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class ShowUploadBitmapPopPublish {

	private ImageView imageView;
	private TextView actionText;
	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	private LinearLayout actionLayout;

	/**
	 * This field starts as true. Only the resource constructor reads it, during construction, when
	 * it still holds true. The path constructors use their own supportDelete parameter, which
	 * shadows this field.
	 */
	private boolean supportDelete = true;

	public boolean isSupportDelete() {
		return supportDelete;
	}

	public void setSupportDelete(boolean flag) {
		supportDelete = flag;
	}

	/**
	 * Toggles the popup. If none was built it returns; if one is showing it is dismissed.
	 * Otherwise the popup is shown at the bottom of the anchor's window and update is called.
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

	public ShowUploadBitmapPopPublish(String imageFilePath) {
		this(imageFilePath, 0, null, null);
	}

	public ShowUploadBitmapPopPublish(String imageFilePath, final int position, @Nullable final RefreshGvListener listener) {
		this(imageFilePath, position, listener, BaseYMTApp.getAppContext());
	}

	public ShowUploadBitmapPopPublish(String imageFilePath, final int position, @Nullable final RefreshGvListener listener, @Nullable Context context) {
		this(imageFilePath, position, listener, context, true);
	}

	public ShowUploadBitmapPopPublish(String imageFilePath, final int position, @Nullable final RefreshGvListener listener, @Nullable Context context, boolean supportDelete) {
		int screenHeight = DisplayUtil.getScreenHeight() - 50;
		int screenWidth = DisplayUtil.getScreenWidth() - 50;
		if (context != null) {
			this.context = context;
		} else {
			this.context = BaseYMTApp.getAppContext();
		}
		contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_show_big_bitmap, null);
		imageView = contentView.findViewById(R.id.file_picture_view);
		actionText = contentView.findViewById(R.id.delete_bitmap);
		actionLayout = contentView.findViewById(R.id.action_layout);
		// The set-first label is looked up unconditionally but configured only when a listener
		// exists.
		TextView setFirstText = contentView.findViewById(R.id.tv_set_first);
		if (listener != null) {
			if (actionLayout != null) {
				actionLayout.setVisibility(View.VISIBLE);
			}
			// supportSetFirst is queried twice: once to set the label's visibility and once to
			// decide whether to wire its click and text.
			setFirstText.setVisibility(listener.supportSetFirst() ? View.VISIBLE : View.GONE);
			if (listener.supportSetFirst()) {
				setFirstText.setOnClickListener(new View.OnClickListener() {
					@Override
					@EventInfo("{'eventID':'simple_publish_3.0','eventName':'多品类引导弹窗','function':'set_first_pic:设置首图','position':'','source':'','relatedID':'','selectType':'','page':'货品发布页','owner':'jdoe'}")
					public void onClick(View v) {
						if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
							return;
						}
						NBSActionInstrumentation.onClickEventEnter(v);
						LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowUploadBitmapPopPublish$1");
						// Position 0 is already the first image, so only later positions call
						// onSetFirst and switch the label to the highlighted "首图" state. The popup
						// is dismissed and the event is tracked in either case.
						if (position != 0){
							if (listener != null){
								listener.onSetFirst(position);
							}
							setFirstText.setBackgroundResource(R.color.price_color_ff8a00);
							setFirstText.setText("首图");
						}
						if (popupWindow != null) {
							popupWindow.dismiss();
						}

						StatServiceUtil.trackEventWithValidation("simple_publish_3.0", "function", "set_first_pic");
						NBSActionInstrumentation.onClickEventExit();
					}
				});
				// Sets the initial label state. Position 0 shows the highlighted "首图" label, and
				// any other position shows "设置为首图" until it is tapped.
				if (position == 0){
					setFirstText.setBackgroundResource(R.color.price_color_ff8a00);
					setFirstText.setText("首图");
				} else {
					setFirstText.setText("设置为首图");
				}
			}
		}
		// This runs after the listener branch and decides the final visibility of the action row.
		// With supportDelete false the row is hidden even though a listener made it visible above;
		// with no listener and true it becomes visible.
		actionLayout.setVisibility(supportDelete ? View.VISIBLE : View.GONE);
		// URLs starting with "http" go to the shared ImageLoader. Other paths are decoded for the
		// screen size less 50 per dimension; for example, 1080x1920 requests 1030x1870.
		if (imageFilePath.startsWith("http")) {
			ImageLoader.getInstance().displayImage(imageFilePath, imageView);
		} else {
			Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(imageFilePath, screenWidth, screenHeight);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		// The popup covers the window and is focusable. The transparent ColorDrawable gives it a
		// background without covering the image.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			@EventInfo("{'eventID':'page_sale_product','eventName':'我要卖货','function':'delete_product:删除商品','position':'','source':'','relatedID':'','selectType':'','page':'图片上传控件','owner':'jdoe'}")
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowUploadBitmapPopPublish$2");
				// The delete event is tracked before the popup closes and before the listener is
				// told which position to remove.
				StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "delete_product");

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
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowUploadBitmapPopPublish$3");
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Resource variant: the image comes from setImageResource and there is no set-first label. The
	 * action row's final visibility comes from the supportDelete field rather than from the
	 * listener.
	 */
	public ShowUploadBitmapPopPublish(int resourceId, final int position, final RefreshGvListener listener, Context context) {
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
		actionLayout.setVisibility(supportDelete ? View.VISIBLE : View.GONE);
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
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowUploadBitmapPopPublish$4");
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
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ShowUploadBitmapPopPublish$5");
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	/**
	 * supportSetFirst controls the set-first label. onSetFirst and refreshGv receive the
	 * construction-time position, and retry is never invoked by this class.
	 */
	public interface RefreshGvListener {
		void onSetFirst(int position);

		boolean supportSetFirst();

		void refreshGv(int position);

		void retry(VideoPicUploadEntity entity);
	}

}
