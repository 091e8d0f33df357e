/*
 * Shows the user's supply list as three pages of a ViewPager, each a MySupplyListV5Fragment built
 * with a different arg, with three radio buttons kept in step with the pages. Nothing is built
 * until the phone number is verified. Otherwise the page sends the user to SMS verification and
 * builds the view only when onActivityResult reports success, and onResume closes it if the user
 * returns still unverified. Once built, a local INTENTFINISH broadcast closes the page.
 * setTitleCount appends counts to the button labels.
 */
package com.cyrotec.app.mass.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.HomeFragmentPagerAdapter;
import com.cyrotec.app.mass.fragment.MySupplyListV5Fragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

@PageName("我的货品|货品列表页面v5")
public class MySupplyListV5Activity extends YMTFragmentActivity implements
		View.OnClickListener {
	/**
	 * The buttons map in order to pager pages 0, 1 and 2. onClick moves the pager and
	 * onPageSelected checks the matching button, so both stay in step.
	 */
	RadioButton rb_sale_1, rb_sale_2, rb_sale_3;
	private MySupplyListV5Fragment sale_1Fragment;
	private MySupplyListV5Fragment sale_2Fragment;
	private MySupplyListV5Fragment sale_3Fragment;
	private String title_going;
	private String title_done;
	private ArrayList<Fragment> fragmentsList;
	private  ViewPager vp_list;
	int currPosition = 0;
	public static String INTENTFINISH = "intentfinish";
    private BroadcastReceiver br;
    /**
     * These hold the count last shown on each label. They start at 0, matching the plain labels,
     * so a first count of 0 leaves the text untouched.
     */
    private int on_sale_1 = 0,on_sale_2 = 0,on_sale_3 = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_supply_list);
		// This lets the first onResume, which runs right after verification may have been
		// launched, skip the verified check.
		isFirst = true;
		if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()){
			PhoneNumberManager.getInstance().goes2SmsVerification("", this);
		}else {
			initView();
		}
	}
	
	private void initView() {
        //收到结束广播时销毁当前界面
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (INTENTFINISH.equals(action)) {
                    finish();
                }
            }
        };
        // The receiver is registered only in initView, so br stays null when verification never
        // succeeded.
        LocalBroadcastManager.getInstance(this).registerReceiver(br, new IntentFilter(INTENTFINISH));
		setTitleText(getStr(R.string.my_supply_list_title));
		rb_sale_1 = (RadioButton) findViewById(R.id.rb_sale_1);
		rb_sale_1.setOnClickListener(this);
		rb_sale_2 = (RadioButton) findViewById(R.id.rb_sale_2);
		rb_sale_2.setOnClickListener(this);
		rb_sale_3 = (RadioButton) findViewById(R.id.rb_sale_3);
		rb_sale_3.setOnClickListener(this);
		
		findViewById(R.id.btn_publish).setOnClickListener(this);
		
		// Page order differs from the arg values: page 0 gets arg 1, page 1 gets arg 0 and page 2
		// gets arg 2.
		sale_1Fragment = new MySupplyListV5Fragment();
		sale_1Fragment.setArg(1);
	    sale_2Fragment = new MySupplyListV5Fragment();
	    sale_2Fragment.setArg(0);
	    sale_3Fragment = new MySupplyListV5Fragment();
	    sale_3Fragment.setArg(2);

		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(sale_1Fragment);
		fragmentsList.add(sale_2Fragment);
        fragmentsList.add(sale_3Fragment);

		vp_list = (ViewPager) findViewById(R.id.vp_list);
		vp_list.setAdapter(new HomeFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		vp_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rb_sale_1.setChecked(true);
					break;
				case 1:
					rb_sale_2.setChecked(true);
					break;
				case 2:
					rb_sale_3.setChecked(true);
					break;
				default:
					break;
				}
				// currPosition stays 0 until the first page change.
				currPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private boolean isFirst;
	@Override
	public void onResume() {
		super.onResume();
		// Any later resume, such as coming back from SMS verification, closes the page if the
		// number is still unverified.
		if (!isFirst && !PhoneNumberManager.getInstance().hasPhoneNumberVerified()){
			//返回时手机号仍未验证，不显示本页面
			finish();
		}
		isFirst = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The list and br are null when initView never ran, so both are guarded.
		if (fragmentsList != null) {
			fragmentsList.clear();
			fragmentsList = null;
		}
		sale_1Fragment = null;
		sale_2Fragment = null;
        if (br != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
        }
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_publish:
			StatServiceUtil.trackEventV5("supply_list_publish_supply", "0", "publish_supply", "", "");
			v.setEnabled(false);
			startActivity(PublishSupplyActivityV5.getIntent2Me(this));
			v.setEnabled(true);
			break;
		case R.id.rb_sale_1:
			StatServiceUtil.trackEventV5("supply_list_title", "0", "on_sale_1", "", "");
			vp_list.setCurrentItem(0, true);
			break;
		case R.id.rb_sale_2:
			StatServiceUtil.trackEventV5("supply_list_title", "0", "on_sale_2", "", "");
			vp_list.setCurrentItem(1, true);
			break;
		case R.id.rb_sale_3:
			StatServiceUtil.trackEventV5("supply_list_title", "0", "on_sale_3", "", "");
			vp_list.setCurrentItem(2, true);
			break;
		default:
			break;
		}

	}
	 /**
	  * Builds an explicit intent for this activity with no extras.
	  */
	 public static Intent getIntent2Me(Context context) {
		 Intent intent_to_me = new Intent();  
		 intent_to_me.setClass(context, MySupplyListV5Activity.class);
		 return intent_to_me;
	 }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result or request code closes the page.
		if(resultCode == RESULT_OK && requestCode == 1215){
			boolean hasVerfity = data.getBooleanExtra("key_has_verified", false);
			if(!hasVerfity){
				finish();//手机号未验证，关闭页面
			}else {

				initView();
			}
		}else {
			finish();
		}
	};
	/**
	 * Needs initView to have run, since the buttons are looked up there. Each label is rewritten
	 * only when its count differs from the stored one. With on_sale_1 at 0, a count of 5 shows the
	 * label plus " 5", a repeated 5 changes nothing, and a later 0 restores the bare label.
	 */
	public void setTitleCount(int countOfOnsale1, int countOfOnsale2, int countOfOnsale3) {
		if (on_sale_1 != countOfOnsale1){
			if (countOfOnsale1 != 0){
				rb_sale_1.setText(getStr(R.string.my_supply_list_sale_1) + " " + countOfOnsale1);
			}else {
				rb_sale_1.setText(getStr(R.string.my_supply_list_sale_1));
			}
			on_sale_1 = countOfOnsale1;
		}
		if (on_sale_2 != countOfOnsale2){
			if (countOfOnsale2 != 0){
				rb_sale_2.setText(getStr(R.string.my_supply_list_sale_2) + " " + countOfOnsale2);
			}else {
				rb_sale_2.setText(getStr(R.string.my_supply_list_sale_2));
			}
			on_sale_2 = countOfOnsale2;

		}
		if (on_sale_3 != countOfOnsale3){
			if (countOfOnsale3 != 0){
				rb_sale_3.setText( getStr(R.string.my_supply_list_sale_3) + " " + countOfOnsale3);
			}else {
				rb_sale_3.setText(getStr(R.string.my_supply_list_sale_3));
			}
			on_sale_3 = countOfOnsale3;

		}
	}

    /**
     * The title and labels come from the app object's getMutableString rather than this activity's
     * own resources.
     */
    private String getStr(int resId){
        return YMTApp.getApp().getMutableString(resId);
    }
}
