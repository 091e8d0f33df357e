package com.cyrotec.app.persistence.ymtinternal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.persistence.ymtinternal.ComponentHolder;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.impl.mediastore.MediaStoreHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    /**
     * Storage directory name for the primary shared volume; getVolumeName maps it to
     * "external_primary".
     */
    private static final String EMULATED_NAME = "emulated";

    /**
     * 匹配存储，安卓沙盒目录
     */
    private static final Pattern STORAGE_SANDBOX_PATTERN = Pattern
            .compile("(?i)^/storage/(?:emulated/[0-9]+/|[^/]+/)(Android/sandbox/([^/]+)/)?");

    /**
     * 匹配 /storage/ 下的分区名
     */
    private static final Pattern STORAGE_ROOT_PATTERN = Pattern
            .compile("(?i)^/storage/([^/]+)");


    /**
     * Uses Locale.US so volume names are lower-cased the same way in every default locale.
     */
    private static String toLowerCaseOrNull(@Nullable String value) {
        return (value != null) ? value.toLowerCase(Locale.US) : null;
    }

        /**
         * Any failure, such as a missing row or a lack of permission, is logged and gives null;
         * the caller owns a returned stream and must close it.
         */
        public static InputStream openUriInputStream(Context context, Uri uri){
            try {
                return context.getContentResolver().openInputStream(uri);
            } catch (Exception e){
                LocalLog.log(e, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");
                e.printStackTrace();
            }
            return null;
    }
    /**
     * Same contract as openUriInputStream, but for writing; returns null on any failure.
     */
    public static OutputStream openUriOutputStream(Context context, Uri uri){
        try {
            return context.getContentResolver().openOutputStream(uri);
        } catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");
            e.printStackTrace();
        }
        return null;
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        // The instanceof test also rejects null, so a null argument is ignored; close failures are
        // logged, not thrown.
        if (closeable instanceof Closeable) {
    try {
        closeable.close();
    } catch (Exception e){
        LocalLog.log(e, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");
    }
        }
    }
    /**
     * 获取文件所在目录相对于分区的路径
     * @param path 文件路径
     * @return 以“/”结尾的相对目录，不匹配时返回null
     */
    private static String getSandboxSubdir(@Nullable String path) {
        if (path == null)
            return null;
        // The match ends after "/storage/emulated/<n>/" or "/storage/<volume>/", plus an optional
        // "Android/sandbox/<name>/" segment, so everything after it is relative to the volume.
        Matcher mat = STORAGE_SANDBOX_PATTERN.matcher(path);
        if (mat.find()) {
            int lastSlash = path.lastIndexOf('/');
            // The directory part runs from the match end to the last slash, inclusive:
            // "/storage/emulated/0/Pictures/a.jpg" gives "Pictures/", while
            // "/storage/emulated/0/a.jpg" has its last slash inside the match and gives "".
            if (lastSlash != -1 && lastSlash >= mat.end()) {
                return path.substring(mat.end(), lastSlash + 1);
            }
            return "";
        }

        return null;
    }

    /**
     * 获取分区下的子目录
     * @param path 目录路径
     * @return 以“/”结尾的相对目录，不匹配时返回null
     */
    private static String getRelativeStorageDir(@Nullable String path){
        if(path == null) return null;

        Matcher mat = STORAGE_SANDBOX_PATTERN.matcher(path);

        if(mat.find()){
            // A path that ends exactly at the match is the volume root and gives ""; otherwise the
            // remainder gets a trailing slash, the same form getSandboxSubdir returns for files.
            if(mat.end() == path.length()){
                return "";
            }
            return path.substring(mat.end()) + "/";
        }

        return null;
    }

    /**
     * 获取媒体库的对应的uri字符串
     * @param context 上下文
     * @param uri 文件路径或uri
     * @return 媒体库uri字符串，查不到时返回原值
     */
    public static String toMediaUriString(Context context, String uri){
        if(isContentUri(uri) || TextUtils.isEmpty(uri)){
            return uri;
        }
        try {
            File file = new File(uri);
            String fileName = file.getName();

            // The collection is chosen from the path as in MediaStoreHelper; when none is found,
            // the query falls back to the external Files collection.
            Uri contentUri = MediaStoreHelper.getContentUriForPath(uri);

            String selection = MediaStore.MediaColumns._ID  + "=? ";
            Cursor cursor =  context.getContentResolver().query(
                    contentUri != null ? contentUri : MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns._ID}, selection,
                    new String[]{fileName}, null);

            try {
            // Only the first row is used, and its id is appended to the collection URI; with no
            // row, uri stays the original path.
            if(cursor != null && cursor.moveToFirst()){
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(contentUri, "" + id).toString();
            }
            } finally {
                closeQuietly(cursor);
            }
        } catch (Exception e){
            // Any failure is logged, and the input string is returned as it was.
            LocalLog.log(e, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");
            e.printStackTrace();
        }

        return uri;
    }

    public static String getFileName(String filePath) {
        if(filePath == null) return null;
        // A string without '/' is already a name; one trailing slash is dropped, so "a/b/" gives
        // "b".
        if(filePath.indexOf('/') == -1) return filePath;

        if (filePath.endsWith("/")){
            filePath = filePath.substring(0, filePath.length() - 1);
        }

        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * 获取文件输入流
     * @param fileInput 文件输入
     * @return 输入流，失败时返回null
     */
    public static InputStream openFileInputStream(FileInput fileInput) {

        if (fileInput == null || fileInput.getFile() == null) return null;

        InputStream is = null;
        String filePath = fileInput.getFile().getAbsolutePath();

        try {
            // Tries three ways in turn: a file URI built from the absolute path, then the raw
            // path, then the raw path parsed as a URI. URI.create rejects characters such as
            // spaces, so "/sdcard/my file.jpg" fails the first attempt and is opened by the
            // second. If all three fail, each error is logged and null is returned.
            File file = filePath.startsWith("file:/") ? new File(URI.create(filePath)) : new File(URI.create("file://" + filePath));
            is = new FileInputStream(file);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");

            try{
                filePath = fileInput.getFile().getPath();
                is = new FileInputStream(new File(filePath));
            } catch (Exception e1){
                LocalLog.log(e1, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");

                try{
                    is = new FileInputStream(new File(URI.create(filePath)));
                } catch (Exception e2){
                    LocalLog.log(e2, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");
                }
            }

        }

        return is;
    }

    /**
     * 不含扩展名的文件名
     * @param filePath 文件路径
     * @return 文件名
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if(filePath == null) return null;

        // Strips the directory first, so dots in directory names do not count: "/a.b/c" gives "c",
        // and "/x/photo.tar.gz" gives "photo.tar".
        filePath = getFileName(filePath);

        if(filePath == null) return null;

        int dotPos = filePath.lastIndexOf('.');

        if(dotPos == -1) return filePath;

        return filePath.substring(0, dotPos);
    }

    public static OutputStream openFileOutputStream(FileInput fileInput) {
        if (fileInput == null || fileInput.getFile() == null) return null;

        OutputStream os = null;

        String filePath = fileInput.getFile().getAbsolutePath();

        try {
            // Same three-step fallback as openFileInputStream; FileOutputStream creates the file
            // or truncates an existing one.
            File file = filePath.startsWith("file:/") ? new File(URI.create(filePath)) : new File(URI.create("file://" + filePath));
            FileOutputStream fos = new FileOutputStream(file);
            os = fos;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");

            try{
                filePath = fileInput.getFile().getPath();
                os = new FileOutputStream(new File(filePath));
            } catch (Exception e1){
                LocalLog.log(e1, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");

                try{
                    os = new FileOutputStream(new File(URI.create(filePath)));
                } catch (Exception e2){
                    LocalLog.log(e2, "com/ymt360/app/persistence/ymtinternal/utils/FileUtils");
                }
            }
        }

        return os;
    }

    public static InputStream openInput(FileInput input) {
        if (input == null) return null;

        String filePath = "";

        // The input's URI takes precedence over its file; with neither, filePath stays "" and the
        // file branch below runs, which returns null for a missing file.
        if (input.getUri() != null) {
            filePath = toMediaUriString(ComponentHolder.getInstance().getContext(), input.getUri().toString());
        } else if (input.getFile() != null) {
            filePath = toMediaUriString(ComponentHolder.getInstance().getContext(), input.getFile().getAbsolutePath());
        }

        if(FileUtils.isContentUri(filePath)){
            return FileUtils.openUriInputStream(ComponentHolder.getInstance().getContext(), Uri.parse(filePath));
        } else {
            return FileUtils.openFileInputStream(input);
        }
    }

    public static OutputStream openOutput(FileInput input) {
        if (input == null) return null;

        String filePath = "";

        if (input.getUri() != null) {
            filePath = toMediaUriString(ComponentHolder.getInstance().getContext(), input.getUri().toString());
        } else if (input.getFile() != null) {
            filePath = toMediaUriString(ComponentHolder.getInstance().getContext(), input.getFile().getAbsolutePath());
        }

        // Same routing as openInput: content strings open through the resolver, and anything else
        // opens as a plain file.
        if(FileUtils.isContentUri(filePath)){
            return FileUtils.openUriOutputStream(ComponentHolder.getInstance().getContext(), Uri.parse(filePath));
        } else {
            return FileUtils.openFileOutputStream(input);
        }
    }

    public static File resolveFile(FileInput input) {
        if (input == null) return null;

        String filePath = "";

        if (input.getUri() != null) {
            filePath = toMediaUriString(ComponentHolder.getInstance().getContext(), input.getUri().toString());
        } else if (input.getFile() != null) {
            filePath = toMediaUriString(ComponentHolder.getInstance().getContext(), input.getFile().getAbsolutePath());
        }

        // Otherwise the input's own File is returned, which is null when only a non-media URI was
        // given.
        if(FileUtils.isContentUri(filePath)){
            return ComponentHolder.getInstance().getContext().getExternalFilesDir(filePath);
        } else {
            return input.getFile();
        }
    }

    /**
     * 获取相对路径，如：
     * 给出目录“/storage/emulated/0/Android/droid”，返回“Android/droid/”
     * 给出文件“/storage/emulated/0/Android/droid.jpg”，返回“Android/”
     * @param fileAbsolutePath 绝对路径
     * @return 相对路径
     */
    public static String getRelativePath(String fileAbsolutePath) {
        if(TextUtils.isEmpty(fileAbsolutePath)) return null;

        // The choice depends on the file system: only an existing directory takes the directory
        // branch, so a path that does not exist yet is treated as a file.
        if(new File(fileAbsolutePath).isDirectory()){//目录
            return getRelativeStorageDir(fileAbsolutePath);
        } else {
            return getSandboxSubdir(fileAbsolutePath);
        }
    }

    public static String getVolumeName(String fileAbsolutePath) {
        if (TextUtils.isEmpty(fileAbsolutePath)) {
            return null;
        }

        // This default covers paths that do not start with /storage/, for example "/sdcard/a.jpg".
        String diskRoot = "external_primary";

        Matcher mat = STORAGE_ROOT_PATTERN.matcher(fileAbsolutePath);
        if (mat.find()) {
            diskRoot = mat.group(1);
            // "/storage/emulated/0/x" maps to "external_primary", while another volume such as
            // "/storage/ABCD-1234/x" gives its lower-cased name, "abcd-1234".
            if (EMULATED_NAME.equals(diskRoot)) {
                diskRoot = "external_primary";
            } else {
                diskRoot = toLowerCaseOrNull(diskRoot);
            }
        }

        return diskRoot;
    }


    public static boolean isContentUri(String path) {
        if(TextUtils.isEmpty(path)) return false;
        if(path.startsWith("content://")) return true;

        return false;
    }

    public static boolean isAudio(String mimeType){
        return (mimeType != null) && mimeType.startsWith("audio");
    }

    public static boolean isImage(String mimeType){
        return (mimeType != null) && mimeType.startsWith("image");
    }
    public static boolean isVideo(String mimeType){
        return (mimeType != null) && mimeType.startsWith("video");
    }

    public static boolean isWebpMimeType (String mineType) {
        return (mineType != null) && mineType.equalsIgnoreCase("image/webp");
    }


    /**
     * Matches relative paths that start with "Pictures", the form getRelativePath returns, for
     * example "Pictures/Camera/".
     */
    public static boolean isInPicturesDir(String relativePath){
        if(TextUtils.isEmpty(relativePath)) return false;

        return relativePath.startsWith(Environment.DIRECTORY_PICTURES);
    }


    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");


    public static final String DATA_DATA_PREFIX = "data/data";

    public static final String IMAGE_DIR = "image";
    public static final String VIDEO_DIR = "video";
    public static final String AUDIO_DIR = "audio";



    /**
     * 传入的路径是不是应用内私有路径
     * @param filePath 传入的路径
     * @return 是否为应用内私有路径
     */
    public static boolean isInAppDataPath(String filePath){

        // Works on the volume-relative directory, so paths outside /storage/ give null there and
        // false here.
        String relativeDir = getRelativePath(filePath);
        if(relativeDir == null) return false;

        return isAppDataPath(relativeDir);

    }

    public static boolean isInMoviesDir(String relativePath){
        if(TextUtils.isEmpty(relativePath)) return false;

        return relativePath.startsWith(Environment.DIRECTORY_MOVIES);
    }

    public static boolean isAppDataPath(String path){
        return path.startsWith(DATA_DATA_PREFIX);
    }

    /**
     * True on Android 10 and later, unless the app still runs with legacy external storage.
     */
    public static boolean usesScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
    }

    /**
     * Case-insensitive suffix test; filePath must not be null.
     */
    public static boolean hasMp4Extension(String filePath){
        if(filePath.toLowerCase().endsWith(".mp4")){
            return true;
        }

        return false;
    }

    public static boolean hasWebpExtension(String filePath){
        if(filePath.toLowerCase().endsWith(".webp")){
            return true;
        }

        return false;
    }

    /**
     * Case-sensitive and checked without the dot: "clip.MP4" gives false, while "xmp4" gives true.
     */
    public static boolean endsWithMp4(String fileUrl){
        if(TextUtils.isEmpty(fileUrl)) return false;
        if(fileUrl.endsWith("mp4")) return true;

        return false;
    }
}
