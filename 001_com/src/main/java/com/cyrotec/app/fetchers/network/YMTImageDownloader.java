package com.cyrotec.app.fetchers.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.util.NetUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Universal Image Loader downloader that checks the device network type before delegating network
 * fetches to BaseImageDownloader.
 */
public class YMTImageDownloader extends BaseImageDownloader {
    public static ChangeQuickRedirect quickRedirect;

    public YMTImageDownloader(Context context) {
        super(context);
    }

    // Skips the download when there is no network.
    @Override
    public InputStream getStreamFromNetwork(String str, Object obj) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, obj}, this, quickRedirect, false, 889, new Class[]{String.class, Object.class}, InputStream.class);
        if (proxyResult.isSupported) {
            return (InputStream) proxyResult.result;
        } else if (NetUtil.getNetType(BaseYMTApp.getAppContext()) == 0) {
            return null;
        } else {
            return super.getStreamFromNetwork(str, obj);
        }
    }
}
