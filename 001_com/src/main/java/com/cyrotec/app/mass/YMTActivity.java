/*
 * Base activity for the app's screens. On create and on each new intent it reads notification
 * extras, acknowledges a message when an id is present, and logs notification jumps. It also runs
 * app init late when needed, and calls the layout hooks after the content view is set. It pairs
 * manager registration with the resume/pause and start/stop callbacks, and applies slide or custom
 * transitions when activities open and close.
 */
package com.cyrotec.app.mass;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseActivity;
import com.cyrotec.app.mass.activity.LocalWebviewActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.controllers.MessageHasReadController;
import com.cyrotec.app.mass.manager.BidPushManager;
import com.cyrotec.app.mass.manager.FeedbackViewManager;
import com.cyrotec.app.mass.manager.TradingEvaluationManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.UploadExceptionUtils;

public class YMTActivity extends BaseActivity{
	private String msgId;//消息id
	/**
	 * Action code from the intent extra, 0 when absent; it is sent together with msgId in the read
	 * acknowledgement.
	 */
	private int action;
	private boolean go2Main;//是否直接进入主页面
	private Button btn_title_right;//默认右边按钮
	
	/**
	 * 初始化View--内部方法
	 */
	protected void initViews() {

	}
	
	/**
	 * 初始化基本数据--内部方法
	 */
	protected void makeData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgId = getIntent().getStringExtra("message_id");
		action = getIntent().getIntExtra("action", 0);
		go2Main = getIntent().getBooleanExtra(AppConstants.EXTRA_GO2MAIN, false);
		// The acknowledgement is sent only for a non-null, non-empty message id.
		if (!TextUtils.isEmpty(msgId))
			requestAck2(msgId, action);
		// 应用尚未初始化时补做初始化（启动页除外）
		if(!ymtApp().isAppInited()&&(YMTApp.getApp().getAppPrefs().getFirstUseCompleted())){
			// Exact class comparison, so a subclass of SplashActivity would still trigger appInit
			// here.
			if ((Object) this.getClass() != SplashActivity.class) {
				ymtApp().appInit();
			}
		}
		handleNotificationEventLog();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The hooks run after the layout is inflated, so findViewById inside initViews and
		// makeData can find the new views.
		initViews();
		makeData();
	}

	/**
	 * 关闭进度框，出错时上传异常日志
	 */
	@Override
	public void dismissProgressDialog() {
		try {
			super.dismissProgressDialog();
		}catch (Throwable th){
			// Any Throwable from closing the dialog is reported instead of crashing the activity.
			// This matters because finish calls this method first.
			UploadExceptionUtils.getInstance().reportException(th);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Extras are read from the new intent, so a reused activity acknowledges each new message
		// it is delivered.
		msgId = intent.getStringExtra("message_id");
		action = intent.getIntExtra("action", 0);
		go2Main = intent.getBooleanExtra(AppConstants.EXTRA_GO2MAIN, false);
		if (!TextUtils.isEmpty(msgId))
			requestAck2(msgId, action);
		handleNotificationEventLog();
	}

	public Button getRightBtn() {
		// Looks the view up again on every call and caches it in the field. It returns null if the
		// layout has no btn_right.
		btn_title_right=(Button) findViewById(R.id.btn_right);
		return btn_title_right;
	}

	public ImageView getRightTopImage(){
		return (ImageView)findViewById(R.id.iv_page_header_right_top);
	}

	public void setTitleText(String text) {
		TextView app_header_text=(TextView) findViewById(R.id.app_header_text);
		if(app_header_text!=null){
			app_header_text.setText(text);
		}
	}
	
	@Override
	public void onBackPressed(View v) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The main screen is started after the normal back handling, so a screen opened straight
		// from a notification leads back to the main page.
		if(go2Main){
			startActivity(MainActivity.createIntent(this));
		}
	}
	
	@Override
	public void finish() {
		dismissProgressDialog();
		super.finish();
		// In Android a custom close animation must be set just after finish. It is applied only
		// when both enter and exit ids are nonzero, and any failure is ignored.
		try{
			Intent i = getIntent();
			int closeEnterId = i.getIntExtra("ActivityCloseEnterTransition", 0);
			int closeExitId = i.getIntExtra("ActivityCloseExitTransition", 0);
			if (closeEnterId != 0 && closeExitId != 0) {
				overridePendingTransition(closeEnterId, closeExitId);
			}
		}catch (Exception ex){
		}
	}
	
	@Override
	public void hideImm() {
		try{
			if(mImm != null && mImm.isActive()){
				if (this.getCurrentFocus() != null){
					mImm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0); 
				}else{
					// With no focused view, the decor view's window token is used so the keyboard
					// can still be hidden.
					mImm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
				}
			}
		}catch (Exception ex){
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
									   Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		// Android's Activity routes startActivity through this method, so plain starts also get
		// the slide-in-right animation.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void jumpWebViewAccordUserType(final int  userType,View btn){
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(userType==1){
					String url = "http://" + YMTApp.getApiManager().clientConfig.getApp_domain() + "/signedseller";

					startActivity(LocalWebviewActivity.getIntent2Me(YMTActivity.this,
							url,
							"file:///android_asset/signedseller.html",
							YMTApp.getApp().getMutableString(R.string.signed_supplier)));
				}else if(userType==2){
					String url = "http://" + YMTApp.getApiManager().clientConfig.getApp_domain() + "/verified/location";

					startActivity(LocalWebviewActivity.getIntent2Me(YMTActivity.this,
							url,
							"file:///android_asset/reallocation.html",
							YMTApp.getApp().getMutableString(R.string.real_place_identify)));
				}else if(userType==3){
					String url = "http://" + YMTApp.getApiManager().clientConfig.getApp_domain() + "/verified/realname";

					startActivity(LocalWebviewActivity.getIntent2Me(YMTActivity.this,
							url,
							"file:///android_asset/realname.html",
							YMTApp.getApp().getMutableString(R.string.real_name_idertify)));
				}

			}
		});
	}

	private void requestAck2(final String msgId,int action) {
		// The read acknowledgement for msgId and action is sent through the controller.
		MessageHasReadController.create(msgId,action).send();
		AsyncTask<Void, Void, Void> ackTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

		};
		Void[] params = new Void[0];
		if (!(ackTask instanceof AsyncTask)) {
			ackTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute(ackTask, params);
		}
	}
	
	@Override
    public void onStart() {
        super.onStart();
		UserInfoManager.getInstance().onActivityStart();
		// Each activity registers itself as the current one on every start, so the last started
		// screen is the one the app holds.
		YMTApp.getApp().setCurrentActivity(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		UserInfoManager.getInstance().onActivityStop();
	}

	/**
	 * 滚动到顶部
	 * 
	 * @param scrollView
	 */
	public void scollToUp(final ScrollView scrollView){
		if (scrollView != null) {
			// Posting delays the scroll until pending layout has run, so the scroll view knows its
			// full height.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}

	/**
	 * 注册竞价推送、反馈及交易评价相关监听
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Every registration here has a matching unregistration in onPause, so receivers live only
		// while the screen is in the foreground.
		BidPushManager.getInstance().registerReceiver(this);
		FeedbackViewManager.getInstance().onStart(this);
		TradingEvaluationManager.getInstance().registerReceiver(this);
	}

	/**
	 * 解注册竞价推送、反馈及交易评价相关监听
	 */
	@Override
	public void onPause() {
		super.onPause();
		BidPushManager.getInstance().unregisterReceiver(this);
		FeedbackViewManager.getInstance().onStop();
		TradingEvaluationManager.getInstance().unregisterReceiver(this);
	}

	private void handleNotificationEventLog(){
		// The topic is read from getIntent(). Logging happens only when the topic is non-empty.
		String topic = getIntent().getStringExtra(AppConstants.EXTRA_NOTIFICATION_TOPIC);
		if (!TextUtils.isEmpty(topic)) {
			StatServiceUtil.trackEventV4("jump_from_notification","topic",topic);
		}
	}
}
