/*
 * Shows a panel of radio buttons, one per product fetched for a category id, led by a synthetic
 * entry with id 0. filter starts a fetch through getProducts, whose callback either builds the
 * buttons via onProductsLoaded and populateButtons or resets state via onProductsFailed. currentId
 * is the state these steps share: it suppresses repeat requests for the same id, and only a
 * failure for the id still current clears it. A button click first tells the optional breed
 * listener, then hands the product's name and object to the base class's notifyFilter. init runs
 * in the constructor before any other method, since every method reads the views it looks up.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.CategoryApi;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.listener.ProductListener;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BreedFilterView extends PanelFilterView<Product> {
    private Panel panel;
    private FlowRadioGroup radioGroup;
    /**
     * Id of the category last requested, or 0 when none is in effect; while it is 0, filter(0)
     * returns at once.
     */
    private int currentId;
    private View loadingView;
    @Nullable
    private OnBreedSelectListener breedSelectListener;

    public BreedFilterView(Context context) {
        super(context);
        init();
    }

    private View createButton(final Product product) {
        int padding = getResources().getDimensionPixelSize(R.dimen.px_10);
        // The px_28 dimension is converted to dp and passed to setTextSize, whose default unit is
        // sp.
        int textSize = DisplayUtil.pxToDp(getResources().getDimension(R.dimen.px_28));
        RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.breed_radio_button, null);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(product.getName());
        button.setPadding(padding, padding, padding, padding);
        button.setTag(product);
        button.setTextSize(textSize);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is keyed by this listener's own hashCode, since an unqualified
                // hashCode here resolves to the anonymous class; a too-fast repeat returns before
                // the instrumentation enter call, so enter and exit stay paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/BreedFilterView$1");
                // The breed listener is told before notifyFilter runs.
                if (breedSelectListener != null) {
                    breedSelectListener.onBreedSelect(product);
                }
                notifyFilter(product.getName(), product);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return button;
    }

    private void onProductsLoaded(List<Product> products) {
        loadingView.setVisibility(GONE);
        populateButtons(products);
    }

    private void onProductsFailed(long typeId) {
        // A failure for an id that is no longer current is ignored, so a stale response cannot
        // hide the spinner of a newer request; resetting to 0 lets filter retry the same id later.
        if (currentId == typeId) {
            loadingView.setVisibility(GONE);
            currentId = 0;
        }
    }

    /**
     * Rebuilds the buttons from scratch; for example, three fetched products give four buttons,
     * with the synthetic entry first.
     */
    private void populateButtons(List<Product> products) {
        if (products == null) {
            products = new ArrayList<>();
        }

        radioGroup.removeAllViews();

        Product product = new Product();
        product.setName("全部品种");
        product.setId(0);
        // The synthetic entry is inserted at index 0 of the given list itself, not of a copy.
        products.add(0, product);

        for (Product p : products) {
            radioGroup.addView(createButton(p));
        }
    }

    private void init() {
        View.inflate(getContext(), R.layout.area_filter_view, this);
        panel = (Panel) findViewById(R.id.panel);
        radioGroup = (FlowRadioGroup) findViewById(R.id.rg_area);
        loadingView = findViewById(R.id.loading);
    }

    public void filter(int categoryId) {
        if (currentId == categoryId) {
            return;
        }
        // currentId is set before the request and cleared if that request fails, so a later call
        // with the same id returns early only while loading or after success.
        currentId = categoryId;
        loadingView.setVisibility(VISIBLE);
        getProducts(categoryId, products -> onProductsLoaded(products));
    }

    public void getProducts(long typeId, ProductListener listener) {
        // The progress dialog is shown on the app's current activity and dismissed on both
        // callback paths.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        API.fetchInPage(new CategoryApi.SubListRequest(typeId), new APICallback<CategoryApi.SubListResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, CategoryApi.SubListResponse response) {
                DialogHelper.dismissProgressDialog();
                // A status error or a null result falls through to the failure handling, which
                // skips the toast shown on transport failure.
                if (!response.isStatusError()) {
                    List<Product> subList = response.result;
                    if (subList != null) {
                        listener.locationCallBack(subList);
                        return;
                    }
                }
                onProductsFailed(typeId);
            }

            @Override
            public void failedResponse(int errorCode, String errorString, Header[] headers) {
                super.failedResponse(errorCode, errorString, headers);
                DialogHelper.dismissProgressDialog();
                onProductsFailed(typeId);
                ToastUtil.show("位置信息请求失败");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @Override
    public void open() {
        panel.setOpen(true, true);
    }

    @Override
    public void setCurrent(Product current) {

    }

    public void setOnBreedSelectListener(OnBreedSelectListener listener) {
        this.breedSelectListener = listener;
    }

    @Override
    public void setOnPanelListener(Panel.OnPanelListener panelListener) {
        panel.setOnPanelListener(panelListener);
    }

    public interface OnBreedSelectListener {
        void onBreedSelect(Product product);
    }
}
