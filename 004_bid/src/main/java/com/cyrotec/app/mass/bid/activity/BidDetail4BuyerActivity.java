/*
 * Shows one bid (a seller's price offer) to the buyer who posted the purchase, and lets that buyer
 * chat with, call, order from or visit the shop of the seller. onCreate reads the bid id from the
 * intent, sets up the bottom buttons and a RecyclerView, seeds the row list with a marker entry
 * and then requests the bid detail. The response callback stores seller, purchase, bid and call
 * info in activity fields, appends one row per picture and then one per video, and hands the list
 * to the inner adapter. The adapter draws the marker row as the text info block, reading those
 * same fields, and every other row as a picture with an optional play icon. The click handler also
 * reads the stored fields, so its actions depend on the fetch having completed.
 */
package com.cyrotec.app.mass.bid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.bid.BidActivity;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.bid.apiEntity.SellerInfoEntity;
import com.cyrotec.app.mass.bid.view.BidDetailInfoForBuyerView;
import com.cyrotec.app.mass.bid.view.ListPicView;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

/**
 * The plain fields below are filled only by the fetchBidDetail callback; until it succeeds they
 * hold their defaults (0 or null).
 */
@PageID("page_bid_detail_buyer")
@PageName("采购报价详情|买家查看的报价详情页面")
public class BidDetail4BuyerActivity extends BidActivity implements View.OnClickListener {
    //采购报价ID
    long bidId;
    //卖家ID
    long sellerCustomerId;
    //卖家名称
    String sellerName;
    //卖家头像
    String sellerAvatar;
    //采购品名
    String purchaseProduct;
    //出售价格
    String bidPrice;
    //出售价格单位
    String priceUnit;

    /**
     * Registered with the click listener, but onClick has no case for its id, so a tap on it does
     * nothing.
     */
    private RelativeLayout bidDetailLayout;
    //跳转到IM页面按钮
    private LinearLayout bottomChatLayout;
    //跳转到卖家一键购页面按钮
    private TextView buyNowView;
    //跳转到卖家进商铺页面按钮
    private TextView shopView;
    //拨打卖家电话按钮
    LinearLayout callPhoneLayout;

    /**
     * Shared by the RecyclerView and the adapter, which receives it in its constructor.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Its data list is imageUrls: the first row is the text info block and the rest are pictures
     * or video previews.
     */
    BidDetail4BuyerAdapter detailAdapter;
    //提前向数据adapter填入首个数据的标志，保证第一个数据的显示
    private static final String headerMarker = "I got to be shown first";

    /**
     * Rows in order: the marker entry at index 0, then one entry per bid picture, then one per bid
     * video. For example, two pictures and one video give four entries: marker, picture, picture,
     * video.
     */
    public ArrayList<ImageUrlInfoEntity> imageUrls;
    //卖家基本信息
    SellerInfoEntity sellerInfo;
    //报价基本信息
    BidInfoEntity bidInfo;
    //采购基本信息
    PurchaseInfoEntity purchaseInfo;

