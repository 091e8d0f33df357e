/*
 * Read-only view of a buy description and two integer counts, exposed through getters only.
 */
package com.cyrotec.app.mass.shop.apiEntity;

public class BuyDesc {

    String buy_desc;

    int buy_num;

    int ymt_num;

    public String getBuy_desc() {
        return buy_desc;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public int getYmt_num() {
        return ymt_num;
    }
}
