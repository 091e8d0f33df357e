/*
 * One row of CardListAdapter: a header row when header is non-empty, otherwise a card row holding
 * card.
 */
package com.garlevel.securepay.token.adapter;

import com.garlevel.securepay.token.model.BankCard;

public class CardListItem {
    public String header;
    public BankCard card;
    final CardListAdapter adapter;

    public CardListItem(CardListAdapter adapter, String header, BankCard card) {
        this.adapter = adapter;
        this.header = header;
        this.card = card;
    }
}
