/*
 * Binds a list of MyHomeItemEntity rows into a ListView adapter with two row types, and sends taps
 * on each row to tracking and to a destination. A row whose viewId is 0 shows as a divider. Any
 * other row shows an icon, a title, an optional notification and an optional remark. getView
 * copies the row's viewId onto its clickable layout, and the shared click listener later switches
 * on that id to choose an activity, web page, dialer or feedback screen. The list is held by
 * reference and replaced as a whole by updateData.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.BuyerConfirmPaymentSelectionActivity;
import com.cyrotec.app.mass.activity.MyCommentListActivity;
import com.cyrotec.app.mass.activity.MyHomeSettingsActivity;
import com.cyrotec.app.mass.activity.MyRefundActivity;
import com.cyrotec.app.mass.activity.ShippingAdressManageActivity;
import com.cyrotec.app.mass.activity.TradingOrderListActivity;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.FeedbackManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.mass.util.OnSingleClickListenerUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHomeVerticalItemAdapter extends BaseAdapter {
    /**
     * 标准的item
     */
    private final static int ITEM_TYPE_NORMAL = 0;
    /**
     * 分隔线
     */
    private final static int ITEM_TYPE_DIVIDER = 1;

    private Context mContext;
    /**
     * Rows in display order, read on every getCount, getItemViewType and getView call; a null list
     * makes getCount throw a NullPointerException.
     */
    private List<MyHomeItemEntity> list;

    public MyHomeVerticalItemAdapter(Context context, ArrayList<MyHomeItemEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy and asks attached views to rebind, so
     * later edits the caller makes to that list appear on the next rebind.
     */
    public void updateData(List<MyHomeItemEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A viewId of 0 marks a divider row. For example, an entity with viewId 0 yields 1
        // (divider), and one carrying a resource id yields 0 (normal).
        return list.get(position).viewId == 0 ? ITEM_TYPE_DIVIDER :ITEM_TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so a
        // recycled view only goes back to a row of the same type and the ViewHolder tag read in
        // getView matches the inflated layout.
        return 2;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // Branches on the row type so that each branch only inflates or reuses its own layout.
        switch(getItemViewType(position)){
            case ITEM_TYPE_NORMAL:
                MyHomeItemEntity item = list.get(position);
                if (convertView == null) {
                    // Child views are looked up once per inflated row and cached in the holder,
                    // and later binds reach them through the tag.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_home_vertical, null);
                    viewHolder = new ViewHolder();
                    viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_home_vertical_item);
                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_my_home_vertical_item);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.tv_my_home_vertical_item);
                    viewHolder.notification = (TextView) convertView.findViewById(R.id.tv_my_home_vertical_item_notification);
                    viewHolder.remark = (TextView) convertView.findViewById(R.id.tv_my_home_vertical_item_remark);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if(item.viewId == 0){
                    break;
                }
                // The service-phone row shows its remark in a highlight colour and every other row
                // resets it to grey. The reset is needed because a recycled view keeps the colour
                // of its previous row.
                if (item.viewId == R.id.my_home_item_service_phone) {//客服电话特殊颜色处理
                    viewHolder.remark.setTextColor(Color.parseColor("#00ac8b"));
                } else {
                    viewHolder.remark.setTextColor(Color.parseColor("#999999"));
                }
                // This id is how MyHomeItemOnclickListener identifies the row, since onClick
                // switches on v.getId(). The holder already keeps the layout reference, so
                // changing its id after lookup does not affect reuse.
                viewHolder.itemLayout.setId(item.viewId);
                // A value of 0 or below hides the icon entirely instead of leaving the previous
                // row's image.
                if (item.imageViewId > 0) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.icon.setImageResource(item.imageViewId);
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                }


                viewHolder.title.setText(item.textViewId);

                // Both optional texts reset their visibility on every bind. A null or empty value
                // hides the view, so text from a recycled row does not linger.
                if (!TextUtils.isEmpty(item.getNotification())) {
                    viewHolder.notification.setVisibility(View.VISIBLE);
                    viewHolder.notification.setText(item.getNotification());
                } else {
                    viewHolder.notification.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getItemRemark())) {
                    viewHolder.remark.setVisibility(View.VISIBLE);
                    viewHolder.remark.setText(item.getItemRemark());
                } else {
                    viewHolder.remark.setVisibility(View.GONE);
                }
                // The listener holds no per-row state and works out the row only from the clicked
                // view's id.
                viewHolder.itemLayout.setOnClickListener(new MyHomeItemOnclickListener());
                break;
            case ITEM_TYPE_DIVIDER:
                // Divider rows carry no bound data, so a recycled divider view is returned
                // unchanged; new ones still get an empty holder as their tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_divider_item, null);
                    viewHolder = new ViewHolder();
                    convertView.setTag(viewHolder);
                }
                break;

        }
        return convertView;
    }

    /**
     * Caches the child views of a normal row; divider rows store an instance with every field
     * null.
     */
    private class ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView icon;
        public TextView title;
        public TextView notification;
        public TextView remark;
    }

    /**
     * Shared handler for every normal row. It drops rapid repeat taps, derives a buyer or seller
     * label for tracking, then switches on the clicked view's id, which getView set from viewId.
     */
    private class MyHomeItemOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // When isFastClick reports a tap as too close to the previous one, the tap is dropped
            // before any tracking or navigation.
            if (OnSingleClickListenerUtil.isFastClick()) {
                return;
            }

            // Any user type other than 2 is labelled as a seller. The label is the fourth argument
            // of every tracking event below.
            String userType ="";
            // 用户类型 2 为买家
            if(UserInfoManager.getInstance().getUserType()== 2){
                userType ="买家";
            }else{
                userType ="卖家";
            }
            // Ids not listed here match no case, so they produce no tracking and no navigation.
            switch (v.getId()) {
                case R.id.my_home_item_service_phone://客服电话
                    StatServiceUtil.trackEventV5("my_home", "item", "客服电话", userType, "");
                    CallPhoneUtil.dialPhone(mContext, ClientConfigManager.getYMT_TEL());
                    break;
                case R.id.my_home_item_help_center_id://帮助中心
                    StatServiceUtil.trackEventV5("my_home", "item", "帮助中心", userType, "");
                    Intent intent = WebviewInformationActivity.getIntent2Me(mContext, ClientConfigManager.getHelpCenterUrl());
                    mContext.startActivity(intent);
                    break;
                case R.id.my_home_item_apply_signed_id://申请签约供应商
                    StatServiceUtil.trackEventV5("my_home", "item", "申请签约供应商", userType, "");
                    // Checks run in order. With no network (state 0) a toast is shown. Otherwise,
                    // a bound phone together with signed status 2 shows an already-signed toast.
                    // Only when neither holds does the signing web page open; for example, a bound
                    // phone with status 1 opens the page.
                    if (NetUtil.getNetworkState(mContext) == 0) {
                        ToastUtil.showInCenter("网络未连接");
                    } else if (PhoneNumberManager.getInstance().isPhoneNumberBound() && UserInfoManager.getInstance().getSupplierSignedStatus() == 2) {
                        ToastUtil.showInCenter("您已经是签约供应商");
                    } else {
                        mContext.startActivity(WebviewInformationActivity.getIntent2Me(mContext, ClientConfigManager.getApplySignedUrl(), "申请签约供应商"));
                    }
                    break;
                case R.id.my_home_item_about_ymt://关于
                    StatServiceUtil.trackEventV5("my_home", "item", "关于", userType, "");
                    mContext.startActivity(MyHomeSettingsActivity.getIntent2Me(mContext));
                    break;
                case R.id.my_home_item_supply_orders_id://我的供应订单
                    StatServiceUtil.trackEventV5("my_home", "item", "我的供应订单", userType, "");
                    // Supply and purchase orders share TradingOrderListActivity and differ only in
                    // the string argument, "2" here and "1" in the purchase case below.
                    mContext.startActivity(TradingOrderListActivity.getIntent2Me(mContext, "2"));
                    break;
                case R.id.my_home_item_my_address_id://我的收货地址
                    StatServiceUtil.trackEventV5("my_home", "item", "收货地址管理", userType, "");
                    mContext.startActivity(ShippingAdressManageActivity.getIntent2Me(mContext, "4", "1"));
                    break;

                case R.id.my_home_item_feedback_id://意见反馈
                    StatServiceUtil.trackEventV5("my_home", "item", "意见反馈", userType, "");
                    FeedbackManager.getInstance().openFeedback(mContext);
                    break;
                case R.id.my_home_item_purchase_orders_id://我的采购订单
                    StatServiceUtil.trackEventV5("my_home", "item", "我的采购订单", userType, "");
                    mContext.startActivity(TradingOrderListActivity.getIntent2Me(mContext, "1"));
                    break;

                case R.id.my_home_item_refund_id://我的补贴
                    StatServiceUtil.trackEventV5("my_home", "item", "我的补贴", userType, "");
                    mContext.startActivity(MyRefundActivity.getIntent2Me(mContext));
                    break;
                case R.id.my_home_item_my_evaluation:
                    // The user type is read again here only to pick one of two event names; both
                    // paths open the same screen.
                    if(UserInfoManager.getInstance().getUserType()== 2){
                        StatServiceUtil.trackEventV5("my_home", "item", "我的评价", userType, "");
                    }else{
                        StatServiceUtil.trackEventV5("my_home", "item", "我收到的评价", userType, "");
                    }
                    mContext.startActivity(MyCommentListActivity.getIntent2Me(mContext));
                    break;
                case R.id.my_home_item_my_credits:
                    StatServiceUtil.trackEventV5("my_home", "item", "我的积分", userType, "");
                    // Without a bound phone number the user goes to SMS verification instead of
                    // the credits web page.
                    if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        Intent intent1 = WebviewInformationActivity.getIntent2Me(mContext, ClientConfigManager.getCreditsShopUrl());
                        mContext.startActivity(intent1);
                    } else {
                        PhoneNumberManager.getInstance().goes2SmsVerification("", mContext);
                    }
                    break;
                case R.id.my_home_item_ymt_banks_id://收款银行
                    StatServiceUtil.trackEventV5("my_home", "item", "示例平台收款银行", userType, "");
                    mContext.startActivity(BuyerConfirmPaymentSelectionActivity.getIntent2Me(mContext, "2", "2"));
                    break;
            }

        }
    }
}
