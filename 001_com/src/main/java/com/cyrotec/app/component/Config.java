/*
 * Holds the component layer's settings as an immutable object that can only be made through the
 * nested Builder. Callers chain Builder setters and then call build(), which copies each builder
 * field into a final field of the same meaning. Nothing is validated or defaulted, so any setting
 * never given stays null, or false for the two flags. Readers get the values back through plain
 * getters that return the stored references.
 */
package com.cyrotec.app.component;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.cyrotec.app.component.Interceptor.IPageInterceptor;

import java.util.List;

public class Config {
    private final IActivityProvider activityProvider;
    private final IJsonConverter jsonConverter;
    /**
     * Stored as the reference passed to the builder, not copied, so later changes to that list
     * show through getBlockedPaths.
     */
    private final List<String> blockedPaths;
    private final Application application;
    private final List<String> allowedPaths;
    /**
     * Defaults to false when the builder's interceptEnabled is never called.
     */
    private final boolean interceptEnabled;
    private final boolean debuggable;
    private final ILogger logger;
    private final IPageInterceptor pageInterceptor;
    private final String scheme;
    private final String host;
    /**
     * Set independently of application; nothing here derives one from the other, so either can be
     * null while the other is set.
     */
    private final Context appContext;


    /**
     * Private, so Builder.build is the only way to get an instance; it reads every builder field,
     * including the public pageInterceptor.
     */
    private Config(Builder builder) {
        this.application = builder.application;
        this.debuggable = builder.debuggable;
        this.logger = builder.logger;
        this.interceptEnabled = builder.interceptEnabled;
        this.activityProvider = builder.activityProvider;
        this.jsonConverter = builder.jsonConverter;
        this.blockedPaths = builder.blockedPaths;
        this.pageInterceptor = builder.pageInterceptor;
        this.allowedPaths = builder.allowedPaths;
        this.scheme = builder.scheme;
        this.host = builder.host;
        this.appContext = builder.appContext;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ILogger getLogger() {
        return logger;
    }

    public IActivityProvider getActivityProvider() {
        return activityProvider;
    }

    public Application getApplication() {
        return application;
    }

    public List<String> getAllowedPaths() {
        return allowedPaths;
    }

    public IJsonConverter getJsonConverter() {
        return jsonConverter;
    }

    public List<String> getBlockedPaths() {
        return blockedPaths;
    }

    public IPageInterceptor getPageInterceptor() {
        return pageInterceptor;
    }

    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * The app's own url scheme and host, e.g. for "ymtpage://host/path".
     */
    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public Context getAppContext() {
        return appContext;
    }

    public static class Builder {
        /**
         * This field is public, so it can be assigned directly as well as through
         * pageInterceptor.
         */
        public IPageInterceptor pageInterceptor;
        private Application application;
        private List<String> allowedPaths;
        private List<String> blockedPaths;
        private IJsonConverter jsonConverter;
        private boolean interceptEnabled;
        private IActivityProvider activityProvider;
        private boolean debuggable;
        private ILogger logger;
        private String scheme;
        private String host;
        private Context appContext;

        /**
         * Each call makes a new Config from the builder's current values, so one builder can
         * produce several configs that share the same list references.
         */
        public Config build() {
            return new Config(this);
        }

        /**
         * The NonNull annotation is not checked here; a null provider is stored as is.
         */
        public Builder activityProvider(@NonNull IActivityProvider provider) {
            activityProvider = provider;
            return this;
        }

        public Builder application(@NonNull Application app) {
            application = app;
            return this;
        }

        public Builder interceptEnabled(boolean enable) {
            interceptEnabled = enable;
            return this;
        }

        /**
         * The list is kept by reference; null is accepted and passed on to getAllowedPaths
         * unchanged.
         */
        public Builder allowedPaths(List<String> allowedPaths) {
            this.allowedPaths = allowedPaths;
            return this;
        }

        /**
         * Named debug, but it fills the value that isDebuggable returns.
         */
        public Builder debug(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder jsonConverter(IJsonConverter converter) {
            this.jsonConverter = converter;
            return this;
        }

        public Builder blockedPaths(List<String> blockedPaths) {
            this.blockedPaths = blockedPaths;
            return this;
        }

        public Builder logger(ILogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * Writes the same public field that callers may also assign directly; whichever write
         * comes last before build wins.
         */
        public Builder pageInterceptor(IPageInterceptor pageInterceptor) {
            this.pageInterceptor = pageInterceptor;
            return this;
        }

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder appContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }
    }
}
