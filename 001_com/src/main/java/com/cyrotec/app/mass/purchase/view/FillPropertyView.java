/*
 * Lays out property name/value pairs two to a row. fillProperty inflates a new two-column row for
 * every other valid property and writes the next valid property into that row's second column. A
 * property whose detail text or name is empty is skipped and not counted, so it leaves no gap. The
 * four column TextViews and currentRow carry the open row from one loop step to the next. Rows are
 * appended to any children already present.
 */
package com.cyrotec.app.mass.purchase.view;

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
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.plugin.common.entity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.IcsLinearLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
public class FillPropertyView extends IcsLinearLayout implements View.OnClickListener {

    private TextView firstNameView,firstValueView,secondNameView,secondValueView;
    @Nullable
    private LinearLayout currentRow;

    public FillPropertyView(Context context) {
        this(context, null);
    }

    public FillPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fillProperty(List<PropertyItemEntity> properties) {
        if (properties != null && properties.size() > 0) {
            setVisibility(View.VISIBLE);
            // s counts only valid properties. With valid a, b and c, a opens row 1, b fills row
            // 1's second column, and c opens row 2, whose second column keeps its inflated
            // default.
            int s = 0;
            //每行显示两个属性：偶数个有效属性新建一行，奇数个填入当前行的第二列
            for(int i =  0 ; i < properties.size(); i++){
                String property_s = properties.get(i).toStrDetail();
                String property_name_s = properties.get(i).name;

                if (!TextUtils.isEmpty(property_s) && !TextUtils.isEmpty(property_name_s)) {

                    if(s % 2 ==0){
                        // The row is inflated with no parent and then attached with addView.
                        currentRow = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ymt_item_fill_two_column_property, null);

                        firstNameView = (TextView)currentRow.findViewById(R.id.tv_name_1);
                        firstValueView = (TextView)currentRow.findViewById(R.id.tv_value_1);
                        secondNameView = (TextView)currentRow.findViewById(R.id.tv_name_2);
                        secondValueView = (TextView)currentRow.findViewById(R.id.tv_value_2);

                        firstNameView.setText(property_name_s);
                        firstValueView.setText(property_s);
                        addView(currentRow);
                    }else{
                        secondNameView.setText(property_name_s);
                        secondValueView.setText(property_s);
                    }
                    s++;
                }
            }

        } else {
            // A null or empty list hides this view and leaves any existing rows in place.
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are filtered and logged only.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/purchase/view/FillPropertyView");
        NBSActionInstrumentation.onClickEventExit();
    }
}
