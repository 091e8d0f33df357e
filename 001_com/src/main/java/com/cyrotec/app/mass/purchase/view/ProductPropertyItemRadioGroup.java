/*
 * Shows a list of purchase property options as single-choice radio buttons in a grid of three
 * equal columns. bindData inflates one RadioButton per option, tags it with its option entity and
 * keeps it in the buttons array; getValus, resetStatus and fillData then read, clear or restore
 * the checked state through that array. A click asks a direct ProductPropertyView parent to
 * recheck the selection. onMeasure gives every child a fixed cell and sums the row heights, and
 * onLayout places children left to right, wrapping when the next one would pass the content width.
 * Each method other than the constructors first lets the Robust patch proxy handle the call and
 * returns early when it does.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
public class ProductPropertyItemRadioGroup extends RadioGroup implements ProductPropertyView.MyItemViewApi {

    /**
     * Static hook shared by all instances and passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int verticalSpacing = (int) getResources().getDimension(R.dimen.px_24);//view之间的竖直间距
    private int horizontalSpacing = (int) getResources().getDimension(R.dimen.px_24);//view之间的水平间距

    /**
     * Rows past this limit are hidden in onMeasure and onLayout; this class never changes the
     * value, so by default no row is hidden.
     */
    private int maxRows = Integer.MAX_VALUE;//最大显示行数

    /**
     * One entry per option from the last bindData, in option order; null until bindData runs with
     * a non-empty list, which the reading and resetting methods check for.
     */
    private CompoundButton[] buttons;
    /**
     * Reused result of getValus, cleared and refilled on every call, so a caller that keeps an
     * earlier reference sees it change.
     */
    private List<PropertyOptionEntityV5> selectedOptions = new ArrayList<>();

    public ProductPropertyItemRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the XML constructor sets this fixed id and the centred gravity; the one-argument
        // constructor keeps the defaults.
        setId(R.id.pp_co);
    }


    public ProductPropertyItemRadioGroup(Context context) {
        super(context);
    }

    /**
     * 绑定数据
     */
    public void bindData(List<PropertyOptionEntityV5> options, String valueKey) {

        // When the patch proxy reports that it handled the call, the body is skipped entirely.
        if (PatchProxy.proxy(new Object[]{options, valueKey}, this, changeQuickRedirect, false, 4535, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list hides the whole group and returns without touching any existing
        // buttons.
        if (options != null && options.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        // A null or empty key becomes "" so getValue always receives a non-null key.
        if (TextUtils.isEmpty(valueKey)) {
            valueKey = "";
        }
        buttons = new CompoundButton[options.size()];
        for (int i = 0; i < options.size(); i++) {
            // Inflating against this group with attachToRoot false gives the button the group's
            // layout params; addView below attaches it.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.base_item_view_property_radio, this, false);
            radioButton.setText(options.get(i).getValue(valueKey));
            radioButton.setChecked(false);
            // The tag holds the option entity that getValus returns and fillData matches against.
            radioButton.setTag(options.get(i));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4542, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LocalLog.log(v, "com/cyrotec/app/mass/purchase/view/ProductPropertyItemRadioGroup$1");
                    // Only a direct ProductPropertyView parent is told to recheck; in any other
                    // parent the click just changes the button's state.
                    if (getParent() instanceof ProductPropertyView) {
                        ((ProductPropertyView) getParent()).checkSelectStatus();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // As a RadioButton child of a RadioGroup, the button takes part in the group's single
            // selection, so checking it unchecks the radio button checked before.
            addView(radioButton);
            buttons[i] = radioButton;
        }

    }

    @Override
    public List<PropertyOptionEntityV5> getValus() {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4536, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<PropertyOptionEntityV5>) result.result;
        }
        // The result is rebuilt from the live checked state on every call rather than tracked as
        // clicks happen.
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

        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4537, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.showInCenter(message);
    }

    /**
     * 重置状态
     */
    @Override
    public void resetStatus() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4538, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        if (buttons == null || buttons.length <= 0) {
            return;
        }

        // Unchecks every bound button; fillData only checks, so calling this first is how a
        // selection is replaced instead of added to.
        for (CompoundButton button : buttons) {
            button.setChecked(false);
        }
    }

    @Override
    public void fillData(List<PropertyOptionEntityV5> optionEntities) {

        if (PatchProxy.proxy(new Object[]{optionEntities}, this, changeQuickRedirect, false, 4539, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing before bindData or for an empty list; buttons whose option is not in the
        // list keep their current state.
        if (optionEntities == null || optionEntities.size() <= 0 || buttons == null) {
            return;
        }
        for (CompoundButton button : buttons) {
            // Matching goes through List.contains, so it uses equals on the option entities, not
            // identity with the tagged object.
            if (optionEntities.contains((PropertyOptionEntityV5) button.getTag())) {
                button.setChecked(true);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 4540, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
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

            // Each cell is one third of the content width after three spacings: width 1080 with no
            // padding and spacing 24 gives (1080 - 72) / 3 = 336.
            int MAX_WIDTH = (widthSize - getPaddingLeft() - getPaddingRight() - 3 * horizontalSpacing) / 3;

            int h = getResources().getDimensionPixelSize(R.dimen.px_98);
            int w = MAX_WIDTH;
            // Both sizes are exact, so every button fills the same cell whatever its text.
            childAt.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

            // Step used for row wrapping below; it adds the left padding to the cell width.
            int measuredWidth = w + getPaddingLeft();//当前子view的宽度

            // Height is recomputed from the current row count for each child, so a single child
            // gives h plus the vertical padding.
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
        // The group always takes the full available width; only its height depends on the
        // children.
        setMeasuredDimension(widthSize, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 4541, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int childCount = getChildCount();
        // Content width between the paddings, compared with each child's right edge to decide when
        // to wrap.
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
            // Bottom edge of the current row: with 98-high children and spacing 24, row 2 ends at
            // top padding + 2 * 98 + 24 = top padding + 220.
            int childT = startY + rows * mh + (rows - 1) * verticalSpacing;//子view Bottom  高度累加（行高乘以显示的行数）+（间距乘以间距数）

            // Same trace as onMeasure: right edges land at 336, 696 and 1056, then the fourth
            // child would end at 1416, so it moves back to the left padding on row 2.
            if (childL > width) {
                startX = getPaddingLeft();//避免padding
                childL = startX + mw;//子view Right
                rows++;
                childT = startY + rows * mh + (rows - 1) * verticalSpacing;//子view Bottom  高度累加（行高乘以显示的行数）+（间距乘以间距数）
            }
            if (rows > maxRows) {
                childAt.setVisibility(GONE);
            }

            // Left and top are worked back from the right and bottom edges computed above.
            childAt.layout(childL - mw, childT - mh, childL, childT);
            startX = childL + horizontalSpacing;//子view间距
        }
    }
}
