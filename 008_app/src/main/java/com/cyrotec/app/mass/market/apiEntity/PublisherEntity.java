/*
 * Describes a publisher: id, name, avatar, type, an official-staff flag and a market description.
 * It implements Parcelable, so it can be passed between Android components. writeToParcel writes
 * five fields in a fixed order, and the Parcel constructor reads them back in exactly that order,
 * so adding a field means changing both places together.
 */
package com.cyrotec.app.mass.market.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class PublisherEntity implements android.os.Parcelable {
	/**
	 * 发布者id
	 */
	private int customer_id;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 头像
	 */
	private String avatar_img;

	/**
	 * 发布类型
	 */
	private String type;

	/**
	 * 是否平台官方人员
	 */
	private boolean is_ymt;

	/**
	 * 市场简介
	 */
	private String market_desc;

	/**
	 * market_desc has only a getter, so, being private, it is set only by reflection or by code
	 * inside this class.
	 */
	public String getMarket_desc() {
		return market_desc;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvatar_img(String avatar_img) {
		this.avatar_img = avatar_img;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIs_ymt(boolean is_ymt) {
		this.is_ymt = is_ymt;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar_img() {
		return avatar_img;
	}

	public String getType() {
		return type;
	}

	public boolean getIs_ymt() {
		return is_ymt;
	}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.customer_id);
        dest.writeString(this.name);
        dest.writeString(this.avatar_img);
        dest.writeString(this.type);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.is_ymt ? (byte) 1 : (byte) 0);
    }

    /**
     * Kept because declaring the Parcel constructor would otherwise remove the implicit
     * no-argument constructor.
     */
    public PublisherEntity() {
    }

    protected PublisherEntity(Parcel in) {
        this.customer_id = in.readInt();
        this.name = in.readString();
        this.avatar_img = in.readString();
        this.type = in.readString();
        this.is_ymt = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PublisherEntity> CREATOR = new Parcelable.Creator<PublisherEntity>() {
        @Override
        public PublisherEntity createFromParcel(Parcel source) {
            return new PublisherEntity(source);
        }

        @Override
        public PublisherEntity[] newArray(int size) {
            return new PublisherEntity[size];
        }
    };
}
