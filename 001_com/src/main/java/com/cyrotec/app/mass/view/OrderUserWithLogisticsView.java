/*
 * Shows one party of an order (name with a role prefix, verification badges, address, and a
 * contact control) above an optional driver and vehicle section. setInfo stores the party,
 * logistics entity, identity, service source and object id, then initView applies them in one
 * pass. userIdentity 1 selects the supplier label and hides the coloured top and bottom bands. Any
 * other value selects the consignee label and shows them. The driver call button reads the stored
 * logistics entity when it is clicked.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBuyerSellerInfoEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionLogisticsInfoEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;

/**订单详情页，公用的个人信息View*/
public class OrderUserWithLogisticsView extends LinearLayout{

	/**
	 * Used to inflate the layout and as the context for dialling the driver. init requires it to
	 * be an Activity.
	 */
	Activity mContext;
	/**用户信息: 姓名、认证、地址、电话等相关信息*/
	private PurchaseIntentionBuyerSellerInfoEntity userInfo;
	/**物流信息*/
    PurchaseIntentionLogisticsInfoEntity logisticsEntity;

	private TextView tv_order_user_name;
	private ImageView iv_real_name, iv_real_bank;
	private TextView tv_order_user_address, tv_drivier_name;
	private TextView tv_car_no;
	private LinearLayout ll_contact_logistics, ll_logistics_view;
	private ContactByPhoneOrOnlineView view_contact_view;

    /** 顶部色块 */
    private LinearLayout ll_top_color;
    /** 底部色块 */
    private LinearLayout ll_bottom_color;

    /** 区分身份 */
    private int userIdentity;
    /** 客服来源 */
    private String service_source;
	/** 联系时传递的对象id */
	private String object_id;

    public OrderUserWithLogisticsView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderUserWithLogisticsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The cast requires an Activity context.
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.view_order_with_logistics_info, this);
        tv_order_user_name = (TextView) findViewById(R.id.tv_order_user_name);
        iv_real_name = (ImageView) findViewById(R.id.iv_real_name);
        iv_real_bank = (ImageView) findViewById(R.id.iv_real_bank);
        tv_order_user_address = (TextView) findViewById(R.id.tv_order_user_address);
        tv_drivier_name = (TextView) findViewById(R.id.tv_drivier_name);
        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        ll_contact_logistics = (LinearLayout) findViewById(R.id.ll_contact_logistics);
        ll_logistics_view = (LinearLayout) findViewById(R.id.ll_logistics_view);
        view_contact_view = (ContactByPhoneOrOnlineView) findViewById(R.id.view_contact_view);
        ll_top_color = (LinearLayout) findViewById(R.id.ll_top_color);
        ll_bottom_color = (LinearLayout) findViewById(R.id.ll_bottom_color);
    }


    /**设置子项的控件的数据*/
    public void setInfo(PurchaseIntentionBuyerSellerInfoEntity userInfo, PurchaseIntentionLogisticsInfoEntity logisticsEntity, int userIdentity, String service_source, String object_id) {
    	this.userInfo = userInfo;
        this.logisticsEntity = logisticsEntity;
        this.userIdentity = userIdentity;
        this.service_source = service_source;
		this.object_id = object_id;
        initView();
    }


    private void initView() {
    	if(userInfo != null) {
    		if(!TextUtils.isEmpty(userInfo.getName())) {
                // Identity 1 prefixes the name with the supplier label, and any other identity
                // uses the consignee label. An empty name leaves the previous text.
                if (userIdentity == 1) {
                    tv_order_user_name.setText("供应商：" + userInfo.getName());
                } else {
                    tv_order_user_name.setText("收货人：" + userInfo.getName());
                }
    		}
    		
    		// Each entry is parsed as an int. Type 3 reveals iv_real_name and 4 reveals
    		// iv_real_bank, and unparseable entries are silently skipped. For example, ["3", "x",
    		// "4"] shows both badges. Badges are only ever made visible here, so their hidden
    		// state comes from the layout.
    		if(userInfo.getUser_type() != null) {
    			String[] userTypes = userInfo.getUser_type();
    			for(int i = 0; i < userTypes.length; i++) {
                    String userType = userTypes[i];
                    try {
                        int type = Integer.parseInt(userType);
                        if(type == 3) {
                            iv_real_name.setVisibility(View.VISIBLE);
                        } else if(type == 4) {
                            iv_real_bank.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e) {
                    }
                }
    		}
    		if(!TextUtils.isEmpty(userInfo.getAddress())) {
    			tv_order_user_address.setText(userInfo.getAddress());
    		}
    		// With a phone number the party's own number is passed, and otherwise
    		// ClientConfigManager.getYMT_TEL() is used. Customer id, name, service source and
    		// object id are passed in both cases, so the contact control always gets a number to
    		// use.
    		if(!TextUtils.isEmpty(userInfo.getPhone())) {
				view_contact_view.setContactInfo(userInfo.getPhone(),
						userInfo.getCustomer_id(), userInfo.getName(), service_source, object_id);
    		}else {
				view_contact_view.setContactInfo(ClientConfigManager.getYMT_TEL(),
						userInfo.getCustomer_id(), userInfo.getName(), service_source, object_id);
    		}
    	}
    	
        // The section is hidden when there is no entity or when driver name, car number and driver
        // phone are all empty. Any one of them present shows the rest with placeholder text.
        if(logisticsEntity == null || (TextUtils.isEmpty(logisticsEntity.getDriver_name()) && TextUtils.isEmpty(logisticsEntity.getCar_no()) && TextUtils.isEmpty(logisticsEntity.getDriver_phone()))){
            ll_logistics_view.setVisibility(View.GONE);
        } else {
            if(TextUtils.isEmpty(logisticsEntity.getDriver_name())) {
                tv_drivier_name.setText(YMTApp.getApp().getMutableString(R.string.no_driver_name));
            } else {
                tv_drivier_name.setText("司机  " + logisticsEntity.getDriver_name());
            }
            if(TextUtils.isEmpty(logisticsEntity.getCar_no())) {
                tv_car_no.setText(YMTApp.getApp().getMutableString(R.string.not_car_no));
            } else {
                tv_car_no.setText(logisticsEntity.getCar_no());
            }
            // The call row is shown only when a driver phone exists, since the click handler dials
            // that number.
            if(TextUtils.isEmpty(logisticsEntity.getDriver_phone())) {
                ll_contact_logistics.setVisibility(View.GONE);
            }else {
                ll_contact_logistics.setVisibility(View.VISIBLE);
            }

            // The handler reads logisticsEntity when clicked, not when attached, so it dials
            // whatever entity the latest setInfo stored. NBSEventTrace records the click before
            // the dial.
            ll_contact_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    CallPhoneUtil.dialPhone(mContext, logisticsEntity.getDriver_phone());
                }
            });
        }

        // Identity 1 hides both coloured bands, and every other identity shows them. Both branches
        // set the visibility explicitly, so a reused view switches correctly between roles.
        if (userIdentity == 1) {
            ll_bottom_color.setVisibility(GONE);
            ll_top_color.setVisibility(GONE);
        } else {
            ll_bottom_color.setVisibility(VISIBLE);
            ll_top_color.setVisibility(VISIBLE);
        }
    }
    

}
