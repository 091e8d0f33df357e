// Stand-in for the Weex SDK (com.taobao.weex): base of native components. The engine builds a component
// for a tag, lets it create its host view, and applies the page's attributes and styles through the
// component's @WXComponentProp setters (or its setProperty); events it fires go to WXSDKManager.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.CSSShorthand;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicPosition;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private static OnComponentClickListener sClickListener;

    private WXSDKInstance mInstance;
    private Context mContext;
    private final WXVContainer mParent;
    private BasicComponentData mBasicComponentData;
    private final boolean mLazy;
    protected T mHost;
    protected ContentBoxMeasurement contentBoxMeasurement;
    private final CSSShorthand mPadding = new CSSShorthand();
    private final CSSShorthand mBorder = new CSSShorthand();
    private final CSSShorthand mMargin = new CSSShorthand();
    private float mLayoutWidth;
    private float mLayoutHeight;
    private GraphicPosition mLayoutPosition = new GraphicPosition(0, 0, 0, 0);
    private float mViewPortWidth = 750;
    private boolean mDestroyed;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_VIRTUAL = 1;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        mInstance = instance;
        mContext = instance == null ? null : instance.getContext();
        mParent = parent;
        mLazy = isLazy;
        mBasicComponentData = basicComponentData == null ? new BasicComponentData(null, null, null) : basicComponentData;
        onCreate();
    }

    public interface OnComponentClickListener {
        void onComponentClick(WXComponent component, Map<String, Object> params);
    }

    public static void setCustomClickEventListener(OnComponentClickListener listener) {
        sClickListener = listener;
    }

    public static OnComponentClickListener getCustomClickEventListener() {
        return sClickListener;
    }

    /** Output of a component's own measuring. */
    public static class MeasureOutput {
        public int width;
        public int height;
    }

    protected void onCreate() {
    }

    /** Called once the component is built, with the component whose data it shows (itself here). */
    public void bindData(WXComponent component) {
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }

    /** Creates the host view and applies the attributes and styles the component was given. */
    public final void createView() {
        if (mHost == null && mContext != null) {
            mHost = initComponentHostView(mContext);
            if (mHost != null) {
                mHost.setOnClickListener(v -> {
                    if (sClickListener != null) {
                        sClickListener.onComponentClick(this, new HashMap<>());
                    }
                    if (getEvents().contains("click")) {
                        fireEvent("click");
                    }
                });
                onHostViewInitialized(mHost);
            }
        }
        updateProperties(getStyles());
        updateProperties(getAttrs());
    }

    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> e : new HashMap<>(props).entrySet()) {
            setProperty(e.getKey(), e.getValue());
        }
    }

    public void updateAttrs(Map<String, Object> attrs) {
        if (attrs != null) {
            getAttrs().putAll(attrs);
            updateProperties(attrs);
        }
    }

    public void updateStyles(Map<String, Object> styles) {
        if (styles != null) {
            getStyles().putAll(styles);
            updateProperties(styles);
        }
    }

    /** Applies one attribute or style through the component's @WXComponentProp setter of that name. */
    protected boolean setProperty(String key, Object param) {
        if (key == null) {
            return false;
        }
        if ("backgroundColor".equals(key) && param != null) {
            setBackgroundColor(param.toString());
            return true;
        }
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !key.equals(prop.name()) || m.getParameterTypes().length != 1) {
                continue;
            }
            try {
                Class<?> type = m.getParameterTypes()[0];
                Object value;
                if (param == null || type.isInstance(param)) {
                    value = param;
                } else if (type == String.class) {
                    value = param instanceof CharSequence ? param.toString() : JSON.toJSONString(param);
                } else {
                    value = JSON.parseObject(param instanceof String ? (String) param : JSON.toJSONString(param), m.getGenericParameterTypes()[0]);
                }
                if (value == null && type.isPrimitive()) {
                    continue;
                }
                m.invoke(this, value);
                return true;
            } catch (Exception e) {
                // a value of another form than the setter takes: the next setter of the name may take it
            }
        }
        return false;
    }

    public void setBackgroundColor(String color) {
        if (mHost != null && color != null && !color.isEmpty()) {
            try {
                mHost.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // not a colour the view can take
            }
        }
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public Context getContext() {
        return mContext;
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mBasicComponentData.mRef;
    }

    public String getComponentType() {
        return mBasicComponentData.mComponentType;
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public WXStyle getStyles() {
        return mBasicComponentData.getStyles();
    }

    public WXAttr getAttrs() {
        return mBasicComponentData.getAttrs();
    }

    public WXEvent getEvents() {
        return mBasicComponentData.getEvents();
    }

    public void addEvent(String type) {
        if (type != null && !getEvents().contains(type)) {
            getEvents().add(type);
        }
    }

    public boolean isLazy() {
        return mLazy;
    }

    public boolean isLayoutRTL() {
        return false;
    }

    public float getViewPortWidth() {
        return mViewPortWidth;
    }

    public CSSShorthand getPadding() {
        return mPadding;
    }

    public CSSShorthand getBorder() {
        return mBorder;
    }

    public CSSShorthand getMargin() {
        return mMargin;
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    public GraphicPosition getLayoutPosition() {
        return mLayoutPosition;
    }

    public void updateDemission(float top, float bottom, float left, float right, float height, float width) {
        mLayoutPosition = new GraphicPosition(left, top, right, bottom);
        mLayoutHeight = height;
        mLayoutWidth = width;
        onFinishLayout();
    }

    /** The component has its new size and position. */
    protected void onFinishLayout() {
    }

    public void setContentBoxMeasurement(ContentBoxMeasurement measurement) {
        contentBoxMeasurement = measurement;
    }

    public ContentBoxMeasurement getContentBoxMeasurement() {
        return contentBoxMeasurement;
    }

    /** Takes what the measurement produced off the layout thread (a text layout, for text components). */
    public void updateExtra(Object extra) {
    }

    public void fireEvent(String type) {
        fireEvent(type, null, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        fireEvent(type, params, null);
    }

    public void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, domChanges);
    }

    public void notifyAppearStateChange(String wxEventType, String direction) {
        if (getEvents().contains(wxEventType)) {
            Map<String, Object> params = new HashMap<>();
            params.put("direction", direction);
            fireEvent(wxEventType, params);
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isDestoryed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
