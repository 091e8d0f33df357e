/*
 * Draws a filled triangle pointing right, sized by its own width and height rather than by the
 * parent's measure specs. The constructors read height, width and colour from attributes, and
 * initDrawing then builds the paint and a closed path. Each setter replaces one of those values
 * and rebuilds both.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.shop.R;

public class ThreeCornersView extends View {

    /**
     * Height and width both default to 100 pixels when no attribute gives them.
     */
    private float height = 100;
    private float width = 100;
    private Paint paint;
    private Path path;
    private int bgColor = Color.parseColor("#3fffffff");

    public ThreeCornersView(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public ThreeCornersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public ThreeCornersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray attr = getContext().obtainStyledAttributes(
                attrs, R.styleable.ThreeCornersView, defStyle, 0);

       // Index 0 is read as height, 1 as width and 2 as colour; any attribute that is absent keeps
       // the field's default.
       height = attr.getDimension(0,
                height);
        width = attr.getDimension(1,
                width);
        bgColor = attr.getColor(2,
                bgColor);

        attr.recycle();

        // Build the fill paint and the triangle path
        initDrawing();
    }

    private void initDrawing() {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
        // The vertices are (0,0), (width, height/2) and (0, height). With the 100 by 100 default
        // that gives (0,0), (100,50) and (0,100).
        path.moveTo(0f, 0f);
        path.lineTo(width, height/2);
        path.lineTo(0f, height);
        path.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored and fractions are truncated, so a width of 40.8 measures
        // as 40.
        setMeasuredDimension((int)width, (int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void setmRecw(float mRecw)
    {
        this.width = mRecw;
        initDrawing();
    }

    public void setmRecH(float mRecH)
    {
        this.height = mRecH;
        initDrawing();
    }

    public void setBg(int color)
    {
        bgColor = color;
        initDrawing();
    }
}
