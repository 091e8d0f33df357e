/*
 * Callback that hands a single event string to its listener.
 */
package com.cyrotec.app.plugin.common.listener;

public interface AppWidgetAddListener {
	void addEvent(String event);
}
