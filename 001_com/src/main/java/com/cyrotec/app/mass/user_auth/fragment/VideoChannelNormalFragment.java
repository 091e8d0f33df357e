/*
 * Shows one channel's videos in a two-column staggered grid with pull-to-refresh, paging and
 * auto-play. All loads go through requestVideoList, which uses the loading flag to drop
 * overlapping requests and fetches one page through api.fetch. On success it passes the rows to
 * updateItems, which replaces or appends to the shared items list and advances page. After each
 * load, scroll or unhide, the first and last visible positions are recomputed into
 * visibleItemCount. autoPlayVideo reads that count to start the first fully visible video, but
 * only on Wi-Fi and only for the "hot" type. A successful payment event from the bus reloads the
 * first page when the host's current source matches this type.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.LiveChannelActivity;
import com.cyrotec.app.mass.user_auth.activity.VideoChannelActivity;
import com.cyrotec.app.mass.user_auth.adapter.VideoChannelListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.mass.user_auth.view.VideoChannelDownLoadView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Acts as its own refresh and load-more listener: refresh resets paging to page 0, and load-more
 * requests whatever page the field currently holds.
 */
@PageInfo(business="jishi",owner="张三",pageName="内容-小视频频道",pageSubtitle = "")
public class VideoChannelNormalFragment extends YmtPluginFragment implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener,View.OnClickListener {
    public static String ARG_FRAGMENT_TYPE = "fragment_type";
    public static String ARG_FRAGMENT_TITLE = "fragment_title";
    /**
     * Static, so the title read in initData is shared by every instance, and the instance
     * initialised last wins.
     */
    public static String fragmentTitle;
    private static String ARG_URL = "url";
    public static final int REQUEST_CODE = 1998;
    /**
     * Kept across view recreation: onCreateView inflates it once and afterwards only detaches it
     * from its old parent.
     */
    private View rootView;
    @Nullable
    private String fragmentType;
    RecyclerView recyclerView;
    /**
     * Backing list passed to adapter.updateData in initView; it is changed in place and never
     * reassigned.
     */
    private List<TreasureListEntity> items = new ArrayList<>();
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    /**
     * Guards against overlapping requests: set just before a fetch, and cleared by updateItems or
     * by the error-status branch of the callback.
     */
    boolean loading = false;
    /**
     * Next page to request. The response handler writes the requested page and updateItems then
     * increments it, so after page 0 loads this holds 1.
     */
    int page = 0, pageSize = 20;
    @Nullable
    VideoChannelListAdapter adapter;
    /**
     * Cleared when a page returns no rows; the scroll listener then stops loading more until
     * onRefresh sets it again.
     */
    boolean hasMore = true;
    private String loadAction = "load", refreshAction = "refresh", loadMoreAction = "load_more";
    @Nullable
    StaggeredGridLayoutManager layoutManager;
    /**
     * Per-span scratch arrays filled by the layout manager; they are reallocated on every scroll
     * event and after each load.
     */
    @Nullable
    int[] lastVisiblePositions;
    @Nullable
    int[] firstVisiblePositions;
    /**
     * Last computed range across both spans; visibleItemCount = last - first + 1, so first 2 and
     * last 7 give 6.
     */
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    int visibleItemCount;
    private LinearLayout loadingLayout;
    private GifView loadingGif;
    private TextView hintTextView;
    private TextView noticeTextView;
    @Nullable
    private Handler handler;
    /**
     * The view most recently started by autoPlayVideo; it is released when scrolling goes idle and
     * resumed by startCurrentVideo.
     */
    private VideoChannelDownLoadView currentVideoView;
    @Nullable
    private VideoChannelListRefreshListener refreshListener;

    /**
     * Bus subscription made in onCreate. Both onDestroy and onDetach cancel it, and the isUnbind
     * check stops a second unbind.
     */
    private UnBinder eventUnBinder;

    /**
     * 根据传入的类型构建Fragment参数。
     */
    public static Bundle buildArguments(int type) {
        // The int is stored as a string because initData reads it back with getString, so 3
        // becomes "3"; no title is set.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_FRAGMENT_TYPE, String.valueOf(type));
        return bundle;
    }

