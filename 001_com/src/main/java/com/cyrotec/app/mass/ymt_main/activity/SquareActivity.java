/*
 * Runs the square screen: it inflates the layout, binds the header (avatar, banner, two tab
 * labels, close button), and builds a two-page pager whose pages come from fragment creators, with
 * the hot list at index 0 and the head list at index 1. Tab clicks restyle the labels, move an
 * indicator image by its left margin, switch the pager page and ask the shown fragment to reload.
 * The public methods act on whichever fragment the adapter reports as current, and also drive the
 * avatar, banner and a one-time reminder popup. A scroll offset stored through setScrollOffset is
 * read when the keyboard appears, to scroll the current list by an amount based on the visible
 * window height.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.SearchPagerAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.fragment.SquareHeadMomentsFragment;
import com.cyrotec.app.mass.ymt_main.fragment.SquareHotMomentsFragment;
import com.cyrotec.app.mass.ymt_main.listener.KeyboardChangeListener;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.mass.ymt_main.view.SpecialViewPager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.tips.CommonTips;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 广场的主界面，集成了热门、今日十大等主要的功能页面
 */
@NBSInstrumented
@PageID("square")
@PageName("广场")
@Router(path = "square")
@PageInfo(business = "jishi", owner = "张三", pageName = "广场", pageSubtitle = "")
public class SquareActivity extends YmtMainActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private View rootView;
    private SpecialViewPager viewPager;
    private FrameLayout contentContainer;

    private LinearLayout headerLayout;
    private FirstNameImageView avatarView;
    private ImageView bannerView;
    private TextView todayTabView;
    private TextView hotTabView;
    private boolean isEnabled = false;
    /**
     * Pager index to open on: 0 is the hot page and 1 the today page. selectTodayTab sets it
     * before the pager exists, and initView then passes it to setCurrentItem.
     */
    private int selectedTab = 0;

    private ImageView indicatorImage, closeButton;

    private SearchPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private List<SearchPagerAdapter.FragmentCreator> fragmentCreators;


    private FollowCommentInputView commentInputView;

    /**
     * Stays -1 until setScrollOffset is called. onKeyboardChange uses it in its scroll formula.
     */
    private int scrollOffset = -1;

    private View decorView;

    /**
     * The argument may be a URL or a user name, because refreshAvatar passes either one. On
     * success the bitmap is shown and that same string is stored through setUserName. On error the
     * view falls back to the nickname initial or the default drawable.
     */
    private void loadAvatar(final String userName) {
        if (avatarView != null) {
            ImageLoadManager.loadAvatar(this, userName, avatarView)
                    .onCompleted(bitmap -> applyAvatarBitmap(userName, bitmap))
                    .onError(this::onAvatarError);
        }
    }

    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(SquareActivity.class);
    }

    private void applyAvatarBitmap(String userName, Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
        UserInfoManager.getInstance().setUserName(userName);
    }

    private void onAvatarError(Throwable e) {
        showUserFirstName();
    }

    private static Fragment createHotFragment() {
        return SquareHotMomentsFragment.newInstance();
    }

    private static Fragment createHeadFragment() {
        return SquareHeadMomentsFragment.newInstance();
    }

    /**
     * Status bar color and light mode are set before the content view. The layout is inflated
     * without a parent, so rootView exists before initView looks up its children. hideImm runs
     * only after the views are in place.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.beige_eb), 0);
        StatusBarUtil.setLightMode(this, true);
        rootView = getLayoutInflater().inflate(R.layout.ymtpl_activity_square, null, false);

        this.setContentView(rootView);
        initView();

        hideImm();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Created lazily in showRemindPop and set back to null in dismissTips, so the next popup
     * builds a new instance.
     */
    private CommonTips remindTips;

    /**
     * The nickname is read into address. A non-empty value is drawn as a first-name avatar; an
     * empty or null value shows the default avatar drawable instead.
     */
    private void showUserFirstName() {
        String address = UserInfoManager.getInstance().getNickname();
        if (avatarView != null) {
            if (!TextUtils.isEmpty(address)) {
                avatarView.setFirstName(address);
            } else {
                avatarView.setImageResource(R.drawable.jishi_avator_bg);
            }
        }
    }

    /**
     * Does nothing unless the popup is showing. After dismissal it saves a true flag under
     * "publish_pop" plus remind_id (for example "publish_pop7" for id 7), and showRemindPop then
     * skips that same reminder from then on.
     */
    public void dismissTips() {
        if (remindTips != null && remindTips.isDisplay()) {
            remindTips.dismiss();
            remindTips.removeAll();
            remindTips = null;
            if (remindPopInfo != null) {
                YmtPluginPrefrences.getInstance().save("publish_pop" + remindPopInfo.remind_id, true);
            }
        }
    }

    public FollowCommentInputView getCommentInputView() {
        return commentInputView;
    }

    /**
     * Any current fragment that is not the hot fragment is cast to the head fragment. When the
     * adapter or its current fragment is missing, a new RecyclerView attached to nothing is
     * returned instead of null.
     */
    public RecyclerView getCurrentRecyclerView() {
        SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
        Fragment currentFragment = null;
        if (adapter != null) {
            currentFragment = adapter.currentFragment;
        }
        if (currentFragment != null) {
            if (currentFragment instanceof SquareHotMomentsFragment) {
                return ((SquareHotMomentsFragment) currentFragment).getRecyclerView();
            } else {
                return ((SquareHeadMomentsFragment) currentFragment).getRecyclerView();
            }
        }
        return new RecyclerView(this);
    }

    /**
     * The reminder currently shown. dismissTips reads it to build the key it saves.
     */
    private MainPageApi.RemindPopInfo remindPopInfo;

    /**
     * Returns early for null info, empty text, or a reminder id already flagged as dismissed. The
     * popup is as wide as the screen minus px_56 and as tall as px_75. While a popup is showing,
     * new info is ignored and the field keeps the earlier reminder.
     */
    public void showRemindPop(MainPageApi.RemindPopInfo remindPopInfo) {
        if (remindPopInfo == null || TextUtils.isEmpty(remindPopInfo.remind_text)
                || YmtPluginPrefrences.getInstance().getBool("publish_pop" + remindPopInfo.remind_id, false)) {
            return;
        }

        if (remindTips == null) {
            remindTips = new CommonTips(this);
        }
        if (!remindTips.isDisplay()) {
            this.remindPopInfo = remindPopInfo;
            remindTips.displayTips((ViewGroup) findViewById(R.id.tips_container),
                    DisplayUtil.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.px_56),
                    getResources().getDimensionPixelOffset(R.dimen.px_75), remindPopInfo.remind_text, true);
        }
    }

    /**
     * 设置滑动距离来判断键盘弹起手指是否只盖住评论
     */
    public void setScrollOffset(int scrollOffset) {
        // Only stores the value; onKeyboardChange reads it on the next keyboard show.
        this.scrollOffset = scrollOffset;
        SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
        Fragment currentFragment = null;
        if (adapter != null) {
            currentFragment = adapter.currentFragment;
        }
        boolean isHotFragment = currentFragment instanceof SquareHotMomentsFragment;
    }

    private String intentContent;

    /**
     * Gives the today tab the same look and indicator position as the today click branch in
     * onClick. It does no event tracking, page switch or data reload, because it runs before the
     * pager is set up.
     */
    private void selectTodayTab() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
        lp.setMargins(getResources().getDimensionPixelSize(R.dimen.px_272), getResources().getDimensionPixelSize(R.dimen.px_85), 0, 0);
        indicatorImage.setLayoutParams(lp);
        hotTabView.setTextColor(getResources().getColor(R.color.gray_40));
        hotTabView.setTextSize(DisplayUtil.dimenToSp(R.dimen.px_30));
        todayTabView.setTextColor(getResources().getColor(R.color.gray_4c));
        todayTabView.setTextSize(DisplayUtil.dimenToSp(R.dimen.px_32));
        todayTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        hotTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        selectedTab = 1;
    }

    private void initView() {
        commentInputView = (FollowCommentInputView) rootView.findViewById(R.id.commentInputView);
        commentInputView.setSource("square");
        viewPager = (SpecialViewPager) rootView.findViewById(R.id.view_pager);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        avatarView = (FirstNameImageView) rootView.findViewById(R.id.header_image);
        bannerView = (ImageView) rootView.findViewById(R.id.iv_banner);
        todayTabView = (TextView) rootView.findViewById(R.id.today_tab);
        hotTabView = (TextView) rootView.findViewById(R.id.hot_tab);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.rl_title);
        indicatorImage = (ImageView) rootView.findViewById(R.id.indicator_image);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        avatarView.setOnClickListener(this);
        todayTabView.setOnClickListener(this);
        hotTabView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // An intent extra "content" equal to the today-ten label opens on the second tab. Any
        // other value, or no extra, keeps tab 0.
        if (getIntent() != null) {
            intentContent = getIntent().getStringExtra("content");
            if (intentContent != null && intentContent.equals("今日十大")) {
                selectTodayTab();
            }
        }

        // A non-empty creator list means initView already built the pager on this instance, so
        // setup stops here.
        fragmentManager = getSupportFragmentManager();
        //非第一次加载时
        if (fragmentCreators != null && !ListUtil.isEmpty(fragmentCreators)) {
            return;
        }

        // Removes any fragments the manager already holds, such as ones restored from saved state,
        // before new pages are created. executePendingTransactions makes the removals take effect
        // before the adapter is attached.
        try {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fg : fragmentList) {
                    // The removals and the commit run inside this try block, so any
                    // exception from them is logged and setup still goes on to build the pager.
                    ft.remove(fg);
                }
                ft.commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SquareActivity");
        }
        // The order of insertion fixes the page indices: the hot creator is page 0 and the head
        // creator is page 1. selectedTab and onClick rely on these indices.
        fragmentCreators = new ArrayList<>();
        fragmentCreators.add(() -> createHotFragment());
        fragmentCreators.add(() -> createHeadFragment());

        pagerAdapter = new SearchPagerAdapter(fragmentManager, fragmentCreators);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedTab);

        // Registers this activity so onKeyboardChange is called when the keyboard shows or hides
        // over the comment input view.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this, commentInputView);
        keyboardChangeListener.setKeyboardListener(this);

    }

    /**
     * Ignored until a popup has been created.
     */
    public void setTipsAlpha(int alpha) {
        if (remindTips != null) {
            remindTips.setAlpha(alpha);
        }
    }

    /**
     * Each touch is reported to the gesture hook first, then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Chooses the avatar source in this order: a non-empty URL, then the stored user name, then
     * the nickname initial or default image.
     */
    public void refreshAvatar(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            loadAvatar(avatarUrl);
        } else {
            String userName = UserInfoManager.getInstance()
                    .getUserName();
            if (!TextUtils.isEmpty(userName)) {
                loadAvatar(userName);
            } else {
                showUserFirstName();
            }
        }
    }

    /**
     * A non-empty URL makes the banner visible and loads it. Otherwise the banner is hidden with
     * GONE, so it takes no layout space.
     */
    public void showBanner(String bannerUrl) {
        if (bannerView != null && bannerUrl != null && !TextUtils.isEmpty(bannerUrl)) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(this, bannerUrl, bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the card update to the page now shown. The hot fragment uses updateItem and the head
     * fragment uses refreshItem; with any other fragment, or none, the update is dropped.
     */
    public void updateFollowCard(int position, UserFollowCardEntity userFollowCardEntity) {

        SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
        Fragment currentFragment = null;
        if (adapter != null) {
            currentFragment = adapter.currentFragment;
        }
        if (currentFragment instanceof SquareHotMomentsFragment) {
            ((SquareHotMomentsFragment) currentFragment).updateItem(position, userFollowCardEntity);
        } else if (currentFragment instanceof SquareHeadMomentsFragment) {
            ((SquareHeadMomentsFragment) currentFragment).refreshItem(position, userFollowCardEntity);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The repeated-click guard is keyed on this activity's hash code and the view. It returns
        // before the enter hook, so enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/SquareActivity");
        int id = view.getId();
        // The indicator's layout params are read once and shared by both tab branches, which only
        // change its left margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
        SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
        Fragment currentFragment = null;

        // If the phone number is not bound, the avatar opens the sms_login route; otherwise it
        // shows the user card for the stored customer id. Exceptions are logged and printed so the
        // click does not crash the screen.
        if (id == R.id.header_image) {
            try {
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PluginWorkHelper.jump("sms_login");
                } else {
                    PluginWorkHelper.showUserCard(UserInfoManager.getInstance().getCustomerId());

                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SquareActivity");
                e.printStackTrace();
            }
        } else if (id == R.id.today_tab) {
            StatServiceUtil.trackEventWithValidation("square_2.0", "function", "今日十大");
            hotTabView.setTextColor(getResources().getColor(R.color.gray_40));
            hotTabView.setTextSize(DisplayUtil.dimenToSp(R.dimen.px_30));
            todayTabView.setTextColor(getResources().getColor(R.color.gray_4c));
            todayTabView.setTextSize(DisplayUtil.dimenToSp(R.dimen.px_32));
            todayTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            hotTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


            // A left margin of px_272 puts the indicator under the today tab, and the hot branch
            // uses px_72. Both keep a top margin of px_85.
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.px_272), getResources().getDimensionPixelSize(R.dimen.px_85), 0, 0);
            indicatorImage.setLayoutParams(lp);
            selectedTab = 1;
            // Page 1 is the head page. makeData is called only if the adapter's current fragment
            // is of that type.
            viewPager.setCurrentItem(1);
            if (adapter != null) {
                currentFragment = adapter.currentFragment;
            }
            if (currentFragment instanceof SquareHeadMomentsFragment) {
                ((SquareHeadMomentsFragment) currentFragment).makeData();
            }
        } else if (id == R.id.hot_tab) {
            StatServiceUtil.trackEventWithValidation("square_2.0", "function", "热门动态");
            hotTabView.setTextColor(getResources().getColor(R.color.gray_4c));
            hotTabView.setTextSize(DisplayUtil.dimenToSp(R.dimen.px_32));
            todayTabView.setTextColor(getResources().getColor(R.color.gray_40));
            todayTabView.setTextSize(DisplayUtil.dimenToSp(R.dimen.px_30));
            todayTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            hotTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.px_72), getResources().getDimensionPixelSize(R.dimen.px_85), 0, 0);
            indicatorImage.setLayoutParams(lp);
            selectedTab = 0;
            // Page 0 is the hot page. When the current fragment is the hot fragment, its hot words
            // are refreshed before its data is rebuilt.
            viewPager.setCurrentItem(0);
            if (adapter != null) {
                currentFragment = adapter.currentFragment;
            }
            if (currentFragment instanceof SquareHotMomentsFragment) {
                ((SquareHotMomentsFragment) currentFragment).refreshHotWord();
                ((SquareHotMomentsFragment) currentFragment).makeData();
            }
        } else if (id == R.id.iv_close) {
            finish();
        }

        // Reached by every branch, including close, so each enter hook is matched by an exit.
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Each lifecycle override wraps its super call between the begin and end instrumentation
     * hooks.
     */
    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    /**
     * The key code is reported before normal key handling, and the super result is returned
     * unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only when the keyboard is shown, and only for the two known page fragments. The scroll
     * amount is scrollOffset minus the visible frame height plus a fixed 200. For example, an
     * offset of 1500 and a visible height of 1200 pass 500. If setScrollOffset was never called,
     * the offset is still -1, and the same height gives -1001.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The decor view is fetched again on every call and stored in the field; its visible
        // display frame reflects the space left after the keyboard opens.
        decorView = getWindow().getDecorView();
        SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
        Fragment currentFragment = null;
        if (adapter != null) {
            currentFragment = adapter.currentFragment;
        }
        if (isShow) {
            if (currentFragment instanceof SquareHotMomentsFragment) {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                ((SquareHotMomentsFragment) currentFragment).scrollByDy(scrollOffset - visibleHeight + 200);
            } else if (currentFragment instanceof SquareHeadMomentsFragment) {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                ((SquareHeadMomentsFragment) currentFragment).scrollListBy(scrollOffset - visibleHeight + 200);
            }
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Stop has a single hook, called before super, rather than a begin and end pair.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
