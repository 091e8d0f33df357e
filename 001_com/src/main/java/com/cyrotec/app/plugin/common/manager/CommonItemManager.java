package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.mass.ymt_main.fragment.MainPageViewHelper;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a page's structure (the JSON list of its modules) into list items that build and bind
 * each module's view the way the main page does.
 */
public class CommonItemManager {
    /** Item kind of the main-page modules. */
    public static final String MAIN_PAGE_VIEW = "MAINPAGEVIEW";

    private static final CommonItemManager INSTANCE = new CommonItemManager();

    public static CommonItemManager getInstance() {
        return INSTANCE;
    }

    /**
     * One item per module of the JSON list; an unknown kind or empty JSON gives an empty list.
     */
    public List<YmtCommonRecyclerAdapter.IViewItem> getList(String itemKind, String json) {
        List<YmtCommonRecyclerAdapter.IViewItem> items = new ArrayList<>();
        if (!MAIN_PAGE_VIEW.equals(itemKind) || TextUtils.isEmpty(json)) {
            return items;
        }
        List<MainPageDataPageStructEntity> structs = JsonHelper.fromJsonToList(json, MainPageDataPageStructEntity[].class);
        if (structs == null) {
            return items;
        }
        for (int i = 0; i < structs.size(); i++) {
            if (structs.get(i) != null) {
                items.add(new MainPageModuleItem(structs.get(i), i, itemKind));
            }
        }
        return items;
    }

    /** A main-page module shown as a list item; its view type is the module's. */
    private static class MainPageModuleItem implements YmtCommonRecyclerAdapter.IViewItem, YmtCommonRecyclerAdapter.IViewType {
        private final MainPageDataPageStructEntity entity;
        private final int position;
        private final String pageName;

        MainPageModuleItem(MainPageDataPageStructEntity entity, int position, String pageName) {
            this.entity = entity;
            this.position = position;
            this.pageName = pageName;
        }

        @Override
        public int getViewType() {
            return MainPageViewHelper.getModelViewType(entity);
        }

        @Override
        public View onCreateView(Context context) {
            return MainPageViewHelper.createView(getViewType(), context);
        }

        @Override
        public void onConfigView(View view) {
            Context context = view.getContext();
            MainPageViewHelper.bindView(entity, view, position, pageName,
                    context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null);
        }
    }
}
