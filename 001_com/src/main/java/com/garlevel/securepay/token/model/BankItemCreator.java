/*
 * Rebuilds a BankItem from a Parcel by reading seven strings in the order BankItem.writeToParcel
 * wrote them, with status fifth. The items list stays the fresh instance's empty list, and
 * newArray gives typed arrays.
 */
package com.garlevel.securepay.token.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BankItemCreator implements Parcelable.Creator<BankItem> {

    @Override
    public BankItem createFromParcel(Parcel source) {
        BankItem bankItem = new BankItem();
        bankItem.itemCode = source.readString();
        bankItem.itemType = source.readString();
        bankItem.itemAmount = source.readString();
        bankItem.itemDate = source.readString();
        bankItem.status = source.readString();
        bankItem.note = source.readString();
        bankItem.unit = source.readString();
        return bankItem;
    }

    @Override
    public BankItem[] newArray(int size) {
        return new BankItem[size];
    }
}
