/*
 * Measures and lays out a Weex component's text as an Android StaticLayout, drawing stored
 * drawables as image spans over placeholder characters at the front of the text. layoutBefore
 * reads styles and text and builds the styled Spanned. measureInternal builds a layout at the
 * chosen width and reports its size. layoutAfter rebuilds the layout if the content width changed,
 * fills its draw cache off the main thread, and hands it to the component on the UI thread through
 * atomicReference. The calls share spanned, layout, previousWidth and hasBeenMeasured, so they
 * must run in that order, as forceRelayout and forceRelayoutDrawble do.
 */
package com.cyrotec.app.mass.weex.component.measurefunc;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.TextDecorationSpan;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXCustomStyleSpan;
import com.taobao.weex.dom.WXLineHeightSpan;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.layout.MeasureMode;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXTextDecoration;
import com.taobao.weex.ui.component.basic.WXBasicComponent;
import com.taobao.weex.utils.WXDomUtils;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

public class SpanImgTextContentBoxMeasurement extends ContentBoxMeasurement {

    /**
     * Appended by truncate when a text overflow mode is set.
     */
    private static final String ELLIPSIS = "\u2026";
    /**
     * Only a target for one draw that fills a layout's text cache; nothing on it is shown.
     */
    private static final Canvas DUMMY_CANVAS = new Canvas();

    /**
     * Styled text built from mText; createLayout may replace it with a truncated copy until
     * createSpanned rebuilds it.
     */
    @Nullable
    private Spanned spanned;

    /**
     * Result of the latest measure or recalculation; swap moves it into atomicReference and clears
     * this field.
     */
    @Nullable
    private Layout layout;
    @Nullable
    private Layout.Alignment mAlignment;
    @Nullable
    private TextPaint mTextPaint;
    @Nullable
    private TextUtils.TruncateAt textOverflow;
    /**
     * True only when the color style resolved to a value other than Integer.MIN_VALUE.
     */
    private boolean mIsColorSet = false;
    /**
     * Set by measureInternal so layoutAfter can reuse that layout; cleared by layoutBefore,
     * layoutAfter and swap.
     */
    private boolean hasBeenMeasured = false; //是否经过了测量
    /**
     * -1 means unset; a lines style of zero or less also leaves mNumberOfLines at -1, meaning no
     * line limit.
     */
    private int mFontStyle = -1, mFontWeight = -1, mNumberOfLines = -1;
    private int mFontSize = -1, mLineHeight = -1;
    private int mColor;
    /**
     * Width of the last layout, NaN before the first one; forceRelayout measures again at this
     * width.
     */
    private float previousWidth = Float.NaN;
    @Nullable
    private String mFontFamily = null, mText = null;

    private WXTextDecoration mTextDecoration = WXTextDecoration.NONE;
    /**
     * Carries the finished layout from the layout thread to the runnable that layoutAfter posts to
     * the UI thread.
     */
    private AtomicReference<Layout> atomicReference = new AtomicReference();
    //内嵌图片的数据集合
    private TreeMap<Integer, Drawable> drawableHashMap = new TreeMap<>();

    public SpanImgTextContentBoxMeasurement(WXComponent component) {
        super(component);
    }

    /**
     * Make sure all Spans begin at 0 and finish at the Spannable end, if they were like this before.
     */
    private void adjustSpansRange(@NonNull Spanned source, @NonNull Spannable target) {
        // Example: an alignment span over 0..40 in a 40-character source is set over 0..25 in a
        // 25-character target, while partial-range spans keep the ranges the target already gave
        // them.
        final Object[] spans = source.getSpans(0, source.length(), Object.class);
        for (Object span : spans) {
            final int spanStart = source.getSpanStart(span);
            final int spanEnd = source.getSpanEnd(span);
            if (spanStart == 0 && spanEnd == source.length()) {
                target.removeSpan(span);
                target.setSpan(span, 0, target.length(), source.getSpanFlags(span));
            }
        }
    }

