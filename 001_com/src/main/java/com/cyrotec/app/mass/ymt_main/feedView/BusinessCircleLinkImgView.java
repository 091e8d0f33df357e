/*
 * A feed banner that shows the first image of a business-circle entry at full screen width, with
 * an optional HTML caption, and opens the entry's link when tapped. It starts hidden and stays
 * hidden until an image finishes loading. setUpView must be called for each entry. It hides the
 * view, cancels any pending load, and returns early when there are no images. Otherwise it sets
 * the caption, starts loading into a private off-screen ImageView, and attaches the click handler.
 * The load callback sizes the container from the bitmap and makes the view visible; a failed load
 * leaves it hidden.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class BusinessCircleLinkImgView extends LinearLayout {


    /**
     * Holds the loaded bitmap as its background instead of an ImageView source; its width and
     * height are set in the load callback.
     */
    RelativeLayout imageContainer;
    TextView contentText;
    ImageView contentIcon;
    ImageView closeIcon;
    /**
     * Created here but not added to the layout. It only serves as the loader's target, so
     * cancelling it in setUpView drops the previous entry's load.
     */
    ImageView loadTarget;

    public BusinessCircleLinkImgView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleLinkImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_link_img, this);
        imageContainer = (RelativeLayout) findViewById(R.id.tv_img);
        contentText = (TextView) findViewById(R.id.tv_link_text);
        contentIcon = (ImageView) findViewById(R.id.bc_link_icon);
        closeIcon = (ImageView) findViewById(R.id.bc_link_close);
        loadTarget = new ImageView(getContext());
        // Hidden from the start, so an entry takes no space until its image arrives.
        setVisibility(GONE);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing children is logged and traced instead of
        // crashing the frame; the children are simply not drawn this pass.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLinkImgView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLinkImgView");
            e.printStackTrace();
        }
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String sourceTag) {
        // Hiding first keeps a reused view from showing the previous entry's image while the new
        // one loads or fails.
        this.setVisibility(GONE);
        ImageLoader.getInstance().cancelDisplayTask(loadTarget);
        List<String> img = entity.img;
        // Without images the view stays GONE and no click listener is set for this entry.
        if (img == null || img.size() == 0)
            return;
        if (!TextUtils.isEmpty(entity.content)) {
            // The caption is parsed as HTML, so markup in content is styled rather than shown as
            // tags. The caption icon follows the text's visibility.
            contentText.setText(Html.fromHtml(entity.content));
            contentText.setVisibility(VISIBLE);
            contentIcon.setVisibility(VISIBLE);
        } else {
            contentText.setVisibility(GONE);
            contentIcon.setVisibility(GONE);
        }
        // Only the first URL is used. It loads into a hidden ImageView kept by this view, so a new
        // load replaces the previous one, and is applied as the container background in
        // onLoadingComplete.
        ImageLoader.getInstance().displayImage(entity.img.get(0), loadTarget, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed load keeps the whole banner hidden; nothing is retried.
                setVisibility(GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageContainer.setBackground(new BitmapDrawable(bitmap));
                LayoutParams params = (LayoutParams) imageContainer.getLayoutParams();
                params.width = DisplayUtil.getScreenWidth();
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Height keeps the bitmap's aspect ratio at screen width; multiplying before
                // dividing keeps integer precision. For example, a 1080 px screen and a 750×300
                // bitmap give 1080*300/750 = 432 px.
                params.height = DisplayUtil.getScreenWidth() * height / width;
                imageContainer.setLayoutParams(params);
                // Shown only after the size is set, so the banner never appears at its old
                // dimensions.
                BusinessCircleLinkImgView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the anonymous listener, hashCode() is the listener's own, so the
                // double-tap check is keyed per listener instance.
                if (XClickUtil.isFastDoubleClick(hashCode(), view))
                    return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLinkImgView$2");
                // The click is counted with the entry's style and the caller's sourceTag before
                // any navigation.
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click",entity.style,sourceTag,null);
                // Users without a bound phone number are sent to SMS verification instead of the
                // link. Bound users jump only when target_url is non-empty.
                boolean b = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if (!b) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(),
                            b);
                } else {
                    if (entity != null && !TextUtils.isEmpty(entity.target_url))
                        PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
