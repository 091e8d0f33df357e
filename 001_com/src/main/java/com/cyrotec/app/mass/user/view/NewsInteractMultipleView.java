/*
 * Renders a news item that groups several customers: a summary line naming the first customer and
 * counting the rest, an optional picture or text snippet, and a row of at most four avatars.
 * setUpView resets visibility, child views and listeners before binding, so one instance can be
 * rebound to different items. Taps on the summary or the avatar row record an event and open the
 * follower list. A tap elsewhere records the same event and jumps to the target URL when one is
 * set.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user.activity.FollowersListActivity;
import com.cyrotec.app.mass.user.apiEntity.NewsCustomerEntity;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class NewsInteractMultipleView extends LinearLayout {

	RoundCornerImageView imageView;
	TextView nameText;
	TextView contentText;
	TextView extraText;
	LinearLayout customersLayout;

	public NewsInteractMultipleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NewsInteractMultipleView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.view_news_interact_multiple, this);
		customersLayout = (LinearLayout) findViewById(R.id.customers_layout);
		nameText = (TextView) findViewById(R.id.tv_name);
		contentText = (TextView) findViewById(R.id.tv_content);
		extraText = (TextView) findViewById(R.id.tv_extra);
		imageView = (RoundCornerImageView) findViewById(R.id.image_view);
	}
	/**
	 * Used when an avatar load fails: it shows the first character of the display name, or an
	 * empty string when there is none. The error argument is not used.
	 */
	private static void showFirstNameOnError(FirstNameImageView imageView, NewsCustomerEntity customer, Throwable e) {
		String displayName = customer.display_name;
		imageView.setFirstName((displayName != null && displayName.length() > 0) ? customer.display_name.substring(0, 1) : "");
	}

	public void setUpView(final NewsInteractEntity news) {
		// Both optional areas start hidden and the row's own listener is cleared, so nothing from
		// a previous binding survives when a branch below is skipped.
		imageView.setVisibility(GONE);
		contentText.setVisibility(GONE);
		setOnClickListener(null);
		// With no customers, the whole view is hidden and nothing else is bound.
		if (news.customers == null || news.customers.size() == 0){
			setVisibility(GONE);
			return;
		}else {
			setVisibility(VISIBLE);
		}
		if (!TextUtils.isEmpty(news.desc)) {
			// The bold first name is followed by the count of the other customers and then desc.
			// With three customers the count is 2; with one customer it is 0.
			nameText.setText(Html.fromHtml("<b><font color='#333333'>" + news.customers.get(0).display_name + "</font></b>"
					+ " 和其他" + "<b><font color='#333333'>" + (news.customers.size() - 1) + "</font></b>位田友" + news.desc));
			nameText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/mass/user/view/NewsInteractMultipleView$1");
					StatServiceUtil.trackEventWithValidation("interact_news_click", "function", news.type);
					getContext().startActivity(FollowersListActivity.createIntent(news));
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			// Without desc, the summary line is blanked and made non-clickable, which undoes a
			// listener set by an earlier binding.
			nameText.setText("");
			nameText.setOnClickListener(null);
			nameText.setClickable(false);
		}

		// The image takes precedence: content is shown only when img is empty, and when both are
		// empty neither area appears.
		if (!TextUtils.isEmpty(news.img)) {
			ImageLoadManager.loadImage(getContext(), news.img, imageView);
			imageView.setVisibility(VISIBLE);
		} else if (!TextUtils.isEmpty(news.content)) {
			contentText.setText(news.content);
			contentText.setVisibility(VISIBLE);
		}

		// At most four avatars are built; seven customers give four.
		int size = news.customers.size() > 4 ? 4 : news.customers.size();
		//先清楚已有的子View
		customersLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			final NewsCustomerEntity bigCustomer = news.customers.get(i);
			View customerView = LayoutInflater.from(getContext()).inflate(R.layout.item_big_customer, null);
			// This local imageView is the avatar in the inflated row, and it hides the class's
			// image field.
			FirstNameImageView imageView = (FirstNameImageView) customerView.findViewById(R.id.iv_portrait);
			ImageView levelImage = (ImageView) customerView.findViewById(R.id.iv_level);
			levelImage.setVisibility(GONE);
			// Only the first avatar can show the level badge, and only when the item has an icon
			// URL.
			if(i == 0 && !TextUtils.isEmpty(news.icon)){
				ImageLoadManager.loadImage(getContext(),news.icon,levelImage);
				levelImage.setVisibility(VISIBLE);
			}
			// The placeholder is set first, so the avatar shows it until a portrait loads or a
			// first letter is set.
			imageView.setImageResource(R.drawable.empty_photo);
			if (TextUtils.isEmpty(bigCustomer.portrait)) {
				String displayName = bigCustomer.display_name;
				imageView.setFirstName((displayName!=null && displayName.length()>0)?bigCustomer.display_name.substring(0, 1):"");
			} else {
				ImageLoadManager.loadAvatar(getContext(), bigCustomer.portrait, imageView)
						.onError(error -> showFirstNameOnError(imageView, bigCustomer, error));
			}
			customersLayout.addView(customerView);
		}

		// Because this child has its own listener, taps on the avatar row open the follower list
		// and do not reach the row listener below.
		customersLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/mass/user/view/NewsInteractMultipleView$2");
				StatServiceUtil.trackEventWithValidation("interact_news_click", "function", news.type);
				getContext().startActivity(FollowersListActivity.createIntent(news));
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/mass/user/view/NewsInteractMultipleView$3");
				StatServiceUtil.trackEventWithValidation("interact_news_click", "function", news.type);
				// Without a target URL, the tap is still recorded but leads nowhere.
				if (!TextUtils.isEmpty(news.target_url)) {
					PluginWorkHelper.jump(news.target_url);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}
}