    @NonNull
    private Layout createLayout(final float width, @Nullable final Layout layout) {
        Layout tmpLayout;

        // A previous layout is reused only at the same width; measureInternal passes null, so it
        // always gets a new one. The width is rounded up, so 120.3 becomes 121 pixels.
        if (previousWidth != width || layout == null) {
            tmpLayout = new StaticLayout(
                    spanned,
                    mTextPaint,
                    (int) Math.ceil(width),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.f,
                    0.f,
                    false);
        } else {
            tmpLayout = layout;
        }
        // Our TextView can only take up a maximum of given max lines,
        // so if the generated text has more lines,
        // than we must cut the spanned text.
        if (mNumberOfLines != -1
                && mNumberOfLines > 0
                && mNumberOfLines < tmpLayout.getLineCount()) {
            // We find the index at which the text should be cut.
            final int cutStartIndex = tmpLayout.getLineStart(mNumberOfLines - 1);
            final int cutEndIndex = tmpLayout.getLineEnd(mNumberOfLines - 1);
            // And we make sure the starting cut index is smaller than the end index.
            // So that, we assure that there is at least one character to cut.
            if (cutStartIndex < cutEndIndex) {
                final SpannableStringBuilder spannableStringBuilder;

                // A cut at 0 means only one line is allowed, so nothing comes before the truncated
                // line.
                if (cutStartIndex > 0 && spanned != null) {
                    spannableStringBuilder = new SpannableStringBuilder(spanned.subSequence(0, cutStartIndex));
                } else {
                    spannableStringBuilder = new SpannableStringBuilder();
                }

                if (spanned != null) {
                    spannableStringBuilder.append(
                            truncate(
                                    new SpannableStringBuilder(spanned.subSequence(cutStartIndex, cutEndIndex)),
                                    mTextPaint,
                                    (int) Math.ceil(width),
                                    textOverflow)
                    );
                }
                // Spans over all of the old text are stretched over all of the shorter text.
                adjustSpansRange(spanned, spannableStringBuilder);

                // Replaces the shared text, so any layout built later in this cycle also uses the
                // cut version.
                spanned = spannableStringBuilder;

                // Rebuilt so the returned layout matches the cut text rather than the full one.
                tmpLayout = new StaticLayout(
                        spanned,
                        mTextPaint,
                        (int) Math.ceil(width),
                        Layout.Alignment.ALIGN_NORMAL,
                        1.f,
                        0.f,
                        false);
            }
        }
        return tmpLayout;
    }

    /**
     * Adds one placeholder character for each stored drawable. Example: with two drawables "abc"
     * becomes two placeholders plus "abc", length 5, and drawable keys index into this prefixed
     * text. Null input stays null.
     */
    private String getText(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < drawableHashMap.size(); i++) {
            stringBuilder.append("图");
        }
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    /**
     * Unless the width is exact, the result is the single-line desired width capped by the given
     * width: desired 80 with limit 200 gives 80, desired 300 gives 200, and an undefined limit
     * gives the desired width. With no text, exact mode keeps the width and other modes give 0.
     */
    private float getTextWidth(TextPaint paint, float width, boolean widthMeasureSpecExactly) {
        if (mText == null) {
            return widthMeasureSpecExactly ? width : 0;
        }
        if (!widthMeasureSpecExactly) {
            final float desired = Layout.getDesiredWidth(spanned, paint);
            if (WXUtils.isUndefined(width) || desired < width) {
                width = desired;
            }
        }

        return width;
    }

    private void recalculateLayout(float width) {
        if (mComponent == null) {
            return;
        }
        // The given width includes padding and border; only the content width remains after this.
        width = WXDomUtils.getContentWidth(mComponent.getPadding(), mComponent.getBorder(), width);
        // Written as a negated comparison so NaN widths also return early and leave all state
        // unchanged.
        if (!(width > 0)) {
            return;
        }
        // Rebuilding from mText undoes any earlier truncation before laying out again.
        spanned = createSpanned(mText);
        if (mText != null) {
            layout = createLayout(width, this.layout);

            // If we have some leftover width, we set the new width.
            previousWidth = layout.getWidth();
        } else {
            previousWidth = 0f;
        }
    }

    private void setSpan(Spannable spannable, Object span, int start, int end, int flag) {
        spannable.setSpan(span, start, end, flag);
    }

