/*
 * Shows a rounded image tile whose picture and jump target come from a page-structure entity and
 * can later be replaced by dynamic data from the event bus. setUpView records the target URL, the
 * stat category and the recommendBlock key. getDynamicData looks that key up in each event map
 * and, on a match, swaps in the tile's link and cover image. The bus subscription is made on
 * construction, then dropped or restored as the window turns hidden or visible. Clicks are
 * debounced, jump to the current URL and record stats.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainTileEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;

@NBSInstrumented
public class MainPageImageViewItem extends CommonRoundImageView implements View.OnClickListener {

    /**
     * Starts empty and can become null from the entity or from a dynamic tile's imageLink; while
     * null, clicks do nothing.
     */
    @Nullable
    private String actionUrl = "";
    /**
     * Key into the dynamic data map; while null or empty, dynamic updates are ignored.
     */
    @Nullable
    private String recommendBlock;
    private String guideCate = "";

    @Nullable
    private UnBinder binder;

    public static final String SECTION_TAG = "main_page_image_section";

    public MainPageImageViewItem(Context context) {
        super(context);
        initialize();
    }

    public MainPageImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MainPageImageViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_12), getResources()
                .getDimensionPixelSize(R.dimen.px_12), Type.TYPE_ALL);
        binder = RxEvents.getInstance().binding(this);
    }

    /**
     * Binding only subscribes when no binder is held, and unbinding clears the field so the next
     * visible state can bind again; repeated calls with the same flag change nothing.
     */
    private void updateBinding(boolean shouldBind) {
        if (shouldBind) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else if (binder != null && !binder.isUnbind()) {
            binder.unbind();
            binder = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state but VISIBLE, such as INVISIBLE or GONE, unsubscribes, so updates sent while
        // hidden are not received.
        updateBinding(visibility == VISIBLE);
    }

    /**
     * A null entity leaves the tile and its click listener unchanged. For a non-null entity,
     * actionUrl and guideCate are overwritten, but recommendBlock keeps its earlier value when the
     * new entity has none.
     */
    public void setUpView(MainPageStructEntity entity) {
        if (entity == null)
            return;

        setOnClickListener(this);
        actionUrl = entity.actionTarget;
        guideCate = entity.guideCate;
        if (entity.displayDesc != null) {
            if (entity.displayDesc.recommendBlock != null) {
                recommendBlock = entity.displayDesc.recommendBlock;
            }

            if (entity.displayDesc.img != null) {
                ImageLoadManager.loadImage(getContext(), entity.displayDesc.img, this, R.drawable.default_image,
                        R.drawable.default_image);
            }
        }
    }

    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void getDynamicData(HashMap<String, Object> data) {
        if (data == null || recommendBlock == null || TextUtils.isEmpty(recommendBlock))
            return;

        // Only the entry named by recommendBlock is used; it is written to JSON and parsed back as
        // MainTileEntity to turn the generic map value into a typed tile, and any failure is
        // logged rather than thrown.
        Object obj = data.get(recommendBlock);
        if (obj != null) {
            try {
                String json = JsonHelper.toJson3(obj);
                MainTileEntity entity = JsonHelper.fromJson2(json, MainTileEntity.class);
                if (entity == null) {
                    return;
                }

                this.actionUrl = entity.imageLink;
                // Without a cover image the link still changes but the old picture stays.
                if (entity.coverImage != null) {
                    ImageLoadManager.loadImage(getContext(), entity.coverImage, this, R.drawable.default_image, R.drawable.default_image);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageImageViewItem");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Debounced on this view's hash code, so fast repeated taps return before instrumentation
        // starts.
        if (XClickUtil.isFastDoubleClick(hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageImageViewItem");
        if (actionUrl != null) {
            PluginWorkHelper.jump(actionUrl);
            // An event with a fixed label is sent on every jump; a second event carrying guideCate
            // follows only when it is non-empty.
            StatServiceUtil.trackEventWithValidation(SECTION_TAG, "function", "新瓷片区点击");
            if (guideCate != null && !TextUtils.isEmpty(guideCate))
                StatServiceUtil.trackEventWithValidation(SECTION_TAG, "function", guideCate);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
