/*
 * Shows a paged list of dynamic posts for one tag type, with pull-to-refresh and scroll-driven
 * paging. onCreate reads the tag type from the intent, initView wires the views, and the first
 * page then loads through the cached path. Refresh, load-more and a return from the publish screen
 * all go through requestData. Both request methods share the loading guard and fill dataList,
 * which the adapter displays. appendListData advances pageIndex and sets hasMore from the server's
 * next flag. A first-page response also sets up the topic header, the publish button, the tip bar,
 * the notice popup, the explain button and the title. Layout changes of the content area toggle
 * the action button and the comment input as the keyboard opens and closes.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.BusinessCircleRecyclerViewAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.DynamicTopicEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.ExplainEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleCommentInputView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListNewDynamicView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.CommonTitleTipsManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.CommonPopupView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own listener for load-more, pull-to-refresh, clicks and layout changes, and its
 * Router path and PageInfo annotations register and label the page.
 */
@NBSInstrumented
@Router(path = "classify_dynamic")
@PageInfo(business = "jishi", pageName = "内容-动态分类列表", pageSubtitle = "", owner = "李明")
public class UserClassifyDynamicActivity extends UserAuthActivity implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Intent extra key for the tag type. onCreate reads it, and it becomes the position argument
     * of every list request.
     */
    public static String EXTRA_TAG_TYPE = "tag_type";
    /**
     * Extra key that createTagIntent writes only when the stag value is non-empty.
     */
    public static String EXTRA_STAG = "stag";
    /**
     * Request code for the publish screen opened from the action button. onActivityResult reloads
     * page 0 when that screen returns RESULT_OK.
     */
    public static int REQUEST_CODE_ACTION = 11;

    private LinearLayout contentLayout;
    private LinearLayout tipLayout;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private BusinessCircleCommentInputView commentInputView;
    private TextView titleText;

    private RecyclerView recyclerView;
    @Nullable
    private View headerView;
    private ImageView actionButton;
    private BusinessCircleRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Created in initView, so it posts to the UI thread's looper. Its only use is the delayed
     * spinner stop on the offline path.
     */
    private Handler handler;
    @Nullable
    private String topicNotice;
    /**
     * Backing list given to the adapter in initView. appendListData and replaceListData change it
     * in place and then call notifyDataSetChanged, so the adapter keeps seeing the same list
     * object.
     */
    private List<UserBusinessCircleEntity> dataList = new ArrayList<>();
    /**
     * Blocks overlapping requests. It is set before a fetch and cleared in appendListData and in
     * each error branch. While it is true, both request methods return at once and scroll-state
     * changes are ignored.
     */
    private boolean loading = false;
    /**
     * Next page to request. It is reset to 0 on refresh or after publishing, and appendListData
     * raises it by one per successful page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Mirrors the server's next flag, where 1 means more pages. It gates paging on scroll and
     * whether the footer is enabled while scrolling down.
     */
    private boolean hasMore = true;
    private int reservedIndex = 0;

    /**
     * Cleared when the server sends no publish action URL. After that, scroll and keyboard
     * handling leave the action button hidden.
     */
    private boolean actionEnabled = true;

    /**
     * A third of the display height, set in initView. For example, a 1920 px display gives 640, so
     * only a bottom shift of more than 640 px counts as the keyboard opening or closing.
     */
    private int keyboardThreshold = 0;

    private int displayHeight = 0;
    private String statPosition = "";

    @Nullable
    private YmtTagEntity tagEntity;
    @Nullable
    private String tagType;

    /**
     * Stored as one less than the layout manager's first visible position, so it can be -1. For
     * example, a first visible item at 5 is stored as 4. The scroll handler clamps it to 0 before
     * use.
     */
    private int firstVisiblePosition = 0;
    private int lastVisiblePosition;

    /**
     * Labels sent as the "function" stat parameter, telling the initial load, pull-to-refresh and
     * paging apart.
     */
    private String FUNCTION_LOAD = "load";
    private String FUNCTION_REFRESH = "refresh";
    private String FUNCTION_LOAD_MORE = "load_more";

    /**
     * Binds views and listeners, builds the RecyclerView over dataList and resolves tagEntity from
     * tagType. tagType must already be set when this runs, which onCreate ensures.
     */
    private void initView() {
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.srl_root);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.lv_content);
        titleText = (TextView) findViewById(R.id.title_text);
        actionButton = (ImageView) findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);

        commentInputView = (BusinessCircleCommentInputView) findViewById(R.id.commentInputView);
        commentInputView.setShowPraise(false);

        layoutManager = new LinearLayoutManager(BaseYMTApp.getInstance().getCurrentActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // statPosition is still the empty string here, so that is the value the adapter receives.
        adapter = new BusinessCircleRecyclerViewAdapter(this, layoutManager, statPosition);
        recyclerView.setAdapter(adapter);
        adapter.updateData(dataList);
        recyclerView.addItemDecoration(new DividerItemDecoration(BaseYMTApp.getInstance().getCurrentActivity(), 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Ignores scroll-state changes while a request is in flight.
                if (loading) {
                    return;
                }
                setAdapterLoading(true);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (hasMore) {
                        // Pages only when the last visible position is the adapter's final item.
                        // For example, with 21 items a lastVisiblePosition of 20 fetches pageIndex
                        // and appends it. The count must exceed 1, so a list with a single item
                        // never pages.
                        if (adapter.getItemCount() > 1 && (lastVisiblePosition + 1 == adapter.getItemCount())) {
                            adapter.setRefreshing(false);
                            requestData(pageIndex, pageSize, true, FUNCTION_LOAD_MORE, tagType);
                        }
                    }

                    // Clamps the stored minus-one offset, which is -1 when the top item is
                    // visible, before it is used as an index.
                    if (firstVisiblePosition < 0) {
                        firstVisiblePosition = 0;
                    }
                    // After scrolling stops, re-binds each row in range whose AdvertFrameLayout is
                    // tagged "normal" plus its index and holds a visible child tagged "child",
                    // using the dataList entry at the same index. The size check keeps that index
                    // inside dataList.
                    for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                        AdvertFrameLayout layout = (AdvertFrameLayout) UserClassifyDynamicActivity.this.recyclerView.findViewWithTag("normal" + i);
                        if (layout != null && layout.getVisibility() == View.VISIBLE) {
                            BusinessCircleListNewDynamicView dynamicView = (BusinessCircleListNewDynamicView) layout.findViewWithTag("child");
                            if (dynamicView != null && dynamicView.getVisibility() == View.VISIBLE && dataList.size() > i) {
                                dynamicView.setUpView(dataList.get(i), true, true, dataList.get(i).getStag(), statPosition);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the visible range on every scroll so that onScrollStateChanged can use
                // it when scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;


                // Scrolling down while more pages exist turns the adapter footer on.
                if (dy > 0) {
                    if (hasMore) {
                        adapter.setFooterViewEnabled(true);
                    }
                }

                // Scrolling up shows the action button and scrolling down hides it. A dy of 0
                // changes nothing.
                if (actionEnabled) {
                    if (dy < 0) {
                        showActionButton();
                    } else if (dy > 0) {
                        hideActionButton();
                    }
                }
            }
        });

        handler = new Handler();

        // Display height in pixels; a third of it becomes the keyboard threshold.
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = displayHeight / 3;

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Changes to this layout drive keyboard detection in onLayoutChange.
        contentLayout.addOnLayoutChangeListener(this);

        // Until bindExplainButton replaces this listener, the right title button shows the topic
        // notice through onClick.
        findViewById(R.id.title_bar_right_button).setOnClickListener(this);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipCloseView = (ImageView) findViewById(R.id.iv_tip_close);
        tipCloseView.setOnClickListener(this);

        // A failed lookup is logged and leaves tagEntity null. The title then cannot fall back to
        // the tag name.
        try{
            if (!TextUtils.isEmpty(tagType)){
                tagEntity = YmtTagsConfigManager.getInstance().getDynamicTagByType(tagType);
            }
        }catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/user_auth/activity/UserClassifyDynamicActivity");
        }

    }

    /**
     * Builds the intent for one tag type, with no stag extra.
     */
    public static Intent createTagTypeIntent(String tagType) {
        Intent intent = YmtPluginActivity.newIntent(UserClassifyDynamicActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        return intent;
    }

    /**
     * Same as createTagTypeIntent, but also adds the stag extra when it is non-empty.
     */
    public static Intent createTagIntent(String tagType, String stag) {
        Intent intent = YmtPluginActivity.newIntent(UserClassifyDynamicActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        if (!TextUtils.isEmpty(stag)) {
            intent.putExtra(EXTRA_STAG, stag);
        }
        return intent;
    }

    /**
     * Used only by onCreate. It follows requestData's flow but calls api.fetchOverCache, which
     * returns a response and also takes a callback. A returned response without a status error is
     * shown at once through replaceListData. The callback's response goes through appendListData,
     * which updates the paging state.
     */
    private void requestDataWithCache(final int index, int pageSize, final boolean append, String function, String position) {
        // The event is tracked before the loading check, so skipped calls are still counted. A
        // null position is sent as an empty string.
        StatServiceUtil.trackEventWithParams("classify_dynamicList", "select", "getListData_" + append, "function", function, "position", TextUtils.isEmpty(position) ? "" : position);

        if(loading){
            return;
        }

        // When NetUtil reports network type 0, no request is made. A toast is shown and, 500 ms
        // later, any running refresh spinner stops.
        if (NetUtil.getNetworkType(this) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            handler.postDelayed(new Runnable() {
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

        // Set before the fetch, so later calls return early until the response or the failure
        // clears it.
        loading = true;

        // On a first-page load, sets the adapter's refreshing flag to false.
        if (index == 0) {
            setAdapterLoading(false);
        }

        UserInfoApi.BusinessCircleClassifyListResponse response = api.fetchOverCache(new UserInfoApi.BusinessCircleClassifyListRequest(index, pageSize, position), new APICallback<UserInfoApi.BusinessCircleClassifyListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.BusinessCircleClassifyListResponse response) {
                // Only a successful list response is used. Any other result clears loading and
                // stops the spinner so the next request can run.
                if (iapiRequest instanceof UserInfoApi.BusinessCircleClassifyListRequest && response != null && !response.isStatusError()) {
                    if (index == 0) {
                        addTopicHeader(response.getTopic());
                        bindPublishAction(response.publish_action);
                        showTipHtml(response.tip_desc);
                    }
                    if (response.getTopic() != null) {
                        topicNotice = response.getTopic().topic_notice;
                        // Shows the notice popup only once across launches, because the preference
                        // is cleared right after the first showing.
                        if (UserAuthPrefrences.getInstance().isFirstShowTopicNotice()) {
                            showNoticePopup(topicNotice);
                            UserAuthPrefrences.getInstance().setFirstShowTopicNotice(false);
                        }
                    }

                    if (response.explain != null) {
                        bindExplainButton(response.explain);
                    }
                    // The server's head_title takes precedence. Otherwise the tag's full name is
                    // used with a "#" prefix, for example "#Apples". With neither, the title stays
                    // as it was.
                    if (!TextUtils.isEmpty(response.head_title)) {
                        setTitleText(response.head_title);
                    } else if (tagEntity != null && !TextUtils.isEmpty(tagEntity.name_full)) {
                        setTitleText("#" + tagEntity.name_full);
                    }
                    appendListData(response, append);
                } else {
                    loading = false;
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                loading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        if (response != null && !response.isStatusError()) {
            replaceListData(response);
        }
    }

    /**
     * Network-only fetch used for refresh, load-more and reloading after publishing. When append
     * is true the page is added to dataList; when false it replaces the list. Here the topic
     * notice is read only from page 0.
     */
    private void requestData(final int index, int pageSize, final boolean append, String function, String position) {
        StatServiceUtil.trackEventWithParams("classify_dynamicList", "select", "getListData_" + append, "function", function, "position", position);

        if(loading){
            return;
        }

        if (NetUtil.getNetworkType(this) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            handler.postDelayed(new Runnable() {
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

        loading = true;

        if (index == 0) {
            setAdapterLoading(false);
        }

        // Every path through this callback clears loading, either inside appendListData or in the
        // error branches.
        api.fetch(new UserInfoApi.BusinessCircleClassifyListRequest(index, pageSize, position), new APICallback<UserInfoApi.BusinessCircleClassifyListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.BusinessCircleClassifyListResponse response) {
                if (iapiRequest instanceof UserInfoApi.BusinessCircleClassifyListRequest && response != null && !response.isStatusError()) {
                    if (index == 0) {
                        addTopicHeader(response.getTopic());
                        bindPublishAction(response.publish_action);
                        showTipHtml(response.tip_desc);
                        if (response.getTopic() != null) {
                            topicNotice = response.getTopic().topic_notice;
                        }
                        if (response.getTopic() != null && UserAuthPrefrences.getInstance().isFirstShowTopicNotice()) {
                            showNoticePopup(topicNotice);
                            UserAuthPrefrences.getInstance().setFirstShowTopicNotice(false);
                        }
                    }
                    // Applies the list before the explain button and title here, the reverse of
                    // the order in requestDataWithCache.
                    appendListData(response, append);
                    if (response.explain != null) {
                        bindExplainButton(response.explain);
                    }
                    if(!TextUtils.isEmpty(response.head_title)){
                        setTitleText(response.head_title);
                    }else if(tagEntity != null && !TextUtils.isEmpty(tagEntity.name_full)){
                        setTitleText("#"+tagEntity.name_full);
                    }
                } else {
                    loading = false;
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                loading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }

    TextView tipText;
    ImageView tipCloseView;
    /**
     * Renders the tip as HTML and shows the tip bar. An empty tip leaves the bar's visibility
     * unchanged, and the close icon hides the bar through onClick.
     */
    private void showTipHtml(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) findViewById(R.id.tv_tip)).setText(Html.fromHtml(tip));
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null topic leaves the header and the title button text untouched. Otherwise it inflates a
     * header with the picture, title and content, each set only when non-empty, and adds it to the
     * adapter.
     */
    private void addTopicHeader(DynamicTopicEntity topic) {
        if (topic == null) {
            return;
        }

        getTitleBar().setButtonText("公告");

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dynamic_top_topic, null);
        RoundCornerImageView imageView = (RoundCornerImageView) headerView.findViewById(R.id.iv_pic);
        TextView titleView = (TextView) headerView.findViewById(R.id.tv_title);
        TextView contentView = (TextView) headerView.findViewById(R.id.tv_content);

        // The picture URL is built by PicUtil.PicUrlParse with the px_150 dimension for both width
        // and height.
        int size = getResources().getDimensionPixelSize(R.dimen.px_150);

        if (!TextUtils.isEmpty(topic.topic_pic)) {
            ImageLoadManager.loadImage(this, PicUtil.PicUrlParse(topic.topic_pic, size, size), imageView);
        }

        if (!TextUtils.isEmpty(topic.topic_title)) {
            titleView.setText(topic.topic_title);
        }
        if (!TextUtils.isEmpty(topic.topic_content)) {
            contentView.setText(topic.topic_content);
        }

        if (adapter != null) {
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * Sets the right title button's text to explain_title and makes a click jump to explain_popup.
     * This replaces the notice listener set in initView.
     */
    private void bindExplainButton(ExplainEntity explain) {
        if (explain == null) {
            return;
        }

        getTitleBar().setButtonText(explain.explain_title);
        findViewById(R.id.title_bar_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserClassifyDynamicActivity$6");

                StatServiceUtil.trackEventWithValidation("dialog_click", "function", "top_line");
                PluginWorkHelper.jump(explain.explain_popup);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null or empty notice shows nothing. Otherwise it opens a one-button popup with no
     * callback.
     */
    private void showNoticePopup(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            CommonPopupView.Popup_1.show(this, notice, "知道了", null);
        }
    }

    /**
     * Clears loading first, so an error response also unblocks later requests. On success it
     * replaces or extends dataList, adds one to pageIndex and stops the spinner. hasMore and the
     * footer follow next == 1: page 0 with next 1 leaves pageIndex at 1 with paging on, while next
     * 0 turns both off.
     */
    private void appendListData(IAPIResponse response, boolean append) {
        UserInfoApi.BusinessCircleClassifyListResponse res = (UserInfoApi.BusinessCircleClassifyListResponse) response;
        List<UserBusinessCircleEntity> items = res.getResult();
        loading = false;
        if (response.isStatusError()) {
            return;
        }

        if (!append) {
            dataList.clear();
        }
        dataList.addAll(items);
        adapter.notifyDataSetChanged();
        pageIndex++;
        hasMore = (res.getNext() == 1);
        if(adapter != null){
            adapter.setFooterViewEnabled(res.getNext() == 1);
        }

        refreshLayout.setRefreshing(false);
    }

    /**
     * Shows a cached page by replacing dataList. It leaves pageIndex, hasMore and loading to
     * appendListData.
     */
    private void replaceListData(IAPIResponse response) {
        UserInfoApi.BusinessCircleClassifyListResponse res = (UserInfoApi.BusinessCircleClassifyListResponse) response;
        List<UserBusinessCircleEntity> items = res.getResult();
        dataList.clear();
        dataList.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reached through the generated event binder for "i_know" events and only records a stat.
     */
    @Receive(tag = "i_know")
    public void onIKnowEvent(String tag) {
        StatServiceUtil.trackEventWithValidation("dialog_click", "function", "i_know");
    }

    /**
     * For "write_on_phone" events, records a stat and shows a feedback toast.
     */
    @Receive(tag = "write_on_phone")
    public void onWriteOnPhoneEvent(String tag) {
        StatServiceUtil.trackEventWithValidation("dialog_click", "function", "write_on_phone");
        ToastUtil.show("收到反馈，会努力开发到手机上哦");
    }

    public BusinessCircleCommentInputView getCommentInputView() {
        return commentInputView;
    }

    /**
     * Slides the button 200 px down over 300 ms and sets it GONE. If it is not visible, nothing
     * happens, so repeated downward scrolls don't restart the animation.
     */
    public void hideActionButton() {
        if (actionButton != null && actionButton.getVisibility() == View.VISIBLE) {
            Animation hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
            hideAnimation.setDuration(300);
            actionButton.setAnimation(hideAnimation);
            hideAnimation.startNow();
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK for REQUEST_CODE_ACTION triggers a reload, which resets paging and replaces
     * the list with page 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQUEST_CODE_ACTION) {
            pageIndex = 0;
            requestData(0, pageSize, false, FUNCTION_LOAD, tagType);
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserClassifyDynamicActivity");
        int i = v.getId();
        // The right title button shows the topic notice, and the tip close icon hides the tip bar.
        if (i == R.id.title_bar_right_button) {
            showNoticePopup(topicNotice);

        } else if (i == R.id.iv_tip_close) {
            tipLayout.setVisibility(View.GONE);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * tagType is read before initView, which resolves tagEntity from it, and page 0 then loads
     * through the cache path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_sub_list);
        if (getIntent() != null) {
            tagType = getIntent().getStringExtra(EXTRA_TAG_TYPE);
        }
        initView();

        requestDataWithCache(0, pageSize, false, FUNCTION_LOAD, tagType);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Releases the adapter's resources when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    // A height change of more than a third of the screen means the soft keyboard was shown or hidden
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom that shrinks by more than keyboardThreshold means the keyboard opened, so the
        // action button is hidden. A zero old or new bottom is skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {
            if (actionEnabled) {
                actionButton.setVisibility(View.GONE);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {
            // A bottom that grows by more than the threshold means the keyboard closed. For
            // example, with a threshold of 640, a change from 1100 to 1800 is 700 and counts. The
            // comment input is then hidden with its hint reset, and the action button returns if
            // it is enabled.
            if (commentInputView != null) {
                commentInputView.setVisibility(View.GONE);
                commentInputView.setHint("在这里写评论");
            }
            if (actionEnabled) {
                actionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Load-more hook that requests the current pageIndex and appends it.
     */
    @Override
    public void onLoadMore() {
        requestData(pageIndex, pageSize, true, FUNCTION_LOAD_MORE, tagType);
    }

    /**
     * Pull-to-refresh resets paging and reloads page 0, replacing the list.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        hasMore = true;
        requestData(0, pageSize, false, FUNCTION_REFRESH, tagType);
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
        CommonTitleTipsManager.dismissCommonTipView(findViewById(R.id.rl_root));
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
        // Flushes pending advert tracking before the activity stops.
        AdvertTrackUtil.getInstance().flushSoon();
        super.onStop();
    }

    /**
     * With no publish action or an empty action_url, it hides the button and sets actionEnabled to
     * false, which stops scroll and keyboard handling from showing it. Otherwise it loads the icon
     * if one is given, and a click opens action_url with REQUEST_CODE_ACTION, so the list reloads
     * after a successful publish.
     */
    public void bindPublishAction(final PublishActionEntity publishAction) {
        if (publishAction == null || TextUtils.isEmpty(publishAction.action_url)) {
            actionButton.setVisibility(View.GONE);
            actionEnabled = false;
            return;
        }

        actionEnabled = true;

        if (!TextUtils.isEmpty(publishAction.icon)) {
            ImageLoader.getInstance().displayImage(publishAction.icon, actionButton);
        }

        if (!TextUtils.isEmpty(publishAction.action_url)) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserClassifyDynamicActivity$7");
                    PluginWorkHelper.jumpForResult(publishAction.action_url, REQUEST_CODE_ACTION);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Passes the flag to the adapter's setRefreshing; does nothing before the adapter exists.
     */
    public void setAdapterLoading(boolean isLoading) {
        if (adapter != null) {
            adapter.setRefreshing(isLoading);
        }
    }

    /**
     * Mirror of hideActionButton: slides the button up from 200 px below over 300 ms, and only
     * when it is currently GONE.
     */
    public void showActionButton() {
        if (actionButton != null && actionButton.getVisibility() == View.GONE) {
            Animation showAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
            showAnimation.setDuration(300);
            actionButton.setAnimation(showAnimation);
            showAnimation.startNow();
            actionButton.setVisibility(View.VISIBLE);
        }
    }
}
