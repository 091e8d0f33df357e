/*
 * Shows product categories in a vertical grid and passes taps on to the host activity. The
 * factories put the source, the column count and an optional product list in the arguments, and
 * onCreate reads them back. The first onCreateView builds the grid in initView and fills it in
 * makeData. makeData uses the given products if there are any; otherwise it fetches a list from
 * the category selector for the source.
 */
package com.cyrotec.app.mass.search.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.search.adapter.CategoryAdapter;
import com.cyrotec.app.mass.search.manager.SelectorFactory;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description 显示一级分类列表
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "example_owner", pageName = "供应-一级品类列表", pageSubtitle = "")
public class CategoryFragment extends YmtPluginFragment {

    public static final String COLUMN_KEY = "column";
    public static final String CLASS_ID_KEY = "class_id";
    private static final String SOURCE_KEY = "source";
    private static final String PRODUCTS_KEY = "products";
    /**
     * The column count newInstance passes, which gives a three-column grid.
     */
    private static final int DEFAULT_COLUMNS = 3;
    @Nullable
    private String source;

    @Nullable
    private List<Product> products;
    /**
     * Neither factory writes CLASS_ID_KEY, so unless the arguments are set elsewhere, onCreate
     * reads the default of 0.
     */
    private int classId;

    @Nullable
    private OnCategorySelectListener listener;

    private View rootView;

    private RecyclerView recyclerView;

    private YMTGridLayoutManager layoutManager;

    private CategoryAdapter adapter;

    public static CategoryFragment newInstance(String source) {
        return newInstanceWithProducts(source, DEFAULT_COLUMNS, null);
    }

    /**
     * Products go in the Bundle, so a recreated fragment still shows them. A null or empty list
     * puts none, and the field stays null.
     */
    public static CategoryFragment newInstanceWithProducts(String source, int columns, List<Product> products) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(SOURCE_KEY, source);
        args.putInt(COLUMN_KEY, columns);
        if (!ListUtil.isEmpty(products)){
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value and List itself is not one.
            args.putSerializable(PRODUCTS_KEY, new ArrayList<>(products));
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_category);
        // The span count comes from the arguments: getInt gives 0 if COLUMN_KEY is absent, and
        // getArguments must not be null here.
        layoutManager = new YMTGridLayoutManager(getAttachActivity(), getArguments().getInt(COLUMN_KEY));
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new CategoryAdapter(getAttachActivity(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Each item gets px_15 on both sides and px_18 above and below. Two neighbours therefore
        // sit px_15 plus px_15 apart across and px_18 plus px_18 apart down.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
               super.getItemOffsets(outRect, view, parent, state);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.px_15);
                outRect.right = getResources().getDimensionPixelSize(R.dimen.px_15);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.px_18);
                outRect.top = getResources().getDimensionPixelSize(R.dimen.px_18);
            }
        });
        // onAttach runs before onCreateView, so listener is already set when it is handed to the
        // adapter.
        adapter.setListener(listener);

    }

    private void makeData() {
        // products is null when none were given: then the source's categories, fetched on io.
        if (products != null) {
            setData(products);
        } else {
            // The selector call runs on io and setData runs on the main thread. An error is only
            // printed, and the grid stays as it was.
            Observable.just(classId)
                    .subscribeOn(Schedulers.io())
                    .map(id -> SelectorFactory.categorySelectorFor(source, id).select())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setData, Throwable::printStackTrace);
        }
    }

    /**
     * Replaces the adapter's items; initView must have run first, because adapter is null before
     * that.
     */
    public void setData(List<Product> products) {
        adapter.updateData(products);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnCategorySelectListener, or attaching throws.
        if (context instanceof OnCategorySelectListener) {
            listener = (OnCategorySelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCategorySelectListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString(SOURCE_KEY);
            classId = getArguments().getInt(CLASS_ID_KEY, 0);
            // This is an unchecked cast, and it gives null when the factory got no products, which
            // makes makeData fetch the list instead.
            products = (List<Product>) getArguments().getSerializable(PRODUCTS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        // rootView is built once. Later calls detach it from its old parent and return it, so
        // initView and makeData, including any fetch, run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category, container, false);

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
        // Cleared so that the fragment keeps no reference to a detached host.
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


    public interface OnCategorySelectListener {
        void onCategorySelect(Product product);
    }
}
