package com.cyrotec.app.plugin.common.router;

public class Ymt_Route_Creator_libbaseplugin {

}
