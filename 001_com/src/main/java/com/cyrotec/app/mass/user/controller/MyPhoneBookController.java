package com.cyrotec.app.mass.user.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.UserAuthPrefrences;
import com.cyrotec.app.mass.user.api.UserCenterApi;
import com.cyrotec.app.mass.user.apiEntity.SysContacts;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.mass.user.database.YmtContactDB;
import com.cyrotec.app.mass.user.util.FilePersistenceUtil;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.NetUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通讯录管理管理类
 */
public class MyPhoneBookController {
    /**
     * Ten days in milliseconds: 10 × 24 × 3,600,000 = 864,000,000; shouldRefreshContacts pairs
     * this interval with network type 3.
     */
    private long SYNC_INTERVAL_3G_MS = 10 * 24 * 3600000L; //10天同步一次
    /**
     * Five days in milliseconds: 5 × 24 × 3,600,000 = 432,000,000; shouldRefreshContacts pairs it
     * with network type 4, so on that network a download is due twice as often.
     */
    private long SYNC_INTERVAL_WIFI_MS = 5 * 24 * 3600000L; //5天同步一次
    /**
     * Broadcast actions sent through YMTIntent by the send*Broadcast methods below; listeners
     * match on these exact strings, so changing one breaks its receivers.
     */
    public static final String INITIALIZING_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_INITIALIZING";
    public static final String INITIALIZE_FAIL_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_INITIALZE_FAIL";
    public static final String DATA_CHANGED_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_DATA_CHANGED";
    public static final String NEW_CONTACTS_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_NEW_CONTACTS";
    public static final String CHANGE_ACCOUNT_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_CHANGE_ACCOUNT";
    public static final String SHOW_CONTACTS_LIST_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_SHOW_CONTACTS_LIST";
    public static final String DISMISS_DIALOG_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_DISMISS_DIALOG";
    /**
     * Extra keys for the added and edited SysContacts lists in sendNewContactsBroadcast and
     * sendChangeAccountBroadcast; EXTRA_NEW_CONTACTS is also the key getNewContactsBundle uses.
     */
    public static final String EXTRA_EDIT_CONTACTS = "com.cyrotec.app.mass.phone_book_EXTRA_EDIT_CONTACTS";
    public static final String EXTRA_NEW_CONTACTS = "com.cyrotec.app.mass.phone_book_EXTRA_NEW_CONTACTS";
    public static final String EXTRA_TYPE_CONTACTS = "extra_type_contacts";
    public static final int CONTACT_TYPE_PHONE = 1;
    public static final int CONTACT_TYPE_SYS = 2;
    /**
     * 批量添加联系人事件
     */
    public static final String BATCH_ADD_PHONE_BOOK_ACTION = "com.cyrotec.app.mass.phone_book_BATCH_ADD_PHONE_BOOK";
    /**
     * Posted through RxEvents by postBatchAddPhoneBookResult with a Boolean success value, in
     * answer to an event tagged BATCH_ADD_PHONE_BOOK_ACTION.
     */
    public static final String BATCH_ADD_PHONE_BOOK_RESULT_ACTION = "com.cyrotec.app.mass.ACTION_BATCH_ADD_PHONE_BOOK_RESULT";
    /**
     * Keys under which sendShowContactsListBroadcast puts the contact list and its title.
     */
    public static final String EXTRA_CONTACTS = "extra_contacts";
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Cleared at the start of each initContacts run and set true once contactsMap has been filled
     * from the database or a finished download; a failed download leaves it false.
     */
    private boolean isLoadedFromCache = false;//是否从本地数据库加载过
    /**
     * isFetching and isDownloading together gate loadContacts: a new load task starts only when
     * both are false, and the task checks them again before calling initContacts.
     * downloadAllContacts raises isDownloading for each page, and both flags are cleared when
     * paging finishes or fails.
     */
    private boolean isFetching = false;//是否获取通讯录状态
    private boolean isDownloading = false;//是否下载通讯录。通讯路下载时，不触发一页通讯录加载
    private boolean hasPendingSync = false;
    /**
     * Rebuilt by refreshSortedContacts from contactsMap; it holds the same YmtContacts objects as
     * the map, so changing a field on an item changes it in both places.
     */
    private @Nullable
    ArrayList<YmtContacts> searchableContacts;//搜索用数据

    /**
     * Page size for downloadAllContacts and updateContactStatusPage; a download page that returns
     * fewer than 20 entries ends the paging loop.
     */
    private int PAGE_SIZE = 20;
    /**
     * One-based page cursor for downloadAllContacts; reset to 1 after the last page or any failure
     * so the next download starts from the first page again.
     */
    private int pageIndex = 1;
    private int retryCount = 0;
    /**
     * Total reported by the server as response.all; compared with the downloaded count to spot a
     * short download. Only positive values overwrite it, so a zero never clears an earlier total.
     */
    private int serverTotalCount = 0;//服务器返回联系人数量
    /**
     * True when the server holds no contacts for this user: fetchFirstPageContacts sets it from an
     * empty probe and downloadAllContacts from an empty download. While true, initContacts skips
     * downloading and cacheContactsToDb suppresses the duplicate hint, then clears the flag after
     * a merge.
     */
    private boolean isServerEmpty = false;//当前用户登录后第一次使用
    /**
     * Cache file for the current phone number; saveCacheToSdCard recomputes the name before
     * writing, while readContactsFromSdCard and the delete paths use whatever value it last held.
     */
    private String cacheFileName = "ymt" + PhoneNumberManager.getInstance().getPhoneNumber() + "_v3.log";
    /**
     * Preference key for callInfo serialized as JSON; written whenever a download or probe
     * response carries call_info with a positive handle_type, read back by loadCallInfoFromPrefs.
     */
    public static final String CALL_INFO_KEY = "call_info";
    /**
     * Loaded lazily from preferences and replaced from server responses; callContact refuses to
     * dial while it is null and sends the first-page probe to obtain it instead.
     */
    public @Nullable
    CallInfoEntity callInfo; //呼叫容器参数信息
    private String MORE_CUSTOMERS_NAME = "更多客户";
    private String FOCUSED_CUSTOMERS_NAME = "曾经关注的";
    private int MAX_RETRY_COUNT = 3;
    public static final String PERMISSION_FAIL_ACTION = "com.cyrotec.app.mass.phone_book_ACTION_PERMISSION_FIAL";
    /**
     * 缓存的通讯录
     */
    public @Nullable
    volatile SparseArray<YmtContacts> contactsMap = new SparseArray<>();
    public static final int SYNC_STATE_IDLE = 0;
    public static final int SYNC_STATE_RUNNING = 1;
    public static final int SYNC_STATE_DONE = 2;
    /**
     * Reset to a new empty map when a download fails or comes back short on network type 4, and
     * set to null by clearData.
     */
    private @Nullable
    ArrayMap<String, List<String>> tagToPhonesMap = new ArrayMap<>();
    public static final String PHONE_CONTACTS_NAME = "手机联系人";
    /**
     * Both keys are static final, so the phone number is read once when the class is initialized;
     * CONTACT_IMEI_KEY holds the imei returned by contact downloads, DEL_MOBILE_FLAG_KEY the value
     * written by setDelMobileFlag.
     */
    public static final String CONTACT_IMEI_KEY = "contact_imei_" + PhoneNumberManager.getInstance().getPhoneNumber();
    public static final String DEL_MOBILE_FLAG_KEY = "del_mobile_flag" + PhoneNumberManager.getInstance().getPhoneNumber();
    /**
     * Filled by loadDefaultTags from the comma-separated "deftags" preference; stays as it was
     * when that preference is empty.
     */
    private List<String> defaultTags = new ArrayList<>();
    private boolean isDeleting = false;
    /**
     * Raised for the duration of deleteContacts and lowered after the data-changed broadcast and
     * the main-thread dismiss have been posted.
     */
    private boolean isRemovingContacts = false;//是否正在删除选中的联系人
    /**
     * Local broadcast actions handled by the receiver built in registerReceiver: logout drops user
     * data, login reloads contacts for a bound number.
     */
    public static final String LOGOUT_ACTION = "logout";
    public static final String LOGIN_ACTION = "login";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile MyPhoneBookController INSTANCE;
    /**
     * Kept so registerReceiver can unregister the previous receiver before registering a new one,
     * leaving a single registration.
     */
    private @Nullable
    BroadcastReceiver localReceiver;
    /**
     * Comma used to split phone_tag, the default tags and user_tag, and to join fields into the
     * search text in search.
     */
    public static String TAG_SEPARATOR = ",";
    /**
     * Preference key for the time of the last complete, non-empty download; shouldRefreshContacts
     * reads it with a default of 0, so a missing value counts as stale on network types 3 and 4.
     */
    public static String LAST_UPDATE_TIME_KEY = "lastupdatetime";
    public static String OTHER_GROUP_NAME = "其他";
    /**
     * Collects pages during downloadAllContacts; recreated on page 1 and set to null after a
     * failed download, a short download on network type 4, or clearData.
     */
    private @Nullable
    List<YmtContacts> downloadedContacts;
    /**
     * Shared Gson used for the unread-id set; the other methods create their own instances.
     */
    private Gson gson;
    /**
     * Guards unreadNewAddedIds in updateUnreadIds, getUnreadCount, clearUnreadFocus and clearData,
     * which may run on different threads.
     */
    final Object lock;
    /**
     * Customer ids added but not yet viewed; null until first needed, then loaded from the JSON
     * array stored under "unread_new_added_focus".
     */
    private @Nullable
    HashSet<Long> unreadNewAddedIds;

