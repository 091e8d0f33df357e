/*
 * Hosts a Flutter page and bridges it with native code both ways. ArrayList messages posted on the
 * app event bus under tag "test" are forwarded to Flutter as a "push_new_msg" event, and
 * "setFilterInfo" events from Flutter are parsed and handed to the host SearchListFlutterActivity.
 * Event-bus bindings live in unBinders: created when the view is made or the page becomes visible,
 * dropped when it becomes invisible, and released in onDestroy. The Flutter listener is added in
 * onResume and removed in onPause.
 */
package com.cyrotec.app.mass.supply.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.mass.supply.activity.SearchListFlutterActivity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchListPageFragment extends FlutterPageFragment {
    /**
     * Bindings made by bindEvents; at most one is live at a time, since bindEvents returns early
     * while any is live.
     */
    private final List<UnBinder> unBinders = new ArrayList<>();

    /**
     * Null until the first onResume; replaced on each resume.
     */
    private ListenerRemover flutterListenerRemover;

    @Receive(tag = "test", thread = 1)
    public void onNewMessages(ArrayList<Object> messages) {
        // Null or empty lists are not forwarded; otherwise the whole list is sent as one JSON
        // string under "messages".
        if (messages != null && messages.size() != 0) {
            Map<String, Object> params = new HashMap<String, Object>() {
                {
                    put("messages", JsonHelper.toJson3(messages));
                }
            };
            FlutterBoost.instance().sendEventToFlutter("push_new_msg", params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 构造函数之后 onCreateView之前
        super.onCreate(savedInstanceState);
        // super.onCreate bound this fragment's events too; only the bindings in unBinders are kept.
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every binding still live, then empties the list.
        for (UnBinder unbinder : unBinders) {
            if (unbinder != null && !unbinder.isUnbind()) {
                unbinder.unbind();
            }
        }
        unBinders.clear();
    }

    @Override
    public void onEvent(String name, Map arguments) {
        super.onEvent(name, arguments);
        // Only "setFilterInfo" is handled; other names get just the superclass handling.
        switch (name) {
            case "setFilterInfo":
                String searchGuide = (String) arguments.get("searchGuide");
                String options = (String) arguments.get("options");
                String requestOption = (String) arguments.get("requestOption");
                String cutWords = (String) arguments.get("cutWords");
                // Unboxing cast: a missing or null "requestPopup" throws NullPointerException
                // here.
                boolean requestPopup = (boolean) arguments.get("requestPopup");
                List<SupplyItemInSupplyListEntity> searchGuideList = JsonHelper.parseList(searchGuide, SupplyItemInSupplyListEntity[].class);
                // 选项配置信息
                SupplyOptionEntity currentSupplyOption = JsonHelper.fromJson2(options, SupplyOptionEntity.class);
                SupplyOptionEntity resetSupplyOption = JsonHelper.fromJson2(requestOption, SupplyOptionEntity.class);
                // If the host is not a SearchListFlutterActivity the parsed data is discarded.
                if(getActivity() instanceof SearchListFlutterActivity){
                    ((SearchListFlutterActivity) getActivity()).setData(resetSupplyOption, searchGuideList, currentSupplyOption, cutWords, requestPopup);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops "setFilterInfo" delivery while paused; onResume registers again.
        if (flutterListenerRemover != null) {
            flutterListenerRemover.remove();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        flutterListenerRemover = FlutterBoost.instance().addEventListener("setFilterInfo", this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEvents();
    }

    /**
     * Returns if any binding is still live, otherwise adds a fresh one. Example: onViewCreated
     * binds, and a later setUserVisibleHint(true) finds that live binding and adds nothing.
     */
    private void bindEvents() {
        for (UnBinder unbinder : unBinders) {
            if (unbinder != null && !unbinder.isUnbind()) {
                return;
            }
        }
        unBinders.add(RxEvents.getInstance().binding(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            bindEvents();
        } else {
            // Unbinds live entries and removes every entry, already-unbound ones included, so the
            // next visible call starts from an empty list.
            Iterator<UnBinder> iterator = unBinders.iterator();
            while (iterator.hasNext()) {
                UnBinder unbinder = iterator.next();
                if (unbinder != null && !unbinder.isUnbind()) {
                    unbinder.unbind();
                }
                iterator.remove();
            }
        }
    }
}
