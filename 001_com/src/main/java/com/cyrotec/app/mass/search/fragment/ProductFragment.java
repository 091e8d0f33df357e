/*
 * Shows a category's products as titled groups of fixed-size tags and passes a tapped product to
 * the hosting activity. newInstance supplies the category id and source as arguments; onCreateView
 * inflates the layout once, binds views in initView and starts makeData. makeData fetches a map of
 * group title to products on an io thread via SelectorFactory. On the main thread it turns each
 * entry into a title view and a FlowLayout of tags and appends both to productContainer. The
 * resulting Subscription is kept so onDestroy can stop pending work, and tag clicks reach the
 * listener captured in onAttach.
 */
package com.cyrotec.app.mass.search.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.search.manager.SelectorFactory;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-三级产品列表old", pageSubtitle = "")
public class ProductFragment extends YmtPluginFragment {
    private static final String CATEGORY_ID_KEY = "category_id";
    private static final String SOURCE_KEY = "source";

    /**
     * Read from the arguments in onCreate; it stays 0 if none were set.
     */
    private long categoryId;

    @Nullable
    private String source;

    @Nullable
    private OnProductSelectListener listener;

    private View rootView;
    private LinearLayout productContainer;

    @Nullable
    private LinearLayout extraContainer;

    private TextView addSpecView;

    /**
     * Set by makeData and unsubscribed in onDestroy; null if the view was never created.
     */
    @Nullable
    private Subscription subscription;

    /**
     * Builds a full-width FlowLayout of fixed-size tags, one per product, using equal horizontal
     * and vertical spacing from the same dimension resource.
     */
    private View buildProductTags(List<Product> products) {

        FlowLayout tagsLayout = new FlowLayout(getAttachActivity());
        tagsLayout.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT));

        Resources resources = getAttachActivity().getResources();
        int childWidth = resources.getDimensionPixelSize(R.dimen.px_160);
        int childHeight = resources.getDimensionPixelSize(R.dimen.px_70);

        ColorStateList childTextColors = resources.getColorStateList(R.color.product_item_text_color);
        for (Product product : products) {
            TextView childText = (TextView) View.inflate(getAttachActivity(), R.layout.product_category_item, null);

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(childWidth, childHeight);
            params.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.px_15));
            int verticalSpacing = resources.getDimensionPixelSize(R.dimen.px_15);
            params.setVerticalSpacing(verticalSpacing);
            childText.setLayoutParams(params);

            childText.setBackgroundResource(R.drawable.product_category_item_bg);

            // Hot products use a plain orange colour instead of the state list used for the rest.
            if (product.isHot()) {
                childText.setTextColor(resources.getColor(R.color.essential_orang));
            } else {
                childText.setTextColor(childTextColors);
            }

            String text = product.getName();
            // Names of six or more characters break after the third character and use a smaller
            // size. For example, a 7-character name shows 3 characters, a line break and 4, while
            // shorter names stay on one line.
            if (text.length() >= 6) {
                text = text.substring(0, 3) + "\n" + text.substring(3);
                childText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
            } else {
                childText.setSingleLine();
            }
            childText.setText(text);

            tagsLayout.addView(childText);
            childText.setOnClickListener(v -> onProductClicked(product, v));
        }

        return tagsLayout;
    }

    /**
     * Group header with full width, top and bottom margins and no left margin. Its size comes from
     * a pixel dimension converted with pxToDp for setTextSize, which reads the value as sp.
     */
    private TextView createTitleView(String title) {
        Resources resources = getAttachActivity().getResources();

        TextView titleView = new TextView(getAttachActivity());
        titleView.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = resources.getDimensionPixelSize(R.dimen.px_32);
        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.px_20);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(resources.getColor(R.color.product_title_text_color_2));
        titleView.setTextSize(DisplayUtil.pxToDp(resources.getDimension(R.dimen.px_32)));

        return titleView;
    }

    private void openAddProductSpecPage() {
        StatServiceUtil.trackEventWithValidation("add_product_spec", "function", "product");
        PluginWorkHelper.jumpWebPage("http://forms.example/product-spec");
    }

    /**
     * Bracketed by instrumentation enter and exit calls; the listener check covers clicks after
     * onDetach.
     */
    private void onProductClicked(Product product, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (listener != null) {
            listener.onProductSelect(product);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onAddSpecClicked(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        openAddProductSpecPage();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs on the io thread inside makeData, and the selector is chosen by both category id and
     * source. The raw Map is expected to map String titles to product Lists, as buildGroupViews
     * casts.
     */
    private Map fetchProducts(Long categoryId) {
        return SelectorFactory.productSelectorFor(categoryId, source).select(categoryId);
    }

    /**
     * Returns a boxed Boolean to serve as the filter predicate; a null or empty result stops the
     * stream before any view is built.
     */
    private static Boolean hasProducts(Map products) {
        return products != null && products.size() > 0;
    }

    /**
     * Emits each map entry once, in the map's iteration order.
     */
    private static Observable<Map.Entry> entriesObservable(Map products) {
        return Observable.from(products.entrySet());
    }

    /**
     * Emits the title view and then the tag layout, so each group appears header first. A key that
     * is not a String, or a value that is not a List, fails the cast and ends the stream through
     * the error callback.
     */
    private Observable<View> buildGroupViews(Map.Entry entry) {
        return Observable.just(createTitleView((String) entry.getKey()),
                buildProductTags((List) entry.getValue()));
    }

    /**
     * Runs on the main thread because of the earlier observeOn, as view changes must.
     */
    private void addGroupView(View view) {
        productContainer.addView(view);
    }

    public static ProductFragment newInstance(long categoryId, String source) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(SOURCE_KEY, source);
        args.putLong(CATEGORY_ID_KEY, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View rootView) {
        productContainer = (LinearLayout) rootView.findViewById(R.id.product_container);
        addSpecView = (TextView) rootView.findViewById(R.id.tv_add_invisible_product);
        addSpecView.setOnClickListener(this::onAddSpecClicked);
    }

    /**
     * Started once from onCreateView. Because the error callback is empty, a failure only stops
     * loading and leaves the container as filled so far.
     */
    private void makeData() {
        subscription = Observable.just(categoryId)
                .subscribeOn(Schedulers.io())
                .map(this::fetchProducts)
                .filter(ProductFragment::hasProducts)
                .flatMap(ProductFragment::entriesObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::buildGroupViews)
                .doOnNext(this::addGroupView)
                .subscribe(view -> { }, throwable -> { });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement OnProductSelectListener; any other context makes attachment
        // throw a RuntimeException.
        if (activity instanceof OnProductSelectListener) {
            listener = (OnProductSelectListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnProductSelectListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getLong(CATEGORY_ID_KEY);
            source = getArguments().getString(SOURCE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // On a later call the cached view is removed from its old parent first, because a view
        // that already has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.product_fragment, container, false);
            initView(rootView);
            makeData();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels the pipeline so no view is added after destruction; the null check covers a
        // fragment whose view was never created.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so tag clicks after detachment do nothing.
        listener = null;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    public interface OnProductSelectListener {
        void onProductSelect(Product product);
    }
}
