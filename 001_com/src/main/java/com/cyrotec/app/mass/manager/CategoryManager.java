/*
 * Maps the app's twelve fixed produce categories between their display text, string resource ids,
 * view ids, drawable icons, numeric type codes and database ids. Display names come from string
 * resources, so every map keyed by name holds the current text of those resources, and callers
 * must look names up with exactly that text. A typical chain takes a label from
 * getCategoryNamesWithMore, turns it into a string resource id with getStringIdByName, then passes
 * that id to getViewIdByStringId or getIconResByStringId; the extra "more" label has an entry in
 * all three of those maps. Each lookup structure is built on first use while still null, init
 * fills four of them ahead of time, and the single shared instance keeps them for later calls.
 * Database ids are fetched through the ICategoryDao that ImplFactory supplies, both in
 * loadCategories and in getProvisionIconResById.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryManager {
    /**
     * Single shared instance, created by the first getInstance call and kept from then on.
     */
    private static CategoryManager instance;
    /**
     * List produced by the most recent loadCategories call; each call replaces it with a new list.
     */
    private List<Category> categories;
    /**
     * Display text to string resource id for the twelve names plus the "more" label; filled by
     * loadStringIds.
     */
    private HashMap<String, Integer> stringIdByName;
    /**
     * Display names in fixed category order; getCategoryNamesWithMore copies it instead of handing
     * out this list.
     */
    private ArrayList<String> categoryNames;

    /**
     * Display text, as returned by getMutableString, to category icon drawable; built lazily
     * inside getIconResByName.
     */
    private HashMap<String, Integer> iconResByName;
    /**
     * Display text to provision-style icon drawable, with no entry for the "more" label; filled by
     * loadProvisionIconRes.
     */
    private HashMap<String, Integer> provisionIconResByName;
    /**
     * String resource id to category icon drawable, keyed by int so lookups need no boxing.
     */
    private SparseIntArray iconResByStringId;
    /**
     * String resource id to the view id of the matching category item.
     */
    private SparseIntArray viewIdByStringId;
    /**
     * Display text to numeric category type 1 to 12, following the order of loadCategoryNames.
     */
    private HashMap<String, Integer> categoryTypeByName;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private CategoryManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }

        return instance;
    }

    /**
     * Builds the name list and three lookup maps up front so later getters skip their lazy load;
     * the four loads do not depend on each other, so their order does not matter. Calling init
     * again rebuilds them from the current string resources.
     */
    public void init() {
        loadCategoryNames();
        loadStringIds();
        loadViewIds();
        loadIconRes();
    }


    /**
     * Returns a new list of the twelve names with the "more" label inserted at index beyondLimit
     * when 0 <= beyondLimit < 11. For example beyondLimit 3 gives the vegetable, fruit and green
     * plant names, then "more", then flower onward, 13 entries; -1 or 11 returns just the twelve
     * names.
     */
    public ArrayList<String> getCategoryNamesWithMore(int beyondLimit) {
        ArrayList<String> result = new ArrayList<>();

        // Lazy load for callers that skipped init; loadCategoryNames also stores its list in the
        // field, so this assignment sets the same object.
        if (categoryNames == null)categoryNames = loadCategoryNames();
        // Copying into result means inserting the label never changes the cached list.
        result.addAll(categoryNames);

        // With twelve names the bound caps beyondLimit at 10, so at least two names always follow
        // the label and it is never appended at the end.
        if (beyondLimit >= 0 && beyondLimit < categoryNames.size() - 1) {
            result.add(beyondLimit, YMTApp.getContext().getString(R.string.category_more));
        }

        return result;
    }

    //封装获取分类名称
    private ArrayList<String> loadCategoryNames() {
        // Replaces the field with a fresh list on each call and returns it; this order is the
        // canonical category order that loadCategories and the type codes in getCategoryTypeByName
        // also follow.
        categoryNames = new ArrayList<String>();
        categoryNames.add(YMTApp.getContext().getString(R.string.category_vegetable));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_fruit));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_green_plant));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_flower));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_mushroom));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_meat_egg));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_special_breed));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_aquatic_product));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_oil_grain));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_nut));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_medicine));
        categoryNames.add(YMTApp.getContext().getString(R.string.category_others));

        return categoryNames;
    }

    /**
     * 构建分类列表，分类id按名称从数据库查询
     */
    public List<Category> loadCategories() {
        // Each call builds twelve new Category objects in the same order as loadCategoryNames and
        // replaces the field; nothing is cached, so every call runs twelve DAO queries.
        categories = new ArrayList<>();

        Category vegetables = new Category();
        vegetables.setName(YMTApp.getContext().getString(R.string.category_vegetable));
        // The DAO is resolved once through ImplFactory and reused for all twelve lookups; each id
        // is found by the localized display name, so the result depends on the current string
        // resources.
        ICategoryDao dao = ImplFactory.getImpl(ICategoryDao.class);
        vegetables.setId(dao.queryCategoryIdByName(vegetables.getName()));

        Category fruit = new Category();
        fruit.setName(YMTApp.getContext().getString(R.string.category_fruit));
        fruit.setId(dao.queryCategoryIdByName(fruit.getName()));

        Category green_plant = new Category();
        green_plant.setName(YMTApp.getContext().getString(R.string.category_green_plant));
        green_plant.setId(dao.queryCategoryIdByName(green_plant.getName()));

        Category flower = new Category();
        flower.setName(YMTApp.getContext().getString(R.string.category_flower));
        flower.setId(dao.queryCategoryIdByName(flower.getName()));


        Category mushroom = new Category();
        mushroom.setName(YMTApp.getContext().getString(R.string.category_mushroom));
        mushroom.setId(dao.queryCategoryIdByName(mushroom.getName()));


        Category meat = new Category();
        meat.setName(YMTApp.getContext().getString(R.string.category_meat_egg));
        meat.setId(dao.queryCategoryIdByName(meat.getName()));

        Category animal = new Category();
        animal.setName(YMTApp.getContext().getString(R.string.category_special_breed));
        animal.setId(dao.queryCategoryIdByName(animal.getName()));


        Category aquatic = new Category();
        aquatic.setName(YMTApp.getContext().getString(R.string.category_aquatic_product));
        aquatic.setId(dao.queryCategoryIdByName(aquatic.getName()));

        Category oil = new Category();
        oil.setName(YMTApp.getContext().getString(R.string.category_oil_grain));
        oil.setId(dao.queryCategoryIdByName(oil.getName()));

        Category nut = new Category();
        nut.setName(YMTApp.getContext().getString(R.string.category_nut));
        nut.setId(dao.queryCategoryIdByName(nut.getName()));


        Category medicine = new Category();
        medicine.setName(YMTApp.getContext().getString(R.string.category_medicine));
        medicine.setId(dao.queryCategoryIdByName(medicine.getName()));

        Category others = new Category();
        others.setName(YMTApp.getContext().getString(R.string.category_others));
        others.setId(dao.queryCategoryIdByName(others.getName()));


        // Added in fixed order, so index + 1 equals the type code getCategoryTypeByName returns
        // for the same name.
        categories.add(vegetables);
        categories.add(fruit);
        categories.add(green_plant);
        categories.add(flower);
        categories.add(mushroom);
        categories.add(meat);
        categories.add(animal);
        categories.add(aquatic);
        categories.add(oil);
        categories.add(nut);
        categories.add(medicine);
        categories.add(others);

        return categories;
    }

    /**
     * Precondition: categoryName must be one of the thirteen keys, the twelve names or the "more"
     * label. For any other text the map returns null, and unboxing it into the int return throws
     * NullPointerException.
     */
    public int getStringIdByName(String categoryName) {
        if (stringIdByName == null) {
            loadStringIds();
        }
        return stringIdByName.get(categoryName);
    }

    private void loadStringIds() {
        // Keys are the resolved text of each resource and values are the resource ids, so a label
        // from getCategoryNamesWithMore maps back to the id that the view and icon maps use. Two
        // resources with identical text would share one key.
        stringIdByName = new HashMap<>();
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_vegetable), R.string.category_vegetable);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_fruit),      R.string.category_fruit);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_more),       R.string.category_more);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_green_plant),       R.string.category_green_plant);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_flower),       R.string.category_flower);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_mushroom),       R.string.category_mushroom);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_meat_egg),       R.string.category_meat_egg);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_special_breed),       R.string.category_special_breed);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_aquatic_product),       R.string.category_aquatic_product);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_oil_grain),       R.string.category_oil_grain);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_nut),       R.string.category_nut);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_medicine),       R.string.category_medicine);
        stringIdByName.put(YMTApp.getContext().getString(R.string.category_others),       R.string.category_others);
    }

    /**
     * SparseIntArray.get returns 0 for a string id that is not mapped, so the boxed result is
     * never null.
     */
    public Integer getViewIdByStringId(int stringId) {
        if (viewIdByStringId == null)loadViewIds();
        return viewIdByStringId.get(stringId);
    }

    private void loadViewIds() {
        // Thirteen entries, one per category plus the "more" item, keyed by the same string ids
        // that stringIdByName holds as values.
        viewIdByStringId = new SparseIntArray();
        viewIdByStringId.put(R.string.category_vegetable, R.id.category_view_item_vegetable_id);
        viewIdByStringId.put(R.string.category_fruit, R.id.category_view_item_fruit_id);
        viewIdByStringId.put(R.string.category_more, R.id.category_view_item_more_id);
        viewIdByStringId.put(R.string.category_green_plant, R.id.category_view_item_green_plant_id);
        viewIdByStringId.put(R.string.category_flower, R.id.category_view_item_flower_id);
        viewIdByStringId.put(R.string.category_mushroom, R.id.category_view_item_mushroom_id);
        viewIdByStringId.put(R.string.category_meat_egg, R.id.category_view_item_meat_egg_id);
        viewIdByStringId.put(R.string.category_special_breed, R.id.category_view_item_special_breed_id);
        viewIdByStringId.put(R.string.category_aquatic_product, R.id.category_view_item_aquatic_product_id);
        viewIdByStringId.put(R.string.category_oil_grain, R.id.category_view_item_oil_grain_id);
        viewIdByStringId.put(R.string.category_nut, R.id.category_view_item_nut_id);
        viewIdByStringId.put(R.string.category_medicine, R.id.category_view_item_medicine_id);
        viewIdByStringId.put(R.string.category_others, R.id.category_view_item_others_id);
    }

    /**
     * Same lookup pattern as getViewIdByStringId: an unmapped string id yields 0 rather than null.
     */
    public Integer getIconResByStringId(int stringId) {
        if (iconResByStringId == null) loadIconRes();
        return iconResByStringId.get(stringId);
    }

    private void loadIconRes() {
        // The "more" label maps to the show-more icon, so the label inserted by
        // getCategoryNamesWithMore also gets an icon here.
        iconResByStringId = new SparseIntArray();
        iconResByStringId.put(R.string.category_vegetable, R.drawable.icon_category_vegetable);
        iconResByStringId.put(R.string.category_fruit, R.drawable.icon_category_fruit);
        iconResByStringId.put(R.string.category_more, R.drawable.icon_category_show_more);
        iconResByStringId.put(R.string.category_green_plant, R.drawable.icon_category_green_plant);
        iconResByStringId.put(R.string.category_flower, R.drawable.icon_category_flower);
        iconResByStringId.put(R.string.category_mushroom, R.drawable.icon_category_mushroom);
        iconResByStringId.put(R.string.category_meat_egg, R.drawable.icon_category_egg_meat);
        iconResByStringId.put(R.string.category_special_breed, R.drawable.icon_category_animal_insect);
        iconResByStringId.put(R.string.category_aquatic_product, R.drawable.icon_category_aquatic);
        iconResByStringId.put(R.string.category_oil_grain, R.drawable.icon_category_grain_oil);
        iconResByStringId.put(R.string.category_nut, R.drawable.icon_category_nut);
        iconResByStringId.put(R.string.category_medicine, R.drawable.icon_category_medicine);
        iconResByStringId.put(R.string.category_others, R.drawable.icon_category_others);

    }

    /**
     * Builds its map on the first call only, keyed by getMutableString text rather than getString
     * text, and holds no entry for the "more" label. A name that is not a key makes get return
     * null, and unboxing it to int throws NullPointerException.
     */
    public int getIconResByName(String categoryName) {
        if (iconResByName == null) {
            iconResByName = new HashMap<>();
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_vegetable), R.drawable.icon_category_vegetable);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_fruit), R.drawable.icon_category_fruit);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_green_plant), R.drawable.icon_category_green_plant);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_flower), R.drawable.icon_category_flower);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_mushroom), R.drawable.icon_category_mushroom);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_meat_egg), R.drawable.icon_category_egg_meat);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_flower), R.drawable.icon_category_flower);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_special_breed), R.drawable.icon_category_animal_insect);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_aquatic_product), R.drawable.icon_category_aquatic);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_oil_grain), R.drawable.icon_category_grain_oil);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_nut), R.drawable.icon_category_nut);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_medicine), R.drawable.icon_category_medicine);
            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_others), R.drawable.icon_category_others);

            iconResByName.put(YMTApp.getApp().getMutableString(R.string.category_aquatic_product), R.drawable.icon_category_aquatic);
        }


        return iconResByName.get(categoryName);
    }

    /**
     * Codes follow the category order: the vegetable name gives 1, fruit gives 2 and others gives
     * 12. The "more" label and any unknown text have no entry, so the null result throws
     * NullPointerException when unboxed to int.
     */
    public int getCategoryTypeByName(String categoryName) {
        if (categoryTypeByName == null) {
            categoryTypeByName = new HashMap<>();
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_vegetable), 1);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_fruit),2);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_green_plant),3);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_flower), 4);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_mushroom), 5);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_meat_egg), 6);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_special_breed), 7);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_aquatic_product), 8);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_oil_grain), 9);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_nut), 10);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_medicine), 11);
            categoryTypeByName.put(YMTApp.getApp().getMutableString(R.string.category_others), 12);
        }


        return categoryTypeByName.get(categoryName);
    }

    private void loadProvisionIconRes() {
        // Fills the map only while it is still null, so later calls keep the first map in place.
        if (provisionIconResByName == null) {
            provisionIconResByName = new HashMap<String, Integer>();
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_vegetable), R.drawable.provision_category_vegetable);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_fruit), R.drawable.provision_category_fruit);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_mushroom), R.drawable.provision_category_mushroom);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_oil_grain), R.drawable.provision_category_oil_grain);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_aquatic_product), R.drawable.provision_category_aquatic_product);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_nut), R.drawable.provision_category_nut);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_meat_egg), R.drawable.provision_category_meat_egg);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_green_plant), R.drawable.provision_category_green_plant);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_special_breed), R.drawable.provision_category_special_breed);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_flower), R.drawable.provision_category_flower);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_medicine), R.drawable.provision_category_medicine);
            provisionIconResByName.put(YMTApp.getContext().getString(R.string.category_others), R.drawable.provision_category_others);
        }
    }

    /**
     * Resolves a database id to its provision icon in two steps: the DAO fetches the Category,
     * then its name selects the drawable. For example, an id whose row carries the nut text
     * returns provision_category_nut, while an id with no row returns provision_category_default.
     */
    public int getProvisionIconResById(long categoryId) {
        if(provisionIconResByName == null) {
            loadProvisionIconRes();
        }

        ICategoryDao dao = ImplFactory.getImpl(ICategoryDao.class);
        Category category = dao.queryCategoryById(categoryId);
        int iconResId;
        // Falls back to the default drawable for a missing row, an empty name, a name absent from
        // the map or one mapped to 0; testing for null first keeps the unboxing in the else branch
        // from throwing.
        if (category == null || TextUtils.isEmpty(category.getName()) || provisionIconResByName.get(category.getName()) == null || provisionIconResByName.get(category.getName()) == 0) {
            iconResId = R.drawable.provision_category_default;
        } else {
            iconResId = provisionIconResByName.get(category.getName());
        }
        return iconResId;
    }
}
