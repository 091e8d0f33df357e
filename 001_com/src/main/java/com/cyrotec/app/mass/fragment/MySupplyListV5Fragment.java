/*
 * Shows the user's supply listings for one on_sale value, set through setArg, in a pull-to-refresh
 * RecyclerView with paging. getData asks for page_size items from offset start, and refreshData
 * merges the result into list, which the adapter renders. Pull-to-refresh and the first visible
 * showing load from offset 0; stopping a scroll on the last row loads the next page. setArg also
 * registers a local broadcast receiver that removes, reorders or patches rows, or reloads, after
 * delete, edit, add-video and publish events; onDestroy unregisters it. Each response also updates
 * the title counts of the hosting MySupplyListV5Activity.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.MySupplyListV5Activity;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.adapter.MySupplyListAdapter;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPreviewEntity;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductItemEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的供应信息 列表
 */
public class MySupplyListV5Fragment extends BaseFragment {
    /**
     * Offset sent with the next request: 0 for a refresh, otherwise the number of rows already in
     * list.
     */
    private int start = 0;

    LinearLayoutManager mLayoutManager;
    MySupplyListAdapter adapter;
    /**
     * Adapter position of the last visible row. It is updated on every scroll and compared with
     * the item count when scrolling stops.
     */
    int lastVisibleItem;

