/*
 * Binds a list of MyHomeItemEntity into grid cells and turns taps on those cells into actions.
 * getView inflates a cell or reuses a recycled one through MyHomeGridItemHolder, then fills its
 * icon, title and badge from the entity. It also writes the entity's viewId onto the cell's root
 * view. That id is the only link to behaviour: MyHomeItemOnclickListener reads it back on click
 * and compares it with fixed resource ids to pick the action, such as opening a chat screen,
 * placing a call, starting an update, opening feedback or opening a page.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.mass.ymt_main.fragment.MyHomePageFragment;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.FeedbackManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class MyHomeGridItemAdapter extends BaseAdapter {

	private Context context;

	/**
	 * May be null, either from the constructor or from setItems; getCount treats null as an empty
	 * grid.
	 */
	private List<MyHomeItemEntity> items;


	public MyHomeGridItemAdapter(Context context, List<MyHomeItemEntity> items) {
		this.context = context;
		this.items = items;

	}

	public void setItems(List<MyHomeItemEntity> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Only valid for positions below getCount, which is also the only range the list view asks
		// for.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the slot rather than the entity after
		// setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHomeGridItemHolder holder = null;
		// A recycled cell already carries its holder as the tag, so the findViewById lookups run
		// once per inflated cell.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mass_my_home_grid_item,
					null);
			holder = new MyHomeGridItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyHomeGridItemHolder) convertView.getTag();
		}

		final MyHomeItemEntity entity = items.get(position);
		holder.iconView.setImageResource(entity.imageViewId);
		holder.titleView.setText(entity.textViewId);
		// The entity's viewId replaces the cell's layout id, so the listener can dispatch on it.
		// An id that matches none of the handled branches falls through, and the tap does nothing
		// beyond logging.
		holder.rootView.setId(entity.viewId);
		// A new listener is made on each bind, replacing the one a recycled cell had.
		holder.rootView.setOnClickListener(new MyHomeItemOnclickListener());
		// The badge is set in both directions so that a recycled cell does not keep the previous
		// entity's badge.
		if (entity.isHasNotification()) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class MyHomeGridItemHolder {
		ImageView iconView;
		TextView titleView;
		ImageView badgeView;
		View rootView;

		public MyHomeGridItemHolder(View convertView) {
			rootView = convertView;
			iconView = (ImageView) convertView.findViewById(R.id.iconView);
			titleView = (TextView) rootView
					.findViewById(R.id.titleView);
			badgeView = (ImageView) rootView
					.findViewById(R.id.badgeView);
		}
	}

	@NBSInstrumented
	private class MyHomeItemOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// This guard returns before the instrumentation enter hook, so it needs no matching
			// exit call.
			if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
			NBSActionInstrumentation.onClickEventEnter(view);
			LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/adapter/MyHomeGridItemAdapter$MyHomeItemOnclickListener");
			// This second guard runs after the enter hook, so it must call the exit hook before
			// returning to keep the two calls paired.
			if(OnSingleClickListenerUtil.isQuickDoubleClick()) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			UserInfoManager.getInstance().getUserBehavior();

			int id = view.getId();
			if (id == R.id.customer) { //在线客服
				MyHomePageFragment.reportOtherClick("在线客服");

				try {
					// Starts the chat screen from the app's current activity rather than the
					// adapter's context. Any Throwable raised while building or starting the
					// intent is logged and swallowed, so the tap simply has no effect.
					BaseYMTApp.getInstance().getCurrentActivity().startActivity(PluginWorkHelper.resolveChattingIntent(PushConstants.USER_ID + "","0","示例客服","", "feed_back_circle",""));
				} catch (Throwable e) {
					LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/MyHomeGridItemAdapter$MyHomeItemOnclickListener");
					e.printStackTrace();
				}
			} else if (id == R.id.hotine) { //客服电话
				MyHomePageFragment.reportOtherClick("客服电话");
				// The number to call comes from client configuration at tap time, not when the
				// cell is bound.
				CallUtil.call(context, ClientConfigManager.getYMT_TEL());
			} else if (id == R.id.update) { //下载更新
				MyHomePageFragment.reportOtherClick("下载更新");

				PluginWorkHelper.jump("update_app");
			} else if (id == R.id.opinion) { //意见反馈
				MyHomePageFragment.reportOtherClick("意见反馈");

				FeedbackManager.getInstance().startUmengFeedbackActivity(context);
			} else if (id == R.id.rule) { //常见问题
				MyHomePageFragment.reportOtherClick("常见问题");
				PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=" + "rule");
			}
			// Closes the enter hook on every path that reached it and did not return early.
			NBSActionInstrumentation.onClickEventExit();
		}
	}
}
