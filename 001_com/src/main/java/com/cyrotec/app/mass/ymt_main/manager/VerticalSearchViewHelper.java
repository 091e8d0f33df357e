/*
 * Maps a page-structure entry's style string to an integer view type, builds an empty,
 * already-sized view for that type, and later fills that view with the entry's data. Callers use
 * resolveViewType to pick a type and pass it to createView to get a child with layout params set.
 * They then call bindView with the same entry and that child. bindView recomputes the type from
 * the entry, so the child must come from createView with the type that same entry resolves to, or
 * its cast fails.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.feedView.VSCategoryView;
import com.cyrotec.app.mass.ymt_main.feedView.VSDiamondAreaView;
import com.cyrotec.app.mass.ymt_main.feedView.VSHotWordView;
import com.cyrotec.app.mass.ymt_main.feedView.VSMaterialView;
import com.cyrotec.app.mass.ymt_main.feedView.VSSupplyListView;
import com.cyrotec.app.mass.ymt_main.feedView.VSTabView;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.Banner;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.util.DisplayUtil;

public class VerticalSearchViewHelper {

    /**
     * Style strings that resolveViewType recognises; they are compared with equals, so case and
     * spelling must match exactly.
     */
    public static final String STYLE_HOT_SEARCH = "vsHotSearch";
    public static final String STYLE_MATERIAL = "vsMaterial";
    public static final String STYLE_SUPPLY_CATEGORY = "vsSupplyCategory";
    public static final String STYLE_BANNER = "vsBanner";
    public static final String STYLE_ICON = "vsIcon";
    public static final String STYLE_LIST = "vsList";
    public static final String STYLE_SUGGEST_TAB = "vsSuggestTab";

    public static final String STYLE_SEARCH = "vsSearch"; //  搜索

    /**
     * View type codes shared by createView and bindView; 0 stands for an empty or unrecognised
     * style.
     */
    public static final int TYPE_HOT_WORD = 1;
    public static final int TYPE_DIAMOND_AREA = 2;
    public static final int TYPE_MATERIAL = 3;
    public static final int TYPE_CATEGORY = 4;
    public static final int TYPE_BANNER = 5;
    public static final int TYPE_TAB = 6;
    public static final int TYPE_SUPPLY_LIST = 7;
    public static final int TYPE_EXTRA = 8;

    /**
     * Returns the type code for the entry's style through a chain of exact matches. A null or
     * empty style returns 0 at once, and any style not listed, including STYLE_SEARCH, also falls
     * through to 0. For example, style "vsIcon" gives TYPE_DIAMOND_AREA (2). The entry itself must
     * be non-null because its style field is read directly.
     */
    public static int resolveViewType(MainPageStructEntity mainPageStructEntity) {
        int viewType = 0;
        if (TextUtils.isEmpty(mainPageStructEntity.style)) {
            return viewType;
        } else if (STYLE_HOT_SEARCH.equals(mainPageStructEntity.style)) {
            viewType = TYPE_HOT_WORD;
        } else if (STYLE_MATERIAL.equals(mainPageStructEntity.style)) {
            viewType = TYPE_MATERIAL;
        } else if (STYLE_SUPPLY_CATEGORY.equals(mainPageStructEntity.style)) {
            viewType = TYPE_CATEGORY;
        } else if (STYLE_BANNER.equals(mainPageStructEntity.style)) {
            viewType = TYPE_BANNER;
        } else if (STYLE_ICON.equals(mainPageStructEntity.style)) {
            viewType = TYPE_DIAMOND_AREA;
        } else if (STYLE_LIST.equals(mainPageStructEntity.style)) {
            viewType = TYPE_SUPPLY_LIST;
        } else if (STYLE_SUGGEST_TAB.equals(mainPageStructEntity.style)) {
            viewType = TYPE_TAB;
        }
        return viewType;
    }

    public static View createView(int type, Context context) {
        View child;
        // Default params are full width with the height wrapped to content; cases that need a
        // fixed height replace this object with one sized from a dimension resource.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case TYPE_HOT_WORD:
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px_68));
                child = new VSHotWordView(context);
                break;
            case TYPE_CATEGORY:
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px_334));
                child = new VSCategoryView(context);
                break;
            case TYPE_MATERIAL:
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px_240));
                child = new VSMaterialView(context);
                break;
            case TYPE_SUPPLY_LIST:
                // The supply list keeps the default params but sets their height to the full
                // screen height, so it is not wrap-content.
                layoutParams.height = DisplayUtil.getScreenHeight();
                child = new VSSupplyListView(context);
                break;
            case TYPE_DIAMOND_AREA:
                // The diamond area keeps the full-width, wrap-content default.
                child = new VSDiamondAreaView(context);
                break;
            case TYPE_BANNER:
                child = new Banner(context);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px_268));
                // Only the banner gets top padding, set after it is built so the padding falls
                // inside the fixed px_268 height.
                child.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px_16), 0, 0);
                break;
            case TYPE_TAB:
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px_90));
                child = new VSTabView(context);
                break;
            default:
                // Type 0 and any code without a case get a plain empty View with the default
                // params, which bindView leaves unbound.
                child = new View(context);
        }
        // Params are set on the child here, so callers adding it to a LinearLayout need not size
        // it.
        child.setLayoutParams(layoutParams);
        return child;
    }

    /**
     * Fills childAt with the entry's data, choosing the cast and setter from resolveViewType. Each
     * case casts childAt to the class createView builds for that type, so a mismatched child
     * throws ClassCastException. appPosition is forwarded to every view, and for the banner it
     * also forms the page tag.
     */
    public static void bindView(MainPageStructEntity mainPageStructEntity, View childAt, int position, String appPosition) {
        switch (resolveViewType(mainPageStructEntity)) {
            case TYPE_HOT_WORD:
                VSHotWordView vsHotWordView = (VSHotWordView) childAt;
                vsHotWordView.setUpView(mainPageStructEntity, appPosition);
                break;
            case TYPE_DIAMOND_AREA:
                VSDiamondAreaView vsDiamondAreaView = (VSDiamondAreaView) childAt;
                vsDiamondAreaView.initSubFunctions(mainPageStructEntity, appPosition);
                break;
            case TYPE_MATERIAL:
                VSMaterialView vsMaterialView = (VSMaterialView) childAt;
                vsMaterialView.setUpView(mainPageStructEntity, appPosition);
                break;
            case TYPE_CATEGORY:
                VSCategoryView vsCategoryView = (VSCategoryView) childAt;
                vsCategoryView.setUpView(mainPageStructEntity, appPosition);
                break;
            case TYPE_BANNER:
                // The banner binds only when displayDesc and its adBlockId exist; otherwise the
                // view stays as created. adBlockId must be a decimal integer string because
                // Integer.parseInt throws on anything else. For example, appPosition "2" gives the
                // page tag "vs_page_2".
                if (mainPageStructEntity != null && mainPageStructEntity.displayDesc != null
                        && mainPageStructEntity.displayDesc.adBlockId != null) {
                    Banner bannerView = (Banner) childAt;
                    bannerView.setPaddingBottom();
                    bannerView.setBannerFormPage("vs_page_" + appPosition);
                    bannerView.setTotalBackground(mainPageStructEntity);
                    bannerView.show(Integer.parseInt(mainPageStructEntity.displayDesc.adBlockId), 234);
                }
                break;
            case TYPE_TAB:
                VSTabView vsTabView = (VSTabView) childAt;
                vsTabView.setUpView(mainPageStructEntity, appPosition);
                break;

            case TYPE_SUPPLY_LIST:
                VSSupplyListView vsSupplyListView = (VSSupplyListView) childAt;
                vsSupplyListView.setUpView(mainPageStructEntity, appPosition);
                break;
        }
    }
}
