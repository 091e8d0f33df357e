/*
 * Shows a filter drawer over a SupplyOptionEntity: it asks a SearchSupplyOptionPresenter for spec
 * options once, keeps the response, and renders one DrawSpecView per usable spec into the spec
 * container. Each spec view is handed the drawer's working entity and reports filter keys back
 * through childDataCallback into keywords. Reset clears update, prices and keyword operations,
 * then re-renders from the kept response. Confirm and reset both end in submitFilter, which
 * normalizes prices, copies the spec selection from the ISpecCallBack and hands the entity to the
 * listener and the RxEvents bus. Spec views are built only while an ISpecCallBack is set.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.listener.ChildDataCallback;
import com.cyrotec.app.mass.supply.presenter.SearchSupplyOptionPresenter;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.apiEntity.SupplyOptionBaseEntity;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.view.ListenerScrollView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class DrawerScreeningView extends FrameLayout implements SearchSupplyOptionPresenter.IView {
    /**
     * Holds one DrawSpecView per spec; it is emptied and refilled on each applySpecOptions call
     * while specCallBack is set.
     */
    private LinearLayout specContainer;
    /**
     * Keeps spec selections under the tag 4098; setSpecCache, clearWithTagSpec and getFilterSpecs
     * all pass that same tag, so they must stay in step.
     */
    private ISpecCallBack specCallBack;
    /**
     * Working entity that the drawer edits and submits; it is null until the first
     * applySpecOptions, and submitFilter and resetDate do nothing while it is null.
     */
    @Nullable
    private SupplyOptionEntity supplyOption;
    @Nullable
    private DrawerFilterListener filterListener;
    /**
     * One presenter per SupplyOptionEntity.selected value, created lazily in resetView.
     */
    @Nullable
    private HashMap<String, SearchSupplyOptionPresenter> presenters;
    private List<Specification> specifications;
    /**
     * Set together with supplyOption in applySpecOptions, so it is non-null whenever supplyOption
     * is, which lets resetDate re-render from it.
     */
    private SupplyApi.GetSupplyOptionsResponse lastResponse;
    private ChildDataCallback childDataCallback;
    //由规格子视图回传的筛选键
    private List<String> keywords = new ArrayList<>();
    /**
     * Set once any presenter delivers data and never cleared, so from then on every resetView
     * re-renders from lastResponse instead of loading, whatever the selected key.
     */
    private boolean hasServerData = false;

    public DrawerScreeningView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DrawerScreeningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrawerScreeningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor; wires reset and confirm to their handlers, hides the keyboard
     * on any scroll, and routes keys from spec views into addKeyword.
     */
    public void initView() {
        inflate(getContext(), R.layout.view_drawer_screening, this);
        View reset = findViewById(R.id.reset);
        final View comfirm = findViewById(R.id.confirm);
        specContainer = (LinearLayout) findViewById(R.id.linear_layout_spec_container);
        reset.setOnClickListener(v -> onResetClick(v));
        comfirm.setOnClickListener(v -> onConfirmClick(v));
        ((ListenerScrollView) findViewById(R.id.nested_scroll_view)).setOnScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY));
        childDataCallback = e -> addKeyword(e);
    }

    /**
     * Reports whether any filter is active. Only positive update and price values count, so 0 and
     * -1 mean unset; after resetDate sets all three to -1, the result rests only on keywords and
     * specifications.
     */
    public boolean requestStatue(SupplyOptionEntity supplyOption) {

        if (supplyOption.filter_update > 0) {
            return true;
        } else if (supplyOption.filter_price_min > 0 || supplyOption.filter_price_max > 0) {
            return true;
        }

        for (String keyword : keywords) {
            if (SupplyInfoUtil.isFilterApplied(supplyOption, keyword)) {
                return true;
            }
        }
        //筛选
        if (specifications != null && !ListUtil.isEmpty(specifications)) {
            for (Specification specification : specifications) {
                if (SupplyInfoUtil.hasMatchingSpec(supplyOption, specification)) {
                    return true;
                }
            }

        }

        return false;
    }


    /**
     * Stores a clone of the given entity plus the response, and rebuilds the spec views against
     * that clone. When the response has no results, the old specifications and views stay as they
     * were.
     */
    private void applySpecOptions(SupplyOptionEntity supplyOption, SupplyApi.GetSupplyOptionsResponse getSupplyOptionsResponse) {
        this.supplyOption = supplyOption.clone();
        this.lastResponse = getSupplyOptionsResponse;
        if (getSupplyOptionsResponse.result != null && !ListUtil.isEmpty(getSupplyOptionsResponse.result)) {
            List<Specification> specList = filterValidSpecs(getSupplyOptionsResponse.result);
            this.specifications = specList;
            if (specCallBack != null) {
                specCallBack.setSpecCache(specList, 4098);
                specContainer.setVisibility(VISIBLE);
                // Cleared before adding so repeated calls, such as from resetDate, do not stack
                // duplicate spec views.
                specContainer.removeAllViews();
                for (Specification specification : specList) {
                    DrawSpecView drawSpecView = new DrawSpecView(getContext());
                    drawSpecView.initData(specification, specCallBack, this.supplyOption, childDataCallback);
                    specContainer.addView(drawSpecView);
                }
            }
        }
    }

    /**
     * Builds new Specification objects for specs with a non-empty name, keeping only options with
     * a non-empty name; the kept option objects are the input instances. A spec whose options list
     * exists but loses every entry is dropped, while one with a null options list is kept.
     * Example: spec A with options [null, ""] is skipped; spec B with options null is kept.
     */
    private List<Specification> filterValidSpecs(List<Specification> inputSpecs) {
        List<Specification> validSpecs = new ArrayList<>();
        for (int i = 0; i < inputSpecs.size(); i++) {
            Specification specificationEntity = new Specification();
            specificationEntity.name = inputSpecs.get(i).name;
            if (!TextUtils.isEmpty(specificationEntity.name)) {
                specificationEntity.id = inputSpecs.get(i).id;
                specificationEntity.choose_type = inputSpecs.get(i).choose_type;
                specificationEntity.type = inputSpecs.get(i).type;
                if (inputSpecs.get(i).options != null) {
                    for (int j = 0; j < inputSpecs.get(i).options.size(); j++) {
                        Specification specificationEntity1 = inputSpecs.get(i).options.get(j);
                        if (specificationEntity1 != null && specificationEntity1.name != null && !TextUtils.isEmpty(specificationEntity1.name)) {
                            if (specificationEntity.options == null) {
                                specificationEntity.options = new ArrayList<>();
                            }
                            specificationEntity.options.add(specificationEntity1);
                        }
                    }
                    if (specificationEntity.options == null || ListUtil.isEmpty(specificationEntity.options)) {
                        continue;
                    }
                }
                validSpecs.add(specificationEntity);
            }
        }
        return validSpecs;
    }

    public void setFilterListener(DrawerFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setSpecCallBack(ISpecCallBack specCallBack) {
        this.specCallBack = specCallBack;
    }

    /**
     * Loads options on the first call and re-renders from lastResponse afterwards. A null selected
     * key is written back to output as "default" so it can key the presenters map; a null output
     * makes the call do nothing.
     */
    public void resetView(SupplyOptionEntity output, SupplyOptionEntity input) {
        if (output != null) {
            if (output.selected == null) {
                output.selected = "default";
            }
            SearchSupplyOptionPresenter presenter;
            if (presenters == null) {
                presenters = new HashMap<>();
            }
            if (presenters.get(output.selected) == null) {
                presenter = new SearchSupplyOptionPresenter(this);
                presenters.put(output.selected, presenter);
            }
            presenter = presenters.get(output.selected);
            if (presenter != null && !hasServerData) {
                presenter.loadSupplyOptions(input, output);
            } else {
                applySpecOptions(output, lastResponse);
            }
        }

    }

    @Override
    public void supplyDataGetError(String error) {

    }

    @Override
    public void supplyDataGeted(SupplyOptionEntity input, IAPIResponse response, boolean isCacheData, String cacheKey) {
        if (response instanceof SupplyApi.GetSupplyOptionsResponse) {
            hasServerData = true;
            applySpecOptions(input, (SupplyApi.GetSupplyOptionsResponse) response);
        }
    }

    public interface DrawerFilterListener {
        void onFilterChanged(SupplyOptionEntity token);
    }

    /**
     * Errors from the input method service are logged and swallowed, so scrolling or clicking
     * never throws from here.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/DrawerScreeningView");
        }
    }

    private void onNestedScrollChanged(int newX, int newY, int oldX, int oldY) {
        hideKeyboard();
    }

    private void onResetClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        btnReset();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onConfirmClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        submitFilter();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keys arrive from spec child views; entries are only appended here and are read by
     * requestStatue and resetDate.
     */
    private void addKeyword(String parent) {
        keywords.add(parent);
    }

    /**
     * Reset submits at once, so listeners get the cleared entity without a separate confirm tap.
     */
    public void btnReset() {
        if (OnSingleClickListenerUtil.isQuickDoubleClick()) {//忽略快速重复点击
            return;
        }
        hideKeyboard();
        resetDate();
        submitFilter();
    }

    /**
     * Marks update and both prices unset with -1, strips each keyword's operation ids, clears the
     * tagged spec selection, then re-renders so the spec views show the cleared state. The
     * re-render replaces supplyOption with a clone of the reset entity.
     */
    public void resetDate() {
        if (supplyOption == null) {
            return;
        }
        supplyOption.filter_update = -1;
        supplyOption.filter_price_min = -1;
        supplyOption.filter_price_max = -1;

        for (String s : keywords) {
            removeOperation(supplyOption, s);
        }

        if (specCallBack != null) {
            specCallBack.clearWithTagSpec(4098);
        }
        applySpecOptions(supplyOption, lastResponse);
    }

    /**
     * Removes from the entity every id that SupplyInfoUtil.parseOperations yields for the key;
     * removeAll drops all copies. Keys that name neither list are ignored.
     */
    private void removeOperation(SupplyOptionEntity operation, String parent) {
        if (parent == null || operation == null) {
            return;
        }
        // The and-key is tested first because "filter_operations_and" also contains
        // "filter_operations"; testing in the other order would strip ids from the wrong list.
        if (parent.contains("filter_operations_and")) {
            List<Integer> integerList = SupplyInfoUtil.parseOperations(parent);
            if (integerList != null
                    && operation.filter_operations_and != null
                    && !ListUtil.isEmpty(integerList)
                    && !ListUtil.isEmpty(operation.filter_operations_and)) {
                operation.filter_operations_and.removeAll(integerList);
            }
        } else if (parent.contains("filter_operations")) {
            List<Integer> integerList = SupplyInfoUtil.parseOperations(parent);
            if (integerList != null
                    && operation.filter_operations != null
                    && !ListUtil.isEmpty(integerList)
                    && !ListUtil.isEmpty(operation.filter_operations)) {
                operation.filter_operations.removeAll(integerList);
            }
        }
    }

    /**
     * Prices are normalized and filter_specs read from the callback before the same entity object
     * goes to filterListener and is posted as "date_change".
     */
    private void submitFilter() {
        if (supplyOption != null) {
            hideKeyboard();
            normalizePrice();

            if (specCallBack != null) {
                supplyOption.filter_specs = specCallBack.getFilterSpecs(4098);
            }

            if (filterListener != null) {
                filterListener.onFilterChanged(this.supplyOption);
            }

            RxEvents.getInstance().post("date_change", supplyOption);
        }
    }

    /**
     * Swaps min and max when min is larger and max is set (neither 0 nor -1), then turns any
     * remaining 0 into -1. Examples: min 50, max 20 becomes 20, 50; min 30, max 0 is not swapped
     * and ends as 30, -1; min 0, max 0 ends as -1, -1.
     */
    private void normalizePrice() {
        SupplyOptionBaseEntity supplyOptionEntity = supplyOption;
        if (supplyOptionEntity != null) {
            // 最低价高于有效的最高价时互换
            if (supplyOptionEntity.filter_price_min > supplyOptionEntity.filter_price_max
                    && supplyOptionEntity.filter_price_max != 0 && supplyOptionEntity.filter_price_max != -1) {
                int filter_price_min = supplyOptionEntity.filter_price_min;
                supplyOptionEntity.filter_price_min = supplyOptionEntity.filter_price_max;
                supplyOptionEntity.filter_price_max = filter_price_min;
            }
            if (supplyOptionEntity.filter_price_max == 0) {
                supplyOptionEntity.filter_price_max = -1;
            }
            if (supplyOptionEntity.filter_price_min == 0) {
                supplyOptionEntity.filter_price_min = -1;
            }
        }
    }


}
