/*
 * Shows a vertical list of images loaded from URLs. Each image fills the screen width, its height
 * is set from the loaded bitmap's aspect ratio, and a tap opens a full-size picture viewer.
 * fillPic rewrites each URL through PicUrlParse to include the screen width, creates an ImageView
 * for each usable URL, and asks ImageLoader to load it with MyImageListener, which keeps the view
 * hidden until loading succeeds. Each ImageView's tag carries the list and the index that
 * openBigPic later reads. A tap reaches openBigPic through onClick and EventHandler's closure
 * chain.
 */
package com.cyrotec.app.mass.bid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ListPicView extends LinearLayout implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    private List<String> picUrls;
    private String picTitle;
    /**
     * Read once in the constructor and used for every URL rewrite in fillPic.
     */
    private int screenWidth;

    static {
        initJoinPoints();
    }

    //点击埋点所用的切点描述
    private static void initJoinPoints() {
        Factory factory = new Factory("ListPicView.java", ListPicView.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.view.ListPicView", "android.view.View",
                        "v", "", "void"), 103);
    }

    public ListPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DisplayUtil.getScreenWidth();
        // Vertical orientation stacks the images from top to bottom.
        setOrientation(LinearLayout.VERTICAL);
    }

    public ListPicView(Context context) {
        this(context, null);
    }

    /**
     * Each tag keeps a reference to this very list, so changing the list later in a way that
     * shifts indexes changes what a tap opens.
     */
    public void fillPic(final List<String> picUrls, String picTitle) {
        if (picUrls != null && picUrls.size() > 0) {
            setVisibility(VISIBLE);
            this.picUrls = picUrls;
            this.picTitle = picTitle;
            // k counts the images added in this call and is used as the insert position, so they
            // keep list order among themselves. On a repeat call they are inserted from index 0,
            // ahead of the children added by earlier calls.
            int k = 0;
            // One options object is shared by every image in this call, with both memory caching
            // and disc caching enabled.
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            for (int i = 0; i < picUrls.size(); i++) {
                String picUrl = PicUrlParse(picUrls.get(i), screenWidth);
                // An entry that is null or empty gets no ImageView, but its position still
                // advances i, so the tag indexes keep matching the list.
                if (!TextUtils.isEmpty(picUrl)) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setOnClickListener(ListPicView.this);
                    // The tag holds this call's picUrls and the index in it, not the child position
                    // k, so openBigPic finds the right URL even when earlier entries were skipped.
                    imageView.setTag(new Object[]{picUrls, i});
                    // Loading is asynchronous: the listener hides the view when loading starts and
                    // shows it at the computed size only if loading succeeds.
                    ImageLoader.getInstance().displayImage(picUrl, imageView, imageOptions,new MyImageListener());
                    addView(imageView, k);
                    k+=1;
                }
            }
        } else {
            // A null or empty list hides the view and keeps picUrls, picTitle and the children
            // from any earlier call.
            setVisibility(GONE);
        }
    }

    //原点击逻辑：打开大图
    static final void openBigPic(ListPicView picView, View v, JoinPoint joinPoint) {
        // fillPic always sets the tag to its list and an Integer index, so these casts hold.
        Object[] tag = (Object[]) v.getTag();
        @SuppressWarnings("unchecked")
        List<String> tagUrls = (List<String>) tag[0];
        int id = (Integer) tag[1];
        // Passes every URL as given, the tapped index, the URL at that index without the width
        // rewrite, and the title from the latest fillPic call.
        PluginWorkHelper.goBigPic(tagUrls.toArray(new String[]{}), id, tagUrls.get(id), picView.picTitle);
    }

    //交互事件切面包裹原点击逻辑
    static final void handleInteraction(ListPicView picView, View v, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {picView, v, joinPoint};
        handler.onInteractionEvent(new ListPicView$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, joinPoint};
            handler.logClick(new ListPicView$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Inserts "-width-" before the last dot-separated part by splitting on '.' and replacing the
     * second-to-last segment. Example with width 720: "pic/p1.jpg" splits into "pic/p1" and "jpg"
     * and becomes "pic/p1-720-.jpg". A null or empty input returns null. A URL with no dot, or
     * whose only dot is at the end (split drops trailing empty parts), is returned unchanged.
     * String.replace substitutes every occurrence of that segment.
     */
    public static String PicUrlParse(String picUrl, int width) {
        String result = null;
        if (TextUtils.isEmpty(picUrl)) {
            result = null;
        } else {
            String[] temp = picUrl.split("\\.");
            result = picUrl;
            if (temp.length >= 2) {
                result = picUrl.replace(temp[temp.length - 2], temp[temp.length - 2] + '-' + width + '-');
            }
        }
        return result;
    }

    //不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Unchecked rethrow: T is erased, so the Throwable passes through onClick without being
        // declared.
        throw (T) thrown;
    }

    /**
     * Holds no state; fillPic creates one instance per image, and every callback receives that
     * image's ImageView as view.
     */
    private static class MyImageListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Hidden while loading, so an empty view with no size takes up no space.
            view.setVisibility(GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if(view != null){
                view.setVisibility(GONE);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if(view != null){
                // The image fills the width, and its height is scaled with integer math to keep
                // the bitmap's aspect ratio: on a 1080 px wide screen, an 800×600 bitmap gives
                // 1080*600/800 = 810 px. LayoutParams here resolves to LinearLayout.LayoutParams
                // through the outer class, which is why gravity can be set.
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getScreenWidth()*loadedImage.getHeight()/loadedImage.getWidth());
                params.gravity = Gravity.CENTER;
                // An 8 dp top margin separates each image from the one above it.
                params.setMargins(0, DisplayUtil.dpToPx(8), 0, 0);
                view.setLayoutParams(params);
                view.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
}
