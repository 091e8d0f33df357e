/*
 * Hook that builds parameters for a given Activity; it returns nothing.
 */
package com.cyrotec.app.component.router;

import android.app.Activity;

public interface IParamCreator {
    void createParams(Activity activity);
}
