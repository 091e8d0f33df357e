/*
 * Turns annotated request objects into HTTP requests and runs them, either on the caller's thread
 * or on an io-scheduler thread. Each request class is registered once from its Post or Get
 * annotation into a cache of ApiEntity settings keyed by class name. dispatchRequest checks the
 * process, the entity and the session-key rule, then executeNetworkRequest or runAsync call
 * buildRequest, which merges path, request fields, common params and headers into a NetworkRequest
 * that an APIRunnable fetches through the shared dispatcher. buildUrl derives a per-request URL
 * that is used to read cached responses and to cancel requests. The domain comes from ConfigEntity
 * at construction, and status changes are posted through NotificationCenter.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IExtraParameter;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.ymtinternal.ApiGetter;

import android.content.res.Resources;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.applicaiton.AlertViewFactory;
import com.cyrotec.app.applicaiton.AppInfo;
import com.cyrotec.app.applicaiton.BaseAppPreferences;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.DeviceInfo;
import com.cyrotec.app.applicaiton.UserAccount;
import com.cyrotec.app.entity.ApiEntity;
import com.cyrotec.app.entity.ConfigEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.manager.StagManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.util.CompressUtil;
import com.cyrotec.app.util.INotificationObserver;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.Trace;
import com.cyrotec.app.util.YmtSessionUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@NBSInstrumented
/**
 * 1. 提供网络请求的接口及callback 2. 提供各种状态的setter,getter
 * 
 */
public class APIManager implements INotificationObserver {
	/**
	 * Passed to PatchProxy.isSupport at the top of most methods; when that check succeeds, the
	 * call is forwarded to PatchProxy.accessDispatch with the method's own number and arguments,
	 * and the method body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = APIManager.class.getSimpleName();

	/**
	 * STATE_CHANGED_EVENT is posted by setStatus, with OLD_STATE_KEY and NEW_STATE_KEY as the keys
	 * of its data map.
	 */
	public static final String AUTHENTICATION_FAILED_EVENT = "APIManagerAuthenticationFailedEvent";
	public static final String STATE_CHANGED_EVENT = "APIManagerStateChangedEvent";
	public static final String AUTHENTICATION_TYPE_KEY = "authenticationType";
	/**
	 * setEnvironment keeps only ENV_TEST or ENV_PRODUCTION; any other value becomes ENV_DEFAULT,
	 * which the constructor treats like production when it picks the domain.
	 */
	public static final int ENV_PRODUCTION = 2;
	public static final int ENV_DEFAULT = 0;
	public static final int ENV_TEST = 1;//测试环境

	// 接口身份认证类型
	public static final int AUTH_TYPE_USER = 1;
	/**
	 * Read from ApiEntity.getAuthenticationType in buildRequest: USER needs a valid account
	 * session and may add the k param, SESSION builds an AuthenticatedRequest from
	 * YmtSessionUtil.scrambleKey, and NONE sends a plain NetworkRequest.
	 */
	public static final int AUTH_TYPE_SESSION = 2;
	public static final int AUTH_TYPE_NONE = 0;

	public static final String NEW_STATE_KEY = "NewState";
	public static final String OLD_STATE_KEY = "OldState";
	public static final String PATH_KEY = "path";

	/**
	 * Body formats chosen in buildRequest; BLOB also wins whenever the request's own blob is
	 * longer than 10 bytes, whatever type the entity has.
	 */
	public static final int POST_TYPE_FORM = 0;
	public static final int POST_TYPE_JSON = 1;
	public static final int POST_TYPE_BLOB = 2;

	public static final String CONTENT_TYPE_JSON = "application/json";

	/**
	 * Bit flags tested on ApiEntity.xEncode. Either bit set makes requiresSessionKey true, so such
	 * a request is not sent while no session key exists. Example: xEncode 3 has both bits, and 2
	 * has only the second.
	 */
	public static final int ENCODE_NONE = 0x0000;
	public static final int ENCODE_FLAG_1 = 0x0001;
	public static final int ENCODE_FLAG_2 = 0x0002;

	private IOnResponseListener responseListener;

	/**
	 * Registered API settings keyed by request class name, filled lazily by registerApiEntity and
	 * read by getApiEntity. It is a concurrent map because registration and lookup happen both on
	 * caller threads and, through buildRequest and buildUrl, on io-scheduler threads.
	 */
	private Map<String, ApiEntity> apiEntityCache;

	private NotificationCenter notificationCenter;

	DeviceInfo deviceInfo; // 硬件信息，设备唯一标示
	AppInfo appInfo; // 软件信息，代表每个App的唯一标示以及渠道
	UserAccount userAccount; // 用户信息
	Resources resources;
	/**
	 * Loaded once from BaseAppPreferences in the constructor. When non-null, it is sent as the k
	 * param on AUTH_TYPE_USER requests. It is separate from userAccount.getSessionKey, which is
	 * the key hasSessionKey checks.
	 */
	String sessionKey;
	private int environment;
	/**
	 * Last value given to setStatus; it starts at 0, so a first setStatus(0) posts no event.
	 */
	private int status;
	ConfigEntity configEntity;
	private OkHttpClientManager httpClientManager;
	String domain;
	/**
	 * When true, configureUri uses http even for entities marked useHttps.
	 */
	boolean forceHttp;
	/**
	 * When non-empty, registerApiEntity strips the leading segment from annotation paths that
	 * start with this prefix.
	 */
	String pathPrefix = null;
	int defaultAuthenticationType;
	AlertViewFactory alertViewFactory;
	/**
	 * One dispatcher shared by every APIRunnable this manager creates, on both the sync and the
	 * async path.
	 */
	final APIDispatcher dispatcher;
	long lastRequestTime = 0;
	long lastResponseTime = 0;
	long lastErrorTime = 0;

