/*
 * Runs the restaurant step of a business purchaser sign-up form. It collects a name, company and
 * branch, an address, an annual purchase amount, main products, and two uploaded photos. On
 * creation the form is filled first from the logged-in user's name and then from the shared
 * BusinessPurchaserJoinEntity singleton, so returning to the step shows earlier input. Pickers for
 * products, addresses and photos are other activities whose results come back through
 * onActivityResult and update the fields and views. On confirm, checkData validates the fields,
 * writes them back to the singleton, and asks the host activity to submit.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BusinessPurchaserJoinActivity;
import com.cyrotec.app.mass.activity.ChooseMarketActivity;
import com.cyrotec.app.mass.activity.ProvisionProductSelectorActivity;
import com.cyrotec.app.mass.activity.ShippingAdressEditActivity;
import com.cyrotec.app.mass.activity.ShippingAdressManageActivity;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserJoinEntity;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.manager.UploadImageManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialog;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.mass.view.PhotoUploadView;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own inflated view and form state in fields, so the state lives as long as the fragment
 * instance rather than its view.
 */
public class BusinessPurchaserRestaurantJoinFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    View containerView;
    private Activity act;
    LinearLayout ll_company_photo;
    LinearLayout ll_license_photo;
    TextView tv_select_main_product;
    TextView tv_supermarket_address;
    Button btn_confirm;
    FlowLayout flow_layout_recommend_label;
    EditText et_user_name;
    EditText et_annual_amount;
    EditText et_restaurant_name;
    EditText et_cateen_branch_name;
    PhotoUploadView view_up_license_photo;
    PhotoUploadView view_up_company_photo;
    /**
     * Server-side picture names from a finished upload; checkData requires both, and clearing a
     * photo sets its name to null.
     */
    String licenseFileName;
    String companyFileName;
    /**
     * Local file paths or remote URLs of the two photos, passed to the full-size preview popup.
     */
    String licensePicPath;
    String companyPicPath;
    UploadImageManager uploadImageManager;
    /**
     * The PhotoUploadView chosen by the last photo click; upFile and the upload callback use its
     * id to decide which photo field the result belongs to.
     */
    View upingImageView;
    private ChooseTakePictureMethodDialog choiceDialog;
    ArrayList<Product> mainProductList = new ArrayList<>();
    /**
     * Ids of the chosen main products, saved into the singleton on a successful check.
     */
    List<Long> productlist = new ArrayList<>();
    /**
     * Address that will be submitted; checkData needs it non-null and sends only its id.
     */
    ShippingAdressEntity adressEntity;

    /**
     * Returns the view built in onCreate rather than inflating a new one, so field contents
     * survive the view being recreated. A view can have only one parent, so it is detached from
     * any old container before being handed back.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (containerView.getParent() != null)
            ((ViewGroup) containerView.getParent())
                    .removeView(containerView);
        return containerView;

    }

    /**
     * Builds the whole view here rather than in onCreateView, so onCreateView only needs to return
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Inflating with a null root gives the view no layout params from a parent, so full-size
        // params are set by hand on the next line.
        containerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_business_restaurant_in, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // initView must run first: initChangeView writes into the views it looks up.
        initView();
        initChangeView();
    }

    private void initView() {
        containerView.findViewById(R.id.provision_scrollview).setVisibility(View.VISIBLE);
        // One picture-source dialog is reused for both photo slots; upingImageView records which
        // slot it is serving.
        choiceDialog = new ChooseTakePictureMethodDialog(act, R.style.AlertDialog, YMTApp.getApp().getMutableString(R.string.choose_pic), true);

        uploadImageManager = UploadImageManager.getInstance();

        tv_select_main_product = (TextView) containerView.findViewById(R.id.tv_select_main_product);
        tv_select_main_product.setOnClickListener(this);

        flow_layout_recommend_label = (FlowLayout) containerView.findViewById(R.id.flow_layout_recommend_label);

        et_user_name = (EditText) containerView.findViewById(R.id.et_user_name);
        et_restaurant_name = (EditText) containerView.findViewById(R.id.et_restaurant_name);
        et_cateen_branch_name = (EditText) containerView.findViewById(R.id.et_cateen_branch_name);
        tv_supermarket_address = (TextView) containerView.findViewById(R.id.tv_supermarket_address);
        tv_supermarket_address.setOnClickListener(this);

        ll_license_photo = (LinearLayout) containerView.findViewById(R.id.ll_license_photo);
        ll_license_photo.setOnClickListener(this);
        ll_company_photo = (LinearLayout) containerView.findViewById(R.id.ll_company_photo);
        ll_company_photo.setOnClickListener(this);
        view_up_license_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_license_photo);
        view_up_company_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_company_photo);

        et_annual_amount = (EditText) containerView.findViewById(R.id.et_annual_amount);
        // The stored user name is a default only; initChangeView overwrites it if the singleton
        // already holds a name.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
            et_user_name.setText(UserInfoManager.getInstance().getUserName());
        }

        // The three text fields use onFocusChange to show and hide the keyboard and their hints.
        et_user_name.setOnFocusChangeListener(this);
        et_restaurant_name.setOnFocusChangeListener(this);
        et_cateen_branch_name.setOnFocusChangeListener(this);

        btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Copies any earlier input held in the shared join entity back into the form, field by field,
     * skipping empty values so defaults stay in place.
     */
    private void initChangeView() {
        if (BusinessPurchaserJoinEntity.getInstance() != null) {
            BusinessPurchaserJoinEntity mInstance = BusinessPurchaserJoinEntity.getInstance();
            if (!TextUtils.isEmpty(mInstance.getUsername())) {
                et_user_name.setText(mInstance.getUsername());
            }

            if (!TextUtils.isEmpty(mInstance.getAmount_purchase())) {
                et_annual_amount.setText(mInstance.getAmount_purchase());
            }
            if (!TextUtils.isEmpty(mInstance.getBranch_name())) {
                et_cateen_branch_name.setText(mInstance.getBranch_name());
            }
            if (!TextUtils.isEmpty(mInstance.getCompany())) {
                et_restaurant_name.setText(mInstance.getCompany());
            }

            // A saved location needs both a name and a positive id. In that case only the id is
            // rebuilt into a new entity, because checkData sends only the id. Otherwise the last
            // used address from preferences is tried, and if there is none the address list is
            // fetched from the server.
            if (!TextUtils.isEmpty(mInstance.getLocation_name()) && mInstance.getLocation_id() > 0) {
                tv_supermarket_address.setText(mInstance.getLocation_name());
                adressEntity = new ShippingAdressEntity();
                adressEntity.id = mInstance.getLocation_id();
            } else {
                adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                if (adressEntity == null) {
                    initAdressData();
                } else {
                    refreshAdressInfo();
                }
            }

            // Rebuilds one label per saved product id by looking the product up in the local
            // product table. Ids with no stored product or no name get no label but stay in
            // productlist.
            if (mInstance.getProvision_product_ids() != null && mInstance.getProvision_product_ids().size() > 0) {
                flow_layout_recommend_label.removeAllViews();
                productlist = mInstance.getProvision_product_ids();
                IProductDao productDao = ImplFactory.getImpl(IProductDao.class);
                for (Long productId : productlist) {
                    Product product = productDao.queryProductById(productId);
                    if (product != null && !TextUtils.isEmpty(product.getName())) {
                        RadioButton radioButton = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                        radioButton.setText(product.getName());
                        flow_layout_recommend_label.addView(radioButton);
                    }
                }
            }
            // Both the server file names and the display URLs are restored, so checkData and the
            // preview popup work without uploading again.
            companyFileName = mInstance.getCompany_photo();
            licenseFileName = mInstance.getLicense_photo();
            licensePicPath = mInstance.getLicensePhotoUrl();
            companyPicPath = mInstance.getCompanyPhotoUrl();
            if (!TextUtils.isEmpty(mInstance.getCompanyPhotoUrl())) {
                // Shows the remote company photo and sets the slot's status text from the loader's
                // progress: a loading text while it runs, a failure text on failure or cancel, and
                // empty text on success.
                ImageLoader.getInstance().displayImage(mInstance.getCompanyPhotoUrl(), view_up_company_photo.getImageView(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view_up_company_photo.setText("下载中");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        view_up_company_photo.setText("下载失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        view_up_company_photo.setText("");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        view_up_company_photo.setText("下载失败");
                    }
                });
            }

            if (!TextUtils.isEmpty(mInstance.getLicensePhotoUrl())) {
                // Same status handling as the company photo, for the license slot.
                ImageLoader.getInstance().displayImage(mInstance.getLicensePhotoUrl(), view_up_license_photo.getImageView(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view_up_license_photo.setText("下载中");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        view_up_license_photo.setText("下载失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        view_up_license_photo.setText("");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        view_up_license_photo.setText("下载失败");
                    }
                });
            }
        }
    }

    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.BusinessPurchaserRestaurantJoinFragment";
    }

    /**
     * Each picker is launched with its own request code, which onActivityResult switches on.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.tv_market_name:
                StatServiceUtil.trackEventV4("business_stall_in_select_market");
                act.startActivityForResult(
                        ChooseMarketActivity.getIntent2Me(act, "1", true), 1);
                break;
            case R.id.tv_select_main_product:
                StatServiceUtil.trackEventV4("business_stall_in_select_product");

                // Launched through the host activity with request code 2; case 2 in
                // onActivityResult reads the "products" extra from the result.
                act.startActivityForResult(
                        ProvisionProductSelectorActivity.getIntent2Me(act, "0", true, "", false, null, "stall_in"), 2);
                break;
            case R.id.tv_supermarket_address:
                // An empty address text means no address is known yet, so the edit screen (request
                // 4) opens to create one; otherwise the manage screen (request 3) opens to choose
                // among saved addresses.
                if (TextUtils.isEmpty(tv_supermarket_address.getText().toString())) {
                    startActivityForResult(ShippingAdressEditActivity.getIntent2Me(act, 1, true), 4);
                } else {
                    startActivityForResult(ShippingAdressManageActivity.getIntent2Me(act, "1", "0"), 3);
                }
                break;

            case R.id.btn_confirm:
                // The form is submitted only after checkData has copied every field into the
                // shared entity, and only when the host is the join activity.
                if (checkData()) {
                    if (act instanceof BusinessPurchaserJoinActivity) {
                        ((BusinessPurchaserJoinActivity) act).commitJoinPurchaser();
                    }
                }
                break;
            case R.id.ll_license_photo:
                // An empty slot opens the picture-source dialog. A filled slot opens a full-size
                // preview whose delete callback clears the file name and image, so checkData will
                // reject the form until a new upload finishes.
                if (view_up_license_photo.getDrawable() == null) {
                    upingImageView = view_up_license_photo;
                    choiceDialog.show();
                } else {
                    new ShowBigBitmapPopPublish(licensePicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {
                        @Override
                        public void refreshGv(int position) {
                            licenseFileName = null;
                            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            view_up_license_photo.setImageDrawable(null);
                        }
                    }).toggle(v);
                }
                break;

            case R.id.ll_company_photo:
                if (view_up_company_photo.getDrawable() == null) {
                    upingImageView = view_up_company_photo;
                    choiceDialog.show();
                } else {
                    new ShowBigBitmapPopPublish(companyPicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {
                        @Override
                        public void refreshGv(int position) {
                            companyFileName = null;
                            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            view_up_company_photo.setImageDrawable(null);
                        }
                    }).toggle(v);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks fields in a fixed order and shows a toast only for the first failing one. The trimmed
     * name must be 2 to 10 characters long: "A" fails and a five-letter name passes. Products need
     * both stored ids and at least one visible label. The singleton is written only when every
     * check passes, so a failed check leaves earlier saved values untouched.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
            ToastUtil.show("请填写姓名");
            return false;
        } else if (et_user_name.getText().toString().trim().length() > 10 || et_user_name.getText().toString().trim().length() < 2) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.nick_name_error));
            return false;
        } else if (TextUtils.isEmpty(et_restaurant_name.getText().toString().trim())) {
            ToastUtil.show("请填写公司名称");
            return false;
        } else if (adressEntity == null) {
            ToastUtil.show("请选择地址");
            return false;
        } else if (TextUtils.isEmpty(licenseFileName)) {
            ToastUtil.show("请上传企业营业执照");
            return false;
        }  else if (TextUtils.isEmpty(companyFileName)) {
            ToastUtil.show("请上传企业商标");
            return false;
        } else if (TextUtils.isEmpty(et_annual_amount.getText().toString().trim())) {
            ToastUtil.show("请填写采购金额");
            return false;
        } else if (productlist == null || productlist.size() == 0 || flow_layout_recommend_label.getChildCount() == 0) {
            ToastUtil.show("请选择主营产品");
            return false;
        } else {
            // The amount is stored trimmed, but company, branch and user name are stored as typed.
            // The purchaser type is fixed at 3 for this form.
            BusinessPurchaserJoinEntity.getInstance().setAmount_purchase(et_annual_amount.getText().toString().trim());
            BusinessPurchaserJoinEntity.getInstance().setCompany(et_restaurant_name.getText().toString());
            BusinessPurchaserJoinEntity.getInstance().setPurchaser_type(3);
            BusinessPurchaserJoinEntity.getInstance().setLicense_photo(licenseFileName);
            BusinessPurchaserJoinEntity.getInstance().setCompany_photo(companyFileName);
            BusinessPurchaserJoinEntity.getInstance().setLocation_id(adressEntity.id);
            BusinessPurchaserJoinEntity.getInstance().setBranch_name(et_cateen_branch_name.getText().toString());
            BusinessPurchaserJoinEntity.getInstance().setProvision_product_ids(productlist);

            BusinessPurchaserJoinEntity.getInstance().setUsername(et_user_name.getText().toString());
            return true;
        }
    }

    /**
     * Hides the product label area when no labels are shown, so an empty layout takes no space.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (flow_layout_recommend_label.getChildCount() == 0) {
            flow_layout_recommend_label.setVisibility(View.GONE);
        } else {
            flow_layout_recommend_label.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user's saved addresses with a blocking progress dialog and picks one. The first
     * entry marked is_default == 1 wins and is also saved to preferences as the last used address.
     * The dialog is dismissed before the response is checked, so a null or empty response closes
     * it and leaves the address as it was.
     */
    private void initAdressData() {
        UserInfoApi.ShippingAdressListRequest mShippingAdressListRequest = new UserInfoApi.ShippingAdressListRequest();
        showProgressDialog();
        API.fetch(mShippingAdressListRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                dismissProgressDialog();
                if (response != null && response.responseData != null) {
                    UserInfoApi.ShippingAdressListResponse mShippingAdressListResponse = (UserInfoApi.ShippingAdressListResponse) response.responseData;

                    if (mShippingAdressListResponse.getResult() != null
                            && mShippingAdressListResponse.getResult().size() != 0) {

                        for (ShippingAdressEntity entity : mShippingAdressListResponse.getResult()) {
                            if (entity.is_default == 1) {
                                YMTApp.getApp().getAppPrefs().setLastUsedAdress(entity);
                                adressEntity = entity;
                                break;
                            }
                        }

                        // no default address: fall back to the first one
                        if (YMTApp.getApp().getAppPrefs().getLastUsedAdress() == null) {
                            YMTApp.getApp().getAppPrefs().setLastUsedAdress(mShippingAdressListResponse.getResult().get(0));
                            adressEntity = mShippingAdressListResponse.getResult().get(0);
                        }

                        refreshAdressInfo();
                    }

                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
            }
        });

    }

    /**
     * Shows the rough and detailed location joined with no separator between them; a null address
     * clears the text.
     */
    final void refreshAdressInfo() {
        if (adressEntity != null) {
            tv_supermarket_address.setText(adressEntity.rough_location
                    + adressEntity.detailed_location);
        } else {
            tv_supermarket_address.setText(null);
        }
    }

    /**
     * Shows the keyboard on focus and hides it on blur. It also clears the hint while the field is
     * focused: on focus the current hint, or "" if there is none, is kept in the view's tag, and
     * on blur it is read back from the tag. This relies on the tag having been set by an earlier
     * focus gain, and the method casts v to EditText, so it may only be registered on EditText
     * views.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        EditText editText = (EditText) v;
        String hint;
        if (hasFocus) {
            hint = editText.getHint() == null ? "" : editText.getHint().toString();
            editText.setTag(hint);
            editText.setHint("");
        } else {
            hint = editText.getTag().toString();
            editText.setHint(hint);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 22 and 11 come from TakePhotoManager's picture flows and are handled alike: the
        // returned file is uploaded, or a compress-failure toast is shown if there is none. Codes
        // 2, 3 and 4 match the pickers started in onClick.
        switch (requestCode) {
            case 22: {
                File crop = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, act);
                if (crop == null) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                } else {
                    saveUpPic(crop);
                }
            }
            break;
            case 11: {
                File photoFile = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, act);
                if (photoFile == null) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                } else {
                    saveUpPic(photoFile);
                }
            }
            break;
            case 2:
                // Result code 1 replaces the whole product selection. The ids list is cleared
                // first and then refilled from the new products. Products without a name still add
                // their id but get no label.
                if (resultCode == 1) {
                    productlist.clear();
                    mainProductList.clear();
                    mainProductList = (ArrayList<Product>) data.getSerializableExtra("products");
                    for (Product product : mainProductList) {
                        productlist.add(product.getId());
                    }
                    flow_layout_recommend_label.removeAllViews();
                    if (mainProductList != null && mainProductList.size() > 0) {
                        for (Product product : mainProductList) {
                            RadioButton radioButton = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                            if (product != null && !TextUtils.isEmpty(product.getName())) {
                                radioButton.setText(product.getName());
                                flow_layout_recommend_label.addView(radioButton);
                            }
                        }
                    }
                }
                break;
            case 3:
                // Result code 2 carries the chosen address, which also becomes the last used one.
                // If the extra is missing, the stored last used address is used instead.
                if (resultCode == 2) {
                    adressEntity = (ShippingAdressEntity) data.getParcelableExtra("selected_adress");
                    if (adressEntity != null) {
                        YMTApp.getApp().getAppPrefs().setLastUsedAdress(adressEntity);
                    } else {
                        adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    }

                    refreshAdressInfo();
                } else {
                    // Any other result, for example backing out, reloads the last used address,
                    // which may have been deleted on the manage screen. If none is stored, the
                    // list is fetched again.
                    adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    if (adressEntity != null) {
                        refreshAdressInfo();
                    } else {
                        initAdressData();
                    }
                }
                break;
            case 4:
                // Result code 3 from the edit screen means a new address was saved, so the list is
                // fetched again to pick it up.
                if (resultCode == 3) {
                    initAdressData();
                }
                break;
            default:
                break;
        }
    }

    private void saveUpPic(final File photoFile) {
        // A missing file reports length 0 just like an empty one, so neither is uploaded.
        if (photoFile != null && photoFile.length() > 0) {
            upFile(photoFile.getAbsolutePath());
        }
    }

    /**
     * Uploads the picture for the slot chosen in onClick, so upingImageView must already be set.
     * The slot shows an uploading text while the upload runs.
     */
    public void upFile(final String picPath) {
        if (upingImageView.getId() == R.id.view_up_license_photo) {
            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
        } else if (upingImageView.getId() == R.id.view_up_company_photo) {
            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
        }
        uploadImageManager.uploadShangjiImage(picPath, upingImageView, new UploadImageManager.ImageUploadListener() {
            @Override
            public void getData(PublishPictureUploadApi.PublishPictureUploadResponse mPublishPictureUploadResponse, View upingImageView) {
                // Status 0 means success. A preview bitmap is decoded from the response path,
                // scaled to the upload_pic_preview_size integer resource, and put into the slot.
                // The server picture name becomes the file name checked by checkData, and the
                // local path is kept for the preview popup.
                if (mPublishPictureUploadResponse != null
                        && mPublishPictureUploadResponse.getStatus() == 0) {

                    String thumbName = mPublishPictureUploadResponse.getPicture();
                    Bitmap bitmap = BitmapUtil.loadScaledBitmap(mPublishPictureUploadResponse.getPath(), YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size), YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size));
                    if (containerView != null && upingImageView != null) {
                        if (bitmap != null && upingImageView instanceof PhotoUploadView) {
                            ((PhotoUploadView) upingImageView).setImageBitmap(bitmap);
                        }
                        if (upingImageView.getId() == R.id.view_up_license_photo) {
                            view_up_license_photo.setText("");
                            licenseFileName = thumbName;
                            licensePicPath = picPath;
                        } else if (upingImageView.getId() == R.id.view_up_company_photo) {
                            view_up_company_photo.setText("");
                            companyFileName = thumbName;
                            companyPicPath = picPath;
                        }
                    }
                } else {
                    // On failure the slot returns to its upload prompt text. Its stored file name
                    // is not cleared, so a photo uploaded before the failed attempt still counts.
                    if (containerView != null && upingImageView != null) {
                        if (upingImageView.getId() == R.id.view_up_license_photo) {
                            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                        } else if (upingImageView.getId() == R.id.view_up_company_photo) {
                            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                        }
                    }
                }
            }
        });
    }
}
