/*
 * Shows the receiver's address and contact to the seller, with a copy action that puts both lines
 * on the clipboard. The entity overload hides the view when there is no receiver; otherwise it
 * resolves the location name through the city DAO, appends the street address, and on the main
 * thread passes that and a contact line to the string overload.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 收货人信息
 *
 */
public class RecvInfoSellerView extends LinearLayout{
	/**
	 * Left package-visible; the copy listener reads both views' current text.
	 */
	TextView recvAddressView;
	TextView recverView;
	private TextView copyView;

	public RecvInfoSellerView(Context context) {
		super(context);
		initViews();
	}

	public RecvInfoSellerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_recv_info_seller, this);
		recvAddressView = (TextView) findViewById(R.id.tv_recv_addr);
		recverView = (TextView) findViewById(R.id.tv_recver);
		copyView = (TextView) findViewById(R.id.tv_copy);
	}
	
	public void setInfo(String recvAddress, String recv){
		if(!TextUtils.isEmpty(recvAddress)){
			recvAddressView.setText(recvAddress);
		}
		if(!TextUtils.isEmpty(recv)){
			recverView.setText(recv);
		}
		// The listener reads the displayed text at tap time, not these arguments, so an empty
		// argument means the earlier text is copied.
		copyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				// Address "A " and contact " B" copy as "A\nB", each trimmed.
				clipboard.setText(recvAddressView.getText().toString().trim()+"\n"+recverView.getText().toString().trim());
				ToastUtil.show("地址已复制");
			}
		});
	}
	
	public void setInfo(final OrderDetailEntity orderDetailEntity){
		if(orderDetailEntity != null){
			if(orderDetailEntity.getRecv() == null){
				setVisibility(GONE);
			}else{
				setVisibility(VISIBLE);
				RxDao.create(ICityDao.class).map(new Func1<ICityDao, String>() {
					@Override
					public String call(ICityDao iCityDao) {
						// The street address is appended with no separator, and a null address
						// becomes the text "null"; cityName therefore holds the full address.
						return iCityDao.getLocationFullName(orderDetailEntity.getRecv().location_id )+orderDetailEntity.getRecv().address;
					}
				}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
					@Override
					public void call(String cityName) {
						setInfo(cityName, "联系人："+orderDetailEntity.getRecv().name+" "+orderDetailEntity.getRecv().mobile);
					}
				}, new Action1<Throwable>() {
					// Errors are ignored, leaving the view visible with its old text.
					@Override
					public void call(Throwable throwable) {
					}
				});
			}
		}
	}
}
