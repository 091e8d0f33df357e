/*
 * Turns the outcome of a video publish screen into a server publish call: dispatchPublishResult
 * reads the Intent's "business" extra and hands off to one of three handlers. Each handler checks
 * connectivity, builds a single VideoPicUploadEntity from Intent extras and a tags JSON, and runs
 * a synchronous API request on a new-thread executor while blocking on Future.get(). The market
 * branch then does several follow-ups: a bottom popup, delayed sticky RxEvents, a weex update
 * event, an optional chat message, an optional hangqing form and an optional push step. Handlers
 * report back by mutating the caller's YmtResult: status -1 when offline or failed, data as an
 * Intent with template_id or share info. Shared state is the static popup and the activity it was
 * built for, plus MMKV keys such as "today_busniess_cid" that link a publish to the later push
 * step.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.svideosdk.common.struct.project.ProjectUtil;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.common.struct.project.Timeline;
import com.aliyun.svideosdk.common.struct.project.VideoTrack;
import com.aliyun.svideosdk.common.struct.project.VideoTrackClip;
import com.aliyun.svideosdk.common.struct.project.json.ProjectJSONSupportImpl;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.entity.MarketVideoMeta;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.api.HangqingApi;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.TagEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.ui.popup.BottomNotifyPopUpBuild;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 集中处理各类视频发布分支的请求、推送与埋点逻辑
 */
public class PublishManager {
    /**
     * Registers the instance with RxEvents; every other member is static, so an instance matters
     * only for that registration.
     */
    public PublishManager() {
        RxEvents.getInstance().binding(this);
    }

    /**
     * One popup is shared by all market publishes; handleMarketPublish rebuilds it whenever
     * popUpActivity no longer points at the current activity.
     */
    protected static BottomNotifyPopUpBuild bottomNotifyPopUp;

    /**
     * Held weakly so that remembering which activity owns the popup does not by itself keep that
     * activity alive after it is destroyed.
     */
    private static WeakReference<Activity> popUpActivity;

    /**
     * Keeps the first element seen for each distinct value of the field found by
     * getFieldValueBySuffix, preserving input order. With names ["a","b","a"] the result holds the
     * first "a" and "b". Elements with no matching field all yield "" and collapse to one. Values
     * are compared through HashSet, so they rely on equals/hashCode, and a null list or null
     * element throws.
     */
    public static <T> List<T> distinctByFieldSuffix(String fieldName, List<T> list) {
        List<T> result = new ArrayList<>();
        Set<Object> set = new HashSet<>();
        for (T t : list) {
            Object filedValue = getFieldValueBySuffix(t, fieldName);

            // First occurrence wins, which is why callers that want a new entry to survive put it
            // at the front of the list before deduplicating.
            if (!set.contains(filedValue)) {
                set.add(filedValue);
                result.add(t);
            }
        }

        return result;
    }

    /**
     * The map comes from handleMarketPublish: "id" is the new dynamic id, "video_img" holds the
     * video URL and "pre_url" the thumbnail. The casts need a boxed Integer for duration and a
     * Long for id; a missing key or other type throws and is only logged.
     */
    private static void sendTodayTradeChanceMessage(String title, List<Long> customerIds, HashMap<String, Object> map) {
        try {
            String pre_url = (String) map.get("pre_url");
            String video_img = (String) map.get("video_img");
            int duration = (int) map.get("duration");
            long id = (long) map.get("id");
            UserInfoApi.todayTradeChanceSendMessageRequest todayTradeChanceSendMessageRequest = new UserInfoApi.todayTradeChanceSendMessageRequest(title,
                    customerIds, pre_url, video_img, duration, id);
            // The request runs on a fresh executor thread, but get() makes this method wait for
            // it, so the caller stays blocked for the whole network round trip.
            Future<UserInfoApi.todayTradeChanceSendMessageResponse> submit = YMTExecutors.getNewThreadExecutor().submit(() -> requestTodayTradeChanceMessage(todayTradeChanceSendMessageRequest));
            UserInfoApi.todayTradeChanceSendMessageResponse response = submit.get();
            // Clearing "today_busniess_cid" only after a non-error response means a failed send
            // leaves the ids stored, and the next successful market publish tries again.
            if (response != null && !response.isStatusError()) {
                MMKV.defaultMMKV().remove("today_busniess_cid");
            }
        } catch (Exception e) {

            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
            e.printStackTrace();
        }

    }

