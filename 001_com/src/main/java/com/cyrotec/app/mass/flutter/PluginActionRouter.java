/*
 * Component entry point for the Flutter module. handleIntent dispatches on the intent action,
 * either broadcasting an event to Flutter or showing a Flutter verification dialog over the
 * current activity. Every path returns a result with status 0. invoke ignores its arguments and
 * always returns success.
 */
package com.cyrotec.app.mass.flutter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.idlefish.flutterboost.FlutterBoost;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.mass.flutter.view.FlutterDialog;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * flutter模块的组件路由，按action处理调用
 */

@Component(name = "com.cyrotec.app.mass.flutter")
public class PluginActionRouter implements IComponent {

    @Override
    public YmtResult handleIntent(Intent intent) {
        YmtResult result = new YmtResult();
        result.status = 0;
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so the intent must carry an
        // action.
        switch (action) {
            case "flutter_publish_qa_video_start":
                Map<Object, Object> mapParam = new HashMap<>();
                // The "type" extra, possibly null, is the only argument of the
                // "webf_common_broadcast" event.
                mapParam.put("type", intent.getStringExtra("type"));
                FlutterBoost.instance().sendEventToFlutter("webf_common_broadcast", mapParam);
                break;
            case "safet_flutter_action":
                CommonPopupEntity entity = (CommonPopupEntity) intent.getSerializableExtra("PopupEntity");
                // Needs a popup entity whose payload has a non-empty id; otherwise nothing is
                // shown and status stays 0.
                if (entity == null || entity.pop_payload == null || TextUtils.isEmpty(entity.pop_payload.id)) {
                    break;
                }
                HashMap<String, Object> argumentsMap = new HashMap<>();
                // The payload id is sent as verify_orderno and its sub_title as phoneNumber.
                argumentsMap.put("verify_orderno", entity.pop_payload.id);
                argumentsMap.put("phoneNumber", entity.pop_payload.sub_title);

                FlutterDialog dialog = FlutterDialog.newInstance("fl_verification_page", argumentsMap);
                Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
                // The dialog is shown only over a PageEventActivity; otherwise the instance
                // created above is discarded.
                if (currentActivity instanceof PageEventActivity) {
                    FragmentActivity activity = (PageEventActivity) currentActivity;
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // The tag lookup stops a second dialog from opening while one is already
                    // attached to this fragment manager.
                    if (!dialog.isAdded() && fragmentManager.findFragmentByTag("tagFlutterDialog") == null) {
                        dialog.show(fragmentManager, "tagFlutterDialog");
                        // Runs the show transaction now, so a call that follows immediately
                        // already finds the tag and skips a duplicate.
                        activity.getSupportFragmentManager().executePendingTransactions();
                    }
                }
                break;

            default:
                // An unknown action changes nothing and returns status 0, the same as the handled
                // actions.
                result.status = 0;
        }
        return result;
    }

    @Override
    public YmtResult invoke(String action, Map<String, String> params) {
        return YmtResult.success();
    }
}
