package com.cyrotec.app.plugin.common.viewItem;

public class NotMoreHintItem {

}