    /**
     * When layout is null, the layout published earlier stays in atomicReference.
     */
    private void swap() {
        if (layout != null) {
            atomicReference.set(layout);
            layout = null;
        }
        // Ask for a recalculation during next cycle.
        hasBeenMeasured = false;
    }

    /**
     * Truncates and ellipsizes the given text if it does not fit in the provided width,
     * removing one character at a time until the text fits in a single line.
     */
    @NonNull
    private Spanned truncate(
            @Nullable Editable textToTruncate,
            @NonNull TextPaint textPaint,
            int width,
            @Nullable TextUtils.TruncateAt ellipsizeMode) {

        final Spanned spannedLayout = new SpannedString("");
        // If we don't have text, we cannot truncate it.
        if (TextUtils.isEmpty(textToTruncate) || textToTruncate.length() <= 0) {
            return spannedLayout;
        }

        // Append ellipsis if we want the text to ellipsize later.
        if (ellipsizeMode != null) {
            // The ellipsis goes on before the loop so that each trimming step measures the text
            // together with it.
            textToTruncate.append(ELLIPSIS);

            // Spans that covered the whole text before the ellipsis now end at length - 1; they
            // are stretched to cover the ellipsis too, so it gets the same styles.
            final Object[] spans = textToTruncate.getSpans(0, textToTruncate.length(), Object.class);
            for (Object span : spans) {
                final int spanStart = textToTruncate.getSpanStart(span);
                final int spanEnd = textToTruncate.getSpanEnd(span);
                if (spanStart == 0 && spanEnd == textToTruncate.length() - 1) {
                    textToTruncate.removeSpan(span);
                    textToTruncate.setSpan(span, 0, textToTruncate.length(), textToTruncate.getSpanFlags(span));
                }
            }
        }
        do {
            // One character or fewer left (for example only the ellipsis) means nothing fits, and
            // the empty text is returned.
            if (textToTruncate.length() <= 1) {
                return spannedLayout;
            }

            // If we want to ellipsize, keep the ellipsis at at its position.
            int indexToRemove = (ellipsizeMode != null) ? (textToTruncate.length() - 2) : (textToTruncate.length() - 1);
            textToTruncate.delete(indexToRemove, indexToRemove + 1);
        } while (new StaticLayout(
                textToTruncate,
                textPaint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1.f,
                0.f,
                false
        ).getLineCount() > 1);

        return textToTruncate;
    }

    private void updateStyleAndText() {
        if (mComponent == null) {
            return;
        }
        // Styles are read before the text attribute, which gets the placeholder prefix from
        // getText.
        updateStyleImp(mComponent.getStyles());
        mText = getText(WXAttr.getValue(mComponent.getAttrs()));
    }

    private void updateStyleImp(Map<String, Object> style) {
        if (style == null) {
            return;
        }

        // Each style key overwrites its field only when present, so values from earlier calls stay
        // for missing keys.
        if (style.containsKey("lines")) {
            int lines = WXStyle.getLines(style);
            mNumberOfLines = lines <= 0 ? -1 : lines;
        }

        if (style.containsKey("fontSize") && mComponent != null) {
            mFontSize = WXStyle.getFontSize(style, mComponent.getViewPortWidth());
        }

        if (style.containsKey("fontWeight")) {
            mFontWeight = WXStyle.getFontWeight(style);
        }

        if (style.containsKey("fontStyle")) {
            mFontStyle = WXStyle.getFontStyle(style);
        }

        if (style.containsKey("color")) {
            mColor = WXResourceUtils.getColor(WXStyle.getTextColor(style));
            mIsColorSet = mColor != Integer.MIN_VALUE;
        }

        if (style.containsKey("textDecoration")) {
            mTextDecoration = WXStyle.getTextDecoration(style);
        }

        if (style.containsKey("fontFamily")) {
            mFontFamily = WXStyle.getFontFamily(style);
        }

        if (mComponent != null) {
            mAlignment = WXStyle.getTextAlignment(style, mComponent.isLayoutRTL());
        }
        // Alignment and overflow, unlike the keyed fields above, are read again on every call.
        textOverflow = WXStyle.getTextOverflow(style);

        int lineHeight = WXStyle.getLineHeight(style, mComponent.getViewPortWidth());
        // -1 from getLineHeight keeps the previous line height.
        if (lineHeight != -1) {
            mLineHeight = lineHeight;
        }
    }

