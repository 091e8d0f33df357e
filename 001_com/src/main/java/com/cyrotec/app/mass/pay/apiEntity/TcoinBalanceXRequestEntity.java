package com.cyrotec.app.mass.pay.apiEntity;

/**
 * The T-coin balance query's parameters; token is the signed access token a weex page sends along.
 */
public class TcoinBalanceXRequestEntity {
    public long customer_id;
    public int allowed_trans_cat;
    public int product_id;
    public String token;
}
