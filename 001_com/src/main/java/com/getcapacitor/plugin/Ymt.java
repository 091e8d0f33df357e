/*
 * Exposes native app features to the web layer as a Capacitor plugin, and each @PluginMethod
 * answers its PluginCall with a JSObject. The features are activity-stack navigation and queries,
 * HTTP get/post, login and user data, version info, location, media picking with upload, and page
 * caching. Media picking spans several callbacks: pickMedia saves the call, the picker result
 * comes back through handleOnActivityResult, and the upload helper then resolves the same saved
 * call once per progress step. onRxevent resolves that saved call with upload state events, and
 * the uploadTags field carries values between those events. updatePage and savePage read the
 * bridge's current page URI and write page content into the local cache.
 */
package com.getcapacitor.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.manager.ResourceUpdateManager;
import com.getcapacitor.util.AssertUtil;
import com.getcapacitor.util.YmtUploadMidiaUitl;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.HybirdApiManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ActivityUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Declares 9877 as a request code this plugin handles; handleOnActivityResult also accepts 1111
 * and 2222.
 */
@NativePlugin(
        requestCodes = {
                9877}
)
public class Ymt extends Plugin {
    // HTTP helper that get and post hand their requests to, each with an HttpCallback wrapping the
    // call.
    private HybirdApiManager api = new HybirdApiManager(1);
    // Passed to every YmtUploadMidiaUitl built in handleOnActivityResult, so media from
    // consecutive pick results collect in one list. It is replaced with an empty list only when an
    // upload reports complete.
    List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();
    // Tags from the last Draft event. They are kept across events so later State events can send
    // them as video_info, and they are cleared when a String event ends the upload.
    private String uploadTags = null;

    // Builds the reply used by updatePage and savePage: status 1 on success and -1 on failure,
    // with msg as result. For example, (false, "url empty") gives status -1 and result "url
    // empty".
    private JSObject getHtmlCallback(boolean success, String msg) {
        JSObject ret = new JSObject();
        ret.put("status", success ? 1 : -1);
        ret.put("result", msg);
        return ret;
    }

