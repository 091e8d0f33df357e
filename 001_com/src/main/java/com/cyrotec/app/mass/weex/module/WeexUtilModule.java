/*
 * Lets Weex pages reach native Android features: location, calendar, permissions, contacts and
 * follow state, calls, media pick and upload, ads, login dialogs, status bar styling and returning
 * results to earlier pages. Most @JSMethod calls either answer at once through their JSCallback,
 * or store the callback in a field and start a native screen with PluginWorkHelper.
 * onActivityResult then matches the request code and result code and replies to the stored
 * callback, so the callback must be stored by the time that result arrives. Fields shared across
 * calls include the callbacks, the phone-book subscriptions, the uploadFromThisClass flag, the
 * lazily built FileUploadManager, the video-record receiver and an MMKV instance. Replies are
 * mostly JSON strings built with JSONObject or JsonHelper.toJson3.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.infer.annotation.SuppressLint;
import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.wcdb.database.SQLiteException;
import com.umeng.umcrash.UMCrash;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.APMUtil;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.MainChannelManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.api.WeexApi;
import com.cyrotec.app.mass.weex.entity.NewSupplyMediaPopup;
import com.cyrotec.app.mass.weex.entity.PopularityAwardEntity;
import com.cyrotec.app.mass.weex.entity.WXBdLocation;
import com.cyrotec.app.mass.weex.entity.WeexException;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;
import com.cyrotec.app.mass.weex.util.MessagePopupUtil;
import com.cyrotec.app.mass.weex.util.ScreenUtil;
import com.cyrotec.app.mass.weex.util.WeChatUtils;
import com.cyrotec.app.mass.weex.util.WeexSaveState;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.mass.weex.view.PopularityAwardView;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.CommonRightEntity;
import com.cyrotec.app.plugin.common.apiEntity.DistrictEntity;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.apiEntity.SupplySkuEntity;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.AdvertEntity;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.NewFramerListEntity;
import com.cyrotec.app.plugin.common.entity.NoticeEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.entity.VideoListEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.listener.AppWidgetAddListener;
import com.cyrotec.app.plugin.common.listener.DistrictResultListener;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.PurchaseChannelManager;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.ui.dialog.AppWidgetGuidePopup;
import com.cyrotec.app.plugin.common.ui.dialog.AppWidgetNoticePopup;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild;
import com.cyrotec.app.plugin.common.ui.popup.CommonRIghtsBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.CommonRIghtsDeductPopUp;
import com.cyrotec.app.plugin.common.util.ActivityUtil;
import com.cyrotec.app.plugin.common.util.AddHerUtil;
import com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil;
import com.cyrotec.app.plugin.common.util.AppWidgetUtil;
import com.cyrotec.app.plugin.common.util.BossPurchaseUtil;
import com.cyrotec.app.plugin.common.util.CalendarUtil;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.CodeLogUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.DistrictPopupUtil;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ProductVideoInfoUtil;
import com.cyrotec.app.plugin.common.util.RealShootVideoUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.UserCardVideoUtil;
import com.cyrotec.app.plugin.common.util.UserInfoUtil;
import com.cyrotec.app.plugin.common.view.ClassificationDialog;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;
import com.cyrotec.app.plugin.common.view.LoginGuideNewUserDialog;
import com.cyrotec.app.plugin.common.view.PermissionPopupView;
import com.cyrotec.app.plugin.common.view.PopupViewVerifyPhoneNumberDialog;
import com.cyrotec.app.plugin.common.view.SupplySkuChoosePopup;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.media.editor.VideoEditorFactory;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Uploader;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ReflectUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Weex 通用工具模块，带 @JSMethod 标注的方法可供 JS 调用
 */
@NBSInstrumented
public class WeexUtilModule extends WXModule {
    /**
     * Request codes that onActivityResult compares against. The MARKET and LOCATION branches there
     * require resultCode 1, while CHOOSE_MAP, SCAN_CODE and CHECK_PSW require Activity.RESULT_OK.
     */
    private final static int REQUESTCODE_MARKET = 0x01;
    private final static int REQUESTCODE_LOCATION = 0x02;
    private final static int REQUESTCODE_CHOOSE_MAP = 0x03;
    /**
     * Picking a contact with this request code makes onActivityResult read the contact's name and
     * phone rows and pass them to mailJSCallback.
     */
    private static final int REQUESTCODE_MAIL = 2201;
    private static final int REQUESTCODE_CHECK_PSW = 7708;
    private static final int REQUESTCODE_SCAN_CODE = 7709;
    /**
     * JSON fragment used as the "stag" extra in handleMerchantJump. It is merged into an existing
     * stag with StagManager.mergeStag, or set as is when the route has none.
     */
    private static final String PUSH_STAG = "{\"st_channel\":\"商家推送列表\"}";
    /**
     * Static, so every module instance shares it. getWechatCode stores the JS-supplied name here
     * and wechatLogin stores WECHAT_LOGIN, each just before ShareManager.wechatLogin. Nothing in
     * this class reads it back.
     */
    public static String weexWechatFunction = "";
    public static String WECHAT_LOGIN = "wechat_login";
    /**
     * Set by chooseMapLocation and answered once in the REQUESTCODE_CHOOSE_MAP branch of
     * onActivityResult with latitude, longitude, address and detail.
     */
    JSCallback chooseMapCallBack;
    /**
     * chooseCityLocation, chooseLocation and chooseMarket all write this one field, so only the
     * most recent caller is answered. The MARKET branch replies with market_name/market_id and the
     * LOCATION branch with location_name/location_id.
     */
    JSCallback chooseMarketCallBack;
    /**
     * Answered with invokeAndKeepAlive, so the same JS function can receive results from later
     * password checks as well.
     */
    private JSCallback checkPasswordCallback;
    CompositeSubscription mSubscription = new CompositeSubscription();
    Map<String, Subscription> mRegister = new HashMap<>();
    JSCallback codeScanCallBack;
    /**
     * Each subscription field holds what one PluginWorkHelper phone-book call returned. Its own
     * callback unsubscribes and clears it. A second call on the same method before the first
     * finishes overwrites the field, so only the newer subscription is released there.
     */
    private Subscription addPhoneBookSubscription;
    private Subscription CheckPhoneBookSubscription;
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription;
    /**
     * Created on demand by checkFileUploadManager and then reused for every upload this module
     * starts.
     */
    private FileUploadManager fileUploadManager;
    private static final String SELLER_UNADER_KEY = "seller_seller_unread"; //未读消息
    /**
     * Both counter keys are reset to 0 in MMKV by clearConsultorCountNum and
     * clearConsultorLossCountNum, together with the in-memory counts in UnreadMessageManager.
     */
    private static final String SELLER_CONSULTOR_KEY = "seller_consultorCountNum_unread"; //推荐商家个数存储
    private static final String SELLER_CONSULTORLOST_KEY = "seller_consultorLossCountNum_unread"; //推荐商家个数存储
    /**
     * Set only by the three-argument openUrlForResult. onActivityResult answers it for any
     * non-zero result whose request code is not 1111, 2222 or 9877, and with "cancel" when
     * resultCode is 0.
     */
    JSCallback onActivityResultCallback;
    /**
     * Invoked once per phone-number row of the contact picked under REQUESTCODE_MAIL, each time
     * with a {"name","number"} JSON string.
     */
    JSCallback mailJSCallback;
    /**
     * Receives the uploaded file path through the FileUploadManager callback, or "cancel" when an
     * activity result comes back with resultCode 0.
     */
    JSCallback uploadImageCallback;
    private LocationClient mLocClient;
    /**
     * Volatile because saveGeo writes it from the location callback and reads it from a runnable
     * posted 2000 ms later on the app handler. It tells that runnable whether a reply was already
     * sent.
     */
    private volatile boolean callbacked = false;
    /**
     * One MMKV handle per module instance, used for the consultant counters, the "publish_success"
     * flag and the id list stored by fetchMassSendRequest.
     */
    private MMKV defaultMMKV = MMKV.defaultMMKV(2, null);

    /**
     * Builds the upload manager at most once and registers a Weex callback on it. That callback
     * reads uploadImageCallback when an upload completes, not when it is registered, so the JS
     * callback stored by the most recent upload call gets the path. Callers run this before each
     * use, so the manager also exists when a result reaches onActivityResult first.
     */
    private void checkFileUploadManager() {
        if (fileUploadManager == null) {
            fileUploadManager = new FileUploadManager();
            fileUploadManager.setCallbackForWeex(new FileUploadManager.UploadFileWeexCallback() {
                @Override
                public void onCompleteUpload(String filePath) {
                    if (uploadImageCallback != null) {
                        uploadImageCallback.invoke(filePath);
                    }
                }
            });
        }
    }

    @Nullable
    private GeoCoder mSearch;

