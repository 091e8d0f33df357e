/*
 * Maps a file path or a media row id to a MediaStore location. Paths are routed by their
 * volume-relative directory: Pictures goes to the Images collection, Movies to Video, and anything
 * else to Files, each on the volume named by FileUtils.getVolumeName. getMediaUriString instead
 * builds a row URI from a MIME type on the "external" volume, or returns the plain path when
 * scoped storage is off.
 */
package com.cyrotec.app.persistence.ymtinternal.impl.mediastore;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;

public class MediaStoreHelper {

    private static Uri getFilesContentUri(String path) {
        if (TextUtils.isEmpty(path)) return null;

        return MediaStore.Files.getContentUri(FileUtils.getVolumeName(path));
    }

    private static Uri getImagesContentUri(String path) {
        if (TextUtils.isEmpty(path)) return null;

        return MediaStore.Images.Media.getContentUri(FileUtils.getVolumeName(path));
    }

    @Nullable
    public static Uri getContentUri(FileInput input) {
        // A null input or file gives null, so callers such as insertFile must check the result
        // before using it.
        if (input != null && input.getFile() != null)
            return getContentUriForPath(input.getFile().getAbsolutePath());
        return null;
    }

    /**
     * 获得媒体库的Uri
     *
     * @param path 路径
     * @return Uri
     */
    @Nullable
    public static Uri getContentUriForPath(String path) {
        if (TextUtils.isEmpty(path)) return null;

        // Example: "/storage/emulated/0/Movies/clip.mp4" gives relative path "Movies/", so the
        // result is the Video collection on volume "external_primary".
        String relativePath = FileUtils.getRelativePath(path);

        if (FileUtils.isInPicturesDir(relativePath)) {
            return getImagesContentUri(path);
        } else if (FileUtils.isInMoviesDir(relativePath)) {
            return getVideosContentUri(path);
        } else {
            return getFilesContentUri(path);
        }
    }

    private static Uri getVideosContentUri(String path) {
        if (TextUtils.isEmpty(path)) return null;

        return MediaStore.Video.Media.getContentUri(FileUtils.getVolumeName(path));
    }

    /**
     * 获得媒体库Uri
     *
     * @param id 媒体库中的id
     * @param mimeType 媒体类型
     * @param filePath 非分区存储时直接返回的路径
     * @return Uri字符串或文件路径
     */
    public static String getMediaUriString(long id, String mimeType, String filePath) {

        // With scoped storage the caller gets a content URI string; id 42 with "image/png" becomes
        // the Images collection URI with "/42" appended.
        if (FileUtils.usesScopedStorage()) {//android 10以上
            Uri uri;
            if (FileUtils.isImage(mimeType)) {
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else if (FileUtils.isVideo(mimeType)) {
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            } else if (FileUtils.isAudio(mimeType)) {
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            } else {
                // MIME types that are not image, video or audio, including null, fall back to the
                // generic Files collection.
                uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
            }

            return uri.toString();
        } else {
            return filePath;
        }

    }

}
