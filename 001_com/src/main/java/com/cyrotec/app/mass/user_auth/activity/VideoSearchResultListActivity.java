/*
 * Shows short-video search results in a two-column staggered grid. Choosing a grid item opens a
 * full-screen vertical pager of detail fragments over the grid, with a comment panel for the video
 * on screen. Search pages arrive through VideoChannelSearchRequest. appendSearchResults feeds
 * every result to the grid through treasureList, but builds a pager fragment only for entries with
 * a playable first video, keeping fragments and treasureEntities index-aligned. currentIndex ties
 * the pager page to its fragment and entity, and applyTreasureEntity copies that entity's ids and
 * counts into the fields that comment loading and sending use. The flags requestInFlight,
 * detailLoading and commentsLoading each allow only one request of their kind at a time.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.adapter.MyFragmentStatePagerAdapter;
import com.cyrotec.app.mass.user_auth.adapter.TreasureDetailCommentAdapter;
import com.cyrotec.app.mass.user_auth.adapter.VideoChannelListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.fragment.TreasureViewPagerFragment;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.mass.user_auth.view.TreasureSendCommentDialog;
import com.cyrotec.app.mass.user_auth.view.VerticalViewPager;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * The activity itself is the listener for clicks, pager page changes, comment-dialog callbacks,
 * grid item callbacks and pull-to-refresh.
 */
@Router(path = "video_result_list")
@PageName(value = "小视频搜索结果页")
@PageID(value = "page_video_channel_result_list")
public class VideoSearchResultListActivity extends UserAuthActivity implements View.OnClickListener, View.OnLayoutChangeListener, ViewPager.OnPageChangeListener, TreasureSendCommentDialog.OnTextSendListener, VideoChannelListRefreshListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener {
    /**
     * The generated event binder subscribes with this same literal, so the two must stay
     * identical.
     */
    public static final String SHOW_COMMENT_ACTION = "action_show_comment";
    private static final String DISMISS_LOADING_ACTION = "action_dismiss_loading";
    private static final String QUERY_KEY = "query";
    /**
     * Intent extra carrying the video id. onCreate substitutes "0" when it is absent or empty.
     */
    public static String DYNAMIC_ID_KEY = "dynamic_id";
    /**
     * Bundle keys under which each detail fragment receives its video URL and preview URL.
     */
    String videoKey = "v_url";
    String previewKey = "p_url";
    /**
     * Set in initView to the display height divided by 3, and used as the jump threshold in
     * onLayoutChange.
     */
    int thirdScreenHeight;
    EditText commentInput;
    private RelativeLayout commentPanel;
    private VerticalViewPager viewPager;
    @Nullable
    private MyFragmentStatePagerAdapter pagerAdapter;
    RelativeLayout bottomBar;
    RelativeLayout searchBarLayout;
    @Nullable
    private View headerView;
    /**
     * Comment being replied to. Null means the next send is a top-level comment. It is set by
     * tapping a comment row and cleared after a successful send, or when the input is empty on
     * panel open or dialog dismiss.
     */
    @Nullable
    private BusinessCircleCommentEntity replyTarget;
    /**
     * Comment count of the current video. It is taken from the entity's comment_num and
     * incremented locally after each successful send.
     */
    private int commentCount;
    private ArrayList<BusinessCircleCommentEntity> comments = new ArrayList<>();
    private ListView commentListView;
    private View overlayView;
    private ImageView headerImage;
    private View footerLoadingView;
    private TextView commentCountText;
    private TreasureDetailCommentAdapter commentAdapter;
    /**
     * first + visible count from the comment list's onScroll. Header and footer rows count toward
     * it, so it can exceed the comment count.
     */
    private int lastVisibleItem;
    boolean phoneBound;
    private ImageView closePopupImage;
    private TextView doneText;
    private TextView searchQueryText;
    private ImageView closeImage;
    private ImageView clearQueryImage;
    private Button resultButton;
    /**
     * The same page size is used for grid search pages and for comment pages.
     */
    private int pageSize = 20;
    /**
     * Offset of the next comment page. It resets to 0 on a fresh load and advances by pageSize
     * after each non-empty page.
     */
    private int pageOffset;
    /**
     * The same flag gates grid paging, pager prefetch in onPageSelected and the grid footer.
     */
    private boolean hasMoreData = true;
    private boolean commentsHasMore = true;
    private boolean commentsLoading = false;
    RelativeLayout detailPanel;
    private View emptyFooterView;
    private String listTypeExtraKey = "source_list";
    private String listType = "default_list";
    private TextView sendText;
    private TreasureSendCommentDialog commentDialog;
    private GifView loadingGif;
    @Nullable
    private List<Fragment> fragments = new ArrayList<>();
    @Nullable
    private List<TreasureListEntity> treasureList = new ArrayList<>();
    /**
     * Entities that received a pager fragment, in pager order. Because entries without video are
     * skipped, grid positions and pager positions can differ.
     */
    private List<TreasureListEntity> treasureEntities = new ArrayList<>();
    private int prefetchCount = 5;
    /**
     * True after a page change or a grid pick. A successful comment load sets it false, so
     * reopening the panel on the same video does not reload.
     */
    private boolean commentsReady = true;
    private boolean hasTreasureData = true;
    private boolean hasMoreTreasures = true;
    private GestureDetector gestureDetector;
    private int currentIndex = 1;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    /**
     * The first onResume starts the initial search; later resumes restore the detail view instead.
     */
    private boolean firstLoad = true;
    /**
     * Set just before a search request is sent. It is cleared on each completed-response path,
     * while it is set new search requests and grid scroll checks return early.
     */
    private boolean requestInFlight = false;
    private LinearLayout loadingLayout;
    private GifView emptyGif;
    private VideoChannelListAdapter channelAdapter;
    private String listSource = "search_list";
    // 滑动初始化结束位置
    private int lastVisiblePosition = 0;
    @Nullable
    private int[] lastVisiblePositions;
    @Nullable
    private int[] firstVisiblePositions;
    // 滑动初始化开始位置
    private int firstVisiblePosition = 0;
    private int pendingCount;
    public long dynamicId;
    private String dynamicIdText;
    public int checkTime;
    public long customerId;
    @Nullable
    public String time;
    @Nullable
    public String content;
    @Nullable
    String extraTag;
    int isBuyout;
    int is_buy;
    @Nullable
    public QuickBuyEntity buyCall;

