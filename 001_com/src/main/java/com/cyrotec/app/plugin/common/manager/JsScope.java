/*
 * Static bridge methods that web pages in a WebView call into the native app, plus a process-wide
 * registry of page-supplied callbacks keyed by event name. Asynchronous calls (file and image
 * upload, the quick-buy popup) fill a JsResponse with status, data and error text. sendResponse
 * then turns it into escaped JSON and delivers it through the page's JsCallback. Pages store
 * persistent callbacks with registerJs; native code later fires them through preformJsCallback or
 * callBackPress, and the latter removes the back-press entry once it has fired. The remaining
 * methods read or change app state directly: location, login, payment and API settings, mostly
 * through the current foreground activity.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.ymtinternal.entity.AppInfo;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.JsResponse;
import com.cyrotec.app.plugin.common.entity.JsReturnEvent;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.plugin.common.view.WebViewVideo;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.ReflectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供js调用的静态方法集合，并保存js注册的回调
 */

@NBSInstrumented
public class JsScope {

    /**
     * Static, so a callback registered by one page stays until it is unregistered, replaced by a
     * later registration under the same name, or removed by callBackPress.
     */
    private static final Map<String, InjectedChromeClient.JsCallback> callbacks = new HashMap<String, InjectedChromeClient.JsCallback>();
    public static final String CALLBACK_BACKPRESS = "backpress";
    public static final String RETURN_BACKPRESS = "return_backpress";
    public static final String CALLBACK_MESSAGE = "message";
    public static final String CALLBACK_RESUME = "resume";

    public static final String CALLBACK_LOGOUT = "logout_app";
    public static final String CALLBACK_LOGIN = "login_app";

    /**
     * @param view
     * @param message msg
     */
    public static void alert(WebView view, String message) {
        ToastUtil.show(message);
    }

    /**
     * 将js返回的数据按type通过RxEvents分发
     *
     * @param view
     * @param type
     * @param data
     */
    public static void backJsReturn(WebView view, String type, String data) {
        // The type is used both as the RxEvents channel key and as a field of the event, so
        // subscribers to that type receive the data string exactly as the page sent it, unparsed.
        JsReturnEvent event = new JsReturnEvent();
        event.type = type;
        event.data = data;
        RxEvents.getInstance().post(type, event);
    }

