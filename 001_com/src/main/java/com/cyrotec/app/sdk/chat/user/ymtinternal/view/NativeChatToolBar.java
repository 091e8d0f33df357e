/*
 * Shows the chat page's horizontal strip of tool actions and can show one hint popup over a chosen
 * tool once layout is done. updateTools copies the actions into the adapter and stores a map whose
 * values are item positions. A global layout pass then calls showNextPopup, which takes one entry
 * and finds that item's view. It waits for the main queue to go idle plus one second, checks that
 * no other window is up, and shows ChatToolsActionPopup at the item's screen location. Clicking an
 * item closes a popup of the same tool type and runs the action, and any scroll closes the popup.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import com.cyrotec.app.sdk.chat.user.R;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.BaseAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnItemClickListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.ChatToolsActionPopup;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class NativeChatToolBar extends LinearLayout implements OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView toolsRecycler;
    /**
     * The adapter shows the toolbar's own actions list, and showNextPopup and onItemClick index
     * that list by adapter position.
     */
    private final NativeChatAdapter adapter;
    private final List<BaseAction> actions = new ArrayList<>();

    /**
     * Insertion-ordered, so pendingEntries walks the entries in the order the caller's map
     * iterated them.
     */
    private HashMap<String, String> positionMap;
    /**
     * Replaced by a new popup on each showPopup call, so dismissPopup and onItemClick only reach
     * the latest one.
     */
    private ChatToolsActionPopup toolsPopup;

    // popup 是否已经显示（或已无需再显示）
    private boolean popupShown;
    /**
     * Rebuilt by updateTools whenever it stores a non-empty map.
     */
    private Iterator<Map.Entry<String, String>> pendingEntries;

    public NativeChatToolBar(Context context) {
        this(context, null);
    }

    public NativeChatToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeChatToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RxEvents.getInstance().binding(this);

        popupShown = false;
        View.inflate(context, R.layout.native_chat_tool_bar, this);
        toolsRecycler = findViewById(R.id.tools_recycler);
        positionMap = new LinkedHashMap<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setItemAnimator(null);
        toolsRecycler.setHasFixedSize(true);
        toolsRecycler.setLayoutManager(layoutManager);
        // The first layout pass runs onGlobalLayout, which removes this listener; if positionMap
        // is still empty then, nothing is shown.
        toolsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(this);

        adapter = new NativeChatAdapter(context, layoutManager);
        adapter.setOnItemClickListener(this);
        toolsRecycler.setAdapter(adapter);
        toolsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging or settling closes the popup, whose position was taken from the item's
                // screen location before the scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    dismissPopup();
                }
            }
        });
    }

    public void updateTools(List<BaseAction> actions) {
        updateTools(actions, null);
    }

    /**
     * A null list ignores the whole call, positionMap included. A non-empty map restarts the
     * pending entries, which the next layout pass takes up, but popupShown is not reset, so once a
     * popup has been shown no further ones appear.
     */
    public void updateTools(List<BaseAction> actions, HashMap<String, String> positionMap) {
        if (actions != null) {
            this.actions.clear();
            this.actions.addAll(actions);
            adapter.updateData(this.actions);

            if (positionMap != null) {
                this.positionMap.clear();
                this.positionMap.putAll(positionMap);
                if (!this.positionMap.isEmpty()) {
                    pendingEntries = this.positionMap.entrySet().iterator();
                    // Removing before adding keeps the listener from being registered twice when
                    // an earlier registration has not fired yet.
                    toolsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    toolsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(this);
                }
            } else {
                this.positionMap.clear();
            }
        }
    }

    /**
     * Reads the window lists of android.view.WindowManagerGlobal by reflection and finds this
     * activity's decor view, using index 0 when it is not listed. The token of the matching layout
     * params becomes the parent token. It then counts every window whose token is null or equals
     * the parent or current token, and more than one such window means others are present. Any
     * reflection failure is logged and returns false, which lets the popup show.
     */
    private boolean hasOtherWindows(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            IBinder currentToken = view.getWindowToken();
            Class clazz = Class.forName("android.view.WindowManagerGlobal");
            Method m = clazz.getDeclaredMethod("getInstance");
            m.setAccessible(true);
            Object obj = m.invoke(clazz);
            Field windowsField = clazz.getDeclaredField("mViews");
            windowsField.setAccessible(true);
            ArrayList<View> windows = (ArrayList<View>) windowsField.get(obj);
            int i = 0;
            for (; i < windows.size(); i++) {
                if (windows.get(i) == view) {
                    break;
                }
            }
            // 未找到当前窗口时取第一个
            if (i >= windows.size()) {
                i = 0;
            }
            Field paramsField = clazz.getDeclaredField("mParams");
            paramsField.setAccessible(true);
            ArrayList<WindowManager.LayoutParams> paramsList = (ArrayList<WindowManager.LayoutParams>) paramsField.get(obj);
            IBinder parentToken = null;
            if (paramsList.size() > i) {
                if (paramsList.get(i) != null) {
                    parentToken = paramsList.get(i).token;
                }
            }

            ArrayList<IBinder> diffTokens = new ArrayList<>();
            for (int j = 0; j < paramsList.size(); j++) {
                IBinder token = paramsList.get(j).token;
                if (token != null) {
                    if (token != parentToken && token != currentToken) {
                        continue;
                    }
                }
                diffTokens.add(token);
            }

            return diffTokens.size() > 1;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/view/NativeChatToolBar");
            e.printStackTrace();
        }
        return false;
    }

    private void showPopupAt(View view, int[] location, BaseAction action) {
        view.getLocationOnScreen(location);
        toolsPopup.show(action.getTools(), view, location);
        // Set only once the popup is actually shown, so earlier bail-outs leave a later
        // updateTools call free to try again.
        popupShown = true;
    }

    private void showNextPopup() {
        // Each call uses at most one entry; when entries are missing or used up, popupShown is set
        // so no later layout pass tries again.
        if (popupShown) return;

        if (null == pendingEntries || !pendingEntries.hasNext()) {
            popupShown = true;
            return;
        }

        Map.Entry<String, String> entry = pendingEntries.next();
        // Values are parsed as adapter positions, and -1 skips the entry without setting
        // popupShown. An item that is not laid out also ends the attempt. Because onGlobalLayout
        // unregisters itself, the next entry is only tried after another updateTools call.
        int position = Integer.parseInt(entry.getValue());
        if (position == -1) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) toolsRecycler.getLayoutManager();
        if (layoutManager == null) return;
        final View itemView = layoutManager.findViewByPosition(position);
        if (actions.size() <= 0) return;
        final BaseAction action = actions.get(position);

        if (itemView == null) return;
        // The popup waits until the main queue goes idle and then one more second before
        // measuring; returning false removes this idle handler after one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Observable.just(this).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> showPopupDelayed(itemView, action));
                return false;
            }
        });
    }

    private void showPopupDelayed(View itemView, BaseAction action) {
        showPopup(itemView, action);
    }

    private void showPopup(View itemView, BaseAction action) {
        // Built from the current activity rather than this view's context, and not shown while
        // hasOtherWindows reports another window.
        toolsPopup = new ChatToolsActionPopup(BaseYMTApp.getInstance().getCurrentActivity());

        boolean hasOtherWindows = hasOtherWindows(BaseYMTApp.getInstance().getCurrentActivity());
        if (!toolsPopup.isShowing() && !hasOtherWindows){
            int[] location = new int[2];
            // Posting to the item view reads its screen position after pending layout work;
            // showPopupAt fills location and shows the popup.
            itemView.post(() -> showPopupAt(itemView, location, action));
        }
    }

    public void dismissPopup() {
        if (toolsPopup != null) {
            toolsPopup.dismissPopup();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs once per registration, because the listener removes itself right after.
        if (positionMap != null && !positionMap.isEmpty()) {
            showNextPopup();
        }
        if (toolsRecycler != null) {
            toolsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        BaseAction action = actions.get(position);
        // Tapping the tool whose type matches the open popup closes the popup before the action
        // runs; taps on other tools leave it open.
        if (toolsPopup != null && toolsPopup.isShowing() && toolsPopup.getType().equals(action.getTools().type)) {
            toolsPopup.dismissPopup();
        }
        if (action != null) {
            action.execute2();
        }
    }
}
