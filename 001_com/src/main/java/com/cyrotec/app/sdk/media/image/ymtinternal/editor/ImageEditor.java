/*
 * Compresses an image file into a new file. It decodes the bounds, asks ImageCompressAlgorithm for
 * a sample size or a scale factor, decodes the pixels, scales and rotates the Bitmap, encodes it
 * as PNG or JPEG and writes it under the compress directory. compressFile is the entry point; the
 * static helpers handle stream closing and matrix transforms, and computeSize and showResult only
 * re-read dimensions for debug logging. A null path returns null, while the other early exits
 * (missing file, type 0, below the threshold, bad bounds, decode, encode or write failure) return
 * the original file.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.apm.UploadExceptionUtils;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.sdk.media.image.ImageHolderManager;
import com.cyrotec.app.sdk.media.image.ymtinternal.compress.CompressUtils;
import com.cyrotec.app.sdk.media.image.ymtinternal.utils.ImageUtils;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.zpath.MD5;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Locale;

@NBSInstrumented
public class ImageEditor implements IImageEditor {
    /**
     * 安全回收资源
     *
     * @param closeable
     */
    public static void close(@Nullable final Closeable closeable) {
        // Null is a no-op, and an IOException from close is logged and swallowed, so this is
        // usable inside finally blocks.
        if (closeable != null && closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (final IOException e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/editor/ImageEditor");
            }
        }
    }

    /**
     * Reads only the bounds and returns {width, height}; if decoding throws, both entries stay 0.
     */
    private int[] computeSize(File originalFile) {
        int[] cSize = new int[2];
        /*
            获取原图参数
         */
        FileInput fileInput = FileInput.newBuilder().setFile(originalFile).build();

        InputStream stream = FileManager.getInstance().openInputStream(fileInput);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeStream(stream, null, options);
            cSize[0] = options.outWidth;
            cSize[1] = options.outHeight;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/editor/ImageEditor");
            e.printStackTrace();
        } finally {
            close(stream);
        }
        return cSize;
    }

    /**
     * 将原图顺时针旋转degree度
     */
    public static Bitmap rotatingImageView(int degree, Bitmap bitmap) {
        // 旋转图片  动作
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A null bitmap yields null; compressFile catches that at its null check before encoding.
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void showResult(File originalFile, File result) {
        int cSize[] = computeSize(originalFile);
        int rSize[] = computeSize(result);
        // The shift by 10 turns bytes into whole KiB, e.g. 2,500,000 bytes is logged as 2441k.
        String originText = String.format(Locale.CHINA, "原图参数：%d*%d, %dk", cSize[0], cSize[1], originalFile.length() >> 10);
        String rText = String.format(Locale.CHINA, "压缩后参数：%d*%d, %dk", rSize[0], rSize[1], result.length() >> 10);
        YMTMediaLogger.getInstance().d("image_compress", originText);
        YMTMediaLogger.getInstance().d("image_compress", rText);
    }

    private static Bitmap transformBitmap(@NonNull Bitmap bit, @NonNull Matrix matrix) {
        Bitmap newBitmap;
        try {
            // Scales without bilinear filtering (filter false).
            newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, false);
            if (!bit.sameAs(newBitmap)) {
                bit = newBitmap;
            }
        } catch (OutOfMemoryError e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/editor/ImageEditor");
            YMTMediaLogger.getInstance().traceLogE("image_compress", "createBitmap oom");
            e.printStackTrace();
        }
        return bit;
    }

    @Override
    @Nullable
    public File compressFile(String oldPath, int type) {
        /*
           对读取出来的角度处理
         */
        if (oldPath == null) return null;
        int degree = ImageUtils.readPictureDegree(oldPath);
        FileInput fileInput = FileInput.newBuilder().setFile(new File(oldPath)).setUri(Uri.parse(oldPath)).build();
        File originalFile = FileManager.getInstance().resolveFile(fileInput);
        if (!originalFile.exists()) {
            //任何原因之下，图片不存在，就应该return
            Log.i("devlog", "图片不存在，退出压缩");
            YMTMediaLogger.getInstance().d("image_compress", "图片不存在，退出压缩");
            // Returns the resolved but missing file, not null, so callers must check that it
            // exists themselves.
            return originalFile;
        }
        //不压缩
        if (type == 0) return originalFile;

        // The threshold comes from ImageConfig, where it defaults to 100.
        if (!ImageUtils.needCompress(ImageHolderManager.getInstance().getImageConfig().getLeastCompressSize(), originalFile)) {
            // 1.图片小于最小压缩大小不压缩
            YMTMediaLogger.getInstance().d("image_compress", "小于100K无需压缩");
            return originalFile;
        }

        /*
            获取原图参数
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: reads only the dimensions and MIME type, without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream inputStream1 = FileManager.getInstance().openInputStream(fileInput);
        NBSBitmapFactoryInstrumentation.decodeStream(inputStream1, null, options);
        // Non-positive dimensions mean the bounds decode failed, so nothing is compressed.
        if (options.outHeight <= 0 || options.outWidth <= 0) {
            close(inputStream1);
            return originalFile;
        }

        String mimeType = options.outMimeType;
        // The same Options object is reused for the real decode; inSampleSize is set only in the
        // TYPE_OTHER case.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        ImageCompressAlgorithm algorithm = new ImageCompressAlgorithm(type);
        Pair<Float, Integer> pair = algorithm.getCompressAlgorithm(options);
        //rate为采样率或缩放比，由pair.second的类型决定
        float rate = pair.first;
        if (pair.second == 2) {
            YMTMediaLogger.getInstance().d("image_compress", "计算得到的采样比：" + rate);
            // Truncates the float, e.g. 1.48 becomes 1 and 10.0 becomes 10; BitmapFactory then
            // uses a power of two at or below that value, so 10 decodes at 1/8.
            options.inSampleSize = (int) rate;
        }
        options.inPurgeable = true;
        options.inInputShareable = true;
        close(inputStream1);
        Bitmap bit;
        // A fresh stream is opened because the first was consumed by the bounds decode.
        InputStream inputStream2 = FileManager.getInstance().openInputStream(fileInput);
        try {
            bit = NBSBitmapFactoryInstrumentation.decodeStream(inputStream2, null, options);
        } catch (OutOfMemoryError e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/editor/ImageEditor");
            YMTMediaLogger.getInstance().traceLogE("image_compress", "decodeFile original oom");
            return originalFile;
        } finally {
            close(inputStream2);
        }
        if (bit == null) {
            YMTMediaLogger.getInstance().traceLogE("image_compress", "decodeFile error,bit is null");
            return originalFile;
        }
        //1.缩放行为
        if (pair.second == 1) {
            YMTMediaLogger.getInstance().d("image_compress", "计算得到的缩放比：" + rate);
            // A rate of 1.0 means the long side is already within the limit, so no extra bitmap is
            // created.
            if (rate != 1) {
                Matrix matrix = new Matrix();
                matrix.setScale(rate, rate);
                bit = transformBitmap(bit, matrix);
            }
        }
        //2.旋转行为
        if (degree > 0) {
            YMTMediaLogger.getInstance().d("image_compress", "degree：" + degree + " type：" + pair.second);
            bit = rotatingImageView(degree, bit);
        }
        /*
           存储到文件
         */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Any MIME type other than image/png, such as WebP input, is re-encoded as JPEG.
        Bitmap.CompressFormat compressFormat = mimeType.equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int quality = ImageQualityManager.getInstance().getDefaultQuality();
        YMTMediaLogger.getInstance().d("image_compress", "图片压缩质量为：" + quality);
        String path;
        String compressPath = ImageHolderManager.getInstance().getImageConfig().getImageCompressPath();
        if (TextUtils.isEmpty(compressPath)) {
            compressPath = ImageUtils.getCompressPath();
        }
        // The name is the current time in milliseconds, an underscore, and the last path segment
        // of the MD5 encoding of the original path, so repeated compressions of one source produce
        // separate files.
        path = compressPath + File.separator + System.currentTimeMillis() +
                "_" + new File(MD5.encode(oldPath.getBytes())).getName();

        fileInput = FileInput.newBuilder().setFile(new File(path)).build();
        // The path is registered with FileManager before any bytes are written to it.
        FileManager.getInstance().insertFile(fileInput);

        YMTMediaLogger.getInstance().d("image_compress", "图片压缩目录：" + path);

        if (bit == null) {
            YMTMediaLogger.getInstance().traceLogE("image_compress", "after compress,bitmap is null");
            return originalFile;
        }
        // Encoding goes to memory first, so an encode failure leaves no partial file at the path.
        if (!CompressUtils.compress(bit, compressFormat, quality, baos)) {
            YMTMediaLogger.getInstance().traceLogE("image_compress", "compress error");
            return originalFile;
        }

        // Recycled once the bytes are in baos, which frees pixel memory before the file write.
        if (!bit.isRecycled()) bit.recycle();

        File result = null;
        FileChannel fc = null;
        try {
            result = new File(path);
            if (!result.exists()) result.createNewFile();
            fc = new FileOutputStream(result).getChannel();
            fc.write(ByteBuffer.wrap(baos.toByteArray()));
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/editor/ImageEditor");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
            UploadExceptionUtils.getInstance().reportException(e);
            result = null;
            return originalFile;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/editor/ImageEditor");
                    e.printStackTrace();
                }
            }
            try {
                baos.close();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/editor/ImageEditor");
                e.printStackTrace();
            }
            // EXIF is copied from the source in the finally block, and is skipped after a write
            // failure.
            if (result != null) ImageUtils.copyExif(oldPath, result.getAbsolutePath());
            // Requests a collection after the large bitmap and byte array are no longer needed.
            System.gc();
        }

        // In debug mode, the bounds of both files are decoded again to log their sizes before and
        // after.
        if (BaseYMTApp.getInstance().isDebugMode()) showResult(originalFile, result);
        // result is non-null here, because the IOException path has already returned.
        return result;
    }
}
