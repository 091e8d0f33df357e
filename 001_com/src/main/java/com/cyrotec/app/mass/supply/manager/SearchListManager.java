/*
 * Builds a SearchListPageFragment whose arguments carry a fixed route name and the supply option
 * serialized to JSON.
 */
package com.cyrotec.app.mass.supply.manager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.fragment.SearchListPageFragment;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;

public class SearchListManager {
    public static class Constants {
        public static final String KEY_URL = "url";
        public static final String KEY_OPTION = "option";
    }

    /**
     * 创建fragment
     *
     * @return fragment
     */
    @NonNull
    public static Fragment createFragment(SupplyOptionEntity supplyOption) {
        Fragment fragment = new SearchListPageFragment();
        Bundle bundle = buildArguments(supplyOption);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 构建bundle
     *
     * @return bundle
     */
    @NonNull
    private static Bundle buildArguments(SupplyOptionEntity supplyOption) {
        Bundle bundle = new Bundle();
        // The url entry is always the literal search_list; only the option varies between calls.
        bundle.putString(Constants.KEY_URL, "search_list");
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.KEY_OPTION, JsonHelper.toJson3(supplyOption));
        // The declared type is HashMap rather than Map because putSerializable needs a
        // Serializable, and the option travels as a JSON string under the option key.
        bundle.putSerializable("url_param", params);
        return bundle;
    }
}
