/*
 * Loads one supplier product, lets the user edit its description and images, and saves the
 * changes. onCreate reads the product and provider ids from the launching Intent and calls
 * initData, which fetches the product detail. onNetSucc then fills in the title, the description
 * field and the image grid, and only after that wires the confirm button. Photos come back through
 * onActivityResult, are uploaded by upFile and appended to the grid adapter. confirmEdit sends the
 * name, the trimmed description, the adapter's images and the user's location in one request, and
 * closes the page on success.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ProductImageAdapter;
import com.cyrotec.app.mass.api.ProvisionApi.ProvisionProductDetailRequest;
import com.cyrotec.app.mass.api.ProvisionApi.ProvisionProductDetailResponse;
import com.cyrotec.app.mass.api.ProvisionApi.ProvisionProductEditRequest;
import com.cyrotec.app.mass.api.ProvisionApi.ProvisionProductEditResponse;
import com.cyrotec.app.mass.api.PublishPictureUploadApi.PublishPictureUploadRequest;
import com.cyrotec.app.mass.api.PublishPictureUploadApi.PublishPictureUploadResponse;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 供货编辑产品页
 */
@PageName("供货产品编辑|编辑供货产品页")
public class ProvisionProductEditActivity extends YMTActivity {

    /**
     * Receives its click listener only in onNetSucc, so nothing is sent before the product detail
     * has loaded.
     */
    private Button btn_confirm;
    private Button btn_back;
    private GridView gv_product_pics;
    /**
     * Starts empty and is replaced only when the detail response has a non-null name. Nothing on
     * this page edits it, so it is sent back unchanged in the edit request.
     */
    private String product_name = "";
    private String product_description = "";
    /**
     * The same list object is handed to the adapter. Later reloads clear and refill it in place so
     * the adapter's view of it stays current.
     */
    private ArrayList<UrlFileNameEntity> product_imgs;
    EditText et_product_description;
    ProductImageAdapter adapter;
    /**
     * Both ids default to 0 when the launching Intent lacks the extra. They are reused for both
     * the detail request and the edit request.
     */
    private int product_id;
    private int provider_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision_product_edit);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_back = (Button) findViewById(R.id.btn_back);
        et_product_description = (EditText) findViewById(R.id.et_product_description);
        gv_product_pics = (GridView) findViewById(R.id.gv_product_pics);

        // These keys must match the ones written by getIntent2Me.
        product_id = getIntent().getIntExtra("product_id", 0);
        provider_id = getIntent().getIntExtra("provider_id", 0);
        initData();

    }


    /**
     * Only a response with transport success and no status error reaches onNetSucc. Both failure
     * paths show the same toast and finish the page, so it is never shown without data. All
     * handling is in receivedResponse; completedResponse does nothing.
     */
    private void initData() {
        ProvisionProductDetailRequest productDetailRequest = new ProvisionProductDetailRequest(
                product_id, provider_id);
        API.fetch(productDetailRequest, //请求产品详情
                new IAPICallback() {
                    @Override
                    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                        if (apiRequest instanceof ProvisionProductDetailRequest && dataResponse.success) {
                            ProvisionProductDetailResponse response = (ProvisionProductDetailResponse) dataResponse.responseData;
                            if (!response.isStatusError()) {
                                onNetSucc(response);
                            } else {
                                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                                finish();
                            }
                        } else {
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                            finish();
                        }
                    }

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File mCurrentPhotoFile;
        // The check covers only cancellation, so any other result code goes on to
        // TakePhotoManager.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // Request codes 11 and 22 are handled the same way. TakePhotoManager turns the
                // result into a file, and a null file is reported to the user as a compression
                // failure.
                case 11:
                case 22:
                    mCurrentPhotoFile = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, this);
                    if (mCurrentPhotoFile == null) {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                    } else {
                        saveUpPic(mCurrentPhotoFile);
                    }
                    break;
            }
        }

    }


    /**
     * Records the event and then uploads the file by its absolute path. No copy of the file is
     * kept here.
     */
    private void saveUpPic(File mCurrentPhotoFile) {
        StatServiceUtil.trackEventV4("product_page_add_pic_success");
        String picPath = mCurrentPhotoFile.getAbsolutePath();
        upFile(picPath);
    }

    /**
     * Unlike the other requests on this page, the result is handled in completedResponse. An image
     * is appended only when the transport succeeds and the status is 0. The response's picture
     * value becomes the filename and its path becomes the URL. For example, picture "a.jpg" with a
     * path gives an entity with filename "a.jpg" and that path as the URL.
     */
    public void upFile(String picFilePath) {
        PublishPictureUploadRequest publishPictureUploadRequest = new PublishPictureUploadRequest();
        publishPictureUploadRequest.picFilePath = picFilePath;
        API.fetch(publishPictureUploadRequest,
                new IAPICallback() {
                    @Override
                    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                    }

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                        if (apiRequest instanceof PublishPictureUploadRequest) {
                            if (dataResponse.success) {
                                PublishPictureUploadResponse response = (PublishPictureUploadResponse) dataResponse.responseData;
                                if (response != null && response.getStatus() == 0) {
                                    UrlFileNameEntity info = new UrlFileNameEntity();
                                    String mUrl = response.getPicture();
                                    String fullUrl = response.getPath();
                                    info.setFilename(mUrl);
                                    info.setUrl(fullUrl);
                                    adapter.addLast(info);
                                } else {
                                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.product_img_upload_fail));

                                }
                            } else {
                                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.product_img_upload_fail));
                            }
                        }
                    }
                });
    }


    /**
     * Fills the page from the detail response and then enables saving. It runs on the callback
     * path from initData, after the views in onCreate are bound.
     */
    final void onNetSucc(final ProvisionProductDetailResponse response) {
        if (response.getProduct_name() != null) {
            setTitleText(response.getProduct_name());
            product_name = response.getProduct_name();
        } else {
            setTitleText(YMTApp.getApp().getMutableString(R.string.product_page_default_title));
        }

        // A description that is only whitespace counts as empty. For example, "   " trims to
        // length 0, so the hint is shown instead of the text.
        if (response.getProduct_description() != null && response.getProduct_description().trim().length() != 0) {
            et_product_description.setText(response.getProduct_description().trim());
        } else {
            // The hint is an HTML resource string with the product name formatted into it,
            // rendered through Html.fromHtml. The name passed in may be null on this branch.
            et_product_description.setHint(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.product_detail_edit_hint, response.getProduct_name())));
        }


        // Puts the hint back whenever the text trims to empty, for example after the user deletes
        // everything. The listener captures this response, so it uses the product name from this
        // load.
        et_product_description
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().trim().length() == 0) {
                            et_product_description.setHint(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.product_detail_edit_hint, response.getProduct_name())));
                        }

                    }
                });


        // The first load creates the adapter over the response's image list. Any later call
        // refills that same list and notifies the adapter instead of replacing it.
        if (adapter == null) {
            product_imgs = response.getProduct_images();
            adapter = new ProductImageAdapter(this, product_imgs, ProductImageAdapter.ADAPTER_MODE.MODE_EDIT);
            gv_product_pics.setAdapter(adapter);
        } else {
            product_imgs.clear();
            product_imgs.addAll(response.getProduct_images());
            adapter.notifyDataSetChanged();
        }
        // Enabled only here, after the fields and images are filled, so a save cannot send the
        // initial empty values.
        btn_confirm.setEnabled(true);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the NBSEventTrace instrumentation before running the save.
                NBSEventTrace.onClickEvent(view);
                confirmEdit();

            }
        });


    }


    /**
     * Builds the edit request from the current page state and sends it. The page closes only when
     * the server reports no error.
     */
    final void confirmEdit() {
        StatServiceUtil.trackEventV4("product_page_edit_confirm");
        // Defaults to an empty list so the request always carries a list. When the adapter exists,
        // only the images it currently holds are sent.
        ArrayList<UrlFileNameEntity> imagesToUpload = new ArrayList<>(); //只存放当前编辑器中的图片
        if (adapter != null) {
            imagesToUpload = adapter.getImagesInAdapter();
        }

        // The location is read from UserInfoManager at the moment of confirming, not when the page
        // opened.
        Geo geo = new Geo(
                UserInfoManager.getInstance().getLatitude(),
                UserInfoManager.getInstance().getLongitude());

        ProvisionProductEditRequest productEditRequest = new ProvisionProductEditRequest(product_id, provider_id,
                product_name, et_product_description.getText().toString().trim(), imagesToUpload, geo);
        API.fetch(productEditRequest,//编辑保存产品详情
                new IAPICallback() {
                    @Override
                    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                        if (dataResponse.success) {
                            ProvisionProductEditResponse productEditResponse = (ProvisionProductEditResponse) dataResponse.responseData;
                            // The status is checked after the cast. On any failure the page stays
                            // open with the user's text intact, so the user can press confirm
                            // again.
                            if (apiRequest instanceof ProvisionProductEditRequest && !productEditResponse.isStatusError()) { //编辑完成
                                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.product_edit_succ));
                                finish();
                            } else {
                                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.product_edit_error));

                            }
                        } else {
                            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.product_edit_error));
                        }
                    }

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

                    }
                });

    }


    /**
     * Builds an explicit Intent for this page. The "product_id" and "provider_id" extras are the
     * keys onCreate reads, and each falls back to 0 there if absent.
     */
    public static Intent getIntent2Me(Context context, int product_id, int provider_id) {
        Intent intent = new Intent();
        intent.putExtra("product_id", product_id);
        intent.putExtra("provider_id", provider_id);
        intent.setClass(context, ProvisionProductEditActivity.class);
        return intent;
    }


}
