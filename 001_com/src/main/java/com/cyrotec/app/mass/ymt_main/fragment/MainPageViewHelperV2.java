/*
 * Maps a home-page section's style string to an integer view type, builds the matching section
 * view, and binds entity data to it. getViewType is the shared key: createView switches on its
 * result, and bindView recomputes it from the entity. Both therefore have to see the same style,
 * or the casts in bindView will not match the class of the view that was created.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.mass.ymt_main.view.AtmosphereView;
import com.cyrotec.app.mass.ymt_main.view.MainPageAreaViewV2;
import com.cyrotec.app.mass.ymt_main.view.MainPageCategoryAreaView;
import com.cyrotec.app.mass.ymt_main.view.MainPageDiamondAreaViewV2;
import com.cyrotec.app.mass.ymt_main.view.MainPageTopLineViewV2;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.Banner;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageViewHelperV2 {
	/**
	 * View-type codes only need to differ from each other and from 0, which marks an unknown
	 * style.
	 */
	private static final int viewTypePxImage = 259;//像素
	private static final int viewTypeAd = 4097;//广告
	private static final int viewTypeSearch = 4098;//搜索
	private static final int viewTypeDiamond = 4100;//钻石
	private static final int viewTypeCategory = 4101;//类目
	private static final int viewTypeTile = 4102;//磁贴
	private static final int viewTypeTopLine = -4096;//跑马灯


	/**
	 * Returns 0 for an empty or unrecognized style; for example, "homePageIcon1" maps to the
	 * diamond type 4100. "homePageSearch" gets its own code, but createView has no case for it, so
	 * it receives a plain placeholder View.
	 */
	public static int getViewType(MainPageStructEntity entity) {
		if (TextUtils.isEmpty(entity.style)) {
			return 0;
		}
		switch (entity.style) {
			case "homePagePxImage":
				return viewTypePxImage;
			case "homePageAd":
				return viewTypeAd;
			case "homePageSearch":
				return viewTypeSearch;
			case "homePageIcon1":
				return viewTypeDiamond;
			case "homePageCategory":
				return viewTypeCategory;
			case "homePageTile":
				return viewTypeTile;
			case "topline":
				return viewTypeTopLine;
		}
		return 0;
	}

	/**
	 * Unknown types, including 0, get an empty View. Every result gets match-parent width and
	 * wrap-content height.
	 */
	public static View createView(int viewType, Context context) {
		View view;
		switch (viewType) {
			case viewTypePxImage:
				view = new AtmosphereView(context);
				break;
			case viewTypeAd:
				view = new Banner(context);
				break;
			case viewTypeDiamond:
				view = new MainPageDiamondAreaViewV2(context);
				break;
			case viewTypeCategory:
				view = new MainPageCategoryAreaView(context);
				break;
			case viewTypeTile:
				view = new MainPageAreaViewV2(context);
				break;
			case viewTypeTopLine:
				view = new MainPageTopLineViewV2(context);
				break;
			default:
				view = new View(context);
				break;
		}
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/**
	 * Casts view to the class that createView builds for the same type, so view must have been
	 * created from getViewType of this entity. Types without a case here, such as 0 and search,
	 * are left unbound.
	 */
	public static void bindView(MainPageStructEntity entity, View view, FragmentManager fragmentManager) {
		int viewType = getViewType(entity);
		switch (viewType) {
			case viewTypePxImage:
				((AtmosphereView) view).setTotalBackground(entity);
				break;
			case viewTypeAd:
				DisplayDescEntity displayDescEntity = entity.displayDesc;
				// Without displayDesc the banner is neither shown nor given its background.
				if (displayDescEntity == null) {
					break;
				}
				// The ad block id arrives as a string. A non-numeric value is logged and the
				// banner is not shown, but its background is still set.
				String adBlockIdString = displayDescEntity.adBlockId;
				if (adBlockIdString != null && !TextUtils.isEmpty(adBlockIdString)) {
					try {
						int adBlockId = Integer.parseInt(adBlockIdString);
						((Banner) view).show(adBlockId);
					} catch (Exception e) {
						LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/MainPageViewHelperV2");
					}
				}
				((Banner) view).setTotalBackground(entity);
				break;
			case viewTypeDiamond:
				((MainPageDiamondAreaViewV2) view).initSubFunctions(entity);
				break;
			case viewTypeCategory:
				((MainPageCategoryAreaView) view).setUpView(entity);
				break;
			case viewTypeTile:
				((MainPageAreaViewV2) view).setUpView(entity);
				break;
			case viewTypeTopLine:
				// The top-line view needs a fragment manager; when it is null, the view is not set
				// up.
				if (fragmentManager != null) {
					((MainPageTopLineViewV2) view).setupView(fragmentManager);
				}
				break;
		}
	}

}
