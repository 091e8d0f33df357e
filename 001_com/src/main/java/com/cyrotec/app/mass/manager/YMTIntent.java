/*
 * An Intent whose three constructors each pin it to this app's package via setPackage, so it
 * resolves only to components inside the app.
 */
package com.cyrotec.app.mass.manager;

import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.mass.YMTApp;

public class YMTIntent extends Intent {

    public YMTIntent() {
        super();
        setPackage(YMTApp.getApp().getPackageName());
    }

    public YMTIntent(String action) {
        super(action);
        setPackage(YMTApp.getApp().getPackageName());
    }

    public YMTIntent(String action, Uri uri) {
        super(action, uri);
        setPackage(YMTApp.getApp().getPackageName());
    }
}
