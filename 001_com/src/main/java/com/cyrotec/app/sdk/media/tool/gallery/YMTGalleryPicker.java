/*
 * Static entry points for the media picker. Album listing goes to PhotoAlbumDataSource and paged
 * item listing to PhotoItemDataSource; each is set up with chained setters and ends with a load
 * call that reports through the given provider callback. isBigPicture flags oversized still
 * images.
 */
package com.cyrotec.app.sdk.media.tool.gallery;

import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.PhotoAlbumDataSource;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.PhotoItemDataSource;

public class YMTGalleryPicker {

    public static final int DEFAULT_PAGE = 1;
    /**
     * Item count per page. DEFAULT_PAGE, the value passed for the first page, is 1.
     */
    public static final int DEFAULT_PAGE_SIZE = 60;

    //获取所有相册
    public static void loadPhotoAlbums(FragmentActivity activity, boolean hasPic, boolean hasVideo, PhotoAlbumDataSource.PhotoAlbumsProvider photoAlbumsProvider) {
        PhotoAlbumDataSource.create(activity).setMimeType(hasPic, hasVideo).loadPhotoAlbums(photoAlbumsProvider);
    }

    //获取某一个相册中的第一页资源
    public static void loadPhotoFirstItems(FragmentActivity activity, PhotoAlbum photoAlbum, boolean hasPic, boolean hasVideo, int pageSize, PhotoItemDataSource.PhotoItemProvider photoItemProvider) {
        loadPhotoItems(activity, photoAlbum, hasPic, hasVideo, DEFAULT_PAGE, pageSize, photoItemProvider);
    }

    //获取某一个相册第 page页的资源
    public static void loadPhotoItems(FragmentActivity activity, PhotoAlbum photoAlbum, boolean hasPic, boolean hasVideo, int page, int pageSize, PhotoItemDataSource.PhotoItemProvider photoItemProvider) {
        PhotoItemDataSource.create(activity, photoAlbum).setMimeType(hasPic, hasVideo).setPage(page).setPageSize(pageSize).loadPhotoItems(photoItemProvider);
    }


    /**
     * Only albumType 0, which PhotoAlbumDataSource gives non-video items, can count as big: a side
     * over 10000 or a size over 16 * 1024 * 1024 = 16,777,216 bytes. A 12000 x 800 image
     * qualifies; any video returns false.
     */
    public static boolean isBigPicture(PhotoItem photoItem) {
        if (photoItem.getAlbumType() == 0) {
            return photoItem.getPicture_h() > 10000 || photoItem.getPicture_w() > 10000 || photoItem.getSize() > 16 * 1024 * 1024;
        }
        return false;
    }

}