    private static String toEscapedJson(Object obj) {
        // Backslashes are escaped before quotes so the JSON can sit inside a double-quoted JS
        // string; {"a":"x"} becomes {\"a\":\"x\"}. Escaping quotes first would let the second
        // replace double the backslashes it had just added.
        return new Gson().toJson(obj).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void sendResponse(JsResponse jsResponse, InjectedChromeClient.JsCallback jsCallback) {
        // The response is serialized twice, once for the dev-only log and once for delivery; both
        // give the same text.
        LogUtil.logDevOnly(toEscapedJson(jsResponse));
        // A delivery failure is logged and swallowed, so the calling method gets no sign that the
        // page missed the response.
        try {
            jsCallback.apply(toEscapedJson(jsResponse));
        } catch (InjectedChromeClient.JsCallback.JsCallbackException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/manager/JsScope");
            e.printStackTrace();
        }
    }

    /**
     * Payload built by uploadImage: filename holds the uploaded item's URL from getV_url, and size
     * is passed as 0 there.
     */
    public static class ImageData {
        public String filename;
        public int size;

        public ImageData(String fileName, int size) {
            this.filename = fileName;
            this.size =  size;
        }
    }

    /**
     * Overload without a title: it passes an empty title and, unlike the titled overload, sends a
     * null or empty result list to the page as status 0.
     */
    public static void uploadFile(final WebView j2js, int num, boolean compress, boolean hasCamera, boolean hasGallery, final InjectedChromeClient.JsCallback jsCallback) {
        final JsResponse<List<VideoPicPreviewEntity>>  jsResponse = new JsResponse<List<VideoPicPreviewEntity>>();

        try {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            // The completion callback is installed only when the foreground activity is a
            // WebViewPage; otherwise the upload still starts, but nothing here answers the page
            // unless an exception is thrown.
            if(activity != null && activity instanceof WebViewVideo.WebViewPage) {
                ((WebViewVideo.WebViewPage)activity).setUploadFileCallback(new FileUploadManager.UploadFileCallback() {
                    @Override
                    public void onCompleteUpload(List<VideoPicPreviewEntity> path) {
                        jsResponse.status = 0;
                        jsResponse.data = path;
                        jsResponse.err_msg = "";
                        sendResponse(jsResponse, jsCallback);
                    }
                });
            }
            // Started after the callback is installed on the activity, which holds it until the
            // upload completes.
            FileUploadManager v = new FileUploadManager();
            v.uploadFile("", num, compress, hasCamera, hasGallery);
        } catch (Exception e) {
            // Any exception from looking up the activity or starting the upload reaches the page
            // as status -1 with the exception message, which can be null.
            LocalLog.log(e,"com/ymt360/app/plugin/common/manager/JsScope");
            jsResponse.status = -1;
            jsResponse.err_msg = e.getMessage();
            sendResponse(jsResponse, jsCallback);
        }
    }

    /**
     * 图片上传，上传完成后回调提供文件名
     */
    public static void uploadImage(final WebView j2js, String title, final InjectedChromeClient.JsCallback jsCallback) {
        final JsResponse<ImageData>  jsResponse = new JsResponse<ImageData>();

        try {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            if(activity != null && activity instanceof WebViewVideo.WebViewPage) {
                ((WebViewVideo.WebViewPage)activity).setUploadFileCallback(new FileUploadManager.UploadFileCallback() {
                    @Override
                    public void onCompleteUpload(List<VideoPicPreviewEntity> path) {
                        // A null or empty result list is reported as status -1 with a fixed error
                        // text instead of data.
                        if(path == null || path.size() == 0) {
                            jsResponse.status = -1;
                            jsResponse.err_msg = "\u56fe\u7247\u4e0a\u4f20\u51fa\u9519";
                            sendResponse(jsResponse, jsCallback);
                            return;
                        }
                        // Only the first entity is used even if several come back; its URL becomes
                        // the filename.
                        VideoPicPreviewEntity entity = path.get(0);
                        jsResponse.status = 0;
                        jsResponse.data = new ImageData(entity.getV_url(),0);
                        jsResponse.err_msg = "";
                        sendResponse(jsResponse, jsCallback);
                    }
                });
            }
            FileUploadManager v = new FileUploadManager();
            // Always asks for exactly one file, uncompressed, with both camera and gallery
            // offered.
            v.uploadFile(title, 1, false, true, true);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/manager/JsScope");
            jsResponse.status = -1;
            jsResponse.err_msg = e.getMessage();
            sendResponse(jsResponse, jsCallback);
        }

    }

    /**
     * 文件上传，上传完成后回调上传结果列表，结果为空时回调错误
     */
    public static void uploadFile(final WebView j2js, String title, int num, boolean compress, boolean hasCamera, boolean hasGallery, final InjectedChromeClient.JsCallback jsCallback) {
        final JsResponse<List<VideoPicPreviewEntity>>  jsResponse = new JsResponse<List<VideoPicPreviewEntity>>();

        try {
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            if(activity != null && activity instanceof WebViewVideo.WebViewPage) {
                ((WebViewVideo.WebViewPage)activity).setUploadFileCallback(new FileUploadManager.UploadFileCallback() {
                    @Override
                    public void onCompleteUpload(List<VideoPicPreviewEntity> path) {
                        // Same empty-result rule as uploadImage; a non-empty list is passed to the
                        // page whole.
                        if(path == null || path.size() == 0) {
                            jsResponse.status = -1;
                            jsResponse.err_msg = "\u56fe\u7247\u4e0a\u4f20\u51fa\u9519";
                            sendResponse(jsResponse, jsCallback);
                            return;
                        }
                        jsResponse.status = 0;
                        jsResponse.data = path;
                        jsResponse.err_msg = "";
                        sendResponse(jsResponse, jsCallback);
                    }
                });
            }
            FileUploadManager v = new FileUploadManager();
            v.uploadFile(title, num, compress, hasCamera, hasGallery);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/manager/JsScope");
            jsResponse.status = -1;
            jsResponse.err_msg = e.getMessage();
            sendResponse(jsResponse, jsCallback);
        }
    }


    /**
     * js注册回调，使见 {@link JsScope#CALLBACK_BACKPRESS}
     *
     * @param view
     * @param callback 回调类型,
     * @param jsCallback
     */
    public static void registerJs(WebView view, String callback, InjectedChromeClient.JsCallback jsCallback) {
        // Empty names are ignored. The callback is marked permanent before it is stored, and it
        // replaces any callback already held under the same name.
        if (!TextUtils.isEmpty(callback)) {
            jsCallback.setPermanent(true);
            callbacks.put(callback, jsCallback);
        }
    }

    /**
     * js注销回调，使见 {@link JsScope#CALLBACK_BACKPRESS}
     *
     * @param view
     * @param backpress 回调类型,
     *
     */
    public static void unRegisterJs(WebView view, String backpress) {
        // The parameter is named backpress but takes any callback name; empty names are ignored.
        if (!TextUtils.isEmpty(backpress)) {
            callbacks.remove(backpress);
        }
    }

    /**
     * Builds a snapshot from UserInfoManager. Latitude and longitude are always filled through
     * string concatenation; city, county, province and addrStr stay null when the manager has no
     * value.
     */
    public static Location geo(WebView view) {
        UserInfoManager manager = UserInfoManager.getInstance();
        Location location = new Location();
        location.latitude = "" + manager.getLatitude();
        location.longitude = "" + manager.getLongitude();
        if (manager.getCity() != null) {
            location.city = manager.getCity().getName();
        }
        if (manager.getDistrict() != null) {
            location.county = manager.getDistrict().getName();
        }
        if (manager.getProvince() != null) {
            location.province = manager.getProvince().getName();
        }
        if (manager.getLocationAddress() != null) {
            location.addrStr = manager.getLocationAddress();
        }
        return location;
    }

    /**
     * Returns true only when a callback is registered under that name and apply succeeds. The
     * callback stays registered afterwards. msg goes through toEscapedJson, so the count 3 from
     * postUnReadMsgNum arrives as the string 3.
     */
    public static boolean preformJsCallback(final String callback, final Object msg) {
        if (callbacks.get(callback) != null) {
            InjectedChromeClient.JsCallback jsCallback = callbacks.get(callback);
            try {
                jsCallback.apply(JsScope.toEscapedJson(msg));
                return true;
            } catch (InjectedChromeClient.JsCallback.JsCallbackException e) {
                LocalLog.log(e,"com/ymt360/app/plugin/common/manager/JsScope");
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Fires the page's back-press handler with an empty argument, then removes it, so each
     * registration handles one back press. It returns false when none is registered or apply
     * throws; after a throw the entry stays in the map.
     */
    public static boolean callBackPress() {
        if (callbacks.containsKey(CALLBACK_BACKPRESS)) {
            InjectedChromeClient.JsCallback jsCallback = callbacks.get(CALLBACK_BACKPRESS);
            try {
                jsCallback.apply("");
                callbacks.remove(CALLBACK_BACKPRESS);
                return true;
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/plugin/common/manager/JsScope");
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Login state is judged only by whether a phone number is bound.
     */
    public static boolean checkLogin(WebView view) {
        return PhoneNumberManager.getInstance().isPhoneNumberBound();
    }

    public static boolean logout(WebView view) {
        UserInfoManager.getInstance().logout();
        return true;
    }

    public static boolean toLogin(WebView view) {
        // Starts SMS verification from the current activity with an empty first argument and
        // returns that call's result.
        return PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity());
    }


    public static void toChatingPage(WebView j2js, String peer_avatar, String peer_id, String peer_ymtid, String peer_mobile, String peer_usertype) {
        // The second argument is always the fixed string "0"; a current activity must exist to
        // start the chat screen.
        Intent intent = PluginWorkHelper.resolveChattingIntent(peer_usertype,"0",peer_id,peer_ymtid,peer_mobile,peer_avatar);
        BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
        return;
    }

    /**
     * 用sku信息发起支付
     */
    public static void doPayWithTcoin(WebView view, int skuId,int spuId, String price,String priceType, String spec, String title, String desc, String orderId) {
        MerchantSku sku = new MerchantSku();
        sku.sku_id = skuId;
        sku.spu_id = spuId;
        // If price is not an integer string, the exception skips price_type too, and both stay
        // unset. The other fields are still set and payment still starts; for example, price
        // "12.5" leaves price and price_type unset.
        try {
            sku.price = Integer.valueOf(price);
            sku.price_type = Integer.valueOf(priceType);
        } catch (Exception e){
            LocalLog.log(e,"com/ymt360/app/plugin/common/manager/JsScope");
        }
        sku.spec = spec;
        sku.title = title;
        sku.desc = desc;
        sku.order_id = orderId;

        EventManagerHelper.doPayWithTcoin(sku);
    }


    public static boolean isFromWeb(WebView view){
        // True when the WebView has back history, or when the app token string occurs within the
        // fixed activity class name below.
        boolean canGoBack = view.canGoBack();
        if(canGoBack){
            return true;
        }
        if("com.cyrotec.app.mass.web.activity.InnerWebViewActivity".contains(BaseYMTApp.getInstance().getToken())){
            return true;
        }
        return false;
    }

    /**
     * 跳转到原生页面
     */
    public static void jump2Native(WebView view, String route){
        PluginWorkHelper.jump(route);
    }

    public static void jsTrackOk(WebView view,String url){
        Activity ac = BaseYMTApp.getInstance().getCurrentActivity();
        if(ac instanceof WebViewVideo.WebViewPage) {
            LogUtil.logDevOnly("jsTrackOk");
            LogUtil.logDevOnly("url:>>" + url);
            // The flag is set only when the reported url contains the page's current url; for
            // example, current a.com/p and reported a.com/p?x=1 match, so reports about other
            // pages are ignored.
            boolean contains = url.contains(((WebViewVideo.WebViewPage) ac).getCur_url());
            LogUtil.logDevOnly("wv_url:>>" + ((WebViewVideo.WebViewPage) ac).getCur_url());
            if(contains) {
                ((WebViewVideo.WebViewPage) ac).setJsTrack(true);
            }
        }
    }

    public static void hideJdPopOk(WebView view,String url){
        Activity ac = BaseYMTApp.getInstance().getCurrentActivity();
        if(ac instanceof WebViewVideo.WebViewPage) {
            LogUtil.logDevOnly("hideJdPopOk");
            // Same containment rule as jsTrackOk before the popup is marked hidden.
            if (url.contains(((WebViewVideo.WebViewPage) ac).getCur_url()))
                ((WebViewVideo.WebViewPage) ac).setJdHide(true);
        }
    }

    /**
     * 在当前WebView中加载链接
     */
    public static void ymtAction(WebView view, String action){
        // The action string is loaded as a URL in the calling WebView, through the instrumentation
        // loader when the view is a View.
        if(view instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) view, action);
        }else {
            view.loadUrl(action);
        }
    }


    public static void setAppHost(WebView j2js, String hostName) {
        // A page (j2js is its WebView) may switch the API host only in a debug build.
        if (j2js != null && !BaseYMTApp.getInstance().isDebug()) {
            return;
        }
        // The domain is applied live, saved under setAppHost with a synchronous commit, and the
        // cached API map is then cleared.
        APIManager.getInstance().setDomain(hostName);

        AppPreferences.getInstance().getBasePrefs().edit().putString("setAppHost", hostName).commit();
        APIManager.getInstance().getApiMap().clear();
    }

    public static void setAppVersion(WebView j2js, String appVersion) {
        // Replaces APIManager's appInfo field by reflection with an AppInfo that carries the given
        // version and fixed other values, then saves the version.
        ReflectUtil.writeField(APIManager.getInstance(), "appInfo", new AppInfo("", appVersion, 1, null));

        AppPreferences.getInstance().getBasePrefs().edit().putString("setAppVersion", appVersion).commit();

    }

    public static void setRemoveDomain(WebView j2js, String removeDomain) {
        // Writes APIManager's mRemoveDomain field by reflection and saves the value under
        // setRemoveDomain.
        ReflectUtil.writeField(APIManager.getInstance(), "mRemoveDomain", removeDomain);

        AppPreferences.getInstance().getBasePrefs().edit().putString("setRemoveDomain", removeDomain).commit();
    }



    /**
     * Value holder returned by geo; every field may be null except latitude and longitude, which
     * geo always fills.
     */
    public static class Location {
        @Nullable
        public String province;
        @Nullable
        public String city;
        @Nullable
        public String county;
        @Nullable
        public String latitude;
        @Nullable
        public String longitude;
        @Nullable
        public String addrStr;
    }

    /**
     * 调用客户端市场快速购买页面
     * @param j2js  js引擎
     * @param marketId 市场id
     * @param supplyId 供应id
     * */
    public static void invokeNativeMarketBuy(final WebView j2js, final String marketId,String supplyId, final InjectedChromeClient.JsCallback jsCallback) {
        // Popup outcomes map to status codes: success and paying are both 0 and differ by data,
        // cancel is -1, and failure is -2 with the popup's message. One response object is reused
        // across outcomes.
        final JsResponse<String>  jsResponse = new JsResponse<String>();

        PopupViewManager.getInstance().showMarketQuickBuy(BaseYMTApp.getInstance().getCurrentActivity(), marketId,supplyId, new MarketBuyPopUp.MarketBuyResultListener() {
            @Override
            public void onSucc() {
                jsResponse.status = 0;
                jsResponse.data = "success";
                jsResponse.err_msg = "";
                sendResponse(jsResponse, jsCallback);
            }

            @Override
            public void onFail(String errMsg) {
                jsResponse.status = -2;
                jsResponse.data = "fail";
                jsResponse.err_msg = errMsg;
                sendResponse(jsResponse, jsCallback);
            }

            @Override
            public void onPaying() {
                jsResponse.status = 0;
                jsResponse.data = "paying";
                jsResponse.err_msg = "\u652f\u4ed8\u4e2d";
                sendResponse(jsResponse, jsCallback);
            }

            @Override
            public void onCancel() {
                jsResponse.status = -1;
                jsResponse.data = "cancel";
                jsResponse.err_msg = "\u7528\u6237\u53d6\u6d88";
                sendResponse(jsResponse, jsCallback);
            }
        });
    }
    /**
     * 调用客户端市场快速购买页面
     * @param j2js  js引擎
     * @param marketId 市场id
     * @param supplyId 供应id
     * */
    public static void invokeNativeMarketBuy(WebView j2js, String marketId ,String supplyId) {
        // Variant with no listener, so the page hears nothing about the result.
        PopupViewManager.getInstance().showMarketQuickBuy(BaseYMTApp.getInstance().getCurrentActivity(), marketId ,supplyId, null);
    }

    /**
     * 显示右上角按钮，点击后跳转到指定链接
     * @param j2js
     * @param txt
     * @param url
     */
    public static void rightButton(WebView j2js,final String txt, final String url) {
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Applies only to YmtPluginActivity; the button is changed inside runOnUiThread because
        // views may only be touched on the UI thread.
        if(activity instanceof YmtPluginActivity){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the layout lacks ymt_btn_right, the resulting exception is caught and
                        // logged below, and no button appears.
                        Button btn = (Button) activity.findViewById(R.id.ymt_btn_right);
                        btn.setText(txt);
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // hashCode() here is the click listener's own, so the double-click
                                // guard applies per listener.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                LocalLog.log(v,"com/cyrotec/app/plugin/common/manager/JsScope$6$1");
                                PluginWorkHelper.jump(url);
                            }
                        });
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/plugin/common/manager/JsScope$6");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 查询消息中心未读数，不为0时回调给js注册的message回调
     */
    public static void postUnReadMsgNum() {
        // The unread count is queried on a new background thread; a count of 0 sends nothing.
        YMTExecutors.getNewThreadExecutor().execute(new YmtTask("JsScope-queryNumMsgCenterNotRead") {
            @Override
            public void execute() {
                try {
                    final int myMsgNum = ImplFactory.create(IPollingMsgDao.class).queryNumMsgCenterNotRead();
                    if (myMsgNum == 0) return;
                    // The callback runs on the UI thread of whichever activity is current at that
                    // moment. If there is none, the exception is caught and logged, and the
                    // callback reaches the page only if it registered CALLBACK_MESSAGE.
                    BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JsScope.preformJsCallback(JsScope.CALLBACK_MESSAGE, myMsgNum);
                        }
                    });
                } catch (Exception e) {
                    LocalLog.log(e,"com/cyrotec/app/plugin/common/manager/JsScope$4");
                }
            }
        });
    }
}
