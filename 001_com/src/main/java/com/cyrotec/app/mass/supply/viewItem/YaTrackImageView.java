/*
 * Shows one banner image for a supply-list entry. Each constructor calls initView, which inflates
 * the layout and caches the ad frame and banner image, so initData can run any time after
 * construction. initData passes the whole entity to the ad frame and then binds only the first
 * suggested item. That item's height picks a px_ dimension by reflection to size the banner, its
 * icon is loaded into the banner, and its url becomes the click target.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

@NBSInstrumented
public class YaTrackImageView extends LinearLayout {

    @Nullable
    public String target_url;
    @Nullable
    public String icon;

    @Nullable
    public String name;
    private AdvertFrameLayout advertFrameLayout;
    private ImageView iv_banner;

    public YaTrackImageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_supply_item_ya_accupunct_image, this);
        advertFrameLayout = (AdvertFrameLayout) findViewById(R.id.layout_ad);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);

    }

    // Looks up a dimension resource id by its field name in R.dimen; returns 0 if not found
    public int getResource(String variableName) {
        Class clazz = R.dimen.class;

        try {
            // The field is static, so the argument passed to getInt is ignored and the field's int
            // resource id is read.
            return clazz.getField(variableName).getInt(variableName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/YaTrackImageView");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/viewItem/YaTrackImageView");
            return 0;
        }
    }

    public void initData(SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
        if (supplyItemInSupplyListEntity == null) {
            return;
        }

        // The ad frame gets its data before the list checks, so it is bound even when the list is
        // empty or its first item is null.
        advertFrameLayout.setData(supplyItemInSupplyListEntity, 1005);
        if (ListUtil.isEmpty(supplyItemInSupplyListEntity.list)) {
            return;
        }
        ArrayList<SupplySuggestItem> list = supplyItemInSupplyListEntity.list;
        if (list == null || list.get(0) == null) {
            return;
        }
        SupplySuggestItem item = supplyItemInSupplyListEntity.list.get(0);
        // A height of 0 skips resizing and keeps the banner height from the layout.
        if (item.height != 0) {
            Context context = getContext();
            Resources resources = context.getResources();

            // For example, height 120 looks up "px_120"; if R.dimen has no such field, resId is 0
            // and the size is left unchanged.
            int resId = getResource("px_" + item.height);
            if (resId != 0) {
                int height = resources.getDimensionPixelSize(resId);
                // The banner fills the parent's width, and its height is that dimension in pixels.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                iv_banner.setLayoutParams(params);
            }
        }
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoadManager.loadImage(getContext(), item.icon, iv_banner);
        }
        if (!TextUtils.isEmpty(item.url)) {
            // The instrumentation enter and exit calls wrap the jump, so the click is recorded
            // around the navigation.
            iv_banner.setOnClickListener((View view) -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                PluginWorkHelper.jump(item.url);
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }


    /**
     * Both attribute-taking constructors call initView, so a view inflated from XML is ready for
     * initData too.
     */
    public YaTrackImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YaTrackImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


}
