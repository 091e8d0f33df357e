/*
 * Extends Gallery into a cover-flow carousel whose children are FancyCoverFlowItemWrapper views
 * from a FancyCoverFlowAdapter. For each child, getChildStaticTransformation turns its horizontal
 * offset from the centre into a factor between -1 and 1 and uses it to fade, desaturate, rotate,
 * shrink and shift the child. getChildDrawingOrder draws the selected child last so it sits on
 * top. Settings come from XML attributes or setters, and the reflection setters refresh the
 * adapter. Auto-scroll is a self-reposting runnable that shares autoScrolling, autoScrollTime and
 * autoScrollPosition with this class and is started and stopped by setAutoScroll and the window
 * attach callbacks.
 */
package com.cyrotec.app.mass.ad.view.fancycoverflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.ymt_main.view.fancycoverflow.ViewUtil;

/**
 * 功能：负责3D翻转效果实现
 * 用例：扫描下张宣传语
 * <p/>
 */
public class FancyCoverFlow extends Gallery {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Camera mCamera;
    /**
     * Package-private so the auto-scroll runnable can read them; autoScrolling decides whether a
     * run reposts itself, and autoScrollTime is the delay in milliseconds between runs.
     */
    boolean autoScrolling;
    long autoScrollTime;
    private int mMaxRotation = 0;
    /**
     * While this holds DEFAULT_ACTION_DISTANCE, the transformation derives the distance from the
     * view and item widths instead.
     */
    private int mActionDistance = DEFAULT_ACTION_DISTANCE;
    private float mScaleDownGravity = 0.5f;
    public int firstChildLeft = 0; // 第一个child的左边框距离
    public int touchOffset = 0; // 触摸偏移量
    public boolean scrollOnSelect = true;
    private boolean mTouchEnabled = true;

    /**
     * Next position the runnable selects; it starts at 1, grows by one per run and is never reset
     * here.
     */
    int autoScrollPosition = 1;

    public static final int DEFAULT_ACTION_DISTANCE = Integer.MAX_VALUE;
    public static final float FLOAT_ZERO = 0.0f;
    public static final float FLOAT_HALF = 0.5f;
    public static final float FLOAT_ONE = 1.0f;

    private float mUnselectedAlpha;
    private float mReflectionRatio = 0.3f;
    private int mReflectionGap = 4;
    private boolean mReflectionEnabled = false;
    private float mUnselectedSaturation;
    private float mUnselectedScale;

    /**
     * Created in a field initializer, which runs before any constructor body, so it already exists
     * when setAutoScroll or the attach callbacks use it.
     */
    Runnable autoScrollRunnable = new FancyCoverFlow$1(this);

    public FancyCoverFlow(Context context) {
        super(context);

        // This constructor skips readAttributes, so unselected alpha, saturation and scale keep
        // the float default 0 until their setters are called.
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
        readAttributes(attrs);
    }

    @SuppressLint("NewApi")
    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (android.os.Build.VERSION.SDK_INT >= 11) { // API 11 以下没有 setLayerType
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        init();
        readAttributes(attrs);
    }

