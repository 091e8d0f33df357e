package com.cyrotec.app.plugin.common.manager;

public class UnreadMessageManager {

}
