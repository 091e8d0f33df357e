/*
 * Shows a grid of sub-function entries on the main page, each with an optional icon, a title and
 * an unread badge, and opens the entry's target when it is tapped. initSubFunctions takes a
 * page-struct entity and hides the whole view when the entity's list is null or empty. Otherwise
 * it sets the top and bottom divider strips, a grid adapter, a grid layout manager using the
 * entity's column count, and a decoration that draws lines between cells. The inner adapter binds
 * each list entry into a view holder. On click it records a statistics event chosen by userRole,
 * schedules the badge to be cleared, and sends the target URL to an in-app page or a web page.
 * initViews runs in both constructors, before any call to initSubFunctions, because it looks up
 * the RecyclerView and divider views that initSubFunctions uses.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UnreadCircleView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageSubFunctionsView extends LinearLayout {

	@Nullable
	private MainPageSubFunctionItemAdapter adapter;
	@Nullable
	private GridLayoutManager layoutManager;
	@Nullable
	private ArrayList<MainPageListDataEntity> listData = new ArrayList<>();
	private Context context;
	/**
	 * Holds the RecyclerView from the inflated layout; the visible divider strips are dividerTop
	 * and dividerBottom.
	 */
	private RecyclerView dividers;
	private View dividerTop, dividerBottom;
	/**
	 * A value of 1 selects the seller statistics event on click, and any other value selects the
	 * buyer event; it stays 1 until initSubFunctions sets it.
	 */
	private int userRole = 1;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// A RuntimeException thrown while drawing children is logged and swallowed, so that frame
		// skips the rest of the child drawing instead of crashing the view tree.
		try {
			super.dispatchDraw(canvas);
		} catch (RuntimeException e) {
			LocalLog.log(e, NAME);
			Trace.d("dispatchDraw error" + getClass().getName(),
					e.getMessage(), NAME);
			e.printStackTrace();
		}
	}

	public MainPageSubFunctionsView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MainPageSubFunctionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public void initSubFunctions(MainPageDataPageStructEntity data, int userRole) {
		listData = data.list_data;
		this.userRole = userRole;
		// With no entries the view is GONE, and no adapter or layout manager is created.
		if (listData == null || listData.size() == 0) {
			this.setVisibility(GONE);
		} else {
			this.setVisibility(VISIBLE);
			updateDividers(data.divider);
			adapter = new MainPageSubFunctionItemAdapter(context, listData);
			dividers.setAdapter(adapter);
			int column = data.column;

			// A column count of 0 falls back to 4 columns; a count of 3, for example, gives a
			// three-column grid.
			if (column == 0) {
				layoutManager = new YMTGridLayoutManager(context, 4);
			} else {
				layoutManager = new YMTGridLayoutManager(context, column);
			}
			layoutManager.setOrientation(GridLayoutManager.VERTICAL);
			dividers.setLayoutManager(layoutManager);
			// Draws after the children, so the lines sit on top of the cells.
			dividers.addItemDecoration(new RecyclerView.ItemDecoration() {
				Paint paint = new Paint();

				private void drawDividers(Canvas c, RecyclerView parent) {
					paint.setColor(getResources().getColor(R.color.px_beyond_screen_and_background));
					paint.setStrokeWidth(1);
					final int childCount = parent.getChildCount();
					for (int i = 0; i < childCount; i++) {
						final View child = parent.getChildAt(i);
						// Bottom edge of each visible cell.
						c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
						// Right edge of each cell; left and top edges are not drawn, so together
						// the cells form an inner grid with no line on the far left.
						c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
					}
				}

				@Override
				public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
					super.onDrawOver(c, parent, state);
					drawDividers(c, parent);
				}
			});
			// Hands over the same list the adapter was built with and calls notifyDataSetChanged,
			// so the grid rebinds every row.
			adapter.setItems(listData);
		}
	}

	/**
	 * 0 hides both strips, 1 shows only the top strip, and 2 shows both; any other value leaves
	 * their visibility as it was.
	 */
	private void updateDividers(int divider) {
		if (divider == 0) {
			dividerTop.setVisibility(GONE);
			dividerBottom.setVisibility(GONE);
		} else if (divider == 1) {
			dividerTop.setVisibility(VISIBLE);
			dividerBottom.setVisibility(GONE);
		} else if (divider == 2) {
			dividerTop.setVisibility(VISIBLE);
			dividerBottom.setVisibility(VISIBLE);
		}
	}

	private void initViews() {
		// Inflating with this as the root attaches the layout to this view, so the lookups below
		// search this view's children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.ymt_main_page_function_item, this);
		dividers = view.findViewById(R.id.recyclerView);
		dividerTop = view.findViewById(R.id.view_top);
		dividerBottom = view.findViewById(R.id.view_bottom);
	}

	@NBSInstrumented
	private class MainPageSubFunctionItemAdapter extends
			RecyclerView.Adapter {
		private ArrayList<MainPageListDataEntity> data;
		private Context context;

		public MainPageSubFunctionItemAdapter(Context context,
				ArrayList<MainPageListDataEntity> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public MainPageFunctionItemViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			// Inflated without a parent, so the item root's layout_ attributes are not applied
			// when the row is created.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ymt_page_function_item, null);
			return new MainPageFunctionItemViewHolder(view);
		}

		public void setItems(ArrayList<MainPageListDataEntity> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		public void bindItem(final MainPageFunctionItemViewHolder holder,
				int position) {
			final MainPageListDataEntity item = data.get(position);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			// With no icon URL the icon container is removed from the layout, but the title and
			// badge are still bound.
			if (TextUtils.isEmpty(item.icon_url)) {
				holder.iconContainer.setVisibility(View.GONE);
			} else {
				holder.iconContainer.setVisibility(View.VISIBLE);

				// The URL is rewritten through PicUrlParse for a px_80 by px_80 image and loaded
				// into the icon asynchronously.
				ImageLoader.getInstance().displayImage(
						PicUtil.PicUrlParse(
								item.icon_url,
								getResources().getDimensionPixelSize(R.dimen.px_80),
								getResources().getDimensionPixelSize(R.dimen.px_80)),
						holder.icon);
			}
			holder.titleView.setText(item.title);
			// The hint is parsed as HTML into styled text; an empty or null hint hides the badge.
			if (TextUtils.isEmpty(item.hint)) {
				holder.unreadCircle.setVisibility(View.GONE);
			} else {
				holder.unreadCircle.setVisibility(View.VISIBLE);
				holder.unreadCircle.setText(Html.fromHtml(item.hint));
			}
			// Runs for every item, including those with no hint, so each badge is registered under
			// its alert_tag before its count is refreshed.
			holder.unreadCircle.registerAlertObserver(item.alert_tag);

			holder.unreadCircle.updateUnreadIntNum();

			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fast second tap returns before the instrumentation enter call, so there is
					// no matching exit call to make.
					if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, CLICK_NAME);

					// The source value includes the launch count; for example, launchCount 3 gives
					// "channel_3_sub_function".
					if (userRole == 1) {
						StatServiceUtil.trackEventWithParams("seller_home",
								"source",
                                "channel_" + YmtMainApp.launchCount + "_sub_function",
								"function", item.title,
								"source", item.target_url);
					} else {
						StatServiceUtil.trackEventWithParams("buyer_main_page",
								"source",
                                "channel_" + YmtMainApp.launchCount + "_sub_function",
								"function", item.title,
								"source", item.target_url);
					}


					String target_url = item.target_url;

					// An empty target does nothing beyond the statistics event: the badge is not
					// cleared and no page opens.
					if (!TextUtils.isEmpty(target_url)) {
						try {
							// The badge is cleared one second after the tap, through the badge
							// view's message queue, so the clearing runs on the UI thread.
							holder.unreadCircle.postDelayed(new Runnable() {
								public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

								@Override
								public void run() {
									NBSRunnableInstrumentation.preRunMethod(this);
									holder.unreadCircle.clearUnreadIntNum();
									NBSRunnableInstrumentation.sufRunMethod(this);
								}
							}, 1000L);
							if(target_url.startsWith("ymtpage://")) {
								try {
									PluginWorkHelper.jump(target_url);
								}catch (Exception e) {
									LocalLog.log(e, CLICK_NAME);
									e.printStackTrace();
								}
							} else {
								PluginWorkHelper.jumpWebPage(target_url);
							}
						} catch (Exception e) {
							LocalLog.log(e, CLICK_NAME);
							e.printStackTrace();
						}


					}
					// Reached on every path except the fast-double-click early return.
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		@Override
		public int getItemCount() {
			// Only called after initSubFunctions has built the adapter with a non-empty list.
			return data.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
			NBSActionInstrumentation.setRowTagForList(h, position);
			// The cast holds because onCreateViewHolder only creates this holder type.
			bindItem((MainPageFunctionItemViewHolder) h,
					position);
		}
	}

	/**
	 * Looks up each row's child views once per inflated item, so binding does not search the tree
	 * again.
	 */
	private class MainPageFunctionItemViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout container;
		public ImageView icon;
		public UnreadCircleView unreadCircle;
		public TextView titleView;
		public RelativeLayout iconContainer;

		public MainPageFunctionItemViewHolder(View itemView) {
			super(itemView);
			container = (LinearLayout) itemView.findViewById(R.id.container);
			icon = (ImageView) itemView.findViewById(R.id.icon);
			unreadCircle = (UnreadCircleView) itemView.findViewById(R.id.unReadCircle);
			titleView = (TextView) itemView.findViewById(R.id.title);
			iconContainer = itemView.findViewById(R.id.image_container);
		}
	}

	/**
	 * Tag passed with dispatchDraw errors; CLICK_NAME is the tag used for click logging.
	 */
	private static final String NAME = "com/cyrotec/app/mass/ymt_main/view/MainPageSubFunctionsView";
	private static final String CLICK_NAME = "com/cyrotec/app/mass/ymt_main/view/MainPageSubFunctionsView$MainPageSubFunctionItemAdapter$1";
}
