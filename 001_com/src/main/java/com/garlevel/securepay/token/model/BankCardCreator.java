/*
 * Rebuilds a BankCard from a Parcel. It reads the fourteen strings that BankCard.writeToParcel
 * wrote, in the same order, into the package-private fields of a fresh instance. newArray gives
 * the framework typed arrays of cards.
 */
package com.garlevel.securepay.token.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BankCardCreator implements Parcelable.Creator<BankCard> {

    @Override
    public BankCard createFromParcel(Parcel source) {
        BankCard bankCard = new BankCard();
        // A null written by writeString comes back as null here and replaces the empty default.
        // token, cardId and bindFlag are never read, so they keep their defaults.
        bankCard.cardNo = source.readString();
        bankCard.bankName = source.readString();
        bankCard.cardType = source.readString();
        bankCard.cardHolder = source.readString();
        bankCard.expiryDate = source.readString();
        bankCard.issuer = source.readString();
        bankCard.phone = source.readString();
        bankCard.bankCode = source.readString();
        bankCard.cardBrand = source.readString();
        bankCard.cvv = source.readString();
        bankCard.bankLogo = source.readString();
        bankCard.limit = source.readString();
        bankCard.userId = source.readString();
        bankCard.remark = source.readString();
        return bankCard;
    }

    @Override
    public BankCard[] newArray(int size) {
        return new BankCard[size];
    }
}
