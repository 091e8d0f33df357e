// Stand-in for the Weex SDK (com.taobao.weex): a component class with the creator that builds it; without
// a creator the class's (instance, parent, data) constructor is used.
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SimpleComponentHolder implements IFComponentHolder {
    private final Class<? extends WXComponent> mClz;
    private final ComponentCreator mCreator;

    public SimpleComponentHolder(Class<? extends WXComponent> clz) {
        this(clz, null);
    }

    public SimpleComponentHolder(Class<? extends WXComponent> clz, ComponentCreator customCreator) {
        mClz = clz;
        mCreator = customCreator;
    }

    @Override
    public Class<?> getComponentClass() {
        return mClz;
    }

    @Override
    public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        if (mCreator != null) {
            return mCreator.createInstance(instance, parent, basicComponentData);
        }
        try {
            Constructor<? extends WXComponent> c = mClz.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class);
            return c.newInstance(instance, parent, basicComponentData);
        } catch (NoSuchMethodException e) {
            try {
                Constructor<? extends WXComponent> c = mClz.getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class);
                return c.newInstance(instance, parent, false, basicComponentData);
            } catch (NoSuchMethodException e2) {
                try {
                    Constructor<? extends WXComponent> c = mClz.getConstructor(WXSDKInstance.class, WXVContainer.class, int.class, BasicComponentData.class);
                    return c.newInstance(instance, parent, WXComponent.TYPE_COMMON, basicComponentData);
                } catch (NoSuchMethodException e3) {
                    throw new InstantiationException(mClz.getName() + " has no (WXSDKInstance, WXVContainer[, boolean|int], BasicComponentData) constructor");
                }
            }
        }
    }
}
