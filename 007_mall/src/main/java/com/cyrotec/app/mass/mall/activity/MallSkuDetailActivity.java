/*
 * Shows the SKUs of one mall product: a header image block, a selectable SKU list, an optional
 * description footer and a bottom bar for buying or calling. onCreate hands onCreateImpl to
 * EventHandler.onPageEvent, and onCreateImpl parses the id extras, binds views and calls
 * fetchSkuDetail. The response lands in MallSkuDetailActivity$2, which calls showSelectedSku and
 * then refreshContent. selectedSkuId is shared state: showSelectedSku writes it, the adapter's
 * getView reads it for highlighting, and the buy listener passes it to the purchase screen.
 * onNewIntent repeats the parse and fetch on the same instance.
 */
package com.cyrotec.app.mass.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.mall.MallApp;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.YMTMallActivity;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuPromotionEntity;

import java.text.NumberFormat;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@PageID("page_mall_sku_detail")
@PageName("商城sku详情|查看商城sku详情")
public class MallSkuDetailActivity extends YMTMallActivity {
    /**
     * Static parts are created once in initJoinPoints. The three catch-clause parts are used by
     * parseIntentExtras to report unparsable id extras through beforeException.
     */
    private static JoinPoint.StaticPart ON_CREATE_JOIN_POINT = null;
    private static JoinPoint.StaticPart SPU_ID_CATCH_JOIN_POINT = null;
    private static JoinPoint.StaticPart SKU_ID_CATCH_JOIN_POINT = null;
    private static JoinPoint.StaticPart SELECTED_SKU_ID_CATCH_JOIN_POINT = null;
    private static JoinPoint.StaticPart ON_NEW_INTENT_JOIN_POINT = null;
    /**
     * Matches the request code 1 used by MallSkuDetailActivity$4 when it starts the purchase
     * screen, and onActivityResult checks it.
     */
    private static final int REQ_CODE_BUY_SKU = 1;
    private static final int PAY_TYPE_COIN = 2;
    private static final int PAY_TYPE_MIXED = 0;
    private static final int DEFAULT_SELECTED = 1;
    /**
     * Configured in onCreateImpl; prices arrive in hundredths and are divided by 100.00 before
     * formatting.
     */
    NumberFormat priceFormat;
    DisplayImageOptions imageOptions;
    ScrollView scrollView;
    ListView skuListView;
    /**
     * Created on the first refreshContent that has a non-empty SKU list. MallSkuDetailActivity$5
     * reads it to map clicked positions to SKUs.
     */
    YmtBaseAdapter<MarketBuySkuEntity> skuAdapter;
    private View headerView;
    private View footerView;
    private ImageView dividerView;
    private TextView costView;
    private TextView dialView;
    private TextView buyNowView;
    View footerDescLayout;
    private TextView footerDescTextView;
    private View descContainer;
    private LinearLayout contentImgLayout;
    /**
     * Written by MallSkuDetailActivity$2 on each successful response, and null before the first
     * one. refreshContent, bindHeaderView and bindFooterDesc read it.
     */
    MarketBuyResultListEntity marketBuyResult;
    /**
     * spuId
     */
    long spuId;
    private long skuId;
    /**
     * 选中的sku id
     */
    long selectedSkuId;
    private YmtBaseAdapter<String> contentAdapter;
    /**
     * These four pixel sizes are filled by the adapter's constructor and read in getView to lay
     * out rows with and without a discount.
     */
    private int horizontalMargin;
    private int discountTopMargin;
    private int noDiscountItemHeight;
    private int discountItemHeight;

    /**
     * Together with entryPayload, used only when spuId is not positive, to build the alternative
     * MarketBuyRequest.
     */
    private String entryType;

