/*
 * Screen where a seller picks the service capabilities they offer from a config list, plus
 * optional free text. onCreate, makeData and onClick each only build an AspectJ join point and
 * hand a closure to EventHandler; the real work runs in the static advice methods when that
 * closure is proceeded. makeData fills the options view and, unless the page was opened from
 * publishing, loads saved choices through the $2 callback. Confirm sends the selection through the
 * $3 callback.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOption4RequestEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.ServiceCapacityOptionEntity;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;
import com.cyrotec.app.mass.quality_match.view.ServiceCapacityOptionsView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@PageName("品质撮合-卖家服务能力|品质撮合-卖家服务能力")
@PageID(value = "page_service_capatity")
/**
 * 卖家核对服务能力
 */
public class SellerServiceCapacityActivity extends QualityMatchActivity implements View.OnClickListener {
    /**
     * These descriptors are built once in the static initializer, and each entry point passes one
     * to Factory.makeJP, so they must exist before any lifecycle call.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart makeDataPoint = null;
    private static JoinPoint.StaticPart onClickPoint = null;
    /**
     * Package-private so the $2 callback can fill them; both are null until initViews runs.
     */
    ServiceCapacityOptionsView optionsView;
    EditText otherInput;
    private Button confirmButton;
    private boolean isPublishing;//是否是发布页面跳转过来的

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("SellerServiceCapacityActivity.java", SellerServiceCapacityActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.quality_match.activity.SellerServiceCapacityActivity", "android.os.Bundle", "bundle", "", "void"), 43);
        makeDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "makeData", "com.cyrotec.app.mass.quality_match.activity.SellerServiceCapacityActivity", "", "", "", "void"), 67);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.activity.SellerServiceCapacityActivity", "android.view.View", "v", "", "void"), 101);
    }

    static final void onCreateAdvice(SellerServiceCapacityActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The superclass onCreate runs first, through the private bridge, because a static method
        // cannot call super directly.
        activity.super$onCreate(savedInstanceState);
        activity.isPublishing = activity.getIntent().getBooleanExtra("is_publishing", false);
        activity.setContentView(R.layout.activity_seller_service_capacity);

        // Records the raw JSON held by QualityMatchManager as the visit source.
        StatServiceUtil.trackEventSingleParam("quality_match_service_capacity", "source", QualityMatchManager.getInstance().getRawJson());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        // If the page-event advice never proceeds this closure, no layout is set and the flag is
        // not read.
        EventHandler.aspectOf().onPageEvent(new SellerServiceCapacityActivity$AjcClosure1(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("服务能力");
        optionsView = (ServiceCapacityOptionsView) findViewById(R.id.view_service_capacity_options);
        otherInput = (EditText) findViewById(R.id.et_service_capacity_others);
        // Clicks on the text field only record the other_service statistic.
        otherInput.setOnClickListener(new SellerServiceCapacityActivity$1(this));
        confirmButton = (Button) findViewById(R.id.btn_service_capacity_confirm);
        // The activity itself handles confirm; its onClick switches on the view id.
        confirmButton.setOnClickListener(this);
    }

    static final void makeDataAdvice(SellerServiceCapacityActivity activity, JoinPoint joinPoint) {
        activity.super$makeData();
        List<ServiceCapacityOptionEntity> rawOptions = QualityMatchManager.getInstance().getServiceOptionsConfig();
        // Without a service config the page cannot be built, so a null or empty list shows a toast
        // and finishes the activity before any binding or network call.
        if(rawOptions == null || rawOptions.size() <= 0){
            ToastUtil.showInCenter("服务配置初始化失败，请稍后再试");
            activity.finish();
            return;
        }
        // The view is bound before the saved-options fetch starts, so the $2 callback fills
        // choices into an already bound view.
        activity.optionsView.bindInitialData(rawOptions);

        if(!activity.isPublishing) { //如果不是发布页面跳转过来的，则获取用户已有的服务能力
            API.fetch(new QualityMatchApi.GetServiceOptionsRequest(), new SellerServiceCapacityActivity$2(activity));
        }
    }

    @Override
    protected void makeData() {
        JoinPoint joinPoint = Factory.makeJP(makeDataPoint, this, this);
        EventHandler.aspectOf().onPageEvent(new SellerServiceCapacityActivity$AjcClosure3(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * 在有发布页面跳转过来时，必须传递此标志，以调整交互逻辑的不同
     */
    public static Intent getIntent2Me(boolean isFromPublishing){
        Intent intent = newIntent(SellerServiceCapacityActivity.class);
        // The reader defaults this extra to false, so an intent without it is treated as the
        // non-publishing case.
        intent.putExtra("is_publishing", isFromPublishing);
        return intent;
    }

    static final void handleConfirmClick(SellerServiceCapacityActivity activity, View v, JoinPoint joinPoint) {
        // Only the confirm button id is handled; any other id does nothing.
        switch (v.getId()){
            case R.id.btn_service_capacity_confirm:
                StatServiceUtil.trackEventSingleParam("quality_match_service_capacity", "function", "confirm");
                ArrayList<ServiceCapacityOption4RequestEntity> selectedOptions = activity.optionsView.getSelectedOptions();
                // An empty selection stops the submit with a toast and sends no request.
                if(selectedOptions == null || selectedOptions.size() <= 0){
                    ToastUtil.showInCenter("请选择服务能力");
                    return;
                }
                // Null or empty text is sent as an empty string rather than null.
                String otherTxt = TextUtils.isEmpty(activity.otherInput.getText()) ? "" : activity.otherInput.getText().toString();
                API.fetch(new QualityMatchApi.SetServiceOptionsRequest(selectedOptions, otherTxt), new SellerServiceCapacityActivity$3(activity));

                break;
        }
    }

    static final void dispatchClickEvent(SellerServiceCapacityActivity activity, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new SellerServiceCapacityActivity$AjcClosure5(new Object[]{activity, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);
            // The click reaches handleConfirmClick through two nested closures: this one,
            // proceeded by logClick, calls dispatchClickEvent, whose closure, proceeded by
            // onInteractionEvent, calls handleConfirmClick.
            EventHandler.aspectOf().logClick(new SellerServiceCapacityActivity$AjcClosure7(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, because the cast to the erased T is
     * unchecked; the return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These bridges let the static advice methods run the superclass implementations on a given
     * instance.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$makeData() {
        super.makeData();
    }
}
