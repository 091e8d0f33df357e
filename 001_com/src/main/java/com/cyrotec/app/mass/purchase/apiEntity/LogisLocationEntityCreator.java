/*
 * Parcelable creator for LogisLocationEntity. createFromParcel delegates to the entity's Parcel
 * constructor unless a Robust patch returns its own entity, and newArray allocates the typed array
 * Android asks for.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LogisLocationEntityCreator implements Parcelable.Creator<LogisLocationEntity>

{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only code in this package, such as LogisLocationEntity.CREATOR, can
     * create one.
     */
    LogisLocationEntityCreator() {
    }

    @Override
    public LogisLocationEntity createFromParcel(Parcel in) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 4354,
                new Class[]{Parcel.class}, LogisLocationEntity.class);
        if (result.isSupported) {
            return (LogisLocationEntity) result.result;
        }
        return new LogisLocationEntity(in);
    }

    @Override
    public LogisLocationEntity[] newArray(int size) {
        // Every slot starts null; the caller fills them.
        return new LogisLocationEntity[size];
    }
}
