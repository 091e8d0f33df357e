package com.cyrotec.app.plugin.common.stickyview.exposed;

/**
 * Marker interface for classes which must be styled as header.
 */
public interface StickyHeader {
}
