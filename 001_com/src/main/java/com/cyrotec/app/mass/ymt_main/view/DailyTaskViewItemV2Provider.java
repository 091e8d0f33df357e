/*
 * Supplies a native Android view to a Flutter host through INativeViewProvider. createView builds
 * a DailyTaskViewItemV2 and keeps it, and setType parses a JSON string into a Node and passes it
 * to that view's initSubFunctions. setType therefore has an effect only after createView; data
 * that arrives earlier, or null data, is ignored.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.flutter.core.INativeViewProvider;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDailyTask;
import com.cyrotec.app.mass.ymt_main.viewItem.DailyTaskViewItemV2;
import com.cyrotec.app.plugin.common.util.RuntimeTypeAdapterFactory;

import java.lang.reflect.Type;

public class DailyTaskViewItemV2Provider implements INativeViewProvider {
    /**
     * Holds the view from the latest createView call, so setType updates only that view.
     */
    private DailyTaskViewItemV2 dailyTaskView;

    @Override
    public void setType(String data) {
        if (data != null) {
            Type ItemsType = new TypeToken<Node>() {
            }.getType();
            // Picks the concrete BaseDisplay subclass from each object's "type" field; an object
            // whose type is "seller_daily_task_child" is read as SellerDailyTask.
            RuntimeTypeAdapterFactory<BaseDisplay> adapter = RuntimeTypeAdapterFactory
                    .of(BaseDisplay.class, "type", true)
                    .registerSubtype(SellerDailyTask.class, "seller_daily_task_child");
            // A new Gson is built on every call. Malformed JSON makes Gson throw, and the
            // exception is not caught here.
            Node node = new GsonBuilder().registerTypeAdapterFactory(adapter).create().fromJson(data, ItemsType);
            if (node != null && dailyTaskView != null) {
                dailyTaskView.initSubFunctions(node);
            }
        }
    }

    @Override
    public View createView(Context context) {
        dailyTaskView = new DailyTaskViewItemV2(context);
        return dailyTaskView;
    }
}
