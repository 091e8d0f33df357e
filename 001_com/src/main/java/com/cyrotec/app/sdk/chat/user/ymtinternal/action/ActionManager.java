/*
 * Holds an ordered list of chat tool actions, built only through create(), and lets callers add,
 * look up and remove actions by their exact runtime class. Lookups and removals compare class
 * names, so a subclass never matches a query made with its parent class. A second list of pending
 * actions is exposed through a getter but is not read or written by any method here.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionManager {
    /**
     * Kept in insertion order; addAction and appendAction both allow several actions of the same
     * class.
     */
    private List<BaseAction> actions = new ArrayList<BaseAction>();
    private List<BaseAction> pendingActions = new ArrayList<BaseAction>();

    private ActionManager() {
    }

    public static ActionManager create() {
        return new ActionManager();
    }

    public void addAction(@Nullable BaseAction action) {
        if (actions != null && action != null) {
            actions.add(action);
        }
    }

    /**
     * The presence check uses classType alone, so the action is added whenever no element of
     * exactly classType is present, whatever the action's own class is.
     */
    public void addActionIfAbsent(BaseAction action, Class<? extends BaseAction> classType) {
        if (actions != null && findAction(classType) == null) {
            actions.add(action);
        }
    }

    public void appendAction(@Nullable BaseAction action) {
        if (actions != null && action != null) {
            actions.add(action);
        }
    }

    /**
     * 遍历action列表，来查询action
     *
     * @param classType class 类型
     * @param <T>       继承自 BaseAction 的任意 Action
     * @return 符合 class 类型要求的 Action, 否则返回 null
     */
    public <T extends BaseAction> T findAction(Class<T> classType) {
        if (actions != null) {
            for (BaseAction action : actions) {
                // This is an exact class-name match: findAction(BaseAction.class) never returns a
                // CallAction. The first match in list order wins.
                if (action.getClass().getName().equals(classType.getName())) {
                    return (T) action;
                }
            }
        }
        return null;
    }

    public List<BaseAction> getActions() {
        return actions;
    }

    public List<BaseAction> getPendingActions() {
        return pendingActions;
    }

    public boolean removeAction(Class<?> classType) {
        if (actions != null) {
            Iterator<BaseAction> iter = actions.iterator();
            while (iter.hasNext()) {
                // Only the first element of that class is removed before returning true; later
                // elements of the same class stay in the list.
                if (iter.next().getClass().getName().equals(classType.getName())) {
                    iter.remove();
                    return true;
                }
            }
        }
        return false;
    }
}
