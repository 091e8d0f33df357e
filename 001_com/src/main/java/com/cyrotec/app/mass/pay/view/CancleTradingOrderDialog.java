/*
 * Shows a dialog where the user picks a reason from a list of radio buttons, may add free text,
 * and then sends a request to cancel or reject an order. onCreate sizes the window, inflates the
 * layout and calls setupContent. setupContent uses params.action to choose the title and the
 * reason list, and wires the buttons. Confirm sends nothing until a reason is selected: action 303
 * goes to cancelOrder and 302 to sellerRejectOrder. On success either the caller's callback gets
 * true or the current activity is finished. Dismissing the dialog clears the text, the selection
 * and the radio checks, so the dialog starts empty when shown again.
 */
package com.cyrotec.app.mass.pay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.PayPreferences;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 取消订单dialog
 */

public class CancleTradingOrderDialog extends AlertDialog {

    /**
     * Set once in the constructor and read later by setupContent and the confirm handler. It
     * supplies order_id, the action code that picks the flow, and an optional callBack that
     * replaces finishing the activity.
     */
    private StatusActionParamsEntity params;

    /**
     * Only stores the params and applies the R.style.dialog theme. The views do not exist until
     * onCreate runs setupContent.
     */
    public CancleTradingOrderDialog(Context context, StatusActionParamsEntity params) {
        super(context, R.style.dialog);
        this.params = params;
    }

