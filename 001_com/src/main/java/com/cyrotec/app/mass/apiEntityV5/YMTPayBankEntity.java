/*
 * Holds a bank card number, a card id and an agreement number that defaults to empty.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class YMTPayBankEntity {
    public String card_no; //银行卡号
    public String bank_id; //银行卡id
    public String no_agree = ""; //协议号
}
