/*
 * Fills a product card with image, name, spec and origin from an order detail, and makes the whole
 * card open a detail screen picked by a numeric trading type. The entity overload builds the
 * origin text and hands every field to the string overload, which sets the texts, loads a scaled
 * image and installs the click listener. A text is only overwritten when its new value is
 * non-empty, so a reused card keeps older text for empty fields.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class ProductInfoBuyerView extends RelativeLayout{
	private ImageView productImageView;
	private TextView productNameView;
	private TextView productInfoView;
	private TextView originInfoView;
	/**
	 * One placeholder drawable serves both for an empty URL and for a failed load, and it is built
	 * from application resources when each view is created.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(OrderApp.getInstance().getResources().getDrawable(R.drawable.default_supply_icon))
			.showImageOnFail(OrderApp.getInstance().getResources().getDrawable(R.drawable.default_supply_icon))
			.build();
	
	public ProductInfoBuyerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProductInfoBuyerView(Context context) {
		super(context);
		init();
	}

	public ProductInfoBuyerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Every constructor runs this before setInfo can be called, because setInfo dereferences the
	 * child views it looks up.
	 */
	public void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_product_info_buyer, this);
		productImageView = (ImageView) findViewById(R.id.iv_product_buyer);
		productNameView = (TextView) findViewById(R.id.tv_product_name);
		productInfoView = (TextView) findViewById(R.id.tv_product_info);
		originInfoView = (TextView) findViewById(R.id.tv_origin_info);
	}
	
	/**
	 * The id and type are captured by the click listener, so they are read when the card is
	 * tapped, not now.
	 */
	public void setInfo(String imgUrl, String productName, String productInfo, String originInfo, long trading_info_id, int trading_info_type ){
		if(!TextUtils.isEmpty(productName)){
			productNameView.setText(productName);
		}
		if(!TextUtils.isEmpty(productInfo)){
			productInfoView.setText(productInfo);
		}
		if(!TextUtils.isEmpty(originInfo)){
			originInfoView.setText(originInfo);
		}
		// Width and height both use the px_158 dimension; an empty or failing URL falls back to
		// the placeholder through displayOptions.
		ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(imgUrl,OrderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_158),OrderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_158)), productImageView, displayOptions);
		// Each call replaces the previous listener, so the most recent setInfo decides where a tap
		// goes.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 1 and 3 both open the supply detail, 2 opens the bid detail with the id as
				// a string, 4 jumps to the sample route with the id as sample_id, and any other
				// value only shows a toast.
				if(trading_info_type == 1){
					// 供给类型
					PluginWorkHelper.showSupplyDetail(trading_info_id, false, -1,false);
				}else if(trading_info_type == 2){
					// 求购类型
					PluginWorkHelper.goBidDetail4Buyer(trading_info_id+"");
				}else if(trading_info_type == 3){
					PluginWorkHelper.showSupplyDetail(trading_info_id, false, -1,false);
				}else if(trading_info_type == 4){
					// 样品
					PluginWorkHelper.jump("sample_details?sample_id="+trading_info_id);
				}else{
					ToastUtil.show("未识别的订单类型,请尝试升级到最新版本");
				}
			}
		});
	}
	
	/**
	 * A null detail leaves the card unchanged.
	 */
	public void setInfo(OrderDetailEntity detail){
		if(detail != null){
			String originText = "";
			// With origin "X" and distance "12km" the text is "X(12km)"; with an empty distance it
			// is just the origin, which the string overload skips if empty.
			if(!TextUtils.isEmpty(detail.getOrigin_distance())){
				originText = detail.getOrigin()+"("+detail.getOrigin_distance()+")";
			}else{
				originText = detail.getOrigin();
			}
			setInfo(detail.getProduct_img(), detail.getProduct_name(), detail.getProduct_spec(), originText, detail.getTrading_info_id(), detail.getTrading_info_type());
		}
	}
	
}
