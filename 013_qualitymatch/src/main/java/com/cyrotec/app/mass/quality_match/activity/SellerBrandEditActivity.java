/*
 * Screen where a seller enters up to three trademarks, each a name plus pictures, and sends them
 * in one edit request. onCreate reads a publishing flag from the intent, wires the views and binds
 * three blank slots held in viewData to the list view. When the flag is false, it also fetches
 * saved trademarks from the server into those same slots. Picture results come back through
 * onActivityResult, go to FileUploadManager, and are passed on to the registered item callback.
 * The submit button checks viewData, builds the request and closes the screen on success.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi.EditBrandQualityRequest;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi.EditBrandQualityResponse;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi.GetBrandQualityRequest;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi.GetBrandQualityResponse;
import com.cyrotec.app.mass.quality_match.apiEntity.BrandQualityEntity;
import com.cyrotec.app.mass.quality_match.apiEntity.BrandQualityViewDataEntity;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;
import com.cyrotec.app.mass.quality_match.view.BrandQualityList;
import com.cyrotec.app.mass.quality_match.view.BrandQualityView;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@PageID("page_seller_brand_edit")
@PageName("品质撮合-产品品质|品质撮合-产品品质")
public class SellerBrandEditActivity extends QualityMatchActivity implements View.OnClickListener {
    /**
     * Intent extra key for the publishing flag; getIntent2Me writes it and onCreate reads it.
     */
    public static String publishingExtraKey = "is_publishing";
    public static boolean defaultPublishing = true;
    public static boolean noPublishing = false;
    BrandQualityList brandQualityList;
    private Button submitButton;

    /**
     * True shows blank slots only; false also loads the trademarks already stored on the server.
     */
    private boolean publishing = defaultPublishing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_brand_quality_edit);
        StatServiceUtil.trackEventSingleParam("quality_match_seller_brand_edit", "source", QualityMatchManager.getInstance().getRawJson());
        if (getIntent() != null) {
            // If the intent has no such extra, the flag is true, so nothing is fetched.
            publishing = getIntent().getBooleanExtra(publishingExtraKey, true);
        }
        initPageViews();
        if (getIntent() != null) {
            publishing = getIntent().getBooleanExtra(publishingExtraKey, true);
        }
        populateData(publishing);
    }

    /**
     * Shared model: populateData fills it, the fetch callback overwrites slot fields in place, and
     * submit and hasAnyInput read it at click time.
     */
    BrandQualityViewDataEntity viewData = new BrandQualityViewDataEntity();

    /**
     * 绑定首次展示数据
     */
    private void populateData(boolean publishing) {
        viewData.title = "上传商标图片（至少填写一个）";
        // Exactly three slots are created; the fetch loop and the submit loop both rely on this
        // fixed count.
        viewData.trademarks = new ArrayList<>();
        BrandQualityEntity entity = new BrandQualityEntity();
        viewData.trademarks.add(entity);
        entity = new BrandQualityEntity();
        viewData.trademarks.add(entity);

        entity = new BrandQualityEntity();
        viewData.trademarks.add(entity);
        brandQualityList.bindData(viewData);
        //获取数据
        if (publishing == noPublishing) {//publishing =false,查询需要把数据展示出来
            // Runs after the blank slots are bound, so the screen shows empty fields until the
            // response rebinds them.
            fetchBrandQuality();
        }


    }

    private void fetchBrandQuality() {
        showProgressDialog();
        API.fetch(new GetBrandQualityRequest(), new APICallback<GetBrandQualityResponse>() {
            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // On failure only the dialog is closed and the blank slots stay.
                dismissProgressDialog();
            }

            @Override
            public void completedResponse(IAPIRequest request, GetBrandQualityResponse response) {
                handleBrandQualityResponse(request, (GetBrandQualityResponse) response);
            }

            public void handleBrandQualityResponse(IAPIRequest request, GetBrandQualityResponse response) {
                dismissProgressDialog();
                if (request instanceof GetBrandQualityRequest) {
                    if (!response.isStatusError()) {
                        // A missing or empty result leaves the three blank slots unchanged.
                        if (response.result == null || response.result.trademarks == null || response.result.trademarks.size() == 0) {
                            return;
                        }
                        List<BrandQualityEntity> quality = response.result.trademarks;
                        // Copies by index into the existing slots and stops at three. Example:
                        // with five server entries, entries 0 to 2 fill the slots and entries 3
                        // and 4 are dropped; with one entry, only slot 0 is filled and slots 1 and
                        // 2 stay blank.
                        for (int i = 0; i < quality.size() && i < 3; i++) {
                            viewData.trademarks.get(i).trademark_name = quality.get(i).trademark_name;
                            viewData.trademarks.get(i).trademark_pic = quality.get(i).trademark_pic;
                            // The id is kept so the later submit sends it back with the edited
                            // name and pictures.
                            viewData.trademarks.get(i).id = quality.get(i).id;
                        }

                        // Rebinding is needed because the slot fields were changed after the first
                        // bindData.
                        brandQualityList.bindData(viewData);

                    }
                }
            }
        });
    }

    private void initPageViews() {

        setTitleText("注册商标");//页面标题

        brandQualityList = (BrandQualityList) findViewById(R.id.bl_pq_verify_normal);

        submitButton = (Button) findViewById(R.id.bt_confirm_submit);
        submitButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so no progress dialog is shown for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111:
                case 2222:
                    // The dialog stays open until uploadCallback reports completion.
                    showProgressDialog();
                    // A new manager is made for each result, and it reports back through
                    // uploadCallback.
                    FileUploadManager fileUploadManager = new FileUploadManager();
                    fileUploadManager.onActivityResult(requestCode, resultCode, data, uploadCallback);
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 上传图片监听器
     */
    private FileUploadManager.UploadFileCallback uploadCallback = new FileUploadManager.UploadFileCallback() {

        @Override
        public void onCompleteUpload(List<VideoPicPreviewEntity> attachmentsVideoPicPreviewEntity) {
            dismissProgressDialog();
            // Passes the uploaded previews to whatever callback was set through
            // setItemOperateCallback.
            itemOperateCallback.onCompleteUpload(attachmentsVideoPicPreviewEntity);

        }
    };

    /**
     * 操作选项具体实现
     */
    BrandQualityView.ItemOperateCallback itemOperateCallback = null;

    public void setItemOperateCallback(BrandQualityView.ItemOperateCallback itemOperateCallback) {
        this.itemOperateCallback = itemOperateCallback;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm_submit:
                StatServiceUtil.trackEventSingleParam("quality_match_seller_brand_edit", "function", "submit");
                // When every slot is blank the request is never built; a toast is shown instead.
                if (hasAnyInput()) {
                    submitBrandQuality();
                } else {
                    ToastUtil.showInCenter("您未填写任何信息");
                }
                break;
        }
    }

    private void submitBrandQuality() {
        EditBrandQualityRequest request = new EditBrandQualityRequest();
        request.trademarks = new ArrayList<>();
        // Each slot falls into one of four cases: name and pictures are both present and it is
        // sent; only a name or only pictures stops the whole submit with a toast; both are blank
        // and it is skipped. Example: slots [name "A" with 2 pictures, blank, blank] give a
        // request with one trademark, while [name "A" with no pictures, ...] sends nothing.
        for (BrandQualityEntity trademarkEntity : viewData.trademarks) {
            if (trademarkEntity == null) {
                continue;
            }
            if (!TextUtils.isEmpty(trademarkEntity.trademark_name) && (null != trademarkEntity.trademark_pic && trademarkEntity.trademark_pic.size() > 0)) {
                //校验没有问题哟，商标名字不为空，并且图片也不为空！
            } else if (!TextUtils.isEmpty(trademarkEntity.trademark_name) && (null == trademarkEntity.trademark_pic || trademarkEntity.trademark_pic.size() <= 0)) {
                ToastUtil.showInCenter("填写不完整不能提交");
                return;
            } else if (TextUtils.isEmpty(trademarkEntity.trademark_name) && (null != trademarkEntity.trademark_pic && trademarkEntity.trademark_pic.size() > 0)) {
                ToastUtil.showInCenter("填写不完整不能提交");
                return;
            } else {
                //商标和图片都是空的，则认为不填写任何数据
                continue;
            }
            // A new entity is built so the request carries converted picture paths, leaving the
            // slot's own list unchanged.
            BrandQualityEntity temp = new BrandQualityEntity();
            temp.id = trademarkEntity.id;
            temp.trademark_name = trademarkEntity.trademark_name;
            temp.trademark_pic = new ArrayList<>();
            for (String s : trademarkEntity.trademark_pic) {
                // Each stored picture string is turned into its upload form by SavedPicPath before
                // it is sent.
                temp.trademark_pic.add(SavedPicPath.getUploadPic(s));
            }
            request.trademarks.add(temp);

        }
        // This case arises when every slot is blank, since any half-filled slot has already
        // returned above.
        if (request.trademarks.size() <= 0) {
            ToastUtil.showInCenter("至少完整填写一个");
        }
        API.fetch(request, new APICallback<EditBrandQualityResponse>() {
            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                dismissProgressDialog();
            }

            @Override
            public void completedResponse(IAPIRequest request, EditBrandQualityResponse response) {
                handleEditResponse(request, response);
            }

            public void handleEditResponse(IAPIRequest request, EditBrandQualityResponse response) {
                dismissProgressDialog();
                if (request instanceof EditBrandQualityRequest) {
                    if (!response.isStatusError()) {
                        // The screen closes only when the server reports no status error;
                        // otherwise the user stays on it with their input.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * true 表示有输入的信息
     * false 表示无任何信息是空的
     *
     * @return
     */
    private boolean hasAnyInput() {
        // Returns on the first slot that has a name or at least one picture, so a half-filled slot
        // counts as input here; completeness is checked later in submitBrandQuality.
        for (BrandQualityEntity trademarkEntity : viewData.trademarks) {
            if (!TextUtils.isEmpty(trademarkEntity.trademark_name)) {
                return true;
            }
            if (null != trademarkEntity.trademark_pic && trademarkEntity.trademark_pic.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public static Intent getIntent2Me(boolean publishing) {
        // Passing false opens the screen in edit mode, where the saved trademarks are loaded into
        // the slots.
        Intent intent = newIntent(SellerBrandEditActivity.class);
        intent.putExtra(publishingExtraKey, publishing);
        return intent;
    }


}
