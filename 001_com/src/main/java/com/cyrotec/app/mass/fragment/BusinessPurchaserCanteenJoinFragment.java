/*
 * Drives the canteen variant of the business purchaser join form: it collects a name, canteen
 * name, branch, address, annual purchase amount, main products and two uploaded photos (business
 * licence and shop front). onCreate inflates one view and prefills it from the shared
 * BusinessPurchaserJoinEntity singleton and saved preferences. Pickers for products, addresses and
 * photos are launched from onClick and their results land in onActivityResult, which updates the
 * fragment's fields. Photos are uploaded at once through UploadImageManager, and only the server
 * picture names are kept for submission. On confirm, checkData copies the validated fields back
 * into the singleton, and the hosting BusinessPurchaserJoinActivity sends it.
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
 * Implements the click and focus listeners itself, so one onClick switch on view id serves every
 * clickable row and the button.
 */
public class BusinessPurchaserCanteenJoinFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
	private Activity act;

	// UI
	View containerView;

	PhotoUploadView view_up_license_photo;
	PhotoUploadView view_up_company_photo;
	EditText et_user_name;
	EditText et_cateen_name;
	EditText et_cateen_branch_name;
	TextView tv_supermarket_address;
	TextView tv_select_main_product;
	Button btn_confirm;
	FlowLayout flow_layout_recommend_label;
	LinearLayout ll_license_photo;
	LinearLayout ll_company_photo;
	EditText et_annual_amount;

	private ChooseTakePictureMethodDialog choiceDialog;// 选择拍照还是本地上传弹出框


	UploadImageManager uploadImageManager;
	/**
	 * Set by the photo row click before the chooser dialog opens, and read later by upFile to
	 * decide which slot is being uploaded.
	 */
	View upingImageView;// 当前上传的是哪一个图片控件


	/**
	 * Server-side picture name returned by the upload; checkData requires it to be non-empty, and
	 * it is what gets submitted.
	 */
	String licenseFileName;//营业执照URL
	String companyFileName;// 门面照URL


	/**
	 * Local file path of the last upload, or the image URL when prefilled; used only to show the
	 * enlarged preview.
	 */
	String licensePicPath;//营业执照图片路径
	String companyPicPath;// 门面照图片路径
	ShippingAdressEntity adressEntity;


	/**
	 * productlist holds the selected product ids sent on submit, while mainProductList holds the
	 * Product objects from the last selector result.
	 */
	ArrayList<Product> mainProductList = new ArrayList<>();
	List<Long> productlist = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// containerView is built once in onCreate and reused each time the fragment's view is
		// recreated. It must be detached from any earlier parent, or returning it would make the
		// framework throw because the child already has a parent.
		if (containerView.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) containerView.getParent();

			viewGroup.removeView(containerView);
		}
		return containerView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = getActivity();
		// Inflated here rather than in onCreateView, so initView and initChangeView can prefill
		// fields before any view is requested.
		containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_canteen_in, null);
		containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initView();
		initChangeView();

	}

	private void initView() {
		containerView.findViewById(R.id.provision_scrollview).setVisibility(View.VISIBLE);
		// The chooser dialog is built once and reused; each photo row only changes upingImageView
		// before showing it.
		choiceDialog = new ChooseTakePictureMethodDialog(act, R.style.AlertDialog, YMTApp.getApp().getMutableString(R.string.choose_pic), true);
		uploadImageManager = UploadImageManager.getInstance();
		tv_select_main_product = (TextView) containerView.findViewById(R.id.tv_select_main_product);
		tv_select_main_product.setOnClickListener(this);
		flow_layout_recommend_label = (FlowLayout) containerView.findViewById(R.id.flow_layout_recommend_label);// 主营产品下方的流式布局

		et_user_name = (EditText) containerView.findViewById(R.id.et_user_name);
		et_cateen_name = (EditText) containerView.findViewById(R.id.et_cateen_name);
		et_cateen_branch_name = (EditText) containerView.findViewById(R.id.et_cateen_branch_name);
		tv_supermarket_address = (TextView) containerView.findViewById(R.id.tv_supermarket_address);
		tv_supermarket_address.setOnClickListener(this);

		ll_license_photo = (LinearLayout) containerView.findViewById(R.id.ll_license_photo);
		ll_license_photo.setOnClickListener(this);
		ll_company_photo = (LinearLayout) containerView.findViewById(R.id.ll_company_photo);
		ll_company_photo.setOnClickListener(this);
		view_up_license_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_license_photo);
		view_up_company_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_company_photo);
		et_annual_amount = (EditText) containerView.findViewById(R.id.et_annual_amount);//采购金额

		//保存修改昵称后 若从采购入驻界面重新进入， 会默认填写以前修改的昵称
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().getNickName())) {
			et_user_name.setText(UserInfoManager.getInstance().getNickName());

		}

		et_user_name.setOnFocusChangeListener(this);
		et_cateen_name.setOnFocusChangeListener(this);
		et_cateen_branch_name.setOnFocusChangeListener(this);
		btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	//如果为回显状态，那么就更新数据及图片
	private void initChangeView() {
		// When no join entity exists there is nothing to restore, and the address is left unset
		// until the user picks one.
		if(BusinessPurchaserJoinEntity.getInstance()==null){
			return;
		}
		final BusinessPurchaserJoinEntity entity = BusinessPurchaserJoinEntity.getInstance();
		if (!TextUtils.isEmpty(entity.getUsername())) {
			et_user_name.setText(entity.getUsername());
		}
		if (!TextUtils.isEmpty(entity.getAmount_purchase())) {
			et_annual_amount.setText(entity.getAmount_purchase());
		}
		if (!TextUtils.isEmpty(entity.getBranch_name())) {
			et_cateen_branch_name.setText(entity.getBranch_name());
		}
		if (!TextUtils.isEmpty(entity.getCompany())) {
			et_cateen_name.setText(entity.getCompany());
		}
		// A stored location is reused only when it has both a name and a positive id. Only the id
		// is copied into adressEntity, because checkData needs nothing else from it.
		if (!TextUtils.isEmpty(entity.getLocation_name()) && entity.getLocation_id() > 0) {
			tv_supermarket_address.setText(entity.getLocation_name());
			adressEntity = new ShippingAdressEntity();
			adressEntity.id = entity.getLocation_id();
		} else {
			// Otherwise it falls back to the last address saved in preferences, or fetches the
			// address list from the server when none is saved.
			adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
			if (adressEntity == null) {
				initAdressData();
			} else {
				refreshAdressInfo();
			}
		}

		if (entity.getProvision_product_ids() != null && entity.getProvision_product_ids().size() > 0) {
			flow_layout_recommend_label.removeAllViews();
			// Restored ids are looked up in the local product table. Ids with no row or an empty
			// name get no label, so the flow layout can hold fewer labels than there are ids.
			productlist = entity.getProvision_product_ids();
			IProductDao productDao = ImplFactory.getImpl(IProductDao.class);
			for (Long productID : productlist) {
				Product tmpProduct = productDao.queryProductById(productID);
				if (tmpProduct != null &&!TextUtils.isEmpty(tmpProduct.getName())) {
					RadioButton radioButton_tmp = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
					radioButton_tmp.setText(tmpProduct.getName());
					flow_layout_recommend_label.addView(radioButton_tmp);
				}
			}
		}
		companyFileName = entity.getCompany_photo();
		licenseFileName = entity.getLicense_photo();

		// The preview paths are pointed at the remote URLs so that tapping a restored photo shows
		// it enlarged.
		this.licensePicPath = entity.getLicensePhotoUrl();
		this.companyPicPath = entity.getCompanyPhotoUrl();

		// The status text on each photo slot tracks the load: started shows downloading, complete
		// clears it, and failure or cancel shows the failed text.
		if (!TextUtils.isEmpty(entity.getCompanyPhotoUrl())) {
			ImageLoader.getInstance().displayImage(entity.getCompanyPhotoUrl(),
					view_up_company_photo.getImageView(), new ImageLoadingListener() {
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
		if (!TextUtils.isEmpty(entity.getLicensePhotoUrl())) {
			ImageLoader.getInstance().displayImage(entity.getLicensePhotoUrl(),
					view_up_license_photo.getImageView(), new ImageLoadingListener() {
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

	@Override
	public void initName4Stat() {
		className = "com.cyrotec.app.mass.fragment.BusinessPurchaserCanteenJoinFragment";
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			case R.id.btn_confirm://确认
				// checkData both validates and writes the fields into the singleton, so the
				// activity's commit sees the values just entered.
				if (checkData()) {
					if (act instanceof BusinessPurchaserJoinActivity) {
						((BusinessPurchaserJoinActivity) act).commitJoinPurchaser();
					}
				}
				break;
			case R.id.ll_license_photo://添加营业执照
				// A slot that already shows an image opens an enlarged preview rather than the
				// chooser. Its delete callback clears the file name and the image, so checkData
				// will demand a new upload.
				if (view_up_license_photo.getDrawable() != null) {
					ShowBigBitmapPopPublish morePlatformPop = new ShowBigBitmapPopPublish(licensePicPath, 0,
							new ShowBigBitmapPopPublish.RefreshGvListener() {
								@Override
								public void refreshGv(int position) {
									licenseFileName = null;

									view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
									view_up_license_photo.setImageDrawable(null);
								}
							});
					morePlatformPop.toggle(view);
				} else {
					// Remembers the target slot so upFile, run after the photo result, knows which
					// slot to label and fill.
					upingImageView = view_up_license_photo;
					choiceDialog.show();
				}
				break;
			case R.id.ll_company_photo://添加门面照片
				if (view_up_company_photo.getDrawable() != null) {
					ShowBigBitmapPopPublish morePlatformPop = new ShowBigBitmapPopPublish(companyPicPath, 0,
							new ShowBigBitmapPopPublish.RefreshGvListener() {
								@Override
								public void refreshGv(int position) {
									companyFileName = null;
									view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
									view_up_company_photo.setImageDrawable(null);
								}
							});
					morePlatformPop.toggle(view);
				} else {
					upingImageView = view_up_company_photo;
					choiceDialog.show();
				}
				break;
			case R.id.tv_market_name://选择默认市场
				StatServiceUtil.trackEventV4("business_stall_in_select_market");
				act.startActivityForResult(ChooseMarketActivity.getIntent2Me(act, "1", true), 1);
				break;
			case R.id.tv_select_main_product://选择主营产品
				StatServiceUtil.trackEventV4("business_stall_in_select_product");
				// Started through the host activity with request code 2. The result reaches this
				// fragment's onActivityResult only if the activity passes it on.
				act.startActivityForResult(ProvisionProductSelectorActivity.getIntent2Me(act, "0", true, "", false, null, "stall_in"), 2);
				break;
			case R.id.tv_supermarket_address://选择超市地址
				// With no address shown, the edit screen opens to create one (request 4);
				// otherwise the manage screen opens to pick one (request 3).
				if (TextUtils.isEmpty(tv_supermarket_address.getText().toString())) {
					startActivityForResult(ShippingAdressEditActivity.getIntent2Me(act, 1, true), 4);
				} else {
					startActivityForResult(ShippingAdressManageActivity.getIntent2Me(act, "1", "0"), 3);
				}
				break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the product label area when no labels exist, so an empty layout takes no space
		// after returning from a picker.
		if (flow_layout_recommend_label.getChildCount() == 0) {
			flow_layout_recommend_label.setVisibility(View.GONE);
		} else {
			flow_layout_recommend_label.setVisibility(View.VISIBLE);
		}

	}

	//校验所有输入参数是否完整合法
	private boolean checkData() {
		// Checks run in order and only the first failure is toasted. For example, a trimmed name
		// of one character passes the empty check and then fails the 2 to 10 length rule.
		boolean flag = false;
		if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
			ToastUtil.show("请填写姓名");
		} else if (et_user_name.getText().toString().trim().length() > 10
				|| et_user_name.getText().toString().trim().length() < 2) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.nick_name_error));
		} else if (TextUtils.isEmpty(et_cateen_name.getText().toString().trim())) {
			ToastUtil.show("请填写食堂名称");
		} else if (adressEntity == null) {
			ToastUtil.show("请选择地址");
		} else if (TextUtils.isEmpty(licenseFileName)) {
			ToastUtil.show("请上传食堂营业执照");
		} else if (TextUtils.isEmpty(companyFileName)) {
			ToastUtil.show("请上传食堂门面照片");
		} else if (TextUtils.isEmpty(et_annual_amount.getText().toString().trim())) {
			ToastUtil.show("请填写采购金额");
		} else if (productlist == null || productlist.size() == 0 || flow_layout_recommend_label.getChildCount() == 0) {
			ToastUtil.show("请选择主营产品");
		} else {
			BusinessPurchaserJoinEntity.getInstance().setAmount_purchase(et_annual_amount.getText().toString().trim());
			BusinessPurchaserJoinEntity.getInstance().setCompany(et_cateen_name.getText().toString());
			// The value 2 is written as the purchaser type for this canteen form.
			BusinessPurchaserJoinEntity.getInstance().setPurchaser_type(2);
			BusinessPurchaserJoinEntity.getInstance().setLicense_photo(licenseFileName);
			BusinessPurchaserJoinEntity.getInstance().setCompany_photo(companyFileName);
			BusinessPurchaserJoinEntity.getInstance().setLocation_id(adressEntity.id);
			BusinessPurchaserJoinEntity.getInstance().setBranch_name(et_cateen_branch_name.getText().toString());
			BusinessPurchaserJoinEntity.getInstance().setProvision_product_ids(productlist);
			BusinessPurchaserJoinEntity.getInstance().setUsername(et_user_name.getText().toString());
			flag = true;
		}
		return flag;
	}

	//初始化收货地址数据,展示在商铺地址栏
	private void initAdressData() {
		// Shows a progress dialog until the address list response arrives; an empty or missing
		// list leaves the address as it was.
		UserInfoApi.ShippingAdressListRequest request = new
				UserInfoApi.ShippingAdressListRequest();
		showProgressDialog();
		API.fetch(request, new IAPICallback() {
			@Override
			public void receivedResponse(IAPIRequest request, DataResponse response) {
				dismissProgressDialog();
				if (response != null && response.responseData != null) {
					UserInfoApi.ShippingAdressListResponse adressListResponse = (UserInfoApi.ShippingAdressListResponse) response.responseData;

					if (adressListResponse.getResult() == null || adressListResponse.getResult().size() == 0) {
						return;
					}

					// Prefers the entry flagged is_default == 1 and saves it as the last-used
					// address.
					for (ShippingAdressEntity entity : adressListResponse.getResult()) {
						if (entity.is_default == 1) {
							YMTApp.getApp().getAppPrefs().setLastUsedAdress(entity);
							adressEntity = entity;
							break;
						}
					}

					// If no default was found and preferences still hold no address, the first
					// entry is used and saved.
					if (YMTApp.getApp().getAppPrefs().getLastUsedAdress() == null) {
						YMTApp.getApp().getAppPrefs().setLastUsedAdress(adressListResponse.getResult().get(0));
						adressEntity = adressListResponse.getResult().get(0);
					}

					refreshAdressInfo();
				}
			}

			@Override
			public void completedResponse(IAPIRequest request, DataResponse response) {

			}
		});
	}

	final void refreshAdressInfo() {
		if (adressEntity != null) {
			// Rough and detailed parts are joined with no separator. A null address clears the
			// text, which makes the next tap open the create screen.
			tv_supermarket_address.setText(adressEntity.rough_location + adressEntity.detailed_location);
		} else {
			tv_supermarket_address.setText(null);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Forces the soft keyboard up when a field gains focus and hides it when the field loses
		// focus.
		InputMethodManager imm = (InputMethodManager) act.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (hasFocus) {
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		EditText textView = (EditText) v;
		String tmp = "";
		// The hint is moved into the view tag while focused and put back on blur. This relies on
		// focus being gained before it is lost, so the tag has been set.
		if (hasFocus) {

			tmp = textView.getHint() != null ? textView.getHint().toString() : "";

			textView.setTag(tmp);

			textView.setHint("");
		} else {
			textView.setHint(textView.getTag().toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2://选择主营产品
				// Result code 1 means products were chosen; the id list and labels are rebuilt
				// from scratch. A product with an empty name still adds its id but gets no label.
				if (resultCode == 1) {
					productlist.clear();
					mainProductList.clear();
					mainProductList = (ArrayList<Product>) data.getSerializableExtra("products");

					for (Product product : mainProductList) {
						productlist.add(product.getId());
					}
					flow_layout_recommend_label.removeAllViews();
					if (mainProductList != null && mainProductList.size() > 0) {
						//刷新流式布局
						for (Product product : mainProductList) {
							RadioButton radioButton_tmp = (RadioButton) View.inflate(act, R.layout.view_news_label_radiobutton, null);
							if (product != null && !TextUtils.isEmpty(product.getName())) {
								radioButton_tmp.setText(product.getName());
								flow_layout_recommend_label.addView(radioButton_tmp);
							}

						}

					}
				}
				break;
			case 3://选择超市地址
				// Result code 2 carries the chosen address. A null extra falls back to the saved
				// last-used address, and a valid one replaces it in preferences.
				if (resultCode == 2) {
					adressEntity = data.getParcelableExtra("selected_adress");
					if (adressEntity != null) {
						YMTApp.getApp().getAppPrefs().setLastUsedAdress(adressEntity);
					} else {
						adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
					}

					refreshAdressInfo();
				} else {
					// Any other result, such as backing out, re-reads the saved address, since the
					// manage screen may have changed or deleted it, and fetches the list if none
					// is left.
					adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
					if (adressEntity != null) {
						refreshAdressInfo();
					} else {
						initAdressData();
					}
				}
				break;
			case 4:
				// Result code 3 from the edit screen means an address was created, so the list is
				// fetched again to pick it up.
				if (resultCode == 3) {
					initAdressData();
				}
				break;
			case 11:
			case 22:
				// Request codes 11 and 22 are passed to TakePhotoManager, which returns the
				// resulting file. A null file is reported as a compression failure.
				File file = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, act);
				if (file != null) {
					saveUpPic(file);
				} else {
					ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
				}
				break;
			default:
		}
	}

	private void saveUpPic(File file) {
		// A missing or zero-length file is ignored silently and the slot keeps its current state.
		if (file != null && file.length() > 0) {
			upFile(file.getAbsolutePath());
		}
	}

	public void upFile(final String picPath) {

		// Marks the target slot as uploading before the request starts; the slot comes from
		// upingImageView, set by the earlier photo row click.
		if (upingImageView.getId() == R.id.view_up_license_photo) {
			view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
		} else if (upingImageView.getId() == R.id.view_up_company_photo) {
			view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
		}

		// The target view is passed through the upload so the callback can tell which slot the
		// response belongs to, even if upingImageView has changed since.
		uploadImageManager.uploadShangjiImage(picPath, upingImageView, new UploadImageManager.ImageUploadListener() {
			@Override
			public void getData(PublishPictureUploadApi.PublishPictureUploadResponse response, View uploadingImageView) {
				// Status 0 means success. The preview is decoded from the returned path and scaled
				// to the upload_pic_preview_size integer resource for both width and height.
				if (response != null && response.getStatus() == 0) {
					String picture = response.getPicture();
					Bitmap bitmap = BitmapUtil.loadScaledBitmap(response.getPath(), YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size), YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size));
					if (containerView != null && uploadingImageView != null) {
						if (bitmap != null && uploadingImageView instanceof PhotoUploadView) {
							((PhotoUploadView) uploadingImageView).setImageBitmap(bitmap);
						}

						if (uploadingImageView.getId() == R.id.view_up_license_photo) {
							view_up_license_photo.setText("");
							// The returned picture name is what gets submitted; the local path is
							// kept only for the enlarged preview.
							licenseFileName = picture;
							licensePicPath = picPath;
						} else if (uploadingImageView.getId() == R.id.view_up_company_photo) {
							view_up_company_photo.setText("");
							companyFileName = picture;
							companyPicPath = picPath;
						}
					}
				} else {
					// On failure the slot text goes back to the upload prompt, and any earlier
					// file name for that slot is left unchanged.
					if (containerView != null && uploadingImageView != null) {
						if (uploadingImageView.getId() == R.id.view_up_license_photo) {
							view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
						} else if (uploadingImageView.getId() == R.id.view_up_company_photo) {
							view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
						}

					}
				}
			}
		});
	}

}
