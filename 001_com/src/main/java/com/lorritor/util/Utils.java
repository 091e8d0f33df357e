/*
 * Static helpers: cache directory choice, soft keyboard control, bitmap and Base64 conversion, a
 * near-grayscale check, string, long and float values in the private "ud_cache" preferences file,
 * a connectivity check, and legacy Camera selection. clampFocusRect turns a rectangle in view
 * pixels into the -1000..1000 space that Camera.Area uses. getFocusAeras and getMeteringAreas wrap
 * its result as a single area when the camera supports one.
 */
package com.lorritor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Prefers external cache when storage is mounted and the directory exists, then internal
     * cache; an empty string means neither was available.
     */
    public static String getAppCachePath(Context context){
        if ("mounted".equals(Environment.getExternalStorageState()) && context.getExternalCacheDir()!= null){
            return context.getExternalCacheDir().toString();
        }
        if (context.getCacheDir() != null){
            return context.getCacheDir().toString();
        }
        return "";
    }
    public static void hideInput(Context context,IBinder iBinder) {
        /*隐藏软键盘*/
        InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showInput(Context context, View view) {
        /* 显示软件盘 */
        InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,InputMethodManager.SHOW_FORCED);
    }
    /**
     * byte[] -> Bitmap
     */
    public static Bitmap bytes2Bitmap(byte[] bytes, BitmapFactory.Options opts) {
        // Returns null for null input; bytes that do not decode also give null, as with
        // BitmapFactory.
        return (bytes == null || bytes.length < 0)
                    ? null
                        : NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, opts);
    }

    /**
     * Bitmap -> byte[]
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100, so any alpha channel is dropped.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * True only if every pixel's largest channel difference is at most 50. For example,
     * (120,100,90) gives 30 and passes, while (200,100,100) gives 100 and returns false at once.
     * Each pixel is read with getPixel, so large bitmaps are slow, and an empty bitmap returns
     * true.
     */
    public static boolean isBlackWhite(Bitmap bm) {
        int height = bm.getHeight();
        int width = bm.getWidth();
        int diff = 50;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pixel = bm.getPixel(j, i);
                int R = Color.red(pixel);
                int B = Color.blue(pixel);
                int G = Color.green(pixel);
                int ERG = Math.abs(R - G);
                int ERB = Math.abs(R - B);
                int EBG = Math.abs(G - B);

                int max = Math.max(ERG, ERB);
                max = Math.max(max, EBG);
                if (max > diff)
                    return false;
            }
        }
        return true;
    }
    /**
     * Same measure as in isBlackWhite: (10,70,40) gives differences 60, 30 and 30, so it returns
     * 60.
     */
    public static int getRGBDiff(int r, int g, int b) {
        int rg = Math.abs(r - g);
        int gb = Math.abs(g - b);
        int rb = Math.abs(r - b);
        int max = Math.max(rg, gb);
        max = Math.max(max, rb);
        return max;
    }
    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException; valid Base64 that is
     * not an image yields null.
     */
    public static Bitmap base2Bitmap(String base64Data) throws Exception {
        byte[] bytes = Base64.decode(base64Data,Base64.DEFAULT);
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * apply() writes asynchronously. A key must be read back with the getter of the same type,
     * since SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static void saveSharedPref(Context context, String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void saveSharedPref(Context context, String key, long value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static void saveSharedPref(Context context, String key, float value){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public static String getSharedPref(Context context, String key, String defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static long getSharedPref(Context context, String key, long defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static float getSharedPref(Context context, String key, float defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ud_cache", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * True as soon as any network reports CONNECTED; a missing service or list counts as offline.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    NetworkInfo networkInfo = networkInfos[i];
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns null when no camera matches or Camera.open throws, as when another client holds the
     * camera.
     */
    public static Camera openCamera(boolean front, Camera.CameraInfo info){
        int id = getCameraID(front, info);
        if (id >= 0) {
            try {
                return Camera.open(id);
            } catch (Exception e) {
                return null;
            }
        }else {
            return null;
        }
    }


    /**
     * With exactly one camera, index 0 is returned whatever its facing. Otherwise the first camera
     * with the requested facing wins, and -1 means none matched or there is no camera. info is
     * left holding the data of the last camera inspected.
     */
    public static int getCameraID(boolean front, Camera.CameraInfo info) {
        if (info == null) {
            info = new Camera.CameraInfo();
        }

        int num = Camera.getNumberOfCameras();

        // handle only one camera situation
        if (num == 1) {
            Camera.getCameraInfo(0, info);
            return 0;
        }

        // handle multiple camera situation
        for (int i = 0; i < num; i++) {
            Camera.getCameraInfo(i, info);

            // find front camera
            if (front && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }

            // find back camera
            if (!front && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }

        // cannot find
        return -1;
    }

    public static String getCurrentTime(String format){
        // A new formatter per call, since SimpleDateFormat instances must not be shared between
        // threads; the pattern uses the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date());
    }

    /**
     * The axes are swapped: camera x comes from rect.top and rect.bottom over h, and camera y is
     * 1000 minus the scaled rect.right and rect.left over w, with integer division truncating. For
     * w=1080, h=1920 and rect (440, 860, 640, 1060), the result is (-105, -185, 104, 186). A zero
     * w or h throws ArithmeticException.
     */
    public static Rect clampFocusRect(Rect rect, int w, int h) {
        Rect focusRect = null;
        ULog.i(TAG, "rect " + rect.toString());
        int left = clamp((rect.top * 2000 / h) - 1000);
        int top = clamp(1000 - (rect.right * 2000 / w));
        int right = clamp((rect.bottom * 2000 / h) - 1000);
        int bottom = clamp(1000 - (rect.left * 2000 / w));
        focusRect = new Rect(left,top,right,bottom);
        ULog.i(TAG, "focus Rect " + focusRect.toString());
        return focusRect;
    }

    public static int clamp(int x) {
        if(x > 1000) return 1000;
        if(x < -1000) return -1000;
        return x;
    }

    public static List<Camera.Area> getFocusAeras(Camera mCamera, Rect rect, int w, int h) {
        int maxFocusAreas = mCamera.getParameters().getMaxNumFocusAreas();
        List<Camera.Area> focusAeras = new ArrayList<Camera.Area>();
        // A camera reporting zero focus areas gets an empty list rather than an area it cannot
        // use.
        if (maxFocusAreas > 0) {
            Rect focusRect = clampFocusRect(rect, w, h);
            // Weight 1000 is the top of Camera.Area's 1..1000 weight range.
            Camera.Area focusArea = new Camera.Area(focusRect, 1000);
            focusAeras.add(focusArea);
        }
        return focusAeras;
    }

    public static List<Camera.Area> getMeteringAreas(Camera mCamera, Rect rect, int w, int h) {
        int maxMeteringAreas = mCamera.getParameters().getMaxNumMeteringAreas();
        List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
        if (maxMeteringAreas > 0) {
            Rect meteringRect = clampFocusRect(rect, w, h);
            Camera.Area meteringArea = new Camera.Area(meteringRect, 1000);
            meteringAreas.add(meteringArea);
        }
        return meteringAreas;
    }
}
