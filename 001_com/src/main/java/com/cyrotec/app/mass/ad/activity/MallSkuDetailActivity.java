/*
 * Shows a mall product with its SKU options, a top header, a content footer and a bottom price/buy
 * bar. onCreate reads the ids from the intent, binds the views and starts the request. The
 * response callback fills detail, picks a SKU through selectSku and calls refreshViews, which
 * rebuilds the header and footer and creates or updates the list adapter. selectSku switches the
 * bottom bar between an only-price mode and a pay-price mode with a buy button, and the adapter
 * highlights the row matching selectedSkuId. A new intent repeats the parse-and-load cycle, and a
 * successful purchase result closes the page.
 */
package com.cyrotec.app.mass.ad.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuPromotionEntity;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.NumberFormat;
import java.util.List;

/**
 * 商城商品详情
 */
@PageInfo(business = "base", owner = "张三", pageName = "商业-商城sku详情", pageSubtitle = "")
public class MallSkuDetailActivity extends YmtPluginActivity {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code used when the buy-now listener starts the purchase activity; onActivityResult
     * matches against it.
     */
    private static final int REQUEST_CODE_BUY = 1;

    private View titleBarView;
    ListView skuListView;
    private ImageView coverImage;
    private TextView payPriceText;
    private TextView onlyPriceText;
    private TextView buyNowText;
    ScrollView scrollView;
    /**
     * Formats price values after they are divided by 100, with at most two and at least zero
     * fraction digits, so 1250/100 shows as 12.5 and 1200/100 as 12.
     */
    NumberFormat priceFormat;
    /**
     * Shared options for the content images and SKU pictures: RGB_565 bitmaps, exact scaling, and
     * both memory and disk caching.
     */
    DisplayImageOptions imageOptions;
    /**
     * SKU id from the intent, used only to build the spu-based request; the selection is tracked
     * separately in selectedSkuId.
     */
    private long skuId;

    private View headerView;
    /**
     * Latest successful response, set by the request callback and null until the first success.
     */
    MarketBuyResultListEntity detail;
    /**
     * Created on the first response with a non-empty SKU list and reused for later loads.
     */
    YmtBaseAdapter<MarketBuySkuEntity> skuAdapter;
    private View contentFooterView;

    //sku的底部例如商品详情的容器
    View skuAnchorView;
    private TextView contentText;
    private LinearLayout contentImagesLayout;
    private YmtBaseAdapter<String> contentImageAdapter;

    private static final int PAY_TYPE_BOTH = 0; //双价格
    private static final int PAY_TYPE_CASH = 1; //现金支付
    private static final int PAY_TYPE_COIN = 2; //田币支付

    /**
     * Used for the request only when spuId is not positive.
     */
    private String buyType;
    private String payload;

    long spuId;
    /**
     * Currently selected SKU id. It is 0 when nothing is selected, which lets the adapter fall
     * back to default_selected for the highlight. The listener and callback classes read it too.
     */
    long selectedSkuId;

    public NBSTraceUnit _nbs_trace;

    /**
     * Package-level bridge that lets the listener and callback classes call the private selectSku.
     */
    static void accessSelectSku(MallSkuDetailActivity activity, MarketBuySkuEntity skuEntity) {
        activity.selectSku(skuEntity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1431, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_sku_detail_activity);

        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);

        imageOptions = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // The order matters. parseIntent fills the ids that loadData sends, and initPageViews must
        // bind skuListView and the price views before the callback's refreshViews and selectSku
        // use them.
        parseIntent(getIntent());
        initPageViews();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void parseIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1432, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing extra makes getStringExtra return null, and Long.parseLong(null) throws
        // NumberFormatException, so absent and malformed values both become 0.
        String spuIdString = intent.getStringExtra("spu_id");

        try {
            spuId = Long.parseLong(spuIdString);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/ad/activity/MallSkuDetailActivity");
            spuId = 0;
        }

        String skuIdString = intent.getStringExtra("sku_id");

        try {
            skuId = Long.parseLong(skuIdString);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/ad/activity/MallSkuDetailActivity");
            skuId = 0;
        }

