/*
 * Runs one order payment through a chain of server calls and a payment SDK. pay2 checks the input
 * and network and shows a progress dialog, then requestSign fetches a sign and requestPay fetches
 * the pay content. invokeSdk runs either the LL bound service or an Alipay PayTask, notifyServer
 * reports the SDK outcome to the server, and queryPayResult polls the order status before calling
 * the listener. The singleton keeps a main-looper Handler and retry counters shared by the current
 * flow, and pay2 resets them. loadConfig refreshes order and pay configuration on its own.
 */
package com.cyrotec.app.mass.util;

import com.cyrotec.app.internet.API;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;
import com.yintong.secure.service.PayService;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.TransactionOrderApi;
import com.cyrotec.app.plugin.common.api.YMTPayApi;
import com.cyrotec.app.mass.apiEntityV5.YMTPayLoadEntity;
import com.cyrotec.app.mass.listener.PayCallBackListener;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付相关逻辑封装
 */

public class YMTPayUtil {
	public static final int CODE_SUCCESS_DEFAULT = 1;
	/**
	 * Reported to the listener for parameter, network, sign and gateway failures that happen
	 * before the SDK is invoked.
	 */
	public static final int CODE_FAILURE_GENERAL = 2;
	public static final int CODE_PAY_TYPE_LLSDK = 3;
	public static final int CODE_PAY_TYPE_ALI = 4;
	public static final int CODE_CANCELLED = 5;

	public static final int STATUS_SUCCESS = 1;

	public static final int STATUS_PROCESSING = 2;  //处理中

	/**
	 * Also used as the SDK callback code for a cancelled payment; notifyServer checks it to report
	 * straight to the listener without querying the order.
	 */
	public static final int STATUS_CANCELLED = 3; //  取消

	public static final int STATUS_FAILED = 4; //失败

	/**
	 * Codes 99 to 9999 serve both as SDK callback codes kept in callbackCode and as result codes
	 * kept in resultCode and passed to the listener.
	 */
	public static final int CODE_FAILURE = 99; // 99 订单支付状态失败
	public static final int CODE_PROCESSING = 199; // 199 处理中
	public static final int CODE_QUERY_ERROR = 299; // 查询订单支付状态调用失败
	public static final int CODE_SUCCESS = 1000; // 订单支付成功
	public static final int CODE_NOT_YET_KNOWN = 9999; // 调用支付后订单支付状态未知

	private static final String API_VERSION = "1.0";
	private static final String SERVICE_CODE = "0001";

	/**
	 * Created lazily by getInstance, which checks for null again inside the class lock so that
	 * racing first calls build one instance.
	 */
	private static YMTPayUtil sInstance;
	/**
	 * Bound to the main looper, so dialog work, delayed retries and the posted listener callbacks
	 * run on the UI thread.
	 */
	Handler handler;
	/**
	 * Caps both requestPay retries and order status query retries.
	 */
	private final int maxRetryCount = 3;
	/**
	 * Counts retryQuery calls across the whole flow; pay2 sets it back to zero.
	 */
	private int queryRetryCount = 0;
	/**
	 * Starts at 1, so with a cap of 3 a failing pay request is sent 3 times: the failures raise it
	 * to 2 and 3, which retry, then to 4, which gives up.
	 */
	private int payRetryCount = 1;//第一次就是 一次重试
	/**
	 * Kept across payments so its bound service and paying flag carry over, while an AliSDKPay is
	 * built fresh for each payment.
	 */
	private LLSDKPay llsdkPay;

	public static YMTPayUtil getInstance() {
		if (sInstance == null) {
			synchronized (YMTPayUtil.class) {
				if (sInstance == null) {
					sInstance = new YMTPayUtil();
				}
			}
		}
		return sInstance;
	}

