/*
 * Two-column category and product picker shown in a panel filter. init inflates the layout and
 * requests the category list for id 0; showCategories fills the left list, marks the first entry
 * current and requests its product groups, which showProducts hands to a new product adapter.
 * Tapping a category goes through onCategorySelect, which fetches groups again and swaps them into
 * the same map via updateProductMap. Choosing a product stamps it with the current category id and
 * passes it to notifyFilter. The loading view is shown for each request and hidden on success or
 * failure.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.ProductFilterAdapter;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.api.CategoryApi;
import com.cyrotec.app.plugin.common.entity.CategorysEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.listener.ProductListener;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CategoryFilterView extends PanelFilterView<Product> implements
		ProductFilterAdapter.OnProductSelectListener {

	private ListView categoryListView;
	private LinearLayout loadingView;
	private ListView productListView;
	private Panel panel;

	@Nullable
	private List<Product> products;
	@Nullable
	private CategoryAdapter categoryAdapter;
	@Nullable
	private ProductFilterAdapter productAdapter;

	/**
	 * Group title to products, kept in insertion order. The product adapter is built on this same
	 * map instance, so later updates clear and refill it instead of replacing it.
	 */
	private Map<String, List<Product>> productMap = new LinkedHashMap<>();

	/**
	 * Id of the selected category; CategoryAdapter highlights the row with this id, and
	 * onProductSelect copies it onto the chosen product.
	 */
	private long currentCategoryId;
	private Product selectedProduct;

	/**
	 * These initializers run after the superclass constructor, so getResources is already usable.
	 */
	int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.px_24);
	int verticalPadding = getResources().getDimensionPixelSize(R.dimen.px_32);

	public CategoryFilterView(Context context) {
		super(context);
		init();
	}

	/**
	 * position indexes products, the same list the category adapter was built from.
	 */
	private void onCategoryItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		onCategorySelect(products.get(position));
	}

	/**
	 * Runs only for the first load; an empty map leaves productAdapter null, and updateProductMap
	 * then skips every later update.
	 */
	private void showProducts(Map<String, List<Product>> productMap) {
		if (productMap != null && productMap.size() > 0) {
			this.productMap.putAll(productMap);
			// The adapter is given the first category's name along with the shared map.
			productAdapter = new ProductFilterAdapter(this.productMap,
					getContext(), products.get(0).getName());
			productListView.setAdapter(productAdapter);
			productAdapter.setListener(this);
		}
	}

	/**
	 * The list is stored even when it is null or empty; nothing is shown then, and
	 * setCurrentCategory returns early.
	 */
	private void showCategories(List<Product> categories) {
		this.products = categories;
		if (categories != null && !categories.isEmpty()) {
			categoryAdapter = new CategoryAdapter(products, getContext());
			categoryListView.setAdapter(categoryAdapter);
			// The first category becomes current, so its row is highlighted and its groups are
			// loaded.
			currentCategoryId = products.get(0).getId();
			getThreeProducts(currentCategoryId,
					productMap -> showProducts(productMap));
		}
	}

	private void init() {
		inflate(getContext(), R.layout.view_category_filter, this);
		categoryListView = (ListView) this.findViewById(R.id.lv_products);
		panel = (Panel) this.findViewById(R.id.panel);
		productListView = (ListView) this.findViewById(R.id.lv_product_category);
		loadingView = (LinearLayout) this.findViewById(R.id.ll_loading);

		categoryListView
				.setOnItemClickListener((parent, view, position, id) -> onCategoryItemClick(parent, view, position, id));

		getProducts(0, locations -> showCategories(locations));
	}

	/**
	 * Skips when the new map is empty or either adapter is missing. Otherwise it refills the
	 * shared map, redraws the category highlight for the new current id, passes the product name
	 * to the product adapter and scrolls the product list to the top.
	 */
	private void updateProductMap(Product product,
			Map<String, List<Product>> productMap) {
		if (productMap != null && productMap.size() > 0
				&& categoryAdapter != null && productAdapter != null) {
			this.productMap.clear();
			this.productMap.putAll(productMap);
			categoryAdapter.notifyDataSetChanged();
			productAdapter.notifyDataSetChanged(product.name);
			productListView.setSelection(0);
		}
	}

	@Override
	protected Panel getPanelView() {
		return panel;
	}

	/**
	 * The listener gets response.result only when the response has no status error; the loading
	 * view is hidden on both paths, and a failure also shows a toast.
	 */
	public void getProducts(long categoryId, ProductListener listener) {
		loadingView.setVisibility(View.VISIBLE);
		API.fetchInPage(new CategoryApi.SubListRequest(categoryId),
				new APICallback<CategoryApi.SubListResponse>() {

					@Override
					public void completedResponse(IAPIRequest request,
							CategoryApi.SubListResponse response) {
						if (!response.isStatusError()) {
							listener.locationCallBack(response.result);

						}

						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void failedResponse(int statusCode, String message,
							Header[] headers) {
						super.failedResponse(statusCode, message, headers);
						loadingView.setVisibility(View.GONE);
						ToastUtil.show("位置信息请求失败");

					}

				}, BaseYMTApp.getInstance().getCurrentPage());
	}

	/**
	 * Receives the grouped products for one category request.
	 */
	interface ThreeProductCallback {
		void onResult(Map<String, List<Product>> productMap);
	}

	public void getThreeProducts(long categoryId,
			final ThreeProductCallback callback) {
		loadingView.setVisibility(View.VISIBLE);
		API.fetchInPage(new CategoryApi.CommonCategoriesRequest(categoryId),
				new APICallback<CategoryApi.CommonCategoriesResponse>() {
					@Override
					public void completedResponse(IAPIRequest request,
							CategoryApi.CommonCategoriesResponse response) {

						// A map is always delivered, and it is empty on error; an empty map makes
						// showProducts and updateProductMap do nothing.
						Map<String, List<Product>> productMap = new LinkedHashMap<>();
						if (response != null && !response.isStatusError()) {
							// The hot group is added first, so it heads the list; a later group
							// with the same title overwrites its products but keeps the earlier
							// position.
							if (response.hot_products != null) {
								productMap.put(response.hot_products.title,
										response.hot_products.products);
							}
							for (CategorysEntity category : response.common_products) {
								productMap
										.put(category.title, category.products);
							}

						}

						if (callback != null) {
							callback.onResult(productMap);
						}
						loadingView.setVisibility(View.GONE);

					}

					@Override
					public void failedResponse(int statusCode, String message,
							Header[] headers) {
						super.failedResponse(statusCode, message, headers);
						loadingView.setVisibility(View.GONE);
					}
				}, BaseYMTApp.getInstance().getCurrentPage());
	}

	/**
	 * The current id is set before the request, so the highlight matches once updateProductMap
	 * calls notifyDataSetChanged.
	 */
	protected void onCategorySelect(final Product product) {
		currentCategoryId = product.getId();
		getThreeProducts(currentCategoryId,
				productMap -> updateProductMap(product, productMap));
	}

	@Override
	public void onProductSelect(Product product) {
		// Picking the same product again (same nonzero id and same name) only closes the panel
		// without notifying. A product with id 0 is always passed on.
		if (selectedProduct != null && product.id == selectedProduct.id
				&& product.name.equals(selectedProduct.name)
				&& product.id != 0) {
			getPanelView().setOpen(false, false);
			return;
		}
		selectedProduct = product;
		product.setCategory_id(currentCategoryId);

		notifyFilter(product.getName(), product);
	}

	/**
	 * Finds currentCategoryId in the category list, scrolls to it and selects it again, which
	 * fetches its groups again; if the id is not in the list, nothing happens.
	 */
	public void setCurrentCategory() {
		if (products == null || products.size() == 0) {
			return;
		}
		// A temporary Product that only carries the current id for the comparison below.
		Product selectedCategory = new Product();
		selectedCategory.setId(currentCategoryId);
		int pos = -1;
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).getId() == selectedCategory.getId()) {
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			categoryListView.setSelection(pos);
			onCategorySelect(products.get(pos));
		}
	}

	/**
	 * The argument is only checked for null; the category that gets restored is always
	 * currentCategoryId.
	 */
	@Override
	public void setCurrent(Product selectProduct) {
		if (selectProduct != null) {
			setCurrentCategory();
		}
	}

	/**
	 * Category rows are recycled, so each bind resets the background in both branches and
	 * reapplies the padding.
	 */
	private class CategoryAdapter extends YmtBaseAdapter<Product> {

		public CategoryAdapter(List<Product> data, Context context) {
			super(data, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createCommonFilterItem();
			}
			Product product = getItem(position);

			if (product.getId() == currentCategoryId) {
				convertView
						.setBackgroundResource(R.drawable.bg_filter_category_current_category);
			} else {
				convertView.setBackgroundResource(R.color.white);
			}
			convertView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			((TextView) convertView).setText(product.getName());
			return convertView;
		}
	}

}
