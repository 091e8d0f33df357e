/*
 * Holds one supply capacity entry: product and breed ids and names, a date range, an amount and
 * its unit. It implements Parcelable, so it can be written to an Android Parcel and rebuilt from
 * one. writeToParcel and the Parcel constructor must handle the nine fields in the same order.
 * Equality covers every field except the two names, and hashCode uses the same fields.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class SupplyCapacityEntity implements Parcelable {

    public int  id;
    public long product_id;
    public long breed_id;
    public String product_name;
    public String breed_name;
    public String start_date;
    public String end_date;
    public int supply_amount;
    /**
     * Default unit for entries made with the no-arg constructor; the Parcel constructor overwrites
     * it with the written value.
     */
    public int supply_amount_unit = 7;

    public SupplyCapacityEntity() {
    }

    /**
     * Dates are compared null-safely: two null dates are equal, while a null and a non-null date
     * are not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SupplyCapacityEntity that = (SupplyCapacityEntity) o;

        if (id != that.id) return false;
        if (product_id != that.product_id) return false;
        if (breed_id != that.breed_id) return false;
        if (supply_amount != that.supply_amount) return false;
        if (supply_amount_unit != that.supply_amount_unit) return false;
        if (start_date != null ? !start_date.equals(that.start_date) : that.start_date != null)
            return false;
        return end_date != null ? end_date.equals(that.end_date) : that.end_date == null;

    }

    @Override
    public int hashCode() {
        // Combines the same seven fields that equals checks in a multiply-by-31 chain, so equal
        // entries hash alike. Each long is folded to an int by XORing its high and low halves; for
        // example, product_id 0x100000005 gives 1 ^ 5 = 4.
        int result = id;
        result = 31 * result + (int) (product_id ^ (product_id >>> 32));
        result = 31 * result + (int) (breed_id ^ (breed_id >>> 32));
        result = 31 * result + (start_date != null ? start_date.hashCode() : 0);
        result = 31 * result + (end_date != null ? end_date.hashCode() : 0);
        result = 31 * result + supply_amount;
        result = 31 * result + supply_amount_unit;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly, or values
        // land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeLong(this.product_id);
        dest.writeLong(this.breed_id);
        dest.writeString(this.product_name);
        dest.writeString(this.breed_name);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeInt(this.supply_amount);
        dest.writeInt(this.supply_amount_unit);
    }

    /**
     * Protected, so code outside this package and its subclasses can build instances from a Parcel
     * only through CREATOR.
     */
    protected SupplyCapacityEntity(Parcel in) {
        this.id = in.readInt();
        this.product_id = in.readLong();
        this.breed_id = in.readLong();
        this.product_name = in.readString();
        this.breed_name = in.readString();
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.supply_amount = in.readInt();
        this.supply_amount_unit = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<SupplyCapacityEntity> CREATOR = new SupplyCapacityEntityCreator();
}
