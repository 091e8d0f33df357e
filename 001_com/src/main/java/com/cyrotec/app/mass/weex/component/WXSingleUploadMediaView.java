/*
 * Shows an UpLoadMediaView inside a Weex page as a single-picture upload box and connects its
 * native callbacks back to the page. initComponentHostView clears the shared SavedPicPath state,
 * fills the builder (`bundle`) with defaults, creates the view and registers this component as its
 * upload, data-change, select-picture and layout listener. Weex props then change the builder or
 * the host view's size, and setters that find `bundle` null return without effect. Each native
 * callback becomes a map that is fired twice under one name: as a global event callback and as a
 * component event. When the native view's layout changes, the new size is pushed back into Weex
 * layout through updateSize and updateStyle.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicActionUpdateStyle;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSingleUploadMediaView extends WXComponent<UpLoadMediaView> implements UpLoadMediaView.UploadFileCallback, UpLoadMediaView.DataChangeListener, UpLoadMediaView.SelectPicListener {
    /**
     * Builder created in initComponentHostView and handed to the view through setBuilder and
     * initView; it stays null until then, and every prop setter except the tag setter returns
     * early while it is null.
     */
    @Nullable
    private UpLoadMediaView.Builder bundle;
    /**
     * The same instance that initComponentHostView returns as the host view; the null checks cover
     * calls made before it exists.
     */
    @Nullable
    private UpLoadMediaView view;
    /**
     * Set by the "tag" prop and -1 until then; it is sent as "current_id" in datachange_callback
     * and as "tag" in afterUpload.
     */
    private int currentPageId = -1;
    /**
     * Last right and bottom values reported by the native layout callback; both start at 0, so the
     * first callback always calls updateSize.
     */
    private int oldWidth;
    private int oldHeight;

    public WXSingleUploadMediaView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    /**
     * Loads entities into the view in a fixed order: handleServerList, then setVideoPicEntities,
     * then initGv to rebuild the grid. Does nothing while the view is null.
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
     * Applies the styles to the render object, then, when the layout width is non-zero, writes the
     * current layout width and height into the bridge as style width and height so the page layout
     * matches the native size.
     */
    private void updateStyle(Map<String, Object> styles) {
        new GraphicActionUpdateStyle(this.getInstance(), this.getRef(), styles, this.getPadding(), this.getMargin(), this.getBorder(), false).executeActionOnRender();
        if (this.getLayoutWidth() != 0.0f || this.getLayoutWidth() != 0) {
            WXBridgeManager.getInstance().setStyleWidth(this.getInstanceId(), this.getRef(), this.getLayoutWidth());
            WXBridgeManager.getInstance().setStyleHeight(this.getInstanceId(), this.getRef(), this.getLayoutHeight());
        }
    }

    /**
     * Empties the grid and sends an empty media_list on both channels, so listeners see zero
     * items. Nothing is cleared or fired while the view is null.
     */
    @JSMethod
    public void clear() {
        if (view != null) {
            view.clearPicGridView(true);
            Map map = new HashMap<>();
            map.put("media_list", new ArrayList<VideoPicUploadEntity>());
            this.getInstance().fireGlobalEventCallback("upload_callback", map);
            fireEvent("upload_callback", map);
        }
    }


    /**
     * Builds its payload from view.getVideoPicEntities(); has_data is false for a null or empty
     * list. For example, one picture gives has_data true, count 1 and a one-item media_list.
     */
    @Override
    public void dataChange() {
        Map map = new HashMap<>();
        if (view == null) {
            return;
        }
        map.put("has_data", view.getVideoPicEntities() != null && view.getVideoPicEntities().size() > 0);
        map.put("current_id", currentPageId);
        map.put("count", view.getVideoPicEntities().size());
        map.put("media_list", view.getVideoPicEntities());
        this.getInstance().fireGlobalEventCallback("datachange_callback", map);
        fireEvent("datachange_callback", map);
    }

    /**
     * Reads the static int field of R.dimen with the given name by reflection and returns that
     * resource id. For example, "px_212" returns the id of R.dimen.px_212. When no such field
     * exists or it cannot be read, the exception is logged and 0 is returned, which callers treat
     * as "no resource".
     */
    public int getResource(String dimenName) {
        try {
            Field field = R.dimen.class
                    .getField(dimenName);
            return field.getInt(dimenName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXSingleUploadMediaView");

        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXSingleUploadMediaView");
        }
        return 0;
    }


    /**
     * Unregisters the view's receiver before the superclass teardown, then clears the shared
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
     * Passes the activity result unchanged to the host view.
     */
    @Override
    @JSMethod(uiThread = false)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getHostView().onActivityResult(requestCode, resultCode, data);
    }

    @JSMethod(uiThread = false)
    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    /**
     * Fires only on success with a non-empty pack, and reports just the first entity's p_url
     * together with the current tag. A failed or empty upload fires nothing.
     */
    @Override
    public void onUpload(boolean isSuccess, List<VideoPicUploadEntity> photo_pack) {
        if (isSuccess && !ListUtil.isEmpty(photo_pack)) {
            Map map = new HashMap<>();
            map.put("url", photo_pack.get(0).getP_url());
            map.put("tag", currentPageId);
            getInstance().fireGlobalEventCallback("afterUpload", map);
            fireEvent("afterUpload", map);
        }
    }

    /**
     * Forwards the selected count as "size" on both channels.
     */
    @Override
    public void selectSize(int size) {
        Map map = new HashMap<>();
        map.put("size", size);
        this.getInstance().fireGlobalEventCallback("select_pic_callback", map);
        fireEvent("select_pic_callback", map);
    }

    /**
     * Replaces the "app" bucket default set in initComponentHostView.
     */
    @WXComponentProp(name = "bucket")
    public void setBucket(String bucket) {
        if (bundle == null) {
            return;
        }
        bundle.setBucket(bucket);
    }

    /**
     * The field is stored even when the builder is null, so later events still carry this tag; the
     * builder is updated only if it exists.
     */
    @WXComponentProp(name = "tag")
    public void setCurrentPage(int currentPageId) {
        this.currentPageId = currentPageId;
        if (bundle != null) {
            bundle.setCurrentId(currentPageId);
        }
    }

    /**
     * The prop is a number that is mapped to the dimension resource px_<size>. For example, 212
     * resolves to R.dimen.px_212, and getDimensionPixelSize turns that into device pixels. The
     * method returns silently when the builder is null, the size is 0 or less, the resource is
     * missing, or the pixel size is not positive.
     */
    @WXComponentProp(name = "total_height")
    public void setHeight(int size) {
        if (bundle == null || size <= 0) {
            return;
        }
        int heightResId = getResource("px_" + size);
        if (heightResId == 0) return;
        int height = BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(heightResId);
        if (height <= 0) return; //没有适配value 目录下是否有对应资源
        getHostView().setViewHeight(height);


    }

    @WXComponentProp(name = "innerBtnTitle")
    public void setInnerBtnTitle(String title) {
        if (bundle == null) {
            return;
        }
        // The builder is updated only when the title differs from the current one.
        if (!title.equals(bundle.getInnerBtnTitle()))
            bundle.setInnerBtnTitle(title);
    }

    /**
     * Expects a JSON array of strings. A null or empty string leaves the current hints in place.
     */
    @WXComponentProp(name = "innerHintList")
    public void setInnerHintList(String hints) {
        if (bundle == null) {
            return;
        }
        if (hints == null || TextUtils.isEmpty(hints)) {
            return;
        }
        List<String> hintList = JsonHelper.parseList(hints, String[].class);
        bundle.setInnerHintList(hintList);
    }

    @WXComponentProp(name = "innerImgUrl")
    public void setInnerImgUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://img.example/" + url;
        }
        if (bundle == null) {
            return;
        }
        if (!url.equals(bundle.getInnerImgUrl()))
            bundle.setInnerImgUrl(url);
    }

    /**
     * Uses the same scheme normalisation. When the URL changes, it is also copied into
     * add_pic_img_url, so the add-picture image follows the outer URL.
     */
    @WXComponentProp(name = "outerImgUrl")
    public void setOuterImgUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://img.example/" + url;
        }

        if (bundle == null) {
            return;
        }
        if (!url.equals(bundle.getOuterImgUrl())) {
            bundle.setOuterImgUrl(url);
            bundle.setAdd_pic_img_url(bundle.getOuterImgUrl());
        }


    }


    /**
     * Parses a JSON array of VideoPicUploadEntity. A null or empty result is ignored, so clearing
     * goes through clear() instead. If the view does not exist yet, one retry runs 500 ms later on
     * the main handler; if the view is still null then, the list is dropped.
     */
    @JSMethod
    public void setVideoPicEntities(String json) {
        final List<VideoPicUploadEntity> list = JsonHelper.parseList(json, VideoPicUploadEntity[].class);
        if (list == null || list.size() <= 0) {
            return;
        }
        if (view != null) {
            resotreMedia(list);
        } else {
            // host view not created yet, retry once after a short delay
            BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null)
                        resotreMedia(list);
                }
            }, 500);
        }
    }


    /**
     * Works the same way as setHeight. For example, 333 resolves through R.dimen.px_333 to a pixel
     * width on the host view.
     */
    @WXComponentProp(name = "total_width")
    public void setWidth(int size) {
        if (bundle == null || size <= 0) {
            return;
        }
        int widthResId = getResource("px_" + size);
        if (widthResId == 0) return;
        int width = BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(widthResId);
        if (width <= 0) return; //没有适配value 目录下是否有对应资源
        getHostView().setViewWidth(width);
    }


    /**
     * Keeps the current top and left and derives bottom as top + height and right as left + width.
     * For example, top 10, left 0 and size 333×212 give bottom 222 and right 333. It then sends
     * the position's four edges as styles through updateStyle.
     */
    public void updateSize(float width, float height) {
        GraphicPosition position = getLayoutPosition();
        this.updateDemission(position.getTop(), position.getTop() + height, position.getLeft(), position.getLeft() + width, height, width);
        Map<String, Object> map = new HashMap<>(4);
        map.put("top", position.getTop());
        map.put("bottom", position.getBottom());
        map.put("left", position.getLeft());
        map.put("right", position.getRight());
        this.updateStyle(map);
    }

    /**
     * Clears the three SavedPicPath stores first, so picks from an earlier screen are not carried
     * over. The defaults are one picture, no video, no crop, gallery allowed, and a single column
     * with one BIG item sized from px_333 by px_212.
     */
    @Override
    protected UpLoadMediaView initComponentHostView(@NonNull Context context) {
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        SavedPicPath.getInstance().clearPicPath();

        bundle = new UpLoadMediaView.Builder();
        bundle.setLimit_size(1);
        bundle.setHas_video(false);
        bundle.setHas_pic(true);
        bundle.setNeedCrop(false);
        bundle.setAllow_gallery(true);
        bundle.setBucket("app");
        bundle.setList_style(0);
        bundle.setVertical_spacing(0);
        bundle.setHorizontal_spacing(0);
        bundle.setAdd_pic_img_id(2131232615);
        bundle.setWidth(BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_333));
        bundle.setHeight(BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_212));
        bundle.setItemWidth(BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_333));
        bundle.setItemHeight(BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_212));
        bundle.setGrid_column(1);
        bundle.setItemStyle(UpLoadMediaView.Builder.ItemStyle.BIG);
        // Drag events carry only a placeholder object under "get" and are fired on both channels.
        bundle.setOnDragListener(() -> {
            Map map = new HashMap<>();
            map.put("get", new Object());
            getInstance().fireGlobalEventCallback("on_drag", map);
            fireEvent("on_drag", map);
        });
        view = new UpLoadMediaView(context);
        view.setId(R.id.upload);
        view.setBuilder(bundle);
        view.setUploadFileCallback(this);
        view.setOnNativeLayout(new UpLoadMediaView.onNativeLayout() {
            @Override
            public void onLayout(int right, int bottom) {
                // Calls updateSize when no size has been recorded yet or when either edge changed.
                // For example, a first report of 333×212 updates; a second identical report is
                // skipped, which avoids repeated style updates.
                if (oldWidth <= 0 || oldHeight <= 0 || oldWidth != right || oldHeight != bottom) {
                    oldWidth = right;
                    oldHeight = bottom;
                    updateSize(right, bottom);
                }
            }

        });
        view.setDataChangeListener(this);
        view.setSelectPicListener(this);
        // Runs after the builder is fully configured and every listener is attached.
        view.initView(context, bundle);
        return view;
    }

    /**
     * Variant constructor that also passes a component type to the superclass.
     */
    public WXSingleUploadMediaView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }
}
