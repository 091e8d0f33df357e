/*
 * Builds a screen of tappable product tags grouped under headings for one parent category, whose
 * id arrives as the "upid" argument. initView reads the grouped products from the category DAO and
 * requests hot products through the API. It first renders a hot-products section, then one heading
 * plus one FlowLayout of tags for each map entry. When the network callback delivers hot products,
 * updateView clears the root layout and rebuilds every section. A tapped tag hands its Product to
 * the host activity, which onAttach stores as the IOnProductSelected listener.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.ProductApi;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose host activity must implement IOnProductSelected; the view is built once and
 * reused across onCreateView calls.
 */
public class ProductListWithUpNameFragment extends BaseFragment implements View.OnClickListener {
    private static final String IS_CAN_SELECT_ALL = "IS_CAN_SELECT_ALL";

    private ViewGroup mRootView;
    private LinearLayout ll_product_list_with_upname_root;
    private Activity mActivity;

    /**
     * Filled only by initHotProducts; stays null until a hot-products response arrives, and
     * buildProductsView skips a null list.
     */
    private List<Product> mHotProducts;

    private IOnProductSelected onProductSelected;

    @Override
    public void initName4Stat() {
        className = getClass().getName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The cast throws ClassCastException if the host activity does not implement
        // IOnProductSelected.
        onProductSelected = (IOnProductSelected) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its sections are kept for the fragment's lifetime, so later calls
        // return the same tree instead of re-querying.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_list_with_upname, container, false);
            initView();
        } else {
            // A view may have only one parent, so the kept root is detached from its old container
            // before it is returned to the new one.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initView() {
        // A missing "upid" argument gives null here, and Long.parseLong in makeHotProducts then
        // throws NumberFormatException.
        final String upId = getArguments().getString("upid");
        ll_product_list_with_upname_root = (LinearLayout) mRootView.findViewById(R.id.ll_product_list_with_upname_root);

        Map<String, List<Product>> map = null;
        ICategoryDao iCategoryDao = ImplFactory.getImpl(ICategoryDao.class);
        map = iCategoryDao.queryThreeProductWithSecondName(upId);
        // Must run before the hot section is built, because it fills mHotProducts from any
        // response returned right away.
        makeHotProducts(upId);
        // The hot section always comes first, above the DAO groups, which follow in the map's
        // iteration order.
        buildProductsView(YMTApp.getApp().getMutableString(R.string.hot_product), mHotProducts);
        Iterator<Map.Entry<String, List<Product>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<Product>> stringListEntry = iterator.next();
            buildProductsView(stringListEntry.getKey(), stringListEntry.getValue());
        }
    }

    /**
     * Called from the hot-products callback; removes all sections, then rebuilds the hot section
     * and re-reads the DAO groups so the order stays the same.
     */
    final void updateView() {
        ll_product_list_with_upname_root.removeAllViews();
        buildProductsView(YMTApp.getApp().getMutableString(R.string.hot_product), mHotProducts);
        Map<String, List<Product>> map = null;
        String upId = getArguments().getString("upid");
        ICategoryDao iCategoryDao = ImplFactory.getImpl(ICategoryDao.class);
        map = iCategoryDao.queryThreeProductWithSecondName(upId);
        Iterator<Map.Entry<String, List<Product>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<Product>> stringListEntry = iterator.next();
            buildProductsView(stringListEntry.getKey(), stringListEntry.getValue());
        }
    }

    private void makeHotProducts(final String upId) {
        ProductApi.HotProductsRequest request = new ProductApi.HotProductsRequest();
        request.category_id = Long.parseLong(upId);
        // The return value is handled below so a response available at call time can fill the
        // first build; the callback later fills the list again and rebuilds the whole view.
        final IAPIResponse response = API.fetchOverCache(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // Error responses leave the current sections untouched.
                if (response.isStatusError()) return;
                ProductApi.HotProductsResponse hResponse = (ProductApi.HotProductsResponse) response;
                if (hResponse.getHotProducts() != null) {
                    initHotProducts(upId, hResponse);
                    updateView();
                }
            }
        });


        // A null or non-hot-products return leaves mHotProducts null, so initView shows no hot
        // section until the callback runs.
        if (response != null && response instanceof ProductApi.HotProductsResponse) {
            ProductApi.HotProductsResponse hResponse = (ProductApi.HotProductsResponse) response;
            if (hResponse.getHotProducts() != null) {
                initHotProducts(upId, hResponse);
            }
        }
    }

    /**
     * Replaces mHotProducts with a fresh list of Products marked hot, holding only name and id
     * from each entity; upId is not read here.
     */
    final void initHotProducts(String upId, ProductApi.HotProductsResponse response) {
        ArrayList<ProductApi.HotProductsResponse.HotProductEntity> hotProducts = response.getHotProducts();
        mHotProducts = new ArrayList<>();
        for (ProductApi.HotProductsResponse.HotProductEntity entity : hotProducts) {
            Product product = new Product();
            product.setName(entity.getProduct_name());
            product.setId(entity.getProduct_id());
            product.setIsHot(true);
            mHotProducts.add(product);
        }
    }

    /**
     * A null or empty list adds nothing, not even the heading, so a group with no products leaves
     * no empty title.
     */
    private void buildProductsView(String irow, List<Product> products) {
        if (products == null || products.size() == 0) {
            return;
        }
        TextView tv_upname = new TextView(mActivity);
        tv_upname.setText(irow);
        // The heading spans the full width and has a fixed height from the px_110 dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getNotNullActivity().getResources().getDimensionPixelSize(R.dimen.px_110));
        tv_upname.setLayoutParams(params);
        tv_upname.setGravity(Gravity.CENTER_VERTICAL);
        tv_upname.setTextColor(getNotNullActivity().getResources().getColor(R.color.color_00ac8b));
        tv_upname.setTextSize(DisplayUtil.pxToSp(getNotNullActivity().getResources().getDimension(R.dimen.px_32)));

        FlowLayout flowLayout = new FlowLayout(mActivity);
        LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayout.setLayoutParams(flowParams);
        // Tags are created before the heading and flow are attached, then both are added to the
        // root in heading-then-tags order.
        addProducts(flowLayout, products, irow);

        ll_product_list_with_upname_root.addView(tv_upname);
        ll_product_list_with_upname_root.addView(flowLayout);
    }

    /**
     * Each product is changed in place: its parent name is set to the section title, so a tapped
     * Product carries its group heading.
     */
    private void addProducts(FlowLayout flowLayout, List<Product> products, String productName) {
        if (products != null) {
            // Sizes are read once per section, not once per tag.
            Resources resources = getNotNullActivity().getResources();
            int h_padding = resources.getDimensionPixelSize(R.dimen.px_15);
            int min_width = resources.getDimensionPixelSize(R.dimen.px_160);
            int min_height = resources.getDimensionPixelSize(R.dimen.px_60);
            int textFontSize = DisplayUtil.pxToSp(resources.getDimension(R.dimen.px_30));

            for (Product product : products) {
                product.setParentPrductName(productName);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                String productNameTmp = product.getName();

                TextView tv = new TextView(mActivity);
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight(min_height);
                tv.setMinWidth(min_width);
                tv.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
                tv.setText(productNameTmp);
                // onClick reads this tag back to find which Product was tapped.
                tv.setTag(product);
                // Names longer than four characters get horizontal padding; for example a
                // two-character name has none and relies on min_width, while a six-character name
                // gets h_padding on both sides.
                if (productNameTmp.length()>4) {
                    //当内容不多时，不使用左右padding
                    tv.setPadding(h_padding, 0, h_padding, 0);
                }
                tv.setTextColor(resources.getColor(R.color.color_666666));
                tv.setTextSize(textFontSize);
                tv.setLayoutParams(params);
                tv.setOnClickListener(this);
                flowLayout.addView(tv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The listener's boolean result is ignored.
        if (onProductSelected != null) {
            onProductSelected.onProductSelected((Product) v.getTag());
        }
    }

    public interface IOnProductSelected {
        boolean onProductSelected(Product product);
    }

    /**
     * Packs the arguments this fragment reads; "upid" must hold a numeric category id.
     */
    public static Bundle getBundle2me(String upid, boolean canSelectAll) {
        Bundle bundle = new Bundle();
        bundle.putString("upid", upid);
        bundle.putBoolean(IS_CAN_SELECT_ALL, canSelectAll);
        return bundle;
    }
}
