package com.cyrotec.app.plugin.common.adapter;

public class FullyLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

}
