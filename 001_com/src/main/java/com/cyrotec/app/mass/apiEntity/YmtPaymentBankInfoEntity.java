/*
 * Parcelable record of one bank account used for payment: bank id, bank name, branch, account
 * number, sn, receiver name and a logo url. equals and hashCode give value equality over six
 * fields, with null-safe handling of each string. bank_img is the one field they leave out, so
 * entries that differ only by logo compare equal. writeToParcel and CREATOR.createFromParcel move
 * all seven fields in one fixed order. Each of these methods first asks PatchProxy and returns or
 * skips by its result when it reports isSupported.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class YmtPaymentBankInfoEntity implements Parcelable {

    private int bank_id;
    /**
     * These strings start as "" but bank_img has no initializer, so it stays null until set or
     * read from a parcel.
     */
    private String bank_name = "", bank_branch = "", bank_account = "", bank_sn = "", receiver_name = "";
    /**
     * Url of the bank's logo.
     */
    private String bank_img;
    public static  ChangeQuickRedirect changeQuickRedirect;

    public String getBank_img() {
        return bank_img;
    }

    public void setBank_img(String bank_img) {
        this.bank_img = bank_img;
    }

    public int getBank_id() {
        return bank_id;
    }

    public String getBank_sn() {
        return bank_sn;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    @Override
    public int hashCode() {
        // A patched hash returned here would also need a matching patched equals to keep the two
        // consistent.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1595, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Folds the six fields in with the multiplier 31, and int overflow simply wraps. For
        // example, with all strings null and bank_id 0, each step only multiplies by 31, giving
        // 31^6 = 887503681. The fields folded in must stay the same set that equals compares.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((bank_account == null) ? 0 : bank_account.hashCode());
        result = prime * result
                + ((bank_branch == null) ? 0 : bank_branch.hashCode());
        result = prime * result + bank_id;
        result = prime * result
                + ((bank_name == null) ? 0 : bank_name.hashCode());
        result = prime * result
                + ((bank_sn == null) ? 0 : bank_sn.hashCode());
        result = prime * result
                + ((receiver_name == null) ? 0 : receiver_name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1596, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain instance, even with
        // identical fields.
        if (getClass() != obj.getClass())
            return false;
        YmtPaymentBankInfoEntity other = (YmtPaymentBankInfoEntity) obj;
        // null and "" count as different; an entry with bank_account null is not equal to one with
        // "".
        if (bank_account == null) {
            if (other.bank_account != null)
                return false;
        } else if (!bank_account.equals(other.bank_account))
            return false;
        if (bank_branch == null) {
            if (other.bank_branch != null)
                return false;
        } else if (!bank_branch.equals(other.bank_branch))
            return false;
        if (bank_id != other.bank_id)
            return false;
        if (bank_name == null) {
            if (other.bank_name != null)
                return false;
        } else if (!bank_name.equals(other.bank_name))
            return false;
        if (bank_sn == null) {
            if (other.bank_sn != null)
                return false;
        } else if (!bank_sn.equals(other.bank_sn))
            return false;
        if (receiver_name == null) {
            if (other.receiver_name != null)
                return false;
        } else if (!receiver_name.equals(other.receiver_name))
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int first, then six strings in a fixed order. createFromParcel reads in that
        // same order, so adding or reordering a field means changing both.
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1597, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeInt(bank_id);
            dest.writeString(bank_name);
            dest.writeString(bank_branch);
            dest.writeString(bank_account);
            dest.writeString(bank_sn);
            dest.writeString(receiver_name);
            dest.writeString(bank_img);
        }
    }

    public static final Creator<YmtPaymentBankInfoEntity> CREATOR = new Creator<YmtPaymentBankInfoEntity>() {

        @Override
        public YmtPaymentBankInfoEntity createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1598, new Class[]{Parcel.class}, YmtPaymentBankInfoEntity.class);
            if (result.isSupported) {
                return (YmtPaymentBankInfoEntity) result.result;
            } else {
                // Built through the default constructor and the setters. A null written by
                // writeToParcel comes back as null, overriding the "" defaults.
                YmtPaymentBankInfoEntity bankInfo = new YmtPaymentBankInfoEntity();
                bankInfo.setBank_id(source.readInt());
                bankInfo.setBank_name(source.readString());
                bankInfo.setBank_branch(source.readString());
                bankInfo.setBank_account(source.readString());
                bankInfo.setBank_sn(source.readString());
                bankInfo.setReceiver_name(source.readString());
                bankInfo.setBank_img(source.readString());
                return bankInfo;
            }
        }

        @Override
        public YmtPaymentBankInfoEntity[] newArray(int size) {
            // Returns size null slots for the framework to fill.
            return new YmtPaymentBankInfoEntity[size];
        }

    };

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBank_sn(String bank_sn) {
        this.bank_sn = bank_sn;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }
}
