package com.cyrotec.app.mass.tools.view.floatingview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The debug overlay of the stag tracker: a small text panel over the current screen showing the
 * page info, the page name and the stag it was opened with.
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private final Map<String, String> pageInfo = new LinkedHashMap<>();
    private String pageName = "";
    private String stag = "";
    private WeakReference<TextView> panel;

    public static FloatingView getInstance() {
        return INSTANCE;
    }

    private FloatingView() {
    }

    public FloatingView setPageInfo(Map<String, String> map) {
        pageInfo.clear();
        if (map != null) {
            pageInfo.putAll(map);
        }
        return this;
    }

    /**
     * Shows the current values on the panel that is attached, if any.
     */
    public void show() {
        TextView view = panel == null ? null : panel.get();
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append("page: ").append(pageName);
        text.append("\nstag: ").append(stag);
        for (Map.Entry<String, String> entry : pageInfo.entrySet()) {
            text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public void attachToActivity(Map<String, String> map, Activity activity) {
        setPageInfo(map);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TextView view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setTextSize(10);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        decor.addView(view, params);
        panel = new WeakReference<>(view);
        show();
    }

    public void detachFromActivity(Activity activity) {
        TextView view = panel == null ? null : panel.get();
        if (view != null && view.getParent() instanceof ViewGroup
                && activity != null && view.getContext() == activity) {
            ((ViewGroup) view.getParent()).removeView(view);
            panel = null;
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName == null ? "" : pageName;
        show();
    }

    public void setStag(String stag) {
        this.stag = stag == null ? "" : stag;
        show();
    }
}
