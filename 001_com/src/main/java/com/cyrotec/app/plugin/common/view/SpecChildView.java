/*
 * Filter block for one specification: a title plus its options laid out three per row as tappable
 * chips. initData renders the options and marks as selected each option whose id appears in the
 * callback's current filter beans for this position; it also records every rendered id in
 * trueList. Taps go to onOptionClick, which toggles the option and reports each addition or
 * removal through addOrRemoveDesc. For single-choice specs (choose_type 1) it first deselects the
 * previously selected chip. Selection state lives in the callback; this view re-reads it through
 * getSelectedIds on each render and tap.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SpecChildView extends LinearLayout {
    public static final int SEARCH_SPEC = 0x1001;
    private TextView titleView;
    private LinearLayout optionContainer;
    /**
     * Snapshot taken at the last full render; onOptionClick fetches a fresh list instead of
     * reading this.
     */
    private List<Integer> selectedIds;
    /**
     * The chip most recently marked selected, used to undo the old choice in single-choice mode;
     * when several are selected at render, the last one built wins.
     */
    private TextView selectedOptionView;
    public int position;
    /**
     * Ids of the non-null options built by the last render.
     */
    private List<Integer> trueList;

    public SpecChildView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ymt_common_plugin_filter_specs_item, this);
        titleView = findViewById(R.id.tv_filter_specs_title);
        optionContainer = findViewById(R.id.ll_filter_specs_container);
        trueList = new ArrayList<>();
    }

    /**
     * The title is only rewritten when the name differs; a null name clears it.
     */
    public void initData(Specification specification, ISpecCallBack callBack, int position) {
        this.position = position;
        if (specification != null) {
            if (titleView != null && specification.name != null && !specification.name.contentEquals(titleView.getText())) {
                titleView.setText(specification.name);
            } else if (specification.name == null) {
                titleView.setText("");
            }
        }
        // When chips already exist, the rebuild is skipped whenever
        // ListUtil.hasContain(selectedIds, trueList) is false, which leaves the current chips and
        // their state in place.
        List<Integer> selectedIds = getSelectedIds(callBack);
        if (optionContainer.getChildCount() > 0) {
            if (!ListUtil.hasContain(selectedIds, trueList)) {
                return;
            }
        }
        this.selectedIds = selectedIds;
        if (optionContainer.getChildCount() > 0) {
            optionContainer.removeAllViews();
        }
        if (specification.options != null) {
            // Row count is the option count divided by three, rounded up: 7 options give (7+2)/3 =
            // 3 rows, and 0 options give none.
            int t = (specification.options.size() + 2) / 3;
            if (trueList == null) {
                trueList = new ArrayList<>();
            }
            if (!trueList.isEmpty())
                trueList.clear();
            // optionIndex runs on across rows; a null option still takes a slot but adds no chip,
            // so a row may hold fewer than three.
            for (int i = 0, optionIndex = 0; i < t; i++) {
                LinearLayout subContain = new LinearLayout(getContext());
                LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                subContain.setOrientation(LinearLayout.HORIZONTAL);
                subContain.setLayoutParams(subParams);
                for (int j = 0; j < 3; j++) {
                    if (optionIndex >= specification.options.size()) {
                        break;
                    }
                    Specification option = specification.options.get(optionIndex);
                    optionIndex++;
                    if (option != null) {
                        TextView optionView = new TextView(getContext());
                        // Width scales 220 by DisplayUtil.getScreenWidth() / 750. For example, getScreenWidth() = 1080 gives
                        // 316.
                        int width = (int) (220 * (DisplayUtil.getScreenWidth() / 750.0));
                        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.px_64));
                        optionParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_16);
                        optionParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_16);
                        // Text color and background both depend on whether the option id is in the
                        // callback's current selection.
                        optionView.setTextColor(getContext().getResources().getColor(selectedIds.contains(option.id) ? 2131099921 : R.color.text_color_666666));
                        optionView.setBackgroundResource(selectedIds.contains(option.id) ? 2131233748 : 2131233747);
                        optionView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_14), 0, getResources().getDimensionPixelSize(R.dimen.px_14), 0);
                        if (option.name != null) {
                            optionView.setEllipsize(TextUtils.TruncateAt.END);
                            optionView.setSingleLine();
                            optionView.setTextSize(DisplayUtil.getDimenDp(R.dimen.px_26));
                            optionView.setText(option.name);
                        }
                        optionView.setGravity(Gravity.CENTER);
                        // The tags carry option id, spec id, option name and choose type so that
                        // the click handler can work without the specification object.
                        optionView.setTag(R.id.tv_option,option.id);
                        optionView.setTag(R.id.iv_spec,specification.id);
                        optionView.setTag(R.id.filter_option_text,option.name);
                        optionView.setSingleLine();
                        optionView.setTag(R.id.tv_choose_type, specification.choose_type);
                        if (selectedIds.contains(option.id)) {
                            selectedOptionView = optionView;
                        }
                        optionView.setLayoutParams(optionParams);
                        // The listener captures the callback and position given to this call, so a
                        // later initData with different values only affects chips it rebuilds.
                        optionView.setOnClickListener(v -> onOptionClick(callBack, position, v));

                        trueList.add(option.id);
                        subContain.addView(optionView);
                    }
                }
                //添加子布局
                optionContainer.addView(subContain);
            }
        }

    }

    /**
     * Works from the chip's tags and a fresh selection list taken from the callback; the
     * callback's own state changes only through addOrRemoveDesc.
     */
    private void onOptionClick(ISpecCallBack callBack, int position, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Integer optionId = (Integer) v.getTag(R.id.tv_option);
        Integer specsId = (Integer) v.getTag(R.id.iv_spec);
        Integer chooseType = (Integer) v.getTag(R.id.tv_choose_type);
        String optionName = (String) v.getTag(R.id.filter_option_text);
        List<Integer> selectedIds = getSelectedIds(callBack);
        // optionId is an Integer, so remove(Object) drops that value from the list and is not read
        // as an index.
        if (selectedIds.contains(optionId)) {
            //如果已经选中了，取消选中状态。
            selectedIds.remove(optionId);
            callBack.addOrRemoveDesc(optionName,optionId,specsId,false,position);
            if (selectedOptionView == v) {
                selectedOptionView = null;
            }
        } else {
            //单选的如果已经选中了一个,如果新选择的和已经被的不一样，颜色还原
            if (chooseType == 1) {
                if (selectedOptionView != null) {
                    selectedOptionView.setTextColor(getContext().getResources().getColor(R.color.text_color_666666));
                    selectedOptionView.setBackgroundResource(2131233747);
                    Integer optionIdTemp = (Integer) selectedOptionView.getTag(R.id.tv_option);
                    Integer specsIdTemp = (Integer) selectedOptionView.getTag(R.id.iv_spec);
                    String optionNameTemp = (String) selectedOptionView.getTag(R.id.filter_option_text);
                    callBack.addOrRemoveDesc(optionNameTemp,optionIdTemp,specsIdTemp,false,position);
                }
            }
            //未选中
            selectedIds.add(optionId);
            callBack.addOrRemoveDesc(optionName,optionId,specsId,true,position);
            selectedOptionView = ((TextView) v);
        }
        ((TextView) v).setTextColor(getContext().getResources().getColor(selectedIds.contains(optionId) ? 2131099921 : R.color.text_color_666666));
        v.setBackgroundResource(selectedIds.contains(optionId) ? 2131233748 : 2131233747);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Flattens the option ids of every bean the callback returns for this position into a new
     * list; beans with null options are skipped and duplicates are kept.
     */
    private List<Integer> getSelectedIds(ISpecCallBack callBack) {
        List<Integer> selectedIds = new ArrayList<>();
        List<FilterSpecsBean> filterSpecsBeans = callBack.getCurrentFilterSpecsBean(position);
        for (FilterSpecsBean filterSpecsBean : filterSpecsBeans) {
            if (filterSpecsBean.options != null) {
                selectedIds.addAll(filterSpecsBean.options);
            }
        }
        return selectedIds;
    }

    public SpecChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
