/*
 * Shows a paged, filterable list of phone book users that it fetches from a search API, together
 * with panels for location, identity, category and other filters. The lifecycle methods onCreate,
 * onCreateView, makeData, onResume and setUserVisibleHint do no work themselves: each builds a
 * JoinPoint and passes a closure to EventHandler.onPageEvent, and the closure runs the matching
 * static advice method, which calls back into super through the superXxx helpers. The first view
 * creation inflates the layout and loads offset 0. Scrolling to the end appends the next page, and
 * any filter change or change of verified phone reloads from offset 0. The list, the filter entity
 * and the keyword are shared state that every response updates.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.phone_book.PhoneBookApp;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.TitleSetterInterface;
import com.cyrotec.app.mass.phone_book.adapter.PhoneBookUserListAdapter;
import com.cyrotec.app.mass.phone_book.api.PhoneBookApi;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserListFiltersEntity;
import com.cyrotec.app.mass.phone_book.view.NationalPhoneBookFilterOthersView;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.CategoryFilterView;
import com.cyrotec.app.plugin.common.view.FilterItemView;
import com.cyrotec.app.plugin.common.view.IdentityFilterView;
import com.cyrotec.app.plugin.common.view.LocationFilterView;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 全国客户列表，支持搜索和筛选
 */
@PageID("sub_nation_customer_list")
@PageName(value = "全国客户列表|全国客户列表")
public class NationalPhoneBookUserListFragment extends YmtPluginFragment {

    //切面连接点
    private static final JoinPoint.StaticPart ON_CREATE_PART;
    private static final JoinPoint.StaticPart ON_CREATE_VIEW_PART;
    private static final JoinPoint.StaticPart MAKE_DATA_PART;
    private static final JoinPoint.StaticPart ON_RESUME_PART;
    private static final JoinPoint.StaticPart SET_USER_VISIBLE_HINT_PART;

