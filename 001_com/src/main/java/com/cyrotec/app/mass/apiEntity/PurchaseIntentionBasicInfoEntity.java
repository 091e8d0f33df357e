/*
 * Plain carrier for the basic figures of a purchase-intention order, exposed as public fields and
 * filled mostly through its one constructor.
 */
package com.cyrotec.app.mass.apiEntity;

public class PurchaseIntentionBasicInfoEntity {

    public String product_name = "";
    public String breed_name = "";
    public String total_price = "";
    public String unit_price = "";
    public int pre_pay_percent;
    public int unit;
    public String amount;
    public int amount_unit;
    public String other_fee;
    public String buyer_unit_price;
    public String pre_pay_price = "";
    public String final_pay_price = "";
    public String buyer_remark = "";

    public String product_img_url = "";
    public int payment_way;

    /**
     * Assigns ten fields from the arguments and replaces their "" defaults, so a null argument
     * stores null. buyer_unit_price, pre_pay_price, final_pay_price, product_img_url and
     * payment_way are not set here and stay null, "", "", "" and 0 until assigned directly.
     */
    public PurchaseIntentionBasicInfoEntity(String product_name, String breed_name, String total_price, String unit_price, int pre_pay_percent, int unit, String amount, int amount_unit, String other_fee, String buyer_remark) {
        this.product_name = product_name;
        this.breed_name = breed_name;
        this.total_price = total_price;
        this.unit_price = unit_price;
        this.pre_pay_percent = pre_pay_percent;
        this.unit = unit;
        this.amount = amount;
        this.amount_unit = amount_unit;
        this.other_fee = other_fee;
        this.buyer_remark = buyer_remark;
    }
}
