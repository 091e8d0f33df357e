/*
 * Shows a payment confirmation dialog with confirm and cancel buttons, keeping at most one current
 * dialog in the static instance field. The static show call dismisses any current dialog, builds a
 * new one and returns it so the caller can attach listeners. Both button handlers dismiss the
 * dialog first, then run the matching caller listener if one is set. The confirm button's
 * background is chosen from the user's role when the content view is created.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class SurePayDialog extends Dialog {
	public static SurePayDialog instance;
    private View.OnClickListener  confirmListener;
    private View.OnClickListener cancelListener;
    private TextView confirmButton;
    private TextView cancelButton;
	
	private SurePayDialog(@NonNull Context context) {
		super(context, R.style.DialogNoAlpha);
		// Not cancelable, so the dialog closes only through one of its buttons or an explicit
		// dismiss.
		setCancelable(false);
	}
	
	public static void dismissCurrent() {
		if (instance != null && instance.isShowing()) {
			instance.dismiss();
		}
	}
	
	/**
	 * Dismissal happens before the caller's listener runs, so the listener can open another screen
	 * or dialog without this one still on top.
	 */
	private void onConfirmClick(View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        if (confirmListener != null){
            confirmListener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCancelClick(View view){
        NBSActionInstrumentation.onClickEventEnter(view);
	    dismiss();
        if (cancelListener != null){
            cancelListener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

	/**
	 * Returns the new dialog even when the activity is null or finishing and nothing was shown, so
	 * callers receive an object they can set listeners on in either case.
	 */
	public static SurePayDialog show(Activity context) {
		try {
			dismissCurrent();
            instance = new SurePayDialog(context);
			if (!instance.isShowing() && context != null && !context.isFinishing()) {
                instance.show();
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/sdk/pay/dialog/SurePayDialog");
		}
		
        return instance;
	}

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sure_pay_dialog);
        confirmButton = findViewById(R.id.confirm_pay_button);
        cancelButton = findViewById(R.id.cancel_pay_button);
        // Any role other than the exact string seller gets the getmoney background, and seller
        // gets the selector background.
        if (!UserInfoManager.getInstance().getUserRole().equals("seller")){
            confirmButton.setBackgroundResource(R.drawable.getmoney_btn);
        } else {
            confirmButton.setBackgroundResource(R.drawable.selector_receive_money_btn);
        }

        // Method references route both buttons through the handlers above, which keep the
        // dismiss-then-callback order.
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
	}
	

}
