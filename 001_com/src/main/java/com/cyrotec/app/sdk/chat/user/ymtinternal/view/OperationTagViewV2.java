/*
 * Shows a row of remote tag images in a horizontal container inflated from a layout. setTagInfo
 * rebuilds the row from a list of TagViewEntity and builds one ImageView per entry through
 * createTagImage. createTagImage sizes each image from dimen resources found by name through
 * getResource and then starts the image load. The view stays visible only when at least one tag
 * image was added.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

public class OperationTagViewV2 extends LinearLayout {

    /**
     * Kept from the constructor because createTagImage builds views and loads images with it.
     */
    @Nullable
    private Context context;
    /**
     * Child of the inflated layout that receives the tag images; it is cleared and refilled on
     * each non-empty setTagInfo call.
     */
    private LinearLayout container;

    public OperationTagViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public OperationTagViewV2(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.operation_tag_v2, this);
        container = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * Builds one fixed-size image for a tag; flag is true for the last tag in the list. Width and
     * height are entity values mapped to dimen names, so a width of 36 reads the dimen px_36. A
     * name with no matching dimen gives id 0, which Android cannot resolve, so the size lookup
     * throws and setTagInfo skips that tag.
     */
    private ImageView createTagImage(TagViewEntity tagViewEntity, Boolean flag) {
        ImageView tagImageView = new ImageView(context);
        int width = getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width));
        int height = getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // 最后一个标签不加右边距
        if (!flag) {
            // Falls back to 12 pixels when resources are unavailable.
            lp.rightMargin = context.getResources() != null ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
        }
        tagImageView.setLayoutParams(lp);
        // FIT_XY stretches the loaded image to the exact tag size.
        tagImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The load skips the memory cache and is requested at the same pixel size as the view.
        ImageLoadManager.loadImageSkipMemory(context, tagViewEntity.url, tagImageView, 0, 0, width, height);
        return tagImageView;
    }


    /**
     * 按名称（格式为 px_{尺寸}）反射查找 dimen 资源 id，找不到时返回 0
     */
    public int getResource(String id) {
        // Stays 0 when the field is missing or unreadable, so callers get 0 rather than an
        // exception.
        int resourceId = 0;
        try {
            Field field = R.dimen.class.getField(id);
            // Dimen ids are static fields, so the object passed to getInt is ignored.
            resourceId = field.getInt(id);
            return resourceId;
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/view/OperationTagViewV2");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/view/OperationTagViewV2");
        }
        return resourceId;
    }

    public void setTagInfo(List<TagViewEntity> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            // Clearing first keeps repeated calls from adding to the previous tags.
            container.removeAllViews();
            container.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < list.size(); i++) {
                try {
                    TagViewEntity tagViewEntity = list.get(i);
                    ImageView iv = null;
                    // Every entry but the last gets a right margin; with three tags, indexes 0 and
                    // 1 get it and index 2 does not.
                    if (i != list.size() - 1) {
                        iv = createTagImage(tagViewEntity, false);
                    } else {
                        iv = createTagImage(tagViewEntity, true);
                    }
                    if (iv != null) {
                        container.addView(iv);
                    } else {
                        setVisibility(INVISIBLE);
                    }
                } catch (Exception e) {
                    // A failing entry is logged and skipped, and the loop goes on. The view is
                    // shown again after the loop if later entries are added.
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/view/OperationTagViewV2");
                    setVisibility(INVISIBLE);
                    e.printStackTrace();
                }
            }
            // The final visibility depends only on how many images were added, so if every entry
            // failed the row stays hidden.
            if (container.getChildCount() == 0) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(VISIBLE);
            }
        } else {
            // A null or empty list hides the view but leaves any old tag images in the container.
            setVisibility(INVISIBLE);
        }
    }
}
