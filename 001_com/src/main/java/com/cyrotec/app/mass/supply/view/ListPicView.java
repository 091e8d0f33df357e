/*
 * Stacks full-width images vertically, one per URL passed to fillPic, after PicUrlParse rewrites
 * each URL to carry the screen width. Each image's tag keeps the source list and its index, so a
 * tap opens the large-picture viewer at that picture and records a stat event. The viewer also
 * gets picSource from the latest fillPic call.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

@NBSInstrumented
public class ListPicView extends LinearLayout implements View.OnClickListener {
    /**
     * Screen width in pixels, read once when the view is built and used as the ratio in every
     * rewritten URL.
     */
    private int picSize = DisplayUtil.getScreenWidth();
    @Nullable
    private List<String> picUrls;
    @Nullable
    private String picSource;

    public ListPicView(Context context) {
        this(context, null);
    }

    @Nullable
    public static String PicUrlParse(@Nullable String url, int ratio) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Splits on dots and appends "-ratio-" to the second-to-last segment: "p/pic.jpg" with
        // ratio 720 gives "p/pic-720-.jpg". String.replace changes every occurrence of that
        // segment in the URL, and a URL with no dot comes back unchanged.
        String[] strings = url.split("\\.");
        if (strings.length >= 2) {
            String suffix = strings[strings.length - 2];
            String replaces = suffix + "-" + ratio + "-";
            return url.replace(suffix, replaces);
        }
        return url;
    }

    public ListPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * New image views are appended to any existing children, which are never removed. An empty
     * list hides the view, and a non-empty one shows it again.
     */
    public void fillPic(List<String> urls, String storeId) {
        if (urls == null || urls.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.picUrls = urls;
        this.picSource = storeId;
        // Counts only the images actually added, so URLs that parse to empty leave no gap. Because
        // it restarts at 0 on each call, new images are inserted at the front, ahead of children
        // from earlier calls.
        int parsedPicIndex = 0;//保存真实访问的index
        for (int index = 0; index < urls.size(); index++) {
            String url = urls.get(index);
            url = PicUrlParse(url, picSize);//裁剪地址
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            //创建
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(this);
            iv.setTag(new Object[]{urls, index});
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(0, DisplayUtil.pxToSp(8.0F), 0, 0);
            iv.setLayoutParams(params);
            ImageLoadManager.loadImage(getContext(), url, iv);
            //添加
            addView(iv, parsedPicIndex);
            parsedPicIndex++;
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps return here, before the instrumentation enter call, so no matching
        // exit call is needed.
        if(XClickUtil.isFastDoubleClick(hashCode(),v)){
            return ;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/ListPicView");
        // The tag holds the full list of its fillPic call and the index in it, not the child
        // position, so skipped URLs still open the right picture.
        Object[] tag = (Object[]) v.getTag();
        @SuppressWarnings("unchecked")
        List<String> tagUrls = (List<String>) tag[0];
        int index = (int) tag[1];
        StatServiceUtil.trackEventWithValidation("ymt_image", "source", tagUrls.get(index));
        PluginWorkHelper.goBigPic(tagUrls.toArray(new String[0]), index, tagUrls.get(index), picSource);
        NBSActionInstrumentation.onClickEventExit();
    }
}
