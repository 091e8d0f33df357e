/*
 * Shows a cancelable popup filled from a CommonPopupEntity payload. It holds an avatar with a
 * name-initial fallback, an optional title and subtitle, an optional item card with image, name,
 * price and tag, and a text view that acts as the confirm button. setData fills the views and also
 * attaches the close and confirm click handlers, so it must run before show() for those controls
 * to respond. The DialogPlus callbacks report show and dismiss state to PopupTaskManager and log a
 * dismiss event. show() creates the dialog lazily and logs a show event on every call.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemListInfoEntityV2;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class Dialog423Build extends BaseDialog {

	private TextView titleView;
	private TextView subTitleView;
	private TextView supplyNameView;
	private TextView supplyPriceView;
	private TextView thirdTitleView;
	@Nullable
	private View.OnClickListener confirmListener;
	/**
	 * initView resizes this layout to the full screen width and height.
	 */
	private RelativeLayout contentLayout;
	private View supplyInfoView;

	private View rootView;
	@Nullable
	private DialogPlus dialog;
	private DialogPlus.Builder dialogBuilder;
	private Context context;
	private ImageView supplyImageView;
	private TextView supplyTagView;
	private ImageView closeButton;
	private LinearLayout supplyContainer;
	private FirstNameImageView avatarView;


	public Dialog423Build(Context context) {
		super(context);
		if(null == context){
			throw new NullPointerException("Context may not be null");
		}
		this.context =context;
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_423_layout, null);
		initView();
		dialogBuilder = new DialogPlus.Builder(context)
				.setOnDismissListener(plus -> onDialogDismiss(plus))
				.setOnShowingListener(plus -> onDialogShowing(plus))
				.setBackgroundColorResourceId(R.color.ymt_transparent)
				.setCancelable(true)
				.setContentHolder(new DialogPlus.ViewHolder(rootView));
	}

	/**
	 * Fires for each dismissal the DialogPlus reports, so a close or confirm tap logs its own
	 * click event and this dismiss event as well.
	 */
	private static void onDialogDismiss(DialogPlus dialogPlis) {
		StatServiceUtil.trackEventWithValidation("dialog_423", "function", "dismiss_dialog");
		PopupTaskManager.getInstance().onStatChanged(false);
	}

	private static void onDialogShowing(DialogPlus dialogPlis) {
		PopupTaskManager.getInstance().onStatChanged(true);
	}

	private void onCloseClick(View view){
		NBSActionInstrumentation.onClickEventEnter(view);
		// The dismiss is requested before the click event is logged.
		dismiss();
		StatServiceUtil.trackEventWithValidation("dialog_423", "function", "click_dismiss_dialog");
		NBSActionInstrumentation.onClickEventExit();
	}

	private void onConfirmClick(View view){
		NBSActionInstrumentation.onClickEventEnter(view);
		// The dismiss is requested before the caller's confirm listener runs. BusinessDialogBuild
		// uses the opposite order.
		dismiss();
		if(confirmListener != null){
			confirmListener.onClick(view);
		}
		StatServiceUtil.trackEventWithValidation("dialog_423", "function", "click_confirm_btn");
		NBSActionInstrumentation.onClickEventExit();
	}

	private void initView() {
		titleView = rootView.findViewById(R.id.tv_title);
		subTitleView = rootView.findViewById(R.id.tv_sub_title);
		supplyNameView = rootView.findViewById(R.id.tv_supply_name);
		supplyPriceView = rootView.findViewById(R.id.tv_supply_price);
		contentLayout = rootView.findViewById(R.id.rv_dialog_423_content);
		supplyTagView = rootView.findViewById(R.id.tv_item_supply_tag);
		// Screen-sized params force the content layer to cover the whole display, whatever size
		// the layout XML sets.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
		contentLayout.setLayoutParams(layoutParams);
		closeButton = rootView.findViewById(R.id.iv_close);
		// This view shows third_title and serves as the confirm control.
		thirdTitleView = rootView.findViewById(R.id.tv_dialog_confirm);
		supplyImageView = rootView.findViewById(R.id.iv_supply_image);
		supplyContainer = rootView.findViewById(R.id.ll_supply_item_layout);
		avatarView = rootView.findViewById(R.id.rv_avatar);

		supplyInfoView = rootView.findViewById(R.id.supply_info);
	}

	@Override
	public void dismiss() {
		if (dialog != null) dialog.dismiss();
	}

	public Dialog423Build setData(CommonPopupEntity.PopPayloadEntity data) {
		// An exception anywhere stops filling at that point. Later views keep their previous
		// state, and the click handlers at the end may never be attached. A null data argument
		// also lands here.
		try {
			// The display name and the avatar URL are applied independently, and either one may be
			// absent.
			if (!TextUtils.isEmpty(data.displayName)) {
				avatarView.setFirstName(data.displayName, Color.parseColor("#00CC99"), Color.parseColor("#EAFBF7"));
			}
			if (!TextUtils.isEmpty(data.avatarUrl)) {
				ImageLoadManager.loadImage(getContext(), data.avatarUrl, avatarView);
			}

			if (TextUtils.isEmpty(data.title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(Html.fromHtml(data.title));
			}
			if (TextUtils.isEmpty(data.sub_title)) {
				subTitleView.setVisibility(View.GONE);
			} else {
				subTitleView.setVisibility(View.VISIBLE);
				subTitleView.setText(Html.fromHtml(data.sub_title));
			}

			SupplyItemListInfoEntityV2 supplyItemInfo = data.supplyInfo;
			if (supplyItemInfo == null) {
				supplyInfoView.setVisibility(View.GONE);
			} else {
				supplyInfoView.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(supplyItemInfo.supplyImage)) {
					ImageLoadManager.loadImage(getContext(), supplyItemInfo.supplyImage, supplyImageView, R.drawable.normal, R.drawable.normal);
				} else {
					supplyImageView.setImageResource(R.drawable.normal);
				}

				if (!TextUtils.isEmpty(supplyItemInfo.supplyName)) {
					supplyNameView.setText(supplyItemInfo.supplyName);
				} else {
					supplyNameView.setText("");
				}
				// A null price defaults to "0" and a null unit to "斤"; both null shows "0元/斤",
				// while price "3.5" with unit "箱" shows "3.5元/箱".
				supplyPriceView.setText(((supplyItemInfo.supplyPrice == null) ? "0" : supplyItemInfo.supplyPrice) + "元/" + ((supplyItemInfo.supplyPriceUnit == null) ? "斤" : supplyItemInfo.supplyPriceUnit));

				// Only null hides the tag, so an empty string leaves the tag visible with no text.
				if (supplyItemInfo.supplyTag != null) {
					supplyTagView.setVisibility(View.VISIBLE);
					supplyTagView.setText(supplyItemInfo.supplyTag);
				} else {
					supplyTagView.setVisibility(View.GONE);
				}
			}

			// third_title is set without an empty check, so the confirm view stays visible even
			// when the text is blank.
			thirdTitleView.setText(data.third_title);
			// Each call to setData installs new handlers that replace the previous ones.
			closeButton.setOnClickListener(view -> onCloseClick(view));
			thirdTitleView.setOnClickListener(view -> onConfirmClick(view));

		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/ui/dialog/Dialog423Build");
		}

		return this;
	}

	/**
	 * The listener is read at click time, so it can be set before or after setData.
	 */
	public Dialog423Build setOnConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	@Override
	public void show() {
		// The first call builds and shows the dialog, and later calls reshow the same instance.
		if (dialog == null) {
			dialog = dialogBuilder.create().show();
		} else {
			dialog.show();
		}
		// The show event is logged on every call, including reshows.
		StatServiceUtil.trackEventWithValidation("supply_ability_dialog", "function", "show");
	}
}
