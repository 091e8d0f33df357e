/*
 * Keeps a weex page's saved state and an activity result in the default MMKV store, and copies
 * them back into a caller's map when the page is recreated. Each entry is stored under a prefix
 * plus "_" plus the weex id. The save methods write JSON strings, and the load and restore methods
 * parse them back into maps. restoreMediaList reads an upload media list from the Bundle's saved
 * view state rather than from MMKV. Restoring the weex state deletes its stored entry, so a saved
 * state is handed back once.
 */
package com.cyrotec.app.mass.weex.util;

import com.cyrotec.app.mass.weex.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;
import java.util.Map;

/**
 * Helper to store and restore weex state and triggered activity's result
 */
public class WeexSaveState {
    /**
     * Key whose Bundle value, when it is a SparseArray, is searched by view id in
     * restoreMediaList.
     */
    private static final String VIEW_STATE_KEY = "android:view_state";
    private static final String WEEX_STATE_KEY = "weex_state";
    private static final String ACTIVITY_RESULT_KEY = "weex_activity_result";

    //store weex state data
    private static final MMKV store = MMKV.defaultMMKV();

    /**
     * Returns the parsed stored result for this id, or null when none is stored. In that null case
     * it also deletes the stored weex state, so calling it before restoreWeexState with no result
     * leaves nothing to restore. A result that is found is not removed here.
     */
    public static Map<String, Object> loadActivityResult(String weexId) {

        final String resultStr = store.decodeString(ACTIVITY_RESULT_KEY + "_" + weexId, "");
        if (!TextUtils.isEmpty(resultStr)) {
            return JSON.parseObject(resultStr, new TypeReference<Map<String, Object>>() {
            });
        } else {
            //remove state stored if has
            store.removeValueForKey(WEEX_STATE_KEY + "_" + weexId);
        }
        return null;
    }

    //万一主页面销毁,恢复数据
    public static void restoreWeexState(String weexId, Bundle savedInstanceState, Map map) {
        // Runs only for a recreated page, that is, a non-null bundle. A non-empty stored state
        // goes into map under weex_state; for example, id home reads weex_state_home. The entry is
        // deleted either way.
        if (savedInstanceState != null) {
            //just read here,remove later
            final String storedState = store.decodeString(WEEX_STATE_KEY + "_" + weexId, "");
            if (!TextUtils.isEmpty(storedState)) {
                final Map stateMap = JSON.parseObject(storedState, new TypeReference<Map<String, Object>>() {
                });
                if (stateMap != null && !stateMap.isEmpty()) {
                    map.put(WEEX_STATE_KEY, stateMap);
                }
            }
            //if has
            store.removeValueForKey(WEEX_STATE_KEY + "_" + weexId);
        }
    }

    public static void restoreMediaList(Bundle savedInstanceState, Map map) {
        if (savedInstanceState != null) {
            final Object viewState = savedInstanceState.get(VIEW_STATE_KEY);
            if (viewState instanceof SparseArray) {

                //video media id
                final Object uploadMediaView = ((SparseArray) viewState).get(R.id.value_select_medias);
                if (uploadMediaView instanceof UpLoadMediaView.SavedState) {
                    List<VideoPicUploadEntity> vpuList = ((UpLoadMediaView.SavedState) uploadMediaView).getVideoPicEntities();
                    if (vpuList != null) {
                        map.put("weex_media_list", vpuList);
                    }
                }
            }
        }
    }

    public static void saveActivityResult(String weexId, Map data) {

        if (data != null) {
            store.putString(ACTIVITY_RESULT_KEY + "_" + weexId, JsonHelper.toJson3(data));
        }
    }

    public static void saveWeexState(String weexId, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            store.putString(WEEX_STATE_KEY + "_" + weexId, jsonStr);
        }
    }
}
