/*
 * Callback contract that receives an activity's result along with the activity that delivered it.
 */
package com.cyrotec.app.activityBase;

import android.content.Intent;

import com.cyrotec.app.applicaiton.IAppActivity;

public interface IActivityResultListener {
    public void onActivityResult(IAppActivity activity, int requestCode, int resultCode, Intent data);
}
