/*
 * A data object with an int bank_id and five string fields, passed between Android components as a
 * Parcelable. Equality and hashing use all six fields and handle nulls, so two objects match only
 * when every field matches. The parcel layout is one int followed by five strings. The CREATOR
 * must read them in the same order that writeToParcel writes them.
 */
package com.cyrotec.app.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class YmtPaymentBankInfoEntity implements Parcelable {
	private int bank_id; // 银行ID
	/**
	 * The string fields start as empty strings, so an object that was never filled returns ""
	 * rather than null from its getters. A setter or a parcel read can still store null.
	 */
	private String bank_name = ""; // 银行名称
	private String bank_branch = ""; // 支行名
	private String bank_account = ""; // 帐号
	private String bank_sn = "";
	private String receiver_name = ""; // 收款人姓名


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
	public int describeContents() {
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bank_account == null) ? 0 : bank_account.hashCode());
		result = prime * result + ((bank_branch == null) ? 0 : bank_branch.hashCode());
		result = prime * result + bank_id;
		result = prime * result + ((bank_name == null) ? 0 : bank_name.hashCode());
		result = prime * result + ((bank_sn == null) ? 0 : bank_sn.hashCode());
		result = prime * result + ((receiver_name == null) ? 0 : receiver_name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so an instance of a subclass never equals this one.
		// Each string field is then compared in a null-safe way, in the same field order as
		// hashCode.
		if (getClass() != obj.getClass())
			return false;
		YmtPaymentBankInfoEntity other = (YmtPaymentBankInfoEntity) obj;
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
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here defines the parcel format. Adding a field means adding its write
		// and its matching read at the same position in both methods.
		dest.writeInt(bank_id);
		dest.writeString(bank_name);
		dest.writeString(bank_branch);
		dest.writeString(bank_account);
		dest.writeString(bank_sn);
		dest.writeString(receiver_name);
	}

	public static final Creator<YmtPaymentBankInfoEntity> CREATOR = new Creator<YmtPaymentBankInfoEntity>() {
		@Override
		public YmtPaymentBankInfoEntity createFromParcel(Parcel source) {
			YmtPaymentBankInfoEntity acb = new YmtPaymentBankInfoEntity();
			// 顺序要和writeToParcel中的一致
			acb.setBank_id((source.readInt()));
			acb.setBank_name(source.readString());
			acb.setBank_branch(source.readString());
			acb.setBank_account(source.readString());
			acb.setBank_sn(source.readString());
			acb.setReceiver_name(source.readString());
			return acb;
		}

		@Override
		public YmtPaymentBankInfoEntity[] newArray(int size) {
			// The parcel framework calls this to allocate typed arrays, and every entry starts as
			// null.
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
