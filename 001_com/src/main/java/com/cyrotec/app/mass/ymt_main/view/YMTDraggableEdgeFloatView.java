/*
 * Shows a fixed-size image that the user can drag inside its parent and that settles against the
 * left or right edge when let go. onTouchEvent moves the view by each pointer step, clamped to the
 * parent's bounds. On release it either opens a chat page, when the pointer never left the touch
 * slop, or calls snapToNearestEdge. Snapping picks the nearer side by the view's centre, lifts the
 * view above the main tab bar when that bar sits in the lower half of the parent, and animates
 * there. hasPositioned makes the right-edge, vertically centred default apply once, the first time
 * a parent with a real size is seen.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 右侧可拖动吸附浮标
 * <p>
 * 所有异常统一走 LocalLog 上报。
 */
public class YMTDraggableEdgeFloatView extends FrameLayout {

    /**
     * 浮标尺寸（dp）
     */
    private static final float SIZE_DP = 100f;

    /**
     * 贴边动画时长
     */
    private static final long ANIMATION_DURATION = 300L;

    /**
     * 素材地址
     */
    private static final String IMAGE_URL =
            "http://img.assets.example/crm/6a71969d07263100010fa17b04000400.png";

    /**
     * 点击跳转聊天页
     */
    private static final String CHAT_URL =
            "ymtpage://com.cyrotec.app.mass/native_chat?peer_uid=508368229477145&peer_type=0&service_source=draggable_float&peer_name=沃来采采购助手";

    /**
     * Side of the square view in pixels, SIZE_DP rounded to nearest: at density 2.75 that is 100 *
     * 2.75 + 0.5 = 275.5, cast to 275.
     */
    private final int size;
    /**
     * Distance in pixels the pointer must move from the down point before the gesture counts as a
     * drag.
     */
    private final float touchSlop;

    private float downRawX;
    private float downRawY;
    /**
     * Screen position of the previous event, so each move adds only the step since then rather
     * than the total from the down point.
     */
    private float lastRawX;
    private float lastRawY;
    private boolean isDragging;

    private final ImageView imageView;
    /**
     * Running snap animation, held so a new touch or snap can cancel it before moving the view;
     * null when none runs.
     */
    private Object currentAnimator;
    private boolean hasPositioned;

    public YMTDraggableEdgeFloatView(@NonNull Context context) {
        this(context, null);
    }

    public YMTDraggableEdgeFloatView(@NonNull Context context,
                                     @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YMTDraggableEdgeFloatView(@NonNull Context context,
                                     @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (SIZE_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setLayoutParams(new LayoutParams(size, size));
        setBackgroundColor(Color.TRANSPARENT);

        imageView = new ImageView(context);
        // The image gets the same square and FIT_CENTER, so the whole picture fits inside the
        // touch area.
        LayoutParams imageLp = new LayoutParams(size, size);
        imageLp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageLp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);

        try {
            // Loaded with the application context, so the request follows the application's
            // lifecycle rather than the activity's. Any error thrown here is logged, and the view
            // stays usable without its picture.
            Glide.with(context.getApplicationContext())
                    .load(IMAGE_URL)
                    .into(imageView);
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/view/YMTDraggableEdgeFloatView");
        }

        // Taps are handled in onTouchEvent, not through a click listener.
        setClickable(true);
    }

    /**
     * 首次放到父容器后，自动停靠到右侧并垂直居中。
     * 后续如果已经定位过，这里不会再强制重置。
     */
    public void applyDefaultPositionIfNeeded(ViewGroup parent) {
        if (parent == null || hasPositioned) {
            return;
        }

        // A parent not yet laid out has zero size. Returning without setting hasPositioned lets a
        // later call try again.
        if (parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }

        float minX = 0f;
        // Example: a parent of 1080 by 2000 with size 275 gives x = 805 and y = (2000 - 275) / 2 =
        // 862.5. The max with 0 keeps a parent smaller than the view from giving a negative
        // position.
        float maxX = Math.max(parent.getWidth() - size, minX);
        float defaultY = Math.max((parent.getHeight() - size) / 2f, 0f); // 垂直居中

        setX(maxX);

        setY(defaultY);

        hasPositioned = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                isDragging = false;

                // A running snap is cancelled so it does not fight the finger, and bringToFront
                // raises the view over its siblings. Returning true claims the gesture, so the
                // later move and up events reach this view.
                cancelAnimation();
                bringToFront();
                return true;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - lastRawX;
                float deltaY = event.getRawY() - lastRawY;

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                // The view follows the pointer from the first move. isDragging only records
                // whether the slop was crossed, and at release that decides between a tap and a
                // drag.
                if (!isDragging) {
                    if (Math.abs(event.getRawX() - downRawX) > touchSlop
                            || Math.abs(event.getRawY() - downRawY) > touchSlop) {
                        isDragging = true;
                    }
                }

                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    // Example: size 275 in a parent 1080 wide, with x at 800 and a step of +20,
                    // gives 820, clamped to the maximum 805.
                    float targetX = clampX(getX() + deltaX, parent);
                    float targetY = clampY(getY() + deltaY, parent);

                    setX(targetX);
                    setY(targetY);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never left the slop counts as a tap and opens the chat.
                // ACTION_CANCEL never opens it and only snaps back to an edge.
                if (!isDragging && event.getAction() == MotionEvent.ACTION_UP) {
                    openChat();
                } else {
                    snapToNearestEdge(true);
                }
                return true;

            default:
                return true;
        }
    }

