/*
 * Receives the location lookup result for the publish screen. A usable address is stored in
 * locationAddress and shown on the location label with the location icon. A missing location or an
 * empty address clears locationAddress and shows the no-location icon instead. Either way, the
 * label is then made clickable to request the location permission.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.ymt_main.R;

public class PublishMomentsActivity$7 implements LocationProvider.GetLocCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$7(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // com.cyrotec.app.location.LocationProvider.GetLocCallBack
    public void callback(BDLocation location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 12981, new Class[]{BDLocation.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null location and an empty address string are treated the same way.
        if (location == null || TextUtils.isEmpty(location.getAddrStr())) {
            this.activity.locationAddress = null;
            this.activity.noLocationIcon.setBounds(0, 0, this.activity.getResources().getDimensionPixelOffset(R.dimen.px_26), this.activity.getResources().getDimensionPixelOffset(R.dimen.px_34));
            this.activity.locationText.setCompoundDrawablesWithIntrinsicBounds(this.activity.noLocationIcon, null, null, null);
        } else {
            this.activity.locationAddress = location.getAddrStr();
            if (this.activity.locationPicked) {
            }
            this.activity.locationText.setText(this.activity.locationAddress);
            this.activity.locationIcon.setBounds(0, 0, this.activity.getResources().getDimensionPixelOffset(R.dimen.px_26), this.activity.getResources().getDimensionPixelOffset(R.dimen.px_34));
            this.activity.locationText.setCompoundDrawablesWithIntrinsicBounds(this.activity.locationIcon, null, null, null);
        }
        // The click listener is installed in both branches, so the label can start a permission
        // request even when no address was found.
        this.activity.locationText.setOnClickListener(new PublishMomentsActivity$7$1(this));
    }
}
