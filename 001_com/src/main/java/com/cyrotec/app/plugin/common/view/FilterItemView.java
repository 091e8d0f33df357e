/*
 * A clickable filter tile showing a title and the current choice; clicking it opens an attached
 * panel window and bolds the title while the window is open. setFilterWindow wraps the window's
 * listener, so a choice restores the normal title, shows the chosen text, calls this view's own
 * listener and then the panel's earlier one, and closes the window. Until a window is attached,
 * clicks and showWindow do nothing. The two text values can come from XML attributes or from
 * setFilterTitle and setFilterText.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 带有标题和选择框，可以联动显示出一个PopupWindow
 */
@NBSInstrumented
public class FilterItemView extends FrameLayout implements View.OnClickListener {
    public static final int FILTER_LOCATION = 1;
    public static final int FILTER_CATEGORY = 2;
    public static final int FILTER_IDENTITY = 3;
    public static final int FILTER_ORDERBY = 4;
    public static final int FILTER_CUSTOMER_TYPE = 5;//区别客户的类型

    private String title;// 标题
    private String text;// 点击后显示的文字
    @Nullable
    private PanelFilterWindow filterWindow;// 点击展示的内容
    @Nullable
    private PanelFilterView.OnFilterListener filterListener;// 选择结果

    private TextView titleView, textView;

    public FilterItemView(Context context) {
        super(context);
        initView(null, 0);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        // Reads the styleable by position: index 1 is the title and index 0 is the text. Either
        // may be null when the attribute is absent.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FilterItemView, defStyleAttr, 0);
        title = a.getString(1);
        text = a.getString(0);
        a.recycle();

        inflate(getContext(), R.layout.widget_filter_title, this);
        titleView = (TextView) findViewById(R.id.text_filter_title);
        textView = (TextView) findViewById(R.id.text_filter_text);

        titleView.setText(title);
        textView.setText(text);
        // The tile is its own click listener, so in onClick the clicked view v is this tile, and
        // the window anchors on it.
        setOnClickListener(this);
    }

    public String getFilterText() {
        // Trimmed, so padding spaces in the shown text never reach callers.
        return textView.getText().toString().trim();
    }

    /**
     * Has no null check, so it needs a window attached first; otherwise getFilterWindow returns
     * null and this call throws.
     */
    public <T> PanelFilterView<T> getFilterView() {
        return getFilterWindow().getFilterView();
    }

    @Nullable
    public PanelFilterWindow getFilterWindow() {
        return filterWindow;
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before the instrumentation enter, keeping enter and exit paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/FilterItemView");
        if (filterWindow != null) {
            filterWindow.show(v);
            // The bold title marks the window as open; onFilter sets it back to normal.
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFilterText(String filterText) {
        // Logs every value at verbose level; concatenating with "" turns a null into the text
        // "null".
        Log.v("FilterItemView","" + filterText);
        textView.setText(filterText);
    }

    public void setFilterTitle(String filterTitle) {
        titleView.setText(filterTitle);
    }

    public <T> FilterItemView setFilterView(PanelFilterView<T> view) {
        // Wraps a bare panel view in a window, then goes through the same listener wiring as
        // setFilterWindow.
        return setFilterWindow(PanelFilterWindow.create(view));
    }

    public <T> FilterItemView setFilterWindow(PanelFilterWindow<T> window) {
        this.filterWindow = window;
        if (filterWindow != null) {
            // The panel's current listener is captured before it is replaced, so it still runs
            // after the tile's own handling.
            final PanelFilterView.OnFilterListener<T> oldListener = window.getFilterView().getOnFilterListener();
            window.setOnFilterListener(new PanelFilterView.OnFilterListener<T>() {
                @Override
                public void onFilter(String text, T data) {
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // An empty choice updates no text and calls no listener, but it still resets
                    // the title and closes the window.
                    if (!TextUtils.isEmpty(text)) {
                        textView.setText(text);
                        // Order matters: the tile's listener runs before the panel's earlier one,
                        // which gives it the priority the Javadoc promises.
                        if (FilterItemView.this.filterListener != null)
                            FilterItemView.this.filterListener.onFilter(text, data);
                        if (oldListener != null)
                            oldListener.onFilter(text, data);
                    }
                    // Dismisses whichever window the field holds at callback time, not necessarily
                    // the parameter captured here.
                    filterWindow.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * 过滤器点击事件，优先级高于设置的过滤器View中的点击事件
     */
    public final FilterItemView setOnFilterListener(PanelFilterView.OnFilterListener filterListener) {
        // Read at every callback, so it can be set before or after the window is attached.
        this.filterListener = filterListener;
        return this;
    }

    public void showWindow() {
        if (filterWindow != null) {
            // Unlike onClick, it anchors on this view directly, so code can open the window
            // without a tap.
            filterWindow.show(this);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
