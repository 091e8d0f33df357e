/*
 * Lets the user pick one of their own supply listings, and sometimes one of its SKUs, from a
 * paged, pull-to-refresh list, then acts on that choice according to the "from" extra. The choice
 * may be returned to the caller, passed to a payment-order step, checked for sample eligibility,
 * or shared. onResume, pull-to-refresh, scrolling and the search box all call loadSupplyList; its
 * callback passes rows to applySupplyList, which hands productList to ChooseProductAdapter. Row
 * and label taps record the selection both in the adapter's ids and in the activity's
 * selectedProduct and selectedSku fields. The submit button runs realNameCheck, which calls
 * confirmSelection only after the server confirms identity. fromType is read by both the activity
 * and the adapter, and it decides titles, which rows show SKU labels, and what a tap does.
 */
package com.cyrotec.app.mass.supply.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.mass.supply.api.TakeSample;
import com.cyrotec.app.mass.supply.apiEntity.MySupplyProductItemEntity;
import com.cyrotec.app.mass.supply.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.supply.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.mass.supply.apiEntity.SupplyAgriResEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 在聊天中选择我的供应：发送供应、发送付款单、选择参加活动的供应或分享供应
 */
@NBSInstrumented
@Router(path = {"chat_create_order_1", "chat_choose_product"})
@PageInfo(business = "jishi", owner = "李明", pageName = "供应-聊天时发送我的货品的选择", pageSubtitle = "")
public class ChatChooseProductListActivity extends SupplyActivity {

    // Values of the "from" intent extra. SHARE_PRODUCT is public so callers can pass it to
    // createIntent.
    private static final String SEND_PRODUCT = "send_product";
    private static final String SEND_SAMPLE = "send_sample";
    public static final String SHARE_PRODUCT = "share_product";

    // Result-intent keys; each holds a JSON string of the chosen product or SKU made by
    // JsonHelper.toJson3.
    public static final String RESULT_DATA_PRODUCT = "result_data_product";
    public static final String RESULT_DATA_PRODUCT_SKU = "result_data_product_sku";


    private BaseRecyclerViewAdapter adapter;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    // Updated only while scrolling down. The idle-state check compares it with the item count to
    // decide on loading more.
    private int lastVisiblePosition;
    // Backing rows for the adapter, passed by reference through updateData. During load-more its
    // size becomes the next request offset.
    private ArrayList<MySupplyProductItemEntity> productList = new ArrayList<>();
    // Set to an empty entity in onCreate, so it is non-null before any tap. confirmSelection
    // checks the adapter's selectedProductId, not this field, to tell whether a row was chosen.
    private MySupplyProductItemEntity selectedProduct;
    // Set by a label tap, or by a row tap in chat_order or send_product mode. It is null until
    // then, and confirmSelection sends it only when non-null.
    @Nullable
    private MySupplyProductItemEntity.Suplly_SKU_Entity selectedSku;
    //列表上方的选择提示文字
    private TextView emptyTipView;
    private Button submitButton;
    // Any value other than the three named constants, such as CHAT_ORDER or an unknown string,
    // takes the payment-order branch in onCreate and onNewIntent.
    private String fromType = SEND_PRODUCT;
    private boolean isRefreshable = true;
    // Start index of the next request: 0 on refresh, productList.size() on load-more.
    private int currentOffset = 0;
    // Page size sent with every request. applySupplyList also uses it as the one-page threshold.
    private int pageSize = 10;
    // Set only for load-more and cleared in both callbacks, so scroll events cannot stack a second
    // page request.
    private boolean isLoadingMore = false;
    // Passed to the order step and matched in onActivityResult to forward its outcome.
    private static final int REQUEST_CODE_CHOOSE = 1;
    private SupplyApi.GetSupplyListRequestV5 supplyListRequest;
    private String pendingKey;
    private EditText searchEditText;
    // Both are assigned in createEmptyView, which runs in onCreate before the search watcher can
    // fire, so the watcher finds them set.
    private TextView emptyTextView;
    private Button publishButton;
    // Not listed in the onCreate or onNewIntent branches, so this mode reaches them through the
    // final else.
    private static final String CHAT_ORDER = "chat_order";
    @Nullable
    private String buyerCustomerId;

