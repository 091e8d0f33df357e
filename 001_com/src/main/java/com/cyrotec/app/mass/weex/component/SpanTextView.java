/*
 * Weex text component that can insert downloaded images into its text. The constructor installs a
 * SpanImgTextContentBoxMeasurement, which is the state shared between property setters and layout.
 * The "tag" prop holds one JSON entry and the "tags" prop holds a JSON list. Each entry's image is
 * loaded by URL and sized from "px_<n>" dimens. It is then handed to the measurement with a slot
 * index on the Weex bridge thread, which triggers a relayout. A change to "value" also queues a
 * forced relayout.
 */
package com.cyrotec.app.mass.weex.component;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.component.measurefunc.SpanImgTextContentBoxMeasurement;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

/**
 * 将drawable 插入到文字中
 */
public class SpanTextView extends WXText {

    /**
     * Same reflective R.dimen lookup as elsewhere: returns the field's id, or 0 after logging when
     * the name is not declared.
     */
    public int getResource(String str) {
        int resource = 0;
        try {
            resource = R.dimen.class.getField(str).getInt(null);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/SpanTextView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/SpanTextView");
        }
        return resource;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if ("value".equals(key)) {
            // The relayout is queued on the bridge manager rather than run inline, while the
            // property itself is applied at once through super.
            WXBridgeManager.getInstance().post(() -> {
                ContentBoxMeasurement measurement = contentBoxMeasurement;
                // The instanceof check skips the relayout if the measurement is not the span-aware
                // type.
                if (measurement instanceof SpanImgTextContentBoxMeasurement) {
                    ((SpanImgTextContentBoxMeasurement) measurement).forceRelayout();
                }
            });
        }
        return super.setProperty(key, param);
    }

    public SpanTextView(WXSDKInstance instance, WXVContainer parent,
                        BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // Without this measurement installed, every later instanceof check fails and no drawable
        // ever reaches layout.
        setContentBoxMeasurement(new SpanImgTextContentBoxMeasurement(this));

    }

    @WXComponentProp(name = "tag")
    public void setViewTag(String text) {
        TagViewEntity viewEntity = JsonHelper.fromJson2(text, TagViewEntity.class);
        // An entry is used only with a non-empty url and positive width and height; otherwise
        // nothing is loaded.
        if (viewEntity != null && !TextUtils.isEmpty(viewEntity.url) && viewEntity.width > 0 && viewEntity.height > 0) {
            ImageLoadManager.loadDrawable(getContext(), viewEntity.url, (Drawable drawable) -> {
                // A width of 24 is sized through the dimen "px_24"; the bounds are set before the
                // drawable is passed to layout.
                drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(getResource("px_" + viewEntity.width)), getContext().getResources().getDimensionPixelSize(getResource("px_" + viewEntity.height)));
                WXBridgeManager.getInstance().post(() -> {
                    ContentBoxMeasurement measurement = contentBoxMeasurement;
                    if (measurement instanceof SpanImgTextContentBoxMeasurement) {
                        ((SpanImgTextContentBoxMeasurement) measurement).forceRelayoutDrawble(0, drawable);
                    }

                });
            });
        }

    }

    @WXComponentProp(name = "tags")
    public void setViewTags(String text) {
        List<TagViewEntity> viewEntities=JsonHelper.parseList(text,TagViewEntity[].class);
        // The list is walked from last to first, and each entry keeps its own list position as its
        // slot.
        for (int i = viewEntities.size()-1; i > -1; i--) {
            TagViewEntity viewEntity = viewEntities.get(i);
            if (viewEntity != null && !TextUtils.isEmpty(viewEntity.url) && viewEntity.width > 0 && viewEntity.height > 0) {
                // Copied to an effectively final local because the lambda cannot capture the
                // changing loop variable. The image therefore lands in slot i whatever order the
                // async loads finish in.
                int index = i;
                ImageLoadManager.loadDrawable(getContext(), viewEntity.url, (Drawable drawable) -> {
                    drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(getResource("px_" + viewEntity.width)), getContext().getResources().getDimensionPixelSize(getResource("px_" + viewEntity.height)));
                    WXBridgeManager.getInstance().post(() -> {
                        ContentBoxMeasurement measurement = contentBoxMeasurement;
                        if (measurement instanceof SpanImgTextContentBoxMeasurement) {
                            ((SpanImgTextContentBoxMeasurement) measurement).forceRelayoutDrawble(index, drawable);
                        }

                    });
                });
            }
        }

    }
}
