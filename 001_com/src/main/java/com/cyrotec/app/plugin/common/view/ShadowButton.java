package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.cyrotec.app.util.DisplayUtil;

public class ShadowButton extends Button {
    public ShadowButton(Context context) {
        super(context);
        initTouchListener();
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public ShadowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    private void initTouchListener() {
        final int left = this.getPaddingLeft();
        final int top = this.getPaddingTop();
        final int right = this.getPaddingRight();
        final int bottom = this.getPaddingBottom();
        final int unit = DisplayUtil.dpToPx(1.0F);
        final int pressTop = top + unit;
        final int pressBottom = bottom - unit;


        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case 0x000000ff:
                        ShadowButton.this.setPadding(left, pressTop, right, pressBottom);
                        break;
                    case android.view.MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        if (x < 0 || y < 0
                                || x > ShadowButton.this.getWidth()
                                || y > ShadowButton.this.getHeight()) {
                            ShadowButton.this.setPadding(left, top, right, bottom);
                        } else {
                            ShadowButton.this.setPadding(left, pressTop, right, pressBottom);
                        }
                        break;
                    default:
                        ShadowButton.this.setPadding(left, top, right, bottom);
                        break;
                }
                return false;
            }
        });

    }
}
