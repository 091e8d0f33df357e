package com.cyrotec.app.mass.pay.apiEntity;

/**
 * The T-coin card list query's parameters: a page of the customer's cards.
 */
public class TcoinCardsListRequestEntity {
    public int start;
    public int page_size;
    public long customer_id;
    public int allowed_trans_cat;
}
