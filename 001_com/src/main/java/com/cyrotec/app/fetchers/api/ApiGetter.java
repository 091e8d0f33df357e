/*
 * Wraps either a Get or a Post annotation in one object that answers as both, so code can read
 * path, timeout, caching and similar settings without caring which kind the request declared. Each
 * constructor fills one delegate and leaves the other null. Every accessor reads from getDelegate
 * when it is set and from postDelegate otherwise.
 */
package com.cyrotec.app.fetchers.api;


import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;

public class ApiGetter implements Get, Post {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The delegate must be non-null, because with getDelegate null every accessor turns to
     * postDelegate, which this constructor leaves null. A bare null argument does not compile,
     * since both constructors match it equally.
     */
    public ApiGetter(Get getter) {
        this.getDelegate = getter;
    }

    public ApiGetter(Post postDelegate) {
        this.postDelegate = postDelegate;
    }

    /**
     * The constructors set exactly one of these two fields, and that choice decides where all
     * reads go.
     */
    Get getDelegate;
    Post postDelegate;



    @Override
    public String path() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 752, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Example: an ApiGetter built from a Post has getDelegate null, so path() returns the
        // Post's path.
        return getDelegate ==null?postDelegate.path(): getDelegate.path();
    }

    @Override
    public int timeout() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 753, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            // Robust hands primitive results back boxed, hence the unboxing here and in the other
            // primitive accessors.
            return ((Integer) proxyResult.result).intValue();
        }
        return getDelegate ==null?postDelegate.timeout(): getDelegate.timeout();
    }

    @Override
    public boolean encrypt() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 754, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return getDelegate ==null?postDelegate.encrypt(): getDelegate.encrypt();
    }

    @Override
    public boolean needLogin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 755, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return getDelegate ==null?postDelegate.needLogin(): getDelegate.needLogin();
    }

    @Override
    public boolean gzip() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 756, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return getDelegate ==null?postDelegate.gzip(): getDelegate.gzip();
    }

    @Override
    public int requestType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 757, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // requestType follows the same Get-first rule; its number is the wrapped annotation's own
        // and is not computed here.
        return getDelegate ==null?postDelegate.requestType(): getDelegate.requestType();
    }

    @Override
    public boolean cache() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 758, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return getDelegate ==null?postDelegate.cache(): getDelegate.cache();
    }

    @Override
    public boolean retry() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 759, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return getDelegate ==null?postDelegate.retry(): getDelegate.retry();
    }

    @Override
    public int cacheTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 760, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getDelegate ==null?postDelegate.cacheTime(): getDelegate.cacheTime();
    }

    /**
     * Neither delegated nor patchable: it returns null rather than Get.class or Post.class, so
     * annotationType() cannot tell which kind was wrapped.
     */
    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

}
