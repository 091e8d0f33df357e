/*
 * Screen where a seller views a buyer's purchase request and then either creates a bid, reviews
 * the bid already made, or sees that bidding has ended, as chosen by the page_type extra. onCreate
 * inflates the matching ViewStub and calls initPurchase, whose reply handler runs fillPurchaseInfo
 * and then fillBidCreateView, fillBidedView or fillBidOverView. In bid mode the form keeps price,
 * price_unit and price_type in fields and runs a one-second countdown through countTime and a
 * java.util.Timer. It submits through BidCreateRequestV5. A special-sale web panel slides in and
 * out over the page, and the back key closes it before leaving.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.SupplyDetailImageAdapter;
import com.cyrotec.app.mass.adapter.SupplyDetailImageAdapter.PicturePreview;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.mass.apiEntityV5.UploadVideoEntityV5;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.fragment.PublishImageFragmentWihtCustomTips;
import com.cyrotec.app.mass.manager.CallTransferManager;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.mass.manager.UploadVideoManagerV5;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.mass.view.WheelView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 报价编辑页面
 *
 */
@PageName("供应商报价、查看报价详情|供应商查看报价详情页、报价页")
public class BidDetail4SellerActivity extends YMTFragmentActivity {
    /**
     * Intent extra keys read in onCreate; getIntent2Me writes both, with the purchase id stored as
     * a decimal string.
     */
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_PURCHASE_ID = "id";
    public static final String PAGE_TYPE_BID_TIME_OVER = "time_over"; //页面类型：报价已结束
    public static final String PAGE_TYPE_BIDED = "bided"; //页面类型：已报价
    /**
     * Default page type used by the two-argument getIntent2Me; onCreate sends any value other than
     * time_over or bided to the bid-creation layout.
     */
    public static final String PAGE_TYPE_BID = "bid";
    /**
     * Caps the previews built by initPicPager and is also passed to
     * PublishImageFragment.getBundle2Me for the bid form.
     */
    private static final int MAX_PUBLISH_PIC_SIZE = 6;
    TextView tv_purchase_left_time;
    private TextView tv_extend;
    /**
     * Parsed from buyer_info in fillPurchaseInfo; read by the user-type badge and the user-card
     * click.
     */
    long buyer_customer_id;
    /**
     * Set in fillPurchaseInfo; shown in the bid-success dialog title.
     */
    String buyerName;
    View ll_continue_bid;
    TextView tv_continue_bid;
    private UserTypeViewV5 utv;
    private ImageView iv_real_name;
    private TextView tv_buyer_name, tv_buyer_name_1;
    private ImageView iv_purchaser_img, iv_purchaser_img_1;
    private TextView tv_buyer_location;
    private TextView tv_purchase_product, tv_purchase_product_1;
    /**
     * Raw page_type extra; may be null, which the page treats as the bid page.
     */
    String pageType;
    private TextView tv_purchase_addr, tv_purchase_distance;
    private TextView tv_amount, tv_spec, tv_web_header;
    private TextView tv_purchase_desc, tv_buyer_identity;
    private TextView tv_divider, tv_purchase_history;
    private GridView gv_purchase_pics, gv_bid_pics;
    ScrollView sv_bid;
    /**
     * Parsed from the id extra in onCreate; stays 0 when the extra is missing or not an int.
     */
    int purchase_id;

    /**
     * Countdown timer created in fillBidCreateView. It is replaced by a fresh Timer before each
     * reschedule and cancelled in onDestroy.
     */
    Timer countTimer;
    /**
     * Remaining time in seconds as countTime treats it; each tick decrements it by one.
     */
    private long time_left;

    private TextView tv_price, tv_price_unit, tv_price_type;
    private TextView tv_bid_desc, tv_my_pic_size;
    private View btn_call, btn_chat;
    private TextView tv_temai_name;
    private View ll_temai_bided;

    /**
     * price_unit starts at 0 and is set from the purchase's amount unit in fillBidCreateView.
     * price_type starts at 1, the ground-price choice, and the radio groups switch it between 1
     * and 2.
     */
    int price_unit, price_type = 1;

    /**
     * Trimmed price text read when the bid button is pressed.
     */
    String price;
    EditText et_my_bid_price, et_my_bid_price_stick, et_bid_detail;
    private TextView tv_price_unit_to_bid_stick;
    TextView tv_price_unit_to_bid;
    /**
     * The tv_extend handler acts only while this is true and resets it to false.
     */
    boolean edit_mode = false;
    Button btn_bid;
    RadioGroup rg_price_type, rg_price_type_stick;

