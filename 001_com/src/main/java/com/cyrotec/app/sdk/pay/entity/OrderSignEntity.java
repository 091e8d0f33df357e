/*
 * Serializable pair of a transaction number and its signature string.
 */
package com.cyrotec.app.sdk.pay.entity;

import java.io.Serializable;

public class OrderSignEntity  implements Serializable{
    public String trans_no;
    public String sign;
}
