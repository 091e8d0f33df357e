/*
 * Activity that finishes itself inside onCreate; InternalIPC launches it by class name in other
 * packages and only checks that the launch does not throw.
 */
package com.cyrotec.app.component.ipc;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class IPCStubActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
