/*
 * Blurs a bitmap with a stack blur, run as two separable passes. The first pass slides a window of
 * 2*radius+1 pixels along each row and writes averaged red, green and blue values into the r, g
 * and b arrays. The second pass slides the same window down each column of those arrays and writes
 * the result back into pix, keeping each pixel's alpha. Each step of a pass updates running sums
 * by adding one pixel and dropping another, instead of summing the whole window again. Before any
 * of this, the method asks PatchProxy first, and a supported proxy result is returned in place of
 * the blur.
 */
package com.cyrotec.app.mass.util;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Array;

public class ImageBlurUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Blurs bmp in place when canReuseInBitmap is true, and otherwise blurs a mutable copy.
     * Returns null when radius is below 1.
     */
    public static Bitmap blurBitmap(final Bitmap bmp, int radius, final boolean canReuseInBitmap) {
        Bitmap bitmap;
        // The boolean is passed as a Byte of 1 or 0. When the proxy reports isSupported, its
        // result is returned and the blur is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bmp, new Integer(radius), new Byte(canReuseInBitmap ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 2684, new Class[]{Bitmap.class,
                Integer.TYPE, Boolean.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            bitmap = (Bitmap) proxyResult.result;
        } else {
            Bitmap bitmap2;
            if (canReuseInBitmap) {
                bitmap2 = bmp;
            } else {
                // A mutable copy leaves the caller's bitmap unchanged.
                bitmap2 = bmp.copy(bmp.getConfig(), true);
            }
            if (radius < 1) {
                bitmap2 = null;
            } else {
                int w = bitmap2.getWidth();
                int h = bitmap2.getHeight();
                // Holds ARGB ints in row-major order, so pixel (x, y) is at y*w + x.
                int[] pix = new int[(w * h)];
                bitmap2.getPixels(pix, 0, w, 0, 0, w, h);
                int wm = w - 1;
                int hm = h - 1;
                int wh = w * h;
                // Window size. For radius 2, div is 5.
                int div = (radius + radius) + 1;
                int[] r = new int[wh];
                int[] g = new int[wh];
                int[] b = new int[wh];
                int[] vmin = new int[Math.max(w, h)];
                // divsum ends up as (radius+1)^2, the total of the triangular weights. For radius
                // 2 the weights are 1,2,3,2,1, which add up to 9, or 3^2.
                int divsum = (div + 1) >> 1;
                divsum *= divsum;
                // Lookup table that turns a weighted sum into its average, so dv[i] = i / divsum.
                // The largest real sum is 255*divsum, which is below the table length 256*divsum.
                int[] dv = new int[(256 * divsum)];
                for (int i = 0; i < 256 * divsum; i++) {
                    dv[i] = i / divsum;
                }
                // Ring buffer of the r, g and b values of the pixels now in the window.
                // stackpointer marks the centre slot.
                int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
                // Weight of the centre pixel. Each neighbour weighs one less per step of distance.
                int r1 = radius + 1;
                // horizontal pass: blur each row into r, g, b
                int y = 0;
                int yi = 0;
                int yw = 0;
                while (y < h) {
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    // Fills the window for x = 0. Offsets are clamped to [0, wm], so the edge
                    // pixel repeats. For radius 2, pixel 0 is counted at offsets -2, -1 and 0 with
                    // weights 1, 2 and 3. Pixels right of centre go into the in-sums, and the
                    // centre and left pixels go into the out-sums.
                    for (int offset = -radius; offset <= radius; offset++) {
                        int p = pix[Math.min(wm, Math.max(offset, 0)) + yw];
                        int[] sir = stack[offset + radius];
                        // The masks 0xFF0000 and 0xFF00 pick out the red and green bytes.
                        sir[0] = ((16711680 & p) >> 16);
                        sir[1] = ((65280 & p) >> 8);
                        sir[2] = (p & 255);
                        int rbs = r1 - Math.abs(offset);
                        rsum += sir[0] * rbs;
                        gsum += sir[1] * rbs;
                        bsum += sir[2] * rbs;
                        if (offset > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                    }
                    int stackpointer = radius;
                    int x = 0;
                    while (x < w) {
                        // keep the sums inside the division table
                        int max = dv.length - 1;
                        if (rsum > max) {
                            rsum = max;
                        }
                        if (gsum > max) {
                            gsum = max;
                        }
                        if (bsum > max) {
                            bsum = max;
                        }
                        // yw counts up through y*w + x, so each averaged value lands at its
                        // pixel's index.
                        r[yw] = dv[rsum];
                        g[yw] = dv[gsum];
                        b[yw] = dv[bsum];
                        // Subtracting the out-sums takes one unit of weight from every pixel in
                        // the left half, including the centre.
                        rsum -= routsum;
                        gsum -= goutsum;
                        bsum -= boutsum;
                        // Slot of the pixel leaving the window. Adding div keeps the modulo from
                        // going negative.
                        int[] sir = stack[(((stackpointer - radius) + div) % div)];
                        routsum -= sir[0];
                        goutsum -= sir[1];
                        boutsum -= sir[2];
                        // vmin depends only on x, so it is filled on the first row and reused for
                        // every later row.
                        if (y == 0) {
                            vmin[x] = Math.min((x + radius) + 1, wm);
                        }
                        // yi is the start of the current row. The incoming pixel is x+radius+1,
                        // clamped to the last column.
                        int p = pix[vmin[x] + yi];
                        sir[0] = ((16711680 & p) >> 16);
                        sir[1] = ((65280 & p) >> 8);
                        sir[2] = (p & 255);
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        // Adding the in-sums gives one more unit of weight to every pixel in the
                        // right half, including the one just added.
                        rsum += rinsum;
                        gsum += ginsum;
                        bsum += binsum;
                        // After the window moves, the new centre pixel moves from the in-sums to
                        // the out-sums.
                        stackpointer = (stackpointer + 1) % div;
                        sir = stack[stackpointer % div];
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        yw++;
                        x++;
                    }
                    y++;
                    yi += w;
                }
                // vertical pass: blur each column back into pix, keeping alpha
                int x = 0;
                while (x < w) {
                    int rinsum = 0;
                    int ginsum = 0;
                    int binsum = 0;
                    int routsum = 0;
                    int goutsum = 0;
                    int boutsum = 0;
                    int rsum = 0;
                    int gsum = 0;
                    int bsum = 0;
                    // Starts radius rows above the top. Math.max(0, yp) clamps those rows to row
                    // 0.
                    int yp = -radius * w;
                    for (int offset = -radius; offset <= radius; offset++) {
                        int index = Math.max(0, yp) + x;
                        int[] sir = stack[offset + radius];
                        sir[0] = r[index];
                        sir[1] = g[index];
                        sir[2] = b[index];
                        int rbs = r1 - Math.abs(offset);
                        rsum += r[index] * rbs;
                        gsum += g[index] * rbs;
                        bsum += b[index] * rbs;
                        if (offset > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            routsum += sir[0];
                            goutsum += sir[1];
                            boutsum += sir[2];
                        }
                        // yp stops moving past row hm, so rows below the image repeat the last
                        // row.
                        if (offset < hm) {
                            yp += w;
                        }
                    }
                    int yi2 = x;
                    int stackpointer2 = radius;
                    y = 0;
                    while (y < h) {
                        // Keeps the original alpha byte and packs in the averaged channels. The
                        // inputs come from dv and are at most 255, so these sums stay within the
                        // table.
                        pix[yi2] = ((pix[yi2] & -16777216) | (dv[rsum] << 16)) | ((dv[gsum] << 8) | dv[bsum]);
                        rsum -= routsum;
                        gsum -= goutsum;
                        bsum -= boutsum;
                        int[] sir2 = stack[(((stackpointer2 - radius) + div) % div)];
                        routsum -= sir2[0];
                        goutsum -= sir2[1];
                        boutsum -= sir2[2];
                        if (x == 0) {
                            // vmin is reused here as the row offset of the incoming pixel, clamped
                            // to hm. It is filled in the first column and reused for the others.
                            vmin[y] = Math.min(y + r1, hm) * w;
                        }
                        int p = vmin[y] + x;
                        sir2[0] = r[p];
                        sir2[1] = g[p];
                        sir2[2] = b[p];
                        rinsum += sir2[0];
                        ginsum += sir2[1];
                        binsum += sir2[2];
                        rsum += rinsum;
                        gsum += ginsum;
                        bsum += binsum;
                        stackpointer2 = (stackpointer2 + 1) % div;
                        sir2 = stack[stackpointer2];
                        routsum += sir2[0];
                        goutsum += sir2[1];
                        boutsum += sir2[2];
                        rinsum -= sir2[0];
                        ginsum -= sir2[1];
                        binsum -= sir2[2];
                        yi2 += w;
                        y++;
                    }
                    x++;
                }
                // When canReuseInBitmap is true, this writes into the caller's own bitmap.
                bitmap2.setPixels(pix, 0, w, 0, 0, w, h);
            }
            bitmap = bitmap2;
        }
        return bitmap;
    }
}
