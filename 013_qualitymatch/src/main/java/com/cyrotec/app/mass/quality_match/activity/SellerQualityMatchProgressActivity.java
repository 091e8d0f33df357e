/*
 * Shows a seller how complete their quality-match information is for one selling channel: market,
 * supermarket, factory or export. The channel arrives in the "type" extra that getIntent2me sets.
 * onCreate stores that type and passes it to QualityMatchManager.setRawJson and to a stats event.
 * initViews picks the header background and label and wires two-column grids for required and
 * optional steps. On each resume after phone verification, fetchProgress requests progress for the
 * type, picks the matching entity from the result, and fills the header and both grids.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.adapter.SellerCompleteProgressStepAdapter;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.SellerCompleteStepEntity;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 品质撮合-卖家完整度页面
 */

@PageID("page_seller_quality_match_progress")
@PageName("品质撮合-卖家已完善信息|品质撮合-卖家已完善信息")
public class SellerQualityMatchProgressActivity extends QualityMatchActivity {

    /**
     * Display label for the type. It stays null when the type matches none of the four known
     * values, so the header then shows no name.
     */
    private String typeLabel;

    private RecyclerView mandatoryRecycler;
    private RecyclerView optionalRecycler;

    SellerCompleteProgressStepAdapter mandatoryAdapter;
    SellerCompleteProgressStepAdapter optionalAdapter;

    private RecyclerView.ItemDecoration itemDecoration;
    private RelativeLayout headerLayout;//顶部
    TextView percentageText;//完成百分比
    TextView typeNameText;//类型名称，例如：批发市场、加工厂
    TextView statusText;//类型后面的状态字样
    TextView optionalIntroText;//选填的说明

    /**
     * True only until the first fetch has been started, so the progress dialog appears on the
     * first load and later refreshes from onResume run without it.
     */
    private boolean loading;//页面初始加载标志位
    /**
     * onCreate replaces this with the "type" extra, which may be null if absent. Every comparison
     * is written as constant.equals, so a null simply matches no branch.
     */
    String sourceType = "";//当前类型

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sourceType = getIntent().getStringExtra("type");
        QualityMatchManager.getInstance().setRawJson(sourceType);
        setContentView(R.layout.activity_seller_complete_progress);
        loading = true;
        StatServiceUtil.trackEventSingleParam("quality_match_progress", "source", sourceType);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我要卖到");

        PhoneNumberManager.getInstance().goes2SmsVerification("", this);

        headerLayout = (RelativeLayout) findViewById(R.id.rl_seller_complete_progress_header);
        typeNameText = (TextView) findViewById(R.id.tv_seller_complete_progress_type_name);
        statusText = (TextView) findViewById(R.id.tv_seller_complete_progress_status);
        percentageText = (TextView) findViewById(R.id.tv_seller_complete_progress_percentage);
        optionalIntroText = (TextView) findViewById(R.id.tv_seller_progress_optional_intro);

        // Each known type sets its own header background and label. An unknown type keeps the
        // layout's default background.
        if ("market".equals(sourceType)) {
            headerLayout.setBackgroundResource(R.drawable.bg_seller_progress_wholesale_market);
            typeLabel = "批发市场";
        } else if ("supermarket".equals(sourceType)) {
            headerLayout.setBackgroundResource(R.drawable.bg_seller_progress_supermarket);
            typeLabel = "超市";
        } else if ("factory".equals(sourceType)) {
            headerLayout.setBackgroundResource(R.drawable.bg_seller_progress_factory);
            typeLabel = "加工厂";
        } else if ("export".equals(sourceType)) {
            headerLayout.setBackgroundResource(R.drawable.bg_seller_progress_export);
            typeLabel = "出口";
        }
        typeNameText.setText(typeLabel);//显示类型名称

        // Both lists use a two-column grid, and each adapter receives its own layout manager
        // instance rather than sharing one.
        YMTGridLayoutManager mandatoryGridLayoutManager = new YMTGridLayoutManager(this, 2);
        mandatoryRecycler = (RecyclerView) findViewById(R.id.rv_seller_complete_progress_mandatory);
        mandatoryRecycler.setItemAnimator(new DefaultItemAnimator());
        mandatoryRecycler.setLayoutManager(mandatoryGridLayoutManager);
        mandatoryAdapter = new SellerCompleteProgressStepAdapter(this, mandatoryGridLayoutManager);
        mandatoryRecycler.setAdapter(mandatoryAdapter);

