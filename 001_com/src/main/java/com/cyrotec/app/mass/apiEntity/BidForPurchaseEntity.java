/*
 * Holds one bid's time, location, unit price, amount, total and unit. Every string field starts as
 * "", so its getter yields an empty string rather than null when no value was set.
 */
package com.cyrotec.app.mass.apiEntity;

public class BidForPurchaseEntity {

    private String time = "";
    private String bid_id = "";
    private String bid_location = "";
    private String unit_price = "";
    private String amount = "";
    private String total_price = "";
    private int unit;// 数量单位（1:枚2:只3:颗4:条5:副）
    /**
     * Defaults to 1, so isFromV10 is true unless setTmp_is_v10 or the parsed data gives another
     * value; only exactly 1 counts.
     */
    private int tmp_is_v10 = 1;//0:old_1:new

    public String getTime() {
        return time;
    }

    public String getBidLocation() {
        return bid_location;
    }

    public String getUnitPrice() {
        return unit_price;
    }

    public String getBid_id() {
        return bid_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotal_price() {
        return total_price;
    }

    public int getUnit() {
        return unit;
    }

    public boolean isFromV10() {
        return tmp_is_v10 == 1;
    }

    public void setTmp_is_v10(int tmp_is_v10) {
        this.tmp_is_v10 = tmp_is_v10;
    }
}
