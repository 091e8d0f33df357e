/*
 * Shows a full-screen bottom sheet for buying call rights. It lists the SKUs of a
 * CallRightsDataEntity in a horizontal RecyclerView and offers payment channels, an agreement
 * checkbox and a pay button. The constructor finds the views, then binds the header, the list and
 * the listeners from rightsData. selectedIndex is shared by the adapter, updatePaymentChannels and
 * onPayClick, and a tap on an item changes it and redraws the list. Payment goes ahead only when
 * the agreed flag is set and the selected SKU has a buy URL. The static currentPopup keeps only
 * one instance on screen: show() replaces it and dismiss() clears it.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.PluginAppConstants;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.apiEntity.CallRightsDataEntity;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.paymentChannel.SingleLinePaymentChannelViewGroup;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;

/**
 * 权益付款弹框popwindow
 */

@NBSInstrumented
public class CallPhoneBuyPopup extends PopupWindow {
    private RelativeLayout containerLayout;
    private TextView payButton;
    private TextView protocolTextView;
    private LinearLayout slideLayout;
    private CheckBox agreementCheckBox;
    private RecyclerView recyclerView;
    @NonNull
    private CallRightsDataEntity rightsData;
    /**
     * Index into rightsData.skuList. It starts at 0, bindData moves it to the first SKU flagged
     * defaultSelected == 1, and an item tap replaces it.
     */
    private int selectedIndex = 0;  //默认选项为0
    /**
     * Kept in step by both the agreement row's tap handler and the checkbox's change listener, and
     * it gates onPayClick.
     */
    private boolean agreed = false;
    private Context context;
    private MyAdapter adapter;
    private LinearLayout agreementLayout;
    private ImageView closeButton;
    private ImageView headImage;
    private FirstNameImageView portraitImage;
    private TextView nameText;
    private TextView phoneText;
    private View phoneDivider;
    private TextView titleText;
    private TextView subTitleText;
    /**
     * Created at the start of bindData, before the adapter is given any data, so it is ready when
     * items are bound.
     */
    private NumberFormat priceFormat;
    /**
     * Static, so it is shared by every instance. It holds the popup that show() displayed last and
     * is set back to null by dismiss().
     */
    private static CallPhoneBuyPopup currentPopup;
    private SingleLinePaymentChannelViewGroup paymentChannelGroup;

