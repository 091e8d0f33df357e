/*
 * Builds a vertical form of product properties from a list of property entities. Each entity
 * becomes a title row followed by an option group: a multi-select ProductPropertyItemViewV2 when
 * spec_layout_type is 2, otherwise a PropertySingleSelectCancelable. Option groups are kept in
 * itemViews under the entity's index in the list, and that index links them to the static
 * propertyList copy that bindData stores. checkAndShowError and getSelectedNoCheck walk that list
 * to collect the chosen options per spec into PropertyItemEntity objects, and the first of them
 * also enforces required entries. fillData restores saved selections by spec_id, and clicking a
 * title clears its group.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.supply.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.supply.apiEntity.PropertyOptionEntityV5;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ProductPropertyViewV2 extends LinearLayout implements View.OnClickListener {
    /**
     * This field is static, so every instance shares it: binding a second view replaces the list
     * that the first one reads in checkAndShowError, fillData and getSelectedNoCheck.
     */
    public static List<PropertyListEntity> propertyList;
    private int itemMarginLeft = (int) getResources().getDimension(R.dimen.px_24);
    private int itemMarginVertical = (int) getResources().getDimension(R.dimen.px_16);
    private int optionMarginTop = (int) getResources().getDimension(R.dimen.px_24);
    private int dividerSize = (int) getResources().getDimension(R.dimen.px_1);
    /**
     * Keyed by the entity's index in the bound list. Skipped entries get no key, and the readers
     * treat a missing key as absent.
     */
    public SparseArray<MyItemViewApi> itemViews = new SparseArray<>();
    /**
     * Both collecting methods return this list and clear it first, so a caller's earlier result is
     * emptied and refilled by the next call.
     */
    private List<PropertyItemEntity> results = new ArrayList<>();
    private Context context;
    private LayoutParams itemLayoutParams;
    private LayoutParams optionLayoutParams;

    @Nullable
    private OnPropertySelected listener;
    /**
     * Read while titles are built, so it must be set before bindData to affect the required hints.
     */
    private boolean noCheck;

    public ProductPropertyViewV2(Context context) {
        this(context, null);
    }

    public ProductPropertyViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // Every title row shares the first object and every option group shares the second, with
        // left and vertical margins taken from the dimensions above.
        itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(itemMarginLeft, itemMarginVertical, 0, 0);
        optionLayoutParams.setMargins(itemMarginLeft, optionMarginTop, 0, itemMarginVertical);
    }

    /**
     * Entries that are null, have a negative layout type or have an empty name add nothing and get
     * no itemViews key.
     */
    private void addPropertyItem(final int index, @Nullable PropertyListEntity entity) {
        if (entity == null || entity.spec_layout_type < 0 || TextUtils.isEmpty(entity.name)) {
            return;
        }
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_property_layout, null);

        TextView textTitle = (TextView) item.findViewById(R.id.textTitle);
        TextView textHint = (TextView) item.findViewById(R.id.textHint);
        // Title clicks go to onClick, which uses the tag set below to clear this group.
        item.setOnClickListener(this);
        item.setLayoutParams(itemLayoutParams);

        addView(item);//title
        if (entity.spec_layout_type == 2) {//多选
            textTitle.setText(entity.name);//多选
            //加多选提示
            if (entity.spec_option_type == 1) {//必填
                textHint.setText(noCheck ? "（可多选）" : "（可多选／必填）");//是否必填显示
            } else {//非必填
                textHint.setText("（可多选）");//多选
            }
            ProductPropertyItemViewV2 productPropertyItem = new ProductPropertyItemViewV2(getContext());
            productPropertyItem.setLayoutParams(optionLayoutParams);
            productPropertyItem.bindData(entity.options, entity.unit);
            addView(productPropertyItem);//多选集合
            itemViews.append(index, productPropertyItem);
            item.setTag(productPropertyItem);
        } else {//单选
            textTitle.setText(entity.name);
            if (entity.spec_option_type == 1) {//必填
                textHint.setText(noCheck ? "" : "（必选）");
            } else {
                textHint.setText("");
            }

            //单选，可取消选中
            PropertySingleSelectCancelable propertySingleSelectCancelable = new PropertySingleSelectCancelable(getContext());
            propertySingleSelectCancelable.setLayoutParams(optionLayoutParams);
            propertySingleSelectCancelable.bindData(entity.options, entity.unit);
            addView(propertySingleSelectCancelable);//单选集合
            itemViews.append(index, propertySingleSelectCancelable);
            item.setTag(propertySingleSelectCancelable);

        }

    }

    /**
     * 模型数据绑定
     */
    public void bindData(@Nullable List<PropertyListEntity> list) {
        // Earlier child views are not removed, while append replaces itemViews entries that
        // already exist at the same indexes.
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        propertyList = new ArrayList<>();
        propertyList.addAll(list);
        setVisibility(VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            addPropertyItem(i, list.get(i));
        }
    }

    @Nullable
    public List<PropertyItemEntity> checkAndShowError() {
        // Returns null both when nothing is bound and when a required entry is missing, so a
        // non-null result can still be empty.
        if (propertyList == null || propertyList.size() <= 0) {
            return null;
        }
        results.clear();
        for (int i = 0; i < propertyList.size(); i++) {
            // Only option type 1 counts as required. A required entry with no option view is
            // skipped, not reported.
            if (propertyList.get(i) != null && propertyList.get(i).spec_option_type == 1) {
                if (itemViews == null || itemViews.get(i) == null) {
                    continue;
                }
                // The first required entry with nothing checked shows a toast naming that entry
                // and ends the check with null, so later entries are not examined. Example: with
                // entries 0, 1 and 2 where entry 1 is required but empty, only entry 0 has been
                // added to results when null is returned.
                if (itemViews.get(i).getValus() == null || itemViews.get(i).getValus().size() <= 0) {
                    if (propertyList.get(i) == null) {
                        itemViews.get(i).showError("有必选择项目没有选择");
                    } else {
                        itemViews.get(i).showError(propertyList.get(i).name + "为必选择项目");
                    }
                    return null;
                }
            }
            // Every entry with a selection, required or not, yields one PropertyItemEntity that
            // carries its spec_id, name, unit and option type.
            if (itemViews.get(i) != null && itemViews.get(i).getValus().size() > 0) {
                PropertyItemEntity propertyItemEntity = new PropertyItemEntity(propertyList.get(i).spec_id, itemViews.get(i).getValus());
                propertyItemEntity.name = propertyList.get(i).name;
                propertyItemEntity.unit = propertyList.get(i).unit;
                propertyItemEntity.spec_option_type = propertyList.get(i).spec_option_type;
                results.add(propertyItemEntity);
            }
        }
        return results;
    }

    public void checkSelectStatus() {

    }

    /**
     * Matches each saved entity to bound entries by spec_id and lets that group check the listed
     * options. Saved specs with no bound entry are ignored, and nothing is unchecked first.
     */
    public void fillData(List<PropertyItemEntity> data) {
        if (propertyList == null || propertyList.size() <= 0) {
            return;
        }
        if (data == null || data.size() <= 0) {
            return;
        }
        long keySpec = 0;
        for (PropertyItemEntity entity : data) {
            keySpec = entity.spec_id;
            for (int i = 0; i < propertyList.size(); i++) {
                if (propertyList.get(i) == null || propertyList.get(i).spec_id != keySpec) {
                    continue;
                }
                if (itemViews.get(i) == null) {
                    continue;
                }
                itemViews.get(i).fillData(entity.options);
            }
        }

    }

    @Nullable
    public List<PropertyItemEntity> getSelectedNoCheck() {
        if (propertyList == null || propertyList.size() <= 0) {
            return null;
        }
        results.clear();
        for (int i = 0; i < propertyList.size(); i++) {
            if (itemViews.get(i) != null && itemViews.get(i).getValus().size() > 0) {
                PropertyItemEntity propertyItemEntity = new PropertyItemEntity(propertyList.get(i).spec_id, itemViews.get(i).getValus());
                propertyItemEntity.name = propertyList.get(i).name;
                propertyItemEntity.unit = propertyList.get(i).unit;
                propertyItemEntity.spec_option_type = propertyList.get(i).spec_option_type;
                results.add(propertyItemEntity);
            }
        }
        return results;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/ProductPropertyViewV2");
        // Only title rows carry a MyItemViewApi tag, so other views return here without resetting
        // anything.
        if (v.getTag() == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ((MyItemViewApi) v.getTag()).resetStatus();
        NBSActionInstrumentation.onClickEventExit();
    }


    public interface OnPropertySelected {
        void onSelected();
    }

    public void setNoCheck(boolean noCheck) {
        this.noCheck = noCheck;
    }

    public void setOnItemSelected(OnPropertySelected listener) {
        this.listener = listener;
    }

    /**
     * The contract every option group meets for this form: getValus gives the checked options,
     * fillData checks the given ones, resetStatus unchecks all, and showError reports a message.
     */
    public interface MyItemViewApi {
        List<PropertyOptionEntityV5> getValus();

        void fillData(List<PropertyOptionEntityV5> options);

        void resetStatus();

        void showError(String msg);
    }
}
