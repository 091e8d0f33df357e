/*
 * Describes one item as seven strings plus a list of KeyValue pairs, and can be passed between
 * Android components as a Parcelable. writeToParcel and BankItemCreator move the seven strings in
 * one shared order. The items list is not written, so after a Parcel round trip it is the new
 * instance's empty ArrayList.
 */
package com.garlevel.securepay.token.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BankItem implements Parcelable {
    /**
     * Only status has no initializer. It stays null until setStatus is called, and a null goes
     * through the Parcel as null.
     */
    String status;
    String itemCode = "";
    String itemType = "";
    String itemAmount = "";
    String itemDate = "";
    String note = "";
    String unit = "";
    private List<KeyValue> items = new ArrayList<KeyValue>();

    public String getUnit() {
        return unit;
    }

    public String getItemDate() {
        return itemDate;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status is written between itemDate and note, which is not its declaration order.
        // BankItemCreator reads it at the same position, and the two orders must change together.
        dest.writeString(this.itemCode);
        dest.writeString(this.itemType);
        dest.writeString(this.itemAmount);
        dest.writeString(this.itemDate);
        dest.writeString(this.status);
        dest.writeString(this.note);
        dest.writeString(this.unit);
    }

    public static final Creator<BankItem> CREATOR = new BankItemCreator();

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }

    /**
     * Returns the held list itself, so changes the caller makes show up in this item.
     */
    public List<KeyValue> getItems() {
        return items;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setItemDate(String itemDate) {
        this.itemDate = itemDate;
    }

    public void setItems(List<KeyValue> items) {
        // Keeps the caller's list, not a copy, and a null argument makes getItems return null.
        this.items = items;
    }
}
