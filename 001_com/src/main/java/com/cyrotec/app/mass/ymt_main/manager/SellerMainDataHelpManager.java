/*
 * Keeps the seller home screen's bottom-tab icons and background, as configured by the server, by
 * saving each image to a local cache file. The file paths and a signature of the configuration are
 * persisted in an MMKV store, and drawables are built from them. fetchTabIcons requests the
 * configuration and compares its signature with the stored one; if they differ it clears the old
 * files and starts one download per image. Each result arrives on the main thread in
 * onTabImageCached, which calls saveTabCache; once every required path is set, saveTabCache
 * persists the paths, builds the drawables and posts a refresh event. Each tab getter builds
 * drawables lazily and returns a bundled fallback while its own drawable is missing.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.util.SelectorUtil;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.apiEntity.DeskTopInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.util.FileUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 卖家端数据请求数据管理类
 * 管理服务端配置的
 * 1.背景图
 * 2.底部所有tab选中未选中icon
 */
public class SellerMainDataHelpManager {

    /**
     * Keys in the MMKV store: one cached file path per tab, one for the background, and
     * TOTAL_TAB_KEY for the signature of the configuration that produced them.
     */
    private static final String TAB_1_KEY = "KEY_TAB_1";
    private static final String TAB_2_KEY = "KEY_TAB_2";
    private static final String TAB_3_KEY = "KEY_TAB_3";
    private static final String TAB_4_KEY = "KEY_TAB_4";
    private static final String TAB_5_KEY = "KEY_TAB_5";
    private static final String BACKGROUND_KEY = "KEY_BACKGROUND_BG";
    private static final String TOTAL_TAB_KEY = "TOTAL_TAB_KEY";
    public static final String MAIN_TAB_KEY = "main_tab_key";
    private MMKV storage;
    private Drawable tab5Drawable;
    private Drawable tab4Drawable;
    private Drawable tab3Drawable;
    private Drawable tab2Drawable;
    private Drawable tab1Drawable;
    private Drawable backgroundDrawable;
    /**
     * Set true when a fetch starts. Cleared when saveTabCache finishes, when a download fails, or
     * when any getter returns its fallback.
     */
    private volatile boolean loading=false;
    /**
     * Absolute paths of the cached image files. null (never stored) and empty (cleared by
     * fetchTabIcons) both count as not cached, because every check uses TextUtils.isEmpty.
     */
    private String backgroundPath;
    private String tab1Path;
    private String tab2Path;
    private String tab3Path;
    private String tab4Path;
    private String tab5Path;
    /**
     * Signature from buildIconSignature of the last configuration that was fully saved;
     * fetchTabIcons skips downloading when a new signature matches it.
     */
    private String _tabVersion;



    /**
     * Holder idiom: the instance, and with it the MMKV read in the constructor, is created on the
     * first getInstance call, and class initialization builds it only once.
     */
    private static class SingletonHolder {
        private static final SellerMainDataHelpManager INSTANCE = new SellerMainDataHelpManager();
    }

    /**
     * Restores the paths and signature written by saveTabCache; drawables are built later, by the
     * first loadTabDrawables call. If the store cannot be opened, every path and _tabVersion stay
     * null.
     */
    private SellerMainDataHelpManager() {
        storage = MMKV.mmkvWithID(MAIN_TAB_KEY, 1, null);
        if (storage != null) {
            backgroundPath = storage.decodeString(BACKGROUND_KEY);
            tab1Path = storage.decodeString(TAB_1_KEY);
            tab2Path = storage.decodeString(TAB_2_KEY);
            tab3Path = storage.decodeString(TAB_3_KEY);
            tab4Path = storage.decodeString(TAB_4_KEY);
            tab5Path = storage.decodeString(TAB_5_KEY);
            _tabVersion = storage.decodeString(TOTAL_TAB_KEY,_tabVersion);
        }
    }

    public static SellerMainDataHelpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Number of images in the last fetched configuration: the icons plus one when a background is
     * present. It is also the index onTabImageCached treats as the background. It starts at 5 and
     * is not persisted, so after a restart the gates use the five-tab rule.
     */
    public int tabCount = 5;


    /**
     * Concatenates the background URL and every icon URL in order: background "b" with icons "x"
     * and "y" gives "bxy". A null background appends the text "null". The result serves as the
     * configuration's version.
     */
    private String buildIconSignature(DeskTopInfoEntity deskTopInfoEntity) {
        StringBuilder sb = new StringBuilder();
        sb.append(deskTopInfoEntity.background);
        for (int i = 0; i < deskTopInfoEntity.iconList.size(); i++) {
            sb.append(deskTopInfoEntity.iconList.get(i));
        }
        return sb.toString();
    }

