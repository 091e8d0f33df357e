/*
 * Contract for activities that let other objects register and unregister result listeners.
 */
package com.cyrotec.app.applicaiton;

import com.cyrotec.app.activityBase.IActivityResultListener;

public interface IAppActivity {
	public void addActivityResultListener(IActivityResultListener listener);
    public void removeActivityResultListener(IActivityResultListener listener);
}
