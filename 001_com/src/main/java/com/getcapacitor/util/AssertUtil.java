/*
 * Copies files between app assets, streams and local storage, and reads text files. copyAsset
 * wipes and recreates a target directory before copying one asset into it. readFileText returns a
 * file's lines joined by the platform separator, or whatever was read before an error.
 * writeStreamToCache mirrors a URI's host and path under the resource directory for "ymt-pages"
 * and refuses any path that isInsideDir finds outside it. Errors in copyAsset propagate to the
 * caller, while the other two methods print and swallow them.
 */
package com.getcapacitor.util;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.getcapacitor.manager.ResourceUpdateManager;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssertUtil {
    /**
     * 把assets中的文件复制到指定目录
     */
    public static void copyAsset(String fileAsset, File cacheDir) throws Exception {
        //如果目录存在，则删除原目录
        if(cacheDir.exists()){
            FileUtil.deleteRecursively(cacheDir);
        }

        //如果目录不存在，则创建新目录
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }

        AssetManager assetManager = BaseYMTApp.getInstance().getAssets();

        // The empty-name check runs only after the wipe, so an empty name leaves the caller with
        // an empty directory and nothing copied.
        if(TextUtils.isEmpty(fileAsset)){
            return;
        }

        InputStream is = assetManager.open(fileAsset);
        try {
            // The asset name may contain subfolders, so "www/index.html" lands at
            // cacheDir/www/index.html, which is why the parent directories are created next.
            File file = new File(cacheDir, fileAsset);
            if(file.exists()){
                file.delete();
            }
            file.getParentFile().mkdirs();

            OutputStream fos = new FileOutputStream(file);
            try {
                // Copies in 100 KB chunks; the inner and outer finally blocks close the output and
                // then the asset stream even when a read or write fails.
                int len = 100*1024;
                byte[] buffer = new byte[len];
                int readlen;
                while((readlen = is.read(buffer)) != -1){
                    fos.write(buffer, 0, readlen);
                }
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * 不加编码的读取文件
     */
    public static String readFileText(String filePath) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(filePath));
            String line;
            // readLine strips each terminator, so the platform separator is appended after every
            // line, and the last appended character is removed below so there is no trailing
            // separator.
            final String NEW_LINE_SEPARATOR = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(NEW_LINE_SEPARATOR);
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (IOException e) {
            // On a read error the text collected so far is returned, and a missing file gives an
            // empty string.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 把inputStream保存到缓存
     */
    public static void writeStreamToCache(InputStream inputStream, Uri uri) {
        FileOutputStream fos = null;
        try {
            // Strips one leading slash so split yields relative segments; for host "h" and path
            // "/a/b/x.js", pathName is "a/b/x.js" and pathArray is ["a","b","x.js"].
            String pathName = uri.getPath() != null ? uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath() : null;
            if (pathName == null)
                return;

            String[] pathArray = pathName.split("/");
            String basePath = ResourceUpdateManager.getInstance().getResDirPath("ymt-pages");
            File baseFile = new File(basePath);
            // The target is base/host/path, such as base/h/a/b/x.js, and it is checked before any
            // directory is created so nothing is made outside the base.
            File contentFile = new File(basePath + File.separator + uri.getHost() + uri.getPath());
            if (!isInsideDir(baseFile, contentFile)) {
                return;
            }
            if (!baseFile.exists()) {
                baseFile.mkdir();
            }

            // Builds the host folder and then one folder per segment except the last, which is the
            // file name: base/h, then base/h/a, then base/h/a/b. mkdir creates one level at a
            // time, so the levels go in this order.
            String childPath = basePath + File.separator + uri.getHost();
            File childFile = new File(childPath);
            if (!childFile.exists()) {
                childFile.mkdir();
            }

            for (int i = 0; i < pathArray.length - 1; i++) {//最后一位是文件
                String path = pathArray[i];
                String oldPath = childPath;
                childPath = oldPath + File.separator + path;
                File file = new File(childPath);
                if (!file.exists()) {
                    file.mkdir();
                }
            }

            if (!contentFile.exists()) {
                contentFile.createNewFile();
            }

            fos = new FileOutputStream(contentFile);
            byte[] buffer = new byte[1024];
            int len;
            // reset rewinds to the stream's mark so content read earlier is written from the
            // start; a stream without mark support throws IOException here, which is caught below,
            // leaving the opened file empty.
            inputStream.reset();// 重置流的位置
            // read returns -1 at the end, and any count that is not positive ends the loop.
            while (true) {
                len = inputStream.read(buffer);
                if (len > 0) {
                    fos.write(buffer, 0, len);
                } else {
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links; the trailing separator keeps a sibling such
     * as "/data/base2" from matching "/data/base", and the directory itself does not count as
     * inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

}
