/*
 * Horizontal row made of a pre-checked checkbox and a label: a fixed gray prefix followed by
 * clickable link texts. Each Mapping pairs a display text with a jump target. append and
 * setMappingList only change the list, so setProtocol must be called afterwards to rebuild the
 * label. The constructor builds the label while the list is still empty. Callers read the user's
 * agreement through isChecked.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SpannableStringUtils;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  带勾选框的协议声明view
 */
public class ProtocolView extends LinearLayoutCompat {

    private CheckBox checkBox;
    private TextView protocolText;
    /**
     * The list is initialized here so that the constructor's setProtocol call walks an empty list.
     */
    private List<Mapping> mappingList = new ArrayList<>();

    public ProtocolView(Context context) {
        this(context, null);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF7700")));
        checkBox.setScaleX(0.8f);
        checkBox.setScaleY(0.8f);
        // The box starts checked, so isChecked returns true until the user unticks it.
        checkBox.setChecked(true);
        addView(checkBox);
        protocolText = new TextView(context);
        protocolText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        // Without a movement method, the clickable spans in the label would not receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(protocolText);

        setProtocol();
    }

    /**
     * Returns this so calls can be chained, for example append(a).append(b).setProtocol().
     */
    public ProtocolView append(Mapping mapping) {
        mappingList.add(mapping);
        return this;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setMappingList(List<Mapping> mappingList) {
        // The list is replaced, not copied, so later changes to the passed list show up on the
        // next setProtocol.
        this.mappingList = mappingList;
    }

    public void setProtocol() {
        SpannableStringUtils.Builder builder =
                SpannableStringUtils.getBuilder();
        builder.append("已阅读并同意").setForegroundColor(ContextCompat.getColor(getContext(), R.color.gray_color));
        int color = Color.parseColor("#4968A6");
        for (Mapping mapping : mappingList) {
            // An entry missing either its text or its target is skipped and adds nothing to the
            // label.
            if (!TextUtils.isEmpty(mapping.first) && !TextUtils.isEmpty(mapping.second)) {
                builder.append(mapping.first).setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // hashCode here belongs to the span, so each link has its own double-tap
                        // guard.
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/plugin/common/view/ProtocolView$1");
                        PluginWorkHelper.jump(mapping.second);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }).setForegroundColor(color);
            }
        }
        protocolText.setText(builder.create());
    }

    /**
     * first is the label text, and second is the target passed to PluginWorkHelper.jump.
     */
    public static class Mapping extends Pair<String, String> {

        /**
         * Constructor for a Pair.
         *
         * @param first the first object in the Pair
         * @param second the second object in the pair
         */
        public Mapping(String first, String second) {
            super(first, second);
        }
    }
}