	/**
	 * configEntity and notificationCenter must be non-null, since both are dereferenced here;
	 * appPreferences may be null, which leaves sessionKey null and so never adds the k param.
	 */
	public APIManager(DeviceInfo device, AppInfo app, UserAccount user, String domain, boolean forceHttp,
			Resources resources, NotificationCenter notificationCenter, BaseAppPreferences appPreferences,
			AlertViewFactory alertViewFactory, ConfigEntity configEntity) {
		this.deviceInfo = device;
		this.appInfo = app;
		this.userAccount = user;
		this.domain = domain;
		this.forceHttp = forceHttp;
		this.resources = resources;
		this.notificationCenter = notificationCenter;
		this.alertViewFactory = alertViewFactory;
		defaultAuthenticationType = AUTH_TYPE_NONE;
		if (appPreferences != null) {
			sessionKey = appPreferences.getApiManagerToken();
		}

		this.notificationCenter.addObserver(this, "UserAccountSessionKeyChangedEvent");
		this.configEntity = configEntity;
		apiEntityCache = new ConcurrentHashMap<>();
		// Must run before the domain choice below, which reads the normalized environment field
		// rather than the raw config type.
		setEnvironment(configEntity.getType());

		httpClientManager = OkHttpClientManager.getInstance();

		dispatcher = new APIDispatcher();

		// The domain argument is replaced in every branch: ENV_TEST takes getDomainTest, and both
		// ENV_PRODUCTION and ENV_DEFAULT take getDomain. registerApiEntity later copies this value
		// into each new entity.
		if (environment == ENV_TEST) {// 如果是测试 Test
			this.domain = this.configEntity.getDomainTest();
		} else if (environment == ENV_PRODUCTION) {// 线上环境
			this.domain = this.configEntity.getDomain();
		}else{//默认也是线上环境
			this.domain = this.configEntity.getDomain();
		}
	}

	/**
	 * Public, so the environment can change later, but the domain was chosen in the constructor
	 * and is not recomputed here.
	 */
	public void setEnvironment(int environment) {
		if (environment == ENV_TEST || environment == ENV_PRODUCTION) {
			this.environment = environment;
		} else {
			this.environment = ENV_DEFAULT;
		}
	}

	/**
	 * Returns the live cache map itself, so a change made by a caller is seen by later requests.
	 */
	public Map<String, ApiEntity> getApiEntities() {
		return apiEntityCache;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * 构建网络请求，打包准备各种参数，包括POST
	 */
	public NetworkRequest buildRequest(String tag, IAPIRequest apiRequest, String path, ApiEntity apiEntity,
			String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{tag,apiRequest,path,apiEntity,cacheTS},this,changeQuickRedirect,false,686,new Class[]{String.class,IAPIRequest.class,String.class,ApiEntity.class,String.class},NetworkRequest.class)){
			return (NetworkRequest) PatchProxy.accessDispatch(new Object[]{tag,apiRequest,path,apiEntity,cacheTS},this,changeQuickRedirect,false,686,new Class[]{String.class,IAPIRequest.class,String.class,ApiEntity.class,String.class},NetworkRequest.class);
		}

		LogUtil.logNet("buildRequest ,path is:" + apiEntity.getPath());
		long start = System.currentTimeMillis();
		// Defaults are a form body, a JSON content type and no encoding; the branches below
		// overwrite them.
		int postType = POST_TYPE_FORM;
		String postContentType = CONTENT_TYPE_JSON;
		int encodeFlag = ENCODE_NONE;
		int xEncode = encodeFlag;
		// 初始化路径参数
		Uri.Builder uriBuilder = new Uri.Builder();
		// 初始化GET和POST参数
		ArrayList<BasicNameValuePair> paramList = new ArrayList<>();
		// 初始化POST的body参数
		Param param = new Param();
		// Stays null, and is returned as null, when apiEntity is null, when the authentication
		// type matches none of the three constants, or when an AUTH_TYPE_USER entity meets an
		// account without a valid session.
		NetworkRequest networkRequest = null;
		if (apiEntity != null) {
			String requestPath = apiEntity.getPath();
			if (!TextUtils.isEmpty(path)) {// 以path为准,粒度更细
				if (path.indexOf("?") == -1) {//不包含带参数的path
					// The given path applies to this request only. The cached ApiEntity keeps
					// its own path for later requests of this class that pass no path.
					requestPath = path;
				} else {//包含带参数的path,需要进行分解
					String[] pathArray = path.split("[?]");
					// split drops trailing empty strings, so "a/b?" yields one part, and "?x=1"
					// yields an empty first part. In both cases the whole path, question mark
					// included, becomes the request path, as does "a?b?c" with three parts.
					if (pathArray == null || pathArray.length != 2 || TextUtils.isEmpty(pathArray[1]) || TextUtils.isEmpty(pathArray[0])) {
						requestPath = path;
					} else {
						requestPath = pathArray[0];
						// Example: "a/b?x=1&y&z=2=3" gives path "a/b" and params (x,1), (y,""),
						// (z,2=3). Values are taken as written and are not decoded here.
						String[] params = pathArray[1].split("&");
						for (int i = 0; i < params.length; i++) {
							// The limit of 2 keeps any later "=" inside the value, so the inner
							// loop adds exactly one pair for each piece.
							String keyValue[] = params[i].split("=", 2);
							if (keyValue != null && keyValue.length > 0) {
								for (int j = 0; j < keyValue.length; j++) {
									if (j % 2 == 0) {
										if (j + 1 >= keyValue.length) {
											paramList.add(new BasicNameValuePair(keyValue[j], ""));
											break;
										}
										paramList.add(new BasicNameValuePair(keyValue[j],
												keyValue[j + 1]));
									}
								}
							}
						}
					}
				}
			}
			// The entity's xEncode drives both the JSON content encoding below and encodeBody
			// later.
			xEncode = apiEntity.xEncode;
			ArrayList<BasicNameValuePair> rawParams;
			try {
				// configureUri also sets the entity's own path; the next line replaces it with
				// requestPath, which may come from the path argument.
				configureUri(uriBuilder, apiEntity); // 设置域名、路径和协议
				uriBuilder.path(requestPath);
				// post blob数据
				if (apiEntity.getPostType() == POST_TYPE_BLOB || (apiRequest.getPostBlob() != null && apiRequest.getPostBlob().length > 10)) {
					postType = POST_TYPE_BLOB;
					param.data = apiRequest.getPostBlob();
					postContentType = "application/octet-stream";
					rawParams = toParamList(apiRequest);
				} else if (apiEntity.getPostType() == POST_TYPE_JSON) {// json
					postType = POST_TYPE_JSON;
					// toJSONObject can throw JSONException, which the catch below turns into a
					// null result.
					JSONObject postObj = apiRequest.toJSONObject(); // 根据request中对应的属性构建json对象
					String postContent;
					if (!(postObj instanceof JSONObject)) {
						postContent = postObj.toString();
					} else {
						postContent = NBSJSONObjectInstrumentation.toString(postObj);
					}
					param.content = BodyEncodeUtil.encodeContent(postContent, xEncode);
					rawParams = null;
				} else {
					postType = POST_TYPE_FORM;
					// This writes FORM back into the cached ApiEntity, so later requests of the
					// same class read it too.
					apiEntity.setPostType(POST_TYPE_FORM);
					rawParams = toParamList(apiRequest);
					param.content = null;
				}
			} catch (JSONException e) {
				LocalLog.log(e);
				LogUtil.logNet("buildRequest fail");
				e.printStackTrace();
				return null;
			}

			// 构建请求
			if (apiEntity.getAuthenticationType() == AUTH_TYPE_NONE) {
				networkRequest = new NetworkRequest(postType, param);
			} else if (apiEntity.getAuthenticationType() == AUTH_TYPE_USER) {
				if (userAccount != null && userAccount.isSessionValid()) {
					networkRequest = new AuthenticatedRequest(userAccount.getSessionKey(), postType, param,
							AUTH_TYPE_USER);
					if (sessionKey != null) {
						if (rawParams == null) {
							rawParams = new ArrayList<>();
						}
						// rawParams is null only for JSON bodies, hence the creation above. The k
						// value is the sessionKey field from preferences, not the account key
						// given to AuthenticatedRequest.
						rawParams.add(new BasicNameValuePair("k", sessionKey));
					}
				}
			} else if (apiEntity.getAuthenticationType() == AUTH_TYPE_SESSION) {// 需要用session key鉴权
				networkRequest = new AuthenticatedRequest(YmtSessionUtil.scrambleKey(), postType, param, AUTH_TYPE_SESSION);
			}

			if (networkRequest != null) {
				networkRequest.apiRequest = apiRequest;
				networkRequest.apiEntity = apiEntity;
				networkRequest.classLoader = BaseYMTApp.getAppContext().getClassLoader();
				// A fresh id for each build; appendCommonParams sends it as ts.
				networkRequest.cacheKey = BaseYMTApp.getInstance().generateRequestId();

				LogUtil.logNet("buildRequest ,ts is:" + networkRequest.cacheKey);

				networkRequest.background = apiEntity.getUseCache();

				// 添加通用参数
				rawParams = appendCommonParams(rawParams, networkRequest);

				// The query pairs split from path are added only after this call, so they are
				// never passed to encodeParams.
				BodyEncodeUtil.encodeParams(rawParams);

				rawParams.addAll(paramList);

				StagManager.attachStag(networkRequest, cacheTS);

				LogUtil.logDevTagC("request body: " + " " + networkRequest.param.content);
				
				try {
					// form参数可为混合参数,统一以下列转换
					if (postType == POST_TYPE_FORM && !TextUtils.isEmpty(param.content)) {
						// A form request that still carries text content at this point has that
						// JSON merged into its params. content is then cleared, so it is not also
						// sent as the body.
						JSONObject jo = NBSJSONObjectInstrumentation.init(param.content);
						rawParams.addAll(jsonToParamList(jo));
						param.content = null;
					}


					// gzip writes its output to param.data: an existing blob is compressed in
					// place, otherwise the UTF-8 bytes of content are. A failure is logged and the
					// body goes out uncompressed.
					if (networkRequest.apiEntity.getGzip()) {// 开启gzip
						try {
							if (networkRequest.param.data != null) {
								networkRequest.param.data = CompressUtil.gzipCompress(networkRequest.param.data);
							} else if (!TextUtils.isEmpty(networkRequest.param.content)) {
								networkRequest.param.data = CompressUtil.gzipCompress(networkRequest.param.content
										.getBytes("utf-8"));
							}
						} catch (Exception e) {
							LocalLog.log(e);
							e.printStackTrace();
						}
					}

					// Runs after gzip so it sees the final body; the flag it returns is what
					// addHeaders sends as X-Encode.
					encodeFlag = BodyEncodeUtil.encodeBody(param, xEncode);

					networkRequest.appendParams(uriBuilder, rawParams);

					networkRequest.addParam("Content-Type", postContentType);

					// 添加头信息
					addHeaders(networkRequest, encodeFlag);

					// start was taken before any building, so the log covers the whole build.
					// absUrl comes from buildUrl and so has no common params.
					networkRequest.timeLog.start = start;
					networkRequest.timeLog.absUrl = buildUrl(apiRequest);

				} catch (Exception e) {
					LocalLog.log(e);
					LogUtil.logNet("buildRequest fail," + e.getMessage());
					e.printStackTrace();
					return null;
				}

			} else {
				LogUtil.logNet("buildRequest fail,AuthenticatedRequest is null ");
			}
		} else {
			LogUtil.logNet(apiRequest.getClass().getName() + "\tApiEntity is null");
		}

