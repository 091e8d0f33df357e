/*
 * Shows a centred, non-cancelable popup with a title, a subtitle, a close button and a vertical
 * RecyclerView of recommended items. The constructor inflates the layout and creates the adapter,
 * but the adapter is attached to the list only when setContent runs. show() creates the DialogPlus
 * on the first call and reuses it after that. Tapping close logs a stat event and dismisses the
 * popup. Tapping a row logs the item's id and jumps to its target URL, and the dialog stays open.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.apiEntity.CallEvaluationEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class CallRecommSupplyDialogBuild extends BaseDialog {

	private TextView titleView;
	private TextView subTitleView;

	private View rootView;
	@Nullable
	private DialogPlus dialog;
	private DialogPlus.Builder dialogBuilder;
	private Context context;
	private RecyclerView recyclerView;
	/**
	 * Shares one LinearLayoutManager with the RecyclerView, since both receive the same instance
	 * in initView.
	 */
	private MyAdapter adapter;
	private ImageView closeButton;

	public CallRecommSupplyDialogBuild(Context context) {
		super(context);
		if (null == context) {
			throw new NullPointerException("Context may not be null");
		}
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_recomm_supply, null);
		initView();
		dialogBuilder = new DialogPlus.Builder(context)
				.setBackgroundColorResourceId(R.color.ymt_transparent)
				.setGravity(DialogPlus.Gravity.CENTER)
				.setCancelable(false)
				.setContentHolder(new DialogPlus.ViewHolder(rootView));
	}

	private void initView() {
		titleView = rootView.findViewById(R.id.tv_dialog_title);
		subTitleView = rootView.findViewById(R.id.tv_dialog_sub_title);
		recyclerView = rootView.findViewById(R.id.rv_dialog_recomm_supply);
		closeButton = rootView.findViewById(R.id.iv_dialog_close_button);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		// The adapter is created here but not attached, so the list has no adapter until
		// setContent is called.
		adapter = new MyAdapter(context, linearLayoutManager);
		recyclerView.setLayoutManager(linearLayoutManager);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ignore rapid repeated taps
				if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(view);
				LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/dialog/CallRecommSupplyDialogBuild$1");
				// The close event is logged before the dismiss is requested.
				StatServiceUtil.trackEventWithValidation("电话评价", "function", "推送商品关闭按钮点击");
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public void dismiss() {
		// This does nothing until show() has created the dialog.
		if (dialog != null) dialog.dismiss();
	}

	public CallRecommSupplyDialogBuild setContent(@Nullable ArrayList<CallEvaluationEntity.RecommListEntity> list) {
		// The data is handed to the adapter first and the adapter is then attached, so repeated
		// calls re-attach the same adapter instance with the new data.
		adapter.updateData(list);
		recyclerView.setAdapter(adapter);
		return this;
	}
	public CallRecommSupplyDialogBuild setSubTitle(@Nullable String text) {
		// A null subtitle becomes empty text but the view stays visible. This differs from
		// setTitle, which hides its view.
		subTitleView.setText(text == null ? "" : Html.fromHtml(text));
		return this;
	}
	/**
	 * A null or empty title hides the view. A null title is set as empty text.
	 */
	public CallRecommSupplyDialogBuild setTitle(@Nullable String text) {
			if (text == null || text.equals("")) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
			}
			titleView.setText(text == null ? "" : Html.fromHtml(text));
		return this;
	}

	@Override
	public void show() {
		// Any global progress dialog is closed before this popup appears.
		DialogHelper.dismissProgressDialog();

		// The dialog is created lazily on the first show and the same DialogPlus is reused on
		// every later call.
		if (dialog == null) {
			dialog = dialogBuilder.create().show();
		} else {
			dialog.show();
		}
	}

	class MyAdapter extends BaseRecyclerViewAdapter {
		public MyAdapter(Context context, LinearLayoutManager layoutManager) {
			super(context, layoutManager);
		}

		@Override
		public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_recomm_supply, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void configViewHolder(RecyclerView.ViewHolder holder1, int position) {
			// dataItemList comes from the base adapter and each element is cast to
			// RecommListEntity, so the list passed to setContent must hold only that type.
			final CallEvaluationEntity.RecommListEntity entity = (CallEvaluationEntity.RecommListEntity) dataItemList.get(position);
			ViewHolder holder = (ViewHolder) holder1;
			if (entity != null && holder != null) {

				// Each field is written only when non-empty. An empty field resets the matching
				// view.
				if (!TextUtils.isEmpty(entity.img)) {
					ImageLoadManager.loadImage(context, entity.img, holder.imageView, R.drawable.normal);
				} else {
					holder.imageView.setImageResource(R.drawable.normal);
				}
				if (!TextUtils.isEmpty(entity.title)) {
					holder.titleView.setText(entity.title);
				} else {
					holder.titleView.setText("");
				}
				if (!TextUtils.isEmpty(entity.price)) {
					holder.priceView.setText(entity.price);
				} else {
					holder.priceView.setText("");
				}
				if (!TextUtils.isEmpty(entity.area)) {
					holder.areaView.setText(entity.area);
				} else {
					holder.areaView.setText("");
				}
				if (!TextUtils.isEmpty(entity.unit)) {
					// The unit gets a leading slash so it reads as a suffix to the price; a unit
					// of "box" displays "/box" next to the price view.
					holder.unitView.setText("/" + entity.unit);
				} else {
					holder.unitView.setText("");
				}
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ignore rapid repeated taps
					if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(view);
					LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/dialog/CallRecommSupplyDialogBuild$MyAdapter$1");
					// The supply id is concatenated onto an empty string, so a null id is logged
					// as the text "null".
					StatServiceUtil.trackEventWithParams("电话评价", "function", "推荐商品点击", "source", "" + entity.supplyId);
					// Navigates to the item's target without dismissing the dialog.
					PluginWorkHelper.jump(entity.targetUrl);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			private ImageView imageView;
			private TextView titleView;
			private TextView priceView;
			private TextView unitView;
			private TextView areaView;
			private TextView tagView;

			public ViewHolder(View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.iv_item_call_recomm_supply_image);
				titleView = itemView.findViewById(R.id.tv_title);
				priceView = itemView.findViewById(R.id.tv_item_call_recomm_supply_price);
				unitView = itemView.findViewById(R.id.tv_item_call_recomm_supply_unit);
				areaView = itemView.findViewById(R.id.tv_item_call_recomm_supply_area);
				tagView = itemView.findViewById(R.id.tv_item_call_recomm_supply_tag);
			}
		}
	}


}
