/*
 * Hosts a BankListDialog and has no content view of its own. In onCreate, the dialog is shown only
 * when PaymentSession.getUserName() equals "1" or "4", ignoring case. onActivityResult passes the
 * results of child screens back into that dialog. Request 1 re-checks the saved card list: an
 * empty or null list sends the user to PaySignActivity and closes this screen. Request 2 with
 * RESULT_OK hands a new "bind_mob" value to the dialog. The field bankListDialog is shared by
 * these paths and is dismissed in onDestroy.
 */
package com.garlevel.securepay.token.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.widget.dialog.BankListDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class PayBankListActivity extends BaseActivity {

	private BankListDialog bankListDialog = null;

	private void showBankListDialog() {
		String phone = PaymentSession.getUserName();
		if (phone.equalsIgnoreCase("1") || phone.equalsIgnoreCase("4")){
			// Any earlier dialog is dismissed before the field is replaced, so at most one stays
			// on screen.
			if(bankListDialog != null)
				bankListDialog.dismiss();
			bankListDialog = new BankListDialog(this);
			bankListDialog .show();
		}
		else if (phone.equalsIgnoreCase("A")) {

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		NBSGestureInstrument.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is handled whatever the resultCode is. The card list is reread from
		// PaymentSession.
		if(requestCode == 1){
			List<BankCard> cards = PaymentSession.getCards();
			if(cards == null || cards.size() == 0){
				startActivity(new Intent(PayBankListActivity.this,PaySignActivity.class));
				finish();

			}else{
				// The dialog is refreshed only while it is still showing. Otherwise the result is
				// dropped.
				Dialog dialog = bankListDialog;
				if(dialog != null && dialog.isShowing()){
					bankListDialog.onCardAction("bankcardManage");
				}
			}
		}else if(requestCode == 2 ){
			if(resultCode == RESULT_OK){
				Dialog dialog = bankListDialog;
				if(dialog != null && dialog.isShowing()){
					// With result data, the "bind_mob" string goes to handleAction. Without it,
					// only the "modifyPhone" action is fired.
					if(data != null){

						String phone = data.getStringExtra("bind_mob");

						bankListDialog.handleAction("modifyPhone", phone);
					}else{
						bankListDialog.onCardAction("modifyPhone");
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(bundle);
		showBankListDialog();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bankListDialog != null){
			bankListDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		// Returns false without calling super, so no key, Back included, triggers the activity's
		// own default handling.
		return false;
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}
}
