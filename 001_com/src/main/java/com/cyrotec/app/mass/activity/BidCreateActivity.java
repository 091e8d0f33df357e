/*
 * Lets a seller bid on a buyer's purchase request and attach one of their own supply listings to
 * the bid. The buyer and product details arrive as intent extras built by getIntent2Me, and
 * onCreate shows them and wires the bid button and price-type radio group. Each onResume reloads
 * the seller's supplies through getData, which passes them to refreshData and on to the adapter's
 * updateData. The adapter holds the selected supply_id, and the bid button reads it before sending
 * BidCreateRequestV5. A success response opens a dialog that either opens the bid list or finishes
 * the screen with RESULT_OK.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductItemEntity;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.PopupViewLinkDialog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价页面|买家通过采购详情页进入的报价页面
 */
@PageName("报价页面|买家通过采购详情页进入的报价页面")
public class BidCreateActivity extends YMTActivity {
    /**
     * Passed with breed_id to GetSupplyListRequestV5 in getData; it is 0 when the extra is absent.
     */
    private int product_id;
    private String product;
    private String icon_url;
    String name;
    private String location;
    /**
     * Integer unit code taken from the intent, shown through StringUtil.getPriceUnitText and sent
     * unchanged with the bid.
     */
    int price_unit;
    /**
     * Sent with the bid and included in every analytics event on this screen; it is 0 when missing
     * or unparsable.
     */
    int purchase_id;
    private int breed_id;
    private ImageView iv_purchaser_img_1;
    private TextView tv_buyer_name_1;
    private TextView tv_purchase_product_1;
    private TextView tv_price_unit_to_bid;
    Button btn_bid;
    EditText et_my_bid_price;
    EditText et_bid_detail;
    private RadioGroup rg_price_type;
    /**
     * Sent with the bid: 1 for the ground-price button and 2 for the truck-price button. It starts
     * at 1, so a bid sent without touching the radio group carries 1.
     */
    int price_type = 1;
    /**
     * Kept so that a success response arriving while the dialog is already showing does not stack
     * a second dialog.
     */
    PopupViewLinkDialog popupBidSuccessDialog;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_bid_create);
        setTitleText(YMTApp.getApp().getMutableString(R.string.bid));
        product = getIntent().getStringExtra("product");
        icon_url = getIntent().getStringExtra("icon_url");
        name = getIntent().getStringExtra("name");
        location = getIntent().getStringExtra("location");
        // Integer extras fall back to 0 when absent. getIntent2Me always puts all four, using 0
        // for strings it cannot parse.
        price_unit = getIntent().getIntExtra("price_unit", 0);
        purchase_id = getIntent().getIntExtra("purchase_id", 0);
        product_id = getIntent().getIntExtra("product_id", 0);
        breed_id = getIntent().getIntExtra("breed_id", 0);
        iv_purchaser_img_1 = (ImageView) findViewById(R.id.iv_purchaser_img_1);
        tv_buyer_name_1 = (TextView) findViewById(R.id.tv_buyer_name_1);
        tv_purchase_product_1 = (TextView) findViewById(R.id.tv_purchase_product_1);
        tv_price_unit_to_bid = (TextView) findViewById(R.id.tv_price_unit_to_bid);
        btn_bid = (Button) findViewById(R.id.btn_bid);
        et_my_bid_price = (EditText) findViewById(R.id.et_my_bid_price);
        et_bid_detail = (EditText) findViewById(R.id.et_bid_detail);
        rg_price_type = (RadioGroup) findViewById(R.id.rg_price_type);
        rv_my_supply = (RecyclerView) findViewById(R.id.rv_my_supply);
        et_my_bid_price.addTextChangedListener(new PriceTextWatcher());
        mLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the supply cards out in a single sideways-scrolling row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new MySupplyAdapter(this, mLayoutManager);
        rv_my_supply.setLayoutManager(mLayoutManager);
        rv_my_supply.setAdapter(adapter);
        // The view from initEmptyView is registered with the adapter as its empty view, offering a
        // publish button when the seller has no supplies.
        adapter.setEmptyView(initEmptyView());


        // The avatar_img placeholder is used both when icon_url is null or empty and when loading
        // fails.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.avatar_img).showImageForEmptyUri(R.drawable.avatar_img).build();
        ImageLoader.getInstance().displayImage(icon_url, iv_purchaser_img_1, options);
        tv_buyer_name_1.setText(YMTApp.getApp().getMutableString(R.string.buyer_purchasing_where, name, location));
        tv_purchase_product_1.setText(product);
        tv_price_unit_to_bid.setText(StringUtil.getPriceUnitText(price_unit));

        btn_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "create_bid", purchase_id + "", "");

                // Checks run in order: empty price, zero price, then no selected supply. Each
                // shows a toast and returns before any request is sent.
                final String price = et_my_bid_price.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_price_err));
                    return;
                }
                // For example, "0.00" parses to 0.0 and is rejected with the same message as an
                // empty field.
                double temp = Double.parseDouble(price);
                if (temp == 0) {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_price_err));
                    return;
                }
                // 0 means no supply is selected. Because updateData auto-selects the first item,
                // this mostly happens with an empty list or after the user deselects an item.
                if (adapter.getSupply_id() == 0) {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_show_supply_tips));
                    return;
                }
                showProgressDialog();
                // The button stays disabled while the request is in flight. It is re-enabled only
                // on a status error or a failure. After a success it stays disabled, because both
                // dialog buttons finish the activity.
                btn_bid.setEnabled(false);
                API.fetch(new BidApi.BidCreateRequestV5(purchase_id, price, price_unit, price_type, et_bid_detail.getText().toString().trim(), null, null, adapter.getSupply_id()), new APICallback<BidApi.BidCreateResponseV5>() {
                    @Override
                    public void completedResponse(IAPIRequest request, BidApi.BidCreateResponseV5 response) {
                        dismissProgressDialog();
                        BidApi.BidCreateResponseV5 bidCreateResponseV5 = response;
                        if (!bidCreateResponseV5.isStatusError()) {
                            // canBid is 1 when purchase_can_bid is above 0. For example, with
                            // purchase_can_bid = 3 the message is purchase_wait_to_bid formatted
                            // with 3 and the positive button gets its label. With 0, both texts
                            // are empty strings.
                            final int canBid = (bidCreateResponseV5.purchase_can_bid > 0) ? 1 : 0;
                            if (popupBidSuccessDialog == null || !popupBidSuccessDialog.isShowing()) {
                                popupBidSuccessDialog = PopupViewManager.showLinkDialog(
                                        BidCreateActivity.this,
                                        YMTApp.getApp().getMutableString(R.string.already_bid_to, name),
                                        (canBid != 0) ? YMTApp.getApp().getMutableString(R.string.purchase_wait_to_bid, bidCreateResponseV5.purchase_can_bid) : "",
                                        (canBid != 0) ? YMTApp.getApp().getMutableString(R.string.purchase_start_another_bid_now) : "",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the caller's bid list and finishes, so Back
                                                // does not return to the filled-in form.
                                                dialog.dismiss();
                                                startActivity(MyBidListActivity.getIntent2Me(BidCreateActivity.this));
                                                finish();
                                            }
                                        },
                                        YMTApp.getApp().getMutableString(R.string.purchase_start_another_bid_later),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // RESULT_OK tells the activity that launched this
                                                // one, if it used startActivityForResult, that a bid
                                                // was created.
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        });
                            }

                        } else {
                            // On a status error only the button is restored. The entered price,
                            // detail text and selection stay in place for another try.
                            btn_bid.setEnabled(true);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String responseString, Header[] headers) {
                        // The super call keeps the base callback's own failure handling before the
                        // local cleanup.
                        super.failedResponse(statusCode, responseString, headers);
                        dismissProgressDialog();
                        btn_bid.setEnabled(true);
                    }
                });
            }
        });

        rg_price_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches log the same event before setting price_type. Any other checked id
                // leaves price_type unchanged.
                switch (checkedId) {
                    case R.id.rb_ground_price:
                        StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", purchase_id + "", "");
                        price_type = 1;
                        break;
                    case R.id.rb_truck_price:
                        StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", purchase_id + "", "");
                        price_type = 2;
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means a supply published through the empty view's button is
        // fetched again when the seller returns here.
        getData(true, true);
    }

    private RecyclerView rv_my_supply;
    private LinearLayoutManager mLayoutManager;
    MySupplyAdapter adapter;
    private int start = 0;
    /**
     * refreshData uses page_size as the threshold between replacing the list and merging into it.
     */
    private int page_size = 10;
    /**
     * The single list that accumulates supply items and is handed to the adapter.
     */
    ArrayList<MySupplyProductItemEntity> list = new ArrayList<>();

    /**
     * A refresh resets start to 0, while a non-refresh sets it to the current list size. The
     * progress dialog is dismissed in both callbacks even when showProgressDlg was false.
     */
    public void getData(final boolean isRefresh, boolean showProgressDlg) {

        if (isRefresh) {
            start = 0;
        } else if (list != null) {
            start = list.size();
        }
        if (showProgressDlg) {
            showProgressDialog();
        }
        API.fetch(new SupplyApi.GetSupplyListRequestV5(product_id, breed_id), new APICallback<SupplyApi.GetSupplyListRequestV5ResponseV5>() {

            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.GetSupplyListRequestV5ResponseV5 response) {
                dismissProgressDialog();

                if (!response.isStatusError()) {
                    SupplyApi.GetSupplyListRequestV5ResponseV5 getSupplyListRequestV5Response = response;

                    if (getSupplyListRequestV5Response != null) {
                        // A non-null list, even an empty one, goes to refreshData. A null list
                        // clears the screen only on a refresh and is otherwise ignored.
                        if (getSupplyListRequestV5Response.list != null && getSupplyListRequestV5Response.list.size() >= 0) {

                            refreshData(isRefresh, getSupplyListRequestV5Response.list);
                        } else if (isRefresh) {
                            list.clear();
                            adapter.updateData(list);
                        }
                    }

                }

            }

            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                // On failure the current list and selection are left untouched.
                dismissProgressDialog();
            }
        });
    }


    private View initEmptyView() {
        // The view is inflated without a parent, so it gets no layout params from one. The params
        // on the next line make it fill the available space.
        View view = LayoutInflater.from(BidCreateActivity.this).inflate(R.layout.view_my_home_no_data, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.my_supply_empty));
        Button btn_no_data = (Button) view.findViewById(R.id.btn_no_data);
        btn_no_data.setVisibility(View.VISIBLE);

        btn_no_data.setText(YMTApp.getApp().getMutableString(R.string.publish_supply_activityV5_publish_1));
        btn_no_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("chat_choose_produt", "click", "点击发布", "", "");
                // Opens the supply publishing screen. onResume reloads the list when the seller
                // comes back.
                startActivity(PublishSupplyActivityV5.getIntent2Me(BidCreateActivity.this));
            }
        });
        return view;
    }

    /**
     * On a refresh with at most page_size (10) items held, the list is simply replaced. With more
     * held, for each entry in result one equal item (by the entity's equals) is removed, then
     * result is inserted at the front. For example, 15 held items and a result of 10 with 4
     * matches leave 11 old items behind the 10 new ones, 21 in total. A non-refresh appends.
     */
    public void refreshData(boolean isRefresh,
                            List<MySupplyProductItemEntity> result) {

        if (isRefresh) {
            if (list.size() <= page_size) {
                list.clear();
                list.addAll(result);
            } else {
                for (MySupplyProductItemEntity mySupplyProductItemEntityEntity : result) {
                    list.remove(mySupplyProductItemEntityEntity);
                }
                list.addAll(0, result);
            }
        } else {
            list.addAll(result);
        }
        // When adapter is null, the merged list is kept but only a log line is written.
        if (adapter == null) {
            LogUtil.ld("adapter is null");
        } else {
            adapter.updateData(list);
        }
    }

    /**
     * Horizontal list of the seller's supplies with single selection. The selected id lives in
     * supply_id, and each bound row shows its tick only when its id matches.
     */
    class MySupplyAdapter extends BaseRecyclerViewAdapter {

        /**
         * 0 means nothing is selected. The bid button refuses to submit in that state.
         */
        long supply_id;

        /**
         * Uses the default_supply_icon placeholder while loading, on error and for an empty URL.
         * Images are cached in memory and on disk.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_supply_icon) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.default_supply_icon) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_supply_icon)// 设置图片Uri为空的时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        public MySupplyAdapter(Context context,
                               LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the explicit MATCH_PARENT params replace the ones a
            // parent would have supplied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bid_choose_my_supply, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerViewHolderUtil(view);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) dataItemList.get(position);
            RecyclerViewHolderUtil viewHolder = (RecyclerViewHolderUtil) holder;
            // The row's position and entity are stored as tags on the item view.
            viewHolder.itemView.setTag(R.id.tag_1, position);
            viewHolder.itemView.setTag(R.id.tag_2, entity);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Tapping the selected row deselects it only when more than one row exists.
                    // With a single supply, tapping it keeps it selected, so a lone listing cannot
                    // be cleared.
                    if (supply_id == entity.supply_id && dataItemList.size() > 1) {
                        supply_id = 0;
                    } else {
                        supply_id = entity.supply_id;
                    }
                    StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "choose_product", purchase_id + "", "" + supply_id);
                    // A full redraw is needed so the previously selected row hides its tick as
                    // well.
                    notifyDataSetChanged();
                }
            });
            TextView tv_product = (TextView) viewHolder.findCachedView(R.id.tv_product);
            TextView tv_price = (TextView) viewHolder.findCachedView(R.id.tv_price);
            ImageView iv_product = (ImageView) viewHolder.findCachedView(R.id.iv_product);
            View tv_selected = viewHolder.findCachedView(R.id.tv_selected);
            if (supply_id == entity.supply_id) {
                tv_selected.setVisibility(View.VISIBLE);
            } else {
                tv_selected.setVisibility(View.GONE);
            }
            // Null or empty names are normalised to "". The breed name is shown when present,
            // otherwise the product name.
            if (TextUtils.isEmpty(entity.product_name)) {
                entity.product_name = "";
            }
            if (TextUtils.isEmpty(entity.breed_name)) {
                entity.breed_name = "";
                tv_product.setText(entity.product_name);
            } else {
                tv_product.setText(entity.breed_name);
            }

            tv_price.setText(StringUtil.formatPrice(entity.price) + StringUtil.getPriceUnitText(entity.price_unit));

            // The thumbnail comes from the first product image, else the first video's preview
            // URL. With neither, the empty URL makes the loader show the placeholder. The same
            // width dimension is passed twice, giving a square size.
            String url = "";
            if (entity.product_img != null && entity.product_img.size() > 0) {
                url = PicUtil.PicUrlParse(entity.product_img.get(0), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            } else if (entity.product_video != null && entity.product_video.size() > 0) {
                url = PicUtil.PicUrlParse(entity.product_video.get(0).getPre_url(), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
            }

            ImageLoader.getInstance().displayImage(url, iv_product, options);

        }

        @Override
        public void updateData(List dataItemList) {
            // When nothing is selected yet, the first supply in the new data is selected
            // automatically. A selection made earlier survives a refresh while the new data still
            // lists it.
            boolean selectedListed = false;
            if (dataItemList != null) {
                for (Object dataItem : dataItemList) {
                    if (((MySupplyProductItemEntity) dataItem).supply_id == supply_id) {
                        selectedListed = true;
                        break;
                    }
                }
            }
            // For example, if supply 42 was selected and the new data lacks it, the selection
            // falls to 0 and then to the first item. If the new data is empty, it stays 0.
            if (!selectedListed) {
                supply_id = 0;
            }
            if (supply_id == 0 && dataItemList != null && dataItemList.size() != 0) {
                supply_id = ((MySupplyProductItemEntity) dataItemList.get(0)).supply_id;
            }
            super.updateData(dataItemList);
        }

        /**
         * Read by the bid button both to check for a selection and to send with the bid.
         */
        public long getSupply_id() {
            return supply_id;
        }

        /**
         * Sets the selection without redrawing, so ticks change only when rows are next bound.
         */
        public void setSupply_id(long supply_id) {
            this.supply_id = supply_id;
        }
    }


    /**
     * Builds the intent this screen reads in onCreate. The four numeric arguments arrive as
     * strings and are parsed to int. A null or unparsable value, for example "12a", raises
     * NumberFormatException, which is caught and stored as 0. temp is reused, and each try block
     * either overwrites it or resets it, so no earlier value leaks into a later extra.
     */
    public static Intent getIntent2Me(Context mContext, String icon_url, String name, String location, String product, String price_unit, String purchase_id, String product_id, String breed_id) {
        Intent intent = new Intent(mContext, BidCreateActivity.class);
        intent.putExtra("icon_url", icon_url);
        intent.putExtra("name", name);
        intent.putExtra("location", location);
        intent.putExtra("product", product);
        int temp = 0;
        try {
            temp = Integer.parseInt(purchase_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            temp = 0;
        }
        intent.putExtra("purchase_id", temp);

        try {
            temp = Integer.parseInt(price_unit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            temp = 0;
        }
        intent.putExtra("price_unit", temp);

        try {
            temp = Integer.parseInt(product_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            temp = 0;
        }
        intent.putExtra("product_id", temp);

        try {
            temp = Integer.parseInt(breed_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            temp = 0;
        }
        intent.putExtra("breed_id", temp);

        return intent;
    }

}
