/*
 * Renders a list of property name/value pairs as inflated rows appended to this layout, either one
 * pair per row or two per row. Each call clears earlier rows first and hides the whole view when
 * the list is null or empty. Entries with an empty name or empty detail text are skipped without
 * leaving a gap.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.supply.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
public class FillPropertyView extends IcsLinearLayout implements View.OnClickListener {
    /**
     * Point at the views of the row being filled; in two-column mode the other_* views are kept
     * across loop passes so the next entry can fill the right half.
     */
    private TextView tv_property_name, tv_property_value, tv_property_other_name, tv_property_other_value;
    @Nullable
    private LinearLayout ll_property_container;

    public FillPropertyView(Context context) {
        this(context, null);
    }

    public FillPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //single_column 单栏还是双栏显示
    public void fillProperty(List<PropertyItemEntity> propertyItemEntities, boolean single_column) {
        this.removeAllViews();
        if (propertyItemEntities == null || propertyItemEntities.size() <= 0) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        int count_num = 0;//用于计算下面是新填充一行含左 右信息还是在这一行右边填充
        for (int i = 0; i < propertyItemEntities.size(); i++) {
            String detailStr = propertyItemEntities.get(i).toStrDetail();
            String nameStr = propertyItemEntities.get(i).name;
            if (TextUtils.isEmpty(detailStr) || TextUtils.isEmpty(nameStr))
                continue;
            if (single_column) {
                ll_property_container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_filled_info_single_column, null);
                addView(ll_property_container);
                tv_property_name = (TextView) ll_property_container.findViewById(R.id.tv_property_name);
                tv_property_value = (TextView) ll_property_container.findViewById(R.id.tv_property_value);
                tv_property_name.setText(nameStr);
                tv_property_value.setText(detailStr);

            } else {
                // count_num counts only entries actually shown, so skipped ones do not shift the
                // layout. Example: A, then B with an empty name, then C puts A on the left of row
                // one and C on its right; a lone final entry leaves the right half as the row
                // layout defines it.
                if (count_num % 2 == 0) {
                    ll_property_container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_filled_info_container, null);
                    addView(ll_property_container);//每两个添加一个条目
                    tv_property_name = (TextView) ll_property_container.findViewById(R.id.tv_property_name);
                    tv_property_value = (TextView) ll_property_container.findViewById(R.id.tv_property_value);
                    tv_property_other_name = (TextView) ll_property_container.findViewById(R.id.tv_property_other_name);
                    tv_property_other_value = (TextView) ll_property_container.findViewById(R.id.tv_property_other_value);
                    tv_property_name.setText(nameStr);
                    tv_property_value.setText(detailStr);
                } else {
                    tv_property_other_name.setText(nameStr);
                    tv_property_other_value.setText(detailStr);
                }
                count_num++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps return before the instrumentation enter call, so no enter/exit pair
        // is recorded for them.
        if (XClickUtil.isFastDoubleClick(hashCode(), v))
            return;

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/FillPropertyView");
        NBSActionInstrumentation.onClickEventExit();
    }

}
