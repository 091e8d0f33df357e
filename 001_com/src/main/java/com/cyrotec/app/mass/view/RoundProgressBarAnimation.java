/*
 * Draws a circular progress gauge: a full ring, a progress arc starting at the top, a bold number
 * in the centre and a caption below it, with optional animations for the arc and the number.
 * Layout attributes set the colors, sizes, ring width, top margin and max. onMeasure records the
 * view size, and the first onDraw turns it into the centre, radius and arc bounds. setProgress and
 * setCenterNum store values and precompute step sizes. startRotateAnima and startNumAnima start
 * background threads that advance progressTemp or NumTemp on a timer and call postInvalidate,
 * while onDraw reads those fields and flags to decide what to paint.
 */
package com.cyrotec.app.mass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.util.LogUtil;

public class RoundProgressBarAnimation extends View {
	/**
	 * 当前进度
	 */
	int progress;
	/**
	 * Arc value shown during the rotate animation; it climbs from 0 to progress and replaces
	 * progress in onDraw while rotateEnabled is true.
	 */
	int progressTemp = 0;
	/**
	 * Integer part of the centre number parsed by setCenterNum, or -1 when parsing failed; values
	 * of 0 or less make the number animation end on its first tick.
	 */
	int Num = -1;
	int NumTemp = 0;
	/**
	 * Amount added to NumTemp every 50 ms tick, at least 1.
	 */
	int NumStep = 0;
	/**
	 * 是否开启样式动画
	 */
	boolean rotateEnabled = false;
	/**
	 * While true and Num is positive, onDraw paints NumTemp instead of the centre string.
	 */
	boolean numAnima = false;
	private boolean tounched = false;
	boolean doneRotate = false;
	boolean doneNum = false;
	/**
	 * True until the first onDraw finishes, so init computes the geometry only once and initPaint
	 * only builds the paints when called from the constructor.
	 */
	private boolean firstEnter = true;

	/**
	 * 最大进度
	 */
	private int max;
	Thread mRotateThread;
	Thread mNumThread;
	private Canvas mcanvas;

	/**
	 * 圆圈画笔
	 */
	private Paint paintRound;

	/**
	 * 进度画笔
	 */
	private Paint paintProgress;
	private Paint paintText;
	private Paint paintNum;
	private int roundColor;
	private int roundProgressColor;
	private int centerTextColor;
	private int centerTextSize;
	/**
	 * Size from attributes or setCenterTextSize; init restores centerTextSize to it before every
	 * draw, so the shrink-to-fit loop starts again from the full size.
	 */
	private int centerTextDefSize;

	private int centerNumColor;
	private int centerNumSize;
	private int centerNumDefSize;

	private boolean textIsDisplayable;

	private int style;
	private int marginTop;

	private String centerText = "";
	private String centerNum = "";

	/**
	 * 圆弧宽度
	 */
	private float roundWidth;
	/**
	 * 圆环半径
	 */
	private int radius;
	private float screenWidth;
	private float screenHight;
	private int centreX;
	private int centreY;
	private RectF oval;

	/**
	 * 动画时间
	 */
	private static int animaTime = 800;
	/**
	 * 900 ms, used only to derive NumStep.
	 */
	private static int numAnimaTime = animaTime + 100;
	/**
	 * Added to progressTemp every 100 ms tick. For example, progress 100 gives 100*100/800 = 12 in
	 * integer math, so the arc reaches 100 after 9 ticks, about 900 ms.
	 */
	float step = 1;// 根据动画时长自动计算的步进部进值

	/**
	 * 空心
	 */
	public static final int STROKE = 0;
	/**
	 * 实心
	 */
	public static final int FILL = 1;

	public RoundProgressBarAnimation(Context context) {
		this(context, null);
	}

