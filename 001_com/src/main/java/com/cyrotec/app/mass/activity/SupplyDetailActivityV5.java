/*
 * Shows the detail page for one supply listing: the activity reads the supply id from its launch
 * intent, asks the server for the listing, and fills banner, price, seller, property, media and
 * related-listing views from the answer. The result is kept in detail and call_info, and the
 * bottom-bar click handlers read both, so those handlers do nothing useful until the fetch has
 * succeeded. A scroll listener turns the scroll offset into an opacity value that tintView applies
 * to the title bar. Share, chat and call first pass through phone verification; onActivityResult
 * then replays the click that was interrupted, using the isClickMsg and isClickShare flags.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.dynamicload.utils.LOG;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.OtherSupplyListAdapter;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.apiEntity.BreedEntity;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntity.SuppliyEntity;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductDetailEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.manager.CallTransferManager;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.FillPropertyView;
import com.cyrotec.app.mass.view.ListPicView;
import com.cyrotec.app.mass.view.ListVideoView;
import com.cyrotec.app.mass.view.NoScroll2GetChildChangeScrollView;
import com.cyrotec.app.mass.view.SellerCustomerInfoView;
import com.cyrotec.app.mass.view.SocialSharePop;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.util.List;

/**
 * Activity for one supply listing. It is its own click listener for the title-bar share icon and
 * the bottom-bar buttons.
 */
@PageName("货品详情|货品详情页面")
public class SupplyDetailActivityV5 extends YMTFragmentActivity implements View.OnClickListener {

    private ImageView view_banner;
    private GridView gv_other_supply_pic;

    private TextView tv_order_count;
    private TextView tv_view_count;
    private TextView tv_comment;
    private TextView tv_location;
    private TextView tv_location_distance;
    private TextView tv_location_distance_2;

    private TextView tv_saly_type;

