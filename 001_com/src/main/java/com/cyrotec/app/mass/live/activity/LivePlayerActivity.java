/*
 * Plays a live room for a viewer and keeps its overlays current: host card, chat list, praise
 * counter, entry banner, supply card, and the viewer's own co-streaming link. onCreate reads the
 * intent extras, binds views and requests the room. That response fills the UI and starts playback
 * when the room is live. handleLivePush applies pushes for this room and queues comments and
 * entries, which tickHandler drains while also sending batched praise taps. A link starts in
 * requestLink or from an invitation, reaches onInviteLink (bandwidth test, then push) and ends in
 * resetLinkButtons. Link state is shared through LiveManager's static fields.
 */
package com.cyrotec.app.mass.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.LiveActivity;
import com.cyrotec.app.mass.live.TxVideoPreferences;
import com.cyrotec.app.mass.live.adapter.LiveChatMsgAdapter;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.LiveEntity;
import com.cyrotec.app.mass.live.apiEntity.LiveLinkInfo;
import com.cyrotec.app.mass.live.apiEntity.LivePushEntity;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;
import com.cyrotec.app.mass.live.apiEntity.Sticker;
import com.cyrotec.app.mass.live.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.mass.live.apiEntity.UserRankInfo;
import com.cyrotec.app.mass.live.listener.MyFocusChangeListener;
import com.cyrotec.app.mass.live.manager.LiveConfig;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.mass.live.manager.LiveWindowUtil;
import com.cyrotec.app.mass.live.manager.YmtLivePlayer;
import com.cyrotec.app.mass.live.manager.YmtLivePusher;
import com.cyrotec.app.mass.live.utils.FixedArrayList;
import com.cyrotec.app.mass.live.utils.FixedLinkedBlockingDeque;
import com.cyrotec.app.mass.live.utils.NetSpeedTestUtil;
import com.cyrotec.app.mass.live.utils.NetWatchdog;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.mass.live.view.FavorLayout;
import com.cyrotec.app.mass.live.view.IntimacyDialog;
import com.cyrotec.app.mass.live.view.LinkProtocolDialog;
import com.cyrotec.app.mass.live.view.LiveWatchEndDialog;
import com.cyrotec.app.mass.live.view.MarqueeView;
import com.cyrotec.app.mass.live.view.RankListPopUp;
import com.cyrotec.app.mass.live.view.SupplyInfoPopUp;
import com.cyrotec.app.mass.live.view.TextMsgInputDialog;
import com.cyrotec.app.mass.live.view.UserEntryShowPanel;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ComplainDialog;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLDecoder;
import java.util.List;

import org.apache.http.Header;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the text-input, push-message, pusher, player and network callbacks itself, so those
 * collaborators call straight back into this activity.
 */
