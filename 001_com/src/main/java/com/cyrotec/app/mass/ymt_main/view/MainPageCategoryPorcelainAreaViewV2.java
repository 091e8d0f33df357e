/*
 * Hosts a single home-page section inside a padded inner container and paints this view's
 * background from separately stored display settings. setDynamicData picks the child by the
 * entity's style, sizes it from the screen width, adds it, then posts setTotalBackground.
 * setUpView only stores the entity whose displayDesc supplies the background. setTotalBackground
 * also runs when the window gains focus, so an image background that had to wait for a measured
 * height gets another try. The stored entity is cleared once an image load starts or a colour is
 * applied.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.torbedor.we.x2c.X2C;

public class MainPageCategoryPorcelainAreaViewV2 extends LinearLayout {
    private Context context;
    private LinearLayout container;

    private View currentView;

    /**
     * 待设置背景的数据，背景设置完成后置空
     */
    @Nullable
    private MainPageStructEntity pendingEntity;

    public MainPageCategoryPorcelainAreaViewV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public MainPageCategoryPorcelainAreaViewV2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        X2C.inflate(LayoutInflater.from(context), R.layout.video_item_pore_category_view_v2, this);

        container = findViewById(R.id.container_layout);

        container.setPadding(SizeUtil.px(R.dimen.px_6), 0, SizeUtil.px(R.dimen.px_6), SizeUtil.px(R.dimen.px_20));


    }

    /**
     * Focus gain is the second trigger for the background: if the posted call saw a height of 0,
     * the entity is still pending and is applied here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            setTotalBackground();
        }
    }

    public void setDynamicData(MainPageStructEntity entity) {
        if (container != null) {
            container.removeAllViews();

            // A null style is mapped to the empty string because switching on a null String
            // throws; an empty or unknown style builds no new child.
            switch (entity.style == null ? "" : entity.style) {
                case "tab":
                    currentView = new PorcelainAreaView(context);
                    // Height keeps a 148:750 ratio to screen width: on a 1080 px screen, 1080 /
                    // 750 * 148 = 213.12, truncated to 213. The hotSearch case uses 308, giving
                    // 443.
                    int height = (int) (DisplayUtil.getScreenWidth() / 750d * 148);
                    currentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    ((PorcelainAreaView) currentView).setUpView(entity);
                    break;
                case "hotSearch":
                    currentView = new MainPageCategoryAreaViewV2(context);
                    height = (int) (DisplayUtil.getScreenWidth() / 750d * 308);
                    currentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    ((MainPageCategoryAreaViewV2) currentView).setUpView(entity);
            }

            if (currentView != null) {
                container.addView(currentView);
            }
        }

        // Posted rather than called directly so it runs after the current UI message, giving
        // layout a chance to give this view a non-zero height.
        post(new Runnable() {
            @Override
            public void run() {
                setTotalBackground();
            }
        });

    }

    public void setTotalBackground() {
        try {
            if (pendingEntity != null) {
                DisplayDescEntity descEntity = pendingEntity.displayDesc;
                if (descEntity != null && descEntity.bgImage != null && !TextUtils.isEmpty(descEntity.bgImage)) {
                    // With a height of 0 the method returns without clearing pendingEntity, so the
                    // image is retried on the next call and the colour branch is not reached.
                    if (getHeight() > 0) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // The measured height is fixed in the layout params before the drawable
                        // arrives, so the image's size cannot change the view's height.
                        layoutParams.height = getHeight();
                        setLayoutParams(layoutParams);
                        ImageLoadManager.loadDrawable(context, descEntity.bgImage, this::setBackground);
                        pendingEntity = null;
                    }
                    return;
                }

                if (descEntity != null && descEntity.bgColor != null && !TextUtils.isEmpty(descEntity.bgColor)) {
                    // A string that Color.parseColor rejects throws; the catch below logs it and
                    // the entity stays pending.
                    setBackgroundColor(Color.parseColor(descEntity.bgColor));
                    pendingEntity = null;
                    return;
                }

                // This white fallback does not clear pendingEntity, so each later call sets white
                // again.
                setBackgroundColor(getResources().getColor(R.color.white));

            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageCategoryPorcelainAreaViewV2");
        }

    }

    /**
     * Only records the entity; a null argument keeps any earlier pending one, and nothing is drawn
     * until setTotalBackground runs.
     */
    public void setUpView(MainPageStructEntity entity) {
        if (entity != null) {
            pendingEntity = entity;
        }
    }
}
