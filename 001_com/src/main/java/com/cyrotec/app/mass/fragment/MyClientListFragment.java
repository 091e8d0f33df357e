/*
 * Shows a paged list of clients for the list kind given by the "type" argument, fetching pages
 * from the client list API and showing them through one of two adapters. onCreate builds the whole
 * view once and registers a local broadcast receiver; onCreateView only reattaches that cached
 * view. Data is loaded by getData, which is called from refresh (when the fragment becomes visible
 * or a broadcast arrives) and from onRefrensh (pull to refresh). refreshData merges each page into
 * the fragment's list field and pushes a copy of it into the adapter. When no phone number is
 * bound, the list is emptied and the empty view offers verification instead. Type 2 rows offer
 * dial and message actions; other types show a relation icon that sends create or remove client
 * requests.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.dynamicload.utils.LOG;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.activity.PublishSupplyActivityV5;
import com.cyrotec.app.mass.api.ClientApi;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntity.MyClinet;
import com.cyrotec.app.mass.listener.IMainPageOnRefrenshListener;
import com.cyrotec.app.mass.manager.CallTransferManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.mass.view.ParallaxHeaderView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class MyClientListFragment extends ScrollTabHolderFragment implements OnClickListener, IMainPageOnRefrenshListener {
	ListView lv_my_client_list;
	/**
	 * List kind, read from the "type" argument or saved state. When it stays 0 and
	 * ClientPageFragment.baseFragment is set, getData resets that parent instead of fetching.
	 */
	int type;
	private BroadcastReceiver br;
	private View mainView;

	/**
	 * After the base scroll handling, lets the refresh container refresh only when the parallax
	 * header reports it can. scrollView stays null until the first onRefrensh call, so nothing is
	 * gated before that.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (scrollView != null && mScrollTabHolder instanceof ParallaxHeaderView) {
			scrollView.setIsCanRefensh(((ParallaxHeaderView) mScrollTabHolder).isCanRefrensh());
		}

	}

	/**
	 * Offset of the next request: 0 on refresh, otherwise the current list size. For example,
	 * after 20 items a load-more asks for start 20 with page_size 20.
	 */
	private int start = 0;
	private int page_size = 20;
	/**
	 * Fragment-owned list of all loaded clients. Each adapter keeps its own copy, filled by its
	 * constructor and by updateData, so changes here show only after updateData.
	 */
	ArrayList<MyClinet> list = new ArrayList<MyClinet>();

	@Override
	public void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		// The argument wins. Saved state is consulted only when the argument left type at 0.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		if (type == 0 && arg0 != null) {
			type = arg0.getInt("type", 0);
		}
		if (type == 0 && ClientPageFragment.baseFragment != null) {
			ClientPageFragment.baseFragment.resetView();
		}
		// Inflating here rather than in onCreateView lets the same view outlive view destruction
		// and be returned again.
		mainView = LayoutInflater.from(getNotNullActivity()).inflate(R.layout.fragment_my_client_recycler_view, null);
		lv_my_client_list = (ListView) mainView.findViewById(R.id.lv_my_client_list);
		ll_empty_view = (LinearLayout) mainView.findViewById(R.id.ll_empty_view);
		addHeader();
		// Type 2 gets the dial/message row layout; every other type gets the relation-toggle
		// layout.
		if (type == 2) {
			adapter = new MyClinetListAdapter2(getNotNullActivity(), list);
		} else {
			adapter = new MyClinetListAdapter(getNotNullActivity(), list);
		}

		lv_my_client_list.setAdapter(adapter);
		// The empty view is inflated once and kept in view_my_home_no_data; later initEmptyView
		// calls only rewrite its text and button.
		ll_empty_view.addView(initEmptyView());
		lv_my_client_list.setOnScrollListener(this);
		// Marks the first onResume after creation, the only one in which a type 1 list may be
		// cleared.
		isFirst = true;

		// On login, logout or behaviour change, builds a new adapter from the current list (the
		// layout still follows type). refresh then reloads or clears, depending on whether a phone
		// number is bound.
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LOG.d(intent.getAction());
				if (type == 2) {
					adapter = new MyClinetListAdapter2(getNotNullActivity(), list);
				} else {
					adapter = new MyClinetListAdapter(getNotNullActivity(), list);
				}
				lv_my_client_list.setAdapter(adapter);
				refresh();
			}
		};
		IntentFilter it = new IntentFilter();
		it.addAction("logout");
		it.addAction("login");
		it.addAction("changebehavior");
		// Unregistered in onDestroy through the application context. LocalBroadcastManager keeps
		// one instance per application, so both calls reach the same manager.
		LocalBroadcastManager.getInstance(getNotNullActivity()).registerReceiver(br, it);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view still attached to an old container must be removed first. Adding a view
		// that already has a parent throws.
		if (mainView.getParent() != null) {
			ViewGroup manager = (ViewGroup) mainView.getParent();
			manager.removeView(mainView);
		}
		return mainView;
	}


	@Override
	public void initName4Stat() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the fragment becomes visible in its pager, the data is reloaded, or cleared
		// if no phone number is bound.
		if (isVisibleToUser) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	private boolean isFirst = false;
	@Override
	public void onResume() {
		super.onResume();
		// Rewrites the hint and button of the already attached empty view, picking up login or
		// user type changes; the returned view is not needed here.
		initEmptyView();
		// Only on the first resume of a type 1 list with no bound phone number, the list is
		// cleared after 400 ms.
		if(type == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound() && isFirst){
			mainView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					list.clear();
					adapter.notifyDataSetChanged();
				}
			},400);
		}
		isFirst = false;
	}


	@Override
	protected ListView getListView() {
		return lv_my_client_list;
	}


	/**
	 * With a bound phone number, reloads the first page and shows a progress dialog only when
	 * nothing is loaded yet. Otherwise empties both the list and the adapter, which makes
	 * notifyDataSetChanged show the empty view.
	 */
	public void refresh() {
		if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
			if (list.size() <= 0) {
				getData(true, true);
			} else {
				getData(true, false);
			}
		} else { // 未登录
			// The adapter is created in onCreate, so this guards calls that arrive before it, such
			// as setUserVisibleHint.
			if (adapter == null) {
				LogUtil.ld("adapter is null " + type);
			} else {
				list.clear();
				adapter.updateData(list);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering in onDestroy rather than onDestroyView keeps the receiver alive as long as
		// the cached view exists.
		if (br != null) {
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(YMTApp.getContext());
			lbm.unregisterReceiver(br);
		}
	}

	private LinearLayout ll_empty_view;


	/**
	 * Fetches page_size clients of the current type, starting at start. isRefresh picks the offset
	 * and how refreshData merges the page; showProgress adds a dialog.
	 */
	private void getData(final boolean isRefresh, final boolean showProgress) {

		// For type 0 with a registered ClientPageFragment.baseFragment, nothing is fetched and
		// only the parent is reset.
		if (type == 0 && ClientPageFragment.baseFragment != null) {
			ClientPageFragment.baseFragment.resetView();
		} else {
			if (isRefresh) {
				start = 0;
			} else {
				if (list != null) {
					// A load-more continues from the current list size; for example, 40 loaded
					// items request start 40.
					start = list.size();
				} else {
					start = 0;
				}
			}
			if (showProgress) {
				showProgressDialog();
			}
			API.fetch(new ClientApi.MyListRequest(type + "", start, page_size),
					new APICallback() {
						@Override
						public void completedResponse(IAPIRequest request, IAPIResponse response) {
							// Both outcomes stop the pull-to-refresh spinner and close the dialog
							// first, so an error response does not leave them showing.
							if (scrollView != null) {
								scrollView.setRefreshing(false);
							}
							dismissProgressDialog();
							// Error responses end here, keeping the current list, call_info and
							// call count.
							if (response == null || response.isStatusError()) {
								return;
							}
							ClientApi.MyListResponse res = (ClientApi.MyListResponse) response;
							if (res != null) {
								if (res.result != null) {
									// A null result leaves the list untouched, but call_info and
									// num_call are still taken from the response.
									refreshData(isRefresh, res.result);
								}
								call_info = res.call_info;

								if (ClientPageFragment.baseFragment != null) {
									ClientPageFragment.baseFragment.setNumCall(res.num_call);
								}
							}
						}

						@Override
						public void failedResponse(int errorCode, String message, Header[] headers) {
							if (scrollView != null) {
								scrollView.setRefreshing(false);
							}
							dismissProgressDialog();
							// For type 1, a failed load re-syncs the adapter with the fragment
							// list, which also updates which of list and empty view is visible.
							if (type == 1) {
								adapter.updateData(list);
							}
						}
					});
		}

	}

	/**
	 * Call settings from the last successful list response; MyClinetListAdapter2 reads its source,
	 * handle_type and phone when dialing. Null until the first successful load.
	 */
	CallInfoEntity call_info;

	/**
	 * On refresh with at most one page loaded (size ≤ 20), the list is replaced by the new page.
	 * With more loaded, each new item is removed from its old place (List.remove matches via
	 * equals) and the page is inserted at the front, so later pages are kept. For example, 45
	 * items plus a fresh page equal to the first 20 gives 45 items with that page first. Load-more
	 * simply appends.
	 */
	public void refreshData(boolean isRefresh, List<MyClinet> add) {
		if (isRefresh) {
			if (this.list.size() <= page_size) {
				this.list.clear();
				this.list.addAll(add);
			} else {
				for (MyClinet temp : add) {
					this.list.remove(temp);
				}
				this.list.addAll(0, add);
			}
		} else {
			this.list.addAll(add);
		}
		// updateData already notifies; this second notify repeats the same visibility check.
		adapter.updateData(this.list);
		adapter.notifyDataSetChanged();

	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
	}

	/**
	 * Shared adapter base. Each adapter owns its own list copy, and every data change switches
	 * between the list and the empty view.
	 */
	abstract class BaseClientListAdapter extends BaseAdapter {

		public List<MyClinet> list = new ArrayList<MyClinet>();
		public DisplayImageOptions options;
		public Context context;

		/**
		 * Private, yet callable by the two subclasses because all of them are nested in the same
		 * outer class.
		 */
		private BaseClientListAdapter() {
		}

		/**
		 * Replaces the adapter's contents with a copy of the given list; null leaves it empty.
		 */
		public void updateData(ArrayList<MyClinet> list) {
			this.list.clear();
			if (list != null) {
				this.list.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (getCount() == 0) {
				lv_my_client_list.setVisibility(View.GONE);
				ll_empty_view.setVisibility(View.VISIBLE);
			}else{
				lv_my_client_list.setVisibility(View.VISIBLE);
				ll_empty_view.setVisibility(View.GONE);
			}
		}
	}

	BaseClientListAdapter adapter;

	/**
	 * Rows with avatar, name, remark and a relation icon that toggles the client relation through
	 * a server request.
	 */
	class MyClinetListAdapter extends BaseClientListAdapter {
		private ViewHolder holder;

		public MyClinetListAdapter(Context context, List<MyClinet> list) {
			if (list != null) {
				this.list.addAll(list);
			}
			this.context = context;
			// The default avatar shows while loading, on failure and for an empty URL; images are
			// cached in memory and on disc.
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.avatar_img)
					.showImageOnLoading(R.drawable.avatar_img)
					.showImageForEmptyUri(R.drawable.avatar_img)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final MyClinet temp = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_client_list_item, null);
				holder = new ViewHolder();
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.actionView = (ImageView) convertView.findViewById(R.id.iv_action);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.actionView.setTag(temp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row clicks open the user card only when click_flag is 1, which needs a numeric
			// customer_id for Long.parseLong. Otherwise the listener is cleared, so a recycled row
			// does not keep the previous client's handler.
			if (temp.click_flag == 1) {
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						StatServiceUtil.trackEventV5("my_client_click", "0", "item_click", type + "", position + "");
						PluginWorkHelper.showUserCard(Long.parseLong(temp.customer_id));
					}
				});
			} else {
				convertView.setOnClickListener(null);
			}
			ImageLoader.getInstance().displayImage(temp.client_avatar,
					holder.avatarView, options);
			Drawable d;
			// Relation 0 or 1 shows the not-related icon, 2 the related icon and 3
			// client_relation_too_icon; any other value clears the icon.
			switch (temp.relation) {
				case 0:
				case 1:
					d = holder.nameView.getResources().getDrawable(R.drawable.client_relation_not_icon);
					break;
				case 2:
					d = holder.nameView.getResources().getDrawable(R.drawable.client_relation_yes_icon);
					break;
				case 3:
					d = holder.nameView.getResources().getDrawable(R.drawable.client_relation_too_icon);
					break;
				default:
					d = null;
					break;
			}
			holder.actionView.setImageDrawable(d);
			// Re-tagged on every bind, so a click reads the client at the current position, not
			// the one the row was first built for.
			holder.actionView.setTag(temp);
			holder.actionView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					MyClinet innerTemp = (MyClinet) v.getTag();
					actionRelation(innerTemp, (ImageView) v, position);

				}
			});
			holder.nameView.setText(temp.client_name);
			holder.contentView.setText(temp.remark);
			return convertView;
		}

		/**
		 * Relation 0 or 1 sends a create request; anything higher sends a remove request. On
		 * success, the row is updated locally without a reload: a create gives 3 for type 3 and 2
		 * otherwise, a remove gives 1, and values outside 0–3 stay. The progress dialog is shown
		 * on the current activity, which is cast to BaseFragmentActivity.
		 */
		public void actionRelation(MyClinet temp, final ImageView actionView, final int position) {
			if (temp != null) {
				if (YMTApp.getApp().getCurrentActivity() != null) {
					((BaseFragmentActivity) YMTApp.getApp().getCurrentActivity()).showProgressDialog();
				}
				// Captured before the request, so the success handler switches on the relation
				// that was sent, not on whatever the row holds later.
				final int relation = temp.relation;
				final String customerId = temp.customer_id;
				YmtRequest request;
				if (relation <= 1) {
					StatServiceUtil.trackEventV5("my_client_click", "0", "click_action_" + type, "1", customerId + "");
					request = new ClientApi.CreateClientRequest(customerId);
				} else {
					StatServiceUtil.trackEventV5("my_client_click", "0", "click_action_" + type, "2", customerId + "");
					request = new ClientApi.RemoveClientRequest(customerId);
				}

				API.fetch(request, new APICallback() {
					@Override
					public void completedResponse(IAPIRequest request, IAPIResponse response) {

						if (YMTApp.getApp().getCurrentActivity() != null) {
							((BaseFragmentActivity) YMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
						}

						if (response != null && !response.isStatusError()) {
							switch (relation) {
								case 0:
								case 1:
									if (type == 3) {
										// list here is the adapter's own copy, so the fragment's
										// list keeps the old relation until the next updateData.
										list.get(position).relation = 3;
									} else {
										list.get(position).relation = 2;
									}
									break;
								case 2:
								case 3:
									list.get(position).relation = 1;
									break;
								default:
									break;
							}
							notifyDataSetChanged();
						}
					}

					@Override
					public void failedResponse(int errorCode, String message, Header[] headers) {
						if (YMTApp.getApp().getCurrentActivity() != null) {
							((BaseFragmentActivity) YMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
						}
					}
				});
			}
		}

		private class ViewHolder {
			ImageView avatarView;
			ImageView actionView;
			TextView nameView;
			TextView contentView;
		}
	}

	/**
	 * Rows with a relation badge beside the name plus dial and message icons. Both icons are
	 * handled by this adapter's onClick, which reads the client stored in the icon's tag.
	 */
	class MyClinetListAdapter2 extends BaseClientListAdapter implements OnClickListener {
		private ViewHolder holder;

		public MyClinetListAdapter2(Context context, List<MyClinet> list) {
			if (list != null) {
				this.list.addAll(list);
			}
			this.context = context;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final MyClinet temp = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_client_list_item_2, null);
				holder = new ViewHolder();
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.dialIcon = (ImageView) convertView.findViewById(R.id.iv_dial);
				holder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_msg);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
				holder.msgIcon.setTag(temp);
				holder.dialIcon.setTag(temp);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// recycled rows must point at the current client
			holder.msgIcon.setTag(temp);
			holder.dialIcon.setTag(temp);
			if (temp.click_flag == 1) {
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						StatServiceUtil.trackEventV5("my_client_click", "0", "item_click", type + "", position + "");
						PluginWorkHelper.showUserCard(Long.parseLong(temp.customer_id));
					}
				});
			} else {
				convertView.setOnClickListener(null);
			}
			ImageLoader.getInstance().displayImage(temp.client_avatar,
					holder.avatarView, options);
			// Starts with the related badge, so every relation except 3 shows it; 3 swaps in
			// client_relation_too_small.
			Drawable d = holder.nameView.getResources().getDrawable(R.drawable.client_relation_yes_small);
			switch (temp.relation) {
				case 2:
					d = holder.nameView.getResources().getDrawable(R.drawable.client_relation_yes_small);
					break;
				case 3:
					d = holder.nameView.getResources().getDrawable(R.drawable.client_relation_too_small);
					break;
				default:
					break;
			}
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
			holder.nameView.setText(temp.client_name);
			holder.nameView.setCompoundDrawablePadding(holder.contentView.getResources().getDimensionPixelOffset(R.dimen.px_5));
			holder.contentView.setText(temp.remark);
			// The adapter itself listens to both icons; onClick tells them apart by view id.
			holder.msgIcon.setOnClickListener(this);
			holder.dialIcon.setOnClickListener(this);
			// call_flag 2 shows the disabled dial icon. A tap still reaches onClick, which then
			// shows an invitation dialog instead of dialing.
			if (temp.call_flag == 2) {
				holder.dialIcon.setImageDrawable(holder.nameView.getResources().getDrawable(R.drawable.icon_dial_contact_not));
			} else {
				holder.dialIcon.setImageDrawable(holder.nameView.getResources().getDrawable(R.drawable.icon_dial_contact));
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			MyClinet temp = (MyClinet) v.getTag();
			long customerId = 0;
			if (!TextUtils.isEmpty(temp.customer_id)) {
				customerId = Long.parseLong(temp.customer_id);
			}
			switch (v.getId()) {
				case R.id.iv_dial:
					if (temp != null) {
						if (temp.call_flag == 2) {
							new AlertDialog.Builder(YMTApp.getApp().getCurrentActivity())
									.setMessage("邀请对方关注你吧，互相关注后可拨打电话")
									.setNeutralButton("我知道了", null).show();
						} else {
							StatServiceUtil.trackEventV5("my_client_click", "0", "dial_click", type + "", temp.customer_id);
							// The manager is configured with the call_info fields and the client
							// id before handleCallInfo is asked to act on call_info.
							CallTransferManager manager = CallTransferManager.getInstance();
							manager.setCallInfo(call_info.source, customerId + "", customerId,
									call_info.handle_type, call_info.phone);
							manager.handleCallInfo(context, call_info, null);
						}
					}
					break;
				case R.id.iv_msg:
					StatServiceUtil.trackEventV5("my_client_click", "0", "msg_click", type + "", temp.customer_id);
					getNotNullActivity().startActivity(NativeChatDetailActivity.getIntent2Me(
							getNotNullActivity(), temp.customer_id + "", "0",
							temp.client_name, temp.client_avatar,"message_contact",""));
					break;
				default:
					break;
			}
		}

		private class ViewHolder {
			ImageView avatarView;
			ImageView dialIcon;
			ImageView msgIcon;
			TextView nameView;
			TextView contentView;
		}
	}

	/**
	 * Passes type through the arguments so it survives recreation; onCreate reads it back.
	 */
	public static MyClientListFragment newInstance(int type) {
		MyClientListFragment f = new MyClientListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onRefrensh(SwipeRefreshLayoutWithHeaderView view) {
		scrollView = view;
		getData(true, false);
	}

	private View view_my_home_no_data;

	/**
	 * Builds the empty view once and refreshes its hint and underlined button on each call.
	 * Without a bound phone number, the button leads to SMS verification. Otherwise the text
	 * depends on type and on whether the user type is 2, and the button opens the purchase
	 * publisher for user type 2 or the supply publisher for others. Type 0 and unknown types get
	 * an empty hint and keep the earlier button text and listener.
	 */
	private View initEmptyView() {
		String hint = "";

		if (view_my_home_no_data == null) {
			// Inflated with the application context and given match-parent params, because it has
			// no parent when inflated.
			view_my_home_no_data = LayoutInflater.from(YMTApp.getContext()).inflate(R.layout.view_client_no_data, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view_my_home_no_data.setLayoutParams(params);
		}
		TextView tv_no_show = (TextView) view_my_home_no_data.findViewById(R.id.tv_no_data);
		TextView btn_no_show = (TextView) view_my_home_no_data.findViewById(R.id.btn_no_data);
		btn_no_show.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_no_show.getPaint().setAntiAlias(true);
		btn_no_show.setVisibility(View.VISIBLE);

		if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
			hint = getStr(R.string.no_data_hint_not_login_text);
			btn_no_show.setText(getStr(R.string.no_data_hint_not_login_bnt));
			btn_no_show.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					PhoneNumberManager.getInstance().goes2SmsVerification("", getNotNullActivity());
				}
			});
		} else {
			switch (type) {
				case 1:
					if (UserInfoManager.getInstance().getUserType() == 2) {
						hint = getStr(R.string.no_data_hint_login_buyer_text);
						btn_no_show.setText(getStr(R.string.no_data_hint_login_buyer_bnt));
						btn_no_show.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								startActivity(PublishPurchaseActivityV5.getIntent2Me(getNotNullActivity()));
							}
						});
					} else {
						hint = getStr( R.string.no_data_hint_login_seller_text);
						btn_no_show.setText(getStr(R.string.no_data_hint_login_seller_bnt));
						btn_no_show.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								startActivity(PublishSupplyActivityV5.getIntent2Me(getNotNullActivity()));
							}
						});
					}

					break;
				case 2:
					if (UserInfoManager.getInstance().getUserType() == 2) {
						hint = getStr(R.string.no_data_hint_login_buyer_text_2);
						btn_no_show.setText(getStr(R.string.no_data_hint_login_buyer_bnt));
						btn_no_show.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								startActivity(PublishPurchaseActivityV5.getIntent2Me(getNotNullActivity()));
							}
						});

					} else {
						hint = getStr(R.string.no_data_hint_login_seller_text_2);
						btn_no_show.setText(getStr(R.string.no_data_hint_login_seller_bnt));
						btn_no_show.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								startActivity(PublishSupplyActivityV5.getIntent2Me(getNotNullActivity()));
							}
						});
					}


					break;
				case 3:
					if (UserInfoManager.getInstance().getUserType() == 2) {
						// Type 3 uses the same hint for both user types; only the button differs.
						hint = getStr(R.string.no_data_hint_login_seller_text_3);
						btn_no_show.setText(getStr(R.string.no_data_hint_login_buyer_bnt));
						btn_no_show.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								startActivity(PublishPurchaseActivityV5.getIntent2Me(getNotNullActivity()));
							}
						});
					} else {
						hint = getStr(R.string.no_data_hint_login_seller_text_3);
						btn_no_show.setText(getStr(R.string.no_data_hint_login_seller_bnt));
						btn_no_show.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								startActivity(PublishSupplyActivityV5.getIntent2Me(getNotNullActivity()));
							}
						});
					}
					break;
			}

		}
		tv_no_show.setText(hint);
		tv_no_show.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
		return view_my_home_no_data;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}


	/**
	 * Strings come from the app object's getMutableString rather than from the fragment's own
	 * resources.
	 */
	private String getStr(int res) {
		return YMTApp.getApp().getMutableString(res);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
	}

	/**
	 * Set only by onRefrensh and null before the first pull to refresh, so every use checks it.
	 */
	SwipeRefreshLayoutWithHeaderView scrollView;

}