    /**
     * fancycoverflow初始化
     *
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], void.class).isSupported) {
            return;
        }
        // One Camera serves every child; the save and restore around each rotation stop one
        // child's rotation from adding to the next.
        mCamera = new Camera();
        setSpacing(0);
    }

    /**
     * 获取定义的属性
     *
     * @param attrs
     *            the attribute set for a {@link FancyCoverFlow} widget defined
     *            in an xml file.
     */
    private void readAttributes(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 1583,
                new Class[]{AttributeSet.class}, void.class).isSupported) {
            return;
        }
        // Indexes 0 to 5 below are positions in the FancyCoverFlow styleable array; each default
        // applies when that attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow);

        mActionDistance = typedArray.getInteger(0, DEFAULT_ACTION_DISTANCE);

        // 缩小的地心引力，百分比从0.0到1.0，默认为.5
        mScaleDownGravity = typedArray.getFloat(2, FLOAT_HALF);

        // 设定左右图片能够旋转的最大角度
        mMaxRotation = typedArray.getInteger(1, 0);

        // 未选择的累积透明度(范围从0.0到1.0）
        mUnselectedAlpha = typedArray.getFloat(3, FLOAT_HALF);

        // 获取未选中的图片的色彩深浅
        mUnselectedSaturation = typedArray.getFloat(4, FLOAT_ZERO);

        // 缩放图片的比例
        mUnselectedScale = typedArray.getFloat(5, .75f);

        // Recycled once all values are read; the TypedArray must not be used after this.
        typedArray.recycle();
    }

    /**
     * @see #setReflectionRatio(float)
     */
    public float getReflectionRatio() {
        return mReflectionRatio;
    }

    /**
     * 设置反射图像的高度比例。默认为0.3</br>
     * </br>
     * <strong>注意</strong>，该值必须大于0.0且不大于0.5。</br>
     * 对于{@link #isReflectionEnabled() 关闭的反射}则没有产生任何效果。
     *
     * @param reflectionRatio
     *            反射图像的高度比例。
     *
     * @see #getReflectionRatio()
     * @see #setReflectionEnabled(boolean)
     * @see #isReflectionEnabled()
     *
     */
    public void setReflectionRatio(float reflectionRatio) {
        if (PatchProxy.proxy(new Object[]{new Float(reflectionRatio)}, this, changeQuickRedirect, false, 1584,
                new Class[]{float.class}, void.class).isSupported)
            return;
        // Example: 0.3 and 0.5 pass while 0 and 0.6 throw, since the interval is open at 0 and
        // closed at 0.5.
        if (reflectionRatio <= FLOAT_ZERO || reflectionRatio > FLOAT_HALF)
            throw new IllegalArgumentException("reflectionRatio may only be in the interval (0, 0.5]");
        this.mReflectionRatio = reflectionRatio;
        // Notifying the adapter makes the gallery rebuild its items with the new value; before an
        // adapter is set the value is only stored.
        if (getAdapter() != null)
            ((FancyCoverFlowAdapter) getAdapter()).notifyDataSetChanged();
    }

    /**
     * @see #setReflectionGap(int)
     */
    public int getReflectionGap() {
        return mReflectionGap;
    }

    /**
     *
     * @param reflectionGap
     *            反射图像与原图之间的间隙，以像素为单位。默认为4。
     *
     * @see #getReflectionGap()
     * @see #setReflectionRatio(float)
     * @see #getReflectionRatio()
     * @see #setReflectionEnabled(boolean)
     * @see #isReflectionEnabled()
     */
    public void setReflectionGap(int reflectionGap) {
        if (PatchProxy.proxy(new Object[]{new Integer(reflectionGap)}, this, changeQuickRedirect, false, 1585,
                new Class[]{int.class}, void.class).isSupported)
            return;
        this.mReflectionGap = reflectionGap;
        if (getAdapter() != null)
            ((FancyCoverFlowAdapter) getAdapter()).notifyDataSetChanged();
    }

    /**
     * 反射是否被启用
     *
     * @return Returns <code>true</code> 如果反射启用, <code>false</code> 则反之.
     *
     * @see #setReflectionEnabled(boolean)
     * @see #getReflectionGap()
     * @see #setReflectionGap(int)
     * @see #getReflectionRatio()
     * @see #setReflectionRatio(float)
     */
    public boolean isReflectionEnabled() {
        return mReflectionEnabled;
    }

    /**
     *
     * @param reflectionEnabled
     *            是否启用反射
     *
     * @see #isReflectionEnabled()
     * @see #getReflectionGap()
     * @see #setReflectionGap(int)
     * @see #getReflectionRatio()
     * @see #setReflectionRatio(float)
     */
    public void setReflectionEnabled(boolean reflectionEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(reflectionEnabled ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1586, new Class[]{boolean.class}, void.class).isSupported)
            return;
        this.mReflectionEnabled = reflectionEnabled;
        if (getAdapter() != null)
            ((FancyCoverFlowAdapter) getAdapter()).notifyDataSetChanged();
    }

    /**
     * 设置adapter
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 1587,
                new Class[]{SpinnerAdapter.class}, void.class).isSupported)
            return;
        // Children are cast to FancyCoverFlowItemWrapper during drawing, and this check keeps any
        // other adapter type out.
        if (!(adapter instanceof FancyCoverFlowAdapter))
            throw new ClassCastException(FancyCoverFlow.class.getSimpleName() + " only works in conjunction with a "
                    + FancyCoverFlowAdapter.class.getSimpleName());
        super.setAdapter(adapter);
    }

    /**
     * 获取左右边item的旋转角度
     *
     * @return maxRotation The maximum angle in degrees.
     */
    public int getMaxRotation() {
        return mMaxRotation;
    }

    /**
     * 设置图片左右两边item的旋转角度范围
     * precondition Given a row of three items, the items on the left and right
     * side will be rotated by maxRotation degrees.
     *
     * @param aMaxRotation
     *            The maximum angle in degrees.
     */
    public void setMaxRotation(int aMaxRotation) {
        this.mMaxRotation = aMaxRotation;
    }

    /**
     * 获取未选中的item透明度
     * A fading opacity is applied to all items except the selected one. This
     * returns the opacity of those items.
     *
     * @return float The alpha value of the unselected items.
     */
    public float getUnselectedAlpha() {
        return mUnselectedAlpha;
    }

    public float getUnselectedScale() {
        return mUnselectedScale;
    }

    public void setUnselectedScale(float UnselectedScale) {
        this.mUnselectedScale = UnselectedScale;
    }

    /**
     * 获取缩放比例地心引力
     * When scaling items, an item is normally scaled down symmetrically. When
     * setting a gravity, this behavior can be tweaked so that the item is
     * scaled asymmetric.
     *
     * @return float The gravity of the scale operation.
     */
    public float getScaleDownGravity() {
        return mScaleDownGravity;
    }

    /**
     * See {@link #getScaleDownGravity()}
     *
     * @param scaleDownGravity
     *            The gravity of the scale operation.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.mScaleDownGravity = scaleDownGravity;
    }

    /**
     * Get the distance in pixels around the center of
     * the view in which items will be affected. This is used in
     * the transformations applied to child items (scaling, rotation,
     * etc).
     *
     * @return int The number of pixels.
     */
    public int getActionDistance() {
        return mActionDistance;
    }

    /**
     * Set the distance in pixels around the center of
     * the view in which items will be affected. This is used in
     * the transformations applied to child items (scaling, rotation,
     * etc).
     *
     * @param aActionDistance
     *            The number of pixels.
     */
    public void setActionDistance(int aActionDistance) {
        this.mActionDistance = aActionDistance;
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        if (PatchProxy.proxy(new Object[]{new Float(unselectedAlpha)}, this, changeQuickRedirect, false, 1588,
                new Class[]{float.class}, void.class).isSupported)
            return;
        // Gallery's own value and the field read by the transformation are both updated, so the
        // two stay equal.
        super.setUnselectedAlpha(unselectedAlpha);
        this.mUnselectedAlpha = unselectedAlpha;
    }

    public float getUnselectedSaturation() {
        return mUnselectedSaturation;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.mUnselectedSaturation = unselectedSaturation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getChildStaticTransformation(View child, Transformation t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{child, t}, this, changeQuickRedirect, false,
                1589, new Class[]{View.class, Transformation.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;

        // The cast relies on the adapter type enforced in setAdapter.
        final FancyCoverFlowItemWrapper item = (FancyCoverFlowItemWrapper) child;

        // 获取第一个child的左边框
        firstChildLeft = getChildAt(0).getLeft();
        if (Build.VERSION.SDK_INT >= 16) {
            item.postInvalidate();
        }

        // 计算图片的中心与FancyCoverFlow中心的距离
        final int coverFlowCenter = getWidth() / 2;
        final int itemWidth = item.getWidth();
        final int itemHeight = item.getHeight();
        final int itemCenter = item.getLeft() + itemWidth / 2;

        // Signed offset of the item centre from the view centre divided by the action distance,
        // clamped to [-1, 1]. Example: width 1000 and itemWidth 400 with the default distance give
        // (1000 + 400) / 2 = 700; an item centred at 850 gives (850 - 500) / 700 = 0.5, and one
        // centred at 1300 clamps to 1. Negative values lie left of centre.
        final float leftRightRotation = Math.min(
                Math.max(-FLOAT_ONE, (FLOAT_ONE / (mActionDistance == DEFAULT_ACTION_DISTANCE
                        ? (int) ((getWidth() + itemWidth) / 2f)
                        : mActionDistance)) * (itemCenter - coverFlowCenter)),
                FLOAT_ONE);

        // 设置item的透明度
        t.clear(); // 先清除item上次的变换（不然item会闪烁）
        t.setTransformationType(Transformation.TYPE_BOTH); // 指定alpha和矩阵变换
                                                    // 使用这个的目的是让未选中的item渐缓渐消的效果
        if (mUnselectedAlpha != FLOAT_ONE) {
            // Blends linearly from mUnselectedAlpha at the edge to 1 at the centre; alpha 0.5 with
            // factor 0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
            final float alpha = mUnselectedAlpha + (FLOAT_ONE - mUnselectedAlpha) * (FLOAT_ONE - Math.abs(leftRightRotation));
            t.setAlpha(alpha);
        }

        // 设置色彩饱和度
        if (mUnselectedSaturation != FLOAT_ONE) {
            // Same blend as alpha, but applied to the wrapper instead of through the
            // Transformation.
            final float saturation = mUnselectedSaturation + (FLOAT_ONE - mUnselectedSaturation)
                    * (FLOAT_ONE - Math.abs(leftRightRotation));
            item.setSaturation(saturation);
        }

        // 计算图片旋转角度
        final Matrix imageMatrix = t.getMatrix();
        if (mMaxRotation != 0) {
            // Truncated to whole degrees: factor 0.5 with mMaxRotation 40 gives 20. Because the
            // factor's sign follows the side, items left and right of centre turn in opposite
            // directions.
            final int rotationAngle = (int) (leftRightRotation * mMaxRotation);
            mCamera.save();
            mCamera.rotateY(-rotationAngle);
            // The camera writes its rotation into the transformation's own matrix, so the scaling
            // below is composed onto that rotation.
            mCamera.getMatrix(imageMatrix);
            mCamera.restore();
        }

        // 缩放图片
        if (mUnselectedScale != FLOAT_ONE) {
            // 获取图片的缩放比例
            float scale = Math.abs(leftRightRotation); // 因为图片缩放的时候是对称的，所以计算左右两边图片缩放时，只用righRotation的绝对值
            // Factor 0 gives 1.0, factor 0.5 gives 0.5 * 0.125 + 0.5 = 0.5625, and factor 1 gives
            // 0.5, so edge items shrink to half size.
            scale = 0.5f * (1 - scale) * (1 - scale) * (1 - scale) + 0.5f; // 计算图片缩放的比例，注意缩放到x轴缩放为leftRightRotation时，图片大小为原来的scale倍
            // 根据scaleDownGravity,来设定pivot点
            final float rimageWidth = itemWidth / 2f; // pivot 的 x，图片宽度的一半
            final float rimageHeight = itemHeight * mScaleDownGravity; // pivot 的 y
            // Translate, scale, translate back scales about the pivot (itemWidth / 2, itemHeight *
            // mScaleDownGravity). The pre-translation puts the camera rotation on the same pivot,
            // so gravity 0.5 anchors at the vertical centre and 1 at the bottom edge.
            imageMatrix.preTranslate(-rimageWidth, -rimageHeight);
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate(rimageWidth, rimageHeight);

            if (leftRightRotation != 0) {
                // A parabola in the factor's magnitude that peaks at 1 when it is 0.4: factor 0.5
                // gives 1 - 6.25 * 0.01 = 0.9375, and factor 1 gives -1.25, which reverses the
                // shift for items at the edge.
                double shiftFraction = -6.249999999999999 * (Math.abs(leftRightRotation) - 0.4) * (Math.abs(leftRightRotation) - 0.4) + 1;

                shiftFraction *= leftRightRotation > 0 ? 1 : -1;
                // The signed fraction scales a 25 dp base converted to pixels, so at factor 1 an
                // item moves 1.25 × 25 dp back toward the centre.
                float toLeft = (float) (shiftFraction * ViewUtil.dipToPx(getContext(), 25.0F));

                imageMatrix.postTranslate(toLeft, 0);

            }

        }

        // Returning true tells the view system to apply this transformation when drawing the
        // child.
        return true;
    }

    /**
     * 获取子item的显示顺序
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(childCount), new Integer(i)}, this,
                changeQuickRedirect, false, 1590, new Class[]{int.class, int.class}, int.class);
        if (result.isSupported)
            return (Integer) result.result;
        // position is the selected child's index among the visible children. Example with 5
        // children and position 2: i = 0 to 4 map to 0, 1, 4, 3, 2, so children after the selected
        // one are drawn from the far end inwards and the selected child comes last, on top.
        int position = this.getSelectedItemPosition() - this.getFirstVisiblePosition();
        if (i < position)
            return i;
        if (i >= position)
            return childCount - 1 - i + position;
        return i;
    }

    /**
     * 不允许触摸事件
     */
    public void disableTouch() {
        mTouchEnabled = false;
    }

    /**
     * 允许触摸事件
     */
    public void enableTouch() {
        mTouchEnabled = true;
    }

    public boolean isTouchAble() {
        return mTouchEnabled;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1591,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        // The offset is reset and every child redrawn on each event, even while touch is disabled.
        touchOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate(); // 刷图所有子view
        }

        if (mTouchEnabled) {
            // When disabled, the event is reported as not consumed.
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setAutoScroll(boolean auto, long autoScrollTime) {
        if (PatchProxy.proxy(new Object[]{new Byte(auto ? (byte) 1 : (byte) 0), new Long(autoScrollTime)}, this,
                changeQuickRedirect, false, 1592, new Class[]{boolean.class, long.class}, void.class).isSupported)
            return;
        this.autoScrollTime = autoScrollTime;
        // Removing pending runs first keeps at most one runnable queued however often this is
        // called.
        removeCallbacks(autoScrollRunnable);
        if (auto) {
            // Requires an adapter that is already set and reports Integer.MAX_VALUE items. A
            // smaller count throws after pending runs are removed and autoScrollTime is stored,
            // but before autoScrolling changes.
            if (getAdapter().getCount() >= Integer.MAX_VALUE) {
                postDelayed(autoScrollRunnable, this.autoScrollTime);
            } else {
                throw new RuntimeException("auto scroll need Adapter.getCount() return Integer.MAX_VALUE");
            }
        }
        this.autoScrolling = auto;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1593, new Class[0], void.class).isSupported)
            return;
        super.onDetachedFromWindow();
        // Pending runs are dropped on detach and reposted on attach only while auto-scroll is on,
        // so the loop does not run while the view is detached.
        removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1594, new Class[0], void.class).isSupported)
            return;
        super.onAttachedToWindow();
        removeCallbacks(autoScrollRunnable);
        if (autoScrolling) {
            postDelayed(autoScrollRunnable, autoScrollTime);
        }
    }

    public void setmAutoScrollTime(long mAutoScrollTime) {
        if (PatchProxy.proxy(new Object[]{new Long(mAutoScrollTime)}, this, changeQuickRedirect, false, 1595,
                new Class[]{long.class}, void.class).isSupported)
            return;
        // A positive time enables auto-scroll with that delay; zero or a negative time disables
        // it.
        setAutoScroll(mAutoScrollTime > 0, mAutoScrollTime);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Gallery's own fling handling is bypassed, so a fling does not carry the gallery along.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch sends all gestures to this view's onTouchEvent and none to its
        // children.
        return true;
    }
}
