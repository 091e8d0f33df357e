package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.fragment.LatestDialFragment;
import com.cyrotec.app.mass.ymt_main.fragment.SubMyHomePageFragment;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.sdk.chat.main.fragment.MessageDialogsV2Fragment;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * The main screen of a sub account (SplashActivity opens it when the user profile is a sub
 * account; route "sub_ymt_main"). It has three bottom tabs, messages, recent calls and mine, and
 * keeps one fragment per tab in the content frame: switching tabs hides the current fragment and
 * shows or adds the chosen one. The tab is kept across recreation and can be chosen with the
 * "tabOneId" extra.
 */
@PageID("page_sub_main")
@PageInfo(business = "jishi", owner = "示例开发者", pageName = "首页-子账号首页", pageSubtitle = "")
@Router(path = {"sub_ymt_main"})
public class SubMainActivity extends BaseMainActivity {

    public static final int TAB_MESSAGE = 20;
    public static final int TAB_RECENT_CALL = 30;
    public static final int TAB_MY_HOME = 3;

    private static final String MESSAGE_TAG = "SubMessageTabFragment";
    private static final String RECENT_CALL_TAG = "SubRecentCallFragment";
    private static final String MY_HOME_TAG = "SubMyHomePageFragment";

    private FragmentManager fragmentManager;
    private RadioGroup tabGroup;
    private RadioButton messageTab;
    private RadioButton recentCallTab;
    private RadioButton myHomeTab;
    private int currentTab = -1;
    private int contentFrameId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        fragmentManager = getSupportFragmentManager();
        int tab = savedInstanceState != null
                ? savedInstanceState.getInt("tab", TAB_MESSAGE)
                : getIntent().getIntExtra("tabOneId", TAB_MESSAGE);
        showTab(tab);
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout content = new FrameLayout(this);
        contentFrameId = android.R.id.primary;
        content.setId(contentFrameId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        tabGroup = new RadioGroup(this);
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tabGroup.setPadding(0, padding, 0, padding);
        messageTab = addTab("消息", TAB_MESSAGE);
        recentCallTab = addTab("最近通话", TAB_RECENT_CALL);
        myHomeTab = addTab("我的", TAB_MY_HOME);
        root.addView(tabGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private RadioButton addTab(String title, final int tab) {
        RadioButton button = new RadioButton(this);
        button.setId(View.generateViewId());
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        button.setText(title);
        button.setTextColor(Color.parseColor("#333333"));
        button.setOnClickListener(v -> showTab(tab));
        tabGroup.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Unknown tab ids open the message tab.
     */
    public void showTab(int tab) {
        if (tab != TAB_RECENT_CALL && tab != TAB_MY_HOME) {
            tab = TAB_MESSAGE;
        }
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = findTabFragment(currentTab);
        if (current != null) {
            transaction.hide(current);
            current.setUserVisibleHint(false);
        }
        Fragment target = findTabFragment(tab);
        if (target == null) {
            target = createTabFragment(tab);
            transaction.add(contentFrameId, target, tagOf(tab));
        } else {
            transaction.show(target);
        }
        transaction.commitAllowingStateLoss();
        target.setUserVisibleHint(true);
        currentTab = tab;
        if (tab == TAB_MESSAGE) {
            tabGroup.check(messageTab.getId());
        } else if (tab == TAB_RECENT_CALL) {
            tabGroup.check(recentCallTab.getId());
        } else {
            tabGroup.check(myHomeTab.getId());
        }
    }

    private static String tagOf(int tab) {
        if (tab == TAB_MESSAGE) {
            return MESSAGE_TAG;
        } else if (tab == TAB_RECENT_CALL) {
            return RECENT_CALL_TAG;
        } else if (tab == TAB_MY_HOME) {
            return MY_HOME_TAG;
        }
        return null;
    }

    @Nullable
    private Fragment findTabFragment(int tab) {
        String tag = tagOf(tab);
        return tag == null ? null : fragmentManager.findFragmentByTag(tag);
    }

    private Fragment createTabFragment(int tab) {
        if (tab == TAB_RECENT_CALL) {
            return new LatestDialFragment();
        } else if (tab == TAB_MY_HOME) {
            return new SubMyHomePageFragment();
        }
        return new MessageDialogsV2Fragment();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("tabOneId")) {
            showTab(intent.getIntExtra("tabOneId", TAB_MESSAGE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    @Override
    public void onLoginStatusReceive() {
        Fragment myHome = findTabFragment(TAB_MY_HOME);
        if (myHome instanceof SubMyHomePageFragment && currentTab == TAB_MY_HOME) {
            ((SubMyHomePageFragment) myHome).setUserVisibleHint(true);
        }
        doRefreshChatNumber();
    }

    /**
     * Shows the unread message count on the message tab.
     */
    @Override
    protected void doRefreshChatNumber() {
        try {
            int unread = UnreadMessageManager.getInstance().getAllUnread();
            messageTab.setText(unread > 0 ? "消息(" + (unread > 99 ? "99+" : String.valueOf(unread)) + ")" : "消息");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SubMainActivity");
        }
    }

    @Override
    protected void doIdleTask() {
        doRefreshChatNumber();
    }

    // This screen plays no ad video, so the shared player's events need no handling here.
    @Override
    public void onCompleted(IPlayer player) {
    }

    @Override
    public void onError(IPlayer player) {
    }

    @Override
    public void onIFrameShow(IPlayer player) {
    }

    @Override
    public void onPrepared(IPlayer player) {
    }

    @Override
    public void onStartPlayError(IPlayer player) {
    }

    @Override
    public void showMineProfileReddot(boolean show) {
        updateMyHomeRedDot(show, -1, "");
    }

    /**
     * The mine tab shows the given text, or a dot, while isShowDot is set.
     */
    @Override
    public void updateMyHomeRedDot(boolean isShowDot, int total, String infos) {
        if (myHomeTab == null) {
            return;
        }
        if (!isShowDot) {
            myHomeTab.setText("我的");
        } else if (infos != null && !infos.isEmpty()) {
            myHomeTab.setText("我的(" + infos + ")");
        } else if (total > 0) {
            myHomeTab.setText("我的(" + total + ")");
        } else {
            myHomeTab.setText("我的•");
        }
    }
}
