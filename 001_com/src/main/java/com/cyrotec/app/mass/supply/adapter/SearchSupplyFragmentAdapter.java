/*
 * Adapts a mixed list of supply entries for a RecyclerView: getDataViewType turns each entry's
 * style string (or its type "1") into a view type, initViewHolder builds the matching view or
 * holder, and configViewHolder casts both back and binds the entry, so the three must stay in
 * step. Plain supply rows are bound by bindBasicItem or bindDetailedItem, which open the detail
 * page on tap, show added-time labels in favourites mode and offer long-press removal through
 * showCancelFavorDialog. The adapter also hands filter state to a sticky header as its
 * OptionEntityImp: it lazily creates product and location filter views, seeds their defaults from
 * filterOption and writes chosen crumbs into cachedOption. Callers set both options, the keyword
 * and the header flag before rows are bound, because binding reads them.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyConstants;
import com.cyrotec.app.mass.supply.activity.BrowseHistoryActivity;
import com.cyrotec.app.mass.supply.apiEntity.QueryTagXY;
import com.cyrotec.app.mass.supply.apiEntity.StickySupplyListEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplySuggest;
import com.cyrotec.app.mass.supply.manager.OptionEntityImp;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.mass.supply.view.BussinessTagView;
import com.cyrotec.app.mass.supply.view.CenterAlignImageSpan;
import com.cyrotec.app.mass.supply.view.HeadStickyView;
import com.cyrotec.app.mass.supply.view.MonentListDetailView;
import com.cyrotec.app.mass.supply.view.OperationTagViewV2;
import com.cyrotec.app.mass.supply.view.SearchBannerView;
import com.cyrotec.app.mass.supply.view.SearchBrandView;
import com.cyrotec.app.mass.supply.view.SearchEmptyView;
import com.cyrotec.app.mass.supply.view.SearchLeftIconView;
import com.cyrotec.app.mass.supply.view.SearchLeftPicView;
import com.cyrotec.app.mass.supply.view.SearchNearbyShopItemView;
import com.cyrotec.app.mass.supply.view.SearchSlideView;
import com.cyrotec.app.mass.supply.view.SearchSupplyMatrixView;
import com.cyrotec.app.mass.supply.view.SearchSupplySlideTabView;
import com.cyrotec.app.mass.supply.view.SearchSupplyTabView;
import com.cyrotec.app.mass.supply.view.SearchSupplyTagView;
import com.cyrotec.app.mass.supply.view.ShopStallView1;
import com.cyrotec.app.mass.supply.view.SupplyFragmentQueryTag2;
import com.cyrotec.app.mass.supply.view.SupplyGuideSuggestView;
import com.cyrotec.app.mass.supply.view.SupplyStallContainer;
import com.cyrotec.app.mass.supply.view.SupplySuggestView;
import com.cyrotec.app.mass.supply.viewItem.ActivityViewItemV2;
import com.cyrotec.app.mass.supply.viewItem.AddCommentStyle;
import com.cyrotec.app.mass.supply.viewItem.AladdinLPViewItem;
import com.cyrotec.app.mass.supply.viewItem.AladingItemView;
import com.cyrotec.app.mass.supply.viewItem.AttributeViewItem;
import com.cyrotec.app.mass.supply.viewItem.ChangeWordViewItem;
import com.cyrotec.app.mass.supply.viewItem.ColumnIndexView;
import com.cyrotec.app.mass.supply.viewItem.FindGoodsCardItemView;
import com.cyrotec.app.mass.supply.viewItem.FlatBackgroundItem;
import com.cyrotec.app.mass.supply.viewItem.IconSildeViewItem;
import com.cyrotec.app.mass.supply.viewItem.LatestRealShotStyle;
import com.cyrotec.app.mass.supply.viewItem.OneLineTextViewItem;
import com.cyrotec.app.mass.supply.viewItem.SupplyLocationNetFilterView;
import com.cyrotec.app.mass.supply.viewItem.TextSildeViewItem;
import com.cyrotec.app.mass.supply.viewItem.TransitionStyleItem;
import com.cyrotec.app.mass.supply.viewItem.TryOtherViewItem;
import com.cyrotec.app.mass.supply.viewItem.XiaoJianStyleItem;
import com.cyrotec.app.mass.supply.viewItem.YaTrackImageView;
import com.cyrotec.app.mass.supply.viewItem.ZhengCheStyleItem;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.SupplyOptionBaseEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.SupplyPurchaseManager;
import com.cyrotec.app.plugin.common.stickyview.exposed.StickyHeaderHandler;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BussinessTagImageView;
import com.cyrotec.app.plugin.common.view.LocationNetFilterView;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.plugin.common.view.ProductNetFilterView;
import com.cyrotec.app.plugin.common.view.ProductSpecView;
import com.cyrotec.app.plugin.common.view.SeckillHeaderView;
import com.cyrotec.app.plugin.common.view.SeckillHorizonScrollView;
import com.cyrotec.app.plugin.common.view.SupplyNetFilterView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

import rx.functions.Action1;

/**
 * Acts as its own click listener and as the OptionEntityImp passed to HeadStickyView, so the
 * overridden getters below are read by the header and its filter views. They return the adapter's
 * live fields and maps rather than snapshots. Rows come from the inherited dataItemList, which
 * every bind and view-type lookup indexes by adapter position.
 */
public class SearchSupplyFragmentAdapter extends BaseRecyclerViewAdapter implements View.OnClickListener, StickyHeaderHandler, OptionEntityImp {


    /**
     * These keys are the possible values of listType, compared with equals in the click and
     * long-press code. The two-argument constructor picks only MY_FAV_LIST_KEY or SUPPLY_HALL_KEY,
     * so BROWSE_HISTORY_KEY can only arrive through the four-argument constructor.
     */
    public static final String MY_FAV_LIST_KEY = "my_fav_list";
    public static final String BROWSE_HISTORY_KEY = "browse_history";
    public static final String SUPPLY_HALL_KEY = "supply_hall";

    /**
     * Each value here is what getDataViewType returns for one style. initViewHolder must build a
     * view, and configViewHolder must cast to that same view class, because the type number is the
     * only link between the two. A type with no branch in initViewHolder gets the v14 supply
     * layout and ViewHolderV14. VIEW_TYPE_APP_EMPTY lies outside the 1 to 42 run and is given a
     * blank white spacer.
     */
    private static final int VIEW_TYPE_APP_EMPTY = 0x1001;
    /**
     * The fallback when no style matches and the type is not "1". It is built from the v14 layout
     * and bound by bindDetailedItem, which casts the holder to ViewHolderV14.
     */
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_SUGGEST = 2;
    private static final int VIEW_TYPE_GUIDE_SUGGEST = 3;
    private static final int VIEW_TYPE_SLIDE = 4;
    private static final int VIEW_TYPE_LEFT_PIC = 5;
    private static final int VIEW_TYPE_BANNER = 6;
    private static final int VIEW_TYPE_EMPTY = 7;
    private static final int VIEW_TYPE_ICON = 8;
    private static final int VIEW_TYPE_TAB = 9;
    private static final int VIEW_TYPE_TAG = 10;
    private static final int VIEW_TYPE_SLIDE_TAB = 11;
    private static final int VIEW_TYPE_QUERY_TAB = 12;
    private static final int VIEW_TYPE_LEFT_ICON = 13;
    private static final int VIEW_TYPE_SINGLE = 14;
    private static final int VIEW_TYPE_BRAND = 15;
    private static final int VIEW_TYPE_NEARBY = 16;
    private static final int VIEW_TYPE_TITLE_LINE = 17;
    private static final int VIEW_TYPE_SUPPLIES = 18;
    private static final int VIEW_TYPE_LITTLE_BANNER = 19;
    /**
     * Chosen for entries whose type is "1" and whose style matches none of the tested strings. It
     * is inflated from item_layout_supply_item into the private ViewHolder class, which
     * bindBasicItem casts to.
     */
    private static final int VIEW_TYPE_STANDARD_ITEM = 20;
    private static final int VIEW_TYPE_QUERY_TAB_WITH_TAG = 21;
    private static final int VIEW_TYPE_TAG2 = 22;
    private static final int VIEW_TYPE_SHOP_STALL = 23;
    private static final int VIEW_TYPE_SHOP_STALL_1 = 24;
    private static final int VIEW_TYPE_ACTIVITY = 25;
    private static final int VIEW_TYPE_TEXT_SLIDE = 26;
    private static final int VIEW_TYPE_ICON_SLIDE = 27;
    private static final int VIEW_TYPE_MULTI_LINE_BLOCK = 28;
    private static final int VIEW_TYPE_SINGLE_LINE_BLOCK = 29;
    private static final int VIEW_TYPE_CHANGE_WORDS = 30;
    private static final int VIEW_TYPE_NORMAL = 31;//Normal组件
    private static final int VIEW_TYPE_ONE_LINE_TEXT = 32;//one line text
    private static final int VIEW_TYPE_ZHENGCHE = 33;
    private static final int VIEW_TYPE_XIAOJIAN = 34;
    private static final int VIEW_TYPE_TRY_OTHER = 35;
    private static final int VIEW_TYPE_FLAT_BACKGROUND = 36;
    private static final int VIEW_TYPE_COLUMN_INDEXES = 37;
    private static final int VIEW_TYPE_TRANSACTION = 38;
    private static final int VIEW_TYPE_COMMENT = 39;
    private static final int VIEW_TYPE_HENGHUA_BANNER = 40;
    private static final int VIEW_TYPE_BANNER_ZHAOHUOKA = 41;
    private static final int VIEW_TYPE_SHIPAI_BANNER = 42;

    /**
     * The option object that getSupplyOption returns. Location and product crumb updates are
     * written into it, and activity rows bind only while it is non-null. The crumb methods return
     * early when it is null, so it has to be set before filter callbacks arrive.
     */
    @Nullable
    private SupplyOptionEntity cachedOption;

    /**
     * Supplies the defaults used by initDefaultFilters, the breed, product and location ids passed
     * to the filter views, and the text and ids shown in the query-tab row. When it is null, those
     * paths either skip their work or pass -1.
     */
    @Nullable
    private SupplyOptionEntity filterOption;

    /**
     * Holds the last dialog built by showCancelFavorDialog, so the API callbacks can dismiss it
     * once removal ends, whether it succeeds or fails.
     */
    @Nullable
    private AlertDialog favorDialog;

    /**
     * Taken from the constructor's context by a cast, so the adapter must be created with an
     * Activity context or construction throws ClassCastException. It inflates and hosts the
     * cancel-favourite dialog and the progress dialog.
     */
    Activity activity;
    private boolean isFavorMode;
    /**
     * Maps a list position to the added_time text shown at that row. The map exists only in
     * favourites mode and is null otherwise, which is why each use checks for null.
     * updateItemsWithAddedTime fills it.
     */
    @Nullable
    private HashMap<Integer, String> addedTimes;
    private String listType;
    /**
     * Set in the constructor from px_200 and used as both the width and the height requested from
     * PicUtil for supply thumbnails in both row layouts.
     */
    private int picSize;
    /**
     * Positions of suggestion entries, used when a supply row is tapped so that the index sent to
     * the detail page ignores suggestions ahead of it. The loop stops at the first suggestion that
     * is not ahead, so the positions are expected in ascending order. The update methods may
     * replace the list with null, which the click code allows for.
     */
    private ArrayList<SupplySuggest> suggestions = new ArrayList<>();

