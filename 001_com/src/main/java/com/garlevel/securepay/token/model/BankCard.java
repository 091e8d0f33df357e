/*
 * Holds one bank card's details as strings that start out empty. It can be passed between Android
 * components as a Parcelable. writeToParcel writes fourteen of the fields in a fixed order, and
 * BankCardCreator reads them back in that same order into a new instance. token, cardId and
 * bindFlag are not written, so a card that crosses a Parcel arrives with those three back at their
 * empty defaults.
 */
package com.garlevel.securepay.token.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable {
    /**
     * These fields have no access modifier, so they are package-private. That lets
     * BankCardCreator, in the same package, assign them directly while it rebuilds a card.
     */
    String cardNo = "";
    String bankName = "";
    String cardType = "";
    String cardHolder = "";
    String expiryDate = "";
    String issuer = "";
    String phone = "";
    String bankCode = "";
    String cardBrand = "";
    String cvv = "";
    String bankLogo = "";
    String limit = "";
    private String token = "";
    String userId = "";
    String remark = "";

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened card holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel format. BankCardCreator.createFromParcel reads the same
        // fourteen strings in the same order. Adding, removing or moving a field here must be done
        // there too, or every later field lands in the wrong place.
        dest.writeString(this.cardNo);
        dest.writeString(this.bankName);
        dest.writeString(this.cardType);
        dest.writeString(this.cardHolder);
        dest.writeString(this.expiryDate);
        dest.writeString(this.issuer);
        dest.writeString(this.phone);
        dest.writeString(this.bankCode);
        dest.writeString(this.cardBrand);
        dest.writeString(this.cvv);
        dest.writeString(this.bankLogo);
        dest.writeString(this.limit);
        dest.writeString(this.userId);
        dest.writeString(this.remark);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a BankCard from
     * a Parcel.
     */
    public static final Creator<BankCard> CREATOR = new BankCardCreator();

    public void setToken(String token) {
        // token is not part of writeToParcel, so a value set here exists only in this instance.
        this.token = token;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /** Kept in memory only, like token. */
    private String cardId = "";
    /**
     * Like cardId, bindFlag can be set but has no getter here, and it is not parceled.
     */
    private String bindFlag = "";

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
    }
}
