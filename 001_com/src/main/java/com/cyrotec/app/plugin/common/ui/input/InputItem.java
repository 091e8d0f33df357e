/*
 * One labelled form row inflated from layout_input_item, made of a title, an EditText, an icon and
 * a bottom separator. Callers set the title, hint, text and limits through thin setters over the
 * EditText. setTargetListener or setTargetUrl instead turn the field into a tap target that cannot
 * be typed into, with the icon shown. InputGroup reads the title length and title view to align
 * rows, and toggles the separator.
 */
package com.cyrotec.app.plugin.common.ui.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;

@NBSInstrumented
public class InputItem extends FrameLayout {

    private EditText input;
    private TextView titleView;
    private ImageView icon;
    private View bottomLine;

    public InputItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    public InputItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The inflated layout must contain tv_label, et_input, iv_icon and view_line, since the other
     * methods use these fields without null checks.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_input_item, this);
        this.titleView = (TextView) findViewById(R.id.tv_label);
        this.input = (EditText) findViewById(R.id.et_input);
        this.icon = (ImageView) findViewById(R.id.iv_icon);
        this.bottomLine = findViewById(R.id.view_line);
    }

    public void addTextWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    /**
     * Counts the characters of the current title, or returns 0 when there is no text; setTitle
     * caps this at 4.
     */
    int getTitleLength() {
        CharSequence text = this.titleView.getText();
        return text == null ? 0 : text.length();
    }

    public EditText getInput() {
        return input;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setHint(String hint) {
        this.input.setHint(hint);
    }

    public void setInputText(String s) {
        this.input.setText(s);
    }

    /**
     * setFilters replaces any filters already on the field with just this length cap, so a length
     * of 11 rejects a twelfth character whether it is typed or set.
     */
    public void setMaxLength(int length) {
        this.input.setMaxEms(length);
        this.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setMaxLines(int lines) {
        this.input.setMaxLines(lines);
    }

    /**
     * Removing the key listener stops typing into the field, so it only reacts to clicks; the
     * right margin leaves room for the icon that is now visible.
     */
    private void configureInput() {
        this.icon.setVisibility(VISIBLE);
        this.input.setKeyListener(null);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.input.getLayoutParams();
        layoutParams.rightMargin = SizeUtil.px(R.dimen.px_72);
    }

    public void setTargetListener(OnClickListener v) {
        this.input.setOnClickListener(v);
        configureInput();
    }

    /**
     * Each tap opens url through PluginWorkHelper.jump, wrapped in the instrumentation enter and
     * exit calls inside jumpToUrl.
     */
    public void setTargetUrl(String url) {
        this.input.setOnClickListener(v -> {
            jumpToUrl(url, v);
        });
        configureInput();
    }

    private static void jumpToUrl(String url, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Titles longer than 4 characters are cut, so "Address" becomes "Addr"; a null title leaves
     * the previous one untouched.
     */
    public void setTitle(String title) {
        if (title != null) {
            if (title.length() > 4) {
                title = title.substring(0, 4);
            }

            titleView.setText(title);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden line takes up no height.
     */
    public void showBottomLine(boolean show) {
        this.bottomLine.setVisibility(show ? VISIBLE : GONE);
    }
}
