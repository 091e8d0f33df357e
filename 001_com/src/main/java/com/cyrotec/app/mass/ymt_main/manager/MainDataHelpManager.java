/*
 * Holds the main screen's bottom tab bar configuration and several page nodes in one process-wide
 * instance. Tab titles, icons, colours and the bar gradient come from a MainTabInfo decoded from
 * an MMKV store when the instance is built. Each getter first lazily builds the icon drawables and
 * falls back to bundled resources or fixed strings when that info is missing. refreshTabCache
 * copies colours and titles from the page structure set through setMainPageStruct into a pending
 * MainTabInfo and downloads each icon on an IO thread; persistTabInfo stores that info once it
 * reports success. loadTabInfoFromCache later adopts the stored info, drops built drawables and
 * raises a one-shot refresh flag.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.listener.SigninListener;
import com.cyrotec.app.mass.ymt_main.listener.SigninUrlListener;
import com.cyrotec.app.mass.ymt_main.util.MainPageGifStatus;
import com.cyrotec.app.mass.ymt_main.util.SelectorUtil;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.apiEntity.GetVideoComplianceData;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainTabInfo;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.MainPageTabABUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Instances exist only through getInstance. No field is guarded by a lock; the icon download
 * results are delivered on the Android main thread, where they write pendingTabInfo and
 * iconLoadFailed.
 */
public class MainDataHelpManager {
    /**
     * refreshTabCache accepts a page structure only when it has exactly this many nodes; any other
     * count clears the stored tab info instead.
     */
    public static final int TAB_COUNT = 5;
    /**
     * ID of the MMKV store behind tabCache, opened in single-process mode.
     */
    public static final String TAB_CACHE_ID = "main_tab_key";
    /**
     * Key under which persistTabInfo writes the MainTabInfo parcelable and from which the
     * constructor and loadTabInfoFromCache read it back.
     */
    public static final String TAB_INFO_KEY = "main_tab_persistence_info";
    public static final String APP_FOREGROUND_EVENT= "AppActivityManagerAppForegroundedEvent.YmtMainApp";
    /**
     * Setters ignore null, so once a node is set it is only replaced, never cleared. The hover
     * ball, mantle layer, publish tab and homepage AB nodes can also be filled lazily from stored
     * page-structure JSON by their getters.
     */
    @Nullable
    private MainPageStructEntity hoverBallNode;
    @Nullable
    private MainPageStructEntity mantleLayerNode;
    @Nullable
    private MainPageStructEntity publishTabNode;
    private MainPageStructEntity secondaryNode;
    @Nullable
    private MainPageStructEntity homepageAbNode;
    /**
     * Static, so it is shared by every caller independently of the singleton instance; it starts
     * at PREPARE.
     */
    public static MainPageGifStatus pageGifStatus = MainPageGifStatus.PREPARE;
    /**
     * Built lazily by loadTabIcons from cachedTabInfo and reused until clearIconCache nulls them.
     * Tabs 1 and 2 keep separate normal and selected drawables, while tabs 3 to 5 each hold one
     * drawable that switches on the checked state.
     */
    private Drawable tab1Icon;
    private Drawable tab1SelectedIcon;
    private Drawable tab2Icon;
    private Drawable tab2SelectedIcon;
    private Drawable tab3Icon;
    private Drawable tab3SelectedIconFallback;
    private Drawable tab4SelectedIcon;
    private Drawable tab5SelectedIcon;
    /**
     * Latest page structure received through setMainPageStruct; refreshTabCache reads its nodes
     * and display description, and isTabInfoChanged compares it with cachedTabInfo.
     */
    @Nullable
    private MainPageStructEntity mainPageStruct;
    /**
     * Zero is the idle value: it is set back to zero 500 ms after a request unless a newer request
     * replaced it, and a response arriving while it is zero is answered with 1.
     */
    private volatile long lastRedPacketTime;//红包状态信息请求时间戳，用于控制异步响应的竞态锁
    /**
     * Opened by this field initialiser, which runs before the constructor body reads it; methods
     * still check it for null before use.
     */
    private MMKV tabCache = MMKV.mmkvWithID(TAB_CACHE_ID, MMKV.SINGLE_PROCESS_MODE, null);
    /**
     * Info being assembled by refreshTabCache and the icon download callbacks. It only reaches
     * storage through persistTabInfo, and the getters keep reading cachedTabInfo meanwhile.
     */
    private MainTabInfo pendingTabInfo;
    /**
     * Set when an icon getter falls back to a bundled drawable or a download fails, which makes
     * the next refreshTabCache run even if the tab info is unchanged.
     */
    private volatile boolean iconLoadFailed = false;
    /**
     * Raised by loadTabInfoFromCache or setRefreshFlag and cleared by consumeRefreshFlag, so each
     * raise is reported to one caller.
     */
    private boolean refreshPending = false;
    /**
     * 本地缓存的tab配置
     */
    private MainTabInfo cachedTabInfo;

