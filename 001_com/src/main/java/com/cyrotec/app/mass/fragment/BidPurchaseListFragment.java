/*
 * Shows a seller's purchase requests for one bid status in a pull-to-refresh list, loaded page by
 * page through PurchaseBidApi. onCreate inflates the layout once, reads the status from the
 * arguments, sets up the list and its empty view in initView, and starts the first load only for
 * status 1. For other statuses the list stays empty until initData or refreshListData is called.
 * All three fetch paths share bidPurchaseEntities: initData appends the first page, a pull-up
 * appends the next page, and refreshListData clears the list and reloads everything loaded so far.
 * The inner adapter draws each row differently for statuses 1, 2 and 3 and sends taps to the
 * matching detail screen.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BidDetail4SellerActivity;
import com.cyrotec.app.mass.activity.MySupplyListV5Activity;
import com.cyrotec.app.mass.activity.PurchaseDetailActivity;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.UploadExceptionUtils;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 卖家求购列表中数据
 *
 */
public class BidPurchaseListFragment extends BaseFragment {
    /**
     * Number of entries asked for per page; refreshListData also never asks for fewer than this.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Pull-to-refresh wrapper; the adapter and the optional header go on its inner ListView from
     * getRefreshableView().
     */
    PullToRefreshListView lv_bid_purchase;

    /**
     * Single list shared by every fetch path and by each adapter instance, so appending to it in
     * place and calling notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<BidPurchaseEntity> bidPurchaseEntities = new ArrayList<>();

    /**
     * Replaced by a new instance on each successful initial load or refresh, always wrapping the
     * same bidPurchaseEntities list.
     */
    BidPurchaseListAdapter adapter;

    private View containerView;
    /**
     * Taken from the "status" argument (default 1); selects the empty-view text, whether the
     * status-2 header is shown, and how each row is drawn.
     */
    int bid_status;
    /**
     * Set only by refreshListData, so repeated refreshes add the header once; initData inflates
     * its header into a local variable and leaves this field null.
     */
    View header;

