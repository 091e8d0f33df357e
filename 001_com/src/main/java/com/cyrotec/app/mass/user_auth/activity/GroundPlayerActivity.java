/*
 * Plays a vertically paged feed of short videos, one fragment per video, and fetches the list page
 * by page from an endpoint chosen by the `source` intent extra. onCreate reads the extras, binds
 * the views and calls loadMore. loadMore calls fetchFeeds, and its callbacks pass each page to
 * appendEntities, which builds the parallel `fragments` and `entities` lists and attaches them to
 * a ViewPager2. VideoPageChangeCallback keeps `currentIndex2` in step with the pager, pauses the
 * previous player, preloads the next video and requests another page near the end of the list.
 * Player events arrive in onPlayEvent, which updates the per-URL VideoLog records in `videoLogs`
 * and reports first-frame, stall and error timings. The profile panel, shop list, search tip,
 * filter label and business popup all read the same shared fields, mainly `source`,
 * `currentEntity` and `popupMessage`.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mmkv.MMKV;
import com.tencent.rtmp.downloader.ITXVodPreloadListener;
import com.tencent.rtmp.downloader.TXVodPreloadManager;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.adapter.GroundPlayerFragmentAdapter;
import com.cyrotec.app.mass.user_auth.fragment.GroundVideoFragment;
import com.cyrotec.app.mass.user_auth.util.GroundPlayerUtils;
import com.cyrotec.app.mass.user_auth.viewEntity.searchFilterEntity;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.PopupMessage;
import com.cyrotec.app.plugin.common.entity.AdvertEntity;
import com.cyrotec.app.plugin.common.entity.CheckBossVideoBalanceEntity;
import com.cyrotec.app.plugin.common.entity.ImTextParam;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.MaterialRules;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.SearchTextParam;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.BossVIdeoRightsTipDialogBuild;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.UserCardVideoUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FolderTextView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.GroundSearchView;
import com.cyrotec.app.plugin.common.view.ShopRecyclerView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.entity.VideoLog;
import com.cyrotec.app.sdk.media.video.interfaces.IPlayerCallback;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.VideoLogUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered with the router under ground_videos. It implements click handling, the folder-text
 * callback and the player callback, so the views and the player events of every fragment report
 * back to this one activity.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "李华", pageName = "供应-feed产地联播", pageSubtitle = "")
@SuppressLint("Registered")
@Router(path = "ground_videos")
public class GroundPlayerActivity extends UserAuthActivity implements View.OnClickListener, FolderTextView.ClickListener, IPlayerCallback {

    /**
     * JSON sent as the stag query parameter when the search entry opens the common search page.
     */
    public static final String STAG_CHANNEL_JSON = "{\"st_channel\": \"视频播放页\"}";
    /**
     * Minimum stall, in milliseconds, between a 2007 and a 2014 player event before onPlayEvent
     * reports it; shorter gaps are not reported and do not reset the timer.
     */
    private static final int LOAD_THRESHOLD = 50;
    private ViewPager2 viewPager;
    private GifView gifView;
    /**
     * Refreshed from the phone-binding state on every onResume.
     */
    boolean hasPhone;
    @Nullable
    private GroundPlayerFragmentAdapter adapter;
    /**
     * One shared instance, so appendEntities can unregister it before registering it again when
     * the adapter is replaced, and callbacks do not fire twice.
     */
    private final VideoPageChangeCallback pageChangeCallback = new VideoPageChangeCallback();

    @Nullable
    private List<Fragment> fragments = new ArrayList<>();

    @Nullable
    private List<SupplyItemInSupplyListEntity> entities = new ArrayList<>();
    private ImageView backButton;
    private ImageView shootIconView;
    /**
     * Page length sent with each feed request and, in most fetch branches, added to pageOffset
     * once a page arrives. The page_size extra can override it, and the market_hangqing_video
     * branch forces it to 5.
     */
    int pageSize = 20;
    /**
     * Cleared by appendEntities on an empty page or once hasNextPage is false; no line in this
     * class sets it back to true, so paging stops for the rest of the activity.
     */
    private boolean canLoadMore = true;
    private boolean firstResume = true;
    /**
     * Selects the fetch endpoint, the back icon, the titles and the end-of-list behavior. The
     * default quotes_search matches no named branch in fetchFeeds and so uses the final
     * QuotesFeedsRequest.
     */
    private String source = "quotes_search";
    private String from = "";

    /**
     * Sent with several feed requests; readIntentArgs replaces this default with the selected
     * extra, or an empty string.
     */
    private String selected = "default";
    /**
     * Position of the visible page in both lists. It starts from the index extra, follows
     * onPageSelected and is reset to 0 when a filter result triggers a refresh.
     */
    private int currentIndex2 = 0;
    /**
     * Set from response.next == 1 after each page. appendEntities discards any page that arrives
     * once this is false.
     */
    private boolean hasNextPage = true;
    /**
     * True while the selected page is the adapter's last item; onPageScrolled only handles
     * end-of-list drags when this is true or when at most one entity is loaded.
     */
    private boolean atLastPage = false;
    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING, which onPageScrolled needs before
     * it handles an overscroll at the end.
     */
    private boolean isScrollingIdle = false;
    /**
     * Allows one end-of-list action per appended page: onPageScrolled clears it when it fires, and
     * appendEntities sets it again when new items arrive.
     */
    private boolean canShowEndToast = true;
    /**
     * Copied from the feed metadata by applyFeedsMeta and read by the fragments through
     * getShowCallGif.
     */
    private int showCallGif = 0;
    /**
     * Copied from the feed metadata and exposed through getShowTipDown2.
     */
    private int showTipDown2 = 0;

    private GroundSearchView searchView;
    private long categoryId;
    private long locationId;
    private String keyWord;
    private int withPrice = 0;
    /**
     * Float filter sent only with the harvest_festival request.
     */
    private float timeRange = 1;
    /**
     * Passed unchanged to every fragment; -1 unless the home_click extra is set.
     */
    private int homeClick = -1;
    /**
     * Debounce for openVideoReport: cleared when the report page opens and set back to true 500 ms
     * later.
     */
    private boolean reportShown = true;

    /**
     * Category filter sent with purchase-video requests; 0 means no category filter. Filled from
     * the intent and replaced by each filter result.
     */
    private long categoryIdFilter2 = 0;
    /**
     * Level of the filter category, sent alongside categoryIdFilter2 and passed to the filter
     * page.
     */
    private int categoryLevel2 = 0;

    //视频埋点日志
    private final Map<String, VideoLog> videoLogs = new ConcurrentHashMap<>();

    /**
     * One third of the display height, computed in initView.
     */
    int thirdScreenHeight = 0;

    private RelativeLayout searchEntry;//搜索入口父布局
    private LinearLayout searchTipLayout;//搜索提示布局
    private TextView line1Text, line2Text;//搜索提示文案
    /**
     * Mirrors currentEntity.id; set by setCurrentEntity so that fragments can read the visible
     * item's key.
     */
    public long currentId;//主键id
    @Nullable
    public String currentContent;

    private View maskView;
    private LinearLayout bottomPanel;
    private LinearLayout shopPanel;

    /**
     * Scene value sent only with the harvest_festival request.
     */
    private String generalScene;
    /**
     * Cursor for paging. Most fetch branches replace it with the id of the last item in each page,
     * so the next request continues after that item. Every fragment created from then on also
     * receives it.
     */
    long dynamicId;
    private long customerId;
    private long productId;
    private String type;
    /**
     * Sent with most feed requests; the end-of-list toast in onPageScrolled is only shown when
     * this is 1.
     */
    private int isNext = 1;
    private int pendingCount2 = 0;
    /**
     * When 1, loadMore refreshes the receive state before it fetches each page, and the value is
     * also passed to every fragment.
     */
    private int hasRedPack2 = 0;

    @Nullable
    private SupplyItemInSupplyListEntity currentEntity;
    @Nullable
    private String actName;

    private RelativeLayout rootLayout;
    /**
     * Set to 1 by onCreate and to -1 by every page selection in the purchase sources. onResume
     * checks the boss balance only when the value is not 1, so the resume right after creation
     * skips that check.
     */
    private int createState = -1;
    /**
     * End-of-list toast text; a non-empty toastTip in the feed metadata replaces it.
     */
    private String toastTip = "暂时没有更多了";
    private String videoSubjectTitle;
    /**
     * Cover image URL from the intent, shown in preImage until the first video frame arrives.
     */
    private String preUrl;
    private ImageView preImage;

    public long currentCustomerId;
    /**
     * Passed to each fragment as it is built. fetchReceiveState updates it asynchronously, so
     * fragments built before its response carry the earlier value.
     */
    private boolean receive = true;
    private ShopRecyclerView shopRecycler;
    /**
     * Player of the visible fragment, picked up by updatePlayerOnScroll when a page settles.
     * onPlayEvent compares each event's player against it and lets only this player drive the UI.
     */
    private IPlayer currentPlayer;

    private View followView;
    private FirstNameImageView avatarView;
    private TextView nickNameText;
    private TextView followButton;
    private TextView contentText;
    private TextView tipText, popupTipText;
    private TextView subjectTitleText;
    private TextView imListText;
    /**
     * Sent only with the find_stall detail request; 0 unless the extra is set.
     */
    private long targetCustomerId;
    @Nullable
    private String tipDownText;
    /**
     * One-based page number on which the swipe hint appears; onPageSelected compares it with
     * position + 1.
     */
    private int tipDownNumber;
    /**
     * Version compared, as a string, with the stored tip_down_version, so each version of the hint
     * is shown once.
     */
    private int tipDownVersion;
    private int tag;
    /**
     * Set by checkImText, which only the mainrec branch calls.
     */
    private boolean hasImText;
    private ImTextParam imTextParam;
    private SearchTextParam searchTextParam;
    private TextView filterText;
    private String busType;
    private String categoryFilterName;
    private PopupMessage popupMessage;


    public static final String SHARE_GUIDE_INFO_KEY = "ground_share_guide_info";
    private String filterName;
    /**
     * Filter ids from the filter page. They are joined with '-' into the filter URL and split on
     * '-' when the result comes back. The field stays null until the first purchase fetch or
     * filter result.
     */
    @Nullable
    private List<Integer> filterIds;
    /**
     * Offset for the next page request. Most branches add pageSize after each page; the
     * usercard_list and supply_polymerize branches read it from the cache helper instead.
     */
    private int pageOffset;
    /**
     * Set only once a share guide has been handed to a fragment, so the guide request stops after
     * one success.
     */
    private boolean shareGuideShown = false;
    /**
     * Blocks a second open of the filter page until 300 ms after a tap on the filter label.
     */
    private boolean canClickFilter = true;
    /**
     * MMKV default store. It keeps the PopupMessage under POSET_MESSAGE_KEY followed by the
     * current customer id, so each signed-in user has a separate copy.
     */
    private MMKV keyValueStore = MMKV.defaultMMKV();
    /**
     * Cleared by disableImText; while it is true and IM text exists, showImTextOrSearchTip does
     * not show the search tip.
     */
    private boolean allowImText = true;
    /**
     * Cleared when the search-tip animation starts and not set again in this class, so the search
     * tip animates at most once per activity.
     */
    private boolean allowSearchTip = true;
    @Nullable
    private String remindKey;
    @Nullable
    private String remindText;
    /**
     * Last position that triggered loadMore; it stops the same position from requesting again when
     * it is selected a second time.
     */
    private int lastPreloadIndex = -1;

    private float downX = 0;
    private float upX = 0;
    private float downY = 0;
    private float upY = 0;
    /**
     * Page index at ACTION_DOWN. onTouchEvent counts a swipe up only when the gesture both started
     * and ended on the first page.
     */
    int downPosition = -1;
    @Nullable
    public QuickBuyEntity quickBuyEntity;
    ImageView adImage;

    /**
     * Runs after the server answers the decline. The tip appears only when the dialog came from
     * requestPopupContent, where the flag is true; shopId and tagId are not used.
     */
    private void showContactChannelTip(boolean finalFastContact, long shopId, int tagId) {
        if (finalFastContact) {
            showPopupTip("开启快速联系通道");
        }
    }

    /**
     * Handler for the "以后再说" button: tracks the choice, reports a decline through respondPopup and
     * passes the original flag on to the callback.
     */
    private void onDeclineContact(boolean finalFastContact, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEvent("老板直采", "function", "以后再说");
        GroundPlayerUtils.respondPopup(this, false, (shopId, tagId) -> showContactChannelTip(finalFastContact, shopId, tagId));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Slides the popup tip in from half its width to the right back to its laid-out X over 500 ms.
     * It runs from a post after showPopupTip has made the view INVISIBLE, so the width and X are
     * measured values. For example, with width 200 and x 40 the view starts at 140 and animates to
     * 40.
     */
    private void animateTipIn() {
        final int shiftOffset = popupTipText.getWidth() / 2;
        final float initialX = popupTipText.getX();

        popupTipText.setOnClickListener(this);
        popupTipText.setX(initialX + shiftOffset);
        popupTipText.setVisibility(View.VISIBLE);
        popupTipText.animate()
                .x(initialX)
                .setDuration(500)
                .start();
    }

    /**
     * Works only when fragments is non-empty. It clears and nulls fragments and entities and nulls
     * viewPager, so anything that runs later must handle those nulls. Exceptions are logged rather
     * than thrown, so onDestroy still completes.
     */
    private void releaseFragments() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
                fragments = null;
                if (entities != null) {
                    entities.clear();
                }
                entities = null;
                viewPager = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity");
            e.printStackTrace();
        }
    }

    /**
     * Opens the report page at most once per 500 ms: the flag is cleared on open and restored by a
     * delayed runnable on imListText's handler. If imListText is null the flag is not restored and
     * later calls do not jump.
     */
    private void openVideoReport() {
        if (reportShown) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_video_report");
            reportShown = false;
        }
        if (imListText != null) {
            imListText.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    reportShown = true;
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }
    }

    /**
     * Builds the filter page URL from the current category and filters. With filters, the ids are
     * joined with '-', so [3, 7, 12] becomes "3-7-12". The result comes back through
     * onActivityResult, which reads the video_search_filter extra without checking the request
     * code.
     */
    private void openVideoFilter() {
        if ((filterIds != null && filterIds.size() > 0) || categoryIdFilter2 > 0) {
            String str = "";
            for (int i = 0; i < filterIds.size(); i++) {
                if (i == filterIds.size() - 1) {
                    str = str + String.valueOf(filterIds.get(i));
                } else {
                    str = str + String.valueOf(filterIds.get(i)) + "-";
                }
            }
            YmtRouter.openWithActivity(this, "ymtpage://com.cyrotec.app.mass/weex?page_name=my_video_filter&start_anim=4&finish_anim=4" + "&category_level=" + categoryLevel2 + "&category_name="+ categoryFilterName + "&category_id=" + categoryIdFilter2 + "&filter=" + str + "&filter_name=" + filterName, 4097);
        } else {
            YmtRouter.openWithActivity(this, "ymtpage://com.cyrotec.app.mass/weex?page_name=my_video_filter&start_anim=4&category_level=" + categoryLevel2  + "&category_name="+ categoryFilterName + "&category_id=" + categoryIdFilter2 + "&finish_anim=4", 4097);
        }
    }

    private void resumePlayer() {
        if (currentPlayer != null) {
            currentPlayer.resume();
        }
    }

    /**
     * Counts one more tap on the popup tip and saves the message. showPopupDialog hides the tip
     * once this count reaches 1 and opens the dialog only while the count is below 2.
     */
    private void recordPopupShown() {
        if (popupMessage != null) {
            popupMessage.localPopupCount++;
            keyValueStore.encode("POSET_MESSAGE_KEY" + UserInfoManager.getInstance().getCustomerId(), popupMessage);
        }
    }

    /**
     * Shows the two-line search tip with a slide-in animation, but only when searchTextParam has a
     * first line; otherwise it hides the layout. When the animation starts it blocks further tips,
     * and 2 s after it ends the main handler hides the layout.
     */
    private void showSearchTip() {
        if (searchTextParam != null && !TextUtils.isEmpty(searchTextParam.line1)) {
            searchTipLayout.setVisibility(View.VISIBLE);
            line1Text.setText(searchTextParam.line1);
            line2Text.setText(searchTextParam.line2);
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.search_tip_slide_in);
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    allowSearchTip = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> hideSearchTip(), 2000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                private void hideSearchTip() {
                    if (searchTipLayout != null) {
                        searchTipLayout.setVisibility(View.GONE);
                        searchTipLayout.clearAnimation();
                    }

                }
            });
            searchTipLayout.startAnimation(slideIn);
        } else {
            searchTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows tipDownText for 2.5 s; an empty text leaves the view unchanged, and a missing entity
     * list hides it.
     */
    private void showTipDown() {
        if (entities == null || entities.get(currentIndex2) == null) {
            tipText.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(tipDownText)) {
            tipText.setText(tipDownText);
            tipText.setVisibility(View.VISIBLE);
            tipText.postDelayed(() -> hideTipDown(), 2500);
        }
    }

    private void hideTipDown() {
        if (tipText != null && tipText.getVisibility() == View.VISIBLE) {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when customerId matches the visible entity, so late callbacks for a video that was
     * swiped away change nothing. hide = true removes the follow row; false shows it with the "加他"
     * label.
     */
    private void updateFollowState(boolean hide, long customerId) {
        if (currentEntity != null && customerId == currentEntity.customer_id) {
            if (hide) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
                followButton.setText("加他");
            }
        }
    }

    /**
     * Chooses the filter label. With an empty filterIds list and no names it shows "筛选". With
     * category "苹果" and filterName "A-B" it shows "苹果+A/B"; with only filterName "A-B" it shows
     * "A/B"; with only a category it shows the category name.
     */
    private void updateFilterText(){
        if (filterText != null) {
            if(filterIds != null
                    && filterIds.size() == 0
                    && TextUtils.isEmpty(filterName)
                    && TextUtils.isEmpty(categoryFilterName)){
                filterText.setText("筛选");
            }else if(!TextUtils.isEmpty(categoryFilterName) && !TextUtils.isEmpty(filterName)){
                filterText.setText(String.format("%s+%s", categoryFilterName, filterName.replace('-', '/')));
            }else if(TextUtils.isEmpty(filterName)){
                filterText.setText(String.format("%s", categoryFilterName));
            } else {
                filterText.setText(filterName.replace('-', '/'));
            }
        }
    }

    /**
     * validate is false when the user tapped the tip: if the stored message has a targetUrl, it
     * jumps there and shows no dialog. The dialog opens only for boss_purchase or real_purchaser,
     * with popup set and fewer than 2 local taps, and validate goes to both button handlers.
     */
    private void showPopupDialog(boolean validate) {
        if (popupMessage != null && popupMessage.localPopupCount >= 1) {
            popupTipText.setVisibility(View.GONE);
        }
        if (!validate && popupMessage != null && popupMessage.targetUrl != null && !TextUtils.isEmpty(popupMessage.targetUrl)) {
            PluginWorkHelper.jump(popupMessage.targetUrl);
            return;
        }

        if (("boss_purchase".equals(source) || "real_purchaser".equals(source)) && popupMessage != null && popupMessage.popup && popupMessage.localPopupCount < 2) {
            StatServiceUtil.trackEvent("老板直采", "function", "老板直采弹框");
            YMTDialogUtil.showBusinessDialog(this, popupMessage.leadMessage1, popupMessage.leadMessage2, "立即开启", "以后再说", v -> onConfirmOpenChannel(validate, v), v -> onDeclineContact(validate, v));
        }
    }

    /**
     * After a confirm that started from requestPopupContent, shows the channel tip, resets the tap
     * count and stores a target URL, then saves the message. From then on a tap on the tip jumps
     * to that page instead of opening the dialog.
     */
    private void onFastChannelOpened(boolean finalFastContact, long shopId, int tagId) {
        if (finalFastContact) {
            showPopupTip("快速联系通道");
            popupMessage.localPopupCount = 0;
            popupMessage.targetUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=visitor_view_mine";
            keyValueStore.encode("POSET_MESSAGE_KEY" + UserInfoManager.getInstance().getCustomerId(), popupMessage);
        }
    }

    /**
     * Handler for "立即开启": tracks the choice and reports an acceptance through respondPopup; the
     * follow-up in onFastChannelOpened runs only when the flag is true.
     */
    private void onConfirmOpenChannel(boolean finalFastContact, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEvent("老板直采", "function", "立即开启");
        GroundPlayerUtils.respondPopup(this, true, (shopId, tagId) -> onFastChannelOpened(finalFastContact, shopId, tagId));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Requests the popup content at most once. It skips when a message is already loaded, for
     * example one restored for today in initView, and when the previous call was under 1 s ago.
     * The response is saved with today's date only when popup is set, and the dialog then opens
     * with validate = true.
     */
    private void requestPopupContent() {
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1000) || popupMessage != null) {
            return;
        }
        if ("boss_purchase".equals(source) || "real_purchaser".equals(source)) {
            API.fetchInPage(new UserInfoApi.popupContentRequest(), new APICallback<UserInfoApi.popupContentResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.popupContentResponse response) {
                    if (!response.isStatusError()) {
                        popupMessage = response.data;
                        if (popupMessage.popup) {
                            popupMessage.currentTime = GroundPlayerUtils.getTodayDate();
                            keyValueStore.encode("POSET_MESSAGE_KEY" + UserInfoManager.getInstance().getCustomerId(), popupMessage);
                        }
                        showPopupDialog(true);
                    }
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        }
    }

    /**
     * Forwards a follow tap to the visible fragment. The index is checked against entities, which
     * stays parallel with fragments, before the cast and call.
     */
    private void sendAddHer() {
        if (entities == null || entities.size() == 0 || fragments == null) {
            return;
        }
        if (currentIndex2 == -1) {
            return;
        }
        if (currentIndex2 >= entities.size()) {
            return;
        }
        ((GroundVideoFragment) fragments.get(currentIndex2)).toAddHer();
    }

    /**
     * Reports how far the visible video played before the page is left or the activity pauses. The
     * guards return early on empty or null lists and on an index outside either list, so no
     * fragment lookup can go out of range.
     */
    private void reportPlayProgress() {
        if (entities == null || entities.size() == 0) {
            return;
        }
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        if (currentIndex2 >= fragments.size()) {
            return;
        }
        if (currentIndex2 == -1) {
            return;
        }
        if (currentIndex2 >= entities.size()) {
            return;
        }
        float positionTimeMs = ((GroundVideoFragment) fragments.get(currentIndex2)).getPlayCurrentPosition();
        GroundPlayerUtils.reportPlayDuration(((GroundVideoFragment) fragments.get(currentIndex2)).getPlayDuration(), positionTimeMs, entities.get(currentIndex2), source);
    }

    /**
     * Skipped once a guide has been shown. When result is 1 and the visible page exists, the data
     * goes to that fragment. Since shareGuideShown is set only then, a response without a guide
     * leads to another request after the next purchase page.
     */
    private void requestShareGuide() {
        if (shareGuideShown) {
            return;
        }
        API.fetchInPage(new UserInfoApi.getBossShareContentRequest(), new APICallback<UserInfoApi.getBossShareContentResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getBossShareContentResponse response) {
                if (response.getStatus() == 0) {
                    if (response.result == 1 && fragments.size() > currentIndex2) {
                        Fragment item = fragments.get(currentIndex2);
                        if (item instanceof GroundVideoFragment) {
                            ((GroundVideoFragment) item).shareGuideInfo(response.data);
                            shareGuideShown = true;
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int errorCode, String errorString, Header[] header) {
                super.failedResponse(errorCode, errorString, header);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Must run after readIntentArgs, because the back icon, the title, the popup tip and the
     * search view all depend on source and on the other extras. The title comes first from the
     * video_subject_title extra, then from brand_supplier, then from attract_investment; otherwise
     * it is hidden.
     */
    private void initView() {
        if (getActivity() != null) {
            thirdScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        }
        shopRecycler = findViewById(R.id.shopRecycler);
        backButton = findViewById(R.id.back);
        adImage = findViewById(R.id.iv_ad);
        searchView = findViewById(R.id.search_view);
        searchTipLayout = findViewById(R.id.search_tip_layout);
        line1Text = findViewById(R.id.line1);
        line2Text = findViewById(R.id.line2);
        // usercard_farme gets the grey back icon, the purchase and supplier sources the boss icon,
        // and every other source the white one.
        if (source.equals("usercard_farme")) {
            backButton.setImageResource(R.drawable.icon_back_grey);
        } else {
            if (source.equals("single_boss_purchase")
                    || source.equals("real_purchaser")
                    || source.equals("boss_purchase")
                    || source.equals("brand_supplier")
                    || source.equals("attract_investment")
                    || source.equals("tasting_officer")) {
                backButton.setImageResource(R.drawable.back_boss_white);
            } else {
                backButton.setImageResource(R.drawable.white_back);
            }
        }
        backButton.setOnClickListener(this);
        searchView.setOnClickListener(this);
        followView = findViewById(R.id.ll_follow);
        viewPager = findViewById(R.id.viewVideos);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL); // 设置为垂直滑动

        rootLayout = findViewById(R.id.rl_root);
        rootLayout.setOnClickListener(this);
        gifView = findViewById(R.id.gif_view);
        gifView.setGifResource(R.raw.gif_ground_spinner);
        gifView.setVisibility(View.GONE);
        maskView = findViewById(R.id.mask_view);
        bottomPanel = findViewById(R.id.layout_desc);
        bottomPanel.setOnClickListener(this);
        shopPanel = findViewById(R.id.layout_shop);
        shopPanel.setOnClickListener(this);
        avatarView = findViewById(R.id.iv_head);
        shootIconView = findViewById(R.id.iv_shoot);
        nickNameText = findViewById(R.id.tv_nickname);
        followButton = findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);
        tipText = findViewById(R.id.tv_tip);
        preImage = findViewById(R.id.iv_pre);
        contentText = findViewById(R.id.tv_desc);
        searchEntry = findViewById(R.id.fl_search);
        searchEntry.setOnClickListener(this);
        subjectTitleText = findViewById(R.id.tv_title);
        filterText = findViewById(R.id.tv_cl_title);
        filterText.setOnClickListener(this);
        imListText = findViewById(R.id.tv_yulu);
        popupTipText = findViewById(R.id.tv_popup);
        popupTipText.setVisibility(View.GONE);
        if (videoSubjectTitle != null && !TextUtils.isEmpty(videoSubjectTitle)) {
            subjectTitleText.setVisibility(View.VISIBLE);
            subjectTitleText.setText(videoSubjectTitle);
        } else if ("brand_supplier".equals(source)) {
            subjectTitleText.setVisibility(View.VISIBLE);
            subjectTitleText.setText("品牌供应商");
        } else if ("attract_investment".equals(source)) {
            subjectTitleText.setVisibility(View.VISIBLE);
            subjectTitleText.setText("招商加盟");
        } else {
            subjectTitleText.setVisibility(View.GONE);
        }
        // Restores the popup state only for the two purchase sources and only when a phone number
        // is bound.
        if (("boss_purchase".equals(source) || "real_purchaser".equals(source)) && PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PopupMessage qMessage = keyValueStore.decodeParcelable("POSET_MESSAGE_KEY" + UserInfoManager.getInstance().getCustomerId(), PopupMessage.class);
            // A stored message is reused only when its currentTime equals today's date, so the tap
            // count and the target URL start over each day.
            if (qMessage != null && GroundPlayerUtils.getTodayDate().equals(qMessage.currentTime)) {
                popupMessage = qMessage;
            }
            if (popupMessage != null) {
                if (popupMessage.localPopupCount >= 1) {
                    popupTipText.setVisibility(View.GONE);
                } else {
                    // With taps still at 0, the tip text depends on whether a target URL was saved
                    // earlier: with one the tip is "快速联系通道", otherwise it is "开启快速联系通道".
                    String text = "开启快速联系通道";
                    if (popupMessage.targetUrl != null && !TextUtils.isEmpty(popupMessage.targetUrl)) {
                        text = "快速联系通道";
                    }
                    showPopupTip(text);
                }
            }
        }
        if (preUrl != null && !TextUtils.isEmpty(preUrl)) {
            preImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(GroundPlayerActivity.this, preUrl, preImage);
        }
        if ("market_hangqing_video".equals(source)) {
            searchView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks only at the first item of the page. IM text counts when voice_text is empty and
     * im_text is present; otherwise the flag and the parameters are cleared.
     */
    private void checkImText(List<SupplyItemInSupplyListEntity> result) {
        if (result != null && result.size() > 0
                && TextUtils.isEmpty(result.get(0).voice_text)
                && !TextUtils.isEmpty(result.get(0).im_text)) {
            hasImText = true;
            imTextParam = result.get(0).im_text_param;
        } else {
            hasImText = false;
            imTextParam = null;
        }
    }

    /**
     * Each extra falls back to the field's current value or to the literal shown, so a missing
     * extra keeps the default. It must run before initView and the first fetch, because both
     * branch on source.
     */
    private void readIntentArgs() {
        keyWord = GroundPlayerUtils.getStringExtra(getIntent(), "key_word", "");
        source = GroundPlayerUtils.getStringExtra(getIntent(), "source", "quotes_search");
        from = GroundPlayerUtils.getStringExtra(getIntent(), "from", "");
        generalScene = GroundPlayerUtils.getStringExtra(getIntent(), "general_scene", "");
        pageSize = GroundPlayerUtils.getIntExtra(getIntent(), "page_size", pageSize);
        dynamicId = GroundPlayerUtils.getLongExtra(getIntent(), "dynamic_id", dynamicId);
        categoryId = GroundPlayerUtils.getLongExtra(getIntent(), "category_id", categoryId);
        locationId = GroundPlayerUtils.getLongExtra(getIntent(), "location_id", locationId);
        customerId = GroundPlayerUtils.getLongExtra(getIntent(), "customer_id", customerId);
        productId = GroundPlayerUtils.getLongExtra(getIntent(), "product_id", productId);
        currentIndex2 = GroundPlayerUtils.getIntExtra(getIntent(), "index", currentIndex2);
        type = GroundPlayerUtils.getStringExtra(getIntent(), "type", "");
        selected = GroundPlayerUtils.getStringExtra(getIntent(), "selected", "");
        tag = GroundPlayerUtils.getIntExtra(getIntent(), "tag", 0);
        isNext = GroundPlayerUtils.getIntExtra(getIntent(), "is_next", isNext);
        withPrice = GroundPlayerUtils.getIntExtra(getIntent(), "with_price", withPrice);
        timeRange = GroundPlayerUtils.getFloatExtra(getIntent(), "time_range", timeRange);
        homeClick = GroundPlayerUtils.getIntExtra(getIntent(), "home_click", homeClick);
        videoSubjectTitle = GroundPlayerUtils.getStringExtra(getIntent(), "video_subject_title", "");
        preUrl = GroundPlayerUtils.getStringExtra(getIntent(), "pre_url", "");
        categoryIdFilter2 = GroundPlayerUtils.getLongExtra(getIntent(), "category_id_filter", categoryIdFilter2);
        categoryLevel2 = GroundPlayerUtils.getIntExtra(getIntent(), "category_level", categoryLevel2);
        categoryFilterName = GroundPlayerUtils.getStringExtra(getIntent(), "category_filter_name", "");
        actName = GroundPlayerUtils.getStringExtra(getIntent(), "actName", "");
        targetCustomerId = GroundPlayerUtils.getLongExtra(getIntent(), "target_customer_id", 0L);
        hasRedPack2 = GroundPlayerUtils.getIntExtra(getIntent(), "hasRedPack", 0);
        busType = GroundPlayerUtils.getStringExtra(getIntent(), "bus_type", "");
    }

    /**
     * Copies per-page metadata. The text fields overwrite only with non-empty values, so a value
     * from an earlier page survives a page that lacks it; the numeric fields are overwritten on
     * every call.
     */
    private void applyFeedsMeta(@Nullable UserInfoApi.BaseQuotesFeedsResponse record) {
        if (record == null) return;

        if (record.tip_down_text != null && !TextUtils.isEmpty(record.tip_down_text)) {
            tipDownText = record.tip_down_text;
        }
        if (record.remind_key != null && !TextUtils.isEmpty(record.remind_key)) {
            remindKey = record.remind_key;
        }
        if (record.remind_text != null && !TextUtils.isEmpty(record.remind_text)) {
            remindText = record.remind_text;
        }

        tipDownVersion = record.tip_down_version;
        tipDownNumber = record.tip_down_number;
        showCallGif = record.show_call_gif;
        showTipDown2 = record.show_tip_down2;

        if (record.toastTip != null && !TextUtils.isEmpty(record.toastTip)) {
            toastTip = record.toastTip;
        }
    }

    /**
     * Adjusts the header only when a subject title is present. The two purchase sources show the
     * filter label, single_boss_purchase hides both, and the other sources show the title text. A
     * non-null im_list_text also makes that view open the report page.
     */
    private void applyPurchaseVideoMeta(@Nullable final UserInfoApi.PurchaseVideoResponse response) {
        if (response.video_subject_title != null) {
            if (source != null && (source.equals("real_purchaser") || source.equals("boss_purchase"))) {
                subjectTitleText.setVisibility(View.GONE);
                filterText.setVisibility(View.VISIBLE);
            } else {
                if(source.equals("single_boss_purchase")) {
                    subjectTitleText.setVisibility(View.GONE);
                    filterText.setVisibility(View.GONE);
                }else {
                    filterText.setVisibility(View.GONE);
                    subjectTitleText.setVisibility(View.VISIBLE);
                    subjectTitleText.setText(response.video_subject_title);
                }
            }
        }
        if (response.im_list_text != null) {
            imListText.setText(response.im_list_text);
            imListText.setOnClickListener(v -> onImListClick(v));
        }
    }

    /**
     * Applies to mainrec only. A query keyword replaces the entry and the back button with a
     * search view holding that keyword. Otherwise the entry appears when search_text exists, and
     * its parameters are kept for showSearchTip; without search_text they are cleared.
     */
    private void updateSearchEntry(final SupplyItemInSupplyListEntity responseRecord) {

        if (!"mainrec".equals(source)) return;

        if (responseRecord.query_keyword != null && !TextUtils.isEmpty(responseRecord.query_keyword)) {
            searchEntry.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setSearchText(responseRecord.query_keyword);
            return;
        }

        searchView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(responseRecord.search_text)) {
            searchEntry.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            searchTextParam = responseRecord.search_text_param;
        } else {
            searchEntry.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            searchTextParam = null;
        }
    }

    /**
     * Copies the visible item's id, customer id and content into the public fields that fragments
     * read; null input leaves the previous entity in place.
     */
    private void setCurrentEntity(final SupplyItemInSupplyListEntity entity) {

        if (entity == null) {
            return;
        }

        try {
            currentEntity = entity;
            currentCustomerId = currentEntity.customer_id;
            currentId = currentEntity.id;
            currentContent = currentEntity.content;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity");
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether to show the balance dialog for the visible item; the item id is
     * appended to the request tag. When popup is set, cancel closes the activity and confirm opens
     * the target URL from the response.
     */
    private void checkBossBalance() {
        API.fetchWithCallbackAndTag(new UserInfoApi.checkBossVideoBalanceRequest(), "crm-store-business/boss/wanKeBao/checkBalance?relatedId=" + entities.get(currentIndex2).id, new APICallback<UserInfoApi.checkBossVideoBalanceResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.checkBossVideoBalanceResponse response) {
                if (response.getStatus() == 0) {
                    CheckBossVideoBalanceEntity entity = response.data;
                    if (entity.isPopup()) {
                        StatServiceUtil.trackEvent("老板直采视频页", "function", "万客宝弹框");
                        new BossVIdeoRightsTipDialogBuild(getActivity())
                                .setTitle(entity.getTitle())
                                .setContent(entity.getText())
                                .showContent(entity.getText() != null)
                                .setConfirmText(entity.getBuyButtonName())
                                .setCancelText(entity.getCloseButtonName())
                                .setOnCancelListener((View v) -> dismissPage(v))
                                .setOnConfirmListener(v -> openBalanceUrl(entity, v))
                                .show();
                    }
                }
            }

            // Does nothing when the response has no target URL.
            private static void openBalanceUrl(CheckBossVideoBalanceEntity entity, View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                String targetUrl = entity.getTargetURl();
                if (targetUrl != null) {
                    PluginWorkHelper.jump(targetUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            private void dismissPage(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getCurrentAllStag());
    }

    /**
     * ViewPager2 calls this for every page on every frame. It acts only at position 0, when a page
     * has settled, and then takes the player of the fragment at currentIndex2, not of the page it
     * was given. A paused player is resumed, and its VideoLog restarts the first-frame timer;
     * logIsFirstFrames is true only if the player had not yet reported prepared.
     */
    private void updatePlayerOnScroll(View page, float position) {
        if (position == 0 && fragments != null) {
            Fragment item = fragments.get(currentIndex2);
            if (item instanceof GroundVideoFragment) {
                currentPlayer = ((GroundVideoFragment) item).getVideoPlayer();
                if (currentPlayer != null && !currentPlayer.isPlaying()) {
                    currentPlayer.resume();
                    VideoLog videoLog = videoLogs.get(currentPlayer.getVideoPath());
                    if (videoLog != null) {
                        videoLog.logVideoPlayTime = System.currentTimeMillis();
                        videoLog.logIsFirstLoadingVideo = true;
                        videoLog.logIsFirstFrames = !videoLog.logIsPlayPrepared;
                    }
                }
            }
        }
    }

    private void onImListClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        openVideoReport();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Moves to the next page with animation, or shows the end toast on the last page; viewPager is
     * null after releaseFragments.
     */
    public void playNextVideo() {
        if (viewPager != null) {
            if (currentIndex2 + 1 < fragments.size()) {
                viewPager.setCurrentItem(currentIndex2 + 1, true);
            } else {
                ToastUtil.showInCenter("暂时没有更多了");
            }
        }
    }

    /**
     * Called when the visible video ends; only the usercard_farme source closes the page.
     */
    public void finishIfUserCard() {
        if (source.equals("usercard_farme")) {
            finish();
        }
    }

    /**
     * Fragments add and remove VideoLog entries under the video URL, and onPlayEvent looks them up
     * by player.getVideoPath(), so both sides must use the same string.
     */
    public void removeVideoLog(String videoUrl) {
        videoLogs.remove(videoUrl);
    }

    public void hideShopList() {
        GroundPlayerUtils.slideLayout(false, 200, shopPanel);
        StatServiceUtil.trackEventWithParams("ground_video",
                "function", "商品列表关闭",
                "source", source == null ? "" : source);
    }

    /**
     * Ignored unless customerId is the visible entity's; it stores the relation and shows or hides
     * the follow row according to isPartner.
     */
    public void updatePartnerRelation(boolean isPartner, long customerId, long relation) {
        if (currentEntity != null && customerId == currentEntity.customer_id) {
            currentEntity.partner_relation = relation;
            updateFollowState(isPartner, customerId);
        }
    }

    public void hideGif() {
        if (gifView != null && gifView.getVisibility() == View.VISIBLE) {
            gifView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the description panel and the shop panel if they are open. The result is true only
     * when the shop panel was open; closing the description panel does not change it.
     */
    public boolean closeOpenPanels() {
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            clickOpen();
        }
        boolean hasPanel = shopPanel.getVisibility() == View.VISIBLE;
        if (hasPanel) {
            hideShopList();
        }
        return hasPanel;
    }

    /**
     * Loads the shop list for the visible video's customer, then slides the panel in over 400 ms.
     */
    public void showShopList() {
        if (shopRecycler != null) {
            shopRecycler.initData(currentCustomerId);
            GroundPlayerUtils.slideLayout(true, 400, shopPanel);
            StatServiceUtil.trackEventWithParams("ground_activity",
                    "function", "购物车商品",
                    "source", source == null ? "" : source);
        }
    }

    /**
     * Refreshes receive for the current dynamicId and bus type; the value changes only on a
     * successful, non-error response with a result.
     */
    public void fetchReceiveState() {
        api.fetch(new UserInfoApi.filterUserReceiveMomentRequest(dynamicId, busType), new APICallback<UserInfoApi.FilterUserReceiveResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.FilterUserReceiveResponse response) {
                DialogHelper.dismissProgressDialog();
                if (response != null && !response.isStatusError() && response.result != null) {
                    receive = response.result.receive;
                }
            }

            @Override
            public void failedResponse(int errorCode, String errorString, Header[] header) {
                DialogHelper.dismissProgressDialog();
                super.failedResponse(errorCode, errorString, header);
            }
        });
    }

    public void initShopRequestData(List<SupplyItemInSupplyListEntity> list) {
        if (shopRecycler != null) {
            shopRecycler.initRequestData(list);
        }
    }

    public ImTextParam getImTextParam() {
        return imTextParam;
    }

    /**
     * Sets INVISIBLE first, not GONE, so the view is laid out and measured before the posted
     * animateTipIn reads its width. The tracking event fires even when the view is null.
     */
    public void showPopupTip(String tip) {
        if (popupTipText != null) {
            popupTipText.setText(tip);
            popupTipText.setVisibility(View.INVISIBLE);
            popupTipText.post(() -> animateTipIn());
        }
        StatServiceUtil.trackEvent("老板直采", "function", tip + "展现");
    }

    public int getPageOffset() {
        return pageOffset;
    }

    @Nullable
    public String getRemindKey() {
        return remindKey;
    }

    /**
     * Slides the description panel out over 200 ms; FolderTextView also calls this through its
     * click listener.
     */
    @Override
    public void clickOpen() {
        GroundPlayerUtils.slideLayout(false, 200, bottomPanel);
        StatServiceUtil.trackEventWithParams("ground_video",
                "function", "点击关闭",
                "source", source == null ? "" : source);
    }

    @Nullable
    public String getRemindText() {
        return remindText;
    }

    /**
     * For commission_agent on the first page with at most one entity, the event also goes to
     * onTouchEvent before normal dispatch, so the swipe-up check there sees the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        if (currentIndex2 == 0 && source.equals("commission_agent")) {
            if (entities != null && entities.size() <= 1) {
                onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getShowCallGif() {
        return showCallGif;
    }

    /**
     * usercard_farme sets the inherited finish_anim to 2 before finishing; every other source
     * keeps its current value.
     */
    @Override
    public void finish() {
        if (source != null) {
            if (source.equals("usercard_farme")) {
                finish_anim = 2;
            }
        }
        super.finish();
    }

    public boolean isAllowImText() {
        return allowImText;
    }

    /**
     * Looks up an R.dimen field by name through reflection, so "px_200" resolves R.dimen.px_200. A
     * missing field returns 0, which applyAdvert treats as no size. For a static field the
     * argument passed to getInt is ignored.
     */
    public int getResource(String name) {
        try {
            return R.dimen.class.getField(name).getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity");
            return 0;
        }
    }

    public int getShowTipDown2() {
        return showTipDown2;
    }

    public int getTipDownNumber() {
        return tipDownNumber;
    }

    /**
     * Requests the page that starts at pageOffset, appended rather than refreshed.
     */
    public void loadMore() {
        if (hasRedPack2 == 1) {
            fetchReceiveState();
        }
        loadNextPage(pageOffset);
    }

    public void loadNextPage(int index) {
        fetchFeeds(index, false);
    }

    /**
     * Links pager movement to playback, preloading, paging, hints and the end-of-list behavior; it
     * reads and writes the activity's shared index fields.
     */
    private class VideoPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrollStateChanged(int state) {
            isScrollingIdle = state == ViewPager2.SCROLL_STATE_DRAGGING;
        }

        /**
         * Handles a drag that the pager cannot follow: only at the last page, or when at most one
         * entity is loaded, while dragging with zero pixel offset. commission_agent with other
         * than one entity opens the user card. Then, once per appended page, usercard_farme closes
         * and the other sources show the end toast when isNext is 1; short_videos_mine and
         * single_boss_purchase take no end action.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 只在最后一页（或仅有一条视频）时处理继续拖动
            if (!atLastPage
                    && (entities == null || entities.size() > 1)) {
                return;
            }

            if (isScrollingIdle && positionOffsetPixels == 0) {
                if ("commission_agent".equals(source)) {
                    if (entities != null && entities.size() != 1) {
                        GroundPlayerUtils.openUserCard(currentEntity, source, getActivity());
                    }
                }
                if (canShowEndToast) {
                    if (source != null) {
                        if (!source.equals("short_videos_mine")
                                && !source.equals("single_boss_purchase")) {
                            canShowEndToast = false;
                            if (source.equals("usercard_farme")) {
                                GroundPlayerActivity.this.finish();
                            } else {
                                if (isNext == 1) {
                                    ToastUtil.showInCenter(toastTip);
                                }

                            }

                        }
                    }

                }
            }
        }

        /**
         * Runs on each selection, including the one that setCurrentItem causes in appendEntities.
         * The order matters: the old page's progress is reported and its player stopped before
         * currentIndex2 moves, and everything after that works with the new index.
         */
        @Override
        public void onPageSelected(int position) {
            // Marks the new fragment as reached by scrolling.
            if (fragments != null && fragments.size() > 0 && fragments.get(position) != null) {
                ((GroundVideoFragment) fragments.get(position)).setIsScroll(fragments.get(position) instanceof GroundVideoFragment);
            }
            // A lower position than the old index is tracked as "silde_down" and a higher one as
            // "silde_up"; reselecting the same position reports nothing.
            if (currentIndex2 > position) {
                reportPlayProgress();
                StatServiceUtil.trackEventWithParams("ground_video",
                        "function", "silde_down", "source", source != null ? source : "");
            } else if (currentIndex2 < position) {
                reportPlayProgress();
                StatServiceUtil.trackEventWithParams("ground_video",
                        "function", "silde_up", "source", source != null ? source : "");
            }
            // 暂停之前的播放器
            if (currentPlayer != null) {
                // Rewinds and pauses the previous player, so returning to that page plays from the
                // start; updatePlayerOnScroll later picks up the new page's player.
                currentPlayer.seek(0);
                currentPlayer.pause();
            }

            currentIndex2 = position;

            Log.e("lh", "videos-start-");
            // 预加载下一条视频
            if (entities != null && currentIndex2 + 1 < entities.size()) {
                // Preloads only the first video of the next item, through the preload manager with
                // the arguments shown; its results are only logged.
                List<ImageUrlEntity> video = entities.get(currentIndex2 + 1).video;
                if(video != null && !video.isEmpty()) {
                    ImageUrlEntity videoUrl = video.get(0);
                    Log.e("lh", "videos--" + videoUrl.v_url);
                    TXVodPreloadManager.getInstance(BaseYMTApp.getAppContext()).startPreload(videoUrl.v_url, 10.0F, 0L, new ITXVodPreloadListener() {
                        @Override
                        public void onComplete(int taskID, String url) {
                            Log.e("lh", "onComplete--" + taskID + "---" + url);
                        }

                        @Override
                        public void onError(int taskID, String url, int code, String msg) {
                            Log.e("lh", "onError--" + taskID + "---" + url + "---" + code + "---" + msg);
                        }
                    });
                }
            }

            // Updates currentEntity and shows the loading spinner only when both lists hold a
            // video fragment at the new index; onPlayEvent hides the spinner on the first frame or
            // at playback start.
            if (entities != null
                    && currentIndex2 < entities.size()
                    && (entities.get(currentIndex2) != null)
                    && fragments != null
                    && fragments.size() > 0
                    && (currentIndex2 < fragments.size())
                    && fragments.get(currentIndex2) != null
                    && (fragments.get(currentIndex2) instanceof GroundVideoFragment)) {
                setCurrentEntity(entities.get(currentIndex2));
                gifView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.GONE);
            }
            if (adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            // Requests more once the selection is within the last two items. For example, with 20
            // items, selecting position 18 loads the next page; reselecting 18 does not load
            // again, and nothing loads once canLoadMore is false.
            if (position >= adapter.getItemCount() - 2
                    && canLoadMore
                    && lastPreloadIndex != position) {
                loadMore();
                lastPreloadIndex = position;
            }
            atLastPage = position == adapter.getItemCount() - 1;
            if (entities != null && !TextUtils.isEmpty(tipDownText) && entities.get(currentIndex2) != null) {
                // tipDownNumber is one-based, so a value of 3 shows the hint on the third video,
                // at position 2.
                if (position == tipDownNumber - 1) {
                    RxPrefrences.create(GroundPlayerActivity.this).getString("tip_down_version", "")
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(val -> checkTipDownVersion(val));
                }
            }
            // The popup content is requested on reaching the third video, and only when a phone
            // number is bound.
            if (PhoneNumberManager.getInstance().isPhoneNumberBound() && currentIndex2 == 2) {
                requestPopupContent();
            }
            if (searchTipLayout != null) {
                searchTipLayout.setVisibility(View.GONE);
            }
            // Each selection in the purchase sources checks the balance again and sets createState
            // to -1, which lets onResume check it too.
            if (("boss_purchase".equals(source) || "real_purchaser".equals(source) || "single_boss_purchase".equals(source))) {
                createState = -1;
                checkBossBalance();
            }
        }

        /**
         * Shows the hint once per tipDownVersion: the stored string is compared with the current
         * version, and when it is empty or different the hint shows and the new version is saved.
         * For example, a stored "2" against version 3 shows the hint and saves "3".
         */
        private void checkTipDownVersion(String val) {
            if (entities != null
                    && entities.get(currentIndex2) != null
                    && (TextUtils.isEmpty(val) || !val.equals("" + tipDownVersion))) {
                showTipDown();
                RxPrefrences.create(GroundPlayerActivity.this).put("tip_down_version", "" + tipDownVersion);
            } else {
                tipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the request by a fixed order of checks: a non-empty actName wins over any source, then
     * each named source, then the quotes feed as the fallback. With no network it only shows a
     * toast. The progress dialog appears only while there are no fragments, and every callback
     * dismisses it.
     */
    public void fetchFeeds(int index, boolean isRefresh) {
        if (NetUtil.getNetType(getActivity()) == 0) {
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (fragments == null || fragments.size() == 0) {
            DialogHelper.showProgressDialogV2(getActivity());
        }

        if (actName != null && !TextUtils.isEmpty(actName)) {
            api.fetch(new UserInfoApi.CrmFeedsRequest(index, pageSize, actName, categoryId, locationId, source, type, dynamicId, tag), new APICallback<UserInfoApi.QuotesFeedsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.QuotesFeedsResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        applyFeedsMeta(response);
                        appendEntities(response.result, isRefresh);
                        if (response.result != null && !ListUtil.isEmpty(response.result)) {
                            // Moves the cursor to the last item of the page just appended.
                            dynamicId = response.result.get(response.result.size() - 1).id;
                        }
                        if (response.ad_code != null && !TextUtils.isEmpty(response.ad_code) && adImage != null) {
                            adImage.setVisibility(View.VISIBLE);
                            loadAdvertByCode(response.ad_code);
                        } else {
                            adImage.setVisibility(View.GONE);
                        }
                        // Set after appendEntities has run, so a page with next == 0 is still
                        // appended. For example, page 1 with next = 1 is appended and the flag
                        // stays true; page 2 with next = 0 is appended and clears it; any later
                        // page is dropped.
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && source.equals("short_videos_mine")) {
            // Single-item detail source: the one result becomes the whole list and paging stops.
            api.fetch(new UserInfoApi.QuotesDetailRequest(dynamicId, source, selected, isNext), new APICallback<UserInfoApi.QuotesDetailResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.QuotesDetailResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError() && response.result != null) {
                        List<SupplyItemInSupplyListEntity> result = new ArrayList<>();
                        result.add(response.result);
                        appendEntities(result, isRefresh);
                        hasNextPage = false;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if ("usercard_farme".equals(source)) {
            api.fetch(new UserInfoApi.MomentDetailRequest(dynamicId, source, selected, isNext), new APICallback<UserInfoApi.MomentDetailResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.MomentDetailResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError() && response.result != null) {
                        List<SupplyItemInSupplyListEntity> result = new ArrayList<>();
                        result.add(response.result);
                        appendEntities(result, isRefresh);
                        hasNextPage = false;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if ((source != null && source.equals("usercard_list")) || source.equals("supply_polymerize")) {
            // index 为 0 时是首次获取视频列表，需要更新 meta 信息；否则只获取下一页视频
            if (index == 0) {
                // The first call reads the metadata, the offset and every cached video from the
                // cache helper, keyed by customerId, or by the fixed key -2000 for
                // supply_polymerize; hasNextPage is set first so appendEntities accepts the cached
                // items.
                applyFeedsMeta(source.equals("supply_polymerize") ? UserCardVideoUtil.getInstance().getBasePageInfo(-2000L) : UserCardVideoUtil.getInstance().getBasePageInfo(customerId));
                pageOffset = source.equals("supply_polymerize") ? UserCardVideoUtil.getInstance().getCurrentIndex(-2000L) : UserCardVideoUtil.getInstance().getCurrentIndex(customerId);
                hasNextPage = true;
                appendEntities(source.equals("supply_polymerize") ? UserCardVideoUtil.getInstance().getAllVideos(-2000L) : UserCardVideoUtil.getInstance().getAllVideos(customerId), isRefresh);
                // If the starting index is on the last cached video or beyond it, the next page is
                // fetched at once. An offset of 0 would call back into this index-0 branch and
                // repeat the same steps without end, so the code logs a trace and stops.
                if (entities != null && currentIndex2 > entities.size() - 2) {
                    if (pageOffset == 0) {
                        Trace.errorTrace("缓存业务逻辑产生死循环", "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity");
                        return;
                    }
                    loadNextPage(pageOffset);
                }
            } else {
                if (source.equals("supply_polymerize")) {
                    // Later pages come through the cache helper. pageOffset is read back from the
                    // helper rather than advanced here, and requestFailed does nothing, so a
                    // failed page leaves the state as it was.
                    UserCardVideoUtil.getInstance().post(index, productId, customerId, new UserCardVideoUtil.CallBack() {
                        @Override
                        public void requestFailed() {
                        }

                        @Override
                        public void requestResponse(UserInfoApi.UserCardVideoResponse response) {
                            if (response != null && !response.isStatusError()) {
                                applyFeedsMeta(response.result);
                                appendEntities(response.result.momentList, isRefresh);
                                hasNextPage = (response.result.next == 1);
                                pageOffset = UserCardVideoUtil.getInstance().getCurrentIndex(-2000L);
                            }
                        }
                    });
                } else {
                    UserCardVideoUtil.getInstance().post(index, customerId, entities, new UserCardVideoUtil.CallBack() {
                        @Override
                        public void requestFailed() {
                        }

                        @Override
                        public void requestResponse(UserInfoApi.UserCardVideoResponse response) {
                            if (response != null && !response.isStatusError()) {
                                applyFeedsMeta(response.result);
                                appendEntities(response.result.momentList, isRefresh);
                                hasNextPage = (response.result.next == 1);
                                pageOffset = UserCardVideoUtil.getInstance().getCurrentIndex(customerId);
                            }
                        }
                    });
                }
            }
        } else if (source != null && (source.equals("real_purchaser") || source.equals("boss_purchase") || source.equals("single_boss_purchase"))) {
            // Makes sure the purchase request always receives a list, even before any filter has
            // been chosen.
            if (filterIds == null) {
                filterIds = new ArrayList<>();
            }
            api.fetch(new UserInfoApi.PurchaseVideoRequest(source, index, pageSize, isNext, dynamicId, filterIds, categoryIdFilter2, categoryLevel2), new APICallback<UserInfoApi.PurchaseVideoResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.PurchaseVideoResponse response) {
                    DialogHelper.dismissProgressDialog();
                    // This branch needs a non-empty result before it calls appendEntities, so an
                    // empty page leaves canLoadMore as it was. Only successful pages trigger the
                    // share guide request and the filter-label update.
                    if (response != null && !response.isStatusError() && response.result != null && response.result.size() > 0) {
                        applyPurchaseVideoMeta(response);
                        appendEntities(response.result, isRefresh);
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                        requestShareGuide();
                        updateFilterText();
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && source.equals("tasting_officer")) {
            api.fetch(new UserInfoApi.TastingOfficerVideoRequest(source, index, pageSize), new APICallback<UserInfoApi.PurchaseVideoResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.PurchaseVideoResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        applyPurchaseVideoMeta(response);
                        appendEntities(response.result, isRefresh);
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && source.equals("mainrec")) {
            api.fetch(new UserInfoApi.MainFeedsRequest(index, pageSize, source, dynamicId, type, tag, selected, isNext), new APICallback<UserInfoApi.MainFeedsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.MainFeedsResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        applyFeedsMeta(response);
                        appendEntities(response.result, isRefresh);
                        checkImText(response.result);
                        if (response.ad_code != null && !TextUtils.isEmpty(response.ad_code) && adImage != null) {
                            adImage.setVisibility(View.VISIBLE);
                            loadAdvertByCode(response.ad_code);
                        }
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if ("harvest_festival".equals(source)) {
            api.fetch(new UserInfoApi.HarvestFestivalRequest(generalScene,dynamicId, productId, index, pageSize, isNext, withPrice, timeRange), new APICallback<UserInfoApi.MainFeedsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.MainFeedsResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        applyFeedsMeta(response);
                        appendEntities(response.result, isRefresh);
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && source.equals("purchase_list") || (source != null && source.equals("purchase_detail"))) {
            api.fetch(new UserInfoApi.NearlyFeedRequest(index, pageSize, categoryId, locationId, source, dynamicId, selected, isNext), new APICallback<UserInfoApi.MainFeedsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.MainFeedsResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        applyFeedsMeta(response);
                        appendEntities(response.result, isRefresh);
                        if (response.result != null && !ListUtil.isEmpty(response.result)) {
                            dynamicId = response.result.get(response.result.size() - 1).id;
                        }
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && source.equals("commission_agent")) {
            api.fetch(new UserInfoApi.CommissionAgentVideoRequest(index, pageSize, currentIndex2, dynamicId, customerId, locationId, source, selected, isNext), new APICallback<UserInfoApi.MainFeedsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.MainFeedsResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        applyFeedsMeta(response);
                        appendEntities(response.result, isRefresh);
                        if (response.result != null && !ListUtil.isEmpty(response.result)) {
                            dynamicId = response.result.get(response.result.size() - 1).id;
                        }
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && (source.equals("brand_supplier") || source.equals("attract_investment"))) {
            api.fetch(new UserInfoApi.CrmVideoRequest(index, pageSize, source, isNext), new APICallback<UserInfoApi.MainFeedsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.MainFeedsResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        appendEntities(response.result, isRefresh);
                        if (response.result != null && !ListUtil.isEmpty(response.result)) {
                            dynamicId = response.result.get(response.result.size() - 1).id;
                        }
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && "market_hangqing_video".equals(source)) {
            // This source pages by 5: the request and the offset advance both use the forced
            // value, and it also stays 5 for every later request.
            pageSize = 5;
            api.fetch(new UserInfoApi.ShangJiFeedRequest(dynamicId, index, pageSize), new APICallback<UserInfoApi.ShangJiFeedResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.ShangJiFeedResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError() && response.data != null) {
                        appendEntities(response.data.result, isRefresh);
                        if (response.data.result != null && !ListUtil.isEmpty(response.data.result)) {
                            dynamicId = response.data.result.get(response.data.result.size() - 1).id;
                        }
                        hasNextPage = (response.data.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else if (source != null && ("find_stall_dn".equals(source) || "find_stall_ymt".equals(source))) {
            // Single-item detail source, handled like short_videos_mine: one entity, then paging
            // stops.
            api.fetch(new UserInfoApi.DouniuFeedDetailRequest(dynamicId, source, targetCustomerId), new APICallback<UserInfoApi.DouniuFeedDetailResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.DouniuFeedDetailResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError() && response.data != null) {
                        List<SupplyItemInSupplyListEntity> result = new ArrayList<>();
                        result.add(response.data);
                        appendEntities(result, isRefresh);
                        hasNextPage = false;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });
        } else {
            api.fetch(new UserInfoApi.QuotesFeedsRequest(index, pageSize, keyWord, categoryId, locationId, source, dynamicId, selected, isNext), new APICallback<UserInfoApi.QuotesFeedsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.QuotesFeedsResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        applyFeedsMeta(response);
                        appendEntities(response.result, isRefresh);
                        if (response.result != null && !ListUtil.isEmpty(response.result)) {
                            dynamicId = response.result.get(response.result.size() - 1).id;
                        }
                        hasNextPage = (response.next == 1);
                        pageOffset += pageSize;
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorString, Header[] header) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(errorCode, errorString, header);
                }
            });


        }
    }

    /**
     * Builds one GroundVideoFragment for each item whose first video has a non-empty URL; skipped
     * items are left out of both lists so they stay aligned. On refresh both lists and the adapter
     * are replaced; otherwise the items are added and the adapter is notified. The pager is then
     * set to currentIndex2, and the current entity, follow flag and search entry are updated.
     */
    public void appendEntities(List<SupplyItemInSupplyListEntity> result, boolean isRefresh) {
        // An empty page, or any page that arrives after hasNextPage has gone false, stops paging
        // for good.
        if (result == null || result.size() == 0 || !hasNextPage) {
            canLoadMore = false;
            DialogHelper.dismissProgressDialog();
            return;
        }
        List<Fragment> fragmentList = new ArrayList<>();
        List<SupplyItemInSupplyListEntity> keptItems = new ArrayList<>();
        // New items arrived, so the end-of-list action may fire once more.
        canShowEndToast = true;
        for (int i = 0; i < result.size(); i++) {
            SupplyItemInSupplyListEntity item = result.get(i);
            if (item == null || item.video == null || ListUtil.isEmpty(item.video)) continue;
            ImageUrlEntity videoItem = item.video.get(0);
            if (videoItem == null) continue;
            String videoUrl = videoItem.v_url;
            // A missing preview falls back to the fixed placeholder image, so only a missing video
            // URL can skip an item here.
            String previewUrl = TextUtils.isEmpty(videoItem.pre_url) ?
                    "http://img.example/misc/5b59844a6ef1433be5097b821f4b2aff.png" :
                    videoItem.pre_url;

            if (previewUrl == null || videoUrl==null || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(previewUrl))
                continue;

            Fragment fragment = new GroundVideoFragment();

            Bundle args = new Bundle();
            args.putString("v_url", videoUrl);
            args.putString("p_url", previewUrl);
            args.putString("source", source);
            args.putString("from", from);
            args.putLong("dynamic_id", dynamicId);
            args.putInt("hasRedPack", hasRedPack2);
            args.putString("bus_type", busType);
            args.putBoolean("receive", receive);
            if (actName != null && !TextUtils.isEmpty(actName)) {
                args.putString("actName", actName);
            }
            args.putInt("home_click", homeClick);
            args.putSerializable("detail", item);
            // This index is the item's place within this page, not in the whole list. On a second
            // page of 20 items, the first item gets 0 although it sits at position 20.
            args.putSerializable("index", i);
            fragment.setArguments(args);
            keptItems.add(item);
            // When fragments is null, after releaseFragments, no fragment is kept; the entity is
            // still added to keptItems.
            if (fragments != null && isRefresh) {
                fragmentList.add(fragment);
            } else if (fragments != null) {
                fragments.add(fragment);
            }

        }

        if (isRefresh) {
            fragments = fragmentList;
        }

        if (isRefresh) {
            entities = keptItems;
        } else {
            if (entities != null) {
                entities.addAll(keptItems);
            }
        }

        // A new adapter is needed on the first page and on refresh. The callback is unregistered
        // before it is registered again so it never fires twice, and the page transformer is what
        // updates currentPlayer.
        if (adapter != null && !isRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            if (fragments != null && getActivity()!= null && getSupportFragmentManager()!= null) {
                adapter = new GroundPlayerFragmentAdapter(this, fragments);
                viewPager.setAdapter(adapter);
                viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
                viewPager.registerOnPageChangeCallback(pageChangeCallback);
                viewPager.setPageTransformer((page, position) -> updatePlayerOnScroll(page, position));
            }
        }

        if (entities != null && currentIndex2 < entities.size() && entities.get(currentIndex2) != null) {
            setCurrentEntity(entities.get(currentIndex2));
        }
        // Runs on every append. Because currentIndex2 follows the selected page, appends leave the
        // user where they are, while the first page jumps to the index extra without animation.
        viewPager.setCurrentItem(currentIndex2, false);
        if (fragments != null && currentIndex2 < fragments.size() && fragments.get(currentIndex2) != null) {
            ((GroundVideoFragment) fragments.get(currentIndex2)).checkFollowFlag();
            // In branches that advance pageOffset after appending, it is still 0 while the first
            // page is appended, so the loading spinner shows only for that page.
            if (pageOffset == 0) {
                gifView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.GONE);
            }
        }

        DialogHelper.dismissProgressDialog();
        if (entities != null && currentIndex2 < entities.size() && entities.get(currentIndex2) != null) {
            updateSearchEntry(entities.get(currentIndex2));
        }
    }

    /**
     * Handles the filter result only for the two purchase sources. The category id and level are
     * parsed only when non-empty, and filterIds is replaced even when empty; for example, resultId
     * "3-7-12" becomes [3, 7, 12]. If videos were already loaded, the list reloads from offset 0
     * at the first page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && (source.equals("boss_purchase") || source.equals("real_purchaser"))
                && data.getStringExtra("video_search_filter") != null) {
            searchFilterEntity filterEntity = JsonHelper.fromJson(data.getStringExtra("video_search_filter"), searchFilterEntity.class);
            String resultId = filterEntity.resultId;
            filterName = filterEntity.name;
            if (!TextUtils.isEmpty(filterEntity.category_id)) {
                categoryIdFilter2 = Long.parseLong(filterEntity.category_id);
            }
            if (!TextUtils.isEmpty(filterEntity.category_level)) {
                categoryLevel2 = Integer.parseInt(filterEntity.category_level);
            }
            categoryFilterName = filterEntity.category_name;
            filterIds = new ArrayList<>();
            if (resultId != null && !TextUtils.isEmpty(resultId) && resultId.length() > 0) {
                for (String id : resultId.split("-")) {
                    filterIds.add(Integer.parseInt(id));
                }
            }
            // 筛选条件变化后从头刷新列表
            if (fragments != null && fragments.size() > 0) {
                pageOffset = 0;
                currentIndex2 = 0;
                hasNextPage = true;
                fetchFeeds(0, true);
            }
        }
    }

    /**
     * Shows the confirmation toast only for a message with status 1 and msg_type 3.
     */
    @Receive(tag = "sendMsgOnNetBusiness", thread = 1)
    public void onBusinessMessage(MessageBusinessEntity messageBusinessEntity) {
        if (messageBusinessEntity != null
                && messageBusinessEntity.getStatus() == 1
                && messageBusinessEntity.getMsg_type() == 3) {
            ToastUtil.showInCenter("发送成功，商家稍后回复您");
        }
    }

    /**
     * The bus event carries a class simple name, and only the activity whose class matches reacts.
     * A second event within 500 ms skips the panel but is still tracked. Names longer than 6
     * characters are cut to 5 plus "...", so "ABCDEFG" shows as "ABCDE...".
     */
    @Receive(tag = "action_show_more")
    public void onShowMore(String className) {
        if (getActivity() != null && getActivity().getClass().getSimpleName().equals(className)) {

            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {

                //entity为null，不展示
                if (currentEntity != null) {

                    if (!TextUtils.isEmpty(currentEntity.avatar_url)) {
                        ImageLoadManager.loadImage(GroundPlayerActivity.this, PicUtil.PicUrlParse(currentEntity.avatar_url, 58, 58), avatarView);
                    } else if (!TextUtils.isEmpty(currentEntity.nick_name)) {
                        avatarView.setFirstName(currentEntity.nick_name);
                    }
                    avatarView.setOnClickListener(GroundPlayerActivity.this);
                    if (currentEntity != null && currentEntity.shoot_icon != null && !TextUtils.isEmpty(currentEntity.shoot_icon)) {
                        shootIconView.setVisibility(View.VISIBLE);
                        ImageLoadManager.loadImage(GroundPlayerActivity.this, currentEntity.shoot_icon, shootIconView);
                    } else {
                        shootIconView.setVisibility(View.GONE);
                    }
                    if (currentEntity.nick_name != null && !TextUtils.isEmpty(currentEntity.nick_name)) {
                        if (currentEntity.nick_name.length() > 6) {
                            nickNameText.setText(currentEntity.nick_name.substring(0, 5) + "...");
                        } else {
                            nickNameText.setText(currentEntity.nick_name);
                        }
                    }
                    long relation = currentEntity.partner_relation;
                    // Any partner_relation other than 0, 10 or 20 counts as a partner; the follow
                    // row is also hidden on the viewer's own video.
                    boolean isPartner = relation != 0
                            && relation != 10
                            && relation != 20;
                    updateFollowState(isPartner || UserInfoManager.getInstance().getCustomerId() == currentEntity.customer_id, currentEntity.customer_id);
                    if (currentEntity.content != null && !TextUtils.isEmpty(currentEntity.content)) {
                        contentText.setText(currentEntity.content);
                    }
                    GroundPlayerUtils.slideLayout(true, 400, bottomPanel);
                }
            }
            StatServiceUtil.trackEventWithParams("ground_activity",
                    "function", "内容区域",
                    "source", source == null ? "" : source);
        }
    }

    @Nullable
    public void setFollowVisibility(int visibility) {
        if (followView != null) {
            followView.setVisibility(visibility);
        }
    }

    /**
     * IM text takes priority: while it is allowed and has a first line, no search tip is shown.
     * Otherwise the tip shows only if it has not animated yet.
     */
    public void showImTextOrSearchTip() {
        if (allowImText && (imTextParam != null && !TextUtils.isEmpty(imTextParam.line1))) {
            return;
        }
        if (allowSearchTip) {
            showSearchTip();
        }
    }

    /**
     * Stores the new relation, then hides the follow row after a 200 ms alpha animation of the
     * button. updateFollowState checks the customer id again at that point, so a swipe during the
     * animation leaves the new page alone.
     */
    public void onPartnerRelationChanged(long customerId, int relation) {
        if (currentEntity != null && customerId == currentEntity.customer_id) {
            currentEntity.partner_relation = relation;
            followButton.animate().alpha(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateFollowState(true, customerId);
                }
            });
        }
    }

    public void putVideoLog(VideoLog videoLog, String videoUrl) {
        videoLogs.put(videoUrl, videoLog);
    }

    public void disableImText() {
        allowImText = false;
    }

    /**
     * Fast double taps are dropped before any handler runs. A tap on the popup tip first runs
     * showPopupDialog(false) and only then increases the saved tap count.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity");
        int id = v.getId();

        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_follow) {
            sendAddHer();
        } else if (id == R.id.fl_search) {
            StatServiceUtil.trackEvent("ground_search", "function", "视频播放右上角搜索");
            StatServiceUtil.trackEvent("ground_video_home", "function", "enter_search_supply_onclick");
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=" + "search_type_go_supply" + "&stag=" + STAG_CHANNEL_JSON);
        } else if (id == R.id.iv_head) {
            GroundPlayerUtils.openUserCard(currentEntity, source, getActivity());
        } else if (id == R.id.layout_desc) {
            clickOpen();
        } else if (id == R.id.tv_cl_title) {
            // Opens the filter page at most once per 300 ms; canClickFilter is restored by a
            // delayed runnable on the label.
            if (canClickFilter) {
                openVideoFilter();
                canClickFilter = false;
            }
            if (filterText != null) {
                filterText.postDelayed(() -> enableFilterClick(), 300);
            }
        } else if (id == R.id.layout_shop) {
            hideShopList();
        } else if (id == R.id.tv_popup) {
            showPopupDialog(false);
            recordPopupShown();
            if (popupTipText.getText() != null) {
                StatServiceUtil.trackEvent("老板直采", "function", popupTipText.getText().toString());
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    private void enableFilterClick() {
        canClickFilter = true;
    }

    /**
     * Fetches the advert for the given code, drops null or error responses, and applies the rest
     * on the main thread.
     */
    public void loadAdvertByCode(String code) {
        RxAPIFactory.getRxAPI(this).fetch(new MainPageApi.AdvertFetchByCodeRequest(code))
                .filter(advertResponse -> isAdvertResponseValid(advertResponse))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(advertResponse -> applyAdvert(advertResponse));
    }

    private static Boolean isAdvertResponseValid(MainPageApi.AdvertFetchResponse response) {
        return response != null && !response.isStatusError();
    }

    /**
     * Uses the first id in show_ad_ids as the key into ad_materials. The material width and height
     * map to dimens named "px_" plus the number, so width 200 resolves px_200. If either dimen is
     * missing, the image keeps its current layout size; the image loads only when material_rules
     * has pic data.
     */
    private void applyAdvert(MainPageApi.AdvertFetchResponse response) {
        if (response == null || response.data == null) {
            return;
        }
        final AdvertEntity advert = response.data;
        if (advert.show_ad_ids == null || advert.show_ad_ids.size() <= 0) {
            return;
        }

        String adId = advert.show_ad_ids.get(0).toString();

        if (adImage == null
                || advert.ad_materials.get(adId) == null
                || TextUtils.isEmpty(advert.ad_materials.get(adId).img_url)) {
            return;
        }
        MaterialRules materialRules = advert.material_rules;
        if (materialRules != null && materialRules.pic != null) {

            int widthId = getResource("px_" + advert.material_rules.pic.width);
            int heightId = getResource("px_" + advert.material_rules.pic.height);
            if (widthId != 0 && heightId != 0) {
                int width = getResources().getDimensionPixelSize(widthId);
                int height = getResources().getDimensionPixelSize(heightId);

                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.px_24), getResources().getDimensionPixelOffset(R.dimen.px_144), 0, 0);

                adImage.setLayoutParams(layoutParams);
            }

            ImageLoadManager.loadImage(this, advert.ad_materials.get(adId).img_url, adImage);
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode here belongs to the anonymous listener, so the advert's double-tap
                // check is kept apart from the activity's own.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity$3");
                if (!TextUtils.isEmpty(advert.ad_materials.get(adId).url)) {
                    PluginWorkHelper.jump(advert.ad_materials.get(adId).url);
                    StatServiceUtil.trackEvent("new_year_advertising", "function", "click_advertising");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The order matters: the layout must exist before initView binds views, and the extras must be
     * read before initView and the first fetch branch on them. loadMore then requests the first
     * page at offset 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ground_player);
        createState = 1;
        readIntentArgs(); // 外部入参
        initView();
        loadMore();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Stops the current player and every fragment's player before the lists are released, because
     * releaseFragments drops the only references to those fragments here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentPlayer != null) {
            currentPlayer.stopPlay(true);
        }
        if (fragments != null) {
            for (Fragment item : fragments) {
                if (item instanceof GroundVideoFragment) {
                    IPlayer player = ((GroundVideoFragment) item).getVideoPlayer();
                    if (player != null) {
                        player.stopPlay(true);
                    }
                }
            }
        }
        releaseFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetStatus(IPlayer player, Bundle status) {
        IPlayerCallback.super.onNetStatus(player, status);
    }

    /**
     * Reports playback progress first, while the visible fragment still has its current position,
     * and then pauses.
     */
    @Override
    public void onPause() {
        reportPlayProgress();
        super.onPause();
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    /**
     * Events are matched to VideoLog entries by the player's video path. Only events from
     * currentPlayer change the UI, and any negative event is logged as an error; for the current
     * player, an error also stops playback.
     */
    @Override
    public void onPlayEvent(IPlayer player, int event, Bundle param) {
        // Progress events, 2005, come often and are kept out of the debug log.
        if (event != 2005) {
            String msg = "TXVodPlayer onPlayEvent event: " + event + ", " + param.getString("EVT_MSG");
            Log.d("onPlayEvent", "player:" + player.toString() + " log: " + msg);
        }

        // Marks the log as prepared, which updatePlayerOnScroll and the 2007 handling read, and
        // resumes the player if it is the visible one.
        if (event == 2013) {
            // 点播已准备好
            String url = player.getVideoPath();
            if (!TextUtils.isEmpty(url)) {
                VideoLog videoLog = videoLogs.get(url);
                if (videoLog != null) {
                    videoLog.logIsPlayPrepared = true;
                }
            }
            if (currentPlayer == player) {
                currentPlayer.resume();
            }
        } else if (event == 2003) {
            // 首个关键帧
            String url = player.getVideoPath();
            if (!TextUtils.isEmpty(url)) {
                VideoLog videoLog = videoLogs.get(url);
                if (videoLog != null) {
                    // Measures from the start time that updatePlayerOnScroll set. For example, a
                    // start at 1000 ms and a first frame at 1350 ms report 350 ms. The fields are
                    // then reset so each start is reported once.
                    if (videoLog.logVideoPlayTime > 0) {
                        Log.d("tag", "上传日志，首帧用时记录：" + (System.currentTimeMillis() - videoLog.logVideoPlayTime));
                        if (videoLog.logIsFirstFrames) {
                            VideoLogUtil.getInstance().addFirstFrameEvent((System.currentTimeMillis() - videoLog.logVideoPlayTime), url);
                        } else {
                            VideoLogUtil.getInstance().addNextFrameEvent((System.currentTimeMillis() - videoLog.logVideoPlayTime), url);
                        }
                    }
                    videoLog.logIsFirstFrames = false;
                    videoLog.logVideoPlayTime = 0;
                }
            }
            if (currentPlayer == player) {
                hideGif();
            }
            // The cover image is hidden on any player's first frame, not only on the visible
            // player's.
            preImage.setVisibility(View.GONE);
        } else if (event == 2004) {
            // 开始播放
            String url = player.getVideoPath();
            if (!TextUtils.isEmpty(url)) {
                VideoLog videoLog = videoLogs.get(url);
                if (videoLog != null) {
                    // Playback started, so any stall that was open for this URL is dropped without
                    // being reported.
                    videoLog.logLastLatTime = 0;
                    videoLog.logIsLag = false;
                }
            }
            if (currentPlayer == player) {
                if (fragments != null && fragments.size() > 0) {
                    Fragment item = fragments.get(currentIndex2);
                    if (item instanceof GroundVideoFragment) {
                        ((GroundVideoFragment) item).setPauseIconCancel();
                    }
                }
                hideGif();
            }
        } else if (event == 2006) {
            // 播放结束
            String url = player.getVideoPath();
            if (!TextUtils.isEmpty(url)) {
                VideoLog videoLog = videoLogs.get(url);
                if (videoLog != null) {
                    // Resets the stall state and marks the next load as the first again.
                    // resumePlayer then resumes currentPlayer, whichever player ended.
                    videoLog.logIsFirstLoadingVideo = true;
                    videoLog.logIsLag = false;
                    videoLog.logLastLatTime = 0;
                }
            }
            if (currentPlayer == player) {
                finishIfUserCard();
            }
            resumePlayer();
        } else if (event == 2007) {
            // 加载中
            String url = player.getVideoPath();
            if (!TextUtils.isEmpty(url)) {
                VideoLog videoLog = videoLogs.get(url);
                if (videoLog != null) {
                    // The first loading event after prepare, while logIsFirstLoadingVideo is set,
                    // is treated as the start and not as a stall. Later ones start the stall
                    // timer, unless it is already running.
                    if (videoLog.logIsPlayPrepared && videoLog.logIsFirstLoadingVideo) {
                        videoLog.logIsFirstLoadingVideo = false;
                        return;
                    }
                    videoLog.logIsLag = true;
                    if (videoLog.logLastLatTime == 0) {
                        videoLog.logLastLatTime = System.currentTimeMillis();
                    }
                }
            }
        } else if (event == 2014) {
            // 加载结束，上报卡顿时长
            String url = player.getVideoPath();
            if (!TextUtils.isEmpty(url)) {
                VideoLog videoLog = videoLogs.get(url);
                // Reports a stall only above LOAD_THRESHOLD. A start at 5000 ms and an end at 5080
                // ms report 80 ms. A 30 ms gap is not reported and leaves the timer running, so
                // the next end event measures from 5000.
                if (videoLog != null && videoLog.logIsLag && (videoLog.logLastLatTime > 0) && (System.currentTimeMillis() - videoLog.logLastLatTime) > LOAD_THRESHOLD) {
                    Log.d("onPlayEvent", "上传卡顿时长：" + (System.currentTimeMillis() - videoLog.logLastLatTime));
                    VideoLogUtil.getInstance().addFpsDropEvent((System.currentTimeMillis() - videoLog.logLastLatTime), url);
                    videoLog.logLastLatTime = 0;
                    videoLog.logIsLag = false;
                }
            }
        } else if (event == 2005) {
            // Progress is forwarded only to the visible fragment; any exception is logged so the
            // player callback keeps running.
            int playTime = param.getInt("EVT_PLAY_PROGRESS"); // 当前播放时间

            try {
                if (currentPlayer == player) {
                    if (fragments != null) {
                        Fragment item = fragments.get(currentIndex2);
                        if (item instanceof GroundVideoFragment) {
                            ((GroundVideoFragment) item).onPlayTimeBack(playTime);
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/GroundPlayerActivity");
            }
        } else if (event == 2009 && currentPlayer == player) {
            // 分辨率变化，横屏视频自适应，竖屏视频铺满
            if (player.getWidth() > player.getHeight()) {
                // Wider-than-tall videos get render mode 1 and all others mode 0, and only for the
                // visible player.
                player.setRenderMode(1);
            } else {
                player.setRenderMode(0);
            }
        }

        if (event < 0) {
            String errorMsg = param.getString("EVT_MSG");
            com.tencent.mars.xlog.Log.e("onPlayEvent", "上传日志，错误事件记录：" + errorMsg);
            VideoLogUtil.getInstance().addVideoErrorEvent(TextUtils.isEmpty(errorMsg) ? "播放错误" : errorMsg, player.getVideoPath());
            if (player == currentPlayer) {
                player.stopPlay(false);
            }
        }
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
        super.onResume();
        // With no window there is nothing to resume, so the instrumentation hook is closed before
        // the early return.
        if (getActivity() == null || getActivity().getWindow() == null) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        hasPhone = PhoneNumberManager.getInstance().isPhoneNumberBound();

        if (firstResume && source != null && !source.equals("short_videos_mine")) {
            firstResume = false;
        }
        if (currentPlayer != null) {
            currentPlayer.resume();
        }
        // In the purchase sources the balance is checked again on resume, but only once a page
        // selection has moved createState away from 1.
        if (("boss_purchase".equals(source) || "real_purchaser".equals(source) || "single_boss_purchase".equals(source))
                && createState != 1) {
            checkBossBalance();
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

    /**
     * Detects a swipe up on the first page: for example, down at y = 800 and up at y = 700 is 100
     * px, above 50. The user card opens only when the gesture started and ended on page 0.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downPosition = currentIndex2;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            // 下向上滑动
            if ((downY - upY > 50)
                    && currentIndex2 == 0
                    && downPosition == 0) {
                GroundPlayerUtils.openUserCard(currentEntity, source, getActivity());
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only on TRIM_MEMORY_RUNNING_LOW, and only for the visible fragment, the danmaku data is
        // cleared.
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            if (fragments != null && !fragments.isEmpty()) {
                if (currentIndex2 < fragments.size()) {
                    Fragment fragment = fragments.get(currentIndex2);
                    if (fragment != null) {
                        if (fragment instanceof GroundVideoFragment) {
                            ((GroundVideoFragment) fragment).clearDanmakuData();
                        }
                    }
                }
            }
        }
    }

    public void onRecycle() {
    }

}
