/*
 * Turns a list of property options into radio buttons, lets the user pick one, and reports, resets
 * or restores that choice through the MyItemViewApi methods. bindData inflates one RadioButton per
 * option, tags it with its option and stores it in checkBoxes, which getValus, resetStatus and
 * fillData then walk. onMeasure and onLayout replace RadioGroup's vertical stacking with a
 * left-to-right flow. A button wraps to a new row when it would pass the content width; rows are
 * MARGIN_H apart and buttons MARGIN_W apart.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntityV5.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductPropertyItemRadioGroup extends RadioGroup implements ProductPropertyView.MyItemViewApi {

    private int MARGIN_H = (int) getResources().getDimension(R.dimen.px_15); // 间隔，这里是像素值，所以最好写成dimen
    private int MARGIN_W = (int) getResources().getDimension(R.dimen.px_15); // 间隔，这里是像素值，所以最好写成dimen
    /**
     * Row cap for the flow layout: children on rows past it are set GONE. At Integer.MAX_VALUE no
     * row is hidden.
     */
    private int maxRaw = Integer.MAX_VALUE;
    private CompoundButton[] checkBoxes;
    private List<PropertyOptionEntityV5> selOptions = new ArrayList<>();

    public ProductPropertyItemRadioGroup(Context context) {
        // Unlike the constructor that takes attrs, this one sets no centre-horizontal gravity.
        super(context);
    }

    public ProductPropertyItemRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void bindData(List<PropertyOptionEntityV5> options, String unit) {
        // Null or empty options hide the whole group. A null or empty unit becomes "" before each
        // option's getValue builds the label from it.
        if (null != options && options.size() > 0) {
            setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(unit)) {
                unit = "";
            }
            // New buttons are added after any existing children. checkBoxes holds only this call's
            // buttons, so later queries see just these.
            checkBoxes = new CompoundButton[options.size()];
            for (int i = 0; i < options.size(); i++) {
                RadioButton checkBox = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_property_item_button, null);
                checkBox.setText(options.get(i).getValue(unit));
                checkBox.setChecked(false);
                checkBox.setTag(options.get(i));
                addView(checkBox);
                checkBoxes[i] = checkBox;
            }

        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public List<PropertyOptionEntityV5> getValus() {
        // Returns the shared selOptions list, which is cleared and refilled on each call, so a
        // list returned earlier changes too. A RadioGroup keeps at most one button checked, so the
        // list has zero or one element.
        selOptions.clear();
        if (null == checkBoxes || checkBoxes.length <= 0) {
            return selOptions;
        }
        for (CompoundButton checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                selOptions.add((PropertyOptionEntityV5) checkBox.getTag());
            }
        }
        return selOptions;
    }

    @Override
    public void showError(String message) {
        ToastUtil.showInCenter(message);
    }

    @Override
    public void resetStatus() {
        if (null == checkBoxes || checkBoxes.length <= 0) {
            return;
        }
        for (CompoundButton checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void fillData(List<PropertyOptionEntityV5> options) {
        // Options are matched with List.contains, so by equals on PropertyOptionEntityV5. Buttons
        // that do not match are left as they are. If several match, the last one stays checked,
        // because checking a button in the group unchecks the one checked before it.
        if (null == options || options.size() <= 0 || null == checkBoxes) {
            return;
        }
        for (CompoundButton checkBox : checkBoxes) {
            if (options.contains((PropertyOptionEntityV5) checkBox.getTag())) {
                checkBox.setChecked(true);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSelfLength = MeasureSpec.getSize(widthMeasureSpec);//获取父菜单的总长度  
        int wLength = getPaddingLeft();
        int hLength = 0;
        int childCount = getChildCount();
        int raw = 1;
        int temWidth;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(View.VISIBLE);
            if (raw > maxRaw) {
                childView.setVisibility(View.GONE);
            }
            if(childView.getVisibility() == GONE){
                continue;
            }
            // measure(0, 0) passes UNSPECIFIED specs, so each child gets its natural size.
            childView.measure(0, 0);
            temWidth = childView.getMeasuredWidth();// 获取view的宽，高，这两个值在view的 measure()方法运行后，就已经有了
            int temHeight = childView.getMeasuredHeight();
            wLength += temWidth;// 控件添加一个，X轴向的长度就增长
            // Every row is counted at the current child's height. With 40 px rows and MARGIN_H of
            // 15, two rows give 40*2+15 = 95.
            hLength = (temHeight) * raw + MARGIN_H * (raw - 1);// 控件添加一个，y轴向的长度就增长，raw-1就是换行的行数
            // Example with content width 300, buttons 100 wide, MARGIN_W 15 and no padding: 100,
            // then +15+100 = 215, then +15+100 = 330 > 300, so the third button starts row 2 and
            // wLength restarts at 100.
            if (wLength > wSelfLength - getPaddingLeft() - getPaddingRight()) {
                raw = raw + 1;
                if (raw <= maxRaw) {
                    wLength = getPaddingLeft() + temWidth;
                    hLength = (temHeight) * raw + MARGIN_H * (raw - 1);// 控件添加一个，y轴向的长度就增长，raw-1就是换行的行数
                } else {
                    wLength = getPaddingLeft() + temWidth;
                }
            }
            if (i < childCount - 1) {
                wLength += MARGIN_W;
            }
        }

        // The width is always the full spec size, however much of it the rows use.
        setMeasuredDimension(wSelfLength, hLength + getPaddingTop() + getPaddingBottom()); // 重新设置width和height
    }
  
    /*
     * 以上已经实现大小的测量，接下来实现位置的定位
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     * 父容器让她的子view在他的内部分布显示
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Despite its name, this is the content width: r minus l minus both paddings.
        int paddingRight = r - getPaddingRight() - l - getPaddingLeft();// 整体的长度右边范围
        int x = getPaddingLeft();//总的长度偏移量
        int raw = 1;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(View.VISIBLE);
            if(childView.getVisibility() == GONE){
                continue;
            }
            int childWidth = childView.getMeasuredWidth();//childview的宽高
            int childHeight = childView.getMeasuredHeight();
            int left = x + childWidth;
            // top and bottom both hold the row's bottom edge. Row 2 with 40 px buttons and
            // MARGIN_H of 15 gives paddingTop + 95, and layout subtracts childHeight to get the
            // real top.
            int top = getPaddingTop() + raw * childHeight + MARGIN_H * (raw - 1);
            int bottom = top;
            int right = left;
            // If the right edge would pass the content width, the child moves to paddingLeft on
            // the next row.
            if (left > paddingRight) {
                left = getPaddingLeft() + childWidth;
                raw++;
                right = left;
                top = getPaddingTop() + raw * childHeight + MARGIN_H * (raw - 1);
                bottom = top;
            }
            if (raw > maxRaw) {
                childView.setVisibility(View.GONE);
            }
            childView.layout(left - childWidth, top - childHeight, right, bottom);
            // The next child starts MARGIN_W after this child's right edge.
            x = left + MARGIN_W;// 把总的偏移量增大一个child的长度
        }
    }
}
