/*
 * Static helpers for the cache package: reading the app's version code, hashing a string to
 * lowercase hex MD5, and converting between Bitmap, PNG byte arrays and Drawable. Each method
 * first asks PatchProxy whether a patch handles the call and returns that result if so; otherwise
 * it runs its own body. The methods share no state, and md5 relies on bytesToHex for its text
 * form.
 */
package com.cyrotec.app.internet.ymtinternal.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getVersionCode(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 726, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Defaults to 1, so a NameNotFoundException for the app's own package still yields a
        // usable version code.
        int versionCode = 1;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/cache/Utils");
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String md5(String password) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{password}, null, changeQuickRedirect, true, 727, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String strPWMD5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            digest.update(password.getBytes());
            byte bytes[] = digest.digest();
            strPWMD5 = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/cache/Utils");
            // When MD5 is unavailable, the result is the decimal String.hashCode instead, which
            // may carry a minus sign and is not 32 hex characters long.
            strPWMD5 = String.valueOf(password.hashCode());
        }
        return strPWMD5;
    }

    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 728, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder md5str = new StringBuilder();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, and adding 256 maps -128..-1 onto 128..255; for example, byte
            // -1 becomes 255 and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Pads values below 16 with a leading zero so every byte yields exactly two
            // characters, e.g. 10 becomes "0a"; a 16-byte MD5 digest therefore gives 32
            // characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }


    public static byte[] bitmapToBytes(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 729, new Class[]{Bitmap.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the bytes can be decoded back to the same pixels by bytesToBitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 730, new Class[]{byte[].class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Unlike the other converters, this has no null check: a null array throws
        // NullPointerException at bytes.length instead of returning null.
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, null, changeQuickRedirect, true, 731, new Class[]{Drawable.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (drawable == null) {
            return null;
        }
        // Drawables without an intrinsic size report -1, and clamping to at least 1 keeps
        // createBitmap from receiving a zero or negative size; such a drawable becomes a 1x1
        // bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        // Non-opaque drawables get ARGB_8888 to keep their alpha, while fully opaque ones use the
        // smaller RGB_565 format.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole bitmap; otherwise draw would paint only part of the
        // canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 732, new Class[]{Bitmap.class}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        // Matching the target density to the bitmap's own density makes the drawable's intrinsic
        // size equal the bitmap's pixel size.
        bd.setTargetDensity(bitmap.getDensity());
        return bd;
    }
}