    /**
     * 初始化资源
     */
    private void loadTabIcons(Context context) {
        // Each drawable is built only while its field is still null, so repeated getter calls
        // reuse the same instance. Nothing is built when cachedTabInfo is null or not effective,
        // and the getters then use their bundled fallbacks.
        final int tabIconSize = context.getResources().getDimensionPixelSize(R.dimen.px_48);
        if (tab1Icon == null) {
            if (cachedTabInfo != null && cachedTabInfo.isEffective()) {
                tab1Icon = SelectorUtil.loadBitmapDrawable(context, cachedTabInfo.icon_1);
            }
        }

        if (tab1SelectedIcon == null) {
            if (cachedTabInfo != null && cachedTabInfo.isEffective()) {
                tab1SelectedIcon = SelectorUtil.loadBitmapDrawable(context, cachedTabInfo.selected_icon_1);
            }
        }

        if (tab2Icon == null) {
            if (cachedTabInfo != null && cachedTabInfo.isEffective()) {
                tab2Icon = SelectorUtil.loadBitmapDrawable(context, cachedTabInfo.icon_2);
            }
        }

        if (tab2SelectedIcon == null) {
            if (cachedTabInfo != null && cachedTabInfo.isEffective()) {
                tab2SelectedIcon = SelectorUtil.loadBitmapDrawable(context, cachedTabInfo.selected_icon_2);
            }
        }

        if (tab3Icon == null) {
            if (cachedTabInfo != null && cachedTabInfo.isEffective()) {
                // Normal and selected images are combined into one checked-state drawable, so tabs
                // 3 to 5 hand their callers one drawable rather than a pair.
                tab3Icon = SelectorUtil.createCheckedStateDrawable(context, cachedTabInfo.icon_3, cachedTabInfo.selected_icon_3);
                if (tab3Icon != null) {
                    // Fixes the height to tabIconSize and keeps the aspect ratio with integer
                    // arithmetic: at a tabIconSize of 48, a 96 by 48 image gets bounds 96 by 48,
                    // and a 60 by 90 image gets 60*48/90 = 32 wide by 48 high.
                    tab3Icon.setBounds(0, 0, tab3Icon.getIntrinsicWidth() * tabIconSize / tab3Icon.getIntrinsicHeight(), tabIconSize);
                }
            }
        }

        if (tab4SelectedIcon == null) {
            if (cachedTabInfo != null && cachedTabInfo.isEffective()) {
                tab4SelectedIcon = SelectorUtil.createCheckedStateDrawable(context, cachedTabInfo.icon_4, cachedTabInfo.selected_icon_4);
                if (tab4SelectedIcon != null) {
                    tab4SelectedIcon.setBounds(0, 0, tab4SelectedIcon.getIntrinsicWidth() * tabIconSize / tab4SelectedIcon.getIntrinsicHeight(), tabIconSize);
                }
            }
        }
        if (tab5SelectedIcon == null) {
            if (cachedTabInfo != null && cachedTabInfo.isEffective()) {
                tab5SelectedIcon = SelectorUtil.createCheckedStateDrawable(context, cachedTabInfo.icon_5, cachedTabInfo.selected_icon_5);
                if (tab5SelectedIcon != null) {
                    tab5SelectedIcon.setBounds(0, 0, tab5SelectedIcon.getIntrinsicWidth() * tabIconSize / tab5SelectedIcon.getIntrinsicHeight(), tabIconSize);
                }
            }
        }
    }

    /**
     * get单例对象
     */
    public static MainDataHelpManager getInstance() {
        // SingletonHolder is initialised on the first call, so the instance and its MMKV read are
        // created lazily and once, with class initialisation publishing it to all threads.
        return SingletonHolder.instance;
    }

