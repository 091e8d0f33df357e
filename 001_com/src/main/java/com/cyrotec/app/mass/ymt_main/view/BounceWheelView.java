/*
 * Draws one image from a list at a vertical position set by a float progress value, like one frame
 * of a scrolling wheel. setImages copies the source list and fills a bitmap cache. It decodes
 * resource ids at once and requests string URIs through the image loader, whose listener adds each
 * loaded bitmap and redraws once every source has an entry. setPercent stores the progress and
 * invalidates. onDraw splits that progress into an item index and a fractional vertical offset.
 * Any item without a cached bitmap, and an empty list, falls back to the default bitmap decoded in
 * the constructor.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BounceWheelView extends View {
	
	// 默认的填充资源id
	private int defaultResId;
	// 绘制图片的图像区域
	private Rect srcRect;
	// 绘制图片的矩形区域
	private RectF drawRect;
	//图片
	private List<Object> images = new ArrayList<Object>();
	//按图片存放的bitmap map
	private Map<Object,Bitmap> bitmapCache = new HashMap<Object,Bitmap>();
	// 每个图片的高度
	private int itemHeight = 20;
	// 每个图片的宽度
	private int itemWidth = 20;
	// 每个图片的间距
	private int itemSpacing = 20;
	// 默认的填充资源
	private Bitmap defaultBitmap;

	/**
	 * One paint for every bitmap draw; it has no filter, so images draw with their own colours.
	 */
	private Paint paint;
	
	/**
	 * Only read back through getIndex and written into log messages; the item that is drawn comes
	 * from percent, not from this field.
	 */
	private int index;
	
	/**
	 * Progress set by setPercent: its integer part picks the item and its fraction the vertical
	 * offset, so 2.25 draws item 2 a quarter of the way down the view.
	 */
	private float percent;
	
	/**
	 * Integer part of percent, recomputed on every onDraw.
	 */
	private int currentIndex;
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}

	public BounceWheelView(Context context) {
		this(context, null);
	}

	public BounceWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BounceWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by position: 0 is the default image, 1 item height, 2 item width and
		// 3 spacing, with 160, 160 and 20 pixels used when an attribute is absent.
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.BounceWheelView);
		defaultResId = a.getResourceId(0, R.drawable.ymt_bitmap_default);
		itemHeight = a.getDimensionPixelOffset(1, 160);
		itemWidth = a.getDimensionPixelOffset(2, 160);
		itemSpacing = a.getDimensionPixelOffset(3, 20);
		paint = new Paint();
		// Decoded once here and returned for every item that has no cache entry.
		defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), defaultResId);
		// drawRect is overwritten on each draw; srcRect keeps the item size read from the
		// attributes.
		drawRect = new RectF(0, 0, itemWidth, itemHeight);
		srcRect = new Rect(0, 0, itemWidth, itemHeight);
		a.recycle();
	}

	/**
	 * 将bitmap进行灰色处理
	 */
    public static Bitmap toGrayBitmap(Bitmap myBitmap) {  
        // Draws the input into a new ARGB_8888 bitmap of the same size through a zero-saturation
        // colour matrix, so colour is removed and each pixel keeps its brightness.
        int width = myBitmap  
                .getWidth();  
        int height = myBitmap.getHeight();  

        Bitmap pale = Bitmap.createBitmap(width,  
                height, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(pale);  
        Paint zPaint = new Paint();  
        ColorMatrix mColorMatrix = new ColorMatrix();  
        mColorMatrix.setSaturation(0);  
        ColorMatrixColorFilter zColorMatrixFilter = new ColorMatrixColorFilter(  
                mColorMatrix);  
        zPaint.setColorFilter(zColorMatrixFilter);  
        
        // Clears the new canvas to transparent first, so pixels the source does not cover stay
        // fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(myBitmap, 0, 0, zPaint); 
        
        return pale;  
    }  

	/**
	 * 绘制 x坐标,y坐标处,第index的item(图片)
	 * @param canvas
	 * @param y
	 * @param index
	 */
	private void drawBitmapAt(Canvas canvas, float y, float x, int index){
		
		// Skips an item lying wholly below the view, or wholly above it with its bottom edge under
		// zero, so off-screen items make no draw call.
		if(y>getHeight()){
			return;
		}
		if(y+itemHeight<0){
			return;
		}
		
		// Passing a null source rect below scales the whole bitmap into this itemWidth by
		// itemHeight box, whatever the bitmap's own size.
		drawRect.left = x;
		drawRect.right = x+itemWidth;
		drawRect.top = y;
		drawRect.bottom = y + itemHeight;
		
		if(getBitmapAt(index)!=null){
			canvas.drawBitmap(getBitmapAt(index), null, drawRect, paint);
		}
	}
	
	/**
	 * 向下绘制所有的bitmap
	 * @param canvas
	 * @param y
	 * @param index
	 */
	private void drawItemsDown(Canvas canvas, float y, float x, int index){
		
		// Recurses downward one pitch (itemHeight + itemSpacing) at a time, wrapping the index
		// modulo the list size, until y passes the bottom edge; images must be non-empty, because
		// a modulo by zero throws ArithmeticException.
		if (y > getHeight()) {
			return;
		}
		
		index = index % images.size();
		
		drawBitmapAt(canvas, y, x, index);
		
		drawItemsDown(canvas, y + itemHeight + itemSpacing, x, index+1);
	}
	
	private void drawItemsUp(Canvas canvas, float y, float x, int index){
		if (y + itemHeight < 0) {
			return;
		}
		// A negative index wraps once by adding the size, so -1 becomes size - 1 before the
		// modulo.
		index = index < 0 ? (index + images.size()) : index;
		index = index % images.size();
		drawBitmapAt(canvas, y, x, index);
		drawItemsUp(canvas, y - itemHeight - itemSpacing, x, index-1);
	}
	
	private Bitmap getBitmapAt(int index){
		
		// An empty list gives the default bitmap. Otherwise index must lie within the list, and a
		// source whose load has not finished, so it has no cache entry yet, also gives the
		// default.
		if(ListUtil.isEmpty(images)){
			return defaultBitmap;
		}
		

		if(bitmapCache.get(images.get(index)) == null){
			return defaultBitmap;
		}else{
			return bitmapCache.get(images.get(index));
		}
		
		
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// With percent 3.4, a view 1000 px tall and item height 160, currentIndex is 3 and
		// distance 0.4, so item 3 is centred horizontally with its top at 1000 * 0.4 - 80 = 320.
		LogUtil.w("ondraw>>" + percent);
		canvas.save();
		currentIndex=(int)percent;
		LogUtil.w("ondraw_"+this.index+"= " + currentIndex);
		float distance = percent - currentIndex;
		
		drawBitmapAt(canvas, getHeight() * distance - itemHeight / 2, getWidth() / 2 - itemWidth / 2, currentIndex);
		canvas.restore();
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Runtime exceptions thrown while drawing children are logged, traced and then swallowed,
		// so they do not escape the draw pass.
		try {
			super.dispatchDraw(canvas);
		} catch (RuntimeException e) {
			LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/view/BounceWheelView");
			Trace.d("dispatchDraw error"+getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/view/BounceWheelView");
			e.printStackTrace();
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
	
	public void setImages(List<Object> imageList){
		// Copies the given list into images instead of keeping the caller's list, and clears the
		// cache so bitmaps from an earlier list are dropped.
		if(images != null){
			images.clear();
			images.addAll(imageList);
		}
		if(bitmapCache != null){
			bitmapCache.clear();
		}
		
		for(int i=0;i<imageList.size();i++){
			Object image = imageList.get(i);
			if(image instanceof String){
				// String entries are treated as image URIs and loaded asynchronously;
				// MyImageLoadListner handles each result.
				ImageLoader.getInstance().loadImage((String)image, new MyImageLoadListner(i!=imageList.size()-1));
			}else if(image instanceof Integer){
				// Integer entries are treated as drawable resource ids and decoded at once; the
				// view redraws when the cache holds as many entries as the list, and repeated ids
				// share one map key.
				bitmapCache.put(image, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), (Integer)image));
				if(bitmapCache.size() == imageList.size()){
					invalidate();
				}
			}
		}
	}
	
	/**
	 * 自定义加载监听
	 */
	private class MyImageLoadListner implements ImageLoadingListener{
		boolean notLast ;
		public MyImageLoadListner(boolean notLast){
			this.notLast = notLast;
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			LogUtil.w("onLoadingCancelled");
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Drops results for URIs no longer in images, such as ones from a list replaced while
			// loading, so old bitmaps do not enter the cache.
			if(loadedImage != null && images.contains(imageUri)){
				bitmapCache.put(imageUri, loadedImage);
				LogUtil.w("imageloadfinish ＝ " + imageUri + index);
				// Failed or cancelled loads add no entry, so not every image has an entry.
				// Those items keep showing defaultBitmap.
				if(bitmapCache.keySet().containsAll(images)){
					LogUtil.w("imageloadfinish");
					invalidate();
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			LogUtil.w("onLoadingFailed");
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			LogUtil.w("onLoadingStarted");
		}
		
	}

	/**
	 * Every call schedules a redraw, and the item drawn depends only on this value.
	 */
	public void setPercent(float percent){
		this.percent = percent;
		invalidate();
	}
}
