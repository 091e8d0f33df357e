/*
 * Shows a list of purchase property options as checkboxes that can be ticked independently, in a
 * grid of three equal columns. bindData inflates one CheckBox per option, tags it with its option
 * entity and keeps it in the buttons array; getValus collects every ticked option, resetStatus
 * clears them and fillData ticks the options passed back in. Each click lets a direct
 * ProductPropertyView parent recheck the selection. Although the class is a LinearLayout, its own
 * onMeasure and onLayout size every child to a fixed cell and wrap children into rows. Each method
 * other than the constructors first lets the Robust patch proxy handle the call and returns early
 * when it does.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * file description : 购买信息
 */
public class ProductPropertyItemView extends LinearLayout implements ProductPropertyView.MyItemViewApi {

    /**
     * Class-wide hook handed to each PatchProxy.proxy call in this view.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int verticalSpacing;//view之间的竖直间距
    private int horizontalSpacing;//view之间的水平间距

    /**
     * Rows past this limit get hidden; the constructor sets it to Integer.MAX_VALUE and nothing
     * here lowers it.
     */
    private int maxRows;//最大显示行数

    /**
     * Key from the last non-empty bindData, normalized to ""; written only there.
     */
    private String valueKey;

    /**
     * Holds the checkboxes from the latest bindData in option order; stays null until a non-empty
     * bind, and every reader checks for that.
     */
    private CompoundButton[] buttons;
    /**
     * Single list reused by getValus; each call clears it, so results returned earlier change too.
     */
    private List<PropertyOptionEntityV5> selectedOptions;


    public ProductPropertyItemView(Context context) {
        this(context, null);
    }


    public ProductPropertyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalSpacing = (int) getResources().getDimension(R.dimen.px_24);
        horizontalSpacing = (int) getResources().getDimension(R.dimen.px_24);
        maxRows = Integer.MAX_VALUE;
        valueKey = "";
        selectedOptions = new ArrayList<>();
        // The orientation is set, but the overridden onMeasure and onLayout place the children in
        // a grid themselves.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 绑定数据
     */
    public void bindData(List<PropertyOptionEntityV5> options, String valueKey) {

        // A patch that handles this call makes the method return at once.
        if (PatchProxy.proxy(new Object[]{options, valueKey}, this, changeQuickRedirect, false, 4543, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For a null or empty list the view is hidden and the method stops before any button is
        // made.
        if (options != null && options.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        // Turns a null or empty key into "" before it is stored and used for the labels.
        if (TextUtils.isEmpty(valueKey)) {
            valueKey = "";
        }
        this.valueKey = valueKey;
        buttons = new CompoundButton[options.size()];
        for (int i = 0; i < options.size(); i++) {
            // Inflated with no parent, so the item layout's root layout attributes are not
            // applied; the exact measure in onMeasure sets its size instead.
            CheckBox button = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.base_item_property_view_checkbox, null);
            button.setText(options.get(i).getValue(valueKey));
            button.setChecked(false);
            // The tagged entity is what getValus reports and what fillData compares with.
            button.setTag(options.get(i));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4550, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    LocalLog.log(view, "com/cyrotec/app/mass/purchase/view/ProductPropertyItemView$1");
                    // Checkboxes do not exclude each other, so several options may be ticked; only
                    // a direct ProductPropertyView parent is told to recheck after each click.
                    if (getParent() instanceof ProductPropertyView) {
                        ((ProductPropertyView) getParent()).checkSelectStatus();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            addView(button);
            buttons[i] = button;
        }
    }

    @Override
    public List<PropertyOptionEntityV5> getValus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4544, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<PropertyOptionEntityV5>) result.result;
        }
        // Built again from the checkboxes on each call, so the list may hold any number of
        // options, from none to all of them.
        selectedOptions.clear();
        if (buttons == null || buttons.length <= 0) {
            return selectedOptions;
        }
        for (CompoundButton button : buttons) {
            if (button.isChecked()) {
                selectedOptions.add((PropertyOptionEntityV5) button.getTag());
            }
        }
        return selectedOptions;
    }

    @Override
    public void showError(String message) {

        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4545, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.showInCenter(message);
    }

