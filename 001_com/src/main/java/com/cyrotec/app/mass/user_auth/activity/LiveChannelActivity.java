/*
 * Shows live-stream channels as a row of equal-width tabs above a container that holds one
 * fragment per channel, along with a publish button, a login hint and a new-message banner.
 * onCreate reads the requested channel from the intent, fills in three built-in channels when none
 * exist and binds the views. Each onResume then rebuilds every tab and fragment in
 * refreshChannelTabs, after which refreshLoginState selects the current channel again.
 * channelItems, channelTabViews and channelFragments are kept aligned by index, and selectedIndex
 * points into all three. Tab clicks, bus events, broadcasts and activity results all lead to
 * jumpToChannel, which updates selectedIndex and has selectChannel show that fragment and hide the
 * rest.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.fragment.LiveChannelFragment;
import com.cyrotec.app.mass.user_auth.view.BusinessShareDialog;
import com.cyrotec.app.mass.user_auth.view.LiveTadView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.DynamicSuperFragmentV2;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AutofitTextView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@Router(path = "live_channel")
@PageInfo(owner = "zhangsan", business = "jishi", pageName = "内容-直播频道")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@NBSInstrumented
public class LiveChannelActivity extends UserAuthActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Request code for the publish and authentication pages. A non-cancelled result carrying it
     * makes onActivityResult switch to the myCircleKey channel and reload it.
     */
    public static int REQUEST_CODE_PUBLISH = 0x000b;
    /**
     * Values held in newMessageState: the floating banner is up, or the header view has been added
     * to the channel lists. 0 means neither form is showing.
     */
    private static final int STATE_FLOATING_MESSAGE_SHOWN = 0x0001;
    private static final int STATE_HEADER_MESSAGE_SHOWN = 0x0002;
    public static final String ACTION_REFRESH_CHANNEL_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";
    /**
     * Used as the event-bus tag on clearChannelRedDot, so posting a channel's source_name under it
     * clears that tab's red dot.
     */
    public static final String ACTION_CANCEL_RED = "com.cyrotec.app.mass.ymt_main_CANCEL_RED";

    /**
     * Broadcast actions handled by LogoutReceiver, which initView registers together with the
     * plain login and logout actions.
     */
    public static final String ACTION_PUBLISH_SUCCESS = "com.cyrotec.app.mass.ymt_main_PUBLISH_SUCCESS";
    public static final String ACTION_GET_DYNAMIC_CHANNEL = "com.cyrotec.app.mass.ymt_main_GET_DYNAMIC_CHANNEL";
    public static final String ACTION_PUBLISH_TOP_LINE_SUCCESS = "publish_top_line_success";

    /**
     * Index of the selected channel, used at the same time in channelItems, channelTabViews and
     * channelFragments. It is only valid while those lists keep the same length.
     */
    private int selectedIndex = 0;
    private boolean pendingPublish = false;  // 避免在未登录的情况下，选中动态频道再跳转到发动态会出现两次登陆流程的问题
    private int screenHeight = 0;
    /**
     * Set in initView to a third of the screen height. onLayoutChange only reacts when the channel
     * bar's bottom edge moves by more than this.
     */
    private int layoutChangeThreshold = 0;
    private int lastChannelIndex;
    private boolean refreshing = false;

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // With no channels there is nothing to select, and every later step indexes channelItems
        // by selectedIndex.
        if (channelItems == null || channelItems.size() == 0) {
            return;
        }

        if (!refreshing) {
            refreshing = true;
        }

        // onResume calls this right after refreshChannelTabs, which adds every fragment hidden, so
        // this is the step that shows the selected one again.
        selectChannel(selectedIndex);

        // Logged in here means a phone number is bound.
        loggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!loggedIn) {
            // The login hint appears only for a logged-out user whose selected channel is the
            // myCircleKey channel. The avatar falls back to the generic user icon whenever the
            // user is logged out.
            if (UserAuthActivity.myCircleKey.equals(channelItems.get(selectedIndex).source_name)) {//未登录状态，且选择动态频道，显示登录声明
                loginHintLayout.setVisibility(View.VISIBLE);
                avatarView.setImageResource(R.drawable.icon_user_vector);
            }
        }
        if (loggedIn) {
            loginHintLayout.setVisibility(View.GONE);
            onLoggedIn();
        } else {
            avatarView.setImageResource(R.drawable.icon_user_vector);
        }
        // Hooks onLayoutChange to the channel bar so large size changes can hide or show the
        // publish button.
        channelBarLayout.addOnLayoutChangeListener(this);

        UserAuthPrefrences.getInstance().getDynamicMoreChannel();

        refreshing = false;
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    /**
     * Formatted once, when the activity object is built, as two-digit year, month and day. It does
     * not change while the instance lives.
     */
    private String dateStamp = dateFormat.format(System.currentTimeMillis());

    public static Intent getLaunchIntent() {
        // The intent carries no default_channel extra, so the first tab build selects the item
        // marked is_default.
        return YmtPluginActivity.newIntent(LiveChannelActivity.class);
    }

    /**
     * 去掉（？）之前的字段（含问号），如果没有问号，返回null
     */
    @Nullable
    String getUrlQuery(@Nullable String original) {
        if (original == null) {
            return "";
        }
        // Splitting on '?' turns "a/b.json?x=1" into "x=1". With no '?', or only a trailing one as
        // in "a/b.json?", split drops trailing empty strings, so the array has one element and
        // null is returned. With several, only the text between the first and second '?' comes
        // back: "a?b?c" gives "b". A null input gives an empty string.
        String[] list = original.split("\\?");
        if (list.length == 1) {
            return null;
        }

        return list[1];
    }

    /**
     * 去掉（？）之后的字段（不含问号）
     */
    private String stripUrlQuery(@Nullable String original) {
        if (original == null) {
            return "";
        }
        // Keeps what comes before the first '?'. "a/b.json?x=1" gives "a/b.json", a string without
        // '?' comes back whole, and "?x=1" gives an empty string.
        String[] list = original.split("\\?");
        return list[0];
    }

    private void initView() {
        channelBarLayout = (RelativeLayout) findViewById(R.id.channel_tab_layout);

        channelTabContainer = (LinearLayout) findViewById(R.id.channel_tabs_container);
        loginHintText = (TextView) findViewById(R.id.tv_login_hint_text);
        // Html.fromHtml turns the <br> tag into a line break, so the hint shows on two lines.
        loginHintText.setText(Html.fromHtml("您还没有登录，下方展示的是热门动态<br>登录后，就可以看到朋友的生意动态了"));
        loginButton = (TextView) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        publishButton = (ImageView) findViewById(R.id.publish_button);
        publishButton.setOnClickListener(this);

        // The publish button starts hidden. jumpToChannel, onLayoutChange, showPublishButton and
        // setPublishAction can show it later.
        publishButton.setVisibility(View.GONE);

        loginHintLayout = (RelativeLayout) findViewById(R.id.login_hint_view_layout);

        // Pixel height of the default display. For a 1920-pixel screen the threshold below becomes
        // 640.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        layoutChangeThreshold = screenHeight / 3;

        // Must be set here in onCreate, before onResume runs refreshChannelTabs, which uses it for
        // every fragment transaction.
        fragmentManager = getSupportFragmentManager();

        channelTabScroll = (HorizontalScrollView) findViewById(R.id.channel_tab_scroll);

        avatarView = (FirstNameImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_left_btn);
        backButton.setOnClickListener(this);
        // One receiver handles login, logout, publish success and top-line purchase broadcasts. It
        // is registered with LocalBroadcastManager, so only in-process broadcasts reach it, and
        // onDestroy unregisters it.
        logoutReceiver = new LogoutReceiver();
        IntentFilter gsFilter = new IntentFilter();
        gsFilter.addAction("logout");
        gsFilter.addAction("login");
        gsFilter.addAction(ACTION_PUBLISH_SUCCESS);
        gsFilter.addAction(ACTION_PUBLISH_TOP_LINE_SUCCESS);
        LocalBroadcastManager.getInstance(LiveChannelActivity.this)
                .registerReceiver(logoutReceiver, gsFilter);

    }

    private void onLoggedIn() {
    }

    /**
     * 刷新直播顶上频道列表
     */
    private void refreshChannelTabs() {

        // The whole rebuild runs inside one try block. An exception stops it where it is and is
        // only logged, so the tab row and fragment list may end up with fewer entries than
        // channelItems.
        try {
            // Old tabs, tab views and fragments are cleared first. Each removal uses commitNow, so
            // it has finished before new fragments are added under the same source_name tags.
            channelTabContainer.removeAllViews();
            channelTabViews.clear();
            for (DynamicSuperFragmentV2 oldFragment : channelFragments) {
                fragmentManager.beginTransaction().remove(oldFragment).commitNowAllowingStateLoss();
            }
            channelFragments.clear();

            /*加载多个channelTab fragment*/
            for (int i = 0; i < channelItems.size(); i++) {
                // Each pass appends one fragment and one tab view, so index i of channelFragments
                // and channelTabViews matches index i of channelItems.
                final ChannelTadItem channelItem = channelItems.get(i);

                LiveChannelFragment channelFragment = new LiveChannelFragment();

                // Tag and arguments are set only when both source_name and url exist. Otherwise
                // the fragment is added without arguments.
                if (channelItem.source_name != null && channelItem.url != null) {
                    channelFragment.setTag(channelItem.source_name);
                    channelFragment.setArguments(DynamicSuperFragmentV2.getBundle(channelItem.source_name, channelItem.url));
                }

                // Every fragment is added hidden and marked not visible to the user. selectChannel
                // later shows exactly one.
                channelFragment.setUserVisibleHint(false);
                fragmentManager.beginTransaction()
                        .add(R.id.channel_container,
                                channelFragment, channelItem.source_name)
                        .hide(channelFragment)
                        .commitNowAllowingStateLoss();
                channelFragments.add(channelFragment);


                /*直播频道tab添加*/
                final LiveTadView channelTabView = new LiveTadView(LiveChannelActivity.this);
                // Tabs share the screen width equally: three channels on a 1080-pixel screen give
                // 360 pixels each. The loop body only runs with a non-empty list, so the divisor
                // is never zero.
                LinearLayout.LayoutParams channelTabViewLp = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth() / channelItems.size(),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                channelTabView.setLayoutParams(channelTabViewLp);
                if (channelItem.name != null) {
                    channelTabView.setChannelTitle(channelItem.name);
                }
                if (channelItem.source_name != null) {
                    channelTabView.setTag(channelItem.source_name);
                }

                // The red dot follows the item's has_new count. selectChannel clears it the first
                // time a tab index is selected.
                channelTabView.isShowUnreadRed(channelItem.has_new > 0);
                // On the first build, with no channel passed in the intent, the item with is_default == 1 is selected.
                // Otherwise the item whose source_name equals the requested one is selected. If
                // several items match, the last one wins. If none match, selectedIndex keeps its
                // previous value. Later builds keep selectedIndex.
                if (!firstLoad) {
                    channelTabView.isSelect(i == selectedIndex);
                } else if (TextUtils.isEmpty(initialSourceName)) {
                    if (channelItem.is_default == 1) {//找到默认选择索引
                        selectedIndex = i;
                        channelTabView.isSelect(true);
                    } else {
                        channelTabView.isSelect(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(channelItem.source_name) && channelItem.source_name.equals(initialSourceName)) {//找到指定打开索引
                        selectedIndex = i;
                        channelTabView.isSelect(true);
                    } else {
                        channelTabView.isSelect(false);
                    }
                }

                // The loop index is copied into a final local so the click listener can read the
                // channel at this position later.
                final int position = i;
                channelTabView.setOnClickListener(new View.OnClickListener() {
                    @EventInfo("{'eventID':'click_live_channel','eventName':'直播频道tab点击','function':'频道标题','position':'','source':'','relatedID':'','selectType':'','page':'直播频道页','owner':'zhangsan'}")
                    @Override
                    public void onClick(final View v) {
                        // Taps that XClickUtil reports as a fast double click are ignored before
                        // any tracking happens.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$5");

                        // The statistics title is read from the list at click time, while the jump
                        // below uses the item captured when this tab was built.
                        String title = "";
                        if (channelItems != null && channelItems.get(position) != null) {
                            title = channelItems.get(position).source_name;
                        }

                        if (!TextUtils.isEmpty(title)) {
                            StatServiceUtil.trackEvent("click_live_channel", "function", title);
                        }
                        if (channelItem != null && channelItem.source_name != null) {
                            jumpToChannel(channelItem.source_name);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                channelTabContainer.addView(channelTabView);
                channelTabViews.add(channelTabView);
            }
            // From here on, rebuilds keep selectedIndex instead of searching for the default or
            // requested channel.
            firstLoad = false;

            // scroll to user chosen channel.
            if (channelTabScroll != null && channelTabViews != null && channelTabViews.get(selectedIndex) != null) {
                // wait for layout.postDelayed
                channelTabScroll.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Centres the selected tab. A tab at left 720 with width 360 on a
                        // 1080-pixel screen gives 720 - 540 + 180 = 360. HorizontalScrollView
                        // clamps the value, so a negative result for the first tabs scrolls to 0.
                        // The 500 ms delay gives the new tabs time to be laid out, since getLeft
                        // and getWidth return 0 before that.
                        channelTabScroll.scrollTo(channelTabViews.get(selectedIndex).getLeft() - DisplayUtil.getScreenWidth() / 2 + channelTabViews.get(selectedIndex).getWidth() / 2, 0);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity");
        }

    }

    /**
     * 点击更多频道弹出菜单
     */
    private void showMoreChannelsPopup() {
        // Builds a popup that lists only the folded channels. It needs channelItems to exist, but
        // builds an empty grid if no channel is folded.
        if (channelItems == null) {
            return;
        }

        moreChannelsView = getLayoutInflater().inflate(R.layout.ymt_plugin_common_live_channel_more, null, false);
        if (moreChannelsView != null) {

            FlowLayout tagFlowLayout = (FlowLayout) moreChannelsView.findViewById(R.id.id_flowlayout);

            int sidePadding = getResources().getDimensionPixelSize(R.dimen.px_23);
            int horSpan = getResources().getDimensionPixelSize(R.dimen.px_16);
            // Fits five items per row: the screen width minus both side paddings and four gaps,
            // divided by five. With 1080 pixels, 23-pixel padding and 16-pixel gaps, (1080 - 46 -
            // 64) / 5 = 194 pixels.
            int itemWidth = (DisplayUtil.getScreenWidth() - sidePadding * 2 - horSpan * 4) / 5;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.px_68);
            tagFlowLayout.setHorizontalSpacing(horSpan);

            for (int i = 0; i < channelItems.size(); i++) {

                final ChannelTadItem channelItem = channelItems.get(i);
                // Items with is_fold equal to 0 stay out of the popup.
                if (channelItem.is_fold == 0) {
                    continue;
                }

                final AutofitTextView channelItemView = new AutofitTextView(LiveChannelActivity.this);
                LinearLayout.LayoutParams itemParm = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                channelItemView.setTextColor(0xff666666);
                channelItemView.setGravity(Gravity.CENTER);
                channelItemView.setBackgroundResource(R.drawable.common_btn_channel_off);
                channelItemView.setLayoutParams(itemParm);
                channelItemView.setPadding(horSpan, 0, horSpan, 0);
                channelItemView.setLines(1);
                channelItemView.setMaxTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));

                if (channelItem.name != null) {
                    channelItemView.setText(channelItem.name);
                }

                channelItemView.setOnClickListener(new View.OnClickListener() {
                    @EventInfo("{'eventID':'dynamic_more_channel','eventName':'更多频道','function':'频道标题','position':'','source':'','relatedID':'','selectType':'','page':'直播频道','owner':'zhangsan'}")
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$1");

                        String title = "";
                        if (channelItem != null) {
                            title = channelItem.source_name;
                        }

                        if (!TextUtils.isEmpty(title)) {
                            StatServiceUtil.trackEvent("dynamic_more_channel", "function", title);
                        }

                        // A popup item opens its own jump_channel_url through PluginWorkHelper
                        // rather than switching tabs with jumpToChannel. Items without that URL
                        // only record the statistic.
                        if (channelItem != null && !TextUtils.isEmpty(channelItem.jump_channel_url)) {
                            PluginWorkHelper.jump(channelItem.jump_channel_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tagFlowLayout.addView(channelItemView);
            }

            moreChannelsPopup = new PopupWindow(moreChannelsView,
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            moreChannelsPopup.setAnimationStyle(R.style.PopupAnimation);

            moreChannelsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    getResources().getDrawable(R.drawable.search_arrow);
                }
            });
            // This replaces the focusable value true passed to the constructor above.
            moreChannelsPopup.setFocusable(false);
            // Any touch on the popup content dismisses it. Returning false leaves the touch
            // unconsumed, so it can still reach the child views.
            moreChannelsView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (moreChannelsPopup != null && moreChannelsPopup.isShowing()) {
                        moreChannelsPopup.dismiss();
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Despite the name, handles four broadcast actions. Login and logout refresh the hint and
     * reload the current list. Publish success may show a share dialog and switches to the
     * myCircleKey channel. Top-line purchase success shows a toast.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("logout".equals(intent.getAction())
                    || "login".equals(intent.getAction())) {
                loggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();
                // The hint is hidden first and shown again only when the user is logged out on the
                // myCircleKey channel, matching the rule in refreshLoginState.
                loginHintLayout.setVisibility(View.GONE);
                if (!loggedIn) {
                    if (UserAuthActivity.myCircleKey.equals(channelItems.get(selectedIndex).source_name)) {//未登录状态，且选择动态频道，显示登录声明
                        loginHintLayout.setVisibility(View.VISIBLE);
                        avatarView.setImageResource(R.drawable.icon_user_vector);
                    }
                }
                if (loggedIn) {
                    loginHintLayout.setVisibility(View.GONE);
                    onLoggedIn();
                } else {
                    avatarView.setImageResource(R.drawable.icon_user_vector);
                }
                //登录后更新首页直播动态列表数据
                if (channelFragments.size() > selectedIndex && channelFragments.get(selectedIndex) != null) {
                    // Marking the fragment visible and its adapter as not initialised is the pair
                    // this class uses whenever the current channel's list should reload.
                    channelFragments.get(selectedIndex).setUserVisibleHint(true);
                    channelFragments.get(selectedIndex).setAdapterInit(false);
                }

            }
            if (ACTION_PUBLISH_SUCCESS.equals(intent.getAction())) {
                try {
                    // Missing extras default to 0, which fails the positive checks below, so no
                    // share dialog is shown.
                    long dynamicId = intent.getLongExtra("dynamic_id", 0L);
                    int dialogType = intent.getIntExtra("dialog_type", 0);
                    // Broadcasts whose source is publish_dynamic end here, with neither a dialog
                    // nor a channel switch.
                    if ("publish_dynamic".equals(intent.getStringExtra("source"))) {
                        return;
                    }

                    QuickBuyEntity canBuyProductList = (QuickBuyEntity) intent.getSerializableExtra("buy_hot");
                    // The dialog needs a positive type, a positive dynamic id and an activity that
                    // is not finishing. It receives up to eight recent picture paths from
                    // getRecentPicPaths.
                    if (dialogType > 0 && dynamicId > 0 && !LiveChannelActivity.this.isFinishing()) {
                        shareDialog = new BusinessShareDialog(LiveChannelActivity.this, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar,
                                dialogType, dynamicId, "", getRecentPicPaths(), canBuyProductList);
                        shareDialog.show();
                    }
                    if (channelFragments != null) {//刷新直播动态列表
                        // Switches to the myCircleKey channel, or to the first channel if no item
                        // has that source_name, and then reloads it.
                        jumpToChannel(myCircleKey);
                        channelFragments.get(selectedIndex).setUserVisibleHint(true);
                        channelFragments.get(selectedIndex).setAdapterInit(false);
                    }
                } catch (Throwable t) {
                    // Any failure while handling the publish broadcast, including a cast or index
                    // error, is caught and only logged.
                    LocalLog.log(t, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$LogoutReceiver");
                }
            }
            if (ACTION_PUBLISH_TOP_LINE_SUCCESS.equals(intent.getAction())) {
                ToastUtil.showInCenter("购买成功！");
            }
        }
    }

    private View createNewMessageHeader(int newCount) {
        // The header view is inflated once and reused. Later calls only rewrite its count text, so
        // 5 gives "5条新消息".
        if (newMessageHeaderView == null) {
            newMessageHeaderView = LayoutInflater.from(this).inflate(R.layout.ymt_plugin_common_layout_new_message_header, null);
        }
        if (newMessageHeaderView != null) {
            TextView text = (TextView) newMessageHeaderView.findViewById(R.id.new_message_text);
            text.setText(newCount + "条新消息");
            text.setOnClickListener(LiveChannelActivity.this);
        }
        return newMessageHeaderView;
    }

    @EventInfo({"{'eventID':'new_message_box','eventName':'新消息框','function':'','position':'floating:xx','source':'list_header:','relatedID':'','selectType':'','page':'直播频道','owner':'zhangsan'}",
            "{'eventID':'new_message_box','eventName':'新消息框','function':'','position':'list_header:xx','source':'list_header:','relatedID':'','selectType':'','page':'直播频道','owner':'zhangsan'}"})
    private void onNewMessageClicked(int id) {
        // Records which form was tapped, the floating banner or the list header, and then opens
        // the comment-message list.
        if (id == R.id.new_message_text_floating) {
            StatServiceUtil.trackEvent("new_message_box", "position", "floating");
        } else if (id == R.id.new_message_text) {
            StatServiceUtil.trackEvent("new_message_box", "position", "list_header");
        }
        startActivity(BusinessCircleCommentMsgListActivity.createIntent(true));

        if (newMessageText != null) {
            newMessageText.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // Half a second after the new screen starts, whichever form was showing is
                    // removed and both count and state drop to 0. The next update therefore starts
                    // from the header path again.
                    if (newMessageState == STATE_FLOATING_MESSAGE_SHOWN) {
                        showNewMessageFloating(false, -1);
                    } else if (newMessageState == STATE_HEADER_MESSAGE_SHOWN) {
                        removeNewMessageHeader();
                    }
                    newMessageCount = 0;
                    newMessageState = 0;
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }
    }

    /**
     * 接口返回channel_tab的红点
     */
    private void updateUnreadRed(List<ChannelTadItem> dynamicChannels, Boolean isNeedRefresh) {

        // Returns on empty input or before any tabs exist. dynamicChannels is read by tab index,
        // so it must have at least as many items as there are tabs. isNeedRefresh is unboxed, so
        // it must not be null.
        if (dynamicChannels == null || dynamicChannels.size() == 0 || channelTabViews == null || channelTabViews.size() == 0) {
            return;
        }
        //首页当前选定的频道是否有新的，刷新处理
        if (dynamicChannels.get(selectedIndex).has_new > 0) {

            // For the selected tab the dot can only be turned on here, never off. The fragment
            // reloads when isNeedRefresh is true.
            channelTabViews.get(selectedIndex).isShowUnreadRed(true);

            if (channelFragments.get(selectedIndex) != null && isNeedRefresh) {
                channelFragments.get(selectedIndex).setUserVisibleHint(true);
                channelFragments.get(selectedIndex).setAdapterInit(false);
            }
        }

        /*其他频道红点显示由interface获取*/
        for (int i = 0; i < channelTabViews.size(); i++) {
            // Every other tab shows the dot exactly when the item at the same index has has_new
            // above 0.
            if (selectedIndex != i) {
                channelTabViews.get(i).isShowUnreadRed(dynamicChannels.get(i).has_new > 0);
            }
        }
    }

    private void removeNewMessageHeader() {
        // Takes the shared header view out of every channel list. newMessageState is left for the
        // caller to reset.
        for (int i = 0; i < channelFragments.size(); i++) {
            if (channelFragments.get(i) != null && newMessageHeaderView != null) {
                channelFragments.get(i).removeHeaderView(newMessageHeaderView);
            }
        }
    }

    /**
     * The last count shown, and which form is showing: one of the STATE_ constants, or 0.
     */
    private int newMessageCount;
    private int newMessageState;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Tabs and fragments are rebuilt on every resume, then refreshLoginState selects the
        // current channel and reapplies the login hint. The order matters because the rebuild
        // leaves every fragment hidden.
        refreshChannelTabs();
        refreshLoginState();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onPause() {
        LogUtil.log("advert:Dynamicsync");
        super.onPause();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        AdvertTrackUtil.getInstance().onPageStop();
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 某个频道的红点去除
     */
    @Receive(tag = LiveChannelActivity.ACTION_CANCEL_RED)
    public void clearChannelRedDot(String clearChannelName) {

        // Matches against the tab tag, which refreshChannelTabs sets to the channel's source_name.
        // Only the first matching tab is cleared, and tabs built from items without a source_name
        // never match. It is called directly and through the event binder.
        if (TextUtils.isEmpty(clearChannelName) || channelTabViews == null || channelTabViews.size() == 0) {
            return;
        }

        for (int i = 0; i < channelTabViews.size(); i++) {
            if (clearChannelName.equals(channelTabViews.get(i).getTag())) {
                channelTabViews.get(i).isShowUnreadRed(false);
                return;
            }
        }
    }

    public void setChannelsAdapterInit(boolean isNeedInit) {
        // Applies the same adapter flag to every channel fragment, whether selected or not.
        for (int i = 0; i < channelFragments.size(); i++) {
            channelFragments.get(i).setAdapterInit(isNeedInit);
        }
    }


    @Receive(tag = "jump_dynamic_channel")
    @EventInfo("{'eventID':'live_channel_click','eventName':'直播频道点击','function':'频道标题','position':'','source':'','relatedID':'','selectType':'','page':'直播频道','owner':'zhangsan'}")
    public void jumpToChannel(String source_name) {

        // Does nothing before channels exist or when the name is empty.
        if (channelItems == null || channelItems.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(source_name)) {
            return;
        }

        // A name that matches no channel leaves index at 0, so the first channel is selected. When
        // several channels match, the first one wins.
        int index = 0;

        for (int i = 0; i < channelItems.size(); i++) {
            if (source_name.equals(channelItems.get(i).source_name)) {
                index = i;
                break;
            }
        }

        // Statistics, fragment switching and the hint update run only when the selection actually
        // changes. A repeated jump to the current channel still dismisses the popup and re-centres
        // the tab.
        if (selectedIndex != index) {
            selectedIndex = index;

            String title = "";
            if (channelItems != null && channelItems.get(selectedIndex) != null) {
                title = channelItems.get(selectedIndex).source_name;
            }

            if (!TextUtils.isEmpty(title)) {
                StatServiceUtil.trackEvent("live_channel_click", "function", title);
            }

            // The publish button comes back on a switch unless hidePublishButton or
            // setPublishAction has cleared publishButtonVisible.
            if (publishButtonVisible && publishButton != null) {
                publishButton.setVisibility(View.VISIBLE);
            }
            selectChannel(selectedIndex);

            // hide keyboard if needed.
            hideImm();
            // Same hint rule as refreshLoginState, but here the hint is also hidden on every other
            // channel and whenever the user is logged in.
            if (!loggedIn && channelItems.get(selectedIndex) != null &&
                    channelItems.get(selectedIndex).source_name != null &&
                    UserAuthActivity.myCircleKey.equals(channelItems.get(selectedIndex).source_name)) {//未登录状态，且选择动态频道，显示登录声明
                loginHintLayout.setVisibility(View.VISIBLE);
            } else {
                loginHintLayout.setVisibility(View.GONE);
            }
        }

        if (moreChannelsPopup != null && moreChannelsPopup.isShowing()) {
            moreChannelsPopup.dismiss();
        }

        if (channelTabViews.get(selectedIndex) == null) {
            return;
        }
        // Centres the selected tab straight away from its current layout position, using the same
        // formula as refreshChannelTabs.
        channelTabScroll.scrollTo(channelTabViews.get(selectedIndex).getLeft() - DisplayUtil.getScreenWidth() / 2 + channelTabViews.get(selectedIndex).getWidth() / 2, 0);
    }

    /**
     * Cleared by hidePublishButton and by setPublishAction when the action is not to be shown, and
     * set again by showPublishButton. While it is false, jumpToChannel and onLayoutChange leave
     * the button alone.
     */
    private boolean publishButtonVisible = true;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on the first layout pass, are skipped. With a 640-pixel threshold, a
        // bottom moving from 1800 up to 1000 (800 pixels) hides the button and moving back shows
        // it again. A 300-pixel change does nothing. Both reacting cases reset the adapter flag on
        // every fragment.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > layoutChangeThreshold) {
            if (publishButtonVisible && publishButton != null) {
                publishButton.setVisibility(View.GONE);
            }
            setChannelsAdapterInit(false);
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > layoutChangeThreshold) {
            if (publishButtonVisible && publishButton != null) {
                publishButton.setVisibility(View.VISIBLE);
            }
            setChannelsAdapterInit(false);
        }
    }

    /**
     * Channel source_name requested through the default_channel intent extra. It is only consulted
     * while firstLoad is true.
     */
    private String initialSourceName;
    private String channelExtraKey = "default_channel";
    @Nullable
    private View moreChannelsView;
    @Nullable
    private PopupWindow moreChannelsPopup;
    private HorizontalScrollView channelTabScroll;
    /**
     * Channel definitions in tab order. initDefaultChannels fills it, and every index in this
     * class points into it.
     */
    private List<ChannelTadItem> channelItems;
    private FirstNameImageView avatarView;
    @Nullable
    private LogoutReceiver logoutReceiver;
    private LinearLayout channelTabContainer;
    // channel tab fragments
    private List<DynamicSuperFragmentV2> channelFragments = new ArrayList<>();
    /**
     * Tab views parallel to channelItems and channelFragments, rebuilt together in
     * refreshChannelTabs.
     */
    private List<LiveTadView> channelTabViews = new ArrayList<LiveTadView>();
    /**
     * For each tab index, whether the tab has already been selected once and had its red dot
     * cleared. It is keyed by position, not by channel, and keeps its entries across rebuilds.
     */
    private Map<Integer, Boolean> channelInitialized = new HashMap<>();

    @Nullable
    public ImageView publishButton, secondaryButton, backButton;
    private FragmentManager fragmentManager;
    private TextView loginHintText;
    private TextView loginButton;
    private boolean loggedIn;
    private RelativeLayout loginHintLayout, channelBarLayout;

    @Nullable
    private BusinessShareDialog shareDialog;

    @Nullable
    private TextView newMessageText;

    @Nullable
    private View newMessageHeaderView;

    /**
     * True until the first refreshChannelTabs finishes.
     */
    boolean firstLoad = true;

    @Nullable
    public String getCurrentSourceName() {
        return channelItems == null && channelItems.size() <= selectedIndex ? "" : channelItems.get(selectedIndex).source_name;
    }

    public void initDefaultChannels() {
        // Leaves a non-empty list alone. Otherwise it adds three built-in channels with relative
        // API paths, giving three tabs that are each a third of the screen wide.
        if (channelItems != null && !ListUtil.isEmpty(channelItems)) {
            return;
        }
        if (channelItems == null) {
            channelItems = new ArrayList<>();
        }
        ChannelTadItem channel = new ChannelTadItem();
        channel.name = "我关注的";
        channel.source_name = "live_collect_list";
        channel.url = "live/v2/api/live_collect_list.json";
        channelItems.add(channel);

        ChannelTadItem channel2 = new ChannelTadItem();
        channel2.name = "官方精选";
        channel2.source_name = "live_list_v2";
        channel2.url = "live/v2/api/live_list_v2.json";
        channelItems.add(channel2);

        ChannelTadItem channel3 = new ChannelTadItem();
        channel3.name = "点赞最多";
        channel3.source_name = "live_list_v4";
        channel3.url = "live/v2/api/live_list_v4.json";
        channelItems.add(channel3);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initialSourceName is read
        // before the first onResume builds the tabs.
        setContentView(R.layout.ymt_plugin_common_activity_live_channel);
        initialSourceName = getIntent().getStringExtra(channelExtraKey);
        initDefaultChannels();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void showPublishButton() {
        // Runs only when the button is GONE. It slides the button up from 200 pixels below over
        // 300 ms and marks it visible for the automatic rules.
        if (publishButton != null && publishButton.getVisibility() == View.GONE) {
            Animation animation = new TranslateAnimation(0, 0, 200, 0);
            animation.setDuration(300);
            publishButton.setAnimation(animation);
            animation.startNow();
            publishButton.setVisibility(View.VISIBLE);
            publishButtonVisible = true;
        }
    }

    public void hidePublishButton() {
        // The reverse of showPublishButton: slides the button down 200 pixels, hides it and stops
        // jumpToChannel and onLayoutChange from showing it again.
        if (publishButton != null && publishButton.getVisibility() == View.VISIBLE) {
            Animation animation = new TranslateAnimation(0, 0, 0, 200);
            animation.setDuration(300);
            publishButton.setAnimation(animation);
            animation.startNow();
            publishButton.setVisibility(View.GONE);

            publishButtonVisible = false;
        }
    }


    public void dismissMoreChannelsPopup() {
        if (moreChannelsPopup != null && moreChannelsPopup.isShowing()) {
            moreChannelsPopup.dismiss();
        }
    }

    public void updateNewMessageCount(int newCount) {
        // While the floating banner is up, updates stay there, and a count of 0 hides it.
        // Otherwise they go to the list-header form.
        if (newMessageState == STATE_FLOATING_MESSAGE_SHOWN) {
            showNewMessageFloating(newCount > 0, newCount);
        } else {
            showNewMessageHeader(newCount);
        }
    }

    public void showNewMessageFloating(boolean show, Integer newCount_) {
        // A null or negative newCount_ keeps the stored count, so showNewMessageFloating(false,
        // -1) just hides the banner. A different non-negative value replaces the stored count and
        // counts as a change.
        int newCount = newMessageCount;
        boolean isNewCountChanged = false;
        if (newCount_ != null && newCount_ >= 0) {
            isNewCountChanged = newMessageCount != newCount_;
            newMessageCount = newCount_;
            newCount = newCount_;
        }
        // Nothing needs redoing when the banner is already shown with the same count.
        if (show && newMessageState == STATE_FLOATING_MESSAGE_SHOWN && !isNewCountChanged) {
            return;
        }


        // The header form is removed first because only one form is shown at a time.
        removeNewMessageHeader();
        if (newCount > 0 && show) {
            // The slide-in from px_24 above, decelerating over 300 ms, plays only when the banner
            // was not already showing. A changed count just updates the text.
            if (newMessageState != STATE_FLOATING_MESSAGE_SHOWN) {
                int distance = getResources().getDimensionPixelOffset(R.dimen.px_24);
                Animation animation = new TranslateAnimation(0, 0, -distance, 0);
                animation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
                animation.setDuration(300);
                if (newMessageText != null) {
                    newMessageText.setAnimation(animation);
                }
                animation.startNow();
            }
            newMessageState = STATE_FLOATING_MESSAGE_SHOWN;
            if (newMessageText != null) {
                newMessageText.setVisibility(View.VISIBLE);
                newMessageText.setText(newCount + "条新消息");
            }
        } else if (newMessageText != null) {
            newMessageText.setVisibility(View.GONE);
        }
    }

    private void showNewMessageHeader(Integer newCount_) {
        // Does nothing while the floating banner is already up.
        if (newMessageState == STATE_FLOATING_MESSAGE_SHOWN) {
            return;
        }
        int newCount = newMessageCount;
        boolean isNewCountChanged = false;
        if (newCount_ != null && newCount_ >= 0) {
            isNewCountChanged = newMessageCount != newCount_;
            newMessageCount = newCount_;
            newCount = newCount_;
        }
        if (newCount > 0) {
            // A new header is only requested when none exists or the count has changed. The same
            // view is then added to every channel fragment's list.
            if (newMessageHeaderView == null || isNewCountChanged) {
                newMessageHeaderView = createNewMessageHeader(newCount);
            }
            for (int i = 0; i < channelFragments.size(); i++) {
                channelFragments.get(i).addHeaderView(newMessageHeaderView);
            }
            newMessageState = STATE_HEADER_MESSAGE_SHOWN;
        } else {
            // A count of 0 removes the header from all lists.
            removeNewMessageHeader();
        }

    }


    @EventInfo({"{'eventID':'circle_go_my_live','eventName':'生意圈去我的直播','function':'','position':'','source':'','relatedID':'','selectType':'','page':'直播频道','owner':'李四'}",
            "{'eventID':'click_go_publish_live','eventName':'点击开直播','function':'所在直播频道标题','position':'','source':'','relatedID':'','selectType':'','page':'直播频道','owner':'李四'}"})
    @Override
    public void onClick(final View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity");

        // Handles the views that use the activity itself as their listener: back, avatar, publish
        // (until setPublishAction installs its own listener), the new-message header text and
        // login.
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_avatar:
                StatServiceUtil.trackSimpleEvent("circle_go_my_live");
                // Logged-in users go to their own live home page. Everyone else is sent to SMS
                // verification.
                if (loggedIn) {
                    PluginWorkHelper.jump("weex?page_name=live_my_home");
                } else {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, loggedIn);
                }
                break;

            case R.id.publish_button:
                String title = "";
                if (channelItems != null && channelItems.get(selectedIndex) != null) {
                    title = channelItems.get(selectedIndex).source_name;
                }


                if (!TextUtils.isEmpty(title)) {
                    StatServiceUtil.reportEvent("click_go_publish_live", "function", title);
                }
                PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/weex?page_name=live_authentication", REQUEST_CODE_PUBLISH);
                break;

            case R.id.new_message_text:
                onNewMessageClicked(v.getId());
                break;

            case R.id.btn_login:
                StatServiceUtil.trackEventWithExtras("live_go_login", "click", "type_top", null, null);
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), loggedIn);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setPublishAction(final PublishActionEntity action) {
        // Without a usable action_url, the default icon is set and a listener that opens the
        // authentication page is installed. The button is hidden only when the first channel is
        // selected.
        if (action == null || TextUtils.isEmpty(action.action_url)) {
            if (publishButton == null) {
                return;
            }

            if (selectedIndex == 0) {
                publishButton.setVisibility(View.GONE);
            }

            publishButton.setImageResource(R.drawable.btn_ymt_common_live_publish);
            publishButton.setOnClickListener(new View.OnClickListener() {
                @EventInfo("{'eventID':'click_go_publish_live','eventName':'点击开直播','function':'跳转链接','position':'','source':'','relatedID':'','selectType':'','page':'直播频道页','owner':'zhangsan'}")
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$7");

                    String title = "";
                    if (channelItems != null && channelItems.get(selectedIndex) != null) {
                        title = channelItems.get(selectedIndex).source_name;
                    }

                    if (!TextUtils.isEmpty(title)) {
                        StatServiceUtil.trackEvent("click_go_publish_live", "function", title);
                    }

                    PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/weex?page_name=live_authentication", REQUEST_CODE_PUBLISH);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return;
        }

        if (publishButton != null) {
            publishButton.setVisibility(View.VISIBLE);
            // An action with is_show false hides the button and clears publishButtonVisible, so
            // the automatic rules stop showing it. The icon and listener are left unchanged.
            if (!action.is_show) {
                publishButton.setVisibility(View.GONE);
                publishButtonVisible = false;
                return;
            }
        }

        if (!TextUtils.isEmpty(action.icon) && publishButton != null) {
            ImageLoader.getInstance().displayImage(action.icon, publishButton);
        }

        if (!TextUtils.isEmpty(action.action_url) && publishButton != null) {
            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity$8");

                    // When NetUtil reports network type 0, the tap is dropped without feedback.
                    if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (publishButton != null) {
                        // The button is disabled to block repeat taps and re-enabled on every path
                        // below, including both API callbacks.
                        publishButton.setEnabled(false);
                    }

                    String title = "";
                    if (channelItems != null && channelItems.get(selectedIndex) != null) {
                        title = channelItems.get(selectedIndex).source_name;
                    }

                    if (!TextUtils.isEmpty(title)) {
                        StatServiceUtil.trackEvent("click_go_publish_live", "function", title);
                    }

                    // A non-empty auth_url means the account is checked first. A user without a
                    // bound phone number is sent to SMS verification instead.
                    if (!TextUtils.isEmpty(action.auth_url)) {//需要认证
                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                            if (publishButton != null) {
                                publishButton.setEnabled(true);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // auth_url is split at '?': the query becomes the request parameters and
                        // the rest becomes the path. For example, "x/check.json?type=1" requests
                        // "x/check.json" with "type=1".
                        api.fetch(new UserInfoApi.CommonRequest(getUrlQuery(action.auth_url)),
                                stripUrlQuery(action.auth_url),
                                new APICallback<UserInfoApi.CommonResponse>() {
                                    @Override
                                    public void completedResponse(IAPIRequest apiRequest, UserInfoApi.CommonResponse response) {
                                        // Only a non-null response that is not a status error
                                        // opens action_url. The button is re-enabled either way.
                                        if (response != null && !response.isStatusError()) {
                                            PluginWorkHelper.jumpForResult(action.action_url != null ? action.action_url : "", REQUEST_CODE_PUBLISH);
                                        }
                                        if (publishButton != null) {
                                            publishButton.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void failedResponse(int responseCode, String failedContent, Header[] headers) {
                                        if (publishButton != null) {
                                            publishButton.setEnabled(true);
                                        }
                                        // The button is re-enabled before the base callback
                                        // handles the failure.
                                        super.failedResponse(responseCode, failedContent, headers);
                                    }
                                });
                    } else {//无需认证
                        PluginWorkHelper.jumpForResult(action.action_url != null ? action.action_url : "", REQUEST_CODE_PUBLISH);
                        if (publishButton != null) {
                            publishButton.setEnabled(true);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void selectChannel(int index) {
        try {
            // Transactions are skipped once the activity is finishing.
            if (isFinishing()){
                return;
            }
            for (int i = 0; i < channelTabViews.size(); i++) {
                channelTabViews.get(i).isSelect(i == index);
                if (i == index) {
                    // Unlike the rebuild, show and hide here use asynchronous commits that may run
                    // after this method returns, and state loss is allowed.
                    fragmentManager
                            .beginTransaction()
                            .show(channelFragments.get(i))
                            .commitAllowingStateLoss();
                    channelFragments.get(i).setUserVisibleHint(true);
                    // The first selection of each index clears that tab's red dot. Later
                    // selections leave the dot alone.
                    if (channelInitialized.get(i) == null || !channelInitialized.get(i)) {
                        channelInitialized.put(i, true);
                        channelTabViews.get(i).isShowUnreadRed(false);
                    }
                    channelFragments.get(i).initPublishButton();
                } else {
                    fragmentManager
                            .beginTransaction()
                            .hide(channelFragments.get(i))
                            .commitAllowingStateLoss();
                    channelFragments.get(i).setUserVisibleHint(false);
                }
            }
            // An index beyond the lists throws here, and the catch below only logs it.
            channelFragments.get(index).autoPlayVideo();
        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/LiveChannelActivity");
        }

    }

    public List<String> getRecentPicPaths() {
        List<String> paths = SavedPicPath.getInstance().getPicPathList();
        // Caps the list at eight: with 12 saved paths, subList returns a view of the first 8. A
        // null list is returned as it is.
        if (paths != null && paths.size() > 8) {
            paths = paths.subList(0, 8);
        }
        return paths;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result (RESULT_CANCELED is 0) only clears pendingPublish, whatever the
        // request code.
        if (resultCode == 0) {
            pendingPublish = false;
            return;
        }
        if (requestCode == 1215) {
            // For request code 1215 the login state is read again. When logged in, the hint goes
            // away, the current list reloads and a pending publish opens the publish screen.
            loggedIn = PhoneNumberManager.getInstance().isPhoneNumberBound();
            if (loggedIn) {
                loginHintLayout.setVisibility(View.GONE);
                if (channelFragments != null && channelFragments.size() > selectedIndex) {
                    channelFragments.get(selectedIndex).setUserVisibleHint(true);
                    channelFragments.get(selectedIndex).setAdapterInit(false);
                }
                if (pendingPublish) {
                    startActivityForResult(UserPublishDynamicActivity.createCountIntent(9), REQUEST_CODE_PUBLISH);
                    pendingPublish = false;
                }
            } else {
                loginHintLayout.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == REQUEST_CODE_PUBLISH) {
            if (channelFragments != null && channelFragments.size() > lastChannelIndex) {
                // After a publish result the page switches to the myCircleKey channel and reloads
                // it.
                jumpToChannel(myCircleKey);
                channelFragments.get(selectedIndex).setUserVisibleHint(true);
                channelFragments.get(selectedIndex).setAdapterInit(false);
            }
        }
        if (requestCode == 1222) {
            // Request code 1222 only reloads the current channel's list.
            if (channelFragments != null && channelFragments.size() > selectedIndex) {
                channelFragments.get(selectedIndex).setUserVisibleHint(true);
                channelFragments.get(selectedIndex).setAdapterInit(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initView and drops the reference so it is not
        // unregistered twice.
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            // A share dialog that is still showing is dismissed so it does not outlive the
            // activity's window.
            shareDialog.dismiss();
        }
    }
}
