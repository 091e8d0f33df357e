/*
 * Holds the Application and ILogger taken from a FileConfig and shares them through getInstance.
 * Both getters return null until init runs, and calling init again replaces both values.
 */
package com.cyrotec.app.persistence.ymtinternal;

import android.app.Application;
import android.content.Context;

import com.cyrotec.app.persistence.FileConfig;
import com.cyrotec.app.persistence.interfaces.ILogger;

public class ComponentHolder {
    private static final ComponentHolder INSTANCE = new ComponentHolder();


    private Application application;
    private ILogger logger;

    public static ComponentHolder getInstance(){
        return INSTANCE;
    }

    /**
     * Public, so other instances can exist. Each instance keeps its own state, so init on one does
     * not fill another.
     */
    public ComponentHolder(){

    }

    public Context getContext() {
        return application;
    }

    public ILogger getLogger() {
        return logger;
    }

    public void init(FileConfig config){
        this.logger = config.getLogger();
        this.application = config.getApplication();
    }
}
