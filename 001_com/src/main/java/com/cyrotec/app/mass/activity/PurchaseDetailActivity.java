/*
 * Screen showing one purchase request in two modes chosen from the intent: one for the buyer who
 * made it, and one for other users who may bid on it. onCreate reads purchase_id and source_page,
 * initView shows or hides the mode-specific sections, and getData fetches the detail. The fetch
 * callback calls fillHeaderView for non-buyers only, then fillView. For non-buyers, fillHeaderView
 * starts a countdown in which countTime, two timer tasks and a posted Runnable take turns each
 * second on time_left and countTimer. The bottom button either finishes bidding through
 * finishBidding or opens the bid form, whose result closes this page.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.SupplyDetailImageAdapter;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.api.PurchaseAndBidV5Api;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.mass.view.UserTypeViewV5;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 采购详情页面 跟我相关的采购-采购详情/或其他买家发出的采购详情
 */

@PageName("采购详情|买家卖家通用的采购详情页面")
public class PurchaseDetailActivity extends YMTFragmentActivity {

    /**
     * Package-private so the click listeners and the finish-bidding callback can change its look.
     * It starts hidden, and fillView sets its mode.
     */
    Button btn_bottom_action;  //底部按钮

    private TextView tv_purchase_detail_product;
    private TextView tv_purchase_detail_amount;
    private TextView tv_purchase_detail_assigned_location;
    private TextView tv_purchase_detail_spec;
    private TextView tv_purchase_detail_desc;
    private GridView gv_purchase_detail_pics;
    private RelativeLayout ll_time_to_finish_bid_and_special_sale;      //剩余时间 + 特卖会
    /**
     * Package-private because the posted countdown Runnable writes its text.
     */
    TextView tv_purchase_bid_left_time;      //剩余时间
    private TextView tv_purchase_special_sale_mark;      //特卖会
    private RelativeLayout rl_header_view_for_seller; //卖家查看时的header
    private View view_header_view_for_seller_divider;
    private TextView tv_purchase_detail_purchaser_name;              //买家姓名
    private TextView tv_purchase_detail_purchaser_location;          //买家位置
    private TextView tv_purchase_detail_purchaser_distance;          //买家距离
    private TextView tv_purchase_detail_purchaser_recent_amount;     //买家近期购买量
    private ImageView iv_purchase_detail_purchaser_avatar;           //买家头像

    private TextView tv_purchase_detail_product_id; // 采购id
    private LinearLayout ll_purchase_detail_product_id; //采购id
    private LinearLayout ll_my_purchase_detail_expected_price;    //期望价格
    private TextView tv_my_purchase_detail_expected_price; // 买家期望价格
    private RelativeLayout rl_user_type_for_buyer;
    private UserTypeViewV5 view_buyer_user_type;


    /**
     * Parsed from the purchase_id extra in onCreate. It is used for both the detail request and
     * the finish-bidding request, and is passed on to the bid form.
     */
    long purchaseId; //采购ID，必须的

    /**
     * True only when source_page parses to SOURCE_PAGE_BUYER. initView, fillView and the listeners
     * read it to pick the buyer layout or the bidder layout.
     */
    boolean isMine = false;//是否我的采购 or sourcePage=SOURCE_PAGE_BUYER

    /**
     * Values of the source_page extra, passed as strings; an absent or empty extra counts as
     * SOURCE_PAGE_SELLER.
     */
    public static final int SOURCE_PAGE_BUYER = 1;
    public static final int SOURCE_PAGE_SELLER = 2;

