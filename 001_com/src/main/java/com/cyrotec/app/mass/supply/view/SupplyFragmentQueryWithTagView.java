/*
 * Builds a horizontal strip of supply-list filter tags from server nodes and keeps each tag's
 * checked state and title in step with the shared SupplyOptionEntity held by the OptionEntityImp.
 * setOptionEntityImp must run before setView, because location, product and spec tags are created
 * only when that entity exists. Later setView calls only refresh the existing children through
 * viewDataChange. Clicks either apply query changes through SupplyInfoUtil or open dropdowns and
 * the spec drawer. The ISpecCallBack methods edit per-position working copies of filter specs and
 * publish confirmed ones on the event bus, and the bus subscription feeding dataChange exists only
 * while the window is visible.
 */
package com.cyrotec.app.mass.supply.view;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.activity.SearchListFlutterActivity;
import com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.manager.OptionEntityImp;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ObservableScrollView;
import com.cyrotec.app.plugin.common.view.OrderByFilterView2;
import com.cyrotec.app.plugin.common.view.ProductSpecView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In every ISpecCallBack method, position 4098 selects the filter-tab drawer's working list
 * (tagFilterSpecs and specCache). Any other position is a node index, used as a key into
 * filterSpecsMap and into the entity's specifications and spec views.
 */
@NBSInstrumented
public class SupplyFragmentQueryWithTagView extends LinearLayout implements ISpecCallBack {

    /**
     * inflate with a non-null parent attaches the layout to this view and returns the parent, so
     * this field ends up referring to this LinearLayout itself.
     */
    @Nullable
    private LinearLayout rootLayout = null;
    /**
     * Holds the generated tags in node order. setView uses its child count to choose between
     * building the tags and only refreshing them.
     */
    @Nullable
    private LinearLayout tagContainer = null;//标签容器
    /**
     * Mirrors drawview_status in viewDataChange, but only after a filterTab node has configured
     * the fixed tab.
     */
    private CheckBox filterCheckBox;//综合筛选标签
    /**
     * Its horizontal offset is saved into optionEntity on every scroll and restored after layout
     * and at the end of setView.
     */
    ObservableScrollView scrollView;//展示标签的容器View
    /**
     * Shared state of the current search. Most handlers skip their work while it is null.
     */
    @Nullable
    OptionEntityImp optionEntity;//filter选择集合
    /**
     * Overwritten by each tag node's title and then by its first option's title, so a later tag
     * node without titles inherits the previous value.
     */
    private String defaultTitle = "综合";//排序默认标签名称
    /**
     * Fallback title for the location tag when nothing is selected. It stays null until a location
     * node is built, and while null viewDataChange leaves the title unchanged.
     */
    @Nullable
    private String locationTitle;//位置标签名称
    @Nullable
    private String productTitle = "";//品类标签名称
    /**
     * confirm and reset post the supply option under this tag. dataChange listens on this value
     * with "_filter" appended.
     */
    public static final String DATE_CHANGE_EVENT = "date_change";
    /**
     * Copied from drawview_status by both dataChange and viewDataChange.
     */
    private boolean drawViewStatus = false; //判断综合筛选item是否被选择
    /**
     * Fixed tab outside the scroller. Its tag_spec tag is set only for a filterTab node, and that
     * tag gates the checkbox update in viewDataChange.
     */
    private View filterTabView;
    private View dividerView;
    /**
     * Set when any tag option's actionTarget contains "orderby". Nothing in this class resets it,
     * so it persists across rebuilds.
     */
    boolean hasOrderBy = false;
    /**
     * Same as hasOrderBy, but set for options whose actionTarget contains "trade_type".
     */
    private boolean hasTradeType = false;
    /**
     * Button text that sends a tag through the location permission flow before it toggles.
     */
    public static final String DISTANCE_TAG = "距离";
    /**
     * Dropdown of the last tag node built. viewDataChange syncs every "tag" child against this
     * single instance.
     */
    @Nullable
    private OrderByFilterView2 orderByFilterView;
    /**
     * The spec view most recently opened by onSpecClick. closeDialog closes only this one.
     */
    @Nullable
    private ProductSpecView productSpecView;
    /**
     * Non-null exactly while subscribed. bindEvents checks it so the view never holds two
     * subscriptions at once.
     */
    @Nullable
    private UnBinder unBinder;
    /**
     * Spec node titles keyed by node index. Its key set is also the only range specNodeIndex
     * searches.
     */
    @Nullable
    private HashMap<Integer, String> specTitles = new HashMap<>();
    /**
     * Working copy of filter specs per spec node index. onSpecClick fills it, addOrRemoveDesc
     * edits it and confirm commits it.
     */
    private HashMap<Integer, List<FilterSpecsBean>> filterSpecsMap = new HashMap<>();//每个spec中的options集合
    /**
     * Spec definitions for position 4098, set by setSpecCache. clearWithTagSpec uses them to know
     * which option ids to remove.
     */
    private List<Specification> specCache = new ArrayList<>();//规格hangTag内容缓存
    /**
     * Working copy for position 4098. It is cloned from the live filter_specs whenever the filter
     * tab opens.
     */
    private List<FilterSpecsBean> tagFilterSpecs = new ArrayList<>();//规格hangTag中的options集合

    /**
     * Both constructors inflate and wire the layout at once. optionEntity is still null at this
     * point, so the scroll restore has nothing to apply until setView.
     */
    public SupplyFragmentQueryWithTagView(Context context) {
        super(context);
        initView();
    }


    public SupplyFragmentQueryWithTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns true as soon as any node has the "filterTab" style, and false for an empty list. The
     * direction of the scan does not change the result.
     */
    private boolean hasFilterTab(List<SearchCategoryEntity> nodes) {
        boolean hasTab = false;
        for (int j = nodes.size() - 1; j >= 0; j--) {
            if ("filterTab".equals(nodes.get(j).style)) {
                hasTab = true;
                break;
            }
        }
        return hasTab;
    }

