/*
 * Scales or rotates a bitmap into a new bitmap using Android's Matrix and Bitmap.createBitmap, and
 * recycles the input unless the same object is returned. Each method first offers the call to a
 * patch proxy through the shared changeQuickRedirect field, and runs its own body only when the
 * proxy does not report the call as supported.
 */
package com.cyrotec.app.mass.live.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MatrixUtils {
    /**
     * Shared by both methods; each passes it to the proxy with its own method number, 2016 or
     * 2017.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
 * @param bitmap Bitmap 对象
 * @return 缩放后的Bitmap对象
 * @Description: 对图片进行放大或缩小
 */
    public static Bitmap scaleBitmap(Bitmap bitmap, float x, float y) {
        // The argument array and class array follow the parameter order, and the last argument is
        // the return type the proxy result is cast to.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap,x, y}, null, changeQuickRedirect, true, 2016,new Class[]{Bitmap.class,float.class,float.class},Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        //创建空的Bitmap，它和原先的Bitmap大小一样
        Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //获取bitmap的宽高
        int widthBmp = bm.getWidth();
        int heightBmp = bm.getHeight();
        //创建Canvas对象，使用bm创建出canvas，这相当于在原先bitmap的基础上再创建一个新canvas
        Canvas canvas = new Canvas(bm);
        //设置matrix
        Matrix matrix = new Matrix();
        // With x=2 and y=0.5, a 100x80 input gives a 200x40 aimBitmap, because createBitmap sizes
        // its output to the transformed bounds; filtering (true) smooths the resampled pixels.
        matrix.postScale(x, y);
        Bitmap aimBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthBmp, heightBmp, matrix, true);
        //将缩放后的bitmap画入canvas
        canvas.drawBitmap(aimBitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, widthBmp, heightBmp), null);
        // The input is recycled here unless it is the returned bitmap, so the caller must keep only
        // the returned bitmap after this call.
        if (!aimBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        // bm is only the canvas target, and aimBitmap is what gets returned.
        bm.recycle();
        return aimBitmap;
    }

    /**
     * Bitmap旋转
     * @param degrees 旋转角度
     * @param bitmap  要旋转的Bitmap对象
     * @return 旋转后的Bitmap对象
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap,degrees}, null, changeQuickRedirect, true, 2017,new Class[]{Bitmap.class,float.class},Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Unlike scaleBitmap, a null input returns null here, though only after the proxy has been
        // consulted.
        if (bitmap == null) {
            return null;
        }
        Bitmap aimBitmap;
        int W = bitmap.getWidth();
        int H = bitmap.getHeight();
        Matrix Matrix = new Matrix();
        Matrix.setRotate(degrees);
        // With 90 degrees, a 100x80 input gives an 80x100 result, since createBitmap shifts the
        // rotated image to fit its new bounds; filter false means no smoothing.
        aimBitmap = Bitmap.createBitmap(bitmap, 0, 0, W, H, Matrix, false);
        // The same rule as scaleBitmap applies: the caller must keep only the returned bitmap.
        if (!aimBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        return aimBitmap;
    }}