    /**
     * Scroll offset remembered by srcollView; a value of 10 or less means no focus scroll has
     * stored one yet.
     */
    int dy;
    private View pop_view;
    private PopupWindow pop_window;
    /**
     * Picture and video picker added in fillBidCreateView; it stays null on the other page types,
     * and onActivityResult checks for that.
     */
    PublishImageFragmentWihtCustomTips publishImageFragment;
    LinearLayout ll_web;
    private ImageView iv_close_web;
    WebView wv_special_sale;
    private TextView tv_temai;
    private Button btn_i_know;
    private AlertDialog bidsuccDialog;
    private ImageView iv_close_dialog;
    private TextView tv_bid_to;
    private TextView tv_bid_tips;

    /**
     * Reads the purchase id and page type, clears the shared SavedPicPath state, inflates the
     * layout stub for the page type, and starts loading the purchase.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail);
        try {
            // A missing extra makes parseInt receive null, which also throws
            // NumberFormatException, so purchase_id stays 0.
            purchase_id = Integer.parseInt(getIntent().getStringExtra(EXTRA_PURCHASE_ID));
        } catch (NumberFormatException e) {

        }
        // Clears the shared SavedPicPath list and map at start; onDestroy clears them again.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        if (purchase_id == 0) {
            finish();
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_purchase_get_detail_fail));
        }
        pageType = getIntent().getStringExtra(EXTRA_PAGE_TYPE);
        // Each branch first sets visibility on views in the base layout, then inflates one
        // ViewStub before initPurchase, so the fill methods can find the stub's views by id.
        if (PAGE_TYPE_BIDED.equals(pageType)) {
            ViewStub vs_bided = (ViewStub) findViewById(R.id.vs_bided);
            setTitleText(YMTApp.getApp().getMutableString(R.string.bid_detail));
            findViewById(R.id.ll_temai_bided).setVisibility(View.GONE);
            findViewById(R.id.rl_bid_input_stick).setVisibility(View.GONE);
            vs_bided.inflate();
            initPurchase();
        } else if (PAGE_TYPE_BID_TIME_OVER.equals(pageType)) {
            ViewStub vs_bid_over = (ViewStub) findViewById(R.id.vs_bid_time_over);
            setTitleText(YMTApp.getApp().getMutableString(R.string.bid_detail));
            findViewById(R.id.btn_bid_over).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_contact_btn).setVisibility(View.GONE);
            findViewById(R.id.rl_bid_input_stick).setVisibility(View.GONE);
            vs_bid_over.inflate();
            initPurchase();
        } else {
            ViewStub vs_bid_create = (ViewStub) findViewById(R.id.vs_bid_create);
            setTitleText(YMTApp.getApp().getMutableString(R.string.bid));
            findViewById(R.id.ll_temai_to_bid).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_contact_btn).setVisibility(View.GONE);
            vs_bid_create.inflate();
            initPurchase();
        }
    }

    /**
     * Shows the progress dialog and fetches the purchase. The bided page sends
     * BidPurchaseDetailWithBidInfoRequest and the others send BidPurchaseDetailRequest, and both
     * replies are cast to BidPurchaseDetailResponse.
     */
    private void initPurchase() {
        showProgressDialog();
        YmtRequest bidPurchaseDetailRequest = null;
        if (PAGE_TYPE_BIDED.equals(pageType)) {
            bidPurchaseDetailRequest = new BidApi.BidPurchaseDetailWithBidInfoRequest(purchase_id);
        } else {
            bidPurchaseDetailRequest = new BidApi.BidPurchaseDetailRequest(purchase_id);
        }

        // Dismisses the dialog first. A non-error reply with a result runs fillPurchaseInfo and
        // then the page-specific fill. A status error, a null result or a failed request closes
        // the page with a load-failure toast.
        API.fetch(bidPurchaseDetailRequest, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse baseResponse) {
                dismissProgressDialog();
                BidApi.BidPurchaseDetailResponse response = (BidApi.BidPurchaseDetailResponse) baseResponse;
                if (!response.isStatusError()) {
                    if (response.result != null) {
                        fillPurchaseInfo(response.result);
                        // A null pageType or any value other than the two checked here goes to
                        // fillBidCreateView.
                        if (PAGE_TYPE_BID_TIME_OVER.equals(pageType)) {
                            fillBidOverView();
                        } else if (PAGE_TYPE_BIDED.equals(pageType)) {
                            fillBidedView(response.result);
                        } else {
                            fillBidCreateView(response.result);
                        }
                    } else {
                        finish();
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_purchase_get_detail_fail));
                    }
                } else {
                    finish();
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_purchase_get_detail_fail));
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                dismissProgressDialog();
                finish();
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_purchase_get_detail_fail));
            }
        });

    }

    /**
     * Binds the buyer and purchase views shared by all page types and fills them from result. It
     * also sets buyerName and buyer_customer_id, which later dialogs and clicks read.
     */
    final void fillPurchaseInfo(final BidPurchaseEntity result) {
        buyerName = result.buyer_info.buyer_name;
        buyer_customer_id = Long.parseLong(result.buyer_info.buyer_customer_id);

        utv = (UserTypeViewV5) findViewById(R.id.utv);
        tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
        tv_buyer_name_1 = (TextView) findViewById(R.id.tv_buyer_name_1);
        tv_extend = (TextView) findViewById(R.id.tv_extend);
        iv_purchaser_img = (ImageView) findViewById(R.id.iv_purchaser_img);
        iv_purchaser_img_1 = (ImageView) findViewById(R.id.iv_purchaser_img_1);
        iv_real_name = (ImageView) findViewById(R.id.iv_real_name);
        tv_buyer_location = (TextView) findViewById(R.id.tv_buyer_location);
        tv_purchase_product = (TextView) findViewById(R.id.tv_purchase_product);
        tv_purchase_product_1 = (TextView) findViewById(R.id.tv_purchase_product_1);
        tv_purchase_addr = (TextView) findViewById(R.id.tv_purchase_addr);
        tv_purchase_distance = (TextView) findViewById(R.id.tv_purchase_distance);
        tv_purchase_left_time = (TextView) findViewById(R.id.tv_purchase_left_time);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_purchase_desc = (TextView) findViewById(R.id.tv_purchase_desc);

        gv_purchase_pics = (GridView) findViewById(R.id.gv_purchase_pics);
        tv_buyer_identity = (TextView) findViewById(R.id.tv_buyer_identity);
        tv_divider = (TextView) findViewById(R.id.tv_divider);
        tv_purchase_history = (TextView) findViewById(R.id.tv_purchase_history);
        sv_bid = (ScrollView) findViewById(R.id.sv_bid);

        // The avatar placeholder is used both when loading fails and when the URL is empty; the
        // same options load the avatar into both header images.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.avatar_img).showImageForEmptyUri(R.drawable.avatar_img).build();
        ImageLoader.getInstance().displayImage(
                result.buyer_info.buyer_avatar, iv_purchaser_img, options);
        ImageLoader.getInstance().displayImage(
                result.buyer_info.buyer_avatar, iv_purchaser_img_1, options);

        // 采购商位置
        tv_buyer_location.setText(YMTApp.getApp().getMutableString(R.string.bid_buyer_location, result.buyer_info.current_location));
        // 采购品种
        tv_purchase_product.setText(result.purchase_info.purchase_product);
        tv_purchase_product_1.setText(result.purchase_info.purchase_product);

        utv.setInfo(result.buyer_info.buyer_type, 1, buyer_customer_id);

        // 采购距离
        if (!TextUtils.isEmpty(result.buyer_info.distance)) {
            // The formatted string passes through Html.fromHtml, so markup in the string resource
            // is rendered rather than shown as text.
            tv_purchase_distance.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.distance_bid, result.buyer_info.distance)));
        } else {
            tv_purchase_distance.setVisibility(View.GONE);
        }

        tv_buyer_name.setText(result.buyer_info.buyer_name);
        tv_buyer_name_1.setText(YMTApp.getApp().getMutableString(R.string.buyer_purchasing_where, result.buyer_info.buyer_name, result.buyer_info.current_location));

        // 采购数量
        tv_amount.setText(result.purchase_info.amount + StringUtil.getAmountUnitText(result.purchase_info.amount_unit));

        // 采购规格
        tv_spec.setText(result.purchase_info.purchase_spec);

        // 采购介绍
        tv_purchase_desc.setText(result.purchase_info.purchase_desc);

        // UserIdentityCategoryManager maps the identity id to a category name; an empty name hides
        // both the name and its divider.
        String user_type = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(result.buyer_info.identity_id);
        if (!TextUtils.isEmpty(user_type)) {
            tv_divider.setVisibility(View.VISIBLE);
            tv_buyer_identity.setText(user_type);
        } else {
            tv_divider.setVisibility(View.GONE);
            tv_buyer_identity.setVisibility(View.GONE);
        }

        // Leaves edit mode only while edit_mode is true: restores the normal layout, copies the
        // price into the sticky field and hides the keyboard.
        tv_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (edit_mode) {
                    findViewById(R.id.sv_bid).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_bid_btn).setVisibility(View.GONE);
                    findViewById(R.id.sv_bid_1).setVisibility(View.GONE);
                    findViewById(R.id.rl_bid_input_stick).setVisibility(View.VISIBLE);

                    et_my_bid_price_stick.setText(et_my_bid_price.getText().toString());
                    et_my_bid_price_stick.clearFocus();
                    edit_mode = false;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_my_bid_price.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });

        // The recent purchase count is formatted into an HTML string resource and rendered with
        // Html.fromHtml.
        tv_purchase_history.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchase_history_month_1, result.buyer_info.recent_purchase_count)));

        // Purchase videos and pictures go into gv_purchase_pics, videos first, capped at
        // MAX_PUBLISH_PIC_SIZE.
        initPicPager(result.purchase_info.purchase_pics, result.purchase_info.purchase_video, gv_purchase_pics);

        // Posts the scroll back to the top to run 200 ms later on the main thread, after the view
        // updates above.
        sv_bid.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_bid.smoothScrollTo(0, 0);
            }
        }, 200);

        // Tapping the rl_1 header opens the buyer's user card, using buyer_customer_id as read at
        // click time.
        findViewById(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                PluginWorkHelper.showUserCard(buyer_customer_id);
            }
        });
    }

    /**
     * 初始化采购图片
     *
     * @param purchase_pics
     * @param grid
     */
    private void initPicPager(ArrayList<String> purchase_pics, ArrayList<VideoPicPreviewEntity> videos,
                              GridView grid) {

        // A null video list is treated as empty, so only pictures are used.
        if (videos == null) {
            videos = new ArrayList<VideoPicPreviewEntity>();
        }
        ArrayList<PicturePreview> urls = new ArrayList<PicturePreview>();

        // Videos are added first and pictures after, and both loops stop at MAX_PUBLISH_PIC_SIZE.
        // For example, 2 videos and 5 pictures give 2 video previews and 4 pictures, 6 in all.
        for (VideoPicPreviewEntity videoPicPreview : videos) {
            if (urls.size() >= MAX_PUBLISH_PIC_SIZE) {
                break;
            }
            PicturePreview picPreview = new PicturePreview();
            // Video entries carry the preview image URL plus the video URL; picture entries carry
            // only the image URL.
            picPreview.setUrl(videoPicPreview.getPre_url());
            picPreview.setVideoUrl(videoPicPreview.getV_url());
            urls.add(picPreview);
        }
        if (purchase_pics != null) {
            for (int i = 0; i < purchase_pics.size(); i++) {
                if (urls.size() >= MAX_PUBLISH_PIC_SIZE) {
                    break;
                }
                PicturePreview picPreview = new PicturePreview();
                picPreview.setUrl(purchase_pics.get(i));
                urls.add(picPreview);
            }
        }

        // With no entries the grid is hidden and no adapter is set; fillBidedView detects this
        // through a null adapter.
        if (urls == null || urls.size() == 0) {
            grid.setVisibility(View.GONE);
        } else {
            grid.setVisibility(View.VISIBLE);
            grid.setAdapter(new SupplyDetailImageAdapter(this, urls, ""));
        }
    }


    /**
     * Back first slides the special-sale panel out when it is visible, and only the next press
     * leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.ll_web).getVisibility() == View.VISIBLE) {
            hideSpecialSaleWeb();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the Timer thread and splits time_left into hours, minutes and seconds. At zero it
     * ends the page. Otherwise it posts the formatted text to the main thread and schedules the
     * next call one second later.
     */
    final void countTime() {
        long time = time_left;
        // Example: time_left 3725 gives hour 1, minute (3725 % 3600) / 60 = 2 and second 5, shown
        // as 01:02:05. A value of 125 gives 02:05, and 9 gives 09.
        long hour = (time / 60) / 60;
        long minute = (time % 3600) / 60;
        long second = time % 60;

        final StringBuilder builder = new StringBuilder();
        // At zero the timer is cancelled, and the ended label, the toast and finish() are posted
        // to the label's thread because they touch the UI.
        if (second == 0 && minute == 0 && hour == 0) {
            countTimer.cancel();
            // 运行在计时器线程，界面操作切回主线程
            tv_purchase_left_time.post(new Runnable() {
                @Override
                public void run() {
                    tv_purchase_left_time.setText("已结束");
                    ToastUtil.show("很遗憾，报价已结束");
                    finish();
                }
            });
        } else {
            // Leading zero units are dropped: seconds alone under a minute, mm:ss under an hour,
            // and hh:mm:ss otherwise.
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
            // The next tick is scheduled from inside the posted runnable, so each step waits for
            // its UI update before the next second is counted.
            tv_purchase_left_time.post(new Runnable() {
                @Override
                public void run() {
                    tv_purchase_left_time.setText(builder.toString());

                    // A cancelled Timer refuses new tasks, so it is cancelled and replaced before
                    // the next task is scheduled.
                    if (countTimer != null) {
                        countTimer.cancel();
                        countTimer = new Timer();
                    }
                    countTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            countTime();
                        }
                    }, 1000L);

                }
            });
            // time_left is decremented on the timer thread after posting; the runnable already
            // holds the built text, so the order does not change what is shown.
            time_left--;
        }
    }

    /**
     * Sets up the bid form. A purchase already bided on (purchase_bided 1) closes the page with a
     * toast instead.
     */
    final void fillBidCreateView(final BidPurchaseEntity result) {
        if (1 == result.purchase_info.purchase_bided) {
            ToastUtil.show(getString(R.string.bided_forbid_bid));
            finish();
            return;
        }
        sv_bid = (ScrollView) findViewById(R.id.sv_bid);

        // The bid price unit defaults to the purchase's amount unit and is shown next to both
        // price fields.
        price_unit = result.purchase_info.amount_unit;
        tv_price_unit_to_bid = (TextView) findViewById(R.id.tv_price_unit_to_bid);
        tv_price_unit_to_bid_stick = (TextView) findViewById(R.id.tv_price_unit_to_bid_stick);
        et_my_bid_price = (EditText) findViewById(R.id.et_my_bid_price);
        et_my_bid_price_stick = (EditText) findViewById(R.id.et_my_bid_price_stick);
        btn_bid = (Button) findViewById(R.id.btn_bid);
        tv_temai = (TextView) findViewById(R.id.tv_temai);
        wv_special_sale = (WebView) findViewById(R.id.wv_special_sale);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        tv_web_header = (TextView) findViewById(R.id.tv_web_header);
        iv_close_web = (ImageView) findViewById(R.id.iv_close_web);

        // The special-sale panel starts hidden with a fixed header text; both the ll_left area and
        // the close icon slide it out.
        ll_web.setVisibility(View.GONE);
        tv_web_header.setText("特卖会直播");

        findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                hideSpecialSaleWeb();
            }
        });

        iv_close_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                hideSpecialSaleWeb();
            }
        });

        // The special-sale entry appears only when the purchase has a special_sale; its url is
        // read when the entry is tapped.
        if (result.purchase_info.special_sale != null) {
            tv_temai.setVisibility(View.VISIBLE);
            tv_temai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    showSpecialSaleWeb(result.purchase_info.special_sale.url);
                }
            });
        } else {
            tv_temai.setVisibility(View.GONE);
        }

        et_bid_detail = (EditText) findViewById(R.id.et_bid_detail);
        et_bid_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "describtion", "" + purchase_id, "");
            }
        });
        // Sets the hint colour before the focus listener starts swapping the hint text between
        // empty and other_content.
        et_bid_detail.setHintTextColor(0xffB7B7B7);
        et_bid_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_bid_detail.setHint("");
                } else {
                    et_bid_detail.setHint(YMTApp.getApp().getMutableString(R.string.other_content));
                }
            }
        });

        // pop_view is inflated once here and reused by initPopWindow on each showPopWindow call.
        pop_view = LayoutInflater.from(this).inflate(R.layout.view_city_pop, null);
        rg_price_type = (RadioGroup) findViewById(R.id.rg_price_type);
        rg_price_type_stick = (RadioGroup) findViewById(R.id.rg_price_type_stick);

        publishImageFragment = new PublishImageFragmentWihtCustomTips();
        // The fragment, every listener below and the countdown are set up only while the fragment
        // manager is not destroyed.
        if (!getSupportFragmentManager().isDestroyed()) {
            // The fragment receives MAX_PUBLISH_PIC_SIZE and three true flags.
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            Bundle fragmentArgs = PublishImageFragment.getBundle2Me(getApplicationContext(), MAX_PUBLISH_PIC_SIZE, true, true, true);
            publishImageFragment.setArguments(fragmentArgs);
            getSupportFragmentManager().beginTransaction().add(R.id.publish1, publishImageFragment).commitAllowingStateLoss();

            tv_price_unit_to_bid_stick.setText(StringUtil.getPriceUnitText(price_unit));
            tv_price_unit_to_bid.setText(StringUtil.getPriceUnitText(price_unit));
            tv_price_unit_to_bid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                }
            });
            et_my_bid_price.addTextChangedListener(new PriceTextWatcher());
            // Focus on the price field scrolls the form down once; later clicks return to the
            // stored dy.
            et_my_bid_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        srcollView(v, true);
                    }
                }
            });
            et_my_bid_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price", "", "" + purchase_id);
                    srcollView(v, false);
                }
            });

            // Bid submission: rejects an empty or zero price with the bid_price_err toast and
            // stops if the image fragment does not confirm. It then disables the button and sends
            // BidCreateRequestV5.
            btn_bid.setOnClickListener(new View.OnClickListener() { // 报价按钮
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "create_bid", "" + purchase_id, "");
                    price = et_my_bid_price.getText().toString().trim();
                    if (TextUtils.isEmpty(price)) {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_price_err));
                        return;
                    }
                    // A value that parses to zero, such as "0.0", is refused the same way as empty
                    // input.
                    if (Double.parseDouble(price) == 0) {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.bid_price_err));
                        return;
                    }
                    if (!publishImageFragment.confirm()) {
                        return;
                    }
                    showProgressDialog();
                    // The button stays disabled until the reply arrives. Both failure paths enable
                    // it again, while success leaves it disabled and shows the result dialog.
                    btn_bid.setEnabled(false);
                    ArrayList<String> fileNameList = new ArrayList<String>();
                    // Only the file names of the uploaded pictures go in the request; videos are
                    // uploaded after the reply supplies bid_id.
                    for (PicNameEntity picEntity : publishImageFragment.getFileNameList()) {
                        fileNameList.add(picEntity.getFilename());
                    }
                    ArrayList<String> videos = (ArrayList<String>) publishImageFragment.getVideoPath();

                    API.fetch(new BidApi.BidCreateRequestV5(purchase_id, price, price_unit, price_type,
                            et_bid_detail.getText().toString().trim(), fileNameList, null, 0L), new APICallback() {
                        @Override
                        public void completedResponse(IAPIRequest request, IAPIResponse baseResponse) {
                            dismissProgressDialog();
                            BidApi.BidCreateResponseV5 response = (BidApi.BidCreateResponseV5) baseResponse;
                            if (!response.isStatusError()) {
                                // A purchase_can_bid of 0 hides the continue-bid row; a positive
                                // count fills its text.
                                if (response.purchase_can_bid == 0) {
                                    ll_continue_bid.setVisibility(View.GONE);
                                } else {
                                    tv_continue_bid.setText(YMTApp.getApp().getMutableString(
                                            R.string.purchase_wait_to_bid, response.purchase_can_bid));
                                }
                                // Each selected video path is queued for upload against the new
                                // bid_id.
                                for (String video : publishImageFragment.getVideoPath()) {
                                    UploadVideoManagerV5.getInstance().uploadVideo(new UploadVideoEntityV5(video, response.bid_id, 3));
                                }
                                // With no remaining bids, the dialog's second line and first
                                // button label are empty strings.
                                boolean canTryBid = (response.purchase_can_bid > 0) ? true : false;
                                // One button opens MyBidListActivity and closes this page; the
                                // other sets RESULT_OK and closes it.
                                PopupViewManager.showLinkDialog(BidDetail4SellerActivity.this, YMTApp.getApp().
                                                getMutableString(R.string.already_bid_to, buyerName),
                                        canTryBid ? YMTApp.getApp().getMutableString(R.string.purchase_wait_to_bid, response.purchase_can_bid) : "",
                                        canTryBid ? YMTApp.getApp().getMutableString(R.string.purchase_start_another_bid_now) : "",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                BidDetail4SellerActivity.this.startActivity(MyBidListActivity.getIntent2Me(BidDetail4SellerActivity.this));
                                                BidDetail4SellerActivity.this.finish();
                                            }
                                        }, YMTApp.getApp().getMutableString(R.string.purchase_start_another_bid_later),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                setResult(RESULT_OK);
                                                BidDetail4SellerActivity.this.finish();
                                            }
                                        });

                            } else {
                                btn_bid.setEnabled(true);
                            }
                        }

                        // Transport failure: after the superclass handler runs, it dismisses the
                        // dialog and enables the button for another try.
                        @Override
                        public void failedResponse(int statusCode, String content, Header[] headers) {
                            super.failedResponse(statusCode, content, headers);
                            dismissProgressDialog();
                            btn_bid.setEnabled(true);
                        }
                    });

                }
            });

            // Each radio group mirrors its choice into the other so the inline and sticky
            // selectors agree; ground price sets price_type 1 and truck price sets 2.
            rg_price_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_ground_price:
                            StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + purchase_id, "");
                            price_type = 1;
                            rg_price_type_stick.check(R.id.rb_ground_price_stick);
                            break;
                        case R.id.rb_truck_price:
                            StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + purchase_id, "");
                            price_type = 2;
                            rg_price_type_stick.check(R.id.rb_truck_price_stick);
                            break;
                    }
                }
            });

            // Sticky counterpart of the listener above. Checking a button that is already checked
            // raises no change event, so the two listeners do not keep calling each other.
            rg_price_type_stick.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_ground_price_stick:
                            StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + purchase_id, "");
                            price_type = 1;
                            rg_price_type.check(R.id.rb_ground_price);
                            break;
                        case R.id.rb_truck_price_stick:
                            StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "price_type", "" + purchase_id, "");
                            price_type = 2;
                            rg_price_type.check(R.id.rb_truck_price);
                            break;
                    }
                }
            });

            // The countdown starts from the purchase's purchase_left_time, which countTime counts
            // as seconds, and first ticks after one second.
            time_left = result.purchase_info.purchase_left_time;
            countTimer = new Timer();
            countTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countTime();
                }
            }, 1000L);
        }
    }

    /**
     * Slides ll_web one screen width to the right over 350 ms. The grey backdrop is hidden at
     * once, while ll_web itself goes GONE only when the slide ends.
     */
    final void hideSpecialSaleWeb() {
        TranslateAnimation animation = new TranslateAnimation(0, DisplayUtil.getScreenWidth(), 0, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_web.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.ll_grey).setVisibility(View.GONE);
        ll_web.startAnimation(animation);
    }

    /**
     * Makes the panel visible and slides it in from the right edge over 350 ms, loading url only
     * once the slide finishes.
     */
    final void showSpecialSaleWeb(final String url) {
        // Links tapped inside the page load in the same WebView.
        wv_special_sale.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                view.loadUrl(loadingUrl);
                return true;
            }
        });
        TranslateAnimation animation = new TranslateAnimation(DisplayUtil.getScreenWidth(), 0, 0, 0);
        // Fill-after keeps the panel at its end position once the animation finishes.
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(350L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wv_special_sale.loadUrl(url);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_web.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_grey).setVisibility(View.VISIBLE);
        ll_web.startAnimation(animation);
    }

    /**
     * 滚动到最大值
     *
     * @param et
     */
    public void srcollView(final View et, final boolean fromFocus) {
        // Waits 200 ms, then either makes the first focus scroll, down by six price-field heights
        // while storing the new offset in dy, or returns to the stored dy. Example: field height
        // 40 and scrollY 100 give dy 340 and a 240-pixel scroll.
        sv_bid.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromFocus && dy <= 10) {
                    dy = sv_bid.getScrollY() + et_my_bid_price.getMeasuredHeight() * 6;
                    sv_bid.smoothScrollBy(0, et_my_bid_price.getMeasuredHeight() * 6);
                } else {
                    sv_bid.smoothScrollTo(0, dy);
                }
            }
        }, 200);

    }


    /**
     * Clears the shared picture state and cancels any pending countdown task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    /**
     * Shows a wheel picker over list in a dialog. A list of more than 3 items gets wheel offset 2,
     * otherwise 1, and a current index above 0 is preselected. On confirm, the chosen index is
     * mapped through getPriceUnitOptions to a new price_unit and its text is shown.
     */
    private void showList(final int current, final List<String> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_list_dialog, null);
        final WheelView wheelView = (WheelView) view.findViewById(R.id.lv_price);
        if (list.size() > 3) {
            wheelView.setOffset(2);
        } else {
            wheelView.setOffset(1);
        }
        wheelView.setItems(list);

        if (current > 0) {
            wheelView.setSeletion(current);
        }

        new AlertDialog.Builder(this).setView(view).setNeutralButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                price_unit = StringUtil.getPriceUnitOptions(BidDetail4SellerActivity.this.price_unit).get(wheelView.getSeletedIndex());
                tv_price_unit_to_bid.setText(StringUtil.getPriceUnitText(BidDetail4SellerActivity.this.price_unit));
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Fills the read-only view of the seller's existing bid from result.bid_info and sets up the
     * contact buttons from call_info and chatable.
     */
    final void fillBidedView(final BidPurchaseEntity result) {
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_bid_desc = (TextView) findViewById(R.id.tv_bid_desc);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        tv_price_type = (TextView) findViewById(R.id.tv_price_type);
        tv_my_pic_size = (TextView) findViewById(R.id.tv_my_pic_size);
        gv_bid_pics = (GridView) findViewById(R.id.gv_bid_pics);
        btn_call = findViewById(R.id.btn_call);
        btn_chat = findViewById(R.id.btn_chat);
        tv_temai_name = (TextView) findViewById(R.id.tv_temai_name);
        ll_temai_bided = findViewById(R.id.ll_temai_bided);
        // The special-sale row appears, with the sale name, only when the purchase has a
        // special_sale.
        if (result.purchase_info.special_sale != null) {
            ll_temai_bided.setVisibility(View.VISIBLE);
            tv_temai_name.setText(YMTApp.getApp().getMutableString(R.string.special_sale_purchase, result.purchase_info.special_sale.name));
        } else {
            ll_temai_bided.setVisibility(View.GONE);
        }
        tv_price_unit.setText(StringUtil.getPriceUnitText(result.bid_info.bid_price_unit));
        tv_price.setText(result.bid_info.bid_price);
        // An empty bid description hides its line.
        if (TextUtils.isEmpty(result.bid_info.bid_desc)) {
            tv_bid_desc.setVisibility(View.GONE);
        } else {
            tv_bid_desc.setVisibility(View.VISIBLE);
            tv_bid_desc.setText(result.bid_info.bid_desc);
        }
        // Without call_info the call button is hidden. Otherwise a click passes the call data to
        // CallTransferManager, using customer id 0 if buyer_customer_id does not parse.
        if (result.call_info == null) {
            btn_call.setVisibility(View.GONE);
        } else {
            btn_call.setVisibility(View.VISIBLE);
            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    CallTransferManager callTransferManager = CallTransferManager.getInstance();
                    long customerID = 0;
                    try {
                        customerID = Long.parseLong(result.buyer_info.buyer_customer_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    callTransferManager.setCallInfo(result.call_info.source, purchase_id + "", customerID, result.call_info.handle_type, result.call_info.phone);
                    callTransferManager.handleCallInfo(BidDetail4SellerActivity.this, result.call_info, null);
                }
            });
        }
        // A chatable of 0 hides chat; any other value opens NativeChatDetailActivity with the
        // buyer's details and the purchase id.
        if (result.chatable == 0) {
            btn_chat.setVisibility(View.GONE);
        } else {
            btn_chat.setVisibility(View.VISIBLE);
            btn_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    BidDetail4SellerActivity.this.startActivity(NativeChatDetailActivity.getIntent2Me(BidDetail4SellerActivity.this,
                            result.buyer_info.buyer_customer_id, "0", result.buyer_info.buyer_name, result.buyer_info.buyer_avatar,
                            "bid_detail_for_seller", purchase_id + ""));
                }
            });
        }
        // The contact bar is hidden only when neither the call button nor the chat button is
        // available.
        if (result.chatable == 0 && result.call_info == null) {
            findViewById(R.id.ll_contact_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_contact_btn).setVisibility(View.VISIBLE);
        }

        // A bid_price_type of 1 is shown as ground price, and any other value as truck price.
        if (result.bid_info.bid_price_type == 1) {
            tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.price_type_ground));
        } else {
            tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.price_type_truck));
        }
        initPicPager(result.bid_info.bid_pics, result.bid_info.bid_video, gv_bid_pics);
        // The picture count comes from the grid adapter, which initPicPager caps at 6, and shows 0
        // when no adapter was set.
        tv_my_pic_size.setText(YMTApp.getApp().getMutableString(R.string.my_bid_pic_size, gv_bid_pics.getAdapter() == null ? 0 : gv_bid_pics.getAdapter().getCount()));

        // initPicPager already hides a grid with no entries; this check also covers an adapter
        // that reports zero items.
        if (gv_bid_pics.getAdapter() == null || gv_bid_pics.getAdapter().getCount() == 0) {
            gv_bid_pics.setVisibility(View.GONE);
        }

    }

    /**
     * Only wires the tips link, which logs seller_how_to_bid and opens the help page in
     * WebviewInformationActivity.
     */
    final void fillBidOverView() {
        tv_bid_tips = (TextView) findViewById(R.id.tv_bid_tips);
        tv_bid_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("seller_how_to_bid", "", "", "", "" + purchase_id);
                startActivity(WebviewInformationActivity.getIntent2Me(BidDetail4SellerActivity.this, "http://zixun.example/jczx/53_1.html?no_head=1"));
            }
        });
    }

    /**
     * Builds an intent that opens the bid-creation page type.
     */
    public static Intent getIntent2Me(Context context, String purchase_id) {
        return getIntent2Me(context, purchase_id, PAGE_TYPE_BID);
    }

    /**
     * Normalises purchase_id through an int, so text that does not parse becomes "0", which
     * onCreate treats as a failed load. For example, "123" stays "123", "007" becomes "7" and
     * "12a" becomes "0".
     */
    public static Intent getIntent2Me(Context context, String purchase_id, String pageType) {
        Intent intent = new Intent(context, BidDetail4SellerActivity.class);
        int purchaseID = 0;
        try {
            purchaseID = Integer.parseInt(purchase_id);
        } catch (Exception e) {
        }
        intent.putExtra(EXTRA_PURCHASE_ID, "" + purchaseID);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        return intent;
    }

    /**
     * Request codes 11 and 22 are logged as a media event whatever the result. Any RESULT_OK
     * result is passed to the publish fragment when it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
            case 22:
                StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "media", "" + purchase_id, "");
                break;
        }
        if (resultCode == Activity.RESULT_OK && publishImageFragment != null) {
            publishImageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 展开popwindow
     *
     * @param anchor
     */
    protected void showPopWindow(View anchor) {
        // Builds the popup through initPopWindow, then shows it at the anchor's top-left corner in
        // window coordinates or dismisses it if it reports showing.
        initPopWindow(anchor);

        if (pop_window.isShowing()) {
            pop_window.dismiss();
        } else {

            // 获取需要在其上方显示的控件的位置信息
            int[] location = new int[2];
            int[] offset = new int[2];
            // getLocationInWindow returns window coordinates, which match showAtLocation with
            // LEFT|TOP gravity.
            anchor.getLocationInWindow(location);
            offset[0] = location[0];
            offset[1] = location[1];
            pop_window.showAtLocation(anchor, Gravity.LEFT
                    | Gravity.TOP, offset[0], offset[1]);

            // 刷新状态
            pop_window.update();
        }
    }

    /**
     * Detaches pop_view from any earlier parent, since a view can have only one parent. It then
     * wraps the view in a new focusable PopupWindow as wide as the anchor and as tall as its
     * content.
     */
    private void initPopWindow(View anchor) {
        // 背景透明
        ColorDrawable cd = new ColorDrawable();

        // 放置Popup的View，要先从父布局移除
        if (pop_view.getParent() != null) {
            ((ViewGroup) pop_view.getParent()).removeView(pop_view);
        }

        // 按Popup的高度弹出
        pop_window = new PopupWindow(pop_view, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置Popup背景，必须调用，否则PopupWindow外点击失效
        pop_window.setBackgroundDrawable(cd);
    }

}
