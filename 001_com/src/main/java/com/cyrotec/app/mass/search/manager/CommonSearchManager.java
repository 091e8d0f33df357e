/*
 * Builds a CommonSearchPageFragment whose arguments name a fixed page under "url" and carry the
 * caller's key as the "option" entry of a serializable map stored under "url_param".
 */
package com.cyrotec.app.mass.search.manager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyrotec.app.mass.search.fragment.CommonSearchPageFragment;

import java.util.HashMap;

/**
 * 创建通用搜索页面
 */
public class CommonSearchManager {

    public static class Constants{
        public static final String KEY_URL = "url";
        public static final String KEY_OPTION = "option";
    }

    @NonNull
    private static Bundle createArguments(String key, String val) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_URL, "common_flutter_search_page");
        // HashMap is Serializable, which putSerializable requires; for example, key "goods" yields
        // url_param {option=goods}.
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.KEY_OPTION, key);
        bundle.putSerializable("url_param", params);
        return bundle;
    }

    @NonNull
    public static Fragment createFragment(String key, String val) {
        Fragment f =  new CommonSearchPageFragment();
        f.setArguments(createArguments(key, val));
        return f;
    }
}
