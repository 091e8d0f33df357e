/*
 * Shows the sub-varieties of one product as a grid of selectable buttons and reports the tapped
 * one to the hosting activity. newInstance packs the product id, source, product name and style
 * type into arguments, and onCreate reads them back. onCreateView inflates the layout once, wires
 * it in initView and starts loading in makeData. makeData asks the selector chosen by source for
 * the products on a background thread, turns each one into a button through createBreedButton and
 * adds it to the flow layout on the main thread. Clicks go through onBreedClick to the listener
 * captured in onAttach, which the host must implement.
 */
package com.cyrotec.app.mass.search.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import rx.functions.Action0;
import rx.schedulers.Schedulers;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-四级品种列表", pageSubtitle = "")
public class CommonBreedFragment extends YmtPluginFragment {

    /**
     * Argument keys shared by newInstance and onCreate; if one side changes without the other, the
     * field keeps its default.
     */
    private static final String ARG_PRODUCT_ID = "product_id";
    private static final String ARG_SOURCE = "source";
    public static final String ARG_PRODUCT_NAME = "product_name";
    public static final String ARG_STYLE_TYPE = "style_type";

    private View rootView;
    private FlowLayout flowLayout;
    private TextView addSpecView;
    private TextView allBreedView;
    @Nullable
    private String source;
    private long productId;
    @Nullable
    private OnBreedSelectListener listener;
    @Nullable
    private String productName;
    @Nullable
    private LinearLayout contentLayout;
    /**
     * Starts empty so the literal comparisons in initView have a value, and onCreate passes an
     * empty default when the argument is absent.
     */
    private String styleType = "";

    /**
     * Builds one grid cell for a product. Sizes come from dimension resources, the width fits
     * three cells per row, the product is stored as the tag, and a click forwards it to
     * onBreedClick.
     */
    @NonNull
    private RadioButton createBreedButton(final Product product) {
        Resources resources = getAttachActivity().getResources();
        int textPadding = resources.getDimensionPixelSize(R.dimen.px_10);
        int textSize = DisplayUtil.pxToDp(resources.getDimension(R.dimen.px_28));
        int itemMargin = resources.getDimensionPixelSize(R.dimen.px_24);
        // Three columns share the screen with four margins, the two outer edges and the two gaps;
        // for example a 1080-pixel screen and a 30-pixel margin give (1080 - 120) / 3 = 320 pixels
        // per cell.
        int itemWidth = (DisplayUtil.getScreenWidth() - itemMargin * 4) / 3;
        int itemHeight = resources.getDimensionPixelSize(R.dimen.px_98);
        ColorStateList color = resources.getColorStateList(R.color.bg_selector_primary);

        RadioButton rb = (RadioButton) View.inflate(rootView.getContext(), R.layout.item_category_item, null);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(itemWidth, itemHeight);
        params.setHorizontalSpacing(itemMargin);
        params.setVerticalSpacing(itemMargin);
        rb.setLayoutParams(params);
        // The entry whose id equals the fragment's own productId stands for the whole product, so
        // it gets a fixed caption instead of its name.
        rb.setText(product.getId() == productId ? "全部品种" : product.getName());
        rb.setPadding(textPadding, textPadding, textPadding, textPadding);
        rb.setTag(product);
        rb.setTextSize(textSize);
        rb.setTextColor(color);
        rb.setOnClickListener(view -> {
                    onBreedClick(product, view);
                }
        );
        return rb;
    }

    /**
     * Logs a tracking event and then opens the form as a web page through the plugin helper.
     */
    private void openSpecForm() {
        StatServiceUtil.trackEventWithValidation("add_product_spec", "function", "breed");

        String url = "http://survey.example/spec-form";
        PluginWorkHelper.jumpWebPage(url);
    }

    /**
     * Instrumentation enter and exit bracket the callback. The listener is null after onDetach, so
     * a late click is dropped.
     */
    private void onBreedClick(final Product product, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (listener != null) {
            listener.onBreedSelect(product);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onAddSpecClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        openSpecForm();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Id, source, name and style travel as fragment arguments so they are still there when the
     * system recreates the fragment.
     */
    public static CommonBreedFragment newInstance(long categoryId, String source, String productName, String styleType) {
        CommonBreedFragment fragment = new CommonBreedFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PRODUCT_ID, categoryId);
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_PRODUCT_NAME, productName);
        args.putString(ARG_STYLE_TYPE, styleType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after inflation and after onCreate has filled productName and styleType, since both
     * are read here.
     */
    private void initView(View view) {
        flowLayout = (com.cyrotec.app.plugin.common.view.FlowLayout) view.findViewById(R.id.flowlayout_breed);
        addSpecView = (TextView) view.findViewById(R.id.tv_add_spec);
        allBreedView = (TextView) view.findViewById(R.id.tv_all_breed);
        addSpecView.setOnClickListener(this::onAddSpecClick);
        allBreedView.setText("全部" + productName);
        contentLayout = (LinearLayout) view.findViewById(R.id.syllabus_layout);
        // Only the two known style values change the padding; any other value keeps the padding
        // from the layout file.
        if ("flow_theme".equals(styleType)) {//流畅匹配主题
            int top = getResources().getDimensionPixelOffset(R.dimen.px_265);
            contentLayout.setPadding(0, top, 0, 0);
        }
        if ("common_theme".equals(styleType)) {//普通主题
            contentLayout.setPadding(0, 0, 0, 0);//没有padding
        }
    }

    /**
     * Shows a progress dialog and posts the loading work to the flow layout's queue, so it runs
     * later on the main thread.
     */
    private void makeData() {
        DialogHelper.showProgressDialog(getAttachActivity());
        Runnable task = new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);

                // Selection and button creation run on an io scheduler thread, and observeOn moves
                // delivery to the main thread where addView is called. A null or empty product
                // list is filtered out, so the stream then completes with no items.
                Observable<Long> input = Observable.just(productId);
                Observable<RadioButton> rb = input.subscribeOn(Schedulers.io())
                        .map(categoryId -> SelectorFactory.breedSelectorFor(source).select(categoryId, productName))
                        .filter(products -> products != null && products.size() > 0)
                        .flatMap(Observable::from)
                        .map(product -> createBreedButton(product))
                        .observeOn(AndroidSchedulers.mainThread());
                // The dialog is dismissed on each delivered button, on completion and on error, so
                // an empty result still closes it.
                rb.doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                DialogHelper.dismissDialog();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        })
                        .subscribe(radioButton -> {

                            DialogHelper.dismissDialog();
                            flowLayout.addView(radioButton);

                        }, throwable -> DialogHelper.dismissDialog());

                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };

        flowLayout.post(task);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement the listener; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnBreedSelectListener) {
            listener = (OnBreedSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBreedSelectListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: productId 0, source and productName
        // null, styleType empty.
        if (getArguments() != null) {
            productId = getArguments().getLong(ARG_PRODUCT_ID);
            source = getArguments().getString(ARG_SOURCE);
            productName = getArguments().getString(ARG_PRODUCT_NAME);
            styleType = getArguments().getString(ARG_STYLE_TYPE, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated view is cached for the fragment's life, so initView and makeData run only
        // once. On later calls the cached view is detached from its old parent first, because a
        // view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_breed, container, false);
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
        // Clearing the reference stops onBreedClick from calling into a detached activity.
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

    /**
     * Implemented by the hosting activity to receive the product behind a tapped cell, including
     * the whole-product entry.
     */
    public interface OnBreedSelectListener {
        public void onBreedSelect(final Product product);
    }
}
