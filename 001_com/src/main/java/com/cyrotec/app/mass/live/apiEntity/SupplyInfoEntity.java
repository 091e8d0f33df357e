/*
 * One supply listing: id, image, name, desc, price kept as a string, a seq number and an is_stick
 * boolean.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class SupplyInfoEntity {
    public long supply_id;
    public String product_image;
    public String name;
    public String desc;
    public String price;
    public int seq;

    public boolean is_stick;

}
