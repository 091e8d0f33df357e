/*
 * Draws text with an outline by keeping two private TextViews that share this view's attributes
 * and are measured, laid out and drawn over the same area, beneath this view's own text.
 * applyAttributes gives both helpers a stroke-style paint, each with its own width and colour,
 * read from the OutlinedTextView styleable when attributes are given and from defaults otherwise.
 * onDraw copies this view's current text into the helpers, so callers set text only on this view.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;

public class OutlinedTextView extends TextView {
    private TextView fillView=null;
    private TextView strokeView=null;

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Each constructor chains to the next, and each level creates new helper views and applies
     * attributes again; the helpers that remain are the ones built by the outermost constructor.
     */
    public OutlinedTextView(Context context) {
        this(context,null);
        fillView=new TextView(context);
        strokeView=new TextView(context);
        applyAttributes(null);
    }

    public OutlinedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
        fillView=new TextView(context,attrs);
        strokeView=new TextView(context,attrs);
        applyAttributes(attrs);
    }

    public OutlinedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillView=new TextView(context,attrs,defStyleAttr);
        strokeView=new TextView(context,attrs,defStyleAttr);
        applyAttributes(attrs);
    }


    /**
     * With a null set, the default colours and pixel widths are used; otherwise each styleable
     * entry falls back to the same default when missing. By the code, fillView gets strokeWidth
     * and fillColor, and strokeView gets fillWidth and strokeColor.
     */
    private void applyAttributes(AttributeSet set) {
        int fillColor = Color.parseColor("#D92B10");
        int strokeColor = Color.WHITE;
        float strokeWidth = getResources().getDimensionPixelSize(R.dimen.px_8);
        float fillWidth = getResources().getDimensionPixelSize(R.dimen.px_4);
        if(set!=null) {
            TypedArray a = getContext().obtainStyledAttributes(set, com.cyrotec.app.mass.R.styleable.OutlinedTextView);
            fillColor = a.getColor(2, Color.parseColor("#D92B10"));
            strokeWidth = a.getDimension(3, getResources().getDimensionPixelSize(R.dimen.px_8));
            strokeColor = a.getColor(0, Color.WHITE);
            fillWidth=a.getDimension(1, getResources().getDimensionPixelSize(R.dimen.px_4));
            a.recycle();
        }

        Paint paint = fillView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        fillView.setTextColor(fillColor);
        // Gravity is copied from this view once, here, so a later setGravity on this view does not
        // reach the helpers.
        fillView.setGravity(getGravity());

        Paint paint2 = strokeView.getPaint();
        paint2.setStrokeWidth(fillWidth);
        paint2.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(strokeColor);
        strokeView.setGravity(getGravity());

    }



    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = fillView.getText();
        CharSequence text2= strokeView.getText();
        boolean changed=false;
        // Text is copied lazily at draw time. When either helper had to be updated, postInvalidate
        // asks for one more draw; on that pass both texts match, so no further request is made.
        if(null==text||!text.equals(getText())){
            fillView.setText(getText());
            changed=true;
        }
        if(null==text2||!text2.equals(getText())){
            strokeView.setText(getText());
            changed=true;
        }
        if(changed)
            postInvalidate();

        // Paint order: fillView, then strokeView over it, then this view's own text on top.
        fillView.draw(canvas);
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The helpers receive exactly the bounds passed to this view, so all three overlap.
        fillView.layout(left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helpers are measured with the same specs as this view, which keeps their text
        // wrapping consistent with it.
        fillView.measure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The same params object is shared with both helpers.
        super.setLayoutParams(params);
        fillView.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }
}
