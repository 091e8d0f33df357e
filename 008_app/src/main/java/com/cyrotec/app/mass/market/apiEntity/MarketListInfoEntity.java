/*
 * Holds one row of a market list: location name, id, a description flag, a price string, a price
 * type and a sales note. It implements Parcelable, so it can travel in an Android Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle the same six fields in the same
 * order, because a Parcel stores no field names.
 */
package com.cyrotec.app.mass.market.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketListInfoEntity implements Parcelable {
    private String market_location;
    private int market_id;
    private boolean has_market_desc;

    private String price;

    private int price_type;

    private String sales_text;

    public void setMarket_location(String market_location) {
        this.market_location = market_location;
    }

    public void setMarket_id(int market_id) {
        this.market_id = market_id;
    }

    public void setHas_market_desc(boolean has_market_desc) {
        this.has_market_desc = has_market_desc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public void setSales_text(String sales_text) {
        this.sales_text = sales_text;
    }

    public String getMarket_location() {
        return market_location;
    }

    public int getMarket_id() {
        return market_id;
    }

    public boolean getHas_market_desc() {
        return has_market_desc;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public String getSales_text() {
        return sales_text;
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public MarketListInfoEntity() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.market_location);
        dest.writeInt(this.market_id);
        // The flag is stored as one byte, 1 for true and 0 for false; the Parcel constructor
        // treats any nonzero byte as true.
        dest.writeByte(this.has_market_desc ? (byte) 1 : (byte) 0);
        dest.writeString(this.price);
        dest.writeInt(this.price_type);
        dest.writeString(this.sales_text);
    }

    protected MarketListInfoEntity(Parcel in) {
        this.market_location = in.readString();
        this.market_id = in.readInt();
        this.has_market_desc = in.readByte() != 0;
        this.price = in.readString();
        this.price_type = in.readInt();
        this.sales_text = in.readString();
    }

    /**
     * Android uses this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an array of the given size whose elements are all null.
     */
    public static final Parcelable.Creator<MarketListInfoEntity> CREATOR = new Parcelable.Creator<MarketListInfoEntity>() {
        @Override
        public MarketListInfoEntity createFromParcel(Parcel source) {
            return new MarketListInfoEntity(source);
        }

        @Override
        public MarketListInfoEntity[] newArray(int size) {
            return new MarketListInfoEntity[size];
        }
    };
}