    /**
     * 打开指定 Url
     *
     * @param call Capacitor.js 调用通道
     */
    @PluginMethod
    public void openUrl(final PluginCall call) {
        log("openUrl");

        // The whole body, the url check included, runs later on the current activity's UI thread,
        // so the call is resolved or rejected only after the runnable executes.
        BaseYMTApp.getApp().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = call.getString("url");

                if (url == null) {
                    log("url参数必填");
                    call.reject("url参数必填");
                    return;
                }

                // The reply is sent as soon as jump returns; it does not wait for the target page.
                PluginWorkHelper.jump(url);
                JSObject ret = new JSObject();
                ret.put("status", 0);
                ret.put("msg", "操作成功");
                call.resolve(ret);
            }
        });
    }

    /**
     * web-view后退
     * parma : pageNumber 后退页面数量
     *
     * @param call Capacitor.js 调用通道
     */
    @PluginMethod()
    public void finishMorePage(PluginCall call) {
        // pageNumber defaults to 1, which matches what goBack always passes.
        int backpageNumber = call.getInt("pageNumber", 1);
        ActivityUtil.getInstance().finishLastActivites(backpageNumber);
    }

    /**
     * web-view后退
     * parma : pageNumber 后退页面数量
     *
     * @param call Capacitor.js 调用通道
     */
    @PluginMethod()
    public void goBack(PluginCall call) {
        ActivityUtil.getInstance().finishLastActivites(1);
    }

    /**
     * 查找名称包含 page_name 的页面在页面栈中的位置
     */
    @PluginMethod()
    public void getCurrentPageIndex(PluginCall call) {
        JSObject ret = new JSObject();
        String pageName = call.getString("page_name");
        List<WeakReference<Activity>> temInfos = ActivityUtil.getInstance().getActivityList();
        // These defaults are what the reply holds when page_name is empty or the stack is empty:
        // status -1, index -1, size 0.
        int size = 0;
        int status = -1;
        int position = -1;
        if (!TextUtils.isEmpty(pageName) && !ListUtil.isEmpty(temInfos)) {
            String pageClassName;
            size = temInfos.size();
            // status becomes 0 as soon as the inputs are valid, so a miss still reports success.
            // For example, 3 pages with none matching gives status 0, index -1, size 3.
            status = 0;
            for (int i = 0; i < temInfos.size(); i++) {
                Activity activity = temInfos.get(i).get();
                // Only BridgeActivity entries with a non-empty url are checked. A cleared weak
                // reference yields null, which fails instanceof and is skipped.
                if (activity instanceof BridgeActivity) {
                    BridgeActivity bridgeActivity = (BridgeActivity) activity;
                    if (!TextUtils.isEmpty(bridgeActivity.url)) {
                        pageClassName = bridgeActivity.url;
                        // Substring match on the page url. Because of the break, the lowest list
                        // index that matches is reported.
                        int index = pageClassName.indexOf(pageName);
                        if (index != -1) {
                            status = 0;
                            position = i;
                            break;
                        }
                    }
                }
            }
        }

        ret.put("status", status);
        ret.put("index", position);
        ret.put("size", size);
        ret.put("msg", status == 0 ? "操作成功" : "操作异常");
        call.resolve(ret);

    }

    /**
     * 获取当前页面数量
     */
    @PluginMethod()
    public void getCurrentPages(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("status", 0);
        // The stack size, or 0 when the list is empty.
        int size = !ListUtil.isEmpty(ActivityUtil.getInstance().getActivityList())
                ? ActivityUtil.getInstance().getActivityList().size() : 0;
        ret.put("result", size);
        ret.put("msg", "操作成功");
        call.resolve(ret);
    }


    @PluginMethod()
    public void hideImm(PluginCall call) {
        // The keyboard is hidden only when the current activity is a YmtPluginActivity, but the
        // reply reports success either way.
        if (BaseYMTApp.getApp().getCurrentActivity() != null && BaseYMTApp.getApp().getCurrentActivity() instanceof YmtPluginActivity) {
            ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).hideImm();
        }
        JSObject ret = new JSObject();
        ret.put("status", 0);
        ret.put("msg", "操作成功");
        call.resolve(ret);
    }

    @PluginMethod()
    public void getAndroidStatusBarHeight(PluginCall call) {
        if (call == null) {
            return;
        }

        float density = 1;
        // 750 is the UI width the result is scaled to. The pixel height of the status bar is
        // converted into units of a 750-wide layout.
        int uiWidth = 750;
        int width = 0;//px
        int statusBarHeight;
        if (BaseYMTApp.getApp().getCurrentActivity() != null && BaseYMTApp.getApp().getCurrentActivity().getWindowManager() != null && BaseYMTApp.getApp().getCurrentActivity().getWindowManager().getDefaultDisplay() != null) {
            Point metric = new Point();
            BaseYMTApp.getApp().getCurrentActivity().getWindowManager().getDefaultDisplay().getSize(metric);
            width = metric.x; // 屏幕宽度（像素）
        }

        // Example: a screen 1080 px wide gives a ratio of 750/1080. A 72 px status bar then
        // becomes (int)(0.694 × 72) = 50.
        density = (float) uiWidth / width;
        statusBarHeight = (int) (density * StatusBarUtil.getStatusBarHeight(BaseYMTApp.getContext()));

        JSObject ret = new JSObject();
        ret.put("status", 0);
        ret.put("result", statusBarHeight);
        call.resolve(ret);

    }

    @PluginMethod(returnType = "callback")
    public void pickMedia(PluginCall call) {
        // Keeps the call alive so it can be resolved again later; the results arrive in
        // handleOnActivityResult, not in this method.
        call.save();

        // Defaults when the page passes nothing: 15 items, a record time of up to 8 and at least
        // 0, and 3145728 bytes (3 × 1024 × 1024) per file. compressLevel defaults to 5.
        int limitSize = call.getInt("allowedSize", 15);
        int timeLimit = call.getInt("maxRecordTime", 8);
        int timeLimit_min = call.getInt("minRecordTime", 0);
        int maxFileSize = call.getInt("maxFileSize", 3145728);

        String forceget_source = call.getString("mediaSource", "all");
        String mediaType = call.getString("mediaType", "all");
        int compress_level = call.getInt("compressLevel", 5);
        String source = call.getString("source");
        UpLoadMediaView.Builder builder = new UpLoadMediaView.Builder();
        builder.setLimit_size(limitSize);
        builder.setCompress_level(compress_level);
        builder.setMax_record_time(timeLimit);
        builder.setMin_record_time(timeLimit_min);
        builder.setMax_file_byte(maxFileSize);
        if (!TextUtils.isEmpty(source)) {
            builder.setSource(source);
        }

        // Any mediaSource other than "camera", including the default "all", allows picking from
        // the gallery.
        if (!"camera".equals(forceget_source)) {
            builder.setAllow_gallery(true);
        } else {
            builder.setAllow_gallery(false);
        }

        // "video" allows only video and "picture" allows only pictures; any other value, including
        // the default "all", allows both.
        if ("video".equals(mediaType)) {
            builder.setHas_pic(false);
            builder.setHas_video(true);
        } else if ("picture".equals(mediaType)) {
            builder.setHas_pic(true);
            builder.setHas_video(false);
        } else {
            builder.setHas_pic(true);
            builder.setHas_video(true);
        }

        // Stored before the picker starts, so getSavedCall in handleOnActivityResult can find the
        // call to reply to.
        saveCall(call);
        PluginWorkHelper.startMediaPick(builder);
    }

    @PluginMethod(returnType = "callback")
    public void getMomentVideoProcess(PluginCall call) {
        // Replies at once with progress 0, then stays saved so that later onRxevent updates
        // resolve the same call.
        call.save();
        JSObject ret = new JSObject();
        ret.put("status", 0);
        ret.put("progress", 0);
        call.resolve(ret);
        saveCall(call);
    }


    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        PluginCall savedCall = getSavedCall();
        if (savedCall == null) {
            return;
        }

        // A result code of 0 means the activity was cancelled. Only request 9881 rejects with
        // "cancel"; other cancelled codes return and leave the saved call pending.
        if (resultCode == 0) {
            if (requestCode == 9881) {
                savedCall.reject("cancel");
            }
            return;
        }
        if (requestCode == 1111 || requestCode == 2222 || requestCode == 9877) {
            // Decoding and compressing the picked media runs on the AsyncTask thread pool.
            // onPostExecute then runs on the main thread to start the upload.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Read from the saved call with the same default of 5 that pickMedia uses.
                    int compressLevel = savedCall.getInt("compressLevel", 5);

                    List<VideoPicUploadEntity> res = TakePhotoManager.getInstance().handlerPicPickResult(compressLevel, requestCode, data, getContext(), null);
                    return res;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    List<VideoPicUploadEntity> res = (List<VideoPicUploadEntity>) o;
                    // A new helper is made for each result, but they all share videoPicEntities,
                    // so media from earlier picks is sent again with each update.
                    new YmtUploadMidiaUitl(savedCall, videoPicEntities).addAndUpload(res, new UpLoadMediaView.UploadFileCallback() {
                        @Override
                        public void onUpload(boolean isComplete, List<VideoPicUploadEntity> videoPicUploadEntities) {
                            JSObject ret = new JSObject();
                            if (isComplete) {
                                ret.put("status", "complete");
                            } else {
                                ret.put("status", "progress");
                            }

                            for (VideoPicUploadEntity media : videoPicUploadEntities) {
                                if (media != null) {
                                    // 1: 视频, 0: 图片
                                    if (media.getFile_type() == 1) {
                                        String v_url = media.getV_url();
                                        if (!TextUtils.isEmpty(v_url) && !v_url.startsWith("http")) {
                                            media.setV_url("http://video.media-host.example/" + v_url);
                                            media.setP_url("file://" + media.getPre_url().replace(".mp4", ".jpg"));
                                            media.setPre_url(media.getV_url().replace(".mp4", ".jpeg"));
                                        }
                                    } else if (media.getFile_type() == 0) {
                                        String p_url = media.getP_url();
                                        // Relative image URLs get the image host prefix, and
                                        // pre_url is set to that same absolute URL. URLs that
                                        // already start with "http" are left as they are.
                                        if (!TextUtils.isEmpty(p_url) && !p_url.startsWith("http")) {
                                            media.setP_url("http://img.media-host.example/" + p_url);
                                            media.setPre_url(media.getP_url());
                                        }
                                    }
                                }
                            }

                            // result is the whole list as a JSON string, not only the item that
                            // changed.
                            ret.put("result", JsonHelper.toJson(videoPicUploadEntities));

                            savedCall.resolve(ret);

                            // On completion the call is released and the list is replaced, so the
                            // next pick starts empty.
                            if (isComplete) {
                                savedCall.release(bridge);
                                videoPicEntities = new ArrayList<>();
                            }
                        }
                    });
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onRxevent(Object obj) {
        super.onRxevent(obj);
        // Upload events arrive here; without a saved call they are ignored.
        final PluginCall savedCall = getSavedCall();
        if (savedCall != null) {
            JSObject ret = new JSObject();
            // A Draft only records its tags and sends no reply by itself.
            if (obj instanceof Draft) {
                uploadTags = ((Draft) obj).getTags();
            }
            HashMap media = new HashMap();
            if (uploadTags != null) {
                media.put("video_info", uploadTags);
            }
            if (obj instanceof State) {
                State state = (State) obj;
                int tplstatus = state.getStatus();
                // Status 4 forces the progress to 100. Any other status sends the progress
                // truncated to an int, so 37.9 becomes 37.
                media.put("progress", tplstatus == 4 ? 100 : ((int) state.getProgress()));
                media.put("status", tplstatus);
                ret.put("result", JsonHelper.toJson(media));
                savedCall.resolve(ret);
            } else if (obj instanceof String) {
                media.put("progress", 100);
                media.put("status", 5);
                ret.put("result", JsonHelper.toJson(media));
                savedCall.resolve(ret);
                savedCall.release(bridge);
                uploadTags = null;
            }

        }
    }

    /**
     * w2n-get
     *
     * @param call capacitor js method call
     */
    @PluginMethod()
    public void get(PluginCall call) {
        log("get");
        String url = call.getString("url");
        if (url == null) {
            log("url参数必填");
            call.reject("url参数必填");
            return;
        }
        // body defaults to "" and is passed to api.get as the query.
        String query = call.getString("body", "");

        api.get(url, query, new HttpCallback(call));
    }

    /**
     * w2n-post
     *
     * @param call capacitor js method call
     */
    @PluginMethod()
    public void post(PluginCall call) {
        log("post");
        String url = call.getString("url");
        if (url == null) {
            log("url参数必填");
            call.reject("url参数必填");
            return;
        }
        String query = call.getString("body", "");
        String queryString = call.getString("query", "");

        // A non-empty "query" sends the request through postWithQuery, which takes both the query
        // string and the body. Otherwise only the body is posted.
        if (!TextUtils.isEmpty(queryString)) {
            api.postWithQuery(url, queryString, query, new HttpCallback(call));
        } else {
            api.post(url, query, new HttpCallback(call));
        }
    }

    /**
     * 登录操作，未登录时跳转登录页
     */
    @PluginMethod()
    public void toLogin(PluginCall call) {
        log("toLogin");
        JSObject ret = new JSObject();
        ret.put("status", 0);
        // The login route is recorded only when the user is not logged in. goes2SmsVerification
        // runs in both cases, and per the msg below, true means the login page was opened.
        if (!PhoneNumberManager.getInstance().isLogin()) {//如果未登录
            PhoneNumberManagerHelp.getInstance().setLoginWay("capacitor");
        }
        boolean isToSmsVerification = PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getContext());//需要跳转是，跳转至登录页
        ret.put("result", isToSmsVerification);
        ret.put("msg", isToSmsVerification ? "已跳到登录页" : "用户已登录，无需跳转");
        call.resolve(ret);
    }

    @PluginMethod()
    public void getVersion(PluginCall pluginCall) {
        if (pluginCall == null) {
            return;
        }

        JSObject ret = new JSObject();
        ret.put("fcode", BaseYMTApp.getApp().getAppInfo().getFcode());
        // main_fcode and version_code both carry getVersionCode.
        ret.put("main_fcode", BaseYMTApp.getApp().getAppInfo().getVersionCode());
        ret.put("version_name", BaseYMTApp.getApp().getAppInfo().getVersionName());
        ret.put("version_code", BaseYMTApp.getApp().getAppInfo().getVersionCode());
        pluginCall.resolve(ret);
    }

    /**
     * 获取客户编号
     */
    @PluginMethod()
    public void getCustomerId(PluginCall call) {
        log("getCustomerId");
        JSObject ret = new JSObject();
        ret.put("status", 0);
        ret.put("result", UserInfoManager.getInstance().getCustomerId());
        ret.put("msg", "操作成功");
        call.resolve(ret);
    }

    /**
     * 获取客户姓名
     */
    @PluginMethod()
    public void getUserName(PluginCall call) {
        log("getUserName");
        JSObject ret = new JSObject();
        ret.put("status", 0);
        ret.put("result", UserInfoManager.getInstance().getUserName());
        ret.put("msg", "操作成功");
        call.resolve(ret);
    }

    /**
     * 检查登录
     */
    @PluginMethod()
    public void checkLogin(PluginCall call) {
        log("checkLogin");
        JSObject ret = new JSObject();
        ret.put("status", 0);
        ret.put("result", PhoneNumberManager.getInstance().isLogin());
        ret.put("msg", "操作成功");
        call.resolve(ret);
    }

    /**
     * 跳转到小程序
     */
    @PluginMethod()
    public void jumpMiniProgress(PluginCall call) {
        String userId = call.getString("userName");
        String path = call.getString("path");
        // Read with no default, so this is null when the page omits miniprogramType.
        Integer type = call.getInt("miniprogramType");

        ShareManager.jumpMimiProgram(userId, path, type);
    }


    /**
     * 获取定位信息
     */
    @PluginMethod()
    public void getLocationInfo(PluginCall call) {
        log("getLocationInfo");
        // Both the granted and the cancel callbacks go on to request the location. ymt2Menu does
        // nothing, so on that path the call is left pending.
        YMTPeimissionDialog.startRequestPermissiononChick("授权App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。", new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        getPictureLocation(call);
                    }

                    @Override
                    public void ymt2Menu() {

                    }

                    @Override
                    public void ymtCancel() {
                        getPictureLocation(call);
                    }
                }, "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 获取定位信息
     *
     * @param call
     */
    private void getPictureLocation(PluginCall call) {
        // A new provider is made for each request. The callback resolves with the address fields,
        // or rejects when the location is null.
        LocationProvider locationProvider = new LocationProvider();
        locationProvider.requestLocation(BaseYMTApp.getContext(), new LocationProvider.GetLocCallBack() {
            @Override
            public void callback(BDLocation location) {
                if (location != null) {
                    JSObject ret = new JSObject();
                    ret.put("status", 0);
                    JSObject jsObject = new JSObject();
                    jsObject.put("adCode", location.getAdCode());
                    jsObject.put("countryCode", location.getCountryCode());
                    jsObject.put("province", location.getProvince());
                    jsObject.put("city", location.getCity());
                    jsObject.put("district", location.getDistrict());
                    jsObject.put("street", location.getStreet());
                    ret.put("result", jsObject);
                    ret.put("msg", "操作成功");
                    call.resolve(ret);
                } else {
                    call.reject("location is null");
                }
            }
        });
    }

    @PluginMethod
    public void updatePage(final PluginCall pluginCall) {
        // Returns without resolving when no bridge is attached.
        if (bridge == null) return;
        final OkHttpClient client = OkHttpClientManager.getInstance().getClient();
        final Uri uri = bridge.getPageUri();
        if (uri != null) {
            // Fetches the current page URI with the shared OkHttp client. enqueue runs the
            // callbacks on an OkHttp background thread.
            Request request = new Request.Builder().url(uri.toString()).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Trace.trace("updatePage error");
                    pluginCall.resolve(getHtmlCallback(false, "updatePage error"));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A null response or any status other than 200 is answered with a failure
                    // reply, after closing the response if there is one.
                    if (response == null || response.code() != 200) {
                        if (response != null) response.close();
                        Trace.traceDetail("updatePage error", "response failure");
                        pluginCall.resolve(getHtmlCallback(false, "response failure"));
                        return;
                    }

                    if (response.body() == null) {
                        Trace.traceDetail("updatePage error", "response body is null");
                        pluginCall.resolve(getHtmlCallback(false, "response body is null"));
                        return;
                    }

                    InputStream stream = response.body().byteStream();
                    if (stream != null) {
                        // The page cache takes the network stream and returns the stream to
                        // persist; a null return is answered as a failure.
                        InputStream responseStream = bridge.getPageCache().cache(stream);
                        if (responseStream != null) {
                            // The disk write runs on the app executor rather than the OkHttp
                            // callback thread, and success is reported only after
                            // writeStreamToCache returns.
                            YMTExecutors.getExecutor().execute(() -> {
                                AssertUtil.writeStreamToCache(responseStream, uri);
                                pluginCall.resolve(getHtmlCallback(true, "succeed"));
                            });
                        } else {
                            response.close();
                            Trace.traceDetail("updatePage error", "responseStream is null");
                            pluginCall.resolve(getHtmlCallback(false, "responseStream is null"));
                        }
                    } else {
                        response.close();
                        Trace.traceDetail("updatePage error", "stream is null");
                        pluginCall.resolve(getHtmlCallback(false, "stream is null"));
                    }
                }
            });
        } else {
            pluginCall.resolve(getHtmlCallback(false, "url empty"));
        }
    }

    @PluginMethod
    public void savePage(PluginCall call) {
        if (bridge == null) return;
        // Reads the page content already held by the bridge. Unlike updatePage, nothing is fetched
        // from the network.
        InputStream stream = bridge.openCachedPage();
        Uri uri = bridge.getPageUri();
        if (stream != null) {
            // Target path is the "ymt-pages" resource dir, then the URI host, then the URI path.
            // For example, host h and path /a/b.html give <res>/ymt-pages/h/a/b.html.
            File file = new File(ResourceUpdateManager.getInstance().getResDirPath("ymt-pages") + File.separator + uri.getHost() + uri.getPath());
            if (!file.exists()) {
                // The page is written only when this file does not exist yet.
                AssertUtil.writeStreamToCache(stream, uri);
                call.resolve(getHtmlCallback(true, "save page succeed"));
            } else {
                call.resolve(getHtmlCallback(false, "file not exists"));
            }
        } else {
            call.resolve(getHtmlCallback(false, "inputStream is null"));
        }
    }


    // hybird handler 处理日志
    private void log(String msg) {
        // Each message goes to both the "Capacitor JsApi" log tag and LogUtil.
        Log.i("Capacitor JsApi", msg);
        LogUtil.log(msg);
    }

    // 创建页面缓存目录结构
    private void mkDir(Uri uri) {
        if (uri.getPath() == null) return;
        String curPath = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath();
        String[] arr = curPath.split("/");
        String pagePath = ResourceUpdateManager.getInstance().getResDirPath("ymt-pages");
        File file = new File(pagePath);
        if (!file.exists()) {
            file.mkdir();
        }
        pagePath = pagePath + File.separator + uri.getHost();
        file = new File(pagePath);
        if (!file.exists()) {
            file.mkdir();
        }
        for (int i = 0; i < arr.length - 1; i++) {
            pagePath = pagePath + File.separator + arr[i];
            file = new File(pagePath);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }
}
