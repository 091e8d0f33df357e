/*
 * Shows a drill-down location picker inside a panel: a grid lists the child locations of one
 * level, fetched from the server, headed by a synthetic first cell that stands for that level
 * itself. Tapping a child fetches its children; when none come back, the tapped location is
 * applied as the filter through notifyFilter. A row of tags built from history lets the user jump
 * back to an ancestor level. history and currentLocation are the working state while the panel is
 * open; finalHistory and finaLocation hold the last applied state, copied in by open and copied
 * out by notifyFilter, so navigating without applying is discarded on the next open.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.plugin.common.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.LocationHotCallBack;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class LocationNetFilterView extends PanelFilterView<SubLocationEntity> {
    /**
     * Returned by getPanelView for the base class.
     */
    public Panel p_location_filter_drawer;
    public FrameLayout container;
    private GridView gv_location_net;
    private Adapter adapter;
    /**
     * Cell last tapped or restored; the adapter highlights the cell whose name and id both match
     * it.
     */
    protected SubLocationEntity currentLocation;
    /**
     * Independent JSON copy of currentLocation taken when a filter is applied, restored by open.
     */
    protected SubLocationEntity finaLocation;
    /**
     * Backing list of the grid; the same instance is given to Adapter, so it is cleared and
     * refilled in place, with element 0 always the synthetic level cell after a successful fetch.
     */
    @Nullable
    private ArrayList<SubLocationEntity> mList;

    /**
     * Set true when a fetch returns no children, false when children arrive on a fetch with isAll
     * false.
     */
    private boolean isBottom;
    public LinearLayout ll_location_tag_container;
    /**
     * Trail of tapped levels that had children, oldest first; entries are unique by name plus id.
     */
    private List<SubLocationEntity> history;
    private List<SubLocationEntity> finalHistory;
    /**
     * Rebuilt from history by refreshHistory, one entry per tag.
     */
    private List<LocationEntity> locationEntityList = new ArrayList<>();
    /**
     * Level fetched when history is empty; set by initFilterView.
     */
    private long rootLocid;
    private String rootName;
    protected LocationHotCallBack locationHotCallBack;
    /**
     * True only after a clean (root) fetch returned no children; the first cell then shows
     * rootName instead of "全部".
     */
    private boolean isAddView = false;
    /**
     * Only setSearchFilterArgs sets this, and only to true, switching every later fetch to the
     * search request.
     */
    private boolean isSearch = false;
    private long product_id;//搜索商品ID
    private String cut_words;

    public LocationNetFilterView(Context context) {
        super(context);
        init();
    }


    /**
     * Disables the grid so no tap can start a second request while one is pending; the success
     * path re-enables it in getLocation's subscriber. Errors show a toast and re-enable the grid,
     * and responses with an error status re-enable it and are dropped, so downstream steps only
     * see successful responses.
     */
    private Observable<SupplyApi.LocationSublistResponse> getSubLocation(long location) {
        gv_location_net.setEnabled(false);
        if (isSearch) {
            return getSubLocation2(this.product_id, location, this.cut_words);
        } else {
            return RxAPI.fetch(new SupplyApi.LocationSublistRequest(location), this)
                    .doOnError((Throwable e) -> {
                        ToastUtil.show("位置信息请求失败");
                        gv_location_net.setEnabled(true);
                    })
                    .filter(locationSublistResponse -> {
                        //如果请求成功，继续；失败，不继续后续操作,并将button设为 enable
                        if (locationSublistResponse.isStatusError()) {
                            gv_location_net.setEnabled(true);
                        }

                        return !locationSublistResponse.isStatusError();
                    });
        }
    }

    /**
     * Same guard and error handling as getSubLocation, but the request also carries the product id
     * and cut words.
     */
    private Observable<SupplyApi.LocationSublistResponse> getSubLocation2(long product_id, long location, String cut_words) {
        gv_location_net.setEnabled(false);
        return RxAPI.fetch(new SupplyApi.LocationSublistRequest2(product_id, location, cut_words), this)
                .doOnError((Throwable e) -> {
                    ToastUtil.show("位置信息请求失败");
                    gv_location_net.setEnabled(true);
                })
                .filter(locationSublistResponse -> {
                    //如果请求成功，继续；失败，不继续后续操作,并将button设为 enable
                    if (locationSublistResponse.isStatusError()) {
                        gv_location_net.setEnabled(true);
                    }

                    return !locationSublistResponse.isStatusError();
                });
    }

    @Override
    protected Panel getPanelView() {
        return p_location_filter_drawer;
    }

    @SuppressLint("WrongViewCast")
    public void init() {
        // The lists must exist before the adapter is built, since the adapter is handed mList.
        mList = new ArrayList<>();
        history = new ArrayList<>();
        finalHistory = new ArrayList<>();
        inflate(getContext(), R.layout.ymt_360_location_filter_drawer, this);
        p_location_filter_drawer = (Panel) findViewById(R.id.p_location_filter_drawer);
        gv_location_net = (GridView) findViewById(R.id.gv_location_net);
        container = (FrameLayout) findViewById(R.id.container);
        // Tapping the area around the drawer closes it with false.
        container.setOnClickListener(v -> {
            close(false);
        });
        adapter = new Adapter(mList, getContext());
        ll_location_tag_container = (LinearLayout) findViewById(R.id.ll_location_tag_container);
        gv_location_net.setAdapter(adapter);
        gv_location_net.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (XClickUtil.isFastDoubleClick()) {  // 判断是否多次点击
                    return;
                }
                // Position 0 is the synthetic cell for the level being shown. With a non-empty
                // trail, the deepest trail entry, whose children are on screen, is applied; in
                // search mode with a real root name the level is fetched again with isKeepCheck;
                // otherwise a synthetic entity with id -1 is applied.
                if (position == 0) {//全部
                    if (mList != null) {
                        currentLocation = mList.get(position);
                    }

                    if (history != null && !ListUtil.isEmpty(history)) {
                        SubLocationEntity item = history.get(history.size() - 1);
                        if (item.name != null) {
                            notifyFilter(item.name, item);
                        }
                    } else if (isSearch && currentLocation != null && !TextUtils.isEmpty(rootName) && !"全部".equals(rootName)) {
                        // currentLocation is the synthetic cell whose id is the shown level, so
                        // this refetch applies it as the filter only if the level has no children.
                        getLocation(currentLocation.id, false, false, true);
                    } else {
                        SubLocationEntity locationEntity = new SubLocationEntity();
                        // With isAddView false the name is "产地"; with isAddView true and rootName
                        // "X" it is "X", or "全部" when rootName is empty.
                        locationEntity.name = isAddView ? (!TextUtils.isEmpty(rootName) ? rootName : "全部") : "产地";
                        locationEntity.isAddView = isAddView;
                        locationEntity.id = -1;
                        if (locationEntity.name != null) {
                            notifyFilter(locationEntity.name, locationEntity);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                if (mList != null) {
                    currentLocation = mList.get(position);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();

                // Tapping a location already in the trail stops here, after the highlight was
                // redrawn.
                if (history != null) {
                    for (SubLocationEntity item : history) {
                        if (currentLocation != null && currentLocation.name != null && currentLocation.name.equals(item.name) && currentLocation.id == item.id) {
                            return;
                        }
                    }
                }
                // The fetch decides the outcome: children mean drilling down, none mean applying
                // this location.
                if (currentLocation != null)
                    getLocation(currentLocation.id);
            }

        });

    }

    /**
     * Only stores the root and redraws the tags; nothing is fetched until open.
     */
    public void initFilterView(long locid, String name) {
        this.rootLocid = locid;
        rootName = name;
        refreshHistory();
    }

    protected void notifyList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Empty history gives a single "全部产地" tag with no click handler and reports
     * updateHotArea(true); otherwise one clickable tag per entry, each reporting
     * updateHotArea(false).
     */
    private void refreshHistory() {
        ll_location_tag_container.removeAllViews();
        if (null == history) {
            return;
        }
        if (history.size() == 0) {  //默认全部产地
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ymt_supply_hot_location_tag_item, ll_location_tag_container, false);
            textView.setText("全部产地");
            ll_location_tag_container.addView(textView);
            if (locationHotCallBack != null) {
                locationHotCallBack.updateHotArea(true);
            }
        }
        if (!locationEntityList.isEmpty()) {
            locationEntityList.clear();
        }

        for (int i = 0; i < history.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ymt_supply_hot_location_tag_normal, ll_location_tag_container, false);
            String text = history.get(i).name;

            LocationEntity locationEntity = new LocationEntity();
            locationEntity.location_id = history.get(i).id;
            locationEntity.location_name = history.get(i).name;
            locationEntityList.add(locationEntity);
            if (!TextUtils.isEmpty(text)) {
                // Names over four characters keep three plus an ellipsis: "ABCDE" becomes "ABC…",
                // a four-character name stays whole.
                if (text.length() > 4) {
                    text = text.substring(0, 3) + "…";
                }
                textView.setText(text);
            }
            final int index = i;
            // Tapping tag i cuts the trail to the entries before it and fetches the children of
            // entry i-1, or of the root when i is 0. Example: trail [A,B,C], tap B at index 1,
            // trail becomes [A] and A's children are shown. isAll true keeps the fetch from
            // extending the trail, and clearing currentLocation means no filter is applied and no
            // cell is highlighted.
            textView.setOnClickListener((v) -> {
                currentLocation = null;
                if (history != null) {
                    history = history.subList(0, index);
                }
                refreshHistory();
                if (history != null && history.size() > 0) {
                    getLocation(history.get(history.size() - 1).id, true, false);
                } else {
                    getLocation(rootLocid, true, false);
                }
            });
            ll_location_tag_container.addView(textView);
            if (locationHotCallBack != null) {
                locationHotCallBack.updateHotArea(false);
            }
        }
    }

    public void setLocationHotCallBack(LocationHotCallBack locationHotCallBack) {
        this.locationHotCallBack = locationHotCallBack;
    }

    /**
     * Clears both trails and shows the default tag; currentLocation and finaLocation are left as
     * they are.
     */
    public void cleanSelect() {
        if (history != null) {
            history.clear();
        }
        if (finalHistory != null) {
            finalHistory.clear();
        }
        refreshHistory();
    }


    /**
     * Grid cells read the outer mList and currentLocation directly rather than the list passed to
     * the constructor; both are the same instance.
     */
    class Adapter extends YmtBaseAdapter<SubLocationEntity> {

        public Adapter(List<SubLocationEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                // A new holder is made only for fresh views; recycled views reuse the one stored
                // as their tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ymt_supply_location_filter_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            holder = (Holder) convertView.getTag();
            // Hides the separator on positions 2, 5, 8 and so on, every third cell.
            boolean hideSeparator = (position + 1) % 3 == 0;
            holder.separatorView.setVisibility(hideSeparator ? View.GONE : View.VISIBLE);
            final SubLocationEntity item = mList.get(position);
            if (!TextUtils.isEmpty(item.name)) {
                // Names over six characters keep five plus an ellipsis, so "ABCDEFG" becomes
                // "ABCDE…".
                if (item.name.length() > 6) {
                    holder.nameView.setText(item.name.substring(0, 5) + "…");
                } else {
                    holder.nameView.setText(item.name);
                }
            }
            // Both colours are set explicitly because a recycled view may still carry the
            // highlight.
            if (currentLocation != null && currentLocation.name != null && currentLocation.name.equals(item.name) && currentLocation.id == item.id) {
                holder.nameView.setTextColor(getResources().getColor(R.color.ymt_supply_order_normal_txt_blue));
                return convertView;
            }
            holder.nameView.setTextColor(getResources().getColor(R.color.ymt_supply_order_normal_txt));
            return convertView;
        }

        class Holder {
            View itemView;
            TextView nameView;
            View separatorView;

            public Holder(View userView) {
                itemView = userView;
                nameView = (TextView) userView.findViewById(R.id.location_name);
                separatorView = userView.findViewById(R.id.location_vertical_separator);
            }
        }
    }

    /**
     * Restores the last applied state, then fetches the deepest trail level with isAll true so the
     * trail is not extended, or the root with clean true so an empty root applies no filter. The
     * panel itself is shown by super.open() in getLocation only after a successful fetch.
     */
    @Override
    public void open() {
        if (history != null && finalHistory != null) {
            history.clear();
            history.addAll(finalHistory);
        }
        // The JSON round trip yields a separate object, so later changes to currentLocation, such
        // as isAddView at 358, leave finaLocation untouched.
        currentLocation = finaLocation == null ? null : JsonHelper.fromJson2(JsonHelper.toJson3(finaLocation), SubLocationEntity.class);
        refreshHistory();
        if (history != null && history.size() > 0) {
            getLocation(history.get(history.size() - 1).id, true, false);
        } else {
            getLocation(rootLocid, true, true);
        }
    }


    @Override
    public void setCurrent(SubLocationEntity subLocationEntity) {
        //选定之后的显示在此实现，可参考SinglelineFilterView
    }

    /**
     * Later fetches use the search request with these arguments.
     */
    public void setSearchFilterArgs(long product_id, String words) {
        this.isSearch = true;
        this.product_id = product_id;
        this.cut_words = words;
    }

    public void getLocation(long location) {
        getLocation(location, false, false);
    }

    /**
     * The second argument is passed on as isAll.
     */
    public void getLocation(long location, boolean is, boolean isRoot) {
        getLocation(location, is, isRoot, false);
    }

    /**
     * After the base class handles the selection, the working trail and a copy of currentLocation
     * are committed so the next open restores them; a null item skips the commit.
     */
    @Override
    public void notifyFilter(String name, SubLocationEntity item) {
        super.notifyFilter(name, item);
        if (item == null) {
            return;
        }
        if (finalHistory != null && history != null) {
            finalHistory.clear();
            finalHistory.addAll(history);
        }
        finaLocation = currentLocation == null ? null : JsonHelper.fromJson2(JsonHelper.toJson3(currentLocation), SubLocationEntity.class);
    }

    /**
     * isAll true means the level is already in the trail, so currentLocation is not added and
     * isBottom is not cleared; clean true means a root open, where an empty result applies nothing
     * and the first cell shows rootName; isKeepCheck copies isAddView onto currentLocation before
     * applying it.
     */
    public void getLocation(long location, boolean isAll, boolean clean, boolean isKeepCheck) {

        getSubLocation(location).observeOn(AndroidSchedulers.mainThread())
                .filter(locationSublistResponse -> {
                    // No children: the current location is a leaf and is applied unless this is a
                    // root open.
                    if (ListUtil.isEmpty(locationSublistResponse.data)) {
                        // no deeper level: the current location is final, apply it as the filter
                        if ((currentLocation != null) && (currentLocation.name != null) && !clean) {
                            if (isKeepCheck) {
                                // isAddView still holds the value from the previous fetch here,
                                // since doOnNext updates it only after this step.
                                currentLocation.isAddView = isAddView;
                            }
                            notifyFilter(currentLocation.name, currentLocation);
                        }
                        isBottom = true;
                    } else {
                        if (currentLocation != null) {
                            if (!isAll && history != null) {
                                boolean isAdd = false;
                                // Matching by name and id keeps duplicates out of the trail.
                                for (SubLocationEntity item : history) {
                                    if ((currentLocation != null) && (currentLocation.name != null) && currentLocation.name.equals(item.name) && currentLocation.id == item.id) {
                                        isAdd = true;
                                    }
                                }
                                if (!isAdd) {
                                    history.add(currentLocation);
                                }
                            }
                            // The tags are redrawn even when isAll is true, after open or a tag
                            // tap changed the trail.
                            refreshHistory();
                        }
                        if (!isAll) {
                            isBottom = false;
                        }
                    }

                    // Every response passes; this step runs only for its side effects.
                    return Boolean.TRUE;
                })
                .doOnNext(locationSublistResponse -> {
                    if (mList != null) {
                        mList.clear();
                    }
                    // This local shadows the field; it becomes the synthetic first cell, and its
                    // id is the fetched level so that tapping it can refetch this level (see 143).
                    SubLocationEntity currentLocation = new SubLocationEntity();
                    if (clean && ListUtil.isEmpty(locationSublistResponse.data)) {
                        isAddView = true;
                        currentLocation.name = rootName;
                    } else {
                        isAddView = false;
                        currentLocation.name = "全部";
                    }
                    currentLocation.id = location;
                    if (locationSublistResponse.data != null) {
                        // The synthetic cell goes in at index 0 of the response list, which is
                        // then copied into mList; an empty list yields just that one cell, a null
                        // list leaves the grid empty.
                        locationSublistResponse.data.add(0, currentLocation);
                        if (mList != null)
                            mList.addAll(locationSublistResponse.data);
                    }


                    if (adapter != null && mList != null) {
                        adapter.notifyDataSetChanged(mList);
                    }
                }).subscribe(locationSublistResponse -> {
            // Runs only for successful responses, so a failed fetch never shows the panel.
            gv_location_net.setEnabled(true);
            LocationNetFilterView.super.open();
        }, throwable -> {
            // Already reported, and the grid re-enabled, in getSubLocation.
        });
    }

    /**
     * Finds the last entry matching currentLocation by name and id; if it is not the final entry,
     * the list is cut to the entries before it. If nothing matches, or the cut leaves nothing,
     * currentLocation is appended. Example: [A,B,C] with B gives [A], with C stays [A,B,C], with A
     * gives [] and then [A], with D gives [A,B,C,D].
     */
    public List<LocationEntity> getLocationEntityList() {
        int len = -1;
        for (int i = 0; i < locationEntityList.size(); i++) {
            if (currentLocation != null && currentLocation.name != null && currentLocation.name.equals(locationEntityList.get(i).location_name) && currentLocation.id == locationEntityList.get(i).location_id) {
                len = i;
            }
        }
        if (len >= 0 && len < locationEntityList.size() - 1) {
            locationEntityList = locationEntityList.subList(0, len);
        }
        if (len == -1 || ListUtil.isEmpty(locationEntityList)) {
            if (currentLocation != null) {
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.location_name = currentLocation.name;
                locationEntity.location_id = currentLocation.id;
                locationEntityList.add(locationEntity);
            }
        }

        return locationEntityList;
    }
}
