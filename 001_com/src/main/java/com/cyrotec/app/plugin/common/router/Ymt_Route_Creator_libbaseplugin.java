package com.cyrotec.app.plugin.common.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * Routes of the plugin.common screens, from their @Router paths.
 */
public class Ymt_Route_Creator_libbaseplugin implements IRouterCreator {

    @Override
    public void loadRouter(Map<String, String> routeRecord) {
        routeRecord.put("permission_pop", "com.cyrotec.app.plugin.common.ui.dialog.PermissionDialogActivity");
        routeRecord.put("order_evaluation", "com.cyrotec.app.plugin.common.ui.dialog.OrderEvaluationDialog");
    }
}
