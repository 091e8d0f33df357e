package com.cyrotec.app.plugin.common.view;

public class DragSortGridView extends android.widget.GridView {

}
