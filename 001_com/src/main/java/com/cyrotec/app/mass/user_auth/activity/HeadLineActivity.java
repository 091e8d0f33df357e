/*
 * Runs a screen with three feed tabs whose fragments are created on first visit and afterwards
 * only hidden and shown. It also offers entries for search, voice search, video, publish, hot-spot
 * and promotion. onCreate reads the channel extras, builds the views, registers a local broadcast
 * receiver and requests permissions. The permission callback then picks the first tab and calls
 * refreshPageState, and every later resume calls it again. refreshPageState fetches a menu that
 * sets the tab badges, the download icon and the promotion URL. Event-bus handlers configure the
 * publish and hot-spot buttons, clear badges and drive the unread-message tip.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.VideoMenuEntity;
import com.cyrotec.app.mass.user_auth.fragment.HeadLineFragment;
import com.cyrotec.app.mass.user_auth.view.BusinessShareDialog;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.DynamicSuperFragmentV2;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.CheckBigImageVideoView;
import com.cyrotec.app.plugin.common.view.IFLYPopupViewWindow;
import com.cyrotec.app.plugin.common.view.PopupNotify;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 内容-头条首页页面
 *
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "内容-头条首页页面",pageSubtitle = "")
@Router(path = {"head_line", "business_circle", "business_circle_dynamic"})
public class HeadLineActivity extends UserAuthActivity implements View.OnClickListener,
        IFLYPopupViewWindow.Callback, View.OnLayoutChangeListener {
    public static final String REFRESH_CHANNEL_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";

    // Event-bus tag. Its String payload is a module id that onCancelRedDot compares with
    // MODULE_HEAD_LINE and MODULE_FOCUS.
    public static final String CANCEL_RED_ACTION = "com.cyrotec.app.mass.ymt_main_CANCEL_RED";

    // Local broadcast action. LogoutReceiver reads the extras dynamic_id, dialog_type, source,
    // buy_target_url, share_target and buy_hot from it.
    public static final String PUBLISH_SUCCESS_ACTION = "com.cyrotec.app.mass.ymt_main_PUBLISH_SUCCESS";

    // Both of these actions are registered in initView. Top-line success switches to the mine tab,
    // while forward success only bumps a forward count on the focus or mine tab.
    public static final String PUBLISH_TOP_LINE_SUCCESS_ACTION = "publish_top_line_success";

    public static final String PUBLISH_FORWARD_SUCCESS_ACTION = "publish_forward_success";

    // Event-bus tags carrying a PublishActionEntity; they are routed to onPublishAction and
    // onHotSpotAction respectively.
    public static final String INIT_PUBLISH_BUTTON_ACTION = "action_init_publish_button";

    public static final String INIT_HOT_SPOT_ACTION = "action_init_hot_spot";

    /**
     * Module ids of the three tabs, the same names the main_channel extra selects them by: tags of
     * their fragments, the module their lists load, and the payload of CANCEL_RED_ACTION.
     */
    public static final String MODULE_HEAD_LINE = "head_line";
    public static final String MODULE_FOCUS = "focus";
    public static final String MODULE_MINE = "mine";
    // These are the only values showTab stores in currentTab. Before the first showTab, currentTab
    // is 0, which hideTabFragment ignores through its default branch.
    private static final int TAB_HEAD_LINE = 1;
    private static final int TAB_FOCUS = 2;
    private static final int TAB_MINE = 3;

    // Read in onCreate: the main channel picks the starting tab in selectInitialTab, and the
    // default channel goes into the HeadLineFragment bundle.
    private static final String MAIN_DEFAULT_CHANNEL_EXTRA = "main_default_channel";

    private static final String DEFAULT_CHANNEL_EXTRA = "default_channel";

    // When this extra is absent, onCreate defaults it to true; the value is passed on to
    // HeadLineFragment.getBundle.
    private static String SHOW_MORE_CHANNEL_EXTRA = "is_show_more_channel";

    // Passed as the last argument of upVoiceMsg whenever a recognised voice result is reported.
    private static final String VOICE_UP_MSG_CODE = "300";
    // The same key serves as the preferences key that onCreate reads into searchSuggestCount and
    // as the argument to the voice popup's startAccrept.
    private static final String SEARCH_SUGGEST_KEY = "business_circle_search_suggest";

    private LinearLayout voiceInputLayout;

    private ImageView backButton;
    private TextView headLineBadge;
    private TextView focusBadge;
    private TextView videoBadge;
    private TextView mineBadge;
    private BCommentInputView commentInputView;
    private CheckBigImageVideoView videoView;
    private RelativeLayout rootLayout;
    private FragmentManager fragmentManager;
    private Drawable headLineIcon;
    private Drawable focusIcon;
    private TextView headLineTab;
    private TextView focusTab;

    private LinearLayout searchLayout;

    private Drawable publishIcon;
    private Drawable videoIcon;

    // Each tab fragment stays null until showTab first visits that tab. After that the same
    // instance is reused, and it is only hidden or shown.
    @Nullable
    private HeadLineFragment headLineFragment;
    @Nullable
    private DynamicSuperFragmentV2 focusFragment;

    @Nullable
    private DynamicSuperFragmentV2 spareFragment;

    @Nullable
    private DynamicSuperFragmentV2 mineFragment;

    private Drawable mineIcon;

    @Nullable
    private BusinessShareDialog shareDialog;

    @Nullable
    private LogoutReceiver logoutReceiver;

    // onResume skips refreshPageState on the first resume, because the permission callback makes
    // the first refresh after onCreate.
    private boolean isFirstResume = true;
    boolean isLoggedIn;
    private String mainChannel;
    private String defaultChannel;

    // The tab whose fragment is currently shown. Callers pass it to hideTabFragment before calling
    // showTab for another tab.
    private int currentTab;
    // Cached badge counts from the last menu fetch. showTab passes headLineRedCount to the
    // fragment and refreshes the focus list only when focusRedCount is positive; onCancelRedDot
    // resets both to 0.
    private int headLineRedCount;
    private int focusRedCount;

    private TextView videoTab;
    private TextView mineTab;
    private TextView publishButton;

    private RelativeLayout headerLayout;
    private RelativeLayout contentContainer;

    private TextView newMessageTip;
    @Nullable
    private View anchorView;
    // unreadCount is the last accepted count of new messages. tipState is 1 once the tip has been
    // shown with animation and 0 after openCommentMessages clears it.
    private int unreadCount;

    private int tipState; // 0: 不显示 1: 显示

    private boolean hasPendingRefresh;
    private RelativeLayout.LayoutParams contentLayoutParams;
    // Keeps the first refreshPageState call from restarting a visible video; later calls resume
    // it.
    private boolean isFirstLoad = true;
    private boolean showMoreChannel;

    private ImageView voiceIcon;
    @Nullable
    private IFLYPopupViewWindow voicePopup;
    @Nullable
    private PopupNotify popupNotify;
    private ImageView hotSpotButton;
    /**
     * 获得屏幕高度
     */
    private int screenHeight = 0;

    /**
     * 键盘收起的判定高度
     */
    private int keyboardThreshold = 0;

    // Read from plugin preferences in onCreate and passed to each tab fragment as the string
    // "zhuayu_install=" plus this number.
    private int zhuayuInstalled; // 是否已下载抓鱼
    // Set to true by a logout broadcast and reset to false by any login or logout broadcast after
    // which the phone number is bound.
    private boolean loggedOut = false; // 是否退出登录

    private int searchSuggestCount = 0;

    private ImageView downloadIcon;

    private View mineOverlay;

    private ImageView closeButton;
    private FrameLayout promotionButton;
    // Holds the last non-empty buy_manage_url from a menu response. While it is null or empty, the
    // promotion button opens the fixed promotion weex page instead.
    @Nullable
    private String buyManageUrl;

    private TextView buyNewBadge;

    // Title and example sentence shown by the voice popup that startVoiceSearch builds.
    private String voiceTitle = "您可以这样说";
    private String voiceContentTitle = "我要买苹果";

    /**
     * 权限申请结果回调
     */
    PermissionPluglnUtil.PermissionCallback permissionCallback = new PermissionPluglnUtil.PermissionCallback() {

        // Granting and cancelling do the same thing, so the first tab and the first refresh happen
        // whatever the user chooses. No tab is shown until this callback runs.
        @Override
        public void ymtGanted() {
            selectInitialTab();
            refreshPageState();
        }

        @Override
        public void ymtCancel() {
            selectInitialTab();
            refreshPageState();
        }

        @Override
        public void ymt2Menu() {

        }
    };

    // Re-reads whether a phone number is bound, starts a new menu fetch and re-applies the voice
    // switch. From the second call on, it also restarts the video overlay when it is visible;
    // onPause paused it.
    private void refreshPageState() {
        isLoggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();
        fetchFeedMenu();

        if (!isFirstLoad
                && videoView.getVisibility() == View.VISIBLE) {
            videoView.onStartVideo();
        }
        isFirstLoad = false;
        voiceInputLayout.setVisibility(ClientConfigManager.getVoiceSwitch() ? View.VISIBLE : View.GONE);
    }

    // Looks up the views, wires clicks and registers the receiver. It must run before any showTab
    // call, because showTab uses fragmentManager, contentLayoutParams and the tab views set here.
    // No click listener is set on publishButton here; onPublishAction installs one.
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        voiceInputLayout = (LinearLayout) findViewById(R.id.left_btn_search);
        voiceInputLayout.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        headLineTab = (TextView) findViewById(R.id.tv_head_line_tab);
        headLineTab.setOnClickListener(this);
        focusTab = (TextView) findViewById(R.id.tv_focus_tab);
        focusTab.setOnClickListener(this);
        publishButton = (TextView) findViewById(R.id.tv_publish_btn);
        videoTab = (TextView) findViewById(R.id.tv_video_tab);
        videoTab.setOnClickListener(this);
        mineTab = (TextView) findViewById(R.id.tv_mine_tab);

        mineTab.setOnClickListener(this);
        contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        backButton = (ImageView) findViewById(R.id.left_btn_back);
        backButton.setOnClickListener(this);
        headLineBadge = (TextView) findViewById(R.id.tv_head_line_badge);
        focusBadge = (TextView) findViewById(R.id.tv_focus_badge);
        videoBadge = (TextView) findViewById(R.id.tv_video_badge);
        mineBadge = (TextView) findViewById(R.id.tv_mine_badge);

        commentInputView = (BCommentInputView) findViewById(R.id.view_bcomment_input);
        videoView = (CheckBigImageVideoView) findViewById(R.id.cv_image_video);

        // One third of the display height: with a height of 1920, the threshold is 640.
        // onLayoutChange compares how much the root's bottom grows against it.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;
        rootLayout = (RelativeLayout) findViewById(R.id.container_ll);
        rootLayout.addOnLayoutChangeListener(this);

        // setCompoundDrawables draws a drawable only within bounds that are already set, so each
        // icon is first given a px_44 square.
        headLineIcon = getResources().getDrawable(R.drawable.icon_head_line_tab);
        headLineIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_44)
                , getResources().getDimensionPixelOffset(R.dimen.px_44));
        headLineTab.setCompoundDrawables(null, headLineIcon, null, null);

        focusIcon = getResources().getDrawable(R.drawable.icon_focus_tab);
        focusIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_44)
                , getResources().getDimensionPixelOffset(R.dimen.px_44));
        focusTab.setCompoundDrawables(null, focusIcon, null, null);

        publishIcon = getResources().getDrawable(R.drawable.icon_tab_publish);
        publishIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_44)
                , getResources().getDimensionPixelOffset(R.dimen.px_44));
        publishButton.setCompoundDrawables(null, publishIcon, null, null);

        videoIcon = getResources().getDrawable(R.drawable.icon_tab_video);
        videoIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_44)
                , getResources().getDimensionPixelOffset(R.dimen.px_44));
        videoTab.setCompoundDrawables(null, videoIcon, null, null);

        mineIcon = getResources().getDrawable(R.drawable.icon_mine_tab);
        mineIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_44)
                , getResources().getDimensionPixelOffset(R.dimen.px_44));
        mineTab.setCompoundDrawables(null, mineIcon, null, null);

        // One receiver handles login, logout and the three publish-result actions. Registering
        // through LocalBroadcastManager delivers only broadcasts sent inside this process, and
        // onDestroy unregisters the receiver.
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("logout");
        intentFilter.addAction("login");
        intentFilter.addAction(PUBLISH_SUCCESS_ACTION);
        intentFilter.addAction(PUBLISH_TOP_LINE_SUCCESS_ACTION);
        intentFilter.addAction(PUBLISH_FORWARD_SUCCESS_ACTION);

        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);

        newMessageTip = (TextView) findViewById(R.id.tv_new_message_notify);
        newMessageTip.setOnClickListener(this);
        // These are the new-message tip's own layout params. showTab changes their top margin per
        // tab, to px_200 for the head-line tab and px_130 for the others.
        contentLayoutParams = (RelativeLayout.LayoutParams) newMessageTip.getLayoutParams();

        voiceInputLayout.setVisibility(ClientConfigManager.getVoiceSwitch() ? View.VISIBLE : View.GONE);
        hotSpotButton = findViewById(R.id.rc_hot);
        contentLayoutParams = (RelativeLayout.LayoutParams) newMessageTip.getLayoutParams();

        voiceIcon = (ImageView) findViewById(R.id.iv_voice_input);
        voiceIcon.setImageResource(R.drawable.icon_craft_train);

        voiceInputLayout.setVisibility(ClientConfigManager.getVoiceSwitch() ? View.VISIBLE : View.GONE);

        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        mineOverlay = findViewById(R.id.rl_mine_header);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        promotionButton = (FrameLayout) findViewById(R.id.fl_buy);
        promotionButton.setOnClickListener(this);

        buyNewBadge = (TextView) findViewById(R.id.tv_buy_new_badge);

        if (!isFirstResume) {
            selectInitialTab();
        }

        downloadIcon = (ImageView) findViewById(R.id.iv_download);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1215, a result code of 0 (Activity.RESULT_CANCELED) leaves isLoggedIn
        // unchanged, while any other result re-reads the binding state. All other request codes
        // are ignored.
        if (requestCode == 1215) {
            if (resultCode == 0) {
                return;
            }

            isLoggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();
        }
    }

    // Returns the text before the first '?': "a/b?x=1" gives "a/b", and a URL without '?' comes
    // back whole. onPublishAction uses it as the request address for auth_url.
    private String stripQuery(String url) {
        String[] parts = url.split("\\?");
        return parts[0];
    }

    // Fetches the feed menu and, on a response without a status error, updates the badges, the
    // promotion badge and URL, the download prompt and the download icon. The callback runs on
    // every refresh, so each successful fetch reapplies all of these.
    private void fetchFeedMenu() {
        api.fetch(new UserInfoApi.GetFeedMenuRequest(), new APICallback<UserInfoApi.GetFeedMenuResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.GetFeedMenuResponse response) {
                if (!response.isStatusError()) {
                    if (response.data != null && !ListUtil.isEmpty(response.data.menu)) {
                        // Iterates over a copy of the menu list rather than the response's own
                        // list.
                        List<VideoMenuEntity> mine = new ArrayList<>();
                        mine.addAll(response.data.menu);
                        for (VideoMenuEntity entity : mine) {
                            // Menu entries are matched by their exact title text, and entries with
                            // any other title are ignored. The head-line and mine badges only
                            // toggle visibility. The focus badge is capped, so 150 shows "99+" and
                            // 7 shows "7", while the video badge shows the raw number.
                            if ("头条".equals(entity.title)) {
                                if (entity.num > 0) {
                                    headLineBadge.setVisibility(View.VISIBLE);
                                    headLineRedCount = entity.num;
                                } else {
                                    headLineBadge.setVisibility(View.GONE);
                                    headLineRedCount = 0;
                                }
                            }
                            if ("关注".equals(entity.title)) {
                                if (entity.num > 0) {
                                    focusBadge.setVisibility(View.VISIBLE);
                                    focusBadge.setText(entity.num > 99 ? "99+" : entity.num + "");
                                    focusRedCount = entity.num;
                                } else {
                                    focusBadge.setVisibility(View.GONE);
                                    focusRedCount = 0;
                                }
                            }
                            if ("火牛视频".equals(entity.title)) {
                                if (entity.num > 0) {
                                    videoBadge.setVisibility(View.VISIBLE);
                                    videoBadge.setText(entity.num + "");
                                } else {
                                    videoBadge.setVisibility(View.GONE);
                                }
                            }
                            if ("我的".equals(entity.title)) {
                                if (entity.num > 0) {
                                    mineBadge.setVisibility(View.VISIBLE);
                                } else {
                                    mineBadge.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The promotion badge and URL are evaluated only when the menu list is
                        // non-empty; an empty menu leaves both as they were.
                        if (response.data.buy_new > 0) {
                            buyNewBadge.setVisibility(View.VISIBLE);
                        } else {
                            buyNewBadge.setVisibility(View.GONE);
                        }

                        // An empty URL in the response keeps the previously stored one rather than
                        // clearing it.
                        if (!TextUtils.isEmpty(response.data.buy_manage_url)) {
                            buyManageUrl = response.data.buy_manage_url;
                        }
                    }

                    // Any download_info records a tracking event. The check jump happens only when
                    // both md5 and download_url are non-empty, and it is sent on every fetch that
                    // carries them. Only the URL is URL-encoded; md5 is appended as received.
                    if (response.data != null && response.data.download_info != null) {
                        StatServiceUtil.trackEventWithValidation("zhuayu_download", "function", "into_download");
                        if (!TextUtils.isEmpty(response.data.download_info.md5)
                                && !TextUtils.isEmpty(response.data.download_info.download_url)) {
                            PluginWorkHelper.jump("ymtaction://check_zhuayu_apk" +
                                    "?download_url=" + URLEncoder.encode(response.data.download_info.download_url)
                                    + "&md5=" + response.data.download_info.md5 + "&source=head_line");
                        }
                    }

                    // The icon is shown only when both the image and target_url are non-empty;
                    // otherwise it is hidden. The click handler checks the captured response again
                    // before jumping.
                    if (response.data != null && response.data.download_icon != null &&
                            !TextUtils.isEmpty(response.data.download_icon.icon) &&
                            !TextUtils.isEmpty(response.data.download_icon.target_url)) {
                        downloadIcon.setVisibility(View.VISIBLE);
                        ImageLoadManager.loadImage(HeadLineActivity.this,
                                response.data.download_icon.icon, downloadIcon);
                        downloadIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Repeated taps in quick succession on this view are dropped
                                // before anything is tracked.
                                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(view);
                                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/HeadLineActivity$2$1");
                                StatServiceUtil.trackEventWithValidation("head_line", "function", "download");

                                if (response.data != null && response.data.download_icon != null &&
                                        !TextUtils.isEmpty(response.data.download_icon.target_url)) {
                                    PluginWorkHelper.jump(response.data.download_icon.target_url);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        downloadIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // Returns the text between the first and second '?', or null when there is none. "p?a=1" gives
    // "a=1", and "p?a=1?b" also gives "a=1". "p?" gives null, because split drops the trailing
    // empty string and leaves one part.
    @Nullable
    private String extractQuery(String url) {
        String[] parts = url.split("\\?");
        if (parts.length == 1) {
            return null;
        }
        return parts[1];
    }

    // Hides rather than removes the tab's fragment, so its state survives until the tab is shown
    // again, and clears the tab's selected state. For the head-line tab it also closes that
    // fragment's more-popup. A tab value with no matching case, such as the initial 0, does
    // nothing.
    private void hideTabFragment(int tab) {
        switch (tab) {
            case TAB_HEAD_LINE:
                if (headLineFragment != null) {
                    fragmentManager.beginTransaction().hide(headLineFragment).commitAllowingStateLoss();
                    headLineFragment.dismissMorePopup();
                }
                headLineTab.setSelected(false);
                break;
            case TAB_FOCUS:
                if (focusFragment != null) {
                    fragmentManager.beginTransaction().hide(focusFragment).commitAllowingStateLoss();
                }
                focusTab.setSelected(false);
                break;
            case TAB_MINE:
                if (mineFragment != null) {
                    fragmentManager.beginTransaction().hide(mineFragment).commitAllowingStateLoss();
                }
                mineTab.setSelected(false);
                break;
            default:
                break;
        }
    }

    // Switches the voice icon to its pressed image, which dismiss() restores, and opens a new
    // popup each time, replacing the voicePopup reference. The recognised speech comes back
    // through callbackResult.
    private void startVoiceSearch() {
        voiceIcon.setImageResource(R.drawable.icon_craft_train_down);
        voicePopup = new IFLYPopupViewWindow(getActivity(), this)
                //弹框标题
                .setTitle(voiceTitle)
                //弹框示例文本
                .setContentTitle(voiceContentTitle)
                //标题字体大小
                .setTitleSize(14)
                //内容字体大小
                .setContentSize(20)
                //内容字体颜色
                .setContentColor("#ffffff")
                //标题字体颜色
                .setTitleColor("#ffffff");

        voicePopup.startAccrept(SEARCH_SUGGEST_KEY);
        StatServiceUtil.trackEventWithValidation("business_voice_input", "function", "business_headline_click");
    }

    // Tracks whether the floating tip or the list header was tapped, opens the comment message
    // list, and clears the tip 500 ms later.
    private void openCommentMessages(int viewId) {
        if (viewId == R.id.tv_new_message_notify) {
            StatServiceUtil.trackEventWithValidation("new_message_box", "position", "floating");
        } else if (viewId == R.id.tv_comment_msg_header) {
            StatServiceUtil.trackEventWithValidation("new_message_box", "position", "list_header");
        }
        startActivity(BusinessCircleCommentMsgListActivity.createIntent(true));
        // 延迟清空未读消息提示
        newMessageTip.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            @SuppressLint("infer")
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // With isAnimation false, updateUnreadTip keeps the stored count and only hides
                // the tip. Zeroing unreadCount and tipState afterwards lets the next positive
                // count show the tip with animation again.
                updateUnreadTip(false, null);
                unreadCount = 0;
                tipState = 0;
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500L);
    }

    // The first visit to a tab creates its fragment and adds it with commitNow, so the calls that
    // follow can use it at once. Later visits show the existing instance with an asynchronous
    // commit. The caller is expected to hide the previous tab first, and currentTab is updated
    // last.
    private void showTab(int tab) {
        if (tab == TAB_HEAD_LINE) {
            if (headLineFragment == null) {
                headLineFragment = new HeadLineFragment();
                Bundle bundle = HeadLineFragment.getBundle(showMoreChannel, defaultChannel,
                        "zhuayu_install=" + zhuayuInstalled);
                headLineFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.content_container, headLineFragment, "fragment_feed").commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(headLineFragment).commitAllowingStateLoss();
                headLineFragment.updateRedCount(headLineRedCount);
                headLineFragment.initBuyHotButton();
            }
            headLineTab.setSelected(true);
            contentLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_200), 0, 0);
        } else if (tab == TAB_FOCUS) {
            if (focusFragment == null) {
                // Focus and mine both load the same plugin fragment class by name. They differ
                // only in module id, fragment tag and the JSON path in their bundle.
                focusFragment = (DynamicSuperFragmentV2) PluginManager.getInstance()
                        .loadInstance("com.cyrotec.app.mass.ymt_main",
                                "com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment");
                if (videoView != null) {
                    // Gives the fragment the activity's shared video overlay and comment input, so
                    // every tab uses the same two views.
                    focusFragment.setCv_image_video(videoView);
                }
                if (commentInputView != null) {
                    focusFragment.setBc_comment_input(commentInputView);
                }
                focusFragment.setTag(MODULE_FOCUS);
                Bundle bundle = DynamicSuperFragmentV2.getBundle(MODULE_FOCUS, "zhuayu_install=" + zhuayuInstalled,
                        "moments/dynamic/app_circle_v2.json");
                focusFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.content_container, focusFragment, "fragment_focus").commitNowAllowingStateLoss();
                focusFragment.setUserVisibleHint(true);
            } else {
                fragmentManager.beginTransaction().show(focusFragment).commitAllowingStateLoss();
                // The list reloads only while the focus badge count is positive; otherwise the
                // fragment is shown as it was left.
                if (focusRedCount > 0) {
                    focusFragment.refreshListForRedDot();
                }
                focusFragment.initBuyHotButton();
            }
            contentLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_130), 0, 0);
            // Focus and mine set up their publish button on both first and later visits; the
            // head-line tab does not call this.
            focusFragment.initPublishButton();
            focusTab.setSelected(true);
        } else if (tab == TAB_MINE) {
            if (mineFragment == null) {
                mineFragment = (DynamicSuperFragmentV2) PluginManager.getInstance()
                        .loadInstance("com.cyrotec.app.mass.ymt_main",
                                "com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment");
                if (videoView != null) {
                    mineFragment.setCv_image_video(videoView);
                }
                if (commentInputView != null) {
                    mineFragment.setBc_comment_input(commentInputView);
                }
                mineFragment.setTag(MODULE_MINE);
                Bundle bundle = DynamicSuperFragmentV2.getBundle(MODULE_MINE, "zhuayu_install=" + zhuayuInstalled,
                        "moments/dynamic/app_my_list_v2.json");
                mineFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.content_container, mineFragment, "fragment_mine").commitNowAllowingStateLoss();
                mineFragment.setUserVisibleHint(true);
            } else {
                fragmentManager.beginTransaction().show(mineFragment).commitAllowingStateLoss();
                mineFragment.initBuyHotButton();
            }
            mineFragment.initPublishButton();
            contentLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_130), 0, 0);
            mineTab.setSelected(true);
        }
        currentTab = tab;
    }

    // Each action has its own independent branch. Login and logout refresh isLoggedIn, and publish
    // results show a share dialog and move to the mine tab. Forward results update the forward
    // count of the tab that is showing.
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            // Whenever a number is bound after either action, the existing focus and mine
            // fragments get setUserVisibleHint(true) and loggedOut is cleared. This also happens
            // after a logout broadcast.
            if ("logout".equals(intent.getAction()) || "login".equals(intent.getAction())) {
                isLoggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if ("logout".equals(intent.getAction())) {
                    loggedOut = true;
                }
                if (isLoggedIn) {
                    if (focusFragment != null) {
                        focusFragment.setUserVisibleHint(true);
                    }

                    if (mineFragment != null) {
                        mineFragment.setUserVisibleHint(true);
                    }

                    loggedOut = false;
                }
            }

            if (PUBLISH_SUCCESS_ACTION.equals(intent.getAction())) {
                try {
                    // The numeric extras default to 0, and the share dialog needs both dialog_type
                    // and dynamic_id to be positive while the activity is not finishing.
                    long sessionId = intent.getLongExtra("dynamic_id", 0);
                    int dialogType = intent.getIntExtra("dialog_type", 0);
                    String source = intent.getStringExtra("source");
                    String buyTargetUrl = intent.getStringExtra("buy_target_url");
                    int shareTarget = intent.getIntExtra("share_target", 0);

                    // A source of "publish_dynamic" ends handling here, so that publish gets no
                    // share dialog and no tab switch.
                    if ("publish_dynamic".equals(source)) {
                        return;
                    }

                    QuickBuyEntity buyHot = (QuickBuyEntity) intent.getSerializableExtra("buy_hot");

                    if (dialogType > 0 && sessionId > 0 && !isFinishing()) {
                        shareDialog = new BusinessShareDialog(HeadLineActivity.this,
                                android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, dialogType,
                                sessionId, "", getSavedPicPaths(), buyHot, buyTargetUrl, shareTarget);
                        shareDialog.show();
                    }

                    // Switches to the mine tab with the same steps as tapping the mine tab: header
                    // hidden, overlay shown, old tab hidden, then mine shown. If mine is already
                    // current, nothing is switched.
                    if (currentTab != TAB_MINE) {
                        headerLayout.setVisibility(View.INVISIBLE);
                        mineOverlay.setVisibility(View.VISIBLE);
                        hideTabFragment(currentTab);
                        showTab(TAB_MINE);
                    }

                    if (mineFragment != null) {
                        mineFragment.setUserVisibleHint(true);
                    }
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/HeadLineActivity$LogoutReceiver");
                }
            }

            if (PUBLISH_TOP_LINE_SUCCESS_ACTION.equals(intent.getAction())) {
                // Shows a success toast, then moves to the mine tab in the same way as a publish
                // success.
                ToastUtil.showInCenter("购买成功！");

                if (currentTab != TAB_MINE) {
                    headerLayout.setVisibility(View.INVISIBLE);
                    mineOverlay.setVisibility(View.VISIBLE);
                    hideTabFragment(currentTab);
                    showTab(TAB_MINE);
                }

                if (mineFragment != null) {
                    mineFragment.setUserVisibleHint(true);
                }
            }

            // Only the currently shown focus or mine tab gets the count update. While the
            // head-line tab is current, this broadcast changes nothing.
            if (PUBLISH_FORWARD_SUCCESS_ACTION.equals(intent.getAction())) {
                if (currentTab == TAB_FOCUS) {
                    if (focusFragment != null) {
                        focusFragment.addForwardCount(intent.getStringExtra("dynamic_id"));
                    }
                } else if (currentTab == TAB_MINE) {
                    if (mineFragment != null) {
                        mineFragment.addForwardCount(intent.getStringExtra("dynamic_id"));
                        mineFragment.setUserVisibleHint(true);
                    }
                }


            }
        }
    }

    // Acts only when voice_function is "onEndOfSpeech" and a result is present. Trimmed non-empty
    // text opens the search results page with the text URL-encoded as keyword and reports it to
    // the popup. Whitespace-only text shows the retry tip instead.
    @Override
    public void callbackResult(String tag, Map<String, Object> map) {
        if (map.get("voice_function") != null) {
            if (map.get("voice_function").equals("onEndOfSpeech")) {
                if (map.get("result") != null) {
                    String resultMessage = map.get("result").toString().trim();
                    if (!TextUtils.isEmpty(resultMessage)) {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=business_circle_search_result&keyword=" +
                                URLEncoder.encode(resultMessage));
                        if (voicePopup != null) {
                            voicePopup.upVoiceMsg(resultMessage, "3", "-1", VOICE_UP_MSG_CODE);
                        }
                        StatServiceUtil.trackEventWithValidation("business_voice_input",
                                "function", "has_result");
                    } else {
                        showVoiceRetryTip();
                        StatServiceUtil.trackEventWithValidation("business_voice_input",
                                "function", "not_has_result");
                    }
                }
            }
        }
    }

    // Has the popup read the prompt aloud, if a popup exists, and always shows the same prompt as
    // a centred toast.
    private void showVoiceRetryTip() {
        if (voicePopup != null) {
            voicePopup.startReaderText("请您说清楚您想搜索的内容");
        }
        CustomToast.showCustomInCenter("请您说清楚您想搜索的内容");
    }

    // Called by the voice popup when it closes; it restores the idle voice icon that
    // startVoiceSearch replaced.
    @Override
    public void dismiss() {
        voiceIcon.setImageResource(R.drawable.icon_craft_train);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // Resets the cached count and hides the badge for the head-line or focus module. Any other
    // module id leaves every badge unchanged.
    @Receive(tag = CANCEL_RED_ACTION)
    public void onCancelRedDot(String module_id) {
        if (MODULE_HEAD_LINE.equals(module_id)) {
            headLineRedCount = 0;
            headLineBadge.setVisibility(View.GONE);
        } else if (MODULE_FOCUS.equals(module_id)) {
            focusRedCount = 0;
            focusBadge.setVisibility(View.GONE);
        } else {
            MODULE_MINE.equals(module_id);
        }
    }

    public BCommentInputView getCommentInputView() {
        return commentInputView;
    }

    public CheckBigImageVideoView getVideoView() {
        return videoView;
    }

    // While the video overlay is visible, the first back press closes and pauses it instead of
    // leaving the screen.
    @Override
    public void onBackPressed() {
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
            videoView.onPauseVideo();
            return;
        }
        super.onBackPressed();
    }

    // A single dispatcher handles every view in this activity. Fast repeat taps are dropped, and
    // the remaining branches are bracketed by instrumentation enter and exit calls.
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/HeadLineActivity");

        int id = v.getId();
        if (id == R.id.ll_search) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "search");
            // A search-suggest URL stored in preferences takes precedence; without one, the native
            // search activity opens.
            if (!TextUtils.isEmpty(UserAuthPrefrences.getInstance().getSearchSuggestUrl())) {
                PluginWorkHelper.jump(UserAuthPrefrences.getInstance().getSearchSuggestUrl());
            } else {
                startActivity(BusinessCircleSearchActivity.createIntent());
            }
        } else if (id == R.id.left_btn_back) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "back");
            finish();
        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_head_line_tab) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "channel_head_line");
            headerLayout.setVisibility(View.VISIBLE);
            mineOverlay.setVisibility(View.INVISIBLE);

            hideTabFragment(currentTab);
            showTab(TAB_HEAD_LINE);
        } else if (id == R.id.tv_focus_tab) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "channel_focus");
            headerLayout.setVisibility(View.VISIBLE);
            mineOverlay.setVisibility(View.INVISIBLE);

            hideTabFragment(currentTab);
            showTab(TAB_FOCUS);
        } else if (id == R.id.tv_video_tab) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "channel_video");
            PluginWorkHelper.jump("new_agriculture_video");
        } else if (id == R.id.tv_mine_tab) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "channel_mine");

            // The mine tab needs a bound phone number. Without one, SMS verification starts and
            // the tab stays as it is; isLoggedIn is refreshed on resume, by the receiver and in
            // onActivityResult.
            if (!isLoggedIn) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, isLoggedIn);
            } else {
                headerLayout.setVisibility(View.INVISIBLE);
                mineOverlay.setVisibility(View.VISIBLE);

                hideTabFragment(currentTab);
                showTab(TAB_MINE);
            }
        } else if (id == R.id.tv_publish_btn) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "publish");
            PluginWorkHelper.jump("publish_moments");
        } else if (id == R.id.tv_new_message_notify) {
            openCommentMessages(R.id.tv_new_message_notify);
        } else if (id == R.id.left_btn_search) {
            startVoiceSearch();
        }else if (id == R.id.fl_buy) {
            StatServiceUtil.trackEventWithValidation("head_line", "function", "promotion_manage");

            if (!TextUtils.isEmpty(buyManageUrl)) {
                PluginWorkHelper.jump(buyManageUrl);
            } else {
                PluginWorkHelper.jump("weex?page_name=business_circle_promotion_main");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // The extras and preferences are read before initView and the permission request, because
    // showTab uses defaultChannel, showMoreChannel and zhuayuInstalled when it builds the
    // fragments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(HeadLineActivity.this, true);
        setContentView(R.layout.activity_tou_tiao);
        mainChannel = getIntent().getStringExtra(HeadLineActivity.MAIN_DEFAULT_CHANNEL_EXTRA);
        defaultChannel = getIntent().getStringExtra(HeadLineActivity.DEFAULT_CHANNEL_EXTRA);
        showMoreChannel = getIntent().getBooleanExtra(SHOW_MORE_CHANNEL_EXTRA, true);
        searchSuggestCount = AppPreferences.getInstance().getBasePrefs().
                getInt(SEARCH_SUGGEST_KEY, 0);
        zhuayuInstalled = YmtPluginPrefrences.getInstance().getHasDownLoadZY();
        initView();
        // The permission callback, not onCreate, shows the first tab and starts the first refresh.
        PermissionPluglnUtil.getInstance().requestStorageAndPhone(permissionCallback);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // Releases the video view, unregisters the broadcast receiver, closes the voice popup and
    // drops the permission callback. The application's current activity is cleared only if it
    // still points to this instance, so an activity that has since taken that slot keeps it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomToast.destroyToast();
        if (videoView != null) {
            videoView.destoryView();
            videoView = null;
        }
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        if (voicePopup != null) {
            voicePopup.dismiss();
        }
        if (null != permissionCallback) {
            permissionCallback = null;
        }
        if(BaseYMTApp.getInstance().getCurrentActivity()==this){
            BaseYMTApp.getInstance().setCurrentActivity(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    // Treats a root-layout bottom growth larger than keyboardThreshold as the keyboard closing;
    // layouts where either bottom is 0 are skipped. With a threshold of 640, a bottom going from
    // 1100 to 1900 grows by 800, so the comment input is hidden and its hint reset.
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
            // 键盘收起后隐藏评论输入框
            if (commentInputView != null) {
                commentInputView.setVisibility(View.GONE);
                commentInputView.setHint("在这里写评论");
            }
        }
    }

    // Pauses a visible video and closes any open voice popup whenever the screen goes to the
    // background.
    @Override
    protected void onPause() {
        LogUtil.logDevOnly("advert:Dynamicsync");
        super.onPause();
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.onPauseVideo();
        }
        //语音功能
        if (voicePopup != null) {
            voicePopup.dismiss();
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    // The first resume comes right after onCreate, while the permission callback is still pending,
    // so only later resumes refresh the page.
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if(isFirstResume) {
            isFirstResume = false;
        } else {
            refreshPageState();
        }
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
        super.onStop();
    }

    // Maps the main channel extra to a tab; a null or unknown value falls back to the head-line
    // tab. Only the mine tab also hides the header and shows its overlay. No tab is hidden first,
    // since this runs for the first tab.
    private void selectInitialTab() {
        if ("head_line".equals(mainChannel)) {
            showTab(TAB_HEAD_LINE);
        } else if ("focus".equals(mainChannel)) {
            showTab(TAB_FOCUS);
        } else if ("mine".equals(mainChannel)) {
            showTab(TAB_MINE);
            headerLayout.setVisibility(View.INVISIBLE);
            mineOverlay.setVisibility(View.VISIBLE);
        } else {
            showTab(TAB_HEAD_LINE);
        }
    }


    // A missing entity or an empty action_url hides the hot-spot button. Otherwise the button is
    // shown, its icon is loaded when one is given, and a new click listener replaces the old one.
    // A tap without a bound phone number starts SMS verification instead of opening the URL.
    @Receive(tag = INIT_HOT_SPOT_ACTION)
    public void onHotSpotAction(PublishActionEntity action) {
        if (action == null || TextUtils.isEmpty(action.action_url)) {
            hotSpotButton.setVisibility(View.GONE);
            return;
        }

        hotSpotButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(action.icon)) {
            ImageLoadManager.loadImage(HeadLineActivity.this, action.icon, hotSpotButton);
        }

        hotSpotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/HeadLineActivity$5");

                StatServiceUtil.trackEventWithValidation("go_to_hot", "function", "hot_button");

                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", HeadLineActivity.this, isLoggedIn);
                } else {
                    if (!TextUtils.isEmpty(action.action_url)) {
                        PluginWorkHelper.jump(action.action_url);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // Replaces the publish button's click listener on each event. A missing entity or an empty
    // action_url falls back to the fixed publish page; otherwise a tap opens action_url directly
    // when auth_url is empty. When auth_url is set, a bound phone number and a successful auth
    // request must come first.
    @Receive(tag = INIT_PUBLISH_BUTTON_ACTION)
    public void onPublishAction(PublishActionEntity action) {
        if (action == null || TextUtils.isEmpty(action.action_url)) {
            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/HeadLineActivity$3");
                    PluginWorkHelper.jump("publish_moments");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return;
        }

        if (!TextUtils.isEmpty(action.action_url)) {
            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/HeadLineActivity$4");

                    // When getNetworkType returns 0, the tap does nothing; the exit call is made
                    // here because this return skips the one at the end.
                    if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (!TextUtils.isEmpty(action.auth_url)) {
                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            StatServiceUtil.trackEventWithValidation("live_fragment", "function", "click_for_login");
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",
                                    BaseYMTApp.getInstance(), false);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        StatServiceUtil.trackEventWithValidation("live_fragment", "function", "click_open_live");
                        // The auth request takes its parameters from auth_url's query and its
                        // address from the part before the '?'. action_url opens only when the
                        // response has no status error.
                        api.fetch(new UserInfoApi.CommonRequest(HeadLineActivity.this.
                                        extractQuery(action.auth_url)), HeadLineActivity.this.stripQuery(action.auth_url),
                                new APICallback<UserInfoApi.CommonResponse>() {
                                    @Override
                                    public void completedResponse(IAPIRequest apiRequest,
                                                                  UserInfoApi.CommonResponse response) {
                                        if (response != null && !response.isStatusError()) {
                                            StatServiceUtil.trackEventWithValidation("live_fragment", "function", "click_open_live_to_auth");
                                            PluginWorkHelper.jump(action.action_url);
                                        }
                                    }

                                    @Override
                                    public void failedResponse(int code, String msg, Header[] headers) {
                                        super.failedResponse(code, msg, headers);
                                    }
                                }
                        );
                    } else {
                        PluginWorkHelper.jump(action.action_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    // Caps the saved picture paths at 8 for the share dialog: 10 stored paths yield the first 8,
    // returned as a subList view of the stored list. A null list is passed through.
    public List<String> getSavedPicPaths() {
        List<String> picPathList = SavedPicPath.getInstance().getPicPathList();
        if (picPathList != null && picPathList.size() > 8 ) {
            return picPathList.subList(0, 8);
        }
        return picPathList;
    }

    // A null or negative count keeps the stored one, while a different count is stored and marks a
    // change. A call with animation returns early when the tip is already shown and the count is
    // unchanged. A positive count slides the tip in only if it was not shown yet; a zero count, or
    // a call without animation, makes it INVISIBLE.
    public void updateUnreadTip(boolean isAnimation, @Nullable Integer newCount) {
        boolean countChanged = false;
        if (newCount == null || newCount < 0) {
            newCount = this.unreadCount;
        } else if (this.unreadCount != newCount) {
            countChanged = true;
            this.unreadCount = newCount;
        }

        // For example, with tipState 1 and unreadCount 3, receiving 3 again returns here, while
        // receiving 5 passes and only updates the text.
        if (isAnimation && tipState == 1 && !countChanged) {
            return;
        }

        if (newCount > 0 && isAnimation) {
            if (tipState != 1) {
                int tipHeight = getResources().
                        getDimensionPixelOffset(R.dimen.px_24);
                // The tip starts px_24 above its place and slides down to it over 300 ms with
                // deceleration; this runs only on the transition from tipState 0 to 1.
                Animation animation = new TranslateAnimation(0, 0, -tipHeight, 0);
                animation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
                animation.setDuration(300);
                newMessageTip.setAnimation(animation);
                animation.startNow();
            }

            tipState = 1;
            newMessageTip.setVisibility(View.VISIBLE);
            newMessageTip.setText(newCount + "条新消息");

        } else {
            newMessageTip.setVisibility(View.INVISIBLE);
        }
    }

    // Event-bus entry for new unread counts; it always takes the animated path, so a repeated
    // count while the tip is shown causes no work.
    @Receive(tag = "action_set_unread_num")
    public void onUnreadNumReceived(Integer unreadNum) {
        updateUnreadTip(true, unreadNum);
    }
}