    private void initView() {
        // With a parent given, inflate attaches the layout to this view, so rootLayout is this
        // view and every findViewById below searches its children.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_supply_fragment_search_flow_view_with_tags, this);
        tagContainer = (LinearLayout) rootLayout.findViewById(R.id.layout_sub_tags);
        scrollView = (ObservableScrollView) rootLayout.findViewById(R.id.sv_tags);
        tagContainer.setBackgroundResource(R.color.color_ffffff);
        filterTabView = rootLayout.findViewById(R.id.filter_tab);
        dividerView = rootLayout.findViewById(R.id.divider);
        filterCheckBox = (CheckBox) rootLayout.findViewById(R.id.filter_tab_checkbox);
        // Every scroll stores the offset in optionEntity, so a rebuilt or re-shown strip can
        // return to the same spot.
        scrollView.setScrollViewListener((scrollView1, x, y, oldx, oldy) -> onScrollChanged(scrollView1, x, y, oldx, oldy));
        // One-shot listener: after the first layout pass it restores the saved offset. It
        // unregisters itself so that later layouts do not keep snapping the scroller back.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (optionEntity != null) {
                    scrollView.scrollTo(optionEntity.getCurrentTab(), 0);
                }
                // Removing the listener inside the callback guarantees the restore runs once per
                // view instance.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Only the horizontal offset is kept. It is read from the scrollView field, and the callback
     * arguments are ignored.
     */
    private void onScrollChanged(ObservableScrollView scrollView1, int x, int y, int oldx, int oldy) {
        if (optionEntity != null) {
            optionEntity.setCurrentTab(scrollView.getScrollX());
        }
    }

    /**
     * Listener for the tag dropdown. A null entity means nothing was picked, and the tag is
     * unchecked only when the dropdown has no checked position. An entry with an empty orderBy
     * rebuilds a query from the option's current orderby and/or trade_type and passes it with the
     * selection flag false. Any other entry passes its own orderBy with the flag true, the same
     * flag other tags use when they become selected.
     */
    private void onOrderByFilter(FilterItemView2 filterItemView2, boolean isSingleNode, boolean hasOrder, boolean hasTradeType, String value, OrderByFilterView2.OrderByEntity orderByEntity) {
        if (orderByEntity == null) {
            if (orderByFilterView != null && orderByFilterView.getCheckedPos() < 0) {
                if (filterItemView2 != null) {
                    filterItemView2.setFilterChecked(false);
                }
            }
            return;
        }
        String filterQuery = "";
        if (optionEntity != null) {
            // A tag with at most one option has nothing to switch to, so a pick is ignored.
            if (isSingleNode) {
                return;
            }
            if (TextUtils.isEmpty(orderByEntity.orderBy)) {
                if (hasOrder) {
                    // For example, with both flags set the query becomes "orderby=" + current
                    // orderby + "&trade_type=" + current trade_type.
                    filterQuery = filterQuery + "orderby=" + optionEntity.getSupplyOption().orderby;
                    SupplyInfoUtil.trackFilterView("综合");
                }
                if (hasTradeType) {
                    // The "&" is added only when an orderby pair is already in the string.
                    if (!TextUtils.isEmpty(filterQuery)) {
                        filterQuery = filterQuery + "&";
                    }
                    filterQuery = filterQuery + "trade_type" + "=" + optionEntity.getSupplyOption().trade_type;
                    SupplyInfoUtil.trackFilterView("垂搜综合");
                }
                SupplyInfoUtil.applyFilterQuery(optionEntity.getSupplyOption(), filterQuery, false, true);
            } else {
                SupplyInfoUtil.trackFilterView(orderByEntity.text);
                SupplyInfoUtil.applyFilterQuery(optionEntity.getSupplyOption(), orderByEntity.orderBy, true, true);
            }
        }
    }

