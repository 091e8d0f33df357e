/*
 * Shows one filter group of a screening drawer: a title plus either a row of option chips or a
 * min/max price pair. It writes what the user picks back into the SupplyOptionEntity or
 * ISpecCallBack it was bound with. initData picks one of four bind methods from the spec's type.
 * Price, query and updated groups write straight into the entity, while "specs" groups read and
 * report their selection through the callback under the 4098 key. For "specs" chips, the selection
 * lives both in the callback and in optionIds, selectedIds and selectedView, which initDataSpec
 * and onSpecOptionClick keep in step. Each bind method rebuilds its own content, so one instance
 * can be bound again.
 */
package com.cyrotec.app.mass.supply.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.listener.ChildDataCallback;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DrawSpecView extends LinearLayout {
    /**
     * Ids of the chips last built by initDataSpec, in display order; they are compared with the
     * selection to decide whether a rebind may keep the current chips.
     */
    private List<Integer> optionIds = new ArrayList<>();
    /**
     * Chip of the last selected option in a "specs" group; a single-choice click resets its look
     * and reports its removal before another option is selected.
     */
    private TextView selectedView;
    /**
     * Selection as of the last build or click, used by the skip check in initDataSpec.
     */
    private List<Integer> selectedIds;
    private FlowLayout flowLayout;
    private View priceLayout;
    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private TextView titleView;
    /**
     * Watchers added by bindPriceSpec, held so the next bind can remove them before adding new
     * ones.
     */
    private PriceTextWatcher minPriceWatcher;
    private PriceTextWatcher maxPriceWatcher;

    public DrawSpecView(Context context) {
        super(context);
        initViews();
    }

    public DrawSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.draw_spec_layout, this);
        titleView = findViewById(R.id.title);
        flowLayout = (FlowLayout) findViewById(R.id.liveLabels);
        priceLayout = findViewById(R.id.layout_price);
        minPriceEdit = (EditText) findViewById(R.id.edit_min_price);
        maxPriceEdit = findViewById(R.id.edit_max_price);
        // These two watchers are built with a fixed argument and stay attached for the view's
        // lifetime; bindPriceSpec adds its own watchers alongside them.
        maxPriceEdit.addTextChangedListener(new PriceTextWatcher(9999999.0));
        minPriceEdit.addTextChangedListener(new PriceTextWatcher(9999999.0));

    }

    /**
     * Dispatches on spec.type: "specs", "query" or "shop_level", "updated" and "price". A null
     * spec or any other type leaves the inflated layout unchanged. Only the query branch uses
     * childDataCallback, and only the specs branch uses callBack.
     */
    public void initData(Specification spec, ISpecCallBack callBack, SupplyOptionEntity supply, ChildDataCallback childDataCallback) {
        if (spec != null) {
            if ("specs".equals(spec.type)) {
                initDataSpec(spec, callBack);
            } else if ("query".equals(spec.type) || "shop_level".equals(spec.type)) {
                bindQuerySpec(spec, supply,childDataCallback);
            } else if ("updated".equals(spec.type)) {
                bindUpdatedSpec(spec, supply);
            } else if ("price".equals(spec.type)) {
                bindPriceSpec(spec, supply);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindPriceSpec(Specification spec, SupplyOptionEntity supply) {
        // Price groups show the two edit fields and hide the chip row; the other bind methods do
        // the opposite.
        priceLayout.setVisibility(VISIBLE);
        flowLayout.setVisibility(GONE);
        if (spec != null) {
            if (titleView != null && spec.name != null) {
                titleView.setText(spec.name);
            } else {
                titleView.setText("");
            }
        }
        // Removing the previous watcher first keeps a rebind from leaving an old handler that
        // still writes into an earlier entity.
        if (maxPriceWatcher != null) {
            maxPriceEdit.removeTextChangedListener(maxPriceWatcher);
        }
        // Each edit stores the typed text in the entity as hundredths via parsePrice, so "12.5"
        // becomes 1250 and a cleared field becomes -1.
        maxPriceEdit.addTextChangedListener(maxPriceWatcher = new PriceTextWatcher() {
            @Override
            public void afterPrice(String result) {
                if (supply != null) {
                    supply.filter_price_max = parsePrice(result);
                }
            }
        });
        if (minPriceWatcher != null) {
            minPriceEdit.removeTextChangedListener(minPriceWatcher);
        }
        minPriceEdit.addTextChangedListener(minPriceWatcher = new PriceTextWatcher() {
            @Override
            public void afterPrice(String result) {
                if (supply != null) {
                    supply.filter_price_min = parsePrice(result);
                }
            }
        });
        // Both 0 and -1 count as no bound and show an empty field. A stored 1250 gives "12.5";
        // 1200 gives "12.0", whose ".0" is cut to show "12". The cursor is then placed after the
        // text.
        if (minPriceEdit != null && (supply.filter_price_min != 0 && supply.filter_price_min != -1)) {
            String minPrice = supply.filter_price_min / 100.0 + "";
            if (minPrice.endsWith(".0")) {
                minPrice = minPrice.substring(0, minPrice.indexOf("."));
            }
            minPriceEdit.setText(minPrice);
            minPriceEdit.setSelection(minPrice.length());
        } else {
            minPriceEdit.setText("");
        }
        if (maxPriceEdit != null && (supply.filter_price_max != 0 && supply.filter_price_max != -1)) {
            String maxPrice = supply.filter_price_max / 100.0 + "";
            if (maxPrice.endsWith(".0")) {
                maxPrice = maxPrice.substring(0, maxPrice.indexOf("."));
            }
            maxPriceEdit.setText(maxPrice);
            maxPriceEdit.setSelection(maxPrice.length());
        } else {
            maxPriceEdit.setText("");
        }
    }

    /**
     * Converts text to hundredths, so "12.5" gives 1250. Empty or unparsable text yields -1, the
     * same value used for no bound. The scaled value is rounded to the nearest hundredth.
     */
    private int parsePrice(String content) {
        int price = -1;
        try {
            if (TextUtils.isEmpty(content)) {
                return price;
            }
            price = (int) Math.round(Double.parseDouble(content) * 100);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/DrawSpecView");
        }
        return price;
    }

    /**
     * Builds a single-choice chip row. Each option's query string is kept as the chip tag, and a
     * chip starts selected when SupplyInfoUtil reports that query as applied to the entity.
     * Options with a null query or name are skipped.
     */
    private void bindUpdatedSpec(Specification spec, SupplyOptionEntity supply) {
        priceLayout.setVisibility(GONE);
        flowLayout.setVisibility(VISIBLE);
        if (spec != null) {
            if (titleView != null && spec.name != null) {
                titleView.setText(spec.name);
            } else {
                titleView.setText("");
            }
        }

        flowLayout.removeAllViews();
        for (Specification specification : spec.options) {
            if (specification != null && specification.query != null && specification.name != null) {
                TextView filterView = createOptionView();
                filterView.setText(specification.name);
                filterView.setTag(specification.query);
                filterView.setSelected(SupplyInfoUtil.isFilterApplied(supply, specification.query));
                filterView.setOnClickListener((View v) -> {
                    onUpdatedOptionClick(filterView, supply, v);
                });
                flowLayout.addView(filterView);
            }
        }
    }

    /**
     * The new state is computed before every sibling is cleared. Tapping the selected chip
     * therefore leaves the whole row unselected, while tapping another chip moves the selection to
     * it. The entity's filter_update then gets the value parsed from the chip's tag, or -1 when
     * nothing is selected.
     */
    private static void onUpdatedOptionClick(TextView view, SupplyOptionEntity supply, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        boolean selected = !view.isSelected();
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setSelected(false);
            }
        }
        view.setSelected(selected);
        if (supply != null) {
            supply.filter_update = view.isSelected() ? SupplyInfoUtil.parseFilterUpdate(String.valueOf(view.getTag())) : -1;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds a multi-choice chip row like bindUpdatedSpec, with two differences. Each shown
     * option's query string is also passed to childDataCallback, whether or not it is selected.
     * Clicks toggle chips one by one instead of clearing their siblings.
     */
    private void bindQuerySpec(Specification spec, SupplyOptionEntity supply, ChildDataCallback childDataCallback) {
        priceLayout.setVisibility(GONE);
        flowLayout.setVisibility(VISIBLE);
        if (spec != null) {
            if (titleView != null && spec.name != null) {
                titleView.setText(spec.name);
            } else {
                titleView.setText("");
            }
        }

        flowLayout.removeAllViews();
        for (Specification specification : spec.options) {
            if (specification != null && specification.query != null && specification.name != null) {
                TextView filterView = createOptionView();
                filterView.setText(specification.name);
                filterView.setTag(specification.query);
                filterView.setSelected(SupplyInfoUtil.isFilterApplied(supply, specification.query));
                if(childDataCallback != null){
                    childDataCallback.onChildData(specification.query);
                }
                filterView.setOnClickListener((View v) -> {
                    onOptionClick(filterView, supply, v);
                });
                flowLayout.addView(filterView);
            }
        }
    }

    /**
     * Toggles only this chip, then hands its tag and new state to SupplyInfoUtil.applyFilterQuery
     * to update the entity.
     */
    private static void onOptionClick(TextView view, SupplyOptionEntity supply, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        view.setSelected(!view.isSelected());
        if (supply != null) {
            SupplyInfoUtil.applyFilterQuery(supply, (String) view.getTag(), view.isSelected(), false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //type为specs的情况走
    public void initDataSpec(Specification spec, ISpecCallBack callBack) {
        priceLayout.setVisibility(GONE);
        flowLayout.setVisibility(VISIBLE);
        if (spec != null) {
            if (titleView != null && spec.name != null) {
                titleView.setText(spec.name);
            } else {
                titleView.setText("");
            }
        }
        // The current selection is read fresh from the callback and flattened across every
        // FilterSpecsBean.
        List<Integer> selectSpecsIds = collectSelectedIds(callBack);

        // Existing chips are kept unless ListUtil.hasContain reports a match between the current
        // or last shown selection and the ids shown here. An empty group always builds.
        if (flowLayout.getChildCount() > 0 && !ListUtil.hasContain(selectSpecsIds, optionIds) && !ListUtil.hasContain(selectedIds, optionIds)) {
            return;
        }

        // Remembered so that the next call's skip check also compares against this selection.
        selectedIds = selectSpecsIds;

        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }

        // A null option list leaves the row empty; at this point optionIds still holds the ids of
        // the chips built before.
        if (spec.options == null) {
            return;
        }
        if (optionIds == null) {
            optionIds = new ArrayList<>();
        }
        // optionIds is rebuilt from scratch so that it lists exactly the chips added below, with
        // null options left out.
        if (!optionIds.isEmpty()) {
            optionIds.clear();
        }
        for (int j = 0; j < spec.options.size(); j++) {
            Specification specification = spec.options.get(j);
            if (specification == null) {
                continue;
            }
            TextView filterView = new TextView(getContext());
            // Widths scale with screen width over 750. On a 1080-pixel screen itemWidth is 1.44,
            // giving chips between 230 and 368 pixels wide.
            double itemWidth = DisplayUtil.getScreenWidth() / 750.0;
            LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_66));
            itemParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_14);
            itemParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_14);
            filterView.setMinWidth((int) (itemWidth * 160));
            filterView.setMaxWidth((int) (itemWidth * 256));
            filterView.setMaxLines(1);
            filterView.setEllipsize(TextUtils.TruncateAt.END);
            // Selected chips get the highlight colour and filled background, the others get the
            // plain pair; onSpecOptionClick uses the same pairs.
            filterView.setTextColor(getContext().getResources().getColor(selectSpecsIds.contains(specification.id) ? R.color.cl_fff178 : R.color.arc_black));
            filterView.setBackgroundResource(selectSpecsIds.contains(specification.id) ? R.drawable.btn_bg_28_ff9600_radius : R.drawable.btn_bg_border_706_radius);
            float PX_14 = getResources().getDimensionPixelSize(R.dimen.px_14);
            filterView.setPadding((int) PX_14, 0, (int) PX_14, 0);
            if (specification.name != null) {
                filterView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_26));
                filterView.setText(specification.name);
            }
            filterView.setGravity(Gravity.CENTER);
            // These tags carry the option id, group id, name and choose_type to onSpecOptionClick,
            // which reads them back with matching casts.
            filterView.setTag(R.id.specification_tag, specification.id);
            filterView.setTag(R.id.test_spec_father_id, spec.id);
            filterView.setTag(R.id.specification_name_tag, specification.name);
            filterView.setSingleLine();
            filterView.setTag(R.id.specification_type_tag, spec.choose_type);
            // When several options are selected, selectedView ends on the last one in list order.
            if (selectSpecsIds.contains(specification.id)) {
                selectedView = filterView;
            }
            filterView.setLayoutParams(itemParams);
            filterView.setOnClickListener((View v) -> {
                onSpecOptionClick(callBack, v);
            });
            flowLayout.addView(filterView);
            optionIds.add(specification.id);
        }
    }

    /**
     * Toggles one option in a "specs" group through the callback. An id that is already selected
     * is removed and reported with false. Otherwise, when choose_type is 1, the previous
     * selectedView is restyled and reported as removed; the new id is then added and reported with
     * true.
     */
    private void onSpecOptionClick(ISpecCallBack callBack, View v1) {
        NBSActionInstrumentation.onClickEventEnter(v1);
        Integer speId = (Integer) v1.getTag(R.id.specification_tag);
        Integer speFatherId = (Integer) v1.getTag(R.id.test_spec_father_id);
        Integer choose_type = (Integer) v1.getTag(R.id.specification_type_tag);
        String name = (String) v1.getTag(R.id.specification_name_tag);
        List<Integer> selSpecsIds = collectSelectedIds(callBack);
        if (selSpecsIds.contains(speId)) {
            // speId is an Integer, so this removes the element equal to it, not the element at
            // that index.
            selSpecsIds.remove(speId);
            callBack.addOrRemoveDesc(name, speId, speFatherId, false, 4098);
        } else {
            if (choose_type == 1) {//单选处理
                if (selectedView != null) {
                    selectedView.setTextColor(getContext().getResources().getColor(R.color.arc_black));
                    selectedView.setBackgroundResource(R.drawable.btn_bg_border_706_radius);
                    Integer speId2 = (Integer) selectedView.getTag(R.id.specification_tag);
                    Integer speFatherId2 = (Integer) selectedView.getTag(R.id.test_spec_father_id);
                    String name2 = (String) selectedView.getTag(R.id.specification_name_tag);
                    callBack.addOrRemoveDesc(name2, speId2, speFatherId2, false, 4098);
                }
            }
            selSpecsIds.add(speId);
            callBack.addOrRemoveDesc(name, speId, speFatherId, true, 4098);
            // Updated on every selection in either choice mode, so the single-choice branch always
            // knows the last chip picked.
            selectedView = (TextView) v1;
        }
        selectedIds = selSpecsIds;
        ((TextView) v1).setTextColor(getContext().getResources().getColor((selSpecsIds.contains(speId) ? R.color.cl_fff178 : R.color.arc_black)));
        v1.setBackgroundResource((selSpecsIds.contains(speId) ? R.drawable.btn_bg_28_ff9600_radius : R.drawable.btn_bg_border_706_radius));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Flattens the options lists of all FilterSpecsBean entries the callback returns for 4098 into
     * one new list. Beans with null options add nothing, and duplicate ids are kept.
     */
    private List<Integer> collectSelectedIds(ISpecCallBack callBack) {
        List<Integer> selSpecsIds = new ArrayList<>();
        List<FilterSpecsBean> list = callBack.getCurrentFilterSpecsBean(4098);
        for (FilterSpecsBean bean : list) {
            List<Integer> speIds = bean.options;
            if (speIds != null) {
                selSpecsIds.addAll(speIds);
            }
        }
        return selSpecsIds;
    }

    /**
     * Builds a chip for the query and updated rows. Its text colour is a ColorStateList, so it can
     * follow the selected state set by the bind and click methods instead of being swapped by hand
     * as in initDataSpec.
     */
    private TextView createOptionView() {
        TextView filterView = new TextView(getContext());
        double itemWidth = DisplayUtil.getScreenWidth() / 750.0;
        LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_66));
        itemParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_14);
        itemParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_14);
        filterView.setMinWidth((int) (itemWidth * 160));
        filterView.setMaxWidth((int) (itemWidth * 256));
        filterView.setMaxLines(1);
        filterView.setGravity(Gravity.CENTER);
        filterView.setEllipsize(TextUtils.TruncateAt.END);
        filterView.setBackground(getResources().getDrawable(R.drawable.item_label));
        filterView.setTextColor(getResources().getColorStateList(R.color.item_label_text));
        float PX_14 = getResources().getDimensionPixelSize(R.dimen.px_14);
        filterView.setPadding((int) PX_14, 0, (int) PX_14, 0);
        filterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.px(R.dimen.px_26));
        filterView.setLayoutParams(itemParams);
        return filterView;
    }
}
