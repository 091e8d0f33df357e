// Stand-in for FlutterBoost (com.idlefish.flutterboost): the engine side of the page stack. It takes the
// page's requests to open and close pages (handed to the app's delegate), the events the host sends to the
// page and those the page sends to the host, and the app going to the foreground or background.
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoostPlugin {
    private FlutterBoostDelegate delegate;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final List<Object[]> eventsToFlutter = new ArrayList<>();
    private boolean foreground;

    public void setDelegate(FlutterBoostDelegate delegate) {
        this.delegate = delegate;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    /** The page asks for a native page. */
    public void pushNativeRoute(FlutterBoostRouteOptions options) {
        if (delegate != null) {
            delegate.pushNativeRoute(options);
        }
    }

    /** The page asks for a Flutter page. */
    public void pushFlutterRoute(FlutterBoostRouteOptions options) {
        if (delegate != null) {
            delegate.pushFlutterRoute(options);
        }
    }

    /** The page asks to close a page; false when the delegate leaves it to the stack. */
    public boolean popRoute(FlutterBoostRouteOptions options) {
        return delegate != null && delegate.popRoute(options);
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    /** Short name the decompiled callers use for onForeground(). */
    public void S() {
        onForeground();
    }

    /** Short name the decompiled callers use for onBackground(). */
    public void L() {
        onBackground();
    }

    public boolean isForeground() {
        return foreground;
    }

    synchronized ListenerRemover addEventListener(final String key, final EventListener listener) {
        List<EventListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
        return () -> {
            synchronized (FlutterBoostPlugin.this) {
                List<EventListener> l = listeners.get(key);
                if (l != null) {
                    l.remove(listener);
                }
            }
        };
    }

    synchronized void sendEventToFlutter(String key, Map<?, ?> args) {
        eventsToFlutter.add(new Object[]{key, args});
    }

    /** The events the host sent to the page so far, each {key, args}. */
    public synchronized List<Object[]> getEventsSentToFlutter() {
        return new ArrayList<>(eventsToFlutter);
    }

    /** The page sends an event to the host: each listener of the key hears it. */
    public void sendEventToNative(String key, Map<Object, Object> args) {
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> l = listeners.get(key);
            copy = l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
        for (EventListener listener : copy) {
            listener.onEvent(key, args == null ? new LinkedHashMap<>() : args);
        }
    }
}
