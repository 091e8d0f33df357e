/*
 * Bridges an UpLoadImageVideoView upload view into Weex, keeping its settings in an Android Bundle
 * under string keys such as allowedSize, record_time and allow_column. Each script property setter
 * writes one key, re-runs initView on the host view with the whole Bundle and re-attaches this
 * component as its data change listener. Media lists come in as JSON through the JSMethod calls,
 * and changes and uploads go back to scripts as the global events datachange_callback and
 * upload_callback.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.UpLoadImageVideoView;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXUploadImageVideoView extends WXComponent<UpLoadImageVideoView> implements UpLoadImageVideoView.UploadFileCallback, UpLoadImageVideoView.DataChangeListener {
    private List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();
    /**
     * Most recently created host view; dataChange and getUpLoadEntities read it directly.
     */
    @Nullable
    private UpLoadImageVideoView view;
    /**
     * Settings handed to initView as key/value pairs; each setter overwrites one key, so values
     * set earlier stay until they are replaced.
     */
    @Nullable
    private Bundle bundle;
    /**
     * Column count for the height in dataChange; only setColumn sets it, so setProperty's
     * allowColumn alone leaves no height reported.
     */
    private int column;

    public WXUploadImageVideoView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXUploadImageVideoView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Writes six keys in one go and re-initialises once; unlike the property setters, it also
     * creates an empty Bundle when none exists.
     */
    @JSMethod
    public void setProperty(int allowedSize, String hint, int recordTime, String pageFrom, int allowColumn, String bucket) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putInt("allowedSize", allowedSize);
        bundle.putString("hint", hint);
        bundle.putInt("record_time", recordTime);
        bundle.putString("page_from", pageFrom);
        bundle.putInt("allow_column", allowColumn);
        bundle.putString("bucket", bucket);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @Override
    protected UpLoadImageVideoView initComponentHostView(@NonNull Context context) {
        // Runs on every host view creation and replaces the Bundle with fresh defaults from
        // getBundle2Me, so property values written earlier are not carried into the new view.
        bundle = UpLoadImageVideoView.getBundle2Me(context,9,true,true,true,10);
        bundle.putString("bucket", "app");
        bundle.putInt("add_pic_img_id", 2131232615);
        view = new UpLoadImageVideoView(context, bundle);
        // The new view reports uploads back through onUpload.
        view.setUploadFileCallback(this);
        return view;
    }

    /**
     * Every property setter is a no-op until a Bundle exists; after that it overwrites one key and
     * re-applies the whole Bundle.
     */
    @WXComponentProp(name = "bucket")
    public void setBucket(String bucket) {
        if (bundle == null) {
            return;
        }
        bundle.putString("bucket", bucket);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "column")
    public void setColumn(int column) {
        if (bundle == null) {
            return;
        }

        this.column = column;
        bundle.putInt("allow_column", column);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "recordtime")
    public void setRecordtime(int recordtime) {
        if (bundle == null) {
            return;
        }
        bundle.putInt("record_time", recordtime);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "pagefrom")
    public void setPageFrom(String pageFrom) {
        if (bundle == null) {
            return;
        }
        bundle.putString("page_from", pageFrom);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "hint")
    public void setHint(String hint) {
        if (bundle == null) {
            return;
        }
        bundle.putString("hint", hint);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "allowsize")
    public void setAllowedSize(int allowSize) {
        if (bundle == null) {
            return;
        }
        bundle.putInt("allowedSize", allowSize);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "hint_margin")
    public void setHintMargin(int hint_margin) {
        if (bundle == null) {
            return;
        }
        // Scales a 750-unit design value to pixels: at 720 px wide, 50 becomes 720 / 750 * 50 =
        // 48.
        int margin = (int) (DisplayUtil.getScreenWidth() / 750f * hint_margin);
        bundle.putInt("hint_margin", margin);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "empty_photo_count")
    public void setEmptyPhotoCount(int count) {
        if (bundle == null) {
            return;
        }
        bundle.putInt("empty_photo_count", count);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }


    @JSMethod
    public void setVideoPicEntities(String videoPicEntities) {
        // A null or empty parse result is ignored; if the view isn't built yet, one retry runs 500
        // ms later on the main thread, and the list is dropped if the view is still missing.
        final List<VideoPicUploadEntity> list = JsonHelper.parseList(videoPicEntities, VideoPicUploadEntity[].class);
        if (list != null && list.size() > 0) {
            if (view != null) {
                view.setVideoPicEntities(list);
                view.refreshGv();
            } else {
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

    @JSMethod
    public void getUpLoadEntities(JSCallback jsCallback) {
        if (jsCallback != null) {
            // Returns the entities as JSON, or {} when the view returns null.
            jsCallback.invoke(null == view.getUpLoadEntities() ? "{}" : JsonHelper.toJson3(view.getUpLoadEntities()));
        }
    }


    @Override
    public void onUpload(boolean uploadComplete, List<VideoPicUploadEntity> videoPicUploadEntities) {
        // Relays upload state as upload_callback, with the list size as count.
        Map<String, Object> params = new HashMap<>();
        params.put("is_complete", uploadComplete);
        params.put("count", videoPicUploadEntities.size());
        params.put("media_list", videoPicUploadEntities);
        getInstance().fireGlobalEventCallback("upload_callback", params);
    }

    @Override
    public void dataChange() {
        // Same payload and height rule as the top-line component: 2 columns with 3 items give (750
        // - 72) / 2 + 24 = 363 per row and ceil(4 / 2) = 2 rows, so height = 363 * 2 + 24 = 750.
        // Height is skipped while column is 0.
        Map<String, Object> params = new HashMap<>();
        params.put("has_data", view.getVideoPicEntities() != null && view.getVideoPicEntities().size() > 0);
        params.put("count", view.getVideoPicEntities().size());
        params.put("media_list", view.getVideoPicEntities());
        int size = view.getVideoPicEntities().size();
        if (column != 0) {
            int height = (750 - 24 * (column + 1)) / column + 24;
            params.put("height", height * (int) Math.ceil((size + 1) * 1.0 / column) + 24);
        }
        getInstance().fireGlobalEventCallback("datachange_callback", params);
    }

    @Override
    public void onActivityDestroy() {
        // Calls the base class first, then unregisters the host view's receiver if a host view is
        // still present.
        super.onActivityDestroy();
        if (getHostView() != null) {
            getHostView().unRegisterReceiver();
        }
    }

    /**
     * Forwards every activity result, unfiltered, to the host view.
     */
    @JSMethod(uiThread = false)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getHostView().onActivityResult(requestCode, resultCode, data);
    }
}
