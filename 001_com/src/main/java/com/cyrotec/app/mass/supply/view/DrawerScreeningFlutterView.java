/*
 * Drawer panel that lists filter groups for a supply search, lets the user edit them and hands
 * back the result. resetView loads the options through SearchSupplyOptionPresenter the first time
 * and reuses the cached response afterwards. renderSpecs then cleans the spec list and adds one
 * DrawSpecView per group, all bound to supply, the clone of the given entity. Query keys those
 * views report are gathered in usedFilters, so resetDate can remove them and requestStatue can
 * test them. Confirm and reset both end in applyFilter, which normalizes prices, copies in the
 * callback's spec filters, calls the listener and posts a "date_change" event.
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
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.api.SupplyApi.GetSupplyOptionsResponse;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.listener.ChildDataCallback;
import com.cyrotec.app.mass.supply.presenter.SearchSupplyOptionPresenter;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.view.ListenerScrollView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DrawerScreeningFlutterView extends FrameLayout implements SearchSupplyOptionPresenter.IView {
    private ISpecCallBack specCallBack;
    private LinearLayout specContainer;
    /**
     * Every query key reported through the child callback of the DrawSpecViews; resetDate and
     * requestStatue read these.
     */
    private List<String> usedFilters = new ArrayList<>();
    @Nullable
    private SearchSupplyOptionPresenter mPresenter;
    /**
     * Set once the presenter delivers a GetSupplyOptionsResponse; after that, resetView renders
     * from the cached response instead of loading.
     */
    private boolean hasData = false;
    private GetSupplyOptionsResponse getSupplyOptionsResponse;
    @Nullable
    private DrawerFilterListener filterListener;
    /**
     * Entity edited by the drawer's views; it stays null until the first render, and applyFilter
     * and resetDate do nothing while it is null.
     */
    @Nullable
    private SupplyOptionEntity supply;
    /**
     * Cleaned groups from the last render, read by requestStatue.
     */
    private List<Specification> specs;
    private ChildDataCallback childDataCallback;

    public DrawerScreeningFlutterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DrawerScreeningFlutterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrawerScreeningFlutterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void onResetClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        btnReset();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onConfirmClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        applyFilter();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A quick double tap is ignored. Otherwise the drawer clears its values, re-renders and
     * applies at once, so the listener gets the cleared entity without a confirm tap.
     */
    public void btnReset() {
        if (OnSingleClickListenerUtil.isQuickDoubleClick()) {
            return;
        }
        hideKeyboard();
        resetDate();
        applyFilter();
    }

    public void initView() {
        inflate(getContext(), R.layout.screening_layout, this);
        View btnReset = findViewById(R.id.btn_reset);
        btnReset.setOnClickListener((View v) -> {
            onResetClick(v);
        });
        View btnConfirm = findViewById(R.id.btn_confirm);
        specContainer = (LinearLayout) findViewById(R.id.layout);
        btnConfirm.setOnClickListener((View v) -> {
            onConfirmClick(v);
        });
        ListenerScrollView listenerScrollView = (ListenerScrollView) findViewById(R.id.rootScrollView);
        listenerScrollView.setOnScrollListener((int l, int t, int oldl, int oldt) -> {
            onContentScroll(l, t, oldl, oldt);
        });
        // Handed to every DrawSpecView in renderSpecs; query groups call it once for each option
        // they show.
        childDataCallback = s -> recordSelectedKey(s);
    }

    private void onContentScroll(int l, int t, int oldl, int oldt) {
        hideKeyboard();
    }

    private void recordSelectedKey(String s){
        usedFilters.add(s);
    }

    private void setMaxPrice(String result) {
        if (supply != null) {
            supply.filter_price_max = parsePrice(result);
        }
    }

    private void setMinPrice(String result) {
        if (supply != null) {
            supply.filter_price_min = parsePrice(result);
        }
    }

    /**
     * Turns text into hundredths: "3.456" gives 345.6, rounded to 346. Empty or unparsable text
     * gives -1.
     */
    private int parsePrice(String content) {
        int price = -1;
        try {
            if (TextUtils.isEmpty(content)) {
                return price;
            }
            price = (int) Math.round(Double.parseDouble(content) * 100);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/DrawerScreeningFlutterView");
        }
        return price;
    }

    /**
     * Prices are normalized before the spec filters are copied from the callback under 4098. The
     * listener and the "date_change" event both receive the same entity.
     */
    private void applyFilter() {
        if (supply != null) {
            hideKeyboard();
            normalizePrices();
            if (specCallBack != null) {
                supply.filter_specs = specCallBack.getFilterSpecs(4098);
            }
            if (filterListener != null) {
                filterListener.onApply(supply);
            }
            RxEvents.getInstance().post("date_change", supply);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/DrawerScreeningFlutterView");
        }
    }

    private void normalizePrices() {
        // Swaps the bounds when min exceeds a max that is set, so min 5000 and max 2000 become
        // 2000 and 5000. With max at 0 or -1 there is no upper bound, and no swap happens.
        if (supply != null && supply.filter_price_min > supply.filter_price_max && supply.filter_price_max != 0 && supply.filter_price_max != -1) {
            int temp = supply.filter_price_max;
            supply.filter_price_max = supply.filter_price_min;
            supply.filter_price_min = temp;
        }

        // A 0 is then stored as -1, so both bounds use -1 for unset.
        if (supply != null) {
            if (supply.filter_price_max == 0) {
                supply.filter_price_max = -1;
            }
            if (supply.filter_price_min == 0) {
                supply.filter_price_min = -1;
            }
        }
    }

    /**
     * Returns true when any filter is active: an update filter above 0, a positive price bound, a
     * recorded query key still applied, or any rendered group matching the entity. The checks run
     * in that order and stop at the first hit.
     */
    public boolean requestStatue(SupplyOptionEntity supplyEntity) {
        if (supplyEntity.filter_update > 0) {
            return true;
        }
        if (supplyEntity.filter_price_min > 0 || supplyEntity.filter_price_max > 0) {
            return true;
        }

        for (String key : usedFilters) {
            if (SupplyInfoUtil.isFilterApplied(supplyEntity, key)) {
                return true;
            }
        }

        if (specs == null || ListUtil.isEmpty(specs)) {
            return false;
        }
        for (Specification spec : specs) {
            if (SupplyInfoUtil.hasMatchingSpec(supplyEntity, spec)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the update and price filters, removes the operations of every recorded query key and
     * the callback's 4098 specs. It then re-renders from the cached response so the chips show the
     * cleared state.
     */
    public void resetDate() {
        if (supply == null) {
            return;
        }
        supply.filter_update = -1;
        supply.filter_price_min = -1;
        supply.filter_price_max = -1;
        for (String key : usedFilters) {
            removeOperation(supply, key);
        }
        if (specCallBack != null) {
            specCallBack.clearWithTagSpec(4098);
        }
        renderSpecs(supply, getSupplyOptionsResponse);
    }

    private void removeOperation(SupplyOptionEntity supply, String operation) {
        if (operation == null || supply == null) {
            return;
        }

        // "filter_operations_and" is tested first because that string contains
        // "filter_operations". In the other order, an and-key would be removed from the wrong
        // list.
        if (operation.contains("filter_operations_and")) {
            List<Integer> filterAnd = SupplyInfoUtil.parseOperations(operation);
            if (filterAnd != null && supply.filter_operations_and != null
                    && !ListUtil.isEmpty(filterAnd) && !ListUtil.isEmpty(supply.filter_operations_and)) {
                supply.filter_operations_and.removeAll(filterAnd);
            }
        } else if (operation.contains("filter_operations")) {
            List<Integer> filter = SupplyInfoUtil.parseOperations(operation);
            if (filter != null && supply.filter_operations != null
                    && !ListUtil.isEmpty(filter) && !ListUtil.isEmpty(supply.filter_operations)) {
                supply.filter_operations.removeAll(filter);
            }
        }
    }

    /**
     * A null selected value is set to "default" before loading. The presenter is created on first
     * use; once data has arrived, later calls render at once from getSupplyOptionsResponse.
     */
    public void resetView(SupplyOptionEntity supplyEntity, @Nullable SupplyOptionEntity currentOption) {
        if (supplyEntity == null) {
            return;
        }
        if (supplyEntity.selected == null) {
            supplyEntity.selected = "default";
        }
        if (mPresenter == null) {
            mPresenter = new SearchSupplyOptionPresenter(this);
        }
        if (!hasData) {
            mPresenter.loadSupplyOptions(currentOption, supplyEntity);
        } else {
            renderSpecs(supplyEntity, getSupplyOptionsResponse);
        }
    }

    private void renderSpecs(SupplyOptionEntity supplyEntity, GetSupplyOptionsResponse response) {
        // Views are bound to the result of supplyEntity.clone(), not to the passed entity. The
        // response is cached for resetDate and later resetView calls.
        supply = supplyEntity.clone();
        this.getSupplyOptionsResponse = response;
        List<Specification> list = response.result;
        // An empty result returns before specs and the views are touched, so the groups shown
        // before stay on screen.
        if (list == null || ListUtil.isEmpty(list)) {
            return;
        }
        list = copyValidSpecs(response.result);
        specs = list;
        // Groups are only built when a spec callback has been set; the cleaned list is also stored
        // in that callback under 4098.
        if (specCallBack != null) {
            specCallBack.setSpecCache(list, 4098);
            specContainer.setVisibility(VISIBLE);
            specContainer.removeAllViews();
            for (Specification spec : list) {
                DrawSpecView drawSpecView = new DrawSpecView(getContext());
                drawSpecView.initData(spec, specCallBack, supply,childDataCallback);
                specContainer.addView(drawSpecView);
            }
        }
    }

    /**
     * Copies each group's name, id, choose_type and type into a new Specification and keeps only
     * options with a non-empty name. A group with an empty name is dropped, a group whose options
     * list is null is kept with null options, and a group whose options all fail is dropped. For
     * example, options null, "" and "A" leave a group with only "A".
     */
    private List<Specification> copyValidSpecs(List<Specification> list) {
        List<Specification> filteredSpecs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Specification spe = new Specification();
            spe.name = list.get(i).name;
            if (TextUtils.isEmpty(spe.name)) {
                continue;
            }
            spe.id = list.get(i).id;
            spe.choose_type = list.get(i).choose_type;
            spe.type = list.get(i).type;
            if (list.get(i).options == null) {
                filteredSpecs.add(spe);
                continue;
            }
            for (int j = 0; j < list.get(i).options.size(); j++) {
                Specification cur = list.get(i).options.get(j);
                if (cur == null || cur.name == null || TextUtils.isEmpty(cur.name)) {
                    continue;
                }
                if (spe.options == null) {
                    spe.options = new ArrayList<>();
                }
                spe.options.add(cur);
            }
            if (spe.options == null || ListUtil.isEmpty(spe.options)) {
                continue;
            }
            filteredSpecs.add(spe);
        }
        return filteredSpecs;
    }

    public void setSpecCallBack(ISpecCallBack callBack) {
        this.specCallBack = callBack;
    }

    @Override
    public void supplyDataGetError(String errorMessage) {

    }

    @Override
    public void supplyDataGeted(SupplyOptionEntity supply, IAPIResponse response, boolean isInitialization, String sourceTAG) {
        if (response instanceof GetSupplyOptionsResponse) {
            // Marks the data as loaded, so resetView stops calling the presenter.
            hasData = true;
            renderSpecs(supply, (GetSupplyOptionsResponse) response);
        }
    }

    public void setFilterListener(DrawerFilterListener listener) {
        this.filterListener = listener;
    }

    public interface DrawerFilterListener {
        void onApply(@NonNull SupplyOptionEntity result);
    }
}