    /**
     * tab2的icon
     */
    @Nullable
    public Drawable getTab2Icon(Context context) {
        // Because loadTabIcons runs first, a null field here means the cached info had no usable
        // image. Outside the isGuangGuangTab variant a bundled image is always returned and
        // iconLoadFailed is left untouched.
        loadTabIcons(context);
        if (MainPageTabABUtil.getInstance().isGuangGuangTab()) {
            if (tab2Icon == null) {
                Log.verboseFormatted("zkh", "tab的src:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                // Marking the failure makes the next refreshTabCache download the icons again even
                // when the tab info itself has not changed.
                iconLoadFailed = true;
                return context.getResources().getDrawable(R.drawable.main_ic_tab2_normal_legacy);
            }
            Log.verboseFormatted("zkh", "tab的src:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            return tab2Icon;
        }
        return context.getResources().getDrawable(R.drawable.main_ic_tab2_normal_legacy_old);
    }

    /**
     * tab2的选择图
     */
    @Nullable
    public Drawable getTab2SelectedIcon(Context context) {
        // Same variant check and fallback as getTab2Icon, using the pressed images.
        loadTabIcons(context);
        if (MainPageTabABUtil.getInstance().isGuangGuangTab()) {
            if (tab2SelectedIcon == null) {
                Log.verboseFormatted("zkh", "tab的src压中:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                iconLoadFailed = true;
                return context.getResources().getDrawable(R.drawable.main_ic_tab2_pressed_legacy);
            }
            Log.verboseFormatted("zkh", "tab的src压中:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            return tab2SelectedIcon;
        }
        return context.getResources().getDrawable(R.drawable.main_ic_tab2_pressed_legacy_old);
    }

    /**
     * tab5的标题
     */
    public String getTab5Title() {
        // A configured title is used only when every tab icon is ready, so titles and icons switch
        // together. A title longer than four characters is cut and written back into
        // cachedTabInfo, so a six-character title returns its first four now and on every later
        // call.
        if (isTabReady()) {
            if (cachedTabInfo != null && cachedTabInfo.title_5 != null && !TextUtils.isEmpty(cachedTabInfo.title_5)) {
                if (cachedTabInfo.title_5.length() > 4) {
                    cachedTabInfo.title_5 = cachedTabInfo.title_5.substring(0, 4);
                }
                return cachedTabInfo.title_5;
            }
        }
        return "我的";
    }

    /**
     * Same readiness check and four-character limit as getTab5Title, applied to the fourth title.
     */
    public String getTab4Title() {
        if (isTabReady()) {
            if (cachedTabInfo != null && cachedTabInfo.title_4 != null && !TextUtils.isEmpty(cachedTabInfo.title_4)) {
                if (cachedTabInfo.title_4.length() > 4) {
                    cachedTabInfo.title_4 = cachedTabInfo.title_4.substring(0, 4);
                }
                return cachedTabInfo.title_4;
            }
        }
        return "聊生意";
    }

    /**
     * Same readiness check and four-character limit as getTab5Title, applied to the first title.
     */
    public String getTab1Title() {
        if (isTabReady()) {
            if (cachedTabInfo != null && cachedTabInfo.title_1 != null && !TextUtils.isEmpty(cachedTabInfo.title_1)) {
                if (cachedTabInfo.title_1.length() > 4) {
                    cachedTabInfo.title_1 = cachedTabInfo.title_1.substring(0, 4);
                }
                return cachedTabInfo.title_1;
            }
        }
        return "首页";
    }

    public String getTab3Title() {
        if (isTabReady()) {
            if (cachedTabInfo != null && cachedTabInfo.title_3 != null && !TextUtils.isEmpty(cachedTabInfo.title_3)) {
                // Tab 3 allows five characters rather than four; its default title is also five
                // characters long.
                if (cachedTabInfo.title_3.length() > 5) {
                    cachedTabInfo.title_3 = cachedTabInfo.title_3.substring(0, 5);
                }
                return cachedTabInfo.title_3;
            }
        }
        return "供应商管理";
    }

    public String getTab2Title() {
        // The variant check comes before readiness: outside the variant tab 2 always gets its
        // fixed title, whatever the cached info holds.
        if (MainPageTabABUtil.getInstance().isGuangGuangTab()) {
            if (isTabReady()) {
                if (cachedTabInfo != null && cachedTabInfo.title_2 != null && !TextUtils.isEmpty(cachedTabInfo.title_2)) {
                    if (cachedTabInfo.title_2.length() > 4) {
                        cachedTabInfo.title_2 = cachedTabInfo.title_2.substring(0, 4);
                    }
                    return cachedTabInfo.title_2;
                }
            }
            return "视频";
        } else {
            return "每日财运";
        }
    }


    /**
     * 保存从crm上获取到的tab配置和图片
     */
    public void refreshTabCache() {
        // Does nothing unless a fallback or download failed earlier or isTabInfoChanged reports a
        // difference from cachedTabInfo.
        Log.verboseFormatted("zkh", "idleDownLoadPicture start", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        //判断icon加载失败和tab数据变更状态
        if (iconLoadFailed || isTabInfoChanged()) {
            //刷新后重置状态
            iconLoadFailed = false;
            // A fresh pending info replaces any partial one; downloads from an earlier run that
            // finish later write into this new object through onIconCached.
            pendingTabInfo = new MainTabInfo();
            //cache整体的背景渐变色
            if (mainPageStruct != null && mainPageStruct.nodes != null && !ListUtil.isEmpty(mainPageStruct.nodes) && mainPageStruct.nodes.size() == TAB_COUNT) {
                // Colours are copied only together with a gradient: without bgGradient, neither
                // gradient nor font colours reach the pending info.
                if (mainPageStruct.displayDesc != null && mainPageStruct.displayDesc.bgGradient != null) {
                    pendingTabInfo.start = mainPageStruct.displayDesc.bgGradient.start;
                    pendingTabInfo.end = mainPageStruct.displayDesc.bgGradient.end;
                    pendingTabInfo.angle = mainPageStruct.displayDesc.bgGradient.getAngle();
                    //cache整体的字体色和选中色
                    if (mainPageStruct.displayDesc.fontColor != null && mainPageStruct.displayDesc.selectedColor != null && !TextUtils.isEmpty(mainPageStruct.displayDesc.fontColor) && !TextUtils.isEmpty(mainPageStruct.displayDesc.selectedColor)) {
                        pendingTabInfo.fontColor = mainPageStruct.displayDesc.fontColor;
                        pendingTabInfo.selectedColor = mainPageStruct.displayDesc.selectedColor;
                    }
                }
                Log.verboseFormatted("zkh", "tab内容区域缓存成功", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                //cache每个tab的title和icon配置
                for (int i = 0; i < mainPageStruct.nodes.size(); i++) {
                    // The node's position i is passed as the tab index, so setTitle and the icon
                    // setters place each value by position among the five nodes.
                    MainPageStructEntity node = mainPageStruct.nodes.get(i);
                    if (node != null && node.displayDesc != null) {
                        if (node.displayDesc.title != null && !TextUtils.isEmpty(node.displayDesc.title)) {
                            pendingTabInfo.setTitle(i, node.displayDesc.title);
                        }
                        Log.verboseFormatted("zkh", "tab内容区域title缓存成功", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                        //cache icon配置项
                        if (node.displayDesc.icon != null && node.displayDesc.selectedIcon != null && !TextUtils.isEmpty(node.displayDesc.icon) && !TextUtils.isEmpty(node.displayDesc.selectedIcon)) {
                            // Icons are downloaded only when both normal and selected URIs are
                            // present; the two downloads run independently and may finish in
                            // either order.
                            cacheIcon(i, false, node.displayDesc.icon);
                            cacheIcon(i, true, node.displayDesc.selectedIcon);
                        }
                    }
                }
            } else {
                //数据异常，清理所有的缓存
                if (tabCache != null) {
                    // Only the stored info is cleared; cachedTabInfo and the drawables already
                    // built stay in memory, so the bar already shown keeps its configuration.
                    tabCache.clearAll();
                }
            }
        }
    }

    /**
     * 缓存tab的icon
     */
    private void cacheIcon(int index, boolean selected, String uri) {
        Log.verboseFormatted("zkh", "开始缓存tab图片", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        // getCacheFile runs on the IO scheduler and the file is handled on the main thread; an
        // exception thrown during the lookup ends in onIconError. Nothing retries or cancels the
        // download.
        Observable.just(uri).subscribeOn(Schedulers.io()).map((selectUri) -> getCacheFile(selectUri)).observeOn(AndroidSchedulers.mainThread()).subscribe((file) -> onIconCached(selected, index, uri, file), (e) -> onIconError(e));
    }

    /**
     * 缓存icon uri失败
     */
    private void onIconError(Throwable throwable) {
        // The failure is only flagged; the next refreshTabCache call starts every download again
        // from a new pending info.
        iconLoadFailed = true;
        Log.errorFormatted("zkh", "首页tab图标下载失败", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
    }

    /**
     * 缓存icon uri成功
     */
    private void onIconCached(boolean selected, int index, String uri, File file) {
        // Recreated if absent, so a result still works when no pending info has been started.
        if (pendingTabInfo == null) {
            pendingTabInfo = new MainTabInfo();
        }
        if (selected) {
            // Both the local file path and the source URI are recorded for the tab at this index.
            pendingTabInfo.setSelectedIcon(index, file.getAbsolutePath(), uri);
        } else {
            pendingTabInfo.setIcon(index, file.getAbsolutePath(), uri);
        }
        Log.verboseFormatted("zkh", "tab图片缓存成功索引:" + index + "--uri:" + uri, "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        // Attempted after each downloaded image; storage is written only once isCacheSucceed
        // reports the pending info complete, so earlier attempts only log.
        persistTabInfo();
    }

    /**
     * 从缓存获取file
     */
    private static File getCacheFile(String uri) {
        // Called on the IO scheduler from cacheIcon, so it uses the application context rather
        // than any screen's context.
        return ImageLoadManager.getCache(BaseYMTApp.getAppContext(), uri);
    }

    /**
     * 缓存成功的话就存储到本地里
     */
    private void persistTabInfo() {
        //缓存成功的话就存储到本地里
        if (pendingTabInfo != null && pendingTabInfo.isCacheSucceed()) {
            // Only storage is updated; cachedTabInfo is not replaced here, and the new
            // configuration reaches the getters through loadTabInfoFromCache.
            tabCache.encode(TAB_INFO_KEY, pendingTabInfo);
            Log.verboseFormatted("zkh", "数据缓存结束:" + JsonHelper.toJson3(pendingTabInfo), "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        } else {
            Log.verboseFormatted("zkh", "数据缓存中......", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        }
    }


    /**
     * Returns the request timestamp to its idle value; see requestSignInStatus.
     */
    private void resetRedPacketTime() {
        lastRedPacketTime = 0;
    }

    /**
     * 判断CRM的tab数据是否变更
     *
     * @return 没变更返回false，变更了返回true
     */
    public boolean isTabInfoChanged() {
        // Reports a change whenever either side is null, so with no stored info, or before a page
        // structure is set, refreshTabCache always proceeds.
        if (cachedTabInfo != null && mainPageStruct != null && cachedTabInfo.objectEquals(mainPageStruct)) {
            return false;
        }
        return true;
    }

    /**
     * 判断tab数据是否ready
     */
    public boolean isTabReady() {
        // All seven drawables that loadTabIcons builds must exist; one missing image makes every
        // title, colour and gradient getter use its defaults.
        return tab1Icon != null && tab1SelectedIcon != null && tab2SelectedIcon != null
                && tab2Icon != null && tab3Icon != null
                && tab4SelectedIcon != null && tab5SelectedIcon != null;
    }

    /**
     * tab是否需要根据CRM配置背景gradient
     */
    public boolean hasTabGradient() {
        // Needs non-empty start and end strings, a stricter test than getTabBackgroundGradient,
        // which checks them only for null.
        if (isTabReady()) {
            if (cachedTabInfo != null && cachedTabInfo.start != null && !TextUtils.isEmpty(cachedTabInfo.start) && cachedTabInfo.end != null && !TextUtils.isEmpty(cachedTabInfo.end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取tab栏背景渐变的GradientDrawable对象
     */
    @Nullable
    public GradientDrawable getTabBackgroundGradient(Context context) {
        // loadTabIcons runs first so isTabReady reflects the current cached info; a null result
        // leaves the bar without a configured gradient.
        loadTabIcons(context);
        GradientDrawable gradientDrawable = null;
        if (isTabReady()) {
            if (cachedTabInfo != null && cachedTabInfo.start != null && cachedTabInfo.end != null) {
                gradientDrawable = SelectorUtil.createGradientDrawable(cachedTabInfo.start, cachedTabInfo.end, cachedTabInfo.angle);
            }
        }
        Log.verboseFormatted("zkh", "tab栏目title整体背景状态:--" + (gradientDrawable != null), "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        return gradientDrawable;
    }

    /**
     * 判断是否需要刷新TAB缓存
     */
    public boolean consumeRefreshFlag() {
        // Reading clears the flag, so with several callers only the first one after a raise gets
        // true.
        if (refreshPending) {
            refreshPending = false;
            return true;
        }
        return false;
    }

    @Nullable
    public Drawable getTab5SelectedIcon(Context context) {
        loadTabIcons(context);
        // Falls back to a bundled pressed and normal selector when no checked-state drawable could
        // be built from the cached info.
        if (tab5SelectedIcon == null) {
            Log.verboseFormatted("zkh", "tab的选择器2:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            iconLoadFailed = true;
            return SelectorUtil.createSelectorPx44(context, R.drawable.main_ic_tab5_pressed_legacy, R.drawable.main_ic_tab5_normal_legacy);
        }
        Log.verboseFormatted("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        return tab5SelectedIcon;
    }

    @Nullable
    public Drawable getTab4SelectedIcon(Context context) {
        loadTabIcons(context);
        // Same fallback as getTab5SelectedIcon, using the tab 4 images.
        if (tab4SelectedIcon == null) {
            Log.verboseFormatted("zkh", "tab的选择器2:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            iconLoadFailed = true;
            return SelectorUtil.createSelectorPx44(context, R.drawable.main_ic_tab4_pressed_legacy, R.drawable.main_ic_tab4_normal_legacy);
        }
        Log.verboseFormatted("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        return tab4SelectedIcon;
    }

    @Nullable
    public Drawable getTab1Icon(Context context) {
        loadTabIcons(context);
        // Unlike tab 2, tab 1 has no variant check, so the configured image is used whenever it
        // could be built.
        if (tab1Icon == null) {
            Log.verboseFormatted("zkh", "tab的src:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            iconLoadFailed = true;
            return context.getResources().getDrawable(R.drawable.main_ic_tab1_normal_legacy);
        }
        Log.verboseFormatted("zkh", "tab的src:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        return tab1Icon;
    }

    @Nullable
    public Drawable getTab1SelectedIcon(Context context) {
        loadTabIcons(context);
        if (tab1SelectedIcon == null) {
            Log.verboseFormatted("zkh", "tab的src压中:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            iconLoadFailed = true;
            return context.getResources().getDrawable(R.drawable.main_ic_tab1_pressed_legacy);
        }
        Log.verboseFormatted("zkh", "tab的src压中:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        return tab1SelectedIcon;
    }

    @Nullable
    public Drawable getTab3Icon(Context context) {
        loadTabIcons(context);
        // Falls back to a bundled pressed and normal selector when the checked-state drawable
        // could not be built.
        if (tab3Icon == null) {
            Log.verboseFormatted("zkh", "tab的选择器2:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            iconLoadFailed = true;
            return SelectorUtil.createSelectorPx44(context, R.drawable.main_ic_tab3_pressed_legacy, R.drawable.main_ic_tab3_normal_legacy);
        }
        Log.verboseFormatted("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        return tab3Icon;
    }

    @Nullable
    public Drawable getTab3SelectedIcon(Context context) {
        loadTabIcons(context);
        // When tab3SelectedIconFallback is null this returns the same bundled selector as
        // getTab3Icon's fallback and marks iconLoadFailed.
        if (tab3SelectedIconFallback == null) {
            Log.verboseFormatted("zkh", "tab的选择器2:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            iconLoadFailed = true;
            return SelectorUtil.createSelectorPx44(context, R.drawable.main_ic_tab3_pressed_legacy, R.drawable.main_ic_tab3_normal_legacy);
        }
        Log.verboseFormatted("zkh", "tab的选择器2:走CRM配置", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        return tab3SelectedIconFallback;
    }

    /**
     * Null is ignored, so the previous node stays in place; the same holds for every node setter
     * below.
     */
    public void setHomepageAbNode(MainPageStructEntity node) {
        if (node != null) {
            homepageAbNode = node;
        }
    }

    public void setHoverBallNode(MainPageStructEntity node) {
        if (node != null) {
            hoverBallNode = node;
        }
    }

    public void setMantleLayerNode(MainPageStructEntity node) {
        if (node != null) {
            mantleLayerNode = node;
        }
    }

    /**
     * A null structure keeps the last one received, so isTabInfoChanged and refreshTabCache keep
     * comparing against it.
     */
    public void setMainPageStruct(@Nullable MainPageStructEntity node) {
        if (node != null) {
            mainPageStruct = node;
        }
    }

    public void setPublishTabNode(MainPageStructEntity node) {
        if (node != null) {
            publishTabNode = node;
        }
    }

    public void setSecondaryNode(MainPageStructEntity node) {
        if (node != null) {
            secondaryNode = node;
        }
    }

    /**
     * Unlike the node setters, this can both raise and clear the flag.
     */
    public void setRefreshFlag(boolean isRefresh) {
        refreshPending = isRefresh;
    }

    /**
     * Adopts the stored info only when both stored and current info exist and differ; when
     * cachedTabInfo is null it stays null here and no refresh is raised.
     */
    public void loadTabInfoFromCache() {
        if (null == tabCache) {
            return;
        }
        MainTabInfo mainTabInfo = tabCache.decodeParcelable(TAB_INFO_KEY, MainTabInfo.class);
        if (mainTabInfo != null && cachedTabInfo != null && !mainTabInfo.equals(cachedTabInfo)) {
            cachedTabInfo = mainTabInfo;
            Log.verboseFormatted("zkh", "后台进前台-tab数据刷新:" + (cachedTabInfo != null), "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            // Drawables built from the old info are dropped so the next getter call rebuilds them
            // from the new info, and refreshPending signals that the bar should be read again.
            getInstance().clearIconCache();
            refreshPending = true;
        }
        Log.verboseFormatted("zkh", "后台进前台-tab数据读取成功状态:" + (cachedTabInfo != null), "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
    }

    /**
     * 清理内存中缓存的图片,发起CRM配置数据刷新时调用
     */
    public void clearIconCache() {
        //清tab内存中的缓存
        if (tab1Icon != null) {
            tab1Icon = null;
        }
        if (tab1SelectedIcon != null) {
            tab1SelectedIcon = null;
        }

        // Every drawable field is nulled, so the next getter call goes through loadTabIcons again.
        if (tab3SelectedIconFallback != null) {
            tab3SelectedIconFallback = null;
        }
        if (tab2Icon != null) {
            tab2Icon = null;
        }
        if (tab2SelectedIcon != null) {
            tab2SelectedIcon = null;
        }

        if (tab3Icon != null) {
            tab3Icon = null;
        }
        if (tab4SelectedIcon != null) {
            tab4SelectedIcon = null;
        }
        if (tab5SelectedIcon != null) {
            tab5SelectedIcon = null;
        }
    }

    /**
     * Removes the stored info but keeps cachedTabInfo and the drawables in memory; with
     * iconLoadFailed reset, the next refreshTabCache runs only if isTabInfoChanged reports a
     * change.
     */
    public void clearAllCache() {
        if (null != tabCache) {
            tabCache.clearAll();
        }
        iconLoadFailed = false;
    }

    @Nullable
    public ColorStateList getTabTitleColors(Context context) {
        loadTabIcons(context);
        ColorStateList colorStateList = null;
        // Configured colours apply only when icons are ready and both colours are set; otherwise
        // the default #333333 and selected #FF7700 are used.
        if (isTabReady() && cachedTabInfo != null && cachedTabInfo.fontColor != null && cachedTabInfo.selectedColor != null) {
            colorStateList = SelectorUtil.createCheckedColorStateList(cachedTabInfo.fontColor, cachedTabInfo.selectedColor);
        }
        if (colorStateList == null) {
            Log.verboseFormatted("zkh", "tab栏目title整体字体颜色:走系统默认", "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
            colorStateList = SelectorUtil.createCheckedColorStateList("#333333", "#FF7700");
        } else {
            Log.verboseFormatted("zkh", "tab栏目title整体字体颜色:走crm配置--" + cachedTabInfo.fontColor + "--" + cachedTabInfo.selectedColor, "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
        }
        return colorStateList;

    }


    public int getPublishTabType() {
        // When no node was set, parses the stored page-structure JSON and takes the first node
        // whose style is homepageAb. A parsing error is logged and leaves the node null, so the
        // next call parses again.
        if (homepageAbNode == null) {
            Gson gson = new Gson();
            MainPageApi.MainPageStaticResponse response;
            try {
                response = gson.fromJson(YmtMainPrefrences.getMainInstance().getBuyerMainPageStructCrm(), MainPageApi.MainPageStaticResponse.class);
                if (response != null && response.data != null && response.data.nodes != null) {
                    for (int i = 0; i < response.data.nodes.size(); i++) {
                        if (response.data.nodes.get(i) != null && response.data.nodes.get(i).style != null && response.data.nodes.get(i).style.equals("homepageAb")) {
                            setHomepageAbNode(response.data.nodes.get(i));
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                e.printStackTrace();
            }
        }
        // Returns the NewPublisher value of the first child whose type is tabPublish, or 0 when
        // there is no node or no such child.
        if (homepageAbNode != null && homepageAbNode.nodes != null) {
            for (int i = 0; i < homepageAbNode.nodes.size(); i++) {
                if (homepageAbNode.nodes.get(i) != null && homepageAbNode.nodes.get(i).displayDesc != null && homepageAbNode.nodes.get(i).displayDesc.type != null) {
                    if (homepageAbNode.nodes.get(i).displayDesc.type.equals("tabPublish")) {
                        return homepageAbNode.nodes.get(i).displayDesc.NewPublisher;
                    }
                }
            }
        }
        return 0;
    }

    public MainPageStructEntity getHoverBallNode() {
        // Same lazy lookup as getPublishTabType for the style homePageHoverBall; the JSON is
        // parsed only while the node is still null, and null is returned when nothing matches.
        if (hoverBallNode == null) {
            Gson gson = new Gson();
            MainPageApi.MainPageStaticResponse response;
            try {
                response = gson.fromJson(YmtMainPrefrences.getMainInstance().getBuyerMainPageStructCrm(), MainPageApi.MainPageStaticResponse.class);
                if (response != null && response.data != null && response.data.nodes != null) {
                    for (int i = 0; i < response.data.nodes.size(); i++) {
                        if (response.data.nodes.get(i).style != null && response.data.nodes.get(i).style.equals("homePageHoverBall")) {
                            setHoverBallNode(response.data.nodes.get(i));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                e.printStackTrace();
            }
        }
        return hoverBallNode;
    }


    @Nullable
    public int getTabFontColor(Context context) {
        // Returns a parsed ARGB int; Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse, so a configured font colour must be a valid colour string.
        loadTabIcons(context);
        int color = 0;
        if (isTabReady() && cachedTabInfo != null && cachedTabInfo.fontColor != null && cachedTabInfo.selectedColor != null) {
            color = Color.parseColor(cachedTabInfo.fontColor);
        } else {
            color = Color.parseColor("#333333");
        }
        return color;

    }


    @Nullable
    public int getTabSelectedColor(Context context) {
        // Same conditions as getTabFontColor, but returns the selected colour, or #FF7700 by
        // default.
        loadTabIcons(context);
        int color = 0;
        if (isTabReady() && cachedTabInfo != null && cachedTabInfo.fontColor != null && cachedTabInfo.selectedColor != null) {
            color = Color.parseColor(cachedTabInfo.selectedColor);
        } else {
            color = Color.parseColor("#FF7700");
        }
        return color;

    }


    public MainPageStructEntity getMantleLayerNode() {
        // Same lazy lookup for the style mantleLayer.
        if (mantleLayerNode == null) {
            Gson gson = new Gson();
            MainPageApi.MainPageStaticResponse response;
            try {
                response = gson.fromJson(YmtMainPrefrences.getMainInstance().getBuyerMainPageStructCrm(), MainPageApi.MainPageStaticResponse.class);
                if (response != null && response.data != null && response.data.nodes != null) {
                    for (int i = 0; i < response.data.nodes.size(); i++) {
                        if (response.data.nodes.get(i).style != null && response.data.nodes.get(i).style.equals("mantleLayer")) {
                            setMantleLayerNode(response.data.nodes.get(i));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                e.printStackTrace();
            }
        }
        return mantleLayerNode;
    }


    public MainPageStructEntity getPublishTabNode() {
        // Same lazy lookup for the style publishTab.
        if (publishTabNode == null) {
            Gson gson = new Gson();
            MainPageApi.MainPageStaticResponse response;
            try {
                response = gson.fromJson(YmtMainPrefrences.getMainInstance().getBuyerMainPageStructCrm(), MainPageApi.MainPageStaticResponse.class);
                if (response != null && response.data != null && response.data.nodes != null) {
                    for (int i = 0; i < response.data.nodes.size(); i++) {
                        if (response.data.nodes.get(i).style != null && response.data.nodes.get(i).style.equals("publishTab")) {
                            setPublishTabNode(response.data.nodes.get(i));
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/MainDataHelpManager");
                e.printStackTrace();
            }
        }
        return publishTabNode;
    }


    /**
     * Only setSecondaryNode fills this node; there is no lazy lookup, so it stays null until set.
     */
    public MainPageStructEntity getSecondaryNode() {

        return secondaryNode;
    }


    public void requestSignInStatus(SigninListener listener, IStagPage page) {
        // Without a customer id above zero, the listener gets 1 straight away and no request is
        // sent.
        if (UserInfoManager.getInstance().getCustomerId() > 0) {
            // The same timestamp is sent as client_time and marks this request as current. A
            // second call within 500 ms renews it, and the first call's reset then leaves the
            // renewed timestamp in place.
            lastRedPacketTime = System.currentTimeMillis();
            final long requestTime = lastRedPacketTime;
            //延迟500ms后重置竞态锁
            BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> {
                // Example: a request at t=1000 schedules this check for t=1500; if a second call
                // at t=1200 set the value to 1200, this check sees 1200 and keeps it, and the
                // second call's check clears it at t=1700.
                if (lastRedPacketTime == requestTime) {
                    resetRedPacketTime();
                }
            }, 500);
            // The request object and the URL query both carry the same timestamp value.
            API.fetchInPageWithTag(new UserInfoApi.RedPacketStatsRequest(lastRedPacketTime), "/orderv3_core/red_packet/v3/stats?client_time=" + lastRedPacketTime + "&app_key=0", new IAPICallback() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                }

                @Override
                public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                    //竞态锁已经解开时不处理响应结果
                    if (lastRedPacketTime == 0) {
                        // A response arriving while the timestamp is zero is answered with 1
                        // without reading its data.
                        listener.Callback(1);
                        return;
                    }
                    if (dataResponse != null && dataResponse.responseData != null && dataResponse.success) {
                        UserInfoApi.RedPacketStatsResponse response = (UserInfoApi.RedPacketStatsResponse) dataResponse.responseData;
                        // When isStatusError reports an error, the listener is not called at all;
                        // a missing data block is reported as 1.
                        if (!response.isStatusError()) {
                            listener.Callback(response.data != null ? response.data.is_sign_in : 1);
                        }
                    } else {
                        // A failed or empty response answers 1, the same value used when there is
                        // no customer id.
                        listener.Callback(1);
                    }
                }
            }, page);
        } else {
            listener.Callback(1);
        }
    }

    public void requestHomeIconUrl(int showIconType, SigninUrlListener listener) {
        // The request is tied to the page returned by getCurrentPage at call time.
        API.fetchInPage(new com.cyrotec.app.plugin.common.api.UserInfoApi.HotContentRequest(), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.DictResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, com.cyrotec.app.plugin.common.api.UserInfoApi.DictResponse dictResponse) {
                // The progress dialog is dismissed as soon as the response completes, before its
                // status is checked.
                DialogHelper.dismissProgressDialog();
                if (!dictResponse.isStatusError()) {
                    if (dictResponse.data != null && !ListUtil.isEmpty(dictResponse.data)) {
                        for (GetVideoComplianceData item : dictResponse.data) {
                            // homePage_icon_yes is used for any showIconType other than 1 and
                            // homePage_icon_no for 1; every matching entry calls the listener, so
                            // duplicate codes in the response call it more than once.
                            if ("homePage_icon_yes".equals(item.code) && showIconType != 1) {
                                listener.Callback(item.extra1);
                            } else if ("homePage_icon_no".equals(item.code) && showIconType == 1) {
                                listener.Callback(item.extra1);
                            }
                        }
                    }
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

    }

    /**
     * 单例持有
     */
    private static class SingletonHolder {
        /**
         * Created when getInstance first touches SingletonHolder; class initialisation runs this
         * once.
         */
        private static final MainDataHelpManager instance = new MainDataHelpManager();
    }

    private MainDataHelpManager() {
        if (null != tabCache) {
            // Reads the stored tab info once, so the first getter calls can build icons without
            // waiting for a refresh; the result is null when nothing has been stored.
            cachedTabInfo = tabCache.decodeParcelable(TAB_INFO_KEY, MainTabInfo.class);
        }
    }
}
