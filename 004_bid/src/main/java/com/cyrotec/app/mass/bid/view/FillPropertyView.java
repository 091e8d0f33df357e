/*
 * Lays out a list of name/value property items two to a row, inflating one row layout for every
 * two items that have both a non-empty name and a non-empty value. fillProperty is the entry
 * point. It uses rowLayout and the four TextView fields as state carried between loop iterations,
 * so an odd item writes into the row that the even item before it created. Clicks on this view go
 * through the same EventHandler closure chain as the other views here and end in traceClick.
 */
package com.cyrotec.app.mass.bid.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.entity.PropertyItemEntity;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.plugin.common.view.IcsLinearLayout;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 填充属性值
 *
 */
public class FillPropertyView extends IcsLinearLayout implements View.OnClickListener {

    /**
     * Set once by the static initializer at class load, and combined with each click in onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    /**
     * Hold the row inflated most recently and its two slots. They are null until fillProperty
     * creates the first row.
     */
    private LinearLayout rowLayout;
    private TextView nameView1, valueView1;
    private TextView nameView2, valueView2;

    static {
        initJoinPoints();
    }

    //点击埋点所用的切点描述
    private static void initJoinPoints() {
        Factory factory = new Factory("FillPropertyView.java", FillPropertyView.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.view.FillPropertyView",
                        "android.view.View", "v", "", "void"), 40);
    }

    public FillPropertyView(Context context) {
        this(context, null);
    }

    public FillPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //原点击逻辑（空）
    static final void traceClick(FillPropertyView propertyView, View v, JoinPoint joinPoint) {}

    //交互事件切面包裹原点击逻辑
    static final void handleInteraction(FillPropertyView propertyView, View v, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {propertyView, v, joinPoint};
        handler.onInteractionEvent(new FillPropertyView$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, joinPoint};
            handler.logClick(new FillPropertyView$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * New rows are appended after any existing children, and nothing is removed first, so each
     * call adds to what is already shown.
     */
    public void fillProperty(List<PropertyItemEntity> datas) {
        //考虑只有一个属性的情况
        if (datas !=null && datas.size() > 0) {
            // A non-empty list makes the view visible even if every item is then filtered out,
            // which leaves it visible with no new rows.
            setVisibility(VISIBLE);
            // j counts accepted items only, so skipped items do not shift the pairing. Example: A
            // valid, B with an empty value, C valid, D valid gives A at j=0 opening row 1 left, B
            // skipped, C at j=1 filling row 1 right, and D at j=2 opening row 2 left.
            int j = 0;
            for (int i = 0; i < datas.size(); i++) {
                String value = datas.get(i).toStrDetail();
                String key = datas.get(i).name;
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    if (j % 2 == 0) {
                        // Inflating with a null root means the layout attributes on the row XML's
                        // root are not applied, so addView gives the row default LayoutParams.
                        rowLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_property, null);
                        addView(rowLayout);

                        nameView1 = (TextView) rowLayout.findViewById(R.id.tv_1_name);
                        valueView1 = (TextView) rowLayout.findViewById(R.id.tv_1_values);
                        nameView2 = (TextView) rowLayout.findViewById(R.id.tv_2_name);
                        valueView2 = (TextView) rowLayout.findViewById(R.id.tv_2_values);

                        nameView1.setText(key);
                        valueView1.setText(value);
                    } else {
                        // Writes into the row opened by the previous accepted item. With an odd
                        // count, the right slot of the last row keeps whatever the row layout
                        // defines.
                        nameView2.setText(key);
                        valueView2.setText(value);
                    }
                    j += 1;
                }
            }
        } else {
            // A null or empty list hides the whole view, and any rows already added stay as
            // children.
            setVisibility(GONE);
        }
    }

    //不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The same unchecked rethrow as in the other views: the erased cast lets onClick pass any
        // Throwable on without declaring it.
        throw (T) thrown;
    }
}