    @Nullable
    private String query;
    private int showRequestCode = 1111;
    /**
     * Result code returned through setResult when leaving through the search bar, result button or
     * done text.
     */
    private int resultCode = 2222;
    /**
     * Fed every touch by dispatchTouchEvent. Taps, double taps and flings act on the comment panel
     * or the current detail fragment.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                if (OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                    return true;
                }
                // A single tap while the comment panel is open only closes it. Otherwise, in
                // detail view, the tap goes to the current fragment's onClickPlay.
                if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
                    commentPanel.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    overlayView.setVisibility(View.GONE);
                } else if (detailPanel.getVisibility() == View.VISIBLE && fragments != null && fragments.size() > 0) {
                    ((TreasureViewPagerFragment) fragments.get(currentIndex)).onClickPlay();
                }
            } catch (Exception e1) {
                LocalLog.log(e1, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity$7");
                e1.printStackTrace();
            } finally {
                // Returning from finally discards any exception already logged above, so the tap
                // always reports handled.
                return true;
            }
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                // Double tap praises the current video only when the detail panel is showing and
                // currentIndex is inside the fragment list.
                if (detailPanel.getVisibility() == View.VISIBLE && fragments != null && fragments.size() > 0 && currentIndex <= fragments.size() - 1 && currentIndex != -1) ((TreasureViewPagerFragment) fragments.get(currentIndex)).doPraise();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
            return true;
        }
    };
    /**
     * True while the detail panel is open after a grid pick. onResume then re-shows the fragment
     * and refreshes its detail; closing the panel clears it.
     */
    private boolean pendingResume = false;
    /**
     * appendSearchResults adds 1 per response, while appendTreasureList adds the item count. Zero
     * means nothing is loaded yet, which makes appendSearchResults clear its lists. It is also
     * sent as the next startIndex: after one grid page it is 1, so the next request asks for
     * startIndex 1.
     */
    private int loadedCount;

    /**
     * Posts a comment on the current video, or a reply when replyTarget is set. Blank text is
     * ignored. When no one is logged in it sends nothing, and opens SMS verification when no phone
     * number is bound.
     */
    private void sendComment(String content) {
        // The tracking event is recorded before validation, so ignored blank sends are counted
        // too.
        StatServiceUtil.trackEventWithValidation("video_search", "function", "send_comment");

        if (content == null || TextUtils.isEmpty(content.trim())) {
            return;
        }

        // Customer id 0 is treated as not logged in.
        if (UserInfoManager.getInstance().getCustomerId() == 0) {
            ToastUtil.show("您还未登陆，无法发表评论！");

            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", VideoSearchResultListActivity.this, false);
            }
            return;
        }

