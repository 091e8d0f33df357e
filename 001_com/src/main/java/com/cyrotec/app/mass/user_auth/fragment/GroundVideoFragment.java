/*
 * Runs one page of a vertical short-video feed. It hosts a child player fragment and lays seller
 * or buyer details over it, along with praise, follow, share, call and chat controls, a scrolling
 * comment layer and several one-time guide animations. initData reads the arguments once, initView
 * builds the view tree, and initTreasureView fills it from detailEntity. onViewCreated then sets
 * the shadows, the shipping block and the sizes used by the comment layer. The source argument
 * decides which bottom panel ViewStub is inflated and which gestures and actions are allowed, so
 * many view fields stay null for other sources. Progress arrives through onPlayTimeBack, which
 * times the guides, tips and seek bar, while server callbacks update detailEntity and the matching
 * views.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.GroundPlayerActivity;
import com.cyrotec.app.mass.user_auth.helper.GlideCircleTransform;
import com.cyrotec.app.mass.user_auth.linstener.ScrollMsgListener;
import com.cyrotec.app.mass.user_auth.util.GroundPlayerUtils;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.VideoShareEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.ScrollViewEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.YmtBaseRecordManager;
import com.cyrotec.app.plugin.common.media.video.player.AbsPlayerFragment;
import com.cyrotec.app.plugin.common.media.video.player.VideoPlayerFactory;
import com.cyrotec.app.plugin.common.media.video.player.VideoPlayerFragment;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.ui.popup.CallEvaluationPopUpBuild;
import com.cyrotec.app.plugin.common.util.BossPurchaseUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonVoiceView;
import com.cyrotec.app.plugin.common.view.DouNiuCommonVoiceView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FlowLayoutNew;
import com.cyrotec.app.plugin.common.view.FolderTextView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.plugin.common.view.RelativeOnTouchView;
import com.cyrotec.app.plugin.common.view.RoundAngleFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.entity.VideoLog;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.validation.constraints.NotNull;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the player, seek bar, folding-title and voice-button callbacks so those components
 * can call back into this page. As a Runnable, its run() pauses playback; onScroll posts it 200 ms
 * after opening the user card, and onDestroyView removes any pending post.
 */
