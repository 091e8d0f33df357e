/*
 * Turns a list of property options into checkboxes so the user can select any number of them, and
 * reports, resets or restores the selection through the MyItemViewApi methods. bindData inflates
 * one CheckBox per option, tags it with its option and stores it in checkBoxes, which getValus,
 * resetStatus and fillData then walk. onMeasure and onLayout replace LinearLayout's single
 * horizontal line with a flow that wraps to a new row when the next box would pass the content
 * width, with rows MARGIN_H apart and boxes MARGIN_W apart.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntityV5.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductPropertyItemView extends LinearLayout implements ProductPropertyView.MyItemViewApi {

    private int MARGIN_H = (int) getResources().getDimension(R.dimen.px_15); // 间隔，这里是像素值，所以最好写成dimen
    private int MARGIN_W = (int) getResources().getDimension(R.dimen.px_15); // 间隔，这里是像素值，所以最好写成dimen
    /**
     * Row cap: children placed past this row are set GONE. At Integer.MAX_VALUE no row is hidden.
     */
    private int maxRaw = Integer.MAX_VALUE;
    private CompoundButton[] checkBoxes;
    /**
     * Holds the unit from the last bindData call that had options, with null stored as "".
     */
    private String unit = "";
    private List<PropertyOptionEntityV5> selOptions = new ArrayList<>();

    public ProductPropertyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public ProductPropertyItemView(Context context) {
        // Delegates to the two-argument constructor, so orientation and gravity are set on either
        // path.
        this(context, null);
    }

    public void bindData(List<PropertyOptionEntityV5> options, String unit) {
        // Null or empty options hide the view and leave unit and checkBoxes untouched.
        if (null != options && options.size() > 0) {
            setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(unit)) {
                unit = "";
            }

            this.unit = unit;

            // Boxes are added after any existing children, but checkBoxes is replaced, so only
            // this call's boxes are read or changed later.
            checkBoxes = new CompoundButton[options.size()];

            for (int i = 0; i < options.size(); i++) {

                CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.view_property_item_checkbox, null);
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
        // The same selOptions list is cleared and refilled on each call, so a list returned
        // earlier changes too. It holds the checked options in binding order, possibly several or
        // none.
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
        // Each box whose tag equals an entry in options, by List.contains and so equals, is
        // checked. Boxes that do not match keep their current state, so call resetStatus first for
        // an exact restore.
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
            // Passing 0, 0 means UNSPECIFIED specs, so each box reports its natural size.
            childView.measure(0, 0);
            temWidth = childView.getMeasuredWidth();// 获取view的宽，高，这两个值在view的 measure()方法运行后，就已经有了
            int temHeight = childView.getMeasuredHeight();
            wLength += temWidth;// 控件添加一个，X轴向的长度就增长
            hLength = (temHeight) * raw + MARGIN_H * (raw - 1);// 控件添加一个，y轴向的长度就增长，raw-1就是换行的行数
            // Example with content width 300, boxes 100 wide, MARGIN_W 15 and no padding: 100,
            // 215, then 330 > 300, so the third box opens row 2, and with 40 px boxes the height
            // becomes 40*2+15 = 95.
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

        // The measured width is always the full spec size, not the widest row.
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
        // Despite its name, this is the usable content width: the view's width minus left and
        // right padding.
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
            // top and bottom both hold the child's bottom edge; the real top is subtracted in
            // layout(). Every row adds paddingTop.
            int top = getPaddingTop() + raw * childHeight + MARGIN_H * (raw - 1);
            int bottom = top;
            int right = left;
            // A box that would pass the content width restarts at paddingLeft on a new row, and
            // its row bottom is recomputed for that row.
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
            // Advances x to this box's right edge plus MARGIN_W, where the next box starts.
            x = left + MARGIN_W;// 把总的偏移量增大一个child的长度
        }
    }
}
