/*
 * Wraps a native UpLoadMediaView as a Weex component so a Weex page can pick, upload, reorder and
 * restore images and videos. initComponentHostView creates the host view and a Builder with
 * default settings, then wires this class in as the view's upload, data-change and selection
 * listener. Weex props mostly write into that shared Builder or forward to the host view, and JS
 * methods add, restore, clear or query media through the same view. Each native callback (upload
 * progress, data change, selection size, drag) becomes both a global event and a component event
 * with the same name and payload. When measure_by_android is on, native layout sizes are pushed
 * back into the Weex layout through updateSize.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicActionUpdateStyle;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.DragSortGridView;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Weex 封装 自定义View-多图/视频 上传
 */

public class WXUploadMediaView extends WXComponent<UpLoadMediaView> implements UpLoadMediaView.UploadFileCallback, UpLoadMediaView.DataChangeListener, UpLoadMediaView.SelectPicListener {
    /**
     * Stays -1 until the current_page prop sets it, and is sent as current_id in upload and
     * data-change events so JS can tell which page an event belongs to.
     */
    private int currentPageId = -1;

    /**
     * The same Builder instance handed to the host view in initComponentHostView; most prop
     * setters return early while it is null, so props applied then are dropped.
     */
    @Nullable
    private UpLoadMediaView.Builder bundle;
    /**
     * Host view created in initComponentHostView; JS methods check it and do nothing while it is
     * null.
     */
    @Nullable
    private UpLoadMediaView view;
    /**
     * Stored in initComponentHostView and needed to resolve dimension resources in the size props,
     * which return early while it is null.
     */
    @Nullable
    private Context context;
    private List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();
    /**
     * When true, native layout size changes are fed back into the Weex layout by the onLayout
     * callback.
     */
    private boolean measure_by_android;
    /**
     * Last native layout size, used to skip onLayout callbacks that report an unchanged size.
     */
    private int oldWidth;
    private int oldHeight;
    /**
     * Column count from the column prop; 0 means unset and turns off the height calculation in
     * dataChange.
     */
    private int cum;

    public WXUploadMediaView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXUploadMediaView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Registers this component as data-change and selection listener on the host view; setProperty
     * calls it right after re-running initView, the same pairing initComponentHostView uses.
     */
    private void initListener() {
        getHostView().setDataChangeListener(this);
        getHostView().setSelectPicListener(this);
    }

