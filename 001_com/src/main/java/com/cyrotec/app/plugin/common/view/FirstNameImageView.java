/*
 * A circular avatar that paints a coloured disc with the first character of a name whenever
 * firstName is non-empty, and otherwise lets CircleImageView draw the image. Setting a drawable or
 * bitmap clears the name so the image takes over, while the setFirstName overloads switch back to
 * text mode and redraw. In text mode an outer ring is stroked over the disc, using a diagonal
 * gradient when the two ring colours differ and a solid colour when they match. setmHeaderCircle
 * feeds those colours to both this view and the parent.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;

/**
 * 圆形头像，未设置图片时显示名字的首字
 */
public class FirstNameImageView extends CircleImageView {
    /**
     * onDraw calls equals on this field, so it must not be null. The nullable overload maps null
     * to "", but the three- and four-argument overloads store whatever they are given.
     */
    private String firstName;    //默认头像中间显示的名字(等于""认为是头像不是默认头像)
    private int textColor;     //默认头像文字颜色
    /**
     * Zero means unset; onDraw then fills in the px_36 dimension.
     */
    private float textSize;         //字体大小
    private int circleColor;      //圆的颜色
    private int gradientStart;//渐变开始色值
    private int gradientEnd;//渐变结束色值
    private Typeface typeface;//字体

    public FirstNameImageView(Context context) {
        super(context);
        firstName = "";
        textColor = Color.WHITE;
        circleColor = 0xFFD2D5DB;
        gradientStart = 0;
        gradientEnd = 0;
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    }

    public FirstNameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstName = "";
        textColor = Color.WHITE;
        circleColor = 0xFFD2D5DB;
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    }

    public FirstNameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstName = "";
        textColor = Color.WHITE;
        circleColor = 0xFFD2D5DB;
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    }

    /**
     * @param firstName        顶替头像的名字
     * @param firstName_color  名字的颜色
     * @param firstName_circle 头像底色
     * @describe 自定义一个文字头像的颜色
     */
    public void setFirstName(String firstName, int firstName_color, int firstName_circle) {
        this.firstName = firstName;
        this.textColor = firstName_color;
        this.circleColor = firstName_circle;
        invalidate();
    }

    /**
     * @param firstName
     * @describe 自定义一个文字头像的颜色
     */
    public void setFirstName(@Nullable String firstName) {
        // Repeating the same non-empty name returns early, which avoids a redundant redraw. An
        // empty current name never short-circuits.
        if (!TextUtils.isEmpty(this.firstName) && this.firstName.equals(firstName)) {
            return;
        }
        this.firstName = firstName;

        // An empty string shows the bundled placeholder head icon instead of text.
        if ("".equals(firstName)) {
            setImageResource(R.drawable.friend_member_headicon);
        } else if (firstName == null) {
            setFirstName("", Color.WHITE, circleColor);
        } else {
            setFirstName(firstName, Color.WHITE, circleColor);
        }
    }

    /**
     * @param firstName
     * @param textColor
     * @param circleColor
     * @param typeface
     * @describe 自定义一个文字头像的颜色
     */
    public void setFirstName(String firstName, int textColor, int circleColor, Typeface typeface) {
        this.firstName = firstName;
        this.textColor = textColor;
        this.circleColor = circleColor;
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The name is cleared before the parent stores the drawable, so the next draw shows the
        // image rather than the letter disc.
        setFirstName("", Color.WHITE, circleColor);
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setFirstName("", Color.WHITE, circleColor);
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!firstName.equals("")) {
            final int mWidth = getWidth();
            final int mHeight = getHeight();
            // 画圆的
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(circleColor);
            // The radius is half the width, so on a non-square view the disc is sized by width,
            // not by the smaller side.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, paint);
            // 画字的
            Paint textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setStrokeWidth(3);
            textPaint.setTypeface(typeface);
            // Fills in the default lazily on first draw and caches it in the field, so later draws
            // skip the resource lookup.
            if (textSize <= 0) {
                textSize = this.getResources().getDimensionPixelSize(R.dimen.px_36);
            }
            textPaint.setTextSize(textSize);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centres the glyph box vertically. For example, height 100, top -30 and bottom 8 give
            // (100-8-30)/2+30 = 61, so the text spans 31 to 69 around the middle, 50.
            int baseline = (mHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // 居中
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 显示的字
            canvas.drawText(extractFirstChar(firstName), mWidth / 2, baseline, textPaint);


            // The text paint is reused as the ring stroke, so its antialiasing and typeface carry
            // over.
            textPaint.setStyle(Paint.Style.STROKE);
            // Both ring colours default to 0, which is fully transparent, so no ring shows until
            // setmHeaderCircle supplies colours.
            if (gradientStart != gradientEnd) {
                Shader shader = new LinearGradient( 0,0,
                        getWidth(),getHeight(),
                        gradientStart, gradientEnd, Shader.TileMode.MIRROR);
                textPaint.setShader(shader);
            } else {
                textPaint.setColor(gradientStart);
            }
            // 画外层
            float mf = mHeaderCircleWidth / 2;
            textPaint.setStrokeWidth(mf);
            // The stroke width is half the inherited ring width, and the radius is reduced by half
            // of that stroke so it stays inside the bounds. For a 100-wide view and a stroke of 4,
            // the radius is 48 and the stroke covers 46 to 50.
            canvas.drawCircle(getWidth()/2, getHeight()/2, Math.min(getWidth()/2,getHeight()/2) - mf / 2,textPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public void setTextSize(int textSize) {
        // No invalidate here, so the new size appears only on the next draw.
        this.textSize = textSize;
    }

    @Override
    public void setmHeaderCircle(int mHeaderCircleWidth, int gradientStart,
                                 int gradientEnd) {
        // Kept locally because onDraw paints the ring itself in text mode, where the parent's
        // drawing is skipped.
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        super.setmHeaderCircle(mHeaderCircleWidth, gradientStart, gradientEnd);
    }

    public void setmHeaderNormal(int mHeaderImgWidth){
        setmHeaderCircle(mHeaderImgWidth, Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF"));
    }
    public void setmHeaderCircle(int mHeaderImgWidth){
        setmHeaderCircle(mHeaderImgWidth, Color.parseColor("#7AC1FF"),Color.parseColor("#4B72FF"));
    }

    /**
     * Null and empty both give "", and otherwise the result is the single char at index 0.
     */
    private String extractFirstChar(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }

        return str.charAt(0) + "";
    }
}
