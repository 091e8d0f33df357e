/*
 * Draws a corner badge: a filled right triangle in the lower-right half of a square, with a short
 * label right-aligned near the bottom-right corner. setTagInfo looks the tag up by id and copies
 * its short name and colours into fields. onMeasure sizes the square from the current text width,
 * and onDraw paints using the width and height that onMeasure stored. An unknown tag hides the
 * view.
 */
package com.cyrotec.app.mass.supply.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class ThemeRecyclerView extends View {

    private int width;
    private int height;
    private int padding;
    private Paint textPaint;
    /**
     * Starts empty, so before setTagInfo the view measures as a square of side padding × 2 with no
     * label.
     */
    private String text = "";
    private int textColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFF00FF00;

    public ThemeRecyclerView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px_24));
        padding = getResources().getDimensionPixelSize(R.dimen.px_4);
    }

    public ThemeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ThemeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThemeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // The corners are bottom-left, bottom-right and top-right, so the filled part lies below
        // the diagonal from bottom-left to top-right.
        path.moveTo(0, height);// 此点为多边形的起点
        path.lineTo(width, height);
        path.lineTo(width, 0);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
        textPaint.setColor(textColor);
        // The x value puts the text's right edge padding pixels in from the right side. The y
        // value is the baseline, raised by padding plus px_2 from the bottom.
        canvas.drawText(text, width - textPaint.measureText(text) - padding, height - padding - getResources().getDimensionPixelSize(R.dimen.px_2), textPaint);
    }

    /**
     * Measure specs are ignored and the side is twice the text width plus padding. For example, 40
     * px of text with 4 px padding gives (40 + 4) × 2 = 88 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度和宽度一致
        width = height = ((int) textPaint.measureText(text) + padding) * 2;
        setMeasuredDimension(width, height);
    }

    public void setTagInfo(int tagId) {
        try {
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(4, tagId);
            // A missing tag hides the view and keeps the previous text and colours.
            if (ymtTagEntity == null) {
                setVisibility(GONE);
                return;
            }

            text = ymtTagEntity.name_short;
            try {
                // Empty colour strings and strings that Color.parseColor rejects both fall back to
                // the field defaults, so a bad colour never blocks the text update.
                textColor = TextUtils.isEmpty(ymtTagEntity.color) ? 0xFFFFFFFF : Color.parseColor(ymtTagEntity.color);
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/mass/supply/view/ThemeRecyclerView");
                textColor = 0xFFFFFFFF;
            }
            try {
                backgroundColor = TextUtils.isEmpty(ymtTagEntity.bg) ? 0xFF00FF00 : Color.parseColor(ymtTagEntity.bg);
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/mass/supply/view/ThemeRecyclerView");
                backgroundColor = 0xFF00FF00;
            }
            invalidate();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/supply/view/ThemeRecyclerView");
            e.printStackTrace();
        }

    }
}