        YMTGridLayoutManager optionalGridLayoutManager = new YMTGridLayoutManager(this, 2);
        optionalRecycler = (RecyclerView) findViewById(R.id.rv_seller_complete_progress_optional);
        optionalRecycler.setLayoutManager(optionalGridLayoutManager);
        optionalRecycler.setItemAnimator(new DefaultItemAnimator());
        optionalAdapter = new SellerCompleteProgressStepAdapter(this, optionalGridLayoutManager);
        optionalRecycler.setAdapter(optionalAdapter);
    }


    /**
     * Lazily creates one decoration for a two-column grid. Items get spacing on top and right,
     * except that the first row gets no top gap and the right column gets no right gap. For
     * example, position 0 gets top 0 and right spacing, while position 3 gets top spacing and
     * right 0.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {

                private int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.px_24);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = 0;
                    outRect.right = itemSpacing;
                    outRect.top = itemSpacing;
                    int itemPosition = parent.getChildLayoutPosition(view);
                    if (itemPosition < 2) {
                        outRect.top = 0;
                    }
                    if (itemPosition % 2 == 1) {
                        outRect.right = 0;
                    }
                }
            };
        }
        return itemDecoration;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Progress is fetched only after the phone number is verified. Otherwise nothing loads
        // until a later resume finds it verified.
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            fetchProgress();
            // Cleared right after the first fetch is started, so the dialog shown inside
            // fetchProgress is limited to that first call.
            loading = false;
        }
    }

    private void fetchProgress() {
        if (loading) {
            showProgressDialog();
        }
        API.fetch(new QualityMatchApi.QualityMatchSellerProgressRequest(sourceType), new APICallback<QualityMatchApi.QualityMatchSellerProgressResponse>() {

            public void handleResponse(IAPIRequest request, QualityMatchApi.QualityMatchSellerProgressResponse response) {
                // Dismissed before any check so that an error or empty result does not leave the
                // dialog open. In those two cases the page is left unchanged.
                dismissProgressDialog();
                if (response.isStatusError() || response.result == null) {
                    return;
                }

                SellerCompleteStepEntity sellerCompleteStepEntity = null;

                // Picks the part of the result that matches the page's type. An unrecognised type
                // leaves it null and falls through to the error branch below.
                if ("market".equals(sourceType)) {
                    sellerCompleteStepEntity = response.result.market;
                } else if ("supermarket".equals(sourceType)) {
                    sellerCompleteStepEntity = response.result.supermarket;
                } else if ("factory".equals(sourceType)) {
                    sellerCompleteStepEntity = response.result.factory;
                } else if ("export".equals(sourceType)) {
                    sellerCompleteStepEntity = response.result.export;
                }

                if (null != sellerCompleteStepEntity) {

                    optionalIntroText.setVisibility(View.VISIBLE);

                    // A finished profile (finish == 1) shrinks the type name to leave room for the
                    // status text. Any other value uses the larger size and hides the status.
                    if (sellerCompleteStepEntity.finish == 1) {
                        typeNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_48));
                        statusText.setVisibility(View.VISIBLE);
                    } else {
                        typeNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_64));
                        statusText.setVisibility(View.GONE);
                    }

                    // The progress string is parsed as HTML, so any markup it contains is shown as
                    // formatted text instead of raw tags.
                    percentageText.setText(Html.fromHtml(sellerCompleteStepEntity.progress));

                    // When items is null, both grids keep whatever data they showed before.
                    // Required steps go to the first adapter with type 1 and optional steps to the
                    // second with type 2.
                    if (sellerCompleteStepEntity.items != null) {
                        // 1：必填，2：选填
                        mandatoryAdapter.setDataAndType(sellerCompleteStepEntity.items.required, 1);
                        optionalAdapter.setDataAndType(sellerCompleteStepEntity.items.optional, 2);

                    }
                } else {
                    // A missing entity shows a centred toast and closes the page instead of
                    // leaving an empty screen.
                    ToastUtil.showInCenter("请求错误");
                    finish();
                }
            }


            @Override
            public void completedResponse(IAPIRequest request, QualityMatchApi.QualityMatchSellerProgressResponse response) {
                // Completion is routed into handleResponse, which does all the work.
                handleResponse(request, (QualityMatchApi.QualityMatchSellerProgressResponse) response);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for request code 1215 closes this page. Results for
        // other request codes are ignored here.
        if (requestCode == 1215 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed(View target) {
        // Clears the value that onCreate passed to setRawJson before the page is left.
        QualityMatchManager.getInstance().setRawJson(null);
        super.onBackPressed(target);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the intent that starts this page. The type should be market, supermarket, factory or
     * export; any other value ends with the error toast and the page closing.
     */
    public static Intent getIntent2me(String type) {
        Intent intent = newIntent(SellerQualityMatchProgressActivity.class);
        intent.putExtra("type", type);
        return intent;
    }
}
