/*
 * Exposes the list of adapter items that sticky-header handling works from.
 */
package com.cyrotec.app.plugin.common.stickyview.exposed;

import java.util.List;

/**
 * 粘性头部处理者
 */
public interface StickyHeaderHandler {

    List<?> getAdapterData();

}
