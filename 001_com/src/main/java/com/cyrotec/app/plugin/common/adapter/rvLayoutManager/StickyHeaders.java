package com.cyrotec.app.plugin.common.adapter.rvLayoutManager;

/**
 * An adapter whose rows at some positions stay pinned at the top while their section scrolls.
 */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
