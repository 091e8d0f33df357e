/*
 * Runs the host side of a live broadcast. It reads the live id and push URL from the launching
 * intent, builds the camera, chat, sticker, product and co-host views, and starts streaming once
 * camera and microphone permission is granted. A successful push triggers the start request, whose
 * reply fills in score, rank, announcement and sticker; a failed start stops the pusher and opens
 * the end page. Server messages of type 300 arrive through onPushMessage, and handlePushEntity
 * routes them into the chat queue, the counters, the co-host link or a shutdown. A main-thread
 * handler shows one queued chat message per 800 ms tick and refreshes the duration clock, while
 * onResume, onStop and onDestroy resume, pause and stop the pusher.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.LiveActivity;
import com.cyrotec.app.mass.live.adapter.LiveChatMsgAdapter;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.LiveLinkInfo;
import com.cyrotec.app.mass.live.apiEntity.LivePushEntity;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;
import com.cyrotec.app.mass.live.apiEntity.Sticker;
import com.cyrotec.app.mass.live.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.mass.live.apiEntity.UserRankInfo;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.mass.live.manager.YmtLivePlayer;
import com.cyrotec.app.mass.live.manager.YmtLivePusher;
import com.cyrotec.app.mass.live.utils.FixedArrayList;
import com.cyrotec.app.mass.live.utils.FixedLinkedBlockingDeque;
import com.cyrotec.app.mass.live.utils.NetWatchdog;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.mass.live.utils.Utils;
import com.cyrotec.app.mass.live.view.BeautySettingPannel;
import com.cyrotec.app.mass.live.view.FavorLayout;
import com.cyrotec.app.mass.live.view.LinkWaitListPopUp;
import com.cyrotec.app.mass.live.view.MarqueeView;
import com.cyrotec.app.mass.live.view.PromotePopUp;
import com.cyrotec.app.mass.live.view.RankListPopUp;
import com.cyrotec.app.mass.live.view.RoomerLevelDialog;
import com.cyrotec.app.mass.live.view.SupplyInfoPopUp;
import com.cyrotec.app.mass.live.view.TextMsgInputDialog;
import com.cyrotec.app.mass.live.view.UserEntryShowPanel;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Screen for the broadcasting host. It passes itself as the listener to the pusher, the co-host
 * player, the text input dialog, the push manager and the network watchdog, so their events come
 * back into the methods below.
 */
