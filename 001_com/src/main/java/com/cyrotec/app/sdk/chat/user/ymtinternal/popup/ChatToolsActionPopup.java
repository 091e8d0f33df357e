/*
 * Shows a bubble popup with a tool's hint text above an anchor, with an arrow pointing at the
 * anchor, and keeps the bubble bobbing after it appears. show() does nothing if a tracked popup is
 * already showing. Otherwise it sets the text, decides whether it is long, remembers the tool type
 * and calls showAt(). showAt() measures the anchor and the content, computes the horizontal offset
 * and the arrow padding, then runs the entrance animation followed by an endless up-down loop. A
 * static sInstance slot tracks the shown popup and is cleared by each dismissal path.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class ChatToolsActionPopup extends PopupWindow implements View.OnClickListener {
    private View bubbleLayout;
    private LinearLayout container;
    private TextView bubbleText;
    private ImageView arrowImage;
    private final Context context;

    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static ChatToolsActionPopup sInstance;
    /**
     * Tool type of the bubble last shown. It is set only when a bubble with text is shown and is
     * kept after dismissal.
     */
    private String type;

    public ChatToolsActionPopup(Context context) {
        super(View.inflate(context, R.layout.popup_chat_tools_action, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setClippingEnabled(true);
        this.context = context;
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            // If the private field cannot be set, the error is logged and the popup keeps its
            // default layout behaviour.
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatToolsActionPopup");
            e.printStackTrace();
        }
        initViews();
        setOnDismissListener(ChatToolsActionPopup::clearInstance);
    }

    private void initViews() {
        View contentView = getContentView();
        container = contentView.findViewById(R.id.container);
        bubbleLayout = contentView.findViewById(R.id.layout_bubble);
        arrowImage = contentView.findViewById(R.id.iv_arrow);
        bubbleText = contentView.findViewById(R.id.tv_content);
        // Only the container receives clicks.
        container.setOnClickListener(this);
    }

    private static void clearInstance() {
        sInstance = null;

    }

    /**
     * 全角转半角
     */
    public static String toHalfWidth(String input) {
        // Full-width forms between 65281 and 65374 map to ASCII by subtracting 65248, and 12288
        // becomes a plain space. For example, 65313 becomes 65 ('A'). Other characters are kept,
        // empty input returns empty, and null input throws from toCharArray.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public void dismissPopup(){
        // When the Activity is finishing or destroyed, only the static reference is dropped.
        // Otherwise the container is hidden and the tracked popup is dismissed.
        if(context != null && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            if(sInstance != null){
                sInstance = null;
            }
            return;
        }
        if (container != null)
            container.setVisibility(View.GONE);
        if (sInstance != null && sInstance.isShowing()) {
            sInstance.dismiss();
        }
    }

    public int getContentHeight() {
        // Measuring with UNSPECIFIED gives the content's natural size, which works before the
        // popup is shown. Each call measures again.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sInstance = null;
    }

    public int getContentWidth() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredWidth();
    }



    public int getDimenValue(String key) {
        try {
            Field field = R.dimen.class.getField(key);
            // Returns the resource id of the named dimension, or 1 when the name is unknown.
            return field.getInt(key);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatToolsActionPopup");
            return 1;
        }
    }


    /**
     * 当前气泡对应的工具类型
     */
    public String getType(){
        return type;
    }


    /**
     * 显示工具气泡
     */
    public ChatToolsActionPopup show(ChatToolsEntity.Tools toolsEntity, View anchor, int[] location) {
        // Unlike the quote popup, a popup that is already showing is kept and this call returns
        // without change.
        if (sInstance != null && sInstance.isShowing()) {
            return this;
        }
        // Requires an Activity whose window is active and which is not destroyed. A null tool or
        // empty bubble text shows nothing.
        if (context != null && ((Activity) context).getWindow().isActive() && !((Activity) context).isDestroyed()) {
            if(toolsEntity == null){
                return this;
            }
            if(!TextUtils.isEmpty(toolsEntity.bubbles)){
                if(bubbleLayout != null) bubbleLayout.setVisibility(View.VISIBLE);
                boolean isTooLong = false;
                if(bubbleText != null){
                    bubbleText.setText(toolsEntity.bubbles);
                    // Text wider than the px_265 dimension counts as too long, which makes showAt
                    // lift the popup by px_160 instead of px_130.
                    isTooLong = bubbleText.getPaint().measureText(toolsEntity.bubbles) > SizeUtil.px(R.dimen.px_265);
                }
                type = toolsEntity.type;
                showAt((Activity) context, anchor, location, isTooLong);
            }else{
                if(bubbleLayout != null) bubbleLayout.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * 弹出
     */
    public void showAt(Activity activity, final View anchor, int[] location, boolean isTooLong) {
        // Set before positioning, so it points here even when the anchor is null or showing
        // throws.
        sInstance = this;
        try {
            if (anchor != null) {
                anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int anchorWidth = anchor.getMeasuredWidth();
                int popWidth = getContentWidth();
                // location[0] is taken as the anchor's left x, so popUpWidth is the x of the
                // anchor's centre, and xOff would centre the popup over the anchor.
                int popUpWidth = location[0] + anchorWidth / 2;

                int xOff = (anchorWidth - popWidth) / 2;
                int margin = activity.getResources().getDimensionPixelOffset(R.dimen.px_12);
                int yOff = activity.getResources().getDimensionPixelOffset(!isTooLong ? R.dimen.px_130 : R.dimen.px_160);

                int posX = 0;
                // Example: location[0]=500, anchorWidth=100, popWidth=300, margin=12 gives
                // popUpWidth=550 > 150 and xOff=-100. Because 500/100=5 > 1, posX=min(550,138)=138
                // and the popup shifts left by 100.
                if (popUpWidth > popWidth / 2) {
                    // Integer division: the popup stays centred only when location[0] is at least
                    // twice |xOff|. Otherwise it aligns with the anchor's left edge and the arrow
                    // moves toward the anchor's centre.
                    if (xOff == 0 || location[0] / Math.abs(xOff) > 1) {
                        posX = Math.min(popUpWidth, popWidth / 2 - margin);
                    } else {
                        posX = Math.min(popUpWidth, popWidth / 2) - location[0];
                        xOff = 0;
                    }
                } else {
                    // Example: location[0]=20 with the same sizes gives popUpWidth=70 < 150, so
                    // posX=70-12-20=38 and xOff=0.
                    posX = Math.min(popUpWidth, popWidth / 2) - margin - location[0];
                    xOff = 0;
                }
                // The left padding places the arrow posX pixels from the popup's left edge.
                if (arrowImage != null)
                    arrowImage.setPadding(posX, 0, 0, 0);

                showAsDropDown(anchor, xOff, -yOff, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            }
            // update() and the animations run whether or not the anchor was null.
            update();
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.popup_show);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the entrance animation ends, the container swings 10 pixels between +5
                    // and -5 vertically and repeats indefinitely.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 5f, -5f);
                    //单程0.5s，往返循环
                    translateAnimation.setDuration(500);
                    translateAnimation.setRepeatCount(Animation.INFINITE);
                    translateAnimation.setRepeatMode(Animation.REVERSE);
                    container.startAnimation(translateAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            container.startAnimation(anim);
        } catch (Exception e) {
            // Errors from positioning or animation are only logged.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatToolsActionPopup");
        }
    }

    @Override
    public void onClick(View view) {
        // A per-instance debounce check runs first, then a 1000 ms one whose early return calls
        // exit twice to match the two enter calls.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatToolsActionPopup");
        view.getId();
        if(OnSingleClickListenerUtil.isQuickDoubleClick(1000)){
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