    /**
     * Two blocking steps in sequence. First it fetches the message text for the new dynamic id; a
     * null or error response ends here quietly. Then it forwards that text, with the customer ids
     * parsed from the stored string, to sendTodayTradeChanceMessage.
     */
    private static void processPushMessage(final HashMap<String, Object> map, String result) {
        try {
            long cid = (long) map.get("id");
            final UserInfoApi.findPushMessageRequest request = new UserInfoApi.findPushMessageRequest(
                    cid);
            Future<UserInfoApi.findPushMessageResponse> submit = YMTExecutors.getNewThreadExecutor().submit(() -> requestFindPushMessage(request));
            UserInfoApi.findPushMessageResponse findPushMessageResponse = submit.get();
            if (findPushMessageResponse == null || findPushMessageResponse.isStatusError()) {
                return;
            }
            String message = findPushMessageResponse.result.message;
            // result is the raw MMKV value and must be a JSON number array; for example
            // "[101,102]" becomes [101L, 102L].
            List<Long> ids = JsonHelper.parseList(result, Long[].class);
            sendTodayTradeChanceMessage(message, ids, map);
        } catch (Exception e) {

            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
            e.printStackTrace();
        }
    }

    /**
     * Hashes the UTF-8 bytes of src and writes each byte as two lowercase hex digits, so the
     * output is always 32 characters. %02x on a Byte formats negatives as their unsigned value,
     * e.g. -1 becomes "ff". A null src throws.
     */
    public static String md5Hex(String src) throws Exception {
        final MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] bs = md5.digest(src.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bs) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Looks only at fields declared on the runtime class, not superclasses, and returns the first
     * whose name ends with fieldName. Because it is a suffix match, "name" also matches a field
     * like "nickname". Which field comes first depends on getDeclaredFields order, which the
     * platform does not specify. Returns "" when nothing matches, which callers cannot tell apart
     * from a field holding "".
     */
    public static Object getFieldValueBySuffix(Object o, String fieldName) {
        Field[] fields = o.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Called on every field visited, not only the matching one, so that field.get can read
            // private fields.
            field.setAccessible(true);
            try {

                if (field.getName().endsWith(fieldName)) {
                    return field.get(o);
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {

                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * These request helpers all run synchronously against the current page and are called only
     * from executor lambdas. Any exception they throw reaches the handler as an ExecutionException
     * from Future.get().
     */
    private static UserInfoApi.findPushMessageResponse requestFindPushMessage(UserInfoApi.findPushMessageRequest request) throws Exception {
        return API.fetchSynchronizedInPage(request, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Run through getMainHandler().post by the market branch, so the toast is shown on the main
     * thread whichever thread called the handler.
     */
    private static void showNoNetworkToastMarketPublish() {
        ToastUtil.showInCenter("当前无网络请检查相关设置");
    }

    /**
     * Used by handleMarketPublish with the full publishMarketDynamicRequest built from the tags.
     */
    private static UserInfoApi.publishMarketDynamicResponse requestMarketPublish(UserInfoApi.publishMarketDynamicRequest request) throws Exception {
        return API.fetchSynchronizedInPage(request, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Returns null only so that it fits Observable.fromCallable; the work is the DB update of the
     * message's meta by its id.
     */
    private static Object updateMessageMeta(String meta, YmtMessage ymtMessage) throws Exception {
        YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(meta, ymtMessage.getMsgId());
        return null;
    }

    /**
     * Posted to the main handler by handleCustomerQuestionsPublish when no network is detected.
     */
    private static void showNoNetworkToastCustomerQa() {
        ToastUtil.showInCenter("当前无网络请检查相关设置");
    }

    /**
     * Sends the same request type as the market branch, but built with the short constructor in
     * handleCustomerQuestionsPublish.
     */
    private static UserInfoApi.publishMarketDynamicResponse requestCustomerPublish(UserInfoApi.publishMarketDynamicRequest request) throws Exception {
        return API.fetchSynchronizedInPage(request, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Posted to the main handler by handleNewAgriculturePublish when no network is detected.
     */
    private static void showNoNetworkToastNewAgriculture() {
        ToastUtil.showInCenter("当前无网络请检查相关设置");
    }

    /**
     * Used only by handleNewAgriculturePublish; the response id becomes share_id when sharing is
     * requested.
     */
    private static UserInfoApi.UserPublishDynamicResponse requestUserPublishDynamic(UserInfoApi.UserPublishDynamicRequest request) throws Exception {
        return API.fetchSynchronizedInPage(request, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Called from sendTodayTradeChanceMessage on the executor thread.
     */
    private static UserInfoApi.todayTradeChanceSendMessageResponse requestTodayTradeChanceMessage(UserInfoApi.todayTradeChanceSendMessageRequest request) throws Exception {
        return API.fetchSynchronizedInPage(request, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * 按 business 分发到各发布分支
     */
    public static void dispatchPublishResult(Intent intent, YmtResult result) {

        // A missing, empty or unrecognised business returns without touching result, so the
        // caller's status and data stay as they were.
        String business = intent.getStringExtra("business");
        if (TextUtils.isEmpty(business)) {
            return;
        }
        if ("new_agriculture".equals(business)) {
            handleNewAgriculturePublish(intent, result);
        } else if ("market_publish".equals(business)) {
            handleMarketPublish(intent, result);
        } else if ("customer_questions_answers".equals(business)) {
            handleCustomerQuestionsPublish(intent, result);

        }
    }

    /**
     * 提交行情表单
     */
    private static void sendHangqingForm(final String business, final String hangqing_form, long dynamic_id) {

        // Chooses the request class from business: "chandi_form_publish" parses as the chandi form
        // and anything else as the shichang form. moment_id then ties the form to the dynamic just
        // created. The call does not wait for a reply, the callback does nothing, and any
        // exception propagates to the try in handleMarketPublish that wraps this call.
        HangqingApi.PublishHangqingBaseRequest path = null;

        if ("chandi_form_publish".equals(business)) {
            path = JsonHelper.fromJson2(hangqing_form,
                    HangqingApi.PublishChandiHangqingRequest.class);

        } else {
            path = JsonHelper.fromJson2(hangqing_form,
                    HangqingApi.PublishShiChangHangqingRequest.class);
        }

        path.moment_id = dynamic_id;
        API.fetchInPage(path, new APICallback<IAPIResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
            }

        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    private static void handleMarketPublish(Intent data, YmtResult result) {
        // A network type of 0 is treated as offline. The method returns before result.data is set,
        // so the caller sees status -1 and no data.
        if (NetUtil.getNetworkType(BaseYMTApp.getInstance().getCurrentActivity()) == 0) {
            result.status = -1;
            BaseYMTApp.getInstance().getMainHandler().post(() -> showNoNetworkToastMarketPublish());
            return;
        }
        String content = data.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        }
        String location = data.getStringExtra("location");
        String musicPath = data.getStringExtra("musicPath");
        String videoUrl = data.getStringExtra("video_url");
        String videoPath = data.getStringExtra("videoin");
        String videoImg = data.getStringExtra("video_thumb");
        String localPath = data.getStringExtra("video_from");
        int video_width = data.getIntExtra("video_width", 0);
        int video_height = data.getIntExtra("video_height", 0);
        int duration = data.getIntExtra("duration", 0);
        String bitrate = data.getStringExtra("bitrate");
        int identity_id = data.getIntExtra("identity_id", 0);
        String source = data.getStringExtra("source");
        String tagType = data.getStringExtra("tagType");
        String info = data.getStringExtra("tags");
        // A bad tags JSON is logged and leaves tagEntity null. No publish request is sent then,
        // but result.data is still set below.
        TagEntity tagEntity = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                tagEntity = JsonHelper.fromJson2(info, TagEntity.class);
            } catch (Exception e) {

                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                e.printStackTrace();
            }
        }
        LogUtil.logDevOnly(info + "--topName");
        List<VideoPicUploadEntity> datas = new ArrayList<VideoPicUploadEntity>();
        VideoPicUploadEntity upload = new VideoPicUploadEntity();
        upload.setV_url(videoUrl);
        upload.setPre_url(videoImg);
        upload.setFile_type(1);
        upload.setWidth(video_width);
        upload.setHeight(video_height);
        upload.setFileId(tagType);
        // Resolution from the tags wins; otherwise it is built from the extras, e.g. width 720 and
        // height 1280 give "720x1280", and missing extras give "0x0".
        if (tagEntity != null && !TextUtils.isEmpty(tagEntity.resolution)) {
            upload.setResolution(tagEntity.resolution);
        } else {
            upload.setResolution(video_width + "x" + video_height);
        }

        // Bitrate priority: the tags' bitrate, then the "bitrate" extra, then "".
        if (tagEntity != null && !TextUtils.isEmpty(tagEntity.bitrate)) {
            upload.setBitrate(tagEntity.bitrate);
        } else if (!TextUtils.isEmpty(bitrate)) {
            upload.setBitrate(bitrate);
        } else {
            upload.setBitrate("");
        }
        upload.setDuration(duration);
        upload.setVideo_from(TextUtils.isEmpty(localPath) ? "" : localPath);

        if (!TextUtils.isEmpty(musicPath)) {
            // The literal text "null" is handled like an absent music path and sends an empty
            // bgm_url.
            if ("null".equals(musicPath)) {
                upload.setBgm_url("");
            } else {
                upload.setBgm_url(musicPath);
            }

        } else {
            upload.setBgm_url("");
        }

        // originals holds MD5 hashes of user id plus source path. There are three cases. With no
        // path it is an empty list. A ".json" path is read as an editor project, and each clip
        // source in each video track is hashed. Any other path is hashed once as a single file.
        if (TextUtils.isEmpty(videoPath)) {
            upload.setOriginals(new ArrayList<String>(0));
        } else if (videoPath.endsWith(".json")) {
            ProjectJSONSupportImpl jsonSupport = new ProjectJSONSupportImpl();
            Timeline mTimeline = ProjectUtil.readProject(new File(videoPath), jsonSupport).mTimeline;

            ArrayList<String> originals = new ArrayList<String>();
            // When the project has no timeline, setOriginals is never called, so originals stays
            // at the entity's default.
            if (mTimeline != null) {
                List<VideoTrack> tracks = mTimeline.getVideoTracks();
                if (tracks != null && !tracks.isEmpty()) {
                    for (VideoTrack videoTrack : tracks) {
                        List<VideoTrackClip> trackClips = videoTrack
                                .getVideoTrackClips();
                        if (trackClips != null && !trackClips.isEmpty()) {
                            for (VideoTrackClip track : trackClips) {
                                Source source1 = track.getSource();
                                if (source1 != null) {
                                    String sourcePath = source1.getPath();
                                    String userId = BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
                                    // A hashing failure drops only that clip's entry; the other
                                    // clips are still added.
                                    try {
                                        String md5 = PublishManager.md5Hex(userId + sourcePath);
                                        originals.add(md5);
                                    } catch (Exception e) {

                                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }
                }
                upload.setOriginals(originals);
            }
        } else {
            ArrayList<String> originals = new ArrayList<String>();
            String userId = BaseYMTApp.getInstance().getUserInfoProvider().getUserId();
            try {
                String md5 = PublishManager.md5Hex(userId + videoPath);
                originals.add(md5);
            } catch (Exception e) {

                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                e.printStackTrace();
            }
            upload.setOriginals(originals);
        }
        datas.add(upload);
        TagEntity finalTagEntity = tagEntity;
        if (tagEntity != null) {
            String description = null;
            // A template name is prefixed as a hashtag: template_name "Apples" and content "fresh"
            // give "#Apples#fresh".
            if (tagEntity.template_name != null && !TextUtils.isEmpty(finalTagEntity.template_name)) {
                description = "#" + finalTagEntity.template_name + "#" + content;
            } else {
                description = content;
            }
            // Several arguments are derived rather than passed through. The cover save status
            // becomes 1 or 0. A non-empty cover_word becomes 1, otherwise 0. A missing dataSource
            // becomes "".
            final UserInfoApi.publishMarketDynamicRequest requestMarket = new UserInfoApi.publishMarketDynamicRequest(description, location, datas, "hangqing", tagEntity.location_id, tagEntity.category_id, tagEntity.customer_id, tagEntity.template_id, tagEntity.oral, tagEntity.price, tagEntity.to_location_id, tagEntity.adcode, tagEntity.supply_id, tagEntity.price_unit, tagEntity.unit_name, MediaCoverUtil.getSaveStatus() ? 1 : 0, tagEntity.sku_id, tagEntity.sku_name, TextUtils.isEmpty(tagEntity.cover_word) ? 0 : 1, identity_id, tagEntity.market_id, tagEntity.market_name, tagEntity.product_list, tagEntity.has_cover_optimized, tagEntity.ai_analyze_content, tagEntity.actParam, TextUtils.isEmpty(tagEntity.dataSource) ? "" : tagEntity.dataSource, tagEntity.has_selected, tagEntity.analyze_result, tagEntity.object_id, tagEntity.businessInformedFree, tagEntity.new_user);
            Future<UserInfoApi.publishMarketDynamicResponse> submit = YMTExecutors.getNewThreadExecutor().submit(() -> requestMarketPublish(requestMarket));

            try {
                // Blocks until the publish call finishes. A null or error response skips every
                // follow-up step, but result.data is still set below.
                final UserInfoApi.publishMarketDynamicResponse results = submit.get();
                if (results != null) {
                    boolean isStatusNormal = !results.isStatusError();
                    if (isStatusNormal) {
                        // isWeexJump ends up true only when the current activity is a
                        // WXPageActivity on one of the three guide pages and the tags'
                        // completion_action is "jumpPage".
                        boolean isWeexJump = false;
                        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof WXPageActivity) {
                            if ("guide_business_today"
                                    .equals(((WXPageActivity) BaseYMTApp.getInstance().getCurrentActivity()).getWeexPageName())
                                    || "video_publish_guide_red_packet".equals(((WXPageActivity) BaseYMTApp.getInstance().getCurrentActivity()).getWeexPageName())
                                    || "video_publish_guide_phs".equals(((WXPageActivity) BaseYMTApp.getInstance().getCurrentActivity()).getWeexPageName())) {
                                isWeexJump = true;

                            }
                        }
                        if (isWeexJump && "jumpPage".equals(finalTagEntity.completion_action)) {
                            isWeexJump = true;
                        } else {
                            isWeexJump = false;
                        }

                        // The popup appears only when all four hold: a positive template_id, a
                        // source other than "今日商家", a completion_action other than "banPopup", and
                        // no weex jump.
                        if ((finalTagEntity.template_id > 0)
                                && !"今日商家".equals(source)
                                && !"banPopup".equals(finalTagEntity.completion_action)
                                && !isWeexJump
                        ) {

                            // Created again whenever the current activity has changed, and
                            // otherwise reused on later publishes.
                            Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
                            if (bottomNotifyPopUp == null || popUpActivity == null || popUpActivity.get() != currentActivity) {
                                bottomNotifyPopUp = new BottomNotifyPopUpBuild(currentActivity);
                                popUpActivity = new WeakReference<>(currentActivity);
                            }
                            // Uses the dynamic id from the server, the category from the tags, and
                            // the thumbnail URL.
                            bottomNotifyPopUp.show(results.id, tagEntity.category_id, videoImg);
                        }
                        // Runs 500 ms later on the main thread. It clears any cached cover lists,
                        // sticky-posts the new id as a string on two channels, and sets MMKV
                        // "publish_success" to 1. Sticky posting lets subscribers that register
                        // after this point still receive the id.
                        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                            // The NetworkBench fields and the pre/suf calls bracket run() for that
                            // monitoring agent; they do not change what the task does.
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (MediaCoverUtil.getVideoCoverSmallList() != null && MediaCoverUtil.getVideoCoverSmallList().size() > 0) {
                                    MediaCoverUtil.clearAllCoverList();
                                }
                                RxEvents.getInstance().postSticky("notify_publish_status", results.id + "");
                                RxEvents.getInstance().postSticky("notify_publish_success", results.id + "");
                                MMKV.defaultMMKV().putInt("publish_success", 1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 500);
                        // This map feeds both the "notify_weex_video_update" event and, later,
                        // processPushMessage, which reads the same four keys with fixed casts.
                        final HashMap<String, Object> map = new HashMap<>();
                        map.put("id", results.id);
                        map.put("video_img", videoUrl);
                        map.put("pre_url", videoImg);
                        map.put("duration", duration);
                        RxEvents.getInstance().post("notify_weex_video_update", map);
                        try {
                            // Only publishes that started from the native chat page send a chat
                            // message. The template message comes from the "market_video_chat"
                            // plugin preference and is filled with the video meta, status 1 and
                            // the current time.
                            if (finalTagEntity.source != null && finalTagEntity.source.startsWith("ymtpage://com.cyrotec.app.mass/native_chat")) {
                                MarketVideoMeta meta = new MarketVideoMeta();
                                meta.content = finalTagEntity.template_name;
                                meta.duration = String.valueOf(duration);
                                meta.preview_url_uploaded = videoImg;
                                meta.preview_url_recorded = videoImg;
                                meta.video_url = videoUrl;
                                // The link opens the new dynamic in ground_videos; the stag query
                                // value is kept exactly as written.
                                meta.target_url = "ymtpage://com.cyrotec.app.mass/ground_videos?dynamic_id=" + results.id + "&source=short_videos_mine&stag=%7b%22st_channel%22%3a+%22%5cu804a%5cu5929%5cu89c6%5cu9891%22%2c+%22lastlogid%22%3a+%22%22%2c+%22st_pos%22%3a+1%7d";
                                YmtMessage ymtMessage = JsonHelper.fromJson2(YmtPluginPrefrences.getInstance().getString("market_video_chat"), YmtMessage.class);
                                String meta1 = JsonHelper.toJson3(meta);
                                ymtMessage.setMeta(meta1);
                                ymtMessage.setStatus(1);
                                ymtMessage.setAction_time(System.currentTimeMillis());
                                // The DB update runs on the io scheduler and nothing waits for it,
                                // so it can finish before or after the network send that follows.
                                Observable.fromCallable(() -> updateMessageMeta(meta1, ymtMessage)).subscribeOn(Schedulers.io()).subscribe();
                                YmtChatCoreManager.getInstance().getMessageHandle().sentMsgOnNet(ymtMessage, "market_video", "0", new SendMessageCallBack() {
                                    @Override
                                    public void onMessageSendError(YmtMessage message) {
                                        super.onMessageSendError(message);
                                    }

                                    @Override
                                    public void onMessageSendSuccess(YmtMessage ymtMessage) {
                                        // A successful send is re-broadcast on "chat_notify_data"
                                        // before the base callback runs.
                                        RxEvents.getInstance().post("chat_notify_data", ymtMessage);
                                        super.onMessageSendSuccess(ymtMessage);
                                    }
                                });
                            }


                        } catch (Exception e) {

                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                            e.printStackTrace();
                        }

                        // This sits in its own try so that a failure in the chat step cannot skip
                        // the form submission, the stat event, the push step or the header
                        // refresh.
                        try {
                            if ("chandi_form_publish".equals(finalTagEntity.business) || "shichang_form_publish".equals(finalTagEntity.business)) {
                                sendHangqingForm(finalTagEntity.business, finalTagEntity.hangqing_form, results.id);
                            }
                            StatServiceUtil.trackEventWithValidation("新视频预发布页", "function", "视频发布成功");
                            // A non-empty stored id list triggers processPushMessage. That blocks
                            // this thread for up to two more requests, and on success the key is
                            // removed.
                            String result1 = MMKV.defaultMMKV().getString("today_busniess_cid", "");
                            if (!TextUtils.isEmpty(result1)) {
                                processPushMessage(map, result1);
                            }

                            // Only first-time publishers, marked by new_user == 1, trigger the
                            // main header refresh.
                            if (finalTagEntity.new_user == 1) {
                                RxEvents.getInstance().post("new_publish_refresh_main_header", new Object());
                            }
                        } catch (Exception e) {

                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {

                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                e.printStackTrace();
            }
        }
        // result.data is always replaced, and it carries template_id only when the tags parsed.
        // status is never set on this path, so it keeps whatever value the caller gave it.
        Intent retData = new Intent();
        if (finalTagEntity != null) {
            retData.putExtra("template_id", finalTagEntity.template_id);
        }
        result.data = retData;
    }

    /**
     * 处理 customer_questions_answers 业务的视频发布
     */
    private static void handleCustomerQuestionsPublish(Intent data, YmtResult result) {
        if (NetUtil.getNetworkType(BaseYMTApp.getInstance().getCurrentActivity()) == 0) {
            result.status = -1;
            BaseYMTApp.getInstance().getMainHandler().post(() -> showNoNetworkToastCustomerQa());
            return;
        }
        String videoUrl = data.getStringExtra("video_url");
        String videoImg = data.getStringExtra("video_thumb");
        String localPath = data.getStringExtra("video_from");
        int video_width = data.getIntExtra("video_width", 0);
        int video_height = data.getIntExtra("video_height", 0);
        int duration = data.getIntExtra("duration", 0);
        String source = data.getStringExtra("source");
        String info = data.getStringExtra("tags");
        TagEntity tagEntity = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                tagEntity = JsonHelper.fromJson2(info, TagEntity.class);
            } catch (Exception e) {

                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                e.printStackTrace();
            }
        }
        LogUtil.logDevOnly(info + "--topName");
        List<VideoPicUploadEntity> datas = new ArrayList<VideoPicUploadEntity>();
        VideoPicUploadEntity upload = new VideoPicUploadEntity();
        upload.setV_url(videoUrl);
        upload.setPre_url(videoImg);
        upload.setFile_type(1);
        upload.setWidth(video_width);
        upload.setHeight(video_height);
        if (tagEntity != null && !TextUtils.isEmpty(tagEntity.resolution)) {
            upload.setResolution(tagEntity.resolution);
        } else {
            upload.setResolution(video_width + "x" + video_height);
        }

        if (tagEntity != null && !TextUtils.isEmpty(tagEntity.bitrate)) {
            upload.setBitrate(tagEntity.bitrate);
        } else {
            upload.setBitrate("");
        }
        upload.setDuration(duration);
        upload.setVideo_from(TextUtils.isEmpty(localPath) ? "" : localPath);
        upload.setOriginals(new ArrayList<String>(0));
        datas.add(upload);
        TagEntity finalTagEntity3 = tagEntity;
        if (tagEntity != null) {
            // Sent only when the tags parsed; otherwise only the empty return Intent is produced.
            final UserInfoApi.publishMarketDynamicRequest requestMarket = new UserInfoApi.publishMarketDynamicRequest(datas, finalTagEntity3.customer_id, finalTagEntity3.template_id, finalTagEntity3.object_id);
            Future<UserInfoApi.publishMarketDynamicResponse> submit = YMTExecutors.getNewThreadExecutor().submit(() -> requestCustomerPublish(requestMarket));
            try {
                final UserInfoApi.publishMarketDynamicResponse results = submit.get();
                if (results != null) {
                    results.isStatusError();
                }
            } catch (Exception e) {

                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
                e.printStackTrace();
            }
        }
        // Same return shape as the market branch: template_id when the tags parsed, and status
        // left unchanged.
        Intent retData = new Intent();
        if (finalTagEntity3 != null) {
            retData.putExtra("template_id", finalTagEntity3.template_id);
        }
        result.data = retData;

    }

    private static void handleNewAgriculturePublish(Intent data, YmtResult result) {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Logged before the connectivity check, so every confirm is recorded, including ones that
        // then fail as offline.
        StatServiceUtil.trackEventWithParams(
                "stat_media_pick",
                "function",
                "dynamic_public_confirm",
                "source",
                "dynamic_edit"
        );
        if (NetUtil.getNetworkType(activity) == 0) {
            result.status = -1;
            BaseYMTApp.getInstance().getMainHandler().post(() -> showNoNetworkToastNewAgriculture());
            return;
        }

        String info = data.getStringExtra("tags");
        TagSuggestEntity tagSuggestEntity = null;
        if (!TextUtils.isEmpty(info)) {
            // Unlike the other branches, this parse is not inside a try, so anything fromJson2
            // throws goes out through dispatchPublishResult to its caller.
            tagSuggestEntity = JsonHelper.fromJson2(info, TagSuggestEntity.class);
        }
        boolean isShared = data.getBooleanExtra("isShared", false);
        String content = data.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        }
        String location = data.getStringExtra("location");
        String tagType = data.getStringExtra("tagType");
        // Missing coordinates default to 0, and that value is sent as is.
        double lat = data.getDoubleExtra("lat", 0);
        double lng = data.getDoubleExtra("lng", 0);
        String videoUrl = data.getStringExtra("video_url");
        String videoImg = data.getStringExtra("video_thumb");
        String localPath = data.getStringExtra("video_from");
        int video_width = data.getIntExtra("video_width", 0);
        int video_height = data.getIntExtra("video_height", 0);
        List<VideoPicUploadEntity> datas = new ArrayList<>();
        VideoPicUploadEntity upload = new VideoPicUploadEntity();
        upload.setV_url(videoUrl);
        upload.setPre_url(videoImg);
        upload.setFile_type(1);
        upload.setWidth(video_width);
        upload.setHeight(video_height);
        upload.setVideo_from(TextUtils.isEmpty(localPath) ? "" : localPath);

        datas.add(upload);
        // The topic name comes from the tags when they parsed, otherwise "", and the customer id
        // from UserInfoManager.
        final UserInfoApi.UserPublishDynamicRequest partyRequest = new UserInfoApi.UserPublishDynamicRequest(UserInfoManager.getInstance().getCustomerId(), content, location, datas, tagType, lat, lng, tagSuggestEntity != null ? tagSuggestEntity.name : "");
        Future<UserInfoApi.UserPublishDynamicResponse> submit = YMTExecutors.getNewThreadExecutor().submit(() -> requestUserPublishDynamic(partyRequest));

        try {
            // Only ExecutionException and InterruptedException are caught here. Both set status
            // -1; any other exception escapes to the caller.
            UserInfoApi.UserPublishDynamicResponse results = submit.get();
            if (results != null) {
                boolean isStatusNormal = !results.isStatusError();
                if (isStatusNormal) {
                    List<TagSuggestEntity> taglist = new ArrayList<>();
                    // The stored topic list is reused when present; otherwise a new empty list is
                    // used.
                    if (YmtMainPrefrences.getMainInstance().getLocaTopicLists() != null) {
                        taglist = YmtMainPrefrences.getMainInstance().getLocaTopicLists();
                    }
                    if (tagSuggestEntity != null && !TextUtils.isEmpty(tagSuggestEntity.name)) {
                        TagSuggestEntity tagSuggestEntity1 = new TagSuggestEntity();
                        tagSuggestEntity1.type = "local";
                        // Local topics get a small id of 0–99 taken from the clock: millis ending
                        // in ...1234567 give 67. Ids can therefore repeat; deduplication is by
                        // name, not id.
                        tagSuggestEntity1.id = (int) (System.currentTimeMillis() % 100);
                        tagSuggestEntity1.name = tagSuggestEntity.name;
                        // Inserting at index 0 before distinctByFieldSuffix keeps this new entry
                        // and drops older entries with the same name.
                        taglist.add(0, tagSuggestEntity1);
                    }

                    if (taglist != null) {
                        List<TagSuggestEntity> newList = distinctByFieldSuffix("name", taglist);
                        YmtMainPrefrences.getMainInstance().setLocaTopicLists(newList);
                    }
                    Intent addData = null;
                    // Only shared publishes replace result.data, with share_id set to the new
                    // dynamic id and an empty share_url. Otherwise result.data is left as the
                    // caller set it.
                    if (isShared) {
                        addData = new Intent();
                        addData.putExtra("share_id", results.id);
                        addData.putExtra("share_url", "");
                    }
                    if (addData != null) {
                        result.data = addData;
                    }
                    // Status 0 only for a non-null, non-error response; a null response, an error
                    // status or a caught exception gives -1.
                    result.status = 0;
                } else {
                    result.status = -1;

                }
            } else {
                result.status = -1;
            }
        } catch (ExecutionException | InterruptedException e) {
            result.status = -1;

            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/PublishManager");
            e.printStackTrace();
        }

    }
}
