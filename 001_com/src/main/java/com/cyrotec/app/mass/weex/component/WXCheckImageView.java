/*
 * Weex component that hosts a CheckBigImageVideoView for full-size image and video viewing. Script
 * can show or hide it, ask whether it is visible, and start or pause video. setImageViewData hands
 * the view its items and settings through setUpView. Every call does nothing, or reports not
 * visible, until initComponentHostView has created the view.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.CheckBigImageVideoView;

import java.util.ArrayList;
import java.util.List;

public class WXCheckImageView extends WXComponent<CheckBigImageVideoView> {

    @Nullable
    private Context context;
    private List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();
    @Nullable
    private CheckBigImageVideoView view;

    public WXCheckImageView(WXSDKInstance instance, WXVContainer parent,
                            BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected CheckBigImageVideoView initComponentHostView(@NonNull Context context) {
        this.context = context;
        view = new CheckBigImageVideoView(context);
        return view;
    }

    /**
     * Variant constructor that forwards an explicit type value to WXComponent unchanged.
     */
    public WXCheckImageView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    @JSMethod
    public void setVisibility(boolean flag) {
        if (view != null) {
            // Hiding uses GONE rather than INVISIBLE, so the hidden viewer takes no layout space.
            view.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @JSMethod
    public boolean isVisibility() {
        // Reports false both when the view is hidden and when it has not been created.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @JSMethod
    public void onStartVideo(){
        if (view != null) {
            view.onStartVideo();
        }
    }
    @JSMethod
    public void onPauseVideo(){
        if (view != null) {
            view.onPauseVideo();
        }
    }

    @JSMethod
    public void setImageViewData(List<VideoPicPreviewEntity> videoPicEntities,
                                 String chatId, String verifyId, boolean onlyHasMySelf,
                                 String freezeMessage, String freezeOrderMessage, int selectPosition, boolean isVideo) {
        // All eight arguments are passed to setUpView in the same order; nothing happens before
        // the view exists.
        if (view != null) {
            view.setUpView(videoPicEntities,
                    chatId,
                    verifyId,
                    onlyHasMySelf,
                    freezeMessage,
                    freezeOrderMessage,
                    selectPosition,
                    isVideo);
        }

    }
}
