/*
 * Drives a drill-down category picker inside a slide panel. A grid shows the children of the
 * current category with a synthetic entry at position 0, and a breadcrumb row shows the chain of
 * categories already entered. Tapping a grid item fetches its children through getLocation; when
 * none come back, the tapped item itself is reported through notifyFilter. historyList and
 * selectedProduct hold the live selection, notifyFilter snapshots them into savedHistoryList and
 * savedSelectedProduct, and open restores from that snapshot. initFilterView sets the root
 * categoryId that open and the breadcrumbs fall back to, and setSearchFilterArgs switches every
 * later fetch to the keyword request.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.plugin.common.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.api.CategoryApi;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.ProductEntity;
import com.cyrotec.app.plugin.common.entity.ProductPluginEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 类名：当了货列表筛选
 */
@NBSInstrumented
public class ProductNetFilterView extends PanelFilterView<Product> {
	/**
	 * One entry per breadcrumb (id and name), rebuilt by refreshHistory and cut down by
	 * getProductEntityList.
	 */
	private List<ProductEntity> productEntities=new ArrayList<>();
	private LinearLayout historyLayout;
	private LinearLayout categoryLayout;
	private GridView gridView;
	@Nullable
	private Adapter adapter;
	private Panel panel;
	@Nullable
	private ArrayList<Product> categoryList;//当前展示的分类列表
	@Nullable
	private List<Product> historyList;//记录选择历史(层级关系)
	@Nullable
	private List<Product> savedHistoryList;
	@Nullable
	private Product selectedProduct;//记录选中的产品
	@Nullable
	private Product savedSelectedProduct;

	/**
	 * Level given to the synthetic filter item when there are no breadcrumbs; zero or negative
	 * values become 1.
	 */
	private int level;
	private LinearLayout historyContainer;
	private long categoryId;
	@Nullable
	private String categoryName;
	/**
	 * True when a root fetch returned no children and the grid shows only the root category
	 * itself; position 0 is then reported as categoryName (or "全部") instead of "品类".
	 */
	private boolean addViewShown =false;
	private boolean searchMode =false;
	private long searchCategoryId;
	private String searchKeyword;
	private boolean noResults;

	public ProductNetFilterView(Context context) {
		super(context);
		init();
	}

	@Override
	public void open() {
		if(historyList!=null&& savedHistoryList !=null){
			historyList.clear();
			historyList.addAll(savedHistoryList);
		}
		// Restores the selection saved by the last notifyFilter, or clears it when nothing was
		// saved.
		selectedProduct = savedSelectedProduct == null ? null : JsonHelper.fromJson2(JsonHelper.toJson3(savedSelectedProduct), (Product.class));
		refreshHistory();
		// Reloads the deepest breadcrumb with isGetLocation true so it is not pushed onto the
		// history again; only the root fetch passes addView true, so an empty root still shows the
		// root category.
		if (historyList != null && historyList.size() > 0) {
			getLocation(historyList.get(historyList.size() - 1).getId(), true, false);
		} else {
			getLocation(categoryId, true, true);
		}
	}

	@Override
	public void setCurrent(Product current) {
	}

	/**
	 * 设置限定某产品下的当了货搜索参数
	 */
	public void setSearchFilterArgs(long searchCategoryId, String keyword) {
		searchMode =true;
		this.searchCategoryId=searchCategoryId;
		this.searchKeyword=keyword;
	}

