/*
 * Shows the products of one category as groups of tappable tags and reports a tapped product to
 * the hosting activity. newInstance stores the category id, source and style type as arguments,
 * and onCreate reads them back. onCreateView inflates the layout once, applies the style padding
 * in initView and starts makeData. makeData shows a progress dialog and loads a map of group title
 * to product list off the main thread through SelectorFactory. Back on the main thread it appends
 * a title view and a FlowLayout of tags for each group to productContainer, and tag clicks go to
 * the listener captured in onAttach.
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
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.search.manager.SelectorFactory;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-三级产品列表", pageSubtitle = "")
@Deprecated
public class CommonProductFragment extends YmtPluginFragment {

    /**
     * Argument key for the style string that initView compares against flow_theme and
     * common_theme.
     */
    public static final String STYLE_TYPE_KEY = "style_type";

    private static final String CATEGORY_ID_KEY = "category_id";
    private static final String SOURCE_KEY = "source";

    /**
     * Read from the arguments in onCreate and passed to SelectorFactory, both to pick a selector
     * and to its select call.
     */
    long categoryId;

    /**
     * Null when no arguments were set or the stored value was null; it is handed to
     * SelectorFactory as is.
     */
    @Nullable
    String source;

    @Nullable
    private OnProductSelectListener listener;

    /**
     * Kept across view re-creation so the layout is inflated and the data loaded only once per
     * fragment instance.
     */
    private View rootView;
    /**
     * Receives title and tag views in pairs, one pair per group, in the order the pipeline emits
     * them.
     */
    private LinearLayout productContainer;

    @Nullable
    private LinearLayout extraContainer;

    private TextView addSpecView;

    /**
     * 样式类型，取值如 flow_theme、common_theme
     */
    private String styleType = "";

    /**
     * Builds one full-width FlowLayout with a tag for each product; every tag has the same fixed
     * size and zero spacing, and its click is bound to that product.
     */
    private View buildProductTags(List<Product> products) {

        FlowLayout tagsLayout = new FlowLayout(getAttachActivity());
        tagsLayout.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT));

        Resources resources = getAttachActivity().getResources();
        // A quarter of the screen width, so four tags add up to the full width; on a 1080 px
        // screen each tag is 270 px wide.
        int childWidth = DisplayUtil.getScreenWidth()/4;
        int childHeight = resources.getDimensionPixelSize(R.dimen.px_98);

        ColorStateList childTextColors = resources.getColorStateList(R.color.product_item_text_color_common);
        for (Product product : products) {
            TextView childText = (TextView) View.inflate(getAttachActivity(), R.layout.product_category_item, null);

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(childWidth, childHeight);
            params.setHorizontalSpacing(0);
            int verticalSpacing = 0;
            params.setVerticalSpacing(verticalSpacing);
            childText.setLayoutParams(params);

            childText.setBackgroundResource(R.drawable.product_category_item_bg);

            childText.setTextColor(childTextColors);
            // Hot products get a fixed orange colour instead of the state list, so their text does
            // not follow the view state.
            if (product.isHot()) {
                childText.setTextColor(resources.getColor(R.color.essential_orang));
            } else {
                childText.setTextColor(childTextColors);
            }

            String text = product.getName();
            // Names of ten or more characters break after the fifth character and use a smaller
            // size. For example, a 12-character name shows 5 characters, a line break and the
            // other 7, while shorter names stay on one line.
            if (text.length() >= 10) {
                text = text.substring(0, 5) + "\n" + text.substring(5);
                childText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
            } else {
                childText.setSingleLine();
            }
            childText.setText(text);

            tagsLayout.addView(childText);
            // The lambda captures this loop's product, so each tag reports its own item.
            childText.setOnClickListener(v -> onProductClicked(product, v));
        }

        return tagsLayout;
    }

    /**
     * Builds a group header that is full width and vertically centred, with top, bottom and left
     * margins taken from dimension resources.
     */
    private TextView createTitleView(String title) {
        Resources resources = getAttachActivity().getResources();

        TextView titleView = new TextView(getAttachActivity());
        titleView.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = resources.getDimensionPixelSize(R.dimen.px_32);
        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.px_20);
        params.leftMargin = resources.getDimensionPixelSize(R.dimen.px_24);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(resources.getColor(R.color.product_title_text_color));
        // The pixel dimension is converted with pxToDp and passed to the one-argument setTextSize,
        // which reads the number as sp.
        titleView.setTextSize(DisplayUtil.pxToDp(resources.getDimension(R.dimen.px_28)));

        return titleView;
    }

    /**
     * Records a tracking event, then opens a web form page through PluginWorkHelper; it is reached
     * from the add-spec text view.
     */
    private void openAddProductSpecPage() {
        StatServiceUtil.trackEventWithValidation("add_product_spec", "function", "product");
        PluginWorkHelper.jumpWebPage("http://forms.example/product-spec");
    }

    /**
     * Bracketed by instrumentation enter and exit calls so the click is recorded as one action;
     * the listener check covers clicks after onDetach.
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
     * The category id, source and style are stored in the arguments bundle, which the framework
     * restores when it re-creates the fragment.
     */
    public static CommonProductFragment newInstance(long categoryId, String source, String styleType) {
        CommonProductFragment fragment = new CommonProductFragment();
        Bundle args = new Bundle();
        args.putString(SOURCE_KEY, source);
        args.putLong(CATEGORY_ID_KEY, categoryId);
        args.putString(STYLE_TYPE_KEY, styleType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the container and the add-spec view, then sets the product block's padding by style.
     * flow_theme gets a tall top offset, common_theme clears all padding, and any other value,
     * null included, keeps the layout's own padding because equals is called on the literal.
     */
    private void initView(View rootView) {
        productContainer = (LinearLayout) rootView.findViewById(R.id.product_container);
        addSpecView = (TextView) rootView.findViewById(R.id.tv_add_invisible_product);
        addSpecView.setOnClickListener(this::onAddSpecClicked);

        LinearLayout llProduct = (LinearLayout) rootView.findViewById(R.id.ll_common_product);
        if ("flow_theme".equals(styleType)) {
            llProduct.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.px_265), 0, 0);
        }

        if ("common_theme".equals(styleType)) {
            llProduct.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * The progress dialog is shown before loading starts. Loading itself begins only when the
     * posted runnable runs on the main thread, after onCreateView has returned the view.
     */
    private void makeData() {
        DialogHelper.showProgressDialog(getAttachActivity());
        productContainer.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The selector runs on an io thread, and a null or empty result is filtered out,
                // so the stream completes with no views. Each map entry then switches to the main
                // thread and yields two views, title first and tags second, which is the order
                // they are added. The dialog is dismissed on the first view and again on
                // termination; since the error callback is empty, a failure only ends the stream.
                Observable.just(categoryId)
                        .subscribeOn(Schedulers.io())
                        .map(categoryId -> SelectorFactory.productSelectorFor(categoryId, source).select(categoryId))
                        .filter(products -> products != null && products.size() > 0)
                        .flatMap(products -> Observable.from(products.entrySet()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(entry -> Observable.just(createTitleView(entry.getKey()),
                                buildProductTags(entry.getValue())))
                        .doOnNext(destView -> {
                            DialogHelper.dismissDialog();
                            productContainer.addView(destView);
                        })
                        .doOnTerminate(() -> DialogHelper.dismissDialog())
                        .subscribe(destView -> { }, throwable -> { });
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * The host must implement OnProductSelectListener; any other context makes attachment throw a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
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
        // Without arguments the fields keep their defaults: id 0, source null and styleType empty.
        if (getArguments() != null) {
            categoryId = getArguments().getLong(CATEGORY_ID_KEY);
            source = getArguments().getString(SOURCE_KEY);
            styleType = getArguments().getString(STYLE_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // On a later call, such as a return from the back stack, the cached view is removed from
        // its old parent first, because a view that already has a parent cannot be added to
        // another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.common_product_fragment, container, false);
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
