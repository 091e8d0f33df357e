/*
 * Parcelable.Creator for MyReceivingBankAccountEntity. createFromParcel defers to the entity's
 * Parcel constructor, which reads fields in writeToParcel's order, and newArray allocates typed
 * arrays.
 */
package com.cyrotec.app.mass.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  创建 MyReceivingBankAccountEntity 的创建器.
 */
final class MyReceivingBankAccountEntityCreator implements Parcelable.Creator<MyReceivingBankAccountEntity> {
        @Override
        public MyReceivingBankAccountEntity createFromParcel(Parcel source) {
            return new MyReceivingBankAccountEntity(source);
        }

        @Override
        public MyReceivingBankAccountEntity[] newArray(int size) {
            return new MyReceivingBankAccountEntity[size];
        }
    }
