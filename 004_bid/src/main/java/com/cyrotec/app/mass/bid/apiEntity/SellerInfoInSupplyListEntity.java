/*
 * Minimal seller data for a supply list row: name, certificate and privilege tag id lists, and the
 * seller's customer_id.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerInfoInSupplyListEntity implements Serializable {
    public String seller_name;
    public ArrayList<Integer> seller_cert_tags;
    public ArrayList<Integer> seller_privilege_tags;
    public long customer_id;    //卖家用户id
}