	@SuppressLint("WrongViewCast")
	public void init() {
		categoryList = new ArrayList<>();
		historyList = new ArrayList<>();
		savedHistoryList = new ArrayList<>();
		View.inflate(getContext(), R.layout.product_net_filter_view, this);
		panel = (Panel) findViewById(R.id.panel);
		historyLayout = (LinearLayout) findViewById(R.id.layout_history);
		categoryLayout = (LinearLayout) findViewById(R.id.layout_category);
		gridView = (GridView) findViewById(R.id.grid_product);
		findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(),v))
					return;
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ProductNetFilterView$1");
				close(false);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		adapter = new Adapter(categoryList, getContext());
		historyContainer = (LinearLayout) findViewById(R.id.history_container);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (XClickUtil.isFastDoubleClick())
					return;
				NBSActionInstrumentation.onItemClickEnter(view, position);
				// Position 0 is the entry updateCategoryList prepends. Choosing it filters by the
				// last breadcrumb, or, with no breadcrumbs, by a synthetic item with id -1.
				if (position == 0) {
					if (categoryList != null)
						selectedProduct = categoryList.get(position);//获取选择项记录
					if (historyList != null && historyList.size() > 0 && !ListUtil.isEmpty(historyList)) {
						Product lastProduct = historyList.get(historyList.size() - 1);
						notifyFilter(lastProduct.name,lastProduct);
					} else {
						ProductPluginEntity filterItem = new ProductPluginEntity();
						if (addViewShown) {
							filterItem.name = TextUtils.isEmpty(categoryName) ? "全部" : categoryName;
						} else {
							filterItem.name = "品类";
						}
						filterItem.isAddView = addViewShown;
						filterItem.id = -1L;
						// Example: level 0 gives 1, level 3 stays 3.
						filterItem.level = level > 0 ? level : 1;
						notifyFilter(filterItem.name, filterItem);
					}
					if(adapter!=null)
					adapter.notifyDataSetChanged();
					NBSActionInstrumentation.onItemClickExit();
					return;
				}
				if (categoryList != null)
					selectedProduct = categoryList.get(position);//获取选择项记录
				if(adapter!=null)
					adapter.notifyDataSetChanged();
				// A tapped item that already appears in the breadcrumbs, matched by name and id,
				// triggers no fetch. Otherwise its children are fetched, and a non-empty result
				// pushes it onto the history.
				if (historyList != null && selectedProduct != null) {
					for (Product product : historyList) {//判断获取的每一层级下的产品是否包含选择的产品
						if (selectedProduct != null && selectedProduct.name != null && selectedProduct.name.equals(product.name) && selectedProduct.id == product.id) {
							NBSActionInstrumentation.onItemClickExit();
							return;
						}
					}
					getLocation(selectedProduct.getId());//获取子层级
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	public void initFilterView(long categoryId ,String categoryName,int level) {
		this.categoryId=categoryId;
		this.categoryName=categoryName;
		this.level=level;
		refreshHistory();
	}

	class Adapter extends YmtBaseAdapter<Product>{

		public Adapter(List<Product> dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_type, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Hides the badge on every third cell, e.g. position 5 gives 6 % 3 == 0, so it is
			// hidden.
			boolean isLastInRow = (position + 1) % 3 == 0;
			holder.badgeView.setVisibility(isLastInRow ? View.GONE : View.VISIBLE);

			Product product = mList.get(position);
			if (!TextUtils.isEmpty(product.getName())) {
				// Names over 6 characters are cut to 5 plus an ellipsis; a 7-character name shows
				// 5 characters, and a 6-character name shows whole.
				if (product.name.length() > 6) {
					holder.nameView.setText(product.name.substring(0, 5) + "…");
				} else {
					holder.nameView.setText(product.name);
				}
			}
			// The selected cell is recognised by equal name and id, not by object identity.
			if (selectedProduct != null && selectedProduct.name != null && selectedProduct.name.equals(product.name) && selectedProduct.id == product.id) {
				holder.nameView.setTextColor(getResources().getColor(R.color.yj_color));
			} else {
				holder.nameView.setTextColor(getResources().getColor(R.color.color_575757));
			}
			return convertView;
		}

		class Holder {
			TextView nameView;
			View itemView;
			View badgeView;
			public Holder(View convertView) {
				this.itemView = convertView;
				nameView = (TextView) convertView.findViewById(R.id.tv_product);
				badgeView = convertView.findViewById(R.id.badgeView);

			}

		}
	}

	/**
	 * 刷新历史选择过的品类层级
	 */
	private void refreshHistory() {
		// Rebuilds the breadcrumb row and productEntities together from historyList, so both keep
		// the same order and length.
		historyContainer.removeAllViews();
		if(historyList==null)
			return;
		if(historyList.size()==0){
			TextView v = (TextView) LayoutInflater.from(getContext()).inflate(2131493977, historyContainer, false);
			v.setText("请选择品种");
			historyContainer.addView(v);
		}
		if(!productEntities.isEmpty()){
			productEntities.clear();
		}
		for (int i = 0; i < historyList.size(); i++) {
			TextView v = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.textview_item_product_history, historyContainer, false);
			String name = historyList.get(i).getName();
			ProductEntity productEntity=new ProductEntity();
			productEntity.product_id=historyList.get(i).id;
			productEntity.product_name=historyList.get(i).name;
			productEntities.add(productEntity);
			if (!TextUtils.isEmpty(name)) {
				// Names over 4 characters become 3 plus an ellipsis.
				if (name.length() > 4) {
					name = name.substring(0, 3) + "…";
				}
				v.setText(name);
			}
			// Each crumb's listener captures its own index, which onHistoryItemClick uses to cut
			// the history.
			v.setOnClickListener(onHistoryItemClick(i));
			historyContainer.addView(v);
		}
	}

	/**
	 * 重新构建产品实体列表
	 */
	public List<ProductEntity> getProductEntityList(){
		// Finds the last breadcrumb equal to selectedProduct by name and id. If it is not the
		// final breadcrumb, the list is cut to the entries before it: with 4 entries and a match
		// at index 1, only index 0 remains. A match on the final entry leaves the list whole.
		int index=-1;
		for(int i=0;i<productEntities.size();i++){
			if (selectedProduct != null && selectedProduct.name != null && selectedProduct.name.equals(productEntities.get(i).product_name) && selectedProduct.id == productEntities.get(i).product_id) {
				index=i;
			}
		}
		if(index>=0&&index<productEntities.size()-1){
			productEntities= productEntities.subList(0, index);
		}
		// With no match, or nothing left, the selected product is appended as the last entry.
		if(index==-1||ListUtil.isEmpty(productEntities)){
			if(selectedProduct!=null){
				ProductEntity productEntity=new ProductEntity();
				productEntity.product_name=selectedProduct.name;
				productEntity.product_id=selectedProduct.id;
				productEntities.add(productEntity);
			}
		}
		return productEntities;
	}

	/**
	 * 获取子产品，搜索模式下按搜索条件获取
	 */
	private Observable<CategoryApi.SubListResponse> fetchSubList(long categoryId) {
		// Disables the grid so taps wait for the request; the error handler, the status filter and
		// onSubListLoaded turn it back on.
		gridView.setEnabled(false);
		if (searchMode) {
			return fetchSearchSubList(categoryId, searchCategoryId, searchKeyword);
		} else {
			// Errors show a toast and re-enable the grid; status-error responses are dropped by
			// the filter, so later steps never see them.
			return RxAPI.fetch(new CategoryApi.SubListRequest(categoryId), this)
					.doOnError(this::onSubListError)
					.filter(this::isSubListOk);
		}
	}

	/**
	 * 按搜索条件获取子产品
	 */
	private Observable<CategoryApi.SubListResponse> fetchSearchSubList(long categoryId, long globalCategoryId, String keyword) {
		gridView.setEnabled(false);
		return RxAPI.fetch(new CategoryApi.SubListRequest2(categoryId, globalCategoryId, keyword), this)
				.doOnError(this::onSearchError)
				.filter(this::isSearchResultOk);
	}
	private void onSearchError(Throwable throwable) {
		ToastUtil.show("供应信息请求失败");
		gridView.setEnabled(true);
	}
	/**
	 * Returning false stops the chain for a status-error response after re-enabling the grid.
	 */
	private Boolean isSearchResultOk(CategoryApi.SubListResponse resp) {
		if (resp.isStatusError()) {
			gridView.setEnabled(true);//异常的时候重新允许点击
		}
		return !resp.isStatusError();
	}

	/**
	 * 获取子层级；子层级为空且已有选中产品时，直接把选中产品作为筛选结果
	 */
	public void getLocation(long categoryId, final boolean isGetLocation, boolean addView) {

		// Runs fetch, then switch to the main thread, then filterSubListResponse, which decides
		// whether to continue, then updateCategoryList to fill the grid, then onSubListLoaded to
		// show the panel. isGetLocation true reloads a level already in the breadcrumbs; false is
		// a drill-down that may append the selection.
		fetchSubList(categoryId)
				.observeOn(AndroidSchedulers.mainThread())
				.filter(resp -> filterSubListResponse(isGetLocation, addView, resp))
				.doOnNext(resp -> updateCategoryList(categoryId, addView, resp))
				.subscribe(this::onSubListLoaded, throwable -> gridView.setEnabled(true));
	}
	private void updateCategoryList(long categoryId, boolean addView, CategoryApi.SubListResponse resp) {
		if (categoryList != null)
			categoryList.clear();
		// Synthetic first entry carrying the requested id, so choosing it filters by the category
		// being shown.
		Product product = new Product();
		product.setId(categoryId);
		// An empty root shows only the root category, named categoryName at level 1, so the user
		// can still pick it.
		if (addView && categoryList !=null&&ListUtil.isEmpty(resp.result)) {
			addViewShown =true;
			product.name = categoryName;
			product.level = 1;
			categoryList.add(product);
			if(adapter!=null)adapter.notifyDataSetChanged(categoryList);
		} else {
			if (!ListUtil.isEmpty(resp.result)) {
				addViewShown =false;
				product.name = "全部";
				// The "全部" entry takes one level above its children: children at level 3 give 2,
				// while level 1 stays 1.
				if(resp.result!=null)product.level = resp.result.get(0).level>1?resp.result.get(0).level-1:resp.result.get(0).level;
				// Prepended to the response so it lands at position 0 of the grid.
				if(resp.result!=null)resp.result.add(0, product);
				if (categoryList != null) {
					categoryList.addAll(resp.result);
					if(adapter!=null)adapter.notifyDataSetChanged(categoryList);
				}
			}
		}
	}
	private Boolean filterSubListResponse(boolean isGetLocation, boolean addView, CategoryApi.SubListResponse resp) {
		// Children exist: a drill-down appends the selection to the breadcrumbs unless an equal
		// entry (name and id) is already there, and the row is redrawn.
		if (!ListUtil.isEmpty(resp.result)) {
			if (selectedProduct != null) {
				if (!isGetLocation) {
					if (historyList != null) {
						boolean alreadyAdded = false;
						for (Product product : historyList) {
							if (selectedProduct != null && selectedProduct.name != null && selectedProduct.name.equals(product.name) && selectedProduct.id == product.id)
								alreadyAdded = true;
						}
						if (!alreadyAdded) {
							historyList.add(selectedProduct);
						}
					}
				}
				refreshHistory();
			}
			if (!isGetLocation) {
				noResults =false;
			}
			return Boolean.TRUE;
		} else if (selectedProduct != null && !addView) {
			notifyFilter(selectedProduct.name,selectedProduct);
			return Boolean.FALSE;
		} else {
			// Otherwise processing continues with an empty result, and updateCategoryList handles
			// it.
			noResults =true;
			return Boolean.TRUE;
		}
	}

	private void onSubListError(Throwable throwable) {
		ToastUtil.show("供应信息请求失败");
		gridView.setEnabled(true);
	}
	private Boolean isSubListOk(CategoryApi.SubListResponse resp) {
		if (resp.isStatusError()) {
			gridView.setEnabled(true);//异常的时候重新允许点击
		}
		return !resp.isStatusError();
	}
	/**
	 * Calls super.open directly, because this class's open starts another fetch.
	 */
	private void onSubListLoaded(CategoryApi.SubListResponse resp) {
		gridView.setEnabled(true);
		super.open();
	}

	/**
	 * Drill-down form: the response may append the selection to the breadcrumbs, and addView is
	 * off.
	 */
	public void getLocation(long categoryId) {
		getLocation(categoryId, false, false);
	}

	private View.OnClickListener onHistoryItemClick(final int i) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v);
				// Tapping crumb i clears the selection and keeps only the crumbs before it, then
				// reloads the new last crumb or the root. Example: [A, B, C], tap B (i = 1),
				// leaves [A] and fetches A's children.
				selectedProduct = null;
				if(historyList!=null)
				historyList = historyList.subList(0, i);
				refreshHistory();
				if (historyList != null && historyList.size() > 0) {
					getLocation(historyList.get(historyList.size() - 1).getId(), true, false);
				} else {
					getLocation(categoryId, true, false);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		};
	}

	@Override
	protected Panel getPanelView() {
		return panel;
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * 通知选择
	 */
	@Override
	public void notifyFilter(String title, Product item) {
		super.notifyFilter(title, item);
		// A null item still reaches the superclass but leaves the saved snapshot unchanged.
		if (item == null) {
			return;
		}
		// Snapshots the live breadcrumbs and selection, which open restores the next time the
		// panel opens.
		if(savedHistoryList!=null&& historyList !=null) {
			savedHistoryList.clear();
			savedHistoryList.addAll(historyList);
		}
		savedSelectedProduct = selectedProduct == null ? null : JsonHelper.fromJson2(JsonHelper.toJson3(selectedProduct), (Product.class));
	}
}
