/*
 * Hosts a three-tab video screen (recommend, top list, nearby) whose tab fragments share one
 * container, with a tab bar restyled to match the selection. Tab clicks and the
 * "publishing_switch_tab" bus event both go through selectTab for styling and then
 * showTabFragment. showTabFragment adds each fragment on its first visit and only shows it on
 * later visits, while hideOtherFragments hides the rest and records currentTab. On create and on
 * every new intent, checkPublishingDraft looks for a draft left by an unfinished upload and offers
 * retry or the draft box. A weak-referenced handler shows a tip view about two seconds after each
 * resume, but only while the recommend tab is selected.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.fragment.NewAgricultureVideoFragment;
import com.cyrotec.app.mass.user_auth.fragment.NewFarmerGroupFragment;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;
import com.cyrotec.app.plugin.common.fragment.BaseWeexFragment;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.TopNotifyPopUpBuild;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action1;

@NBSInstrumented
@PageName(value = "新农视频")
@PageID(value = "page_new_argiculture")
@Router(path = "new_agriculture_video")
public class NewAgricultureActivity extends UserAuthActivity implements View.OnClickListener {

    /**
     * Used as the message code that InnerHandler matches; onResume posts that message with a
     * separate literal 2000 ms delay.
     */
    private static final int TIP_DELAY_MILLIS = 2000;
    /**
     * Bus subscription handle obtained in onCreate and released once in onDestroy.
     */
    private UnBinder eventUnBinder;
    private FrameLayout backLayout;
    private LinearLayout recommendTabLayout;
    private LinearLayout nearbyTabLayout;
    private LinearLayout topListTabLayout;
    private TextView recommendTabText;
    private TextView nearbyTabText;
    private TextView topListTabText;
    private View recommendIndicator;
    private View nearbyIndicator;
    private View topListIndicator;
    private View tipView;
    private ImageView leftIcon;
    private ImageView publishButton;

    /**
     * Each tab fragment stays null until its tab is first shown; the null checks in
     * hideOtherFragments and showTabFragment rely on this.
     */
    private NewFarmerGroupFragment farmerGroupFragment;// 推荐
    private BaseWeexFragment nearbyFragment;//附近
    private BaseWeexFragment topListFragment;//牛人榜

    /**
     * Tab identifiers compared by equality throughout; TAB_RECOMMEND is the tab shown at start.
     */
    private final int TAB_RECOMMEND = 0;
    private final int TAB_TOP_LIST = 1;
    private final int TAB_NEARBY = 2;

    /**
     * Written only by hideOtherFragments. onActivityResult, onBackPressed, onDestroy, the bus
     * handler and getCurrentTab read it to decide which fragment to address.
     */
    private int currentTab = TAB_RECOMMEND;

    /**
     * Builds the argument bundle for a Weex tab fragment; the "page_name" value selects which page
     * it loads.
     */
    private Bundle createPageBundle(String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        return bundle;
    }

    /**
     * Stores the new tab first, then hides every fragment that exists and does not belong to that
     * tab, each in its own transaction, and clears its visible hint. For example, with TAB_NEARBY
     * the recommend and top-list fragments are hidden if they were created, and the nearby
     * fragment is left alone.
     */
    private void hideOtherFragments(int currentTab) {
        this.currentTab = currentTab;
        if (currentTab != TAB_RECOMMEND && farmerGroupFragment != null) {
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, but the change may then be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().hide(farmerGroupFragment).commitAllowingStateLoss();
            farmerGroupFragment.setUserVisibleHint(false);
        }
        if (currentTab != TAB_TOP_LIST && topListFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(topListFragment).commitAllowingStateLoss();
            topListFragment.setUserVisibleHint(false);
        }
        if (currentTab != TAB_NEARBY && nearbyFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(nearbyFragment).commitAllowingStateLoss();
            nearbyFragment.setUserVisibleHint(false);
        }
    }

    /**
     * Created with no explicit Looper, so it binds to the looper of the creating thread, which is
     * the main thread in onCreate.
     */
    @NBSInstrumented
    class InnerHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
         */
        private WeakReference<NewAgricultureActivity> mActivityWeakReference;

        public InnerHandler(WeakReference<NewAgricultureActivity> activityWeakReference) {
            super();
            mActivityWeakReference = activityWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Only the TIP_DELAY_MILLIS code is handled; any other message is ignored.
            switch (msg.what) {
                case TIP_DELAY_MILLIS:
                    // Both the reference and its referent are checked, so a message that arrives
                    // after the activity is gone does nothing.
                    if (mActivityWeakReference != null) {
                        final NewAgricultureActivity activity = mActivityWeakReference.get();
                        if (activity != null) {
                            activity.showTipView();
                        }
                    }
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    private InnerHandler handler;

    /**
     * Reads the "is_resume" extra as an int. A missing or non-numeric extra makes parseInt throw;
     * the exception is logged and isResume stays 0, so the draft check still runs.
     */
    private void checkPublishingDraft() {
        int isResume = 0;
        try {
            isResume = Integer.parseInt(getIntent().getStringExtra("is_resume"));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/NewAgricultureActivity");
        }
        // The check is skipped when the intent is marked as a resume (any non-zero value) or when
        // an upload is already running.
        if (isResume != 0 || PRUploaderManager.isPublishing()) {
            return;
        }
        // Only the first draft of the returned list is used. An empty or null list just logs that
        // no upload task exists.
        PRUploaderManager.queryPublishingDraft().subscribe(new Action1<List<Draft>>() {
            @Override
            public void call(List<Draft> drafts) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (drafts != null && !drafts.isEmpty()) {
                    final Draft draft = drafts.get(0);
                    if (draft != null) {
                        // Cover thumbnails cached for earlier picks are cleared before the failure
                        // notice is shown.
                        MediaCoverUtil.clearAllCoverList();
                        // Posted 500 ms later on the app-wide main handler. The popup is attached
                        // to this activity instance.
                        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                final TopNotifyPopUpBuild popup = new TopNotifyPopUpBuild(NewAgricultureActivity.this);
                                popup.setLeftIcon(draft.getVideoPath())
                                        .setTitle("发布失败，已存入草稿箱")
                                        .setSubTitle("进入草稿箱 >", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Drops a repeat tap that arrives too soon, keyed on
                                                // this listener's hash, before the click is
                                                // instrumented.
                                                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                                    return;
                                                }
                                                NBSActionInstrumentation.onClickEventEnter(v);
                                                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/NewAgricultureActivity$1$1$2");
                                                PluginWorkHelper.jump("video_draft");
                                                popup.dismiss();
                                                NBSActionInstrumentation.onClickEventExit();
                                            }
                                        }).setRightButton("重试", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                            return;
                                        }
                                        NBSActionInstrumentation.onClickEventEnter(v);
                                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/NewAgricultureActivity$1$1$1");
                                        // Retry resubmits the same draft to the shared uploader
                                        // and closes the popup.
                                        PRUploaderHolder.getInstance().getUploader().uploader(draft);
                                        popup.dismiss();
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }).setStatus(false)
                                        .show();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 500);

                        // Runs right away, without waiting for the delayed popup, and passes the
                        // draft id cast to int.
                        PRUploaderManager.updateRemainCount((int) draft.getId());
                    }
                } else {
                    Log.i("queryPublishingDraft", "没有正在上传的任务");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, new Action1<Throwable>() {
            // A query failure is only logged; no popup is shown.
            @Override
            public void call(Throwable throwable) {
                NBSRunnableInstrumentation.preRunMethod(this);
                CodeLog.d("upload", "query uploading task error", "com/cyrotec/app/mass/user_auth/activity/NewAgricultureActivity$2");
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * The bar uses its recommend theme exactly when the recommend tab is selected, so the two
     * other tabs share the second theme.
     */
    private void selectTab(int tab) {
        updateTabStyle(tab, tab == TAB_RECOMMEND);
    }

    /**
     * Sets each tab text to one of two style pairs (recommend theme or other theme), choosing
     * selected or unselected within the pair. Only the selected tab's indicator is made visible
     * and given the theme's background, and the back and publish icons are swapped per theme. For
     * example, selectTab(TAB_NEARBY) passes false, so the nearby text gets 2131756177, the other
     * texts get 2131756174, and only nearbyIndicator is shown. The null checks let the method run
     * before the views have been found.
     */
    private void updateTabStyle(int selectedTab, boolean isRecommendStyle) {
        // 推荐
        if (recommendTabText != null) {
            int style;
            if (isRecommendStyle) {
                style = selectedTab == TAB_RECOMMEND ? 2131756178 : 2131756175;
            } else {
                style = selectedTab == TAB_RECOMMEND ? 2131756177 : 2131756174;
            }
            recommendTabText.setTextAppearance(this, style);
        }

        // 牛人榜
        if (topListTabText != null) {
            int style;
            if (isRecommendStyle) {
                style = selectedTab == TAB_TOP_LIST ? 2131756178 : 2131756175;
            } else {
                style = selectedTab == TAB_TOP_LIST ? 2131756177 : 2131756174;
            }
            topListTabText.setTextAppearance(this, style);
        }

        // 附近
        if (nearbyTabText != null) {
            int style;
            if (isRecommendStyle) {
                style = selectedTab == TAB_TOP_LIST ? 2131756178 : 2131756175;
            } else {
                style = selectedTab == TAB_NEARBY ? 2131756177 : 2131756174;
            }
            nearbyTabText.setTextAppearance(this, style);
        }

        // 推荐指示器
        if (recommendIndicator != null) {
            // INVISIBLE rather than GONE keeps each indicator's layout space, so the bar does not
            // reflow when the selection changes.
            recommendIndicator.setVisibility(selectedTab == TAB_RECOMMEND ? View.VISIBLE : View.INVISIBLE);
            if (selectedTab == TAB_RECOMMEND) {
                recommendIndicator.setBackgroundResource(isRecommendStyle ? 2131231575 : 2131231573);
            }
        }

        // 牛人榜指示器
        if (topListIndicator != null) {
            topListIndicator.setVisibility(selectedTab == TAB_TOP_LIST ? View.VISIBLE : View.INVISIBLE);
            if (selectedTab == TAB_TOP_LIST) {
                topListIndicator.setBackgroundResource(isRecommendStyle ? 2131231575 : 2131231573);
            }
        }

        // 附近指示器
        if (nearbyIndicator != null) {
            nearbyIndicator.setVisibility(selectedTab == TAB_NEARBY ? View.VISIBLE : View.INVISIBLE);
            if (selectedTab == TAB_NEARBY) {
                nearbyIndicator.setBackgroundResource(isRecommendStyle ? 2131231575 : 2131231573);
            }
        }

        // 左上角返回图标
        if (leftIcon != null) {
            // Both top-bar icons follow the same theme flag as the tab texts.
            leftIcon.setImageResource(isRecommendStyle ? 2131232742 : 2131232741);
        }

        // 发布按钮图标
        if (publishButton != null) {
            publishButton.setImageResource(isRecommendStyle ? 2131233010 : 2131233009);
        }
    }

    /**
     * Lets the first showTabFragment call (from onCreate) leave tipView alone, so on entry the tip
     * appears only through the delayed handler message.
     */
    private boolean isFirstSelect = true;
    /**
     * Set together with currentTab on every tab change; showTipView reads this copy.
     */
    private int selectedTab = TAB_RECOMMEND;

    /**
     * Callers invoke selectTab first and this method second, so the styling and the fragment shown
     * stay on the same tab.
     */
    private void showTabFragment(int tab) {
        selectedTab = tab;
        hideOtherFragments(tab);

        if (!isFirstSelect) {
            // After the first call, returning to the recommend tab shows the tip at once, and
            // every other tab hides it.
            tipView.setVisibility(tab == TAB_RECOMMEND ? View.VISIBLE : View.INVISIBLE);
        } else {
            isFirstSelect = false;
        }

        // 根据 tab 设置状态栏文字颜色
        StatusbarColorUtils.setStatusBarTextColor(this, tab != TAB_RECOMMEND);

        switch (tab) {
            case TAB_RECOMMEND:
                // The first visit adds the fragment to the shared container; later visits show the
                // existing instance and restore its visible hint instead of adding a duplicate.
                if (farmerGroupFragment == null) {
                    farmerGroupFragment = new NewFarmerGroupFragment();
                    getSupportFragmentManager().beginTransaction().add(2131297054, farmerGroupFragment, NewAgricultureVideoFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(farmerGroupFragment).commitAllowingStateLoss();
                    farmerGroupFragment.setUserVisibleHint(true);
                }
                StatServiceUtil.trackEvent("new_agriculture_video","function","推荐tab");
                break;
            case TAB_TOP_LIST:
                if (topListFragment == null) {
                    // Creating or adding the Weex fragment is wrapped so that an exception is
                    // logged and printed instead of propagating out of the click handler.
                    try {
                        topListFragment = new WeexFragment();
                        topListFragment.setArguments(createPageBundle("new_agriculture_video_top_list"));
                        getSupportFragmentManager().beginTransaction().add(2131297054, topListFragment, "TopListFragment").commitAllowingStateLoss();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/NewAgricultureActivity");
                        e.printStackTrace();
                    }
                } else {
                    // On every reshow the arguments are reset to the same page bundle, and
                    // onResume is called directly on the fragment in addition to the show
                    // transaction.
                    topListFragment.setArguments(createPageBundle("new_agriculture_video_top_list"));
                    getSupportFragmentManager().beginTransaction().show(topListFragment).commitAllowingStateLoss();
                    topListFragment.setUserVisibleHint(true);
                    topListFragment.onResume();
                }
                StatServiceUtil.trackEvent("new_agriculture_video","function","牛人榜tab");
                break;
            case TAB_NEARBY:
                if (nearbyFragment == null) {
                    try {
                        nearbyFragment = new WeexFragment();
                        nearbyFragment.setArguments(createPageBundle("new_agriculture_video_nearby"));
                        getSupportFragmentManager().beginTransaction().add(2131297054, nearbyFragment, "NearbyFragment").commitAllowingStateLoss();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/NewAgricultureActivity");
                        e.printStackTrace();
                    }
                } else {
                    // Same reshow sequence as the top-list tab, using the nearby page name.
                    nearbyFragment.setArguments(createPageBundle("new_agriculture_video_nearby"));
                    getSupportFragmentManager().beginTransaction().show(nearbyFragment).commitAllowingStateLoss();
                    nearbyFragment.setUserVisibleHint(true);
                    nearbyFragment.onResume();
                }
                StatServiceUtil.trackEvent("new_agriculture_video","function","附近tab");
                break;
        }
    }

    /**
     * Shows nothing if the user has left the recommend tab, so a delayed message that arrives
     * after a tab switch has no effect.
     */
    private void showTipView(){
        if(tipView!=null&&selectedTab==TAB_RECOMMEND) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * The generated event binder delivers this on the main thread. The switch is skipped when
     * recommend is already current, so the fragment is not shown again needlessly.
     */
    @Receive(tag = "publishing_switch_tab", thread = 1)
    public void onPublishingSwitchTab(Object event) {
        // 切换到推荐 tab
        if (currentTab != TAB_RECOMMEND) {
            selectTab(TAB_RECOMMEND);
            showTabFragment(TAB_RECOMMEND);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Results are passed on only to the nearby fragment, and only while it is the current tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentTab == TAB_NEARBY && nearbyFragment != null) {
            nearbyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The activity's own back handling runs first; the recommend fragment is told afterwards, and
     * only when its tab is current.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (currentTab == TAB_RECOMMEND) {
            farmerGroupFragment.onBackPressed();
        }
    }

    /**
     * Dispatches on the clicked view id. The ids are the same ones given click listeners in
     * onCreate: back, the three tab layouts and the publish button.
     */
    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/NewAgricultureActivity");
        int id = view.getId();
        if (id == 2131297051) {
            finish();
        } else if (id == 2131298671) {
            selectTab(TAB_RECOMMEND);
            showTabFragment(TAB_RECOMMEND);
        } else if (id == 2131298672) {
            selectTab(TAB_TOP_LIST);
            showTabFragment(TAB_TOP_LIST);
        } else if (id == 2131298670) {
            selectTab(TAB_NEARBY);
            showTabFragment(TAB_NEARBY);
        } else if (id == 2131296602) {
            // Publishing is refused while an upload is running. The exit hook is called before the
            // early return so the instrumentation enter and exit calls stay paired.
            if (PRUploaderManager.isPublishing()) {
                ToastUtil.show("有正在上传的任务");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A user without a bound phone is sent to SMS verification first. Otherwise the media
            // picker opens for a single video, with recording limited to 7–60 seconds, gallery
            // choice allowed, and the result routed to the moments publish page.
            if (!PhoneNumberManager.getInstance().hasBoundPhone()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            } else {
                PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder().setSource("new_agriculture")
                        .setAllow_gallery(true).setHas_pic(false).setHas_video(true).setMax_file_byte(Integer.MAX_VALUE)
                        .setMin_record_time(7).setMax_record_time(60)
                        .setTarget_url("publish_moments_v2?source=new_agriculture").setLimit_size(1).setAdd_bgm(true)
                        .setAdd_gif(true).setLeft_size(1));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The order matters: the bus binding is made before any tab is shown, and every view is looked
     * up before selectTab and showTabFragment read them. The handler is created before the first
     * onResume posts to it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(2131100171), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(2131492987);
        // Binds the @Receive methods of this activity and keeps the UnBinder for onDestroy.
        eventUnBinder = RxEvents.getInstance().binding(this);
        leftIcon = (ImageView) findViewById(2131296379);
        backLayout = (FrameLayout) findViewById(2131297051);
        backLayout.setOnClickListener(this);
        recommendTabLayout = (LinearLayout) findViewById(2131298671);
        recommendTabLayout.setOnClickListener(this);
        nearbyTabLayout = (LinearLayout) findViewById(2131298670);
        nearbyTabLayout.setOnClickListener(this);
        topListTabLayout = (LinearLayout) findViewById(2131298672);
        topListTabLayout.setOnClickListener(this);
        recommendTabText = (TextView) findViewById(2131300804);
        topListTabText = (TextView) findViewById(2131301211);
        nearbyTabText = (TextView) findViewById(2131300479);
        recommendIndicator = findViewById(2131301471);
        topListIndicator = findViewById(2131301472);
        nearbyIndicator = findViewById(2131301470);
        publishButton = (ImageView) findViewById(2131296602);
        publishButton.setOnClickListener(this);
        tipView = findViewById(2131301456);
        selectTab(TAB_RECOMMEND);
        // First showTabFragment call: it adds the recommend fragment and consumes isFirstSelect,
        // so tipView is not touched yet.
        showTabFragment(TAB_RECOMMEND);
        handler = new InnerHandler(new WeakReference<>(this));
        // Checks for a leftover draft on every creation; onNewIntent repeats the check for reused
        // instances.
        checkPublishingDraft();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the recommend tab is current, the recommend fragment's onDestroy is called
        // directly.
        if (currentTab == TAB_RECOMMEND) {
            farmerGroupFragment.onDestroy();
        }
        // Removes every pending tip message so the handler cannot reach the activity after it is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // isUnbind guards against releasing the subscription twice, and the field is cleared
        // afterwards.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
            eventUnBinder = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent must come before checkPublishingDraft, because that method reads "is_resume" from
     * getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkPublishingDraft();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Each resume posts a fresh delayed message, so resuming twice within two seconds can queue
     * more than one tip message.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(TIP_DELAY_MILLIS, 2000L);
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
