/*
 * Shows paged search results for one business-circle query in a pull-to-refresh list, and lets the
 * user go back to the search screen or leave with a result code. onCreate reads the query from the
 * launching Intent into a static field, builds the views in initView, then asks for page 0 through
 * loadListData. Replies go to onSearchResponse, which fills the shared dataList, moves the page
 * counter forward and adds a "no more" marker row when the server reports no next page. Scrolling
 * to the last item while idle asks for the next page, and pulling down resets paging and reloads
 * from page 0. The isLoading flag and the requestSeq counter keep one request live and discard
 * replies to older ones.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.adapter.BusinessCircleRecyclerViewAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListNewDynamicView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
* 类的介绍:生意圈搜索结果
*/
@PageInfo(business = "jishi",owner = "Wang Wu",pageName = "内容-生意圈搜索结果页",pageSubtitle = "")
@Router(path = "business_circle_search_result")
public class BusinessCircleSearchResultActivity extends UserAuthActivity implements
        SwipeRefreshLayoutWithHeaderView.OnRefreshListener,View.OnClickListener{
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView closeTextView;
    private TextView queryTextView;
    private Button confirmButton;
    private ImageView backIcon;
    /**
     * Key under which createIntent stores the query and onCreate reads it back.
     */
    private static String queryKey = "query";
    /**
     * Set from the reply's next flag and set back to true by onRefresh; load-more is only tried
     * while it is true.
     */
    private boolean hasMore = true; //是否有下一页的动态
    @Nullable
    private Handler handler;
    @Nullable
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static, so every instance of this activity shares it; each onCreate overwrites it with the
     * extra from its own Intent.
     */
    private static String searchQuery; //搜索内容
    /**
     * Given to the adapter in initView; onSearchResponse changes this list in place and then
     * notifies the adapter.
     */
    private List<UserBusinessCircleEntity> dataList = new ArrayList<UserBusinessCircleEntity>(); //动态数据
    /**
     * Set as the result when leaving through the back icon or the confirm button.
     */
    private int resultCode = 1111;
    /**
     * Updated in onScrolled and read when scrolling stops, to detect that the last item is on
     * screen.
     */
    private int lastVisiblePosition; //最后可见的位置
    /**
     * Stored as the first visible adapter position minus one for the header, so at the very top it
     * becomes -1.
     */
    private int firstVisiblePosition = 0; //第一个可见的位置
    /**
     * Index of the next page to request; 0 means no page has arrived since the last reset.
     * onSearchResponse raises it by one per good reply and onRefresh sets it to 0.
     */
    private int page;
    private int pageSize = 20;
    private boolean isLoading;
    /**
     * Raised once for each request that is sent; each callback compares its captured copy against
     * it.
     */
    private int requestSeq;
    @Nullable
    private BusinessCircleRecyclerViewAdapter mAdapter;
    @Nullable
    private View footerView;
    /**
     * Labels passed to loadListData only for the tracking event, telling first load,
     * pull-to-refresh and load-more apart.
     */
    private String loadType="load";
    private String refreshType="refresh";
    private String loadMoreType="load_more";
    /**
     * Set as the result when leaving through the close button or the query text, so the caller can
     * tell these exits from the ones using resultCode.
     */
    private int resultFastCode=2222;

    public static Intent createIntent(String string) {
        Intent newIntent = YmtPluginActivity.newIntent(BusinessCircleSearchResultActivity.class);
        newIntent.putExtra(queryKey,string);
        return newIntent;
    }

    /**
     * Fetches one page of search results. A call made while isLoading is set is dropped; a refresh
     * clears isLoading first, and replies to superseded requests are ignored. The result handling
     * reads the page field, not the page argument.
     */
    private void loadListData(int page, int pageSize, final boolean isPullToRefresh, String function) {
        // The event is recorded before the isLoading check, so dropped calls are counted too.
        StatServiceUtil.trackEvent("dynamic_search_result_list","select","getListData_"+isPullToRefresh,"function",function);
        if (isLoading){
            return;
        }
        // A net type of 0 is taken as no connection: a toast is shown and the spinner is stopped
        // after 500 ms, but the method does not return, so the request below is still sent.
        if (NetUtil.getNetType(BaseYMTApp.getAppContext())==0) {
            if (refreshLayout != null) {
                ToastUtil.show("当前无网络链接请检查");
                isLoading = false;
                // handler is created in initView, which onCreate runs before the first load.
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        if (refreshLayout.isRefreshing()){
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }
        }
        isLoading=true;
        // Both callbacks capture this value. Example: request 3 is in flight, the user pulls down
        // and request 4 is sent; when reply 3 arrives, 3 != 4, so it is ignored.
        final int seq = ++requestSeq;
        // For the first page the adapter is told it is not in the pull state and redraws.
        if (page==0) {
            setLoadingState(false);
        }

        api.fetch(new UserInfoApi.BusinessCircleSearchRequest(searchQuery, page, pageSize), new APICallback<UserInfoApi.BusinessCircleSearchResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleSearchResponse response) {
                if (seq != requestSeq) {
                    return;
                }
                // If the page field is still 0, an error on the first page turns the screen into
                // the empty state; on later pages the rows stay and only the footer is switched
                // off.
                if (response == null || response.isStatusError()) {
                    if (BusinessCircleSearchResultActivity.this.page == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    isLoading = false;
                    refreshLayout.setRefreshing(false);
                    mAdapter.setFooterViewEnabled(false);
                } else {
                    // onSearchResponse clears isLoading itself.
                    onSearchResponse(response, isPullToRefresh);
                }
                dismissProgressDialog();
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                // Only the spinner and isLoading are reset; page and dataList stay as they were,
                // so the next load asks for the same page again.
                super.failedResponse(statusCode, error, headers);
                if (seq != requestSeq) {
                    return;
                }
                dismissProgressDialog();
                if (refreshLayout!=null&&refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                isLoading = false;
            }

        });
    }

    private void onSearchResponse(IAPIResponse response, boolean isPullToRefresh) {

        UserInfoApi.BusinessCircleSearchResponse apiResponse = (UserInfoApi.BusinessCircleSearchResponse) response;
        List<UserBusinessCircleEntity> list = apiResponse.getResult();

        // Cleared before the status check so that an error reply does not block later loads.
        isLoading = false;
        if (response.isStatusError()) {
            return;
        }
        // The first load and a refresh pass false, so they replace the rows; load-more passes true
        // and appends, unless the page field is 0. Example: load-more with page 2 keeps the 40
        // rows and adds the new ones.
        if (!isPullToRefresh || page == 0) {
            dataList.clear();
        }
        // An empty first page hides the list and shows the empty view.
        if (page==0&&(list ==null|| list.size()==0)){
            refreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        if (list != null) {
            dataList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        /**
         * 用于屏蔽最后一页不显示loading动画
         */
        page++;
        // Only a next value of 1 means another page exists; any other value ends paging and hides
        // the footer.
        hasMore=apiResponse.getNext()==1;
        mAdapter.setFooterViewEnabled(hasMore);
        // The marker row goes last so it shows after the results; the clear on the next first-page
        // load removes it.
        if (!hasMore){
            UserBusinessCircleEntity moreEntity= new UserBusinessCircleEntity(); //无更多动态
            moreEntity.style="search_no_more";
            moreEntity.content="没有更多了";
            dataList.add(moreEntity);
        }
        refreshLayout.setRefreshing(false);

    }
    /**
     * Passes the flag on to the adapter, and a full redraw happens only for false. Does nothing
     * before initView has created the adapter.
     */
    public void setLoadingState(boolean pullToRefresh) {
        if (mAdapter != null) {
            mAdapter.setRefreshing(pullToRefresh);
            if (!pullToRefresh){
                mAdapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * Must run before loadListData, because the callbacks use refreshLayout, recyclerView,
     * emptyView, mAdapter and handler.
     */
    public void initView(){
        refreshLayout=(SwipeRefreshLayoutWithHeaderView)findViewById(R.id.srl_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The layout manager is built with the app's current activity as its context, not with
        // this instance.
        linearLayoutManager = new LinearLayoutManager(BaseYMTApp.getInstance().getCurrentActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BusinessCircleRecyclerViewAdapter(this,linearLayoutManager, UserAuthActivity.businessCircleSearchKey);//添加适配器
        recyclerView.setAdapter(mAdapter);//为RecyclerView设置适配器
        mAdapter.updateData(dataList);

        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a request is in flight, scroll state changes do nothing.
                if (isLoading) return; //正在加载
                setLoadingState(true);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 22 items, lastVisiblePosition 21 gives 21 + 1 == 22, so the
                    // next page is requested. A count of 1 or less never triggers this.
                    if (hasMore&&mAdapter.getItemCount()>1 && (lastVisiblePosition + 1) == mAdapter.getItemCount()) {
                        /**
                         * 当footerView显示出来时,去请求接口获取数据
                         */
                        mAdapter.setRefreshing(false);
                        // Passes the page field, which onSearchResponse has already moved past the
                        // last page received.
                        loadListData(page, pageSize, true,loadMoreType);
                    }
                    /**
                     * 只有空闲状态时,才刷新可见的动态视图
                     */
                    if(firstVisiblePosition<0){
                        // Corrects the -1 that onScrolled yields at the top of the list.
                        firstVisiblePosition=0;
                    }
                    // Runs from firstVisiblePosition up to but not including lastVisiblePosition.
                    // It rebinds each visible child tagged "child" inside a visible view tagged
                    // "normal" plus the index, and only if dataList still has that index.
                    for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                        View inlineVideoView=null;
                        View normalViewGroup = (AdvertFrameLayout) recyclerView.findViewWithTag("normal" + i);
                        if (normalViewGroup!=null&&normalViewGroup.getVisibility()==View.VISIBLE){
                            inlineVideoView = (BusinessCircleListNewDynamicView) normalViewGroup.findViewWithTag("child");
                            if (inlineVideoView!=null&&inlineVideoView.getVisibility()==View.VISIBLE){
                                if (dataList.size()>i){
                                    ((BusinessCircleListNewDynamicView)inlineVideoView).setUpView( dataList.get(i),   true, true, dataList.get(i).getStag(),"");
                                }
                            }
                        }
                    }
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are recorded on every scroll so the idle handler has current values.
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                /**
                 * 因为有个头部,所以 -1
                 */
                firstVisiblePosition=linearLayoutManager.findFirstVisibleItemPosition()-1; //第一个位置是header
                // A positive dy, meaning a scroll down, switches the footer back on while more
                // pages remain.
                if (dy > 0){
                    if (hasMore){
                        mAdapter.setFooterViewEnabled(true);
                    }
                }
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_empty);
        // Tapping this view goes back to the search screen, as handled in onClick.
        emptyView.setText(Html.fromHtml("<font color='#333333'><big>什么都没找到</big></font><br>试试搜别的" + ">"));//设置文本
        emptyView.setOnClickListener(this);
        //获取图片对象并设置相关大小
        Drawable drawable= getResources().getDrawable(R.drawable.empty_search);
        // setCompoundDrawables draws using the drawable's own bounds, so they have to be set here
        // first.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_187), getResources().getDimensionPixelSize(R.dimen.px_288));
        emptyView.setCompoundDrawables(null,drawable, null, null);
        handler=new Handler();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        footerView = inflater.inflate(R.layout.business_circle_footer,null); //获取底部的布局view
        TextView textView = (TextView) footerView.findViewById(R.id.item_tv_no_more);
        textView.setText(Html.fromHtml("没有更多动态"));
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeTextView=(TextView)findViewById(R.id.tv_top_bar_close);
        closeTextView.setOnClickListener(this);
        queryTextView=(TextView)findViewById(R.id.tv_item_query);
        queryTextView.setOnClickListener(this);
        confirmButton=(Button)findViewById(R.id.button);
        confirmButton.setOnClickListener(this);
        backIcon=(ImageView)findViewById(R.id.icon_back);
        backIcon.setOnClickListener(this);
        // The back icon and the query text are shown only when a non-empty query was passed in.
        if (!TextUtils.isEmpty(searchQuery)){

            backIcon.setVisibility(View.VISIBLE);
            queryTextView.setText(searchQuery);
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_business_circle_search_result);
        // Must come before initView, which shows searchQuery, and before loadListData, which sends
        // it.
        searchQuery=getIntent().getStringExtra(queryKey);
        initView();
        // Either callback of loadListData dismisses this dialog.
        showProgressDialog();
        loadListData(0, pageSize, false,loadType); //页码从0开始
    }


    @Override
    public void onRefresh() {
        // Paging is reset and isLoading is cleared so that this call is not dropped. The reply to
        // any pending older request is then discarded by the sequence check.
        page=0;
        hasMore=true;
        isLoading=false;
        loadListData(0, pageSize, false,refreshType); //页码从0开始
    }


    @Override
    public void onClick(View view) {
        // Quick repeated taps are ignored, with the check keyed by this instance's hash code.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)){ //防止连点
            return;
        }

        int id = view.getId();
        // The no-result view starts a new search screen and closes this one, with no result code
        // set.
        if (id == R.id.tv_empty) { //无搜索结果，返回搜索页
            StatServiceUtil.trackSimpleEvent("business_circle_search", "function","click_no_result");
            startActivity(BusinessCircleSearchActivity.createIntent()); //跳转生意圈搜索
            finish();
        } else if (id == R.id.icon_back) { //返回按钮
            setResult(resultCode);
            this.finish();
        } else if (id == R.id.button) {
            setResult(resultCode);
            this.finish();
        } else if (id == R.id.tv_top_bar_close) { //叉掉页面
            setResult(resultFastCode);
            this.finish();
            setResult(resultFastCode);
            this.finish();
        } else if (id == R.id.tv_item_query) { //返回上一页
            setResult(resultFastCode);
            this.finish();
        }
    }
}
