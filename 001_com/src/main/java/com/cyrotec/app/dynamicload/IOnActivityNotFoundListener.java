package com.cyrotec.app.dynamicload;

import android.content.Intent;

/**
 * Asked once when a start fails with ActivityNotFoundException; the intent it returns is started
 * instead.
 */
public interface IOnActivityNotFoundListener {
    Intent onActivityNotFound(Intent intent);
}
