/*
 * Lets the user create, edit or delete one contact record and save it through UserInfoApi: a
 * shipping address with name, phone, region and street detail, or a payer with only a name and
 * phone. onCreate reads the entity, page type and first-add flag from the launching Intent, fills
 * the form and relabels it by page type; a null entity means add mode. Tapping the region field
 * opens ChooseLocationActivity, whose result sets location_id. Save runs checkDataOk, which calls
 * collectData to refresh the form fields, then sends an add or edit request; the shared callback
 * hands the reply to onNetSucc, which updates the cached last-used address or payer in app prefs,
 * sets a result code and finishes. Back press and delete also end the page with a result code.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.EditTextInputFilter;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("收货地址编辑|收货地址编辑页")
public class ShippingAdressEditActivity extends YMTActivity implements View.OnClickListener{

	/**
	 * Intent extra keys read in onCreate and written by the getIntent2Me factories;
	 * EXTRA_SHIPPING_ADRESS carries a Parcelable ShippingAdressEntity and EXTRA_FIRST_ADD a
	 * boolean.
	 */
	private static final String EXTRA_SHIPPING_ADRESS = "extra_shipping_adress";
	private static final String EXTRA_FIRST_ADD = "extra_first_add";
	/**
	 * Result codes returned to the launching screen: 3 after a successful save with firstAdd set,
	 * 2 after any other successful save or a delete, 1 when the page is left without saving.
	 */
	public static final int RESULT_CODE_FIRST_ADDED = 3;
	public static final int RESULT_CODE_EDITED = 2;
	public static final int RESULT_CODE_NO_EDIT = 1;
	/**
	 * Request code for ChooseLocationActivity; onActivityResult also checks that picker's result
	 * code against the literal 1.
	 */
	private static final int REQUEST_CODE_CHOOSE_LOCATION = 1;
	private static final int PAGE_MODE_ADD = 1;
	private static final int PAGE_MODE_EDIT = 2;

	private TextView et_shipping_adress; // 省/市级地址
	private EditText et_shipping_adress_detail; // 详细地址
	private EditText et_shipping_customer_phone; // 客户联系电话
	private EditText et_shipping_customer_name; // 客户姓名
	private Button btn_del;
	private Button btn_save;
	ShippingAdressEntity shippingAdressEntity; // 默认传过来的数据，没传过来新建为null，传过来（可能来自于地址列表或缓存）编辑为非null，bean类型
	private boolean firstAdd = false;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_adress;
	private TextView tv_adress_detail;
	private TextView tv_1;
	private TextView tv_2;
	private int pageMode = PAGE_MODE_ADD;
	/**
	 * Page type picks the title, labels, hints and toasts; PAGE_TYPE_PAYER also hides both address
	 * rows, skips address validation and sends a payer request. An unlisted value sets no title in
	 * onCreate and gets the purchase toasts in onNetSucc.
	 */
	public static final int PAGE_TYPE_ADRESS_PURCHASE = 1;//收货地址页面
	public static final int PAGE_TYPE_PAYER = 2;//买家信息页面
	public static final int PAGE_TYPE_ADRESS_SUPPLY = 3;//供应收货地址页面
	public static final int PAGE_TYPE_ADRESS = 4;//通用收货地址页面

	private static final String EXTRA_PAGE_TYPE = "extra_page_type";

	/**
	 * Form values refreshed from the views by collectData before validation or the back-press
	 * check; adress is only checked, never sent, while location_id, taken from the passed entity
	 * or the location picker, is what the requests carry.
	 */
	private String adress;
	private String name;
	private String phone_num;
	private String detailed_adress;
	private int location_id;
	/**
	 * Last save request; dismissProgressDialog cancels it together with callback, so it must be
	 * the request passed to API.fetch with that callback.
	 */
	private IAPIRequest request;
	int pageType = PAGE_TYPE_ADRESS_PURCHASE;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_adress_edit);

		// Runs before the form is filled; onActivityResult finishes the page when request code
		// 1215, labelled as SMS verification, comes back without RESULT_OK.
		PhoneNumberManager.getInstance().goes2SmsVerification("", this);

		et_shipping_adress = (TextView) findViewById(R.id.et_shipping_adress);
		et_shipping_adress_detail = (EditText) findViewById(R.id.et_shipping_adress_detail);
		et_shipping_customer_phone = (EditText) findViewById(R.id.et_shipping_customer_phone);
		et_shipping_customer_name = (EditText) findViewById(R.id.et_shipping_customer_name);

		// Delete button taken from the title bar; add mode hides it again below.
		btn_del = getRightBtn();
		btn_del.setBackgroundColor(Color.TRANSPARENT);
		btn_del.setText(YMTApp.getApp().getMutableString(R.string.del));
		btn_del.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_adress_detail = (TextView) findViewById(R.id.tv_adress_detail);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);

		btn_save.setText(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_save));
		btn_save.setOnClickListener(this);
		// The region is a tappable TextView, not typed text; onClick opens the location picker for
		// it.
		et_shipping_adress.setOnClickListener(this);

		et_shipping_customer_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// When the whole name fails StringUtil.isChinese, the last character is removed and a
			// toast shown; the deletion is itself a text change, so this watcher runs again on the
			// shorter text. On empty text the delete range is empty, so nothing is removed and no
			// toast appears.
			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtil.isChinese(s.toString())) {
					if (s.length() == 0) {
						s.delete(s.length(), s.length());
					} else {
						s.delete(s.length() - 1, s.length());
						ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_name_not_chinese));

					}

				}
			}
		});
		//设置详细地址输入框过滤器
		et_shipping_adress_detail.setFilters(new InputFilter[]{new EditTextInputFilter()});

		// A null entity selects add mode; a missing firstAdd defaults to false and a missing page
		// type to the purchase page.
		shippingAdressEntity = getIntent().getParcelableExtra(EXTRA_SHIPPING_ADRESS);
		firstAdd = getIntent().getBooleanExtra(EXTRA_FIRST_ADD, false);
		pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_ADRESS_PURCHASE);


		if (shippingAdressEntity == null) { // shippingAdressEntity == null 时表示bean不是从listview传来的，那么就是新的地址，否则就是要编辑的地址（数据可能为空，但是所有的对象都不为空）
			btn_del.setVisibility(View.GONE);
			pageMode = PAGE_MODE_ADD;
			if (pageType == PAGE_TYPE_ADRESS_PURCHASE) { // 收货
				setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_title_add));
			} else if (pageType == PAGE_TYPE_PAYER) {  // 付款账号
				setTitleText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_edit_title_add));
			} else if (pageType == PAGE_TYPE_ADRESS_SUPPLY) {
				setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_title_add_supply));
			} else if (pageType == PAGE_TYPE_ADRESS) {
				setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_title_add_home));
			}

			// In add mode the profile's real name is prefilled only if non-empty and Chinese, so
			// it also passes the name watcher; the phone field gets the verified number.
			String u_name = UserInfoManager.getInstance().getUserInfo() == null ? null : UserInfoManager.getInstance().getUserInfo().getRealName();
			if (!TextUtils.isEmpty(u_name) && StringUtil.isChinese(u_name)) {  // 上一次填过用户名
				et_shipping_customer_name.setText(u_name);
			}
			et_shipping_customer_phone.setText(PhoneNumberManager.getInstance().getVerifiedPhoneNumber());
		} else {

			// Edit mode copies the entity into the fields, so saving without changes resends the
			// same values, including location_id unless the picker replaces it.
			adress = shippingAdressEntity.rough_location;
			name = shippingAdressEntity.name;
			phone_num = shippingAdressEntity.phone_num;
			detailed_adress = shippingAdressEntity.detailed_location;
			location_id = shippingAdressEntity.location_id;

			et_shipping_adress.setText(adress);
			et_shipping_adress_detail.setText(detailed_adress);
			et_shipping_customer_phone.setText(phone_num);
			et_shipping_customer_name.setText(name);
			pageMode = PAGE_MODE_EDIT;

			// Only the purchase page type makes delete visible here.
			if (pageType == PAGE_TYPE_ADRESS_PURCHASE) { // 收货
				btn_del.setVisibility(View.VISIBLE);
				setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_title_edit));
			} else if (pageType == PAGE_TYPE_PAYER) {  // 付款账号
				setTitleText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_edit_title_edit));
			} else if (pageType == PAGE_TYPE_ADRESS_SUPPLY) {
				setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_title_edit_supply));
			} else if (pageType == PAGE_TYPE_ADRESS) {
				setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_title_edit_home));

			}
		}
		// Second pass relabels the form by page type in both modes; the purchase page keeps the
		// layout's own labels.
		if (pageType == PAGE_TYPE_ADRESS_PURCHASE) {   //如果是收货，什么都不干

		} else if (pageType == PAGE_TYPE_PAYER) { // 付款账号
			tv_name.setText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_buyer_name1));
			et_shipping_customer_name.setHint(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_buyer_name1_hint));
			tv_phone.setText(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_buyer_phone1));
			et_shipping_customer_phone.setHint(YMTApp.getApp().getMutableString(R.string.buyer_pay_info_buyer_phone1_hint));
			// The payer page hides the region and detail rows; checkDataOk and the save requests
			// also skip those fields for this type.
			tv_adress.setVisibility(View.GONE);
			tv_adress_detail.setVisibility(View.GONE);
			tv_1.setVisibility(View.GONE);
			tv_2.setVisibility(View.GONE);
			et_shipping_adress.setVisibility(View.GONE);
			et_shipping_adress_detail.setVisibility(View.GONE);
		} else if (pageType == PAGE_TYPE_ADRESS_SUPPLY) {  // 供应

			tv_name.setText(YMTApp.getApp().getMutableString(R.string.shipping_adress_customer_name_supply));
			et_shipping_customer_name.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_customer_name_hint_supply));
			et_shipping_customer_phone.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_customer_phone_hint_supply));
			tv_adress.setText(YMTApp.getApp().getMutableString(R.string.shipping_adress_suppy));
			et_shipping_adress.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_hint_supply));
			tv_adress_detail.setText(YMTApp.getApp().getMutableString(R.string.shipping_adress_detail_adress));
			et_shipping_adress_detail.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_detail_adress_hint_supply));
		} else if (pageType == PAGE_TYPE_ADRESS) {

			tv_name.setText(YMTApp.getApp().getMutableString(R.string.shipping_adress_customer_name_home));
			et_shipping_customer_name.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_customer_name_hint_home));
			et_shipping_customer_phone.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_customer_phone_hint_home));
			tv_adress.setText(YMTApp.getApp().getMutableString(R.string.shipping_adress_home));
			et_shipping_adress.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_hint_home));
			tv_adress_detail.setText(YMTApp.getApp().getMutableString(R.string.shipping_adress_detail_adress));
			et_shipping_adress_detail.setHint(YMTApp.getApp().getMutableString(R.string.shipping_adress_detail_adress_hint_home));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_CHOOSE_LOCATION:
				// The picker counts as successful only with result code 1; it supplies the region
				// id (0 if absent) and the full region name shown in the field.
				if (resultCode == 1) {
					location_id = data.getIntExtra("result_extra_location_id", 0);
					et_shipping_adress.setText(data.getStringExtra("result_extra_location_fullname"));

				}

				break;
			case 1215: // 短信验证
				if (resultCode != RESULT_OK) {
					finish();
				}
				break;
		}
	}

	/**
	 * Launch Intent factories; of the public ones, the entity version opens edit mode (add mode
	 * when the entity is null) with firstAdd false, and the firstSaved version opens add mode.
	 */
	private static Intent getIntent2Me(Context context) {
		return new Intent(context, ShippingAdressEditActivity.class);
	}

	private static Intent getIntent2Me(Context context, boolean firstSaved) {
		Intent intent = new Intent(context, ShippingAdressEditActivity.class);
		intent.putExtra(EXTRA_FIRST_ADD, firstSaved);
		return intent;
	}

	private static Intent getIntent2Me(Context context, ShippingAdressEntity adressEntity) {
		Intent intent = getIntent2Me(context);
		intent.putExtra(EXTRA_SHIPPING_ADRESS, adressEntity);
		return intent;

	}

	public static Intent getIntent2Me(Context context, ShippingAdressEntity adressEntity, int pageType) {
		Intent intent = getIntent2Me(context);
		intent.putExtra(EXTRA_SHIPPING_ADRESS, adressEntity);
		intent.putExtra(EXTRA_PAGE_TYPE, pageType);

		return intent;

	}

	public static Intent getIntent2Me(Context context, int pageType, boolean firstSaved) {

		Intent i = new Intent(context, ShippingAdressEditActivity.class);
		i.putExtra(EXTRA_PAGE_TYPE, pageType);
		i.putExtra(EXTRA_FIRST_ADD, firstSaved);
		return i;
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the tracing agent before dispatching on the view id.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.et_shipping_adress:  // 省市地址
				startActivityForResult(ChooseLocationActivity.getIntent2Me(this), REQUEST_CODE_CHOOSE_LOCATION);
				break;
			case R.id.btn_save: // 保存
				if (checkDataOk()) {
					// With no entity the request is built without an id; with one, the entity's id
					// is passed so the server record is targeted.
					if (shippingAdressEntity == null) { // 新增收货地址
						if (pageType != PAGE_TYPE_PAYER) { //收货地址、供应收货地址
							request = new UserInfoApi.ShippingAdressEditRequest(
									name,
									phone_num,
									location_id,
									detailed_adress);
						} else { // 付款账号
							request = new UserInfoApi.PurchasePayerEditRequest(
									name,
									phone_num);
						}

					} else {
						if (pageType != PAGE_TYPE_PAYER) { // 收货

							request = new UserInfoApi.ShippingAdressEditRequest(
									shippingAdressEntity.id,
									name,
									phone_num,
									location_id,
									detailed_adress);
						} else {  // 付款账号
							request = new UserInfoApi.PurchasePayerEditRequest(
									shippingAdressEntity.id,
									name,
									phone_num);

						}

					}
					// The progress dialog stays until the callback receives a response; dismissing
					// it also cancels request.
					showProgressDialog();
					API.fetch(request, callback);

				}
				break;
			case R.id.btn_right: // 删除

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				if (pageType == PAGE_TYPE_PAYER) { // 付款账号
					builder.setMessage(YMTApp.getApp().getMutableString(R.string.shipping_adress_del_toconfirm));
				} else {
					builder.setMessage(YMTApp.getApp().getMutableString(R.string.shipping_adress_del_toconfirm));
				}
				builder.setTitle(YMTApp.getApp().getMutableString(R.string.hint));
				builder.setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancel), null);
				builder.setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete button is hidden in add mode, so shippingAdressEntity is set
						// here; the request is built from the id alone.
						showProgressDialog();
						IAPIRequest deleteRequest = null;
						if (pageType == PAGE_TYPE_PAYER) {
							deleteRequest = new UserInfoApi.PurchasePayerEditRequest(shippingAdressEntity.id);
						} else {
							deleteRequest = new UserInfoApi.ShippingAdressEditRequest(shippingAdressEntity.id); // 删除
						}
						API.fetch(deleteRequest, new IAPICallback() {
							@Override
							public void receivedResponse(IAPIRequest request, DataResponse response) {
								dismissProgressDialog();
								// On success the cached last payer or last-used address is cleared
								// only if its id matches the deleted one, so the cache never
								// points at a deleted record. Any failure just closes the dialog
								// and keeps the page open without a toast.
								if (response != null && response.responseData != null && !((IAPIResponse) response.responseData).isStatusError()) {
									if (pageType == PAGE_TYPE_PAYER) {
										ShippingAdressEntity lastPayerInfo = YMTApp.getApp().getAppPrefs().getLastPayerInfo();
										if (lastPayerInfo != null && shippingAdressEntity.id == lastPayerInfo.id) {
											YMTApp.getApp().getAppPrefs().setLastPayerInfo(null);
										}
									} else {
										ShippingAdressEntity adressEntity = YMTApp.getApp().getAppPrefs().getLastUsedAdress();  // 当且仅当cacheAdress被删除后，清空cacheAdress字段

										if (adressEntity != null && shippingAdressEntity.id == adressEntity.id)  // 缓存里面存储的cacheAdress被删除了
										{
											YMTApp.getApp().getAppPrefs().setLastUsedAdress(null);
										}
									}
									setResult(RESULT_CODE_EDITED);
									finish();

								}
							}

							@Override
							public void completedResponse(IAPIRequest request, DataResponse response) {

							}
						});
					}
				});
				builder.create().show();
				break;
		}
	}

	/**
	 * Shared callback for save requests; it closes the progress dialog and passes the reply to
	 * onNetSucc, and completedResponse does nothing.
	 */
	private IAPICallback callback = new IAPICallback() {
		@Override
		public void receivedResponse(IAPIRequest request, DataResponse response) {

			dismissProgressDialog();
			onNetSucc(response);

		}

		@Override
		public void completedResponse(IAPIRequest request, DataResponse response) {

		}

	};

	/**
	 * Every dismissal, including the one in the delete callback, asks the API manager to cancel
	 * request with callback; in the delete flow that is the last save request, or null if none was
	 * sent.
	 */
	@Override
	public void dismissProgressDialog() {

		super.dismissProgressDialog();
		YMTApp.getApiManager().cancel(request, callback);
	}

	final void onNetSucc(DataResponse response) {

		// Toast strings chosen by page type; unlisted types keep the purchase defaults set here.
		int succ = R.string.shipping_adress_edit_save_succuss;
		int fail = R.string.shipping_adress_edit_save_fail;
		switch (pageType) {
			case PAGE_TYPE_PAYER:
				succ = R.string.buyer_pay_info_edit_save_succuss;
				fail = R.string.buyer_pay_info_edit_save_fail;
				break;
			case PAGE_TYPE_ADRESS_SUPPLY:
				succ = R.string.shipping_adress_edit_save_succuss_supply;
				fail = R.string.shipping_adress_edit_save_fail_supply;
				break;
			case PAGE_TYPE_ADRESS:
				succ = R.string.shipping_adress_edit_save_succuss_home;
				fail = R.string.shipping_adress_edit_save_fail_home;
				break;
			case PAGE_TYPE_ADRESS_PURCHASE:
				succ = R.string.shipping_adress_edit_save_succuss;
				fail = R.string.shipping_adress_edit_save_fail;
				break;
		}
		// A null response, null data or a status error shows only the fail toast and keeps the
		// page open, so the user can retry.
		if (response != null && response.responseData != null) {
			IAPIResponse responseData = (IAPIResponse) response.responseData;
			if (!responseData.isStatusError()) {

				ToastUtil.show(YMTApp.getApp().getMutableString(succ));

				if (pageType != PAGE_TYPE_PAYER) {
					// After a first add, the new record becomes the cached last-used address, with
					// the region name looked up from location_id rather than copied from the
					// field. The id comes from casting the reply to ShippingAdressEditResponse,
					// which relies on the reply matching the ShippingAdressEditRequest sent for
					// non-payer pages.
					if (firstAdd) {
						ShippingAdressEntity entity = new ShippingAdressEntity();
						entity.detailed_location = detailed_adress;
						//获取最完整省市
						entity.rough_location = ImplFactory.getImpl(ICityDao.class).getLocationFullName(location_id);
						entity.location_id = location_id;
						entity.name = name;
						entity.phone_num = phone_num;
						entity.id = ((UserInfoApi.ShippingAdressEditResponse) responseData).getAddress_id();
						YMTApp.getApp().getAppPrefs().setLastUsedAdress(entity);
						setResult(RESULT_CODE_FIRST_ADDED);
					} else {
						// Without firstAdd, the cache is rewritten only when it holds the same id
						// as the edited entity; an add without firstAdd leaves it untouched
						// because shippingAdressEntity is null.
						ShippingAdressEntity lastUsedAdress = YMTApp.getApp().getAppPrefs().getLastUsedAdress();
						if (lastUsedAdress != null && shippingAdressEntity != null && lastUsedAdress.id == shippingAdressEntity.id)  // 编辑的地址真的存在
						{
							lastUsedAdress.detailed_location = detailed_adress;
							//获取最完整省市
							lastUsedAdress.rough_location = ImplFactory.getImpl(ICityDao.class).getLocationFullName(location_id);
							lastUsedAdress.location_id = location_id;
							lastUsedAdress.name = name;
							lastUsedAdress.phone_num = phone_num;
							YMTApp.getApp().getAppPrefs().setLastUsedAdress(lastUsedAdress);

						}
						setResult(RESULT_CODE_EDITED);
					}
					finish();
				} else {  // 付款账号
					if (firstAdd) {
						ShippingAdressEntity entity = new ShippingAdressEntity();
						// The cast to PurchasePayerEditResponse relies on the payer branch having
						// sent a PurchasePayerEditRequest.
						entity.id = ((UserInfoApi.PurchasePayerEditResponse) responseData).getPayer_info_id();
						entity.name = name;
						entity.phone_num = phone_num;
						YMTApp.getApp().getAppPrefs().setLastPayerInfo(entity);
						setResult(RESULT_CODE_FIRST_ADDED);
					} else {
						ShippingAdressEntity lastPayerInfo = YMTApp.getApp().getAppPrefs().getLastPayerInfo();
						if (lastPayerInfo != null && shippingAdressEntity != null && lastPayerInfo.id == shippingAdressEntity.id) {
							lastPayerInfo.name = name;
							lastPayerInfo.phone_num = phone_num;
							YMTApp.getApp().getAppPrefs().setLastPayerInfo(lastPayerInfo);
						}
						setResult(RESULT_CODE_EDITED);
					}
					finish();
				}
			} else {  //直接提示保存失败，不要太详细的提示

				ToastUtil.show(YMTApp.getApp().getMutableString(fail));
			}
		} else {   // 直接提示保存失败，不要太详细的提示

			ToastUtil.show(YMTApp.getApp().getMutableString(fail));
		}
	}


	/**
	 * Reads all four views trimmed, so spaces alone count as empty in checkDataOk and
	 * onBackPressed; adress comes from the region TextView.
	 */
	private void collectData() {

		name = et_shipping_customer_name.getText().toString().trim();
		phone_num = et_shipping_customer_phone.getText().toString().trim();
		adress = et_shipping_adress.getText().toString().trim();
		detailed_adress = et_shipping_adress_detail.getText().toString().trim();

	}

	@Override
	public void onBackPressed() {
		collectData();
		// Leaves silently with RESULT_CODE_NO_EDIT when editing with all four trimmed fields equal
		// to the entity's (a null region or detail counts as empty). For example, editing only the
		// name skips this branch and shows the discard dialog.
		if (shippingAdressEntity != null
				&& shippingAdressEntity.name.equals(name)             // 编辑地址且所有字段都未变更
				&& shippingAdressEntity.phone_num.equals(phone_num)
				&& (shippingAdressEntity.rough_location == null ? "" : shippingAdressEntity.rough_location).equals(adress)
				&& (shippingAdressEntity.detailed_location == null ? "" : shippingAdressEntity.detailed_location).equals(detailed_adress)) {
			setResult(RESULT_CODE_NO_EDIT);
			finish();
		} else if (TextUtils.isEmpty(name)            // 所有字段都为空
				&& TextUtils.isEmpty(phone_num)
				&& TextUtils.isEmpty(adress)
				&& TextUtils.isEmpty(detailed_adress)) {
			setResult(RESULT_CODE_NO_EDIT);
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(YMTApp.getApp().getMutableString(R.string.shipping_adress_edit_not_save_hint));
			builder.setTitle(YMTApp.getApp().getMutableString(R.string.hint));
			builder.setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_CODE_NO_EDIT);
					finish();
				}
			});
			builder.setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancel), null);
			builder.create().show();
		}
	}

	/**
	 * Checks name, phone, region and detail in that order; only the first failure shows a toast,
	 * and the method returns false. The name must be 2 to 64 characters and pass
	 * StringUtil.isValidName. The phone must be 11 digits starting with 1: 13912345678 passes,
	 * while the 10-digit 1391234567 fails. Region and detail are required except on the payer
	 * page.
	 */
	private boolean checkDataOk() {
		boolean dataOk = false;
		collectData();
		// 名字
		if (!TextUtils.isEmpty(name) && name.length() >= 2 && name.length() <= 64 && StringUtil.isValidName(name)) {
			// 手机号
			if (!TextUtils.isEmpty(phone_num) && phone_num.matches("[1]\\d{10}")) {
				if (!TextUtils.isEmpty(adress) || pageType == PAGE_TYPE_PAYER) {

					if (!TextUtils.isEmpty(detailed_adress) || pageType == PAGE_TYPE_PAYER) {

						dataOk = true;

					} else {
						ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_detail_not_null));
					}
				} else {
					ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_not_null));

				}
			} else {
				ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_phone_not_null));
			}
		} else {
			ToastUtil.show(YMTApp.getApp().getMutableString(R.string.shipping_adress_name_not_null));
		}
		return dataOk;
	}

}
