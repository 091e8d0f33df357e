/*
 * Builds a vertical form of product property pickers from a list of property specs and reads the
 * user's choices back. bindData must run first: for each spec it adds a title row, an option view
 * and a divider, and records the option view under the spec's list index. fillData and
 * checkAndShowError then use that shared index to reach the option view for a spec. Tapping a
 * title row clears that spec's selection.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.apiEntityV5.PropertyOptionEntityV5;

import java.util.ArrayList;
import java.util.List;

public class ProductPropertyView extends LinearLayout implements View.OnClickListener {

    /**
     * Each of these LayoutParams objects is shared by every title row, option view or divider
     * added, so changing one changes the spacing of all of them.
     */
    private LayoutParams params;
    private LayoutParams lineParams;
    private LayoutParams params_button;

    /**
     * Field initializers run after the LinearLayout super constructor, so getResources() is
     * available here.
     */
    private int marginLeft = (int) getResources().getDimension(R.dimen.px_24);
    private int marginTop = (int) getResources().getDimension(R.dimen.px_46);
    private int btnMarginTop = (int) getResources().getDimension(R.dimen.px_32);
    private int lineHeigth = (int) getResources().getDimension(R.dimen.px_1);
    private View line;

    /**
     * Keyed by the spec's position in the list given to bindData. Specs that getItemView skips
     * leave a gap, so get(i) returns null for them.
     */
    private SparseArray<MyItemViewApi> myItemViewApis = new SparseArray<MyItemViewApi>();
    private List<PropertyItemEntity> propertyEntities = new ArrayList<PropertyItemEntity>();
    /**
     * A copy of the bound specs, kept so that positions can be matched to the keys of
     * myItemViewApis later.
     */
    private List<PropertyListEntity> entitys;

    public ProductPropertyView(Context context) {
        this(context, null);
    }

    public ProductPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeigth);

        params_button = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLeft, marginTop, 0, 0);
        // Option views get a bottom margin as well, which spaces them from the divider that
        // follows.
        params_button.setMargins(marginLeft, btnMarginTop, 0, marginTop);
    }

    /**
     * Adds three children in order: title, option view, divider. It does nothing for a null spec,
     * a negative spec_layout_type or an empty name.
     */
    private void getItemView(int index, PropertyListEntity entity) {

        if (entity == null || entity.spec_layout_type < 0 || TextUtils.isEmpty(entity.name)) {
            return;
        }
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.view_property_item_title, null);
        TextView nameTv = (TextView) titleView.findViewById(R.id.name);
        TextView resetTv = (TextView) titleView.findViewById(R.id.reset);

        View lineTv = new View(getContext());
        lineTv.setBackgroundColor(getResources().getColor(R.color.color_e2e2e2));

        // The title row's tag holds its option view, which lets onClick reset the right group.
        titleView.setOnClickListener(this);

        titleView.setLayoutParams(params);
        lineTv.setLayoutParams(lineParams);

        addView(titleView);

        // Layout type 2 gets a multi-select view and a hint label. Every other non-negative type
        // gets a radio group with a blank label.
        if (entity.spec_layout_type == 2)  {
            nameTv.setText(entity.name);
            resetTv.setText("（可多选）");
            ProductPropertyItemView itemView = new ProductPropertyItemView(getContext());
            itemView.setLayoutParams(params_button);
            itemView.bindData(entity.options, entity.unit);
            addView(itemView);
            myItemViewApis.append(index, itemView);
            titleView.setTag(itemView);
        } else {
            nameTv.setText(entity.name);
            resetTv.setText(" ");
            ProductPropertyItemRadioGroup itemView = new ProductPropertyItemRadioGroup(getContext());
            itemView.setLayoutParams(params_button);
            itemView.bindData(entity.options, entity.unit);
            addView(itemView);
            myItemViewApis.append(index, itemView);
            titleView.setTag(itemView);
        }

        addView(lineTv);

    }

    @Override
    public void onClick(View v) {
        // The tag is set only on title rows, so clicks from any other source are ignored.
        NBSEventTrace.onClickEvent(v);
        if (v.getTag() != null) {
            ((MyItemViewApi)v.getTag()).resetStatus();
        }
    }

    /**
     * Common contract for the multi-select view and the radio group, so the form can read, reset,
     * prefill and flag either one the same way.
     */
    public interface MyItemViewApi {
        List<PropertyOptionEntityV5> getValus();

        void resetStatus();

        void showError(String message);

        void fillData(List<PropertyOptionEntityV5> datas);
    }

    /**
     * A null or empty list hides the whole view, and no rows are built.
     */
    public void bindData(List<PropertyListEntity> datas) {

        if (datas != null && datas.size() > 0) {
            this.entitys = new ArrayList<PropertyListEntity>();
            this.entitys.addAll(datas);
            setVisibility(View.VISIBLE);
            for (int i = 0; i < datas.size(); i++) {
                getItemView(i, datas.get(i));
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Prefills saved choices by matching each item's spec_id against the bound specs. For example,
     * an item with spec_id 7 fills the option view at every index whose spec has spec_id 7. Items
     * with no match are dropped.
     */
    public void fillData(List<PropertyItemEntity> propertywList) {
        if (entitys != null && entitys.size() > 0) {
            if (propertywList != null && propertywList.size() > 0) {
                for (PropertyItemEntity propertyItemEntity : propertywList) {
                    long specId = propertyItemEntity.spec_id;

                    for (int i = 0; i < entitys.size(); i++) {
                        if (entitys.get(i) != null && entitys.get(i).spec_id == specId) {
                            if (myItemViewApis.get(i) != null) {
                                myItemViewApis.get(i).fillData(propertyItemEntity.options);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when nothing is bound, or when a required spec (spec_option_type 1) has no
     * selection. In that case the error is shown on the first such spec only.
     */
    public List<PropertyItemEntity> checkAndShowError() {
        if (entitys != null && entitys.size() > 0) {
            // The same list instance is cleared and returned on each call, so a list returned
            // earlier changes with later calls.
            propertyEntities.clear();
            for (int i = 0; i < entitys.size(); i++) {
                if (entitys.get(i) != null && entitys.get(i).spec_option_type == 1) {
                    if (myItemViewApis != null && myItemViewApis.get(i) != null) {
                        if (myItemViewApis.get(i).getValus() == null
                                || myItemViewApis.get(i).getValus().size() <= 0) {
                            if (entitys.get(i) == null) {
                                myItemViewApis.get(i).showError("有必选择项目没有选择");
                            } else {
                                myItemViewApis.get(i).showError(entitys.get(i).name + "为必选择项目");
                            }

                            return null;
                        }
                    } else {
                        // A required spec that has no option view was skipped when the rows were
                        // built, so it is not checked.
                        continue;
                    }
                }

                // Only specs with at least one chosen option go into the result, tagged with the
                // spec's id, name and unit.
                if (myItemViewApis.get(i) != null && myItemViewApis.get(i).getValus().size() > 0) {
                    PropertyItemEntity entity = new PropertyItemEntity(entitys.get(i).spec_id, myItemViewApis.get(i).getValus());
                    entity.name = entitys.get(i).name;
                    entity.unit = entitys.get(i).unit;
                    propertyEntities.add(entity);
                }
            }
            return propertyEntities;
        }
        return null;
    }

}
