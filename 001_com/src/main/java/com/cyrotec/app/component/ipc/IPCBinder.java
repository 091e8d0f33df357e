/*
 * Parcelable wrapper that lets a single IBinder travel inside a Bundle or Parcel: writeToParcel
 * stores it with writeStrongBinder, and CREATOR rebuilds it through the Parcel constructor, which
 * reads it back with readStrongBinder.
 */
package com.cyrotec.app.component.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class IPCBinder implements Parcelable {
    private final IBinder binder;

    public IPCBinder(final IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<IPCBinder> CREATOR = new Creator<IPCBinder>() {
        @Override
        public IPCBinder createFromParcel(Parcel source) {
            return new IPCBinder(source);
        }

        @Override
        public IPCBinder[] newArray(int size) {
            return new IPCBinder[size];
        }
    };

    /**
     * Reads the one field that writeToParcel wrote, in the same order.
     */
    protected IPCBinder(Parcel in) {
        binder = in.readStrongBinder();
    }
}
