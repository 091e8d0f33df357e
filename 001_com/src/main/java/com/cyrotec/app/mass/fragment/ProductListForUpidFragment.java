/*
 * Shows the child products under one parent id as a flow of checkboxes and reports selections to
 * the host activity. The parent id, level and a select-all flag come from arguments built by
 * getBundle2Me. The products are loaded on a background task, optionally led by a "全部" entry, and
 * turned into checkboxes once the task finishes. The host must implement IOnProductSelected: it
 * supplies the current selection, used to pre-check boxes, and receives select and deselect events
 * from clicks. The root view is built and loaded only on the first onCreateView.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.database.entity.StdProduct;
import com.cyrotec.app.mass.listener.ProductOnClickListener;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.mass.view.RightSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 按上级产品 id 展示下级产品列表，供用户选择
 */
public class ProductListForUpidFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,ProductOnClickListener{

	/**
	 * Implemented by the host activity; getSelectedProducts is read both while building the boxes
	 * and on every click, and the boolean from onProductSelected decides whether a box stays
	 * checked.
	 */
	public interface IOnProductSelected{

		/**
		 * 获取已选择的商品信息
		 */
		public List<Product>  getSelectedProducts();
		
		/**
		 * 商品选中时触发回调
		 */
		public boolean onProductSelected(Product product);
		
		/**
		 * 商品被取消选中时触发的回调
		 */
		public void onProductDeselected(Product product);
	}

