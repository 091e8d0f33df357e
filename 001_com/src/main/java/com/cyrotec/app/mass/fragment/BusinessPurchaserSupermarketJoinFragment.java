/*
 * Collects a supermarket purchaser's application: the contact name, the supermarket and branch
 * names, an address, the annual purchase amount, the main products, and two photos (a business
 * licence and a storefront). The view is built once in onCreate. It is pre-filled from the shared
 * BusinessPurchaserJoinEntity singleton and reused each time onCreateView runs. Pickers for
 * products, addresses and photos send their results back through onActivityResult, and each photo
 * is uploaded right after it is chosen. When the confirm button is pressed, checkData validates
 * the fields, copies them into the singleton and asks the host BusinessPurchaserJoinActivity to
 * submit.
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

public class BusinessPurchaserSupermarketJoinFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Root view inflated in onCreate and kept for the fragment's lifetime, so typed text and
     * loaded images survive the fragment's view being recreated.
     */
    View containerView;
    /**
     * Holds one RadioButton label per chosen main product; checkData needs at least one child here
     * as well as a non-empty productlist.
     */
    FlowLayout flow_layout_recommend_label;
    TextView tv_select_main_product;
    EditText et_supermarket_branch_name;
    EditText et_supermarket_name;
    TextView tv_supermarket_address;
    LinearLayout ll_company_photo;
    LinearLayout ll_license_photo;
    EditText et_annual_amount;
    PhotoUploadView view_up_license_photo;
    PhotoUploadView view_up_company_photo;
    EditText et_user_name;
    Button btn_confirm;

    /**
     * Products last returned by the product selector; it is replaced, not merged, on each
     * selection.
     */
    ArrayList<Product> mainProductList = new ArrayList<>();
    /**
     * Address used for the application; checkData rejects it when it is null or its id is 0.
     */
    ShippingAdressEntity adressEntity;
    UploadImageManager uploadImageManager;
    /**
     * Server-side name of the uploaded licence photo, taken from the upload response; it is
     * cleared when the preview's delete callback runs, and checkData requires it.
     */
    String licenseFileName;
    /**
     * Local file path or remote URL of the licence photo, passed to the full-size preview popup.
     */
    String licensePicPath;
    String companyPicPath;
    String companyFileName;

    /**
     * IDs of the chosen main products, written to the singleton by checkData.
     */
    List<Long> productlist = new ArrayList<>();
    private Activity act;
    /**
     * The photo view a pending pick or capture is meant for; it is set just before the choice
     * dialog opens and read by upFile.
     */
    View upingImageView;
    private ChooseTakePictureMethodDialog choiceDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        // A view may have only one parent, so the reused root is detached from its previous
        // container before being returned; without this, re-attaching it would throw.
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }

        return containerView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        act = getActivity();
        // Inflated here rather than in onCreateView so that initView and initChangeView can fill
        // the widgets before the fragment's view is requested.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_supermarket_in, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initView();
        initChangeView();
    }


    /**
     * 初始化UI控件
     */
    private void initView() {
        containerView.findViewById(R.id.provision_scrollview).setVisibility(View.VISIBLE);
        // Dialog for choosing between camera and album; its result arrives in onActivityResult
        // with request code 11 or 22.
        choiceDialog = new ChooseTakePictureMethodDialog(act, R.style.AlertDialog, YMTApp.getApp().getMutableString(R.string.choose_pic), true);
        uploadImageManager = UploadImageManager.getInstance();
        tv_select_main_product = (TextView) containerView.findViewById(R.id.tv_select_main_product);
        tv_select_main_product.setOnClickListener(this);
        flow_layout_recommend_label = (FlowLayout) containerView.findViewById(R.id.flow_layout_recommend_label);
        et_user_name = (EditText) containerView.findViewById(R.id.et_user_name);
        et_supermarket_name = (EditText) containerView.findViewById(R.id.et_supermarket_name);
        et_supermarket_branch_name = (EditText) containerView.findViewById(R.id.et_supermarket_branch_name);
        tv_supermarket_address = (TextView) containerView.findViewById(R.id.tv_supermarket_address);
        tv_supermarket_address.setOnClickListener(this);
        ll_license_photo = (LinearLayout) containerView.findViewById(R.id.ll_license_photo);
        ll_license_photo.setOnClickListener(this);
        ll_company_photo = (LinearLayout) containerView.findViewById(R.id.ll_company_photo);
        ll_company_photo.setOnClickListener(this);
        view_up_license_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_license_photo);
        view_up_company_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_company_photo);
        et_annual_amount = (EditText) containerView.findViewById(R.id.et_annual_amount);
        // The current user's stored name is the default; initChangeView may overwrite it with a
        // name kept in the singleton.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
            et_user_name.setText(UserInfoManager.getInstance().getUserName());
        }
        // Only these three EditTexts use onFocusChange, which casts its view to EditText.
        et_user_name.setOnFocusChangeListener(this);
        et_supermarket_name.setOnFocusChangeListener(this);
        et_supermarket_branch_name.setOnFocusChangeListener(this);
        btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

    }

    /**
     * Pre-fills the form from the shared join entity, so values entered earlier reappear. It
     * returns early when there is no instance.
     */
    private void initChangeView() {
        if (BusinessPurchaserJoinEntity.getInstance() == null) {
            return;
        }
        BusinessPurchaserJoinEntity entity = BusinessPurchaserJoinEntity.getInstance();
        if (!TextUtils.isEmpty(entity.getUsername())) {
            et_user_name.setText(entity.getUsername());
        }
        if (!TextUtils.isEmpty(entity.getAmount_purchase())) {
            et_annual_amount.setText(entity.getAmount_purchase());
        }

        if (!TextUtils.isEmpty(entity.getBranch_name())) {
            et_supermarket_branch_name.setText(entity.getBranch_name());
        }

        if (!TextUtils.isEmpty(entity.getCompany())) {
            et_supermarket_name.setText(entity.getCompany());
        }

        // A saved location is used only when both its name and a positive id are present; the
        // rebuilt address entity then carries just the id, which is all checkData and the
        // singleton need.
        if (!TextUtils.isEmpty(entity.getLocation_name()) && entity.getLocation_id() > 0) {
            tv_supermarket_address.setText(entity.getLocation_name());
            adressEntity = new ShippingAdressEntity();
            adressEntity.id = entity.getLocation_id();
        } else {
            // Otherwise the last-used address from app prefs is tried, and if that is missing, the
            // address list is fetched from the server.
            adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
            if (adressEntity == null) {
                initAdressData();
            } else {
                refreshAdressInfo();
            }
        }

        // Each saved product id is resolved through the local product DAO. Ids with no product or
        // no name get no label but stay in productlist, so the list can hold more ids than there
        // are labels.
        if (entity.getProvision_product_ids() != null && entity.getProvision_product_ids().size() > 0) {
            flow_layout_recommend_label.removeAllViews();
            productlist = entity.getProvision_product_ids();
            IProductDao iProductDao = ImplFactory.getImpl(IProductDao.class);
            for (Long id : productlist) {
                Product product = iProductDao.queryProductById(id);
                if (product != null && !TextUtils.isEmpty(product.getName())) {
                    RadioButton btn = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                    btn.setText(product.getName());
                    flow_layout_recommend_label.addView(btn);
                }
            }
        }

        // Both the server file names and the display URLs are restored, so a previous upload
        // counts as done without uploading again.
        companyFileName = entity.getCompany_photo();
        licenseFileName = entity.getLicense_photo();
        licensePicPath = entity.getLicensePhotoUrl();
        companyPicPath = entity.getCompanyPhotoUrl();

        if (!TextUtils.isEmpty(entity.getCompanyPhotoUrl())) {
            // Shows the saved storefront photo and uses the label under it as a download status:
            // in progress, failed or cancelled, and cleared on success.
            ImageLoader.getInstance().displayImage(entity.getCompanyPhotoUrl(), view_up_company_photo.getImageView(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    view_up_company_photo.setText("下载中");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    view_up_company_photo.setText("下载失败");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    view_up_company_photo.setText("");
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    view_up_company_photo.setText("下载失败");
                }
            });
        }
        if (!TextUtils.isEmpty(entity.getLicensePhotoUrl())) {
            ImageLoader.getInstance().displayImage(entity.getLicensePhotoUrl(), view_up_license_photo.getImageView(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    view_up_license_photo.setText("下载中");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    view_up_license_photo.setText("下载失败");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    view_up_license_photo.setText("");
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    view_up_license_photo.setText("下载失败");
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the label area when no products are chosen; it runs on every resume, so it also
        // reflects selections made in another screen.
        if (flow_layout_recommend_label.getChildCount() == 0) {
            flow_layout_recommend_label.setVisibility(View.GONE);
        } else {
            flow_layout_recommend_label.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initName4Stat() {
        // Fixed name under which this fragment is reported to statistics.
        className = "com.cyrotec.app.mass.fragment.BusinessPurchaserSupermarketJoinFragment";
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_select_main_product:
                StatServiceUtil.trackEventV4("business_stall_in_select_product");
                // Started through the host activity with request code 2, which onActivityResult
                // handles for resultCode 1.
                act.startActivityForResult(ProvisionProductSelectorActivity.getIntent2Me(act, "0", true, "", false, null, "stall_in"), 2);
                break;
            case R.id.tv_supermarket_address:
                // An empty address text means no address is known, so the edit screen opens to
                // create one (code 4). Otherwise the manage screen opens to choose among saved
                // ones (code 3).
                if (TextUtils.isEmpty(tv_supermarket_address.getText().toString())) {
                    startActivityForResult(ShippingAdressEditActivity.getIntent2Me(act, 1, true), 4);
                } else {
                    startActivityForResult(ShippingAdressManageActivity.getIntent2Me(act, "1", "0"), 3);
                }
                break;
            case R.id.btn_confirm:
                // Submission happens only after checkData has copied the form into the singleton,
                // and only when the host is a BusinessPurchaserJoinActivity.
                if (checkData()) {
                    if (act instanceof BusinessPurchaserJoinActivity) {
                        ((BusinessPurchaserJoinActivity) act).commitJoinPurchaser();
                    }

                }
                break;
            case R.id.tv_market_name:
                StatServiceUtil.trackEventV4("business_stall_in_select_market");
                // Started through the host activity with request code 1.
                act.startActivityForResult(ChooseMarketActivity.getIntent2Me(act, "1", true), 1);
                break;

            case R.id.ll_license_photo:
                // A photo already present opens a full-size preview instead of a new pick. Its
                // delete callback clears the file name and the image, so checkData fails until
                // another licence photo is uploaded.
                if (view_up_license_photo.getDrawable() != null) {
                    ShowBigBitmapPopPublish showBigBitmapPopPublish_license = new ShowBigBitmapPopPublish(licensePicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {
                        @Override
                        public void refreshGv(int position) {
                            licenseFileName = null;
                            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            view_up_license_photo.setImageDrawable(null);
                        }
                    });

                    showBigBitmapPopPublish_license.toggle(v);
                } else {
                    // No photo yet: the licence view is recorded as the target before the dialog
                    // opens, so the later upload updates the right slot.
                    upingImageView = view_up_license_photo;
                    choiceDialog.show();
                }
                break;
            case R.id.ll_company_photo:
                // Same flow as the licence slot, applied to the storefront photo and its own file
                // name and path.
                if (view_up_company_photo.getDrawable() != null) {
                    ShowBigBitmapPopPublish showBigBitmapPopPublish_company = new ShowBigBitmapPopPublish(companyPicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {
                        @Override
                        public void refreshGv(int position) {
                            companyFileName = null;
                            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            view_up_company_photo.setImageDrawable(null);
                        }
                    });

                    showBigBitmapPopPublish_company.toggle(v);
                } else {
                    upingImageView = view_up_company_photo;
                    choiceDialog.show();
                }
                break;


        }
    }

    /**
     * Checks the fields in a fixed order, shows a prompt for the first problem found and returns
     * false. Only when every check passes does it write the form into the shared join entity and
     * return true.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
            ToastUtil.show("请填写姓名");
            return false;
        } else if (et_user_name.getText().toString().trim().length() > 10 || et_user_name.getText().toString().trim().length() < 2) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.nick_name_error));
            return false;
        } else if (TextUtils.isEmpty(et_supermarket_name.getText().toString().trim())) {
            ToastUtil.show("请填写超市名称");
            return false;
        } else if (adressEntity == null || adressEntity.id == 0) {
            ToastUtil.show("请选择地址");
            return false;
        } else if (TextUtils.isEmpty(licenseFileName)) {
            ToastUtil.show("请上传超市营业执照");
            return false;
        } else if (TextUtils.isEmpty(companyFileName)) {
            ToastUtil.show("请上传超市门面照片");
            return false;
        } else if (TextUtils.isEmpty(et_annual_amount.getText().toString().trim())) {
            ToastUtil.show("请填写采购金额");
            return false;
        } else if (productlist == null || productlist.size() == 0 || flow_layout_recommend_label.getChildCount() == 0) {
            ToastUtil.show("请选择主营产品");
            return false;
        } else {
            // Only the purchase amount is trimmed before saving; the purchaser type is fixed at 1
            // for this form.
            BusinessPurchaserJoinEntity.getInstance().setAmount_purchase(et_annual_amount.getText().toString().trim());
            BusinessPurchaserJoinEntity.getInstance().setCompany(et_supermarket_name.getText().toString());
            BusinessPurchaserJoinEntity.getInstance().setPurchaser_type(1);
            BusinessPurchaserJoinEntity.getInstance().setLicense_photo(licenseFileName);
            BusinessPurchaserJoinEntity.getInstance().setCompany_photo(companyFileName);
            BusinessPurchaserJoinEntity.getInstance().setLocation_id(adressEntity.id);
            BusinessPurchaserJoinEntity.getInstance().setBranch_name(et_supermarket_branch_name.getText().toString());
            BusinessPurchaserJoinEntity.getInstance().setProvision_product_ids(productlist);
            BusinessPurchaserJoinEntity.getInstance().setUsername(et_user_name.getText().toString());
            return true;
        }
    }


    /**
     * Fetches the user's saved addresses and picks one, with a progress dialog shown while the
     * request is pending.
     */
    private void initAdressData() {
        UserInfoApi.ShippingAdressListRequest request = new UserInfoApi.ShippingAdressListRequest();
        showProgressDialog();
        API.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                dismissProgressDialog();
                if (dataResponse != null && dataResponse.responseData != null) {
                    UserInfoApi.ShippingAdressListResponse response = (UserInfoApi.ShippingAdressListResponse) dataResponse.responseData;

                    // With no saved addresses, adressEntity and the address text are left
                    // unchanged.
                    if (response.getResult() == null || response.getResult().size() == 0) {
                        return;
                    }

                    // The first entry with is_default equal to 1 wins. For example, with entries A
                    // (is_default 0) and B (is_default 1), B is chosen and stored as the last-used
                    // address.
                    for (ShippingAdressEntity entity : response.getResult()) {
                        if (entity.is_default == 1) {
                            YMTApp.getApp().getAppPrefs().setLastUsedAdress(entity);
                            adressEntity = entity;
                            break;
                        }
                    }
                    // The first list entry is the fallback only when prefs still hold no last-used
                    // address, so a stored address is not replaced when no default exists.
                    if (YMTApp.getApp().getAppPrefs().getLastUsedAdress() == null) {
                        YMTApp.getApp().getAppPrefs().setLastUsedAdress(response.getResult().get(0));
                        adressEntity = response.getResult().get(0);
                    }
                    refreshAdressInfo();
                }
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

            }
        });
    }

    /**
     * Shows the rough and detailed location joined together. A null address clears the text, which
     * makes the next tap open the address-edit screen.
     */
    final void refreshAdressInfo() {
        if (adressEntity != null) {
            tv_supermarket_address.setText(adressEntity.rough_location + adressEntity.detailed_location);
        } else {
            tv_supermarket_address.setText(null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (b) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        EditText toUser_email_disable_edittext = (EditText) v;
        if (b) {
            // A missing hint is stored as an empty string, so restoring on blur sets an empty
            // hint.
            toUser_email_disable_edittext.setTag(toUser_email_disable_edittext
                    .getHint() != null ? toUser_email_disable_edittext
                    .getHint().toString() : "");
            toUser_email_disable_edittext.setHint("");
        } else {
            toUser_email_disable_edittext.setHint(toUser_email_disable_edittext
                    .getTag().toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode 1 from the product selector: the chosen ids and labels are rebuilt from
            // the "products" extra.
            case 2:
                if (resultCode == 1) {
                    productlist.clear();
                    mainProductList.clear();
                    mainProductList = (ArrayList<Product>) data.getSerializableExtra("products");
                    for (Product product : mainProductList) {
                        productlist.add(product.getId());
                    }
                    // The labels are cleared before rebuilding, so deselected products disappear.
                    // Entries that are null or have no name get no label, although their ids were
                    // already added above.
                    flow_layout_recommend_label.removeAllViews();
                    if (mainProductList != null && mainProductList.size() > 0) {
                        for (Product product : mainProductList) {
                            RadioButton btn = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                            if (product != null && !TextUtils.isEmpty(product.getName())) {
                                btn.setText(product.getName());
                                flow_layout_recommend_label.addView(btn);
                            }
                        }
                    }

                }
                break;
            case 3:
                // resultCode 2 carries the chosen address; a null extra falls back to the
                // last-used address from prefs.
                if (resultCode == 2) {
                    adressEntity = data.getParcelableExtra("selected_adress");
                    if (adressEntity != null) {
                        YMTApp.getApp().getAppPrefs().setLastUsedAdress(adressEntity);
                    } else {
                        adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    }
                    refreshAdressInfo();
                } else {
                    adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    if (adressEntity == null) {
                        initAdressData();
                    } else {
                        refreshAdressInfo();
                    }
                }
                break;
            case 4:
                // resultCode 3 from the edit screen means an address was saved, so the list is
                // fetched again to pick it up.
                if (resultCode == 3) {
                    initAdressData();
                }
                break;
            // results of taking a photo or picking one from the album
            case 11:
            case 22:
                // Turns the camera or album result into a file; a null file shows a
                // compression-failure prompt and nothing is uploaded.
                File file = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, act);
                if (file == null) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                    return;
                } else {
                    saveUpPic(file);
                }
                break;

        }
    }

    private void saveUpPic(File file) {
        // Only a non-empty file is uploaded; a zero-length file is ignored without any prompt.
        if (file != null && file.length() > 0L) {
            upFile(file.getAbsolutePath());
        }
    }

    // 上传图片
    public void upFile(final String path) {
        if (upingImageView.getId() == R.id.view_up_license_photo) {
            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
        } else if (upingImageView.getId() == R.id.view_up_company_photo) {
            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
        }
        // The target view is handed to the upload manager and passed back in the callback, and the
        // slot is identified by that view's id.
        uploadImageManager.uploadShangjiImage(path, upingImageView, new UploadImageManager.ImageUploadListener() {

            @Override
            public void getData(PublishPictureUploadApi.PublishPictureUploadResponse response, View view) {
                // Status 0 means success. The preview is decoded from the response path, scaled to
                // the configured preview size in both dimensions, and the returned picture name
                // becomes the slot's file name.
                if (response != null && response.getStatus() == 0) {
                    String fileName = response.getPicture();
                    Bitmap bitmap = BitmapUtil.loadScaledBitmap(response.getPath(),
                            YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size),
                            YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size));
                    if (containerView != null && view != null) {
                        if (bitmap != null && view instanceof PhotoUploadView) {
                            ((PhotoUploadView) view).setImageBitmap(bitmap);
                        }
                        if (view.getId() == R.id.view_up_license_photo) {
                            view_up_license_photo.setText("");
                            licenseFileName = fileName;
                            licensePicPath = path;
                        } else if (view.getId() == R.id.view_up_company_photo) {
                            view_up_company_photo.setText("");
                            companyFileName = fileName;
                            companyPicPath = path;
                        }
                    }
                } else {
                    // On failure only the upload prompt is restored; the slot's previous file name
                    // and path stay as they were.
                    if (containerView != null && view != null) {
                        if (view.getId() == R.id.view_up_license_photo) {
                            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                        } else if (view.getId() == R.id.view_up_company_photo) {
                            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                        }
                    }

                }

            }
        });
    }
}
