/*
 * Activity for adding or editing one contact entry, chosen by the page-type extra: a shipping
 * address, a buyer payer with only name and phone, or a supply or home address. initPage fills the
 * form either from the entity extra (edit) or from the verified identity name and phone (add). The
 * save button checks the fields through readInputs and validateInput and sends a create or edit
 * request. Its reply comes back through ShippingAdressEditActivity$4 to handleSaveResponse, which
 * updates the stored last-used entry and finishes with a result code. onCreate and onClick hand
 * their work to EventHandler as AspectJ closures, so initPage and handleClick run only when those
 * closures are run.
 */
package com.cyrotec.app.mass.order.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.order.OrderPrefrences;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.api.UserInfoApi;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.EditTextInputFilter;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID("page_edit_shipping_address")
@PageName("收货地址编辑|收货地址编辑页")
public class ShippingAdressEditActivity extends YMTOrderActivity implements
		View.OnClickListener {

	/**
	 * Static join-point parts, built once by initJoinPoints in the static initializer. onCreate
	 * and onClick add this and the call arguments to them on every call.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	public static final int RESULT_CANCELED = 1;// 取消
	public static final int RESULT_UPDATED = 2;// 更新地址信息
	public static final int RESULT_ADDED = 3;// 新增地址信息

	/**
	 * Page types select titles, labels, hints, visible fields, request classes and toast texts.
	 * Type 2 (buyer payer) is also checked as a bare literal in validateInput and in the listener
	 * classes.
	 */
	public static final int PAGE_TYPE_SHIPPING_ADRESS = 1;
	public static final int PAGE_TYPE_BUYER_PAY = 2;
	public static final int PAGE_TYPE_SUPPLY = 3;
	public static final int PAGE_TYPE_HOME = 4;

	public static final int ADRESS_TYPE_DEFAULT = 1;
	public static final int ADRESS_TYPE_PAYER = 2;

	/**
	 * Extra keys for the location chooser's result; this activity reads only the id key and the
	 * full-name key, in onActivityResult.
	 */
	public static final String RESULT_EXTRA_LOCATION_ID = "result_extra_location_id";
	public static final String RESULT_EXTRA_LOCATION = "result_extra_location";
	public static final String RESULT_EXTRA_LOCATION_FULLNAME = "result_extra_location_fullname";

	/**
	 * Keys of the launch intent, written by the factory methods below and read in initPage.
	 */
	private static final String EXTRA_SHIPPING_ADRESS = "extra_shipping_adress";
	private static final String EXTRA_FIRST_ADD = "extra_first_add";
	private static final String EXTRA_PAGE_TYPE = "extra_page_type";

	private static final int DEFAULT_PAGE_TYPE = PAGE_TYPE_SHIPPING_ADRESS;
	/**
	 * Request code passed to PluginWorkHelper.chooseLocation; the chooser's result comes back to
	 * onActivityResult under the same code.
	 */
	private static final int REQUEST_CHOOSE_LOCATION = 1;
	private static final int REQUEST_OTHER = 2;

	private TextView addressInput;
	private EditText detailInput, phoneInput, nameInput;

	private TextView deleteButton;
	private Button saveButton;
	private TextView nameLabel, phoneLabel, addressLabel, detailAddressLabel, label1, label2;

	private String customerName, customerPhone, detailedLocation;
	private String roughLocation;

	/**
	 * Id of the chosen area. It stays 0 in add mode until the chooser returns, is set from the
	 * entity in edit mode, and is sent with address requests.
	 */
	private int locationId;
	private boolean firstAdd = false;
	private int activityState = 1; // 1 添加 2 编辑
	/**
	 * Latest save request, kept so that dismissProgressDialog can cancel it together with
	 * responseCallback.
	 */
	private IAPIRequest request;

	/**
	 * One shared callback instance, so the object given to fetch is the same one given to cancel.
	 */
	private IAPICallback responseCallback = new ShippingAdressEditActivity$4(this);
	ShippingAdressEntity entity;// 正被编辑的地址
	/**
	 * Package-private so the delete listeners can read it; defaults to the shipping-address type
	 * when the extra is missing.
	 */
	int pageType = DEFAULT_PAGE_TYPE;

	static {
		initJoinPoints();
	}

	// 创建 onCreate 与 onClick 的埋点连接点
	private static void initJoinPoints() {
		Factory factory = new Factory("ShippingAdressEditActivity.java", ShippingAdressEditActivity.class);
		onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.ShippingAdressEditActivity", "android.os.Bundle", "bundle", "", "void"), 121);
		onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.ShippingAdressEditActivity", "android.view.View", "v", "", "void"), 402);
	}

	// 供保存请求的回调调用
	static void dispatchSaveResponse(ShippingAdressEditActivity activity, DataResponse response) {
		activity.handleSaveResponse(response);
	}

	// 页面创建的实际逻辑，由 onCreate 经 EventHandler 调用
	static final void initPage(ShippingAdressEditActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
		// The superclass onCreate must run before setContentView, and setContentView before every
		// findViewById below.
		activity.callSuperOnCreate(savedInstanceState);
		activity.setContentView(R.layout.activity_shipping_adress_edit);
		PhoneNumberManager.getInstance().goes2SmsVerification("", activity);

		// 获取控件
		activity.addressInput = (TextView) activity.findViewById(R.id.et_shipping_adress);
		activity.detailInput = (EditText) activity.findViewById(R.id.et_shipping_adress_detail);
		activity.phoneInput = (EditText) activity.findViewById(R.id.et_shipping_customer_phone);
		activity.nameInput = (EditText) activity.findViewById(R.id.et_shipping_customer_name);

		// 删除按钮，修改地址有效
		activity.deleteButton = activity.getRightBtn();
		// The button from getRightBtn is restyled as a transparent text button. Its clicks go to
		// ShippingAdressEditActivity$1, which opens the delete dialog.
		activity.deleteButton.setBackgroundColor(Color.TRANSPARENT);
		activity.deleteButton.setText(activity.getString(R.string.del));
		activity.deleteButton.setOnClickListener(new ShippingAdressEditActivity$1(activity));

		activity.saveButton = (Button) activity.findViewById(R.id.btn_save);

		activity.nameLabel = (TextView) activity.findViewById(R.id.tv_name);
		activity.phoneLabel = (TextView) activity.findViewById(R.id.tv_phone);
		activity.addressLabel = (TextView) activity.findViewById(R.id.tv_adress);
		activity.detailAddressLabel = (TextView) activity.findViewById(R.id.tv_adress_detail);
		activity.label1 = (TextView) activity.findViewById(R.id.tv_1);
		activity.label2 = (TextView) activity.findViewById(R.id.tv_2);

		activity.saveButton.setText(activity.getString(R.string.shipping_adress_edit_save));
		// The save button and the address field share this activity as click listener; handleClick
		// tells them apart by view id.
		activity.saveButton.setOnClickListener(activity);
		activity.addressInput.setOnClickListener(activity);

		// Registered before any setText below, so prefilled names also pass through the
		// Chinese-only check.
		activity.nameInput.addTextChangedListener(new ShippingAdressEditActivity$2(activity));

		activity.detailInput.setFilters(new InputFilter[]{new EditTextInputFilter()});

		// 获取传递的参数

		activity.entity = JsonHelper.fromJson(activity.getIntent()
				.getStringExtra(EXTRA_SHIPPING_ADRESS),
				ShippingAdressEntity.class);

		// firstAdd decides in handleSaveResponse whether a successful save reports RESULT_ADDED
		// and stores a new last-used entry.
		activity.firstAdd = activity.getIntent().getBooleanExtra(EXTRA_FIRST_ADD, false);

		activity.pageType = activity.getIntent().getIntExtra(EXTRA_PAGE_TYPE, DEFAULT_PAGE_TYPE);

		// entity decides the mode. Null means adding a new entry; otherwise its fields are shown
		// for editing and its id is sent with edit and delete requests.
		if (activity.entity == null) {

			activity.deleteButton.setVisibility(View.GONE);
			activity.activityState = 1;

			// 设置标题
			if (activity.pageType == PAGE_TYPE_SHIPPING_ADRESS) {
				activity.setTitleText(activity.getString(R.string.shipping_adress_edit_title_add));
			} else if (activity.pageType == PAGE_TYPE_BUYER_PAY) {
				activity.setTitleText(activity.getString(R.string.buyer_pay_info_edit_title_add));
			} else if (activity.pageType == PAGE_TYPE_SUPPLY) {
				activity.setTitleText(activity.getString(R.string.shipping_adress_edit_title_add_supply));
			} else if (activity.pageType == PAGE_TYPE_HOME) {
				activity.setTitleText(activity.getString(R.string.shipping_adress_edit_title_add_home));
			}

			String name = null;

			if (UserInfoManager.getInstance().getIdentityVerify() == null) {
				name = null;
			} else {
				name = UserInfoManager.getInstance().getIdentityVerify()
						.getRealName();
			}

			// The identity name is prefilled only when it is non-empty and entirely Chinese;
			// otherwise the watcher registered above would start deleting characters from it.
			if (!TextUtils.isEmpty(name) && StringUtil.isAllChineseChars(name)) {
				activity.nameInput.setText(name);
			}

			activity.phoneInput
					.setText(PhoneNumberManager.getInstance().getVerifiedPhoneNumber());// 设置已验证的手机号码

		} else {

			// 填充
			activity.roughLocation = activity.entity.rough_location;
			activity.customerName = activity.entity.name;
			activity.customerPhone = activity.entity.phone_num;
			activity.detailedLocation = activity.entity.detailed_location;
			// These fields hold the stored values until the next readInputs replaces them with the
			// trimmed text of the views.
			activity.locationId = activity.entity.location_id;

			activity.addressInput.setText(activity.roughLocation);
			activity.detailInput.setText(activity.detailedLocation);
			activity.phoneInput.setText(activity.customerPhone);
			activity.nameInput.setText(activity.customerName);

			activity.activityState = 2;

			// Only the shipping-address type shows the delete button when editing; other types do
			// not change its visibility here, and an unknown type gets no title.
			if (activity.pageType == PAGE_TYPE_SHIPPING_ADRESS) {
				activity.deleteButton.setVisibility(View.VISIBLE);
				activity.setTitleText(activity.getString(R.string.shipping_adress_edit_title_edit));
			} else if (activity.pageType == PAGE_TYPE_BUYER_PAY) {
				activity.setTitleText(activity.getString(R.string.buyer_pay_info_edit_title_edit));
			} else if (activity.pageType == PAGE_TYPE_SUPPLY) {
				activity.setTitleText(activity.getString(R.string.shipping_adress_edit_title_edit_supply));
			} else if (activity.pageType == PAGE_TYPE_HOME) {
				activity.setTitleText(activity.getString(R.string.shipping_adress_edit_title_edit_home));
			}
		}

		// The buyer-payer page hides both address rows, which matches validateInput skipping the
		// address checks for type 2. Type 1 keeps the layout's own labels and hints.
		if (activity.pageType == PAGE_TYPE_BUYER_PAY) {
			activity.nameLabel.setText(activity.getString(R.string.buyer_pay_info_buyer_name1));
			activity.nameInput.setHint(activity.getString(R.string.buyer_pay_info_buyer_name1_hint));

			activity.phoneLabel.setText(activity.getString(R.string.buyer_pay_info_buyer_phone1));
			activity.phoneInput.setHint(activity.getString(R.string.buyer_pay_info_buyer_phone1_hint));

			activity.addressLabel.setVisibility(View.GONE);
			activity.detailAddressLabel.setVisibility(View.GONE);
			activity.label1.setVisibility(View.GONE);
			activity.label2.setVisibility(View.GONE);

			activity.addressInput.setVisibility(View.GONE);
			activity.detailInput.setVisibility(View.GONE);

		} else if (activity.pageType == PAGE_TYPE_SUPPLY) {
			activity.nameLabel.setText(activity.getString(R.string.shipping_adress_customer_name_supply));
			activity.nameInput.setHint(activity.getString(R.string.shipping_adress_customer_name_hint_supply));

			activity.phoneInput.setHint(activity.getString(R.string.shipping_adress_customer_phone_hint_supply));

			activity.addressLabel.setText(activity.getString(R.string.shipping_adress_suppy));
			activity.addressInput.setHint(activity.getString(R.string.shipping_adress_hint_supply));

			activity.detailAddressLabel.setText(activity.getString(R.string.shipping_adress_detail_adress));
			activity.detailInput.setHint(activity.getString(R.string.shipping_adress_detail_adress_hint_supply));
		} else if (activity.pageType == PAGE_TYPE_HOME) {
			activity.nameLabel.setText(activity.getString(R.string.shipping_adress_customer_name_home));
			activity.nameInput.setHint(activity.getString(R.string.shipping_adress_customer_name_hint_home));

			activity.phoneInput.setHint(activity.getString(R.string.shipping_adress_customer_phone_hint_home));

			activity.addressLabel.setText(activity.getString(R.string.shipping_adress_home));
			activity.addressInput.setHint(activity.getString(R.string.shipping_adress_hint_home));

			activity.detailAddressLabel.setText(activity.getString(R.string.shipping_adress_detail_adress));
			activity.detailInput.setHint(activity.getString(R.string.shipping_adress_detail_adress_hint_home));
		}

	}

	// 经 EventHandler 记录页面事件后执行 initPage
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is both this and target of the join point; the bundle is its only argument.
		JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		// super.onCreate is called only inside initPage, so the closure handed to onPageEvent must
		// be run for the activity to be created.
		EventHandler.aspectOf().onPageEvent(new ShippingAdressEditActivity$InitPageClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CHOOSE_LOCATION:
			if (resultCode == RESULT_CANCELED) {
				this.locationId = data.getIntExtra(RESULT_EXTRA_LOCATION_ID, 0);
				addressInput.setText(data
						.getStringExtra(RESULT_EXTRA_LOCATION_FULLNAME));
			}
			break;
		// For request code 1215, any result other than RESULT_OK closes this page.
		case 1215:
			if (resultCode != Activity.RESULT_OK) {
				finish();
			}
			break;
		}
	}

	private static Intent createIntent(Context context) {
		// The context argument is not passed on; newIntent takes only the target class.
		return newIntent(ShippingAdressEditActivity.class);
	}

	private static Intent createFirstAddIntent(Context context, boolean firstAdd) {
		Intent intent = newIntent(ShippingAdressEditActivity.class);
		intent.putExtra(EXTRA_FIRST_ADD, firstAdd);
		return intent;
	}

	private static Intent createEditIntent(Context context,
			ShippingAdressEntity entity) {
		Intent intent = createIntent(context);
		intent.putExtra(EXTRA_SHIPPING_ADRESS, JsonHelper.toJson(entity));
		return intent;
	}

	public static Intent getIntent2Me(Context context,
			ShippingAdressEntity entity, int pageType) {
		// Edit entry point: the entity is written as JSON under EXTRA_SHIPPING_ADRESS and parsed
		// back into entity in initPage.
		Intent intent = createIntent(context);
		intent.putExtra(EXTRA_SHIPPING_ADRESS, JsonHelper.toJson(entity));
		intent.putExtra(EXTRA_PAGE_TYPE, pageType);
		return intent;
	}

	public static Intent getIntent2Me(Context context, int pageType,
			boolean isFirstAdd) {
		// Add entry point: with no entity extra, initPage opens in add mode, and isFirstAdd is
		// stored as EXTRA_FIRST_ADD.
		Intent intent = newIntent(ShippingAdressEditActivity.class);
		intent.putExtra(EXTRA_PAGE_TYPE, pageType);
		intent.putExtra(EXTRA_FIRST_ADD, isFirstAdd);
		return intent;
	}

	// 点击的实际处理逻辑
	static final void handleClick(ShippingAdressEditActivity activity, View v, JoinPoint joinPoint) {
		switch (v.getId()) {
		case R.id.et_shipping_adress:
			// The chooser's result returns to onActivityResult with REQUEST_CHOOSE_LOCATION, where
			// locationId and the address text are set.
			PluginWorkHelper.chooseLocation(REQUEST_CHOOSE_LOCATION);
			break;
		case R.id.btn_save:

			// validateInput also refreshes the customer fields from the views, so the requests
			// below use the current trimmed text.
			if (activity.validateInput()) {
				// Without an entity the requests carry no id and create a new entry; with one they
				// carry entity.id and edit it. Page type 2 sends only name and phone.
				if (activity.entity == null) {
					if (activity.pageType != PAGE_TYPE_BUYER_PAY) {
						activity.request = new UserInfoApi.ShippingAdressEditRequest(activity.customerName,
								activity.customerPhone, activity.locationId, activity.detailedLocation);
					} else {
						activity.request = new UserInfoApi.PurchasePayerEditRequest(activity.customerName,
								activity.customerPhone);
					}
				} else {
					if (activity.pageType != PAGE_TYPE_BUYER_PAY) {
						activity.request = new UserInfoApi.ShippingAdressEditRequest(activity.entity.id,
								activity.customerName, activity.customerPhone, activity.locationId,
								activity.detailedLocation);
					} else {
						activity.request = new UserInfoApi.PurchasePayerEditRequest(activity.entity.id,
								activity.customerName, activity.customerPhone);
					}
				}

				// The request is stored in the field before fetch, so dismissProgressDialog,
				// called from the reply callback, cancels this same request.
				activity.showProgressDialog();
				YMTApp.getApiManager().fetch(activity.request, activity.responseCallback, "");
			}

			break;
		default:
			break;
		}
	}

	static final void onClickInteraction(ShippingAdressEditActivity activity, View v, JoinPoint joinPoint) {
		EventHandler.aspectOf().onInteractionEvent(new ShippingAdressEditActivity$HandleClickClosure(new Object[]{activity, v, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			EventHandler.aspectOf().logClick(new ShippingAdressEditActivity$OnClickInteractionClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the handler chain is rethrown unwrapped, because onClick cannot
			// declare checked exceptions; rethrow never returns normally.
			throw rethrow(throwable);
		}
	}

	/**
	 * Called by ShippingAdressEditActivity$1 when the delete button is clicked. Confirming runs
	 * ShippingAdressEditActivity$3, which sends the delete request; the negative button has no
	 * listener and only closes the dialog.
	 */
	final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (pageType == PAGE_TYPE_BUYER_PAY) {
			builder.setMessage(getString(R.string.shipping_adress_del_toconfirm));
		} else {
			builder.setMessage(getString(R.string.shipping_adress_del_toconfirm));
		}

		builder.setTitle(getString(R.string.hint));
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.setPositiveButton(getString(R.string.ok),
				new ShippingAdressEditActivity$3(this));

		builder.create().show();
	}

	@Override
	public void dismissProgressDialog() {
		super.dismissProgressDialog();
		// Every dismissal, including the one after a delete reply, also cancels the last save
		// request registered with responseCallback.
		YMTApp.getApiManager().cancel(request, responseCallback);
	}

	private void handleSaveResponse(DataResponse response) {
		int succuss_resid;
		int failed_resid;
		// Picks the toast texts by page type; an unknown type falls back to the shipping-address
		// texts.
		switch (pageType) {
		case PAGE_TYPE_SHIPPING_ADRESS:
			succuss_resid = R.string.shipping_adress_edit_save_succuss;
			failed_resid = R.string.shipping_adress_edit_save_fail;
			break;
		case PAGE_TYPE_BUYER_PAY:
			succuss_resid = R.string.buyer_pay_info_edit_save_succuss;
			failed_resid = R.string.buyer_pay_info_edit_save_fail;
			break;

		case PAGE_TYPE_SUPPLY:
			succuss_resid = R.string.shipping_adress_edit_save_succuss_supply;
			failed_resid = R.string.shipping_adress_edit_save_fail_supply;
			break;
		case PAGE_TYPE_HOME:
			succuss_resid = R.string.shipping_adress_edit_save_succuss_home;
			failed_resid = R.string.shipping_adress_edit_save_fail_home;
			break;
		default:
			succuss_resid = R.string.shipping_adress_edit_save_succuss;
			failed_resid = R.string.shipping_adress_edit_save_fail;
			break;
		}
		// A missing reply, missing data or an error status only shows the failure toast and keeps
		// the page open, so the user can save again.
		if (response != null && response.responseData != null) {
			IAPIResponse resp = (IAPIResponse) response.responseData;
			if (!resp.isStatusError()) {
				ToastUtil.show(getString(succuss_resid));
				// Buyer-payer saves finish here and never reach the address branch below.
				if (pageType == PAGE_TYPE_BUYER_PAY) {
					// The branch is picked by the firstAdd extra alone, not by whether an entity
					// was passed in.
					if (firstAdd) {
						// 第一次添加
						ShippingAdressEntity entity = new ShippingAdressEntity();

						// This local entity shadows the field. The cast relies on handleClick
						// always sending PurchasePayerEditRequest for type 2.
						entity.id = ((UserInfoApi.PurchasePayerEditResponse) resp)
								.getPayer_info_id();
						entity.name = customerName;
						entity.phone_num = customerPhone;

						OrderPrefrences.getInstance().saveLastUsedPayerInfo(
								entity);
						setResult(RESULT_ADDED);

					} else {
						ShippingAdressEntity address = OrderPrefrences
								.getInstance().getLastUsedPayerInfo();

						// The stored last-used payer is rewritten only when its id matches the
						// edited entity. For example, editing id 5 leaves a stored entry with id 8
						// unchanged.
						if (address != null && entity != null
								&& address.id == entity.id) {
							address.name = customerName;
							address.phone_num = customerPhone;
							OrderPrefrences.getInstance()
									.saveLastUsedPayerInfo(address);
						}

						setResult(RESULT_UPDATED);
					}
					finish();
					return;
				}

				if (firstAdd) {
					// 第一次添加
					ShippingAdressEntity entity = new ShippingAdressEntity();

					entity.detailed_location = detailedLocation;
					// The full location name is looked up from locationId through the city DAO,
					// not taken from the address text field.
					entity.rough_location = ImplFactory.getImpl(ICityDao.class)
							.getLocationFullName(locationId);
					entity.location_id = locationId;
					entity.name = customerName;
					entity.phone_num = customerPhone;
					// The new id comes from the reply. The cast relies on handleClick sending
					// ShippingAdressEditRequest for every page type other than 2.
					entity.id = ((UserInfoApi.ShippingAdressEditResponse) resp)
							.getAddress_id();

					OrderPrefrences.getInstance().saveLastUsedAddress(entity);
					setResult(RESULT_ADDED);

				} else {
					ShippingAdressEntity address = OrderPrefrences
							.getInstance().getLastUsedAddress();
					// Same id match as in the payer case: only a stored address whose id equals
					// the edited entity's id is rewritten with the new values.
					if (address != null && entity != null
							&& address.id == entity.id) {
						address.detailed_location = detailedLocation;
						address.rough_location = ImplFactory.getImpl(
								ICityDao.class).getLocationFullName(locationId);
						address.location_id = locationId;
						address.name = customerName;
						address.phone_num = customerPhone;
						OrderPrefrences.getInstance().saveLastUsedAddress(
								address);
					}

					setResult(RESULT_UPDATED);
				}
				finish();
			} else {
				ToastUtil.show(getString(failed_resid));
			}
		} else {
			ToastUtil.show(getString(failed_resid));
		}
	}

	private void readInputs() {
		// All four fields are trimmed, so input made only of spaces counts as empty. The location
		// is read from the address text view, not derived from locationId.
		customerName = nameInput.getText().toString().trim();
		customerPhone = phoneInput.getText().toString().trim();
		roughLocation = addressInput.getText().toString().trim();
		detailedLocation = detailInput.getText().toString().trim();
	}

	@Override
	public void onBackPressed() {
		readInputs();

		// When editing, leaving with all trimmed fields equal to the entity exits as cancelled
		// without asking; a null stored location is compared as an empty string.
		if (entity != null && entity.name.equals(customerName)
				&& entity.phone_num.equals(customerPhone)
				&& (entity.rough_location == null ? "" : entity.rough_location).equals(roughLocation)
				&& (entity.detailed_location == null ? "" : entity.detailed_location).equals(detailedLocation)) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (TextUtils.isEmpty(customerName)
				&& TextUtils.isEmpty(customerPhone)
				&& TextUtils.isEmpty(roughLocation)
				&& TextUtils.isEmpty(detailedLocation)) {
			// With all four fields empty, in either mode, the page also exits as cancelled without
			// asking.
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// Otherwise the user must confirm: OK runs ShippingAdressEditActivity$5, which exits
			// as cancelled, and cancel keeps the page open.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.shipping_adress_edit_not_save_hint));
			builder.setTitle(getString(R.string.hint));
			builder.setPositiveButton(getString(R.string.ok),
					new ShippingAdressEditActivity$5(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create().show();
		}
	}

	private boolean validateInput() {
		readInputs();

		// The name must be 2 to 64 characters long and pass isValidCharsWithoutSymbols; a single
		// character, for example, fails on length.
		if (TextUtils.isEmpty(customerName) || customerName.length() < 2
				|| customerName.length() > 64
				|| !StringUtil.isValidCharsWithoutSymbols(customerName)) {
			ToastUtil.show(getString(R.string.shipping_adress_name_not_null));
			return false;
		} else if (TextUtils.isEmpty(customerPhone)
				|| !customerPhone.matches("[1]\\d{10}")) {

			// matches tests the whole phone string against [1]\d{10}: the digit 1 followed by
			// exactly ten digits, 11 in all. Ten digits, or a leading 2, fail.
			ToastUtil.show(getString(R.string.shipping_adress_phone_not_null));
			return false;
		} else if (TextUtils.isEmpty(roughLocation) && pageType != 2) {
			// Both address checks apply to every page type except 2, whose address views are
			// hidden.
			ToastUtil.show(getString(R.string.shipping_adress_not_null));

			return false;
		} else if (TextUtils.isEmpty(detailedLocation) && pageType != 2) {

			ToastUtil.show(getString(R.string.shipping_adress_detail_not_null));
			return false;
		} else {
			return true;
		}
	}

	// 不包装地重新抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private void callSuperOnCreate(Bundle savedInstanceState) {
		// Called only from initPage, so the superclass onCreate runs inside the closure that
		// onCreate starts.
		super.onCreate(savedInstanceState);
	}
}
