/*
 * Image view that shows a tag's icon from the shared tag config, loaded through ImageLoadManager.
 * Both setTagInfo overloads return true once an entity is found and its icon load is started, and
 * false when the lookup finds nothing or anything throws.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/*
 * 标签的ImageView
 */
public class BussinessTagImageView extends ImageView {

    public BussinessTagImageView(Context context) {
        super(context);
    }

    public BussinessTagImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BussinessTagImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BussinessTagImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looks the type id up within group 4 only.
     */
    public boolean setTagInfo(int typeId){
        try {
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(4, typeId);
            // A found entity counts as success even if its icon is empty or later fails to load.
            if (ymtTagEntity != null) {
                ImageLoadManager.loadImage(getContext(), ymtTagEntity.icon, this);
                return true;
            }
        } catch (Exception e) {
            // Exceptions from the lookup or the load are logged and reported as false instead of
            // being thrown.
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BussinessTagImageView");
        }
        return false;

    }

    /**
     * Takes both ids from the pair; a null pair throws on field access, which the catch turns into
     * false.
     */
    public boolean setTagInfo(TagGroupTypeId groupTypeId) {
        try {
            int groupId = groupTypeId.group_id;
            int typeId = groupTypeId.type_id;
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(groupId, typeId);

            if (ymtTagEntity != null) {
                ImageLoadManager.loadImage(getContext(), ymtTagEntity.icon, this);
                return true;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/BussinessTagImageView");
        }
        return false;
    }
}
