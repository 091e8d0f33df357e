/*
 * Fills a seller info row (avatar, VIP mark, name, location, rating text, five star images, review
 * count, identity label and user-type view) and handles taps on it. The constructor inflates the
 * layout once and caches the child views; setCustomerInfo fills them and stores customerId and
 * sourceFrom, which onClick reads later, so it must run before taps can act. A tap on the avatar
 * or the info block calls PluginWorkHelper.showUserCard for a positive customerId. A tap on the
 * comment icon, which is wired only when the host is BidDetail4BuyerActivity, jumps to a
 * received-comments page for the same id.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.purchase.activity.BidDetail4BuyerActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家客户信息栏
 *
 */
@NBSInstrumented
public class SellerCustomerInfoView extends LinearLayout implements View.OnClickListener {
    private TextView nameText, locationText, ratingText,reviewCountText;//姓名 地址 评分
    private ImageView avatar, vipIcon, extraIcon;//头像 vip标志
    /**
     * Filled in order by initView, so index 0 is the first star; setCustomerInfo lights them from
     * the left.
     */
    private List<ImageView> starViews = new ArrayList<>();//5个星星
    private Context context;
    /**
     * Stays 0 until setCustomerInfo runs, and onClick ignores profile taps while it is 0 or below.
     */
    private long customerId;//商家ID

    private UserTypeViewV5 userTypeView;//身份
    private TextView identityText;//卖家身份

    /**
     * Only when it is non-empty does a profile tap send the tracking event.
     */
    @Nullable
    private String sourceFrom;//来源

    /**
     * Delegates with null attributes, so the layout is inflated by the two-argument constructor.
     */
    public SellerCustomerInfoView(Context context){
        this(context,null);
        this.context = context;
    }