    private TextView tv_name;
    private TextView ll_bottom_buy_now;
    private TextView tv_price;
    private TextView tv_price_unit;
    private TextView tv_price_type;
    /**
     * Parsed listing returned by getDetail. It stays null until a successful response arrives,
     * which is why most click branches check it first.
     */
    MySupplyProductDetailEntity detail;
    /**
     * Call routing data from the same response. It is read only by the call-phone branch, and only
     * when it is non-null.
     */
    CallInfoEntity call_info;
    private FillPropertyView rl_property;
    private TextView tv_property;
    private ListPicView ll_product_pic;
    private ListVideoView ll_product_video;
    private LinearLayout tv_bottom_chat;
    private TextView tv_bottom_shop;
    private LinearLayout ll_bottom_call_phone;
    private ImageView im_rigth;
    private ImageView im_back;
    private SellerCustomerInfoView ll_customer;
    private TextView tv_supply_id;
    /**
     * True when launched through getIntent2MineSupply. It hides the bottom action bar before the
     * server answers; the customer-id check in getDetail later decides visibility again.
     */
    private boolean isMine;
    /**
     * Raw id text from the intent. It is used as is in stats, sharing, chat and the supply-id
     * label, while supply_id holds its parsed number for requests.
     */
    private String supplyId = "";
    private long supply_id;
    private LinearLayout ll_sale_time;
    private TextView tv_sale_time;
    private TextView tv_time_str;
    /**
     * Index of the listing in the list that opened this page, forwarded to the detail request; -1
     * means none was given or it could not be parsed.
     */
    private int posInList = -1;
    private String title;
    private boolean isClickMsg, isClickShare;// 记录是哪个操作触发了手机号码验证
    private TextView app_header_text;
    private RelativeLayout rel_title;
    /**
     * Current title-bar opacity, from 0 (over the banner) to 1 (solid). Scroll callbacks compare
     * it against these bounds to skip redundant repaints.
     */
    float alp = 0;
    /**
     * Scroll offset at which the title bar becomes fully opaque. A value of 0 or below means there
     * is no banner to scroll past.
     */
    int heiImg = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_detail_v5);
        supplyId = getIntent().getStringExtra("supplyId");
        isMine = getIntent().getBooleanExtra("isMine", false);
        try {
            // posInList arrives as a string extra; an empty, missing or non-numeric value leaves
            // or resets the field to -1.
            String pos = getIntent().getStringExtra("posInList");
            if (!TextUtils.isEmpty(pos)) {
                posInList = Integer.parseInt(pos);
            }
        } catch (Exception e) {
            posInList = -1;
        }
        // Banner height minus the title bar's room. For example, with a 1080 px screen and px_100
        // resolving to 100 px: 1080*9/16 = 607, and 607 - 20 - 100 = 487 px of scroll to reach
        // full opacity.
        heiImg = (DisplayUtil.getScreenWidth() * 9 / 16) - 20 - getResources().getDimensionPixelOffset(R.dimen.px_100);
        initView();

    }

    private void initView() {

        setTitleText(getStr(R.string.supply_detail_activityV5_title));
        im_rigth = (ImageView) findViewById(R.id.im_rigth);
        im_back = (ImageView)findViewById(R.id.im_back);
        im_rigth.setVisibility(View.GONE);
        im_rigth.setOnClickListener(this);

        final NoScroll2GetChildChangeScrollView scrollView = (NoScroll2GetChildChangeScrollView) findViewById(R.id.sl_view);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        app_header_text = (TextView) findViewById(R.id.app_header_text);
        // Paints the title bar for alp = 0 before any scrolling happens, so the first frame
        // already matches the transparent state.
        tintView(alp);
        scrollView.setOnScrollChanged(new NoScroll2GetChildChangeScrollView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldt) {
                    // No banner height: the bar is forced opaque once, and the check against 1
                    // stops repeated tintView calls on every scroll event.
                    if (heiImg <= 0) {
                        if(alp != 1) {
                            alp = 1;
                            tintView(alp);
                        }
                    } else if (t >= heiImg) {
                        if(alp == 1) {
                            return;
                        }
                        alp = 1;
                        tintView(alp);
                    } else if (t <= 0) {
                        if(alp == 0) {
                            return;
                        }
                        alp = 0;
                        tintView(alp);
                    } else {
                        // Linear ramp between the ends. With heiImg = 487 and t = 243, alp is
                        // about 0.5, and tintView still treats that as transparent because it is
                        // below 0.85.
                        alp = (float) (t * 1.0 / heiImg * 1.0);
                        tintView(alp);
                    }


            }
        });
        view_banner = (ImageView) findViewById(R.id.view_banner);
        // Banner sized to 16:9 of the screen width. The division runs first here, so 1080 gives
        // 1080/16 = 67, then 67*9 = 603 px, slightly less than the 607 used for heiImg.
        LinearLayout.LayoutParams paramsv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth() / 16 * 9);
        view_banner.setLayoutParams(paramsv);


        gv_other_supply_pic = (GridView) findViewById(R.id.gv_other_supply_pic);

        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location_distance = (TextView) findViewById(R.id.tv_location_distance);
        tv_location_distance_2 = (TextView) findViewById(R.id.tv_location_distance_2);

        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_property = (FillPropertyView) findViewById(R.id.rl_property);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        tv_price_type = (TextView) findViewById(R.id.tv_price_type);
        tv_property = (TextView) findViewById(R.id.tv_property);

        ll_sale_time = (LinearLayout) findViewById(R.id.ll_sale_time);
        tv_sale_time = (TextView) findViewById(R.id.tv_sale_time);

        tv_saly_type = (TextView) findViewById(R.id.tv_saly_type);
        tv_supply_id = (TextView) findViewById(R.id.tv_supply_id);

        tv_time_str = (TextView) findViewById(R.id.tv_time_str);

        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_view_count = (TextView) findViewById(R.id.tv_view_count);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        ll_product_pic = (ListPicView) findViewById(R.id.ll_product_pic);
        ll_product_video = (ListVideoView) findViewById(R.id.ll_product_video);

        tv_bottom_chat = (LinearLayout) findViewById(R.id.tv_bottom_chat);
        ll_customer = (SellerCustomerInfoView) findViewById(R.id.ll_customer);
        tv_bottom_chat.setOnClickListener(this);
        tv_bottom_shop = (TextView) findViewById(R.id.tv_bottom_shop);
        tv_bottom_shop.setOnClickListener(this);
        ll_bottom_call_phone = (LinearLayout) findViewById(R.id.ll_bottom_call_phone);
        ll_bottom_call_phone.setOnClickListener(this);

        ll_bottom_buy_now = (TextView) findViewById(R.id.ll_bottom_buy_now);
        ll_bottom_buy_now.setOnClickListener(this);

        // Owner view: chat and the whole bottom bar are hidden, since the owner should not buy
        // from or contact themselves.
        if (isMine) {
            tv_bottom_chat.setVisibility(View.GONE);
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);;
        } else {
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);;
        }

		try {
			// A missing extra makes parseLong(null) throw NumberFormatException too, so both a
			// null and a malformed id end up as 0.
			supply_id = Long.parseLong(supplyId);
		} catch (NumberFormatException e) {
			supply_id = 0;
		}

        // The fetch starts only after every view is bound, because the callback fills those views.
        getDetail(supply_id);
    }

    /**
     * Shows a progress dialog and sends the V5 detail request. Every branch of the callback
     * dismisses the dialog, and every branch except a successful one with a non-null detail closes
     * the activity.
     */
    private void getDetail(long supply_id) {
        showProgressDialog();

        API.fetch(
                new SupplyApi.SupplyDetailRequestV5(supply_id, posInList), new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request,
                                                  IAPIResponse response) {
                        dismissProgressDialog();
                        // A status error in an otherwise completed response closes the page, just
                        // like a missing detail object.
                        if (response.isStatusError() != true) {
                            SupplyApi.SupplyDetailResponseV5 res = (SupplyApi.SupplyDetailResponseV5) response;

                            if (null == res.detail) {
                                finish();
                                return;
                            }
                            // Both fields are stored before fillViews and before the buttons
                            // become usable, so the click handlers see consistent data.
                            detail = res.detail;
                            call_info = res.call_info;
                            fillViews(detail);

                            // Bottom bar visibility is decided again from the server's owner id.
                            // This overrides the isMine guess: a listing owned by the current
                            // customer hides it even when isMine was false.
                            if (UserInfoManager.getInstance().getCustomerId() != detail.customer_id) {
                                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);;

                            } else {
                                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                            }
                            // The share icon appears only now; it is GONE while loading, so share
                            // cannot fire while detail is still null.
                            findViewById(R.id.im_rigth).setVisibility(View.VISIBLE);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String content,
                                               Header[] headers) {
                        // On a transport failure the bar is hidden, a centered toast is shown, and
                        // the page closes.
                        dismissProgressDialog();
                        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                        ToastUtil.showInCenter("获取详情数据错误");
                        finish();
                    }
                });

    }


    /**
     * Copies every field of the detail entity into the views. It also normalizes some fields in
     * place (empty names become "", and a single-image list is emptied), so code that reads detail
     * afterwards sees those changed values.
     */
    final void fillViews(final MySupplyProductDetailEntity detail) {
        // A location id of 0 or below leaves tv_location as inflated. That text feeds both the
        // distance layout choice below and the address in confirmFromSupplyId.
        if (detail.location_id > 0) {
            String value = ImplFactory.getImpl(ICityDao.class).getLocationFullName(detail.location_id);
            tv_location.setText(value);
        }

        if (TextUtils.isEmpty(detail.distance)) {
            tv_location_distance.setVisibility(View.GONE);
            tv_location_distance_2.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(tv_location.getText().toString()) || tv_location.getText().toString().length() < 14) {
            tv_location_distance_2.setVisibility(View.GONE);
            tv_location_distance.setVisibility(View.VISIBLE);
            tv_location_distance.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.distance_bid, detail.distance)));
        } else {
            tv_location_distance.setVisibility(View.GONE);
            tv_location_distance_2.setVisibility(View.VISIBLE);
            tv_location_distance_2.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.distance_bid, detail.distance)));
        }


        tv_time_str.setText(getStr(R.string.supply_detail_fragmentV5_time) + detail.time_str);

        tv_price.setText(StringUtil.formatPrice(detail.product_price) + "");
        tv_price_unit.setText(StringUtil.getUnitName(detail.price_unit) + "");

        // Null names become "" here, which also keeps the later share text and purchase flow from
        // concatenating null.
        if(TextUtils.isEmpty(detail.breed_name)){
            detail.breed_name = "";
        }
        if(TextUtils.isEmpty(detail.product_name)){
            detail.product_name = "";
        }

        title = "";

        // The breed name wins over the product name for the title. If both are empty, the title
        // and tv_name are blank.
        if(!TextUtils.isEmpty(detail.breed_name)){
            title = detail.breed_name;
        }else if(!TextUtils.isEmpty(detail.product_name)){
            title = detail.product_name;
        }
        setTitleText(title);
        tv_name.setText(title);

        // Price types 0 and 1 share the first label. Type 2 also sets the pressed state,
        // presumably for a different style. Any other value leaves the inflated text.
        if (detail.price_type <= 1) {
            tv_price_type.setText(getStr(R.string.supply_price_type_1));
        } else if (detail.price_type == 2) {
            tv_price_type.setText(getStr(R.string.supply_price_type_2));
            tv_price_type.setPressed(true);
        }

        int sScore = 0;
        String score = "";
        // Star count and score label come from the server's 5-point fields when present, otherwise
        // from the 100-point score. For example, score 90 gives 90/20 = 4 stars (integer division)
        // and the label "4.5".
        if (detail.show_star5 > 0) {
            sScore = detail.show_star5;
        } else {
            sScore = detail.score / 20;
        }

        if (!TextUtils.isEmpty(detail.show_score5)) {
            score = detail.show_score5;
        } else {
            score = (detail.score * 1.0 / 20 * 1.0) + "";
        }
        ll_customer.setCustomerInfo(detail.user_type,sScore, score, detail.user_tags,
                detail.customer_name, detail.customer_avatar,
                detail.customer_app_age, detail.customer_comment, detail.customer_id, supplyId);


        // The sale-type label is always pressed. Its text is replaced only for in_stock == 2,
        // which also reveals the start date; for in_stock == 1 the date row is hidden.
        tv_saly_type.setPressed(true);
        if (detail.in_stock == 2) {
            ll_sale_time.setVisibility(View.VISIBLE);
            tv_sale_time.setText(StringUtil.formatDate(detail.start_date) );
            tv_saly_type.setText(getStr(R.string.supply_sale_type_2));

        } else if (detail.in_stock == 1) {
            ll_sale_time.setVisibility(View.GONE);
        }


        tv_supply_id.setText(getStr(R.string.supply_detail_activityV5_supply_id) + supplyId);

        // Counters that are zero or negative hide their view instead of showing "0".
        if (detail.order_count > 0) {
            tv_order_count.setText(YMTApp.getApp().getMutableString(R.string.supply_detail_activityV5_tv_order_count, detail.order_count));
        } else {
            tv_order_count.setVisibility(View.GONE);
        }

        if (detail.view_count > 0) {
            tv_view_count.setText(YMTApp.getApp().getMutableString(R.string.supply_detail_activityV5_tv_view_count, detail.view_count));
        } else {
            tv_view_count.setVisibility(View.GONE);
        }

        // Properties are passed to the view even when empty. The placeholder text is then written
        // to tv_property.
        rl_property.fillProperty(detail.properties);
        if (detail.properties == null || detail.properties.size() <= 0) {
            {
                tv_property.setText(YMTApp.getApp().getMutableString(R.string.supply_detail_fragmentV5_property_empty));
            }
        }

        if (!TextUtils.isEmpty(detail.additional)) {
            tv_comment.setText(detail.additional);
        } else {
            tv_comment.setVisibility(View.GONE);
        }

        // The first image becomes the banner and the share image. When it is the only image it is
        // removed from the list, so the picture list does not repeat what the banner already
        // shows.
        if (detail.product_img != null && detail.product_img.size() > 0) {
            imgUrl = detail.product_img.get(0);
        }
        initBannerNavPics(imgUrl);
        if (detail.product_img != null && detail.product_img.size() == 1) {
            detail.product_img.remove(0);
        }
        ll_product_pic.fillPic(detail.product_img, title);

        ll_product_video.fillVideo(detail.product_video);
        // Related listings are filled last; a null or empty list hides the grid.
        fillOtherSupply(detail.other_supply_list);
    }

    /**
     * URL of the first product image, or "" when there is none. The share popup sends it along, so
     * sharing before fillViews runs has no image.
     */
    private String imgUrl = "";

    /**
     * Loads the banner at screen width by 16:9 through the URL resizer. An empty source shrinks
     * the banner to 50 dp, sets heiImg to 0 and forces the title bar opaque, so the scroll
     * listener keeps it opaque from then on.
     */
    private void initBannerNavPics(String source_img) {
        if (TextUtils.isEmpty(source_img)) {
            LinearLayout.LayoutParams paramsv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50));
            view_banner.setLayoutParams(paramsv);
            heiImg = 0;
            alp = 1;
            tintView(alp);
            return;
        }
        view_banner.setVisibility(View.VISIBLE);
        int width = DisplayUtil.getScreenWidth();
        int height = width / 16 * 9;
        final String url = PicUtil.PicUrlParse(source_img, width, height);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        // Memory and disk caching are both on, so reopening the same listing can show the banner
        // without a second download.
        ImageLoader.getInstance().displayImage(url, view_banner,options);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the other-listings grid. Tapping an item logs a stat event and opens that listing in a
     * new instance of this activity.
     */
    private void fillOtherSupply(final List<MySupplyProductDetailEntity.MyProductListEntity> list) {
        if (list != null && list.size() > 0) {
            gv_other_supply_pic.setVisibility(View.VISIBLE);
            OtherSupplyListAdapter adapter = new OtherSupplyListAdapter(this, list);
            gv_other_supply_pic.setAdapter(adapter);
            gv_other_supply_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    StatServiceUtil.trackEventV5("supply_details_click", "0", "other_supply", ""+list.get(p).supply_id,"");
                    startActivity(SupplyDetailActivityV5.getIntent2Me(SupplyDetailActivityV5.this, ""+list.get(p).supply_id));
                    // The current page closes after starting the next one, so moving through
                    // related listings does not pile up detail pages on the back stack.
                    finish();
                }
            });
        } else {
            gv_other_supply_pic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        final int vId = v.getId();
        LOG.d(v.toString());
        switch (vId) {
            case R.id.im_rigth:
                if (null != detail) {
                    StatServiceUtil.trackEventV5("supply_details_click", "0", "to_share","","");
                    boolean goesSMSVarification = PhoneNumberManager.getInstance().goes2SmsVerification("", this);
                    // The flags are set after the verification call but before its result can
                    // arrive in onActivityResult, which uses them to replay this click.
                    isClickShare = true;
                    isClickMsg = false;

                    if (!goesSMSVarification) {
                        String shareTitle = YMTApp.getApp().getMutableString(R.string.share_supply_title);
                        if (TextUtils.isEmpty(detail.customer_name)) {
                            detail.customer_name = "";
                        }
                        // Builds the quoted name for the share text. For example, product "Apple"
                        // and breed "Fuji" give "Apple-Fuji"; if either is empty, only the other
                        // is used.
                        String breedNmae = TextUtils.isEmpty(detail.product_name) ? detail.breed_name :
                                (TextUtils.isEmpty(detail.breed_name) ? detail.product_name : (detail.product_name + "-" + detail.breed_name));
                        String shareContent = YMTApp.getApp().getMutableString(R.string.share_supply_content, detail.customer_name, "\"" + breedNmae + "\"",
                                (detail.product_price + StringUtil.getUnitName(detail.price_unit)));
                        SocialSharePop socialSharePop = new SocialSharePop(1, supplyId, this, shareTitle, shareContent, imgUrl);
                        socialSharePop.toggle(v);
                    }
                }
                break;
            case R.id.ll_bottom_buy_now:
                if (null != detail) {
                    StatServiceUtil.trackEventV5("supply_details_click", "0", "to_buy",supplyId,""+detail.customer_id);
                    confirmFromSupplyId();
                }
                break;
            case R.id.ll_bottom_call_phone:
                isClickMsg = false;
                isClickShare = false;
                // Both flags are cleared, so after verification onActivityResult falls through to
                // its last branch and clicks the call button again.
                boolean isValN = PhoneNumberManager.getInstance().goes2SmsVerification("", this);
                if (!isValN) {
                    if (call_info != null) {
                        CallTransferManager callTransferManager = CallTransferManager.getInstance();
                        // The transfer manager receives the call source, the numeric id, the
                        // seller id and the handling type before it handles the call.
                        callTransferManager.setCallInfo(call_info.source, supply_id + "", detail.customer_id, call_info.handle_type, call_info.phone);
                        callTransferManager.handleCallInfo(this, call_info, null);
                    }
                }
                break;
            case R.id.tv_bottom_chat:
                if (null != detail) {
                    StatServiceUtil.trackEventV5("supply_details_click", "0", "to_im", supplyId,""+detail.customer_id);
                    isClickMsg = true;
                    isClickShare = false;
                    // A customer id of 0 skips chat, because no dialog can be created without a
                    // seller. The id is cast to int for the friend database.
                    if (null != detail && 0 != detail.customer_id) {
                        boolean isValNet = PhoneNumberManager.getInstance().goes2SmsVerification("", this);
                        if (!isValNet) {
                            int dialogId = ImplFactory.getImpl(IFriendDao.class)
                                    .createDialog((int) detail.customer_id, 0);
                            Intent intent = NativeChatDetailActivity.getIntent2Me(
                                    this, dialogId + "", detail.customer_name, "", "xunjia", supplyId);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.tv_bottom_shop:

                if (null != detail) {
                    StatServiceUtil.trackEventV5("supply_details_click", "0", "to_shop", supplyId, ""+detail.customer_id);
                    Intent intent = null;
                    try {
                        // The shop link is a configured prefix plus the seller id, resolved by the
                        // page-jump manager. When it cannot resolve the link it throws
                        // NullReturnException, and nothing is started.
                        intent = NativePageJumpManager.getInstance()
                                .getTargetIntent(this, YMTApp.getApp().getMutableString(R.string.jump_supply_shop) + detail.customer_id);
                        startActivity(intent);
                    } catch (NativePageJumpManager.NullReturnException e) {
                        e.printStackTrace();
                    }

                }

                break;
            default:
                break;
        }
    }


    /**
     * Builds the entities for a purchase intention and opens its first step. It expects detail to
     * be non-null, which the buy-now branch checks.
     */
    private void confirmFromSupplyId(){

        SuppliyEntity suppliyEntity = new SuppliyEntity();
        suppliyEntity.setSupply_id(supply_id);
        // The price is stored as a long in hundredths, truncated. For example, 12.5 becomes 1250,
        // and 12.349 becomes 1234.
        suppliyEntity.setPrice((long) (detail.product_price * 100));
        suppliyEntity.setUnit(detail.price_unit);

        BreedEntity breedEntity = new BreedEntity();
        breedEntity.setBreed_id((int) detail.breed_id);
        breedEntity.setName(detail.breed_name);

        suppliyEntity.setBreed_info(breedEntity);
        // The address is taken from the displayed location text, so it is empty when location_id
        // was 0 or below.
        suppliyEntity.setAddr(tv_location.getText().toString().trim());

        try {
            startActivity(BuyerCreatePurchaseIntentionStep1Activity.getIntent2Me(this, suppliyEntity, 0L, detail.product_name));
        }catch (NumberFormatException e){
            startActivity(BuyerCreatePurchaseIntentionStep1Activity.getIntent2Me(this, suppliyEntity, 0L, detail.product_name));
        }
    }




    /**
     * Basic launch intent with only the id. isMine defaults to false and posInList to -1.
     */
    public static Intent getIntent2Me(Context context, String supplyId) {
        Intent intent = new Intent(context, SupplyDetailActivityV5.class);
        intent.putExtra("supplyId", supplyId);
        return intent;
    }

    public static Intent getIntent2MeFromSupplyId(Context context, String supplyId) {
        Intent intent = new Intent(context, SupplyDetailActivityV5.class);
        intent.putExtra("supplyId", supplyId);
        intent.putExtra("isFromSupplyId", true);
        return intent;
    }

    /**
     * Launch intent for the current user's own listing; it hides the bottom bar while loading.
     */
    public static Intent getIntent2MineSupply(Context context, String supplyId) {
        Intent intent = new Intent(context, SupplyDetailActivityV5.class);
        intent.putExtra("supplyId", supplyId);
        intent.putExtra("isMine", true);

        return intent;
    }

    /**
     * Launch intent that forwards the list position as a string, which onCreate parses into
     * posInList.
     */
    public static Intent getIntent2MeWithListPosition(Context context, String supplyId, String posInList) {
        Intent intent = new Intent(context, SupplyDetailActivityV5.class);
        intent.putExtra("supplyId", supplyId);
        intent.putExtra("posInList", posInList);
        return intent;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        supplyId = getIntent().getStringExtra("supplyId");
        isMine = getIntent().getBooleanExtra("isMine", false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 1215 //手机验证
                && resultCode == RESULT_OK) {
            boolean isPasswordVerifyFinshed = data.getBooleanExtra("key_has_verified", false);
            if (isPasswordVerifyFinshed) {
                if (isClickMsg) {
                    tv_bottom_chat.performClick();
                } else if (isClickShare) {
                    im_rigth.performClick();
                } else {
                    ll_bottom_call_phone.performClick();
                }

            } else if (!isPasswordVerifyFinshed) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.ka_bid_verfify_num_error));

            }
        } else if (requestCode == 110) {
            ll_bottom_call_phone.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 500);
        }

    }

    private String getStr(int resId) {
        return YMTApp.getApp().getMutableString(resId);
    }

    /**
     * Maps a scroll opacity to the title bar's background, divider, icon tint and title-text
     * alpha. Input is clamped to the range 0 to 1, and anything below 0.85 is drawn with an
     * effective opacity of 0.
     */
    final void tintView(float alpha){

        // 低于 0.85 时标题栏按完全透明处理
        float shownAlpha = 0;

        if (alpha <= 0) {
            alpha = 0;
        }
        if (alpha >= 1) {
            alpha = 1;
        }


        // Below the threshold the divider is hidden and shownAlpha stays 0. Above it, shownAlpha
        // equals the clamped input, so the bar jumps from the transparent state straight to 85% or
        // more.
        if (alpha < 0.85) {
            findViewById(R.id.view_line).setVisibility(View.INVISIBLE);

        } else {
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            shownAlpha = alpha;
        }

        // Background gray level and alpha range from 60 to 255. For example, shownAlpha 0 gives
        // argb(60,60,60,60), 0.9 gives (int)175.5 + 60 = 235, and 1 gives opaque white 255.
        int aI = (int) (shownAlpha * 195) + 60;
        int bgColor = Color.argb(aI, aI,
                aI, aI);

        // The icon tint moves from white toward a fixed color. At 1 it is rgb(0,172,139). At 0.9
        // the truncated channels are 255-229 = 26, 255-74 = 181 and 255-104 = 151.
        int color = Color.argb(255, 255 - (int) (shownAlpha * 255),
                255 - (int) (shownAlpha * 83), 255 - (int) (shownAlpha * 116));

        rel_title.setBackgroundColor(bgColor);
        // aI is 65 or less only when shownAlpha is 0 (60 + (int)(0.85*195) is already 225). The
        // flat color is then replaced by the title drawable, so the transparent state uses that
        // drawable instead.
        if (aI <= 65) {
            rel_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_supply_title));
        }

        // mutate() gives each call its own drawable state, so tinting the back and more icons does
        // not change other users of the same resources.
        im_back.setImageDrawable(BitmapUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_back_white).mutate(), ColorStateList.valueOf(color)));
        im_rigth.setImageDrawable(BitmapUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_right_more_white).mutate(), ColorStateList.valueOf(color)));
        // The title text is invisible until the bar passes 0.85, then fades in along with the
        // background.
        ViewHelper.setAlpha(app_header_text,shownAlpha);

    }

}