    /**
     * JS调用Android 打开微信
     */
    @JSMethod
    public void openWeChat(JSCallback callback) {
        // Starts WeChat's launcher screen with an explicit component and FLAG_ACTIVITY_NEW_TASK.
        // When the app is not installed, startActivity throws ActivityNotFoundException, which is
        // logged and turned into a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @JSMethod
    public void getMailListInfo(String title, JSCallback callback) {

    }

    /**
     * JS调用Android 清除实拍视频缓存
     */
    @JSMethod
    public void clearCacheVideosV3(String supplyId) {
        // Hands the supply id straight to RealShootVideoUtil, which owns the cached real-shot
        // videos.
        RealShootVideoUtil.getInstance().clear(supplyId);
    }

    /**
     * JS调用Android 选择城市位置
     */
    @JSMethod
    public void chooseCityLocation(boolean is_show_all, JSCallback chooseMapCallBack) {
        // Stores the callback in chooseMarketCallBack before opening the picker. The answer comes
        // later through onActivityResult, not from this call.
        this.chooseMarketCallBack = chooseMapCallBack;
        PluginWorkHelper.goSelectLocation(false, true, 2, is_show_all, 2);
    }

    /**
     * JS调用Android 选择位置
     */
    @JSMethod
    public void chooseLocation(JSCallback chooseMapCallBack) {
        // Same flow as chooseCityLocation, but uses the four-argument goSelectLocation overload.
        this.chooseMarketCallBack = chooseMapCallBack;
        PluginWorkHelper.goSelectLocation(false, true, true, 2);
    }

    /**
     * JS调用Android 添加日历事件，回调事件 id（失败时为空字符串）
     */
    @JSMethod
    public void addCalendar(String title, String description, String notice, int remindtime, int duration, long addtime, JSCallback callback) {
        // Calendar writes run only on API 24 and above; older devices get "" at once.
        // Html.fromHtml(title) + "" turns markup into plain text, so "<b>Sale</b>" is stored as
        // "Sale". A positive event id is returned as a string and any other result as "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CalendarUtil.addCalendarEvent(BaseYMTApp.getAppContext(), Html.fromHtml(title) + "", notice, remindtime, duration, addtime, new CalendarUtil.OnConfirmListener() {
                @Override
                public void onConfirm(long result) {
                    if (callback != null) {
                        callback.invoke(result > 0 ? String.valueOf(result) : "");
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.invoke("");
            }
        }
    }

    /**
     * JS调用Android 删除日历事件
     */
    @JSMethod
    public void deleteCalendar(String eventId, JSCallback callback) {
        try {
            // An empty id or an OS below API 24 gives 0 without touching the calendar. A
            // non-numeric id makes Long.parseLong throw, which the catch below also turns into 0.
            if (!TextUtils.isEmpty(eventId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                long id = Long.parseLong(eventId);
                CalendarUtil.deleteEvent(BaseYMTApp.getAppContext(), id, new CalendarUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            } else if (callback != null) {
                callback.invoke(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * JS调用Android 查询日历事件
     */
    @JSMethod
    public void queryCalendar(String eventId, JSCallback callback) {
        try {
            // Mirrors deleteCalendar. The number CalendarUtil.checkCalendarEvent reports is passed
            // to JS unchanged, and empty ids, old OS versions and parse failures all reply 0.
            if (!TextUtils.isEmpty(eventId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                long id = Long.parseLong(eventId);
                CalendarUtil.checkCalendarEvent(BaseYMTApp.getAppContext(), id, new CalendarUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm(long result) {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            } else if (callback != null) {
                callback.invoke(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * JS调用Android 选择地图位置
     */
    @JSMethod
    public void chooseMapLocation(JSCallback chooseMapCallBack) {
        // The callback is stored right after the jump. The picked place arrives later in
        // onActivityResult under REQUESTCODE_CHOOSE_MAP, so storing it second still comes before
        // the reply.
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/location_share", REQUESTCODE_CHOOSE_MAP);
        this.chooseMapCallBack = chooseMapCallBack;
    }

    /**
     * JS调用Android 获取地理位置
     */
    @JSMethod
    public void getLocation(JSCallback callback) {
        // Asks for fine location through the permission dialog, then takes one location fix. JS is
        // answered with {"lat","lon"} only when the fix has a non-empty address string; a null fix
        // or empty address gives no reply. A thrown exception replies with an empty JSONObject
        // serialized by JsonHelper, and cancelling the dialog gives no reply.
        YMTPeimissionDialog.startRequestPermissiononChick(
                "授权示例App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        try {
                            LocationProvider locProvider = new LocationProvider();
                            locProvider.startLocationOnce(BaseYMTApp.getAppContext(), (bdLocation) -> {
                                if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("lat", bdLocation.getLatitude());
                                        object.put("lon", bdLocation.getLongitude());
                                    } catch (JSONException e) {
                                        LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$23");
                                        e.printStackTrace();
                                    }

                                    if (callback != null) {
                                        callback.invoke(JsonHelper.toJson3(object));
                                    }

                                }
                            });
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$23");
                            if (callback != null) {
                                JSONObject object = new JSONObject();
                                callback.invoke(JsonHelper.toJson3(object));
                            }
                        }
                    }

                    @Override
                    public void ymtCancel() {

                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", "android.permission.ACCESS_FINE_LOCATION"
        );
    }

    /**
     * desc: 是否有通知权限
     */
    @JSMethod(uiThread = false)
    public boolean isNotificationEnabled() {
        // uiThread = false makes Weex run this on the JS thread and return the boolean directly,
        // with no callback.
        return NotificationGuideUtil.isNotificationEnabled(BaseYMTApp.getInstance());
    }

    /**
     * Unregisters the receiver that uploadFile may have registered, so the local broadcast manager
     * no longer holds this module after its activity is gone.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (videoRecordReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(videoRecordReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request-specific branches run first. Whatever they do, the generic block that
        // follows still handles the same result, so a non-zero result such as a scan result can
        // also reach onActivityResultCallback when one is stored.
        if (resultCode == 1 && requestCode == REQUESTCODE_MARKET) {
            // Market picker result: the full name comes from a string extra and the id from the
            // parcelable LocationEntity, and both are sent as {"market_name","market_id"}.
            String fullName = data.getStringExtra("result_extra_location_fullname");
            LocationEntity location = (LocationEntity) data.getParcelableExtra("result_extra_location");
            if (chooseMarketCallBack != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("market_name", fullName);
                    object.put("market_id", location.getMarketId());
                } catch (JSONException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
                    e.printStackTrace();
                }
                chooseMarketCallBack.invoke(object.toString());
            }
        } else if (resultCode == 1 && requestCode == REQUESTCODE_LOCATION) {
            // Same extras as the market branch, but the callback gets location_name plus the most
            // specific non-zero region id.
            String fullName = data.getStringExtra("result_extra_location_fullname");
            LocationEntity location = (LocationEntity) data.getParcelableExtra("result_extra_location");
            if (chooseMarketCallBack != null) {
                JSONObject object = new JSONObject();
                try {
                    // For location_id below: county 0 with city 12 gives 12; county 0 with city 0
                    // falls back to the province id; any non-zero county wins.
                    object.put("location_name", fullName);
                    // 优先取区县，其次城市，最后省份
                    object.put("location_id",
                            location.getCounty_id() == 0
                                    ? location.getCity_id() == 0 ? location.getProvince_id()
                                    : location.getCity_id() : location.getCounty_id());
                } catch (JSONException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
                    e.printStackTrace();
                }
                chooseMarketCallBack.invoke(object.toString());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CHOOSE_MAP) {
            // Replies only when the result carries extras. A missing coordinate defaults to 0.0
            // and a missing address or detail is put as null.
            if (data != null && data.getExtras() != null) {
                JSONObject object = new JSONObject();
                double latitude = data.getDoubleExtra("latitude", 0.0);
                double longitude = data.getDoubleExtra("longitude", 0.0);
                String address = data.getStringExtra("address");
                String detail = data.getStringExtra("detail");
                try {
                    object.put("latitude", latitude);
                    object.put("longitude", longitude);
                    object.put("address", address);
                    object.put("detail", detail);
                } catch (JSONException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
                    e.printStackTrace();
                }
                if (chooseMapCallBack != null) {
                    chooseMapCallBack.invoke(object.toString());
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_SCAN_CODE) {
            if (data == null) {
                return;
            }
            // invokeAndKeepAlive keeps the JS callback valid, so later scans started with the same
            // callback can report again.
            String result = data.getStringExtra("result_str");
            if (codeScanCallBack != null) {
                codeScanCallBack.invokeAndKeepAlive(result);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CHECK_PSW) {
            if (data == null) {
                return;
            }
            // The raw captcha from the password screen is passed through StringUtil.hashPsw, and
            // only that output reaches JS.
            String captcha = data.getStringExtra("CAPTCHA_KEY");
            if (checkPasswordCallback != null) {
                checkPasswordCallback.invokeAndKeepAlive(StringUtil.hashPsw(captcha));
            }
        }
        // resultCode 0 is Activity.RESULT_CANCELED. Non-zero covers RESULT_OK (-1) and the custom
        // 1 used by the picker branches above.
        if (resultCode != 0) {
            // Results for request codes 1111, 2222 and 9877 skip the generic forwarding. They go
            // to FileUploadManager, but only when this module started the upload.
            if (requestCode != 1111 && requestCode != 2222 && requestCode != 9877) {
                if (onActivityResultCallback != null) {
                    Map<String, Object> map = new HashMap<>();
                    if (data != null && data.getExtras() != null) {
                        // Copies every extra into a map and sends it as JSON. For example, extras
                        // id=5 and name="a" become {"id":5,"name":"a"}. A result with no extras
                        // replies "cancel" instead.
                        for (String key : data.getExtras().keySet()) {
                            map.put(key, data.getExtras().get(key));
                        }
                        onActivityResultCallback.invoke(JsonHelper.toJson3(map));
                    } else {
                        onActivityResultCallback.invoke("cancel");
                    }
                }
            } else if (uploadFromThisClass) {
                // Makes sure the manager exists before it is handed the picker result, since the
                // result can be the first thing this module sees.
                checkFileUploadManager();
                if (fileUploadManager != null) {
                    fileUploadManager.onActivityReslutForWeex(requestCode, resultCode, data, null);
                }
                // Clearing the flag means a later result under the same request codes is ignored
                // unless another call from this module starts an upload first.
                uploadFromThisClass = false;
            }
        } else {
            // On cancel, both the generic and the upload callbacks get "cancel", and the upload
            // flag is reset so a late result is not routed to FileUploadManager.
            uploadFromThisClass = false;
            if (onActivityResultCallback != null) {
                onActivityResultCallback.invoke("cancel");
            }
            if (uploadImageCallback != null) {
                uploadImageCallback.invoke("cancel");
            }
        }
        LogUtil.logDevOnly(requestCode + "--" + resultCode + "--" + mailJSCallback);
        if (requestCode == REQUESTCODE_MAIL && resultCode == Activity.RESULT_OK) {
            // The returned data URI names the picked contact. Its display_name and _id come from
            // the first cursor, and _id then selects that contact's rows in the phone table.
            Uri contactUri = data.getData();
            ContentResolver resolver = BaseYMTApp.getInstance().getCurrentActivity().getContentResolver();
            Cursor contactCursor = null;
            Cursor phoneCursor = null;
            try {
                contactCursor = resolver.query(contactUri, null, null, null, null);
                String name;
                String contactId;
                if (contactCursor != null && contactCursor.moveToFirst()) {
                    name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
                    contactId = contactCursor.getString(contactCursor.getColumnIndex("_id"));
                } else {
                    name = "";
                    contactId = "";
                }
                // Phone rows are matched on contact_id, and each matching row produces its own
                // callback invocation.
                phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        "contact_id = ?", new String[]{contactId}, null);
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        String number = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                        String phone;
                        if (number != null && !TextUtils.isEmpty(number)) {
                            // Spaces are removed from the stored number, so "12 34 56" is sent as
                            // "123456". A null or empty number is sent as "".
                            phone = number.replace(" ", "");
                        } else {
                            phone = "";
                        }
                        JSONObject object = new JSONObject();
                        LogUtil.logDevOnly("mail-info--" + name + "--" + phone);
                        try {
                            object.put("name", name);
                            object.put("number", phone);
                        } catch (JSONException e) {
                            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
                            e.printStackTrace();
                        }
                        if (mailJSCallback != null) {
                            mailJSCallback.invoke(object.toString());
                        }
                    }
                }
            } catch (SQLiteException e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
                e.printStackTrace();
            } finally {
                // Both cursors are closed in finally, whether the queries succeeded or threw.
                if (contactCursor != null) {
                    contactCursor.close();
                }
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            }
        }
    }

    /**
     * JS调用Android 选择市场
     */
    @JSMethod
    public void chooseMarket(JSCallback chooseMapCallBack) {
        // Uses the same shared callback field as the location pickers. The reply is built in the
        // REQUESTCODE_MARKET branch of onActivityResult.
        this.chooseMarketCallBack = chooseMapCallBack;
        PluginWorkHelper.goSelectLocation(true, false, true, 1);
    }

    @JSMethod
    public void checkPassWord(JSCallback checkPasswordCallbackv) {
        // The reply comes from the REQUESTCODE_CHECK_PSW branch, which sends the hashed captcha
        // rather than the raw value.
        this.checkPasswordCallback = checkPasswordCallbackv;
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/input_password", REQUESTCODE_CHECK_PSW);
    }

    @JSMethod
    public void scanCode(String formats, String prompt, JSCallback codeScanCallBack) {
        // formats and prompt are concatenated into the page URL as the format and title query
        // parameters. The scanned text comes back through onActivityResult.
        this.codeScanCallBack = codeScanCallBack;
        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/qrcode_scan?format=" + formats + "&title=" + prompt, REQUESTCODE_SCAN_CODE);
    }

    @JSMethod
    public void getCalendarPermissions(String permissiturl, String name, JSCallback jsCallback) {

        // Requests read and write calendar access together. Grant replies true and cancel replies
        // false; the ymt2Menu path sends nothing.
        YMTPeimissionDialog.startRequestPermissiononChickTitle(
                permissiturl,
                name,
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        jsCallback.invoke(true);
                    }

                    @Override
                    public void ymtCancel() {
                        jsCallback.invoke(false);
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                permissiturl,
                "提示",
                "android.permission.READ_CALENDAR",
                "android.permission.WRITE_CALENDAR"
        );

    }

    @JSMethod
    public void getPermissions(String title, String rationale, String permissiton, JSCallback jsCallback) {
        // The permission list is split on commas, so "a.CAMERA,a.RECORD_AUDIO" becomes two
        // entries. Spaces after commas are kept in the names.
        String[] permissionlist = permissiton.split(",");

        YMTPeimissionDialog.startRequestPermissiononChickTitle(
                title,
                rationale,
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        jsCallback.invoke(true);
                    }

                    @Override
                    public void ymtCancel() {
                        Log.e("WeexUtilModule", "ymtCancel");
                        jsCallback.invoke(false);
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                title,
                "提示",
                permissionlist
        );

    }

    @JSMethod
    public void checkFeatureMouthExpirePop(String type, long uid) {
        // An empty type does nothing. "mine" shows the popup only when the visible page
        // description matches; every other type shows it unconditionally.
        if (!TextUtils.isEmpty(type)) {
            if (!"mine".equals(type) || judgeTopOfStackPageDesc("商家我的页面")) {
                PopupViewManager.getInstance().showPublicPraisePopup(type, uid);
            }
        }
    }

    /**
     * 判断栈顶页面描述
     */
    @JSMethod
    private boolean judgeTopOfStackPageDesc(String pageDesc) {
        // Walks the plugin activity's fragments from last to first, and the first one that is
        // visible, resumed and user-visible decides the answer. A PageEventFragment there is
        // compared by page name; any other fragment, a non-plugin activity or no match gives
        // false.
        if (TextUtils.isEmpty(pageDesc)) {
            return false;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof YmtPluginActivity) {
            List<Fragment> fragments = ((YmtPluginActivity) activity).getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isVisible() && fragment.isResumed() && fragment.getUserVisibleHint()) {
                    if (fragment instanceof PageEventFragment) {
                        return pageDesc.equals(((PageEventFragment) fragment).getPageName());
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }


    @JSMethod
    public void downloadImageUrl(String URL) {
        YMTPeimissionDialog.startRequestPermissiononChick(
                "没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以保存图片。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        // Looks up the cached image file and saves it to the gallery on the io
                        // scheduler, then shows the toast on the main thread. Any error thrown in
                        // the chain lands in onSaveError.
                        Observable.just(URL)
                                .subscribeOn(Schedulers.io())
                                .map((path -> {
                                    return getCacheFile(path);
                                }))
                                .map(file -> saveImage(file))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> {
                                            onImageSaved(file);
                                        },
                                        e -> {
                                            onSaveError(e);
                                        });
                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("保存图片失败");
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    private File getCacheFile(String url) {
                        return ImageLoadManager.getCache(BaseYMTApp.getAppContext(), url);
                    }

                    /**
                     * 保存图片到相册
                     */
                    private File saveImage(File file) {
                        try {
                            return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), file);
                        } catch (FileNotFoundException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$25");
                            e.printStackTrace();
                            // Rethrowing as RuntimeException is what carries the
                            // FileNotFoundException into the subscriber's error handler, so the
                            // failure toast appears.
                            throw new RuntimeException(e);
                        }
                    }

                    /**
                     * 处理图片保存结果
                     */
                    private void onImageSaved(File file) {
                        // A saved file is announced with ACTION_MEDIA_SCANNER_SCAN_FILE. A null
                        // file while the app is in the background still shows the success toast;
                        // in the foreground it shows the failure toast.
                        if (file != null) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//通知媒体库扫描该文件，使其出现在相册中
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            BaseYMTApp.getAppContext().sendBroadcast(intent);
                            ToastUtil.show("图片已保存到相册");

                        } else if (BaseYMTApp.getInstance().isInBackground()) {
                            ToastUtil.show("图片已保存到相册");
                        } else {
                            ToastUtil.show("保存图片失败");
                        }
                    }

                    /**
                     * 保存图片出错
                     */
                    private void onSaveError(Throwable e) {
                        ToastUtil.show("保存图片失败");
                    }
                },
                "为了方便您保存图片，是否可以获取您的读写权限？",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
        );

    }

    @JSMethod
    public void handlerVibrate(long millis, JSCallback jsCallback) {
        // Vibrates through the current activity's service. The callback gets "" as soon as
        // vibration starts, not when it ends.
        Vibrator vibrator = ((Vibrator) BaseYMTApp.getInstance().getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE));
        vibrator.vibrate(millis);
        if (jsCallback != null) {
            jsCallback.invoke("");
        }
    }


    /**
     * Replies with the located address string. A null fix or empty address gives no reply; an
     * exception while starting location replies "未知地址".
     */
    private void getActLocation(JSCallback callback) {
        try {
            LocationProvider provider = new LocationProvider();
            provider.startLocationOnce(BaseYMTApp.getAppContext(), (result) -> {
                if (result != null && !TextUtils.isEmpty(result.getAddrStr())) {
                    callback.invoke(result.getAddrStr());
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            callback.invoke("未知地址");
        }
    }

    /**
     * Stops the provider inside its own callback, so each call yields at most one reply. That
     * reply is the fix's address object, sent only when one exists.
     */
    private void getBDLocationInfoHelp(JSCallback callback) {
        LocationProvider provider = new LocationProvider();
        provider.startLocationOnce(BaseYMTApp.getAppContext(), (result) -> {
            provider.stopLocation();
            if (result != null && result.getAddress() != null) {
                callback.invoke(result.getAddress());
            }
        });
    }


    @JSMethod
    public void getBDLocationInfo(JSCallback callback) {
        // Grant and cancel both start locating, so the lookup runs whatever the user chooses and
        // uses whatever permission the app already holds.
        YMTPeimissionDialog.startRequestPermissiononChick(
                "授权示例App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        getBDLocationInfoHelp(callback);
                    }

                    @Override
                    public void ymtCancel() {
                        getBDLocationInfoHelp(callback);
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", "android.permission.ACCESS_FINE_LOCATION"
        );
    }

    @JSMethod
    public void getBDLocationInfoV2(JSCallback callback) {
        // Same as getBDLocationInfo except that the dialog is opened through
        // startRequestPermission instead of startRequestPermissiononChick.
        YMTPeimissionDialog.startRequestPermission(
                "授权示例App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        getBDLocationInfoHelp(callback);
                    }

                    @Override
                    public void ymtCancel() {
                        getBDLocationInfoHelp(callback);
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", "android.permission.ACCESS_FINE_LOCATION"
        );
    }

    @JSMethod
    public void getBDLocation(JSCallback callback) {
        // Like getBDLocationInfo, but replies through getActLocation with the plain address
        // string.
        YMTPeimissionDialog.startRequestPermissiononChick(
                "授权示例App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        getActLocation(callback);
                    }

                    @Override
                    public void ymtCancel() {
                        getActLocation(callback);
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", "android.permission.ACCESS_FINE_LOCATION"
        );
    }

    /**
     * Copies only the administrative fields (adCode, country code, province, city, district,
     * street) into WXBdLocation before serializing it. Coordinates are not included, and a null
     * fix gives no reply.
     */
    private void getPictureLocation(JSCallback callback) {
        LocationProvider provider = new LocationProvider();
        provider.startLocationOnce(BaseYMTApp.getAppContext(), new LocationProvider.GetLocCallBack() {
            @Override
            public void callback(BDLocation location) {
                if (location != null) {
                    WXBdLocation wxBdLocation = new WXBdLocation();
                    wxBdLocation.adCode = location.getAdCode();
                    wxBdLocation.countryCode = location.getCountryCode();
                    wxBdLocation.province = location.getProvince();
                    wxBdLocation.city = location.getCity();
                    wxBdLocation.district = location.getDistrict();
                    wxBdLocation.street = location.getStreet();
                    callback.invoke(JsonHelper.toJson3(wxBdLocation));
                }
            }
        });
    }

    @JSMethod
    public void fetchLocationInfo(JSCallback callback) {
        // Grant and cancel both run getPictureLocation, so JS gets the region fields whenever a
        // fix comes back.
        YMTPeimissionDialog.startRequestPermissiononChick(
                "授权示例App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        getPictureLocation(callback);
                    }

                    @Override
                    public void ymtCancel() {
                        getPictureLocation(callback);
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", "android.permission.ACCESS_FINE_LOCATION"
        );
    }

    /**
     * JS调用Android 判断地理位置监听是否已打开 ;
     *
     * @param callback 回调函数
     */
    @JSMethod
    public void isLocationEnabled(JSCallback callback) {
        // Starts from LOCATION_MODE_OFF. A missing setting replies false; otherwise any mode other
        // than off replies true.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(BaseYMTApp.getInstance().getCurrentActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
            callback.invoke(false);
            return;
        }
        callback.invoke(locationMode != Settings.Secure.LOCATION_MODE_OFF);
    }

    /**
     * JS调用Android 跳去设置打开地理位置监听
     */
    @JSMethod
    public void goLocationSetting() {
        // Opens the system location settings screen from the current activity.
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * JS调用Android 带日志标签打印日志
     *
     * @param message 日志信息
     */
    @JSMethod
    public void log(String message) {
        LogUtil.logDebug("weex_log", message);
    }

    /**
     * JS调用Android 上报异常
     *
     * @param a      LogId
     * @param b      页面路径
     * @param errMsg 错误信息
     */
    @JSMethod
    public void uploadLogID(String a, String b, String errMsg) {
        // Delegates to the static uploadException, which is also callable from outside a Weex
        // call.
        uploadException(a, b, errMsg);
    }

    /**
     * JS调用Android 上传通讯录完成后跳到follow_list 页面
     */
    @JSMethod
    public void openContactsService() {
        // Only the all-succeeded stage does anything: it opens the follow_list Weex page filtered
        // to phonebook. Exceptions and partial progress are ignored.
        PhoneUtil.getInstance().updateContactTask(new PhoneUtil.Callback() {
            @Override
            public void uploadException() {

            }

            @Override
            public void uploadStart() {

            }

            @Override
            public void uploadFirstSucceed() {

            }

            @Override
            public void uploadAllSucceed() {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=follow_list&type=phonebook");
            }
        });
    }

    /**
     * JS调用Android 添加关注某个商家
     *
     * @param customer_id 商家uid
     * @param jsCallback  回调函数
     */
    @JSMethod
    public void addFocus(long customer_id, JSCallback jsCallback, String categoryType) {
        // A null or empty categoryType is normalized to "". The callback releases the stored
        // subscription and then forwards the Boolean result.
        subscription1 = PluginWorkHelper.addInPhoneBook(customer_id, "", new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                try {
                    if (subscription1 != null) {
                        subscription1.unsubscribe();
                    }
                    subscription1 = null;
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$11");
                }
                if (jsCallback != null) {
                    jsCallback.invoke(result);
                }
            }
        }, TextUtils.isEmpty(categoryType) ? "" : categoryType);
    }

    @JSMethod
    public void addHer(long customerId, String source, int type, JSCallback callback) {
        // AddHerUtil decides the outcome, and its result is forwarded unchanged when a callback
        // exists.
        AddHerUtil.getInstance().addHer(customerId, type, source, result -> {
            if (callback != null) {
                callback.invoke(result);
            }
        });
    }

    /**
     * JS调用Android 取消关注某个商家
     *
     * @param customer_id 商家uid
     * @param jsCallback  回调函数
     */
    @JSMethod
    public void removeFocus(long customer_id, JSCallback jsCallback, String categoryType) {
        // Mirrors addFocus for removal: it releases the stored subscription first, then reports
        // the Boolean result.
        subscription2 = PluginWorkHelper.removeInPhoneBook(customer_id, new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                try {
                    if (subscription2 != null) {
                        subscription2.unsubscribe();
                    }
                    subscription2 = null;
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$12");
                }
                if (jsCallback != null) {
                    jsCallback.invoke(result);
                }
            }
        }, TextUtils.isEmpty(categoryType) ? "" : categoryType);

    }

    /**
     * JS调用Android 是否关注了某个商家
     *
     * @param customer_id 商家uid
     * @param jsCallback  回调函数
     */
    @JSMethod
    public void isFocus(long customer_id, JSCallback jsCallback) {
        // Reports whether the customer is already in the phone book. It uses the plain
        // subscription field, which no other method in this class writes.
        subscription = PluginWorkHelper.checkInPhoneBook(customer_id, new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isInPhoneBook) {
                try {
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                    subscription = null;
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$10");
                }
                if (jsCallback != null) {
                    jsCallback.invoke(isInPhoneBook);
                }
            }
        });
    }

    /**
     * JS调用Android 关注商家统一接口
     *
     * @param customer_id 商家uid
     * @param remark      备注
     * @param jsCallback  回调函数
     */
    @JSMethod
    public void addInPhoneBook(long customer_id, String remark, String categoryType, JSCallback jsCallback) {

        // Unlike addFocus, categoryType is passed on unchanged, so null is not replaced. The
        // subscription is only released when it is still subscribed.
        addPhoneBookSubscription = PluginWorkHelper.addInPhoneBook(customer_id, remark, new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                if (addPhoneBookSubscription != null && !addPhoneBookSubscription.isUnsubscribed()) {
                    try {
                        addPhoneBookSubscription.unsubscribe();
                        addPhoneBookSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$5");
                    }
                }
                if (jsCallback != null) {
                    jsCallback.invoke(result);
                }
            }
        }, categoryType);
    }

    /**
     * JS调用Android 是否已经关注该商家(加入通讯录)统一接口
     *
     * @param customer_id 商家uid
     * @param jsCallback  回调函数
     */
    @JSMethod
    public void checkInPhoneBook(long customer_id, JSCallback jsCallback) {
        // A customer id of 0 returns at once, and the JS callback gets no reply.
        if (customer_id == 0) {
            return;
        }

        CheckPhoneBookSubscription = PluginWorkHelper.checkInPhoneBook(customer_id, new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                try {
                    if (CheckPhoneBookSubscription != null) {
                        CheckPhoneBookSubscription.unsubscribe();
                    }
                    CheckPhoneBookSubscription = null;
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$4");
                }

                if (jsCallback != null) {
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * JS调用Android 跳转url
     *
     * @param url 跳转的url
     */
    @JSMethod
    public void openUrl(String url) {
        PluginWorkHelper.jump(url);
    }

    @JSMethod
    public void openUrlForResult(String url, int requestCode) {
        // Starts the page for a result without storing a callback, so the result only reaches
        // onActivityResultCallback if an earlier call stored one.
        PluginWorkHelper.jumpForResult(url, requestCode);
    }

    @JSMethod
    public void openUrlForResult(String url, int requestCode, JSCallback onActivityResultCallback) {
        // The callback is stored after the jump. onActivityResult answers it for any non-zero
        // result outside the excluded request codes, and with "cancel" on resultCode 0.
        PluginWorkHelper.jumpForResult(url, requestCode);
        this.onActivityResultCallback = onActivityResultCallback;
    }

    @JSMethod
    public void openFlutterUrl(String url) {
        PluginWorkHelper.goFlutterPageVideo(BaseYMTApp.getInstance().getCurrentActivity(), url);
    }

    /**
     * JS调用Android 打开已安装的应用，未安装时提示去应用商店
     */
    @JSMethod
    public void openApp(String packageName) {
        // The getPackageInfo lookup decides whether the app is installed. Installed apps without a
        // launch intent are left unopened; missing apps get a toast pointing to the app store.
        PackageInfo packageInfo;
        try {
            packageInfo = BaseYMTApp.getInstance().getCurrentActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            Intent launchIntent = BaseYMTApp.getInstance().getCurrentActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(launchIntent);
            }
        } else {
            ToastUtil.showToast("请到应用商店安装APP");
        }
    }

    /**
     * JS调用Android 拨打客服电话
     */
    @JSMethod
    public void doCallSerive() {
        try {
            // The service number comes from ClientConfigManager, and any Throwable from dialing is
            // logged and swallowed.
            CallUtil.call(BaseYMTApp.getInstance().getCurrentActivity(), ClientConfigManager.getBidAdServicePhone());
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
        }
    }

    /**
     * JS调用Android 通知服务端并拨打虚拟号
     */
    @JSMethod
    public void call400WithVirtualNumber(String number, String phone, long customer_id, JSCallback jsCallback) {
        // Notifies the server under the fixed source "supply_detail" and passes the virtual number
        // as the last argument. The value CallTransferManager reports is forwarded to JS.
        CallTransferManager.getInstance().notifyServer(BaseYMTApp.getInstance().getCurrentActivity(), "supply_detail", phone, customer_id, "", new CallTransferManager.CallKickCallback() {
            @Override
            public void kickSucc(long result) {
                jsCallback.invoke(result);
            }
        }, number);
    }

    /**
     * JS调用Android 电话转接，带权限验证
     */
    @JSMethod
    public void call400WithPermissionCheck(String phone, long customer_id, JSCallback jsCallback) {
        // Same as call400WithPermissionCheckSource with the source fixed to "supply_detail".
        CallTransferManager.getInstance().call400WithPermissionCheck(BaseYMTApp.getInstance().getCurrentActivity(), "supply_detail", phone, customer_id, "", new CallTransferManager.CallKickCallback() {
            @Override
            public void kickSucc(long result) {
                jsCallback.invoke(result);
            }
        });
    }

    /**
     * desc: 电话转移，带权限验证
     */
    @JSMethod
    public void call400WithPermissionCheckSource(String phone, long customer_id, String source, JSCallback jsCallback) {
        CallTransferManager.getInstance().call400WithPermissionCheck(BaseYMTApp.getInstance().getCurrentActivity(), source, phone, customer_id, "", new CallTransferManager.CallKickCallback() {
            @Override
            public void kickSucc(long result) {
                jsCallback.invoke(result);
            }
        });
    }

    /**
     * JS调用Android 给服务器发送电话转移的通知
     */
    @JSMethod
    public void callNotifyServer(String phone, long customer_id, JSCallback jsCallback) {

        // Same notifyServer call as call400WithVirtualNumber, but with null in place of a virtual
        // number.
        CallTransferManager.getInstance().notifyServer(BaseYMTApp.getInstance().getCurrentActivity(), "supply_detail", phone, customer_id, "", new CallTransferManager.CallKickCallback() {
            @Override
            public void kickSucc(long result) {
                jsCallback.invoke(result);
            }
        }, null);

    }

    /**
     * JS调用Android 已登录时跳转进入IM聊天界面
     */
    @JSMethod
    public void doGoIM(long peerId, String peerName, String peerIcon) {
        // Users without a bound phone number are silently ignored, so no chat opens.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        PluginWorkHelper.goIM(peerId, peerName, peerIcon);
    }

    /**
     * JS调用Android 电话转接
     */
    @JSMethod
    public void doCallPhone(String supply_id, String supply_type) {
        // supply_id is used both as a string and parsed as a long. A non-numeric id throws, and
        // the error is only logged.
        try {
            CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(),
                    supply_type, supply_id, Long.parseLong(supply_id));
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            throwable.printStackTrace();
        }
    }


    /**
     * JS调用Android 获得安卓本地图片拍照或本地上传的照片本地链接
     *
     * @param uploadImageCallback 回调函数
     */
    @JSMethod
    public void pickLocalImg(int length, boolean h265_upload, JSCallback uploadImageCallback) {
        // The flag is set before the picker starts, so the picker's result in onActivityResult is
        // routed to FileUploadManager. The callback is stored and the saved picture list cleared
        // after the picker starts.
        uploadFromThisClass = true;
        TakePhotoManager.getInstance().phoneAlumMultiSelect(BaseYMTApp.getInstance().getCurrentActivity(), length, h265_upload);
        this.uploadImageCallback = uploadImageCallback;
        SavedPicPath.getInstance().removeList();
    }

    /**
     * 是否由本模块发起的上传，用于在 onActivityResult 中处理上传结果
     */
    boolean uploadFromThisClass = false;

    @JSMethod
    public void uploadImage(String type, JSCallback uploadImageCallback) {
        // Single-file upload: count 1 with no cropping, and video compression and natural
        // orientation enabled.
        uploadFromThisClass = true;
        checkFileUploadManager();
        if (fileUploadManager != null) {
            fileUploadManager.uploadFileForWeex(type, 1, false, true, true);
        }
        this.uploadImageCallback = uploadImageCallback;
        SavedPicPath.getInstance().removeList();
    }

    @JSMethod
    public void uploadFile(String type, int count, boolean isCrop, boolean isVideoCompress, boolean naturalOrientation, JSCallback uploadImageCallback) {
        // Sets the routing flag and starts the picker, then lazily registers a receiver for
        // recorder broadcasts. A recorded video is uploaded through that receiver rather than
        // through onActivityResult.
        uploadFromThisClass = true;
        checkFileUploadManager();
        if (fileUploadManager != null) {
            fileUploadManager.uploadFileForWeex(type, count, isCrop, isVideoCompress, naturalOrientation);
        }
        this.uploadImageCallback = uploadImageCallback;
        // The receiver is created and registered once per module instance; later calls reuse it.
        // onActivityDestroy unregisters it.
        if (videoRecordReceiver == null) {
            videoRecordReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Wraps the recorded "videoFilePath" as both the preview and the video URL,
                    // replaces SavedPicPath's video list with it and hands that list to the upload
                    // manager.
                    VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                    entity.setPre_url(intent.getStringExtra("videoFilePath"));
                    entity.setV_url(intent.getStringExtra("videoFilePath"));
                    entity.setFile_type(1);
                    entity.setUrl_type(0);
                    ArrayList<VideoPicPreviewEntity> list = new ArrayList<>();
                    list.add(entity);
                    SavedPicPath.getInstance().setVideo_pic_url(list);
                    checkFileUploadManager();
                    if (fileUploadManager != null) {
                        fileUploadManager.upFileForWeex(list);
                    }
                }
            };

            // All three actions reach the same onReceive and are not told apart there.
            IntentFilter intentFilter = new IntentFilter("INTENT_VIDEO_RECORDER_DONE");
            intentFilter.addAction("INTENT_REMOVED_RECORDED");
            intentFilter.addAction("INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED");
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(videoRecordReceiver, intentFilter);
        }
    }

    @Nullable
    private BroadcastReceiver videoRecordReceiver;

    /**
     * JS调用Android 向 Flutter 发送 webf 通用广播
     */
    @JSMethod
    public void sendWebfCommonBroadcast(String param, JSCallback callback) {
        // An empty param, a parse failure or a null parse result all send an empty map. '{"a":1}'
        // is sent as {a=1}, with key order kept by LinkedHashMap.
        LinkedHashMap map;
        if (TextUtils.isEmpty(param)) {
            map = new LinkedHashMap<>();
        } else {
            try {
                Map objectMap = JsonHelper.parseMap(param, Object.class);
                map = objectMap == null ? new LinkedHashMap<>() : new LinkedHashMap<>(objectMap);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
                map = new LinkedHashMap<>();
            }
        }
        FlutterBoost.instance().sendEventToFlutter("webf_common_broadcast", map);
    }

    /**
     * JS调用Android 广告埋点
     */
    @JSMethod
    public void dataStatUploadWithType(String type, int planId, String creativeId, int positionType, String key, String extra, long time) {
        // realTime: a "show" with positionType > 1 is queued as type 1 only when time >= 1000, so
        // "show", 2, 800 ms records nothing. Any other case with positionType 1, 2 or above 3 is
        // sent at once as type 2 with its duration, and "show" with positionType 1 takes this path
        // too.
        LogUtil.logArrow("dataStatUploadWithType", "duration:" + time);
        if ("realTime".equals(extra)) {
            if ("show".equals(type) && positionType > 1) {
                if (time >= 1000) {
                    AdvertTrackUtil.getInstance().queueTrackWithDuration(planId, 1, creativeId, time);

                }
            } else if ((positionType > 0 && positionType < 3) || positionType > 3) {
                AdvertTrackUtil.getInstance().sendTrackWithDuration(planId, 2, creativeId, time);

            }
        } else {
            // Non-realtime uses the same show rule. A click with positionType 1 or 2 is queued
            // with its duration, above 3 is sent with duration 0, and positionType 3 records
            // nothing.
            if ("show".equals(type) && positionType > 1) {
                if (time >= 1000) {
                    AdvertTrackUtil.getInstance().queueTrackWithDuration(planId, 1, creativeId, time);
                }

            } else if ((positionType > 0 && positionType < 3)) {
                //点击数据
                AdvertTrackUtil.getInstance().queueTrackWithDuration(planId, 2, creativeId, time);
            } else if (positionType > 3) {
                AdvertTrackUtil.getInstance().sendTrackWithDuration(planId, 2, creativeId, 0);
            }
        }

    }

    /**
     * JS调用Android 刷新红点
     */
    @JSMethod(uiThread = false)
    public void checkReddotArea() {
        PurchaseChannelManager.getInstance().checkItemHandler();
    }

    @JSMethod(uiThread = false)
    public boolean isLogin() {
        // Synchronous check, so JS gets the Boolean return value directly.
        return PhoneNumberManager.getInstance().isPhoneNumberBound();
    }

    /**
     * JS调用Android 设置红点数据
     *
     * @param param 红点数据 json串
     */
    @JSMethod(uiThread = false)
    public void setRedDotData(String param) {
        PurchaseChannelManager.getInstance().setData(param);
    }

    /**
     * JS调用Android 页面post事件
     *
     * @param eventKey
     * @param param
     * @param jsCallback 回调函数
     */
    @JSMethod
    public void sendBroadCast(String eventKey, String param, JSCallback jsCallback) {
        // The callback gets true right after posting, whether or not anything subscribes to
        // eventKey.
        RxEvents.getInstance().post(eventKey, param);
        jsCallback.invoke(true);
    }

    /**
     * JS调用Android 发送支付结果广播
     *
     * @param action
     * @param order_id 订单ID
     */
    @JSMethod(uiThread = false)
    public void sendFinishBroadcast(String action, String order_id) {
        // Local broadcast "ymt_pay_result" carrying the action as "msg" and the order id as
        // "result".
        Intent intent = new YMTIntent("ymt_pay_result");
        intent.putExtra("msg", action);
        intent.putExtra("result", order_id);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * JS调用Android 发送消息
     *
     * @param customer_id     商家uid
     * @param peer_name       商家名称
     * @param peer_avatar
     * @param message_content
     * @param message_type
     * @param meta
     * @param service_source
     * @param objectId
     */
    @JSMethod
    public void sendMessage(String customer_id, String peer_name, String peer_avatar, String message_content,
                            int message_type, String meta, String service_source, String objectId) {
        // An empty customer id sends nothing. Content, meta, name and avatar are UTF-8
        // URL-encoded; service_source and objectId are appended as given.
        if (TextUtils.isEmpty(customer_id)) {
            return;
        }
        try {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id="
                    + customer_id + "&message_content=" + java.net.URLEncoder.encode(message_content, "utf-8")
                    + "&message_type=" + message_type + "&meta=" + java.net.URLEncoder.encode(meta, "utf-8")
                    + "&peer_name=" + java.net.URLEncoder.encode(peer_name, "utf-8") + "&peer_avatar=" + java.net.URLEncoder.encode(peer_avatar, "utf-8")
                    + "&service_source=" + service_source + "&object_id=" + objectId);
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
        }
    }

    /**
     * JS调用Android 发送市场视频消息
     *
     * @param customer_id     商家uid
     * @param peer_name       商家名称
     * @param peer_avatar
     * @param message_content
     * @param message_type
     * @param meta
     * @param service_source
     * @param objectId
     */
    @JSMethod
    public void sendMarketVideoMessage(String customer_id, String peer_name, String peer_avatar, String message_content,
                                       int message_type, String meta, String service_source, String objectId) {
        // Same URL shape as sendMessage, but without the empty-id check, and any exception here is
        // logged instead of only encoding errors.
        try {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMarketVideo?customer_id="
                    + customer_id + "&message_content=" + java.net.URLEncoder.encode(message_content, "utf-8")
                    + "&message_type=" + message_type + "&meta=" + java.net.URLEncoder.encode(meta, "utf-8")
                    + "&peer_name=" + java.net.URLEncoder.encode(peer_name, "utf-8")
                    + "&peer_avatar=" + java.net.URLEncoder.encode(peer_avatar, "utf-8")
                    + "&service_source=" + service_source + "&object_id=" + objectId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
        }
    }

    /**
     * JS调用Android 将会话置为已读
     *
     * @param dialogId
     * @param peerId
     */
    @JSMethod
    public void setDialogRead(String dialogId, long peerId) {
        // Marks the dialog read, then posts "updateUnread" with the dialog id so unread badges can
        // refresh.
        try {
            YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerId);
            RxEvents.getInstance().post("updateUnread", dialogId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
        }
    }


    @JSMethod
    public void cleanUserData() {
        UserInfoManager.getInstance().logout();
    }

    /**
     * JS调用Android 发送担保支付消息
     */
    @JSMethod
    public void sendAssuredPayWithDialogID(long to_uid, long amount, String dialog_id) {
        // dialog_id is parsed into contract_id, so a non-numeric id throws before the event is
        // posted.
        AssuredMsgMeta msgMeta = new AssuredMsgMeta();
        msgMeta.amt = amount;
        msgMeta.contract_id = Long.parseLong(dialog_id);
        msgMeta.peer_uid = to_uid;
        RxEvents.getInstance().post("com.cyrotec.app.sendmessage.contractid", msgMeta);
    }


    /**
     * JS调用Android 广播供给收藏状态变化;
     *
     * @param isCollect 是否收藏
     * @param supplyID  供给id
     */
    @JSMethod
    public void sendSupplyFavoriteBroadcast(boolean isCollect, long supplyID) {
        // Local broadcast announcing the new favorite state of one supply.
        Intent intent = new YMTIntent("favor_supply_changed");
        intent.putExtra("supply_id", supplyID);
        intent.putExtra("is_added", isCollect);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * JS调用Android 设置setSearchPrefrences
     *
     * @param serialParam
     */
    @JSMethod
    public void setSearchPrefrences(String serialParam) {
        //插入搜索保存在本地
        final int KEEP_HISTORY_LIMIT = 10;
        // History is read through the SharedPreferences file of this name and written through
        // RxPrefrences under the same name. The first up to 10 stored entries are copied; a match
        // only refreshes its timestamp and keeps its position, then the copy is saved.
        final String HISTORY_DATA_FILE_NAME = "com.cyrotec.app.mass.search.SearchPrefrences";
        final String SEARCH_HISTORY_NEWSEARCH_TYPE_GO_MARKET_WEEX = "key_search_history_newsearch_type_go_market_weex";
        ArrayList<SearchEntity> searchHasEnsuredlist = new ArrayList<>();
        RxPrefrences prefrences = RxPrefrences.create(HISTORY_DATA_FILE_NAME);
        List<SearchEntity> searchlist = JsonHelper.parseList(BaseYMTApp.getInstance().getSharedPreferences(HISTORY_DATA_FILE_NAME, Context.MODE_PRIVATE)
                .getString(SEARCH_HISTORY_NEWSEARCH_TYPE_GO_MARKET_WEEX, ""), SearchEntity[].class);
        if (searchlist != null) {

            boolean isRepeat = false;
            for (int i = 0; i < KEEP_HISTORY_LIMIT && i < searchlist.size(); i++) {
                // Matching is exact string equality, so "Apple" and "apple" count as different
                // searches.
                if (searchlist.get(i).searchString.equals(serialParam)) {
                    searchlist.get(i).timestemp = System.currentTimeMillis();
                    isRepeat = true;
                }
                searchHasEnsuredlist.add(searchlist.get(i));
            }
            if (isRepeat == true) {
                prefrences.put(SEARCH_HISTORY_NEWSEARCH_TYPE_GO_MARKET_WEEX, JsonHelper.toJson3(searchHasEnsuredlist));
                return;
            }
        }

        try {
            SearchEntity entity = new SearchEntity();
            entity.searchString = serialParam;
            entity.timestemp = System.currentTimeMillis();
            // A new term is put first. With 10 stored entries, 11 are saved; the next call copies
            // only the first 10, so the oldest entry drops off.
            searchHasEnsuredlist.add(0, entity);

            prefrences.put(SEARCH_HISTORY_NEWSEARCH_TYPE_GO_MARKET_WEEX, JsonHelper.toJson3(searchHasEnsuredlist));
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
        }
    }

    /**
     * JS调用Android 上报代码日志
     *
     * @param eventId 事件id
     * @param source  日志信息
     */
    @JSMethod
    public void setCodeLog(String eventId, String source) {
        // Builds an INFO code log with brief "app" and sends it; any failure while building or
        // sending is logged only.
        try {
            CodeLogBuilder codeLogBuilder = new CodeLogBuilder(LogLevel.INFO);
            codeLogBuilder
                    .setEventId(eventId)
                    .setBrief("app")//模块
                    .setSource(source)
                    .setOwnerAndSend("com/ymt360/app/mass/weex/module/WeexUtilModule");
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.printStackTrace();
        }
    }

    /**
     * JS调用Android 查询草稿数据
     */
    @JSMethod
    public void getDraftData(int drafid, JSCallback callback) {
        // An id of -1 means no draft, and it gets no reply.
        if (drafid != -1 && callback != null) {
            callback.invoke(JsonHelper.toJson3(PRUploaderManager.query(drafid)));
        }
    }

    /**
     * JS调用Android 获取草稿数量
     */
    @JSMethod
    public void getDraftSize(JSCallback callback) {
        // Counts every uploader draft on the io scheduler and replies with the count on the main
        // thread.
        Observable
                .just("")
                .subscribeOn(Schedulers.io())
                .map(path -> {
                    return PRUploaderManager.queryAll().size();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> {
                    if (callback != null) {
                        callback.invoke(size);
                    }
                });
    }


    /**
     * JS调用Android 清空推荐商家未读数
     */
    @JSMethod
    public void clearConsultorCountNum() {
        // Resets the persisted and in-memory counts together, then posts "com.cyrotec.app.surplus"
        // so listeners redraw.
        defaultMMKV.encode(SELLER_CONSULTOR_KEY, 0);
        UnreadMessageManager.getInstance().setConsultorCountNum(0);
        RxEvents.getInstance().post("com.cyrotec.app.surplus", new Object());
    }


    /**
     * JS调用Android 按用户 id 查询会话列表，未登录时回调 false
     */
    @JSMethod
    public void getDialogListWithCid(List<Long> cids, JSCallback callback) {
        // Logged-in users get their conversations for the given ids, queried on the io scheduler
        // and replied as a JSON array. Users who are not logged in get false.
        if (callback != null) {
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                Observable.just(cids)
                        .subscribeOn(Schedulers.io())
                        .map(ids -> new ArrayList<>(YmtChatDbManager.getInstance().getConversionDao().queryContentByCustomerId(ids).values()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ymtConversations -> callback.invoke(JsonHelper.toJson3(ymtConversations)));
            } else {
                callback.invoke(false);
            }
        }


    }

    /**
     * JS调用Android 清空流失商家未读数
     */
    @JSMethod
    public void clearConsultorLossCountNum() {
        defaultMMKV.encode(SELLER_CONSULTORLOST_KEY, 0);
        UnreadMessageManager.getInstance().setConsultorLossCountNum(0);
        RxEvents.getInstance().post("com.cyrotec.app.surplus", new Object());
    }

    @JSMethod
    public void getConsultorLossCountNum(JSCallback callback) {
        if (callback != null) {
            callback.invoke(UnreadMessageManager.getInstance().getConsultorLossCountNum());
        }
    }

    @JSMethod
    public void getConsultorCountNum(JSCallback callback) {
        if (callback != null) {
            callback.invoke(UnreadMessageManager.getInstance().getConsultorCountNum());
        }
    }

    /**
     * JS调用Android 获取首页动态区域高度（按 750 宽度换算）;
     *
     * @param callback 回调函数
     */
    @JSMethod
    @SuppressLint("infer")
    public void getMainDynamicHeight(JSCallback callback) {
        // Converts pixels to 750-wide design units, with rate = 750 / screen width. Taking width
        // 1080, px_83 as 120 px and a status bar of 75 px that exceeds px_40, the reply is
        // (int)(0.694 × 195) = 135. A status bar no taller than px_40 uses px_123 alone.
        if (callback != null) {
            float rate = 750F / ScreenUtil.getScreenWidth(BaseYMTApp.getInstance().getCurrentActivity());
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(BaseYMTApp.getInstance().getCurrentActivity());
            if (statusBarHeight > BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.px_40)) {
                callback.invoke((int) (rate
                        * (BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.px_83) + statusBarHeight)));
            } else {
                callback.invoke((int) (rate
                        * BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.px_123)));
            }
        }
    }

