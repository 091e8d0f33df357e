/*
 * Shows a buyer's purchase details: delivery ways, destination, receiver contact and remark. The
 * entity overload turns the receiver's location id into a full place name through the city DAO in
 * an Rx chain, joins it with the street address on the main thread, then calls the string
 * overload. The delivery-ways and remark rows are hidden when empty, while destination and contact
 * just keep their earlier text.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.plugin.common.util.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 采购详情
 *
 */
public class PurchaseInfoBuyer extends LinearLayout{
	private TextView deliveryWaysView;
	private TextView deliveryDestView;
	private TextView purchaserDeliveryInfoView;
	private TextView purchaseRemarkView;
	private LinearLayout deliveryWaysLayout;
	private LinearLayout purchaseRemarkLayout;

	public PurchaseInfoBuyer(Context context) {
		super(context);
		initViews();
	}

	public PurchaseInfoBuyer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_purchase_info_buyer, this);
		deliveryWaysView = (TextView) findViewById(R.id.tv_deliever_ways);
		deliveryDestView = (TextView) findViewById(R.id.tv_deliever_dest);
		purchaserDeliveryInfoView = (TextView) findViewById(R.id.tv_purchaser_deliever_info);
		purchaseRemarkView = (TextView) findViewById(R.id.tv_purchase_remark);
		deliveryWaysLayout = (LinearLayout) findViewById(R.id.ll_deliever_ways);
		purchaseRemarkLayout = (LinearLayout) findViewById(R.id.ll_purchase_remark);
	}
	
	/**
	 * Only the two optional rows change visibility; destination and contact rows always stay as
	 * laid out.
	 */
	public void setInfo(String deliveryWays, String deliveryDest, String purchaserDeliveryInfo, String purchaseRemark){
		if(!TextUtils.isEmpty(deliveryWays)){
			deliveryWaysLayout.setVisibility(VISIBLE);
			deliveryWaysView.setText(deliveryWays);
		}else{
			deliveryWaysLayout.setVisibility(GONE);
		}
		
		if(!TextUtils.isEmpty(deliveryDest)){
			deliveryDestView.setText(deliveryDest);
		}
		if(!TextUtils.isEmpty(purchaserDeliveryInfo)){
			purchaserDeliveryInfoView.setText(purchaserDeliveryInfo);
		}
		if(!TextUtils.isEmpty(purchaseRemark)){
			purchaseRemarkLayout.setVisibility(VISIBLE);
			purchaseRemarkView.setText(purchaseRemark);
		}else{
			purchaseRemarkLayout.setVisibility(GONE);
		}
	}
	
	public void setInfo(final OrderDetailEntity orderDetailEntity){
		// Without a receiver nothing is set and no lookup runs.
		if(orderDetailEntity != null && orderDetailEntity.getRecv() != null){
			// The name lookup runs inside map, and observeOn moves the result to the main thread
			// before any view is touched.
			RxDao.create(ICityDao.class).map(new Func1<ICityDao, String>() {
				@Override
				public String call(ICityDao iCityDao) {
					return iCityDao.getLocationFullName(orderDetailEntity.getRecv().location_id );
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
				@Override
				public void call(String cityName) {
					String deliveryDest = cityName;
					// The address counts only when non-blank after trimming; city "A" with address
					// "B" gives "AB" with no separator, an empty city gives "B", and a blank
					// address leaves just "A".
					if(!TextUtils.isEmpty(orderDetailEntity.getRecv().address) && !TextUtils.isEmpty(orderDetailEntity.getRecv().address.trim())){
						if(TextUtils.isEmpty(cityName)){
							deliveryDest = orderDetailEntity.getRecv().address;
						}else{
							deliveryDest = cityName + orderDetailEntity.getRecv().address;
						}
					}
					// The contact line is name, a space, then mobile; a null part shows as the
					// text "null" through string concatenation.
					setInfo(orderDetailEntity.getDeliever_info(), deliveryDest, orderDetailEntity.getRecv().name+" "+orderDetailEntity.getRecv().mobile, orderDetailEntity.getBuyer_remark());
				}
			}, new Action1<Throwable>() {
				// Lookup errors are swallowed, so the view keeps whatever it showed before.
				@Override
				public void call(Throwable throwable) {
				}
			});
		}
	}
}
