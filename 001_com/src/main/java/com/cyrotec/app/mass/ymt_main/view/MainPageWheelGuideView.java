/*
 * Renders a row of animated image wheels, one per list_data entry, each with a colored label,
 * bottom text and a click that opens a target URL and logs a seller or buyer event. setUpView
 * builds the row once. The loaded flag blocks a rebuild until getDynamicData receives an entity
 * with the same model_id, clears the flag and builds again. imageUrls carries each index's last
 * image into the next build, so the wheel rolls from the old picture to the new one. The event-bus
 * subscription starts in initView and is dropped and re-created as visibility and window focus
 * change.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPageWheelGuideView extends LinearLayout {



    private LinearLayout wheelContainer;
    private LinearLayout itemContainer;
    private View firstDivider;
    private View secondDivider;
    /**
     * Set from the entity on every setUpView run that gets past the guard. getDynamicData rebuilds
     * only for an entity whose model_id matches it, so while it is null no update is accepted.
     */
    @Nullable
    private String modelId;
    private int userType;
    @Nullable
    UnBinder binder;
    /**
     * Guard for setUpView: set to true on entry, even for empty data, and cleared only by
     * getDynamicData.
     */
    boolean loaded;
    /**
     * Maps an item index to the image URL from the previous build; it supplies the first wheel
     * image of the next build and is rewritten for each item.
     */
    Map<Integer,String> imageUrls;
    /**
     * Reused for each item: cleared and refilled with four entries, then passed to that item's
     * wheel.
     */
    private List<Object> imageList = new ArrayList<>();
    public MainPageWheelGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainPageWheelGuideView(Context context) {
        super(context);
        initView();
    }

    /**
     * 0 hides both dividers, 1 shows only the first, and 2 shows both; any other value leaves them
     * unchanged.
     */
    private void setDividerState(int divider) {
        if (divider == 0) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 1) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 2) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        View.inflate(getContext(), R.layout.item_main_data_layout_wheel, this);
        wheelContainer = (LinearLayout) findViewById(R.id.wheel_container);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        firstDivider = findViewById(R.id.first_divider);
        secondDivider = findViewById(R.id.second_divider);
        // Subscribes at construction; the visibility and focus callbacks below later drop and
        // re-create this binding.
        binder = RxEvents.getInstance().binding(this);
        imageUrls = new HashMap<>();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException thrown while the children draw is logged and traced instead of
            // propagating, so that frame may be only partly drawn.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageWheelGuideView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageWheelGuideView");
            e.printStackTrace();
        }
    }

    /**
     * Only an entity whose model_id equals the modelId of the last build causes a rebuild.
     * "banner_visible" is posted for every non-null entity, whether it matches or not.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        if(entity!=null){
            if (String.valueOf(entity.model_id).equals(modelId)) {
                // Clearing the flag is what lets setUpView past its guard.
                loaded = false;
                setUpView(entity,userType);
            }
            RxEvents.getInstance().post("banner_visible", "");
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When shown, binds only if no binder exists; when hidden, unbinds and clears the field.
        // Both this and the focus callback check the same field, so they never create a second
        // binder over a live one.
        if (visibility == View.VISIBLE) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus unbinds as well, so updates stop until focus returns.
        if (hasWindowFocus) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        }else{

            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    public void setUpView(final MainPageDataPageStructEntity entity,final int userType) {

        // After the first run, further calls return at once until getDynamicData clears loaded.
        if(loaded) return;
        loaded = true;
        int padding = getResources().getDimensionPixelOffset(R.dimen.px_40);
        // Three wheels share the screen width with four padding gaps. Example: a 1080 px screen
        // with 40 px padding gives (1080 - 160) / 3 = 306 px.
        int wheelSize = (DisplayUtil.getScreenWidth() - 4 * padding) / 3;


        if (entity != null) {
            // Recorded before the empty check, so a later matching update can still fill an empty
            // section.
            modelId = String.valueOf(entity.model_id);
        }

        if (entity == null || entity.list_data == null || entity.list_data.size() == 0) {
            wheelContainer.setVisibility(GONE);
            return;
        }
        this.userType = userType;
        wheelContainer.setVisibility(VISIBLE);
        // Rebuilds from scratch; earlier item views are removed.
        itemContainer.removeAllViews();
        for (int i = 0; i < entity.list_data.size(); i++) {
            final MainPageListDataEntity data = entity.list_data.get(i);
            imageList.clear();
            // The first image is this index's image from the previous build, or a sample head if
            // there is none. Two samples follow, then the new image, so the wheel stops on
            // data.img.
            if(imageUrls!=null && !TextUtils.isEmpty(imageUrls.get(i))){
                imageList.add(imageUrls.get(i));
            }else {
                imageList.add(R.drawable.icon_head_sample_1);
            }
            imageList.add(R.drawable.icon_head_sample_2);
            imageList.add(R.drawable.icon_head_sample_3);
            imageList.add(data.img);

            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_data_wheel_itemview, itemContainer, false);
            final BounceWheelView wheelView = (BounceWheelView) itemView.findViewById(R.id.wheel);
            RelativeLayout wheelLayoutView = (RelativeLayout) itemView.findViewById(R.id.wheel_layout);

            LinearLayout.LayoutParams wheel_layout_params = (LinearLayout.LayoutParams) wheelLayoutView.getLayoutParams();
            // The wheel area is the wheel size plus px_24 of extra height.
            wheel_layout_params.height = wheelSize + getResources().getDimensionPixelOffset(R.dimen.px_24);
            wheelLayoutView.setLayoutParams(wheel_layout_params);


            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wheelView.getLayoutParams();
            params.height = wheelSize;
            params.width = wheelSize;

            wheelView.setIndex(i);
            wheelView.setPercent(0.5F);
            wheelView.setImages(imageList);
            // Animates "percent" from the middle of the first image to the middle of the last.
            // With four images that is 0.5 to 3.5 over 2000 ms, bouncing at the end.
            final ObjectAnimator progressAnim = ObjectAnimator.ofFloat(wheelView, "percent", 0.5F, imageList.size() - 0.5F);
            progressAnim.setDuration(500 * imageList.size());
            progressAnim.setInterpolator(new BounceInterpolator());
            // Item i starts 500 ms × (i + 1) after posting, that is 500, 1000 and 1500 ms for
            // three items, so the wheels roll one after another.
            itemContainer.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    progressAnim.start();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500 * (i + 1));

            TextView ta = (TextView) itemView.findViewById(R.id.tv_bottom);
            TextView tb = (TextView) itemView.findViewById(R.id.tv_label);

            GradientDrawable btnDrawable = (GradientDrawable) tb.getBackground();
            // Calling mutate() on a new drawable from the constant state gives this label its own
            // copy, so changing its color does not recolor other views that share the same
            // background.
            GradientDrawable drawable = (GradientDrawable) btnDrawable.getConstantState().newDrawable().mutate();

            // White is used when text_bg_color is empty or cannot be parsed.
            int color = Color.WHITE;
            try {
                if (!TextUtils.isEmpty(data.text_bg_color))
                    color = Color.parseColor(data.text_bg_color);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageWheelGuideView");
            }

            drawable.setColor(color);
            // A zero-width stroke in the fill color.
            drawable.setStroke(0, color);

            tb.setBackgroundDrawable(drawable);

            tb.setText(data.title);
            ta.setText(data.bottom_text);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps within XClickUtil's window are ignored; the key is this
                    // listener's own hashCode.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageWheelGuideView$2");
                    // userType 1 logs a seller_home event and any other value logs
                    // buyer_main_page. The source includes the launch count, for example
                    // "channel_3_guide_wheel" when launchCount is 3.
                    if(userType ==1) {
                        StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_guide_wheel", "function", data.title);
                    }else {
                        StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_guide_wheel", "function", data.title);
                    }
                    PluginWorkHelper.jump(data.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Stored so the next build for this index starts on this image.
            imageUrls.put(i, data.img);
            itemContainer.addView(itemView);
        }


        // Dividers are set only when the row was built; the empty-data path returns before this
        // line.
        setDividerState(entity.divider);
    }

}