		return networkRequest;
	}

	/**
	 * Returns null until registerApiEntity has cached an entity for this exact class; a subclass
	 * is looked up under its own name.
	 */
	ApiEntity getApiEntity(IAPIRequest request) {
		if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,687,new Class[]{IAPIRequest.class},ApiEntity.class)){
			return (ApiEntity) PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,687,new Class[]{IAPIRequest.class},ApiEntity.class);
		}
		return apiEntityCache.get(request.getClass().getName());
	}

	/**
	 * 添加通用请求参数
	 */
	private ArrayList<BasicNameValuePair> appendCommonParams(ArrayList<BasicNameValuePair> paramList, NetworkRequest networkRequest) {
		if (PatchProxy.isSupport(new Object[]{paramList,networkRequest},this,changeQuickRedirect,false,688,new Class[]{ArrayList.class,NetworkRequest.class},ArrayList.class)){
			return (ArrayList<BasicNameValuePair>) PatchProxy.accessDispatch(new Object[]{paramList,networkRequest},this,changeQuickRedirect,false,688,new Class[]{ArrayList.class,NetworkRequest.class},ArrayList.class);
		}
		// JSON bodies pass null here, so the list is created.
		if (paramList == null) {
			paramList = new ArrayList<BasicNameValuePair>();
		}

		// getMock returns a Boolean that may be null; mock=1 is sent only when it is true.
		if(networkRequest.apiEntity!=null&&networkRequest.apiEntity.getMock()!=null&&networkRequest.apiEntity.getMock()){
			paramList.add(new BasicNameValuePair("mock", "1"));
		}
		BaseYMTApp.getInstance();
		paramList.add(new BasicNameValuePair("ts", networkRequest.cacheKey)); // 时间戳
		paramList.add(new BasicNameValuePair("ver", appInfo.getVersion()));// 版本号
		paramList.add(new BasicNameValuePair("vCode", appInfo.getVersionCode() + ""));// 版本号
		paramList.add(new BasicNameValuePair("channel", BaseYMTApp.appInfo.getChannel()));// channel
		// 渠道号
		paramList.add(new BasicNameValuePair("netType", "" + NetUtil.getNetType(BaseYMTApp.getInstance())));
		paramList.add(new BasicNameValuePair("gim",
				BaseYMTApp.deviceInfo.getDeviceSignature())); // 唯一设备号
		// subcid is 0 when the main cid is empty or equals the customer id, otherwise 1.
		// userAccount must be non-null here.
		paramList.add(new BasicNameValuePair("subcid", (TextUtils.isEmpty(userAccount.getMainCid()) || userAccount.getMainCid().equals(userAccount.getCustomerId())) ? "0" : "1"));// 用于标识是否是子账号
		// Non-release builds always send debug=true; release builds omit the param.
		if (!BodyEncodeUtil.isRelease()) {
			paramList.add(new BasicNameValuePair("debug",	(BodyEncodeUtil.isRelease() ? false : true) + ""));
		}
		// 添加extra
		if (BaseYMTApp.getInstance().getExtras().size() > 0) {
			Map<String, String> params = new HashMap<>();

			try {
				params.putAll(BaseYMTApp.getInstance().getExtras());
			} catch (Throwable e) {
				LocalLog.log(e);
			}

			// 支持request单独定义
			if (networkRequest.apiRequest instanceof IExtraParameter) {
				Map<String, String> requestParam = ((IExtraParameter) networkRequest.apiRequest).getExtraParameters();
				if (requestParam != null) {
					params.putAll(requestParam);
				}
			}
			Set<String> keys = params.keySet();

			for (String key : keys) {
				try {
					paramList.add(new BasicNameValuePair(key, params.get(key)));
				} catch (Exception e) {
					LocalLog.log(e);
					e.printStackTrace();
				}
			}

		}

		return paramList;
	}

	/**
	 * Adds the fixed headers, then app-wide headers, then the request's IExtraHeader values, all
	 * through addParam; encodeFlag is the value returned by encodeBody.
	 */
	private void addHeaders(NetworkRequest networkRequest, int encodeFlag) {
		if (PatchProxy.isSupport(new Object[]{networkRequest,encodeFlag},this,changeQuickRedirect,false,689,new Class[]{NetworkRequest.class,int.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{networkRequest,encodeFlag},this,changeQuickRedirect,false,689,new Class[]{NetworkRequest.class,int.class},Void.TYPE);
			return;
		}
		if (networkRequest == null) {
			return;
		}

		networkRequest.addParam("X-App-UUID", userAccount.getUuid()); // 用户设备标示
		networkRequest.addParam("X-App-Sid", userAccount.getSid()); // 用户机器标示
		// Concatenating with an empty string turns a null value into the text null instead of
		// throwing.
		networkRequest.addParam("X-User-Agent", BaseYMTApp.configEntity.getAppType() + "");
		networkRequest.addParam("User-Agent", System.getProperty("http.agent") + "");
		networkRequest.addParam("X-DOMAIN", "app");
		networkRequest.addParam("X-App-Version", appInfo.getVersion());// 添加版本
		networkRequest.addParam("X-Encode", encodeFlag + "");
		if (networkRequest.apiEntity.getGzip()) {
			networkRequest.addParam("X-Origin-Content-Encoding", "gzip");
		}

		// The app headers are copied into a new map, so a request header can override an app
		// header with the same key without changing the app's own map.
		Map<String, String> headers = new HashMap<>(BaseYMTApp.getInstance().getHeaders());

		// request单独定义
		if (networkRequest.apiRequest instanceof IExtraHeader) {
			Map<String, String> requestHeader = ((IExtraHeader) networkRequest.apiRequest).getExtraHeader();
			if (requestHeader != null) {
				headers.putAll(requestHeader);
			}
		}

		Set<String> keys = headers.keySet();

		for (String key : keys) {
			networkRequest.addParam(key, headers.get(key));
		}
	}

	/**
	 * 配置request的uri
	 */
	private void configureUri(Uri.Builder result, ApiEntity apiEntity) {
		if (PatchProxy.isSupport(new Object[]{result,apiEntity},this,changeQuickRedirect,false,690,new Class[]{Uri.Builder.class,ApiEntity.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{result,apiEntity},this,changeQuickRedirect,false,690,new Class[]{Uri.Builder.class,ApiEntity.class},Void.TYPE);
			return;
		}
		// Null inputs leave the builder untouched.
		if (result == null || apiEntity == null) {
			return;
		}
		result.encodedAuthority(apiEntity.getDomain());
		result.path(apiEntity.getPath());

		// Scheme order: forceHttp first, then the entity's useHttps, otherwise http.
		if (forceHttp) { // 强制使用http协议
			result.scheme("http");// 强制http
		} else if (apiEntity.getUseHttps()) {
			result.scheme("https");// 使用https
		} else {
			result.scheme("http");// 使用http
		}
	}

	/**
	 * 增加一个请求
	 */
    public <T extends IAPIResponse> void enqueueRequest(final IAPIRequest<T> request,final IAPICallback<T> callback, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{request,callback,cacheTS},this,changeQuickRedirect,false,691,new Class[]{IAPIRequest.class,IAPICallback.class,String.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{request,callback,cacheTS},this,changeQuickRedirect,false,691,new Class[]{IAPIRequest.class,IAPICallback.class,String.class},Void.TYPE);
			return;
		}
		// The tag comes from ApiTagHelper; with an empty path, no cache read and no sync flag,
		// dispatchRequest sends the request on the io scheduler and returns null.
		dispatchRequest(ApiTagHelper.generateRequestTag(request), request, "", callback, false, false, cacheTS);
	}

	public <T extends IAPIResponse> void enqueueRequestWithKey(final String tag, final IAPIRequest<T> apiRequest,
			final IAPICallback<T> callback, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{tag, apiRequest, callback, cacheTS},this,changeQuickRedirect,false,692,new Class[]{String.class, IAPIRequest.class, IAPICallback.class, String.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{tag, apiRequest, callback, cacheTS},this,changeQuickRedirect,false,692,new Class[]{String.class, IAPIRequest.class, IAPICallback.class, String.class},Void.TYPE);
			return;
		}
		// The same async path as enqueueRequest, but the caller's tag is used; cancelByTag can
		// match it later.
		dispatchRequest(tag, apiRequest, "", callback, false, false, cacheTS);
	}

	/**
	 * 增加一个请求
	 */
	public <T extends IAPIResponse> void enqueueRequestWithPath(final String tag, final IAPIRequest<T> apiRequest,
			String path, final IAPICallback<T> callback, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{tag, apiRequest, path, callback, cacheTS},this,changeQuickRedirect,false,693,new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class, String.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{tag, apiRequest, path, callback, cacheTS},this,changeQuickRedirect,false,693,new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class, String.class},Void.TYPE);
			return;
		}
		// The path argument overrides the entity path for this call only; a "?" in it also adds
		// query params, as buildRequest shows.
		dispatchRequest(tag, apiRequest, path, callback, false , false, cacheTS);
	}

	/**
	 * 异步发送请求,同时返回缓存中的数据
	 */
	@Deprecated
	public <T extends IAPIResponse> T executeRequestSync(final String tag, final IAPIRequest<T> apiRequest,
														 final IAPICallback<T> callback, String cacheTS) {
		// useCache true with executeSync false: the network call still runs on the io scheduler,
		// and the value returned is whatever the cache held under buildUrl, or null.
		DataResponse data = dispatchRequest(tag, apiRequest, "", callback, true , false, cacheTS);
		if (data != null && data.data != null)
			return (T) data.data;
		return null;
	}

	/**
	 * 异步发送请求,同时返回缓存中的数据
	 */
	@Deprecated
	public <T extends IAPIResponse> T executeRequestSyncWithPath(final String tag, final IAPIRequest<T> apiRequest,
			String path, final IAPICallback<T> callback, String cacheTS) {
		DataResponse data = dispatchRequest(tag, apiRequest, path, callback, true , false, cacheTS);
		if (data != null && data.data != null)
			return (T) data.data;
		return null;
	}

	public DataResponse fetchSync(final IAPIRequest apiRequest, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{apiRequest,cacheTS},this,changeQuickRedirect,false,694,new Class[]{IAPIRequest.class,String.class},DataResponse.class)){
			return (DataResponse) PatchProxy.accessDispatch(new Object[]{apiRequest,cacheTS},this,changeQuickRedirect,false,694,new Class[]{IAPIRequest.class,String.class},DataResponse.class);
		}
		// executeSync true makes dispatchRequest run the request on this thread and return its
		// DataResponse; no callback is passed.
		return dispatchRequest(ApiTagHelper.generateRequestTag(apiRequest), apiRequest, "", null, false,true, cacheTS);
	}

	public DataResponse fetchSyncWithPath(final String tag, final IAPIRequest apiRequest, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{tag, apiRequest, cacheTS},this,changeQuickRedirect,false,695,new Class[]{String.class, IAPIRequest.class, String.class},DataResponse.class)){
			return (DataResponse) PatchProxy.accessDispatch(new Object[]{tag, apiRequest, cacheTS},this,changeQuickRedirect,false,695,new Class[]{String.class, IAPIRequest.class, String.class},DataResponse.class);
		}
		return dispatchRequest(tag, apiRequest, "", null, false ,true, cacheTS);
	}

	/**
	 * 异步发送请求,同时返回缓存中的数据
	 */
	@Deprecated
	public <T extends IAPIResponse> T executeRequestSyncWithCallback(final IAPIRequest<T> apiRequest, final IAPICallback<T> callback,
			String cacheTS) {
		DataResponse data = dispatchRequest(ApiTagHelper.generateRequestTag(apiRequest), apiRequest, "", callback, true , false, cacheTS);
		if (data != null && data.data != null)
			return (T) data.data;
		return null;
	}

	public <T extends IAPIResponse> void enqueueRequestWithCallback(final IAPIRequest<T> apiRequest, String path,
			final IAPICallback<T> callback, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{apiRequest,path,callback,cacheTS},this,changeQuickRedirect,false,696,new Class[]{IAPIRequest.class,String.class,IAPICallback.class,String.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{apiRequest,path,callback,cacheTS},this,changeQuickRedirect,false,696,new Class[]{IAPIRequest.class,String.class,IAPICallback.class,String.class},Void.TYPE);
			return;
		}
		dispatchRequest(ApiTagHelper.generateRequestTag(apiRequest), apiRequest, path, callback, false , false, cacheTS);
	}

	/**
	 * Synchronous like fetchSync, with a caller tag and a per-call path.
	 */
	public DataResponse fetchSyncWithKeys(final String tag, final IAPIRequest apiRequest, String path, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{tag, apiRequest,path, cacheTS},this,changeQuickRedirect,false,697,new Class[]{String.class, IAPIRequest.class,String.class, String.class},DataResponse.class)){
			return (DataResponse) PatchProxy.accessDispatch(new Object[]{tag, apiRequest,path, cacheTS},this,changeQuickRedirect,false,697,new Class[]{String.class, IAPIRequest.class,String.class, String.class},DataResponse.class);
		}
		return dispatchRequest(tag, apiRequest, path, null, false ,true, cacheTS);
	}

	public DataResponse fetchSyncWithExtra(final IAPIRequest apiRequest, String path, String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{apiRequest, path, cacheTS},this,changeQuickRedirect,false,698,new Class[]{IAPIRequest.class, String.class,String.class},DataResponse.class)){
			return (DataResponse) PatchProxy.accessDispatch(new Object[]{apiRequest, path, cacheTS},this,changeQuickRedirect,false,698,new Class[]{IAPIRequest.class, String.class,String.class},DataResponse.class);
		}
		return dispatchRequest(ApiTagHelper.generateRequestTag(apiRequest), apiRequest, path, null, false ,true, cacheTS);
	}

	/**
	 * 异步发送请求,同时返回缓存中的数据
	 */
    @Deprecated
	public <T extends IAPIResponse> T executeRequestSyncWithExtra(final IAPIRequest<T> apiRequest, String path,
			final IAPICallback<T> callback, String cacheTS) {
		DataResponse data = dispatchRequest(ApiTagHelper.generateRequestTag(apiRequest), apiRequest, path, callback,true, false, cacheTS);
		if (data != null && data.data != null)
			return (T) data.data;
		return null;
	}

	/**
	 * 取消一个请求
	 */
	public <T extends IAPIResponse> void cancelRequest(final IAPIRequest<T> apiRequest, IAPICallback<T> callback) {
		if (PatchProxy.isSupport(new Object[]{apiRequest, callback},this,changeQuickRedirect,false,699,new Class[]{IAPIRequest.class, IAPICallback.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{apiRequest, callback},this,changeQuickRedirect,false,699,new Class[]{IAPIRequest.class, IAPICallback.class},Void.TYPE);
			return;
		}
		if (apiRequest == null) {
			return;
		}

		// Cancels by the URL from buildUrl, which holds only scheme, domain, entity path and
		// request fields.
		String url = buildUrl(apiRequest);
		httpClientManager.cancelByUrl(url);
	}

	/**
	 * The tag is the one each dispatch call passes to APIRunnable.
	 */
	public void cancelByTag(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag},this,changeQuickRedirect,false,700,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{tag},this,changeQuickRedirect,false,700,new Class[]{String.class},Void.TYPE);
			return;
		}
		httpClientManager.cancelByTag(tag);
	}

	/**
	 * Instantiates the entity's response class by name through the app class loader and fills it
	 * from obj. A JsonParseException from populateUsingJSONObject is rethrown. Any other failure,
	 * such as a missing class or one without a no-argument constructor, gives null, as does a null
	 * entity.
	 */
	private IAPIResponse parseResponse(final ApiEntity apiEntity, final JSONObject obj) throws JsonParseException {
		if (PatchProxy.isSupport(new Object[]{apiEntity,obj},this,changeQuickRedirect,false,701,new Class[]{ApiEntity.class,JSONObject.class},IAPIResponse.class)){
			return (IAPIResponse) PatchProxy.accessDispatch(new Object[]{apiEntity,obj},this,changeQuickRedirect,false,701,new Class[]{ApiEntity.class,JSONObject.class},IAPIResponse.class);
		}
		if (obj == null) {
			LogUtil.logNet("getResponse JSONObject is null");
			return null;
		}
		IAPIResponse response = null;
		try {
			ClassLoader classLoader = BaseYMTApp.getAppContext().getClassLoader();
			if (apiEntity != null) {
				if (classLoader != null) {
					response = (IAPIResponse) Class.forName(apiEntity.getResponseClass(), true, classLoader)
							.newInstance();
				} else {
					response = (IAPIResponse) Class.forName(apiEntity.getResponseClass()).newInstance();
				}

				if (response != null) {
					response.populateUsingJSONObject(obj);
				}
			}
		} catch(JsonParseException e){
			LocalLog.log(e);
			throw e;

		} catch (Throwable e) {
			LocalLog.log(e);
			LogUtil.logNet("getResponse is null" + e.getMessage());
			return null;
		}

		return response;
	}

	private JSONObject parseRawBytes(byte[] rawBytes) {
		if (PatchProxy.isSupport(new Object[]{rawBytes},this,changeQuickRedirect,false,702,new Class[]{byte[].class},JSONObject.class)){
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{rawBytes},this,changeQuickRedirect,false,702,new Class[]{byte[].class},JSONObject.class);
		}
		JSONObject jo = null;

		if (rawBytes == null) {
			LogUtil.logNet("rawBytes is null");
			return null;
		}

		String response = null;

		try {
			response = new String(rawBytes, "utf-8");
			// Text that doesn't contain the word status anywhere counts as no response and gives
			// null before any JSON parsing.
			if (TextUtils.isEmpty(response) || !response.contains("status")) {
				LogUtil.logNet("rawBytes to String is null");
				return null;
			}

			jo = NBSJSONObjectInstrumentation.init(response);

		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			LogUtil.logNet("rawBytes to String is Exception" + e.getMessage());
			return null;
		}

		return jo;
	}

	final boolean hasSessionKey() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,703,new Class[0],Boolean.TYPE)){
			return (Boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,703,new Class[0],Boolean.TYPE);
		}
		// False for no account, a null key or a zero-length key. Only the account's key is
		// checked, not the sessionKey field.
		if (userAccount == null) {
			LogUtil.logPairs("hasSessionKey", "userAcct null");
			return false;
		} else if (userAccount.getSessionKey() == null) {
			LogUtil.logPairs("hasSessionKey", "getSessionKey null");
			return false;
		} else if (userAccount.getSessionKey().length == 0) {
			LogUtil.logPairs("hasSessionKey", "getSessionKey empty");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 分发并执行请求 第一层
	 */
	@Nullable
	private <T extends IAPIResponse> DataResponse dispatchRequest(final String tag, final IAPIRequest<T> apiRequest, final String path,
																  final IAPICallback<T> callback, boolean useCache, final boolean executeSync, final String cacheTS) {
		if (PatchProxy.isSupport(new Object[]{tag, apiRequest, path, callback,new Byte(useCache ? (byte) 1 : (byte) 0),new Byte(executeSync ? (byte) 1 : (byte) 0),cacheTS},this,changeQuickRedirect,false,704,new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class,boolean.class,boolean.class,String.class},DataResponse.class)){
			return (DataResponse) PatchProxy.accessDispatch(new Object[]{tag, apiRequest, path, callback,new Byte(useCache ? (byte) 1 : (byte) 0),new Byte(executeSync ? (byte) 1 : (byte) 0), cacheTS},this,changeQuickRedirect,false,704,new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class,boolean.class,boolean.class,String.class},DataResponse.class);
		}
		// Requests made from any process other than the main one are ignored and return null.
		if (!BaseYMTApp.getInstance().isMainProcess) {
			return null;
		}

		if (apiRequest == null) {
			LogUtil.logNet("request is null");
			return null;
		}

		// 注册
		registerApiEntity(apiRequest);
		// A class without a Post or Get annotation in release mode is never cached, so the entity
		// is null here and the request is dropped after a trace.
		final ApiEntity apiEntity = getApiEntity(apiRequest);
		if (apiEntity == null) {
			try {
				Trace.logErrorPair("apiEntity is null","request:"+apiRequest.getClass().getName());
			} catch (Exception e) {
				LocalLog.log(e);
				e.printStackTrace();
			}

			return null;
		}

		// Sync path: runs on the caller's thread and returns the worker's DataResponse.
		if (executeSync) {


			if (requiresSessionKey(apiEntity)) {// session Key 需要的话
				if (!hasSessionKey()) {// 尚无session key
					LogUtil.logPairs("has session key fetch", "none");// 检查session
					// The key is checked again under the class-wide lock. If it is still missing,
					// the session is cleared through the app and null is returned without sending.
					synchronized (APIManager.class) {
						LogUtil.logPairs("synchronized fetch", "start");
						if (hasSessionKey()) {
							LogUtil.logPairs("has session key fetch in sync", "has");
							return executeNetworkRequest(tag, apiRequest, path, callback,
									executeSync, cacheTS, apiEntity);
						}
					}
					LogUtil.logPairs("has session key fetch in sync", "none",
							"drop", apiEntity.getPath());
					clearSessionState();
					return null;
				} else {
					// 继续执行
					return executeNetworkRequest(tag, apiRequest, path, callback, executeSync,
							cacheTS, apiEntity);
				}
			}

			// 不需要session,继续执行
			return executeNetworkRequest(tag, apiRequest, path, callback, executeSync, cacheTS,
					apiEntity);
		} else {
			// 异步
			Observable.just(null).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
				// Runs once on an io thread. The same session-key rule applies, but a missing key
				// only clears the session, since nothing can be returned to the caller.
				public void call(Object o) {
					if (PatchProxy.isSupport(new Object[]{o},this,changeQuickRedirect,false,713,new Class[]{Object.class},Void.TYPE)){
						PatchProxy.accessDispatchVoid(new Object[]{o},this,changeQuickRedirect,false,713,new Class[]{Object.class},Void.TYPE);
						return;
					}
					if (requiresSessionKey(apiEntity)) {
						// 需要session Key的数据如果没有key,则不应发送.
						if (!hasSessionKey()) {
							LogUtil.logPairs("has session key fetch", "none");
							synchronized (APIManager.class) {
								LogUtil.logPairs("synchronized fetch", "start");
								if (hasSessionKey()) {
									LogUtil.logPairs("has session key fetch in sync", "has");
									runAsync(tag, apiRequest, path, apiEntity, cacheTS, executeSync, callback);
								}
							}

							// Checked again after the lock, so the session is cleared only if the
							// key is still absent; a key seen inside the lock has already sent the
							// request.
							if (!hasSessionKey()) {
								LogUtil.logPairs("has session key fetch in sync", "none",
												"drop", apiEntity.getPath());
								clearSessionState();
							}
						} else {
							runAsync(tag, apiRequest, path, apiEntity, cacheTS, executeSync, callback);
						}
					} else {
						runAsync(tag, apiRequest, path, apiEntity, cacheTS, executeSync, callback);
					}
				}
			});

			// Returns at once with the cached entry under buildUrl while the network call
			// proceeds. Example: cached bytes that parse give a DataResponse with 200 and parsed
			// data; bytes without status give the same wrapper with null data; no cache entry
			// gives null.
			if (useCache) {
				DataResponse result = new DataResponse(true, 200, null, null, null);
				result.body = DataCacheManager.getInstance().readCache(buildUrl(apiRequest));
				if (result.body == null) {
					return null;
				}

				JSONObject obj = parseRawBytes(result.body);
				if (obj != null) {
					try {
						result.data = parseResponse(apiEntity, obj);
					} catch (JsonParseException e) {
						LocalLog.log(e);
						e.printStackTrace();
					}
				}

				return result;
			}

			return null;
		}
	}

	/**
	 * Called when a request needs a session key that is still missing after the locked re-check.
	 */
	final void clearSessionState() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,705,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,705,new Class[0],Void.TYPE);
			return;
		}

		BaseYMTApp.getInstance().clearSession();
	}

	@Nullable
	private <T extends IAPIResponse> DataResponse executeNetworkRequest(final String tag, final IAPIRequest<T> apiRequest,
			final String path, final IAPICallback<T> callback, boolean executeSync, String cacheTS,
			ApiEntity apiEntity) {
		if (PatchProxy.isSupport(new Object[]{tag, apiRequest,path,callback,new Byte(executeSync ? (byte) 1 : (byte) 0),cacheTS,apiEntity},this,changeQuickRedirect,false,706,new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class,boolean.class,String.class,ApiEntity.class},DataResponse.class)){
			return (DataResponse) PatchProxy.accessDispatch(new Object[]{tag, apiRequest,path,callback,new Byte(executeSync ? (byte) 1 : (byte) 0),cacheTS,apiEntity},this,changeQuickRedirect,false,706,new Class[]{String.class, IAPIRequest.class, String.class, IAPICallback.class,boolean.class,String.class,ApiEntity.class},DataResponse.class);
		}
		NetworkRequest networkRequest = buildRequest(tag, apiRequest, path, apiEntity, cacheTS);

		if (networkRequest == null) {
			LogUtil.logNet("\tnetworkrequest is null 同步：" + executeSync + "  " + apiRequest.getClass().getName());
			return null;
		}

		// secure is always true here, because only the sync path of dispatchRequest calls this
		// method.
		networkRequest.secure = executeSync;// 是否同步

		APIRunnable worker = new APIRunnable(tag, networkRequest, callback, dispatcher);

		// Passes true, unlike runAsync, and hands the resulting DataResponse back to the caller.
		return worker.fetchData(true);
	}

	private <T extends IAPIResponse> void runAsync(final String tag, final IAPIRequest<T> apiRequest,
												   final String path, final ApiEntity apiEntity, String cacheTS, boolean executeSync, final IAPICallback<T> callback) {
		if (PatchProxy.isSupport(new Object[]{tag, apiRequest,path,apiEntity,cacheTS,new Byte(executeSync ? (byte) 1 : (byte) 0),callback},this,changeQuickRedirect,false,707,new Class[]{String.class, IAPIRequest.class, String.class, ApiEntity.class,String.class,boolean.class,IAPICallback.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{tag, apiRequest,path,apiEntity,cacheTS,new Byte(executeSync ? (byte) 1 : (byte) 0),callback},this,changeQuickRedirect,false,707,new Class[]{String.class, IAPIRequest.class, String.class, ApiEntity.class,String.class,boolean.class,IAPICallback.class},Void.TYPE);
			return;
		}

		NetworkRequest networkRequest = buildRequest(tag, apiRequest, path, apiEntity, cacheTS);

		if (networkRequest == null) {
			LogUtil.logNet("\tnetworkrequest is null 同步：" + executeSync + "  " + apiRequest.getClass().getName());
			return;
		}

		networkRequest.secure = executeSync;// 是否同步

		APIRunnable worker = new APIRunnable(tag, networkRequest, callback, dispatcher);

		// Same build as executeNetworkRequest, but with fetchData(false), and any result is
		// discarded.
		worker.fetchData(false);
	}

	/**
	 * 用户鉴权或加密的接口需要session key
	 */
	private boolean requiresSessionKey(ApiEntity apiEntity) {
		if (PatchProxy.isSupport(new Object[]{apiEntity},this,changeQuickRedirect,false,708,new Class[]{ApiEntity.class},Boolean.TYPE)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{apiEntity},this,changeQuickRedirect,false,708,new Class[]{ApiEntity.class},Boolean.TYPE);
		}
		// Example: AUTH_TYPE_SESSION with xEncode 0 needs no key, while AUTH_TYPE_NONE with
		// xEncode 1 does, because either encode bit counts like AUTH_TYPE_USER.
		int xEncode = apiEntity.xEncode;

		if (apiEntity.getAuthenticationType() == AUTH_TYPE_USER) {
			return true;
		} else if ((xEncode & ENCODE_FLAG_2) == ENCODE_FLAG_2) {
			return true;
		} else if ((xEncode & ENCODE_FLAG_1) == ENCODE_FLAG_1) {
			return true;
		}

		return false;
	}

	/**
	 * 注册API
	 */
	private void registerApiEntity(IAPIRequest apiRequest) {
		if (PatchProxy.isSupport(new Object[]{apiRequest},this,changeQuickRedirect,false,709,new Class[]{IAPIRequest.class},Void.TYPE)){
			PatchProxy.accessDispatchVoid(new Object[]{apiRequest},this,changeQuickRedirect,false,709,new Class[]{IAPIRequest.class},Void.TYPE);
			return;
		}
		Class requestC = apiRequest.getClass();
		String name = requestC.getName();
		// Each class is registered once; later calls reuse the cached entity, so annotation
		// settings are read only the first time.
		if (apiEntityCache.get(name) == null) {
			ApiGetter apiGetter = null;
			// Post takes precedence when a class has both annotations.
			Post postAnnotation = (Post) requestC.getAnnotation(Post.class);
			if (postAnnotation != null) {
				apiGetter = new ApiGetter(postAnnotation);
			} else { // 没有Post注解,则找Get注解
				Get getAnnotation = (Get) requestC.getAnnotation(Get.class);
				if (getAnnotation != null) {
					apiGetter = new ApiGetter(getAnnotation);
				}
			}

			if (apiGetter == null) {
				// Debug builds fail fast on a class with neither annotation; release builds skip
				// registration.
				if (BaseYMTApp.getInstance().isDebugMode()) {
					throw new RuntimeException("请在request中添加Get或Post注解");
				}
				return;
			}

			ApiEntity apiEntity = new ApiEntity();
			apiEntity.setDomain(domain);

			// Example: with pathPrefix shop and the value shop/list, the path becomes list.
			// Everything up to and including the first slash is removed.
			if (!TextUtils.isEmpty(pathPrefix) && apiGetter.value().startsWith(pathPrefix)) {// 如果包含了前缀则去掉前缀
				apiEntity.setPath(apiGetter.value().substring(apiGetter.value().indexOf("/") + 1));
			} else {
				apiEntity.setPath(apiGetter.value());
			}

			apiEntity.setUseHttps(apiGetter.useHttps());
			apiEntity.setAuthenticationType(apiGetter.authenticationType());
			apiEntity.setUpdate(apiGetter.update());
			apiEntity.setPostType(apiGetter.postType());
			apiEntity.setBackground(apiGetter.background());
			apiEntity.setUseCache(apiGetter.useCache());
			apiEntity.setGzip(apiGetter.gzip());
			apiEntity.setxEncode(apiGetter.xEncode());

			try {
				// The response class is the first type argument of the direct generic superclass;
				// for example, a request extending XxxRequest<FooResponse> records FooResponse. A
				// non-generic superclass makes the cast fail, and the RuntimeException is thrown
				// in every build.
				ParameterizedType parameterizedType = (ParameterizedType) requestC.getGenericSuperclass();
				Type response = parameterizedType.getActualTypeArguments()[0];
				apiEntity.setResponseClass(((Class) response).getName());
			} catch (Throwable e) {
				LocalLog.log(e);
				throw new RuntimeException(
						"请在request中添加指向对应response的泛型, 或者确认request是否是继承自XxxRequest x为插件名称");
			}

			apiEntityCache.put(name, apiEntity);
		}
	}

	private ArrayList<BasicNameValuePair> toParamList(IAPIRequest request) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,710,new Class[]{IAPIRequest.class},ArrayList.class)){
			return (ArrayList<BasicNameValuePair>) PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,710,new Class[]{IAPIRequest.class},ArrayList.class);
		}
		// A null request gives an empty list; otherwise its JSON fields become params through
		// jsonToParamList.
		if (request == null) {
			return new ArrayList<>();
		}

		JSONObject json = request.toJSONObject();

		return jsonToParamList(json);
	}

	@NonNull
	private ArrayList<BasicNameValuePair> jsonToParamList(JSONObject json) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{json},this,changeQuickRedirect,false,711,new Class[]{JSONObject.class},ArrayList.class)){
			return (ArrayList<BasicNameValuePair>) PatchProxy.accessDispatch(new Object[]{json},this,changeQuickRedirect,false,711,new Class[]{JSONObject.class},ArrayList.class);
		}
		if (json == null) {
			return new ArrayList<>();
		}

		ArrayList<BasicNameValuePair> arr = new ArrayList<>();

        // Booleans become 1 or 0 and everything else its toString, so nested objects travel as
        // JSON text. Example: {"a":true,"n":3} gives (a,1) and (n,3).
        for(Iterator iter = json.keys(); iter.hasNext();) {
            String key = (String)iter.next();
            Object value = json.get(key);
            String tmp = "";
            if (value instanceof Boolean) {
                tmp = value.equals(Boolean.TRUE) ? "1" : "0";
            } else {
                tmp = value.toString();
            }
            arr.add(new BasicNameValuePair(key, tmp));

        }
		return arr;
	}

	// 生成url
	public String buildUrl(IAPIRequest apiRequest) {
		if (PatchProxy.isSupport(new Object[]{apiRequest},this,changeQuickRedirect,false,712,new Class[]{IAPIRequest.class},String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{apiRequest},this,changeQuickRedirect,false,712,new Class[]{IAPIRequest.class},String.class);
		}
		// Registers first, so buildUrl also works for classes never dispatched, such as in
		// cancelRequest. A null entity leaves only the query in the URL.
		registerApiEntity(apiRequest);
		ApiEntity apiEntity = getApiEntity(apiRequest);

		Uri.Builder uriBuilder = new Uri.Builder();

		try {
			ArrayList<BasicNameValuePair> paramList = toParamList(apiRequest);

			configureUri(uriBuilder, apiEntity);

			// 追加参数
			for (BasicNameValuePair pair : paramList) {
				// appendQueryParameter encodes each name and value. No common params are added, so
				// per-call values such as ts don't change the URL.
				uriBuilder.appendQueryParameter(pair.getName(), pair.getValue());
			}

			return uriBuilder.toString();
		} catch (JSONException e) {
			LocalLog.log(e);
			e.printStackTrace();
		}

		// Reached only when the request's fields throw JSONException.
		return null;
	}

	public int getEnvironment() {
		return environment;
	}

	/**
	 * Keeps the last status the server answered with and tells observers of STATE_CHANGED_EVENT
	 * when it changes.
	 */
	public void setStatus(int newStatus) {
		// Only a real change is stored and posted.
		if (newStatus == status) {
			return;
		}
		HashMap<String, Object> args = new HashMap<>();
		// The old value is captured before the field is overwritten. Example: status 0 and then
		// setStatus(3) posts OldState 0 and NewState 3; a second setStatus(3) posts nothing.
		args.put(OLD_STATE_KEY, status);
		args.put(NEW_STATE_KEY, newStatus);
		status = newStatus;
		notificationCenter.postNotificationWithData(STATE_CHANGED_EVENT, args);
	}

	@Override
	public void onNotification(String event, HashMap<String, Object> args) {
	}

	public IOnResponseListener getResponseListener() {
		return responseListener;
	}

	public void setResponseListener(IOnResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * Receives a raw JSON response; this class only stores and returns it through the getter and
	 * setter.
	 */
	public interface IOnResponseListener {
		void onResponse(JSONObject response);
	}
}
