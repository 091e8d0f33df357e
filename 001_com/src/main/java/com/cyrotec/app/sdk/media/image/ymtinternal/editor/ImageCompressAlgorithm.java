/*
 * Decides how far to shrink an image using only its bounds, the outWidth and outHeight in
 * BitmapFactory.Options. It returns a Pair whose second element says how to use the first:
 * TYPE_SCALE (1) means a matrix scale factor, and TYPE_OTHER (2) means an inSampleSize that the
 * caller truncates. getCompressAlgorithm picks a strategy by editor type: 0 for no shrinking, 4
 * for higher limits and anything else for normal limits. The two limit-based strategies share
 * YMTAlgorithm, which scales exact 4:3, 16:9 and 1:1 images whose long side is under 5000. Every
 * other image falls back to the shared inSampleSize rule.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.editor;

import android.graphics.BitmapFactory;
import android.util.Pair;

public class ImageCompressAlgorithm {
    /**
     * A long side at or above this skips the ratio-based scaling and goes straight to the
     * sample-size rule.
     */
    private static final int LIMIT_SIZE = 5000;
    private int imageEditorType;

    public ImageCompressAlgorithm(int imageEditorType) {
        this.imageEditorType = imageEditorType;
    }

    /**
     * Picks a sample size from the long side and the short/long ratio, with a 1280 base width for
     * wider or narrower shapes; callers use it as TYPE_OTHER.
     */
    private static float inSampleSize(BitmapFactory.Options bitmapOptions) {
        int outWidth = bitmapOptions.outWidth;
        int outHeight = bitmapOptions.outHeight;
        // Odd dimensions are rounded up to even before the ratio is taken, e.g. 3001x2000 becomes
        // 3002x2000.
        outWidth = outWidth % 2 == 1 ? outWidth + 1 : outWidth;
        outHeight = outHeight % 2 == 1 ? outHeight + 1 : outHeight;
        int longSide = Math.max(outWidth, outHeight);
        int shortSide = Math.min(outWidth, outHeight);
        float scale = ((float) shortSide / longSide);

        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        float be = 1.0f;
        // Band from square down to just above 16:9. For example 4000x3000 gives scale 0.75 and a
        // long side in [1664,4990), so it returns 2; a long side of 12800 returns 12800/1280 =
        // 10.0.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1.0f;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide >= 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280f;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // The integer division tests for a long side under 1280, which returns 1.0; otherwise,
            // e.g. 1900 returns 1900/1280f ≈ 1.48.
            return longSide / 1280 == 0 ? be : longSide / 1280f;
        } else {
            // For images narrower than 2:1, the long side is divided by 1280/scale and rounded up;
            // e.g. 2000x8000 gives scale 0.25, 8000/5120 = 1.5625, result 2.
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    public Pair<Float, Integer> getCompressAlgorithm(BitmapFactory.Options options) {
        Algorithm algorithm;
        // 0：原图，4：高质量，其他：普通
        switch (imageEditorType) {
            case 0:
                algorithm = new OriginalAlgorithm(options);
                break;
            case 4:
                algorithm = new HighAlgorithm(options);
                break;
            default:
                algorithm = new NormalAlgorithm(options);
                break;
        }
        return algorithm.calculateSize();
    }

    private static final class OriginalAlgorithm extends Algorithm {
        OriginalAlgorithm(BitmapFactory.Options bitmapOptions) {
            super(bitmapOptions);
        }

        @Override
        public Pair<Float, Integer> calculateSize() {
            // Sample size 1 as TYPE_OTHER, which keeps the full resolution.
            return new Pair<>(1.0f, TYPE_OTHER);
        }
    }

    private static final class HighAlgorithm extends YMTAlgorithm {

        HighAlgorithm(BitmapFactory.Options bitmapOptions) {
            super(bitmapOptions);
        }

        @Override
        ImageAlgorithmParam createImageAlgorithmParam() {
            // Same 16:9 limit as NormalAlgorithm, with larger 4:3 and 1:1 limits.
            return ImageAlgorithmParam.newBuilder()
                    //4：3 取2160
                    .setImageLimitSize_4_3(2160.0f)
                    //16：9 取1920
                    .setImageLimitSize_16_9(1920.0f)
                    //1：1 取1620
                    .setImageLimitSize_1_1(1620.0f)
                    .build();
        }
    }

    private static final class NormalAlgorithm extends YMTAlgorithm {
        NormalAlgorithm(BitmapFactory.Options bitmapOptions) {
            super(bitmapOptions);
        }

        @Override
        ImageAlgorithmParam createImageAlgorithmParam() {
            return ImageAlgorithmParam.newBuilder()
                    //4：3 取1440
                    .setImageLimitSize_4_3(1440.0f)
                    //16：9 取1920
                    .setImageLimitSize_16_9(1920.0f)
                    //1：1 取1080
                    .setImageLimitSize_1_1(1080.0f)
                    .build();
        }
    }

    private static abstract class YMTAlgorithm extends Algorithm {
        /**
         * This field initializer runs while YMTAlgorithm is being constructed, before any subclass
         * field is set, so overrides of createImageAlgorithmParam must not read subclass state.
         */
        final ImageAlgorithmParam mImageAlgorithmParam = createImageAlgorithmParam();

        YMTAlgorithm(BitmapFactory.Options bitmapOptions) {
            super(bitmapOptions);
        }

        @Override
        public Pair<Float, Integer> calculateSize() {
            BitmapFactory.Options options = mBitmapOptions;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int longSide = Math.max(outWidth, outHeight);
            int shortSide = Math.min(outWidth, outHeight);
            float scale = ((float) shortSide / longSide);

            // Ratios must match exactly; any other shape falls through to inSampleSize. Example
            // with the normal limits: 4000x3000 has scale 0.75 and limit 1440, so the rate is
            // 1440/4000 = 0.36; 1920x1080 is not above 1920, so its rate is 1.0.
            if (longSide < LIMIT_SIZE) {
                if (scale >= 0.5f && scale < 1 && scale == 0.75) {        //3:4
                    float limitSize = mImageAlgorithmParam.getImageLimitSize_4_3();
                    float rate = longSide > limitSize ? limitSize / longSide : 1.0f;
                    return new Pair<>(rate, TYPE_SCALE);
                } else if (scale >= 0.5f && scale < 1 && scale == 0.5625) { //9:16
                    float limitSize = mImageAlgorithmParam.getImageLimitSize_16_9();
                    float rate = longSide > limitSize ? limitSize / longSide : 1.0f;
                    return new Pair<>(rate, TYPE_SCALE);
                } else if (scale == 1) { //1:1
                    float limitSize = mImageAlgorithmParam.getImageLimitSize_1_1();
                    float rate = longSide > limitSize ? limitSize / longSide : 1.0f;
                    return new Pair<>(rate, TYPE_SCALE);
                }
            }
            //其他比例或大图，使用采样率
            float rate = inSampleSize(mBitmapOptions);
            return new Pair<>(rate, TYPE_OTHER);
        }

        abstract ImageAlgorithmParam createImageAlgorithmParam();
    }

    private static abstract class Algorithm {
        /**
         * ImageEditor.compressFile compares pair.second with the literals 2 and 1, so these values
         * must stay in step with it.
         */
        static final int TYPE_OTHER = 2;
        static final int TYPE_SCALE = 1;
        final BitmapFactory.Options mBitmapOptions;

        Algorithm(BitmapFactory.Options bitmapOptions) {
            mBitmapOptions = bitmapOptions;
        }

        /**
         * 计算缩放率
         * 类型为2时，first为采样率，取整后使用；
         * 类型为1时，first为宽高等比例缩放的比例。
         *
         * @return 缩放率与类型
         */
        public abstract Pair<Float, Integer> calculateSize();

    }
}
