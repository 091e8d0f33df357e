/*
 * Judges whether a bitmap is grayscale: it is scaled so its shorter side becomes 200 pixels, and
 * any pixel whose channel spread from getRGBDiff exceeds 50 means colour. The crop overload cuts
 * out a centred region and passes it to the same check.
 */
package com.lorritor.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

public class BlackJudge {

    public static boolean isBlackWhite(Bitmap bitmap,float crop) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For 1000x800 and crop 0.5 the region starts at (250,200) and is 500x400; a crop of 0
        // gives a zero-size region, which createBitmap rejects.
        bitmap = Bitmap.createBitmap(bitmap, ((int)((width * (1-crop)))/2),((int) (height * (1-crop)))/2,(int) (width*crop),(int) (height*crop));
        return isBlackWhite(bitmap);
    }
    public static boolean isBlackWhite(Bitmap bitmap) {

        long t = System.currentTimeMillis();
        int newWidth = 200;

        int newHeight = 200;
        float scaleW = newWidth / ((float) bitmap.getWidth());
        float scaleH = newHeight / ((float) bitmap.getHeight());
        // Using the larger factor on both axes keeps the aspect ratio: 400x800 gives
        // max(0.5,0.25)=0.5, so the result is 200x400.
        scaleW = scaleH = Math.max(scaleW, scaleH);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleW, scaleH);

        Bitmap result = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                        true);

        int height = result.getHeight();
        int width = result.getWidth();

        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int pixel = result.getPixel(w, h);
                int rgbDiff = getRGBDiff(Color.red(pixel), Color.blue(pixel), Color.green(pixel));
                if (rgbDiff > 50) {
                    return false;
                }
            }
        }

        Log.d("BlackJudge", "isBlackWhite:" + (System.currentTimeMillis() - t));
        return true;

    }

    /**
     * Returns the largest pairwise difference, so argument order does not matter: (200,120,180)
     * gives max(80,20,60)=80.
     */
    public static int getRGBDiff(int a, int b, int c) {
        int diffAB = Math.abs(a - b);
        int diffAC = Math.abs(a - c);
        int diffCB = Math.abs(c - b);
        return Math.max(diffAB, Math.max(diffAC, diffCB));
    }
}