    /**
     * Stays null until a reason button is clicked. Confirm refuses to send while it is null. It is
     * cleared both in setupContent and on dismiss.
     */
    @Nullable
    private CommonComplainReasonEntity selectedReason;
    /**
     * Assigned in setupContent. Both request methods read it, so they depend on onCreate having
     * run first.
     */
    private EditText reasonInput;
    /**
     * Sends the buyer-side cancel request and ends the flow on the response. The activity is read
     * before the request goes out, so the success path finishes that activity even if another one
     * becomes current meanwhile.
     */
    private void cancelOrder(final StatusActionParamsEntity params) {
        final PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
        showProgress();
        // 0 is sent as the reason id when no reason is selected. Through the confirm button a
        // reason is always set.
        int reasonId = 0;
        if(selectedReason != null){
            reasonId = selectedReason.getId();
        }
        // The free text is trimmed before sending. For example, "  too late " is sent as "too
        // late", and an empty field is sent as "".
        TransactionOrderApi.CancleOrderRequest cancleOrderRequest = new TransactionOrderApi.CancleOrderRequest(params.order_id,reasonId,reasonInput.getText().toString().trim());
        API.fetchInPage(cancleOrderRequest, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // The progress indicator is hidden first on every completion path, so it never
                // outlives the request.
                hideProgress();
                // On success, dismiss() also fires the reset listener. On a status error the
                // dialog stays open so the user can retry, and only a present callback hears
                // false.
                if (!response.isStatusError()) {
                    dismiss();
                    if (params.callBack != null) {
                        params.callBack.onCallback(true);
                    } else {
                        activity.finish();
                    }
                } else if (params.callBack != null) {
                    params.callBack.onCallback(false);
                }
            }

            @Override
            public void failedResponse(int errorCode, String error_description, Header[] headers) {
                // The dialog is left open, the callback (if any) gets false, and the base
                // callback's own failure handling still runs afterwards.
                hideProgress();
                if (params.callBack != null) {
                    params.callBack.onCallback(false);
                }
                super.failedResponse(errorCode, error_description, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

    }

    /**
     * Same flow as cancelOrder, with SellerRejectOrderRequest in place of the cancel request. The
     * order id starts as "0" and is replaced by params.order_id.
     */
    private void sellerRejectOrder(final StatusActionParamsEntity params) {
        final PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
        showProgress();
        String orderId = "0";
        try {
            orderId = params.order_id;
        } catch (NumberFormatException e) {
            LocalLog.log(e,"com/ymt360/app/mass/pay/view/CancleTradingOrderDialog");
            e.printStackTrace();
        }
        int reasonId = 0;
        if(selectedReason != null){
            reasonId = selectedReason.getId();
        }
        TransactionOrderApi.SellerRejectOrderRequest sellerRejectOrderRequest = new TransactionOrderApi.SellerRejectOrderRequest(orderId,reasonId,reasonInput.getText().toString().trim());
        API.fetchInPage(sellerRejectOrderRequest, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                hideProgress();
                // As in cancelOrder, a success dismisses the dialog and then either reports true
                // or finishes the captured activity. A status error keeps the dialog open.
                if (!response.isStatusError()) {
                    dismiss();
                    if (params.callBack != null) {
                        params.callBack.onCallback(true);
                    } else {
                        activity.finish();
                    }
                } else if (params.callBack != null) {
                    params.callBack.onCallback(false);
                }
            }

            @Override
            public void failedResponse(int errorCode, String error_description, Header[] headers) {
                // Failure leaves the dialog open, reports false to any callback, then defers to
                // the base callback.
                hideProgress();
                if (params.callBack != null) {
                    params.callBack.onCallback(false);
                }
                super.failedResponse(errorCode, error_description, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Stored reasons saved under the type key take priority. When they are null or empty, the
     * built-in list for that side is used. Any other type returns an empty list, which leaves the
     * radio group with no buttons.
     */
    private ArrayList<CommonComplainReasonEntity> loadReasons(String type) {
        if ("buyer_cancle_order".equals(type)) {
            ArrayList<CommonComplainReasonEntity> localReasons = PayPreferences.getInstance().getCommonComplainReasons("buyer_cancle_order");
            if (localReasons == null || localReasons.size() == 0) {
                return buyerDefaultReasons();
            }
            return localReasons;
        } else if ("seller_cancle_order".equals(type)) {
            ArrayList<CommonComplainReasonEntity> localReasons = PayPreferences.getInstance().getCommonComplainReasons("seller_cancle_order");
            if (localReasons == null || localReasons.size() == 0) {
                return sellerDefaultReasons();
            }
            return localReasons;
        }
        return new ArrayList<CommonComplainReasonEntity>();
    }

    /**
     * Four fallback buyer reasons with ids 201 to 204. The id of the chosen entry is what the
     * request sends as the reason id.
     */
    private ArrayList<CommonComplainReasonEntity> buyerDefaultReasons() {
        ArrayList<CommonComplainReasonEntity> defaultReasons = new ArrayList<CommonComplainReasonEntity>();
        CommonComplainReasonEntity reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(201);
        reason.setContent("我们在线下交易了");
        defaultReasons.add(reason);
        reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(202);
        reason.setContent("回复太晚，已买到供应");
        defaultReasons.add(reason);
        reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(203);
        reason.setContent("单价谈不拢/坐地起价");
        defaultReasons.add(reason);
        reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(204);
        reason.setContent("运费太贵");
        defaultReasons.add(reason);
        return defaultReasons;
    }

    /**
     * Four fallback seller reasons with ids 101 to 104, used when no stored seller reasons exist.
     */
    private ArrayList<CommonComplainReasonEntity> sellerDefaultReasons() {
        ArrayList<CommonComplainReasonEntity> defaultReasons = new ArrayList<CommonComplainReasonEntity>();
        CommonComplainReasonEntity reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(101);
        reason.setContent("我们在线下交易了");
        defaultReasons.add(reason);
        reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(102);
        reason.setContent("没现货/已下市");
        defaultReasons.add(reason);
        reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(103);
        reason.setContent("单价谈不拢/运费太贵");
        defaultReasons.add(reason);
        reason = new CommonComplainReasonEntity();
        reason.setType("seller_cancle_order");
        reason.setId(104);
        reason.setContent("买家不想买了");
        defaultReasons.add(reason);
        return defaultReasons;
    }

    /**
     * Looks for a YmtPluginActivity as the dialog's own context, or as the base of a
     * ContextThemeWrapper around it. Neither case falls back to the global helper, which is only
     * used for other contexts. A themed wrapper whose base is not a YmtPluginActivity shows no
     * progress at all.
     */
    private void showProgress() {
        Context context = getContext();
        if(context!=null){
            if (context instanceof YmtPluginActivity) {
                ((YmtPluginActivity) context).showProgressDialog();
            } else if (context instanceof ContextThemeWrapper) {
                ContextWrapper wrapper = (ContextThemeWrapper) context;
                if (wrapper.getBaseContext() instanceof YmtPluginActivity) {
                    ((YmtPluginActivity) wrapper.getBaseContext()).showProgressDialog();
                }
            } else {
                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            }
        }
    }

    /**
     * Follows the same branches as showProgress, so the indicator that was shown is the one
     * dismissed.
     */
    private void hideProgress() {
        Context context = getContext();
        if(context!=null){
            if (context instanceof YmtPluginActivity) {
                ((YmtPluginActivity) context).dismissProgressDialog();
            } else if (context instanceof ContextThemeWrapper) {
                ContextWrapper wrapper = (ContextThemeWrapper) context;
                if (wrapper.getBaseContext() instanceof YmtPluginActivity) {
                    ((YmtPluginActivity) wrapper.getBaseContext()).dismissProgressDialog();
                }
            } else {
                DialogHelper.dismissDialog();
            }
        }
    }


    /**
     * Returns null until the user has clicked a reason, and again after the dialog is dismissed.
     */
    @Nullable
    public CommonComplainReasonEntity getSelectedReason() {
        return selectedReason;
    }



    /**
     * Must run after setContentView, because every view here comes from findViewById. An action
     * other than 302 or 303 keeps the layout's default title and yields no reason buttons.
     */
    public void setupContent() {
        selectedReason = null;
        TextView title = (TextView) findViewById(R.id.tv_dialog_title);
        ArrayList<CommonComplainReasonEntity> reasons = new ArrayList<>();
        if (params.action == 302) {
            title.setText(BaseYMTApp.getInstance().getString(R.string.cancel_trading_order_seller_dialog_title));
            reasons = loadReasons("seller_cancle_order");
        } else if (params.action == 303) {
            title.setText(BaseYMTApp.getInstance().getString(R.string.cancel_trading_order_buyer_dialog_title));
            reasons = loadReasons("buyer_cancle_order");
        }
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_reason_selector);
        reasonInput = (EditText)findViewById(R.id.reason_input);
        TextView button_confirm = (TextView) findViewById(R.id.cancle_order_dialog_btn);
        TextView button_cancle = (TextView) findViewById(R.id.action_dialog_btn);
        ImageView close = (ImageView) findViewById(R.id.iv_cancle);
        // Clearing the group first keeps repeated calls from stacking duplicate buttons.
        radioGroup.removeAllViews();
        for (final CommonComplainReasonEntity option : reasons) {
            RadioButton button = new RadioButton(getContext());
            button.setButtonDrawable(R.drawable.selector_action_browse_order_real_2nd_step);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px_32));
            button.setTextColor(getContext().getResources().getColorStateList(R.color.selector_action_30C569));
            button.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0, 0);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setText(option.getContent());
            // The tag carries the reason entity, so the click handler can read the selection back
            // from the view.
            button.setTag(option);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() is the listener's own. Rapid
                    // repeat clicks are therefore throttled per listener and simply ignored.
                    if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$1");
                    // The selection is recorded on click rather than through a RadioGroup check
                    // listener. clearCheck on dismiss therefore only resets the visuals, and the
                    // field is reset separately.
                    selectedReason = (CommonComplainReasonEntity)v.getTag();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The margin must be set after addView. getLayoutParams is only filled in once the
            // button is attached, and RadioGroup, being a LinearLayout, supplies
            // LinearLayout.LayoutParams. The setLayoutParams call reapplies them so the new margin
            // takes effect.
            radioGroup.addView(button);
            ((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.px_33), 0, 0);
            ((LinearLayout.LayoutParams) button.getLayoutParams()).topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.px_33);
            button.setLayoutParams(button.getLayoutParams());
        }
        // Close and cancel both just dismiss the dialog without sending anything, and the dismiss
        // listener still resets the state.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$2");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$3");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CancleTradingOrderDialog$4");
                // Sending needs a selected reason, otherwise a toast asks for one. With a reason
                // set but an action other than 302 or 303, the click does nothing.
                if(selectedReason != null){
                    if (params.action == 303) {
                        cancelOrder(params);
                    } else if (params.action == 302) {
                        sellerRejectOrder(params);
                    }
                }else{
                    ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.cancel_order_please_choose_reason));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Also fires after a successful request dismisses the dialog. Showing the same instance
        // again starts with an empty field and no reason selected.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reasonInput.setText("");
                selectedReason = null;
                radioGroup.clearCheck();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The current window attributes are copied first, so only gravity, width and height
        // change. The width is a fixed dimension and the height wraps the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = CancleTradingOrderDialog.this.getWindow();
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.px_678);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The layout is inflated with the current activity rather than the dialog's context.
        // setupContent runs last because it needs these views.
        setContentView(View.inflate(BaseYMTApp.getInstance().getCurrentActivity(), R.layout.trading_dialog_cancle_order, null));
        setupContent();
    }
}
