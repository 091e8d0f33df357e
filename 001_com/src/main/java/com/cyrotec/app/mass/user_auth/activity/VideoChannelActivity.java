/*
 * Runs a full-screen, vertically paged video feed in which each page is a
 * TreasureViewPagerFragment built from one TreasureListEntity; fragments and treasureList are
 * parallel lists indexed by currentIndex. Four channel fragments sit hidden in invisibleLayout. A
 * tab shows one of them, and when it calls back through VideoChannelListRefreshListener the pager
 * is rebuilt from the list it hands over, after which loadTreasureList fetches further pages near
 * the end. A comment panel pages the current video's comments and posts comments or replies.
 * Event-bus tags, a publish-success local broadcast and a gesture detector fed from
 * dispatchTouchEvent drive the panel, the loading views, the mine tab and taps.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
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
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.MyFragmentStatePagerAdapter;
import com.cyrotec.app.mass.user_auth.adapter.TreasureDetailCommentAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.VideoMenuEntity;
import com.cyrotec.app.mass.user_auth.fragment.TreasureViewPagerFragment;
import com.cyrotec.app.mass.user_auth.fragment.VideoChannelMineFragment;
import com.cyrotec.app.mass.user_auth.fragment.VideoChannelNormalFragment;
import com.cyrotec.app.mass.user_auth.fragment.VideoChannelSearchFragment;
import com.cyrotec.app.mass.user.listener.KeyboardChangeListener;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.mass.user_auth.view.TreasureSendCommentDialog;
import com.cyrotec.app.mass.user_auth.view.VerticalViewPager;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The activity is its own click, page-change, comment-dialog and channel-refresh listener; onClick
 * dispatches by view id, and each channel fragment gets the activity as refresh listener in
 * selectChannel or in the publish receiver.
 */