    public CallPhoneBuyPopup(Context context, @NonNull CallRightsDataEntity rightsData) {
        // Sized to the full screen width and height, with focusable set to false.
        super(View.inflate(context, R.layout.haojia_app_call_phone_buy_popup_layout, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        this.rightsData = rightsData;
        setClippingEnabled(true);
        //在屏幕坐标中布局弹窗
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CallPhoneBuyPopup");
            e.printStackTrace();
        }
        // bindData reads the view fields, so findViews has to run first.
        findViews();
        bindData();
    }

    private void findViews() {
        View contentView = getContentView();
        containerLayout = contentView.findViewById(R.id.container_layout);
        payButton = contentView.findViewById(R.id.pay_button);
        protocolTextView = contentView.findViewById(R.id.agreement_text);
        slideLayout = contentView.findViewById(R.id.slide_layout);
        agreementCheckBox = contentView.findViewById(R.id.agreement_check_box);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        agreementLayout = contentView.findViewById(R.id.agreement_brief_layout);
        closeButton = contentView.findViewById(R.id.close_button);
        headImage = contentView.findViewById(R.id.image_head);
        portraitImage = contentView.findViewById(R.id.iv_portrait);
        nameText = contentView.findViewById(R.id.tv_name);
        phoneText = contentView.findViewById(R.id.tv_phone);
        titleText = contentView.findViewById(R.id.tv_title);
        subTitleText = contentView.findViewById(R.id.tv_sub_title);
        paymentChannelGroup = contentView.findViewById(R.id.payment_channel_group);
        phoneDivider = contentView.findViewById(R.id.view_divider);
    }

    //更新
    private void updatePaymentChannels() {
        // An empty list or an out-of-range index falls back to the default payment channels.
        if (ListUtil.isEmpty(rightsData.skuList) || selectedIndex >= rightsData.skuList.size()) {
            paymentChannelGroup.setPaymentsData(PluginAppConstants.defaultPaymentChannels);
            return;
        }
        // Only a selected SKU that reports autoPay() switches to the auto-pay channel set.
        boolean isAutoPay = rightsData.skuList.get(selectedIndex).autoPay();
        paymentChannelGroup.setPaymentsData(isAutoPay ? PluginAppConstants.autoPaymentChannels : PluginAppConstants.defaultPaymentChannels);
    }

    private void bindData() {
        // Prices are shown with at most two decimals and no trailing zeros. For example, 1990 /
        // 100.0 = 19.9 is shown as "19.9" and 2000 / 100.0 as "20". The number instance follows
        // the default locale, so grouping separators may appear on large values.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);  //保留两位小数
        priceFormat.setMinimumFractionDigits(0);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new MyAdapter(context,horizontalLayoutManager);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(adapter);

        if (!ListUtil.isEmpty(rightsData.skuList)) {
            adapter.updateData(rightsData.skuList);
        }

        //头部UI
        if (!TextUtils.isEmpty(rightsData.portrait)){
            portraitImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(rightsData.portrait,96,96), portraitImage);
        }else if (!TextUtils.isEmpty(rightsData.name)) {
            portraitImage.setVisibility(View.VISIBLE);
            portraitImage.setFirstName(rightsData.name, 0xFFFF7700,0xFFFFF1EB, Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            portraitImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightsData.name)) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(rightsData.name);
        }else {
            nameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightsData.phone)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(rightsData.phone);
        }else {
            // The divider is hidden only together with the phone text. When a phone exists, it
            // keeps the visibility set in the layout.
            phoneDivider.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightsData.title)) {
            titleText.setVisibility(View.VISIBLE);
            // Title and subtitle go through Html.fromHtml, so markup in them is rendered and not
            // shown as raw text.
            titleText.setText(Html.fromHtml(rightsData.title));
        }else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightsData.subTitle)) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(Html.fromHtml(rightsData.subTitle));
        }else {
            subTitleText.setVisibility(View.GONE);
        }
        // An empty buttonText keeps the pay button label from the layout.
        if (!TextUtils.isEmpty(rightsData.buttonText)) {
            payButton.setText(rightsData.buttonText);
        }
        if (!TextUtils.isEmpty(rightsData.headPicture)) {
            headImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, rightsData.headPicture, headImage);
        }else {
            headImage.setVisibility(View.GONE);
        }

        //默认选项
        if (!ListUtil.isEmpty(rightsData.skuList)) {
            for (int i = 0; i < rightsData.skuList.size(); i++) {
                if (rightsData.skuList.get(i).defaultSelected == 1) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the anonymous listener, hashCode() is the listener's own, so each
                // listener has its own fast double-click guard.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/CallPhoneBuyPopup$1");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/CallPhoneBuyPopup$2");
                // setChecked fires onCheckedChanged, which sets agreed to the same value again, so
                // the flag and the checkbox stay the same.
                agreed = !agreed;
                agreementCheckBox.setChecked(agreed);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Giving the sheet a no-op listener makes it clickable, so taps on its empty area are used
        // up there.
        slideLayout.setOnClickListener(CallPhoneBuyPopup::onNoopClick);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
            }
        });

        // The close button is null-checked because findViews does not guarantee that the layout
        // has it.
        if (closeButton != null){
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/CallPhoneBuyPopup$4");
                    dismiss();
                    StatServiceUtil.trackEventWithValidation("聊天详情", "function", "关闭按钮点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        payButton.setOnClickListener(this::onPayClick);
        // Runs after the default selection is known, so the first channel set matches the
        // preselected SKU.
        updatePaymentChannels();
    }

    private static void onNoopClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        NBSActionInstrumentation.onClickEventExit();
    }


    private void onPayClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Without agreement only a toast is shown and the popup stays open.
        if (!agreed){
            ToastUtil.show("请勾选并阅读协议");
        }else {
            if (ListUtil.isEmpty(rightsData.skuList)) {
                // The exit hook is called before this early return so that each enter call is
                // paired with one exit call.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            StatServiceUtil.trackEventWithValidation("聊天详情", "function", "打电话按钮");
            BossRightsBuyEntity buySku = rightsData.skuList.get(selectedIndex);
            // A SKU with an empty buyActionUrl does nothing, and the popup stays open.
            if (!TextUtils.isEmpty(buySku.buyActionUrl)) {
                String url = buySku.buyActionUrl;
                // 根据是否有选中的支付渠道来设置支付URL
                if (paymentChannelGroup.getSelectPaymentChannelItem() != null) {
                    // When a channel is selected, quick-pay parameters and that channel's pay way
                    // are added after the buy URL as default_pay_way.
                    url = url + "&isShowToast=false&autopay=true&&cashier_type=quickpay&" + "default_pay_way=" + paymentChannelGroup.getSelectPaymentChannelItem().getPayWay();
                }
                PluginWorkHelper.jump(url);
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static reference on every dismissal, including the one show() makes to
        // replace an older popup.
        currentPopup = null;
    }

    public void show() {
        // The older popup is dismissed before the activity check, so it is closed even when this
        // one then returns without showing.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return;
        }
        // Set before the try block, so the reference stays set even if showing throws and the
        // exception is only logged.
        currentPopup = this;
        try {
            ShowServiceUtil.trackEventWithFunction("聊天详情", "打电话购买半窗展现");
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // After showing, update() is called, then the sheet plays the slide-in animation.
            update();
            slideLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CallPhoneBuyPopup");
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context context, LinearLayoutManager horizontalLayoutManager) {
            super(context, horizontalLayoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The item comes from the base adapter's dataItemList, filled by updateData in
            // bindData. A null item or holder is skipped.
            final BossRightsBuyEntity data = (BossRightsBuyEntity) dataItemList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (data == null || viewHolder == null) {
                return;
            }
            //选中条目设置背景色
            if (selectedIndex == position) {  //选中背景色
                viewHolder.itemContainer.setBackgroundResource(R.drawable.call_phone_item_background_true);
            } else {
                viewHolder.itemContainer.setBackgroundResource(R.drawable.call_phone_item_background_false);
            }

            //设置条目宽度
            MarginLayoutParams parames = (MarginLayoutParams) viewHolder.itemContainer.getLayoutParams();
            // More than three SKUs use the narrower px_198 width, otherwise px_224. For example,
            // four items each get px_198.
            if (dataItemList.size() > 3){
                parames.width = SizeUtil.px(R.dimen.px_198);
            }else {
                parames.width = SizeUtil.px(R.dimen.px_224);
            }
            viewHolder.itemContainer.setLayoutParams(parames);
            MarginLayoutParams itemParames = (MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            // Only the last item gets the px_48 right margin. The others get back the margin saved
            // in their holder, because recycled holders may have held the last item before.
            if (position == dataItemList.size() - 1){
                itemParames.rightMargin = SizeUtil.px(R.dimen.px_48);
            } else {
                itemParames.rightMargin = viewHolder.defaultRightMargin;
            }
            viewHolder.itemView.setLayoutParams(itemParames);

            if (viewHolder.picImage != null) {
                ImageLoadManager.loadImage(CallPhoneBuyPopup.this.context, data.pic, viewHolder.picImage);
            }
            if (!TextUtils.isEmpty(data.desc)) {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(data.desc);
            }else {
                viewHolder.descText.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(data.name);
            // Prices are divided by 100.0 before formatting, e.g. actualPrice 2550 gives "25.5".
            viewHolder.priceText.setText(priceFormat.format(data.actualPrice/100.0));
            viewHolder.originalPriceText.setText("原价\u00a5" + priceFormat.format(data.price/100.0));
            // setFlags replaces all paint flags, including anti-aliasing, with the strike-through
            // flag, which is why anti-aliasing is set again on the next line.
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //原价加中划线
            //中划线消除锯齿
            viewHolder.originalPriceText.getPaint().setAntiAlias(true);

            //条目点击
            viewHolder.itemView.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                selectedIndex = position;
                updatePaymentChannels();
                StatServiceUtil.trackEventWithValidation("聊天详情", "function", String.format("点击付费弹窗中条目%s", position));
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            });

        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int type) {
            // Inflating with the parent but without attaching gives the item layout params, which
            // the ViewHolder constructor casts to MarginLayoutParams.
            View view = LayoutInflater.from(context).inflate(R.layout.haojia_app_call_phone_buy_popup_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView priceText;
            private TextView descText;
            private RelativeLayout itemLayout;
            private TextView originalPriceText;
            private ImageView picImage;
            private LinearLayout itemContainer;
            private int defaultRightMargin;

            public ViewHolder(View itemView) {
                super(itemView);
                // Saves the layout's own right margin so configViewHolder can restore it on items
                // that are not last.
                defaultRightMargin = ((MarginLayoutParams) itemView.getLayoutParams()).rightMargin;
                nameText = itemView.findViewById(R.id.tv_title);
                priceText = itemView.findViewById(R.id.tv_price);
                descText = itemView.findViewById(R.id.tv_desc);
                itemLayout = itemView.findViewById(R.id.item_layout);
                originalPriceText = itemView.findViewById(R.id.tv_original_price);
                picImage = itemView.findViewById(R.id.img_pic);
                itemContainer = itemView.findViewById(R.id.item_container);
            }
        }
    }
}
