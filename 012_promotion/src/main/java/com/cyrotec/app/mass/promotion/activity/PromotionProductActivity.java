/*
 * Shows a pageable list of promotion products with a banner header, an empty view, a consult
 * button and a common-question link. onCreate and onResume pass closures to
 * EventHandler.onPageEvent, whose bodies set up the views and reload the first page once the phone
 * number is verified. loadData requests products at offset and pageSize, and the callback in
 * PromotionProductActivity$4 fills the header and calls refreshData. The scroll listener asks for
 * further pages through requestData. The products list is the shared state: its size sets the next
 * offset, and it is what the adapter displays.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.adapter.PromotionProductListAdapter;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionBannerDataEntity;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionProductEntity;
import com.cyrotec.app.mass.promotion.view.PromotionBannerView;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("我要促销")
@PageID("page_promotion_product")
public class PromotionProductActivity extends PromotionActivity implements View.OnClickListener {
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onResumeStaticPart = null;
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private RecyclerView recyclerView;
    private PromotionBannerView bannerView;
    private TextView questionView;
    private View emptyView;
    /**
     * Package-private, like the other non-private fields, because the listener and callback
     * classes read and write them directly.
     */
    PromotionProductListAdapter adapter;
    private List<String> notices;
    LinearLayoutManager layoutManager;
    /**
     * Last visible adapter position, written by the scroll listener only on downward scrolls.
     */
    int lastVisiblePosition;
    /**
     * Set only from a first-page response with a non-empty layer; the common-question click opens
     * it only when it is non-empty.
     */
    String layerUrl;
    View headView;
    /**
     * Start index of the latest request: 0 on refresh, otherwise the number of products held.
     */
    int offset = 0;
    /**
     * Page size sent with each request, and the limit refreshData uses to choose between replacing
     * and merging.
     */
    private int pageSize = 10;
    /**
     * Products the adapter displays, in display order; their count sets the next offset.
     */
    ArrayList<PromotionProductEntity> products = new ArrayList<>();

    static {
        initJoinPoints();
    }

    // Static join points used by the woven onCreate, onResume and onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("PromotionProductActivity.java", PromotionProductActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.promotion.activity.PromotionProductActivity", "android.os.Bundle", "bundle", "",
                "void"), 61);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume",
                "com.cyrotec.app.mass.promotion.activity.PromotionProductActivity", "", "", "", "void"), 69);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.promotion.activity.PromotionProductActivity",
                "android.view.View", "v", "", "void"), 236);
    }

    // Lets the scroll listener trigger a page load
    static void requestData(PromotionProductActivity activity, boolean refresh, boolean needDialog) {
        activity.loadData(refresh, needDialog);
    }

    /**
     * Body of onCreate. The super call comes first, and the layout must be set before initPageViews
     * and initEmptyView look up their views.
     */
    static final void onCreateAdvice(PromotionProductActivity activity, Bundle bundle, JoinPoint point) {
        activity.superOnCreate(bundle);
        activity.setContentView(R.layout.activity_promotion_product_layout);
        activity.initPageViews();
        activity.initEmptyView();
    }

    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, bundle, point};
        // super.onCreate runs only inside onCreateAdvice, so the page handler must run this
        // closure for the platform's required super call to happen.
        handler.onPageEvent(new PromotionProductActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    static final void onResumeAdvice(PromotionProductActivity activity, JoinPoint point) {
        activity.superOnResume();
        // Nothing loads until the number is verified; once it is, every resume reloads the first
        // page with a progress dialog.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManager.getInstance().verifyPhoneNumber("", activity, false);
        } else {
            activity.loadData(true, true);
        }
    }

    @Override
    protected void onResume() {
        JoinPoint point = Factory.makeJP(onResumeStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        handler.onPageEvent(new PromotionProductActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    private void initPageViews() {
        setTitleText("我要促销");
        getTitleBar().setActionImage(R.drawable.icon_call_service);
        getTitleBar().setButtonText("咨询");
        getTitleBar().getActionButton().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_8));
        getTitleBar().getActionButton().setGravity(Gravity.CENTER);
        getTitleBar().getActionButton().setOnClickListener(new PromotionProductActivity$1(this));


        recyclerView = (RecyclerView) findViewById(R.id.rv_promotion_products_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PromotionProductListAdapter(this, layoutManager);
        recyclerView.setOnScrollListener(new PromotionProductActivity$2(this));
        recyclerView.setAdapter(adapter);

        // The header is inflated here, but only the response callback adds it to the adapter, when
        // offset is 0.
        headView = View.inflate(this, R.layout.view_promotion_head, null);
        bannerView = (PromotionBannerView) headView.findViewById(R.id.publish_ad_banner);
        questionView = (TextView) headView.findViewById(R.id.tv_common_question);
        questionView.setOnClickListener(this);

    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.view_empty);
        // Stays hidden until refreshData finds no products; its link opens supply publishing
        // through PromotionProductActivity$3.
        emptyView.setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(Html.fromHtml("没有相关品类的货品"));
        ((TextView) emptyView.findViewById(R.id.tv_go_forward)).setText("我要促销，去发布货品>");

        TextView view = (TextView) emptyView.findViewById(R.id.tv_go_forward);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new PromotionProductActivity$3(this));
    }

    private void loadData(final boolean refresh, boolean needDialog) {

        // A refresh restarts at 0; otherwise the next page starts after the held products, e.g. 20
        // held gives offset 20 with pageSize 10.
        if (refresh) {
            offset = 0;
        } else if (products != null) {
            offset = products.size();
        }
        if (needDialog) {
            showProgressDialog();
        }
        API.fetch(new PromotionApi.PromotionProductListRequest(offset, pageSize), new PromotionProductActivity$4(this, refresh));
    }

    /**
     * Merges one page into products, then shows emptyView only if the result is empty. A refresh
     * with at most pageSize held replaces them. With more held, items equal to incoming ones are
     * removed and the new page goes in front, which keeps later pages; e.g. 25 held and a
     * refreshed page of 10 matching 10 held items leaves 25, with the new 10 first. A next-page
     * load appends.
     */
    public void refreshData(boolean refresh, List<PromotionProductEntity> productEntities) {

        if (refresh) {
            if (products.size() <= pageSize) {
                products.clear();
                products.addAll(productEntities);
            } else {
                for (PromotionProductEntity entity : productEntities) {
                    products.remove(entity);
                }
                products.addAll(0, productEntities);
            }
        } else {
            products.addAll(productEntities);
        }

        if (adapter != null) {
            if (products != null && products.size() != 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.updateData(products);

        }
    }

    /**
     * A null or empty banner list leaves whatever the banner view already shows.
     */
    final void showBanner(List<PromotionBannerDataEntity> banners) {
        if (banners == null || banners.size() == 0) {
            return;
        }
        bannerView.setupView(banners);
    }

    /**
     * Real body of this activity's onClick: only the common-question view is handled, and it jumps
     * to layerUrl only after a first page has set it.
     */
    static final void questionClickAdvice(PromotionProductActivity activity, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.tv_common_question:
                StatServiceUtil.trackEventSingleParam("promotion_i_publish", "function", "comment_question");
                if (!TextUtils.isEmpty(activity.layerUrl)) {
                    PluginWorkHelper.jump(activity.layerUrl);
                }
                break;
        }
    }

    /**
     * Second advice layer: passes the click to onInteractionEvent, whose closure runs
     * questionClickAdvice.
     */
    static final void interactionAdvice(PromotionProductActivity activity, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {activity, v, point};
        handler.onInteractionEvent(new PromotionProductActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, v, point};
            handler.logClick(new PromotionProductActivity$AjcClosure7(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick can't declare checked exceptions, so any Throwable from logClick,
            // interactionAdvice or questionClickAdvice is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    public static Intent getIntent2Me() {
        return newIntent(PromotionProductActivity.class);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static advice bodies reach super.onCreate and super.onResume, which a static method
     * can't call directly.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void superOnResume() {
        super.onResume();
    }
}