@NBSInstrumented
@Router(path = "video_channel")
@PageName(value = "小视频频道")
@PageID(value = "page_video_channel")
public class VideoChannelActivity extends UserAuthActivity implements View.OnClickListener, View.OnLayoutChangeListener,
        ViewPager.OnPageChangeListener, TreasureSendCommentDialog.OnTextSendListener, VideoChannelListRefreshListener {

    /**
     * Tag of the onDismissLoading bus handler; the generated EventBinder subscribes with the same
     * literal string, so the two must change together.
     */
    private static final String ACTION_DISMISS_LOADING = "action_dismiss_loading";
    /**
     * Channel names: currentChannel holds one of them, loadTreasureList chooses its request by
     * comparing against them, and switchChannelByName maps them to tab numbers 1 hot, 2 circle, 3
     * search, 4 mine.
     */
    private static String CHANNEL_HOT = "hot";
    private static String CHANNEL_CIRCLE = "circle";
    private static String CHANNEL_MY = "my";
    private static String CHANNEL_SEARCH = "search";
    /**
     * Local-broadcast action registered in onCreate; PublishSuccessReceiver answers it by bringing
     * the mine channel forward.
     */
    public static final String ACTION_PUBLISH_VIDEO_SUCCESS = "com.cyrotec.app.mass.ymt_main_PUBLISH_VIDEO_SUCCESS";
    /**
     * Bus tag of onShowComment, matched by the literal in the generated EventBinder.
     */
    public static final String ACTION_SHOW_COMMENT = "action_show_comment";
    /**
     * Intent extra with the starting video's dynamic id as a string; onCreate treats a missing or
     * empty value as 0.
     */
    public static String DYNAMIC_ID_KEY = "dynamic_id";
    private ImageView titleIcon;
    private ImageView backButton;
    ImageView bubbleView;
    private VerticalViewPager pager;
    private ImageView shootButton;
    /**
     * One past the last visible ListView row, counting header and footer rows; onScroll updates it
     * and the scroll-state listener compares it with the comment count to trigger load-more.
     */
    private int lastVisibleIndex;
    private ImageView closeButton;
    EditText commentInput;
    RelativeLayout commentBar;
    RelativeLayout commentPanel;
    RelativeLayout headerLayout;
    RelativeLayout bottomLayout;
    TreasureSendCommentDialog commentDialog;
    private TextView commentCountView;
    private TextView sendButton;
    private ListView commentListView;
    private GifView loadingGif;
    private View loadingLayout;
    private ImageView hotRedDot;
    private ImageView circleRedDot;
    private ImageView searchRedDot;
    private ImageView mineRedDot;
    /**
     * Bundle keys under which appendTreasureList stores each page's first video URL and preview
     * URL for its TreasureViewPagerFragment.
     */
    String videoUrlKey = "v_url";
    String picUrlKey = "p_url";
    /**
     * Minimum downward move of a view's bottom edge that onLayoutChange reacts to; initView sets
     * it to a third of the display height.
     */
    int keyboardHeightThreshold = 0;
    //点赞引导
    private RelativeLayout praiseGuideLayout;
    private GifView guideGif;
    /**
     * Purchase flags taken from the last detail response; handleTreasureDetail also writes them
     * into the current list entry.
     */
    int isBuyout;
    int isBuy;
    @Nullable
    String channelTitle;
    /**
     * Re-read on every onResume and after the phone-binding result in onActivityResult; while
     * false, the mine tab opens SMS verification instead of switching.
     */
    boolean isPhoneBound;
    @Nullable
    List<Fragment> fragments = new ArrayList<>();
    @Nullable
    private List<TreasureListEntity> treasureList = new ArrayList<>();
    private int prefetchThreshold = 5;
    /**
     * Blocks overlapping fetchTreasureDetail calls; cleared when a response completes, and forced
     * false by onResume right before it calls fetchTreasureDetail.
     */
    private boolean isTreasureLoading;
    private String dynamicIdStr;
    /**
     * Id of the video on screen, first from the intent and then from fillTreasureInfo on each
     * page; the detail, comment-list and send-comment requests all use it.
     */
    public long dynamicId;
    /**
     * Author of the current video, parsed from its customer_id. sendComment addresses comments to
     * it unless replying, and marks the new comment with lz when the signed-in user is this
     * author.
     */
    public long customerId;
    @Nullable
    public String contentText;
    @Nullable
    public String timeText;
    /**
     * View count of the current video, shown in the comment header by updateHeaderView.
     */
    public int checkTime;
    /**
     * Comment total of the current video; each successful send increments it locally and pushes it
     * back to the list entry and its fragment.
     */
    int commentCount;
    private LinearLayout hotTabLayout;
    private LinearLayout circleTabLayout;
    private LinearLayout searchTabLayout;
    private LinearLayout mineTabLayout;
    private TextView hotTab;
    private TextView circleTab;
    private TextView searchTab;
    private TextView mineTab;
    View hotTabIndicator;
    View circleTabIndicator;
    View searchTabIndicator;
    View mineTabIndicator;

    /**
     * True when the comment panel must reload on its next opening. Page changes and channel
     * refreshes set it; any completed comment response clears it, so reopening the panel on the
     * same video keeps the loaded list.
     */
    private boolean canLoadComments = true;
    private boolean listReady = true;
    /**
     * Cleared when a page request returns no entries, which stops onPageSelected and
     * onChannelItemRefresh from prefetching; each channel refresh sets it back to true.
     */
    private boolean hasMoreTreasure = true;
    TreasureDetailCommentAdapter commentAdapter;
    /**
     * Pager position of the video on screen, an index into both fragments and treasureList; the
     * channel refresh callbacks set it to the start position the channel fragment reports.
     */
    int currentIndex = 0;
    private ArrayList<BusinessCircleCommentEntity> comments = new ArrayList<>();
    /**
     * Offset of the next comment page. appendCommentList adds commentPageSize after every
     * non-empty page and a fresh load resets it to 0; for example two pages of 20 leave it at 40.
     */
    private int commentOffset;
    private int commentPageSize = 20;
    /**
     * Cleared once a short or empty page arrives, stopping scroll-driven load-more until a fresh
     * load sets it again.
     */
    private boolean canLoadMoreComments = true;
    /**
     * Set while a comment request is in flight so a second load, fresh or more, is dropped; both
     * callbacks clear it.
     */
    private boolean isCommentLoading = false;
    /**
     * Loading footer and end-of-list footer of the comment list; appendCommentList removes and
     * adds them so the end view shows once no more comments arrive.
     */
    private View commentFooterView;
    private View commentEndView;
    /**
     * Intent extra naming the source list, sent with the detail request. getStringExtra returns
     * null when the extra is absent, and that null replaces the default.
     */
    private String sourceListExtraKey = "source_list";
    private String sourceList = "default_list";
    @Nullable
    private MyFragmentStatePagerAdapter pagerAdapter;
    private VideoChannelNormalFragment hotFragment;
    private VideoChannelNormalFragment circleFragment;
    private VideoChannelMineFragment mineFragment;
    private VideoChannelSearchFragment searchFragment;
    private FragmentManager fragmentManager;
    /**
     * Keyed by tab number; selectChannel uses it so the search fragment is made visible only the
     * first time it is selected.
     */
    private Map<Integer, Boolean> searchLoadedMap = new HashMap<>();
    private boolean isFirstResume = true;
    /**
     * Name of the channel whose videos fill the pager; empty until the first onResume or a channel
     * callback sets it.
     */
    private String currentChannel = "";
    /**
     * Tab number of the channel fragment last selected, 0 before any selection;
     * switchChannelFragment hides that fragment before another is shown. No code in this class
     * sets it back to 0, so once a tab has been chosen the back button re-opens that channel
     * instead of finishing.
     */
    private int selectedChannel = 0;
    /**
     * True from a tab selection until the channel fragment calls back with a list. While true,
     * single taps do not reach playback and onResume does not refresh the current video.
     */
    private boolean isChannelSwitching = false;
    /**
     * Set when the shoot button starts media picking; the next onResume skips its refresh and
     * clears it.
     */
    private boolean isShootingVideo = false;
    @Nullable
    private KeyboardChangeListener keyboardListener;
    private GestureDetector gestureDetector;
    /**
     * Intent extra with a channel name to open on the first resume instead of fetching the hot
     * feed straight into the pager.
     */
    private String channelExtraKey = "default_channel";
    @Nullable
    private String initialChannel;
    /**
     * Page number sent with hot and circle list requests. Each non-empty append increments it,
     * onChannelItemRefresh takes it from the channel fragment, and 0 marks the first page, which
     * also switches the loading views.
     */
    private int channelPageIndex;
    @Nullable
    private String searchCursor;
    @Nullable
    BusinessCircleCommentEntity replyTarget;
    @Nullable
    private View headerView;
    @Nullable
    public QuickBuyEntity quickBuyEntity;
    @Nullable
    private PublishSuccessReceiver publishReceiver;
    /**
     * Receives every touch through dispatchTouchEvent, which discards the detector's result, so
     * returning true here never stops child views from getting the same events.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v1) {
            return true;
        }

        // GestureDetector reports each event of a double tap here; when isQuickDoubleClick(500)
        // returns true the call returns at once, otherwise the current page is praised.
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                return true;
            }
            if (fragments != null && fragments.size() > 0) {
                StatServiceUtil.trackEvent("video_channel", "function", "do_double_praise");
                ((TreasureViewPagerFragment) fragments.get(currentIndex)).doPraise();
            }
            return true;
        }

        // Fires only once a tap is known not to start a double tap. An open comment panel is
        // closed instead of touching playback; during a channel switch or after starting a shoot
        // the tap is ignored, and otherwise the current page gets onClickPlay.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            try {
                if (OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                    return true;
                }
                if (commentBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
                    commentPanel.setVisibility(View.GONE);
                    commentBar.setVisibility(View.GONE);
                    commentMask.setVisibility(View.GONE);
                    return true;
                }
                if (fragments != null && fragments.size() > 0) {
                    if (isChannelSwitching || isShootingVideo) {
                        return true;
                    }
                    ((TreasureViewPagerFragment) fragments.get(currentIndex)).onClickPlay();
                }
            } catch (Exception e1) {
                LocalLog.log(e1, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity$4");
                e1.printStackTrace();
            }
            return true;
        }

    };
    private View commentMask;

    /**
     * Adds one page of comments and manages the footers. A null, error or empty result shows the
     * end view and stops load-more. A page shorter than commentPageSize also swaps the loading
     * footer for the end view: with size 20, a page of 20 keeps load-more on and moves the offset
     * from 0 to 20, and a following page of 7 shows the end view and leaves the offset at 40.
     */
    private void appendCommentList(UserInfoApi.BusinessCircleDynamicListResponse response, boolean loadingMore) {
        if (response == null || response.isStatusError() || response.getResult() == null || response.getResult().size() <= 0) {
            // Both footers come off first so the end view is never attached twice.
            if (commentListView.getFooterViewsCount() > 0) {
                commentListView.removeFooterView(commentFooterView);
                commentListView.removeFooterView(commentEndView);
            }
            if (commentFooterView != null) {
                commentFooterView.setVisibility(View.GONE);
            }
            commentEndView.setVisibility(View.VISIBLE);
            commentListView.addFooterView(commentEndView);
            canLoadMoreComments = false;
            return;
        }
        int size = response.getResult().size();
        comments.addAll(response.getResult());
        if (size < commentPageSize) {
            if (commentFooterView != null) {
                commentFooterView.setVisibility(View.GONE);
                commentEndView.setVisibility(View.VISIBLE);
                commentListView.removeFooterView(commentFooterView);
                commentListView.addFooterView(commentEndView);
            }
            canLoadMoreComments = false;
        }

        if (comments.size() == 0) {
            commentFooterView.setVisibility(View.GONE);
            commentListView.removeFooterView(commentFooterView);
            commentEndView.setVisibility(View.VISIBLE);
            commentListView.addFooterView(commentEndView);
        }
        if (commentAdapter != null) {
            // Offset 0 marks the first page of a fresh load, so the adapter is invalidated; later
            // pages only report a change.
            if (commentOffset == 0) {
                commentAdapter.notifyDataSetInvalidated();
            } else {
                commentAdapter.notifyDataSetChanged();
            }

        }
        commentOffset += commentPageSize;
    }


    /**
     * Blank or whitespace-only text is ignored. With customer id 0 a toast is shown, nothing is
     * sent, and if no phone is bound SMS verification opens.
     */
    private void sendComment(String comment) {
        StatServiceUtil.trackEvent("video_channel", "function", "send_comment");
        if (comment != null && !TextUtils.isEmpty(comment.trim())) {
            if (UserInfoManager.getInstance().getCustomerId() == 0) {
                ToastUtil.show("您还未登陆，无法发表评论！");
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, false);
                }
                return;

            }
            showProgressDialog();
            long customerId = this.customerId;
            // Replies go to the author of replyTarget and carry its id; a plain comment is
            // addressed to the video author with reply id 0.
            long replyId = 0l;
            if (replyTarget != null) {
                customerId = replyTarget.from_customer_id;
                replyId = replyTarget.id;
            }
            final String content = comment;
            // Arguments in order: video id, text, signed-in user, addressee, video author, reply
            // id and a literal 0.
            api.fetch(new UserInfoApi.AddBusinessCircleCommentRequest(dynamicId, comment, UserInfoManager.getInstance().getCustomerId(), customerId, this.customerId, replyId, 0), new APICallback<UserInfoApi.AddBusinessCircleCommentResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, UserInfoApi.AddBusinessCircleCommentResponse response) {
                    // Responses for other request types, and null responses, are ignored.
                    if (!(apiRequest instanceof UserInfoApi.AddBusinessCircleCommentRequest) || response == null) {
                        return;
                    }
                    dismissProgressDialog();
                    if (!response.isStatusError()) {
                        if (commentInput != null) {
                            commentInput.setText("");
                            commentInput.setHint("我也来说说...");
                            hideImm();
                        }
                        if (commentDialog != null) {
                            commentDialog.setText("");
                            commentDialog.setHint("我也来说说...");
                        }
                        // The list is not re-queried; a local entry carrying the returned
                        // comment_id goes to the top so the new comment shows at once.
                        BusinessCircleCommentEntity entity = new BusinessCircleCommentEntity();
                        entity.content = content;
                        entity.msg_time = "刚刚";
                        entity.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                        entity.from_customer_name = UserInfoManager.getInstance().getNickname();
                        entity.avatar_url = UserInfoManager.getInstance().getUserName();
                        entity.id = response.comment_id;
                        if (UserInfoManager.getInstance().getCustomerId() == VideoChannelActivity.this.customerId) {
                            entity.lz = 1;
                        }
                        if (replyTarget != null) {
                            entity.to_customer_name = replyTarget.from_customer_name;
                            entity.to_customer_id = replyTarget.from_customer_id;
                        }
                        comments.add(0, entity);
                        commentAdapter.notifyDataSetChanged();

                        // The new total is written to the list entry, the page fragment and the
                        // panel title so all three agree.
                        commentCount++;
                        if (treasureList != null) {
                            treasureList.get(currentIndex).comment_num = commentCount;
                        }
                        if (fragments != null) {
                            ((TreasureViewPagerFragment) fragments.get(currentIndex)).setCommentCount(commentCount);
                        }
                        commentCountView.setText("全部评论(" + commentCount + ")");
                        replyTarget = null;
                    }
                }

                @Override
                public void failedResponse(int statusCode, String error_msg, Header[] headers) {
                    dismissProgressDialog();
                }
            });

        }
    }

    /**
     * Requests details of dynamicId from sourceList and passes them to handleTreasureDetail;
     * isNewTreasure chooses between refreshing the current page and appending a new one. Error or
     * null responses only clear the loading flag.
     */
    private void fetchTreasureDetail(final boolean isNewTreasure) {
        if (isTreasureLoading) return;
        isTreasureLoading = true;
        api.fetch(new UserInfoApi.GetTreasureDetailRequest(dynamicId, sourceList), new APICallback<UserInfoApi.GetTreasureDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.GetTreasureDetailResponse response) {
                if (!(apiRequest instanceof UserInfoApi.GetTreasureDetailRequest) || response == null
                        || response.isStatusError()) {
                    isTreasureLoading = false;
                    return;
                }
                handleTreasureDetail(response, isNewTreasure);
                isTreasureLoading = false;
            }

        });
    }

    /**
     * Hides the fragment of the given tab number and removes its tab highlight; callers pass the
     * previously selected tab before selecting another, and 0 or any other number does nothing.
     */
    private void switchChannelFragment(final int targetChannel) {
        switch (targetChannel) {
            case 1:
                if (hotFragment != null) {
                    fragmentManager.beginTransaction().hide(hotFragment).commitAllowingStateLoss();
                }
                hideTabHighlight(hotTab, hotTabIndicator);
                break;
            case 2:
                if (circleFragment != null) {
                    fragmentManager.beginTransaction().hide(circleFragment).commitAllowingStateLoss();
                }
                hideTabHighlight(circleTab, circleTabIndicator);
                break;
            case 3:
                if (searchFragment != null) {
                    fragmentManager.beginTransaction().hide(searchFragment).commitAllowingStateLoss();
                }
                hideTabHighlight(searchTab, searchTabIndicator);
                break;
            case 4:
                if (mineFragment != null) {
                    fragmentManager.beginTransaction().hide(mineFragment).commitAllowingStateLoss();
                }
                hideTabHighlight(mineTab, mineTabIndicator);
                break;
            default:
                break;
        }
    }

    /**
     * Adds all four channel fragments hidden, each with its channel name and title as arguments.
     * commitNowAllowingStateLoss adds them synchronously, so they exist when the first onResume
     * selects a channel.
     */
    private void initChannelFragments() {
        hotFragment = new VideoChannelNormalFragment();
        Bundle bundle = VideoChannelNormalFragment.getBundle(CHANNEL_HOT, "", "热门视频");
        hotFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.invisibleLayout, hotFragment, "fragment_hot").hide(hotFragment).commitNowAllowingStateLoss();
        circleFragment = new VideoChannelNormalFragment();
        Bundle bundle2 = VideoChannelNormalFragment.getBundle(CHANNEL_CIRCLE, "", "关注");
        circleFragment.setArguments(bundle2);
        fragmentManager.beginTransaction().add(R.id.invisibleLayout, circleFragment, "fragment_follow").hide(circleFragment).commitNowAllowingStateLoss();
        mineFragment = new VideoChannelMineFragment();
        Bundle bundle3 = VideoChannelMineFragment.getBundle(CHANNEL_MY, "", "我的");
        mineFragment.setArguments(bundle3);
        fragmentManager.beginTransaction().add(R.id.invisibleLayout, mineFragment, "fragment_mine").hide(mineFragment).commitNowAllowingStateLoss();
        searchFragment = new VideoChannelSearchFragment();
        Bundle bundle4 = VideoChannelSearchFragment.getBundle(CHANNEL_SEARCH, "");
        searchFragment.setArguments(bundle4);
        fragmentManager.beginTransaction().add(R.id.invisibleLayout, searchFragment, "fragment_search").hide(searchFragment).commitNowAllowingStateLoss();
    }

    /**
     * Maps a channel name to its tab number and selects it; an unknown name still sets
     * currentChannel and marks a switch in progress but selects nothing.
     */
    private void switchChannelByName(String initChannel) {
        isChannelSwitching = true;
        currentChannel = initChannel;
        if (CHANNEL_HOT.equals(initChannel)) {
            selectChannel(1);
        }
        if (CHANNEL_CIRCLE.equals(initChannel)) {
            selectChannel(2);
        }
        if (CHANNEL_SEARCH.equals(initChannel)) {
            selectChannel(3);
        }
        if (CHANNEL_MY.equals(initChannel)) {
            selectChannel(4);
        }
    }

    /**
     * Highlighting is a visible indicator plus fake-bold text; changing the TextPaint directly
     * does not schedule a redraw, so postInvalidate is needed in both helpers.
     */
    private void hideTabHighlight(TextView vChannel, View vChannelDot) {
        vChannelDot.setVisibility(View.GONE);
        TextPaint tp = vChannel.getPaint();
        tp.setFakeBoldText(false);
        vChannel.postInvalidate();
    }

    private void showTabHighlight(TextView vChannel, View vChannelDot) {
        vChannelDot.setVisibility(View.VISIBLE);
        TextPaint tp = vChannel.getPaint();
        tp.setFakeBoldText(true);
        vChannel.postInvalidate();
    }

    /**
     * With isNewTreasure false, refreshes the current entry's purchase flags, counters, praise
     * state, live info and comment preview from the response and re-fills its fragment; a null or
     * empty info_list keeps the old preview. With true, it builds one entry from the response and
     * appends it with a pager reset.
     */
    private void handleTreasureDetail(UserInfoApi.GetTreasureDetailResponse response, boolean isNewTreasure) {
        if (!isNewTreasure) {
            quickBuyEntity = response.buy_call;
            isBuyout = response.is_buyout;
            isBuy = response.is_buy;
            if (treasureList != null) {
                treasureList.get(currentIndex).is_buyout = isBuyout;
                treasureList.get(currentIndex).is_buy = isBuy;
                treasureList.get(currentIndex).info_user_count = response.info_user_count;
                treasureList.get(currentIndex).support = response.support;
                treasureList.get(currentIndex).comment_num = response.comment_num;
                treasureList.get(currentIndex).share_num = response.share_num;
                treasureList.get(currentIndex).collect = response.collect;
                treasureList.get(currentIndex).is_praise = response.is_praise;
                treasureList.get(currentIndex).live_info = response.live_info;
            }
            List<TreasureCommentEntity> info_list = response.info_list;
            if (info_list != null && info_list.size() > 0) {
                if (treasureList != null) {
                    // The entry's existing preview list is reused when present, otherwise a new
                    // one is made.
                    List<TreasureCommentEntity> commentList = treasureList.get(currentIndex).info_list;
                    if (commentList == null) {
                        commentList = new ArrayList<>();
                    } else {
                        commentList.clear();
                    }
                    commentList.addAll(response.info_list);
                    treasureList.get(currentIndex).info_list = commentList;
                }
            }
            if (fragments != null && treasureList != null) {
                ((TreasureViewPagerFragment) fragments.get(currentIndex)).fillData(treasureList.get(currentIndex));
            }

        } else {
            TreasureListEntity entity = new TreasureListEntity();
            entity.video = response.video;
            entity.dynamic_id = response.dynamic_id;
            entity.comment_num = response.comment_num;
            entity.avatar_url = response.avatar_url;
            entity.tag_list = response.tag_list;
            int collect = response.collect;
            String nick_name = response.nick_name;
            String content = response.content;
            int check_time = response.check_time;
            int share_num = response.share_num;
            int support = response.support;
            String location = response.location;
            int is_praise = response.is_praise;
            String customer_id = response.customer_id;

            entity.location = location;
            entity.nick_name = nick_name;
            entity.content = content;
            entity.check_time = check_time;
            entity.share_num = share_num;
            entity.support = support;
            entity.is_praise = is_praise;
            entity.customer_id = customer_id;
            entity.collect = collect;
            List<TreasureListEntity> entities = new ArrayList<>();
            entities.add(entity);
            appendTreasureList(entities, true);

        }
    }

    /**
     * Copies the shown entry's ids and counters into the fields used by the comment panel and
     * requests. A null customer_id keeps the previous author id. A dynamic_id that is not a long
     * throws, is logged, and leaves commentCount and the text fields from the previous video.
     */
    private void fillTreasureInfo(TreasureListEntity treasureListEntity) {
        try {
            if (treasureListEntity.customer_id != null) {
                customerId = Long.parseLong(treasureListEntity.customer_id);
            }
            dynamicIdStr = treasureListEntity.dynamic_id;
            dynamicId = Long.parseLong(dynamicIdStr);
            commentCount = treasureListEntity.comment_num;
            checkTime = treasureListEntity.check_time;
            timeText = treasureListEntity.time;
            contentText = treasureListEntity.content;
            commentCountView.setText("全部评论(" + commentCount + ")");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity");
            e.printStackTrace();
        }

    }

    /**
     * Runs from onDestroy and drops the page lists and pager reference only when pages exist; an
     * empty feed leaves them as they are.
     */
    private void releaseFragments() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
                fragments = null;
                if (treasureList != null) {
                    treasureList.clear();
                }
                treasureList = null;
                pager = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity");
            e.printStackTrace();
        }

    }

    /**
     * Stops the current video, then shows tab i's channel fragment, adding one if it is absent. An
     * empty channel fragment is made visible while the pager is empty too; if it is the channel
     * already in the pager it gets the pager's list via replaceItems and loses its red dot;
     * otherwise it is made visible only if empty. Finally the activity becomes its refresh
     * listener, the tab is highlighted and selectedChannel is set.
     */
    private void selectChannel(final int i) {
        prepareChannelSwitch();

        isChannelSwitching = true;
        switch (i) {
            case 1:
                if (hotFragment == null) {
                    hotFragment = new VideoChannelNormalFragment();
                    fragmentManager.beginTransaction().add(R.id.invisibleLayout, hotFragment, "fragment_hot").commitNowAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().show(hotFragment).commitAllowingStateLoss();
                }
                // Example: opening the hot tab while the pager plays hot videos and the fragment
                // holds none takes the else branch, and replaceItems hands it the pager's list.
                if (hotFragment.getItems().size() == 0 && treasureList != null && treasureList.size() == 0) {
                    hotFragment.setUserVisibleHint(true);
                } else {
                    if (CHANNEL_HOT.equals(currentChannel)) {
                        if (treasureList != null) {
                            hotFragment.replaceItems(treasureList);
                        }
                        hideRedDot(CHANNEL_HOT);

                    } else {
                        if (hotFragment.getItems().size() == 0) {
                            hotFragment.setUserVisibleHint(true);
                        }
                    }
                }
                hotFragment.setRefreshListener(this);
                showTabHighlight(hotTab, hotTabIndicator);
                break;
            case 2:
                if (circleFragment == null) {
                    circleFragment = new VideoChannelNormalFragment();
                    fragmentManager.beginTransaction().add(R.id.invisibleLayout, circleFragment, "fragment_follow").commitNowAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().show(circleFragment).commitAllowingStateLoss();
                }

                if (circleFragment.getItems().size() == 0 && treasureList != null && treasureList.size() == 0) {
                    circleFragment.setUserVisibleHint(true);
                } else {
                    if (CHANNEL_CIRCLE.equals(currentChannel)) {
                        if (treasureList != null) {
                            circleFragment.replaceItems(treasureList);
                        }
                        hideRedDot(CHANNEL_CIRCLE);
                    } else {
                        if (circleFragment.getItems().size() == 0) {
                            circleFragment.setUserVisibleHint(true);
                        }
                    }
                }
                circleFragment.setRefreshListener(this);
                showTabHighlight(circleTab, circleTabIndicator);
                break;
            case 3:
                if (searchFragment == null) {
                    searchFragment = new VideoChannelSearchFragment();
                    fragmentManager.beginTransaction().add(R.id.invisibleLayout, searchFragment, "fragment_search").commitNowAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().show(searchFragment).commitAllowingStateLoss();
                }
                // A missing map entry counts as not loaded, so the first selection of search makes
                // it visible and records tab 3.
                if (searchLoadedMap.get(i) == null || !searchLoadedMap.get(i)) {
                    searchFragment.setUserVisibleHint(true);
                    searchLoadedMap.put(i, true);
                }
                searchFragment.setRefreshListener(this);
                showTabHighlight(searchTab, searchTabIndicator);
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new VideoChannelMineFragment();
                    fragmentManager.beginTransaction().add(R.id.invisibleLayout, mineFragment, "fragment_mine").commitNowAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().show(mineFragment).commitAllowingStateLoss();
                }
                if (mineFragment.getTreasureList().size() == 0 && treasureList != null && treasureList.size() == 0) {
                    mineFragment.setUserVisibleHint(true);
                    mineFragment.setUserVisibleHint(true);
                } else {
                    if (CHANNEL_MY.equals(currentChannel)) {
                        if (treasureList != null) {
                            mineFragment.replaceItems(treasureList);
                        }
                        hideRedDot(CHANNEL_MY);
                    } else {
                        if (mineFragment.getTreasureList().size() == 0) {
                            mineFragment.setUserVisibleHint(true);
                        }
                    }
                }
                mineFragment.setRefreshListener(this);
                showTabHighlight(mineTab, mineTabIndicator);
                break;
            default:
                break;
        }
        selectedChannel = i;
    }

    /**
     * 切换频道之前，停止之前的视频播放，显示loading
     */
    private void prepareChannelSwitch() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
            // Outside initView, every change to these two views sets them to opposite states.
            loadingGif.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity");
            e.printStackTrace();
        }

    }

    /**
     * 显示评论对话框
     */
    void showCommentDialog() {
        // 获取屏幕宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = commentDialog
                .getWindow().getAttributes();
        attributes.width = display.getWidth(); // 设置dialog宽度
        commentDialog.getWindow().setAttributes(attributes);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when the dialog gains
        // focus.
        commentDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        commentDialog.show();
        // The inline bar and mask become INVISIBLE while the dialog is up; onDialogDismiss makes
        // them VISIBLE again.
        commentMask.setVisibility(View.INVISIBLE);
        commentBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Plays the guide animation over the feed; a tap on the overlay that passes both double-click
     * filters hides it, and so does the back key.
     */
    private void showPraiseGuide() {
        if (guideGif != null) {
            guideGif.setGifResource(R.drawable.ic_treasure_guide);
        }
        praiseGuideLayout.setVisibility(View.VISIBLE);
        praiseGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity$14");
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                praiseGuideLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Asks the current page for its play progress; returns early with no entries or with an index
     * outside the pages. Callers run it before currentIndex changes, as in onPageSelected, so it
     * reaches the page being left.
     */
    private void pausePlayback() {
        if (treasureList == null || treasureList.size() == 0) {
            return;
        }
        if (fragments == null || fragments.size() == 0 || currentIndex >= fragments.size()) {
            return;
        }
        if (currentIndex != -1) {
            ((TreasureViewPagerFragment) fragments.get(currentIndex)).getPlayProgress();
        }

    }


    private void initView() {

        commentInput = (EditText) findViewById(R.id.h_edit);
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
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        commentBar = (RelativeLayout) findViewById(R.id.commentBar);
        commentBar.setOnClickListener(this);
        // Example: a 1920 px display height gives a threshold of 640.
        keyboardHeightThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;

        titleIcon = (ImageView) findViewById(R.id.titleIcon);
        titleIcon.setVisibility(View.GONE);
        shootButton = (ImageView) findViewById(R.id.shootButton);
        shootButton.setOnClickListener(this);

        commentListView = (ListView) findViewById(R.id.commentList);
        // The loading footer is attached from the start; the end view is only created here and
        // attached later by appendCommentList.
        commentFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.common_refresh_footerview, null);
        commentFooterView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        commentListView.addFooterView(commentFooterView);
        commentEndView = LayoutInflater.from(getActivity()).inflate(R.layout.common_refresh_footer_endview, null);
        TextView endTextView = (TextView) commentEndView.findViewById(R.id.endText);
        commentEndView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        endTextView.setOnClickListener(this);
        commentAdapter = new TreasureDetailCommentAdapter(this, comments, String.valueOf(dynamicId));
        commentListView.setFastScrollEnabled(false);
        commentListView.setVerticalScrollBarEnabled(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more runs when scrolling changes state with the visible rows reaching the
                // comment count. Example: with a header and 20 comments, first visible row 5 and
                // 20 visible rows give 25, which meets 20.
                if (commentAdapter.getCount() > 0 && lastVisibleIndex >= commentAdapter.getCount()) {
                    if (canLoadMoreComments) {
                        loadCommentList(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);
                OnSingleClickListenerUtil.isQuickDoubleClick(500);
                // Position 0 is the header row added on a fresh load, so comment i sits at
                // position i plus 1; positions outside the comment list, such as footers, are
                // ignored.
                final int pos = position - 1;
                if (pos > comments.size() - 1 || pos < 0) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // Tapping one's own comment shows a toast instead of starting a reply.
                if (comments.get(pos).from_customer_id == UserInfoManager.getInstance().getCustomerId()) {
                    ToastUtil.showInCenter("不能给自己评论哦");
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                // The hint on both the inline input and the dialog names the author being replied
                // to.
                replyTarget = comments.get(pos);
                commentInput.setHint("回复@" + replyTarget.from_customer_name);
                if (commentDialog != null) {
                    commentDialog.setHint("回复@" + replyTarget.from_customer_name);
                }
                NBSActionInstrumentation.onItemClickExit();
            }

        });
        commentCountView = (TextView) findViewById(R.id.commentCount);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        commentPanel = (RelativeLayout) findViewById(R.id.commentPanel);
        commentPanel.setOnClickListener(this);
        commentMask = findViewById(R.id.commentMask);
        gestureDetector = new GestureDetector(this, gestureListener);
        pager = (VerticalViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current video alive.
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        bottomLayout.setOnClickListener(this);

        this.observeLayoutChange(commentPanel);

        sendButton = (TextView) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);
        commentDialog = new TreasureSendCommentDialog(this, R.style.Commentdialog);
        commentDialog.setOnTextSendListener(this);
        loadingGif = (GifView) findViewById(R.id.loadingGif);
        loadingGif.setGifResource(R.drawable.ic_loading_guide);
        loadingGif.setVisibility(View.GONE);
        hotTabLayout = (LinearLayout) findViewById(R.id.hotTabLayout);
        circleTabLayout = (LinearLayout) findViewById(R.id.circleTabLayout);
        searchTabLayout = (LinearLayout) findViewById(R.id.searchTabLayout);
        mineTabLayout = (LinearLayout) findViewById(R.id.mineTabLayout);
        hotTab = (TextView) findViewById(R.id.hotTab);
        circleTab = (TextView) findViewById(R.id.circleTab);
        searchTab = (TextView) findViewById(R.id.searchTab);
        mineTab = (TextView) findViewById(R.id.mineTab);
        hotTabIndicator = findViewById(R.id.hotTabIndicator);
        circleTabIndicator = findViewById(R.id.circleTabIndicator);
        searchTabIndicator = findViewById(R.id.searchTabIndicator);
        mineTabIndicator = findViewById(R.id.mineTabIndicator);
        hotTabLayout.setOnClickListener(this);
        circleTabLayout.setOnClickListener(this);
        searchTabLayout.setOnClickListener(this);
        mineTabLayout.setOnClickListener(this);

        shootButton = (ImageView) findViewById(R.id.shootButton);
        shootButton.setOnClickListener(this);
        bubbleView = (ImageView) findViewById(R.id.bubbleView);
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // fragmentManager is set here, so initChannelFragments and every channel transaction
        // depend on initView having run first.
        fragmentManager = getSupportFragmentManager();
        loadingLayout = findViewById(R.id.loadingLayout);
        hotRedDot = (ImageView) findViewById(R.id.hotRedDot);
        circleRedDot = (ImageView) findViewById(R.id.circleRedDot);
        searchRedDot = (ImageView) findViewById(R.id.searchRedDot);
        mineRedDot = (ImageView) findViewById(R.id.mineRedDot);
        praiseGuideLayout = (RelativeLayout) findViewById(R.id.treasureGuideLayout);
        guideGif = (GifView) findViewById(R.id.guideGif);
    }

    private void observeLayoutChange(final View peekView) {
        final ViewTreeObserver viewTreeObserver = peekView.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                peekView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = peekView.getRootView().getHeight();
                int previewHeight = peekView.getHeight();
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Bus handler called through the generated EventBinder; the payload is not read, and it acts
     * only while the gif is showing.
     */
    @Receive(tag = ACTION_DISMISS_LOADING)
    public void onDismissLoading(String data) {
        if (loadingGif != null) {
            if (loadingGif.getVisibility() == View.VISIBLE) {
                loadingGif.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Fetches a page of comments for dynamicId with order desc. With no network it shows a toast
     * and clears the loading flag; a request already running blocks another. A fresh load resets
     * the offset and load-more, and on response clears the list, re-adds the header and removes
     * both footers before appending.
     */
    public void loadCommentList(final boolean isLoadMore) {
        if (NetUtil.getNetworkType(this) == 0) {
            isCommentLoading = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (isCommentLoading) {
            return;
        }
        if (!isLoadMore) {
            commentOffset = 0;
            canLoadMoreComments = true;
        }
        isCommentLoading = true;
        api.fetch(new UserInfoApi.BusinessCirlceDynamicListRequest(dynamicId, commentOffset, commentPageSize, "desc"), new APICallback<UserInfoApi.BusinessCircleDynamicListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicListResponse response) {
                if (request instanceof UserInfoApi.BusinessCirlceDynamicListRequest && response != null) {
                    if (!isLoadMore) {
                        comments.clear();
                        // Removing before adding keeps a single header when the panel reloads.
                        if (commentListView.getHeaderViewsCount() > 0 && headerView != null) {
                            commentListView.removeHeaderView(headerView);
                        }
                        updateHeaderView();
                        if (headerView != null) {
                            commentListView.addHeaderView(headerView);
                        }
                        if (commentListView.getFooterViewsCount() > 0) {
                            commentListView.removeFooterView(commentFooterView);
                            commentListView.removeFooterView(commentEndView);
                        }

                    }
                    appendCommentList(response, false);
                }
                isCommentLoading = false;
                // Any completed response, even an empty one, stops the panel reloading until the
                // video changes.
                canLoadComments = false;
            }

            @Override
            public void failedResponse(int errorCode, String error, Header[] headers) {
                isCommentLoading = false;
            }
        });

    }

    /**
     * Fetches the next page for currentChannel: hot and circle by channelPageIndex, search and
     * mine by the dynamic_id of the last loaded entry, search also with searchCursor. Results go
     * to appendTreasureList, and any other channel name sends nothing. The progress dialog is
     * shown only while no pages exist yet.
     */
    public void loadTreasureList() {
        if (NetUtil.getNetworkType(this) == 0) {
            ToastUtil.show("当前无网络链接请检查");
            return;
        }

        if (fragments == null || fragments.size() == 0) {
            showProgressDialog();
        }

        if (CHANNEL_HOT.equals(currentChannel) || CHANNEL_CIRCLE.equals(currentChannel)) {
            api.fetch(new UserInfoApi.GetVideoChannelListRequest(channelPageIndex, currentChannel, 5, dynamicId), new APICallback<UserInfoApi.GetVideoChannelListResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.GetVideoChannelListResponse response) {
                    if (request instanceof UserInfoApi.GetVideoChannelListRequest && response != null) {
                        appendTreasureList(response.result, false);
                    }
                }
            });
        } else if (CHANNEL_SEARCH.equals(currentChannel)) {
            String lastId = treasureList != null ? treasureList.get(treasureList.size() - 1).dynamic_id : "";
            api.fetch(new UserInfoApi.GetVideoTagListRequest(lastId, searchCursor != null ? searchCursor : ""), new APICallback<UserInfoApi.GetVideoTagListResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.GetVideoTagListResponse response) {
                    if (request instanceof UserInfoApi.GetVideoTagListRequest && response != null && response.data != null) {
                        if (response.data.list != null) {
                            appendTreasureList(response.data.list, false);
                        }
                    }
                }
            });
        } else if (CHANNEL_MY.equals(currentChannel)) {
            String lastId = treasureList != null ? treasureList.get(treasureList.size() - 1).dynamic_id : "";
            api.fetch(new UserInfoApi.GetVideoMineListRequest(lastId), new APICallback<UserInfoApi.GetVideoMineListResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.GetVideoMineListResponse response) {
                    if (request instanceof UserInfoApi.GetVideoMineListRequest && response != null && response.result != null) {
                        appendTreasureList(response.result, false);
                    }
                }
            });
        }

    }

    /**
     * Turns on a tab's red dot for each menu entry whose title matches that tab and whose dot is
     * 1; other titles are ignored. selectChannel hides the hot, circle and mine dots when it hands
     * that channel's list to its fragment.
     */
    public void loadVideoMenu() {
        api.fetch(new UserInfoApi.GetVideoMenuRequest(), new APICallback<UserInfoApi.GetVideoMenuResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetVideoMenuResponse response) {
                if (!response.isStatusError()) {
                    if (response.data != null && response.data.size() > 0) {
                        for (VideoMenuEntity entity : response.data) {
                            if ("热门".equals(entity.title) && entity.dot == 1) {
                                hotRedDot.setVisibility(View.VISIBLE);
                            }
                            if ("关注".equals(entity.title) && entity.dot == 1) {
                                circleRedDot.setVisibility(View.VISIBLE);
                            }
                            if ("搜索".equals(entity.title) && entity.dot == 1) {
                                searchRedDot.setVisibility(View.VISIBLE);
                            }
                            if ("我的".equals(entity.title) && entity.dot == 1) {
                                mineRedDot.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the header once and refreshes its title, time and view count from the fields set by
     * fillTreasureInfo; a null content or time keeps the previous text.
     */
    public void updateHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(VideoChannelActivity.this).inflate(R.layout.item_video_header_comment, null);
        }
        if (headerView != null) {
            TextView videoTitle = (TextView) headerView.findViewById(R.id.videoTitle);
            if (contentText != null) {
                videoTitle.setText(contentText);
            }
            TextView videoTime = (TextView) headerView.findViewById(R.id.videoTime);
            if (timeText != null) videoTime.setText(timeText);
            TextView checkTimeView = (TextView) headerView.findViewById(R.id.checkTime);
            checkTimeView.setText(checkTime + "浏览");
        }

    }

    /**
     * Turns entries into pager pages. Entries without a video, or whose first video URL is empty,
     * are dropped from both lists, which keeps fragments and treasureList aligned; for example 5
     * entries with one lacking video and one blank URL add 3 pages. A null or empty list clears
     * hasMoreTreasure. The adapter is rebuilt on first use or on a reset and otherwise notified,
     * and each non-empty call increments channelPageIndex.
     */
    public void appendTreasureList(List<TreasureListEntity> list, boolean needResetPager) {
        if (list == null || list.size() == 0) {
            hasMoreTreasure = false;
            dismissProgressDialog();
            return;
        }
        listReady = true;
        List<TreasureListEntity> shown = new ArrayList<>();
        for (TreasureListEntity entity : list) {
            if (entity.video != null && entity.video.size() > 0) {
                if (TextUtils.isEmpty(entity.video.get(0).getV_url())) {
                    continue;
                }
                Fragment fragment = new TreasureViewPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(videoUrlKey, entity.video.get(0).getV_url());
                bundle.putString(picUrlKey, entity.video.get(0).getPre_url());
                bundle.putSerializable("detail", entity);
                fragment.setArguments(bundle);
                if (fragments != null) {
                    fragments.add(fragment);
                }
                shown.add(entity);
            }
        }
        if (treasureList != null) {
            treasureList.addAll(shown);
        }
        if (pagerAdapter == null || needResetPager)/*第一次加载或要切换频道的时候，需要重新设置adpater*/ {
            if (fragments != null) {
                pagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
            }
            if (pagerAdapter != null) {
                pager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Callers set currentIndex before appending, so the start entry's fields are loaded as
        // soon as it exists.
        if (treasureList != null && currentIndex < treasureList.size()) {
            fillTreasureInfo(treasureList.get(currentIndex));
        }
        // Only the first page switches to the loading gif, since later pages arrive while a video
        // is already playing.
        if (channelPageIndex == 0 && fragments != null) {
            loadingGif.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        channelPageIndex++;
        dismissProgressDialog();
    }

    /**
     * Opens the comment panel. Comments reload only when canLoadComments is set, and an empty
     * input then returns to a plain comment with no reply target.
     */
    @Receive(tag = ACTION_SHOW_COMMENT)
    public void onShowComment(String data) {
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            if (canLoadComments) {
                loadCommentList(false);
                if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                    commentInput.setHint("我也来说说...");
                    commentDialog.setHint("我也来说说...");
                    replyTarget = null;
                }
            }
            commentPanel.setVisibility(View.VISIBLE);
            commentBar.setVisibility(View.VISIBLE);
            commentMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by a channel fragment with the list to play and the start position. The selected
     * channel fragment is hidden, both page lists are cleared, and currentIndex and currentChannel
     * are set before appendTreasureList so fillTreasureInfo and later page requests use the new
     * start item and channel. Unlike onChannelItemRefresh, channelPageIndex is not taken from the
     * fragment.
     */
    @Override
    public void onChannelListRefresh(String channel, String lastId, int startId, List<TreasureListEntity> entityList) {
        searchCursor = lastId;
        isChannelSwitching = false;
        switchChannelFragment(selectedChannel);
        if (fragments != null) {
            fragments.clear();
        }
        if (treasureList != null) {
            treasureList.clear();
        }
        currentIndex = startId;
        currentChannel = channel;
        hasMoreTreasure = true;
        appendTreasureList(entityList, true);
        pager.setCurrentItem(currentIndex);
        if (fragments != null) {
            fragments.get(currentIndex).setUserVisibleHint(true);
        }
        canLoadComments = true;
    }

    /**
     * Same rebuild as onChannelListRefresh, but for hot and circle channelPageIndex comes from the
     * fragment's page, and appendTreasureList then increments it so the next request continues
     * after that page. It also shows the guide bar and prefetches near the end: with 6 pages and
     * start 4, 4 >= 6 - 2 loads more.
     */
    @Override
    public void onChannelItemRefresh(String channel, int startId, TreasureListEntity resultList, List<TreasureListEntity> entityList) {
        switchChannelFragment(selectedChannel);
        isChannelSwitching = false;
        if (selectedChannel == 1) {
            channelPageIndex = hotFragment.getPage();
        } else if (selectedChannel == 2) {
            channelPageIndex = circleFragment.getPage();
        }
        hasMoreTreasure = true;
        if (fragments != null) {
            fragments.clear();
        }
        if (treasureList != null) {
            treasureList.clear();
        }
        currentIndex = startId;
        currentChannel = channel;
        appendTreasureList(entityList, true);
        pager.setCurrentItem(currentIndex);
        if (fragments != null) {
            fragments.get(currentIndex).setUserVisibleHint(true);
            if (treasureList != null) {
                ((TreasureViewPagerFragment) fragments.get(currentIndex)).showGuideBar(treasureList.get(currentIndex));
            }

        }
        canLoadComments = true;

        if (pagerAdapter != null && currentIndex >= pagerAdapter.getCount() - 2 && hasMoreTreasure) {
            loadTreasureList();
        }

    }

    /**
     * Feeds every touch to the gesture detector before normal dispatch, so taps over child views
     * still reach gestureListener; super alone decides delivery.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        gestureDetector.onTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onTextSend(String inputText) {
        sendComment(inputText);
    }

    /**
     * Mirrors the dialog text into the inline input, so the send button and onShowComment see what
     * was typed in the dialog.
     */
    @Override
    public void onTextChanged(String comment) {
        if (commentInput != null) {
            commentInput.setText(comment);
        }
    }

    /**
     * For request 1215 a result of 0 is ignored; any other result re-reads the phone binding and,
     * once bound, hides the current channel fragment and selects the mine tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1215) {
            if (resultCode == 0)//取消
            {
                return;
            }
            isPhoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
            if (isPhoneBound) {
                isChannelSwitching = true;
                switchChannelFragment(selectedChannel);
                selectChannel(4);
            }
        }
    }

    /**
     * Restores the inline bar and mask that showCommentDialog hid; if the input is still empty,
     * the reply target is dropped and the plain hint returns.
     */
    @Override
    public void onDialogDismiss() {
        if (commentBar != null) {
            if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                commentInput.setHint("我也来说说...");
                commentDialog.setHint("我也来说说...");
                replyTarget = null;
            }
            commentMask.setVisibility(View.VISIBLE);
            commentBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the panel and the keyboard, only when the panel is open.
     */
    @Override
    public void onCloseComment() {
        if (commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            commentBar.setVisibility(View.GONE);
            commentMask.setVisibility(View.GONE);
            hideImm();
        }
    }

    /**
     * Back closes layers in order: an open comment panel first, then the praise guide, and only
     * after that the activity, once pausePlayback has run.
     */
    @Override
    public void onBackPressed() {
        if (commentBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            commentBar.setVisibility(View.GONE);
            commentPanel.setVisibility(View.GONE);
            commentMask.setVisibility(View.GONE);
            return;
        }
        if (praiseGuideLayout.getVisibility() == View.VISIBLE) {
            praiseGuideLayout.setVisibility(View.GONE);
            return;
        }
        pausePlayback();
        super.onBackPressed();
    }

    /**
     * Handles the views registered in initView by id. Most cases debounce twice, with XClickUtil
     * and then isQuickDoubleClick(500), and every return after onClickEventEnter calls
     * onClickEventExit first.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(),v)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity");
        switch (v.getId()) {
            case R.id.backButton:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Unlike the system back key, this re-shows the last selected channel fragment
                // once a tab has been chosen, and finishes only while selectedChannel is 0.
                pausePlayback();
                if (selectedChannel != 0) {
                    selectChannel(selectedChannel);
                    if (commentBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
                        commentBar.setVisibility(View.GONE);
                        commentPanel.setVisibility(View.GONE);
                        commentMask.setVisibility(View.GONE);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.sendButton:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The trimmed text is sent; blank input does nothing.
                if (commentInput != null && !TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    sendComment(commentInput.getText().toString().trim());
                }
                break;
            case R.id.shootButton:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Marks the shoot so the next onResume skips its refresh; the bubble hint is
                // hidden for good by storing 1.
                isShootingVideo = true;
                StatServiceUtil.trackEvent("video_channel", "function", "video_shoot");
                PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder().setSource("xunbao").
                        setAllow_gallery(true).setHas_pic(false).setHas_video(true).setMax_file_byte(Integer.MAX_VALUE).
                        setMin_record_time(7).setMax_record_time(30).setTarget_url("publish_treasure").setLimit_size(1)
                        .setAdd_bgm(true).setAdd_gif(true).setLeft_size(1));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_anim);
                if (bubbleView.getVisibility() == View.VISIBLE) {
                    bubbleView.setVisibility(View.GONE);
                    UserAuthPrefrences.getInstance().setVideoChannelBubble(1);
                }


                break;
            case R.id.closeButton:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                commentPanel.setVisibility(View.GONE);
                commentBar.setVisibility(View.GONE);
                commentMask.setVisibility(View.GONE);
                break;

            case R.id.commentBar:

                break;
            case R.id.h_edit: {
                if (commentPanel.getVisibility() == View.VISIBLE) {
                    showCommentDialog();
                }
                break;
            }
            case R.id.commentPanel:

                break;
            case R.id.hotTabLayout: {
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Order matters: the flag is raised, the old channel fragment hidden by its
                // number, and only then is the new one selected.
                isChannelSwitching = true;
                StatServiceUtil.trackEvent("video_channel", "function", "channel_hot");
                switchChannelFragment(selectedChannel);
                selectChannel(1);
                break;
            }
            case R.id.circleTabLayout: {
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                isChannelSwitching = true;
                StatServiceUtil.trackEvent("video_channel", "function", "channel_circle");
                switchChannelFragment(selectedChannel);
                selectChannel(2);
                break;
            }
            case R.id.searchTabLayout: {
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                isChannelSwitching = true;
                StatServiceUtil.trackEvent("video_channel", "function", "channel_search");
                switchChannelFragment(selectedChannel);
                selectChannel(3);
                break;
            }
            case R.id.mineTabLayout: {
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                StatServiceUtil.trackEvent("video_channel", "function", "channel_mine");
                // The mine tab requires a bound phone; otherwise verification opens and the tab
                // stays unchanged.
                if (!isPhoneBound) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, isPhoneBound);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                switchChannelFragment(selectedChannel);
                selectChannel(4);
                isChannelSwitching = true;
                break;
            }
            default:
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reads the intent, builds views, starts the red-dot menu request, adds the hidden channel
     * fragments and registers the publish receiver; feed data is loaded on the first onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_channel);
        dynamicIdStr = getIntent().getStringExtra(DYNAMIC_ID_KEY);
        if (TextUtils.isEmpty(dynamicIdStr)) {
            dynamicIdStr = "0";
        }
        try {
            dynamicId = Long.parseLong(dynamicIdStr);
            sourceList = getIntent().getStringExtra(sourceListExtraKey);
            initialChannel = getIntent().getStringExtra(channelExtraKey);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity");
            e.printStackTrace();
            // finish() only schedules closing, so the rest of onCreate still runs with no initial
            // channel read.
            finish();
        }

        initView();
        loadVideoMenu();
        initChannelFragments();
        publishReceiver = new PublishSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PUBLISH_VIDEO_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(publishReceiver, intentFilter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Unregisters the receiver registered in onCreate and drops the page lists through
     * releaseFragments.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseFragments();
        if (publishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(publishReceiver);
            publishReceiver = null;
        }
        if (guideGif != null) {
            guideGif = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the comment bar when a view's bottom edge moves down by more than
     * keyboardHeightThreshold; zero old or new bottoms are ignored. Example: threshold 640 and a
     * bottom going from 1200 to 1920, a 720 move, hides it.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardHeightThreshold) {
            commentBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs when the user settles on a new video: logs the swipe direction, asks the old page for
     * progress before currentIndex moves, closes the comment panel, loads the new entry's fields
     * and guide bar, and marks comments for reload. Only landing exactly on the second-to-last
     * page requests more; with 10 pages, selecting index 8 prefetches.
     */
    @Override
    public void onPageSelected(int position) {

        canLoadComments = true;
        if (currentIndex > position) {
            StatServiceUtil.trackEvent("video_channel", "function", "silde_down");
        } else if (currentIndex < position) {
            StatServiceUtil.trackEvent("video_channel", "function", "silde_up");
        }
        pausePlayback();
        currentIndex = position;
        if (commentBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            commentBar.setVisibility(View.GONE);
            commentMask.setVisibility(View.GONE);
        }
        if (treasureList != null) {
            fillTreasureInfo(treasureList.get(position));
        }
        if (fragments != null && treasureList != null) {
            ((TreasureViewPagerFragment) fragments.get(position)).showGuideBar(treasureList.get(position));
        }
        if (fragments != null) {
            loadingGif.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
            if (position == pagerAdapter.getCount() - 2) {//预加载数据
                if (hasMoreTreasure) {
                    loadTreasureList();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Tells the current page it is hidden; onResume makes it visible again unless a channel switch
     * or a shoot is pending.
     */
    @Override
    protected void onPause() {
        try {
            pausePlayback();
            if (fragments != null && fragments.size() > 0) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity");
            e.printStackTrace();
        }
        super.onPause();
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
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        isPhoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        // The first resume shows one-time hints and loads the starting feed; later resumes refresh
        // the video on screen.
        if (isFirstResume) {
            if (UserAuthPrefrences.getInstance().getVideoChannelBubble() == 0) {
                bubbleView.setVisibility(View.VISIBLE);
            }
            if (UserAuthPrefrences.getInstance().getTreasureDetailHintThird() == 0) {
                // The praise guide appears 500 ms after the first resume while the stored hint
                // flag is 0, and the flag is then set to 1 so the check fails on later first
                // resumes.
                guideGif.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        showPraiseGuide();
                        UserAuthPrefrences.getInstance().setTreasureDetailHintThird(1);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500);
            }
            // With no initial channel the hot feed goes straight into the pager; otherwise the
            // named channel fragment is shown and fills the pager when it calls back.
            if (TextUtils.isEmpty(initialChannel)) {
                currentChannel = CHANNEL_HOT;
                loadTreasureList();
            } else {
                switchChannelByName(initialChannel);
            }
            isFirstResume = false;
        } else {
            try {
                // The detail refresh runs only when pages exist and no channel switch or shoot is
                // pending; the loading flag is forced off first so an earlier request cannot block
                // it.
                if (fragments != null && treasureList != null && fragments.size() > 0 && treasureList.size() > 0
                        && !isChannelSwitching && !isShootingVideo) {
                    fragments.get(currentIndex).setUserVisibleHint(true);
                    isTreasureLoading = false;
                    isChannelSwitching = false;
                    fetchTreasureDetail(false);
                }
                // Cleared on every later resume, so one shoot suppresses one refresh.
                isShootingVideo = false;
            }catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity");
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
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Hides the red dot of the named channel; unknown names change nothing.
     */
    public void hideRedDot(String channel) {
        if (CHANNEL_HOT.equals(channel)) {
            hotRedDot.setVisibility(View.GONE);
        }
        if (CHANNEL_CIRCLE.equals(channel)) {
            circleRedDot.setVisibility(View.GONE);
        }
        if (CHANNEL_SEARCH.equals(channel)) {
            searchRedDot.setVisibility(View.GONE);
        }
        if (CHANNEL_MY.equals(channel)) {
            mineRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * After a video is published, brings the mine channel forward and has it refresh. If another
     * tab is selected or a switch is under way, the old channel fragment is hidden and the mine
     * fragment shown directly instead of through selectChannel, so replaceItems and red-dot
     * handling are skipped; if mine is already selected, it is only made visible again. Any
     * Throwable is logged and dropped.
     */
    private class PublishSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || !ACTION_PUBLISH_VIDEO_SUCCESS.equals(intent.getAction()))
                return;

            try {
                if (selectedChannel != 4 || isChannelSwitching) {
                    switchChannelFragment(selectedChannel);
                    selectedChannel = 4;
                    prepareChannelSwitch();
                    if (mineFragment == null) {
                        mineFragment = new VideoChannelMineFragment();
                        fragmentManager.beginTransaction().add(R.id.invisibleLayout, mineFragment, "fragment_mine").commitNowAllowingStateLoss();
                    } else {
                        fragmentManager.beginTransaction().show(mineFragment).commitAllowingStateLoss();
                    }
                    showTabHighlight(mineTab, mineTabIndicator);
                    mineFragment.setRefreshListener(VideoChannelActivity.this);
                    //用户上传了视频后，切换到“我的”tab，并且，做刷新
                    mineFragment.setUserVisibleHint(true);
                } else {
                    mineFragment.setUserVisibleHint(true);
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/VideoChannelActivity$PublishSuccessReceiver");
            }

        }
    }
}
