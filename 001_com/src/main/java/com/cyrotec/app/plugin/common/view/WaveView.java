/*
 * Draws an audio-level visualisation: a white baseline across the middle of the view, with
 * pulsing, mirrored wave shapes blended additively on top. startAnim builds 17 Wave objects, each
 * driven by its own ValueAnimator that pulses currentHeight and, while the wave is active,
 * re-randomizes and restarts it. onDraw repaints every 20 ms while running is set and draws only
 * the active waves. setVolume maps a level onto the shared amplitude and scale fields that every
 * Wave reads at draw time. stopAnim deactivates and drops all waves.
 */
package com.cyrotec.app.plugin.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 水波动画
 */

public class WaveView extends View {
    private static final String TAG = "WaveView";
    private static final float MAX_VOLUME = 30;
    /**
     * 背后的白条
     */
    //底部基准线渐隐渐显颜色
    private int[] gradientColors = {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
    //底部基准线渐隐渐显设定位置
    private float[] gradientPositions = new float[]{0, 0.1F, 0.9F, 1};
    private Random random;
    private Paint paint;
    private boolean running;
    //视图的高和宽
    private int height, width;
    /**
     * Two thirds of the view height, set in onSizeChanged; the bands in Wave.randomize derive each
     * wave's peak from it.
     */
    private int maxWaveHeight;

    //波起始时间
    private long startTime;
    //声波的缩放系数
    private float scale = 1.0f;
    //后续可传入波的颜色
    private String[] randomColors = new String[]{"#00ac8b", "#ff7901", "#ac2345"};
    //用于画波浪的集合
    private List<Wave> waves = new ArrayList<>();
    //波浪的运动幅度
    private float amplitude = 0.3f;
    //波浪出现的个数
    private int waveCount = 10;

    public WaveView(Context context) {
        super(context);
        initPaint();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initWaves() {
        if (waves == null) {
            waves = new ArrayList<Wave>();
        }
        waves.clear();
        // Every wave starts animating while still inactive; startAnim sets the active flags right
        // after, and that flag, read when a cycle ends, decides whether the wave loops.
        for (int i = 0; i < 17; i++) {
            final Wave temp = new Wave();
            startAnimation(temp);
            waves.add(temp);
        }
    }

    /**
     * 画下面的那条线
     *
     * @param canvas
     */
    private void drawBaseline(Canvas canvas) {
        canvas.save();

        //底部基准线渐隐渐显
        Shader baselineShader = new LinearGradient(width / 40, 0, width * 39 / 40, 0, gradientColors, gradientPositions, Shader.TileMode.MIRROR);


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        paint.setShader(baselineShader);

        //画底部基准线，左右两边隐藏渐隐渐出
        paint.setStrokeWidth(2);
        // The line runs from 1/40 to 39/40 of the width at half height; for a 400 px wide view it
        // spans x 10 to x 390.
        canvas.drawLine(width / 40, height / 2, width * 39 / 40, height / 2, paint);

        paint.setXfermode(null);
        paint.setShader(null);
        paint.clearShadowLayer();

        canvas.restore();
    }

    private void initPaint() {
        paint = new Paint();
        random = new Random();
        // 抗锯齿
        paint.setAntiAlias(true);
        //上下图元重叠处，色值叠加生成新的色值。不要用黑色铺在下面，结果是不变色的
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

    }

    /**
     * 波动画
     *
     * @param target
     */
    private void startAnimation(final Wave target) {

        // currentHeight makes one pulse per cycle: the animator runs from 0 to maxHeight and folds
        // values past the half back. With maxHeight 60, an animated value of 45 becomes 15, so the
        // height rises to 30 and falls back to 0.
        final ValueAnimator animator = ValueAnimator.ofInt(0, target.maxHeight);

        //波浪周期
        animator.setDuration(target.duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        //值变化，波浪要跟着变化
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.currentHeight = (int) animation.getAnimatedValue();

                if (target.currentHeight > target.maxHeight / 2) {
                    target.currentHeight = target.maxHeight - target.currentHeight;
                }
            }
        });
        //动画监听器
        //判断波是否活动，活动状态则随机位置，重新播放
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only an active wave is re-randomized and restarted, so a wave deactivated by
                // setActiveWaves or stopAnim stops after its current cycle.
                if (target.active) {
                    target.randomize();
                    startAnimation(target);
                }

            }
        });
        animator.start();
    }

    /**
     * 设置活跃中的波
     *
     * @param count
     */
    private void setActiveWaves(int count) {
        int siz = waves.size();
        // Counts above the list size are clamped. The first count waves become active and the rest
        // inactive, so 0 deactivates every wave.
        if (count > siz) count = siz;
        for (int i = 0; i < siz; i++) {
            if (i < count)
                waves.get(i).active = true;
            else
                waves.get(i).active = false;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When running is false this returns before posting the next frame, which ends the 20 ms
        // redraw loop.
        if (!running) return;

        //先画底部基准线，再画上波浪
        drawBaseline(canvas);
        // drawBaseline cleared the xfermode, so ADD is set again here; overlapping wave colors
        // then sum and get brighter where waves cross.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

        for (Wave wave : waves) {
            if (wave.active) {
                wave.drawWith(canvas, paint);
            }
        }
        //动画节点驱动后续帧的动画继续执行
        postInvalidateDelayed(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;

        // For a height of 150 px this gives 100. randomize calls nextInt(maxWaveHeight / 6) and
        // nextInt(width / 16), which throw for a bound of 0, so startAnim needs at least 9 px of
        // height and 16 px of width.
        maxWaveHeight = 2 * h / 3;
    }

    //设置波浪颜色
    public void setRandomColors(String[] randomColors) {
        this.randomColors = randomColors;
    }

    //根据音量大小调整波浪幅度
    public void setVolume(float volume) {
        // Up to 5 gives amplitude 0.6 and scale 1.2, below 10 gives 0.9 and 1.0, below 20 gives
        // 1.5, and 20 or more gives 2.0. The last two branches keep the scale set by the previous
        // call.
        if (volume <= 5) {
            amplitude = 0.6f;
            waveCount = 10;
            scale = 1.2f;
        } else if (volume < 10) {
            amplitude = 0.9f;
            waveCount = 10;
            scale = 1.0f;
        } else if (volume < 20) {
            amplitude = 1.5f;
            waveCount = 10;
        } else if (volume >= 20) {
            waveCount = 10;
            amplitude = 2.0f;
        }
        setActiveWaves(waveCount);
    }

    //开始波浪动画
    public void startAnim() {
        if (!running) {
            this.running = true;
            waveCount = 10;
            initWaves();
            setActiveWaves(waveCount);
            //view真正开始绘制
            postInvalidate();
        }
    }

    //停止波浪动画
    public void stopAnim() {
        try {
            this.running = false;
            // Running animators keep updating their removed Wave objects until the cycle ends,
            // then stop because active is false.
            waveCount = 0;
            //收缩所有波浪
            setActiveWaves(0);
            waves.clear();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/WaveView");
            e.printStackTrace();
        }
    }

    class Wave {

        //波峰最大值
        int maxHeight;
        //波峰最大宽度
        int maxWidth;
        //波浪颜色
        @Nullable
        String color;
        //波移动点
        float speed = 0.3f;
        //纵向缩放比例
        double shape;
        //波浪周期
        int duration;
        //是否为活动中的波
        boolean active = false;
        //波浪构建随机数
        double seed;
        //波当前高度点
        int currentHeight;
        //波的画笔
        @Nullable
        Paint paint;

        /**
         * Wave is an inner class, so height and width here are the view's fields, refreshed from
         * the measured size before randomize reads width.
         */
        public Wave() {
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            randomize();
        }

        private void drawWave(int dir, Canvas canvas) {
            Path fillPath = new Path();
            Path strokePath = new Path();

            fillPath.moveTo(width / 4, height / 2);
            strokePath.moveTo(width / 4, height / 2);
            //波浪偏移量=【宽度内随机偏移】减掉【1/6宽度】,图像向右偏移1/3
            double offset = -width / 6 + seed * (width / 3);
            //多算一下中点X坐标
            double startX = offset + width / 2;
            // offset ranges from -width/6 to +width/6 as seed goes from 0 to 1, so the centre
            // startX lies between a third and two thirds of the width. With width 600 and seed
            // 0.5, offset is 0 and startX is 300.
            double height_double = height / 2;

            double lastX = 0;
            //X值为波中点坐标加上波形的宽度，以向量点密集形成波形，由[-1,1]
            for (double diff = -1.0; diff <= 1.0; diff += 0.01) {
                //缩放X
                double x = diff * maxWidth * scale + startX;
                //纵坐标 * 缩放纵坐标
                double y = attenuation(diff) * currentHeight;
                if (lastX > 0 || x > 0) {
                    lastX = width / 4;
                }
                // y is never positive here, so y + height_double is the upper point. Points
                // reaching the top edge are skipped. Each kept x adds an upper point to fillPath
                // and the mirrored lower point to strokePath.
                if (y + height_double <= 0.1) continue;
                //内轮廓线
                fillPath.lineTo((float) x, (float) (y + height_double));
                //外轮廓线：减去波走势产生的负偏移，形成一个对称图形
                strokePath.lineTo((float) x, (float) (height_double - y));
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // setRandomColors must supply valid color strings.
            paint.setColor(Color.parseColor(color));

            canvas.drawPath(fillPath, paint);
            canvas.drawPath(strokePath, paint);
        }

        public void drawWith(Canvas canvas, Paint p) {
            paint = p;
            drawWave(1, canvas);
        }

        /**
         * 波形衰减函数，左右对称
         * y = -amplitude / ((shape*|i|)^2 + 1)^2
         *
         * @param i 横向位置，范围[-1,1]
         * @return 纵向系数
         */
        double attenuation(double i) {

            // The value is -amplitude at i = 0 and falls off symmetrically; with shape 2 and i =
            // 0.5, shape*|i| is 1, giving -amplitude/4. With amplitude 0.6 and currentHeight 30,
            // the centre point sits 18 px from the baseline.
            double shape_x = Math.abs(i);
            return -1.0f * amplitude * Math.pow(1 / (Math.pow(shape * shape_x, 2) + 1), 2);
        }

        /* Randomize applies a random scaling property for each of the wave's characteristic
         * */
        public void randomize() {
            //波浪构建随机数
            seed = Math.random();
            //波峰最大宽度
            maxWidth = random.nextInt(width / 16) + width * 3 / 11;
            // maxWidth falls in [width*3/11, width*3/11 + width/16), e.g. 163 to 199 for width
            // 600. Seeds up to 0.2 or above 0.8 give shape 2 and small peaks. Seeds from 0.2 to
            // 0.3 or 0.7 to 0.8 give shape 3 and medium peaks. Seeds from 0.3 to 0.7 give shape 3
            // and the tallest peaks.
            if (seed <= 0.2) {
                maxHeight = random.nextInt(maxWaveHeight / 6) + maxWaveHeight / 5;
                shape = 2;
            } else if (seed <= 0.3 && seed > 0.2) {
                //波峰最大值
                maxHeight = random.nextInt(maxWaveHeight / 3) + maxWaveHeight * 1 / 5;
                //左右shape
                shape = 3;
            } else if (seed > 0.3 && seed <= 0.7) {
                // With maxWaveHeight 100 this band yields maxHeight 40 to 89, so the pulse peaks
                // at half that, 20 to 44 px.
                maxHeight = random.nextInt(maxWaveHeight / 2) + maxWaveHeight * 2 / 5;

                shape = 3;

            } else if (seed > 0.7 && seed <= 0.8) {
                maxHeight = random.nextInt(maxWaveHeight / 3) + maxWaveHeight * 1 / 5;
                shape = 3;

            } else if (seed > 0.8) {
                // After any band, duration becomes 1000 to 1999 ms and color is picked from
                // randomColors, which must be non-empty or nextInt throws.
                maxHeight = random.nextInt(maxWaveHeight / 6) + maxWaveHeight / 5;
                shape = 2;
            }
            //周期随机1-2s
            duration = random.nextInt(1000) + 1000;
            //再随机一种颜色
            color = randomColors[random.nextInt(randomColors.length)];
        }

        @Override
        public String toString() {
            return "Wave{" +
                    "maxHight=" + maxHeight +
                    ", maxWidth=" + maxWidth +
                    ", color=" + color +
                    ", speed=" + speed +
                    ", amplitude=" + amplitude +
                    ", seed=" + seed +
                    ", open_class=" + shape +
                    ", mPaint=" + paint +
                    '}';
        }
    }

}
