/*
 * Binds a billing-reminder chat message into its card layout. convert parses the message's meta
 * JSON into a RemindPayMeta and fills the title, price, count and tail texts. It shows a
 * single-product line only when there is exactly one product and wires the first tip button to
 * both the card and the button. It also fills a horizontal product strip whose width depends on
 * the product count. Both click handlers log a statistics event and jump to the button's
 * targetUrl, and touches on the strip are passed on to the card container.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.BillingSkuListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.RemindPayMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.TipBtnEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.TipProduct;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

@NBSInstrumented
public class BillingProvider extends BaseItemProvider {

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
		// Any exception thrown while binding is logged and swallowed, so a bad payload leaves the
		// row partly filled rather than stopping the list.
		try {
			RemindPayMeta meta = JsonHelper.fromJson2(item.getMeta(), RemindPayMeta.class);
			// An unparsable or empty meta returns early and leaves every view as it already was.
			if (meta == null) {
				return;
			}
			helper.setVisible(R.id.remove_button, false)
					.setText(R.id.title, meta.title)
					.setText(R.id.price, meta.tipsPrice)
					.setText(R.id.apply_num, meta.tipsNum)
					.setText(R.id.msg_content, meta.tipsTail);

			List<TipProduct> products = meta.tipsProducts;
			// The view with this raw id is shown only for exactly one product, with missing
			// skuTitle or supplyName written as empty text; for zero or several products it is
			// hidden.
			if (products != null && products.size() == 1) {
				helper.setVisible(2131298509, true);
				TipProduct product = meta.tipsProducts.get(0);
				if (product != null) {
					helper.setText(R.id.sku_name, !TextUtils.isEmpty(product.skuTitle) ? product.skuTitle : "");
					helper.setText(R.id.supply_name, !TextUtils.isEmpty(product.supplyName) ? product.supplyName : "");
				}
			} else {
				helper.setVisible(2131298509, false);
			}

			List<TipBtnEntity> tipsBtns = meta.tipsBtns;
			// Only the first entry of tipsBtns is used. If that entry is null, both listeners are
			// still set, but the handlers skip the jump and the button keeps its earlier text.
			if (tipsBtns != null && !ListUtil.isEmpty(tipsBtns)) {
				TipBtnEntity btn = tipsBtns.get(0);
				helper.setVisible(R.id.btn, true);
				if (btn != null && !TextUtils.isEmpty(btn.text)) {
					helper.setText(R.id.btn, btn.text);
				}
				helper.getView(R.id.container).setOnClickListener(v -> {
					onTipCardClick(btn, v);
				});
				helper.getView(R.id.btn).setOnClickListener(v -> {
					onTipButtonClick(btn, v);
				});
			} else {
				helper.setVisible(R.id.btn, false);
			}

			RecyclerView tipsProductsFlowRv = helper.getView(R.id.sku_list);
			if (tipsProductsFlowRv != null && !ListUtil.isEmpty(meta.tipsProducts)) {
				ViewGroup.LayoutParams layoutParams = tipsProductsFlowRv.getLayoutParams();
				// The tag keeps the strip's first-seen width, so a later bind can undo a width
				// that was set for a longer list.
				if (tipsProductsFlowRv.getTag(R.id.sku_list) == null) {
					tipsProductsFlowRv.setTag(R.id.sku_list, layoutParams.width);
				}
				// Width by product count: three or more use px_384, two use px_248, and one
				// restores the stored width. For example, binding 3 products and later 1 on the
				// same view sets px_384 and then returns to the saved width.
				if (meta.tipsProducts.size() > 2) {
					layoutParams.width = SizeUtil.px(R.dimen.px_384);
				} else if (meta.tipsProducts.size() > 1) {
					layoutParams.width = SizeUtil.px(R.dimen.px_248);
				} else {
					layoutParams.width = (Integer) tipsProductsFlowRv.getTag(R.id.sku_list);
				}
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tipsProductsFlowRv.setLayoutParams(layoutParams);
				// A new horizontal layout manager and adapter are built on every bind, and the
				// adapter receives the same manager that is set on the strip.
				LinearLayoutManager skuLayoutManager = new LinearLayoutManager(context);
				skuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				BaseRecyclerViewAdapter skuAddAdapter = new BillingSkuListAdapter(context, skuLayoutManager);
				skuAddAdapter.updateData(meta.tipsProducts);
				tipsProductsFlowRv.setLayoutManager(skuLayoutManager);
				tipsProductsFlowRv.setAdapter(skuAddAdapter);
				// Under the View contract, a true return from this listener means the strip's own
				// onTouchEvent does not run for that event.
				tipsProductsFlowRv.setOnTouchListener((v, event) -> forwardTouchEvent(helper, v, event));
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/BillingProvider");
			e.printStackTrace();
		}
	}

	/**
	 * 整个卡片的点击事件
	 */
	private static void onTipCardClick(TipBtnEntity btn, View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		// Without a targetUrl nothing is logged or opened, but the enter and exit instrumentation
		// calls still bracket the handler.
		if (btn != null && !TextUtils.isEmpty(btn.targetUrl)) {
			StatServiceUtil.trackEventWithValidation("订单信息卡片","function", "点击卡片");
			PluginWorkHelper.jump(btn.targetUrl);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 按钮的点击事件
	 */
	private static void onTipButtonClick(TipBtnEntity btn, View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		if (btn != null && !TextUtils.isEmpty(btn.targetUrl)) {
			StatServiceUtil.trackEventWithValidation("订单信息卡片","function", "点击按钮");
			PluginWorkHelper.jump(btn.targetUrl);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 把触摸事件交给卡片容器处理
	 */
	private static boolean forwardTouchEvent(BaseViewHolder helper, View v, MotionEvent event) {
		// Returns the container's own result, so a tap on the strip is handled as a tap on the
		// card.
		return helper.getView(R.id.container).onTouchEvent(event);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_msg_billing;
	}

	@Override
	public int[] getChildClickViewIds() {
		return new int[]{1051, 2051};
	}
}
