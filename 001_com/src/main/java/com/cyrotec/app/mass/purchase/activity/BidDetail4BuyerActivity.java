/*
 * Shows one bid's details to the buyer. onCreate reads the bid id from the intent, puts one
 * sentinel entry in imageList and asks the server for the bid detail. The callback stores the
 * seller, purchase, bid and call entities and appends one list entry per bid picture and per bid
 * video. The inner adapter renders the sentinel as a text-info row and every other entry as an
 * image row. The bottom-bar buttons read the stored fields to open chat, place a relayed call,
 * create a purchase intention or open the seller's shop. Those fields hold defaults (0 ids, null
 * names) until a successful response has been handled.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.purchase.BidActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.BidV5Api;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.mass.purchase.view.BidDetailInfoForBuyerView;
import com.cyrotec.app.mass.purchase.view.ListPicView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 采购报价详情页
 */
@NBSInstrumented
@Router(path = "bid_detail_buyer")
@PageInfo(business = "jishi",owner = "李明",pageName = "采购-采购报价详情",pageSubtitle = "")
public class BidDetail4BuyerActivity extends BidActivity implements View.OnClickListener {
    // 列表首项的占位标记，用于显示文字信息
    private static final String placeholderUrl = "I got to be shown first";
    private RecyclerView recyclerView;
    private BidDetail4BuyerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter. Index 0 holds the sentinel added in onCreate, and getData
     * appends bid pictures and then bid videos after it.
     */
    public ArrayList<ImageUrlInfoEntity> imageList;
    private RelativeLayout bottomBar;
    private LinearLayout imButton;
    private LinearLayout callButton;
    private TextView intentionButton;
    private TextView footerText;

    @Nullable
    private BidSellerInfoEntity sellerInfo;//报价信息中的卖家信息
    @Nullable
    private BidInfoEntity bidInfo;//报价信息
    @Nullable
    private PurchaseInfoEntity purchaseInfo;//采购信息

    @Nullable
    private CallInfoEntity callInfo;//联系卖家信息

    /**
     * Parsed from the "bid_id" string extra in onCreate and left at 0 if parsing fails. The
     * intention click checks it with bidId > 0.
     */
    private long bidId;//报价ID
    /**
     * Copied from sellerInfo in getData and 0 until a response carries seller info. It is passed
     * unchanged to the chat, call and shop routes.
     */
    private long sellerCustomerId;//卖家CID

    @Nullable
    private String sellerName;//卖家联系人
    @Nullable
    private String sellerAvatar;//卖家头像
    @Nullable
    private String productName;//产品名称

    @Nullable
    private String bidPrice;//报价

    /**
     * Display unit that StringUtil.getPriceUnit derives from the bid's price unit. It is set
     * together with bidPrice.
     */
    @Nullable
    private String priceUnit;


