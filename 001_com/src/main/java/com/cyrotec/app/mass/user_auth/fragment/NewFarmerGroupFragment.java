/*
 * Hosts a vertically swiped pager of video pages, plus a sliding comment panel for the video
 * currently shown. Entities come either from fragment arguments or from paged requests
 * (requestVideos, then requestVideoPage, then appendVideos). appendVideos builds one
 * NewFarmerVideoFragment per playable entity and keeps fragments and entityList aligned, so
 * currentIndex addresses both lists. A page change reports playback for the video being left,
 * rebinds the per-video fields through bindEntity and prefetches near the end. Comments page
 * through loadComments and appendComments using commentOffset, and sendComment inserts a
 * successful post locally at the top.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.activity.NewAgricultureActivity;
import com.cyrotec.app.mass.user_auth.adapter.MyFragmentStatePagerAdapter;
import com.cyrotec.app.mass.user_auth.adapter.TreasureDetailCommentAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.view.TreasureSendCommentDialog;
import com.cyrotec.app.mass.user_auth.view.VerticalViewPager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.NewFramerListEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.AgricultureNearBuyUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.apache.http.Header;

/**
 * Implements the pager's page callbacks, the layout-change listener and the comment dialog's send,
 * text, close and dismiss callbacks itself, so all of that UI state lives in the fields below.
 */
@NBSInstrumented
@PageID("page_video_newfarmer")
@PageName("新农视频频道")
public class NewFarmerGroupFragment extends YmtPluginFragment implements View.OnClickListener, View.OnLayoutChangeListener, ViewPager.OnPageChangeListener, TreasureSendCommentDialog.OnTextSendListener {
    /**
     * Bus tag for opening the comment panel. The event binder subscribes to the same literal, and
     * the payload must be the host activity's simple class name.
     */
    public static final String ACTION_SHOW_COMMENT = "action_show_comment_nerfarmer";
    private static final String ACTION_DISMISS_LOADING = "action_dismiss_loading";

    /**
     * Bundle keys that initData reads for the starting dynamic id, the pager position and the JSON
     * of the first entity.
     */
    public static String argDynamicIdKey = "dynamic_id";
    public static String argItemPositionKey = "item_position";
    public static String argRequestIndexKey = "request_index";
    public static String argEntityKey = "entity";

    /**
     * Identify the video currently shown. bindEntity overwrites them on every page change, and
     * both comment requests use them. customerId is the video owner, who receives the comment when
     * no reply target is chosen.
     */
    public long dynamicId;
    public long customerId;
    TreasureDetailCommentAdapter commentAdapter;
    /**
     * Footer that stays attached while more comments may follow. appendComments swaps it for
     * emptyFooter once paging ends.
     */
    private View loadingFooter;
    private long showCount;
    @Nullable
    public QuickBuyEntity quickBuy;
    @Nullable
    public String content;
    String videoUrlKey = "v_url";
    String preUrlKey = "p_url";
    /**
     * One third of the display height, set in initView. onLayoutChange hides the bottom bar when
     * the layout bottom grows by more than this.
     */
    int screenThreshold = 0;
    long commentCount = 0;
    /**
     * Backing list handed to commentAdapter. Edits to it must be followed by a notify call to
     * reach the screen.
     */
    ArrayList<BusinessCircleCommentEntity> comments = new ArrayList<>();
    @Nullable
    View headerView;
    /**
     * Comment being replied to, chosen by tapping a list row; null means a top-level comment to
     * the video owner. It is cleared after a successful send, and when the dialog closes with
     * empty input.
     */
    @Nullable
    BusinessCircleCommentEntity replyTarget;
    EditText commentInput;
    RelativeLayout bottomBar;
    @Nullable
    String draftText;
    /**
     * One past the last visible row from the latest scroll callback. ListView positions include
     * header and footer rows.
     */
    private int lastVisibleItem;
    /**
     * Page size for comment requests; a response shorter than this ends paging. Example: pages of
     * 20 and then 7 stop at the second page.
     */
    private int commentPageSize = 20;
    boolean hasMoreComments = true;
    private boolean pendingFlag = false;
    private RelativeLayout guideTip;
    private boolean commentsLoading = false;
    boolean phoneBound;
    private RelativeLayout commentContainer;
    /**
     * Set to null by releaseFragments together with the page lists.
     */
    private VerticalViewPager viewPager;
    private RelativeLayout commentPanel;
    private ImageView closeIcon;
    private TextView commentCountText;
    @Nullable
    private MyFragmentStatePagerAdapter pagerAdapter;
    private View emptyFooter;
    private GifView loadingGif;
    private View videoContent;
    private View rootView;
    TreasureSendCommentDialog commentDialog;
    private View dimOverlay;
    /**
     * Offset of the next comment page. It is reset to 0 for a fresh load and raised by
     * commentPageSize after each appended page: 0, 20, 40.
     */
    private int commentOffset;
    private ListView listView;
    RelativeLayout inputBar;
    private TextView sendCommentButton;
    private GifView guideGif;
    @Nullable
    List<Fragment> fragments = new ArrayList<>();
    @Nullable
    private UnBinder eventUnbinder;
    @Nullable
    private List<NewFramerListEntity> entityList = new ArrayList<>();
    /**
     * Amount by which requestIndex advances after each successful list response when listType is
     * 0, e.g. 0, 10, 20.
     */
    int videoPageSize = 10;
    //切换视频后打开评论面板时需重新加载评论
    private boolean isPrepared = true;
    /**
     * Cleared when a video batch comes back empty or null; onPageSelected then stops prefetching.
     */
    private boolean hasMoreVideos = true;

