package com.alibaba.security.rp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The gesture photo page. The verification camera component is not part of this build, so the
 * page answers at once that no photo was taken (ret 0) to the JS API that opened it (the
 * broadcast named by its "FilterName" extra).
 */
public class RPTakePhotoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filterName = getIntent().getStringExtra("FilterName");
        if (filterName != null) {
            Intent result = new Intent(filterName);
            result.putExtra("ret", 0);
            result.putExtra("errorMsg", "CAMERA_UNAVAILABLE");
            result.putExtra("typeArray", getIntent().getIntArrayExtra("typeArray"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        }
        finish();
    }
}
