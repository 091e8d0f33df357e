/*
 * Collects the form for one purchaser type (type 6): name, annual purchase amount, company and
 * branch, address, main products, a license photo, a company photo and remarks. onCreate inflates
 * the layout once, then pre-fills it from the shared BusinessPurchaserJoinEntity singleton, and
 * onCreateView hands back that same view each time. Taps start pickers or the photo dialog. Their
 * results come back through onActivityResult, which updates productlist or adressEntity, or
 * uploads a photo whose callback stores the server file name. On confirm, checkData validates the
 * fields and writes them back into the singleton, and only then is the host activity's
 * commitJoinPurchaser called.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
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
 * Each picker result is routed by request code: 1 is market, 2 is main products, 3 is the address
 * list, 4 is the new-address editor, and 11 or 22 is a photo.
 */
public class BusinessPurchaserOtherJoinFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Built once in onCreate and kept for the fragment's lifetime, so typed text and picked data
     * outlive view destruction.
     */
    View containerView;
    private Activity act;
    private ChooseTakePictureMethodDialog choiceDialog;
    PhotoUploadView view_up_license_photo;
    PhotoUploadView view_up_company_photo;
    /**
     * Photo tile that the next picked image is uploaded into. It is set just before the picture
     * dialog opens and is read by upFile.
     */
    View upingImageView;
    /**
     * The next two hold server-side file names returned by the upload, or restored from the
     * entity. Removing a photo sets them to "". checkData copies them into the entity unchecked.
     */
    String licenseFileName;
    String companyFileName;
    /**
     * Local file path or remote URL of each photo, passed to the big-image popup for preview.
     */
    String companyPicPath;
    String licensePicPath;
    UploadImageManager uploadImageManager;
    TextView tv_select_main_product;
    FlowLayout flow_layout_recommend_label;
    /**
     * Ids of the chosen main products, sent on submit. It is replaced wholesale in initChangeView
     * and cleared and refilled on a product-picker result.
     */
    List<Long> productlist = new ArrayList<>();
    Button btn_confirm;

    EditText et_remarks;
    EditText et_user_name;
    EditText et_other_company_name;
    EditText et_other_branch_name;
    TextView tv_other_address;
    /**
     * Null means no address yet, and checkData then refuses to submit. Only its id is sent.
     */
    ShippingAdressEntity adressEntity;
    LinearLayout ll_license_photo;
    LinearLayout ll_company_photo;
    EditText et_annual_amount;
    ArrayList<Product> mainProductList = new ArrayList<>();


    /**
     * The same containerView is returned on every call, so it is first detached from any earlier
     * parent, since Android throws when a view that still has a parent is added again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    /**
     * The view is built here rather than in onCreateView so that it, and the state in it, is
     * created once per fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // The view is inflated with no root, so no layout params come from a parent, and full-size
        // params are set explicitly on the next line.
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_other_in, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initView();
        initChangeView();
    }

    /**
     * Looks up the form widgets, wires click and focus listeners, and creates the picture-source
     * dialog. It must run before initChangeView, which writes into these widgets.
     */
    private void initView() {
        containerView.findViewById(R.id.provision_scrollview).setVisibility(View.VISIBLE);
        choiceDialog = new ChooseTakePictureMethodDialog(act, R.style.AlertDialog,
                YMTApp.getApp().getMutableString(R.string.choose_pic), true);
        uploadImageManager = UploadImageManager.getInstance();
        et_remarks = (EditText) containerView.findViewById(R.id.et_remarks);
        tv_select_main_product = (TextView) containerView.findViewById(R.id.tv_select_main_product);
        tv_select_main_product.setOnClickListener(this);
        flow_layout_recommend_label = (FlowLayout) containerView.findViewById(R.id.flow_layout_recommend_label);
        et_user_name = (EditText) containerView.findViewById(R.id.et_user_name);
        et_other_company_name = (EditText) containerView.findViewById(R.id.et_other_company_name);
        et_other_branch_name = (EditText) containerView.findViewById(R.id.et_other_branch_name);
        tv_other_address = (TextView) containerView.findViewById(R.id.tv_other_address);
        tv_other_address.setOnClickListener(this);
        ll_license_photo = (LinearLayout) containerView.findViewById(R.id.ll_license_photo);
        ll_license_photo.setOnClickListener(this);
        ll_company_photo = (LinearLayout) containerView.findViewById(R.id.ll_company_photo);
        ll_company_photo.setOnClickListener(this);
        view_up_license_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_license_photo);
        view_up_company_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_company_photo);
        et_annual_amount = (EditText) containerView.findViewById(R.id.et_annual_amount);
        // Pre-fills the name from the logged-in user. initChangeView runs afterwards and overrides
        // it with the entity's saved name if there is one.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
            et_user_name.setText(UserInfoManager.getInstance().getUserName());
        }
        ((TextView) containerView.findViewById(R.id.tv_remarks)).setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.business_other_remarks)));
        // Only these four fields get the hint-hiding focus behaviour; the annual amount field is
        // not registered.
        et_user_name.setOnFocusChangeListener(this);
        et_other_company_name.setOnFocusChangeListener(this);
        et_other_branch_name.setOnFocusChangeListener(this);
        et_remarks.setOnFocusChangeListener(this);
        btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Restores a previously filled form from the entity singleton, so leaving and returning keeps
     * what was entered.
     */
    private void initChangeView() {
        if (BusinessPurchaserJoinEntity.getInstance() != null) {
            BusinessPurchaserJoinEntity jEntity = BusinessPurchaserJoinEntity.getInstance();
            if (!TextUtils.isEmpty(jEntity.getUsername())) {
                et_user_name.setText(jEntity.getUsername());
            }
            if (!TextUtils.isEmpty(jEntity.getAmount_purchase())) {
                et_annual_amount.setText(jEntity.getAmount_purchase());
            }
            if (!TextUtils.isEmpty(jEntity.getBranch_name())) {
                et_other_branch_name.setText(jEntity.getBranch_name());
            }
            if (!TextUtils.isEmpty(jEntity.getCompany())) {
                et_other_company_name.setText(jEntity.getCompany());
            }
            // A saved address needs both a name and a positive id. Only the id goes into the new
            // entity, while the text shown comes from location_name. Without a saved address, the
            // last used address from prefs is tried, and a server fetch runs only when that is
            // also null.
            if (!TextUtils.isEmpty(jEntity.getLocation_name()) && jEntity.getLocation_id() > 0) {
                tv_other_address.setText(jEntity.getLocation_name());
                adressEntity = new ShippingAdressEntity();
                adressEntity.id = jEntity.getLocation_id();
            } else {
                adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                if (adressEntity == null) {
                    initAdressData();
                } else {
                    refreshAdressInfo();
                }
            }
            // Saved product ids are resolved to names through the local product DAO. An id with no
            // product or an empty name stays in productlist but gets no label. For example, ids
            // [5, 9] where 9 is unknown give one label and a list size of 2.
            if (jEntity.getProvision_product_ids() != null && jEntity.getProvision_product_ids().size() > 0) {
                flow_layout_recommend_label.removeAllViews();
                productlist = jEntity.getProvision_product_ids();
                IProductDao dao = ImplFactory.getImpl(IProductDao.class);
                for (Long id : productlist) {
                    Product p = dao.queryProductById(id);
                    if (p != null && !TextUtils.isEmpty(p.getName())) {
                        RadioButton tv = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                        tv.setText(p.getName());
                        flow_layout_recommend_label.addView(tv);
                    }
                }
            }
            // File names and preview paths are restored so that resubmitting without re-uploading
            // still sends the earlier photos.
            companyFileName = jEntity.getCompany_photo();
            licenseFileName = jEntity.getLicense_photo();
            licensePicPath = jEntity.getLicensePhotoUrl();
            companyPicPath = jEntity.getCompanyPhotoUrl();
            if (!TextUtils.isEmpty(jEntity.getRemarks())) {
                et_remarks.setText(jEntity.getRemarks());
            }
            if (!TextUtils.isEmpty(jEntity.getCompanyPhotoUrl())) {
                // The saved photo is loaded into the tile's image view. The caption shows a
                // loading text while fetching, is cleared on success, and shows a failure text on
                // failure or cancellation.
                ImageLoader.getInstance().displayImage(jEntity.getCompanyPhotoUrl(), view_up_company_photo.getImageView(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view_up_company_photo.setText("下载中");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        view_up_company_photo.setText("下载失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        view_up_company_photo.setText("");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        view_up_company_photo.setText("下载失败");
                    }
                });
            }
            // Same download-with-caption flow for the license photo tile.
            if (!TextUtils.isEmpty(jEntity.getLicensePhotoUrl())) {
                ImageLoader.getInstance().displayImage(jEntity.getLicensePhotoUrl(), view_up_license_photo.getImageView(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view_up_license_photo.setText("下载中");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        view_up_license_photo.setText("下载失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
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

    /**
     * The label row and its divider line are hidden when there are no labels. This runs on every
     * resume, so it also catches labels added while a picker was open.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (flow_layout_recommend_label.getChildCount() == 0) {
            flow_layout_recommend_label.setVisibility(View.GONE);
            containerView.findViewById(R.id.view_flow_line).setVisibility(View.GONE);
        } else {
            flow_layout_recommend_label.setVisibility(View.VISIBLE);
            containerView.findViewById(R.id.view_flow_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the inherited className field to this class's fully qualified name.
     */
    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.BusinessPurchaserOtherJoinFragment";
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to the tracing agent before it is dispatched.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Submission goes ahead only when validation passes and the host is
            // BusinessPurchaserJoinActivity; otherwise the fields are still written to the entity
            // but nothing is committed.
            case R.id.btn_confirm:
                if (checkData()) {
                    if (act instanceof BusinessPurchaserJoinActivity) {
                        ((BusinessPurchaserJoinActivity) act).commitJoinPurchaser();
                    }
                }
                break;
            case R.id.ll_company_photo:
                // An empty tile opens the picture-source dialog for it. A tile that has a picture
                // opens a big-image popup instead, and that popup's callback clears the file name
                // and the image, so the next tap picks a new photo.
                if (view_up_company_photo.getDrawable() == null) {
                    upingImageView = view_up_company_photo;
                    choiceDialog.show();
                } else {
                    // The popup's callback argument is ignored; only the fact that it fired
                    // matters.
                    new ShowBigBitmapPopPublish(companyPicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {

                        @Override
                        public void refreshGv(int truck_verify_status) {
                            companyFileName = "";
                            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            view_up_company_photo.setImageDrawable(null);
                        }
                    }).toggle(v);
                }
                break;
            case R.id.ll_license_photo:
                if (view_up_license_photo.getDrawable() == null) {
                    upingImageView = view_up_license_photo;
                    choiceDialog.show();
                } else {
                    new ShowBigBitmapPopPublish(licensePicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {

                        @Override
                        public void refreshGv(int truck_verify_status) {
                            licenseFileName = "";
                            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            view_up_license_photo.setImageDrawable(null);
                        }
                    }).toggle(v);
                }
                break;
            // Both market and product pickers are started through the activity, so their results
            // are delivered to the activity's onActivityResult, not directly to this fragment.
            case R.id.tv_market_name:
                StatServiceUtil.trackEventV4("business_stall_in_select_market");
                act.startActivityForResult(ChooseMarketActivity.getIntent2Me(act, "1", true), 1);
                break;
            case R.id.tv_other_address:
                // Empty address text means nothing is chosen yet, so the new-address editor opens
                // (code 4). Otherwise the address list opens (code 3). Both are started from the
                // fragment, so results return here.
                if (TextUtils.isEmpty(tv_other_address.getText().toString())) {
                    startActivityForResult(ShippingAdressEditActivity.getIntent2Me(act, 1, true), 4);
                } else {
                    startActivityForResult(ShippingAdressManageActivity.getIntent2Me(act, "1", "0"), 3);
                }
                break;
            case R.id.tv_select_main_product:
                StatServiceUtil.trackEventV4("business_stall_in_select_product");
                act.startActivityForResult(ProvisionProductSelectorActivity.getIntent2Me(act, "0", true, "", false, null, "stall_in"), 2);
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. Only after every
     * check passes are the values written into the entity singleton.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
            ToastUtil.show("请填写姓名");
            return false;
        }
        // The trimmed name must be 2 to 10 characters inclusive. For example, "Al" passes and an
        // 11-character name fails.
        if ((et_user_name.getText().toString().trim().length() > 10 || et_user_name.getText().toString().trim().length() < 2)) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.nick_name_error));
            return false;
        }
        if (adressEntity == null) {
            ToastUtil.show("请选择地址");
            return false;
        }
        if (TextUtils.isEmpty(et_annual_amount.getText().toString().trim())) {
            ToastUtil.show("请填写采购金额");
            return false;
        }
        // This needs both stored ids and at least one visible label, so ids whose products have no
        // name cannot satisfy it alone.
        if (productlist == null || productlist.size() == 0 || flow_layout_recommend_label.getChildCount() == 0) {
            ToastUtil.show("请选择主营产品");
            return false;
        }
        // Company, branch and remarks are optional and stored as typed. The amount is trimmed, and
        // the username is stored untrimmed even though its length was checked trimmed.
        BusinessPurchaserJoinEntity.getInstance().setAmount_purchase(et_annual_amount.getText().toString().trim());
        BusinessPurchaserJoinEntity.getInstance().setCompany(et_other_company_name.getText().toString());
        // The purchaser type is fixed at 6 for this form.
        BusinessPurchaserJoinEntity.getInstance().setPurchaser_type(6);
        BusinessPurchaserJoinEntity.getInstance().setLicense_photo(licenseFileName);
        BusinessPurchaserJoinEntity.getInstance().setCompany_photo(companyFileName);
        BusinessPurchaserJoinEntity.getInstance().setLocation_id(adressEntity.id);
        BusinessPurchaserJoinEntity.getInstance().setRemarks(et_remarks.getText().toString());
        BusinessPurchaserJoinEntity.getInstance().setBranch_name(et_other_branch_name.getText().toString());
        BusinessPurchaserJoinEntity.getInstance().setProvision_product_ids(productlist);
        BusinessPurchaserJoinEntity.getInstance().setUsername(et_user_name.getText().toString());
        return true;
    }

    /**
     * Fetches the user's addresses behind a progress dialog. The first entry with is_default == 1
     * becomes adressEntity and is saved to prefs. A null or empty result leaves everything
     * unchanged.
     */
    private void initAdressData() {
        UserInfoApi.ShippingAdressListRequest request = new UserInfoApi.ShippingAdressListRequest();
        showProgressDialog();
        API.fetch(request, new IAPICallback() {

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // The dialog is dismissed before the response is checked, so it closes on empty
                // responses too.
                dismissProgressDialog();
                if (response != null && response.responseData != null) {
                    UserInfoApi.ShippingAdressListResponse r = (UserInfoApi.ShippingAdressListResponse) response.responseData;
                    if (r.getResult() != null && r.getResult().size() != 0) {
                        for (ShippingAdressEntity entity : r.getResult()) {
                            if (entity.is_default == 1) {
                                YMTApp.getApp().getAppPrefs().setLastUsedAdress(entity);
                                adressEntity = entity;
                                break;
                            }
                        }
                        // This fallback tests prefs, not adressEntity. So when prefs already hold
                        // an address and none in the list is default, adressEntity keeps its
                        // previous value. When prefs are empty, the first list entry is taken.
                        if (YMTApp.getApp().getAppPrefs().getLastUsedAdress() == null) {
                            YMTApp.getApp().getAppPrefs().setLastUsedAdress(r.getResult().get(0));
                            adressEntity = ((UserInfoApi.ShippingAdressListResponse) response.responseData).getResult().get(0);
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
     * Shows rough and detailed location joined with no separator, or clears the text when there is
     * no address.
     */
    final void refreshAdressInfo() {
        if (adressEntity != null) {
            tv_other_address.setText(adressEntity.rough_location + adressEntity.detailed_location);
        } else {
            tv_other_address.setText(null);
        }
    }

    /**
     * Shows the keyboard on focus and hides it on blur. The hint is stashed in the view's tag on
     * focus and restored from it on blur, so the field shows no hint while being edited. Focus
     * must be gained before it is lost for the tag to be set.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(act.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(view, imm.SHOW_FORCED);

        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        EditText ev = (EditText) view;
        if (hasFocus) {
            ev.setTag(ev.getHint() != null ? ev.getHint().toString() : "");
            ev.setHint("");
        } else {
            ev.setHint(ev.getTag().toString());
        }
    }

    /**
     * Dispatches picker and camera results by request code. Each branch checks its own expected
     * resultCode, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:// 选择主营产品
                // The product picker returns a serialized product list under "products". Both the
                // id list and the labels are rebuilt from it, so three returned products give
                // three ids, plus a label for each one that has a name.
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
                            RadioButton tv = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
                            if (product != null && !TextUtils.isEmpty(product.getName())) {
                                tv.setText(product.getName());
                                flow_layout_recommend_label.addView(tv);
                            }
                        }
                    }
                }
                break;
            case 3:
                // Result code 2 carries the chosen address as a parcelable. A null parcel falls
                // back to the last used address in prefs, and a non-null one becomes the new last
                // used.
                if (resultCode == 2) {
                    adressEntity = data.getParcelableExtra("selected_adress");
                    if (adressEntity != null) {
                        YMTApp.getApp().getAppPrefs().setLastUsedAdress(adressEntity);
                    } else {
                        adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    }
                    refreshAdressInfo();
                } else {
                    // For any other result the address is re-read from prefs, and if prefs are
                    // empty the list is fetched from the server.
                    adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
                    if (adressEntity != null) {
                        refreshAdressInfo();
                    } else {
                        initAdressData();//重新加载地址
                    }

                }
                break;
            case 4:
                // Result code 3 from the new-address editor triggers a fresh fetch of the address
                // list.
                if (resultCode == 3) {
                    initAdressData();//重新加载地址
                }
                break;
            // photo picked or taken by the picture dialog
            case 11:
            case 22:
                // The photo manager turns the result into a file. A null file shows the
                // compression-failure message and starts no upload.
                File f = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, act);
                if (f != null) {
                    saveUpPic(f);
                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                }
                break;
        }
    }

    /**
     * A missing or zero-length file is skipped silently, with no upload and no message.
     */
    private void saveUpPic(File destFile) {
        if (destFile != null && destFile.length() > 0) {
            upFile(destFile.getAbsolutePath());
        }
    }

    /**
     * Relies on upingImageView having been set by a tile click before the dialog opened. It sets
     * the uploading caption on that tile, then uploads with the tile passed along, so the callback
     * knows which photo slot to fill.
     */
    public void upFile(final String bigImagePath) {
        if (upingImageView.getId() == R.id.view_up_license_photo) {
            view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
        } else if (upingImageView.getId() == R.id.view_up_company_photo) {
            view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
        }
        uploadImageManager.uploadShangjiImage(bigImagePath, upingImageView, new UploadImageManager.ImageUploadListener() {

            @Override
            public void getData(PublishPictureUploadApi.PublishPictureUploadResponse pictureResponse,
                                View view) {
                // Status 0 means success. The preview is scaled from the returned local path to
                // the square size given by the upload_pic_preview_size integer resource, and the
                // server file name and local path are stored for the matching tile.
                if (pictureResponse != null && pictureResponse.getStatus() == 0) {
                    String picFileName = pictureResponse.getPicture();
                    Bitmap bitmap = BitmapUtil
                            .loadScaledBitmap(pictureResponse.getPath(),
                                    YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size), YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size));
                    // Nothing is touched once containerView is gone or the callback has no view.
                    if (containerView != null && view != null) {
                        if (bitmap != null && view instanceof PhotoUploadView) {
                            PhotoUploadView imageview = (PhotoUploadView) view;
                            imageview.setImageBitmap(bitmap);
                        }
                        if (view.getId() == R.id.view_up_license_photo) {
                            view_up_license_photo.setText("");
                            licenseFileName = picFileName;
                            licensePicPath = bigImagePath;
                        } else if (view.getId() == R.id.view_up_company_photo) {
                            view_up_company_photo.setText("");
                            companyFileName = picFileName;
                            companyPicPath = bigImagePath;
                        }
                    }
                } else {
                    // On failure or a null response, the tile's caption goes back to the upload
                    // prompt, and any previously stored file name for it is left as it was.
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