    /**
     * Pager position of the shown video. It starts from the argument position and is moved only by
     * onPageSelected.
     */
    int currentIndex = 0;
    /**
     * Distinguishes the first onResume, which may schedule the guide tip, from later ones, which
     * resume the current page.
     */
    private boolean firstResume = true;
    @Nullable
    private List<NewFramerListEntity> videoEntities = new ArrayList<>();
    private String timeText = "刚刚";
    /**
     * 0 requests batches from the video-list API and 2 uses AgricultureNearBuyUtil;
     * requestVideoPage does nothing for any other value.
     */
    private int listType = 0;
    /**
     * Offset sent with the next type-0 list request. It also tells appendVideos whether the batch
     * is the first one.
     */
    private int requestIndex;

    /**
     * Appends one page of comments and updates the footers. A null, error or empty response ends
     * paging and shows the no-more footer. Otherwise the results are added and the adapter is
     * refreshed. Any clearing for a fresh load has already been done by loadComments.
     */
    void appendComments(UserInfoApi.DynamicCommentListResponse dataObj, boolean append) {
        if (dataObj == null || dataObj.isStatusError() || dataObj.getResult() == null || dataObj.getResult().size() <= 0) {
            // Both footers are removed first so the no-more footer is never attached twice.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(loadingFooter);
                listView.removeFooterView(emptyFooter);
            }
            if (loadingFooter != null) {
                loadingFooter.setVisibility(View.GONE);
            }
            emptyFooter.setVisibility(View.VISIBLE);
            listView.addFooterView(emptyFooter);
            hasMoreComments = false;
            return;
        }

        //如果下次要加载的数量小于加载的数量，则说明没有了
        long result_count = dataObj.getResult().size();
        comments.addAll(dataObj.getResult());
        // Example: a page of 13 with a page size of 20 hides the loading footer, attaches the
        // no-more footer and stops scroll-triggered loading.
        if (result_count < commentPageSize) {
            if (loadingFooter != null) {
                loadingFooter.setVisibility(View.GONE);
                emptyFooter.setVisibility(View.VISIBLE);
                listView.removeFooterView(loadingFooter);
                listView.addFooterView(emptyFooter);
            }
            hasMoreComments = false;
        }
        if (comments.size() == 0) {
            loadingFooter.setVisibility(View.GONE);
            listView.removeFooterView(loadingFooter);
            emptyFooter.setVisibility(View.VISIBLE);
            listView.addFooterView(emptyFooter);
        }

        if (commentAdapter != null) {
            // Offset 0 means the list was just rebuilt from scratch, so the adapter is invalidated
            // rather than only told of a change.
            if (this.commentOffset == 0) {
                commentAdapter.notifyDataSetInvalidated();
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }

        //偏移增加一页
        commentOffset += commentPageSize;
    }

