/*
 * Serializable record of one trader's id, rating and help count, starting as an empty string and
 * zeros.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class PurchaseIntentionTraderEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String trader_id = "";
    public int trader_rating = 0;
    public int trader_help = 0;

    public PurchaseIntentionTraderEntity() {

    }
}
