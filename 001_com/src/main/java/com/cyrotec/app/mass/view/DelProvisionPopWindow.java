/*
 * Asks for confirmation before deleting a provision entry, using a full-screen, half-transparent
 * popup. The constructor captures the adapter, provision id and list position, builds the window,
 * and routes every click to onClick. Confirming asks the adapter to delete that entry, and the
 * popup closes on each button and on taps outside the content. show toggles the popup, so calling
 * it while it is visible dismisses it instead.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.adapter.ProvisionPurchaserListAdapter;

public class DelProvisionPopWindow implements android.view.View.OnClickListener{

	Context context;
	private View view_enquiry;
	private PopupWindow popwindow;
	private Button btn_cancel, btn_confirm;
	private int width;
	private int height;
	private ProvisionPurchaserListAdapter adapter;
	private String provisionId;
	private int pos;

	/**
	 * The context must be an Activity, because it is cast to read the display size. The captured
	 * screen width and height are later passed to showAtLocation.
	 */
	public DelProvisionPopWindow(Context context, ProvisionPurchaserListAdapter adapter, String provisionId, int pos) {
		super();
		this.context = context;
		this.adapter = adapter;
		this.provisionId = provisionId;
		this.pos = pos;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		this.view_enquiry = LayoutInflater.from(context).inflate(R.layout.view_del_provision, null);
		btn_confirm = (Button) view_enquiry.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) view_enquiry.findViewById(R.id.btn_cancel);
		LinearLayout ll_parent = (LinearLayout) view_enquiry.findViewById(R.id.ll_parent);
		LinearLayout ll_wrap = (LinearLayout) view_enquiry.findViewById(R.id.ll_wrap);
		// Both containers use this listener so onClick can tell the taps apart: the inner one
		// ignores taps, and the outer one dismisses.
		ll_wrap.setOnClickListener(this);
		ll_parent.setOnClickListener(this);
		
		btn_confirm.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Matching the parent in both directions makes the half-transparent background cover the
		// screen. The last argument makes the window focusable.
		popwindow = new PopupWindow(view_enquiry, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		popwindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));

		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_confirm://确认删除
			// Deletion is skipped when there is no adapter or the id is empty, but the popup still
			// closes.
			if (adapter != null && !TextUtils.isEmpty(provisionId)) {
				adapter.delProvision(provisionId, pos);
			}
			popwindow.dismiss();
			break;
		case R.id.btn_cancel:
			popwindow.dismiss();
			break;
		// Clicks on the inner content area do nothing, so a tap on the dialog body does not reach
		// the outer layout's dismiss.
		case R.id.ll_wrap://空事件
			break;
		// Reached from the outer layout, that is, a tap on the dimmed area around the content.
		default:
			popwindow.dismiss();
			break;
		}
	}
	
	public void show(View anchor) {
		if (popwindow != null) {
			if (popwindow.isShowing()) {
				popwindow.dismiss();
			} else {
				popwindow.showAtLocation(anchor, Gravity.BOTTOM, width, height);
				popwindow.update();
			}
		}
	}

}
