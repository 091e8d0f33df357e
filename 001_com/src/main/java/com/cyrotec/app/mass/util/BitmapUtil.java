/*
 * Static helpers that decode photos at reduced size, turn them upright from their EXIF
 * orientation, crop them to circles, rescale them, write them as JPEG files, add them to the
 * device gallery and tint drawables. Each method first passes its arguments to PatchProxy.proxy
 * with changeQuickRedirect and its own method number. When the returned result reports
 * isSupported, that result is returned and the method's own body is skipped. compressImage is the
 * main pipeline: it reads the EXIF angle, takes a sample size from a bounds-only decode, decodes,
 * rotates and writes into the shared compressDir. roundSampleSize builds on computeRawSampleSize.
 */
package com.cyrotec.app.mass.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.UploadExceptionUtils;
import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers that decode, downsample, rotate, tint and write bitmaps. Nothing is cached except
 * compressDir.
 */
@NBSInstrumented
public class BitmapUtil {

    public final static int THUMB_WIDTH = 100;
    public final static int THUMB_HEIGHT = 100;
    /**
     * Limits that compressImage passes to calculateInSampleSize. Because the sample size is a
     * rounded ratio, decoded images only land near these sizes, not exactly on them.
     */
    public final static int MAX_WIDTH = 480;
    public final static int MAX_HEIGHT = 800;
    private static FileOutputStream fos;
    /**
     * Set lazily by compressImage to Pictures/CompressPics in public external storage and reused
     * after that. It is public, so a caller can assign another directory before the first
     * compression.
     */
    public static File compressDir;
    private static final String TAG = "BitmapUtil";
    /**
     * Passed to every PatchProxy.proxy call in this class. It decides whether a method runs its
     * own body or returns the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Loads the image at the given target size and applies its EXIF rotation.
     */
    public static Bitmap loadScaledBitmap(String path, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path,new Integer(width),new Integer(height)}, null, changeQuickRedirect, true, 2595, new Class[]{String.class,Integer.TYPE,Integer.TYPE}, Bitmap.class);
        if (!result.isSupported) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        NBSBitmapFactoryInstrumentation.decodeFile(path, options);

        // The budget is width*height pixels with no side limit (-1). For example, a 4000x3000 file
        // with a 480x800 target gives a raw size of ceil(sqrt(12000000/384000)) = 6, which rounds
        // up to 8.
        options.inSampleSize = BitmapUtil.roundSampleSize(options, -1, width * height);
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(width, height));
        int rotate = BitmapUtil.readExifOrientation(path);
        return BitmapUtil.rotateBitmapCopy(rotate, bitmap);
        }else {
            return (Bitmap) result.result;

        }
    }

    /**
     * Picks an integer downsampling factor from the bounds already in options. It returns 1 when
     * both sides fit, and otherwise divides the shorter side by its matching limit. Values of 0
     * are possible, for example 500x300 against 480x800 gives round(300/800) = 0, which
     * BitmapFactory treats the same as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int maxTargetWidth, int maxTargetHight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options,new Integer(maxTargetWidth),new Integer(maxTargetHight)}, null, changeQuickRedirect, true, 2596, new Class[]{BitmapFactory.Options.class,Integer.TYPE,Integer.TYPE}, Integer.TYPE);
        if (!result.isSupported) {

            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1; //默认不压缩
            if (height > maxTargetHight || width > maxTargetWidth) {

                //计算出实际宽高和压缩比
                if (width > height) {
                    // Landscape case, divided by the height limit. For example, 4000x3000 with a
                    // limit of 800 gives round(3.75) = 4. The portrait case 3000x4000 gives
                    // round(3000/480) = round(6.25) = 6.
                    inSampleSize = Math.round((float) height / maxTargetHight);
                } else {
                    inSampleSize = Math.round((float) width / maxTargetWidth);
                }
            }

            return inSampleSize;
        }else {
            return ((Integer) result.result).intValue();

        }
    }


    /**
     * Rounds the raw factor from computeRawSampleSize up to a power of two while it is 8 or less,
     * and up to a multiple of 8 above that.
     */
    public static int roundSampleSize(BitmapFactory.Options options,
                                      int minSideLength, int maxNumOfPixels) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options,new Integer(minSideLength),new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 2597, new Class[]{BitmapFactory.Options.class,Integer.TYPE,Integer.TYPE}, Integer.TYPE);
        if (!result.isSupported) {

            int initialSize = BitmapUtil.computeRawSampleSize(options, minSideLength,
                    maxNumOfPixels);
            int roundedSize;
            if (initialSize <= 8) {
                roundedSize = 1;
                // For example, a raw value of 5 doubles 1, 2, 4, 8 and yields 8.
                while (roundedSize < initialSize) {
                    roundedSize <<= 1;
                }
            } else {
                // For example, a raw value of 11 gives (18/8)*8 = 16.
                roundedSize = (initialSize + 7) / 8 * 8;
            }

            return roundedSize;
        }else {
            return ((Integer) result.result).intValue();

        }
    }

    /**
     * Finds the smallest factor that keeps the pixel count within maxNumOfPixels (lowerBound) and
     * the largest that keeps both sides at least minSideLength (upperBound). Either argument set
     * to -1 disables its constraint.
     */
    private static int computeRawSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options,new Integer(minSideLength),new Integer(maxNumOfPixels)}, null, changeQuickRedirect, true, 2598, new Class[]{BitmapFactory.Options.class,Integer.TYPE,Integer.TYPE}, Integer.TYPE);
        if (!result.isSupported) {

            double w = options.outWidth;
            double h = options.outHeight;

            // The square root is needed because sampling by n divides both width and height by n,
            // so the area shrinks by n squared.
            int lowerBound = (maxNumOfPixels == -1) ? 1 :
                    (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
            int upperBound;
            if (minSideLength == -1) {
                // With no side limit, the ceiling is a fixed 128.
                upperBound = 128;
            } else {
                upperBound = (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));
            }

            // When the two constraints conflict, the pixel budget wins.
            if (upperBound < lowerBound) {
                return lowerBound;
            }

            // With both constraints disabled the result is 1. With only a pixel budget it is
            // lowerBound. When a side limit is given, it is the largest factor that still meets
            // that limit.
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                return 1;
            } else if (minSideLength == -1) {
                return lowerBound;
            } else {
                return upperBound;
            }
        }else {
            return ((Integer) result.result).intValue();

        }
    }


    /**
     * 压缩照片为480*800的缩略图
     */
    public static final File compressImage(String imagePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePath}, null, changeQuickRedirect, true, 2599, new Class[]{String.class}, File.class);
        if (!result.isSupported) {

            File file = null;
            // A null or empty path returns null before any decoding happens.
            if (TextUtils.isEmpty(imagePath))
                return null;

            // The angle is read from the source file before any output exists, because the JPEG
            // written later is what receives the copied EXIF data.
            int rotate = readExifOrientation(imagePath);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
            // Reset here so that the second decodeFile, after the sample size is set, allocates
            // pixels. The sample size comes from the bounds just read and the MAX_WIDTH/MAX_HEIGHT
            // limits.
            options.inJustDecodeBounds = false;

            //根据最大尺寸计算出实际压缩比
            options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH,
                    MAX_HEIGHT);
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bm = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
            // Only 90, 180 and 270 are rotated. An angle of 0 keeps the decoded bitmap as it is.
            if (rotate > 0) {
                bm = rotateBitmapCopy(rotate, bm);
            }
            if (compressDir == null) {
                compressDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CompressPics");
            }
            if (!compressDir.exists()) {
                // If mkdirs fails, the failure is only logged. The FileOutputStream below then
                // fails, and that failure goes to the Throwable handler.
                boolean ret = compressDir.mkdirs();
                if (!ret) {
                    LogUtil.logDevTagE("failed to create directory");
                }
            }
            // The name is the current millisecond time, an underscore, and the name of a File
            // built from MD5.digestHex of the path bytes. This keeps names for the same source
            // distinct across calls.
            file = new File(compressDir, System.currentTimeMillis() + "_" + (new File(MD5.digestHex(imagePath.getBytes()))).getName());
            LogUtil.logDevTagE("压缩后图片路径：" + file.getAbsolutePath());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Written as JPEG at quality 80, which loses detail compared with the 100 used by
                // the save helpers.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            } catch (Throwable e) {
                LocalLog.log(e);
                UploadExceptionUtils.getInstance().reportException(e);
            } finally {
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        fos = null;
                    }
            }

            System.gc();

            // Source and output paths go to ExifUtil.copyExif only after the stream is closed.
            ExifUtil.copyExif(imagePath, file.getAbsolutePath());

            System.gc();


            return file;
        }else {
            return (File) result.result;

        }
    }

    /**
     * Returns null until compressImage runs or a caller assigns compressDir.
     */
    public static File getCompressDir() {
        return compressDir;
    }

    // Crops the centered square of the bitmap and draws it as a circle
    public static Bitmap toCircleBitmap(Bitmap cover) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cover}, null, changeQuickRedirect, true, 2600, new Class[]{Bitmap.class}, Bitmap.class);
        if (!result.isSupported) {

            // A null bitmap, or one with a zero or negative side, yields null.
            if (cover == null) {
                return null;
            }
            int width = cover.getWidth();
            int height = cover.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            // For example, a 300x200 cover gives a length of 200 and a crop origin of (50, 0),
            // which is the centered square.
            int length = Math.min(width, height);
            Rect rect = new Rect((width - length) / 2, (height - length) / 2,
                    (width - length) / 2, (height - length) / 2);
            Bitmap targetBitmap = Bitmap.createBitmap(length, length,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Only rect.left and rect.top are used. The crop size is always length x length.
            Bitmap subBitmap = Bitmap.createBitmap(cover, rect.left, rect.top,
                    length, length, null, true);
            Path path = new Path();
            RectF rectf = new RectF(0, 0, length, length);
            path.addOval(rectf, Path.Direction.CW);
            // CLAMP tiling with an oval path the size of the square fills a circle touching all
            // four edges. Pixels outside the circle stay transparent in the ARGB_8888 target.
            paint.setShader(new BitmapShader(subBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP));
            canvas.drawPath(path, paint);
            return targetBitmap;
        }else {
            return (Bitmap) result.result;

        }
    }


    /**
     * 保存方法
     */

    public static File saveBitmapToFile(Bitmap bitmap, String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap,filePath}, null, changeQuickRedirect, true, 2601, new Class[]{Bitmap.class,String.class}, File.class);
        if (!result.isSupported) {

            boolean ret = false;
            File file = new File(filePath);
            // An existing file is deleted and recreated first. Errors while recreating it are only
            // logged, and the stream below still tries to open the path.
            if (file.exists()) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 100. The file is returned only when compress reports success.
                // Otherwise the method returns null, and it also returns null on any exception.
                ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                if (ret) {
                    return file;
                }
            } catch (Exception e) {
                LocalLog.log(e);
            }
            return null;
        }else {
            return (File) result.result;

        }
    }

    /**
     * new Width is px
     */
    public static File scaleImageFile(int newWidth, int newHeight, File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(newWidth),new Integer(newHeight),file}, null, changeQuickRedirect, true, 2602, new Class[]{Integer.TYPE,Integer.TYPE,File.class}, File.class);
        if (!result.isSupported) {

            // Decodes at full resolution with no sample size, so memory use grows with the source
            // image size.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // The axes are scaled independently, so the aspect ratio is not kept. For example,
            // 800x600 scaled to 400x400 uses factors 0.5 and about 0.667.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
            // Overwrites the source path, and returns null if saveBitmapToFile fails.
            return saveBitmapToFile(bitmap, file.getAbsolutePath());
        }else {
            return (File) result.result;

        }
    }

    /**
     * Draws the bitmap rotated onto a new ARGB_8888 canvas whose width and height are swapped.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap,new Integer(degree)}, null, changeQuickRedirect, true, 2603, new Class[]{Bitmap.class,Integer.TYPE}, Bitmap.class);
        if (!result.isSupported) {

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix mtx = new Matrix();
            // Rotating about the center leaves its own translation in the matrix. That translation
            // is cancelled below so the final offset is exactly (mx, my).
            mtx.setRotate(degree, w / 2F, h / 2F);

            float mx, my;
            // Worked example: at 90 degrees on a 100x50 bitmap, the matrix translation is (75,
            // -25). mx becomes 50-75 and my becomes 0+25. After postTranslate the net offset is
            // (50, 0), so corner (0,0) maps to (50,0) and (100,50) maps to (0,100), inside the
            // 50x100 canvas.
            if (degree == 90) {
                mx = bitmap.getHeight();
                my = 0f;
            } else if (degree == 270) {
                mx = 0f;
                my = bitmap.getWidth();
            } else {
                // Any degree other than 90 or 270 gets a net offset of (height, width).
                mx = bitmap.getHeight();
                my = bitmap.getWidth();
            }
            float[] values = new float[9];
            mtx.getValues(values);
            // values[2] and values[5] are the x and y translation entries of the 3x3 matrix.
            mx -= values[2];
            my -= values[5];
            mtx.postTranslate(mx, my);

            Bitmap rotated = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888); //注意宽度和高度是调换的
            Paint paint = new Paint();
            Canvas canvas = new Canvas(rotated);
            canvas.drawBitmap(bitmap, mtx, paint);
            return rotated;
        }else {
            return (Bitmap) result.result;

        }
    }

    /**
     * Returns a filtered copy rotated about the origin. Bitmap.createBitmap turns the rotated
     * bounds back into a bitmap starting at (0,0), so no translation step is needed here.
     */
    public static Bitmap rotateBitmapCopy(int rotate, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(rotate),bitmap}, null, changeQuickRedirect, true, 2604, new Class[]{Integer.TYPE,Bitmap.class}, Bitmap.class);
        if (!result.isSupported) {

            Matrix mat = new Matrix();
            mat.postRotate(rotate);

            // A null bitmap is returned as null.
            if (bitmap == null) {
                return bitmap;
            }

            Bitmap mm = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), mat, true);

            return mm;
        }else {
            return (Bitmap) result.result;

        }
    }

    /**
     * Turns the EXIF orientation tag into clockwise degrees: 90, 180, 270 or 0.
     */
    public static int readExifOrientation(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 2605, new Class[]{String.class}, Integer.TYPE);
        if (!result.isSupported) {

            int rotate = 0;

            try {
                ExifInterface exifInterface = new ExifInterface(fileName);
                int attribute = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                // Only the three pure rotation codes are mapped. Mirrored orientations, NORMAL and
                // a missing tag all give 0.
                switch (attribute) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    default:
                        rotate = 0;
                }
            } catch (IOException e) {
                // A file that cannot be read is only logged, and the result stays 0.
                LocalLog.log(e);
                e.printStackTrace();
            }

            return rotate;
        }else {
            return ((Integer) result.result).intValue();

        }
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap photo) {
        // Write errors are only logged, and the save then stops before the gallery insert.
        if (!PatchProxy.proxy(new Object[]{context,photo}, null, changeQuickRedirect, true, 2606, new Class[]{Context.class,Bitmap.class}, Void.TYPE).isSupported) {

            // Only the last directory level is created, because mkdir does not create missing
            // parent directories.
            File appDir = new File(Environment.getExternalStorageDirectory(), AppConstants.IMAGE_SAVE_DIR_NAME);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The name is the millisecond time plus .jpg, so two saves within the same millisecond
            // would target the same file.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                // On a write failure the method returns before the gallery insert and the scan
                // broadcast.
                return;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return;
            }

            // 其次把文件插入到系统图库
            try {
                // insertImage adds its own copy of the file to the MediaStore. A failure here is
                // only logged, and the scan broadcast below is still sent.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // 最后通知图库更新
            context.sendBroadcast(new YMTIntent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + file.getAbsolutePath())));
        }
    }

    /**
     * 保存File到相册
     */
    public static File saveFileToGallery(Context context, File file) throws FileNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,file}, null, changeQuickRedirect, true, 2607, new Class[]{Context.class,File.class}, File.class);
        if (!result.isSupported) {

            // .jpg is always appended, for example a.png becomes a.png.jpg under IMAGE_SAVE_PATH.
            // Missing parent directories are created first.
            File new_file = new File(AppConstants.IMAGE_SAVE_PATH + File.separator + file.getName() + ".jpg");
            if (new_file.getParentFile() != null && !new_file.getParentFile().exists()) {
                new_file.getParentFile().mkdirs();
            }
            FileStorageUtil.copyFile(file, new_file);
            // Any FileNotFoundException from insertImage reaches the caller through the method's
            // throws clause, before the broadcast is sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), new_file.getPath(), new_file.getName(), null);
            context.sendBroadcast(new YMTIntent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new_file.getAbsolutePath())));
            return new_file;
        }else {
            return (File) result.result;

        }
    }

    /**
     * tint drawable using the provided ColorStateList
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable,colors}, null, changeQuickRedirect, true, 2608, new Class[]{Drawable.class,ColorStateList.class}, Drawable.class);
        if (!result.isSupported) {

            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(wrappedDrawable, colors);
            return wrappedDrawable;
        }else {
            return (Drawable) result.result;

        }
    }
    /**
     * tint drawable using the provided ColorStateList
     * (this method treats the drawable's state as shared, so use sparingly)
     */
    public static Drawable tintDrawableShared(Drawable drawable, ColorStateList colors) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable,colors}, null, changeQuickRedirect, true, 2609, new Class[]{Drawable.class,ColorStateList.class}, Drawable.class);
        if (!result.isSupported) {

            // Without mutate, the tint can reach every drawable that shares this constant state.
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(wrappedDrawable, colors);
            return wrappedDrawable;
        }else {
            return (Drawable) result.result;

        }
    }
}