    static {
        // Builds one static descriptor per intercepted method, once per class load; each wrapper
        // method later pairs its descriptor with the arguments of that call through
        // Factory.makeJP.
        Factory factory = new Factory("NationalPhoneBookUserListFragment.java", NationalPhoneBookUserListFragment.class);
        ON_CREATE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                        "com.cyrotec.app.mass.phone_book.fragment.NationalPhoneBookUserListFragment", "android.os.Bundle",
                        "bundle", "", "void"), 117);
        ON_CREATE_VIEW_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.cyrotec.app.mass.phone_book.fragment.NationalPhoneBookUserListFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "layoutInflater:viewGroup:bundle", "", "android.view.View"), 134);
        MAKE_DATA_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "makeData",
                        "com.cyrotec.app.mass.phone_book.fragment.NationalPhoneBookUserListFragment", "", "", "", "void"), 270);
        ON_RESUME_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.cyrotec.app.mass.phone_book.fragment.NationalPhoneBookUserListFragment", "", "", "", "void"), 278);
        SET_USER_VISIBLE_HINT_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint",
                        "com.cyrotec.app.mass.phone_book.fragment.NationalPhoneBookUserListFragment", "boolean", "b", "", "void"),
                469);
    }

    /**
     * Argument key for the search text; newInstance writes it, and both onCreateAdvice and
     * hasQuery read it.
     */
    public static final String QUERY_KEY = "query";
    /**
     * Set in onAttach from the host context; each successful response writes the returned keyword
     * through it as the page title.
     */
    TitleSetterInterface titleSetter;//标题设置
    /**
     * Sent with every request and replaced by the response's show_keyword, so later pages and
     * filter reloads reuse the keyword the server returned rather than the original query.
     */
    String keyword;//搜索关键字
    RecyclerView recyclerView;
    PhoneBookUserListAdapter adapter;
    private FilterItemView categoryFilterItem;//品类筛选
    private FilterItemView locationFilterItem;//地点筛选
    private FilterItemView identityFilterItem;//身份筛选
    private FilterItemView othersFilterItem;//其他筛选项

    PanelFilterView<SubLocationEntity> locationFilter;//地点筛选器
    private PanelFilterView<Integer> identityFilter;//身份筛选器
    private PanelFilterView<Product> categoryFilter;//品类筛选器

    private PanelFilterView<String> othersFilter;//其他筛选器

    private View rootView;
    View noDataView;
    private View filtersDivider;
    private int highlightColor;
    private int textColor;

    /**
     * Page size for the first load and for scroll loads; onFilterChanged passes the literal 20,
     * which equals it.
     */
    private final int PAGE_SIZE = 20;//每页条目数
    /**
     * Every user loaded so far across pages, cleared on each offset-0 response; its size is the
     * offset used when the next page is requested.
     */
    ArrayList<PhoneBookUserEntity> existingUsers = new ArrayList();
    /**
     * Current filter parameters sent with every request; filter panels, setFilterValues and the
     * filters returned by the server all overwrite its fields in place.
     */
    PhoneBookUserListFiltersEntity filtersEntity = new PhoneBookUserListFiltersEntity();//筛选参数

    private boolean isLoadingMore;
    private boolean isRefreshing;
    private boolean hasMoreData;
    private int pageIndex;
    int currentOffset = 0;
    private String defaultId = "0";

    private int totalCount = 0;
    private String verifiedPhone = "";

    public static NationalPhoneBookUserListFragment newInstance(String query, PhoneBookUserListFiltersEntity filters) {
        NationalPhoneBookUserListFragment fragment = new NationalPhoneBookUserListFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(QUERY_KEY, query);
        bundle.putSerializable("filters", filters);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Records the verified phone at construction so onResumeAdvice and setUserVisibleHintAdvice
     * can spot a login or logout by comparing against it; an unverified state is stored as the
     * empty string.
     */
    public NationalPhoneBookUserListFragment() {
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            verifiedPhone = PhoneNumberManager.getInstance().getVerifiedPhoneNumber();
        } else {
            verifiedPhone = "";
        }
    }

    /**
     * The host must implement TitleSetterInterface; otherwise the cast throws ClassCastException
     * when the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        titleSetter = (TitleSetterInterface) context;
    }

    /**
     * Needs arguments on the fragment, as newInstance provides, or getArguments returns null and
     * the call fails. It copies the six filter fields into a fresh entity, so later filter edits
     * never write into the object taken from the arguments; with no filters argument every field
     * keeps its default.
     */
    static final void onCreateAdvice(NationalPhoneBookUserListFragment fragment, Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.superOnCreate(savedInstanceState);
        fragment.keyword = fragment.getArguments().getString("query");
        //复制一份筛选参数
        PhoneBookUserListFiltersEntity filtersEntity1 = (PhoneBookUserListFiltersEntity) fragment.getArguments().getSerializable("filters");
        fragment.filtersEntity = new PhoneBookUserListFiltersEntity();
        if (filtersEntity1 != null) {
            fragment.filtersEntity.breed_id = filtersEntity1.breed_id;
            fragment.filtersEntity.category_id = filtersEntity1.category_id;
            fragment.filtersEntity.filter_id = filtersEntity1.filter_id;
            fragment.filtersEntity.location_id = filtersEntity1.location_id;
            fragment.filtersEntity.phone_book_user_type = filtersEntity1.phone_book_user_type;
            fragment.filtersEntity.product_id = filtersEntity1.product_id;
        }
    }

    /**
     * Wraps the real creation work so the EventHandler aspect sees the page event; the work
     * itself, including the call to super.onCreate, happens in onCreateAdvice through AjcClosure1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, joinPoint};
        //交给切面处理页面事件
        handler.onPageEvent(new NationalPhoneBookUserListFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Inflates and loads data only the first time. When the view is created again, the same
     * rootView is reused, and it is first detached from any old parent, because a View that
     * already has a parent cannot be added to the new container.
     */
    static final View onCreateViewAdvice(NationalPhoneBookUserListFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(fragment.getLayoutId(), container, false);
            fragment.initViews(fragment.rootView);
            fragment.makeData();
        } else {
            if (fragment.rootView.getParent() != null) {
                ((ViewGroup) fragment.rootView.getParent()).removeView(fragment.rootView);
            }
        }
        return fragment.rootView;
    }

    /**
     * Returns whatever the aspect's onPageEvent gives back, which is the View produced by
     * onCreateViewAdvice through AjcClosure3.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_VIEW_PART, this, this, new Object[]{inflater, container, savedInstanceState});
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        return (View) handler.onPageEvent(new NationalPhoneBookUserListFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    public int getLayoutId() {
        return R.layout.fragment_national_phone_book_user_list;
    }

    public String getPluginId() {
        return "com.cyrotec.app.mass.phone_book";
    }

    public String getPageTitle() {
        return "全国联系人";
    }

    /**
     * Sets up the list, the no-data view and the filters in an order that matters: noDataView must
     * be looked up before initNoDataView runs, and the adapter and layout manager must exist
     * before the scroll listener that uses them is added.
     */
    public void initViews(View rootView) {
        highlightColor = getResources().getColor(R.color.color_00ac8b);
        textColor = getResources().getColor(R.color.color_333333);
        noDataView = rootView.findViewById(R.id.view_no_data);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_national_phone_book_user_list);

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PhoneBookUserListAdapter(getAttachActivity(), layoutManager);
        adapter.setHideDivider(true);

        initNoDataView();
        recyclerView.setAdapter(adapter);
        // Loads the next page when scrolling stops at the last item, but only after at least one
        // downward scroll, so a short first page that already fits on screen does not trigger a
        // load by itself.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {  //RecyclerView的滚动事件

            private int lastVisibleItem;
            private boolean hasScrolledDown;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible position is recorded on every scroll so onScrollStateChanged
                // can test it once the list becomes idle.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();//拿到最后的元素
                // A downward scroll shows the adapter's footer; fetchUsers hides it again when a
                // later page comes back empty.
                if (dy > 0) {//向下滚动
                    hasScrolledDown = true;
                    adapter.setFooterViewEnabled(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Requires more than one item so that a list holding only a header or footer
                    // does not count as reaching the end. Example: with 21 items, the load starts
                    // when lastVisibleItem is 20.
                    if (adapter.getItemCount() > 1 && lastVisibleItem + 1 == adapter.getItemCount()) {
                        if (hasScrolledDown) {
                            //抓取下页数据
                            currentOffset = existingUsers.size();
                            fetchUsers(currentOffset, PAGE_SIZE, filtersEntity);
                        }
                    }
                }
            }
        });

        filtersDivider = rootView.findViewById(R.id.view_filters_divider);
        //过滤
        initFilters(rootView);
    }

    /**
     * Tells whether the fragment was opened with a non-empty query argument; it picks which
     * tracking event names are used and ignores the keyword the server returned.
     */
    final boolean hasQuery() {
        return !TextUtils.isEmpty(getArguments().getString(QUERY_KEY));
    }

    /**
     * Logs a back-press event whose label depends on whether this list shows search results, then
     * leaves the back handling to the parent class.
     */
    @Override
    public boolean notifyBack() {
        StatServiceUtil.trackEventV5("national_kehu", null, null, "click",
                hasQuery() ? "result_go_back" : "national_kehu_go_back");
        return super.notifyBack();
    }

    /**
     * Binds each filter item to its panel. The location, identity and category panels pass only
     * their own field to onFilterChanged, and nulls leave the other filters unchanged, so choosing
     * a filter adds to the ones already set.
     */
    private void initFilters(final View rootView) {
        categoryFilterItem = (FilterItemView) rootView.findViewById(R.id.fiv_national_phone_book_filter_category);
        locationFilterItem = (FilterItemView) rootView.findViewById(R.id.fiv_national_phone_book_filter_location);
        identityFilterItem = (FilterItemView) rootView.findViewById(R.id.fiv_national_phone_book_filter_identity);
        othersFilterItem = (FilterItemView) rootView.findViewById(R.id.fiv_national_phone_book_filter_others);

        // The location panel is built with filter level 4; the chosen SubLocationEntity id is
        // narrowed to int before it is stored.
        locationFilter = new LocationFilterView(getAttachActivity()).setFilterLevel(4)
                .setOnFilterListener(new PanelFilterView.OnFilterListener<SubLocationEntity>() {
                    @Override
                    public void onFilter(String title, SubLocationEntity location) {//根据地点过滤
                        filterByCity(title, location);
                    }

                    public void filterByCity(String title, SubLocationEntity city) {
                        onFilterChanged((int) city.id, null, null, null, null);
                    }
                });
        locationFilterItem.setFilterView(locationFilter);

        identityFilter = new IdentityFilterView(getAttachActivity()).setOnFilterListener(new PanelFilterView.OnFilterListener<Integer>() {
            @Override
            public void onFilter(String title, Integer id) {//根据身份过滤
                filterByIdentity(title, id);
            }

            public void filterByIdentity(String title, Integer id) {
                onFilterChanged(null, null, null, null, id);
            }
        });
        identityFilterItem.setFilterView(identityFilter);

        categoryFilter = new CategoryFilterView(getAttachActivity()).setOnFilterListener(new PanelFilterView.OnFilterListener<Product>() {
            @Override
            public void onFilter(String title, Product product) {//根据品类过滤
                filterByProduct(title, product);
            }

            public void filterByProduct(String title, Product product) {
                // A product choice sets both the category id and the product id in a single
                // reload.
                onFilterChanged(null, product.getCategory_id(), product.getId(), null, null);
            }
        });
        categoryFilterItem.setFilterView(categoryFilter);

        othersFilter = new NationalPhoneBookFilterOthersView(getAttachActivity()).setOnFilterListener(new PanelFilterView.OnFilterListener<String>() {
            @Override
            public void onFilter(String title, String filterId) {//根据其他条件过滤
                filterByOthers(title, filterId);
            }

            public void filterByOthers(String title, String filterId) {
                // onFilterChanged does not log the filterId argument, so this filter's event is
                // logged here using the panel title.
                StatServiceUtil.trackEventV5(hasQuery() ? "result_kehu_filter" : "new_kehu_filter", null, null, "filter_type_others",
                        title);
                onFilterChanged(null, null, null, filterId, null);
            }
        });
        othersFilterItem.setFilterView(othersFilter);
    }

    /**
     * Always loads from offset 0 with the current filters; it runs when makeData passes through
     * the aspect, both on first view creation and after a change of verified phone.
     */
    static final void loadFirstPageAdvice(NationalPhoneBookUserListFragment fragment, JoinPoint joinPoint) {
        fragment.fetchUsers(0, fragment.PAGE_SIZE, fragment.filtersEntity);
    }

    /**
     * Wraps the first-page load in a page event; the load itself happens in loadFirstPageAdvice
     * through AjcClosure5.
     */
    public void makeData() {
        JoinPoint joinPoint = Factory.makeJP(MAKE_DATA_PART, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, joinPoint};
        handler.onPageEvent(new NationalPhoneBookUserListFragment$AjcClosure5(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Calls super.onResume first, then reloads from offset 0 if the verified phone has changed,
     * for example "" before and a number after a login. If it has not changed, it only asks the
     * adapter to recheck the user that was last clicked; it skips that when no view has been
     * created yet and adapter is still null.
     */
    static final void onResumeAdvice(NationalPhoneBookUserListFragment fragment, JoinPoint joinPoint) {
        fragment.superOnResume();
        String oldPhone = fragment.verifiedPhone;
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            fragment.verifiedPhone = PhoneNumberManager.getInstance().getVerifiedPhoneNumber();
        } else {
            fragment.verifiedPhone = "";
        }
        LogUtil.ld(fragment.verifiedPhone + ":" + oldPhone);
        if (!oldPhone.equals(fragment.verifiedPhone)) {//登录注销后重新加载，匹配最新的verifiedPhone数据
            LogUtil.ld(fragment.verifiedPhone + ":>>>:" + oldPhone);
            fragment.makeData();
        } else if (fragment.adapter != null) {
            fragment.adapter.checkClickedUserInPhoneBook();
        }
    }

    /**
     * The resume work, including the call to super.onResume, happens in onResumeAdvice through
     * AjcClosure7.
     */
    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ON_RESUME_PART, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, joinPoint};
        handler.onPageEvent(new NationalPhoneBookUserListFragment$AjcClosure7(state).linkClosureAndJoinPoint(69648));
    }

    //没有数据
    private View initNoDataView() {
        // Fills the empty-list message and hides the no-data button; the returned view is not used
        // by the caller in initViews.
        TextView tvNoData = (TextView) noDataView.findViewById(R.id.tv_no_data);
        tvNoData.setText(PhoneBookApp.getInstance().getString(R.string.list_no_data));
        noDataView.findViewById(R.id.btn_no_data).setVisibility(View.GONE);
        return noDataView;
    }

    /**
     * The first argument is 0 for a fresh load and otherwise the number of users already held. A
     * progress dialog appears only for offset 0, but it is dismissed on any response. A response
     * with an error status changes nothing else, so the existing list stays as it was.
     */
    private void fetchUsers(final int requestPageIndex, int pageSize, PhoneBookUserListFiltersEntity filters) {
        if (requestPageIndex == 0) {
            DialogHelper.showProgressDialog(getAttachActivity());
        }
        API.fetch(buildRequest(requestPageIndex, pageSize, filters), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, final IAPIResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    final PhoneBookApi.PhoneBookUserListResponse phoneBookUserListResponse = (PhoneBookApi.PhoneBookUserListResponse) response;
                    //第一次请求初始化数据
                    if (requestPageIndex == 0) {
                        existingUsers.clear();
                        if (phoneBookUserListResponse.getFilters() != null) {
                            locationFilter.post(new Runnable() {
                                @Override
                                public void run() {
                                    applyFilters(phoneBookUserListResponse.getFilters());
                                }
                            });
                        }
                    }
                    //拿到电话簿数据
                    ArrayList<PhoneBookUserEntity> phoneBookUserEntities = phoneBookUserListResponse.getResult();
                    if (phoneBookUserEntities != null && phoneBookUserEntities.size() > 0) {
                        // New users are appended after duplicates are removed, so overlapping
                        // pages do not repeat entries.
                        existingUsers.addAll(filterExisting(phoneBookUserEntities));
                    } else {
                        // An empty later page hides the footer; an empty first page instead falls
                        // through to the no-data view below.
                        if (requestPageIndex > 0) {
                            //没有更多数据，不显示loading更多
                            adapter.setFooterViewEnabled(false);
                        }
                    }
                    // The server's show_keyword replaces the query and becomes the title, and the
                    // next request sends it.
                    keyword = phoneBookUserListResponse.show_keyword;
                    titleSetter.setActivityTitleText(keyword);
                    //刷新数据
                    if (existingUsers == null || existingUsers.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        adapter.setDataWithHeader(phoneBookUserListResponse.getHint(), existingUsers);
                    }
                }
            }
        });
    }

    /**
     * Copies only the filters the server actually set into filtersEntity and shows them on the
     * panels: a positive category or location id, a non-empty filter id, and a non-zero identity.
     */
    private void applyFilters(PhoneBookUserListFiltersEntity filters) {
        //品类
        if (filters.category_id > 0) {
            filtersEntity.category_id = filters.category_id;
            Product product = new Product();
            product.setCategory_id(filters.category_id);
            String name = "";
            // With a product id the label is the product's name; otherwise it is the category's
            // name. Both come from local DAOs through ImplFactory.
            if (filters.product_id > 0) {
                filtersEntity.product_id = filters.product_id;
                product.setId(filters.product_id);
                name = ImplFactory.getImpl(IProductDao.class).queryProductNameById(filters.product_id);
            } else {
                name = ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(filters.category_id);
            }
            categoryFilter.setCurrent(product);
            categoryFilterItem.setFilterText(name);
        }
        //地点
        if (filters.location_id > 0) {
            filtersEntity.location_id = filters.location_id;
            // The location filter holds SubLocationEntity; the stored city is copied into one.
            City city = ImplFactory.getImpl(ICityDao.class).getLocationById(filters.location_id);
            if (city != null) {
                SubLocationEntity current = new SubLocationEntity();
                current.id = city.getId();
                current.upid = city.getUpid();
                current.name = city.getName();
                current.level = city.getLevel();
                locationFilter.setCurrent(current);
            }
            String location = filters.location_id == 0 ? "全国" : ImplFactory.getImpl(ICityDao.class).getLocationName(filters.location_id);
            locationFilterItem.setFilterText(location);
        }
        //其他
        if (!TextUtils.isEmpty(filters.filter_id)) {
            filtersEntity.filter_id = filters.filter_id;
            othersFilter.setCurrent(filters.filter_id);
        }
        //用户身份
        if (filters.phone_book_user_type != 0) {
            filtersEntity.phone_book_user_type = filters.phone_book_user_type;
            identityFilter.setCurrent(filters.phone_book_user_type);
            // Any identity of zero or less shows as unrestricted; positive ids are looked up as
            // sub-type names. For example, -1 shows "不限".
            String id_str = "不限";//小于等于0为不限
            if (filters.phone_book_user_type > 0) {
                id_str = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(filters.phone_book_user_type);
            }
            identityFilterItem.setFilterText(id_str);
        }
    }

    /**
     * Builds the search request from the offset, the page size, the filters and the current
     * keyword.
     */
    private IAPIRequest buildRequest(final int requestPageIndex, int pageSize, PhoneBookUserListFiltersEntity filters) {
        return new PhoneBookApi.PhoneBookUserListSearchRequest(requestPageIndex, pageSize, filters, keyword);
    }

    /**
     * Returns the list it was given unchanged when nothing is loaded yet; otherwise it builds a
     * new list of entries that existingUsers.contains rejects, which relies on
     * PhoneBookUserEntity.equals. Example: existing [A, B] and result [B, C] give [C].
     */
    private List<PhoneBookUserEntity> filterExisting(List<PhoneBookUserEntity> result) {
        List<PhoneBookUserEntity> entities = result;
        if (existingUsers != null && existingUsers.size() != 0) {
            entities = new ArrayList<>();
            if (result != null) {
                for (PhoneBookUserEntity entity : result) {
                    if (!existingUsers.contains(entity)) {
                        entities.add(entity);
                    }
                }
            }
        }
        return entities;
    }

    /**
     * Each non-null argument overwrites its field and logs a tracking event, except filterId,
     * which is not logged here. The list then reloads from offset 0. Example: (null, 5L, 12L,
     * null, null) sets category 5 and product 12 and logs one product event with "12".
     */
    public void onFilterChanged(Integer locationId, Long categoryId, Long productId, String filterId, Integer identityId) {
        if (locationId != null) {
            filtersEntity.location_id = locationId;
            StatServiceUtil.trackEventV5(hasQuery() ? "result_kehu_filter" : "new_kehu_filter", null, null, "filter_type_location",
                    String.valueOf(locationId));
        }
        if (categoryId != null) {
            filtersEntity.category_id = categoryId;
            // A category alone is logged under its own id; when a product is also given, only the
            // product id is logged below, so a single choice produces one event.
            if (productId == null) { // 只有category
                StatServiceUtil.trackEventV5(hasQuery() ? "result_kehu_filter" : "new_kehu_filter", null, null, "filter_type_product",
                        String.valueOf(categoryId));
            }
        }
        if (productId != null) {
            filtersEntity.product_id = productId;
            StatServiceUtil.trackEventV5(hasQuery() ? "result_kehu_filter" : "new_kehu_filter", null, null, "filter_type_product",
                    String.valueOf(productId));
        }
        if (filterId != null) {
            filtersEntity.filter_id = filterId;
        }
        if (identityId != null) {
            filtersEntity.phone_book_user_type = identityId;
            StatServiceUtil.trackEventV5(hasQuery() ? "result_kehu_filter" : "new_kehu_filter", null, null, "filter_type_id",
                    String.valueOf(identityId));
        }
        //重新加载
        fetchUsers(0, 20, filtersEntity);
    }

    /**
     * Sets the same fields as onFilterChanged but logs nothing and does not reload; the caller
     * decides when to fetch.
     */
    public void setFilterValues(Integer locationId, Long categoryId, Long productId, String filterId, Integer identityId) {
        if (locationId != null) {
            filtersEntity.location_id = locationId;
        }
        if (categoryId != null) {
            filtersEntity.category_id = categoryId;
        }
        if (productId != null) {
            filtersEntity.product_id = productId;
        }
        if (filterId != null) {
            filtersEntity.filter_id = filterId;
        }
        if (identityId != null) {
            filtersEntity.phone_book_user_type = identityId;
        }
    }

    /**
     * Sets the bounds to the intrinsic size because a drawable's bounds start empty, and callers
     * that draw it without laying it out first would otherwise draw nothing.
     */
    private Drawable loadDrawable(int drawableId) {
        final Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Only a change to visible checks the verified phone, and a changed number reloads from offset
     * 0. Unlike onResumeAdvice there is no adapter recheck here, and super.setUserVisibleHint runs
     * last whatever the flag is.
     */
    static final void setUserVisibleHintAdvice(NationalPhoneBookUserListFragment fragment, boolean isVisibleToUser, JoinPoint joinPoint) {
        if (isVisibleToUser) {
            String old = fragment.verifiedPhone;
            if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                fragment.verifiedPhone = PhoneNumberManager.getInstance().getVerifiedPhoneNumber();
            } else {
                fragment.verifiedPhone = "";
            }
            LogUtil.ld(fragment.verifiedPhone + ":" + old);
            if (!old.equals(fragment.verifiedPhone)) {//登录注销后重新加载，匹配最新的verifiedPhone数据
                LogUtil.ld(fragment.verifiedPhone + ":>>>:" + old);
                fragment.makeData();
            }
        }
        fragment.superSetUserVisibleHint(isVisibleToUser);
    }

    /**
     * The flag is boxed for both the JoinPoint and the state array; AjcClosure9 unboxes it before
     * calling setUserVisibleHintAdvice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        JoinPoint joinPoint = Factory.makeJP(SET_USER_VISIBLE_HINT_PART, this, this, Conversions.booleanObject(isVisibleToUser));
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, Conversions.booleanObject(isVisibleToUser), joinPoint};
        handler.onPageEvent(new NationalPhoneBookUserListFragment$AjcClosure9(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The static advice methods cannot call super on the fragment, so these private helpers
     * forward to the parent class's lifecycle methods.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnResume() {
        super.onResume();
    }

    private void superSetUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
