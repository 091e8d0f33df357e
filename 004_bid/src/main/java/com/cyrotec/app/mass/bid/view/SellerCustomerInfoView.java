/*
 * Compound vertical LinearLayout that shows a customer's avatar, name, rating stars, review count,
 * identity category and tags, and opens further pages on click. The constructor inflates the
 * layout and wires click listeners. setCustomerInfo then fills the views and stores customerId and
 * trackingValue, which the click handling reads later. A click goes to onClick, which hands
 * SellerCustomerInfoView$AjcClosure3 to EventHandler's logClick. That closure's run calls
 * handleClickEvent, which hands SellerCustomerInfoView$AjcClosure1 to onInteractionEvent, whose
 * run calls dispatchClick. Caught failures are reported through beforeException, using join points
 * built once in the static initializer.
 */
package com.cyrotec.app.mass.bid.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.activity.BidDetail4BuyerActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SellerCustomerInfoView extends LinearLayout implements View.OnClickListener {
    private static JoinPoint.StaticPart showUserCardErrorJoinPoint;
    private static JoinPoint.StaticPart jumpPageErrorJoinPoint;
    private static JoinPoint.StaticPart clickJoinPoint;
    private static JoinPoint.StaticPart parseRatingErrorJoinPoint;

    private ImageView companyIcon;
    private UserTypeViewV5 userTypeView;
    /**
     * Holds the five star images in display order, added by initViews. setCustomerInfo indexes
     * into this list by userLevel.
     */
    private List<ImageView> levelStars = new ArrayList();
    private TextView ratingCountView;
    private TextView customerAgeView;
    private TextView customerNameView;
    private TextView customerTypeView;
    private TextView commentCountView;


    /**
     * Package-private so that SellerCustomerInfoView$1 can reset it when the avatar fails to load.
     */
    ImageView avatarView;
    private Context context;
    private ImageView customerArrowView;
    /**
     * Set by setCustomerInfo and 0 until then. dispatchClick opens the user card only when this is
     * positive.
     */
    private long customerId;
    /**
     * Passed as a tracking field with the user-card event. When it is empty, that event is skipped
     * but the card still opens.
     */
    private String trackingValue;

    private static  void initJoinPoints() {
        Factory factory = new Factory("SellerCustomerInfoView.java", SellerCustomerInfoView.class);
        // Each exception-handler join point marks one catch block: the user-card call and the page
        // jump in dispatchClick, and the rating parse in setCustomerInfo.
        showUserCardErrorJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.view.SellerCustomerInfoView", "java.lang.Exception", "e"), 104);
        jumpPageErrorJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.view.SellerCustomerInfoView", "java.lang.Exception", "e"), 114);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.view.SellerCustomerInfoView", "android.view.View", "view", "", "void"), 93);
        parseRatingErrorJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.view.SellerCustomerInfoView", "java.lang.Exception", "e"), 146);
    }

    public SellerCustomerInfoView(Context context) {
        this(context,null);
        this.context = context;
    }

    public SellerCustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates the layout with this view as its parent, so every findViewById below searches
        // that inflated content.
        LayoutInflater.from(context).inflate(R.layout.view_seller_customer_info, this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        companyIcon = (ImageView) findViewById(R.id.tv_company);
        findViewById(R.id.rel_customer_info).setOnClickListener(this);
        ratingCountView = (TextView) findViewById(R.id.tv_rating_count);
        customerAgeView = (TextView) findViewById(R.id.tv_customer_age);
        customerNameView = (TextView) findViewById(R.id.tv_customer);
        customerTypeView = (TextView) findViewById(R.id.tv_customer_type);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        userTypeView = (UserTypeViewV5) findViewById(R.id.view_suppliy_type);
        customerArrowView = (ImageView) findViewById(R.id.iv_custormer_arrow);

        ImageView level_1 = (ImageView) findViewById(R.id.iv_level_1);
        ImageView level_2 = (ImageView) findViewById(R.id.iv_level_2);
        ImageView level_3 = (ImageView) findViewById(R.id.iv_level_3);
        ImageView level_4 = (ImageView) findViewById(R.id.iv_level_4);
        ImageView level_5 = (ImageView) findViewById(R.id.iv_level_5);
        levelStars.add(level_1);
        levelStars.add(level_2);
        levelStars.add(level_3);
        levelStars.add(level_4);
        levelStars.add(level_5);

        // The user-info row gets a listener from this class only when the host context is
        // BidDetail4BuyerActivity.
        if (context instanceof BidDetail4BuyerActivity){
            findViewById(R.id.ll_user_info).setOnClickListener(this);
        }
    }


    /**
     * Runs the click behaviour chosen by view id. The avatar and the customer-info block share one
     * case that opens the user card. The user-info row opens the received-comments page. Any other
     * id does nothing.
     */
    static final  void dispatchClick(SellerCustomerInfoView sellerCustomerInfoView, View view, JoinPoint thisJoinPoint) {
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.rel_customer_info:
                // Ignores the click when customerId is 0 or negative, which includes any click
                // made before setCustomerInfo has run.
                if (sellerCustomerInfoView.customerId > 0) {
                    if (!TextUtils.isEmpty(sellerCustomerInfoView.trackingValue)) {
                        StatServiceUtil.trackEventV5("supply_details_click", "function", "to_user_card", sellerCustomerInfoView.trackingValue, sellerCustomerInfoView.customerId + "");
                    }
                    try {
                        PluginWorkHelper.showUserCard(sellerCustomerInfoView.customerId);
                    } catch (Exception e) {
                        // Reports the failure with this view as the source and prints the trace.
                        // The click then ends quietly.
                        EventHandler.aspectOf().beforeException(Factory.makeJP(showUserCardErrorJoinPoint, (Object) sellerCustomerInfoView, null, e));
                        e.printStackTrace();
                    }
                }
                return;
            case R.id.ll_user_info:
                if (sellerCustomerInfoView.context instanceof BidDetail4BuyerActivity) {
                    StatServiceUtil.trackEventV5("user_received_comment_page", "", "", "bid_detail_for_buyer", "");
                }
                try {
                    // Builds a page URI with customerId in its query. With customerId 0 the jump
                    // is still attempted, with id 0.
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/user_received_comments?customer_id=" + sellerCustomerInfoView.customerId, "");
                    return;
                } catch (Exception e2) {
                    EventHandler.aspectOf().beforeException(Factory.makeJP(jumpPageErrorJoinPoint, (Object) sellerCustomerInfoView, null, e2));
                    e2.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    static final  void handleClickEvent(SellerCustomerInfoView sellerCustomerInfoView, View view, JoinPoint thisJoinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new SellerCustomerInfoView$AjcClosure1(new Object[]{sellerCustomerInfoView, view, thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        // Runs once at class load, so all four join points exist before any click or
        // setCustomerInfo call.
        initJoinPoints();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) view);
            EventHandler.aspectOf().logClick(new SellerCustomerInfoView$AjcClosure3(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows anything from the advice chain unchanged, even checked exceptions, which
            // onClick cannot declare.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the click data and fills the views in one of two branches that share most steps. One
     * branch shows a usable non-zero rating; the other shows placeholder text instead of a score.
     * userLevel indexes the five-item levelStars list, so it must be between 0 and 5, or get
     * throws IndexOutOfBoundsException.
     */
    public void setCustomerInfo(int userIdentityId, int userLevel, String rating, String tags, String customerName, String imgUrl, String userAge, int ratingCount, long customerId, String trackingValue) {
        this.customerId = customerId;
        this.trackingValue = trackingValue;
        String ratingDescription = "";
        if (ratingCount > 0) {
            // For example, ratingCount 12 gives "(12评价)", while 0 or less leaves the text empty.
            ratingDescription = "(" + ratingCount + "评价)";
        }
        float ratingNum = 0.0f;
        try {
            // A null or non-numeric rating throws here. The failure is reported, ratingNum stays
            // 0, and control then takes the placeholder branch.
            ratingNum = Float.parseFloat(rating);
        } catch (Exception e) {
            EventHandler.aspectOf().beforeException(Factory.makeJP(parseRatingErrorJoinPoint, (Object) this, null, e));
        }
        // The rated branch needs a rating that is non-empty, is not "0" or "0.0", and parses to
        // non-zero. For example, "4.8" enters it, while "0.00" or "abc" fall through to the
        // placeholder branch.
        if (!(TextUtils.isEmpty(rating) || "0".equals(rating) || "0.0".equals(rating))) {
            if (ratingNum != 0.0f) {
                this.ratingCountView.setText(rating);
                this.commentCountView.setText(ratingDescription);
                // Sets only the first userLevel stars to green; the remaining stars are left as
                // they are.
                for (int i = 0; i < userLevel; i++) {
                    this.levelStars.get(i).setImageResource(R.drawable.assessment_star_green);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Caches the avatar in memory and on disc. The SellerCustomerInfoView$1
                    // listener restores the default avatar if loading fails.
                    DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
                    ImageLoader.getInstance().displayImage(imgUrl, this.avatarView, mDisplayImageOptions, new SellerCustomerInfoView$1(this));
                }
                // A "6," entry shows the company icon and is removed before the tags reach
                // userTypeView. For example, "6,2" becomes "2".
                if (tags != null && tags.contains("6,")) {
                    this.companyIcon.setVisibility(View.VISIBLE);
                    tags = tags.replace("6,", "");
                } else {
                    this.companyIcon.setVisibility(View.GONE);
                }
                this.customerNameView.setText(customerName);
                this.customerAgeView.setText(userAge);
                String category = "";
                // Only a positive identity id is looked up. An empty or null name hides the type
                // view.
                if (userIdentityId > 0) {
                    category = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(userIdentityId);
                }
                if (TextUtils.isEmpty(category)) {
                    this.customerTypeView.setVisibility(View.GONE);
                } else {
                    this.customerTypeView.setText(category);
                }
                userTypeView.setInfo(tags, 3, customerId);
                // Hides the tag row when tags are empty or "0", or contain "0,5". In every other
                // case the row keeps its current visibility.
                if (!TextUtils.isEmpty(tags) && !tags.equals("0")) {
                    if (tags.contains("0,5")) {
                        findViewById(R.id.rel_user_tag).setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                findViewById(R.id.rel_user_tag).setVisibility(View.GONE);
                return;
            }
        }
        // Placeholder branch: the score text is cleared and the review count shows the no-reviews
        // text. The steps after this mirror the rated branch.
        this.ratingCountView.setVisibility(View.VISIBLE);
        this.ratingCountView.setText("");
        this.commentCountView.setText("暂无评价");
        for (int i = 0; i < userLevel; i++) {
            this.levelStars.get(i).setImageResource(R.drawable.assessment_star_green);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(imgUrl, this.avatarView, mDisplayImageOptions, new SellerCustomerInfoView$1(this));
        }
        if (tags != null && tags.contains("6,")) {
            this.companyIcon.setVisibility(View.VISIBLE);
            tags = tags.replace("6,", "");
        } else {
            this.companyIcon.setVisibility(View.GONE);
        }
        this.customerNameView.setText(customerName);
        this.customerAgeView.setText(userAge);
        String category = "";
        if (userIdentityId > 0) {
            category = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(userIdentityId);
        }
        if (TextUtils.isEmpty(category)) {
            this.customerTypeView.setVisibility(View.GONE);
        } else {
            this.customerTypeView.setText(category);
        }
        userTypeView.setInfo(tags, 3, customerId);
        // Applies the same tag-row rule as the rated branch, written as a single condition.
        if (TextUtils.isEmpty(tags) || tags.equals("0") || tags.contains("0,5")) {
            findViewById(R.id.rel_user_tag).setVisibility(View.GONE);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