        String selectedSkuIdString = intent.getStringExtra("selected_sku_id");

        try {
            selectedSkuId = Long.parseLong(selectedSkuIdString);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/ad/activity/MallSkuDetailActivity");
            selectedSkuId = 0;
        }

        // Stored as given, possibly null; loadData sends them when spuId is 0 or negative.
        buyType = intent.getStringExtra("type");
        payload = intent.getStringExtra("payload");
    }

    private void initPageViews() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleBarView = findViewById(R.id.title_bar);
        skuListView = (ListView) findViewById(R.id.list_view_sku);
        coverImage = (ImageView) findViewById(R.id.img_cover);
        payPriceText = (TextView) findViewById(R.id.text_pay_price);
        onlyPriceText = (TextView) findViewById(R.id.text_only_price);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        skuAnchorView = findViewById(R.id.layout_sku_anchor);
        buyNowText = (TextView) findViewById(R.id.text_buy_now);
        contentImagesLayout = (LinearLayout) findViewById(R.id.layout_content_images);

        // The right title-bar button becomes the consult button, with its icon on the left and
        // px_8 padding; its clicks go to MallSkuDetailActivity$1.
        getRightBtn().setText("咨询");
        getRightBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.contact_consultant_ic, 0, 0, 0);
        getRightBtn().setCompoundDrawablePadding(MallSkuDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.px_8));

        getRightBtn().setOnClickListener(new MallSkuDetailActivity$1(this));

    }

    private void loadData() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The response callback closes this dialog on both success and failure.
        showProgressDialog();
        MallApi.MarketBuyRequest request;
        // A positive spuId selects the id-based request. Otherwise, including when a failed parse
        // left 0, the type/payload request is sent.
        if (spuId > 0) {
            request = new MallApi.MarketBuyRequest(spuId, skuId);
        } else {
            request = new MallApi.MarketBuyRequest(buyType, payload);
        }
        api.fetch(request, new MallSkuDetailActivity$2(this));

    }

    private void selectSku(MarketBuySkuEntity skuEntity) {
        if (PatchProxy.proxy(new Object[]{skuEntity}, this, changeQuickRedirect, false, 1435, new Class[]{MarketBuySkuEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set first, so the adapter highlight and the buy-now listener both see the new id.
        selectedSkuId = skuEntity.id;

        boolean onlyPrice = false;
        // buy_type is a comma-separated list, and any token equal to "3" switches to the
        // only-price layout. For example, "1,3" does and "1,2" does not.
        if (!TextUtils.isEmpty(skuEntity.buy_type)) {
            String[] payTypes = TextUtils.split(skuEntity.buy_type, ",");
            if (payTypes != null && payTypes.length != 0) {
                for (String value : payTypes) {
                    if ("3".equals(value)) {
                        onlyPrice = true;
                        break;
                    }
                }
            }
        }

        if (onlyPrice) {
            onlyPriceText.setVisibility(View.VISIBLE);
            // actual_price is divided by 100 before formatting, so 990 is shown as 9.9.
            onlyPriceText.setText(Html.fromHtml(getResources().getString(R.string.mall_sku_only_price, priceFormat.format(skuEntity.actual_price / 100d))));
            buyNowText.setVisibility(View.GONE);
            payPriceText.setVisibility(View.GONE);

            // In only-price mode the whole buy layout gets the click handler. The pay-price branch
            // removes it and puts a handler on buyNowText instead.
            findViewById(R.id.layout_buy).setOnClickListener(new MallSkuDetailActivity$3(this));

        } else {
            findViewById(R.id.layout_buy).setOnClickListener(null);
            buyNowText.setVisibility(View.VISIBLE);
            payPriceText.setVisibility(View.VISIBLE);
            onlyPriceText.setVisibility(View.GONE);
            // Each selection attaches a fresh listener bound to this SKU, replacing the previous
            // one.
            buyNowText.setOnClickListener(new MallSkuDetailActivity$4(this, skuEntity));

            // A pay_type other than the three constants leaves payPriceText with its previous
            // text.
            if (skuEntity.pay_type == PAY_TYPE_CASH) {
                payPriceText.setText(Html.fromHtml(getResources().getString(R.string.mall_sku_pay_price, priceFormat.format(skuEntity.actual_price / 100d))));
            } else if (skuEntity.pay_type == PAY_TYPE_COIN) {
                payPriceText.setText(Html.fromHtml(getResources().getString(R.string.mall_sku_coin_pay_price, priceFormat.format(skuEntity.actual_price / 100d))));
            } else if (skuEntity.pay_type == PAY_TYPE_BOTH) {
                // The either-price string receives the same formatted amount for both
                // placeholders.
                payPriceText.setText(Html.fromHtml(getResources().getString(R.string.mall_sku_either_pay_price, priceFormat.format(skuEntity.actual_price / 100d), priceFormat.format(skuEntity.actual_price / 100d))));
            }

            payPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            payPriceText.setGravity(Gravity.CENTER_VERTICAL);
        }
    }


    /**
     * 判断显示简单模板还是复杂模板
     */
    private void buildHeaderView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // template == 1 picks the complex layout. Any other value, or a null detail, falls back to
        // the simple layout, which also shows the product name.
        if (detail != null && detail.template == 1) {
            // 复杂模板布局
            ImageView bigTag;
            ImageView fullPicture;
            TextView desc;

            // Every call inflates a new header and overwrites the field; refreshViews removes the
            // old header from the list before calling this.
            headerView = LayoutInflater.from(MallSkuDetailActivity.this).inflate(R.layout.mall_sku_detail_top_layout_complex, null);
            if (headerView == null) {
                return;
            }
            bigTag = (ImageView) headerView.findViewById(R.id.img_big_tag);
            fullPicture = (ImageView) headerView.findViewById(R.id.img_picture);
            desc = (TextView) headerView.findViewById(R.id.text_sell_best);

            if (!TextUtils.isEmpty(detail.desc)) {
                desc.setText(Html.fromHtml(detail.desc));
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
            // Images are requested only for non-null URLs; otherwise the image view keeps its
            // layout default.
            if (detail.big_tag != null) {
                ImageLoader.getInstance().displayImage(detail.big_tag, bigTag);
            }
            if (detail.full_picture != null) {
                ImageLoader.getInstance().displayImage(detail.full_picture, fullPicture);
            }
        } else {
            // 简单模板布局
            ImageView bigTag;
            ImageView fullPicture;
            TextView desc;
            TextView name;

            headerView = LayoutInflater.from(MallSkuDetailActivity.this).inflate(R.layout.mall_sku_detail_top_layout_simple, null);
            if (headerView == null) {
                return;
            }
            bigTag = (ImageView) headerView.findViewById(R.id.img_big_tag);
            fullPicture = (ImageView) headerView.findViewById(R.id.img_picture);
            desc = (TextView) headerView.findViewById(R.id.text_sell_best);
            name = (TextView) headerView.findViewById(R.id.text_title);

            // detail may be null in this branch, so each access is guarded. With no detail the
            // description is hidden, and the images and title keep their layout defaults.
            if (detail != null && !TextUtils.isEmpty(detail.desc)) {
                desc.setText(Html.fromHtml(detail.desc));
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }

            if (detail != null) {
                if (detail.big_tag != null) {
                    ImageLoader.getInstance().displayImage(detail.big_tag, bigTag);
                }
                if (detail.full_picture != null) {
                    ImageLoader.getInstance().displayImage(detail.full_picture, fullPicture);
                }
                if (detail.name != null) {
                    name.setText(detail.name);
                }
            }
        }
    }

    /**
     * 获取/展示详情尾部内容
     */
    private View bindContentFooter() {
        // When a patch handles the method, the patch's result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1437, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The footer is filled only when detail has text content or at least one content image.
        // Otherwise null is returned and the footer is not touched.
        if (detail != null && (!TextUtils.isEmpty(detail.content) || (detail.content_img != null && detail.content_img.size() != 0))) {
            // The footer is the layout_sku_anchor view that already sits in the activity layout,
            // the same view a tap on the list header scrolls to.
            contentFooterView = findViewById(R.id.layout_sku_anchor);
            contentText = (TextView) contentFooterView.findViewById(R.id.text_desc);
            contentImagesLayout = (LinearLayout) contentFooterView.findViewById(R.id.layout_content_images);

            if (TextUtils.isEmpty(detail.content) && (detail.content_img == null || detail.content_img.size() == 0)) {
                contentFooterView = null;
                return null;
            }

            if (!TextUtils.isEmpty(detail.content)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(Html.fromHtml(detail.content));
            } else {
                contentText.setVisibility(View.GONE);
            }

            if (detail.content_img != null && detail.content_img.size() != 0) {
                // Old image views are cleared first, so a reload does not append duplicates. Then
                // one ImageView per URL is added in list order, matching the parent's width and
                // wrapping its adjusted height.
                contentImagesLayout.removeAllViews();
                contentImagesLayout.setVisibility(View.VISIBLE);

                for (String url : detail.content_img) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(true);
                    contentImagesLayout.addView(imageView);

                    ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
                }

            } else {
                contentImagesLayout.setVisibility(View.GONE);
            }

            return contentFooterView;
        }

        return null;
    }

    final void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The title changes only when a name exists; otherwise the earlier title stays.
        if (detail != null && detail.name != null) {
            setTitleText(detail.name);
        }
        //添加topView
        skuListView.removeHeaderView(headerView);
        // The previous header is removed before a new one is built, so repeated loads keep a
        // single header.
        buildHeaderView();

        // On the first load the header is added before setAdapter, which older platform versions
        // require for ListView headers.
        skuListView.addHeaderView(headerView);
        //添加尾部内容图
        skuListView.removeFooterView(contentFooterView);
        // Fills the footer content in place inside the layout's anchor view.
        bindContentFooter();

        // A missing or empty SKU list leaves any existing adapter and its old items as they are.
        if (detail != null && detail.sku_list != null && detail.sku_list.size() != 0) {
            // The adapter and the item click listener are created only once; later responses hand
            // the new list to the existing adapter.
            if (skuAdapter == null) {
                skuAdapter = new MallSkuDetailListAdapter(detail.sku_list, this);
                if (skuAdapter != null) {
                    skuListView.setAdapter(skuAdapter);
                    skuListView.setOnItemClickListener(new MallSkuDetailActivity$5(this));
                }
            } else {
                skuAdapter.notifyDataSetChanged(detail.sku_list);
            }
        }

    }

    /**
     * List adapter for the SKU rows. It reads the activity's priceFormat, imageOptions and
     * selectedSkuId, so calling notifyDataSetChanged after a selection redraws the highlight.
     */
    private class MallSkuDetailListAdapter extends YmtBaseAdapter<MarketBuySkuEntity> {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Sizes resolved once in the constructor: px_28 for the picture's margins, px_48 for its
         * top margin with a discount, and px_68 and px_88 for the left image height without and
         * with a discount.
         */
        private int discountMarginTop;
        private int imageHeightSmall;
        private int imageHeightLarge;
        private int imageMarginSmall;

        public MallSkuDetailListAdapter(List l, Context c) {
            super(l, c);
            imageMarginSmall = MallSkuDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.px_28);
            discountMarginTop = MallSkuDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.px_48);
            imageHeightSmall = MallSkuDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.px_68);
            imageHeightLarge = MallSkuDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.px_88);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 1452, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // Rows are recycled through a ViewHolder stored as the view tag, so each branch below
            // sets both the shown and the hidden state of its widget.
            MarketBuySkuEntity skuEntity = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(MallSkuDetailActivity.this);
                convertView = layoutInflater.inflate(R.layout.mall_sku_item, null);

                holder.itemLeftImage = (ImageView) convertView.findViewById(R.id.img_cover);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                holder.descText = (TextView) convertView.findViewById(R.id.text_desc);
                holder.discountText = (TextView) convertView.findViewById(R.id.text_discount);
                holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
                holder.originalPriceText = (TextView) convertView.findViewById(R.id.text_original_price);
                holder.itemPicImage = (ImageView) convertView.findViewById(R.id.img_item_pic);
                holder.sellBestText = (TextView) convertView.findViewById(R.id.text_sell_best);
                holder.selectedBackground = convertView.findViewById(R.id.layout_bg);
                holder.promotionLayout = (LinearLayout) convertView.findViewById(R.id.layout_promotion);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder.titleText != null) {
                holder.titleText.setText(skuEntity.name);
            }
            //副描述字段
            if (holder.descText != null) {
                if (TextUtils.isEmpty(skuEntity.desc)) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(Html.fromHtml(skuEntity.desc));
                }
            }
            //活动
            if (holder.promotionLayout != null) {
                // Promotion rows are rebuilt from scratch. Entries without a description yield
                // null and are skipped, and if none remain the layout is hidden.
                if (skuEntity.promotion != null && skuEntity.promotion.size() != 0) {
                    holder.promotionLayout.setVisibility(View.VISIBLE);
                    holder.promotionLayout.removeAllViews();
                    View item;
                    for (MarketBuySkuPromotionEntity promotionEntity : skuEntity.promotion) {
                        item = buildPromotionView(promotionEntity);
                        if (item != null) {
                            holder.promotionLayout.addView(item);
                        }
                    }
                    if (holder.promotionLayout.getChildCount() <= 0) {
                        holder.promotionLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.promotionLayout.setVisibility(View.GONE);
                }
            }
            //折扣信息
            if (holder.itemPicImage != null && holder.discountText != null && holder.itemLeftImage != null) {
                // Without a discount, the left image uses the small height and the picture gets
                // the px_28 top margin. With one, it uses the large height and the px_48 top
                // margin.
                if (TextUtils.isEmpty(skuEntity.discount)) {
                    holder.discountText.setVisibility(View.GONE);
                    holder.itemLeftImage.getLayoutParams().height = imageHeightSmall;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemPicImage.getLayoutParams();
                    layoutParams.setMargins(imageMarginSmall, imageMarginSmall, 0, 0);
                    holder.itemPicImage.setLayoutParams(layoutParams);
                } else {
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.discountText.setText(skuEntity.discount);
                    holder.itemLeftImage.getLayoutParams().height = imageHeightLarge;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemPicImage.getLayoutParams();
                    layoutParams.setMargins(imageMarginSmall, discountMarginTop, 0, 0);
                    holder.itemPicImage.setLayoutParams(layoutParams);
                }
            }
            //按照支付方式显示支付货币的价格
            if (holder.priceText != null) {
                // pay_type 1 and 0 show 元 and pay_type 2 shows 田币; any other value keeps the
                // recycled row's previous price text.
                if (skuEntity.pay_type == 1) {
                    holder.priceText.setText(Html.fromHtml(priceFormat.format(skuEntity.actual_price / 100d) + "<small><small><small>元</small></small></small>"));
                } else if (skuEntity.pay_type == 2) {
                    holder.priceText.setText(Html.fromHtml(priceFormat.format(skuEntity.actual_price / 100d) + "<small><small><small>田币</small></small></small>"));
                } else if (skuEntity.pay_type == 0) {
                    holder.priceText.setText(Html.fromHtml(priceFormat.format(skuEntity.actual_price / 100d) + "<small><small><small>元</small></small></small>"));
                }
            }
            //原价与实付价不同时显示原价
            if (holder.originalPriceText != null) {
                // The original price appears only when it differs from actual_price. For example,
                // price 2000 with actual_price 1500 gives 原价：20元.
                if (skuEntity.price == skuEntity.actual_price) {
                    holder.originalPriceText.setVisibility(View.GONE);
                } else {
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                    holder.originalPriceText.setText("原价：" + priceFormat.format(skuEntity.price / 100d) + (skuEntity.pay_type == 2 ? "田币" : "元"));
                }
            }
            if (holder.itemPicImage != null) {
                if (TextUtils.isEmpty(skuEntity.pic)) {
                    holder.itemPicImage.setVisibility(View.GONE);
                } else {
                    holder.itemPicImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(skuEntity.pic, holder.itemPicImage, imageOptions);
                }
            }
            if (holder.selectedBackground != null) {
                // A row is highlighted when its id matches selectedSkuId, or, while nothing is
                // selected (id 0 or below), when the SKU is marked default_selected.
                if ((selectedSkuId <= 0 && skuEntity.default_selected == 1) || selectedSkuId == skuEntity.id) {
                    holder.selectedBackground.setBackgroundResource(R.drawable.ad_rectangle_pink_solid_white_bg);
                } else {
                    holder.selectedBackground.setBackgroundResource(R.drawable.ad_rectangle_dash_pink_solid_white_bg);
                }
            }
            //首项与其余项使用不同的上边距
            if (position == 0) {
                // Margins are set in both branches because a recycled view can move between
                // position 0 and other positions.
                if (holder.selectedBackground != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.selectedBackground.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_14), layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                if (holder.sellBestText != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.sellBestText.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
                }
            } else {
                if (holder.selectedBackground != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.selectedBackground.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_36), layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                if (holder.sellBestText != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.sellBestText.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_22), layoutParams.rightMargin, layoutParams.bottomMargin);
                }
            }

            if (holder.sellBestText != null) {
                // sell_best is rendered as HTML and hidden when empty.
                if (TextUtils.isEmpty(skuEntity.sell_best)) {
                    holder.sellBestText.setVisibility(View.GONE);
                } else {
                    holder.sellBestText.setText(Html.fromHtml(skuEntity.sell_best));
                    holder.sellBestText.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        private View buildPromotionView(MarketBuySkuPromotionEntity promotionEntity) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{promotionEntity}, this, changeQuickRedirect, false, 1453, new Class[]{MarketBuySkuPromotionEntity.class}, View.class);
          if (result.isSupported) {
            return (View) result.result;
          }
          // The view is inflated without a parent, so explicit LinearLayout params with a px_8 top
          // margin are set before it is returned.
          View view = LayoutInflater.from(getContext()).inflate(R.layout.mall_sku_detail_promotion_item, null);
          ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
          TextView desc = (TextView) view.findViewById(R.id.text_promotion_desc);
          if (TextUtils.isEmpty(promotionEntity.icon)) {
            icon.setVisibility(View.GONE);
          } else {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(promotionEntity.icon, icon);
          }
          // A missing description discards the row, even if the icon has already started loading
          // above.
          if (TextUtils.isEmpty(promotionEntity.desc)) {
            return null;
          }

          desc.setText(Html.fromHtml(promotionEntity.desc));
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0);
          view.setLayoutParams(layoutParams);
          return view;
        }

        /**
         * Caches a row's widgets so they are looked up once per inflated view.
         */
        class ViewHolder {
            public ImageView itemLeftImage;
            public TextView titleText;
            public TextView descText;
            public TextView discountText;
            public TextView priceText;
            public TextView originalPriceText;
            public ImageView itemPicImage;
            public TextView sellBestText;
            public View selectedBackground;
            public LinearLayout promotionLayout;
        }
    }


    /*
    收到购买成功后回到此页面, 页面只需要关闭
    */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1439, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a successful result for the buy request closes this page, passing RESULT_OK on to
        // its own caller; any other result leaves the page open.
        if (requestCode == REQUEST_CODE_BUY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1440, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Re-reads the ids, with absent ones becoming 0, and fetches again. When the response
        // arrives, refreshViews reuses the existing adapter.
        parseIntent(intent);
        loadData();
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName()); //onRestart()调用之前
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns(); //onRestart()调用之后
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns a patch's result when a patch handles the key; otherwise the key press is
        // reported and passed to the base class.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1442, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());  //上报onKeyDown(按键按下)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1443, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state monitor is notified before super.onStart, and the start-end mark is recorded
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1444, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state monitor is notified before the base class stops the activity.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1445, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The begin and end marks bracket super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