    public void snapToNearestEdge(boolean animated) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }

        if (parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }

        // On the first call this moves the view to the default right-centre spot, which the clamps
        // below then start from.
        applyDefaultPositionIfNeeded(parent);

        float currentX = clampX(getX(), parent);
        float currentY = clampY(getY(), parent);

        float centerX = currentX + size / 2f;
        float half = parent.getWidth() / 2f;

        float targetX;
        // Example: with parent width 1080 and size 275, x 200 gives a centre of 337.5, not past
        // 540, so the view goes to 0; x 600 gives 737.5 and goes to 805.
        if (parent.getWidth() > 0 && centerX <= half) {
            targetX = 0f;
        } else {
            targetX = Math.max(parent.getWidth() - size, 0f);
        }

        Rect tabsRect = getMainTabsRect(parent);
        if (tabsRect != null && !tabsRect.isEmpty()) {
            // 上下tab在屏幕下半部分，判定最近贴靠导航顶部
            if(tabsRect.top>0&&tabsRect.top + tabsRect.height() / 2f >= parent.getHeight() / 2f){
                if (currentY + size > tabsRect.top) {
                    currentY = Math.max(tabsRect.top - size, 0f);
                }
            }
        }
        // Clamped again, since lifting over the bar can leave y outside the parent. hasPositioned
        // is set so a later applyDefaultPositionIfNeeded no longer moves the view.
        currentY = clampY(currentY, parent);
        hasPositioned = true;

        if (animated) {
            animateTo(targetX, currentY);
        } else {
            cancelAnimation();
            setX(targetX);
            setY(currentY);
        }
    }

    private void animateTo(float targetX, float targetY) {
        cancelAnimation();

        // Both axes start from where the view is now, so a drag that ended mid-screen glides from
        // there and slows toward the target over ANIMATION_DURATION.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(X, getX(), targetX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(Y, getY(), targetY);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY);
        objectAnimator.setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
        currentAnimator = objectAnimator;
    }

    private float clampX(float x, ViewGroup parent) {
        int width = parent.getWidth();
        // Before layout the parent's width is 0, so the value passes through unchanged instead of
        // being pinned to 0.
        if (width <= 0) {
            return x;
        }
        float min = 0f;
        float max = Math.max(width - size, min);
        return Math.min(Math.max(x, min), max);
    }

    private float clampY(float y, ViewGroup parent) {
        int height = parent.getHeight();
        if (height <= 0) {
            return y;
        }

        float min = 0f;
        // A parent shorter than the view gives a max of 0, so y is pinned to 0.
        float max = Math.max(height - size, 0);
        return Math.min(Math.max(y, min), max);
    }

    private void cancelAnimation() {
        // cancel stops the animator where it is, leaving the view at its current, partly moved
        // position.
        if (currentAnimator instanceof ObjectAnimator) {
            ((ObjectAnimator) currentAnimator).cancel();
        }
        currentAnimator = null;
    }

    private void openChat() {
        // Jumps to the fixed chat url through PluginWorkHelper. This is reached only from a tap
        // that ends with ACTION_UP.
        PluginWorkHelper.jump(CHAT_URL);
    }

    @Nullable
    private Rect getMainTabsRect(ViewGroup parent) {
        Context context = getContext();
        // The tab bar is looked up only when the view's own context is MainActivity. Inside any
        // other activity, or with a wrapped context, the snap ignores tabs.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (!(activity instanceof MainActivity)) {
            return null;
        }

        try {
            // The id is resolved by name at run time; 0 means this package has no id resource
            // called main_tabs.
            int id = context.getResources().getIdentifier(
                    "main_tabs", "id", context.getPackageName());
            if (id == 0) {
                return null;
            }

            View tabsView = activity.findViewById(id);
            // A tab bar that is gone, invisible or nearly transparent does not push the view up.
            if (tabsView == null || tabsView.getVisibility() != View.VISIBLE || tabsView.getAlpha() <= 0.01f) {
                return null;
            }

            int[] tabsLoc = new int[2];
            int[] parentLoc = new int[2];
            tabsView.getLocationInWindow(tabsLoc);
            parent.getLocationInWindow(parentLoc);

            // Subtracting the two window positions puts the rect in the parent's coordinates, the
            // same space that getX and getY use.
            int left = tabsLoc[0] - parentLoc[0];
            int top = tabsLoc[1] - parentLoc[1];

            return new Rect(left, top, left + tabsView.getWidth(), top + tabsView.getHeight());
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/mass/ymt_main/view/YMTDraggableEdgeFloatView");
            return null;
        }
    }
}