    // Builds the drawables only when all paths are set and they are not all loaded yet
    private void loadTabDrawables() {
        // With tabCount == 5 this gate ignores backgroundPath.
        if (!(
                (tabCount != 5 && (TextUtils.isEmpty(backgroundPath) || TextUtils.isEmpty(tab1Path) || TextUtils.isEmpty(tab2Path) || TextUtils.isEmpty(tab3Path) || TextUtils.isEmpty(tab4Path) || TextUtils.isEmpty(tab5Path)||
                        (backgroundDrawable != null && tab1Drawable !=null && tab2Drawable !=null && tab3Drawable !=null  && tab4Drawable !=null  && tab5Drawable !=null    )))
                        || (tabCount==5 && (TextUtils.isEmpty(tab1Path)|| TextUtils.isEmpty(tab2Path) || TextUtils.isEmpty(tab3Path) || TextUtils.isEmpty(tab4Path) || TextUtils.isEmpty(tab5Path)||
                        (tab1Drawable!=null && tab2Drawable != null && tab3Drawable !=null  &&tab4Drawable !=null  &&tab5Drawable != null))
                )

                )) {
            // The background is loaded only when its path exists, so with five tabs and no
            // background the tabs still load.
            if (backgroundPath != null && !TextUtils.isEmpty(backgroundPath)) {
                backgroundDrawable = SelectorUtil.loadBitmapDrawable(BaseYMTApp.getContext(), backgroundPath);
            }
            // All five tabs are reloaded together even when only one was missing, replacing any
            // drawable built earlier.
            tab1Drawable = SelectorUtil.loadBitmapDrawable(BaseYMTApp.getContext(), tab1Path);
            tab2Drawable = SelectorUtil.loadBitmapDrawable(BaseYMTApp.getContext(), tab2Path);
            tab3Drawable = SelectorUtil.loadBitmapDrawable(BaseYMTApp.getContext(), tab3Path);
            tab4Drawable = SelectorUtil.loadBitmapDrawable(BaseYMTApp.getContext(), tab4Path);
            tab5Drawable = SelectorUtil.loadBitmapDrawable(BaseYMTApp.getContext(), tab5Path);
        }
    }
    /**
     * Requires all six paths, background included, whatever tabCount is; only isCacheComplete uses
     * it.
     */
    private boolean areAllPathsSet() {
        return !(TextUtils.isEmpty(backgroundPath) || TextUtils.isEmpty(tab1Path) || TextUtils.isEmpty(tab2Path) || TextUtils.isEmpty(tab3Path) || TextUtils.isEmpty(tab4Path) || TextUtils.isEmpty(tab5Path));
    }
    /**
     * Runs on the io scheduler from cacheTabImage and returns the File that ImageLoadManager gives
     * for the URL.
     */
    private static File getCacheFile(String result) {
        return ImageLoadManager.getCache(BaseYMTApp.getContext(), result);
    }