    /**
     * Returns everything before the first '?', so "a/b?x=1" gives "a/b"; a URL without '?' comes
     * back whole.
     */
    private String stripQuery(String url){
        String[] split=url.split("\\?");
        return split[0];
    }

    /**
     * Fetches one page of the given type. While another request is in flight it returns at once,
     * so a scroll or refresh during a load is dropped rather than queued.
     */
    private void requestVideoList(final int page, final int pageSize, final boolean isLoadMore, final String action, final String type){
        if (loading) {
            return;
        }
        // A network type of 0 is handled as no connection. The method shows a toast and stops the
        // refresh spinner half a second later instead of sending the request.
        if (NetUtil.getNetworkType(getAttachActivity())==0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }
            return;
        }

        // Set before the fetch so the guard above rejects any call made while this one is pending.
        loading = true;

        // The request is built from the page argument. The argument is written into the field only
        // after a successful response.
        api.fetch(new UserInfoApi.GetVideoChannelListRequest(page,type), new IAPICallback<UserInfoApi.GetVideoChannelListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (request instanceof UserInfoApi.GetVideoChannelListRequest && response != null) {
                    UserInfoApi.GetVideoChannelListResponse responseData = (UserInfoApi.GetVideoChannelListResponse) response.responseData;
                    if (responseData != null && !responseData.isStatusError()) {
                        // updateItems increments the value written here, so a successful page 0
                        // leaves page at 1.
                        VideoChannelNormalFragment.this.page = page;
                        List<TreasureListEntity> result = responseData.result;
                        // The notice is shown only with the first page, so load-more responses do
                        // not repeat it.
                        if (VideoChannelNormalFragment.this.page == 0) {
                            String notice = responseData.list_notice;
                            if (notice != null) {
                                showNotice(notice);
                            }
                        }
                        updateItems(result, isLoadMore);
                        // The red dot for this type is cleared only when the host is a
                        // VideoChannelActivity.
                        if (getAttachActivity() != null && getAttachActivity() instanceof VideoChannelActivity) {
                            ((VideoChannelActivity) getAttachActivity()).hideRedDot(type);
                        }
                        // Waits 500 ms so the new rows are laid out before the visible positions
                        // are measured and auto-play runs.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (layoutManager != null) {
                                    lastVisiblePositions = new int[layoutManager.getSpanCount()];
                                    firstVisiblePositions = new int[layoutManager.getSpanCount()];
                                    layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                                    layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                                    if (lastVisiblePositions != null) {
                                        lastVisiblePosition = findMax(lastVisiblePositions);
                                    }
                                    if (firstVisiblePositions != null) {
                                        firstVisiblePosition = findMin(firstVisiblePositions);
                                    }
                                    // For example, spans reporting first {0,1} and last {3,4} give
                                    // 0 and 4, so five items are visible.
                                    visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;
                                }
                                autoPlayVideo();
                            }
                        }, 500);
                    } else {
                        // On an error status, loading and the spinner are cleared and page and
                        // items stay as they were.
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
            }
        });
    }

    // 顶部滑入提示，2秒后滑出
    private void showNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            // A notice that is already showing is left alone, so a second first-page load within
            // two seconds does not restart the animation.
            if (noticeTextView.getVisibility() == View.VISIBLE) {
                return;
            }
            noticeTextView.setText(notice);
            noticeTextView.setVisibility(View.VISIBLE);
            // Starts one full height of the view above its place (-1.0 of its own height) and
            // slides down over 500 ms.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            noticeTextView.setAnimation(animation);
            // Without a handler the notice stays visible.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                        animation.setDuration(500);
                        noticeTextView.setAnimation(animation);
                        noticeTextView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        } else {
            // A null or empty notice only hides the view.
            noticeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases each attached child that is a VideoChannelDownLoadView; views already scrolled off
     * and detached are not reached.
     */
    private void releaseAllVideos(){
        if(recyclerView!=null){
            RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
            for (int i=0;i<layoutManager.getChildCount();i++){
                if(layoutManager.getChildAt(i) != null&&
                        layoutManager.getChildAt(i) instanceof VideoChannelDownLoadView){
                    ((VideoChannelDownLoadView) layoutManager.getChildAt(i)).releaseVideo();
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each element by equals and hashCode and keeps their order, so
     * [a,b,a,c] becomes [a,b,c]. The list is rewritten in place, so anyone holding it sees the
     * change.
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

    /**
     * Called by the fetch callback and by replaceItems. The items parameter shadows the field:
     * this.items is the list shown, and items is the new page.
     */
    private void updateItems(List<TreasureListEntity> items, boolean isLoadMore) {
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (getAttachActivity()!=null){
            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
        }

        // A fresh load, or any load while page is 0, replaces the list; load-more on a later page
        // appends to it.
        if (!isLoadMore || this.page == 0) {
            this.items.clear();
        }


        hintTextView.setVisibility(View.GONE);
        // The empty hint appears only for an empty first page; an empty later page just ends
        // paging.
        if (this.page == 0 && (items == null || items.size() == 0)) {
            hintTextView.setText(Html.fromHtml("暂无内容"));
            hintTextView.setVisibility(View.VISIBLE);
        }
        if (items != null) {
            this.items.addAll(items);
        }

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }

        // Combined with the callback writing the requested page, this leaves page one past the
        // page just loaded.
        this.page++;


        // A null or empty page ends paging and hides the footer; a short page that is not empty
        // still allows another request.
        this.hasMore = items != null && items.size() > 0;
        if (adapter != null && !hasMore) {
            adapter.setFooterViewEnabled(false);
        }
        refreshLayout.setRefreshing(false);
        loading = false;
    }


    /**
     * Resumes the video autoPlayVideo last started; does nothing if none has been started.
     */
    public void startCurrentVideo(){
        if(currentVideoView!=null){
            currentVideoView.start();
        }
    }

    /**
     * Adds the header and redraws only once both the list and the adapter exist; calls made before
     * initView are dropped.
     */
    public void addHeaderView(View headerView)
    {
        if (headerView != null)
        {
            if (recyclerView != null)
            {
                if (adapter != null)
                {
                    adapter.addHeaderView(headerView);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same guards as addHeaderView: it does nothing before initView.
     */
    public void removeHeaderView(View headerView)
    {
        if (headerView != null)
        {
            if (recyclerView != null)
            {
                if (adapter != null)
                {
                    adapter.removeHeader(headerView);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }




    /**
     * Walks the first visibleItemCount attached children in order and starts the first video whose
     * info layout is fully on screen, then stops. Partly hidden videos met before that point are
     * released. A fully visible video found while off Wi-Fi is neither started nor released.
     */
    public void autoPlayVideo(){
        if(recyclerView==null){
            return;
        }
        if(fragmentType==null|| !fragmentType.equals("hot")){
            return;
        }
        RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();

       // Child indexes follow attached-view order, not adapter positions; visibleItemCount only
       // bounds how many children are checked.
       for (int i=0;i<visibleItemCount;i++){
           if(layoutManager!=null&&
               layoutManager.getChildAt(i)!=null&&
               layoutManager.getChildAt(i) instanceof VideoChannelDownLoadView) {
               View localView=((VideoChannelDownLoadView)layoutManager.getChildAt(i)).infoLayout;
               if (localView != null) {
                   Rect rect = new Rect();
                   localView.getLocalVisibleRect(rect);
                   // The view counts as fully visible only when the clip rect spans its whole
                   // height, e.g. rect 0..300 for a height of 300; a rect of 0..200 counts as
                   // partly hidden.
                   int height = localView.getHeight();
                   //布局可见
                   if (rect.top == 0 && rect.bottom == height) {
                       //视频播放前需要判断播放环境
                       if (NetUtil.isWifi()) {
                           // Remembered so the scroll listener can release it and
                           // startCurrentVideo can resume it.
                           currentVideoView = (VideoChannelDownLoadView) layoutManager.getChildAt(i);
                           //播放视频
                           ((VideoChannelDownLoadView) layoutManager.getChildAt(i)).start();
                           return;
                       }
                   } else {
                       ((VideoChannelDownLoadView) layoutManager.getChildAt(i)).releaseVideo();
                   }
               }
           }
       }

    }

    /**
     * Returns the field itself, so callers see, and can change, the same list that updateItems
     * fills.
     */
    public List<TreasureListEntity> getItems() {
        return items;
    }

    /**
     * One past the last page loaded by a successful fetch.
     */
    public int getPage() {
        return page;
    }

    /**
     * Without arguments both fields keep their earlier values: null type for a new instance, and
     * whatever shared title was last set.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getString(ARG_FRAGMENT_TYPE);
            fragmentTitle=bundle.getString(ARG_FRAGMENT_TITLE);
        }
    }

    /**
     * Must run once per root view before any load, because it creates the layout manager, adapter
     * and handler that the request, scroll and notice code rely on.
     */
    public void initView(View view) {
        initData();
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) view.findViewById(R.id.swipeRefreshLayoutWithHeaderView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout.setOnRefreshListener(this);
        hintTextView = (TextView) view.findViewById(R.id.tv_hint);
        hintTextView.setText(Html.fromHtml("正在加载最新动态"));

        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading_layout);
        loadingGif = (GifView) view.findViewById(R.id.gif_loading);
        loadingGif.setGifResource(R.drawable.video_channel_progress);



        // Two vertical spans, so each visible-position array has length 2.
        layoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new VideoChannelListAdapter(getAttachActivity(),layoutManager,fragmentType==null?"":fragmentType);
        recyclerView.setAdapter(adapter);
        adapter.updateData(items);


        // The footer starts hidden; the first downward scroll shows it while hasMore is true.
        adapter.setFooterViewEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Only an idle scroll with no load pending and more pages left can trigger
                // load-more, release or auto-play.
                if (!loading && hasMore) {
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (layoutManager != null) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            // Load-more fires when the last visible position, measured in
                            // onScrolled, is the last adapter item; with 20 items,
                            // lastVisiblePosition must be 19.
                            if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                                    && lastVisiblePosition == (totalItemCount - 1)) {
                                // Unlike onLoadMore, a null type skips the request here instead of
                                // sending an empty string.
                                if(fragmentType!=null) {
                                    requestVideoList(page,pageSize,true,loadMoreAction,fragmentType);
                                }
                            }
                        }
                        // Stops the playing video before autoPlayVideo chooses again from the new
                        // visible range.
                        if(currentVideoView!=null&&currentVideoView.player!=null){
                            currentVideoView.releaseVideo();
                        }
                        autoPlayVideo();

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Any downward scroll shows the footer while more pages remain; updateItems hides
                // it once a page returns no rows.
                if (dy > 0) {
                    if (hasMore&&adapter!=null) {
                        adapter.setFooterViewEnabled(true);
                    }
                }
                // Recomputes the visible range on every scroll event, so load-more and auto-play
                // read positions from the latest frame.
                if (layoutManager != null) {
                    lastVisiblePositions = new int[layoutManager.getSpanCount()];
                    firstVisiblePositions=new int[layoutManager.getSpanCount()];
                    layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                    layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                    //得到最大和最小的可见位置
                    if (lastVisiblePositions != null) {
                        lastVisiblePosition = findMax(lastVisiblePositions);
                    }
                    if (firstVisiblePositions != null) {
                        firstVisiblePosition = findMin(firstVisiblePositions);
                    }
                    visibleItemCount=lastVisiblePosition-firstVisiblePosition+1;
                }
            }
        });

        // Created here, so the notice timer and the offline spinner delay run only after initView.
        handler = new Handler();

        TitleBar titleBar = (TitleBar) view.findViewById(R.id.tb_title_bar);
        titleBar.setTitleText(fragmentTitle);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two separate double-click guards; a tap must pass both before the host activity
                // closes.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    return;
                }
                // Closes the whole host activity, not just this fragment.
                getAttachActivity().finish();
            }
        });
        noticeTextView = (TextView) view.findViewById(R.id.tv_notice);
    }

    /**
     * Reads element 0 first, so the array must not be empty; the span arrays always have the span
     * count as their length. For {3,4} this returns 4.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Mirrors findMax: {0,1} gives 0.
     */
    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * Requests page 0 as a fresh load that replaces items. Unlike onRefresh, it does not reset
     * page or hasMore first.
     */
    public void loadFirstPage() {
        requestVideoList(0, pageSize, false, loadAction, fragmentType==null?"":fragmentType);
    }

    /**
     * Called through the generated event binder. It reloads page 0 only after a successful
     * payment, only when hosted in LiveChannelActivity, and only when that activity's current
     * source name equals this type.
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onTcoinPayCallback(Boolean isSuccess) {
        if (!isSuccess || getAttachActivity() == null || !(getAttachActivity() instanceof LiveChannelActivity)) {
            return;
        }
        if (fragmentType != null && !TextUtils.isEmpty(fragmentType)
                && ((LiveChannelActivity) getAttachActivity()).getCurrentSourceName() != null
                && ((LiveChannelActivity) getAttachActivity()).getCurrentSourceName().equals(fragmentType)) {
            requestVideoList(0, pageSize, false, loadAction, fragmentType);
        }
    }

    /**
     * Sets no title, so initData sets the shared fragmentTitle to null for a fragment built this
     * way.
     */
    public static Bundle getBundle(String channelType, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_FRAGMENT_TYPE, channelType);
        bundle.putString(ARG_URL, url);
        return bundle;
    }
    /**
     * Returns the part after the first '?', or null when there is none: "a?x=1" gives "x=1", and
     * "a?x?y" gives only "x".
     */
    @Nullable
    private String getQueryFromUrl(String url){
        String[] split=url.split("\\?");
        if(split.length==1){
            return null;
        }else{
            return split[1];
        }
    }


    /**
     * Same as the two-argument form, plus a title for the title bar stored under
     * ARG_FRAGMENT_TITLE.
     */
    public static Bundle getBundle(String fragmentType, String url, String natvieFragment) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_FRAGMENT_TYPE, fragmentType);
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_FRAGMENT_TITLE,natvieFragment);
        return bundle;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v))
            return;
        switch (v.getId()){

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Receive methods, so payment events reach onTcoinPayCallback until onDestroy
        // or onDetach unbinds them.
        eventUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the first inflated view; if it is still attached to an old parent it is removed
        // first, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_channel_normal, container, false);
            initView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Guarded by isUnbind because onDetach may already have unbound.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        // Stops any videos still attached to the list when the fragment detaches.
        releaseAllVideos();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, waits 500 ms, remeasures the visible range reusing any existing
        // position arrays, and resumes auto-play.
        if (!hidden) {
            if (recyclerView != null&&layoutManager!=null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutManager != null) {
                            if (lastVisiblePositions == null) {
                                lastVisiblePositions = new int[layoutManager.getSpanCount()];
                            }
                            if (firstVisiblePositions == null) {
                                firstVisiblePositions = new int[layoutManager.getSpanCount()];
                            }
                            layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                            layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                            //得到最大和最小的可见位置
                            if (lastVisiblePositions != null) {
                                lastVisiblePosition = findMax(lastVisiblePositions);
                            }
                            if (firstVisiblePositions != null) {
                                firstVisiblePosition = findMin(firstVisiblePositions);
                            }
                            visibleItemCount=lastVisiblePosition-firstVisiblePosition+1;
                        }
                        autoPlayVideo();

                    }
                }, 500);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page the field holds, which is one past the last page loaded.
        requestVideoList(page, pageSize, true, loadMoreAction,fragmentType==null?"":fragmentType);
    }

    @Override
    public void onRefresh() {
        // Resetting page and hasMore lets an exhausted list load more again; the in-flight guard
        // can still drop this call.
        this.page = 0;
        this.hasMore = true;
        requestVideoList(0, pageSize, false, refreshAction,fragmentType==null?"":fragmentType);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible reloads page 0; before the view exists, the loading-layout step
        // is skipped.
        if (isVisibleToUser) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                hintTextView.setVisibility(View.GONE);
            }
            loadFirstPage();
        }
    }

    public void replaceItems(List<TreasureListEntity> items) {
        // Null or empty input is ignored, so this cannot blank the list. Otherwise it acts as a
        // fresh load without a request and advances page by one, e.g. from 3 to 4.
        if (items != null && items.size() > 0) {
            this.items.clear();
            updateItems(items, false);
        }
    }

    public void setRefreshListener(VideoChannelListRefreshListener refreshListener) {
        // Takes effect only while no listener is stored, and the listener reaches the adapter only
        // if the adapter already exists at that moment.
        if (this.refreshListener == null) {
            this.refreshListener = refreshListener;
            if (adapter != null) {
                adapter.setRefreshListener(refreshListener);
            }
        }
    }
}
