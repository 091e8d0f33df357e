/*
 * Seeds the MMKV data for "certificate_config", the store CertificateCache opens, from files
 * bundled under the "mmkv" assets folder. copyCertificatesIfNeeded compares a version number kept
 * in a separate MMKV instance with the config provider's extra data. When they differ it copies
 * the files into the app's files/mmkv directory and then records the new version.
 */
package com.cyrotec.app.mass.manager;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CertificateManager {
    /**
     * Only the store file and its .crc companion are copied; anything else in the asset folder is
     * skipped.
     */
    private static boolean isCertificateFile(String fileName) {
        // certificate_config 及其 crc 文件
        return "certificate_config".equals(fileName) || "certificate_config.crc".equals(fileName);
    }

    private static void copyAssetFolder(String assetFolderName, File destinationDir) throws Exception {
        if (!destinationDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            destinationDir.mkdirs();
        }

        AssetManager assetManager = BaseYMTApp.getInstance().getAssets();
        String[] files = assetManager.list(assetFolderName);

        if (files != null) {
            for (String filename : files) {
                if (!TextUtils.isEmpty(filename) && isCertificateFile(filename)) {
                    InputStream in = assetManager.open(assetFolderName + "/" + filename);
                    try {
                        File outFile = new File(destinationDir, filename);
                        // Any existing copy is deleted and rewritten in full from the asset.
                        if (outFile.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            outFile.delete();
                        }
                        OutputStream out = new FileOutputStream(outFile);
                        try {
                            // Streams through a 100 KB buffer; both streams are closed in finally
                            // blocks even if a copy fails.
                            byte[] buffer = new byte[1024 * 100];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        }
    }


    public static void copyCertificatesIfNeeded() {
        try {
            MMKV preferences = MMKV.mmkvWithID("mmkv_verison",
                    MMKV.SINGLE_PROCESS_MODE,
                    null);
            // An absent "certificate_version" decodes as 0, so the first run copies unless the
            // extra data is also 0.
            if (preferences.decodeLong("certificate_version") != BaseYMTApp.getInstance().getConfigProvider().getExtraData()) {
                copyAssetFolder("mmkv",
                        new File(BaseYMTApp.getInstance().getFilesDir().getAbsolutePath() + "/mmkv")
                );

                // Written only after the copy succeeds; an exception skips it, so the next call
                // tries again.
                preferences.encode("certificate_version", BaseYMTApp.getInstance().getConfigProvider().getExtraData());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/CertificateManager");
            e.printStackTrace();
        }
    }

}
