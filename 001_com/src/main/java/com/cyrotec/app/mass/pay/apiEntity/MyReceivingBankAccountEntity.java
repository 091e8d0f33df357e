/*
 * Holds one receiving bank account, with its card id, holder name, card number, bank, branch,
 * location and status flags, behind getters and setters. It flattens all twelve instance fields
 * into an Android Parcel. The Parcel constructor, used by MyReceivingBankAccountEntityCreator,
 * reads them back in exactly the order writeToParcel writes them. isDefaultAccount and
 * isLastAccount turn the integer flags into booleans, and treat only the value 1 as true.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyReceivingBankAccountEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 marks an id that has not been set. The defaults on the fields below survive only with the
     * no-arg constructor, because the Parcel constructor overwrites every field.
     */
    private long bankcard_id = -1; // 收款账户id
    private String bank_account_name = ""; // 银行户名
    private String bankcard_no = ""; // 银行账号
    private int bank_id; // 银行库的id
    private int location_id;
    private String branch_bank = ""; // 支行
    private int is_default = -1; // 是否为默认账户，1－是，其他－非
    private int is_last = -1; // 是否为最后收款账户，1－是，其他－非。最后收款账户，是指上次收款转账时使用的账户。
    private int valid_status; // 收款账户状态
    private int flags;
    private int bank_account_type = -1; // 账户类型
    /**
     * Starts as null, unlike the string fields above, which start as empty strings.
     */
    private String no_agree;

    public MyReceivingBankAccountEntity() {
        super();
    }

    /**
     * Reads a long, two Strings, two ints, a String, five ints and a String, matching
     * writeToParcel. Changing either order without the other misaligns every later field.
     */
    public MyReceivingBankAccountEntity(Parcel source) {
        super();
        this.bankcard_id = source.readLong();
        this.bank_account_name = source.readString();
        this.bankcard_no = source.readString();
        this.bank_id = source.readInt();
        this.location_id = source.readInt();
        this.branch_bank = source.readString();
        this.is_default = source.readInt();
        this.is_last = source.readInt();
        this.valid_status = source.readInt();
        this.flags = source.readInt();
        this.bank_account_type = source.readInt();
        this.no_agree = source.readString();
    }

    /**
     * Any value other than 1, including the initial -1, counts as not default.
     */
    public boolean isDefaultAccount() {
        return is_default == 1;
    }

    public boolean isLastAccount() {
        return is_last == 1;
    }

    /**
     * Returns -1 until the id is set by setBankcard_id or read from a Parcel.
     */
    public long getBankcard_id() {
        return bankcard_id;
    }

    /**
     * 收款账户id
     *
     * @param bankcardId
     */
    public void setBankcard_id(long bankcardId) {
        this.bankcard_id = bankcardId;
    }

    public String getBank_account_name() {
        return bank_account_name;
    }

    /**
     * 银行户名
     *
     * @param bankAccountName
     */
    public void setBank_account_name(String bankAccountName) {
        this.bank_account_name = bankAccountName;
    }

    public String getBankcard_no() {
        return bankcard_no;
    }

    /**
     * 银行账号
     *
     * @param bankcardNo
     */
    public void setBankcard_no(String bankcardNo) {
        this.bankcard_no = bankcardNo;
    }

    public int getBank_id() {
        return bank_id;
    }

    /**
     * 银行库id
     *
     * @param bankId
     */
    public void setBank_id(int bankId) {
        this.bank_id = bankId;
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

    /**
     * 支行
     *
     * @param branchBank
     */
    public void setBranch_bank(String branchBank) {
        this.branch_bank = branchBank;
    }

    /**
     * 是否为默认账户，1－是，其他－非
     *
     * @param isDefault
     */
    public void setIs_default(int isDefault) {
        this.is_default = isDefault;
    }


    public int getIs_default() {
        return is_default;
    }

    /**
     * 是否为最后收款账户，1－是，其他－非
     *
     * @param isLast
     */
    public void setIs_last(int isLast) {
        this.is_last = isLast;
    }

    public int getIs_last() {
        return this.is_last;
    }

    /**
     * 收款账户状态
     *
     * @param validStatus
     */
    public void setValid_status(int validStatus) {
        this.valid_status = validStatus;
    }

    public int getValid_status() {
        return this.valid_status;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getBank_account_type() {
        return this.bank_account_type;
    }

    public void setBank_account_type(int bankAccountType) {
        this.bank_account_type = bankAccountType;
    }

    public String getNo_agree() {
        return this.no_agree;
    }

    public void setNo_agree(String noAgree) {
        this.no_agree = noAgree;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An installed redirect that reports isSupported takes over the write and leaves the
        // Parcel untouched here.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3230, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeLong(this.bankcard_id);
        dest.writeString(this.bank_account_name);
        dest.writeString(this.bankcard_no);
        dest.writeInt(this.bank_id);
        dest.writeInt(this.location_id);
        dest.writeString(this.branch_bank);
        dest.writeInt(this.is_default);
        dest.writeInt(this.is_last);
        dest.writeInt(this.valid_status);
        // this.flags is the account's field. The bare name flags here would be the Parcel flags
        // argument, which hides the field inside this method.
        dest.writeInt(this.flags);
        dest.writeInt(this.bank_account_type);
        dest.writeString(this.no_agree);
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel, and it delegates to
     * MyReceivingBankAccountEntityCreator.
     */
    public static final Parcelable.Creator<MyReceivingBankAccountEntity> CREATOR = new MyReceivingBankAccountEntityCreator();


}
