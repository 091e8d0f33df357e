/*
 * Handles the reply of the phone-change verification request from ChangeMobBindActivity. On
 * failure it replaces the activity's dialog with one showing the server's ret_msg, whose button
 * only dismisses it. On success it records the new number on the card and in the session card
 * list. It then returns the number to the caller as the bind_mob result extra before finishing.
 */
package com.garlevel.securepay.token.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.task.ModifyPhoneVerifyTask;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.widget.dialog.DialogFactory;

import java.util.List;

import org.json.JSONObject;

class ChangeMobBindCallback extends ModifyPhoneVerifyTask {
    final ChangeMobBindActivity activity;

    ChangeMobBindCallback(ChangeMobBindActivity a, Context activity,
                          String title) {
        super(activity, title);
        this.activity = a;
    }

    @Override
    public void onFail(JSONObject jobj) {
        // The dialog already on screen is dismissed before the field is overwritten, so it is not
        // left showing with no reference to it.
        UiHelper.dismissSafely(activity.dialog);
        String msg = jobj.optString("ret_msg");
        activity.dialog = DialogFactory.createDialog(activity, msg,
                null, new ChangeMobRetryListener(ChangeMobBindCallback.this));
        activity.dialog.setButtonText(UiStrings.DIALOG_BUTTON_TEXT);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The spaces inserted by ChangeMobTextWatcher are stripped, so the stored and returned
        // number has no separators.
        String newMob = activity.mobileInput.getText().toString().replace(" ", "");
        UiHelper.showToast(activity, UiStrings.PHONE_CHANGED_TOAST, 1);
        activity.card.setCardType(newMob);
        List<BankCard> list = PaymentSession.getCards();
        activity.updateCardMobile(list, activity.card);
        Intent intent = new Intent();
        intent.putExtra("bind_mob", newMob);
        // setResult must come before finish for the caller's onActivityResult to receive bind_mob.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
