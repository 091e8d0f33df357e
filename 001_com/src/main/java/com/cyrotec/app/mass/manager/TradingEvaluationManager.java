/*
 * Shows evaluation prompts from pushed JSON payloads, and downloads and looks up evaluation
 * questions. A payload can arrive through the broadcast receiver, an EventsManager event, or
 * sendEvaluatePush. Each route ends in showDialogOnPayload, which builds a UserEvaluateDialog on
 * the current activity. The dialog field keeps at most one prompt on screen. fetchQuestions fills
 * cachedQuestions and copies it to preferences as JSON. findQuestionByScore reads the memory copy,
 * or rebuilds it from preferences after a restart.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.EventFilter;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.api.SortableItemConfigApi;
import com.cyrotec.app.mass.apiEntity.EvaluationQuestionEntity;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserEvaluateDialog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TradingEvaluationManager {

	/**
	 * Lazy singleton with no synchronization. The receiver, dialog and cached questions all live
	 * on this one instance.
	 */
	public static TradingEvaluationManager getInstance() {
		if (instance == null)
			instance = new TradingEvaluationManager();
		return instance;
	}

	private static TradingEvaluationManager instance;

	public static final int EVALUATE_REQUEST_CODE = 2011;
	public static final String EVALUATE_PUSH_ACTION = "EVALUATE_PUSH_RECEIVE";
	public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

	public static final String EVALUATE_DONE_ACTION = "evaluate_done";

	/**
	 * Filled by fetchQuestions, or lazily from preferences inside findQuestionByScore.
	 */
	private SortableItemConfigApi.EvaluationQuestionsResponse cachedQuestions;

	/**
	 * Ignores other actions. Empty payloads are filtered later, inside the posted Runnable.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent != null && EVALUATE_PUSH_ACTION.equals(intent.getAction())) {
				String payload = intent.getStringExtra("payload");
				String messageId = intent.getStringExtra("push_message_id");
				showDialogOnPayload(payload, messageId);
			}
		}
	};
	public void registerEventListener(){
		EventsManager.getInstance().register(this);
	}

	@EventFilter(msg = EVALUATE_PUSH_ACTION)
	public void onEvent(Intent intent){
		String payload = intent.getStringExtra("payload");
		String messageId = intent.getStringExtra("push_message_id");
		if (!TextUtils.isEmpty(payload)) {
			showDialogOnPayload(payload, messageId);
		}
	}
	private TradingEvaluationManager() {
	}

	UserEvaluateDialog dialog;

	/**
	 * Drops the payload if no activity is current. Otherwise it posts to the main looper with a
	 * 3000 ms delay on SplashActivity and no delay elsewhere. Any missing or mistyped arg_* key
	 * throws inside the try, so no dialog is shown and the message is not marked read.
	 */
	final void showDialogOnPayload(String payload, final String pushMessageId){
		final String payloadJson = payload;
		final Activity actContext = YMTApp.getApp().getCurrentActivity();
		if (actContext != null){
			boolean isSplash;

			isSplash = SplashActivity.class.getName().equals(actContext.getClass().getName());

			// Wait a while on the splash screen before showing the dialog
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!TextUtils.isEmpty(payloadJson)){

						try {
							// Closes any previous prompt so the new one replaces it.
							if(dialog != null && dialog.isShowing()){
								dialog.dismiss();
							}
							JSONObject object = NBSJSONObjectInstrumentation.init(payloadJson);

							// 评论的标题
							String title = object.getString("arg_title");
							String dialTimeStart = object.getString("arg_dial");
							long customerId = object.getLong("arg_customer_id");
							String evaluation_type = object.getString("arg_type");
							long evaluation_id = object.getLong("arg_related_id");
							String displayIcon = object.getString("arg_avatar");
							String displayName = object.getString("arg_name");
							String displayContent = object.getString("arg_product");
							String displayPrice = object.getString("arg_price");
							int priceUnit = object.getInt("arg_price_unit");

							// The common info is created with customer id 0, and the real
							// customerId is supplied through setRequestInfo.
							dialog = createEvaluateDialog(actContext, 0, title);
							dialog.setRequestInfo(customerId, evaluation_type, evaluation_id);
							dialog.setDisplayInfo(displayIcon, displayName, displayContent, displayPrice, StringUtil.getPriceUnitText(priceUnit), null, null);
							dialog.setDIalStartTimeStr(dialTimeStart);
							dialog.setPushMsgId(pushMessageId);
							dialog.show();

							StatServiceUtil.trackEventV5("evaluate_show", "type",evaluation_type, evaluation_id + "", customerId + "");

							// The push message is marked read only after the dialog has been
							// shown.
							if (!TextUtils.isEmpty(pushMessageId)){
								ImplFactory.getImpl(IPollingMsgDao.class).setHasReadByMsgId(pushMessageId);
							}
						}catch (Throwable t){
							t.printStackTrace();
							LogUtil.wmx("showDialogOnPayload failed");
						}
					}
				}
			}, isSplash ? 3000 : 0);
		}
	}

	/**
	 * Calls onEvent directly on the caller's thread without broadcasting. An empty payload is
	 * ignored there.
	 */
	public void sendEvaluatePush(String payload, String msgID) {
		Intent intent = new Intent();
		intent.setAction(EVALUATE_PUSH_ACTION);
		intent.putExtra("payload", payload);
		intent.putExtra("push_message_id", msgID);
		onEvent(intent);
	}

	/**
	 * On API 33 and above the receiver is registered as not exported. Earlier versions instead
	 * require senders to hold YMT_PAY_PERMISSION.
	 */
	public void registerReceiver(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver,
					new IntentFilter(EVALUATE_PUSH_ACTION), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver,
					new IntentFilter(EVALUATE_PUSH_ACTION), com.cyrotec.app.mass.Manifest.permission.YMT_PAY_PERMISSION, null);
		}
	}

	/**
	 * Android throws IllegalArgumentException if the receiver was not registered on this context,
	 * and that happens before the dialog cleanup.
	 */
	public void unregisterReceiver(Context context) {
		context.unregisterReceiver(receiver);
		try{
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}
		}catch (Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Updates the caches only when the request succeeds and the status is 0, so a failure keeps
	 * the previous questions. The timestamp is written with commit, which saves synchronously,
	 * under the config manager's key.
	 */
	public void fetchQuestions(long timestamp){
		SortableItemConfigApi.EvaluationQuestionsRequest request = new SortableItemConfigApi.EvaluationQuestionsRequest();
		DataResponse response = YMTApp.getApiManager().fetchSynchronized(request);
		if (response != null && response.success && response.responseData != null){
			SortableItemConfigApi.EvaluationQuestionsResponse questions = (SortableItemConfigApi.EvaluationQuestionsResponse) response.responseData;
			if (questions.getStatus() == 0){
				cachedQuestions = questions;

				AppPreferences sharedPrefs = YMTApp.getApp().getAppPrefs();
				Gson gson = new Gson();
				String questionJsonStr;
				if(gson instanceof Gson){
					questionJsonStr = NBSGsonInstrumentation.toJson(gson, questions);
				}else{
					questionJsonStr = gson.toJson(questions);
				}
				sharedPrefs.setTradingEvaluationQuestions(questionJsonStr);

				UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(UpdateConfigDataManager.KEY_EVALUATION_QUESTIONS_TIME, timestamp).commit();
			}
		}
	}

	/**
	 * Example: ("dingdan", 3) returns the first question in that type's list whose score is 3, or
	 * null. An empty eventVia or a score of 0 or less returns null at once. Malformed saved JSON
	 * leaves the cache null, so the next call parses it again.
	 */
	public EvaluationQuestionEntity findQuestionByScore(String eventVia, int score){
		if (TextUtils.isEmpty(eventVia) || score <= 0)
			return null;

		if (cachedQuestions == null){
			String questionJsonStr = YMTApp.getApp().getAppPrefs().getTradingEvaluationQuestions();
			if (!TextUtils.isEmpty(questionJsonStr)){
				try {
					Gson gson = new Gson();
					if(gson instanceof Gson){
						cachedQuestions = (SortableItemConfigApi.EvaluationQuestionsResponse) NBSGsonInstrumentation.fromJson(gson, questionJsonStr, SortableItemConfigApi.EvaluationQuestionsResponse.class);
					}else{
						cachedQuestions = gson.fromJson(questionJsonStr, SortableItemConfigApi.EvaluationQuestionsResponse.class);
					}
				}catch (JsonSyntaxException e){
					cachedQuestions = null;
					e.printStackTrace();
				}
			}
		}
		if (cachedQuestions == null)
			return null;

		ArrayList<EvaluationQuestionEntity> options = null;

		// Each listed eventVia reads the list with the same name, and any other value falls back
		// to the "shangpu" list.
		switch (eventVia){
			case "gongying":
				options = cachedQuestions.getQuestionsOfType("gongying");
				break;
			case "shangpu":
				options = cachedQuestions.getQuestionsOfType("shangpu");
				break;
			case "caigou_baojia":
				options = cachedQuestions.getQuestionsOfType("caigou_baojia");
				break;
			case "guanzhu":
				options = cachedQuestions.getQuestionsOfType("guanzhu");
				break;
			case "liaotian":
				options = cachedQuestions.getQuestionsOfType("liaotian");
				break;
			case "dingdan":
				options = cachedQuestions.getQuestionsOfType("dingdan");
				break;
			case "mingpian":
				options = cachedQuestions.getQuestionsOfType("mingpian");
				break;
			case "lianxiren":
				options = cachedQuestions.getQuestionsOfType("lianxiren");
				break;
			default:
				options = cachedQuestions.getQuestionsOfType("shangpu");
				break;
		}

		EvaluationQuestionEntity result = null;

		if (options != null && options.size() > 0){

			for (EvaluationQuestionEntity item : options) {
				if (item.score == score) {
					result = item;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * The dialog is only tied to an owner when given an Activity. Its window is centered and sized
	 * from the px_628 and px_1064 dimension resources.
	 */
	public UserEvaluateDialog createEvaluateDialog(Context context, long cusId, String title) {
		UserEvaluateDialog d = new UserEvaluateDialog(context);
		if(context instanceof Activity)
			d.setOwnerActivity((Activity)context);
		d.setCommonInfo(cusId, title);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = d.getWindow();
		params.copyFrom(window.getAttributes());
		params.gravity = Gravity.CENTER;
		params.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
		params.height = context.getResources().getDimensionPixelSize(R.dimen.px_1064);
		window.setAttributes(params);

		return d;
	}
}