    // True when the intent has no source_page extra; forwarded to the order step.
    private boolean fromPaymentFlow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_choose_product_list);
        // The mode is read first because the title, the tip text and the search box set up below
        // all depend on it.
        fromType = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(fromType)) {
            fromType = SEND_PRODUCT;
        }
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.refresh_layout);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View triggerView) {

            }

            @Override
            public void onPulling(View triggerView) {

            }

            @Override
            public void onRefreshing(View triggerView) {
                // Pull-to-refresh reloads from offset 0 and shows the progress dialog.
                loadSupplyList(true, true);
            }
        });
        // Placeholder, so selectedProduct is never null before a row is tapped.
        selectedProduct = new MySupplyProductItemEntity();
        refreshLayout.setEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_supply_list);
        recyclerView.setHasFixedSize(true);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_content);
        submitButton = (Button) findViewById(R.id.bt_submit);
        searchEditText = (EditText) findViewById(R.id.et_search);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyItemDecoration());
        adapter = new ChooseProductAdapter(this,layoutManager);
        // createEmptyView also assigns emptyTextView and publishButton, which the search watcher
        // changes later.
        adapter.setEmptyView(createEmptyView());
        // Hidden at first; the first downward scroll turns the footer on.
        adapter.setFooterViewEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page only when scrolling stops, no page load is running, the
                    // adapter has more than one item, and the last item is visible. For example,
                    // with 11 items the last visible position must be 10.
                    if (!isLoadingMore && adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        loadSupplyList(false, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls update the position, so an upward scroll near the end does
                // not trigger loading.
                if (dy > 0) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    adapter.setFooterViewEnabled(true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if (SEND_PRODUCT.equals(fromType)) {
            setTitleText("发送供应");
            emptyTipView.setText("请从您的供应中选择一个");
        } else if (SEND_SAMPLE.equals(fromType)) {
            setTitleText("选择供应");
            emptyTipView.setText("请选择要参加活动的供应");
            emptyTipView.setGravity(Gravity.CENTER);
        } else if (SHARE_PRODUCT.equals(fromType)) {
            setTitleText("选择供应");
            emptyTipView.setText("请从您的供应中选择一个");
        } else {
            setTitleText("发送付款单");
            buyerCustomerId = getIntent().getStringExtra("buyer_customer_id");
            String sourcePageString = getIntent().getStringExtra("source_page");
            // An absent or empty source_page marks the flow as a payment flow.
            if (TextUtils.isEmpty(sourcePageString)){
                fromPaymentFlow = true;
            }
            emptyTipView.setText("选择一个您发布过的供应");
            TextView title = findViewById(R.id.text_title);
            title.setTextColor(0xFF333333);
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each text change reloads the first page with the trimmed filter and no
                    // dialog. The empty-view text and the publish button switch between the
                    // "nothing published yet" state and the "no match" state.
                    String filter = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(filter)) {
                        emptyTextView.setText("暂无供应，快去发布一个吧");
                        publishButton.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setText("无符合条件的商品");
                        publishButton.setVisibility(View.GONE);
                    }
                    loadSupplyList(true, false);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps that come too fast.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/activity/ChatChooseProductListActivity$4");
                // Submission goes through the real-name check, which calls confirmSelection only
                // for verified users.
                realNameCheck();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }


    // Builds the empty-list view. It is inflated without a parent, so its layout params are set
    // here; its minimum height comes from a dimension resource.
    private View createEmptyView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_supply_list, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.px_750);
        inflate.setMinimumHeight(dimensionPixelSize);
        emptyTextView = inflate.findViewById(R.id.text_empty_tips);
        publishButton = inflate.findViewById(R.id.buttion_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/activity/ChatChooseProductListActivity$6");
                // Opens the publish-supply page and closes this picker. The new listing shows on
                // the next visit, because onResume reloads.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_supply");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return inflate;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    // Reloads the first page each time the activity returns to the foreground, for example after
    // publishing or after the order step is cancelled.
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        loadSupplyList(true, true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    // Requests one page of the user's supplies. A refresh starts at offset 0; a load-more starts
    // at the current row count, so 20 loaded rows request offset 20 with page size 10. Both
    // callbacks clear the load-more flag, stop the refresh spinner and dismiss the dialog, whether
    // or not it was shown.
    public void loadSupplyList(final boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {
            currentOffset = 0;
        } else {
            isLoadingMore = true;
            if (productList != null) {
                currentOffset = productList.size();
            }
        }

        if (isShowDialog) {
            showProgressDialog();
        }

        // The filter is read on every call, so a load-more keeps the current search.
        String filter = searchEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(filter)) {
            supplyListRequest = new SupplyApi.GetSupplyListRequestV5(1, currentOffset, pageSize, filter);
        } else {
            supplyListRequest = new SupplyApi.GetSupplyListRequestV5(1, currentOffset, pageSize);
        }

        api.fetch(supplyListRequest, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest webRequest, IAPIResponse webResponse) {
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                dismissProgressDialog();
                // A status error leaves the list and the buttons unchanged.
                if (!webResponse.isStatusError()) {
                    SupplyApi.GetSupplyListRequestV5ResponseV5 response = (SupplyApi.GetSupplyListRequestV5ResponseV5) webResponse;
                    if (response.list == null || response.list.size() < 0) {
                        // A missing list on refresh empties the rows. The list is empty after the
                        // clear, so the tip above it is hidden.
                        if (isRefresh) {
                            productList.clear();
                            adapter.updateData(productList);
                            if (productList.size() == 0) {
                                emptyTipView.setVisibility(View.GONE);
                            } else {
                                emptyTipView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A non-null page, even an empty one, goes through applySupplyList.
                        applySupplyList(isRefresh, response.list);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, org.apache.http.Header[] headers) {
                // A failed request shows no message and keeps the rows already loaded.
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                dismissProgressDialog();
            }
        });
    }

    // Merges a page into productList: a refresh replaces the rows and a load-more appends. It then
    // shows the submit button only when rows exist, and pushes the list to the adapter.
    public void applySupplyList(boolean isRefresh, List<MySupplyProductItemEntity> list) {
        if (isRefresh) {
            // A refresh result replaces the list, so rows that a new filter or the server no longer
            // returns are gone. The tip above the list is set only when at most one page was held;
            // with more, the first page already showed it.
            if (productList.size() <= pageSize) {
                productList.clear();
                productList.addAll(list);
                if (list.size() == 0) {
                    emptyTipView.setVisibility(View.GONE);
                } else {
                    emptyTipView.setVisibility(View.VISIBLE);
                }
            } else {
                productList.clear();
                productList.addAll(0, list);
            }
        } else {
            // An empty page appends nothing. No end-of-data flag is kept, so reaching the end
            // again requests the same offset.
            productList.addAll(list);
        }
        // Without an adapter the method returns before changing the submit button.
        if (adapter == null) {
            LogUtil.logDevOnly("adapter is null");
            return;
        }
        if (productList != null && productList.size() > 0) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        adapter.updateData(productList);
    }

    // Carries only the mode. Extras such as buyer_customer_id or source_page must be added by the
    // caller.
    public static Intent createIntent(String fromType) {
        Intent intent = YmtPluginActivity.newIntent(ChatChooseProductListActivity.class);
        intent.putExtra("from", fromType);
        return intent;
    }

    // Leaves a 16-pixel gap below every row.
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 16);
        }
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

    // Binds product rows and holds the selection ids. An id of 0 means nothing is selected, and
    // confirmSelection checks selectedProductId against 0.
    public class ChooseProductAdapter extends BaseRecyclerViewAdapter {

        private DisplayImageOptions imageOptions;

        /**
         * Compared with each row's supply_id on bind to draw the check mark and to show the SKU
         * labels.
         */
        private long selectedProductId;
        /**
         * Set by a label tap, or to the first SKU's id when a tapped row has several SKUs. The
         * matching label is highlighted on bind.
         */
        private long selectedSkuId;

        public ChooseProductAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(getResources().getDrawable(R.drawable.placeholder_img_bg))
                    .showImageOnLoading(getResources().getDrawable(R.drawable.placeholder_img_bg))
                    .showImageForEmptyUri(getResources().getDrawable(R.drawable.placeholder_img_bg))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .build();
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so width and height are set explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_supply_entity, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerViewHolderUtil(view);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows come from the base adapter's data list; a null entry is left unbound.
            final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) dataItemList.get(position);
            if (entity == null) {
                return;
            }
            final RecyclerViewHolderUtil viewHolder = (RecyclerViewHolderUtil) holder;
            // The position and entity are stored as tags on the row view.
            viewHolder.itemView.setTag(R.id.triggerItemPosition, position);
            viewHolder.itemView.setTag(R.id.triggerItemEntity, entity);

            FlowLayout fl = viewHolder.getView(R.id.lable_container);
            TextView tv_cropVarieties = viewHolder.getView(R.id.tv_crop_varieties);
            TextView tv_supply_price = viewHolder.getView(R.id.tv_supply_price);
            ImageView iv_picture = viewHolder.getView(R.id.iv_picture);
            ImageView iv_check_update_condition = viewHolder.getView(R.id.iv_check_update_condition);
            TextView tv_content = viewHolder.getView(R.id.tv_desc);
            TextView dottedLineTextView = viewHolder.getView(R.id.tv_dotted_line);
            TextView unitTextView = viewHolder.getView(R.id.tv_supply_unit);
            TextView moreTextView = viewHolder.getView(R.id.tv_sku_more);
            //不为空的显示
            if (!TextUtils.isEmpty(entity.title)) {
                tv_cropVarieties.setText(entity.title);
            }

            // By default a row shows its first SKU. The SKU price is parsed as an integer and
            // divided by 100, so "1250" shows 12.5; a non-integer string throws
            // NumberFormatException.
            if (entity.supplies_sku != null && entity.supplies_sku.size() > 0) {
                MySupplyProductItemEntity.Suplly_SKU_Entity skuEntity = entity.supplies_sku.get(0);
                if (skuEntity.title != null) {
                    tv_content.setText(skuEntity.title);
                } else tv_content.setText("");
                if (skuEntity.price != null) {
                    tv_supply_price.setText(String.valueOf(Integer.parseInt(skuEntity.price) * 1.0 / 100));
                } else tv_supply_price.setText("");
                unitTextView.setText(StringUtil.getPriceUnit(skuEntity.unit));

            } else {
                tv_content.setText("");
                if (entity.price != null) {
                    tv_supply_price.setText(entity.price);
                } else tv_supply_price.setText("");
                unitTextView.setText(StringUtil.getPriceUnit(entity.unit_id));
            }
            // SKU labels are built only in chat_order and send_product modes. They are still
            // hidden below unless this row is selected and has more than one SKU.
            if (CHAT_ORDER.equals(fromType) || SEND_PRODUCT.equals(fromType)) {
                if (entity.supplies_sku != null && entity.supplies_sku.size() > 0) {
                    // A recycled holder may still hold labels from an earlier row, so they are
                    // cleared first.
                    fl.removeAllViews();
                    for (final MySupplyProductItemEntity.Suplly_SKU_Entity sku : entity.supplies_sku) {
                        final TextView tv_label = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_label_view, fl, false);
                        if (sku.title != null) {
                            tv_label.setText(sku.title);
                        } else tv_label.setText("");
                        // The label's view id is the SKU id converted through its string form; a
                        // value outside int range throws NumberFormatException.
                        tv_label.setId(Integer.parseInt(String.valueOf(sku.supplies_sku_id)));
                        fl.addView(tv_label);
                        fl.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.px_24));
                        fl.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.px_14));
                        tv_label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/supply/activity/ChatChooseProductListActivity$ChooseProductAdapter$1");
                                // Records the tapped SKU in both adapter and activity, then
                                // rebinds every row so this label is highlighted and the row text
                                // shows its title and price.
                                selectedSkuId = sku.supplies_sku_id;
                                selectedSku = sku;
                                ChooseProductAdapter.this.notifyDataSetChanged();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });

                        // For the selected SKU, its title, price and unit replace the first-SKU
                        // values set above. The label background is cast to GradientDrawable to
                        // change its stroke and fill.
                        if (selectedSkuId == sku.supplies_sku_id) {
                            if (sku.title != null) {
                                tv_content.setText(sku.title);
                            } else {
                                tv_content.setText("");
                            }
                            if (sku.price != null) {
                                tv_supply_price.setText(String.valueOf(Integer.parseInt(sku.price) * 1.0 / 100));
                            } else tv_supply_price.setText("");
                            unitTextView.setText(StringUtil.getPriceUnit(sku.unit));
                            tv_label.setTextColor(getResources().getColor(R.color.text_color_009077));
                            GradientDrawable drawable = (GradientDrawable) tv_label.getBackground();
                            drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#00AC8B"));
                            drawable.setColor(getResources().getColor(R.color.text_color_e8fdfa));
                        } else {
                            tv_label.setTextColor(getResources().getColor(R.color.text_color_666666));
                            GradientDrawable drawable = (GradientDrawable) tv_label.getBackground();
                            drawable.setStroke(0, 0);
                            drawable.setColor(getResources().getColor(R.color.text_color_f1f1f3));
                        }
                    }
                }
            }
            // Image choice: the first product image, otherwise the first video's preview URL. A
            // non-empty cover_image overrides both. With none of them the empty URL loads the
            // placeholder.
            String cropUrl = "";
            if (entity.product_img != null && entity.product_img.size() > 0) {
                cropUrl = PicUtil.PicUrlParse(entity.product_img.get(0),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            } else if (entity.product_video != null && entity.product_video.size() > 0) {
                cropUrl = PicUtil.PicUrlParse(entity.product_video.get(0).getPre_url(),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            }

            if (!TextUtils.isEmpty(entity.cover_image)) {
                cropUrl = PicUtil.PicUrlParse(entity.cover_image,
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)
                );
            }
            // The selected row gets the check icon. Its label flow and "more" text appear only
            // when it has more than one SKU; other rows hide both.
            if (selectedProductId == entity.supply_id) {
                // UI change to Selected state
                iv_check_update_condition.setImageResource(R.drawable.icon_selected);
                if (entity.supplies_sku != null && entity.supplies_sku.size() > 1) {
                    moreTextView.setVisibility(View.VISIBLE);
                    fl.setVisibility(View.VISIBLE);
                } else {
                    fl.setVisibility(View.GONE);
                    moreTextView.setVisibility(View.GONE);
                }
            } else {
                iv_check_update_condition.setImageResource(R.drawable.icon_select);
                fl.setVisibility(View.GONE);
                moreTextView.setVisibility(View.GONE);
            }


            ImageLoadManager.loadImage(getActivity(), cropUrl, iv_picture, R.drawable.placeholder_img_bg, R.drawable.placeholder_img_bg);
            dottedLineTextView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/supply/activity/ChatChooseProductListActivity$ChooseProductAdapter$2");
                    if (entity == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Logs the tap with the supply id before any checks.
                    StatServiceUtil.trackEventFullCompat("chat_choose_produt", "click", "点击选择产品", "", entity.supply_id + "");
                    SupplyAgriResEntity agricultureResource = entity.agriculture_resource;
                    if (agricultureResource != null && agricultureResource.in_review != null) {
                        agricultureResource.in_review.intValue();
                    }
                    // A listing with is_checked 0 cannot be chosen; the selection stays as it was.
                    if (entity.is_checked == 0) {
                        ToastUtil.showInCenter("该农资供应还没有通过审核");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Stores the tapped row as the selection and rebinds, so the check mark moves
                    // here.
                    selectedProduct = entity;
                    selectedProductId = entity.supply_id;
                    ChooseProductAdapter.this.notifyDataSetChanged();

                    // In chat_order or send_product mode the first SKU is preselected when there
                    // are several, and the only SKU is taken when there is one. The user then
                    // confirms with the submit button.
                    if (CHAT_ORDER.equals(fromType) || SEND_PRODUCT.equals(fromType)) {
                        if (entity.supplies_sku != null) {
                            if (entity.supplies_sku.size() > 1) {
                                selectedSkuId = entity.supplies_sku.get(0).supplies_sku_id;
                                selectedSku = entity.supplies_sku.get(0);
                            }
                            else if (entity.supplies_sku.size()==1){
                                selectedSku = entity.supplies_sku.get(0);
                            }
                        }
                    } else if (SEND_SAMPLE.equals(fromType)) {
                        showProgressDialog();
                        api.fetch(new TakeSample.CheckSampleCanPublishRequest(entity.supply_id), new APICallback<TakeSample.CheckSampleCanPublishResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest webRequest, TakeSample.CheckSampleCanPublishResponse webResponse) {
                                dismissProgressDialog();
                                if (!webResponse.isStatusError()) {
                                    Intent intent = new Intent();
                                    intent.putExtra(RESULT_DATA_PRODUCT, JsonHelper.toJson3(entity));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void failedResponse(int statusCode, String content, org.apache.http.Header[] headers) {
                                super.failedResponse(statusCode, content, headers);
                                dismissProgressDialog();
                                ToastUtil.show("服务暂不可用");
                            }
                        });
                    } else if (SHARE_PRODUCT.equals(fromType)) {
                        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder()
                                .setShare_type(38)  //分享供应
                                .setActivity(ChatChooseProductListActivity.this)
                                .setArg(entity.supply_id + "");

                        SocialSharePop mShareManagerPlugin = new SocialSharePop(builder);
                        mShareManagerPlugin.show(viewHolder.itemView);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    // Result code 777 is forwarded and the picker closes, whatever the request code. An OK or
    // cancel from the order step is forwarded the same way, with its data on OK.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 777) {
            setResult(777);
            finish();
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // Confirms the current choice. An empty list or an unset product id (0) shows a message.
    // chat_order mode opens the order step; every other mode returns the product, and the SKU when
    // set, as JSON.
    private void confirmSelection() {
        if (productList.size() == 0) {
            ToastUtil.show("暂无供应");
        } else if (((ChooseProductAdapter) adapter).selectedProductId == 0) {
            ToastUtil.show("请先选择一个商品");
        } else {
            if (CHAT_ORDER.equals(fromType)) {
                String coverImage = selectedProduct.cover_image;
                if (selectedProduct.supplies_sku != null && !selectedProduct.supplies_sku.isEmpty()){
                    // Without a chosen SKU or its price nothing happens. The price is divided by
                    // 100 and then multiplied by 100, so "1250" becomes 12.5 and then 1250.
                    if (selectedSku != null && selectedSku.price != null) {
                        PluginWorkHelper.goChatOrderStep2ForResult(selectedProduct.supply_id + "", selectedSku.supplies_sku_id + "", coverImage,
                                selectedProduct.title, selectedSku.title,
                                BigDecimal.valueOf(Double.parseDouble(selectedSku.price) * 1.0 / 100).multiply(BigDecimal.valueOf(100)).longValue() + "",
                                selectedSku.unit + "", buyerCustomerId, REQUEST_CODE_CHOOSE, fromPaymentFlow);
                    }
                } else {
                    // Without SKUs, the product price is multiplied by 100 with empty taken as
                    // "0", so "12.5" becomes 1250. The properties are joined into one spec text.
                    PluginWorkHelper.goChatOrderStep2ForResult(selectedProduct.supply_id + "", coverImage,
                            (TextUtils.isEmpty(selectedProduct.title))?"":selectedProduct.title, joinPropertyText(selectedProduct.properties),
                            BigDecimal.valueOf(Double.parseDouble(TextUtils.isEmpty(selectedProduct.price)?"0": selectedProduct.price)).multiply(BigDecimal.valueOf(100)).longValue() + "",
                            selectedProduct.unit_id + "", buyerCustomerId, REQUEST_CODE_CHOOSE, fromPaymentFlow);
                }
            } else {

                Intent intent = new Intent();
                // selectedProduct is set in onCreate, so the product key is written whenever this
                // branch runs.
                if (selectedProduct != null) {
                    intent.putExtra(RESULT_DATA_PRODUCT, JsonHelper.toJson3(selectedProduct));
                }
                if (selectedSku != null) {
                    intent.putExtra(RESULT_DATA_PRODUCT_SKU, JsonHelper.toJson3(selectedSku));
                }
                setResult(RESULT_OK, intent);
                //页面关闭
                finish();

            }
        }
    }

    // Joins property option values into one line, skipping entries that are null or have no name.
    // Every entry except the last contributes its non-empty values, each followed by a comma, plus
    // one space if any were added. The last contributes all its values, each followed by a space.
    // Two entries with values v1,v2 and v3 give "v1,v2, v3 ".
    public static String joinPropertyText(List<PropertyItemEntity> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }
        StringBuilder temp = new StringBuilder();
        StringBuilder tempText = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            PropertyItemEntity entity = list.get(i);
            if (entity == null || TextUtils.isEmpty(entity.name)) {
                continue;
            }
            // The last-entry format depends on the index. If the final entry is skipped, no entry
            // is formatted as last.
            if (i == list.size() - 1) {
                if (entity.options != null) {
                    for (PropertyOptionEntityV5 item : entity.options) {
                        temp.append(item.getValue(entity.unit));
                        temp.append(" ");
                    }
                }
            } else {
                if (tempText.length() > 0) {
                    tempText.delete(0, tempText.length());
                }
                if (entity.options != null) {
                    for (PropertyOptionEntityV5 item : entity.options) {
                        if (!TextUtils.isEmpty(item.getValue(entity.unit))) {
                            temp.append(item.getValue(entity.unit));
                            temp.append(",");
                            tempText.append(item.getValue(entity.unit));
                            tempText.append("");
                        }
                    }
                }

                // Rewrites a null unit on the caller's entity to "".
                if (TextUtils.isEmpty(entity.unit)) {
                    entity.unit = "";
                }
                if (!TextUtils.isEmpty(tempText.toString())) {
                    temp.append(" ");
                }
            }
        }
        return temp.toString();
    }

    @Override
    public void onBackPressed() {
        // The back event is logged after the super call has already started closing the page.
        super.onBackPressed();
        StatServiceUtil.trackEventFullCompat("chat_choose_produt", "0", "back", "", "");
    }

    //NBS Compat
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    //已进行实名认证时调用confirmSelection方法
    private void realNameCheck() {
        api.fetch(new UserInfoApi.UserRealNameCheckRequest("chat_receipt"), new APICallback<UserInfoApi.UserRealNameCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.UserRealNameCheckResponse response) {
                if (!response.isStatusError() && response.data != null && response.data.isIdentity) {
                    confirmSelection();
                }
            }
        });
    }


    // Re-reads the mode and updates the title, the tip and, in payment mode, the buyer id and
    // title color. The search box and fromPaymentFlow keep their onCreate state; onResume, which
    // follows, reloads the list.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        fromType = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(fromType)) {
            fromType = SEND_PRODUCT;
        }
        if (SEND_PRODUCT.equals(fromType)) {
            setTitleText("发送供应");
            emptyTipView.setText("请从您的供应中选择一个");
        } else if (SHARE_PRODUCT.equals(fromType)){
            setTitleText("选择供应");
            emptyTipView.setText("请从您的供应中选择一个");
        }else if (SEND_SAMPLE.equals(fromType)) {
            // Unlike onCreate, this branch leaves the tip text and gravity as they were.
            setTitleText("选择供应");
        } else {
            setTitleText("发送付款单");
            buyerCustomerId = getIntent().getStringExtra("buyer_customer_id");
            emptyTipView.setText("选择一个您发布过的供应");
            TextView title = findViewById(R.id.text_title);
            title.setTextColor(0xFF333333);
        }
    }
}
