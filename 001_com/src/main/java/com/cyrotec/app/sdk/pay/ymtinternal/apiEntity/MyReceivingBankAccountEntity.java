/*
 * Models a receiving bank account that can be passed between Android components as a Parcelable.
 * Fields are private and reached through getters and setters. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR is how the platform
 * rebuilds an instance from that stream. Several fields start at -1 so that an unset value can be
 * told apart from real ones.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 我的收款账户
 */
public class MyReceivingBankAccountEntity implements Parcelable {

    /**
     * Starts at -1, as do is_default, is_last and bank_account_type, so a freshly built object can
     * be told apart from one whose values were set.
     */
    private long bankcard_id = -1; //银行卡ID
    private String bank_account_name = ""; //账户名称/真实姓名
    private String bankcard_no = ""; //银行账号
    private int bank_id; //银行id
    private int location_id; //开户城市id
    private String branch_bank = ""; //开户支行
    private int is_default = -1;
    private int is_last = -1;
    private int valid_status; // 0:有效 -1:被删除 -3:被审核不通过银行卡 -4:被用户冻结银行卡 2:待审核
    private int flags;
    private int bank_account_type = -1; //银行账号类型  1：对公账户 2：对私
    @Nullable
    private String no_agree;

    /**
     * Leaves every field at its declared default, for example bankcard_id at -1 and the strings
     * empty.
     */
    public MyReceivingBankAccountEntity() {

    }


    /**
     * True only when is_default is exactly 1; both the initial -1 and a 0 give false.
     */
    public boolean isDefaultAccount() {
        return is_default == 1;
    }

    /**
     * Same rule as isDefaultAccount: only 1 counts, so -1 or 0 yields false.
     */
    public boolean isLastAccount() {
        return is_last == 1;
    }

    public String getBank_account_name() {
        return bank_account_name;
    }

    public int getBank_account_type() {
        return bank_account_type;
    }

    public int getBank_id() {
        return bank_id;
    }

    public long getBankcard_id() {
        return bankcard_id;
    }

    public String getBankcard_no() {
        return bankcard_no;
    }

    public String getBranch_bank() {
        return branch_bank;
    }

    public int getFlags() {
        return flags;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getIs_last() {
        return is_last;
    }

    public int getLocation_id() {
        return location_id;
    }

    /**
     * Has no initializer, so it stays null unless it is set or parceled in.
     */
    @Nullable
    public String getNo_agree() {
        return no_agree;
    }

    public int getValid_status() {
        return valid_status;
    }

    public void setBank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }

    public void setBank_account_type(int bank_account_type) {
        this.bank_account_type = bank_account_type;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setBankcard_id(long bankcard_id) {
        this.bankcard_id = bankcard_id;
    }

    public void setBankcard_no(String bankcard_no) {
        this.bankcard_no = bankcard_no;
    }

    public void setBranch_bank(String branch_bank) {
        this.branch_bank = branch_bank;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }

    public void setValid_status(int valid_status) {
        this.valid_status = valid_status;
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // this.flags writes the field; the flags parameter of this method is not used.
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
     * Reads in exactly the order writeToParcel wrote. Swapping or adding a field on one side only
     * would shift every later value, for example putting the is_last int into valid_status.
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

    public static final Creator<MyReceivingBankAccountEntity> CREATOR = new Creator<MyReceivingBankAccountEntity>() {
        public MyReceivingBankAccountEntity createFromParcel(Parcel source) {
            return new MyReceivingBankAccountEntity(source);
        }

        public MyReceivingBankAccountEntity[] newArray(int size) {
            return new MyReceivingBankAccountEntity[size];
        }
    };
}
