/*
 * Shows a product list grouped by initial letter, with a side bar of letters kept in step with the
 * list. The caller must hand over the grouped map before the fragment is created; without it the
 * fragment opens MainActivity and finishes its activity. When data exists, one ProductAdapter
 * feeds both the ListView and the side bar, and a scroll listener syncs the side bar and shows a
 * transparent spacer only when the list rests at its last row.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.adapter.ProductAdapter;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.view.RightSideBar;
import com.cyrotec.app.util.INotificationObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFragment extends BaseFragment implements	INotificationObserver {

	private Activity act;
	private RelativeLayout mainView;

	private Map<String, List<Product>> productsWithABC;
	private boolean hasData;
	private RightSideBar right_side_bar;
	private String stdProName;
	private String stdProId;
	private LinearLayout ll_height_transparent;// 列表滑到底部时才显示
	private UpLogManager logger;
	private ListView lv_products;
	/**
	 * stdProId is handed to ProductAdapter in initView, so this must run before the view is
	 * created to take effect.
	 */
	public void setStdPrdNameId(String stdProName,String stdProId){
		this.stdProName=stdProName;
		this.stdProId=stdProId;
	}
	/**
	 * Must be called before onCreate, since both onCreate and onCreateView treat a null map as
	 * missing data.
	 */
	public void setProductsWithABC(Map<String, List<Product>> productsWithABC) {
		this.productsWithABC = productsWithABC;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = getActivity();
		logger = UpLogManager.getInstance();
		// 如果没有传递过来数据，则返回到主界面。
		if (productsWithABC == null) {
			// With no map the user is sent back to the main screen and this activity is closed.
			act.startActivity(MainActivity
					.getIntent2Me(act));
			act.finish();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = (RelativeLayout) inflater.inflate(R.layout.fragment_product, container, false);
		// hasData decides in initView whether the list and adapter are set up; when false only the
		// side bar is looked up.
		hasData = getData();
		initView();
		// 如果没有传递过来数据，则返回到主界面。
		if (productsWithABC == null) {
			act.startActivity(MainActivity
					.getIntent2Me(act));
			act.finish();
		}
		return mainView;
	}

	/**
	 * 获取传递过来的数据 （商品列表）
	 * @return	有数据时为 true
	 */
	private boolean getData() {
		return productsWithABC!=null;
	}

	private void initView() {
		right_side_bar = (RightSideBar)mainView.findViewById(R.id.right_side_bar);
		if(hasData){
			ll_height_transparent = (LinearLayout) mainView.findViewById(R.id.ll_height_transparent);
			lv_products = (ListView) mainView.findViewById(R.id.lv_products);
			ProductAdapter productAdapter=new ProductAdapter(getActivity(), stdProId, productsWithABC, this,lv_products);
			lv_products.setAdapter(productAdapter);
			lv_products.setOnScrollListener(new AutoLoadListener()); // 监听划到底
			// The side bar shares the list's adapter, so both show the same letter groups.
			right_side_bar.setAdapter(productAdapter);
		}
		
	}

	class AutoLoadListener implements AbsListView.OnScrollListener {
		private int getLastVisiblePosition = 0; // 记录最后可见的 line的位置
		private int lastVisiblePositionY = 0; // 记录最后可见的 line在屏幕上的 y 坐标

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				ll_height_transparent.setVisibility(View.GONE); // 一般情况下设置ll_height_transparent的可见度为GONE，只有滑动停止且到底时才设置为VISIBLE
				// Checks whether the list rests on its last row: with 20 rows, getCount is 20 and
				// a last visible position of 19 shows the spacer.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {// 如果到底，
					ll_height_transparent.setVisibility(View.VISIBLE);
					// The bottom child on screen is the last row, and its absolute y is read to
					// tell a new resting point from the same one.
					View v = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
					int y = location[1]; //获取y的坐标

					// The position and y are stored only when both differ from the values already
					// held; stopping again at the same spot leaves them unchanged.
					if ( (view.getLastVisiblePosition() != getLastVisiblePosition)
							&& (lastVisiblePositionY != y)	) 	{
						// 滚动到底部，记录最后一行的位置
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;

					} else if ((view
							.getLastVisiblePosition() == getLastVisiblePosition)&&
							(lastVisiblePositionY == y) ) {
					}
				}else{
					// Away from the bottom the spacer stays hidden and the stored position and y
					// are reset to 0, so the next stop at the bottom counts as new.
					ll_height_transparent.setVisibility(View.GONE);
					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Each scroll passes the first visible row to the side bar so it can highlight the
			// matching letter.
			right_side_bar.setColorWhenListViewScrolling(firstVisibleItem); 
		}

	}

	@Override
	public void onNotification(String event, HashMap<String, Object> data) {

	}

	@Override
	public void initName4Stat() {
		className = "com.cyrotec.app.mass.activity.ProductFragment";
	}
}
