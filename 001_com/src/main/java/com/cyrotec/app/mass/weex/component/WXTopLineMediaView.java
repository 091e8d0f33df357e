/*
 * Bridges a TopLineMediaView photo and video upload view into Weex as a scriptable component. The
 * host view is built once in initComponentHostView from a Builder that holds defaults. Each script
 * property setter, and setProperty, then edits that same Builder, calls initView on the host view
 * again and re-attaches this component as its data change listener. Media lists come in from
 * scripts as JSON through the JSMethod calls, and go back out as the global events upload_callback
 * and datachange_callback. Property setters do nothing until the Builder exists, so they depend on
 * the host view having been created first.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.TopLineMediaView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXTopLineMediaView extends WXComponent<TopLineMediaView> implements TopLineMediaView.UploadFileCallback, TopLineMediaView.DataChangeListener {
    private List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();
    /**
     * Host view created on the first initComponentHostView call and handed back again on later
     * calls.
     */
    @Nullable
    private TopLineMediaView view;
    /**
     * Configuration shared by all setters; each change passes the whole Builder to initView again,
     * so earlier settings stay until overwritten.
     */
    @Nullable
    private TopLineMediaView.Builder bundle;
    /**
     * Column count used only by dataChange to compute the reported height; only setColumn writes
     * it, so it stays 0 and no height is reported when columns arrive only through setProperty.
     */
    private int column;
    /**
     * Saved in initComponentHostView; setWidth, setHeight and setMinRecordTime return early while
     * it is null.
     */
    @Nullable
    private Context context;

    public WXTopLineMediaView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXTopLineMediaView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Sets six options in one call and re-initialises the view once rather than six times; it
     * creates the Builder if none exists yet, which the property setters don't do.
     */
    @JSMethod
    public void setProperty(int allowedSize, String hint, int recordTime, String pageFrom, int allowColumn, String bucket) {
        if (bundle == null) {
            bundle = new TopLineMediaView.Builder();
        }

        bundle.setLimit_size(allowedSize);
        bundle.setHint(hint);
        bundle.setMax_record_time(recordTime);
        bundle.setSource(pageFrom);
        bundle.setGrid_column(allowColumn);
        bundle.setBucket(bucket);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    /**
     * Builds the view only when none is cached, so these defaults are applied once: limit size 1,
     * record time 10, video and pictures on, no crop, gallery allowed, bucket app. Later calls
     * return the same view with its current Builder, and the view reports uploads back through
     * onUpload.
     */
    @Override
    protected TopLineMediaView initComponentHostView(@NonNull Context context) {
        this.context = context;
        if (null == view) {
            bundle = new TopLineMediaView.Builder();
            bundle.setMax_record_time(10);
            bundle.setLimit_size(1);
            bundle.setHas_video(true);
            bundle.setHas_pic(true);
            bundle.setNeedCrop(false);
            bundle.setAllow_gallery(true);
            bundle.setBucket("app");
            bundle.setAdd_pic_img_id(2131234039);
            view = new TopLineMediaView(context, bundle);
            view.setUploadFileCallback(this);
        }
        return view;
    }

    // Looks up a dimen resource id by its field name; 0 when not found.
    public int getResource(String str) {
        Class cls = R.dimen.class;
        try {
            Field field = cls.getField(str);
            // The R.dimen fields are static, so the object passed to getInt is ignored; a name
            // such as px_300 yields that dimen's id.
            return field.getInt(str);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXTopLineMediaView");
        } catch (IllegalAccessException e2) {
            LocalLog.log(e2, "com/ymt360/app/mass/weex/component/WXTopLineMediaView");
        }
        return 0;
    }

    /**
     * Like every property setter below, returns silently before the Builder exists; otherwise it
     * updates one option, re-runs initView with the full Builder and re-registers the data change
     * listener.
     */
    @WXComponentProp(name = "bucket")
    public void setBucket(String bucket) {
        if (bundle == null) {
            return;
        }
        bundle.setBucket(bucket);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "total_width")
    public void setWidth(int width) {
        if (bundle == null || width <= 0 || context == null) {
            return;
        }
        // The script width is treated as a design value and mapped to the dimen named px_<width>,
        // so 300 looks up px_300 and stores its pixel size. A value with no matching dimen, or a
        // non-positive value, leaves the Builder unchanged; setHeight follows the same steps.
        int widthResId = getResource("px_" + width);
        if (widthResId == 0) return;
        width = context.getResources().getDimensionPixelSize(widthResId);
        if (width <= 0) return;

        bundle.setWidth(width);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "total_height")
    public void setHeight(int height) {
        if (bundle == null || height <= 0 || context == null) {
            return;
        }
        int heightResId = getResource("px_" + height);
        if (heightResId == 0) return;
        height = context.getResources().getDimensionPixelSize(heightResId);
        if (height <= 0) return;

        bundle.setHeight(height);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "clip")
    public void setClip(boolean clip) {
        if (bundle == null) {
            return;
        }
        bundle.setClip(clip);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    /**
     * Only 1 turns video on; any other number, including 2, turns it off.
     */
    @WXComponentProp(name = "hasvideo")
    public void setHasvideo(int hasvideo) {
        if (bundle == null) {
            return;
        }
        bundle.setHas_video(hasvideo == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }


    @WXComponentProp(name = "column")
    public void setColumn(int column) {
        if (bundle == null) {
            return;
        }

        this.column = column;
        bundle.setGrid_column(column);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    /**
     * Writes the same Builder field as setRecordtime, so whichever of maxrecordtime and recordtime
     * arrives last wins.
     */
    @WXComponentProp(name = "maxrecordtime")
    public void setMaxRecordTime(int time) {
        if (bundle == null) {
            return;
        }
        bundle.setMax_record_time(time);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "recordtime")
    public void setRecordtime(int recordtime) {
        if (bundle == null) {
            return;
        }
        bundle.setMax_record_time(recordtime);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    /**
     * Zero and negative durations are ignored, keeping the previous minimum.
     */
    @WXComponentProp(name = "minrecordtime")
    public void setMinRecordTime(int mix_record_time) {
        if (bundle == null || mix_record_time <= 0||context==null) {
            return;
        }
        bundle.setMin_record_time(mix_record_time);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "select_index")
    public void setSelectIndex(int selectIndex) {
        if (bundle == null) {
            return;
        }
        bundle.setSelect_index(selectIndex);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "pagefrom")
    public void setPageFrom(String pageFrom) {
        if (bundle == null) {
            return;
        }
        bundle.setSource(pageFrom);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "hint")
    public void setHint(String hint) {
        if (bundle == null) {
            return;
        }
        bundle.setHint(hint);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "allowsize")
    public void setAllowedSize(int allowSize) {
        if (bundle == null) {
            return;
        }
        bundle.setLimit_size(allowSize);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "hint_margin")
    public void setHintMargin(int hint_margin) {
        if (bundle == null) {
            return;
        }
        // Converts a value from a 750-unit-wide design to screen pixels, truncating the result: on
        // a 1080 px screen, 30 becomes 1080 / 750 * 30 = 43.2, stored as 43.
        int margin = (int) (DisplayUtil.getScreenWidth() / 750f * hint_margin);
        bundle.setHint_margin(margin);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "empty_photo_count")
    public void setEmptyPhotoCount(int count) {
        if (bundle == null) {
            return;
        }
        bundle.setEmpty_photo_count(count);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }


    /**
     * Only 1 enables cropping; any other value disables it.
     */
    @WXComponentProp(name = "need_crop")
    public void setCrop(int needCrop) {
        if (bundle == null) {
            return;
        }
        bundle.setNeedCrop(needCrop == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }


    @JSMethod
    public void setVideoPicEntities(String videoPicEntities) {
        // A null or empty parse result leaves the view's media list unchanged.
        final List<VideoPicUploadEntity> list = JsonHelper.parseList(videoPicEntities, VideoPicUploadEntity[].class);
        if (list != null && list.size() > 0) {
            if (view != null) {
                view.setVideoPicEntities(list);
                view.refreshGv();
            } else {
                // When the host view isn't built yet, this retries once after 500 ms on the main
                // thread; if the view still doesn't exist then, the list is dropped.
                BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setVideoPicEntities(list);
                            view.refreshGv();
                        }
                    }
                }, 500);
            }


        }
    }

    /**
     * Appends photo items parsed from JSON; unlike setVideoPicEntities there is no delayed retry,
     * so calls made before the view exists are dropped.
     */
    @JSMethod
    public void addVideoImageList(String videoPicEntities) {
        if (view != null) {
            final List<PhotoItem> list = JsonHelper.parseList(videoPicEntities, PhotoItem[].class);
            view.addVideoImageList(list);
        }
    }

    @JSMethod
    public void getUpLoadEntities(JSCallback jsCallback) {
        if (jsCallback != null) {
            // Answers the callback with the view's upload entities as JSON, or the literal {} when
            // the view returns null.
            jsCallback.invoke(null == view.getUpLoadEntities() ? "{}" : JsonHelper.toJson3(view.getUpLoadEntities()));
        }
    }


    @Override
    public void onUpload(boolean uploadComplete, List<VideoPicUploadEntity> videoPicUploadEntities) {
        // Sends upload progress as the global event upload_callback, carrying the completion flag,
        // the list and its size.
        Map<String, Object> params = new HashMap<>();
        params.put("is_complete", uploadComplete);
        params.put("count", videoPicUploadEntities.size());
        params.put("media_list", videoPicUploadEntities);
        getInstance().fireGlobalEventCallback("upload_callback", params);
    }

    @Override
    public void dataChange() {
        Map<String, Object> params = new HashMap<>();
        // has_data is false for an empty list; height is added below only when a column count was
        // set, which also keeps the division from hitting zero.
        params.put("has_data", view.getVideoPicEntities() != null && view.getVideoPicEntities().size() > 0);
        params.put("count", view.getVideoPicEntities().size());
        params.put("media_list", view.getVideoPicEntities());
        int size = view.getVideoPicEntities().size();
        if (column != 0) {
            // Cell side in 750-unit design space plus one 24-unit gap, with one extra slot counted
            // beside the items: for 3 columns and 4 items, (750 - 96) / 3 + 24 = 242, rows =
            // ceil(5 / 3) = 2, so height = 242 * 2 + 24 = 508.
            int height = (750 - 24 * (column + 1)) / column + 24;
            params.put("height", height * (int) Math.ceil((size + 1) * 1.0 / column) + 24);
        }
        getInstance().fireGlobalEventCallback("datachange_callback", params);
    }

    @Override
    public void onActivityDestroy() {
        // Unregisters the view's receiver before the base class tears the component down.
        if (view != null) {
            view.unRegisterReceiver();
        }
        super.onActivityDestroy();
    }

    /**
     * Passes every activity result, unfiltered, to the host view.
     */
    @JSMethod(uiThread = false)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getHostView().onActivityResult(requestCode, resultCode, data);
    }
}
