/*
 * Shows up to four top-of-page function shortcuts in one row, each an equal share of the screen
 * width. setupView sorts the entities, keeps a copy of the list and builds the row. The click
 * handler logs an event, opens the target and clears the unread badge. Each item is tagged with
 * its seq as a string, and update() uses that tag to find the item whose label it changes.
 * updateUnread() refreshes the badge on every child currently in the row.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.apiEntity.MainPageFunctionDynamicInfoEntity;
import com.cyrotec.app.mass.apiEntity.MainPageFunctionEntity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainPageTopFunctionsView extends LinearLayout {
	private LinearLayout container;
	Context context;
	/**
	 * Screen width read once in init; setupView divides it evenly among the visible items.
	 */
	private int view_width;

	private List<MainPageFunctionEntity> functionEntities = new ArrayList<MainPageFunctionEntity>();

	public MainPageTopFunctionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainPageTopFunctionsView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		view_width = DisplayUtil.getScreenWidth();
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(
				R.layout.view_main_page_top_functions, this);
		container = (LinearLayout) findViewById(R.id.ll_container);
		container.setPadding(0, 0, 0, 0);// 铺满全屏
	}

	/**
	 * Collections.sort reorders the caller's list in place, so the caller sees the sorted order
	 * afterwards.
	 */
	public void setupView(List<MainPageFunctionEntity> functionEntities,
			final int fromPage) {
		// 先排序，最多显示4个
		Collections.sort(functionEntities);
		int func_num = functionEntities.size();
		if (func_num > 4) {
			func_num = 4;
		}
		final int view_num = func_num;
		// Example: on a 1080 px screen, 3 functions get 360 px each, and 6 functions are capped to
		// the first 4 at 270 px each.
		int view_item_widh = view_width / func_num;
		container.removeAllViews();

		if (functionEntities != null) {
			this.functionEntities.clear();
			this.functionEntities.addAll(functionEntities);
		}
		for (int id = 0; id < view_num; id++) {
			MainPageTopFunctionsItemView view = new MainPageTopFunctionsItemView(
					context);
			view.setLayoutParams(new ViewGroup.LayoutParams(view_item_widh,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			final MainPageFunctionEntity function = functionEntities.get(id);
			view.setupView(function, id, view_num);

			// The tag is the seq as a string, so update() only reaches items whose dynamic entry
			// has the same seq.
			view.setTag("" + function.getSeq());

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// A fromPage of 2 logs under the main-page event, and any other value logs
					// under the seller home event.
					if (fromPage == 2) {
						StatServiceUtil.trackEventV5(
								"main_page_top_function", "title",
								function.getTitle(), "",
								function.getTarget_url());
					} else {
						StatServiceUtil.trackEventV5("seller_home",
								"main_function", function.getTitle(), "",
								function.getTarget_url());
					}

					try {
						if (!TextUtils.isEmpty(function.getTarget_url())) {
							String url = function.getTarget_url().trim();
							if (url.startsWith("ymtpage://")) {
								Intent intent = NativePageJumpManager.getInstance()
										.getTargetIntent(context, url);
								context.startActivity(intent);
							} else if (url.startsWith("http")) {
								context.startActivity(WebviewInformationActivity
										.getIntent2Me(context, url, null));
							}
						}
						// 点击后清空图标上的数字
						if (v instanceof MainPageTopFunctionsItemView) {
							((MainPageTopFunctionsItemView) v).clearUnreadIntNum();
						}
					} catch (Exception e) {
						// If building or starting the intent throws, the badge-clearing step below
						// it is skipped and the exception is only printed.
						e.printStackTrace();
					}
				}
			});
			// 添加到主布局中
			container.addView(view);
		}

	}

	/**
	 * 更新功能项上的文字
	 * 
	 * @param dynamicEntities
	 */
	public void update(List<MainPageFunctionDynamicInfoEntity> dynamicEntities) {
		if (dynamicEntities != null && dynamicEntities.size() > 0) {
			for (MainPageFunctionDynamicInfoEntity dynamicEntity : dynamicEntities) {
				// The lookup tag is built the same way as in setupView, as "" plus the seq.
				View view = container.findViewWithTag("" + dynamicEntity.getSeq() + "");
				if (view != null) {
					if (view instanceof MainPageTopFunctionsItemView) {
						((MainPageTopFunctionsItemView) view).updateText(dynamicEntity.getText());
					}
				}
			}

		}
	}

	/**
	 * 刷新各功能项上的未读数字
	 */
	public void updateUnread() {
		// Walks all current children and skips any that are not item views.
		int count = container.getChildCount();
		for (int i = 0; i < count; ++i) {
			View view = container.getChildAt(i);
			if (view != null && view instanceof MainPageTopFunctionsItemView) {
				((MainPageTopFunctionsItemView) view).updateUnreadIntNum();
			}
		}
	}
}
