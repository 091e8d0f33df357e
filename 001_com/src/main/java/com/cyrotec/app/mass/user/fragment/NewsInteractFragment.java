/*
 * Shows a paged list of interaction messages in a pull-to-refresh RecyclerView and saves a
 * per-customer latest time and summary in plugin preferences. Each resume shows a progress dialog
 * and reloads page 0, and scrolling to the last item while idle asks for the next page.
 * fetchInteractions sends the request and sets loading. GetNewsInteractCallback passes each
 * response to applyResponse, which merges it into interactEntities, advances pageIndex and clears
 * loading; after page 0 it also marks the topic read in the background. A header that opens
 * notification settings is shown while notifications are off, and a pay success event sets rights
 * on every loaded item.
 */
package com.cyrotec.app.mass.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.adapter.NewsCenterAdapter;
import com.cyrotec.app.mass.user.api.NativeChatApi;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.OSUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
@PageInfo(business = "jishi",owner="张三",pageName="用户-互动消息",pageSubtitle="")
public class NewsInteractFragment extends YmtPluginFragment implements SwipeRefreshLayoutWithHeaderView.OnRefreshListener {

    /**
     * Backing list handed to the adapter in initView. applyResponse clears or appends to it in
     * place and removes duplicates, and onPaySuccess sets rights on every item.
     */
    List<NewsInteractEntity> interactEntities = new ArrayList<>();
    SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;
    RecyclerView recyclerView;
    NewsCenterAdapter adapter;