    @JSMethod
    public void fetchCustomServicePeerUid(JSCallback callback) {
        // Returns a fixed customer-service peer uid, switching to the second constant when the app
        // runs in debug mode.
        long peerUid = 1255182L;
        if (BaseYMTApp.getInstance().isDebugMode()) {
            peerUid = 515663L;
        }
        if (callback != null) {
            callback.invoke(peerUid);
        }
    }

    /**
     * JS调用Android 清除订单评价图片缓存
     */
    @JSMethod
    public void clearOrderEvaluatePicCache() {
        MediaCoverUtil.clearCacheOrderItems();
    }

    /**
     * Clears cached cover and draft state, then either shows "视频上传中" or starts a new upload and
     * posts the draft. The save-to-album step at the end runs in both cases.
     */
    @JSMethod
    public void uploadData(String data) {
        //发布之后，将发布图片数据清空
        MediaCoverUtil.getInstance().setEditBitmapEntity(null);
        // The JSON is parsed straight into a Draft, and every step below reads that object.
        Draft draft = JsonHelper.fromJson2(data, Draft.class);
        if (!TextUtils.isEmpty(draft.getVideoPath()) && draft.getVideoPath().endsWith(".json")) {
            //视频路径为 json 时，使用封面图作为缩略图
            draft.setThumbPath(draft.coverImagePath);
        }
        SavedPicPath.clearDraft();
        // Only logs that a previous upload is still running; it does not stop the new upload.
        if (PRUploaderManager.isPublishing()) {
            CodeLogUtil.getInstance().uploadDataToService("video_uploading", "video_uploading", data, "上一个视频还未上传完毕");
        }

        if (PRUploaderManager.isPublishing() && System.currentTimeMillis() - PRUploaderManager.getPublishTime() < 0L) {
            ToastUtil.show("视频上传中");
        } else {
            // Posts a sticky event with the raw data and the user role, so subscribers that
            // register later still get it. It then records the publish time before uploading.
            com.cyrotec.app.log.codelog.Log.d("TAGFBBB", "uploadData: " + data, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("data", data);
            dataMap.put("role", UserInfoManager.getInstance().getUserRole());
            RxEvents.getInstance().postSticky("upload_main_card_style", dataMap);

            //记录发布时间
            PRUploaderManager.labelPublishTime();
            // Drafts with a positive id are uploaded as Draft objects after null fields get
            // defaults, for example a null bucket becomes "misc" and a null desc becomes "".
            if (draft.getId() > 0) {
                draft.setTargetUrl(draft.getTargetUrl() == null ? "ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes" : draft.getTargetUrl());
                draft.setTargetAction("ymtaction://com.cyrotec.app.mass.ymt_main/video_server_business");
                draft.setSendTargetUrl(draft.getSendTargetUrl() == null ? "ymtpage://com.cyrotec.app.mass/weex?page_name=take_my_video" : draft.getSendTargetUrl());

                draft.setDesc(draft.getDesc() == null ? "" : draft.getDesc());
                draft.setBucket(draft.getBucket() == null ? "misc" : draft.getBucket());
                draft.setBusiness(draft.getBusiness() == null ? "" : draft.getBusiness());
                draft.setVideoPath(draft.getVideoPath() != null ? draft.getVideoPath() : "");
                draft.setVideoHeight(draft.getVideoHeight());
                draft.setVideoWidth(draft.getVideoWidth());
                draft.setThumbPath(draft.getThumbPath());
                PRUploaderManager.upload(draft);
            } else {
                // New drafts go through createUploader, which URL-decodes the video path and trims
                // the description.
                Uploader uploader = createUploader(draft);
                PRUploaderManager.upload(uploader);

            }
            RxEvents.getInstance().post("upload_data_info", draft);

            // Sets "publish_success" to 0 unless it is already 0; a missing key reads as -1 and is
            // written.
            if (defaultMMKV.getInt("publish_success", -1) != 0) {
                defaultMMKV.putInt("publish_success", 0);
            }
        }

        // Saves a shot video to the album only when the draft asks for it, storage permission is
        // held and video_from is "shoot". The copy runs on io and the result toast on the main
        // thread.
        if (draft.isSaveVideo()
                && BaseYMTApp.getInstance().hasStoragePermission()
                && draft.getVideo_from().equals("shoot")) {
            Observable
                    .just(draft.getVideoPath())
                    .subscribeOn(Schedulers.io())
                    .map(path -> {
                        return InsertImageUtil.saveVideoToAlbum(BaseYMTApp.getAppContext(), new File(path));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        if (file != null) {
                            //通知媒体库扫描该文件，使其出现在相册中
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            BaseYMTApp.getAppContext().sendBroadcast(intent);
                            ToastUtil.show("视频已保存到相册");
                        } else {
                            ToastUtil.show("保存视频失败");
                        }
                    }, e -> {
                        ToastUtil.show("保存视频失败");
                    });
        }
    }


    /**
     * Maps the draft onto an Uploader with the same defaults as the Draft path. URLDecoder.decode
     * turns "a%20b.mp4" into "a b.mp4", and a null path becomes "".
     */
    private Uploader createUploader(Draft draft) {
        Log.e("createUploader", draft.toString());
        return Uploader.newBuilder()
                .setBusiness(draft.getBusiness() == null ? "" : draft.getBusiness())
                .setBgmPath(draft.getBgmPath())
                .setClipEndTime(draft.getClipEndTime())
                .setClipStartTime(draft.getClipStartTime())
                .setDesc(draft.getDesc() == null ? "" : draft.getDesc().trim())
                .setVideoPath(draft.getVideoPath() != null ?
                        URLDecoder.decode(draft.getVideoPath()) : "")
                .setDuration(draft.getDuration())
                .setTags(draft.getTags())
                .setTagType(draft.getTagType())
                .setThumbPath(draft.getThumbPath())
                .setVideoHeight(draft.getVideoHeight())
                .setVideoWidth(draft.getVideoWidth())
                .setIdentityId(draft.getIdentityId())
                .setSource(draft.getSource())
                .setTargetUrl(draft.getTargetUrl() == null ? "ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes" : draft.getTargetUrl())
                .setTargetAction("ymtaction://com.cyrotec.app.mass.ymt_main/video_server_business")
                .setSendTargetUrl(draft.getSendTargetUrl() == null ? "ymtpage://com.cyrotec.app.mass/weex?page_name=take_my_video" : draft.getSendTargetUrl())
                .setVideo_from(draft.getVideo_from())
                .build();
    }

    @JSMethod
    public void netWorkStatus(JSCallback jsCallback) {
        try {
            ConnectivityManager cwjManager = (ConnectivityManager) BaseYMTApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && !TextUtils.isEmpty(info.getTypeName())) {
                if (jsCallback != null) {
                    String name = info.getTypeName();
                    if ("WIFI".equals(name)) {
                        jsCallback.invoke("wifi");
                    } else if ("MOBILE".equals(name)) {
                        jsCallback.invoke("flow");
                    }
                }
            } else if (jsCallback != null) {
                jsCallback.invoke("");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            if (jsCallback != null) {
                jsCallback.invoke("");
            }
            e.printStackTrace();
        }
    }

    @JSMethod
    public void getVoiceSwitch(JSCallback jsCallback) {
        boolean status = ClientConfigManager.getVoiceSwitch();
        // The switch goes to JS as the strings "1" or "0", not as a boolean.
        jsCallback.invoke(status ? "1" : "0");
    }

    @JSMethod
    public void updatePageSubTitle(String subTitle) {
        // Works only when the current activity is a PageEventActivity with a page fragment; the
        // subtitle is stored with the fragment's setTag.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof PageEventActivity) {
            PageEventFragment pageEventFragment = ((PageEventActivity) activity).pageEventFragment;
            if (pageEventFragment != null) {
                pageEventFragment.setTag(subTitle);
            }
        }
    }