    /**
     * The layout is inflated without a parent, so layout params are set here to fill the list. The
     * right-hand frame and the ask-expert icon in that layout are hidden for this view.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_bid_detail_4sell, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        view.findViewById(R.id.fl_right).setVisibility(View.GONE);
        view.findViewById(R.id.iv_ask_expert).setVisibility(View.GONE);
        return view;
    }

    /**
     * Shows a progress dialog and fetches the detail for bidId. The dialog is dismissed on any
     * received response, but fields are filled only when the request succeeded, the payload is
     * non-null and its status is 0. Example: a bid with 2 pictures and 1 video turns imageList
     * from [sentinel] into [sentinel, pic1, pic2, video1], giving the adapter 4 rows.
     */
    private void getData() {
        showProgressDialog();
        BidV5Api.BidDetail4BuyerRequest request = new BidV5Api.BidDetail4BuyerRequest(bidId);
        api.fetch(request, new IAPICallback() {

            // Intentionally empty; all handling happens in receivedResponse.
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                dismissProgressDialog();
                if (dataResponse != null && dataResponse.success) {
                    BidV5Api.BidDetail4BuyerResponse response = ((BidV5Api.BidDetail4BuyerResponse) dataResponse.responseData);
                    if (response != null) {
                        //status=0 表示成功
                        if (response.getStatus() == 0) {

                            // Seller fields are copied into separate members so the click handlers
                            // can read them without checking sellerInfo again.
                            sellerInfo = response.getSellerInfo();
                            if (sellerInfo != null) {
                                sellerCustomerId = sellerInfo.seller_customer_id;
                                sellerAvatar = sellerInfo.seller_avatar;
                                sellerName = sellerInfo.seller_name;
                            }
                            purchaseInfo = response.getPurchaseInfo();
                            if (purchaseInfo != null) {
                                productName = purchaseInfo.purchase_product;
                            }
                            bidInfo = response.getBidInfo();
                            if (bidInfo != null) {
                                // Pictures are appended before videos, which fixes the row order
                                // below the text-info row.
                                if (bidInfo.bid_pics != null) {
                                    for (String pic : bidInfo.bid_pics) {
                                        ImageUrlInfoEntity entity = new ImageUrlInfoEntity(pic);
                                        imageList.add(entity);
                                    }
                                }
                                if (bidInfo.bid_video != null) {
                                    for (VideoPicPreviewEntity entity : bidInfo.bid_video) {
                                        // The preview image goes into picUrl so the adapter can
                                        // show a thumbnail. The playable URL goes into videoUrl,
                                        // and because it is non-empty the adapter shows a play
                                        // icon.
                                        ImageUrlInfoEntity videoEntity = new ImageUrlInfoEntity(entity.getPre_url(), entity.getV_url());
                                        imageList.add(videoEntity);
                                    }
                                }
                                bidPrice = bidInfo.bid_price;
                                priceUnit = StringUtil.getPriceUnit(bidInfo.bid_price_unit);
                            }
                            // Called after the bid fields are set, so the text-info row, which is
                            // built from purchaseInfo, bidInfo and sellerInfo, reflects this
                            // response when it is bound.
                            adapter.updateData(imageList);
                            callInfo = response.getCallInfo();
                            if (callInfo != null) {
                                // The call button is enabled only when the response has a
                                // non-empty phone. Nothing here disables it, so its starting state
                                // comes from the layout.
                                if (!TextUtils.isEmpty(callInfo.phone)) {
                                    callButton.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts the bid id under "bid_id" as a string; onCreate parses it to a long.
     */
    public static Intent getIntent2Me(Context context, String bid_id) {
        Intent intent = YmtPluginActivity.newIntent(BidDetail4BuyerActivity.class);
        intent.putExtra("bid_id", bid_id);
        return intent;
    }

    /**
     * Routes clicks from both contact buttons, the intention button, the shop link and the bottom
     * bar to this activity's onClick. It builds the list with a linear layout manager, an adapter
     * with no footer and the view from createEmptyView. It must run before getData, whose callback
     * uses adapter and callButton.
     */
    private void initView() {

        imButton = findViewById(R.id.btn_im);
        imButton.setOnClickListener(this);

        callButton = findViewById(R.id.btn_call);
        callButton.setOnClickListener(this);

        intentionButton = findViewById(R.id.btn_buy_intention);
        intentionButton.setOnClickListener(this);
        footerText = findViewById(R.id.tv_bid_intention);

        findViewById(R.id.tv_hary).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BidDetail4BuyerAdapter(this, layoutManager);
        adapter.setFooterViewEnabled(false);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);

        bottomBar = findViewById(R.id.rl_bottom);
        bottomBar.setOnClickListener(this);
    }

    /**
     * Reports each touch to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rapid repeat taps are dropped before the instrumentation enter call, so every
     * onClickEventEnter is followed by onClickEventExit at the end.
     */
    @Override
    public void onClick(View v) {
        if(XClickUtil.isFastDoubleClick(hashCode(),v)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/activity/BidDetail4BuyerActivity");
        switch (v.getId()) {
            case R.id.btn_im://联系卖家
                // Opens chat with the seller. The ids are sent as strings, together with a fixed
                // "0" and the source tag "bid_detail_for_buyer".
                PluginWorkHelper.goIM(sellerCustomerId + "",
                        "0",
                        sellerName,
                        sellerAvatar,
                        "bid_detail_for_buyer", bidId + "");
                break;
            case R.id.btn_call://电话联系卖家
                // Places the call through the call-transfer manager, keyed by the bid id and
                // seller id rather than a phone number.
                CallTransferManager.getInstance().call400(this, "purchase_bid", bidId + "", sellerCustomerId);
                break;
            case R.id.btn_buy_intention://意向采购
                // Needs a parsed bid id and both purchase and bid info before building the
                // intention.
                if (bidId > 0 && purchaseInfo != null && bidInfo != null) {
                    // Uses the first bid picture as the intention's image, or null when the bid
                    // has no pictures.
                    String picUrl = bidInfo.bid_pics != null && bidInfo.bid_pics.size() > 0 ? bidInfo.bid_pics.get(0) : null;
                    String title = "卖家：" + sellerName;
                    StatServiceUtil.trackEventWithParams("ymt_order", "related_id", bidInfo.bid_id + "", "select", "bid");

                    PluginWorkHelper.createPurchaseIntention(title, sellerInfo.seller_type, sellerInfo.seller_customer_id + "",
                            bidId + "", "2",
                            picUrl,
                            purchaseInfo.purchase_product,
                            StringUtil.getPropertiesStr(bidInfo.supply_properties),
                            "-1",
                            sellerInfo.seller_location,
                            sellerInfo.distance,
                            bidInfo.bid_price,
                            bidInfo.bid_price_unit + "",
                            purchaseInfo.amount,
                            "");
                }
                break;

            case R.id.tv_hary://进入卖家店铺
                // Logs the shop click, then routes to the shop URL resource with the seller id
                // appended. A routing exception is logged and swallowed, so the tap then does
                // nothing.
                StatServiceUtil.trackEventFullCompat("bid_detail_for_purchase", "click", "进商铺", bidId + "", sellerCustomerId + "");
                try {
                    startActivity(YmtRouter.getIntent(getString(R.string.url_shop) + sellerCustomerId));
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidDetail4BuyerActivity");
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail_4buy);

        setTitleText(getString(R.string.bid_detail));

        try {
            bidId = Long.parseLong(getIntent().getStringExtra("bid_id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/BidDetail4BuyerActivity");
            ToastUtil.showInCenter("报价ID错误");
            finish();
        }
        initView();
        imageList = new ArrayList<>();
        // The sentinel's picUrl equals placeholderUrl, which tells the adapter to render the
        // text-info row instead of an image.
        ImageUrlInfoEntity imageUrlInfoEntity = new ImageUrlInfoEntity(placeholderUrl);
        imageList.add(imageUrlInfoEntity);

        getData();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the superclass call in begin/end instrumentation calls. onStop
     * only reports before calling super.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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


    /**
     * One list row. picUrl is the image or video preview to display, or the sentinel. videoUrl is
     * empty for pictures and holds the playable URL for videos.
     */
    class ImageUrlInfoEntity {
        public String picUrl;
        public String videoUrl;

        public ImageUrlInfoEntity(String picUrl) {
            this.picUrl = picUrl;
            // The empty video URL marks a picture row as not playable when the adapter binds it.
            this.videoUrl = "";
        }

        public ImageUrlInfoEntity(String picUrl, String videoUrl) {
            this.picUrl = picUrl;
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Renders two kinds of row and reads the activity's purchase, bid and seller fields directly
     * when binding.
     */
    private class BidDetail4BuyerAdapter extends BaseRecyclerViewAdapter {

        /**
         * View-type ids returned by getDataViewType and switched on in initViewHolder and
         * configViewHolder. The two values must differ.
         */
        private final int textViewType=11;
        private final int imageViewType=22;


       public  BidDetail4BuyerAdapter(Activity context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public int getDataViewType(int position) {
            // The type is chosen by string equality with placeholderUrl, so the sentinel row gets
            // textViewType and every other row gets imageViewType.
            return placeholderUrl.equals(((ImageUrlInfoEntity) dataItemList.get(position)).picUrl)?textViewType:imageViewType;
        }

        @Override
        public int getDataViewTypeCount() {
            // Must equal the number of distinct values getDataViewType can return.
            return 2;
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {

            View view = null;
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case textViewType:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bid_detail_4buyer_text, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new BidDetail4BuyerTextInfo(view);
                    break;
                case imageViewType:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bid_detail_4buyer_image, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new BidDetail4BuyerImage(view);
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ImageUrlInfoEntity imageUrlInfo = (ImageUrlInfoEntity) dataItemList.get(position);
            int type = getDataViewType(position);
            switch (type) {
                case textViewType:
                    ((BidDetail4BuyerTextInfo) holder).infoView.fillView(purchaseInfo, bidInfo, sellerInfo);
                    break;
                case imageViewType:
                    final BidDetail4BuyerImage viewImageHolder = (BidDetail4BuyerImage) holder;
                    // Requests the image scaled to screen width via ListPicView.PicUrlParse. Only
                    // a completed load switches the thumbnail to FIT_XY, so pending or failed
                    // loads keep the layout's scale type.
                    ImageLoader.getInstance().displayImage(ListPicView.PicUrlParse(imageUrlInfo.picUrl, DisplayUtil.getScreenWidth()),
                            viewImageHolder.thumbnail,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String captionId, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String captionId, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String captionId, View view, Bitmap loadedImage) {
                                    viewImageHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                @Override
                                public void onLoadingCancelled(String captionId, View view) {
                                }
                            });
                    // Picture rows hide the play icon. Video rows show it and make the frame open
                    // the video player.
                    if (TextUtils.isEmpty(imageUrlInfo.videoUrl)) {
                        viewImageHolder.playIcon .setVisibility(View.GONE);
                    } else {
                        viewImageHolder.playIcon .setVisibility(View.VISIBLE);
                        viewImageHolder.videoFrame .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Here hashCode() belongs to the anonymous listener, so double-tap
                                // suppression is tracked per listener and not per activity.
                                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/BidDetail4BuyerActivity$BidDetail4BuyerAdapter$2");

                                // Logs the play click with the bid id and video URL, then opens
                                // the player with the preview image as its cover.
                                StatServiceUtil.trackEventFullCompat("bid_detail_for_purchase", "click", "播放视频", bidId + "", imageUrlInfo.videoUrl);
                                PluginWorkHelper.goVideoPlayerActivity(context,imageUrlInfo.videoUrl, "2", imageUrlInfo.picUrl,"");
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Holder for the sentinel row; it wraps the info view that fillView populates.
         */
        private class BidDetail4BuyerTextInfo extends RecyclerView.ViewHolder {
            public BidDetailInfoForBuyerView infoView;

            public BidDetail4BuyerTextInfo(View view) {
                super(view);
                infoView=view.findViewById(R.id.view_info);
            }
        }

        /**
         * Holder for media rows. The frame is the click target for videos, the thumbnail shows the
         * image and playIcon is the overlay that is toggled per row.
         */
        private class BidDetail4BuyerImage extends RecyclerView.ViewHolder {
            public FrameLayout videoFrame;
            public ImageView playIcon;
            public ImageView thumbnail;

            public BidDetail4BuyerImage(View view) {
                super(view);
                videoFrame=view.findViewById(R.id.fl_detail);
                thumbnail=view.findViewById(R.id.displayPic);
                playIcon=view.findViewById(R.id.iv_play);
            }
        }

    }
}
