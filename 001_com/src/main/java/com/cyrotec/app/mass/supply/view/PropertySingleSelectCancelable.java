/*
 * A single-choice option group that reuses the parent's layout and accessors, keeps at most one
 * box checked, and still lets the checked box be cleared to leave nothing selected.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class PropertySingleSelectCancelable extends ProductPropertyItemViewV2 {
    public PropertySingleSelectCancelable(Context context) {
        super(context);
    }

    /**
     * 单选，可取消的
     */
    @Override
    public void bindData(@Nullable List<PropertyOptionEntityV5> list, String unit) {
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        this.unit = unit;
        buttons = new CompoundButton[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_property_v2, null);
            checkBox.setText(list.get(i).getValue(unit));
            checkBox.setChecked(false);
            checkBox.setTag(list.get(i));
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/PropertySingleSelectCancelable$1");

                    if (getParent() instanceof ProductPropertyViewV2) {
                        ((ProductPropertyViewV2) getParent()).checkSelectStatus();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Copied into a final local so that each listener knows its own box's index.
            final int position = i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a box sets every box to whether it is this one, which turns the
                    // others off and leaves this one on, so no further change fires for it.
                    // Clicking the checked box again unchecks it and does nothing here, which
                    // leaves the group empty. Because the parent's fillData checks boxes one at a
                    // time, restoring several options leaves only the last one in list order
                    // checked.
                    if (isChecked) {
                        // 选中一项时取消其他项
                        for (int i = 0; i < buttons.length; i++) {
                            buttons[i].setChecked(i == position);
                        }
                    }
                }
            });
            addView(checkBox);
            buttons[i] = checkBox;
        }
    }
}