    /**
     * Parses a JSON array into entities; empty or unparseable input does nothing. If the host view
     * does not exist yet, it retries once after 500 ms on the main handler, and if the view is
     * still null then the list is dropped.
     */
    @JSMethod
    public void setVideoPicEntities(String videoPicEntities) {
        final List<VideoPicUploadEntity> list = JsonHelper.parseList(videoPicEntities, VideoPicUploadEntity[].class);
        if (list != null && list.size() > 0) {
            if (view != null) {
                resotreMedia(list);
            } else {
                BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            resotreMedia(list);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Hands the list to the view in a fixed order: handleServerList, then setVideoPicEntities,
     * then initGv to rebuild the grid from the stored entities.
     */
    private void resotreMedia(List<VideoPicUploadEntity> list) {
        if (view == null) {
            return;
        }
        view.handleServerList(list);
        view.setVideoPicEntities(list);
        view.initGv();
    }

    /**
     * Applies the style map to the render object directly, then, when either layout dimension is
     * nonzero, writes the current layout width and height back to the JS-side style through the
     * bridge so Weex layout keeps the native size.
     */
    private void updateStyle(Map<String, Object> styles) {
        GraphicActionUpdateStyle action = new GraphicActionUpdateStyle(getInstance(), getRef(), styles, getPadding(), getMargin(), getBorder(), false);
        action.executeActionOnRender();
        if (getLayoutWidth() != 0 || getLayoutHeight() != 0) {
            WXBridgeManager.getInstance().setStyleWidth(getInstanceId(), getRef(), getLayoutWidth());
            WXBridgeManager.getInstance().setStyleHeight(getInstanceId(), getRef(), getLayoutHeight());
        }
    }


    /**
     * 更新 组件 宽高大小
     *
     * @param layoutWidth
     * @param layoutHeight
     */
    public void updateSize(float layoutWidth, float layoutHeight) {
        // New bounds keep the current top and left and add the given size, e.g. top 100, left 0,
        // height 300, width 200 gives bottom 400 and right 200; the four edges are then sent as a
        // style update.
        final GraphicPosition layoutPosition = getLayoutPosition();
        this.updateDemission(layoutPosition.getTop(), layoutPosition.getTop() + layoutHeight,
                layoutPosition.getLeft(), layoutPosition.getLeft() + layoutWidth, layoutHeight, layoutWidth);
        final Map<String, Object> styles = new HashMap<>(4);
        styles.put("top", layoutPosition.getTop());
        styles.put("bottom", layoutPosition.getBottom());
        styles.put("left", layoutPosition.getLeft());
        styles.put("right", layoutPosition.getRight());
        updateStyle(styles);
    }

    /**
     * Overwrites six builder fields (size becomes limit_size, recordTime becomes max_record_time)
     * and re-runs initView on the host view with them, so it can be called again to reconfigure
     * the view.
     */
    @JSMethod
    public void setProperty(int size, String hint, int recordTime, String source, final int grid_column, String bucket) {
        if (bundle == null) {
            bundle = new UpLoadMediaView.Builder();
        }
        bundle.setLimit_size(size);
        bundle.setHint(hint);
        bundle.setMax_record_time(recordTime);
        bundle.setSource(source);
        bundle.setGrid_column(grid_column);
        bundle.setBucket(bucket);

        getHostView().initView(getContext(), bundle);
        initListener();
    }

    /**
     * Opens the view's picker; no-op before the host view exists.
     */
    @JSMethod
    public void startPick() {
        if (view != null) {
            view.startPick();
        }
    }

    /**
     * Creates a builder if missing and passes all ten arguments unchanged to addPreVideo; no-op
     * while the view is null.
     */
    @JSMethod
    public void addVideo(String videoPath,
                         String coverPath,
                         int width,
                         int height,
                         int lenth,
                         long size,
                         long length,
                         String bucket,
                         String entrance,
                         String source) {
        if (bundle == null) {
            bundle = new UpLoadMediaView.Builder();
        }

        if (view != null) {
            view.addPreVideo(videoPath, coverPath, width, height, lenth, size, length, bucket, entrance, source);
        }
    }

    /**
     * Same shape as addVideo but routes the arguments to addVideoUpload instead of addPreVideo.
     */
    @JSMethod
    public void uploadVideo(String videoPath,
                            String coverPath,
                            int width,
                            int height,
                            int lenth,
                            long size,
                            long length,
                            String bucket,
                            String entrance,
                            String source) {
        if (bundle == null) {
            bundle = new UpLoadMediaView.Builder();
        }

        if (view != null) {
            view.addVideoUpload(videoPath, coverPath, width, height, lenth, size, length, bucket, entrance, source);
        }
    }


    /**
     * Forwards to the view's ten-argument setVideoPicEntities overload; no-op while the view is
     * null.
     */
    @JSMethod
    public void setVideo(String videoPath, String coverPath, int width, int height, int recordTime, long minSize, long length, String type, String entrance, String object) {
        if (bundle == null) {
            bundle = new UpLoadMediaView.Builder();
        }
        if (view != null) {
            view.setVideoPicEntities(videoPath, coverPath, width, height, recordTime, minSize, length, type, entrance, object);
        }
    }

    /**
     * Clears the grid and then fires upload_callback with an empty media_list, globally and on the
     * component, so listeners drop their copy; nothing happens before the view exists.
     */
    @JSMethod
    public void clear() {
        if (view != null) {
            view.clearPicGridView(true);
            Map<String, Object> map = new HashMap<>();
            List<VideoPicUploadEntity> entities = new ArrayList<>();
            map.put("media_list", entities);
            getInstance().fireGlobalEventCallback("upload_callback", map);
            fireEvent("upload_callback", map);
        }
    }

    /**
     * Answers through the callback with the entities as JSON, or "{}" when the view returns null;
     * when the callback or view is null the callback is never invoked.
     */
    @JSMethod
    public void getUpLoadEntities(JSCallback cb) {
        if (cb == null || view == null) {
            return;
        }

        List<VideoPicUploadEntity> entities = view.getUpLoadEntities();
        cb.invoke(entities == null ? "{}" : JsonHelper.toJson3(entities));
    }

    /**
     * The number names a dimension resource: total_width 300 looks up R.dimen px_300 and uses its
     * pixel size; if no such resource exists or the size is not positive, the width is left
     * unchanged.
     */
    @WXComponentProp(name = "total_width")
    public void setWidth(int width) {
        if (bundle == null || width <= 0 || context == null) {
            return;
        }
        int resId = getResource("px_" + width);
        int size = resId == 0 ? 0 : context.getResources().getDimensionPixelSize(resId);
        if (size <= 0) {
            return;
        }
        getHostView().setViewWidth(size);
    }

    /**
     * Same px_ resource lookup as total_width, applied to the host view's height.
     */
    @WXComponentProp(name = "total_height")
    public void setHeight(int height) {
        if (bundle == null || height <= 0 || context == null) {
            return;
        }
        int resId = getResource("px_" + height);
        int size = resId == 0 ? 0 : context.getResources().getDimensionPixelSize(resId);
        if (size <= 0) {
            return;
        }
        getHostView().setViewHeight(size);
    }

    @WXComponentProp(name = "showUploadPreview")
    public void setShowUploadPreview(int showUploadPreview) {
        if (bundle == null) {
            return;
        }
        bundle.setShowUploadPreview(showUploadPreview);
    }

    /**
     * Integer flag props here treat only 1 as true; 0, 2 or any other value means false.
     */
    @WXComponentProp(name = "drag_enable")
    public void setDrag_enable(int drag_enable) {
        if (bundle == null) {
            return;
        }
        getHostView().setDragEnable(drag_enable == 1);
    }

    /**
     * Sends the cover URL with source "app" to the picture upload API and answers with the
     * returned picture string; empty input, a failed request, an error status or an empty picture
     * all answer "".
     */
    @JSMethod
    public void optimizationCoverImgUpload(final String coverUrl, final JSCallback jsCallback) {
        if (TextUtils.isEmpty(coverUrl)) {
            jsCallback.invoke("");
            return;
        }

        API.fetchWithCallback(new PublishPictureUploadApi.PublishPictureUploadRequest(coverUrl, "app"), new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
            @Override
            public void failedResponse(int statusCode, String content, Header[] errorHeaders) {
                super.failedResponse(statusCode, content, errorHeaders);
                jsCallback.invoke("");
            }

            @Override
            public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                if (response == null || response.isStatusError() || TextUtils.isEmpty(response.getPicture())) {
                    jsCallback.invoke("");
                } else {
                    jsCallback.invoke(response.getPicture());
                }
            }
        }, "");
    }

    /**
     * Downloads on a fresh executor thread using the current activity, then posts the result to
     * the main handler so the JS callback runs on the main thread; an empty path or a missing file
     * answers "".
     */
    @JSMethod
    public void downloadImageAndSave(final String coverPath, final JSCallback jsCallback) {
        if (TextUtils.isEmpty(coverPath)) {
            jsCallback.invoke("");
            return;
        }
        YMTExecutors.getNewThreadExecutor().execute(() -> {
            File file = ImageLoaderManager.downloadImage(BaseYMTApp.getInstance().getCurrentActivity(), coverPath);
            if (file != null && file.exists()) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    jsCallback.invoke(file.getAbsolutePath());
                });
            } else {
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    jsCallback.invoke("");
                });
            }
        });
    }

    @WXComponentProp(name = "show_first_tab")
    public void setShow_first_tab(int show_first_tab) {
        if (bundle == null) {
            return;
        }
        getHostView().setShowFirstTab(show_first_tab == 1);
    }


    /**
     * Returns early when the flag is unchanged; only 1 turns it on.
     */
    @WXComponentProp(name = "measure_by_android")
    public void setMeasure_by_android(int measure_by_android) {
        if (this.measure_by_android == (measure_by_android == 1)) {
            return;
        }
        this.measure_by_android = measure_by_android == 1;
    }

    /**
     * Stored in the field even without a builder, so events carry the id regardless of builder
     * state.
     */
    @WXComponentProp(name = "current_page")
    public void setCurrentPage(int currentPage) {
        this.currentPageId = currentPage;
        if (bundle != null) {
            bundle.setCurrentId(currentPage);
        }
    }

    @WXComponentProp(name = "direct_shot_tip")
    public void setDirectShotTip(String direct_shoot_tip) {
        if (bundle == null) {
            return;
        }
        if (bundle != null) {
            bundle.setDirect_shot_tip(direct_shoot_tip);
        }
    }

    @WXComponentProp(name = "fastDel")
    public void setFastDel(int delfast) {
        if (bundle == null) {
            return;
        }
        getHostView().setFast_del(delfast == 1);
    }

    @WXComponentProp(name = "add_bgm")
    public void setAdd_bgm(int add_bgm) {
        if (bundle == null) {
            return;
        }
        getHostView().setAdd_bgm(add_bgm == 1);
    }

    @WXComponentProp(name = "liststyle")
    public void setListStyle(int liststyle) {
        if (bundle == null) {
            return;
        }
        getHostView().setListStyle(liststyle);
    }

    @WXComponentProp(name = "item_style")
    public void setItemStyle(String item_style) {
        if (bundle == null) {
            return;
        }
        if (bundle != null) {
            getHostView().setItemStyle(item_style);
        }
    }

    @WXComponentProp(name = "need_caption")
    public void setNeed_caption(int need_caption) {
        if (bundle == null) {
            return;
        }
        bundle.setNeed_caption(need_caption == 1);
    }

    @WXComponentProp(name = "template_text")
    public void setTemplateText(String template_text) {
        if (bundle == null) {
            return;
        }
        if (bundle != null) {
            bundle.setTemplate_content(template_text);
        }
    }

    @WXComponentProp(name = "template_id")
    public void setTemplate_id(int template_id) {
        if (bundle == null) {
            return;
        }
        bundle.setTemplate_id(template_id);
    }

    @WXComponentProp(name = "need_crop")
    public void setCrop(int crop) {
        if (bundle == null) {
            return;
        }
        bundle.setNeedCrop(crop == 1);
    }

    @WXComponentProp(name = "allowgallery")
    public void setAllowGallery(int historyPhoto) {
        if (bundle == null) {
            return;
        }
        bundle.setAllow_gallery(historyPhoto == 1);
    }

    @WXComponentProp(name = "bucket")
    public void setBucket(String bucket) {
        if (bundle == null) {
            return;
        }
        bundle.setBucket(bucket);
    }

    @WXComponentProp(name = "has_pic")
    public void setHasPic(int hasPic) {
        if (bundle == null) {
            return;
        }
        bundle.setHas_pic(hasPic == 1);

    }

    @WXComponentProp(name = "hasvideo")
    public void setHasvideo(int hasvideo) {
        if (bundle == null) {
            return;
        }
        bundle.setHas_video(hasvideo == 1);
    }

    @WXComponentProp(name = "un_upload")
    public void setUploadVideo(int upLoadVideo) {
        if (bundle == null) {
            return;
        }
        getHostView().setUploadVideo(upLoadVideo == 1);
    }

    /**
     * Only the builder is updated; with no builder the value is dropped.
     */
    @WXComponentProp(name = "compress_level")
    public void setCompressLevel(int compressLevel) {
        if (bundle != null) {
            bundle.setCompress_level(compressLevel);
        }
    }

    /**
     * Unlike most props, the tip reaches the host view even when the builder is null.
     */
    @WXComponentProp(name = "record_tip_guide")
    public void setRecord_tip_guide(String record_tip_guide) {
        if (bundle != null) {
            bundle.setRecord_tip_guide(record_tip_guide);
        }
        getHostView().setRecordTipGuide(record_tip_guide);
    }

    @WXComponentProp(name = "add_pic_url")
    public void setAdd_pic_url(String add_pic_img_url) {
        if (bundle == null) {
            return;
        }
        bundle.setAdd_pic_img_url(add_pic_img_url);
    }

    @WXComponentProp(name = "maxfilebyte")
    public void setMaxFileByte(int maxFileByte) {
        if (bundle == null) {
            return;
        }
        bundle.setMax_file_byte(maxFileByte);
    }

    @WXComponentProp(name = "maxrecordtime")
    public void setMaxRecordTime(int maxRecordTime) {
        if (bundle == null) {
            return;
        }
        bundle.setMax_record_time(maxRecordTime);
    }

    /**
     * Values of 0 or less are ignored, as is any call before the context is stored.
     */
    @WXComponentProp(name = "minrecordtime")
    public void setMinRecordTime(int minRecordTime) {
        if (bundle == null || minRecordTime <= 0 || context == null) {
            return;
        }
        bundle.setMin_record_time(minRecordTime);
    }

    @WXComponentProp(name = "empty_photo_count")
    public void setEmptyPhotoCount(int count) {
        if (bundle == null) {
            return;
        }
        getHostView().setEmptyPhotoCount(count);
    }

    /**
     * Same px_ resource lookup as total_height, but the pixel size goes into the builder instead
     * of the host view; a missing resource leaves the builder unchanged.
     */
    @WXComponentProp(name = "itemH")
    public void setItemHeight(int itemHeight) {
        if (bundle == null || itemHeight <= 0 || context == null) {
            return;
        }
        int resId = getResource("px_" + itemHeight);
        if (resId == 0) {
            return;
        }
        int size = context.getResources().getDimensionPixelSize(resId);
        bundle.setItemHeight(size);

    }

    @WXComponentProp(name = "itemW")
    public void setItemWidth(int itemWidth) {
        if (bundle == null || itemWidth <= 0 || context == null) {
            return;
        }
        int resId = getResource("px_" + itemWidth);
        if (resId == 0) {
            return;
        }
        int size = context.getResources().getDimensionPixelSize(resId);
        bundle.setItemWidth(size);
    }

    /**
     * The column count is stored before the builder check so the height calculation in dataChange
     * works even when the builder is null.
     */
    @WXComponentProp(name = "column")
    public void setColumn(int column) {
        this.cum = column;
        if (bundle == null) {
            return;
        }
        getHostView().setNumColumns(column);
    }

    /**
     * Goes to both the builder, when present, and the host view.
     */
    @WXComponentProp(name = "aspecRadio")
    public void setAspecRadio(String aspectRadio) {
        if (bundle != null) {
            bundle.setAspecRadio(aspectRadio);
        }
        getHostView().setAspecRadio(aspectRadio);
    }

    @WXComponentProp(name = "recordtime")
    public void setRecordtime(int recordtime) {
        if (bundle == null) {
            return;
        }

        bundle.setMax_record_time(recordtime);
    }

    /**
     * Only the host view receives the new hint; the builder's hint is left as it was.
     */
    @WXComponentProp(name = "hint")
    public void setHint(String hint) {
        if (bundle == null) {
            return;
        }
        if (hint != bundle.getHint()) {
            getHostView().setHint(hint);
        }
    }

    @WXComponentProp(name = "hint_margin")
    public void setHintMargin(int margin) {
        if (bundle == null) {
            return;
        }
        getHostView().setHintMargin(margin);
    }

    @WXComponentProp(name = "pagefrom")
    public void setPageFrom(String pagefrom) {
        if (bundle == null) {
            return;
        }
        bundle.setSource(pagefrom);
    }

    /**
     * Updates the builder's limit when it exists and always forwards the value to the host view.
     */
    @WXComponentProp(name = "allowsize")
    public void setAllowedSize(int maxsize) {
        if (bundle != null) {
            bundle.setLimit_size(maxsize);
        }
        getHostView().setAllowedSize(maxsize);
    }

    @WXComponentProp(name = "only_gallery")
    public void setOnly_gallery(int needCaption) {
        if (bundle == null) {
            return;
        }
        getHostView().setOnlyGallery(needCaption == 1);
    }

    /**
     * Rebuilds an activity result from a prop map, e.g. {request_code: 3, result_code: -1, path:
     * "x"} leads to onActivityResult(3, -1, intent with path "x" and restoreState true). A missing
     * code defaults to 0, and a code that is not an Integer throws ClassCastException.
     */
    @WXComponentProp(name = "activity_result")
    public void setActivityResult(Map<String, Object> props) {
        if (props == null) {
            return;
        }

        if (props.isEmpty()) {
            return;
        }

        String requestKey = "request_code";
        String resultKey = "result_code";

        int requestCode = 0;
        // remove takes the code out of the caller's map so it is not copied again as an intent
        // extra below.
        Object requestCodeO = props.remove(requestKey);
        if (requestCodeO != null) {
            requestCode = (int) requestCodeO;
        }

        int resultCode = 0;
        Object resultCodeO = props.remove(resultKey);
        if (resultCodeO != null) {
            resultCode = (int) resultCodeO;
        }

        Intent intent = new Intent();
        // Each remaining value is put as an extra of its boxed type; JSONArray values are parsed
        // as PhotoItem lists and stored as Serializable, and values of any other type are skipped.
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (entry.getValue() instanceof String) {
                intent.putExtra(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                intent.putExtra(entry.getKey(), (int) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                intent.putExtra(entry.getKey(), (float) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                intent.putExtra(entry.getKey(), (long) entry.getValue());
            } else if (entry.getValue() instanceof Double) {
                intent.putExtra(entry.getKey(), (double) entry.getValue());
            } else if (entry.getValue() instanceof Short) {
                intent.putExtra(entry.getKey(), (short) entry.getValue());
            } else if (entry.getValue() instanceof Character) {
                intent.putExtra(entry.getKey(), (char) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                intent.putExtra(entry.getKey(), (boolean) entry.getValue());
            } else if (entry.getValue() instanceof JSONArray) {
                List<PhotoItem> objects = JSON.parseArray(((JSONArray) entry.getValue()).toJSONString(), PhotoItem.class);
                intent.putExtra(entry.getKey(), (Serializable) objects);
            }
        }
        intent.putExtra("restoreState", true);

        onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Parses the weex_media_list prop into entities and hands them to the host view for restoring;
     * a null, empty or unparseable array does nothing.
     */
    @WXComponentProp(name = "weex_media_list")
    public void onRestoreInstanceState(JSONArray jsonArray) {
        // 处理恢复数据
        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }
        List<VideoPicUploadEntity> entities = JSON.parseArray(jsonArray.toJSONString(), VideoPicUploadEntity.class);
        if (entities == null || entities.isEmpty()) {
            return;
        }
        getHostView().onRestoreInstanceState(entities);
    }

    /**
     * Delegates to the host view; uiThread = false means a call from JS is not moved onto the UI
     * thread.
     */
    @Override
    @JSMethod(uiThread = false)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getHostView().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @JSMethod(uiThread = false)
    public void onActivityResume() {
        super.onActivityResume();
    }

    /**
     * Unregisters the view's receiver before the framework teardown in super, then clears the
     * SavedPicPath list.
     */
    @Override
    public void onActivityDestroy() {
        if (view != null) {
            view.unRegisterReceiver();
        }
        super.onActivityDestroy();
        SavedPicPath.getInstance().removeList();
    }

    /**
     * Resets the shared SavedPicPath list, map and paths first, so paths left by an earlier
     * instance do not appear in this one. The defaults are a 10 record time, a limit of 1,
     * pictures and video both allowed, crop on, gallery on and bucket "app".
     */
    @NonNull
    @Override
    protected UpLoadMediaView initComponentHostView(@NonNull Context context) {
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        SavedPicPath.getInstance().clearPicPath();
        this.context = context;
        bundle = new UpLoadMediaView.Builder();
        bundle.setMax_record_time(10);
        bundle.setLimit_size(1);
        bundle.setHas_video(true);
        bundle.setHas_pic(true);
        bundle.setNeedCrop(true);
        bundle.setAllow_gallery(true);
        bundle.setBucket("app");
        bundle.setAdd_pic_img_id(R.drawable.ic_favs_adduserpic);
        // Each drag fires on_drag globally and on the component; the payload holds only a
        // placeholder object under "get".
        bundle.setOnDragListener(new DragSortGridView.OnDragListener() {
            @Override
            public void onDrag() {
                Map<String, Object> map = new HashMap<>();
                map.put("get", new Object());
                getInstance().fireGlobalEventCallback("on_drag", map);
                fireEvent("on_drag", map);
            }
        });

        view = new UpLoadMediaView(context);
        view.setId(R.id.upload_media_view);
        view.setBuilder(bundle);
        view.setUploadFileCallback(this);
        // The first callback always records the size; later ones with the same nonzero width and
        // height return early, and only when measure_by_android is on does a new size reach
        // updateSize.
        view.setOnNativeLayout(new UpLoadMediaView.onNativeLayout() {
            @Override
            public void onLayout(int width, int height) {
                if (oldWidth > 0 & oldHeight > 0) {
                    if (oldWidth == width && oldHeight == height) {
                        return;
                    }
                }
                oldWidth = width;
                oldHeight = height;
                if (measure_by_android) {
                    updateSize(width, height);
                }

            }
        });
        view.setDataChangeListener(this);
        view.setSelectPicListener(this);
        // initView runs after every builder field and listener is set, so the view starts with the
        // full configuration.
        view.initView(context, bundle);
        return view;
    }

    /**
     * Looks up a static field of R.dimen by name through reflection and returns its resource id,
     * or 0 (after logging) when no such field exists; callers treat 0 as no resource.
     */
    public int getResource(String name) {
        int ret = 0;
        try {
            Field field = R.dimen.class.getField(name);
            ret = field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXUploadMediaView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXUploadMediaView");
        }
        return ret;
    }

    /**
     * Fires upload_callback with the completion flag, the page id, the entity count and the list
     * itself, once globally and once on the component.
     */
    @Override
    public void onUpload(boolean isCompleted, List<VideoPicUploadEntity> videoPicEntities) {
        Map<String, Object> map = new HashMap<>();
        map.put("is_complete", isCompleted);
        map.put("current_id", currentPageId);
        map.put("count", videoPicEntities.size());
        map.put("media_list", videoPicEntities);
        getInstance().fireGlobalEventCallback("upload_callback", map);
        fireEvent("upload_callback", map);
    }

    /**
     * Reports whether entities exist, their count and the list, plus a computed height when a
     * column count is set.
     */
    @Override
    public void dataChange() {
        Map<String, Object> map = new HashMap<>();
        if (view == null) {
            return;
        }

        map.put("has_data", view.getVideoPicEntities() != null && view.getVideoPicEntities().size() > 0);
        map.put("current_id", currentPageId);
        map.put("count", view.getVideoPicEntities().size());
        map.put("media_list", view.getVideoPicEntities());

        int cum = view.getVideoPicEntities().size();
        if (this.cum != 0) {
            // Integer arithmetic: with 3 columns, (750 - 4 * 24) / 3 + 24 = 218 + 24 = 242; with 4
            // entities, ceil((4 + 1) / 3) = 2 rows, so height = 242 * 2 + 24 = 508. The +1 counts
            // one cell beyond the entities.
            int width = (750 - (this.cum + 1) * 24) / this.cum + 24;
            map.put("height", width * ((int) Math.ceil((cum + 1) / (double) this.cum)) + 24);
        }

        getInstance().fireGlobalEventCallback("datachange_callback", map);
        fireEvent("datachange_callback", map);
    }

    /**
     * Forwards the selection size as select_pic_callback, globally and on the component.
     */
    @Override
    public void selectSize(int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("size", size);
        getInstance().fireGlobalEventCallback("select_pic_callback", map);
        fireEvent("select_pic_callback", map);
    }
}
