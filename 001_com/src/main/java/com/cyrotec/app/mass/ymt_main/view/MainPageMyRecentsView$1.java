/*
 * Gson TypeToken subclass that captures the generic type HashSet<SearchEntity>, which loadHistory
 * uses to parse the filter history JSON.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.plugin.common.entity.SearchEntity;

import java.util.HashSet;

class MainPageMyRecentsView$1 extends TypeToken<HashSet<SearchEntity>>{
    final MainPageMyRecentsView view;
    MainPageMyRecentsView$1(MainPageMyRecentsView view){
        this.view = view;
    }
}
