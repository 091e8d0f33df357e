/*
 * Maps localized category names to drawable icon ids through one lazily created, process-wide
 * singleton. Callers get the instance, call setContext, then call getCategoryIcon. The first
 * getCategoryIcon call resolves each category string resource through that context and fills the
 * map. Later calls only look names up.
 */
package com.cyrotec.app.mass.market.manager;

import android.content.Context;

import com.cyrotec.app.mass.market.R;

import java.util.HashMap;

public class CategoryManager {
    /**
     * Created by getInstance on its first call and kept for the life of the process.
     */
    private static CategoryManager instance;
    private Context context;
    /**
     * Stays null until the first getCategoryIcon call. Its keys are the strings as the context
     * resolved them at that moment, so a later language change does not rebuild it.
     */
    private HashMap<String,Integer> categoryIcons;
    private CategoryManager(){

    }
    public static CategoryManager getInstance(){
        if (instance==null) {
            instance=new CategoryManager();
        }
        return instance;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public int getCategoryIcon(String categoryName){
        // setContext must have been called first, because the stored context is dereferenced while
        // the map is built.
        if (categoryIcons==null) {
            Context context = getContext();
            categoryIcons = new HashMap<>();
            categoryIcons.put(context.getString(R.string.category_vegetable), R.drawable.icon_category_vegetable);
            categoryIcons.put(context.getString(R.string.category_fruit), R.drawable.icon_category_fruit);
            categoryIcons.put(context.getString(R.string.category_green_plant), R.drawable.icon_category_green_plant);
            categoryIcons.put(context.getString(R.string.category_flower), R.drawable.icon_category_flower);
            categoryIcons.put(context.getString(R.string.category_mushroom), R.drawable.icon_category_mushroom);
            categoryIcons.put(context.getString(R.string.category_meat_egg), R.drawable.icon_category_egg_meat);
            categoryIcons.put(context.getString(R.string.category_flower), R.drawable.icon_category_flower);

            categoryIcons.put(context.getString(R.string.category_special_breed), R.drawable.icon_category_animal_insect);
            categoryIcons.put(context.getString(R.string.category_aquatic_product), R.drawable.icon_category_aquatic);
            categoryIcons.put(context.getString(R.string.category_oil_grain), R.drawable.icon_category_grain_oil);
            categoryIcons.put(context.getString(R.string.category_nut), R.drawable.icon_category_nut);
            categoryIcons.put(context.getString(R.string.category_medicine), R.drawable.icon_category_medicine);
            categoryIcons.put(context.getString(R.string.category_others), R.drawable.icon_category_others);
            categoryIcons.put(context.getString(R.string.category_aquatic_product), R.drawable.icon_category_aquatic);
        }

        // An unknown name makes the map return null, and unboxing that to int throws
        // NullPointerException, so callers must pass one of the names put above.
        return categoryIcons.get(categoryName);
    }

    public Context getContext() {
        return context;
    }
}