    /**
     * These initialisers read the inherited context field. Java runs them after the superclass
     * constructor returns, so they depend on that constructor having set context. bindDetailedItem
     * sizes the thumbnail to largeImageSize when is_biaowang is 0 and to smallImageSize otherwise.
     */
    private int smallImageSize = context.getResources().getDimensionPixelSize(R.dimen.px_284);
    /**
     * Corner radius applied to the ranking badge background in bindDetailedItem.
     */
    private int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.px_4);

    /**
     * Top padding given only to a MonentListDetailView sitting in the first content row. Any other
     * position resets that padding to 0.
     */
    private int topPadding = context.getResources().getDimensionPixelSize(R.dimen.px_20);
    private int largeImageSize = context.getResources().getDimensionPixelSize(R.dimen.px_296);

    /**
     * Both filter views stay null until initFilterViews runs, which happens when the first
     * sticky-header holder is created. Once made, they are reused for the adapter's lifetime and
     * survive rebinding.
     */
    @Nullable
    private SupplyLocationNetFilterView locationFilterView;

    @Nullable
    private PanelFilterView<Product> productFilterView;

    /**
     * Set once by initDefaultFilters. A non-null value stops later binds from reseeding the
     * location filter, so the user's later choices are not overwritten by filterOption.
     */
    @Nullable
    private LocationEntity selectedLocation;

    /**
     * Seeded once from filterOption in the same way as selectedLocation. Returned to the header
     * through getProduct.
     */
    @Nullable
    private Product selectedProduct;

    /**
     * This class only returns these two maps through its getters and never fills them itself.
     * Whatever holds the adapter as OptionEntityImp reads and writes them directly.
     */
    @Nullable
    private HashMap<Integer, ProductSpecView> specViews = new HashMap<>();
    private HashMap<Integer, List<Specification>> specifications = new HashMap<>();

    /**
     * A single instance created with the adapter and returned as-is by getQueryTag, so every
     * caller shares and mutates the same object.
     */
    private QueryTagXY queryTag = new QueryTagXY();


    /**
     * When true, the first content row is position 1 instead of 0. configViewHolder uses that row
     * to apply the bg background and the MonentListDetailView top padding.
     */
    private boolean hasHeader = false;

    /**
     * The tab index stored by setCurrentTab and returned by getCurrentTab. It starts at 0 and
     * nothing else in this class changes it.
     */
    private int stickyHeaderPosition = 0;
    /**
     * The view of the most recently bound sticky-header row. The TAG2 branch registers the adapter
     * on it again, which is why it is kept after binding.
     */
    @Nullable
    private HeadStickyView headStickyView;

    /**
     * Recomputed while binding a transaction row from the entry that follows it, then passed to
     * TransitionStyleItem.initData. Because it is a field, it keeps its value from one bind to the
     * next.
     */
    private boolean nextItemIsBanner = false;

    /**
     * Favourites mode implies the favourites list key, and any other mode gets the supply hall
     * key.
     */
    public SearchSupplyFragmentAdapter(Context context, LinearLayoutManager layoutManager, boolean isFavorMode) {
        this(context, layoutManager, isFavorMode, isFavorMode ? MY_FAV_LIST_KEY : SUPPLY_HALL_KEY);
    }


    /**
     * The listType given here decides which click and long-press branches apply. Favourites
     * behaviour needs both isFavorMode true and listType equal to MY_FAV_LIST_KEY.
     */
    public SearchSupplyFragmentAdapter(Context context, LinearLayoutManager layoutManager, boolean isFavorMode, String listType) {
        super(context, layoutManager);
        this.activity = (Activity) context;
        this.isFavorMode = isFavorMode;
        // The added-time map is created only in favourites mode, so addedTimes stays null for
        // every other list.
        if (isFavorMode) {
            addedTimes = new HashMap<>();
        }
        this.listType = listType;
        picSize = context.getResources().getDimensionPixelSize(R.dimen.px_200);
        this.stickyHeaderPosition = 0;
    }

    /**
     * Runs when the location filter's click-back fires. It copies the location filter's crumb list
     * onto the option from getSupplyOption, which is cachedOption, then lets
     * SupplyInfoUtil.updateLocationFilter apply the chosen sub-location to that same object, which
     * is passed twice. It returns early unless cachedOption and the location filter view both
     * exist.
     */
    private void applyLocationCrumbs(SubLocationEntity subLocationEntity) {
        if (getSupplyOption() == null || cachedOption == null || locationFilterView == null)
            return;

        getSupplyOption().location_crumbs = locationFilterView.getLocationEntityList();
        SupplyInfoUtil.updateLocationFilter(cachedOption, getSupplyOption(), subLocationEntity);

        // Refreshes the product filter's search arguments with filterOption's location_id, or -1
        // without a filter option, together with the current keyword.
        ProductNetFilterView productView = (ProductNetFilterView) productFilterView;
        long breedOption = filterOption != null ? filterOption.location_id : -1;
        productView.setSearchFilterArgs(breedOption,searchKeyword);

        // The view is closed first and its selection cleared second. Apart from early returns,
        // this is the only method that both closes the view and clears the selection.
        locationFilterView.close();
        locationFilterView.cleanSelect();
    }

    /**
     * Set through setSearchKeyword and passed as the second argument each time a filter view's
     * search arguments are set. Changing it does not itself refresh any view; the new value is
     * used at the next bind or filter callback.
     */
    private String searchKeyword = "";

    /**
     * Passed to every SearchSupplyTagView before it is set up.
     */
    private boolean newStyle = false;

    /**
     * Seeds the filter views once from filterOption. Each half runs only while its selection is
     * still null and its view and filterOption exist, so calling it on every header bind is cheap
     * after the first time. The location view gets its search arguments before initFilterView, so
     * it starts with the current breed or product id and keyword.
     */
    private void initDefaultFilters() {
        if (selectedLocation == null && locationFilterView != null && filterOption != null) {
            SupplyOptionBaseEntity entity = filterOption;
            selectedLocation = new LocationEntity();

            // A positive location_id is taken with its name. Zero or a negative id falls back to
            // id 0 with the fixed label "全部", so location_id 0 and location_id -1 look the same to
            // the filter.
            if (entity.location_id > 0) {
                selectedLocation.location_id = entity.location_id;
                selectedLocation.location_name = entity.location_name;
            } else {
                selectedLocation.location_id = 0;
                selectedLocation.location_name = "全部";
            }

            locationFilterView.setSearchFilterArgs(getBreedOrProductId(),searchKeyword);
            locationFilterView.initFilterView(selectedLocation != null ? selectedLocation.location_id : 0, selectedLocation != null && selectedLocation.location_name != null ? selectedLocation.location_name : "全部");
        }

        // The product half mirrors the location half. Its id and level come from SupplyInfoUtil
        // using the whole filter option, not just product_id.
        if (selectedProduct == null && productFilterView != null && filterOption != null) {
            SupplyOptionBaseEntity entity = filterOption;
            selectedProduct = new Product();

            String productName = filterOption.product_name;
            // Both a null and an empty product_name fall back to the fixed "全部" label. Otherwise
            // the name is used unchanged.
            selectedProduct.setName((productName == null || TextUtils.isEmpty(productName)) ? "全部" : filterOption.product_name);
            selectedProduct.setId(SupplyInfoUtil.getMostSpecificId(filterOption));
            selectedProduct.level = SupplyInfoUtil.getSelectedLevel(filterOption);

            ((ProductNetFilterView) productFilterView).setSearchFilterArgs(entity != null ? entity.location_id : -1,searchKeyword);
            ((ProductNetFilterView) productFilterView).initFilterView(selectedProduct.id, selectedProduct.name, selectedProduct.level);
        }
    }


    /**
     * Shows a one-item dialog whose only action removes the favourite. On success it removes the
     * row at position from dataItemList and reruns updateItemsWithAddedTime on the shortened list,
     * because every later row has shifted down one place and the position-keyed added-time labels
     * must be rebuilt. The progress dialog and favorDialog are dismissed on both success and
     * failure.
     */
    private void showCancelFavorDialog(final long supplyId, final int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_layout_with_one_item, null);
        TextView item0 = (TextView) v.findViewById(R.id.tv_item0);
        item0.setText("取消收藏");
        item0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this anonymous listener, an unqualified hashCode() is the listener's own
                // hash, not the adapter's. Each dialog's button therefore gets its own
                // fast-double-click key.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventFull("my_favor_supply", "click", "long_click_cancel_favor", "", "");
                DialogHelper.showProgressDialog(activity);
                // Sends the removal request for this supply id with the fixed extra arguments
                // shown. The callback runs the success path only when the response carries no
                // status error.
                API.fetchInView(new UserInfoApi.RemoveCollectSupplyShopRequest(supplyId, "", "scgyinfo"), new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        if (!response.isStatusError()) {
                            SupplyPurchaseManager.favoriteSupplyChanged(false, supplyId);
                            // Removes by the position captured when the dialog was opened, which
                            // came from the long-pressed row's bind. It targets whatever item sits
                            // at that index when the response arrives.
                            dataItemList.remove(position);
                            DialogHelper.showProgressDialog(activity);
                            // Passing true clears the old added-time map before rebuilding it.
                            // Otherwise positions recorded before the removal would label the
                            // wrong rows.
                            updateItemsWithAddedTime(dataItemList, true);
                        }
                        DialogHelper.dismissDialog();
                        if (favorDialog != null)
                            favorDialog.dismiss();
                    }

                    @Override
                    public void failedResponse(int errorCode, String errorText, Header[] headers) {
                        super.failedResponse(errorCode, errorText, headers);
                        DialogHelper.dismissDialog();
                        if (favorDialog != null)
                            favorDialog.dismiss();
                    }

                }, v);
            }
        });

        // The shared dialog layout has three slots. Only the first is used here, so the second
        // item and the cancel entry are hidden.
        v.findViewById(R.id.tv_item1).setVisibility(View.GONE);
        v.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        // show() is called before setContentView so that the inflated view replaces the content
        // once the dialog's window has been created.
        favorDialog = new AlertDialog.Builder(activity).create();
        if (favorDialog != null) {
            favorDialog.setCanceledOnTouchOutside(true);
            favorDialog.show();
            favorDialog.setContentView(v);
        }

    }

    /**
     * A bare holder for the self-contained custom views. configViewHolder reaches them only
     * through holder.itemView, so no fields are needed.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds a standard supply row (type "1") into the private ViewHolder. Every visibility and
     * style is set explicitly on each bind because holders are recycled. A field skipped here
     * would keep the value from the last item shown in that holder.
     */
    private void bindBasicItem(final RecyclerView.ViewHolder holder, final int position) {
        final SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the last row gets bottom padding, px_20. Every other row is reset to zero padding
        // so that a recycled former-last row loses it.
        if (position == dataItemList.size() - 1) {
            viewHolder.contentLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_20));
        } else {
            viewHolder.contentLayout.setPadding(0, 0, 0, 0);
        }

        // Tapping opens the detail page. In favourites and browse-history lists it sends -1 as the
        // position, and in other lists it sends the adjusted index. A non-empty target_url is
        // preferred over the supply id.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                // Favourites need both the mode flag and the favourites key; browse history needs
                // only its key. Everything else, including favourites mode with another key, falls
                // through to the general branch.
                if (isFavorMode && MY_FAV_LIST_KEY.equals(listType)) {
                    StatServiceUtil.trackEventFull("my_favor_supply", "click", "" + ((Integer) v.getTag()), "", "");
                    if (!TextUtils.isEmpty(item.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, true, item.source_tag != null ? item.source_tag : "", item.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(item.supply_id, false, -1, true, item.source_tag != null ? item.source_tag : "", "");
                    }
                } else if (BROWSE_HISTORY_KEY.equals(listType)) {
                    StatServiceUtil.trackEventFull("my_favor_supply", "click", "" + ((Integer) v.getTag()), "", "");
                    if (!TextUtils.isEmpty(item.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, false, item.source_tag != null ? item.source_tag : "", item.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(item.supply_id, false, -1, false, item.source_tag != null ? item.source_tag : "", "");
                    }
                } else {
                    if (BaseYMTApp.getInstance().getCurrentActivity() instanceof BrowseHistoryActivity) {
                        StatServiceUtil.trackEventFull("browse_history", "click", "browse_hostpry", "", "");//浏览历史
                    } else
                        StatServiceUtil.trackEventFull("supply_list_item", "position", "" + ((Integer) v.getTag()), "", "");
                    // Counts one step down for each suggestion ahead of the row. With suggestions
                    // at 2 and 5 and a tap at position 7, posi goes 7 to 6 to 5, and 5 is sent.
                    // With suggestions at 3 and 9 and a tap at 4, posi becomes 3, then 9 < 3 fails
                    // and the loop stops at 3.
                    int posi = position;
                    if (suggestions != null) {
                        for (SupplySuggest suggest : suggestions) {
                            if (suggest.position < posi) {
                                posi--;
                            } else {
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(item.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, posi, false, item.source_tag != null ? item.source_tag : "", item.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(item.supply_id, false, posi, false, item.source_tag != null ? item.source_tag : "", "");
                    }

                }
            }
        });
        // The position stored here is what the click handler reads back through v.getTag() for its
        // tracking label. It must be set on every bind, or a recycled row would report its old
        // index.
        viewHolder.itemView.setTag(position);
        //supply name
        viewHolder.nameText.setText(item.supply_name == null ? "" : item.supply_name);

        View advertImageView = viewHolder.rootView;
        if (advertImageView != null && advertImageView instanceof AdvertFrameLayout)
            ((AdvertFrameLayout) advertImageView).setData(item, 1005);

        // With no price, only the price text is hidden. The unit text keeps whatever was set
        // before.
        if (!TextUtils.isEmpty(item.price)) {
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(item.price == null ? "" : item.price);
            String unit = StringUtil.getPriceUnit(item.price_unit);
            viewHolder.priceUnitText.setText(unit);
        } else {
            viewHolder.priceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.supply_range)) {
            viewHolder.rangeText.setText(Html.fromHtml(item.supply_range));
        } else {
            viewHolder.rangeText.setText("");
        }

        // At most three operation tags are shown. Five tags yield subList(0, 3), the first three,
        // while two tags are passed whole.
        if (item.operation_tags_v3 != null && item.operation_tags_v3.size() > 0) {
            if (item.operation_tags_v3.size() > 3) {
                viewHolder.operationTags.setTagInfo(item.operation_tags_v3.subList(0, 3));
            } else {
                viewHolder.operationTags.setTagInfo(item.operation_tags_v3);
            }
            viewHolder.operationTags.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag row's space, so rows with and without tags
            // keep the same height.
            viewHolder.operationTags.setVisibility(View.INVISIBLE);
        }

        viewHolder.businessTags.setVisibility(View.GONE);
        viewHolder.addressText.setText(item.supply_address == null ? "" : item.supply_address);

        if (item.seller_info != null) {
            if (!TextUtils.isEmpty(item.seller_info.seller_name)) {
                viewHolder.sellerNameText.setVisibility(View.VISIBLE);
                viewHolder.sellerNameText.setText(item.seller_info.seller_name);
            } else {
                viewHolder.sellerNameText.setVisibility(View.GONE);
            }
            if (item.seller_info.user_tags_v2 != null && item.seller_info.user_tags_v2.size() > 0) {
                viewHolder.userTags.setTagInfo(item.seller_info.user_tags_v2);
                viewHolder.userTags.setVisibility(View.VISIBLE);
            } else {
                viewHolder.userTags.setVisibility(View.GONE);
            }
        } else {
            viewHolder.sellerNameText.setVisibility(View.GONE);
            viewHolder.sellerNameText.setVisibility(View.GONE);
            viewHolder.userTags.setVisibility(View.GONE);
        }

        viewHolder.supplyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail URL is built for a picSize by picSize image. The loading drawable serves
        // as both placeholder and error image, and it is also set directly when there is no image.
        if (!TextUtils.isEmpty(item.supply_img)) {
            String url = PicUtil.PicUrlParse(item.supply_img, picSize, picSize);
            ImageLoadManager.loadImage(context, url, viewHolder.supplyImage, R.drawable.drawable_b_e_loading_eee, R.drawable.drawable_b_e_loading_eee);
        } else {
            viewHolder.supplyImage.setImageResource(R.drawable.drawable_b_e_loading_eee);
        }
        // Image types 2, 3 and 4 show the fixed labels "多图", "视频" and "热门". Any other type hides
        // the label.
        switch (item.supply_img_type) {
            case 2:
                viewHolder.imageTag.setVisibility(View.VISIBLE);
                viewHolder.imageTag.setText("多图");
                break;
            case 3:
                viewHolder.imageTag.setVisibility(View.VISIBLE);
                viewHolder.imageTag.setText("视频");
                break;
            case 4:
                viewHolder.imageTag.setVisibility(View.VISIBLE);
                viewHolder.imageTag.setText("热门");
                break;
            default:
                viewHolder.imageTag.setVisibility(View.GONE);
                break;
        }

        // A non-empty supply_img_tag wins over the type label. For example, type 3 with
        // supply_img_tag "X" shows "X".
        if (!TextUtils.isEmpty(item.supply_img_tag)) {
            viewHolder.imageTag.setVisibility(View.VISIBLE);
            viewHolder.imageTag.setText(item.supply_img_tag);
        }

        // An added-time label shows only on rows whose position is in addedTimes. Outside
        // favourites mode, the visibility of addedTimeText is not touched here.
        if (isFavorMode) {
            if (addedTimes != null && addedTimes.containsKey(position)) {
                viewHolder.addedTimeText.setVisibility(View.VISIBLE);
                viewHolder.addedTimeText.setText(item.added_time);
            } else {
                viewHolder.addedTimeText.setVisibility(View.GONE);
            }
        }
        // A long-press listener is attached only for the favourites list and is not removed
        // elsewhere in this method.
        if (isFavorMode && MY_FAV_LIST_KEY.equals(listType)) {
            // Long-press removal is offered only in the favourites list. Returning true consumes
            // the long press, so the row's click does not also fire.
            viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    StatServiceUtil.trackEventFull("my_favor_supply", "click", "long_click", "", "");
                    showCancelFavorDialog(item.supply_id, position);
                    return true;
                }
            });
        }

        //biaowang shuaxin zhanshi
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.tagImage.getLayoutParams();
        // Entries with is_biaowang equal to 0 get the biaowang background, a 28px-dimen unbold
        // name and the light grey text colour. Any other value gets the normal background, a
        // 30px-dimen bold name and the darker grey. Both branches give the tag image the same size
        // and right margin.
        if(item.is_biaowang == 0) {
            viewHolder.contentLayout.setBackgroundResource(R.drawable.supply_item_biaowang_bg_drawable);
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_28));
            viewHolder.addressText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            viewHolder.sellerNameText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            viewHolder.rangeText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_54);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_20), 0);
            viewHolder.nameText.getPaint().setFakeBoldText(false);
        }else {
            viewHolder.contentLayout.setBackgroundResource(R.drawable.supply_item_bg_drawable);
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_30));
            viewHolder.addressText.setTextColor(context.getResources().getColor(R.color.gray_6d7188));
            viewHolder.sellerNameText.setTextColor(context.getResources().getColor(R.color.gray_6d7188));
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.gray_6d7188));
            viewHolder.rangeText.setTextColor(context.getResources().getColor(R.color.gray_6d7188));
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_54);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_20), 0);
            viewHolder.nameText.getPaint().setFakeBoldText(true);
        }

        viewHolder.tagImage.setLayoutParams(layoutParams);

        // The tag image is hidden first and shown again only when business_tags_v2 has an entry.
        // Only the first business tag is displayed.
        viewHolder.tagImage.setVisibility(View.GONE);

        if(item.business_tags_v2 != null && item.business_tags_v2.size() > 0){
            viewHolder.tagImage.setVisibility(View.VISIBLE);
            viewHolder.tagImage.setTagInfo(item.business_tags_v2.get(0));
        }else {
            viewHolder.tagImage.setVisibility(View.GONE);
        }

        // The batch text and the praise text are joined with no separator, so batch "A" and praise
        // "B" show as "AB". A null batch becomes an empty string.
        if (viewHolder.salesText != null) {
            String batch = item.supply_batch == null ? "" : item.supply_batch;
            if (item.supply_praise != null) {
                batch = batch + item.supply_praise;
            }

            viewHolder.salesText.setText(batch);
        }
    }

    /**
     * 根据breed_id查询 product_id查询
     */
    private long getBreedOrProductId() {
        // Uses breed_id unless it is -1, then product_id. Without a filter option it returns -1.
        // For example, breed_id -1 and product_id 42 give 42, while breed_id 7 gives 7 whatever
        // product_id is.
        long breedOption = -1;
        SupplyOptionEntity entity = filterOption;
        if (entity != null) {
            breedOption = entity.breed_id != -1 ? entity.breed_id : entity.product_id;
        }
        return breedOption;
    }

    /**
     * Creates each filter view once. Product changes go to onProductFilterChanged, location
     * changes to onLocationFilterChanged, and the location view's click-back to
     * applyLocationCrumbs.
     */
    private void initFilterViews(Context context) {
        if (productFilterView == null) {
            productFilterView = (ProductNetFilterView) new ProductNetFilterView(context).setOnFilterListener(this::onProductFilterChanged);
            productFilterView.setWithAni(false);
        }
        if (locationFilterView == null) {
            locationFilterView = (SupplyLocationNetFilterView) new SupplyLocationNetFilterView(context).setOnFilterListener(this::onLocationFilterChanged);
            locationFilterView.setClickBack(locationEntity -> applyLocationCrumbs(locationEntity));
        }
    }

    /**
     * Copies the product filter's crumb list onto cachedOption, then has
     * SupplyInfoUtil.updateProductFilter apply the product, with cachedOption passed as both
     * option arguments. It does nothing unless cachedOption and the product filter view both
     * exist.
     */
    private void applyProductCrumbs(Product product) {
        if (getSupplyOption() == null || cachedOption == null || productFilterView == null)
            return;

        getSupplyOption().product_crumbs = ((ProductNetFilterView) productFilterView).getProductEntityList();
        SupplyInfoUtil.updateProductFilter(cachedOption, getSupplyOption(), product);
    }

    /**
     * The update is posted to a Handler bound to the calling thread's Looper. The crumbs are
     * therefore read from the filter view after the current filter callback has returned, not
     * during it. A null product or missing option is ignored.
     */
    private void onProductFilterChanged(String searchKey, Product product) {
        if (product == null || getSupplyOption() == null) return;
        new Handler().post(() -> applyProductCrumbs(product));
    }

    /**
     * Does the same crumb update as applyLocationCrumbs but leaves the view open. It clears the
     * view's select key instead of its selection.
     */
    private void onSubLocationSelected(SubLocationEntity subLocationEntity) {
        if (getSupplyOption() == null || cachedOption == null || locationFilterView == null)
            return;

        getSupplyOption().location_crumbs = locationFilterView.getLocationEntityList();
        SupplyInfoUtil.updateLocationFilter(cachedOption, getSupplyOption(), subLocationEntity);
        if (locationFilterView != null) {
            locationFilterView.setSelectKey("");
        }
    }

    /**
     * Posted like the product change, so the crumb update runs after the location callback
     * finishes.
     */
    private void onLocationFilterChanged(String searchKey, SubLocationEntity subLocationEntity) {
        if (subLocationEntity == null || getSupplyOption() == null) return;

        new Handler().post(() -> onSubLocationSelected(subLocationEntity));
    }

    /**
     * The new keyword is used the next time filter arguments are set, at a position-0 bind, header
     * setup or location crumb update.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword=searchKeyword;
    }

    /**
     * Set before binding, because it moves the first-content-row checks in configViewHolder from
     * position 0 to 1.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Set before the sticky header binds, because initDefaultFilters and the header's
     * requestAddParam read from it on that bind.
     */
    public void setFilterOption(SupplyOptionEntity filterOption) {
        this.filterOption = filterOption;
    }

    public void setCachedOption(SupplyOptionEntity cachedOption) {
        this.cachedOption = cachedOption;
    }

    @Override
    public LocationEntity getLocation() {
        return selectedLocation;
    }

    @Override
    public SupplyOptionEntity getSupplyOption() {
        // Returns cachedOption, or null when none is set. That null is what makes the crumb
        // methods and filter callbacks do nothing.
        return cachedOption != null ? cachedOption : null;
    }

    /**
     * Copies only the two view flags from cachedOption onto filterOption. Both options must be
     * set, or nothing happens.
     */
    public void syncOptionFlags() {
        if (filterOption != null && cachedOption != null) {
            filterOption.isAddLoctionView = cachedOption.isAddLoctionView;
            filterOption.isAddProductView = cachedOption.isAddProductView;
        }
    }

    /**
     * Replaces the rows and then stores the suggestion positions used by the click handler to
     * adjust the reported index.
     */
    public void updateSuggestData(ArrayList<SupplyItemInSupplyListEntity> dataItems, ArrayList<SupplySuggest> suggestions) {
        updateData(dataItems);
        this.suggestions = suggestions;
    }

    public void updateDataWithSuggests(ArrayList<SupplyItemInSupplyListEntity> dataItems, ArrayList<SupplySuggest> suggestions, ArrayList<SupplySuggest> pDataSuggests) {
        updateData(dataItems);
        this.suggestions = suggestions;
    }

    /**
     * In favourites mode, records an added-time label for the first position holding each distinct
     * added_time. Other rows with the same time get no label. Whatever the mode, it then hands
     * items to the base updateData. isFresh true clears earlier labels first. With false, times
     * already in the map also suppress new labels.
     */
    public void updateItemsWithAddedTime(List items, boolean isFresh) {
        if (isFavorMode) {
            if (isFresh && addedTimes != null) {
                addedTimes.clear();
            }
            for (Object item : items) {
                if (item instanceof SupplyItemInSupplyListEntity) {
                    SupplyItemInSupplyListEntity supply = (SupplyItemInSupplyListEntity) item;
                    // indexOf returns the first index of an equal element, so the key is that
                    // first occurrence's position.
                    int position = items.indexOf(supply);
                    // The containsValue test drops repeated times. Times "A", "A", "B" at
                    // positions 0, 1 and 2 give {0: "A", 2: "B"}, so only rows 0 and 2 show a
                    // time. Items with a null added_time are skipped.
                    if (addedTimes != null && supply.added_time != null && !addedTimes.containsValue(supply.added_time))
                        addedTimes.put(position, supply.added_time);
                }
            }
        }
        super.updateData(items);
    }


    @Override
    public HashMap<Integer, ProductSpecView> getSpecViews() {
        return specViews;
    }

    @Override
    public HashMap<Integer, List<Specification>> getSpecifications() {
        return specifications;
    }

    @Override
    public Product getProduct() {
        return selectedProduct;
    }

    @Override
    public String getKeyword() {
        // Returns cachedOption.selected, or an empty string when either the option or that field
        // is null.
        return cachedOption != null && cachedOption.selected != null ? cachedOption.selected : "";
    }

    @Override
    public PanelFilterView<Product> getProductFilterView() {
        return productFilterView;
    }

    /**
     * Binds one row. At position 0 it first pushes the current ids and keyword into any existing
     * filter views. It then dispatches on the view type, with each branch casting holder.itemView
     * to the class initViewHolder made for that type. Finally it applies first-content-row styling
     * that recycled views need reset.
     */
    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the position-0 bind refreshes the filter views' search arguments. The product view
        // gets filterOption's location_id and the location view gets the breed or product id.
        if (position == 0 && productFilterView != null) {
            ProductNetFilterView productView = (ProductNetFilterView) productFilterView;
            long breedOption = filterOption != null ? filterOption.location_id : -1;
            productView.setSearchFilterArgs(breedOption,searchKeyword);
        }

        if (locationFilterView != null && position == 0) {
            LocationNetFilterView locationView = (LocationNetFilterView) locationFilterView;
            locationView.setSearchFilterArgs(getBreedOrProductId(),searchKeyword);
        }
        // Types are tested in order and each branch casts to one class. Adding a type means adding
        // the same class here, in initViewHolder and in getDataViewType.
        if (getDataViewType(position) == VIEW_TYPE_DEFAULT) {
            bindDetailedItem(holder, position);
        } else if (getDataViewType(position) == VIEW_TYPE_STANDARD_ITEM) {
            bindBasicItem(holder, position);
        } else if (getDataViewType(position) == VIEW_TYPE_SUGGEST) {
            ((SupplySuggestView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_GUIDE_SUGGEST) {
            ((SupplyGuideSuggestView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_LEFT_PIC) {
            ((SearchLeftPicView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_BANNER) {
            ((SearchBannerView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_SLIDE) {
            ((SearchSlideView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_EMPTY) {
            ((SearchEmptyView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_ICON) {
            ((SearchSupplyMatrixView) holder.itemView).initSubFunctions((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_TAB) {
            ((SearchSupplyTabView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_TAG) {
            ((SearchSupplyTagView) holder.itemView).setNewStyle(newStyle);
            ((SearchSupplyTagView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_SLIDE_TAB) {
            ((SearchSupplySlideTabView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_QUERY_TAB) {
            // The query-tab row always gets the fixed title "筛选". Its option text and selected ids
            // are refreshed only when filterOption is set, so otherwise a recycled row keeps its
            // earlier text.
            SupplyNetFilterView item = (SupplyNetFilterView) holder.itemView;
            item.getFiv_filter_orderby().setFilterTitle("筛选");

            if (this.filterOption != null) {
                item.getFiv_filter_orderby().setFilterText(this.filterOption.toString());
                item.setShowOption(this.filterOption.location_id, this.filterOption.category_id, this.filterOption.product_id, this.filterOption.breed_id, this.filterOption.location_name != null ? this.filterOption.location_name : "", this.filterOption.product_name != null ? this.filterOption.product_name : "");

            }

        } else if(getDataViewType(position) == VIEW_TYPE_SHOP_STALL){
            // The stall container is set up only when the entry has a sub_list. Otherwise the view
            // keeps whatever it showed before.
            SupplyStallContainer item = (SupplyStallContainer) holder.itemView;
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if(itemInSupplyListEntity != null && itemInSupplyListEntity.sub_list != null){
                item.setUpView(itemInSupplyListEntity.sub_list);
            }
        }else if (getDataViewType(position) == VIEW_TYPE_SHOP_STALL_1) {
            ShopStallView1 item = (ShopStallView1) holder.itemView;
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            // A null, empty or null-first sub_list hides the stall view. Otherwise only the first
            // sub-entry is shown, so the view must be made visible again for recycled holders.
            if (itemInSupplyListEntity.sub_list == null || ListUtil.isEmpty(itemInSupplyListEntity.sub_list) || itemInSupplyListEntity.sub_list.get(0) == null) {
                item.setVisibility(View.GONE);
            } else {
                item.setVisibility(View.VISIBLE);
                item.setUpView(itemInSupplyListEntity.sub_list.get(0));
            }
        } else if (getDataViewType(position) == VIEW_TYPE_QUERY_TAB_WITH_TAG) {
            // The entry at this position is cast to StickySupplyListEntity here and to
            // SupplyItemInSupplyListEntity in getDataViewType, so a sticky-header entry must be
            // both.
            StickySupplyListEntity entity = (StickySupplyListEntity) dataItemList.get(position);
            headStickyView = (HeadStickyView) holder.itemView;
            this.headStickyView.setOptionEntityImp(this);
            // The header view is stored and the adapter registered on it before initDefaultFilters
            // runs, and the location filter's add-params are requested before setView. The header
            // therefore reads seeded filter state when it builds.
            initDefaultFilters();

            if (locationFilterView != null && filterOption != null) {
                // Passes every id filterOption holds, plus its keyword and filter location, to the
                // location filter view. This is skipped when the view or option is missing.
                locationFilterView.requestAddParam(-1, filterOption.class_id, filterOption.category_id, filterOption.category_id_lv2, filterOption.product_id, filterOption.breed_id, filterOption.location_id, filterOption.city_id, filterOption.county_id, filterOption.keyword, filterOption.filter_location_id);
            }
            headStickyView.setView((StickySupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_LEFT_ICON) {
            ((SearchLeftIconView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_SINGLE) {
            ((TextView) holder.itemView).setText(((SupplyItemInSupplyListEntity) dataItemList.get(position)).title != null ? ((SupplyItemInSupplyListEntity) dataItemList.get(position)).title : "");
        } else if (getDataViewType(position) == VIEW_TYPE_BRAND) {
            ((SearchBrandView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_TAG2) {
            // The tag row registers the adapter again on the stored sticky-header view, if a
            // header has been bound.
            if (headStickyView != null) {
                headStickyView.setOptionEntityImp(this);
            }
            ((SupplyFragmentQueryTag2) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_NEARBY) {
            ((SearchNearbyShopItemView) holder.itemView).setUpView((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_TITLE_LINE) {
            ((SeckillHeaderView) holder.itemView).initSubFunctions((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_SUPPLIES) {
            ((SeckillHorizonScrollView) holder.itemView).initSubFunctions((SupplyItemInSupplyListEntity) dataItemList.get(position), false);
        } else if (getDataViewType(position) == VIEW_TYPE_LITTLE_BANNER) {            //banner
            ((YaTrackImageView) holder.itemView).initData((SupplyItemInSupplyListEntity) dataItemList.get(position));
        } else if (getDataViewType(position) == VIEW_TYPE_ACTIVITY) {
            // Activity rows bind only while cachedOption is set. Otherwise a recycled view keeps
            // its old content.
            if (cachedOption != null) {
                ((ActivityViewItemV2) holder.itemView).initData((SupplyItemInSupplyListEntity) dataItemList.get(position), cachedOption);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_TEXT_SLIDE) {
            // Text-slide rows get their category nodes and cachedOption only when nodes exist. The
            // white background is applied in every case.
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null && itemInSupplyListEntity.nodes != null) {
                List<SearchCategoryEntity> items = itemInSupplyListEntity.nodes;
                ((TextSildeViewItem) holder.itemView).initData(items, cachedOption);
            }
            ((TextSildeViewItem) holder.itemView).setBackgroundResource(R.color.b_e_white);
        } else if (getDataViewType(position) == VIEW_TYPE_ICON_SLIDE) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null && itemInSupplyListEntity.nodes != null) {
                List<SearchCategoryEntity> items = itemInSupplyListEntity.nodes;
                ((IconSildeViewItem) holder.itemView).initData(items);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_MULTI_LINE_BLOCK) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null) {
                ((AladdinLPViewItem) holder.itemView).initData(itemInSupplyListEntity, cachedOption);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_SINGLE_LINE_BLOCK) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null && itemInSupplyListEntity.nodes != null) {
                ((AttributeViewItem) holder.itemView).initData(itemInSupplyListEntity, cachedOption);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_CHANGE_WORDS) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null && itemInSupplyListEntity.list != null) {
                ((ChangeWordViewItem) holder.itemView).initData(itemInSupplyListEntity);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_ONE_LINE_TEXT) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null) {
                ((OneLineTextViewItem) holder.itemView).initData(itemInSupplyListEntity);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_ZHENGCHE) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null) {
                ((ZhengCheStyleItem) holder.itemView).setTag(position);
                ((ZhengCheStyleItem) holder.itemView).initData(itemInSupplyListEntity, isFavorMode, listType, position);

            }
        } else if (getDataViewType(position) == VIEW_TYPE_XIAOJIAN) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null) {
                ((XiaoJianStyleItem) holder.itemView).initData(itemInSupplyListEntity, isFavorMode, listType, position);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_NORMAL) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null) {
                ((MonentListDetailView) holder.itemView).setUpView(itemInSupplyListEntity, position, "quotes_search", filterOption != null ? filterOption : cachedOption);
            }
            // The white background is set after binding on every normal row. The first-content-row
            // check below can then replace it with bg.
            holder.itemView.setBackgroundResource(R.color.b_e_white);
        } else if (getDataViewType(position) == VIEW_TYPE_TRY_OTHER) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null && itemInSupplyListEntity.list != null) {
                ((TryOtherViewItem) holder.itemView).initData(itemInSupplyListEntity);
            }
        } else if (getDataViewType(position) == VIEW_TYPE_TRANSACTION) {
            // Top margin is 0 at position 0 and px_8 elsewhere. New layout params are set on every
            // bind, because initViewHolder gives this view none.
            ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            if(position == 0) {
                params.topMargin = 0;
            }else {
                params.topMargin = SizeUtil.px(R.dimen.px_8);
            }
            holder.itemView.setLayoutParams(params);
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);

            // Looks one entry ahead. comment, henghua_banner and shipai_banner count as a banner,
            // as does a transaction entry with a non-empty bg_img. For example, next style
            // transaction with bg_img "x" gives true, and with an empty bg_img gives false. The
            // flag is left as it was when there is no next entry or it has no style.
            if (position + 1 < dataItemList.size()) {
                SupplyItemInSupplyListEntity listEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position + 1);
                if (listEntity != null && listEntity.style != null) {
                    this.nextItemIsBanner = listEntity.style.equals("comment") || listEntity.style.equals("henghua_banner") || listEntity.style.equals("shipai_banner");
                    if ("transaction".equals(listEntity.style)) {
                        if (listEntity.bg_img != null && !TextUtils.isEmpty(listEntity.bg_img)) {
                            this.nextItemIsBanner = true;
                        }
                    }

                }
            }
            // The row receives its own position and the look-ahead flag computed just above.
            if (itemInSupplyListEntity != null) {
                ((TransitionStyleItem) holder.itemView).initData(itemInSupplyListEntity, position,this.nextItemIsBanner);
            }
        } else if(getDataViewType(position) == VIEW_TYPE_FLAT_BACKGROUND){
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null && itemInSupplyListEntity.list != null) {
                ((FlatBackgroundItem) holder.itemView).initData(itemInSupplyListEntity, filterOption);
            }
        } else if(getDataViewType(position) == VIEW_TYPE_COLUMN_INDEXES){
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null && itemInSupplyListEntity.list != null) {
                ((ColumnIndexView) holder.itemView).initData(itemInSupplyListEntity, filterOption);
            }
        } else if(getDataViewType(position) == VIEW_TYPE_COMMENT){
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if(itemInSupplyListEntity != null&& itemInSupplyListEntity.list2!=null){
                ((AddCommentStyle) holder.itemView).initData(itemInSupplyListEntity.list2);
            }
        } else if(getDataViewType(position) == VIEW_TYPE_HENGHUA_BANNER){
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if(itemInSupplyListEntity != null && itemInSupplyListEntity.list3!=null){
                ((AladingItemView) holder.itemView).initData(itemInSupplyListEntity.list3,itemInSupplyListEntity.title,itemInSupplyListEntity.track_stat);
            }
        } else if(getDataViewType(position) == VIEW_TYPE_BANNER_ZHAOHUOKA){
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
                ((FindGoodsCardItemView) holder.itemView).initData(itemInSupplyListEntity);
        } else if (getDataViewType(position) == VIEW_TYPE_SHIPAI_BANNER) {
            SupplyItemInSupplyListEntity itemInSupplyListEntity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
            if (itemInSupplyListEntity != null) {
                ((LatestRealShotStyle) holder.itemView).initData(itemInSupplyListEntity);
            }
        }
        // The first content row gets the bg drawable unless it is the sticky header. This runs
        // after every branch, so it overrides any background a branch set at that position.
        if (position == (hasHeader ? 1 : 0) && !(holder.itemView instanceof HeadStickyView)) {
            holder.itemView.setBackgroundResource(R.drawable.bg);
        }


        // Top padding is set or cleared on every bind of a MonentListDetailView, so a recycled
        // view that was once first does not keep the extra padding.
        if (holder.itemView instanceof MonentListDetailView) {
            if (position == (hasHeader ? 1 : 0)) {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), topPadding, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
            } else {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), 0, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
            }
        }


    }

    @Override
    public PanelFilterView<SubLocationEntity> getSubLocationFilterView() {
        return locationFilterView;
    }

    @Override
    public QueryTagXY getQueryTag() {
        return queryTag;
    }

    @Override
    public List<?> getAdapterData() {
        return dataItemList;
    }

    /**
     * Maps an entry to its view type by its style string, then by type "1", then to the
     * detailed-row default. It casts every entry to SupplyItemInSupplyListEntity, so dataItemList
     * must hold only that type or its subtypes.
     */
    @Override
    protected int getDataViewType(int position) {
        SupplyItemInSupplyListEntity entity = (SupplyItemInSupplyListEntity) dataItemList.get(position);
        if ("app_empty".equals(entity.style)) {
            return VIEW_TYPE_APP_EMPTY;
        } else if ("suggest".equals(entity.style)) {
            return VIEW_TYPE_SUGGEST;
        } else if ("guide_suggest".equals(entity.style)) {
            return VIEW_TYPE_GUIDE_SUGGEST;
        } else if ("slide".equals(entity.style)) {
            return VIEW_TYPE_SLIDE;
        } else if ("banner".equals(entity.style)) {
            return VIEW_TYPE_BANNER;
        } else if ("left_pic".equals(entity.style)) {
            return VIEW_TYPE_LEFT_PIC;
        } else if (SupplyConstants.EMPTY.equals(entity.style)) {
            return VIEW_TYPE_EMPTY;
        } else if ("icon".equals(entity.style)) {
            return VIEW_TYPE_ICON;
        } else if ("tag".equals(entity.style)) {
            return VIEW_TYPE_TAG;
        } else if ("tab".equals(entity.style)) {
            return VIEW_TYPE_TAB;
        } else if ("slideTab".equals(entity.style)) {
            return VIEW_TYPE_SLIDE_TAB;
        } else if ("queryTab".equals(entity.style)) {
            return VIEW_TYPE_QUERY_TAB;
        } else if ("left_icon".equals(entity.style)) {
            return VIEW_TYPE_LEFT_ICON;
        } else if ("single".equals(entity.style)) {
            return VIEW_TYPE_SINGLE;
        } else if ("brand".equals(entity.style)) {
            return VIEW_TYPE_BRAND;
        } else if ("nearby".equals(entity.style)) {
            return VIEW_TYPE_NEARBY;
        } else if ("titleLine".equals(entity.style)) {
            return VIEW_TYPE_TITLE_LINE;
        } else if ("supplies".equals(entity.style)) {
            return VIEW_TYPE_SUPPLIES;
        } else if ("little_banner".equals(entity.style)) {
            return VIEW_TYPE_LITTLE_BANNER;
        } else if ("queryTabWithTag".equals(entity.style)) {
            return VIEW_TYPE_QUERY_TAB_WITH_TAG;
        } else if ("shop_stall".equals(entity.style)) {
            return VIEW_TYPE_SHOP_STALL;
        } else if ("shop_stall_1".equals(entity.style)) {
            return VIEW_TYPE_SHOP_STALL_1;
        }else if ("tag2".equals(entity.style)) {
            return VIEW_TYPE_TAG2;
        } else if ("activity".equals(entity.style)) {
            return VIEW_TYPE_ACTIVITY;
        } else if ("text".equals(entity.style)) {
            return VIEW_TYPE_TEXT_SLIDE;
        } else if ("icon_slide".equals(entity.style)) {
            return VIEW_TYPE_ICON_SLIDE;
        } else if ("multiLineBlock".equals(entity.style)) {
            return VIEW_TYPE_MULTI_LINE_BLOCK;
        } else if ("singleLineBlock".equals(entity.style)) {
            return VIEW_TYPE_SINGLE_LINE_BLOCK;
        }else if ("change_words".equals(entity.style)) {
            return VIEW_TYPE_CHANGE_WORDS;
        }else if("normal".equals(entity.style)){
            return VIEW_TYPE_NORMAL;
        }else if("one_line_text".equals(entity.style)){
            return VIEW_TYPE_ONE_LINE_TEXT;
        } else if ("zhengche".equals(entity.style)) {
            return VIEW_TYPE_ZHENGCHE;
        } else if ("xiaojian".equals(entity.style)) {
            return VIEW_TYPE_XIAOJIAN;
        } else if ("try_other_words".equals(entity.style)) {
            return VIEW_TYPE_TRY_OTHER;
        } else if("transaction".equals(entity.style)){
            return VIEW_TYPE_TRANSACTION;
        } else if("coloums_indexes".equals(entity.style)){
            return VIEW_TYPE_COLUMN_INDEXES;
        } else if("flat_background".equals(entity.style)){
            return VIEW_TYPE_FLAT_BACKGROUND;
        } else if("comment".equals(entity.style)){
            return VIEW_TYPE_COMMENT;
        } else if("henghua_banner".equals(entity.style)){
            return VIEW_TYPE_HENGHUA_BANNER;
        }else if("banner_zhaohuoka".equals(entity.style)){
            return VIEW_TYPE_BANNER_ZHAOHUOKA;
        }else if ("shipai_banner".equals(entity.style)) {
            return VIEW_TYPE_SHIPAI_BANNER;
        }
        else if ("1".equals(entity.type))
            return VIEW_TYPE_STANDARD_ITEM;

        // Styles are tested in order and the first match wins. Type "1" is checked only when no
        // style matches, so style "banner" with type "1" is a banner. A null style matches
        // nothing, because each test calls equals on a constant string.
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    protected int getDataViewTypeCount() {
        return 6;
    }

    @Override
    protected Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Builds the view for a type. Nearly all custom views get MATCH_PARENT width and WRAP_CONTENT
     * height here. The class made for a type has to be the one configViewHolder casts to. Any type
     * without a branch falls through to the v14 supply layout.
     */
    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int type) {
        // The app-empty row is a blank white view with a fixed px_96 height and no binding in
        // configViewHolder.
        if (type == VIEW_TYPE_APP_EMPTY) {
            View emptyView = new View(viewGroup.getContext());
            emptyView.setBackgroundResource(R.color.b_e_white);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.px_96)));
            return new MyViewHolder(emptyView);
        } else if (type == VIEW_TYPE_SUGGEST) {
            View view = new SupplySuggestView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_GUIDE_SUGGEST) {
            View view = new SupplyGuideSuggestView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_BANNER) {
            View view = new SearchBannerView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_LEFT_PIC) {
            View view = new SearchLeftPicView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_SLIDE) {
            View view = new SearchSlideView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_ICON) {
            View view = new SearchSupplyMatrixView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_TAB) {
            View view = new SearchSupplyTabView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_TAG) {
            View view = new SearchSupplyTagView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_SLIDE_TAB) {
            View view = new SearchSupplySlideTabView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_QUERY_TAB) {
            // The filter view runs its supply-list setup before layout params are set. Its title
            // and option text are filled at bind time.
            SupplyNetFilterView view = new SupplyNetFilterView(viewGroup.getContext());
            view.initInSupplyList();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_QUERY_TAB_WITH_TAG) {
            // Creating the first sticky-header holder is what creates the shared filter views. The
            // header bind that follows can then seed and use them.
            View view = new HeadStickyView(viewGroup.getContext());
            initFilterViews(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_SHOP_STALL) {
            View view = new SupplyStallContainer(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_SHOP_STALL_1) {
            View view = new ShopStallView1(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_EMPTY) {
            View view = new SearchEmptyView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_LEFT_ICON) {
            View view = new SearchLeftIconView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_SINGLE) {
            // The single-line title row is a plain TextView styled in code, with dark text on a
            // light grey background. configViewHolder fills only its text.
            TextView item = new TextView(viewGroup.getContext());
            item.setTextColor(0xff333333);
            item.setBackgroundColor(0xfff2f2f2);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_28));
            item.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_24), context.getResources().getDimensionPixelSize(R.dimen.px_12), context.getResources().getDimensionPixelSize(R.dimen.px_24), context.getResources().getDimensionPixelSize(R.dimen.px_12));
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(item);
        } else if (type == VIEW_TYPE_BRAND) {
            View view = new SearchBrandView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_NEARBY) {
            View view = new SearchNearbyShopItemView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_TITLE_LINE) {
            View view = new SeckillHeaderView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_SUPPLIES) {
            View view = new SeckillHorizonScrollView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_LITTLE_BANNER) {
            View view = new YaTrackImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_STANDARD_ITEM) {
            // Inflating with a null parent drops the layout root's layout_ attributes, which is
            // why full-width, wrap-height params are set explicitly here and for the v14 layout.
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_supply_item, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(rootView);
        } else if (type == VIEW_TYPE_TAG2) {
            View view = new SupplyFragmentQueryTag2(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag-2 row is wrapped in the private ViewHolder class, but configViewHolder uses
            // only its itemView.
            return new ViewHolder(view);
        } else if (type == VIEW_TYPE_ACTIVITY) {
            View view = new ActivityViewItemV2(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }else if(type == VIEW_TYPE_TEXT_SLIDE){
            View view = new TextSildeViewItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }else if(type == VIEW_TYPE_ICON_SLIDE){
            View view = new IconSildeViewItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }else if(type == VIEW_TYPE_MULTI_LINE_BLOCK){
            View view = new AladdinLPViewItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }else if(type == VIEW_TYPE_SINGLE_LINE_BLOCK){
            View view = new AttributeViewItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }
        else if(type == VIEW_TYPE_CHANGE_WORDS){//换一换
            View view = new ChangeWordViewItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }
        else if (type == VIEW_TYPE_NORMAL) {
            View view = new MonentListDetailView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_ONE_LINE_TEXT) {
            View view = new OneLineTextViewItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_ZHENGCHE) {
            View view = new ZhengCheStyleItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_XIAOJIAN) {
            View view = new XiaoJianStyleItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_TRY_OTHER) {
            View view = new TryOtherViewItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_TRANSACTION) {
            // Transaction views get no layout params here. configViewHolder creates them on every
            // bind along with the top margin.
            TransitionStyleItem view = new TransitionStyleItem(viewGroup.getContext());
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_FLAT_BACKGROUND) {
            View view = new FlatBackgroundItem(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_COLUMN_INDEXES) {
            // A negative top margin of px_4 pulls the column-index row up so it overlaps the row
            // above by that amount.
            View view = new ColumnIndexView(viewGroup.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = -SizeUtil.px(R.dimen.px_4);
            view.setLayoutParams(params);
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_COMMENT) {
            // These banner-style views are built with the adapter's context and no explicit layout
            // params.
            AddCommentStyle view = new AddCommentStyle(this.context);
            return new MyViewHolder(view);
        } else if(type == VIEW_TYPE_HENGHUA_BANNER){
            AladingItemView view = new AladingItemView(this.context);
            return new MyViewHolder(view);
        } else if(type == VIEW_TYPE_BANNER_ZHAOHUOKA){
            View view = new FindGoodsCardItemView(this.context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        } else if (type == VIEW_TYPE_SHIPAI_BANNER) {
            LatestRealShotStyle view = new LatestRealShotStyle(this.context);
            return new MyViewHolder(view);
        }

        // Reached by VIEW_TYPE_DEFAULT, the detailed supply row. bindDetailedItem casts its holder
        // to ViewHolderV14.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_supply_item_v14, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolderV14(rootView);
    }

    /**
     * Caches the child views of the v14 supply layout. Views the layout lacks come back as null,
     * which is why bindDetailedItem checks sales, address, reason and ranking views before using
     * them.
     */
    class ViewHolderV14 extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout contentLayout;
        public ImageView supplyImage;
        public TextView imageTag;
        public TextView nameText;
        public TextView priceText;
        public TextView labelText;
        public TextView addressText;
        public TextView sellerNameText;
        public TextView rangeText;
        public TextView priceUnitText;
        public OperationTagViewV2 operationTags;
        public BussinessTagView businessTags;
        public OperationTagViewV2 userTags;
        public TextView addedTimeText;
        public View longClickArea;
        public BussinessTagImageView tagImage;
        public TextView extraText;
        public TextView salesText;

        public TextView recReasonText;

        public TextView rankingNameText;
        public TextView rankingNumText;

        public View bottomContainer;
        public ImageView bottomIcon;
        public TextView bottomText;

        public LinearLayout rankingLayout;
        public LinearLayout plainLayout;

        public ImageView upperLeftTagImage;

        public ViewHolderV14(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.contentLayout = rootView.findViewById(R.id.rl_supply_content_container);
            this.supplyImage = rootView.findViewById(R.id.iv_best_supply);
            this.imageTag = rootView.findViewById(R.id.iv_tag_image);
            this.nameText = rootView.findViewById(R.id.tv_supply_name);
            this.priceText = rootView.findViewById(R.id.tv_price);
            // labelText holds tv_price_unit, while the unit text from the price binding goes to
            // priceUnitText, which holds tv_unit.
            this.labelText = rootView.findViewById(R.id.tv_price_unit);
            this.addressText = rootView.findViewById(R.id.tv_location);
            this.sellerNameText = rootView.findViewById(R.id.tv_user_info);
            this.rangeText = rootView.findViewById(R.id.tv_supply_range);
            this.priceUnitText = rootView.findViewById(R.id.tv_unit);
            this.operationTags = rootView.findViewById(R.id.view_operation_tags);
            this.businessTags = rootView.findViewById(R.id.view_business_tags);
            this.userTags = rootView.findViewById(R.id.view_user_tags);
            this.addedTimeText = rootView.findViewById(R.id.tv_added_time);
            this.longClickArea = rootView.findViewById(R.id.v_left);
            this.tagImage = rootView.findViewById(R.id.tv_tag_product_model);
            this.bottomContainer = rootView.findViewById(R.id.bottom_container);
            this.bottomIcon = rootView.findViewById(R.id.bottom_icon);
            this.bottomText = rootView.findViewById(R.id.bottom_text);
            this.salesText = (TextView) rootView.findViewById(R.id.tv_supply_sales_volume);
            this.extraText = (TextView) rootView.findViewById(R.id.tv_supply_sales_volume_extra);

            this.recReasonText = (TextView) rootView.findViewById(R.id.rec_reason);
            this.rankingNameText = (TextView) rootView.findViewById(R.id.ranking_name);
            this.rankingNumText = (TextView) rootView.findViewById(R.id.ranking_num);

            this.rankingLayout = (LinearLayout) rootView.findViewById(R.id.ranking_layout);
            this.plainLayout = (LinearLayout) rootView.findViewById(R.id.plain_layout);

            this.upperLeftTagImage = rootView.findViewById(R.id.upper_left_tag);
        }
    }

    /**
     * Caches the child views of the standard supply layout for bindBasicItem. It has no bottom
     * container or upper-left tag fields, so only the detailed row binds those.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RelativeLayout contentLayout;
        public ImageView supplyImage;
        public TextView imageTag;
        public TextView nameText;
        public TextView priceText;
        public TextView labelText;
        public TextView priceUnitText;
        public TextView addressText;
        public TextView sellerNameText;
        public TextView rangeText;
        public OperationTagViewV2 operationTags;
        public BussinessTagView businessTags;
        public OperationTagViewV2 userTags;
        public TextView addedTimeText;
        public View longClickArea;
        public BussinessTagImageView tagImage;
        public TextView salesText;
        public TextView extraText;

        public TextView recReasonText;

        public TextView rankingNameText;
        public TextView rankingNumText;

        public LinearLayout rankingLayout;
        public LinearLayout plainLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.contentLayout = rootView.findViewById(R.id.rl_supply_content_container);
            this.supplyImage = rootView.findViewById(R.id.iv_best_supply);
            this.imageTag = rootView.findViewById(R.id.iv_tag_image);
            this.nameText = rootView.findViewById(R.id.tv_supply_name);
            this.priceUnitText = rootView.findViewById(R.id.tv_unit);
            this.priceText = rootView.findViewById(R.id.tv_price);
            this.labelText = rootView.findViewById(R.id.tv_price_unit);
            this.addressText = rootView.findViewById(R.id.tv_location);
            this.sellerNameText = rootView.findViewById(R.id.tv_user_info);
            this.rangeText = rootView.findViewById(R.id.tv_supply_range);
            this.operationTags = rootView.findViewById(R.id.view_operation_tags);
            this.businessTags = rootView.findViewById(R.id.view_business_tags);
            this.userTags = rootView.findViewById(R.id.view_user_tags);
            this.addedTimeText = rootView.findViewById(R.id.tv_added_time);
            this.longClickArea = rootView.findViewById(R.id.v_left);
            this.tagImage = rootView.findViewById(R.id.tv_tag_product_model);
            this.salesText = (TextView) rootView.findViewById(R.id.tv_supply_sales_volume);
            this.extraText = (TextView) rootView.findViewById(R.id.tv_supply_sales_volume_extra);

            this.recReasonText = (TextView) rootView.findViewById(R.id.rec_reason);
            this.rankingNameText = (TextView) rootView.findViewById(R.id.ranking_name);
            this.rankingNumText = (TextView) rootView.findViewById(R.id.ranking_num);

            this.rankingLayout = (LinearLayout) rootView.findViewById(R.id.ranking_layout);
            this.plainLayout = (LinearLayout) rootView.findViewById(R.id.plain_layout);
        }
    }

    /**
     * The tab index is stored here only for the sticky header and has no effect on this adapter's
     * own binding.
     */
    @Override
    public int getCurrentTab() {
        return stickyHeaderPosition;
    }

    @Override
    public void setCurrentTab(int position) {
        this.stickyHeaderPosition = position;
    }

    /**
     * This check uses the adapter's own hashCode, unlike the per-listener keys inside the row
     * binders.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        if (dataItemList != null) {
            dataItemList.size();
        }
    }

    /**
     * Binds a detailed supply row into ViewHolderV14. Compared with bindBasicItem, it adds async
     * activity-tag icons before the name, a distance after the address, a paid-count sales line, a
     * recommendation reason, a coloured ranking badge, a bottom link and an upper-left tag image.
     * Every part is set or hidden on each bind because holders are recycled.
     */
    public void bindDetailedItem(final RecyclerView.ViewHolder holder, final int position) {
        final SupplyItemInSupplyListEntity item = (SupplyItemInSupplyListEntity) getItem(position);
        ViewHolderV14 viewHolder = (ViewHolderV14) holder;
        if (position == dataItemList.size() - 1) {
            viewHolder.contentLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_20));
        } else {
            viewHolder.contentLayout.setPadding(0, 0, 0, 0);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                if (isFavorMode && MY_FAV_LIST_KEY.equals(listType)) {
                    StatServiceUtil.trackEventFull("my_favor_supply", "click", "" + ((Integer) v.getTag()), "", "");
                    if (!TextUtils.isEmpty(item.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, true, item.source_tag != null ? item.source_tag : "", item.target_url);
                    } else {
                        // When there is no target URL, the detailed row also sends the item's
                        // stag, or an empty string, which bindBasicItem never sends.
                        PluginWorkHelper.showSupplyDetailWithTag(item.supply_id, false, -1, true, item.source_tag != null ? item.source_tag : "", item.stag != null ? item.stag : "");
                    }
                } else if (BROWSE_HISTORY_KEY.equals(listType)) {
                    StatServiceUtil.trackEventFull("my_favor_supply", "click", "" + ((Integer) v.getTag()), "", "");
                    if (!TextUtils.isEmpty(item.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, -1, false, item.source_tag != null ? item.source_tag : "", item.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(item.supply_id, false, -1, false, item.source_tag != null ? item.source_tag : "", item.stag != null ? item.stag : "");
                    }
                } else {
                    if (BaseYMTApp.getInstance().getCurrentActivity() instanceof BrowseHistoryActivity) {
                        StatServiceUtil.trackEventFull("browse_history", "click", "browse_hostpry", "", "");//浏览历史
                    } else
                        StatServiceUtil.trackEventFull("supply_list_item", "position", "" + ((Integer) v.getTag()), "", "");
                    // The same suggestion adjustment as the basic row. Suggestions at 2 and 5 with
                    // a tap at 7 send 5.
                    int posi = position;
                    if (suggestions != null) {
                        for (SupplySuggest suggest : suggestions) {
                            if (suggest.position < posi) {
                                posi--;
                            } else {
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(item.target_url)) {
                        PluginWorkHelper.showSupplyDetailWithTargetUrl(false, posi, false, item.source_tag != null ? item.source_tag : "", item.target_url);
                    } else {
                        PluginWorkHelper.showSupplyDetailWithTag(item.supply_id, false, posi, false, item.source_tag != null ? item.source_tag : "", item.stag != null ? item.stag : "");
                    }

                }
            }
        });

        viewHolder.itemView.setTag(position);

        // Supply Name
        viewHolder.nameText.setTag(item);
        // The item set as nameText's tag marks which entry the name view currently shows, so late
        // image callbacks can tell whether the holder was rebound. Tags are walked from last to
        // first. Each loaded icon replaces the whole name text, so only one icon shows, from
        // whichever load finishes last.
        if(item != null && item.activity_tags_v2 != null && !ListUtil.isEmpty(item.activity_tags_v2)){
            ArrayList<TagViewEntity> tagList = item.activity_tags_v2;
            for(int i = tagList.size() - 1;i > -1; i--){
                final TagViewEntity tagViewEntity = tagList.get(i);
                if(tagViewEntity != null && !TextUtils.isEmpty( tagViewEntity.url)){
                    ImageLoadManager.loadDrawable(context, tagViewEntity.url, new Action1<Drawable>() {
                        @Override
                        public void call(Drawable drawable) {
                            // A callback that arrives after the holder has been rebound to another
                            // entry is dropped, since the view's tag no longer matches the item it
                            // captured.
                            if (viewHolder.nameText.getTag() != item) {
                                return;
                            }
                            // Each tag's width and height are mapped to a dimen named after the
                            // number. For example, width 40 resolves R.dimen.px_40. A value with
                            // no matching px_ dimen uses the drawable's own size.
                            int widthId = getDimenIdByName("px_" + tagViewEntity.width);
                            int heightId = getDimenIdByName("px_" + tagViewEntity.height);
                            drawable.setBounds(0, 0, widthId != 0 ? context.getResources().getDimensionPixelSize(widthId) : drawable.getIntrinsicWidth(), heightId != 0 ? context.getResources().getDimensionPixelSize(heightId) : drawable.getIntrinsicHeight());
                            // The span covers index 0 only, the first of the two leading spaces,
                            // so the icon takes that character's place and the second space
                            // separates it from the name.
                            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                            String src  = "  " + item.supply_name;
                            SpannableString spannableString = new SpannableString(src);
                            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            viewHolder.nameText.setText(spannableString);
                        }
                    });
                }
            }
        }else{
            // Without activity tags, the plain name is set directly, and a null name becomes an
            // empty string.
            viewHolder.nameText.setText(item.supply_name == null ? "" : item.supply_name);
        }
        View advertImageView = viewHolder.rootView;
        if (advertImageView != null && advertImageView instanceof AdvertFrameLayout)
            ((AdvertFrameLayout) advertImageView).setData(item, 1005);

        // The unit is shown with a leading slash, so unit text "u" appears as "/u". With no price,
        // only the price text is hidden.
        if (!TextUtils.isEmpty(item.price)) {
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(item.price);
            String unit = StringUtil.getUnit(item.price_unit);
            viewHolder.priceUnitText.setText("/" + unit);
        } else {
            viewHolder.priceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.supply_range)) {
            viewHolder.rangeText.setText(Html.fromHtml(item.supply_range));
        } else {
            viewHolder.rangeText.setText("");
        }

        // Capped at three tags as in the basic row. INVISIBLE keeps the row height when there are
        // none.
        if (item.operation_tags_v3 != null && item.operation_tags_v3.size() > 0) {
            if (item.operation_tags_v3.size() > 3) {
                viewHolder.operationTags.setTagInfo(item.operation_tags_v3.subList(0, 3));
            } else {
                viewHolder.operationTags.setTagInfo(item.operation_tags_v3);
            }
            viewHolder.operationTags.setVisibility(View.VISIBLE);
        } else {
            viewHolder.operationTags.setVisibility(View.INVISIBLE);
        }

        viewHolder.businessTags.setVisibility(View.GONE);

        // Without seller info, both the seller name and the user tags are hidden.
        if (item.seller_info != null) {
            if (!TextUtils.isEmpty(item.seller_info.seller_name)) {
                viewHolder.sellerNameText.setVisibility(View.VISIBLE);
                viewHolder.sellerNameText.setText(item.seller_info.seller_name);
            } else {
                viewHolder.sellerNameText.setVisibility(View.GONE);
            }
            if (item.seller_info.user_tags_v2 != null && item.seller_info.user_tags_v2.size() > 0) {
                viewHolder.userTags.setTagInfo(item.seller_info.user_tags_v2);
                viewHolder.userTags.setVisibility(View.VISIBLE);
            } else {
                viewHolder.userTags.setVisibility(View.GONE);
            }
        } else {
            viewHolder.sellerNameText.setVisibility(View.GONE);
            viewHolder.sellerNameText.setVisibility(View.GONE);
            viewHolder.userTags.setVisibility(View.GONE);
        }

        viewHolder.supplyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(item.supply_img)) {
            String url = PicUtil.PicUrlParse(item.supply_img, picSize, picSize);
            ImageLoadManager.loadImage(context, url, viewHolder.supplyImage, R.drawable.drawable_b_e_loading_eee, R.drawable.drawable_b_e_loading_eee);
        } else {
            viewHolder.supplyImage.setImageResource(R.drawable.drawable_b_e_loading_eee);
        }

        // The same position-keyed added-time lookup as the basic row, applied only in favourites
        // mode.
        if (isFavorMode) {
            if (addedTimes != null && addedTimes.containsKey(position)) {
                viewHolder.addedTimeText.setVisibility(View.VISIBLE);
                viewHolder.addedTimeText.setText(item.added_time);
            } else {
                viewHolder.addedTimeText.setVisibility(View.GONE);
            }
        }
        if (isFavorMode && MY_FAV_LIST_KEY.equals(listType)) {
            viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    StatServiceUtil.trackEventFull("my_favor_supply", "click", "long_click", "", "");
                    showCancelFavorDialog(item.supply_id, position);
                    return true;
                }
            });
        }
        //biaowang shuaxin zhanshi
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.tagImage.getLayoutParams();
        // Besides text styling, is_biaowang decides the thumbnail size: 0 gives largeImageSize
        // (px_296) and any other value gives smallImageSize (px_284). Both branches place the tag
        // image px_8 from the top and left.
        if(item.is_biaowang == 0) {
            viewHolder.contentLayout.setBackgroundResource(R.drawable.supply_item_biaowang_bg_drawable);
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_28));
            viewHolder.addressText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            viewHolder.sellerNameText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            viewHolder.rangeText.setTextColor(context.getResources().getColor(R.color.b_d_light_shadow_normal_gray));
            ViewGroup.LayoutParams lp = viewHolder.supplyImage.getLayoutParams();
            lp.width = lp.height = largeImageSize;
            viewHolder.supplyImage.setLayoutParams(lp);
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_54);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0);
            viewHolder.nameText.getPaint().setFakeBoldText(false);
        }else {
            viewHolder.contentLayout.setBackgroundResource(2131231073);
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_30));
            viewHolder.addressText.setTextColor(context.getResources().getColor(2131099785));
            viewHolder.sellerNameText.setTextColor(context.getResources().getColor(2131099785));
            viewHolder.labelText.setTextColor(context.getResources().getColor(2131099785));
            viewHolder.rangeText.setTextColor(context.getResources().getColor(2131099785));
            ViewGroup.LayoutParams lp = viewHolder.supplyImage.getLayoutParams();
            lp.width = lp.height = smallImageSize;
            viewHolder.supplyImage.setLayoutParams(lp);
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_54);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.px_30);
            layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), 0, 0);
            viewHolder.nameText.getPaint().setFakeBoldText(true);
        }

        // An empty bottom_icon hides the whole bottom strip. Otherwise the icon loads, the text
        // defaults to empty, and a tap jumps to bottom_target_url, guarded by the listener's own
        // double-click key.
        if (TextUtils.isEmpty(item.bottom_icon)) {
            viewHolder.bottomContainer.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(item.bottom_icon)) {
                ImageLoadManager.loadImage(context, item.bottom_icon, viewHolder.bottomIcon);
            }
            viewHolder.bottomText.setText(TextUtils.isEmpty(item.bottom_text) ? "" : item.bottom_text);
            viewHolder.bottomContainer.setVisibility(View.VISIBLE);
            viewHolder.bottomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    PluginWorkHelper.jump(item.bottom_target_url);
                }
            });
        }

        // Unlike the basic row, only supply_img_tag decides the image label here. An empty tag
        // hides it.
        if (TextUtils.isEmpty(item.supply_img_tag)) {
            viewHolder.imageTag.setVisibility(View.GONE);
        } else {
            viewHolder.imageTag.setVisibility(View.VISIBLE);
            viewHolder.imageTag.setText(item.supply_img_tag);
        }


        // dynamic location distance
        String address = item.supply_address;

        // A non-null distance is appended after two spaces. The result is parsed as HTML, so
        // markup in either field is rendered.
        if (viewHolder.addressText != null) {
            address = address == null ? "" : address;
            String text = item.distance != null ? address + "  " + item.distance : address;
            viewHolder.addressText.setText(Html.fromHtml(text));
        }

        if (viewHolder.salesText != null) {
            // The paid count is added only when order_his is positive. Batch "B" with order_his 12
            // shows "B  12人已付款", and order_his 0 leaves just "B".
            String order = item.supply_batch == null ? "" : item.supply_batch;
            if (item.order_his > 0) {
                order = order + "  " + item.order_his + "人已付款";
            }
            viewHolder.salesText.setText(order);
        }

        // The reason text is cleared when the entry has none, so a recycled row does not keep an
        // earlier reason.
        if (viewHolder.recReasonText != null && item.rec_reason != null) {
            viewHolder.recReasonText.setText(Html.fromHtml(item.rec_reason));

        } else if (viewHolder.recReasonText != null) {
            viewHolder.recReasonText.setText("");
        }
        // The badge shows only when both ranking_name and ranking_num are non-empty and both text
        // views exist. In every other case the plain layout shows instead. Both texts are parsed
        // as HTML.
        if (viewHolder.rankingNameText != null && item.ranking_name != null && !TextUtils.isEmpty(item.ranking_name)
                && viewHolder.rankingNumText != null && item.ranking_num != null && !TextUtils.isEmpty(item.ranking_num)) {
            viewHolder.rankingNameText.setText(Html.fromHtml(item.ranking_name));
            viewHolder.rankingNumText.setText(Html.fromHtml(item.ranking_num));

            //圆角
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.rankingLayout.getBackground().mutate();
            // The ranking layout's background must be a GradientDrawable. A mutated copy is
            // reshaped and recoloured on every bind.
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // The mutated drawable belongs to this view alone, so changing its shape, radius and
            // colour does not affect other views built from the same resource.
            gradientDrawable.setCornerRadius(cornerRadius);

            //背景颜色
            if (item.ranking_bg != null && !TextUtils.isEmpty(item.ranking_bg)) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; any other
                // ranking_bg falls back to the default colour.
                gradientDrawable.setColor(parseColorOr(item.ranking_bg, "#FCEEEE"));
            } else {
                gradientDrawable.setColor(Color.parseColor("#FCEEEE"));
            }
            viewHolder.rankingLayout.setBackgroundDrawable(gradientDrawable);

            //字体颜色
            if (item.ranking_text_color != null && !TextUtils.isEmpty(item.ranking_text_color)) {

                // Both texts share one colour. An unparseable value falls back to the default red,
                // and "#FFF", which has three hex digits, falls back the same way.
                viewHolder.rankingNameText.setTextColor(parseColorOr(item.ranking_text_color, "#E02E24"));
                viewHolder.rankingNumText.setTextColor(parseColorOr(item.ranking_text_color, "#E02E24"));
            } else {
                viewHolder.rankingNameText.setTextColor(Color.parseColor("#E02E24"));
                viewHolder.rankingNumText.setTextColor(Color.parseColor("#E02E24"));

            }


            // The ranking and plain layouts are exclusive. Each bind sets both visibilities, so
            // one always replaces the other.
            viewHolder.rankingLayout.setVisibility(View.VISIBLE);
            viewHolder.plainLayout.setVisibility(View.GONE);
        } else {
            viewHolder.rankingLayout.setVisibility(View.GONE);
            viewHolder.plainLayout.setVisibility(View.VISIBLE);
        }

        // Only the first upper-left tag is considered, and the image is hidden before the checks
        // so a recycled row starts clear.
        List<ImageUrlEntity> upperLeftTags = item.upper_left_tag;
        viewHolder.upperLeftTagImage.setVisibility(View.GONE);

        if (upperLeftTags != null && !upperLeftTags.isEmpty()) {
            ImageUrlEntity tagEntity = item.upper_left_tag.get(0);
            // The upper-left tag is shown only when both dimensions are positive and have a
            // matching px_ dimen. Each dimension maps to a px_ dimen as the activity tags do, so
            // width 60 and height 30 use R.dimen.px_60 and R.dimen.px_30.
            if (tagEntity != null && tagEntity.width > 0 && tagEntity.height > 0
                    && getDimenIdByName("px_" + tagEntity.width) != 0 && getDimenIdByName("px_" + tagEntity.height) != 0) {
                viewHolder.upperLeftTagImage.setVisibility(View.VISIBLE);
                // getDimenIdByName is called again here for each dimension. The condition above
                // has already made sure both ids are non-zero.
                int width = context.getResources().getDimensionPixelSize(getDimenIdByName("px_" + tagEntity.width));
                int height = context.getResources().getDimensionPixelSize(getDimenIdByName("px_" + tagEntity.height));
                ViewGroup.LayoutParams lp = viewHolder.upperLeftTagImage.getLayoutParams();
                ((RelativeLayout.LayoutParams)lp).height = height;
                ((RelativeLayout.LayoutParams)lp).width = width;
                viewHolder.upperLeftTagImage.setLayoutParams(lp);
                ImageLoadManager.loadImage(context,tagEntity.url, viewHolder.upperLeftTagImage);
            }
        }
    }

    @Override
    public void setFooterViewEnabled(boolean isFooterEnabled) {
        if (!this.isFooterEnabled && isFooterEnabled) {
            // The footer slot follows every item already counted, headers included. An insert or
            // remove is announced only when the flag actually changes, and this happens before the
            // new flag is stored.
            notifyItemInserted(getItemCount());
        }
        if (this.isFooterEnabled && !isFooterEnabled) {
            // Removes the footer at the last index while it is still counted. For example, ten
            // items plus the footer give a count of 11, so position 10 is removed.
            notifyItemRemoved(getItemCount() - 1);
        }
        this.isFooterEnabled = isFooterEnabled;
    }

    // Resolves a dimen resource id from its field name, e.g. "px_24"; 0 if none exists
    public int getDimenIdByName(String resourceName){
        try {
            // The field is static, so the argument passed to getInt is ignored and the field's int
            // value, the resource id, is returned. Both lookup failures are logged and yield 0,
            // which callers treat as "no such dimen".
            Field resourceField = R.dimen.class.getField(resourceName);
            return resourceField.getInt(resourceName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/adapter/SearchSupplyFragmentAdapter");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/adapter/SearchSupplyFragmentAdapter");
        }
        return 0;
    }

    /**
     * Returns the parsed colour, or the fallback when Color.parseColor rejects the input. The
     * fallback is parsed without a guard, so it must itself be a valid colour string, as the
     * "#FCEEEE" and "#E02E24" used by the callers are.
     */
    private int parseColorOr(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }
}