        showProgressDialog();
        // A top-level comment targets the video owner with comment id 0. A reply targets the
        // replied comment's author and that comment's id.
        long fromCustomerId = customerId;
        long commentId = 0;
        if (replyTarget != null) {
            fromCustomerId = replyTarget.from_customer_id;
            commentId = replyTarget.id;
        }
        api.fetch(new UserInfoApi.AddBusinessCircleCommentRequest(dynamicId, content, UserInfoManager.getInstance().getCustomerId(), fromCustomerId, customerId, commentId, 0), new APICallback<UserInfoApi.AddBusinessCircleCommentResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.AddBusinessCircleCommentResponse baseResponse) {
                if (iapiRequest instanceof UserInfoApi.AddBusinessCircleCommentRequest && baseResponse != null) {
                    dismissProgressDialog();
                    if (!baseResponse.isStatusError()) {
                        if (commentInput != null) {
                            commentInput.setText("");
                            commentInput.setHint("我也来说说...");
                            hideImm();
                        }
                        if (commentDialog != null) {
                            commentDialog.setText("");
                            commentDialog.setHint("我也来说说...");
                        }
                        // A local entity is built and shown at once instead of reloading the list
                        // from the server.
                        BusinessCircleCommentEntity comment = new BusinessCircleCommentEntity();
                        comment.content = content;
                        comment.msg_time = "刚刚";
                        comment.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                        comment.from_customer_name = UserInfoManager.getInstance().getNickname();
                        comment.avatar_url = UserInfoManager.getInstance().getUserName();
                        // lz is set to 1 when the commenter owns the video.
                        if (UserInfoManager.getInstance().getCustomerId() == customerId)
                            comment.lz = 1;
                        if (replyTarget != null) {
                            comment.to_customer_name = replyTarget.from_customer_name;
                            comment.to_customer_id = replyTarget.from_customer_id;
                        }
                        // Inserted at index 0 because loadComments requests comments in "desc"
                        // order.
                        comments.add(0, comment);
                        commentAdapter.notifyDataSetChanged();
                        commentCount++;
                        // Bounds checks keep the entity and the fragment counts in step only when
                        // currentIndex points to a real page.
                        if (currentIndex >= 0 && currentIndex < treasureEntities.size())
                            treasureEntities.get(currentIndex).comment_num = commentCount;
                        if (fragments != null && currentIndex >= 0 && currentIndex < fragments.size())
                            ((TreasureViewPagerFragment) fragments.get(currentIndex)).setCommentCount(commentCount);
                        commentCountText.setText("全部评论(" + commentCount + ")");
                        // Cleared so the next send is a top-level comment.
                        replyTarget = null;
                    }
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * The array must be non-empty because element 0 seeds the result. For spans [7, 9] it returns
     * 9, the bottom-most visible grid position.
     */
    private int findMaxValue(int[] array) {
        int maxValue = array[0];
        for (int value : array) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    /**
     * For first positions [0, 1] it returns 0, the top-most visible grid position across both
     * columns.
     */
    private int findMinValue(int[] array) {
        int minValue = array[0];
        for (int value : array) {
            if (value < minValue) {
                minValue = value;
            }
        }
        return minValue;
    }

    /**
     * Requests one search page. isAppend false, or loadedCount 0, makes appendSearchResults
     * replace the current results rather than extend them.
     */
    private void loadSearchResults(int startIndex, int count, boolean isAppend) {
        if (requestInFlight) {
            return;
        }
        // When offline, this shows a toast and stops the refresh spinner after a 500 ms delay
        // instead of sending a request.
        if (NetUtil.getNetType(this) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            requestInFlight = false;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            };
            refreshLayout.postDelayed(runnable, 500);
            return;
        }
        // Set before the fetch, so grid scroll checks and onPageSelected prefetch cannot fire a
        // second request while this one is pending.
        requestInFlight = true;
        // A null query is sent as an empty string.
        api.fetch(new UserInfoApi.VideoChannelSearchRequest(query == null ? "" : query, startIndex, count), new IAPICallback<UserInfoApi.VideoChannelSearchResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                if (iapiRequest instanceof UserInfoApi.VideoChannelSearchRequest && dataResponse != null) {
                    UserInfoApi.VideoChannelSearchResponse response = (UserInfoApi.VideoChannelSearchResponse) dataResponse.responseData;
                    if (response != null && !response.isStatusError()) {
                        List<TreasureListEntity> data = response.result;
                        if (data != null) {
                            // appendSearchResults clears requestInFlight and the spinner itself.
                            // The other branches must do so here, or every later search would
                            // return early.
                            appendSearchResults(data, isAppend);
                        } else {
                            requestInFlight = false;
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        requestInFlight = false;
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    requestInFlight = false;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }

        });

    }

    private boolean detailLoading;

    /**
     * Re-fetches detail and stats for the current video. It does nothing while a fetch is pending
     * or when no valid id was parsed (dynamicId 0).
     */
    private void loadTreasureDetail() {
        if (detailLoading || dynamicId == 0) {
            return;
        }
        detailLoading = true;
        api.fetch(new UserInfoApi.GetTreasureDetailRequest(dynamicId, listType), new APICallback<UserInfoApi.GetTreasureDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.GetTreasureDetailResponse baseResponse) {
                if (iapiRequest instanceof UserInfoApi.GetTreasureDetailRequest && baseResponse != null && !baseResponse.isStatusError()) {
                    applyTreasureDetail(baseResponse);
                }
                // Cleared on both success and failure, so a rejected response still allows a
                // retry.
                detailLoading = false;
            }

            @Override
            public void failedResponse(int statusCode, String reason, Header[] headers) {
                detailLoading = false;
            }
        });
    }

    /**
     * Writes the fresh values into treasureEntities at currentIndex, so they survive when the
     * pager recreates the page. currentIndex must be a valid index there.
     */
    private void applyTreasureDetail(UserInfoApi.GetTreasureDetailResponse response) {
        this.buyCall = response.buy_call;
        this.isBuyout = response.is_buyout;
        this.is_buy = response.is_buy;
        treasureEntities.get(currentIndex).is_buyout = isBuyout;
        treasureEntities.get(currentIndex).is_buy = is_buy;
        treasureEntities.get(currentIndex).info_user_count = response.info_user_count;
        treasureEntities.get(currentIndex).support = response.support;
        treasureEntities.get(currentIndex).comment_num = response.comment_num;
        treasureEntities.get(currentIndex).share_num = response.share_num;
        treasureEntities.get(currentIndex).collect = response.collect;
        treasureEntities.get(currentIndex).is_praise = response.is_praise;
        treasureEntities.get(currentIndex).live_info = response.live_info;
        // The info list is replaced only when the response carries a non-empty one; an empty
        // response keeps the old list.
        if (response.info_list != null && response.info_list.size() > 0 && treasureEntities != null && treasureEntities.size() > 0) {
            if (treasureEntities.get(currentIndex).info_list == null) {
                treasureEntities.get(currentIndex).info_list = new ArrayList<>();
            }
            TreasureListEntity entity = treasureEntities.get(currentIndex);
            if (entity != null && entity.info_list != null) {
                entity.info_list.clear();
                entity.info_list.addAll(response.info_list);
            }
        }
        if (fragments != null && fragments.size() > 0) {
            ((TreasureViewPagerFragment) fragments.get(currentIndex)).fillData(treasureEntities.get(currentIndex));
        }
    }

    /**
     * Copies the entity's ids, counts and text into the fields used by comment requests and the
     * comment header. A malformed id throws; fields assigned before the throw keep their new
     * values and the count label is not refreshed.
     */
    private void applyTreasureEntity(TreasureListEntity entity) {
        try {
            if (!TextUtils.isEmpty(entity.customer_id)) {
                customerId = Long.parseLong(entity.customer_id);
            }
            // The raw id text is stored even when it is empty, in which case dynamicId keeps its
            // previous value.
            if (!TextUtils.isEmpty(dynamicIdText = entity.dynamic_id)) {
                dynamicId = Long.parseLong(dynamicIdText);
            }
            commentCount = entity.comment_num;
            checkTime = entity.check_time;
            time = entity.time;
            content = entity.content;
            commentCountText.setText("全部评论(" + commentCount + ")");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity");
            e.printStackTrace();

        }
    }

    /**
     * Drops references when the activity is destroyed. The lists are nulled only when non-empty,
     * and viewPager only when fragments was non-empty.
     */
    private void releaseFragments() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
                fragments = null;
                if (treasureList != null && treasureList.size() > 0) {
                    treasureList.clear();
                    treasureList = null;
                }
                viewPager = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity");
            e.printStackTrace();
        }
    }

    /**
     * Tells the current fragment it is no longer visible. An out-of-range currentIndex is caught
     * and logged.
     */
    private void hideCurrentFragment() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity");
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first occurrence of each element, in order, comparing by equals and hashCode. For
     * example, [a, b, a, c] becomes [a, b, c].
     */
    public static void removeDuplicates(List list) {
        Set<Object> seen = new HashSet<>();
        List<Object> result = new ArrayList<>();

        for (Object element : list) {
            if (seen.add(element)) {
                result.add(element);
            }
        }

        list.clear();
        list.addAll(result);
    }

    /**
     * Stretches the dialog to the full display width, opens the keyboard with it, and hides the
     * overlay and bar while it is up. onDialogDismiss shows them again.
     */
    private void showCommentDialog() {
        Display d = getWindowManager().getDefaultDisplay();
        Window window = commentDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        commentDialog.show();
        overlayView.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    private void pauseCurrentFragment() {
        if (fragments == null || fragments.size() == 0 || fragments.size() == 0) {
            return;
        }
    }

    /**
     * Consumes one search page. Every result goes to the grid, but only those with a playable
     * first video become pager pages. The method ends by releasing requestInFlight and stopping
     * the spinner.
     */
    private void appendSearchResults(List<TreasureListEntity> couponList, boolean isAdd) {
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        dismissProgressDialog();
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (treasureList == null) {
            treasureList = new ArrayList<>();
        }
        if (treasureEntities == null) {
            treasureEntities = new ArrayList<>();
        }
        // A refresh arrives with isAdd true but loadedCount 0, so it still clears all three lists
        // and replaces the content.
        if (!isAdd || loadedCount == 0) {
            if (treasureList != null) {
                treasureList.clear();
            }
            if (fragments != null) {
                fragments.clear();
            }
            if (treasureEntities != null) {
                treasureEntities.clear();
            }
        }
        // The empty label is hidden on every page and shown again only when the very first page is
        // empty.
        TextView emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        //如果是第一次加载，并且返回的结果为空或者大小为0，显示空view
        if (loadedCount == 0 && (couponList == null || couponList.size() == 0)) {
            emptyView.setText(Html.fromHtml("暂无内容"));
            emptyView.setVisibility(View.VISIBLE);
        }
        if (couponList != null && couponList.size() > 0) {
            for (TreasureListEntity dynamic : couponList) {
                // Entries whose first video has an empty v_url get no fragment, which is why grid
                // and pager indexes can differ.
                if (dynamic.video != null && dynamic.video.size() > 0 && !TextUtils.isEmpty(dynamic.video.get(0).getV_url())) {
                    Fragment detailFragment = new TreasureViewPagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(videoKey, dynamic.video.get(0).getV_url());
                    bundle.putString(previewKey, dynamic.video.get(0).getPre_url());
                    bundle.putSerializable("detail", dynamic);
                    detailFragment.setArguments(bundle);
                    fragments.add(detailFragment);
                    treasureEntities.add(dynamic);
                }
            }
        }
        // The adapter is built once around the live fragments list; later pages only need a
        // notify.
        if (pagerAdapter == null) {
            if (pagerAdapter == null) {
                pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        if (treasureList != null && couponList != null) {
            treasureList.addAll(couponList);
        }
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        loadedCount++;
        // Only an empty page stops paging. A short page, for example 5 of 20, still leaves
        // hasMoreData true.
        hasMoreData = couponList != null && couponList.size() > 0;
        if (channelAdapter != null && !hasMoreData) {
            channelAdapter.setFooterViewEnabled(false);
        }
        refreshLayout.setRefreshing(false);
        requestInFlight = false;
    }

    private void initView() {
        commentInput = (EditText) findViewById(R.id.et_input);
        commentInput.setOnClickListener(this);
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    if (hasFocus) {
                        if (commentPanel.getVisibility() == View.VISIBLE) {
                            showCommentDialog();
                        }
                    }
                }
            }
        });
        searchBarLayout = (RelativeLayout) findViewById(R.id.search_bar_layout);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_send_comment_bar);
        bottomBar.setOnClickListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        // For a 1920-pixel-tall display, this stores 640.
        thirdScreenHeight = d.getHeight() / 3;
        headerImage = (ImageView) findViewById(R.id.iv_header);
        headerImage.setVisibility(View.GONE);
        commentListView = (ListView) findViewById(R.id.lv_comment);
        // The footer is inflated without a parent, so its list layout params are set explicitly.
        footerLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_section_footer, null);
        footerLoadingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        commentListView.addFooterView(footerLoadingView);
        emptyFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty, null);
        TextView emptyFooterText = (TextView) emptyFooterView.findViewById(R.id.empty_text);
        emptyFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        emptyFooterText.setOnClickListener(this);
        // The adapter receives dynamicId as it is when initView runs, which is the value parsed
        // from the intent.
        commentAdapter = new TreasureDetailCommentAdapter(this, comments, String.valueOf(dynamicId));
        commentListView.setFastScrollEnabled(false);
        commentListView.setVerticalScrollBarEnabled(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads the next comment page once the visible end reaches the adapter count. For
                // example, with 20 comments plus a header and footer, lastVisibleItem can reach
                // 22, which is at least 20.
                if (commentAdapter.getCount() > 0) {
                    if (lastVisibleItem >= commentAdapter.getCount() && commentsHasMore) {
                        loadComments(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                OnSingleClickListenerUtil.isQuickDoubleClick(500);
                // Position 0 is the header row, so comment i sits at position i + 1.
                if (position != 0 && position - 1 <= comments.size() - 1) {
                    // Users cannot reply to their own comment.
                    if (comments.get(position - 1).from_customer_id == UserInfoManager.getInstance().getCustomerId()) {
                        ToastUtil.showInCenter("不能给自己评论哦");
                        return;
                    }
                    replyTarget = comments.get(position - 1);
                    commentInput.setHint("回复@" + replyTarget.from_customer_name);
                    if (commentDialog != null) {
                        commentDialog.setHint("回复@" + replyTarget.from_customer_name);
                    }
                }
            }
        });

        commentCountText = (TextView) findViewById(R.id.comment_count);
        closePopupImage = (ImageView) findViewById(R.id.iv_close_popup);
        closePopupImage.setOnClickListener(this);
        commentPanel = (RelativeLayout) findViewById(R.id.rl_comment);
        commentPanel.setOnClickListener(this);
        overlayView = findViewById(R.id.view_overlay);
        gestureDetector = new GestureDetector(this, gestureListener);
        viewPager = (VerticalViewPager) findViewById(R.id.vvp);
        // Keeps one neighbouring page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);
        detailPanel = (RelativeLayout) findViewById(R.id.rl_detail);
        detailPanel.setOnClickListener(this);
        observeLayoutChanges(commentPanel);
        sendText = (TextView) findViewById(R.id.tv_send);
        sendText.setOnClickListener(this);
        // The dialog is created once and reused; its send and text callbacks come back to this
        // activity.
        commentDialog = new TreasureSendCommentDialog(this, R.style.send_comment_dialog_style);//创建Dialog并设置样式主题
        commentDialog.setOnTextSendListener(this);
        loadingGif = (GifView) findViewById(R.id.gv_loading);
        loadingGif.setGifResource(R.drawable.fulltransparent);
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_main);
        refreshLayout.setOnRefreshListener(this);
        TextView emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(Html.fromHtml("正在加载最新动态"));
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyGif = (GifView) findViewById(R.id.gif_empty);
        emptyGif.setGifResource(R.drawable.loading);
        // Two vertical columns, which is why the visible-position arrays have two entries.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        channelAdapter = new VideoChannelListAdapter(this, layoutManager, listSource);
        recyclerView.setAdapter(channelAdapter);
        if (treasureList == null) {
            treasureList = new ArrayList<>();
        }
        // The adapter shares the treasureList object, so later addAll calls appear after
        // notifyDataSetChanged.
        channelAdapter.updateData(treasureList);
        // The footer stays hidden until the user scrolls down while more data is expected.
        channelAdapter.setFooterViewEnabled(false);
        channelAdapter.setRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (requestInFlight) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取子控件数目
                    int childCount = layoutManager.getChildCount();
                    // 停止滚动后，获取item的总数
                    int totalItem = layoutManager.getItemCount();
                    if (childCount > 0) {
                        // 判断状态是空闲状态，并且最后一个item的位置要等于totalItem-1
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == totalItem - 1) {
                            loadSearchResults(loadedCount, pageSize, true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {//向下滑动
                    if (hasMoreData) {
                        channelAdapter.setFooterViewEnabled(true);
                    }
                }
                if (lastVisiblePositions == null) {
                    lastVisiblePositions = new int[layoutManager.getSpanCount()];
                }
                if (firstVisiblePositions == null) {
                    firstVisiblePositions = new int[layoutManager.getSpanCount()];
                }
                layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                lastVisiblePosition = findMaxValue(lastVisiblePositions);
                firstVisiblePosition = findMinValue(firstVisiblePositions);
            }
        });
        closeImage = (ImageView) findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        doneText = (TextView) findViewById(R.id.tv_done);
        doneText.setOnClickListener(this);
        searchQueryText = (TextView) findViewById(R.id.tv_search_bar);
        searchQueryText.setOnClickListener(this);
        clearQueryImage = (ImageView) findViewById(R.id.iv_clear);
        clearQueryImage.setOnClickListener(this);
        resultButton = (Button) findViewById(R.id.btn_result);
        resultButton.setOnClickListener(this);
        // An incoming query is shown in the search bar along with its clear button.
        if (!TextUtils.isEmpty(query)) {
            clearQueryImage.setVisibility(View.VISIBLE);
            searchQueryText.setText(query);
        }
    }

    private void observeLayoutChanges(final View item) {
        ViewTreeObserver observer = item.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                item.getWindowVisibleDisplayFrame(r);
                item.getRootView().getHeight();
                item.getHeight();
            }
        });
    }

    /**
     * Adds one comment page. A full page keeps paging open, while a short, empty or failed page
     * swaps in the empty footer and stops further loads.
     */
    private void appendComments(UserInfoApi.BusinessCircleDynamicListResponse response, boolean isAdd) {
        if (response != null && !response.isStatusError() && response.getResult() != null && response.getResult().size() > 0) {
            int length = response.getResult().size();
            comments.addAll(response.getResult());
            // A short page ends paging. For example, 12 results against a page size of 20 means no
            // more comments.
            if (length < pageSize) {
                if (footerLoadingView != null) {
                    footerLoadingView.setVisibility(View.GONE);
                    emptyFooterView.setVisibility(View.VISIBLE);
                    commentListView.removeFooterView(footerLoadingView);
                    commentListView.addFooterView(emptyFooterView);
                }
                commentsHasMore = false;
            }
            if (comments.size() == 0) {
                footerLoadingView.setVisibility(View.GONE);
                commentListView.removeFooterView(footerLoadingView);
                emptyFooterView.setVisibility(View.VISIBLE);
                commentListView.addFooterView(emptyFooterView);
            }
            if (commentAdapter != null) {
                // The first page invalidates the adapter; later pages only notify a change.
                if (pageOffset == 0) {
                    commentAdapter.notifyDataSetInvalidated();
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
            }
            pageOffset += pageSize;
        } else {
            // Both footers are removed first, so the empty footer is not added twice.
            if (commentListView.getFooterViewsCount() > 0) {
                commentListView.removeFooterView(footerLoadingView);
                commentListView.removeFooterView(emptyFooterView);
            }
            if (footerLoadingView != null) {
                footerLoadingView.setVisibility(View.GONE);
            }
            emptyFooterView.setVisibility(View.VISIBLE);
            commentListView.addFooterView(emptyFooterView);
            commentsHasMore = false;
        }
    }

    /**
     * Reached through the event bus tag, and hides the loading animation.
     */
    @Receive(tag = DISMISS_LOADING_ACTION)
    public void onDismissLoading(String s) {
        if (loadingGif != null) {
            loadingGif.setVisibility(View.GONE);
        }
    }

    /**
     * isAdd false starts over from offset 0. The old comments stay visible until the response
     * clears them.
     */
    public void loadComments(final boolean isAdd) {
        if (NetUtil.getNetType(this) == 0) {
            commentsLoading = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (commentsLoading) {
            return;
        }
        if (!isAdd) {
            pageOffset = 0;
            commentsHasMore = true;
        }
        commentsLoading = true;
        api.fetch(new UserInfoApi.BusinessCirlceDynamicListRequest(dynamicId, pageOffset, pageSize, "desc"), new APICallback<UserInfoApi.BusinessCircleDynamicListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.BusinessCircleDynamicListResponse baseResponse) {
                if (iapiRequest instanceof UserInfoApi.BusinessCirlceDynamicListRequest && baseResponse != null) {
                    if (!isAdd) {
                        // On a fresh load the header is removed and re-added, rebuilt from the
                        // current video's fields, because the same header view is reused. Footers
                        // are removed so appendComments can add the right one.
                        comments.clear();
                        if (commentListView.getHeaderViewsCount() > 0 && headerView != null) {
                            commentListView.removeHeaderView(headerView);
                        }
                        bindHeaderView();
                        if (headerView != null) {
                            commentListView.addHeaderView(headerView);
                        }
                        if (commentListView.getFooterViewsCount() > 0) {
                            commentListView.removeFooterView(footerLoadingView);
                            commentListView.removeFooterView(emptyFooterView);
                        }
                    }
                    appendComments(baseResponse, false);
                }
                commentsLoading = false;
                // On failure commentsReady stays true, so the next time the panel opens it retries
                // the load.
                commentsReady = false;
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                commentsLoading = false;
            }
        });
    }

    /**
     * Shows a progress dialog only while no pager pages exist yet.
     */
    public void showLoadingIfEmpty() {
        if (NetUtil.getNetType(this) == 0) {
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (fragments == null || fragments.size() == 0) {
            showProgressDialog();
        }
    }

    /**
     * The header is inflated once and reused. Its text comes from the content, time and checkTime
     * fields set by applyTreasureEntity.
     */
    public void bindHeaderView() {
        if (headerView == null)
            headerView = LayoutInflater.from(VideoSearchResultListActivity.this).inflate(R.layout.treasure_comment_header_view, null);
        if (headerView != null) {
            TextView contentText = (TextView) headerView.findViewById(R.id.tv_content);
            contentText.setText(content == null ? "" : content);
            TextView timeText = (TextView) headerView.findViewById(R.id.tv_time);
            timeText.setText(time == null ? "" : time);
            TextView countText = (TextView) headerView.findViewById(R.id.tv_count);
            countText.setText(checkTime + "浏览");
        }
    }

    /**
     * Adds a batch to the pager and to treasureList. An empty batch marks the end of the data. It
     * then applies the entity at currentIndex, which must be inside treasureList.
     */
    public void appendTreasureList(List<TreasureListEntity> treasureList) {
        if (treasureList == null || treasureList.size() == 0) {
            hasMoreTreasures = false;
            dismissProgressDialog();
            return;
        }
        hasTreasureData = true;
        for (TreasureListEntity dynamic : treasureList) {
            if (dynamic.video != null && dynamic.video.size() > 0 && !TextUtils.isEmpty(dynamic.video.get(0).getV_url())) {
                Fragment fragment = new TreasureViewPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(videoKey, dynamic.video.get(0).getV_url());
                bundle.putString(previewKey, dynamic.video.get(0).getPre_url());
                bundle.putSerializable("detail", dynamic);
                fragment.setArguments(bundle);
                if (fragments != null)
                    fragments.add(fragment);
            }
        }
        if (this.treasureList != null)
            this.treasureList.addAll(treasureList);
        if (pagerAdapter == null) {
            if (fragments != null) {
                pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        if (this.treasureList != null && this.treasureList.size() > 0)
            applyTreasureEntity(this.treasureList.get(currentIndex));
        if (loadedCount == 0) {
            loadingGif.setVisibility(View.VISIBLE);
        }
        // Advances by item count, unlike appendSearchResults, which adds 1 per page.
        loadedCount += treasureList.size();
        dismissProgressDialog();
    }

    /**
     * Reached through the event bus. The panel is shown in every case, but comments reload only
     * when commentsReady is set.
     */
    @Receive(tag = SHOW_COMMENT_ACTION)
    public void onShowComment(String string) {
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            if (commentsReady) {
                loadComments(false);
                // An empty input resets the hint and drops any pending reply target.
                if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                    commentInput.setHint("我也来说说...");
                    commentDialog.setHint("我也来说说...");
                    replyTarget = null;
                }
            }
            commentPanel.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChannelListRefresh(String channel, String dynamicId, int loadedCount, List<TreasureListEntity> treasureEntities) {
    }

    /**
     * Every touch goes to the gesture detector first. Its return value is ignored, so normal
     * dispatch always continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTextSend(String text) {
        sendComment(text);
    }

    /**
     * Mirrors the dialog's text into the inline input.
     */
    @Override
    public void onTextChanged(String text) {
        if (commentInput != null) {
            commentInput.setText(text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Only request code 1215 is handled: it refreshes the current video's detail and re-reads
        // whether a phone number is bound.
        if (requestCode == 1215) {
            loadTreasureDetail();
            phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        }
    }

    @Override
    public void onBackPressed() {
        pauseCurrentFragment();
        // Back closes one layer at a time: first the comment panel, then the detail panel, and
        // only then the screen.
        if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            commentPanel.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
        } else if (detailPanel.getVisibility() == View.VISIBLE) {
            hideCurrentFragment();
            detailPanel.setVisibility(View.GONE);
            pendingResume = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-double-click check is keyed by this activity's hash and the clicked view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity");
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            pauseCurrentFragment();
            finish();
        } else if (viewId == R.id.tv_send) {
            if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                return;
            }
            if (commentInput != null && !TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                sendComment(commentInput.getText().toString().trim());
            }
        } else if (viewId == R.id.btn_action) {
            if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                return;
            }
            StatServiceUtil.trackEventWithValidation("video_search", "function", "video_shoot");
            // Opens the media picker for a single video, with recording between 10 and 30 seconds
            // and no file size cap.
            PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                    .setSource("xunbao")
                    .setAllow_gallery(true)
                    .setHas_pic(false)
                    .setHas_video(true)
                    .setMax_file_byte(Integer.MAX_VALUE)
                    .setMin_record_time(10)
                    .setMax_record_time(30)
                    .setTarget_url("publish_treasure")
                    .setLimit_size(1)
                    .setAdd_bgm(true)
                    .setAdd_gif(true)
                    .setLeft_size(1)
            );
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        } else if (viewId == R.id.iv_close_popup) {
            if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                return;
            }
            commentPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
        } else if (viewId == R.id.rl_bottom_send_comment_bar) {
        } else if (viewId == R.id.et_input) {
            if (commentPanel.getVisibility() == View.VISIBLE) {
                showCommentDialog();
            }
        } else if (viewId == R.id.rl_comment) {
        } else if (viewId == R.id.iv_close) {
            if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                return;
            }
            hideCurrentFragment();
            pendingResume = false;
            detailPanel.setVisibility(View.GONE);
            if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
                commentPanel.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
            }
        } else {
            // The search-bar controls leave this screen. All but iv_clear also return resultCode
            // with extra result 0.
            int id = v.getId();
            if (id == R.id.iv_clear) {
                finish();
            } else if (id == R.id.btn_result) {
                Intent intent = new Intent();
                intent.putExtra("result", 0);
                this.setResult(resultCode, intent);
                finish();
            } else if (id == R.id.tv_done) {
                Intent intent = new Intent();
                intent.putExtra("result", 0);
                this.setResult(resultCode, intent);
                finish();
                Intent intent2 = new Intent();
                intent2.putExtra("result", 0);
                this.setResult(resultCode, intent2);
                finish();
            } else if (id == R.id.tv_search_bar) {
                Intent intent = new Intent();
                intent.putExtra("result", 0);
                this.setResult(resultCode, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_channel);
        // A missing id becomes "0" so parsing succeeds. dynamicId 0 then makes loadTreasureDetail
        // do nothing.
        if (TextUtils.isEmpty(dynamicIdText = getIntent().getStringExtra(DYNAMIC_ID_KEY))) {
            dynamicIdText = "0";
        }
        try {
            dynamicId = Long.parseLong(dynamicIdText);
            // The extra replaces the default list type even when it is null.
            listType = getIntent().getStringExtra(listTypeExtraKey);
            query = getIntent().getStringExtra(QUERY_KEY);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity");
            e.printStackTrace();
            // initView still runs after finish() is requested here.
            finish();
        }
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, so the first layout is ignored. On a 1920-pixel-tall
        // display, the bottom must grow by more than 640 pixels to hide the bar.
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > thirdScreenHeight) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        commentsReady = true;
        // The swipe direction is tracked by comparing the new page with the previous currentIndex.
        if (currentIndex > position) {
            StatServiceUtil.trackEventWithValidation("video_search", "function", "silde_down");
        } else {
            if (currentIndex < position) StatServiceUtil.trackEventWithValidation("video_search", "function", "silde_up");
        }
        pauseCurrentFragment();
        currentIndex = position;
        if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
        }
        // Pager position indexes treasureEntities directly because the two lists are built
        // together.
        applyTreasureEntity(treasureEntities.get(position));
        if (fragments != null && fragments.size() > 0) {
            loadingGif.setVisibility(View.VISIBLE);
        }
        if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
            // Prefetches when the second-to-last page is reached. With 20 pages, arriving at
            // position 18 requests the next search page.
            if (position == pagerAdapter.getCount() - 2 && hasMoreData) {
                loadSearchResults(loadedCount, pageSize, true);
            }
        }
    }

    @Override
    protected void onPause() {
        try {
            pauseCurrentFragment();
            if (fragments != null && fragments.size() > 0) {
                // The current fragment is told it is hidden before the activity pauses.
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity");
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Zeroing the counter makes appendSearchResults replace the list even though isAppend is
        // true.
        loadedCount = 0;
        hasMoreData = true;
        loadSearchResults(0, pageSize, true);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Fullscreen is reapplied on every resume.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (firstLoad && !TextUtils.isEmpty(dynamicIdText)) {
            loadSearchResults(0, pageSize, false);
            firstLoad = false;
        } else {
            try {
                if (fragments != null && fragments.size() > 0 && treasureList != null && treasureList.size() > 0) {
                    // Returning while the detail panel is open re-shows the current fragment and
                    // refreshes its detail.
                    if (pendingResume) {
                        fragments.get(currentIndex).setUserVisibleHint(true);
                        loadTreasureDetail();
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoSearchResultListActivity");
                e.printStackTrace();
            }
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
    public void onChannelItemRefresh(String listSource, int position, TreasureListEntity entity, List<TreasureListEntity> treasureLists) {
        // Only grid picks from the search list are handled. indexOf matches by equals, mapping the
        // grid entry to its pager index; an entry without video gives -1, so the panel opens
        // without changing page.
        if ("search_list".equals(listSource)) {
            if (treasureEntities != null && treasureEntities.size() > 0) {
                currentIndex = this.treasureEntities.indexOf(entity);
                detailPanel.setVisibility(View.VISIBLE);
                if (currentIndex >= 0 && fragments != null && fragments.size() > 0 && currentIndex <= fragments.size() - 1) {
                    viewPager.setCurrentItem(currentIndex);
                    fragments.get(currentIndex).setUserVisibleHint(true);
                    applyTreasureEntity(treasureEntities.get(currentIndex));
                    pendingResume = true;
                }
                commentsReady = true;
            }
        }
    }

    @Override
    public void onCloseComment() {
        if (commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            // Hiding the panel also closes the keyboard.
            hideImm();
        }
    }

    @Override
    public void onDialogDismiss() {
        if (bottomBar != null) {
            // Restores the overlay and bar that showCommentDialog hid. An empty input also drops
            // any pending reply target.
            if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                commentInput.setHint("我也来说说...");
                commentDialog.setHint("我也来说说...");
                replyTarget = null;
            }
            overlayView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
