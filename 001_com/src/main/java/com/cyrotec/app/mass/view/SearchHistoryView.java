/*
 * Scrollable panel that lists the stored product search history and optional hot searches as
 * buttons in flow containers. The two-argument constructor inflates the layout, reads history from
 * SearchHistoryManager, and adds one button per product, or hides the history group when there is
 * none. addHotSearch fills the hot section later. A history or hot button click records a stat
 * event, hides the keyboard and opens search results, but only when the host context is a
 * QuickSearchActivity. The clean button clears the stored history and this view's list, then hides
 * the group. Scrolling hides the keyboard through the host activity.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.QuickSearchActivity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.SearchHistoryManager;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends ScrollView implements View.OnClickListener {

	Context context;
	private View view_search_history;
	private List<Product> list = new ArrayList<Product>();
	// -热门搜索数据
	private List<Product> hotSearchResult = new ArrayList<Product>();
	public final int TYPE_HIS = 1;
	public final int TYPE_HOT = 2;
	View search_history_vg;
	private boolean isGoneHotSearch;
	private SearchHistoryManager searchHistoryMgr;

	/**
	 * Only the two-argument constructor inflates the layout and fills the history, so the other
	 * methods depend on it.
	 */
	public SearchHistoryView(Context context) {
		super(context);
	}

	public SearchHistoryView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view_search_history = inflater.inflate(R.layout.view_search_history,
				this);

		view_search_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				((BaseFragmentActivity) context).hideImm();
			}
		});
	
		FlowRadioGroup historyContainer = (FlowRadioGroup) view_search_history
				.findViewById(R.id.search_history_container);
		searchHistoryMgr=SearchHistoryManager.getInstance();
		search_history_vg = view_search_history
				.findViewById(R.id.search_history_vg);
		
		if (!searchHistoryMgr.hasProductHistory()) {
			search_history_vg.setVisibility(View.GONE);
		}else{
			list.addAll(searchHistoryMgr.getProductHistory());
			search_history_vg.setVisibility(View.VISIBLE);
			for (final Product product : list) {
				Button button = (Button) LayoutInflater.from(context).inflate(
						R.layout.common_button, null);
				button.setText(product.getName());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (context instanceof QuickSearchActivity) {
							StatServiceUtil.trackEventV3("search_history_hit");
							((QuickSearchActivity) context).hideImm();
							((QuickSearchActivity) context).go2SearchResultActivity(context, product, -1);
						}
					}
				});
				historyContainer.addView(button);
			}

			// The clean listener is wired only when history existed at construction.
			view_search_history.findViewById(R.id.bt_clean).setOnClickListener(
					this);
		}

	}

	// 隐藏搜索的Imm
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		((YMTActivity) context).hideImm();
	}

	// 配置文本
	public void setHistoryText(String text) {
		TextView textview = (TextView) findViewById(R.id.textview);
		textview.setText(text);
	}

	public void goneHotSearch() {
		// The flag is remembered so that a later addHotSearch keeps the section hidden.
		isGoneHotSearch = true;
		view_search_history.findViewById(R.id.search_hot_vg).setVisibility(
				View.GONE);
	}

	public List<Product> getAllHistories() {
		return list;
	}

	// -添加热门搜索
	public void addHotSearch(List<Product> hotSearchResult) {
		FlowRadioGroup hotSearchContainer = (FlowRadioGroup) view_search_history
				.findViewById(R.id.search_hot_container);
		this.hotSearchResult = hotSearchResult;
		View view = view_search_history.findViewById(R.id.search_hot_vg);
		// The visibility check happens before the buttons are added. Buttons are still added while
		// the section is hidden, and repeated calls append after earlier buttons.
		if (this.hotSearchResult.isEmpty() || isGoneHotSearch) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		for (final Product product : this.hotSearchResult) {
			Button button = (Button) LayoutInflater.from(context).inflate(
					R.layout.common_button, null);
			button.setText(product.getName());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (context instanceof QuickSearchActivity) {
						StatServiceUtil.trackEventV3("search_hot_hit");
						((QuickSearchActivity) context).hideImm();
						((QuickSearchActivity) context).go2SearchResultActivity(context, product, -1);
					}
				}
			});
			hotSearchContainer.addView(button);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.bt_clean:
			SearchHistoryManager.getInstance().clearProductHistory();
			// Only the local list is emptied; the history buttons stay in the container and are
			// hidden with the group.
			list.clear();
			search_history_vg.setVisibility(View.GONE);
			ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.history_record_cleaned));
			break;
		}
	}

}
