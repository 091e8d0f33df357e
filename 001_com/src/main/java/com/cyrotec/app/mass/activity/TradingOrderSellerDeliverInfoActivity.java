/*
 * Lets a seller enter or edit delivery details (driver name, phone, plate number and photos) for a
 * purchase intention and send them to the server. onCreate reads the id and an optional existing
 * logistics entity from the intent. It then embeds a PublishImageFragment, records the user's
 * coordinates and empties the shared SavedPicPath store before initView fills the fields. On
 * confirm, onClick checks the phone with checkError, copies the trimmed text and the uploaded
 * image paths into the entity, and submits it with the geo and id; only a successful reply closes
 * the page. finish empties SavedPicPath again, so the singleton's picture list and upload map
 * start empty for the next user of that store.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionLogisticsInfoEntity;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.EditTextInputFilter;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

@PageName("供应商填写发货信息|供应商填写发货信息页面")
public class TradingOrderSellerDeliverInfoActivity extends YMTFragmentActivity implements View.OnClickListener {

	private EditText et_seller_deliver_name;    //发货人姓名
	private EditText et_seller_deliver_phone;    //发货人电话
	private EditText et_seller_deliver_car_no;    //车牌号

	private PublishImageFragment publishImageFragment;

	/**
	 * Extra keys written by getIntent2Me and read back in onCreate; the two sides must use the
	 * same strings.
	 */
	private static String PURCHASE_INTENTION_ID = "purchase_intention_id";
	private static String PURCHASEINTENTIONLOGISTICSINFOENTITY = "PurchaseIntentionLogisticsInfoEntity";

	//定位
	private Geo geo = new Geo();
	/**
	 * Stays empty when the activity is started without extras.
	 */
	private String purchase_intention_id = "";
	private String limitEx = "(\u5973\u58eb)|(\u5C0F\u59D0)|(\u5148\u751F)|(\u8001\u677F)|(\u5E08\u5085)";
	private String reCarNO = "[A-Z_0-9_a-z]";
	/**
	 * This object is used to prefill the fields, and it is also the object that onClick fills in
	 * and sends.
	 */
	private PurchaseIntentionLogisticsInfoEntity logistics_info;//发货信息
	/**
	 * True only when the caller passed an existing entity, meaning the delivery record is being
	 * edited rather than created.
	 */
	boolean isUpdate = false;//是否修改

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading_order_seller_deliver_info);

		if ((getIntent() != null) && (getIntent().getExtras() != null)) {
			purchase_intention_id = getIntent().getStringExtra(PURCHASE_INTENTION_ID);
			// finish() only schedules the close, so the rest of onCreate still runs after a
			// missing id.
			if (TextUtils.isEmpty(purchase_intention_id)) {
				finish();
				ToastUtil.show(YMTApp.getApp().getMutableString(R.string.activity_rating_order_id_empty_hint));
			}

			// A null extra means a new delivery record, so a fresh entity is created; a non-null
			// extra means editing.
			logistics_info = (PurchaseIntentionLogisticsInfoEntity)
					getIntent().getSerializableExtra(PURCHASEINTENTIONLOGISTICSINFOENTITY);
			if (logistics_info == null) {
				logistics_info = new PurchaseIntentionLogisticsInfoEntity();
				isUpdate = false;
			} else {
				isUpdate = true;
			}
		}

		publishImageFragment = new PublishImageFragment();
		// The fragment is hosted in ll_add_pic_container; the pictures it collects are read from
		// SavedPicPath when confirm is pressed.
		publishImageFragment.setArguments(PublishImageFragment.getBundle2Me(this, 3, true, false, true));
		getSupportFragmentManager().beginTransaction().add(R.id.ll_add_pic_container, publishImageFragment).commit();

		// Coordinates are taken once at creation and sent with the request.
		geo.setLat(UserInfoManager.getInstance().getLatitude());
		geo.setLng(UserInfoManager.getInstance().getLongitude());
		// The store is cleared before the fragment starts writing to it, so pictures from an
		// earlier page are not submitted here.
		SavedPicPath.getInstance().removeList();
		SavedPicPath.getInstance().removeMap();
		initView();
	}

	private void initView() {
		setTitleText(YMTApp.getApp().getMutableString(R.string.seller_deliver_info_title));
		et_seller_deliver_name = (EditText) findViewById(R.id.et_seller_deliver_name);
		et_seller_deliver_phone = (EditText) findViewById(R.id.et_seller_deliver_phone);
		et_seller_deliver_car_no = (EditText) findViewById(R.id.et_seller_deliver_car_no);
		//车牌号和姓名的输入过滤
		et_seller_deliver_car_no.setFilters(new InputFilter[]{new EditTextInputFilter()});
		et_seller_deliver_name.setFilters(new InputFilter[]{new EditTextInputFilter()});

		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		et_seller_deliver_name.setText(logistics_info.getDriver_name());
		et_seller_deliver_phone.setText(logistics_info.getDriver_phone());
		et_seller_deliver_car_no.setText(logistics_info.getCar_no());

	}

	/**
	 * Overload for a new record; the three-argument overload passes an existing entity to edit.
	 */
	public static Intent getIntent2Me(Context mContext, String purchase_intention_id) {
		Intent mIntent = new Intent(mContext, TradingOrderSellerDeliverInfoActivity.class);
		mIntent.putExtra(PURCHASE_INTENTION_ID, purchase_intention_id);
		return mIntent;
	}

	public static Intent getIntent2Me(Context mContext, String purchase_intention_id, PurchaseIntentionLogisticsInfoEntity logistics_info) {
		Intent mIntent = new Intent(mContext, TradingOrderSellerDeliverInfoActivity.class);
		mIntent.putExtra(PURCHASE_INTENTION_ID, purchase_intention_id);
		mIntent.putExtra(PURCHASEINTENTIONLOGISTICSINFOENTITY, logistics_info);
		return mIntent;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.btn_confirm:
				if (checkError()) {//确认
					logistics_info.setCar_no(et_seller_deliver_car_no.getText().toString().trim());
					logistics_info.setDriver_name(et_seller_deliver_name.getText().toString().trim());
					logistics_info.setDriver_phone(et_seller_deliver_phone.getText().toString().trim());
					//将本地url 换成 服务器返回的图片路径
					ArrayList list = new ArrayList<String>();
					for (VideoPicPreviewEntity videoPicPreviewEntity : SavedPicPath.getInstance().getVideo_pic_url_list()) {
						list.add(SavedPicPath.getInstance().getUpLoadFileMap().get(videoPicPreviewEntity.getPre_url()));
					}
					logistics_info.setDeliver_imgs(list);
					API.fetch(
							new PurchaseIntentionApi.SellerDeliverInfoRequest(logistics_info,geo,purchase_intention_id),
							new IAPICallback() {
								@Override
								public void completedResponse(IAPIRequest request, DataResponse response) {
									// Treated as failure when there is no response, the transport
									// failed, or the server status is non-zero; the cast expects a
									// SellerDeliverInfoResponse. On failure the page stays open so
									// the user can retry.
									if (response == null || !response.success || ((PurchaseIntentionApi.SellerDeliverInfoResponse) response.responseData).status != 0) {
										if(isUpdate){
											ToastUtil.show(YMTApp.getApp().getMutableString(R.string.seller_deliver_info_failed));
										}else{
											ToastUtil.show(YMTApp.getApp().getMutableString(R.string.seller_deliver_info_failed));
										}
									} else {
										if(isUpdate){
											ToastUtil.show(YMTApp.getApp().getMutableString(R.string.seller_deliver_info_success));
										}else{
											ToastUtil.show(YMTApp.getApp().getMutableString(R.string.seller_deliver_info_success));
										}
										finish();
									}
								}
								@Override
								public void receivedResponse(IAPIRequest request, DataResponse response) {
								}
							});
				}
				break;
			// Cancel closes without sending; the finish override still clears the stored pictures.
			case R.id.btn_cancel:
				finish();
				break;
		}
	}

	/**
	 * 检测
	 */
	private boolean checkError() {
		// The phone is optional, so empty input passes. Otherwise it must be 11 characters and
		// start with "1": a "1" followed by ten digits passes, while 10 characters or a leading
		// "2" fails.
		if (!TextUtils.isEmpty(et_seller_deliver_phone.getText().toString().trim())) {
			String tel = et_seller_deliver_phone.getText().toString().trim();
			if (tel.length() != 11 || (tel.indexOf("1") != 0)) {
				et_seller_deliver_phone.requestFocus();
				ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.seller_deliver_info_phone_error));
				return false;
			}
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-zero result codes are forwarded; RESULT_CANCELED is 0, so a cancelled pick
		// never reaches the fragment.
		if (resultCode != 0) {
			publishImageFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		super.finish();
		SavedPicPath.getInstance().removeList();
		SavedPicPath.getInstance().removeMap();
	}

}
