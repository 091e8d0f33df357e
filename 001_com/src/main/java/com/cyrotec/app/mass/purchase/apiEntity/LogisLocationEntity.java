/*
 * Parcelable location record with an id, a name, a country code and an adcode. writeToParcel and
 * the Parcel constructor must handle the four fields in the same order, and CREATOR hands reading
 * off to LogisLocationEntityCreator. isAvaliable reports whether the record holds the text it
 * needs.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LogisLocationEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LogisLocationEntity() {

    }

    /**
     * Reads id, name, country_code and adcode in exactly the order writeToParcel writes them;
     * reordering either side shifts values into the wrong fields.
     */
    public LogisLocationEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        country_code = in.readString();
        adcode = in.readLong();

    }

    public static final Creator<LogisLocationEntity> CREATOR = new LogisLocationEntityCreator();

    public boolean isAvaliable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4352, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only name and country_code decide the result, and id and adcode are ignored. A null or
        // empty value in either gives false; for example, name "X" with country_code "" gives
        // false.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(country_code);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, Integer.valueOf(i)}, this, changeQuickRedirect, false, 4353,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(country_code);
        parcel.writeLong(adcode);

    }

    public long id;//地区id
    public String name;//地区名称
    public String country_code;//地区编码
    public long adcode;//高德编码
}
