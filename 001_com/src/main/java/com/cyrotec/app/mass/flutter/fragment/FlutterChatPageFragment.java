/*
 * A Flutter page fragment that forwards native chat events to the Flutter side. New-message lists
 * and message-status Intents arrive over RxEvents and are repackaged as maps for FlutterBoost
 * events. Login and logout local broadcasts become onLogin and onLogout events. Event bindings are
 * kept in unbinders: they are added when the view is created or the page becomes visible, and
 * released when the page is hidden. In onDestroy all bindings are released and the broadcast
 * receiver is unregistered.
 */
package com.cyrotec.app.mass.flutter.fragment;

import com.cyrotec.app.mass.flutter.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.idlefish.flutterboost.FlutterBoost;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FlutterChatPageFragment extends FlutterPageFragment {
    /**
     * bindEvents adds a new binding only when no entry here is still live, so at most one live
     * binding accumulates.
     */
    private final List<UnBinder> unbinders = new ArrayList<>();
    private LoginStatusChangeReceiver loginReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate bound this fragment's events too; only the bindings in unbinders are kept.
        if (binder != null) {
            binder.unbind();
        }
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.flutter_status_bar_background), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getAttachActivity()).unregisterReceiver(loginReceiver);
        }
        for (UnBinder next : unbinders) {
            if (next != null && !next.isUnbind()) {
                next.unbind();
            }
        }
        unbinders.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置监听
        bindEvents();

    }

    /**
     * Guards against subscribing twice. Both onViewCreated and setUserVisibleHint(true) can call
     * this, and without the check each event would reach Flutter twice.
     */
    private void bindEvents() {
        for (UnBinder next : unbinders) {
            if (next != null && !next.isUnbind()) {
                return;
            }
        }
        unbinders.add(RxEvents.getInstance().binding(this));
    }

    @Receive(tag = "push_new_chat_secretary_msg", thread = 1)
    public void onNewChatMessages(final ArrayList<YmtMessage> messages) {
        // A missing or empty list sends nothing to Flutter.
        if (messages == null || messages.size() == 0) {
            return;
        }

        // The messages are serialized to a JSON string and sent under the Flutter event name
        // push_new_msg, which differs from the bus tag.
        HashMap map = new HashMap<Object, Object>() {{
            put("messages", JsonHelper.toJson3(messages));
        }};

        FlutterBoost.instance().sendEventToFlutter("push_new_msg", map);
    }

    @Receive(tag = "update_message_status_ui", thread = 1)
    public void onMessageStatusUpdate(Intent intent) {
        if (intent == null) {
            return;
        }

        // Missing extras fall back to defaults: ids becomes null, while status and peer_uid become
        // 0. These values are sent as they are.
        long[] updateUid = intent.getLongArrayExtra("ids");
        int updateStatus = intent.getIntExtra("status", 0);
        long peerUid = intent.getLongExtra("peer_uid", 0);
        HashMap map = new HashMap<Object, Object>() {{
            put("ids", updateUid);
            put("status", updateStatus);
            put("peer_uid", peerUid);
        }};

        FlutterBoost.instance().sendEventToFlutter("update_message_status", map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            //设置监听
            bindEvents();
        } else {
            // A hidden page releases every binding and empties the list, so the next visible call
            // to bindEvents subscribes from scratch.
            Iterator<UnBinder> iterator = unbinders.iterator();
            while (iterator.hasNext()) {
                UnBinder next = iterator.next();
                if (next != null && !next.isUnbind()) {
                    next.unbind();
                }

                iterator.remove();
            }
        }

        // This runs for both visible and hidden calls, so a login receiver stays registered even
        // after the page is hidden.
        IntentFilter filter = new IntentFilter();
        filter.addAction("login");
        filter.addAction("logout");
        // 先注销上一次注册的接收器，避免重复注册
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getAttachActivity()).unregisterReceiver(loginReceiver);
        }
        loginReceiver = new LoginStatusChangeReceiver();
        LocalBroadcastManager.getInstance(getAttachActivity()).registerReceiver(loginReceiver, filter);
    }

    /**
     * The class is static, so it holds no reference to the fragment. It relays only the login and
     * logout actions to Flutter, with a null payload, and ignores all other actions.
     */
    private static class LoginStatusChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("login".equals(intent.getAction())) {
                    FlutterBoost.instance().sendEventToFlutter("onLogin", null);
                } else if ("logout".equals(intent.getAction())) {
                    FlutterBoost.instance().sendEventToFlutter("onLogout", null);
                }
            }
        }
    }
}