    /**
     * 重置状态
     */
    @Override
    public void resetStatus() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4546, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (buttons == null || buttons.length <= 0) {
            return;
        }
        // Clears every box; since fillData never unticks anything, call this first when restoring
        // an exact selection.
        for (CompoundButton button : buttons) {
            button.setChecked(false);
        }
    }

    @Override
    public void fillData(List<PropertyOptionEntityV5> optionEntities) {

        if (PatchProxy.proxy(new Object[]{optionEntities}, this, changeQuickRedirect, false, 4547, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns early before bindData, or when the list is null or empty, leaving the boxes as
        // they are.
        if (optionEntities == null || optionEntities.size() <= 0 || buttons == null) {
            return;
        }
        for (CompoundButton button : buttons) {
            // Comparison is by equals through List.contains, so an equal entity built elsewhere
            // still ticks the box.
            if (optionEntities.contains((PropertyOptionEntityV5) button.getTag())) {
                button.setChecked(true);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 4548, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int height = 0;//总的高度
        int width = 0;//行宽

        int rows = 1;//显示的行数
        //遍历所有子View
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            childAt.setVisibility(View.VISIBLE);
            if (rows > maxRows) {
                childAt.setVisibility(View.GONE);
            }
            if (childAt.getVisibility() == GONE) continue;
            // The exact measure a few steps later decides the child's final size.
            childAt.measure(0, 0);

            // One third of the content width after three gaps: 720 wide with 30 padding on each
            // side and spacing 24 gives (720 - 60 - 72) / 3 = 196.
            int MAX_WIDTH = (widthSize - getPaddingLeft() - getPaddingRight() - 3 * horizontalSpacing) / 3;

            int h = getResources().getDimensionPixelSize(R.dimen.px_98);
            int w = MAX_WIDTH;
            // Fixed width and height, so every checkbox gets the same cell.
            childAt.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

            // Per-child step for wrapping, which counts the left padding as well as the cell.
            int measuredWidth = w + getPaddingLeft();//当前子view的宽度
            height = (h * rows) + (rows - 1) * verticalSpacing;//高度累加（行高  乘以  显示的行数）+（间距  乘以  间距数）
            //更新行宽
            if (width + measuredWidth > widthSize) {
                width = w;
                rows++;
                if (rows <= maxRows) {
                    height = (h * rows) + (rows - 1) * verticalSpacing;//高度累加
                }
            } else {
                width += measuredWidth + horizontalSpacing;
            }
        }
        // Width is whatever the parent offered; height is the row total plus the top and bottom
        // padding.
        setMeasuredDimension(widthSize, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 4549, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int childCount = getChildCount();
        // Content width, used as the limit for each child's right edge.
        int width = r - getPaddingRight() - l - getPaddingLeft();
        int startX = getPaddingLeft();//避免padding
        int startY = getPaddingTop();//避免padding
        int rows = 1;//显示的行数
        //遍历所有子View
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            childAt.setVisibility(View.VISIBLE);
            if (childAt.getVisibility() == GONE) continue;

            int mw = childAt.getMeasuredWidth();//子view的宽
            int mh = childAt.getMeasuredHeight();//子view的高
            int childL = startX + mw;//子view Right
            // Row bottom is the top padding plus rows * child height plus (rows - 1) spacings, so
            // row 3 with 98-high children and spacing 24 ends at top padding + 342.
            int childT = startY + rows * mh + (rows - 1) * verticalSpacing;//子view Bottom  高度累加（行高乘以显示的行数）+（间距乘以间距数）
            // A child whose right edge would pass the content width restarts at the left padding
            // on the next row.
            if (childL > width) {
                startX = getPaddingLeft();//避免padding
                childL = startX + mw;//子view Right
                rows++;
                childT = startY + rows * mh + (rows - 1) * verticalSpacing;//子view Bottom  高度累加（行高乘以显示的行数）+（间距乘以间距数）
            }
            if (rows > maxRows) {
                childAt.setVisibility(GONE);
            }
            // The child's box is set from its right and bottom edges minus its measured size.
            childAt.layout(childL - mw, childT - mh, childL, childT);
            // The next child starts one spacing after this child's right edge.
            startX = childL + horizontalSpacing;//子view间距
        }
    }
}
