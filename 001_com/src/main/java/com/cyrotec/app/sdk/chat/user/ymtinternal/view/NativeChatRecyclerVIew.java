/*
 * Treats a short tap or a vertical drag on the message list as a signal to update the input panel.
 * The view registers itself as its own touch listener and records where and when each press
 * starts. From the up and move events it then calls OnInputPanelListener.onInputPanelUpdate.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;

/**
 * 会话消息列表
 */
public class NativeChatRecyclerVIew extends RecyclerView implements View.OnTouchListener {

    @Nullable
    private OnInputPanelListener inputPanelListener;
    /**
     * Press start in view coordinates and milliseconds, written on ACTION_DOWN and read by the up
     * and move cases.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    private double touchDownTime = 0;


    public NativeChatRecyclerVIew(@NonNull Context context) {
        this(context, null);
    }

    public NativeChatRecyclerVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeChatRecyclerVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDownTime = System.currentTimeMillis();
            }
            break;
            case MotionEvent.ACTION_UP:
                float xDis = Math.abs(event.getX() - touchDownX);
                float yDis = Math.abs(event.getY() - touchDownY);
                double time = System.currentTimeMillis() - touchDownTime;
                // A tap moves under 50 px on both axes and lasts under 200 ms: down at (100, 300)
                // and up at (130, 340) after 150 ms counts, but the same move after 250 ms does
                // not.
                if (xDis < 50 && yDis < 50 && time < 200) {
                    if (inputPanelListener != null) inputPanelListener.onInputPanelUpdate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向滑动
                if (Math.abs(event.getY() - touchDownY) > 50) {
                    // Every move event more than 50 px vertically from the press calls the
                    // listener again, so one drag can update the panel many times; horizontal
                    // movement alone never does.
                    if (inputPanelListener != null) inputPanelListener.onInputPanelUpdate();
                }
                break;
        }
        // Returning false lets the RecyclerView still handle the event, so scrolling keeps
        // working.
        return false;
    }

    public void setOnInputPanelListener(@Nullable OnInputPanelListener listener) {
        this.inputPanelListener = listener;
    }

}
