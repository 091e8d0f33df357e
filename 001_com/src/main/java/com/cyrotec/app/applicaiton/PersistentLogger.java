/*
 * Contract for a logger that exposes its stored events as a list.
 */
package com.cyrotec.app.applicaiton;

import java.util.List;

public interface PersistentLogger {
    public List<Object> getEvents();
}