    private String entryPayload;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MallSkuDetailActivity.java", MallSkuDetailActivity.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity",
                "android.os.Bundle", "bundle", "", "void"), 79);
        SPU_ID_CATCH_JOIN_POINT = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity",
                "java.lang.NumberFormatException", "e"), 100);
        SKU_ID_CATCH_JOIN_POINT = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity",
                "java.lang.NumberFormatException", "e"), 106);
        SELECTED_SKU_ID_CATCH_JOIN_POINT = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity",
                "java.lang.NumberFormatException", "e"), 112);
        ON_NEW_INTENT_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onNewIntent", "com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity",
                "android.content.Intent", "intent", "", "void"), 546);
    }

    /**
     * Holds the real onCreate body; it is static and receives the instance, so it calls the
     * superclass through superOnCreate.
     */
    static final void onCreateImpl(MallSkuDetailActivity instance, Bundle bundle, JoinPoint joinPoint) {
        instance.superOnCreate(bundle);
        instance.setContentView(R.layout.activity_mall_sku_detail);

        // Example: 1990 hundredths gives 19.9 and formats as "19.9"; 2000 gives "20"; 1234 gives
        // "12.34". Fraction digits are capped at two, with none forced.
        instance.priceFormat = NumberFormat.getNumberInstance();
        instance.priceFormat.setMaximumFractionDigits(2);
        instance.priceFormat.setMinimumFractionDigits(0);

        // These options are used for the footer content images and SKU icons; header images are
        // loaded with ImageLoader's defaults.
        instance.imageOptions = new DisplayImageOptions.Builder().delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // The order matters: ids must be parsed before fetchSkuDetail reads them, and views must
        // be bound before the response callback touches dialView, costView and the list.
        instance.parseIntentExtras(instance.getIntent());
        instance.bindViews();
        instance.fetchSkuDetail();
    }

    // The real work runs inside the event handler's page advice.
    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureState = {this, bundle, joinPoint};
        handler.onPageEvent(((AroundClosure) new MallSkuDetailActivity$AjcClosure1(closureState)).linkClosureAndJoinPoint(69648));
    }

    /**
     * A missing extra also ends up as 0, because Long.parseLong(null) throws
     * NumberFormatException. Example: "abc" for spu_id is reported via beforeException and spuId
     * becomes 0, which switches fetchSkuDetail to the type/payload request.
     */
    private void parseIntentExtras(Intent intent) {
        String spuIdString = intent.getStringExtra("spu_id");
        try {
            spuId = Long.parseLong(spuIdString);
        } catch (NumberFormatException e) {
            JoinPoint joinPoint = Factory.makeJP(SPU_ID_CATCH_JOIN_POINT, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            spuId = 0;
        }

        String skuIdString = intent.getStringExtra("sku_id");
        try {
            skuId = Long.parseLong(skuIdString);
        } catch (NumberFormatException e) {
            JoinPoint joinPoint = Factory.makeJP(SKU_ID_CATCH_JOIN_POINT, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            skuId = 0;
        }

        String selectedSkuIdString = intent.getStringExtra("selected_sku_id");
        try {
            selectedSkuId = Long.parseLong(selectedSkuIdString);
        } catch (NumberFormatException e) {
            JoinPoint joinPoint = Factory.makeJP(SELECTED_SKU_ID_CATCH_JOIN_POINT, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            selectedSkuId = 0;
        }

        entryType = intent.getStringExtra("type");
        entryPayload = intent.getStringExtra("payload");
    }

    private void bindViews() {
        descContainer = findViewById(R.id.ll_desc);
        skuListView = (ListView) findViewById(R.id.lv_sku_list);
        dividerView = (ImageView) findViewById(R.id.iv_divider);
        costView = (TextView) findViewById(R.id.tv_cost);
        dialView = (TextView) findViewById(R.id.tv_dial);
        scrollView = (ScrollView) findViewById(R.id.sv);
        footerDescLayout = findViewById(R.id.view_mall_sku_footer_desc);
        buyNowView = (TextView) findViewById(R.id.tv_buy_now);
        contentImgLayout = (LinearLayout) findViewById(R.id.lv_content_img);
        // The right button becomes the consult action with a phone icon; its clicks go through
        // MallSkuDetailActivity$1.
        getRightBtn().setText("咨询");
        getRightBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_green, 0, 0, 0);
        getRightBtn().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
        getRightBtn().setOnClickListener(new MallSkuDetailActivity$1(this));
    }

    private void fetchSkuDetail() {
        showProgressDialog();
        // A positive spuId selects the id-based request, which also carries skuId; otherwise the
        // request is built from the type and payload extras. Either way MallSkuDetailActivity$2
        // handles the reply.
        API.fetch(spuId > 0 ? new MallApi.MarketBuyRequest(spuId, skuId) : new MallApi.MarketBuyRequest(entryType, entryPayload), new MallSkuDetailActivity$2(this));
    }

    void showSelectedSku(final MarketBuySkuEntity skuEntity) {
        // selectedSkuId is set first so that the next getView pass highlights this SKU.
        selectedSkuId = skuEntity.id;
        // With buy_type "3" the bar switches to call mode: only dialView is visible, it shows the
        // price, and taps on the whole bottom layout dial through MallSkuDetailActivity$3.
        if ("3".equals(skuEntity.buy_type)) {//联系客服
            dialView.setVisibility(View.VISIBLE);
            dialView.setText(Html.fromHtml(MallApp.getInstance().getResources().getString(R.string.sku_cost_unavaliable, priceFormat.format(skuEntity.actual_price / 100.00))));
            buyNowView.setVisibility(View.GONE);
            costView.setVisibility(View.GONE);
            findViewById(R.id.ll_bottom).setOnClickListener(new MallSkuDetailActivity$3(this));
        } else {//购买
            // Purchase mode clears the bottom layout's listener, so only buyNowView reacts,
            // through a new MallSkuDetailActivity$4 bound to this SKU.
            findViewById(R.id.ll_bottom).setOnClickListener(null);
            buyNowView.setVisibility(View.VISIBLE);
            costView.setVisibility(View.VISIBLE);
            dialView.setVisibility(View.GONE);
            buyNowView.setOnClickListener(new MallSkuDetailActivity$4(this, skuEntity));
            // pay_type 1, 2 and 0 each pick a different cost string. sku_cost_3 receives the same
            // formatted price twice. Any other pay_type leaves costView's text as it was for the
            // previous SKU.
            if (skuEntity.pay_type == 1) {
                costView.setText(Html.fromHtml(

                        MallApp.getInstance().getResources().getString(R.string.sku_cost_1,
                                priceFormat.format(skuEntity.actual_price / 100.00)))

                );
            } else if (skuEntity.pay_type == 2) {
                costView.setText(Html.fromHtml(

                        MallApp.getInstance().getResources().getString(R.string.sku_cost_2,
                                priceFormat.format(skuEntity.actual_price / 100.00)))
                );
            } else if (skuEntity.pay_type == 0) {
                costView.setText(Html.fromHtml(

                        MallApp.getInstance().getResources().getString(R.string.sku_cost_3,
                                priceFormat.format(skuEntity.actual_price / 100.00),
                                priceFormat.format(skuEntity.actual_price / 100.00)))
                );
            }
            // Clears any compound drawables from costView so none stay from earlier state, and
            // centres its text vertically.
            costView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            costView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    private void bindHeaderView() {
        // Template 1 inflates the header without a name field; any other template value uses the
        // second layout, which also shows the product name. A new header view is inflated on every
        // call.
        if (marketBuyResult.template == 1) {
            headerView = LayoutInflater.from(this).inflate(R.layout.view_sku_detail_header_1, null);
            ImageView ivTag = (ImageView) headerView.findViewById(R.id.iv_tag);
            ImageView ivPicture = (ImageView) headerView.findViewById(R.id.iv_picture);
            TextView tvTag = (TextView) headerView.findViewById(R.id.tv_ad_tag);
            // An empty or null desc hides the tag text instead of showing an empty view.
            if (!TextUtils.isEmpty(marketBuyResult.desc)) {
                tvTag.setText(Html.fromHtml(marketBuyResult.desc));
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(marketBuyResult.big_tag, ivTag);
            ImageLoader.getInstance().displayImage(marketBuyResult.full_picture, ivPicture);
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.view_sku_detail_header_2, null);
            ImageView ivTag = (ImageView) headerView.findViewById(R.id.iv_tag);
            ImageView ivPicture = (ImageView) headerView.findViewById(R.id.iv_picture);
            TextView tvTag = (TextView) headerView.findViewById(R.id.tv_ad_tag);
            TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
            if (!TextUtils.isEmpty(marketBuyResult.desc)) {
                tvTag.setText(Html.fromHtml(marketBuyResult.desc));
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(marketBuyResult.big_tag, ivTag);
            ImageLoader.getInstance().displayImage(marketBuyResult.full_picture, ivPicture);
            tvName.setText(marketBuyResult.name);
        }
    }

    /**
     * Returns null without touching any field when there is neither content text nor a non-empty
     * content_img list. The footer views are looked up in the activity layout, not in a list
     * footer.
     */
    private View bindFooterDesc() {
        if (marketBuyResult == null || (TextUtils.isEmpty(marketBuyResult.content) && (marketBuyResult.content_img == null || marketBuyResult.content_img.size() == 0))) {
            return null;
        }
        View footerView = findViewById(R.id.view_mall_sku_footer_desc);
        footerDescTextView = (TextView) footerView.findViewById(R.id.tv_desc);
        contentImgLayout = (LinearLayout) footerView.findViewById(R.id.lv_content_img);
        if (TextUtils.isEmpty(marketBuyResult.content) && (marketBuyResult.content_img == null || marketBuyResult.content_img.size() == 0)) {
            this.footerView = null;
            footerView = null;
        } else {
            // Text and images are shown independently; for example, images with no content text
            // show only the image column.
            if (TextUtils.isEmpty(marketBuyResult.content)) {
                footerDescTextView.setVisibility(View.GONE);
            } else {
                footerDescTextView.setVisibility(View.VISIBLE);
                footerDescTextView.setText(Html.fromHtml(marketBuyResult.content));
            }
            if (marketBuyResult.content_img != null && marketBuyResult.content_img.size() != 0) {
                // Old images are removed first, so repeated refreshes rebuild the column instead
                // of stacking copies.
                contentImgLayout.removeAllViews();
                contentImgLayout.setVisibility(View.VISIBLE);
                for (String imgUrl : marketBuyResult.content_img) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(true);
                    contentImgLayout.addView(imageView);
                    // Each image view is added before its load starts, and the loads use the
                    // shared imageOptions with memory and disk caching.
                    ImageLoader.getInstance().displayImage(imgUrl, imageView, imageOptions);
                }
                if (contentAdapter == null) {
                }
            } else {
                contentImgLayout.setVisibility(View.GONE);
            }
            // Stores the footer view so that the next refreshContent can pass it to
            // removeFooterView.
            this.footerView = footerView;
        }
        return footerView;
    }

    /**
     * Called by MallSkuDetailActivity$2 after each successful response. The title is set only when
     * a result exists.
     */
    void refreshContent() {
        if (marketBuyResult != null) {
            setTitleText(marketBuyResult.name);
        }
        // The old header is removed before a new one is bound and added, so repeated refreshes
        // keep a single header row.
        skuListView.removeHeaderView(headerView);
        bindHeaderView();
        skuListView.addHeaderView(headerView);

        skuListView.removeFooterView(footerView);
        // The returned view is not used here; the description is shown in place inside the
        // activity layout.
        bindFooterDesc();

        // A null or empty SKU list leaves the list as it was. The adapter and item listener are
        // created only on the first non-empty response; later responses hand the new list to the
        // existing adapter.
        if (marketBuyResult.sku_list != null && marketBuyResult.sku_list.size() != 0) {
            if (skuAdapter == null) {
                skuAdapter = new MallSkuDetailListAdapter(marketBuyResult.sku_list, this);
                skuListView.setAdapter(skuAdapter);
                skuListView.setOnItemClickListener(new MallSkuDetailActivity$5(this));
            } else {
                skuAdapter.notifyDataSetChanged(marketBuyResult.sku_list);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from the purchase screen, opened with request code 1, passes OK
        // back to this screen's caller and closes it. Other results keep the screen open.
        if (requestCode == REQ_CODE_BUY_SKU && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Re-parses the ids from the new intent and refetches on the same instance. The existing
     * adapter is updated by the next refreshContent rather than recreated.
     */
    static final void onNewIntentImpl(MallSkuDetailActivity instance, Intent intent, JoinPoint joinPoint) {
        instance.superOnNewIntent(intent);
        instance.parseIntentExtras(intent);
        instance.fetchSkuDetail();
    }

    // The real work runs inside the event handler's page advice.
    @Override
    protected void onNewIntent(Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(ON_NEW_INTENT_JOIN_POINT, this, this, intent);
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureState = {this, intent, joinPoint};
        handler.onPageEvent(((AroundClosure) new MallSkuDetailActivity$AjcClosure3(closureState)).linkClosureAndJoinPoint(69648));
    }

    /**
     * The ids are stored as strings because parseIntentExtras reads string extras. No type or
     * payload is set, so a non-positive spuId leaves those null for the alternative request.
     */
    public static Intent getIntent2Me(long spuId, long skuId, long selectedSkuId) {
        Intent intent = newIntent(MallSkuDetailActivity.class);
        intent.putExtra("spu_id", spuId + "");
        intent.putExtra("sku_id", skuId + "");
        intent.putExtra("selected_sku_id", selectedSkuId + "");
        return intent;
    }

    /**
     * Row adapter for the SKU list. Its constructor writes the activity's dimension fields, and
     * getView reads the activity's priceFormat, imageOptions and selectedSkuId.
     */
    private class MallSkuDetailListAdapter extends YmtBaseAdapter<MarketBuySkuEntity> {

        public MallSkuDetailListAdapter(List data, Context context) {
            super(data, context);
            horizontalMargin = getResources().getDimensionPixelSize(R.dimen.px_28);
            discountTopMargin = getResources().getDimensionPixelSize(R.dimen.px_48);
            noDiscountItemHeight = getResources().getDimensionPixelSize(R.dimen.px_68);
            discountItemHeight = getResources().getDimensionPixelSize(R.dimen.px_88);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MarketBuySkuEntity entity = getItem(position);
            ViewHolder viewHolder = null;
            // Reused rows keep their ViewHolder in the view tag. Each block below sets visibility
            // in both branches, so a recycled row does not show the previous SKU's state.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MallSkuDetailActivity.this).inflate(R.layout.list_item_mall_sku_list, null);
                viewHolder.ivDivider = (ImageView) convertView.findViewById(R.id.iv_divider);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
                viewHolder.tvActualPrice = (TextView) convertView.findViewById(R.id.tv_actual_price);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.ivSkuIcon = (ImageView) convertView.findViewById(R.id.iv_sku_icon);
                viewHolder.tvAdTag = (TextView) convertView.findViewById(R.id.tv_ad_tag);
                viewHolder.llBg = convertView.findViewById(R.id.ll_bg);
                viewHolder.llPromotions = (LinearLayout) convertView.findViewById(R.id.ll_promotions);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(entity.name);


            if (TextUtils.isEmpty(entity.desc)) {
                viewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
                viewHolder.tvDesc.setText(Html.fromHtml(entity.desc));
            }

            // Promotion rows are rebuilt on every bind. createPromotionView returns null for
            // entries with an empty desc, and those are skipped; if none remain, the container is
            // hidden.
            if (entity.promotion == null || entity.promotion.size() == 0) {
                viewHolder.llPromotions.setVisibility(View.GONE);
            } else {
                viewHolder.llPromotions.setVisibility(View.VISIBLE);
                viewHolder.llPromotions.removeAllViews();
                for (MarketBuySkuPromotionEntity promotion : entity.promotion) {
                    View view = createPromotionView(promotion);
                    if (view != null) {
                        viewHolder.llPromotions.addView(view);
                    }
                }
                if (viewHolder.llPromotions.getChildCount() <= 0) {
                    viewHolder.llPromotions.setVisibility(View.GONE);
                }
            }

            // A discount makes the row taller (discountItemHeight in place of
            // noDiscountItemHeight) and moves the icon down to discountTopMargin; horizontalMargin
            // is used for both the left margin and the no-discount top margin.
            if (TextUtils.isEmpty(entity.discount)) {
                viewHolder.tvDiscount.setVisibility(View.GONE);
                viewHolder.ivDivider.getLayoutParams().height = noDiscountItemHeight;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.ivSkuIcon.getLayoutParams();
                lp.setMargins(horizontalMargin, horizontalMargin, 0, 0);
                viewHolder.ivSkuIcon.setLayoutParams(lp);

            } else {
                viewHolder.tvDiscount.setVisibility(View.VISIBLE);
                viewHolder.tvDiscount.setText(entity.discount);
                viewHolder.ivDivider.getLayoutParams().height = discountItemHeight;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.ivSkuIcon.getLayoutParams();
                lp.setMargins(horizontalMargin, discountTopMargin, 0, 0);
                viewHolder.ivSkuIcon.setLayoutParams(lp);
            }

            // pay_type 2 appends the coin unit, while 1 and 0 append the yuan unit, each wrapped
            // in three small tags. Example: 1990 with pay_type 2 shows "19.9" and then the small
            // coin unit. Other pay_type values keep whatever text the recycled view held.
            if (entity.pay_type == 1) {
                viewHolder.tvActualPrice.setText(Html.fromHtml(priceFormat.format(entity.actual_price / 100.00)
                        + "<small><small><small>" + "元" + "</small></small></small>"));
            } else if (entity.pay_type == 2) {
                viewHolder.tvActualPrice.setText(Html.fromHtml(priceFormat.format(entity.actual_price / 100.00)
                        + "<small><small><small>" + "田币" + "</small></small></small>"));
            } else if (entity.pay_type == 0) {
                viewHolder.tvActualPrice.setText(Html.fromHtml(priceFormat.format(entity.actual_price / 100.00)
                        + "<small><small><small>" + "元" + "</small></small></small>"));
            }

            // The original price line appears only when price differs from actual_price, in the
            // same unit rule: coin for pay_type 2, yuan otherwise.
            if (entity.price == entity.actual_price) {
                viewHolder.tvPrice.setVisibility(View.GONE);
            } else {
                viewHolder.tvPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPrice.setText("原价：" + priceFormat.format(entity.price / 100.00) + (entity.pay_type == 2 ? "田币" : "元"));
            }

            if (TextUtils.isEmpty(entity.pic)) {
                viewHolder.ivSkuIcon.setVisibility(View.GONE);
            } else {
                viewHolder.ivSkuIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.pic, viewHolder.ivSkuIcon, imageOptions);
            }

            // A row is highlighted when its id equals selectedSkuId, or when no SKU is selected (0
            // or below) and the row is default_selected. Because showSelectedSku runs before
            // refreshContent, the id match usually decides.
            if ((selectedSkuId <= 0 && entity.default_selected == 1) || selectedSkuId == entity.id) {
                viewHolder.llBg.setBackgroundResource(R.drawable.bg_sku_list_selected);
            } else {
                viewHolder.llBg.setBackgroundResource(R.drawable.bg_sku_list_normal);
            }

            // The first row gets a smaller top margin (px_14) and a zero top margin for its tag.
            // Other rows use px_36 and px_22. Both branches reset the margins because rows are
            // recycled.
            if (position == 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.llBg.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_14), layoutParams.rightMargin, layoutParams.bottomMargin);

                RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) viewHolder.tvAdTag.getLayoutParams();
                tvLayoutParams.setMargins(tvLayoutParams.leftMargin, 0, tvLayoutParams.rightMargin, tvLayoutParams.bottomMargin);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.llBg.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_36), layoutParams.rightMargin, layoutParams.bottomMargin);

                RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) viewHolder.tvAdTag.getLayoutParams();
                tvLayoutParams.setMargins(tvLayoutParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.px_22), tvLayoutParams.rightMargin, tvLayoutParams.bottomMargin);
            }


            if (TextUtils.isEmpty(entity.sell_best)) {
                viewHolder.tvAdTag.setVisibility(View.GONE);
            } else {
                viewHolder.tvAdTag.setText(Html.fromHtml(entity.sell_best));
                viewHolder.tvAdTag.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tvName;
            public TextView tvDesc;
            public TextView tvDiscount;
            public LinearLayout llPromotions;
            public ImageView ivDivider, ivSkuIcon;
            public TextView tvActualPrice;
            public TextView tvPrice;
            public TextView tvAdTag;
            public View llBg;
        }

        /**
         * Returns null when the promotion's desc is empty, even if an icon load has started. A
         * null return tells getView to skip that promotion.
         */
        private View createPromotionView(MarketBuySkuPromotionEntity promotion) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_sku_promotion, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_promotion_icon);
            TextView desc = (TextView) view.findViewById(R.id.tv_promotion);
            if (TextUtils.isEmpty(promotion.icon)) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(promotion.icon, icon);
            }
            if (TextUtils.isEmpty(promotion.desc)) {
                view = null;
            } else {
                desc.setText(Html.fromHtml(promotion.desc));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0);
                view.setLayoutParams(params);
            }

            return view;
        }
    }

    /**
     * Lets the static onNewIntentImpl reach the superclass onNewIntent, which it cannot call with
     * super itself.
     */
    private void superOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Lets the static onCreateImpl reach the superclass onCreate. It must run before
     * setContentView in onCreateImpl.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