    public SellerCustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initView(context);
    }

    /**
     * Inflates straight into this LinearLayout, so later findViewById calls on this and on the
     * returned view find the same children.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(2131494419, this);
        avatar = (ImageView) view.findViewById(R.id.iv_customer_avatar);
        avatar.setOnClickListener(this);
        vipIcon = (ImageView) view.findViewById(R.id.iv_customer_vip);
        findViewById(R.id.ll_customer_info).setOnClickListener(this);
        ratingText = (TextView) view.findViewById(R.id.tv_seller_grade);
        locationText = (TextView) view.findViewById(R.id.tv_bid_detail_location);
        nameText = (TextView) view.findViewById(R.id.tv_customer_name);
        identityText = (TextView) view.findViewById(R.id.tv_customer_identity);
        reviewCountText = (TextView) view.findViewById(R.id.tv_light_red_left1);
        userTypeView = (UserTypeViewV5) view.findViewById(R.id.customer_user_type);
        extraIcon = (ImageView) findViewById(R.id.iv_extra_icon2);

        ImageView star1 = (ImageView) view.findViewById(R.id.iv_star1);
        ImageView star2 = (ImageView) view.findViewById(R.id.iv_star2);
        ImageView star3 = (ImageView) view.findViewById(R.id.iv_star3);
        ImageView star4 = (ImageView) view.findViewById(R.id.iv_star4);
        ImageView star5 = (ImageView) view.findViewById(R.id.iv_star5);
        starViews.add(star1);
        starViews.add(star2);
        starViews.add(star3);
        starViews.add(star4);
        starViews.add(star5);
        // The comment icon gets the listener only on the buyer bid-detail screen; elsewhere
        // tapping it does nothing here.
        if (context instanceof BidDetail4BuyerActivity) {
            findViewById(R.id.iv_customer_comment).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns before the enter hook, so no exit call is needed on this path.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        // Every path past this point has to reach onClickEventExit, which is why the early return
        // below calls it too.
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/view/SellerCustomerInfoView");
        switch (v.getId()) {
            case R.id.ll_customer_info:
            case R.id.iv_customer_avatar:
                // Without an id, for example before setCustomerInfo has run, there is no user card
                // to open.
                if (customerId <= 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(sourceFrom)) {
                    StatServiceUtil.trackEventFullCompat("supply_details_click", "function", "to_user_card", sourceFrom, "" + customerId);
                }

                // A failure to open the card is logged and swallowed so the click does not crash
                // the screen.
                try {
                    PluginWorkHelper.showUserCard(customerId);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/purchase/view/SellerCustomerInfoView");
                    e.printStackTrace();
                }
                break;
            case R.id.iv_customer_comment://查看评价
                // The event is recorded only for the buyer bid-detail host, which is also the only
                // host that registers this listener.
                if (context instanceof BidDetail4BuyerActivity) {
                    StatServiceUtil.trackEventFullCompat("user_received_comment_page", "", "", "bid_detail_for_buyer", "");
                }
                try {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/user_received_comments?customer_id="+customerId, "");
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/purchase/view/SellerCustomerInfoView");
                    e.printStackTrace();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置卖家客户信息
     */
    public void setCustomerInfo(int CustomerIdentity,int star, String rating,
                                String userType, String
                                        name, String avatarUrl,
                                String location,int reviewCount,
                                long
                                        customerId,@Nullable String sourceFrom) {
        this.customerId = customerId;
        this.sourceFrom = sourceFrom;
        // ratingbarText starts as the raw rating and ratingText1 as the count label; for rating
        // "4.5" with 12 reviews they show "4.5" and "(12评价)".
        String ratingbarText = rating;
        String ratingText1 = "";
        if(reviewCount>0){
            ratingText1 = "("+reviewCount+"评价)";
        }

        // A null or non-numeric rating makes parseFloat throw, so ratingFloat stays 0 and the
        // no-rating branch below is taken.
        float ratingFloat = 0;
        try {
            ratingFloat = Float.parseFloat(rating);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/view/SellerCustomerInfoView");

        }
        // The string checks and the parsed-zero check together catch "", "0", "0.0" and values
        // such as "0.00", clearing the score and showing the no-reviews text.
        if (TextUtils.isEmpty(rating) || "0".equals(rating) || "0.0".equals(rating) || (ratingFloat==0)){
            ratingText.setVisibility(VISIBLE);
            ratingbarText = "";
            ratingText1 = "暂无评价";
        }
        ratingText.setText(ratingbarText);
        reviewCountText.setText(ratingText1);

        // star is expected to be from 0 to 5 because only five star views exist; star 3 lights
        // indexes 0 to 2.
        for (int i = 0; i < star; i++) {
            starViews.get(i).setImageResource(2131230906);
        }

        // With an empty URL the avatar keeps whatever image it already had.
        if (!TextUtils.isEmpty(avatarUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(avatarUrl, avatar, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Shows a local fallback image when the download fails.
                    avatar.setImageResource(2131230909);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        // A "6," entry turns on the VIP mark and is removed before the rest is used, so "6,2"
        // shows VIP and passes "2" on.
        if (userType!=null&&userType.contains("6,")){
            vipIcon.setVisibility(VISIBLE);
            userType = userType.replace("6,","");
        }else{
            vipIcon.setVisibility(GONE);
        }

        nameText.setText(name);
        locationText.setText(location);

        String identityName = "";
        // Identities of 0 or below are not looked up, so the identity label is hidden.
        if (CustomerIdentity > 0){
            identityName = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(CustomerIdentity);
        }

        if (TextUtils.isEmpty(identityName)){
            identityText.setVisibility(GONE);
        }else{
            identityText.setText(identityName);
        }

        // Gets the userType with any "6," already removed.
        userTypeView.setInfo(userType,3,customerId);
        // This check also uses the trimmed value, so an input of exactly "6," becomes empty and
        // hides the message button.
        if (TextUtils.isEmpty(userType)
                ||userType.equals("0")
                || userType.contains("0,5")) {
            findViewById(R.id.btn_msg_2_seller).setVisibility(GONE);
        }
    }
}
