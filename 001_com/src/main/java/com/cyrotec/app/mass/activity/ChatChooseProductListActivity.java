/*
 * Lets the user pick one of their own supply products, for example to send it in a chat, and hands
 * it back to the caller. The screen loads a page of products from SupplyApi in onResume and on
 * pull-to-refresh. It loads the next page when a scroll stops on the last item. New pages go into
 * a shared list whose size gives the next request offset, and an isLoadingMore flag stops a second
 * load-more while one is in flight. Tapping a row puts that entity in the result Intent, sets
 * RESULT_OK and finishes.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductItemEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

@PageName("聊天发送我的货品界面|聊天时发送我的货品的选择")
public class ChatChooseProductListActivity extends YMTActivity {


    /**
     * Extra key under which the chosen MySupplyProductItemEntity is put into the Intent passed to
     * setResult.
     */
    public static final String RESULT_DATA_PRODUCT = "result_data_product";
    BaseRecyclerViewAdapter adapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Updated only while scrolling down in onScrolled and read in onScrollStateChanged to detect
     * reaching the end.
     */
    int lastVisibleItem;
    SwipeRefreshLayoutWithHeaderView swipe_refresh_layout;
    /**
     * Accumulates every loaded row. Its size is the offset for the next load-more request, and it
     * is the list handed to the adapter.
     */
    ArrayList<MySupplyProductItemEntity> list = new ArrayList<>();
    /**
     * Offset of the next request: 0 for a new query, otherwise the number of rows already loaded.
     */
    private int start = 0;
    private int page_size = 10;
    /**
     * True from the start of a load-more request until either callback runs. While true, scroll
     * events do not start another page.
     */
    private boolean isLoadingMore = false;
    private RecyclerView rv_products;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_choose_product);
        setTitleText(YMTApp.getApp().getMutableString(R.string.choose_my_product_title));
        swipe_refresh_layout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View view) {
            }

            @Override
            public void onCanRefreshing(View view) {
            }

            @Override
            public void onRefreshing(View view) {
                // A pull reloads from offset 0 and shows the progress dialog, replacing the
                // current rows.
                getData(true, true);
            }
        });
        swipe_refresh_layout.setEnabled(true);
        rv_products = (RecyclerView) findViewById(R.id.rv_products);
        rv_products.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        rv_products.setLayoutManager(mLayoutManager);
        rv_products.setItemAnimator(new DefaultItemAnimator());
        rv_products.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new ChooseProductAdapter(this, mLayoutManager);
        adapter.setEmptyView(initEmptyView());
        // The footer starts hidden and is turned on by the first downward scroll in onScrolled.
        adapter.setFooterViewEnabled(false);
        rv_products.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动停止且已到最后一项时加载下一页
                if (newState == 0 && !isLoadingMore && adapter.getItemCount() > 1 && lastVisibleItem + 1 == adapter.getItemCount()) {
                    getData(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls update the last visible position, so scrolling back up
                // cannot trigger a load-more.
                if (dy > 0) {
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    adapter.setFooterViewEnabled(true);
                }
            }
        });
        rv_products.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the publish screen
        // started from the empty view, so the list is reloaded from the first page each time.
        getData(true, true);  // init
    }

    /**
     * 获取网络数据
     *
     * @param isNewQuery，true:完全新的查询，移除之前的list，重新获取所有信息；false:分页加载之前的Listview（分页每页10条）；
     */
    public void getData(final boolean isNewQuery, boolean isVisableProgressDialog) {
        // A new query does not touch isLoadingMore; only load-more sets it, and only load-more
        // clears it in the callbacks.
        if (isNewQuery) {
            start = 0;
        } else {
            isLoadingMore = true;
            if (list != null) {
                // For example, with 20 rows loaded the request asks for offset 20 with page size
                // 10.
                start = list.size();
            }
        }
        if (isVisableProgressDialog) {
            showProgressDialog();
        }
        API.fetch(new SupplyApi.GetSupplyListRequestV5(1, start, page_size), new APICallback() {


            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // The flag is cleared on success and on failure, so a failed page can be retried
                // by scrolling again.
                if (!isNewQuery) {
                    isLoadingMore = false;
                }
                // Stops the pull indicator whichever path started the request, and closes the
                // progress dialog.
                if (swipe_refresh_layout != null) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                dismissProgressDialog();
                // On a status error the list and adapter stay as they were.
                if (!response.isStatusError()) {// 状态字正常
                    SupplyApi.GetSupplyListRequestV5ResponseV5 supplyListResponse = (SupplyApi.GetSupplyListRequestV5ResponseV5) response;
                    if (supplyListResponse != null) {
                        if (!(supplyListResponse.list != null && supplyListResponse.list.size() >= 0)) {
                            // With no list in the response, a new query empties the rows and
                            // pushes the empty list to the adapter, while a load-more leaves the
                            // loaded rows unchanged.
                            if (isNewQuery) {
                                list.clear();
                                adapter.updateData(list);
                            }
                            return;
                        }
                        refreshData(isNewQuery, supplyListResponse.list);
                    }
                }
            }


            @Override
            public void failedResponse(int statusCode, String errorString, Header[] headers) {
                if (!isNewQuery) {
                    isLoadingMore = false;
                }
                if (swipe_refresh_layout != null) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                dismissProgressDialog();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatServiceUtil.trackEventV5("chat_choose_produt", "0", "back", "", "");
    }

    /**
     * 获取数据后更新adapter
     *
     * @param isNewQuery 完全新的查询
     */
    public void refreshData(boolean isNewQuery, List<MySupplyProductItemEntity> result) {
        // A new query replaces everything, so rows the server no longer returns are gone.
        if (isNewQuery) {
            if (list.size() <= page_size) {
                list.clear();
                list.addAll(result);
            } else {
                list.clear();
                list.addAll(0, result);
            }
        } else {
            // Load-more appends in request order, so list.size() stays equal to the next offset
            // used by getData.
            list.addAll(result);
        }
        // refreshData is public, so it checks that the adapter exists before updating it.
        if (adapter == null) {
            LogUtil.ld("adapter is null");
            return;
        } else {
            adapter.updateData(list);
        }
    }

    /**
     * 添加rv_products的空值显示
     */
    private View initEmptyView() {
        // The button in this view opens the publish screen; when the user returns, onResume
        // reloads the list.
        View view = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) view.findViewById(R.id.tv_no_data)).setText(YMTApp.getApp().getMutableString(R.string.my_supply_empty));
        Button btn_no_data = (Button) view.findViewById(R.id.btn_no_data);
        btn_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setText(YMTApp.getApp().getMutableString(R.string.publish_supply_activityV5_publish_1));
        btn_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("chat_choose_produt","click","点击发布","","");
                startActivity(PublishSupplyActivityV5.getIntent2Me(ChatChooseProductListActivity.this));
            }
        });
        return view;
    }

    /**
     * 静态调取该活动的方法
     */
    public static Intent getIntent2Me(Context context) {
        return new Intent(context, ChatChooseProductListActivity.class);
    }


    public class ChooseProductAdapter extends BaseRecyclerViewAdapter {

        private DisplayImageOptions options;

        public ChooseProductAdapter(Context context, LinearLayoutManager linearLayoutManager) {
            super(context, linearLayoutManager);

            // The same default supply icon is shown while loading, on failure and for an empty
            // URI, and loaded images are cached in memory and on disk.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.default_supply_icon)
                    .showImageOnLoading(R.drawable.default_supply_icon)
                    .showImageForEmptyUri(R.drawable.default_supply_icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true).build();
        }


        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View view = null;

            // The view is inflated with a null parent, so the XML root layout params are dropped;
            // the params set below make each row full width and as tall as its content.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_choose_product, null);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            return new RecyclerViewHolderUtil(view);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) dataItemList.get(position);
            RecyclerViewHolderUtil holderUtil = (RecyclerViewHolderUtil) viewHolder;
            // Stores the row position and its entity on the item view, replacing any earlier
            // values when the holder is reused.
            holderUtil.itemView.setTag(R.id.tag_1, position);
            holderUtil.itemView.setTag(R.id.tag_2, entity);

            // The chosen entity is returned by putExtra under RESULT_DATA_PRODUCT, and finish
            // closes the picker right after setResult.
            holderUtil.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    StatServiceUtil.trackEventV5("chat_choose_produt", "click", "点击选择产品", "", entity.supply_id+"");
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_DATA_PRODUCT, entity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            TextView tv_product_name = (TextView) holderUtil.getView(R.id.tv_product_name);
            TextView tv_product_price = (TextView) holderUtil.getView(R.id.tv_product_price);
            ImageView iv_product = (ImageView) holderUtil.getView(R.id.iv_product);
            TextView tv_product_spec = (TextView) holderUtil.getView(R.id.tv_product_spec);

            TextView tv_price_type = (TextView) holderUtil.getView(R.id.tv_price_type);
            // An empty name is written back into the entity as "", so the change is also present
            // in the entity returned when this row is picked.
            if (TextUtils.isEmpty(entity.product_name)) {
                entity.product_name = "";
            }
            // The title shows the breed name when there is one and falls back to the product name
            // otherwise.
            if (TextUtils.isEmpty(entity.breed_name)) {
                entity.breed_name = "";
                tv_product_name.setText(entity.product_name);
            } else {
                tv_product_name.setText(entity.breed_name);
            }

            tv_product_spec.setText(PublishProductEntity.propertyToStr(entity.properties));
            // The formatted price and the unit text are joined into one label.
            tv_product_price.setText(StringUtil.formatPrice(entity.price) + StringUtil.getPriceUnitText(entity.price_unit));

            String url = "";
            // The first product image is used first, then the first video's preview; both sizes
            // use the width dimension, so a square image is requested. With neither, url stays as
            // initialised.
            if (entity.product_img != null && entity.product_img.size() > 0) {
                url = PicUtil.PicUrlParse(entity.product_img.get(0),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            } else if (entity.product_video != null && entity.product_video.size() > 0) {
                url = PicUtil.PicUrlParse(entity.product_video.get(0).getPre_url(),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                        context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            }
            ImageLoader.getInstance().displayImage(url, iv_product, options);
            // A price type of 1 gets one label and grey text; any other value gets the second
            // label and the green color.
            if (entity.price_type == 1) {
                tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.supply_price_type_1));
                tv_price_type.setTextColor(ChatChooseProductListActivity.this.getResources().getColor(R.color.color_999999));
            } else {
                tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.supply_price_type_2));
                tv_price_type.setTextColor(ChatChooseProductListActivity.this.getResources().getColor(R.color.color_00ac8b));
            }
        }
    }
}