@NBSInstrumented
@PageName("直播发布页")
@PageID("page_live_publish")
@Router(path = "live_create")
public class LivePublisherActivity extends LiveActivity implements
        View.OnClickListener,
        TextMsgInputDialog.OnTextSendListener,
        PushManager.PushMsgHandler,
        YmtLivePusher.PushCallBack, NetWatchdog.NetConnectedListener, YmtLivePlayer.PlayerCallBack {


    /**
     * What codes posted to handler. MSG_BEAT_TICK drives the chat queue and the duration clock;
     * MSG_PRAISE_TICK re-posts itself once a second.
     */
    public static final int MSG_PRAISE_TICK = 102;
    public static final int MSG_BEAT_TICK = 103;
    private static final String TAG = "LivePublisherActivity";
    /**
     * Bound given to messageQueue when it is constructed.
     */
    private final int maxSize = 1000;
    /**
     * Passed to mainVideoView.showLog in initView; false keeps the video view's log overlay
     * hidden.
     */
    private boolean debugLog = false;
    private TextView inputEntry, rankText;
    private View levelView, beautyEntryView;
    private TXCloudVideoView mainVideoView;
    private TextView durationText; // 直播时长
    private TextView viewerCountText;// 用户人数
    private TextView scoreText;// 钻石值
    private TextView liveIdText;// live_id
    private TextView announcementShort;// 公告短版
    private TextView linkCountText;// 连麦人数
    private View linkWaitButton;// 连麦候麦
    private ImageView switchCameraButton; // 切换摄像头
    private ImageView beautyButton; // 美颜
    private ImageView shareButton; // 分享
    private ImageView linkIcon; // 连接图标
    private View linkStickerButton;// 连麦贴纸
    private View pickImageButton;// 图库
    private View deleteStickerButton; // 删除贴纸
    private ImageView stickerEditIcon; // 贴纸编辑
    private FirstNameImageView avatarView;// 使用者头像
    private ImageView iconView;
    private ImageView closeButton;// 关闭
    private ImageView productImage; // 货源图片
    private TextView productText;// 货源描述
    private MarqueeView marqueeView; // 公告跑马灯
    private LinkWaitListPopUp linkWaitListPopUp; // 连麦等待页面
    private View linkCloseButton; // 连麦关闭按钮
    private PromotePopUp promotePopUp; // 促销弹窗
    private TextMsgInputDialog inputDialog;
    private BeautySettingPannel beautyPanel; // 美颜设置
    private long liveId;
    private String liveUrl;
    private String playUrl;
    private TXCloudVideoView linkVideoView; // 连麦画面
    private YmtLivePusher pusher; //推流对象
    private TextView countText;// 点赞数量
    private LiveChatMsgAdapter chatAdapter; // 聊天消息
    private RecyclerView chatList;// 聊天列表
    private UserEntryShowPanel entryPanel; //进入用户展示
    private FavorLayout favorLayout;//动画效果
    private LinearLayoutManager chatLayoutManager;
    private int viewerCount; // 在线人数
    private int favorCount; // 点赞数
    private int favorLimit = 0; // 点赞数量限制
    /**
     * Entry cards from push type 9 wait here, with a bound of 100, until fillNextCard takes them
     * one at a time.
     */
    private FixedLinkedBlockingDeque<PushEntity> pendingCards = new FixedLinkedBlockingDeque<>(100);//广告卡片列表
    private int linkState = 0; //连麦状态
    private List<UserRankInfo> rankList = new ArrayList<>();
    private FrameLayout.LayoutParams smallLayoutParams, fullLayoutParams;
    /**
     * These are defaults only. onCreate replaces both with the px_200 and px_300 dimension values
     * before it builds smallLayoutParams.
     */
    private int smallWidth = 200, smallHeight = 300;
    private YmtLivePlayer player;
    private ImageView stickerView; // 贴纸显示
    private Sticker sticker;
    private View switchButton; // 连麦切换屏幕按钮
    private View linkArea;
    private FrameLayout layerBottom, layerMiddle, layerTop;
    /**
     * Created at the end of onCreate. onPushError registers it and sets this screen as its
     * listener so that onNetConnected can restart the push; onDestroy unregisters it.
     */
    NetWatchdog netWatchdog;
    /**
     * Set to 0 after a fresh start, otherwise to the mode of the last successful restoreLive (1, 2
     * or 3). onPushSuccess calls the start API only while the value is neither 1 nor 2.
     */
    int liveState = 0; //直播状态
    /**
     * True while the top bar and the sticker buttons are hidden. hideControls returns early when
     * it is already set.
     */
    boolean hideOverlay = false;
    private PhoneStateListener phoneListener = null;

    /**
     * Set from the start or restore reply and from push types 11 and 12. rank is later passed to
     * RoomerLevelDialog.
     */
    public int score;
    public int rank;

    /**
     * Shared parser for raw push strings in onPushMessage, created in onCreate. Other parse sites
     * in this class create their own Gson.
     */
    private Gson gson; // gson解析器

    /**
     * 待显示的聊天消息队列
     */
    private FixedLinkedBlockingDeque<PushEntity> messageQueue = new FixedLinkedBlockingDeque<>(maxSize);
    /**
     * Holds the messages shown in chatList, with a capacity of 20 as constructed.
     * drainMessageQueue adds to it one message at a time and hands the whole list to chatAdapter.
     */
    private FixedArrayList<PushEntity> chatMessages = new FixedArrayList<>(20);
    /**
     * Likes tapped by the host that have not been sent yet. onTapLike adds one per tap;
     * flushPraise sends the total and resets it to 0.
     */
    private int pendingPraise = 0; // 未点赞量

    /**
     * Both timestamps are set to the same value by onTapLike.
     */
    long lastPraiseTime = 0;
    long lastClickTime = 0;
    /**
     * 页面中的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is built with the no-argument constructor during field initialization,
            // so it uses the looper of the thread that constructs the activity, and both ticks run
            // on that thread.
            switch (msg.what) {
                // Each beat shows at most one queued chat message, updates the clock and then
                // schedules the next beat 800 ms later. onDestroy removes pending beats, so the
                // loop ends with the screen. For example, 5 queued messages need five beats, about
                // 4 s, to appear.
                case MSG_BEAT_TICK:
                    drainMessageQueue();
                    refreshDuration();
                    sendEmptyMessageDelayed(msg.what, 800);
                    break;
                // Re-posts itself every 1000 ms. onCreate starts this tick and onDestroy removes
                // it.
                case MSG_PRAISE_TICK:
                    sendEmptyMessageDelayed(msg.what, 1000);
                    break;
            }
        }
    };
    private int layoutMode = 1; // 1 全屏幕主播，2小屏为主播

    /**
     * 隐藏贴纸相关
     */
    private void hideStickerArea() {
        // Hides the whole sticker container, which holds both the picture and its edit buttons.
        findViewById(R.id.layout_sticker).setVisibility(View.GONE);
    }

    /**
     * 隐藏控制按钮
     */
    private void hideControls() {
        // The flag makes repeated delayed calls from showControls harmless: only the first call
        // after a show does the hiding, and later ones return here.
        if (hideOverlay)
            return;
        findViewById(R.id.bar_top).setVisibility(View.GONE);
        // The sticker picture stays visible while the top bar and the three sticker buttons go
        // away. Tapping the picture runs showControls again and brings them back.
        stickerView.setVisibility(View.VISIBLE);
        pickImageButton.setVisibility(View.GONE);
        deleteStickerButton.setVisibility(View.GONE);
        linkStickerButton.setVisibility(View.GONE);
        hideOverlay = true;
    }

    /**
     * 展示货源
     *
     * @param entity
     */
    private void showSupplyInfo(SupplyInfoEntity entity) {
        // The placeholder is set first, so the no-picture icon shows until product_image loads,
        // rather than an earlier product's image.
        productImage.setImageResource(R.drawable.tip_wutupian_icon);
        ImageLoadManager.loadImage(this, entity.product_image, productImage);
        showProductImage();
    }

    /**
     * http 转相对路径
     *
     * @param strUrl
     * @return
     */
    private String toRelativeUrl(String strUrl) {
        // A URL that starts with http and contains app/ is cut at the last app/. For example, an
        // http URL ending in /x/app/img/a.png becomes app/img/a.png. Empty strings, strings that
        // do not start with http and URLs without app/ come back unchanged.
        if (Utils.isEmpty(strUrl) || !strUrl.startsWith("http") || !strUrl.contains("app/")) return strUrl;
        return strUrl.substring(strUrl.lastIndexOf("app/"));
    }

    /**
     * 获取intent中的参数
     */
    private boolean readIntentExtras() {
        // When the restore flag is set, the restore request with mode 2 is sent before the url and
        // id checks, so it goes out even if this method later returns false.
        boolean restore = getIntent().getBooleanExtra("restore", false);
        if (restore) restoreLive(2);
        liveUrl = getIntent().getStringExtra("url");
        // The url extra arrives percent-encoded and is decoded once, so %2F becomes /.
        if (liveUrl != null) liveUrl = URLDecoder.decode(liveUrl);
        String id = getIntent().getStringExtra("id");
        // Both id and url are required. Returning false makes onCreate close the screen, which it
        // does after building the views.
        if (Utils.isEmpty(id) || Utils.isEmpty(liveUrl)) return false;
        // The id must parse as a long. It is stored both here and in LiveManager.liveId; initView
        // reads LiveManager.liveId for the ID label, so this must run before initView.
        liveId = LiveManager.liveId = Long.parseLong(id);
        LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_CREATE_OK", "");
        // State update
        liveState = 0;
        return true;
    }

    /**
     * 获取到货源
     */
    private void fetchSupplies() {
        api.fetch(new LiveApi.LiveSuppliesListRequest(liveId), new APICallback<LiveApi.LiveSuppliesListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.LiveSuppliesListResponse liveSuppliesListResponse) {
                // The progress dialog is dismissed on both the success path and the failure path.
                dismissProgressDialog();
                if (!liveSuppliesListResponse.isStatusError() && liveSuppliesListResponse.data != null) {
                    // Every entry flagged is_stick goes through showSupplyInfo, and each call
                    // writes into the same productImage.
                    for (SupplyInfoEntity entity : liveSuppliesListResponse.data) {
                        if (entity.is_stick) {
                            showSupplyInfo(entity);
                        }
                    }
                }

            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                ToastUtil.show("服务暂不可用,请稍后重试");
                dismissProgressDialog();
            } // Fail to fetch supply info
        });
    }

    /**
     * 图片选择
     *
     * @param compressLevel
     * @param requestCode
     * @param data
     * @param s
     * @return
     */
    private List handlePicResult(int compressLevel, int requestCode, Intent data, String s) {
        // Passes the compression level, request code and result intent on to TakePhotoManager.
        // onActivityResult calls this on an io thread.
        return TakePhotoManager.getInstance().handlerPicPickResult(compressLevel, requestCode, data, this, null);
    }

    /**
     * 选择媒介之后，上传
     *
     * @param selects
     */
    private void uploadSelectedMedia(List selects) {
        // A null or empty selection shows a generic error toast and uploads nothing.
        if (selects == null || selects.size() == 0) {
            ToastUtil.showInCenter(getString(R.string.error_unknown));
            return;
        }
        // Each selection is cast to VideoPicUploadEntity. File type 0 is treated as a picture;
        // type 1 is a video and is only traced.
        for (VideoPicUploadEntity matter : (List<VideoPicUploadEntity>) selects) {
            if (matter.getFile_type() == 0) {
                // The local file is shown at once as the sticker preview and the sticker container
                // is made visible, before the upload finishes.
                ImageLoadManager.loadImage(LivePublisherActivity.this, new File(matter.getPre_url()), stickerView, 1.0f);
                findViewById(R.id.layout_sticker).setVisibility(View.VISIBLE);
                // The background step only returns the preview path. onPostExecute then starts the
                // upload from the main thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return matter.getPre_url();
                    }

                    @Override
                    protected void onPostExecute(String path) {
                        uploadStickerImage(path);
                    }
                }.execute();
            } else if (matter.getFile_type() == 1) {
                Trace.debugTraceDetail("live sticker", "select video", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
            }
        }
    }

    /**
     * 开始直播后的回掉
     *
     * @param response
     */
    private void onLiveStarted(LiveApi.LiveStartResponse response) {
        /**
         *  请求错误取消页面
         */
        if (response == null || response.isStatusError()) {
            // A null reply or an error status is handled like a failed request: it is logged to
            // three sinks, the stop event is sent, the pusher stops, the end page for this live id
            // opens and the screen closes.
            Log.warnFormatted("live_stop", "live start api status error", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
            Trace.warnTraceDetail("live start api status error", "", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
            try {
                JsonObject payload = new JsonObject();
                payload.addProperty("default", "live start api status error");
                new CodeLogBuilder(LogLevel.WARN)
                        .setEventId("live_publish")
                        .setService("ali")
                        .setBrief("service_error")
                        .setPayload(payload)
                        .setOwnerAndSend("com/ymt360/app/mass/live/activity/LivePublisherActivity");
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
                e.printStackTrace();
            }
            LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_STOP", "PUSH_END_BACKEND_ERROR");
            stopPusher();
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_end&home_id=" + liveId);
            finish();
        } else {
            // On success, the beauty level is applied and the reply's score, rank, announcement
            // and sticker fill in the header.
            if (null != beautyPanel) {
                beautyPanel.setBeautyLevel();
            }
            score = response.score;
            rank = response.order;
            scoreText.setText(score + "");
            rankText.setText("排名" + response.order);
            showAnnouncement(response.announcement);
            showSticker(response.sticker);
            LogUtil.logError("live_dev", "stream_score");
        }
    }

    /**
     * 开始直播失败
     *
     * @param e
     */
    private void onLiveStartFailed(Throwable e) {
        // Same shutdown as the error branch of onLiveStarted. This path is reached when the start
        // request itself fails with an error.
        Log.warnFormatted("live_stop", "live start api err", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
        Trace.warnTraceDetail("live start api err", "", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
        try {
            JsonObject payload = new JsonObject();
            payload.addProperty("default", "live start api err");
            new CodeLogBuilder(LogLevel.WARN)
                    .setEventId("live_publish")
                    .setService("ali")
                    .setBrief("service_error")
                    .setPayload(payload)
                    .setOwnerAndSend("com/ymt360/app/mass/live/activity/LivePublisherActivity");
        } catch (Throwable e1) {
            LocalLog.log(e1, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
            e1.printStackTrace();
        }
        LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_STOP", "PUSH_END_BACKEND_ERROR");
        stopPusher();
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_end&home_id=" + liveId);
        finish();
    }

    /**
     * 重启流
     */
    private void restoreLive(final int mode) {
        // The mode is sent to the server and, on a successful reply, also stored as liveState.
        api.fetch(new LiveApi.LiveRestoreRequest(mode), new APICallback<LiveApi.LiveRestoreResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, final LiveApi.LiveRestoreResponse dataResponse) {
                if (!dataResponse.isStatusError()) {
                    liveState = mode;
                    // Only mode 2, the restore requested by the intent, reloads the announcement,
                    // id label and sticker and restarts the push with the URL from the reply.
                    // Modes 1 and 3 keep the current push.
                    if (liveState == 2) {
                        showAnnouncement(dataResponse.data.announcement);
                        liveIdText.setText("ID:" + dataResponse.data.id);
                        showSticker(dataResponse.data.sticker);
                        pusher.startPush(dataResponse.data.live_push_url, mainVideoView, false,
                                2, LivePublisherActivity.this);
                    }
                    // The counters are refreshed for every mode. If anything here throws, the
                    // error is logged and the updates already made stay in place.
                    try {
                        scoreText.setText(dataResponse.data.score + "");
                        rankText.setText("排名" + dataResponse.data.order);
                        viewerCountText.setText(dataResponse.data.online_user + "人观看");
                        // A valid_start_time above 0 becomes the pusher's start time, so the
                        // duration clock continues from the server's start instead of from zero.
                        if (dataResponse.data.valid_start_time > 0) {
                            pusher.setStartTime(dataResponse.data.valid_start_time);
                            durationText.setText(pusher.getLiveDurationText());
                        }
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$25");
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                // On failure the server's text is shown and liveState keeps its previous value.
                ToastUtil.showInCenter(content);
            }
        });
    }

    /**
     * 显示排名用户头像
     *
     * @param entity
     * @param view
     */
    private void bindRankAvatar(final UserRankInfo entity, final FirstNameImageView view) {
        // The placeholder is set first. A non-empty avatar_url is loaded over it; otherwise the
        // view renders the user's first name.
        view.setImageResource(R.drawable.yanglaoniu_icon1);
        if (!Utils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadImage(this, entity.avatar_url, view);
            return;
        }
        view.setFirstName(entity.username);
    }

    /**
     * 日志调试
     *
     * @param tag
     * @param info
     */
    private void logInfo(String tag, String info) {
        LogUtil.logArrow(tag, info);
        android.util.Log.i(tag, info);
    }

    /**
     * 点赞数量限制
     *
     * @param count
     */
    private void setFavorLimit(int count) {
        // Push type 2 sets this value, and onTapLike raises it by one for each tap.
        this.favorLimit = count;
    }

    /**
     * 点击赞
     */
    final void tapFavor() {
        // favorCount never goes past favorLimit. For example, with a limit of 3 and a count of 3
        // the call returns here; after one more tap raises the limit to 4, the next call animates
        // once.
        if (favorCount >= favorLimit) return;
        favorCount++;
        favorLayout.addFavor();
    } // Tap the like button

    /**
     * 填写下一个数据
     */
    final void fillNextCard() {
        // When the queue is empty, fillData is called with null and true, which the existing
        // comment treats as hiding the card.
        if (pendingCards.isEmpty()) {
            entryPanel.fillData(null, true, liveId);
            return;
        } // All messages shown. Hide the card.
        // element() reads the head without removing it, so a card stays queued until the panel can
        // take it.
        PushEntity current = pendingCards.element(); // See the next element to display
        // When getCurrent_cid() returns -1, the card is shown and only then removed from the
        // queue. Otherwise fillData(null, false) is called and the card waits for a later call;
        // for example, with two queued cards and a panel that is still busy, both stay queued.
        if (entryPanel.getCurrent_cid() == -1L) {
            entryPanel.fillData(current, true, liveId);
            pendingCards.poll();
        } else {
            entryPanel.fillData(null, false, liveId);
        }
    }

    /**
     * 刷新直播时间
     */
    final void refreshDuration() {
        // The text comes from the pusher, so its start time drives the clock, including a start
        // time set by restoreLive.
        durationText.setText(pusher.getLiveDurationText());
    }

    /**
     * 获取消息队列
     */
    final void drainMessageQueue() {
        if (messageQueue.isEmpty()) return; // If no message remains in queue, wait for another round
        // Exactly one message per beat moves from the pending queue into chatMessages, which
        // spreads a burst of pushes over several beats.
        chatMessages.add(messageQueue.poll());
        chatAdapter.updateData(chatMessages);
        // The scroll is posted so that it runs after the adapter update. It targets the last index
        // of chatMessages.
        chatList.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                chatList.smoothScrollToPosition(chatMessages.size() - 1);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    } // Poll one message from the message queue

    /**
     * 点赞
     */
    final void flushPraise() {
        // Nothing is sent for a count of zero or below. After sending, the counter returns to 0 so
        // the same taps are not sent twice; onDestroy calls this to send the last taps.
        if (pendingPraise <= 0) return; // No click has been made
        sendPraise(pendingPraise);
        pendingPraise = 0; // Set to 0 clicks
    } // Submit click amount

    /**
     * 显示输入
     */
    private void showInputDialog() {
        // The dialog window is widened to the full display width before it is shown, and the soft
        // keyboard is requested visible so typing can start at once.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        inputDialog.getWindow().setAttributes(p);
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.show();
    }

    /**
     * 显示连麦等待列表
     */
    private void showLinkWaitList() {
        // The popup is created once and then reused. Each show passes it the latest rankList,
        // which push type 18 keeps up to date.
        if (linkWaitListPopUp == null) linkWaitListPopUp = new LinkWaitListPopUp(this, liveId);
        linkWaitListPopUp.setRankList(rankList);
        linkWaitListPopUp.show();
    }

    /**
     * 网络连接不佳，通知用户
     */
    private void showNetworkTip() {
        ToastUtil.showInCenter("您当前的网络状况不佳，推荐您离 WiFi 近一点，尽量不要让 WiFi 穿墙");
    }

    /**
     * 显示主播等级
     */
    private void showRoomerLevel() {
        // Uses the rank last stored from the start reply, the restore reply or push type 12.
        new RoomerLevelDialog(this, rank).show();
    }

    /**
     * 显示判断控制
     * 1 显示顶部操作栏，底部按钮层
     * 2 添加定时任务，过后进行隐藏
     */
    private void showControls() {
        // Shows the sticker container, top bar and sticker buttons, then posts hideControls to run
        // 5000 ms later. Each call posts its own runnable and earlier ones are not removed. For
        // example, taps at 0 s and 3 s hide the controls at 5 s, and the runnable due at 8 s
        // returns early because hideOverlay is already true.
        findViewById(R.id.layout_sticker).setVisibility(View.VISIBLE);
        findViewById(R.id.bar_top).setVisibility(View.VISIBLE);
        stickerView.setVisibility(View.VISIBLE);
        pickImageButton.setVisibility(View.VISIBLE);
        deleteStickerButton.setVisibility(View.VISIBLE);
        linkStickerButton.setVisibility(View.VISIBLE);
        stickerView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                hideControls();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 5000);
        // The flag is cleared after posting, so the next delayed hideControls really hides the
        // controls.
        hideOverlay = false;
    }

    /**
     * 显示供应
     */
    private void showSupplyInfoPopup() {
        // Opens the product popup for this live id.
        new SupplyInfoPopUp(this).open(liveId, true);
    }

    /**
     * 显示产品图片
     */
    private void showProductImage() {
        productImage.setVisibility(View.VISIBLE);
        productText.setVisibility(View.VISIBLE);
    }

    /**
     * 推送显示
     *
     * @param action
     */
    private void showSupplyFromPush(PushEntity action) {
        // Push type 8 carries the supply as JSON in content, and only product_image is used.
        // Unlike showSupplyInfo, the views are made visible before the placeholder is set.
        SupplyInfoEntity supply = new Gson().fromJson(action.content, SupplyInfoEntity.class);
        productImage.setVisibility(View.VISIBLE);
        productText.setVisibility(View.VISIBLE);
        productImage.setImageResource(R.drawable.tip_wutupian_icon);
        ImageLoadManager.loadImage(this, supply.product_image, productImage);
    }

    /**
     * 开启推送
     */
    private void startPushing() {
        // The push URL comes from the intent extra. This screen is the callback, so a successful
        // push leads to onPushSuccess and a failure leads to onPushError.
        pusher.startPush(liveUrl, mainVideoView, false, 2, this);
        // The watermark is applied right after the push starts.
        pusher.applyWatermark(this);
    }//Start real-time streaming

    /**
     * 开启连麦页面
     *
     * @param playUrl
     * @param linkId
     * @param userId
     * @param isAuth
     */
    private void startLinkPlayer(String playUrl, long linkId, long userId, boolean isAuth) {
        // The link state is written to LiveManager's static fields, so other code can see the
        // active co-host link id and user; resetLink clears them.
        linkIcon.setImageResource(R.drawable.guanbilianmai_icon);
        LiveManager.linkStatus = 2;
        LiveManager.linkId = linkId;
        LiveManager.userId = userId;
        linkArea.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.VISIBLE);
        linkCloseButton.setVisibility(View.VISIBLE);
        switchButton.setEnabled(true);
        linkCloseButton.setEnabled(true);
        // A new player is created for each link. It plays playUrl into linkVideoView with this
        // screen as its callback.
        player = YmtLivePlayer.newInstance();
        player.init(this, 3, linkVideoView).startPlay(playUrl, 5);
        player.setCallBack(this);
        //屏蔽副屏
        if (isAuth) {
            // An authorized co-host's video is shown together with a tip that hides itself after
            // 10 s. Otherwise the view is set INVISIBLE, which keeps its space in the layout.
            linkVideoView.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tips).postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    findViewById(R.id.tv_tips).setVisibility(View.GONE);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 10 * 1000);
        } else {
            linkVideoView.setVisibility(View.INVISIBLE);
        }
        // Switching screens is enabled only for authorized links.
        switchButton.setEnabled(isAuth);
        switchButton.setOnClickListener(new View.OnClickListener() {
            // Throttle kept per listener: after a click, further clicks are refused with a toast
            // for 5 s.
            private boolean canClick = true;

            @Override
            public void onClick(View v) {
                // The fast double-click guard runs before the instrumentation enter hook, so
                // returning here needs no exit hook.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$18");
                if (!canClick) {
                    ToastUtil.show("您操作太频繁了");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                canClick = false;
                switchButton.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        canClick = true;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 5000);
                // Asks for the opposite mode. layoutMode flips and the views swap only inside
                // onSwitched, so the local layout follows the switch the callback reports. For
                // example, mode 1 requests 2, and switchLayout(2) then puts the host in the small
                // corner.
                LiveManager.switchLinker(linkId, layoutMode == 1 ? 2 : 1, new LiveManager.SwitchLinkerCallBack() {
                    @Override
                    public void onSwitched() {
                        layoutMode = layoutMode == 1 ? 2 : 1;
                        switchLayout(layoutMode);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        linkCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$19");
                // Closing the link always goes through a confirmation dialog.
                confirmCloseLink();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 重置关联
     */
    private void resetLink() {
        LiveManager.linkStatus = 0;
        LiveManager.linkId = 0;//清空连麦信息，保证消息准确性
        LiveManager.userId = 0;//清空连麦信息，保证消息准确性
        // The link icon shows whether anyone is waiting: an empty rankList gives the idle icon,
        // and otherwise the close icon.
        if (ListUtil.isEmpty(rankList))
            linkIcon.setImageResource(R.drawable.lianmai_kongxian_icon);
        else linkIcon.setImageResource(R.drawable.guanbilianmai_icon);
        // The player is stopped and released only if one was created.
        if (null != player) {
            player.stopAndRelease();
        }
        linkArea.setVisibility(View.GONE);
        switchButton.setVisibility(View.GONE);
        linkVideoView.setVisibility(View.GONE);
        linkCloseButton.setVisibility(View.GONE);
        findViewById(R.id.tv_tips).setVisibility(View.GONE);
        // If the co-host was full screen, the host view is returned to full screen before
        // layoutMode is reset. switchLayout(1) also shows its toast.
        if (layoutMode == 2) {
            switchLayout(1);
            layoutMode = 1; // 连麦下麦后解除连麦画面
        }
    } //Reset link


    /**
     * 确认退出提示框
     */
    private void confirmExitDialog() {
        // The message includes the current viewerCount from push type 3. Ending stops the pusher,
        // opens the end page for this live id and closes the screen; continuing only dismisses the
        // dialog.
        YMTDialogUtil.createNormDialog(this,
                "当前有 " + viewerCount + " 人正在观看，确定要结束直播吗？",
                "",
                "结束直播",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.debugFormatted("live_stop", "user stop by self", "com/cyrotec/app/mass/live/activity/LivePublisherActivity$10");
                        LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_STOP", "PUSH_END_USER_STOP");
                        stopPusher();
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_end&home_id=" + liveId);
                        finish();
                    }
                },
                "继续直播",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        ).showHorizontalButton(true).show();
    }

    /**
     * 停止推流
     */
    private void stopPusher() {
        // Several exit paths and onDestroy call this. The null check covers the case where no
        // pusher exists.
        if (null != pusher) pusher.stopPush();
    }

    /**
     * 显示公告
     *
     * @param announcement
     */
    private void showAnnouncement(final String announcement) {
        // An empty announcement hides the marquee. Otherwise both the marquee and the short label
        // receive the text.
        if (Utils.isEmpty(announcement)) marqueeView.setVisibility(View.GONE);
        else {
            marqueeView.setVisibility(View.VISIBLE);
            marqueeView.setText(announcement);
            // setText fills the marquee at once; the scrolling text is set after a 1000 ms delay.
            marqueeView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    marqueeView.setMarText(announcement);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 1000);
            announcementShort.setText(announcement);
        }

    }

    /**
     * 显示贴纸
     *
     * @param sticker
     */
    private void showSticker(Sticker sticker) {
        // The reference is stored even when it is null, because the click handlers and
        // uploadStickerImage read and edit this field.
        this.sticker = sticker;
        // A missing sticker or an empty image hides the sticker area.
        if (sticker == null || Utils.isEmpty(sticker.image)) {
            hideStickerArea();
        } else {
            LogUtil.logArrow(TAG, "sticker:" + false);
            showControls();
            // The image is loaded from the full URL before the field is rewritten to the relative
            // form, which later sendSticker calls use.
            ImageLoadManager.loadImage(this, sticker.image, stickerView);
            this.sticker.image = toRelativeUrl(sticker.image);
        }
        // Editing is offered only when available is non-zero. In that case the share button's
        // right margin is set to px_294.
        if (sticker == null || sticker.available == 0) stickerEditIcon.setVisibility(View.GONE);
        else {
            stickerEditIcon.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shareButton.getLayoutParams();
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_294);
            shareButton.setLayoutParams(lp);
        }
    }

    /**
     * Uploads the picked picture and, when the reply has status 0, sends the returned file name
     * together with the current target_url. sticker.image takes the file name only after
     * sendSticker succeeds. This relies on sticker being non-null when the reply arrives.
     */
    final void uploadStickerImage(String pictureUrl) {
        LogUtil.logArrow(TAG, "url:" + pictureUrl);
        PublishPictureUploadApi.PublishPictureUploadRequest dataRequest = new PublishPictureUploadApi.PublishPictureUploadRequest(pictureUrl, "app");
        API.fetchWithCallback(dataRequest, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                LogUtil.logArrow(TAG, "err:" + content);
                super.failedResponse(statusCode, content, headers);
            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, final PublishPictureUploadApi.PublishPictureUploadResponse dataResponse) {
                // Only replies to the upload request are handled. A null reply, an error reply or
                // a non-zero status is logged and traced with the X-Logid header, and the sticker
                // is left unchanged.
                if (iapiRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest)
                    if (dataResponse == null || dataResponse.isStatusError()) {
                        LogUtil.logArrow(TAG, "err:" + (dataResponse != null ? dataResponse.getMsg() : null));
                        Trace.warnTraceDetail("upload pic fail", "dataResponse is not success log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/mass/live/activity/LivePublisherActivity$14");
                    } else {
                        if (dataResponse.getStatus() == 0) {
                            String filename = dataResponse.getPicture();
                            LogUtil.logArrow(TAG, "bottom fetch sticker filename:" + filename);
                            LiveManager.sendSticker(LivePublisherActivity.this, filename, sticker.target_url, new LiveManager.StickerCallBack() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {
                                    sticker.image = filename;
                                }
                            });
                            LogUtil.logArrow(TAG, "filename:" + filename);
                        } else {
                            LogUtil.logArrow(TAG, "err:" + dataResponse.getMsg());
                            Trace.warnTraceDetail("upload pic fail", "status is error log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/mass/live/activity/LivePublisherActivity$14");
                        }
                    }
            }

        }, "");
    }

    @Override
    public void onFirstRender() {

    }

    @Override
    public void onNetDisconnected() {

    }

    /**
     * 提交点赞数
     */
    private void sendPraise(int count) {
        // Sends the count with the live id and the current customer id; the reply is not used.
        RxAPIFactory.getRxAPI(this).fetch(new LiveApi.LivePraiseRequest(liveId, UserInfoManager.getInstance().getCustomerId(), count))
                .subscribe();
    }

    /**
     * 推送保存到内存
     *
     * @param message 推流
     */
    private void enqueueMessage(PushEntity message) {
        // Pushed chat items wait here until a beat tick moves them into the list.
        messageQueue.offer(message);
    }

    /**
     * 批量加入消息队列
     *
     * @param messages  推送集合
     */
    private void enqueueMessages(List<PushEntity> messages) {
        messageQueue.addAll(messages);
    }

    private void onTapLike() {
        // One tap adds a pending like, raises favorLimit by one and stores the same time in both
        // timestamps.
        long now = lastClickTime = System.currentTimeMillis();
        pendingPraise = pendingPraise + 1;
        favorLimit++;
        lastPraiseTime = now;
    }

    /**
     * 切换连麦布局
     *
     * @param layoutMode
     */
    private void switchLayout(int layoutMode) {
        // The views are raised in the order of the bringToFront calls, and the last one raised
        // ends up on top. In mode 2 the link video gets the full-size params and the host the
        // small ones, and the raise order is middle layer, bottom layer, host view, top layer. In
        // mode 1 the host gets the full-size params and is raised first, followed by the bottom,
        // middle and top layers.
        if (layoutMode == 2) {
            ToastUtil.show("已切换到连麦画面");
            mainVideoView.setLayoutParams(smallLayoutParams);
            linkVideoView.setLayoutParams(fullLayoutParams);
            layerMiddle.bringToFront();
            layerBottom.bringToFront();
            mainVideoView.bringToFront();
            layerTop.bringToFront();
        } else {
            ToastUtil.show("已切换到主播画面");
            mainVideoView.setLayoutParams(fullLayoutParams);
            linkVideoView.setLayoutParams(smallLayoutParams);
            mainVideoView.bringToFront();
            layerBottom.bringToFront();
            layerMiddle.bringToFront();
            layerTop.bringToFront();
        }
    }

    /**
     * 权限请求
     *
     * @return
     */
    private boolean requestPermissions() {
        // Asks for camera and microphone permission. Granting starts the push and cancelling
        // closes the screen. The method returns true in every case; the outcome arrives later
        // through the callback.
        YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法开直播哟，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音权限，您才可以开直播。"
                , new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymt2Menu() {

                    }

                    @Override
                    public void ymtCancel() {
                        LivePublisherActivity.this.finish();
                    }

                    @Override
                    public void ymtGanted() {
                        startPushing();
                    }
                }, "为了方便您开启直播，是否可以获取您的麦克风及摄像头权限？", "android.permission.CAMERA"
                , "android.permission.RECORD_AUDIO");
        return true;
    }

    /**
     * 隐藏美颜面板
     */
    private void hideBeautyPanel() {
        // Acts only when the panel is visible, and then brings back the beauty entry view.
        if (beautyPanel != null && beautyPanel.getVisibility() == View.VISIBLE) {
            beautyPanel.setVisibility(View.GONE);
            beautyEntryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭连麦
     */
    private void confirmCloseLink() {
        // The close button stays disabled while the dialog is open, so a second tap cannot open
        // another dialog. Choosing to continue enables it again.
        linkCloseButton.setEnabled(false);
        PopupViewManager.getInstance().showConfirmDialog(LivePublisherActivity.this,
                "关闭连麦？",
                "",
                false,
                "继续连麦",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        linkCloseButton.setEnabled(true);
                    }
                },
                "关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LiveManager.sendLiveLog("INFO", 2, 1, "LIANMAI_EVT_CLOSE", "LIANMAI_END_CLOSE_SELF"); // Mark the end of link
                        LiveManager.closeLink(LiveManager.linkId); // Close the link
                        // resetLink runs after closeLink because resetLink sets LiveManager.linkId
                        // to 0.
                        resetLink();
                    }
                });
    }

    /**
     * 处理Push进来的信息
     *
     * @param dataEntity
     */
    public void handlePushEntity(LivePushEntity dataEntity) {
        // Pushes for another live id are ignored, and a null payload ends processing here.
        if (dataEntity.live_id != liveId) return;
        List<PushEntity> actions = dataEntity.payload;
        if (actions == null) return;
        for (final PushEntity x : actions) {
            switch (x.type) {
                // Types 1, 19 and 22 are queued for the beat tick to show in the chat list.
                case 1:
                case 19:
                case 22:
                    enqueueMessage(x);
                    break;
                case 2:
                    try {
                        // A malformed count is logged and the old limit is kept.
                        setFavorLimit(Integer.parseInt(x.content.trim())); // Read the limit of likes
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
                    }
                    break;
                case 3:
                    // The label shows the raw content before parsing. If parsing fails, the label
                    // still changes but viewerCount keeps its last value.
                    viewerCountText.setText(x.content + "人观看"); // Update viewer count
                    try {
                        viewerCount = Integer.valueOf(x.content);
                    } catch (NumberFormatException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // Type 5 stops the stream and closes the screen without opening the end page.
                    Trace.warnTraceDetail("stop by push",
                            "", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
                    try {
                        JsonObject payload = new JsonObject();
                        payload.addProperty("default", "stop by push");
                        new CodeLogBuilder(LogLevel.INFO)
                                .setEventId("live_publish")
                                .setService("ali")
                                .setBrief("push_stop")
                                .setPayload(payload)
                                .setOwnerAndSend("com/ymt360/app/mass/live/activity/LivePublisherActivity");
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
                        e.printStackTrace();
                    }
                    LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_STOP", "PUSH_END_BACK_END_COMMAND");
                    stopPusher();
                    finish();
                    break;  // Kick by the push
                case 8:
                    showSupplyFromPush(x); // Show the supply info
                    break;
                case 9:
                    // Entry cards are queued for fillNextCard.
                    pendingCards.offer(x);
                    break;
                case 11:
                    try {
                        // The local score and rank variables shadow the fields, which is why the
                        // assignments use this.score and this.rank.
                        int score = Integer.parseInt(x.content.trim());
                        scoreText.setText(score + "");
                        LogUtil.logError("live_dev", "socket_score");
                        this.score = score;// Update score with the value in push
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
                    }
                    break;
                case 12:
                    try {
                        int rank = Integer.parseInt(x.content.trim());
                        rankText.setText("排名" + rank);
                        this.rank = rank;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
                    }
                    break;
                case 14:
                    // Type 14 hands the whole entity to the promotion view.
                    promotePopUp.show(x);
                    break;
                case 16:
                    // Type 16 carries link JSON. Its play URL, link id, customer id and auth flag
                    // start the co-host player.
                    LiveLinkInfo info = new Gson().fromJson(x.content, new TypeToken<LiveLinkInfo>() {
                    }.getType());
                    startLinkPlayer(info.play_url, info.lianmai_id, info.customer_id, info.is_auth);
                    break;
                case 18:
                    List<UserRankInfo> ranks = new Gson().fromJson(x.content, new TypeToken<List<UserRankInfo>>() {
                    }.getType());
                    // The list is replaced, not merged. After the clear, a null or empty reply
                    // leaves rankList empty, so that branch hides the count and sets the idle
                    // icon. A non-empty reply shows its size instead; for example, 3 waiting users
                    // show 3 with the close icon.
                    rankList.clear();
                    if (ListUtil.isEmpty(ranks)) {
                        linkCountText.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(rankList))
                            linkIcon.setImageResource(R.drawable.lianmai_kongxian_icon);
                        else linkIcon.setImageResource(R.drawable.guanbilianmai_icon);
                    } else {
                        rankList.addAll(ranks);
                        linkCountText.setText(ranks.size() + "");
                        linkCountText.setVisibility(View.VISIBLE);
                        if (ListUtil.isEmpty(rankList))
                            linkIcon.setImageResource(R.drawable.lianmai_kongxian_icon);
                        else linkIcon.setImageResource(R.drawable.guanbilianmai_icon);
                    }
                    break;
                case 20:
                    LiveLinkInfo guest4leaved = new Gson().fromJson(x.content, LiveLinkInfo.class);
                    // Type 20 resets the link only when a link is active and the leaving link id
                    // matches it, so a leave message for another link changes nothing.
                    if (LiveManager.linkId > 0 && guest4leaved != null && guest4leaved.lianmai_id == LiveManager.linkId) {
                        resetLink();
                    }
                    break;
                case 23:
                    // Type 23 clears only the static link status; the player and the views are
                    // left as they are.
                    LiveManager.linkStatus = 0;
                    break;
                case 24:
                    // Type 24 restores with mode 3. That refreshes the counters and sets liveState
                    // to 3, so a later push success calls the start API again.
                    restoreLive(3);
                    break;
            }
        }
    }

    /**
     * http推送实现的回调
     *
     * @param message
     */
    @Override
    public void onPushMessage(String message) {
        // Empty strings are dropped before parsing, and only Msg_type 300 reaches
        // handlePushEntity.
        if (Utils.isEmpty(message)) return;

        LivePushEntity dataEntity = gson.fromJson(message, LivePushEntity.class);

        if (dataEntity.Msg_type != 300) return;

        handlePushEntity(dataEntity);

    }

    /**
     * 发送评论
     *
     * @param message
     * @param checked
     */
    @Override
    public void onTextSend(String message, boolean checked) {
        // The current customer id is passed for both user arguments together with the live id and
        // the text; the reply is not used.
        RxAPIFactory.getRxAPI(this).fetch(new LiveApi.LiveCommentRequest(liveId,
                        UserInfoManager.getInstance().getCustomerId(),
                        UserInfoManager.getInstance().getCustomerId(), message))
                .subscribe();
    }

    /**
     * 显示邀请排行榜
     *
     * @param str
     */
    @Receive(tag = "tv_go_invite", thread = 1)
    public void openRankList(String str) {
        // Receives bus events tagged tv_go_invite, and onClick also calls it with an empty string.
        // The argument is not read.
        new RankListPopUp(this, true).showForLive(liveId);
    }

    /**
     * 注册网络监听
     *
     * @param isPushFail
     */
    @Override
    public void onPushError(boolean isPushFail) {
        // true means the push failed while live. The watchdog is registered so that onNetConnected
        // can recover later, and the co-host link is dropped first. With a network, the keepalive,
        // the restore with mode 1, the message handler and the push restart run now; without one,
        // only a toast is shown.
        if (isPushFail) {
            netWatchdog.register();
            netWatchdog.setNetConnectedListener(this);
            boolean hasNet = NetWatchdog.isNetworkAvailable(this);
            if (pusher != null) {
                //切断连麦，关停播放器
                LiveManager.sendLiveLog("INFO", 2, 1, "LIANMAI_EVT_CLOSE", "LIANMAI_END_CLOSE_SELF"); // Mark the end of link
                LiveManager.closeLink(LiveManager.linkId); // Close the link
                resetLink();
                //判断是否有网络
                if (hasNet) {
                    //如果有网络，请求保活
                    YmtPushClientLocalManager.getInstance().keepAlive();
                    //如果有网络，提示恢复并继续直播
                    restoreLive(1);
                    ToastUtil.showLongTimeInCenter("网络恢复，请继续直播");
                    PushManager.getInstance().setMsgHandler(this);
                    if (pusher != null) {
                        pusher.startPushUrl(liveUrl);
                    }
                    LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_RESUME", "WEAK_NET_RESTORE");
                } else {
                    //如果无网络，提示网络不可用
                    ToastUtil.showLongTimeInCenter("当前网络不可用，请检查网络设置");
                }
            }
        } else {
            //断流，进入直播结束页
            Log.debugFormatted("live_stop", "user stop by error", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
            // false means the stream is given up. The end page opens with restore=true and the
            // screen closes.
            stopPusher();
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_end&restore=true&home_id=" + liveId);
            finish();
        }
    }

    /**
     * 网络状态回调
     *
     * @param isOK
     */
    @Override
    public void onConnectionChanged(boolean isOK) {
    }

    /**
     * 网络状态回调
     *
     * @param connected
     */
    @Override
    public void onNetConnected(boolean connected) {
        // Same recovery as the online branch of onPushError, run when the watchdog reports a
        // connection and a pusher exists.
        if (connected && null != pusher) {
            YmtPushClientLocalManager.getInstance().keepAlive();
            restoreLive(1);
            ToastUtil.showLongTimeInCenter("网络恢复，请继续直播");
            PushManager.getInstance().setMsgHandler(this);
            if (pusher != null) {
                pusher.startPushUrl(liveUrl);
            }
            LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_RESUME", "");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture hook sees every touch before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        Log.debugFormatted("publish finished", "", "com/ymt360/app/mass/live/activity/LivePublisherActivity");
        super.finish();
    }

    /**
     * 初始化view
     */
    protected void initView() {
        // Looks up the views and wires the listeners. It runs after setContentView and
        // readIntentExtras, because the ID label reads LiveManager.liveId and the chat adapter
        // takes liveId.
        this.linkCloseButton = findViewById(R.id.bt_close_link);
        this.linkArea = findViewById(R.id.link_rl);
        this.switchButton = findViewById(R.id.switchButton);
        this.linkVideoView = findViewById(R.id.demo_link_roomer_video_view);
        this.inputEntry = findViewById(R.id.tv_feed_msg);
        this.liveIdText = findViewById(R.id.tv_liveid);
        this.liveIdText.setText("ID:" + LiveManager.liveId);
        this.linkCountText = findViewById(R.id.tv_linkcount);
        this.linkIcon = findViewById(R.id.img_link);
        this.countText = findViewById(R.id.tv_like_count);
        this.promotePopUp = findViewById(R.id.live_push);
        this.rankText = findViewById(R.id.tv_rank);
        this.stickerEditIcon = findViewById(R.id.img_sticker_edit);
        this.stickerView = findViewById(R.id.iv_sticker_picture);
        this.stickerView.setOnClickListener(this);
        this.inputEntry.setOnClickListener(this);
        this.linkWaitButton = findViewById(R.id.bt_link_wait);
        this.linkWaitButton.setOnClickListener(this);
        this.chatList = (RecyclerView) findViewById(R.id.lv_messageList);
        chatLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom of the list.
        chatLayoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(chatLayoutManager);
        chatList.setItemAnimator(new DefaultItemAnimator());
        // 设置固定大小
        chatList.setHasFixedSize(true);
        chatList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_4)));
        chatAdapter = new LiveChatMsgAdapter(this, chatLayoutManager, true, liveId);
        chatAdapter.setFooterViewEnabled(false);
        chatList.setAdapter(chatAdapter);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the list is scrolled past its first item, the first visible row gets the
                // shadowed background and the other visible rows get the normal one. At position
                // 0, or when no row is fully visible, no backgrounds change.
                int firstVisibleItemPosition = chatLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition > 0) {
                    for (int i = chatLayoutManager.findFirstVisibleItemPosition(); i <= chatLayoutManager.findLastVisibleItemPosition(); i++) {
                        if (i == chatLayoutManager.findFirstVisibleItemPosition()) {
                            if (chatList.findViewHolderForLayoutPosition(i) != null &&
                                    chatList.findViewHolderForLayoutPosition(i).itemView != null) {
                                chatList.findViewHolderForLayoutPosition(i).itemView.setBackgroundResource(R.drawable.bg_conner_black_shadow);
                            }
                        } else {
                            if (chatList.findViewHolderForLayoutPosition(i) != null &&
                                    chatList.findViewHolderForLayoutPosition(i).itemView != null) {
                                chatList.findViewHolderForLayoutPosition(i).itemView.setBackgroundResource(R.drawable.bg_chat_detail_item);
                            }

                        }
                    }
                }
            }
        });
        inputDialog = new TextMsgInputDialog(this, R.style.InputDialog);
        inputDialog.setOnTextSendListener(this);
        this.beautyEntryView = findViewById(R.id.rl_beauty);
        this.levelView = findViewById(R.id.rl_level);
        this.scoreText = findViewById(R.id.tv_level_value);
        this.favorLayout = findViewById(R.id.favorLayout);
        this.mainVideoView = findViewById(R.id.roomer_video_view);
        mainVideoView.setLogMargin(12, 12, 110, 60);
        mainVideoView.showLog(debugLog);
        // This view is looked up by a raw numeric id.
        this.iconView = findViewById(2131297860);
        this.durationText = findViewById(R.id.tv_live_time);
        this.viewerCountText = findViewById(R.id.tv_user_number);
        this.avatarView = findViewById(R.id.img_users);
        this.closeButton = findViewById(R.id.img_finish);
        beautyButton = findViewById(R.id.img_filter);
        linkStickerButton = findViewById(R.id.bt_sticker_link);
        linkStickerButton.setOnClickListener(this);
        pickImageButton = findViewById(R.id.bt_sticker_local);
        pickImageButton.setOnClickListener(this);
        deleteStickerButton = findViewById(R.id.bt_sticker_delete);
        deleteStickerButton.setOnClickListener(this);
        beautyPanel = (BeautySettingPannel) findViewById(R.id.layout_beauty_panel);
        // The pusher is passed as the beauty listener, so it must be created before initView runs,
        // as onCreate does.
        beautyPanel.setBeautyParamsChangeListener(pusher);
        this.marqueeView = findViewById(R.id.am_marquee);
        this.announcementShort = findViewById(R.id.tv_announcement);
        this.marqueeView.setOnClickListener(this);
        this.announcementShort.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // linkVideoView is looked up a second time with the same id as above.
        linkVideoView = findViewById(R.id.demo_link_roomer_video_view);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$2");
                // Opening the panel hides the entry view. hideBeautyPanel and onTouchEvent reverse
                // this.
                beautyPanel.setVisibility(View.VISIBLE);
                beautyEntryView.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        switchCameraButton = findViewById(R.id.img_filter_cen);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$3");
                LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_CHANGE_CAMERA", "");
                pusher.switchCamera();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        shareButton = findViewById(R.id.iv_share);
        this.levelView.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        productImage = findViewById(R.id.img_product);
        productText = findViewById(R.id.tv_price);
        productImage.setOnClickListener(this);
        productText.setOnClickListener(this);
        stickerEditIcon.setOnClickListener(this);
        entryPanel = (UserEntryShowPanel) findViewById(R.id.layout_user_enter);
        layerBottom = findViewById(R.id.fr_layout_bottom);
        layerMiddle = findViewById(R.id.fr_layout_mid1);
        layerTop = findViewById(R.id.fr_layout_top);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 开始推送
     */
    @Override
    public void onPushSuccess() {
        // The start API runs only when liveState is neither 1 nor 2, which means after a fresh
        // start (0) or a mode-3 restore. The reply is handled on the main thread by onLiveStarted
        // or onLiveStartFailed.
        if (this.liveState != 1 && this.liveState != 2) {
            RxAPIFactory.getRxAPI(this).fetch(new LiveApi.LiveStartRequest(liveId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            dataResponse -> onLiveStarted(dataResponse),
                            e -> onLiveStartFailed(e)
                    );
        }
    }

    /**
     * 相机回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four request codes are treated as pick results, and other codes are ignored.
        if (requestCode == 1111
                || requestCode == 2222
                || requestCode == 9877
                || requestCode == 9881) { // 选择图片或拍照或录像的回调
            // Result code 0, which is Activity.RESULT_CANCELED, means nothing was picked.
            if (resultCode == 0) {
                return;
            }
            // The default compression level is 4. A keep_original flag in the result lowers it to
            // 0, and the level is written back into the intent as compress_level.
            int compressLevel = 4;
            if (data != null) {
                boolean isKeepOriginal = data.getBooleanExtra("keep_original", false);
                if (isKeepOriginal) {
                    compressLevel = 0;
                }
                data.putExtra("compress_level", compressLevel);
            }
            final int finalCompressLevel = compressLevel;
            // The result is processed on an io thread, and the upload step returns to the main
            // thread because uploadSelectedMedia updates views.
            Observable.just("photo").subscribeOn(Schedulers.io()).map(
                    new Func1<String, List>() {
                        @Override
                        public List call(String userType) {
                            return handlePicResult(finalCompressLevel, requestCode, data, userType);
                        }
                    }
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List>() {
                @Override
                public void call(List selected) {
                    uploadSelectedMedia(selected);
                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back asks for confirmation instead of leaving.
        confirmExitDialog();
    }

    @Override
    public void onClick(View v) {
        // The double-click guard returns before the enter hook; every later exit path calls
        // onClickEventExit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/live/activity/LivePublisherActivity");
        switch (v.getId()) {
            case R.id.img_finish:
                confirmExitDialog();
                break;
            case R.id.img_product:
            case R.id.tv_price:
                showSupplyInfoPopup();//点击商品
                break;
            // Three ids given as raw numbers open the rank list.
            case 2131297720:
            case 2131297721:
            case 2131297722:
                openRankList("");
                break;
            case R.id.iv_share://分享
                PluginWorkHelper.jump("ymtaction://share?share_type=42&share_style=0&single_channel=0&param=" + liveId);
                break;
            case R.id.rl_level:
                showRoomerLevel();
                break;
            case R.id.tv_feed_msg:
                // When checkPhoneNumber returns true, the click ends here and hideBeautyPanel is
                // skipped.
                if (PhoneNumberManager.getInstance().checkPhoneNumber("", this)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showInputDialog();
                break;
            case R.id.iv_like_button:
                if (PhoneNumberManager.getInstance().checkPhoneNumber("", this)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                onTapLike();
                break;
            case R.id.bt_link_wait:
                showLinkWaitList();
                break;
            case R.id.am_marquee:
                announcementShort.setVisibility(View.VISIBLE);
                marqueeView.setVisibility(View.GONE);
                break;
            case R.id.tv_announcement:
                marqueeView.setVisibility(View.VISIBLE);
                announcementShort.setVisibility(View.GONE);
                break;
            case R.id.bt_sticker_link:
                Sticker current = sticker;
                // The dialog is prefilled with the current target URL, or with the prompt text
                // when there is none.
                InputDialogBuild dialog = YMTDialogUtil.createInputDialog(LivePublisherActivity.this, "设置贴图链接", current != null && !Utils.isEmpty(current.target_url) ? current.target_url : "请输入贴图链接")
                        .setCancelText("取消")
                        .setOnCancelListener(new InputDialogBuild.OnCancelListener() {
                            @Override
                            public void onCancel(View v) {
                                hideImm();
                            }
                        })
                        .setConfirmText("确定").setOnConfirmListener(new InputDialogBuild.OnConfirmListener() {
                            @Override
                            public void onConfirm(InputDialogBuild builder, String text) {
                                hideImm();
                                // The current image, in the relative form from showSticker or the
                                // uploaded file name, is sent again with the new link. target_url
                                // changes only on success, and sticker must be non-null here.
                                LiveManager.sendSticker(LivePublisherActivity.this, sticker.image, text, new LiveManager.StickerCallBack() {
                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        sticker.target_url = text;
                                    }
                                });
                                builder.dismiss();
                            }
                        });
                dialog.showHorizontalButton(true).show();
                break;
            case R.id.iv_sticker_picture:
                showControls();
                break;
            case R.id.img_sticker_edit:
            case R.id.bt_sticker_local:
                // Both edit and local pick open a gallery-only picker for one picture with no
                // video. The result comes back through onActivityResult.
                PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder().setHas_video(false).setLeft_size(1).setLimit_size(1).setOnly_gallery(true));
                break;
            case R.id.bt_sticker_delete:
                YMTDialogUtil.createNormDialog(this, "确认删除贴纸吗？", "",
                        "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deleting clears the view and the local fields before the server
                                // call, then sends an empty image and an empty link.
                                findViewById(R.id.layout_sticker).setVisibility(View.GONE);
                                sticker.image = "";
                                sticker.target_url = "";
                                LiveManager.sendSticker(LivePublisherActivity.this, "", "", new LiveManager.StickerCallBack() {
                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                ).showHorizontalButton(true).show();
                break;
        }
        // Every click that reaches this point closes the beauty panel.
        hideBeautyPanel();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 生命周期 on create
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the pusher exists before the layout and initView, the extras are
        // read before initView, and the ticks and the watchdog start only when the extras are
        // valid.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Resets the static LiveManager state for a host session with no link.
        LiveManager.liveType = 1;
        LiveManager.linkStatus = 0;
        StatServiceUtil.trackEventWithValidation("live_publish", "function", "come in");
        YmtPushClientLocalManager.getInstance().keepAlive();
        gson = new Gson();
        /**StatusBar**/
        StatusBarUtil.setTranslucentStatus(this);
        // The small view is px_200 by px_300, anchored bottom-right with px_27 and px_136 margins.
        // fullLayoutParams fills the parent.
        smallWidth = getResources().getDimensionPixelOffset(R.dimen.px_200);
        smallHeight = getResources().getDimensionPixelOffset(R.dimen.px_300);
        smallLayoutParams = new FrameLayout.LayoutParams(smallWidth, smallHeight);
        smallLayoutParams.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
        smallLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.px_27);
        smallLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.px_136);
        fullLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        pusher = YmtLivePusher.create(this);
        pusher.initPusher(this);
        /**页面===========================================================**/
        super.setContentView(R.layout.activity_live_publisher);
        /**读取直播参数**/
        boolean extrasOk = readIntentExtras();
        /**逻辑===========================================================**/
        this.initView();
        // Missing extras end here after the views exist, so no message loop, permission request or
        // watchdog is started.
        if (!extrasOk) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        /**
         * 清理上次消息队列
         */
        this.messageQueue.clear();
        /*
         * 保持屏幕常亮
         * */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fetches the supplies so that pinned ones appear in the product area.
        fetchSupplies();
        this.avatarView.setImageResource(R.drawable.yanglaoniu_icon1);
        // The avatar loads from the user name when there is one, and otherwise shows the
        // nickname's first-name rendering. The placeholder stays if both are empty.
        if (!Utils.isEmpty(UserInfoManager.getInstance().getUserName()))
            ImageLoadManager.loadAvatar(LivePublisherActivity.this, UserInfoManager.getInstance().getUserName(), this.avatarView);
        else if (!Utils.isEmpty(UserInfoManager.getInstance().getNickname()))
            avatarView.setFirstName(UserInfoManager.getInstance().getNickname());
        this.durationText.setText(TimeUtil.fmtMusciTime(0));
        this.viewerCount = 0; // Reset viewer count to 0
        this.viewerCountText.setText("0人观看");
        // Streaming starts only from the grant callback, and the start API then follows from
        // onPushSuccess.
        requestPermissions();
        handler.sendEmptyMessage(MSG_BEAT_TICK); // Start scheduler to feed messages
        handler.sendEmptyMessage(MSG_PRAISE_TICK);
        netWatchdog = new NetWatchdog(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 生命周期 on destroy
     */
    @Override
    public void onDestroy() {
        // Push messages stop reaching this screen before the player and the pusher are torn down.
        PushManager.getInstance().setMsgHandler(null);
        if (player != null) {
            player.destroy();
        }
        stopPusher();
        super.onDestroy();
        // Pending ticks are removed and any unsent likes are flushed last.
        if (handler != null) {
            handler.removeMessages(MSG_BEAT_TICK);
            handler.removeMessages(MSG_PRAISE_TICK);
            flushPraise(); // Send out last click count
        }
        if (netWatchdog != null) netWatchdog.unregister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int ret : grantResults)
                if (ret != PackageManager.PERMISSION_GRANTED)
                    return;
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 生命周期 on resume
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Each resume registers this screen again as the push handler and resumes the pusher;
        // onStop pauses it.
        PushManager.getInstance().setMsgHandler(this);
        pusher.resumeLive();
        LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_RESUME", "");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * 生命周期 on stop
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        pusher.pauseLive();
        LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_PAUSE", "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lift while the beauty panel is open closes the panel and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_UP
                && beautyPanel != null && beautyPanel.getVisibility() == View.VISIBLE) {
            beautyPanel.setVisibility(View.GONE);
            beautyEntryView.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Phone-call listener that holds the pusher only through a weak reference, so it never keeps a
     * pusher alive. A cleared reference makes every branch skip.
     */
    static class TXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXLivePusher> pusher;

        public TXPhoneStateListener(TXLivePusher pusher) {
            super();
            this.pusher = new WeakReference<>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            TXLivePusher pusher = this.pusher.get();
            switch (state) {
                // An idle call state resumes the pusher; off-hook and ringing pause it.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pusher != null)
                        pusher.resumePusher();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (pusher != null) pusher.pausePusher();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null) pusher.pausePusher();
                    break;
                default:
                    break;
            }
        }
    }

}