    SwipeRefreshLayoutWithHeaderView swipe_refresh_layout;
    private RecyclerView rv_list;
    ArrayList<MySupplyProductItemEntity> list = new ArrayList<>();
    private int page_size = 10;
    /**
     * Listing filter passed to the adapter in onCreate and to every request. setArg has to run
     * before onCreate for the adapter to receive it instead of the default 0.
     */
    int on_sale;
    private View mainView;
    private BroadcastReceiver localReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_supply_list, null);

        swipe_refresh_layout = (SwipeRefreshLayoutWithHeaderView) mainView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View pullHeadView) {
            }

            @Override
            public void onCanRefreshing(View pullHeadView) {
            }

            @Override
            public void onRefreshing(View pullHeadView) {
                // Pulling down reloads from offset 0 and shows the progress dialog.
                getData(true, true);
            }
        });
        swipe_refresh_layout.setEnabled(true);

        rv_list = (RecyclerView) mainView.findViewById(R.id.rv_list);
        rv_list.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.setItemAnimator(new DefaultItemAnimator());
        adapter = new MySupplyListAdapter(getActivity(), mLayoutManager, on_sale);
        adapter.setEmptyView(initEmptyView());
        // The footer stays hidden until the first scroll movement; onScrolled turns it on.
        adapter.setFooterViewEnabled(false);
        rv_list.setAdapter(adapter);

        rv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped with the last adapter
                // position visible. For example, with an item count of 11, lastVisibleItem must be
                // 10. A count of one or fewer never triggers paging.
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getItemCount() > 1
                        && lastVisibleItem + 1 == adapter.getItemCount()){
                    getData(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                adapter.setFooterViewEnabled(true);
            }
        });

        View view = mainView.findViewById(R.id.tv_buyer_publish);
        // User type 2 shows the publish-purchase entry; every other type hides it.
        view.setVisibility(UserInfoManager.getInstance().getUserType() == 2 ? View.VISIBLE : View.GONE); // 如果是买家则显示
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(PublishPurchaseActivityV5.getIntent2Me(getNotNullActivity()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Detaches the cached view from any earlier parent so that it can be returned again.
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        return mainView;
    }

    /**
     * 初始化空列表视图
     */
    private View initEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_no_data = (TextView) emptyView.findViewById(R.id.tv_no_data);
        Button btn_no_data = (Button) emptyView.findViewById(R.id.btn_no_data);
        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.supply_list_activityV5_list_empty));
        tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        btn_no_data.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fetches only while list is empty, so coming back to a tab that already has rows
            // keeps them instead of reloading.
            if (list.size() <= 0) {
                getData(true, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(YMTApp.getContext()).unregisterReceiver(localReceiver);//注销本地广播
        }
    }

    @Override
    public void initName4Stat() {
        className = MySupplyListV5Fragment.class.getName();
    }

    /**
     * 刷新 用户供应列表
     */
    public void getData(final boolean refresh, boolean showDialog) {
        // Example: with 23 rows loaded, a load-more call asks for 10 rows starting at offset 23. A
        // refresh always restarts at 0.
        if (refresh) {
            start = 0;
        } else {
            if (list != null) {
                start = list.size();
            }
        }

        if (showDialog) {
            showProgressDialog();
        }
        API.fetch(new SupplyApi.GetSupplyListRequestV5(on_sale, start, page_size), new APICallback<SupplyApi.GetSupplyListRequestV5ResponseV5>() {

            @Override
            public void completedResponse(IAPIRequest req, SupplyApi.GetSupplyListRequestV5ResponseV5 res) {
                if (swipe_refresh_layout != null) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                dismissProgressDialog();
                // On a status error the rows are left unchanged. The spinner and dialog are
                // cleared above in both the error and success paths.
                if (res.isStatusError()) {
                    return;
                }

                final SupplyApi.GetSupplyListRequestV5ResponseV5 result = res;
                if (result != null) {
                    if (getActivity()!=null) {
                        ((MySupplyListV5Activity)getActivity()).setTitleCount(result.on_sale_1, result.on_sale_2, result.on_sale_3);
                    }
                    // A null list from the server empties the rows only on a refresh; for a
                    // load-more, the loaded rows stay.
                    if (result.list != null && result.list.size() >= 0) {
                        refreshData(refresh, result.list);
                    } else {
                        if (refresh) {
                            list.clear();
                            adapter.updateData(list);
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] error) {
                // A failure only stops the spinner and the dialog. The rows stay unchanged, so the
                // next load-more asks for the same offset again.
                if (swipe_refresh_layout != null) {
                    swipe_refresh_layout.setRefreshing(false);
                }
                dismissProgressDialog();
            }

        });
    }

    /**
     * Stores the filter and registers a new receiver. Each call replaces localReceiver, and
     * onDestroy unregisters only the receiver stored there.
     */
    public void setArg(int on_sale) {
        this.on_sale = on_sale;

        // 监听 删除/编辑/添加视频/发布供应 通知，更新列表
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //过滤出需要的广播
                if (intent.getAction() == "intentremoveitem") {
                    int position = intent.getIntExtra("POSITION", -1);//通过action对应接收
                    int on_sale1 = intent.getIntExtra("ON_SALE", -1);//通过action对应接收
                    // A matching on_sale with a valid position removes that row locally. Any other
                    // on_sale, or a missing position of -1, reloads from offset 0. A position past
                    // the end is ignored; for example, position 5 with 5 rows returns without any
                    // change.
                    if (MySupplyListV5Fragment.this.on_sale == on_sale1 && position >= 0) {
                        if (list == null || list.size() < position + 1) {
                            return;
                        }
                        list.remove(position);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        getData(true, false);
                    }
                    return;
                }
                if (intent.getAction() == "intentedititem") {
                    int position = intent.getIntExtra("POSITION", -1);//通过action对应接收
                    int on_sale1 = intent.getIntExtra("ON_SALE", -1);//通过action对应接收
                    //更新 position编辑的item
                    if (MySupplyListV5Fragment.this.on_sale == on_sale1 && position >= 0) {
                        // A position beyond the loaded rows only redraws the list.
                        if (list == null || list.size() < position + 1) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Applies the shared PublishProductEntity instance to the edited row, then
                        // calls setInstanceNull on that instance.
                        PublishProductEntity.getInstance().this2SupplyItem(list.get(position));
                        PublishProductEntity.getInstance().setInstanceNull();

                        // Moves the edited row to the top. For example, editing position 3 of rows
                        // 0 to 4 gives the order 3, 0, 1, 2, 4.
                        MySupplyProductItemEntity e = list.get(position);
                        list.remove(position);
                        list.add(0, e);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }
                if (intent.getAction() == "intentaddvideo") {
                    int position = -1;
                    int on_sale = SavedPicPath.getInstance().on_sale;
                    //给列表中的view手动添加视频
                    String ids = intent.getStringExtra("ids");//通过action对应接收
                    String url = intent.getStringExtra("url");//通过action对应接收
                    String pre_url = intent.getStringExtra("pre_url");//通过action对应接收
                    int data_type = intent.getIntExtra("data_type", -1);//通过action对应接收

                    // Nothing is matched on an empty list, and the shared SavedPicPath fields are
                    // left as they are in that case.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    LogUtil.ld("收到添加视频--------");
                    // The row is found by supply id, taken from the part of ids before the first
                    // underscore. For example, ids "123_456" targets the row whose supply_id is
                    // 123. If nothing matches, position stays -1 and no row changes.
                    long supply_id = -1;
                    if (!TextUtils.isEmpty(ids)) {
                        String[] ids_arrs = ids.split("_");
                        if (ids_arrs != null && ids_arrs.length > 0) {
                            if (!TextUtils.isEmpty(ids_arrs[0])) {
                                supply_id = Long.parseLong(ids_arrs[0]);

                                for (int i = 0; i < list.size(); i++) {
                                    if (supply_id == list.get(i).supply_id) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (position >= 0) {
                        // A row with no video list gets a new one. The contains check skips an
                        // entry that VideoPreviewEntity's equals finds already present, so the
                        // same video is not added twice.
                        List<VideoPreviewEntity> product_videos_ = list.get(position).product_video;
                        if (product_videos_ == null) {
                            product_videos_ = new ArrayList<>();
                        }
                        VideoPreviewEntity videoPreviewEntity = new VideoPreviewEntity();
                        videoPreviewEntity.setPre_url(pre_url);
                        videoPreviewEntity.setV_url(url);

                        if (!product_videos_.contains(videoPreviewEntity)) {
                            product_videos_.add(videoPreviewEntity);
                        }
                        list.get(position).product_video = product_videos_;
                        if (adapter != null) {
                            // Only the changed row is redrawn.
                            adapter.notifyItemChanged(position);
                        }
                    }
                    // Both shared SavedPicPath fields are reset to -1 whenever the list was
                    // non-empty, whether or not a row matched.
                    SavedPicPath.getInstance().on_sale = -1;
                    SavedPicPath.getInstance().position = -1;
                    return;
                }

                //如果发布视频或者供应成功
                if (intent.getAction() == "intentpubsupply") {
                    if (MySupplyListV5Fragment.this.on_sale == 1) {//现在只刷新我在售的
                        getData(true, false);
                    }
                }
            }//onreceive
        };

        //注册完广播后不要忘记在onDestroy中取消注册
        IntentFilter intentFilter = new IntentFilter("intentremoveitem");
        // The filter covers the four actions that onReceive handles.
        intentFilter.addAction("intentedititem");
        intentFilter.addAction("intentaddvideo");
        intentFilter.addAction("intentpubsupply");

        //注册本地广播监听器
        LocalBroadcastManager.getInstance(YMTApp.getContext()).registerReceiver(localReceiver, intentFilter);

    }

    /**
     * Merges one fetched page into list, then passes the whole list to the adapter.
     */
    public void refreshData(boolean refresh, List<MySupplyProductItemEntity> temp) {
        if (refresh) {
            //如果刷新的时候，list大小还没到分页加载的大小，则此时刷新，不会更新当前刷新之前对item的操作
            if (list.size() <= page_size) {
                list.clear();
                list.addAll(temp);
            } else {
                for (MySupplyProductItemEntity tempItem : temp) {
                    list.remove(tempItem);
                }
                list.addAll(0, temp);
            }
        } else {
            // A load-more appends the page after the rows already loaded.
            list.addAll(temp);
        }
        if (adapter == null)
            LogUtil.ld("adapter is null");
        if (adapter != null) {
            adapter.updateData(list);
        }
    }

}
