/*
 * Keeps the signed-in user's account, profile, role and location in one lazily created singleton,
 * with each in-memory field backed by AppPreferences, the prefsName SharedPreferences or an MMKV
 * store; most getters reload a field from its store while it still holds its unset value (-1, 0,
 * null or an empty string). Login enters through handleLoginResponse, which writes the UserAccount
 * and profile fields and then opens the bind page, binds the main customer id, or runs
 * onLoginSuccess, which broadcasts the login and starts server fetches of user type, supply type
 * and marketing conversations. logoutInternal undoes that state by clearing the account, the
 * profile fields, the caches and the WebView cookies before broadcasting logoutAction.
 * checkPhoneLogin revalidates the session in the background and logs out locally when the server
 * marks the user invalid. Most of the later public methods only forward to these core methods
 * under other names.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.api.SmsVerifyApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.AccountInfo;
import com.cyrotec.app.mass.apiEntity.GetRealNameVerify;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.apiEntity.MarketAccountInfoEntity;
import com.cyrotec.app.mass.manager.entity.UserAccount;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.dao.interfaces.IConversionDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缓存用户登录后从服务器获取的用户信息并提供给对应事件模块使用
 * 1.封装用户登录后用户行为相关操作
 * 2.服务器相关登录相关操作
 * 3.提供用户相关相关数据和操作
 * <p>
 * 4.用户登出
 */
public class UserInfoManager {


    /**
     * Zero doubles as "not loaded": getAuthStatus re-reads the stored credits each time while this
     * is 0, so a stored value of 0 is read again on every call.
     */
    private int authStatus;


    /**
     * Only a scratch copy; getCompanyAuth overwrites it from preferences on every call.
     */
    private int companyAuth;
    /**
     * Held in memory only; setToken and getToken never touch a store, so it is gone after a
     * process restart.
     */
    private String token;

    /**
     * -1 marks the type as not yet read; getUserType loads it from AppPreferences while it is
     * below 0.
     */
    private int userStatus = -1;

    private List<String> tagList;
    /**
     * Time in milliseconds at which saveLocation last stored coordinates; 0 makes getGimTimeString
     * read it back from the "user_info_location" MMKV store.
     */
    private long gimTime;
    /**
     * null means not loaded; getCityList then reads it from AppPreferences.getLocationInfo.
     */
    private List<City> cityList;

    /**
     * Filled by updateCities from the entries of level 1, 2 and 3 respectively; a level missing
     * from the list leaves the earlier value in place.
     */
    private City province, city, district;
    /**
     * -1 marks the tag as not loaded; getUserTag reloads while it is below 0.
     */
    private int userTag = -1;


    /**
     * getUserBehavior reloads from preferences only while this is exactly -1, and setUserBehavior
     * refuses negative values, so the field is never set back to -1 through the setter.
     */
    private int userBehavior = -1;// -1 未设置，0，1买家，2卖家

    /**
     * null until getIdentityVerify parses the JSON stored by setIdentityVerify; after that it is
     * never null again.
     */
    private IdentityVerifyEntity identityVerify;
    /**
     * 定位地址
     */
    private String locationAddress = "";

    private long lastUpdateTime;
    private long lastSyncTime;


    /**
     * Held in memory only; nothing in this class persists it.
     */
    private String contactId;

    /**
     * A boxed Boolean so that null can mean "not read yet"; isRealNameVerified fills it from
     * AppPreferences on first use.
     */
    private Boolean realNameVerified;

    /**
     * An empty string means "not loaded": each getter reloads its value from AppPreferences while
     * it is empty, so clearing one to "" makes the next read go back to the stored value.
     */
    private String userName = "", nickname = "", realName = "";
    private String supplyType;

    private int pendingRole;

    /**
     * 0 means "load from MMKV"; getLatitude and getLongitude read the "user_info_location" store
     * while their field is 0.
     */
    private double longitude, latitude;

    private ScheduledThreadPoolExecutor scheduler;