    /**
     * Runs once, from getInstance. The table check runs on a new thread and sets phone-book status
     * to 0 when the table is missing, which makes needsReload and initLoad treat the book as not
     * initialized; the receiver, default tags and call info are set up synchronously before the
     * constructor returns.
     */
    public MyPhoneBookController() {
        lock = new Object();
        gson = new Gson();
        YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-table") {
            @Override
            public void execute() {
                if (!YmtContactDB.getInstance(BaseYMTApp.getAppContext()).tableExists()) {
                    UserAuthPrefrences.getInstance().setPhoneBookStatus(0);
                }
            }
        });
        registerReceiver();
        loadDefaultTags();
        loadCallInfoFromPrefs();
    }

    /**
     * 获取第一页联系人数据，用于判断是否是第一次使用
     */
    private void fetchFirstPageContacts() {
        // Asks for page 1 with a page size of 1, so the reply only shows whether the server holds
        // any contact, along with call_info, imei and the total count. The callback runs
        // asynchronously, so isServerEmpty changes only after this method has returned; a null
        // response or status error changes nothing.
        API.fetchWithCallback(new UserCenterApi.DownloadYmtContactRequest(1, 1), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                UserCenterApi.DownloadYmtContactResponse response = null;
                if (apiResponse != null && !apiResponse.isStatusError()) {
                    try {
                        // A failed cast is logged and leaves response null, which the check below
                        // treats as an empty server.
                        response = (UserCenterApi.DownloadYmtContactResponse) apiResponse;
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user/controller/MyPhoneBookController$26");
                        e.printStackTrace();
                    }
                    //推算是否为第一次使用联系人功能
                    if (response != null && response.result != null && response.result.size() > 0) {
                        isServerEmpty = false;
                    } else {
                        isServerEmpty = true;
                    }

                    //更新呼叫信息
                    if (response != null && response.call_info != null && response.call_info.handle_type > 0) {
                        callInfo = response.call_info;
                        Gson gson = new Gson();
                        String callInfoJson = "";
                        try {
                            callInfoJson = gson.toJson(callInfo);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user/controller/MyPhoneBookController$26");
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(callInfoJson)) {
                            AppPreferences.getInstance().getBasePrefs().edit().putString(CALL_INFO_KEY, callInfoJson).apply();
                        }
                    }
                    //更新用户手机绑定信息
                    if (response != null && !TextUtils.isEmpty(response.imei)) {
                        AppPreferences.getInstance().getBasePrefs().edit().putString(CONTACT_IMEI_KEY, response.imei).apply();
                    }
                    // Only a positive total overwrites serverTotalCount, keeping the previous
                    // value when the server reports 0.
                    if (response != null && response.all > 0) {
                        serverTotalCount = response.all;
                    }
                }
            }
        }, "");
    }

    /**
     * Reply to an add request received through onAddPhoneBookReceived, posted as a Boolean
     * RxEvents event.
     */
    private static void postAddPhoneBookResult(boolean isSuccess) {
        RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT", isSuccess);
    }

    private static void postBatchAddPhoneBookResult(boolean isSuccess) {
        RxEvents.getInstance().post(BATCH_ADD_PHONE_BOOK_RESULT_ACTION, isSuccess);
    }

    /**
     * 缓存更新过的联系人
     *
     * @param cacheAdded 是否同时写入缓存文件
     */
    private void persistContactChanges(final List<YmtContacts> updateList, final List<YmtContacts> addList, final boolean cacheAdded) {
        // Database and file writes are moved off the main thread; on a worker thread they run
        // inline, so the caller finds them finished when this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-cacheToDB") {
                @Override
                public void execute() {
                    writeContactsToDb(updateList, addList, cacheAdded);
                }
            });
        } else {
            writeContactsToDb(updateList, addList, cacheAdded);
        }

    }

    /**
     * Returns the customer_id of getContact's result; the Object parameter receives the null item
     * emitted in onCheckInPhoneBookReceived so the method fits that map step.
     */
    private Long getCustomerId(Long customerId, Object o) {
        return getContact(customerId).customer_id;
    }

    /**
     * 在联系人全部读取完毕之后再缓存到本地
     */
    private void writeContactsToDb(List<YmtContacts> updateList, List<YmtContacts> addList, boolean cacheAdded) {
        // Updates run before inserts, and with cacheAdded the cache file is rebuilt from the
        // database afterwards so it reflects both writes. Null or empty lists are skipped.
        if (updateList != null && updateList.size() > 0) {
            YmtContactDB.getInstance(BaseYMTApp.getAppContext()).updateContacts(updateList);
        }
        if (addList != null && addList.size() > 0) {
            YmtContactDB.getInstance(BaseYMTApp.getAppContext()).saveContacts(addList);
        }
        if (cacheAdded) {
            saveCacheToSdCard();
        }
    }

    /**
     * Posts whether the looked-up id differs from 0.
     */
    private static void postCheckInPhoneBookResult(Long customerId) {
        RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_CHECK_IN_PHONE_BOOK_RESULT", customerId != 0);
    }

    /**
     * Rebuilds the cache file from the database rather than from contactsMap: contacts are read
     * through loadContactsFromDb, serialized as a JSON list, encrypted with encryptText and
     * written under the recomputed file name. With no contacts the file is emptied. It returns
     * true on every path.
     */
    private boolean saveCacheToSdCard() {
        cacheFileName = "ymt" + PhoneNumberManager.getInstance().getPhoneNumber() + "_v3.log";
        String content = "";
        long start = System.currentTimeMillis();
        SparseArray contactsSparseArray = loadContactsFromDb();
        if (contactsSparseArray != null && contactsSparseArray.size() > 0) {
            content = new Gson().toJson(toList(contactsSparseArray), new com.google.gson.reflect.TypeToken<List<YmtContacts>>() {
            }.getType());
            if (TextUtils.isEmpty(content)) {
                FilePersistenceUtil.writeFile("", cacheFileName);
                return true;
            }

            FilePersistenceUtil.writeFile(encryptText(content), cacheFileName);

            LogUtil.logDevOnly("缓存ymt联系人到SD卡：" + contactsSparseArray.size() + " 个 时间：" + (System.currentTimeMillis() - start));
        } else {
            FilePersistenceUtil.writeFile("", cacheFileName);
        }
        return true;
    }

    /**
     * Static helpers used by the Rx chain in getInstance: the database load runs on the io
     * scheduler and the assignment of INSTANCE.contactsMap runs on the main thread.
     */
    private static SparseArray getContactsOf(MyPhoneBookController o) {
        return o.loadContactsFromDb();
    }

    private static void setInstanceContacts(SparseArray sparseArray) {
        INSTANCE.contactsMap = sparseArray;
    }

    /**
     * 删除本地的联系人
     *
     * @param ids 被删除的联系人 id
     */
    private void deleteContactsAsync(final List<String> ids) {

        // Same thread rule as persistContactChanges: from the main thread the deletion runs on a
        // new thread, from a worker thread it runs inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-delContacts") {
                @Override
                public void execute() {
                    deleteContacts(ids);
                }
            });
        } else {
            deleteContacts(ids);
        }
    }

    /**
     * 在服务器和本地之间通讯录生命周期状态不同步的时间，更新本地通讯录的状态。
     */
    private void mergeStatusChanges(List<YmtContacts> updateList, List<YmtContacts> contacts, CallBack callBack) {
        // Locks the list the caller passed in, which for updateContactStatusPage is the shared
        // searchableContacts. For each server entry with a positive id, it finds the local entry
        // with the same customer_id, copies over only fields that are positive or non-empty, then
        // moves that entry to the end of the list.
        synchronized (contacts) {
            long start = System.currentTimeMillis();
            for (int i = 0; i < updateList.size(); i++) {
                YmtContacts ymtContacts = updateList.get(i);
                if (ymtContacts == null || ymtContacts.customer_id <= 0) {
                    continue;
                }

                YmtContacts localContact = null;
                int index = -1;

                for (int j = 0; j < contacts.size(); j++) {
                    localContact = contacts.get(j);
                    if (localContact == null) {
                        continue;
                    }

                    if (localContact.customer_id == ymtContacts.customer_id) {
                        index = j;
                        break;
                    }
                }

                // index < 0 means no match was found; localContact then still holds the last
                // scanned item, so the index alone decides whether to skip.
                if (localContact == null || index < 0) {
                    continue;
                }

                // Zero or empty server values never overwrite local ones, so this merge can set or
                // change a field but never clear it.
                if (ymtContacts.call_flag > 0) {
                    localContact.call_flag = ymtContacts.call_flag;
                }

                if (ymtContacts.online > 0) {
                    localContact.online = ymtContacts.online;
                }

                if (ymtContacts.status > 0) {
                    localContact.status = ymtContacts.status;
                }

                if (!TextUtils.isEmpty(ymtContacts.desc)) {
                    localContact.desc = ymtContacts.desc;
                }

                if (!TextUtils.isEmpty(ymtContacts.phone_tag)) {
                    localContact.phone_tag = ymtContacts.phone_tag;
                }

                if (!TextUtils.isEmpty(ymtContacts.mobile)) {
                    localContact.mobile = ymtContacts.mobile;
                }

                if (!TextUtils.isEmpty(ymtContacts.user_tag)) {
                    localContact.user_tag = ymtContacts.user_tag;
                }

                if (!TextUtils.isEmpty(ymtContacts.user_avatar)) {
                    localContact.user_avatar = ymtContacts.user_avatar;
                }

                if (!TextUtils.isEmpty(ymtContacts.sys_id)) {
                    localContact.sys_id = ymtContacts.sys_id;
                }

                // 更新联系人信息
                contacts.remove(index);
                // Removing and re-adding moves the entry to the end: with [A, B, C] and an update
                // for A the list becomes [B, C, A]. The order is only temporary, because the
                // caching step below rebuilds and re-sorts searchableContacts.
                contacts.add(localContact);
            }

            // The whole list goes to cacheContactList with saveToDb false, not just the changed
            // entries; every entry already in contactsMap is counted as an update and written back
            // to the database.
            cacheContactList(contacts, false);

            if (callBack != null) {
                callBack.onResult(true);
            }

            LogUtil.logDevOnly("发现更新：" + updateList.size() + " ----- " + " ------ " + (System.currentTimeMillis() - start));

        }
    }

    /**
     * True when the time since LAST_UPDATE_TIME_KEY reaches the interval for the current network:
     * five days on type 4, ten days on type 3; any other type never triggers a refresh. Example:
     * on type 4 with the last download six days ago, 518,400,000 ≥ 432,000,000, so it returns
     * true.
     */
    private boolean shouldRefreshContacts() {

        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 4 && System.currentTimeMillis() - AppPreferences.getInstance().getBasePrefs().getLong(LAST_UPDATE_TIME_KEY, 0L) >= SYNC_INTERVAL_WIFI_MS) {
            LogUtil.logDevOnly("超过wifi的检查时间，开始更新联系人");
            return true;
        }

        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 3 && System.currentTimeMillis() - AppPreferences.getInstance().getBasePrefs().getLong(LAST_UPDATE_TIME_KEY, 0L) >= SYNC_INTERVAL_3G_MS) {
            LogUtil.logDevOnly("超过3g的检查时间，开始更新联系人");
            return true;
        }

        return false;
    }

    /**
     * Mirrors encryptText: the key from getCacheKey is used when there is one, otherwise the
     * keyless AESToolsUtil routine; a file reads back only if both sides take the same branch,
     * which depends on the base key and phone number at the time.
     */
    private String decryptText(String text) {
        if (TextUtils.isEmpty(getCacheKey())) {
            return AESToolsUtil.decrypt(text);
        } else {
            return AESToolsUtil.decryptWithKey(text, getCacheKey());
        }
    }

    /**
     * Deletes local copies of the given ids, passed as decimal id strings: it empties the cache
     * file, deletes from the database, lets UploadSysContacts react, rebuilds the cache file from
     * what remains, drops the ids from contactsMap and rebuilds the sorted list. If the first
     * database delete reports failure, the same steps follow a second delete attempt. It ends with
     * a data-changed broadcast and, on the main thread, a dialog dismiss and a toast; a null list
     * returns false before any of this.
     */
    private boolean deleteContacts(List<String> ids) {
        long start = System.currentTimeMillis();
        if (ids == null) {
            return false;
        }
        isRemovingContacts = true;
        // Only batches of more than 1000 ids show a progress dialog, posted to the main thread
        // because this may run on a worker; the dismiss below is posted either way and also closes
        // the dialog opened by deleteContactsByTag.
        if (ids.size() > 1000) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                }
            });
        }


        LogUtil.logDevOnly("开始删除手机联系人了");

        // 清空本地缓存文件
        FilePersistenceUtil.writeFile("", cacheFileName);
        LogUtil.logDevOnly("时间1：" + (System.currentTimeMillis() - start));
        // 优先删除本地已存的联系人
        if (YmtContactDB.getInstance(BaseYMTApp.getAppContext()).deleteContacts(ids)) {
            LogUtil.logDevOnly("时间2：" + (System.currentTimeMillis() - start));
            UploadSysContacts.getInstance().onContactsDeleted();
            LogUtil.logDevOnly("时间3：" + (System.currentTimeMillis() - start));
            saveCacheToSdCard();
            LogUtil.logDevOnly("时间4：" + (System.currentTimeMillis() - start));
            if (contactsMap != null && contactsMap.size() > 0) {
                for (String item : ids) {
                    if (item == null) {
                        continue;
                    }
                    // Map keys are String.hashCode of the decimal id, the same key toSparseArray
                    // and cacheContactsToDb use; for example "12" gives 49 × 31 + 50 = 1569.
                    contactsMap.remove(item.hashCode());
                }
            }

            refreshSortedContacts();//删除缓存之后要重置排序，添加数据的时候，会自动重置排序
        } else {
            LogUtil.logDevOnly("开始第二次删除联系人");
            YmtContactDB.getInstance(BaseYMTApp.getAppContext()).deleteContacts(ids);
            LogUtil.logDevOnly("时间6：" + (System.currentTimeMillis() - start));
            UploadSysContacts.getInstance().onContactsDeleted();
            LogUtil.logDevOnly("时间7：" + (System.currentTimeMillis() - start));
            saveCacheToSdCard();
            LogUtil.logDevOnly("时间8：" + (System.currentTimeMillis() - start));
            if (contactsMap != null && contactsMap.size() > 0) {
                for (String item : ids) {
                    if (item == null) {
                        continue;
                    }

                    contactsMap.remove(item.hashCode());

                }
            }

            refreshSortedContacts();//删除缓存之后要重置排序，添加数据的时候，会自动重置排序
        }

        //发通知
        sendDataChangedBroadcast(BaseYMTApp.getAppContext());

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showInCenter("手机联系人删除成功");
            }
        });
        isRemovingContacts = false;
        LogUtil.logDevOnly("删除手机联系人成功了,用时：" + (System.currentTimeMillis() - start));
        return true;
    }

    /**
     * 刷新排序之后的联系人，在每次通讯录更新之后，重置
     */
    private synchronized void refreshSortedContacts() {
        // The list is replaced before the checks below, so with no contacts anywhere
        // searchableContacts ends up empty rather than null.
        searchableContacts = new ArrayList<>();

        // A null or empty map is refilled from the database, or from the cache file when the
        // database is empty.
        if (contactsMap == null || contactsMap.size() <= 0) {
            contactsMap = loadContactsFromDb();
        }

        if (contactsMap == null || contactsMap.size() <= 0) {
            return;
        }

        for (int i = 0; i < contactsMap.size(); i++) {
            YmtContacts item = contactsMap.valueAt(i);
            // Entries with id 0 or status 2 are left out; getContact likewise treats status 2 as
            // absent.
            if (item == null || item.customer_id == 0 || item.status == 2) {
                continue;
            }

            // Any contact with a sys_id gets call_flag 1; this changes the shared object, so
            // contactsMap sees the new flag too.
            if (!TextUtils.isEmpty(item.sys_id)) {
                item.call_flag = 1;
            }

            searchableContacts.add(item);
        }

        // sortContacts already catches exceptions itself; this catch handles the
        // IllegalArgumentException its signature declares.
        try {
            sortContacts(searchableContacts);
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
            e.printStackTrace();
        }
    }

    /**
     * Tracks customer ids added but not yet viewed, persisted as JSON under
     * "unread_new_added_focus". An add broadcasts "com.cyrotec.app.activity.RECEIVER" only when
     * the set was empty before it, and a removal only when it empties the set, so listeners hear
     * each change between none and some unread. Removing an id that is not in the set changes
     * nothing but still rewrites the preference.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void updateUnreadIds(boolean isAdd, Long customerId) {
        synchronized (lock) {
            if (unreadNewAddedIds == null) {
                String existIds = AppPreferences.getInstance().getBasePrefs().getString("unread_new_added_focus", null);

                if (TextUtils.isEmpty(existIds)) {
                    unreadNewAddedIds = new HashSet<>();//新消息
                } else {
                    unreadNewAddedIds = gson.fromJson(existIds, new com.google.gson.reflect.TypeToken<HashSet<Long>>() {
                    }.getType());

                }
            }

            boolean needSendBroadCast = false;
            if (isAdd) {
                needSendBroadCast = (unreadNewAddedIds.size() == 0);
                unreadNewAddedIds.add(customerId);
            } else {
                if (unreadNewAddedIds.contains(customerId)) {//先删除本地
                    unreadNewAddedIds.remove(customerId);

                    needSendBroadCast = (unreadNewAddedIds.size() == 0);
                }
            }


            // An empty set is stored as "" instead of "[]", so getUnreadCount's empty check
            // returns 0 without parsing.
            AppPreferences.getInstance().getBasePrefs().edit().putString("unread_new_added_focus",
                    unreadNewAddedIds != null && unreadNewAddedIds.size() > 0 ?
                            gson.toJson(unreadNewAddedIds) : "").apply();
            if (needSendBroadCast) {
                YMTIntent intent = new YMTIntent("com.cyrotec.app.activity.RECEIVER");
                BaseYMTApp.getAppContext().sendBroadcast(intent);
            }

        }
    }

    /**
     * When getCacheKey yields no key the keyless AESToolsUtil.encrypt is used; otherwise the key
     * derived from the base key and phone number.
     */
    private String encryptText(String text) {
        if (TextUtils.isEmpty(getCacheKey())) {
            return AESToolsUtil.encrypt(text);
        }
        return AESToolsUtil.encryptWithKey(text, getCacheKey());
    }

    /**
     * 去掉那些 id 为空的
     */
    private void removeInvalidContacts(List<YmtContacts> list) {
        // Removes in place through the iterator, which avoids the ConcurrentModificationException
        // a for-each removal would throw; elements are expected to be non-null.
        for (Iterator<YmtContacts> iterator = list.iterator(); iterator.hasNext(); ) {
            YmtContacts ymtContacts = iterator.next();
            if (ymtContacts.customer_id == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Entry point for loading: without a bound phone number it reports false and empties the map;
     * with a filled map and no reload needed it broadcasts and reports true at once; otherwise it
     * starts initContacts on a new thread. When a fetch or download is already running no task
     * starts and the callback is never called, so callers must not wait on it in that case.
     */
    private void loadContacts(CallBack callBack, boolean showDialog) {

        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (callBack != null) {
                callBack.onResult(false);
            }
            contactsMap = new SparseArray<>();
            return;
        }

        if (contactsMap == null) {
            contactsMap = new SparseArray<>();
        }

        if (contactsMap != null && contactsMap.size() > 0 && !needsReload()) {
            sendDataChangedBroadcast(BaseYMTApp.getAppContext());
            if (callBack != null) {
                callBack.onResult(true);
            }
            return;
        }

        if (!isFetching && !isDownloading) {
            YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-getContacts") {
                @Override
                public void execute() {
                    // Checked again inside the task because another task may have started between
                    // the outer check and this one.
                    if (isDownloading || isFetching) {
                        return;
                    }
                    // isFetching drops as soon as initContacts returns, while paged requests may
                    // still be in flight; isDownloading keeps guarding that window.
                    isFetching = true;
                    initContacts(callBack, showDialog);
                    isFetching = false;
                }

            });
        }

    }

    /**
     * 先从本地读取联系人数据，有可能为 null
     */
    private
    @Nullable
    synchronized SparseArray<YmtContacts> loadContactsFromDb() {
        // When the database is empty, contacts come from the cache file and are written back into
        // the database with cacheAdded false, because the file already holds them and rebuilding
        // it would read the database again through this method.
        SparseArray<YmtContacts> sparseArray = YmtContactDB.getInstance(BaseYMTApp.getAppContext()).getAllContacts();
        if (sparseArray == null || sparseArray.size() <= 0) { //如果本地没有联系人，则从 SDCard 缓存中读取
            sparseArray = readContactsFromSdCard();
            if (sparseArray != null && sparseArray.size() > 0) {
                List<YmtContacts> addList = new ArrayList<>();
                for (int i = 0; i < sparseArray.size(); i++) {
                    addList.add(sparseArray.valueAt(i));
                }
                persistContactChanges(null, addList, false);//把缓存读取的联系人写入本地数据库
            }
        }
        return sparseArray;
    }

    /**
     * 递归分页下载通讯录中的联系人数据
     */
    private synchronized void downloadAllContacts(final CallBack callBack, final boolean showDialog) {
        // Each call fetches one page of PAGE_SIZE at pageIndex; a full page is appended and the
        // method calls itself from the response callback for the next page, while a short page
        // finishes the run. Example with 45 server contacts: pages return 20, 20 and 5, so three
        // requests are made, downloadedContacts reaches 45 and pageIndex goes back to 1. A call at
        // page 1 discards any earlier partial run.
        if (downloadedContacts == null || pageIndex == 1) {
            downloadedContacts = new ArrayList<>();
        }
        isDownloading = true;

        LogUtil.logDevOnly("开始从网络读取一亩联系人");
        API.fetchWithCallback(new UserCenterApi.DownloadYmtContactRequest(pageIndex, PAGE_SIZE), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, final IAPIResponse apiResponse) {
                UserCenterApi.DownloadYmtContactResponse response = null;
                // On a status error the paging state is reset so the next run starts at page 1;
                // pages already collected stay in downloadedContacts until page 1 recreates the
                // list.
                if (apiResponse == null || apiResponse.isStatusError()) {
                    isFetching = false;
                    isDownloading = false;
                    pageIndex = 1;
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }


                try {
                    response = (UserCenterApi.DownloadYmtContactResponse) apiResponse;
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user/controller/MyPhoneBookController$12");
                    e.printStackTrace();
                }

                //更新用户手机绑定信息

                if (response != null && !TextUtils.isEmpty(response.imei)) {
                    AppPreferences.getInstance().getBasePrefs().edit().putString(CONTACT_IMEI_KEY, response.imei).apply();
                }
                if (response != null && response.all > 0) {
                    serverTotalCount = response.all;
                }

                // 更新呼叫信息
                if (response != null && response.call_info != null && response.call_info.handle_type > 0) {
                    callInfo = response.call_info;
                    Gson gson = new Gson();
                    String callInfoJson = "";
                    try {
                        callInfoJson = gson.toJson(callInfo);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user/controller/MyPhoneBookController$12");
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(callInfoJson)) {
                        AppPreferences.getInstance().getBasePrefs().edit().putString(CALL_INFO_KEY, callInfoJson).apply();
                    }
                }

                // A page of exactly PAGE_SIZE is treated as possibly not the last, so 40 contacts
                // take three requests, the third returning an empty page.
                if (downloadedContacts != null && response != null && response.result != null && response.result.size() >= PAGE_SIZE) {
                    downloadedContacts.addAll(response.result);
                    pageIndex++;
                    downloadAllContacts(callBack, showDialog);
                    // While the server is still believed empty and showDialog is set, listeners
                    // are told after each full page.
                    if (isServerEmpty && showDialog) {
                        sendDataChangedBroadcast(BaseYMTApp.getAppContext());
                    }
                    return;
                }

                isFetching = false;
                isDownloading = false;
                if (downloadedContacts != null && response != null && response.result != null && response.result.size() > 0) {
                    downloadedContacts.addAll(response.result);
                }

                // Only a non-empty download stamps LAST_UPDATE_TIME_KEY; an empty one marks the
                // server empty and still reports success.
                if (downloadedContacts != null && downloadedContacts.size() > 0) {
                    //读取完全部联系人后，更新读取时间
                    AppPreferences.getInstance().getBasePrefs().edit().putLong(LAST_UPDATE_TIME_KEY, System.currentTimeMillis()).apply();
                    LogUtil.logDevOnly("从网络读取一亩联系人完成 -- " + downloadedContacts.size());
                    pageIndex = 1;
                    // A server previously taken as empty starts from a fresh map, so stale entries
                    // are not merged with the download.
                    if (isServerEmpty) {
                        contactsMap = new SparseArray<>();
                    }

                    if (downloadedContacts == null) {
                        downloadedContacts = new ArrayList<>();
                    }

                    // Removes repeats by YmtContacts.equals: when a contact appears again, the
                    // earlier copy is removed and the later one appended, so the version from the
                    // latest page wins.
                    List<YmtContacts> mapList = new ArrayList<>();
                    for (int i = 0; i < downloadedContacts.size(); i++) {
                        if (mapList.contains(downloadedContacts.get(i))) {
                            mapList.remove(downloadedContacts.get(i));
                            mapList.add(downloadedContacts.get(i));
                        } else {
                            mapList.add(downloadedContacts.get(i));
                        }
                    }
                    LogUtil.logDevOnly("去掉重复前：" + downloadedContacts.size() + "  去掉重复后：" + mapList.size());

                    // A download shorter than serverTotalCount is still cached below; on network
                    // type 4 it is also tracked and, one second later on the main thread, the
                    // in-memory state is cleared so needsReload reports true again.
                    if (downloadedContacts.size() < serverTotalCount && serverTotalCount > 0) {
                        LogUtil.logDevOnly("下载一亩田联系人不完全： 下载数量： " + mapList.size() + " 服务器数量：" + serverTotalCount);
                        if (4 == NetUtil.getNetworkType(BaseYMTApp.getAppContext())) {
                            StatServiceUtil.trackEvent("my_phone_book", "click", "downloaderror", "", "");
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isDownloading = false;
                                    contactsMap = new SparseArray<>();
                                    downloadedContacts = null;
                                    tagToPhonesMap = new ArrayMap<>();
                                }
                            }, 1000);
                        }
                    } else {
                        LogUtil.logDevOnly("正确下载全部一亩田联系人");
                    }


                    // showDialog doubles as saveToDb here, which cacheContactList passes on as
                    // both the duplicate-hint flag and cacheAdded.
                    cacheContactList(mapList, showDialog);
                    if (callBack != null) {
                        callBack.onResult(true);
                    }

                } else {
                    isServerEmpty = true;
                    LogUtil.logDevOnly("从网络读取一亩联系人完成 -- 用户没有使用过联系人功能");
                    if (callBack != null) {
                        callBack.onResult(true);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                // Transport failures reset paging the same way a status error does; only with
                // showDialog does the user see a toast and listeners get INITIALIZE_FAIL_ACTION.
                isFetching = false;
                isDownloading = false;
                pageIndex = 1;
                if (showDialog) {

                    LogUtil.logDevOnly("网络请求失败 ----");
                    ToastUtil.show("网络请求失败 ---- 请求检查接口");

                    //通知界面加载失败
                    sendInitializeFailBroadcast(BaseYMTApp.getAppContext());
                }
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }

        }, "");

    }

    /**
     * 从本地SDCard中读取
     */
    private
    @Nullable
    SparseArray<YmtContacts> readContactsFromSdCard() {
        // Returns null for a missing or empty file, an empty decryption result, or JSON that fails
        // to parse; otherwise converts through toSparseArray, which drops id-0 entries.
        // UploadSysContacts is told only after a successful parse.
        LogUtil.logDevOnly("开始读取SD卡的ymt联系人");
        long start = System.currentTimeMillis();
        List<YmtContacts> contactsList = null;
        String text = FilePersistenceUtil.readFile(cacheFileName);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = decryptText(text);

        if (TextUtils.isEmpty(text)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            contactsList = gson.fromJson(text,
                    new com.google.gson.reflect.TypeToken<List<YmtContacts>>() {
                    }.getType());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
            e.printStackTrace();
        }
        if (contactsList != null) {
            UploadSysContacts.getInstance().onCacheLoaded();
            LogUtil.logDevOnly("读取SD卡的ymt联系人：" + contactsList.size() + " 个 时间：" + (System.currentTimeMillis() - start));
        } else {
            LogUtil.logDevOnly("读取SD卡的ymt联系人：" + 0 + " 个 时间：" + (System.currentTimeMillis() - start));
        }

        if (contactsList == null) {
            return null;
        }

        return toSparseArray(contactsList);
    }

    private synchronized void initContacts(final CallBack callBack, final boolean showDialog) {
        // Chooses between the local copy and a download: the database copy wins unless it is
        // empty, stale per shouldRefreshContacts, or phone-book status is 0. A server known to be
        // empty ends early with success posted to the main thread; a download already running
        // returns without calling back.
        LogUtil.logDevOnly("开始读取一亩联系人");
        isLoadedFromCache = false;
        SparseArray<YmtContacts> contactsMap2 = loadContactsFromDb();
        if (contactsMap2 == null || contactsMap2.size() <= 0 || shouldRefreshContacts() || UserAuthPrefrences.getInstance().getPhoneBookStatus() == 0) {
            if (isServerEmpty) {
                if (showDialog) {
                    if (contactsMap == null || contactsMap.size() <= 0) {
                        LogUtil.logDevOnly("已经确定是第一次使用了 开始上传系统联系人");
                    }
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onResult(true);
                        }
                    }
                });
                return;
            }

            if (isDownloading) {
                return;
            }
            // The wrapper sets status 1 after the attempt whether it succeeded or not, so
            // needsReload no longer forces reloads on status grounds; on failure the in-memory
            // state is dropped so the next load starts clean.
            downloadAllContacts(new CallBack() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        isLoadedFromCache = true;
                        isDownloading = false;
                    } else {
                        isLoadedFromCache = false;
                        isDownloading = false;
                        contactsMap = new SparseArray<>();
                        downloadedContacts = null;
                        tagToPhonesMap = new ArrayMap<>();
                    }

                    UserAuthPrefrences.getInstance().setPhoneBookStatus(1);
                    if (callBack != null) {
                        callBack.onResult(success);
                    }
                }
            }, showDialog);
        } else {
            // The database copy is fresh enough, so it becomes contactsMap without any request.
            isLoadedFromCache = true;
            contactsMap = contactsMap2;
            LogUtil.logDevOnly("开始从本地数据库读取一亩联系人 : " + contactsMap.size());
            if (showDialog) {
                sendDataChangedBroadcast(BaseYMTApp.getAppContext());
            }
            if (callBack != null) {
                callBack.onResult(true);
            }
        }
    }

    /**
     * Double-checked locking creates the singleton once. Every call that finds an empty map also
     * starts an Rx load from the database on the io scheduler and assigns the result on the main
     * thread, so callers right after creation may see an empty map until that load lands, and
     * several such loads can be in flight at once.
     */
    public static MyPhoneBookController getInstance() {
        if (INSTANCE == null) {
            synchronized (MyPhoneBookController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MyPhoneBookController();
                }
            }
        }

        if (INSTANCE.contactsMap == null || INSTANCE.contactsMap.size() <= 0) {
            if (INSTANCE.contactsMap == null) {
                INSTANCE.contactsMap = new SparseArray<>();
            }
            Observable.just(INSTANCE)
                    .subscribeOn(Schedulers.io())
                    .map(myPhoneBookController -> getContactsOf(myPhoneBookController))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(map -> setInstanceContacts(map));
        }
        return INSTANCE;
    }

    /**
     * Derives a 16-character key from the base key plus phone number: digest, then '1' replaced by
     * 'e', 'a' by 'b' and 'c' by 'd', then the first 16 characters. A base key that is empty or
     * not exactly 32 characters long yields "", which sends encryptText and decryptText to the
     * keyless routines. Because the phone number is part of the input, each number gets its own
     * key.
     */
    private String getCacheKey() {
        if (TextUtils.isEmpty(AESToolsUtil.getBaseKey()) || AESToolsUtil.getBaseKey().length() != 32) {
            return "";
        }
        String s = AESToolsUtil.digest(AESToolsUtil.getBaseKey() + PhoneNumberManager.getInstance().getPhoneNumber()).replaceAll("1", "e").replaceAll("a", "b").replaceAll("c", "d").substring(0, 16);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    /**
     * 分割联系人标签
     */
    public ArrayList<String> splitPhoneTags(YmtContacts contacts) {
        // Empty pieces are dropped: "a,,b," gives [a, b]; a null phone_tag gives an empty list.
        ArrayList<String> tags = new ArrayList<>();
        if (contacts.phone_tag == null) return tags;

        String[] splitStrings = contacts.phone_tag.split(TAG_SEPARATOR);
        if (splitStrings != null && splitStrings.length > 0) {
            for (String item : splitStrings) {
                if (!TextUtils.isEmpty(item)) {
                    tags.add(item);
                }
            }
        }
        return tags;
    }

    public boolean isSyncDisabled() {
        return false;
    }


    /**
     * Stamps lastReadSysContactTime in preferences and clears the new system contacts held by
     * UploadSysContacts.
     */
    public void markSysContactsRead(int type_contacts) {
        AppPreferences.getInstance().getBasePrefs().edit().putLong("lastReadSysContactTime", System.currentTimeMillis()).apply();
        UploadSysContacts.getInstance().setNewContacts(null, null);//清空新增系统联系人列表
    }

    /**
     * Fills callInfo only while it is still null, so a value taken from a server response is never
     * replaced by the stored one; unreadable JSON is logged and leaves it null.
     */
    public void loadCallInfoFromPrefs() {
        if (callInfo == null) {
            Gson gson = new Gson();
            String callInfoJson = AppPreferences.getInstance().getBasePrefs().getString(CALL_INFO_KEY, "");
            if (!TextUtils.isEmpty(callInfoJson)) {
                try {
                    CallInfoEntity entity = gson.fromJson(callInfoJson, CallInfoEntity.class);
                    if (entity != null) {
                        callInfo = entity;
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * With an empty preference the list keeps what it had; otherwise it is replaced. Unlike
     * splitPhoneTags, empty pieces are kept: "a,,b" gives [a, "", b].
     */
    public void loadDefaultTags() {
        String tags = AppPreferences.getInstance().getBasePrefs().getString("deftags", "");
        if (TextUtils.isEmpty(tags)) return;

        String[] splitString = tags.split(TAG_SEPARATOR);
        if (splitString != null && splitString.length > 0) {
            defaultTags = new ArrayList<>();
            Collections.addAll(defaultTags, splitString);
        }
    }

    /**
     * 刷新联系人
     */
    public void refreshContacts(CallBack callBack) {
        // Passes showDialog false, which loadContactsIfNeeded turns into true for loadContacts, or
        // uses to send a data-changed broadcast when no reload is needed.
        loadContactsIfNeeded(false, callBack);
    }

    /**
     * 加载联系人
     *
     * @param showDialog 显示加载框
     */
    public void loadContactsIfNeeded(boolean showDialog, CallBack callBack) {
        // loadContacts receives the negation of showDialog, so a caller passing false gets the
        // failure toast and INITIALIZE_FAIL_ACTION from a failed download, and a caller passing
        // true does not.
        if (!needsReload()) {
            if (callBack != null) {
                callBack.onResult(true);
            }

            if (!showDialog) {
                sendDataChangedBroadcast(BaseYMTApp.getAppContext());
            }

            return;
        }

        loadContacts(callBack, !showDialog);
    }

    /**
     * 手机联系人删除标志
     */
    public boolean isDelMobileFlagSet() {
        // Only the stored value 1 counts as set; deleteContactsByTag writes 1 and
        // cacheContactsToDb writes 2 after any merge.
        return (AppPreferences.getInstance().getBasePrefs().getInt(DEL_MOBILE_FLAG_KEY, 0) == 1);
    }

    /**
     * 是否需要 reload 联系人数据
     */
    public boolean needsReload() {
        // Status 0 forces a reload even with a full map; the constructor sets it when the table is
        // missing and the logout receiver sets it as well.
        return contactsMap == null || contactsMap.size() <= 0 || UserAuthPrefrences.getInstance().getPhoneBookStatus() == 0;
    }

    /**
     * 添加联系人到服务器
     */
    public void addContact(final long customerId, final @Nullable String stag, final @Nullable CallBack callBack) {
        // Id 0 fails at once. The map is loaded before the request so cacheContact can tell an
        // update from an insert. On success the work moves to a new thread: mark the id unread,
        // store the returned contact, report true. An empty stag falls back to
        // StagManager.getCurrentStag().
        if (customerId == 0) {
            if (callBack != null) callBack.onResult(false);
            return;
        }

        if (contactsMap == null || contactsMap.size() == 0) {
            contactsMap = loadContactsFromDb();
        }

        String tempStag = TextUtils.isEmpty(stag) ? StagManager.getCurrentStag() : stag;
        API.fetchWithCallback(new UserCenterApi.AddContactsRequest(customerId), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                if (apiResponse == null || apiResponse.isStatusError()) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                final UserCenterApi.AddContactsResponse editContactResponse = (UserCenterApi.AddContactsResponse) apiResponse;
                // A reply without a contact, or with id 0, counts as failure even though the
                // server call itself succeeded.
                if (editContactResponse.result == null || editContactResponse.result.customer_id == 0) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-addContact") {
                    @Override
                    public void execute() {

                        updateUnreadIds(true, customerId);
                        if (contactsMap == null || contactsMap.size() == 0) {
                            contactsMap = loadContactsFromDb();
                        }
                        cacheContact(editContactResponse.result, false); // 更新联系人
                        if (callBack != null) {
                            callBack.onResult(true);
                        }
                    }
                });
            }

            @Override
            public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                super.failedResponse(statusCode, errorCode, headers);
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        }, tempStag);
    }

    /**
     * 添加联系人，并加上备注
     */
    public void addContactWithRemark(final long customerId, final String remark, final String stag, final CallBack callBack) {
        // Same flow as addContact, but an empty remark also fails before any request, and the
        // remark is sent with the request.
        if (customerId == 0 || TextUtils.isEmpty(remark)) {
            if (callBack != null) {
                callBack.onResult(false);
            }
            return;
        }

        if (contactsMap == null || contactsMap.size() == 0) {
            contactsMap = loadContactsFromDb();
        }

        String tempStag = TextUtils.isEmpty(stag) ? StagManager.getCurrentStag() : stag;
        API.fetchWithCallback(new UserCenterApi.AddContactsRequest(customerId, remark), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                if (apiResponse == null || apiResponse.isStatusError()) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                final UserCenterApi.AddContactsResponse editContactResponse = (UserCenterApi.AddContactsResponse) apiResponse;
                if (editContactResponse.result == null || editContactResponse.result.customer_id == 0) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-addContact") {
                    @Override
                    public void execute() {

                        updateUnreadIds(true, customerId);
                        if (contactsMap == null || contactsMap.size() == 0) {
                            contactsMap = loadContactsFromDb();
                        }
                        cacheContact(editContactResponse.result, false); // 更新联系人
                        if (callBack != null) {
                            callBack.onResult(true);
                        }
                    }
                });
            }

            @Override
            public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                super.failedResponse(statusCode, errorCode, headers);
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        }, tempStag);
    }

    /**
     * 检查一个联系人在系统通讯录中是否存在
     */
    public void checkInSysContacts(long customerId, SimpleEventCallback<Boolean> callback) {
        // With a callback, a non-positive id gets false and the lookup below is skipped.
        if (customerId <= 0 && callback != null) {
            callback.onCallback(false);
            return;
        }

        // Without a callback and with a non-positive id the lookup still runs; its result is just
        // not reported.
        YmtContacts contact = null;
        try {
            contact = getContact(customerId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
            e.printStackTrace();
        }
        // True only for a stored, non-hidden contact with a sys_id; getContact returns a
        // placeholder for absent or status-2 entries, which fails the id or sys_id check here.
        if (contact == null || contact.customer_id <= 0 || TextUtils.isEmpty(contact.sys_id)) {
            if (callback != null) {
                callback.onCallback(false);
            }
        } else {
            if (callback != null) {
                callback.onCallback(true);
            }
        }
    }

    /**
     * 上传系统通讯录的新增、修改
     */
    public void uploadSysContactChanges(List<SysContacts> addedContacts, List<SysContacts> editedContacts) {
        UploadSysContacts.getInstance().uploadContacts(addedContacts, editedContacts, true);
    }

    /**
     * 批量添加通讯录联系人
     *
     * @param customerIds 用户 id 集合
     * @param remark      备注
     * @param stag        搜索来源统计
     * @param callBack    回调
     */
    public void batchAddContacts(List<Long> customerIds, String remark, String stag, CallBack callBack) {
        // Fails fast on a null or empty id list. Success means the server returned at least one
        // contact; each returned contact is marked unread and all are stored through
        // cacheContactList, so ids the server left out are not added locally.
        if (customerIds == null || customerIds.size() == 0) {
            if (callBack != null) {
                callBack.onResult(false);
            }
            return;
        }

        if (contactsMap == null || contactsMap.size() == 0) {
            contactsMap = loadContactsFromDb();
        }

        String tempStag = TextUtils.isEmpty(stag) ? StagManager.getCurrentStag() : stag;
        API.fetchWithCallback(new UserCenterApi.AddBatchContactsRequest(customerIds, remark), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                if (apiResponse == null || apiResponse.isStatusError()) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                final UserCenterApi.AddBatchContactsResponse editContactResponse = (UserCenterApi.AddBatchContactsResponse) apiResponse;
                if (editContactResponse.result == null || editContactResponse.result.size() <= 0) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-batchAddContact") {
                    @Override
                    public void execute() {
                        if (editContactResponse.result != null) {
                            for (YmtContacts contacts : editContactResponse.result) {
                                updateUnreadIds(true, contacts.customer_id);
                            }
                        }

                        if (contactsMap == null || contactsMap.size() == 0) {
                            contactsMap = loadContactsFromDb();
                        }

                        cacheContactList(editContactResponse.result, false); // 更新联系人

                        if (callBack != null) {
                            callBack.onResult(true);
                        }
                    }
                });
            }

            @Override
            public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                super.failedResponse(statusCode, errorCode, headers);
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        }, tempStag);
    }

    /**
     * 增量去重检查
     *
     * @param saveToDb 是否写到磁盘
     */
    public void cacheContact(YmtContacts contacts, boolean saveToDb) {
        // Contacts with id 0 are ignored; others are wrapped in a one-element list for
        // cacheContactList.
        if (contacts == null || contacts.customer_id == 0) {
            return;
        }

        List<YmtContacts> list = new ArrayList<>();
        list.add(contacts);
        cacheContactList(list, saveToDb);

    }

    /**
     * 缓存通讯录列表
     */
    public void cacheContactList(List<YmtContacts> contactsList, boolean saveToDb) {
        // saveToDb is passed as both showDupHint and cacheAdded; the database and cache file are
        // written either way, because cacheContactsToDb always calls persistContactChanges with
        // cacheAdded true.
        cacheContactsToDb(contactsList, saveToDb, saveToDb);
    }

    /**
     * list to sparse array
     */
    public
    @Nullable
    SparseArray<YmtContacts> toSparseArray(List<YmtContacts> contactsList) {
        // The key is the hash of the id's decimal string, e.g. customer_id 12 gives
        // "12".hashCode() = 1569. A later entry with the same key replaces the earlier one, so
        // duplicate ids keep the last occurrence; id-0 entries are skipped and null elements are
        // not expected.
        if (contactsList == null) return null;
        SparseArray<YmtContacts> sparseArray = new SparseArray<>();
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).customer_id != 0) {
                sparseArray.put(String.valueOf(contactsList.get(i).customer_id).hashCode(), contactsList.get(i));
            }
        }
        return sparseArray;
    }

    /**
     * 读取完毕之后再写磁盘缓存文件
     */
    public synchronized void cacheContactsToDb(List<YmtContacts> contactsList, boolean showDupHint, boolean cacheAdded) {
        // Merges the list into contactsMap: an existing key is overwritten and counted as an
        // update, a new key is inserted and counted as an add. Null and id-0 entries are skipped,
        // and every entry with a positive id goes into duplicateList whether new or not. A null or
        // empty list does nothing, not even a broadcast.
        if (contactsList != null && contactsList.size() > 0) {
            LogUtil.logDevOnly("开始缓存一亩田联系人到数据库中 --- " + contactsList.size());
            if (contactsMap == null) {
                contactsMap = new SparseArray<>();
            }
            List<YmtContacts> addedList = new ArrayList<>();
            List<YmtContacts> updateList = new ArrayList<>();
            ArrayList<YmtContacts> duplicateList = new ArrayList<>();
            for (int i = 0; i < contactsList.size(); i++) {
                YmtContacts contact = contactsList.get(i);
                if (contact == null) {
                    continue;
                }

                if (contact.customer_id == 0) {
                    LogUtil.logDevOnly("id is null");
                    continue;
                }

                if (contact.customer_id > 0) {
                    duplicateList.add(contact);
                }

                int index = contactsMap.indexOfKey(String.valueOf(contact.customer_id).hashCode());
                if (index >= 0) {
                    updateList.add(contact);
                    contactsMap.setValueAt(index, contact);
                } else {
                    addedList.add(contact);
                    contactsMap.put(String.valueOf(contact.customer_id).hashCode(), contact);
                }
            }

            // Any merge sets the delete flag to 2, replacing the 1 that deleteContactsByTag
            // writes.
            setDelMobileFlag(2);
            // The sorted list is rebuilt before persisting, so search sees the merged data right
            // away.
            refreshSortedContacts();

            LogUtil.logDevOnly("通知更新一亩田联系人 --- " + contactsMap.size());
            LogUtil.logDevOnly("通知缓存更新人数： --- " + updateList.size());
            LogUtil.logDevOnly("通知缓存增加人数： --- " + addedList.size());

            // The third argument is fixed at true, so the cache file is rebuilt from the database
            // after each merge; from the main thread this happens on a new thread.
            persistContactChanges(updateList, addedList, true);
            // The duplicate-list broadcast waits one second on the main thread and is skipped
            // while isServerEmpty is true, as during a new user's first download.
            if (cacheAdded && !isServerEmpty) {

                // 显示重复通讯录弹窗
                if (showDupHint && duplicateList.size() > 0) {
                    final ArrayList<YmtContacts> finalDuplicateList = duplicateList;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Context context = BaseYMTApp.getAppContext();
                            sendShowContactsListBroadcast(context, finalDuplicateList, "已经在一亩田的联系人");
                        }
                    }, 1000);
                }
            }

            sendDataChangedBroadcast(BaseYMTApp.getAppContext());

            // Cleared after any non-empty merge, since the server now holds contacts for this
            // user.
            isServerEmpty = false;
        }
    }

    public void registerReceiver() {
        // Unregisters a previous receiver first, so repeated calls leave one registration. The
        // same call binds this object to RxEvents, which routes the @Receive-tagged methods below
        // to it.
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(localReceiver);
        }
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Logout sets phone-book status to 0, tells listeners, then drops user data
                // through clearData.
                if (intent != null && LOGOUT_ACTION.equals(intent.getAction())) {
                    UserAuthPrefrences.getInstance().setPhoneBookStatus(0);

                    sendDataChangedBroadcast(BaseYMTApp.getAppContext());
                    clearData();

                } else if (LOGIN_ACTION.equals(intent.getAction())) {
                    if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {

                        // Login with a bound number: with status 0, initContacts runs right here
                        // on the main thread where LocalBroadcastManager delivers; the map is then
                        // replaced with the database contents, which may be null or empty.
                        if (UserAuthPrefrences.getInstance().getPhoneBookStatus() == 0) {
                            initContacts(null, false);
                        }

                        SparseArray contactsSparseArray = loadContactsFromDb();
                        contactsMap = contactsSparseArray;
                        sendDataChangedBroadcast(BaseYMTApp.getAppContext());
                    }
                }
            }
        };

        RxEvents.getInstance().binding(this);
        IntentFilter intentFilter = new IntentFilter(LOGOUT_ACTION);
        intentFilter.addAction(LOGIN_ACTION);
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(localReceiver, intentFilter);
    }


    /**
     * 获取新增的系统联系人
     */
    public Bundle getNewContactsBundle() {
        // Packs the new contacts and contact type currently held by UploadSysContacts under
        // EXTRA_NEW_CONTACTS and EXTRA_TYPE_CONTACTS.
        ArrayList<SysContacts> newContacts = UploadSysContacts.getInstance().getNewContacts();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_NEW_CONTACTS, newContacts);
        bundle.putInt(EXTRA_TYPE_CONTACTS, UploadSysContacts.getInstance().getContactsType());
        return bundle;
    }


    // 检测是否是第一次使用联系人功能
    public void checkFirstUse() {
        // Without a bound number the map is emptied and nothing else runs; initLoad does disk and
        // network work, so from the main thread it is moved to a new thread.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            contactsMap = new SparseArray<>();
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-checkIsFirst") {
                @Override
                public void execute() {
                    initLoad();
                }
            });
        } else {
            initLoad();
        }
    }

    /**
     * 初始化读取联系人
     */
    public void initLoad() {

        // Status 0 triggers initContacts first; afterwards the database decides: with nothing
        // stored only the one-entry probe runs, which sets isServerEmpty; with stored contacts the
        // map is adopted if empty, the server is marked non-empty, and a full download follows
        // when shouldRefreshContacts reports stale data.
        if (UserAuthPrefrences.getInstance().getPhoneBookStatus() == 0) { //未完成初始化
            initContacts(null, false);
        }
        SparseArray<YmtContacts> contactsMap2 = loadContactsFromDb();

        if (contactsMap2 == null || contactsMap2.size() <= 0) {
            fetchFirstPageContacts();
        } else {
            if (contactsMap == null || contactsMap.size() <= 0) {
                contactsMap = contactsMap2;
                // Called for its side effect of building searchableContacts from the adopted map.
                getSortedContacts();
            }

            isServerEmpty = false;
            if (shouldRefreshContacts()) {
                downloadAllContacts(null, false);
            }
        }
    }


    /**
     * 联系人关键词搜索，同时适配拼音搜索。
     *
     * @param keyword 搜索关键词
     */
    public
    @Nullable
    ArrayList<YmtContacts> search(String keyword) {
        // Matches against searchableContacts as last built, without rebuilding it, so null comes
        // back when it is empty. The cleaned keyword picks the fields: digits only search mobile
        // and name, letters only search jianpin, quanpin and name, anything else searches name,
        // phone_tag, desc and identity category names. Matching is a case-sensitive substring test
        // on the fields joined with commas.
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(keyword)) {
            return getSortedContacts();
        }


        if (searchableContacts == null || searchableContacts.size() <= 0) {
            return null;
        }

        int pattern = 3;

        ArrayList<YmtContacts> result = new ArrayList<>();

        // Removes ASCII punctuation, meaning characters from 0x21 to 0x7E that are not letters or
        // digits, and keeps spaces and non-ASCII text. Example: "138-00" becomes "13800" and is
        // searched as digits; "#" becomes empty, which the digit pattern accepts and every joined
        // text contains, so all listed contacts match.
        keyword = keyword.replaceAll("((?=[\\x21-\\x7e]+)[^A-Za-z0-9])", "");//去掉特殊符号
        Pattern.compile(keyword);
        // Pattern 3 stays as the default for mixed input such as "abc1" or text containing CJK
        // characters.
        if (Pattern.matches("^[0-9]*$", keyword)) {
            pattern = 1;
        } else if (Pattern.matches("^[A-Za-z]+$", keyword)) {
            pattern = 2;
        }

        LogUtil.logDevOnly("Pattern:" + (System.currentTimeMillis() - start));
        for (int i = 0; i < searchableContacts.size(); i++) {
            YmtContacts item = searchableContacts.get(i);
            if (item == null || item.customer_id == 0 || item.status == 2) {
                continue;
            }

            if (pattern == 1) {//数字搜索
                StringBuilder builder1 = new StringBuilder(item.mobile + TAG_SEPARATOR + item.name);
                if (builder1.toString().contains(keyword)) {
                    result.add(item);
                }
            } else if (pattern == 2) {//字母搜索
                StringBuilder builder1 = new StringBuilder(item.jianpin + TAG_SEPARATOR + item.quanpin + TAG_SEPARATOR + item.name);
                if (builder1.toString().contains(keyword)) {
                    result.add(item);
                }

            } else {//默认搜索
                StringBuilder builder1 = new StringBuilder(item.name + TAG_SEPARATOR + item.phone_tag + TAG_SEPARATOR + item.desc);
                //添加身份标签
                if (!TextUtils.isEmpty(item.user_tag)) {
                    // user_tag holds comma-separated numeric category ids; each non-negative one
                    // appends its sub-type name from UserIdentityCategoryManager, and non-numeric
                    // pieces are logged and skipped.
                    String[] split = item.user_tag.split(",");
                    if (split != null && split.length > 0) {
                        for (String str : split) {
                            try {
                                int category = Integer.parseInt(str);
                                if (category >= 0) {
                                    builder1.append(UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(category));
                                    builder1.append(TAG_SEPARATOR);
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
                            }

                        }
                    }
                }
                if (builder1.toString().contains(keyword)) {
                    result.add(item);
                }
            }
        }

        LogUtil.logDevOnly("搜索：" + keyword + " 结果：" + result.size() + " 个 " + (System.currentTimeMillis() - start));
        return result;
    }


    public void setDelMobileFlag(int flag) {
        // Values outside 0 to 3 are ignored without writing anything.
        if (flag < 0 || flag > 3) {
            return;
        }
        AppPreferences.getInstance().getBasePrefs().edit().putInt(DEL_MOBILE_FLAG_KEY, flag).apply();
    }


    /**
     * 返回当前手机是否支持联系人
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * 发送新增系统联系人广播
     */
    public void sendNewContactsBroadcast(Context context, ArrayList<SysContacts> addSysContacts, ArrayList<SysContacts> editSysContacts) {
        // Sent with Context.sendBroadcast rather than LocalBroadcastManager, with both lists
        // attached as extras.
        Intent intent = new YMTIntent();
        intent.setAction(NEW_CONTACTS_ACTION);
        intent.putExtra(EXTRA_NEW_CONTACTS, addSysContacts);
        intent.putExtra(EXTRA_EDIT_CONTACTS, editSysContacts);
        context.sendBroadcast(intent);
    }

    /**
     * 清空与用户相关的数据。
     */
    public void clearData() {
        // Leaves contactsMap and tagToPhonesMap null; needsReload treats a null map as needing a
        // reload, and the add paths reload it from the database. searchableContacts is cleared in
        // place rather than replaced, so a list already handed out by getSortedContacts empties
        // too.
        contactsMap = null;
        tagToPhonesMap = null;
        downloadedContacts = null;
        if (searchableContacts != null) {
            searchableContacts.clear();
        }
        isFetching = false;
        isDownloading = false;
        isServerEmpty = false;
        // The unread set in memory and the stored copy are both reset here.
        synchronized (lock) {
            unreadNewAddedIds = null;
        }
        AppPreferences.getInstance().getBasePrefs().edit().putString("unread_new_added_focus", "").apply();

        UploadSysContacts.getInstance().setNewContacts(null, null); // 清空新增系统联系人
    }

    /**
     * 发送请求权限失败广播
     */
    public void sendPermissionFailBroadcast(Context context) {
        Intent intent = new YMTIntent();
        intent.setAction(PERMISSION_FAIL_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * 切换账号广播
     */
    public void sendChangeAccountBroadcast(Context context, ArrayList<SysContacts> addSysContacts, ArrayList<SysContacts> editSysContacts) {
        Intent intent = new YMTIntent();
        intent.setAction(CHANGE_ACCOUNT_ACTION);
        intent.putExtra(EXTRA_NEW_CONTACTS, addSysContacts);
        intent.putExtra(EXTRA_EDIT_CONTACTS, editSysContacts);
        context.sendBroadcast(intent);
    }

    /**
     * Empties the unread set in memory and in storage; the RECEIVER broadcast goes out only if
     * stored ids existed, so repeated calls stay silent.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void clearUnreadFocus() {

        synchronized (lock) {
            if (unreadNewAddedIds != null) {
                unreadNewAddedIds.clear();
                unreadNewAddedIds = null;
            }
        }

        if (!TextUtils.isEmpty(AppPreferences.getInstance().getBasePrefs().getString("unread_new_added_focus", ""))) {
            AppPreferences.getInstance().getBasePrefs().edit().putString("unread_new_added_focus", "").apply();
            YMTIntent intent = new YMTIntent("com.cyrotec.app.activity.RECEIVER");
            BaseYMTApp.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * 发送显示联系人列表广播
     */
    public void sendShowContactsListBroadcast(Context context, ArrayList<YmtContacts> mapList, String title) {
        // Used by cacheContactsToDb, one second after a merge, to show the contacts that were
        // already in the book.
        Intent intent = new YMTIntent();
        intent.setAction(SHOW_CONTACTS_LIST_ACTION);
        intent.putExtra(EXTRA_CONTACTS, mapList);
        intent.putExtra(EXTRA_TITLE, title);
        context.sendBroadcast(intent);
    }

    /**
     * 发送初始化失败广播
     */
    public void sendInitializeFailBroadcast(Context context) {
        Intent intent = new YMTIntent();
        intent.setAction(INITIALIZE_FAIL_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * 发送初始化状态广播
     */
    public void sendInitializingBroadcast(Context context) {
        Intent intent = new YMTIntent();
        intent.setAction(INITIALIZING_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * 删除联系人
     */
    public void removeContact(final long customerId, final CallBack callBack) {
        // Calls the server first; local data changes only after a successful reply. fetchInPage is
        // given the current page from BaseYMTApp.
        if (customerId == 0) {
            LogUtil.logDevOnly("删除联系人id == null");
            if (callBack != null) {
                callBack.onResult(false);
            }
            return;
        }

        API.fetchInPage(new UserCenterApi.RemoveContactsRequest(customerId, null), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                if (apiResponse == null || apiResponse.isStatusError()) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-delContact") {
                    @Override
                    public void execute() {
                        // The local copies follow the server's delete whether or not a callback was
                        // given; only the result report needs one.
                        //清空本地缓存文件
                        FilePersistenceUtil.writeFile("", cacheFileName);
                        //优先删除本地已存的联系人
                        if (YmtContactDB.getInstance(BaseYMTApp.getAppContext()).deleteContact(String.valueOf(customerId))) {
                            // Only this branch, where the database delete succeeded, clears the
                            // unread mark and sends a data-changed broadcast; in the other branch
                            // the in-memory copies are pruned without a broadcast.
                            updateUnreadIds(false, customerId);//更新本地消息状态
                            saveCacheToSdCard();
                            if (contactsMap != null && contactsMap.size() > 0) {
                                contactsMap.remove(String.valueOf(customerId).hashCode());
                            }

                            if (searchableContacts != null && searchableContacts.size() > 0) {
                                // Removes an element equal, under YmtContacts.equals, to a new
                                // YmtContacts built from the id.
                                searchableContacts.remove(new YmtContacts(customerId));
                            }

                            if (downloadedContacts != null && downloadedContacts.size() > 0) {
                                downloadedContacts.remove(new YmtContacts(customerId));
                            }

                            refreshSortedContacts();//删除缓存之后要重置排序，添加数据的时候，会自动重置排序
                            sendDataChangedBroadcast(BaseYMTApp.getAppContext());
                        } else {
                            saveCacheToSdCard();
                            if (contactsMap != null && contactsMap.size() > 0) {
                                contactsMap.remove(String.valueOf(customerId).hashCode());
                            }

                            if (searchableContacts != null && searchableContacts.size() > 0) {
                                searchableContacts.remove(new YmtContacts(customerId));
                            }

                            if (downloadedContacts != null && downloadedContacts.size() > 0) {
                                downloadedContacts.remove(new YmtContacts(customerId));
                            }

                            refreshSortedContacts();//删除缓存之后要重置排序，添加数据的时候，会自动重置排序
                        }

                        if (callBack != null) {
                            callBack.onResult(true);
                        }
                    }
                });
            }

            @Override
            public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                super.failedResponse(statusCode, errorCode, headers);
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());


    }

    public void sendDataChangedBroadcast(Context context) {
        sendDataChanged(context, 0);
    }

    /**
     * rate_num travels as the "type" extra; sendDataChangedBroadcast always sends 0.
     */
    public void sendDataChanged(Context context, int rate_num) {
        Intent intent = new YMTIntent();
        intent.setAction(DATA_CHANGED_ACTION);
        intent.putExtra("type", rate_num);
        context.sendBroadcast(intent);
    }

    /**
     * 删除分组
     */
    public void deleteContactsByTag(final List<YmtContacts> datas, final String tagName, final CallBack callBack) {
        // Empty input or an empty tag reports success without a request. The progress dialog is
        // dismissed here only on failure; on success deleteContacts dismisses it after the local
        // delete, which starts before the callback reports true. Ids go as decimal strings, the
        // form deleteContacts hashes into map keys.
        if (datas == null || datas.size() <= 0 || TextUtils.isEmpty(tagName)) {
            if (callBack != null) {
                callBack.onResult(true);
            }
            return;
        }

        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity(), "删除中，请稍候 ...");
        }

        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            YmtContacts item = datas.get(i);
            if (item == null || item.customer_id == 0) {
                continue;
            }

            ids.add("" + item.customer_id);
        }

        API.fetchWithCallback(new UserCenterApi.EditTagRequest(4, tagName, "", ids), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                if (apiResponse == null || apiResponse.isStatusError()) {
                    DialogHelper.dismissProgressDialog();
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                setDelMobileFlag(1); //标记手机通讯录已删除
                deleteContactsAsync(ids);
                if (callBack != null) {
                    callBack.onResult(true);
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                super.failedResponse(statusCode, errorCode, headers);

                DialogHelper.dismissProgressDialog();
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        }, "");
    }

    /**
     * 获取联系人
     */
    public YmtContacts getContact(long customerId) {
        // Reads the database directly, not contactsMap. Absent and status-2 contacts both come
        // back as a new YmtContacts rather than null, so callers check customer_id instead of
        // testing for null.
        YmtContacts contact = YmtContactDB.getInstance(BaseYMTApp.getAppContext()).getContactByCustomerId(customerId);

        if (contact == null || contact.status == 2) {
            return new YmtContacts();
        }
        return contact;
    }

    /**
     * 获取排序后的联系人
     */
    public
    @Nullable
    ArrayList<YmtContacts> getSortedContacts() {
        // An empty list is rebuilt from the map; a non-empty one is re-sorted in place and
        // returned as the same object, so callers share it with search and mergeStatusChanges.
        if (searchableContacts == null || searchableContacts.size() <= 0) {
            refreshSortedContacts();
        } else {
            sortContacts(searchableContacts);
        }

        return searchableContacts;
    }

    /**
     * 获取呼叫信息
     */
    public
    @Nullable
    CallInfoEntity getCallInfo() {
        if (callInfo == null) {
            loadCallInfoFromPrefs();
        }

        return callInfo;
    }

    /**
     * 获取最近更新时间
     */
    public long getLastUpdateTime() {
        // With no stored time it returns the current time, so a never-synced book reads as just
        // updated here, while shouldRefreshContacts uses 0 for the same case.
        return AppPreferences.getInstance().getBasePrefs().getLong(LAST_UPDATE_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * 拨打联系人电话，系统联系人提示去手机通讯录拨打
     */
    public void callContact(Activity activity, YmtContacts contacts) {
        // call_flag 2 returns silently. A contact without a positive id, or with a sys_id, gets a
        // toast instead of a call. If callInfo is in neither memory nor preferences, the
        // first-page probe is sent to fetch it and this attempt ends without dialing. The dial
        // goes through CallTransferManager.call400 with BaseYMTApp's current activity and the id
        // as text and as a number.
        if (contacts == null || contacts.call_flag == 2) {
            return;
        }

        if (contacts.customer_id <= 0 || !TextUtils.isEmpty(contacts.sys_id)) {
            ToastUtil.show("请前往您的手机通讯录拨打该用户电话");
            return;
        }

        if (callInfo == null) {
            loadCallInfoFromPrefs();
        }

        if (callInfo == null) {
            fetchFirstPageContacts();
            return;
        }

        CallTransferManager.getInstance().call400(BaseYMTApp.getInstance()
                        .getCurrentActivity(), "my_focused_client", contacts.customer_id + "",
                contacts.customer_id);
    }

    public void callContactById(long customerId, SimpleEventCallback<Boolean> callback) {
        // Reports true once a stored contact is found and callContact is invoked, even when
        // callContact returns without dialing, as for a contact with a sys_id.
        if (customerId <= 0 && callback != null) {
            callback.onCallback(false);
            return;
        }

        YmtContacts contact = null;
        try {
            contact = getContact(customerId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
            e.printStackTrace();
        }
        if (contact == null || contact.customer_id <= 0) {
            if (callback != null) {
                callback.onCallback(false);
            }
        } else {
            callContact(BaseYMTApp.getInstance().getCurrentActivity(), contact);
            if (callback != null) {
                callback.onCallback(true);
            }
        }
    }

    /**
     * 转换成一个list
     */
    public
    @Nullable
    List<YmtContacts> toList(SparseArray<YmtContacts> sparseArray) {
        // Keeps the SparseArray's order, which is ascending key order, that is by hash value
        // rather than by id.
        if (sparseArray == null) return null;
        List<YmtContacts> result = new ArrayList<>();
        for (int i = 0; i < sparseArray.size(); i++) {
            result.add(sparseArray.valueAt(i));
        }
        return result;
    }

    /**
     * 重排序列表，可能会耗时比较久，所以尽量不要在主线程中调用
     */
    public void sortContacts(ArrayList<YmtContacts> mapList) throws IllegalArgumentException {
        // Sorts in place by order_id descending: rhs.order_id − lhs.order_id puts 5 before 3,
        // since comparing 5 with 3 gives −2. Null entries go last. The
        // java.util.Arrays.useLegacyMergeSort property is set before sorting, and exceptions from
        // the sort are logged rather than rethrown.
        try {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(mapList, new Comparator<YmtContacts>() {
                @Override
                public int compare(YmtContacts lhs, YmtContacts rhs) {
                    if (lhs == rhs) {
                        return 0;
                    }
                    if (lhs == null) {
                        return 1;
                    }
                    if (rhs == null) {
                        return -1;
                    }

                    return rhs.order_id - lhs.order_id;
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
        }
    }

    /**
     * 更新联系人信息
     */
    public void editContact(final String customerId, final String remarkName, final String phoneNumber, final String tags, final CallBack callBack) {
        // Both customerId and remarkName must be non-empty. A successful reply with a non-null
        // contact is merged through cacheContact on a new thread; a returned contact with id 0 is
        // dropped there yet still reported as success.
        if (TextUtils.isEmpty(customerId) || TextUtils.isEmpty(remarkName)) {
            if (callBack != null) {
                callBack.onResult(false);
            }
            return;
        }

        API.fetchInPage(new UserCenterApi.EditContactRequest(customerId, remarkName, phoneNumber, tags), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                if (apiResponse == null || apiResponse.isStatusError()) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                final UserCenterApi.EditContactResponse editContactResponse = (UserCenterApi.EditContactResponse) apiResponse;
                if (editContactResponse.result == null) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    return;
                }

                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-EditContactName") {
                    @Override
                    public void execute() {
                        cacheContact(editContactResponse.result, false); // 更新联系人
                        if (callBack != null) {
                            callBack.onResult(true);
                        }
                    }
                });
            }

            @Override
            public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                super.failedResponse(statusCode, errorCode, headers);
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 发送关闭窗口广播
     */
    public void sendDismissDialogBroadcast(Context context) {
        Intent intent = new YMTIntent();
        intent.setAction(DISMISS_DIALOG_ACTION);
        context.sendBroadcast(intent);
    }

    public int getUnreadCount() {
        // Loads the set lazily as updateUnreadIds does; an empty stored string returns 0 without
        // creating the set, so it stays null until the next add.
        synchronized (lock) {
            if (unreadNewAddedIds == null) {
                String existIds = AppPreferences.getInstance().getBasePrefs().getString("unread_new_added_focus", "");

                if (TextUtils.isEmpty(existIds)) {
                    return 0;
                } else {
                    unreadNewAddedIds = gson.fromJson(existIds, new com.google.gson.reflect.TypeToken<HashSet<Long>>() {
                    }.getType());
                    return (unreadNewAddedIds == null ? 0 : unreadNewAddedIds.size());
                }
            }

            return unreadNewAddedIds.size();

        }
    }

    @Receive(tag = "com.cyrotec.app.mass.phone_book_ADD_PHONE_BOOK")
    public void onAddPhoneBookReceived(Intent intent) {
        // Expects customer_id as a decimal string; Long.parseLong throws NumberFormatException for
        // a missing or non-numeric value, and then no result is posted. A non-empty "extra"
        // selects the remark path.
        String customerId = intent.getStringExtra("customer_id");
        String extra = intent.getStringExtra("extra");
        String stag = intent.getStringExtra("stag");
        CallBack callBack = result -> postAddPhoneBookResult(result);
        if (!TextUtils.isEmpty(extra)) {//带备注名加联系人
            addContactWithRemark(Long.parseLong(customerId), extra, stag, callBack);
        } else {//直接加通讯录
            addContact(Long.parseLong(customerId), stag, callBack);
        }
    }

    @Receive(tag = BATCH_ADD_PHONE_BOOK_ACTION)
    public void onBatchAddPhoneBookReceived(Intent intent) {
        // customer_ids is a JSON array of numbers; parse failures are logged and no result event
        // is posted. A null parse result is passed on to batchAddContacts, which reports false.
        Gson gson = new Gson();
        try {
            List<Long> customerIds = gson.fromJson(intent.getStringExtra("customer_ids"), new com.google.gson.reflect.TypeToken<ArrayList<Long>>() {
            }.getType());
            String extra = intent.getStringExtra("extra");
            String stag = intent.getStringExtra("stag");
            CallBack callBack = result -> postBatchAddPhoneBookResult(result);
            batchAddContacts(customerIds, extra, stag, callBack);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/controller/MyPhoneBookController");
            e.printStackTrace();
        }
    }

    /**
     * 将状态分成每页从服务器去更正状态
     */
    public void updateContactStatusPage(int pageIndex, CallBack callBack) {
        // Refreshes statuses for one page of the sorted list: page p covers indices (p − 1) × 20
        // through p × 20 − 1. Example with 35 contacts: page 2 sends ids 20 to 34; page 3 starts
        // at 40 ≥ 35 and returns before any request without calling the callback. The merge edits
        // the shared sorted list on a new thread.
        final List<YmtContacts> contacts = getSortedContacts();
        if (contacts != null && (pageIndex - 1) * PAGE_SIZE >= contacts.size()) {
            return;
        }

        LogUtil.logDevOnly("开始更新联系人状态");

        if (contacts != null && contacts.size() > 0) {
            final List<Long> ids = new ArrayList<>();

            for (int i = (pageIndex - 1) * PAGE_SIZE; i < contacts.size() && i < pageIndex * PAGE_SIZE; i++) {
                if (contacts.get(i) != null && contacts.get(i).customer_id > 0) {
                    ids.add(contacts.get(i).customer_id);
                }
            }

            if (ids.size() <= 0) {
                if (callBack != null) {
                    callBack.onResult(false);
                }
                return;
            }

            API.fetchWithCallback(new UserCenterApi.UpdateYmtContactRequest(ids), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                    if (apiResponse == null || apiResponse.isStatusError()) {
                        if (callBack != null) {
                            callBack.onResult(false);
                        }
                        return;
                    }

                    UserCenterApi.UpdateYmtContactResponse response = (UserCenterApi.UpdateYmtContactResponse) apiResponse;
                    if (response.result == null || response.result.size() <= 0) {
                        if (callBack != null) {
                            callBack.onResult(false);
                        }
                        return;
                    }
                    YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-saveChangeStatus") {
                        @Override
                        public void execute() {
                            mergeStatusChanges(response.result, contacts, callBack);
                        }
                    });
                }

                @Override
                public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                }
            }, "");

        } else {
            LogUtil.logDevOnly("开始更新联系人状态 -- size <=0");
            if (callBack != null) {
                callBack.onResult(false);
            }
        }
    }

    /**
     * Single result callback for the asynchronous operations; it is called on whichever thread
     * finishes the work, often a worker thread.
     */
    public interface CallBack {
        void onResult(boolean result);
    }


    /**
     * RxEvents handler; the outcome of callContactById is posted back as a Boolean event.
     */
    @Receive(tag = "com.cyrotec.app.mass.phone_book_CALL_PHONE")
    protected void onCallPhoneReceived(Long customerId) {
        callContactById(customerId, new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_CALL_PHONE_RESULT", result);
            }
        });
    }

    /**
     * Same flow as updateContactStatusPage but for the caller's whole list; the merge edits that
     * list and then caches it in full.
     */
    public void updateContactStatus(List<YmtContacts> contacts, CallBack callBack) {
        LogUtil.logDevOnly("开始更新联系人状态");
        if (contacts != null && contacts.size() > 0) {
            final List<Long> ids = new ArrayList<>();

            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i) != null && contacts.get(i).customer_id > 0) {
                    ids.add(contacts.get(i).customer_id);
                }
            }

            if (ids.size() <= 0) {
                if (callBack != null) {
                    callBack.onResult(false);
                }
                return;
            }

            API.fetchWithCallback(new UserCenterApi.UpdateYmtContactRequest(ids), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
                    if (apiResponse == null || apiResponse.isStatusError()) {
                        if (callBack != null) {
                            callBack.onResult(false);
                        }
                        return;
                    }

                    UserCenterApi.UpdateYmtContactResponse response = (UserCenterApi.UpdateYmtContactResponse) apiResponse;
                    if (response.result == null || response.result.size() <= 0) {
                        if (callBack != null) {
                            callBack.onResult(false);
                        }
                        return;
                    }
                    YMTExecutors.getNewThreadExecutor().execute(new YmtTask("MyPhoneBookController-saveChangeStatus") {
                        @Override
                        public void execute() {
                            mergeStatusChanges(response.result, contacts, callBack);
                        }
                    });
                }

                @Override
                public void failedResponse(int statusCode, String errorCode, Header[] headers) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                }
            }, "");

        } else {
            LogUtil.logDevOnly("开始更新联系人状态 -- size <=0");
            if (callBack != null) {
                callBack.onResult(false);
            }
        }
    }

    /**
     * The null item is emitted so getCustomerId, and with it the database read, runs on the io
     * scheduler; the result is posted from the main thread.
     */
    @Receive(tag = "com.cyrotec.app.mass.phone_book_CHECK_IN_PHONE_BOOK")
    protected void onCheckInPhoneBookReceived(Long customerId) {
        Observable.just(null)
                .map(o -> getCustomerId(customerId, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        id -> postCheckInPhoneBookResult(id)
                );
    }

    /**
     * RxEvents handler; the outcome of checkInSysContacts is posted back as a Boolean event.
     */
    @Receive(tag = "com.cyrotec.app.mass.phone_book_CHECK_IN_SYS_CONSTANT")
    protected void onCheckInSysConstantReceived(Long customerId) {
        checkInSysContacts(customerId, new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_CHECK_IN_SYS_CONSTANT_RESULT", result);
            }
        });
    }

    /**
     * RxEvents handler; removeContact's outcome is posted back as a Boolean event.
     */
    @Receive(tag = "com.cyrotec.app.mass.phone_book_REMOVE_PHONE_BOOK")
    protected void onRemovePhoneBookReceived(Long customerId) {
        removeContact(customerId, new CallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                RxEvents.getInstance().post("com.cyrotec.app.mass.ACTION_REMOVE_PHONE_BOOK_RESULT", isSuccess);
            }
        });
    }

    /**
     * Orders contacts by the first character of toString(): empty text goes last, text starting
     * above 'z' comes before text starting at or below it, and otherwise quanpin is compared with
     * a Collator for Locale.CHINA. Example: "中" against "Tom": '中' is above 122 and 'T' is 84, so
     * "中" sorts first.
     */
    private static class ContactsComparator implements Comparator<YmtContacts> {
        private Comparator collator = Collator.getInstance(java.util.Locale.CHINA);

        /**
         * 判断一个字符是否不大于 'z'
         */
        private boolean isAsciiChar(char c) {
            // 122 is 'z', so every ASCII letter, digit and sign below '{' counts: 'Z' (90) passes,
            // '{' (123) does not.
            if (c <= 122) {
                return true;
            }
            return false;
        }

        @Override
        public int compare(YmtContacts lhs, YmtContacts rhs) {
            if (lhs == rhs) {
                return 0;
            }
            String lhsText = lhs.toString();
            String rhsText = rhs.toString();

            // Reached only when one side is empty: the empty side goes last, and two empty texts
            // compare equal.
            if (TextUtils.isEmpty(lhsText) || TextUtils.isEmpty(rhsText))
                if (TextUtils.isEmpty(lhsText)) {
                    return 1;
                } else if (TextUtils.isEmpty(rhsText)) {
                    return -1;
                } else
                    return 0;

            char char1 = lhsText.charAt(0);
            char char2 = rhsText.charAt(0);

            if (isAsciiChar(char1) && !isAsciiChar(char2)) {
                return 1;
            } else if (!isAsciiChar(char1) && isAsciiChar(char2)) {
                return -1;
            } else {
                return this.collator.compare(lhs.quanpin, rhs.quanpin);
            }
        }
    }
}
