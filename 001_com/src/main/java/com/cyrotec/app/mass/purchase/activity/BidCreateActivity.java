/*
 * Shows a quote form for one purchase request: the header comes from intent extras, and the user
 * enters a price, picks a fixed or negotiable price type, adds a remark, chooses one of their own
 * supplies from a horizontal list and submits. Each resume reloads the supply list through
 * loadSupplies, which passes the fetched page to updateSupplyList and then to the adapter's
 * updateData, where the selected supply id is either kept or moved to the first item. The submit
 * handler reads that selected id back from the adapter, which holds the chosen supply. The
 * purchase, product and price unit ids arrive as strings and are parsed once in onCreate.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.purchase.api.SupplyApi;
import com.cyrotec.app.mass.purchase.apiEntity.BidMySupplyProductItemEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 报名页面
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "采购-报价页面", pageSubtitle = "")
@Router(path = "bid_create")
public class BidCreateActivity extends BidActivity {
    private ImageView iconView;
    private TextView titleView;
    private TextView productView;
    private TextView priceUnitView;
    private Button submitButton;
    private EditText priceEdit;
    private RecyclerView supplyRecycler;
    private EditText remarkEdit;
    private RadioGroup priceTypeGroup;
    /**
     * Sent with the bid request and changed only by the radio group listener set up in onCreate.
     */
    private int priceType = 1;//1一口价，2商议
    private LinearLayoutManager layoutManager;
    private MySupplyAdapter supplyAdapter;
    /**
     * Filled from intent extras in onCreate; location is replaced by an empty string when absent,
     * so the title never shows null for it.
     */
    private String iconUrl, name, location, product, productName;//页面展示的字段
    private int priceUnit;
    /**
     * Parsed from the purchase_id string extra and stays 0 if that extra is missing or not an
     * integer; it goes into the bid request and every analytics event here.
     */
    private int purchaseId;
    /**
     * Parsed the same way as purchaseId and passed as the only argument of the supply-list
     * request.
     */
    private int productId;
    private String bidSource = "";// 报名来源统计标识
    /**
     * Set by loadSupplies to 0 on a reset, or otherwise to the number of supplies already held.
     */
    private int listOffset = 0;
    /**
     * Threshold that updateSupplyList uses to decide whether a reset replaces the whole list or
     * only refreshes its head.
     */
    private int pageSize = 10;
    /**
     * Backing list handed to the adapter on each update; updateSupplyList changes it in place
     * rather than replacing it.
     */
    private ArrayList<BidMySupplyProductItemEntity> supplyList = new ArrayList<>();

    /**
     * Every value is stored as a string extra, and onCreate parses price_unit, purchase_id and
     * product_id back to ints. Callers must therefore pass decimal integer strings, or those
     * fields end up as 0.
     */
    public static Intent createIntent(Context context, String iconUrl, String name, String location, String product, String priceUnit, String purchaseId, String productId, String breedId) {
        Intent intent = YmtPluginActivity.newIntent(BidCreateActivity.class);
        intent.putExtra("icon_url", iconUrl);
        intent.putExtra("name", name);
        intent.putExtra("location", location);
        intent.putExtra("product", product);
        intent.putExtra("breed_id", breedId);
        intent.putExtra("price_unit", priceUnit);
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("product_id", productId);
        return intent;
    }

    /**
     * Builds the view shown in place of the supply list, with a visible button that starts supply
     * publishing. Match-parent params are set by hand because the view is inflated without a
     * parent.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.no_product_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = ((TextView) emptyView.findViewById(R.id.tv_none_product_remind));
        textView.setText(getString(R.string.to_bid_no_pubslish));
        Button okButton = (Button) emptyView.findViewById(R.id.btn_publish_product);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(getString(R.string.to_bid_publish));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that XClickUtil reports as a fast repeat on this view returns before any
                // tracking or navigation, so one burst of taps starts publishing once.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidCreateActivity$4");
                StatServiceUtil.trackEventFullCompat("chat_choose_produt", "click", "点击发布", "", "");
                PluginWorkHelper.go2PublishSupply(null, -1, "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return emptyView;
    }

    /**
     * 加载我卖的供应
     */
    public void loadSupplies(final boolean isReset, boolean openDialog) {
        // On a reset the offset returns to 0; otherwise it equals the count already held, for
        // example 10 after one full page.
        if (isReset) {
            listOffset = 0;
        } else {
            if (supplyList != null) {
                listOffset = supplyList.size();
            }
        }
        if (openDialog) {
            showProgressDialog();
        }
        // The callback sends the returned page to updateSupplyList with the same isReset flag that
        // this call received.
        api.fetch(new SupplyApi.GetSupplyListRequestV5(productId), new APICallback<SupplyApi.GetSupplyListRequestV5ResponseV5>() {
            @Override
            public void completedResponse(IAPIRequest tag, SupplyApi.GetSupplyListRequestV5ResponseV5 response) {
                // The dialog is dismissed in both callbacks, whether or not openDialog showed it.
                dismissProgressDialog();
                if (!response.isStatusError()) {
                    if (response.list != null && response.list.size() >= 0) {
                        updateSupplyList(isReset, response.list);
                    } else {
                        // When the response has no list, a reset clears the shown supplies, while
                        // a non-reset load leaves them as they are.
                        if (isReset) {
                            supplyList.clear();
                            supplyAdapter.updateData(supplyList);
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String response_str, Header[] headers) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Merges one fetched page into supplyList and then pushes the whole list to the adapter.
     */
    public void updateSupplyList(boolean isReset, List<BidMySupplyProductItemEntity> list) {
        if (isReset) {
            // When at most one page (10) is held, a reset replaces it. With more, for example 25
            // held and 10 fetched, entries equal to a fetched one (by the entity's equals) are
            // removed and the 10 are inserted at the front, so later pages stay loaded.
            if (supplyList.size() <= pageSize) {
                supplyList.clear();
                supplyList.addAll(list);
            } else {
                supplyList.removeAll(list);
                supplyList.addAll(0, list);
            }
        } else {
            supplyList.addAll(list);
        }
        // Without an adapter the method logs and returns, but supplyList already holds the merged
        // data.
        if (supplyAdapter == null) {
            LogUtil.logDevOnly("adapter is null");
            return;
        }
        supplyAdapter.updateData(supplyList);
    }

    /**
     * Horizontal adapter over the user's supplies that also tracks the selected one by supply_id,
     * which the submit handler reads.
     */
    private class MySupplyAdapter extends BaseRecyclerViewAdapter {
        /**
         * 0 means no supply is selected, and submit shows a toast and sends nothing while it is 0.
         */
        private long selectedSupplyId;

        public long getSelectedSupplyId() {
            return this.selectedSupplyId;
        }

        public void setSelectedSupplyId(long id) {
            this.selectedSupplyId = id;
        }

        /**
         * Caches row images in memory and on disk; this one options object is shared by every row
         * of the adapter.
         */
        private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        public MySupplyAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final BidMySupplyProductItemEntity item = (BidMySupplyProductItemEntity) dataItemList.get(position);
            final RecyclerViewHolderUtil holder = (RecyclerViewHolderUtil) viewHolder;
            // Tags the row view with its position and entity for code that needs them from the
            // view.
            holder.itemView.setTag(R.id.inside_position, Integer.valueOf(position));
            holder.itemView.setTag(R.id.inside_object, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidCreateActivity$MySupplyAdapter$1");
                    // Tapping the selected supply clears the selection only when more than one
                    // supply is listed, so a single supply can't be deselected. Tapping any other
                    // supply selects it.
                    if (selectedSupplyId == item.supply_id && dataItemList.size() > 1) {
                        selectedSupplyId = 0;
                    } else {
                        selectedSupplyId = item.supply_id;
                    }
                    StatServiceUtil.trackEventFullCompat("seller_bid_create_click", "click", "choose_product", "" + purchaseId, "" + selectedSupplyId);
                    // A full refresh is needed so the previously selected row hides its marker and
                    // the new one shows it.
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            TextView productNameTextView = (TextView) holder.getView(R.id.tv_supply_product_name);
            TextView priceTextView = (TextView) holder.getView(R.id.tv_supply_price);
            ImageView picImageView = (ImageView) holder.getView(R.id.iv_supply_pic);
            View selectView = holder.getView(R.id.view_product_selected);

            // Only the row whose supply_id equals selectedSupplyId shows the selection marker.
            if (selectedSupplyId == item.supply_id) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }
            // Blank names are normalised to empty strings on the entity itself. The row then shows
            // breed_name when present and product_name otherwise.
            if (TextUtils.isEmpty(item.product_name)) {
                item.product_name = "";
            }
            if (TextUtils.isEmpty(item.breed_name)) {
                item.breed_name = "";
                productNameTextView.setText(item.product_name);
            } else {
                productNameTextView.setText(item.breed_name);
            }
            priceTextView.setText(StringUtil.numberFormat(item.price) + StringUtil.getPriceUnit(item.price_unit));
            // The image comes from the first product image, else the first video preview, else an
            // empty URL. Both sources are sized to the small icon width in each dimension.
            String imgUrl = "";
            if (item.product_img != null && item.product_img.size() > 0) {
                imgUrl = PicUtil.PicUrlParse(item.product_img.get(0), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            } else if (item.product_video != null && item.product_video.size() > 0) {
                imgUrl = PicUtil.PicUrlParse(item.product_video.get(0).getPre_url(), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            }
            ImageLoader.getInstance().displayImage(imgUrl, picImageView, imageOptions);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Because the row is inflated without a parent, params are set by hand: content width
            // and full height, which suits the horizontal list.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supply_my_list, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);
            return new RecyclerViewHolderUtil(itemView);
        }

        @Override
        public void updateData(List dataItemList) {
            // A supply_id of 0 means nothing is selected. When nothing is selected, the first item
            // of the new data is picked. A nonzero selection is kept across reloads while the new
            // data still lists it.
            boolean selectedListed = false;
            if (dataItemList != null) {
                for (Object dataItem : dataItemList) {
                    if (((BidMySupplyProductItemEntity) dataItem).supply_id == selectedSupplyId) {
                        selectedListed = true;
                        break;
                    }
                }
            }
            // Example: a selection of 42 with new ids [7, 42] keeps 42, while new ids [7, 9] drop
            // it to 0 and then pick 7. An empty or null list leaves 0, which blocks submit.
            if (!selectedListed) {
                selectedSupplyId = 0;
            }
            if (selectedSupplyId == 0 && dataItemList != null && dataItemList.size() != 0) {
                selectedSupplyId = ((BidMySupplyProductItemEntity) dataItemList.get(0)).supply_id;
            }
            super.updateData(dataItemList);
        }
    }

    /**
     * Reads the extras, binds the views, sets up the supply list and wires the submit and
     * price-type listeners. The list data itself is loaded in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation begin and end calls bracket the whole creation body.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_bid);
        setTitleText(getString(R.string.buyer_bid));

        //初始化数据
        product = getIntent().getStringExtra("product");
        iconUrl = getIntent().getStringExtra("icon_url");
        name = getIntent().getStringExtra("name");
        location = getIntent().getStringExtra("location");
        bidSource = getIntent().getStringExtra("bid_source");
        if (location == null) {
            location = "";
        }
        // Each id is parsed in its own try, so one bad or missing extra leaves only that field at
        // 0. Integer.parseInt throws NumberFormatException for null as well.
        try {
            purchaseId = Integer.parseInt(getIntent().getStringExtra("purchase_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidCreateActivity");
            e.printStackTrace();
        }
        try {
            priceUnit = Integer.parseInt(getIntent().getStringExtra("price_unit"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidCreateActivity");
            e.printStackTrace();
        }

        try {
            productId = Integer.parseInt(getIntent().getStringExtra("product_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidCreateActivity");
            e.printStackTrace();
        }
        try {
            productName = getIntent().getStringExtra("product_name");
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidCreateActivity");
            e.printStackTrace();
        }

        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_business_info);
        productView = (TextView) findViewById(R.id.tv_business_product);
        priceUnitView = (TextView) findViewById(R.id.tv_business_price_unit);
        submitButton = (Button) findViewById(R.id.btn_business_bid);
        priceEdit = (EditText) findViewById(R.id.et_business_price);
        remarkEdit = (EditText) findViewById(R.id.et_business_remark);
        priceTypeGroup = (RadioGroup) findViewById(R.id.rg_price_type);
        supplyRecycler = (RecyclerView) findViewById(R.id.rv_supplies);
        priceEdit.addTextChangedListener(new PriceTextWatcher());

        // A horizontal manager; the same instance is given to both the adapter and the recycler.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        supplyAdapter = new MySupplyAdapter(this, layoutManager);
        supplyRecycler.setLayoutManager(layoutManager);
        supplyRecycler.setAdapter(supplyAdapter);

        //设置空数据页面
        supplyAdapter.setEmptyView(createEmptyView());

        //设置页面
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        // These options are built with no cache settings, unlike the ones the rows use.
        ImageLoader.getInstance().displayImage(iconUrl, iconView, options);
        // The title is formatted from the seller name and location, with location already
        // defaulted to an empty string.
        titleView.setText(getString(R.string.mass_bid_product_desc, name, location));
        productView.setText(product);
        // The unit label comes from the parsed priceUnit, which is 0 if the extra could not be
        // parsed.
        priceUnitView.setText(StringUtil.getPriceUnit(priceUnit));

        //报名点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fast-repeat guard as the other buttons, so a double tap can't send two
                // bids.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidCreateActivity$1");
                StatServiceUtil.trackEventFullCompat("seller_bid_create_click", "click", "create_bid", "" + purchaseId, "");
                // Checks run in order: non-empty price, then nonzero value, then a selected
                // supply. Each failure shows a toast and sends nothing.
                String price = priceEdit.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show(getString(R.string.mass_toast_bid_empty));
                } else {
                    double priceDouble = Double.parseDouble(price);
                    if (priceDouble == 0.0) {
                        ToastUtil.show(getString(R.string.mass_toast_bid_empty));
                    } else if (supplyAdapter.getSelectedSupplyId() == 0l) {
                        ToastUtil.show(getString(R.string.mass_toast_select_product));
                    } else {
                        showProgressDialog();
                        // The button is disabled during the request to block duplicate bids. It is
                        // re-enabled after a status error or a failed request and stays disabled
                        // after a successful one.
                        submitButton.setEnabled(false);
                        // Sends purchaseId, the trimmed price string as typed, priceUnit,
                        // priceType, the trimmed remark, the adapter's selected supply id and
                        // bidSource.
                        api.fetch(new BidApi.BidCreateRequestV5(purchaseId, price, priceUnit, priceType, remarkEdit.getText().toString().trim(), null, null, supplyAdapter.getSelectedSupplyId(), bidSource), new APICallback<BidApi.BidCreateResponseV5>() {
                            @Override
                            public void completedResponse(IAPIRequest tag, BidApi.BidCreateResponseV5 response) {
                                dismissProgressDialog();
                                if (response.isStatusError()) {
                                    submitButton.setEnabled(true);
                                }
                            }


                            @Override
                            public void failedResponse(int statusCode, String response_str, Header[] headers) {
                                super.failedResponse(statusCode, response_str, headers);
                                dismissProgressDialog();
                                submitButton.setEnabled(true);
                            }
                        });
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only the two known buttons change priceType, and each change logs the same event with
        // purchaseId.
        priceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_fixed_price) {
                    StatServiceUtil.trackEventFullCompat("seller_bid_create_click", "click", "price_type", "" + purchaseId, "");
                    priceType = 1;
                } else if (checkedId == R.id.rb_discuss) {
                    StatServiceUtil.trackEventFullCompat("seller_bid_create_click", "click", "price_type", "" + purchaseId, "");
                    priceType = 2;
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Touch and key events are reported to instrumentation before the default handling runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
        // Reloads from offset 0 with a progress dialog on every resume, so supplies published
        // after leaving this page appear and updateData rechecks the selection.
        loadSupplies(true, true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to instrumentation before the default handling runs.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
