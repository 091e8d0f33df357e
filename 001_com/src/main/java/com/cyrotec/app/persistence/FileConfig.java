/*
 * Carries the Application and ILogger that FileManager.init passes on to ComponentHolder. It is
 * built through builder(), then context() and logger() in any order, then build(), and its fields
 * are final.
 */
package com.cyrotec.app.persistence;

import android.app.Application;

import com.cyrotec.app.persistence.interfaces.ILogger;

public class FileConfig {
    private final Application application;
    private final ILogger logger;


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the builder's values once, so later builder calls do not reach this config; any field
     * left unset stays null.
     */
    public FileConfig(Builder builder) {
        this.logger = builder.logger;
        this.application = builder.application;
        
    }


    public Application getApplication() {
        return application;
    }

    public ILogger getLogger() {
        return logger;
    }


    public static class Builder {
        private Application application;

        private ILogger logger;

        public Builder context(Application application) {
            this.application = application;
            return this;
        }
        
        public FileConfig build() {
            return new FileConfig(this);
        }

        public Builder logger(ILogger logger) {
            this.logger = logger;
            return this;
        }
    }
}
