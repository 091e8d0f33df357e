package com.cyrotec.app.mass.pay.apiEntity;

/**
 * A customer's T-coin balance in fen: the whole balance and the part that can be withdrawn.
 */
public class TcoinBalanceXResponseEntity {
    public long balance;
    public long unbound_balance;
}
