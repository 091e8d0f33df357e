/*
 * Handles the result of a location lookup for the publish screen. It chooses the address to show,
 * preferring a non-empty location saved in the draft over the looked-up address. It sets the
 * activity's location field and the label's left icon. Finally it makes the label clickable so the
 * user can request location permission and pick a place.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.ymt_main.R;

public class PublishMomentsActivityV2$5 implements
        LocationProvider.GetLocCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$5(PublishMomentsActivityV2 publishMomentsActivityV2) {
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public void callback(BDLocation bDLocation) {
        if (PatchProxy.proxy(new Object[]{bDLocation}, this, changeQuickRedirect, false, 13025, new Class[]{BDLocation.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a draft with location "A" and a lookup returning "B" shows "A"; the lookup is
        // used only when the draft is absent or its location is empty.
        if (this.activity.draft != null && !TextUtils.isEmpty(this.activity.draft.getLocation())) {
            this.activity.location = this.activity.draft.getLocation();
            this.activity.locationView.setText(this.activity.location);
            this.activity.locationIcon.setBounds(0, 0, this.activity.getResources().getDimensionPixelOffset(R.dimen.px_26),
                    this.activity.getResources().getDimensionPixelOffset(R.dimen.px_34));
            this.activity.locationView.setCompoundDrawablesWithIntrinsicBounds(this.activity.locationIcon, null, null, null);

        } else if (bDLocation != null && !TextUtils.isEmpty(bDLocation.getAddrStr())) {
            this.activity.location = bDLocation.getAddrStr();
            this.activity.locationView.setText(this.activity.location);
            this.activity.locationIcon.setBounds(0, 0, this.activity.getResources().getDimensionPixelOffset(R.dimen.px_26),
                    this.activity.getResources().getDimensionPixelOffset(R.dimen.px_34));
            this.activity.locationView.setCompoundDrawablesWithIntrinsicBounds(this.activity.locationIcon, null, null, null);
        } else {
            // location becomes null and the no-location icon is shown, but the label's text is not
            // changed here.
            this.activity.location = null;
            this.activity.noLocationIcon.setBounds(0, 0, this.activity.getResources().getDimensionPixelOffset(R.dimen.px_26),
                    this.activity.getResources().getDimensionPixelOffset(R.dimen.px_34));
            this.activity.locationView.setCompoundDrawablesWithIntrinsicBounds(this.activity.noLocationIcon, null, null, null);
        }

        // The listener is attached in all three branches, so a place can be chosen even when none
        // was found.
        this.activity.locationView.setOnClickListener(new PublishMomentsActivityV2$5$1(this));
    }
}
