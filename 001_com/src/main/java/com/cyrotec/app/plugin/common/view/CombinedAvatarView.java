/*
 * Draws up to four bitmaps as one circular avatar. The view measures itself as a square, and
 * onSizeChanged fits a circle inside the padding and builds a clip path. onDraw then fills the
 * circle, paints each bitmap into a slice of it and strokes an optional border. One bitmap fills
 * the circle; two split it into left and right halves; three put one on the left and two stacked
 * on the right; four use quadrants. Slices are separated by a gap of dividerWidth. Bitmaps come
 * from layout attributes, resource ids or callers, and each setter stores its value and
 * invalidates so the next draw uses it.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.cyrotec.app.mass.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CombinedAvatarView extends View {

    /**
     * Default diameter in dp, converted to pixels in init unless an attribute overrides it.
     */
    private static final int DEFAULT_SIZE_DP = 88;
    private static final int MAX_AVATARS = 4;
    private static final int DEFAULT_DIVIDER_WIDTH = 2;

    /**
     * Holds references to the supplied bitmaps, at most MAX_AVATARS, in draw order.
     */
    private final List<Bitmap> avatarBitmaps = new ArrayList<>(MAX_AVATARS);
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Paint circleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The clip path and bounds are recomputed in onSizeChanged; onDraw skips all drawing while
     * bounds is empty, as it is before the first layout.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    private int avatarSize;
    private int dividerWidth = DEFAULT_DIVIDER_WIDTH;
    private int borderWidth;
    private int borderColor = Color.WHITE;
    private int circleBackgroundColor = Color.WHITE;
    private float radius;

    public CombinedAvatarView(Context context) {
        super(context);
        init(null);
    }

    public CombinedAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CombinedAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Sets paint defaults, then reads attributes by index: avatar size, border width and color,
     * background color, an image count and four drawable ids. The setters run afterwards so the
     * paints match the values read and the view redraws.
     */
    private void init(@Nullable AttributeSet attrs) {
        avatarSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_SIZE_DP,
                getResources().getDisplayMetrics()
        );

        circleBackgroundPaint.setStyle(Paint.Style.FILL);
        circleBackgroundPaint.setColor(circleBackgroundColor);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CombinedAvatarView);
            avatarSize = a.getDimensionPixelSize(5, avatarSize);
            borderWidth = a.getDimensionPixelSize(8, borderWidth);
            borderColor = a.getColor(7, borderColor);
            circleBackgroundColor = a.getColor(6, circleBackgroundColor);
            int imageCount = a.getInt(4, 0);
            List<Integer> attrAvatarResources = new ArrayList<>(MAX_AVATARS);
            attrAvatarResources.add(a.getResourceId(0, 0));
            attrAvatarResources.add(a.getResourceId(1, 0));
            attrAvatarResources.add(a.getResourceId(2, 0));
            attrAvatarResources.add(a.getResourceId(3, 0));
            a.recycle();

            setBorderWidth(borderWidth);
            setBorderColor(borderColor);
            setCircleBackgroundColor(circleBackgroundColor);

            // Only the first imageCount slots are read, capped at four. Zero ids and drawables
            // that fail to load are skipped, so an image count of 3 with ids only in slots 0 and 2
            // gives two bitmaps.
            if (imageCount > 0) {
                List<Bitmap> xmlBitmaps = new ArrayList<>();
                for (int i = 0; i < Math.min(imageCount, MAX_AVATARS); i++) {
                    int resId = attrAvatarResources.get(i);
                    if (resId != 0) {
                        Bitmap bitmap = loadBitmap(resId);
                        if (bitmap != null) {
                            xmlBitmaps.add(bitmap);
                        }
                    }
                }
                // When nothing loads, the list stays empty and only the background circle and
                // border are drawn.
                if (!xmlBitmaps.isEmpty()) {
                    setAvatarBitmaps(xmlBitmaps);
                }
            }
        } else {
            setBorderWidth(borderWidth);
            setBorderColor(borderColor);
            setCircleBackgroundColor(circleBackgroundColor);
        }
    }

    /**
     * Replaces the list. Null or recycled entries are skipped and collecting stops at four, so six
     * valid bitmaps keep the first four; a null or empty list clears the avatars.
     */
    public void setAvatarBitmaps(@Nullable List<Bitmap> bitmaps) {
        avatarBitmaps.clear();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    avatarBitmaps.add(bitmap);
                    if (avatarBitmaps.size() == MAX_AVATARS) {
                        break;
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Copies the array into a list and defers to the list overload; a null array clears the
     * avatars.
     */
    public void setAvatarBitmaps(@Nullable Bitmap... bitmaps) {
        if (bitmaps == null) {
            setAvatarBitmaps((List<Bitmap>) null);
            return;
        }

        List<Bitmap> list = new ArrayList<>(bitmaps.length);
        Collections.addAll(list, bitmaps);
        setAvatarBitmaps(list);
    }

    /**
     * Redraws with the current bitmaps unchanged.
     */
    public void setAvatarBitmaps() {
        invalidate();
    }

    /**
     * Loads each non-zero drawable id and drops ids that fail to load; if none load, the avatars
     * are cleared.
     */
    public void setAvatarResources(@DrawableRes @Nullable int... resources) {
        if (resources == null) {
            setAvatarBitmaps((List<Bitmap>) null);
            return;
        }

        List<Bitmap> bitmaps = new ArrayList<>(resources.length);
        for (int resource : resources) {
            if (resource == 0) {
                continue;
            }
            Bitmap bitmap = loadBitmap(resource);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        setAvatarBitmaps(bitmaps);
    }

    public void setCircleBackgroundColor(int color) {
        circleBackgroundColor = color;
        circleBackgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Routes to the circle fill instead of the view background, so this call paints nothing
     * outside the circle.
     */
    @Override
    public void setBackgroundColor(int color) {
        setCircleBackgroundColor(color);
    }

    /**
     * Negative widths clamp to 0, which turns the border off in onDraw.
     */
    public void setBorderWidth(int borderWidthPx) {
        borderWidth = Math.max(0, borderWidthPx);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Clamped at 0; layoutRects also caps the gap at the radius.
     */
    public void setDividerWidthPx(int dividerWidthPx) {
        dividerWidth = Math.max(0, dividerWidthPx);
        invalidate();
    }

    /**
     * Asks for avatarSize plus padding on each axis, then uses the smaller resolved side for both
     * so the view is square. Example: avatarSize 176px, no padding, an exact width of 200 and an
     * at-most height of 150 resolve to 200 and 150, so the view measures 150 by 150.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = avatarSize + getPaddingLeft() + getPaddingRight();
        int desiredHeight = avatarSize + getPaddingTop() + getPaddingBottom();
        int measuredWidth = resolveSize(desiredWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(desiredHeight, heightMeasureSpec);
        int size = Math.min(measuredWidth, measuredHeight);
        setMeasuredDimension(size, size);
    }

    /**
     * Centers the largest square that fits inside the padding. Example: 150 by 150 with 10px left
     * padding and no other padding gives a 140px diameter, left 10, top (150 - 140) / 2 = 5 and
     * radius 70.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float availableWidth = w - getPaddingLeft() - getPaddingRight();
        float availableHeight = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (availableWidth - diameter) / 2f;
        float top = getPaddingTop() + (availableHeight - diameter) / 2f;
        bounds.set(left, top, left + diameter, top + diameter);
        radius = diameter / 2f;

        // Rebuilt here so drawBitmap can reuse the same circle path every frame.
        clipPath.reset();
        clipPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.isEmpty()) {
            return;
        }

        // The background circle is drawn first, so divider gaps and transparent bitmap areas show
        // its color.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, circleBackgroundPaint);
        int avatarCount = Math.min(avatarBitmaps.size(), MAX_AVATARS);
        if (avatarCount <= 0) {
            if (borderWidth > 0) {
                // A stroke is centered on its path, so insetting by half its width keeps it inside
                // the circle: radius 70 with width 4 draws at 68 and covers 66 to 70.
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth / 2f, borderPaint);
            }
            return;
        }

        // Entries were checked when stored, but a bitmap can be recycled later, so it is checked
        // again before drawing.
        List<RectF> layoutRects = layoutRects(avatarCount);
        for (int i = 0; i < avatarCount; i++) {
            Bitmap bitmap = avatarBitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                drawBitmap(canvas, bitmap, layoutRects.get(i));
            }
        }

        if (borderWidth > 0) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * Center-crops the bitmap into rect: the scale is the larger of the two fit ratios, and the
     * scaled image is then centered. Example: a 49 by 100 rect and a 200 by 100 bitmap give scale
     * max(0.245, 1.0) = 1.0, dx = left + (49 - 200) / 2 = left - 75.5 and dy = top. Clipping to
     * both the circle and the rect keeps pixels out of the divider gaps and outside the circle.
     */
    private void drawBitmap(Canvas canvas, @NonNull Bitmap bitmap, @NonNull RectF rect) {
        // Empty slices, for example when the gap is as wide as a half, are skipped.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix.reset();
        float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        float dx = rect.left + (rect.width() - bitmap.getWidth() * scale) / 2f;
        float dy = rect.top + (rect.height() - bitmap.getHeight() * scale) / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);

        // save and restore confine the two clips to this one slice.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.clipRect(rect);
        canvas.drawRect(rect, bitmapPaint);
        canvas.restore();
    }

    /**
     * Splits bounds into count slices in the order the avatars are drawn. With bounds 0 to 100 and
     * dividerWidth 2, three avatars get a left slice 0 to 49 at full height, a top right slice 51
     * to 100 by 0 to 49 and a bottom right slice 51 to 100 by 51 to 100. Counts above three use
     * four quadrants, and onDraw never passes more than four.
     */
    private List<RectF> layoutRects(int count) {
        List<RectF> rects = new ArrayList<>(count);
        float halfDivider = Math.min(dividerWidth, radius) / 2f;
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();

        switch (count) {
            case 1:
                rects.add(new RectF(left, top, right, bottom));
                break;
            case 2:
                rects.add(new RectF(left, top, centerX - halfDivider, bottom));
                rects.add(new RectF(centerX + halfDivider, top, right, bottom));
                break;
            case 3:
                rects.add(new RectF(left, top, centerX - halfDivider, bottom));
                rects.add(new RectF(centerX + halfDivider, top, right, centerY - halfDivider));
                rects.add(new RectF(centerX + halfDivider, centerY + halfDivider, right, bottom));
                break;
            default:
                rects.add(new RectF(left, top, centerX - halfDivider, centerY - halfDivider));
                rects.add(new RectF(centerX + halfDivider, top, right, centerY - halfDivider));
                rects.add(new RectF(left, centerY + halfDivider, centerX - halfDivider, bottom));
                rects.add(new RectF(centerX + halfDivider, centerY + halfDivider, right, bottom));
                break;
        }
        return rects;
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly when it is usable. Any other drawable, such
     * as a vector, is rasterized into a new ARGB_8888 bitmap at its intrinsic size, or at
     * avatarSize on any side whose intrinsic size is not positive, as with a plain color drawable.
     */
    @Nullable
    private Bitmap loadBitmap(@DrawableRes int resId) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : avatarSize;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : avatarSize;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
