/*
 * Shows installment plan options in a recycler view, one row per entry, and tracks a single
 * selected row. onBindViewHolder builds each row's amount, period count and interest text from the
 * entry, and colors the amount to mark the selection. A tap calls selectItem, which moves the
 * selection, redraws the previously selected row and reports the new position to the optional
 * click listener.
 */
package com.cyrotec.app.sdk.pay.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.sdk.pay.interfaces.HuabeiClickListener;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.FqInfo;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;

import java.util.List;

@NBSInstrumented
public class TokioListAdapter extends RecyclerView.Adapter {
	private List<FqInfo> items;
	/**
	 * Position of the highlighted row; it starts at 0, so the first option looks selected before
	 * any tap, and it is public so callers can read or preset it.
	 */
	public int selectedPosition = 0;
	/**
	 * The row that was selected before the latest tap, kept so that only that row is redrawn to
	 * clear its highlight.
	 */
	int previousPosition = -1;
	private Activity activity;
	private HuabeiClickListener clickListener;

	public TokioListAdapter(List<FqInfo> items, Activity activity) {
		super();
		this.items = items;
		this.activity = activity;
	}

	/**
	 * The tapped row is highlighted directly on its existing views instead of being rebound, while
	 * notifyItemChanged on the old position rebinds that row in unselected colors. Tapping the
	 * same row twice makes both positions equal, so the rebind repaints it as still selected.
	 */
	private void selectItem(RecyclerView.ViewHolder holder, TextView view, View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		holder.itemView.setSelected(true);
		view.setTextColor(activity.getResources().getColor(R.color.text_color_money));
		previousPosition = selectedPosition;
		selectedPosition = holder.getLayoutPosition();
		notifyItemChanged(previousPosition);
		//调用click回调
		if (null != clickListener) {
			clickListener.onItemClick(selectedPosition);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public void setClickListener(HuabeiClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setItems(List<FqInfo> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be built before the options arrive and
		// be filled later through setItems.
		return null == items ? 0 : items.size();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		NBSActionInstrumentation.setRowTagForList(holder, position);
		FqInfo fqInfo = items.get(position);
		TextView tokioText = holder.itemView.findViewById(R.id.text_tokio);
		TextView tokioInterest = (TextView) holder.itemView.findViewById(R.id.online_huabei_tokio_interest);
		TextView tokioLabel = (TextView) holder.itemView.findViewById(R.id.online_huabei_tokio_label);
		TextView discountRate = (TextView) holder.itemView.findViewById(R.id.online_huabei_discount_rate);
		String perioid = "";
		// The period suffix is added only for a positive count; for example, an amount formatted
		// as 100.00 with 3 periods reads ¥100.00 × 3期, and 0 periods leaves just the amount.
		if (fqInfo.periods > 0) perioid = " × " + fqInfo.periods + "期";
        tokioText.setText("¥" + StringUtil.formatYuanAmount (fqInfo.installment_amount) + perioid);

        boolean feeFlag = fqInfo.fee_flag == 1;
		tokioLabel.setVisibility(feeFlag ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(fqInfo.fee_discount_amt)) {
			discountRate.setText("立减" + fqInfo.fee_discount_amt + "元");
			discountRate.setVisibility(View.VISIBLE);
		} else {
			discountRate.setVisibility(View.GONE);
		}
		// A fee flag of 1 marks the option as interest-free: the label shows, the text says zero
		// interest, and the discount text is hidden even if a discount amount was set above.
		if (feeFlag) {
			tokioInterest.setText("0利息");
			tokioInterest.setTextColor(activity.getResources().getColor(R.color.text_color_money));
			discountRate.setVisibility(View.GONE);
		} else {
			int color = activity.getResources().getColor(R.color.text_color_observed);
			String textContent = "不分期,0利息";
			// Without the flag, a discount rate plus a positive period count gives a red line with
			// the rate and the per-period fee. A positive period count alone gives the plain
			// per-period fee, and zero periods keeps the no-installment text in the observed
			// color.
			if (!TextUtils.isEmpty(fqInfo.fee_discount_rate) && fqInfo.periods > 0) {
				textContent = "含" + fqInfo.fee_discount_rate + "折利息¥" + StringUtil.formatYuanAmount (fqInfo.each_fee) + "/期";
				color = Color.parseColor("#FF1D1D");
			} else if (fqInfo.periods > 0) {
				textContent = "含利息¥" + StringUtil.formatYuanAmount (fqInfo.each_fee) + "/期";
			}
			tokioInterest.setText(textContent);
			tokioInterest.setTextColor(color);
		}
		// 如果是选中的那一个，这个就是选中的状态
		if (holder.getLayoutPosition() == selectedPosition) tokioText.setTextColor(activity.getResources().getColor(R.color.text_color_money));
		else tokioText.setTextColor(activity.getResources().getColor(R.color.text_color_light_gray_2));
		holder.itemView.setSelected(holder.getLayoutPosition() == selectedPosition);
		tokioText.setSelected(holder.getLayoutPosition() == selectedPosition);
		// A new listener is set on each bind so the lambda captures this holder and its amount
		// view; selectItem reads the holder's layout position at tap time.
		holder.itemView.setOnClickListener((v) -> selectItem(holder, tokioText, v));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_int, parent, false);
		return new RecyclerViewHolderUtil(view);
	}
}
