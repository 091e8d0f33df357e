/*
 * Shows a paged list of customers from a phone-book API, under a header with a search entry, a row
 * of channel shortcuts and one banner. onCreate builds the views and asks for the first page. The
 * response for offset 0 also fills the header and clears the list. Later pages are requested when
 * a downward scroll settles at the last item, and rows already held are dropped. userList is the
 * state shared by every step: the adapter shows it, and its size gives the next offset. Channel
 * and banner clicks open a filtered user list, while the identity banner first checks phone
 * verification.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.phone_book.PhoneBookActivity;
import com.cyrotec.app.mass.phone_book.PhoneBookApp;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.adapter.PhoneBookUserListAdapter;
import com.cyrotec.app.mass.phone_book.api.PhoneBookApi;
import com.cyrotec.app.mass.phone_book.apiEntity.NationalCustomerChannelEntity;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserListFiltersEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@PageID("page_national_customer_main")
@PageName("全国客户首页")
public class NationalCustomerMainActivity extends PhoneBookActivity implements View.OnClickListener {

    private RecyclerView userListView;//列表
    View headerView;
    PhoneBookUserListAdapter adapter;//列表适配器
    /**
     * Holds the rows of every page loaded so far. It is cleared only when a response for offset 0
     * arrives.
     */
    ArrayList<PhoneBookUserEntity> userList = new ArrayList<PhoneBookUserEntity>();
    /**
     * Number of rows asked for in each request, including the first page and every reload.
     */
    int pageSize = 20;
    /**
     * Written only by the scroll listener, just before it passes the value on to loadData.
     */
    int offset = 0;
    private TextView identityTextView, channel1TextView, channel2TextView;
    private LinearLayout searchLayout;
    private RelativeLayout recommendLayout;
    private HorizontalScrollView channelScrollView;
    private LinearLayout channelContainer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_national_customer_layout);
        // From KitKat on, the status bar is translucent and content draws under it. The title
        // bar's top padding is therefore grown by the bar height, so a 10px padding with a 24px
        // status bar becomes 34px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int statusBarHeight = getStatusBarHeight();
            getTitleBar().setPadding(getTitleBar().getPaddingLeft(), statusBarHeight + getTitleBar().getPaddingTop()
                    , getTitleBar().getPaddingRight(), getTitleBar().getPaddingBottom());
        }
        initPageViews();
        // Start 0 makes loadData show a progress dialog and rebuild the header from the response.
        loadData(0, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // reload once the phone number has been verified
        if (resultCode != 0 && requestCode == 1215) {
            if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                loadData(0, pageSize);
            }
        }
    }

    private void initPageViews() {
        // The header is inflated with no parent and is not placed in the layout here. It is handed
        // to the adapter once the first page has loaded.
        headerView = View.inflate(this, R.layout.view_national_customer_head, null);
        identityTextView = (TextView) headerView.findViewById(R.id.tv_national_channel_recommend);
        channel1TextView = (TextView) headerView.findViewById(R.id.tv_national_channel_1);
        channel2TextView = (TextView) headerView.findViewById(R.id.tv_national_channel_2);
        searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_main_page_top_search);
        searchLayout.setOnClickListener(this);
        recommendLayout = (RelativeLayout) headerView.findViewById(R.id.rl_national_channel_recommend);
        channelScrollView = (HorizontalScrollView) headerView.findViewById(R.id.hs_national_customer_channel);
        channelContainer = (LinearLayout) headerView.findViewById(R.id.ll_national_customer_channel);
        userListView = (RecyclerView) findViewById(R.id.rv_national_customer_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new PhoneBookUserListAdapter(this, linearLayoutManager);
        adapter.setEmptyView(createEmptyView());
        userListView.setLayoutManager(linearLayoutManager);// 创建布局管理
        userListView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画
        userListView.setAdapter(adapter);//加载适配器
        // Load-more logic: onScrolled records the last visible position and notes a downward
        // scroll, and onScrollStateChanged acts once scrolling stops.
        userListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean canLoadMore;
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the list is idle, holds more than one item, shows its final
                // item, and a downward scroll has been seen. With 22 items and last visible
                // position 21, 21 + 1 == 22, so the next page is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount() && canLoadMore) {
                    // The offset comes from the rows kept, not the pages fetched. If duplicates
                    // were dropped, the next request may overlap earlier rows, and
                    // removeExistingUsers filters those again.
                    offset = userList.size();
                    loadData(offset, pageSize);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // A positive dy means the content moved toward its end, which arms the load check
                // and shows the footer.
                if (dy > 0) {//to bottom
                    canLoadMore = true;
                    adapter.setFooterViewEnabled(true);
                }
            }
        });

        getTitleBar().setTitleText("全国客户");
        getTitleBar().getTitleView().setTextColor(this.getResources().getColor(R.color.white));
        getTitleBar().setBackgroundResource(R.color.color_00ac8b);
        getTitleBar().getBackView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_white_icon, 0, 0, 0);
    }

    private void loadData(final int start, int size) {
        // Only a first-page load or reload blocks the screen with a dialog; paging loads run
        // quietly.
        if (start == 0) {
            DialogHelper.showProgressDialog(this);
        }
        API.fetch(new PhoneBookApi.NationalCustomerMainRequest(start, size), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // Dismissed on every response, including error responses, so a failed first load
                // does not leave the dialog up.
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    PhoneBookApi.NationalCustomerMainResponse phoneBookResponse = (PhoneBookApi.NationalCustomerMainResponse) response;
                    // A first-page response resets the list and rebuilds the header. The header is
                    // given to the adapter again on each such response, including reloads.
                    if (start == 0) {
                        userList.clear();
                        showChannels(phoneBookResponse.search_channel);
                        // showIdentity runs before showRecommend, and both write the same text
                        // views and banner click listener. If both strings are non-empty, the
                        // recommend text and filters win.
                        showIdentity(phoneBookResponse.identity_content, phoneBookResponse.identity_url);
                        showRecommend(phoneBookResponse.recommend_word, phoneBookResponse.recommend_filters);
                        adapter.addHeaderView(headerView);
                    }
                    ArrayList<PhoneBookUserEntity> temp = phoneBookResponse.result;
                    //对拉取到的结果去重
                    if (temp != null && temp.size() > 0) {
                        userList.addAll(removeExistingUsers(temp));
                    } else if (start > 0) {
                        adapter.setFooterViewEnabled(false);
                    }
                    // Called even when nothing was added, so an empty first page still refreshes
                    // the adapter to its empty state.
                    adapter.updateData(userList);
                }
            }
        });
    }

    /**
     * 对拉取到的结果去重
     */
    private List<PhoneBookUserEntity> removeExistingUsers(List<PhoneBookUserEntity> temp) {
        // With nothing held yet, the fetched list is returned as it is, so duplicates inside a
        // single page are kept.
        if (userList == null || userList.size() == 0) {
            return temp;
        }
        // contains compares with equals against every held row, so the cost is rows held times
        // rows fetched. With A and B held and B and C fetched, only C is returned.
        ArrayList<PhoneBookUserEntity> resultList = new ArrayList<PhoneBookUserEntity>();
        if (temp != null) {
            Iterator iterator = temp.iterator();
            PhoneBookUserEntity phoneBookUserEntity = null;
            while (iterator.hasNext()) {
                phoneBookUserEntity = (PhoneBookUserEntity) iterator.next();
                if (!userList.contains(phoneBookUserEntity)) {
                    resultList.add(phoneBookUserEntity);
                }
            }
        }
        return resultList;
    }

    private void showChannels(ArrayList<NationalCustomerChannelEntity> channelList) {
        // A null or empty channel list leaves the channels already shown untouched.
        if (channelList != null && channelList.size() != 0) {
            if (channelContainer != null) {
                channelContainer.removeAllViews();
            }
            for (int i = 0; i < channelList.size(); i++) {
                View channelView = View.inflate(this, R.layout.view_national_channel_layout, null);
                TextView nameTextView = (TextView) channelView.findViewById(R.id.tv_national_channel);
                ImageView urlImageView = (ImageView) channelView.findViewById(R.id.iv_national_channel);
                if (!TextUtils.isEmpty(channelList.get(i).channel_name)) {
                    nameTextView.setText(channelList.get(i).channel_name);
                }
                if (!TextUtils.isEmpty(channelList.get(i).channel_icon)) {
                    ImageLoader.getInstance().displayImage(channelList.get(i).channel_icon, urlImageView);
                }
                // The listener keeps the whole list and this index, and looks the channel up only
                // when clicked.
                channelView.setOnClickListener(new ChannelClickListener(channelList, i));
                channelContainer.addView(channelView);
            }
        }
    }

    /**
     * Turns the banner into a search shortcut that opens the user list with the given filters. It
     * does nothing when the word is empty.
     */
    private void showRecommend(String recommendWord, final PhoneBookUserListFiltersEntity recommendFilters) {
        if (!TextUtils.isEmpty(recommendWord)) {
            identityTextView.setText(recommendWord);
            channel1TextView.setVisibility(View.VISIBLE);
            // The recommend text uses the px_36 size, while the identity text uses px_28.
            identityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_36));
            channel2TextView.setText("按条件找全国客户");
            recommendLayout.setOnClickListener(new RecommendClickListener(recommendFilters));
        }
    }

    /**
     * Turns the banner into a prompt that leads to the given url, or to phone verification first.
     * It does nothing when the text is empty.
     */
    private void showIdentity(String identityString, final String url) {
        if (!TextUtils.isEmpty(identityString)) {
            channel1TextView.setVisibility(View.GONE);
            identityTextView.setText(identityString);
            identityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
            channel2TextView.setText("马上去完善");
            recommendLayout.setOnClickListener(new IdentityClickListener(url));
        }
    }

    /**
     * Builds the no-data view given to the adapter. It fills its parent, shows the app's
     * list_no_data string and hides the retry button.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_list_data, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView noDataText = (TextView) emptyView.findViewById(R.id.tv_no_data);
        noDataText.setText(PhoneBookApp.getInstance().getString(R.string.list_no_data));
        View noDataButton = emptyView.findViewById(R.id.btn_no_data);
        noDataButton.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public void onClick(View v) {
        // Only the search layout registers this activity as its click listener. Any other id falls
        // through to the default case.
        switch (v.getId()) {
            case R.id.ll_header_main_page_top_search:
                StatServiceUtil.trackEventSingleParam("national_customer", "function", "top_search");
                // Opens the shared search page through a page link, with the search type set to
                // customers.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_customer");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the national user list filtered by one channel and logs the channel name as the event
     * source.
     */
    class ChannelClickListener implements View.OnClickListener {
        private final ArrayList channels;
        private final int position;

        ChannelClickListener(ArrayList channels, int position) {
            this.channels = channels;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The raw ArrayList is cast back to NationalCustomerChannelEntity here, once for
            // logging and once for the filters.
            StatServiceUtil.trackEventMultiParams(new String[]{"national_customer", "function", "national_customer_channel", "source", ((NationalCustomerChannelEntity) channels.get(position)).channel_name});
            startActivity(NationalPhoneBookUserListActivity.getIntent2Me(null, ((NationalCustomerChannelEntity) channels.get(position)).channel_filters));
        }
    }

    /**
     * Holds the filters from the first-page response and opens the national user list with them.
     */
    class RecommendClickListener implements View.OnClickListener {
        private final PhoneBookUserListFiltersEntity filters;

        RecommendClickListener(PhoneBookUserListFiltersEntity recommendFilters) {
            filters = recommendFilters;
        }

        @Override
        public void onClick(View v) {
            StatServiceUtil.trackEventSingleParam("national_customer", "function", "national_customer_recommend");
            startActivity(NationalPhoneBookUserListActivity.getIntent2Me(null, filters));
        }
    }

    /**
     * Holds the url from the first-page response. It sends unverified users to phone verification
     * first.
     */
    class IdentityClickListener implements View.OnClickListener {

        private final String url;

        IdentityClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            StatServiceUtil.trackEventSingleParam("national_customer", "function", "finish_indentity");
            // If the number is not verified, verification starts with this activity as host and
            // the url is not opened. onActivityResult checks again and reloads the page once it
            // succeeds.
            boolean hasVerifyPhone = PhoneNumberManager.getInstance().hasPhoneNumberVerified();
            if (!hasVerifyPhone) {
                PhoneNumberManager.getInstance().verifyPhoneNumber("", NationalCustomerMainActivity.this, hasVerifyPhone);
            } else {
                // Reached only for verified users. It jumps to the url sent with the identity
                // text.
                PluginWorkHelper.jump(url);
            }
        }
    }
}
