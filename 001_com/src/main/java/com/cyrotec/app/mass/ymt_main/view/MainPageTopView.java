/*
 * Renders up to five sub-function items from a MainPageStructEntity into contentLayout and paints
 * the row's background from the entity's display settings. initSubFunctions stores the entity,
 * trims its nodes, builds one item view per node and posts the background step. setTotalBackground
 * uses the stored entity once, picking an image, a colour or a default drawable. While the view is
 * attached, bus events carrying dynamic data update each node's red-dot and GIF flags and rebuild
 * the items.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.torbedor.we.x2c.X2C;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPageTopView extends LinearLayout {

    private LinearLayout contentLayout;
    private Context context;
    @Nullable
    private UnBinder binder;

    /**
     * Pending background source. initSubFunctions sets it and each applied background clears it,
     * so later focus changes do nothing until the next initSubFunctions.
     */
    @Nullable
    private MainPageStructEntity structEntity;
    /**
     * Nodes currently shown, at most five; starts empty and becomes null when the entity has no
     * nodes list.
     */
    @Nullable
    private List<MainPageStructEntity> entities = new ArrayList<>();

    private void setContentBackground(Drawable drawable) {
        contentLayout.setBackground(drawable);
    }


    /**
     * Rebuilds contentLayout from scratch with one item per entity, in order; a null list leaves
     * the existing views untouched.
     */
    private void populateSubFunctions() {

        if (entities == null) return;
        contentLayout.removeAllViews();
        for (MainPageStructEntity mainPageStructEntity : entities) {
            MainPageSubFunctionItemView mainPageSubFunctionItemView = new MainPageSubFunctionItemView(getContext(), mainPageStructEntity);
            contentLayout.addView(mainPageSubFunctionItemView);

        }
    }

    public MainPageTopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        X2C.e(LayoutInflater.from(context), R.layout.layout_main_page_top_view, this);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        // Binds at construction; onAttachedToWindow rebinds only after a detach has nulled binder.
        binder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (binder == null) {
            binder = RxEvents.getInstance().binding(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null) {
            // Nulling binder after unbinding lets the next attach create a fresh subscription.
            binder.unbind();
            binder = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing children is logged and traced instead of
        // crashing, and the frame may be drawn only in part.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageTopView");
            e.printStackTrace();
        }
    }

    /**
     * Looks up a public R.dimen field by name through reflection and returns its id, or 0 when no
     * such field exists or it cannot be read. The argument to getInt is ignored because the field
     * is static.
     */
    public int getResource(String resourceId) {
        try {
            Field field = R.dimen.class.getField(resourceId);
            return field.getInt(resourceId);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopView");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopView");
            return 0;
        }
    }


    public void initSubFunctions(MainPageStructEntity entity) {
        this.structEntity = entity;
        entities = entity.nodes;
        // Example: eight nodes become a view of the first five, because subList is backed by the
        // original list.
        if (entities != null && entities.size() > 5) {
            entities = entities.subList(0, 5);
        }
        // Visibility is decided from the untrimmed entity.nodes; a null or empty list hides the
        // whole view.
        if (entity.nodes == null || entity.nodes.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        populateSubFunctions();
        // Posted so the background runs after layout, when getHeight() can be positive.
        post(this::setTotalBackground);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus retries the background, which covers a posted call that ran while the
        // height was still 0.
        if (hasWindowFocus)
            setTotalBackground();
    }

    /**
     * Priority is bgImage, then bgColor, then bg_main_page_function_tab. The image branch needs a
     * positive height: it pins layoutParams.height and loads the image into contentLayout
     * asynchronously. At height 0 it returns with structEntity kept for a retry. A failing step,
     * such as a colour string Color.parseColor rejects, is logged and also keeps structEntity.
     */
    public void setTotalBackground() {
        try {


            if (structEntity != null) {

                if (structEntity.displayDesc != null && structEntity.displayDesc.bgImage != null && !TextUtils.isEmpty(structEntity.displayDesc.bgImage)) {
                    if (getHeight() > 0) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = getHeight();
                        setLayoutParams(layoutParams);
                        ImageLoadManager.loadDrawable(context, structEntity.displayDesc.bgImage, this::setContentBackground);
                        structEntity = null;
                    }
                    return;
                }
                if (structEntity.displayDesc != null && structEntity.displayDesc.bgColor != null && !TextUtils.isEmpty(structEntity.displayDesc.bgColor)) {
                    contentLayout.setBackgroundColor(Color.parseColor(structEntity.displayDesc.bgColor));
                    structEntity = null;
                    return;
                }
                contentLayout.setBackgroundResource(R.drawable.bg_main_page_function_tab);
                structEntity = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopView");
        }
    }


    /**
     * For each shown node whose recommendBlock is a key in the map, it copies only redDot and
     * isShowGif onto that node's existing displayDesc, then rebuilds every item. A null map is
     * ignored, and any exception is logged and skips the rebuild.
     */
    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void updateRedDotView(HashMap<String, Object> dynamicDataHashMap) {
        if (dynamicDataHashMap == null) {
            return;
        }
        try {
            for (MainPageStructEntity n : entities) {

                if (dynamicDataHashMap.containsKey(n.displayDesc.recommendBlock)) {
                    // A round trip through JSON turns the untyped map value into a typed
                    // DisplayDescEntity.
                    DisplayDescEntity displayDescEntity = JsonHelper.fromJson2(JsonHelper.toJson3(dynamicDataHashMap.get(n.displayDesc.recommendBlock)), DisplayDescEntity.class);
                    DisplayDescEntity oldDisplayDescEntity = n.displayDesc;
                    oldDisplayDescEntity.redDot = displayDescEntity.redDot;
                    oldDisplayDescEntity.isShowGif = displayDescEntity.isShowGif;
                }

            }
            populateSubFunctions();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopView");

            e.printStackTrace();
        }
    }

}