	public RoundProgressBarAnimation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public RoundProgressBarAnimation(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 初始化画笔和各项参数
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundColor, Color.BLUE);
		roundProgressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		centerTextColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_centerTextColor, Color.GREEN);
		centerTextSize = (int) mTypedArray.getDimension(
				R.styleable.RoundProgressBar_centerTextSize, 15);
		centerTextDefSize = centerTextSize;

		centerNumColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_centerNumColor, Color.GREEN);
		centerNumSize = (int) mTypedArray.getDimension(
				R.styleable.RoundProgressBar_centerNumSize, 15);
		centerNumDefSize = centerNumSize;

		roundWidth = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_roundWidth, 18);

		marginTop = (int) mTypedArray.getDimension(
				R.styleable.RoundProgressBar_marginTop, 0);

		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
		mTypedArray.recycle();
		// Paints take the attribute values read above; the color and width setters later change
		// only the fields.
		initPaint();
	}

	private void initPaint() {
		if (firstEnter) {
			paintText = new Paint();
			paintNum = new Paint();
			paintProgress = new Paint();
			paintRound = new Paint();
			/* 画圆圈 */
			paintRound.setColor(roundColor);
			paintRound.setStyle(Paint.Style.STROKE);
			paintRound.setStrokeWidth(roundWidth);
			paintRound.setAntiAlias(true);

			/* 画文字 */
			paintText.setColor(centerTextColor);
			paintText.setTextSize(centerTextSize);
			paintText.setAntiAlias(true);
			paintText.setTextAlign(Paint.Align.CENTER);
			paintText.setTypeface(Typeface.DEFAULT);

			/* 画数字 */
			paintNum.setColor(centerNumColor);
			paintNum.setTextSize(centerNumSize);
			paintNum.setTextAlign(Paint.Align.CENTER);
			paintNum.setAntiAlias(true);
			// 加粗
			paintNum.setTypeface(Typeface.DEFAULT_BOLD);

			/* 画进度 */
			paintProgress.setAntiAlias(true);
			paintProgress.setStrokeWidth(roundWidth);
			paintProgress.setStyle(Paint.Style.STROKE);
			paintProgress.setColor(roundProgressColor);
		}

	}

	/**
	 *初始化各个参数的相对关系
	 */
	private void init() {
		// Sizes are reset on every call because onDraw may have shrunk them to fit the last text.
		centerNumSize = centerNumDefSize;
		paintNum.setTextSize(centerNumSize);
		centerTextSize = centerTextDefSize;
		paintText.setTextSize(centerTextSize);
		if (firstEnter) {

			// 圆心坐标
			centreX = (int) (screenWidth / 2);
			// Half the top margin moves the centre down. For example, a 400 by 300 view with
			// marginTop 40 has its centre at (200, 170).
			centreY = (int) (screenHight / 2 + marginTop / 2);
			if (screenHight > screenWidth) {
				radius = (int) (screenWidth / 2);
			} else {
				radius = (int) (screenHight / 2);
			}
			// The radius is 90% of half the shorter side. In the 400 by 300 example that is 150 *
			// 0.9 = 135.
			radius = (int) (radius * 0.9);
			// 用于定义的圆弧的形状和大小的界限
			oval = new RectF(centreX - radius, centreY - radius, centreX
					+ radius, centreY + radius);

		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init();
		/**
		 * 画最外层的大圆环
		 */
		canvas.drawCircle(centreX, centreY, radius, paintRound);

		/**
		 * 画中心的数字
		 */
		while (paintNum.measureText(getCenterNum()) >= 2 * radius * 0.88) {
			centerNumSize--;
			paintNum.setTextSize(centerNumSize);
		}
		int textHeight = centreY;
		// The caption is hidden while the arc animates and drawn again on the redraw that follows
		// the animation's end.
		if(!rotateEnabled){
			while (paintText.measureText(getCenterText()) >= 2 * radius * 0.88) {
				centerTextSize--;
				if(centerTextSize<=10){
					centerTextSize=10;
				}
				paintText.setTextSize(centerTextSize);
				// The caption never shrinks below 10, so long text may still overflow the ring.
				if (centerTextSize <= 10) break;
			}
			// The caption baseline sits one caption height plus half the number size below the
			// centre, under the number, whose baseline is centreY.
			canvas.drawText(getCenterText(), centreX, centreY+centerTextSize+(centerNumSize/2), paintText);
		}

		if (numAnima) {
			// Parsed numbers of 0 or less, or failed parses (Num -1), show the raw string even
			// during the animation.
			if (Num > 0) {
				canvas.drawText(NumTemp + "", centreX, textHeight, paintNum);
			} else {
				canvas.drawText(getCenterNum(), centreX, textHeight, paintNum);
			}
		} else {
			canvas.drawText(getCenterNum(), centreX, textHeight, paintNum);
		}
		/**
		 * 画进度圈，四个参数oval是用来确定大小和形状，
		 * 第二个参数是开始绘制的角度，以X轴（屏幕顶点）正方向为0°，
		 * 第三个参数是增长 的角度，最大值360度，最后一个参数是使用中心点，
		 * 如果带上，它看起来像一块饼，没有带上，它看起来像一个环
		 */
		if(rotateEnabled){
			// The sweep is value*360/max in integer math, starting at -90 degrees (12 o'clock).
			// For example, 25 of 100 sweeps 90 degrees; max 0 draws no arc.
			canvas.drawArc(oval, -90, max > 0 ? progressTemp * 360 / max : 0, false, paintProgress);
		}else{
			canvas.drawArc(oval, -90, max > 0 ? progress * 360 / max : 0, false, paintProgress);
		}

		firstEnter = false;
	}

	/**
	 * 获取最大进度
	 * 
	 */
	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置最大进度
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Zero is accepted; onDraw then skips the arc sweep.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 进度范围根据动画时长做出了一定的变化
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped. For example, setProgress(150) with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			/** 根据时长重新计算步进长度 */
			step = progress * 100 / animaTime;
			if (step <= 0)
				step = 1;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measureWidth and measureHeight have identical bodies, so passing each the other spec
		// gives the same sizes.
		screenHight = measureWidth(heightMeasureSpec);
		screenWidth = measureHeight(widthMeasureSpec);
		setMeasuredDimension((int) screenWidth, (int) screenHight);
	}

	public int measureWidth(int pWidthMeasureSpec) {
		int result = 0;
		int widthMode = MeasureSpec.getMode(pWidthMeasureSpec); // 得到模式
		int widthSize = MeasureSpec.getSize(pWidthMeasureSpec); // 得到尺寸

		switch (widthMode) {
		/**
		 * mode共有三种情况，取值分别为MeasureSpec.EXACTLY，MeasureSpec.
		 * AT_MOST。MeasureSpec.
		 * UNSPECIFIED
		 * 
		 * 
		 * MeasureSpec.EXACTLY是精确尺寸，
		 * 当我们将控件的layout_width或layout_height指定为具体数值时如andorid
		 * :layout_width
		 * ="50dip"，或者为FILL_PARENT是都是控件大小已经确定的情况，都是精确尺寸。
		 * MeasureSpec.AT_MOST是最大尺寸，当控件的layout_width或layout_height指定为WRAP_CONTENT
		 * 时， 控件大小一般会随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。
		 * 因此，此时的mode是AT_MOST，size给出了父控件允许的最大尺寸。
		 * MeasureSpec.UNSPECIFIED是未指定尺寸，这种情况不多，一般都是父控件是AdapterView，
		 * 通过measure方法传入的模式。
		 */
		case MeasureSpec.AT_MOST:
		// For AT_MOST (wrap_content) the view takes the full size offered, not a content size.
		case MeasureSpec.EXACTLY:
			result = widthSize;
			break;
		// UNSPECIFIED leaves the result at 0, so the view measures as zero in that direction.
		case MeasureSpec.UNSPECIFIED:
			break;

		}

		return result;
	}

	public int measureHeight(int pHeightMeasureSpec) {
		int result = 0;
		int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
		int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			break;

		}

		return result;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public int getCenterTextSize() {
		return centerTextSize;
	}

	public void setCenterTextSize(int centerTextSize) {
		this.centerTextSize = centerTextSize;
		this.centerTextDefSize = centerTextSize;
	}

	public int getCenterTextColor() {
		return centerTextColor;
	}

	public void setCenterTextColor(int centerTextColor) {
		this.centerTextColor = centerTextColor;
	}

	public int getCenterNumColor() {
		return centerNumColor;
	}

	public void setCenterNumColor(int centerNumColor) {
		this.centerNumColor = centerNumColor;
	}

	/**
	 * 获取中心文字
	 *
	 */
	public String getCenterText() {
		return centerText;
	}

	/**
	 * 设置中心文字
	 */
	public void setCenterText(String centerText) {
		this.centerText = centerText;
		postInvalidate();
	}

	/**
	 * 获取中心数字
	 */
	public String getCenterNum() {
		return centerNum;
	}

	/**
	 * 设置中心数字
	 */
	public void setCenterNum(String centerNum) {
		try {
			// Parsing as double accepts decimals and truncates them. For example, "12.7" gives Num
			// 12.
			this.Num = (int) Double.parseDouble(centerNum);
			// NumStep makes the count finish in about 900 ms at 50 ms ticks. For example, Num 1800
			// gives 90000/900 = 100 per tick, which takes 18 ticks.
			NumStep = Num * 50 / numAnimaTime;
			if (NumStep <= 0)
				NumStep = 1;
		} catch (Exception e) {
			Num = -1;
			// After a failed parse the string is still stored and drawn as-is below.
			LogUtil.ld(Num + "数字解析异常");
		}
		this.centerNum = centerNum;
		postInvalidate();
	}

	/**
	 * 获取中心数字文字大小
	 *
	 */
	public int getCenterNumSize() {
		return centerNumSize;
	}

	public void setCenterNumSize(int centerNumSize) {
		this.centerNumSize = centerNumSize;
		this.centerNumDefSize = centerNumSize;
	}

	/**
	 * 设置进度圈旋转动画
	 */
	public void startRotateAnima() {
		// A call while the thread is alive interrupts it instead of starting a second thread.
		if (mRotateThread != null && mRotateThread.isAlive()) {
			try {
				mRotateThread.interrupt();
			} catch (Exception e) {
				doneRotate = true;
			}
		} else {
			// Fields are reset before the thread starts, so the first frame drawn shows an empty
			// arc.
			progressTemp = 0;
			rotateEnabled = true;
			doneRotate = false;
			mRotateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					LogUtil.ld("进度动画运行开始");
					while (!doneRotate) {
						try {
							Thread.sleep(100);
						} catch (Exception e) {
							e.printStackTrace();
						}
						progressTemp += step;

						// The loop stops when another caller clears rotateEnabled, when the climb
						// reaches progress, or when progress is 0. progressTemp snaps to progress
						// exactly, so an overshoot such as 108 of 100 is never drawn.
						if (!rotateEnabled || progressTemp >= progress
								|| progress <= 0) {
							progressTemp = progress;
							rotateEnabled = false;
							doneRotate = true;
							postInvalidate();
							LogUtil.ld("进度动画运行结束");
							try {
								mRotateThread.interrupt();
							} catch (Exception e) {
								rotateEnabled = false;
								doneRotate = true;
							}
							break;
						}
						postInvalidate();
					}
				}
			});
			mRotateThread.start();
		}
	}

	/**
	 * 设置中心数字的变换动画
	 */
	public void startNumAnima() {
		// The number animation does not start while the arc animation thread is alive, so the two
		// never run together.
		if (mRotateThread != null && mRotateThread.isAlive()) {
			LogUtil.ld("进度动画正在运行,数字动画不能运行");
		} else if (mNumThread != null && mNumThread.isAlive()) {
			try {
				mNumThread.interrupt();
				LogUtil.ld("数字动画正在运行,数字动画不能重复运行");
			} catch (Exception e) {
				doneNum = true;
			}

		} else {
			NumTemp = 0;
			numAnima = true;
			doneNum = false;
			mNumThread = new Thread(new Runnable() {
				@Override
				public void run() {
					LogUtil.ld("数字动画运行开始");
					while (!doneNum) {
						try {
							Thread.sleep(50);
						} catch (Exception e) {
							e.printStackTrace();
							doneNum = true;
						}
						NumTemp += NumStep;
						// NumTemp below 0 catches int overflow from repeated addition. In every
						// exit case the final value is set to Num.
						if (!numAnima || NumTemp < 0 || Num <= 0
								|| NumTemp >= Num) {
							NumTemp = Num;
							LogUtil.ld("数字动画运行结束");
							numAnima = false;
							doneNum = true;
							postInvalidate();
							try {
								mNumThread.interrupt();
							} catch (Exception e) {
							}
							break;
						}
						postInvalidate();
					}
				}
			});
			mNumThread.start();
		}
	}

}