    private LinearLayoutManager layoutManager;
    private int scrollPosition;
    /**
     * Position of the last visible item, updated on each onScrolled and compared with the
     * adapter's item count to decide when to load more.
     */
    private int lastVisiblePosition;
    private View rootView;
    private boolean notificationEnabled;
    private View headerView;
    private TextView emptyView;
    private UnBinder eventUnBinder;
    /**
     * Blocks overlapping requests: it is set just before api.fetch and cleared by applyResponse,
     * the callback's failure branches or the no-network branch. While it is true, both
     * fetchInteractions and the scroll listener return early.
     */
    private boolean loading = false;
    /**
     * Next page to request. onRefresh resets it to 0, the callback overwrites it with the
     * requested page and applyResponse then increments it, so it is 1 after page 0 loads.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Becomes false once a page comes back empty or null, which stops further scroll loads and
     * hides the footer.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated view is kept for the fragment's lifetime, so initView, adapter creation and
        // event binding run only on the first call and later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_news_center, container, false);
            initView(rootView);
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    /**
     * The pageIndex argument shadows the field, and callers pass pageSize as offset. Without a
     * bound phone number this opens SMS verification, dismisses the progress dialog and returns,
     * leaving loading untouched.
     */
    private void fetchInteractions(int pageIndex, final int offset, final boolean clearExist) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",getContext());
            if (getAttachActivity() instanceof YmtPluginActivity) {
                ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
            }
            return;
        }
        if (loading) {
            return;
        }
        // When getNetworkType returns 0 and the refresh layout exists, no request is sent: a toast
        // is shown, loading is cleared and the progress dialog is closed. If swipeRefreshLayout is
        // null, the request is sent whatever the network type.
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && swipeRefreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            if (getAttachActivity() instanceof YmtPluginActivity) {
                ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
            }
            // Stops the refresh spinner 500 ms later, and only if it is still showing.
            swipeRefreshLayout.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        } else {
            // The callback receives the page index, which it later stores into pageIndex, together
            // with clearExist.
            loading = true;
            api.fetch(new NativeChatApi.GetNewNewsInteractRequest(pageIndex, offset),new GetNewsInteractCallback(pageIndex,clearExist));
        }
    }

    private void createHeaderView() {
        if (headerView == null) {
            // Built once and kept, so onResume adds or removes this same instance depending on the
            // notification setting.
            headerView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.layout_notification_switch_v2, null);
            ImageView iv = headerView.findViewById(R.id.iv_open_setting);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_64);
            //680*166
            lp.height = (lp.width * 166) / 680;
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.px_32), getResources().getDimensionPixelSize(R.dimen.px_24), getResources().getDimensionPixelSize(R.dimen.px_32), 0);
            iv.setLayoutParams(lp);

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeat click returns before any logging or settings call.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/fragment/NewsInteractFragment$4");
                    // A failure to open the settings screen is logged and swallowed, so the click
                    // then does nothing.
                    try {
                        OSUtil.getInstance().openNotificationSettings(NewsInteractFragment.this.getContext());
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user/fragment/NewsInteractFragment$4");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    /**
     * Keeps the first occurrence of each element by equals and hashCode, in the original order,
     * then refills the same list in place; [a, b, a, c] becomes [a, b, c].
     */
    public static void removeDuplicates(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            if (set.add(element)) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    private void applyResponse(NativeChatApi.GetNewNewsInteractReponse response, boolean clearExist) {
        List<NewsInteractEntity> newInteracts = response.result;
        // The time and summary are saved only when there are at least two items: item 0 gives the
        // time and item 1 the summary. A one-item, empty or null result falls to the else branch,
        // which stores 0 and the default summary.
        if (newInteracts != null && newInteracts.size() > 1) {
            NewsInteractEntity latestInteractEntity = newInteracts.get(0);
            NewsInteractEntity topicInteractEntity = newInteracts.get(1);
            if (latestInteractEntity != null && !TextUtils.isEmpty(latestInteractEntity.created_time)) {
                // created_time is parsed as a whole number and multiplied by 1000 before saving,
                // so "100" is stored as 100000. The key is prefixed with the customer id, so each
                // customer keeps a separate value.
                long lConnectionTime = Long.parseLong(latestInteractEntity.created_time);
                YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getCustomerId() + "interaction_details_time", lConnectionTime * 1000);
            }
            if (topicInteractEntity != null && topicInteractEntity.customers != null && topicInteractEntity.customers.size() > 0) {
                // The summary is the first customer's display name, a space, desc, then content in
                // square brackets; display_name A, desc B and content C give "A B[C]".
                String interactSummary = topicInteractEntity.customers.get(0).display_name + " " + topicInteractEntity.desc + "[" + topicInteractEntity.content + "]";
                YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getCustomerId() + "interaction_details_summary", interactSummary);

            }
        } else {
            YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getCustomerId() + "interaction_details_time", 0L);
            YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getCustomerId() + "interaction_details_summary", "随时提醒您收到的点赞，评论和关注");
        }

        // A refresh passes clearExist false, so the list is emptied. A scroll load passes true and
        // keeps existing items unless pageIndex is 0. The callback sets pageIndex to the requested
        // page just before this call, so page 0 always starts from an empty list and page 1
        // appends.
        if (!clearExist || pageIndex == 0) {
            interactEntities.clear();
        }
        if (newInteracts != null) {
            interactEntities.addAll(newInteracts);
            removeDuplicates(interactEntities);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The empty view replaces the list only when page 0 returns nothing; an empty later page
        // leaves the loaded items visible.
        if (pageIndex == 0 && (newInteracts == null || newInteracts.size() == 0)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        pageIndex++;
        // Any non-empty page keeps hasMore true, even one shorter than pageSize. Only an empty or
        // null page ends paging and disables the footer.
        hasMore = newInteracts != null && newInteracts.size() > 0;
        if (adapter != null && !hasMore) {
            adapter.setFooterViewEnabled(false);
        }
        // Stopping the spinner and clearing loading at the end lets the next scroll or refresh
        // send a new request.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    private void initView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The layout manager and adapter are built with the app's current activity rather than the
        // fragment's own context.
        layoutManager = new LinearLayoutManager(BaseYMTApp.getInstance().getCurrentActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewsCenterAdapter(BaseYMTApp.getInstance().getCurrentActivity(), layoutManager);
        recyclerView.setAdapter(adapter);
        // The footer starts hidden. onScrolled turns it on when scrolling down while hasMore is
        // true, and applyResponse turns it off when a page comes back empty.
        adapter.setFooterViewEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (loading) {
                    return;
                }

                // The next page is requested only when scrolling has stopped, more pages may
                // exist, the adapter holds more than one item and the last adapter position is
                // visible; with a count of 21, position 20 must be showing. Passing clearExist
                // true makes applyResponse append.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    fetchInteractions(pageIndex, pageSize, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (dy > 0 && hasMore) {
                    adapter.setFooterViewEnabled(true);
                }
            }
        });

        // Passes interactEntities to the adapter before any data has arrived; later changes reach
        // the adapter through notifyDataSetChanged in applyResponse.
        adapter.updateData(interactEntities);
        createHeaderView();
        emptyView = rootView.findViewById(R.id.empty);
        //注册接收者
        if (eventUnBinder == null) {
            // Binding happens once and is kept in eventUnBinder, which onDestroy releases. It
            // routes the pay success event to onPaySuccess.
            eventUnBinder = RxEvents.getInstance().binding(this);
        }
    }

    /**
     * Runs through the event binder when a pay success event is posted, and the map's contents are
     * not read. Each loaded item gets rights set to true and the list is handed to the adapter
     * again; items fetched later are not changed here.
     */
    @Receive(tag = "pay_succ_notify_weex")
    public void onPaySuccess(Map<String, Object> map) {
        ToastUtil.showImageToastV2(NewsInteractFragment.this.getContext(), "成功升级\n可以联系你的点赞客户啦", 0, 1, 0, false);
        for (NewsInteractEntity newsInteractEntity : interactEntities) {
            newsInteractEntity.rights = true;
        }
        if (adapter != null) {
            adapter.updateData(interactEntities);
        }
    }

    public void markInteractionsRead() {
        List<NewsInteractEntity> interactEntities = new ArrayList<>();
        // MarkInteractionsReadTask writes the read flag on a background thread, and nothing comes
        // back to the fragment.
        new MarkInteractionsReadTask(NewsInteractFragment.this).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 1215, an OK result reloads from page 0 and any other result closes the
        // host activity.
        if (requestCode == 1215) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            } else {
                getAttachActivity().finish();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only if binding happened and is still active, so the event subscription does not
        // outlive the fragment.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resetting pageIndex and hasMore before the fetch makes the response replace the list,
        // because clearExist is false.
        pageIndex = 0;
        hasMore = true;
        fetchInteractions(pageIndex, pageSize, false);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        try {
            // If the check throws, notifications are treated as enabled, so the header is removed.
            notificationEnabled = OSUtil.getInstance().areNotificationsEnabled2();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/fragment/NewsInteractFragment");
            notificationEnabled = true;
        }

        if (!notificationEnabled) {
            // This is checked again on every resume, so the header appears while notifications are
            // off and goes away once they are on.
            adapter.addHeaderView(headerView);
        } else {
            adapter.removeHeaderView(headerView);
        }

        ((YmtPluginActivity) getAttachActivity()).showProgressDialogV2();
        // Every resume reloads the first page. The progress dialog shown above is dismissed by the
        // request callback, or at once when no request is sent.
        onRefresh();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @NBSInstrumented
    class MarkInteractionsReadTask extends AsyncTask<Void, Void, Void> {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        final NewsInteractFragment owner;

        MarkInteractionsReadTask(NewsInteractFragment owner) {
            this.owner = owner;
        }

        @Override
        protected Void doInBackground(Void... params) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Runs off the main thread and asks the DAO to mark messages with topic
            // interaction_notice as read.
            IPollingMsgDao pollingMsgDao = ImplFactory.create(IPollingMsgDao.class);
            pollingMsgDao.setMsgReadByTopic("interaction_notice");
            NBSRunnableInstrumentation.sufRunMethod(this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Handles the result of one page request. requestOffset holds the page index passed to
     * fetchInteractions, and clearExisting holds the clearExist flag.
     */
    public class GetNewsInteractCallback implements IAPICallback<NativeChatApi.GetNewNewsInteractReponse> {

        private int requestOffset = 0;
        private boolean clearExisting = false;

        GetNewsInteractCallback(int requestOffset, boolean clearExisting) {
            this.requestOffset = requestOffset;
            this.clearExisting = clearExisting;
        }

        @Override
        public void completedResponse(IAPIRequest request, DataResponse r) {
            if (request instanceof NativeChatApi.GetNewNewsInteractRequest && r != null && r.responseData instanceof NativeChatApi.GetNewNewsInteractReponse) {

                NativeChatApi.GetNewNewsInteractReponse response = (NativeChatApi.GetNewNewsInteractReponse) r.responseData;
                if (response != null && !response.isStatusError()) {
                    // pageIndex is set to the page that was requested before applyResponse
                    // increments it, so the counter follows the response rather than any change
                    // made while the request was in flight.
                    pageIndex = requestOffset;
                    applyResponse(response,clearExisting);
                    //首页加载完毕后延迟将互动消息标记为已读
                    if (requestOffset == 0) {
                        // The 1000 ms delay is posted on the refresh layout, and later pages never
                        // mark anything read.
                        swipeRefreshLayout.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                markInteractionsRead();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 1000);
                    }
                } else {
                    // A status error, like a mismatched or missing response below, only clears
                    // loading and the spinner. The list, pageIndex and the stored summary stay
                    // unchanged.
                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
                }

            } else {
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            // The progress dialog is dismissed on every outcome.
            if (NewsInteractFragment.this.getAttachActivity() instanceof YmtPluginActivity) {
                ((YmtPluginActivity) NewsInteractFragment.this.getAttachActivity()).dismissProgressDialog();
            }
        }

        @Override
        public void receivedResponse(IAPIRequest request, DataResponse r) {
            // Dismisses the progress dialog here as well as in completedResponse.
            if (NewsInteractFragment.this.getAttachActivity() instanceof YmtPluginActivity) {
                ((YmtPluginActivity) NewsInteractFragment.this.getAttachActivity()).dismissProgressDialog();
            }
        }

    }


}
