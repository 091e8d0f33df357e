/*
 * Shows one order inside a chat as a card: product thumbnails, price, status, a main action button
 * and a bottom row that either links to all orders with the other party or opens a popup of extra
 * actions. The order and the bottom-row mode come in as bundle arguments in initBundle, and
 * initView builds the card from them once the view exists. Action taps go to the presenter through
 * onActionClickListener. The presenter drives the address-selection flag through setLoading, and
 * onActivityResult hands back a picked shipping address only while that flag is set.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.mvp.BaseFragment;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListItemEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.ChatOrderContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.ChatOrderPresenter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "owner_example", pageName = "聊天-聊天订单", pageSubtitle = "")
@PageName(value = "聊天订单")
public class ChatOrderFragment extends BaseFragment<ChatOrderContract.View, ChatOrderContract.Presenter> implements ChatOrderContract.View{
    /**
     * Parsed from the "order_entity" JSON argument; initView and the click handlers dereference it
     * without null checks, so it must be set before the view is built.
     */
    private ChatOrderListItemEntity orderEntity;
    private LinearLayout moreActions;
    /**
     * Replaced by a new window on each tap of the more-actions row; held so the popup's content
     * view and each action listener can dismiss it.
     */
    @Nullable
    private PopupWindow actionPopup;
    /**
     * When true, the bottom row links to all orders with the peer and the order's other actions
     * are not offered at all.
     */
    private boolean showAllButton = false;
    /**
     * Set only through setLoading; it gates whether onActivityResult forwards a chosen address to
     * the presenter.
     */
    private boolean addressSelecting = false;

    /**
     * 跳转到与对方之间的全部订单
     * @param view
     */
    private void jumpToPeerOrders(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("chat_order","function","click_all");
        long selfCustomerId = UserInfoManager.getInstance().getCustomerId();
        // The peer is whichever side of the order the current user is not: if the user is the
        // buyer the peer is the seller, otherwise the buyer. Name and id use the same test, so
        // they always describe the same party.
        String peerName = orderEntity.getBuyer_customer_id() == selfCustomerId ? orderEntity.getSeller_user_name() : orderEntity.getBuyer_user_name();
        long peerCustomerId = orderEntity.getBuyer_customer_id() == selfCustomerId ? orderEntity.getSeller_customer_id() : orderEntity.getBuyer_customer_id();
        // The peer name is URI-encoded so spaces or '&' in it cannot break the query string.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_find_orders_between_two&customer_id="+peerCustomerId+"&peer_name=" + Uri.encode(peerName) );
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the order detail page for this order; wired to a tap anywhere on the card's root view.
     */
    private void jumpToOrderDetail(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("dialog_top_order","function","go_order_detail");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + orderEntity.getOrder_id());
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initView(View view) {
        moreActions = view.findViewById(R.id.ll_more_actions);
        View leftBtn = view.findViewById(R.id.btn_left);
        View rightBtn = view.findViewById(R.id.btn_right);

        CommonRoundImageView productImg1 = (CommonRoundImageView) view.findViewById(R.id.iv_product1);
        // One radius, in pixels, shared by all four thumbnails, rounding every corner.
        int dp8 = getResources().getDimensionPixelSize(R.dimen.px_8);
        productImg1.setRoundCircle(dp8, dp8, CommonRoundImageView.Type.TYPE_ALL);
        CommonRoundImageView productImg2 = (CommonRoundImageView) view.findViewById(R.id.iv_product2);
        productImg2.setRoundCircle(dp8, dp8, CommonRoundImageView.Type.TYPE_ALL);
        CommonRoundImageView productImg3 = (CommonRoundImageView) view.findViewById(R.id.iv_product3);
        productImg3.setRoundCircle(dp8, dp8, CommonRoundImageView.Type.TYPE_ALL);
        CommonRoundImageView occupied = (CommonRoundImageView) view.findViewById(R.id.iv_occupied);
        occupied.setRoundCircle(dp8, dp8, CommonRoundImageView.Type.TYPE_ALL);
        RelativeLayout productImg3Container = (RelativeLayout) view.findViewById(R.id.rl_product3);
        TextView mainAction = (TextView) view.findViewById(R.id.tv_main_action);
        TextView price = (TextView) view.findViewById(R.id.tv_price);
        TextView productName = (TextView) view.findViewById(R.id.tv_product_name);
        TextView status = (TextView) view.findViewById(R.id.tv_status);
        ArrayList<String> productImgList = orderEntity.getProduct_img_list();
        // With a null or empty list no thumbnail is loaded and the visibility of slots two and
        // three stays as the layout sets it. Slot one is always loaded when there is at least one
        // image.
        if(productImgList != null && productImgList.size() >= 1) {

            // Each thumbnail URL is asked for at px_100 by px_100 so a scaled image is fetched,
            // not the full one.
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(productImgList.get(0)
                    , getResources().getDimensionPixelSize(R.dimen.px_100)
                    , getResources().getDimensionPixelSize(R.dimen.px_100))
                    , productImg1);
            if (productImgList.size() >= 2) {
                productImg2.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(productImgList.get(1)
                        , getResources().getDimensionPixelSize(R.dimen.px_100)
                        , getResources().getDimensionPixelSize(R.dimen.px_100))
                        , productImg2);
            } else productImg2.setVisibility(View.GONE);

            if (productImgList.size() >= 3) {
                // The third slot hides its whole container, not just the image, so any overlay
                // inside that container hides with it.
                productImg3Container.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(productImgList.get(2)
                        , getResources().getDimensionPixelSize(R.dimen.px_100)
                        , getResources().getDimensionPixelSize(R.dimen.px_100))
                        , productImg3);
            } else productImg3Container.setVisibility(View.GONE);
        }
        // The buyer sees order_money and everyone else sees origin_cost. Both are in hundredths
        // and are divided by 100 for display, e.g. 12345 becomes "￥123.45"; toPlainString keeps
        // large values out of exponent notation.
        if (UserInfoManager.getInstance().getCustomerId() == orderEntity.getBuyer_customer_id()) {
            price.setText(String.format(Locale.CHINA, "￥%s", BigDecimal.valueOf(orderEntity.getOrder_money()).divide(BigDecimal.valueOf(100)).toPlainString()));
        } else { //其他
            price.setText(String.format(Locale.CHINA, "￥%s", BigDecimal.valueOf(orderEntity.getOrigin_cost()).divide(BigDecimal.valueOf(100)).toPlainString()));
        }
        String product_name = orderEntity.getProduct_name();
        if (product_name != null) {
            productName.setText(product_name);
        }
        String order_status_text = orderEntity.getOrder_status_text();
        if(order_status_text != null) {
            // Status text is parsed as HTML, so the server can send styled markup.
            status.setText(Html.fromHtml(order_status_text));
        }

        if (orderEntity.getMain_action() != null) {
            mainAction.setVisibility(View.VISIBLE);
            String actionText = orderEntity.getMain_action().getText();
            // A null text keeps whatever label the layout gives the button.
            if (actionText != null) {
                mainAction.setText(actionText);
            }
            mainAction.setOnClickListener(new onActionClickListener(orderEntity.getMain_action()));
        } else {
            mainAction.setVisibility(View.GONE);
        }

        // Three mutually exclusive bottom-row modes: the all-orders link (left button), a popup of
        // other actions (right button), or nothing shown.
        if (showAllButton){
            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.GONE);
            moreActions.setOnClickListener(v1 -> {
                jumpToPeerOrders(v1);
            });
            moreActions.setVisibility(View.VISIBLE);
        }else if (orderEntity.getOther_actions() != null && orderEntity.getOther_actions().size() != 0){
            moreActions.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.VISIBLE);
            moreActions.setOnClickListener(v1 -> {
                NBSActionInstrumentation.onClickEventEnter(v1);
                StatServiceUtil.trackEventWithValidation("chat_order","function","click_others");
                // The popup content is inflated anew on each tap, so the action list always
                // reflects the current orderEntity.
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_group_view_more_popwindow, null);

                // Tapping the popup background (not an action item) also closes it.
                contentView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });

                // The size is read again on each pass, and each item gets its own listener bound
                // to its OrderAction. Items are fixed at px_192 wide to match the popup width.
                if (orderEntity.getOther_actions() != null) {
                    for (int i = 0; i < orderEntity.getOther_actions().size(); i++) {
                        TextView action = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.chat_group_view_more_item, null);
                        String actionText = orderEntity.getOther_actions().get(i).getText();
                        if (actionText != null) {
                            action.setText(actionText);
                        }
                        action.setOnClickListener(new onActionClickListener(orderEntity.getOther_actions().get(i)));
                        action.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_192), getResources().getDimensionPixelSize(R.dimen.px_100)));
                        contentView.addView(action);
                    }
                }
                // The popup is focusable, and with outside touch and a background drawable set, a
                // tap outside or Back dismisses it.
                actionPopup = new PopupWindow(contentView, getResources().getDimensionPixelSize(R.dimen.px_192), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                actionPopup.setOutsideTouchable(true);
                actionPopup.setBackgroundDrawable(new BitmapDrawable());
                actionPopup.showAsDropDown(moreActions, getResources().getDimensionPixelSize(R.dimen.px_24), getResources().getDimensionPixelSize(R.dimen.px_24));

                //关闭时恢复背景
                actionPopup.setOnDismissListener(() -> {
                    if (getAttachActivity() != null && getActivity() != null && getActivity().getWindow() != null) {
                        WindowManager.LayoutParams params1 = getAttachActivity().getWindow().getAttributes();
                        params1.alpha = 1f;
                        getActivity().getWindow().setAttributes(params1);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    }
                });
                //背景变暗
                if (getActivity() != null && getActivity().getWindow() != null) {
                    WindowManager.LayoutParams params2 = getActivity().getWindow().getAttributes();
                    params2.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(params2);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                }
                NBSActionInstrumentation.onClickEventExit();
            });
        } else {//都不满足 底部留白
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            moreActions.setVisibility(View.GONE);
        }

        // A tap anywhere on the card that no child view consumes opens the order detail.
        view.setOnClickListener(v -> {
            jumpToOrderDetail(v);//详情跳转
        });
    }

    @NonNull
    @Override
    protected ChatOrderContract.Presenter createPresenter() {
        // The presenter is attached to this view before being returned, so its callbacks such as
        // setLoading can reach the fragment right away.
        ChatOrderPresenter p = new ChatOrderPresenter();
        p.attachView(this);
        return p;
    }

    @Override
    public void setLoading(boolean flag) {
        // Called by the presenter to mark that an address choice is pending for an order action.
        this.addressSelecting = flag;
    }

    @Override
    public boolean isProcessing() {
        return this.addressSelecting;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_order;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing key yields false, so the default mode is the other-actions popup or an empty
        // row.
        showAllButton = bundle.getBoolean("show_all_btn");
        orderEntity = JsonHelper.fromJson2(bundle.getString("order_entity"), ChatOrderListItemEntity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is acted on only while the presenter has flagged a pending selection and both
        // codes match. Otherwise it is ignored, so unrelated activity results cannot change the
        // order.
        if (addressSelecting && requestCode == 135 &&
                resultCode == 2) {
            ShippingAdressEntity shippingAdressEntity = data.getParcelableExtra("selected_adress");
            // The chosen address goes to the presenter together with the order it applies to.
            mPresenter.selectShippingAddress(shippingAdressEntity, orderEntity);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The card is built here, after the base class has set up the view, so findViewById finds
        // the layout's children.
        initView(view);
    }

    @NBSInstrumented
    private class onActionClickListener implements View.OnClickListener {
        private OrderAction action;

        onActionClickListener(OrderAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Repeated taps in quick succession are dropped per listener instance. The check comes
            // before the enter call, so an ignored tap leaves no unmatched enter/exit pair.
            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/fragment/ChatOrderFragment$onActionClickListener");
            // The action's text is logged as the event source, telling apart which button was
            // used.
            StatServiceUtil.trackEventWithParams("chat_order","function","click_title_action","source",action.getText());
            // The popup is closed before the presenter handles the action, so it does not stay
            // open over whatever the action shows next.
            if (actionPopup != null) {
                actionPopup.dismiss();
            }
            mPresenter.handleOrderAction(v, orderEntity, action);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
