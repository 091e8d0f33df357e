/*
 * Maps a caller's source tag to one of three selector strategies that feed a picker: first-level
 * categories, products grouped under headings, and fourth-level breeds. Each factory method
 * returns a method reference or lambda over private helpers. These helpers read local category
 * data through CategoryFetchManager, cached market data in SearchPrefrences, or synchronous
 * network requests. The selectors do no work until select is called, and the market and
 * hot-product ones can block the calling thread on a network request.
 */
package com.cyrotec.app.mass.search.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.search.api.MarketApi;
import com.cyrotec.app.mass.search.api.SearchApi;
import com.cyrotec.app.mass.search.apiEntity.MarketProductListEntity;
import com.cyrotec.app.plugin.common.api.ProductApi;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.ProductGroup;
import com.cyrotec.app.plugin.common.manager.CategoryFetchManager;
import com.cyrotec.app.plugin.common.util.SearchPrefrences;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectorFactory {
    public static final String SOURCE_PUBLISH_PURCHASE = "source_publish_purchase";
    public static final String SOURCE_EDIT_PUBLISH_SUPPLY = "source_edit_publish_supply";
    public static final String SOURCE_PUBLISH_SUPPLY_FIRST = "source_publish_supply_first";
    public static final String SOURCE_SUPPLY_HALL = "source_supply_hall";
    public static final String SOURCE_PUBLISH_SIMPLE_SUPPLY = "source_publish_simple_supply";
    public static final String SOURCE_PUBLISH_SUPPLY = "source_publish_supply";
    public static final String SOURCE_QUALITY_MATCH = "source_quality_match";
    public static final String SOURCE_MARKET = "source_market";
    public static final String SOURCE_DEFAULT = "source_default";
    public static final String SOURCE_EDIT_SIMPLE_SUPPLY = "source_edit_simple_supply";
    public static final String SOURCE_MARKET_ESSAY = "source_market_essay";
    public static final String SOURCE_MALL_SELECT = "source_mall_select";
    public static final String LEVEL_ONE_HALL = "level_one_hall";

    /**
     * Both market sources get the plain fourth-level list; every other tag gets the same list
     * headed by an entry for the parent itself.
     */
    public static IBreedSelector breedSelectorFor(String fromWhere) {
        switch (fromWhere) {
            case SOURCE_MARKET:
            case SOURCE_MARKET_ESSAY:
                return SelectorFactory::get4LevelProducts;
            default:
                return SelectorFactory::get4LevelProductsWithAll;
        }
    }

    public static ICategorySelector categorySelectorFor(String fromWhere, int classId) {
        // A null tag becomes the empty string because switching on a null String throws; it then
        // takes the default branch.
        if (fromWhere == null) fromWhere = "";
        switch (fromWhere) {
            case SOURCE_PUBLISH_SUPPLY:
            case SOURCE_QUALITY_MATCH:
            case SOURCE_MALL_SELECT:
            case SOURCE_SUPPLY_HALL:
            case SOURCE_EDIT_PUBLISH_SUPPLY:
            case SOURCE_PUBLISH_PURCHASE:
            case SOURCE_PUBLISH_SUPPLY_FIRST:
            case SOURCE_PUBLISH_SIMPLE_SUPPLY:
            case SOURCE_EDIT_SIMPLE_SUPPLY:
                // The lambda captures classId, so each call to select runs the query with it.
                return () -> getCategoriesByClassId(classId);
            case SOURCE_MARKET:
            case SOURCE_MARKET_ESSAY:
                return SelectorFactory::getMarketCategories2;
            default:
                return SelectorFactory::getAllCategories;
        }
    }

    public static IProductSelector productSelectorFor(long categoryId, String fromWhere) {
        if (fromWhere == null) fromWhere = "";
        // Only the market source reads market data and only the supply hall source adds hot
        // products; every other tag, including null, gets the locally grouped list.
        switch (fromWhere) {
            case SOURCE_MARKET:
                return SelectorFactory::getMarketProducts;
            case SOURCE_SUPPLY_HALL:
                return SelectorFactory::getHotProducts;
            default:
                return SelectorFactory::getSecondNameProducts;
        }
    }

    @Nullable
    private static List<Product> getFirstLevelCategories(int classId) {
        // A classId of zero or below means no class filter, so all first-level categories are
        // returned.
        if (classId > 0) {
            return CategoryFetchManager.queryFirstLevelCategoriesByClassId(classId);
        } else {
            return CategoryFetchManager.queryAllFirstLevelCategories();
        }
    }

    @NonNull
    private static List<Product> getDefaultFirstLevelCategories() {
        List<Product> categories = CategoryFetchManager.queryAllFirstLevelCategories();
        final Product farm = new Product();
        farm.setName("农资");
        farm.setId(116L);
        // The entry with id 116 is removed by Product equality, so whether it is dropped depends
        // on how Product.equals compares the name and id set here.
        categories.remove(farm);
        return categories;
    }

    @NonNull
    private static Map<String, List<Product>> getMarketProducts(final long upId) {

        // When a cached copy exists, it is parsed and returned at once while a callback request
        // refreshes the cache for later calls; with no cache, the request is made synchronously.
        String cacheResult = SearchPrefrences.getInstance().getCacheMarketProducts(upId);
        if (!TextUtils.isEmpty(cacheResult)) {
            API.fetchInPage(new MarketApi.MarketProductRequest(upId), new APICallback<MarketApi.MarketProductResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, MarketApi.MarketProductResponse response) {
                    if (!response.isStatusError()) {
                        SearchPrefrences.getInstance().updateCacheMarketProducts(upId, response.toString());
                    }
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        } else {
            MarketApi.MarketProductResponse responseT = API.fetchSynchronizedInPage(new MarketApi.MarketProductRequest(upId),
                    (IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
            // A failed synchronous request falls back to the local grouping and caches nothing.
            if (responseT == null || responseT.isStatusError()) {
                return CategoryFetchManager.queryThreeProductWithSecondName("" + upId);
            }
            cacheResult = responseT.toString();
            SearchPrefrences.getInstance().updateCacheMarketProducts(upId, cacheResult);
        }

        MarketApi.MarketProductResponse response = JsonHelper.fromJson2(cacheResult, MarketApi.MarketProductResponse.class);

        // An unparsable cache or a missing result yields an empty map rather than the local
        // fallback.
        if (response == null || response.getResult() == null) return new HashMap<>();
        // LinkedHashMap keeps the server order of headings; a repeated upname replaces the earlier
        // products but keeps its first position.
        Map<String, List<Product>> products = new LinkedHashMap<>();

        for (MarketProductListEntity p : response.getResult()) {
            products.put(p.upname, p.products);
        }
        return products;
    }

    private static Map<String, List<Product>> getHotProducts(long upId) {
        Map<String, List<Product>> products = new LinkedHashMap<>();
        ProductApi.HotProductsResponse response = API.fetchSynchronizedInPage(new ProductApi.HotProductsRequest(upId),
                BaseYMTApp.getInstance().getCurrentPage());

        // The hot-products heading is inserted first, so it leads the map; a local group with the
        // same heading would replace its list but keep that position.
        if (response != null && !response.isStatusError()) {
            products.put("当季热门", response.result);
        }
        products.putAll(CategoryFetchManager.queryThreeProductWithSecondName("" + upId));

        return products;
    }

    private static Map<String, List<Product>> getProductGroups(long upId) {
        Map<String, List<Product>> products = new LinkedHashMap<>();
        SearchApi.ProductListResponse response = API.fetchSynchronizedInPage(new SearchApi.ProductListRequest(upId),
                BaseYMTApp.getInstance().getCurrentPage());

        if (response != null && !response.isStatusError() && response.result != null) {
            for (ProductGroup group : response.result) {
                products.put(group.title, group.products);
            }
        }

        return products;
    }

    private static List getMarketCategories2() {
        return SearchPrefrences.getInstance().getMarketCategories();
    }

    private static List getCategoriesByClassId(int classId) {
        return getFirstLevelCategories(classId);
    }

    private static List getAllCategories() {
        return getDefaultFirstLevelCategories();
    }

    private static Map getSecondNameProducts(long upId) {
        return CategoryFetchManager.queryThreeProductWithSecondName("" + upId);
    }

    private static List get4LevelProducts(long upId, String upName) {
        return CategoryFetchManager.query4LevelProductsByUpid(upId);
    }

    /**
     * Prepends a level 3, non-leaf entry for the parent and modifies the queried list in place:
     * upId 10 named "x" with breeds [a, b] gives [{10, x}, a, b].
     */
    private static List get4LevelProductsWithAll(long upId, String upName) {
        List<Product> products = CategoryFetchManager.query4LevelProductsByUpid(upId);
        Product first = new Product();
        first.id = upId;
        first.name = upName;
        first.level = 3;
        first.is_leaf = 0;
        products.add(0, first);
        return products;
    }

    public interface ICategorySelector {
        List<Product> select();

    }

    /**
     * Keys are group headings and values are the products under them for the given parent id.
     */
    public interface IProductSelector {
        Map<String, List<Product>> select(long upId);

    }

    /**
     * productName is the parent's display name; only the variant that prepends a parent entry uses
     * it.
     */
    public interface IBreedSelector {
        List<Product> select(long upId, String productName);
    }
}
