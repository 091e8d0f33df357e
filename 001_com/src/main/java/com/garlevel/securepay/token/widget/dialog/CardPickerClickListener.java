/*
 * Handles a tap on a row of the card picker list. It looks up the row's item in the dialog's
 * adapter, reports it to the dialog's callback, and then closes the dialog, even when no callback
 * is set.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.garlevel.securepay.token.model.BankCard;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardPickerClickListener implements AdapterView.OnItemClickListener {
  final PaymentDialog picker;
  
  CardPickerClickListener(final PaymentDialog dialog) {
    picker = dialog;
  }
  
  @Override
  public void onItemClick(final AdapterView<?> adapterView, final View view,
      final int index, final long id) {
	NBSActionInstrumentation.onItemClickEnter(view, index);
    // A null item at the tapped position is treated as the add-card entry rather than a card, so
    // onAddCard is called instead of onCardSelected.
    final BankCard selectedCard = (BankCard) picker.adapter.getItem(index);
    if (picker.callback != null) {
      if (selectedCard != null) {
        picker.callback.onCardSelected(selectedCard);
      } else {
        picker.callback.onAddCard();
      }
    }
    picker.dismiss();
    NBSActionInstrumentation.onItemClickExit();
  }
}