	private YMTPayUtil() {
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Sends two independent fetches; each one applies its config through updateConfig only when
	 * the response completes without a status error.
	 */
	public void loadConfig() {
		API.fetch(new TransactionOrderApi.OrderConfigRequest(), new APICallback() {
			@Override
			public void completedResponse(IAPIRequest request, IAPIResponse response) {
				if (!response.isStatusError()) {
					TransactionOrderApi.OrderConfigResponse r = (TransactionOrderApi.OrderConfigResponse) response;
					if (r != null) {
						r.updateConfig();
					}
				}
			}
		});
		API.fetch(new YMTPayApi.PayConfigYMTRequest(), new APICallback() {
			@Override
			public void completedResponse(IAPIRequest request, IAPIResponse response) {
				if (!response.isStatusError()) {
					YMTPayApi.PayConfigResponse r = (YMTPayApi.PayConfigResponse) response;
					if (r != null) {
						r.updateConfig();
					}
				}
			}
		});
	}

	/**
	 * Resets both retry counters first, so every call gets a fresh retry budget. A null entity is
	 * reported at once on the caller's thread, while the no-network and bad pay type cases are
	 * reported through the handler.
	 */
	public void pay2(final YMTPayLoadEntity entity, final PayCallBackListener listener) {
		queryRetryCount = 0;
		payRetryCount = 1;
		if (entity == null) {
			if (listener != null) {
				listener.payCallBack(CODE_FAILURE_GENERAL, "参数错误", null);
			}
			return;
		}
		// A network state of 0 is treated as offline.
		if (NetUtil.getNetworkState(YMTApp.getApp().getCurrentActivity()) == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.payCallBack(CODE_FAILURE_GENERAL, "请检查网络状态", null);
					}
				}
			});
			return;
		}
		// The dialog is posted before the pay type check, so the invalid type path below posts a
		// dismiss that the handler runs after this show.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (YMTApp.getApp().getCurrentActivity() != null) {
					DialogHelper.showProgressDialog(YMTApp.getApp().getCurrentActivity());
				}
			}

		});
		//参数校验，如果参数不符合，直接回调错误
		if (entity.payType != 2 && entity.payType != 1) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (YMTApp.getApp().getCurrentActivity() != null) {
						DialogHelper.dismissProgressDialog();
					}
					if (listener != null) {
						listener.payCallBack(CODE_FAILURE_GENERAL, "请选择正确的支付方式", null);
					}

				}
			});
			return;
		}
		requestSign(entity, listener);
	}

	/**
	 * 获取SIGN
	 */
	private void requestSign(final YMTPayLoadEntity entity, final PayCallBackListener listener) {
		// On success wraps the entity and the returned sign in a YMTPayParamEntity for requestPay;
		// a missing payload is handled like a status error.
		API.fetch(new YMTPayApi.GetSignRequest(entity.order_id, entity.payType), new APICallback() {
			@Override
			public void completedResponse(IAPIRequest request, IAPIResponse response) {
				if (!response.isStatusError()) {
					YMTPayApi.GetSignResponse mGetSignResponse = (YMTPayApi.GetSignResponse) response;
					if (mGetSignResponse != null && mGetSignResponse.payload != null) {
						YMTPayParamEntity paramEntity = new YMTPayParamEntity();
						paramEntity.loadEntity = entity;
						paramEntity.sign = mGetSignResponse.payload.sign;
						requestPay(paramEntity, listener);
						return;
					}
				}
				// Every failure path here dismisses the dialog and reports CODE_FAILURE_GENERAL.
				if (YMTApp.getApp().getCurrentActivity() != null) {
					DialogHelper.dismissProgressDialog();
				}
				if (listener != null) {
					listener.payCallBack(CODE_FAILURE_GENERAL, "获取sign失败", null);
				}
			}

			@Override
			public void failedResponse(int reqCode, String raw, Header[] headers) {
				if (YMTApp.getApp().getCurrentActivity() != null) {
					DialogHelper.dismissProgressDialog();
				}
				if (listener != null) {
					listener.payCallBack(CODE_FAILURE_GENERAL, "获取sign失败", null);
				}
			}
		});
	}

	/**
	 * 请求支付
	 */
	private void requestPay(final YMTPayParamEntity entity, final PayCallBackListener listener) {
		IAPIRequest _Request = null;
		// Set again on every attempt, so each retry sends a new request number.
		entity.loadEntity.req_pay_no = System.currentTimeMillis() + "";
		// pay2 has already limited payType to 1 or 2, so one of these branches always builds the
		// request.
		if (entity.loadEntity.payType == 1) {// 连连
			_Request = new YMTPayApi.LLSDKPayRequest(entity.sign, API_VERSION, SERVICE_CODE, entity.loadEntity);
		} else if (entity.loadEntity.payType == 2) {// 支付宝
			_Request = new YMTPayApi.ALIPayRequest(entity.sign, API_VERSION, SERVICE_CODE, entity.loadEntity);
		}

		API.fetch(_Request, new APICallback() {
			@Override
			public void completedResponse(IAPIRequest request, IAPIResponse response) {
				if (!response.isStatusError()) {
					// Both pay types read their reply as LLSDKPayResponse.
					YMTPayApi.LLSDKPayResponse pResponse = (YMTPayApi.LLSDKPayResponse) response;
					if (pResponse != null && pResponse.payload != null) {
						if (YMTApp.getApp().getCurrentActivity() != null) {
							DialogHelper.dismissProgressDialog();
						}
						// contentPay is the string handed to the SDK; orderPayNo is later sent
						// with the server notify and copied into the query result.
						entity.contentPay = pResponse.payload.content_pay;
						entity.orderPayNo = pResponse.payload.resp_no;
						invokeSdk(entity, listener);
						return;
					} else {
						if (YMTApp.getApp().getCurrentActivity() != null) {
							DialogHelper.dismissProgressDialog();
						}
						if (listener != null) {
							listener.payCallBack(CODE_FAILURE_GENERAL, "", null);
						}
					}
				} else {
					if (YMTApp.getApp().getCurrentActivity() != null) {
						DialogHelper.dismissProgressDialog();
					}
					if (listener != null) {
						listener.payCallBack(CODE_FAILURE_GENERAL, "", null);
					}
				}
			}

			@Override
			public void failedResponse(int reqCode, String raw, Header[] headers) {
				// Only transport failures are retried; a completed reply with a status error is
				// reported at once.
				retryPay(entity, listener);
			}
		});
	}

	/**
	 * Each call raises payRetryCount; past maxRetryCount the dialog is dismissed and the listener
	 * is told the gateway failed.
	 */
	private void retryPay(final YMTPayParamEntity entity, final PayCallBackListener listener) {
		payRetryCount++;
		if (payRetryCount > maxRetryCount || entity == null) {
			if (YMTApp.getApp().getCurrentActivity() != null) {
				DialogHelper.dismissProgressDialog();
			}
			if (listener != null) {
				listener.payCallBack(CODE_FAILURE_GENERAL, "支付网关返回错误", null);
			}
		} else
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestPay(entity, listener);
				}
			}, 1500);
	}

	/**
	 * 调用支付SDK
	 */
	final void invokeSdk(final YMTPayParamEntity entity, final PayCallBackListener listener) {
		// Maps the SDK's callback code to resultCode. Every branch, failure included, goes on to
		// notifyServer, so the server always hears the outcome.
		PaySDKHandler sdkHandler;
		if (entity.loadEntity.payType == 1) {
			if (llsdkPay == null) {
				llsdkPay = new LLSDKPay();
			}
			sdkHandler = llsdkPay;
		} else if (entity.loadEntity.payType == 2) {
			sdkHandler = new AliSDKPay();
		} else {
			return;
		}
		sdkHandler.pay(entity.contentPay, new PaySDKCallBack() {
			@Override
			public void payCallBack(int code, String message, String data) {
				// extra holds the SDK's raw data, which is JSON for LL and null for Alipay, and is
				// sent with the server notify.
				entity.extra = data;
				entity.message = message;
				entity.callbackCode = code;
				switch (code) {
					case CODE_SUCCESS:
						entity.resultCode = CODE_SUCCESS;
						notifyServer(entity, listener);
						break;
					case CODE_NOT_YET_KNOWN:
						// An unknown SDK result is stored as CODE_PROCESSING, and the order query
						// later decides the final code.
						entity.resultCode = CODE_PROCESSING;
						notifyServer(entity, listener);
						break;
					case STATUS_CANCELLED:
						entity.resultCode = STATUS_CANCELLED;
						notifyServer(entity, listener);
						break;
					// Covers CODE_FAILURE and LL's code 2. callbackCode is forced to CODE_FAILURE
					// so that queryPayResult reports at once instead of retrying.
					default:
						entity.message = resolveResultStatus(entity.loadEntity.payType, message, data);
						entity.callbackCode = CODE_FAILURE;
						entity.resultCode = CODE_FAILURE;
						notifyServer(entity, listener);
						break;
				}
			}
		});
	}

	/**
	 * 根据连连支付返回的ret_code调整提示信息
	 */
	final String resolveResultStatus(int message, String status, String data) {
		if (message == 1 && !TextUtils.isEmpty(data)) {
			JSONObject mObject;
			try {
				mObject = NBSJSONObjectInstrumentation.init(data);
			} catch (Exception e) {
				return status;
			}
			String errorCode = mObject.optString("ret_code");
			if (!errorCode.startsWith("11") && !errorCode.startsWith("12") && !errorCode.startsWith("19") &&
					!"1014".equals(errorCode) && !"1016".equals(errorCode)
					&& !"1019".equals(errorCode) && !"2005".equals(errorCode)) {
				status = getString(R.string.payway_result_fail_doing);
			}
		}
		return status;
	}

	/**
	 * 通知订单信息
	 */
	final void notifyServer(final YMTPayParamEntity entity, final PayCallBackListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Shows a dialog only when none is currently showing, so repeated queries do not
				// stack dialogs.
				if (DialogHelper.currentDialog == null || !DialogHelper.currentDialog.isShowing()) {
					DialogHelper.showProgressDialog(YMTApp.getApp().getCurrentActivity());
				}
			}
		});
		IAPIRequest _Request = null;
		if (entity.loadEntity.payType == 1) { // 连连
			_Request = new YMTPayApi.LLNotityYMTRequest(entity.sign, API_VERSION, SERVICE_CODE, entity.orderPayNo, entity.extra);
		} else if (entity.loadEntity.payType == 2) { // 支付宝
			_Request = new YMTPayApi.ALINotityYMTRequest(entity.sign, API_VERSION, SERVICE_CODE, entity.orderPayNo, entity.extra);
		}

		API.fetch(_Request, new APICallback() {
			@Override
			public void completedResponse(IAPIRequest request, IAPIResponse response) {
				// Success and error replies both lead to queryPayResult.
				if (entity.callbackCode != STATUS_CANCELLED) {
					if (!response.isStatusError()) {
						YMTPayApi.NotityYMTResponse nResponse = (YMTPayApi.NotityYMTResponse) response;
						if (nResponse != null) {
							queryPayResult(entity, listener);
							return;
						}
					}

					queryPayResult(entity, listener);
				} else {
					if (YMTApp.getApp().getCurrentActivity() != null) {
						DialogHelper.dismissProgressDialog();
					}
					if (listener != null) {
						listener.payCallBack(entity.callbackCode, entity.message, null);
					}
				}
			}

			@Override
			public void failedResponse(int reqCode, String raw, Header[] headers) {
				if (entity.callbackCode != STATUS_CANCELLED) {
					queryPayResult(entity, listener);
				} else {
					if (YMTApp.getApp().getCurrentActivity() != null) {
						DialogHelper.dismissProgressDialog();
					}
					if (listener != null) {
						listener.payCallBack(entity.callbackCode, entity.message, null);
					}
				}
			}
		});
	}

	/**
	 * 查询支付结果
	 */
	final void queryPayResult(final YMTPayParamEntity entity, final PayCallBackListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (DialogHelper.currentDialog == null || !DialogHelper.currentDialog.isShowing()) {
					DialogHelper.showProgressDialog(YMTApp.getApp().getCurrentActivity());
				}
			}
		});
		API.fetch(new TransactionOrderApi.OrderPayResultRequest(entity.loadEntity.order_id, entity.loadEntity.payType), new APICallback() {
			@Override
			public void completedResponse(IAPIRequest request, IAPIResponse response) {
				if (!response.isStatusError()) {
					TransactionOrderApi.OrderPayResultResponse pResponse = (TransactionOrderApi.OrderPayResultResponse) response;
					if (pResponse != null && pResponse.result != null) {
						// Overwrites the server's pay number and message with the ones this flow
						// holds, so the listener gets them in the result.
						pResponse.result.order_pay_no = entity.orderPayNo;
						pResponse.result.msg = entity.message;
						if (pResponse.result.order_status == 1) { // 已支付
							if (YMTApp.getApp().getCurrentActivity() != null) {
								DialogHelper.dismissProgressDialog();
							}
							if (listener != null) {
								listener.payCallBack(CODE_SUCCESS, getString(R.string.payway_result_succ), pResponse.result);
							}
						} else {
							int resultCode = CODE_NOT_YET_KNOWN;
							if (pResponse.result.order_status == 3) { // 支付失败
								resultCode = CODE_QUERY_ERROR;
							}
							entity.resultCode = resultCode;
							// The SDK reported success but the server does not show the order as
							// paid, so the query is retried with a mismatch message. A
							// CODE_FAILURE callback is reported at once with the query result.
							// Any other callback is retried.
							if (entity.callbackCode == CODE_SUCCESS) {//code = 1000 表示支付宝或连连已回调成功，此时订单未支付表示服务端和支付公司数据可能不一致
								entity.message = getString(R.string.payway_result_error_ymt);
								retryQuery(entity, listener);
							} else if (entity.callbackCode == CODE_FAILURE) {
								if (YMTApp.getApp().getCurrentActivity() != null) {
									DialogHelper.dismissProgressDialog();
								}
								if (listener != null) {
									listener.payCallBack(entity.resultCode, entity.message, pResponse.result);
								}
							} else {
								retryQuery(entity, listener);
							}
						}
						return;
					}
				}
				// A status error or a missing result is treated like a transport failure: it sets
				// the query error message and retries.
				entity.message = getString(R.string.payway_result_error_result_query);
				entity.resultCode = CODE_QUERY_ERROR;
				retryQuery(entity, listener);
			}

			@Override
			public void failedResponse(int reqCode, String raw, Header[] headers) {
				entity.message = getString(R.string.payway_result_error_result_query);
				entity.resultCode = CODE_QUERY_ERROR;
				retryQuery(entity, listener);
			}
		});
	}

	/**
	 * 重试查询支付结果
	 */
	final void retryQuery(final YMTPayParamEntity entity, final PayCallBackListener listener) {
		// The delay grows with each attempt: counts 1, 2 and 3 wait 2000, 3000 and 4000 ms. On
		// count 4 the flow gives up, so at most 4 queries are made. The final callback carries the
		// last resultCode and message with null data.
		queryRetryCount++;
		if (queryRetryCount > maxRetryCount) {
			if (YMTApp.getApp().getCurrentActivity() != null) {
				DialogHelper.dismissProgressDialog();
			}
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.payCallBack(entity.resultCode, entity.message, null);
					}
				});
			}
		} else {
			int delay = 1000 * (queryRetryCount + 1);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					queryPayResult(entity, listener);
				}
			}, delay);
		}
	}

	/**
	 * Reads the text through the app's getMutableString.
	 */
	final String getString(int rid) {
		return YMTApp.getApp().getMutableString(rid);
	}

	/**
	 * Codes sent here are CODE_SUCCESS, CODE_NOT_YET_KNOWN, STATUS_CANCELLED, CODE_FAILURE, or 2
	 * for LL busy and errors.
	 */
	interface PaySDKCallBack {
		void payCallBack(int code, String message, String data);
	}

	private interface PaySDKHandler {
		public void pay(String content_pay, PaySDKCallBack callback);
	}

	/**
	 * 连连支付SDK
	 */
	class LLSDKPay implements PaySDKHandler {
		/**
		 * handleResult maps these ret_code values to CODE_SUCCESS, CODE_NOT_YET_KNOWN and
		 * STATUS_CANCELLED; any other value maps to CODE_FAILURE.
		 */
		private static final String RET_CODE_SUCCESS = "0000";
		private static final String RET_CODE_PROCESSING = "2008";
		private static final String RET_CODE_CANCELLED = "1006";


		private LLSDKPay() {
		}

		Integer counter = 0;
		/**
		 * Set when the service connects and cleared on disconnect or after payEnd, which forces a
		 * rebind on the next payment.
		 */
		IPayService payService = null;// 支付的AIDL接口类
		/**
		 * Written on the worker thread and read on the caller's thread.
		 */
		volatile boolean paying = false;
		/**
		 * On connect, wraps the binder and registers remoteCallback so payEnd can release the
		 * service.
		 */
		ServiceConnection serviceConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder service) {// 当服务被连接的时候的方法
				try {
					LogUtil.ld("Payservice success");
					payService = IPayService.Stub.asInterface(service);
					payService.registerCallback(remoteCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			public void onServiceDisconnected(ComponentName className) {// 当服务断开的时候执行
				LogUtil.ld("Payservice disconnected");
				if (payService != null) {
					try {
						payService.unregisterCallback(remoteCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				payService = null;
			}
		};

		/**
		 * 远程服务回调
		 */
		IRemoteServiceCallback remoteCallback = new IRemoteServiceCallback.Stub() {
			// Unregisters and unbinds once a payment ends, so the next pay call binds again.
			@Override
			public void payEnd(boolean result, String paybill) throws RemoteException {
				if (payService != null) {
					payService.unregisterCallback(remoteCallback);
					YMTApp.getApp().getCurrentActivity().getApplicationContext().unbindService(serviceConnection);
					payService = null;
				}
			}
		};

		/**
		 * Rejects a new payment while one is running, binds the service if needed, and runs the
		 * blocking AIDL pay call on a new thread. Results reach the callback on that worker
		 * thread.
		 */
		@Override
		public void pay(final String params, final PaySDKCallBack callback) {
			// 同时只能有一个支付在进行，不能连续支付
			if (paying) {
				if (callback != null)
					callback.payCallBack(2, "等待上次支付完成", null);
				return;
			}
			paying = true;
			if (payService == null) {
				Intent paintent = new Intent(YMTApp.getApp().getCurrentActivity(), PayService.class);
				YMTApp.getApp().getCurrentActivity().getApplicationContext().bindService(paintent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// A fixed 1 s wait for the binding; if the service has not connected by
						// then, the payment fails with code 2.
						Thread.sleep(1000);// 等待服务绑定完成
					} catch (Exception de) {
						// ignore
					}
					if (payService != null) {
						try {
							handleResult(payService.pay(params), callback);
						} catch (RemoteException e) {
							callback.payCallBack(2, "支付", "支付异常");
							e.printStackTrace();
						}
					} else {
						callback.payCallBack(2, "支付", "连连service为空");
					}
					// handleResult runs the callback synchronously, so the flag clears only after
					// the result has been passed on.
					paying = false;
				}
			}).start();
		}

		/**
		 * Empty or unparseable output yields code 2. Otherwise ret_code is mapped, so "2008"
		 * becomes CODE_NOT_YET_KNOWN, and the raw JSON goes along as data.
		 */
		final void handleResult(String json, PaySDKCallBack callback) {
			if (callback != null) {
				if (TextUtils.isEmpty(json)) {
					callback.payCallBack(2, "支付SDK返回参数异常", null);
					return;
				}
				JSONObject result = new JSONObject();
				try {
					result = NBSJSONObjectInstrumentation.init(json);
				} catch (Exception e) {
					callback.payCallBack(2, "支付SDK返回参数异常", null);
					return;
				}
				String retCode = result.optString("ret_code");
				String retMsg = result.optString("ret_msg");
				String agreeNo = result.optString("agreementno", "");
				LogUtil.ld("  agreementno:  " + agreeNo);
				LogUtil.ld("  ret_msg:  " + retMsg);
				LogUtil.ld("  ret_json:  " + json);
				if (RET_CODE_SUCCESS.equals(retCode)) {
					callback.payCallBack(CODE_SUCCESS, retMsg, json);
				} else if (RET_CODE_PROCESSING.equals(retCode)) {
					callback.payCallBack(CODE_NOT_YET_KNOWN, retMsg, json);
				} else if (RET_CODE_CANCELLED.equals(retCode)) {
					callback.payCallBack(STATUS_CANCELLED, retMsg, json);
				} else {
					callback.payCallBack(CODE_FAILURE, retMsg, json);
				}
			}
		}
	}

	/**
	 * 支付宝支付
	 */
	class AliSDKPay extends PayTask implements PaySDKHandler {
		private static final String RESULT_SUCCESS = "9000";        //成功
		private static final String RESULT_PROCESSING = "8000";    //处理中
		private static final String RESULT_CANCELLED = "6001";    //取消
		private static final String RESULT_NETWORK_ERROR = "6002"; //网络错误

		public AliSDKPay() {
			// Built with the current activity, which PayTask needs.
			super(YMTApp.getApp().getCurrentActivity());
		}

		@Override
		public void pay(final String content_pay, final PaySDKCallBack callback) {
			// PayTask.pay blocks, so it runs on its own thread, and the parsed result is posted
			// back to the main thread.
			Thread payThread = new Thread() {
				public void run() {
					final String result = pay(content_pay);
					handler.post(new Runnable() {
						@Override
						public void run() {
							final String status = extractField(result, "resultStatus");
							// Alipay's network error (6002) and processing (8000) leave the result
							// not yet known, so notifyServer goes on to query the order status.
							if (RESULT_CANCELLED.equals(status)) { //取消支付
								callback.payCallBack(STATUS_CANCELLED, "", null);
							} else if (RESULT_NETWORK_ERROR.equals(status) || RESULT_PROCESSING.equals(status)) {
								callback.payCallBack(CODE_NOT_YET_KNOWN, "", null);
							} else if (RESULT_SUCCESS.equals(status)) {
								callback.payCallBack(CODE_SUCCESS, "", null);
							} else {
								callback.payCallBack(CODE_FAILURE, "", null);
							}
						}
					});
				}
			};
			payThread.start();
		}

		/**
		 * For example, in "resultStatus={9000};memo={}" the key "resultStatus={" ends at index 14
		 * and the next "};" starts at index 18, so this returns "9000".
		 */
		final String extractField(String result, String field) {
			String key = field + "={";
			int startIndex = result.indexOf(key);
			// The value runs from just after "field={" up to the next "};" that closes the field,
			// or to the last '}' of the result string when none follows.
			int endIndex = result.indexOf("};", startIndex + key.length());
			return result.substring(startIndex + key.length(), endIndex >= 0 ? endIndex : result.lastIndexOf("}"));
		}
	}

	/**
	 * 支付过程中的参数及结果
	 */
	public class YMTPayParamEntity {

		/**
		 * Mutated by every step of the chain and passed from requestPay through to retryQuery.
		 */
		public YMTPayLoadEntity loadEntity;
		public String orderPayNo;
		public String sign;
		public String contentPay;
		/**
		 * Set in invokeSdk and revised by queryPayResult; its last value is what the listener gets
		 * when the query retries run out.
		 */
		public int resultCode = 0;
		/**
		 * The SDK's code; notifyServer and queryPayResult branch on it to choose between reporting
		 * and retrying.
		 */
		public int callbackCode = 0;
		/**
		 * Starts as the SDK message; failures and query problems replace it with string resources.
		 */
		public String message = "";
		public String extra = "";

	}
}
