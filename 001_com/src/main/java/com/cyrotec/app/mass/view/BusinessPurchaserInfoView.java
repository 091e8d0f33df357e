/*
 * Shows one purchaser row with a logo, a name, an address, a chat button and a line of type
 * labels. bindData stores the page the row sits on and the tracking values in fields, then fills
 * the widgets; a posted task later sets the type line, whose content depends on the page constant
 * and on which activity hosts the view. Tapping chat sends a tracking event, then opens a chat
 * screen built from the entity stored as the button's tag plus the saved service_source and
 * object_id.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.CircleImageView;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.BusinessPurchaserProviderListActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserInfoEntity;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class BusinessPurchaserInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Values for parentPage; they decide the type label in the posted task and both the flag
     * passed to getTypeName and whether an event is sent in onClick.
     */
    public static final int PARENT_PAGE_BUSINESS_PROVIDER_LIST = 1;
    public static final int PARENT_PAGE_BUSINESS_PURCHASE_LIST = 2;

    private CircleImageView iv_purchaser_logo;
    private SingleLineTextView tv_purchaser_name;
    private TextView tv_purchaser_address;
    private TextView tv_purchaser_chat;
    private DisplayImageOptions options;
    Context mContext;
    UserTypeView userTypeView;
    UserTypeView view_user_type_a;
    LinearLayout ll_purchaser_name;
    TextView tv_purchaser_type; //卖家-关注列表    采购商-采购列表
    LinearLayout ll_purchaser_type;

    /**
     * Read when the posted task runs and when onClick runs, so both use the value from the most
     * recent bindData.
     */
    int parentPage;
    private String service_source;//采购商服务来源
    private String object_id;//采购商所属productId
    private int businessUserTypeId;//采购商类型（业务）

    public BusinessPurchaserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BusinessPurchaserInfoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.business_purchaser_info_view, this);
        iv_purchaser_logo = (CircleImageView) findViewById(R.id.iv_purchaser_logo);
        tv_purchaser_name = (SingleLineTextView) findViewById(R.id.tv_purchaser_name);
        tv_purchaser_address = (TextView) findViewById(R.id.tv_purchaser_address);
        tv_purchaser_chat = (TextView) findViewById(R.id.tv_purchaser_chat);
        // The view is its own click listener; onClick dispatches on the clicked view's id.
        tv_purchaser_chat.setOnClickListener(this);
        userTypeView = (UserTypeView) findViewById(R.id.view_user_type);
        view_user_type_a = (UserTypeView) findViewById(R.id.view_user_type_a);
        ll_purchaser_name = (LinearLayout) findViewById(R.id.ll_purchaser_name);
        tv_purchaser_type=(TextView)findViewById(R.id.tv_purchaser_type);
        ll_purchaser_type=(LinearLayout)findViewById(R.id.ll_purchaser_type);
    }


    //来源页面，service_source(来源服务)，object_id(所属采购id)，businessUserTypeId（业务的用户类型）埋点用
    public void bindData(BusinessPurchaserInfoEntity.PurchaserEntity entity, int parentPage, String service_source, String object_id, int businessUserTypeId) {
        // A null entity changes nothing, leaving the widgets, parentPage and the tracking fields
        // from the previous bind.
        if (entity != null) {
            this.parentPage=parentPage;
            this.service_source=service_source;
            this.object_id=object_id;
            this.businessUserTypeId=businessUserTypeId;
            initView(entity);
        }
    }

    private void initView(final BusinessPurchaserInfoEntity.PurchaserEntity entity) {
        tv_purchaser_address.setText(entity.purchaser_address);
        tv_purchaser_name.setText(entity.purchaser_name);
        // Appending an empty string turns the id into text, so a numeric 0 and the string "0" both
        // hide the chat button.
        if (TextUtils.isEmpty(entity.customer_id + "") || "0".equals(entity.customer_id + "")) {
            tv_purchaser_chat.setVisibility(GONE);
        } else {
            tv_purchaser_chat.setVisibility(VISIBLE);
            // The entity travels to onClick as the button's tag; the button is listened to even
            // while hidden, but a hidden view gets no taps.
            tv_purchaser_chat.setTag(entity);
        }
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ico_other_purchaser).showImageOnLoading(R.drawable.ico_other_purchaser).showImageForEmptyUri(R.drawable.ico_other_purchaser).cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.purchaser_logo_url, mContext.getResources().getDimensionPixelSize(R.dimen.small_img_height), mContext.getResources().getDimensionPixelSize(R.dimen.small_img_height)), iv_purchaser_logo, options);

        // The type updates run later as a message on the UI thread, after bindData has returned;
        // the entity is captured as final for that.
        tv_purchaser_name.post(new Runnable() {
            @Override
            public void run() {
                if(parentPage==PARENT_PAGE_BUSINESS_PROVIDER_LIST){
                    //卖家-关注列表-采购商显示采购类型
                    String typeTitle = BusinessUserTypeManager.getInstance().getTypeName(false, entity.business_user_type_id);
                    if(!TextUtils.isEmpty(typeTitle)){
                        if(mContext instanceof MainActivity){
                            tv_purchaser_type.setVisibility(VISIBLE);
                            tv_purchaser_type.setText(typeTitle);
                        }else if(mContext instanceof BusinessPurchaserProviderListActivity){
                            //卖家-从关注列表进入采购类型不显示，改显示用户身份
                            tv_purchaser_type.setVisibility(GONE);
                        }
                    }
                    view_user_type_a.setInfo(entity.user_type);
                    view_user_type_a.setVisibility(VISIBLE);
                    userTypeView.setVisibility(GONE);
                }
                //采购商-采购列表-卖家显示用户类型
                view_user_type_a.setInfo(entity.user_type);
                view_user_type_a.setVisibility(VISIBLE);
                userTypeView.setVisibility(GONE);

                //当采购商身份显示采购类型 该行显示，否则隐藏
                if(tv_purchaser_type.getVisibility()== GONE&&TextUtils.isEmpty(entity.user_type)){
                    ll_purchaser_type.setVisibility(GONE);
                }else{
                    ll_purchaser_type.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        tv_purchaser_name.getPaint().measureText(tv_purchaser_name.getText().toString());
        ll_purchaser_name.getWidth();
        userTypeView.getWidth();
        tv_purchaser_name.getWidth();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_purchaser_chat:
                BusinessPurchaserInfoEntity.PurchaserEntity entity;
                try {
                    // A tag of another type throws ClassCastException and the catch leaves the
                    // switch with no event and no navigation; a null tag casts to null and
                    // continues.
                    entity = (BusinessPurchaserInfoEntity.PurchaserEntity) v.getTag();
                } catch (Exception e) {
                    break;
                }
                //聊天埋点--身份文案
                String typeTitle = BusinessUserTypeManager.getInstance().getTypeName(parentPage==PARENT_PAGE_BUSINESS_PURCHASE_LIST, businessUserTypeId);
                if(parentPage==PARENT_PAGE_BUSINESS_PURCHASE_LIST){
                    StatServiceUtil.trackEventV4("business_list_chat", "user_type", typeTitle);
                }else if(parentPage==PARENT_PAGE_BUSINESS_PROVIDER_LIST){
                    StatServiceUtil.trackEventV4("business_list_chat", "user_type", typeTitle);
                }
                // With a null entity the event above is still sent, but no chat screen opens.
                if (entity != null) {
                    // The intent carries the entity's customer id, customer type, name and logo
                    // URL along with the tracking values saved in bindData.
                    mContext.startActivity(NativeChatDetailActivity.getIntent2Me(mContext,entity.customer_id,entity.customer_type, entity.purchaser_name, entity.purchaser_logo_url,service_source,object_id));
                }
                break;
            default:
                break;
        }
    }
}
