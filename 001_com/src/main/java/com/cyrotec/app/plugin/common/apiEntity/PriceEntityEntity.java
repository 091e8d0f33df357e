/*
 * Groups a list of spec prices with product, breed, location and supply ids and text details.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class PriceEntityEntity {

    public List<PriceEntity> specList;
    /**
     * storege starts at 1 and the strings start empty, so they are not null unless they are
     * overwritten.
     */
    public int storege = 1;
    public String breedName = "";
    public String productName = "";
    public long popups;
    public long breedId;
    public long productId;
    public long locationId;
    public long supplyId;
    public String planting = "";//采收信息
    public String inventory = "";//库存信息
    public long messageTime;
    public String dialogId = "";
}
