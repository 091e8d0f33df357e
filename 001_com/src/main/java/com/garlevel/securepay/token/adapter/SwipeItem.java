/*
 * One row of the swipe list: the label constructor makes a header row (type 0) and the card
 * constructor makes a card row (type 1). expanded records whether a card row's back panel should
 * be shown, and getView reads it on every bind.
 */
package com.garlevel.securepay.token.adapter;

import com.garlevel.securepay.token.model.BankCard;

public class SwipeItem {
    public BankCard card = null;
    private String label = "";
    public String header = "";
    private boolean expanded = false;
    // 0 = header row, 1 = card row
    private int type = 1;

    public SwipeItem(String label){
        this.label = label;
        this.type = 0;
    }

    public SwipeItem(BankCard card ) {
        this.card = card;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
