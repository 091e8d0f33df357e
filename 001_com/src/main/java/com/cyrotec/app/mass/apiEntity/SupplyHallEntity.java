/*
 * Holds one supply listing for a map. The constructor sets the listing core (id, time, location,
 * breed, specification, price, transport and seller type, unit), and setters fill in seller
 * details, signing status, sales and the Geo position afterwards. Getters return the stored
 * values: price is exposed under the overlay-text getter, and coded ints are turned into labels or
 * booleans. equals and hashCode cover every field except geo, and hasChangedComparedWith relies on
 * equals to spot a listing whose id is unchanged but whose content differs.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.interfaces.IMapEntity;

public class SupplyHallEntity implements IMapEntity {
    /**
     * String fields start as empty strings, but the constructor and setters can store null, which
     * is why equals and hashCode check each one for null.
     */
    private String supply_id = "";
    private String time = "";
    private String location = "";
    private String breed_name = "";
    private String specification = "";
    private String price = "";
    /**
     * Transport code read by getTransport: 1 and 2 have their own labels, while 0 and every other
     * value share the default label.
     */
    private int transport_type;
    private String unit = "";
    private int seller_type;
    /**
     * Left out of equals and hashCode, so two listings that differ only in position compare equal
     * and hash the same.
     */
    private Geo geo;
    private String seller_name = "";
    private int credit_level;// 用户诚信等级
    private int has_pic;//是否有卖方相关图片
    private int trader_checked;//用户是否认证
    /**
     * Signing code checked by the three is-signed predicates: 0, 1 and 2 each make exactly one of
     * them true, and any other value makes all three false.
     */
    private int is_user_signed;//用户是否签约
    private String sale_amount = "";//销量

    /**
     * Fields not passed here keep their defaults: seller_name and sale_amount empty, the status
     * ints 0, geo null.
     */
    public SupplyHallEntity(String id, String time, String location, String breed_name, String specification,
                            String price, int transport_type, String unit, int seller_type) {
        this.supply_id = id;
        this.time = time;
        this.location = location;
        this.breed_name = breed_name;
        this.specification = specification;
        this.price = price;
        this.transport_type = transport_type;
        this.unit = unit;
        this.seller_type = seller_type;
    }

    public String getId() {
        return supply_id;
    }

    public void setSupply_id(String id) {
        this.supply_id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }

    /**
     * Returns price, so the overlay text of this map item is the price string as stored, with no
     * unit attached.
     */
    public String getOverlayItemText() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSeller_type() {
        return seller_type;
    }

    public void setSeller_type(int seller_type) {
        this.seller_type = seller_type;
    }

    public int getTransport_type() {
        return transport_type;
    }

    public void setTransport_type(int transport_type) {
        this.transport_type = transport_type;
    }

    public String getSpecification() {
        return specification;
    }

    /**
     * Same value as getSpecification; no map-specific formatting is applied.
     */
    public String getSpecification4Map() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    /**
     * Example: 1 returns the second label and 2 the third, while 0, -1 or 5 all fall through to
     * the first label, so unknown codes read the same as 0.
     */
    public String getTransport() {
        return transport_type == 0 ? "协商" : transport_type == 1 ? "卖方" : transport_type == 2 ? "买方" : "协商";
    }

    public int getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(int credit_level) {
        this.credit_level = credit_level;
    }

    public int getHas_pic() {
        return has_pic;
    }

    public void setHas_pic(int has_pic) {
        this.has_pic = has_pic;
    }

    public int getTrader_checked() {
        return trader_checked;
    }

    public void setTrader_checked(int trader_checked) {
        this.trader_checked = trader_checked;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public boolean isUserNotSigned() {
        return this.is_user_signed == 0;
    }

    public boolean isUserSigned() {
        return this.is_user_signed == 1;
    }

    public boolean isUserGoldSigned() {
        return this.is_user_signed == 2;
    }

    public void setIs_user_signed(int is_user_signed) {
        this.is_user_signed = is_user_signed;
    }

    public String getSale_amount() {
        return sale_amount;
    }

    public void setSale_amount(String sale_amount) {
        this.sale_amount = sale_amount;
    }

    /**
     * Requires this.supply_id and entity to be non-null, else NullPointerException. Example: both
     * ids "a" but prices differ gives true; same id and all fields equal gives false; different
     * ids give false even when everything else differs.
     */
    public boolean hasChangedComparedWith(SupplyHallEntity entity) {
        if (this.supply_id.equals(entity.supply_id) && !this.equals(entity)) {
            return true;//id还是那个id，但是数据改变了
        }
        return false;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        SupplyHallEntity that = (SupplyHallEntity) o;

        // Compares the six ints first, then each string null-safely, where two nulls match; geo is
        // not compared.
        return is_user_signed == that.is_user_signed
                && transport_type == that.transport_type
                && seller_type == that.seller_type
                && credit_level == that.credit_level
                && has_pic == that.has_pic
                && trader_checked == that.trader_checked
                && (supply_id != null ? supply_id.equals(that.supply_id) : that.supply_id == null)
                && (time != null ? time.equals(that.time) : that.time == null)
                && (location != null ? location.equals(that.location) : that.location == null)
                && (breed_name != null ? breed_name.equals(that.breed_name) : that.breed_name == null)
                && (specification != null ? specification.equals(that.specification) : that.specification == null)
                && (price != null ? price.equals(that.price) : that.price == null)
                && (unit != null ? unit.equals(that.unit) : that.unit == null)
                && (seller_name != null ? seller_name.equals(that.seller_name) : that.seller_name == null)
                && (sale_amount != null ? sale_amount.equals(that.sale_amount) : that.sale_amount == null);

    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with the 31-multiplier scheme, so equal listings always
        // hash alike; geo is skipped here too.
        int result = supply_id != null ? supply_id.hashCode():0;
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (breed_name != null ? breed_name.hashCode() : 0);
        result = 31 * result + (specification != null ? specification.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + transport_type;
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + seller_type;
        result = 31 * result + (seller_name != null ? seller_name.hashCode() : 0);
        result = 31 * result + credit_level;
        result = 31 * result + has_pic;
        result = 31 * result + trader_checked;
        result = 31 * result + is_user_signed;
        result = 31 * result + (sale_amount != null ? sale_amount.hashCode() : 0);
        return result;
    }
}
