/*
 * Renders a task-center card from a Node: a title image, an optional HTML label, and either a list
 * of task rows or a fallback subtitle. The constructors call initView, which inflates the layout
 * and caches its views; initData then fills those views from the node's BaseDisplay. initData
 * hands the child nodes to initChilds, which builds one TaskChildViewItem per task. initData also
 * stores the link in moreLink, which onClick reads when the top area is tapped, to jump and log a
 * statistics event.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.TaskChildTask;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class TaskCenterViewItem extends LinearLayout implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	private ImageView iv_title_bar;
	private View view_top;
	private TextView tv_more;
	private TextView tv_subtitle;

	private LinearLayout ll_content;
	private View bg_view_top;


	public TaskCenterViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public TaskCenterViewItem(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		// When the PatchProxy.proxy result reports isSupported, the method returns at once and
		// none of the view lookups below run; the same guard opens every method here.
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16988, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		inflate(getContext(), R.layout.item_task_center_view, this);

		iv_title_bar = (ImageView) findViewById(R.id.iv_title_bar);
		view_top = findViewById(R.id.view_top);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		bg_view_top = findViewById(R.id.bg_view_top);

	}

	public void initData(Node nodes) {
		if (PatchProxy.proxy(new Object[]{nodes}, this, changeQuickRedirect, false, 16989, new Class[]{Node.class}, Void.TYPE).isSupported) {
			return;
		}
		// A null node, or a node with no display description, leaves every view as it was,
		// including rows from an earlier call.
		if (nodes == null) {
			return;
		}
		BaseDisplay displayDesc = nodes.getDisplayDesc();

		if (displayDesc == null) {
			return;
		}

		// The title is handed to the image loader as its source, so a non-empty title shows as an
		// image rather than as text.
		if (displayDesc.getTitle() != null && !TextUtils.isEmpty(displayDesc.getTitle())) {
			iv_title_bar.setVisibility(VISIBLE);
			ImageLoadManager.loadImage(getContext(), displayDesc.getTitle(), iv_title_bar);

		} else {
			iv_title_bar.setVisibility(GONE);
		}


		if (displayDesc.getMore() != null && !TextUtils.isEmpty(displayDesc.getMore())) {
			tv_more.setVisibility(VISIBLE);
			// The label is parsed as HTML, so markup in it shows as styled text.
			tv_more.setText(Html.fromHtml(displayDesc.getMore()));
		} else {
			tv_more.setVisibility(GONE);
		}
		// The listener is attached even when the top area ends up hidden; onClick then finds
		// moreLink empty and does nothing.
		view_top.setOnClickListener(this);
		if (displayDesc.getMoreLink() != null && !TextUtils.isEmpty(displayDesc.getMoreLink())) {
			view_top.setVisibility(VISIBLE);
			moreLink = displayDesc.getMoreLink();
		} else {
			view_top.setVisibility(GONE);
			// Resetting to an empty string stops a reused card from jumping to the previous node's
			// link.
			moreLink = "";
		}

		List<Node> childList = nodes.getNodes();
		// Rows and subtitle are exclusive: with at least one child the subtitle is hidden,
		// otherwise the row container is hidden.
		if (childList != null && !ListUtil.isEmpty(childList)) {
			tv_subtitle.setVisibility(GONE);
			ll_content.setVisibility(VISIBLE);
			initChilds(childList);
		} else {
			tv_subtitle.setVisibility(VISIBLE);
			ll_content.setVisibility(GONE);
			// When the subtitle is null, the text view keeps whatever text it had before.
			if (displayDesc.getSubtitle() != null)
				tv_subtitle.setText(displayDesc.getSubtitle());
		}

	}

	private void initChilds(List<Node> childList) {
		if (PatchProxy.proxy(new Object[]{childList}, this, changeQuickRedirect, false, 16990, new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		if (childList == null || ListUtil.isEmpty(childList) || ll_content == null) {
			return;
		}
		//清空内容
		if (ll_content.getChildCount() > 0) {
			// Clearing first means a repeated initData replaces the rows instead of appending a
			// second set.
			ll_content.removeAllViews();
		}
		for (int i = 0; i < childList.size(); i++) {
			Node node = childList.get(i);
			if (node == null) {
				continue;
			}
			BaseDisplay displayDesc = node.getDisplayDesc();

			// Only children whose display is a TaskChildTask become rows; null nodes and other
			// display types are skipped.
			if (displayDesc == null || !(displayDesc instanceof TaskChildTask)) {
				continue;
			}

			TaskChildTask taskChild = (TaskChildTask) displayDesc;

			TaskChildViewItem taskChildViewItem = new TaskChildViewItem(getContext());
			if (taskChild.getTitle() != null) {
				taskChildViewItem.setContentTitle(taskChild.getTitle());
			}
			// This must run before setBtnContent, which shows the fixed finished label instead of
			// the button title whenever the enabled flag is false.
			taskChildViewItem.setBtnColor(!taskChild.isHasFinished());

			if (taskChild.getSubtitleUrl() != null) {
				taskChildViewItem.setTotalJump(taskChild.getSubtitleUrl());
			}

			if (taskChild.getSubtitle() != null) {
				taskChildViewItem.setContentSubtitle(taskChild.getSubtitle());
			}

			if (taskChild.getChildButtonTitle() != null) {
				taskChildViewItem.setBtnContent(taskChild.getChildButtonTitle());
			}

			if (taskChild.getUrl() != null) {
				taskChildViewItem.setBtnJump(taskChild.getUrl());
			}


			// The divider is chosen by index: with three valid children, rows 0 and 1 show it and
			// row 2 does not.
			if (i == (childList.size() - 1)) {
				taskChildViewItem.setLineBottomVisible(false);
			} else {
				taskChildViewItem.setLineBottomVisible(true);
			}

			ll_content.addView(taskChildViewItem);
		}


	}


	/**
	 * Read by onClick; set by initData, and empty when the node has no link.
	 */
	private String moreLink;

	@Override
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// The click reaches the tracking helper before the patch guard, so it is recorded even
		// when the rest is skipped.
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16991, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		NBSActionInstrumentation.onClickEventEnter(view, this);
		LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/viewItem/TaskCenterViewItem");
		if (view.getId() == R.id.view_top) {
			if (moreLink != null && !TextUtils.isEmpty(moreLink)) {
				PluginWorkHelper.jump(moreLink);
				StatServiceUtil.trackEventWithValidation("task_center","function","查看更多");
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

}
