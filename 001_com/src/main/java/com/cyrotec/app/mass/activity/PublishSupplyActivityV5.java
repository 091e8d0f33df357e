/*
 * Drives the form a seller fills in to publish one supply listing, and sends it as a single
 * SupplyApi.PublishSupplyRequestV5. Picks made here or in child activities (product, spec,
 * location), plus the price dialog and the date wheel, write into the shared request `entity` and
 * into the process-wide PublishProductEntity singleton. A local broadcast updates the unit list
 * and the spec requirement once a product's properties are loaded. After most edits,
 * confirmPublish(false) sets whether the publish button is enabled. A publish tap runs checkImg,
 * then confirm, then API.fetch; on success, local videos are queued for upload and the success
 * page opens.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.apiEntity.ProductPropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.apiEntityV5.UploadVideoEntityV5;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.mass.manager.UploadVideoManagerV5;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.PopupViewPriceDialog;
import com.cyrotec.app.mass.view.WheelView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发布供应
 */
@PageName("发布货品|发布货品页面v5")
public class PublishSupplyActivityV5 extends YMTFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Action the receiver built in onCreate filters on; each such broadcast refreshes the unit
	 * list and, for the current product, whether a spec is required.
	 */
	public static final String INTENT_PRODUCT_PROPERTY_DONE = "INTENT_PRODUCT_PROPERTY_DONE";
	/**
	 * Tells onItemSelected which picker the wheel dialog serves; the date row sets it to
	 * POP_TYPE_DATE_END, the only value onItemSelected handles. Being static, it is shared by
	 * every instance.
	 */
	private static int POP_TYPE = 1;
	private TextView tv_product_data;
	private TextView tv_product_breed;

	CheckBox cb_publis_left_extra;
	private CheckBox cb_publis_left_breed;
	private CheckBox cb_publis_left_spec;
	private CheckBox cb_publis_left_qty;
	private CheckBox cb_publis_left_data;
	private CheckBox cb_publis_left_location;

	private TextView tv_product_location;
	private List proList;
	private PublishImageFragment publishImageFragment;
	private ArrayList<KeyValueEntity> dateList;
	private KeyValueEntity currEndDate;
	/**
	 * Publish-tap counter, reset in onCreate and raised on each tap of the publish button; it is
	 * appended to error event names, so a failure on the second tap is tracked as
	 * "publish_error2".
	 */
	public static int okCount = 0;
	private EditText et_product_extra;
	private LinearLayout rl_product_data;
	private RadioButton tv_sale_in_advance;
	private RadioButton tv_sale_now;
	private TextView tv_publish_purchase_reminder;

	private BroadcastReceiver br;
	/**
	 * Current product id, or the parent id when a breed was picked; 0 until the first pick.
	 * getProperty compares it to detect a product change, and the receiver compares it to ignore
	 * results for another product.
	 */
	long product_id;
	Button bt_confirm_publish;

	ScrollView scrollview;

	private static final int POP_TYPE_PRICE = 4;

	private static final int POP_TYPE_DATE_END = 6;

	private static final int REQUESTCODE_PRODUCT = 101;
	private static final int REQUESTCODE_SPEC = 102;
	private static final int REQUESTCODE_LOCATION = 103;
	/**
	 * Unit codes allowed for the current product, copied from PublishProductEntity; they become
	 * the price dialog's unit choices and are emptied when the product changes.
	 */
	private List<Integer> price_items;
	private PopupViewPriceDialog dialog;
	/**
	 * Left-hand guide boxes; makeSelect marks exactly one of them to show which field comes next.
	 */
	private CheckBox[] mPublishGuide;
	private BroadcastReceiver receiver;
	/**
	 * True when the current product has property lists; confirmPublish then refuses an empty spec
	 * text.
	 */
	boolean isSpecChecked;
	Handler handler = new Handler();
	TextView tv_product_qty;
	TextView tv_product_spec;

	/**
	 * Request sent on publish; onCreate gives it exactly one supply item, and every read and write
	 * in this class uses index 0.
	 */
	public SupplyApi.PublishSupplyRequestV5 entity = new SupplyApi.PublishSupplyRequestV5();
	/**
	 * Source label attached to the give-up, add-pics and back-dialog events.
	 */
	String src = "";

	/**
	 * Resets the tap counter, seeds the single supply item, registers the property receiver, then
	 * builds views and picks the default sale date; onDestroy unregisters the receiver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		okCount = 0;
		setContentView(R.layout.activity_publish_supply);
		src = "Publish";

		// The item must exist before any handler runs, because click handlers, dialogs and
		// confirmPublish all index item 0 without checking.
		entity.supply_items = new ArrayList<>();
		ProductPropertyItemEntity productPropertyEntity = new ProductPropertyItemEntity();
		entity.supply_items.add(productPropertyEntity);

		StatServiceUtil.trackEventV5("publish_supply_create", "0", "onCreate", "", "");

		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null
						&& INTENT_PRODUCT_PROPERTY_DONE.equals(intent
						.getAction())) {
					// Units are refreshed on every broadcast, but isSpecChecked only when the
					// singleton's product id equals this page's, so a late result for an earlier
					// product leaves the requirement alone.
					initUnitData();
					if (PublishProductEntity.getInstance().product_id == product_id) {
						List<PropertyListEntity> listEntities = PublishProductEntity
								.getInstance().listEntities;
						isSpecChecked = listEntities != null
								&& listEntities.size() > 0;
						// With no property lists the default hint string is written as the spec
						// text itself, so the row is not blank, and isSpecChecked false keeps the
						// spec optional.
						if (!isSpecChecked) {
							tv_product_spec
									.setText(YMTApp
											.getApp()
											.getMutableString(
													R.string.ProductPropertyActivity_def_hint));
						}
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter(INTENT_PRODUCT_PROPERTY_DONE);
		LocalBroadcastManager.getInstance(this).registerReceiver(br , intentFilter);

		initView();
		initDate();
	}

	/**
	 * Binds views and click listeners and starts in sale-now mode, with the date row hidden and
	 * publish disabled until confirmPublish passes. It also embeds the image picker fragment,
	 * limited to 15 items as its hint text states, and prefills the location.
	 */
	private void initView() {
		setTitleText("发布货品");
		scrollview = (ScrollView) findViewById(R.id.scrollview_publish_purchase);
		rl_product_data = (LinearLayout) findViewById(R.id.rl_product_data);
		tv_sale_now = (RadioButton) findViewById(R.id.tv_sale_now);
		tv_sale_now.setOnClickListener(this);
		tv_sale_now.setChecked(true);
		rl_product_data.setVisibility(View.GONE);
		tv_sale_in_advance = (RadioButton) findViewById(R.id.tv_sale_in_advance);
		tv_sale_in_advance.setOnClickListener(this);
		tv_publish_purchase_reminder = (TextView) findViewById(R.id.tv_publish_purchase_reminder);
		tv_publish_purchase_reminder.setText(Html
				.fromHtml(getResources().getString(
						R.string.publish_supply_reminder_2)));
		tv_publish_purchase_reminder.setOnClickListener(this);
		tv_product_breed = (TextView) findViewById(R.id.tv_product_breed);
		tv_product_breed.setOnClickListener(this);

		tv_product_data = (TextView) findViewById(R.id.tv_product_data);
		tv_product_data.setOnClickListener(this);

		tv_product_spec = (TextView) findViewById(R.id.tv_product_spec);
		tv_product_spec.setOnClickListener(this);

		tv_product_location = (TextView) findViewById(R.id.tv_product_location);
		tv_product_location.setOnClickListener(this);

		tv_product_qty = (TextView) findViewById(R.id.tv_product_qty);
		tv_product_qty.setOnClickListener(this);

		/** 加入图片选择 fragment */
		publishImageFragment = new PublishImageFragment();
		Bundle bundle = PublishImageFragment.getBundle2Me(
				getApplicationContext(), 15, true, true, true);
		bundle.putCharSequence("hint",
				"上传真实的图片/视频（最多15张）\n有图的供应排名会靠前");
		publishImageFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rl_product_img_container, publishImageFragment)
				.commit();

		bt_confirm_publish = (Button) findViewById(R.id.bt_confirm_publish);
		bt_confirm_publish.setOnClickListener(this);
		bt_confirm_publish.setEnabled(false);

		et_product_extra = (EditText) findViewById(R.id.et_product_extra);
		et_product_extra
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							makeSelect(cb_publis_left_extra);
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									scrollview.smoothScrollBy(0, 300);
								}
							}, 200);
						}
					}
				});

		cb_publis_left_data = (CheckBox) findViewById(R.id.cb_publis_left_data);
		cb_publis_left_extra = (CheckBox) findViewById(R.id.cb_publis_left_extra);
		cb_publis_left_location = (CheckBox) findViewById(R.id.cb_publis_left_location);
		cb_publis_left_qty = (CheckBox) findViewById(R.id.cb_publis_left_qty);
		cb_publis_left_spec = (CheckBox) findViewById(R.id.cb_publis_left_spec);
		cb_publis_left_breed = (CheckBox) findViewById(R.id.cb_publis_left_breed);

		// makeSelect compares boxes by identity, so the order of this array has no effect.
		mPublishGuide = new CheckBox[]{cb_publis_left_data,
				cb_publis_left_extra, cb_publis_left_location,
				cb_publis_left_qty, cb_publis_left_spec,
				cb_publis_left_breed,};

		// The user's city prefills location only when it has a positive id; otherwise location_id
		// keeps its default until ChooseLocationActivity returns.
		City city = UserInfoManager.getInstance().getCity();

		if (city != null && city.getId() > 0) {
			tv_product_location.setText(UserInfoManager.getInstance().getCityName());
			entity.location_id = city.getId();
		}

	}

	/**
	 * Takes the singleton's unit list only when it is non-empty and makes its first unit the
	 * item's price unit; a null or empty list keeps the previous units and unit.
	 */
	public void initUnitData() {
		if (PublishProductEntity.getInstance().price_items != null
				&& PublishProductEntity.getInstance().price_items.size() > 0) {
			price_items = PublishProductEntity.getInstance().price_items;
			price_items = PublishProductEntity.getInstance().price_items;
			entity.supply_items.get(0).price_unit = price_items.get(0);
		}
	}

	/**
	 * Picks the default sale date from StringUtil.getDateList by splitting the month into thirds:
	 * day of month 1–9 gives 1, 10–19 gives 2, 20–29 gives 3, and 30–31 rolls to the first third
	 * of the next month.
	 */
	private void initDate() {
		dateList = StringUtil.getDateList();

		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DATE) / 10 + 1;
		if (day >= 4) {
			day = 1;
			month++;
		}
		// Rolling past December wraps to January: on December 31 the value becomes day 1, month
		// 13, then month 1.
		if (month > 12) {
			month = month - 12;
		}
		StringUtil.getDateKey(month * 10 + day);
		// Index is month * 3 - day; on March 15, day = 15 / 10 + 1 = 2, so the index is 3 * 3 - 2
		// = 7, and on December 31 it is 1 * 3 - 1 = 2.
		currEndDate = dateList.get(month * 3 - day);

	}

	/**
	 * @param selected
	 *            确定选择哪个CheckBox
	 */
	final void makeSelect(CheckBox selected) {
		// Checks the box and shows the arrow icon only on the box identical to selected; every
		// other box is unchecked and cleared, so passing a box outside the array clears all of
		// them.
		for (CheckBox checkBox : mPublishGuide) {
			if (checkBox == selected) {
				checkBox.setChecked(true);
				checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(
								R.drawable.icon_publis_purchase_left), null);
			} else {
				checkBox.setChecked(false);
				checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}

		}
	}

	/**
	 * Routes each child result by request code; results that are cancelled or carry an unknown
	 * code change nothing here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Codes 11 and 22 are handed to the image fragment, because its picker results arrive
			// at this activity.
			case 11:
			case 22:
				if (publishImageFragment != null)
					publishImageFragment.onActivityResult(requestCode, resultCode, data);
				break;
			case REQUESTCODE_PRODUCT:
				// On RESULT_OK the "Product" extra must be present, since getProperty dereferences
				// it.
				if (resultCode == RESULT_OK) {
					getProperty((Product) data.getSerializableExtra("Product"));
					makeSelect(cb_publis_left_spec);
					showAllHint();
				}
				break;
			case REQUESTCODE_SPEC:
				if (resultCode == RESULT_OK) {
					String propertyContent = data.getStringExtra("CONTENT");
					// ISCHECK defaults to true when absent, which makes the spec required; the
					// chosen properties are then copied from the singleton into item 0.
					isSpecChecked = data.getBooleanExtra("ISCHECK", true);
					if (!TextUtils.isEmpty(propertyContent)) {
						tv_product_spec.setText(propertyContent);
					} else {
						tv_product_spec
								.setHint(YMTApp
										.getApp()
										.getMutableString(
												R.string.publish_purchase_spec_empty));
					}
					entity.supply_items.get(0).properties = (PublishProductEntity
							.getInstance().properties);
					makeSelect(cb_publis_left_qty);

					// The button state is recomputed because the spec requirement may have just
					// changed.
					bt_confirm_publish.setEnabled(confirmPublish(false));
				}
				break;
			case REQUESTCODE_LOCATION:
				// Location is accepted on result code 1 rather than RESULT_OK; a missing id extra
				// stores 0.
				if (resultCode == 1) {
					String fullname = data
							.getStringExtra("result_extra_location_fullname");
					int id = data.getIntExtra(
							"result_extra_location_id", 0);
					entity.location_id = id;
					tv_product_location.setText(fullname);
					makeSelect(cb_publis_left_extra);

				}
				break;

			// A 1215 result carrying key_has_verified true restarts the whole publish flow through
			// checkImg, so every check runs again.
			case 1215:
				if (resultCode == RESULT_OK && data.getBooleanExtra("key_has_verified", false)) {
					checkImg();
				}
				break;
		}
	}

	/**
	 * Applies a picked product or breed: it always clears the breed first, then fills product and
	 * breed fields according to the product level and starts loading that product's properties.
	 */
	private void getProperty(Product pro) {
		PublishProductEntity.getInstance().breed_id = 0;
		entity.breed_id = 0;
		entity.breed_name = "";
		tv_product_breed.setText("");
		// A third-level product uses its own id as the product and sets no breed; otherwise the
		// pick is a breed, whose id becomes breed_id, whose parent upid becomes the product, and
		// whose product name is read through the product DAO.
		if (pro.isThirdLevelProduct()) {
			// Moving to a different product drops the spec, properties, singleton property state,
			// price and units of the old one; picking the first product or the same one again
			// keeps them.
			if (product_id > 0 && pro.getId() != product_id) {
				tv_product_spec.setText("");
				entity.supply_items.get(0).properties = new ArrayList<>();
				PublishProductEntity.getInstance().product_id = 0;
				PublishProductEntity.getInstance().property_content = "";
				PublishProductEntity.getInstance().properties = new ArrayList<>();
				PublishProductEntity.getInstance().listEntities = new ArrayList<PropertyListEntity>();
				tv_product_qty.setText("");
				price_items = (new ArrayList<Integer>());
				entity.supply_items.get(0).product_price = 0;
				entity.supply_items.get(0).price_unit = StringUtil.getDefaultUnit();
			}
			entity.product_id = pro.getId();
			product_id = pro.getId();
			entity.product_name = pro.getProductName();
			tv_product_breed.setText(pro.getName());
			// Properties are loaded through PublishProductEntity for the resolved product id, the
			// parent id in the breed branch.
			getNetData(pro.getId());
		} else {
			PublishProductEntity.getInstance().breed_id = 0;
			if (product_id > 0 && pro.getUpid() != product_id) {
				tv_product_spec.setText("");
				entity.supply_items.get(0).properties = new ArrayList<>();
				PublishProductEntity.getInstance().product_id = 0;
				PublishProductEntity.getInstance().property_content = "";
				PublishProductEntity.getInstance().properties = new ArrayList<>();
				PublishProductEntity.getInstance().listEntities = new ArrayList<PropertyListEntity>();
				tv_product_qty.setText("");
				price_items = (new ArrayList<Integer>());
				entity.supply_items.get(0).product_price = 0;
				entity.supply_items.get(0).price_unit = StringUtil.getDefaultUnit();
			}
			entity.breed_id = pro.getId();
			entity.product_id = pro.getUpid();
			product_id = pro.getUpid();
			entity.product_name = ImplFactory.getImpl(IProductDao.class)
					.queryProductNameById(pro.getUpid());
			entity.breed_name = pro.getName();
			tv_product_breed.setText(entity.product_name + " "
					+ entity.breed_name);
			getNetData(pro.getUpid());
		}
		// Rechecked because the price or spec may have just been cleared.
		bt_confirm_publish.setEnabled(confirmPublish(false));
	}

	private void getNetData(Long pro_id) {
		PublishProductEntity.getInstance().getProperty4Net(this, pro_id);

	}

	/**
	 * Restores the hint of every main field, including the breed hint that the pre-sale switch may
	 * have blanked.
	 */
	private void showAllHint() {
		tv_product_breed.setHint(YMTApp.getApp().getMutableString(
				R.string.publish_purchase_breed_hint));
		tv_product_spec.setHint(YMTApp.getApp().getMutableString(
				R.string.publish_purchase_spec_hint));
		tv_product_qty.setHint(YMTApp.getApp().getMutableString(
				R.string.publish_purchase_price_empty));
		tv_product_location.setHint(YMTApp.getApp().getMutableString(
				R.string.publish_supply_location_hint));
		et_product_extra.setHint(YMTApp.getApp().getMutableString(
				R.string.publish_supple_message_hint));

	}

	/**
	 * 跳往此页面
	 *
	 * @param context : 上下文
	 */
	public static Intent getIntent2Me(Context context) {
		return new Intent(context, PublishSupplyActivityV5.class);
	}

	/** 填充视频信息 */
	private void fillPicAndVideo() {

		// Builds preview entries for remote videos and then remote images and stores them in
		// SavedPicPath; each image entry gets its upload URL from SavedPicPath.getUploadPic.
		List<VideoPicPreviewEntity> list = new ArrayList<VideoPicPreviewEntity>();
		List<String> imgList = PublishProductEntity.getInstance().product_img;
		/** 网络视频、图片 */
		if (PublishProductEntity.getInstance().net_video != null
				&& PublishProductEntity.getInstance().net_video.size() > 0) {
			for (VideoPreviewEntity _pre : PublishProductEntity.getInstance().net_video) {
				if (!TextUtils.isEmpty(_pre.getV_url())
						&& _pre.getV_url().startsWith("http://")) {
					VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
					entity.setFile_type(1);// 视频
					entity.setUrl_type(1);
					entity.setPre_url(_pre.getPre_url());
					entity.setV_url(_pre.getV_url());
					list.add(entity);
				} else {
					return;
				}
			}
		}
		if (imgList != null && imgList.size() > 0) {
			for (String img : imgList) {
				if (!TextUtils.isEmpty(img) && img.startsWith("http://")) {
					VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
					entity.setFile_type(0);// 图片
					entity.setUrl_type(1);
					entity.setPre_url(img);
					// 先放入上传头的url
					entity.setV_url(SavedPicPath.getUploadPic(img));
					list.add(entity);
				} else {
					return;
				}
			}
		}

		SavedPicPath.getInstance().setVideo_pic_url_list(list);
	}

	@Override
	public void onClick(View v) {
		// Every click is reported to the tracing library before it is handled.
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
			case R.id.bt_confirm_publish:// 发布
				StatServiceUtil.trackEventV5("publish_supply", "0", "publish_supply", "", "");
				// Raised before the checks, so the failure events of this tap already carry the
				// new count.
				okCount++;
				checkImg();
				break;

			case R.id.tv_product_breed:// 品种

				StatServiceUtil.trackEventV5("publish_supply_click", "0", "product_name", "", "");
				// In pre-sale mode a sale date must be chosen before a product can be picked.
				if (checkData() )
					startActivityForResult(QuickSearchActivity.getIntent2Me(this, -5),
							REQUESTCODE_PRODUCT);
				break;

			case R.id.tv_product_data:// 上市日期

				StatServiceUtil.trackEventV5("publish_supply_click", "0", "sale_time", "", "");
				POP_TYPE = POP_TYPE_DATE_END;
				proList = dateList;
				// indexOf gives -1 when currEndDate is not in the list, and showList applies only
				// positive selections, so index 0 and -1 both leave the wheel at its start.
				showList(dateList.indexOf(currEndDate),
						keyValue2String(proList));
				break;

			case R.id.tv_product_location:
				StatServiceUtil.trackEventV5("publish_supply_click", "0", "location", "", "");
				if (!checkBreed()){
					return;
				}
				startActivityForResult(ChooseLocationActivity.getIntent2Me(this), REQUESTCODE_LOCATION);
				break;
			case R.id.tv_product_qty: {
				// Price needs a product or breed first, as do location and spec.
				if (!checkBreed())
					return;

				// The current price is shown as a plain decimal:
				// BigDecimal.valueOf(1.0E7).toPlainString() gives "10000000" where string
				// concatenation of the double would give "1.0E7"; the unit list comes from
				// price_items.
				PopupViewPriceDialog dialog = new PopupViewPriceDialog(this, tv_product_breed
						.getText().toString(), BigDecimal.valueOf(
						entity.supply_items.get(0).product_price).toPlainString(),
						entity.supply_items.get(0).price_type,
						convertUnit2KV(price_items),
						entity.supply_items.get(0).price_unit, "我填好了");

				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						bt_confirm_publish.setEnabled(confirmPublish(false));
						hideImm();
					}
				});
				dialog.setListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty price shows a toast and returns, so the dialog stays open.
						if (TextUtils
								.isEmpty(((PopupViewPriceDialog) dialog).price)) {
							ToastUtil.show("请输入价格");
							return;
						} else {
							try {
								// An unparsable price becomes 0, which the next check rejects as
								// not positive.
								entity.supply_items.get(0).product_price = Double
										.parseDouble(((PopupViewPriceDialog) dialog).price);
							} catch (Exception e) {
								entity.supply_items.get(0).product_price = 0;
							}
						}

						if (TextUtils
								.isEmpty(((PopupViewPriceDialog) dialog).price)
								|| entity.supply_items.get(0).product_price <= 0) {
							ToastUtil.show("请输入正确的价格");
						} else {
							entity.supply_items.get(0).price_unit = ((PopupViewPriceDialog) dialog).unit;
							entity.supply_items.get(0).price_type = ((PopupViewPriceDialog) dialog).price_type;
							// Price type 1 gets one suffix and any other value gets the other; for
							// example, 12.5 is shown as "12.5", then the unit text, then the
							// suffix.
							if (((PopupViewPriceDialog) dialog).price_type == 1) {
								tv_product_qty.setText(BigDecimal
										.valueOf(
												entity.supply_items
														.get(0).product_price)
										.toPlainString()
										+ " "
										+ StringUtil.getUnitText(((PopupViewPriceDialog) dialog).unit)
										+ " 地头价");
							} else {
								tv_product_qty.setText(BigDecimal
										.valueOf(
												entity.supply_items
														.get(0).product_price)
										.toPlainString()
										+ " "
										+ StringUtil.getUnitText(((PopupViewPriceDialog) dialog).unit)
										+ " 上车价");
							}

							// Only a valid price closes the dialog; its dismiss listener then
							// recomputes the button state and calls hideImm.
							dialog.dismiss();
						}
					}
				});
				break;
			}
			case R.id.tv_product_spec:// 选择属性

				StatServiceUtil.trackEventV5("publish_supply_click", "0", "property", "", "");
				if (!checkBreed())
					return;
				// The property page receives the product id as a string together with the value 1.
				startActivityForResult(ProductPropertyActivity.getIntent2Me(this, entity.product_id + "", 1), REQUESTCODE_SPEC);
				
				break;

			case R.id.tv_publish_purchase_reminder:
				StatServiceUtil.trackEventV5("publish_supply_click", "0", "help", "", "");
				startActivity(WebviewInformationActivity.getIntent2Me(this,
						"http://info.example/jczx/67_1.html?no_head=1"));
				break;
			case R.id.tv_sale_in_advance:
				StatServiceUtil.trackEventV5("publish_supply_click", "0", "in_stock", "2", "");
				// A blank breed field loses its hint in pre-sale mode; the sale-now branch puts it
				// back.
				if (TextUtils.isEmpty(tv_product_breed.getText().toString())) {
					tv_product_breed.setHint("");
				}
				tv_sale_in_advance.setChecked(true);
				// in_stock 2 marks pre-sale, which shows the date row and makes a start date
				// mandatory in confirmPublish and checkData.
				entity.supply_items.get(0).in_stock = 2;
				rl_product_data.setVisibility(View.VISIBLE);
				// The date guide box is highlighted only while no date has been picked.
				if (entity.supply_items.get(0).start_date <= 0) {
					makeSelect(cb_publis_left_data);
				}
				tv_publish_purchase_reminder.setText(Html
						.fromHtml(getResources().getString(
								R.string.publish_supply_reminder_1)));

				bt_confirm_publish.setEnabled(confirmPublish(false));
				break;
			case R.id.tv_sale_now:
				StatServiceUtil.trackEventV5("publish_supply_click", "0", "in_stock", "1", "");
				// Sale-now keeps any picked start_date in the item, but confirm zeroes it before
				// sending.
				entity.supply_items.get(0).in_stock = 1;
				tv_sale_now.setChecked(true);
				rl_product_data.setVisibility(View.GONE);
				if (entity.breed_id <= 0) {
					makeSelect(cb_publis_left_breed);
				}
				tv_publish_purchase_reminder.setText(Html
						.fromHtml(getResources().getString(
								R.string.publish_supply_reminder_2)));
				tv_product_breed
						.setHint(YMTApp
								.getApp()
								.getMutableString(
										R.string.publish_purchase_breed_hint));
				break;
		}
	}

	/**
	 * @return : 是否选择了品种
	 */
	private boolean checkBreed() {
		// A breed name satisfies the check, and failing that a product name; when both are empty
		// it shows a toast and returns false.
		boolean isChecked = false;
		String breed = "";
		if (!TextUtils.isEmpty(entity.breed_name)) {
			breed = entity.breed_name;
		} else {
			breed = entity.product_name;
		}
		isChecked = !TextUtils.isEmpty(breed);

		if (!isChecked) {
			ToastUtil
					.show(YMTApp
							.getApp()
							.getMutableString(
									R.string.publish_purchase_breed_empty));
		}
		return isChecked;
	}

	/**
	 * 检查预上市
	 * 
	 * @return :是否通过
	 */
	private boolean checkData() {
		// Passes in sale-now mode; in pre-sale mode both a positive start_date and non-empty date
		// text are needed, otherwise it shows a toast.
		boolean isChecked = true;
		if (entity.supply_items.get(0).in_stock == 2
				&& (entity.supply_items.get(0).start_date <= 0 || TextUtils.isEmpty(tv_product_data.getText().toString()))) {
			isChecked = false;
			ToastUtil.show(getStr(R.string.publish_supply_sale_time_hint));
		}

		return isChecked;
	}

	/**
	 * 检查图片
	 */
	private void checkImg() {
		// Runs the breed check and the form checks with tips; if the image fragment reports a
		// problem, or any image or video is attached, confirm runs at once, and confirm stops
		// again on the fragment check in the first case.
		if (checkBreed() && confirmPublish(true)) {
			boolean zone = publishImageFragment.confirm();
			if (!zone
					|| (publishImageFragment.getFileNameList() != null && publishImageFragment.getFileNameList()
					.size() > 0)
					|| (publishImageFragment.getVideoPath() != null && publishImageFragment.getVideoPath()
					.size() > 0)) {
				confirm();
			} else {
				// With no media attached the user must choose: continue calls confirm, and add
				// pictures just closes the dialog.
				PopupViewManager.showConfirmDialog(
						this,
						YMTApp.getApp().getMutableString(R.string.publish_supply_no_pic_tips),
						"",
						false, YMTApp.getApp().getMutableString(R.string.publish_supply_continue_publish),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								StatServiceUtil.trackEventV5("publish_supply_click", "0", "give_up_add_pics", src, "");
								confirm();
								dialog.dismiss();
							}
						}, YMTApp.getApp().getMutableString(R.string.publish_supply_add_pics), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								StatServiceUtil.trackEventV5("publish_supply_click", "0", "try_add_pics", src, "");
								dialog.dismiss();
							}
						});
			}
		}
	}

	/**
	 * Shows a wheel of the given strings in a dialog; the confirm button passes the chosen index
	 * to onItemSelected and then recomputes the button state.
	 */
	private void showList(int selection, List<String> list) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.view_list_dialog, null);
		final WheelView quickIndexStr = (WheelView) contentView
				.findViewById(R.id.lv_price);
		// Lists with more than three entries get offset 2, shorter lists offset 1.
		if (list.size() > 3) {
			quickIndexStr.setOffset(2);
		} else {
			quickIndexStr.setOffset(1);
		}

		quickIndexStr.setItems(list);
		
		if (selection > 0) {
			quickIndexStr.setSeletion(selection);
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView)
				.setNeutralButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onItemSelected(quickIndexStr.getSeletedIndex());
						dialog.dismiss();
						bt_confirm_publish.setEnabled(confirmPublish(false));
					}
				}).create();
		dialog.show();
	}

	/**
	 * Keeps only the display values, in list order, so wheel indexes line up with proList indexes.
	 */
	private List<String> keyValue2String(List<KeyValueEntity> list) {
		List<String> l = new ArrayList<String>();
		for (KeyValueEntity entity : list) {
			l.add(entity.getValue());
		}
		return l;
	}

	public void onItemSelected(int position) {

		switch (POP_TYPE) {

		case POP_TYPE_DATE_END:
			currEndDate = (KeyValueEntity) proList.get(position);
			tv_product_data.setText(currEndDate.getValue());
			// The date key must be numeric, because Integer.parseInt throws on any other text.
			entity.supply_items.get(0).start_date = Integer
					.parseInt(currEndDate.getKey());
			// The date is stored both as display text and as start_date, which checkData and
			// confirmPublish both require in pre-sale mode.
			showAllHint();
			break;

		}

	}

	/**
	 * A null list gives an empty list; each unit code becomes a key of its decimal text with its
	 * unit name as value.
	 */
	private List<KeyValueEntity> convertUnit2KV(List<Integer> list) {
		List<KeyValueEntity> result = new ArrayList<KeyValueEntity>();
		if (list != null) {
			for (int i : list) {
				KeyValueEntity e = new KeyValueEntity();
				e.setKey(i + "");
				e.setValue(StringUtil.getUnitName(i));
				result.add(e);
			}
		}
		return result;
	}

	/**
	 * Gives the view focus so the scroll view brings it into sight.
	 */
	private void scoll2View(View v){
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
	}

	/**
	 * Checks in fixed order (spec when required, then price text and a positive price, then the
	 * pre-sale date) and stops at the first failure; with showTips the spec and price failures log
	 * an event, show a toast and focus the field.
	 */
	final boolean confirmPublish(boolean showTips) {
		boolean zone = true;


		if (isSpecChecked&& TextUtils.isEmpty(tv_product_spec.getText().toString().trim())) {
			if (showTips) {
				StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + okCount, "" + UserInfoManager.getInstance().getUserId(), "请填写货品规格");
				ToastUtil.showInCenter("请填写货品规格");
				scoll2View(tv_product_spec);
			}
			zone = false;
		} else if (TextUtils.isEmpty(tv_product_qty.getText().toString())
				|| entity.supply_items.get(0).product_price <= 0) {
			if (showTips) {
				StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + okCount, "" + UserInfoManager.getInstance().getUserId(), "请填写货品价格");
				ToastUtil.showInCenter("请填写货品价格");
				scoll2View(tv_product_qty);
			}
			zone = false;
		} else if (entity.supply_items.get(0).in_stock == 2// 预上市
				&& (entity.supply_items.get(0).start_date <= 0 || TextUtils.isEmpty(tv_product_data.getText()
				.toString()))) {
			// A missing pre-sale date fails without a toast even when showTips is true; checkData
			// supplies that message in confirm.
			zone = false;
		}




		return zone;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The button's tag must hold an Integer price type, since it is unboxed into type.
			int type = (Integer) buttonView.getTag();
			switch (buttonView.getId()) {
			case R.id.rb_price_type_1:
			case R.id.rb_price_type_2:
				makeSelect(cb_publis_left_qty);
				entity.supply_items.get(0).price_type = type;
				break;
			}
		}

	}

	/**
	 * Sends the publish request once the phone binding and all checks pass; an unbound phone
	 * starts SMS verification and sends nothing.
	 */
	final void confirm() {
		entity.additional = et_product_extra.getText().toString();

		if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
			PhoneNumberManager.getInstance().goes2SmsVerification("", this);
			StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + okCount, "" + UserInfoManager.getInstance().getUserId(), "没有登陆");
		} else if (confirmPublish(true) && checkData() && publishImageFragment.confirm() && entity != null) {
			// Attached file names are taken only now, after the image fragment has confirmed them.
			entity.product_img = publishImageFragment.getFileNameList();

			showProgressDialog(YMTApp.getApp().getMutableString(R.string.publishing));

			// Disabled while the request is in flight, which blocks a second send; both callbacks
			// enable it again.
			bt_confirm_publish.setEnabled(false);

			// Sale-now items always send start_date 0, whatever date was picked earlier.
			if (entity.supply_items.get(0).in_stock == 1) {
				entity.supply_items.get(0).start_date = 0;
			}


			API.fetch(entity, new APICallback() {

				@Override
				public void completedResponse(IAPIRequest request,
						IAPIResponse response) {

					dismissProgressDialog();
					bt_confirm_publish.setEnabled(true);

					// On a non-error status the response is cast to the publish response type, and
					// its supply ids drive the video uploads and the success page.
					if (!response.isStatusError()) {
						SupplyApi.PublishSupplyResponseV5 resp = (SupplyApi.PublishSupplyResponseV5) response;
						// 视频列表清空
						SavedPicPath.getInstance().removeList();
						// Local videos are queued with the returned supply ids, and this page
						// finishes.
						publishSuccess(resp.supply_id);
						// The singleton is saved before it is nulled, so its state is read first.
						PublishProductEntity.getInstance().saveInstance();
						ToastUtil.showInCenter("发布成功");
						PublishProductEntity.getInstance().setInstanceNull();
						String shareTitle = YMTApp.getApp().getMutableString(R.string.share_supply_title);
						String productName;
						// The shared product name joins product and breed names with "-", or uses
						// whichever one is non-empty.
						if (TextUtils.isEmpty(entity.product_name)) {
							productName = entity.breed_name;
						} else if (TextUtils.isEmpty(entity.breed_name)) {
							productName = entity.product_name;
						} else {
							productName = entity.product_name + "-"
									+ entity.breed_name;
						}
						String shareContent = YMTApp
								.getApp()
								.getMutableString(R.string.share_supply_content,
										UserInfoManager.getInstance().getUserName(),
										"\"" + productName + "\"",
										entity.supply_items.get(0).product_price
												+ StringUtil.getUnitText(entity.supply_items.get(0).price_unit));

						String shareImg = null;
						if (entity.product_img != null
								&& entity.product_img.size() > 0) {
							// The share image is the first uploaded file under
							// PublishImageFragment.picUrl; with no images it stays null.
							shareImg = PublishImageFragment.picUrl + "/"
									+ entity.product_img.get(0).getFilename();
						}
						// The success page opens only when at least one supply id came back, and
						// it gets the first one.
						if (resp.supply_id != null && resp.supply_id.size() > 0) {
							startActivity(PublishSupplySucActivityV5
									.getIntent2Me(PublishSupplyActivityV5.this,
											shareTitle, shareImg, shareContent,
											resp.supply_id.get(0) + ""));
						}

					} else {
						// An error status only logs the server message when there is one; the form
						// stays open for another try.
						SupplyApi.PublishSupplyResponseV5 resp = (SupplyApi.PublishSupplyResponseV5) response;
						if (resp != null && !TextUtils.isEmpty(resp.getMsg()))
							StatServiceUtil.trackEventV5("publish_supply", "0", "publish_error" + okCount, "" + UserInfoManager.getInstance().getUserId(), resp.getMsg());
					}
				}

				@Override
				public void failedResponse(int retcode, String info,
						Header[] headers) {
					// A transport failure just closes the progress dialog and enables publishing
					// again.
					dismissProgressDialog();
					bt_confirm_publish.setEnabled(true);

				}
			});

		}
	}

	/**
	 * Queues an upload for each video path not starting with "http", tagging it with the supply
	 * ids and type 1; finish is reached only when the fragment returns a non-null video list.
	 */
	public void publishSuccess(List<Long> supplyList) {
		if (publishImageFragment != null && publishImageFragment.getVideoPath() != null) {
			for (String video : publishImageFragment.getVideoPath()) {
				if (!TextUtils.isEmpty(video) && video.startsWith("http")) {// 网络的视频不需要再上传
					continue;
				}
				UploadVideoEntityV5 entity = new UploadVideoEntityV5(video,
						supplyList, 1);// 1是供应
				UploadVideoManagerV5.getInstance().uploadVideo(entity);
			}
			finish();
		}
	}

	/**
	 * Wraps a single id in a list and delegates to the list version.
	 */
	public void publishSuccess(long supplyId) {
		List<Long> list = new ArrayList<Long>();
		list.add(supplyId);
		publishSuccess(list);

	}

	/**
	 * When the breed, spec, price or date field has text, a dialog asks first: give up closes the
	 * page through the base class and the other choice only closes the dialog; with all four empty
	 * the page closes at once.
	 */
	@Override
	public void onBackPressed() {
		StatServiceUtil.trackEventV5("publish_supply_click", "0", "back", "", "");
		if (!TextUtils.isEmpty(tv_product_breed.getText().toString())
				|| !TextUtils.isEmpty(tv_product_spec.getText().toString())
				|| !TextUtils.isEmpty(tv_product_qty.getText().toString())
				|| !TextUtils.isEmpty(tv_product_data.getText().toString())) {

			View contentView = LayoutInflater.from(this).inflate(
					R.layout.view_edit_price_dialog, null);
			TextView child_tips = (TextView) contentView
					.findViewById(R.id.tv_1);
			TextView parent_tips = (TextView) contentView
					.findViewById(R.id.tv_2);

			child_tips.setText(YMTApp.getApp().getMutableString(
					R.string.publish_supply_pre_sale_tip));
			parent_tips.setVisibility(View.GONE);

			PopupViewManager
					.showConfirmDialog(
							this,
							YMTApp.getApp().getMutableString(R.string.publish_supply_pre_sale_tip),
							"",
							false,
							YMTApp.getApp().getMutableString(R.string.publish_supply_give_up_publish),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									StatServiceUtil.trackEventV5("publish_supply_click", "0", "give_up_publish", src, "");
									dialog.dismiss();
									PublishSupplyActivityV5.super
											.onBackPressed();
								}
							},
							YMTApp.getApp().getMutableString(R.string.publish_supply_try_publish),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									StatServiceUtil.trackEventV5("publish_supply_click", "0", "try_publish", src, "");
									dialog.dismiss();
								}
							});
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Nulls the shared PublishProductEntity instance so the next publish starts empty, and
	 * unregisters the property receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		PublishProductEntity.getInstance().setInstanceNull();
		if (br != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
		}
	}

	private String getStr(int resId) {
		return YMTApp.getApp().getMutableString(resId);
	}

}
