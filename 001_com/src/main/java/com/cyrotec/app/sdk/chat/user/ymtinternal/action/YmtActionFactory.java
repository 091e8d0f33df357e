/*
 * Builds chat tool actions by reflection through a lazily created singleton. createAction finds
 * the action's public constructor that takes ChatToolsEntity.Tools, creates the action with the
 * given tools and attaches the provider. Reflection failures are logged and return null.
 * canHandleAction delegates to ActionManager.removeAction, and a null manager gives false.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class YmtActionFactory {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static YmtActionFactory instance;

    public static YmtActionFactory getInstance() {
        if (instance == null) {
            synchronized (YmtActionFactory.class) {
                if (instance == null) {
                    instance = new YmtActionFactory();
                }
            }
        }
        return instance;
    }

    public <T extends BaseAction> T  createAction(Class<T> clazz, ChatToolsEntity.Tools tools, IActionProvider provider) {
        try {
            // getConstructor finds public constructors only, so an action class without a public
            // (Tools) constructor ends in NoSuchMethodException and null.
            Constructor<T> constructor = clazz.getConstructor(ChatToolsEntity.Tools.class);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            T action = constructor.newInstance(tools);
            action.setProvider(provider);
            return action;
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/action/YmtActionFactory");
            e.printStackTrace();
        }
        return null;
    }

    public <T extends BaseAction>  T createActionWithoutTools(Class<T> clazz,String peerUid, IActionProvider provider) {
        // The action is built with null tools.
        return createAction(clazz, null, provider);
    }

    public boolean canHandleAction(ActionManager manager,Class<?> clazz){
        if (manager != null) {
            return manager.removeAction(clazz);
        }else {
            return false;
        }
    }


}
