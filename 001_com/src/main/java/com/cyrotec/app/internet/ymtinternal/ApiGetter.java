/*
 * Presents a Get or a Post annotation through one object that implements both interfaces, so
 * request code can read the same attributes from either one. Each constructor sets only one of the
 * two fields, and each attribute method reads primary when it is set and fallback otherwise.
 */
package com.cyrotec.app.internet.ymtinternal;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;

import java.lang.annotation.Annotation;

public class ApiGetter implements Get, Post {
    /**
     * Set only by the Get constructor; while it is null, every accessor reads fallback.
     */
    Get primary;
    Post fallback;

    public ApiGetter(Get primary) {
        this.primary = primary;
    }

    /**
     * Wraps a Post; primary stays null, so each accessor below reads this annotation.
     */
    public ApiGetter(Post fallback) {
        this.fallback = fallback;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public int authenticationType() {
        return primary == null ? fallback.authenticationType() : primary.authenticationType();
    }

    @Override
    public boolean background() {
        return primary == null ? fallback.background() : primary.background();
    }

    @Override
    public boolean gzip() {
        return primary == null ? fallback.gzip() : primary.gzip();
    }

    @Override
    public boolean ignoreId() {
        return primary == null ? fallback.ignoreId() : primary.ignoreId();
    }

    @Override
    public int postType() {
        return primary == null ? fallback.postType() : primary.postType();
    }

    @Override
    public boolean update() {
        return primary == null ? fallback.update() : primary.update();
    }

    @Override
    public boolean useCache() {
        return primary == null ? fallback.useCache() : primary.useCache();
    }

    @Override
    public boolean useHttps() {
        return primary == null ? fallback.useHttps() : primary.useHttps();
    }

    @Override
    public String value() {
        return primary == null ? fallback.value() : primary.value();
    }

    @Override
    public int xEncode() {
        return primary == null ? fallback.xEncode() : primary.xEncode();
    }
}
