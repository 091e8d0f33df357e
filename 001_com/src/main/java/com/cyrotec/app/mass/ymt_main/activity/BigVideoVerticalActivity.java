/*
 * Shows a full-screen pager of videos that the user swipes vertically. onCreate reads a start
 * position and a JSON array of video settings from the launching intent. It builds one video
 * fragment for each entry that has a URL and hands that list to a pager adapter. The page-change
 * listener and onPause share currentPosition and the fragments list: the selected page's fragment
 * is marked visible, and it is marked hidden when the screen pauses. The lifecycle and input
 * overrides wrap the superclass calls in instrumentation hooks.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.VerticalViewPagerAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeVideoSettingEntity;
import com.cyrotec.app.mass.ymt_main.fragment.VideoViewPagerFragment;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.mass.ymt_main.view.VerticalViewPager;
import com.cyrotec.app.plugin.common.adapter.MyFragmentStatePagerAdapter;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

@PageInfo(business = "jishi", owner = "张三", pageName = "首页-视频全屏播放", pageSubtitle = "")
@Router(path = "big_video_vertical")
@NBSInstrumented
public class BigVideoVerticalActivity extends YmtMainActivity {

    private VerticalViewPager viewPager;
    private ImageView mBackIv;
    VerticalViewPagerAdapter verticalAdapter;
    /**
     * Index into fragments, not into entities. It is set from the intent in onCreate, updated on
     * each page selection and read by onPause.
     */
    private int currentPosition = 0;
    private ArrayList<NoticeVideoSettingEntity> entities;

    @Nullable
    private MyFragmentStatePagerAdapter pagerAdapter;

    @Nullable
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * Reports the event to the gesture instrumentation before normal dispatch and returns the
     * superclass result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.c_222222), 0);
        StatusBarUtil.setStatusBarDarkMode(this, true);

        setContentView(R.layout.activity_big_video_vertical);
        viewPager = findViewById(R.id.viewPager);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejected fast repeat tap returns before onClickEventEnter, so the enter and
                // exit instrumentation calls stay paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/BigVideoVerticalActivity$1");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (getIntent() != null) {
            // The "position" extra must be a decimal string. getStringExtra returns null for a
            // missing or non-string extra, and parseInt then throws NumberFormatException.
            currentPosition = Integer.parseInt(getIntent().getStringExtra("position"));
            // The "entity" extra is parsed as a JSON array of video settings. If parsing yields
            // null, no fragments are built and the pager starts with no pages.
            entities = (ArrayList<NoticeVideoSettingEntity>) JsonHelper
                    .parseList(getIntent().getStringExtra("entity"),
                            NoticeVideoSettingEntity[].class);
            if (entities != null) {
                for (NoticeVideoSettingEntity entity : entities) {
                    // Entries with an empty url are skipped, so fragment indexes can differ from
                    // entity indexes. For entities [no url, A, B] the list is [A, B], and A sits
                    // at index 0.
                    if (!TextUtils.isEmpty(entity.url) && fragments != null) {
                        VideoViewPagerFragment fragment = new VideoViewPagerFragment();
                        // The fragment takes the video url, the preview image, the bottom-entry
                        // link and the login flag from these argument keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", entity.url);
                        bundle.putString("PREURL", entity.prePicUrl);//预览图
                        bundle.putString("BTNTARGETURL", entity.clickUrl);//底部入口的跳转url
                        bundle.putInt("ISLOGIN", entity.needLogin);//是否需要登录
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                }
            }
            // The adapter is built over the shared fragments list, so the page positions the pager
            // reports index the same list that onPageSelected and onPause read.
            if (pagerAdapter == null) {
                pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(),
                        fragments);
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Recording the selected page here lets onPause hide the fragment the user was
                    // actually watching.
                    currentPosition = position;
                    if (fragments != null &&
                            fragments.get(position) != null) {
                        fragments.get(position).setUserVisibleHint(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Shows the requested start page. ViewPager clamps an index past the last page to the
            // last page, so for two fragments and position 5 the second page is shown.
            viewPager.setCurrentItem(currentPosition);
            // Keeps one page on each side of the current one attached, so the neighbouring videos
            // are ready when the user swipes.
            viewPager.setOffscreenPageLimit(1);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verticalAdapter != null) {
            verticalAdapter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bounds check is needed because currentPosition starts from the intent and can fall
        // outside the fragment list. Clearing the hint marks the current video's fragment as no
        // longer visible while the screen is paused.
        if (this.fragments != null && currentPosition >= 0 && currentPosition < this.fragments.size()
                && this.fragments.get(currentPosition) != null) {
            this.fragments.get(currentPosition).setUserVisibleHint(false);
        }
    }

    @Override
    public void onRestart() {
        // Each instrumented lifecycle callback brackets the superclass call with begin and end
        // hooks. onStop instead reports once, before super.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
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
        super.onStop();
    }

}
