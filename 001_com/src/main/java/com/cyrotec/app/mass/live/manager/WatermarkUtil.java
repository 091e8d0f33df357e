/*
 * Builds an ID badge bitmap: a drawable scaled to a fixed target width with its aspect ratio kept,
 * and the text "ID: " plus the given id drawn centered in white below a top padding.
 */
package com.cyrotec.app.mass.live.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.cyrotec.app.mass.weex.R;

public class WatermarkUtil {

    public static Bitmap createIdWatermark(Context mContext, String id) {

        Bitmap waterBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.water_mark_blue);
        float origal = waterBitmap.getWidth();
        float heightProportional = waterBitmap.getHeight();
        float target = mContext.getResources().getDimensionPixelSize(R.dimen.px_129);

        // For a 258 by 100 source and a target of 129, ratio is 0.5 and targetHeight is 50,
        // truncated toward zero.
        float ratio = target / origal;

        int targetHeight = (int) (heightProportional * ratio);

        // scaleBitmap may recycle the decoded source, so only the returned bitmap may be used after
        // this.
        waterBitmap = scaleBitmap(waterBitmap, (int) target, targetHeight);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.px_20);
        int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.px_38);
        Bitmap bitmap = Bitmap.createBitmap((int) target, targetHeight, waterBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        int color = Color.parseColor("#00000000");
        canvas.drawColor(color);
        // The scaled image already matches the canvas size, so an identity matrix draws it
        // unchanged at the origin.
        canvas.drawBitmap(waterBitmap, new Matrix(), null);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        String name = "ID: " + id;
        // Layout width equals the bitmap width, so center alignment centers the text in the badge;
        // a long id wraps onto further lines, which are cut off past the bottom edge.
        StaticLayout layout = new StaticLayout(name, textPaint, (int) target, Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);

        canvas.translate(0, paddingTop);
        layout.draw(canvas);

        return bitmap;
    }

    //将图片缩放到指定宽高
    private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeigth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int w = newWidth;
        int h = newHeigth;
        Matrix matrix = new Matrix();
        // Scale factors are new size over old, for example 129 / 258 = 0.5; filtering is off, so
        // pixels are sampled without smoothing.
        float scaleWidth = (1.0f * w) / width;
        float scaleHeight = (1.0f * h) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);
        // Bitmap.createBitmap can return the source itself when nothing changes, so the source is
        // recycled only when a distinct bitmap came back.
        if(newBitmap != bitmap && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        return newBitmap;
    }
}
