/*
 * Builds a full-screen share chooser popup over the given activity, with a grid of five channel
 * entries. Tapping an entry passes its 1-based channel number to ShareManager.shareByServer, along
 * with the stored share type, title, text, image URL, link and extra string, and then closes the
 * popup. Tapping the background layout also closes it. toggle opens or closes the popup and
 * records a "share_show" statistics event when opening. After either branch it starts SMS
 * verification if no phone number is bound.
 */
package com.cyrotec.app.mass.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.util.StatServiceUtil;

public class SocialSharePop {
	PopupWindow popupWindow;
	private View popupView;
	private BaseFragmentActivity activity;
	private String content;
	private String imageUrl;
	private GridView gridView;
	private String title;
	private String targetUrl;
	private int shareType;
	private int screenHeight;
	private int screenWidth;
	private String extra = "";

	/**
	 * Screen size is read from the activity's default display once here; toggle later passes it as
	 * the x and y offsets to showAtLocation.
	 */
	public SocialSharePop(int mgShareType,String mgTitle,BaseFragmentActivity activity, String content, String imageUrl, String targetUrl) {
		this.activity = activity;
		this.content = content;
		this.imageUrl = imageUrl;
		this.title = mgTitle;
		this.targetUrl = targetUrl;
		this.shareType = mgShareType;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		popupView = LayoutInflater.from(activity).inflate(R.layout.view_share_pop, null);
		((LinearLayout)popupView.findViewById(R.id.ll_bg)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
		gridView = (GridView) popupView.findViewById(R.id.gv_share);
		gridView.setAdapter(new ShareAdapter());
		// The popup is focusable and sized to match its parent, so it covers the window and takes
		// key and touch focus.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#89999999")));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * 扩展另一个分享功能
	 * @param activity
	 * @param mContent 分享的文字
	 * @param imgUrl 分享的图片
	 * @param mExtra 扩展字段
	 * @param targetUrl 分享的链接
	 */
	public SocialSharePop(BaseFragmentActivity activity, String mContent, String imgUrl,String mExtra, String targetUrl) {
		// Share type 0 and an empty title are used here, and extra is set after delegation, so the
		// six-argument constructor always leaves extra as the empty string.
		this(0,"",activity,mContent,imgUrl,targetUrl);
		this.extra = mExtra;
	}

	/**
	 * The count is always five and must stay in step with the five switch cases in getView; any
	 * larger count would give rows whose icon and label the switch never sets.
	 */
	class ShareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * This is reassigned on every getView call, so it only holds the holder of the row
		 * currently being bound.
		 */
		private ViewHolder holder;

		/**
		 * A row is inflated only when no recycled view is given, and its two child views are
		 * cached in a ViewHolder stored as the tag for reuse.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_share, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.name = (TextView) convertView.findViewById(R.id.tv_app_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			switch (position) {
			case 0:
				holder.icon.setImageResource(R.drawable.qq_popover);
				holder.name.setText("QQ好友");
				break;
			case 1:
				holder.icon.setImageResource(R.drawable.qzone_popover);
				holder.name.setText("QQ空间");
				break;
			case 2:
				holder.icon.setImageResource(R.drawable.weixin_popover);
				holder.name.setText("微信好友");
				break;
			case 3:
				holder.icon.setImageResource(R.drawable.weixinpengyou_popover);
				holder.name.setText("微信朋友圈");
				break;
			case 4:
				holder.icon.setImageResource(R.drawable.message_popover);
				holder.name.setText("手机短信");
				break;

			default:
				break;
			}

			// A new listener is attached each time because a recycled view may now show a
			// different position.
			convertView.setOnClickListener(new ItemOnclickListener(position));
			return convertView;
		}

	}

	class ItemOnclickListener implements OnClickListener {
		private int pos;

		public ItemOnclickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Grid positions are zero-based but channels are passed one-based, so position 2 is
			// sent as channel 3.
			ShareManager.shareByServer(activity, pos + 1,shareType,title, content, imageUrl, targetUrl,extra);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	class ViewHolder {
		private ImageView icon;
		private TextView name;
	}

	public void toggle(View anchor) {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				StatServiceUtil.trackEventV5("share_show", null,shareType + "", null, null);
				popupWindow.showAtLocation(anchor, Gravity.BOTTOM, screenWidth, screenHeight);
				popupWindow.update();
			}

			// This check runs whether the popup was just shown or just dismissed.
			if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
				PhoneNumberManager.getInstance().goes2SmsVerification("", activity);
			}
		}
	}

}