    /**
     * Runs on the main thread once per finished download, so path fields are written only there,
     * one completion at a time. Index tabCount means the background because fetchTabIcons passes
     * tabCount for it: with 5 icons and a background, tabCount is 6, the icons use 0–4 and the
     * background uses 6. Any other index above 4 sets no path.
     */
    private void onTabImageCached(int integer, String result, String tabIconVersion, File resource) {
        if (integer == tabCount) {
            backgroundPath = resource.getAbsolutePath();
        } else if (integer == 0) {
            tab1Path = resource.getAbsolutePath();
        } else if (integer == 1) {
            tab2Path = resource.getAbsolutePath();
        } else if (integer == 2) {
            tab3Path = resource.getAbsolutePath();
        } else if (integer == 3) {
            tab4Path = resource.getAbsolutePath();
        } else if (integer == 4) {
            tab5Path = resource.getAbsolutePath();
        }

        Log.e("zkh", "tab图片缓存成功索引:" + integer + "--uri:" + result, "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
        // Called after every completion; only the call that fills the last required path gets past
        // the check in saveTabCache.
        saveTabCache(tabIconVersion);
    }

    /**
     * A failed download ends the fetch with the paths still cleared, so the getters keep returning
     * fallbacks. _tabVersion still holds the previous signature, so the next fetch downloads the
     * same configuration again.
     */
    private void onTabImageError(Throwable throwable) {
        loading=false;
        Log.error("zkh", "首页tab图标下载失败", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
    }

    private void saveTabCache(String tabIconVersion) {
        // Same required-path rule as loadTabDrawables: with tabCount 5 the background is optional,
        // otherwise it is required. Nothing is persisted until this passes, so a partly downloaded
        // set never replaces the stored signature.
        if (
                (tabCount != 5 && (TextUtils.isEmpty(backgroundPath) || TextUtils.isEmpty(tab1Path) || TextUtils.isEmpty(tab2Path) || TextUtils.isEmpty(tab3Path) || TextUtils.isEmpty(tab4Path) || TextUtils.isEmpty(tab5Path)))
                        || (tabCount==5 && (TextUtils.isEmpty(tab1Path)|| TextUtils.isEmpty(tab2Path) || TextUtils.isEmpty(tab3Path) || TextUtils.isEmpty(tab4Path) || TextUtils.isEmpty(tab5Path)))
                ) {
            Log.e("zkh", "数据缓存中......", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
        } else {
            // Drawables are built before the refresh event is posted, so getters called in
            // response find them ready.
            loadTabDrawables();
            if (backgroundPath != null && !TextUtils.isEmpty(backgroundPath)) {

                storage.encode(BACKGROUND_KEY, backgroundPath);

            }
            storage.encode(TAB_1_KEY, tab1Path);
            storage.encode(TAB_2_KEY, tab2Path);
            storage.encode(TAB_3_KEY, tab3Path);
            storage.encode(TAB_4_KEY, tab4Path);
            storage.encode(TAB_5_KEY, tab5Path);
            storage.encode(TAB_5_KEY, tab5Path);
            // The signature is written only here, after all paths, so when _tabVersion matches, a
            // full set of paths was saved with it.
            storage.encode(TOTAL_TAB_KEY, tabIconVersion);
            _tabVersion=tabIconVersion;
            loading=false;

            //通知页面更新tab图标
            RxEvents.getInstance().post("refreshSellerTab","");
            Log.e("zkh", "数据缓存结束:", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
        }
    }

    /**
     * Returns false for a missing file and for any exception while building the File, for example
     * from a null path.
     */
    private boolean fileExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return false;
        }

        return true;
    }


    /**
     * Resolves the cache file off the main thread and delivers the result, or the error, on the
     * main thread. index tells onTabImageCached which path field to fill.
     */
    private void cacheTabImage(final int index, final String avatarUrl, final String tabIconVersion) {

        Log.e("zkh", "开始缓存tab图片", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
        Observable.just(avatarUrl)
                .subscribeOn(Schedulers.io())
                .map(SellerMainDataHelpManager::getCacheFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> onTabImageCached(index, avatarUrl, tabIconVersion, resource), this::onTabImageError);
    }


    /**
     * Each tab getter first calls loadTabDrawables, so restored paths become drawables lazily. It
     * then returns the configured drawable, or, when that is null, clears loading and returns a
     * selector built from two bundled resource ids.
     */
    public @Nullable
    Drawable getTab5Drawable(Context context) {
        loadTabDrawables();
        if (tab5Drawable == null) {
            loading=false;
            return SelectorUtil.createSelectorPx44(context, 2131233356, 2131233308);
        } else {
            Log.e("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return tab5Drawable;
        }
    }

    public @Nullable
    Drawable getTab4Drawable(Context context) {
        loadTabDrawables();
        if (tab4Drawable == null) {
            loading=false;
            return SelectorUtil.createSelectorPx44(context, 2131233304, 2131233305);

        } else {
            Log.e("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return tab4Drawable;
        }
    }

    /**
     * When the flag is set, one fixed resource is returned and the configured icon is ignored,
     * although loadTabDrawables has already run.
     */
    public @Nullable
    Drawable getTab1Drawable(Context context, boolean isMainPageBuyerSellerEnable) {
        loadTabDrawables();
        if (isMainPageBuyerSellerEnable) {
            return context.getResources().getDrawable(2131233332);
        }

        if (tab1Drawable == null) {
            loading=false;
            return SelectorUtil.createSelectorPx44(context, 2131233378, 2131233380);

        } else {
            Log.e("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return tab1Drawable;
        }
    }

    public @Nullable
    Drawable getTab3Drawable(Context context) {
        loadTabDrawables();
        if (tab3Drawable == null) {
            loading=false;
            return SelectorUtil.createSelectorPx44(context, 2131233323, 2131233324);
        } else {
            Log.e("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return tab3Drawable;
        }
    }

    public @Nullable
    Drawable getTab2Drawable(Context context) {
        loadTabDrawables();
        if (tab2Drawable == null) {
            loading=false;
            return SelectorUtil.createSelectorPx44(context, 2131233330, 2131233327);
        } else {
            Log.e("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return tab2Drawable;
        }
    }

    /**
     * This getter and the next return the same tab2Drawable as getTab2Drawable; only their
     * fallback resource ids differ.
     */
    public @Nullable
    Drawable getTab2DrawableVariant1(Context context) {
        loadTabDrawables();
        if (tab2Drawable == null) {
            loading=false;
            return SelectorUtil.createSelectorPx44(context, 2131233328, 2131233329);
        } else {
            Log.e("zkh", "tab的选择器2-1:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return tab2Drawable;
        }
    }

    public @Nullable
    Drawable getTab2DrawableVariant2(Context context) {
        loadTabDrawables();
        if (tab2Drawable == null) {
            loading=false;
            return SelectorUtil.createSelectorPx44(context, 2131233398, 2131233398);
        } else {
            Log.e("zkh", "tab的选择器2-2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return tab2Drawable;
        }
    }



    /**
     * Does not call loadTabDrawables, so it returns the fallback color until a tab getter or
     * saveTabCache has built the background drawable.
     */
    public @Nullable
    Drawable getBackgroundDrawable(Context context) {
        if (backgroundDrawable == null) {
            loading=false;
            return new ColorDrawable(context.getResources().getColor(2131100182));
        } else {
            Log.e("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/SellerMainDataHelpManager");
            return backgroundDrawable;
        }
    }

    /**
     * 拉取服务端配置的TabIcon
     */
    public void fetchTabIcons() {
        if (!loading)
            loading = true;
        API.fetchInPage(new MainPageApi.GetTabIconRequest(), new APICallback<MainPageApi.GetTabIconResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.GetTabIconResponse response) {
                // A status error, a missing result or an empty icon list leaves the cache
                // unchanged and is only logged.
                if (!response.isStatusError() && response.result != null && !ListUtil.isEmpty(response.result.iconList)) {
                    String newVersion = buildIconSignature(response.result);
                    // Same configuration as the one last saved: existing files and drawables are
                    // kept.
                    if (newVersion.equals(_tabVersion)) {
                        return;
                    }

                    //先清除缓存图片
                    if (backgroundPath != null)
                        FileUtils.deleteFile(backgroundPath);
                    if (tab1Path != null)
                        FileUtils.deleteFile(tab1Path);
                    if (tab2Path != null)
                        FileUtils.deleteFile(tab2Path);
                    if (tab3Path != null)
                        FileUtils.deleteFile(tab3Path);
                    if (tab4Path != null)
                        FileUtils.deleteFile(tab4Path);
                    if (tab5Path != null)
                        FileUtils.deleteFile(tab5Path);
                    // Empty strings mark the paths as unset for the gates in loadTabDrawables and
                    // saveTabCache, so nothing is rebuilt or saved until the new downloads fill
                    // them.
                    backgroundPath = tab1Path = tab2Path = tab3Path = tab4Path = tab5Path = "";

                    //置空已缓存的Drawable
                    tab1Drawable = tab2Drawable = tab3Drawable = tab4Drawable = tab5Drawable = backgroundDrawable = null;

                    //加载图标
                    tabCount = response.result.iconList.size() + (response.result.background != null ? 1 : 0);
                    // Icons get indices 0 to size-1; onTabImageCached maps only 0–4 to path
                    // fields.
                    for (int i = 0; i < response.result.iconList.size(); i++) {
                        cacheTabImage(i, response.result.iconList.get(i), newVersion);
                    }
                    // The background uses index tabCount, which no icon index reaches.
                    if (response.result.background != null) {
                        cacheTabImage(tabCount, response.result.background, newVersion);
                    }

                } else {
                    com.tencent.mars.xlog.Log.e("zkh", "getTabIcon error");
                }
            }

            // A request failure is only logged. Paths, drawables and the signature are untouched,
            // since clearing happens only in the success branch.
            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                super.failedResponse(errorCode, errorMsg, headers);
                com.tencent.mars.xlog.Log.e("zkh", "getTabIcon error");

            }
        }, YMTSupportApp.getInstance().getCurrentPage());

    }

    /**
     * True only when all six paths are set and each file still exists on disk; the background is
     * required even when tabCount is 5.
     */
    public boolean isCacheComplete(){
        if (!areAllPathsSet()){
            return false;
        }
        return fileExists(backgroundPath) &&
                fileExists(tab1Path) &&
                fileExists(tab2Path) &&
                fileExists(tab3Path) &&
                fileExists(tab4Path) &&
                fileExists(tab5Path)

        ;
    }



}
