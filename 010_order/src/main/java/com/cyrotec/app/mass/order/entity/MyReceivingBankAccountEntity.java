/*
 * Holds one receiving bank account, with a getter and setter for each field, and lets it pass
 * between Android components as a Parcelable. The Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must handle all twelve fields in the same order and
 * types. CREATOR, via MyReceivingBankAccountEntityCreator, calls that constructor. Several fields
 * start at -1 or an empty string so that an unset value is distinguishable and strings are
 * non-null.
 */
package com.cyrotec.app.mass.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收款银行账户 实体类.
 */

public class MyReceivingBankAccountEntity implements Parcelable {

    /**
     * Starts at -1 rather than 0, so a fresh instance holds a value that differs from the id 0.
     */
    private long bankcard_id = -1;
    private String bank_account_name = "";
    private String bankcard_no = "";
    private int bank_id;
    private int location_id;
    private String branch_bank = "";
    /**
     * -1 until set; isDefaultAccount is true only for exactly 1, so -1 and 0 both read as not
     * default, and is_last works the same way.
     */
    private int is_default = -1;
    private int is_last = -1;
    private int valid_status;
    private int flags;
    private int bank_account_type = -1;
    /**
     * Has no default, unlike the other strings, so it may be null; writeString and readString
     * carry null through a Parcel.
     */
    private String no_agree;

    public boolean isDefaultAccount() {
        return is_default == 1;
    }

    public boolean isLastAccount() {
        return is_last == 1;
    }

    public long getBankcard_id() {
        return bankcard_id;
    }

    public void setBankcard_id(long bankcard_id) {
        this.bankcard_id = bankcard_id;
    }

    public String getBank_account_name() {
        return bank_account_name;
    }

    public void setBank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }

    public String getBankcard_no() {
        return bankcard_no;
    }

    public void setBankcard_no(String bankcard_no) {
        this.bankcard_no = bankcard_no;
    }

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getBranch_bank() {
        return branch_bank;
    }

    public void setBranch_bank(String branch_bank) {
        this.branch_bank = branch_bank;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getIs_last() {
        return is_last;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public int getValid_status() {
        return valid_status;
    }

    public void setValid_status(int valid_status) {
        this.valid_status = valid_status;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getBank_account_type() {
        return bank_account_type;
    }

    public void setBank_account_type(int bank_account_type) {
        this.bank_account_type = bank_account_type;
    }

    public String getNo_agree() {
        return no_agree;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }

    //=========================Parcelable==================================
    public MyReceivingBankAccountEntity() {
    }

    /**
     * 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags parameter shadows the field, so this.flags is what writes the stored field rather
     * than the argument.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly. For example, writing bank_id before
        // bankcard_no here alone would make the reader take an int from a string slot and shift
        // every later field.
        dest.writeLong(this.bankcard_id);
        dest.writeString(this.bank_account_name);
        dest.writeString(this.bankcard_no);
        dest.writeInt(this.bank_id);
        dest.writeInt(this.location_id);
        dest.writeString(this.branch_bank);
        dest.writeInt(this.is_default);
        dest.writeInt(this.is_last);
        dest.writeInt(this.valid_status);
        dest.writeInt(this.flags);
        dest.writeInt(this.bank_account_type);
        dest.writeString(this.no_agree);
    }

    /**
     * protected, so MyReceivingBankAccountEntityCreator in the same package can call it while
     * other packages cannot.
     */
    protected MyReceivingBankAccountEntity(Parcel in) {
        this.bankcard_id = in.readLong();
        this.bank_account_name = in.readString();
        this.bankcard_no = in.readString();
        this.bank_id = in.readInt();
        this.location_id = in.readInt();
        this.branch_bank = in.readString();
        this.is_default = in.readInt();
        this.is_last = in.readInt();
        this.valid_status = in.readInt();
        this.flags = in.readInt();
        this.bank_account_type = in.readInt();
        this.no_agree = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MyReceivingBankAccountEntity> CREATOR = new MyReceivingBankAccountEntityCreator();
}
