/*
 * Mutable, serializable record of one picture or video item. It holds selection and edit flags,
 * source, preview and output paths, clip bounds, encoding details, and category and template ids.
 * Each private field has a plain getter and setter that store or return the value as given, with
 * no validation or coupling between fields. It does not override equals or hashCode, so two items
 * are equal only when they are the same object.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    /**
     * Type codes: 0 for a picture, 1 for a video.
     */
    public final static int TYPE_PIC = 0;
    public final static int TYPE_VIDEO = 1;
    /**
     * Fixed version id for Java serialization; changing it, or making incompatible field changes,
     * stops earlier serialized items from loading.
     */
    private static final long serialVersionUID = 8682674788506891598L;
    /**
     * Starts as an empty string, so it is non-null unless set to null.
     */
    private String pic_local_path = "";
    /**
     * Held as a long, but the constructor and setPhotoID both take an int, which widens without
     * loss.
     */
    private long photoID; //缓存id
    private boolean select; //已选
    /**
     * edit and editFinished are independent flags; setting one never changes the other.
     */
    private boolean edit; //编辑过
    private boolean editFinished; //已经编辑完成的
    /**
     * No range check; any int is stored as given.
     */
    private int progress;
    /**
     * The two-argument constructor copies this into outPath, but setPath alone leaves outPath
     * unchanged.
     */
    private String path; //缓存地址
    private long size;//文件大小
    @Nullable
    private String pre_path; //预览地址，或者图片的url地址
    /**
     * An int of milliseconds holds at most about 24.8 days, since 2^31 ms is roughly 24.86 days.
     */
    private int duration; //视频时长，毫秒
    /**
     * Equal to path after the two-argument constructor; it diverges only through setOutPath.
     */
    private String outPath; //output路径
    private int outPathDuration; //output时长
    /**
     * outPathMillis and millis are plain ints; nothing here relates them to duration or checks
     * that they add up.
     */
    private int outPathMillis; //output占比
    @Nullable
    private String music_path;//音乐路径
    private String template_name; //转换后代视频名称 cate_id_template_id
    private long date_token; // 0 输出当前没有版权保护，1输出当前视频已经经过版权保护，
    private String category_id;//输出视频的类目
    private int albumType;//专辑类型：美拍专辑 0， 步骤类专辑-1；
    private String category_name;//输出视频的类目名称
    private int order;//序列，排序增加序列号，但是不换顺位
    private String completion_action;
    private int millis; //所占在原播放list的比重
    private String bitrate;//码率
    private String resolution;//分辨率
    /**
     * Output width and height are nullable strings, unlike the long cover dimensions below.
     */
    @Nullable
    private String video_w;//输出视频的w
    @Nullable
    private String video_h;//输出视频的h
    private long rotation; //输出视频的旋转角度
    private long picture_w; //视频封面的宽度
    private long picture_h;//视频封面的高度
    /**
     * Clip bounds default to 0; nothing here checks that start does not exceed end.
     */
    private long clipStartTime = 0;
    private long clipEndTime = 0;
    /**
     * Defaults to an empty string rather than null.
     */
    private String video_from = "";
    private long supply_id = 0;
    private long sku_id = 0;
    private int supply_style = 0; // 大赛作品类型 0 视频作品 1 文章作品
    private boolean isSkuAB;
    /**
     * Aspect ratio kept as text with default "0.8"; it is never parsed here.
     */
    private String aspecRadio = "0.8";
    private int template_id = 0; //视频模板id，编辑列表
    private long object_id = 0; //模板的 id


    /**
     * Starts an item unselected, unedited, unfinished and at progress 0, with outPath set to the
     * same path, e.g. path "a.mp4" gives outPath "a.mp4".
     */
    public PhotoItem(int photoId, String path) {
        this.photoID = photoId;
        this.select = false;
        this.edit = false;
        this.editFinished = false;
        this.progress = 0;
        this.path = path;
        this.outPath = path;
    }

    /**
     * Leaves every field at its declared default: empty pic_local_path and video_from, aspecRadio
     * "0.8", zero numbers, false flags and null for the other strings, including path and outPath.
     */
    public PhotoItem() {
    }

    public int getAlbumType() {
        return albumType;
    }

    public String getAspecRadio() {
        return aspecRadio;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public long getClipEndTime() {
        return clipEndTime;
    }

    public long getClipStartTime() {
        return clipStartTime;
    }

    public String getCompletion_action() {
        return completion_action;
    }

    public long getDate_token() {
        return date_token;
    }

    public int getDuration() {
        return duration;
    }

    public int getMillis() {
        return millis;
    }

    @Nullable
    public String getMusic_path() {
        return music_path;
    }

    public long getObject_id() {
        return object_id;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Returns null when the item came from the no-argument constructor and setOutPath was never
     * called.
     */
    public String getOutPath() {
        return outPath;
    }

    public int getOutPathDuration() {
        return outPathDuration;
    }

    public int getOutPathMillis() {
        return outPathMillis;
    }

    public String getPath() {
        return path;
    }

    public long getPhotoID() {
        return photoID;
    }

    public String getPic_local_path() {
        return pic_local_path;
    }

    public long getPicture_h() {
        return picture_h;
    }

    public long getPicture_w() {
        return picture_w;
    }

    @Nullable
    public String getPre_path() {
        return pre_path;
    }

    public int getProgress() {
        return progress;
    }

    public String getResolution() {
        return resolution;
    }

    public long getRotation() {
        return rotation;
    }

    public long getSize() {
        return size;
    }

    public long getSku_id() {
        return sku_id;
    }

    public long getSupply_id() {
        return supply_id;
    }

    public int getSupply_style() {
        return supply_style;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getVideo_from() {
        return video_from;
    }

    @Nullable
    public String getVideo_h() {
        return video_h;
    }

    @Nullable
    public String getVideo_w() {
        return video_w;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isEditFinished() {
        return editFinished;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isSkuAB() {
        return isSkuAB;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setAspecRadio(String aspecRadio) {
        this.aspecRadio = aspecRadio;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setClipEndTime(long clipEndTime) {
        this.clipEndTime = clipEndTime;
    }

    public void setClipStartTime(long clipStartTime) {
        this.clipStartTime = clipStartTime;
    }

    public void setCompletion_action(String completion_action) {
        this.completion_action = completion_action;
    }

    public void setDate_token(long date_token) {
        this.date_token = date_token;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setEditFinished(boolean editFinished) {
        this.editFinished = editFinished;
    }

    public void setMillis(int millis) {
        this.millis = millis;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public void setOutPathDuration(int outPathDuration) {
        this.outPathDuration = outPathDuration;
    }

    public void setOutPathMillis(int outPathMillis) {
        this.outPathMillis = outPathMillis;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Accepts only an int, so ids above Integer.MAX_VALUE cannot be set here, even though the long
     * field could hold them.
     */
    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public void setPic_local_path(String pic_local_path) {
        this.pic_local_path = pic_local_path;
    }

    public void setPicture_h(long picture_h) {
        this.picture_h = picture_h;
    }

    public void setPicture_w(long picture_w) {
        this.picture_w = picture_w;
    }

    public void setPre_path(String pre_path) {
        this.pre_path = pre_path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRotation(long rotation) {
        this.rotation = rotation;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSkuAB(boolean isSkuAB) {
        this.isSkuAB = isSkuAB;
    }

    public void setSku_id(long sku_id) {
        this.sku_id = sku_id;
    }

    public void setSupply_id(long supply_id) {
        this.supply_id = supply_id;
    }

    public void setSupply_style(int supply_style) {
        this.supply_style = supply_style;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public void setVideo_from(String video_from) {
        this.video_from = video_from;
    }

    public void setVideo_h(String video_h) {
        this.video_h = video_h;
    }

    public void setVideo_w(String video_w) {
        this.video_w = video_w;
    }

    @Override
    public String toString() {
        // Reports only photoID and select, so items that differ in paths or other fields can print
        // identically.
        return "PhotoItem [photoID=" + photoID + ", select=" + select + "]";
    }
}
