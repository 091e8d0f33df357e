/*
 * Holds one receiving bank account: owner name, number, bank and location ids, branch, agreement
 * number, default flag, review status and cash flag. It implements Parcelable for passing between
 * Android components. writeToParcel writes ten values in a fixed order and CREATOR reads them back
 * in exactly that order, so both sides must change together. equals and hashCode compare nine
 * fields and leave out no_agree. Two accounts that differ only in agreement number are therefore
 * equal and hash the same.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MyReceivingBankAccountEntity implements Parcelable {

    /**
     * -1 marks an account not created yet. Any other id refers to an existing one.
     */
    private long bank_account_id = -1;// 	false	true	银行账号ID为-1时表添加新银行账号
    private String bank_account_name = "";//卡主姓名
    private String bank_account_no = "";//银行账号
    private int bank_id;//银行ID
    private int location_id;
    private String branch_bank_name = "";//支行名称
    private String no_agree;//协议号
    /**
     * Starts at -1, which is neither 0 nor 1, so isDefaultAccount is false until a value is set.
     */
    private int is_default_account = -1;//0,1 1表示“默认账号”
    private int check_status;//0 未审核， 1已经审核
    private int is_get_cash;
    /**
     * Each read must match writeToParcel in position and type: long, string, string, int, int,
     * string, int, int, int, string. Reordering either side shifts every later value into the
     * wrong field. Reading an int where a string was written corrupts the result.
     */
    public static final Creator<MyReceivingBankAccountEntity> CREATOR = new Creator<MyReceivingBankAccountEntity>() {
        @Override
        public MyReceivingBankAccountEntity createFromParcel(Parcel in) {
            MyReceivingBankAccountEntity pic = new MyReceivingBankAccountEntity();
            pic.setBank_account_id(in.readLong());
            pic.setBank_account_name(in.readString());
            pic.setBank_account_no(in.readString());
            pic.setBank_id(in.readInt());
            pic.setLocation_id(in.readInt());
            pic.setBranch_bank_name(in.readString());
            pic.setIs_default_account(in.readInt());
            pic.setCheck_status(in.readInt());
            pic.setIs_get_cash(in.readInt());
            pic.setNo_agree(in.readString());
            return pic;
        }

        @Override
        public MyReceivingBankAccountEntity[] newArray(int size) {
            return new MyReceivingBankAccountEntity[size];
        }
    };

    /**
     * Turns a null or empty agreement number into "" and also stores that back into the field.
     */
    public String getNo_agree() {
        if (TextUtils.isEmpty(no_agree)) {
            no_agree = "";
        }
        return no_agree;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }

    public long getBank_account_id() {
        return bank_account_id;
    }

    public void setBank_account_id(long bank_account_id) {
        this.bank_account_id = bank_account_id;
    }

    public String getBank_account_name() {
        return bank_account_name;
    }

    public String getBank_account_no() {
        return bank_account_no;
    }

    public int getBank_id() {
        return bank_id;
    }

    public int getLocation_id() {
        return location_id;
    }

    public String getBranch_bank_name() {
        return branch_bank_name;
    }

    /**
     * Only the value 1 counts as default. Both 0 and the initial -1 return false.
     */
    public boolean isDefaultAccount() {
        return is_default_account == 1;
    }

    public void setBank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }

    public void setBank_account_no(String bank_account_no) {
        this.bank_account_no = bank_account_no;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public void setBranch_bank_name(String branch_bank_name) {
        this.branch_bank_name = branch_bank_name;
    }

    public void setIs_default_account(int is_default_account) {
        this.is_default_account = is_default_account;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * no_agree is written last, after is_get_cash. A new field must be added at the same position
     * here and in CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(bank_account_id);
        parcel.writeString(bank_account_name);
        parcel.writeString(bank_account_no);
        parcel.writeInt(bank_id);
        parcel.writeInt(location_id);
        parcel.writeString(branch_bank_name);
        parcel.writeInt(is_default_account);
        parcel.writeInt(check_status);
        parcel.writeInt(is_get_cash);
        parcel.writeString(no_agree);
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public int getIs_get_cash() {
        return is_get_cash;
    }

    public void setIs_get_cash(int is_get_cash) {
        this.is_get_cash = is_get_cash;
    }

    /**
     * The long id is folded into an int by XOR-ing its high and low halves. Example: id
     * 0x100000005 gives 0x100000005 ^ 0x1 = 0x100000004, which casts to 4. no_agree is left out
     * here so the result stays consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + (int) (bank_account_id ^ (bank_account_id >>> 32));
        result = prime
                * result
                + ((bank_account_name == null) ? 0 : bank_account_name
                .hashCode());
        result = prime * result
                + ((bank_account_no == null) ? 0 : bank_account_no.hashCode());
        result = prime * result + bank_id;
        result = prime
                * result
                + ((branch_bank_name == null) ? 0 : branch_bank_name.hashCode());
        result = prime * result + check_status;
        result = prime * result + is_default_account;
        result = prime * result + is_get_cash;
        result = prime * result + location_id;
        return result;
    }

    /**
     * Null-safe field-by-field comparison. Two null strings count as equal, and a null and a
     * non-null string do not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        MyReceivingBankAccountEntity other = (MyReceivingBankAccountEntity) obj;
        if (bank_account_id != other.bank_account_id)
            return false;
        if (bank_account_name == null) {
            if (other.bank_account_name != null)
                return false;
        } else if (!bank_account_name.equals(other.bank_account_name))
            return false;
        if (bank_account_no == null) {
            if (other.bank_account_no != null)
                return false;
        } else if (!bank_account_no.equals(other.bank_account_no))
            return false;
        if (bank_id != other.bank_id)
            return false;
        if (branch_bank_name == null) {
            if (other.branch_bank_name != null)
                return false;
        } else if (!branch_bank_name.equals(other.branch_bank_name))
            return false;
        if (check_status != other.check_status)
            return false;
        if (is_default_account != other.is_default_account)
            return false;
        if (is_get_cash != other.is_get_cash)
            return false;
        if (location_id != other.location_id)
            return false;
        return true;
    }

}
