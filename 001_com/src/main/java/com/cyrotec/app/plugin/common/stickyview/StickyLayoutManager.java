package com.cyrotec.app.plugin.common.stickyview;

public class StickyLayoutManager {

}
