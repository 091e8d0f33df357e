/*
 * Static helpers for bitmaps and image files: they compute decode sample sizes, rotate and scale
 * bitmaps, write bitmaps as quality-100 JPEGs, tint drawables and save images into the system
 * gallery. The sample-size helpers read only the outWidth and outHeight from a bounds-only decode,
 * and computeSampleSizeTay builds on estimateSampleSize. scaleFile writes through bitmapToFile.
 * The gallery savers write or copy a file, then register it with MediaStore and send a media
 * scanner broadcast.
 */
package com.cyrotec.app.image.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.graphics.drawable.DrawableCompat;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.sdk.media.image.ymtinternal.utils.ImageUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理
 */
@NBSInstrumented
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static File compressPicDir;
    private static FileOutputStream outputStream;
    public final static int BIT_MAX_WIDTH = 480;
    public final static int BIT_MAX_HEIGHT = 800;
    public final static int BIT_MIN_WIDTH = 100;
    public final static int BIT_MIN_HEIGHT = 100;

    /**
     * Returns a sample factor from two optional limits, where -1 disables a limit. lowerBound is
     * the smallest factor that keeps the pixel count within maxNumOfPixels; upperBound is the
     * largest that keeps both sides at least minSideLength. For example, 4000x3000 with a limit of
     * 384000 pixels gives ceil(sqrt(31.25)) = 6, and with no side limit upperBound is 128, so 6 is
     * returned.
     */
    private static int estimateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the side limit would need a smaller factor than the pixel limit allows, the pixel
        // limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 设置图片 的旋转角度
     *
     * @param bitmap 需要旋转的图片
     * @param degree 旋转角度
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        float translateX, translateY;
        if (degree == 90) {
            translateX = bitmap.getHeight();
            translateY = 0;
        } else if (degree == 270) {
            translateX = 0;
            translateY = bitmap.getWidth();
        } else {
            translateX = bitmap.getHeight();
            translateY = bitmap.getWidth();
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Subtracting the translation already produced by the centred rotation leaves the net
        // offset equal to the target chosen above.
        translateX -= values[Matrix.MTRANS_X];
        translateY -= values[Matrix.MTRANS_Y];
        matrix.postTranslate(translateX, translateY);

        // The result is always ARGB_8888 with swapped dimensions, whatever the angle.
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);
        return canvasBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the given path and returns the file, or null if
     * opening, writing or compressing fails.
     */
    public static File bitmapToFile(Bitmap bitmap, String name) {
        File f = new File(name);
        // An existing file is deleted and recreated first; an error while recreating it is only
        // logged, because the stream below creates the file anyway.
        if (f.exists()) {
            f.delete();
            try {
                f.createNewFile();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/image/util/BitmapUtil");
                e.printStackTrace();
            }
        }

        boolean success = false;
        try (FileOutputStream fos = new FileOutputStream(f)) {
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/image/util/BitmapUtil");
            return null;
        }

        return success ? f : null;
    }

    /**
     * Scales by the shorter side only and rounds, so the result need not be a power of two. For a
     * 4000x3000 image with reqWidth 480 and reqHeight 800 it gives round(3000 / 800) = round(3.75)
     * = 4. Returns 1 when both sides already fit.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Rounds the estimate up to a power of two when it is at most 8, and otherwise up to a
     * multiple of 8: 3 becomes 4, 6 becomes 8 and 10 becomes 16.
     */
    public static int computeSampleSizeTay(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = estimateSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 根据需求的宽和高以及图片的实际的宽和高计算SampleSize
     */
    public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        final FileInput fileInput = FileInput.newBuilder().setFile(new File(filePath)).build();
        final InputStream is = FileManager.getInstance().openInputStream(fileInput);
        try {
            NBSBitmapFactoryInstrumentation.decodeStream(is,null,options);

        } catch (Exception exception) {
            LocalLog.log(exception, "com/ymt360/app/image/util/BitmapUtil");
            exception.printStackTrace();
        } finally {
            // The stream is closed whether or not the bounds decode throws.
            FileUtils.closeQuietly(is);
        }
        // Passing -1 as the side limit makes only the pixel budget count; for a 4000x3000 file and
        // a 480x800 request this gives an estimate of 6, rounded to 8.
        options.inSampleSize = computeSampleSizeTay(options, -1, reqWidth * reqHeight);
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        String uri = "file://" + filePath;
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri, new ImageSize(reqWidth, reqHeight));
        int degree = ImageUtils.readPictureDegree(filePath);

        return rotaingImageView(degree, bitmap);
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        if (bitmap == null) {
            return bitmap;
        }
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 用处：将图片保存到本地，并且告诉系统去扫描更新图库。
     *
     * @param context 上下文引用
     * @param pics    指定图片
     */
    public static void saveImageToGallery(Context context, Bitmap pics) {
        //创建圖片的資料夾
        String path = ImageConstants.COMPRESSED_PICTURES_DIRECTORY;
        // The directory is the compressed pictures path resolved under external storage, and each
        // file is named by the current time in milliseconds plus .jpg.
        File picFile = new File(Environment.getExternalStorageDirectory(), path);

        if (!picFile.exists()) {//若上述創建的目錄不存在，則新建目錄

            boolean success = picFile.mkdirs();

        }

        String imgName = "" + System.currentTimeMillis() + ".jpg";

        File file = new File(picFile, imgName);

        try (FileOutputStream fos = new FileOutputStream(file)) {

//[1]

            pics.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();

            fos.close();

        } catch (FileNotFoundException e) {

            LocalLog.log(e, "com/ymt360/app/image/util/BitmapUtil");
            e.printStackTrace();
            // A failed write returns before the gallery insert and the scan broadcast.
            return;

        } catch (IOException e) {

            LocalLog.log(e, "com/ymt360/app/image/util/BitmapUtil");
            e.printStackTrace();
            return;

        }

        try {

//[2]将file输入到系统相册  getAbsolutePath() 获取文件的绝对路径

            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), imgName, null);

        } catch (FileNotFoundException e) {

            // A failed gallery insert is only logged, and the scan broadcast below is still sent.
            LocalLog.log(e, "com/ymt360/app/image/util/BitmapUtil");
            e.printStackTrace();
        }

        //[3]通知系统相册刷新

        context.sendBroadcast(new YMTIntent(

                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));

    }

    /**
     * 图片的缩放方法
     */
    public static File scaleFile(int i, int j, File oldfile) {
//获得图片的宽高
        Bitmap bm = NBSBitmapFactoryInstrumentation.decodeFile(oldfile.getAbsolutePath());
        // Decodes the file, scales it to exactly i by j pixels and overwrites the same file
        // through bitmapToFile, returning null if that write fails.
        int width = bm.getWidth();
        int height = bm.getHeight();
//设置想要的大小
        int newWidth = i;
        int newHeight = j;
//计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Width and height scale independently, so 1000x500 to 200x200 uses factors 0.2 and 0.4
        // and the aspect ratio changes.
        float scaleHeight = ((float) newHeight) / height;
//取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
//得到新的图片
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return bitmapToFile(bm, oldfile.getAbsolutePath());
    }


    /**
     * Tints without mutate(), so the tint can reach other drawables that share this one's constant
     * state.
     */
    public static Drawable tintAllDrawable(Drawable d, ColorStateList list) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(wrappedDrawable, list);
        return wrappedDrawable;
    }

    /**
     * mutate() gives this drawable its own state first, so the tint stays on this instance.
     */
    public static Drawable tintDrawable(Drawable d, ColorStateList list) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d.mutate());
        DrawableCompat.setTintList(wrappedDrawable, list);
        return wrappedDrawable;
    }

    /**
     * Copies the file into the saved pictures directory under its own name plus .jpg, so photo.png
     * becomes photo.png.jpg. It then inserts the copy into MediaStore and sends a media scan
     * broadcast. A FileNotFoundException from the insert reaches the caller after the copy already
     * exists.
     */
    public static File saveImageToGallery(Context context, File imageInputFile) throws FileNotFoundException {

        /**
         * 转存文件
         */
        File newFile = new File(ImageConstants.SAVED_PICTURES_DIRECTORY + File.separator + imageInputFile.getName() + ".jpg");
        // The null check covers a path with no parent; missing directories are created before the
        // copy.
        if (newFile.getParentFile() != null && !newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        FileStorageUtil.copyFile(imageInputFile, newFile);

        /**
         * 更新相册
         */
        MediaStore.Images.Media.insertImage(context.getContentResolver(), newFile.getPath(), newFile.getName(), null);
        // 最后通知图库更新
        context.sendBroadcast(new YMTIntent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getAbsolutePath())));
        return newFile;

    }
}
