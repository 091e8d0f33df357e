/*
 * Drives the form where a processor-type business purchaser applies to join: it collects name,
 * company, branch, address, annual purchase amount, main products and two photos (licence and
 * company). The view is inflated once in onCreate, and initChangeView refills it from the shared
 * BusinessPurchaserJoinEntity singleton. Address, product and photo choices come back through
 * onActivityResult and the upload callback, which update the address entity, product id list and
 * uploaded file-name fields. On confirm, checkData validates those fields in a fixed order, writes
 * them back into the singleton, and then asks the hosting BusinessPurchaserJoinActivity to submit.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class BusinessPurchaserProcessorJoinFragment extends BaseFragment implements
		OnClickListener, OnFocusChangeListener {

	/**
	 * Root view inflated once in onCreate and returned on every onCreateView, so field contents
	 * survive the view being recreated.
	 */
	View containerView;
	private Activity act;
	Button btn_confirm;
	/**
	 * Products returned by the product selector; replaced wholesale on each selection result.
	 */
	ArrayList<Product> mainProductList = new ArrayList<Product>();
	TextView tv_select_main_product;
	FlowLayout flow_layout_recommend_label;
	EditText et_user_name, et_processor_name, et_cateen_branch_name;
	TextView tv_supermarket_address;

	PhotoUploadView view_up_license_photo;
	PhotoUploadView view_up_company_photo;

	/**
	 * Currently chosen address; checkData only needs its id, and a null value blocks submission.
	 */
	ShippingAdressEntity adressEntity;

	LinearLayout ll_license_photo;

	LinearLayout ll_company_photo;

	EditText et_annual_amount;

	private ChooseTakePictureMethodDialog choiceDialog;
	/**
	 * Photo slot that the next picture will be uploaded into; set just before the picture-method
	 * dialog opens and read in upFile.
	 */
	View upingImageView;
	UploadImageManager uploadImageManager;

	/**
	 * Ids of the chosen main products, written to the singleton on confirm; it may be replaced by
	 * the singleton's own list in initChangeView.
	 */
	List<Long> productlist = new ArrayList<Long>();

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
							 Bundle bundle) {
		// the view is built once in onCreate; detach it from any previous parent before reuse
		if (containerView.getParent() != null) {
			((ViewGroup) containerView.getParent())
					.removeView(containerView);
		}
		// Detaching above keeps the same view from being added to two parents, which would throw
		// when the fragment's view is recreated.
		return containerView;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		act = getActivity();

		// Inflated with a null parent, so the layout params must be set explicitly on the next
		// line.
		containerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_business_processor_in, null);
		containerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// initView must run before initChangeView, because the restore step writes into the
		// widgets that initView looks up.
		initView();
		initChangeView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The label row is shown only when at least one product label was added, whether by the
		// restore step or by a selection result.
		if (flow_layout_recommend_label.getChildCount() == 0) {
			flow_layout_recommend_label.setVisibility(View.GONE);
		} else {
			flow_layout_recommend_label.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		containerView.findViewById(R.id.provision_scrollview).setVisibility(View.VISIBLE);

		choiceDialog = new ChooseTakePictureMethodDialog(act,
				R.style.AlertDialog,
				YMTApp.getApp().getMutableString(R.string.choose_pic), true);
		uploadImageManager = UploadImageManager.getInstance();

		tv_select_main_product = (TextView) containerView.findViewById(R.id.tv_select_main_product);
		tv_select_main_product.setOnClickListener(this);
		flow_layout_recommend_label = (FlowLayout) containerView.findViewById(R.id.flow_layout_recommend_label);

		et_user_name = (EditText) containerView.findViewById(R.id.et_user_name);
		et_processor_name = (EditText) containerView.findViewById(R.id.et_processor_name);
		et_cateen_branch_name = (EditText) containerView.findViewById(R.id.et_cateen_branch_name);
		tv_supermarket_address = (TextView) containerView.findViewById(R.id.tv_supermarket_address);
		tv_supermarket_address.setOnClickListener(this);

		ll_license_photo = (LinearLayout) containerView.findViewById(R.id.ll_license_photo);
		ll_license_photo.setOnClickListener(this);


		ll_company_photo = (LinearLayout) containerView.findViewById(R.id.ll_company_photo);
		ll_company_photo.setOnClickListener(this);

		view_up_license_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_license_photo);
		view_up_company_photo = (PhotoUploadView) containerView.findViewById(R.id.view_up_company_photo);


		et_annual_amount = (EditText)containerView.findViewById(R.id.et_annual_amount);


		// Prefills the name from the logged-in user; initChangeView may overwrite it with a name
		// saved in the singleton.
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
			et_user_name.setText(UserInfoManager.getInstance().getUserName());
		}

		// The same focus listener serves all three text fields, and it casts the view to EditText.
		et_user_name.setOnFocusChangeListener(this);
		et_processor_name.setOnFocusChangeListener(this);
		et_cateen_branch_name.setOnFocusChangeListener(this);

		btn_confirm = (Button) containerView.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

	}

	private void initChangeView() {
		// Restores an earlier, partly filled form from the shared singleton; each field is copied
		// only when its saved value is non-empty.
		if (BusinessPurchaserJoinEntity.getInstance() != null) {
			BusinessPurchaserJoinEntity entity =  BusinessPurchaserJoinEntity.getInstance();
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
				et_processor_name.setText(entity.getCompany());
			}

			// A saved location needs both a name and a positive id; the address entity rebuilt
			// here carries only the id, which is all checkData sends, so the text is set directly
			// instead of through refreshAdressInfo.
			if (!TextUtils.isEmpty(entity.getLocation_name()) && entity.getLocation_id()>0) {
				tv_supermarket_address.setText(entity.getLocation_name());
				adressEntity=new ShippingAdressEntity();
				adressEntity.id=entity.getLocation_id();
			}else{
				// With no saved location, the last-used address from preferences is shown, or the
				// address list is fetched when none exists.
				adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
				if (adressEntity == null) {
					initAdressData();
				}else {
					refreshAdressInfo();
				}
			}

			if (entity.getProvision_product_ids()!=null && entity.getProvision_product_ids().size()>0) {
				flow_layout_recommend_label.removeAllViews();
				// The list reference from the singleton is adopted as is; a product id with no
				// matching local record, or a record with no name, gets no label but still stays
				// in productlist.
				productlist=entity.getProvision_product_ids();
				IProductDao productDao = ImplFactory.getImpl(IProductDao.class);
				for (Long productId : productlist) {
					Product product = productDao.queryProductById(productId);
					if (product != null && !TextUtils.isEmpty(product.getName())) {
						RadioButton radioButton = (RadioButton) View.inflate(
								act, R.layout.view_news_label_radiobutton, null);
						radioButton.setText(product.getName());
						flow_layout_recommend_label.addView(radioButton);
					}
				}
			}

			// Restores both the uploaded file names that checkData requires and the photo URLs
			// used for the full-size preview, so a restored form passes validation without
			// re-uploading.
			companyFileName=entity.getCompany_photo();
			licenseFileName=entity.getLicense_photo();
			licensePicPath=entity.getLicensePhotoUrl();
			companyPicPath=entity.getCompanyPhotoUrl();

			if (!TextUtils.isEmpty(entity.getCompanyPhotoUrl())) {
				// The image loader fills the photo slot asynchronously; the listener only updates
				// the slot's status text for start, failure, cancel and completion.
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
	}

	@Override
	public void initName4Stat() {
		className = "com.cyrotec.app.mass.fragment.BusinessPurchaserProcessorJoinFragment";
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			case R.id.btn_confirm:
				// Submission happens only when validation passes and the host is the join
				// activity, because that activity sends the data already written into the
				// singleton.
				if (checkData() && act instanceof BusinessPurchaserJoinActivity) {
					((BusinessPurchaserJoinActivity) act).commitJoinPurchaser();
				}
				break;

			case R.id.ll_license_photo:
				// A slot with an image opens a full-size preview whose delete callback clears the
				// uploaded name, so checkData will ask for the photo again; an empty slot opens
				// the picture source dialog instead.
				if (view_up_license_photo.getDrawable()!=null) {
					ShowBigBitmapPopPublish bigBitmapPopPublish=new ShowBigBitmapPopPublish(licensePicPath,0,new ShowBigBitmapPopPublish.RefreshGvListener() {
						@Override
						public void refreshGv(int pos) {
							licenseFileName=null;
							view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
							view_up_license_photo.setImageDrawable(null);
						}
					});
					bigBitmapPopPublish.toggle(view);
				}else {
					// Records the target slot before the dialog opens, because the picture result
					// arrives later through onActivityResult with request code 11 or 22.
					upingImageView = view_up_license_photo;
					choiceDialog.show();
				}
				break;
			case R.id.ll_company_photo:
				if (view_up_company_photo.getDrawable()!=null) {
					ShowBigBitmapPopPublish bigBitmapPopPublish=new ShowBigBitmapPopPublish(companyPicPath,0,new ShowBigBitmapPopPublish.RefreshGvListener() {
						@Override
						public void refreshGv(int pos) {
							companyFileName=null;
							view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
							view_up_company_photo.setImageDrawable(null);
						}
					});
					bigBitmapPopPublish.toggle(view);
				}else {
					upingImageView = view_up_company_photo;
					choiceDialog.show();
				}
				break;
			case R.id.tv_market_name:
				StatServiceUtil.trackEventV4("business_stall_in_select_market");
				act.startActivityForResult(ChooseMarketActivity.getIntent2Me(act, "1", true), 1);
				break;
			case R.id.tv_select_main_product:
				StatServiceUtil.trackEventV4("business_stall_in_select_product");
				// Started from the activity, not the fragment, so the request code 2 result
				// arrives at the activity first; the fragment handles code 2 below.
				act.startActivityForResult(ProvisionProductSelectorActivity.getIntent2Me(act, "0", true , "", false, null, "stall_in"), 2);
				break;
			case R.id.tv_supermarket_address:
				// No address text yet means there is nothing to pick from, so the edit screen
				// (request 4) opens; otherwise the address manager (request 3) opens.
				if (TextUtils.isEmpty(tv_supermarket_address.getText().toString())) {
					startActivityForResult(ShippingAdressEditActivity.getIntent2Me(act, 1, true), 4);
				} else {
					startActivityForResult(ShippingAdressManageActivity.getIntent2Me(act, "1", "0"), 3);
				}
				break;
		}
	}


	/**
	 * Checks run in a fixed order and stop at the first failure with a toast, returning false;
	 * only when all pass are the values copied into the singleton.
	 */
	private boolean checkData() {

		if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
			ToastUtil.show("请填写姓名");
			return false;
		}

		// The trimmed name must be 2 to 10 characters, for example 11 characters fails and 2
		// passes.
		if (et_user_name.getText().toString().trim().length() > 10 ||et_user_name.getText().toString().trim().length() < 2) {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.nick_name_error));
			return false;
		}

		if (TextUtils.isEmpty(et_processor_name.getText().toString().trim())) {
			ToastUtil.show("请填写公司名称");
			return false;
		}

		if (adressEntity == null) {
			ToastUtil.show("请选择地址");
			return false;
		}

		if (TextUtils.isEmpty(licenseFileName)) {
			ToastUtil.show("请上传企业营业执照");
			return false;
		}

		if (TextUtils.isEmpty(companyFileName)) {
			ToastUtil.show("请上传企业商标");
			return false;
		}

		if (TextUtils.isEmpty(et_annual_amount.getText().toString().trim())) {
			ToastUtil.show("请填写采购金额");
			return false;
		}

		// Both the id list and the shown labels must be non-empty, so a selection whose products
		// all lack names is rejected too.
		if (productlist == null || productlist.size() == 0 || flow_layout_recommend_label.getChildCount() == 0) {
			ToastUtil.show("请选择主营产品");
			return false;
		}

		// Only the amount is stored trimmed; the company, branch name and user name are stored as
		// typed.
		BusinessPurchaserJoinEntity.getInstance().setAmount_purchase(et_annual_amount.getText().toString().trim());

		BusinessPurchaserJoinEntity.getInstance().setCompany(et_processor_name.getText().toString());

		// Fixed purchaser type for this processor form.
		BusinessPurchaserJoinEntity.getInstance().setPurchaser_type(4);

		BusinessPurchaserJoinEntity.getInstance().setLicense_photo(licenseFileName);

		BusinessPurchaserJoinEntity.getInstance().setCompany_photo(companyFileName);

		BusinessPurchaserJoinEntity.getInstance().setLocation_id(adressEntity.id);

		BusinessPurchaserJoinEntity.getInstance().setBranch_name(et_cateen_branch_name.getText().toString());

		BusinessPurchaserJoinEntity.getInstance().setProvision_product_ids(productlist);

		BusinessPurchaserJoinEntity.getInstance().setUsername(et_user_name.getText().toString());


		return true;
	}

	/**
	 * Fetches the user's saved addresses behind a progress dialog; an empty or missing response
	 * leaves the current address unchanged.
	 */
	private void initAdressData() {
		UserInfoApi.ShippingAdressListRequest adressListRequest = new UserInfoApi.ShippingAdressListRequest();

		showProgressDialog();

		API.fetch(adressListRequest, new IAPICallback() {

			@Override
			public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
				dismissProgressDialog();

				if (dataResponse == null || dataResponse.responseData == null) {
					return;
				}
				UserInfoApi.ShippingAdressListResponse response = (UserInfoApi.ShippingAdressListResponse) dataResponse.responseData;

				if (response.getResult() == null || response.getResult().size() == 0) {
					return;
				}

				// prefer the default address, otherwise fall back to the first one
				for (ShippingAdressEntity shippingAdress : response.getResult()) {
					if (shippingAdress.is_default == 1) {
						YMTApp.getApp().getAppPrefs().setLastUsedAdress(shippingAdress);
						adressEntity = shippingAdress;
						break;
					}
				}

				// The first entry is used only when preferences still hold no last-used address,
				// so a default address found above is not overwritten.
				if (YMTApp.getApp().getAppPrefs().getLastUsedAdress() == null) {
					YMTApp.getApp().getAppPrefs().setLastUsedAdress(response.getResult().get(0));
					adressEntity = response.getResult().get(0);
				}
				refreshAdressInfo();
			}

			@Override
			public void completedResponse(IAPIRequest request, DataResponse dataResponse) {

			}

		});
	}

	/**
	 * Shows the rough and detailed location joined without a separator, or clears the text when no
	 * address is chosen.
	 */
	final void refreshAdressInfo() {
		if (adressEntity != null) {
			tv_supermarket_address.setText(adressEntity.rough_location + adressEntity.detailed_location);
		} else {
			tv_supermarket_address.setText(null);
		}

	}

	@Override
	public void onFocusChange(View view, boolean b) {
		// Gaining focus forces the soft keyboard open; losing focus hides it for that view's
		// window.
		InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (b) {
			inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} else {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// hide the hint while editing and keep it in the tag to restore it afterwards
		EditText editText = (EditText) view;
		String tag = "";
		if (b) {
			tag = editText.getHint() == null ? "" : editText.getHint()
					.toString();
			editText.setTag(tag);
			editText.setHint("");
		} else {
			// Restoring relies on the tag written when the field gained focus.
			editText.setHint(editText.getTag().toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes match the launches in onClick (2 product, 3 address manager, 4 address
		// edit) and the photo codes 11 and 22 handled by TakePhotoManager.
		switch (requestCode) {
			case 2:
				// Result code 1 carries the selected products as a serializable list; the old ids
				// and labels are cleared first, so a selection replaces rather than appends.
				if (resultCode == 1) {
					productlist.clear();
					mainProductList.clear();
					mainProductList = (ArrayList<Product>) data.getSerializableExtra("products");

					// Every product contributes its id, but only products with a name get a label,
					// so the two counts can differ.
					for (Product product : mainProductList) {
						productlist.add(product.getId());
					}
					flow_layout_recommend_label.removeAllViews();
					if (mainProductList != null && mainProductList.size() > 0) {
						for (Product product : mainProductList) {
							RadioButton radioButton = (RadioButton) View.inflate(
									act, R.layout.view_news_label_radiobutton, null);
							if (product != null && !TextUtils.isEmpty(product.getName())) {
								radioButton.setText(product.getName());
								flow_layout_recommend_label.addView(radioButton);
							}
						}
					}
				}
				break;

			case 3:
				// Result code 2 carries the chosen address; it is saved as last used, and when it
				// is absent the saved last-used address is reloaded.
				if (resultCode == 2) {

					this.adressEntity = data
							.getParcelableExtra("selected_adress");
					if (adressEntity != null) {
						YMTApp.getApp().getAppPrefs()
								.setLastUsedAdress(adressEntity);
					} else {
						this.adressEntity = YMTApp.getApp().getAppPrefs()
								.getLastUsedAdress();
					}
					refreshAdressInfo();
					// This break sits inside the if, so any other result code falls through to the
					// reload below.
					break;
				}

				// The user may have edited or deleted addresses in the manager, so the last-used
				// address is reread, and the list is fetched if none remains.
				adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
				if (adressEntity != null) {
					refreshAdressInfo();
				} else {
					initAdressData();
				}
				break;

			case 4:
				// Result code 3 from the edit screen means a new address exists, so the list is
				// fetched again to pick it up.
				if (resultCode == 3) {
					initAdressData();
				}
				break;

			case 11:
			case 22:
				TakePhotoManager manager = TakePhotoManager.getInstance();
				// A null file means the photo could not be produced or compressed, which is
				// reported with a toast instead of uploading.
				File file = manager.getPhotoFromResult(requestCode, data, act);
				if (file != null) {
					saveUpPic(file);
				} else {
					ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
				}
				break;

		}
	}

	private void saveUpPic(File file) {

		if (file != null) {
			// Empty files are ignored silently, so the slot keeps its previous state.
			if (file.length() > 0) {
				upFile(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Server-side picture names returned by a successful upload; checkData requires both, and they
	 * are cleared when a photo is deleted in the preview.
	 */
	String licenseFileName;
	String companyFileName;
	/**
	 * Local file paths, or restored URLs, that the full-size preview opens.
	 */
	String licensePicPath;
	String companyPicPath;

	/**
	 * Marks the target slot as uploading and sends the file; the callback gets back the view it
	 * was started for, so the result lands in the right slot even if upingImageView changed in the
	 * meantime.
	 */
	public void upFile(final String filePath) {
		if (upingImageView.getId() == R.id.view_up_license_photo) {
			view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
		} else if (upingImageView.getId() == R.id.view_up_company_photo) {
			view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
		}

		uploadImageManager.uploadShangjiImage(filePath, upingImageView, new UploadImageManager.ImageUploadListener() {
			@Override
			public void getData(PublishPictureUploadApi.PublishPictureUploadResponse picturePathResponse, View uploadedView) {
				// Status 0 means success; the preview is loaded from the response path, scaled to
				// the preview size from the integer resource.
				if (picturePathResponse != null && picturePathResponse.getStatus() == 0) {
					String pictureName = picturePathResponse.getPicture();
					Bitmap lastBB = BitmapUtil.loadScaledBitmap(picturePathResponse.getPath(), YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size), YMTApp.getApp().getResources().getInteger(R.integer.upload_pic_preview_size));

					// Stops if the fragment's root view or the returned slot is gone before the
					// reply arrives.
					if (containerView == null || uploadedView == null) {
						return;
					}

					if (lastBB != null && uploadedView instanceof PhotoUploadView) {
						((PhotoUploadView) uploadedView).setImageBitmap(lastBB);
					}

					if (uploadedView.getId() == R.id.view_up_license_photo) {
						view_up_license_photo.setText("");
						// Stores the server name for submission and the local path for the
						// full-size preview.
						licenseFileName = pictureName;
						licensePicPath=filePath;
					} else if (uploadedView.getId() == R.id.view_up_company_photo) {
						view_up_company_photo.setText("");
						companyFileName = pictureName;
						companyPicPath=filePath;
					}

				} else {
					// On failure or a missing response, the slot goes back to its upload prompt
					// and the earlier file name, if any, is kept.
					if (containerView == null || uploadedView == null) {
						return;
					}

					if (uploadedView.getId() == R.id.view_up_license_photo) {
						view_up_license_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
					} else if (uploadedView.getId() == R.id.view_up_company_photo) {
						view_up_company_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
					}

				}

			}
		});

	}

}
