/*
 * Shows one customer's summary card. The layout is inflated once at construction, and its child
 * views are kept in fields. setData then fills the avatar, name, tags, location, identity label
 * and rating badge from a CustomerInfo. The identity label comes from matching the customer's user
 * type against identity definitions parsed from JSON stored in app preferences. setAssessmentNum
 * is separate from setData: it sets the review count text and whether the rating badge is visible,
 * so callers use both.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntityV5.CustomerInfo;
import com.cyrotec.app.mass.apiEntityV5.UserIdentity;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoView extends FrameLayout {

	private TextView tv_shop_customer_info_customer_assessmant_num;
	private TextView tv_shop_customer_info_customer_name;
	private TextView tv_shop_customer_info_customer_type;
	private TextView tv_shop_customer_info_location;
	private UserTypeViewV5 utv_shop_customer_info_tag;
	private ImageView iv_shop_customer_info_level;
	private ImageView iv_shop_customer_info_avatar;
	
	public CustomerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CustomerInfoView(Context context) {
		super(context);
		init();
	}
	/**
	 * Called by both constructors. Inflating with this view as root attaches the layout here, so
	 * the returned view is this FrameLayout and the lookups search its new children.
	 */
	private void init(){
		View view = inflate(getContext(), R.layout.view_shop_customer_info, this);
		tv_shop_customer_info_customer_assessmant_num = (TextView) view.findViewById(R.id.tv_shop_customer_info_customer_assessment_num);
		tv_shop_customer_info_customer_name = (TextView) view.findViewById(R.id.tv_shop_customer_info_customer_name);
		tv_shop_customer_info_customer_type = (TextView) view.findViewById(R.id.tv_shop_customer_info_customer_type);
		tv_shop_customer_info_location = (TextView) view.findViewById(R.id.tv_shop_customer_info_location);
		utv_shop_customer_info_tag = (UserTypeViewV5) view.findViewById(R.id.utv_shop_customer_info_tag);
		iv_shop_customer_info_level = (ImageView) view.findViewById(R.id.iv_shop_customer_info_level);
		iv_shop_customer_info_avatar = (ImageView) view.findViewById(R.id.iv_shop_customer_info_avatar);
	}
	
	public void setData(CustomerInfo customer, long ymtId){
		// A null customer leaves every field showing what it had before.
		if(customer ==null){
			return;
		}
		String url = customer.getAvatar();
		// A null or empty avatar URL skips loading, so any image already in the view stays.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, iv_shop_customer_info_avatar);// 加载头像
		}
		// Newlines in the name become spaces, so it is shown without line breaks.
		tv_shop_customer_info_customer_name.setText(customer.getCustomer_name().replace("\n", " "));
		utv_shop_customer_info_tag.setInfo(customer.getUser_tags(),2,ymtId);
		tv_shop_customer_info_location.setText(customer.getLocation());
		List<UserIdentity> mUserIdentityList;
		// A parse or read exception falls back to an empty list, which leaves the type label
		// unchanged.
		try {
			Gson gson = new Gson();
			String data = YMTApp.getApp().getAppPrefs().getUserIdentities();
			UserInfoApi.GetUserIdentitiesResponse userIdentitiesResponse = (UserInfoApi.GetUserIdentitiesResponse) NBSGsonInstrumentation.fromJson(gson, data,
					UserInfoApi.GetUserIdentitiesResponse.class);
			mUserIdentityList = userIdentitiesResponse.getResult();
		} catch (Exception e) {
			mUserIdentityList = new ArrayList<UserIdentity>();
		}
		// The first identity whose id equals the customer's user type sets the label; with no
		// match the label keeps its previous text.
		for(UserIdentity userIdentity:mUserIdentityList){
			if(userIdentity.getId()==customer.getUser_type()){
				tv_shop_customer_info_customer_type.setText(userIdentity.getName());
				break;
			}
		}
		try {
			int level = customer.getLevel();
			// Levels past the table clamp to the last badge: with five drawables, level 7 becomes
			// index 4, assessment_level5. A negative level throws inside the try, and the badge is
			// left as it was.
			level = level >= mAssessmentLevel.length?mAssessmentLevel.length-1:level;
			iv_shop_customer_info_level.setImageResource(mAssessmentLevel[level]);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Badge drawables indexed by customer level, from 0 to 4.
	 */
	int[] mAssessmentLevel={R.drawable.assessment_level1,R.drawable.assessment_level2,R.drawable.assessment_level3,R.drawable.assessment_level4,R.drawable.assessment_level5};
	
	/**
	 * A count of 0 hides the rating badge, and any other count shows it. The text is the count
	 * followed by a fixed suffix meaning reviews.
	 */
	public void setAssessmentNum(int num){
		if(num==0){
			iv_shop_customer_info_level.setVisibility(GONE);
		}else{
			iv_shop_customer_info_level.setVisibility(VISIBLE);
		}
		tv_shop_customer_info_customer_assessmant_num.setText(num + "个评价");
	}
	
}
