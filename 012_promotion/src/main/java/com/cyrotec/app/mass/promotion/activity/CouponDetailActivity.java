/*
 * Coupon detail page. onCreate passes its body to the EventHandler aspect through
 * CouponDetailActivity$AjcClosure1, whose run calls runOnCreate. runOnCreate inflates the layout,
 * builds the list and a CouponDetailPresenter, reads the coupon and record ids from the intent
 * and, unless the coupon id is 0, starts loading the detail. The presenter's rows arrive through
 * onRefresh. Bus events reach judgeCouponComment and showCommenDialog; the second one opens a
 * supplier evaluation dialog from the presenter's last response.
 */
package com.cyrotec.app.mass.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.apiEntity.DialogPayLoadEntity;
import com.cyrotec.app.mass.promotion.presenter.CouponDetailPresenter;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.TradingEvaluationManager;
import com.cyrotec.app.rxbus.Receive;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@PageName("优惠券详情")
@PageID("page_coupon_detail")
public class CouponDetailActivity extends PromotionActivity implements CouponDetailPresenter.IView {
    /**
     * Built once in the static initializer and used to make a new JoinPoint on every onCreate
     * call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    public static String couponIdKey = "coupon_id";
    public static String idKey = "id";
    private CouponDetailPresenter presenter;
    private RecyclerView listView;
    private YmtCommonRecyclerAdapter adapter;
    /**
     * couponId and recordId both come from intent extras and default to 0 when an extra is absent.
     */
    private long couponId;
    private long recordId;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CouponDetailActivity.java", CouponDetailActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.promotion.activity.CouponDetailActivity",
                        "android.os.Bundle", "bundle", "", "void"), 40);
    }

    static final void runOnCreate(CouponDetailActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // A static method cannot call super directly, so the Activity's own onCreate runs through
        // super$onCreate, before setContentView.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_coupon_detail_layout);
        activity.presenter = new CouponDetailPresenter(activity);
        // initView runs before loadDetail, so the adapter exists before any rows are loaded.
        activity.initView();
        activity.couponId = activity.getIntent().getLongExtra(couponIdKey, 0L);
        activity.recordId = activity.getIntent().getLongExtra(idKey, 0L);
        // A coupon id of 0, whether absent or passed as 0, closes the page without loading. The
        // record id is not checked, so a record id of 0 still loads the detail.
        if (activity.couponId == 0) {
            activity.finish();
        } else {
            activity.presenter.setCouponId(activity.couponId);
            activity.presenter.loadDetail();
        }
    }

    // The real work of onCreate runs inside the page event aspect
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, joinPoint};
        // EventHandler.onPageEvent decides when runOnCreate runs. The state array holds activity,
        // bundle and join point in the order CouponDetailActivity$AjcClosure1 unpacks them.
        handler.onPageEvent(((AroundClosure) new CouponDetailActivity$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }


    private void initView() {
        setTitleText("我的优惠券");
        listView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), linearLayoutManager);
        listView.setAdapter(adapter);

        TextView emptyView = new TextView(this);
        emptyView.setText("优惠券");
        adapter.setEmptyView(emptyView);

    }

    @Override
    public void onRefresh(List data) {
        // The raw list goes to the adapter unchanged, so its row types are not checked here.
        adapter.updateData(data);
    }

    /**
     * Example: getIntent2Me(0, 5) opens a page that finishes during creation, because runOnCreate
     * rejects coupon id 0.
     */
    public static Intent getIntent2Me(long couponId,long id){
        Intent intent = newIntent(CouponDetailActivity.class);
        intent.putExtra(couponIdKey,couponId);
        intent.putExtra(idKey,id);
        return intent;
    }
    @Receive(tag = "on_btn_click")
    public void judgeCouponComment(String json){
        // The JSON payload is ignored. The judgement uses the record id read from the intent.
        presenter.judgeComment(recordId);
    }
    @Receive(tag = "show_commen_dialog")
    public void showCommenDialog(String json){
        PromotionApi.CouponDetailResponse response = presenter.getResponse();
        // No dialog is shown while getResponse returns null.
        if(response!=null){
            DialogPayLoadEntity payLoadEntity=new DialogPayLoadEntity();
            payLoadEntity.arg_avatar = response.arg_avatar;
            // The customer id comes from the response's coupon_customer_id field. The related id
            // is this page's record id, not the coupon id.
            payLoadEntity.arg_customer_id = response.coupon_customer_id;
            payLoadEntity.arg_name = response.arg_name;
            payLoadEntity.arg_type = response.arg_type;
            payLoadEntity.arg_related_id = recordId;
            payLoadEntity.arg_title = "评价供应商";
            TradingEvaluationManager.getInstance().showEvaluateDialogOnCurrentPage(JsonHelper.toJson(payLoadEntity), "", null, 408);
        }
    }

    /**
     * Gives the static runOnCreate access to the superclass onCreate, which Android requires an
     * activity to call during creation.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
