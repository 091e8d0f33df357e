/*
 * Binds data to child views of one root view through chained calls. Each call finds the child by
 * id through ViewHolderUtil's per-root cache, applies text, color, visibility, a click action or
 * checked state, and returns this. Variants that take a listener use RxBinding and keep the
 * subscription in the child's plain tag. Before subscribing again they unsubscribe the old one, so
 * a reused view does not pile up listeners. Click variants that take a URL wrap the jump in the
 * click instrumentation's enter and exit hooks.
 */
package com.cyrotec.app.plugin.common.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import rx.Subscription;
import rx.functions.Action1;

@NBSInstrumented
public class ViewInjector {
    View targetView;

    public ViewInjector(View targetView) {
        this.targetView = targetView;
    }

    /**
     * When DEBUG() is true, an empty value is applied too, so Color.parseColor throws instead of
     * the call quietly doing nothing. Otherwise an empty value is skipped.
     */
    private boolean shouldApply(String value) {
        return YmtPluginApp.DEBUG() || !TextUtils.isEmpty(value);
    }

    public static ViewInjector from(View view) {
        return new ViewInjector(view);
    }

    /**
     * The text is read from the view when the event is delivered, so the listener gets the full
     * current string.
     */
    private static void invokeWithText(Action1 action, TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
        // The listener receives the TextView's current text.
        action.call(textViewAfterTextChangeEvent.view().getText().toString());
    }

    public ViewInjector visible(@IdRes int resId, boolean visible) {
        ViewHolderUtil.get(targetView, resId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The flag is inverted from visible(): true hides the view and keeps its space (INVISIBLE),
     * and false shows it.
     */
    public ViewInjector inVisible(@IdRes int resId, boolean visible) {
        ViewHolderUtil.get(targetView, resId).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }


    private int getDimenPixelSize(@DimenRes int resId) {
        return targetView.getResources().getDimensionPixelSize(resId);
    }


    public ViewInjector text(@IdRes int resId, String text) {
        ((TextView) ViewHolderUtil.get(targetView, resId)).setText(text);
        return this;
    }

    public ViewInjector html(@IdRes int resId, String text) {
        ((TextView) ViewHolderUtil.get(targetView, resId)).setText(TextUtils.isEmpty(text) ? text : Html.fromHtml(text));
        return this;
    }

    /**
     * The old subscription is cancelled before setText, so it does not see this change made in
     * code. It is cancelled only when a new listener is passed, and the tag is cast to
     * Subscription.
     */
    public ViewInjector text(@IdRes int resId, String text, Action1<String> onTextChangedListener) {
        TextView textView = ((TextView) ViewHolderUtil.get(targetView, resId));
        if (onTextChangedListener != null) {
            if (textView.getTag() != null) {
                ((Subscription) textView.getTag()).unsubscribe();
            }
        }
        // This overload also forces the view visible.
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);

        if (onTextChangedListener != null) {
            textView.setTag(RxTextView.afterTextChangeEvents(textView)
                    .subscribe(t -> {
                        invokeWithText(onTextChangedListener, t);
                    }));
        }
        return this;
    }

    public ViewInjector textSize(@IdRes int resId, @DimenRes int dimenResId) {
        ((TextView) ViewHolderUtil.get(targetView, resId)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixelSize(dimenResId));
        return this;
    }

    public ViewInjector textColor(@IdRes int resId, String color) {
        if (shouldApply(color)) {
            ((TextView) ViewHolderUtil.get(targetView, resId)).setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public ViewInjector textColor(@IdRes int resId, @ColorRes int colorId) {
        ((TextView) ViewHolderUtil.get(targetView, resId)).setTextColor(targetView.getResources().getColor(colorId));
        return this;
    }

    public ViewInjector background(@IdRes int resId, String color) {
        if (shouldApply(color)) {
            ViewHolderUtil.get(targetView, resId).setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    public ViewInjector background(@IdRes int resId, @ColorRes int colorId) {
        // Unlike the String overload, the resource id is passed to setBackgroundResource as is,
        // without resolving a color value.
        ViewHolderUtil.get(targetView, resId).setBackgroundResource(colorId);
        return this;
    }

    public ViewInjector click(View.OnClickListener listener) {
        // Sets the listener on the root view itself, not on a child.
        targetView.setOnClickListener(listener);
        return this;
    }

    private static void jumpOnClick(String url, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }


    public ViewInjector click(String url) {
        // Each click goes to the URL through PluginWorkHelper, between the instrumentation enter
        // and exit calls.
        return click(v -> jumpOnClick(url, v));
    }

    public ViewInjector click(@IdRes int resId, View.OnClickListener listener) {
        ViewHolderUtil.get(targetView, resId).setOnClickListener(listener);
        return this;
    }


    private static void jumpOnClickEvent(String url, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

    public ViewInjector click(@IdRes int resId, String url) {
        return click(resId, v -> jumpOnClickEvent(url, v));
    }


    public ViewInjector check(@IdRes int resId, boolean value) {
        return check(resId, value, null);
    }

    @SuppressLint("ResourceType")
    public ViewInjector check(@IdRes int resId, boolean value, Action1<Boolean> onCheckedChangedListener) {
        CompoundButton compoundButton = ((CompoundButton) ViewHolderUtil.get(targetView, resId));
        if (onCheckedChangedListener != null) {
            if (compoundButton.getTag() != null) {
                ((Subscription) compoundButton.getTag()).unsubscribe();
            }
        }
        // In a RadioGroup the group keeps only one button checked. With a positive id, true goes
        // through group.check so the siblings uncheck, and false clears the group only if this
        // button is the one checked. Without a positive id the group cannot address the button, so
        // the group is cleared and the button set directly.
        if (compoundButton.getParent() instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) compoundButton.getParent();
            if (compoundButton.getId() <= 0) {
                group.clearCheck();
                compoundButton.setChecked(value);
            } else {
                if (value) {
                    group.check(compoundButton.getId());
                } else if (compoundButton.isChecked()) {
                    group.clearCheck();
                    compoundButton.setChecked(false);
                }
            }
        } else {
            compoundButton.setChecked(value);
        }
        if (onCheckedChangedListener != null) {
            // The subscription is made after the state is set. RxCompoundButton.checkedChanges
            // emits the current state on subscribe, so the listener gets value at once.
            compoundButton.setTag(RxCompoundButton.checkedChanges(compoundButton)
                    .subscribe(onCheckedChangedListener));
        }
        return this;
    }

}