    /**
     * Posts a comment on dynamicId, either to the video owner or, when replyTarget is set, as a
     * reply carrying that comment's id as parent. On success it resets both inputs and puts a
     * local copy at the top of the list. It then raises commentCount and pushes the count to the
     * entity, the video page and the panel title. The tracking event is recorded before
     * validation, so blank input is still counted.
     */
    private void sendComment(String commentText) {
        StatServiceUtil.trackEventWithValidation("video_channel", "function", "send_comment");
        if (commentText == null || TextUtils.isEmpty(commentText.trim())) {
            return;
        }

        long customerId = UserInfoManager.getInstance().getCustomerId();
        // A customer id of 0 means not logged in: nothing is posted, and without a bound phone
        // number the user is sent to SMS verification.
        if (customerId == 0) {
            ToastUtil.show("您还未登陆，无法发表评论！");
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity(),false);
            }
            return;
        }
        DialogHelper.showProgressDialog(getAttachActivity());
        // Defaults address the video owner with parent 0, which is a top-level comment.
        long toCustomerId = this.customerId;
        long parentCommentId = 0;
        if (replyTarget != null) {
            toCustomerId = replyTarget.from_customer_id;
            parentCommentId = replyTarget.id;
        }
        api.fetch(new UserInfoApi.AddCommentRequest(dynamicId, commentText, toCustomerId, this.customerId, parentCommentId, 0), new APICallback<UserInfoApi.AddCommentResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.AddCommentResponse dataObj) {
                // Only the add-comment request issued here is handled.
                if (!(apiRequest instanceof UserInfoApi.AddCommentRequest)) {
                    return;
                }
                DialogHelper.dismissProgressDialog();
                if (dataObj == null) {
                    return;
                }
                if (!dataObj.isStatusError()) {
                    if (commentInput != null) {
                        commentInput.setText("");
                        commentInput.setHint("我也来说说...");

                        if (getActivity() instanceof YmtPluginActivity) {
                            ((YmtPluginActivity) getActivity()).hideImm();
                        }
                    }
                    if (commentDialog != null) {
                        commentDialog.setText("");
                        commentDialog.setHint("我也来说说...");
                    }
                    BusinessCircleCommentEntity comment = new BusinessCircleCommentEntity();
                    comment.content = commentText;
                    comment.msg_time = "刚刚";
                    comment.from_customer_id = UserInfoManager.getInstance().getCustomerId();
                    comment.from_customer_name = UserInfoManager.getInstance().getNickname();
                    comment.avatar_url = UserInfoManager.getInstance().getUserName();
                    // Id 0 marks the locally inserted copy, which has no server id. The row click
                    // handler refuses replies to id-0 rows.
                    comment.id = 0;
                    // lz is set to 1 when the commenter is the video's owner.
                    if (UserInfoManager.getInstance().getCustomerId() == NewFarmerGroupFragment.this.customerId) {
                        comment.lz = 1;
                    }

                    if (replyTarget != null) {
                        comment.to_customer_name = replyTarget.from_customer_name;
                        comment.to_customer_id = replyTarget.from_customer_id;
                    }
                    // Inserted at index 0 because comments are listed in descending order, newest
                    // first.
                    comments.add(0, comment);
                    commentAdapter.notifyDataSetChanged();
                    commentCount++;
                    // Writing the count back to the entity lets bindEntity restore it when the
                    // user swipes back to this video.
                    if (entityList != null && currentIndex < entityList.size() && entityList.get(currentIndex) != null) {
                        entityList.get(currentIndex).comment_num = commentCount;
                    }
                    if (fragments != null && currentIndex < fragments.size() && fragments.get(currentIndex) != null) {
                        if (fragments.get(currentIndex) instanceof NewFarmerVideoFragment) {
                            ((NewFarmerVideoFragment) fragments.get(currentIndex)).updateClapCount(commentCount);
                        }
                    }
                    commentCountText.setText("全部评论(" + commentCount + ")");
                    // Clearing the target makes the next send a top-level comment again.
                    replyTarget = null;
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * Copies the per-video fields from an entity and refreshes the panel title. created_time is
     * scaled by 1000 before formatting, e.g. 1,700,000,000 becomes 1,700,000,000,000. If the
     * dynamic id fails to parse, the error is logged and the later fields keep the previous
     * video's values.
     */
    private void bindEntity(NewFramerListEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            customerId = entity.customer_id;
            dynamicId = Long.parseLong(entity.getDynamicId());
            commentCount = entity.comment_num;
            content = entity.content;
            timeText = TimeUtil.format(entity.created_time * 1000L);
            showCount = entity.show_count;
            commentCountText.setText("全部评论(" + commentCount + ")");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
            e.printStackTrace();
        }
    }

    /**
     * Reads the starting position, dynamic id and first entity from the arguments; a missing id
     * becomes "0". For type 2 the parsed entity is discarded, because videoEntities is replaced by
     * the shared list held by AgricultureNearBuyUtil.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String dynamicIdStr = bundle.getString(argDynamicIdKey);
            if (TextUtils.isEmpty(dynamicIdStr)) {
                dynamicIdStr = "0";
            }
            int currentPosition = bundle.getInt(argItemPositionKey);
            try {
                // A parse failure is logged and adds nothing, which leaves videoEntities empty so
                // that onCreateView requests the first batch.
                NewFramerListEntity entity = JsonHelper.fromJson2(bundle.getString(argEntityKey), NewFramerListEntity.class);
                if (videoEntities == null) {
                    videoEntities = new ArrayList<>();
                }
                videoEntities.add(entity);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
                e.printStackTrace();
            }
            try {
                // If the id fails to parse, currentIndex keeps its initial 0, since it is assigned
                // after the parse.
                dynamicId = Long.parseLong(dynamicIdStr);
                currentIndex = currentPosition;
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
                e.printStackTrace();
            }
            try {
                listType = bundle.getInt("type");
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
                listType = 0;
                e.printStackTrace();
            }
            if (listType == 2) {
                videoEntities = AgricultureNearBuyUtil.getInstance().getEntityList();
            }
        }
    }

    /**
     * Runs once, when the root view is first inflated; a reused root view keeps its lookups and
     * listeners.
     */
    private void initView() {
        commentInput = (EditText) rootView.findViewById(R.id.comment_input);
        commentInput.setOnClickListener(this);
        commentInput.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChange(v, hasFocus));

        bottomBar = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_bar);
        bottomBar.setOnClickListener(this);

        if (getActivity() != null) {
            // Example: a 2400-pixel-high display gives a threshold of 800.
            screenThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        }

        listView = rootView.findViewById(R.id.list_view);
        loadingFooter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_footer, null);
        loadingFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The loading footer is attached before the adapter is set. The no-more footer is only
        // inflated here; appendComments attaches it later.
        listView.addFooterView(loadingFooter);
        emptyFooter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_nomore_text, null);
        TextView infoTv = emptyFooter.findViewById(R.id.tv_no_more);
        emptyFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoTv.setOnClickListener(this);
        commentAdapter = new TreasureDetailCommentAdapter(getContext(), comments, String.valueOf(dynamicId));
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(commentAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Includes header and footer rows, so it can exceed the adapter's comment count.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on any scroll state change once the last row reaches the end of the
                // comments. loadComments' busy flag drops repeated calls while a page is in
                // flight.
                if (commentAdapter.getCount() > 0 && lastVisibleItem >= commentAdapter.getCount()
                        && hasMoreComments) {
                    loadComments(true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);
                OnSingleClickListenerUtil.isQuickDoubleClick(500);

                // Assumes the header occupies position 0, so row p maps to comments[p - 1]. Footer
                // rows fall outside that range and are ignored.
                if ((position - 1) <= comments.size() - 1 && (position - 1) >= 0) {
                    // Own comments and local id-0 copies cannot be replied to.
                    if (comments.get(position - 1).from_customer_id == UserInfoManager.getInstance().getCustomerId() || comments.get(position - 1).id == 0) {
                        ToastUtil.showInCenter("不能给自己评论哦");
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    // sendComment reads this target to address the reply and to set the parent id.
                    replyTarget = comments.get(position - 1);

                    commentInput.setHint("回复@" + replyTarget.from_customer_name);
                    if (commentDialog != null) {
                        commentDialog.setHint("回复@" + replyTarget.from_customer_name);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        commentContainer = rootView.findViewById(R.id.rl_comment_container);
        commentContainer.setOnClickListener(this);
        commentCountText = rootView.findViewById(R.id.tv_comment_count);
        closeIcon = rootView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        commentPanel = rootView.findViewById(R.id.rl_slide_panel);
        commentPanel.setOnClickListener(this);

        dimOverlay = rootView.findViewById(R.id.v_barrier);

        viewPager = rootView.findViewById(R.id.vp_new_farmer);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);
        //添加评论弹框
        inputBar = (RelativeLayout) rootView.findViewById(R.id.rl_inputbar);
        inputBar.setOnClickListener(this);
        sendCommentButton = (TextView) rootView.findViewById(R.id.tv_comment_send);
        sendCommentButton.setOnClickListener(this);
        // Typing happens in this dialog. Its send, text, close and dismiss callbacks come back to
        // this fragment.
        commentDialog = new TreasureSendCommentDialog(getActivity(), R.style.full_screen_dialog_comment);
        commentDialog.setOnTextSendListener(this);

        loadingGif = rootView.findViewById(R.id.ppb_loading_gif);
        loadingGif.setGifResource(R.drawable.ic_loading_orange);
        // Hidden until appendVideos shows it for the first batch; the dismiss-loading event hides
        // it again.
        loadingGif.setVisibility(View.GONE);
        videoContent = rootView.findViewById(R.id.rl_video_content);
        guideTip = rootView.findViewById(R.id.rl_guide_tip);
        guideGif = rootView.findViewById(R.id.iv_guide_tip_gif);
    }

    /**
     * Opens the full-width input dialog when the inline input gains focus while the panel is open.
     * Focus changes within 500 ms of an earlier quick-click check are ignored.
     */
    private void onInputFocusChange(View v, boolean hasFocus) {
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }
        if (hasFocus) {

            if (commentPanel.getVisibility() == View.VISIBLE) {
                showCommentDialog();
            }
        }
    }

    /**
     * Hides the swipe guide on a tap, unless the tap falls inside the 500 ms quick-click window.
     */
    private void onGuideTipClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            guideTip.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Drops the page list, the entity list and the pager reference. Nothing is released when
     * fragments is null or empty, so entityList and viewPager then stay as they were. Any
     * exception is logged and swallowed.
     */
    private void releaseFragments() {
        try {
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
                fragments = null;
                if (entityList != null) {
                    entityList.clear();
                }
                entityList = null;
                viewPager = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
            e.printStackTrace();
        }

    }

    /**
     * Sizes the dialog to the display width, asks for the soft keyboard and shows it. The overlay
     * and bottom bar are hidden while it is up; onDialogDismiss brings them back.
     */
    private void showCommentDialog() {
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = commentDialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            commentDialog.getWindow().setAttributes(lp);
            commentDialog.setCancelable(true);
            commentDialog.setCanceledOnTouchOutside(true);
            commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            commentDialog.show();
            dimOverlay.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        }
        StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "点击开始输入评论");
    }

    /**
     * Loads the swipe animation into the guide and makes a tap dismiss it.
     */
    private void showGuideTip() {
        if (guideGif != null) {
            guideGif.setGifResource(R.drawable.detail_touch_slide_gif);
        }
        guideTip.setVisibility(View.VISIBLE);
        guideTip.setOnClickListener(v -> onGuideTipClick(v));
    }

    /**
     * Reports the play position and duration of the page at currentIndex for the matching entity.
     * It must run before onPageSelected moves currentIndex, so the report covers the video being
     * left. Each page is cast to NewFarmerVideoFragment, which is the only page type appendVideos
     * creates.
     */
    private void reportPlayDuration() {
        if (entityList == null || entityList.size() == 0) {
            return;
        }
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        if (currentIndex < fragments.size() && currentIndex != -1 && currentIndex < entityList.size()) {
            float currentPosition = ((NewFarmerVideoFragment) fragments.get(currentIndex)).getPlayCurrentPosition();
            float duration = ((NewFarmerVideoFragment) fragments.get(currentIndex)).getPlayDuration();

            // Example: if the player reports 0 and the entity's first video records 30, then 30 is
            // sent with the current position.
            if (duration <= 0) {
                NewFramerListEntity entity = entityList.get(currentIndex);
                if (entity != null) {
                    List<VideoPicUploadEntity> video = entity.video;
                    if (video != null && video.size() > 0) {
                        VideoPicUploadEntity videoPicUploadEntity = entity.video.get(0);
                        if (videoPicUploadEntity != null) {
                            duration = videoPicUploadEntity.getDuration();
                        }

                    }
                }
            }
            // The report is skipped while either value is negative.
            if (duration >= 0 && currentPosition >= 0) {
                // The response is ignored. The request is tied to the app's current page.
                API.fetchInPage(new com.cyrotec.app.plugin.common.api.UserInfoApi.VideoDurationPlayCallBackRequest(Long.parseLong(entityList.get(currentIndex).getDynamicId()), duration, currentPosition, "新农视频"), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.VideoDurationPlayCallBackResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.VideoDurationPlayCallBackResponse response) {

                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());
            }

        }

    }

    /**
     * Reads the customer_id entry from the event map and passes it to the visible video page's
     * onCollectSuccess. Any exception, such as a null map, is logged.
     */
    @Receive(tag = "add_focus_callback")
    public void onAddFocusCallback(Map<String, String> dynamicId) {
        try {
            if (fragments != null && fragments.size() > 0 && currentIndex < fragments.size() && fragments.get(currentIndex) != null) {
                if (fragments.get(currentIndex) instanceof NewFarmerVideoFragment) {

                    String customer_id = dynamicId.get("customer_id");
                    ((NewFarmerVideoFragment) fragments.get(currentIndex)).onCollectSuccess(customer_id);
                }

            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
            e.printStackTrace();
        }


    }

    /**
     * Acts only while the spinner is visible; the payload is not read.
     */
    @Receive(tag = ACTION_DISMISS_LOADING)
    public void onDismissLoading(String dynamicId) {
        if (loadingGif != null && loadingGif.getVisibility() == View.VISIBLE) {
            loadingGif.setVisibility(View.GONE);
            videoContent.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Requests a page of comments for dynamicId. With append false it restarts at offset 0, and on
     * the response clears the list and rebuilds the header before appending. With append true it
     * continues from commentOffset. Without a network it shows a toast and sends nothing.
     */
    public void loadComments(boolean append) {

        if (NetUtil.getNetworkType(getAttachActivity()) == 0) {
            commentsLoading = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }

        // Prevents overlapping requests; the flag is cleared in completedResponse or
        // failedResponse.
        if (commentsLoading) {
            return;
        }

        if (!append) {
            commentOffset = 0;
            hasMoreComments = true;
        }
        commentsLoading = true;

        api.fetch(new UserInfoApi.DynamicCommentListRequest(dynamicId, commentOffset, commentPageSize, "desc"), new APICallback<UserInfoApi.DynamicCommentListResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.DynamicCommentListResponse dataObj) {
                if (apiRequest instanceof UserInfoApi.DynamicCommentListRequest && dataObj != null) {
                    if (!append) {
                        comments.clear();
                        // The header is removed and re-added so the current video's text, time and
                        // view count sit at the top.
                        if (listView.getHeaderViewsCount() > 0 && headerView != null) {
                            listView.removeHeaderView(headerView);
                        }
                        bindHeaderView();
                        if (headerView != null) {
                            listView.addHeaderView(headerView);
                        }
                        // Footers are stripped here; appendComments re-attaches the no-more footer
                        // only when paging ends.
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(loadingFooter);
                            listView.removeFooterView(emptyFooter);
                        }
                    }
                    appendComments(dataObj, false);
                }
                commentsLoading = false;
                // Any completed response clears isPrepared, so reopening the panel on the same
                // video keeps the loaded list instead of reloading it.
                isPrepared = false;
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                commentsLoading = false;
            }
        });
    }

    public int getRequestIndex() {
        return requestIndex;
    }

    /**
     * Fetches the next batch starting at requestIndex. A blocking progress dialog is shown only
     * while no page exists yet, so later prefetches load while the user keeps watching.
     */
    public void requestVideos() {
        if (NetUtil.getNetworkType(getActivity()) == 0) {
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        if (fragments == null || fragments.size() == 0) {
            DialogHelper.showProgressDialogV2(getActivity());
        }

        requestVideoPage(requestIndex);

    }

    /**
     * Inflates the header once and refreshes it from content, timeText and showCount; a null text
     * shows as empty.
     */
    public void bindHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_new_farmer_header, null);
        }
        if (headerView != null) {
            TextView contentText = (TextView) headerView.findViewById(R.id.tv_video_content);
            contentText.setText(content == null ? "" : content);
            TextView timeTv = (TextView) headerView.findViewById(R.id.tv_time);
            timeTv.setText(timeText == null ? "" : timeText);
            TextView showTv = (TextView) headerView.findViewById(R.id.tv_show_count);
            showTv.setText(showCount + "浏览");

        }
    }

    /**
     * Adds a video page for each entity whose first video has both URLs; other entities are
     * skipped. entityList receives only the entities that got a page.
     */
    public void appendVideos(List<NewFramerListEntity> dataObjs, boolean append) {
        // An empty or null batch ends paging, so onPageSelected stops prefetching.
        if (dataObjs == null || dataObjs.size() == 0) {
            hasMoreVideos = false;
            DialogHelper.dismissProgressDialog();
            return;
        }
        List<NewFramerListEntity> shown = new ArrayList<>();
        for (int i = 0; i < dataObjs.size(); i++) {
            NewFramerListEntity entity = dataObjs.get(i);
            if (entity == null) {
                continue;
            }
            List<VideoPicUploadEntity> video = entity.video;
            if (video == null || ListUtil.isEmpty(video)) {
                continue;
            }
            VideoPicUploadEntity videoEntity = entity.video.get(0);
            if (videoEntity != null) {
                String v_url = videoEntity.getV_url();
                String p_url = videoEntity.getPre_url();

                if (p_url == null || v_url == null || TextUtils.isEmpty(v_url) || TextUtils.isEmpty(p_url)) {
                    continue;
                }

                NewFarmerVideoFragment fragment = new NewFarmerVideoFragment();
                Bundle fragmentBundle = new Bundle();
                fragmentBundle.putString(videoUrlKey, v_url);
                fragmentBundle.putString(preUrlKey, p_url);
                fragmentBundle.putSerializable("detail", entity);
                // index is the position within this batch, counting skipped entities, not the
                // pager position.
                fragmentBundle.putSerializable("index", i);
                fragment.setArguments(fragmentBundle);

                // The page and its entity are added together so fragments and entityList stay
                // index-aligned.
                if (fragments != null) {
                    fragments.add(fragment);
                    shown.add(entity);
                }
            }
        }

        //添加到列表
        if (entityList != null) {
            entityList.addAll(shown);
        }

        // With append false and an adapter already set, the adapter is told to refresh. Otherwise
        // a new adapter over fragments is built and attached to the pager.
        if (pagerAdapter != null && !append) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            if (fragments != null && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                pagerAdapter = new MyFragmentStatePagerAdapter(getActivity().getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        }

        if (entityList != null && currentIndex < entityList.size() && entityList.get(currentIndex) != null) {
            bindEntity(entityList.get(currentIndex));
        }

        // Moves to currentIndex, which on the first batch is the position from the arguments. That
        // page is marked visible. While requestIndex is still 0, the spinner covers the video
        // until the dismiss-loading event.
        viewPager.setCurrentItem(currentIndex);
        if (fragments != null && currentIndex < fragments.size() && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).setUserVisibleHint(true);
            ((NewFarmerVideoFragment) fragments.get(currentIndex)).checkFollowFlag();
            if (requestIndex == 0) {
                loadingGif.setVisibility(View.VISIBLE);
                videoContent.setVisibility(View.GONE);
            }
        }

        DialogHelper.dismissProgressDialog();
    }

    //点击键盘发送按钮回调
    @Override
    public void onTextSend(String msg) {
        sendComment(msg);
    }

    @Override
    public void onTextChanged(String textAfter) {
        if (commentInput != null) {
            commentInput.setText(textAfter);
        }
    }

    /**
     * Closes the comment panel, bar and overlay if the panel is open; otherwise hides the guide
     * tip if it is showing.
     */
    public void onBackPressed() {
        if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            commentPanel.setVisibility(View.GONE);
            dimOverlay.setVisibility(View.GONE);
            return;
        }

        if (guideTip.getVisibility() == View.VISIBLE) {
            guideTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view are dropped before the enter call, so no enter/exit pair
        // is recorded for them.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
        switch (v.getId()) {
            // This id only passes through the 500 ms quick-click check and has no other action.
            case 2131297326:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                break;
            case R.id.comment_input:
                if (commentPanel.getVisibility() == View.VISIBLE) {
                    showCommentDialog();
                }
                break;
            // Both close the panel, bar, overlay and outer container, and track the close.
            case R.id.iv_close:
            case R.id.rl_comment_container:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                commentPanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                dimOverlay.setVisibility(View.GONE);
                commentContainer.setVisibility(View.GONE);
                StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "评论消失");
                break;
            case R.id.tv_comment_send:
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Only non-blank text is sent; the tracking event below is recorded either way.
                if (commentInput != null && !TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    sendComment(commentInput.getText().toString().trim());
                }
                StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "发布评论");
                break;

            default:
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds the bus handlers. onDetach and onDestroy both check isUnbind, so whichever runs first
     * releases them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventUnbinder = RxEvents.getInstance().binding(this);
    }

    /**
     * The root view is inflated once and reused; later calls only detach it from its old parent.
     * The first inflation reads the arguments and builds the views. It then shows the seeded
     * entities or requests the first batch. initView must run before that step, because
     * appendVideos uses the pager and the spinner.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_farmer_video, container, false);
            initData();
            initView();
            //请求视频
            if (videoEntities == null || videoEntities.isEmpty()) {
                requestVideos();
            } else if (videoEntities != null) {
                appendVideos(videoEntities, false);
            }
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * Unbinds the bus if onDetach has not already done so, then releases the pages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventUnbinder != null && !eventUnbinder.isUnbind()) {
            eventUnbinder.unbind();
        }
        releaseFragments();
        if (guideGif != null) {
            guideGif = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (eventUnbinder != null && !eventUnbinder.isUnbind()) {
            eventUnbinder.unbind();
        }
    }

    /**
     * Example: with a threshold of 800, a bottom moving from 1500 to 2400 (+900) hides the bar. A
     * zero old or new bottom is ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //布局底部变化超过阈值时隐藏底栏
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > screenThreshold) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tracks the swipe direction and reports playback for the video being left. It then moves
     * currentIndex, closes an open comment panel and binds the new entity. isPrepared is set so
     * the next panel opening reloads comments for the new video.
     */
    @Override
    public void onPageSelected(int position) {
        isPrepared = true;
        if (position < currentIndex) {
            StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "silde_down");
        } else if (position > currentIndex) {
            StatServiceUtil.trackEventWithValidation("new_agriculture_video", "function", "silde_up");
        }
        reportPlayDuration();
        currentIndex = position;
        if (bottomBar.getVisibility() == View.VISIBLE && commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            dimOverlay.setVisibility(View.GONE);
        }


        if (entityList != null && currentIndex < entityList.size() && entityList.get(currentIndex) != null) {
            if (fragments != null && fragments.size() > 0 && currentIndex < fragments.size() && fragments.get(currentIndex) != null) {
                if (fragments.get(currentIndex) instanceof NewFarmerVideoFragment) {
                    bindEntity(entityList.get(currentIndex));

                    // The spinner covers the new page until the dismiss-loading event arrives.
                    loadingGif.setVisibility(View.VISIBLE);
                    videoContent.setVisibility(View.GONE);
                }

            }
        }

        // Prefetches when the second-to-last page is selected, e.g. position 8 out of 10 pages.
        if (pagerAdapter != null && pagerAdapter.getCount() != 0 && position == pagerAdapter.getCount() - 2 && hasMoreVideos) {
            requestVideos();
        }
    }

    /**
     * Reports playback and pauses the visible page by clearing its visibility hint before calling
     * super.
     */
    @Override
    public void onPause() {

        reportPlayDuration();
        try {
            if (fragments != null && fragments.size() > 0 && currentIndex < fragments.size()) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
            e.printStackTrace();
        }


        super.onPause();
    }

    /**
     * On the first resume, it schedules the swipe guide 500 ms later if it was never shown, and
     * records it as shown. On later resumes it marks the current page visible again; inside
     * NewAgricultureActivity this happens only when that activity's current tab is 0.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (getActivity() != null && getActivity().getWindow() != null) {

            phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();

            //第一次且未显示过提示的时候显示提示
            if (firstResume) {
                if (UserAuthPrefrences.getInstance().getTreasureDetailHintSecond() == 0) {
                    guideGif.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGuideTip();
                            UserAuthPrefrences.getInstance().setTreasureDetailHintSecond(1);
                        }
                    }, 500);
                }
                firstResume = false;
            } else {
                try {
                        if (fragments != null && fragments.size() > 0 && currentIndex < fragments.size()) {
                        if (entityList != null && entityList.size() > 0 && fragments.get(currentIndex) != null) {

                            if (getActivity() != null && getActivity() instanceof NewAgricultureActivity) {
                                if (((NewAgricultureActivity) getActivity()).getCurrentTab() == 0) {
                                    fragments.get(currentIndex).setUserVisibleHint(true);
                                }
                            } else {
                                fragments.get(currentIndex).setUserVisibleHint(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
                    e.printStackTrace();
                }

            }

        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onCloseComment() {
        if (commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            dimOverlay.setVisibility(View.GONE);
            if (getActivity() instanceof YmtPluginActivity) {
                ((YmtPluginActivity) getActivity()).hideImm();
            }
        }
    }

    /**
     * Type 0 asks the list API for the batch at requestIndex and, on success, advances the field
     * by videoPageSize. The parameter shadows the field, so the increment names the field
     * explicitly. Type 2 delegates to AgricultureNearBuyUtil and appends the list it returns
     * without moving requestIndex.
     */
    public void requestVideoPage(int requestIndex) {
        if (listType == 0) {
            api.fetch(new com.cyrotec.app.plugin.common.api.UserInfoApi.GetNewFarmerVideoListRequest(requestIndex), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.GetNewFarmerVideoListResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.GetNewFarmerVideoListResponse response) {
                    DialogHelper.dismissProgressDialog();
                    // Error responses leave requestIndex unchanged, so the next prefetch asks for
                    // the same offset.
                    if (!response.isStatusError()) {
                        appendVideos(response.result, false);
                        NewFarmerGroupFragment.this.requestIndex += videoPageSize;
                    }
                }

                @Override
                public void failedResponse(int statusCode, String content, Header[] headers) {
                    DialogHelper.dismissProgressDialog();
                    super.failedResponse(statusCode, content, headers);
                }
            });
        } else if (listType == 2) {
            AgricultureNearBuyUtil.getInstance().post(new AgricultureNearBuyUtil.CallBack() {
                @Override
                public void requestSucceed() {

                }

                @Override
                public void requestFailed() {
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void requestResponse(com.cyrotec.app.plugin.common.api.UserInfoApi.GetNewFarmerVideoListResponse response) {

                }

                @Override
                public void requestResponse(List<NewFramerListEntity> list) {
                    appendVideos(list, false);
                    DialogHelper.dismissProgressDialog();
                }
            });
        }

    }

    @Override
    public void onDialogDismiss() {
        if (bottomBar != null) {
            if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                commentInput.setHint("我也来说说...");
                commentDialog.setHint("我也来说说...");
                replyTarget = null;
            }
            dimOverlay.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Receive(tag = ACTION_SHOW_COMMENT)
    public void onShowCommentAction(String className) {
        if (getActivity() != null && getActivity().getClass().getSimpleName().equals(className)) {
            //快速点击
            if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                commentContainer.setVisibility(View.VISIBLE);
                if (isPrepared) {
                    loadComments(false);
                    if (commentInput != null && TextUtils.isEmpty(commentInput.getText())) {
                        commentInput.setHint("我也来说说...");
                        commentDialog.setHint("我也来说说...");
                        replyTarget = null;
                    }
                }
                commentPanel.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                dimOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            try {
                reportPlayDuration();
                if (fragments != null && fragments.size() > 0 && currentIndex < fragments.size()) {
                    fragments.get(currentIndex).setUserVisibleHint(false);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
                e.printStackTrace();
            }

        } else {
            try {
                if (fragments != null && fragments.size() > 0 && currentIndex < fragments.size()) {
                    if (entityList != null && entityList.size() > 0 && fragments.get(currentIndex) != null) {

                        if (getActivity() != null && getActivity() instanceof NewAgricultureActivity) {
                            if (((NewAgricultureActivity) getActivity()).getCurrentTab() == 0) {
                                fragments.get(currentIndex).setUserVisibleHint(true);
                            }
                        } else {
                            fragments.get(currentIndex).setUserVisibleHint(true);
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/NewFarmerGroupFragment");
                e.printStackTrace();
            }

        }
    }

}
