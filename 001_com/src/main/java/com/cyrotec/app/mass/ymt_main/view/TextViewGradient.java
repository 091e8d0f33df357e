/*
 * Draws a single text line whose color fades horizontally from the current text color to fully
 * transparent. The fade starts at a fraction percentColor of the width and reaches transparency at
 * the right edge. Because the gradient depends on the measured width, the shader is rebuilt on
 * every size change and on every percentage change.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewGradient extends TextView {

	private Shader shader;
	private float gradientScope = 200;
	private float percentColor;
	
	public TextViewGradient(Context context) {
		this(context, null);
	}

	public TextViewGradient(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getPaint().setShader(shader);
		Paint.FontMetrics fm = getPaint().getFontMetrics(); 
		// Centres the text vertically, e.g. ascent -20 and descent 5 give 7.5, then half the
		// height is added.
		float baseline = -(fm.ascent + fm.descent) / 2;
		baseline += getMeasuredHeight() / 2;
		// super.onDraw is not called, so the text is drawn from x 0 with the gradient paint only.
		canvas.drawText((String) getText(), 0, baseline, getPaint());

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
    	int argb[] = new int[]{
            this.getCurrentTextColor(),
            0x00000000
        };
    	
    	float c[] = new float[]{
    	        percentColor,
    	        1
    	    };
    	// The colour stops keep the text colour opaque up to percentColor and transparent at 1,
    	// and CLAMP holds the end colours beyond the span.
    	shader = new LinearGradient(0, 0, getMeasuredWidth()*1.0f, 0, argb, c,
                Shader.TileMode.CLAMP);
	}
	
	public void setGradientScope(float gradientScope){
		this.gradientScope = gradientScope;
	}
	
	public void setPercentColor(float percentColor){
		this.percentColor = percentColor;
    	int argb[] = new int[]{
            this.getCurrentTextColor(),
            0x00000000
        };
    	
    	float c[] = new float[]{
    	        this.percentColor,
    	        1
    	    };
    	// Before layout the measured width is 0, so this shader spans no width until onSizeChanged
    	// rebuilds it.
    	shader = new LinearGradient(0, 0, getMeasuredWidth()*1.0f, 0, argb, c,
                Shader.TileMode.CLAMP);
	}
}
