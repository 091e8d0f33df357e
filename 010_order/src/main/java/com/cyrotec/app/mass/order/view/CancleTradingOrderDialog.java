/*
 * Alert dialog that asks for a reason to cancel a trading order and then sends the cancellation.
 * The action code in StatusActionParamsEntity picks the side. Code 302 shows seller reasons and
 * sends a seller reject request; code 303 shows buyer reasons and sends a buyer cancel request.
 * onCreate sizes the window and calls populateView, which builds one radio button per reason and
 * attaches the numbered listener classes. Those listeners and the two response callbacks share the
 * package-level fields below. Reasons come from stored preferences, with fixed lists as fallback.
 */
package com.cyrotec.app.mass.order.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.apiEntity.CommonComplainReasonEntity;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.OrderPrefrences;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CancleTradingOrderDialog extends AlertDialog {
	/**
	 * Supplies the action code, order_id and an optional callBack; the same object is passed on to
	 * the response callbacks.
	 */
	StatusActionParamsEntity actionParams;
	/**
	 * Null until a reason button is clicked. It is reset by populateView and on every dismissal,
	 * and must be non-null before a request is sent.
	 */
	CommonComplainReasonEntity selectedReason;
	/**
	 * Assigned in populateView; its trimmed text, possibly empty, is sent as the extra reason.
	 */
	EditText reasonInput;
	/**
	 * Join-point descriptions for the NumberFormatException handlers in the two send methods,
	 * built once by initJoinPoints.
	 */
	private static JoinPoint.StaticPart sellerRejectCatchPart = null;
	private static JoinPoint.StaticPart cancelOrderCatchPart = null;

	/**
	 * 	已选择原因的公开方法
	 * @return 已选择的原因
	 */
	public CommonComplainReasonEntity getSelectedReason() {
		return selectedReason;
	}

	static {
		initJoinPoints();
	}


	/**
	 * actionParams is stored without a null check, and populateView reads its action field, so it
	 * must not be null.
	 */
	public CancleTradingOrderDialog(Context context, StatusActionParamsEntity actionParams) {
		super(context, R.style.ymt_dialog_fullscreen);
		this.actionParams = actionParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current window attributes are copied first so every other setting is kept. Only
		// gravity, width and height change, giving a centered window with the px_678 width and a
		// content-wrapping height.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = getWindow();
		params.copyFrom(window.getAttributes());
		params.gravity = Gravity.CENTER;
		params.width = getContext().getResources().getDimensionPixelSize(R.dimen.px_678);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		// populateView must run after this, or its findViewById calls find no views.
		setContentView(View.inflate(OrderApp.getInstance().getCurrentActivity(), R.layout.view_cancle_trading_order_pop_up, null));

		populateView();
	}

	public void populateView() {
		// Reset so a reason from an earlier build cannot be confirmed against the new buttons.
		selectedReason = null;

		TextView titleTv = (TextView) findViewById(R.id.tv_title_1);
		String reasonType;
		ArrayList<CommonComplainReasonEntity> commonComplainReasonEntities;
		// Actions 302 and 303 each set a title and load their own reason list. Any other action
		// keeps the layout's title and shows no reasons, so confirm can only show the
		// missing-reason toast.
		if (actionParams.action == 302) {//卖家取消
			titleTv.setText(OrderApp.getInstance().getString(R.string.cancle_order_seller_title));
			reasonType = "seller_cancle_order";
			commonComplainReasonEntities = loadReasons(reasonType);
		} else if (actionParams.action == 303) {//买家取消
			titleTv.setText(OrderApp.getInstance().getString(R.string.cancle_order_buyer_title));
			reasonType = "buyer_cancle_order";
			commonComplainReasonEntities = loadReasons(reasonType);
		} else {
			commonComplainReasonEntities = new ArrayList<>();
		}

		RadioGroup reasonGroup = (RadioGroup) findViewById(R.id.rg_reason);
		reasonInput = (EditText) findViewById(R.id.et_extra_reason);
		TextView confirmBtn = (TextView) findViewById(R.id.tv_confirm);
		TextView cancelBtn = (TextView) findViewById(R.id.tv_cancle);
		ImageView cancelIcon = (ImageView) findViewById(R.id.iv_cancle);

		// Clearing first keeps repeated calls from stacking duplicate buttons.
		reasonGroup.removeAllViews();
		for (CommonComplainReasonEntity reason : commonComplainReasonEntities) {
			RadioButton radioButton = new RadioButton(getContext());
			radioButton.setButtonDrawable(R.drawable.selector_rb_button);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px_32));
			radioButton.setTextColor(getContext().getResources().getColorStateList(R.color.text_666666_green_selector));
			radioButton.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0, 0);
			radioButton.setGravity(Gravity.CENTER_VERTICAL);
			radioButton.setText(reason.getContent());
			radioButton.setTag(reason);
			radioButton.setOnClickListener(new CancleTradingOrderDialog$1(this));

			// The button is added before its layout params are read, because RadioGroup assigns
			// them during addView. They then get a top margin of the px_66 dimension.
			reasonGroup.addView(radioButton);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
			params.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.px_66), 0, 0);
			params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.px_66);
			radioButton.setLayoutParams(params);
		}


		// The close icon and the cancel text each get their own listener class, and both just
		// dismiss the dialog.
		cancelIcon.setOnClickListener(new CancleTradingOrderDialog$2(this));

		cancelBtn.setOnClickListener(new CancleTradingOrderDialog$3(this));

		confirmBtn.setOnClickListener(new CancleTradingOrderDialog$4(this));

		// Registered here, so text, selection and checks are reset on every dismissal: close,
		// cancel, or a successful response.
		setOnDismissListener(new CancleTradingOrderDialog$5(this, reasonGroup));
	}

	/**
	 * 	供确认按钮的监听调用私有的卖家取消方法
	 */
	static void requestSellerReject(CancleTradingOrderDialog dialog, StatusActionParamsEntity actionParams) {
		dialog.sendSellerReject(actionParams);
	}

	/**
	 * show progress dialog
	 */
	private void showProgress() {
		// With no context there is nothing to show progress on, so the call returns without doing
		// anything.
		Context context = getContext();
		if (context == null) {
			return;
		}

		// If the context is the activity itself, the activity shows progress. A themed Dialog gets
		// a ContextThemeWrapper, so its base context is checked next; if that base is not a
		// BaseFragmentActivity, nothing is shown. Only other context types fall back to
		// DialogHelper.
		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).showProgress();
		} else if (context instanceof ContextThemeWrapper) {
			ContextThemeWrapper conw = (ContextThemeWrapper) context;
			if (conw.getBaseContext() instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) conw.getBaseContext()).showProgress();
			}
		} else {
			DialogHelper.showProgressDialog(OrderApp.getInstance().getCurrentActivity());
		}
	}

	/**
	 * Follows the same branches as showProgress, so progress is hidden by whatever showed it. The
	 * response callbacks call it on every outcome.
	 */
	final void dismissProgress() {
		Context context = getContext();
		if (context == null) {
			return;
		}

		if (context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).dismissProgress();
		} else if (context instanceof ContextThemeWrapper) {
			ContextThemeWrapper conw = (ContextThemeWrapper) context;
			if (conw.getBaseContext() instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) conw.getBaseContext()).dismissProgress();
			}
		} else {
			DialogHelper.dismissDialog();
		}
	}

	/**
	 * 	卖家取消订单的方法
	 * @param actionParams 状态操作参数
	 */
	private void sendSellerReject(final StatusActionParamsEntity actionParams) {
		// Captured before the request, so on success without a callback, the response handler
		// finishes this activity.
		final Activity currentActivity = OrderApp.getInstance().getCurrentActivity();
		showProgress();

		// If order_id does not parse as a long, the exception goes to the advice and is printed,
		// and the request is still sent with order id 0.
		long orderId = 0;
		try {
			orderId = Long.valueOf(actionParams.order_id);
		} catch (NumberFormatException e) {
			EventHandler.aspectOf().beforeException(Factory.makeJP(sellerRejectCatchPart, this, null, e));
			e.printStackTrace();
		}
		// Precondition: selectedReason is non-null, as the confirm listener ensures, because getId
		// is called on it here.
		API.fetch(new TransactionOrderApi.SellerRejectOrderRequest(orderId,//订单id
				selectedReason.getId(),//原因id
				reasonInput.getText().toString().trim()),//额外原因
				new CancleTradingOrderDialog$6(this, actionParams, currentActivity));
	}

	/**
	 * 	买家取消订单的方法
	 * @param actionParams 状态操作参数
	 */
	final void sendCancelOrder(final StatusActionParamsEntity actionParams) {
		// Same steps as sendSellerReject; only the request type and the CancleTradingOrderDialog$7
		// response handler differ.
		final Activity currentActivity = OrderApp.getInstance().getCurrentActivity();
		showProgress();

		long orderId = 0;
		try {
			orderId = Long.valueOf(actionParams.order_id);
		} catch (NumberFormatException e) {
			EventHandler.aspectOf().beforeException(Factory.makeJP(cancelOrderCatchPart, this, null, e));
			e.printStackTrace();
		}
		API.fetch(new TransactionOrderApi.CancleOrderRequest(orderId,//订单id
				selectedReason.getId(),//原因id
				reasonInput.getText().toString().trim()),//额外原因
				new CancleTradingOrderDialog$7(this, actionParams, currentActivity));
	}

	/**
	 * 	加载取消原因的方法
	 * @param complainReasonBuyerCancle 原因类型
	 * @return 原因列表
	 */
	private ArrayList<CommonComplainReasonEntity> loadReasons(String complainReasonBuyerCancle) {
		// Stored reasons for the type come first; a null or empty stored list falls back to the
		// fixed list. So the two known types never return an empty list, and any other type
		// returns an empty one. For example, buyer_cancle_order with nothing stored gives the four
		// entries with ids 201 to 204.
		ArrayList<CommonComplainReasonEntity> commonComplainReasonEntities = null;
		if ("buyer_cancle_order".equals(complainReasonBuyerCancle)) {
			commonComplainReasonEntities = OrderPrefrences.getInstance().getComplainReasonsByType("buyer_cancle_order");
			if (commonComplainReasonEntities == null || commonComplainReasonEntities.size() == 0) {
				commonComplainReasonEntities = buildBuyerReasons();
			}
		} else if ("seller_cancle_order".equals(complainReasonBuyerCancle)) {
			commonComplainReasonEntities = OrderPrefrences.getInstance().getComplainReasonsByType("seller_cancle_order");
			if (commonComplainReasonEntities == null || commonComplainReasonEntities.size() == 0) {
				commonComplainReasonEntities = buildSellerReasons();
			}
		} else {
			commonComplainReasonEntities = new ArrayList<>();
		}
		return commonComplainReasonEntities;
	}


	/**
	 * 	卖家取消原因
	 * @return 默认原因列表
	 */
	private ArrayList<CommonComplainReasonEntity> buildSellerReasons() {
		// Seller fallback: four entries with ids 101 to 104, shown in this order.
		ArrayList<CommonComplainReasonEntity> commonComplainReasonEntities = new ArrayList<CommonComplainReasonEntity>();

		CommonComplainReasonEntity entity1 = new CommonComplainReasonEntity();
		entity1.setType("seller_cancle_order");
		entity1.setId(101);
		entity1.setContent("我们在线下交易了");
		commonComplainReasonEntities.add(entity1);

		CommonComplainReasonEntity entity2 = new CommonComplainReasonEntity();
		entity2.setType("seller_cancle_order");
		entity2.setId(102);
		entity2.setContent("没现货/已下市");
		commonComplainReasonEntities.add(entity2);

		CommonComplainReasonEntity entity3 = new CommonComplainReasonEntity();
		entity3.setType("seller_cancle_order");
		entity3.setId(103);
		entity3.setContent("单价谈不拢/运费太贵");
		commonComplainReasonEntities.add(entity3);

		CommonComplainReasonEntity entity4 = new CommonComplainReasonEntity();
		entity4.setType("seller_cancle_order");
		entity4.setId(104);
		entity4.setContent("买家不想买了");
		commonComplainReasonEntities.add(entity4);

		return commonComplainReasonEntities;
	}

	/**
	 * 	买家取消原因
	 * @return 默认原因列表
	 */
	private ArrayList<CommonComplainReasonEntity> buildBuyerReasons() {
		// Buyer fallback: four entries with ids 201 to 204, shown in this order.
		ArrayList<CommonComplainReasonEntity> commonComplainReasonEntities = new ArrayList<CommonComplainReasonEntity>();

		CommonComplainReasonEntity entity1 = new CommonComplainReasonEntity();
		entity1.setType("seller_cancle_order");
		entity1.setId(201);
		entity1.setContent("我们在线下交易了");
		commonComplainReasonEntities.add(entity1);

		CommonComplainReasonEntity entity2 = new CommonComplainReasonEntity();
		entity2.setType("seller_cancle_order");
		entity2.setId(202);
		entity2.setContent("回复太晚，已买到货品");
		commonComplainReasonEntities.add(entity2);

		CommonComplainReasonEntity entity3 = new CommonComplainReasonEntity();
		entity3.setType("seller_cancle_order");
		entity3.setId(203);
		entity3.setContent("单价谈不拢/坐地起价");
		commonComplainReasonEntities.add(entity3);

		CommonComplainReasonEntity entity4 = new CommonComplainReasonEntity();
		entity4.setType("seller_cancle_order");
		entity4.setId(204);
		entity4.setContent("运费太贵");
		commonComplainReasonEntities.add(entity4);

		return commonComplainReasonEntities;
	}

	/**
	 * Runs once from the static initializer, so both catch-clause descriptions exist before either
	 * send method can report a parse failure.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("CancleTradingOrderDialog.java", CancleTradingOrderDialog.class);
		sellerRejectCatchPart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.view.CancleTradingOrderDialog", "java.lang.NumberFormatException", "e"), 205);
		cancelOrderCatchPart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.view.CancleTradingOrderDialog", "java.lang.NumberFormatException", "e"), 249);
	}
}
