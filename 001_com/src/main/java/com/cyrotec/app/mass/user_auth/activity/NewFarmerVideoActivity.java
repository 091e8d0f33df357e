/*
 * Hosts a video feed fragment that fills the screen. onCreate parses the launching intent's string
 * extras into ints, passes them to a new group fragment as arguments, and places the header bar
 * below the status bar. When the user leaves, by back press or by tapping the header, returnResult
 * reports the fragment's current index and a start value from AgricultureNearBuyUtil under result
 * code 1002, so the caller can restore its own position. The lifecycle and input overrides
 * otherwise wrap the superclass calls with monitoring hooks.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.fragment.NewFarmerGroupFragment;
import com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@Router(path = "new_farmer_video")
@PageID("page_video_newfarmer")
@PageName("新农视频频道")
@NBSInstrumented
public class NewFarmerVideoActivity extends UserAuthActivity implements View.OnClickListener{
	/**
	 * Result code the caller receives from returnResult, used instead of RESULT_OK.
	 */
	private static final int RESULT_CODE=1002;
	private NewFarmerGroupFragment groupFragment;
	private LinearLayout headerLayout;

	/**
	 * Stays empty unless the intent carries an "entity" extra, in which case it takes that extra's
	 * value and may become null.
	 */
	@Nullable
	private String entity = "";
	private int itemPosition = 0;
	private int type = 0;

	/**
	 * Each extra is read in its own try block, so one bad value does not stop the others.
	 * item_position and type arrive as strings; a missing or non-numeric value (e.g. "abc" makes
	 * parseInt throw) leaves the field at 0.
	 */
	private void readIntentExtras(Intent intent) {
		try {
			if (intent.hasExtra("entity")) {
				entity = intent.getStringExtra("entity");
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/NewFarmerVideoActivity");
			e.printStackTrace();
		}

		try {
			if (intent.hasExtra("item_position")) {
				itemPosition = Integer.parseInt(intent.getStringExtra("item_position"));
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/NewFarmerVideoActivity");
			e.printStackTrace();
		}
		try{
			if(intent.hasExtra("type")){
				type= Integer.parseInt(intent.getStringExtra("type"));
			}
		}catch(Exception e){
			LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/NewFarmerVideoActivity");
			e.printStackTrace();
		}
	}

	private void initView() {
		headerLayout = (LinearLayout) findViewById(R.id.layout_header_title_bar);
		int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
		// The cast requires the header's parent in the layout to be a FrameLayout.
		FrameLayout.LayoutParams layoutParamsHead = (FrameLayout.LayoutParams) headerLayout
				.getLayoutParams();
		// Status bars taller than px_40 get the smaller px_8 gap, and shorter ones get px_48. For
		// example, a 60-pixel bar with px_40 below 60 gives a top margin of px_8 + 60.
		if(statusBarHeight>getResources().getDimensionPixelSize(R.dimen.px_40)){
			layoutParamsHead.setMargins(0,
					getResources().getDimensionPixelSize(R.dimen.px_8) + statusBarHeight, 0, 0);
		}else{
			layoutParamsHead.setMargins(0,
					getResources().getDimensionPixelSize(R.dimen.px_48) + statusBarHeight, 0, 0);
		}
		headerLayout.setLayoutParams(layoutParamsHead);
		headerLayout.setOnClickListener(this);

	}

	/**
	 * Sets the activity result only and does not finish, so it must run before the activity
	 * closes. groupFragment must already exist, which onCreate ensures.
	 */
	public void returnResult(){
		Intent intent=new Intent();
		intent.putExtra("item_position", groupFragment.getCurrentIndex());
		intent.putExtra("index",AgricultureNearBuyUtil.getInstance().getStart());
		setResult(RESULT_CODE, intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch goes to the gesture monitoring hook before normal dispatch.
		NBSGestureInstrument.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Results delivered here are ignored, and the superclass handler is not called.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}



	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		returnResult();
		super.onBackPressed();
		groupFragment.onBackPressed();

	}

	@Override
	public void onClick(View v) {
		// A tap that comes too soon after the previous one on this view is dropped, so
		// returnResult and finish run once per burst of taps.
		if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(v);
		LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/NewFarmerVideoActivity");
		returnResult();
		finish();
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The begin and end monitoring calls bracket the whole create step, including the fragment
		// setup.
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.title_navi), 0);
		StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
		setContentView(R.layout.activity_userauth_show_pictures_v2);
		readIntentExtras(getIntent());
		initView();
		groupFragment = new NewFarmerGroupFragment();
		// The fragment receives the intent's own extras bundle, with the parsed ints written over
		// the string values under the same keys. If the intent has no extras at all, the bundle is
		// null and the fragment gets no arguments.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.putString("entity", entity);
			bundle.putInt("item_position", itemPosition);
			bundle.putInt("type", type);
		}
		groupFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_show_pic_fragment, groupFragment).commit();
		groupFragment.setUserVisibleHint(true);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		groupFragment.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
