/*
 * Shows a list of short videos for a tag, keyword or location in two forms: a two-column grid of
 * cards and a vertical pager of TreasureViewPagerFragment players, plus a slide-up comment panel
 * for the current video. loadVideoList fetches pages keyed by the cursor dynamicIdStr.
 * setVideoList turns video entities into pages, and fragments and tagEntities stay index-aligned
 * so currentIndex addresses both. Paging the pager or tapping a card sets currentIndex, and
 * bindEntity copies that entity's ids and counts into the fields read by loadComments, sendComment
 * and loadTreasureDetail. onCreate reads intent extras and builds the views, the first onResume
 * loads data, and a local broadcast reloads the list after a publish.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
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
import com.cyrotec.app.mass.user_auth.apiEntity.ListTabEntity;
import com.cyrotec.app.mass.user_auth.fragment.TreasureViewPagerFragment;
import com.cyrotec.app.mass.user_auth.linstener.OnListTipClickLinstener;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.mass.user_auth.view.TreasureSendCommentDialog;
import com.cyrotec.app.mass.user_auth.view.VerticalViewPager;
import com.cyrotec.app.mass.user_auth.view.VideoChannelTagBannerView;
import com.cyrotec.app.mass.user_auth.view.VideoListTipView;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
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
 * Registered under router path video_tag_list; most of its listener interfaces are attached to
 * this instance in initView, for its own views, the pager, pull-to-refresh, the comment dialog,
 * the grid adapter and, through bindChannelBanner, the tip row.
 */
@PageID("page_video_tag_list")
@PageName("小视频标签页")
@NBSInstrumented
@Router(path = "video_tag_list")
public class VideoTagListActivity extends UserAuthActivity implements View.OnClickListener, View.OnLayoutChangeListener, ViewPager.OnPageChangeListener, TreasureSendCommentDialog.OnTextSendListener, VideoChannelListRefreshListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener, OnListTipClickLinstener {
    /**
     * Intent extra key for the starting cursor; onCreate turns a missing or empty value into "0",
     * which means start from the first page.
     */
    public static String DYNAMIC_ID_KEY = "dynamic_id";
    public static String LOCATION_DYNAMIC_ID_KEY = "location_dynamic_id";
    /**
     * Bus tags; the generated binder subscribes to these same literal strings and routes them to
     * onShowComment and onDismissLoading, so a rename must change both places.
     */
    public static final String ACTION_SHOW_COMMENT = "action_show_comment";
    private static final String ACTION_DISMISS_LOADING = "action_dismiss_loading";
    private static final String TAG_KEY = "tag";
    private static final String TITLE_KEY = "title";
    /**
     * Local broadcast action that PublishSuccessReceiver listens for; receiving it restarts the
     * list from cursor "0".
     */
    public static final String PUBLISH_VIDEO_SUCCESS_ACTION = "com.cyrotec.app.mass.ymt_main_PUBLISH_VIDEO_SUCCESS";
    /**
     * Bundle keys under which each page fragment's arguments carry the video URL and preview URL.
     */
    String videoUrlKey = "v_url";
    String previewUrlKey = "p_url";
    RelativeLayout titleBar;
    RelativeLayout bottomBar;
    RelativeLayout tagBar;
    EditText commentInput;
    /**
     * One third of the display height, set in initView; onLayoutChange hides bottomBar when a
     * view's bottom edge grows by more than this between two layouts.
     */
    int keyboardThreshold = 0;
    boolean phoneBound;
    /**
     * Video paging cursor sent with each list request: the dynamic_id of the last entity received,
     * or "0" to start over; setVideoList rewrites it after every page.
     */
    private String dynamicIdStr;
    private ListView commentList;
    private TreasureDetailCommentAdapter commentAdapter;
    private ArrayList<BusinessCircleCommentEntity> comments = new ArrayList<>();
    private ImageView hintIcon;
    private ImageView uploadButton;

    private View loadingFooter;
    private View endFooter;

    /**
     * Offset of the next comment page; loadComments(false) resets it to 0 and appendComments adds
     * pageSize after each non-empty page.
     */
    private int pageOffset;
    /**
     * Comment page size; a page that returns fewer items than this is taken as the last one.
     */
    private int pageSize = 20;
    /**
     * Index just past the last visible comment row, updated on every scroll and compared with the
     * adapter count to decide when to fetch the next page.
     */
    private int lastVisibleIndex;
    /**
     * Written by video paging (setVideoList, onRefresh, onListTipClick).
     */
    private boolean hasMore = true;
    /**
     * Cleared when a comment page comes back short, empty or with an error; only a fresh
     * loadComments(false) sets it again.
     */
    private boolean hasMoreComments = true;
    /**
     * Stops loadComments from starting a second request while one is out; both callbacks and the
     * offline path clear it.
     */
    private boolean requesting = false;
    private TextView sendButton;
    private ImageView closeCommentButton;
    private TextView commentTitle;
    /**
     * Set when the current video changes (onPageSelected, onChannelItemRefresh) and cleared after
     * a comment response, so reopening the panel for the same video shows the list already loaded
     * instead of refetching.
     */
    private boolean commentEnabled = true;
    private boolean hasVideo = true;

    private boolean hasMoreVideos = true;

    /**
     * Comment count of the current video, taken from its entity in bindEntity and incremented
     * locally after each successful post.
     */
    private int commentCount;

    private View dimView;

    private ImageView closeButton;

    /**
     * Comment being replied to, picked by tapping a row; null means a top-level comment on the
     * video. It is cleared after a successful post and when the panel or dialog reopens with an
     * empty draft.
     */
    private BusinessCircleCommentEntity replyTarget;

    private RelativeLayout commentPanel;

    /**
     * Numeric id of the current video, parsed from the entity in bindEntity; 0 makes
     * loadTreasureDetail return without a request.
     */
    public long dynamicId;

    /**
     * Numeric id of the current video's author, parsed in bindEntity; it is the default recipient
     * of a new comment and decides the lz mark.
     */
    public long customerId;

