package com.cyrotec.app.plugin.common.adapter.rvLayoutManager;

public interface StickyHeaders {

}
