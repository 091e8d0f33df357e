/*
 * Holds a filter bar of four items (location, category, breed and sort order), each opening its
 * own panel view. A selection in a panel calls back into this view, which updates its public
 * filter fields and then passes itself to the registered FilterListener so the listener can read
 * those fields. setShowOption restores the bar from numeric ids. It skips work when the ids have
 * not changed, resets the sort item when the breed changes, and either applies the category state
 * at once or first fetches location details from the server. initView must run before any other
 * method, which both constructors ensure.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.LocationDetailEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class SupplyFilterView extends LinearLayout {

	/**
	 * Receives filterPurchaserList after each selection; when it is null, selections only update
	 * fields and item text.
	 */
	@Nullable
    private FilterListener listener;


	private Context context;
	private PanelFilterView<Product> breedFilter;
	private PanelFilterView<SubLocationEntity> locationFilter;
	private PanelFilterView<Product> categoryFilter;
	private PanelFilterView<OrderByFilterView.OrderByEntity> orderByFilter;


	private FilterItemView breedItem;
	private FilterItemView locationItem;
	private FilterItemView categoryItem;
	private FilterItemView orderByItem;
	/**
	 * Starts as "default", the key of the first sort option added in initView; onOrderByFiltered
	 * replaces it with the chosen option's key.
	 */
	@Nullable
	public String orderby = "default";


	@Nullable public SubLocationEntity location;
    @Nullable
	public String[] selectedBreeds;
	@Nullable
	public String category_id;
	@Nullable
	public Product filteredProvisionProduct;//搜索条件中的已选产品
    /**
     * Last ids applied by setShowOption, with 0 stored as -1. They start at 0, so the first call
     * never matches them and always runs.
     */
    private long breedId;
    private long categoryId;
    private long orderById;
    private long locationId;

    public SupplyFilterView(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_header_filter_panel_demandlist, this);

        SupplyFilterView target = this;

		//地址
		this.locationFilter = new LocationFilterView(getContext())
                .setFilterLevel(4)
                .setOnFilterListener((tag, selection) -> {
					target.onLocationFiltered(tag, selection);
				});

		//产品分类
		this.categoryFilter = new CategoryFilterView(getContext())
                .setOnFilterListener((tag, selection) -> {
					target.onCategoryFiltered(tag, selection);
				});

		//品种
		this.breedFilter = new BreedFilterView(getContext())
                .setOnFilterListener((tag, selection) -> {
                    target.onBreedFiltered(tag, selection);
		});

		//排序
		this.orderByFilter = new OrderByFilterView(getContext())
				.add("default", "综合排序")
				.add("dist_asc", "距离最近")
				.add("dist_desc", "距离最远")
				.setOnFilterListener((tag, selection) -> {
					target.onOrderByFiltered(tag, selection);
				});

		// Each item is bound to its panel here; the item ids must exist in the inflated layout, or
		// the setFilterView calls fail on a null item.
		this.breedItem = (FilterItemView) this.findViewById(R.id.fiv_filter_breed);
		this.breedItem.setFilterView(breedFilter);

		this.locationItem = (FilterItemView) this.findViewById(R.id.fiv_filter_location);
		this.locationItem.setFilterView(locationFilter);

		this.categoryItem = (FilterItemView) this.findViewById(R.id.fiv_filter_category);
		this.categoryItem.setFilterView(categoryFilter);

		this.orderByItem = (FilterItemView) this.findViewById(R.id.fiv_filter_orderby);
		this.orderByItem.setFilterView(orderByFilter);
	}


	/**
	 * All four handlers ignore a null selection. The location and category handlers delegate to
	 * the public filter methods, so programmatic and panel selections share one path.
	 */
	private void onLocationFiltered(String tag, SubLocationEntity location) {
        if (location != null) {
            filterByLocation(location);
        }
	}

	private void onCategoryFiltered(String tag, Product product) {
        if (product != null) {
            // The category id is kept as a string; for example, a getCategory_id() of 12 gives
            // "12".
            filterBySupplyProduct(product, product.getCategory_id() + "");
		}
	}

	private void onBreedFiltered(String tag, Product breeds) {
        if (breeds != null) {
            // A breed selection replaces any earlier one with a single-element array holding its
            // id. It then notifies the listener and sets the item text to the breed name.
            selectedBreeds = new String[]{breeds.getId() + ""};
            if (listener != null) {
                listener.filterPurchaserList(this);
            }
            breedItem.setFilterText(breeds.getName());

        }
	}

	private void onOrderByFiltered(String tag, OrderByFilterView.OrderByEntity option) {
        if (option != null) {
            orderby = option.orderBy;
            if (listener != null) {
                listener.filterPurchaserList(this);
            }
        }
	}

	/**
	 * Checks each item and its window for null, since the setters can replace items and
	 * getFilterWindow may return null.
	 */
	public void dismissAllPopupWindow() {
        if (breedItem != null && breedItem.getFilterWindow() != null) {
            breedItem.getFilterWindow().dismiss();
        }

        if (locationItem != null && locationItem.getFilterWindow() != null) {
            locationItem.getFilterWindow().dismiss();
        }

        if (categoryItem != null && categoryItem.getFilterWindow() != null) {
            categoryItem.getFilterWindow().dismiss();
        }

        if (orderByItem != null && orderByItem.getFilterWindow() != null) {
            orderByItem.getFilterWindow().dismiss();
        }
	}

	public SupplyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

	public void setTabLocation(String tag, City city) {
	}

	public void setTabBreed(String tag, String breedName) {
	}

	/**
	 * Uses orderByItem without a null check, so it relies on initView having found it or on a
	 * non-null value from setFiv_filter_orderby.
	 */
	public void setOrderbyEnable(boolean enable) {
        if (enable) {
            orderByItem.setVisibility(View.VISIBLE);
        } else {
            orderByItem.setVisibility(View.GONE);
        }
	}


	/**
	 * An id of 0 is stored as a new SubLocationEntity carrying only that id, not the passed
	 * object; any other id keeps the given entity as is. location must not be null here.
	 */
	public void filterByLocation(SubLocationEntity location) {
        if (location.getId() == 0) {
            this.location = new SubLocationEntity();
            this.location.setId(0);
        } else {
            this.location = location;
        }
        if (listener != null) {
            listener.filterPurchaserList(this);
        }
	}

	/**
	 * Records the category first. A leaf product (is_leaf 1) hides the breed item, while a
	 * non-leaf narrows the breed panel to the product's id and shows it. A null item is replaced
	 * with a placeholder product of id 0 and a fixed name, with breeds hidden. Any earlier breed
	 * choice is cleared before the listener is notified, since it belonged to the previous
	 * product.
	 */
	public void filterBySupplyProduct(Product item, String categoryId) {
		category_id = categoryId;
        if (item != null) {
            if (item.is_leaf == 1) {
                breedItem.setVisibility(View.GONE);
            } else {
                ((BreedFilterView)breedFilter).filter((int) item.getId());
                breedItem.setVisibility(View.VISIBLE);
            }
        } else {
			item = new Product();
			item.setId(0);
			item.setName("产品");
			breedItem.setVisibility(View.GONE);
		}
		filteredProvisionProduct = item;
		selectedBreeds = null;

		dismissPopupWindow();
        if (listener != null) {
            listener.filterPurchaserList(this);
        }
	}

    public void dismissPopupWindow() {
    }

	public void setOnFilterSelected(FilterListener listener) {
		this.listener = listener;
	}
    public FilterItemView getFiv_filter_breed() {
        return breedItem;
    }

	public void setFiv_filter_breed(FilterItemView fiv_filter_breed) {
        this.breedItem = fiv_filter_breed;
    }

	public FilterItemView getFiv_filter_location() {
        return locationItem;
    }

	public void setFiv_filter_location(FilterItemView fiv_filter_location) {
        this.locationItem = fiv_filter_location;
    }

	public FilterItemView getFiv_filter_category() {
        return categoryItem;
    }

	public void setFiv_filter_category(FilterItemView fiv_filter_category) {
        this.categoryItem = fiv_filter_category;
    }

	public FilterItemView getFiv_filter_orderby() {
        return orderByItem;
    }

	public void setFiv_filter_orderby(FilterItemView fiv_filter_orderby) {
        this.orderByItem = fiv_filter_orderby;
    }

    /**
     * filterPurchaserList passes this view so the listener reads the current public fields;
     * onFilterSelected carries the same kinds of values as separate arguments.
     */
    public interface FilterListener {
        void filterPurchaserList(SupplyFilterView purchaserFilter);

		void onFilterSelected(SubLocationEntity location, String[] selectedBreeds, Product filteredProvisionProduct, String category_id, String orderby);
	}

	/**
	 * Passes all-zero ids, which setShowOption turns into -1, so the location item gets its fixed
	 * default text and the category state takes the global branch; a second reset in a row returns
	 * early.
	 */
	public void resetView() {
		Product product = new Product();
		product.setName("全国");
		product.setId(0);
		this.setShowOption(0,0,0,0,product);
	}

	public void setShowOption(long location_id, long category_id, long breed_id, long orderby, Product currentSupplyProduct) {
		// 0 means no selection and is normalised to -1, so the stored ids and the later "<= 0"
		// checks treat both alike; for example, (0, 5, 0, 0) becomes (-1, 5, -1, -1).
		location_id = location_id == 0 ? -1 : location_id;
		category_id = category_id == 0 ? -1 : category_id;
		breed_id = breed_id == 0 ? -1 : breed_id;
		orderby = orderby == 0 ? -1 : orderby;

		// When all four normalised ids match the last applied ones, nothing is redrawn and
		// currentSupplyProduct is ignored.
		if (this.locationId == location_id
				&& this.categoryId == category_id
				&& this.breedId == breed_id
				&& this.orderById == orderby) {
			return;
		}

		// A breed change clears the sort panel and resets its item text before the new ids are
		// stored.
		if (this.breedId != breed_id ) {
			if (getFiv_filter_orderby() != null) {
				getFiv_filter_orderby().setFilterText("不限");
				PanelFilterView orderByFilterView = (PanelFilterView) getFiv_filter_orderby().getFilterView();
				if (orderByFilterView != null) {
					orderByFilterView.doClear();
				}
			}
		}

		// Ids are recorded before any location fetch, so a repeated call with the same ids returns
		// early whatever that fetch returns.
		this.locationId = location_id;
		this.categoryId = category_id;
		this.breedId = breed_id;
		this.orderById = orderby;

		// Without a location id, the location panel is set to an entity with id 0, the location
		// field is replaced by an empty entity, and the category state is applied at once.
		if (location_id <= 0) {
			SubLocationEntity subLocationEntity = new SubLocationEntity();
			subLocationEntity.setId(0);
			locationItem.setFilterText("全国");
			locationFilter.setCurrent(subLocationEntity);
			this.location = new SubLocationEntity();
			applyCategoryOption(category_id, breed_id, orderby,currentSupplyProduct);
		} else {
			// Copies the ids into final locals for the callback. The category state is applied
			// only after the location detail arrives, and not at all if the request fails or
			// returns no data.
			final long selectedCategoryId = category_id;
			final long selectedBreedId = breed_id;
			final long selectedOrderby = orderby;
			getLocationDetail(location_id, locationDetailEntity -> {
				applyLocationDetail(selectedCategoryId, selectedBreedId, selectedOrderby,currentSupplyProduct,locationDetailEntity);
			});
		}
	}

    /**
     * Copies the fetched detail field by field into a SubLocationEntity, the type the location
     * panel and the location field use, then applies the category state.
     */
    private void applyLocationDetail(long category_id, long breed_id, long orderby, Product currentSupplyProduct, LocationDetailEntity locationDetailEntity) {
        SubLocationEntity subLocationEntity = new SubLocationEntity();
        subLocationEntity.id = locationDetailEntity.id;
        subLocationEntity.name = locationDetailEntity.name;
        subLocationEntity.country_code = locationDetailEntity.country_code;
        subLocationEntity.level = locationDetailEntity.level;
        subLocationEntity.adcode = locationDetailEntity.adcode;
        subLocationEntity.upid = locationDetailEntity.upid;

        locationFilter.setCurrent(subLocationEntity);
        // A null name shows as empty text.
        locationItem.setFilterText(subLocationEntity.getName() == null ? "" : subLocationEntity.getName());
        this.location = subLocationEntity;

        applyCategoryOption(category_id, breed_id, orderby, currentSupplyProduct);
    }

    /**
     * Picks one of three states from the normalised ids. Category 5 with breed -1 gives the
     * category-only branch, category and breed both -1 give the global branch, and any positive
     * breed id takes the last branch.
     */
    private void applyCategoryOption(long category_id, long breed_id, long orderby, Product currentSupplyProduct) {
        this.category_id = category_id + "";
        if (category_id > 0 && breed_id <= 0) {
            ///category > 0  && breed <= 0     品类
            breedItem.setVisibility(View.GONE);
            this.filteredProvisionProduct = null;
            // Prefers the product's category name, falls back to its name, and shows empty text
            // when no product is given.
            categoryItem.setFilterText(currentSupplyProduct != null && !TextUtils.isEmpty(currentSupplyProduct.getCategory_name()) ? currentSupplyProduct.getCategory_name() : (currentSupplyProduct != null ? currentSupplyProduct.name : ""));
            CategoryFilterView categoryFilterView = (CategoryFilterView) categoryFilter;
            if (categoryFilterView != null) {
                categoryFilterView.setCurrent(currentSupplyProduct);
            }
        } else if (category_id <= 0 && breed_id <= 0) {
            ///category <= 0  && breed <= 0     全局
            this.filteredProvisionProduct = null;
            breedItem.setVisibility(View.GONE);
            breedFilter.setCurrent(new Product());
            // selectedBreeds becomes a one-element array holding an empty string, not null.
            selectedBreeds = new String[]{""};
            categoryItem.setFilterText(currentSupplyProduct != null && !TextUtils.isEmpty(currentSupplyProduct.getCategory_name()) ? currentSupplyProduct.getCategory_name() : "全部");
        } else {
            ///重新加载已选品种信息，以便能够显示filterText
            this.filteredProvisionProduct = currentSupplyProduct;
            // With no product, only filteredProvisionProduct is cleared; the item texts and breed
            // visibility stay as they were.
            if (currentSupplyProduct != null) {
                categoryItem.setFilterText(currentSupplyProduct.getName() + "");
                CategoryFilterView categoryFilterView = (CategoryFilterView) categoryFilter;
                if (categoryFilterView != null) {
                    categoryFilterView.setCurrent(currentSupplyProduct);
                }
                // A leaf product hides breeds. A non-leaf shows the breed item with its default
                // text and narrows the breed panel by breed_id.
                if (currentSupplyProduct.is_leaf == 1) {
                    //叶子直接筛选 并且不需要显示品种
                    selectedBreeds = new String[]{""};
                    breedItem.setVisibility(View.GONE);
                } else {
                    ///不是叶子  显示品种
                    breedItem.setVisibility(View.VISIBLE);
                    breedItem.setFilterText("全部");
                    ((BreedFilterView) breedFilter).filter((int) breed_id);
                    selectedBreeds = new String[]{orderby + ""};
                }
            }
        }
    }

    /**
     * Shows a progress dialog on the current activity and dismisses it on both success and
     * failure. The listener runs only for a successful status with non-null data, and a failure
     * shows a toast instead.
     */
    public void getLocationDetail(long location_id, LocationDetsilListener locationListener) {
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        API.fetchInPage(new SupplyApi.LocationDetailRequest(location_id), new APICallback<SupplyApi.LocationDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.LocationDetailResponse response) {
				DialogHelper.dismissProgressDialog();
                if (!response.isStatusError() && locationListener != null && response.data != null) {
                    locationListener.locationDetailCallBack(response.data);
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("位置信息请求失败");
            }
        }, BaseYMTApp.getApp().getCurrentPage());
    }

    public interface LocationDetsilListener {
        void locationDetailCallBack(LocationDetailEntity locationDetail);
    }

    @Nullable
	public String[] getSelectedBreeds() {
		return selectedBreeds;
	}

	/**
	 * 设置过滤条件栏可见性。
	 */
	public void setFilterVisible(boolean showLocation, boolean showBreed, boolean showPrice) {
		// The third flag, showPrice, controls the category item.
		if (showLocation) {
            locationItem.setVisibility(View.VISIBLE);
        } else {
            locationItem.setVisibility(View.GONE);
        }
        if (showBreed) {
            breedItem.setVisibility(View.VISIBLE);
        } else {
            breedItem.setVisibility(View.GONE);
        }
        if (showPrice) {
            categoryItem.setVisibility(View.VISIBLE);
        } else {
            categoryItem.setVisibility(View.GONE);
        }
	}
}
