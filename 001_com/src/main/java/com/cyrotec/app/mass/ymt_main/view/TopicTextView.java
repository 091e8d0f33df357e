/*
 * Renders a list of user entries as tappable colored names inside a TextView and splits touch
 * handling between those names and the blank areas around them. setTopics rebuilds the text from a
 * list and addTopic appends one entry. Each name is covered by a TopicSpan that forwards taps to
 * the topic listener it was given when it was created, so setTextTopicClickListener has to be
 * called before the text is built. onTouchEvent maps the touch point to a text offset and
 * highlights a pressed name. For blank areas it shows a mask background, runs a countdown runnable
 * that raises a long press, and reports a blank click on release.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 话题文本列表控件
 */
public class TopicTextView extends TextView {
    private StyleSpan boldSpan;
    private ForegroundColorSpan colorSpan;
    private TextTopicClickListener topicClickListener;
    private TextBlankClickListener blankClickListener;
    private Context context;
    /**
     * Text range of the name that currently shows the pressed highlight; -1 in both fields means
     * no highlight is active.
     */
    private int pressedSpanStart = -1, pressedSpanEnd = -1;
    private Handler handler = new Handler();
    /**
     * Counts pressCountdown down once per run and reschedules itself every 100 ms. A blank
     * ACTION_DOWN sets the count to 5 and posts immediately, so the runs at 0, 100, 200, 300 and
     * 400 ms bring it to 0. The run at about 500 ms brings it to -1, fires onLongClick and stops
     * rescheduling.
     */
    private Runnable longPressRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            pressCountdown--;
            if (pressCountdown == -1) {
                if (blankClickListener != null) {
                    blankClickListener.onLongClick(selfView);
                }
            } else {
                handler.postDelayed(this, 100);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    /**
     * Holds this view for the anonymous runnable, where `this` is the runnable itself.
     */
    private TopicTextView selfView;
    /**
     * Reaches -1 only after the long press has fired; the release branch checks for a value above
     * -1 so that a long press is not also reported as a blank click.
     */
    private int pressCountdown;
    private float downX;
    /**
     * Set once the finger moves more than 1.5 px on either axis from the down point, and cleared
     * on each ACTION_DOWN; a moved touch suppresses the blank click.
     */
    private boolean touchMoved = false;
    private float downY;
    private int savedSpanStart = -1, savedSpanEnd = -1;

    public TopicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public TopicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TopicTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * LinkMovementMethod is what delivers taps to ClickableSpan.onClick. The platform long click
     * is disabled so that it cannot compete with the countdown-based long press.
     */
    private void initView() {
        selfView = this;
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor((getResources().getColor(R.color.colorTouchAccent)));
        boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_666666));
        setLongClickable(false);
    }

    /**
     * withPrefix builds " name", puts the leading image on the space, and lets the TopicSpan cover
     * the whole string, image included. Otherwise it builds "，name" with only the comma colored.
     * For example, "Ann" gives "，Ann" with the comma at 0..1 and the TopicSpan at 1..4.
     */
    public void addTopic(UserSimpleEntity entity, boolean withPrefix) {
        String topicContent;
        if (withPrefix) {
            topicContent = " " + entity.user_name;
            SpannableStringBuilder spanString = new SpannableStringBuilder(topicContent);
            TopicTextView.TopicSpan topicSpan = new TopicSpan(entity, getResources(), topicClickListener);
            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(context, R.drawable.mass_square_top_userlabel_begin);
            spanString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(topicSpan, 0, topicContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(spanString);
        } else {
            topicContent = "，" + entity.user_name;
            SpannableStringBuilder spanString = new SpannableStringBuilder(topicContent);
            TopicTextView.TopicSpan topicSpan = new TopicSpan(entity, getResources(), topicClickListener);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6699FF)),
                    0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(topicSpan, 1, topicContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(spanString);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so that LinkMovementMethod still dispatches span clicks; its result is
        // returned unchanged when the text holds no spans.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            touchMoved = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaX = Math.abs(downX - event.getX());
            float deltaY = Math.abs(downY - event.getY());

            if (deltaX > 1.5f || deltaY > 1.5f) {
                touchMoved = true;
            }
        }
        // Converts view coordinates into layout coordinates by removing padding and adding the
        // scroll offset, which is the same mapping LinkMovementMethod uses to find the tapped
        // character.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        CharSequence text = getText();
        if (TextUtils.isEmpty(text) || !(text instanceof Spannable))
            return result;
        Spannable curSpan = (Spannable) text;

        // A zero-width query returns every clickable span that touches the offset; only the first
        // one found is used below.
        ClickableSpan[] clickableSpans = curSpan.getSpans(off, off, ClickableSpan.class);
        if (clickableSpans.length == 0) {
            // 点击空白处：清除话题按下效果，处理整体点击和长按
            if (pressedSpanStart >= 0 && pressedSpanEnd >= pressedSpanStart) {
                ((Spannable) text).setSpan(new BackgroundColorSpan(Color.TRANSPARENT), pressedSpanStart, pressedSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resetting to -1 ensures the stale highlight is cleared only once.
                pressedSpanStart = pressedSpanEnd = -1;
            }

            // Returning true on down keeps the move and up events coming to this view, which the
            // countdown and blank click depend on.
            if (action == MotionEvent.ACTION_DOWN) {
                setBackgroundColor(getResources().getColor(R.color.mask_color));
                pressCountdown = 5;
                handler.post(longPressRunnable);
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                setBackgroundColor(Color.TRANSPARENT);
                // Stops the countdown only if the long press has not fired yet. Setting the count
                // to 10 keeps it above -1 so that a runnable already queued cannot reach -1 right
                // away.
                if (pressCountdown > -1) {
                    pressCountdown = 10;
                    handler.removeCallbacks(longPressRunnable);
                    if (blankClickListener != null && !touchMoved) {
                        blankClickListener.onBlankClick(this);
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (touchMoved) {
                    setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // Clears any link selection left by the movement method; returning false reports that
            // the event was not consumed.
            Selection.removeSelection((Spannable) text);
            return false;
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                // Records the range of the pressed name and overlays a mask-colored background
                // span on it.
                pressedSpanStart = curSpan.getSpanStart(clickableSpans[0]);
                pressedSpanEnd = curSpan.getSpanEnd(clickableSpans[0]);
                if (pressedSpanStart >= 0 && pressedSpanEnd >= pressedSpanStart) {
                    ((Spannable) text).setSpan(new BackgroundColorSpan(getResources().getColor(R.color.mask_color)), pressedSpanStart, pressedSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || (action == MotionEvent.ACTION_MOVE && touchMoved)) {
                // Release, cancel, or a drag over a name stops the countdown, clears the view
                // background, and lays a transparent background span over the recorded range.
                handler.removeCallbacks(longPressRunnable);
                setBackgroundColor(Color.TRANSPARENT);
                if (pressedSpanStart >= 0 && pressedSpanEnd >= pressedSpanStart) {
                    ((Spannable) text).setSpan(new BackgroundColorSpan(Color.TRANSPARENT), pressedSpanStart, pressedSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pressedSpanStart = pressedSpanEnd = -1;
                }
            }
            // Events over a name are always reported as handled.
            return true;
        }
    }

    @NBSInstrumented
    public class TopicSpan extends ClickableSpan {

        private UserSimpleEntity entity;
        private Resources resources;
        private StyleSpan boldStyle;
        private TextTopicClickListener listener;

        public TopicSpan(UserSimpleEntity tag, Resources resources, TextTopicClickListener listener) {
            this.entity = tag;
            this.resources = resources;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(view);
            LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/TopicTextView$TopicSpan");
            Log.d("TopicSpanClick", entity.user_name);
            if (listener != null) {
                listener.onTopicClick(view, entity);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setUnderlineText(false);
            tp.setColor(resources.getColor(R.color.color_66C59A));
        }
    }

    /**
     * Draws the leading label image centered vertically in the line, shifted 2 px down, and
     * reports line metrics so the line height follows the image.
     */
    public class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Context context, int drawableRes) {
            super(context, drawableRes);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // 图片在行内垂直居中
            int transY = top + (bottom - top - b.getBounds().bottom) / 2;
            transY = transY + 2;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2;

                int top = -(centerY + (fontHeight / 4));
                int bottom = drHeight / 2 - (fontHeight / 4);

                fm.ascent = top;
                fm.top = top;
                fm.bottom = bottom;
                fm.descent = bottom;
            }
            return rect.right;
        }
    }

    /**
     * onBlankClick is called on release of an unmoved tap outside any name; onLongClick is called
     * when the countdown reaches -1.
     */
    public interface TextBlankClickListener {
        void onBlankClick(View view);

        void onLongClick(View view);
    }

    public interface TextTopicClickListener {
        void onTopicClick(View view, UserSimpleEntity entity);
    }

    /**
     * 设置文字监听监听器
     */
    public void setListener(TextBlankClickListener listener) {
        this.blankClickListener = listener;
    }

    /**
     * Only spans created after this call receive the listener, because each TopicSpan keeps the
     * listener it was constructed with.
     */
    public void setTextTopicClickListener(TextTopicClickListener listener) {
        this.topicClickListener = listener;
    }

    /**
     * Clears and rebuilds the text, and leaves the current text unchanged on a null or empty list.
     * Every entry except the last gets a trailing colored "，", and the first gets a leading space
     * that carries the label image. For example, [A, B] gives " A，" with the image at 0..1, the
     * TopicSpan at 0..2 and the comma at 2..3, followed by "B" with the TopicSpan at 0..1.
     */
    public void setTopics(List<UserSimpleEntity> contents) {
        if (contents != null && !contents.isEmpty()) {
            this.setText("");
            int count = contents.size();
            for (int i = 0; i < count; i++) {
                String topicContent;
                UserSimpleEntity entity = contents.get(i);
                if (i == count - 1) {
                    topicContent = entity.user_name;
                } else {
                    topicContent = entity.user_name + "，";
                }

                if (i == 0) {
                    topicContent = " " + topicContent;
                }
                // An empty result only occurs for a last entry, other than the first, whose name
                // is null or empty; that entry is skipped.
                if (TextUtils.isEmpty(topicContent)) {
                    continue;
                }
                SpannableStringBuilder spanString = new SpannableStringBuilder(topicContent);
                TopicSpan topicSpan = new TopicSpan(contents.get(i), getResources(), topicClickListener);
                if (i == 0) {
                    VerticalImageSpan verticalImageSpan = new VerticalImageSpan(context, R.drawable.mass_square_top_userlabel_begin);
                    spanString.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (i == count - 1) {
                    spanString.setSpan(topicSpan, 0, topicContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6699FF)),
                            topicContent.length() - 1, topicContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanString.setSpan(topicSpan, 0, topicContent.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                this.append(spanString);
            }
        }
    }
}
