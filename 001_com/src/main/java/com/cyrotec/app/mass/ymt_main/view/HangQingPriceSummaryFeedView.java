/*
 * Binds a price card from a SupplyItemInSupplyListEntity. It shows an image sized to the source
 * aspect ratio, HTML main text shortened in the middle to fit two lines, an optional tag image and
 * an optional reason line. The same view is bound again and again, so each branch that finds no
 * data resets its widget rather than leaving it alone. The exception is a null entity, which
 * leaves everything as it was. A card click opens the target URL, records a statistics event and
 * then forwards to the caller's listener.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 价格行情产区卡片 feed view
 */
@NBSInstrumented
public class HangQingPriceSummaryFeedView extends LinearLayout {
    public View contentView;
    public RelativeLayout clickLayout;
    public AdvertFrameLayout advertFrame;
    private ImageView picImage;
    private ImageView typeTagImage;
    private TextView mainText;
    private TextView reasonText;

    public HangQingPriceSummaryFeedView(Context context) {
        super(context);
        initView();
    }

    public HangQingPriceSummaryFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hangqing_price_summary_feedview, this);
        clickLayout = (RelativeLayout) findViewById(R.id.layout_click);
        advertFrame = (AdvertFrameLayout) findViewById(R.id.frame_advert);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        mainText = (TextView) findViewById(R.id.iv_text);
        typeTagImage = (ImageView) findViewById(R.id.iv_type_tag);
        reasonText = (TextView) findViewById(R.id.tv_reason);
    }

    @SuppressLint("SetTextI18n")
    public void setUpView(final SupplyItemInSupplyListEntity entity, final View.OnClickListener onClickListener) {
        // A null entity returns before any widget changes, so a reused view keeps the previous
        // card's content.
        if (entity == null) {
            return;
        }
        /**数据错误容错 此处捕获异常**/
        try {
            /**广告探针**/
            advertFrame.setData(entity, 1002);
            // The URL is read now, so a later click uses the value from this binding.
            final String targetUrl = entity.target_url;
            clickLayout.setOnClickListener(v -> onCardClick(targetUrl, onClickListener, entity, v));
            /**图片**/
            if (!TextUtils.isEmpty(entity.img_url)) {
                // The default logo is set first, so a reused view does not show the previous
                // card's picture while the new one loads.
                picImage.setImageResource(R.mipmap.ic_default_logo);
                int defaultWidth = getResources().getDimensionPixelSize(R.dimen.px_346);
                int defaultHeight = defaultWidth;

                // The displayed width comes from the dimension resource and the height follows the
                // source aspect ratio. For example, if the width resolves to 346 px and the image
                // is 800 x 600, the height is (int)(346 * 0.75) = 259. When either size is zero or
                // less, the layout height stays as an earlier binding or the layout file left it,
                // and the square size is used only for the image request.
                if(entity.img_width > 0 && entity.img_height > 0){
                    ViewGroup.LayoutParams layoutParams = picImage.getLayoutParams();
                    defaultHeight = (int) (defaultWidth * ((float) entity.img_height / entity.img_width));
                    layoutParams.height = defaultHeight;
                    picImage.setLayoutParams(layoutParams);
                    picImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.img_url, defaultWidth, defaultHeight), picImage);
            } else {
                picImage.setImageResource(R.mipmap.ic_default_logo);
            }
            /**文本**/
            if (!TextUtils.isEmpty(entity.text_main)) {
                final Spanned content = Html.fromHtml(entity.text_main);
                // Posting waits until the view has been laid out, because setEllipsizedText needs
                // a non-zero getWidth.
                mainText.post(() -> setEllipsizedMainText(content));
            } else {
                mainText.setText(null);
                // The text is cleared at once and again through the queue. Posted tasks run in
                // order, so this runs after any shortening task queued by an earlier binding and
                // keeps it from restoring the old text.
                mainText.post(() -> mainText.setText(null));
            }
            /**标签图片**/
            TagViewEntity typeTag = entity.type_tag;
            if(typeTag != null && !TextUtils.isEmpty(typeTag.url)){
                ImageLoadManager.loadImage(getContext(), entity.type_tag.url, typeTagImage);
            } else {
                // Cleared so a reused view does not keep the previous card's tag image.
                typeTagImage.setImageDrawable(null);
            }
            /**案例原因**/
            if (!TextUtils.isEmpty(entity.text_reason)) {
                reasonText.setText(Html.fromHtml(entity.text_reason));
                reasonText.setVisibility(VISIBLE);
            } else {
                reasonText.setVisibility(GONE);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/HangQingPriceSummaryFeedView");
            e.printStackTrace();
        }
    }

    /**
     * Opens the target URL and records the click first, then calls the caller's listener only when
     * the entity is not flagged is_add_view. The instrumentation enter and exit calls wrap every
     * step.
     */
    private static void onCardClick(String targetUrl, View.OnClickListener onClickListener,
                                    SupplyItemInSupplyListEntity entity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(targetUrl);
        StatServiceUtil.trackEventWithValidation("价格行情产区", "function", "卡片点击");
        if (onClickListener != null && !entity.is_add_view) {
            onClickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 只处理2行
     */
    private void setEllipsizedMainText(Spanned content) {
        setEllipsizedText(mainText, content, 2);
    }

    /**
     * 超出 maxNumLines 行宽度时中间折叠
     */
    private void setEllipsizedText(TextView textView, CharSequence content, int maxNumLines) {
        // The limit treats maxNumLines lines as one line that many times as wide. For example, a
        // 300 px wide view with 2 lines allows 600 px of text.
        int maxWidth = textView.getWidth() * maxNumLines;
        final String ELLIPSIS = "...";
        if (maxWidth > 0 && !TextUtils.isEmpty(content)) {
            // The centre index plus one. For example, 10 characters give mid 6, so the first cut
            // drops only index 5.
            final int mid = (content.length() / 2) + 1;
            Paint textPaint = textView.getPaint();
            // Widths are measured on the plain string with the view's paint, without regard to
            // spans.
            float textWidth = textPaint.measureText(content.toString());
            if (textWidth <= maxWidth) {// 字符串宽度 小于控件宽度，不需要特殊处理
                textView.setText(content);
            } else {
                float ellipsisWidth = textPaint.measureText(ELLIPSIS);
                int offset = 0;
                // Each pass keeps [0, start) and [end, length) and drops the characters between
                // them. Raising offset widens the dropped part by one character on each side: for
                // 10 characters, offset 0 drops index 5 and offset 1 drops indices 4 to 6.
                int start = mid - offset - 1;
                int end = mid + offset;
                // Starts as a bare ellipsis, which is what gets shown if no cut fits before the
                // loop runs out.
                SpannableStringBuilder builder = new SpannableStringBuilder(ELLIPSIS);
                // The loop stops once either side reaches the string's end. For example, with 10
                // characters, offset 4 gives end 10, which ends the loop and leaves the bare
                // ellipsis.
                while (start >= 0 && end < content.length()) {
                    CharSequence startText = content.subSequence(0, start);
                    CharSequence endText = content.subSequence(end, content.length());
                    float textsWidth = textPaint.measureText(startText.toString())
                            + ellipsisWidth
                            + textPaint.measureText(endText.toString());
                    // textsWidth already includes one ellipsis and the limit subtracts another, so
                    // the result keeps at least one ellipsis width of slack below maxWidth.
                    if (textsWidth <= maxWidth - ellipsisWidth) {
                        builder.clear();
                        builder.append(startText).append(ELLIPSIS).append(endText);
                        break;
                    }
                    offset++;
                    start = mid - offset - 1;
                    end = mid + offset;
                }
                textView.setText(builder);
            }
        } else {
            // When the view has no width yet or the content is empty, the content is set as it is.
            textView.setText(content);
        }
    }

}