@PageName("直播观看页")
@PageID("page_live_watch")
@Router(path = "live_play")
@NBSInstrumented
public class LivePlayerActivity extends LiveActivity implements View.OnClickListener, TextMsgInputDialog.OnTextSendListener,
        PushManager.PushMsgHandler, YmtLivePusher.PushCallBack, YmtLivePlayer.PlayerCallBack, NetWatchdog.NetConnectedListener {

    private static final String TAG = "LivePlayerActivity";
    /**
     * what code on which tickHandler sends accumulated praise taps to the server and reschedules
     * itself every 1000 ms.
     */
    public static final int MSG_PRAISE_FLUSH = 102;
    /**
     * what code for the 60 ms UI tick, which advances the praise counter by one and shows at most
     * one chat item and one entry banner.
     */
    public static final int MSG_TICK = 103;

    /**
     * Room id from the "id" extra, replaced by the server's id once the watch response arrives,
     * and mirrored into LiveManager.liveId each time it is set.
     */
    private long liveId;
    /**
     * Stream address, first decoded from the "url" extra, then replaced by live_play_url when the
     * room is live or when playback resumes after a reconnect push.
     */
    private String playUrl;
    /**
     * Parsed from the "cid" extra when present, otherwise left at 0; sent along with the watch
     * request.
     */
    private long channelId;

    /**
     * Created in onCreate right after setContentView; lifecycle methods still null-check it before
     * use.
     */
    private YmtLivePlayer playerHolder = null;

    private TXCloudVideoView playerView;
    private View entryView;
    private UserEntryShowPanel entryPanel;
    private FavorLayout favorLayout;
    private MarqueeView marqueeView;
    private TextView announcementView;
    private LinearLayout reconnectLayout;
    private Button backButton;
    private TextView complainView;
    private TextView nameView;

    private TextView commentButton;
    private View intimacyButton;
    private TextView scoreView;
    private RecyclerView chatRecycler;
    private LiveChatMsgAdapter chatAdapter;
    private LinearLayoutManager chatLayoutManager;
    private ImageView backView;


    private ImageView toggleBottomView;
    private ImageView praiseButton;
    private ImageView shareView;
    /**
     * Room returned by the watch request. It is null until then, and most actions return early
     * while it is null.
     */
    private LiveEntity liveEntity;
    private TextView audienceCountView;
    private TextView praiseCountView;
    private FirstNameImageView avatarView;
    private ImageView stickerView;
    private TextView statusHintView;
    private ImageView fansTagView;
    private TextMsgInputDialog msgInputDialog;
    private ImageView switchCameraButton;
    private View supplyPopupButton;
    private ImageView topBarIcon;

    /**
     * Praise number currently on screen; incrementPraiseDisplay moves it one step toward
     * praiseCount per tick, so a jump in the total is animated rather than shown at once.
     */
    private int displayedPraiseCount;

    //supply////////
    private ImageView productImageView;
    private ImageView switchCameraView;
    private TextView productNameView;
    private TextView supplyHintView;
    private TextView supplyCountView;
    private TextView priceView;
    private View supplyCardView;
    ///////////////
    private AudioManager audioManager;
    /**
     * The same instance is passed to requestAudioFocus in onResume and to abandonAudioFocus in
     * onDestroy, which must match for the release to apply.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new MyFocusChangeListener();

    //link///////////
    private ImageView linkButtonIcon;
    private TextView linkButtonText;
    private TextView linkHintView;
    private TextView netHintView;

    private GestureDetector gestureDetector;

    /**
     * Set for 1000 ms after a counted double tap, so further double-tap events in that window are
     * swallowed instead of adding praise.
     */
    private boolean doubleTapActive;


    private LiveWatchEndDialog watchEndDialog;
    private View linkControlView;
    private View bigCameraButton;
    private View pushFrameView;
    private View extraBarView;


    private TXCloudVideoView pushPreviewView;

    /**
     * Full-screen params and the bottom-right inset params, both built in onCreate; arrangeViews
     * swaps them between the host player and the own push preview.
     */
    private FrameLayout.LayoutParams bigLayoutParams;
    private FrameLayout.LayoutParams smallLayoutParams;

    private FrameLayout topFrame;
    private FrameLayout middleFrame;
    private FrameLayout bottomFrame;

    private TextView tipView;

    /**
     * Created on the first invitation in onInviteLink and null before that, which is why lifecycle
     * methods check it.
     */
    private YmtLivePusher pusher;


    /**
     * Bandwidth tester for the current link attempt; replaced on each invitation, and its callback
     * is cleared before replacement and in onDestroy.
     */
    private NetSpeedTestUtil netSpeedTester;

    /**
     * Pending 60-second timeout for a link application, posted on linkButtonText so a later
     * successful application can remove it first.
     */
    private Runnable linkTimeoutTask;
    /**
     * Bandwidth thresholds, overridable through LiveConfig, defaulting to 800/400 up and 1100/600
     * down. A speed below either "lack" value drops the link; below either "normal" value the push
     * starts with a warning.
     */
    private int upNetNormal = LiveConfig.getIntConfig("up_net_normal", 800), upNetLack = LiveConfig.getIntConfig("up_net_lack", 400),
            downNetNormal = LiveConfig.getIntConfig("down_net_normal", 1100), downNetLack = LiveConfig.getIntConfig("down_net_lack", 600);

    /**
     * Link session id from the latest invitation response; used to close the link and copied to
     * LiveManager.linkId when the push succeeds.
     */
    private long lianmaiId;
    /**
     * Default only; onCreate overwrites both sizes with dimension resources before building
     * smallLayoutParams.
     */
    private int smallWidth = 200;

    private int cameraMode = 1;//1 主屏是主播,2 主屏是自己

    private int smallHeight = 300;

    private boolean cameraSwitched = false;//为true代表被用户手动点击切换成全屏的
    private boolean hintShown = true;//首次点击成全屏时弹出的提示


    private String pushUrl = "";
    private boolean pushAuth = true;
    /**
     * 记录当前是否正在推流
     */
    private boolean pushing = false;


    /**
     * Entry notifications (push type 9) waiting to be shown, created with capacity 100;
     * fillUserEntry takes at most one per tick.
     */
    private FixedLinkedBlockingDeque<PushEntity> pendingPushQueue = new FixedLinkedBlockingDeque<>(100);

    /**
     * Chat items already handed to the adapter, created with size 20; flushChatMessage appends one
     * and passes the whole list each time.
     */
    private FixedArrayList<PushEntity> chatMessages = new FixedArrayList<>(20);

    /**
     * Created at the end of onCreate, registered only when onConnectionChanged runs, and
     * unregistered in onDestroy.
     */
    NetWatchdog netWatchdog;

    /**
     * A double tap counts as one praise tap. The early exits are checked in order: ignore while
     * the end overlay is visible, swallow repeats inside the 1000 ms window, then stop if the
     * phone-number check returns true.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if(watchEndDialog!=null&&watchEndDialog.getVisibility()==View.VISIBLE){
                return true;
            }
            if (doubleTapActive) {
                backView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleTapActive = false;
                    }
                }, 1000);
                return true;
            }
            doubleTapActive = true;
            if (PhoneNumberManager.getInstance().checkPhoneNumber("", LivePlayerActivity.this)) {
                return true;
            }
            registerTap();
            backView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleTapActive = false;
                }
            }, 1000);
            return true;
        }

        // Returning true consumes flings so they never reach super.onTouchEvent.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    };

    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so both
     * branches may touch views. Each message reposts itself, giving two independent loops that
     * onCreate starts and onDestroy stops.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRAISE_FLUSH: {
                    flushPendingPraise();
                    sendEmptyMessageDelayed(MSG_PRAISE_FLUSH, 1000);
                }
                break;
                case MSG_TICK: {
                    incrementPraiseDisplay();
                    flushChatMessage();
                    fillUserEntry();
                    sendEmptyMessageDelayed(MSG_TICK, 60);
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Target praise total, raised by local taps and by larger server totals; the displayed count
     * chases it.
     */
    private int praiseCount;
    long lastTapTime = 0;
    /**
     * Taps not yet sent; flushPendingPraise sends them as one request and resets this to 0.
     */
    private int pendingPraiseCount = 0;
    /**
     * Chat items waiting to be shown, bounded by queueCapacity (1000); filled from the watch
     * response and from push types 1, 19 and 22.
     */
    private FixedLinkedBlockingDeque<PushEntity> commentQueue;
    private final int queueCapacity = 1000;


    public LivePlayerActivity() {
        this.commentQueue = new FixedLinkedBlockingDeque<>(queueCapacity);
    }

    /**
     * Fills the supply card from one entry and makes a tap open that supply's detail route with
     * its supply_id and a live source marker, then shows the card for 3 s.
     */
    private void showTopSupply(final SupplyInfoEntity data) {
        // The fixed drawable is set before the load so the previous product's image doesn't stay
        // while the new one loads.
        productImageView.setImageResource(2131232156);
        ImageLoadManager.loadImage(this, data.product_image, productImageView);
        productNameView.setText(data.name);
        priceView.setText(data.price);
        supplyCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps repeated too fast are dropped before the instrumentation enter call, so no
                // matching exit call is needed on that path.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$16");
                StatServiceUtil.trackEventWithValidation("page_live_player", "function", "top_supply_click");
                PluginWorkHelper.jump("supply_details?supply_id=" + data.supply_id + "&source_page=live");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        showTopSupplyViews();

        flashSupplyCard();
    }

    long lastTapTimeMillis = 0;

    /**
     * Moves the shown count one step toward praiseCount and plays one favor animation, doing
     * nothing once caught up. Example: 12345 shows "1w+" (12345 / 10000 = 1 by integer division);
     * 990000 or more shows "99w+"; 1 to 9999 is shown as is.
     */
    final void incrementPraiseDisplay() {
        if (displayedPraiseCount >= praiseCount) {
            return;
        }
        displayedPraiseCount++;
        if (displayedPraiseCount >= 10000) {
            if (displayedPraiseCount >= 990000) {
                praiseCountView.setText("99w+");
            } else {
                praiseCountView.setText(displayedPraiseCount / 10000 + "w+");
            }
        } else if (displayedPraiseCount > 0) {
            praiseCountView.setText("" + displayedPraiseCount);
        } else {
            praiseCountView.setText("点赞");
        }
        favorLayout.addFavor();
    }

    /**
     * Shows the head of pendingPushQueue only when the panel's getCurrent_cid() returns -1, and
     * removes it only then. Otherwise the panel gets null and the head waits for a later tick. An
     * empty queue also passes null.
     */
    final void fillUserEntry() {
        if (pendingPushQueue.isEmpty()) {
            entryPanel.fillData(null, false, liveId);//空状态
        } else {
            PushEntity pt = pendingPushQueue.element();
            if (entryPanel.getCurrent_cid() == -1) {
                entryPanel.fillData(pt, false, liveId);
                pendingPushQueue.poll();//移除
                return;
            }
            entryPanel.fillData(null, false, liveId);
        }
    }


    /**
     * 弹幕 并在主线程中更新
     */
    final void flushChatMessage() {
        // One item per call, so a burst of comments is spread over several 60 ms ticks.
        if (commentQueue.isEmpty()) {
            return;
        }
        PushEntity pushEntity = commentQueue.poll();
        chatMessages.add(pushEntity);
        try {
            // A failing adapter update is logged, and the scroll below is still scheduled.
            chatAdapter.updateData(chatMessages);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
        }
        // Posted so the scroll runs after the adapter change. The last index is checked against
        // the adapter's count because the list and the adapter's content can differ in size.
        chatRecycler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatRecycler.getAdapter()!=null
                            && chatMessages.size() - 1 < chatRecycler.getAdapter().getItemCount()) {
                        chatRecycler.smoothScrollToPosition(chatMessages.size() - 1);
                    }
                } catch (Exception e) {
                    LocalLog.log(e,"com/cyrotec/app/mass/live/activity/LivePlayerActivity$3");
                }

            }
        });
    }

    /**
     * 点赞信息每隔1秒发送一次
     */
    final void flushPendingPraise() {
        // Zero taps since the last flush means no request.
        if (pendingPraiseCount <= 0) {
            return;
        }
        // The count is sent before the reset. sendPraise does nothing while the room isn't loaded,
        // and those taps are then lost to the reset.
        sendPraise(pendingPraiseCount);
        pendingPraiseCount = 0;
    }


    /**
     * Collapses the bottom toggle by swapping its icon and hiding the complain entry;
     * showBottomToggle does the reverse.
     */
    private void hideBottomToggle() {
        toggleBottomView.setImageResource(2131233282);
        complainView.setVisibility(View.GONE);
    }

    private void showBottomToggle() {
        toggleBottomView.setImageResource(2131232462);
        complainView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTextSend(String content, boolean flag) {

        if (liveEntity == null) {
            return;
        }
        RxAPIFactory.getRxAPI(this)
                .fetch(new LiveApi.LiveCommentRequest(liveEntity.id, liveEntity.customer_id, liveEntity.customer_id, content))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCommentResponse(response));
    }

    private static void onCommentResponse(LiveApi.LiveCommentResponse response) {
        response.isStatusError();
    }

    private void showRankList() {
        RankListPopUp rankListPopUp = new RankListPopUp(this, false);
        rankListPopUp.showForLive(liveId);
    }

    private void showSupplyPopup() {
        SupplyInfoPopUp popUp = new SupplyInfoPopUp(LivePlayerActivity.this);
        popUp.open(liveId, false);
    }

    private void showTopSupplyViews() {
        productImageView.setVisibility(View.VISIBLE);
        supplyHintView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示供应卡片3秒后恢复为提示文字
     */
    private void flashSupplyCard() {
        supplyCardView.setVisibility(View.VISIBLE);
        supplyHintView.setVisibility(View.GONE);
        supplyCardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                supplyCardView.setVisibility(View.GONE);
                supplyHintView.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    /**
     * Supply pushes (type 8) carry the entity as JSON in content. The same fields as showTopSupply
     * are filled, but no click route is set and the card isn't flashed.
     */
    private void showSupplyPush(PushEntity pushEntity) {
        SupplyInfoEntity supplyInfo = new Gson().fromJson(pushEntity.content, SupplyInfoEntity.class);
        productImageView.setVisibility(View.VISIBLE);
        supplyHintView.setVisibility(View.VISIBLE);
        productImageView.setImageResource(2131232156);
        ImageLoadManager.loadImage(this, supplyInfo.product_image, productImageView);
        productNameView.setText(supplyInfo.name);
        priceView.setText(supplyInfo.price);
    }


    private void hideSupply() {

    }

    /**
     * Needs the loaded room for its fans_tag; otherwise no dialog opens.
     */
    private void showIntimacy() {
        if (liveEntity == null) {
            return;
        }
        IntimacyDialog intimacyDialog = new IntimacyDialog(LivePlayerActivity.this, liveEntity.fans_tag);
        intimacyDialog.show();
    }

    private void showUserCard(long customerId) {
        PluginWorkHelper.showUserCard(customerId);
    }

    private void bindRankAvatar(UserRankInfo userRankInfo, FirstNameImageView userAvatar) {
        userAvatar.setImageResource(2131230909);
        if (TextUtils.isEmpty(userRankInfo.avatar_url)) {
            userAvatar.setFirstName(userRankInfo.username);
        } else {
            ImageLoadManager.loadImage(this, userRankInfo.avatar_url, userAvatar);
        }
    }


    /**
     * Reads the extras "url", "id" and "cid". Without "cid", both "id" and "url" must be non-empty
     * or false is returned. With "cid", all three are parsed. Decode and parse failures are only
     * logged and leave the earlier value (liveId is 0 on first entry), and true is still returned.
     */
    private boolean parseIntentParams() {
        playUrl = getIntent().getStringExtra("url");
        String stringExtra = getIntent().getStringExtra("id");
        String pid = getIntent().getStringExtra("cid");
        if (TextUtils.isEmpty(pid)) {
            if (!TextUtils.isEmpty(stringExtra) && !TextUtils.isEmpty(playUrl)) {
                //url需要解码
                try {
                    // URLDecoder.decode(String) uses the platform's default charset.
                    playUrl = URLDecoder.decode(playUrl);
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                    e.printStackTrace();
                }

                try {
                    liveId = Long.parseLong(stringExtra);
                    // Kept in step with the shared static so LiveManager calls see the same room.
                    LiveManager.liveId = liveId;
                } catch (NumberFormatException e) {
                    LocalLog.log(e,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                    e.printStackTrace();
                }
            } else {
                return false;
            }
        } else {
            try {
                playUrl = URLDecoder.decode(playUrl);
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                e.printStackTrace();
            }
            try {
                liveId = Long.parseLong(stringExtra);
                LiveManager.liveId = liveId;
            } catch (NumberFormatException e) {
                LocalLog.log(e,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                e.printStackTrace();
            }
            try {
                channelId = Long.parseLong(pid);
            } catch (NumberFormatException e) {
                LocalLog.log(e,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                e.printStackTrace();
            }

        }
        // Sent on every successful parse, including the one from onNewIntent.
        LiveManager.sendLiveLog("INFO", 2, 1, "PLAY_EVT_ENTER_OK", "");
        return true;
    }

    /**
     * Observed on the main thread because both handlers update views or finish the activity.
     * Called from onCreate and for push type 4.
     */
    private void requestStartWatch() {
        RxAPIFactory.getRxAPI(this).fetch(new LiveApi.LiveStartWatchRequest(liveId, channelId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onStartWatchResponse(response),
                        throwable -> onStartWatchError(throwable));
    }

    /**
     * Uses the callback-style api of the base activity, and both paths dismiss the progress
     * dialog. Each entry with is_stick goes through showTopSupply, so with several stuck entries
     * the last one stays in the card views.
     */
    private void fetchSupplies() {
        api.fetch(new LiveApi.LiveSuppliesListRequest(liveId), new APICallback<LiveApi.LiveSuppliesListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.LiveSuppliesListResponse liveSuppliesListResponse) {
                dismissProgressDialog();
                if (liveSuppliesListResponse.isStatusError()
                        || liveSuppliesListResponse.data == null) {

                    ToastUtil.show("服务暂不可用,请稍后重试");
                } else {
                    supplyCountView.setText(liveSuppliesListResponse.data.size() + "");
                    for (SupplyInfoEntity e : liveSuppliesListResponse.data) {
                        if (e.is_stick) {
                            showTopSupply(e);
                        }
                    }
                }

            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                ToastUtil.show("服务暂不可用,请稍后重试");
                dismissProgressDialog();

            }
        });
    }


    /**
     * A null body, error status or missing data logs a warning, shows a toast and closes the page.
     * Otherwise the room is stored, LiveManager's shared fields are updated, supplies are fetched
     * and the header views are filled before the status switch chooses between the waiting hint,
     * playback and the end overlay.
     */
    private void onStartWatchResponse(LiveApi.LiveStartWatchResponse liveStartWatchResponse) {
        if (liveStartWatchResponse == null || liveStartWatchResponse.isStatusError() || liveStartWatchResponse.data == null) {
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("default", "live_detail error");
                new CodeLogBuilder(LogLevel.WARN)
                        .setEventId("live_play")
                        .setService("ali")
                        .setBrief("service_error")
                        .setPayload(jsonObject)
                        .setOwnerAndSend("com/ymt360/app/mass/live/activity/LivePlayerActivity");

            } catch (Throwable t) {
                LocalLog.log(t,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                t.printStackTrace();
            }
            ToastUtil.showInCenter("服务异常");
            finish();
            return;
        }
        liveEntity = liveStartWatchResponse.data;
        liveId = liveEntity.id;
        LiveManager.liveId = liveId;
        // Copies audience_identity and customer_id into the LiveManager static fields as named
        // there.
        LiveManager.linkRole = liveEntity.audience_identity;
        LiveManager.lastLinkTime = liveEntity.customer_id;
        // Supplies are requested only once the room is known.
        fetchSupplies();
        avatarView.setImageResource(2131230909);
        if (!TextUtils.isEmpty(liveEntity.portrait)) {
            ImageLoadManager.loadAvatar(this, liveEntity.portrait, avatarView);
        } else if (!TextUtils.isEmpty(liveEntity.display_name)) {
            avatarView.setFirstName(liveEntity.display_name);
        }
        nameView.setText(liveEntity.display_name);
        audienceCountView.setText(liveEntity.online_user + "人观看");
        if (liveEntity.praise_count >= 100000) {
            // The initial format differs from incrementPraiseDisplay. Example: 123456 gives 123456
            // / 10000.0 = 12.3456, shown with one decimal as 12.3 plus the ten-thousand unit.
            // Below 100000 the raw number is shown.
            praiseCountView.setText(String.format("%.1f", liveEntity.praise_count * 1.0 / 10000) + "万");
        } else if (liveEntity.praise_count > 0) {
            praiseCountView.setText("" + liveEntity.praise_count);
        } else {
            praiseCountView.setText("点赞");
        }

        // Display and target start equal, so the tick loop animates only praise added after the
        // load.
        displayedPraiseCount = liveEntity.praise_count;
        praiseCount = liveEntity.praise_count;


        //show sticker
        showSticker(liveEntity.sticker);

        if (!ListUtil.isEmpty(liveEntity.comment_list)) {
            // Earlier comments go through the same queue as pushed ones and appear one per tick.
            commentQueue.addAll(liveEntity.comment_list);
        }

        if (TextUtils.isEmpty(liveEntity.announcement)) {
            marqueeView.setVisibility(View.GONE);
        } else {
            marqueeView.setVisibility(View.VISIBLE);
            marqueeView.setText(liveEntity.announcement);
            marqueeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marqueeView.setMarText(liveEntity.announcement);
                }
            }, 1000);
            announcementView.setText(liveEntity.announcement);

        }


        scoreView.setText(liveEntity.score + "人气");

        // Values 1 to 3 pick a badge icon, and any other value keeps the current one;
        // handleLivePush repeats this mapping for type 13.
        switch (liveEntity.fans_tag) {
            case 1:
                fansTagView.setImageResource(2131232806);
                break;
            case 2:
                fansTagView.setImageResource(2131232729);
                break;
            case 3:
                fansTagView.setImageResource(2131232598);
                break;
            default:
                break;
        }

        switch (liveEntity.status) {
            case 1://等待主播上麦
                statusHintView.setText("主播马上就来");
                statusHintView.setVisibility(View.VISIBLE);
                break;
            case 2://推流中,开始播放

                StatServiceUtil.trackEventWithValidation("live_play", "function", "live_detail_ok");

                // Looks up the same view as statusHintView and hides it once the stream is live.
                TextView hintView = (TextView) findViewById(2131301317);
                hintView.setVisibility(View.GONE);

                // The server's URL replaces the one from the intent before playback starts.
                playUrl = liveEntity.live_play_url;
                startPlayback();
                break;
            // Status 3 and any unknown status end the viewing.
            case 3://结束
            default:
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_END_LIVE_END");
                showWatchEnd();
                break;
        }
    }


    /**
     * 开始播放视频
     */
    private boolean startPlayback() {
        if (playerHolder != null) {
            playerHolder.setCallBack(this);
            int playType = 1;
            if (playUrl != null && playUrl.startsWith("rtmp://")) {
                playType = LiveManager.linkStatus == 2 ? 5 : 0;
            }
            return playerHolder.startPlay(playUrl, playType);
        }
        return true;
    }

    /**
     * A failed watch request closes the page after a centered toast.
     */
    private void onStartWatchError(Throwable e) {
        dismissProgressDialog();
        ToastUtil.showInCenter("网络异常");
        finish();
    }


    @Override
    public void onFirstRender() {
        LogUtil.logError("dev_user", "play_success");
        if (NetWatchdog.isNetworkAvailable(this)) {
            reconnectLayout.setVisibility(View.GONE);
        }
    }

    private void onPreviewReady() {

    }

    private void onPushIdle() {

    }

    private boolean isLinkEnabled() {
        return true;
    }

    /**
     * Writes the message to both the arrow log and the code log.
     */
    private void logDebug(String TAG, String s) {
        LogUtil.logArrow(TAG, s);
        Log.d(TAG, s,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
    }


    @Override
    public void onBackPressed() {

        LiveManager.sendLiveLog("INFO", 2, 1, "PLAY_EVT_STOP", "PLAY_END_USER_STOP");

        stopPlayback();
        super.onBackPressed();
    }

    /**
     * Routes by id for every view registered with this listener. Taps repeated too fast are
     * dropped before the instrumentation enter call; every other early return calls
     * onClickEventExit so the enter call is always paired.
     */
    @Override
    public void onClick(View v) {

        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/live/activity/LivePlayerActivity");
        int id = v.getId();
        if (id == 2131296340) {//点赞
            StatServiceUtil.trackEventWithValidation("page_live_player", "function", "bottom_praise_click");
            if (liveEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // When the phone-number check returns true, the tap stops here and no praise is
            // queued.
            if (PhoneNumberManager.getInstance().checkPhoneNumber("", this)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Queues the tap for the next flush and raises the target, then shows one step at
            // once.
            registerTap();
            incrementPraiseDisplay();

        } else if (id == 2131296841) {//评论
            StatServiceUtil.trackEventWithValidation("page_live_player", "function", "bottom_comment_click");
            if (liveEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (PhoneNumberManager.getInstance().checkPhoneNumber("", this)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showMsgInput();
        } else if (id == 2131297326) {//返回
            onBackPressed();
        } else if (id == 2131299856) {
            announcementView.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.GONE);
        } else if (id == 2131299858) {
            marqueeView.setVisibility(View.VISIBLE);
            announcementView.setVisibility(View.GONE);
        } else if (id == 2131300940) {//分享
            StatServiceUtil.trackEventWithValidation("page_live_player", "function", "bottom_share_click");
            hideBottomToggle();
            // Share passes the room id as the param of the share action route.
            PluginWorkHelper.jump("ymtaction://share?share_type=42&share_style=0&single_channel=0&param=" + liveId);
        } else if (id == 2131300049) {//举报
            StatServiceUtil.trackEventWithValidation("page_live_player", "function", "bottom_complain_click");
            hideBottomToggle();
            if (liveEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The complaint uses the room id cast to int and the host's customer_id, and the
            // dialog is attached to the current foreground activity.
            showComplainDialog(BaseYMTApp.getInstance().getCurrentActivity(), (int) liveEntity.id, 0, "live", liveEntity.customer_id);

        } else if (id == 2131299845) {//切换是否显示举报
            if (complainView.getVisibility() == View.VISIBLE) {
                hideBottomToggle();
            } else {
                showBottomToggle();
            }
        } else if (id == 2131297311) {//主播头像
            StatServiceUtil.trackEventWithValidation("page_live_player", "function", "top_avatar_click");
            if (liveEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showUserCard(liveEntity.customer_id);

        } else if (id == 2131297720 || id == 2131297721 || id == 2131297722) {
            showRankList();
        } else if (id == 2131297009) {
            showSupplyPopup();
        } else if (id == 2131297832 || id == 2131300228) {
            // The product image and the supply hint both show the card again for 3 s.
            flashSupplyCard();
        } else if (id == 2131297049) {
            showIntimacy();
        } else if (id == 2131297293) {
            // The link application needs camera, audio and storage permission; requestLink runs
            // only from the granted callback.
            YMTPeimissionDialog.startRequestPermissiononChick("没有相机、语音和存储权限可没法申请连麦哟，请您一定不要拒绝哦～", "请在“权限”设置中开启相机、语音和存储权限，您才可以开连麦。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymt2Menu() {
                }

                @Override
                public void ymtGanted() {
                    requestLink();
                }

                @Override
                public void ymtCancel() {
                }
            }, "为了方便您开启连麦，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == 2131296933) {
            // Toggles which feed fills the screen: mode 2 puts the own preview full screen.
            // cameraSwitched then stays true, so later layout pushes (type 21) no longer move the
            // views.
            if (cameraMode == 2) {
                setCameraLayout(1);
                cameraMode = 1;
                exitBigCameraMode();
                StatServiceUtil.trackEventWithValidation("page_live_player", "function", "small_camera_click");
            } else {
                setCameraLayout(2);
                cameraMode = 2;
                enterBigCameraMode();
                StatServiceUtil.trackEventWithValidation("page_live_player", "function", "big_camera_click");
            }
            cameraSwitched = true;
        } else if (id == 2131296505) {
            StatServiceUtil.trackEventWithValidation("page_live_player", "function", "switch_camera_click");
            // pusher is created by onInviteLink; this button is made visible by
            // enterBigCameraMode.
            pusher.switchCamera();
        } else if (id == 2131298831) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Own preview is full screen: praise is hidden, the large switch-camera button replaces the
     * small one, and the link control is disabled. The hint shows for 2 s only the first time.
     */
    private void enterBigCameraMode() {
        praiseButton.setVisibility(View.GONE);

        switchCameraButton.setVisibility(View.VISIBLE);
        switchCameraView.setVisibility(View.GONE);
        linkControlView.setEnabled(false);
        switchCameraView.setEnabled(false);

        if (hintShown) {
            linkHintView.setVisibility(View.VISIBLE);
            linkHintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    linkHintView.setVisibility(View.GONE);
                }
            }, 2000);
            hintShown = false;
        }

    }


    /**
     * Restores the controls changed by enterBigCameraMode; hintShown isn't reset, so the hint
     * won't appear again.
     */
    private void exitBigCameraMode() {
        praiseButton.setVisibility(View.VISIBLE);

        switchCameraButton.setVisibility(View.GONE);
        switchCameraView.setVisibility(View.VISIBLE);
        linkControlView.setEnabled(true);
        switchCameraView.setEnabled(true);
    }

    /**
     * A missing sticker or empty image hides the view. Otherwise the image loads and a tap opens
     * target_url when it is non-empty. Used on load and for push type 27.
     */
    private void showSticker(final Sticker sticker) {
        if (sticker == null || TextUtils.isEmpty(sticker.image)) {
            stickerView.setVisibility(View.GONE);
            return;
        }
        stickerView.setVisibility(View.VISIBLE);
        ImageLoadManager.loadImage(this, sticker.image, stickerView);
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$14");
                if (!TextUtils.isEmpty(sticker.target_url)) {
                    PluginWorkHelper.jump(sticker.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        // Sets shared LiveManager state for this page: liveType 2 and linkStatus 0, the no-link
        // value that resetLinkButtons also uses.
        LiveManager.liveType = 2;
        YmtPushClientLocalManager.getInstance().keepAlive();

        LiveManager.linkStatus = 0;

        smallWidth = getResources().getDimensionPixelOffset(R.dimen.px_200);
        smallHeight = getResources().getDimensionPixelOffset(R.dimen.px_300);

        // Inset window for the secondary feed: px_200 by px_300, anchored bottom-right with px_27
        // and px_136 margins.
        smallLayoutParams = new FrameLayout.LayoutParams(smallWidth, smallHeight);
        smallLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        smallLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.px_27);
        smallLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.px_136);


        bigLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        StatServiceUtil.trackEventWithValidation("live_play", "function", "come_in");
        setContentView(2131493002);

        playerHolder = YmtLivePlayer.newInstance();

        if (!parseIntentParams()) {
            ToastUtil.showInCenter("服务异常");
            Trace.infoTraceDetail("live_play_params_empty", "url:" + (playUrl == null) + ">>id:" + (liveId == 0), "com/ymt360/app/mass/live/activity/LivePlayerActivity");
            finish();

            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        initView();
        //初始化播放控制器
        playerHolder.init(this, 3, playerView);


        // Keeps the screen on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestStartWatch();
        // Both loops start here, and each message reschedules itself.
        tickHandler.sendEmptyMessage(MSG_TICK);//刷新
        tickHandler.sendEmptyMessage(MSG_PRAISE_FLUSH);//刷新点赞


        netWatchdog = new NetWatchdog(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Works only with a loaded room. Sets linkStatus to 1 and disables the button while
     * LiveManager applies with the room's is_auth. Failure restores the apply state. Success waits
     * 60 s with the button turned into a cancel; the timeout cancels with reason 4 unless
     * linkStatus has reached 2, and a user cancel uses reason 3.
     */
    private void requestLink() {
        if (liveEntity == null) {
            return;
        }
        linkButtonIcon.setImageResource(2131233268);
        linkButtonText.setText("申请中…");
        LiveManager.linkStatus = 1;
        linkButtonIcon.setEnabled(false);
        //申请成功后页面保持等待状态，限定为1分钟
        LiveManager.applyLinkWithProtocol(liveId, liveEntity.is_auth, new LiveManager.LinkCallBack() {
            @Override
            public void onFailure() {
                LiveManager.linkStatus = 0;
                linkButtonIcon.setImageResource(2131232751);
                linkButtonText.setText("申请连麦");
                linkButtonIcon.setEnabled(true);
                linkButtonIcon.setOnClickListener(LivePlayerActivity.this);

            }

            @Override
            public void onSuccess() {
                // An earlier timeout is removed so only one timer runs for the button.
                if (linkTimeoutTask != null) {
                    linkButtonText.removeCallbacks(linkTimeoutTask);
                    linkTimeoutTask = null;
                }
                linkTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        if (LiveManager.linkStatus != 2) {
                            LiveManager.linkStatus = 0;
                            LiveManager.cancelLink(LiveManager.linkId, 4);//timeout
                            linkButtonIcon.setImageResource(2131232751);
                            linkButtonText.setText("申请连麦");
                            linkButtonIcon.setEnabled(true);
                            linkButtonIcon.setOnClickListener(LivePlayerActivity.this);
                        }
                    }
                };
                linkButtonText.postDelayed(linkTimeoutTask, 60000);
                linkButtonIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$7$2");

                        PopupViewManager.getInstance().showConfirmDialog(LivePlayerActivity.this, "确认取消与主播连麦？", "", false, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LiveManager.cancelLink(LiveManager.linkId, 3);
                                linkButtonIcon.setImageResource(2131232751);
                                linkButtonText.setText("申请连麦");
                                linkButtonIcon.setEnabled(true);
                                //连麦状态不重置
                                linkButtonIcon.setOnClickListener(LivePlayerActivity.this);
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Re-enabled so the new cancel listener can be tapped.
                linkButtonIcon.setEnabled(true);
            }
        });
    }


    /**
     * Finds and wires the views. Must run after setContentView and after liveId is known, because
     * the chat adapter receives liveId.
     */
    void initView() {
        linkControlView = findViewById(2131297427);
        bigCameraButton = findViewById(2131296933);
        bigCameraButton.setOnClickListener(this);
        pushFrameView = findViewById(2131296967);
        pushPreviewView = (TXCloudVideoView) findViewById(2131301405);
        gestureDetector = new GestureDetector(this, gestureListener);
        msgInputDialog = new TextMsgInputDialog(this, 2131755232);
        msgInputDialog.setOnTextSendListener(this);
        watchEndDialog = ((LiveWatchEndDialog) findViewById(2131296824));
        reconnectLayout = ((LinearLayout) findViewById(2131296783));

        backButton = ((Button) findViewById(2131298831));

        extraBarView = findViewById(2131301400);
        stickerView = ((ImageView) findViewById(2131299029));
        statusHintView = ((TextView) findViewById(2131301317));

        marqueeView = ((MarqueeView) findViewById(2131299856));
        announcementView = ((TextView) findViewById(2131299858));
        marqueeView.setOnClickListener(this);
        announcementView.setOnClickListener(this);

        praiseButton = ((ImageView) findViewById(2131296340));
        praiseCountView = ((TextView) findViewById(2131300619));
        praiseButton.setOnClickListener(this);

        switchCameraButton = ((ImageView) findViewById(2131296505));
        switchCameraButton.setOnClickListener(this);


        favorLayout = ((FavorLayout) findViewById(2131298906));

        playerView = ((TXCloudVideoView) findViewById(2131301407));


        commentButton = ((TextView) findViewById(2131296841));
        commentButton.setOnClickListener(this);


        linkButtonIcon = ((ImageView) findViewById(2131297293));
        linkButtonText = ((TextView) findViewById(2131299763));
        linkButtonIcon.setOnClickListener(this);


        //chatRv
        chatRecycler = ((RecyclerView) findViewById(2131299317));
        chatLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom.
        chatLayoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(chatLayoutManager);
        chatRecycler.setItemAnimator(new DefaultItemAnimator());
        chatRecycler.setHasFixedSize(true);
        chatRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_4)));
        chatAdapter = new LiveChatMsgAdapter(this, chatLayoutManager, false, liveId);
        chatAdapter.setFooterViewEnabled(false);
        chatRecycler.setAdapter(chatAdapter);

        // Once item 0 is no longer fully visible, the topmost visible row gets one background and
        // the other visible rows another; rows without a bound holder are skipped.
        chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (chatLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    for (int i = chatLayoutManager.findFirstVisibleItemPosition(); i <= chatLayoutManager.findLastVisibleItemPosition(); i++) {
                        if (i == chatLayoutManager.findFirstVisibleItemPosition()) {
                            if (chatRecycler.findViewHolderForLayoutPosition(i) == null || chatRecycler.findViewHolderForLayoutPosition(i).itemView == null)
                                continue;
                            chatRecycler.findViewHolderForLayoutPosition(i).itemView.setBackgroundResource(2131231081);
                        } else {
                            if (chatRecycler.findViewHolderForLayoutPosition(i) == null || chatRecycler.findViewHolderForLayoutPosition(i).itemView == null)
                                continue;
                            chatRecycler.findViewHolderForLayoutPosition(i).itemView.setBackgroundResource(2131231083);
                        }
                    }
                }

            }
        });


        //enter list
        entryPanel = ((UserEntryShowPanel) findViewById(2131298842));
        entryView = findViewById(2131296921);

        nameView = ((TextView) findViewById(2131300490));
        audienceCountView = ((TextView) findViewById(2131300541));
        toggleBottomView = ((ImageView) findViewById(2131299845));

        shareView = ((ImageView) findViewById(2131300940));
        complainView = ((TextView) findViewById(2131300049));
        avatarView = ((FirstNameImageView) findViewById(2131297311));
        backView = ((ImageView) findViewById(2131297326));
        topBarIcon = ((ImageView) findViewById(2131297860));
        avatarView.setOnClickListener(this);
        backView.setOnClickListener(this);
        toggleBottomView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        complainView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        productImageView = ((ImageView) findViewById(2131297832));
        productNameView = ((TextView) findViewById(2131301059));
        supplyHintView = ((TextView) findViewById(2131300228));
        supplyCountView = ((TextView) findViewById(2131301062));
        priceView = ((TextView) findViewById(2131301065));
        supplyCardView = findViewById(2131299260);
        supplyPopupButton = findViewById(2131297009);
        productImageView.setOnClickListener(this);
        supplyHintView.setOnClickListener(this);
        supplyPopupButton.setOnClickListener(this);

        fansTagView = ((ImageView) findViewById(2131297562));
        scoreView = ((TextView) findViewById(2131300880));
        intimacyButton = findViewById(2131297049);
        intimacyButton.setOnClickListener(this);

        tipView = ((TextView) findViewById(2131301089));
        linkHintView = ((TextView) findViewById(2131299571));
        netHintView = ((TextView) findViewById(2131299574));
        switchCameraView = ((ImageView) findViewById(2131299572));


        topFrame = ((FrameLayout) findViewById(2131296941));
        middleFrame = ((FrameLayout) findViewById(2131296966));
        bottomFrame = ((FrameLayout) findViewById(2131296983));


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (complainView.getVisibility() == View.VISIBLE) {
                hideBottomToggle();
            }
        }

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);

    }

    /**
     * Records one tap: pendingPraiseCount for the next server flush and praiseCount as the new
     * display target.
     */
    private void registerTap() {
        lastTapTimeMillis = System.currentTimeMillis();
        pendingPraiseCount++;
        praiseCount++;//自动增加
        lastTapTime = lastTapTimeMillis; //更新为系统时间
    }

    /**
     * Stretches the input dialog to the display width and asks for the keyboard before showing it.
     */
    private void showMsgInput() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = msgInputDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        msgInputDialog.getWindow().setAttributes(lp);
        msgInputDialog.setCancelable(true);
        msgInputDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        msgInputDialog.show();

    }

    /**
     * Sends the count in one request without observing the result; nothing is sent before the room
     * loads.
     */
    private void sendPraise(int pendingPraiseCount) {
        if (liveEntity == null) {
            return;
        }
        RxAPIFactory.getRxAPI(this)
                .fetch(new LiveApi.LivePraiseRequest(liveEntity.id, liveEntity.customer_id, pendingPraiseCount))
                .subscribe();

    }


    private void enqueueComments(List<PushEntity> comment_list) {
        commentQueue.addAll(comment_list);
    }

    private void enqueueComment(PushEntity content) {
        // Used for push types 1, 19 and 22.
        commentQueue.offer(content);
    }


    @Override
    public void onPushMessage(String liveStopRspModel) {
        if (liveStopRspModel == null || "".equals(liveStopRspModel)) {
            return;
        }
        Gson gson = new Gson();

        LivePushEntity livePushEntity = gson.fromJson(liveStopRspModel, LivePushEntity.class);

        if (livePushEntity.Msg_type == 300) {//live push
            handleLivePush(livePushEntity);
        }
    }

    @Override
    public void onPause() {
        if (playerHolder != null) {
            playerHolder.pause();
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        int audioFocusState = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (audioFocusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtil.logArrow("audioFocus", "granted");
        }

        LiveWindowUtil.getInstance().hide();


        if (playerHolder != null) {
            playerHolder.resume();
        }
        // Only the resumed page receives pushes; onDestroy clears the handler.
        PushManager.getInstance().setMsgHandler(this);

        //恢复直播推流窗口
        if (pusher != null) {
            pusher.resumeLive();
        }
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        if (pusher != null) {
            // Pauses any link push while the page is not visible.
            pusher.pauseLive();
        }

        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        if (parseIntentParams()) {
            startPlayback();

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            fetchSupplies();
            tickHandler.sendEmptyMessage(MSG_TICK);//刷新
            tickHandler.sendEmptyMessage(MSG_PRAISE_FLUSH);//刷新
        } else {
            ToastUtil.showInCenter("服务异常");
            Trace.infoTraceDetail("live_play_params_empty", "url:" + (playUrl == null) + ">>id:" + (liveId == 0), "com/ymt360/app/mass/live/activity/LivePlayerActivity");

            finish();
            return;
        }
        super.onNewIntent(intent);
    }

    /**
     * Ends the viewer's link: resetLinkButtons clears link state and restarts the player, and then
     * the player is stopped, re-initialised and started with play type 0 once more.
     */
    private void endLinkSession() {
        resetLinkButtons();
        playerHolder.stop();
        playerHolder.init(LivePlayerActivity.this, 3, playerView).startPlay(playUrl, 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        PushManager.getInstance().setMsgHandler(null);
        if (playerHolder != null) {
            playerHolder.destroy();
        }
        if (pusher != null) {
            pusher.stopPush();
        }
        android.util.Log.d(TAG, "vrender onDestroy");

        if (netSpeedTester != null) {
            netSpeedTester.clearCallback();
        }

        if (tickHandler != null) {
            tickHandler.removeMessages(MSG_TICK);
            tickHandler.removeMessages(MSG_PRAISE_FLUSH);

            flushPendingPraise();

        }
        if (netWatchdog != null) {
            netWatchdog.unregister();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forwards touch and key events to the instrumentation before the default handling.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Applies one push batch. Batches for another live_id or with no payload are dropped. Each
     * message is handled by type: most update views or state directly, while comments and entries
     * are queued for the tick loop.
     */
    public void handleLivePush(LivePushEntity livePushEntity) {

        try {
            com.tencent.mars.xlog.Log.i("handlerMsg", JsonHelper.toJson3(livePushEntity));
            android.util.Log.i("handlerMsg", JsonHelper.toJson3(livePushEntity));
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
            e.printStackTrace();
        }

        if (livePushEntity.live_id != liveId) {
            return;
        }
        List<PushEntity> message_list = livePushEntity.payload;
        if (message_list == null) {
            return;
        }
        //list每条消息拆解存入队列里面
        for (PushEntity pushEntity : message_list) {

            switch (pushEntity.type) {
                case 1:
                case 19:
                case 22:
                    //直接加入弹幕队列
                    enqueueComment(pushEntity);
                    continue;
                // A server total only raises the target, so local taps aren't undone, and the
                // shown count climbs one per 60 ms tick. Example: shown 100, push says 130, giving
                // 30 ticks, about 1.8 s.
                case 2://点赞
                    try {
                        int praiseMax = Integer.parseInt(pushEntity.content.trim());
                        updatePraiseMax(praiseMax);
                    } catch (Throwable t) {
                        LocalLog.log(t,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                    }
                    continue;
                case 3://观看人数
                    // The count text is shown as received, and the stored count is parsed from the
                    // same text.
                    audienceCountView.setText(pushEntity.content + "人观看");
                    if (liveEntity != null) {
                        liveEntity.online_user = Integer.parseInt(pushEntity.content);
                    }
                    continue;
                case 4://重新获取直播间详情
                    // Reloads the whole room through the same path as onCreate.
                    requestStartWatch();
                    continue;
                case 5://结束
                    LiveManager.sendLiveLog("INFO", 2, 1, "PLAY_EVT_STOP", "PLAY_END_BACK_END_COMMAND");
                    showWatchEnd();
                    continue;
                case 8://供应信息
                    showSupplyPush(pushEntity);
                    continue;
                case 9://入场信息

                    // Shown later by fillUserEntry, one at a time.
                    pendingPushQueue.offer(pushEntity);
                    continue;
                case 11://人气值更新
                    try {
                        // A non-numeric value is logged and the message skipped.
                        int scoreValue = Integer.parseInt(pushEntity.content.trim());
                        scoreView.setText(scoreValue + "人气");
                        liveEntity.score = scoreValue;
                    } catch (Throwable t) {
                        LocalLog.log(t,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                    }
                    continue;
                case 13://亲密度tag
                    try {
                        int fansTagValue = Integer.parseInt(pushEntity.content.trim());
                        switch (fansTagValue) {
                            case 1:
                                fansTagView.setImageResource(2131232806);
                                break;
                            case 2:
                                fansTagView.setImageResource(2131232729);
                                break;
                            case 3:
                                fansTagView.setImageResource(2131232598);
                                break;
                            default:
                                break;
                        }
                        liveEntity.fans_tag = fansTagValue;
                    } catch (Throwable t) {
                        LocalLog.log(t,"com/ymt360/app/mass/live/activity/LivePlayerActivity");
                    }
                    continue;
                case 15://邀请 连麦
                    // Invitation. If the link protocol hasn't been accepted, the protocol dialog
                    // comes first, and the invite dialog appears only if acceptance is recorded
                    // when it closes. Rejecting replies false; agreeing replies true only after
                    // camera and audio permission are granted.
                    final LiveLinkInfo linkInviMsg = new Gson().fromJson(pushEntity.content, LiveLinkInfo.class);
                    if (!TxVideoPreferences.getInstance().isProtocolAccept()) {
                        LinkProtocolDialog linkProtocolDialog = new LinkProtocolDialog(BaseYMTApp.getInstance().getCurrentActivity());
                        linkProtocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (TxVideoPreferences.getInstance().isProtocolAccept()) {
                                    PopupViewManager.getInstance().showConfirmDialog(LivePlayerActivity.this, "连麦邀请", "主播邀请与您连麦", false, "拒绝", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LiveManager.replyInviteLink(linkInviMsg.lianmai_id, false);
                                        }
                                    }, "同意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法申请连麦哟，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音权限，您才可以开连麦。", new PermissionPluglnUtil.PermissionCallback() {
                                                @Override
                                                public void ymt2Menu() {
                                                }

                                                @Override
                                                public void ymtGanted() {
                                                    LiveManager.replyInviteLink(linkInviMsg.lianmai_id, true);
                                                }

                                                @Override
                                                public void ymtCancel() {
                                                }
                                            }, "为了方便您开启连麦，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                                        }
                                    }).setCancelable(false);
                                }
                            }
                        });
                        linkProtocolDialog.show();
                        // Moves on to the next message at once; the reply comes later from the
                        // dialog callbacks.
                        continue;
                    }


                    PopupViewManager.getInstance().showConfirmDialog(this, "连麦邀请", "主播邀请与您连麦", false, "拒绝",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LiveManager.replyInviteLink(linkInviMsg.lianmai_id, false);
                                }
                            }, "同意", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    YMTPeimissionDialog.startRequestPermissiononChick("没有相机和语音权限可没法申请连麦哟，请您一定不要拒绝哦～", "请在“权限”设置中开启相机和语音权限，您才可以开连麦。", new PermissionPluglnUtil.PermissionCallback() {
                                        @Override
                                        public void ymt2Menu() {
                                        }

                                        @Override
                                        public void ymtGanted() {
                                            LiveManager.replyInviteLink(linkInviMsg.lianmai_id, true);
                                        }

                                        @Override
                                        public void ymtCancel() {
                                        }
                                    }, "为了方便您开启连麦，是否可以获取您的麦克风及摄像头权限？", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                                }
                            }).setCancelable(false);
                    continue;
                case 20://主播端关闭连麦
                    final LiveLinkInfo liveLinkInfo2 = new Gson().fromJson(pushEntity.content, LiveLinkInfo.class);

                    // Only the link this viewer holds is ended; linkId stays 0 outside a
                    // successful push.
                    if (LiveManager.linkId > 0 && liveLinkInfo2 != null && liveLinkInfo2.lianmai_id == LiveManager.linkId) {
                        endLinkSession();
                    }

                    continue;
                case 21://刷新画面布局
                    // break only leaves the switch, and the loop goes on with the next message. A
                    // manual camera switch takes priority over the host's layout.
                    if (cameraSwitched) {
                        break;
                    }
                    final LiveLinkInfo liveLinkInfo = new Gson().fromJson(pushEntity.content, LiveLinkInfo.class);
                    // main_screen_id is used as the layout sequence: 2 puts the own preview full
                    // screen, and any other value the host.
                    setCameraLayout(liveLinkInfo.main_screen_id);
                    break;
                case 17://开始连麦
                    if (!TxVideoPreferences.getInstance().isProtocolAccept()) {
                        LinkProtocolDialog linkProtocolDialog = new LinkProtocolDialog(BaseYMTApp.getInstance().getCurrentActivity());
                        linkProtocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (TxVideoPreferences.getInstance().isProtocolAccept()) {
                                    // pushEntity is the loop variable, read later inside the
                                    // dismiss callback.
                                    final LiveApi.ReponseInviteLinkResponse r2 = new Gson().fromJson(pushEntity.content, LiveApi.ReponseInviteLinkResponse.class);
                                    onInviteLink(r2);
                                }
                            }
                        });
                        linkProtocolDialog.show();
                        continue;
                    }


                    // Protocol already accepted, so the link starts at once.
                    final LiveApi.ReponseInviteLinkResponse r2 = new Gson().fromJson(pushEntity.content, LiveApi.ReponseInviteLinkResponse.class);
                    onInviteLink(r2);

                    break;
                // Socket close: closes the link, restores plain playback and shows the reconnect
                // overlay until a type 26 message hides it.
                case 25://关闭连麦并显示重连
                    LiveManager.sendLiveLog("INFO", 2, 2, "LIANMAI_EVT_CLOSE", "LIANMAI_END_CLOSE_SCOKET");
                    LiveManager.closeLink(lianmaiId);

                    endLinkSession();

                    reconnectLayout.setVisibility(View.VISIBLE);
                    break;
                case 26://恢复播放
                    LiveManager.sendLiveLog("INFO", 2, 2, "LIANMAI_EVT_START", "LIANMAI_END_RESET_SCOKET");

                    reconnectLayout.setVisibility(View.GONE);
                    // Uses the stored room URL, so it needs liveEntity to have been loaded.
                    playUrl = liveEntity.live_play_url;
                    startPlayback();
                    break;

                case 27://贴纸
                    final Sticker sticker = new Gson().fromJson(pushEntity.content, Sticker.class);
                    showSticker(sticker);

                    break;
                default:

                    break;

            }

        }
    }

    /**
     * Keeps the larger of the local target and the server total.
     */
    private void updatePraiseMax(int praiseMax) {
        if (praiseMax > praiseCount) {
            praiseCount = praiseMax;//取较大的
        }
    }

    /**
     * Shows the end overlay on top and stops both playback and any link push. Close finishes the
     * page; confirm finishes it and opens the live channel route.
     */
    private void showWatchEnd() {

        watchEndDialog.setInfo(liveEntity, new LiveWatchEndDialog.CallBack() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onConfirm() {
                finish();
                PluginWorkHelper.jump("live_channel");
            }
        });
        watchEndDialog.bringToFront();
        watchEndDialog.setVisibility(View.VISIBLE);
        stopPlayback();
        if (pusher != null) {
            pusher.stopPush();
        }

    }

    private void stopPlayback() {
        if (playerHolder != null) {
            playerHolder.stopAndRelease();
        }

    }

    private void setCameraLayout(int cameraPosition) {
        arrangeViews(cameraPosition);
    }

    @Override
    public void onConnectionChanged(boolean showToast) {
        LogUtil.logError("dev_user", "play_fail");
        netWatchdog.register();
        netWatchdog.setNetConnectedListener(this);
        if (NetWatchdog.isNetworkAvailable(this)) {
            reconnectLayout.setVisibility(View.VISIBLE);
        } else if (showToast) {
            ToastUtil.showLongTimeInCenter("网络异常");
        }

    }

    @Override
    public void onNetConnected(boolean connected) {
        startPlayback();
    }

    @Override
    public void onNetDisconnected() {
    }

    @Override
    public void onPushSuccess() {
        LogUtil.logError("dev_user", "push_success");
        LiveManager.linkStatus = 2;
        LiveManager.linkId = lianmaiId;
        LiveManager.userId = UserInfoManager.getInstance().getUid();
        LiveManager.liveType = 2;
        linkControlView.setEnabled(true);
        switchCameraView.setEnabled(true);
        bigCameraButton.setVisibility(View.VISIBLE);
        pushFrameView.setVisibility(View.VISIBLE);
        pushPreviewView.setVisibility(View.VISIBLE);
        linkControlView.setVisibility(View.VISIBLE);
        switchCameraView.setVisibility(View.VISIBLE);

        findViewById(2131298292).setVisibility(View.GONE);

        linkControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$22");
                cancelLink();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$23");
                StatServiceUtil.trackEventWithValidation("page_live_player", "function", "small_switch_camera_click");
                pusher.switchCamera();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        linkButtonIcon.setImageResource(2131233285);
        linkButtonText.setText("已连接");
        if (pushing) {
            return;
        }
        pushing = true;

        // Restarted so the player runs with play type 5 during the link.
        playerHolder.stop();
        playerHolder.startPlay(playUrl, 5);
        playerHolder.setCallBack(this);

        // Reported once per push session, after playback has switched.
        LiveManager.reportLinkStart(lianmaiId, UserInfoManager.getInstance().getUid());
    }

    /**
     * The controls are disabled while the confirm dialog is up. Continuing re-enables them;
     * closing ends the link and restores playback.
     */
    private void cancelLink() {
        linkControlView.setEnabled(false);
        switchCameraView.setEnabled(false);

        PopupViewManager.getInstance().showConfirmDialog(this, "关闭连麦？", "", false, "继续连麦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                linkControlView.setEnabled(true);
                switchCameraView.setEnabled(true);
            }
        }, "关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LiveManager.sendLiveLog("INFO", 2, 2, "LIANMAI_EVT_CLOSE", "LIANMAI_END_CLOSE_SELF");
                LiveManager.closeLink(lianmaiId);
                endLinkSession();
            }
        });
    }

    @Override
    public void onPushError(boolean definitely) {
        LogUtil.logError("dev_user", "push_fail");
        if (pushing) {
            LiveManager.sendLiveLog("INFO", 2, 2, "LIANMAI_EVT_CLOSE", "LIANMAI_END_CLOSE_PUSH_FAIL");
            LiveManager.closeLink(lianmaiId);
            endLinkSession();
        }
        pushing = false;
        ToastUtil.showLongTimeInCenter("网络状态差，连麦结束");
        findViewById(2131298292).setVisibility(View.GONE);
    }


    @Receive(tag = "start_link_live", thread = 1)
    public void onInviteLink(LiveApi.ReponseInviteLinkResponse response) {
        linkButtonIcon.setImageResource(2131233286);
        linkButtonText.setText("正在连接");
        linkButtonIcon.setEnabled(true);

        linkButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$18");
                cancelLink();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        pushUrl = response.push_url;
        pushAuth = response.is_auth;

        findViewById(2131298292).setVisibility(View.VISIBLE);
        lianmaiId = response.lianmai_id;
        // The pusher is reused across invitations, so the audio-only flag comes from the first
        // response's is_auth.
        if (pusher == null) {
            if (!response.is_auth) {
                ToastUtil.show("您未实名认证，只能语音连麦");
            }
            pusher = YmtLivePusher.createPureAudio(this, !response.is_auth);

        }
        pusher.initPusher(this);
        bigCameraButton.setVisibility(View.VISIBLE);


        pushFrameView.setVisibility(View.VISIBLE);
        pushPreviewView.setVisibility(View.VISIBLE);
        linkControlView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        praiseButton.setVisibility(View.VISIBLE);
        switchCameraView.setVisibility(View.VISIBLE);


        if (netSpeedTester != null) {
            netSpeedTester.clearCallback();
        }
        // Both speeds must be positive before a decision, so whichever callback arrives second
        // calls notifySpeeds. The decision is posted with runOnUiThread because it changes views.
        netSpeedTester = new NetSpeedTestUtil(new NetSpeedTestUtil.NetSpeedCallBack() {
            long upSpeed = 0;
            long downSpeed = 0;

            private synchronized void notifySpeeds(final long downSpeed, final long upSpeed) {
                // Cleared before the UI post; a later invitation's tester also clears its own
                // callback.
                netSpeedTester.clearCallback();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logArrow("NetSpeedTestUtil", "down " + downSpeed + " up " + upSpeed);
                        // With the defaults, down 900 and up 500 clears 600/400 but falls below
                        // 1100, so the warning toast shows and the push starts. Down 500 is below
                        // 600, so the link is reset.
                        if (downSpeed < downNetLack || upSpeed < upNetLack) {
                            // STOP LINKING
                            ToastUtil.showLongTimeInCenter("网络状态差，请检查网络后再申请连麦");
                            findViewById(2131298292).setVisibility(View.GONE);
                            resetLinkButtons();
                        } else if (downSpeed < downNetNormal || upSpeed < upNetNormal) {
                            ToastUtil.showLongTimeInCenter("网络状态较差，可能会影响连麦体验");
                            pusher.startPush(response.push_url, pushPreviewView, false, 2, LivePlayerActivity.this);
                        } else {
                            pusher.startPush(response.push_url, pushPreviewView, false, 2, LivePlayerActivity.this);
                        }
                    }
                });
            }

            @Override
            public synchronized void onDownloadSpeed(long l) {
                downSpeed = l;
                LogUtil.logArrow("NetSpeedTestUtil down ", "down " + downSpeed + " up " + upSpeed);
                if (upSpeed > 0) {
                    notifySpeeds(downSpeed, upSpeed);
                }
            }

            @Override
            public synchronized void onUploadSpeed(long l) {
                upSpeed = l;
                LogUtil.logArrow("NetSpeedTestUtil up ", "down " + downSpeed + " up " + upSpeed);
                if (downSpeed > 0) {
                    notifySpeeds(downSpeed, upSpeed);
                }
            }

            // A timeout or error resets the link the same way as a slow network.
            @Override
            public void onTimeout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongTimeInCenter("网络状态差，请检查网络后再申请连麦");
                        findViewById(2131298292).setVisibility(View.GONE);
                        resetLinkButtons();
                    }
                });
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongTimeInCenter("网络状态差，请检查网络后再申请连麦");
                        findViewById(2131298292).setVisibility(View.GONE);

                        resetLinkButtons();
                    }
                });
            }
        });
        netSpeedTester.testSpeed(true, true);

        // Same views as tipView and netHintView; the tip hides after 10 s and the net hint after 2
        // s.
        tipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(2131301089).setVisibility(View.GONE);
            }
        }, 1000 * 10);
        netHintView.setVisibility(View.VISIBLE);
        netHintView.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(2131299574).setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Returns to the no-link state: clears LiveManager's link fields, stops any push, restores the
     * apply button, hides every link view, puts the host full screen and restarts the player with
     * play type 0.
     */
    private void resetLinkButtons() {
        linkButtonIcon.setEnabled(true);
        linkButtonIcon.setOnClickListener(LivePlayerActivity.this);
        LiveManager.linkStatus = 0;
        LiveManager.liveType = 2;
        LiveManager.linkId = 0;
        LiveManager.userId = 0;

        if (pusher != null) {
            pusher.stopPush();
        }
        pushing = false;
        linkButtonIcon.setImageResource(2131232751);
        linkButtonText.setText("申请连麦");
        linkButtonIcon.setEnabled(true);
        linkButtonIcon.setOnClickListener(LivePlayerActivity.this);


        pushFrameView.setVisibility(View.GONE);
        bigCameraButton.setVisibility(View.GONE);
        pushPreviewView.setVisibility(View.GONE);
        linkControlView.setVisibility(View.GONE);
        switchCameraView.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        praiseButton.setVisibility(View.VISIBLE);
        findViewById(2131301089).setVisibility(View.GONE);
        findViewById(2131299574).setVisibility(View.GONE);


        arrangeViews(1);
        //restart play if it is going to play
        if (playerHolder != null) {
            playerHolder.stop();
            playerHolder.init(LivePlayerActivity.this, 3, playerView).startPlay(playUrl, 0);
            playerHolder.setCallBack(this);
        }
    }

    /**
     * Sequence 2 puts the player in the inset and the preview full screen; any other value does
     * the reverse. bringToFront sets drawing order, with the last call on top, so with 2 the small
     * player sits above the top and middle frames but below the bottom frame and the hint.
     */
    private void arrangeViews(final int sequence) {
        if (sequence == 2) {
            playerView.setLayoutParams(smallLayoutParams);
            pushPreviewView.setLayoutParams(bigLayoutParams);
            middleFrame.bringToFront();
            topFrame.bringToFront();
            playerView.bringToFront();
            bottomFrame.bringToFront();
            linkHintView.bringToFront();
        } else {
            playerView.setLayoutParams(bigLayoutParams);
            pushPreviewView.setLayoutParams(smallLayoutParams);
            playerView.bringToFront();
            topFrame.bringToFront();
            middleFrame.bringToFront();
            bottomFrame.bringToFront();

        }

    }

    /**
     * FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM are cleared after show so the dialog's input
     * can receive the keyboard, which is then requested.
     */
    public Dialog showComplainDialog(Context context, final int tid, final int subjectType, String citizeRepeat, long complain_user_id) {
        ComplainDialog dialog = new ComplainDialog(context, tid, subjectType, citizeRepeat, complain_user_id);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (requestCode != 8991) {
            LiveWindowUtil.getInstance().show(this, playUrl, liveId);
        }
    }


}
