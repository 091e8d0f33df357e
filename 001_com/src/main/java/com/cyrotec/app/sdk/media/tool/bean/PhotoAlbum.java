/*
 * Holds one media album as a serializable bean: its name, item count, bitmap value, path, album
 * type, id, cover item and a list of PhotoItem entries. Album identity rests on the id, which
 * equals and hashCode both use, and two reserved ids mark the combined all-media and all-video
 * albums. Each of toString, equals, isAllMedia and isAllVideo first offers the call to PatchProxy
 * and returns the proxy's result when it is supported, otherwise running its own logic.
 */
package com.cyrotec.app.sdk.media.tool.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.entity.PhotoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Serializable {
    /**
     * Static redirect handed to each PatchProxy.proxy call; the proxy decides from it whether a
     * call is taken over.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_PIC = 0;
    public static final int TYPE_VIDEO = 1;
    /**
     * Reserved ids checked by isAllMedia and isAllVideo.
     */
    public static final String ID_ALL_MEDIA = "-1";
    public static final String ID_ALL_VIDEO = "-2";
    private static final long serialVersionUID = 1L;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Starts as an empty list, but setBitList can swap in any list, null included.
     */
    private List<PhotoItem> bitList = new ArrayList<PhotoItem>();
    private String name;
    /**
     * Set independently of bitList; nothing here keeps it equal to the list's size.
     */
    private int count;
    private int bitmap;
    private String path;
    private boolean isAll;
    private int albumType;
    private String id;
    /**
     * The album's cover item, as the album list loader reads it.
     */
    private PhotoItem photoItem;

    public PhotoAlbum() {

    }

    public PhotoAlbum(String name, int count, int bitmap) {
        super();
        this.name = name;
        this.count = count;
        this.bitmap = bitmap;
    }

    public List<PhotoItem> getBitList() {
        return bitList;
    }

    public void setBitList(List<PhotoItem> bitList) {
        this.bitList = bitList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25736, new Class[0], String.class);
        if (result.isSupported) return (String) result.result;
        return "PhotoAlbum [name=" + name + ", count=" + count + ", path=" + path + ", id=" + id + "]";
    }

    public boolean isAll() {
        return isAll;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setPhotoItem(PhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25737, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported)
            return ((Boolean) result.result);
        // A non-PhotoAlbum argument, like null, leaves other null and ends at super.equals.
        PhotoAlbum other = o instanceof PhotoAlbum ? (PhotoAlbum) o : null;
        if (this == o)
            return true;
        // Ids decide equality only when both are non-null, so two albums with id "-2" are equal
        // whatever their names or counts.
        if (id != null && other != null && other.id != null) {
            return id.equals(other.id);
        }
        // With either id null this is Object identity, so an album without an id equals only
        // itself.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: equal non-null ids give equal hashes, and a null id falls
        // back to the identity hash used by identity equality.
        return id != null ? id.hashCode() : super.hashCode();
    }

    /**
     * 相册 id 为空时也视为全部媒体
     */
    public boolean isAllMedia() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25738, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return ((Boolean) result.result);
        // A null id counts too, so id null gives true, "-1" gives true and "-2" gives false.
        return id == null || id.equals(ID_ALL_MEDIA);
    }

    public boolean isAllVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25739, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return ((Boolean) result.result);
        // Unlike isAllMedia, a null id gives false here.
        return id != null && id.equals(ID_ALL_VIDEO);
    }
}