    /**
     * Sent both as a local broadcast action and as an RxEvents key by logoutInternal.
     */
    public final static String logoutAction = "logout";
    /**
     * Action of the local broadcast setUserBehavior sends after every accepted behavior change.
     */
    public final static String changeBehaviorAction = "changebehavior";
    public final static String loginAction = "login";// 登录响应广播
    private final static String userIntroductionKey = "user_introduction";
    private final static String userImageKey = "user_imag";
    private final static String userVideoKey = "user_video";
    /**
     * Name of the SharedPreferences file read by getIntroduceLimit, getLastModifyUserTagTime and
     * getModifyUserTagTimeConf and written by setLastModifyUserTagTime.
     */
    public final static String prefsName = "com.cyrotec.app.mass.prefs";
    private final static String lastModifyUserTagTimeKey = "user_last_time_modify_usertag";
    private final static String modifyUserTagTimeConfKey = "user_modify_usertag_time_conf";
    private final static String introduceLimitKey = "user_introduce_limit";
    private final static String introductionReasonKey = "user_introduction_reason";
    private final static String nameAuthKey = "user_name_auth";
    /**
     * Called by loadRealNameVerify after every completed request and by checkRealName with the
     * cached entity; on a failed request the entity it receives has none of its fields filled.
     */
    public interface IDVerifyInfoListener {
        void onVerifyResult(IdentityVerifyEntity result);
    }
    /**
     * volatile so that a thread which sees a non-null instance in the unlocked check also sees the
     * object fully constructed.
     */
    private volatile static UserInfoManager instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside it keeps two racing threads from each creating one.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }


    /**
     * Seeds province, city and district from the stored city list, so getCity and the related
     * getters work before any location update arrives.
     */
    private UserInfoManager() {
        updateCities(AppPreferences.getInstance().getCityList());

    }


    /**
     * The behavior is always stored locally first; it is sent to the server only when a phone
     * number is bound, and a server status error only shows the server's message without undoing
     * the local value.
     */
    private void saveBehaviorAndType(final int type) {
        AppPreferences.getInstance().setUserBehavior(type);
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()){
            UserInfoApi.SetUerBehaviorAndTypeRequest request = new UserInfoApi.SetUerBehaviorAndTypeRequest(type);
            API.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    if (response.isStatusError()) {
                        BaseYMTApp.getInstance().getCommonUIProvider().showMessage(((UserInfoApi.SetUserBehaviorAndTypeResponse) response).getMsg());
                    }

                }
            }, "");
        }
    }

    /**
     * The entity is created before the request so that the callback always receives an object,
     * filled only when the call succeeds with status 0 and left unfilled otherwise.
     */
    private void loadRealNameVerify(final IDVerifyInfoListener callback) {
        final IdentityVerifyEntity entity = new IdentityVerifyEntity();
        UserInfoApi.GetRealNameVerifyRequest request = new UserInfoApi.GetRealNameVerifyRequest();
        API.fetchData(request, new IAPICallback() {

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (response.success) {
                    // The response data is cast to the API's own response type; a null cast result
                    // skips the update and still reaches the callback below.
                    final UserInfoApi.GetRealNameVerifyResponse response_entity = (UserInfoApi.GetRealNameVerifyResponse) response.responseData;
                    if (response_entity != null && response_entity.getStatus() == 0) {
                        final GetRealNameVerify data = response_entity.data;
                        String sfz_no = data.sfz_no;
                        String real_name = data.real_name;
                        int id_verify_status_code = data.id_verify_status_code;
                        entity.setIdVerifyCode(id_verify_status_code);
                        entity.setRealName(real_name);
                        entity.setSfz_no(sfz_no);
                        // Persisting through setIdentityVerify keeps the JSON copy in preferences
                        // in step with the in-memory field that getIdentityVerify and hasRealName
                        // read.
                        setIdentityVerify(entity);

                    }
                }
                // Runs for failures too, so listeners must check the entity's verify code rather
                // than assume success.
                if (callback != null) {
                    callback.onVerifyResult(entity);
                }
            }
        }, "");
    }

    /**
     * Called on every completed login: it resets the stored account list, tells the message store
     * and push service about the login, broadcasts it, and only then starts the server fetches
     * that need the new session.
     */
    private void onLoginSuccess() {

        // Passing null stores an empty JSON array, so afterwards getAccountList returns an empty
        // list instead of null; this also replaces any list handleLoginResponse saved just before.
        saveAccountList(null);
        BaseMessageDBOp.onLogin();
        MainEventManagerHelper.initDialogAndSequence();
        // Restricting the intent to the app's own package keeps the action_login broadcast inside
        // the app.
        Intent intent = new YMTIntent("action_login");
        intent.setPackage(BaseYMTApp.getInstance().getPackageName());
        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(intent);
        PushManager.getInstance().onLogin();
        // Uses the field rather than getUserBehavior, so while the field is still -1
        // setUserBehavior returns at once; otherwise the role parameter, broadcast and server save
        // are sent again for the new session.
        setUserBehavior(userBehavior);

        sendLoginBroadcast();
        fetchUserType();

        fetchSupplyType();
        // Type 0 is the value this login path passes to the marketing conversation request.
        fetchMarketConversions(0);// 获取营销消息

        /**
         * 请求名片开关
         */
        ABSwitchManager.loadABSwitch("user_business_card_ab");
    }

    /**
     * createInstance must run before CookieSyncManager.getInstance, which otherwise throws; sync
     * then flushes the removal of every WebView cookie.
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(BaseYMTApp.getAppContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A missing dynamic block leaves the stored news flag and head image untouched.
     */
    final void saveDynamicNews(SmsVerifyApi.FindItemNews dynamic) {
        if (dynamic == null) {
            return;
        }
        AppPreferences.getInstance().setUserFindNews(dynamic.has_new, dynamic.user_head);
    }


    /**
     * Same null rule as saveDynamicNews, for the hot-news flag.
     */
    final void saveDynamicHotNews(SmsVerifyApi.FindItemNews dynamic_hot) {
        if (dynamic_hot == null) {
            return;
        }
        AppPreferences.getInstance().setUserHotNews(dynamic_hot.has_new, dynamic_hot.user_head);
    }

    final void saveBuyerVerify(int is_buyer_verify) {
        AppPreferences.getInstance().setBuyerVerify(is_buyer_verify);
    }

    /**
     * 请求地理位置信息
     */
    private void requestLocation() {
        // No listener is passed, so the caller gets no result back from this call.
        new LocationProvider().startLocationOnce(BaseYMTApp.getInstance(), null);

    }

    /**
     * Example: with stored credits 3, the first call reads 3 and later calls return the field
     * without a preference read.
     */
    public int getAuthStatus() {
        if (authStatus == 0) {
            authStatus = AppPreferences.getInstance().getUserCredits();
        }
        return authStatus;
    }


    /**
     * Writes through AppPreferences.setUserModifyUsertagTimeConf.
     */
    public void setIntroduceStatus(int code) {
        AppPreferences.getInstance().setUserModifyUsertagTimeConf(code);
    }

    /**
     * Returns the value setAppToken stores through setUserEditUrl.
     */
    public String getSessionId() {
        return AppPreferences.getInstance().getUserEditUrl();
    }

    /**
     * isOnline and isLoggedIn read this same flag back.
     */
    public void setAutoLogin(boolean autoLogin) {
        AppPreferences.getInstance().setUserNameAuth(autoLogin);
    }

    /**
     * 获取用户tag标签
     *
     * @return userTag
     */
    public int getUserTag() {
        // Example: after logout stores -1, every call reads preferences again until a tag of 0 or
        // more is stored.
        if (userTag < 0) {
            userTag = AppPreferences.getInstance().getUserIdentityTag();
        }
        return userTag;
    }


    public void setNickname(String nickname) {
        // Compares with the getter so the stored value is loaded first; equal values, including ""
        // against "", skip the preference write.
        if (!TextUtils.equals(getNickname(), nickname)) {
            this.nickname = nickname;
            AppPreferences.getInstance().setNickname(nickname);
        }
    }


    public int getIntroduceLimit() {
        // Falls back to 120 when the key has never been written.
        return BaseYMTApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("user_introduce_limit", 120);
    }

    public void setRealName(String realName) {
        // Same change check as setNickname, against the stored real name.
        if (!TextUtils.equals(getRealName(), realName)) {
            this.realName = realName;
            AppPreferences.getInstance().setRealname(realName);
        }
    }


    /**
     * Reads the same preference that setAvatarUrl writes and getAvatarUrl returns.
     */
    public String getDeviceToken() {
        return AppPreferences.getInstance().getUserIntroductionReason();
    }

    /**
     * Returns what setLastPhone or setCachedToken last stored through setUserIntroduction.
     */
    public String getLoginSource() {
        return AppPreferences.getInstance().getUserIntroduction();
    }


    /**
     * Compares against the raw field, so the first call after start always writes; choosing the
     * seller role also records the current time as the seller switch time.
     */
    public void setUserRoleAndNotify(String userRole) {
        if (TextUtils.isEmpty(this.userRole) || !this.userRole.equals(userRole)) {
            this.userRole = userRole;
            AppPreferences.getInstance().setUserRole(userRole);

            if (UserRole.sellerRole.equals(this.userRole)) {
                UserIdeManager.getInstance().setSellerSwitchTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * 获取上次修改身份时间
     *
     * @return 最近一次修改用户标签时间
     */
    public long getLastModifyUserTagTime() {
        SharedPreferences shared = BaseYMTApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // 0 when the time has never been stored.
        return shared.getLong(lastModifyUserTagTimeKey, 0);
    }


    /**
     * A NumberFormatException from the store resets the field to 0 and is only logged, so the
     * caller never sees it.
     */
    public void setUserStatus(int userStatus) {
        if (this.userStatus != userStatus) {
            this.userStatus = userStatus;
            try {
                AppPreferences.getInstance().setUserType(userStatus);

            } catch (NumberFormatException ex) {
                LocalLog.log(ex, "com/ymt360/app/mass/manager/UserInfoManager");
                this.userStatus = 0;
            }
        }

    }

    public String getLocationAddress() {
        // Empty counts as unloaded, so an address set to "" is read from preferences again.
        if (TextUtils.isEmpty(locationAddress)) {
            locationAddress = AppPreferences.getInstance().getLocationAddress();
        }
        return locationAddress;
    }

    /**
     * A null list changes nothing; null entries and levels other than 1 to 3 are skipped, and when
     * two entries share a level the later one wins.
     */
    public void updateCities(List<City> cities) {
        if (null == cities) {
            return;
        }
        for (City city : cities) {
            if (null != city) {
                if (city.getLevel() == 1) {
                    this.province = city;
                } else if (city.getLevel() == 2) {
                    this.city = city;
                } else if (city.getLevel() == 3) {
                    this.district = city;
                }
            }
        }

    }

    public int getModifyUserTagTimeConf() {
        SharedPreferences shared = BaseYMTApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // 0 when the value has never been stored.
        return shared.getInt(modifyUserTagTimeConfKey, 0);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * True only while the flag written by setAutoLogin is set.
     */
    public boolean isOnline() {
        return AppPreferences.getInstance().isUserNameAuth();
    }


    /**
     * The entity is stored as JSON with the shared Gson instance, which field initialisation
     * creates before the constructor body runs, so it is ready on the first call.
     */
    public void setIdentityVerify(IdentityVerifyEntity entity) {
        identityVerify = entity;
        AppPreferences.getInstance().setMyIdInfo(gson.toJson(identityVerify));
    }

    public String getNickname() {
        // Reloads while empty, so a stored empty nickname is read on every call.
        if (TextUtils.isEmpty(nickname)) {
            nickname = AppPreferences.getInstance().getNickname();
        }
        return nickname;
    }


    public void setContactId(String contactId) {
        this.contactId = contactId;
    }


    public String getRealName() {
        // Same empty-means-reload rule as getNickname.
        if (TextUtils.isEmpty(realName)) {
            realName = AppPreferences.getInstance().getRealname();
        }
        return realName;
    }


    /**
     * Negative values are ignored. An accepted value becomes the "BRole" common request parameter,
     * is announced with the changeBehaviorAction local broadcast and is then saved locally and,
     * when a phone is bound, on the server.
     */
    public void setUserBehavior(int userBehavior) {
        if (userBehavior < 0) {
            return;
        }
        this.userBehavior = userBehavior;
        API.setCommonParam("BRole", "" + userBehavior);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(new YMTIntent(changeBehaviorAction));
        saveBehaviorAndType(userBehavior);
    }

    public String getUserRole() {
        // Loads the stored role while the field is null or empty.
        if (TextUtils.isEmpty(userRole)) {
            userRole = AppPreferences.getInstance().getUserRole();
        }
        return userRole;
    }


    public void setSupplyType(String type) {
        this.supplyType = type;
    }

    public String getSupplyType() {
        // The in-memory value wins; otherwise the copy fetchSupplyType wrote to the default MMKV
        // store is used, or "" if there is none.
        if (!TextUtils.isEmpty(supplyType)) {
            return supplyType;
        }
        return MMKV.defaultMMKV().getString("userSupplyType", "");
    }

    public void fetchSupplyType() {
        // Nothing is requested until a phone number is bound, since the server check belongs to a
        // logged-in user.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        API.request(new UserInfoApi.UserTypeSupplyCheckRequest(), new APICallback<UserInfoApi.UserTypeSupplyCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.UserTypeSupplyCheckResponse response) {

                // Only a successful response with a result updates the type, in memory and in MMKV
                // together so getSupplyType finds it after a restart.
                if (!response.isStatusError() && response.result != null) {
                    setSupplyType(response.result.userType);
                    MMKV.defaultMMKV().putString("userSupplyType", response.result.userType);
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Read from the UserAccount that fetchUserType updates.
     */
    public String getUserType2() {
        return UserAccountManager.getInstance().getUserAccount().getUserType();
    }

    public void fetchUserType() {
        // Same bound-phone guard as fetchSupplyType.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        API.request(new UserInfoApi.UserTypeCheckRequest(), new APICallback<UserInfoApi.UserTypeCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.UserTypeCheckResponse response) {
                // The user type and IM time limit are written to the shared UserAccount and saved
                // in one step; an error or empty data leaves the previous values.
                if (!response.isStatusError() && response.data != null) {
                    UserAccount userAccount = UserAccountManager.getInstance().getUserAccount();
                    userAccount.setUserType(response.data.userType);
                    userAccount.setImTimeLimit(response.data.timeLimit);
                    userAccount.save();
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    public void refreshUserInfo() {
        // The refresh is the same background login check that checkPhoneLogin runs.
        checkPhoneLogin();
    }


    public boolean isSeller() {
        // Behavior 2 is the seller value, matching the comment on userBehavior.
        return getUserBehavior() == 2;
    }

    public boolean hasRealName() {
        IdentityVerifyEntity idInfo = getIdentityVerify();
        // Needs a non-empty real name and a successful verify code; the entity from
        // getIdentityVerify is never null, so an empty one simply gives false.
        return idInfo != null && !TextUtils.isEmpty(idInfo.getRealName()) && idInfo.isVerifySuccess();
    }

    public boolean isRealNameVerified() {
        // Backed by the AppPreferences flag that setRealNameVerified writes.
        if (realNameVerified == null) {
            realNameVerified = AppPreferences.getInstance().isSelectUserRole();
        }
        return realNameVerified;
    }


    /**
     * True only for a logged-in account the server marked for binding whose main customer id
     * differs from its own. Example: customer 42 with main_cid "42" gives false, which is the
     * state bindMainCid leaves after an automatic bind.
     */
    public boolean needsPhoneBind() {
        //已登录、需要绑定且主账号与当前登录用户不一致
        return PhoneNumberManager.getInstance().isPhoneNumberBound()
                && UserAccountManager.getInstance().getUserAccount().isNeed_bind()
                && !("" + getInstance().getCustomerId()).equals(UserAccountManager.getInstance().getUserAccount().getMain_cid());
    }


    /**
     * A sub account: the main account it is bound to is another customer.
     */
    public boolean isSubYmtUser() {
        // Example: main_cid "100" with customer id 42 gives true; an empty main_cid, "0", or "42"
        // gives false.
        String mainCid = UserAccountManager.getInstance().getUserAccount().getMain_cid();
        return !TextUtils.isEmpty(mainCid) && !"0".equals(mainCid) && !("" + getCustomerId()).equals(mainCid);
    }

    public boolean isLoggedIn() {
        // Same flag as isOnline.
        return isOnline();
    }


    /**
     * Phone number captured on the last explicit logout, before the account is cleared.
     */
    private static String lastLogoutPhone = "";

    /**
     * Login is announced on two channels, a local broadcast and the RxEvents bus, both keyed
     * "login", so listeners on either see it.
     */
    public void sendLoginBroadcast() {
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(new YMTIntent("login"));
        RxEvents.getInstance().post("login", "");
    }

    public void logout() {
        // A user-started logout: the server is told and the local state is cleared without the
        // bound-phone check.
        logoutInternal(true);
    }

    /**
     * needsPhoneBind is computed first because the account fields it compares are cleared below. A
     * logout the user did not start does nothing unless a phone is bound, so a repeated kick-off
     * is a no-op.
     */
    public void logoutInternal(boolean explicitlyLogout) {
        boolean needsPhoneBind = needsPhoneBind();
        if (explicitlyLogout) {
            Log.d("kickoff", "logout by user", "com/ymt360/app/mass/manager/UserInfoManager");
            SmsVerifyApi.phoneLogoutRequest request = new SmsVerifyApi.phoneLogoutRequest("user", BaseYMTApp.getInstance().getUserInfoProvider().getCity());
            // The logout request is fired without a callback, so local clearing goes ahead
            // whatever the server answers.
            API.fetch(request, null, "");
            lastLogoutPhone = PhoneNumberManager.getInstance().getPhoneNumber();
        } else {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {//locally kickoff when not login
                return;
            }
        }


        // Tells the message store about the logout before the account is cleared.
        BaseMessageDBOp.onLogout();

        // Resets every login field on the shared UserAccount and saves it, so getCustomerId
        // returns 0 and isSubYmtUser returns false from here on.
        UserAccount account = UserAccountManager.getInstance().getUserAccount();
        account.setPhoneVerified(false);
        account.setPhoneNumber("");
        account.setNeed_bind(false);
        account.setMain_cid("");
        account.setSid("");
        account.setCustomer_id("");
        account.setUserType("");
        account.setImTimeLimit(0);
        account.save();
        PhoneNumberManager.getInstance().setVerifiedPhone("");

        AppPreferences appPreferences = AppPreferences.getInstance();
        // The stored city list is cleared here and again by setCityList(null) below.
        appPreferences.clearCityList();
        //清除缓存的单例数据
        CacheJsonManager.getInstance().clearAll();

        // Stores an empty entity rather than null so getIdentityVerify and hasRealName still see
        // an unverified user.
        getInstance().setIdentityVerify(new IdentityVerifyEntity());
        // These go through the setters so that each preference is cleared together with its
        // in-memory field.
        getInstance().setUserName("");
        getInstance().setNickname("");
        getInstance().setRealName("");
        getInstance().setCityList(null);
        getInstance().setUserTag(-1);
        getInstance().setTagList(null);
        getInstance().setCompanyAuth(0);
        getInstance().setLocationAddress("");
        // Posted on the RxEvents bus; the local broadcast with the same action goes out further
        // down.
        RxEvents.getInstance().post(logoutAction, logoutAction);
        MainChannelManager.getInstance().setRecommendPending(true);

        MainEventManagerHelper.chatOnLogout();
        // -1 is the "not set" behavior value from the userBehavior comment.
        appPreferences.setUserBehavior(-1);
        appPreferences.setPurchaseHistory("");
        appPreferences.clearUserFindNews();
        appPreferences.setBuyerVerify(0);

        appPreferences.setSellerChooseType(0);

        // Runs after the account fields are cleared, so it sees the logged-out state.
        LoginInfoManager.saveLoginInfo();

        Intent intent = new YMTIntent(logoutAction);
        // Restricted to the app's own package like the login broadcast.
        intent.setPackage(BaseYMTApp.getInstance().getPackageName());
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(intent);

        AppPreferences.getInstance().setClearOldVersionPublishSupplyLocation(false);// 登出后清除老版发供求标志位
        clearCookies();

        // Uses the value captured at the start, since the account no longer carries the bind data.
        if (needsPhoneBind) {
            //需要绑定子账号时，登出后返回主页
            BaseRouter.openPage("main_page");
        }
    }

    /**
     * handleLoginResponse passes the user's own customer id, so afterwards main_cid equals it,
     * needsPhoneBind turns false and the login completes through onLoginSuccess.
     */
    public void bindMainCid(String mainCid) {
        UserAccountManager.getInstance().getUserAccount().setMain_cid(mainCid);
        UserAccountManager.getInstance().getUserAccount().save();
        LoginInfoManager.saveLoginInfo();
        onLoginSuccess();
    }

    public void onSmsVerified(SmsVerifyApi.SmsVerifyResponse smsVerifyResponse) {
        // Passing true binds a sub account automatically instead of opening the bind page.
        handleLoginResponse(smsVerifyResponse, true);
    }

    public void switchRole(Activity activity) {
        // Example: behavior 2 becomes 1, and any other value, including 0, 1 or an unset -1,
        // becomes 2.
        setUserBehavior(getUserBehavior() == 2 ? 1 : 2);
    }

    /**
     * Stores the verified phone, session id, bind flag, customer id and profile before deciding
     * what follows: a sub account opens the bind page when autoSwitch is false and binds itself to
     * its own id when true, while any other account goes straight to onLoginSuccess.
     */
    public void handleLoginResponse(SmsVerifyApi.SmsVerifyResponse smsVerifyResponse, boolean autoSwitch) {
        Log.d("login", "login", "com/ymt360/app/mass/manager/UserInfoManager");
        PhoneNumberManager phoneNumberManager = PhoneNumberManager.getInstance();
        phoneNumberManager.setVerifiedPhone(smsVerifyResponse.getMobile());
        phoneNumberManager.cancelCountDown();


        UserAccount userAccount = UserAccountManager.getInstance().getUserAccount();
        userAccount.setSid(smsVerifyResponse.getSid());
        // Only a sub_account value of 1 marks the account as needing a bind.
        userAccount.setNeed_bind(smsVerifyResponse.sub_account == 1);
        if (userAccount.isNeed_bind()) {
            // An account list of one entry is traced but still stored; an empty or missing list is
            // only traced.
            if (smsVerifyResponse.account_info != null && smsVerifyResponse.account_info.size() != 0) {
                if (smsVerifyResponse.account_info.size() == 1) {
                    Trace.d("need bind but account_info size=1", userAccount.getUserId(), "com/ymt360/app/mass/manager/UserInfoManager");
                }
                //存储从接口取回的account_list
                saveAccountList(smsVerifyResponse.account_info);
            } else {
                Trace.d("need bind but empty account_info", userAccount.getUserId(), "com/ymt360/app/mass/manager/UserInfoManager");
            }
        }
        // Stored as a string; getCustomerId parses it back into a long.
        userAccount.setCustomer_id("" + smsVerifyResponse.getCustomerId());
        userAccount.setChannel(smsVerifyResponse.getChannel());
        // Saved before LoginInfoManager.saveLoginInfo so the saved login info sees the new
        // account.
        userAccount.save();

        LoginInfoManager.saveLoginInfo();

        //保存用户信息
        getInstance().setNickname(TextUtils.isEmpty(smsVerifyResponse.getNickname()) ? "" : smsVerifyResponse.getNickname());
        getInstance().setUserTag(smsVerifyResponse.getUserTag());
        getInstance().setRealName(TextUtils.isEmpty(smsVerifyResponse.getRealname()) ? "" : smsVerifyResponse.getRealname());
        getInstance().setLocationAddress(TextUtils.isEmpty(smsVerifyResponse.getLocation_address()) ? "" : smsVerifyResponse.getLocation_address());
        getInstance().setCompanyAuth(smsVerifyResponse.getIs_company_auth());

        // The bind page is opened without running onLoginSuccess here.
        if (userAccount.isNeed_bind() && !autoSwitch) {
            BaseRouter.openPage("bind_sub_account");
        } else if (userAccount.isNeed_bind()) {
            bindMainCid("" + smsVerifyResponse.getCustomerId());

        } else {
            onLoginSuccess();
        }

    }

    /**
     * The request is started from an AsyncTask's background method; the callback ends either in a
     * local non-explicit logout or in refreshed tag, news flags and buyer verify state followed by
     * a red-dot refresh event.
     */
    public void checkPhoneLogin() {
        new AsyncTask() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            protected Object doInBackground(Object[] params) {
                // The pre and post calls around the body bracket the background work for the
                // instrumentation handler declared above.
                NBSRunnableInstrumentation.preRunMethod(this);
                API.fetch(new SmsVerifyApi.PhoneLoginCheckRequest(), new APICallback<SmsVerifyApi.PhoneLoginCheckResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, SmsVerifyApi.PhoneLoginCheckResponse response) {
                        // logoutInternal(false) sends no server logout and does nothing if no
                        // phone is bound.
                        if (response.isInVaild()) {
                            //无效用户或者其他
                            logoutInternal(false);
                        } else {
                            setUserTag(response.getUserTag());
                            saveDynamicNews(response.getDynamic());
                            saveDynamicHotNews(response.getDynamic_hot());
                            saveBuyerVerify(response.is_buyer_verify());

                            // Subscribers to refreshRedAction receive a fresh placeholder object;
                            // only the event itself matters.
                            RxEvents.getInstance().post(refreshRedAction, new Object());
                        }
                    }
                }, "");
                NBSRunnableInstrumentation.sufRunMethod(this);
                return null;
            }
        }.execute();
    }

    public final static String refreshRedAction = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";

    /**
     * A null list is stored as an empty JSON array, so an empty store can be told apart from a
     * store that was never written.
     */
    public void saveAccountList(List<AccountInfo> accountInfos) {
        MMKV kv = MMKV.mmkvWithID("account_info", MMKV.SINGLE_PROCESS_MODE, null);
        /*
         * 即使未收到账号信息也存储为空数组
         * */
        List<AccountInfo> accountList;
        if (accountInfos == null) {
            accountList = new ArrayList<AccountInfo>();
        } else {
            accountList = accountInfos;
        }
        // A new Gson is built per call; the JSON goes under "account_list" in the "account_info"
        // MMKV store.
        kv.encode("account_list", new Gson().toJson(accountList));
    }

    /**
     * Returns null when nothing was stored or the stored string is empty, and also when the JSON
     * cannot be parsed, since the exception is only logged; an empty array gives an empty list.
     */
    public List<AccountInfo> getAccountList() {
        MMKV kv = MMKV.mmkvWithID("account_info", MMKV.SINGLE_PROCESS_MODE, null);
        String accountInfos = kv.decodeString("account_list");
        List<AccountInfo> result = null;
        if (null == accountInfos || "".equals(accountInfos)) {
            return null;
        }
        try {
            result = new Gson().fromJson(accountInfos, new TypeToken<List<AccountInfo>>() {
            }.getType());
        } catch (JsonSyntaxException ex) {
            LocalLog.log(ex, "com/ymt360/app/mass/manager/UserInfoManager");
            ex.printStackTrace();
        }
        return result;
    }

    public City getCity() {
        return city;
    }

    public void saveLocation(double latitude, double longtitude) {

        // The pair (0, 0) is treated as no position and ignored. Example: (0, 116.4) is kept
        // because one value is non-zero.
        if (latitude != 0 || longtitude != 0) {
            this.latitude = latitude;
            this.longitude = longtitude;
            gimTime = System.currentTimeMillis();

            // The keys must stay identical to those getLatitude, getLongitude and getGimTimeString
            // read, including the "longtitude" spelling.
            MMKV mmkv = MMKV.mmkvWithID("user_info_location", MMKV.SINGLE_PROCESS_MODE, null);
            mmkv.encode("latitude", this.latitude);
            mmkv.encode("longtitude", this.longitude);
            mmkv.encode("gim_time", this.gimTime);
        }
    }

    public City getDistrict() {
        return district;
    }

    public City getProvince() {
        return province;
    }

    public String getToken() {
        return token;
    }


    /**
     * The comparison reloads the stored value first, and the value is stored as a string that
     * getCompanyAuth parses back.
     */
    public void setCompanyAuth(int companyAuth) {
        if (getCompanyAuth() != companyAuth) {
            this.companyAuth = companyAuth;
            AppPreferences.getInstance().setCompanyAuth(String.valueOf(companyAuth));
        }
    }

    /**
     * Reads the UserAccount on every call rather than caching; an empty id, as after logout, gives
     * 0.
     */
    public long getCustomerId() {
        String customer_id = UserAccountManager.getInstance().getUserAccount().getCustomer_id();
        if (!TextUtils.isEmpty(customer_id)) {
            // Long.parseLong throws NumberFormatException for a non-numeric id, and this method
            // passes it on to the caller.
            return Long.parseLong(customer_id);
        }
        return 0;
    }

    /**
     * A non-null list is written only when its contents differ as sets in either direction, so [A,
     * B] after [B, A] causes no write; null always clears the field and the stored list.
     */
    public void setCityList(List<City> cityList) {
        if (cityList != null) {
            if (this.cityList == null || !this.cityList.containsAll(cityList) || !cityList.containsAll(this.cityList)) {
                this.cityList = cityList;
                AppPreferences.getInstance().setLocationInfo(cityList);
            }
        } else {
            this.cityList = null;
            AppPreferences.getInstance().setLocationInfo(cityList);
        }

    }

    public String getGimTimeString() {
        // When no time was ever saved, MMKV returns its default 0 and the method yields "0".
        if (gimTime == 0) {
            MMKV kv = MMKV.mmkvWithID("user_info_location", MMKV.SINGLE_PROCESS_MODE, null);
            gimTime = kv.decodeLong("gim_time");
        }

        return gimTime + "";
    }


    public void setUserRoleAlias(String userRole) {
        // Same as setUserRole; no seller switch time is recorded.
        this.setUserRole(userRole);
    }

    /**
     * Shared by setIdentityVerify and getIdentityVerify so the stored JSON is written and read by
     * the same Gson setup.
     */
    private Gson gson=new Gson();

    /**
     * Never returns null: a parse error is logged and replaced by an empty entity, and a null
     * result, as for a missing stored string, is replaced by one below.
     */
    public IdentityVerifyEntity getIdentityVerify() {
        if (identityVerify == null) {

            String myIdInfoString = AppPreferences.getInstance().getMyIdInfo();
            Type type = new TypeToken<IdentityVerifyEntity>() {
            }.getType();
            try {
                identityVerify=gson.fromJson(myIdInfoString,type);
            } catch (Exception ex) {
                LocalLog.log(ex, "com/ymt360/app/mass/manager/UserInfoManager");
                identityVerify = new IdentityVerifyEntity();
            }
        }

        if (identityVerify == null) {
            identityVerify = new IdentityVerifyEntity();
        }
        return identityVerify;
    }

    /**
     * Writes the flag isRealNameVerified reads, in memory and through
     * AppPreferences.setSelectUserRole.
     */
    public void setRealNameVerified(boolean isRealNameVerified) {
        realNameVerified = isRealNameVerified;
        AppPreferences.getInstance().setSelectUserRole(isRealNameVerified);
    }

    /**
     * When the cached entity is not verified the listener waits for the server answer; when it is
     * verified the listener is answered at once from cache and a refresh runs with no listener to
     * update the stored copy.
     */
    public void checkRealName(IDVerifyInfoListener listener) {
        IdentityVerifyEntity identityVerifyEntity = getIdentityVerify();
        if (identityVerifyEntity == null || !identityVerifyEntity.isVerifySuccess()) {
            //刷新数据再用
            loadRealNameVerify(listener);

        } else {
            if (listener != null) {
                listener.onVerifyResult(identityVerifyEntity);
            }
            loadRealNameVerify(null);
        }
    }

    /**
     * Stored through AppPreferences.setAvatarUrl, which getUserName reads back; this pair is
     * separate from setAvatarUrl and getAvatarUrl of this class.
     */
    public void setUserName(String userName) {
        if (this.userName == null || !this.userName.equals(userName)) {
            this.userName = userName;
            AppPreferences.getInstance().setAvatarUrl(userName);
        }
    }

    /**
     * Read from the UserAccount that fetchUserType updates.
     */
    public long getImTimeLimit2() {
        return UserAccountManager.getInstance().getUserAccount().getImTimeLimit();
    }

    /**
     * Same pattern as setUserStatus: a NumberFormatException from the store resets the field to 0
     * and is only logged.
     */
    public void setAuthStatus(int authStatus) {
        if (this.authStatus != authStatus) {
            this.authStatus = authStatus;
            try {
                AppPreferences.getInstance().setUserCredits(authStatus);
            } catch (NumberFormatException ex) {
                LocalLog.log(ex, "com/ymt360/app/mass/manager/UserInfoManager");
                this.authStatus = 0;
            }
        }

    }

    /**
     * A null token is ignored so an existing stored value survives; getSessionId reads this value
     * back.
     */
    public void setAppToken(String token) {
        if (null != token) {
            AppPreferences.getInstance().setUserEditUrl(token);
        }
    }


    /**
     * Re-reads and parses the stored string on every call, so it always reflects the store; an
     * empty value gives 0.
     */
    public int getCompanyAuth() {
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getCompanyAuth())) {
            companyAuth = Integer.parseInt(AppPreferences.getInstance().getCompanyAuth());
        } else {
            companyAuth = 0;
        }
        return companyAuth;
    }

    public void setUserTag(int tag) {
        // Compares against getUserTag so the stored tag is loaded before deciding whether to
        // write.
        if (getUserTag() != tag) {
            this.userTag = tag;
            try {
                AppPreferences.getInstance().setUserIdentityTag(tag);
            } catch (NumberFormatException ex) {
                LocalLog.log(ex, "com/ymt360/app/mass/manager/UserInfoManager");
                this.userTag = 0;
            }
        }
    }


    public double getLatitude() {
        // MMKV returns 0 when the key is missing, so without a saved position the store is read
        // again on every call.
        if (latitude == 0) {
            MMKV kv = MMKV.mmkvWithID("user_info_location", MMKV.SINGLE_PROCESS_MODE, null);
            latitude = kv.decodeDouble("latitude");
        }
        return latitude;
    }

    /**
     * A null list clears the field and the stored copy, which go through
     * AppPreferences.setUserImage.
     */
    public void setTagList(List<String> tagList) {
        if (null != tagList) {
            this.tagList = tagList;
            AppPreferences.getInstance().setUserImage(tagList);
        } else {
            this.tagList = null;
            AppPreferences.getInstance().setUserImage(null);
        }
    }

    public void setLastPhone(String lastPhone) {
        // A null phone is ignored; the value lands in the preference getLoginSource returns.
        if (null != lastPhone)
            AppPreferences.getInstance().setUserIntroduction(lastPhone);

    }

    public List<City> getCityList() {
        // Loaded once from preferences; a stored null leaves the field null, so the load is tried
        // again on the next call.
        if (cityList == null) {
            cityList = AppPreferences.getInstance().getLocationInfo();
        }
        return cityList;
    }

    public void setAvatarUrl(String avatarUrl) {
        // Null is ignored; getAvatarUrl and getDeviceToken both return this stored value.
        if (null != avatarUrl) {
            AppPreferences.getInstance().setUserIntroductionReason(avatarUrl);
        }

    }

    /**
     * Kept in memory and in the same MMKV store getLatitude and getLongitude read back from.
     */
    public void setLocation(double latitude, double longitude) {
        // Unlike saveLocation it accepts (0, 0) and leaves gimTime unchanged.
        this.latitude = latitude;
        this.longitude = longitude;
        MMKV kv = MMKV.mmkvWithID("user_info_location", MMKV.SINGLE_PROCESS_MODE, null);
        kv.encode("latitude", latitude);
        kv.encode("longtitude", longitude);
    }

    public void setLoginMobile(String loginMobile) {
        // The login mobile and code live in their own "user_info_login" MMKV store, apart from the
        // location store.
        MMKV.mmkvWithID("user_info_login", MMKV.SINGLE_PROCESS_MODE, null).encode("login_mobile", loginMobile);
    }

    public String getLoginMobile() {
        return MMKV.mmkvWithID("user_info_login", MMKV.SINGLE_PROCESS_MODE, null).decodeString("login_mobile");
    }

    public void setLoginCode(String loginCode) {
        MMKV.mmkvWithID("user_info_login", MMKV.SINGLE_PROCESS_MODE, null).encode("login_code", loginCode);
    }

    public String getLoginCode() {
        return MMKV.mmkvWithID("user_info_login", MMKV.SINGLE_PROCESS_MODE, null).decodeString("login_code");
    }

    public double getLongitude() {
        // Reads the key "longtitude" written by saveLocation and setLocation.
        if (longitude == 0) {
            MMKV kv = MMKV.mmkvWithID("user_info_location", MMKV.SINGLE_PROCESS_MODE, null);
            longitude = kv.decodeDouble("longtitude");
        }
        return longitude;
    }


    public void setLevelCode(int levelCode) {
        // Passes the level code to AppPreferences.setUserIntroduceLimit.
        AppPreferences.getInstance().setUserIntroduceLimit(levelCode);
    }

    static List<long[]> pendingLongArrays = Collections.synchronizedList(new ArrayList<long[]>());

    /**
     * Fires two independent requests, one for marketing conversations of the given type and one
     * for unanswered messages, each updating the chat database on the io scheduler; nothing is
     * requested until a phone is bound.
     */
    public void fetchMarketConversions(int type) {
        /**
         * 获取营销消息
         */

        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        UserInfoApi.GetMarketConversionRequest request = new UserInfoApi.GetMarketConversionRequest(type);
        API.fetch(request, new APICallback<UserInfoApi.GetMarketConversionResponse>() {
            @Override
            public void failedResponse(int errorCode, String errorString, Header[] headers) {
                super.failedResponse(errorCode, errorString, headers);
            }

            @Override
            public void completedResponse(IAPIRequest request, final UserInfoApi.GetMarketConversionResponse response) {
                // The account avatar and name are stored before the conversation lists are read
                // from the same result object.
                if (null != response && !response.isStatusError()) {
                    AppPreferences.getInstance().setMarketAccountAvatar(response.result.avatar);
                    AppPreferences.getInstance().setMarketAccountName(response.result.name);
                    MarketAccountInfoEntity marketAccountInfoEntity = response.result;
                    final ArrayList<YmtConversation> tempConversations = marketAccountInfoEntity.list;
                    final ArrayList<String> removeConversions = marketAccountInfoEntity.noMarketDialogs;

                    // Removals run on the io scheduler; the fixed dialog id "-8" is deleted along
                    // with the listed ones, but only when the list is non-empty.
                    Observable.fromCallable(() -> {
                        if (removeConversions != null && removeConversions.size() > 0) {
                            for (String dialogId : removeConversions) {
                                YmtChatDbManager.getInstance().getConversionDao().deleteConversion(dialogId);
                            }
                            YmtChatDbManager.getInstance().getConversionDao().deleteConversion("-8");
                        }

                        return null;
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Object o) -> {

                            });
                    // The early return comes after the removal task is already scheduled, so
                    // removals happen even when no conversations come back.
                    if (tempConversations == null || tempConversations.size() == 0) {
                        return;
                    }
                    // Order matters: the unread counts are merged first, and the list this returns
                    // is the one inserted, pinned to the top and used to seed the friend records.
                    Observable.fromCallable(() -> {
                            IConversionDao conversionDao = YmtChatDbManager.getInstance().getConversionDao();
                            ArrayList<YmtConversation> updateConversations = conversionDao.updateConversationsUnread(tempConversations);
                            conversionDao.insertConversions(updateConversations);
                            conversionDao.updateConversionsAllTop(updateConversations);
                            YmtChatDbManager.getInstance().getFriendDao().initInsertFriends(updateConversations);
                        return updateConversations;
                    }).subscribeOn(Schedulers.io())/*设置上下游的线程调度*/.observeOn(AndroidSchedulers.mainThread()).subscribe((ArrayList<YmtConversation> updatedConversations) -> {
                    });

                }
            }
        }, "");

        /**
         * 获取所有未回复的消息
         */
        UserInfoApi.GetUnAnsweredMessagesRequest request1 = new UserInfoApi.GetUnAnsweredMessagesRequest();
        // Sent whether or not the marketing request succeeds.
        API.fetch(request1, new APICallback<UserInfoApi.GetUnAnsweredMessagesResponse>() {
            @Override
            public void failedResponse(int errorCode, String errorString, Header[] headers) {
                super.failedResponse(errorCode, errorString, headers);
            }

            @Override
            public void completedResponse(IAPIRequest request, final UserInfoApi.GetUnAnsweredMessagesResponse response) {
                if (null != response && !response.isStatusError()) {
                    final ArrayList<YmtConversation> tempConversations = response.result;

                    // Each conversation with a positive peer id gets display style 1; null entries
                    // and ids of 0 or less are skipped.
                    Observable.fromCallable(() -> {
                        if (tempConversations != null && !tempConversations.isEmpty()) {
                            for (YmtConversation conversation : tempConversations) {
                                if (conversation != null && conversation.getPeerId() > 0) {
                                    YmtChatDbManager.getInstance().getConversionDao().updateConversionDisplayStyleByPeerId(1, String.valueOf(conversation.getPeerId()));
                                }
                            }
                        }
                        return null;
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                }, e -> LogUtil.logDevOnly("updateConversionDisplayStyleByDialogId failed:" + e.getMessage()));
                }
            }
        }, "");

    }

    public String getUserName() {
        // Reads the value setUserName stored through AppPreferences.setAvatarUrl.
        if (TextUtils.isEmpty(userName)) {
            userName = AppPreferences.getInstance().getAvatarUrl();
        }
        return userName;
    }

    public void setLocationAddress(String locationAddress) {
        // Compares with the getter so the stored address is loaded before deciding whether to
        // write.
        if (!TextUtils.equals(getLocationAddress(), locationAddress)) {
            this.locationAddress = locationAddress;
            AppPreferences.getInstance().setLocationAddress(locationAddress);
        }

    }

    public void setLastLoginTime(long time) {
        // Stored through AppPreferences.setUserLastTimeModifyUsertag.
        AppPreferences.getInstance().setUserLastTimeModifyUsertag(time);
    }

    /**
     * Role strings stored by setUserRole; sellerRole is the value that makes setUserRoleAndNotify
     * record a switch time.
     */
    public interface UserRole {
        String sellerRole = "seller";
        String buyerRole = "buyer";
    }



    public void setLastModifyUserTagTime(long lastModifyUserTagTime) {
        SharedPreferences shared = BaseYMTApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, while getLastModifyUserTagTime on the same file
        // sees the new value at once.
        shared.edit().putLong(lastModifyUserTagTimeKey, lastModifyUserTagTime).apply();
    }

    public int getUserBehavior() {
        // Loads the stored behavior only while the field is exactly -1.
        if (userBehavior == -1) {
            userBehavior = AppPreferences.getInstance().getUserBehavior();
        }
        return userBehavior;
    }

    public void setUserRole(String userRole) {
        // Compares against the raw field, so the first call after start always writes.
        if (TextUtils.isEmpty(this.userRole) || !this.userRole.equals(userRole)) {
            this.userRole = userRole;
            AppPreferences.getInstance().setUserRole(userRole);
        }
    }

    public void setCachedToken(String token) {
        // Shares the preference with setLastPhone; whichever is called last is what getLoginSource
        // returns.
        AppPreferences.getInstance().setUserIntroduction(token);
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * null or empty makes getUserRole load the stored role.
     */
    private String userRole;

    // The same values under the names and forms the app's callers use.

    /**
     * The customer id of the logged-in user.
     */
    public long getUid() {
        return getCustomerId();
    }

    public long getUserId() {
        // Same value as getUid and getCustomerId.
        return getCustomerId();
    }

    public String getNickName() {
        return getNickname();
    }

    public String getUserNickName() {
        return getNickname();
    }

    public void setNickName(String nickName) {
        setNickname(nickName);
    }

    /**
     * Read from where setAvatarUrl stores it.
     */
    public String getAvatarUrl() {
        return AppPreferences.getInstance().getUserIntroductionReason();
    }

    /**
     * Where the login came from, for the login statistics.
     */
    public String getStatSource() {
        return getLoginSource();
    }

    public String getBusinessType() {
        return getLoginSource();
    }

    /**
     * The user type setUserStatus stores (2 for a buyer).
     */
    public int getUserType() {
        if (userStatus < 0) {
            userStatus = AppPreferences.getInstance().getUserType();
        }
        return userStatus;
    }

    /**
     * Returns the manager itself, so callers read the user's fields through this same instance.
     */
    public UserInfoManager getUserInfo() {
        return this;
    }

    /**
     * A guest has not logged in with a phone number; its chats go by the app uid.
     */
    public boolean isGuest() {
        // True until PhoneNumberManager reports a verified phone, which handleLoginResponse sets
        // and logoutInternal clears.
        return !PhoneNumberManager.getInstance().hasPhoneNumberVerified();
    }

    public boolean isAppAccount() {
        return isGuest();
    }

    /**
     * Logged in on behalf of a main account.
     */
    public boolean isDelegatedLogin() {
        // Same test as isSubYmtUser.
        return isSubYmtUser();
    }

    public void saveLoginResponse(SmsVerifyApi.SmsVerifyResponse response, boolean autoSwitch) {
        // Both this and saveLoginInfo forward unchanged to handleLoginResponse.
        handleLoginResponse(response, autoSwitch);
    }

    public void saveLoginInfo(SmsVerifyApi.SmsVerifyResponse response, boolean autoSwitch) {
        handleLoginResponse(response, autoSwitch);
    }

    public int getIdentityTypeId() {
        return getUserTag();
    }

    public void setUserSupplyType(String type) {
        setSupplyType(type);
    }

    public void refreshUserInfo(boolean force) {
        // The force flag is not consulted; every call runs the same background check.
        refreshUserInfo();
    }

    /**
     * Whether the seller's main page is the one on screen.
     */
    private boolean inSellerMain;

    /**
     * Held in memory only and false after a restart.
     */
    public void setInSellerMain(boolean inSellerMain) {
        this.inSellerMain = inSellerMain;
    }

    public boolean isInSellerMain() {
        return inSellerMain;
    }

    public void getIdentityVerifyInfo(IDVerifyInfoListener listener) {
        checkRealName(listener);
    }

    // Short names of the same members that older callers use.

    public static UserInfoManager c() {
        return getInstance();
    }

    public long f() {
        return getCustomerId();
    }

    public void updateNickName(String nickName) {
        setNickname(nickName);
    }

    public double getLat() {
        return getLatitude();
    }

    public double getLng() {
        return getLongitude();
    }

    public void saveIdentityVerifyEntity(IdentityVerifyEntity entity) {
        setIdentityVerify(entity);
    }

    public int getBehaviorType() {
        return getUserBehavior();
    }

    public void setBehaviorType(int behavior) {
        setUserBehavior(behavior);
    }

    public void saveAvatarUrl(String avatarUrl) {
        setAvatarUrl(avatarUrl);
    }

    public void saveNickname(String nickname) {
        setNickname(nickname);
    }

    public String getUsername() {
        return getUserName();
    }

    public void saveUsername(String userName) {
        setUserName(userName);
    }

    public void setUserType(int userType) {
        setUserStatus(userType);
    }

    public void getIdVerifyInfo(IDVerifyInfoListener listener) {
        checkRealName(listener);
    }

    public void saveLocationInfo(List<City> cities) {
        setCityList(cities);
    }

    public String getLocationName() {
        return getLocationAddress();
    }

    public City getLocationCity() {
        return getCity();
    }

    /**
     * Returns "" when no level-2 city has been set.
     */
    public String getCityName() {
        return getCity() == null ? "" : getCity().getName();
    }

    public City getCounty() {
        return getDistrict();
    }

    /**
     * How many of the host's screens are started; above 0 while one is in front.
     */
    private int startedActivities;

    public void onActivityStart() {
        startedActivities++;
    }

    public void onActivityStop() {
        // Keeps the count at zero or above when a stop arrives without a matching start.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    // User values the older "my home" and share pages keep, stored in MMKV like the supply type.

    public void saveCreditScore(int creditScore) {
        // Both scores go into the default MMKV store, which is the store getSupplyType falls back
        // to.
        MMKV.defaultMMKV().putInt("userCreditScore", creditScore);
    }

    public void saveCustomType(int customType) {
        MMKV.defaultMMKV().putInt("userCustomType", customType);
    }

    /**
     * 2 means a signed supplier; 0 until a value is stored.
     */
    public int getSupplierSignedStatus() {
        return MMKV.defaultMMKV().getInt("userSupplierSignedStatus", 0);
    }

    public int getRewardScore() {
        // 0 when no score has been stored.
        return MMKV.defaultMMKV().getInt("userRewardScore", 0);
    }

    public boolean isShareQrCodeOpened() {
        // false until setShareQrCodeOpened stores true.
        return MMKV.defaultMMKV().getBoolean("userShareQrCodeOpened", false);
    }

    public void setShareQrCodeOpened(boolean opened) {
        MMKV.defaultMMKV().putBoolean("userShareQrCodeOpened", opened);
    }

    /** Purchasers the user has favoured in this session, by customer id. */
    private final java.util.Set<Long> favoritePurchasers = new java.util.HashSet<>();

    /**
     * Records that the user added (favorite true) or removed the purchaser from the favourites.
     */
    public void updatePurchaserFavorite(long purchaserCustomerId, boolean favorite) {
        // Adding an id twice keeps one entry, and removing an id that is not there changes
        // nothing.
        if (favorite) {
            favoritePurchasers.add(purchaserCustomerId);
        } else {
            favoritePurchasers.remove(purchaserCustomerId);
        }
    }

    /**
     * The payment means chosen last on the payment info lists: a bank or a POS, one at a time.
     */
    private com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity paymentBankInfo;
    private com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity paymentPosInfo;

    /**
     * Both are replaced on every call; passing null for one clears it.
     */
    public void updatePaymentInfo(com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity bankInfo, com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity posInfo) {
        paymentBankInfo = bankInfo;
        paymentPosInfo = posInfo;
    }

    public com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity getPaymentBankInfo() {
        return paymentBankInfo;
    }

    public com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity getPayerInfo() {
        return getPaymentBankInfo();
    }

    public IdentityVerifyEntity getRealNameInfo() {
        return getIdentityVerify();
    }

    /** The names the older main page fragments use for switching between buyer and seller. */
    public void switchBehavior(Activity activity) {
        switchRole(activity);
    }

    public void onBehaviorSwitch(Activity activity) {
        switchRole(activity);
    }
    /** Drops the user's stored video whose video url is the given entry's (the video page deleted it). */
    public void deleteUserVideo(com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity entity) {
        // Keeps every non-null entry whose video url differs from the entity's and saves the
        // shorter list. Example: urls [a, b, a] with entity url a leave [b]; TextUtils.equals
        // treats two null urls as equal, so those entries are removed too.
        List<com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity> videos = com.cyrotec.app.plugin.common.YmtPluginPrefrences.getInstance().getUserVideoImage();
        if (videos == null || entity == null) {
            return;
        }
        List<com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity> kept = new ArrayList<>();
        for (com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity video : videos) {
            if (video != null && !TextUtils.equals(video.getV_url(), entity.getV_url())) {
                kept.add(video);
            }
        }
        com.cyrotec.app.plugin.common.YmtPluginPrefrences.getInstance().saveUserVideoImage(kept);
    }
}
