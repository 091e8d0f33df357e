/*
 * Comparator that puts signing field names in ascending String order for the sort in
 * BasePayRequest.buildSignString.
 */
package com.cyrotec.app.mass.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;

public class PaymentApi$BasePayRequest$1 implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PaymentApi.BasePayRequest request;

    PaymentApi$BasePayRequest$1(PaymentApi.BasePayRequest request) {
        this.request = request;
    }

    public int compareKeys(String lhs, String rhs) {
        // If PatchProxy reports isSupported, its result is used. Otherwise lhs.compareTo(rhs)
        // orders by UTF-16 code units, so "bank_id" sorts before "bankcard_no" because '_' is
        // below 'c'.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 1520, new Class[]{String.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported? ((Integer)patchProxyResult.result).intValue():lhs.compareTo(rhs);
    }

    @Override
    public int compare(Object object, Object object2) {
        // Raw Comparator: both elements are cast to String, so any other type throws
        // ClassCastException.
        return this.compareKeys((String)object, (String)object2);
    }
}
