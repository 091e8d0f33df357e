package com.garlevel.securepay.token.widget.dialog;

import com.garlevel.securepay.token.model.BankCard;

/**
 * Choice made in the card picker: a bound card, or a new card to add.
 */
interface CardSelectCallback {
    void onAddCard();

    void onCardSelected(BankCard bankCard);
}