    /**
     * Returns true only if the draw finished; exceptions are logged instead of thrown.
     */
    private boolean warmUpTextLayoutCache(Layout layout) {
        boolean result = false;
        try {
            layout.draw(DUMMY_CANVAS);
            result = true;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/measurefunc/SpanImgTextContentBoxMeasurement");
            WXLogUtils.eTag("TextWarmUp", e);
        }
        return result;
    }

    @NonNull
    protected Spanned createSpanned(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Drawable keys are positions in this HTML-parsed text, not in the raw string.
            Spanned spanned = Html.fromHtml(str);
            SpannableString spannableString = new SpannableString(spanned);

            for (Map.Entry<Integer, Drawable> entry : drawableHashMap.entrySet()) {
                // Each drawable at key k covers the single character k..k+1, which is one
                // placeholder when k is below the drawable count; its size argument is read from
                // app resources.
                spannableString.setSpan(new CenterAlignImageSpan(
                                entry.getValue(),
                                0,
                                BaseYMTApp.getAppContext().getResources()
                                        .getDimensionPixelSize(R.dimen.px_8)),
                        entry.getKey(),
                        entry.getKey() + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            updateSpannable(str, spannableString, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        // Null or empty text gives an empty SpannableString, so callers never get null.
        return new SpannableString("");
    }

    @WorkerThread
    public void forceRelayout() {
        // Measures at the last width with exact width and unspecified height; before any layout
        // that width is NaN.
        layoutBefore();
        measure(previousWidth,
                Float.NaN, MeasureMode.EXACTLY, MeasureMode.UNSPECIFIED);
        layoutAfter(previousWidth, Float.NaN);
    }

    //使span能够协单到图片img标签
    @WorkerThread
    public void forceRelayoutDrawble(int index, Drawable drawable) {
        // A second call with the same index replaces its drawable; TreeMap keeps the spans in
        // index order.
        drawableHashMap.put(index, drawable);
        layoutBefore();
        measure(previousWidth,
                Float.NaN, MeasureMode.EXACTLY, MeasureMode.UNSPECIFIED);
        layoutAfter(previousWidth, Float.NaN);
    }


    @Override
    public void layoutAfter(float width, float height) {
        if (mComponent == null) {
            return;
        }
        // When measure ran in this cycle, its layout is kept unless the content width differs from
        // previousWidth.
        if (hasBeenMeasured) { //Has been measured.
            if (layout != null) {
                float contentWidth = WXDomUtils.getContentWidth(mComponent.getPadding(), mComponent.getBorder(), width);

                if (contentWidth != previousWidth) {
                    recalculateLayout(width);
                }
            }
        } else {
            // Without a measure in this cycle, styles and text are read again and a layout is
            // built at this width.
            updateStyleAndText();
            recalculateLayout(width);
        }
        // Cleared so the next cycle must measure again before its layout is reused.
        hasBeenMeasured = false;

        // Warmup the layout's text cache in the layout thread,
        // so it does not have to be calculated in the UI thread when drawing.
        if (layout != null
                && !layout.equals(atomicReference.get())
                && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            warmUpTextLayoutCache(layout);
        }

        // Runs after the warm-up so the UI thread receives a layout whose cache is already filled.
        swap();
        // The runnable reads atomicReference when it runs, so it passes whatever layout was
        // published last, not necessarily this one. The instrumentation calls wrap the work.
        WXSDKManager.getInstance().getWXRenderManager().postOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if(mComponent != null){
                    mComponent.updateExtra(atomicReference.get());
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, mComponent.getInstanceId());
    }

    @Override
    public void layoutBefore() {
        // A fresh paint each cycle means size and color from an earlier cycle do not carry over.
        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        hasBeenMeasured = false;
        updateStyleAndText();
        // Built after the style fields are read, since updateSpannable uses them and mTextPaint.
        spanned = createSpanned(mText);
    }

    @Override
    public void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode) {
        //Every time measure is executed, hasBeenMeasured is set to be true by default.
        hasBeenMeasured = true;

        // We calculate the desired text width if the
        // width constraint is not exactly set.
        float textWidth = getTextWidth(mTextPaint, width, widthMeasureMode == MeasureMode.EXACTLY);

        // Example: with text and an exact width of 300, the layout is 300 wide and width stays
        // 300; a NaN height takes the layout's height, while a given height is kept.
        if (textWidth > 0 && mText != null) {
            layout = createLayout(textWidth, null);
            previousWidth = layout.getWidth();

            if (Float.isNaN(width)) {
                width = layout.getWidth();
            } else {
                width = Math.min(layout.getWidth(), width);
            }

            if (Float.isNaN(height)) {
                height = layout.getHeight();
            }
        } else {
            // Without text or a positive width, unspecified dimensions collapse to 0 and the
            // others pass through.
            if (widthMeasureMode == MeasureMode.UNSPECIFIED) {
                width = 0;
            }
            if (heightMeasureMode == MeasureMode.UNSPECIFIED) {
                height = 0;
            }
        }
        mMeasureWidth = width;
        mMeasureHeight = height;
    }

    /**
     * Updates the passed in spannable with the style and attributes.
     */
    protected void updateSpannable(String text, Spannable spannable, int end) {

        // Whole-text spans use this length, which already includes the placeholders.
        int spanLength = spannable.length();
        if (mFontSize == -1) {
            // 32 pixels is the size used when no font size is set.
            mTextPaint.setTextSize(32);
        } else {
            mTextPaint.setTextSize(mFontSize);
        }

        if (mLineHeight != -1) {
            setSpan(spannable, new WXLineHeightSpan(mLineHeight), 0, spanLength, end);
        }

        // Set even when mAlignment is null.
        setSpan(spannable, new AlignmentSpan.Standard(mAlignment), 0, spanLength, end);

        if (mFontStyle != -1 || mFontWeight != -1 || mFontFamily != null) {
            setSpan(spannable, new WXCustomStyleSpan(mFontStyle, mFontWeight, mFontFamily), 0, spanLength, end);
        }

        if (mIsColorSet) {
            mTextPaint.setColor(mColor);
        }

        // The HTML character styles are copied onto the spannable at their parsed positions, from
        // last to first.
        Spanned spanViaHtml = Html.fromHtml(text);
        CharacterStyle spans[] = spanViaHtml.getSpans(0, spanViaHtml.length(), CharacterStyle.class);
        for (int i = spans.length - 1; i >= 0; i--) {
            setSpan(spannable, spans[i], spanViaHtml.getSpanStart(spans[i]), spanViaHtml.getSpanEnd(spans[i]), end);
        }

        // Same image spans as in createSpanned, set again on this spannable.
        for (Map.Entry<Integer, Drawable> entry : drawableHashMap.entrySet()) {
            spannable.setSpan(new CenterAlignImageSpan(
                            entry.getValue(),
                            0,
                            BaseYMTApp.getAppContext().getResources()
                                    .getDimensionPixelSize(R.dimen.px_8)),
                    entry.getKey(),
                    entry.getKey() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Other decoration values add no span.
        if (mTextDecoration == WXTextDecoration.UNDERLINE || mTextDecoration == WXTextDecoration.LINETHROUGH) {
            setSpan(spannable, new TextDecorationSpan(mTextDecoration), 0, spanLength, end);
        }
    }

    /**
     * Records a span with its range and flags so it can be set on a spannable later through
     * applySpan; the shorter constructor uses inclusive-exclusive flags.
     */
    class SetSpanOperation {
        protected final int spanStart;
        protected final int spanEnd;
        protected final Object span;
        protected final int spanFlags;

        SetSpanOperation(int start, int end, Object span) {
            this(start, end, span, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        SetSpanOperation(int start, int end, Object span, int flags) {
            this.spanStart = start;
            this.spanEnd = end;
            this.span = span;
            this.spanFlags = flags;
        }

        public void applySpan(Spannable spannable) {
            spannable.setSpan(span, spanStart, spanEnd, spanFlags);
        }
    }

}