	private RightSideBar rs_product_list_with_abc_side_bar;
	private ListView lv_product_list_with_abc_products;
	private ViewGroup mRootView;
	private List<CheckBox> mSelectViews=new ArrayList<CheckBox>();
	private CheckBox mUpProductView;
	private IOnProductSelected onProductSelected;
	private FlowLayout fl_product_list_root;
	public static final int PRODUCT_LEVEL_2=1;
	public static final int PRODUCT_LEVEL_3=2;
	public static final int PRODUCT_LEVEL_4=3;
	int mLevel;
	private static final String UPID="upid";
	private static final String LEVEL="mLevel";
	private static final String IS_CAN_SELECT_ALL="IS_CAN_SELECT_ALL";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// IOnProductSelected.
		onProductSelected=(IOnProductSelected) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its data are created once; later calls only detach the cached root from its
		// old parent so it can be attached again without a second load.
		if(mRootView==null){
			mRootView=(ViewGroup) inflater.inflate(R.layout.fragment_product_list,container,false);
			initView(mRootView);
			makeData();
		}else{
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			  if (parent != null) {
			    parent.removeView(mRootView);
			  }
		}
		return mRootView;
	}

	private void initView(View mRootView) {
		fl_product_list_root=(FlowLayout) mRootView.findViewById(R.id.fl_product_list_root);
	}
	
	
	private void makeData() {
		// upid and level are stored as strings by getBundle2Me and parsed here, so a non-numeric
		// value throws NumberFormatException.
		final long upId=Long.valueOf(getArguments().getString(UPID));
		mLevel=Integer.valueOf(getArguments().getString(LEVEL));
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
			List<Product> mProductList=null;
			@Override
			protected Void doInBackground(Void... params) {
				// The DAO query runs off the main thread; its result is read only in onPostExecute
				// on the main thread.
				mProductList=ImplFactory.getImpl(IProductDao.class).query4LevelProductsByUpid(upId);
				return null;
			}


			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// An empty or null result becomes a single "未知品种" entry with id 0, so the user
				// always has something to tick.
				if(mProductList==null||mProductList.isEmpty()){
					Product p=new Product();
					p.setName("未知品种");
					p.setId(0);
					mProductList=new ArrayList<Product>();
					mProductList.add(p);
				}
				
				// When select-all is allowed, level 3 gets no "全部" entry and every other level
				// gets one at the front of the list.
				if(getArguments().getBoolean(IS_CAN_SELECT_ALL)){
					if(mLevel!=3){//三级分类不显示全部，否则显示全部
						Product p=new Product();
						p.setName("全部");
						
						if(mLevel!=4){//设置全部商品
							// Outside level 4 the parent name comes from the host activity's
							// "stdProduct" intent extra, so the host must be an Activity carrying
							// a StdProduct there.
							p.setParentPrductName(((StdProduct)((Activity)(onProductSelected)).getIntent().getSerializableExtra("stdProduct")).getName());
						}else{//设置全部品种
							// At level 4 the listed breeds are the children of upId, the product
							// chosen at level 3.
							p.setParentPrductName(ImplFactory.getImpl(IProductDao.class).queryProductNameById(upId));
							
						}
						// The "全部" entry is inserted at index 0 so its checkbox is the first in
						// the flow.
						mProductList.add(0,p);
					}
				}
				
				doAddProductList(mProductList);
				// The progress dialog is shown right after the task is dispatched and hidden here,
				// after the checkboxes are added.
				dontShowProgressDialog();
			}
			
			
		};
		Void[] params = new Void[0];
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			// task is an AsyncTask, so the instanceof test is false and the task is always started
			// through NBSAsyncTaskInstrumentation.execute.
			NBSAsyncTaskInstrumentation.execute(task, params);
		}
		showProgressDialog();
		
	}

	final void doAddProductList(final List<Product> result) {
		// Padding comes from px_10; the px_30 dimension is converted to sp because setTextSize
		// takes sp by default.
		final int padding = getNotNullActivity().getResources().getDimensionPixelSize(R.dimen.px_10);
		int textSize=DisplayUtil.pxToSp(getNotNullActivity().getResources().getDimension(R.dimen.px_30));
		for (Product product : result) {
			CheckBox checkBox = (CheckBox) View.inflate(mRootView.getContext(), R.layout.view_select_tag_checkbox, null);

			checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			checkBox.setText(product.getName());
			checkBox.setPadding(padding, padding, padding, padding);
			// The product is stored as the tag so onClick can recover it from the clicked box.
			checkBox.setTag(product);
			checkBox.setTextSize(textSize);
			checkBox.setOnClickListener(this);
			fl_product_list_root.addView(checkBox);
			
			// Boxes for products already in the host's selection start checked; the match uses
			// contains, so it follows Product's equals.
			if(onProductSelected.getSelectedProducts().contains(product)){
				checkBox.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		
		if(v instanceof CheckBox){
			CheckBox cbx= (CheckBox) v;
			Product product= (Product) v.getTag();
			// A box that becomes checked for a product not yet selected is a selection; any other
			// click, including unchecking, is reported as a deselection.
			if(cbx.isChecked()&&!onProductSelected.getSelectedProducts().contains(v.getTag())){
				//全部品种时使用上级产品名称
				if(product.getName().equals("全部")){
					// A "全部" entry is renamed to its parent product's name before being passed on,
					// so the host receives that name instead.
					product.setName(product.getParentPrductName());
				}
				
				boolean isAccept=onProductSelected.onProductSelected(product);
				// The box stays checked only if the host accepted the product.
				cbx.setChecked(isAccept);
			}else{
				
				onProductSelected.onProductDeselected(product);
			}
			
			mSelectViews.add((CheckBox) v);
		}
		
	}

	@Override
	public void initName4Stat() {
		className = getClass().getName();
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		rs_product_list_with_abc_side_bar.setColorWhenListViewScrolling(firstVisibleItem);
	}

	@Override
	public void getSelectProduct(Product product) {
		onProductSelected.onProductSelected(product);
	}
	
	/**
	 * Builds the arguments that makeData reads: upid and level must be numeric strings, and
	 * isCanSelectAll controls the "全部" entry.
	 */
	public static Bundle getBundle2Me(String upid,String level,boolean isCanSelectAll){
		Bundle bundle=new Bundle();
		bundle.putString(UPID, upid);
		bundle.putString(LEVEL, level);
		bundle.putBoolean(IS_CAN_SELECT_ALL, isCanSelectAll);
		return bundle;
	}
}
