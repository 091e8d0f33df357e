package com.cyrotec.app.plugin.common.dao;

public class SubPollingMsgDao {

}
