/*
 * Intent subclass whose every constructor restricts the intent to this app's own package, read
 * from the application instance, so it resolves only to components inside the app.
 */
package com.cyrotec.app.router;

import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.application.BaseYMTApp;

public class YMTIntent extends Intent {
    public YMTIntent(String action) {
        super(action);
        setPackage(BaseYMTApp.getInstance().getPackageName());
    }

    public YMTIntent() {
        setPackage(BaseYMTApp.getInstance().getPackageName());
    }

    public YMTIntent(String action, Uri uri) {
        super(action, uri);
        setPackage(BaseYMTApp.getInstance().getPackageName());
    }
}
