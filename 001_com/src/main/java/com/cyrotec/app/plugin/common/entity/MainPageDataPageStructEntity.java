/*
 * One module of a page: layout settings plus a list_data list of items. parseFromMateriel rebuilds
 * list_data from the ad materiel stored in YmtPluginPrefrences under ad_pos_id, keeping the order
 * of the advert's show_ad_ids. The two visibility setters set is_inEyeArea on every item. Only
 * setListDataVisible then reports the change through AdvertDataManager.dataChange.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPageDataPageStructEntity implements Serializable {

    /**
     * 区别模块的唯一标识
     */
    public String model_type = "";
    /**
     * 0: 单列化， 0：一列
     * 1：二列
     */
    public int column;
    /**
     * 0: 无分割线， 1：有分割线
     */
    public int divider;

    @Nullable
    public String topics_format;

    public int model_id;
    @Nullable
    public ArrayList<MainPageListDataEntity> list_data;
    @Nullable
    public ArrayList<MainPageListTitleEntity> top_line;
    @Nullable
    public MainPageListDataEntity title_info;
    public int model_sync;

    /**
     * Key under which parseFromMateriel looks up the stored ad data.
     */
    public  int ad_pos_id;
    @Nullable
    public List<String> banner_search_text;

    @Nullable
    public String default_banner;

    /**
     * Returns without touching list_data if entity is null or has no show_ad_ids. Otherwise
     * list_data is cleared before the stored map is read, so a null map leaves an empty list, not
     * the old items. Example: ids 5, 7 and 9 with materiel only for 5 and 9 give two items, 5 then
     * 9.
     */
    public void parseFromMateriel(final AdvertEntity entity) {
        if (entity == null) {
            return;
        }
        if (ListUtil.isEmpty(entity.show_ad_ids)) {
            return;
        }
        if (list_data == null) {
            list_data = new ArrayList<>();
        }
        list_data.clear();
        final HashMap<Long, AdMateriel> map = YmtPluginPrefrences.getInstance().getAdData(ad_pos_id);
        if(map == null){
            return;
        }
        for (Long id : entity.show_ad_ids) {
            final AdMateriel materiel = map.get(id);
            if (materiel == null) {
                // Skips an id with no materiel. Later ids are still added.
                continue;
            }
            MainPageListDataEntity listDataEntity = new MainPageListDataEntity();
            listDataEntity.target_url = materiel.url;
            // An is_outer_browser of 1 maps to jump_type 2, and any other value maps to 1.
            listDataEntity.jump_type = materiel.is_outer_browser == 1 ? 2 : 1;
            listDataEntity.title = materiel.ad_title;
            listDataEntity.icon_url = materiel.img_url;
            // The id comes from show_ad_ids and is the same key used to look up the materiel.
            listDataEntity.id = id;
            listDataEntity.track = materiel.track;
            listDataEntity.attr = materiel.attr;
            listDataEntity.is_show_icon = materiel.is_show_icon;
            list_data.add(listDataEntity);
        }
    }

    /**
     * Marks every item as out of view. Unlike setListDataVisible, it sends no change notice.
     */
    public void setListDataInVisible(){
        if(ListUtil.isEmpty(list_data)){
            return;
        }
        for(MainPageListDataEntity listDataEntity : list_data){
            listDataEntity.is_inEyeArea = false;
        }
    }

    public void setListDataVisible(){
        if(ListUtil.isEmpty(list_data)){
            return;
        }
        for(MainPageListDataEntity listDataEntity : list_data){
            listDataEntity.is_inEyeArea = true;
        }
        // Runs only after every item has been marked. It is skipped entirely when list_data is
        // null or empty, because of the early return.
        AdvertDataManager.dataChange(this);
    }
}