@NBSInstrumented
@PageName("mvp详情组件")
@PageID("ground_detail")
public class GroundVideoFragment extends YmtPluginFragment implements View.OnClickListener, FolderTextView.ClickListener
        , YmtBaseRecordManager.SendMessageCallback, AbsPlayerFragment.OnPlayTimeBackListener, CommonVoiceView.VoiceCallBack, AbsPlayerFragment.PlayCallBack, SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * A swipe or fling must travel more than 50 px along its axis before the gesture listener acts
     * on it.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    /**
     * With a floor of 0, any fling speed other than zero passes the velocity test, so only
     * distance decides.
     */
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Argument key that initData reads into the source field.
     */
    public static String SOURCE = "source";
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Owner id of the shown video, copied from detailEntity in initData and sent with the
     * red-packet claim in onClick.
     */
    private long provideCustomerId;
    /**
     * Set from the detail id in initData and set again from the entity passed to initTreasureView;
     * it is the dynamic id sent by receiveRedPacket.
     */
    public long dynamic_id;
    public long dynamicCustomerId;
    @Nullable
    public QuickBuyEntity buy_call;
    private TextView tvRedPackReceive;
    /**
     * Whether the red packet was already received. initData defaults it to true when the argument
     * is missing, which keeps the red-packet entry hidden in initView.
     */
    private boolean receive;
    private TextView tv_bottom_first;
    private TextView tv_bottom_third;
    private TextView tv_bottom_second;
    private TextView hotContentTv;
    private ImageView hotContentImg;
    private TextView contact_message_tv;
    private TextView tv_identity_name;
    private FirstNameImageView user_avatar;
    private FirstNameImageView user_officer_avatar;
    private FirstNameImageView user_avatar_bottom;
    private TextView tv_place;
    private TextView tv_address;
    private TextView tv_address_right;
    private TextView tv_place_right;
    private TextView tv_time;
    private FolderTextView tv_title;
    private TextView tv_location;
    private TextView tv_heart_num;
    private ImageView iv_heart;
    private TextView tv_bottom_content;
    private LinearLayout ll_bottom_shadow;
    private View bg_top_shadow;
    private View bg_bottom_shadow;
    private TextView tv_tips;
    private TextView tv_c1_c2;
    private TextView tv_chat_now;
    private TextView tv_chat;
    private TextView tv_chat_txt;
    private RelativeLayout rv_user_jiaohu;
    private LinearLayout ll_seller_info_container;
    private LinearLayout ll_bottom_all_container;
    private GifView gif_item_comment;
    /**
     * Comment overlay view. onDestroy releases it and sets it to null, so every later use checks
     * for null first.
     */
    DanmakuView danmakuView;
    @Nullable
    private View mRootView;
    @Nullable
    public VideoPlayerFragment videoFragment;
    private LinearLayout ll_product_info;
    private TextView tv_categroy_text;
    private TextView tv_shop_name;
    private ImageView iv_comment;
    private RelativeOnTouchView rl_video_player;
    private LinearLayout ll_comment;
    private LottieAnimationView praise_lottie_view;
    private LottieAnimationView screen_praise_animation;
    @Nullable
    private String v_url;
    @Nullable
    private String p_url;
    @Nullable
    private String actName;
    /**
     * Comments waiting to be shown. addDanmakuContent appends to it, onPlayTimeBack hands index 0
     * to the view, and addVoiceOrPhoneDanmaku may insert at danmakuPosition.
     */
    private List<BaseDanmaku> danmauDataItem = new ArrayList<>();

    DanmakuContext danmakuContext;
    /**
     * Parser whose override returns a new empty Danmakus collection.
     */
    private final BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus f() {
            return new Danmakus();
        }
    };
    /**
     * Cache stuffer proxy passed into the context configuration in initView; both of its callbacks
     * are empty.
     */
    private final BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void a(BaseDanmaku danmaku, boolean b) {
        }

        @Override
        public void b(BaseDanmaku danmaku) {
        }
    };
    private SeekBar mSeekBar;
    @Nullable
    private String source = "quotes_search"; // 来源, 有跳转时传入当前view来源
    @Nullable
    private String from = "";
    /**
     * Raised by checkFollowFlag(). The next initTreasureView clears it and runs checkFollow and
     * checkPraiseFlag once.
     */
    private boolean checkFollowFlag = false;
    /**
     * One-shot guard. onResume calls getCartList on every resume, but the request runs at most
     * once per fragment instance.
     */
    private boolean cartRequest = true;
    /**
     * Makes sure onPlayTimeBack hands the first pending comment to the view only once.
     */
    private boolean isFirstShowDanmaku = true;
    private LinearLayout ll_chat_container;
    // click item msg
    @Nullable
    private SupplyItemInSupplyListEntity detailEntity;
    private LinearLayout ll_share;
    private ImageView iv_hot_tag;
    private ImageView iv_shot_top_tag;
    private ImageView iv_shot_top_tag_hint;
    /**
     * Avatar size in px for comment items, read from dimension resources in onViewCreated and used
     * by the URL scaling and by resize.
     */
    private int danmakuWidth;
    private int danmakuHeight;
    /**
     * ImageSpan for the fallback avatar, created on first use by createSpannable and shared by
     * every later fallback item.
     */
    private ImageSpan defaultSpan;
    /**
     * Scaled fallback avatar cached by resize, so the fallback bitmap is scaled only once until
     * clearDanmakuData drops it.
     */
    private Bitmap defaultUserIcon;
    private TextView tv_quote;
    private TextView tv_share_num;
    /**
     * Play time after which a visitor's comment icon is replaced by its animated gif. initData
     * replaces the default of 3 with detailEntity.call_remind_time.
     */
    private int call_remind_time = 3;
    /**
     * Weak handle to the voice tip, so setTipsDismiss can hide it from a delayed post or a
     * lifecycle callback.
     */
    private WeakReference<View> tipsVoiceReference;
    private View tips_voice;
    /**
     * Built in setCommissionContainer for every source except market_hangqing_video; it sends a
     * greeting message. sendMessagestatus posts it 500 ms after a voice message succeeds.
     */
    private Runnable voiceRunnable;
    /**
     * Stays true until the voice tip has been shown once in this fragment.
     */
    private boolean isToastShow = true;
    /**
     * Each comment builder sets this when no avatar URL is available. createSpannable and resize
     * read it later to choose the shared fallback span and the cached fallback bitmap.
     */
    private boolean isDefaultIcon = false;
    /**
     * Insert position for voice and phone comments. With the value 1, they play right after the
     * first pending comment.
     */
    private int danmakuPosition = 1;
    private List<TagViewEntity> officerTag;
    /**
     * Set when the right-swipe guide is triggered; it blocks the chat tip and the search tip in
     * onPlayTimeBack for this page.
     */
    private boolean isRightScrollShow = false;
    private TextView tv_home_title;
    private LinearLayout ll_home_title;
    private TextView tv_top_content;
    private TextView tv_officer_first;
    private TextView tv_officer_content;
    private TextView tv_officer_describe;
    private TextView tv_pinjian;
    private TextView tv_bottom_left;
    private FlowLayoutNew fl_container;
    private TextView tv_buy_now;
    private OperationTagViewV2 ot_operation_tags;
    private OperationTagViewV2 ot_operation_tags_v1;
    private OperationTagViewV2 view_officer_tag;
    private ImageView iv_officer_top_img;
    private RoundCornerImageView iv_officer_img;
    private TextView tv_choose_supply_unit;
    private TextView tv_choose_supply_price;
    private TextView tv_choose_supply_spec;
    private TextView tv_choose_supply_name;
    private RoundCornerImageView iv_supply_img;
    private TextView tv_go_detail;
    private LinearLayout ll_player_supply;
    private RelativeLayout rl_supply_card;
    private View ll_auto_scroll_comments;
    /**
     * A value of -1 lets the avatar in the chatting panel open the purchase home page; any other
     * value finishes the activity instead. initData overwrites it with Bundle.getInt, which
     * returns 0 when the key is absent.
     */
    private int home_click = -1;
    /**
     * Debounce flag for the chatting-panel avatar. A click clears it and a post restores it 300 ms
     * later.
     */
    private boolean is_click_first = true;
    /**
     * Makes sure the guide check in onPlayTimeBack runs only once per page.
     */
    private boolean isSlideShowTotal = true;
    /**
     * Static, so it is shared by every instance in the process. Once any page has triggered the
     * pull-up guide, no page triggers it again until the process restarts.
     */
    private static boolean isSlideShow = true;
    /**
     * Static in the same way, for the right-swipe guide. It also gates the search tip, which can
     * only run after this has turned false.
     */
    private static boolean isSlideShowDown = true;
    /**
     * Set when the chat tip animation has been started, so onPlayTimeBack starts it only once.
     */
    private boolean tips_anim_start = false;
    /**
     * Set when the host has been asked to show its search or chat tip, so the request is made only
     * once per page.
     */
    private boolean search_anim_start = false;
    private LinearLayout tips_chat;
    private TextView tv_tip_line_1;
    private TextView tv_tip_line_2;
    private long momentId;
    /**
     * Set when the chat tip animation starts; it stops the search tip from also being requested.
     */
    private boolean showTipChat = false;
    private ImageView ll_focus;
    private String businessType;
    private TextView guideTipTv;
    private ImageView triangleImg;
    private FrameLayout videoRedPackReceive;
    private RelativeLayout rl_gif_view;
    private CommonVoiceView common_voice_btn;
    private RelativeLayout rl_treasure;
    private LinearLayout ll_heart;
    private ViewStub vs_start_chatting;
    private ViewStub vs_start_attract;
    private ViewStub vs_start_tasting;
    private ViewStub vs_gif_bg;
    private RelativeLayout ll_call_chat;
    private RelativeLayout rl_user_avatar;
    private RelativeLayout rl_chat_container;
    private LottieAnimationView down_lottie_view;
    private Bitmap avatarBitmap;
    private boolean isScrollState;
    /**
     * A value of 1 from the arguments, together with receive being false, makes initView show the
     * red-packet entry.
     */
    private int hasRedPack = 0;
    private ImageView gif_silder;
    private LinearLayout gif_silder_right;
    private GifView gif_view;
    private LinearLayout llVideoRedPack;
    private LinearLayout ll_seek_bar;
    /**
     * X of the press and of the latest move on the seek-bar strip. A travel of more than 10 px
     * counts as a drag instead of a tap.
     */
    private float seekBarStart, seekBarEnd;
    /**
     * Last play time accepted by the progress update. Seeking and completion reset it, so the jump
     * check compares against the new position.
     */
    private float lastPlayTime;
    private TextView shareTv;
    /**
     * Tells GroundPlayerUtils.praiseVideo whether the praise came from a double tap (true) or from
     * the heart button (false).
     */
    private boolean isDoubleHeartClick;
    private LinearLayout ll_share_mine;
    private ImageView iv_share_mine;
    /**
     * Wobble animation of the owner's share icon. It restarts itself 3 s after each run until it
     * is cancelled or set to null.
     */
    private ObjectAnimator shareAnimator;
    /**
     * Preference key. It holds either the time a share tip was last shown or -1 once the second
     * tip has been shown.
     */
    private static final String VIDEO_SHARE_TIP_TIME = "video_share_tip_time";
    private ImageView iv_share;
    //是否是自己
    private boolean isMine;
    // 手势按下后才响应单击
    private boolean downStart = false;

    //触屏的手势监听器
    private final GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Success callback of the praise request. It marks the entity praised, turns the heart
        // red, adds one to the shown count and plays the icon animation.
        private void onPraised(long customer_id, int relation) {
            detailEntity.mine_praise = true;
            setMinePraise(true);
            setMinePraiseNum();
            playIconPraiseAnimation();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap only acts after a press recorded by onDown; a left drag clears that
            // record.
            if (downStart) {
                if (getActivity() instanceof GroundPlayerActivity) {
                    // When the host closes an open panel, the tap is consumed and playback is not
                    // toggled.
                    if (((GroundPlayerActivity) getActivity()).closeOpenPanels()) {
                        return true;
                    }
                    onClickPlay();
                } else
                    onClickPlay();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Double taps do nothing for tasting_officer.
            if ("tasting_officer".equals(source)) {
                return true;
            }
            isDoubleHeartClick = true;
            // Taps less than 500 ms after the last quick click are ignored, and brand_supplier and
            // attract_investment show no praise at all. Otherwise the burst animation plays at the
            // tap point before the request is sent.
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && !"brand_supplier".equals(source) && !"attract_investment".equals(source)) {
                playDoubleTapPraiseAnimation(e);
                GroundPlayerUtils.praiseVideo(detailEntity, source, isDoubleHeartClick, (customer_id, relation) -> {
                    onPraised(customer_id, relation);
                });
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            downStart = true;
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning false lets tasting_officer pages pass flings on to other handlers.
            if (source != null && source.equals("tasting_officer")) return false;
            // The rightward test comes first. Example: a finger moving from x 100 to x 180 travels
            // 80 px, which is more than 50, so a GroundPlayerActivity host is finished even if the
            // swipe also went down.
            if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                if (getActivity() instanceof GroundPlayerActivity) {
                    getActivity().finish();
                }
            } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                // A downward fling of more than 50 px opens the user card.
                GroundPlayerUtils.openUserCard(detailEntity, source, getActivity());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: a drag from x 400 to x 330 moves 70 px left, which is more than 50, so the
            // user card opens for every source not excluded here. The fragment's run() is posted
            // 200 ms later to pause playback.
            if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
                    && !"real_purchaser".equals(source) && !"boss_purchase".equals(source) && !"single_boss_purchase".equals(source) && !"tasting_officer".equals(source) && !"brand_supplier".equals(source) && !"attract_investment".equals(source)) {
                downStart = false;
                GroundPlayerUtils.openUserCard(detailEntity, source, getActivity());
                YMTSupportApp.getInstance2().getMainHandler().postDelayed(GroundVideoFragment.this, 200);
                StatServiceUtil.trackEventWithParams("ground_video", "function", "right_to_usercard", "source", source != null ? source : "");
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    };

    /**
     * Returns market_hangqing_video unchanged and a fixed default label for any other source,
     * including null.
     */
    private String getMessageVideoSource(String source) {
        if ("market_hangqing_video".equals(source)) {
            return "market_hangqing_video";
        }
        return "short_videos_mine";
    }

    /**
     * Chat service source for the chat route: market_hangqing_video passes through and everything
     * else maps to market_video.
     */
    private String getChatSource(String source) {
        if ("market_hangqing_video".equals(source)) {
            return "market_hangqing_video";
        }
        return "market_video";

    }

    /**
     * Call source used by marketHangqingCall: market_hangqing_video passes through and anything
     * else maps to the search-call label.
     */
    private String getPhoneSource(String source) {
        if ("market_hangqing_video".equals(source)) {
            return "market_hangqing_video";
        }
        return "quotes_search_call";
    }

    /**
     * Toggles playback through the child player, then reads the new state. A paused player
     * brightens the seek bar and a playing one dims it.
     */
    public void onClickPlay() {
        if (videoFragment == null)
            return;
        videoFragment.onClickPlay();
        if (!videoFragment.getPlayStatus())
            setShowAnimation();
        else
            setHideAnimation();
    }

    @Override
    public void playCompleted(int count) {
        if (getActivity() instanceof GroundPlayerActivity) {
            ((GroundPlayerActivity) getActivity()).finishIfUserCard();
        }
        lastPlayTime = 0;
    }

    /**
     * 购买权益-权益不足
     */
    private void executeIntent(BossRightsDataEntity data, String source) {
        // An inRights value of 1 lets the user go ahead with the chat or call; any other value
        // opens targetUrl. The unfree check comes before the gift check. Example: a connectType of
        // gift_unfree gives market_video_unfree.
        if (data.inRights == 1) {
            if ("privacy_chat".equals(source)) {
                sendMsgToChatPage();
            } else {
                String trackSource;
                if (!TextUtils.isEmpty(data.connectType)) {
                    if (data.connectType.contains("unfree")) {
                        trackSource = "market_video_unfree";
                    } else if (data.connectType.contains("gift")) {
                        trackSource = "market_video_gift";
                    } else {
                        trackSource = "market_video";
                    }
                } else {
                    trackSource = "market_video";
                }
                callPhone(trackSource);
            }
        } else {
            StatServiceUtil.trackEventWithValidation("ground_video", "function", "权益不足-购买权益弹窗");
            PluginWorkHelper.jump(data.targetUrl);
        }
    }

    /**
     * Resumes playback through the child player when it exists.
     */
    public void setPauseIconCancel() {
        if (videoFragment != null)
            videoFragment.onPlay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar pauses playback and brightens the bar, which is what lets
        // onStopTrackingTouch seek.
        if (videoFragment != null) {
            videoFragment.onPause();
            setShowAnimation();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The thumb position becomes a play position. Example: progress 25 of max 100 with a
        // duration of 80 gives round(0.25 * 80) = 20.
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        double result = (progress * 1.0) / max;
        int playDuration = getPlayDuration();
        int duration = (int) Math.round(result * playDuration);
        // Only a paused player is resumed and moved. lastPlayTime takes the target so the next
        // progress callback is not treated as a jump, and the bar dims again after 1 s.
        if (videoFragment != null && !videoFragment.getPlayStatus()) {
            videoFragment.onPlay();
            videoFragment.seek(duration);
            lastPlayTime = duration;
            mSeekBar.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    setHideAnimation();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 1000);
        }
    }

    /**
     * Vertical slack in px. Drags on the strip still move the seek bar when they stay within this
     * distance above or below its hit rectangle.
     */
    private static final int SEEK_SCOPE = 68;

    /**
     * The seek-bar strip appears only when getPlayDuration returns more than this.
     */
    private static final int SHOW_PROGRESS_MIN_TIME = 40;

    /**
     * Finds every view and creates the child player and voice button. It then inflates the one
     * bottom panel that matches source and wires the touch forwarding on the seek-bar strip. It
     * reads the fields set by initData, so onCreateView must run initData first.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {

        rl_video_player = view.findViewById(R.id.rl_video_player);
        // Taps, double taps, flings and drags on the video area are handled by the gesture
        // listener above.
        rl_video_player.setOnGestureListener(onGestureListener);

        vs_start_chatting = view.findViewById(R.id.vs_start_chatting);
        vs_start_attract = view.findViewById(R.id.vs_start_attract);
        vs_start_tasting = view.findViewById(R.id.vs_start_tasting);
        vs_gif_bg = view.findViewById(R.id.vs_gif_bg);

        tips_voice = view.findViewById(R.id.tips_voice);

        tips_chat = view.findViewById(R.id.tips_chat);
        tv_tip_line_1 = view.findViewById(R.id.tv_tip_line_1);
        tv_tip_line_2 = view.findViewById(R.id.tv_tip_line_2);

        iv_comment = view.findViewById(R.id.iv_comment);
        bg_top_shadow = view.findViewById(R.id.bg_top_shadow);
        tv_tips = view.findViewById(R.id.tv_tips);
        tv_c1_c2 = view.findViewById(R.id.tv_c1_c2);
        iv_heart = view.findViewById(R.id.iv_heart);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setFoldLine(2);
        tv_location = view.findViewById(R.id.tv_location);
        tv_heart_num = view.findViewById(R.id.tv_heart_num);
        ll_heart = view.findViewById(R.id.ll_heart);
        ll_heart.setOnClickListener(new ClupClick());
        ll_comment = view.findViewById(R.id.ll_comment);
        ll_seller_info_container = view.findViewById(R.id.ll_seller_info_container);
        ll_bottom_all_container = view.findViewById(R.id.ll_bottom_all_container);
        bg_bottom_shadow = view.findViewById(R.id.bg_bottom_shadow);
        ll_bottom_shadow = view.findViewById(R.id.ll_bottom_shadow);
        ll_comment.setOnClickListener(this);
        rl_treasure = view.findViewById(R.id.rl_treasure);
        rv_user_jiaohu = view.findViewById(R.id.rv_user_jiaohu);
        llVideoRedPack = view.findViewById(R.id.ll_video_red_pack);
        videoRedPackReceive = view.findViewById(R.id.fl_red_pack_receive);
        videoRedPackReceive.setOnClickListener(this::onClick);
        tvRedPackReceive = view.findViewById(R.id.tv_red_pack_receive);
        // The red-packet entry is shown only when the arguments report a packet that has not been
        // received; it is hidden otherwise.
        if (hasRedPack == 1 && !receive) {
            llVideoRedPack.setVisibility(View.VISIBLE);
            llVideoRedPack.setOnClickListener(this::onClick);
        }
        rl_treasure.setOnClickListener(this);
        // Registers a video log entry with the host before the player is created; removeVideoLog
        // in onDestroy removes it.
        initVideoLog();
        // A new player is created on each call. replace() swaps out any child already in the
        // container.
        videoFragment = VideoPlayerFactory.createVideoFragmentV2();
        videoFragment.setArguments(AbsPlayerFragment.getBundle(v_url, p_url));
        videoFragment.setIcon(R.drawable.image_video_background);
        Activity activity = getAttachActivity();
        // A GroundPlayerActivity host receives the player callbacks directly.
        if (activity instanceof GroundPlayerActivity)
            videoFragment.setPlayerCallback((GroundPlayerActivity) activity);
        getChildFragmentManager().beginTransaction().replace(R.id.rl_video_player, videoFragment).commit();
        user_avatar = view.findViewById(R.id.user_avatar);
        tv_place = view.findViewById(R.id.tv_place);
        tv_address = view.findViewById(R.id.tv_address);
        tv_location = view.findViewById(R.id.tv_location);

        tv_place_right = view.findViewById(R.id.tv_place_right);
        tv_address_right = view.findViewById(R.id.tv_address_right);

        tv_categroy_text = view.findViewById(R.id.tv_categroy_text);

        tv_time = view.findViewById(R.id.tv_time);

        ll_product_info = view.findViewById(R.id.ll_product_info);
        ll_seller_info_container.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            trackSellerInfo();
            NBSActionInstrumentation.onClickEventExit();
        });
        ll_auto_scroll_comments = view.findViewById(R.id.ll_auto_scroll_comments);
        ll_auto_scroll_comments.setOnClickListener(this);
        tv_shop_name = view.findViewById(R.id.tv_shop_name);
        tv_chat_txt = view.findViewById(R.id.tv_chat_txt);
        tv_shop_name.setOnClickListener(this);
        iv_hot_tag = view.findViewById(R.id.iv_hot_tag);
        iv_shot_top_tag = view.findViewById(R.id.iv_shot_top_tag);
        iv_shot_top_tag_hint = view.findViewById(R.id.iv_shot_top_tag_hint);
        ll_chat_container = view.findViewById(R.id.ll_chat_container);
        ll_chat_container.setOnClickListener(this);
        FrameLayout fl_voice = view.findViewById(R.id.common_voice_container);
        // The two find_stall sources use a different voice button; both kinds report back to this
        // fragment.
        if ("find_stall_dn".equals(source) || "find_stall_ymt".equals(source)) {
            common_voice_btn = new DouNiuCommonVoiceView(getAttachActivity());
        } else {
            common_voice_btn = new CommonVoiceView(getAttachActivity());
        }
        fl_voice.addView(common_voice_btn);
        common_voice_btn.setSendMessageCallback(this);
        common_voice_btn.setVoiceCallBack(this);
        // Only a weak reference is kept for the delayed dismissal in setTipsDismiss.
        tipsVoiceReference = new WeakReference<>(tips_voice);
        ll_focus = view.findViewById(R.id.ll_focus);
        ll_focus.setOnClickListener(this);
        gif_item_comment = view.findViewById(R.id.gif_item_comment);
        danmakuView = view.findViewById(R.id.sv_danmaku);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 2); // 滚动弹幕最大显示2行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Overlap setting for comment types 1 and 5, both set to true; the maps and the cache
        // stuffer are applied by the chained configuration below.
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext = DanmakuContext.e();
        danmakuContext
                .G(0, 3)
                .K(false)
                .W(2)
                .V(1.0f)
                .B(new SpannedCacheStuffer(), mCacheStufferAdapter)
                .R(maxLinesPair)
                .u(overlappingEnablePair);
        // Turns on the drawing cache for the comment view.
        danmakuView.enableDanmakuDrawingCache(true);
        // The comment guide gif is loaded here; onPlayTimeBack shows and plays it later.
        gif_item_comment.setGifResource(R.raw.ground_comment_guide);// 设置一个gif动画

        ll_share = view.findViewById(R.id.ll_share);
        tv_share_num = view.findViewById(R.id.tv_share_num);
        ll_share.setOnClickListener(this);
        ll_home_title = view.findViewById(R.id.ll_home_title);
        tv_home_title = view.findViewById(R.id.tv_home_title);

        tv_choose_supply_unit = view.findViewById(R.id.tv_choose_supply_unit);
        tv_choose_supply_price = view.findViewById(R.id.tv_choose_supply_price);
        tv_choose_supply_name = view.findViewById(R.id.tv_choose_supply_name);
        tv_choose_supply_spec = view.findViewById(R.id.tv_choose_supply_spec);
        tv_go_detail = view.findViewById(R.id.tv_go_detail);

        iv_supply_img = view.findViewById(R.id.iv_supply_img);
        ll_player_supply = view.findViewById(R.id.ll_player_supply);

        tv_quote = view.findViewById(R.id.tv_quote);
        praise_lottie_view = view.findViewById(R.id.praise_lottie_view);
        // Both Lottie views load their JSON assets now, so later code only needs to call play or
        // set the progress.
        praise_lottie_view.setAnimation("icon_praise_animation.json");
        down_lottie_view = view.findViewById(R.id.down_lottie_view);
        down_lottie_view.setAnimation("icon_video_down_glide_guide_animation.json");
        screen_praise_animation = view.findViewById(R.id.screen_praise_animation);
        mSeekBar = view.findViewById(R.id.video_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        ll_seek_bar = view.findViewById(R.id.ll_seek_bar);
        ll_share_mine = view.findViewById(R.id.ll_share_mine);
        iv_share_mine = view.findViewById(R.id.iv_share_mine);
        iv_share = view.findViewById(R.id.iv_share);
        // Only one ViewStub is inflated, chosen by source. Fields that belong to the other panels
        // stay null, so later code checks them before use.
        if (source != null && (source.equals("brand_supplier") || source.equals("attract_investment"))) {
            //品牌商 招商
            vs_start_attract.inflate();
            user_avatar_bottom = view.findViewById(R.id.user_avatar_attract);
            tv_bottom_first = view.findViewById(R.id.tv_attract_first);
            tv_bottom_second = view.findViewById(R.id.tv_attract_second);
            tv_bottom_third = view.findViewById(R.id.tv_attract_third);
            tv_chat_now = view.findViewById(R.id.tv_attract_chat);
            tv_chat_now.setVisibility(View.VISIBLE);
            ot_operation_tags = view.findViewById(R.id.ot_operation_tags);
            ot_operation_tags_v1 = view.findViewById(R.id.ot_operation_tags_v1);
            tv_chat_now.setOnClickListener(this);
        } else if (source != null && (source.equals("real_purchaser") || source.equals("boss_purchase") || source.equals("single_boss_purchase"))) {
            vs_start_chatting.inflate();
            rl_chat_container = view.findViewById(R.id.rl_chat_container);
            ll_call_chat = view.findViewById(R.id.ll_call_chat);
            rl_user_avatar = view.findViewById(R.id.rl_user_avatar);
            // Clicks less than 300 ms apart are dropped by toggling is_click_first around the
            // jump.
            rl_user_avatar.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (is_click_first) {
                    jumpMyBossPuchaseHome();
                    is_click_first = false;
                    if (rl_user_avatar != null)
                        rl_user_avatar.postDelayed(() -> is_click_first = true, 300);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            user_avatar_bottom = view.findViewById(R.id.user_avatar_bottom);
            tv_bottom_first = view.findViewById(R.id.tv_bottom_first);
            tv_identity_name = view.findViewById(R.id.tv_identity_name);
            tv_bottom_second = view.findViewById(R.id.tv_bottom_second);
            tv_bottom_third = view.findViewById(R.id.tv_bottom_third);
            tv_chat_now = view.findViewById(R.id.tv_chat_now);
            tv_chat = view.findViewById(R.id.tv_chat);
            tv_chat_now.setVisibility(View.GONE);
            tv_bottom_content = view.findViewById(R.id.tv_bottom_content);
            bg_top_shadow.setVisibility(View.VISIBLE);
            ll_call_chat.setOnClickListener(this);
            shareTv = view.findViewById(R.id.share_tv);
            shareTv.setOnClickListener(this);
            shareTv.setVisibility(View.VISIBLE);
            guideTipTv = view.findViewById(R.id.guide_tip_tv);
            triangleImg = view.findViewById(R.id.triangle_img);
            hotContentTv = view.findViewById(R.id.hot_content_tv);
            hotContentImg = view.findViewById(R.id.hot_content_img);
            contact_message_tv = view.findViewById(R.id.contact_message_tv);
            guideTipTv.setOnClickListener(this);
            fl_container = view.findViewById(R.id.fl_container);
            // This branch reads detailEntity.title_tag directly, so it depends on initData having
            // found a detail entity.
            List<SupplyItemInSupplyListEntity.TitleTagEntity> titleTagEntities = detailEntity.title_tag;
            if (titleTagEntities != null && titleTagEntities.size() > 0 && fl_container != null) {
                int radius = getContext().getResources().getDimensionPixelSize(R.dimen.px_4);
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.px_16);
                fl_container.setVisibility(View.VISIBLE);
                fl_container.setRowSpacing(margin);
                fl_container.setChildSpacing(margin);
                fl_container.removeAllViews();
                for (SupplyItemInSupplyListEntity.TitleTagEntity tagEntity : detailEntity.title_tag) {
                    if (!TextUtils.isEmpty(tagEntity.content)) {
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_supply_title_tag_layout, null);
                        TextView tvTagTitle = itemView.findViewById(R.id.tv_tag_title);
                        RoundAngleFrameLayout tagRoot = itemView.findViewById(R.id.fl_background);
                        float cornerRadius = radius;
                        tagRoot.configView(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                        try {
                            // Sizes and colours come from the server. Example: character_size 12
                            // looks up R.dimen.px_24. A bad colour or missing dimension is logged,
                            // and the tag text is still set.
                            tvTagTitle.setTextSize(DisplayUtil.resourceDimenToSp(getResource("px_" + tagEntity.character_size * 2)));
                            tvTagTitle.setTextColor(Color.parseColor(tagEntity.character_color));
                            tvTagTitle.setBackgroundColor(Color.parseColor(tagEntity.background_color));
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
                            e.printStackTrace();
                        }
                        tvTagTitle.setText(tagEntity.content);
                        fl_container.addView(itemView);
                    }
                }
            } else {
                fl_container.setVisibility(View.GONE);
            }
        } else if (source != null && source.equals("tasting_officer")) {
            vs_start_tasting.inflate();
            user_officer_avatar = view.findViewById(R.id.user_officer_avatar);
            tv_officer_first = view.findViewById(R.id.tv_officer_first);
            tv_officer_content = view.findViewById(R.id.tv_officer_content);
            tv_top_content = view.findViewById(R.id.tv_top_content);
            tv_officer_describe = view.findViewById(R.id.tv_officer_describe);
            tv_pinjian = view.findViewById(R.id.tv_pinjian);
            tv_bottom_left = view.findViewById(R.id.tv_bottom_left);
            tv_buy_now = view.findViewById(R.id.tv_buy_now);
            view_officer_tag = view.findViewById(R.id.view_officer_tag);
            iv_officer_top_img = view.findViewById(R.id.iv_officer_top_img);
            rl_supply_card = view.findViewById(R.id.rl_supply_card);

            iv_officer_img = view.findViewById(R.id.iv_officer_img);

        }

        // Every special source hides the default bottom bar and the interaction column.
        // tasting_officer uses its own bottom shadow and the others use the plain shadow.
        if ("single_boss_purchase".equals(source) || "real_purchaser".equals(source) || "boss_purchase".equals(source) || "brand_supplier".equals(source) || "attract_investment".equals(source) || "tasting_officer".equals(source)) {
            ll_bottom_all_container.setVisibility(View.GONE);
            if ("tasting_officer".equals(source)) {
                ll_bottom_shadow.setVisibility(View.VISIBLE);
            } else {
                bg_bottom_shadow.setVisibility(View.VISIBLE);
            }
            rv_user_jiaohu.setVisibility(View.GONE);
            screen_praise_animation.setVisibility(View.GONE);
            screen_praise_animation.setClickable(false);
        } else {
            ll_bottom_all_container.setVisibility(View.VISIBLE);
            bg_bottom_shadow.setVisibility(View.GONE);
            ll_bottom_shadow.setVisibility(View.GONE);
            rv_user_jiaohu.setVisibility(View.VISIBLE);
            screen_praise_animation.setVisibility(View.GONE);
            screen_praise_animation.setClickable(true);
            // The evaluation popup is shown only for sources that keep the default bottom bar.
            new CallEvaluationPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity()).show(1, 0L, true, null, "");
        }
        // 底部区域的触摸转给标题栏和进度条
        ll_seek_bar.setClickable(true);
        // Touches on the strip under the video are shared: a short press goes to the next-video
        // bar and a horizontal drag is forwarded to the seek bar.
        ll_seek_bar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    seekBarStart = event.getX();
                    if (ll_home_title != null) ll_home_title.onTouchEvent(event);
                    if (mSeekBar != null)  mSeekBar.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    seekBarEnd = event.getX();
                    // A move only reaches the seek bar after more than 10 px of horizontal travel
                    // since the press.
                    if (Math.abs(seekBarEnd - seekBarStart) > 10) {
                        final Rect seekRect = new Rect();
                        mSeekBar.getHitRect(seekRect);
                        // Example: with a hit rectangle from 100 to 140 vertically, moves between
                        // y 32 and y 208 are accepted. Anything outside that band or past the
                        // bar's left or right edge is dropped.
                        if (event.getY() < (seekRect.top - SEEK_SCOPE)
                                || event.getY() > (seekRect.bottom + SEEK_SCOPE)) {
                            break;
                        }
                        if (event.getX() < seekRect.left || event.getX() > seekRect.right) {
                            break;
                        }
                        // A copy of the event is built with x shifted by the hit rectangle's left
                        // edge and y pinned to its vertical centre, so the bar always sees the
                        // touch on its track.
                        final MotionEvent mvp =
                                MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                        event.getAction(), event.getX() - seekRect.left,
                                        seekRect.top + seekRect.height() / 2f, event.getMetaState());
                        if (mSeekBar != null) {
                            mSeekBar.onTouchEvent(mvp);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    seekBarEnd = event.getX();
                    // A release after a drag finishes the seek; a release after a short press goes
                    // to the title bar as a click.
                    if (Math.abs(seekBarEnd - seekBarStart) > 10) {
                        if (mSeekBar != null) mSeekBar.onTouchEvent(event);
                    } else {
                        if (ll_home_title != null) ll_home_title.onTouchEvent(event);
                    }
            }
            return true;
        });
        // Share is hidden for the market and both find_stall sources.
        if ("market_hangqing_video".equals(source) || "find_stall_ymt".equals(source) || "find_stall_dn".equals(source)) {
            ll_share.setVisibility(View.GONE);
        }
    }

    @NBSInstrumented
    public class ClupClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A rapid repeat click on the same view is dropped before any work is done.
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$ClupClick");
            isDoubleHeartClick = false;
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && !"brand_supplier".equals(source) && !"attract_investment".equals(source)) {
                GroundPlayerUtils.praiseVideo(detailEntity, source, isDoubleHeartClick, (customer_id, relation) -> {
                    detailEntity.mine_praise = true;
                    setMinePraise(true);
                    setMinePraiseNum();
                    playIconPraiseAnimation();
                });
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Uses the first video's preview URL. With home_click at -1 it opens the purchase home route,
     * built from the entity's ids and names, and tracks the click; with any other value it
     * finishes the host activity.
     */
    private void jumpMyBossPuchaseHome() {
        String pre_url = "";
        if (detailEntity != null) {
            if (detailEntity.video != null) {
                pre_url = detailEntity.video.get(0).pre_url;
            }

            if (home_click == -1) {
                StatServiceUtil.trackEventWithValidation("video_to_purchase_home", "function", "click");
                PluginWorkHelper.jump("apppage://mass.example/weex?page_name=my_boss_purchase_home&cid=" + detailEntity.customer_id + "&moment_id=" + detailEntity.moment_id
                        + "&product_id=" + detailEntity.product_id + "&pre_url=" + pre_url + "&category_name=" + detailEntity.category_name + "&nick_name=" + detailEntity.nick_name);
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sends the follow request; addFocusCallback receives the result.
     */
    public void toAddHer() {
        GroundPlayerUtils.addCustomer(detailEntity, source, this::addFocusCallback);
    }

    /**
     * Fills the views from the entity, in an order that depends on the panel initView inflated.
     * Null checks guard the views that belong to other panels. It also consumes checkFollowFlag
     * and starts the share-icon animation when the owner's share view exists.
     */
    @SuppressLint("SetTextI18n")
    public void initTreasureView(@Nullable SupplyItemInSupplyListEntity data) {
        if (data == null) {
            return;
        }
        this.dynamicCustomerId = data.customer_id;
        this.dynamic_id = data.id;
        // tv_bottom_content only exists in the chatting panel. There both the title and the bottom
        // text get the entity content, and elsewhere the title falls back to detailEntity.content.
        if (tv_bottom_content != null && !TextUtils.isEmpty(data.content)) {
            tv_title.setText(data.content);
            tv_bottom_content.setText(data.content);
        }
        if (tv_title != null && !TextUtils.isEmpty(detailEntity.content) && tv_bottom_content == null) {
            tv_title.setText(detailEntity.content);
        }
        tv_title.setClickListener(this);
        tv_title.setOnClickListener(this);
        if (data.address != null) {
            tv_location.setText(data.address);
            tv_location.setOnClickListener(this);
        }
        if (source != null && source.equals("tasting_officer")) {
            initDefaultOfficerData(data);
        } else {
            initDefaultPurchaseData(data);
        }
        // The top and bottom avatars are only set when a bottom panel was inflated. The bottom one
        // is set only for the three purchase sources, and a missing avatar URL falls back to the
        // nick name.
        if (user_avatar_bottom != null && !TextUtils.isEmpty(data.avatar_url)) {
            ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(data.avatar_url, 96, 96), user_avatar);
            if (source != null && (source.equals("real_purchaser") || source.equals("boss_purchase") || source.equals("single_boss_purchase"))) {
                ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(data.avatar_url, 96, 96), user_avatar_bottom);
            }
        } else if (user_avatar_bottom != null && !TextUtils.isEmpty(data.nick_name)) {
            user_avatar.setFirstName(data.nick_name);
            if (source != null && (source.equals("boss_purchase") || source.equals("real_purchaser") || source.equals("single_boss_purchase"))) {
                user_avatar_bottom.setFirstName(data.nick_name);
            }
        }
        if (data.time != null) {
            // When a price is also present, the time gets a trailing separator so the two read as
            // one line.
            if (!TextUtils.isEmpty(data.time) && !TextUtils.isEmpty(data.price)) {
                tv_time.setText(data.time + " · ");
            } else {
                tv_time.setText(data.time);
            }
            tv_time.setOnClickListener(this);
        }
        user_avatar.setOnClickListener(this);
        String nick_name = TextUtils.isEmpty(data.nick_name) ? "" : data.nick_name;
        String avatar_url = TextUtils.isEmpty(data.avatar_url) ? "" : data.avatar_url;
        if (source.equals("find_stall_dn") || source.equals("find_stall_ymt")) {
            if (!TextUtils.isEmpty(data.voice_text)) {
                common_voice_btn.setCustomerId(dynamicCustomerId).setPeerName(nick_name).setPeerAvatar(avatar_url).setSource(source).create();
                common_voice_btn.setVisibility(View.VISIBLE);
                ll_chat_container.setVisibility(View.GONE);
                common_voice_btn.setVoiceText(data.voice_text);
            } else {
                common_voice_btn.setVisibility(View.GONE);
                ll_chat_container.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.im_text)) {
                    tv_chat_txt.setText(data.im_text);
                } else {
                    tv_chat_txt.setText("联系商家");
                }
            }
        } else {
            common_voice_btn.setVisibility(View.GONE);
            ll_chat_container.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.im_text)) {
                tv_chat_txt.setText(data.im_text);
            } else {
                tv_chat_txt.setText("联系商家");
            }
        }

        long partner_relation = data.partner_relation;
        // The follow button is hidden for any relation other than 0, 10 or 20, and for the user's
        // own videos.
        if (partner_relation != 0L && partner_relation != 10 && partner_relation != 20 || UserInfoManager.getInstance().getCustomerId() == data.customer_id) {
            collectView(true);
        } else {
            collectView(false);
        }
        DecimalFormat formatter = new DecimalFormat("#.0");

        if (data.praise_num == 0) {
            if (!TextUtils.isEmpty(data.praise_text)) {
                tv_heart_num.setText(data.praise_text);
            } else {
                tv_heart_num.setText("赞");
            }
        } else {
            // Counts above 9999 are shown in units of ten thousand with one decimal. Example:
            // 12345 gives 1.2345, which formats as 1.2 plus the suffix; 10000 gives 1.0.
            tv_heart_num.setText(data.praise_num > 9999 ? (formatter.format(new BigDecimal(data.praise_num / 10000.0)) + "万") : (data.praise_num + ""));
        }
        if (data.share_text != null && !TextUtils.isEmpty(data.share_text)) {
            tv_share_num.setText(data.share_text);
        } else {
            tv_share_num.setText("分享");
        }
        // A follow and praise check requested through checkFollowFlag() runs here once, after the
        // views are filled.
        if (checkFollowFlag) {
            checkFollowFlag = false;
            checkFollow();
            checkPraiseFlag();
        }

        if (data.category_name != null && !TextUtils.isEmpty(data.category_name)) {
            // A separator is added after the category only when an address follows it.
            tv_categroy_text.setText(data.category_name + (data.address != null && !TextUtils.isEmpty(data.address) ? " | " : ""));
            tv_categroy_text.setOnClickListener(this);
        }
        // A related supply (related_id above 0) shows the supply card in place of the product info
        // row.
        if (data.related_id > 0) {
            ll_player_supply.setVisibility(View.VISIBLE);
            ll_product_info.setVisibility(View.GONE);
            if (data.supply_img != null && !TextUtils.isEmpty(data.supply_img)) {
                iv_supply_img.setCornerRadius(SizeUtil.px(R.dimen.px_8));
                ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(data.supply_img, 128, 128), iv_supply_img);
            }
            if (data.supply_name != null && !TextUtils.isEmpty(data.supply_name)) {
                tv_choose_supply_name.setText(data.supply_name);
            }
            if (data.supply_price != null && !TextUtils.isEmpty(data.supply_price)) {
                tv_choose_supply_price.setText(data.supply_price);
            }
            if (data.supply_price_unit != null && !TextUtils.isEmpty(data.supply_price_unit)) {
                tv_choose_supply_unit.setText("/" + data.supply_price_unit);
            }
            if (data.supply_target_url != null && !TextUtils.isEmpty(data.supply_target_url)) {
                ll_player_supply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$4");
                        PluginWorkHelper.jump(data.supply_target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // When a spec is shown, the name is limited to one line; without a spec it may use two
            // lines.
            if (!TextUtils.isEmpty(data.sku_name)) {
                tv_choose_supply_spec.setVisibility(View.VISIBLE);
                tv_choose_supply_spec.setText(data.sku_name);
                tv_choose_supply_name.setMaxLines(1);
            } else {
                tv_choose_supply_name.setMaxLines(2);
                tv_choose_supply_spec.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.pay_text)) {
                tv_go_detail.setVisibility(View.VISIBLE);
                tv_go_detail.setText(data.pay_text);
            } else {
                tv_go_detail.setVisibility(View.GONE);
            }
        } else {
            ll_player_supply.setVisibility(View.GONE);
            ll_product_info.setVisibility(View.VISIBLE);
        }

        // slide_text is parsed as HTML. Tapping the bar asks a GroundPlayerActivity host to play
        // the next video.
        if (data.slide_text != null && !TextUtils.isEmpty(data.slide_text)) {
            down_lottie_view.playAnimation();
            tv_home_title.setText(Html.fromHtml(data.slide_text));
            ll_home_title.setVisibility(View.VISIBLE);
            ll_home_title.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (getActivity() != null && getActivity() instanceof GroundPlayerActivity) {
                    ((GroundPlayerActivity) getActivity()).playNextVideo();
                }
                StatServiceUtil.trackEventWithParams("ground_video", "function", "底部点击进下一条", "source", source == null ? "" : source);
                NBSActionInstrumentation.onClickEventExit();
            });
        } else {
            ll_home_title.setVisibility(View.GONE);
        }

        if (data.price != null && !TextUtils.isEmpty(data.price)) {
            tv_quote.setText(data.price);
            tv_quote.setVisibility(View.VISIBLE);
        } else {
            tv_quote.setVisibility(View.GONE);
        }
        // For market_hangqing_video the praise state comes from the entity, because
        // checkPraiseFlag skips the server check for that source.
        if ("market_hangqing_video".equals(source) && detailEntity != null) {
            setMinePraise(detailEntity.mine_praise);
            setIconPraiseAnimation(detailEntity.mine_praise);
        }

        if (iv_hot_tag != null && data.function_tag != null && !TextUtils.isEmpty(data.function_tag.url)) {
            if (data.function_tag.width > 0 && data.function_tag.height > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_hot_tag.getLayoutParams();
                // Server sizes are mapped to dimension resources by name. Example: a width of 40
                // looks up px_40; a missing name gives resource 0.
                layoutParams.width = SizeUtil.px(getResource("px_" + data.function_tag.width));
                layoutParams.height = SizeUtil.px(getResource("px_" + data.function_tag.height));
                iv_hot_tag.setLayoutParams(layoutParams);
                ImageLoadManager.loadImage(getContext(), data.function_tag.url, iv_hot_tag);
                iv_hot_tag.setVisibility(View.VISIBLE);
            } else {
                iv_hot_tag.setVisibility(View.GONE);
            }
        } else if (iv_hot_tag != null) {
            iv_hot_tag.setVisibility(View.GONE);
        }
        if (iv_shot_top_tag != null && data.function_tags != null && !TextUtils.isEmpty(data.function_tags.url)) {
            if (data.function_tags.width > 0 && data.function_tags.height > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_shot_top_tag.getLayoutParams();
                // Unlike the hot tag, these sizes are doubled first. Example: a width of 40 looks
                // up px_80.
                layoutParams.width = SizeUtil.px(getResource("px_" + data.function_tags.width * 2));
                layoutParams.height = SizeUtil.px(getResource("px_" + data.function_tags.height * 2));
                iv_shot_top_tag.setLayoutParams(layoutParams);
                ImageLoadManager.loadImage(getContext(), data.function_tags.url, iv_shot_top_tag);
                iv_shot_top_tag.setVisibility(View.VISIBLE);
                iv_shot_top_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$5");
                        // A tap with a target URL opens it and stops and hides the hint. It then
                        // stores 1 under the popup key so the hint below is not shown again.
                        if (!TextUtils.isEmpty(data.function_tags.target_url)) {
                            PluginWorkHelper.jump(data.function_tags.target_url);
                            iv_shot_top_tag_hint.clearAnimation();
                            iv_shot_top_tag_hint.setVisibility(View.INVISIBLE);
                            BaseAppPreferences.getInstance().putString3("shot_top_video_popup", "1");
                            StatServiceUtil.trackEventWithParams("视频详情页", "function", "图片点击", "source", data.function_tags.url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                iv_shot_top_tag.setVisibility(View.GONE);
            }
        } else if (iv_shot_top_tag != null) {
            iv_shot_top_tag.setVisibility(View.GONE);
        }

        String shop_top_video;
        try {
            // A failed preference read counts as 0, which means the hint is still allowed.
            shop_top_video = BaseAppPreferences.getInstance().getStringWithDefault("shot_top_video_popup", "0");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
            e.printStackTrace();
            shop_top_video = "0";
        }
        // The shaking hint is shown only while the stored value is still 0 and the entity supplies
        // a sized image.
        if ("0".equals(shop_top_video) && iv_shot_top_tag_hint != null) {
            if (data.function_tags2 != null && !TextUtils.isEmpty(data.function_tags2.url)) {
                if (data.function_tags2.width > 0 && data.function_tags2.height > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_shot_top_tag_hint.getLayoutParams();
                    layoutParams.width = SizeUtil.px(getResource("px_" + data.function_tags2.width * 2));
                    layoutParams.height = SizeUtil.px(getResource("px_" + data.function_tags2.height * 2));
                    iv_shot_top_tag_hint.setLayoutParams(layoutParams);
                    ImageLoadManager.loadImage(getContext(), data.function_tags2.url, iv_shot_top_tag_hint);
                    iv_shot_top_tag_hint.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tips_shake);
                    iv_shot_top_tag_hint.startAnimation(animation);
                } else {
                    iv_shot_top_tag_hint.setVisibility(View.GONE);
                }
            } else {
                iv_shot_top_tag_hint.setVisibility(View.GONE);
            }
        }
        if (iv_share_mine != null) {
            initShareMineAnimation();
        }
    }

    /**
     * Fills the tasting panel. Each view is shown only when its data exists and hidden otherwise,
     * and views from other panels are skipped because they are null.
     */
    private void initDefaultOfficerData(SupplyItemInSupplyListEntity data) {
        if (data == null) return;
        if (iv_officer_img != null) {
            if (data.supply_info != null && data.supply_info.supply_image != null) {
                iv_officer_img.setVisibility(View.VISIBLE);
                int px = getResources().getDimensionPixelSize(R.dimen.px_160);
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(data.supply_info.supply_image, px, px), iv_officer_img, R.drawable.ic_default_image);
            } else {
                iv_officer_img.setVisibility(View.GONE);
            }
        }
        if (iv_officer_top_img != null) {
            if (data.supply_info != null && data.supply_info.supply_tag != null && !TextUtils.isEmpty(data.supply_info.supply_tag.url)) {
                if (data.supply_info.supply_tag.width > 0 && data.supply_info.supply_tag.height > 0) {
                    iv_officer_top_img.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), data.supply_info.supply_tag.url, iv_officer_top_img, R.drawable.ic_default_image);
                } else {
                    iv_officer_top_img.setVisibility(View.GONE);
                }
            } else {
                iv_officer_top_img.setVisibility(View.GONE);
            }
        }
        // Collects up to two tags, the officer tag and then the recommendation-reason tag, and
        // hides the tag view when both are missing.
        if (view_officer_tag != null) {
            officerTag = new ArrayList<>();
            if (data.tasting_officer_tag != null) {
                officerTag.add(data.tasting_officer_tag);
            }
            if (data.rec_reason_tag != null) {
                officerTag.add(data.rec_reason_tag);
            }
            if (officerTag.size() > 0) {
                view_officer_tag.setVisibility(View.VISIBLE);
                view_officer_tag.setTagMargin(getResources().getDimensionPixelSize(R.dimen.px_10));
                view_officer_tag.setTagInfo(officerTag);
            } else {
                view_officer_tag.setVisibility(View.GONE);
            }
        }
        if (user_officer_avatar != null) {
            if (!TextUtils.isEmpty(data.avatar_url)) {
                user_officer_avatar.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(data.avatar_url, 96, 96), user_officer_avatar);
            } else {
                user_officer_avatar.setVisibility(View.GONE);
            }
        }
        if (tv_pinjian != null) {
            if (!TextUtils.isEmpty(data.user_position)) {
                tv_pinjian.setVisibility(View.VISIBLE);
                tv_pinjian.setText(data.user_position);
            } else {
                tv_pinjian.setVisibility(View.GONE);
            }
        }
        if (tv_officer_first != null) {
            if (!TextUtils.isEmpty(data.nick_name)) {
                tv_officer_first.setVisibility(View.VISIBLE);
                tv_officer_first.setText(data.nick_name);
            } else {
                tv_officer_first.setVisibility(View.GONE);
            }
        }
        if (tv_officer_content != null) {
            if (!TextUtils.isEmpty(data.rec_reason)) {
                tv_officer_content.setVisibility(View.VISIBLE);
                tv_officer_content.setText(data.rec_reason);
            } else {
                tv_officer_content.setVisibility(View.GONE);
            }
        }
        if (tv_officer_describe != null) {
            if (!TextUtils.isEmpty(data.seller_introduction)) {
                tv_officer_describe.setVisibility(View.VISIBLE);
                tv_officer_describe.setText(data.seller_introduction);
            } else {
                tv_officer_describe.setVisibility(View.GONE);
            }
        }
        if (tv_top_content != null) {
            if (data.supply_info != null && data.supply_info.supply_name != null) {
                tv_top_content.setVisibility(View.VISIBLE);
                tv_top_content.setText(data.supply_info.supply_name);
            } else {
                tv_top_content.setVisibility(View.GONE);
            }
        }
        if (tv_bottom_left != null) {
            if (data.supply_info != null && !TextUtils.isEmpty(data.supply_info.supply_price) && !TextUtils.isEmpty(data.supply_info.supply_price_unit)) {
                tv_bottom_left.setVisibility(View.VISIBLE);
                // Both price and unit must be present; they are shown as a currency sign, the
                // price, a slash and the unit.
                tv_bottom_left.setText("¥" + data.supply_info.supply_price + "/" + data.supply_info.supply_price_unit);
            } else {
                tv_bottom_left.setVisibility(View.GONE);
            }
        }
        if (tv_buy_now != null) {
            // The button text is replaced only when both a target URL and a label exist; otherwise
            // the layout default stays.
            if (data.supply_info != null && !TextUtils.isEmpty(data.supply_info.target_url) && !TextUtils.isEmpty(data.supply_info.supply_button_text))
                tv_buy_now.setText(data.supply_info.supply_button_text);
        }
        if (rl_supply_card != null && data.supply_info != null && !TextUtils.isEmpty(data.supply_info.target_url)) {
            rl_supply_card.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                PluginWorkHelper.jump(data.supply_info.target_url);
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    /**
     * Fills the bottom panel of the purchase or brand sources, or the top avatar for every other
     * source. It then builds the three lines of text, where the first line's measured width limits
     * the brand tags.
     */
    private void initDefaultPurchaseData(@NotNull SupplyItemInSupplyListEntity data) {
        if ("real_purchaser".equals(source) || "boss_purchase".equals(source) || "single_boss_purchase".equals(source)) {
            if (data.avatar_url != null && !TextUtils.isEmpty(data.avatar_url) && user_avatar_bottom != null) {
                ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(data.avatar_url, 96, 96), user_avatar_bottom);
            } else if (user_avatar_bottom != null && data.nick_name != null) {
                user_avatar_bottom.setFirstName(data.nick_name);
            }
            if (data.identity_name != null && !TextUtils.isEmpty(data.identity_name)) {
                tv_identity_name.setVisibility(View.VISIBLE);
                // Identity names longer than 10 characters are cut to their first 10.
                if (data.identity_name.length() > 10) {
                    tv_identity_name.setText(data.identity_name.substring(0, 10));
                } else {
                    tv_identity_name.setText(data.identity_name);
                }
            } else {
                tv_identity_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.product_hot_top)) {
                if (hotContentTv != null) {
                    hotContentTv.setVisibility(View.VISIBLE);
                    hotContentTv.setText(data.product_hot_top);
                }
                if (data.hot_top_icon != null && !TextUtils.isEmpty(data.hot_top_icon.url)) {
                    if (hotContentImg != null) {
                        ImageLoadManager.loadImage(getContext(), data.hot_top_icon.url, hotContentImg);
                        hotContentImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    hotContentImg.setVisibility(View.GONE);
                }
            } else {
                if (hotContentTv != null) {
                    hotContentTv.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(data.message_box)) {
                if (contact_message_tv != null) {
                    contact_message_tv.setVisibility(View.VISIBLE);
                    contact_message_tv.setText(data.message_box);
                }
            } else {
                contact_message_tv.setVisibility(View.GONE);
            }
        } else if ("brand_supplier".equals(source) || "attract_investment".equals(source)) {
            if (user_avatar_bottom != null && data.companyName != null) {
                user_avatar_bottom.setFirstName(data.companyName);
            }
            if (data.shopImg != null && !TextUtils.isEmpty(data.shopImg) && user_avatar_bottom != null) {
                ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(data.shopImg, 84, 84), user_avatar_bottom);
            }
        } else {
            if (data.avatar_url != null && !TextUtils.isEmpty(data.avatar_url)) {
                ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(data.avatar_url, 96, 96), user_avatar);
            } else if (data.nick_name != null && !TextUtils.isEmpty(data.nick_name)) {
                user_avatar.setFirstName(data.nick_name);
            }
        }

        float first_width = 0;
        // The company name wins over the nick name. first_width keeps the measured text width for
        // the tag limit below.
        if (tv_bottom_first != null && data.companyName != null && !TextUtils.isEmpty(data.companyName)) {
            tv_bottom_first.setText(data.companyName);
            first_width = tv_bottom_first.getPaint().measureText(data.companyName);
        } else if (tv_bottom_first != null && data.nick_name != null && !TextUtils.isEmpty(data.nick_name)) {
            tv_bottom_first.setText(data.nick_name);
            first_width = tv_bottom_first.getPaint().measureText(data.nick_name);
        } else if (tv_bottom_first != null) {
            tv_bottom_first.setText("");
        }
        if (tv_bottom_second != null && "brand_supplier".equals(source) && !TextUtils.isEmpty(data.operatingYears)) {
            tv_bottom_second.setVisibility(View.VISIBLE);
            tv_bottom_second.setText("经营年限：" + data.operatingYears);
        } else if (tv_bottom_second != null && "attract_investment".equals(source) && data.merchantsArea != null && !ListUtil.isEmpty(data.merchantsArea)) {
            tv_bottom_second.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("招商地区：");
            for (String location : data.merchantsArea) {
                stringBuilder.append(location);
                stringBuilder.append("、");
            }
            // Each area is followed by a separator and the last character is then dropped.
            // Example: areas A and B give the prefix, then A, separator, B.
            tv_bottom_second.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
        } else if (tv_bottom_second != null && data.location_name != null && !TextUtils.isEmpty(data.location_name)) {
            tv_bottom_second.setVisibility(View.VISIBLE);
            tv_bottom_second.setText("公司: " + data.location_name);
        } else if (tv_bottom_second != null) {
            tv_bottom_second.setText("");
            tv_bottom_second.setVisibility(View.GONE);
        }

        if (tv_chat_now != null && data.buttonMsg != null) {
            tv_chat_now.setText(data.buttonMsg);
        }
        if (ot_operation_tags != null && data.brandTag != null && "brand_supplier".equals(source)) {
            ot_operation_tags.setVisibility(View.VISIBLE);
            // Tags share the row with the first line. Example: with px_568 at 568 px and a name
            // measuring 200 px, the tags get 368 px.
            ot_operation_tags.setMaxPicWidth((int) (getAttachActivity().getResources().getDimensionPixelSize(R.dimen.px_568) - first_width));
            ot_operation_tags.setTagInfo(data.brandTag);
        } else if (ot_operation_tags != null) {
            ot_operation_tags.setVisibility(View.GONE);
        }
        if (ot_operation_tags_v1 != null && data.highlights != null) {
            ot_operation_tags_v1.setVisibility(View.VISIBLE);
            ot_operation_tags_v1.setMaxPicWidth(getAttachActivity().getResources().getDimensionPixelSize(R.dimen.px_568));
            ot_operation_tags_v1.setTagInfo(data.highlights);
        } else if (ot_operation_tags_v1 != null) {
            ot_operation_tags_v1.setVisibility(View.GONE);
        }

        // Example: a position X and a category Y give the position label with X, a spaced bar,
        // then the category label with Y. With only a category, the bar is left out.
        String location_text = "";
        if (data.user_position != null && !TextUtils.isEmpty(data.user_position)) {
            location_text = "职位: " + data.user_position;
        }
        if (data.category_name != null && !TextUtils.isEmpty(data.category_name)) {
            if ("".equals(location_text)) {
                location_text = location_text + "采购: " + data.category_name;
            } else {
                location_text = location_text + "  |  " + "采购: " + data.category_name;
            }
        }
        // When the text has a bar, that one character is tinted light grey in the default branch
        // below.
        int index = location_text.indexOf("|");
        if (tv_bottom_third != null && "brand_supplier".equals(source) && !TextUtils.isEmpty(data.categoryName)) {
            tv_bottom_third.setText("经营品类：" + data.categoryName);
        } else if (tv_bottom_third != null && "attract_investment".equals(source) && data.categoryName != null) {
            tv_bottom_third.setText("招商品类：" + data.categoryName);
        } else if (tv_bottom_third != null && index != -1) {
            SpannableString spannableString = new SpannableString(location_text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D8D8D8")),
                    index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_bottom_third.setText(spannableString);
        } else if (tv_bottom_third != null) {
            tv_bottom_third.setText(location_text);
        }
        // The third line is hidden whenever it ended up empty.
        if (tv_bottom_third != null && TextUtils.isEmpty(tv_bottom_third.getText())) {
            tv_bottom_third.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses and shows the share guide tip. The stored value is 0 when no tip was ever shown, -1
     * after the second tip, and otherwise the time the first tip was shown. A first tip shown
     * today is followed by the second tip and -1; on a new day the first tip shows again.
     */
    private void shareTipLogic(String firstDoc, String secondDoc, String firstHigh, String secondHigh) {
        long currentTime = System.currentTimeMillis();
        DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date today = new Date(currentTime);
        long lastTipTime = YmtPluginPrefrences.getInstance().getLong(VIDEO_SHARE_TIP_TIME, 0L);
        if (lastTipTime == 0L) {
            String tipText = firstDoc + (!TextUtils.isEmpty(firstHigh) ? firstHigh : "");
            SpannableString spannableString = new SpannableString(tipText);
            // Only the highlight part is bold. Example: a first text of 9 characters plus a
            // 2-character highlight bolds characters 9 to 11; an empty highlight gives an empty
            // span.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), firstDoc.length(), tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showShareTip(currentTime, spannableString);
        } else {
            // -1 表示当天已展示过第二条文案
            if (lastTipTime == -1L) {
                return;
            }
            Date lastDate = new Date(lastTipTime);
            // Calendar days are compared through the formatted date strings, not through elapsed
            // milliseconds.
            if (!dateFormat.format(today).equals(dateFormat.format(lastDate))) {
                String tipText = firstDoc + (!TextUtils.isEmpty(firstHigh) ? firstHigh : "");
                SpannableString spannableString = new SpannableString(tipText);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), firstDoc.length(), tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                showShareTip(currentTime, spannableString);
            } else {
                String tipText = secondDoc + (!TextUtils.isEmpty(secondHigh) ? secondHigh : "");
                SpannableString spannableString = new SpannableString(tipText);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), secondDoc.length(), tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                showShareTip(-1L, spannableString);
            }
        }
    }

    /**
     * Starts a 2 s timer that hides the tip and its arrow; onDestroy unsubscribes it. The value is
     * saved only when the tip views exist and the text is not empty.
     */
    private void showShareTip(long saveTime, SpannableString tipText) {
        shareTipSub = Observable.timer(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            triangleImg.setVisibility(View.GONE);
            guideTipTv.setVisibility(View.GONE);
        });
        if (guideTipTv != null && triangleImg != null && tipText.length() > 0) {
            YmtPluginPrefrences.getInstance().save(VIDEO_SHARE_TIP_TIME, saveTime);
            guideTipTv.setVisibility(View.VISIBLE);
            triangleImg.setVisibility(View.VISIBLE);
            guideTipTv.setText(tipText);
        }
    }

    /**
     * 转发控制
     */
    private void refreshShareUI(boolean isMine) {
        // The owner sees the wobbling share icon; other users see the plain icon, and the wobble
        // is cancelled.
        if (isMine) {
            if (ll_share_mine != null) {
                ll_share_mine.setVisibility(View.VISIBLE);
                startShareMineAnimation();
            }
            if (iv_share != null) {
                iv_share.setVisibility(View.GONE);
            }
        } else {
            if (ll_share_mine != null) {
                if (shareAnimator != null) {
                    shareAnimator.cancel();
                }
                ll_share_mine.setVisibility(View.GONE);
            }
            if (iv_share != null) {
                iv_share.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The tip logic runs only when both texts are present; the highlights may be empty.
     */
    public void shareGuideInfo(VideoShareEntity entity) {
        if (entity != null
                && !TextUtils.isEmpty(entity.first_document)
                && !TextUtils.isEmpty(entity.second_document)) {
            shareTipLogic(entity.first_document, entity.second_document, entity.first_highlight_text, entity.second_highlight_text);
        }
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click is dropped before any work; each branch below matches one clicked
        // view id.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
        if (v.getId() == R.id.tv_shop_name) {
            GroundPlayerUtils.releasePlayer(getActivity());
        } else if (v.getId() == R.id.tv_location) {
            StatServiceUtil.trackEventWithParams("ground_video", "function", "点击地址", "source", source != null ? source : "");
        } else if (v.getId() == R.id.tv_chat_now || v.getId() == R.id.ll_call_chat) {
            // Purchases reached from the purchase card are tagged so BossPurchaseUtil receives the
            // find-purchase chat source.
            if (!TextUtils.isEmpty(from) && "find_purchase_card".equals(from)) {
                detailEntity.consumeSource = "找采购";
            } else {
                detailEntity.consumeSource = "";
            }
            String chatSource = "找采购".equals(detailEntity.consumeSource) ? "boss_purchase_fpr" : "boss_purchase";
            BossPurchaseUtil.callChat("boss_purchase", detailEntity, chatSource);
        } else if (v.getId() == R.id.tv_attract_chat) {
            if (detailEntity != null) {
                GroundPlayerUtils.sendChatMessage(detailEntity.customer_id, detailEntity.sendMsg, detailEntity.companyName, detailEntity.shopImg, source);
            }
        } else if (v.getId() == R.id.tv_time) {
            StatServiceUtil.trackEventWithParams("ground_video", "function", "点击时间", "source", source != null ? source : "");
        } else if (v.getId() == R.id.tv_categroy_text) {
            StatServiceUtil.trackEventWithParams("ground_video", "function", "点击品类", "source", source != null ? source : "");
        } else if (v.getId() == R.id.ll_auto_scroll_comments) {
            StatServiceUtil.trackEventWithParams("ground_video", "function", "轮播语音", "source", source != null ? source : "");
        } else if (v.getId() == R.id.tv_title) {
            clickOpen();
        } else if (v.getId() == R.id.user_avatar || v.getId() == R.id.ll_user_info) {
            GroundPlayerUtils.openUserCard(detailEntity, source, getActivity());
            if (!"real_purchaser".equals(source) && !"boss_purchase".equals(source) && !"single_boss_purchase".equals(source) && !"tasting_officer".equals(source) && !"brand_supplier".equals(source) && !"attract_investment".equals(source)) {
                StatServiceUtil.trackEventWithParams("ground_video", "function", "click_to_usercard", "source", source != null ? source : "");
            }
        } else if (v.getId() == R.id.ll_focus) {
            toAddHer();
        } else if (v.getId() == R.id.ll_comment) {
            // supply_polymerize must pass a rights check before calling; other sources call
            // directly with no forced source.
            if ("supply_polymerize".equals(source)) {
                getFarmingDeviceRights("tel");
            } else {
                callPhone(null);
            }
        } else if (v.getId() == R.id.ll_chat_container) {
            StatServiceUtil.trackEventWithParams("ground_video", "function", "chat_them_onclick", "source", source != null ? source : "");
            goChatPage();
        } else if (v.getId() == R.id.ll_share) {
            GroundPlayerUtils.shareVideo(detailEntity, source);
        } else if (v.getId() == R.id.share_tv) {
            if (shareTv != null) {
                StatServiceUtil.trackEventWithParams("ground_video", "function", "click_share", "source", source != null ? source : "");
                showSharePop(shareTv);
            }
        } else if (v.getId() == R.id.guide_tip_tv) {
            if (guideTipTv != null) {
                guideTipTv.setVisibility(View.GONE);
                triangleImg.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.ll_video_red_pack) {
            // Both red-packet clicks ignore repeats within 500 ms. The entry sends the claim and
            // the received banner opens the earnings page.
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                receiveRedPacket(dynamic_id, provideCustomerId, businessType);
            }
        } else if (v.getId() == R.id.fl_red_pack_receive) {
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                PluginWorkHelper.jump("apppage://mass.example/weex?page_name=watch_video_get_money");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Most sources send a greeting and then open chat; supply_polymerize checks rights first.
     * market_hangqing_video opens the chat route directly and then records a clue.
     */
    private void goChatPage() {
        if (detailEntity != null) {
            if (!"market_hangqing_video".equals(source)) {
                if ("supply_polymerize".equals(source)) {
                    getFarmingDeviceRights("privacy_chat");
                } else {
                    sendMsgToChatPage();
                }
            } else {
                PluginWorkHelper.jump("apppage://mass.example/native_chat?peer_uid=" + detailEntity.customer_id
                        + "&peer_type=0&peer_name=" + detailEntity.nick_name + "&peer_icon_url="
                        + (!TextUtils.isEmpty(detailEntity.avatar_url) ? detailEntity.avatar_url : "")
                        + "&service_source=" + getChatSource(source) + "&video_id="
                        + detailEntity.moment_id + "&service_source="
                        + "&auto_from=video_chat");
            }
            if ("market_hangqing_video".equals(source)) {
                douniuAddClue();
            }
        }
    }

    /**
     * The chat page opens from the greeting callback, 150 ms after the greeting reports back, and
     * only while the chat container still exists.
     */
    private void sendMsgToChatPage() {
        GroundPlayerUtils.sendGreetMessage(detailEntity, (customer_id, relation) -> {
            if (ll_chat_container != null) {
                ll_chat_container.postDelayed(() -> PluginWorkHelper.jump("apppage://mass.example/native_chat?peer_uid=" + detailEntity.customer_id
                        + "&peer_type=0&peer_name=" + detailEntity.nick_name + "&peer_icon_url="
                        + (!TextUtils.isEmpty(detailEntity.avatar_url) ? detailEntity.avatar_url : "")
                        + "&service_source=" + getChatSource(source) + "&video_id="
                        + detailEntity.moment_id + "&auto_from=video_chat"), 150);
            }
        });
    }

    /**
     * Fetches the seller's supply list once per fragment, and only for entities with show_shop
     * equal to 1. The shop label uses shop_title when set, otherwise the first supply name, and
     * the list is passed to a GroundPlayerActivity host.
     */
    private void getCartList() {
        if (cartRequest) {
            cartRequest = false;
            if (detailEntity != null && detailEntity.show_shop == 1) {
                API.fetchInPage(new UserInfoApi.SellerSupplyListRequest(detailEntity.customer_id, detailEntity.location_id, detailEntity.category_id), new APICallback<UserInfoApi.SellerSupplyListResponse>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.SellerSupplyListResponse response) {
                        DialogHelper.dismissDialog();
                        if (response.result == null || ListUtil.isEmpty(response.result)) {
                            tv_shop_name.setVisibility(View.GONE);
                        } else {
                            if (detailEntity.shop_title != null && !TextUtils.isEmpty(detailEntity.shop_title)) {
                                tv_shop_name.setVisibility(View.VISIBLE);
                                setShopName(detailEntity.shop_title);
                            } else {
                                tv_shop_name.setVisibility(View.VISIBLE);
                                if (response.result.get(0).supply_name != null) {
                                    setShopName(response.result.get(0).supply_name);
                                }
                            }
                            if (getActivity() != null && getActivity() instanceof GroundPlayerActivity) {
                                ((GroundPlayerActivity) getActivity()).initShopRequestData(response.result);
                            }
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                        DialogHelper.dismissDialog();
                        super.failedResponse(statusCode, errorMessage, headers);
                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());
            } else {
                tv_shop_name.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true hides the follow button and false shows it.
     */
    private void collectView(boolean flag) {
        if (flag) {
            ll_focus.setVisibility(View.GONE);
        } else {
            ll_focus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the string forms of the given id and the signed-in customer id.
     */
    private boolean checkIsMine(long customerId) {
        return String.valueOf(customerId).equals("" + UserInfoManager.getInstance().getCustomerId());
    }

    /**
     * Names longer than 8 characters are cut. Example: ABCDEFGHIJ becomes ABCDEFGH followed by
     * three dots.
     */
    public void setShopName(String shopName) {
        if (shopName.length() > 8) {
            tv_shop_name.setText(shopName.substring(0, 8) + "...");
        } else {
            tv_shop_name.setText(shopName);
        }
    }

    /**
     * When the folded title offers more text, an event carrying the activity's simple class name
     * is posted.
     */
    @Override
    public void clickOpen() {
        if (getActivity() != null && tv_title.isDisplayMore()) {
            RxEvents.getInstance().post("action_show_more", getActivity().getClass().getSimpleName());
        }
        StatServiceUtil.trackEventWithParams("ground_video", "function", "点击展开", "source", source == null ? "" : source);
    }

    /**
     * Without a bound phone number the user is sent to SMS verification and no call is made.
     */
    private void callPhone(String source2) {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (detailEntity != null) {
                doCallPhone(String.valueOf(detailEntity.id), detailEntity.customer_id, source2);
                StatServiceUtil.trackEventWithParams("ground_video", "function", "打电话", "source", source != null ? source : "");
            }
        } else {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
        }
    }

    /**
     * Records a clue for market_hangqing_video pages; both callbacks ignore the response.
     */
    private void douniuAddClue() {
        api.fetch(new com.cyrotec.app.mass.user_auth.api.UserInfoApi.marketVideoAddRequest(), new IAPICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest<YmtResponse> request, DataResponse<YmtResponse> response) {
            }

            @Override
            public void receivedResponse(IAPIRequest<YmtResponse> request, DataResponse<YmtResponse> response) {

            }
        });
    }

    /***
     * @param product_id 供求id
     */
    private void doCallPhone(final String product_id, final long customer_id, String source2) {
        // Stops here whenever the verification helper returns true. It then refuses calls to the
        // user's own account and does nothing without an activity.
        if (PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext())) {
            return;
        }

        try {
            if (String.valueOf(customer_id).equals(UserInfoManager.getInstance().getCustomerId() + "")) {
                ToastUtil.showInCenter("不能给您自己打电话哦");
                return;
            }

            if (getActivity() == null) {
                return;
            }

            if ("market_hangqing_video".equals(source)) {
                douniuAddClue();
                marketHangqingCall(product_id, customer_id);
            } else if ("find_stall_dn".equals(source) || "find_stall_ymt".equals(source)) {
                dnFindStallCall();
            } else {
                // Without an explicit source, actName is used when set, and source otherwise.
                if (TextUtils.isEmpty(source2)) {
                    if (actName != null && !TextUtils.isEmpty(actName)) {
                        source2 = actName;
                    } else {
                        source2 = source;
                    }
                }
                restCallPhone(product_id, customer_id, source2);
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
            e.printStackTrace();
            // Any failure in the main path falls back to calling the supply owner through
            // GroundPlayerUtils, with the same source choice; a successful fallback adds the phone
            // comment.
            String source4 = (actName != null && !TextUtils.isEmpty(actName)) ? actName : source;
            GroundPlayerUtils.callSupplyOwner(detailEntity, source4, (product_id1, customer_id1) -> {
                addPhoneCallDanmaku();
            });
        }
    }

    /**
     * Places the call through the transfer manager and adds the phone comment right away.
     */
    private void restCallPhone(String productId, long customerId, String callSource) {
        CallTransferManager.getInstance().call400(getActivity(), callSource, productId, customerId);
        addPhoneCallDanmaku();
    }

    /**
     * Calls only when the permission check succeeds and call_permission is 1; any other answer
     * does nothing.
     */
    private void marketHangqingCall(final String productId, final long customerId) {
        api.fetch(new com.cyrotec.app.mass.user_auth.api.UserInfoApi.douniuHasCallPermissionRequest(), new APICallback<com.cyrotec.app.mass.user_auth.api.UserInfoApi.douniuHasCallPermissionResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, com.cyrotec.app.mass.user_auth.api.UserInfoApi.douniuHasCallPermissionResponse response) {
                if (!response.isStatusError() && response.data != null && response.data.call_permission == 1) {
                    CallTransferManager.getInstance().call400(getActivity(), getPhoneSource(source), productId, customerId);
                    addPhoneCallDanmaku();
                }
            }
        });
    }

    /**
     * Asks the server for the voice-call target of this seller and dismisses the progress dialog
     * when the answer arrives.
     */
    private void dnFindStallCall() {
        API.fetchInPage(new UserInfoApi.CheckWanPiMemberRequest(UserInfoManager.getInstance().getCustomerId(), detailEntity.customer_id, 2, source), new APICallback<UserInfoApi.CheckWanPiMemberResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.CheckWanPiMemberResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError() && response.data != null && !TextUtils.isEmpty(response.data.target_url)) {
                    // A positive peer id equal to the signed-in user shows a toast; otherwise the
                    // target URL opens, and a transferred call is tracked.
                    if (response.data.peer_customer_id > 0 && String.valueOf(response.data.peer_customer_id).equals(UserInfoManager.getInstance().getCustomerId() + "")) {
                        ToastUtil.showInCenter("不能给您自己发语音哦");
                    } else {
                        PluginWorkHelper.jump(response.data.target_url);
                        if (response.data.is_transfered) {
                            //douniu video Call transfered
                            StatServiceUtil.trackEventWithParamsCompat("ground_video", "function", "call_transfered");
                        }
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Praise check for find_stall_dn. A data value of 1 means praised, and the heart and icon are
     * updated to match.
     */
    private void dounNiuPraise() {
        API.fetchInPage(new UserInfoApi.DouNiuCheckPraiseRequest(detailEntity.id), new APICallback<UserInfoApi.DouNiuCheckPraiseResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.DouNiuCheckPraiseResponse response) {
                if (!response.isStatusError() && detailEntity != null) {
                    detailEntity.mine_praise = response.data == 1;
                    setMinePraise(detailEntity.mine_praise);
                    setIconPraiseAnimation(detailEntity.mine_praise);
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Praise check for the other sources. It copies both the praised flag and the count, but the
     * count label is only rewritten when the count is above 0.
     */
    private void ymtCheckPraise() {
        API.fetchInPage(new UserInfoApi.CheckVideoPraiseRequest(detailEntity.id, "support"), new APICallback<UserInfoApi.CheckVideoPraiseResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.CheckVideoPraiseResponse response) {
                if (!response.isStatusError() && detailEntity != null && response.data != null) {
                    detailEntity.mine_praise = response.data.isPraised;
                    detailEntity.praise_num = response.data.count;
                    setMinePraise(detailEntity.mine_praise);
                    if (detailEntity.praise_num > 0) {
                        setPraiseNum(detailEntity.praise_num);
                    }
                    setIconPraiseAnimation(detailEntity.mine_praise);
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Shows the shipping block only for the fixed template name, with at least one from-location
     * part and a to-province or to-city. A missing to-province hides the block again. It also
     * builds voiceRunnable for every source except market_hangqing_video.
     */
    private void setCommissionContainer() {
        if (detailEntity != null) {
            if ("发货装车".equals(detailEntity.video_template_name)
                    && (!TextUtils.isEmpty(detailEntity.from_location_province)
                    || !TextUtils.isEmpty(detailEntity.from_location_city)
                    || !TextUtils.isEmpty(detailEntity.from_location_county))
                    && (!TextUtils.isEmpty(detailEntity.to_location_province)
                    || !TextUtils.isEmpty(detailEntity.to_location_city))) {
                ll_seller_info_container.setVisibility(View.VISIBLE);
                if (detailEntity.from_location_county != null) {
                    tv_place.setText(detailEntity.from_location_county);
                }
                if (detailEntity.from_location_city != null && detailEntity.from_location_province != null) {
                    tv_address.setText(detailEntity.from_location_province + detailEntity.from_location_city);
                } else if (detailEntity.from_location_province != null) {
                    tv_address.setText(detailEntity.from_location_province);
                }
                Paint provincePaint = tv_address_right.getPaint();
                Paint cityPaint = tv_place_right.getPaint();
                float textWidth;
                if (!TextUtils.isEmpty(detailEntity.to_location_province)) {
                    textWidth = provincePaint.measureText(detailEntity.to_location_province);
                    tv_address_right.setText(detailEntity.to_location_province);
                    ll_seller_info_container.setVisibility(View.VISIBLE);
                } else {
                    ll_seller_info_container.setVisibility(View.GONE);
                    textWidth = 0;
                }
                if (detailEntity.to_location_city != null) {
                    // The right column takes the wider of the province and city texts, capped at
                    // px_180. Example: 120 px and 200 px with a 180 px cap give 180.
                    float maxWidth = Math.max(textWidth, cityPaint.measureText(detailEntity.to_location_city));
                    float limitWidth = getResources().getDimensionPixelSize(R.dimen.px_180);
                    float width = maxWidth > limitWidth ? limitWidth : maxWidth;
                    ViewGroup.LayoutParams layoutParams = tv_place_right.getLayoutParams();
                    layoutParams.width = (int) width;
                    tv_place_right.setLayoutParams(layoutParams);
                    tv_place_right.setText(detailEntity.to_location_city);
                }
            } else {
                ll_seller_info_container.setVisibility(View.GONE);
                // Outside the shipping case, the product info row follows related_id as in
                // initTreasureView.
                if (detailEntity.related_id > 0) {
                    ll_product_info.setVisibility(View.GONE);
                } else {
                    ll_product_info.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ll_seller_info_container.setVisibility(View.GONE);
        }
        if (!"market_hangqing_video".equals(source)) {
            voiceRunnable = () -> GroundPlayerUtils.sendGreetMessage(detailEntity, new ScrollMsgListener() {
                @Override
                public void onScrollMsg(long customer_id, int relation) {
                }
            });
        }
    }

    /**
     * The entity and the follow button are only updated when the callback is for this page's
     * owner, but a GroundPlayerActivity host is told about every change.
     */
    public void addFocusCallback(long customer_id, int relation) {
        if (detailEntity != null && customer_id == detailEntity.customer_id) {
            detailEntity.partner_relation = relation;
            collectView(true);
        }
        if (getActivity() instanceof GroundPlayerActivity) {
            ((GroundPlayerActivity) getActivity()).onPartnerRelationChanged(customer_id, relation);
        }
    }

    private Subscription shareTipSub;

    /**
     * Creates a 500 ms linear wobble of the owner's share icon. Each run ends by posting the next
     * start 3 s later, and onDestroy sets the animator to null so such a post finds nothing to
     * start.
     */
    private void initShareMineAnimation() {
        shareAnimator =
                ObjectAnimator.ofFloat(iv_share_mine, "rotation", 0, -20, 20, -20, 20, 0);
        shareAnimator.setDuration(500);
        shareAnimator.setStartDelay(0);
        shareAnimator.setInterpolator(new LinearInterpolator());
        shareAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        startShareMineAnimation();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void startShareMineAnimation() {
        if (shareAnimator != null) {
            shareAnimator.start();
        }
    }

    /**
     * On status 200, shows a comment saying the user just sent a voice message, but only when the
     * entity's show_barrage is 1 or 3. It then posts the greeting runnable 500 ms later.
     */
    @Override
    public void sendMessagestatus(int status) {
        if (status == 200) {
            if (danmakuView == null || detailEntity == null) {
                return;
            }
            int show_barrage = detailEntity.show_barrage;
            if (show_barrage != 1 && show_barrage != 3) {
                return;
            }

            BaseDanmaku danmaku = danmakuContext.A.b(1);
            String nick_name = UserInfoManager.getInstance().getNickname();
            // Names longer than 5 characters keep 4 and get an ellipsis. Example: a 6-character
            // name shows 4 characters; a 5-character name is kept whole.
            if (nick_name.length() > 5) {
                nick_name = nick_name.substring(0, 4) + "…";
            }

            // The avatar URL is read from getUserName. An empty value switches to the decoded
            // fallback bitmap.
            String avatar_url = UserInfoManager.getInstance().getUserName();

            String iconUrl = "";
            if (!TextUtils.isEmpty(avatar_url)) {
                iconUrl = PicUtil.PicUrl4Scale(avatar_url, danmakuWidth, danmakuHeight);
                isDefaultIcon = false;
            } else {
                isDefaultIcon = true;
            }
            final String text = nick_name + "刚刚给商家发了语音";

            if (!isDefaultIcon) {
                // Glide loads the avatar as a circular bitmap, and the comment is added in the
                // ready callback.
                Glide.with(getAttachActivity()).load(iconUrl).asBitmap().
                        transform(new GlideCircleTransform(getAttachActivity())).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        addVoiceOrPhoneDanmaku(bitmap, danmaku, text);
                    }
                });

            } else {

                if (avatarBitmap != null) {
                    addVoiceOrPhoneDanmaku(avatarBitmap, danmaku, text);
                }
            }

            BaseYMTApp.getInstance().getMainHandler().postDelayed(voiceRunnable, 500);
        }
    }

    /**
     * Same flow as the voice comment with a different text, used after each successful call. It
     * does not check show_barrage.
     */
    private void addPhoneCallDanmaku() {
        BaseDanmaku danmaku = danmakuContext.A.b(1);
        String nick_name = UserInfoManager.getInstance().getNickname();
        if (nick_name.length() > 5) {
            nick_name = nick_name.substring(0, 4) + "…";
        }

        String avatar_url = UserInfoManager.getInstance().getUserName();

        String iconUrl = "";
        if (!TextUtils.isEmpty(avatar_url)) {
            iconUrl = PicUtil.PicUrl4Scale(avatar_url, danmakuWidth, danmakuHeight);
            isDefaultIcon = false;
        } else {
            isDefaultIcon = true;
        }
        final String text = nick_name + "刚刚给商家打过电话";

        if (!isDefaultIcon) {
            Glide.with(getAttachActivity()).load(iconUrl).asBitmap().
                    transform(new GlideCircleTransform(getAttachActivity())).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    addVoiceOrPhoneDanmaku(bitmap, danmaku, text);
                }
            });

        } else {

            if (avatarBitmap != null) {
                addVoiceOrPhoneDanmaku(avatarBitmap, danmaku, text);
            }
        }
    }

    /**
     * Builds one pending comment. The avatar, or the fallback when the URL is empty, is loaded
     * first, and addDanmakuContent then appends the item to danmauDataItem.
     */
    private void addDanmaku(String text, String avatarUrl, int index) {
        BaseDanmaku danmaku = danmakuContext.A.b(1);
        String iconUrl = "";
        if (!TextUtils.isEmpty(avatarUrl)) {
            iconUrl = PicUtil.PicUrl4Scale(avatarUrl, danmakuWidth, danmakuHeight);
            isDefaultIcon = false;
        } else {
            isDefaultIcon = true;
        }
        if (!isDefaultIcon) {
            Glide.with(getAttachActivity()).load(iconUrl).asBitmap().
                    transform(new GlideCircleTransform(getAttachActivity())).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    try {
                        addDanmakuContent(bitmap, danmaku, text, index);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment$19");
                    }
                }
            });
        } else {
            if (avatarBitmap != null) {
                addDanmakuContent(avatarBitmap, danmaku, text, index);
            }
        }
    }

    /**
     * Fills the item with the avatar-and-text span and its fixed settings. Only the first item
     * (index 0) is given the view's current time plus 2500 ms; the rest are only stored.
     */
    private void addDanmakuContent(Bitmap bitmap, BaseDanmaku danmaku, String text, int index) {
        danmaku.c = createSpannable(resize(bitmap), text);
        danmaku.n = 5;
        danmaku.l = getActivity().getResources().getDimensionPixelSize(R.dimen.px_28);
        if (index == 0) {
            danmaku.G(danmakuView.getCurrentTime() + 2500L);
            danmaku.o = 1;
        } else {
            danmaku.o = 0;
        }
        danmaku.g = Color.parseColor("#FFFFFF");
        danmauDataItem.add(danmaku);
    }

    /**
     * Runs only while no comments are pending, so a second list is ignored. The view is started
     * 200 ms later.
     */
    private void generateSomeDanmaku(List<ScrollViewEntity> list) {
        if (danmauDataItem.size() > 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addDanmaku("" + list.get(i).text, list.get(i).avatar_url, i);
        }
        if (danmakuView != null) {
            danmakuView.postDelayed(() -> {
                if (danmakuView != null) {
                    danmakuView.start();
                }
            }, 200);
        }
    }

    /**
     * The text is written twice with trailing spaces, and the first copy is covered by the avatar
     * image. Example: abc becomes abc, a space, abc and spaces, with the image over characters 0
     * to 3.
     */
    private SpannableStringBuilder createSpannable(Bitmap bitmap, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.append(" " + text + "           ");
        // 头像图片替换开头的文字
        if (isDefaultIcon) {
            if (defaultSpan == null) {
                defaultSpan = new ImageSpan(bitmap);
            }
            spannableStringBuilder.setSpan(defaultSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ImageSpan(bitmap), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Scales the avatar to the comment size times a whole-number density that is rounded up only
     * above .5. Example: density 2.75 gives 3 and 2.5 gives 2. A cached fallback is returned when
     * one exists, and a failure returns null.
     */
    private Bitmap resize(Bitmap bitmap) {
        float density = getResources().getDisplayMetrics().density;
        int scale = (int) density;
        if (density % scale > 0.5) {
            scale++;
        } else {
            scale = (int) density;
        }
        Bitmap scaledBitmap = null;
        try {
            if (isDefaultIcon && defaultUserIcon != null) {
                return defaultUserIcon;
            }
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, danmakuWidth * scale, danmakuHeight * scale, false);
            if (isDefaultIcon) {
                defaultUserIcon = scaledBitmap;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
        }
        return scaledBitmap;
    }

    /**
     * Pauses the player if it is still playing. onScroll posts this 200 ms after opening the user
     * card.
     */
    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        IPlayer player = videoFragment.getVideoPlayer();
        if (player != null && player.isPlaying())
            player.pause();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * Voice and phone comments are tinted and placed 3000 ms after the view's current time. When
     * the pending list already reaches past danmakuPosition, the item is inserted there and played
     * in turn; otherwise it goes straight to the view, which is resumed if paused.
     */
    private void addVoiceOrPhoneDanmaku(Bitmap bitmap, BaseDanmaku danmaku, String text) {
        try {
            danmaku.c = createSpannable(resize(bitmap), text);
            danmaku.n = 5;
            danmaku.l = getAttachActivity().getResources().getDimensionPixelSize(R.dimen.px_28);
            danmaku.g = Color.parseColor("#FDC123");
            danmaku.G(danmakuView.getCurrentTime() + 3000L);
            //主播语音位置写死从1换行开始
            if (danmakuPosition >= danmauDataItem.size()) {
                if (danmakuView.isPaused()) {
                    danmakuView.resume();
                }
                danmakuView.addDanmaku(danmaku);
            } else {
                danmauDataItem.add(danmakuPosition, danmaku);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
        }
    }

    /**
     * Called with the current play time; it only works inside a GroundPlayerActivity. Each block
     * below has its own time threshold and one-shot flag, so repeated callbacks trigger each
     * effect at most once per page. The seek-bar update at the end runs on every call.
     */
    @Override
    public void onPlayTimeBack(float playTime) {
        if (getActivity() instanceof GroundPlayerActivity) {

            int showTipDown2 = ((GroundPlayerActivity) getActivity()).getShowTipDown2();
            int tipDownNumber = ((GroundPlayerActivity) getActivity()).getTipDownNumber();

            // Once play passes 0.5, the first pending comment is handed to the view.
            if (playTime > 0.5 && isFirstShowDanmaku && danmakuView != null && danmauDataItem.size() > 0) {
                danmakuView.addDanmaku(danmauDataItem.get(0));
                isFirstShowDanmaku = false;
            }

            // After 1 unit of play, the guide check runs once for every source except the two
            // own-video sources.
            if (playTime > 1 && source != null && !"short_videos_mine".equals(source) && !"useradd_farme".equals(source) && isSlideShowTotal) {
                isSlideShowTotal = false;
                getPullTopStatus(showTipDown2);
            }

            // The voice tip is considered after 2 units of play, only for visitors, only while the
            // guide overlay is still hidden, and only when the entity has voice text.
            if (playTime > 2 && isToastShow && rl_gif_view != null && rl_gif_view.getVisibility() == View.GONE && !isMine && detailEntity != null && !TextUtils.isEmpty(detailEntity.voice_text)) {
                showTipVoiceDialog();
            }

            //底部展示ImText
            if (playTime > 0 && !tips_anim_start && ((GroundPlayerActivity) getActivity()).isAllowImText() && !isRightScrollShow && ((GroundPlayerActivity) getActivity()).getImTextParam() != null && !TextUtils.isEmpty(((GroundPlayerActivity) getActivity()).getImTextParam().line1)) {
                // The chat tip only appears after the right-swipe guide has been shown at some
                // point, which is when that preference holds a value. Starting it disables the
                // host's tip, and the tip hides 2 s after its animation ends.
                RxPrefrences.create(getContext()).getString("pull_top_status_down", "").observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    if (!TextUtils.isEmpty(s)) {
                        tips_chat.setVisibility(View.VISIBLE);
                        tips_anim_start = true;
                        tv_tip_line_1.setText(((GroundPlayerActivity) getActivity()).getImTextParam().line1);
                        tv_tip_line_2.setText(((GroundPlayerActivity) getActivity()).getImTextParam().line2);
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tips_chat_in_out);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if ((GroundPlayerActivity) getActivity() != null) {
                                    ((GroundPlayerActivity) getActivity()).disableImText();
                                    showTipChat = true;
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> {
                                    if (tips_chat != null) {
                                        tips_chat.setVisibility(View.GONE);
                                        tips_chat.clearAnimation();
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        tips_chat.startAnimation(animation);
                    }
                });
            }

            //底部的展示
            if (playTime > 0 && !search_anim_start && !isSlideShowDown && (GroundPlayerActivity) getActivity() != null && !isRightScrollShow) {
                // Asks the host for its tip only after the static right-swipe guide flag has been
                // consumed, and only if this page's chat tip did not start.
                RxPrefrences.create(getContext()).getString("pull_top_status_down", "").observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    if (!TextUtils.isEmpty(s) && !showTipChat) {
                        ((GroundPlayerActivity) getActivity()).showImTextOrSearchTip();
                        search_anim_start = true;
                    }
                });
            }

            //游客的评论语音
            if (playTime > call_remind_time && !isMine && tipDownNumber == 1) {
                // Visitors see the animated comment icon once play passes call_remind_time, and
                // only when the host's tipDownNumber is 1.
                iv_comment.setVisibility(View.GONE);
                gif_item_comment.setVisibility(View.VISIBLE);
                gif_item_comment.play();
            }

            //进度条显示逻辑
            if (getPlayDuration() > SHOW_PROGRESS_MIN_TIME) {
                // The strip is shown for videos longer than the threshold; while playing, progress
                // is mapped onto the bar's max.
                ll_seek_bar.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
                if ((videoFragment != null && videoFragment.getPlayStatus())) {
                    if (mSeekBar != null) {
                        int max = mSeekBar.getMax();
                        // Example: play time 30 of a 60 duration with max 100 gives progress 50.
                        int progress = Math.round((playTime / getPlayDuration()) * max);
                        //进度条跳变检测
                        float currentTime = Math.abs(playTime - lastPlayTime) * 1000;
                        // A change of more than 1 unit since the last accepted time counts as a
                        // jump and leaves the bar untouched. Example: 10 to 12.5 gives 2500, which
                        // is more than 1000, so nothing is updated.
                        if (currentTime > 1000) {
                            return;
                        }
                        mSeekBar.setProgress(progress);
                        lastPlayTime = playTime;
                    }
                }
            } else {
                ll_seek_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the voice tip once for each preference key, storing the text under that key, and hides
     * it after 3 s. Missing key, text or host keeps the tip hidden.
     */
    private void showTipVoiceDialog() {
        if (getActivity() != null && getActivity() instanceof GroundPlayerActivity) {
            String tipKey = ((GroundPlayerActivity) getActivity()).getRemindKey();
            String tipText = ((GroundPlayerActivity) getActivity()).getRemindText();
            if (isToastShow && tipKey != null && tipText != null && !TextUtils.isEmpty(tipText)) {
                RxPrefrences.create(getContext()).getString(tipKey, "").observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                    if (TextUtils.isEmpty(value) && detailEntity != null) {
                        tips_voice.setVisibility(View.VISIBLE);
                        tv_tips.setText(tipText);
                        isToastShow = false;
                        RxPrefrences.create(BaseYMTApp.getContext()).put(tipKey, tipText);
                        tips_voice.postDelayed(this::setTipsDismiss, 3000);
                    } else {
                        tips_voice.setVisibility(View.GONE);
                    }
                });
            } else {
                tips_voice.setVisibility(View.GONE);
            }
        } else {
            tips_voice.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tip through the weak reference, but only while the host still provides a key and
     * text.
     */
    private void setTipsDismiss() {
        if (getActivity() != null && getActivity() instanceof GroundPlayerActivity) {
            String tipKey = ((GroundPlayerActivity) getActivity()).getRemindKey();
            String tipText = ((GroundPlayerActivity) getActivity()).getRemindText();
            if (detailEntity != null && tipKey != null && tipText != null) {
                if (tipsVoiceReference != null && tipsVoiceReference.get() != null) {
                    tipsVoiceReference.get().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inflates the guide overlay on first use. Each guide is shown once for each preference key,
     * stamped with the time. If the pull-up guide was already seen, the right-swipe guide is tried
     * next.
     */
    private void playGifPullAndRight(int gifResId, String key, int index) {
        if (mRootView != null) {
            if (rl_gif_view == null) {
                // A ViewStub can only be inflated once, so rl_gif_view being null is the sign that
                // it has not been inflated yet.
                vs_gif_bg.inflate();
                rl_gif_view = mRootView.findViewById(R.id.rl_gif_view);
                gif_view = mRootView.findViewById(R.id.gif_view);
                gif_silder_right = mRootView.findViewById(R.id.gif_silder_right);
                gif_silder = mRootView.findViewById(R.id.gif_silder);
            }
            if (rl_gif_view != null && gif_view != null) {
                rl_gif_view.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    rl_gif_view.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                });
                // 每个引导只展示一次
                RxPrefrences.create(getContext()).getString(key, "").observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                    if (TextUtils.isEmpty(value)) {
                        showUpSildeGif(gifResId, index);
                        RxPrefrences.create(getContext()).put(key, String.valueOf(System.currentTimeMillis()));
                    } else if (index == 0) {
                        // With showTipDown2 at 0, getPullTopStatus skips the pull-up branch and
                        // can only try the right-swipe guide.
                        getPullTopStatus(0);
                    } else {
                        rl_gif_view.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Index 0 plays the pull-up gif for 2 s. Index 1 loads the right-swipe image and shows it for
     * 3 s.
     */
    private void showUpSildeGif(int gifResId, int index) {
        if (index == 0 && rl_gif_view != null) {
            rl_gif_view.setVisibility(View.VISIBLE);
            gif_silder_right.setVisibility(View.GONE);
            gif_view.setVisibility(View.VISIBLE);
            gif_view.setGifResource(gifResId);
            gif_view.play();
            rl_gif_view.postDelayed(() -> {
                if (rl_gif_view != null) {
                    rl_gif_view.setVisibility(View.GONE);
                }
            }, 2000);
            return;
        }
        if (index == 1 && rl_gif_view != null) {
            rl_gif_view.setVisibility(View.VISIBLE);
            gif_view.setVisibility(View.GONE);
            gif_silder_right.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(getContext(), Integer.valueOf(gifResId), gif_silder);
            rl_gif_view.postDelayed(() -> {
                if (rl_gif_view != null) {
                    rl_gif_view.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    /**
     * The pull-up guide is tried first and only when the host allows it; otherwise the right-swipe
     * guide is tried, which also blocks the chat tips on this page.
     */
    private void getPullTopStatus(int showTipDown2) {
        if (isSlideShow && showTipDown2 == 1) {
            isSlideShow = false;
            playGifPullAndRight(R.raw.pull_top_guide, "pull_top_status", 0);
        } else if (isSlideShowDown) {
            isSlideShowDown = false;
            isRightScrollShow = true;
            playGifPullAndRight(R.raw.right_slide_guide, "pull_top_status_down", 1);
        }
    }

    /**
     * Centres the burst on the tap by shifting it px_150 up and left, picks the left or right
     * variant at random, and hides the view when the animation ends.
     */
    private void playDoubleTapPraiseAnimation(MotionEvent event) {
        int offset = getResources().getDimensionPixelSize(R.dimen.px_150);
        screen_praise_animation.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) screen_praise_animation.getLayoutParams();
        layoutParams.leftMargin = (int) event.getX() - offset;
        layoutParams.topMargin = (int) event.getY() - offset;
        screen_praise_animation.setLayoutParams(layoutParams);
        if (new Random().nextInt(2) == 0) {
            screen_praise_animation.setAnimation("screen_praise_left.json");
        } else {
            screen_praise_animation.setAnimation("screen_praise_right.json");
        }
        screen_praise_animation.setCacheComposition(true);
        screen_praise_animation.playAnimation();
        screen_praise_animation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                screen_praise_animation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void playIconPraiseAnimation() {
        if (praise_lottie_view != null) {
            praise_lottie_view.playAnimation();
        }
    }

    /**
     * A true value jumps the icon to its final frame; false leaves the icon as it is.
     */
    private void setIconPraiseAnimation(boolean praised) {
        if (praised && praise_lottie_view != null) {
            praise_lottie_view.setProgress(1.0f);
        }
    }

    private void setMinePraise(boolean praised) {
        iv_heart.setImageResource(praised ? R.drawable.icon_heart_red : R.drawable.icon_heart_white);
    }

    /**
     * Adds one to the local count before formatting. Example: 9999 becomes 10000, which shows as
     * 1.0 with the ten-thousand suffix.
     */
    private void setMinePraiseNum() {
        if (detailEntity != null) {
            detailEntity.praise_num += 1;
            DecimalFormat formatter = new DecimalFormat("#.0");
            tv_heart_num.setText(detailEntity.praise_num > 9999 ? (formatter.format(new BigDecimal(detailEntity.praise_num / 10000.0)) + "万") : (detailEntity.praise_num + ""));
        }
    }

    /**
     * Uses the same formatting as initTreasureView; counts of 0 or below leave the label
     * unchanged.
     */
    private void setPraiseNum(long praiseNum) {
        if (praiseNum > 0) {
            DecimalFormat formatter = new DecimalFormat("#.0");
            tv_heart_num.setText(praiseNum > 9999 ? (formatter.format(new BigDecimal(praiseNum / 10000.0)) + "万") : (praiseNum + ""));
        }
    }

    /**
     * Fades the seek bar to half opacity over 500 ms and keeps that state, then swaps in the dim
     * track and thumb.
     */
    private void setHideAnimation() {
        Animation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mSeekBar != null) {
                    mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seek_progress_dim));
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.video_seek_thumb_dim));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSeekBar.startAnimation(animation);
    }

    /**
     * Brings the bar back to full opacity within 50 ms and swaps in the bright track and thumb.
     */
    private void setShowAnimation() {
        Animation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(50);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mSeekBar != null) {
                    mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seek_progress_bright));
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.video_seek_thumb_bright));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSeekBar.startAnimation(animation);
    }

    /**
     * A successful claim swaps the entry for the received banner showing the amount; a refused one
     * keeps the entry. The server message is shown as a toast in both cases.
     */
    private void receiveRedPacket(long dynamicId, long customerId, String busType) {
        api.fetch(new com.cyrotec.app.mass.user_auth.api.UserInfoApi.receiveRedPacketRequest(dynamicId, customerId, busType), new APICallback<com.cyrotec.app.mass.user_auth.api.UserInfoApi.receiveRedPacketResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, com.cyrotec.app.mass.user_auth.api.UserInfoApi.receiveRedPacketResponse response) {
                if (!response.isStatusError() && response.result != null) {
                    if (response.result.receiveResult) {
                        if (llVideoRedPack != null) {
                            llVideoRedPack.setVisibility(View.GONE);
                        }
                        if (videoRedPackReceive != null) {
                            videoRedPackReceive.setVisibility(View.VISIBLE);
                        }
                        if (tvRedPackReceive != null) {
                            tvRedPackReceive.setText(response.result.amountDisplayVal);
                        }
                    } else {
                        if (llVideoRedPack != null) {
                            llVideoRedPack.setVisibility(View.VISIBLE);
                        }
                        if (videoRedPackReceive != null) {
                            videoRedPackReceive.setVisibility(View.GONE);
                        }
                    }
                    ToastUtil.show(response.result.reMsg);
                }
            }
        });
    }

    /**
     * Registers a new VideoLog for v_url with a GroundPlayerActivity host; an empty URL skips it.
     */
    private void initVideoLog() {
        Activity activity = getAttachActivity();
        if (activity instanceof GroundPlayerActivity && !TextUtils.isEmpty(v_url)) {
            ((GroundPlayerActivity) activity).putVideoLog(new VideoLog(), v_url);
        }
    }

    private void removeVideoLog() {
        Activity activity = getAttachActivity();
        if (activity instanceof GroundPlayerActivity && !TextUtils.isEmpty(v_url)) {
            ((GroundPlayerActivity) activity).removeVideoLog(v_url);
        }
    }

    /**
     * Returns the comment icon and follow button to their starting state and hides the chat tip.
     * Both onViewCreated and setIsScroll call it.
     */
    private void resetCurrentInfo() {
        if (iv_comment != null) {
            iv_comment.setVisibility(View.VISIBLE);
        }
        if (gif_item_comment != null) {
            gif_item_comment.setVisibility(View.GONE);
            gif_item_comment.pause();
        }
        if (ll_focus != null && isMine) {
            ll_focus.setVisibility(View.GONE);
        }
        if (tips_chat != null) {
            tips_chat.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog button runs executeIntent with the rights source that was passed in.
     */
    private void showPayPopup(BossRightsDataEntity data, String rightsSource) {
        YMTDialogUtil.showDialog_205(BaseYMTApp.getInstance().getCurrentActivity(), "温馨提示", data.promptMsg, data.promptButton, view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            executeIntent(data, rightsSource);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Asks a GroundPlayerActivity host to show its shop list.
     */
    private void showShoplist() {
        if (getActivity() != null && getActivity() instanceof GroundPlayerActivity) {
            ((GroundPlayerActivity) getActivity()).showShopList();
        }
    }

    private void trackSellerInfo() {
        StatServiceUtil.trackEventWithParams("ground_video", "function", "发货装车信息点击", "source", source == null ? "" : source);
    }

    /**
     * Reads all arguments once. Without a detail entity, the owner-related fields keep their
     * defaults and isMine stays false.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            v_url = arguments.getString("v_url");
            p_url = arguments.getString("p_url");
            source = arguments.getString(SOURCE);
            from = arguments.getString("from");
            // Bundle.getInt returns 0 when the key is missing, which replaces the field's -1
            // default.
            home_click = arguments.getInt("home_click");
            momentId = arguments.getLong("dynamic_id", 0L);
            hasRedPack = arguments.getInt("hasRedPack", 0);
            businessType = arguments.getString("bus_type", "");
            receive = arguments.getBoolean("receive", true);
            detailEntity = (SupplyItemInSupplyListEntity) arguments.getSerializable("detail");
            if (detailEntity != null) {
                dynamic_id = detailEntity.id;
                provideCustomerId = detailEntity.customer_id;
                isMine = GroundPlayerUtils.isSelfCustomer(provideCustomerId);
                call_remind_time = detailEntity.call_remind_time;
            }
            actName = arguments.getString("actName");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the root and reads the arguments only the first time. Later calls detach the cached
     * root from its old parent. initView and initTreasureView run on every call, so the views are
     * bound again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_ground_video, container, false);
            initData();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        initView(mRootView);
        initTreasureView(detailEntity);
        View rootView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    /**
     * Runs after onCreateView has filled the views. The comment sizes and the fallback avatar are
     * loaded here, before any comment is built.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getQuotesBarrage();
        resetCurrentInfo();
        setCommissionContainer();
        danmakuWidth = getResources().getDimensionPixelSize(R.dimen.px_44);
        danmakuHeight = getResources().getDimensionPixelSize(R.dimen.px_45);
        avatarBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.danmaku_default_avatar);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Resumes a prepared comment layer that was paused. It then refreshes the follow and praise
     * state, the one-time cart request and the share icon, and tells a GroundPlayerActivity host
     * whether to show its follow button.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
        checkFollow();
        checkPraiseFlag();
        getCartList();
        refreshShareUI(isMine);
        if (isMine) {
            if (getActivity() instanceof GroundPlayerActivity) {
                ((GroundPlayerActivity) getActivity()).setFollowVisibility(View.GONE);
            }
        } else if (getActivity() instanceof GroundPlayerActivity) {
            ((GroundPlayerActivity) getActivity()).setFollowVisibility(View.VISIBLE);
        }
        // Posts the share guide event on every resume.
        RxEvents.getInstance().post("ground_share_guide_info", new Object());
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * Pauses a prepared comment layer and hides any voice tip.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        setTipsDismiss();
    }

    /**
     * Drops the pending pause from a left drag and clears the comment layer together with its
     * cached bitmaps.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        YMTSupportApp.getInstance2().getMainHandler().removeCallbacks(this);
        clearDanmakuData();
    }

    /**
     * Releases the remaining resources, cancelling the greeting post, the tip timer and the share
     * wobble. Any exception during cleanup is logged and not rethrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mRootView = null;
            if (gif_view != null) {
                gif_view = null;
            }
            if (danmakuView != null) {
                danmakuView.release();
                danmakuView = null;
            }
            if (voiceRunnable != null) {
                YMTSupportApp.getInstance2().getMainHandler().removeCallbacks(voiceRunnable);
                voiceRunnable = null;
            }
            removeVideoLog();
            if (shareTipSub != null) {
                shareTipSub.unsubscribe();
            }
            if (shareAnimator != null) {
                shareAnimator.cancel();
                shareAnimator = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
        }
    }

    /**
     * Any exception from the parent call is logged and not rethrown.
     */
    @Override
    public void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        try {
            super.addOnVisibilityChangedListener(listener);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the relation to the video's owner and applies the same followed rule as
     * initTreasureView. Skipped for tasting_officer and without a bound phone.
     */
    public void checkFollow() {
        if ("tasting_officer".equals(source)) {
            return;
        }
        if (detailEntity != null && PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            API.fetchInPage(new UserInfoApi.AddUserBetweenRequest(detailEntity.customer_id, 0), new APICallback<UserInfoApi.AddUserBetweenResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.AddUserBetweenResponse response) {
                    if (response.data != null && detailEntity != null) {
                        detailEntity.partner_relation = response.data.relation;
                        long relation = detailEntity.partner_relation;
                        // Followed means a relation other than 0, 10 or 20, or the user's own
                        // video.
                        boolean followed = (relation != 0L && relation != 10L && relation != 20L)
                                || UserInfoManager.getInstance().getCustomerId() == detailEntity.customer_id;
                        collectView(followed);
                        if (getActivity() instanceof GroundPlayerActivity) {
                            ((GroundPlayerActivity) getActivity()).updatePartnerRelation(followed, detailEntity.customer_id, detailEntity.partner_relation);
                        }
                    }
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        }
    }

    /**
     * Defers the follow and praise check to the next initTreasureView call.
     */
    public void checkFollowFlag() {
        checkFollowFlag = true;
    }

    /**
     * Skips market_hangqing_video, whose praise state comes from the entity, and needs a bound
     * phone number. find_stall_dn uses its own endpoint.
     */
    public void checkPraiseFlag() {
        if ("market_hangqing_video".equals(source)) {
            return;
        }
        if (detailEntity != null && PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (!source.equals("find_stall_dn")) {
                ymtCheckPraise();
            } else {
                dounNiuPraise();
            }
        }
    }

    /**
     * Stops, clears and releases the comment view, then drops the shared span, both cached bitmaps
     * and the pending list. Comments built after this have no fallback bitmap until onViewCreated
     * decodes one again.
     */
    public void clearDanmakuData() {
        if (danmakuView != null) {
            danmakuView.pause();
            danmakuView.stop();
            danmakuView.clear();
            danmakuView.release();
        }
        if (defaultSpan != null) {
            defaultSpan = null;
        }
        if (defaultUserIcon != null) {
            defaultUserIcon = null;
        }
        if (avatarBitmap != null) {
            avatarBitmap = null;
        }
        if (danmauDataItem.size() > 0) {
            danmauDataItem.clear();
        }
    }

    public int getPlayCurrentPosition() {
        if (videoFragment != null) {
            return videoFragment.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 when there is no player yet, which keeps the seek-bar strip hidden in
     * onPlayTimeBack.
     */
    public int getPlayDuration() {
        if (videoFragment != null) {
            return videoFragment.getDuration();
        }
        return 0;
    }

    /**
     * Runs after initView, so its top-shadow choice wins. Only real_purchaser and boss_purchase
     * end with the shadow visible.
     */
    public void getQuotesBarrage() {
        ll_auto_scroll_comments.setVisibility(View.GONE);
        if (source != null && (source.equals("real_purchaser") || source.equals("boss_purchase"))) {
            bg_top_shadow.setVisibility(View.VISIBLE);
        } else {
            bg_top_shadow.setVisibility(View.GONE);
        }
        tv_c1_c2.setVisibility(View.GONE);
    }

    /**
     * Looks up a dimension resource id by field name through reflection. Example: px_24 returns
     * R.dimen.px_24. An unknown name returns 0.
     */
    public int getResource(String name) {
        try {
            return R.dimen.class.getField(name).getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/GroundVideoFragment");
            return 0;
        }
    }

    public IPlayer getVideoPlayer() {
        if (videoFragment != null) {
            return videoFragment.getVideoPlayer();
        }
        return null;
    }

    /**
     * When a page becomes the playing one, its prepared comment layer is started. The info reset
     * runs either way.
     */
    public void setIsScroll(boolean play) {
        if (play) {
            if (danmakuView != null && danmakuView.isPrepared()) {
                isScrollState = true;
                danmakuView.start();
            }
        }
        resetCurrentInfo();
    }

    /**
     * Lets the host send touches to the video area, where the gesture listener handles them.
     */
    public void setTouchEvent(MotionEvent event) {
        rl_video_player.dispatchTouchEvent(event);
    }

    /**
     * Without a share URL, the social share popup opens with the moment and category arguments;
     * with one, the URL is opened. The tap is tracked in both cases.
     */
    public void showSharePop(View view) {
        if (detailEntity != null) {
            String share_url = detailEntity.share_url;
            if (share_url == null) {
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder().setShare_type(75)
                        .setArg("moment_id=" + detailEntity.moment_id + "&goods_kind_name=" + detailEntity.category_name)
                        .setActivity(getAttachActivity());
                new SocialSharePop(builder).show(view);
            } else {
                PluginWorkHelper.jump(share_url);
            }
            StatServiceUtil.trackEventWithValidation("boss_ground_video", "function", "去分享");
        }
    }

    /**
     * Hides the voice tip when this callback starts.
     */
    @Override
    public void start() {
        setTipsDismiss();
    }

    /**
     * Tracks the attempt and refuses the user's own account. A rights answer with promptStatus 1
     * shows the pay popup; any other answer does nothing.
     */
    private void getFarmingDeviceRights(final String source2) {
        if (detailEntity != null) {
            StatServiceUtil.trackEventWithParams("ground_video", "function", "privacy_chat".equals(source2) ? "权益-联系商家" : "权益-打电话", "source", source == null ? "" : source);
            if (String.valueOf(detailEntity.customer_id).equals(UserInfoManager.getInstance().getCustomerId() + "")) {
                ToastUtil.showInCenter("不能给您自己打电话哦");
                return;
            }
            API.fetchInPage(new UserInfoApi.getSpeedRightsFrequencyRequest("bus_video", detailEntity.customer_id, source2), new APICallback<UserInfoApi.getSpeedRightsFrequencyResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.getSpeedRightsFrequencyResponse response) {
                    if (response.data != null && response.data.promptStatus == 1) {
                        showPayPopup(response.data, source2);
                    }
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        }
    }

}
