/*
 * A filter header item: a checkbox carries the title and a text view shows the current choice.
 * Tapping the item shows the attached PanelFilterWindow anchored to it and checks the box. When
 * the window reports a choice, the box is unchecked, a non-empty text replaces the shown text and
 * goes to filterListener and then to the filter view's prior listener, and the window is
 * dismissed. A window must be attached with setFilterWindow or setFilterView before taps do
 * anything or getFilterView can be used.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.plugin.common.view.PanelFilterWindow;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class FilterItemView extends FrameLayout implements View.OnClickListener {
    public static final int VIEW_TYPE_1 = 0x01;
    public static final int VIEW_TYPE_2 = 0x02;
    public static final int VIEW_TYPE_3 = 0x03;
    public static final int VIEW_TYPE_4 = 0x04;
    public static final int VIEW_TYPE_5 = 0x05;
    private String title;
    private String text;
    private CheckBox checkBox;
    private TextView textView;
    @Nullable
    private PanelFilterWindow filterWindow;
    @Nullable
    private PanelFilterView.OnFilterListener filterListener;



    public FilterItemView(Context context) {
        super(context);

        initAttrs(null, 0);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Title and text may be null when the attributes are absent; recycle returns the
        // TypedArray and must come after the reads.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FilterItemView, defStyle, 0);

        // styleable 下标: 1 为标题, 0 为文本
        title = a.getString(1);
        text = a.getString(0);
        a.recycle();

        // Inflate a new view hierarchy from the specified xml resource.
        inflate(getContext(), R.layout.view_publish_filter_atttribute, this);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        textView = (TextView) findViewById(R.id.text_view);

        checkBox.setText(title);
        textView.setText(text);

        // Makes the whole item the click target, so any tap inside it reaches onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v))//忽略快速重复点击
            return;

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/FilterItemView");
        // Without a window the tap only logs, and the checkbox stays unchecked.
        if (filterWindow != null) {
            filterWindow.show(v);
            checkBox.setChecked(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Requires a window to be attached first, since getFilterWindow returns null until then.
     */
    public <T> PanelFilterView<T> getFilterView() {
        return getFilterWindow().getFilterView();
    }

    @Nullable
    public PanelFilterWindow getFilterWindow() {
        return filterWindow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFilterText(String text) {
        textView.setText(text);
    }

    public void setFilterTitle(String title) {
        checkBox.setText(title);
    }

    public <T> FilterItemView setFilterView(PanelFilterView<T> filterView) {
        return setFilterWindow(PanelFilterWindow.create(filterView));
    }

    /**
     * A null window is ignored and the previous one kept; returns this for chaining.
     */
    public <T> FilterItemView setFilterWindow(PanelFilterWindow<T> filterWindow) {

        if (filterWindow != null) {

            this.filterWindow = filterWindow;

            // Captured before the new listener is installed, so the filter view's existing
            // listener still gets each non-empty choice.
            final PanelFilterView.OnFilterListener<T> listener = filterWindow.getFilterView().getOnFilterListener();

            filterWindow.setOnFilterListener(new PanelFilterView.OnFilterListener<T>() {
                @Override
                public void onFilter(String text, T value) {

                    checkBox.setChecked(false);

                    // An empty text still unchecks the box and dismisses the window, but leaves
                    // the shown text and both listeners untouched.
                    if (!TextUtils.isEmpty(text)) {

                        textView.setText(text);

                        if (filterListener != null) {
                            filterListener.onFilter(text, value);
                        }

                        if (listener != null) {
                            listener.onFilter(text, value);
                        }
                    }

                    // Reads the field at call time, so if another window was attached later, that
                    // one is dismissed.
                    FilterItemView.this.filterWindow.dismiss();
                }
            });

        }
        return this;
    }

    /**
     * filterListener is read when a choice arrives, so it may be set before or after the window.
     */
    public final FilterItemView setOnFilterListener(PanelFilterView.OnFilterListener filterListener) {
        this.filterListener = filterListener;
        return this;
    }


}