    public int getBid_status() {
        return bid_status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated in onCreate with no parent, so one view object is kept and returned again each
        // time onCreateView runs; a failed inflate is reported and tried once more, and if that
        // also fails containerView stays null.
        try {
            containerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_bid_purchase_list, null);
        } catch (Throwable e) {
            UploadExceptionUtils.getInstance().uploadCrashLog(e);
            try {
                containerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_bid_purchase_list, null);
            } catch (Throwable e2) {
                UploadExceptionUtils.getInstance().uploadCrashLog(e2);
            }
        }

        Bundle bundle = getArguments();
        // Expects arguments built by getBundle2Me; a missing "status" key falls back to 1.
        bid_status = bundle.getInt("status", 1);
        initView();

        // Only status 1 loads on creation.
        if (bid_status == 1) {
            initData();
        }

    }

    /**
     * Only forwards to the superclass, so visibility changes start no loading here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 刷新列表
     */
    public void refreshListData() {
        showProgressDialog();
        // Reloads from offset 0 with a count of max(current size, PAGE_SIZE), so a refresh covers
        // every page loaded so far: with 45 entries it asks for 45, and with 12 it asks for 20.
        API.fetch(new PurchaseBidApi.BidPurchaseListRequest(bid_status, 0, bidPurchaseEntities.size() > PAGE_SIZE ? bidPurchaseEntities.size() : PAGE_SIZE), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                PurchaseBidApi.BidPurchaseListResponse bidPurchaseListResponse = (PurchaseBidApi.BidPurchaseListResponse) response;
                if (!bidPurchaseListResponse.isStatusError()) {
                    // The list is cleared only after a successful response, so a failed refresh
                    // leaves the old rows in place.
                    bidPurchaseEntities.clear();

                    // A null result leaves the list empty, and the list then shows its empty view.
                    if (bidPurchaseListResponse.result != null)
                        bidPurchaseEntities.addAll(bidPurchaseListResponse.result);
                    adapter = new BidPurchaseListAdapter(bidPurchaseEntities);
                    // The header is shown only for status 2 with at least one entry; because of
                    // the null check, its count text is written only on the first refresh that
                    // creates it.
                    if (bidPurchaseEntities.size() != 0 && bid_status == 2) {
                        if (header == null) {
                            header = getActivity().getLayoutInflater().inflate(R.layout.view_bid_time_over_header, null);
                            TextView tv_miss_purchase = (TextView) header.findViewById(R.id.tv_miss_purchase);
                            // The entry count is put into the purchase_missed string, and the
                            // result is parsed as HTML so its markup is styled.
                            tv_miss_purchase.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_missed, bidPurchaseEntities.size())));
                            // The header is added before setAdapter below, which older ListView
                            // versions require.
                            lv_bid_purchase.getRefreshableView().addHeaderView(header);
                        }

                    }
                    lv_bid_purchase.getRefreshableView().setAdapter(adapter);
                } else {
                    ToastUtil.show("刷新列表数据失败，请重试");
                }
            }

            @Override
            public void failedResponse(int statusCode, String response, Header[] headers) {
                // Runs the base callback's handling, then hides the dialog and shows the same
                // message as a status error.
                super.failedResponse(statusCode, response, headers);
                dismissProgressDialog();
                ToastUtil.show("刷新列表数据失败，请重试");
            }
        });

    }

    /**
     * 初始数据
     */
    public void initData() {
        showProgressDialog();

        // Requests the first page: offset 0, PAGE_SIZE entries.
        API.fetch(new PurchaseBidApi.BidPurchaseListRequest(bid_status, 0, PAGE_SIZE), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                PurchaseBidApi.BidPurchaseListResponse bidPurchaseListResponse = (PurchaseBidApi.BidPurchaseListResponse) response;
                if (!bidPurchaseListResponse.isStatusError()) {
                    // A null or empty result sets no adapter, so the empty view stays visible.
                    if (bidPurchaseListResponse.result != null && bidPurchaseListResponse.result.size() > 0) {
                        // Appends to whatever bidPurchaseEntities already holds instead of
                        // replacing it.
                        bidPurchaseEntities.addAll(bidPurchaseListResponse.result);
                        adapter = new BidPurchaseListAdapter(bidPurchaseEntities);
                        if (bidPurchaseEntities.size() != 0 && bid_status == 2) {
                            // Local header, so the field used by refreshListData to avoid a second
                            // header is not set here.
                            View header = getActivity().getLayoutInflater().inflate(R.layout.view_bid_time_over_header, null);
                            TextView tv_miss_purchase = (TextView) header.findViewById(R.id.tv_miss_purchase);
                            tv_miss_purchase.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_missed, bidPurchaseEntities.size())));
                            lv_bid_purchase.getRefreshableView().addHeaderView(header);
                        }
                        lv_bid_purchase.getRefreshableView().setAdapter(adapter);
                    }

                } else {
                    ToastUtil.show("初始化列表数据失败，请重试");
                }
            }

            @Override
            public void failedResponse(int statusCode, String response, Header[] headers) {
                super.failedResponse(statusCode, response, headers);
                dismissProgressDialog();
                ToastUtil.show("初始化列表数据失败，请重试");
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        lv_bid_purchase = (PullToRefreshListView) containerView.findViewById(R.id.lv_bid_purchase);
        // Only pulling from the end triggers loading; the pull-down callback below is empty.
        lv_bid_purchase.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The list shows this view whenever its adapter has no rows, or before any adapter is set.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_list_data, null);
        TextView tv_no_data = (TextView) emptyView.findViewById(R.id.tv_no_data);
        TextView tv_no_data_1 = (TextView) emptyView.findViewById(R.id.tv_no_data_1);
        Button btn_no_data = (Button) emptyView.findViewById(R.id.btn_no_data);
        // Status 1 gets two tip lines and a button that opens the seller's supply list; other
        // statuses hide the button and keep the layout's default text.
        if (bid_status == 1) {
            tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.bid_list_empty_tip_1));
            tv_no_data_1.setText(YMTApp.getApp().getMutableString(R.string.bid_list_empty_tip_2));
            tv_no_data_1.setVisibility(View.VISIBLE);
            btn_no_data.setVisibility(View.VISIBLE);
            btn_no_data.setText(YMTApp.getApp().getMutableString(R.string.manage_my_product));
            btn_no_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    startActivity(MySupplyListV5Activity.getIntent2Me(getNotNullActivity()));
                }
            });
        } else {
            btn_no_data.setVisibility(View.GONE);
        }
        lv_bid_purchase.setEmptyView(emptyView);
        lv_bid_purchase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                showProgressDialog();
                // The offset is the number of entries already loaded: with 20 loaded, it asks for
                // 20 more starting at index 20.
                API.fetch(new PurchaseBidApi.BidPurchaseListRequest(bid_status, bidPurchaseEntities == null ? 0 : bidPurchaseEntities.size(), PAGE_SIZE), new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        dismissProgressDialog();
                        PurchaseBidApi.BidPurchaseListResponse bidPurchaseListResponse = (PurchaseBidApi.BidPurchaseListResponse) response;
                        if (!bidPurchaseListResponse.isStatusError()) {
                            // A null or empty page means nothing more to add, and the list is left
                            // unchanged.
                            if (bidPurchaseListResponse.result != null && bidPurchaseListResponse.result.size() > 0) {

                                bidPurchaseEntities.addAll(bidPurchaseListResponse.result);
                                // The adapter wraps the same list that was just appended to, so
                                // notifying it is enough to show the new rows.
                                adapter.notifyDataSetChanged();

                            }

                        }
                        // Called whether or not the response had a status error, so the pull
                        // indicator always stops.
                        lv_bid_purchase.onRefreshComplete();

                    }

                    @Override
                    public void failedResponse(int statusCode, String response, Header[] headers) {
                        super.failedResponse(statusCode, response, headers);
                        dismissProgressDialog();
                        // Stops the pull indicator on transport failure too, without a message,
                        // unlike the other two paths.
                        lv_bid_purchase.onRefreshComplete();
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // containerView outlives each fragment view, so it is detached from any earlier parent
        // before being returned; a view that still has a parent cannot be added to a new one.
        if (containerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) containerView.getParent();
            parent.removeView(containerView);

        }
        return containerView;

    }

    /**
     * Reads the fragment's bid_status to pick the row layout, so every row in one fragment is
     * drawn the same way.
     */
    class BidPurchaseListAdapter extends BaseAdapter {
        private ArrayList<BidPurchaseEntity> purchases;
        /**
         * Shared across getView calls and reassigned on each call, either to a new holder or to
         * the one stored in the recycled view's tag.
         */
        private ViewHolder holder;

        public BidPurchaseListAdapter(ArrayList<BidPurchaseEntity> purchases) {
            this.purchases = purchases;
        }

        @Override
        public int getCount() {
            return purchases == null ? 0 : purchases.size();
        }

        @Override
        public Object getItem(int position) {
            return purchases.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids are not stable when entries are reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BidPurchaseEntity entity = purchases.get(position);
            // New rows are inflated and their child views cached in a tag; recycled rows reuse
            // that tag and skip the findViewById lookups.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_bid_purchase, null);
                holder = new ViewHolder();
                holder.bidButton = (Button) convertView.findViewById(R.id.btn_bid);
                holder.realNameImage = (ImageView) convertView.findViewById(R.id.iv_real_name);
                holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.timeLeftText = (TextView) convertView.findViewById(R.id.tv_time_left);
                holder.desc1Text = (TextView) convertView.findViewById(R.id.tv_desc_1);
                holder.desc2Text = (TextView) convertView.findViewById(R.id.tv_desc_2);
                holder.desc3Text = (TextView) convertView.findViewById(R.id.tv_desc_3);
                holder.priceUnitText = (TextView) convertView.findViewById(R.id.tv_price_unit);
                holder.myBidPriceText = (TextView) convertView.findViewById(R.id.tv_my_bid_price);
                holder.myBidPriceLayout = convertView.findViewById(R.id.ll_my_bid_price);
                holder.bidOverButton = (Button) convertView.findViewById(R.id.btn_bid_over);
                holder.uncontactTipText = (TextView) convertView.findViewById(R.id.tv_uncontact_tip);
                holder.addressIcon = (ImageView) convertView.findViewById(R.id.iv_address_icon);
                holder.temaiImage = (ImageView) convertView.findViewById(R.id.iv_temai);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Status 1 shows distance text and icon only when buyer_info.distance is non-empty;
            // other statuses show the buyer's current location text with the icon.
            if (bid_status == 1) {

                if (TextUtils.isEmpty(entity.buyer_info.distance)) {
                    holder.distanceText.setVisibility(View.GONE);
                    holder.addressIcon.setVisibility(View.GONE);

                } else {
                    holder.addressIcon.setVisibility(View.VISIBLE);
                    holder.distanceText.setVisibility(View.VISIBLE);
                    holder.distanceText.setText(YMTApp.getApp().getMutableString(R.string.distance_from_u, entity.buyer_info.distance));
                }

            } else {
                holder.addressIcon.setVisibility(View.VISIBLE);
                holder.distanceText.setText(entity.buyer_info.current_location);
            }

            if (entity.contacted) {
            }

            // The no-contact tip is shown only when the entity carries non-empty text.
            if (TextUtils.isEmpty(entity.no_contact_tip)) {
                holder.uncontactTipText.setVisibility(View.GONE);
            } else {
                holder.uncontactTipText.setVisibility(View.VISIBLE);
                holder.uncontactTipText.setText(entity.no_contact_tip);
            }


            holder.timeLeftText.setText(entity.time);

            // Each status shows one of three controls (bid button, over button, my-price layout)
            // and sets where a row tap goes; any other status value leaves these views and
            // listeners as inflated or recycled.
            switch (bid_status) {
                case 1:
                    holder.bidButton.setVisibility(View.VISIBLE);
                    holder.myBidPriceLayout.setVisibility(View.GONE);
                    holder.bidOverButton.setVisibility(View.GONE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            //统计入口点击
                            StatServiceUtil.trackEventV5("seller_bid_show_detail", "type", "to_bid", "", entity.purchase_info.purchase_id + "");
                            // Status 1 rows open the purchase detail for the purchase id, passing
                            // "2" as the second argument.
                            startActivity(PurchaseDetailActivity.getIntent2Me(getActivity(), entity.purchase_info.purchase_id + "", "2"));
                        }
                    });
                    break;
                case 2:
                    holder.bidButton.setVisibility(View.GONE);
                    holder.myBidPriceLayout.setVisibility(View.GONE);
                    holder.bidOverButton.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            //统计入口点击
                            StatServiceUtil.trackEventV5("seller_bid_show_detail", "type", "time_over", "", entity.purchase_info.purchase_id + "");
                            // Status 2 rows open the seller's bid detail by purchase id in
                            // "time_over" mode.
                            startActivity(BidDetail4SellerActivity.getIntent2Me(getActivity(), entity.purchase_info.purchase_id + "", "time_over"));
                        }
                    });

                    break;
                case 3:
                    holder.bidButton.setVisibility(View.GONE);
                    holder.myBidPriceLayout.setVisibility(View.VISIBLE);
                    holder.bidOverButton.setVisibility(View.GONE);
                    // The text size is chosen by the length of the price string: 6 chars gives
                    // px_30, 7 gives px_28, 8 gives px_24, 9 gives px_20, over 9 gives px_18, and
                    // shorter gives px_36. For example, "1234.5" (6 chars) gets px_30. The pixel
                    // dimension is converted to sp because setTextSize takes sp. A null price
                    // leaves the size unchanged.
                    holder.myBidPriceText.setText(entity.bid_info.bid_price);
                   if (entity.bid_info.bid_price!=null){
                       if (entity.bid_info.bid_price.length()==6){
                           holder.myBidPriceText.setTextSize(DisplayUtil.pxToSp(getResources().getDimension(R.dimen.px_30)));
                       }else if (entity.bid_info.bid_price.length()==7){
                           holder.myBidPriceText.setTextSize(DisplayUtil.pxToSp(getResources().getDimension(R.dimen.px_28)));
                       }else if (entity.bid_info.bid_price.length()==8){
                           holder.myBidPriceText.setTextSize(DisplayUtil.pxToSp(getResources().getDimension(R.dimen.px_24)));
                       }else if (entity.bid_info.bid_price.length()==9){
                           holder.myBidPriceText.setTextSize(DisplayUtil.pxToSp(getResources().getDimension(R.dimen.px_20)));
                       }else if (entity.bid_info.bid_price.length()>9){
                           holder.myBidPriceText.setTextSize(DisplayUtil.pxToSp(getResources().getDimension(R.dimen.px_18)));
                       }else{
                           holder.myBidPriceText.setTextSize(DisplayUtil.pxToSp(getResources().getDimension(R.dimen.px_36)));
                       }
                   }
                    // The unit label comes from bid_price_unit through StringUtil.
                    holder.priceUnitText.setText(StringUtil.getPriceUnitText(entity.bid_info.bid_price_unit));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            //统计入口点击
                            StatServiceUtil.trackEventV5("seller_bid_show_detail", "type", "bided", "", entity.bid_info.bid_id + "");
                            // Status 3 rows open the bid detail by bid_id rather than purchase_id,
                            // in "bided" mode.
                            startActivity(BidDetail4SellerActivity.getIntent2Me(getActivity(), entity.bid_info.bid_id + "", "bided"));
                        }
                    });
                    break;
            }
            // Only is_te_mai equal to 1 shows the badge; any other value hides it, which also
            // resets recycled rows.
            if (entity.is_te_mai == 1) {
                holder.temaiImage.setVisibility(View.VISIBLE);
            } else {
                holder.temaiImage.setVisibility(View.GONE);
            }
            // Button listeners are set on every row whatever its status, but only the control made
            // visible above can be tapped; each opens the same screen as the row tap for that
            // status.
            holder.bidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    //统计入口点击
                    StatServiceUtil.trackEventV5("seller_bid_show_detail", "type", "to_bid", "", entity.purchase_info.purchase_id + "");
                    startActivity(PurchaseDetailActivity.getIntent2Me(getActivity(), entity.purchase_info.purchase_id + "", "2"));
                }
            });
            holder.bidOverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    //统计入口点击
                    StatServiceUtil.trackEventV5("seller_bid_show_detail", "type", "time_over", "", entity.purchase_info.purchase_id + "");
                    startActivity(BidDetail4SellerActivity.getIntent2Me(getActivity(), entity.purchase_info.purchase_id + "", "time_over"));
                }
            });

            holder.myBidPriceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    //统计入口点击
                    StatServiceUtil.trackEventV5("seller_bid_show_detail", "type", "bided", "", entity.bid_info.bid_id + "");
                    startActivity(BidDetail4SellerActivity.getIntent2Me(getActivity(), entity.bid_info.bid_id + "", "bided"));
                }
            });

            // The first line combines buyer name with amount followed by its unit text; the third
            // line wraps the spec in the bid_purchase_desc_3 format string.
            holder.desc1Text.setText(YMTApp.getApp().getMutableString(R.string.bid_purchase_desc_1, entity.buyer_info.buyer_name, entity.purchase_info.amount + StringUtil.getUnitText(entity.purchase_info.amount_unit)));
            holder.desc2Text.setText(entity.purchase_info.purchase_product);
            holder.desc3Text.setText(YMTApp.getApp().getMutableString(R.string.bid_purchase_desc_3, entity.purchase_info.purchase_spec));
            return convertView;
        }

        /**
         * Caches a row's child views so a recycled row needs no new lookups; realNameImage is
         * looked up but not otherwise used in getView.
         */
        private class ViewHolder {
            public Button bidButton, bidOverButton;
            public TextView priceUnitText, distanceText, timeLeftText, desc1Text, desc2Text, desc3Text,
                    myBidPriceText, uncontactTipText;
            public View myBidPriceLayout;
            public ImageView realNameImage, addressIcon, temaiImage;
        }
    }

    /**
     * Builds the arguments onCreate reads; the adapter handles status values 1, 2 and 3.
     */
    public static Bundle getBundle2Me(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        return bundle;
    }

    /**
     * Empty body, so this fragment sets no statistics name.
     */
    @Override
    public void initName4Stat() {

    }

}
