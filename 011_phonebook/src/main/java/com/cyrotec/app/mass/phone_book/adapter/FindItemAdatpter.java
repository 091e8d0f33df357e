package com.cyrotec.app.mass.phone_book.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.phone_book.PhoneBookApp;
import com.cyrotec.app.mass.phone_book.PhoneBookPreferences;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.apiEntity.FindItem;
import com.cyrotec.app.mass.ymt_main.view.VerticalSwitchTextView;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.List;

/**
 * Adapter for the find list. Each row is either an ad banner (type 1) or a normal entry with an
 * icon, a title and a news preview. Views are recycled, so each branch must set the visibility of
 * every part it relies on.
 */
public class FindItemAdatpter extends BaseAdapter {
	private List<FindItem> items;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getFindItem(position);
	}

	/**
	 * Gray placeholder for entry icons, used while loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions placeholderOptions;
	/**
	 * Default avatar for every state, including an empty URI, so an empty URL still shows a
	 * picture.
	 */
	private final DisplayImageOptions defaultAvatarOptions;

	public FindItemAdatpter(List<FindItem> items, Context context) {
		this.items = items;
		this.context = context;

		placeholderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(new ColorDrawable(Color.parseColor("#999999")))
				.showImageOnFail(new ColorDrawable(Color.parseColor("#999999")))
				.showImageOnLoading(new ColorDrawable(Color.parseColor("#999999"))).build();

		// 初始化常用的加载方式
		defaultAvatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.default_avatar_rect))
				.showImageOnFail(context.getResources().getDrawable(R.drawable.default_avatar_rect))
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.default_avatar_rect)).build();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	public FindItem getFindItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FindItem item = items.get(position);
		if (convertView == null) {
			convertView = PhoneBookApp.getInstance().getLayouInflater().inflate(R.layout.list_item_find, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null item returns the view untouched, so a recycled row keeps whatever it showed last.
		if (item != null) {
			// Ad row: the banner and divider stay hidden until the background bitmap arrives. Only
			// then are they shown at the scaled height.
			if (item.type == 1) {
				holder.adLayout.setVisibility(View.GONE);
				holder.normalLayout.setVisibility(View.GONE);
				holder.dividerLine.setVisibility(View.GONE);
				if (item.is_show_icon == 1) {
					holder.adTag.setVisibility(View.VISIBLE);
				} else {
					holder.adTag.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(item.bg, holder.adBg, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (bitmap != null) {
							// Keeps the bitmap's aspect ratio at full screen width. For example, a
							// 750x300 image on a 1080 px screen gives 300*1080/750 = 432.
							// Multiplying before dividing keeps integer precision.
							int height = bitmap.getHeight() * DisplayUtil.getScreenWidth() / bitmap.getWidth();
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.adLayout.getLayoutParams();
							params.height = height;
							holder.adLayout.setLayoutParams(params);
							holder.adLayout.setVisibility(View.VISIBLE);
							holder.dividerLine.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			} else {
				holder.adLayout.setVisibility(View.GONE);
				holder.normalLayout.setVisibility(View.VISIBLE);
				holder.dividerLine.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.icon, holder.icon,placeholderOptions);
				holder.title.setText(item.title);

				// Reset before the news checks so a recycled row doesn't keep the previous item's
				// description or head.
				holder.newsDesc.setVisibility(View.GONE);
				holder.newsHead.setVisibility(View.GONE);
				holder.notReadMsgNum.setVisibility(View.GONE);
				if (item.news != null) {
					if (item.news.desc != null && item.news.desc.size() > 0) {
						holder.newsDesc.setTextContent(item.news.desc);
						holder.newsDesc.setVisibility(View.VISIBLE);
					}
					String imgUrl = "";
					// Both hot_new and has_new pick the head image. If both are positive,
					// user_head wins because it is checked second. An empty head leaves the
					// earlier URL in place.
					if (item.news.hot_new > 0) {
						if (!TextUtils.isEmpty(item.news.hot_head)) {
							imgUrl = item.news.hot_head;
						}
						holder.newsHead.setVisibility(View.VISIBLE);
						holder.notReadMsgNum.setVisibility(View.VISIBLE);
					}
					if (item.news.has_new > 0) {
						if (!TextUtils.isEmpty(item.news.user_head)) {
							imgUrl = item.news.user_head;
						}
						holder.newsHead.setVisibility(View.VISIBLE);
						holder.notReadMsgNum.setVisibility(View.VISIBLE);
					}
					// Badge shape follows the digit count: 1-9 uses a circle, 10-99 an oval, and
					// above 99 a long oval with the text "99+".
					if (item.news.unread_num > 0) {
						holder.unreadNum.setVisibility(View.VISIBLE);
						if (item.news.unread_num < 10) {
							holder.unreadNum.setBackgroundResource(R.drawable.shape_red_circle);
						} else if (item.news.unread_num <= 99) {
							holder.unreadNum.setBackgroundResource(R.drawable.shape_red_oval);
						} else {
							holder.unreadNum.setBackgroundResource(R.drawable.shape_red_oval_long);
						}
						if (item.news.unread_num > 99) {
							holder.unreadNum.setText("99+");
						} else {
							holder.unreadNum.setText("" + item.news.unread_num);
						}

					} else {
						holder.unreadNum.setVisibility(View.GONE);
					}

					// Only the entry titled with the business_circle string, and only with a
					// non-empty tab_list, saves its news state and tabs to preferences. This runs
					// on every bind of that row.
					if (context.getResources().getString(R.string.business_circle).equals(item.title)) {
						if (item.tab_list != null && item.tab_list.size() > 0) {
							PhoneBookPreferences.getInstance().saveHotDynamic(item.news.hot_new, item.news.hot_head);
							PhoneBookPreferences.getInstance().saveFindDynamic(item.news.has_new, item.news.user_head);
							PhoneBookPreferences.getInstance().saveUnReadNews(item.news.unread_num);
							PhoneBookPreferences.getInstance().setBusinessCircleTad(item.tab_list);
						}
					}

					// When no head URL was chosen, imgUrl is "", and the loader shows the default
					// avatar as its empty-URI image.
					ImageLoader.getInstance().displayImage(imgUrl, holder.newsHead, defaultAvatarOptions);
				}
			}
		}

		return convertView;
	}

	/**
	 * Child views are cached once per inflation and kept in the row's tag.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView unreadNum;
		ImageView rightArrow;
		ImageView newsHead;
		VerticalSwitchTextView newsDesc;// 上下翻滚的动态
		ImageView notReadMsgNum;// 未读消息红点
		ImageView adBg;
		View normalLayout;
		View adLayout;
		View dividerLine;
		View adTag;

		public ViewHolder(View convertView) {
			super();
			icon = (ImageView) convertView.findViewById(R.id.iv_find_item_icon);
			title = (TextView) convertView.findViewById(R.id.iv_find_item_title);
			unreadNum = (TextView) convertView.findViewById(R.id.tv_find_item_unread_num);
			rightArrow = (ImageView) convertView.findViewById(R.id.iv_find_item_right_arrow);
			newsHead = (ImageView) convertView.findViewById(R.id.iv_find_item_news_head);
			newsDesc = (VerticalSwitchTextView) convertView.findViewById(R.id.iv_find_item_news_desc);
			notReadMsgNum = (ImageView) convertView.findViewById(R.id.iv_find_not_read_msg_num);
			adBg = (ImageView) convertView.findViewById(R.id.iv_ad_bg);
			normalLayout = convertView.findViewById(R.id.rl_normal);
			adLayout = convertView.findViewById(R.id.fl_ad);
			dividerLine = convertView.findViewById(R.id.view_line);
			adTag = convertView.findViewById(R.id.tv_ad_tag);
		}
	}
}
