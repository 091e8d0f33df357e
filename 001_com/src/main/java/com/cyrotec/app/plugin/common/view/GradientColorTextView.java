/*
 * TextView that paints its own text, centered in its measured area, with an optional Shader such
 * as a gradient set on the view's Paint.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class GradientColorTextView extends TextView {
    @Nullable
    private Shader shader;
    @Nullable
    private Paint paint;
    private Rect textBounds;
    private int viewWidth = 0;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBounds = new Rect();

    }

    /**
     * super.onDraw is not called, so only this single drawText call is drawn. Once set, the shader
     * stays on the view's Paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getMeasuredWidth(); //获取宽度
        paint = getPaint(); //获取画笔
        String mText = getText().toString(); //获取当前文本
        paint.getTextBounds(mText, 0, mText.length(), textBounds);  //获取包围文本的最小矩形
        if (shader != null) {
            paint.setShader(shader); //设置着色器
        }
        // Example: a width of 200 with text bounds 80 wide gives startX = 100 - 40 = 60. The
        // baseline is half the height plus half the bounds height.
        int startX = getMeasuredWidth() / 2 - textBounds.width() / 2;
        canvas.drawText(mText, startX, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);//绘制
    }

    public void setShader(Shader shader) {
        this.shader = shader;
        invalidate();
    }
}