    private GestureDetector gestureDetector;

    /**
     * Gets every touch through dispatchTouchEvent before normal dispatch, so taps anywhere on the
     * window reach it, including over the pager.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                // A second tap within 800 ms is ignored. The return in finally makes the method
                // report the event handled even when the lookup or cast throws and is logged.
                if (OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                    return true;
                }
                // With the comment panel open a single tap only closes it; otherwise the tap goes
                // to the current page's onClickPlay, guarded by the index range check.
                if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
                    commentPanel.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    dimView.setVisibility(View.GONE);
                } else {
                    if (fragments != null && fragments.size() > 0 && currentIndex >= 0 && currentIndex <= fragments.size() - 1) {
                        ((TreasureViewPagerFragment) fragments.get(currentIndex)).onClickPlay();
                    }
                }
            } catch (Exception e1) {
                LocalLog.log(e1, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity$7");
                e1.printStackTrace();
            } finally {
                return true;
            }
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Double tap praises the current video unless another quick double tap came within 500
            // ms; currentIndex -1 means nothing is selected yet.
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && fragments != null && fragments.size() > 0 && currentIndex <= fragments.size() - 1 && currentIndex != -1) {
                ((TreasureViewPagerFragment) fragments.get(currentIndex)).doPraise();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // dispatchTouchEvent ignores the detector's return value, so this result does not stop
            // the fling from reaching the pager.
            return true;
        }
    };
    /**
     * Running total of videos passed to appendVideoList; the loading gif is shown there only while
     * it is still 0.
     */
    private int loadedCount;
    private VerticalViewPager viewPager;
    private TreasureSendCommentDialog commentDialog;
    @Nullable
    private View headerView;
    @Nullable
    private String tagName;

    @Nullable
    private String keyword;
    @Nullable
    private String titleText;

    @Nullable
    private MyFragmentStatePagerAdapter pagerAdapter;
    private GifView loadingGif;
    /**
     * Pager pages. setVideoList keeps them aligned with tagEntities; releaseFragments sets the
     * list to null in onDestroy, hence the null checks before each use.
     */
    @Nullable
    private List<Fragment> fragments = new ArrayList<>();
    private int pendingCount;
    private int preloadCount = 5;
    @Nullable
    private List<TreasureListEntity> listEntities = new ArrayList<>();
    /**
     * Sent with the detail request; onCreate overwrites it with the intent extra whose key is the
     * sourceType string, which is null when that extra is absent.
     */
    private String listType = "default_list";
    private String sourceType = "source_list";
    public int checkTime;
    @Nullable
    public String detailTime;
    @Nullable
    public String detailTitle;

    /**
     * Only the entities that became pages, in the same order as fragments, so currentIndex indexes
     * both lists.
     */
    private List<TreasureListEntity> tagEntities = new ArrayList<>();
    /**
     * Set when a grid card opens a video; on a later onResume that page is made visible again and
     * its detail refetched. Closing the tag bar or picking a tip clears it.
     */
    private boolean pendingDetail = false;
    private boolean detailLoading;
    int isBuyout;
    int isBuy;
    @Nullable
    String videoTag;
    /**
     * 各个频道
     */
    private RecyclerView channelList;
    private VideoChannelListAdapter channelAdapter;
    @Nullable
    private View channelHeaderView;
    private String locationDynamicId;
    /**
     * Index into fragments and tagEntities of the video on screen; -1 until a page is selected or
     * a card is tapped.
     */
    private int currentIndex = -1;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    /**
     * Makes onResume run the initial list load only once; later resumes take the pendingDetail
     * branch instead.
     */
    private boolean firstLoad = true;
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * True while a video list request is out; loadVideoList and the grid's idle-scroll check
     * return early while it is set, and only completedResponse clears it.
     */
    private boolean refreshing = false;
    /**
     * Per-column position buffers, allocated on the first scroll with one slot per span (two for
     * this grid) and reused afterwards.
     */
    @Nullable
    private int[] lastVisiblePositions;
    @Nullable
    private int[] firstVisiblePositions;
    /**
     * Largest last-visible position over all columns; when the grid stops on the final item this
     * triggers the next page.
     */
    private int lastVisiblePos = 0;
    private int firstVisiblePos = 0;
    /**
     * Purchase info from the latest detail response.
     */
    @Nullable
    public QuickBuyEntity quickBuy;
    private GifView pageLoadingGif;
    private LinearLayout emptyLayout;
    /**
     * Source string handed to the grid adapter; onChannelItemRefresh acts only on callbacks that
     * carry this value.
     */
    private String tagListSource = "tag_list";

