/*
 * A RelativeLayout with a title, a subtitle, two images and two optional top badges, filled from a
 * MainPageStructEntity. initViews inflates the layout, sizes the images and subscribes to the
 * event bus. setUpView then copies text, colors, badges and images from the entity's displayDesc
 * and stores its recommendBlock key. Later bus events carry a map; the entry under that key is
 * converted to a MainTileEntity and passed to dynamicData, which reloads the images and replaces
 * click listeners. The subscription is dropped while the window is hidden and renewed when it
 * shows again.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.BadgeIcon;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainTileEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

@NBSInstrumented
public class MainPageAViewItem extends RelativeLayout {
    /**
     * Event category passed to every tracking call made by the image and whole-area click
     * handlers.
     */
    public static final String OPERATION_SECTION = "main_page_operation_section";
    private Context context;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView topLeftBadge;
    private ImageView topRightBadge;
    private ImageView imageLeft;
    private ImageView imageRight;
    private View wholeClickArea;
    @Nullable
    private UnBinder eventBinder;
    /**
     * Key into the maps received from the event bus. setUpView sets it, and while it is null or
     * empty every received map is ignored.
     */
    @Nullable
    private String recommendBlock;
    /**
     * Prefix for tracking labels. It is set only when displayDesc has a title, and while it is
     * null or empty clicks are not tracked.
     */
    @Nullable
    private String currentTitle;

    private boolean loaded = false;


    /**
     * Inflates the layout with bottom padding and subscribes to events, but leaves text, images
     * and recommendBlock unset until setUpView is called.
     */
    public MainPageAViewItem(Context context) {
        super(context);
        this.context = context;
        initViews(true);
    }

    /**
     * Inflates with the default bottom padding, then fills the view from the entity. A null
     * entity, or one without displayDesc, hides the view.
     */
    public MainPageAViewItem(Context context,
                             @Nullable AttributeSet attrs,
                             MainPageStructEntity mainPageStructEntity) {
        super(context, attrs);
        this.context = context;
        initViews(true);
        setUpView(mainPageStructEntity);
    }

    /**
     * Copies only the image links and covers into a fresh MainTileEntity. The initial images and
     * click listeners then go through the same path as later bus updates.
     */
    private void applyDisplayDesc(DisplayDescEntity displayDescEntity) {
        MainTileEntity mainTileEntity = new MainTileEntity();
        mainTileEntity.imageLink = displayDescEntity.imageLink;
        mainTileEntity.coverImage = displayDescEntity.coverImage;
        mainTileEntity.imageLink2 = displayDescEntity.imageLink2;
        mainTileEntity.coverImage2 = displayDescEntity.coverImage2;
        dynamicData(mainTileEntity);
    }

    /**
     * Must run before any other method here, because they all use the view fields it assigns. When
     * paddingBottom is false, the layout's own padding stays.
     */
    private void initViews(boolean paddingBottom) {
        LayoutInflater.from(context).inflate(R.layout.item_main_page_a_view, this);
        topLeftBadge = findViewById(R.id.iv_left_badge);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        imageLeft = findViewById(R.id.iv_left);
        imageRight = findViewById(R.id.iv_right);
        topRightBadge = findViewById(R.id.iv_right_badge);
        wholeClickArea = findViewById(R.id.rl_contains_left_right);
        // Both image sides scale to 142/750 of the screen width, so 1080 px gives (int)(1080 /
        // 750.0 * 142) = 204 px. With no positive width, the layout's sizes stay.
        if (DisplayUtil.getScreenWidth() > 0) {
            ViewGroup.LayoutParams leftIv = imageLeft.getLayoutParams();
            leftIv.height = (int) (DisplayUtil.getScreenWidth() / 750.0 * 142);
            leftIv.width = (int) (DisplayUtil.getScreenWidth() / 750.0 * 142);
            imageLeft.setLayoutParams(leftIv);
            ViewGroup.LayoutParams rightIv = imageRight.getLayoutParams();
            rightIv.height = (int) (DisplayUtil.getScreenWidth() / 750.0 * 142);
            rightIv.width = (int) (DisplayUtil.getScreenWidth() / 750.0 * 142);
            imageRight.setLayoutParams(rightIv);
        }
        ((CommonRoundImageView) imageLeft).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
        ((CommonRoundImageView) imageRight).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
        if (paddingBottom) wholeClickArea.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_24));
        // The subscription starts here, before the view is attached. onWindowVisibilityChanged
        // later drops or renews it.
        eventBinder = RxEvents.getInstance().binding(this);

    }

    /**
     * A null cover leaves the current image in place. The left-image and whole-area listeners are
     * set only for a non-empty imageLink, so an entity without one keeps the previous listeners.
     * The right listener is always replaced and checks imageLink2 only when clicked.
     */
    public void dynamicData(MainTileEntity entity) {
        if (entity.coverImage != null) {
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.coverImage, getResources().getDimensionPixelSize(R.dimen.px_142), getResources().getDimensionPixelSize(R.dimen.px_142)), imageLeft);
        }
        if (entity.coverImage2 != null) {
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.coverImage2, getResources().getDimensionPixelSize(R.dimen.px_142), getResources().getDimensionPixelSize(R.dimen.px_142)), imageRight);
        }

        if (entity.imageLink != null && !TextUtils.isEmpty(entity.imageLink)) {
            imageLeft.setOnClickListener(v -> onImageLeftClick(entity, v));
            // This replaces any action-target listener that setUpView attached. A bus update that
            // carries an imageLink therefore sends whole-area clicks to imageLink.
            wholeClickArea.setOnClickListener(v -> onWholeClick(entity, v));
        }
        imageRight.setOnClickListener(v -> onImageRightClick(entity, v));
    }

    /**
     * Called through the event binder for both tags. The map value is serialised to JSON and
     * parsed back, which converts whatever object it holds into a MainTileEntity. A key missing
     * from the map does nothing.
     */
    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void getDynamicData(HashMap<String, Object> hashObject) {
        if (hashObject != null && recommendBlock != null && !TextUtils.isEmpty(recommendBlock)) {
            Object struct = hashObject.get(recommendBlock);
            if (struct != null) {
                MainTileEntity mainTileEntity = JsonHelper.fromJson2(JsonHelper.toJson3(struct), MainTileEntity.class);

                dynamicData(mainTileEntity);
            }
        }
    }

    // Resolves a dimen resource id by its field name, e.g. "px_24"; 0 if not found.
    public int getResource(String px) {
        // The field holds a resource id, not a pixel size. getInt ignores its argument because
        // R.dimen fields are static.
        int value = 0;
        try {
            Field field = R.dimen.class.getField(px);
            value = field.getInt(px);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAViewItem");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAViewItem");
        }
        return value;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each show or hide of the window toggles the subscription, so a hidden view receives no
        // updates.
        toggleEventBinding(visibility == VISIBLE);
    }

    /**
     * Same as the other constructors, but lets the caller skip the extra bottom padding.
     */
    public MainPageAViewItem(Context context, MainPageStructEntity structEntity, boolean paddingBottom) {
        super(context);
        this.context = context;
        initViews(paddingBottom);
        setUpView(structEntity);
    }

    /**
     * Tracks the title plus a left-image suffix only when a title was set, then jumps to
     * imageLink.
     */
    private void onImageLeftClick(MainTileEntity mainTileEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (mainTileEntity.imageLink != null) {
            if (currentTitle != null && !TextUtils.isEmpty(currentTitle)) {
                StatServiceUtil.trackEventWithValidation(OPERATION_SECTION, "function", currentTitle + "左图");

            }
            PluginWorkHelper.jump(mainTileEntity.imageLink);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same as the left-image handler, but the tracking label uses the whole-area suffix.
     */
    private void onWholeClick(MainTileEntity mainTileEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (mainTileEntity.imageLink != null) {
            if (currentTitle != null && !TextUtils.isEmpty(currentTitle)) {
                StatServiceUtil.trackEventWithValidation(OPERATION_SECTION, "function", currentTitle + "整体");

            }
            PluginWorkHelper.jump(mainTileEntity.imageLink);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The right-image listener is attached even without a link, so this null check makes such
     * clicks do nothing.
     */
    private void onImageRightClick(MainTileEntity mainTileEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (mainTileEntity.imageLink2 != null) {
            if (currentTitle != null && !TextUtils.isEmpty(currentTitle)) {
                StatServiceUtil.trackEventWithValidation(OPERATION_SECTION, "function", currentTitle + "右图");

            }

            PluginWorkHelper.jump(mainTileEntity.imageLink2);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Unlike the image handlers, this records no tracking event and only jumps to actionTarget.
     */
    private static void onActionClick(MainPageStructEntity structEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (structEntity.actionTarget != null) {
            PluginWorkHelper.jump(structEntity.actionTarget);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds only when no binder is held, and unbinds only a live one. Repeated callbacks with the
     * same visibility therefore create no extra subscriptions.
     */
    private void toggleEventBinding(boolean autoBind) {
        if (autoBind) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * Any exception in the body is logged and the remaining steps are skipped, leaving the view
     * partly filled. A null entity or displayDesc hides the view and keeps the earlier
     * recommendBlock.
     */
    public void setUpView(final MainPageStructEntity mainPageStructEntity) {
        try {
            if (mainPageStructEntity == null || mainPageStructEntity.displayDesc == null) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            DisplayDescEntity displayDescEntity = mainPageStructEntity.displayDesc;
            // Stored before any image is applied, so bus events after this call match this block.
            // A null value makes getDynamicData ignore all events.
            recommendBlock = displayDescEntity.recommendBlock;
            // A null title keeps the previous title text and the previous tracking prefix.
            if (displayDescEntity.title != null) {
                currentTitle = displayDescEntity.title;
                titleView.setText(displayDescEntity.title);
            }
            if (displayDescEntity.subtitle != null) {
                subtitleView.setText(displayDescEntity.subtitle);
            }
            // Must come before the action-target check below. Both set the whole-area listener and
            // the later call wins, so actionTarget takes priority over imageLink here.
            applyDisplayDesc(displayDescEntity);
            if (mainPageStructEntity.actionTarget != null && !TextUtils.isEmpty(mainPageStructEntity.actionTarget)) {
                wholeClickArea.setOnClickListener(v -> onActionClick(mainPageStructEntity, v));
            }
            if (!TextUtils.isEmpty(displayDescEntity.titleFontColor)) {
                // parseColor throws on a malformed color string; only that color is then skipped.
                try {
                    titleView.setTextColor(Color.parseColor(displayDescEntity.titleFontColor));
                } catch (IllegalArgumentException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAViewItem");
                }
            }
            if (!TextUtils.isEmpty(displayDescEntity.subtitleFontColor)) {
                try {
                    subtitleView.setTextColor(Color.parseColor(displayDescEntity.subtitleFontColor));
                } catch (IllegalArgumentException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAViewItem");
                }
            }
            // A badge with a non-empty URL is shown. It is sized and loaded only when both
            // dimensions are positive; otherwise it stays visible with the layout's own size and
            // no image loaded here.
            if (displayDescEntity.topLeftImageBadgeIcon != null && displayDescEntity.topLeftImageBadgeIcon.url != null && !TextUtils.isEmpty(displayDescEntity.topLeftImageBadgeIcon.url)) {
                topLeftBadge.setVisibility(VISIBLE);
                if (displayDescEntity.topLeftImageBadgeIcon != null && displayDescEntity.topLeftImageBadgeIcon.height > 0 && displayDescEntity.topLeftImageBadgeIcon.width > 0) {
                    ViewGroup.LayoutParams layoutParams = topLeftBadge.getLayoutParams();
                    // The badge width names a dimen rather than giving pixels: width 24 becomes
                    // "px_24", then that resource id, then its pixel size. With no such dimen,
                    // getResource returns 0, and getDimensionPixelSize then throws. The outer
                    // catch logs this, which also skips the right badge.
                    int width = getResources().getDimensionPixelSize(getResource("px_" + displayDescEntity.topLeftImageBadgeIcon.width));
                    int height = getResources().getDimensionPixelSize(getResource("px_" + displayDescEntity.topLeftImageBadgeIcon.height));
                    layoutParams.width = width;
                    layoutParams.height = height;
                    topLeftBadge.setLayoutParams(layoutParams);
                    ImageLoadManager.loadImageSkipMemory(getContext(), displayDescEntity.topLeftImageBadgeIcon.url, topLeftBadge, 0, 0, width, height);
                }
            } else {
                topLeftBadge.setVisibility(GONE);
            }
            // Follows the same visibility, sizing and loading rules as the left badge above.
            if (displayDescEntity.topRightImageBadgeIcon != null && displayDescEntity.topRightImageBadgeIcon.url != null && !TextUtils.isEmpty(displayDescEntity.topRightImageBadgeIcon.url)) {
                topRightBadge.setVisibility(VISIBLE);
                if (displayDescEntity.topRightImageBadgeIcon != null && displayDescEntity.topRightImageBadgeIcon.height > 0 && displayDescEntity.topRightImageBadgeIcon.width > 0) {
                    ViewGroup.LayoutParams layoutParams = topRightBadge.getLayoutParams();
                    int width = getResources().getDimensionPixelSize(getResource("px_" + displayDescEntity.topRightImageBadgeIcon.width));
                    int height = getResources().getDimensionPixelSize(getResource("px_" + displayDescEntity.topRightImageBadgeIcon.height));
                    layoutParams.width = width;
                    layoutParams.height = height;
                    topRightBadge.setLayoutParams(layoutParams);
                    ImageLoadManager.loadImageSkipMemory(getContext(), displayDescEntity.topRightImageBadgeIcon.url, topRightBadge, 0, 0, width, height);
                }
            } else {
                topRightBadge.setVisibility(GONE);
            }


        } catch (Exception e) {
            // The view keeps whatever was applied before the failure; nothing is rolled back or
            // hidden.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageAViewItem");
            e.printStackTrace();
        }
    }
}
