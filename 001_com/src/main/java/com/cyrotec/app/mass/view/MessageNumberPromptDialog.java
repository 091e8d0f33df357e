/*
 * Bottom-anchored, full-width dialog that tells the user a piece of chat text may be a phone
 * number and offers dial, copy and cancel. Each button logs a tracking event and then forwards the
 * click to the NativeChatDialogClick callback, which does the actual work.
 */
package com.cyrotec.app.mass.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.util.StatServiceUtil;

public class MessageNumberPromptDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView tv_native_chat_hint;
	private TextView tv_native_chat_cancle;
	private TextView tv_native_chat_dial;
	private TextView tv_native_chat_copy_number;
	private String numberText;
	/**
	 * Must be set before any button is tapped, because onClick calls it without a null check.
	 */
	public NativeChatDialogClick clickListener;

	public void setClickListener(NativeChatDialogClick clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Every button ends at the callback after logging its own operation label; any other view
		// id does nothing.
		switch (v.getId()) {
		case R.id.tv_native_chat_cancle:
			StatServiceUtil.trackEventV4("chat_text_phone_number", "operation", "cancel");
			clickListener.cancelClick(v);
			break;
		case R.id.tv_native_chat_dial:
			StatServiceUtil.trackEventV4("chat_text_phone_number", "operation", "dial");
			clickListener.dialClick(v);
			break;
		case R.id.tv_native_chat_copy_number:
			StatServiceUtil.trackEventV4("chat_text_phone_number", "operation", "copy");
			clickListener.copyNumberClick(v);
			break;
		default:
			break;
		}
	}

	public MessageNumberPromptDialog(Context context,
			String numberText) {
		// The gravity is set on the window here, before onCreate applies the full-width layout and
		// the content view.
		super(context, R.style.ymt_dialog_fullscreen);
		this.context = context;
		this.numberText = numberText;
		getWindow().setGravity(Gravity.BOTTOM);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.message_number_prompt_dialog);

		initView();
	}

	private void initView() {
		tv_native_chat_hint = (TextView) findViewById(R.id.tv_native_chat_hint);
		// The hint is disabled so it reads as a label rather than a touch target.
		tv_native_chat_hint.setEnabled(false);
		tv_native_chat_dial = (TextView) findViewById(R.id.tv_native_chat_dial);
		tv_native_chat_copy_number = (TextView) findViewById(R.id.tv_native_chat_copy_number);
		tv_native_chat_cancle = (TextView) findViewById(R.id.tv_native_chat_cancle);

		// The detected number is put in front of the fixed prompt text.
		tv_native_chat_hint.setText(numberText + "可能是一个电话号码，你可以");
		tv_native_chat_dial.setOnClickListener(this);
		tv_native_chat_copy_number.setOnClickListener(this);
		tv_native_chat_cancle.setOnClickListener(this);

	}

	public interface NativeChatDialogClick {
		void dialClick(View v);

		void copyNumberClick(View v);

		void cancelClick(View v);
	}

}