    @JSMethod
    public void updateBusiness(String business) {
        // Same lookup as updatePageSubTitle, but sets the fragment's business value.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof PageEventActivity) {
            PageEventFragment pageEventFragment = ((PageEventActivity) activity).pageEventFragment;
            if (pageEventFragment != null) {
                pageEventFragment.setBusiness(business);
            }
        }
    }

    @JSMethod
    public void setMainChannelChange(boolean isRefresh) {
        MainChannelManager.getInstance().setRecommendPending(isRefresh);
    }

    @JSMethod
    public void getTopOfStackPageDesc(String pageDesc, JSCallback callback) {
        if (callback != null) {
            callback.invoke(judgeTopOfStackPageDesc(pageDesc));
        }
    }

    @JSMethod
    public void startMediaPick(int minRecord, int maxRecord) {
        // Video-only picker with one file, no size limit and recording bounded by minRecord and
        // maxRecord. Its target is the publish_treasure page with source video_mvp.
        PluginWorkHelper.startMediaPick(
                new UpLoadMediaView.Builder()
                        .setSource("video_mvp")
                        .setAllow_gallery(true)
                        .setHas_pic(false)
                        .setHas_video(true)
                        .setMax_file_byte(Integer.MAX_VALUE)
                        .setMin_record_time(minRecord)
                        .setMax_record_time(maxRecord)
                        .setTarget_url("publish_treasure?source=" + "video_mvp")
                        .setLimit_size(1)
                        .setAdd_bgm(true)
                        .setAdd_gif(true)
                        .setLeft_size(1)
        );
    }

    @JSMethod
    public void setFindPurchaseMask() {
        // Records the current customer id followed by "-" in the find-purchase tab preference.
        AppPreferences.getInstance().addFindPurchaseTab(UserInfoManager.getInstance().getCustomerId() + "-");
    }

    @JSMethod
    public void getPortraitRole(JSCallback callback) {
        // Falls back to the account's user role when no portrait role is saved.
        if (callback != null) {
            String role = YmtPluginPrefrences.getInstance().getPortraitRole();
            if (role == null || TextUtils.isEmpty(role)) {
                callback.invoke(UserInfoManager.getInstance().getUserRole());
            } else {
                callback.invoke(role);

            }
        }
    }

    @JSMethod
    public void getRole(JSCallback callback) {
        if (callback != null) {
            callback.invoke(UserInfoManager.getInstance().getUserRole());
        }
    }

    @JSMethod
    public void setRevertRole(JSCallback callback) {
        // Clears the real-name-verified flag. The callback parameter gets no reply.
        UserInfoManager.getInstance().setRealNameVerified(false);
    }

    @JSMethod
    public void getRevertRole(JSCallback callback) {
        // Replies with the current real-name-verified flag.
        callback.invoke(UserInfoManager.getInstance().isRealNameVerified());
    }


    @JSMethod
    @SuppressLint("infer")
    public void getStatusBarHeight(JSCallback callback) {
        // Status-bar height in 750-wide units; width 1080 px and a 72 px bar reply (int)(0.694 ×
        // 72) = 50.
        if (callback != null) {
            float rate = 750F / ScreenUtil.getScreenWidth(BaseYMTApp.getInstance().getCurrentActivity());
            callback.invoke((int) (rate * StatusBarUtil.getStatusBarHeight(BaseYMTApp.getAppContext())));
        }

    }

    @JSMethod
    public void supplyBrowse(String supplyId) {
        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.supply/supplyBrowse?supply_id=" + supplyId);
    }

    @JSMethod
    public void getMVPVideosList(int index, int size, JSCallback callback) {
        // A failed request replies "[]" and a response replies the list as JSON. requestSucceed
        // sends nothing.
        UserInfoUtil.getInstance().requestUserVideos(index, size, new UserInfoUtil.CallBack() {
            @Override
            public void requestFailed() {
                if (callback != null) {
                    callback.invoke("[]");
                }
            }

            @Override
            public void requestResponse(List<TreasureListEntity> datas) {
                if (callback != null) {
                    callback.invoke(JsonHelper.toJson3(datas));
                }
            }

            @Override
            public void requestSucceed() {

            }
        });
    }

    @JSMethod
    public void getMVPVideosCatchList(JSCallback callback) {
        if (callback != null) {
            // Replies with the cached list only when one exists; otherwise JS gets no reply.
            if (UserInfoUtil.getInstance().getMvpVideoList() != null) {
                callback.invoke(JsonHelper.toJson3(UserInfoUtil.getInstance().getMvpVideoList()));
            }
        }
    }

    @JSMethod
    public void destoryListMVPVideos() {
        UserInfoUtil.getInstance().destoryList();
    }

    @JSMethod
    public void getProductVideosList(int index, int size, JSCallback callback) {
        // Same reply rules as getMVPVideosList, for product videos.
        ProductVideoInfoUtil.getInstance().requestVideos(index, size, new ProductVideoInfoUtil.CallBack() {
            @Override
            public void requestFailed() {
                if (callback != null) {
                    callback.invoke("[]");
                }
            }

            @Override
            public void requestResponse(List<VideoListEntity.VideoItem> datas) {
                if (callback != null) {
                    callback.invoke(JsonHelper.toJson3(datas));
                }
            }

            @Override
            public void requestSucceed() {
            }
        });
    }

    @JSMethod
    public void getProductVideosCatchList(JSCallback callback) {
        if (callback != null) {
            // Replies only when the cached product list is non-null.
            if (ProductVideoInfoUtil.getInstance().getProductVideoList() != null) {
                callback.invoke(JsonHelper.toJson3(ProductVideoInfoUtil.getInstance().getProductVideoList()));
            }
        }
    }

    @JSMethod
    public void destroyProductVideosList() {
        ProductVideoInfoUtil.getInstance().destroyList();
    }

    @JSMethod
    public void getFindProcurementCount(JSCallback callback) {
        callback.invoke(UnreadMessageManager.getInstance().getFindProcurementCount());
    }

    @JSMethod
    public void clearFindProcurementCount() {
        UnreadMessageManager.getInstance().setFindProcurementCount(0);
    }

    @JSMethod
    public void surplusCustomersReddot(long value) {
        RxEvents.getInstance().post("com.cyrotec.app.surplus", value);
    }

    @JSMethod
    public void fetchMassSendRequest(List<Long> ids) {
        // A null or empty list leaves the stored value untouched, so the previous ids stay.
        if (defaultMMKV != null && !ListUtil.isEmpty(ids)) {
            defaultMMKV.putString("today_busniess_cid", JsonHelper.toJson3(ids));
        }
    }

    /**
     * desc: 是否支持桌面小组件
     */
    @JSMethod
    public void isAppWidgetSupport(JSCallback callback) {
        callback.invoke(AppWidgetUtil.isAppWidgetSupport());
    }

    /**
     * desc: 是否有添加app组件
     */
    @JSMethod
    public void isHasAddWidget(String page, JSCallback callback) {
        callback.invoke(AppWidgetUtil.isHasAddWidget(page));
    }

    @JSMethod
    public void closeAppWidgetNoticePopup(JSCallback callback) {
        RxEvents.getInstance().post("close_app_widget_notice_pop", "");
    }

    @JSMethod
    public void closeAppWidgetGuidePopup() {
        RxEvents.getInstance().post("close_app_widget_guide_pop", "");
    }

    @JSMethod
    public void openAppWidgetNoticePopup(String content, String btnText, String page, JSCallback callback) {
        // Shows the popup only on a live, active, non-destroyed activity; otherwise there is no
        // popup and no reply. Each add event is forwarded to JS once.
        if (BaseYMTApp.getInstance().getCurrentActivity() == null ||
                !BaseYMTApp.getInstance().getCurrentActivity().getWindow().isActive() ||
                BaseYMTApp.getInstance().getCurrentActivity().isDestroyed()) {
            return;
        }

        AppWidgetNoticePopup noticePopup = new AppWidgetNoticePopup(BaseYMTApp.getInstance().getCurrentActivity());
        noticePopup.show(content, btnText, page, new AppWidgetAddListener() {
            @Override
            public void addEvent(String eventType) {
                if (callback != null) {
                    callback.invoke(eventType);
                }
            }
        });
    }

    @JSMethod
    public void openAppWidgetGuidePopup(String content, String source, JSCallback callback) {
        if (BaseYMTApp.getInstance().getCurrentActivity() == null ||
                !BaseYMTApp.getInstance().getCurrentActivity().getWindow().isActive() ||
                BaseYMTApp.getInstance().getCurrentActivity().isDestroyed()) {
            return;
        }
        AppWidgetGuidePopup appWidgetGuidePopup = new AppWidgetGuidePopup(BaseYMTApp.getInstance().getCurrentActivity());
        // invokeAndKeepAlive lets every add event reach JS, and the popup dismisses itself only on
        // EVENT_ADD_SUCCESS.
        appWidgetGuidePopup.show(content, source, new AppWidgetAddListener() {
            @Override
            public void addEvent(String eventType) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(eventType);
                }
                if (!TextUtils.isEmpty(eventType) && eventType.equals(AppWidgetUtil.EVENT_ADD_SUCCESS)) {
                    if (appWidgetGuidePopup != null) {
                        appWidgetGuidePopup.dismiss();
                    }
                }
            }
        });

    }

    @JSMethod
    public void showPopupCategroy(String data) {
        try {
            // A parse failure or any error while building the dialog shows a toast instead of the
            // category dialog.
            MainPageStructEntity entity = JsonHelper.fromJson2(data, MainPageStructEntity.class);
            ClassificationDialog dialog = new ClassificationDialog(BaseYMTApp.getInstance().getCurrentActivity(), "更多分类");
            dialog.initData(entity);
            dialog.show();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            ToastUtil.show("分类数据异常，请稍后重试");
        }
    }

    @JSMethod(uiThread = false)
    public int getUnreadMsgCntSync() {
        // Synchronous total unread count, returned directly to JS.
        return UnreadMessageManager.getInstance().getAllUnread();
    }


    /**
     * desc: 查询与某个用户会话的未读消息数
     */
    @JSMethod
    public void getUnreadMsgCntSyncWithPeerId(String unreadMessage, JSCallback jsCallback) {
        // The peer id string is parsed and the conversation looked up on the io scheduler; no
        // conversation gives 0. A non-numeric id only prints a stack trace, and JS gets no reply.
        Observable.just(unreadMessage).map(new Func1<String, Long>() {
            @Override
            public Long call(String s) {
                return Long.parseLong(s);
            }
        }).map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long peerId) {
                YmtConversation ymtConversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(peerId);
                if (ymtConversation == null) {
                    return 0;
                } else {
                    return ymtConversation.getNot_read_cnt();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        jsCallback.invoke(count);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    @JSMethod
    public void getUserIdCategorySubTypeName(int type, JSCallback callback) {
        callback.invoke(UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(type));
    }

    @JSMethod
    public void getNaturalIntervalDays(long startTime, long endTime, JSCallback callback) {
        callback.invoke(TimeUtil.getNaturalIntervalDays(startTime, endTime));
    }

    @JSMethod
    public void isLogin(JSCallback jsCallback) {
        if (jsCallback != null) {
            // Callback form of isLogin, for pages that cannot use the synchronous return value.
            jsCallback.invoke(PhoneNumberManager.getInstance().isPhoneNumberBound());
        }
    }

    @JSMethod
    public void getOrderEvaluatePicCache(JSCallback back) {
        // Only a non-empty cached list is sent, so an empty cache gets no reply.
        if (back != null) {
            //个数不为空就返回出去
            if (MediaCoverUtil.getCacheOrderPic() != null && MediaCoverUtil.getCacheOrderPic().size() > 0) {
                back.invoke(JsonHelper.toJson3(MediaCoverUtil.getCacheOrderPic()));
            }

        }
    }

    @JSMethod
    public void clearVideoCoverCache() {
        // Releases the shared video editor, if any, before dropping the edited cover bitmap.
        IVideoEditor editor = VideoEditorFactory.getInstance().getVideoEditor();
        if (editor != null) {
            editor.release();
        }
        MediaCoverUtil.getInstance().setEditBitmapEntity(null);
    }

    @JSMethod
    public void graphicImageWithOptions(String view) {
        // Renders an off-screen PopularityAwardView into a bitmap: it is measured exactly to
        // px_654 × px_276, laid out at the origin and drawn onto a canvas. Only then is storage
        // permission requested.
        if (!TextUtils.isEmpty(view)) {
            PopularityAwardView mPopularityAwardView = new PopularityAwardView(BaseYMTApp.getAppContext());
            mPopularityAwardView.setData(JsonHelper.fromJson2(view, PopularityAwardEntity.class));
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(SizeUtil.px(R.dimen.px_654), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(SizeUtil.px(R.dimen.px_276), View.MeasureSpec.EXACTLY);
            mPopularityAwardView.measure(widthMeasureSpec, heightMeasureSpec);
            mPopularityAwardView.layout(0, 0, mPopularityAwardView.getMeasuredWidth(), mPopularityAwardView.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(mPopularityAwardView.getWidth(), mPopularityAwardView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB_8888 bitmap starts transparent, so the white fill gives areas the view
            // does not paint a white background in the saved image.
            canvas.drawColor(Color.WHITE);
            mPopularityAwardView.draw(canvas);

            YMTPeimissionDialog.startRequestPermissiononChick(
                    "没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                    "请在“权限”设置中开启读写权限，您才可以保存图片。",
                    new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void ymtGanted() {
                            // Observable.just evaluates its argument at once, so the bitmap is
                            // written on the thread that handles the grant. Only the gallery save
                            // moves to io.
                            Observable.just(PicUtil.saveImageToSDForEdit(bitmap))
                                    .subscribeOn(Schedulers.io())
                                    .map(file -> saveImage(file))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(file -> {
                                                onImageSaved(file);
                                            },
                                            e -> {
                                                onSaveError(e);
                                            });
                        }

                        @Override
                        public void ymtCancel() {
                            ToastUtil.show("保存图片失败");
                        }

                        @Override
                        public void ymt2Menu() {
                        }

                        /**
                         * 保存图片到相册
                         */
                        private File saveImage(File file) {
                            try {
                                return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), file);
                            } catch (FileNotFoundException e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$39");
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        }

                        /**
                         * 处理图片保存结果
                         */
                        private void onImageSaved(File file) {
                            // Unlike downloadImageUrl, a null file here always shows the failure
                            // toast, whether or not the app is in the background.
                            if (file != null) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//通知媒体库扫描该文件，使其出现在相册中
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                BaseYMTApp.getAppContext().sendBroadcast(intent);
                                ToastUtil.show("图片已保存到相册");
                            } else {
                                ToastUtil.show("保存图片失败");
                            }
                        }

                        /**
                         * 保存图片出错
                         */
                        private void onSaveError(Throwable e) {
                            ToastUtil.show("保存图片失败");
                        }
                    },
                    "为了方便您保存图片，是否可以获取您的读写权限？",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
            );
        }
    }

    @JSMethod
    public void getSupplySkuData(int id, long supplySkuId, JSCallback back) {
        // The popup replies with {"data": entity, "skuId": id} each time a SKU is chosen. The
        // preselected SKU is set before the popup is shown.
        SupplySkuChoosePopup popup = new SupplySkuChoosePopup(BaseYMTApp.getInstance().getCurrentActivity(), id, true, new SupplySkuChoosePopup.SupplyChooseListener() {
            @Override
            public void onSupplySelected(SupplySkuEntity entity, long sku_id) {
                if (back != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("data", entity);
                    dataMap.put("skuId", sku_id);
                    LogUtil.logDevOnly("result=" + JsonHelper.toJson3(dataMap));
                    back.invoke(JsonHelper.toJson3(dataMap));
                }
            }
        });

        popup.setSkuId(supplySkuId);
        popup.show(true);
    }

    @JSMethod
    public void showRightsBuyPopUp(String data) {
        // The popup opens only when the parsed entity has at least one product.
        BossRightsDataEntity entity = JsonHelper.fromJson2(data, BossRightsDataEntity.class);
        if (entity.products != null && entity.products.size() > 0) {
            new BossPurchaseRIghtsBuyPopUp(BaseYMTApp.getAppContext()).setTitle(entity.products).show();
        }
    }

    @JSMethod
    public void showCommonFrequencyCallPopup(String data, String source) {
        // An empty parsed list shows no popup.
        List<CommonRightEntity> list = JsonHelper.parseList(data, CommonRightEntity[].class);
        if (list.size() > 0) {
            new CommonRIghtsBuyPopUp(BaseYMTApp.getAppContext()).setData(list).setSource(source).show();
        }
    }

    @JSMethod
    public void showCommonRightsDeductPopup(String title, String subTitle, String source, String type, JSCallback callback) {
        // The listener is attached after show. Only a confirmed choice replies (with true);
        // declining sends nothing.
        CommonRIghtsDeductPopUp popUp = new CommonRIghtsDeductPopUp(BaseYMTApp.getAppContext());
        popUp.setTitle(title).setSubTitle(subTitle).setSource(source).setType(type).show();
        popUp.setOnItemClickListener(confirmed -> {
            if (confirmed && callback != null) {
                callback.invoke(confirmed);
            }
        });
    }

    @JSMethod
    public void showPurchaseCallPop(String phone, long customerId) {
        // customerId is passed for both id parameters, with the fixed source "boss_purchase".
        BossPurchaseUtil.callPhone(phone, customerId, customerId, "boss_purchase");
    }

    @JSMethod
    public void showPurchaseCallPopWithSource(String phone, long customerId, String source) {
        // Source "找采购" maps to "boss_purchase_fpr"; any other value, including null, maps to
        // "boss_purchase".
        BossPurchaseUtil.callPhone(phone, customerId, customerId, "找采购".equals(source) ? "boss_purchase_fpr" : "boss_purchase");
    }

    @JSMethod
    public void showPurchaseChatPop(String phone, long customer_id, String extra, long moment_id, long product_id,
                                    String pre_url, String category_name, String nick_name, String avatar_url) {
        // Builds a minimal supply entity whose video list holds a single image with pre_url, which
        // is what BossPurchaseUtil.callChat receives.
        SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
        entity.customer_id = customer_id;
        entity.moment_id = moment_id;
        entity.product_id = product_id;
        entity.category_name = category_name;
        entity.nick_name = nick_name;
        entity.avatar_url = avatar_url;
        List<ImageUrlEntity> list = new ArrayList<>();
        ImageUrlEntity imageUrlEntity = new ImageUrlEntity();
        imageUrlEntity.pre_url = pre_url;
        list.add(imageUrlEntity);
        entity.video = list;
        BossPurchaseUtil.callChat(phone, entity, "boss_purchase");
    }

    @JSMethod
    public void showPurchaseChatPopWithSource(String phone, long customer_id, String extra, long moment_id, long product_id,
                                              String pre_url, String category_name, String nick_name, String avatar_url, String source) {
        // Same entity as showPurchaseChatPop, with the source mapped the same way as
        // showPurchaseCallPopWithSource.
        SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
        entity.customer_id = customer_id;
        entity.moment_id = moment_id;
        entity.product_id = product_id;
        entity.category_name = category_name;
        entity.nick_name = nick_name;
        entity.avatar_url = avatar_url;
        List<ImageUrlEntity> list = new ArrayList<>();
        ImageUrlEntity imageUrlEntity = new ImageUrlEntity();
        imageUrlEntity.pre_url = pre_url;
        list.add(imageUrlEntity);
        entity.video = list;
        BossPurchaseUtil.callChat(phone, entity, "找采购".equals(source) ? "boss_purchase_fpr" : "boss_purchase");
    }

    @JSMethod
    public void showWoLaiCaiPopup(String data, JSCallback back) {
        // A null parse result gets no reply. Otherwise the district request replies with its
        // Boolean result.
        DistrictEntity entity = JsonHelper.fromJson2(data, DistrictEntity.class);
        if (entity != null) {
            DistrictPopupUtil.getInstance().handlerWebuyRequest(entity.locationId, entity.productId, entity.supplyId, entity.peerCid, new DistrictResultListener() {
                @Override
                public void districtResult(boolean result) {
                    back.invoke(result);
                }
            });
        }
    }

    @JSMethod
    public void postUserShoot(int id, long productId, JSCallback back) {
        // A failure replies "{}". A response object is passed to invoke as is, not converted with
        // JsonHelper first.
        UserCardVideoUtil.getInstance().post(id, productId, new UserCardVideoUtil.CallBack() {
            @Override
            public void requestFailed() {
                if (back != null) {
                    back.invoke("{}");
                }
            }

            @Override
            public void requestResponse(UserInfoApi.UserCardVideoResponse datas) {
                if (back != null) {
                    back.invoke(datas);
                }
            }
        });

    }

    @JSMethod
    public void postUserShootByProduct(int id, long productId, long supplyId, JSCallback back) {
        // Same as postUserShoot, with the supply id added to the request.
        UserCardVideoUtil.getInstance().post(id, productId, supplyId, new UserCardVideoUtil.CallBack() {
            @Override
            public void requestFailed() {
                if (back != null) {
                    back.invoke("{}");
                }
            }

            @Override
            public void requestResponse(UserInfoApi.UserCardVideoResponse datas) {
                if (back != null) {
                    back.invoke(datas);
                }
            }
        });

    }

    @JSMethod
    public void postUserShootV3(int id, long productId, long supplyId, String title, String desc, JSCallback back) {
        // Real-shot variant with title and description; the reply rules match postUserShoot.
        RealShootVideoUtil.getInstance().post(id, productId, supplyId, title, desc, new RealShootVideoUtil.CallBack() {
            @Override
            public void requestFailed() {
                if (back != null) {
                    back.invoke("{}");
                }
            }

            @Override
            public void requestResponse(UserInfoApi.UserCardVideoResponse datas) {
                if (back != null) {
                    back.invoke(datas);
                }
            }
        });

    }

    @JSMethod
    public void postUserShootV2(int id, long productId, String data, JSCallback back) {
        // A parse failure is only logged, so JS gets no reply.
        try {
            List<SupplyItemInSupplyListEntity> list = JsonHelper.parseList(data, SupplyItemInSupplyListEntity[].class);
            UserCardVideoUtil.getInstance().post(id, productId, list, new UserCardVideoUtil.CallBack() {
                @Override
                public void requestFailed() {
                    if (back != null) {
                        back.invoke("{}");
                    }
                }

                @Override
                public void requestResponse(UserInfoApi.UserCardVideoResponse datas) {
                    if (back != null) {
                        back.invoke(datas);
                    }
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
        }
    }

    @JSMethod
    public void setCacheIndexAndVideos(int index, String data) {
        // Hands the parsed list and its start index to UserCardVideoUtil's cache.
        List<SupplyItemInSupplyListEntity> list = JsonHelper.parseList(data, SupplyItemInSupplyListEntity[].class);
        UserCardVideoUtil.getInstance().setCacheIndexAndVideos(index, list);
    }

    @JSMethod
    public void showMainVideoPopup(long uid) {
        // Waits 500 ms on RxJava's default delay scheduler, then builds the popup on the main
        // thread. The current activity is read when the timer fires, not when JS calls.
        Observable
                .just("")
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    new BottomNotifyPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity())
                            .show(uid, 0L, "");
                });
    }

    @JSMethod
    public void showMainVideoPopupWithCategory(long uid, long category) {
        // Same delayed popup, with a category.
        Observable
                .just("")
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    new BottomNotifyPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity())
                            .show(uid, category, "");
                });
    }

    @JSMethod
    public void showMainVideoPopupWithCategoryAndImg(long uid, long category, String path) {
        // Same delayed popup, with a category and an image path.
        Observable
                .just("")
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    new BottomNotifyPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity())
                            .show(uid, category, path);
                });
    }

    @JSMethod()
    public void clearVideoCoverTextCache() {
        MediaCoverUtil.getInstance().setEditBitmapEntity(null);
    }

    @JSMethod
    public void showLocationView(String data, JSCallback back) {
        try {
            List<SubLocationEntity> list = JsonHelper.parseList(data, SubLocationEntity[].class);
            ClassificationDialog dialog = new ClassificationDialog(BaseYMTApp.getInstance().getCurrentActivity(), "选择地区");
            dialog.initData(list, subCategroy -> back.invoke(JsonHelper.toJson3(subCategroy)));
            dialog.show();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            ToastUtil.show("分类数据异常，请稍后重试");
        }
    }

    @JSMethod
    public void recoverActivityResultState(String pageId, JSCallback back) {
        // The activity found for pageId must be a WXPageActivity whose stat page id equals pageId.
        // Its saved result map is then replied as JSON, and nothing is sent when the map is
        // missing or serializes to empty.
        Activity activity = ActivityUtil.getInstance().getActivityByPageId(pageId);
        if (activity instanceof WXPageActivity) {
            WXPageActivity pageActivity = (WXPageActivity) activity;
            String statPageId = pageActivity.getStatPageId();
            if (!TextUtils.isEmpty(statPageId) && statPageId.equals(pageId) && back != null) {
                Map<String, Object> map = WeexSaveState.loadActivityResult(statPageId);
                if (map != null) {
                    String result = JsonHelper.toJson3(map);
                    if (!TextUtils.isEmpty(result)) {
                        back.invoke(result);
                    }
                }
            }

        }
    }

    /**
     * Not a JS method. The lazy pattern removes each tag separately, so "<p>a<b>b</b></p>" becomes
     * "ab", and null becomes "".
     */
    public String getRemoveHtmlStr(@Nullable String data) {
        if (data == null) {
            data = "";
        }
        return data.replaceAll("\\<.*?\\>", "");
    }

    @JSMethod
    public void getWechatCode(String weexFuntion) {
        // Stores the JS-supplied name in the shared static before starting the login.
        weexWechatFunction = weexFuntion;
        ShareManager.wechatLogin();
    }

    @JSMethod
    public void getAgriCultureVideosList(int index, JSCallback back) {
        // Only the response-object overload replies; the list overload sends nothing, and a
        // failure replies "[]".
        AgricultureNearBuyUtil.getInstance().post(index, new AgricultureNearBuyUtil.CallBack() {
            @Override
            public void requestFailed() {
                if (back != null) {
                    back.invoke("[]");
                }
            }

            @Override
            public void requestResponse(List<NewFramerListEntity> datas) {
            }

            @Override
            public void requestResponse(UserInfoApi.GetNewFarmerVideoListResponse values) {
                if (back != null) {
                    back.invoke(JsonHelper.toJson3(values));
                }
            }

            @Override
            public void requestSucceed() {

            }
        });

    }


    @JSMethod
    public void getAgriCultureCatchList(JSCallback back) {
        if (back != null) {
            // Replies only when a cached entity list exists.
            if (AgricultureNearBuyUtil.getInstance().getEntityList() != null) {
                back.invoke(JsonHelper.toJson3(AgricultureNearBuyUtil.getInstance().getEntityList()));
            }
        }
    }


    @JSMethod
    public void getDynamicTagStr(String key, JSCallback jsCallback) {
        // An empty key gets no reply. A missing tag or empty full name replies "".
        if (!TextUtils.isEmpty(key)) {
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getDynamicTagByType(key);
            if (jsCallback != null && ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.name_full)) {
                jsCallback.invoke(ymtTagEntity.name_full);
            } else {
                jsCallback.invoke("");
            }
        }
    }

    @JSMethod
    public void hasPermissionPopAddr(String str, JSCallback callback) {
        // Runs the location permission dialog only to report the outcome: true when granted, false
        // when cancelled.
        YMTPeimissionDialog.startRequestPermissiononChick(
                "授权示例App位置权限，助您获得当地商机。",
                "请在“权限”设置中开启定位权限，助您获得当地商机。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        if (callback != null) {
                            callback.invoke(true);
                        }
                    }

                    @Override
                    public void ymtCancel() {
                        if (callback != null) {
                            callback.invoke(false);
                        }
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                },
                "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", "android.permission.ACCESS_FINE_LOCATION"
        );
    }

    @JSMethod
    public void getNearbyAddressList(Double lat, Double lng, JSCallback jsCallback) {
        // Reverse-geocodes the point, keeps only POIs that have both a name and an address, and
        // replies with that list. A null or empty POI list gets no reply.
        LogUtil.logDevOnly("lat=" + lat);
        GeoCoder geoCoder = GeoCoder.newInstance();
        List<PoiInfo> data = new ArrayList<>();
        LatLng latLng = new LatLng(lat, lng);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() != 0) {
                    data.clear();
                    for (PoiInfo mPoiInfo : reverseGeoCodeResult.getPoiList()) {
                        if (mPoiInfo != null && !TextUtils.isEmpty(mPoiInfo.name) && !TextUtils.isEmpty(mPoiInfo.address))
                            data.add(mPoiInfo);
                    }
                    if (jsCallback != null) {
                        jsCallback.invoke(data);
                    }
                }
                // The GeoCoder is released inside the listener, after the single result it was
                // created for arrives.
                geoCoder.destroy();
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Nullable
    private BDLocationListener bdLocationListener;

    @JSMethod
    public void hasPermissions(String str, JSCallback jsCallback) {
        String[] permissionlist = str.split(",");

        // The whole comma-separated string is handed to hasAllPermissions, and the reply is true
        // only when every permission is held.
        if (YMTPermissionHelper.getInstance().hasAllPermissions(str)) {
            jsCallback.invoke(true);
        } else {
            jsCallback.invoke(false);
        }

    }

    @JSMethod
    public void hasPermissionPop(String hasPermissionPop, JSCallback callback) {
        // When permissions are missing, a popup opens and JS gets false at once. Its cancel button
        // invokes the callback a second time with false, and its settings button only opens app
        // settings.
        if (!YMTPermissionHelper.getInstance().hasAllPermissions(hasPermissionPop)) {
            PermissionPopupView.PopupPermission.show(
                    BaseYMTApp.getInstance().getCurrentActivity(),
                    "权限申请",
                    "请在“权限”设置中开启通讯录权限，助您获得更多客户。",
                    "去设置",
                    view -> {

                        YMTPermissionHelper.getInstance().openSettings();
                    },
                    "取消",
                    view -> {
                        callback.invoke(false);
                    },
                    false);
            callback.invoke(false);
        } else {
            callback.invoke(true);
        }
    }

    @JSMethod
    public void goToMenu() {
        YMTPermissionHelper.getInstance().openSettings();
    }

    @JSMethod
    public void handleMerchantJump(String advert) {
        try {
            // Parses the notice and dispatches on action_id: 11 opens payload.arg1 as a web page,
            // 10 shows payload.content as a text message, 12 routes arg1, and -1 and -2 open fixed
            // pages. Any exception is logged, traced with the raw advert string and reported with
            // a toast.
            NoticeEntity entity = JsonHelper.fromJson2(advert, NoticeEntity.class);
            StatServiceUtil.trackEventWithValidation("push_sjbd_click", "function", "weex_check");
            if (entity != null) {
                int actionId = entity.action_id;
                if (11 == actionId && entity.payload != null && entity.payload.arg1 != null) {
                    PluginWorkHelper.jumpWebPage(entity.payload.arg1, "消息中心");
                } else if (10 == actionId && entity.payload != null) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/text_message?content=" + entity.payload.content);


                } else if (12 == actionId && entity.payload != null && entity.payload.arg1 != null) {
                    // Only "ymtpage" routes that YmtRouter can resolve get the stag handling;
                    // others fall through to PluginWorkHelper.jump below.
                    if (!TextUtils.isEmpty(entity.payload.arg1) && entity.payload.arg1.startsWith("ymtpage")) {
                        Intent intent = YmtRouter.getIntent(entity.payload.arg1);
                        if (intent != null) {
                            //在这里统一处理stag
                            String stag = intent.getStringExtra("stag");
                            // An existing stag is merged with PUSH_STAG; a route without a stag
                            // gets PUSH_STAG alone.
                            if (!TextUtils.isEmpty(stag)) {
                                stag = StagManager.mergeStag(stag, PUSH_STAG);
                                intent.putExtra("stag", stag);
                            } else {
                                intent.putExtra("stag", PUSH_STAG);
                            }

                            intent.putExtra("ist_replace", "1");
                            if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                                BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                            }
                            // Returning here keeps the fallback jump below from opening the same
                            // route a second time.
                            return;
                        }
                    }

                    PluginWorkHelper.jump(entity.payload.arg1);
                } else if (-1 == actionId) {
                    //跳转到每日推荐页面
                    StatServiceUtil.trackEventFullCompat("message_page_click_item", "type", "daily_recommend", "", "");
                    String setting_url = "ymtpage://com.cyrotec.app.mass/daily_recommend_users";
                    PluginWorkHelper.jump(setting_url, "");
                    // Clears the new-recommendation marker after jumping to the daily recommend
                    // page.
                    AppPreferences.getInstance().setDailyRecommendHasNew(false);
                } else if (-2 == actionId) {
                    //push营销反馈
                    StatServiceUtil.trackEventFullCompat("message_page_click_item", "type", "push_marketing", "", "");
                    // Resets the push-marketing red-dot count to 0 before opening the list page.
                    AppPreferences.getInstance().getBasePrefs().edit().putInt("push_maketing_red", 0).apply();
                    String setting_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=push_marketing_list";
                    PluginWorkHelper.jump(setting_url);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            e.fillInStackTrace();
            Trace.errorTraceDetail("handleMerchantJump", advert, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            ToastUtil.show("该消息存在异常，请联系客服");
        }
    }

    @JSMethod
    public void goToCheckImageVideo(ArrayList<VideoPicUploadEntity> arrayList, String content, int index, String url) {
        // The pages JSON is appended without encoding, while content goes through
        // URLEncoder.encode with the platform default charset.
        PluginWorkHelper.jump("common_library/photo_album"
                + "?pages=" + JsonHelper.toJson3(arrayList) + "&content=" + URLEncoder.encode(content)
                + "&isAutoPlay=true&currentPage=" + index + "&from_page=" + url);
    }

    @JSMethod
    public void hasHostUpdate(JSCallback jsCallback) {
        boolean hasUpdate = AppUpdateManager.getInstance().getHostUpdating();
        if (jsCallback != null) {
            jsCallback.invoke(hasUpdate);
        }
    }

    @JSMethod
    public void monitorWeexPage(String pageName, String params) {
        MessagePopupUtil.getInstance().setTexts(pageName, params);
    }

    @JSMethod
    public void vibrate(int time) {
        // Returns on devices without a vibrator. API 26+ uses a one-shot effect at default
        // amplitude and older versions use the legacy millisecond call.
        Vibrator vibrator = (Vibrator) BaseYMTApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) return; // 设备不支持震动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibEffect = VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(vibEffect);
        } else {
            vibrator.vibrate(time);
        }
    }

    @JSMethod
    public void fetchAd(int id, JSCallback callback) {
        // Only non-error responses pass, and the id > 0 filter runs after the request, so an id of
        // 0 still fetches but never replies. The local cache is updated, then cleared, then each
        // show_ad_id is looked up. ad_materials is replaced by that map, so ids [7, 9] give
        // {"7":..., "9":...}, and the result is serialized with Gson.
        HashMap pojo = new HashMap<>();

        RxAPIFactory.getRxAPI(this)
                .fetch(new MainPageApi.AdvertFetchRequest(id))
                .filter(response -> response != null && !response.isStatusError())
                .filter(response -> id > 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    AdvertEntity advert = response.data;
                    if (advert != null) {
                        AdvertDataManager.updateLocalData(id, advert.avai_ads, advert.ad_materials);
                    }
                    AdvertDataManager.clearAdData();
                    if (advert != null && advert.show_ad_ids != null && advert.show_ad_ids.size() > 0) {
                        for (Long adId : advert.show_ad_ids) {
                            AdMateriel materiel = AdvertDataManager.getLocalAdDataById(id, adId);
                            pojo.put(String.valueOf(adId), materiel);
                        }
                    }
                    if (response.data != null) {
                        response.data.ad_materials = pojo;
                        callback.invoke(new Gson().toJson(response.data));
                    }
                });
    }

    @JSMethod
    public void fetchAdByCode(String code, JSCallback callback) {
        // Code-keyed version of fetchAd that also passes material_rules to the cache. An empty
        // code still sends the request but is filtered out before any reply.
        HashMap pojo = new HashMap<>();

        RxAPIFactory.getRxAPI(this)
                .fetch(new MainPageApi.AdvertFetchByCodeRequest(code))
                .filter(response -> response != null && !response.isStatusError())
                .filter(response -> !TextUtils.isEmpty(code))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    AdvertEntity advert = response.data;
                    if (advert != null) {
                        AdvertDataManager.updateLocalData(
                                code,
                                advert.avai_ads,
                                advert.ad_materials,
                                advert.material_rules);
                    }
                    AdvertDataManager.clearAdData();
                    if (advert != null && advert.show_ad_ids != null && advert.show_ad_ids.size() > 0) {
                        for (Long adId : advert.show_ad_ids) {
                            AdMateriel materiel = AdvertDataManager.getLocalAdDataById(code, adId);
                            pojo.put(String.valueOf(adId), materiel);
                        }
                    }
                    if (response.data != null) {
                        response.data.ad_materials = pojo;
                        callback.invoke(new Gson().toJson(response.data));
                    }
                });
    }

    @JSMethod
    public void weexLocalLog(String tag, String msg) {
        Log.i(tag, msg);

    }

    @JSMethod
    public void quickGuideLoginWay(String loginWay, JSCallback callback) {
        // A non-null login way is recorded before the guide dialog opens.
        if (loginWay != null) {
            PhoneNumberManagerHelp.getInstance().setLoginWay(loginWay);
        }
        quickGuideLogin(callback);
    }

    @JSMethod
    public void quickGuideLogin(JSCallback callback) {
        // Replies "success" only when login completes; closing the dialog sends nothing.
        LoginGuideDialog dialog = new LoginGuideDialog(BaseYMTApp.getInstance().getCurrentActivity());
        dialog.setOnLoginListener(() -> {
            if (callback != null) {
                callback.invoke("success");
            }
        });
        dialog.show();
    }

    @JSMethod
    public void newUserQuickGuideLogin(JSCallback callback) {
        // Unlike quickGuideLogin, closing this dialog also replies, with "close".
        LoginGuideNewUserDialog dialog = new LoginGuideNewUserDialog(BaseYMTApp.getInstance().getCurrentActivity());
        dialog.setOnLoginListener(() -> {
            if (callback != null) {
                callback.invoke("success");
            }
        });
        dialog.setOnCloseListener(() -> {
            if (callback != null) {
                callback.invoke("close");
            }
        });
        dialog.show();
    }

    @JSMethod
    public void quickLogin(String phone, JSCallback callback) {
        // Requests an SMS captcha for the phone number; on success it stores the returned sequence
        // number as the captcha key and opens the verification dialog. When that dialog is
        // dismissed, JS gets "success" if a phone number is now bound and "fail" otherwise.
        PageEventActivity activity = ((PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity());
        if (activity == null) {
            callback.invoke("fail");
            return;
        }
        if (activity instanceof YmtPluginActivity) {
            ((YmtPluginActivity) activity).hideImm();
        }
        // On a captcha status error, the progress dialog closes and JS gets "fail".
        DialogHelper.showProgressDialog(activity);
        // fetchInPage ties the request to the current page. Both callback paths close the progress
        // dialog before replying.
        API.fetchInPage(new SmsVerifyApi.GetSmsCaptchaRequest(phone), new APICallback<SmsVerifyApi.GetSmsCaptchaResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SmsVerifyApi.GetSmsCaptchaResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    PhoneNumberManager.getInstance().setCaptchaKey(response.getSeqNo());

                    Dialog dialog = new PopupViewVerifyPhoneNumberDialog(activity, phone);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Hides the keyboard again after the verification dialog closes,
                            // before the bound state is checked.
                            if (activity instanceof YmtPluginActivity) {
                                ((YmtPluginActivity) activity).hideImm();
                            }
                            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                callback.invoke("success");
                            } else {
                                callback.invoke("fail");
                            }
                        }
                    });
                } else {
                    callback.invoke("fail");
                }

            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                // A transport failure closes the progress dialog, replies "fail" and shows a
                // toast.
                super.failedResponse(statusCode, error, headers);
                DialogHelper.dismissProgressDialog();
                callback.invoke("fail");
                ToastUtil.show("服务暂不用");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @JSMethod
    public void saveInstanceState(String pageId, String stateString) {
        // Uses the same page-id match as recoverActivityResultState, then hands the state string
        // to the page's WeexFragment.
        Activity activity = ActivityUtil.getInstance().getActivityByPageId(pageId);
        if (activity instanceof WXPageActivity) {
            WXPageActivity pageActivity = (WXPageActivity) activity;
            String statPageId = pageActivity.getStatPageId();
            if (!TextUtils.isEmpty(statPageId) && statPageId.equals(pageId)) {
                WeexFragment fragment = pageActivity.getFragment();
                if (fragment != null) {
                    fragment.saveNamedState(stateString);
                }

            }

        }
    }

    @JSMethod
    public void verifyCaptchaV2(String phone, String captcha, JSCallback callback) {

        // The login way is set twice: setAndCheckLoginWay first, then overwritten with "weex发起的请求"
        // just before the request.
        PhoneNumberManagerHelp.getInstance().setAndCheckLoginWay("快捷弹框登录");

        SmsVerifyApi.ShopSmsVerifyRequest request = new SmsVerifyApi.ShopSmsVerifyRequest(phone, PhoneNumberManager.getInstance().getVerifyState(), CodeManager.getFakeDeviceId(), captcha, 100);

        PhoneNumberManagerHelp.getInstance().setLoginWay("weex发起的请求");
        APIFactory.getApiInstance(this).fetch(request, new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request1, SmsVerifyApi.SmsVerifyResponse response) {
                // A status error gets no reply. Success clears the login-way helper, applies the
                // verification to UserInfoManager and replies with the response object.
                if (!response.isStatusError()) {

                    PhoneNumberManagerHelp.getInstance().clear();
                    UserInfoManager manager = UserInfoManager.getInstance();
                    ReflectUtil.writeField(manager, "Q", "");
                    manager.onSmsVerified(response);
                    manager.setUserBehavior(manager.getUserBehavior());
                    callback.invoke(response);
                }

            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                callback.invoke("fail");

            }
        });
    }

    @JSMethod
    public void verifyCaptcha(String phone, String captcha, JSCallback callback) {
        // Same verification flow as verifyCaptchaV2, but with the plain SmsVerifyRequest, and it
        // replies "success" instead of the response.
        PhoneNumberManagerHelp.getInstance().setAndCheckLoginWay("快捷弹框登录");
        SmsVerifyApi.SmsVerifyRequest request = new SmsVerifyApi.SmsVerifyRequest(phone, PhoneNumberManager.getInstance().getVerifyState(), CodeManager.getFakeDeviceId(), captcha, 100);
        APIFactory.getApiInstance(this).fetch(request, new APICallback<SmsVerifyApi.SmsVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request1, SmsVerifyApi.SmsVerifyResponse response) {
                if (!response.isStatusError()) {

                    PhoneNumberManagerHelp.getInstance().clear();
                    UserInfoManager manager = UserInfoManager.getInstance();
                    manager.onSmsVerified(response);
                    manager.setUserBehavior(manager.getUserBehavior());
                    callback.invoke("success");
                }

            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                callback.invoke("fail");

            }
        });
    }

    @JSMethod(uiThread = false)
    public boolean toLoginWay(String way) {
        // Synchronous: records the login way and returns whether SMS verification was started from
        // the current activity.
        PhoneNumberManagerHelp.getInstance().setLoginWay(way);
        return PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity());
    }

    @JSMethod(uiThread = false)
    public boolean toLogin() {
        // Synchronous form with the fixed login way "weex发起的请求".
        PhoneNumberManagerHelp.getInstance().setLoginWay("weex发起的请求");
        return PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity());
    }

    @JSMethod
    public void toLogin(JSCallback callback) {
        if (callback != null) {
            // Callback form of toLogin; a null callback skips the login attempt entirely.
            PhoneNumberManagerHelp.getInstance().setLoginWay("weex发起的请求");
            callback.invoke(PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity()));
        }
    }

    @JSMethod(uiThread = false)
    public void toRoutineLogin() {
        // Records the routine login way and opens the SMS login page directly.
        PhoneNumberManagerHelp.getInstance().setLoginWay("weex发起的常规请求");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/sms_login");
    }

    /**
     * 上传异常
     *
     * @param logID    log ID 定位问题
     * @param pagePath 页面路径
     * @param err      异常信息
     */
    public static void uploadException(String logID, String pagePath, String err) {
        // Page name, version and business come from the current WXPageActivity; any other activity
        // leaves them "", 0 and "". The error is tracked, then sent to Bugly as a WeexException
        // when that APM is active, otherwise to UMeng crash custom info, as "logid: L; \npagename:
        // home@12; \npath: p; \nerror:e".
        String webName = "";
        long webVersion = 0;
        String webUrl = "";
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof WXPageActivity) {
            webName = ((WXPageActivity) activity).getStatPageName();
            webVersion = ((WXPageActivity) activity).getWeexVersion();
            webUrl = ((WXPageActivity) activity).getBusiness() + "";
        }
        WeexStatUtil.getInstance().trackWeexApiDataError(webName, webVersion,
                webUrl, "path: " + pagePath + "; " + "\n" + "error:" + err);
        if (APMUtil.getInstance().isUsingBugly()) {
            CrashReport.postCatchedException(new WeexException("logid: " + logID + "; " + "\n" + "pagename: " + webName + "@" + webVersion +
                    "; " + "\n" + "path: " + pagePath + "; " + "\n" + "error:" + err));
        } else {
            UMCrash.addCustomInfo("weexexception", "logid: " + logID + "; " + "\n" + "pagename: " + webName + "@" + webVersion +
                    "; " + "\n" + "path: " + pagePath + "; " + "\n" + "error:" + err);
        }

    }

    @JSMethod
    public void PluginExist(String PackageId, JSCallback jsCallback) {
        // Replies "success" or "fail" according to whether the common plugin with this package id
        // is installed.
        if (!PluginManager.getInstance().isCommonPluginInstalled(PackageId)) {
            jsCallback.invoke("fail");
        } else {
            jsCallback.invoke("success");
        }

    }

    @JSMethod
    public void showNewPublishPopup(int status) {
        // On a non-error response with a result, the result JSON is posted as a sticky event, so a
        // popup host that subscribes later still receives it.
        API.fetchWithCallback(new WeexApi.NewSupplyMediaPopupRequest(status), new APICallback<WeexApi.NewSupplyMediaPopupResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, WeexApi.NewSupplyMediaPopupResponse response) {
                        if (response == null || response.isStatusError()) {
                            return;
                        }
                        NewSupplyMediaPopup result = response.result;
                        if (result != null) {
                            try {
                                String data = JsonHelper.toJson3(result);
                                if (!TextUtils.isEmpty(data)) {
                                    RxEvents.getInstance().postSticky("showNewPublishPopup", data);
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$30");
                            }
                        }
                    }

                },
                "");
    }

    @JSMethod
    public void wechatLogin() {
        // Marks the pending login as the built-in WeChat login before starting it.
        weexWechatFunction = WECHAT_LOGIN;
        ShareManager.wechatLogin();

    }

    @JSMethod
    public void getWeChatLeedVisible(JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(WeChatUtils.getInstance().shouldShowBanner());
        }
    }

    @JSMethod
    public void closeWeChatLeed(JSCallback jsCallback) {
        if (jsCallback != null) {
            // Closes the banner, then replies 0; a null callback skips closing the banner as well.
            WeChatUtils.getInstance().closeBanner();
            jsCallback.invoke(0);
        }
    }

    @JSMethod
    public void write_seller_publish_guide_flag() {
        // Writes 0 under "seller_publish_guide_new" in the shared prefs file.
        RxPrefrences.create("com.cyrotec.app.prefs").put("seller_publish_guide_new", 0);
    }

    @JSMethod
    public void saveGeo(JSCallback callback) {
        // Missing fine-location permission replies false at once. Otherwise a 2000 ms timer
        // replies false unless the location callback has already answered. A fix with latitude or
        // longitude above 0 updates the user's location and replies true; (0, 0), a null fix or an
        // exception replies false.
        callbacked = false;
        try {
            if (!PhoneUtil.getInstance().hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                callback.invoke(false);
                return;
            }
            LocationProvider locationProvider = new LocationProvider();
            // 2 秒内未定位成功则回调失败
            YmtPluginApp.getHanler().postDelayed(() -> {
                if (!callbacked) {
                    callback.invoke(false);
                }
            }, 2000);
            locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), location -> {
                if (location != null && (location.getLatitude() > 0 || location.getLongitude() > 0)) {
                    BaseYMTApp.getInstance().getUserInfoProvider().updateLocation(location.getLatitude(), location.getLongitude());
                    callbacked = true;
                    callback.invoke(true);
                } else {
                    callbacked = true;
                    callback.invoke(false);
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexUtilModule");
            callbacked = true;
            callback.invoke(false);
        }
    }

    @JSMethod
    public void saveBuyerRole(JSCallback callback) {
        // Sets the role alias to "buyer"; the callback gets no reply.
        UserInfoManager.getInstance().setUserRoleAlias("buyer");
    }

    @JSMethod
    public void setStatusBarColor(String foregroundColor, String backgroundColor, int backgroundAlpha) {
        // Maps the 0–100 alpha to 0–255 with integer maths: 50 becomes 127, anything above 100
        // becomes 255, and 0 or below becomes 0. "transparent" uses color c1 at alpha 0; any other
        // background goes through Color.parseColor.
        Log.d("setStatusBarColor", "状态栏文字颜色：" + foregroundColor
                + "，状态栏背景颜色：" + backgroundColor
                + "，状态栏背景透明度：" + backgroundAlpha);
        // 将 0~100 的透明度换算为 0~255
        backgroundAlpha = backgroundAlpha > 100 ? 255 : backgroundAlpha > 0 ? backgroundAlpha * 255 / 100 : 0;
        if (backgroundColor != null) {
            if (backgroundColor.equals("transparent")) {
                StatusBarUtil.setColor(BaseYMTApp.getInstance().getCurrentActivity(), BaseYMTApp.getInstance().getCurrentActivity().getResources().getColor(R.color.c1), 0);
            } else {
                StatusBarUtil.addSatusBarAndSetColor(BaseYMTApp.getInstance().getCurrentActivity(), Color.parseColor(backgroundColor), backgroundAlpha);
            }
            // Whenever a background color is given, the native light-status-bar mode is turned on.
            StatusBarUtil.setAndroidNativeLightStatusBar(BaseYMTApp.getInstance().getCurrentActivity(), true);
        }
        if (foregroundColor != null) {
            // Only "black" selects dark status-bar text; any other non-null value selects light
            // text.
            if (foregroundColor.equals("black")) {
                StatusbarColorUtils.setStatusBarTextColor(BaseYMTApp.getInstance().getCurrentActivity(), true);
            } else {
                StatusbarColorUtils.setStatusBarTextColor(BaseYMTApp.getInstance().getCurrentActivity(), false);
            }
        }
    }

    @JSMethod
    public void setResult(String key, Map<String, Object> resultData) {
        // Wrapper values and Strings are copied into typed extras; other value types exist only
        // inside the map. The whole map is also attached under "original_weex_result", with the
        // key under "weex_result_key".
        Intent intent = new Intent();
        if (resultData != null) {
            for (Map.Entry<String, Object> next : resultData.entrySet()) {
                if (next.getValue() instanceof String) {
                    intent.putExtra(next.getKey(), (String) next.getValue());
                } else if (next.getValue() instanceof Integer) {
                    intent.putExtra(next.getKey(), ((Integer) (next.getValue())).intValue());
                } else if (next.getValue() instanceof Float) {
                    intent.putExtra(next.getKey(), ((Float) (next.getValue())).floatValue());
                } else if (next.getValue() instanceof Long) {
                    intent.putExtra(next.getKey(), ((Long) (next.getValue())).longValue());
                } else if (next.getValue() instanceof Double) {
                    intent.putExtra(next.getKey(), ((Double) (next.getValue())).doubleValue());
                } else if (next.getValue() instanceof Short) {
                    intent.putExtra(next.getKey(), ((Short) (next.getValue())).shortValue());
                } else if (next.getValue() instanceof Character) {
                    intent.putExtra(next.getKey(), ((Character) (next.getValue())).charValue());
                } else if (next.getValue() instanceof Boolean) {
                    intent.putExtra(next.getKey(), ((Boolean) (next.getValue())).booleanValue());
                }
            }
            intent.putExtra("weex_result_key", key);
            intent.putExtra("original_weex_result", (Serializable) resultData);

        }
        // Page type is compared by simple class name, so only an exact WXPageActivity matches.
        // When the current page is not one, the result goes to the first WXPageActivity in the
        // activity list, and is dropped if there is none.
        if (BaseYMTApp.getInstance().getCurrentActivity() == null || !BaseYMTApp.getInstance().getCurrentActivity().getClass().getSimpleName().equals(WXPageActivity.class.getSimpleName())) {
            // 当前页面不是 Weex 页面时，找到第一个 Weex 页面设置结果
            Iterator it = ActivityUtil.getInstance().getActivityList().iterator();
            while (it.hasNext()) {
                WeakReference next = (WeakReference) it.next();
                if (next.get() != null && ((Activity) next.get()).getClass().getSimpleName().equals(WXPageActivity.class.getSimpleName())) {
                    ((Activity) next.get()).setResult(Activity.RESULT_OK, intent);
                    return;
                }
            }
            return;
        }
        BaseYMTApp.getInstance().getCurrentActivity().setResult(Activity.RESULT_OK, intent);
    }

}
