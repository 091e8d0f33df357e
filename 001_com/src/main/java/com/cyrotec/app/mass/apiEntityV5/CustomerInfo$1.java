/*
 * Parcelable creator for CustomerInfo: it rebuilds one instance through the protected Parcel
 * constructor and allocates arrays whose slots start as null.
 */
package com.cyrotec.app.mass.apiEntityV5;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomerInfo$1 implements Parcelable.Creator<CustomerInfo> {
    @Override
    public CustomerInfo createFromParcel(Parcel in) {
        return new CustomerInfo(in);
    }

    @Override
    public CustomerInfo[] newArray(int size) {
        return new CustomerInfo[size];
    }
}
