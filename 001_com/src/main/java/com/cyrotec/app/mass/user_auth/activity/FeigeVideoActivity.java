/*
 * Shows a vertically paged list of videos with one fragment per video. The list starts from one
 * already held by the shared video util, or else is fetched from the server one page at a time.
 * initData reads the start index, ps_id and page number from string extras, initView builds the
 * pager, and appendVideos turns items into fragments and attaches or refreshes the adapter.
 * Selecting a page records currentIndex, reports a play for that item, rebinds any recommended
 * agent to the visible fragment and asks for the next page near the end. Going back returns the
 * current index and page number to the caller.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.FeigeFragmentStatePagerAdapter;
import com.cyrotec.app.mass.user_auth.fragment.FeigeVideoFragment;
import com.cyrotec.app.mass.user_auth.view.VerticalViewPager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.FeigeApi;
import com.cyrotec.app.plugin.common.entity.RecmdAgentEntity;
import com.cyrotec.app.plugin.common.entity.VideoListEntity;
import com.cyrotec.app.plugin.common.util.ProductVideoInfoUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.util.YMTToastUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@PageInfo(business = "feige", owner = "王小明", pageName = "内容-货源列表页", pageSubtitle = "")
@PageName(value = "货源列表页|视频播放")
@PageID("feige_video")
@Router(path = "feige_video")
@NBSInstrumented
public class FeigeVideoActivity extends YmtPluginActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Created on the first call to appendVideos that adds fragments; later calls only notify it,
     * so it keeps using the same fragments list.
     */
    private FeigeFragmentStatePagerAdapter pagerAdapter;
    /**
     * List shared with the adapter; onDestroy sets it to null when it is non-empty, which is why
     * the methods below null-check it.
     */
    private List<FeigeVideoFragment> fragments = new ArrayList<>();
    /**
     * Position of the visible page; set from the intent, then by onPageSelected, and sent back in
     * finishWithResult.
     */
    private int currentIndex = 0;
    private VerticalViewPager viewPager;
    /**
     * Lets onResume skip showing the fragment again on the first resume, since appendVideos
     * already marks it visible.
     */
    private boolean isFirstResume = true;
    private GestureDetector gestureDetector;
    private int psId = 0;
    private Context context;
    /**
     * Next page to request; it only goes up after a non-empty response.
     */
    private int pageNum = 1;
    /**
     * Cleared once a page comes back empty, which stops onPageSelected from asking for more.
     */
    private boolean hasMore = true;
    /**
     * Raw items in arrival order, including items skipped for having no video URL; playVideo
     * indexes into this list.
     */
    private List<VideoListEntity.VideoItem> videoItems = new ArrayList<>();
    /**
     * Last recommended agent received; kept so it can be bound again to whichever fragment becomes
     * visible.
     */
    private RecmdAgentEntity recommendAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feige_video);
        context = this;
        // initData must run first so that psId, pageNum and currentIndex are set before the
        // requests and the first fragment arguments use them.
        initData();
        initView();

        // A non-empty list already held by the shared util is shown without a network request;
        // otherwise the first page is loaded.
        List<VideoListEntity.VideoItem> list = ProductVideoInfoUtil.getInstance().getProductVideoList();
        if (list != null && !list.isEmpty()) {
            appendVideos(list);
        } else {
            loadVideos();
        }

        // Sent alongside the video load, so its reply may come before or after the first fragments
        // exist.
        fetchRecommendAgent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds a fragment for each item with a non-empty video URL and passes its fields and psId as
     * arguments. It then moves the pager to currentIndex and marks that fragment visible. For
     * example, three items where the middle one has a blank URL give two fragments, while
     * videoItems gains all three.
     */
    private void appendVideos(List<VideoListEntity.VideoItem> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }

        for (int i = 0, len = videos.size(); i < len; i++) {
            VideoListEntity.VideoItem item = videos.get(i);
            if (item == null || TextUtils.isEmpty(item.video_url)) {
                continue;
            }
            Fragment fragment = new FeigeVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("video_title", item.title);
            bundle.putString("p_url", item.preview_url);
            bundle.putString("v_url", item.video_url);
            bundle.putString("video_desc", item.desc);
            bundle.putString("created_date", item.created_at);
            bundle.putInt("ps_id", psId);
            fragment.setArguments(bundle);
            if (fragments != null) fragments.add((FeigeVideoFragment) fragment);
        }

        if (videoItems != null) videoItems.addAll(videos);

        if (fragments != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new FeigeFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
                playVideo(currentIndex);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }

            viewPager.setCurrentItem(currentIndex);
            // The bounds check covers an index from the intent that is past the fragments built so
            // far.
            if (currentIndex < fragments.size() && fragments.get(currentIndex) != null) fragments.get(currentIndex).setUserVisibleHint(true);
        }

        // Applies an agent that arrived earlier to the fragment that is now visible.
        if (recommendAgent != null) {
            bindRecommendAgent(recommendAgent);
        }

        // Closes the dialog that loadVideos shows when no fragments exist yet.
        dismissProgressDialog();
    }

    private void fetchRecommendAgent() {
        // Failures are ignored, so no agent is bound.
        api.fetch(new FeigeApi.RecAgentRequest(psId), new APICallback<FeigeApi.RecAgentResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, FeigeApi.RecAgentResponse response) {
                if (response != null && response.data != null) {
                    bindRecommendAgent(response.data);
                }
            }

            @Override
            public void failedResponse(int errorCode, String msg, Header[] headers) {

            }
        });
    }

    private void loadVideos() {
        // When the network type is 0, a toast is shown and nothing is requested, so pageNum and
        // hasMore stay as they were.
        if (NetUtil.getNetworkType(this) == 0) {
            YMTToastUtil.showToast(this, "当前无网络链接请检查");
            return;
        }

        // The progress dialog only appears for the first load; loads started by paging run without
        // it.
        if (fragments == null || fragments.isEmpty()) {
            showProgressDialog();
        }

        ProductVideoInfoUtil.getInstance().requestVideos(pageNum, psId, new ProductVideoInfoUtil.CallBack() {
            @Override
            public void requestSucceed() {

            }

            @Override
            public void requestFailed() {
                dismissProgressDialog();
            }

            // A non-empty page is appended and moves pageNum on; an empty or null page marks the
            // end of the list.
            @Override
            public void requestResponse(List<VideoListEntity.VideoItem> videoList) {
                if (videoList != null && !videoList.isEmpty()) {
                    appendVideos(videoList);
                    pageNum++;
                } else {
                    hasMore = false;
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Stores the agent first so later appends and page changes can bind it again, then passes it
     * to the fragment at currentIndex if there is one.
     */
    private void bindRecommendAgent(RecmdAgentEntity agent) {
        this.recommendAgent = agent;
        // The agent may arrive before any video fragment exists or after the page is destroyed
        if (fragments == null || currentIndex < 0 || currentIndex >= fragments.size()) return;
        FeigeVideoFragment fragment = fragments.get(currentIndex);
        if (fragment != null) fragment.bindRecommendAgent(agent);
    }

    /**
     * Each extra arrives as a string and is parsed on its own. A missing extra keeps the field
     * default, and one that fails to parse resets only that field. For example, current_index "3"
     * with a non-numeric ps_id gives currentIndex 3 and psId 0.
     */
    private void initData() {
        if (getIntent() == null) {
            return;
        }
        try {
            if (getIntent().hasExtra("current_index")) {
                currentIndex = Integer.parseInt(getIntent().getStringExtra("current_index"));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity");
            currentIndex = 0;
            e.printStackTrace();
        }

        try {
            if (getIntent().hasExtra("ps_id")) {
                psId = Integer.parseInt(getIntent().getStringExtra("ps_id"));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity");
            psId = 0;
            e.printStackTrace();
        }

        try {
            if (getIntent().hasExtra("page_num")) {
                pageNum = Integer.parseInt(getIntent().getStringExtra("page_num"));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity");
            pageNum = 1;
            e.printStackTrace();
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);

        // Keeps one page alive on each side of the visible one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);

        // Fed from dispatchTouchEvent, so it sees every touch before the pager and fragments
        // handle it.
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // A confirmed single tap toggles playback on the visible fragment; any exception, such as
        // an index outside the list, is logged and swallowed.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                if (fragments != null &&
                        fragments.size() > 0 &&
                        fragments.get(currentIndex) != null &&
                        fragments.get(currentIndex) instanceof FeigeVideoFragment) {
                    fragments.get(currentIndex).onClickPlay();
                }
            } catch (Exception e1) {
                LocalLog.log(e1, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity$3");
                e1.printStackTrace();
            }
            return true;
        }

        // The value returned here does not affect paging, because dispatchTouchEvent ignores the
        // detector's result.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    };

    /**
     * Back always goes through finishWithResult so the caller gets the position.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns currentIndex and pageNum as int extras, while initData reads them as string extras.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("current_index", currentIndex);
        intent.putExtra("page_num", pageNum);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Hides the visible fragment before pausing; onResume shows it again.
     */
    @Override
    protected void onPause() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {

            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity");
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Fullscreen is set again on every resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On the first resume appendVideos has already handled visibility; on later resumes the
        // fragment hidden in onPause is shown again.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            try {
                if (fragments != null && fragments.size() > 0 && fragments.get(currentIndex) != null) {
                    fragments.get(currentIndex).setUserVisibleHint(true);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity");
                e.printStackTrace();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before they are logged.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // The lists are cleared and the pager reference dropped only when fragments exist; with no
        // fragments everything is kept.
        super.onDestroy();
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
                fragments = null;

                if (videoItems != null) videoItems.clear();
                videoItems = null;

                viewPager = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/FeigeVideoActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Reports a play for the item at index using its pt_id. An index out of range, a null item or
     * an empty pt_id sends nothing, and the reply is ignored.
     */
    public void playVideo(int index) {
        if (index < 0 || index >= videoItems.size()) {
            return;
        }
        if (videoItems.get(index) == null) {
            return;
        }
        String ptId = videoItems.get(index).pt_id;
        if (TextUtils.isEmpty(ptId)) {
            return;
        }

        api.fetch(new FeigeApi.PlayVideoRequest(psId + "", ptId), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {

            }

            @Override
            public void failedResponse(int errorCode, String msg, Header[] headers) {

            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // The index is updated first so that bindRecommendAgent and later lifecycle calls act on
        // the new page.
        currentIndex = position;

        playVideo(position);

        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }

        if (recommendAgent != null) {
            bindRecommendAgent(recommendAgent);
        }

        // Asks for the next page when one of the last two pages is selected. For example, with 10
        // pages, selecting 8 or 9 calls loadVideos while hasMore is true, but selecting 7 does
        // not.
        if (position < pagerAdapter.getCount() - 2 || !hasMore) {
            return;
        }

        loadVideos();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        // The detector's result is ignored so touches still reach the pager.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
