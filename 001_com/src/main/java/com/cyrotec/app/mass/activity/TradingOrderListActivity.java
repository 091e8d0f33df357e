/*
 * Shows a buyer's or supplier's trading orders in two swipeable pull-to-refresh lists, with 'in
 * progress' on page 0 and 'all' on page 1. onCreate reads the identity and builds the tab labels,
 * the sliding underline and both lists. It then loads the in-progress list if a phone number is
 * bound, or sends the user to SMS verification if not. Every load goes through getListData, which
 * calls the order-list API, and then refreshData, which merges the rows into that tab's list and
 * marks the other tab stale when the data changed. Switching pages moves the underline, recolours
 * the tabs and reloads a tab that is empty or stale, and each later resume reloads the visible
 * tab.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.TradingOrderListAdapter;
import com.cyrotec.app.mass.adapter.ViewPagerBaseAdapter;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionOrderInfoEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购列表页面
 */
@PageName("采购、供应订单列表|采购、供应订单列表页面")
public class TradingOrderListActivity extends YMTActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Intent extra key. The value is stored as a String and parsed to an int in onCreate.
	 */
	private static String IDENTITY = "identity";
	/**
	 * 1:买家 2：供应商
	 */
	int identity = 1;

	private FrameLayout.LayoutParams params;//移动的短线的LayoutParams
	private TextView tv_real_name_tips, tv_tab_list_doing, tv_view_pager_slider;//认证提示，进行中tab，shape的短线
	private TextView tv_tab_list_all;//全部tab
	private ViewPager viewPager;//显示查询列表的ViewPager；
	PullToRefreshListView list_all, list_doing;//查询列表
	private View view_empty_all, view_empty_doing;// 查询列表为空时显示的空页面

	/**
	 * Used only to size the underline to one tab's width.
	 */
	private int tabCount = 2;//tab的数目两个
	/**
	 * Starts at -1 so the first page selection always passes the index != currIndex check. This is
	 * a page index (0 = in progress, 1 = all), the reverse of the index argument of getListData.
	 */
	int currIndex = -1;//当前viewPager显示的小标

	private ViewPagerBaseAdapter viewPagerAdapter;//显示查询列表的ViewPager管理类
	private ArrayList<View> mPageViewList = new ArrayList<>();//显示查询列表的数据源

	private TradingOrderListAdapter allAdapter, doingAdapter;//全部和进行中查询列表的adapter

	//查询列表显示页数
	private int pageSize = 10;
	//查询列表的数据源
	List<PurchaseIntentionOrderInfoEntity> allOrderlist = new ArrayList<>(), doingOrderlist = new ArrayList<>();

	/**
	 * Set in onCreate and cleared at the end of the first onResume, so that first resume does not
	 * repeat the load onCreate already started.
	 */
	private boolean isFirst = false;

	/**
	 * Set when an in-progress refresh finds changed data. Cleared when the all tab itself is
	 * refreshed.
	 */
	private boolean allRefresh = false;//全部页签需要静默刷新的状态
	private boolean doingRefresh = false;//进行页签需要静默刷新的状态

	/**
	 * Millisecond stamps of the last refresh on each tab that found changes.
	 * changedViewPagerSlider compares them to tell which tab is newer.
	 */
	private long alllastUpTime = 0, doinglastUpTime = 0;//全部页签和进行页签的刷新列表的时间点

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading_order_list);
		if (getIntent() != null && getIntent().getExtras() != null) {
			try {
				// A missing or non-numeric extra makes parseInt throw, and finish() is called. The
				// rest of onCreate still runs after finish().
				identity = Integer.parseInt(getIntent().getStringExtra(IDENTITY));
			} catch (Exception e) {
				finish();
			}
		}
		// Makes the first onResume skip its reload.
		isFirst = true;
		initView();
		if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
			// Loads the in-progress list (index 1), which is page 0 and shown first.
			// receivedResponse dismisses the dialog.
			showProgressDialog();
			getListData(1, true);
		} else {
			PhoneNumberManager.getInstance().goes2SmsVerification("", this);
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// An identity other than 1 or 2 leaves the title unset.
		if (identity == 1) {
			setTitleText(YMTApp.getApp().getMutableString(R.string.activity_purchase_intention_title_buyer));
		} else if (identity == 2) {
			setTitleText(YMTApp.getApp().getMutableString(R.string.activity_purchase_intention_title_seller));
		}

		initTextView();
		initViewPagerSlider();
		initViewPager();
	}

	/**
	 * 初始化两个tab栏和提示文字
	 */
	private void initTextView() {
		tv_tab_list_all = (TextView) findViewById(R.id.tv_tab_list_all);
		tv_tab_list_all.setOnClickListener(this);

		tv_real_name_tips = (TextView) findViewById(R.id.tv_real_name_tips);
		if (UserInfoManager.getInstance().isRealNameVerified()) {
			findViewById(R.id.ll_real_name_tips).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_real_name_tips).setVisibility(View.VISIBLE);
			String str = YMTApp.getApp().getMutableString(R.string.activity_refund_tips_1);
			SpannableString spanStr = new SpannableString(str);

			int start = 0;
			int end = 0;
			try {
				// indexOf returns -1 when the link text is absent, and the start >= 0 check then
				// takes the plain-text branch.
				start = str.indexOf("立即认证");
				if (start != -1) {
					end = start + "立即认证".length();
				}
			} catch (Exception e) {
				end = 0;
			}

			if (start >= 0) {
				// Only the link text becomes clickable. It is drawn blue and underlined and opens
				// identity verification with the source "order_list".
				spanStr.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(TradingOrderListActivity.this.getResources().getColor(
								R.color.blue));
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View widget) {
						NBSEventTrace.onClickEvent(widget);
						TradingOrderListActivity.this
								.startActivity(IdentityVerifyActivity.getIntent2Me(
										TradingOrderListActivity.this, "order_list"));
					}
				}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				tv_real_name_tips.setText(spanStr);
				// Without LinkMovementMethod the TextView would not pass touches to the
				// ClickableSpan.
				tv_real_name_tips.setMovementMethod(LinkMovementMethod
						.getInstance());
			} else {
				tv_real_name_tips.setText(YMTApp.getApp().getMutableString(R.string.activity_refund_tips_1));
			}
		}


		tv_tab_list_doing = (TextView) findViewById(R.id.tv_tab_list_doing);
		tv_tab_list_doing.setOnClickListener(this);

		view_empty_all = findViewById(R.id.view_empty_all);
		TextView rightTV = (TextView) view_empty_all.findViewById(R.id.tv_no_data);
		if (identity == 1) {
			rightTV.setText(YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_empty_buyer_hint));
		} else if (identity == 2) {
			rightTV.setText(YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_empty_seller_hint));
		}

		view_empty_all.findViewById(R.id.btn_no_data).setVisibility(View.GONE);

		view_empty_doing = findViewById(R.id.view_empty_doing);
		TextView rightTV2 = (TextView) view_empty_doing.findViewById(R.id.tv_no_data);
		if (identity == 1) {
			rightTV2.setText(YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_empty_buyer_doing_hint));
		} else if (identity == 2) {
			rightTV2.setText(YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_empty_seller_doing_hint));
		}

		view_empty_doing.findViewById(R.id.btn_no_data).setVisibility(View.GONE);
	}


	/**
	 * 初始化下划线
	 */
	private void initViewPagerSlider() {
		tv_view_pager_slider = (TextView) findViewById(R.id.tv_view_pager_slider);
		int width = tv_view_pager_slider.getLayoutParams().width;
		int height = tv_view_pager_slider.getLayoutParams().height;
		DisplayMetrics dm = new DisplayMetrics();
		TradingOrderListActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// The underline is one tab wide, for example a 1080 px screen / 2 tabs = 540 px. Its
		// height is kept from the layout.
		params = new FrameLayout.LayoutParams(screenWidth / tabCount, height);
		params.setMargins(0, 0, 0, 0);
		params.gravity = Gravity.BOTTOM;
		tv_view_pager_slider.setLayoutParams(params);
	}

	/**
	 * 初始化ViewPager.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_list);

		list_all = (PullToRefreshListView) LayoutInflater.from(this).inflate(
				R.layout.view_pager_list_view, null);
		allAdapter = new TradingOrderListAdapter(this, allOrderlist, identity);
		list_all.setAdapter(allAdapter);
		// BOTH lets a pull down refresh from offset 0 and a pull up append the next page.
		list_all.setMode(PullToRefreshBase.Mode.BOTH);
		list_all.setEmptyView(view_empty_all);
		list_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Index 0 here means the 'all' list, although this list is page 1.
				getListData(0, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListData(0, false);
			}
		});
		list_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// 列表带一个头部视图，位置需减一
				if (position - 1 >= 0) {
					// isFromV10 chooses the detail screen. The newer screen also receives the
					// identity as a string.
					if (allOrderlist.get(position - 1).isFromV10()) {
						startActivity(TradingOrderDetailsActivity.getIntent2Me(
								TradingOrderListActivity.this,
								allOrderlist.get(position - 1).order_id, identity + ""));
					} else {
						startActivity(OldVersionMyOrderDetailsActivity.getIntent2Me(
								TradingOrderListActivity.this,
								allOrderlist.get(position - 1).order_id));
					}
				}
			}
		});

		list_doing = (PullToRefreshListView) LayoutInflater.from(this).inflate(
				R.layout.view_pager_list_view, null);
		doingAdapter = new TradingOrderListAdapter(this, doingOrderlist, identity);
		list_doing.setAdapter(doingAdapter);
		list_doing.setMode(PullToRefreshBase.Mode.BOTH);
		list_doing.setEmptyView(view_empty_doing);
		list_doing.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListData(1, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListData(1, false);
			}
		});
		list_doing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// Same header offset as the 'all' list.
				if (position - 1 >= 0) {
					if (doingOrderlist.get(position - 1).isFromV10()) {
						startActivity(TradingOrderDetailsActivity.getIntent2Me(
								TradingOrderListActivity.this,
								doingOrderlist.get(position - 1).order_id, identity + ""));
					} else {
						startActivity(OldVersionMyOrderDetailsActivity.getIntent2Me(
								TradingOrderListActivity.this,
								doingOrderlist.get(position - 1).order_id));
					}
				}
			}
		});
		// This order puts in progress on page 0 and all on page 1, so page indices and getListData
		// indices are reversed.
		mPageViewList.add(list_doing);//进行中
		mPageViewList.add(list_all);//全部
		viewPagerAdapter = new ViewPagerBaseAdapter(mPageViewList);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * ViewPager被选中时的操作.
	 */
	@Override
	public void onPageSelected(int position) {
		changedViewPagerSlider(position);
	}

	/**
	 * 修改下划线的位置和是否加载新数据的操作
	 *
	 * @param index 选中的页签下标
	 */
	private void changedViewPagerSlider(int index) {
		// Selecting the page that is already current does nothing.
		if (index != currIndex) {
			switch (index) {
				case 0:
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;
					// Reload when the list is empty, or when the all tab refreshed more recently
					// and flagged this tab. Example: doinglastUpTime 1000 and an all refresh at
					// 2000 that found a new order set doingRefresh, so switching here reloads.
					if (doingOrderlist.size() == 0 || (doinglastUpTime < alllastUpTime && doingRefresh)) {
						// After 300 ms, a list with rows is reloaded quietly through getListData.
						// An empty list instead calls setRefreshing(true), which shows its refresh
						// indicator.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (doingOrderlist.size() > 0) {
									getListData(1, true);
								} else {
									list_doing.setRefreshing(true);
								}
							}
						}, 300);
					}
					break;
				case 1:
					params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
					// Mirror of the in-progress rule, with the stamps compared the other way
					// round.
					if (allOrderlist.size() == 0 || (doinglastUpTime > alllastUpTime && allRefresh)) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (allOrderlist.size() > 0) {
									getListData(0, true);
								} else {
									list_all.setRefreshing(true);
								}

							}
						}, 300);
					}
					break;
			}
			// Applies the left or right gravity set above, which moves the underline under the
			// chosen tab.
			tv_view_pager_slider.setLayoutParams(params);
			setTextColor(index);
			currIndex = index;
		}
	}

	/**
	 * Both colours are read once, at construction, through the application context.
	 */
	private int selectedTextColor = YMTApp.getContext().getResources().getColor(R.color.selected_text_color);
	private int unSelectedTextColor = YMTApp.getContext().getResources().getColor(R.color.text_999);

	/**
	 * textView的选中处理
	 *
	 * @param currIndex 选中的页签下标
	 */
	private void setTextColor(int currIndex) {
		// The parameter shadows the field. Page 0 highlights the in-progress tab and page 1
		// highlights the all tab.
		switch (currIndex) {
			case 0:
				tv_tab_list_all.setTextColor(unSelectedTextColor);
				tv_tab_list_doing.setTextColor(selectedTextColor);
				break;
			case 1:
				tv_tab_list_all.setTextColor(selectedTextColor);
				tv_tab_list_doing.setTextColor(unSelectedTextColor);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// A tab tap scrolls with animation to its page (all → 1, in progress → 0). onPageSelected
		// then does the rest.
		switch (v.getId()) {
			case R.id.tv_tab_list_all:
				if (currIndex != 1) {
					viewPager.setCurrentItem(1, true);
				}
				break;
			case R.id.tv_tab_list_doing:
				if (currIndex != 0) {
					viewPager.setCurrentItem(0, true);
				}
				break;
		}
	}

	/**
	 * get list
	 *
	 * @param index   全部：0 or 进行中：1
	 * @param refresh true刷新 false加载更多
	 */
	final void getListData(final int index, final boolean refresh) {
		// lastCount is the request offset. It stays 0 on a refresh, so rows come from the start.
		int lastCount = 0;
		if (!refresh) {
			if (index == 0) {
				lastCount = allOrderlist.size();
			} else if (index == 1) {
				lastCount = doingOrderlist.size();
			}
		} else {
			if (index == 0) {
				// On a refresh, pageSize grows to the current list length so every row already
				// shown is fetched again. Example: 10 with 25 rows loaded becomes 25. The value is
				// shared by both tabs and never shrinks.
				pageSize = Math.max(pageSize, allOrderlist.size());
			} else if (index == 1) {
				pageSize = Math.max(pageSize, doingOrderlist.size());
			}
		}


		// The request carries the identity, the tab index (0 all, 1 in progress), the offset and
		// the row count.
		API.fetch(new PurchaseIntentionApi.OrderListRequest(identity, index, lastCount, pageSize), new IAPICallback() {

			@Override
			public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
				// The progress dialog is dismissed as soon as any response arrives, whether or not
				// it succeeded.
				TradingOrderListActivity.this.dismissProgressDialog();
			}

			@Override
			public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
				// Only a successful, non-error response reaches refreshData. A null result becomes
				// an empty list, so a refresh then empties the tab.
				if (response != null && response.success) {
					PurchaseIntentionApi.OrderListResponse resp = (PurchaseIntentionApi.OrderListResponse) response.responseData;
					if (resp != null && !resp.isStatusError()) {
						if (resp.result == null) {
							resp.result = new ArrayList<>();
						}
						TradingOrderListActivity.this.refreshData(index, resp.result, refresh);
					}
				}
				// The pull indicator of the requested list stops in every case, including failure.
				if (index == 0) {
					list_all.onRefreshComplete();
				} else if (index == 1) {
					list_doing.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 刷新数据
	 */
	final void refreshData(int index, final List<PurchaseIntentionOrderInfoEntity> result, boolean refresh) {
		if (result != null) {
			switch (index) {
				case 0:
					// On a refresh, a different row count means new data. The other tab is then
					// flagged stale and this tab's time is stamped.
					if (refresh && result.size() != allOrderlist.size()) {//如果是刷新列表并且有新数据，判断若另一个tab需要刷新的时候可以直接加载新数据
						doingRefresh = true;
						alllastUpTime = System.currentTimeMillis();
					}
					// Each returned entity that equals an existing row is removed from the list
					// first, so appended pages do not duplicate rows. During a refresh, a row that
					// unequals reports as changed also flags the other tab, and only while it is
					// not flagged yet.
					if (allOrderlist.size() >= 0) {//判断获取的数据和原有的数据是否相同，相同移除原有数据，保持顺序不变，不同的话，判断另一个tab是否需要刷新
						for (PurchaseIntentionOrderInfoEntity entity : result) {
							if (allOrderlist.contains(entity)) {
								int pos = allOrderlist.indexOf(entity);
								if (pos >= 0) {
									if (refresh && !doingRefresh && entity.unequals(allOrderlist.get(pos))) {
										doingRefresh = true;
										alllastUpTime = System.currentTimeMillis();
									}
									allOrderlist.remove(pos);
								}
							}
						}
					}
					// Load-more appends the page. A refresh replaces the whole list and clears
					// this tab's own stale flag.
					if (!refresh) {//true刷新　false加载更多
						allOrderlist.addAll(result);
					} else {
						allOrderlist.clear();
						allRefresh = false;
						allOrderlist.addAll(0, result);
					}
					testData();

					// The ViewPager adapter is notified as well as the list adapter.
					allAdapter.notifyDataSetChanged();
					viewPagerAdapter.notifyDataSetChanged();
					break;
				case 1:
					// Mirror of the all-tab logic, flagging the all tab instead.
					if (refresh && result.size() != doingOrderlist.size()) {
						allRefresh = true;
						doinglastUpTime = System.currentTimeMillis();
					}
					if (doingOrderlist.size() >= 0) {
						for (PurchaseIntentionOrderInfoEntity entity : result) {
							if (doingOrderlist.contains(entity)) {
								int pos = doingOrderlist.indexOf(entity);
								if (pos >= 0) {
									if (refresh && !allRefresh && entity.unequals(doingOrderlist.get(pos))) {
										allRefresh = true;
										doinglastUpTime = System.currentTimeMillis();
									}
									// remove(entity) drops the first equal element, the same row
									// indexOf found.
									doingOrderlist.remove(entity);
								}
							}
						}
					}
					if (!refresh) {
						doingOrderlist.addAll(result);
					} else {
						// Replaces the list and clears the in-progress tab's own stale flag.
						doingOrderlist.clear();
						doingRefresh = false;
						doingOrderlist.addAll(0, result);
					}
					doingAdapter.notifyDataSetChanged();
					viewPagerAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	private void testData() {
	}

	/**
	 * param1 is the identity as a String, for example "1" for a buyer or "2" for a supplier,
	 * because onCreate reads it with getStringExtra.
	 */
	public static Intent getIntent2Me(Context context, String param1) {
		Intent oIntent = new Intent(context, TradingOrderListActivity.class);
		oIntent.putExtra(IDENTITY, param1);
		return oIntent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result closes this page, whatever the request code.
		if (resultCode == RESULT_CANCELED) {
			finish();
		} else {
			switch (requestCode) {
				// For request code 1215, an OK result whose key_has_verified is true loads the
				// in-progress list. Any other outcome closes the page.
				case 1215:
					if (resultCode == RESULT_OK
							&& data.getBooleanExtra(
							"key_has_verified", false)) {
						showProgressDialog();
						getListData(1, true);
					} else {
						finish();
					}
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped on the first resume, because onCreate already loaded data.
		if (!isFirst) {
			checkLogin();
			showProgressDialog();
			// After 50 ms, reloads the visible tab: page 1 loads all (0), and otherwise, including
			// currIndex -1, in progress (1) is loaded.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (currIndex == 1) {
						getListData(0, true);
					} else {
						getListData(1, true);
					}
				}
			}, 50);
		}
		isFirst = false;
	}

	/**
	 * Created when the activity is constructed, so its posts run on the main thread.
	 */
	private Handler mHandler = new Handler();


	/**
	 * 判断是否登录，若未登录，跳转登录页面
	 */
	private void checkLogin() {
		// The same binding check onCreate makes, repeated on each later resume.
		if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
			PhoneNumberManager.getInstance().goes2SmsVerification("", TradingOrderListActivity.this);
		}
	}


}
