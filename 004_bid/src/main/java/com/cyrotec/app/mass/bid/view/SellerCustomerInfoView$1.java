/*
 * Image loading listener for the avatar in SellerCustomerInfoView. It reacts only to a failed
 * load, so the other three callbacks are empty.
 */
package com.cyrotec.app.mass.bid.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.bid.R;

class SellerCustomerInfoView$1 implements ImageLoadingListener {
    final SellerCustomerInfoView customerInfoView;

    SellerCustomerInfoView$1( SellerCustomerInfoView customerInfoView) {
        this.customerInfoView = customerInfoView;
    }

    
    public void onLoadingStarted(String s, View view) {
    }

    
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // When the URL cannot be loaded, replaces what the avatar view shows with the bundled
        // default avatar drawable.
        this.customerInfoView.avatarView.setImageResource(R.drawable.avatar_img);
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }

    public void onLoadingCancelled(String s, View view) {
    }
}
