/*
 * Caches the seller and buyer identity images named by an IconEntity. Each image URL is resolved
 * to a local cache file off the main thread; on success the URL and the file path are saved in an
 * MMKV store named by CLASS_TAG, and the path is mirrored into a field. The constructor restores
 * the stored URLs into an IconEntity and the stored paths into the fields. setIconEntity starts
 * downloads only for an entity not equal to the current one. The getters return the buyer static
 * bitmap, the buyer dynamic movie or the seller dynamic path only when the backing files exist.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.apiEntity.IconEntity;
import com.cyrotec.app.plugin.common.apiEntity.IconStrEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class UserIdeViewManager {
    public static final String CLASS_TAG = "UserIdeViewManager";
    /**
     * URL keys and path keys come in pairs; each pair is written together, URL first, only after a
     * successful download.
     */
    public static final String SELLER_DYNAMIC_KEY = "main_user_ide_seller_dynamic";
    public static final String SELLER_STATIC_KEY = "main_user_ide_seller_static";
    public static final String BUYER_DYNAMIC_KEY = "main_user_ide_buyer_dynamic";
    public static final String BUYER_STATIC_KEY = "main_user_ide_buyer_static";
    public static final String SELLER_DYNAMIC_PATH_KEY = "main_user_ide_seller_dynamic_path";
    public static final String SELLER_STATIC_PATH_KEY = "main_user_ide_seller_static_path";
    public static final String BUYER_DYNAMIC_PATH_KEY = "main_user_ide_buyer_dynamic_path";
    public static final String BUYER_STATIC_PATH_KEY = "main_user_ide_buyer_static_path";
    /**
     * Local file paths, empty when nothing is stored. sellerStaticPath is only ever restored from
     * the store.
     */
    public String sellerDynamicPath;
    public String sellerStaticPath;
    public String buyerDynamicPath;
    public String buyerStaticPath;

    private MMKV cache;
    private IconEntity iconEntity;

    public static UserIdeViewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * If the store cannot be opened, iconEntity and all four paths stay null.
     */
    private UserIdeViewManager() {
        cache = MMKV.mmkvWithID(CLASS_TAG, 1, null);
        if (cache != null) {
            String sellerDynamic = cache.decodeString(SELLER_DYNAMIC_KEY, "");
            String sellerStatic = cache.decodeString(SELLER_STATIC_KEY, "");
            String buyerDynamic = cache.decodeString(BUYER_DYNAMIC_KEY, "");
            String buyerStatic = cache.decodeString(BUYER_STATIC_KEY, "");
            sellerDynamicPath = cache.decodeString(SELLER_DYNAMIC_PATH_KEY, "");
            sellerStaticPath = cache.decodeString(SELLER_STATIC_PATH_KEY, "");
            buyerDynamicPath = cache.decodeString(BUYER_DYNAMIC_PATH_KEY, "");
            buyerStaticPath = cache.decodeString(BUYER_STATIC_PATH_KEY, "");
            // Built from the stored URLs, so setIconEntity can compare against the last
            // configuration even after a restart.
            iconEntity = new IconEntity(sellerDynamic, sellerStatic, buyerDynamic, buyerStatic);
        }
    }

    private static File getCacheFile(String result) {
        return ImageLoadManager.getCache(BaseYMTApp.getContext(), result);
    }

    /**
     * Main-thread callback: stores the URL under its key and then the local path under its path
     * key, both through savePath.
     */
    private void onUrlCached(String key, String url, String saveKey, File resource) {
        savePath(key, url);
        savePath(saveKey, resource.getAbsolutePath());
        Log.error("zkh", "loadUrl2Cache succeed-" + url, "com/cyrotec/app/mass/ymt_main/manager/UserIdeViewManager");
    }

    /**
     * Failures are dropped: nothing is stored, so the previous URL and path remain in place.
     */
    private static void onUrlError(Throwable throwable) {}

    private void loadUrlToCache(String url, String key, String saveKey) {
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(UserIdeViewManager::getCacheFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    onUrlCached(key, url, saveKey, resource);
                }, UserIdeViewManager::onUrlError);
    }

    /**
     * A null key or path is skipped. Only three path keys are mirrored into fields; URL keys live
     * only in MMKV.
     */
    private void savePath(String key, String path) {
        if (path == null || key == null) {
            return;
        }
        cache.encode(key, path);
        if (SELLER_DYNAMIC_PATH_KEY.equals(key)) {
            sellerDynamicPath = path;
        } else if (BUYER_DYNAMIC_PATH_KEY.equals(key)) {
            buyerDynamicPath = path;
        } else if (BUYER_STATIC_PATH_KEY.equals(key)) {
            buyerStaticPath = path;
        }
    }


    /**
     * Requires both buyer files to exist, not only the static one; decode failures are logged and
     * give null.
     */
    public Bitmap getBuyerStaticBitmap() {
        try {
            if (hasBuyerFiles()) {
                return NBSBitmapFactoryInstrumentation.decodeFile(buyerStaticPath);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/UserIdeViewManager");
        }
        return null;
    }

    public Movie getBuyerDynamicMovie() {
        return hasBuyerFiles() ? decodeMovie(buyerDynamicPath) : null;
    }

    /**
     * True only when both buyer paths are non-empty and both files exist on disk.
     */
    public boolean hasBuyerFiles() {
        boolean hasBuyerFile = false;
        if (buyerStaticPath != null && !TextUtils.isEmpty(buyerStaticPath)) {
            if (buyerDynamicPath != null && !TextUtils.isEmpty(buyerDynamicPath)) {
                File staticFile = new File(buyerStaticPath);
                File file = new File(buyerDynamicPath);
                if (staticFile.exists() && file.exists()) {
                    hasBuyerFile = true;
                }
            }
        }
        return hasBuyerFile;
    }

    public IconEntity getIconEntity() {
        return iconEntity;
    }

    /**
     * Returns null when the file cannot be opened or decoded; once opened, the stream is closed in
     * the finally block.
     */
    public Movie decodeMovie(String path) {
        FileInputStream is = null;
        Movie movie = null;
        try {
            is = new FileInputStream(path);
            movie = Movie.decodeStream(is);
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/manager/UserIdeViewManager");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/manager/UserIdeViewManager");
                    e.printStackTrace();
                }
            }
        }
        return movie;
    }

    /**
     * Returns null unless the path is set and the file exists.
     */
    @Nullable
    public String getSellerDynamicPath() {
        return hasSellerDynamicFile() ? sellerDynamicPath : null;
    }

    public boolean hasSellerDynamicFile() {
        if (sellerDynamicPath != null && !TextUtils.isEmpty(sellerDynamicPath)) {
            File file = new File(sellerDynamicPath);
            return file.exists();
        }
        return false;
    }

    /**
     * The seller gets only its dynamic image, the buyer both dynamic and static. The new entity is
     * kept at once, while each path updates as its own download completes.
     */
    public void setIconEntity(IconEntity iconEntity) {
        if (iconEntity != null && !iconEntity.equals(this.iconEntity)) {
            this.iconEntity = iconEntity;
            IconStrEntity seller = iconEntity.seller;
            if (seller != null) {
                loadUrlToCache(seller.dynamicImage, SELLER_DYNAMIC_KEY, SELLER_DYNAMIC_PATH_KEY);
            }
            IconStrEntity buyer = this.iconEntity.buyer;
            if (buyer != null) {
                loadUrlToCache(buyer.dynamicImage, BUYER_DYNAMIC_KEY, BUYER_DYNAMIC_PATH_KEY);
                loadUrlToCache(this.iconEntity.buyer.staticImage, BUYER_STATIC_KEY, BUYER_STATIC_PATH_KEY);
            }
        }
    }

    /**
     * Instance is created on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final UserIdeViewManager INSTANCE = new UserIdeViewManager();
    }

}
