/*
 * Shows a customer's card popup: basic profile, verification tags and images, supply and purchase
 * summaries, plus a follow button and links to the shop and verification pages. The constructor
 * inflates and binds views, then makeData requests card info. A usable cached response is drawn
 * immediately and the callback draws the later response; errors or drawing exceptions close the
 * card through the back listener. updateUI fans out to four init methods that each fill, show or
 * hide one section. The isFocus field, set only by focusShow, is what doCheckFocus reads to choose
 * between follow and unfollow requests.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopRequest;
import com.cyrotec.app.mass.shop.adapter.PicListAdapter;
import com.cyrotec.app.mass.shop.api.UserInfoApi.CollectSupplyShopRequest;
import com.cyrotec.app.mass.shop.api.UserInfoApi.RemoveCollectSupplyShopRequest;
import com.cyrotec.app.mass.shop.api.UserInfoApi.UserCardInfoRequst;
import com.cyrotec.app.mass.shop.api.UserInfoApi.UserCardInfoResponse;
import com.cyrotec.app.mass.shop.apiEntity.BuyDesc;
import com.cyrotec.app.mass.shop.apiEntity.SupplyDesc;
import com.cyrotec.app.mass.shop.apiEntity.UserCardEntity;
import com.cyrotec.app.plugin.common.manager.UserInfoManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class UserCardView extends PluginPopView implements View.OnClickListener, View.OnKeyListener {

	/**
	 * Current follow state as last shown on the button; written only by focusShow.
	 */
	boolean isFocus;
	/**
	 * Level images indexed by star count, shared with CustomerInfoView.
	 */
	private static final int[] mAssessmentLevel = CustomerInfoView.mAssessmentLevel;
	private LinearLayout ll_user_card_buy_info;
	private TextView tv_user_card_buy_num;
	private TextView tv_user_card_buy_text;
	private LinearLayout ll_user_card_supply_info;
	private TextView tv_user_card_assessment_text;
	private ImageView iv_user_card_assessment_level;
	private TextView tv_user_card_supply_text;
	private TextView tv_user_card_go_shop;
	private LinearLayout ll_user_card_auth_img_list;
	private AuthedListView uaiv_user_card_auth_desc;
	private TextView tv_user_card_go_auth;
	private TextView tv_user_card_join_time;
	private TextView tv_user_card_market;
	private TextView tv_user_card_address;
	private ImageView iv_user_card_avatar;
	private TextView tv_user_card_user_name;
	private Button bt_user_card_add_focus;
	private View hsv_user_card_auth_img;
	private long customer_id;
	/**
	 * Null until setOnBackPressListener is called; every close path, including errors, goes
	 * through it and does nothing when it is unset.
	 */
	OnBackPressListener mOnBackPressListener;

	public interface OnBackPressListener {
		void onBackPress();
	}

	public UserCardView(Context context, long customer_id) {
		super(context);
		this.customer_id = customer_id;
		init();
	}

	private void init() {
		// Loads HorizontalScrollView through the app class loader before inflating; a missing
		// class is only logged and inflation continues.
		try {
			YMTApp.getApp().getClassLoader().loadClass("android.view.HorizontalScrollView");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		View view = getInflater().inflate(R.layout.view_user_card, this);

		// 初始化views
		ll_user_card_buy_info = (LinearLayout) view.findViewById(R.id.ll_user_card_buy_info);
		tv_user_card_buy_num = (TextView) view.findViewById(R.id.tv_user_card_buy_num);
		tv_user_card_buy_text = (TextView) view.findViewById(R.id.tv_user_card_buy_text);
		ll_user_card_supply_info = (LinearLayout) view.findViewById(R.id.ll_user_card_supply_info);
		tv_user_card_assessment_text = (TextView) view.findViewById(R.id.tv_user_card_assessment_text);
		iv_user_card_assessment_level = (ImageView) view.findViewById(R.id.iv_user_card_assessment_level);
		tv_user_card_supply_text = (TextView) view.findViewById(R.id.tv_user_card_supply_text);
		tv_user_card_go_shop = (TextView) view.findViewById(R.id.tv_user_card_go_shop);
		ll_user_card_auth_img_list = (LinearLayout) view.findViewById(R.id.ll_user_card_auth_img_list);
		uaiv_user_card_auth_desc = (AuthedListView) view.findViewById(R.id.uaiv_user_card_auth_desc);
		tv_user_card_go_auth = (TextView) view.findViewById(R.id.tv_user_card_go_auth);
		tv_user_card_join_time = (TextView) view.findViewById(R.id.tv_user_card_join_time);
		tv_user_card_market = (TextView) view.findViewById(R.id.tv_user_card_market);
		tv_user_card_address = (TextView) view.findViewById(R.id.tv_user_card_address);
		iv_user_card_avatar = (ImageView) view.findViewById(R.id.iv_user_card_avatar);
		tv_user_card_user_name = (TextView) view.findViewById(R.id.tv_user_card_user_name);
		tv_user_card_user_name.setOnClickListener(this);
		bt_user_card_add_focus = (Button) view.findViewById(R.id.bt_user_card_add_focus);
		bt_user_card_add_focus.setOnClickListener(this);

		uaiv_user_card_auth_desc.setOnClickListener(this);
		tv_user_card_go_auth.setOnClickListener(this);

		tv_user_card_go_shop.setOnClickListener(this);

		// A user cannot follow themselves, so the button is hidden on their own card; doCheckFocus
		// checks this again.
		if (isSelf()) {
			bt_user_card_add_focus.setVisibility(GONE);
		}
		setOnKeyListener(this);

		makeData();
	}

	private void makeData() {
		// A non-null, non-error cached value is drawn at once below, and the callback handles the
		// response it gets, closing the card on error.
		IAPIResponse iAPIResponse = API.fetchOverCache(new UserCardInfoRequst(customer_id), new APICallback() {
			@Override
			public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iapiResponse) {
				if (iapiResponse.isStatusError()) {
					if (mOnBackPressListener != null) {
						mOnBackPressListener.onBackPress();
					}
				} else {
					// Exceptions thrown while drawing the callback response are logged and close
					// the card.
					try {
						updateUI((UserCardInfoResponse) iapiResponse);
					} catch (Throwable e) {
						e.printStackTrace();
						if (mOnBackPressListener != null) {
							mOnBackPressListener.onBackPress();
						}
					}
				}
			}
		});

		if (iAPIResponse != null && !iAPIResponse.isStatusError()) {
			updateUI((UserCardInfoResponse) iAPIResponse);
		}

	}

	/**
	 * Basic info runs first and reads getUser_info without a null check, so a response lacking it
	 * throws before the later sections are drawn.
	 */
	final void updateUI(UserCardInfoResponse mUserInfo) {

		initBasicInfo(mUserInfo);

		initAuthInfo(mUserInfo);

		initSupplyInfo(mUserInfo);

		initBuyInfo(mUserInfo);
	}

	private void initBuyInfo(UserCardInfoResponse mUserInfo) {
		BuyDesc buyDesc = mUserInfo.getBuy_info();
		// A null buy_info hides the whole purchase block; otherwise the description and count are
		// fed into string formats and rendered as HTML.
		if (buyDesc != null) {
			Context context = getContext();
			ll_user_card_buy_info.setVisibility(VISIBLE);
			tv_user_card_buy_text.setText(Html.fromHtml(context.getString(R.string.tab_one, "采购品类", buyDesc.getBuy_desc())));
			tv_user_card_buy_num.setText(Html.fromHtml(context.getString(R.string.buy_num, buyDesc.getBuy_num())));
		} else {
			ll_user_card_buy_info.setVisibility(GONE);
		}
	}

	private void initSupplyInfo(UserCardInfoResponse mUserInfo) {
		SupplyDesc supplyDesc = mUserInfo.getSupply_info();
		if (supplyDesc != null) {
			Context context = getContext();
			ll_user_card_supply_info.setVisibility(VISIBLE);
			tv_user_card_supply_text.setText(Html.fromHtml(context.getString(R.string.tab_one, "供应品类", supplyDesc.getSupply_desc())));
			// Clamps the star count to the last index of the level table, and a negative value
			// hides the image. Example with a six-entry table: 9 becomes 5, 3 stays 3, and -1
			// hides the image.
			int starNum5 = supplyDesc.getShow_star5() >= mAssessmentLevel.length ? mAssessmentLevel.length - 1 : supplyDesc.getShow_star5();
			if (starNum5 < 0) {
				iv_user_card_assessment_level.setVisibility(GONE);
			} else {
				iv_user_card_assessment_level.setVisibility(VISIBLE);
				iv_user_card_assessment_level.setImageResource(mAssessmentLevel[starNum5]);
			}
			// Zero credit shows the no-rating text in dark grey; otherwise the five-point score is
			// shown with the rating count in parentheses, and the parentheses are omitted when the
			// count is 0.
			if (supplyDesc.getCredit() == 0) {
				tv_user_card_assessment_text.setText(R.string.none_assessment);
				tv_user_card_assessment_text.setTextColor(Color.parseColor("#333333"));
			} else {
				tv_user_card_assessment_text.setText(Html.fromHtml(context.getString(R.string.assessment_num, supplyDesc.getShow_score5(),
						supplyDesc.getAssessment_num() == 0 ? "" : "(" + supplyDesc.getAssessment_num() + "评价)")));
			}
		} else {
			ll_user_card_supply_info.setVisibility(GONE);
		}
	}

	private void initAuthInfo(UserCardInfoResponse mUserInfo) {
		// The verified list view receives the verified tags and the customer id and draws its own
		// state.
		uaiv_user_card_auth_desc.notifyAuthState(mUserInfo.getUser_tag(), customer_id);

		String[] imgs = mUserInfo.getAuth_img();
		// Only null hides the image row; an empty array leaves it visible with no items. The row
		// is cleared first so a second call does not duplicate images.
		if (imgs != null) {
			ll_user_card_auth_img_list.removeAllViews();
			ll_user_card_auth_img_list.setVisibility(VISIBLE);
			PicListAdapter adapter = new PicListAdapter(getContext(), imgs);
			for (int i = 0; i < adapter.getCount(); i++) {
				adapter.instantiateItem(ll_user_card_auth_img_list, i);
			}
		} else {
			ll_user_card_auth_img_list.setVisibility(GONE);
		}
	}

	private void initBasicInfo(UserCardInfoResponse mUserInfo) {
		UserCardEntity entity = mUserInfo.getUser_info();
		Context context = getContext();
		// Address, market and join time each get a labelled HTML line and are hidden when null or
		// empty.
		if (!TextUtils.isEmpty(entity.getAddress())) {
			tv_user_card_address.setVisibility(VISIBLE);
			tv_user_card_address.setText(Html.fromHtml(context.getString(R.string.tab_one, "所在地址", entity.getAddress())));
		} else {
			tv_user_card_address.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(entity.getMarket())) {
			tv_user_card_market.setVisibility(VISIBLE);
			tv_user_card_market.setText(Html.fromHtml(context.getString(R.string.tab_one, "所在市场", entity.getMarket())));
		} else {
			tv_user_card_market.setVisibility(GONE);
		}

		if (!TextUtils.isEmpty(entity.getJoin_time())) {
			tv_user_card_join_time.setVisibility(VISIBLE);
			tv_user_card_join_time.setText(Html.fromHtml(context.getString(R.string.tab_one, "注册时间", entity.getJoin_time())));
		} else {
			tv_user_card_join_time.setVisibility(GONE);
		}
		tv_user_card_user_name.setText(entity.getUser_name());
		// Sets the follow button from the server's follow state.
		focusShow(mUserInfo.is_focus());

		// Falls back to the bundled avatar when no avatar URL is given; otherwise ImageLoader
		// loads it into the view asynchronously.
		if (TextUtils.isEmpty(entity.getUser_avatar())) {
			iv_user_card_avatar.setImageResource(R.drawable.avatar_img);

		} else {
			ImageLoader.getInstance().displayImage(entity.getUser_avatar(), iv_user_card_avatar);
		}
	}

	final void focusShow(boolean isFocus) {
		// Stores the state that doCheckFocus will toggle, then labels the button to match.
		this.isFocus = isFocus;
		bt_user_card_add_focus.setText(isFocus ? "√ 已关注" : "+ 加关注");
	}

	public void setOnBackPressListener(OnBackPressListener mOnBackPressListener) {
		this.mOnBackPressListener = mOnBackPressListener;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The back key is consumed and forwarded to the listener; other keys return false so they
		// propagate.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mOnBackPressListener != null)
				mOnBackPressListener.onBackPress();
			return true;
		}
		return false;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Tapping the name only closes the card.
			case R.id.tv_user_card_user_name:
				if (mOnBackPressListener != null) {
					mOnBackPressListener.onBackPress();
				}
				break;
			case R.id.bt_user_card_add_focus:
				doCheckFocus();
				break;
			case R.id.tv_user_card_go_auth:
				StatServiceUtil.trackEventV5("user_card_click", null, null, "go_auth", null);
				doGoAuth();
				break;
			case R.id.uaiv_user_card_auth_desc:
				doShowAuthInfo();
				break;
			case R.id.tv_user_card_go_shop:
				StatServiceUtil.trackEventV5("user_card_click", null, null, "go_shop", null);
				doGoShop();
				break;
		}
	}

	private void doShowAuthInfo() {
		// Closes the card first, then posts the request for the verification popup with the id as
		// a string extra.
		if (mOnBackPressListener != null)
			mOnBackPressListener.onBackPress();
		Intent intent = new Intent("com.cyrotec.app.mass.shop.show_user_auth");
		intent.putExtra("customer_id", customer_id + "");
		EventsManager.getInstance().post(intent);
	}

	private void doGoAuth() {
		if (mOnBackPressListener != null)
			mOnBackPressListener.onBackPress();

		// Posts a plain event name rather than an Intent.
		EventsManager.getInstance().post("com.cyrotec.app.mass.shop.show_AUTH_GUIDE");
	}

	private void doGoShop() {
		try {
			// The shop page URL is the string resource with the customer id appended; the jump is
			// started from the app's current activity, and any failure is only logged.
			Intent intent = NativePageJumpManager.getInstance()
					.getTargetIntent(getContext(), getResources().getString(R.string.go_supply_shop_url) + customer_id);
			YMTApp.getApp().getCurrentActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void doCheckFocus() {
		// Toast failures are swallowed; the method returns before any request is sent.
		if (isSelf()) {
			try {
				ToastUtil.show(getContext().getString(R.string.need_no_foucs_self));
			} catch (Exception e) {
			}
			return;
		}
		// The request goes out only when goes2SmsVerification returns false; otherwise nothing
		// changes here.
		if (!PhoneNumberManager.getInstance().goes2SmsVerification("", YMTApp.getApp().getCurrentActivity())) {
			// The label shows "..." until the callback calls focusShow.
			bt_user_card_add_focus.setText("...");
			ShopRequest request;
			// A followed customer gets an unfollow request and an unfollowed one gets a follow
			// request, each with its own tracking event.
			if (isFocus) {
				StatServiceUtil.trackEventV5("user_card_click", null, null, "remove_focus", null);
				request = new RemoveCollectSupplyShopRequest(customer_id, null);
			} else {
				StatServiceUtil.trackEventV5("user_card_click", null, null, "add_focus", null);
				request = new CollectSupplyShopRequest(customer_id, null);
			}
			// Captured before the async call; isFocus itself is not changed until the callback
			// runs, so it still holds the old state for the error case.
			final boolean targetFocus = !isFocus;
			API.fetch(request, new APICallback() {
				@Override
				public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iapiResponse) {
					// Shows the requested state on success; otherwise restores the current state.
					focusShow(iapiResponse.isStatusError() ? isFocus : targetFocus);
				}
			});
		}
	}

	private boolean isSelf() {
		// Compares with the logged-in customer id from UserInfoManager.
		return UserInfoManager.getInstance().getCustomerId() == customer_id;
	}

}
