/*
 * Shows the breeds of one product as radio buttons in a flow layout and reports the tapped one to
 * the host activity. newInstance stores the product id, source and name in the arguments, and
 * onCreate reads them back. The first onCreateView inflates the view, wires the spec button and
 * starts makeData. makeData asks the selector for the source for the breeds and adds one button
 * per breed. A tap goes through onBreedClick to the listener set in onAttach, and onDestroy
 * cancels a query that is still running.
 */
package com.cyrotec.app.mass.search.fragment;

import android.content.Context;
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
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * @description 显示四级品种
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "example_owner", pageName = "供应-四级品种列表子页面", pageSubtitle = "")
public class BreedFragment extends YmtPluginFragment {

    public static final String PRODUCT_NAME_KEY = "product_name";
    private static final String PRODUCT_ID_KEY = "product_id";
    private static final String SOURCE_KEY = "source";
    /**
     * Stays 0 when the fragment was made without arguments, because onCreate then leaves it unset.
     */
    private long productId;

    @Nullable
    private String source;

    @Nullable
    private OnBreedSelectListener listener;

    private View rootView;

    private FlowLayout flowLayout;

    private TextView specButton;

    @Nullable
    private String productName;

    @Nullable
    private LinearLayout labelLayout;

    @Nullable
    private Subscription breedSubscription;

    /**
     * The values go in the arguments Bundle rather than in fields, so they come back when the
     * system recreates the fragment.
     */
    public static BreedFragment newInstance(long productId, String source,String productName) {
        BreedFragment fragment = new BreedFragment();
        Bundle args = new Bundle();
        args.putLong(PRODUCT_ID_KEY, productId);
        args.putString(SOURCE_KEY, source);
        args.putString(PRODUCT_NAME_KEY, productName);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        flowLayout = (FlowLayout) view.findViewById(R.id.fl_breed);

        specButton = (TextView) view.findViewById(R.id.tv_add_spec);
        specButton.setOnClickListener(this::onSpecButtonClick);
    }

    private void onSpecButtonClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openSpecForm();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openSpecForm() {
        StatServiceUtil.trackEvent("add_product_spec", "function", "breed");
        PluginWorkHelper.jumpWebPage("http://survey.example/add-spec");
    }

    private void makeData() {
        // queryBreeds runs on the io scheduler and addButton runs on the main thread. An empty or
        // null list is dropped by hasItems, so the layout stays empty, and an error is only
        // printed. The subscription is kept so that onDestroy can cancel it.
        breedSubscription = Observable.just(productId).subscribeOn(Schedulers.io())
                .map(this::queryBreeds).filter(BreedFragment::hasItems)
                .flatMap(BreedFragment::toObservable)
                .map(this::buildButton).observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }).subscribe(this::addButton, Throwable::printStackTrace);
    }

    private List queryBreeds(Long aLong) {
        // Picks the breed selector by source and asks it for the breeds of the given id, also
        // passing the product name.
        return  SelectorFactory.breedSelectorFor(source).select(aLong, productName);
    }

    private static Boolean hasItems(List strings) {
        // Returns false for null as well as for an empty list, so in both cases the stream ends
        // without emitting.
        return strings != null && strings.size() > 0;
    }

    private static Observable<Product> toObservable(List strings) {
        // Splits the list so that each breed becomes its own item and its own button.
        return Observable.from(strings);
    }

    private RadioButton buildButton(Product string) {
        return createBreedButton(string);
    }

    private void addButton(RadioButton button) {
        flowLayout.addView(button);
    }

    @NonNull
    private RadioButton createBreedButton(Product text) {
        // Uses the attach activity's resources, so the fragment must be attached when a button is
        // built.
        Resources res = getAttachActivity().getResources();
        int padding = res.getDimensionPixelSize(R.dimen.px_10);
        // The px_30 dimension is turned into a dp number and passed to setTextSize, which reads it
        // as sp.
        int fontSize = DisplayUtil.pxToDp(res.getDimension(R.dimen.px_30));
        RadioButton button = (RadioButton) View.inflate(rootView.getContext(), R.layout.item_breed, null);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The entry whose id equals productId stands for the product itself and gets the fixed
        // all-breeds label. For example, with productId 42 the item with id 42 shows that label
        // and every other item shows its own name.
        button.setText(text.getId() == productId ? "全部品种" : text.getName());
        button.setPadding(padding, padding, padding, padding);
        button.setTag(text);
        button.setTextSize(fontSize);
        button.setOnClickListener(v -> onBreedClick(text,v));
        return button;
    }

    private void onBreedClick(Product text,View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // listener is null after onDetach, so a late tap is ignored instead of failing.
        if (listener != null) {
            listener.onBreedSelect(text);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnBreedSelectListener; any other host fails here as
        // soon as it attaches.
        if (context instanceof OnBreedSelectListener) {
            listener = (OnBreedSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBreedSelectListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getLong(PRODUCT_ID_KEY);
            source = getArguments().getString(SOURCE_KEY);
            productName = getArguments().getString(PRODUCT_NAME_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        // rootView is built once and then reused. Later calls only detach it from its old parent
        // so it can be returned again, and initView and makeData do not run again, so buttons are
        // not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_breed, container, false);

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
        listener = null;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending query from adding buttons after the fragment is destroyed,
        // and setting the field to null makes a second call skip this block.
        if (breedSubscription != null) {
            breedSubscription.unsubscribe();
            breedSubscription = null;
        }
        super.onDestroy();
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

    public interface OnBreedSelectListener {
        void onBreedSelect(Product product);
    }

}
