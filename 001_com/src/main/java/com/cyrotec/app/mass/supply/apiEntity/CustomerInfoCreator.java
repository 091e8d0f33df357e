/*
 * Parcelable creator for CustomerInfo that rebuilds instances through the CustomerInfo Parcel
 * constructor, unless a PatchProxy result reports isSupported and supplies the object instead.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CustomerInfoCreator implements Parcelable.Creator<CustomerInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only classes in this package can create the creator.
     */
    CustomerInfoCreator() {
    }

    @Override
    public CustomerInfo createFromParcel(Parcel source) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 5493, new Class[]{Parcel.class}, CustomerInfo.class);
        if (result.isSupported) {
            return (CustomerInfo) result.result;
        }
        return new CustomerInfo(source);
    }

    @Override
    public CustomerInfo[] newArray(int size) {
        // Each slot of the returned array starts null.
        return new CustomerInfo[size];
    }
}
