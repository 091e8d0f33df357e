/*
 * Helpers for app metadata, hashing and image conversion: reading this package's version code, a
 * hex MD5 of a string, and conversions between Bitmap, PNG bytes and Drawable. Every method begins
 * by asking PatchProxy for a replacement and returns that result when isSupported is true. md5
 * formats its digest through bytesToHex, and bitmapToBytes and bytesToBitmap form a PNG round trip
 * through the instrumented decodeByteArray.
 */
package com.cyrotec.app.fetchers.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@NBSInstrumented
public class Utils {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Returns 1 when the package manager cannot find this app's own package name, otherwise the
     * installed versionCode.
     */
    public static int getVersionCode(Context context) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 853, new Class[]{Context.class}, Integer.TYPE);
     if (proxyResult.isSupported) {
         return ((Integer) proxyResult.result).intValue();
     }
        int versionCode = 1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
          LocalLog.log(e);
          e.printStackTrace();
      }
        return versionCode;
    }

    /**
     * Hashes the string's bytes in the platform default charset; if the MD5 algorithm is
     * unavailable, it falls back to the decimal String.hashCode, which is shorter than the 32 hex
     * characters and may be negative.
     */
    public static String md5(String string) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, quickRedirect, true, 854, new Class[]{String.class}, String.class);
     if (proxyResult.isSupported) {
         return (String) proxyResult.result;
     }
        String s;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(string.getBytes());
            return bytesToHex(instance.digest());
      } catch (NoSuchAlgorithmException e) {
          LocalLog.log(e);
          s = String.valueOf(string.hashCode());
        }
        return s;
    }

    public static String bytesToHex(byte[] bytes) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, quickRedirect, true, 855, new Class[]{byte[].class}, String.class);
     if (proxyResult.isSupported) {
         return (String) proxyResult.result;
     }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a signed byte into 0..255: byte -1 becomes 255, giving "ff",
            // and byte 10 gives "a", which gets a leading '0' to become "0a". Each byte therefore
            // yields exactly two lowercase hex digits, so a 16-byte MD5 digest gives 32
            // characters.
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, quickRedirect, true, 856, new Class[]{Bitmap.class}, byte[].class);
     if (proxyResult.isSupported) {
         return (byte[]) proxyResult.result;
     }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value of 100; the whole encoded image
        // is held in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] bArr) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bArr}, null, quickRedirect, true, 857, new Class[]{byte[].class}, Bitmap.class);
     if (proxyResult.isSupported) {
         return (Bitmap) proxyResult.result;
     }
        // Requires a non-null array, since bArr.length is read directly.
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bArr, 0, bArr.length);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, null, quickRedirect, true, 858, new Class[]{Drawable.class}, Bitmap.class);
     if (proxyResult.isSupported) {
         return (Bitmap) proxyResult.result;
     }
        if (drawable == null) {
            return null;
        }
        // An opacity of -1 (opaque) uses RGB_565; anything else keeps alpha with ARGB_8888.
        // Drawables without an intrinsic size report -1, which createBitmap rejects, so each side
        // is at least 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap createBitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        // The bounds match the bitmap so draw fills it exactly; a drawable with no intrinsic size
        // is drawn into a 1x1 bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return createBitmap;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, quickRedirect, true, 859, new Class[]{Bitmap.class}, Drawable.class);
     if (proxyResult.isSupported) {
         return (Drawable) proxyResult.result;
     }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        // Setting the target density to the bitmap's own density keeps the drawable's intrinsic
        // size equal to the bitmap's pixel size instead of rescaling it.
        bitmapDrawable.setTargetDensity(bitmap.getDensity());
        return bitmapDrawable;
    }
}
