/*
 * Rebuilds a FaceAuthTask from a Parcel through its Parcel constructor, letting the task travel as
 * a Parcelable.
 */
package com.cyrotec.app.sdk.ocr;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class FaceAuthTask$5 implements Parcelable.Creator {
    public static ChangeQuickRedirect changeQuickRedirect;

    FaceAuthTask$5() {
    }

    public FaceAuthTask createFromParcel(Parcel source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 26301, new Class[]{Parcel.class}, FaceAuthTask.class);
        if (result.isSupported) {
            return (FaceAuthTask) result.result;
        }
        // Fields are read in whatever order that constructor reads them.
        return new FaceAuthTask(source);
    }

    public FaceAuthTask[] newArray(int size) {
        // The array's slots all start out null.
        return new FaceAuthTask[size];
    }
}
