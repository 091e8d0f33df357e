/*
 * Keeps a reference to the H5PayActivity passed in at construction.
 */
package com.symetor.ccbnetpay;

public class PayActivityHolder {
    final H5PayActivity activity;

    //构造函数
    public PayActivityHolder(H5PayActivity activity) {
        this.activity = activity;
    }
}
