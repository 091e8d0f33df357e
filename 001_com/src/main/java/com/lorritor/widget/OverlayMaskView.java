/*
 * Draws a dimmed mask with a rounded guide window and a hint text over a camera preview, in one of
 * two styles chosen by the version value. The constructor loads colours, paints and both card
 * bitmaps. setGuideAndRotation must be called before anything is drawn: it fixes the guide
 * rectangle and the bitmap positions. The other setters only change flags and redraw. onDraw
 * paints the chosen version's layers and then, for ID cards, the emblem or avatar bitmap inside
 * the guide.
 */
package com.lorritor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lorritor.R;
import com.lorritor.util.ULog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class OverlayMaskView extends View {

    private static final String TAG = OverlayMaskView.class.getSimpleName();

    /**
     * Set only to true, by isBlackBackground; nothing shown clears it, so the cut-out layer stays
     * on once chosen.
     */
    private boolean isBlack;
    private boolean startDetect = false;
    public static final int VERSION_1 = 1001;
    public static final int VERSION_2 = 1002;
    public static final int CARD_FRONT =0;
    public static final int CARD_BACK = 1;
    public static final int CARD_OTHER = -1;

    /**
     * The default CARD_OTHER matches neither bitmap branch in onDraw, so no card picture is drawn
     * until a type is set.
     */
    public int cardType=CARD_OTHER;

    private int version = VERSION_1;

    private Rect mGuide;
    private RectF mRectF;
    private float mRadius;
    private Paint mTextPaint;
    private RectF arcRectF;
    private Path path;
    private Rect bounds;
    private String text;

    private Rect backgroundRect;
    private Paint forePaint;
    private Paint backPaint;
    private Paint paint;

    private Bitmap emblemBitmap;
    private Bitmap avatarBitmap;

    private int bmp_margin_top;
    private int bmp_margin_left;

    private int avatar_margin_left;
    private int  avatar_margin_top;

    private boolean isIDCard;

    /**
     * Version-2 corner geometry: mArcRadius is the side of each corner arc's bounding square, so
     * the arc's radius is mRadius. mOffset is how far each bracket arm reaches from the corner.
     */
    private float mArcRadius;
    private float mOffset;
    private int guideFrameBackgroundColor;
    private int guideVideoBackgroundColor;

    public OverlayMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer makes the XOR paint and saveLayer composite on a software-rendered
        // bitmap.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        text = getResources().getString(R.string.alv_holding_stability);
        int guideShadowColor = ActivityCompat.getColor(context, R.color.alv_face_alpha_shadow);
        guideFrameBackgroundColor = ActivityCompat.getColor(context, R.color.alv_face_guide_frame_background);
        guideVideoBackgroundColor = ActivityCompat.getColor(context, R.color.alv_face_guide_video_background);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        backgroundRect = new Rect();
        forePaint = new Paint();
        forePaint.setAntiAlias(true);
        forePaint.setColor(guideShadowColor);
        forePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(guideFrameBackgroundColor);
        backPaint.setStyle(Paint.Style.FILL);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(guideVideoBackgroundColor);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(ActivityCompat.getColor(context, R.color.alv_face_guide_hint_text));
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.alv_face_guide_hint_text_size));

        bounds = new Rect();
        arcRectF = new RectF();
        path = new Path();
        // Example at density 2: mRadius is 24 px, so the arc square is 48 px and each bracket arm
        // reaches 36 px from the corner.
        mArcRadius = mRadius * 2;
        mOffset = 1.5f * mRadius;
        emblemBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.alv_id_emblem_new);

        // The avatar is enlarged 1.7 times with filtering; a 100 x 120 source becomes about 170 x
        // 204.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.alv_id_avatar_new);
        Matrix matrix =new Matrix();
        matrix.postScale(1.7f,1.7f); //长和宽放大缩小的比例
        avatarBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    }


    public void isBlackBackground(){
        isBlack = true;
        invalidate();
    }

    public void startDetecting(boolean detect){
        this.startDetect = detect;
        invalidate();
    }

    public void setVersion(int version){
        this.version = version;
        invalidate();
    }
    public void setCardType(int cardType){
        this.cardType= cardType;
        invalidate();
    }

    /**
     * Only the guide rectangle is taken. The full-view rectangle uses the current view size, which
     * is 0 x 0 before layout.
     */
    public void setGuideAndRotation(Rect guide) {
        mGuide = guide;
        mRectF = new RectF(mGuide.left, mGuide.top, mGuide.right, mGuide.bottom);
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = getWidth();
        backgroundRect.bottom = getHeight();
        // The emblem sits in from the guide's top-left corner by a third of its own size; a 90 x
        // 90 emblem is placed 30 px right and 30 px down.
        bmp_margin_top = mGuide.top+emblemBitmap.getHeight()/3;
        bmp_margin_left = mGuide.left+emblemBitmap.getWidth()/3;

        avatar_margin_top = mGuide.top+avatarBitmap.getHeight()/3;
        // The avatar's left edge is 1.15 avatar widths in from the guide's right edge, so its
        // right edge stays 0.15 widths inside. With a width of 200 this is a 30 px gap.
        avatar_margin_left = (int) ((mGuide.left + mGuide.width())-avatarBitmap.getWidth()*1.15);

        invalidate();
    }


    /**
     * This does not call invalidate, so the change shows only at the next redraw.
     */
    public void isIDCard(boolean isIDCard) {
        this.isIDCard = isIDCard;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setGuideAndRotation has supplied a guide.
        if (mGuide == null) return;

        ULog.i(TAG, " version: " + version);
        // The two version checks are separate ifs. Any other version value draws neither block,
        // leaving only the card bitmap.
        if (version == VERSION_1) {
            canvas.drawColor(guideFrameBackgroundColor);
            if (isBlack){
                // The separate layer lets the XOR round rectangle act only on the background
                // rectangle just drawn. Where both are opaque, XOR clears the pixels, cutting the
                // guide window out before the layer is composited back.
                int sc = canvas.saveLayer(0,0,getWidth(),getHeight(),null,Canvas.ALL_SAVE_FLAG);
                canvas.drawRect(backgroundRect,backPaint);  //背景矩形
                canvas.drawRoundRect(mRectF, mRadius, mRadius, forePaint); // 圆角矩形
                canvas.restoreToCount(sc);
            }


            if (!startDetect) {
                paint.setColor(guideVideoBackgroundColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(mRectF, mRadius, mRadius, paint);
                mTextPaint.getTextBounds(text, 0, text.length(), bounds);
                // drawText treats y as the baseline. For a guide with top 100 and height 400 and a
                // text 40 px tall, y is 280, so the glyphs sit just above the guide's centre at
                // 300.
                int x = mGuide.left + mGuide.width() / 2 - bounds.width() / 2;
                int y = mGuide.top + mGuide.height() / 2 - bounds.height() / 2;
                canvas.drawText(text, x, y, mTextPaint);
            }else {
                // Once detecting, the guide is XOR-drawn over the full background fill rather than
                // filled with the video colour.
                canvas.drawRoundRect(mRectF, mRadius, mRadius, forePaint);
            }

        }

        if (version == VERSION_2) {
            if (!startDetect) {
                canvas.drawColor(guideVideoBackgroundColor);
            }else {
                canvas.drawColor(Color.TRANSPARENT);
            }
            // This reset also drops the XOR mode and shadow colour set in the constructor; they
            // are set again once the path is drawn.
            forePaint.reset();
            forePaint.setAntiAlias(true);
            forePaint.setColor(Color.WHITE);
            forePaint.setStyle(Paint.Style.STROKE);
            forePaint.setStrokeCap(Paint.Cap.ROUND);
            forePaint.setStrokeWidth(5f);
            path.reset();
            //left-top 上左
            arcRectF.left = mGuide.left ;
            arcRectF.top = mGuide.top ;
            arcRectF.right = mGuide.left + mArcRadius;
            arcRectF.bottom = mGuide.top + mArcRadius;
            // Top-left bracket: start mOffset below the corner, join with a line to where the arc
            // starts, sweep 90 degrees to the top edge, then run out to mOffset. With mRadius 24
            // this is 12 px straight, the arc, then 12 px straight. The other three corners repeat
            // this, rotated.
            path.moveTo(mGuide.left, mGuide.top + mOffset);
            path.arcTo(arcRectF, 180, 90, false);
            path.lineTo(mGuide.left + mOffset, mGuide.top);

            // right-top 上右
            arcRectF.left = mGuide.right - mArcRadius;
            arcRectF.top = mGuide.top;
            arcRectF.right = mGuide.right;
            arcRectF.bottom = mGuide.top + mArcRadius;
            path.moveTo(mGuide.right - mOffset, mGuide.top);
            path.arcTo(arcRectF, 270, 90, false);
            path.lineTo(mGuide.right, mGuide.top + mOffset);

            // right-bottom 下右
            arcRectF.left = mGuide.right - mArcRadius;
            arcRectF.top = mGuide.bottom - mArcRadius;
            arcRectF.right = mGuide.right;
            arcRectF.bottom = mGuide.bottom;
            path.moveTo(mGuide.right, mGuide.bottom - mOffset);
            path.arcTo(arcRectF, 0, 90, false);
            path.lineTo(mGuide.right - mOffset, mGuide.bottom);

            //left-bottom 下左
            arcRectF.left = mGuide.left;
            arcRectF.top = mGuide.bottom - mArcRadius;
            arcRectF.right = mGuide.left + mArcRadius;
            arcRectF.bottom = mGuide.bottom;
            path.moveTo(mGuide.left + mOffset, mGuide.bottom);
            path.arcTo(arcRectF, 90, 90, false);
            path.lineTo(mGuide.left, mGuide.bottom - mOffset);

            canvas.drawPath(path, forePaint);
            forePaint.reset();
            forePaint.setAntiAlias(true);
            forePaint.setColor(ActivityCompat.getColor(getContext(), R.color.alv_face_alpha_shadow));
            forePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            // Unlike version 1, the baseline is put at the guide's vertical centre.
            if (!startDetect) {
                mTextPaint.getTextBounds(text, 0, text.length(), bounds);
                int x = mGuide.left + mGuide.width() / 2 - bounds.width() / 2;
                int y = mGuide.top + mGuide.height()/ 2;
                canvas.drawText(text, x, y, mTextPaint);
            }
        }

        // This runs after both version blocks, so no fill is painted over this bitmap. Drawing
        // with paint also applies that paint's alpha to the bitmap.
        if (isIDCard){
            // CARD_BACK shows the emblem near the top-left, and CARD_FRONT the enlarged avatar
            // near the top-right, at offsets fixed in setGuideAndRotation.
            if (cardType==CARD_BACK){
                canvas.drawBitmap(emblemBitmap,bmp_margin_left,bmp_margin_top,paint);
            }else if (cardType==CARD_FRONT){
                canvas.drawBitmap(avatarBitmap,avatar_margin_left,avatar_margin_top,paint);
            }
        }
    }

}
