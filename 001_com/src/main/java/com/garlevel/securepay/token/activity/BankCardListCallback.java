/*
 * Handles the reply of the card pre-check request for the card number typed on PaySignActivity. On
 * success it parses the reply's cardList into BankItem objects stored in the activity's bankList.
 * When exactly one card comes back it shows the bank name line. It then picks an item as
 * selectedBank and calls onBankListReady. On failure it resets the activity's bank state unless
 * the inherited mReturnMerchant flag is set. onPostExecute clears the activity's preCheckTask
 * reference after the superclass handling runs, so a new check can be started.
 */
package com.garlevel.securepay.token.activity;

import android.content.Context;
import android.view.View;

import com.garlevel.base.util.ToastUtil;
import com.garlevel.securepay.token.model.BankItem;
import com.garlevel.securepay.token.task.CardPreCheckTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankCardListCallback extends CardPreCheckTask {

    final PaySignActivity activity;
    /**
     * The card number this check was started for; it is copied into activity.selectedCardNo only
     * when a reply succeeds.
     */
    final String cardNo;

    BankCardListCallback(PaySignActivity a, Context ctx, String cardNo) {
        super(ctx);
        activity = a;
        this.cardNo = cardNo;
    }

    @Override
    public void onFail(JSONObject jobj) {
        super.onFail(jobj);
        if (!mReturnMerchant) {
            activity.resetBankState();
        }
    }

    @Override
    public void onSuccess(JSONObject jobj) {
        // A cancelled task returns here and leaves the activity's selection, flags and bank list
        // untouched.
        if (isCancelled()) {
            return;
        }
        activity.selectedCardNo = cardNo;
        // Only the exact string "1" sets certValidated; any other value leaves the earlier flag as
        // it was, since it is never cleared here.
        if ("1".equals(jobj.optString("flag_cert_vali"))) {
            activity.certValidated = true;
        }
        // bankList is replaced before parsing, so a reply whose cardList fails to parse leaves an
        // empty list behind.
        activity.bankList = new ArrayList<>();
        try {
            // A missing cardList gives an empty string, which the JSONArray constructor rejects
            // with JSONException, ending in the catch with no toast.
            JSONArray arr = new JSONArray(jobj.optString("cardList"));
            if (arr.length() > 0) {
                BankItem bankItem = null;
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    bankItem = new BankItem();
                    // bankname is read back below through getItemType and cardtype through
                    // getItemAmount, so these setters and those getters must change together.
                    bankItem.setItemCode(obj.optString("cardno"));
                    bankItem.setItemType(obj.optString("bankname"));
                    bankItem.setItemAmount(obj.optString("cardtype"));
                    bankItem.setItemDate(obj.optString("bankcode"));
                    bankItem.setStatus(obj.optString("cardlength"));
                    bankItem.setNote(obj.optString("cardname"));
                    bankItem.setUnit(obj.optString("fill_element_flag"));
                    String agstr = obj.optString("agreementList");
                    bankItem.setItems(activity.parseAgreements(agstr));
                    activity.bankList.add(bankItem);
                }
                // With exactly one card, the bank name and the formatted card type are shown,
                // separated by four spaces.
                if (activity.bankList.size() == 1) {
                    bankItem = activity.bankList.get(0);
                    activity.bankInfoLayout.setVisibility(View.VISIBLE);
                    String cardType = activity.formatCardType(bankItem.getItemAmount());
                    activity.bankNameView.setText(bankItem.getItemType() + "    "
                            + cardType);
                }
                if (activity.bankList != null && activity.bankList.size() > 0) {
                    // bankItem still holds the last item built in the loop, so with several cards
                    // the last one becomes selectedBank.
                    activity.selectedBank = null;
                    if (activity.bankList.size() > 0) {
                        activity.selectedBank = bankItem;
                    }
                    if (activity.selectedBank == null) {
                        ToastUtil.showToast(activity, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u94f6\u884c\u5361\u53f7", 0);
                    } else {
                        activity.onBankListReady();
                    }
                }
            } else {
                // An empty cardList shows this toast and never calls onBankListReady.
                ToastUtil.showToast(activity, "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        activity.preCheckTask = null;
    }
}
