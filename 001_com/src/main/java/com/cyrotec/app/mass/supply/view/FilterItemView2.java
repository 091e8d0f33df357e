/*
 * A filter-bar entry: a checkbox that shows a title and an optional trailing icon. Tapping it
 * opens an attached PanelFilterWindow and checks the box. The window's filter callback is wrapped,
 * so a pick updates the checkbox text, goes to both the listener set on this view and the filter
 * view's own earlier listener, and then closes the window. setStyle sizes the entry from the
 * number of entries, and setFilterTitle shortens long titles using the same count threshold. A
 * window must be set through setFilterView or setFilterWindow before clicks or showWindow do
 * anything.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.plugin.common.view.PanelFilterWindow;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class FilterItemView2 extends FrameLayout implements View.OnClickListener {
    private Drawable icon;
    private String title;
    private CheckBox checkBox;
    private LinearLayout container;

    /**
     * Null until setFilterWindow receives a non-null window; while it is null, clicks and the show
     * methods do nothing.
     */
    @Nullable
    private PanelFilterWindow filterWindow;
    /**
     * Read when the callback fires, so it may be set before or after the window.
     */
    @Nullable
    private PanelFilterView.OnFilterListener filterListener;

    public FilterItemView2(Context context) {
        super(context);
        initView(null, 0);
    }

    public FilterItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public FilterItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Attributes are read by index within the FilterItemView2 styleable array: index 1 for the
        // title text and index 0 for the icon. The array is recycled once both are read.
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.FilterItemView2, defStyle, 0
        );

        title = typedArray.getString(1);
        icon = typedArray.getDrawable(0);
        typedArray.recycle();

        // Attaching the inflated layout to this FrameLayout is what lets the following
        // findViewById calls find the container and the checkbox.
        inflate(getContext(), R.layout.ymt_supply_layout_common_filter2, this);

        container = findViewById(R.id.ll_filter_container);
        checkBox = findViewById(R.id.cb_common_filter_title);
        // getText turns a missing title attribute into an empty string.
        checkBox.setText(getText(title));
        // With an icon, it is drawn to the right of the text with px_4 padding; without one, any
        // drawable and its padding are cleared.
        if (icon != null) {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            checkBox.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_4));
        } else {
            checkBox.setCompoundDrawables(null, null, null, null);
            checkBox.setCompoundDrawablePadding(0);
        }
        // Clicks anywhere on the frame are routed to onClick.
        setOnClickListener(this);
    }

    public CheckBox getCb_common_filter_title() {
        return checkBox;
    }

    /**
     * Returns "" only before the checkbox exists; otherwise it returns the checkbox's current
     * label.
     */
    public String getFilterText() {
        if (checkBox != null) {
            return checkBox.getText().toString();
        }
        return "";
    }

    public <T> PanelFilterView<T> getFilterView() {
        return getFilterWindow().getFilterView();
    }

    @Nullable
    public PanelFilterWindow getFilterWindow() {
        return filterWindow;
    }

    /**
     * 获取text
     */
    public String getText(String title) {
        // Null and empty both map to "", so setText never receives null from here.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // The repeat-tap check runs first and returns before the instrumentation enter call, so
        // its enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/FilterItemView2");
        // The box is checked only when a window exists to be opened.
        if (filterWindow != null) {
            filterWindow.show(v);
            checkBox.setChecked(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 只是显示popupWindow, 不改变选中状态
     */
    public void onlyShowWindow() {
        // Unlike showWindow, this leaves the checkbox state untouched.
        if (filterWindow != null) {
            filterWindow.show(this);
        }
    }

    /**
     * 设置需要筛选项
     */
    public <T> FilterItemView2 setFilterView(PanelFilterView<T> filterView) {
        // Wraps the bare filter view in a new window, installs it through setFilterWindow and
        // returns this for chaining.
        return setFilterWindow(PanelFilterWindow.create(filterView));
    }

    public void setFilterChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setFilterDrawable(int resId) {
        final Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            checkBox.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_4));
        } else {
            checkBox.setCompoundDrawables(null, null, null, null);
            checkBox.setCompoundDrawablePadding(0);
        }
    }

    public void setFilterText(String text) {
        checkBox.setText(getText(text));
    }

    public void setFilterTitle(String title, int size, boolean isSupplier) {
        String text = title;
        // Titles are shortened only when the entry count exceeds the threshold (4 for suppliers, 3
        // otherwise) and the title is longer than 5 characters. With size 5, isSupplier false and
        // title "ABCDEFG", the text becomes "ABCD..."; a 5-character title is kept whole.
        if (size > (isSupplier ? 4 : 3) && title != null && title.length() > 5) {
            text = title.substring(0, 4) + "...";
        }
        checkBox.setText(text);
    }

    /**
     * 构造popupWindow
     */
    public <T> FilterItemView2 setFilterWindow(PanelFilterWindow<T> filterWindow) {
        // A null window is ignored, and any earlier window stays in place.
        if (filterWindow != null) {
            this.filterWindow = filterWindow;

            // The filter view's existing listener is read before the wrapper is installed, so it
            // can still be called from inside the wrapper.
            final PanelFilterView.OnFilterListener<T> onFilterListener = filterWindow.getFilterView().getOnFilterListener();
            filterWindow.setOnFilterListener(new PanelFilterView.OnFilterListener<T>() {
                @Override
                public void onFilter(String title, T object) {
                    // A non-empty title updates the label and notifies both listeners.
                    if (!TextUtils.isEmpty(title)) {
                        checkBox.setText(getText(title));
                        if (filterListener != null) {
                            filterListener.onFilter(title, object);
                        }
                        if (onFilterListener != null) {
                            onFilterListener.onFilter(title, object);
                        }
                    }

                    // A null title with a null object is a reset: both listeners hear it, and the
                    // label is left as it was.
                    if ((title == null) && (object == null)) {
                        if (filterListener != null) {
                            filterListener.onFilter(title, object);
                        }
                        if (onFilterListener != null) {
                            onFilterListener.onFilter(title, object);
                        }
                    }
                    // The window closes after every callback. This includes cases that notify
                    // nobody, such as an empty title, or a null title with a non-null object.
                    FilterItemView2.this.filterWindow.dismiss();
                }
            });
        }

        return this;
    }

    /**
     * 当筛选菜单点击回复事件
     */
    public final FilterItemView2 setOnFilterListener(@Nullable PanelFilterView.OnFilterListener onFilterListener) {
        this.filterListener = onFilterListener;
        return this;
    }

    //按筛选项数量调整宽度和内边距
    public void setStyle(int size, boolean isSupplier) {

        // Uses the same threshold as setFilterTitle. Above it, the entry wraps its content, with
        // px_32 side padding and a px_88 height.
        if (size > (isSupplier ? 4 : 3)) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(layoutParams);
            checkBox.setPadding(getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_32), 0, getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_32), 0);
            setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_88)
                    )

            );
        } else {
            // At or below the threshold, the container fills the entry and the checkbox gets px_24
            // side padding.
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;

            container.setLayoutParams(layoutParams);
            checkBox.setPadding(getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_24), 0, getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_24), 0);
            int width = LayoutParams.MATCH_PARENT;
            // Widths use integer division. A supplier with size 4 gets (screen width − px_148) /
            // 3, and a supplier with size 1 keeps MATCH_PARENT. A non-supplier with size 3 gets
            // (screen width − px_24) / 3.
            if (isSupplier && size > 1) {
                width = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_148)) / (size - 1);
            } else if (!isSupplier) {
                width = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_24)) / size;
            }

            setLayoutParams(
                    new LinearLayout.LayoutParams(
                            width,
                            getResources().getDimensionPixelSize(com.cyrotec.app.mass.supply.R.dimen.px_88)
                    )
            );
        }
    }

    /**
     * 显示popupWindow, 并且设为选中
     */
    public void showWindow() {
        // Shows the window anchored to this view and checks the box, the same result as a tap.
        if (filterWindow != null) {
            filterWindow.show(this);
            checkBox.setChecked(true);
        }
    }
}
