/*
 * Builds a centred confirm/cancel popup through chained setters and shows it on demand. The
 * constructor inflates the layout, wires both buttons and prepares a DialogPlus builder. The
 * builder's show and dismiss callbacks report popup state to PopupTaskManager. The DialogPlus
 * itself is created on the first show() and reused after that. Text and listener setters take
 * effect at once, but content visibility is applied only inside show(), so showContent must be
 * called before show().
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class BusinessDialogBuild extends BaseDialog {

	private TextView titleView;
	private TextView contentView;
	private TextView confirmButton;
	private TextView cancelButton;

	@Nullable
	private View.OnClickListener confirmListener;
	@Nullable
	private View.OnClickListener cancelListener;

	private View rootView;
	@Nullable
	private DialogPlus dialog;
	/**
	 * Configured in the constructor and read only by create() on the first show, so builder
	 * changes such as setBackoundColor have no effect once the dialog exists.
	 */
	private DialogPlus.Builder dialogBuilder;
	private Context context;

	/**
	 * Starts false, so the message stays hidden even after setContent(text) unless showContent()
	 * is also called before show().
	 */
	private boolean contentVisible = false;
	@Nullable
	private OnDismissListener dismissListener;


	public BusinessDialogBuild(Context context) {
		super(context);
		if(null == context){
			throw new NullPointerException("Context may not be null");
		}
		this.context =context;
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_business, null);
		initView();
		dialogBuilder = new DialogPlus.Builder(context)
				.setOnDismissListener(plus -> onDialogDismiss(plus))
				.setOnShowingListener(plus -> onDialogShowing(plus))
				.setBackgroundColorResourceId(R.color.ymt_transparent)
				.setGravity(DialogPlus.Gravity.CENTER)
				.setCancelable(false)
				.setContentHolder(new DialogPlus.ViewHolder(rootView));
	}

	private void onCancelClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view);
		if (cancelListener != null) {
			cancelListener.onClick(view);
		}
		dismiss();
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Runs for every dismissal the DialogPlus reports, whether from either button or from
	 * dismiss(); it clears the popup state first and then notifies the caller's listener.
	 */
	private void onDialogDismiss(DialogPlus dialogPlis) {
		PopupTaskManager.getInstance().onStatChanged(false);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	private static void onDialogShowing(DialogPlus dialogPlis) {
		PopupTaskManager.getInstance().onStatChanged(true);
	}

	private void initView() {
		titleView = rootView.findViewById(R.id.tv_dialog_title);
		contentView = rootView.findViewById(R.id.tv_dialog_message);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		confirmButton = rootView.findViewById(R.id.tv_dialog_confirm);
		cancelButton = rootView.findViewById(R.id.tv_dialog_cancel);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ignore rapid repeated taps
				if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(view);
				LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/dialog/BusinessDialogBuild$1");
				// The caller's confirm listener is invoked before dismiss() is requested.
				if (confirmListener != null) {
					confirmListener.onClick(view);
				}
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		cancelButton.setOnClickListener(view -> {
			onCancelClick(view);
		});
	}

	@Override
	public void dismiss() {
		// Before the first show() the dialog is still null, so calling dismiss() then does
		// nothing.
		if (dialog != null) dialog.dismiss();
	}

	public BusinessDialogBuild setBackoundColor(int id) {
		dialogBuilder.setBackgroundColorResourceId(id);
		return this;
	}

	public BusinessDialogBuild setButtonColor(boolean isBlueButton) {
		if (!isBlueButton) {
			confirmButton.setBackgroundResource(R.drawable.ymt_btn_square_solid_red_drawable);
		} else {
			confirmButton.setBackgroundResource(R.drawable.ymt_btn_square_solid_blue_drawable);
		}
		return this;
	}

	public BusinessDialogBuild setCancelText(@Nullable String text) {
		// A null or empty label falls back to a fixed default text; the confirm and title setters
		// follow the same rule.
		if (text == null || text.equals("")) {
			text = "取消";
		}
		cancelButton.setText(text);
		return this;
	}

	public BusinessDialogBuild setConfirmText(@Nullable String text) {
		if (text == null || text.equals("")) {
			text = "确定";
		}
		confirmButton.setText(text);
		return this;
	}

	public BusinessDialogBuild setContent(@Nullable String text) {
		if (text == null || text.equals("")) {
			showContent(false);
		} else {
			// Html.fromHtml treats raw newlines as whitespace, so each one becomes a <br /> tag;
			// "a\nb" therefore renders as two lines.
			text = text.replace("\n", "<br />");
			contentView.setText(Html.fromHtml(text));
		}
		return this;
	}

	public BusinessDialogBuild setOnCancelListener(@Nullable View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public BusinessDialogBuild setOnConfirmListener(@Nullable View.OnClickListener listener) {
		confirmListener = listener;
		return this;
	}

	public BusinessDialogBuild setOnDismissListener(@Nullable OnDismissListener listener) {
		dismissListener = listener;
		return this;
	}

	public BusinessDialogBuild setTitle(@Nullable String text) {
		if (text == null || text.equals("")) {
			text = "提示";
		}
		text = text.replace("\n", "<br />");
		titleView.setText(Html.fromHtml(text));
		return this;
	}

	@Override
	public void show() {
		// Every show resets the confirm background to the red drawable, which replaces any colour
		// set earlier with setButtonColor.
		setButtonColor(false);
		if(contentVisible){
			contentView.setVisibility(View.VISIBLE);
		}else{
			contentView.setVisibility(View.GONE);
		}
		// Any global progress dialog is closed first so it does not sit over this popup.
		DialogHelper.dismissProgressDialog();
		// The first call builds and shows the dialog. Later calls reshow the same instance, which
		// keeps the views and listeners already set on it.
		if (dialog == null) {
			dialog = dialogBuilder.create().show();
		} else {
			dialog.show();
		}
	}

	public BusinessDialogBuild showContent(){
		return showContent(true);
	}
	public BusinessDialogBuild showContent(boolean isShow){
		this.contentVisible = isShow;
		return this;
	}

	public interface OnDismissListener {
		void onDismiss();
	}

}
