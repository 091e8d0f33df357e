package com.cyrotec.app.plugin.common.adapter.rvLayoutManager;

public class NoBugLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

}
