package com.cyrotec.app.component.delegate;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Application周期函数
 */

public interface IApplication {
    /**
     * application attach Base Context
     * @param base base context
     */
    void attachBaseContext(@NonNull Context base);

    /**
     * application onCreate
     * @param application Instance of the application
     */
    void onCreate(@NonNull Application application);

    /**
     * application onTrimMemory
     * @param application Instance of the application
     * @param level the memory-related event
     */
    void onTrimMemory(@NonNull Application application, int level);
}
