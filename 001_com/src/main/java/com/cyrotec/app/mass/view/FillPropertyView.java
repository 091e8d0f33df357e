/*
 * Lays out product properties as name and value pairs, two per row. fillProperty skips entries
 * whose name or detail text is empty. Each accepted entry in an even position inflates a new
 * two-slot row, and the next accepted entry fills that row's second slot. The row's text views are
 * held in fields between loop passes. A null or empty list hides the view.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.mass.supply.view.IcsLinearLayout;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;

import java.util.List;

public class FillPropertyView extends IcsLinearLayout implements View.OnClickListener {

    /**
     * The current row and its text views, replaced when a row is inflated and reused for the
     * second entry of that row.
     */
    private LinearLayout ll;
    private TextView tv_1_name;
    private TextView tv_1_values;
    private TextView tv_2_name;
    private TextView tv_2_values;
    public FillPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillPropertyView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // Only records the click for tracing.
        NBSEventTrace.onClickEvent(v);
    }

    public void fillProperty(List<PropertyItemEntity> properties) {
        if (properties != null && properties.size() > 0) {
            // Made visible before filling, so a list whose entries are all skipped still shows the
            // view, with no rows.
            setVisibility(VISIBLE);
            String name;
            String detail;
            // Counts only accepted entries, so skipped items do not shift the pairing. For valid
            // entries A, B and C, the rows are A|B and C, with the right slot of the second row
            // left as the layout inflates it.
            int count = 0;
            for (int i = 0; i < properties.size(); i++) {
                detail = properties.get(i).toStrDetail();
                name = properties.get(i).name;
                if (!TextUtils.isEmpty(detail) && !TextUtils.isEmpty(name)) {
                    if (count % 2 == 0) {
                        // Rows are appended after any children already in the view.
                        ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_property, null);
                        addView(ll);
                        tv_1_name = (TextView) ll.findViewById(R.id.tv_1_name);
                        tv_1_values = (TextView) ll.findViewById(R.id.tv_1_values);
                        tv_2_name = (TextView) ll.findViewById(R.id.tv_2_name);
                        tv_2_values = (TextView) ll.findViewById(R.id.tv_2_values);

                        tv_1_name.setText(name);
                        tv_1_values.setText(detail);
                    } else {
                        tv_2_name.setText(name);
                        tv_2_values.setText(detail);
                    }
                    count++;
                }
            }
        } else {
            setVisibility(GONE);
        }
    }
}
