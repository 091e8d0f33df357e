/*
 * Stacks one full-width ImageView per picture URL vertically and loads each one through Universal
 * Image Loader. The URL is first rewritten by PicUrlParse to include the screen width. Each
 * image's tag holds the URL list and its own index, and a click passes the list, the index and
 * picSource to PluginWorkHelper.goBigPic. MyImageListener hides an image while it loads or when
 * loading fails. On success it sizes the image to the screen width while keeping the bitmap's
 * aspect ratio. fillPic adds children without removing earlier ones.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

/**
 * 纵向显示图片列表，点击图片查看大图
 */
@NBSInstrumented
public class ListPicView extends LinearLayout implements View.OnClickListener {

    public ListPicView(Context context) {
        this(context, null);
    }

    public ListPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Nullable
    private String picSource;

    @Nullable
    private List<String> picUrls;

    /**
     * The screen width is read once, when the view is constructed.
     */
    private int imageWidth = DisplayUtil.getScreenWidth();

    /**
     * 在地址按“.”分割后的倒数第二段后追加“-宽度-”
     */
    @Nullable
    public static String PicUrlParse(String srcUrl, int imageWidth) {
        // An empty URL returns null, and fillPic then skips it. For "a/b.jpg" with width 720, the
        // split gives ["a/b", "jpg"], and the result is "a/b-720-.jpg". A URL with no dot is
        // returned unchanged.
        if (TextUtils.isEmpty(srcUrl)) {
            return null;
        }
        String[] splits = srcUrl.split("\\.");
        if (splits.length >= 2) {
            // String.replace rewrites every occurrence of that segment's text, not only the one
            // before the last dot.
            return srcUrl.replace(splits[splits.length - 2], splits[splits.length - 2] + "-"+imageWidth+"-");
        }
        return srcUrl;
    }

    public void fillPic(List<String> picUrls, String picSource) {
        // A null or empty list hides the view and returns before the stored list and source are
        // changed.
        if (picUrls == null || picUrls.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        this.picUrls = picUrls;
        this.picSource = picSource;

        // Images are cached in both memory and disk for repeated display.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        int s = 0;
        for(int i = 0; i < picUrls.size(); i++){
            String newUrl = PicUrlParse(picUrls.get(i), imageWidth);
            if (!TextUtils.isEmpty(newUrl)) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(this);
                // The tag holds this call's picUrls and the index in it, not the child position s.
                // Skipping empty URLs therefore does not shift which picture a click opens.
                imageView.setTag(new Object[]{picUrls, i});
                ImageLoader.getInstance().displayImage(newUrl, imageView, mOptions, new MyImageListener());
                // s starts at 0 on each call. On a second call, the new images are therefore
                // inserted ahead of the children from earlier calls, in their own order.
                addView(imageView, s);
                s++;
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/purchase/view/ListPicView");
        // Only images created in fillPic register this listener, so the tag is always the
        // two-element array set there.
        Object[] tag = (Object[]) view.getTag();
        @SuppressWarnings("unchecked")
        List<String> tagUrls = (List<String>) tag[0];
        int selectedIndex = (int) tag[1];
        // The viewer receives the whole list, including any empty URLs, so selectedIndex still
        // points to the clicked picture.
        String[]  imageStrings = tagUrls.toArray(new String[0]);

        PluginWorkHelper.goBigPic(imageStrings, selectedIndex, tagUrls.get(selectedIndex), picSource);
        NBSActionInstrumentation.onClickEventExit();
    }

    private static class MyImageListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String s, View view) {
            // The image stays hidden until onLoadingComplete shows it, so no blank space appears
            // for a picture that never arrives.
            view.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            if (view != null) view.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (view == null) return;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The height keeps the bitmap's ratio at screen width. For a 1080-pixel screen and an
            // 800x600 bitmap, 1080*600/800 gives 810, with integer division truncating only at the
            // end.
            params.height = DisplayUtil.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth();
            params.gravity = Gravity.CENTER;
            // An 8dp top margin separates the stacked images.
            params.setMargins(0,DisplayUtil.dpToPx(8.0F),0,0);
            view.setLayoutParams(params);

            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }
}
