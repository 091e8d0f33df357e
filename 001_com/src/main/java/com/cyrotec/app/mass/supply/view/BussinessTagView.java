/*
 * Draws a square business tag: a filled right triangle in the lower-right half of the view with
 * short text at the bottom-right corner. setTagInfo looks up a category-4 tag by id, takes its
 * short name and colors, falling back to white text and green fill when a color is empty or
 * unparseable, then requests layout and redraw. onMeasure sizes the square from the text width,
 * and onDraw uses the width and height stored there.
 */
package com.cyrotec.app.mass.supply.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BussinessTagView extends View {
    private int textColor = Color.WHITE;//文字颜色
    private Paint textPaint;
    private int backgroundColor = Color.GREEN;//背景颜色
    private int width;
    private int height;
    /**
     * Pixel gap from the px_4 dimension; it spaces the text from the right and bottom edges and is
     * added once to the text width when sizing.
     */
    private int padding;
    private String text = "";

    public BussinessTagView(Context context) {
        super(context);
        initPaints(context);
    }

    public BussinessTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BussinessTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @TargetApi(21)
    public BussinessTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }

    private void initPaints(Context context) {
        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px_24));
        padding = getResources().getDimensionPixelSize(R.dimen.px_4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint triangle = new Paint();
        triangle.setColor(backgroundColor);
        triangle.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Bottom-left, bottom-right and top-right form a triangle whose slanted edge runs from
        // bottom-left to top-right.
        path.moveTo(0, height); // 此点为多边形的起点
        path.lineTo(width, height);
        path.lineTo(width, 0);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, triangle);

        //绘制文字
        textPaint.setColor(textColor);
        String textStr = text;
        float textW = textPaint.measureText(textStr);
        //这里的文字右下角对齐画布
        canvas.drawText(textStr, width - textW - padding, height - padding - this.getResources().getDimensionPixelSize(R.dimen.px_2), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored; each side is twice the text width plus padding.
        // Example: text 40 px wide with padding 4 gives 44, so an 88 by 88 view.
        int textWidth = (int) textPaint.measureText(text) + padding;
        this.width = textWidth * 2;//宽度
        this.height = textWidth * 2;//高度
        setMeasuredDimension(this.width, this.height);//这里设置高宽相等
    }

    //暴露一个方法，设置业务标签
    public void setTagInfo(int scTagId) {
        try {
            YmtTagEntity entity = YmtTagsConfigManager.getInstance().getYmtTagById(4, scTagId);
            // An id with no matching tag hides the view.
            if (entity == null) {
                this.setVisibility(GONE);
                return;
            }
            text = entity.name_short;
            try {
                this.textColor = TextUtils.isEmpty(entity.color) ? Color.WHITE : Color.parseColor(entity.color);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/view/BussinessTagView");
                this.textColor = Color.WHITE;
            }
            try {
                this.backgroundColor = TextUtils.isEmpty(entity.bg) ? Color.GREEN : Color.parseColor(entity.bg);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/view/BussinessTagView");
                this.backgroundColor = Color.GREEN;
            }
            // requestLayout is needed because the size depends on the new text; invalidate
            // repaints with the new colors.
            requestLayout();
            invalidate();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/BussinessTagView");
            e.printStackTrace();
        }
    }

}