    /**
     * Must equal the literal 21 that the bid button listener passes to startActivityForResult.
     */
    private static final int REQUEST_CODE_TO_BID = 21;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail);
        setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_my_purchase_activity));
        try {
            // A missing or non-numeric purchase_id or source_page throws here. The catch shows a
            // toast and calls finish, and isMine keeps its default false.
            purchaseId = Long.parseLong(getIntent().getStringExtra("purchase_id"));
            String purchaseSourcePage = getIntent().getStringExtra("source_page");
            // Example: source_page "1" gives isMine true, while null, empty or "2" gives false.
            isMine = (TextUtils.isEmpty(purchaseSourcePage) ? SOURCE_PAGE_SELLER : Integer.parseInt(purchaseSourcePage)) == SOURCE_PAGE_BUYER;
        } catch (Exception e) {
            ToastUtil.showInCenter("采购ID错误！");
            finish();
        }

        // initView must run after isMine is set, because it picks the visible sections from it. It
        // must also run before getData, so the callback finds the views already bound.
        initView();

        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        tv_purchase_detail_product = (TextView) findViewById(R.id.tv_purchase_detail_product);
        tv_purchase_detail_amount = (TextView) findViewById(R.id.tv_purchase_detail_amount);
        tv_purchase_detail_assigned_location = (TextView) findViewById(R.id.tv_purchase_detail_assigned_location);
        tv_purchase_detail_spec = (TextView) findViewById(R.id.tv_purchase_detail_spec);
        tv_purchase_detail_desc = (TextView) findViewById(R.id.tv_purchase_detail_desc);
        // The layout must hold an ExpandableHeightGridView here for this cast to succeed; the
        // field keeps it as a plain GridView.
        gv_purchase_detail_pics = (ExpandableHeightGridView) findViewById(R.id.gv_purchase_detail_pics);

        btn_bottom_action = (Button) findViewById(R.id.btn_bottom_action);
        // The button stays hidden until fillView chooses its mode from the loaded data.
        btn_bottom_action.setVisibility(View.GONE);

        ll_time_to_finish_bid_and_special_sale = (RelativeLayout) findViewById(R.id.ll_time_to_finish_bid_and_special_sale);
        rl_header_view_for_seller = (RelativeLayout) findViewById(R.id.rl_header_view_for_seller);
        rl_user_type_for_buyer = (RelativeLayout) findViewById(R.id.rl_user_type_for_buyer);
        view_buyer_user_type = (UserTypeViewV5) findViewById(R.id.view_buyer_user_type);
        tv_purchase_bid_left_time = (TextView) findViewById(R.id.tv_purchase_bid_left_time);
        tv_purchase_special_sale_mark = (TextView) findViewById(R.id.tv_purchase_special_sale_mark);
        tv_purchase_detail_purchaser_name = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_name);
        tv_purchase_detail_purchaser_location = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_location);
        tv_purchase_detail_purchaser_distance = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_distance);
        tv_purchase_detail_purchaser_recent_amount = (TextView) findViewById(R.id.tv_purchase_detail_purchaser_recent_amount);
        iv_purchase_detail_purchaser_avatar = (ImageView) findViewById(R.id.iv_purchase_detail_purchaser_avatar);
        ll_purchase_detail_product_id = (LinearLayout) findViewById(R.id.ll_purchase_detail_product_id);
        ll_my_purchase_detail_expected_price = (LinearLayout) findViewById(R.id.ll_my_purchase_detail_expected_price);
        tv_purchase_detail_product_id = (TextView) findViewById(R.id.tv_purchase_detail_product_id);
        tv_my_purchase_detail_expected_price = (TextView) findViewById(R.id.tv_my_purchase_detail_expected_price);
        view_header_view_for_seller_divider = findViewById(R.id.view_header_view_for_seller_divider);

        // The buyer sees the purchase id and expected price. Other users instead see the countdown
        // and special-sale row plus the buyer header and its divider.
        if (isMine) {
            ll_time_to_finish_bid_and_special_sale.setVisibility(View.GONE);
            rl_header_view_for_seller.setVisibility(View.GONE);
            view_header_view_for_seller_divider.setVisibility(View.GONE);
            ll_purchase_detail_product_id.setVisibility(View.VISIBLE);
            ll_my_purchase_detail_expected_price.setVisibility(View.VISIBLE);
        } else {
            ll_time_to_finish_bid_and_special_sale.setVisibility(View.VISIBLE);
            rl_header_view_for_seller.setVisibility(View.VISIBLE);
            view_header_view_for_seller_divider.setVisibility(View.VISIBLE);
            ll_purchase_detail_product_id.setVisibility(View.GONE);
            ll_my_purchase_detail_expected_price.setVisibility(View.GONE);
        }
    }

    private void getData() {
        // PurchaseDetailActivity$1 dismisses this dialog whatever the reply is.
        showProgressDialog();
        BidApi.BidPurchaseDetailRequest apiRequest = new BidApi.BidPurchaseDetailRequest(purchaseId);
        // The request object is also handed to the callback, so it can match the reply to this
        // exact request.
        API.fetch(apiRequest, new PurchaseDetailActivity$1(this, apiRequest));
    }

    /**
     * 买家的信息填充
     *
     * @param purchaseEntity
     */
    final void fillHeaderView(final BidPurchaseEntity purchaseEntity) {
        // This is the only place the countdown starts. countTime treats time_left as seconds, and
        // the first tick runs one second later on the Timer's thread.
        if (purchaseEntity.purchase_info != null) {
            time_left = purchaseEntity.purchase_info.purchase_left_time;
            countTimer = new Timer();
            countTimer.schedule(new PurchaseDetailActivity$2(this), 1000L);
        }

        if (purchaseEntity.buyer_info != null) {
            tv_purchase_detail_purchaser_name.setText(purchaseEntity.buyer_info.buyer_name);
            tv_purchase_detail_purchaser_location.setText(purchaseEntity.buyer_info.current_location);
            // The distance is written only when present, so an empty value leaves the view as it
            // was.
            if (!TextUtils.isEmpty(purchaseEntity.buyer_info.distance))
                tv_purchase_detail_purchaser_distance.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.distance_bid, purchaseEntity.buyer_info.distance)));
            tv_purchase_detail_purchaser_recent_amount.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_history_month_1, purchaseEntity.buyer_info.recent_purchase_count)));

            if (!TextUtils.isEmpty(purchaseEntity.buyer_info.buyer_avatar)) {
                // The avatar url goes through PicUtil.PicUrlParse, with the px_106 dimension as
                // both width and height, before loading.
                ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(purchaseEntity.buyer_info.buyer_avatar, YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_106), YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_106)),
                        iv_purchase_detail_purchaser_avatar);
            }
            // The listener is set even when there is no avatar url, so tapping the placeholder
            // still opens the user card.
            iv_purchase_detail_purchaser_avatar.setOnClickListener(new PurchaseDetailActivity$3(this, purchaseEntity));

            // A buyer_type that is null, empty or "0" hides the user-type row. Any other value
            // shows it, with the buyer's customer id parsed as a long.
            if (!TextUtils.isEmpty(purchaseEntity.buyer_info.buyer_type) && !purchaseEntity.buyer_info.buyer_type.equals("0")) {
                rl_user_type_for_buyer.setVisibility(View.VISIBLE);
                view_buyer_user_type.setInfo(purchaseEntity.buyer_info.buyer_type, 3, Long.parseLong(purchaseEntity.buyer_info.buyer_customer_id));
            } else {
                rl_user_type_for_buyer.setVisibility(View.GONE);
            }
        }

    }


    final void fillView(final BidPurchaseEntity purchaseEntity) {
        if (purchaseEntity.purchase_info != null) {
            tv_purchase_detail_product.setText(purchaseEntity.purchase_info.purchase_product);
            tv_purchase_detail_spec.setText(purchaseEntity.purchase_info.purchase_spec);
            tv_purchase_detail_amount.setText(purchaseEntity.purchase_info.amount + StringUtil.getUnitText(purchaseEntity.purchase_info.amount_unit));
            // location_id 0 shows 全国. Any other id is looked up as a full place name through the
            // ICityDao implementation.
            tv_purchase_detail_assigned_location.setText(purchaseEntity.purchase_info.location_id == 0 ? "全国" : ImplFactory.getImpl(ICityDao.class).getLocationFullName(purchaseEntity.purchase_info.location_id));

            // Three cases follow. With a description, it is shown. Without one but with pictures,
            // the description view is hidden. With neither, it is cleared to empty text.
            boolean hasDesc = !TextUtils.isEmpty(purchaseEntity.purchase_info.purchase_desc);
            boolean hasPics = purchaseEntity.purchase_info.purchase_pics != null && purchaseEntity.purchase_info.purchase_pics.size() > 0;
            if (hasDesc) {
                tv_purchase_detail_desc.setText(purchaseEntity.purchase_info.purchase_desc);
            } else if (hasPics) {
                tv_purchase_detail_desc.setVisibility(View.GONE); //无描述有图隐藏无数据View
            } else {
                tv_purchase_detail_desc.setText("");
            }
            // The grid is built only when purchase_pics is non-empty, so a purchase that has
            // videos but no images shows no grid here.
            if (hasPics) {
                initPicPager(purchaseEntity.purchase_info.purchase_pics, purchaseEntity.purchase_info.purchase_video, gv_purchase_detail_pics);
            }

            // The special-sale mark gets its listener only when special_sale exists, which lets
            // PurchaseDetailActivity$4 read its url without a null check.
            if (purchaseEntity.purchase_info.special_sale != null) {
                tv_purchase_special_sale_mark.setVisibility(View.VISIBLE);
                tv_purchase_special_sale_mark.setOnClickListener(new PurchaseDetailActivity$4(this, purchaseEntity));
            } else {
                tv_purchase_special_sale_mark.setVisibility(View.GONE);
            }

            if (isMine) {
                tv_purchase_detail_product_id.setText("" + purchaseEntity.purchase_info.purchase_id);
                if (purchaseEntity.purchase_info.added_req != null) {
                    String priceMin = purchaseEntity.purchase_info.added_req.expected_price_min;
                    String priceMax = purchaseEntity.purchase_info.added_req.expected_price_max;
                    // Example: min "3" and max "5" give 3~5 followed by the price-unit text for
                    // amount_unit. When both are empty, the text is cleared.
                    if (TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
                        tv_my_purchase_detail_expected_price.setText("");
                    } else {
                        tv_my_purchase_detail_expected_price.setText(priceMin + "~" + priceMax + StringUtil.getPriceUnitText(purchaseEntity.purchase_info.amount_unit));
                    }
                }

                btn_bottom_action.setBackgroundResource(R.drawable.btn_red_corners_selector);
                btn_bottom_action.setText(YMTApp.getApp().getMutableString(R.string.btn_finish_bidding_for_purchase));
                // The finish-bidding button is visible only while purchase_status is 1, and a
                // click opens a confirm dialog first.
                btn_bottom_action.setVisibility(purchaseEntity.purchase_info.purchase_status != 1 ? View.GONE : View.VISIBLE);
                btn_bottom_action.setOnClickListener(new PurchaseDetailActivity$5(this));
            } else {
                // Other users always get the orange bid button, which opens the bid form.
                btn_bottom_action.setVisibility(View.VISIBLE);
                btn_bottom_action.setBackgroundResource(R.drawable.btn_orange_corners_selector);
                btn_bottom_action.setText(YMTApp.getApp().getMutableString(R.string.btn_bid_for_purchase));
                btn_bottom_action.setOnClickListener(new PurchaseDetailActivity$6(this, purchaseEntity));
            }
        }

    }

    /**
     * Seconds left for bidding: set from purchase_left_time in fillHeaderView, then read and
     * decremented in countTime.
     */
    private long time_left;

    /**
     * Recreated on each tick by PurchaseDetailActivity$7, and cancelled by countTime when the
     * count reaches zero.
     */
    Timer countTimer;

    /**
     * Called from a Timer task once per tick. It splits this.time_left into hours, minutes and
     * seconds, posts the text to the view, then decrements. Example: 3725 gives hour 1, minute 2,
     * second 5 and the text 01:02:05; 125 gives 02:05; 7 gives 07.
     */
    final void countTime() {
        long time_left = this.time_left;
        StringBuilder builder = new StringBuilder();
        // The hour count has no day part, so 90000 seconds shows as 25:00:00.
        long daySecond = 3600;
        long hour = time_left / daySecond;
        long minute = time_left % daySecond / 60;
        long second = time_left % 60;
        // At zero, the timer is cancelled, the view shows 已结束, a toast says bidding is over and
        // the page closes. No further tick is scheduled.
        if (second == 0 && minute == 0 && hour == 0) {
            countTimer.cancel();
            tv_purchase_bid_left_time.setText("已结束");
            ToastUtil.show("很遗憾，报价已结束");
            finish();
        } else {
            if (hour == 0 && minute == 0) {
                builder.append(String.format("%02d", second));
            } else if (hour == 0) {
                builder.append(String.format("%02d", minute));
                builder.append(":");
                builder.append(String.format("%02d", second));
            } else if (hour != 0) {
                builder.append(String.format("%02d", hour));
                builder.append(":");
                builder.append(String.format("%02d", minute));
                builder.append(":");
                builder.append(String.format("%02d", second));
            }
            // Posting hands the text to the view's thread. PurchaseDetailActivity$7 then schedules
            // the next call to this method one second later, which keeps the loop going.
            tv_purchase_bid_left_time.post(new PurchaseDetailActivity$7(this, builder));
            // The decrement comes after posting, so the text shown is the value from before this
            // tick.
            this.time_left -= 1;
        }
    }


    /**
     * 初始化gridview 公用
     *
     * @param imageList 采购图
     * @param videoList 采购视频
     * @param gridView  gridview
     */
    private void initPicPager(ArrayList<String> imageList, ArrayList<VideoPicPreviewEntity> videoList, GridView gridView) {

        // A null video list is treated as empty so the loop below can run.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        //兼容之前的视频和图片进行处理
        ArrayList<SupplyDetailImageAdapter.PicturePreview> picturePreviews = new ArrayList<>();
        // Videos come first, each carrying its preview image url and video url; plain images
        // follow with only a url. Example: 1 video and 2 images give 3 cells, with the video
        // first.
        for (VideoPicPreviewEntity preview : videoList) {
            SupplyDetailImageAdapter.PicturePreview picturePreview = new SupplyDetailImageAdapter.PicturePreview();
            picturePreview.setUrl(preview.getPre_url());
            picturePreview.setVideoUrl(preview.getV_url());
            picturePreviews.add(picturePreview);
        }
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                SupplyDetailImageAdapter.PicturePreview picturePreview = new SupplyDetailImageAdapter.PicturePreview();
                picturePreview.setUrl(imageList.get(i));
                picturePreviews.add(picturePreview);
            }
        }

        // When there is nothing to show, the grid is hidden and no adapter is set.
        if (picturePreviews.size() == 0) {
            gridView.setVisibility(View.GONE);
            return;
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        SupplyDetailImageAdapter adapter = new SupplyDetailImageAdapter(this, picturePreviews, "");
        gridView.setAdapter(adapter);
    }

    /**
     * 结束竞价
     */
    final void finishBidding() {
        // Called from the confirm dialog's positive button. PurchaseDetailActivity$8 dismisses the
        // progress dialog and, on success, restyles the bottom button.
        showProgressDialog();
        PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest apiRequest = new PurchaseAndBidV5Api.FinishBiddingMyPurchaseRequest(purchaseId);
        API.fetch(apiRequest, new PurchaseDetailActivity$8(this, apiRequest));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 去采购详情页面
     */
    public static Intent getIntent2Me(Context context, String purchaseId) {
        // The shorter form opens the page as a non-buyer, since SOURCE_PAGE_SELLER makes isMine
        // false.
        return getIntent2Me(context, purchaseId, SOURCE_PAGE_SELLER + "");
    }

    public static Intent getIntent2Me(Context context, String purchaseId, String purchaseSourcePage) {
        Intent intent = new Intent();
        intent.setClass(context, PurchaseDetailActivity.class);
        // Both extras are strings, which onCreate parses with Long.parseLong and Integer.parseInt.
        intent.putExtra("purchase_id", purchaseId);
        intent.putExtra("source_page", purchaseSourcePage);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1215 with RESULT_OK, the page closes unless the result carries
        // key_has_verified set to true. A bid result with RESULT_OK also closes it.
        if (resultCode == RESULT_OK && requestCode == 1215) {
            boolean isVerified = data.getBooleanExtra("key_has_verified", false);
            if (!isVerified) { //没有实名认证，从哪里进去，退回到哪里
                this.finish();
            }
        } else if (requestCode == REQUEST_CODE_TO_BID && resultCode == RESULT_OK) {
            //竞价提交成功后关闭本页面
            finish();
        }
    }


}