    //访问客服400电话号码
    CallInfoEntity callInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail_for_buyer);
        setTitleText(BidApp.getInstance().getString(R.string.bid_detail_page_title));
        try {
            // The id arrives as a string extra (see getIntent2Me); a missing or non-numeric value
            // throws, which shows a toast and asks the activity to finish, leaving bidId at 0.
            bidId = Long.parseLong(getIntent().getStringExtra("bid_id"));
        } catch (Exception e) {
            ToastUtil.showInCenter("报价ID错误");
            this.finish();
        }
        initPageViews();
        imageUrls = new ArrayList<>();
        //为adapter计算显示用的ID添加一个头部数据产生的空数据
        ImageUrlInfoEntity headerInfo = new ImageUrlInfoEntity(headerMarker);
        // The marker must be in place before fetchBidDetail, because the callback appends after it
        // and the adapter treats only the entry matching headerMarker as the text row.
        imageUrls.add(headerInfo);
        fetchBidDetail();
    }

    private void initPageViews() {
        bottomChatLayout = (LinearLayout) findViewById(R.id.ll_bid_for_buyer_bottom_chat);
        bottomChatLayout.setOnClickListener(this);
        callPhoneLayout = (LinearLayout) findViewById(R.id.ll_bid_for_buyer_bottom_call_phone);
        callPhoneLayout.setOnClickListener(this);
        buyNowView = (TextView) findViewById(R.id.tv_bid_for_buyer_bottom_buy_now);
        buyNowView.setOnClickListener(this);
        shopView = (TextView) findViewById(R.id.tv_bid_for_buyer_bottom_shop);
        shopView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_bid_detail_for_buyer);
        // Tells the RecyclerView its own size does not depend on adapter contents, so data changes
        // need not re-measure it.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        detailAdapter = new BidDetail4BuyerAdapter(BidDetail4BuyerActivity.this, layoutManager);
        // No footer row is added, so the list ends with the last picture or video.
        detailAdapter.setFooterViewEnabled(false);
        detailAdapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(detailAdapter);
        bidDetailLayout = (RelativeLayout) findViewById(R.id.rl_bid_detail_for_buyer);
        bidDetailLayout.setOnClickListener(this);
    }

    /**
     * 生成空的view
     */
    private View createEmptyView() {
        // Inflated with a null parent, so the layout params are set explicitly to make the empty
        // view fill the list.
        View head = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
        head.setLayoutParams(new ViewGroup.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // The message and the button are both hidden, leaving only the rest of the no-data layout
        // visible.
        head.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        head.findViewById(R.id.btn_no_data).setVisibility(View.GONE);
        return head;
    }

    /**
     * 网络请求报价信息
     */
    private void fetchBidDetail() {
        // The dialog is dismissed at the start of receivedResponse, whatever the outcome.
        showProgressDialog();
        PurchaseAndBidV5Api.BidDetail4BuyerRequest request = new PurchaseAndBidV5Api.BidDetail4BuyerRequest(bidId);
        YMTApp.getApiManager().fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                dismissProgressDialog();
                // Only a successful response with status 0 is used; any other result leaves the
                // list holding just the marker entry and the fields unset.
                if (null != dataResponse && dataResponse.success) {
                    PurchaseAndBidV5Api.BidDetail4BuyerResponse response = (PurchaseAndBidV5Api.BidDetail4BuyerResponse) dataResponse.responseData;
                    if (null != response && response.getStatus() == 0) {

                        //获取卖家信息
                        sellerInfo = response.getSellerInfo();
                        // Seller fields are copied out for onClick's chat, shop and call actions;
                        // without seller info they stay 0 or null.
                        if (null != sellerInfo) {
                            sellerCustomerId = sellerInfo.seller_customer_id;
                            sellerAvatar = sellerInfo.seller_avatar;
                            sellerName = sellerInfo.seller_name;
                        }
                        //获取采购信息
                        purchaseInfo = response.getPurchaseInfo();
                        if (null != purchaseInfo) {
                            purchaseProduct = purchaseInfo.purchase_product;
                        }
                        //获取报价信息
                        bidInfo = response.getBidInfo();
                        if (null != bidInfo) {
                            // Pictures are appended before videos, so in the list every video
                            // follows all pictures.
                            if (bidInfo.bid_pics != null) {//图片地址
                                for (String pic : bidInfo.bid_pics) {
                                    ImageUrlInfoEntity imageUrlInfo = new ImageUrlInfoEntity(pic);
                                    imageUrls.add(imageUrlInfo);
                                }
                            }
                            if (bidInfo.bid_video != null){//视频地址
                                for (VideoPicPreviewEntity video : bidInfo.bid_video) {
                                    // For a video the preview image URL goes into url, so the
                                    // adapter loads it like a picture, and the video URL goes into
                                    // videoUrl, which decides whether the play icon is shown.
                                    ImageUrlInfoEntity videoInfo = new ImageUrlInfoEntity(video.getPre_url(),video.getV_url());
                                    imageUrls.add(videoInfo);
                                }
                            }
                            bidPrice = bidInfo.bid_price;
                            // priceUnit is display text derived from the unit code; the buy-now
                            // action passes the raw code instead.
                            priceUnit = StringUtil.getPriceUnit(bidInfo.bid_price_unit);
                        }
                        // Called even when bidInfo is null, so the text row still renders with
                        // whatever seller and purchase info arrived.
                        detailAdapter.updateData(imageUrls);
                        //如果电话可以访问，则打开跳转电话的按钮功能
                        callInfo = response.getCallInfo();
                        if (null != callInfo && !TextUtils.isEmpty(callInfo.phone)) {
                            // The call button is enabled only when the response carries a
                            // non-empty phone number.
                            callPhoneLayout.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this screen handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据bidId生成跳转intent
     */
    public static Intent getIntent2Me(Context context, String bidId) {
        Intent intent = newIntent(BidDetail4BuyerActivity.class);
        // Stored as a string under "bid_id", the key onCreate parses into a long.
        intent.putExtra("bid_id", bidId);
        return intent;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        String picUrl;
        switch (v.getId()) {
            case R.id.ll_bid_for_buyer_bottom_chat: //与卖家IM跳转
                // Ids become strings by concatenation; before the fetch succeeds they are "0" and
                // the name and avatar are null.
                PluginWorkHelper.goIM("" + sellerCustomerId, "0", sellerName, sellerAvatar, "bid_detail_for_buyer", "" + bidId);
                break;
            case R.id.tv_bid_for_buyer_bottom_buy_now://跳转到买家一键下单页面
                // Needs a positive bid id and both purchase and bid info from the fetch; otherwise
                // the tap is ignored.
                if (bidId > 0 && null != purchaseInfo && null != bidInfo) {
                    picUrl = null;
                    // picUrl is the first bid picture, or null when the bid has none.
                    if (null != bidInfo.bid_pics && bidInfo.bid_pics.size() > 0){
                        picUrl = bidInfo.bid_pics.get(0);
                    }
                    // Logged as an order event carrying the bid id with id type "bid".
                    StatServiceUtil.trackEventMultiParams(new String[]{"ymt_order", "supply_id", bidInfo.bid_id+"", "id_type", "bid"});
                    // Passes the raw bid_price_unit code, not the display text held in priceUnit.
                    PluginWorkHelper.createPurchaseIntention("卖家："+sellerName,sellerInfo.seller_type, sellerInfo.seller_customer_id+"", bidId + "", "2", picUrl, purchaseInfo.purchase_product,
                            StringUtil.getPropertiesStr(bidInfo.supply_properties),"-1" ,sellerInfo.seller_location ,sellerInfo.distance,bidInfo.bid_price,bidInfo.bid_price_unit+ "" ,  purchaseInfo.amount,"");
                }
                break;
            case R.id.tv_bid_for_buyer_bottom_shop: // 跳转到卖家进商铺页面
                StatServiceUtil.trackEventV5("bid_detail_for_purchase", "click", "进商铺", bidId + "", sellerCustomerId + "");
                try {
                    // The target is the shop jump string resource with the seller id appended; if
                    // the manager throws NullReturnException, only the stack trace is printed and
                    // no screen opens.
                    Intent intent = NativePageJumpManager.getInstance().getTargetIntent(this, BidApp.getInstance().getString(R.string.jump_supply_shop) + sellerCustomerId);
                    startActivity(intent);
                } catch (NativePageJumpManager.NullReturnException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_bid_for_buyer_bottom_call_phone://拨打卖家电话
                // The call is routed through CallTransferManager with scene "purchase_bid", the
                // bid id and the seller id.
                CallTransferManager.getInstance().call400(this, "purchase_bid",""+bidId,sellerCustomerId);
                break;
        }
    }

    class BidDetail4BuyerAdapter extends BaseRecyclerViewAdapter {

        /**
         * The two view-type codes only need to differ from each other, since getDataViewType
         * returns one or the other.
         */
        private final int textViewType = 0x0b;
        private final int imageViewType = 0x16;


        public BidDetail4BuyerAdapter(Activity context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public int getDataViewTypeCount() {
            return 2;
        }

        @Override
        public int getDataViewType(int position) {
            // A row whose url equals headerMarker is the text row and any other row is an image
            // row; as the marker sits only at index 0, position 0 is the text row.
            return headerMarker.equals(((ImageUrlInfoEntity) dataItemList.get(position)).url) ? textViewType : imageViewType;
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type other than the two, which getDataViewType never
            // returns.
            RecyclerView.ViewHolder holder = null;
            View v;
            switch (viewType) {
                case textViewType:
                    // Inflated with a null parent, hence the explicit full-width, wrap-height
                    // params.
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bid_detail_for_buyer_basic_info, null);
                    v.setLayoutParams(new ViewGroup.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    holder = new BidDetail4BuyerTextInfo(v);
                    break;
                case imageViewType:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bid_detail_for_buyer_image, null);
                    v.setLayoutParams(new ViewGroup.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    holder = new BidDetail4BuyerImage(v);
                    break;
            }
            return holder;
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ImageUrlInfoEntity imageUrl = (ImageUrlInfoEntity) dataItemList.get(position);
            switch (getDataViewType(position)) {
                case textViewType:
                    ((BidDetail4BuyerTextInfo) holder).infoView.fillView(purchaseInfo, bidInfo, sellerInfo);
                    break;
                case imageViewType://进行图片加载
                    final BidDetail4BuyerImage bidDetail4BuyerImage = (BidDetail4BuyerImage) holder;
                    // The URL is adjusted by PicUrlParse for the screen width before loading; for
                    // a video row this is the preview image.
                    ImageLoader.getInstance().displayImage(ListPicView.PicUrlParse(imageUrl.url, DisplayUtil.getScreenWidth()), bidDetail4BuyerImage.picView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // FIT_XY is applied only after a successful load, stretching the
                            // bitmap to fill the view.
                            bidDetail4BuyerImage.picView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    // An empty videoUrl marks a picture row, so the play icon is hidden.
                    if (TextUtils.isEmpty(imageUrl.videoUrl)){
                        bidDetail4BuyerImage.playIcon.setVisibility(View.GONE);
                    }else {
                        bidDetail4BuyerImage.playIcon.setVisibility(View.VISIBLE);
                        // Tapping anywhere in the frame opens the video player with the video URL
                        // and the preview URL.
                        bidDetail4BuyerImage.frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatServiceUtil.trackEventV5("bid_detail_for_purchase", "click", "播放视频", bidId+"", imageUrl.videoUrl);
                                PluginWorkHelper.goVideoPlayerActivity(context, imageUrl.videoUrl,"2", imageUrl.url,"");
                            }
                        });
                    }
                    break;
            }

        }

        //显示图片的view
        class BidDetail4BuyerImage extends RecyclerView.ViewHolder {
            public ImageView picView;
            public FrameLayout frameLayout;
            public ImageView playIcon;

            /**
             * Looks up the frame, picture and play icon once per holder so binding does not search
             * the view tree again.
             */
            public BidDetail4BuyerImage(View itemView) {
                super(itemView);
                frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_bid_detail_for_buyer_image);
                picView = (ImageView) itemView.findViewById(R.id.iv_bid_detail_pic_item);
                playIcon = (ImageView) itemView.findViewById(R.id.iv_video_pre_play);
            }

        }

        //显示文本信息的view
        private class BidDetail4BuyerTextInfo extends RecyclerView.ViewHolder {
            public BidDetailInfoForBuyerView infoView;

            public BidDetail4BuyerTextInfo(View itemView) {
                super(itemView);
                // The info view that fillView populates from purchase, bid and seller info.
                infoView = (BidDetailInfoForBuyerView) itemView.findViewById(R.id.view_bid_detail_info_for_buyer);
            }
        }

    }

    /**
     * One list row: url holds a picture URL, a video preview URL or the headerMarker text, and
     * videoUrl is empty except on video rows.
     */
    class ImageUrlInfoEntity {
        public String url = "";
        public String videoUrl = "";//视频url

        /**
         * Used for pictures and for the header marker, so videoUrl stays empty.
         */
        public ImageUrlInfoEntity(String url){
            this.url = url;
            videoUrl = "";
        }

        /**
         * Used for videos: url is the preview image and url2 the video to play.
         */
        public ImageUrlInfoEntity(String url,String url2){
            this.url = url;
            videoUrl = url2;
        }
    }

}
