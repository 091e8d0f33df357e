/*
 * Shows a paged list of message contacts with a fixed grey header line, pull-to-refresh, and
 * automatic loading of the next page when the list is scrolled to the bottom. The view and adapter
 * are built once in onCreate and reattached in onCreateView. getData is the single loading path: a
 * refresh resets to page 1 and replaces the list, while a load-more appends to it. page, hasMore
 * and isLoadingMore carry the paging state between calls. Loads start from a pull, a scroll to the
 * end, or the fragment being shown again.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ContactListAdapter;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntityV5.MessageContactEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment {
    /**
     * Set in onCreate and cleared by the first getData, so only that first load shows the progress
     * dialog.
     */
    private boolean isFirstLoading;
    ArrayList<MessageContactEntity> contactList = new ArrayList<MessageContactEntity>();
    ContactListAdapter contactAdapter;
    private View containerView;
    private SwipeRefreshLayoutWithHeaderView swipe_refresh_contacts;
    private RecyclerView rv_contacts;
    /**
     * Next page to request, counted from 1; it advances only after a full page comes back.
     */
    int page = 1;
    private static final int PAGENUM = 20;//每页的数目
    /**
     * Becomes false once a page shorter than PAGENUM arrives, which stops further load-more and
     * the footer.
     */
    boolean hasMore;
    /**
     * Set while a load-more request is in flight, so the scroll listener does not start a second
     * one.
     */
    boolean isLoadingMore;
    LinearLayoutManager mLayoutManager;
    /**
     * Last visible adapter position, updated on each scroll and checked when scrolling stops.
     */
    int lastVisibleItem;
    private RelativeLayout headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contact_list, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initView();
        // Set after initView, so the listeners installed there see these values on their first
        // use.
        hasMore = true;
        isFirstLoading = true;
    }

    private void initView() {
        headerView = new RelativeLayout(getActivity());
        int padding_32 = getResources().getDimensionPixelSize(R.dimen.px_24);
        int text_size_28 = getResources().getDimensionPixelSize(R.dimen.px_28);
        int top_bottom_14 = getResources().getDimensionPixelSize(R.dimen.px_14);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setPadding(padding_32, top_bottom_14, 0, top_bottom_14);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setBackgroundColor(getResources().getColor(R.color.textBgGrey));
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(getResources().getColor(R.color.color_666666));
        textView.setTextSize(DisplayUtil.pxToSp(text_size_28));
        textView.setText(YMTApp.getApp().getMutableString(R.string.my_concern_boss));
        headerView.addView(textView);

        swipe_refresh_contacts = (SwipeRefreshLayoutWithHeaderView) containerView.findViewById(R.id.swipe_refresh_contacts);
        swipe_refresh_contacts.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View v) {

            }

            @Override
            public void onCanRefreshing(View v) {

            }

            @Override
            public void onRefreshing(View v) {
                // A pull always reloads from page 1.
                getData(true);
            }
        });

        rv_contacts = (RecyclerView) containerView.findViewById(R.id.rv_contacts);
        rv_contacts.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_contacts.setLayoutManager(mLayoutManager);
        rv_contacts.setItemAnimator(new DefaultItemAnimator());
        contactAdapter = new ContactListAdapter(getActivity(), mLayoutManager, this);
        // The empty view, footer, data and header are all set before the adapter is attached; the
        // footer starts off and is turned on by scrolling.
        contactAdapter.setEmptyView(initEmptyView());
        contactAdapter.setFooterViewEnabled(false);
        contactAdapter.updateData(contactList);
        contactAdapter.addHeaderView(headerView);
        rv_contacts.setAdapter(contactAdapter);

        rv_contacts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads the next page once scrolling stops with the last adapter item visible, the
            // adapter holding more than one item, more pages remaining and no load-more already
            // running.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //proccess screen auto scroll at bottom
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && contactAdapter.getItemCount() > 1
                        && lastVisibleItem + 1 == contactAdapter.getItemCount()
                        && hasMore && !isLoadingMore) getData(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Any scroll while pages remain shows the loading footer; it is switched off again
                // when a short page arrives.
                if (hasMore) contactAdapter.setFooterViewEnabled(true);
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The same root view is reused, so it is detached from any old parent first, since Android
        // will not add a view that already has one.
        if (containerView.getParent() != null)
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        return containerView;
    }

    private View initEmptyView() {
        View view_no_data = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        view_no_data.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_no_data = (TextView) view_no_data.findViewById(R.id.tv_no_data);
        Button btn_no_data = (Button) view_no_data.findViewById(R.id.btn_no_data);
        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.no_contact));
        tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        // The empty-state button is hidden, leaving only the no-contacts text.
        btn_no_data.setVisibility(View.GONE);
        return view_no_data;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the list reloads from page 1.
            getData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactAdapter != null)
            //Run on activity destroy must unregister observer
            contactAdapter.unregisterDataObserver();
    }

    /**
     * @param isRefresh 判断是否是刷新和翻页
     */
    final void getData(final boolean isRefresh) {
        // A refresh resets paging; for example, after pages 1 and 2 have loaded, page returns to 1
        // and hasMore to true.
        if (isRefresh) {
            hasMore = true;
            page = 1;
        }
        if (!isRefresh) isLoadingMore = true;
        if (isFirstLoading) {
            isFirstLoading = false;
            showProgressDialog();
        }
        API.fetch(new UserInfoApi.MessageContactRequest(page, PAGENUM), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // The refresh indicator and the progress dialog are ended on every response, even
                // a failed or empty one.
                onRefreshComplete();
                // isLoadingMore is cleared before the result is checked, so a failed load-more can
                // be retried by the next scroll.
                if (!isRefresh) isLoadingMore = false;
                if (response != null && response.success && response.responseData != null) {
                    UserInfoApi.MessageContactResponse apiResponse = (UserInfoApi.MessageContactResponse) response.responseData;
                    if (apiResponse != null && apiResponse.getResult() != null) {
                        List<MessageContactEntity> messageContactEntities = apiResponse.getResult();
                        if (apiResponse.getCall_info() != null)
                            contactAdapter.setCall_info(apiResponse.getCall_info());
                        // A refresh drops the old rows only once new data has arrived, so a failed
                        // refresh keeps the current list.
                        if (isRefresh) {
                            contactList.clear();
                        }
                        // Fewer than PAGENUM rows marks the last page. For example, page 1 returns
                        // 20 rows so page becomes 2; page 2 then returns 7, so hasMore turns false
                        // and page stays 2.
                        if (messageContactEntities.size() < PAGENUM) {
                            hasMore = false;
                            contactAdapter.setFooterViewEnabled(false);
                        } else {
                            page++;
                        }
                        // New rows are appended and the whole list is passed to the adapter again.
                        contactList.addAll(messageContactEntities);
                        contactAdapter.updateData(contactList);
                    }
                }
            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }
        });
    }

    @Override
    public void initName4Stat() {
        this.className = "com.cyrotec.app.mass.fragment.ContactListFragment";
    }

    /**
     * Called first by every response to end both loading indicators.
     */
    final void onRefreshComplete() {
        dismissProgressDialog();
        if (swipe_refresh_contacts != null && swipe_refresh_contacts.isRefreshing()) {
            swipe_refresh_contacts.setRefreshing(false);
        }
    }

    /**
     * A back press is consumed only to stop a running pull refresh; true means it was handled, and
     * false lets the caller proceed.
     */
    public boolean onBackPressed() {
        if (swipe_refresh_contacts != null && swipe_refresh_contacts.isRefreshing()) {
            swipe_refresh_contacts.setRefreshing(false);
            return true;
        }
        return false;
    }
}
