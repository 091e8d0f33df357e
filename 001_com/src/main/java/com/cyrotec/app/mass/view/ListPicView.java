/*
 * Shows a vertical list of images from picture URLs, with one ImageView for each non-empty URL.
 * Images load through Universal Image Loader, and each view stays hidden until its bitmap arrives.
 * fillPic rewrites every URL through PicUrlParse to request a size tied to the screen width. It
 * tags each view with the list and index so that onClick can open BigPicActivity at that picture
 * with the same title. A null or empty list hides the whole view.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.BigPicActivity;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.List;

public class ListPicView extends LinearLayout implements View.OnClickListener {
    private List<String> list;
    private String title;
    private int width;
    private int height;
    private ImageView iv_pic;

    public ListPicView(Context context) {
        this(context, null);
    }

    public ListPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        width = DisplayUtil.getScreenWidth();
        // Integer division comes first: a width of 1080 gives 1080 / 16 * 9 = 67 * 9 = 603.
        height = width / 16 * 9;
        setOrientation(VERTICAL);
    }

    public void fillPic(List<String> list, String title) {
        if (list != null && list.size() > 0) {
            setVisibility(View.VISIBLE);
            this.list = list;
            this.title = title;

            //页面的图片显示列表
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every image gets the same 8 dp top margin.
            itemParams.setMargins(0, DisplayUtil.dpToPx(8.0F), 0, 0);
            // One options object, with the same placeholder and memory and disk caching, is shared
            // by all images in this call.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.default_supply_icon)
                    .showImageOnLoading(R.drawable.default_supply_icon)
                    .showImageForEmptyUri(R.drawable.default_supply_icon)
                    .cacheInMemory(true).cacheOnDisc(true).build();

            // Counts the views this call adds and inserts them from the top. Views from an earlier
            // fillPic call are not removed and end up below the new ones.
            int childFillIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                String picUrl = PicUrlParse(list.get(i), width);
                if (!TextUtils.isEmpty(picUrl)) {
                    ImageView picView = new ImageView(getContext());
                    picView.setLayoutParams(itemParams);
                    picView.setOnClickListener(this);
                    // The tag holds this call's list and the index in it, not the child position,
                    // because skipped entries leave gaps. onClick uses it to index that list.
                    picView.setTag(new Object[]{list, i});
                    // The view is GONE while loading and after a failure, and becomes VISIBLE only
                    // when a bitmap arrives, so a failed image takes no space.
                    ImageLoader.getInstance().displayImage(picUrl, picView, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            view.setVisibility(GONE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            view.setVisibility(GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            view.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                    addView(picView, childFillIndex);
                    childFillIndex++;
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Object[] tag = (Object[]) v.getTag();
        @SuppressWarnings("unchecked")
        List<String> picList = (List<String>) tag[0];
        int i = (int) tag[1];

        // Passes the whole list as an array together with the tapped index and its URL. These are
        // the URLs as given, not the sized ones from PicUrlParse.
        getContext().startActivity(BigPicActivity.getIntent2Me(getContext(), picList.toArray(new String[0]), i, picList.get(i), title));
    }

    /**
     * Inserts "-width-" after the second-to-last dot-separated segment: "img/p.jpg" with width 720
     * becomes "img/p-720-.jpg". replace changes every occurrence of that segment's text. A URL
     * without a dot comes back unchanged, and a null or empty one gives null.
     */
    public static String PicUrlParse(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[] urlTemps = url.split("\\.");
        if (urlTemps.length >= 2) {
            url = url.replace(urlTemps[urlTemps.length - 2], urlTemps[urlTemps.length - 2] + "-" + width + "-");
        }
        return url;
    }

}