    /**
     * Opens the spec drawer of the host activity for position 4098 and passes this view as the
     * drawer's ISpecCallBack.
     */
    private void onFilterTabClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // A repeat click inside the 500 ms window given to the helper is ignored. The enter and
        // exit instrumentation calls still run.
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            SupplyInfoUtil.trackFilterView("filterTab");
            if (optionEntity != null) {
                // Snapshots the live filter_specs into tagFilterSpecs, the list that drawer edits
                // reach through position 4098.
                tagFilterSpecs = ListUtil.clone(getFilterSpecsBean());
                // Only the two host activity types open a drawer. In any other context the click
                // is only tracked.
                if (getContext() instanceof SearchSupplyListActivity) {
                    ((SearchSupplyListActivity) getContext()).showSpecFilter(optionEntity.getSupplyOption(), this);
                } else if (getContext() instanceof SearchListFlutterActivity) {
                    ((SearchListFlutterActivity) getContext()).openSpecDrawer(optionEntity.getSupplyOption(), this);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only tracks the click and shows the location dropdown from optionEntity. This method applies
     * nothing to the query.
     */
    private void onLocationClick(FilterItemView2 mFilterView, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (mFilterView != null && !OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            SupplyInfoUtil.trackFilterView("query_location");
            mFilterView.onlyShowWindow();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only tracks the click and shows the product dropdown. This method applies nothing to the
     * query.
     */
    private void onProductClick(FilterItemView2 mFilterView, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && mFilterView != null) {
            SupplyInfoUtil.trackFilterView("query_product");
            mFilterView.onlyShowWindow();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * finalCount and finalCount1 carry the same node index. The method seeds the working copy for
     * that index from the live filter_specs, reloads the cached spec view from the node's
     * actionTarget, scrolls it to the top, and then shows the window.
     */
    private void onSpecClick(FilterItemView2 mFilterView, int finalCount, int finalCount1, SearchCategoryEntity node, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500) && mFilterView != null) {
            SupplyInfoUtil.trackFilterView("query_spec");
            // This overwrites any earlier unconfirmed edits for this index, so every opening
            // starts from the live filter.
            filterSpecsMap.put(finalCount, ListUtil.clone(getFilterSpecsBean()));
            if (optionEntity.getSpecViews().get(finalCount1) != null) {
                 /* 详细规格*/
                optionEntity.getSpecViews().get(finalCount1).initFilterView(SupplyInfoUtil.parseBaseEntity(node.actionTarget));
                optionEntity.getSpecViews().get(finalCount1).notifyDataSetChangedAndScrollTop();
                // Remembers this view so that confirm, reset and closeDialog close the one that is
                // currently open.
                productSpecView = optionEntity.getSpecViews().get(finalCount1);
            }
            mFilterView.onlyShowWindow();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Toggles a plain tag, applies its actionTarget (stored as tag_value) with the new selection
     * state, and tracks its title. The distance tag first goes through a location permission
     * dialog and toggles only when permission is granted.
     */
    private void onOtherTagClick(SearchTextView stv, SearchCategoryEntity node, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            if (v instanceof SearchTextView && DISTANCE_TAG.equals(((SearchTextView) v).getText())) {
                String strInfo = "授权绿野App位置权限，助您获得当地商机。";
                String strInfoRefuse = "请在“权限”设置中开启定位权限，助您获得当地商机。";
                String strContent = "为了给您推荐附近的商品，是否可以获取您的地理位置？";
                YMTPeimissionDialog.startRequestPermissiononChick(strInfo, strInfoRefuse, new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        //尚未获取经纬度时，定位成功后再切换选中状态
                        if (UserInfoManager.getInstance().getLatitude() == 0 && UserInfoManager.getInstance().getLongitude() == 0) {
                            // With no stored coordinates, the toggle waits for a single location
                            // fix in selectAfterLocated. If that fix is rejected, the tag stays
                            // unchanged.
                            new LocationProvider().startLocationOnce(BaseYMTApp.getAppContext(), this::selectAfterLocated);
                        } else {
                            // Coordinates already exist, so the tag toggles right away. The new
                            // fix only refreshes the stored location when it arrives.
                            new LocationProvider().startLocationOnce(BaseYMTApp.getAppContext(), bdLocation -> {
                                saveLocation(bdLocation);
                            });
                            stv.setSelected(!stv.isSelected());
                            if (optionEntity != null) {
                                SupplyInfoUtil.applyFilterQuery(optionEntity.getSupplyOption(), (String) stv.getTag(R.id.tag_value), stv.isSelected(), true);
                            }
                            if (node.displayDesc != null && node.displayDesc.title != null) {
                                SupplyInfoUtil.trackFilterView(node.displayDesc.title);
                            }
                        }
                    }

                    // Denying permission or leaving for settings leaves the tag and the query
                    // unchanged.
                    @Override
                    public void ymtCancel() {
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    // A fix counts only when its latitude or longitude is positive. For example,
                    // (0, 0) is rejected, and so is a fix whose two values are both zero or
                    // negative.
                    private void selectAfterLocated(BDLocation bdLocation) {
                        if (bdLocation != null && (bdLocation.getLatitude() > 0 || bdLocation.getLongitude() > 0)) {
                            // The coordinates are stored before the filter is applied, so the
                            // distance query runs with a position already saved.
                            BaseYMTApp.getInstance().getUserInfoProvider().updateLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                            stv.setSelected(!stv.isSelected());
                            if (optionEntity != null) {
                                SupplyInfoUtil.applyFilterQuery(optionEntity.getSupplyOption(), (String) stv.getTag(R.id.tag_value), stv.isSelected(), true);
                            }
                            if (node.displayDesc != null && node.displayDesc.title != null) {
                                SupplyInfoUtil.trackFilterView(node.displayDesc.title);
                            }
                        }
                    }

                    // Uses the same positivity check as selectAfterLocated, but only updates the
                    // stored location and never toggles.
                    private void saveLocation(BDLocation bdLocation) {
                        if (bdLocation != null && (bdLocation.getLatitude() > 0 || bdLocation.getLongitude() > 0)) {
                            BaseYMTApp.getInstance().getUserInfoProvider().updateLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                        }
                    }
                }, strContent, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                // Any tag other than distance toggles at once. Its tag_value is applied as
                // selected or deselected to match the new state.
                stv.setSelected(!stv.isSelected());
                if (optionEntity != null) {
                    SupplyInfoUtil.applyFilterQuery(optionEntity.getSupplyOption(), (String) stv.getTag(R.id.tag_value), stv.isSelected(), true);
                }
                if (node.displayDesc != null && node.displayDesc.title != null) {
                    SupplyInfoUtil.trackFilterView(node.displayDesc.title);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Safe to call repeatedly: binding while already bound keeps the single subscription, and
     * unbinding while unbound does nothing.
     */
    private void bindEvents(boolean visible) {
        if (visible) {
            if (unBinder == null) {
                unBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (unBinder != null) {
                // The field is cleared after unbinding so the next visible state subscribes again.
                unBinder.unbind();
                unBinder = null;
            }
        }
    }


    /**
     * The view receives bus events only while its window is visible. Events posted while it is
     * hidden are missed, and the view shows them only after a later refresh.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        bindEvents(visibility == View.VISIBLE);
    }

    /**
     * Adds or removes option id selectPrice under spec id in the working list for position. An add
     * appends to the first bean with that spec id, or creates a new bean. A remove deletes the
     * first matching option in each bean with that spec id. For example, adding 7 under spec 3 to
     * an empty list creates a bean with spec_id 3 and options [7].
     */
    @Override
    public void addOrRemoveDesc(String value, int selectPrice, int id, boolean desFlag, int position) {
        boolean isAdd = false;

        if (position == 4098) {
            if (desFlag) {//add
                for (int i = 0; i < tagFilterSpecs.size(); i++) {
                    if (tagFilterSpecs.get(i).spec_id == id) {
                        isAdd = true;
                        tagFilterSpecs.get(i).options.add(selectPrice);
                        break;
                    }
                }
                if (!isAdd) {
                    FilterSpecsBean filterSpecsBean = new FilterSpecsBean();
                    filterSpecsBean.spec_id = id;
                    filterSpecsBean.options = new ArrayList<>();
                    filterSpecsBean.options.add(selectPrice);
                    tagFilterSpecs.add(filterSpecsBean);
                }
            } else {//remove
                for (int i = 0; i < tagFilterSpecs.size(); i++) {
                    if (tagFilterSpecs.get(i).spec_id == id) {
                        for (int j = 0; j < tagFilterSpecs.get(i).options.size(); j++) {
                            // selectPrice is an int, so the Integer element is unboxed and
                            // compared by value.
                            if (tagFilterSpecs.get(i).options.get(j) == selectPrice) {
                                // remove(int) removes by index, namely the position just matched.
                                // The break stops after the first match in this bean.
                                tagFilterSpecs.get(i).options.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            if (desFlag) {//add
                // No list exists for a position whose spec view was never opened, so the add falls
                // through and creates one.
                if (filterSpecsMap.get(position) != null) {
                    for (int i = 0; i < filterSpecsMap.get(position).size(); i++) {
                        if (filterSpecsMap.get(position).get(i).spec_id == id) {
                            isAdd = true;
                            filterSpecsMap.get(position).get(i).options.add(selectPrice);
                            break;
                        }
                    }
                }
                if (!isAdd) {
                    FilterSpecsBean filterSpecsBean = new FilterSpecsBean();
                    filterSpecsBean.spec_id = id;
                    filterSpecsBean.options = new ArrayList<>();
                    filterSpecsBean.options.add(selectPrice);
                    // The list for this position is created on the first add.
                    if (filterSpecsMap.get(position) != null) {
                        filterSpecsMap.get(position).add(filterSpecsBean);
                    } else {
                        List<FilterSpecsBean> filterSpecses = new ArrayList<>();
                        filterSpecses.add(filterSpecsBean);
                        filterSpecsMap.put(position, filterSpecses);
                    }
                }
            } else {//remove
                // Removing from a position that has no list does nothing.
                if (filterSpecsMap.get(position) != null) {
                    for (int i = 0; i < filterSpecsMap.get(position).size(); i++) {
                        if (filterSpecsMap.get(position).get(i).spec_id == id) {
                            for (int j = 0; j < filterSpecsMap.get(position).get(i).options.size(); j++) {
                                if (filterSpecsMap.get(position).get(i).options.get(j) == selectPrice) {
                                    filterSpecsMap.get(position).get(i).options.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes from the live filter_specs every option id listed in the specs for the given
     * position (specCache for 4098, the entity's specifications otherwise). It drops a spec entry
     * once its options are empty, then points the working copy at the live list.
     */
    @Override
    public void clearWithTagSpec(int position) {
        if (optionEntity != null) {
            if (position == 4098) { //标签
                for (int i = 0; i < specCache.size(); i++) {
                    if ((specCache.get(i) != null && specCache.get(i).options != null) && !ListUtil.isEmpty(specCache.get(i).options)) {//判断options是否存在
                        for (int j = 0; j < optionEntity.getSupplyOption().filter_specs.size(); j++) {
                            // For the 4098 list, only entries of type "specs" are matched against
                            // the live spec ids.
                            if ("specs".equals(specCache.get(i).type) && specCache.get(i).id == optionEntity.getSupplyOption().filter_specs.get(j).spec_id) {
                                for (Specification specOption : specCache.get(i).options) {
                                    // The Integer cast selects remove(Object), so the option id is
                                    // removed by value rather than used as an index.
                                    optionEntity.getSupplyOption().filter_specs.get(j).options.remove((Integer) specOption.id);
                                }
                                if (ListUtil.isEmpty(optionEntity.getSupplyOption().filter_specs.get(j).options)) {//满足移除spec条件，移除该滤镜
                                    optionEntity.getSupplyOption().filter_specs.remove(j);
                                }
                                // The break leaves the inner loop at the first matching spec,
                                // before j is used again after remove(j) has shifted the list.
                                break;
                            }
                        }
                    }
                }
                // getFilterSpecsBean returns the live list, so the working copy and the live
                // filter are now the same list.
                tagFilterSpecs = getFilterSpecsBean();
            } else {
                // A position with no cached specifications is skipped, and its working copy is
                // left unchanged.
                if (optionEntity.getSpecifications().get(position) != null) {
                    for (int i = 0; i < optionEntity.getSpecifications().get(position).size(); i++) {
                        if ((optionEntity.getSpecifications().get(position).get(i) != null && optionEntity.getSpecifications().get(position).get(i).options != null) && !ListUtil.isEmpty(optionEntity.getSpecifications().get(position).get(i).options)) {//判断options是否存在
                            for (int j = 0; j < optionEntity.getSupplyOption().filter_specs.size(); j++) {
                                if (optionEntity.getSpecifications().get(position).get(i).id == optionEntity.getSupplyOption().filter_specs.get(j).spec_id) {
                                    for (Specification specOption : optionEntity.getSpecifications().get(position).get(i).options) {
                                        optionEntity.getSupplyOption().filter_specs.get(j).options.remove((Integer) specOption.id);
                                    }
                                    if (ListUtil.isEmpty(optionEntity.getSupplyOption().filter_specs.get(j).options)) {//满足移除spec条件，移除该滤镜
                                        optionEntity.getSupplyOption().filter_specs.remove(j);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // As with 4098, the working copy becomes the live list itself.
                    filterSpecsMap.put(position, getFilterSpecsBean());
                }
            }
        }

    }

    /**
     * Closes without animation. It does nothing if no spec view has been opened yet.
     */
    @Override
    public void closeDialog() {
        if (productSpecView != null) {
            productSpecView.closeNotAnimation();
        }
    }

    /**
     * Replaces the live filter_specs with a clone of filterSpecsMap's list for the position, posts
     * the option on DATE_CHANGE_EVENT, then closes the open spec view.
     */
    @Override
    public void confirm(int position) {
        if (optionEntity != null) {
            optionEntity.getSupplyOption().filter_specs = ListUtil.clone(filterSpecsMap.get(position));
            RxEvents.getInstance().post(DATE_CHANGE_EVENT, optionEntity.getSupplyOption());
            closeDialog();
        }
    }

    /**
     * The position's specs are cleared from the live option before posting, so listeners receive
     * the reduced filter.
     */
    @Override
    public void reset(int position) {
        if (optionEntity != null) {
            clearWithTagSpec(position);
            RxEvents.getInstance().post(DATE_CHANGE_EVENT, optionEntity.getSupplyOption());
            closeDialog();
        }
    }

    /**
     * This getter has a side effect: it replaces the live filter_specs with a clone of the
     * position's working copy, or leaves it unchanged when a non-4098 position has no copy. It
     * then returns the live list, and returns null only without optionEntity.
     */
    @Override
    @Nullable
    public List<FilterSpecsBean> getFilterSpecs(int position) {
        if (optionEntity != null) {
            if (position == 4098) {
                optionEntity.getSupplyOption().filter_specs = ListUtil.clone(tagFilterSpecs);
            } else if (filterSpecsMap.get(position) != null) {
                optionEntity.getSupplyOption().filter_specs = ListUtil.clone(filterSpecsMap.get(position));
            }
            return optionEntity.getSupplyOption().filter_specs;
        }
        return null;
    }

    /**
     * Returns the live list by reference, so callers that change it change the search. Without
     * optionEntity it returns a new empty list.
     */
    @Override
    public List<FilterSpecsBean> getFilterSpecsBean() {
        List<FilterSpecsBean> specBeen = new ArrayList<>();
        if (optionEntity != null) {
            specBeen = optionEntity.getSupplyOption().filter_specs;
        }
        return specBeen;
    }


    /**
     * Returns the working list by reference so callers can edit it in place. When there is none, a
     * new empty list is returned and not stored, so edits to that list are not kept.
     */
    @Override
    public List<FilterSpecsBean> getCurrentFilterSpecsBean(int position) {
        List<FilterSpecsBean> currentFilterSpecsBean = new ArrayList<>();
        if (position == 4098) {
            if (tagFilterSpecs != null) {
                currentFilterSpecsBean = tagFilterSpecs;
            }
        } else {
            if (filterSpecsMap.get(position) != null) {
                currentFilterSpecsBean = filterSpecsMap.get(position);
            }
        }

        return currentFilterSpecsBean;
    }

    /**
     * Builds a spec tag title from the names of this position's options found in the live
     * filter_specs. It joins at most two names with "/" and adds "..." when more than two match.
     * For example, matches A, B and C give "A/B..." and a single A gives "A". It returns null when
     * nothing matches.
     */
    public String getDesc(int position) {
        String desc = null;
        int size = 0;
        StringBuilder descBuilder = new StringBuilder();
        if (optionEntity != null) {
            if (optionEntity.getSpecifications().get(position) != null) {
                for (int i = 0; i < optionEntity.getSpecifications().get(position).size(); i++) {
                    if ((optionEntity.getSpecifications().get(position).get(i) != null && optionEntity.getSpecifications().get(position).get(i).options != null) && !ListUtil.isEmpty(optionEntity.getSpecifications().get(position).get(i).options)) {//判断options是否存在
                        for (int j = 0; j < optionEntity.getSupplyOption().filter_specs.size(); j++) {
                            if (optionEntity.getSpecifications().get(position).get(i).id == optionEntity.getSupplyOption().filter_specs.get(j).spec_id) {
                                for (Specification specOption : optionEntity.getSpecifications().get(position).get(i).options) {
                                    // specOption.id is boxed, and contains compares it with the
                                    // stored Integer ids by equals.
                                    if (optionEntity.getSupplyOption().filter_specs.get(j).options.contains(specOption.id)) {//判断是否存在
                                        // Names past the second still increase size, which is what
                                        // triggers the "..." suffix.
                                        if (size < 2) {//只拼接两个标签
                                            descBuilder.append(specOption.name);
                                            descBuilder.append("/");
                                        }
                                        size++;
                                    }
                                }
                                // Only the first live entry with this spec id is read.
                                break;
                            }
                        }
                    }
                }

            }
        }

        if (!TextUtils.isEmpty(descBuilder)) {
            // Drops the trailing "/". For example, "A/B/" with size 3 becomes "A/B...".
            desc = descBuilder.substring(0, descBuilder.length() - 1) + (size > 2 ? "..." : "");
        }
        return desc;
    }

    /**
     * Builds children only when the container is empty; once children exist it just refreshes them
     * from the live option. Each node produces at most one child in node order, except filterTab,
     * which configures the fixed tab instead. After building or refreshing, the saved scroll
     * offset is restored.
     */
    public void setView(final SupplyItemInSupplyListEntity nodeEntity) {
        if (tagContainer.getChildCount() > 0) {
            if (optionEntity != null) {
                viewDataChange(optionEntity.getSupplyOption());
            }
        } else {
            // A null or empty node list builds nothing, and control moves on to the refresh and
            // scroll restore.
            if (nodeEntity != null && nodeEntity.nodes != null && nodeEntity.nodes.size() > 0) {
                boolean hasTab = hasFilterTab(nodeEntity.nodes);
                // When the fixed tab is shown, the scroller gets a right margin of px_124. Without
                // the tab the margin is zero.
                if (hasTab) {
                    filterTabView.setVisibility(VISIBLE);
                    dividerView.setVisibility(VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    params.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_124);
                    scrollView.setLayoutParams(params);
                } else {
                    filterTabView.setVisibility(GONE);
                    dividerView.setVisibility(GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    params.rightMargin = 0;
                    scrollView.setLayoutParams(params);
                }
                // setView stores spec views and titles by node index i; viewDataChange maps each
                // spec child back to that index through its tag_spec_view.
                for (int i = 0; i < nodeEntity.nodes.size(); i++) {
                    final SearchCategoryEntity node = nodeEntity.nodes.get(i);
                    if ("tag".equals(node.style)) {
                        final FilterItemView2 mFilterView = new FilterItemView2(getContext());
                        // Title priority runs first option's title, then the node's title, then
                        // the previous defaultTitle.
                        defaultTitle = node.displayDesc != null && !TextUtils.isEmpty(node.displayDesc.title) ? node.displayDesc.title : defaultTitle;
                        if (node.nodes != null && node.nodes.size() > 0) {
                            defaultTitle = node.nodes.get(0) != null && node.nodes.get(0).displayDesc != null && !TextUtils.isEmpty(node.nodes.get(0).displayDesc.title) ? node.nodes.get(0).displayDesc.title : defaultTitle;
                        }
                        mFilterView.setFilterTitle(defaultTitle, nodeEntity.nodes.size(), hasTab);
                        mFilterView.setFilterDrawable(R.drawable.ic_arrow_supply_list_bottom);
                        // The tag starts checked. The viewDataChange call at the end of the build
                        // sets its real state.
                        mFilterView.setFilterChecked(true);
                        mFilterView.setTag(R.id.tag_value, "");
                        mFilterView.setTag(R.id.tag_spec, "tag");
                        mFilterView.setStyle(nodeEntity.nodes.size(), hasTab);

                        orderByFilterView = new OrderByFilterView2(getContext());
                        // If the option matches no entry, the first entry stays checked.
                        int checkedPos = 0; //默认选中第一个
                        boolean isSingleNode = false;//单个node(排序，综合选项)
                        // A tag with a null child list or only one option counts as single, and
                        // onOrderByFilter then ignores picks from it.
                        if (node.nodes == null || node.nodes.size() <= 1) {
                            isSingleNode = true;
                        }
                        // A null child list is iterated as an empty one, so the dropdown stays
                        // empty.
                        for (SearchCategoryEntity searchCategoryEntity : node.nodes != null ? node.nodes : new ArrayList<SearchCategoryEntity>()) {
                            if (null != searchCategoryEntity.displayDesc) {
                                final String title = searchCategoryEntity.displayDesc.title;
                                // An option is classed as orderby or trade_type by a substring of
                                // its actionTarget. An exact match with the current option moves
                                // the checked position to that option.
                                if (searchCategoryEntity.actionTarget.contains("orderby")) {
                                    hasOrderBy = true;
                                    if (optionEntity != null && searchCategoryEntity.actionTarget.equals(optionEntity.getSupplyOption().orderby)) {
                                        checkedPos = node.nodes.indexOf(searchCategoryEntity);
                                    }
                                } else if (searchCategoryEntity.actionTarget.contains("trade_type")) {
                                    hasTradeType = true;
                                    if (optionEntity != null && searchCategoryEntity.actionTarget.equals(optionEntity.getSupplyOption().trade_type)) {
                                        checkedPos = node.nodes.indexOf(searchCategoryEntity);
                                    }
                                }
                                // An option without a title is listed under the same default
                                // label.
                                orderByFilterView.add(searchCategoryEntity.actionTarget, (title == null ? "综合" : title));
                            }
                        }
                        orderByFilterView.check(checkedPos);

                        mFilterView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Two guards apply: the fast-double-click check returns before
                                // instrumentation, and the 500 ms check below gates tracking and
                                // the dropdown.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                                    return;
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SupplyFragmentQueryWithTagView$2");
                                if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                                    SupplyInfoUtil.trackFilterView("tag");
                                    mFilterView.onlyShowWindow();
                                    // The tracking label depends on the hasOrderBy field at click
                                    // time, not at build time.
                                    if (hasOrderBy) {
                                        SupplyInfoUtil.trackFilterView("tag_orderby");
                                    } else {
                                        SupplyInfoUtil.trackFilterView("tag_trade_type");
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        // Effectively final copies for the lambda. The two flags capture the
                        // values they had after this node was scanned.
                        boolean finalIsSingleNode = isSingleNode;
                        boolean finalHasOrderBy = hasOrderBy;
                        boolean finalHasTradeType = hasTradeType;
                        orderByFilterView.setOnFilterListener((text, orderBy) -> onOrderByFilter(mFilterView, finalIsSingleNode, finalHasOrderBy, finalHasTradeType, text, orderBy));
                        mFilterView.setFilterView(orderByFilterView);
                        tagContainer.addView(mFilterView);
                    } else if ("filterTab".equals(node.style)) {
                        // A filterTab node adds no child. It shows the fixed tab, and its tag_spec
                        // value then enables the checkbox sync in viewDataChange.
                        filterTabView.setVisibility(VISIBLE);
                        filterTabView.setTag(R.id.tag_value, "filter_display");
                        filterTabView.setTag(R.id.tag_spec, "filterTab");
                        filterTabView.setOnClickListener(v -> onFilterTabClick(v));
                    } else if ("drawer_down".equals(node.style) && "query_location".equals(node.action)) {
                        if (optionEntity != null) {
                            final FilterItemView2 mFilterView = new FilterItemView2(getContext());
                            locationTitle = node.displayDesc != null && !TextUtils.isEmpty(node.displayDesc.title) ? node.displayDesc.title : "产地";
                            mFilterView.setFilterTitle(locationTitle, nodeEntity.nodes.size(), hasTab);
                            LocationEntity locationEntity = optionEntity.getLocation();
                            // tag_value keeps the location id from build time. viewDataChange
                            // marks the tag checked when the option's location id differs from it
                            // and is not -1.
                            mFilterView.setTag(R.id.tag_value, locationEntity != null ? String.valueOf(locationEntity.location_id) : "");
                            mFilterView.setTag(R.id.tag_spec, "query_location");
                            mFilterView.setFilterDrawable(R.drawable.ic_arrow_supply_list_bottom);
                            mFilterView.setFilterView(optionEntity.getSubLocationFilterView());
                            mFilterView.setOnClickListener(v -> onLocationClick(mFilterView, v));
                            mFilterView.setStyle(nodeEntity.nodes.size(), hasTab);
                            tagContainer.addView(mFilterView);
                        }
                    } else if ("drawer_down".equals(node.style) && "query_product".equals(node.action)) {
                        if (optionEntity != null) {
                            final FilterItemView2 mFilterView = new FilterItemView2(getContext());
                            productTitle = node.displayDesc != null && !TextUtils.isEmpty(node.displayDesc.title) ? node.displayDesc.title : "品类";
                            mFilterView.setFilterTitle(productTitle, nodeEntity.nodes.size(), hasTab);
                            Product product = optionEntity.getProduct();
                            // tag_value keeps the product id from build time. viewDataChange
                            // compares it with the option's most specific id.
                            mFilterView.setTag(R.id.tag_value, product != null ? String.valueOf(product.id) : "");//value值
                            mFilterView.setTag(R.id.tag_spec, "query_product");//类型
                            mFilterView.setFilterDrawable(R.drawable.ic_arrow_supply_list_bottom);
                            mFilterView.setFilterView(optionEntity.getProductFilterView());
                            mFilterView.setOnClickListener(v -> onProductClick(mFilterView, v));
                            mFilterView.setStyle(nodeEntity.nodes.size(), hasTab);
                            tagContainer.addView(mFilterView);
                        }
                    } else if ("drawer_down".equals(node.style) && "query_spec".equals(node.action)) {
                        if (optionEntity != null) {
                            final FilterItemView2 mFilterView = new FilterItemView2(getContext());
                            final String specTitle = node.displayDesc != null && !TextUtils.isEmpty(node.displayDesc.title) ? node.displayDesc.title : "规格";
                            // The title is keyed by node index i, which both viewDataChange and
                            // specNodeIndex rely on.
                            specTitles.put(i, specTitle);
                            mFilterView.setFilterTitle(specTitle, nodeEntity.nodes.size(), hasTab);
                            mFilterView.setTag(R.id.tag_value, "");
                            mFilterView.setTag(R.id.tag_spec, "query_spec");
                            mFilterView.setFilterDrawable(R.drawable.ic_arrow_supply_list_bottom);
                            ProductSpecView productSpecView = null;
                            // Spec views are cached in the entity by node index and reused when
                            // the strip is rebuilt.
                            if (optionEntity.getSpecViews().get(i) == null) {
                                productSpecView = new ProductSpecView(getContext(), this, i);
                                optionEntity.getSpecViews().put(i, productSpecView);
                            } else {
                                productSpecView = optionEntity.getSpecViews().get(i);
                            }
                            // specNodeIndex later matches this tag by reference to recover the
                            // node index.
                            mFilterView.setTag(R.id.tag_spec_view, productSpecView);
                            mFilterView.setFilterView(productSpecView);
                            final int finalCount = i;
                            final int finalCount1 = i;
                            mFilterView.setOnClickListener(v -> onSpecClick(mFilterView, finalCount, finalCount1, node, v));
                            mFilterView.setStyle(nodeEntity.nodes.size(), hasTab);
                            tagContainer.addView(mFilterView);
                        }
                    } else {
                        // Any other style becomes a toggle whose tag_value is the node's
                        // actionTarget. Its initial selection reflects whether that target matches
                        // the current option.
                        final SearchTextView stv = new SearchTextView(getContext());
                        if (node.displayDesc != null && node.displayDesc.title != null)
                            stv.setText(node.displayDesc.title, nodeEntity.nodes.size(), hasTab);
                        stv.setTag(R.id.tag_spec, "other");
                        stv.setTag(R.id.tag_value, node.actionTarget);
                        if (node.displayDesc != null && node.displayDesc.img != null && !TextUtils.isEmpty(node.displayDesc.img)) {
                            stv.setCompoundDrawables(node.displayDesc.img);
                        }
                        stv.setStyle(nodeEntity.nodes.size(), hasTab);
                        if (optionEntity != null) {
                            stv.setSelected(SupplyInfoUtil.matchesFilter(optionEntity.getSupplyOption(), node.actionTarget));
                        }
                        stv.setOnClickListener(v -> onOtherTagClick(stv, node, v));
                        tagContainer.addView(stv);
                    }
                }
            }
            // Runs once after building so that every new child shows the current option's state.
            if (optionEntity != null) {
                viewDataChange(optionEntity.getSupplyOption());
            }
        }
        // Restores the offset on both the build and the refresh paths.
        if (optionEntity != null) {
            scrollView.scrollTo(optionEntity.getCurrentTab(), 0);
        }
    }


    /**
     * Syncs each child's checked state and title from newnodes, choosing the handling by the
     * tag_spec string set in setView. Afterwards, the fixed tab's checkbox follows
     * drawview_status.
     */
    public void viewDataChange(SupplyOptionEntity newnodes) {
        for (int m = 0; m < tagContainer.getChildCount(); m++) {
            String spec = (String) tagContainer.getChildAt(m).getTag(R.id.tag_spec);
            String value = (String) tagContainer.getChildAt(m).getTag(R.id.tag_value);
            // A null orderby or trade_type is treated as empty, which selects the reset branch of
            // the "tag" case.
            String orderby = newnodes.orderby != null ? newnodes.orderby : "";
            String trade_type = newnodes.trade_type != null ? newnodes.trade_type : "";
            if (spec.equals("other")) {//其他标签
                if (tagContainer.getChildAt(m) instanceof SearchTextView) {
                    ((SearchTextView) tagContainer.getChildAt(m)).setSelected(SupplyInfoUtil.matchesFilter(newnodes, value));
                }
            } else if (tagContainer.getChildAt(m) instanceof FilterItemView2) {
                switch (spec) {
                    case "query_spec": //详细规格标签
                        // Looked up by the node index that owns this child's spec view.
                        final int specIndex = specNodeIndex(tagContainer.getChildAt(m));
                        if (optionEntity.getSpecViews().get(specIndex) != null) {
                            optionEntity.getSpecViews().get(specIndex).notifyDataSetChanged();
                            final String desc = getDesc(specIndex);
                            // When any option is selected, the tag shows those option names.
                            // Otherwise it falls back to the node title, or "规格".
                            if (desc != null && !TextUtils.isEmpty(desc)) {
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterChecked(true);
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterTitle(desc, tagContainer.getChildCount(), false);
                            } else {
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterChecked(false);
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterTitle(specTitles.get(specIndex) != null ? specTitles.get(specIndex) : "规格", tagContainer.getChildCount(), false);
                            }
                        }
                        break;
                    case "tag":
                        // Enters this branch when an orderby or trade_type value exists. Otherwise
                        // the dropdown resets to its first entry, whose title is shown as checked.
                        if (!TextUtils.isEmpty(orderby) || orderByFilterView == null || !TextUtils.isEmpty(trade_type)) {
                            if (orderByFilterView != null && !TextUtils.isEmpty(orderby) && hasOrderBy) {
                                int orderByPos = -1;
                                List<OrderByFilterView2.OrderByEntity> orderByList = orderByFilterView.getOrderByList();
                                for (int i = 0; i < orderByList.size(); i++) {
                                    // Each entry's orderBy is URL-decoded and parsed into
                                    // parameters. An entry matches when both its orderby and
                                    // direction values equal the option's values.
                                    HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(orderByList.get(i).orderBy));
                                    // Entries without an orderby parameter, such as a default
                                    // entry with an empty orderBy, are skipped.
                                    if (TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.orderbyKey))) {
                                        continue;
                                    }
                                    String direction = ((hashMap.get(SupplyInfoUtil.directionKey) != null && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.directionKey))) ? hashMap.get(SupplyInfoUtil.directionKey) : "");
                                    String orderByValue = ((hashMap.get(SupplyInfoUtil.orderbyKey) != null && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.orderbyKey))) ? hashMap.get(SupplyInfoUtil.orderbyKey) : "");
                                    if (orderByValue.equals(newnodes.orderby) && direction.equals(newnodes.direction)) {
                                        orderByPos = i;
                                        break;
                                    }
                                }
                                // check(-1) when nothing matches. The title then falls back to
                                // entry 0, and the tag is unchecked.
                                orderByFilterView.check(orderByPos);
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterTitle(orderByList.get((orderByPos > 0 ? orderByPos : 0)).text, tagContainer.getChildCount(), false);
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterChecked(orderByPos >= 0);
                            } else if (orderByFilterView != null && !TextUtils.isEmpty(trade_type) && hasTradeType) {
                                int orderByPos = -1;
                                List<OrderByFilterView2.OrderByEntity> orderByList = orderByFilterView.getOrderByList();
                                for (int i = 0; i < orderByList.size(); i++) {
                                    HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(orderByList.get(i).orderBy));
                                    if (TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.tradeTypeKey))) {
                                        continue;
                                    }
                                    // Despite the variable's name, it holds the entry's trade type
                                    // value, and that value is compared with the option's
                                    // trade_type.
                                    String direction = ((hashMap.get(SupplyInfoUtil.tradeTypeKey) != null && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.tradeTypeKey))) ? hashMap.get(SupplyInfoUtil.tradeTypeKey) : "");
                                    if (direction != null && direction.equals(newnodes.trade_type)) {
                                        orderByPos = i;
                                        break;
                                    }
                                }
                                // As in the orderby branch, no match leaves the dropdown unchecked
                                // and shows entry 0's title.
                                orderByFilterView.check(orderByPos);
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterTitle(orderByList.get((orderByPos > 0 ? orderByPos : 0)).text, tagContainer.getChildCount(), false);
                                ((FilterItemView2) tagContainer.getChildAt(m)).setFilterChecked(orderByPos >= 0);
                            }
                        } else {
                            orderByFilterView.check(0);
                            List<OrderByFilterView2.OrderByEntity> orderByList = orderByFilterView.getOrderByList();
                            if (orderByList != null && !ListUtil.isEmpty(orderByList)) {
                                String title = "";
                                OrderByFilterView2.OrderByEntity orderByEntity = orderByList.get(0);
                                if (null != orderByEntity) {
                                    title = orderByEntity.text + "";
                                    ((FilterItemView2) tagContainer.getChildAt(m)).setFilterTitle(title, tagContainer.getChildCount(), false);
                                    ((FilterItemView2) tagContainer.getChildAt(m)).setFilterChecked(true);
                                }
                            }
                        }
                        break;
                    case "query_location":
                        // Checked when the option's location id differs from the id stored at
                        // build time and is not -1, or when isAddLoctionView is set. For example,
                        // stored "12" with location_id 30 is checked, while -1 is unchecked unless
                        // the flag is set.
                        boolean selected = (!String.valueOf(newnodes.location_id).equals(value) && newnodes.location_id != -1) || newnodes.isAddLoctionView;
                        ((FilterItemView2) tagContainer.getChildAt(m)).setFilterChecked(selected);
                        String areaName = !TextUtils.isEmpty(newnodes.location_name) ? newnodes.location_name : "";
                        // An unchecked tag, or one with no name, falls back to the node title.
                        if (TextUtils.isEmpty(areaName) || !selected) {
                            areaName = locationTitle;
                        }
                        if (areaName != null) {
                            ((FilterItemView2) tagContainer.getChildAt(m)).setFilterTitle(areaName, tagContainer.getChildCount(), false);
                        }
                        break;
                    case "query_product":
                        // && binds before ||, so isAddProductView alone also checks the tag.
                        // Otherwise the most specific id must be non-zero and must differ from the
                        // id stored at build time.
                        boolean isChecked = !String.valueOf(SupplyInfoUtil.getMostSpecificId(newnodes)).equals(value) && SupplyInfoUtil.getMostSpecificId(newnodes) != 0 || newnodes.isAddProductView;
                        ((FilterItemView2) tagContainer.getChildAt(m)).setFilterChecked(isChecked);
                        final String productName = !TextUtils.isEmpty(newnodes.product_name) ? newnodes.product_name : "";
                        String pName = productName;
                        // An unchecked tag, or one with no product name, shows the node title.
                        if (TextUtils.isEmpty(pName) || !isChecked) {
                            pName = productTitle;
                        }
                        if (pName != null) {
                            ((FilterItemView2) tagContainer.getChildAt(m)).setFilterTitle(pName, tagContainer.getChildCount(), false);
                        }
                        break;
                }
            }
        }
        // The tag_spec check ties the checkbox update to a filterTab node having configured the
        // fixed tab.
        String filterTag = (String) filterTabView.getTag(R.id.tag_spec);
        if (filterTag != null && "filterTab".equals(filterTag)) {
            drawViewStatus = newnodes.drawview_status;
            filterCheckBox.setChecked(drawViewStatus);
        }
    }

    /**
     * Finds the node index whose cached spec view is the same instance as the child's
     * tag_spec_view. Only indices recorded in specTitles are searched, and -1 is returned when
     * none matches.
     */
    private int specNodeIndex(View child) {
        Object specView = child.getTag(R.id.tag_spec_view);
        for (Integer k : specTitles.keySet()) {
            if (specView != null && optionEntity.getSpecViews().get(k) == specView) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Bus receiver. An update is applied only when its selected value equals this entity's
     * keyword, so strips for other searches ignore it.
     */
    @Receive(tag = DATE_CHANGE_EVENT + "_filter")
    public void dataChange(SupplyOptionEntity newnodes) {
        if (newnodes != null && newnodes.selected != null && optionEntity != null && optionEntity.getKeyword().equals(newnodes.selected)) {
            drawViewStatus = newnodes.drawview_status;
            viewDataChange(newnodes);
        }
    }

    /**
     * Must be set before setView for the location, product and spec tags to be built.
     */
    public void setOptionEntityImp(OptionEntityImp option) {
        optionEntity = option;
    }

    /**
     * Position 4098 stores the filter tab's specs for clearWithTagSpec. Other positions store
     * specs by node index in the entity, where getDesc and clearWithTagSpec read them.
     */
    @Override
    public void setSpecCache(List<Specification> specs, int position) {
        if (position == 4098) {
            specCache = specs;
        } else {
            optionEntity.getSpecifications().put(position, specs);
        }
    }

}
