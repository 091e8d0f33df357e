/*
 * Keeps one lazily created instance and binds it to the RxEvents bus on the first getInstance
 * call, so onConfigUpdate is invoked for each "universal_config_update" JSON event.
 */
package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;

import org.json.JSONObject;

/**
 * <b>Description</b>: app / page config。
 */
public class PageConfigManager {

    private static PageConfigManager instance;

    public static PageConfigManager getInstance(){
        if(instance == null){
            instance = new PageConfigManager();
            // Binding happens once, at creation; later calls return the already bound instance.
            RxEvents.getInstance().binding(instance);
        }
        return instance;
    }

    @Receive(tag = "universal_config_update")
    protected void onConfigUpdate(JSONObject json) {

    }
}