    private void sendComment(final String commentText) {
        StatServiceUtil.trackEventWithValidation("video_tag_list", "function", "send_comment");
        // The event is tracked first; blank or whitespace-only text then ends the call without a
        // request.
        if (commentText == null || TextUtils.isEmpty(commentText.trim())) {
            return;
        }
        // A customer id of 0 means not logged in. The method stops, and the user is sent to SMS
        // verification when no phone number is bound.
        if (UserInfoManager.getInstance().getCustomerId() == 0) {
            ToastUtil.show("您还未登陆，无法发表评论！");

            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, false);
            }
            return;
        }
        // The dialog is dismissed in both callbacks, whatever the outcome.
        showProgressDialog();
        long recipient;
        long replyId;
        // By default the comment goes to the video's author with reply id 0; a chosen replyTarget
        // sends it instead to that commenter, using that comment's id as the reply id.
        recipient = customerId;
        replyId = 0;
        if (replyTarget != null) {
            recipient = replyTarget.from_customer_id;
            replyId = replyTarget.id;
        }
        api.fetch(new UserInfoApi.AddBusinessCircleCommentRequest(dynamicId, commentText,
                        UserInfoManager.getInstance().getCustomerId(),
                        recipient,
                        customerId,
                        replyId,
                        0),
                new APICallback<UserInfoApi.AddBusinessCircleCommentResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.AddBusinessCircleCommentResponse rep) {
                        dismissProgressDialog();
                        // Only a matching request with a body is handled; errors and mismatches
                        // leave the draft and the reply target in place.
                        if (!(request instanceof UserInfoApi.AddBusinessCircleCommentRequest) || rep == null) {
                            return;
                        }
                        if (!rep.isStatusError()) {
                            if (commentInput != null) {
                                commentInput.setText("");
                                commentInput.setHint("我也来说说...");
                                hideImm();
                            }
                            if (commentDialog != null) {
                                commentDialog.setText("");
                                commentDialog.setHint("我也来说说...");
                            }
                            // Instead of refetching the list, the new comment is built from the
                            // logged-in user's data and put first; it gets lz=1 when the poster is
                            // the video's author.
                            BusinessCircleCommentEntity entity = new BusinessCircleCommentEntity();
                            entity.content = commentText;
                            entity.msg_time = "刚刚";
                            entity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                            entity.from_customer_name = UserInfoManager.getInstance().getNickname();
                            entity.avatar_url = UserInfoManager.getInstance().getUserName();
                            if (UserInfoManager.getInstance().getCustomerId() == customerId) {
                                entity.lz = 1;
                            }
                            if (replyTarget != null) {
                                entity.to_customer_name = replyTarget.from_customer_name;
                                entity.to_customer_id = replyTarget.from_customer_id;
                            }
                            comments.add(0, entity);
                            commentAdapter.notifyDataSetChanged();

                            // The new count is written into the current entity and page as well,
                            // so the counter is still right after paging away and back; this
                            // relies on currentIndex still pointing at the video that was
                            // commented on.
                            commentCount++;
                            tagEntities.get(currentIndex).comment_num = commentCount;
                            if (fragments!=null) {
                                ((TreasureViewPagerFragment) fragments.get(currentIndex)).setCommentCount(commentCount);
                            }
                            commentTitle.setText("全部评论("+commentCount+")");
                            replyTarget = null;
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String reason, Header[] headers) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Largest value in array; array[0] seeds the scan, so the array must not be empty. Example:
     * {7, -1} gives 7, where -1 is the position of a column that shows nothing.
     */
    private int maxOf(int[] array) {
        int max = array[0];
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Smallest value in array, seeded with array[0]; for example {3, 4} gives 3. The array must
     * not be empty.
     */
    private int minOf(int[] array) {
        int min = array[0];
        for (int value : array) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    private void loadVideoList(final boolean isLoadMore) {
        // Only one video list request at a time; overlapping pull-to-refresh, prefetch and scroll
        // loads are dropped here.
        if (refreshing) return;

        // Offline: a toast is shown and the pull-to-refresh spinner is stopped after 500 ms, while
        // the loaded data stays as it is.
        if (NetUtil.getNetworkType(this) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            refreshing = false;
            refreshLayout.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
            return;
        }

        // The request carries the cursor plus the tag, location id and keyword, with empty strings
        // for a missing tag or keyword; callers that want the first page set the cursor to "0"
        // before calling.
        refreshing = true;
        api.fetch(new UserInfoApi.GetVideoTagListRequest(dynamicIdStr, tagName == null ? "" : tagName, locationDynamicId, keyword == null ? "" : keyword), new IAPICallback<UserInfoApi.GetVideoTagListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                dismissProgressDialog();
                if (!(request instanceof UserInfoApi.GetVideoTagListRequest) || response == null) {
                    return;
                }
                // The parsed body is in response.responseData and is cast to the list response.
                UserInfoApi.GetVideoTagListResponse rep = (UserInfoApi.GetVideoTagListResponse) response.responseData;
                if (rep != null && !rep.isStatusError() && rep.data != null) {
                    if (rep.data.list != null) {
                        // setVideoList clears refreshing itself; every other outcome must clear it
                        // here, or all later loads would be blocked by the guard at the top.
                        setVideoList(rep.data.list,isLoadMore);
                    } else {
                        refreshing = false;
                        refreshLayout.setRefreshing(false);
                    }
                    // Only a fresh load rebuilds the grid header (banner and tip row) and attaches
                    // it to the adapter; load-more pages leave the header alone.
                    if (!isLoadMore) {
                        if (rep.data.list_tab != null && rep.data.item_count != null && rep.data.tag_info != null) {
                            bindChannelBanner(rep.data.list_tab, rep.data.item_count, rep.data.tag_info);
                        }
                        if (channelHeaderView != null) {
                            channelAdapter.addHeaderView(channelHeaderView);
                        }
                    }
                } else {
                    refreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }

            // Only dismisses the dialog; the list itself is handled in completedResponse.
            @Override
            public void receivedResponse(IAPIRequest request,DataResponse response){
                dismissProgressDialog();
            }
        });
    }


    private void loadTreasureDetail() {
        // Skips when a detail request is already out or no video id is known; every callback path
        // clears detailLoading again.
        if (detailLoading || dynamicId == 0) {
            return;
        }
        detailLoading = true;
        api.fetch(new UserInfoApi.GetTreasureDetailRequest(dynamicId, listType), new APICallback<UserInfoApi.GetTreasureDetailResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetTreasureDetailResponse rep) {
                if (!(request instanceof UserInfoApi.GetTreasureDetailRequest) || rep == null) {
                    detailLoading = false;
                    return;
                }
                if (!rep.isStatusError()) {
                    applyDetailResponse(rep);
                }
                detailLoading = false;
            }

            @Override
            public void failedResponse(int statusCode, String reason, Header[] headers) {
                detailLoading = false;
            }

        });
    }

    /**
     * Copies purchase, praise, count and live fields from the detail response into the current
     * entity, replaces its info_list when the response has entries, and refills the current page
     * through fillData. currentIndex must be a valid index into tagEntities and fragments.
     */
    private void applyDetailResponse(UserInfoApi.GetTreasureDetailResponse rep) {
        quickBuy = rep.buy_call;
        isBuyout = rep.is_buyout;
        isBuy = rep.is_buy;

        tagEntities.get(currentIndex).is_buyout = isBuyout;
        tagEntities.get(currentIndex).is_buy = isBuy;
        tagEntities.get(currentIndex).info_user_count = rep.info_user_count;
        tagEntities.get(currentIndex).support = rep.support;
        tagEntities.get(currentIndex).comment_num = rep.comment_num;
        tagEntities.get(currentIndex).share_num = rep.share_num;
        tagEntities.get(currentIndex).collect = rep.collect;
        tagEntities.get(currentIndex).is_praise = rep.is_praise;
        tagEntities.get(currentIndex).live_info = rep.live_info;
        // A missing or empty info_list in the response leaves the entity's existing list
        // untouched.
        if (rep.info_list != null && rep.info_list.size() > 0 && tagEntities != null && tagEntities.get(currentIndex) != null) {
            if (tagEntities.get(currentIndex).info_list == null) {
                tagEntities.get(currentIndex).info_list = new ArrayList<>();
            }
            List<TreasureCommentEntity> infoList = tagEntities.get(currentIndex).info_list;
            if (infoList != null) {
                infoList.clear();
                infoList.addAll(rep.info_list);
            }
        }
        if (fragments != null) {
            ((TreasureViewPagerFragment) fragments.get(currentIndex)).fillData(tagEntities.get(currentIndex));
        }
    }

    /**
     * Loads the ids, view count, time, text and comment count of the given entity into activity
     * fields, which the comment header, comment requests and detail request read afterwards.
     */
    private void bindEntity(TreasureListEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            // Ids arrive as strings; a non-numeric one throws, is logged, and the fields after it
            // keep the previous video's values.
            if (entity.customer_id != null) {
                customerId = Long.parseLong(entity.customer_id);
            }
            String entityDynamicId = entity.dynamic_id;
            if (entityDynamicId != null) {
                dynamicId = Long.parseLong(entityDynamicId);
            }
            checkTime = entity.check_time;
            detailTime = entity.time;
            detailTitle = entity.content;
            commentCount=entity.comment_num;
            commentTitle.setText("全部评论("+commentCount+")");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity");
            e.printStackTrace();
        }
    }


    /**
     * Runs in onDestroy and only when pages exist: it empties and nulls fragments and listEntities
     * and drops the pager reference; setVideoList recreates the lists if it runs later.
     */
    private void releaseFragments() {
        try {
            if (fragments != null && fragments.size() > 0) {

                fragments.clear();
                fragments = null;
                if (listEntities != null) {
                    listEntities.clear();
                }
                listEntities = null;
                viewPager = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity");
            e.printStackTrace();
        }
    }

    /**
     * Calls setUserVisibleHint(false) on the current page when back is pressed or the tag bar is
     * closed; with currentIndex -1 the get throws and the catch logs it.
     */
    private void hideCurrentFragment() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity");
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first of each set of equal elements, judged by equals and hashCode, and keeps
     * their order; for example [a, b, a, c] becomes [a, b, c]. The list passed in must support
     * clear and addAll.
     */
    public static void removeDuplicates(List list) {
        // 用 HashSet 记录已出现过的元素
        Set set = new HashSet<>();
        List newList = new ArrayList<>();
        // 遍历原始列表，首次出现的元素按原顺序放入新列表
        for (Object item : list) {
            if (set.add(item)) {
                newList.add(item);
            }
        }
        // 清空原始列表
        list.clear();
        // 将去重后的元素添加回原始列表
        list.addAll(newList);
    }

    /**
     * Opens the comment input dialog at full screen width with the keyboard requested, and hides
     * the dim layer and bottom bar; onDialogDismiss shows them again.
     */
    private void showCommentDialog() {
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = commentDialog.getWindow().getAttributes();
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        commentDialog.getWindow().setAttributes(p);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        commentDialog.show();
        dimView.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    //记录当前视频的播放进度
    private void saveCurrentProgress() {
        // Does nothing when no page is selected (-1) or the index is past the last page.
        if (fragments != null && fragments.size() != 0 && currentIndex < fragments.size() && currentIndex != -1) {
            ((TreasureViewPagerFragment) fragments.get(currentIndex)).getPlayProgress();
        }
    }

    private void setVideoList(List<TreasureListEntity> videos,boolean isLoadMore) {
        emptyLayout.setVisibility(View.GONE);
        channelList.setVisibility(View.VISIBLE);
        dismissProgressDialog();
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (listEntities == null) {
            listEntities = new ArrayList<>();
        }
        if (tagEntities == null) {
            tagEntities = new ArrayList<>();
        }
        // A fresh load, or any load with cursor "0", starts over: all three lists are cleared
        // before the new page is added.
        if (!isLoadMore || "0".equals(dynamicIdStr)) {
            if (listEntities != null) {
                listEntities.clear();
            }
            if (fragments != null) {
                fragments.clear();
            }
            if (tagEntities != null) {
                tagEntities.clear();
            }
        }
        TextView emptyTextTip = (TextView) findViewById(R.id.tv_empty);
        emptyTextTip.setVisibility(View.GONE);
        // With cursor "0" and an empty page the empty-content text is shown.
        if ("0".equals(dynamicIdStr) && (videos == null || videos.size() == 0)) {
            emptyTextTip.setText(Html.fromHtml("暂无内容"));
            emptyTextTip.setVisibility(View.VISIBLE);
        }
        if (videos != null) {
            // Only entities with style "video" and a non-empty first video URL become pages; each
            // is added to fragments and tagEntities together so they stay index-aligned, while
            // listEntities below gets every entity.
            for(TreasureListEntity entity:videos){
                if ("video".equals(entity.style) && entity.video != null && entity.video.size() > 0 && !TextUtils.isEmpty(entity.video.get(0).getV_url())) {
                    TreasureViewPagerFragment fragment = new TreasureViewPagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(videoUrlKey, entity.video.get(0).getV_url());
                    bundle.putString(previewUrlKey, entity.video.get(0).getPre_url());
                    bundle.putSerializable("detail", entity);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tagEntities.add(entity);
                }
            }
        }

        // The pager adapter is created on the first page that arrives; later pages only notify it.
        if (pagerAdapter == null) {
            if (fragments != null) {
                pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        if (listEntities != null && videos != null) {
            listEntities.addAll(videos);
        }
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        // The cursor becomes the dynamic_id of the last entity received and is sent with the next
        // request; when nothing is loaded it falls back to "0".
        if (listEntities != null && listEntities.size() > 0) {
            dynamicIdStr = listEntities.get(listEntities.size() - 1).dynamic_id;
        } else {
            dynamicIdStr = "0";
        }

        // An empty page ends paging: hasMore goes false, which stops the prefetch in
        // onPageSelected, and the grid footer is turned off.
        hasMore = videos != null && videos.size() > 0;
        if (channelAdapter != null && !hasMore) {
            channelAdapter.setFooterViewEnabled(false);
        }
        refreshLayout.setRefreshing(false);
        refreshing = false;
    }


    private void initView() {

        commentInput = (EditText) findViewById(R.id.et_comment);
        commentInput.setOnClickListener(this);
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    return;
                }
                if (hasFocus && commentPanel.getVisibility() == View.VISIBLE) {
                    showCommentDialog();
                }
            }
        });
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomBar.setOnClickListener(this);
        // For example, on a display 1920 px tall the threshold is 640 px.
        keyboardThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;
        hintIcon = (ImageView) findViewById(R.id.iv_hint);
        hintIcon.setVisibility(View.GONE);

        uploadButton = (ImageView) findViewById(R.id.iv_upload);
        uploadButton.setOnClickListener(this);

        commentList = (ListView) findViewById(R.id.lv_comment);

        // Two interchangeable footers: loadingFooter while more comments may come and endFooter
        // once the end is reached; appendComments swaps them.
        loadingFooter = LayoutInflater.from(getActivity()).inflate(R.layout.loading_footer_layout, null);
        loadingFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        commentList.addFooterView(loadingFooter);

        endFooter = LayoutInflater.from(getActivity()).inflate(R.layout.loading_footer_no_more_data, null);
        endFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        endFooter.findViewById(R.id.tv_load_more).setOnClickListener(this);
        // The adapter receives the value of dynamicId at this point, which onCreate has already
        // parsed from the intent.
        commentAdapter = new TreasureDetailCommentAdapter(this, comments, String.valueOf(dynamicId));
        commentList.setFastScrollEnabled(false);
        commentList.setVerticalScrollBarEnabled(false);
        commentList.setAdapter(commentAdapter);
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling settles with the last visible row at or past the adapter count
                // and more comments exist, the next page is requested; loadComments drops it if a
                // request is already out.
                if (commentAdapter.getCount() > 0 && lastVisibleIndex >= commentAdapter.getCount() && hasMoreComments) {
                    loadComments(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);

                OnSingleClickListenerUtil.isQuickDoubleClick(500);

                // 列表首项为头部，减一得到评论下标
                position = position - 1;
                // Taps on the header or the footers fall outside this range and are ignored.
                if (position >= 0 && position <= comments.size() - 1) {
                    // Replying to one's own comment is refused with a toast.
                    if (comments.get(position).from_customer_id == UserInfoManager.getInstance().getCustomerId()) {
                        ToastUtil.showInCenter("不能给自己评论哦");
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    replyTarget = comments.get(position);
                    commentInput.setHint("回复@" + replyTarget.from_customer_name);
                    if (commentDialog != null) {
                        commentDialog.setHint("回复@" + replyTarget.from_customer_name);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        commentTitle = (TextView)findViewById(R.id.tv_comment_title);
        closeCommentButton = (ImageView) findViewById(R.id.iv_close_comment);
        closeCommentButton.setOnClickListener(this);
        commentPanel = (RelativeLayout) findViewById(R.id.rl_comment_input);
        commentPanel.setOnClickListener(this);
        dimView = findViewById(R.id.dim_background);

        gestureDetector = new GestureDetector(this, gestureListener);
        viewPager = (VerticalViewPager) findViewById(R.id.vvp_video);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);

        tagBar = (RelativeLayout) findViewById(R.id.rl_tag);
        tagBar.setOnClickListener(this);
        observeKeyboard(commentPanel);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        commentDialog = new TreasureSendCommentDialog(this, R.style.dialog_comment);
        commentDialog.setOnTextSendListener(this);
        this.loadingGif = (GifView) findViewById(R.id.loading_view);
        this.loadingGif.setGifResource(R.drawable.comment_loading);


        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.pull_refresh);
        channelList = (RecyclerView) findViewById(R.id.lv_video_channel);

        refreshLayout.setOnRefreshListener(this);

        ((TextView) findViewById(R.id.tv_empty)).setText(Html.fromHtml("正在加载最新动态"));
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        pageLoadingGif = (GifView) findViewById(R.id.gv_page_loading);
        pageLoadingGif.setGifResource(R.drawable.bg_webview_loading);

        // Two columns, so the scroll listener's position buffers get two slots each.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        channelList.setHasFixedSize(true);
        channelList.setLayoutManager(gridLayoutManager);
        channelList.setItemAnimator(new DefaultItemAnimator());

        // 设置adapter
        channelAdapter = new VideoChannelListAdapter(this, gridLayoutManager, tagListSource);
        channelList.setAdapter(channelAdapter);
        if (listEntities != null) {
            channelAdapter.updateData(listEntities);
        }
        // The load-more footer starts off and is turned on by the first downward scroll while
        // hasMore holds.
        channelAdapter.setFooterViewEnabled(false);
        channelAdapter.setRefreshListener(this);

        channelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (refreshing) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当前可见子项数与总项数
                    int lastVisibleItemPositionCount = gridLayoutManager.getChildCount();
                    int totalItemCount = gridLayoutManager.getItemCount();

                    // 判断是否滚动到底部
                    if (lastVisibleItemPositionCount > 0
                            && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePos == totalItemCount - 1) {
                        // 加载更多
                        loadVideoList(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && hasMore) {
                    channelAdapter.setFooterViewEnabled(true);
                }
                if (lastVisiblePositions == null) {
                    lastVisiblePositions = new int[gridLayoutManager.getSpanCount()];
                }
                if (firstVisiblePositions == null) {
                    firstVisiblePositions = new int[gridLayoutManager.getSpanCount()];
                }
                // 记录各列首尾可见位置
                gridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                gridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                // Columns end at different positions, so the furthest column decides the bottom
                // and the earliest the top.
                lastVisiblePos = maxOf(lastVisiblePositions);
                firstVisiblePos = minOf(firstVisiblePositions);
            }
        });
        closeButton = (ImageView) findViewById(R.id.iv_tag_close);
        closeButton.setOnClickListener(this);
        // The title is the tag title with a leading "#"; with no title but a location id a fixed
        // nearby-videos title is used.
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText("#"+titleText);
        } else if (!TextUtils.isEmpty(locationDynamicId)) {
            setTitleText("#附近视频");
        }
    }

    private void observeKeyboard(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 只测量可见区域，结果未被使用
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                root.getRootView().getHeight();
                root.getHeight();
            }
        });
    }

    private void appendComments(UserInfoApi.BusinessCircleDynamicListResponse rep, boolean append) {
        // A successful non-empty page is appended; an error, a null result or an empty result ends
        // paging and shows endFooter.
        if (rep != null && !rep.isStatusError() && rep.getResult() != null && rep.getResult().size() > 0) {
            int pageSize = rep.getResult().size();
            comments.addAll(rep.getResult());
            // A page shorter than pageSize is the last: for example 12 of 20 replaces
            // loadingFooter with endFooter and clears hasMoreComments.
            if (pageSize < this.pageSize) {
                if (loadingFooter != null) {
                    loadingFooter.setVisibility(View.GONE);
                    endFooter.setVisibility(View.VISIBLE);
                    commentList.removeFooterView(loadingFooter);
                    commentList.addFooterView(endFooter);
                }
                hasMoreComments = false;
            }
            if (comments.size() == 0) {

                loadingFooter.setVisibility(View.GONE);
                commentList.removeFooterView(loadingFooter);
                endFooter.setVisibility(View.VISIBLE);
                commentList.addFooterView(endFooter);
            }
            if (commentAdapter != null) {
                // The first page (offset 0) invalidates the adapter; later pages only notify it of
                // the change.
                if (pageOffset == 0) {
                    commentAdapter.notifyDataSetInvalidated();
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
            }
            // The offset advances by the full page size, so after the first page the next request
            // asks for offset 20.
            pageOffset += this.pageSize;
        } else {
            // Both footers are removed before endFooter is added, so it appears only once.
            if (commentList.getFooterViewsCount() > 0) {
                commentList.removeFooterView(loadingFooter);
                commentList.removeFooterView(endFooter);
            }

            if (loadingFooter != null) {
                loadingFooter.setVisibility(View.GONE);
            }
            endFooter.setVisibility(View.VISIBLE);
            commentList.addFooterView(endFooter);
            hasMoreComments = false;
        }
    }

    @Receive(tag = ACTION_DISMISS_LOADING)
    public void onDismissLoading(String tag) {
        // Bus handler that hides the small loading gif shown when a new page is selected or the
        // first videos arrive.
        if (loadingGif != null) {
            loadingGif.setVisibility(View.GONE);
        }
    }

    @Receive(tag = ACTION_SHOW_COMMENT)
    public void onShowComment(String str) {
        // Bus handler for opening the comment panel; a repeat within 500 ms is ignored.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }

        // Comments are fetched only while commentEnabled is set, which is the first opening after
        // the video changed.
        if (commentEnabled) {
            loadComments(false);
            // An empty draft resets the hint and drops any reply target, so the next comment goes
            // to the video.
            if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                commentInput.setHint("我也来说说...");
                commentDialog.setHint("我也来说说...");
                replyTarget = null;
            }
        }
        commentPanel.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        dimView.setVisibility(View.VISIBLE);
    }


    /**
     * The network check runs before the in-flight check, so going offline also clears requesting.
     * A fresh load restarts at offset 0 with hasMoreComments true.
     */
    public void loadComments(final boolean isLoadMore) {
        if (NetUtil.getNetworkType(this) == 0) {
            requesting = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (requesting) {
            return;
        }
        if (!isLoadMore) {
            pageOffset = 0;
            hasMoreComments = true;
        }
        requesting = true;
        // Comments are requested newest first ("desc"), starting at pageOffset.
        api.fetch(new UserInfoApi.BusinessCirlceDynamicListRequest(dynamicId, pageOffset, pageSize, "desc"), new APICallback<UserInfoApi.BusinessCircleDynamicListResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicListResponse rep) {
                if (request instanceof UserInfoApi.BusinessCirlceDynamicListRequest && rep != null) {
                    // A fresh load clears the old comments and rebuilds the header from
                    // bindHeader. The header is removed first so it is not added twice, and both
                    // footers are removed so that appendComments can add the right one.
                    if (!isLoadMore) {
                        comments.clear();
                        if (commentList.getHeaderViewsCount() > 0 && headerView != null) {
                            commentList.removeHeaderView(headerView);
                        }
                        bindHeader();
                        if (headerView != null) {
                            commentList.addHeaderView(headerView);
                        }
                        if (commentList.getFooterViewsCount() > 0) {
                            commentList.removeFooterView(loadingFooter);
                            commentList.removeFooterView(endFooter);
                        }
                    }
                    appendComments(rep, false);
                }
                requesting = false;
                commentEnabled = false;
            }

            @Override
            public void failedResponse(int statusCode, String reason, Header[] headers) {
                requesting = false;
            }
        });
    }


    public void showLoadingIfNeeded() {
        if (NetUtil.getNetworkType(this) == 0) {
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        // The progress dialog appears only when there are no pages yet; with no network only the
        // toast is shown.
        if (fragments == null || fragments.size() == 0) {

            showProgressDialog();
        }
    }

    public void bindHeader() {
        // The header is inflated once and refilled with the current video's text, time and view
        // count, as set by bindEntity; null text or time leave the previous values.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.treasure_detail_header, null);
        }
        if (headerView != null) {
            TextView contentTextView = (TextView) headerView.findViewById(R.id.tv_detail_content);
            if (detailTitle != null) {
                contentTextView.setText(detailTitle);
            }
            TextView timeTextView = (TextView) headerView.findViewById(R.id.tv_detail_time);
            if (detailTime != null) {
                timeTextView.setText(detailTime);
            }
            TextView visitCount = (TextView) headerView.findViewById(R.id.tv_visit_count);
            visitCount.setText(checkTime + "浏览");
        }
    }

    public void appendVideoList(List<TreasureListEntity> videos) {
        // A null or empty page sets hasMoreVideos to false and returns without touching the pager.
        if (videos == null || videos.size() == 0) {
            hasMoreVideos = false;
            dismissProgressDialog();
            return;
        } else {
            hasVideo = true;
        }

        for(TreasureListEntity entity:videos) {
            // Pages are added here without the style check of setVideoList, and tagEntities is not
            // extended here.
            if(entity!=null && entity.video != null && entity.video.size() > 0 && !TextUtils.isEmpty(entity.video.get(0).getV_url())){
                TreasureViewPagerFragment fragment = new TreasureViewPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(videoUrlKey, entity.video.get(0).getV_url());
                bundle.putString(previewUrlKey, entity.video.get(0).getPre_url());
                bundle.putSerializable("detail", entity);
                fragment.setArguments(bundle);
                if (fragments != null) {
                    fragments.add(fragment);
                }
            }
        }
        if (listEntities != null) {
            listEntities.addAll(videos);
        }
        if (pagerAdapter == null) {
            if (fragments != null) {
                pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (listEntities != null) {
            // currentIndex must already address an element of listEntities for this rebinding.
            bindEntity(listEntities.get(currentIndex));
        }
        if (loadedCount == 0) {
            loadingGif.setVisibility(View.VISIBLE);
        }

        loadedCount += videos.size();

        dismissProgressDialog();
    }

    public void bindChannelBanner(List<ListTabEntity> list_tabs, String total,TreasureListEntity tag_info) {
        // The grid header is inflated once; the banner is shown only when tag_info is present, and
        // the tip row only with a non-empty total and a tab list, reporting taps to
        // onListTipClick.
        if (channelHeaderView == null) {
            channelHeaderView = LayoutInflater.from(this).inflate(R.layout.treasure_video_tag_header, null);
        }
        if (channelHeaderView != null) {
            VideoChannelTagBannerView bannerView = channelHeaderView.findViewById(R.id.video_list_banner);
            VideoListTipView tipView = channelHeaderView.findViewById(R.id.video_list_tip);
            if (tag_info != null) {
                bannerView.setUpData(tag_info);
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(total)&& list_tabs!=null) {
                tipView.setUpData(total,list_tabs);
                tipView.setOnListTipClickLinstener(this);
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        // Every touch is passed to the gesture detector first and then dispatched normally,
        // whatever the detector returns.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTextSend(String text) {
        // Send from the dialog takes the same path as the inline send button.
        sendComment(text);
    }

    @Override
    public void onTextChanged(String text) {
        // Copies the dialog's text into the inline input so both show the same draft.
        if (commentInput != null) {
            commentInput.setText(text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1215 refetches the current detail and rereads the phone binding state;
        // other results are ignored.
        if (requestCode == 1215) {
            loadTreasureDetail();
            phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        }
    }


    @Override
    public void onBackPressed() {
        saveCurrentProgress();
        if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            commentPanel.setVisibility(View.GONE);
            dimView.setVisibility(View.GONE);
            return;
        }
        if (tagBar.getVisibility() == View.VISIBLE) {
            hideCurrentFragment();
            pendingDetail = false;
            tagBar.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks on the same view are dropped before any handling or logging.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity");
        switch (v.getId()) {
            case R.id.iv_close:
                saveCurrentProgress();
                this.finish();
                break;
            case R.id.tv_send:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (commentInput != null && !TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    sendComment(commentInput.getText().toString().trim());
                }
                break;
            case R.id.iv_upload:
                StatServiceUtil.trackEventWithValidation("video_tag_list", "function", "video_shoot");
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // 上传视频
                PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                        .setSource("xunbao").setAllow_gallery(true).setHas_pic(false)
                        .setHas_video(true).setMax_file_byte(Integer.MAX_VALUE)
                        .setMin_record_time(7)
                        .setMax_record_time(30)
                        .setTarget_url(TextUtils.isEmpty(titleText) ? "publish_treasure" : "publish_treasure?default_tag=" + titleText)
                        .setLimit_size(1)
                        .setAdd_bgm(true)
                        .setAdd_gif(true)
                        .setLeft_size(1));
                this.overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);

                break;
            case R.id.iv_close_comment:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                commentPanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                dimView.setVisibility(View.GONE);
                break;
            // These views have listeners only so that taps on them are consumed; nothing else
            // happens.
            case R.id.rl_comment_input:
            case R.id.rl_bottom:
                break;
            case R.id.et_comment:
                if (commentPanel.getVisibility() == View.VISIBLE) {
                    showCommentDialog();
                }
                break;
            case R.id.iv_tag_close:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Closing the tag bar also hides the current page, cancels the pending detail
                // refetch and closes any open comment panel.
                hideCurrentFragment();
                tagBar.setVisibility(View.GONE);
                pendingDetail = false;
                if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                    commentPanel.setVisibility(View.GONE);
                    dimView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_tag_list);
        dynamicIdStr = getIntent().getStringExtra(DYNAMIC_ID_KEY);
        locationDynamicId = getIntent().getStringExtra(LOCATION_DYNAMIC_ID_KEY);
        // A missing or empty id becomes "0", meaning the first page.
        if (TextUtils.isEmpty(dynamicIdStr)) {
            dynamicIdStr = "0";
        }
        // A non-numeric id makes parseLong throw; finish() is requested but onCreate continues, so
        // views are still built and the receiver registered.
        try {
            dynamicId = Long.parseLong(dynamicIdStr);
            // listType is read from the extra whose key is the sourceType string.
            listType = getIntent().getStringExtra(sourceType);
            tagName = getIntent().getStringExtra(TAG_KEY);
            titleText = getIntent().getStringExtra(TITLE_KEY);

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity");
            e.printStackTrace();
            finish();
        }
        initView();

        // Registered here and unregistered in onDestroy.
        publishReceiver = new PublishSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PUBLISH_VIDEO_SUCCESS_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(publishReceiver, filter);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 收到视频发布成功广播后重新加载列表
     */
    private class PublishSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    if (PUBLISH_VIDEO_SUCCESS_ACTION.equals(intent.getAction())) {
                        dynamicIdStr = "0";
                        loadVideoList(false);
                    }
                }
            } catch (Throwable throwable) {
                LocalLog.log(throwable, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity$PublishSuccessReceiver");
            }
        }
    }

    @Nullable
    private PublishSuccessReceiver publishReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (publishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(publishReceiver);
            publishReceiver = null;
        }
        releaseFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero values from the first layout are skipped. For example, with a threshold of 640 a
        // bottom edge moving from 1100 to 1920 (a rise of 820) hides the bar.
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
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
        commentEnabled = true;
        // Swipe direction is logged by comparing the new position with the previous index.
        if (currentIndex > position) {
            StatServiceUtil.trackEventWithValidation("video_tag_list", "function", "silde_down");
        } else if (currentIndex < position) {
            StatServiceUtil.trackEventWithValidation("video_tag_list", "function", "silde_up");
        }

        //记录前一个的播放进度
        saveCurrentProgress();

        //设置current index
        currentIndex = position;
        if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            dimView.setVisibility(View.GONE);
        }

        // Needs the pager's pages to match tagEntities one to one, as setVideoList keeps them.
        bindEntity(tagEntities.get(position));
        if (fragments != null) {
            loadingGif.setVisibility(View.VISIBLE);
        }
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }
        //判断分页加载
        if (position == pagerAdapter.getCount() - 2 && hasMore) {
            //获取更多
            loadVideoList(true);
        }

    }

    @Override
    protected void onPause() {
        // Reads play progress and marks the current page not visible before the activity pauses;
        // an invalid index is caught and logged.
        try {
            //记录当前播放进度
            saveCurrentProgress();

            if (fragments != null && fragments.size() > 0) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity");
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from cursor "0" with paging enabled again; setVideoList then
        // clears the old lists.
        dynamicIdStr = "0";
        hasMore = true;
        loadVideoList(false);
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
        // Fullscreen is set again on every resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        // The first resume does the initial load. Later resumes, when a grid card had opened a
        // video, make that page visible again and refetch its detail.
        if (firstLoad && !TextUtils.isEmpty(dynamicIdStr)) {
            loadVideoList(false);
            firstLoad = false;
        } else {
            try {
                if (fragments != null && fragments.size() > 0 && listEntities != null && listEntities.size() > 0 && pendingDetail) {
                    fragments.get(currentIndex).setUserVisibleHint(true);
                    loadTreasureDetail();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoTagListActivity");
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
    public void onChannelListRefresh(String source, String currentTag, int leftCount, List<TreasureListEntity> channelList) {

    }

    @Override
    public void onChannelItemRefresh(String source, int index, TreasureListEntity entity, List<TreasureListEntity> channelList) {
        // A grid card tap finds the entity in tagEntities; when it is not a page the index is -1
        // and only the tag bar is shown, otherwise the pager jumps there and the entity's fields
        // are bound.
        if (tagListSource.equals(source)) { // 标签列表触发
            currentIndex = tagEntities.indexOf(entity);
            tagBar.setVisibility(View.VISIBLE);
            if (fragments != null && currentIndex >= 0 && currentIndex <= fragments.size() - 1) {
                viewPager.setCurrentItem(currentIndex);
                fragments.get(currentIndex).setUserVisibleHint(true);
                bindEntity(tagEntities.get(currentIndex));
            }
            commentEnabled = true;
            // pendingDetail lets onResume refetch this video's detail later.
            pendingDetail = true;
        }
    }

    @Override
    public void onListTipClick(String tag) {
        // A tip tap filters by that keyword: the cursor is reset to "0" and the list reloads under
        // the progress dialog. Empty tags are ignored, and the keyword stays set for later loads.
        if (!TextUtils.isEmpty(tag)) {
            pendingDetail = false;
            keyword = tag;
            dynamicIdStr = "0";
            hasMore = true;
            showProgressDialog();
            loadVideoList(false);
        }
    }

    /**
     * Closes the comment panel and the keyboard.
     */
    @Override
    public void onCloseComment() {
        if (commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            dimView.setVisibility(View.GONE);
            // The keyboard is hidden only when the panel was open.
            hideImm();
        }
    }

    @Override
    public void onDialogDismiss() {
        // When the dialog closes, the dim layer and bottom bar hidden by showCommentDialog come
        // back; an empty draft also resets the hint and drops the reply target.
        if (bottomBar != null) {
            if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                commentInput.setHint("我也来说说...");
                commentDialog.setHint("我也来说说...");
                replyTarget = null;
            }
            dimView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
